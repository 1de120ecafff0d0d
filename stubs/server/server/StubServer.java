package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app calls, which can't be had here (api.wallet.example,
 * bank.example, service.example, the other *.example hosts, the video feed gdata.youtube.com, the
 * address service api.ipify.org and the maps directions of maps.googleapis.com, that
 * stubs/server/setup.sh maps to 127.0.0.1, and localhost:9000). One HTTP server on port 80, HTTPS on 443 and 9000 with the
 * certificate that setup.sh makes. Every answer is computed from the request and the state kept in
 * memory by {@link Store} (starting data from stubs/server/data.json).
 * <p>
 * Requests are routed by path only (the hosts share one state); "/bank/services/..." and
 * "/services/..." are read as "/vmbank/services/...". The endpoints are registered by the area
 * classes (AccountApi, PaymentApi, ...).
 */
public class StubServer {
	public static final int HTTP_PORT = 80, HTTPS_PORT = 443, GCM_PORT = 9000;
	static final String STORE_PASS = "stubpass";
	static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/** One endpoint: the answer for a request (a JsonElement or object for JSON, a String, or a Raw). */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** An answer given as it is. */
	static class Raw {
		final byte[] data;
		final String type;

		Raw(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	private static final Map<String, Handler> routes = new HashMap<>();
	private static final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
	private static final Map<String, Boolean> packed = new HashMap<>();
	private static boolean started;

	/** Adds an endpoint; a path ending in "*" takes every path that starts with it. */
	static void route(String path, Handler h) {
		if (path.endsWith("*")) {
			prefixRoutes.put(path.substring(0, path.length() - 1), h);
		} else {
			routes.put(path, h);
		}
	}

	/**
	 * Adds an endpoint of the shop client (VMPostServiceSecurity), which reads the answers of its
	 * POSTs and of its GETs with compress=1 as QuickLZ blocks; its plain GETs, and the wallet
	 * client on api.wallet.example, get plain JSON.
	 */
	static void routePacked(String path, Handler h) {
		route(path, h);
		packed.put(path, true);
	}

	/** JVM-wide mark of the running server (this class may be loaded by several class loaders). */
	private static final String RUNNING = "server.StubServer.otp";

	/**
	 * Starts the server once per JVM (a second class loader's copy finds it running and does
	 * nothing); ports already taken are reported and skipped.
	 */
	public static void start() {
		synchronized (System.class) {
			if (started || System.getProperties().get(RUNNING) != null) {
				started = true;
				return;
			}
			started = true;
			java.util.function.Function<String, String> otp = phone -> {
				synchronized (Store.class) {
					return Store.lastOtp(phone);
				}
			};
			System.getProperties().put(RUNNING, otp);
		}
		Store.load(findFile("stubs/server/data.json"));
		AccountApi.register();
		PaymentApi.register();
		TransferApi.register();
		FinanceApi.register();
		ShopApi.register();
		PostApi.register();
		DeviceApi.register();
		File keystore = findFile("target/stub-server/keystore.jks");
		SSLContext ssl = null;
		try {
			if (keystore != null) {
				KeyStore ks = KeyStore.getInstance("JKS");
				try (InputStream in = new FileInputStream(keystore)) {
					ks.load(in, STORE_PASS.toCharArray());
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, STORE_PASS.toCharArray());
				ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
			} else {
				log("no target/stub-server/keystore.jks (run stubs/server/setup.sh): HTTPS is off");
			}
		} catch (Exception e) {
			log("HTTPS is off: " + e);
			ssl = null;
		}
		listen(HTTP_PORT, null);
		if (ssl != null) {
			listen(HTTPS_PORT, ssl);
			listen(GCM_PORT, ssl);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		log("running; OTPs are printed here");
		Thread.currentThread().join();
	}

	/** The last one-time code the running server sent to the wallet (phone number), or null; for tests. */
	@SuppressWarnings("unchecked")
	public static String otpFor(String phone) {
		Object otp = System.getProperties().get(RUNNING);
		return otp == null ? null : ((java.util.function.Function<String, String>) otp).apply(phone);
	}

	private static void listen(int port, SSLContext ssl) {
		// some kernels let a second server bind the same port: look for one answering first
		try (java.net.Socket probe = new java.net.Socket()) {
			probe.connect(new InetSocketAddress("127.0.0.1", port), 300);
			log("port " + port + " already has a server: not opened");
			return;
		} catch (Exception free) {
			// nobody answers: open it
		}
		try {
			HttpServer server;
			if (ssl != null) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(port), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				server = https;
			} else {
				server = HttpServer.create(new InetSocketAddress(port), 50);
			}
			server.createContext("/", StubServer::serve);
			server.setExecutor(Executors.newFixedThreadPool(8, r -> {
				Thread t = new Thread(r, "stub-server-" + port);
				t.setDaemon(true);
				return t;
			}));
			server.start();
			log("listening on " + port + (ssl != null ? " (https)" : ""));
		} catch (Exception e) {
			log("port " + port + " not opened: " + e.getMessage());
		}
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	/** Walks up from the working directory to the project file at the given relative path. */
	static File findFile(String relative) {
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, relative);
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		return null;
	}

	static String normalise(String path) {
		String p = path.replaceAll("/+", "/");
		if (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		if (p.startsWith("/bank/services/")) {
			p = "/vmbank" + p.substring("/bank".length());
		} else if (p.startsWith("/services/")) {
			p = "/vmbank" + p;
		}
		return p;
	}

	private static void serve(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			String path = normalise(ex.getRequestURI().getRawPath());
			Handler h = routes.get(path);
			String key = path;
			if (h == null) {
				String best = null;
				for (String prefix : prefixRoutes.keySet()) {
					if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
						best = prefix;
					}
				}
				if (best != null) {
					h = prefixRoutes.get(best);
					key = best + "*";
					r.rest = Req.decode(path.substring(best.length()).replace("+", "%2B"));
				}
			}
			if (h == null) {
				log("no endpoint: " + ex.getRequestMethod() + " " + r.host + path);
				send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer;
			synchronized (Store.class) {
				answer = h.handle(r);
			}
			byte[] data;
			String type;
			if (answer instanceof Raw) {
				data = ((Raw) answer).data;
				type = ((Raw) answer).type;
			} else if (answer instanceof String) {
				data = ((String) answer).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			} else {
				data = gson.toJson(whole(tree(answer))).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=UTF-8";
			}
			boolean pack = packed.containsKey(key) && !r.host.startsWith("api.wallet.example")
					&& ("POST".equals(r.method) || "1".equals(r.query.get("compress")));
			if (pack) {
				data = quickLzStored(data);
				type = "application/octet-stream";
			}
			for (Map.Entry<String, String> head : r.answerHeaders.entrySet()) {
				ex.getResponseHeaders().add(head.getKey(), head.getValue());
			}
			send(ex, 200, type, data);
		} catch (Throwable t) {
			log("error on " + ex.getRequestURI() + ": " + t);
			t.printStackTrace(System.out);
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	/** The tree with whole numbers written without a fraction (5000000, not 5000000.0 or 5.0E6). */
	static JsonElement whole(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return e;
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				o.add(m.getKey(), whole(m.getValue()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			com.google.gson.JsonArray a = new com.google.gson.JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(whole(x));
			}
			return a;
		}
		com.google.gson.JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isNumber() && (p.getAsNumber() instanceof Double || p.getAsNumber() instanceof Float)) {
			double d = p.getAsDouble();
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
				return new com.google.gson.JsonPrimitive((long) d);
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/**
	 * The data as one QuickLZ 1.5 block kept uncompressed (9-byte header: flags 0x46 = long header,
	 * level 1, not compressed; then the block size and the data size, little-endian), which the
	 * app's QuickLZ.decompress reads.
	 */
	static byte[] quickLzStored(byte[] data) {
		byte[] out = new byte[data.length + 9];
		out[0] = 0x46;
		putInt(out, 1, out.length);
		putInt(out, 5, data.length);
		System.arraycopy(data, 0, out, 9, data.length);
		return out;
	}

	private static void putInt(byte[] a, int at, int v) {
		for (int i = 0; i < 4; i++) {
			a[at + i] = (byte) (v >>> (8 * i));
		}
	}

	/** A small PNG whose colour follows the id, for the image endpoints. */
	static Raw image(String id) throws Exception {
		int hash = id == null ? 0 : id.hashCode();
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x404040 | (hash & 0xbfbfbf)));
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.WHITE);
		g.fillOval(16, 16, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Raw(out.toByteArray(), "image/png");
	}

	// ------------------------------------------------------------------ answers

	/** {msgCode, msgContent, result}: the shape every wallet service answer has. */
	static JsonObject msg(int code, String content, Object result) {
		JsonObject o = new JsonObject();
		o.addProperty("msgCode", code);
		o.addProperty("msgContent", content);
		if (result != null) {
			o.add("result", tree(result));
		}
		return o;
	}

	static JsonObject ok(Object result) {
		return msg(1, "Thành công", result);
	}

	static JsonObject ok(String content, Object result) {
		return msg(1, content, result);
	}

	static JsonObject err(int code, String content) {
		return msg(code, content, null);
	}

	static JsonElement tree(Object o) {
		return o instanceof JsonElement ? (JsonElement) o : gson.toJsonTree(o);
	}

	/** A JSON object from name, value pairs. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add(String.valueOf(kv[i]), kv[i + 1] == null ? null : tree(kv[i + 1]));
		}
		return o;
	}

	// ------------------------------------------------------------------ requests

	/** One request: its query, form fields, JSON body and multipart fields, read by name. */
	static class Req {
		final String method, host, body;
		/** The caller's address. */
		final String remote;
		final Map<String, String> query = new HashMap<>();
		final Map<String, String> form = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		JsonObject json;
		JsonElement jsonBody;
		/** The part of the path after a prefix route. */
		String rest = "";
		/** Cookies sent with the request, and headers to add to the answer. */
		final Map<String, String> cookies = new HashMap<>();
		final Map<String, String> answerHeaders = new HashMap<>();

		Req(HttpExchange ex) throws Exception {
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h;
			remote = ex.getRemoteAddress().getAddress().getHostAddress();
			parsePairs(ex.getRequestURI().getRawQuery(), query);
			List<String> cs = ex.getRequestHeaders().get("Cookie");
			if (cs != null) {
				for (String c : cs) {
					for (String one : c.split(";")) {
						int eq = one.indexOf('=');
						if (eq > 0) {
							cookies.put(one.substring(0, eq).trim(), one.substring(eq + 1).trim());
						}
					}
				}
			}
			byte[] raw = ex.getRequestBody().readAllBytes();
			body = new String(raw, StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			type = type == null ? "" : type.toLowerCase();
			if (type.contains("multipart/form-data")) {
				parseMultipart(raw, type);
			} else if (type.contains("x-www-form-urlencoded")) {
				parsePairs(body, form);
			}
			String t = body.trim();
			if (t.startsWith("{") || t.startsWith("[")) {
				try {
					jsonBody = JsonParser.parseString(t);
					if (jsonBody.isJsonObject()) {
						json = jsonBody.getAsJsonObject();
					}
				} catch (Exception e) {
					jsonBody = null;
				}
			}
		}

		/** The named value from the query, the form or the JSON body; null when absent. */
		String p(String name) {
			if (query.containsKey(name)) {
				return query.get(name);
			}
			if (form.containsKey(name)) {
				return form.get(name);
			}
			if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
				JsonElement e = json.get(name);
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			return null;
		}

		String p(String name, String dflt) {
			String v = p(name);
			return v == null ? dflt : v;
		}

		/** The first present of several names. */
		String any(String... names) {
			for (String n : names) {
				String v = p(n);
				if (v != null && v.length() > 0) {
					return v;
				}
			}
			return null;
		}

		int i(String name, int dflt) {
			try {
				return (int) Double.parseDouble(p(name).trim());
			} catch (Exception e) {
				return dflt;
			}
		}

		double d(String name) {
			try {
				return Double.parseDouble(p(name).trim());
			} catch (Exception e) {
				return 0;
			}
		}

		/** A field whose value is itself a JSON object (a form field or a JSON body member). */
		JsonObject o(String name) {
			if (json != null && json.has(name) && json.get(name).isJsonObject()) {
				return json.getAsJsonObject(name);
			}
			String v = p(name);
			try {
				return v == null ? null : JsonParser.parseString(v).getAsJsonObject();
			} catch (Exception e) {
				return null;
			}
		}

		/** The JSON body, or the form field holding the JSON when the app sends it that way. */
		JsonObject input(String formName) {
			JsonObject o = formName == null ? null : o(formName);
			if (o != null) {
				return o;
			}
			return json != null ? json : new JsonObject();
		}

		private static void parsePairs(String s, Map<String, String> into) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(decode(k), decode(v));
			}
		}

		static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		private void parseMultipart(byte[] raw, String type) {
			int b = type.indexOf("boundary=");
			if (b < 0) {
				return;
			}
			String boundary = type.substring(b + 9).replace("\"", "");
			int semi = boundary.indexOf(';');
			if (semi >= 0) {
				boundary = boundary.substring(0, semi);
			}
			String text = new String(raw, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0) {
					continue;
				}
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!m.find()) {
					continue;
				}
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename=")) {
					files.put(m.group(1), bytes);
				} else {
					form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
	}
}
