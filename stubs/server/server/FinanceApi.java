package server;

import static server.AccountApi.str;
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
 * Token and e-wallet service endpoints of the server stand-in: the soft-token service
 * (auth-service.example/vmbank/services/auth/...) and the e-wallet service
 * (finance.example/didong/..., answers {msg:{msgCode, msgContent, msgType}, model}; msgType 1 is
 * success). The e-wallet service keeps its session in a cookie set at its log-in (user/login, or
 * user/loginOther with the session of the wallet's log-in on the wallet service); a request
 * without it is refused as not logged in.
 */
class FinanceApi {
	static final String AUTH = "/vmbank/services/auth/";
	static final String D = "/didong/";
	static final String COOKIE = "DIDONG_SESSION";
	/** Token seeds made but not bound yet, by phone. */
	static final Map<String, String> newSeeds = new HashMap<>();
	/** E-wallet sessions: cookie value to wallet id; those opened by user/loginOther, to the wallet service's session. */
	static final Map<String, String> sessions = new HashMap<>(), profiles = new HashMap<>();
	/** E-wallet transfers waiting for their code, by wallet. */
	static final Map<String, JsonObject> pendingTransfers = new HashMap<>();
	static final Map<String, List<JsonObject>> linkedAccounts = new HashMap<>(), linkedCards = new HashMap<>();
	static final Map<String, JsonObject> persons = new HashMap<>();
	/** Token type per wallet (1 soft, 2 hard) and hard token serials. */
	static final Map<String, String> hardTokens = new HashMap<>();
	/** Authorization level per wallet; wallet registrations by phone and business ones by corp code; corp profiles set. */
	static final Map<String, String> authLevels = new HashMap<>();
	static final Map<String, JsonObject> registrations = new HashMap<>(), corpRegistrations = new HashMap<>(),
			corps = new HashMap<>();

	static void register() {
		// soft token service
		route(AUTH + "createUser", r -> newToken(r, r.p("phone")));
		route(AUTH + "createTokenWithOtherApp", r -> newToken(r, r.p("phone")));
		route(AUTH + "postBind", FinanceApi::bindToken);
		route(AUTH + "confirmOTPCreateTokenWithOtherApp", FinanceApi::bindToken);
		route(AUTH + "getAuth", FinanceApi::checkToken);
		route(AUTH + "confirmOTPForgetPassSoftToken", FinanceApi::checkToken);
		route(AUTH + "forgetPassSoftToken", FinanceApi::forgetToken);
		route(AUTH + "DoiSoDienThoaiTokenWithOtherApp", FinanceApi::changeTokenPhone);
		// e-wallet service
		route(D + "user/login", FinanceApi::login);
		route(D + "user/loginOther", FinanceApi::loginOther);
		route(D + "user/changePassword", FinanceApi::changePassword);
		route(D + "user/authorization/get", r -> wallet(r) == null ? ibErr("XX100001", "Chưa đăng nhập.")
				: ibModel(r, obj("level", authLevels.getOrDefault(wallet(r).id, "1"))));
		route(D + "user/authorization/change", FinanceApi::changeAuthorization);
		route(D + "wallet/register", FinanceApi::registerWallet);
		route(D + "wallet/confirmRegister", FinanceApi::confirmWallet);
		route(D + "wallet/submitRegistration", FinanceApi::submitRegistration);
		route(D + "wallet/registerCorp", FinanceApi::registerCorp);
		route(D + "wallet/resetPassword", FinanceApi::resetPassword);
		route(D + "wallet/confirmResetPassword", FinanceApi::confirmResetPassword);
		route(D + "wallet/balance", FinanceApi::balance);
		route(D + "wallet/statement", FinanceApi::statement);
		route(D + "transfer/wallet", r -> transfer(r, "wallet"));
		route(D + "transfer/bank", r -> transfer(r, "bank"));
		route(D + "transfer/idCard", r -> transfer(r, "idCard"));
		route(D + "transfer/confirmOtp", FinanceApi::confirmTransfer);
		route(D + "transfer/cashCode", FinanceApi::cashCode);
		route(D + "location/provinces", r -> ibModel(r, obj("provinces", Store.list("provinces"))));
		route(D + "location/banks", r -> ibModel(r, obj("banks", Store.list("banks"))));
		route(D + "location/branches", FinanceApi::branches);
		route(D + "location/agents", r -> ibModel(r, obj("agents", Store.list("agents"))));
		route(D + "accountNcard/account/get", r -> links(r, linkedAccounts));
		route(D + "accountNcard/account/add", r -> addLink(r, linkedAccounts, "account_number"));
		route(D + "accountNcard/account/remove", r -> removeLink(r, linkedAccounts, "account_number", "accountNumber"));
		route(D + "accountNcard/card/get", r -> links(r, linkedCards));
		route(D + "accountNcard/card/add", r -> addLink(r, linkedCards, "card_number"));
		route(D + "accountNcard/card/remove", r -> removeLink(r, linkedCards, "card_number", "cardNumber"));
		route(D + "token", FinanceApi::token);
		route(D + "token/hard", FinanceApi::hardToken);
		route(D + "softToken/register", FinanceApi::softRegister);
		route(D + "softToken/confirmRegister", FinanceApi::softConfirmRegister);
		route(D + "softToken/verify", FinanceApi::softVerify);
		route(D + "softToken/forget", FinanceApi::softForget);
		route(D + "softToken/confirmForget", FinanceApi::softConfirmForget);
		route(D + "softToken/unbind", FinanceApi::softUnbind);
		route(D + "profile/get", FinanceApi::profile);
		route(D + "profile/change", FinanceApi::changeProfile);
		route(D + "profile/securityQuestions", r -> ibModel(r, Store.list("securityQuestions")));
		route(D + "profile/person/get", FinanceApi::person);
		route(D + "profile/person/set", FinanceApi::setPerson);
		route(D + "profile/person/image", r -> StubServer.image("person" + r.p("index", "")));
		route(D + "profile/corp/get", FinanceApi::corp);
		route(D + "profile/corp/set", FinanceApi::setCorp);
		route(D + "profile/corp/image", r -> StubServer.image("corp" + r.p("type", "") + r.p("number", "")));
		route(D + "media/upload", FinanceApi::upload);
		route(D + "sms/send", FinanceApi::sendSms);
		route("/autobankWS/autobank/cashOut", FinanceApi::cashOut);
		route("/autobankWS/statement/statement", FinanceApi::bankStatement);
	}

	// ------------------------------------------------------------------ soft token service

	/** Makes a seed for the phone and sends its PIN by SMS; the answer holds the seed under that PIN. */
	static Object newToken(Req r, String phone) {
		Wallet w = Store.wallet(phone);
		if (w == null) {
			return err(Store.NO_WALLET, "Số " + phone + " chưa đăng ký ví.");
		}
		String seed = Store.digits(20);
		newSeeds.put(w.id, seed);
		String pin = Store.issueOtp(w.id);
		return ok("Mã kích hoạt đã được gửi tới số " + w.id + ".",
				obj("seedStart", Store.sealSeed(seed, pin), "phone", w.id));
	}

	static Object bindToken(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		String seed = w == null ? null : newSeeds.get(w.id);
		if (seed == null) {
			return err(Store.NOT_FOUND, "Không có yêu cầu đăng ký Token cho số " + r.p("phone") + ".");
		}
		if (!Store.tokenOk(seed, r.p("otp"))) {
			return err(Store.WRONG_CODE, "Mã xác thực không đúng.");
		}
		newSeeds.remove(w.id);
		w.seed = seed;
		w.isToken = 1;
		return ok("Đăng ký Token thành công.", null);
	}

	static Object checkToken(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null || w.seed == null) {
			return err(Store.NOT_FOUND, "Số " + r.p("phone") + " chưa đăng ký Token.");
		}
		return Store.tokenOk(w, r.p("otp")) ? ok("Xác thực thành công.", null) : err(Store.WRONG_CODE, "Mã Token không đúng.");
	}

	static Object forgetToken(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null || w.seed == null) {
			return err(Store.NOT_FOUND, "Số " + r.p("phone") + " chưa đăng ký Token.");
		}
		String pin = Store.issueOtp(w.id);
		return ok("Mã đã được gửi tới số " + w.id + ".", Store.sealSeed(w.seed, pin));
	}

	static Object changeTokenPhone(Req r) {
		Wallet old = Store.wallet(r.p("oldPhone")), now = Store.wallet(r.p("newPhone"));
		if (old == null || old.seed == null) {
			return err(Store.NOT_FOUND, "Số " + r.p("oldPhone") + " chưa đăng ký Token.");
		}
		if (now == null) {
			return err(Store.NO_WALLET, "Số " + r.p("newPhone") + " chưa đăng ký ví.");
		}
		now.seed = old.seed;
		now.isToken = old.isToken;
		old.seed = null;
		old.isToken = 0;
		return ok("Đã chuyển Token sang số " + now.id + ".", null);
	}

	// ------------------------------------------------------------------ e-wallet service: envelope

	static JsonObject ibMsg(int type, String code, String content) {
		return obj("msgCode", code, "msgContent", content, "msgType", type);
	}

	/** Success, with the model when there is one. */
	static JsonObject ib(Req r, Object model, String content) {
		if (model == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonObject o = obj("msg", ibMsg(1, "XX000000", content));
		if (!(model instanceof String && ((String) model).isEmpty())) {
			o.add("model", StubServer.tree(model));
		}
		return o;
	}

	static JsonObject ibModel(Req r, Object model) {
		return ib(r, model, "Thành công");
	}

	static JsonObject ibErr(String code, String content) {
		return obj("msg", ibMsg(0, code, content));
	}

	/**
	 * The wallet of the request's session cookie; null without one, or when the wallet service's
	 * log-in that opened it has ended.
	 */
	static Wallet wallet(Req r) {
		String cookie = r.cookies.getOrDefault(COOKIE, "");
		Wallet w = Store.wallet(sessions.get(cookie));
		return w != null && profiles.containsKey(cookie) && !profiles.get(cookie).equals(w.session) ? null : w;
	}

	/** Answers the model when the request's code (otp) is the wallet's last one-time code or token code. */
	static Object codeChecked(Req r, Object model) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		String code = r.p("otp");
		if (!Store.useOtp(w.id, code) && !Store.tokenOk(w, code)) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		return ibModel(r, model);
	}

	// ------------------------------------------------------------------ e-wallet service: account

	static Object login(Req r) {
		String corp = r.p("corp_name", "");
		Wallet w = corp.isEmpty() ? Store.wallet(r.p("username")) : Store.wallet(corp);
		if (w == null || w.pass == null || !w.pass.equals(r.p("password"))) {
			return ibErr("XX110101", "Số ví hoặc mật khẩu không đúng.");
		}
		open(r, w);
		return ibModel(r, obj("token_serial", w.isToken == 2 ? hardTokens.getOrDefault(w.id, "") : w.seed == null ? "" : "S" + w.id,
				"token_type", w.isToken, "soft_token_available", 1, "hard_token_available", 1));
	}

	/** Opens a session for the wallet: its cookie goes with the answer. */
	static String open(Req r, Wallet w) {
		String session = Store.nextId("D") + Store.digits(10);
		sessions.put(session, w.id);
		r.answerHeaders.put("Set-Cookie", COOKIE + "=" + session + "; Path=/");
		return session;
	}

	/** Log-in with the wallet service's profile: the session (profile_id) that the phone's wallet got at its log-in there. */
	static Object loginOther(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null || w.session == null || !w.session.equals(r.p("profile_id"))) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		profiles.put(open(r, w), w.session);
		return ibModel(r, w.id);
	}

	static Object changePassword(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if (!w.pass.equals(r.p("old_password"))) {
			return ibErr("XX110102", "Mật khẩu cũ không đúng.");
		}
		String np = r.p("new_password", "");
		if (np.length() < 6) {
			return ibErr("XX110103", "Mật khẩu mới phải có ít nhất 6 ký tự.");
		}
		w.pass = np;
		return ib(r, "", "Đổi mật khẩu thành công.");
	}

	static Object registerWallet(Req r) {
		String phone = Store.phone(r.p("username"));
		if (phone == null || !phone.matches("\\d{10,11}")) {
			return ibErr("XX110201", "Số điện thoại không hợp lệ.");
		}
		if (Store.wallets.containsKey(phone)) {
			return ibErr("XX110202", "Số " + phone + " đã đăng ký ví.");
		}
		Wallet w = new Wallet();
		w.id = phone;
		w.pass = r.p("password", "");
		w.name = r.p("name", "");
		w.email = r.p("email", "");
		w.idCard = r.p("id_number", "");
		Store.pending.put(phone, w);
		Store.issueOtp(phone);
		return ib(r, "", "Mã xác thực đã được gửi tới số " + phone + ".");
	}

	static Object confirmWallet(Req r) {
		String phone = Store.phone(r.p("account"));
		Wallet w = Store.pending.get(phone);
		if (w == null) {
			return ibErr("XX110203", "Không có yêu cầu đăng ký ví cho số " + phone + ".");
		}
		if (!Store.useOtp(phone, r.p("otp"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		Store.pending.remove(phone);
		Store.wallets.put(phone, w);
		TransferApi.payWaiting(w);
		return ib(r, "", "Đăng ký ví " + phone + " thành công.");
	}

	static Object resetPassword(Req r) {
		Wallet w = Store.wallet(r.p("account"));
		if (w == null) {
			return ibErr("XX110204", "Số " + r.p("account") + " chưa đăng ký ví.");
		}
		Store.issueOtp(w.id);
		return ib(r, "", "Mã xác thực đã được gửi tới số " + w.id + ".");
	}

	static Object confirmResetPassword(Req r) {
		Wallet w = Store.wallet(r.p("account"));
		if (w == null) {
			return ibErr("XX110204", "Số " + r.p("account") + " chưa đăng ký ví.");
		}
		if (!Store.useOtp(w.id, r.p("otp"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		String np = r.p("new_password", "");
		if (np.length() < 6) {
			return ibErr("XX110103", "Mật khẩu mới phải có ít nhất 6 ký tự.");
		}
		w.pass = np;
		w.session = null;
		return ib(r, "", "Đặt lại mật khẩu thành công.");
	}

	static Object balance(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonObject o = obj("msg", ibMsg(1, "XX000000", "Thành công"));
		o.addProperty("balance", String.valueOf((long) w.balance));
		return o;
	}

	static Object statement(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd/MM/yyyy");
		long from = 0, to = Long.MAX_VALUE;
		try {
			if (r.p("begin_date") != null && !r.p("begin_date").isEmpty()) {
				from = f.parse(r.p("begin_date")).getTime();
			}
			if (r.p("end_date") != null && !r.p("end_date").isEmpty()) {
				to = f.parse(r.p("end_date")).getTime() + 24L * 3600 * 1000 - 1;
			}
		} catch (Exception e) {
			return ibErr("XX130001", "Ngày không hợp lệ (dd/MM/yyyy).");
		}
		List<Txn> all = Store.statement(w.id, from, to);
		int size = Math.max(1, r.i("size", 20)), page = Math.max(1, r.i("page", 1));
		JsonArray list = new JsonArray();
		java.text.SimpleDateFormat g = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		for (int i = (page - 1) * size; i < all.size() && list.size() < size; i++) {
			Txn t = all.get(i);
			boolean out = t.amount < 0;
			list.add(obj("desc", t.content.split("\\|")[0], "amount", String.valueOf((long) Math.abs(t.amount)),
					"totalAmount", Math.abs(t.amount) + t.fee, "feeAmount", t.fee, "date", g.format(new java.util.Date(t.time)),
					"from", out ? w.id : t.other, "to", out ? t.other : w.id, "type", t.type, "nameBenefit", "",
					"bankAcc", "", "bankShortName", ""));
		}
		return ibModel(r, obj("balance", String.valueOf((long) w.balance), "pageCount", (all.size() + size - 1) / size,
				"transactions", list));
	}

	// ------------------------------------------------------------------ e-wallet service: transfers

	/** A transfer waits for the code sent by SMS (transfer/confirmOtp). */
	static Object transfer(Req r, String kind) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		double amount;
		try {
			amount = Double.parseDouble(r.p("amount", "").replaceAll("[^0-9.]", ""));
		} catch (Exception e) {
			amount = 0;
		}
		if (amount < 1000) {
			return ibErr("XX160401", "Số tiền tối thiểu 1000");
		}
		if (amount > w.hanMucGiaoDich) {
			return ibErr("XX160402", "Số tiền tối đa " + (long) w.hanMucGiaoDich);
		}
		if (amount > w.balance) {
			return ibErr("XX160404", "Số dư " + (long) w.balance);
		}
		String to;
		if (kind.equals("wallet")) {
			Wallet dest = Store.wallet(r.p("receiver"));
			if (dest == null || dest == w) {
				return ibErr("XX160405", "Ví nhận " + r.p("receiver", "") + " không tồn tại.");
			}
			to = dest.id;
		} else if (kind.equals("bank")) {
			to = r.p("bank_number", "");
			if (TransferApi.bankAccount(r.p("bank_code"), to) == null) {
				return ibErr("XX210101", "Tài khoản " + to + " không tồn tại.");
			}
		} else {
			to = r.p("id_number", "");
			if (!to.matches("\\d{9,12}")) {
				return ibErr("XX160406", "Số CMND không hợp lệ.");
			}
			// the ID card screen sends the soft token's code (apikey) and takes no SMS code: done now
			if (!Store.tokenOk(w, r.p("apikey"))) {
				return ibErr("XX120001", "Mã xác thực không đúng.");
			}
			Store.record(w, -amount, 0, 27, to, "Chuyển tới CMND " + to + " (" + r.p("name", "") + ", " + r.p("id_place", "")
					+ " " + r.p("id_date", "") + ", chi nhánh " + r.p("bank_code", "") + ")");
			return ibModel(r, obj("txnID", Store.nextId("TX")));
		}
		String txn = Store.nextId("TX");
		pendingTransfers.put(w.id, obj("txnID", txn, "kind", kind, "to", to, "amount", amount, "description",
				r.p("description", ""), "name", r.p("name", r.p("bank_name", ""))));
		Store.issueOtp(w.id);
		JsonObject o = ibModel(r, obj("txnID", txn));
		o.getAsJsonObject("msg").addProperty("txnID", txn);
		o.getAsJsonObject("msg").addProperty("msgContent", "Mã xác thực đã được gửi tới số " + w.id + ".");
		return o;
	}

	static Object confirmTransfer(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonObject t = pendingTransfers.get(w.id);
		if (t == null) {
			return ibErr("XX160407", "Không có giao dịch chờ xác thực.");
		}
		if (!Store.useOtp(w.id, r.p("otp"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		pendingTransfers.remove(w.id);
		double amount = t.get("amount").getAsDouble();
		if (amount > w.balance) {
			return ibErr("XX160404", "Số dư " + (long) w.balance);
		}
		String kind = str(t, "kind"), to = str(t, "to"), desc = str(t, "description");
		if (kind.equals("wallet")) {
			TransferApi.move(w, Store.wallet(to), amount, 1, desc);
		} else {
			Store.record(w, -amount, 0, kind.equals("bank") ? 2 : 27, to, (kind.equals("bank") ? "Chuyển tới tài khoản "
					: "Chuyển tới CMND ") + to + (desc.isEmpty() ? "" : ": " + desc));
		}
		JsonObject o = ibModel(r, obj("txnID", str(t, "txnID")));
		o.getAsJsonObject("msg").addProperty("txnID", str(t, "txnID"));
		o.getAsJsonObject("msg").addProperty("msgContent", "Giao dịch thành công. Số dư: " + Store.money(w.balance) + ".");
		return o;
	}

	static Object cashCode(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if (!Store.useOtp(w.id, r.p("otp")) && !Store.tokenOk(w, r.p("otp"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		String code = Store.digits(8);
		System.out.println("Cash code for " + w.id + ": " + code);
		return ibModel(r, obj("level", code, "levelDesc", "Mã rút tiền mặt: " + code + " (hiệu lực 30 phút)."));
	}

	static Object branches(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("branches")) {
			if (r.p("bank_code") == null || r.p("bank_code").equals(str(e.getAsJsonObject(), "bankCode"))) {
				out.add(e);
			}
		}
		return ibModel(r, obj("branchs", out));
	}

	// ------------------------------------------------------------------ linked accounts and cards

	static Object links(Req r, Map<String, List<JsonObject>> store) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonArray out = new JsonArray();
		for (JsonObject o : store.getOrDefault(w.id, new ArrayList<>())) {
			out.add(o);
		}
		return ibModel(r, out);
	}

	static Object addLink(Req r, Map<String, List<JsonObject>> store, String numberField) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		// the app confirms a link added or removed with the token panel's code (apikey), as a payment
		if (!Store.tokenOk(w, r.p("apikey"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		String number = r.p(numberField, "").trim();
		List<JsonObject> list = store.computeIfAbsent(w.id, k -> new ArrayList<>());
		boolean card = numberField.equals("card_number");
		JsonObject old = null;
		for (JsonObject o : list) {
			if (number.equals(str(o, card ? "cardNumber" : "accountNumber"))) {
				old = o;
			}
		}
		String owner = r.p("owner_name", "").trim();
		if (!card) {
			// the bank keeps its holders' names without accents: "Trần Thị Bình" is its "TRAN THI BINH"
			JsonObject a = TransferApi.bankAccount(bankByCode(r.p("bank_code")), number);
			if (a == null || !plain(owner).equalsIgnoreCase(plain(str(a, "tenChuTaiKhoan")))) {
				return ibErr("XX210101", "Tên chủ tài khoản không đúng.");
			}
			// a link added again with other details (the edit screen) replaces the one it has
			JsonObject link = obj("accountNumber", number, "ownerName", owner, "bankCode", r.p("bank_code", ""),
					"branchCode", r.p("branch_code", ""), "order", old == null ? list.size() + 1 : old.get("order"));
			if (link.equals(old)) {
				return ibErr("XX541001", "Tài khoản đã có.");
			}
			if (old == null) {
				list.add(link);
			} else {
				list.set(list.indexOf(old), link);
			}
		} else if (old != null) {
			return ibErr("XX541001", "Tài khoản đã có.");
		} else {
			if (!number.matches("\\d{12,19}") || owner.isEmpty()) {
				return ibErr("XX210101", "Tên chủ thẻ hoặc số thẻ không đúng.");
			}
			list.add(obj("type", 1, "cardNumber", number, "ownerName", owner, "bankCode", r.p("service_code", ""),
					"bankAccount", r.p("account_number", ""), "goodFrom", r.p("card_date", ""), "cardName",
					r.p("card_name", ""), "order", list.size() + 1));
		}
		return ib(r, "", "Đã thêm liên kết.");
	}

	static String plain(String name) {
		return java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd')
				.replace('Đ', 'D');
	}

	/** The app sends a bank by the numeric CODE of its bank list (assets banks_goc); the accounts name it by its short name. */
	static String bankByCode(String code) {
		for (JsonElement e : Store.list("banks")) {
			if (code != null && code.equals(str(e.getAsJsonObject(), "code"))) {
				return str(e.getAsJsonObject(), "bankCode");
			}
		}
		return code;
	}

	static Object removeLink(Req r, Map<String, List<JsonObject>> store, String field, String modelField) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if (!Store.tokenOk(w, r.p("apikey"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		for (Iterator<JsonObject> it = store.getOrDefault(w.id, new ArrayList<>()).iterator(); it.hasNext();) {
			if (r.p(field, "").equals(str(it.next(), modelField))) {
				it.remove();
				return ib(r, "", "Đã xóa liên kết.");
			}
		}
		return ibErr("XX541002", "Không có liên kết này.");
	}

	// ------------------------------------------------------------------ tokens

	static JsonObject tokenModel(Wallet w) {
		return obj("serial", w.isToken == 2 ? hardTokens.getOrDefault(w.id, "") : w.seed == null ? "" : "S" + w.id,
				"type", appTokenType(w.isToken), "failed_count", 0);
	}

	/** The token service names the kinds as the app does (com.talvotro Constants.TokenInfo): 1 hard, 3 soft. */
	static int appTokenType(int isToken) {
		return isToken == 2 ? 1 : isToken == 1 ? 3 : 0;
	}

	/** action: verify, check, get_type, change_type, unbind. */
	static Object token(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		String action = r.p("action", "");
		switch (action) {
		case "get_type":
			return ibModel(r, tokenModel(w));
		case "check":
			return r.i("type", -1) == appTokenType(w.isToken) ? ibModel(r, tokenModel(w)) : ibErr("XX150001", "Ví chưa đăng ký loại Token này.");
		case "verify":
			return Store.tokenOk(w, r.p("token")) || Store.useOtp(w.id, r.p("token")) ? ibModel(r, obj("otp", r.p("token")))
					: ibErr("XX150002", "Mã Token không đúng.");
		case "change_type":
			if (!Store.tokenOk(w, r.p("token")) && !Store.useOtp(w.id, r.p("token"))) {
				return ibErr("XX150002", "Mã Token không đúng.");
			}
			int type = r.i("type", appTokenType(w.isToken)) == 1 ? 2 : w.seed == null ? 0 : 1;
			if (type == 2 && !hardTokens.containsKey(w.id)) {
				return ibErr("XX150003", "Ví chưa đăng ký Token cứng.");
			}
			w.isToken = type;
			w.typeAuthenticate = type == 0 ? 1 : 0;
			return ibModel(r, tokenModel(w));
		case "unbind":
			// the soft token screen sends its code as "account" and the kind of token as "token"
			if (!Store.tokenOk(w, r.p("token")) && !Store.tokenOk(w, r.p("account"))) {
				return ibErr("XX150002", "Mã Token không đúng.");
			}
			w.seed = null;
			w.isToken = 0;
			w.typeAuthenticate = 1;
			return ibModel(r, tokenModel(w));
		default:
			return ibErr("XX150000", "Yêu cầu không hợp lệ.");
		}
	}

	/** The bank's hard token (data.json) with this serial, or null. */
	static JsonObject issuedHardToken(String serial) {
		JsonObject issued = null;
		for (JsonElement e : Store.list("hardTokens")) {
			if (str(e.getAsJsonObject(), "serial").equalsIgnoreCase(serial)) {
				issued = e.getAsJsonObject();
			}
		}
		return issued;
	}

	/** Whether the code is the one that the wallet's registered hard token shows now. */
	static boolean hardTokenOk(Wallet w, String code) {
		JsonObject issued = issuedHardToken(hardTokens.get(w.id));
		return issued != null && Store.tokenOk(str(issued, "seed"), code);
	}

	static Object hardToken(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if ("register".equals(r.p("action"))) {
			String serial = r.p("token_serial", "").trim();
			if (!serial.matches("[A-Za-z0-9]{6,20}")) {
				return ibErr("XX150004", "Số serial Token không hợp lệ.");
			}
			// the bank's hard tokens (data.json): the code typed must be the one the token shows now
			JsonObject issued = issuedHardToken(serial);
			if (issued == null || hardTokens.containsValue(serial)) {
				return ibErr("XX130008", "Token cứng " + serial + " không có hoặc đã được đăng ký.");
			}
			if (!Store.tokenOk(str(issued, "seed"), r.p("apikey"))) {
				return ibErr("XX120001", "Mã xác thực không đúng.");
			}
			hardTokens.put(w.id, serial);
			return ib(r, "", "Đăng ký Token cứng " + serial + " thành công.");
		}
		if (!hardTokens.containsKey(w.id)) {
			return ibErr("XX150003", "Ví chưa đăng ký Token cứng.");
		}
		// the code comes from the token the wallet confirms with (apikey 3: its soft token, 1: the hard token)
		if (!(("3".equals(r.p("apikey")) || "1".equals(r.p("apikey"))) && Store.tokenOk(w, r.p("otp"))) && !Store.useOtp(w.id, r.p("otp"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		hardTokens.remove(w.id);
		if (w.isToken == 2) {
			w.isToken = w.seed == null ? 0 : 1;
		}
		return ib(r, "", "Đã hủy Token cứng.");
	}

	/** Makes a seed and an activation PIN; the seed goes out under the PIN, the code by SMS. */
	static Object softRegister(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null) {
			return ibErr("XX110204", "Số " + r.p("phone") + " chưa đăng ký ví.");
		}
		String seed = Store.digits(20), pin = Store.digits(6);
		newSeeds.put(w.id, seed);
		Store.issueOtp(w.id);
		return ibModel(r, obj("serial", "S" + w.id, "seed", Store.sealSeed(seed, pin), "PIN", pin));
	}

	static Object softConfirmRegister(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		String seed = w == null ? null : newSeeds.get(w.id);
		if (seed == null) {
			return ibErr("XX150005", "Không có yêu cầu đăng ký Token.");
		}
		if (!Store.useOtp(w.id, r.p("otp"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		newSeeds.remove(w.id);
		w.seed = seed;
		w.isToken = 1;
		return ib(r, "", "Đăng ký Token thành công.");
	}

	static Object softVerify(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null || w.seed == null) {
			return ibErr("XX150003", "Ví chưa đăng ký Token.");
		}
		return Store.tokenOk(w, r.p("otp")) ? ibModel(r, obj("level", "1")) : ibErr("XX150002", "Mã Token không đúng.");
	}

	static Object softForget(Req r) {
		Wallet w = Store.wallet(r.p("phone"));
		if (w == null || w.seed == null) {
			return ibErr("XX150003", "Ví chưa đăng ký Token.");
		}
		Store.issueOtp(w.id);
		sessions.put("forget:" + w.id, w.id);
		return ibModel(r, obj("serial", "S" + w.id, "seed", "", "PIN", ""));
	}

	/** The wallet of the session, when it asked to reset its token PIN. */
	static Object softConfirmForget(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if (sessions.remove("forget:" + w.id) == null) {
			return ibErr("XX150006", "Không có yêu cầu cấp lại mã PIN Token.");
		}
		if (r.p("new_password", "").length() < 4) {
			return ibErr("XX150007", "Mã PIN mới không hợp lệ.");
		}
		return ibModel(r, obj("serial_no", "S" + w.id, "seed", w.seed));
	}

	static Object softUnbind(Req r) {
		Wallet w = Store.wallet(r.p("account"));
		if (w == null || w.seed == null) {
			return ibErr("XX150003", "Ví chưa đăng ký Token.");
		}
		w.seed = null;
		w.isToken = 0;
		w.typeAuthenticate = 1;
		return ibModel(r, obj("otp", ""));
	}

	// ------------------------------------------------------------------ profile

	static Object profile(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonObject o = obj("msg", ibMsg(1, "XX000000", "Thành công"));
		o.add("profile", obj("name", w.name, "address", w.home, "gender", "", "email", w.email, "country", "Việt Nam",
				"DOB", w.birthday, "tpe", "CMND", "tpeValue", w.idCard, "tpePlace", w.placeIdCard, "tpeDate", w.dateIdCard,
				"accountType", w.companyCode.isEmpty() ? "Cá nhân" : "Doanh nghiệp", "accountClass", "1", "status", "Hoạt động"));
		return o;
	}

	static Object changeProfile(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if (r.p("email") != null && !r.p("email").isEmpty() && !r.p("email").contains("@")) {
			return ibErr("XX170001", "Thư điện tử không hợp lệ.");
		}
		w.name = r.p("name", w.name);
		w.email = r.p("email", w.email);
		w.home = r.p("address", w.home);
		w.idCard = r.p("id_number", w.idCard);
		return ib(r, "", "Cập nhật thông tin thành công.");
	}

	static Object person(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonObject p = persons.get(w.id);
		return ibModel(r, p != null ? p : obj("ID", w.idCard, "name", w.name, "nickname", w.nameAlias, "SA", "", "DOB",
				w.birthday, "SQID", "", "address", w.home, "email", w.email, "phone", w.id, "DOI", w.dateIdCard, "POI",
				w.placeIdCard));
	}

	static Object setPerson(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		JsonObject p = obj("ID", r.p("ID", w.idCard), "name", r.p("name", w.name), "nickname", w.nameAlias, "SA",
				r.p("SA", ""), "DOB", r.p("DOB", w.birthday), "SQID", r.p("SQID", ""), "address", r.p("address", w.home),
				"email", r.p("email", w.email), "phone", r.p("phone", w.id), "DOI", r.p("DOI", ""), "POI", r.p("POI", ""));
		persons.put(w.id, p);
		w.name = str(p, "name");
		w.idCard = str(p, "ID");
		w.email = str(p, "email");
		w.home = str(p, "address");
		return ibModel(r, obj("otp", ""));
	}

	static Object corp(Req r) {
		Wallet w = wallet(r);
		if (w == null || w.companyCode.isEmpty()) {
			return ibErr("XX170002", "Ví không phải ví doanh nghiệp.");
		}
		JsonObject o = obj("name_vn", w.companyName, "name_abbr", w.nameAlias, "name_en", w.companyName,
				"corp_code", w.companyCode, "email", w.email, "phone", w.id, "addr", w.home, "rep_wallet",
				w.staff.isEmpty() ? "" : w.staff.get(0), "business_registration_pages", new JsonArray(), "promoters",
				new JsonArray(), "approvers", new JsonArray());
		for (Map.Entry<String, JsonElement> e : corps.getOrDefault(w.id, new JsonObject()).entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return ibModel(r, o);
	}

	/** Keeps the business profile sent (JSON body); the names, e-mail and address go to the wallet too. */
	static Object setCorp(Req r) {
		Wallet w = wallet(r);
		if (w == null || w.companyCode.isEmpty()) {
			return ibErr("XX170002", "Ví không phải ví doanh nghiệp.");
		}
		JsonObject in = r.input(null);
		String code = AccountApi.nz(str(in, "corp_code"));
		if (!code.isEmpty() && !code.equalsIgnoreCase(w.companyCode)) {
			return ibErr("XX170003", "Mã doanh nghiệp không đổi được.");
		}
		if (!AccountApi.nz(str(in, "email")).isEmpty() && !str(in, "email").contains("@")) {
			return ibErr("XX170001", "Thư điện tử không hợp lệ.");
		}
		JsonObject kept = corps.computeIfAbsent(w.id, k -> new JsonObject());
		for (Map.Entry<String, JsonElement> e : in.entrySet()) {
			if (!e.getValue().isJsonNull() && !e.getKey().equals("corp_code")) {
				kept.add(e.getKey(), e.getValue());
			}
		}
		w.companyName = AccountApi.nz(str(kept, "name_vn")).isEmpty() ? w.companyName : str(kept, "name_vn");
		w.nameAlias = AccountApi.nz(str(kept, "name_abbr")).isEmpty() ? w.nameAlias : str(kept, "name_abbr");
		w.email = AccountApi.nz(str(kept, "email")).isEmpty() ? w.email : str(kept, "email");
		w.home = AccountApi.nz(str(kept, "addr")).isEmpty() ? w.home : str(kept, "addr");
		return ib(r, "", "Đã cập nhật thông tin doanh nghiệp " + w.companyName + ".");
	}

	/** A business wallet's application (JSON body): kept by its corp code, which must be new. */
	static Object registerCorp(Req r) {
		JsonObject in = r.input(null);
		String code = AccountApi.nz(str(in, "corp_code")).trim(), name = AccountApi.nz(str(in, "name_vn")).trim();
		if (code.isEmpty() || name.isEmpty() || Store.wallet(Store.phone(str(in, "rep_wallet"))) == null) {
			return ibErr("XX110205", "Thiếu tên, mã doanh nghiệp hoặc ví người đại diện.");
		}
		if (corpRegistrations.containsKey(code.toUpperCase()) || Store.wallet(code) != null) {
			return ibErr("XX110202", "Mã doanh nghiệp " + code + " đã đăng ký.");
		}
		corpRegistrations.put(code.toUpperCase(), in);
		return ib(r, "", "Đã nhận hồ sơ đăng ký ví doanh nghiệp " + name + " (" + code + ").");
	}

	/** A wallet's papers, confirmed by the code last texted to its number; kept by that number. */
	static Object submitRegistration(Req r) {
		String phone = Store.phone(r.p("wallet_number"));
		if (phone == null || !phone.matches("\\d{10,11}")) {
			return ibErr("XX110201", "Số điện thoại không hợp lệ.");
		}
		if (!Store.useOtp(phone, r.p("active_code"))) {
			return ibErr("XX120001", "Mã xác thực không đúng.");
		}
		JsonObject o = new JsonObject();
		for (String k : new String[] { "wallet_name", "wallet_email", "wallet_id_number", "wallet_id_date", "wallet_id_place",
				"wallet_owner", "wallet_birth", "wallet_address", "question_id", "answer", "front_id", "back_id", "passport",
				"photo", "signature" }) {
			o.addProperty(k, r.p(k, ""));
		}
		registrations.put(phone, o);
		return ib(r, "", "Đã nhận hồ sơ đăng ký ví " + phone + " của " + r.p("wallet_owner", "") + ".");
	}

	/** The level becomes the one asked (apikey) once the code is checked. */
	static Object changeAuthorization(Req r) {
		String level = r.p("apikey", "");
		if (!level.matches("\\d")) {
			return ibErr("XX170004", "Mức xác thực không hợp lệ.");
		}
		JsonObject o = (JsonObject) codeChecked(r, obj("level", level));
		if (o.getAsJsonObject("msg").get("msgType").getAsInt() == 1) {
			authLevels.put(wallet(r).id, level);
		}
		return o;
	}

	/** Keeps each file sent under a new id (Store.files); the answer names the ids. */
	static Object upload(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		if (r.files.isEmpty()) {
			return ibErr("XX180001", "Không có ảnh tải lên.");
		}
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String id = Store.nextId("IMG");
			Store.files.put(id, f.getValue());
			ids.add(f.getKey() + ": " + id);
		}
		return ib(r, "", "Đã tải lên " + ids.size() + " ảnh (" + String.join(", ", ids) + ").");
	}

	/** Texts the content to the phone: it becomes a message for that wallet, printed as the codes are. */
	static Object sendSms(Req r) {
		Wallet w = wallet(r);
		if (w == null) {
			return ibErr("XX100001", "Chưa đăng nhập.");
		}
		String to = Store.phone(r.any("phone", "to", "account")), text = r.any("content", "message", "sms");
		if (to == null || !to.matches("\\d{10,11}") || text == null) {
			return ibErr("XX190001", "Thiếu số điện thoại hoặc nội dung tin nhắn.");
		}
		Store.message(w.id, to, 1, "SMS", text);
		System.out.println("SMS for " + to + ": " + text);
		return ib(r, "", "Đã gửi tin nhắn tới số " + to + ".");
	}

	// ------------------------------------------------------------------ bank gateway (plain text)

	static Object cashOut(Req r) {
		Wallet w = Store.wallet(r.p("fromWallet"));
		if (w == null) {
			return obj("responseCode", 14, "responseTime", String.valueOf(System.currentTimeMillis()), "responseDesc",
					"Ví không tồn tại").toString();
		}
		double amount = r.d("amount");
		if (amount <= 0 || amount > w.balance) {
			return obj("responseCode", 51, "responseTime", String.valueOf(System.currentTimeMillis()), "responseDesc",
					"Số dư không đủ").toString();
		}
		Store.record(w, -amount, 0, 2, r.p("toAccount"), "Rút về tài khoản " + r.p("toAccount", ""));
		return obj("responseCode", 0, "responseTime", String.valueOf(System.currentTimeMillis()), "responseDesc",
				"Thành công").toString();
	}

	static Object bankStatement(Req r) {
		StringBuilder sb = new StringBuilder();
		for (Txn t : Store.statement(r.p("account", ""), 0, Long.MAX_VALUE)) {
			sb.append(new java.util.Date(t.time)).append(" | ").append((long) t.amount).append(" | ").append(t.content)
					.append('\n');
		}
		return sb.length() == 0 ? "Không có giao dịch." : sb.toString();
	}
}
