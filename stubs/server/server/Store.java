package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's state, kept in memory (part of the server stand-in, see StubServer):
 * wallets, their transactions, one-time codes, messages, saved accounts, and the catalogue data
 * (banners, bills, tickets, products, places ...) read from stubs/server/data.json, with the wallets,
 * their past transactions (oldest first) and the messages it starts with. Callers hold
 * the Store.class lock.
 */
class Store {
	// error codes of the answers; the app shows msgContent for any code it does not act on
	static final int OK = 1, WRONG_PASS = 2, WRONG_CODE = 3, NO_WALLET = 4, LOW_BALANCE = 5, BAD_INPUT = 6,
			EXISTS = 7, NOT_FOUND = 8, SESSION = 26, OTP_SMS = 31, OTP_EMAIL = 32;
	static final long OTP_LIFE_MS = 5 * 60 * 1000;

	/** A wallet; its id is the owner's phone number. */
	static class Wallet {
		String id, pass, name = "", nameAlias = "", email = "", idCard = "", dateIdCard = "", placeIdCard = "",
				birthday = "", home = "", accBank = "", avatar = "";
		double balance, promotionTotal;
		/** 0 none, 1 soft token, 2 hard token; the token's seed when there is one. */
		int isToken;
		String seed;
		/** 0 token, 1 SMS, 2 e-mail. */
		int typeAuthenticate = 1;
		/** Business wallets: the code the staff log in with, and the staff phones. */
		String companyCode = "", companyName = "";
		List<String> staff = new ArrayList<>();
		String session;
		long loginTime;
		/** Daily limit and per-transaction limit. */
		double hanMucNgay = 100000000, hanMucGiaoDich = 50000000;
	}

	/** One money movement of a wallet (amount is negative for money out). */
	static class Txn {
		String id, wallet, other, content;
		long time;
		double amount, fee, balanceAfter;
		int type;
	}

	/** A message for a wallet: notification (funcId 1, 2 ...) or chat (funcId 19 ...). */
	static class Message {
		String id, sender, recipient, title, content, nameAlias = "", idShow = "";
		long time;
		int funcId, appId = 1, typeShow, statusShow;
		/** Wallets that have read it, and wallets that deleted it (a broadcast stays for the others). */
		java.util.Set<String> readBy = new java.util.HashSet<>(), hiddenBy = new java.util.HashSet<>();
	}

	static final Map<String, Wallet> wallets = new LinkedHashMap<>();
	/** Sign-ups waiting for their code, by phone. */
	static final Map<String, Wallet> pending = new HashMap<>();
	/** New passwords waiting for their code, by phone. */
	static final Map<String, String> pendingPass = new HashMap<>();
	static final List<Txn> txns = new ArrayList<>();
	static final List<Message> messages = new ArrayList<>();
	/** Push registrations: phone to device ids. */
	static final Map<String, List<String>> devices = new HashMap<>();
	/** Last one-time code per phone, and when it was sent. */
	private static final Map<String, String> otps = new HashMap<>();
	private static final Map<String, Long> otpTimes = new HashMap<>();
	/** Uploaded files by id. */
	static final Map<String, byte[]> files = new HashMap<>();
	/** Catalogue data from data.json (everything but the wallets). */
	static JsonObject data = new JsonObject();

	private static final SecureRandom random = new SecureRandom();
	private static long counter = System.currentTimeMillis() % 1000000;

	static void load(File file) {
		try {
			if (file == null) {
				StubServer.log("no stubs/server/data.json: starting empty");
				return;
			}
			data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
					.getAsJsonObject();
			JsonArray ws = data.has("wallets") ? data.getAsJsonArray("wallets") : new JsonArray();
			for (JsonElement e : ws) {
				Wallet w = StubServer.gson.fromJson(e, Wallet.class);
				wallets.put(w.id, w);
			}
			if (data.has("transactions")) {
				for (JsonElement e : data.getAsJsonArray("transactions")) {
					Txn t = StubServer.gson.fromJson(e, Txn.class);
					if (t.id == null) {
						t.id = nextId("GD");
					}
					txns.add(t);
				}
			}
			if (data.has("messages")) {
				for (JsonElement e : data.getAsJsonArray("messages")) {
					Message m = StubServer.gson.fromJson(e, Message.class);
					if (m.id == null) {
						m.id = nextId("M");
					}
					if (m.time == 0) {
						m.time = System.currentTimeMillis();
					}
					messages.add(m);
				}
			}
		} catch (Exception e) {
			StubServer.log("data.json not read: " + e);
		}
	}

	/** A catalogue list from data.json (empty when absent). */
	static JsonArray list(String name) {
		return data.has(name) && data.get(name).isJsonArray() ? data.getAsJsonArray(name) : new JsonArray();
	}

	static JsonObject object(String name) {
		return data.has(name) && data.get(name).isJsonObject() ? data.getAsJsonObject(name) : new JsonObject();
	}

	static String nextId(String prefix) {
		return prefix + (++counter);
	}

	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** The phone number in the 0xxxxxxxxx form (+84 and 84 prefixes, spaces and dots dropped). */
	static String phone(String s) {
		if (s == null) {
			return null;
		}
		String p = s.replaceAll("[^0-9+]", "");
		if (p.startsWith("+84")) {
			p = "0" + p.substring(3);
		} else if (p.startsWith("84") && p.length() >= 11) {
			p = "0" + p.substring(2);
		}
		return p;
	}

	/** The wallet with this id (phone), or the business wallet with this company code. */
	static Wallet wallet(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		Wallet w = wallets.get(id);
		if (w == null) {
			w = wallets.get(phone(id));
		}
		if (w == null) {
			for (Wallet c : wallets.values()) {
				if (id.equalsIgnoreCase(c.companyCode)) {
					return c;
				}
			}
		}
		return w;
	}

	// ------------------------------------------------------------------ one-time codes

	/** Makes and "sends" a code: it is printed for the person running the app. */
	static String issueOtp(String phone) {
		String code = digits(6);
		otps.put(phone, code);
		otpTimes.put(phone, System.currentTimeMillis());
		System.out.println("OTP for " + phone + ": " + code);
		return code;
	}

	static String lastOtp(String phone) {
		return otps.get(phone);
	}

	/** True when the code is the last one sent to the phone and still fresh; it is then used up. */
	static boolean useOtp(String phone, String code) {
		String sent = otps.get(phone);
		Long at = otpTimes.get(phone);
		if (sent == null || code == null || at == null || System.currentTimeMillis() - at > OTP_LIFE_MS
				|| !sent.equals(code.trim())) {
			return false;
		}
		otps.remove(phone);
		return true;
	}

	/** True when the code is the one that a token of the wallet shows now: its soft token's seed's or its hard token's. */
	static boolean tokenOk(Wallet w, String code) {
		if (FinanceApi.hardTokenOk(w, code)) {
			return true;
		}
		if (w.seed == null || w.seed.isEmpty() || code == null) {
			return false;
		}
		return tokenOk(w.seed, code);
	}

	/** Seconds a token code lasts. */
	static final int TOKEN_STEP = 30;

	/** True when the code is the seed's code now or in the window before or after. */
	static boolean tokenOk(String seed, String code) {
		if (seed == null || seed.isEmpty() || code == null) {
			return false;
		}
		long window = System.currentTimeMillis() / 1000 / TOKEN_STEP;
		for (long w = window - 1; w <= window + 1; w++) {
			if (code.trim().equals(tokenCode(seed, w))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The soft token's code for one window (TOTP, RFC 6238): HMAC-SHA1 keyed with the seed's UTF-8
	 * bytes over the window number as 8 big-endian bytes, then the six digits of the RFC 4226
	 * dynamic truncation.
	 */
	static String tokenCode(String seed, long window) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(seed.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(window).array());
			int bits = ByteBuffer.wrap(h, h[h.length - 1] & 0x0f, 4).getInt() & 0x7fffffff;
			return String.format("%06d", bits % 1000000);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The seed as it is handed to the phone, sealed under the PIN: AES-128 (ECB, PKCS5 padding) keyed
	 * with the MD5 of the PIN's UTF-8 bytes, written in lowercase hex.
	 */
	static String sealSeed(String seed, String pin) {
		try {
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
					MessageDigest.getInstance("MD5").digest((pin == null ? "" : pin).getBytes(StandardCharsets.UTF_8)), "AES"));
			StringBuilder hex = new StringBuilder();
			for (byte b : aes.doFinal(seed.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ money

	static Txn record(Wallet w, double amount, double fee, int type, String other, String content) {
		Txn t = new Txn();
		t.id = nextId("GD");
		t.wallet = w.id;
		t.other = other;
		t.amount = amount;
		t.fee = fee;
		t.type = type;
		t.content = content;
		t.time = System.currentTimeMillis();
		w.balance += amount - fee;
		t.balanceAfter = w.balance;
		txns.add(t);
		return t;
	}

	/** Transactions of a wallet between two times (ms), newest first. */
	static List<Txn> statement(String wallet, long from, long to) {
		List<Txn> out = new ArrayList<>();
		for (int i = txns.size() - 1; i >= 0; i--) {
			Txn t = txns.get(i);
			if (t.wallet.equals(wallet) && t.time >= from && t.time <= to) {
				out.add(t);
			}
		}
		return out;
	}

	static String money(double v) {
		DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.GERMANY));
		return f.format(Math.round(v)) + " đ";
	}

	static Message message(String sender, String recipient, int funcId, String title, String content) {
		Message m = new Message();
		m.id = nextId("M");
		m.sender = sender;
		m.recipient = recipient;
		m.funcId = funcId;
		m.title = title;
		m.content = content;
		m.time = System.currentTimeMillis();
		messages.add(m);
		return m;
	}
}
