package server;

import static server.AccountApi.str;
import static server.ShopApi.answer;
import static server.ShopApi.distance;
import static server.ShopApi.fail;
import static server.StubServer.obj;
import static server.StubServer.routePacked;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Req;
import server.Store.Wallet;

/**
 * Live-location endpoints of the server stand-in (/diadiemdong/services/...): sign-in with the
 * soft-token code, the wallet's tracked devices (register, change, switch on and off), their
 * reported positions and history, and the public devices near a point.
 */
class DeviceApi {
	static final String D = "/diadiemdong/services/";
	static final Map<String, JsonObject> devices = new LinkedHashMap<>();
	static final Map<String, List<JsonObject>> history = new HashMap<>();
	/** Sign-in tokens to wallet ids. */
	static final Map<String, String> tokens = new HashMap<>();

	static void register() {
		routePacked(D + "system/login", DeviceApi::login);
		routePacked(D + "device/insert", r -> save(r, null));
		routePacked(D + "device/update", r -> save(r, r.p("deviceId")));
		routePacked(D + "device/status", DeviceApi::status);
		routePacked(D + "device/location/insert", DeviceApi::position);
		routePacked(D + "device/findByPhoneNumber", DeviceApi::ofPhone);
		routePacked(D + "device/location/privateSearch", DeviceApi::ofPhone);
		routePacked(D + "device/get", DeviceApi::one);
		routePacked(D + "device/search", DeviceApi::near);
		routePacked(D + "device/location/historySearch", DeviceApi::track);
	}

	/** The wallet of the user token (a sign-in token or the wallet id). */
	static Wallet user(Req r) {
		String t = r.any("userToken", "token");
		if (t == null) {
			return null;
		}
		String id = tokens.get(t);
		return Store.wallet(id != null ? id : t);
	}

	static JsonArray mine(String phone) {
		JsonArray out = new JsonArray();
		for (JsonObject d : devices.values()) {
			if (phone.equals(str(d, "phoneNumber"))) {
				out.add(d);
			}
		}
		return out;
	}

	static Object login(Req r) {
		Wallet w = Store.wallet(r.p("phoneNumber"));
		if (w == null) {
			return fail("SYS003", "Số điện thoại chưa đăng ký ví.");
		}
		if (!Store.tokenOk(w, r.p("token"))) {
			return fail("SYS002", "Mã Token không đúng.");
		}
		String token = Store.nextId("T") + Store.digits(8);
		tokens.put(token, w.id);
		JsonObject a = answer(mine(w.id), r);
		a.addProperty("token", token);
		return a;
	}

	static Object save(Req r, String id) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		JsonObject d = id == null ? null : devices.get(id);
		if (id != null && (d == null || !w.id.equals(str(d, "userId")))) {
			return fail("SYS003", "Không có thiết bị này.");
		}
		if (d == null) {
			if (r.p("name", "").trim().isEmpty()) {
				return fail("SYS003", "Xin nhập tên thiết bị.");
			}
			d = obj("deviceId", Store.nextId("TB"), "userId", w.id, "isEnabled", 1, "curLatitude", 0, "curLongitude", 0,
					"address", "", "activeFrom", String.valueOf(System.currentTimeMillis()));
		}
		for (String f : new String[] { "name", "phoneNumber", "plateNumber", "imei", "os", "duration", "image", "video",
				"description", "deviceType" }) {
			if (r.p(f) != null) {
				d.addProperty(f, r.p(f));
			}
		}
		if (!d.has("phoneNumber")) {
			d.addProperty("phoneNumber", w.id);
		}
		d.addProperty("deviceCategoryId", r.i("deviceCategoryId", d.has("deviceCategoryId") ? d.get("deviceCategoryId").getAsInt() : 1));
		d.addProperty("intervalTime", r.i("intervalTime", d.has("intervalTime") ? d.get("intervalTime").getAsInt() : 60));
		devices.put(str(d, "deviceId"), d);
		JsonArray one = new JsonArray();
		one.add(d);
		return answer(one, r);
	}

	static Object status(Req r) {
		Wallet w = user(r);
		JsonObject d = devices.get(r.p("deviceId", ""));
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		if (d == null || !w.id.equals(str(d, "userId"))) {
			return fail("SYS003", "Không có thiết bị này.");
		}
		d.addProperty("isEnabled", r.i("status", 1) == 1 ? 1 : 0);
		JsonArray one = new JsonArray();
		one.add(d);
		return answer(one, r);
	}

	static Object position(Req r) {
		JsonObject d = devices.get(r.p("deviceId", ""));
		if (d == null) {
			return fail("SYS003", "Không có thiết bị này.");
		}
		d.addProperty("curLatitude", r.d("latitude"));
		d.addProperty("curLongitude", r.d("longitude"));
		d.addProperty("address", r.p("address", ""));
		history.computeIfAbsent(str(d, "deviceId"), k -> new ArrayList<>()).add(obj("locationId", Store.nextId("L"),
				"deviceId", str(d, "deviceId"), "latitude", r.d("latitude"), "longitude", r.d("longitude"), "createdTime",
				String.valueOf(System.currentTimeMillis()), "address", r.p("address", "")));
		return obj("message", ShopApi.message("SYS000", "Thành công"));
	}

	static Object ofPhone(Req r) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		JsonObject a = answer(mine(r.p("phoneNumber", w.id)), r);
		JsonArray list = a.getAsJsonArray("list");
		a.addProperty("deviceId", list.size() > 0 ? str(list.get(0).getAsJsonObject(), "deviceId") : "");
		return a;
	}

	static Object one(Req r) {
		JsonObject d = devices.get(r.p("deviceId", ""));
		if (d == null) {
			return fail("SYS003", "Không có thiết bị này.");
		}
		JsonArray one = new JsonArray();
		one.add(d);
		return answer(one, r);
	}

	static Object near(Req r) {
		double lat = r.d("curLatitude"), lng = r.d("curLongitude"), radius = r.d("radius");
		JsonArray out = new JsonArray();
		for (JsonObject d : devices.values()) {
			if (d.get("isEnabled").getAsInt() != 1 || !ShopApi.has(str(d, "name"), r.p("keyword"))) {
				continue;
			}
			if (r.p("deviceCatId") != null && !r.p("deviceCatId").isEmpty()
					&& !r.p("deviceCatId").equals(str(d, "deviceCategoryId"))) {
				continue;
			}
			if (radius > 0 && distance(lat, lng, d.get("curLatitude").getAsDouble(), d.get("curLongitude").getAsDouble()) > radius) {
				continue;
			}
			out.add(d);
		}
		return answer(out, r);
	}

	static Object track(Req r) {
		Wallet w = user(r);
		JsonObject d = devices.get(r.p("deviceId", ""));
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		if (d == null || !w.id.equals(str(d, "userId"))) {
			return fail("SYS003", "Không có thiết bị này.");
		}
		JsonArray out = new JsonArray();
		List<JsonObject> h = history.getOrDefault(str(d, "deviceId"), new ArrayList<>());
		for (int i = h.size() - 1; i >= 0; i--) {
			out.add(h.get(i));
		}
		return answer(out, r);
	}
}
