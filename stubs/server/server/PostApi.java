package server;

import static server.AccountApi.str;
import static server.ShopApi.distance;
import static server.ShopApi.message;
import static server.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import server.StubServer.Req;
import server.Store.Wallet;

/**
 * Posting services of the server stand-in (real estate, classifieds, job seekers, jobs, places on
 * service.example): sign-in with the soft-token code, the wallet's own posts (create, change,
 * delete, images), and posts near a point. One handler per kind; the operation is the rest of
 * the path. Answers carry "message":{"code":"SYS000"} for the shop client.
 */
class PostApi {
	/** Kind path, the list field of its search answer. */
	static final String[][] KINDS = { { "/batdongsansrv/service/property/", "properties" },
			{ "/raovatsrv/service/classified/", "classifiedAds" }, { "/vieclamsrv/service/candidate/", "candidates" },
			{ "/vieclamsrv/service/career/", "careers" }, { "/DiaDiemsrv/service/classified/", "candidates" } };
	static final int FREE_POSTS = 5;
	/** Post sessions: session id to wallet id. */
	static final Map<String, String> sessions = new HashMap<>();
	static int postCounter = 500;

	static void register() {
		for (String[] k : KINDS) {
			StubServer.routePacked(k[0] + "*", r -> handle(r, k[0], k[1]));
		}
	}

	static String kindName(String path) {
		return path.split("/")[1];
	}

	static JsonObject done(String text, Object txn) {
		JsonObject o = obj("message", message("SYS000", "Thành công"), "msgCode", "200", "msgType", "1", "msgContent", text);
		if (txn != null) {
			o.addProperty("txnID", String.valueOf(txn));
		}
		return o;
	}

	static JsonObject refused(String code, String text) {
		return obj("message", message("SYS000", text), "msgCode", code, "msgType", "0", "msgContent", text);
	}

	static Object handle(Req r, String kind, String listField) throws Exception {
		String op = r.rest;
		if (op.startsWith("getImage")) {
			byte[] f = Store.files.get(r.p("image", op.replace("getImage/", "")));
			return f != null ? new StubServer.Raw(f, "image/jpeg") : StubServer.image(r.p("image", op));
		}
		if (op.equals("verifyToken")) {
			return verify(r);
		}
		if (op.equals("category")) {
			return obj("message", message("SYS000", "Thành công"), "list", Store.list("postCategories"));
		}
		if (op.equals("findNearest") || op.equals("findByLatLong")) {
			return near(r, kind, listField);
		}
		if (op.startsWith("account/")) {
			Wallet w = Store.wallet(op.substring("account/".length()));
			return w == null ? refused("404", "Số " + op.substring(8) + " chưa đăng ký ví.") : done("Đã tạo tài khoản đăng tin.", w.id);
		}
		if (op.matches("\\d+")) {
			// one post by id, for everyone (the job search's detail)
			JsonObject post = post(kind, op);
			if (post == null) {
				return refused("404", "Không có tin này.");
			}
			JsonObject o = post.deepCopy();
			o.add("message", message("SYS000", "Thành công"));
			return o;
		}
		String owner;
		if (op.startsWith("upload/") || op.startsWith("uploadCv/")) {
			String[] p = op.split("/");
			owner = p.length > 2 ? owner(p[2]) : null;
			if (owner == null) {
				return refused("401", "Phiên đăng tin đã hết hạn.");
			}
			JsonObject post = post(kind, p.length > 1 ? p[1] : "");
			if (post == null || !owner.equals(str(post, "accountId"))) {
				return refused("404", "Không có tin này.");
			}
			String id = Store.nextId("IMG") + ".jpg";
			Store.files.put(id, r.files.isEmpty() ? r.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)
					: r.files.values().iterator().next());
			post.addProperty(op.startsWith("uploadCv") ? "cv" : "image",
					(post.has("image") && !op.startsWith("uploadCv") && !str(post, "image").isEmpty() ? str(post, "image") + "," : "") + id);
			return done("Đã tải ảnh lên.", id);
		}
		owner = owner(r.p("sessionId", ""));
		if (owner == null && op.equals("findByAccountId") && Store.wallet(r.p("accountId", "")) != null) {
			// the real-estate list asks by the account alone, without a session
			owner = Store.wallet(r.p("accountId", "")).id;
		}
		if (owner == null) {
			return refused("401", "Phiên đăng tin đã hết hạn. Xin xác thực lại.");
		}
		if (op.equals("create")) {
			if (r.json != null && r.json.has("token") && !Store.tokenOk(Store.wallet(owner), str(r.json, "token"))) {
				return refused("403", "Mã Token không đúng.");
			}
			if (mine(kind, owner).size() >= FREE_POSTS) {
				return refused("402", "Bạn đã dùng hết " + FREE_POSTS + " tin được đăng.");
			}
			JsonObject post = r.json == null ? new JsonObject() : r.json.deepCopy();
			post.remove("sessionId");
			post.remove("token");
			int id = ++postCounter;
			String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
			post.addProperty("id", id);
			post.addProperty("kind", kind);
			post.addProperty("accountId", owner);
			post.addProperty("createDate", now);
			post.addProperty("updateDate", now);
			// the app sends the posting time in days (the chosen hours / 24); none or 0 means the standard 30
			String sent = r.json == null ? null : str(r.json, "exDate");
			int days = sent != null && sent.matches("\\d{1,4}") ? Integer.parseInt(sent) : 0;
			post.addProperty("exDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis()
					+ (days > 0 ? days : 30) * 24L * 3600 * 1000)));
			post.addProperty("status", 1);
			if (!post.has("phone")) {
				post.addProperty("phone", owner);
			}
			posts().add(post);
			return done("Đăng tin thành công.", id);
		}
		if (op.equals("getRemainningResource")) {
			return done(String.valueOf(FREE_POSTS - mine(kind, owner).size()), null);
		}
		if (op.equals("findByAccountId")) {
			JsonArray out = new JsonArray();
			for (JsonObject p : mine(kind, owner)) {
				out.add(obj("id", p.get("id").getAsInt(), "title", str(p, "title"), "jobTitle", str(p, "jobTitle"),
						"createDate", str(p, "createDate"), "exDate", str(p, "exDate"), "deadline", str(p, "deadline"), "price", str(p, "price"), "area",
						str(p, "area"), "status", p.get("status").getAsInt()));
			}
			return out;
		}
		JsonObject post = post(kind, r.p("id", ""));
		if (post == null || !owner.equals(str(post, "accountId"))) {
			return refused("404", "Không có tin này.");
		}
		if (op.equals("getDetailForAccount")) {
			JsonObject o = post.deepCopy();
			o.add("message", message("SYS000", "Thành công"));
			o.addProperty("imageLink", str(post, "image"));
			return o;
		}
		if (op.startsWith("update")) {
			for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
				if (!e.getKey().equals("id") && !e.getKey().equals("sessionId") && !e.getKey().equals("accountId")) {
					post.add(e.getKey(), e.getValue());
				}
			}
			post.addProperty("updateDate", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
			return done("Sửa tin thành công.", post.get("id").getAsInt());
		}
		if (op.startsWith("delete") && op.endsWith("ForAccount")) {
			for (Iterator<JsonElement> it = posts().iterator(); it.hasNext();) {
				if (it.next() == post) {
					it.remove();
				}
			}
			return done("Đã xóa tin.", post.get("id").getAsInt());
		}
		if (op.equals("deleteImage")) {
			String image = r.p("image", "");
			String left = ("," + str(post, "image") + ",").replace("," + image + ",", ",");
			post.addProperty("image", left.replaceAll("^,|,$", ""));
			return done("Đã xóa ảnh.", null);
		}
		return refused("400", "Yêu cầu không hợp lệ.");
	}

	/**
	 * The wallet a posting session belongs to: a session opened by verifyToken, or the app's common
	 * session after a wallet log-in, which is the logged-in wallet's number.
	 */
	static String owner(String session) {
		String owner = sessions.get(session);
		if (owner == null) {
			Wallet w = Store.wallet(session);
			owner = w != null && w.session != null ? w.id : null;
		}
		return owner;
	}

	static JsonArray posts() {
		if (!Store.data.has("posts")) {
			Store.data.add("posts", new JsonArray());
		}
		return Store.data.getAsJsonArray("posts");
	}

	static java.util.List<JsonObject> mine(String kind, String owner) {
		java.util.List<JsonObject> out = new java.util.ArrayList<>();
		for (JsonElement e : posts()) {
			JsonObject p = e.getAsJsonObject();
			if (kind.equals(str(p, "kind")) && owner.equals(str(p, "accountId"))) {
				out.add(p);
			}
		}
		return out;
	}

	static JsonObject post(String kind, String id) {
		for (JsonElement e : posts()) {
			JsonObject p = e.getAsJsonObject();
			if (kind.equals(str(p, "kind")) && id.equals(str(p, "id"))) {
				return p;
			}
		}
		return null;
	}

	/** Sign-in for posting: the wallet's soft-token code opens a session. */
	static Object verify(Req r) {
		Wallet w = Store.wallet(r.p("phoneNumber"));
		JsonObject o = obj("message", message("SYS000", "Thành công"), "phoneNumber", r.p("phoneNumber"));
		if (w == null) {
			o.add("msg", obj("msgCode", "XX404", "msgType", "0", "msgContent", "Số điện thoại chưa đăng ký ví."));
		} else if (!Store.tokenOk(w, r.p("token"))) {
			o.add("msg", obj("msgCode", "XX012", "msgType", "0", "msgContent", "Mã Token không đúng."));
		} else {
			String session = Store.nextId("P") + Store.digits(8);
			sessions.put(session, w.id);
			o.addProperty("sessionId", session);
			o.add("msg", obj("msgCode", "XX001", "msgType", "1", "msgContent", "Xác thực thành công."));
		}
		return o;
	}

	static Object near(Req r, String kind, String listField) {
		double lat = r.d("latitude") != 0 ? r.d("latitude") : r.d("lat");
		double lng = r.d("longtitude") != 0 ? r.d("longtitude") : r.d("lng");
		double radius = r.d("distance") != 0 ? r.d("distance") : r.d("r");
		String keyword = r.p("keyword", "").trim().toLowerCase();
		JsonArray out = new JsonArray();
		for (JsonElement e : posts()) {
			JsonObject p = e.getAsJsonObject();
			if (!kind.equals(str(p, "kind")) || !p.has("latitude") || !p.has("longtitude")) {
				continue;
			}
			if (!(str(p, "title") + " " + str(p, "jobTitle")).toLowerCase().contains(keyword)) {
				continue;
			}
			JsonObject o = p.deepCopy();
			if (lat != 0 || lng != 0) {
				double d = distance(lat, lng, p.get("latitude").getAsDouble(), p.get("longtitude").getAsDouble());
				if (radius > 0 && d > radius) {
					continue;
				}
				o.addProperty("distance", Math.round(d * 10) / 10.0);
			}
			out.add(o);
		}
		JsonObject a = obj("message", message("SYS000", "Thành công"), "sum", out.size(), "total", out.size());
		// a page of the answer when the request asks for one (offset and limit)
		int offset = r.i("offset", 0), limit = r.i("limit", 0);
		JsonArray page = new JsonArray();
		for (int i = offset; i < out.size() && (limit <= 0 || i < offset + limit); i++) {
			page.add(out.get(i));
		}
		a.add(listField, page);
		return a;
	}
}
