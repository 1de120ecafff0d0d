package vn.fenrerex.service.financialservice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import vn.fenrerex.service.financialservice.data.Approver;
import vn.fenrerex.service.financialservice.data.Promoter;
import vn.fenrerex.service.financialservice.data.RegisterCorpObject;
import vn.fenrerex.service.financialservice.data.RegisterCorp_UserObject;
import vn.fenrerex.service.financialservice.data.SetInfoCorpObject;
import vn.fenrerex.service.financialservice.ib.IbObject;
import vn.fenrerex.service.financialservice.ib.ObjectCashOutInput;

/**
 * Requests about the wallet account: log-in, profile, tokens, linked accounts and cards. Each
 * method sends one request; the answer comes back through the handle given to the constructor.
 */
public class AccountService extends VVRequest {

	public AccountService(VVRequestHandle vvHandle) {
		this.requestHandle = vvHandle;
	}

	/**
	 * Parameters from name, value, name, value...; a null value is sent empty.
	 */
	static List<NameValuePair> pairs(String... nameValues) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			list.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]));
		}
		return list;
	}

	private void send(RequestCommon.RequestType type, String... nameValues) {
		new Request<IbObject>(pairs(nameValues), type).execute(new InternetConnector());
	}

	private void sendBody(RequestCommon.RequestType type, String body) {
		Request<IbObject> request = new Request<IbObject>(null, type);
		request.body = body;
		request.execute(new InternetConnector());
	}

	private void download(RequestCommon.RequestType type, String folder, String fileName, String... nameValues) {
		Request<IbObject> request = new Request<IbObject>(pairs(nameValues), type);
		request.saveTo = new File(folder, fileName);
		request.execute(new InternetConnector());
	}

	// ---------------- Log-in and password ----------------

	public void login(String username, String password) {
		send(RequestCommon.RequestType.LOGIN, "username", username, "password", password);
	}

	public void loginCorp(String wallet, String pass, String corpName) {
		send(RequestCommon.RequestType.LOGIN, "username", wallet, "password", pass, "corp_name", corpName);
	}

	public void loginOther(String mapinghoso, String phonenumber) {
		send(RequestCommon.RequestType.LOGIN_OTHER, "profile_id", mapinghoso, "phone", phonenumber);
	}

	public void changePassword(String oldPass, String newPass, String apiKey) {
		send(RequestCommon.RequestType.CHANGE_PASSWORD, "old_password", oldPass, "new_password", newPass, "apikey", apiKey);
	}

	public void getAuthorization() {
		send(RequestCommon.RequestType.GET_AUTHORIZATION);
	}

	public void changeAuthorization(String otp, String apiKey) {
		send(RequestCommon.RequestType.CHANGE_AUTHORIZATION, "otp", otp, "apikey", apiKey);
	}

	public void walletResetPass(String account, String otpUser) {
		send(RequestCommon.RequestType.WALLET_RESET_PASS, "account", account, "otp", otpUser);
	}

	public void confirmResetPassWallet(String phoneNumber, String newPass, String otp) {
		send(RequestCommon.RequestType.WALLER_CONFIRM_RESET_PASS, "account", phoneNumber, "new_password", newPass, "otp", otp);
	}

	// ---------------- Wallet registration ----------------

	public void registerWallet(String name, String mail, String id, String otp, String username, String password, String passportNo) {
		send(RequestCommon.RequestType.REGISTER_WALLET, "name", name, "email", mail, "id_number", id, "otp", otp,
				"username", username, "password", password, "passport", passportNo);
	}

	public void confirmRegister(String account, String otp) {
		send(RequestCommon.RequestType.REGISTER_CONFIRM, "account", account, "otp", otp);
	}

	/**
	 * The pictures are sent by file name; uploadfile sends the files themselves.
	 */
	public void submitWalletRegistration(String walletName, String walletNumber, String walletEmail, String walletIdNumber,
			String walletIdDate, String walletIdPlace, String walletOwner, String walletBirth, String walletAddress,
			String responseQuestion, String responseAnswer, String activeCode, String pathFrontId, String pathBackId,
			String pathPassport, String pathImagePersonal, String pathImageSignature) {
		send(RequestCommon.RequestType.SUBMIT_WALLET_REGISTRATION, "wallet_name", walletName, "wallet_number", walletNumber,
				"wallet_email", walletEmail, "wallet_id_number", walletIdNumber, "wallet_id_date", walletIdDate,
				"wallet_id_place", walletIdPlace, "wallet_owner", walletOwner, "wallet_birth", walletBirth,
				"wallet_address", walletAddress, "question_id", responseQuestion, "answer", responseAnswer,
				"active_code", activeCode, "front_id", fileName(pathFrontId), "back_id", fileName(pathBackId),
				"passport", fileName(pathPassport), "photo", fileName(pathImagePersonal),
				"signature", fileName(pathImageSignature));
	}

	private static String fileName(String path) {
		return path == null ? null : new File(path).getName();
	}

	public void registerCorp(String nameVn, String nameEn, String nameAbbr, String corpCode, String registDate, String address,
			double lat, double lng, String email, String website, String phone, String fax, String repName,
			String repWallet, String repPosition, ArrayList<RegisterCorp_UserObject> approver,
			ArrayList<RegisterCorp_UserObject> promoter, ArrayList<String> idImageRegisterImage, String authorizeImage) {
		RegisterCorpObject corp = new RegisterCorpObject();
		corp.name_vn = nameVn;
		corp.name_en = nameEn;
		corp.name_abbr = nameAbbr;
		corp.corp_code = corpCode;
		corp.regist_date = registDate;
		corp.addr = address;
		corp.lat = lat;
		corp.lng = lng;
		corp.email = email;
		corp.website = website;
		corp.phone = phone;
		corp.fax = fax;
		corp.rep_name = repName;
		corp.rep_wallet = repWallet;
		corp.rep_position = repPosition;
		corp.approvers = approver;
		corp.promoters = promoter;
		corp.business_registration_pages = idImageRegisterImage;
		corp.authorize_page = authorizeImage;
		sendBody(RequestCommon.RequestType.REGISTER_WALLET_BUSSINESS, corp.toString());
	}

	// ---------------- Profile ----------------

	public void getProfileInfo() {
		send(RequestCommon.RequestType.GET_PROFILE_INFO);
	}

	public void changeProfileInfo(String name, String email, String address, String idNumber, String apikey) {
		send(RequestCommon.RequestType.CHANGE_PROFILE, "name", name, "email", email, "address", address,
				"id_number", idNumber, "apikey", apikey);
	}

	public void getSecurityQuestion() {
		send(RequestCommon.RequestType.GET_SECURITY_QUESTION);
	}

	public void getInforPerson() {
		send(RequestCommon.RequestType.GET_INFO_PERSON);
	}

	/**
	 * The pictures (front and back of the ID, passport, photo, signature) are local files sent with
	 * the fields; a null or empty path leaves that picture unchanged.
	 */
	public void setProfilePersonal(String name, String dob, String id, String doi, String poi, String phone, String email,
			String address, String sqid, String sa, String hasForeign, String id1, String id2, String passport,
			String photo, String sig) {
		Request<IbObject> request = new Request<IbObject>(pairs("name", name, "dob", dob, "id_number", id, "id_date", doi,
				"id_place", poi, "phone", phone, "email", email, "address", address, "question_id", sqid, "answer", sa,
				"has_foreign", hasForeign), RequestCommon.RequestType.SET_PROFILE_PERSON);
		request.addFile("id1", id1);
		request.addFile("id2", id2);
		request.addFile("passport", passport);
		request.addFile("photo", photo);
		request.addFile("signature", sig);
		request.execute(new InternetConnector());
	}

	/**
	 * Index 0 front of the ID, 1 back, 2 photo, 3 signature; the picture is written to
	 * folder/fileName and that path is the result.
	 */
	public void getImagePerson(int index, String folder, String fileName) {
		download(RequestCommon.RequestType.GET_IMAGE_PERSON, folder, fileName, "index", Integer.toString(index));
	}

	public void getInfoCorp() {
		send(RequestCommon.RequestType.GET_INFO_CORP);
	}

	public void setInforCorp(String nameVn, String nameEn, String nameAbbr, String corpCode, String registDate, String addr,
			double lat, double lng, String email, String website, String phone, String fax, String repName,
			String repWallet, String repPosition, ArrayList<Approver> approvers, ArrayList<Promoter> promoters,
			List<String> pathImageBusinessRegistrationPages, String pathImageAuthorizePage) {
		SetInfoCorpObject corp = new SetInfoCorpObject();
		corp.name_vn = nameVn;
		corp.name_en = nameEn;
		corp.name_abbr = nameAbbr;
		corp.corp_code = corpCode;
		corp.regist_date = registDate;
		corp.addr = addr;
		corp.lat = lat;
		corp.lng = lng;
		corp.email = email;
		corp.website = website;
		corp.phone = phone;
		corp.fax = fax;
		corp.rep_name = repName;
		corp.rep_wallet = repWallet;
		corp.rep_position = repPosition;
		corp.approvers = approvers;
		corp.promoters = promoters;
		corp.business_registration_pages = pathImageBusinessRegistrationPages;
		corp.authorize_page = pathImageAuthorizePage;
		sendBody(RequestCommon.RequestType.SET_PROFILE_CORP, corp.toString());
	}

	/**
	 * type picks the kind of picture, numberget which one of that kind; it is written to
	 * pathFolder/fileName and that path is the result.
	 */
	public void getImageCorp(int type, int numberget, String pathFolder, String fileName) {
		download(RequestCommon.RequestType.GET_IMAGE_CORP, pathFolder, fileName, "type", Integer.toString(type),
				"number", Integer.toString(numberget));
	}

	// ---------------- Wallet ----------------

	public void getBalanceInfor() {
		send(RequestCommon.RequestType.GET_BALANCE);
	}

	public void getHistoryTransaction(String page, String size, String beginDate, String endDate) {
		send(RequestCommon.RequestType.GET_TRANSACTION_HISTORY, "page", page, "size", size, "begin_date", beginDate,
				"end_date", endDate);
	}

	// ---------------- Tokens ----------------

	public void verifyToken(String token, String type) {
		send(RequestCommon.RequestType.VERIFY_TOKEN, "action", "verify", "token", token, "type", type);
	}

	public void checkHasTypeToken(int typeToken) {
		send(RequestCommon.RequestType.CHECK_TOKEN, "action", "check", "type", Integer.toString(typeToken));
	}

	public void getTokenType() {
		send(RequestCommon.RequestType.GET_TOKEN_TYPE, "action", "get_type");
	}

	/**
	 * Confirmed by the token of the current type (token); type is the new one (1 hard, 3 soft).
	 */
	public void changeTokenType(String token, int type) {
		send(RequestCommon.RequestType.CHANGE_TOKEN_TYPE, "action", "change_type", "token", token,
				"type", Integer.toString(type));
	}

	public void unBindToken(String account, String token) {
		send(RequestCommon.RequestType.UNBIND_SOFT_TOKEN, "action", "unbind", "account", account, "token", token);
	}

	public void unBindSoftToken(String account) {
		send(RequestCommon.RequestType.UNBIND_SOFT_TOKEN_WITHOUT_WALLET, "account", account);
	}

	public void registerToken(String tokenSerial, String apikey) {
		send(RequestCommon.RequestType.REGISTER_TOKEN, "action", "register", "token_serial", tokenSerial, "apikey", apikey);
	}

	public void unRegisterHardToken(String otp, String apiKey) {
		send(RequestCommon.RequestType.UNREGISTER_TOKEN, "action", "unregister", "otp", otp, "apikey", apiKey);
	}

	public void verifyTalvoTro(String phonenumber, String otp) {
		send(RequestCommon.RequestType.VERIFY_TALVOTRO, "phone", phonenumber, "otp", otp);
	}

	public void registerTalvoTro(String phonenumber) {
		send(RequestCommon.RequestType.REGISTER_VI_TOKEN, "phone", phonenumber);
	}

	public void forgetTalvoTro(String phonenumber) {
		send(RequestCommon.RequestType.FORGET_VI_TOKEN, "phone", phonenumber);
	}

	public void confirmForgetTalvoTro(String newpass) {
		send(RequestCommon.RequestType.CONFIRM_FORGET_VI_TOKEN, "new_password", newpass);
	}

	public void confirmRegisterTalvoTro(String phone, String newpass, String otpSms) {
		send(RequestCommon.RequestType.CONFIRM_REGISTER_VI_TOKEN, "phone", phone, "new_password", newpass, "otp", otpSms);
	}

	// ---------------- Linked accounts and cards ----------------

	public void getAllAccountLinked() {
		send(RequestCommon.RequestType.GET_ALL_ACC_LINKED);
	}

	public void addAccLinked(String nameAccount, String accountNo, String bankCode, String branch,
			String bankAccBenfStatus, String apiKey) {
		send(RequestCommon.RequestType.ADD_ACC_LINKED, "owner_name", nameAccount, "account_number", accountNo,
				"bank_code", bankCode, "branch_code", branch, "status", bankAccBenfStatus, "apikey", apiKey);
	}

	public void deleteAccLinked(String apikey, String bankAccNumber) {
		send(RequestCommon.RequestType.DELETE_ACC_LINKED, "account_number", bankAccNumber, "apikey", apikey);
	}

	public void getAllCardLinked() {
		send(RequestCommon.RequestType.GET_ALL_CARD_LINKED);
	}

	public void addCardLinked(String nameCard, String ownerCard, String serviceCode, String cardAddressBranch,
			String bankAccNumber, String benfCardNo, String benfCardDateFm, String apiKey) {
		send(RequestCommon.RequestType.ADD_CARD_LINKED, "card_name", nameCard, "owner_name", ownerCard,
				"service_code", serviceCode, "branch", cardAddressBranch, "account_number", bankAccNumber,
				"card_number", benfCardNo, "card_date", benfCardDateFm, "apikey", apiKey);
	}

	public void deleteCardLinked(String cardNo, String apiKey) {
		send(RequestCommon.RequestType.DELETE_CARD_LINKED, "card_number", cardNo, "apikey", apiKey);
	}

	// ---------------- Bank gateway ----------------

	/**
	 * Cash-out from the wallet to a bank account; the answer is the gateway's plain text.
	 */
	public void demoChuyenTien(ObjectCashOutInput insert) {
		sendBody(RequestCommon.RequestType.DEMO_CHUYEN_TIEN, insert.toString());
	}

	/**
	 * Statement of a bank account from the gateway; the answer is its plain text.
	 */
	public void saoKeDemo(String taiKhoan) {
		Request<IbObject> request = new Request<IbObject>(pairs("account", taiKhoan), RequestCommon.RequestType.DEMO_SAO_KE);
		request.execute(new InternetConnector());
	}
}
