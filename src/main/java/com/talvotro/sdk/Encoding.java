package com.talvotro.sdk;

import common.VMLog;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and the PIN encryption of the token seed.
 * <p>
 * A seed is kept only encrypted under a PIN (or under the fingerprint key): AES-128 in ECB mode with
 * PKCS5 padding, the key being the 16 bytes of MD5 over the PIN's UTF-8 bytes, the result written
 * as lowercase hex (so it travels in an SMS or a URL as it is). A PIN that does not open the seed
 * gives an empty string.
 */
public class Encoding {
	private static final String TAG = "Encoding";
	private static final String CHARSET = "UTF-8";
	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	/**
	 * MD5 of the text in lowercase hex; used for the names of the token's files.
	 */
	public static String toMD5(String text) {
		if (text == null)
			text = "";
		try {
			return toHex(md5(text.getBytes(CHARSET)));
		} catch (Exception e) {
			VMLog.e(TAG, "toMD5 : " + e.getMessage());
			return "";
		}
	}

	/**
	 * Encrypts the seed under the PIN. An empty seed gives an empty string.
	 */
	public static String encrypSeedByPin(String seed, String pin) {
		if (seed == null || seed.length() == 0)
			return "";
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(pin));
			return toHex(cipher.doFinal(seed.getBytes(CHARSET)));
		} catch (Exception e) {
			VMLog.e(TAG, "encrypSeedByPin : " + e.getMessage());
			return "";
		}
	}

	/**
	 * Opens a seed encrypted by encrypSeedByPin. Returns "" when there is no seed or the PIN does
	 * not open it.
	 */
	public static String decrypSeedByPin(String seedStar, String pin) {
		if (seedStar == null)
			return "";
		seedStar = seedStar.trim();
		if (seedStar.length() == 0 || seedStar.length() % 32 != 0)
			return "";
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, keyOf(pin));
			return new String(cipher.doFinal(fromHex(seedStar)), CHARSET);
		} catch (Exception e) {
			// sai PIN hoac du lieu hong
			VMLog.e(TAG, "decrypSeedByPin : seed not opened");
			return "";
		}
	}

	private static SecretKeySpec keyOf(String pin) throws Exception {
		if (pin == null)
			pin = "";
		return new SecretKeySpec(md5(pin.getBytes(CHARSET)), "AES");
	}

	private static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	static byte[] fromHex(String hex) {
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not hex");
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
