package server;

import static server.AccountApi.auth;
import static server.AccountApi.payer;
import static server.AccountApi.session;
import static server.AccountApi.str;
import static server.StubServer.err;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import server.StubServer.Req;
import server.Store.Txn;
import server.Store.Wallet;

/**
 * Payment and ticket endpoints of the server stand-in: phone top-up and cards, game cards,
 * e-wallet/tuition/securities top-up, bills (electricity, water, TV, internet, loans), card-QR
 * products, guest payments by bank card (Banknet, Visa/Master), air, bus and cinema tickets.
 * Every payment takes the amount from the payer's wallet and records it.
 */
class PaymentApi {
	static final String S = "/vmbank/services/";
	static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

	/** Bill lookups by their numeric id. */
	static final Map<Integer, JsonObject> lookups = new HashMap<>();
	/** Phone cards sold (and the ones in data.json), by card code. */
	static final Map<String, JsonObject> cards = new HashMap<>();
	/** Card purchases by transaction id. */
	static final Map<String, JsonObject> cardOrders = new HashMap<>();
	/** Guest orders (paid by bank card) and bank card requests, by id. */
	static final Map<String, JsonObject> orders = new HashMap<>();
	static final Map<String, JsonObject> cardRequests = new HashMap<>();
	/** Air bookings by id; booked cinema seats by show; booked bus seats by trip. */
	static final Map<String, JsonObject> flightBookings = new HashMap<>();
	static final Map<String, java.util.Set<String>> cinemaSeats = new HashMap<>();
	static final Map<String, java.util.Set<String>> busSeats = new HashMap<>();
	private static int lookupCounter = 1000;
	/** Push messages (GCM payloads) not yet handed to the wallet's phone, by wallet id. */
	static final Map<String, java.util.ArrayDeque<String>> pushes = new HashMap<>();
	/** System property under which the next push of a wallet can be taken (as the GCM service would hand it). */
	static final String PUSHES = "server.StubServer.push";

	static void register() {
		for (JsonElement e : Store.list("phoneCards")) {
			cards.put(str(e.getAsJsonObject(), "maTheCao"), e.getAsJsonObject());
		}
		java.util.function.Function<String, String> next = id -> {
			synchronized (Store.class) {
				java.util.ArrayDeque<String> q = pushes.get(Store.phone(id));
				return q == null ? null : q.poll();
			}
		};
		System.getProperties().put(PUSHES, next);
		// phone
		route(S + "billing/cellphone", r -> topUpPhone(r, "Nạp"));
		route(S + "DatThanhToanDienThoaiService/datGiaoDich", r -> topUpPhone(r, "Đặt lịch nạp"));
		route(S + "billing/buyCard", r -> buyCard(r, "nhaMang", "thẻ điện thoại"));
		route(S + "game/buyCard", r -> buyCard(r, "nhaCungCap", "thẻ game"));
		route(S + "billing/getChiTietKetQuaMuaTheCao", PaymentApi::cardOrder);
		route(S + "billing/searchDt", PaymentApi::searchPostpaid);
		route(S + "billing/searchViettel", PaymentApi::searchPostpaid);
		route(S + "DatThanhToanDienThoaiService/layTinKhuyenMai", PaymentApi::promotions);
		route(S + "TheCaoDienThoaiService/napViTuTheCao", PaymentApi::topUpFromCard);
		route(S + "napTienDienTu/napTien", PaymentApi::napTienDienTu);
		// bills
		route(S + "billing/traCuuHoaDon", r -> lookup(r, "dien"));
		route(S + "billing/getChiTietThongTinTraCuuHoaDon", r -> lookupDetail(r, "maGiaoDich"));
		route(S + "billing/thanhToanHoaDon", PaymentApi::payBill);
		route(S + "ThanhToanInternetService/traCuuHoaDon", r -> lookup(r, "internet"));
		route(S + "ThanhToanInternetService/layChiTietGiaoDichThanhToanInternet", r -> lookupDetail(r, "id"));
		route(S + "ThanhToanInternetService/thanhToanHoaDon", PaymentApi::payBill);
		route(S + "ThanhToanTruyenHinhCapService/traCuuHoaDon", r -> lookup(r, "truyenhinh"));
		route(S + "ThanhToanTruyenHinhCapService/layChiTietGiaoDichThanhToanTruyenHinhCap", r -> lookupDetail(r, "id"));
		route(S + "ThanhToanTruyenHinhCapService/thanhToanHoaDon", PaymentApi::payBill);
		route(S + "ThanhToanTienVayService/traCuuHoaDon", r -> lookup(r, "vay"));
		route(S + "ThanhToanTienVayService/layChiTietGiaoDichThanhToanTienVay", r -> lookupDetail(r, "id"));
		route(S + "ThanhToanTienVayService/thanhToanHoaDon", PaymentApi::payBill);
		// card QR products and guest payments
		route(S + "paymentGateway/layChiTietThongTinSanPhamDaiLy", PaymentApi::agentProduct);
		route(S + "paymentGateway/paymentCynelinPort", PaymentApi::payAgentProduct);
		route(S + "paymentGateway/taoGiaoDichThanhToanTuTK", PaymentApi::createOrder);
		route(S + "banknet/redirectAddMoney", PaymentApi::cardRedirect);
		route("/banknet/pay", PaymentApi::cardRedirectPage);
		route(S + "banknet/directAddMoney", PaymentApi::cardDirect);
		route(S + "banknet/directAddMoneyVerifyOTP", PaymentApi::cardDirectConfirm);
		route(S + "VisaMasterService/napVi", PaymentApi::visa);
		route(S + "VisaMasterService/confirmOTPNapVi", PaymentApi::visaConfirm);
		route(S + "VisaMasterService/checkResult", PaymentApi::visaCheck);
		// air
		route(S + "datVeMayBay/traCuuSanBayDiDen", r -> ok(Store.list("airRoutes")));
		route(S + "datVeMayBay/traCuuVeMayBay", PaymentApi::searchFlights);
		route(S + "datVeMayBay/yeuCauDatVeMayBay", PaymentApi::bookFlights);
		route(S + "datVeMayBay/traCuuTrangThaiDatVeMayBay", PaymentApi::flightStatus);
		route(S + "datVeMayBay/yeuCauDatVeMayBayGiaCao", PaymentApi::flightPriceUp);
		route("/maybay/service/flight/findByPlaceId/*", PaymentApi::placeFlights);
		// bus
		route(S + "veXeOto/getDSChuyenDi", PaymentApi::busTrips);
		route(S + "veXeOto/getDSGhe", PaymentApi::busSeats);
		route(S + "veXeOto/thanhToanChoNgoi", PaymentApi::busBook);
		// cinema
		Cinema.register();
	}

	// ------------------------------------------------------------------ common

	/** Queues the message as the GCM payload the app reads ({aps{funcID, idShow, alert, alertContent}}). */
	static void push(Store.Message m) {
		push(m, m.recipient);
	}

	/** Queues the message for the phone of the wallet given (a broadcast goes to each). */
	static void push(Store.Message m, String to) {
		JsonObject aps = obj("funcID", m.funcId, "appId", m.appId, "idShow", m.idShow, "alertId", m.id, "alert", m.title,
				"alertContent", m.content, "sender", m.sender, "recipient", m.recipient, "time", m.time);
		pushes.computeIfAbsent(to, k -> new java.util.ArrayDeque<>()).add(obj("aps", aps).toString());
	}

	/** Takes the amount from the request's wallet after the session and code checks. */
	static Object pay(Req r, double amount, int type, String other, String what) {
		Wallet w = payer(r);
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(r, w);
		if (no == null) {
			no = auth(r, w);
		}
		if (no != null) {
			return no;
		}
		JsonObject bad = check(w, amount);
		if (bad != null) {
			return bad;
		}
		Txn t = Store.record(w, -amount, 0, type, other, what);
		Store.message("", w.id, 1, "Giao dịch thành công", what + ": -" + Store.money(amount) + ". Số dư: "
				+ Store.money(w.balance) + ".");
		return ok(what + " thành công. Mã giao dịch " + t.id + ". Số dư ví: " + Store.money(w.balance) + ".", t.id);
	}

	/** Null when the wallet can pay the amount now; else the answer to give. */
	static JsonObject check(Wallet w, double amount) {
		if (amount <= 0) {
			return err(Store.BAD_INPUT, "Số tiền không hợp lệ.");
		}
		if (amount > w.hanMucGiaoDich) {
			return err(Store.BAD_INPUT, "Số tiền vượt hạn mức một giao dịch (" + Store.money(w.hanMucGiaoDich) + ").");
		}
		if (w.balance < amount) {
			return err(Store.LOW_BALANCE, "Số dư ví không đủ (" + Store.money(w.balance) + ").");
		}
		return null;
	}

	static boolean isOk(Object answer) {
		return answer instanceof JsonObject && ((JsonObject) answer).get("msgCode").getAsInt() == 1;
	}

	static String carrier(int n) {
		String[] names = { "", "Viettel", "Mobifone", "Vinaphone", "Gmobile", "Vietnamobile", "Điện thoại cố định" };
		return n > 0 && n < names.length ? names[n] : "nhà mạng " + n;
	}

	// ------------------------------------------------------------------ phone, cards, top-ups

	static Object topUpPhone(Req r, String verb) {
		String phone = Store.phone(r.p("soDienThoai"));
		if (phone == null || !phone.matches("\\d{10,11}")) {
			return err(Store.BAD_INPUT, "Số điện thoại không hợp lệ.");
		}
		int amount = r.i("soTien", 0);
		return pay(r, amount, 12, phone, verb + " " + Store.money(amount) + " cho số " + phone + " ("
				+ carrier(r.i("nhaMang", 0)) + ")");
	}

	static Object buyCard(Req r, String providerField, String kind) {
		int price = r.i("soTien", 0), count = Math.max(1, r.i("soLuong", 1)), provider = r.i(providerField, 0);
		Object answer = pay(r, (double) price * count, 12, carrier(provider), "Mua " + count + " " + kind + " "
				+ Store.money(price));
		if (!isOk(answer)) {
			return answer;
		}
		JsonObject a = (JsonObject) answer;
		String txn = a.get("result").getAsString();
		StringBuilder codes = new StringBuilder();
		String first = null, firstSerial = null;
		for (int i = 0; i < count; i++) {
			String code = Store.digits(12), serial = Store.digits(10);
			cards.put(code, obj("maTheCao", code, "serialTheCao", serial, "nhaMang", provider, "soTien", price, "used", false));
			codes.append("\nMã thẻ: ").append(code).append(" - Serial: ").append(serial);
			if (first == null) {
				first = code;
				firstSerial = serial;
			}
		}
		cardOrders.put(txn, obj("maGiaoDich", txn, "maTheCao", first, "serialTheCao", firstSerial, "moTa",
				codes.toString().trim(), "nhaMang", provider, "soDienThoaiNhanTin", r.p("user"), "soLuong", count,
				"soTien", price, "thoiGian", System.currentTimeMillis(), "trangThaiGuiServer", 1,
				"typeAuthenticate", r.i("typeAuthenticate", 1), "user", r.p("user")));
		a.addProperty("msgContent", a.get("msgContent").getAsString() + codes);
		return a;
	}

	static Object cardOrder(Req r) {
		JsonObject o = cardOrders.get(r.p("maGiaoDich", ""));
		return o == null ? err(Store.NOT_FOUND, "Không có giao dịch mua thẻ này.") : ok(o);
	}

	/** Postpaid phone debt: answered at once (and left as a message for the wallet, as the push). */
	static Object searchPostpaid(Req r) {
		String phone = Store.phone(r.p("soDienThoai"));
		JsonObject bill = findBill("didong", "soDienThoai", phone);
		if (bill == null) {
			return err(Store.NOT_FOUND, "Số " + phone + " không phải thuê bao trả sau hoặc không còn nợ cước.");
		}
		int amount = bill.get("soTien").getAsInt();
		String text = "Thuê bao " + phone + " còn nợ cước " + Store.money(amount) + ".";
		Wallet w = Store.wallet(r.p("user"));
		if (w != null) {
			Store.Message m = Store.message("", w.id, 1, "Tra cứu cước trả sau", text);
			m.idShow = r.i("nhaMang", 0) + "_" + phone + "_" + amount;
			push(m);
		}
		return ok(text, obj("soDienThoai", phone, "soTien", amount));
	}

	static Object promotions(Req r) {
		int carrier = r.i("maNhaMang", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("phonePromotions")) {
			if (e.getAsJsonObject().get("maNhaMang").getAsInt() == carrier) {
				out.add(e);
			}
		}
		return ok(out);
	}

	static Object topUpFromCard(Req r) {
		Wallet w = Store.wallet(r.p("idViNap"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví nạp không tồn tại.");
		}
		JsonObject card = cards.get(r.p("maSoThe", "").trim());
		if (card == null || !card.get("serialTheCao").getAsString().equals(r.p("serialThe", "").trim())) {
			return err(Store.NOT_FOUND, "Mã thẻ hoặc số serial không đúng.");
		}
		if (card.get("used").getAsBoolean()) {
			return err(Store.BAD_INPUT, "Thẻ đã được sử dụng.");
		}
		card.addProperty("used", true);
		double amount = card.get("soTien").getAsDouble();
		Txn t = Store.record(w, amount, 0, 8, "the cao", "Nạp ví từ thẻ cào " + carrier(card.get("nhaMang").getAsInt()));
		return ok("Nạp " + Store.money(amount) + " vào ví " + w.id + " thành công. Số dư: " + Store.money(w.balance) + ".", t.id);
	}

	/** E-wallet, tuition, securities and charity top-ups and transfers to other wallets. */
	static Object napTienDienTu(Req r) {
		int amount = r.i("soTien", 0);
		String account = r.any("taiKhoan", "maKhachHangHocPhi", "maKhachHangChungKhoan", "maHocPhi", "maDuAnTuThien");
		String what;
		int type;
		if (r.p("maKhachHangHocPhi") != null || r.p("maHocPhi") != null) {
			what = "Nộp học phí " + Store.money(amount) + " cho " + r.any("tenKhachHangHocPhi", "maKhachHangHocPhi", "maHocPhi");
			type = 22;
		} else if (r.p("maKhachHangChungKhoan") != null) {
			what = "Nạp " + Store.money(amount) + " vào tài khoản chứng khoán " + r.p("maKhachHangChungKhoan");
			type = 21;
		} else if (r.p("maDuAnTuThien") != null) {
			what = "Ủng hộ " + Store.money(amount) + " cho dự án từ thiện " + r.p("maDuAnTuThien")
					+ (r.p("tenNguoiUngHo") != null ? " (" + r.p("tenNguoiUngHo") + ")" : "");
			type = 15;
		} else {
			what = "Nạp " + Store.money(amount) + " vào tài khoản " + (account == null ? "" : account)
					+ " (nhà cung cấp " + r.p("nhaCungCap", "") + ")";
			type = 14;
		}
		if (account == null || account.trim().isEmpty()) {
			return err(Store.BAD_INPUT, "Chưa nhập tài khoản nhận.");
		}
		return pay(r, amount, type, account, what);
	}

	// ------------------------------------------------------------------ bills

	static JsonObject findBill(String service, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : Store.list("bills")) {
			JsonObject b = e.getAsJsonObject();
			if (service.equals(str(b, "service")) && value.trim().equalsIgnoreCase(str(b, field))) {
				return b;
			}
		}
		return null;
	}

	/** Starts a bill lookup; the answer's result is the lookup id the app then asks about. */
	static Object lookup(Req r, String service) {
		String code = r.any("maKhachHang", "maThueBao", "maHopDong");
		if (code == null) {
			return err(Store.BAD_INPUT, "Chưa nhập mã khách hàng.");
		}
		String field = service.equals("vay") ? "maHopDong" : service.equals("dien") ? "maKhachHang" : "maThueBao";
		JsonObject bill = findBill(service, field, code);
		if (service.equals("dien") && bill == null) {
			bill = findBill("nuoc", field, code);
		}
		if (service.equals("vay") && bill != null && r.p("cmnd") != null && !r.p("cmnd").equals(str(bill, "cmnd"))) {
			bill = null;
		}
		if (bill == null && !service.equals("dien")) {
			return err(Store.NOT_FOUND, "Không tìm thấy hóa đơn của mã " + code + ".");
		}
		if (bill != null && !service.equals("dien") && bill.has("paid") && bill.get("paid").getAsBoolean()) {
			return err(61, "Mã thuê bao: " + code + "\nKhách hàng: " + str(bill, "tenKhachHang")
					+ "\nSố tiền nợ: 0 đ\nTrạng thái: Đã thanh toán");
		}
		int id = ++lookupCounter;
		JsonObject l = obj("id", id, "service", service, "code", code, "bill", bill, "user", r.p("user", ""),
				"kieuThanhToan", r.i("kieuThanhToan", 0));
		lookups.put(id, l);
		Wallet w = Store.wallet(r.p("user"));
		if (w != null) {
			Store.Message m = Store.message("", w.id, 13, "Tra cứu hóa đơn", "Kết quả tra cứu hóa đơn " + code);
			m.idShow = String.valueOf(id);
			push(m);
		}
		return ok("Đang tra cứu hóa đơn " + code + ".", id);
	}

	static Object lookupDetail(Req r, String idName) {
		int id = r.i(idName, -1);
		JsonObject l = lookups.get(id);
		if (l == null) {
			return err(Store.NOT_FOUND, "Không có yêu cầu tra cứu này.");
		}
		JsonObject bill = l.has("bill") && l.get("bill").isJsonObject() ? l.getAsJsonObject("bill") : null;
		String code = str(l, "code");
		if (str(l, "service").equals("dien")) {
			// 6: wrong code, 8: paid already, 7: bill found
			int state = bill == null ? 6 : bill.has("paid") && bill.get("paid").getAsBoolean() ? 8 : 7;
			int amount = bill == null ? 0 : bill.get("soTien").getAsInt();
			JsonObject detail = bill == null ? new JsonObject()
					: obj("tenKhachHang", str(bill, "tenKhachHang"), "diaChi", str(bill, "diaChi"),
							"kyThanhToan", str(bill, "kyThanhToan"), "maKhachHang", code, "maDienLuc", str(bill, "maDienLuc"),
							"maLoi", 0, "thongBaoLoi", "", "total", amount,
							"list", arr(obj("kyThanhToan", str(bill, "kyThanhToan"), "maHoaDon", str(bill, "maHoaDon"),
									"moTa", str(bill, "moTa"), "soTien", amount, "tienTe", "VND")));
			JsonObject o = obj("maGiaoDich", id, "kieuThanhToan", l.get("kieuThanhToan").getAsInt(), "maKhachHang", code,
					"amount", amount, "soTien", amount, "trangThai", state, "thongQua", state == 7 ? 1 : 0,
					"saoKe", "", "soDienThoaiXuLyThongTin", "", "vMApp", 6, "VMApp", 6, "moTa", detail.toString(),
					"tenKhachHang", str(detail, "tenKhachHang"), "diaChi", str(detail, "diaChi"),
					"kyThanhToan", str(detail, "kyThanhToan"), "list", detail.get("list"), "total", amount);
			return ok(o);
		}
		// the loan screen polls while trangThai is 1, the TV and Internet screens while it is 0
		boolean paid = bill.has("paid") && bill.get("paid").getAsBoolean();
		// the Internet screen re-reads result through its map text, which holds no spaces: the
		// name and id card number go only to the loan screen
		if (!str(l, "service").equals("vay")) {
			return ok(obj("maGiaoDich", String.valueOf(id), "maThueBao", code, "maHopDong", code,
					"maNhaCungCap", bill.has("maNhaCungCap") ? bill.get("maNhaCungCap").getAsInt() : 0,
					"soTien", paid ? 0 : bill.get("soTien").getAsLong(), "thoiGian", System.currentTimeMillis(),
					"trangThai", 1, "loaiGiaoDich", 0, "user", str(l, "user")));
		}
		return ok(obj("maGiaoDich", String.valueOf(id), "maThueBao", code, "maHopDong", code,
				"maNhaCungCap", bill.has("maNhaCungCap") ? bill.get("maNhaCungCap").getAsInt() : 0,
				"soTien", paid ? 0 : bill.get("soTien").getAsLong(), "thoiGian", System.currentTimeMillis(),
				"trangThai", str(l, "service").equals("vay") ? 0 : 1, "loaiGiaoDich", 0, "user", str(l, "user"), "tenKhachHang", str(bill, "tenKhachHang"),
				"cmnd", str(bill, "cmnd")));
	}

	static JsonArray arr(Object... items) {
		JsonArray a = new JsonArray();
		for (Object o : items) {
			a.add(StubServer.tree(o));
		}
		return a;
	}

	static Object payBill(Req r) {
		String code = r.any("maKhachHang", "maThueBao", "maHopDong");
		JsonObject bill = null;
		for (String s : new String[] { "dien", "nuoc", "internet", "truyenhinh", "vay", "didong" }) {
			for (String f : new String[] { "maKhachHang", "maThueBao", "maHopDong" }) {
				if (bill == null) {
					bill = findBill(s, f, code);
				}
			}
		}
		if (bill == null) {
			return err(Store.NOT_FOUND, "Không tìm thấy hóa đơn của mã " + code + ".");
		}
		if (bill.has("paid") && bill.get("paid").getAsBoolean()) {
			return err(Store.BAD_INPUT, "Hóa đơn " + code + " đã được thanh toán.");
		}
		double due = bill.get("soTien").getAsDouble();
		double amount = r.p("amount") != null ? r.d("amount") : r.d("soTien");
		if (str(bill, "service").equals("vay")) {
			if (amount <= 0 || amount > due) {
				return err(Store.BAD_INPUT, "Số tiền trả phải từ 1 đ đến " + Store.money(due) + ".");
			}
		} else if (Math.round(amount) != Math.round(due)) {
			return err(Store.BAD_INPUT, "Số tiền thanh toán phải là " + Store.money(due) + ".");
		}
		Object answer = pay(r, amount, type(str(bill, "service")), code, "Thanh toán hóa đơn " + name(str(bill, "service"))
				+ " " + code);
		if (isOk(answer)) {
			double left = due - amount;
			bill.addProperty("soTien", left);
			if (left <= 0) {
				bill.addProperty("paid", true);
			}
		}
		return answer;
	}

	static int type(String service) {
		switch (service) {
		case "dien":
			return 16;
		case "nuoc":
			return 29;
		case "truyenhinh":
			return 17;
		case "internet":
			return 18;
		case "vay":
			return 24;
		default:
			return 12;
		}
	}

	static String name(String service) {
		switch (service) {
		case "dien":
			return "tiền điện";
		case "nuoc":
			return "tiền nước";
		case "truyenhinh":
			return "truyền hình";
		case "internet":
			return "internet";
		case "vay":
			return "khoản vay";
		default:
			return "cước điện thoại";
		}
	}

	// ------------------------------------------------------------------ card QR products

	static JsonObject product(String code) {
		for (JsonElement e : Store.list("agentProducts")) {
			if (code != null && code.trim().equals(str(e.getAsJsonObject(), "maSo"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Object agentProduct(Req r) {
		JsonObject p = product(r.p("maSo"));
		if (p == null) {
			return err(Store.NOT_FOUND, "Mã sản phẩm không đúng.");
		}
		JsonObject o = p.deepCopy();
		o.addProperty("maGiaoDich", Store.nextId("DH"));
		return ok(o);
	}

	static Object payAgentProduct(Req r) {
		JsonObject p = null;
		for (JsonElement e : Store.list("agentProducts")) {
			JsonObject c = e.getAsJsonObject();
			// the card screen sends the agent code followed by the receiving wallet
			if (str(c, "maDaiLy").equals(r.p("maDonViThanhToan"))
					|| (str(c, "maDaiLy") + str(c, "tkNhanTien")).equals(r.p("maDonViThanhToan"))) {
				p = c;
			}
		}
		if (p == null) {
			return err(Store.NOT_FOUND, "Đơn vị thanh toán không đúng.");
		}
		Wallet to = Store.wallet(str(p, "tkNhanTien"));
		double amount = r.d("soTien");
		if (Math.round(amount) != Math.round(p.get("gia").getAsDouble())) {
			return err(Store.BAD_INPUT, "Số tiền phải là " + Store.money(p.get("gia").getAsDouble()) + ".");
		}
		JsonObject fixed = r.json;
		if (fixed != null && !fixed.has("user")) {
			fixed.addProperty("user", r.p("idViThanhToan"));
		}
		Object answer = pay(r, amount, 12, str(p, "tkNhanTien"), "Thanh toán " + r.p("tenSP", str(p, "ten")));
		if (isOk(answer) && to != null) {
			Store.record(to, amount, 0, 12, r.p("idViThanhToan"), "Nhận tiền bán " + str(p, "ten"));
		}
		return answer;
	}

	// ------------------------------------------------------------------ guest payments by card

	static Object createOrder(Req r) {
		double amount = r.d("soTien");
		if (amount <= 0) {
			return err(Store.BAD_INPUT, "Số tiền không hợp lệ.");
		}
		String id = Store.nextId("DH");
		orders.put(id, obj("maGiaoDich", id, "soTien", amount, "noiDung", r.p("noiDung", ""), "funcId",
				r.i("funcId", 0), "input", r.o("objectInputCuaDichVuCong"), "paid", false));
		return ok(obj("maGiaoDich", id, "soTien", amount));
	}

	/** Carries out a paid order or a card top-up; null when done, else the answer to give. */
	static JsonObject settle(JsonObject req) {
		String order = str(req, "maDonHangCynelin");
		double amount = req.get("soTienNap").getAsDouble();
		if (order != null && !order.isEmpty()) {
			JsonObject o = orders.get(order);
			if (o == null) {
				return err(Store.NOT_FOUND, "Không có đơn hàng " + order + ".");
			}
			o.addProperty("paid", true);
			JsonObject in = o.has("input") && o.get("input").isJsonObject() ? o.getAsJsonObject("input") : null;
			String code = in == null ? null : firstOf(in, "maKhachHang", "maThueBao", "maHopDong");
			if (code != null) {
				for (JsonElement e : Store.list("bills")) {
					JsonObject b = e.getAsJsonObject();
					if (code.equalsIgnoreCase(firstOf(b, "maKhachHang", "maThueBao", "maHopDong"))) {
						b.addProperty("paid", true);
						b.addProperty("soTien", 0);
					}
				}
			}
			return null;
		}
		Wallet w = Store.wallet(str(req, "viNap"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví nạp không tồn tại.");
		}
		Store.record(w, amount, 0, 8, "the " + str(req, "cardNumber"), "Nạp ví từ thẻ ngân hàng|" + AccountApi.nz(str(req, "selected_bank")));
		return null;
	}

	static String firstOf(JsonObject o, String... names) {
		for (String n : names) {
			String v = str(o, n);
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return null;
	}

	static JsonObject cardRequest(Req r) {
		JsonObject in = r.json == null ? new JsonObject() : r.json.deepCopy();
		if (!in.has("soTienNap")) {
			in.addProperty("soTienNap", 0);
		}
		String id = Store.nextId("NH");
		in.addProperty("id", id);
		cardRequests.put(id, in);
		return in;
	}

	static JsonObject checkCardAmount(Req r) {
		if (r.d("soTienNap") < 10000) {
			return err(Store.BAD_INPUT, "Số tiền nạp phải từ 10.000 đ.");
		}
		String wallet = r.any("viNap", "idViNap");
		String order = r.p("maDonHangCynelin");
		if ((order == null || order.isEmpty()) && Store.wallet(wallet) == null) {
			return err(Store.NO_WALLET, "Ví nạp không tồn tại.");
		}
		return null;
	}

	static Object cardRedirect(Req r) {
		JsonObject bad = checkCardAmount(r);
		if (bad != null) {
			return bad;
		}
		JsonObject in = cardRequest(r);
		return ok("https://bank.example/banknet/pay?id=" + str(in, "id"));
	}

	/** The bank's page for a redirect payment: opening it pays. */
	static Object cardRedirectPage(Req r) {
		JsonObject in = cardRequests.remove(r.p("id", ""));
		String text;
		if (in == null) {
			text = "Giao dịch không tồn tại hoặc đã xử lý.";
		} else {
			JsonObject bad = settle(in);
			text = bad == null ? "Thanh toán " + Store.money(in.get("soTienNap").getAsDouble()) + " thành công."
					: bad.get("msgContent").getAsString();
		}
		return new StubServer.Raw(("<html><body><h3>" + text + "</h3></body></html>").getBytes(
				java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}

	static Object cardDirect(Req r) {
		JsonObject bad = checkCardAmount(r);
		if (bad != null) {
			return bad;
		}
		String card = r.p("cardNumber", "").replaceAll("\\s", "");
		if (!card.matches("\\d{12,19}")) {
			return err(Store.BAD_INPUT, "Số thẻ không hợp lệ.");
		}
		JsonObject in = cardRequest(r);
		Store.issueOtp("card " + card.substring(card.length() - 4));
		in.addProperty("otpKey", "card " + card.substring(card.length() - 4));
		return ok("Ngân hàng đã gửi mã xác thực.", str(in, "id"));
	}

	static Object cardDirectConfirm(Req r) {
		JsonObject in = cardRequests.get(r.p("id", ""));
		if (in == null) {
			return err(Store.NOT_FOUND, "Giao dịch không tồn tại.");
		}
		if (!Store.useOtp(str(in, "otpKey"), r.p("otp"))) {
			return err(Store.WRONG_CODE, "Mã xác thực không đúng hoặc đã hết hạn.");
		}
		cardRequests.remove(str(in, "id"));
		JsonObject bad = settle(in);
		return bad != null ? bad : ok("Thanh toán " + Store.money(in.get("soTienNap").getAsDouble()) + " thành công.", str(in, "id"));
	}

	static int visaCounter = 500;
	static final Map<Integer, JsonObject> visas = new HashMap<>();

	/** 0 bad input, 14 unknown wallet, 44 under 20.000 đ, 59 card holder's details needed, 1 code sent. */
	static Object visa(Req r) {
		String wallet = r.p("idViNap");
		String order = r.p("maDonHangCynelin");
		if ((order == null || order.isEmpty()) && Store.wallet(wallet) == null) {
			return err(14, "Tài khoản ví nạp không tồn tại.");
		}
		if (r.d("soTienNap") < 20000) {
			return err(44, "Số tiền nạp phải lớn hơn 20.000 đ.");
		}
		String card = r.p("cardNumber", "").replaceAll("\\s", "");
		if (!card.matches("\\d{13,19}")) {
			return err(0, "Vui lòng kiểm tra lại thông tin nhập.");
		}
		if (r.p("idTheLuu") == null && (r.p("ten") == null || r.p("ten").isEmpty() || r.p("diaChi") == null
				|| r.p("diaChi").isEmpty())) {
			return err(59, "Xin nhập thông tin chủ thẻ.");
		}
		JsonObject in = r.json.deepCopy();
		in.addProperty("viNap", wallet);
		int stt = ++visaCounter;
		in.addProperty("STT", stt);
		in.addProperty("trangThai", 0);
		visas.put(stt, in);
		Store.issueOtp("card " + card.substring(card.length() - 4));
		in.addProperty("otpKey", "card " + card.substring(card.length() - 4));
		return ok("Ngân hàng đã gửi mã xác thực.", stt);
	}

	static Object visaConfirm(Req r) {
		JsonObject in = visas.get(r.i("STT", -1));
		if (in == null) {
			return err(Store.NOT_FOUND, "Giao dịch không tồn tại.");
		}
		if (in.get("trangThai").getAsInt() != 0) {
			return err(Store.BAD_INPUT, "Giao dịch đã xử lý.");
		}
		if (!Store.useOtp(str(in, "otpKey"), r.p("otp"))) {
			return err(Store.WRONG_CODE, "Mã xác thực không đúng hoặc đã hết hạn.");
		}
		JsonObject bad = settle(in);
		if (bad != null) {
			return bad;
		}
		in.addProperty("trangThai", 1);
		return ok("Nạp " + Store.money(in.get("soTienNap").getAsDouble()) + " thành công.", in.get("STT").getAsInt());
	}

	static Object visaCheck(Req r) {
		JsonObject in = visas.get(r.i("STT", -1));
		if (in == null) {
			return err(Store.NOT_FOUND, "Giao dịch không tồn tại.");
		}
		return ok(in.get("trangThai").getAsInt() == 1 ? "Giao dịch thành công." : "Giao dịch đang chờ xác thực.",
				obj("STT", in.get("STT").getAsInt(), "trangThai", in.get("trangThai").getAsInt(), "soTienNap",
						in.get("soTienNap").getAsDouble()));
	}

	// ------------------------------------------------------------------ air

	static Object searchFlights(Req r) {
		String from = r.p("maSanBayDi", ""), to = r.p("maSanBayDen", "");
		int people = r.i("slNguoiLon", 0) + r.i("slTreEm", 0);
		if (r.i("slNguoiLon", 0) < 1) {
			return err(Store.BAD_INPUT, "Phải có ít nhất một người lớn.");
		}
		JsonArray go = flights(from, to, r.p("thoiGianDi"), people);
		JsonArray back = r.p("thoiGianVe", "").isEmpty() ? new JsonArray() : flights(to, from, r.p("thoiGianVe"), people);
		if (go.size() == 0) {
			return err(Store.NOT_FOUND, "Không có chuyến bay từ " + from + " đến " + to + " ngày " + r.p("thoiGianDi") + ".");
		}
		return ok(obj("dsDi", go, "dsVe", back));
	}

	/**
	 * An airport place's board (rest: <place id>/Arrival|Departure/<offset>/<count>): today's
	 * flights to or from the place's airportCode, {is_more, airports: [{aircraftRegistration,
	 * aircraftType, airlines, sta, std, eta, etd ("MM-dd-yyyy HH:mm:ss"), from_, to_, arrDep, placeId}]}.
	 */
	static Object placeFlights(Req r) {
		String[] parts = r.rest.split("/");
		String code = null;
		for (JsonElement e : Store.list("places")) {
			if (parts[0].equals(str(e.getAsJsonObject(), "placeId"))) {
				code = str(e.getAsJsonObject(), "airportCode");
			}
		}
		boolean arrival = parts.length > 1 && parts[1].equals("Arrival");
		int offset = 0, count = 200;
		try {
			offset = Integer.parseInt(parts[2]);
			count = Integer.parseInt(parts[3]);
		} catch (Exception e) {
		}
		String day = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
		JsonArray airports = new JsonArray();
		int n = 0;
		for (JsonElement e : Store.list("flights")) {
			JsonObject f = e.getAsJsonObject();
			if (code != null && code.equals(str(f, arrival ? "maSanBayDen" : "maSanBayDi")) && n++ >= offset && airports.size() < count) {
				String sta = day + " " + str(f, "gioDen") + ":00", std = day + " " + str(f, "gioBay") + ":00";
				airports.add(obj("aircraftRegistration", str(f, "maChuyenBay"), "aircraftType", str(f, "aircraftType"), "airlines",
						str(f, "airlines"), "sta", sta, "std", std, "eta", sta, "etd", std, "from_", str(f, "maSanBayDi"), "to_",
						str(f, "maSanBayDen"), "arrDep", arrival ? "Arrival" : "Departure", "placeId", parts[0], "status", "Đúng giờ"));
			}
		}
		return obj("is_more", n > offset + airports.size(), "airports", airports);
	}

	static JsonArray flights(String from, String to, String day, int people) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("flights")) {
			JsonObject f = e.getAsJsonObject();
			if (from.equals(str(f, "maSanBayDi")) && to.equals(str(f, "maSanBayDen"))
					&& f.get("soCho").getAsInt() >= people) {
				JsonObject o = f.deepCopy();
				o.addProperty("thoiGian", day);
				o.addProperty("thoiGianCapNhat", System.currentTimeMillis());
				out.add(o);
			}
		}
		return out;
	}

	static JsonObject flight(String code) {
		for (JsonElement e : Store.list("flights")) {
			if (str(e.getAsJsonObject(), "maChuyenBay").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 0 when every passenger of the list has a name, else the state for a wrong passenger. */
	static int passengers(JsonObject in, String list, int wrongState) {
		if (!in.has(list) || !in.get(list).isJsonArray()) {
			return 0;
		}
		for (JsonElement e : in.getAsJsonArray(list)) {
			String name = str(e.getAsJsonObject(), "ten");
			if (name == null || name.trim().isEmpty()) {
				return wrongState;
			}
		}
		return 0;
	}

	static Object bookFlights(Req r) {
		JsonObject in = r.json == null ? new JsonObject() : r.json;
		StringBuilder ids = new StringBuilder();
		double total = 0;
		JsonObject[] legs = new JsonObject[2];
		for (int leg = 1; leg <= 2; leg++) {
			String code = str(in, "maChuyenBay" + leg);
			if (code == null || code.isEmpty()) {
				continue;
			}
			JsonObject f = flight(code);
			if (f == null) {
				return err(Store.NOT_FOUND, "Không có chuyến bay " + code + ".");
			}
			int adults = in.has("dsNguoiLon" + leg) ? in.getAsJsonArray("dsNguoiLon" + leg).size() : 0;
			int children = in.has("dsTreEm" + leg) ? in.getAsJsonArray("dsTreEm" + leg).size() : 0;
			// soTien is the total the user was shown, its per-person fee (fee) included
			double price = r.d("soTien" + leg);
			if (adults < 1 || price < f.get("gia").getAsDouble() * (adults + children) * 0.5) {
				return err(Store.BAD_INPUT, "Thông tin đặt chuyến " + code + " không hợp lệ.");
			}
			int state = passengers(in, "dsNguoiLon" + leg, 5);
			if (state == 0) state = passengers(in, "dsTreEm" + leg, 6);
			if (state == 0) state = passengers(in, "dsEmBe" + leg, 7);
			if (state == 0) state = f.get("soCho").getAsInt() < adults + children ? 2 : 1;
			legs[leg - 1] = obj("id", Store.nextId("VMB"), "maChuyenBay", code, "trangThai", state,
					"soTien", state == 1 ? price : 0, "adults", adults + children);
			total += state == 1 ? price : 0;
		}
		if (legs[0] == null) {
			return err(Store.BAD_INPUT, "Chưa chọn chuyến bay.");
		}
		Object answer = total > 0 ? pay(r, total, 30, str(in, "maChuyenBay1"), "Đặt vé máy bay " + str(in, "maChuyenBay1")
				+ (legs[1] != null ? " và " + str(in, "maChuyenBay2") : "")) : null;
		if (answer != null && !isOk(answer)) {
			return answer;
		}
		for (JsonObject b : legs) {
			if (b != null) {
				if (b.get("trangThai").getAsInt() == 1) {
					JsonObject f = flight(str(b, "maChuyenBay"));
					f.addProperty("soCho", f.get("soCho").getAsInt() - b.get("adults").getAsInt());
					b.addProperty("maDatCho", Store.digits(6));
				}
				flightBookings.put(str(b, "id"), b);
				ids.append(ids.length() > 0 ? ";" : "").append(str(b, "id"));
			}
		}
		return ok("Đã gửi yêu cầu đặt vé.", ids.toString());
	}

	static Object flightStatus(Req r) {
		JsonObject b = flightBookings.get(r.p("id", ""));
		if (b == null) {
			return err(Store.NOT_FOUND, "Không có yêu cầu đặt vé này.");
		}
		return ok(obj("id", str(b, "id"), "maChuyenBay", str(b, "maChuyenBay"), "maDatCho", str(b, "maDatCho"),
				"trangThai", b.get("trangThai").getAsInt(), "moTaThayDoi", "", "soTienPhaiThanhToan",
				b.get("soTien").getAsDouble()));
	}

	static Object flightPriceUp(Req r) {
		JsonObject b = flightBookings.get(r.p("idDat", ""));
		if (b == null || b.get("trangThai").getAsInt() != 30) {
			return err(Store.NOT_FOUND, "Không có yêu cầu đặt vé chờ xác nhận giá.");
		}
		Object answer = pay(r, b.get("soTien").getAsDouble(), 30, str(b, "maChuyenBay"), "Đặt vé máy bay "
				+ str(b, "maChuyenBay"));
		if (isOk(answer)) {
			b.addProperty("trangThai", 1);
		}
		return answer;
	}

	// ------------------------------------------------------------------ bus

	static Object busTrips(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("busTrips")) {
			JsonObject t = e.getAsJsonObject();
			if (same(str(t, "tinhDi"), r.p("tinhDi")) && same(str(t, "tinhDen"), r.p("tinhDen"))) {
				JsonObject o = t.deepCopy();
				java.util.Set<String> taken = busSeats.getOrDefault(str(t, "idChuyenDi") + "|" + r.p("thoiGian"),
						new java.util.HashSet<>());
				o.addProperty("soGheTrong", o.get("soGheTrong").getAsInt() - taken.size());
				o.addProperty("thoiGianChuyenDi", r.p("thoiGian", "") + " " + str(t, "gioDi"));
				out.add(o);
			}
		}
		if (out.size() == 0) {
			return err(Store.NOT_FOUND, "Không có chuyến xe từ " + r.p("tinhDi") + " đến " + r.p("tinhDen") + ".");
		}
		return ok(out);
	}

	static boolean same(String a, String b) {
		return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
	}

	static Object busSeats(Req r) {
		JsonObject trip = null;
		for (JsonElement e : Store.list("busTrips")) {
			if (str(e.getAsJsonObject(), "idChuyenDi").equals(r.p("idChuyenDi"))) {
				trip = e.getAsJsonObject();
			}
		}
		if (trip == null) {
			return err(Store.NOT_FOUND, "Không có chuyến xe này.");
		}
		java.util.Set<String> taken = busSeats.getOrDefault(str(trip, "idChuyenDi") + "|" + r.p("thoiGian"),
				new java.util.HashSet<>());
		JsonArray seats = new JsonArray();
		int n = trip.get("soGheTrong").getAsInt();
		for (int i = 1; i <= n; i++) {
			String id = "G" + i;
			seats.add(obj("stt", String.valueOf(i), "floor", "1", "id", id, "name", "A" + i, "colindex",
					String.valueOf((i - 1) % 4), "rowIndex", String.valueOf((i - 1) / 4), "status", taken.contains(id) ? "1" : "0",
					"type", "1"));
		}
		JsonArray stops = arr(obj("dataPointType", 0, "dataUnfixedPoint", 0, "dataPickupIndex", "0", "indexTranfer", 0,
				"tranfer_ID", "0", "time", str(trip, "gioDi"), "location", str(trip, "diemBatDat"), "address",
				str(trip, "diemBatDat"), "note", ""));
		JsonArray ends = arr(obj("dataPointType", 1, "dataUnfixedPoint", 0, "dataPickupIndex", "0", "indexTranfer", 0,
				"tranfer_ID", "0", "time", "", "location", str(trip, "diemKetThuc"), "address", str(trip, "diemKetThuc"),
				"note", ""));
		return ok(obj("idChuyenDi", str(trip, "idChuyenDi"), "maxVe", 5, "linkDatVe", "", "tinhDi", r.p("tinhDi"),
				"tinhDen", r.p("tinhDen"), "thoiGian", r.p("thoiGian"), "thonTinDiemDiDen", obj("listDiaDiemDon", stops,
						"listDiemTraKhach", ends, "listDiemTrungChuyenDi", new JsonArray(), "gheVeXeReList", seats)));
	}

	static Object busBook(Req r) {
		JsonObject trip = null;
		for (JsonElement e : Store.list("busTrips")) {
			if (str(e.getAsJsonObject(), "idChuyenDi").equals(r.p("idChuyenDi"))) {
				trip = e.getAsJsonObject();
			}
		}
		if (trip == null) {
			return err(Store.NOT_FOUND, "Không có chuyến xe này.");
		}
		String key = str(trip, "idChuyenDi") + "|" + r.p("thoiGian");
		java.util.Set<String> taken = busSeats.computeIfAbsent(key, k -> new java.util.HashSet<>());
		String[] seats = r.any("dsGhe", "dsCho", "idGhe", "").split("[,;]");
		int n = 0;
		for (String s : seats) {
			if (!s.trim().isEmpty()) {
				if (taken.contains(s.trim())) {
					return err(Store.BAD_INPUT, "Ghế " + s.trim() + " đã có người đặt.");
				}
				n++;
			}
		}
		if (n == 0) {
			return err(Store.BAD_INPUT, "Chưa chọn ghế.");
		}
		double price = Double.parseDouble(str(trip, "giaThapNhat").replaceAll("\\D", "")) * n;
		Object answer = pay(r, price, 31, str(trip, "tenNhaXe"), "Đặt " + n + " vé xe " + str(trip, "tenNhaXe"));
		if (isOk(answer)) {
			for (String s : seats) {
				if (!s.trim().isEmpty()) {
					taken.add(s.trim());
				}
			}
		}
		return answer;
	}

	static String today() {
		return DAY.format(new Date());
	}
}
