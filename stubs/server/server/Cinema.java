package server;

import static server.AccountApi.str;
import static server.StubServer.err;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import server.StubServer.Req;

/**
 * Cinema endpoints of the server stand-in: cities, cinemas and films, show times, rooms with the
 * seats still free, ticket types, and bookings (which take the price from the wallet and mark the
 * seats taken). Shows in data.json give their day as an offset from today.
 */
class Cinema {
	static final String V = "/vmbank/services/vePhim/";
	static final String[] ROWS = { "A", "B", "C", "D", "E", "F" };
	static final int SEATS_PER_ROW = 8;

	static void register() {
		route(V + "getTinhThanhRapPhim", Cinema::cities);
		route("/vmbank/services/web/getIPAddressInfo", Cinema::ipInfo);
		// api.ipify.org: the caller's own address
		route("/", r -> "json".equals(r.p("format")) ? obj("ip", r.remote) : r.remote);
		route(V + "getRapVaPhimCuaThanhPho", Cinema::cinemasOfCity);
		route(V + "getFull", r -> ok(obj("dsPhim", Store.list("films"), "dsRapPhim", cinemas(null))));
		route(V + "getRapPhim", r -> ok(cinemas(null)));
		route(V + "getFullPhimDangChieu", r -> ok(Store.list("films")));
		route(V + "getPhimCuaRap", Cinema::filmsOfCinema);
		route(V + "getPhimDangChieuCuaRap", Cinema::filmsOfCinema);
		route(V + "getLichChieuPhim", Cinema::schedule);
		route("/ttthWeb/filmschedule/filmsByPlace/*", Cinema::filmsByPlace);
		route(V + "getGheNgoiCuaPhim", Cinema::room);
		route(V + "layDanhSachVePhimBHD", Cinema::ticketTypes);
		route(V + "layDanhSachVePhimGLX", Cinema::ticketTypes);
		route(V + "layDanhSachGheTrongBHD", r -> ok(StubServer.tree(java.util.List.of(roomOf(r)))));
		route(V + "layDanhSachGheTrongGLX", r -> ok(StubServer.tree(java.util.List.of(roomOf(r)))));
		route(V + "layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA", r -> ok(roomOf(r)));
		route(V + "datVeVer2", Cinema::book);
		route(V + "datVeCGV", Cinema::book);
		route(V + "datVePhimBHD", Cinema::book);
		route(V + "datVePhimGLX", Cinema::book);
		route(V + "datVePhimQuocGia", Cinema::book);
	}

	static Object cities(Req r) {
		Set<String> names = new LinkedHashSet<>();
		for (JsonElement e : Store.list("cinemas")) {
			names.add(str(e.getAsJsonObject(), "tinhThanh"));
		}
		JsonArray out = new JsonArray();
		for (String n : names) {
			out.add(obj("tinhThanh", n));
		}
		return ok(out);
	}

	/** The city of an address, from data.json's address ranges (ipCities: prefix, city). */
	static Object ipInfo(Req r) {
		String ip = r.p("ip", "");
		for (JsonElement e : Store.list("ipCities")) {
			if (!ip.isEmpty() && ip.startsWith(str(e.getAsJsonObject(), "prefix"))) {
				return ok(obj("IP", ip, "City", str(e.getAsJsonObject(), "city"), "Country", "Vietnam", "Hostname", ip));
			}
		}
		return err(Store.NOT_FOUND, "Không rõ tỉnh thành của địa chỉ " + ip + ".");
	}

	static JsonArray cinemas(String city) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("cinemas")) {
			JsonObject c = e.getAsJsonObject();
			if (city == null || city.equalsIgnoreCase(str(c, "tinhThanh"))) {
				JsonObject o = c.deepCopy();
				Set<String> films = new LinkedHashSet<>();
				for (JsonElement s : Store.list("shows")) {
					if (str(c, "idRap").equals(str(s.getAsJsonObject(), "idRap"))) {
						films.add(str(s.getAsJsonObject(), "idPhim"));
					}
				}
				o.addProperty("dsPhim", String.join(",", films));
				out.add(o);
			}
		}
		return out;
	}

	static Object cinemasOfCity(Req r) {
		String city = r.p("thanhPho", "");
		JsonArray cs = cinemas(city);
		if (cs.size() == 0) {
			return err(Store.NOT_FOUND, "Không có rạp chiếu phim ở " + city + ".");
		}
		return ok(obj("dsPhim", Store.list("films"), "dsRapPhim", cs));
	}

	static Object filmsOfCinema(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("films")) {
			for (JsonElement s : Store.list("shows")) {
				if (str(s.getAsJsonObject(), "idRap").equals(r.p("idRap"))
						&& str(s.getAsJsonObject(), "idPhim").equals(str(e.getAsJsonObject(), "idPhim"))) {
					out.add(e);
					break;
				}
			}
		}
		return ok(out);
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return PaymentApi.DAY.format(c.getTime());
	}

	/**
	 * The week's films of the cinema that a place (data.json places, its cinemaId) stands for: one
	 * group a day with shows, one row a film with its show times.
	 */
	static Object filmsByPlace(Req r) {
		String rap = null;
		for (JsonElement e : Store.list("places")) {
			if (r.rest.equals(str(e.getAsJsonObject(), "placeId"))) {
				rap = str(e.getAsJsonObject(), "cinemaId");
			}
		}
		JsonArray groups = new JsonArray();
		for (int d = 0; rap != null && d < 7; d++) {
			JsonArray list = new JsonArray();
			for (JsonElement f : Store.list("films")) {
				StringBuilder times = new StringBuilder();
				for (JsonElement e : Store.list("shows")) {
					JsonObject s = e.getAsJsonObject();
					if (s.get("ngay").getAsInt() == d && rap.equals(str(s, "idRap")) && str(s, "idPhim").equals(str(f.getAsJsonObject(), "idPhim"))) {
						times.append(times.length() > 0 ? ", " : "").append(str(s, "khungGio"));
					}
				}
				if (times.length() > 0) {
					list.add(obj("title", str(f.getAsJsonObject(), "tenPhim"), "time", times.toString(), "link",
							str(f.getAsJsonObject(), "trailer"), "effect", "", "color", ""));
				}
			}
			if (list.size() > 0) {
				groups.add(obj("date", day(d), "list", list));
			}
		}
		return obj("image", "", "groups", groups);
	}

	/** The show's id: cinema, film, day (as its offset, so an id stays good across midnight) and time. */
	static String showId(JsonObject s) {
		return str(s, "idRap") + "_" + str(s, "idPhim") + "_D" + s.get("ngay").getAsInt() + "_"
				+ str(s, "khungGio").replace(":", "");
	}

	static JsonObject show(String id) {
		for (JsonElement e : Store.list("shows")) {
			if (showId(e.getAsJsonObject()).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Object schedule(Req r) {
		String rap = r.p("idRap", ""), phim = r.p("idPhim", "");
		JsonArray out = new JsonArray();
		for (int d = 0; d < 7; d++) {
			JsonArray times = new JsonArray();
			String room = "";
			for (JsonElement e : Store.list("shows")) {
				JsonObject s = e.getAsJsonObject();
				if (s.get("ngay").getAsInt() == d && (rap.isEmpty() || rap.equals(str(s, "idRap")))
						&& (phim.isEmpty() || phim.equals(str(s, "idPhim")))) {
					times.add(obj("phongChieu", str(s, "phong"), "khungGio", str(s, "khungGio"), "idKhungGio", showId(s),
							"idKhungGioClick", showId(s)));
					room = str(s, "phong");
				}
			}
			if (times.size() > 0) {
				JsonObject first = times.get(0).getAsJsonObject();
				out.add(obj("idRap", rap, "idPhim", phim, "ngayChieu", day(d), "phongChieu", room, "khungGio",
						str(first, "khungGio"), "idKhungGio", str(first, "idKhungGio"), "thoiGian", System.currentTimeMillis(),
						"groupNgayChieu", times));
			}
		}
		if (out.size() == 0) {
			return err(Store.NOT_FOUND, "Phim chưa có lịch chiếu ở rạp này.");
		}
		return ok(out);
	}

	static Set<String> taken(String show) {
		return PaymentApi.cinemaSeats.computeIfAbsent(show, k -> new HashSet<>());
	}

	static JsonObject roomOf(Req r) {
		String id = r.p("idKhungGio", "");
		JsonObject s = show(id);
		if (s == null) {
			return null;
		}
		Set<String> taken = taken(id);
		JsonArray rows = new JsonArray();
		for (int i = 0; i < ROWS.length; i++) {
			JsonArray seats = new JsonArray();
			JsonObject ticket = ticketOf(s, ROWS[i]);
			boolean vip = ticket != s.getAsJsonArray("giaVe").get(0);
			for (int j = 1; j <= SEATS_PER_ROW; j++) {
				String seat = ROWS[i] + j;
				seats.add(obj("stt", String.valueOf(j), "id", seat, "name", seat, "soGhe", seat, "value", seat,
						"rowIndex", String.valueOf(i), "colindex", String.valueOf(j - 1), "type", str(ticket, "tenVe"),
						"trangthai", taken.contains(seat) ? 1 : 0, "status", taken.contains(seat) ? "1" : "0",
						"gia", seatPrice(ticket), "hien", 1, "vip", vip ? 1 : 0));
			}
			rows.add(obj("stt", ROWS[i], "stt_day", ROWS[i], "ghe", seats));
		}
		JsonArray types = new JsonArray();
		for (JsonElement e : s.getAsJsonArray("giaVe")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("sl", 0);
			types.add(t);
		}
		return obj("idRap", str(s, "idRap"), "idPhim", str(s, "idPhim"), "idKhungGio", id, "phong", str(s, "phong"),
				"giaVe", types, "day", rows);
	}

	/**
	 * The ticket that a row's seats take, so that each seat's type is the name of a ticket the show
	 * sells: rows C and D the show's second ticket when it has one, the other rows its first.
	 */
	static JsonObject ticketOf(JsonObject show, String row) {
		JsonArray types = show.getAsJsonArray("giaVe");
		return types.get(types.size() > 1 && (row.equals("C") || row.equals("D")) ? 1 : 0).getAsJsonObject();
	}

	/** One seat's share of its ticket's price (a couple ticket is for two seats). */
	static double seatPrice(JsonObject ticket) {
		return ticket.get("gia").getAsDouble() / (str(ticket, "tenVe").contains("Couple") ? 2 : 1);
	}

	static Object room(Req r) {
		JsonObject room = roomOf(r);
		return room == null ? err(Store.NOT_FOUND, "Không có suất chiếu này.") : ok(room);
	}

	static Object ticketTypes(Req r) {
		JsonObject s = show(r.p("idKhungGio", ""));
		if (s == null) {
			return err(Store.NOT_FOUND, "Không có suất chiếu này.");
		}
		return ok(s.getAsJsonArray("giaVe"));
	}

	/** Books the seats named by the request (any of the apps' seat fields), paying their price. */
	static Object book(Req r) {
		String id = r.p("idKhungGio", "");
		JsonObject s = show(id);
		if (s == null) {
			return err(Store.NOT_FOUND, "Không có suất chiếu này.");
		}
		Set<String> wanted = new LinkedHashSet<>();
		for (String field : new String[] { "dsGhe", "dsGheDon", "dsGheDoi", "dsGheBon", "dsChoTheoHangGhe", "dsCho" }) {
			String v = r.p(field);
			if (v != null && !v.trim().isEmpty() && (wanted.isEmpty() || !field.equals("dsCho"))) {
				for (String seat : v.split("[,;]")) {
					if (!seat.trim().isEmpty()) {
						wanted.add(seat.trim());
					}
				}
			}
		}
		if (wanted.isEmpty()) {
			return err(Store.BAD_INPUT, "Chưa chọn ghế.");
		}
		Set<String> taken = taken(id);
		double price = 0;
		for (String seat : wanted) {
			if (taken.contains(seat)) {
				return err(Store.BAD_INPUT, "Ghế " + seat + " đã có người đặt.");
			}
			price += seatPrice(ticketOf(s, seat.substring(0, 1)));
		}
		Object answer = PaymentApi.pay(r, price, 37, str(s, "idRap"), "Đặt " + wanted.size() + " vé xem phim ("
				+ String.join(", ", wanted) + ", " + str(s, "phong") + ", " + str(s, "khungGio") + " "
				+ day(s.get("ngay").getAsInt()) + ")");
		if (PaymentApi.isOk(answer)) {
			taken.addAll(wanted);
		}
		return answer;
	}
}
