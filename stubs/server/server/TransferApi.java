package server;

import static server.AccountApi.auth;
import static server.AccountApi.payer;
import static server.AccountApi.session;
import static server.AccountApi.str;
import static server.PaymentApi.check;
import static server.PaymentApi.isOk;
import static server.PaymentApi.pay;
import static server.StubServer.err;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.StubServer.Req;
import server.Store.Txn;
import server.Store.Wallet;

/**
 * Transfer endpoints of the server stand-in: wallet to wallet (and to a phone with no wallet yet),
 * to bank accounts and cards, to ID cards, ATM cash codes, cash to the door, loans asked, gifts,
 * savings, statements, business approvals, linked bank accounts, saved accounts and bill reminders.
 * A transfer between wallets takes from one and gives to the other.
 */
class TransferApi {
	static final String S = "/vmbank/services/";
	/** Money sent to phones with no wallet yet, paid when the wallet is made. */
	static final List<JsonObject> waiting = new ArrayList<>();
	static final Map<String, JsonObject> loans = new HashMap<>();
	static final Map<String, JsonObject> savings = new HashMap<>();
	/** Saved accounts (as the app sends them), by id. */
	static final Map<String, JsonObject> saved = new HashMap<>();
	static final Map<String, JsonObject> linked = new HashMap<>();
	static final Map<String, JsonObject> linkedTopUps = new HashMap<>();
	static final Map<String, JsonObject> reminders = new HashMap<>();
	/** Business transactions waiting for approval, in the order made (data.json's approvals first). */
	static final Map<String, JsonObject> approvals = new java.util.LinkedHashMap<>();

	static void register() {
		route(S + "account/transactionMoney", r -> toWallet(r, "transactionMoney"));
		route(S + "account/transactionMoney1", r -> toWallet(r, "transactionMoney1"));
		route(S + "account/confirmTransactionMoneyToAccNotExist", TransferApi::toNewPhone);
		route(S + "autoBank/transactionToBank", TransferApi::toBank);
		route(S + "autoBank/transactionViaCardNumber", TransferApi::toCard);
		route(S + "admin/traCuuTaiKhoanNganHang", TransferApi::bankAccountName);
		route(S + "chuyenTienCMND/chuyenTien", r -> pay(r, r.d("soTien"), 27, r.p("cmnd"), "Chuyển "
				+ Store.money(r.d("soTien")) + " tới CMND " + r.p("cmnd", "") + " (" + r.p("tenNguoiHuongThu", "") + ")"));
		route(S + "NhanTienBangDiDong/NhanTienBangDiDong", TransferApi::atmCode);
		route(S + "bankPlus/chuyenTienMat", r -> pay(r, r.d("soTien"), 7, r.p("cellphoneNumber"), "Chuyển "
				+ Store.money(r.d("soTien")) + " tiền mặt tới " + r.p("tenNguoiThuHuong", "") + ", " + r.p("diaChi", "")));
		route(S + "loan/loanRequest", TransferApi::loanRequest);
		route(S + "loan/getLoanById", TransferApi::loan);
		route(S + "icon/admGetIcon", TransferApi::giftIcons);
		route(S + "icon/getIconById", TransferApi::giftIcon);
		route(S + "gift/createGift", r -> gift(r, false));
		route(S + "promotion/createPromotion", r -> gift(r, true));
		route(S + "promotion/editStatusPromotion", TransferApi::usePromotion);
		route(S + "gift/getListGift", r -> giftStatement(r, 25));
		route(S + "promotion/getListPromotion", r -> giftStatement(r, 32));
		route(S + "account/inquiry1", TransferApi::statement);
		route(S + "account/sendInquiryToEmail", TransferApi::statementByMail);
		route(S + "banknet/layDanhSachTheSaoKe", TransferApi::statementCards);
		route(S + "banknet/layDanhSachSaoKeThe", TransferApi::cardStatement);
		route(S + "tietKiem/getLaiSuatForMobile", r -> ok(Store.object("savingsRates")));
		route(S + "tietKiem/guiTietKiem", TransferApi::deposit);
		route(S + "tietKiem/danhSachSoTietKiem", TransferApi::deposits);
		route(S + "tietKiem/chiTietSoTietKiem", r -> depositDetail(r, "maGiaoDich"));
		route(S + "tietKiem/chiTietSoTietKiemTheoSoSo", r -> depositDetail(r, "soSoTietKiem"));
		route(S + "tietKiem/rutSoTietKiem", TransferApi::withdrawDeposit);
		route(S + "company/danhSachGiaoDich", TransferApi::approvalList);
		route(S + "company/chiTietGiaoDich", TransferApi::approvalDetail);
		route(S + "company/duyetGiaoDich", r -> approve(r, true));
		route(S + "company/huyGiaoDich", r -> approve(r, false));
		route(S + "company/lapGiaoDichTheoLo", TransferApi::batch);
		route(S + "lienKetTK/getDanhSach", TransferApi::linkedList);
		route(S + "lienKetTK/dangKy", r -> linkedChange(r, "dangKy"));
		route(S + "lienKetTK/edit", r -> linkedChange(r, "edit"));
		route(S + "lienKetTK/huy", r -> linkedChange(r, "huy"));
		route(S + "lienKetTK/check", TransferApi::linkedCheck);
		route(S + "lienKetTK/napTien", TransferApi::linkedTopUp);
		route(S + "lienKetTK/checkTrangThai", TransferApi::linkedTopUpState);
		route(S + "lienKetTK/maXacThuc", TransferApi::linkedTopUpCode);
		route(S + "lienKetTK/huyYeuCauNapTien", TransferApi::linkedTopUpCancel);
		route(S + "lienKetTK/chuyenTienTuTKDenTK", r -> pay(r, r.d("soTien"), 2, r.p("soTaiKhoan"), "Chuyển "
				+ Store.money(r.d("soTien")) + " tới tài khoản " + r.p("soTaiKhoan", "") + " (" + r.p("tenChuTaiKhoan", "") + ")"));
		route(S + "account/addAccUsed", TransferApi::addSaved);
		route(S + "account/searchAccUsed", TransferApi::searchSaved);
		route(S + "account/deleteAccUsed", TransferApi::deleteSaved);
		route(S + "thongBaoThanhToanHoaDon/reg", r -> reminder(r, true));
		route(S + "thongBaoThanhToanHoaDon/reject", r -> reminder(r, false));
		route(S + "thongBaoThanhToanHoaDon/getDanhSach", TransferApi::reminders);
		route(S + "thongBaoThanhToanHoaDon/getChiTiet", TransferApi::reminderDetail);
		// batches waiting from the start: made now, a day to approve; their items as an object in data.json
		for (JsonElement e : Store.list("approvals")) {
			JsonObject a = e.getAsJsonObject().deepCopy();
			a.addProperty("thoiGianLap", System.currentTimeMillis());
			a.addProperty("thoiGianHetHan", System.currentTimeMillis() + 24L * 3600 * 1000);
			a.addProperty("fullInput", a.get("fullInput").toString());
			approvals.put(str(a, "maGiaoDich"), a);
		}
	}

	// ------------------------------------------------------------------ wallet to wallet

	/** Moves money between wallets: 14 when the receiver has no wallet (the app then asks to send anyway). */
	static Object toWallet(Req r, String field) {
		JsonObject in = r.input(field);
		r.json = in;
		Wallet from = Store.wallet(firstNonEmpty(str(in, "companyCode"), str(in, "fromAcc")));
		if (from == null) {
			return err(Store.NO_WALLET, "Ví chuyển không tồn tại.");
		}
		JsonObject no = session(r, from);
		if (no != null) {
			return no;
		}
		String toId = Store.phone(str(in, "toAcc"));
		Wallet to = Store.wallet(toId);
		double amount = in.has("amount") ? in.get("amount").getAsDouble() : 0;
		if (to == from) {
			return err(Store.BAD_INPUT, "Không chuyển tiền cho chính ví của mình.");
		}
		if (!from.companyCode.isEmpty() && !AccountApi.nz(str(in, "companyCode")).isEmpty()) {
			return holdForApproval(r, in, from, to, amount);
		}
		JsonObject bad = auth(r, from);
		if (bad == null) {
			bad = check(from, amount);
		}
		if (bad != null) {
			return bad;
		}
		String desc = AccountApi.nz(str(in, "transDesc"));
		if (to == null) {
			if (toId == null || !toId.matches("\\d{10,11}")) {
				return err(Store.BAD_INPUT, "Số ví nhận không hợp lệ.");
			}
			// held until the sender confirms (confirmTransactionMoneyToAccNotExist)
			waiting.add(obj("fromAcc", from.id, "toAcc", toId, "amount", amount, "transDesc", desc, "confirmed", false));
			return err(14, "Số " + toId + " chưa có ví. Bạn có muốn chuyển tiền cho số này? Tiền sẽ được chuyển khi số này đăng ký ví.");
		}
		Txn t = move(from, to, amount, 1, desc);
		return ok("Chuyển " + Store.money(amount) + " tới ví " + to.id + " (" + to.name + ") thành công. Mã giao dịch "
				+ t.id + ". Số dư ví: " + Store.money(from.balance) + ".", t.id);
	}

	/** Answer code of a business staff's transfer held for approval; the app shows its msgContent. */
	static final int WAITING_APPROVAL = 9;

	/**
	 * A business staff's transfer to a wallet (funcId 1): checked with the staff's code, then held
	 * until an approver of the company approves it (company/duyetGiaoDich moves the money).
	 */
	static Object holdForApproval(Req r, JsonObject in, Wallet company, Wallet to, double amount) {
		String staff = Store.phone(str(in, "fromAcc"));
		if (staff == null || !company.staff.contains(staff)) {
			return err(Store.NO_WALLET, "Ví " + str(in, "fromAcc") + " không thuộc doanh nghiệp " + company.companyCode + ".");
		}
		if (to == null) {
			return err(Store.NO_WALLET, "Ví nhận " + str(in, "toAcc") + " không tồn tại.");
		}
		JsonObject bad = Store.useOtp(staff, r.any("OtpConfirm", "otpConfirm")) ? null : auth(r, company);
		if (bad == null) {
			bad = check(company, amount);
		}
		if (bad != null) {
			return bad;
		}
		JsonObject held = in.deepCopy();
		held.remove("token");
		held.remove("OtpConfirm");
		held.remove("otpConfirm");
		long now = System.currentTimeMillis();
		held.addProperty("transTime", now);
		String id = Store.nextId("DG");
		Wallet maker = Store.wallet(staff);
		approvals.put(id, obj("maGiaoDich", id, "companyCode", company.companyCode, "userLap", staff, "nameLap",
				maker != null ? maker.name : staff, "thoiGianLap", now, "thoiGianHetHan", now + 24L * 3600 * 1000,
				"trangThai", 1, "funcId", 1, "noiDungHienThi", "Chuyển " + Store.money(amount) + " tới ví " + to.id,
				"fullInput", held.toString(), "soTien", (long) amount, "fee", 0));
		return err(WAITING_APPROVAL, "Đã lập giao dịch " + id + ": chuyển " + Store.money(amount) + " tới ví " + to.id
				+ ", chờ duyệt.");
	}

	static Txn move(Wallet from, Wallet to, double amount, int type, String desc) {
		Txn t = Store.record(from, -amount, 0, type, to.id, desc);
		Store.record(to, amount, 0, type, from.id, desc);
		Store.message(from.id, to.id, 1, "Nhận tiền", "Bạn nhận " + Store.money(amount) + " từ ví " + from.id
				+ (desc.isEmpty() ? "" : ": " + desc) + ". Số dư: " + Store.money(to.balance) + ".");
		return t;
	}

	static Object toNewPhone(Req r) {
		String from = r.p("fromAcc"), to = Store.phone(r.p("toAcc"));
		for (JsonObject w : waiting) {
			if (str(w, "fromAcc").equals(from) && str(w, "toAcc").equals(to) && !w.get("confirmed").getAsBoolean()) {
				Wallet f = Store.wallet(from);
				double amount = w.get("amount").getAsDouble();
				JsonObject bad = check(f, amount);
				if (bad != null) {
					return bad;
				}
				Store.record(f, -amount, 0, 1, to, "Chuyển tiền tới số chưa có ví " + to);
				w.addProperty("confirmed", true);
				return ok("Đã chuyển " + Store.money(amount) + " tới số " + to + ". Tiền sẽ vào ví khi số này đăng ký ví.", null);
			}
		}
		return err(Store.NOT_FOUND, "Không có giao dịch chờ xác nhận tới số " + to + ".");
	}

	/** Gives the held transfers to a wallet made now (called after sign-up). */
	static void payWaiting(Wallet w) {
		for (Iterator<JsonObject> it = waiting.iterator(); it.hasNext();) {
			JsonObject t = it.next();
			if (str(t, "toAcc").equals(w.id) && t.get("confirmed").getAsBoolean()) {
				Store.record(w, t.get("amount").getAsDouble(), 0, 1, str(t, "fromAcc"), str(t, "transDesc"));
				it.remove();
			}
		}
	}

	static String firstNonEmpty(String... s) {
		for (String v : s) {
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ banks, cards, cash

	static JsonObject bankAccount(String bank, String number) {
		for (JsonElement e : Store.list("bankAccounts")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "soTaiKhoan").equals(number) && (bank == null || bank.isEmpty() || bank.equalsIgnoreCase(str(a, "maNganHang")))) {
				return a;
			}
		}
		return null;
	}

	static Object bankAccountName(Req r) {
		JsonObject a = bankAccount(r.p("maNganHang"), r.p("soTaiKhoan", ""));
		return a == null ? err(Store.NOT_FOUND, "Không tìm thấy tài khoản " + r.p("soTaiKhoan", "") + ".")
				: ok(str(a, "tenChuTaiKhoan"));
	}

	static Object toBank(Req r) {
		// the withdrawal to a saved account names its bank by the numeric code that the entry holds
		JsonObject a = bankAccount(FinanceApi.bankByCode(r.p("bankCode")), r.p("bankNumber", ""));
		if (a == null) {
			return err(14, "Tài khoản nhận " + r.p("bankNumber", "") + " không tồn tại.");
		}
		String name = r.p("nameBenefit", "");
		if (!name.isEmpty() && !name.equalsIgnoreCase(str(a, "tenChuTaiKhoan"))) {
			return err(Store.BAD_INPUT, "Tên chủ tài khoản không khớp (" + str(a, "tenChuTaiKhoan") + ").");
		}
		return pay(r, r.d("amount"), 2, r.p("bankNumber"), "Chuyển " + Store.money(r.d("amount")) + " tới tài khoản "
				+ r.p("bankNumber") + " (" + str(a, "tenChuTaiKhoan") + ", " + str(a, "maNganHang") + ")");
	}

	static Object toCard(Req r) {
		String card = r.p("cardNumber", "").replaceAll("\\s", "");
		if (!card.matches("\\d{12,19}")) {
			return err(Store.BAD_INPUT, "Số thẻ không hợp lệ.");
		}
		return pay(r, r.d("amount"), 3, card, "Chuyển " + Store.money(r.d("amount")) + " tới thẻ " + card + " ("
				+ r.p("nameBenefit", "") + ")");
	}

	static Object atmCode(Req r) {
		double amount = r.d("soTien");
		if (amount % 50000 != 0) {
			return err(Store.BAD_INPUT, "Số tiền rút tại ATM phải là bội số của 50.000 đ.");
		}
		Object answer = pay(r, amount, 26, r.p("soDienThoai"), "Tạo mã rút tiền ATM " + Store.money(amount)
				+ " cho số " + r.p("soDienThoai", ""));
		if (isOk(answer)) {
			String code = Store.digits(6);
			System.out.println("ATM code for " + r.p("soDienThoai", "") + ": " + code);
			JsonObject a = (JsonObject) answer;
			a.addProperty("msgContent", a.get("msgContent").getAsString() + " Mã rút tiền đã được gửi tới số "
					+ r.p("soDienThoai", "") + ".");
		}
		return answer;
	}

	// ------------------------------------------------------------------ loans and gifts

	static Object loanRequest(Req r) {
		Wallet from = Store.wallet(r.p("fromAcc")), to = Store.wallet(r.p("toAcc"));
		if (from == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		if (to == null) {
			return err(14, "Ví " + r.p("toAcc", "") + " không tồn tại.");
		}
		JsonObject no = session(r, from);
		if (no == null) {
			no = auth(r, from);
		}
		if (no != null) {
			return no;
		}
		double amount = r.d("amount");
		if (amount <= 0) {
			return err(Store.BAD_INPUT, "Số tiền không hợp lệ.");
		}
		String id = Store.nextId("MT");
		loans.put(id, obj("id", id, "fromAcc", from.id, "toAcc", to.id, "amount", amount, "message", r.p("message", "")));
		Store.Message m = Store.message(from.id, to.id, 1, "Hỏi mượn tiền", from.name + " (" + from.id + ") muốn mượn "
				+ Store.money(amount) + ". " + r.p("message", ""));
		m.idShow = id;
		m.typeShow = 1;
		m.statusShow = -1;
		return ok("Đã gửi yêu cầu mượn " + Store.money(amount) + " tới ví " + to.id + ".", id);
	}

	static Object loan(Req r) {
		JsonObject l = loans.get(r.p("id", ""));
		return l == null ? err(Store.NOT_FOUND, "Không có yêu cầu mượn tiền này.") : ok(l);
	}

	static Object giftIcons(Req r) {
		int type = r.i("type", -1), offset = r.i("offset", 0), limit = r.i("limit", 100);
		JsonArray out = new JsonArray();
		int n = 0;
		for (JsonElement e : Store.list("giftIcons")) {
			if (type < 0 || e.getAsJsonObject().get("type").getAsInt() == type) {
				if (n++ >= offset && out.size() < limit) {
					out.add(e);
				}
			}
		}
		return ok(obj("list", out, "total", n));
	}

	static Object giftIcon(Req r) {
		for (JsonElement e : Store.list("giftIcons")) {
			if (str(e.getAsJsonObject(), "id").equals(r.p("id"))) {
				return ok(e);
			}
		}
		return err(Store.NOT_FOUND, "Không có mẫu quà này.");
	}

	/** A gift moves money at once; a promotion gift is kept as the receiver's promotion credit. */
	static Object gift(Req r, boolean promotion) {
		Wallet from = Store.wallet(r.p("fromAcc")), to = Store.wallet(r.p("toAcc"));
		if (from == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		if (to == null) {
			return err(14, "Ví nhận " + r.p("toAcc", "") + " không tồn tại.");
		}
		JsonObject no = session(r, from);
		if (no == null) {
			no = auth(r, from);
		}
		double amount = r.d("amount");
		if (no == null) {
			no = check(from, amount);
		}
		if (no != null) {
			return no;
		}
		String name = r.p("giftName", "Quà tặng");
		Txn t;
		if (promotion) {
			t = Store.record(from, -amount, 0, 32, to.id, "Tặng khuyến mãi: " + name);
			to.promotionTotal += amount;
		} else {
			t = Store.record(from, -amount, 0, 25, to.id, "Tặng quà: " + name);
			Store.record(to, amount, 0, 25, from.id, "Nhận quà: " + name);
		}
		t.content = t.content + "|" + r.i("idIcon", 0);
		Store.message(from.id, to.id, 1, name, from.name + " tặng bạn " + Store.money(amount) + ". " + r.p("message", ""));
		return ok("Tặng " + Store.money(amount) + " cho ví " + to.id + " thành công. Số dư ví: " + Store.money(from.balance) + ".", t.id);
	}

	static Object usePromotion(Req r) {
		Wallet w = Store.wallet(r.p("idOwner"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(w, r.p("secssion"));
		if (no != null) {
			return no;
		}
		if (r.i("status", 0) == 1 && w.promotionTotal > 0) {
			Store.record(w, w.promotionTotal, 0, 32, "", "Dùng tiền khuyến mãi");
			w.promotionTotal = 0;
		}
		return ok("Đã cập nhật.", obj("amount", w.balance, "promotionTotal", w.promotionTotal));
	}

	static Object giftStatement(Req r, int type) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonArray list = new JsonArray();
		for (Txn t : Store.statement(w.id, r.p("fromDate") == null ? 0 : (long) r.d("fromDate"),
				r.p("toDate") == null || r.d("toDate") == 0 ? Long.MAX_VALUE : (long) r.d("toDate"))) {
			if (t.type == type) {
				String[] c = t.content.split("\\|");
				list.add(obj("id", t.id, "fromAcc", t.amount < 0 ? w.id : t.other, "toAcc", t.amount < 0 ? t.other : w.id,
						"transDesc", c[0], "amount", String.valueOf((long) Math.abs(t.amount)), "transTime", t.time,
						"timeAction", t.time, "type", t.type, "idIcon", c.length > 1 ? Integer.parseInt(c[1]) : 0,
						"giftName", c[0], "feeAmount", t.fee));
			}
		}
		return ok(obj("total", list.size(), "promotionTotal", w.promotionTotal, "promotionStatus", w.promotionTotal > 0,
				"username", w.id, "userbalance", String.valueOf((long) w.balance), "transactionList", page(list, r)));
	}

	static JsonArray page(JsonArray all, Req r) {
		int start = r.i("start", 0), limit = r.i("limit", 100);
		JsonArray out = new JsonArray();
		for (int i = start; i < all.size() && out.size() < limit; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	// ------------------------------------------------------------------ statement

	static Object statement(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(r, w);
		if (no != null) {
			return no;
		}
		long from = (long) r.d("fromDate"), to = r.d("toDate") == 0 ? Long.MAX_VALUE : (long) r.d("toDate");
		JsonArray list = new JsonArray();
		for (Txn t : Store.statement(w.id, from, to)) {
			boolean out = t.amount < 0;
			Wallet other = Store.wallet(t.other);
			list.add(obj("fromAcc", out ? w.id : t.other, "toAcc", out ? t.other : w.id, "amount",
					String.valueOf((long) Math.abs(t.amount)), "transTime", String.valueOf(t.time), "transDesc",
					t.content.split("\\|")[0], "feeAmount", t.fee, "nameBenefit", other != null ? other.name : t.other,
					"bankAcc", "", "bankShortName", "", "nameUsed", other != null ? other.nameAlias : "",
					"totalAmount", Math.abs(t.amount), "totalAmountToAcc", Math.abs(t.amount), "totalPromotion", 0,
					"totalPromotionToAcc", 0, "type", t.type, "giftName", "", "VMApp", 6));
		}
		return ok(obj("total", list.size(), "userbalance", String.valueOf((long) w.balance), "promotionTotal",
				w.promotionTotal, "transactionList", page(list, r)));
	}

	/** The card number of a top-up from a bank card ("the CARD"), else "". */
	static String card(Txn t) {
		return t.other == null || !t.other.startsWith("the ") ? "" : t.other.substring(4).replaceAll("\\s", "");
	}

	/** The bank cards that topped the wallet up (PaymentApi.settle writes "the CARD" and "...|BANK"). */
	static Object statementCards(Req r) {
		Wallet w = Store.wallet(r.p("idVi"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(r, w);
		if (no != null) {
			return no;
		}
		JsonArray out = new JsonArray();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (Txn t : Store.statement(w.id, 0, Long.MAX_VALUE)) {
			String card = card(t);
			if (card.matches("\\d{12,19}") && seen.add(card)) {
				String[] c = t.content.split("\\|");
				out.add(obj("id", card, "cardNumber", card, "tenNganHang", c.length > 1 ? c[1] : "", "type", 1, "typeCard", 1));
			}
		}
		return ok(out);
	}

	/** The top-ups from one card between two times (ms; 0 for no bound), newest first. */
	static Object cardStatement(Req r) {
		Wallet w = Store.wallet(r.p("idVi"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(r, w);
		if (no != null) {
			return no;
		}
		long from = (long) r.d("from"), to = r.d("to") == 0 ? Long.MAX_VALUE : (long) r.d("to");
		JsonArray out = new JsonArray();
		for (Txn t : Store.statement(w.id, from, to)) {
			String card = card(t);
			if (!card.isEmpty() && card.equals(r.p("cardNumber"))) {
				out.add(obj("noiDung", t.content.split("\\|")[0], "time", t.time, "trangThai", 1, "amount", t.amount,
						"amountTru", t.amount + t.fee, "from", card, "to", w.id));
			}
		}
		return ok(out);
	}

	static Object statementByMail(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		String mail = r.p("email", w.email);
		if (mail == null || !mail.contains("@")) {
			return err(Store.BAD_INPUT, "Địa chỉ thư điện tử không hợp lệ.");
		}
		int n = Store.statement(w.id, (long) r.d("fromDate"), r.d("toDate") == 0 ? Long.MAX_VALUE : (long) r.d("toDate")).size();
		System.out.println("Mail to " + mail + ": statement of " + w.id + " (" + n + " transactions)");
		return ok("Đã gửi sao kê (" + n + " giao dịch) tới " + mail + ".", null);
	}

	// ------------------------------------------------------------------ savings

	static Object deposit(Req r) {
		double amount = r.d("soTien");
		if (amount < 1000000) {
			return err(Store.BAD_INPUT, "Số tiền gửi tiết kiệm tối thiểu là 1.000.000 đ.");
		}
		String kyHan = r.p("kyHan", "");
		Object answer = pay(r, amount, 23, r.p("maNganHang"), "Gửi tiết kiệm " + Store.money(amount) + " kỳ hạn " + kyHan);
		if (!isOk(answer)) {
			return answer;
		}
		JsonObject s = r.json.deepCopy();
		String book = "STK" + Store.digits(8);
		int id = savings.size() + 1;
		long now = System.currentTimeMillis();
		int months = 1;
		try {
			months = Integer.parseInt(kyHan.replaceAll("\\D", ""));
		} catch (Exception e) {
		}
		s.remove("token");
		s.remove("otpConfirm");
		s.addProperty("maGiaoDich", id);
		s.addProperty("soSoTietKiem", book);
		s.addProperty("soSoCynelin", book);
		s.addProperty("user", payer(r).id);
		s.addProperty("trangThai", 1);
		s.addProperty("thoiGianGui", now);
		s.addProperty("thoiGianHieuLuc", now);
		// calendar months: a book opened on the 13th matures on the 13th
		java.util.Calendar due = java.util.Calendar.getInstance();
		due.setTimeInMillis(now);
		due.add(java.util.Calendar.MONTH, months);
		s.addProperty("thoiGianDaoHan", due.getTimeInMillis());
		double rate = s.has("laiSuat") ? s.get("laiSuat").getAsDouble() : 0;
		if (rate <= 0) {
			// the bank's rate for the term, from the rate table the app shows
			for (JsonElement b : Store.object("savingsRates").getAsJsonArray("danhSach")) {
				if (str(b.getAsJsonObject(), "maNganHang").equalsIgnoreCase(r.p("maNganHang", ""))) {
					for (JsonElement k : b.getAsJsonObject().getAsJsonArray("kyHan")) {
						if (str(k.getAsJsonObject(), "maKyHan").equals(kyHan)) {
							rate = Double.parseDouble(str(k.getAsJsonObject(), "laiSuat"));
						}
					}
				}
			}
			s.addProperty("laiSuat", rate);
		}
		s.addProperty("tienThucLinh", Math.round(amount * (1 + rate / 100 * months / 12)));
		savings.put(String.valueOf(id), s);
		((JsonObject) answer).addProperty("msgContent", "Gửi tiết kiệm thành công. Số sổ " + book + ".");
		return answer;
	}

	static Object deposits(Req r) {
		Wallet w = Store.wallet(r.p("user"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(w, r.p("secssion"));
		if (no != null) {
			return no;
		}
		JsonArray out = new JsonArray();
		for (JsonObject s : savings.values()) {
			if (w.id.equals(str(s, "user"))) {
				out.add(s);
			}
		}
		return ok(out);
	}

	/** The book, for a live session (a business's approver sends the business's session with its own number). */
	static Object depositDetail(Req r, String key) {
		if (AccountApi.bySession(r.p("secssion")) == null) {
			return session(new Wallet(), null);
		}
		for (JsonObject s : savings.values()) {
			if (r.p(key, "").equals(str(s, key))) {
				return ok(s);
			}
		}
		return err(Store.NOT_FOUND, "Không có sổ tiết kiệm này.");
	}

	static Object withdrawDeposit(Req r) {
		JsonObject s = null;
		for (JsonObject x : savings.values()) {
			if (r.p("soSoTietKiem", "").equals(str(x, "soSoTietKiem"))) {
				s = x;
			}
		}
		if (s == null) {
			return err(Store.NOT_FOUND, "Không có sổ tiết kiệm này.");
		}
		Wallet w = Store.wallet(str(s, "user"));
		JsonObject no = session(r, w);
		if (no == null) {
			no = auth(r, w);
		}
		if (no != null) {
			return no;
		}
		if (s.get("trangThai").getAsInt() != 1) {
			return err(Store.BAD_INPUT, "Sổ tiết kiệm không còn hiệu lực.");
		}
		double amount = s.get("soTien").getAsDouble();
		Store.record(w, amount, 0, 23, str(s, "maNganHang"), "Rút sổ tiết kiệm " + str(s, "soSoTietKiem"));
		s.addProperty("trangThai", 7);
		s.addProperty("thoiGianRutSo", System.currentTimeMillis());
		s.addProperty("tienThucLinh", amount);
		return ok("Rút sổ " + str(s, "soSoTietKiem") + " thành công. " + Store.money(amount) + " đã về ví.", null);
	}

	// ------------------------------------------------------------------ business approvals

	/**
	 * A business staff's batch of transfers waiting for approval. Items as GiaoDienDuyetGiaoDich reads
	 * them: trangThai 1 waiting, 2 expired, 3 cancelled, 4 approved.
	 */
	static Object batch(Req r) {
		Wallet w = payer(r);
		if (w == null || w.companyCode.isEmpty()) {
			return err(Store.NO_WALLET, "Ví doanh nghiệp không tồn tại.");
		}
		JsonObject no = session(r, w);
		if (no == null) {
			no = auth(r, w);
		}
		if (no != null) {
			return no;
		}
		String id = Store.nextId("DG");
		JsonObject in = r.json.deepCopy();
		in.remove("token");
		in.remove("otpConfirm");
		double amount = r.d("tongTien") > 0 ? r.d("tongTien") : r.d("soTien");
		Wallet staff = Store.wallet(r.p("user"));
		approvals.put(id, obj("maGiaoDich", id, "companyCode", w.companyCode, "userLap", r.p("user"), "nameLap",
				staff != null ? staff.name : r.p("user"), "thoiGianLap", System.currentTimeMillis(), "thoiGianHetHan",
				System.currentTimeMillis() + 24L * 3600 * 1000, "trangThai", 1, "funcId", 430, "noiDungHienThi",
				"Lệnh chi theo lô " + Store.money(amount), "fullInput", in.toString(), "soTien", (long) amount, "fee", 0));
		return ok("Đã lập giao dịch " + id + ", chờ duyệt.", id);
	}

	static Object approvalList(Req r) {
		JsonArray out = new JsonArray();
		Wallet company = Store.wallet(r.p("companyCode"));
		for (JsonObject a : approvals.values()) {
			if (company != null && company.companyCode.equalsIgnoreCase(str(a, "companyCode"))) {
				out.add(a);
			}
		}
		// newest first
		JsonArray newest = new JsonArray();
		for (int i = out.size() - 1; i >= 0; i--) {
			newest.add(out.get(i));
		}
		return ok(newest);
	}

	static Object approvalDetail(Req r) {
		JsonObject a = approvals.get(r.p("maGiaoDich", ""));
		return a == null ? err(Store.NOT_FOUND, "Không có giao dịch này.") : ok(a);
	}

	/** Approves or cancels the transactions of dsGiaoDich (or maGiaoDich). */
	static Object approve(Req r, boolean yes) {
		List<String> ids = new ArrayList<>();
		if (r.json != null && r.json.has("dsGiaoDich")) {
			for (JsonElement e : r.json.getAsJsonArray("dsGiaoDich")) {
				ids.add(e.getAsString());
			}
		} else if (r.p("maGiaoDich") != null) {
			ids.add(r.p("maGiaoDich"));
		}
		if (ids.isEmpty()) {
			return err(Store.BAD_INPUT, "Chưa chọn giao dịch.");
		}
		StringBuilder done = new StringBuilder();
		for (String id : ids) {
			JsonObject a = approvals.get(id);
			if (a == null) {
				return err(Store.NOT_FOUND, "Không có giao dịch " + id + ".");
			}
			if (a.get("trangThai").getAsInt() != 1) {
				return err(Store.BAD_INPUT, "Giao dịch " + id + " đã được xử lý.");
			}
			Wallet w = Store.wallet(str(a, "companyCode"));
			JsonObject no = session(r, w);
			if (no == null && done.length() == 0) {
				no = auth(r, w);
			}
			if (no != null) {
				return no;
			}
			if (!yes) {
				a.addProperty("trangThai", 3);
				a.addProperty("thoiGianHuy", System.currentTimeMillis());
				a.addProperty("lyDoDuyetThatBai", r.p("lyDoDuyetThatBai", ""));
			} else {
				// a transfer (funcId 1) pays its toAcc; a batch pays each item of its dsGiaoDich but those of
				// funcId 0 (dropped as GiaoDienDuyetTheoLo drops them), each its amount, or soTien when amount is 0
				JsonObject t = com.google.gson.JsonParser.parseString(str(a, "fullInput")).getAsJsonObject();
				List<JsonObject> items = new ArrayList<>();
				if (a.get("funcId").getAsInt() == 1) {
					items.add(t);
				} else if (t.has("dsGiaoDich")) {
					for (JsonElement e : t.getAsJsonArray("dsGiaoDich")) {
						if (e.getAsJsonObject().get("funcId").getAsInt() != 0) {
							items.add(e.getAsJsonObject().getAsJsonObject("giaoDich"));
						}
					}
				}
				double amount = 0;
				for (JsonObject g : items) {
					if (Store.wallet(str(g, "toAcc")) == null) {
						return err(Store.NO_WALLET, "Ví nhận " + str(g, "toAcc") + " không tồn tại.");
					}
					if (!g.has("amount") || g.get("amount").getAsDouble() == 0) {
						g.add("amount", g.get("soTien"));
					}
					amount += g.get("amount").getAsDouble();
				}
				JsonObject bad = check(w, amount);
				if (bad != null) {
					return bad;
				}
				for (JsonObject g : items) {
					move(w, Store.wallet(str(g, "toAcc")), g.get("amount").getAsDouble(), 1, AccountApi.nz(str(g, "transDesc")));
				}
				a.addProperty("trangThai", 4);
				a.addProperty("userDuyet", r.p("user", ""));
				a.addProperty("thoiGianDuyet", System.currentTimeMillis());
			}
			Wallet checker = Store.wallet(r.p("user", ""));
			a.addProperty("nameDuyet", checker != null ? checker.name : r.p("user", ""));
			done.append(done.length() == 0 ? "" : ", ").append(id);
		}
		return ok((yes ? "Đã duyệt giao dịch " : "Đã hủy giao dịch ") + done + ".", null);
	}

	// ------------------------------------------------------------------ linked bank accounts

	static Object linkedList(Req r) {
		Wallet w = Store.wallet(r.p("idVi"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(w, r.p("session"));
		if (no != null) {
			return no;
		}
		JsonArray out = new JsonArray();
		for (JsonObject l : linked.values()) {
			if (r.p("idVi", "").equals(str(l, "idVi"))) {
				out.add(l);
			}
		}
		return ok(out);
	}

	static Object linkedChange(Req r, String what) {
		Wallet w = Store.wallet(r.p("idVi"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(w, r.p("session"));
		if (no != null) {
			return no;
		}
		JsonObject bad = auth(r, w);
		if (bad != null) {
			return bad;
		}
		if (what.equals("huy")) {
			return linked.remove(r.p("id", "")) == null ? err(Store.NOT_FOUND, "Không có tài khoản liên kết này.")
					: ok("Đã hủy liên kết.", null);
		}
		JsonObject a = bankAccount(r.p("maNganHang"), r.p("soTaiKhoan", ""));
		if (a == null) {
			return err(Store.NOT_FOUND, "Tài khoản " + r.p("soTaiKhoan", "") + " không tồn tại ở ngân hàng.");
		}
		String id = what.equals("edit") ? r.p("id", "") : Store.nextId("LK");
		if (what.equals("edit") && !linked.containsKey(id)) {
			return err(Store.NOT_FOUND, "Không có tài khoản liên kết này.");
		}
		linked.put(id, obj("id", id, "idVi", w.id, "maNganHang", r.p("maNganHang"), "tenChuTaiKhoan",
				str(a, "tenChuTaiKhoan"), "soTaiKhoan", r.p("soTaiKhoan"), "tkMacDinh", r.i("tkMacDinh", 0), "lengthU", 6,
				"lengthP", 6, "kieuXacThuc", 1));
		return ok(what.equals("edit") ? "Đã sửa liên kết." : "Liên kết tài khoản thành công.", id);
	}

	static Object linkedCheck(Req r) {
		JsonObject l = linked.get(r.p("id", ""));
		return l == null ? err(Store.NOT_FOUND, "Không có tài khoản liên kết này.") : ok(l);
	}

	static Object linkedTopUp(Req r) {
		JsonObject l = linked.get(r.p("id", ""));
		Wallet w = Store.wallet(r.p("idVi"));
		if (l == null || w == null) {
			return err(Store.NOT_FOUND, "Không có tài khoản liên kết này.");
		}
		JsonObject no = session(w, r.p("session"));
		if (no != null) {
			return no;
		}
		double amount = r.d("soTien");
		if (amount < 10000) {
			return err(Store.BAD_INPUT, "Số tiền nạp phải từ 10.000 đ.");
		}
		String id = Store.nextId("YC");
		String key = "bank account " + str(l, "soTaiKhoan");
		Store.issueOtp(key);
		linkedTopUps.put(id, obj("maGiaoDich", id, "trangThai", 22, "kieuXacThuc", 1, "kieuYeuCau", 1,
				"moTa", "Ngân hàng đã gửi mã xác thực tới số điện thoại của chủ tài khoản.", "maNganHang",
				str(l, "maNganHang"), "soTaiKhoan", str(l, "soTaiKhoan"), "tenChuTaiKhoan", str(l, "tenChuTaiKhoan"),
				"soTienNap", amount, "soTienHienTai", w.balance, "timeCreate", System.currentTimeMillis(), "idVi", w.id,
				"otpKey", key));
		return ok("Đang gửi yêu cầu tới ngân hàng.", id);
	}

	static Object linkedTopUpState(Req r) {
		JsonObject t = linkedTopUps.get(r.p("id", ""));
		return t == null ? err(Store.NOT_FOUND, "Không có yêu cầu nạp tiền này.") : ok(t);
	}

	static Object linkedTopUpCode(Req r) {
		JsonObject t = linkedTopUps.get(r.p("idGiaoDich", ""));
		if (t == null || t.get("trangThai").getAsInt() != 22) {
			return err(Store.NOT_FOUND, "Không có yêu cầu nạp tiền đang chờ mã.");
		}
		if (!Store.useOtp(str(t, "otpKey"), r.p("maXacThuc"))) {
			return err(Store.WRONG_CODE, "Mã xác thực không đúng.");
		}
		Wallet w = Store.wallet(str(t, "idVi"));
		double amount = t.get("soTienNap").getAsDouble();
		Store.record(w, amount, 0, 8, str(t, "soTaiKhoan"), "Nạp ví từ tài khoản liên kết");
		t.addProperty("trangThai", 1);
		return ok("Nạp " + Store.money(amount) + " vào ví thành công. Số dư: " + Store.money(w.balance) + ".", null);
	}

	static Object linkedTopUpCancel(Req r) {
		JsonObject t = linkedTopUps.get(r.p("id", ""));
		if (t == null) {
			return err(Store.NOT_FOUND, "Không có yêu cầu nạp tiền này.");
		}
		t.addProperty("trangThai", 23);
		return ok("Đã hủy yêu cầu nạp tiền.", null);
	}

	// ------------------------------------------------------------------ saved accounts, reminders

	static Object addSaved(Req r) {
		JsonObject in = r.json == null ? new JsonObject() : r.json.deepCopy();
		String owner = firstNonEmpty(str(in, "companyCode"), str(in, "phoneOwner"));
		Wallet w = Store.wallet(owner);
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject bad = auth(r, w);
		if (bad != null) {
			return bad;
		}
		String id = str(in, "id");
		boolean edit = id != null && !id.isEmpty() && saved.containsKey(id);
		if (!edit) {
			id = Store.nextId("TD");
		}
		in.remove("token");
		in.remove("otpConfirm");
		in.addProperty("id", id);
		in.addProperty("phoneOwner", w.id);
		in.addProperty("dateReg", System.currentTimeMillis());
		saved.put(id, in);
		return ok(edit ? "Đã sửa tài khoản thường dùng." : "Đã lưu tài khoản thường dùng.", id);
	}

	static Object searchSaved(Req r) {
		Wallet w = Store.wallet(r.p("phoneOwner"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		int type = r.i("type", 0);
		JsonArray list = new JsonArray();
		for (JsonObject s : saved.values()) {
			if (w.id.equals(str(s, "phoneOwner")) && (type == 0 || s.get("type").getAsInt() == type)) {
				list.add(s.toString());
			}
		}
		return ok(obj("list", list));
	}

	static Object deleteSaved(Req r) {
		JsonObject s = saved.get(r.p("id", ""));
		Wallet w = Store.wallet(firstNonEmpty(r.p("companyCode"), r.p("phoneOwner")));
		if (s == null || w == null || !w.id.equals(str(s, "phoneOwner"))) {
			return err(Store.NOT_FOUND, "Không có tài khoản thường dùng này.");
		}
		JsonObject bad = auth(r, w);
		if (bad != null) {
			return bad;
		}
		saved.remove(str(s, "id"));
		return ok("Đã xóa tài khoản thường dùng.", null);
	}

	static Object reminder(Req r, boolean on) {
		String code = r.any("maKhachHang", "maThueBao");
		Wallet w = Store.wallet(r.any("idVi", "user", "phoneOwner"));
		if (w == null || code == null) {
			return err(Store.BAD_INPUT, "Thiếu ví hoặc mã khách hàng.");
		}
		String key = w.id + "|" + code;
		if (!on) {
			return reminders.remove(key) == null ? err(Store.NOT_FOUND, "Chưa đăng ký nhắc hóa đơn " + code + ".")
					: ok("Đã tắt nhắc thanh toán hóa đơn " + code + ".", null);
		}
		JsonObject in = r.json == null ? new JsonObject() : r.json.deepCopy();
		in.addProperty("id", key);
		in.addProperty("idVi", w.id);
		in.addProperty("maKhachHang", code);
		in.addProperty("trangThai", 1);
		reminders.put(key, in);
		return ok("Đã bật nhắc thanh toán hóa đơn " + code + ".", key);
	}

	static Object reminders(Req r) {
		Wallet w = Store.wallet(r.p("idVi"));
		JsonObject no = w == null ? err(Store.NO_WALLET, "Ví không tồn tại.") : session(w, r.p("session"));
		if (no != null) {
			return no;
		}
		JsonArray out = new JsonArray();
		for (JsonObject o : reminders.values()) {
			if (r.p("idVi", "").equals(str(o, "idVi"))) {
				out.add(o);
			}
		}
		return ok(out);
	}

	static Object reminderDetail(Req r) {
		Wallet w = Store.wallet(r.p("idVi"));
		JsonObject no = w == null ? err(Store.NO_WALLET, "Ví không tồn tại.") : session(w, r.p("session"));
		if (no != null) {
			return no;
		}
		JsonObject o = reminders.get(r.p("idVi", "") + "|" + r.p("maKhachHang", ""));
		return o == null ? err(Store.NOT_FOUND, "Chưa đăng ký nhắc hóa đơn này.") : ok(o);
	}
}
