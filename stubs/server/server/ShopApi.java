package server;

import static server.AccountApi.str;
import static server.StubServer.obj;
import static server.StubServer.routePacked;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Req;
import server.Store.Wallet;

/**
 * Shop, places and news endpoints of the server stand-in (/mcommerce/services/..., /ttthWeb/...,
 * /event/...): stores, categories, products, carts and orders (kept per user), the commerce
 * log-in, barcode makers, places and events. Answers are {"message":{"code":"SYS000"}, "total",
 * "list"}; the shop client reads them as QuickLZ blocks (see StubServer.routePacked). The user
 * token the app sends is the wallet id it logged in with.
 */
class ShopApi {
	static final String M = "/mcommerce/services/";
	/** Carts (status 1), named orders still open (status 0) and orders (status 10 and up) by id. */
	static final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
	static int orderCounter = 100;

	static void register() {
		routePacked(M + "store/search", ShopApi::stores);
		routePacked(M + "store/front/search", ShopApi::frontStores);
		routePacked(M + "store/get", ShopApi::store);
		routePacked(M + "store/findByParentId", r -> answer(filter("stores", "parentId", r.p("parentId")), r));
		routePacked(M + "category/search", r -> answer(Store.list("shopCategories"), r));
		routePacked(M + "category/findAll", ShopApi::categoryTree);
		routePacked(M + "category/findByParentId", r -> answer(filter("shopCategories", "parentId", r.p("parentId", "0")), r));
		routePacked(M + "category/findByStoreId", ShopApi::categoriesOfStore);
		routePacked(M + "product/search", ShopApi::products);
		routePacked(M + "product/front/search", ShopApi::frontProducts);
		routePacked(M + "product/get", ShopApi::product);
		routePacked(M + "order/insert", ShopApi::insertOrder);
		routePacked(M + "order/updateItem", ShopApi::updateOrder);
		routePacked(M + "order/findByUserId", ShopApi::userOrders);
		routePacked(M + "order/get", ShopApi::order);
		routePacked(M + "order/delete", ShopApi::deleteOrder);
		routePacked(M + "system/authenticate", ShopApi::authenticate);
		routePacked(M + "manufacturer/findByGcp", ShopApi::manufacturers);
		routePacked(M + "place/search", ShopApi::places);
		routePacked(M + "place/admin/insert", ShopApi::insertPlace);
		routePacked(M + "place/user/insert", ShopApi::insertUserPlace);
		routePacked(M + "place/user/search", ShopApi::userPlaces);
		StubServer.route("/maps/api/directions/xml", ShopApi::directions);
		StubServer.route("/media/service/upload", ShopApi::upload);
		StubServer.route("/service/upload", ShopApi::upload);
		routePacked("/ttthWeb/newscentral/data/*", ShopApi::news);
		routePacked("/ttthWeb/newscentral/searchDataCynelinAll/*", ShopApi::searchNews);
		routePacked("/ttthWeb/newscentral/getDataByNewsId/*", ShopApi::newsItem);
		routePacked("/event/services/event/eventType", r -> answer(Store.list("eventTypes"), r));
		routePacked("/event/services/event/searchPlaceOfEventType", r -> answer(filter("eventPlaces", "eventTypeId", r.p("id")), r));
		routePacked("/event/services/event/searchEventOfPlace", r -> answer(filter("events", "placeId", r.p("placeId")), r));
	}

	// ------------------------------------------------------------------ answers

	static JsonObject message(String code, String text) {
		return obj("type", code.equals("SYS000") ? 1 : 0, "code", code, "text", text);
	}

	/** The page of the list the request asks for (page from 1, limit), with the total. */
	static JsonObject answer(JsonArray all, Req r) {
		int limit = Math.max(1, r.i("limit", 1000)), page = Math.max(1, r.i("page", 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * limit; i < all.size() && out.size() < limit; i++) {
			out.add(all.get(i));
		}
		return obj("message", message("SYS000", "Thành công"), "total", all.size(), "list", out);
	}

	static JsonObject fail(String code, String text) {
		return obj("message", message(code, text), "total", 0, "list", new JsonArray());
	}

	static JsonArray filter(String list, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list(list)) {
			if (value == null || value.equals(str(e.getAsJsonObject(), field))) {
				out.add(e);
			}
		}
		return out;
	}

	static boolean has(String text, String keyword) {
		return keyword == null || keyword.isEmpty() || (text != null && text.toLowerCase().contains(keyword.toLowerCase()));
	}

	/**
	 * True when the text holds every word of a place search: the app sends its words joined by
	 * "+" and its phrases joined by " and ".
	 */
	static boolean hasWords(String text, String keyword) {
		if (keyword == null || keyword.trim().isEmpty()) {
			return true;
		}
		for (String w : keyword.replace(" and ", "+").split("[+\\s]+")) {
			if (!w.isEmpty() && !has(text, w)) {
				return false;
			}
		}
		return true;
	}

	/** The logged-in wallet of the user token; null when the token names none. */
	static Wallet user(Req r) {
		return Store.wallet(r.p("userToken"));
	}

	// ------------------------------------------------------------------ stores, categories, products

	static Object stores(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("stores")) {
			JsonObject s = e.getAsJsonObject();
			// catId is the picked categories as a comma list ("2,21"): a store with a product in any of them
			boolean inCat = r.p("catId") == null || r.p("catId").isEmpty() || r.p("catId").equals("0");
			for (JsonElement p : filter("products", "storeId", str(s, "storeId"))) {
				inCat |= matches(p.getAsJsonObject(), "catId", r.p("catId"));
			}
			if (has(str(s, "storeName"), r.p("keyword")) && inCat) {
				out.add(s);
			}
		}
		return answer(out, r);
	}

	static Object frontStores(Req r) {
		JsonArray out = new JsonArray();
		int ord = 0;
		for (JsonElement e : Store.list("stores")) {
			JsonObject s = e.getAsJsonObject();
			out.add(obj("storeId", s.get("storeId").getAsInt(), "storeName", str(s, "storeName"), "type", 1, "alwayDisplay", 1,
					"ord", ++ord, "parentId", s.get("parentId").getAsInt(), "media", str(s, "logo")));
		}
		return answer(out, r);
	}

	static Object store(Req r) {
		JsonArray s = filter("stores", "storeId", r.p("storeId"));
		return s.size() == 0 ? fail("SYS003", "Không có cửa hàng này.") : answer(s, r);
	}

	static Object categoryTree(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("shopCategories")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("parentId").getAsInt() == 0) {
				JsonObject o = c.deepCopy();
				o.add("childs", filter("shopCategories", "parentId", str(c, "catId")));
				o.addProperty("productCount", filter("products", "catId", str(c, "catId")).size());
				out.add(o);
			}
		}
		return answer(out, r);
	}

	static Object categoriesOfStore(Req r) {
		JsonArray out = new JsonArray();
		JsonArray products = filter("products", "storeId", r.p("storeId"));
		for (JsonElement e : Store.list("shopCategories")) {
			String id = str(e.getAsJsonObject(), "catId");
			int n = 0;
			for (JsonElement p : products) {
				if (id.equals(str(p.getAsJsonObject(), "catId"))) {
					n++;
				}
			}
			if (n > 0) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("numberProduct", n);
				o.addProperty("storeId", r.i("storeId", 0));
				out.add(o);
			}
		}
		return answer(out, r);
	}

	static Object products(Req r) {
		JsonArray out = new JsonArray();
		double from = r.d("priceFrom"), to = r.d("priceTo");
		for (JsonElement e : Store.list("products")) {
			JsonObject p = e.getAsJsonObject();
			int price = p.get("price").getAsInt();
			if (has(str(p, "productName"), r.p("keyword")) && matches(p, "storeId", r.p("storeId"))
					&& matches(p, "catId", r.p("catId")) && (from <= 0 || price >= from) && (to <= 0 || price <= to)) {
				out.add(p);
			}
		}
		return answer(out, r);
	}

	static boolean matches(JsonObject o, String field, String value) {
		// a listed category takes the categories under it (shopCategories' parentId)
		JsonArray cat = field.equals("catId") ? filter("shopCategories", "catId", str(o, field)) : new JsonArray();
		return value == null || value.isEmpty() || value.equals("0") || value.equals("-1")
				|| java.util.Arrays.asList(value.split(",")).contains(str(o, field))
				|| cat.size() > 0 && matches(cat.get(0).getAsJsonObject(), "parentId", value);
	}

	static Object frontProducts(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("products")) {
			JsonObject p = e.getAsJsonObject();
			if (matches(p, "storeId", r.p("storeId"))) {
				out.add(obj("productId", p.get("productId").getAsInt(), "productName", str(p, "productName"), "price",
						p.get("price").getAsInt(), "storeId", p.get("storeId").getAsInt(), "type", 1, "media", str(p, "icon")));
			}
		}
		return answer(out, r);
	}

	static JsonObject productById(String id) {
		JsonArray p = filter("products", "productId", id);
		return p.size() == 0 ? null : p.get(0).getAsJsonObject();
	}

	static Object product(Req r) {
		JsonObject p = productById(r.p("productId"));
		if (p == null) {
			return fail("SYS003", "Không có sản phẩm này.");
		}
		JsonArray a = new JsonArray();
		a.add(p);
		return answer(a, r);
	}

	// ------------------------------------------------------------------ carts and orders

	/** An order or cart line list, priced from the catalogue; null when a product is unknown. */
	static JsonArray lines(Req r, JsonObject order) {
		JsonArray items = new JsonArray();
		if (r.json == null || !r.json.has("items")) {
			return items;
		}
		for (JsonElement e : r.json.getAsJsonArray("items")) {
			JsonObject in = e.getAsJsonObject();
			JsonObject p = productById(str(in, "productId"));
			if (p == null) {
				return null;
			}
			int qty = Math.max(1, in.has("quantity") ? in.get("quantity").getAsInt() : 1);
			items.add(obj("orderItemId", String.valueOf(++orderCounter), "productId", str(p, "productId"), "productName",
					str(p, "productName"), "price", p.get("price").getAsLong() * qty, "quantity", qty, "storeId",
					str(p, "storeId"), "storeName", str(p, "storeName"), "media", str(p, "icon"), "dateCreated",
					String.valueOf(System.currentTimeMillis())));
		}
		return items;
	}

	static long total(JsonArray items) {
		long t = 0;
		for (JsonElement e : items) {
			t += e.getAsJsonObject().get("price").getAsLong();
		}
		return t;
	}

	static JsonObject newOrder(Wallet w, String status, JsonArray items, Req r) {
		int id = ++orderCounter;
		JsonObject first = items.size() > 0 ? items.get(0).getAsJsonObject() : new JsonObject();
		JsonObject o = obj("orderId", id, "phone", r.p("phoneNumber", w.id), "name", r.p("fullname", w.name), "address",
				r.p("address", w.home), "position", "", "orderCode", "DH" + id, "orderDate", System.currentTimeMillis(),
				"status", status, "storeId", first.has("storeId") ? first.get("storeId").getAsInt() : 0,
				"storeName", str(first, "storeName"), "totalPrice",
				total(items), "items", items, "owner", w.id, "note", r.p("message", ""));
		orders.put(id, o);
		return o;
	}

	/**
	 * status 1: the product goes into the cart; a named order with no products is kept open for
	 * updateItem; else an order is placed and paid from the wallet.
	 */
	static Object insertOrder(Req r) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		JsonArray items = lines(r, null);
		if (items == null || items.size() == 0 && r.p("name", "").isEmpty()) {
			return fail("SYS003", "Sản phẩm không tồn tại.");
		}
		if (items.size() == 0) {
			JsonObject o = newOrder(w, "0", items, r);
			o.addProperty("name", r.p("name"));
			JsonArray list = new JsonArray();
			list.add(obj("orderId", o.get("orderId").getAsInt(), "phone", str(o, "phone"), "address", str(o, "address"),
					"position", "", "orderCode", str(o, "orderCode"), "orderDate", o.get("orderDate").getAsLong(), "status", 0,
					"storeId", 0, "totalPrice", 0));
			return obj("message", message("SYS000", "Đã tạo đơn hàng."), "total", 1, "list", list);
		}
		String status = r.p("status", "1");
		if (status.equals("1")) {
			JsonObject o = newOrder(w, "1", items, r);
			JsonObject a = obj("message", message("SYS000", "Đã thêm vào giỏ hàng."));
			for (Map.Entry<String, JsonElement> e : o.entrySet()) {
				if (!e.getKey().equals("items") && !e.getKey().equals("owner") && !e.getKey().equals("note")) {
					a.add(e.getKey(), e.getValue());
				}
			}
			a.addProperty("status", 1);
			return a;
		}
		long total = total(items);
		if (total > w.balance) {
			return fail("SYS003", "Số dư ví không đủ (" + Store.money(w.balance) + ").");
		}
		JsonObject o = newOrder(w, "10", items, r);
		Store.record(w, -total, 0, 5, str(o, "storeId"), "Thanh toán đơn hàng DH" + str(o, "orderId"));
		removeFromCart(w, items);
		JsonArray list = new JsonArray();
		list.add(obj("orderId", o.get("orderId").getAsInt(), "phone", str(o, "phone"), "address", str(o, "address"),
				"position", "", "orderCode", str(o, "orderCode"), "orderDate", o.get("orderDate").getAsLong(), "status", 10,
				"storeId", o.get("storeId").getAsInt(), "totalPrice", total));
		return obj("message", message("SYS000", "Đặt hàng thành công."), "total", 1, "list", list);
	}

	static void removeFromCart(Wallet w, JsonArray bought) {
		for (Iterator<JsonObject> it = orders.values().iterator(); it.hasNext();) {
			JsonObject o = it.next();
			if (w.id.equals(str(o, "owner")) && "1".equals(str(o, "status"))) {
				for (JsonElement b : bought) {
					if (o.toString().contains("\"productId\":\"" + str(b.getAsJsonObject(), "productId") + "\"")) {
						it.remove();
						break;
					}
				}
			}
		}
	}

	static Object updateOrder(Req r) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		JsonObject o = orders.get(r.i("orderId", -1));
		if (o == null || !w.id.equals(str(o, "owner")) || !"1".equals(str(o, "status")) && !"0".equals(str(o, "status"))) {
			return fail("SYS003", "Không có giỏ hàng này.");
		}
		JsonArray items = lines(r, o);
		if (items == null) {
			return fail("SYS003", "Sản phẩm không tồn tại.");
		}
		if (items.size() > 0) {
			o.add("items", items);
			o.addProperty("totalPrice", total(items));
		}
		JsonObject a = obj("message", message("SYS000", "Đã cập nhật."));
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals("items") && !e.getKey().equals("owner") && !e.getKey().equals("note")) {
				a.add(e.getKey(), e.getValue());
			}
		}
		a.addProperty("status", 1);
		return a;
	}

	static Object userOrders(Req r) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		String status = r.p("status", "10");
		JsonArray out = new JsonArray();
		List<JsonObject> mine = new ArrayList<>(orders.values());
		for (int i = mine.size() - 1; i >= 0; i--) {
			JsonObject o = mine.get(i);
			if (w.id.equals(str(o, "owner")) && (status.equals("1") ? "1".equals(str(o, "status")) : !"1".equals(str(o, "status")))) {
				out.add(view(o));
			}
		}
		return answer(out, r);
	}

	/** The order as the app reads it (CmGetOrder: text fields). */
	static JsonObject view(JsonObject o) {
		JsonObject v = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals("owner") && !e.getKey().equals("note")) {
				v.add(e.getKey(), e.getValue().isJsonPrimitive() ? new com.google.gson.JsonPrimitive(e.getValue().getAsString())
						: e.getValue());
			}
		}
		return v;
	}

	static Object order(Req r) {
		Wallet w = user(r);
		JsonObject o = orders.get(r.i("orderId", -1));
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		if (o == null || !w.id.equals(str(o, "owner"))) {
			return fail("SYS003", "Không có đơn hàng này.");
		}
		JsonArray a = new JsonArray();
		a.add(view(o));
		return answer(a, r);
	}

	static Object deleteOrder(Req r) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		JsonObject o = orders.get(r.i("orderId", -1));
		if (o == null || !w.id.equals(str(o, "owner"))) {
			return fail("SYS003", "Không có đơn hàng này.");
		}
		if (!"0".equals(str(o, "status")) && !"1".equals(str(o, "status")) && !"10".equals(str(o, "status"))) {
			return fail("SYS003", "Đơn hàng đã được xử lý, không hủy được.");
		}
		orders.remove(o.get("orderId").getAsInt());
		if ("10".equals(str(o, "status"))) {
			Store.record(w, o.get("totalPrice").getAsDouble(), 0, 5, str(o, "storeId"), "Hoàn tiền đơn hàng DH" + str(o, "orderId"));
		}
		return obj("message", message("SYS000", "Đã xóa."), "total", 0);
	}

	// ------------------------------------------------------------------ log-in, makers, places, news

	static Object authenticate(Req r) {
		Wallet w = Store.wallet(r.p("userName"));
		if (w == null || w.pass == null || !w.pass.equals(r.p("password"))) {
			return fail("SYS002", "Tên đăng nhập hoặc mật khẩu không đúng.");
		}
		JsonArray users = new JsonArray();
		users.add(obj("userID", 1, "userName", w.id, "avatar", w.avatar, "phone", w.id, "address", w.home, "email", w.email,
				"role", 1, "id", w.id, "passport", w.idCard));
		return obj("message", message("SYS000", "Thành công"), "total", 1, "list", users, "token", w.id);
	}

	static Object manufacturers(Req r) {
		String gcp = r.p("gcpCode", "");
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("manufacturers")) {
			String code = str(e.getAsJsonObject(), "gcpCode");
			if (!gcp.isEmpty() && (gcp.startsWith(code) || code.startsWith(gcp))) {
				out.add(e);
			}
		}
		return out.size() == 0 ? fail("SYS003", "Không tìm thấy nhà sản xuất.") : answer(out, r);
	}

	static Object places(Req r) {
		if (r.p("placeId") != null) {
			JsonArray one = filter("places", "placeId", r.p("placeId"));
			return one.size() == 0 ? fail("SYS003", "Không có địa điểm này.") : answer(one, r);
		}
		double lat = r.d("lat"), lng = r.d("lng"), radius = r.d("r");
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("places")) {
			JsonObject p = e.getAsJsonObject();
			if (!hasWords(str(p, "name") + " " + str(p, "address"), r.p("keyword"))) {
				continue;
			}
			if (!inCategories(p, r.p("categoryId"))) {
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
		return answer(out, r);
	}

	static Object insertPlace(Req r) {
		Wallet w = user(r);
		if (w == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		JsonArray cats = new JsonArray();
		cats.add(r.i("categoryId", 0));
		JsonObject place = addPlace(r, w, cats, r.p("audio", ""));
		if (place == null) {
			return fail("SYS003", "Thiếu tên hoặc tọa độ địa điểm.");
		}
		JsonArray one = new JsonArray();
		one.add(place);
		JsonObject a = answer(one, r);
		a.getAsJsonObject("message").addProperty("text", "Đã tạo địa điểm " + str(place, "name") + ".");
		return a;
	}

	/** Adds the place that the request describes as the wallet's; null when it has no name or coordinates. */
	static JsonObject addPlace(Req r, Wallet w, JsonArray cats, String audio) {
		String name = r.p("name", "").trim();
		if (name.isEmpty() || r.d("latitude") == 0 || r.d("longtitude") == 0) {
			return null;
		}
		JsonArray places = Store.list("places");
		if (!Store.data.has("places")) {
			Store.data.add("places", places);
		}
		JsonObject place = obj("placeId", places.size() + 1, "name", name, "address", r.p("address", ""), "latitude",
				r.d("latitude"), "longtitude", r.d("longtitude"), "phone", r.p("phone", ""), "mobile", r.p("mobile", ""),
				"email", r.p("email", ""), "website", r.p("website", ""), "video", r.p("video", ""), "image",
				r.p("image", ""), "audio", audio, "photos", r.p("photos", ""), "bookData", "", "description",
				r.p("description", ""), "storeId", new JsonArray(), "categories", cats, "owner", w.id);
		places.add(place);
		return place;
	}

	/**
	 * A place the logged-in wallet registers from the location screen: the code of its soft token
	 * (talvoTro) must be right; the place is then searchable like the others and listed as the
	 * wallet's own.
	 */
	static Object insertUserPlace(Req r) {
		Wallet w = user(r);
		if (w == null || w.session == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		if (!Store.tokenOk(w, r.p("talvoTro"))) {
			return fail("SYS003", "Mã Token không đúng.");
		}
		JsonArray cats = new JsonArray();
		for (String c : r.p("categoryId", "").split(",")) {
			if (!c.trim().isEmpty()) {
				cats.add(Integer.parseInt(c.trim()));
			}
		}
		JsonObject place = addPlace(r, w, cats, "");
		if (place == null) {
			return fail("SYS003", "Thiếu tên hoặc tọa độ địa điểm.");
		}
		// the answer lists the place as the app sent it (storeId a string)
		JsonObject sent = place.deepCopy();
		sent.addProperty("storeId", "");
		sent.remove("categories");
		JsonArray one = new JsonArray();
		one.add(sent);
		return answer(one, r);
	}

	/** The places the wallet registered. */
	static Object userPlaces(Req r) {
		Wallet w = user(r);
		if (w == null || w.session == null) {
			return fail("SYS007", "Phiên đăng nhập không hợp lệ.");
		}
		return answer(filter("places", "owner", w.id), r);
	}

	/** A file sent as multipart 'file' (or the body); the answer's code is the file's id. */
	static Object upload(Req r) {
		byte[] data = r.files.isEmpty() ? r.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)
				: r.files.values().iterator().next();
		if (data.length == 0) {
			return obj("message", message("SYS003", "Không có tệp."));
		}
		String id = Store.nextId("IMG") + ".jpg";
		Store.files.put(id, data);
		return obj("message", message("SYS000", "Thành công"), "code", id);
	}

	/** True when the place is in one of the categories (a comma list; empty or 0 for all). */
	static boolean inCategories(JsonObject p, String wanted) {
		if (wanted == null || wanted.trim().isEmpty() || wanted.trim().equals("0")) {
			return true;
		}
		for (String c : wanted.split(",")) {
			for (JsonElement have : p.getAsJsonArray("categories")) {
				if (have.getAsString().equals(c.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Kilometres between two points. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The maps directions service (maps.googleapis.com, XML form): one leg of one step, the straight
	 * line from origin to destination ("lat,lng" each), its distance and its time at the mode's speed
	 * (walking 5 km/h, bicycling 15, else 30), the line as an encoded polyline.
	 */
	static Object directions(Req r) {
		double[] from = latLng(r.p("origin")), to = latLng(r.p("destination"));
		String xml;
		if (from == null || to == null) {
			xml = "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
		} else {
			double km = distance(from[0], from[1], to[0], to[1]);
			String mode = r.p("mode", "driving");
			long s = Math.round(km / (mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : 30) * 3600);
			String dist = "<distance><value>" + Math.round(km * 1000) + "</value><text>"
					+ (km < 1 ? Math.round(km * 1000) + " m" : String.format(java.util.Locale.US, "%.1f km", km)) + "</text></distance>";
			String time = "<duration><value>" + s + "</value><text>" + Math.max(1, Math.round(s / 60.0)) + " phút</text></duration>";
			String start = "<start_location><lat>" + from[0] + "</lat><lng>" + from[1] + "</lng></start_location>";
			String end = "<end_location><lat>" + to[0] + "</lat><lng>" + to[1] + "</lng></end_location>";
			String line = "<polyline><points>" + polyline(from, to) + "</points></polyline>";
			xml = "<DirectionsResponse><status>OK</status><route><summary>Đường thẳng</summary><leg><step><travel_mode>"
					+ mode.toUpperCase() + "</travel_mode>" + start + end + line + time + dist + "</step>" + time + dist
					+ start + end + "</leg><overview_polyline><points>" + polyline(from, to)
					+ "</points></overview_polyline></route></DirectionsResponse>";
		}
		return new StubServer.Raw(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(
				java.nio.charset.StandardCharsets.UTF_8), "application/xml; charset=UTF-8");
	}

	static double[] latLng(String s) {
		try {
			String[] p = s.split(",");
			return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
		} catch (Exception e) {
			return null;
		}
	}

	/** The encoded polyline of the points (1e-5 degrees, deltas zig-zagged, in 5-bit chunks). */
	static String polyline(double[]... points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			for (long d : new long[] { lat - lastLat, lng - lastLng }) {
				long v = d < 0 ? ~(d << 1) : d << 1;
				while (v >= 0x20) {
					sb.append((char) ((0x20 | (v & 0x1f)) + 63));
					v >>= 5;
				}
				sb.append((char) (v + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	/** rest: <category id>/<category name>[/<offset>] */
	static Object news(Req r) {
		String[] parts = r.rest.split("/");
		String category = parts.length > 1 ? parts[1] : "";
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("news")) {
			if (category.isEmpty() || category.equalsIgnoreCase(str(e.getAsJsonObject(), "categoryId"))) {
				out.add(e);
			}
		}
		return out;
	}

	static Object searchNews(Req r) {
		JsonArray out = new JsonArray();
		int offset = r.i("offset", 0), number = r.i("number", 20), n = 0;
		for (JsonElement e : Store.list("news")) {
			if (has(str(e.getAsJsonObject(), "text"), r.rest) && n++ >= offset && out.size() < number) {
				out.add(e);
			}
		}
		return out;
	}

	static Object newsItem(Req r) {
		JsonArray a = filter("news", "id", r.rest);
		if (a.size() == 0) {
			return fail("SYS003", "Không có bài này.");
		}
		JsonObject n = a.get(0).getAsJsonObject().deepCopy();
		String body = str(n, "text") + ". " + (n.has("content") ? str(n, "content") : "Nội dung bài viết "
				+ str(n, "text") + " của " + str(n, "source") + ".");
		n.addProperty("message", body);
		return n;
	}
}
