/*
 * Maps each RequestType to the three things one remote call needs: the endpoint URL from getUrl,
 * the Apache HttpClient request class from getMethodRequest, and the class the reply is expected
 * to become from getTypeReturn. The three static lookups share no state and can be called in any
 * order, and each is a switch over the same enum. Several constants share a response class or a
 * URL, so neither value alone identifies the operation. A new constant needs a case in all three
 * switches; otherwise getTypeReturn and getUrl return null, while getMethodRequest falls back to
 * HttpGet.
 */
package vn.fenrerex.service.financialservice;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import vn.fenrerex.service.financialservice.ib.IbAccountLinked;
import vn.fenrerex.service.financialservice.ib.IbAuthorization;
import vn.fenrerex.service.financialservice.ib.IbBalance;
import vn.fenrerex.service.financialservice.ib.IbBank;
import vn.fenrerex.service.financialservice.ib.IbBranches;
import vn.fenrerex.service.financialservice.ib.IbCardLinked;
import vn.fenrerex.service.financialservice.ib.IbChangePassword;
import vn.fenrerex.service.financialservice.ib.IbChangeProfileInfo;
import vn.fenrerex.service.financialservice.ib.IbChangeTokenType;
import vn.fenrerex.service.financialservice.ib.IbCheckToken;
import vn.fenrerex.service.financialservice.ib.IbConfirmForgetTalvoTro;
import vn.fenrerex.service.financialservice.ib.IbConfirmOTP;
import vn.fenrerex.service.financialservice.ib.IbConfirmRegisterTalvoTro;
import vn.fenrerex.service.financialservice.ib.IbGetCashCode;
import vn.fenrerex.service.financialservice.ib.IbGetImageCorp;
import vn.fenrerex.service.financialservice.ib.IbGetImagePersonal;
import vn.fenrerex.service.financialservice.ib.IbGetInfoCorp;
import vn.fenrerex.service.financialservice.ib.IbGetInforPersonal;
import vn.fenrerex.service.financialservice.ib.IbGetProfileInfo;
import vn.fenrerex.service.financialservice.ib.IbGetSecurityQuestion;
import vn.fenrerex.service.financialservice.ib.IbGetTokenType;
import vn.fenrerex.service.financialservice.ib.IbLogin;
import vn.fenrerex.service.financialservice.ib.IbLoginOther;
import vn.fenrerex.service.financialservice.ib.IbObject;
import vn.fenrerex.service.financialservice.ib.IbProvince;
import vn.fenrerex.service.financialservice.ib.IbRegCorp;
import vn.fenrerex.service.financialservice.ib.IbRegisterConfrim;
import vn.fenrerex.service.financialservice.ib.IbRegisterToken;
import vn.fenrerex.service.financialservice.ib.IbRegisterTalvoTro;
import vn.fenrerex.service.financialservice.ib.IbRegisterWallet;
import vn.fenrerex.service.financialservice.ib.IbSearchAgent;
import vn.fenrerex.service.financialservice.ib.IbSendSMS;
import vn.fenrerex.service.financialservice.ib.IbSetInfoCorp;
import vn.fenrerex.service.financialservice.ib.IbSetProfilePerson;
import vn.fenrerex.service.financialservice.ib.IbStatement;
import vn.fenrerex.service.financialservice.ib.IbSubmitWalletRegistration;
import vn.fenrerex.service.financialservice.ib.IbTransferMoney;
import vn.fenrerex.service.financialservice.ib.IbUnbindSoftToken;
import vn.fenrerex.service.financialservice.ib.IbUnbindSofttokenWithoutWallet;
import vn.fenrerex.service.financialservice.ib.IbUpload;
import vn.fenrerex.service.financialservice.ib.IbVerifyToken;
import vn.fenrerex.service.financialservice.ib.IbVerifyTalvotro;

/**
 * Holds only the enum and static lookups and keeps no fields, so nothing here needs an instance or
 * any locking.
 */
public class RequestCommon {
	/**
	 * Every operation the lookups below know about; the switches match by constant rather than by
	 * position in this list.
	 */
	public enum RequestType {
		UNBIND_SOFT_TOKEN_WITHOUT_WALLET, SET_PROFILE_CORP, GET_IMAGE_CORP, GET_INFO_CORP, SET_PROFILE_PERSON, VERIFY_TOKEN, GET_IMAGE_PERSON, GET_INFO_PERSON, REGISTER_WALLET_BUSSINESS, GET_SECURITY_QUESTION, CHECK_TOKEN, UNBIND_SOFT_TOKEN, CHANGE_TOKEN_TYPE, GET_TOKEN_TYPE, VERIFY_TALVOTRO, REGISTER_VI_TOKEN, FORGET_VI_TOKEN, CONFIRM_FORGET_VI_TOKEN, CONFIRM_REGISTER_VI_TOKEN, SUBMIT_WALLET_REGISTRATION, UPLOAD_IMAGE, SEND_SMS, CHANGE_PROFILE, GET_PROFILE_INFO, UNREGISTER_TOKEN, REGISTER_TOKEN, REGISTER_WALLET, REGISTER_CONFIRM, SEARCH_AGENTS, GET_CASH_CODE, TRANSFER_TO_ID_CARD, TRANSFER_TO_BANK, LOGIN, LOGIN_OTHER, GET_BALANCE, GET_TRANSACTION_HISTORY, TRANSFER_MONEY,
		CHANGE_PASSWORD, GET_AUTHORIZATION, CHANGE_AUTHORIZATION, CONFIRM_OTP, GET_PROVINCE, GET_BANKS, GET_BRANCHES, WALLET_RESET_PASS, WALLER_CONFIRM_RESET_PASS, ADD_ACC_LINKED, DELETE_ACC_LINKED, // xoa vi da lien ket
		GET_ALL_ACC_LINKED, // tat ca vi da lien ket
		DEMO_CHUYEN_TIEN, DEMO_SAO_KE, GET_ALL_CARD_LINKED, ADD_CARD_LINKED, DELETE_CARD_LINKED,
	}

	/**
	 * Returns the response class for requestType through a plain switch. Every current constant
	 * has a case, so the result is non-null today, but a constant added without a case reaches
	 * default and yields null. A null requestType throws NullPointerException when the switch
	 * evaluates it, before any case runs.
	 */
	public static Class<?> getTypeReturn(RequestType requestType) {
		// Starts as null because the default branch assigns nothing; without this the method would
		// not compile, and with it an unmatched constant returns null.
		Class<?> classT = null;
		switch (requestType) {
		case UNBIND_SOFT_TOKEN_WITHOUT_WALLET:
			classT = IbUnbindSofttokenWithoutWallet.class;
			break;
		case SET_PROFILE_CORP:
			classT = IbSetInfoCorp.class;
			break;
		case GET_IMAGE_CORP:
			classT = IbGetImageCorp.class;
			break;
		case GET_INFO_CORP:
			classT = IbGetInfoCorp.class;
			break;
		case SET_PROFILE_PERSON:
			classT = IbSetProfilePerson.class;
			break;
		case VERIFY_TOKEN:
			classT = IbVerifyToken.class;
			break;
		case GET_IMAGE_PERSON:
			classT = IbGetImagePersonal.class;
			break;
		case GET_INFO_PERSON:
			classT = IbGetInforPersonal.class;
			break;
		case REGISTER_WALLET_BUSSINESS:
			classT = IbRegCorp.class;
			break;
		case GET_SECURITY_QUESTION:
			classT = IbGetSecurityQuestion.class;
			break;
		case CHECK_TOKEN:
			classT = IbCheckToken.class;
			break;
		case UNBIND_SOFT_TOKEN:
			classT = IbUnbindSoftToken.class;
			break;
		case CHANGE_TOKEN_TYPE:
			classT = IbChangeTokenType.class;
			break;
		case GET_TOKEN_TYPE:
			classT = IbGetTokenType.class;
			break;
		case VERIFY_TALVOTRO:
			classT = IbVerifyTalvotro.class;
			break;
		// REGISTER_VI_TOKEN and FORGET_VI_TOKEN both map to IbRegisterTalvoTro, so both replies
		// share one shape even though getUrl sends them to different endpoints.
		case REGISTER_VI_TOKEN:
			classT = IbRegisterTalvoTro.class;
			break;
		case FORGET_VI_TOKEN:
			classT = IbRegisterTalvoTro.class;
			break;
		case CONFIRM_FORGET_VI_TOKEN:
			classT = IbConfirmForgetTalvoTro.class;
			break;
		case CONFIRM_REGISTER_VI_TOKEN:
			classT = IbConfirmRegisterTalvoTro.class;
			break;
		case SUBMIT_WALLET_REGISTRATION:
			classT = IbSubmitWalletRegistration.class;
			break;
		case UPLOAD_IMAGE:
			classT = IbUpload.class;
			break;
		case SEND_SMS:
			classT = IbSendSMS.class;
			break;
		case CHANGE_PROFILE:
			classT = IbChangeProfileInfo.class;
			break;
		case GET_PROFILE_INFO:
			classT = IbGetProfileInfo.class;
			break;
		// UNREGISTER_TOKEN shares IbRegisterToken with REGISTER_TOKEN. getUrl also gives both the
		// REGISTER_TOKEN endpoint and getMethodRequest gives both HttpGet, so nothing in these
		// three lookups tells the two apart.
		case UNREGISTER_TOKEN:
			classT = IbRegisterToken.class;
			break;
		case REGISTER_TOKEN:
			classT = IbRegisterToken.class;
			break;
		case REGISTER_WALLET:
			classT = IbRegisterWallet.class;
			break;
		case REGISTER_CONFIRM:
			classT = IbRegisterConfrim.class;
			break;
		case SEARCH_AGENTS:
			classT = IbSearchAgent.class;
			break;
		case GET_CASH_CODE:
			classT = IbGetCashCode.class;
			break;
		// TRANSFER_TO_ID_CARD, TRANSFER_TO_BANK and TRANSFER_MONEY all expect an IbTransferMoney
		// reply, while getUrl gives each one its own endpoint.
		case TRANSFER_TO_ID_CARD:
			classT = IbTransferMoney.class;
			break;
		case TRANSFER_TO_BANK:
			classT = IbTransferMoney.class;
			break;
		case LOGIN:
			classT = IbLogin.class;
			break;
		case LOGIN_OTHER:
			classT = IbLoginOther.class;
			break;
		case GET_BALANCE:
			classT = IbBalance.class;
			break;
		case GET_TRANSACTION_HISTORY:
			classT = IbStatement.class;
			break;
		case TRANSFER_MONEY:
			classT = IbTransferMoney.class;
			break;
		case CHANGE_PASSWORD:
			classT = IbChangePassword.class;
			break;
		// GET_AUTHORIZATION and CHANGE_AUTHORIZATION share IbAuthorization, so the reply to a
		// change is read into the same class as the reply to a read.
		case GET_AUTHORIZATION:
			classT = IbAuthorization.class;
			break;
		case CHANGE_AUTHORIZATION:
			classT = IbAuthorization.class;
			break;
		case CONFIRM_OTP:
			classT = IbConfirmOTP.class;
			break;
		case GET_PROVINCE:
			classT = IbProvince.class;
			break;
		case GET_BANKS:
			classT = IbBank.class;
			break;
		case GET_BRANCHES:
			classT = IbBranches.class;
			break;
		// Both password-reset steps reuse IbConfirmRegisterTalvoTro, the class
		// CONFIRM_REGISTER_VI_TOKEN uses, rather than a reset-specific type.
		case WALLET_RESET_PASS:
			classT = IbConfirmRegisterTalvoTro.class;
			break;
		case WALLER_CONFIRM_RESET_PASS:
			classT = IbConfirmRegisterTalvoTro.class;
			break;
		// Add and delete, for both linked accounts and linked cards, map to the generic IbObject;
		// only the two list calls get their own IbAccountLinked and IbCardLinked.
		case ADD_ACC_LINKED:
			classT = IbObject.class;
			break;
		case DELETE_ACC_LINKED:
			classT = IbObject.class;
			break;
		case GET_ALL_ACC_LINKED:
			classT = IbAccountLinked.class;
			break;
		// Both DEMO constants expect a String rather than one of the Ib classes.
		case DEMO_CHUYEN_TIEN:
			classT = String.class;
			break;
		case DEMO_SAO_KE:
			classT = String.class;
			break;

		case GET_ALL_CARD_LINKED:
			classT = IbCardLinked.class;
			break;
		case ADD_CARD_LINKED:
			classT = IbObject.class;
			break;
		case DELETE_CARD_LINKED:
			classT = IbObject.class;
			break;
		// Reached only by a constant with no case above, in which case classT stays null.
		default:
			break;
		}
		return classT;
	}

	/**
	 * Returns the endpoint for requestType. Most values come from InternetConnector constants, and
	 * a few are string literals written here. The null rules match getTypeReturn: a null argument
	 * throws NullPointerException and an unmatched constant returns null. The value is returned as
	 * a fixed String, so no query parameters are added here.
	 */
	public static String getUrl(RequestType requestType) {
		String url = null;
		switch (requestType) {
		case UNBIND_SOFT_TOKEN_WITHOUT_WALLET:
			url = InternetConnector.UNBIND_SOFT_TOKEN_WITHOUT_WALLET;
			break;
		case SET_PROFILE_CORP:
			url = InternetConnector.SET_PROFILE_CORP;
			break;
		case GET_IMAGE_CORP:
			url = InternetConnector.GET_IMAGE_CORP;
			break;
		case GET_INFO_CORP:
			url = InternetConnector.GET_INFO_CORP;
			break;
		case SET_PROFILE_PERSON:
			url = InternetConnector.SET_PROFILE_PERSON;
			break;
		// VERIFY_TOKEN, CHECK_TOKEN, UNBIND_SOFT_TOKEN, CHANGE_TOKEN_TYPE and GET_TOKEN_TYPE all
		// resolve to InternetConnector.VI_TOKEN and all use HttpGet. Among the three lookups, only
		// the reply class from getTypeReturn differs for these five.
		case VERIFY_TOKEN:
			url = InternetConnector.VI_TOKEN;
			break;
		case GET_IMAGE_PERSON:
			url = InternetConnector.GET_IMAGE_PERSON;
			break;
		case GET_INFO_PERSON:
			url = InternetConnector.GET_INFO_PERSON;
			break;
		case REGISTER_WALLET_BUSSINESS:
			url = InternetConnector.REGISTER_WALLET_BUSSINESS;
			break;
		case GET_SECURITY_QUESTION:
			url = InternetConnector.GET_SECURITY_QUESTION;
			break;
		case CHECK_TOKEN:
			url = InternetConnector.VI_TOKEN;
			break;
		case UNBIND_SOFT_TOKEN:
			url = InternetConnector.VI_TOKEN;
			break;
		case CHANGE_TOKEN_TYPE:
			url = InternetConnector.VI_TOKEN;
			break;
		case GET_TOKEN_TYPE:
			url = InternetConnector.VI_TOKEN;
			break;
		case VERIFY_TALVOTRO:
			url = InternetConnector.VERIFY_TALVOTRO;
			break;
		case REGISTER_VI_TOKEN:
			url = InternetConnector.REGISTER_VI_TOKEN;
			break;
		case FORGET_VI_TOKEN:
			url = InternetConnector.FORGET_VI_TOKEN;
			break;
		case CONFIRM_FORGET_VI_TOKEN:
			url = InternetConnector.CONFIRM_FORGET_VI_TOKEN;
			break;
		case CONFIRM_REGISTER_VI_TOKEN:
			url = InternetConnector.CONFIRM_REGISTER_VI_TOKEN;
			break;
		case SUBMIT_WALLET_REGISTRATION:
			url = InternetConnector.SUBMIT_WALLET_REGISTRATION;
			break;
		case UPLOAD_IMAGE:
			url = InternetConnector.UPLOAD_IMAGE;
			break;
		case SEND_SMS:
			url = InternetConnector.SEND_SMS;
			break;
		case CHANGE_PROFILE:
			url = InternetConnector.CHANGE_PROFILE_INFO;
			break;
		case GET_PROFILE_INFO:
			url = InternetConnector.GET_PROFILE_INFO;
			break;
		// UNREGISTER_TOKEN resolves to the REGISTER_TOKEN endpoint, the same one as the next case.
		case UNREGISTER_TOKEN:
			url = InternetConnector.REGISTER_TOKEN;
			break;
		case REGISTER_TOKEN:
			url = InternetConnector.REGISTER_TOKEN;
			break;
		// Unlike its neighbours, REGISTER_WALLET uses a literal address instead of an
		// InternetConnector constant, so edits to InternetConnector do not affect this endpoint.
		case REGISTER_WALLET:

			url = "https://finance.example/didong/wallet/register";

			break;
		case REGISTER_CONFIRM:
			url = InternetConnector.REGISTER_CONFIRM;
			break;
		case SEARCH_AGENTS:
			url = InternetConnector.SEARCH_AGENTS;
			break;
		// GET_CASH_CODE is served by InternetConnector.WITH_DRAW, so the enum name and the
		// constant name differ here.
		case GET_CASH_CODE:
			url = InternetConnector.WITH_DRAW;
			break;
		case TRANSFER_TO_ID_CARD:
			url = InternetConnector.TRANSFER_TO_IDCARD;
			break;
		case TRANSFER_TO_BANK:
			url = InternetConnector.TRANSFER_TO_BANK;
			break;
		case LOGIN:
			url = InternetConnector.LOGIN;
			break;
		case LOGIN_OTHER:
			url = InternetConnector.LOGIN_OTHER;
			break;
		case GET_BALANCE:
			url = InternetConnector.GET_BALANCE;
			break;
		case GET_TRANSACTION_HISTORY:
			url = InternetConnector.GET_TRANSACTION_INFO;
			break;
		case TRANSFER_MONEY:
			url = InternetConnector.TRANSFER_MONEY;
			break;
		case CHANGE_PASSWORD:
			url = InternetConnector.CHANGE_PASSWORD;
			break;
		case GET_AUTHORIZATION:
			url = InternetConnector.GET_AUTORIZATION_LEVEL;
			break;
		case CHANGE_AUTHORIZATION:
			url = InternetConnector.CHANGE_AUTORIZATION_LEVEL;
			break;
		case CONFIRM_OTP:
			url = InternetConnector.CONFIRM_OTP;
			break;
		case GET_PROVINCE:
			url = InternetConnector.GET_PROVINCES;
			break;
		case GET_BANKS:
			url = InternetConnector.GETBANKS;
			break;
		case GET_BRANCHES:
			url = InternetConnector.GET_BRANCHES;
			break;
		case WALLET_RESET_PASS:
			url = InternetConnector.URL_WALLET_RESET_PASS;
			break;
		case WALLER_CONFIRM_RESET_PASS:
			url = InternetConnector.URL_WALLET_CONFIRM_RESET_PASS;
			break;
		case ADD_ACC_LINKED:
			url = InternetConnector.URL_ADD_ACC_N_CARD;
			break;
		case DELETE_ACC_LINKED:
			url = InternetConnector.URL_DELETE_ACC_N_CARD;
			break;
		case GET_ALL_ACC_LINKED:
			url = InternetConnector.URL_GET_ALL_ACC_N_CARD;
			break;
		// The two DEMO endpoints are literals on a different host from every other literal here,
		// and getMethodRequest sends both as HttpPost.
		case DEMO_CHUYEN_TIEN:
			url = "http://service.example/autobankWS/autobank/cashOut";
			break;
		case DEMO_SAO_KE:
			url = "http://service.example/autobankWS/statement/statement";
			break;
		// The three linked-card endpoints are literals, whereas the linked-account cases above
		// take theirs from InternetConnector.
		case GET_ALL_CARD_LINKED:
			url = "https://finance.example/didong/accountNcard/card/get";
			break;
		case ADD_CARD_LINKED:
			url = "https://finance.example/didong/accountNcard/card/add";
			break;
		case DELETE_CARD_LINKED:
			url = "https://finance.example/didong/accountNcard/card/remove";
			break;
		// An unmatched constant leaves url null; every current constant has a case above.
		default:
			break;
		}
		return url;
	}

	/**
	 * Returns HttpGet.class or HttpPost.class for requestType, which is the class itself and not a
	 * request object. Unlike the other two lookups, it never returns null for a non-null argument,
	 * because the default branch picks HttpGet.
	 */
	public static Class<?> getMethodRequest(RequestType requestType) {
		// Left unassigned on purpose: every branch, including default, sets it, and the compiler
		// enforces this.
		Class<?> classT;
		switch (requestType) {
		case UNBIND_SOFT_TOKEN_WITHOUT_WALLET:
			classT = HttpGet.class;
			break;
		// HttpPost is chosen only for SET_PROFILE_CORP, SET_PROFILE_PERSON,
		// REGISTER_WALLET_BUSSINESS, UPLOAD_IMAGE and the two DEMO constants; every other case
		// uses HttpGet.
		case SET_PROFILE_CORP:
			classT = HttpPost.class;
			break;
		case GET_IMAGE_CORP:
			classT = HttpGet.class;
			break;
		case GET_INFO_CORP:
			classT = HttpGet.class;
			break;
		case SET_PROFILE_PERSON:
			classT = HttpPost.class;
			break;
		case VERIFY_TOKEN:
			classT = HttpGet.class;
			break;
		case GET_IMAGE_PERSON:
			classT = HttpGet.class;
			break;
		case GET_INFO_PERSON:
			classT = HttpGet.class;
			break;
		case REGISTER_WALLET_BUSSINESS:
			classT = HttpPost.class;
			break;
		case GET_SECURITY_QUESTION:
			classT = HttpGet.class;
			break;
		case CHECK_TOKEN:
			classT = HttpGet.class;
			break;
		case UNBIND_SOFT_TOKEN:
			classT = HttpGet.class;
			break;
		case CHANGE_TOKEN_TYPE:
			classT = HttpGet.class;
			break;
		case GET_TOKEN_TYPE:
			classT = HttpGet.class;
			break;
		case VERIFY_TALVOTRO:
			classT = HttpGet.class;
			break;
		case REGISTER_VI_TOKEN:
			classT = HttpGet.class;
			break;
		case FORGET_VI_TOKEN:
			classT = HttpGet.class;
			break;
		case CONFIRM_FORGET_VI_TOKEN:
			classT = HttpGet.class;
			break;
		case CONFIRM_REGISTER_VI_TOKEN:
			classT = HttpGet.class;
			break;
		case SUBMIT_WALLET_REGISTRATION:
			classT = HttpGet.class;
			break;
		case UPLOAD_IMAGE:
			classT = HttpPost.class;
			break;
		case SEND_SMS:
			classT = HttpGet.class;
			break;
		case CHANGE_PROFILE:
			classT = HttpGet.class;
			break;
		case GET_PROFILE_INFO:
			classT = HttpGet.class;
			break;
		case UNREGISTER_TOKEN:
			classT = HttpGet.class;
			break;
		case REGISTER_TOKEN:
			classT = HttpGet.class;
			break;
		case REGISTER_WALLET:
			classT = HttpGet.class;
			break;
		case REGISTER_CONFIRM:
			classT = HttpGet.class;
			break;
		case SEARCH_AGENTS:
			classT = HttpGet.class;
			break;
		case GET_CASH_CODE:
			classT = HttpGet.class;
			break;
		case TRANSFER_TO_ID_CARD:
			classT = HttpGet.class;
			break;
		case TRANSFER_TO_BANK:
			classT = HttpGet.class;
			break;
		case LOGIN:
			classT = HttpGet.class;
			break;
		case LOGIN_OTHER:
			classT = HttpGet.class;
			break;
		case GET_BALANCE:
			classT = HttpGet.class;
			break;
		case GET_TRANSACTION_HISTORY:
			classT = HttpGet.class;
			break;
		case TRANSFER_MONEY:
			classT = HttpGet.class;
			break;
		case CHANGE_PASSWORD:
			classT = HttpGet.class;
			break;
		case GET_AUTHORIZATION:
			classT = HttpGet.class;
			break;
		case CHANGE_AUTHORIZATION:
			classT = HttpGet.class;
			break;
		case CONFIRM_OTP:
			classT = HttpGet.class;
			break;
		case GET_PROVINCE:
			classT = HttpGet.class;
			break;
		case GET_BANKS:
			classT = HttpGet.class;
			break;
		case GET_BRANCHES:
			classT = HttpGet.class;
			break;
		case ADD_ACC_LINKED:
			classT = HttpGet.class;
			break;
		case DELETE_ACC_LINKED:
			classT = HttpGet.class;
			break;
		case GET_ALL_ACC_LINKED:
			classT = HttpGet.class;
			break;
		case DEMO_CHUYEN_TIEN:
			classT = HttpPost.class;
			break;
		case DEMO_SAO_KE:
			classT = HttpPost.class;
			break;
		case GET_ALL_CARD_LINKED:
			classT = HttpGet.class;
			break;
		case ADD_CARD_LINKED:
			classT = HttpGet.class;
			break;
		case DELETE_CARD_LINKED:
			classT = HttpGet.class;
			break;
		// Catches WALLET_RESET_PASS and WALLER_CONFIRM_RESET_PASS, which have no case of their own
		// here, and gives them HttpGet. Removing this branch would leave classT possibly
		// unassigned, and the method would no longer compile.
		default:
			classT = HttpGet.class;
			break;
		}
		return classT;
	}

}
