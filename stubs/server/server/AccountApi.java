package server;

import static server.StubServer.err;
import static server.StubServer.msg;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Req;
import server.Store.Message;
import server.Store.Wallet;

/**
 * Wallet and account endpoints of the server stand-in: sign-up and its code, log-in, forgotten and
 * changed password, balance, one-time codes, profile, contacts check, push registration and
 * messages, home banners, images, news admin.
 */
class AccountApi {
	static final String ACC = "/vmbank/services/account/";
	static final String PUSH = "/pushNotification/services/adminPush/";
	/** Each wallet's withdrawal bank account (tKRutTien), as the info screen last saved it. */
	static final java.util.Map<String, JsonObject> withdrawAccounts = new java.util.concurrent.ConcurrentHashMap<>();

	static void register() {
		route(ACC + "login", AccountApi::login);
		route(ACC + "loginWithOtherApp", AccountApi::loginWithOtherApp);
		route(ACC + "createNewAcc", AccountApi::createNewAcc);
		route(ACC + "createNewCompanyAcc", AccountApi::createCompany);
		route(ACC + "confirmOTPToCreateNewAcc", AccountApi::confirmCreate);
		route(ACC + "forgetPassAcc", AccountApi::forgetPass);
		route(ACC + "confirmOTPToForgetPassAcc", AccountApi::confirmForgetPass);
		route(ACC + "changePass", AccountApi::changePass);
		route(ACC + "getAmount", AccountApi::getAmount);
		route(ACC + "getOTP", AccountApi::getOtp);
		route(ACC + "checkAccount", AccountApi::checkAccount);
		route(ACC + "editAcc", AccountApi::editAcc);
		route(ACC + "changeNameAlias", AccountApi::changeNameAlias);
		route(ACC + "searchTransactionLimit", AccountApi::searchLimit);
		route(ACC + "editTransactionLimit", AccountApi::editLimit);
		route("/vmbank/services/managerImage/searchImage", AccountApi::banners);
		route("/vmbank/services/media/getImage", AccountApi::getImage);
		route("/vmbank/services/media/getFile", AccountApi::getFile);
		route("/media/service/*", r -> StubServer.image(r.rest + r.p("id", "")));
		route("/ttthWeb/filmschedule/getImage", r -> StubServer.image(r.p("id", r.rest)));
		route("/cynelinGuideService/guide/banner", r -> StubServer.image("guide"));
		route("/vmbank/services/media/upload1/*", AccountApi::upload);
		route("/vmbank/services/media/uploadVer2/*", AccountApi::upload);
		route(PUSH + "addDevice", AccountApi::addDevice);
		route(PUSH + "createNewPush", AccountApi::createNewPush);
		route(PUSH + "getMess", AccountApi::getMess);
		route(PUSH + "getDetailMess", AccountApi::getDetailMess);
		route(PUSH + "confirmLoanMessage", AccountApi::confirmLoanMessage);
		route(PUSH + "deleteMess", AccountApi::deleteMess);
		route(PUSH + "getBadge", AccountApi::getBadge);
		route(PUSH + "chat", AccountApi::chat);
		route(PUSH + "getContactChat1", AccountApi::chatContacts);
		route(PUSH + "checkPoint", AccountApi::chatRead);
		route(PUSH + "deleteUserChat", AccountApi::deleteChat);
		route("/gcm_server_php/register.php", AccountApi::gcmRegister);
		route("/ttthWeb/category/listv3/*", r -> Store.list("newsCategories"));
		route("/ttthWeb/newscentral/dataWithPage/*", AccountApi::newsPage);
		route("/ttthWeb/newscentral/getDataByPlaceId/*", AccountApi::placePapers);
		route("/ttthWeb/newscentral/getDataByPlaceAndCatAndPage/*", AccountApi::placePaperPage);
		StubServer.routePacked("/ttthWeb/newscentral/searchDataNoGrouping/*", AccountApi::placePaperSearch);
		route("/feeds/api/videos/*", AccountApi::videoFeed);
		route("/admin/services/adminBaoChi/delete", AccountApi::deleteNews);
		route("/email/services/email/sendEmail", AccountApi::sendEmail);
	}

	/**
	 * The video feed of gdata.youtube.com that the video rows read: a video of data.json's videos
	 * as {"entry":{"title":{"$t"},"media$group":{"media$description":{"$t"},"media$thumbnail":[..]}}},
	 * its thumbnail at ID/thumbnail.
	 */
	static Object videoFeed(Req r) throws Exception {
		String id = r.rest.replace("/thumbnail", "");
		for (JsonElement e : Store.list("videos")) {
			JsonObject v = e.getAsJsonObject();
			if (!id.equals(str(v, "id"))) {
				continue;
			}
			if (r.rest.endsWith("/thumbnail")) {
				return StubServer.image(id);
			}
			JsonArray thumbs = new JsonArray();
			thumbs.add(obj("url", "https://gdata.youtube.com/feeds/api/videos/" + id + "/thumbnail", "height", 64, "width", 64));
			return obj("entry", obj("title", obj("$t", str(v, "title")), "media$group",
					obj("media$description", obj("$t", str(v, "description")), "media$thumbnail", thumbs)));
		}
		return new StubServer.Raw("Video not found".getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain");
	}

	// ------------------------------------------------------------------ helpers

	/** The wallet's account information, in the fields of the app's AccountInfor. */
	static JsonObject accountInfo(Wallet w, String login) {
		JsonObject o = obj("id", w.id, "phone", w.id, "phoneAuthenticate", w.id, "email", w.email,
				"secssion", w.session, "isToken", w.isToken, "amount", w.balance, "appId", 1,
				"typeAuthenticate", w.typeAuthenticate, "promotionTotal", w.promotionTotal,
				"promotionStatus", w.promotionTotal > 0, "acc_name", w.name, "nameAlias", w.nameAlias,
				"idCard", w.idCard, "dateIdCard", w.dateIdCard, "placeIdCard", w.placeIdCard,
				"birthday", w.birthday, "home", w.home, "accBank", w.accBank, "avatar", w.avatar, "status", 1,
				"hanMucGiaoDich", limits(w), "linkFrontIdCard", "", "linkBackIdCard", "", "linkSignature", "");
		if (withdrawAccounts.containsKey(w.id)) {
			o.add("tKRutTien", withdrawAccounts.get(w.id));
		}
		if (!w.companyCode.isEmpty()) {
			o.addProperty("companyCode", w.companyCode);
			o.addProperty("companyName", w.companyName);
			o.addProperty("walletId", w.id);
			o.addProperty("walletLogin", login);
			o.addProperty("walletLoginName", login);
			o.addProperty("dsLap", String.join(",", w.staff));
			o.addProperty("dsDuyet", String.join(",", w.staff));
			JsonArray roles = new JsonArray();
			for (int f : new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }) {
				roles.add(obj("funcId", f, "nguoiDuyetGiaoDich", 1, "nguoiLapGiaoDich", 1));
			}
			o.addProperty("roles", obj("administrator", 1, "list", roles).toString());
		}
		return o;
	}

	/** The wallet named by the request (business wallets: by companyCode), or null. */
	static Wallet payer(Req r) {
		String company = r.p("companyCode");
		if (company != null && !company.isEmpty()) {
			Wallet w = Store.wallet(company);
			if (w != null) {
				return w;
			}
		}
		return Store.wallet(r.any("user", "idVi", "idOwner", "id", "phone"));
	}

	/** Null when the request's code is right for the wallet; else the answer to give. */
	static JsonObject auth(Req r, Wallet w) {
		int type = r.i("typeAuthenticate", w.typeAuthenticate);
		if (type == 0) {
			if (w.seed == null || w.seed.isEmpty()) {
				return err(Store.WRONG_CODE, "Ví chưa đăng ký Token.");
			}
			if (!Store.tokenOk(w, r.p("token"))) {
				return err(Store.WRONG_CODE, "Mã Token không đúng.");
			}
			return null;
		}
		String code = r.any("otpConfirm", "OtpConfirm", "otp");
		String user = r.p("user");
		// a business wallet's code is texted to the staff phone that logged in (getOTP's id, walletLogin;
		// the saved entries send it as phoneOwner)
		String staff = Store.phone(r.any("walletLogin", "phoneOwner"));
		String login = w.staff.contains(staff) ? staff : null;
		if (Store.useOtp(w.id, code) || (user != null && Store.useOtp(user, code)) || (login != null && Store.useOtp(login, code))) {
			return null;
		}
		return err(Store.WRONG_CODE, "Mã xác thực không đúng hoặc đã hết hạn.");
	}

	/** Null when the session is the one that the wallet's last log-in gave; else code 26 (ended session). */
	static JsonObject session(Wallet w, String carried) {
		return w.session == null || !w.session.equals(carried) ? err(Store.SESSION, "Phiên làm việc đã hết hạn. Xin đăng nhập lại.") : null;
	}

	/** The wallet whose last log-in gave the session, or null. */
	static Wallet bySession(String session) {
		for (Wallet w : Store.wallets.values()) {
			if (session != null && session.equals(w.session)) {
				return w;
			}
		}
		return null;
	}

	/**
	 * The check of session(w, carried) for the session that the request carries (secssion, session
	 * or secsion, as the app names it); the inputs that the app sends without one (they name the
	 * wallet and carry its code) need the wallet logged in.
	 */
	static JsonObject session(Req r, Wallet w) {
		String carried = r.any("secssion", "session", "secsion");
		return session(w, carried != null ? carried : w.session);
	}

	/**
	 * One-time limits per kind of transfer, in the app's order: 0 Cynelin wallet (the wallet's
	 * hanMucGiaoDich), 1 bank account or ID card, 2 bank card, 3 other e-wallet.
	 */
	static final java.util.Map<String, long[]> kindLimits = new java.util.HashMap<>();
	static final long[] LIMIT_CAPS = { 10000000000L, 1000000000L, 50000000L, 300000000L };

	static long[] kindLimits(Wallet w) {
		long[] k = kindLimits.get(w.id);
		if (k == null) {
			long one = (long) w.hanMucGiaoDich;
			k = new long[] { one, one, Math.min(one, LIMIT_CAPS[2]), one };
			kindLimits.put(w.id, k);
		}
		k[0] = (long) w.hanMucGiaoDich;
		return k;
	}

	static JsonObject limits(Wallet w) {
		JsonArray items = new JsonArray();
		long[] k = kindLimits(w);
		for (int i = 0; i < k.length; i++) {
			items.add(obj("typeTransfer", i, "oneTime", k[i]));
		}
		return obj("idOwner", w.id, "companyCode", w.companyCode, "appId", 1, "VMApp", 6,
				"typeAuthenticate", w.typeAuthenticate, "transactionLimits", items);
	}

	// ------------------------------------------------------------------ log-in, sign-up, password

	static Object login(Req r) {
		String user = r.p("user");
		String company = r.p("companyCode", "");
		Wallet w = company.isEmpty() ? Store.wallet(user) : Store.wallet(company);
		if (w == null) {
			return err(Store.NO_WALLET, company.isEmpty() ? "Ví " + user + " chưa được đăng ký."
					: "Không có doanh nghiệp " + company + ".");
		}
		if (!company.isEmpty()) {
			if (!w.staff.contains(Store.phone(user))) {
				return err(Store.NO_WALLET, "Ví " + user + " không thuộc doanh nghiệp " + company + ".");
			}
		}
		if (w.pass == null || !w.pass.equals(r.p("pass"))) {
			return err(Store.WRONG_PASS, "Mật khẩu không đúng.");
		}
		w.session = Store.nextId("S") + Store.digits(8);
		w.loginTime = System.currentTimeMillis();
		return ok("Đăng nhập thành công", accountInfo(w, Store.phone(user)));
	}

	static Object loginWithOtherApp(Req r) {
		String email = r.p("email");
		for (Wallet w : Store.wallets.values()) {
			if (email != null && !email.isEmpty() && email.equalsIgnoreCase(w.email)) {
				w.session = Store.nextId("S") + Store.digits(8);
				w.loginTime = System.currentTimeMillis();
				return ok("Đăng nhập thành công", accountInfo(w, w.id));
			}
		}
		return err(Store.NO_WALLET, "Tài khoản " + (email == null ? "" : email) + " chưa gắn với ví nào.");
	}

	static Object createNewAcc(Req r) {
		JsonObject in = r.input("createNewAcc");
		String phone = Store.phone(str(in, "id"));
		if (phone == null || !phone.matches("\\d{10,11}")) {
			return err(Store.BAD_INPUT, "Số điện thoại không hợp lệ.");
		}
		if (Store.wallets.containsKey(phone)) {
			return err(Store.EXISTS, "Số điện thoại " + phone + " đã đăng ký ví.");
		}
		Wallet w = new Wallet();
		w.id = phone;
		w.pass = str(in, "pass");
		boolean fingerprint = in.has("vanTayMongMat") && in.get("vanTayMongMat").getAsBoolean();
		if (w.pass == null || w.pass.isEmpty()) {
			if (!fingerprint) {
				return err(Store.BAD_INPUT, "Xin nhập mật khẩu.");
			}
			w.pass = Store.digits(8);
		}
		w.name = nz(str(in, "acc_name"));
		w.email = nz(str(in, "email"));
		w.idCard = nz(str(in, "idCard"));
		w.accBank = nz(str(in, "accBank"));
		Store.pending.put(phone, w);
		Store.issueOtp(phone);
		return ok("Mã xác thực đã được gửi tới số " + phone + ".", null);
	}

	/** A business wallet for a company code, run by the owner's wallet; its password goes to the owner by SMS. */
	static Object createCompany(Req r) {
		String code = r.p("companyCode", "").trim().toUpperCase();
		Wallet owner = Store.wallet(r.p("walletId"));
		if (!code.matches("[A-Z0-9]{3,20}")) {
			return err(Store.BAD_INPUT, "Mã doanh nghiệp không hợp lệ.");
		}
		if (owner == null) {
			return err(Store.NO_WALLET, "Ví " + r.p("walletId", "") + " chưa được đăng ký.");
		}
		if (Store.wallet(code) != null) {
			return err(Store.EXISTS, "Doanh nghiệp " + code + " đã có ví.");
		}
		if (r.p("companyName", "").trim().isEmpty()) {
			return err(Store.BAD_INPUT, "Xin nhập tên doanh nghiệp.");
		}
		Wallet w = new Wallet();
		w.id = code;
		w.companyCode = code;
		w.companyName = r.p("companyName");
		w.name = w.companyName;
		w.email = r.p("email", "");
		w.staff.add(owner.id);
		w.pass = Store.digits(8);
		Store.wallets.put(code, w);
		System.out.println("Password for business wallet " + code + " (sent to " + owner.id + "): " + w.pass);
		return ok("Đăng ký ví doanh nghiệp " + code + " thành công. Mật khẩu đăng nhập đã được gửi tới số " + owner.id + ".", null);
	}

	static Object confirmCreate(Req r) {
		String phone = Store.phone(r.p("phone"));
		Wallet w = Store.pending.get(phone);
		if (w == null) {
			return err(Store.NOT_FOUND, "Không có yêu cầu đăng ký ví cho số " + phone + ".");
		}
		if (!Store.useOtp(phone, r.p("otp"))) {
			return err(Store.WRONG_CODE, "Mã xác thực không đúng hoặc đã hết hạn.");
		}
		Store.pending.remove(phone);
		String passTK = Store.digits(6);
		w.seed = Store.digits(20);
		w.isToken = 1;
		Store.wallets.put(phone, w);
		TransferApi.payWaiting(w);
		String seedStar = Store.sealSeed(w.seed, passTK);
		return ok("Đăng ký ví " + phone + " thành công.",
				obj("passLogin", w.pass, "passTK", passTK, "seed", seedStar, "vanTayMongMat", false));
	}

	static Object forgetPass(Req r) {
		String phone = Store.phone(r.p("phone"));
		if (Store.wallet(phone) == null) {
			return err(Store.NO_WALLET, "Số " + phone + " chưa đăng ký ví.");
		}
		String pass = r.p("newPass");
		if (pass == null || pass.length() < 6) {
			return err(Store.BAD_INPUT, "Mật khẩu mới phải có ít nhất 6 ký tự.");
		}
		Store.pendingPass.put(phone, pass);
		Store.issueOtp(phone);
		return ok("Mã xác thực đã được gửi tới số " + phone + ".", null);
	}

	static Object confirmForgetPass(Req r) {
		String phone = Store.phone(r.p("phone"));
		Wallet w = Store.wallet(phone);
		String pass = Store.pendingPass.get(phone);
		if (w == null || pass == null) {
			return err(Store.NOT_FOUND, "Không có yêu cầu đổi mật khẩu cho số " + phone + ".");
		}
		if (!Store.useOtp(phone, r.p("otp"))) {
			return err(Store.WRONG_CODE, "Mã xác thực không đúng hoặc đã hết hạn.");
		}
		Store.pendingPass.remove(phone);
		w.pass = pass;
		w.session = null;
		return ok("Đổi mật khẩu thành công.", null);
	}

	static Object changePass(Req r) {
		Wallet w = Store.wallet(r.p("user"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		if (!w.pass.equals(r.p("pass"))) {
			return err(Store.WRONG_PASS, "Mật khẩu cũ không đúng.");
		}
		String np = r.p("newPass");
		if (np == null || np.length() < 6) {
			return err(Store.BAD_INPUT, "Mật khẩu mới phải có ít nhất 6 ký tự.");
		}
		w.pass = np;
		return ok("Đổi mật khẩu thành công.", null);
	}

	// ------------------------------------------------------------------ balance, codes, profile

	static Object getAmount(Req r) {
		Wallet w = Store.wallet(r.p("id"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		return ok(obj("amount", w.balance, "promotionTotal", w.promotionTotal, "promotionStatus", w.promotionTotal > 0));
	}

	static Object getOtp(Req r) {
		String id = r.p("id");
		Wallet w = Store.wallet(id);
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		int type = r.i("typeAuthenticate", 1);
		if (type == 2) {
			if (w.email.isEmpty()) {
				return err(Store.BAD_INPUT, "Ví chưa đăng ký thư điện tử.");
			}
			Store.issueOtp(w.id);
			return err(Store.OTP_EMAIL, "Mã xác thực đã được gửi tới " + w.email + ".");
		}
		Store.issueOtp(w.id);
		return err(Store.OTP_SMS, "Mã xác thực đã được gửi tới số " + w.id + ".");
	}

	static Object checkAccount(Req r) {
		JsonArray out = new JsonArray();
		JsonArray in = r.json != null && r.json.has("dsTaiKhoan") ? r.json.getAsJsonArray("dsTaiKhoan") : new JsonArray();
		for (JsonElement e : in) {
			String id = str(e.getAsJsonObject(), "idVi");
			JsonArray found = new JsonArray();
			String name = "";
			Wallet w = Store.wallet(id);
			if (w != null) {
				found.add(w.id);
				name = w.name;
			}
			out.add(obj("idVi", id, "dsIdVi", found, "name", name, "status", w != null));
		}
		return ok(obj("dsTaiKhoan", out));
	}

	static Object editAcc(Req r) {
		JsonObject in = r.input("editAcc");
		Wallet w = Store.wallet(str(in, "companyCode") != null && !str(in, "companyCode").isEmpty()
				? str(in, "companyCode") : str(in, "id"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject no = session(r, w);
		if (no != null) {
			return no;
		}
		r.json = in;
		JsonObject bad = auth(r, w);
		if (bad != null) {
			return bad;
		}
		if (str(in, "acc_name") != null) w.name = str(in, "acc_name");
		if (str(in, "companyName") != null && !w.companyCode.isEmpty()) w.companyName = str(in, "companyName");
		if (str(in, "nameAlias") != null) w.nameAlias = str(in, "nameAlias");
		if (str(in, "email") != null) w.email = str(in, "email");
		if (str(in, "idCard") != null) w.idCard = str(in, "idCard");
		if (str(in, "birthday") != null) w.birthday = str(in, "birthday");
		if (str(in, "home") != null) w.home = str(in, "home");
		if (str(in, "dateIdCard") != null) w.dateIdCard = str(in, "dateIdCard");
		if (str(in, "placeIdCard") != null) w.placeIdCard = str(in, "placeIdCard");
		if (str(in, "avatar") != null) w.avatar = str(in, "avatar");
		if (in.has("tKRutTien") && in.get("tKRutTien").isJsonObject()) {
			JsonObject t = in.getAsJsonObject("tKRutTien").deepCopy();
			if (str(t, "BankNumber") != null && !str(t, "BankNumber").isEmpty()) {
				t.remove("token");
				t.remove("otpConfirm");
				if (str(t, "id") == null) {
					t.addProperty("id", Store.nextId("RT"));
				}
				withdrawAccounts.put(w.id, t);
			}
		}
		return ok("Cập nhật thông tin ví thành công.", w.avatar);
	}

	static Object changeNameAlias(Req r) {
		Wallet w = Store.wallet(r.p("user"));
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		if (!w.pass.equals(r.p("pass"))) {
			return err(Store.WRONG_PASS, "Mật khẩu không đúng.");
		}
		w.nameAlias = r.p("nameAlias", "");
		return ok("Đổi tên hiển thị thành công.", w.nameAlias);
	}

	static Object searchLimit(Req r) {
		Wallet w = Store.wallet(r.p("idOwner"));
		return w == null ? err(Store.NO_WALLET, "Ví không tồn tại.") : ok(limits(w));
	}

	static Object editLimit(Req r) {
		Wallet w = payer(r);
		if (w == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		JsonObject bad = auth(r, w);
		if (bad != null) {
			return bad;
		}
		if (r.json != null && r.json.has("transactionLimits")) {
			long[] k = kindLimits(w).clone();
			for (JsonElement e : r.json.getAsJsonArray("transactionLimits")) {
				JsonObject item = e.getAsJsonObject();
				long v = item.get("oneTime").getAsLong();
				int kind = item.get("typeTransfer").getAsInt();
				if (v <= 0 || kind < 0 || kind >= k.length || v > LIMIT_CAPS[kind]) {
					return err(Store.BAD_INPUT, "Hạn mức không hợp lệ.");
				}
				k[kind] = v;
			}
			kindLimits.put(w.id, k);
			w.hanMucGiaoDich = k[0];
		}
		return ok("Thay đổi hạn mức thành công.", limits(w));
	}

	// ------------------------------------------------------------------ banners, media

	static Object banners(Req r) {
		int type = r.i("type", -1), offset = r.i("offset", 0), limit = r.i("limit", 1000), app = r.i("VMApp", -1);
		JsonArray out = new JsonArray();
		int n = 0;
		for (JsonElement e : Store.list("banners")) {
			JsonObject b = e.getAsJsonObject();
			if ((type != -1 && b.get("type").getAsInt() != type) || (app != -1 && b.get("VMApp").getAsInt() != app)) {
				continue;
			}
			if (n++ >= offset && out.size() < limit) {
				out.add(b);
			}
		}
		return ok(out);
	}

	static Object getImage(Req r) throws Exception {
		byte[] f = Store.files.get(r.p("id", ""));
		return f != null ? new StubServer.Raw(f, "image/jpeg") : StubServer.image(r.p("id"));
	}

	static Object getFile(Req r) throws Exception {
		byte[] f = Store.files.get(r.p("id"));
		return f != null ? new StubServer.Raw(f, "application/octet-stream") : StubServer.image(r.p("id"));
	}

	static Object upload(Req r) {
		// upload1: form field upload1 holds the image in base64; uploadVer2: JSON {name, value (base64)}
		String b64 = r.any("upload1", "value");
		byte[] data;
		try {
			data = b64 != null ? java.util.Base64.getMimeDecoder().decode(b64)
					: r.files.isEmpty() ? r.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)
							: r.files.values().iterator().next();
		} catch (IllegalArgumentException e) {
			return err(Store.BAD_INPUT, "Dữ liệu ảnh không hợp lệ.");
		}
		if (data.length == 0) {
			return err(Store.BAD_INPUT, "Không có ảnh.");
		}
		String id = r.rest.replace("/", "") + "_" + Store.nextId("F") + ".jpg";
		Store.files.put(id, data);
		return ok("Tải ảnh lên thành công.", id);
	}

	// ------------------------------------------------------------------ push and messages

	static Object addDevice(Req r) {
		String phone = r.any("phone", "id");
		String device = r.p("deviceId", "");
		if (phone == null) {
			return err(Store.BAD_INPUT, "Thiếu số điện thoại.");
		}
		List<String> list = Store.devices.computeIfAbsent(phone, k -> new ArrayList<>());
		if (!list.contains(device)) {
			list.add(device);
		}
		return ok("Đăng ký thiết bị thành công.", null);
	}

	static Object gcmRegister(Req r) {
		String id = r.any("email", "name", "phone");
		Store.devices.computeIfAbsent(id == null ? "" : id, k -> new ArrayList<>()).add(r.p("regId", ""));
		return "OK";
	}

	static Object createNewPush(Req r) {
		String phone = r.p("phone");
		if (Store.wallet(phone) == null) {
			return err(Store.NO_WALLET, "Ví không tồn tại.");
		}
		String text = r.p("mess", "");
		if (text.isEmpty()) {
			return err(Store.BAD_INPUT, "Chưa có nội dung tin.");
		}
		Message m = Store.message(phone, "", 2, r.p("title", ""), text);
		// and pushed to every wallet whose phone registered for pushes
		for (String to : Store.devices.keySet()) {
			if (Store.wallet(to) != null) {
				PaymentApi.push(m, Store.phone(to));
			}
		}
		return ok("Đã gửi tin.", m.id);
	}

	/** The message in the app's ObjectFomulaMess form {aps:{...}}. */
	static JsonObject aps(Message m, String reader) {
		boolean read = m.readBy.contains(reader);
		Wallet s = Store.wallet(m.sender);
		return obj("aps", obj("alertId", m.id, "alert", m.title, "alertContent", m.content, "sender", m.sender,
				"recipient", m.recipient, "nameAlias", s != null ? s.nameAlias : m.nameAlias, "time", m.time,
				"nTrangThai", read ? 1 : 0, "status", read ? 1 : 0, "appId", m.appId, "funcID", m.funcId,
				"idShow", m.idShow, "statusShow", m.statusShow, "typeShow", m.typeShow, "sound", "default"));
	}

	static boolean forWallet(Message m, String id) {
		return !m.hiddenBy.contains(id) && (m.recipient == null || m.recipient.isEmpty() || m.recipient.equals(id)
				|| m.recipient.equals(Store.phone(id)));
	}

	static Object getMess(Req r) {
		String id = r.p("id", "");
		int func = r.i("funcId", -1), offset = r.i("offset", 0), limit = r.i("limit", 100);
		String with = r.p("send_to");
		List<Message> found = new ArrayList<>();
		for (Message m : Store.messages) {
			if (func > 0 && m.funcId != func) {
				continue;
			}
			boolean mine = with == null ? forWallet(m, id)
					: !m.hiddenBy.contains(id) && ((m.sender.equals(id) && with.equals(m.recipient))
							|| (m.sender.equals(with) && id.equals(m.recipient)));
			if (mine) {
				found.add(0, m);
			}
		}
		JsonArray out = new JsonArray();
		int unread = 0;
		for (int i = 0; i < found.size(); i++) {
			if (!found.get(i).readBy.contains(id)) {
				unread++;
			}
			if (i >= offset && out.size() < limit) {
				out.add(aps(found.get(i), id));
			}
		}
		JsonObject o = ok(out);
		o.addProperty("total", unread);
		o.addProperty("totalAll", found.size());
		return o;
	}

	static Message find(String id) {
		for (Message m : Store.messages) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	static Object getDetailMess(Req r) {
		Message m = find(r.p("messId", ""));
		if (m == null || !forWallet(m, r.p("id", ""))) {
			return err(Store.NOT_FOUND, "Không tìm thấy tin.");
		}
		m.readBy.add(r.p("id", ""));
		return ok(aps(m, r.p("id", "")));
	}

	static Object confirmLoanMessage(Req r) {
		Message m = find(r.p("idMess", ""));
		if (m == null) {
			return err(Store.NOT_FOUND, "Không tìm thấy tin.");
		}
		m.statusShow = r.i("statusShow", m.statusShow);
		return ok("Đã cập nhật.", null);
	}

	static Object deleteMess(Req r) {
		String phone = r.p("phone", "");
		List<String> ids = new ArrayList<>();
		if (r.json != null && r.json.has("id")) {
			for (JsonElement e : r.json.getAsJsonArray("id")) {
				ids.add(e.getAsString());
			}
		}
		int n = 0;
		for (Iterator<Message> it = Store.messages.iterator(); it.hasNext();) {
			Message m = it.next();
			if (ids.contains(m.id) && forWallet(m, phone)) {
				if (phone.equals(m.recipient) || phone.equals(m.sender)) {
					it.remove();
				} else {
					m.hiddenBy.add(phone);
				}
				n++;
			}
		}
		return ok("Đã xóa " + n + " tin.", n);
	}

	static Object getBadge(Req r) {
		String id = r.p("id", "");
		JsonArray out = new JsonArray();
		for (int f : Arrays.asList(1, 2, 3, 5, 6, 7, 8, 9, 11, 12, 19).stream().mapToInt(x -> x).toArray()) {
			int n = 0;
			for (Message m : Store.messages) {
				if (m.funcId == f && !m.readBy.contains(id) && forWallet(m, id) && !id.equals(m.sender)) {
					n++;
				}
			}
			if (n > 0) {
				out.add(obj("funcId", f, "badge", n));
			}
		}
		return ok(out);
	}

	static Object chat(Req r) {
		String from = r.p("phone", ""), to = r.p("send_to", "");
		if (from.isEmpty() || to.isEmpty()) {
			return err(Store.BAD_INPUT, "Thiếu người gửi hoặc người nhận.");
		}
		if (r.p("mess", "").trim().isEmpty()) {
			return err(Store.BAD_INPUT, "Chưa có nội dung tin nhắn.");
		}
		Message m = Store.message(from, to, r.i("funcId", 19), r.p("title", ""), r.p("mess", ""));
		m.appId = r.i("appId", 1);
		m.readBy.add(from);
		return ok("Đã gửi.", obj("alertId", m.id, "time", m.time));
	}

	/** The people the wallet has chatted with (funcId), newest first, with the unread count. */
	static Object chatContacts(Req r) {
		String me = r.p("phone", "");
		int func = r.i("funcId", -1);
		java.util.LinkedHashMap<String, JsonObject> byPartner = new java.util.LinkedHashMap<>();
		for (int i = Store.messages.size() - 1; i >= 0; i--) {
			Message m = Store.messages.get(i);
			if ((func > 0 && m.funcId != func) || m.hiddenBy.contains(me)) {
				continue;
			}
			String partner = me.equals(m.sender) ? m.recipient : me.equals(m.recipient) ? m.sender : null;
			if (partner == null || partner.isEmpty()) {
				continue;
			}
			JsonObject c = byPartner.get(partner);
			if (c == null) {
				Wallet w = Store.wallet(partner);
				c = obj("idChat", partner, "nameAlias", w != null ? w.nameAlias : "", "time", m.time, "mess", m.content,
						"slTinChuaDoc", 0);
				byPartner.put(partner, c);
			}
			if (me.equals(m.recipient) && !m.readBy.contains(me)) {
				c.addProperty("slTinChuaDoc", c.get("slTinChuaDoc").getAsInt() + 1);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : byPartner.values()) {
			out.add(c);
		}
		return ok(out);
	}

	static Object chatRead(Req r) {
		String me = r.p("id", ""), partner = r.p("idDoiTac");
		int func = r.i("funcId", -1), n = 0;
		for (Message m : Store.messages) {
			if (me.equals(m.recipient) && (partner == null || partner.equals(m.sender)) && (func <= 0 || m.funcId == func)
					&& m.readBy.add(me)) {
				n++;
			}
		}
		return ok("Đã đọc " + n + " tin.", n);
	}

	static Object deleteChat(Req r) {
		String me = r.p("phone", "");
		List<String> partners = new ArrayList<>();
		if (r.json != null && r.json.has("id") && r.json.get("id").isJsonArray()) {
			for (JsonElement e : r.json.getAsJsonArray("id")) {
				partners.add(e.getAsString());
			}
		}
		int n = 0;
		for (Message m : Store.messages) {
			if ((me.equals(m.sender) && partners.contains(m.recipient)) || (me.equals(m.recipient) && partners.contains(m.sender))) {
				m.hiddenBy.add(me);
				n++;
			}
		}
		return ok("Đã xóa " + n + " tin.", n);
	}

	// ------------------------------------------------------------------ news admin

	static Object newsPage(Req r) {
		// rest: <category id>/<title>/<page>; pages of 20, as the app's lists ask them (a full
		// page of 20 means there may be more, page n starts at item 20 * n)
		String[] parts = r.rest.split("/");
		String category = parts.length > 1 ? parts[1] : "";
		int page = 0;
		try {
			page = Integer.parseInt(parts[parts.length - 1]);
		} catch (Exception e) {
		}
		int offset = page * 20;
		JsonArray out = new JsonArray();
		int n = 0;
		for (JsonElement e : Store.list("news")) {
			JsonObject a = e.getAsJsonObject();
			if (category.isEmpty() || category.equalsIgnoreCase(str(a, "categoryId"))) {
				if (n++ >= offset && out.size() < 20) {
					out.add(a);
				}
			}
		}
		return out;
	}

	/**
	 * A place's online paper (rest: <place id>): its articles (news with that placeId) grouped by
	 * category, [{key: category, childs: [{key, text, id, source, row, key1, color: link, childs}]}].
	 */
	static Object placePapers(Req r) {
		JsonArray out = new JsonArray();
		Map<String, JsonArray> groups = new LinkedHashMap<>();
		for (JsonElement e : Store.list("news")) {
			JsonObject a = e.getAsJsonObject();
			if (r.rest.equals(str(a, "placeId"))) {
				groups.computeIfAbsent(str(a, "categoryId"), k -> new JsonArray()).add(paperItem(a));
			}
		}
		for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
			out.add(obj("key", g.getKey(), "text", g.getKey(), "id", "", "source", "", "row", "", "key1", "", "childs", g.getValue()));
		}
		return out;
	}

	/** rest: <place id>/<keyword>; that place's articles whose title holds the keyword, from offset, no of them. */
	static Object placePaperSearch(Req r) {
		String[] parts = r.rest.split("/", 2);
		JsonArray out = new JsonArray();
		int offset = r.i("offset", 0), no = r.i("no", 200), n = 0;
		for (JsonElement e : Store.list("news")) {
			JsonObject a = e.getAsJsonObject();
			if (parts.length == 2 && parts[0].equals(str(a, "placeId")) && ShopApi.has(str(a, "text"), parts[1])
					&& n++ >= offset && out.size() < no) {
				out.add(paperItem(a));
			}
		}
		return out;
	}

	/** rest: <place id>/<category>/<page>; the category's articles of that place, pages of 20. */
	static Object placePaperPage(Req r) {
		String[] parts = r.rest.split("/");
		int page = 0;
		try {
			page = Integer.parseInt(parts[parts.length - 1]);
		} catch (Exception e) {
		}
		JsonArray out = new JsonArray();
		int n = 0;
		for (JsonElement e : Store.list("news")) {
			JsonObject a = e.getAsJsonObject();
			if (parts.length > 2 && parts[0].equals(str(a, "placeId")) && parts[1].equalsIgnoreCase(str(a, "categoryId"))
					&& n++ >= page * 20 && out.size() < 20) {
				out.add(paperItem(a));
			}
		}
		return out;
	}

	static JsonObject paperItem(JsonObject a) {
		return obj("key", str(a, "categoryId"), "text", str(a, "text"), "id", str(a, "id"), "source", str(a, "source"), "row",
				str(a, "row"), "key1", str(a, "key1"), "color", str(a, "value"), "childs", new JsonArray());
	}

	static Object deleteNews(Req r) {
		if (!Store.data.has("adminPass") || !Store.data.get("adminPass").getAsString().equals(r.p("pass"))) {
			return err(Store.WRONG_PASS, "Mật khẩu quản trị không đúng.");
		}
		List<String> ids = Arrays.asList(r.p("input", "").split(","));
		int n = 0;
		for (Iterator<JsonElement> it = Store.list("news").iterator(); it.hasNext();) {
			if (ids.contains(str(it.next().getAsJsonObject(), "id"))) {
				it.remove();
				n++;
			}
		}
		return n == 0 ? err(Store.NOT_FOUND, "Không có bài nào để xóa.") : msg(1, " (" + n + " bài)", null);
	}

	/** Mails sent through the mail service (feedback, statements): {sendTo, tieuDe, noiDung}. */
	static final List<JsonObject> emails = new ArrayList<>();

	static Object sendEmail(Req r) {
		String to = r.p("sendTo");
		if (to == null || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return err(Store.BAD_INPUT, "Địa chỉ nhận thư không hợp lệ.");
		}
		if (r.p("noiDung", "").trim().isEmpty()) {
			return err(Store.BAD_INPUT, "Thư không có nội dung.");
		}
		emails.add(obj("sendTo", to, "tieuDe", r.p("tieuDe", ""), "noiDung", r.p("noiDung")));
		StubServer.log("mail to " + to + ": " + r.p("tieuDe", ""));
		return ok("Đã gửi thư tới " + to + ".", null);
	}

	// ------------------------------------------------------------------ small helpers

	static String str(JsonObject o, String name) {
		if (o == null || !o.has(name) || o.get(name).isJsonNull()) {
			return null;
		}
		JsonElement e = o.get(name);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}
}
