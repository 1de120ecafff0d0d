package com.talvotro.sdk;

import android.content.Context;

import common.VMLog;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The soft token's one-time code: a time-based code (RFC 6238 with HMAC-SHA1) over the seed.
 * <p>
 * The HMAC key is the seed's UTF-8 bytes, the message the 8-byte big-endian count of
 * TIME_STEP-second windows since 1970 (followed by the challenge's UTF-8 bytes when one is given),
 * and the code the six decimal digits of the RFC 4226 dynamic truncation, zero-padded. No seed
 * gives an empty code.
 */
public class GenOtp {
	private static final String TAG = "GenOtp";
	/** Seconds a code stays valid, the same window the token screens count down. */
	public static final int TIME_STEP = 30;
	private static final int DIGITS = 6;

	/**
	 * Code for the seed now.
	 */
	public static String getOTP(String challenge, String seed) {
		return getOTP(challenge, seed, System.currentTimeMillis() / 1000);
	}

	static String getOTP(String challenge, String seed, long timeSeconds) {
		if (seed == null || seed.length() == 0)
			return "";
		try {
			long counter = timeSeconds / TIME_STEP;
			byte[] extra = (challenge == null) ? new byte[0] : challenge.getBytes("UTF-8");
			byte[] msg = new byte[8 + extra.length];
			for (int i = 7; i >= 0; i--) {
				msg[i] = (byte) (counter & 0xff);
				counter >>= 8;
			}
			System.arraycopy(extra, 0, msg, 8, extra.length);

			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(seed.getBytes("UTF-8"), "HmacSHA1"));
			byte[] hash = mac.doFinal(msg);

			int offset = hash[hash.length - 1] & 0x0f;
			int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
					| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
			int otp = binary % 1000000;
			String result = Integer.toString(otp);
			while (result.length() < DIGITS)
				result = "0" + result;
			return result;
		} catch (Exception e) {
			VMLog.e(TAG, "getOTP : " + e.getMessage());
			return "";
		}
	}

	/**
	 * The seed kept on this phone, opened with the PIN; "" when there is none or the PIN does not
	 * open it.
	 */
	public static String getSeed(String pin) {
		return Encoding.decrypSeedByPin(ManageSeed.getSeedStart(), pin);
	}

	/**
	 * The seed kept for fingerprint use, opened with the fingerprint key kept beside it.
	 */
	public static String getSeedFP() {
		return Encoding.decrypSeedByPin(ManageSeed.getSeedFP(), ManageSeed.getKeyFP());
	}

	/**
	 * Code now from the seed that the PIN opens; "" when it opens none.
	 */
	public static String generateOtp(String challenge, String pin, Context context) {
		String seedStar = ManageSeed.getSeedStarFromText(context);
		String seed = Encoding.decrypSeedByPin(seedStar, pin);
		return getOTP(challenge, seed);
	}
}
