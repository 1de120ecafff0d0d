/*
 * Holds app-wide constants: extra and preference keys, request and dialog codes, response codes
 * grouped by module prefix, SMS text literals and a few mutable static fields. Nothing here is
 * computed, and code elsewhere compares against these values, so changing a literal changes which
 * responses or stored entries match. Several names share one value. For example, ACCESS_DENIED and
 * COMMON_ACCESS_DENIED_CODE are both "CM002", so either one matches the same response.
 */
package globals;

public class Constants {
	public static final String EMPTY_STRING = "";
	public static final String SPACE = " ";
	/**
	 * A regular expression that matches a literal dot, suited to String.split; an unescaped "."
	 * would match every character and split into empty pieces.
	 */
	public static final String DOT_ESCAPED = "\\.";
	public static final String NUMBER = "+6061";
	public static final String PHONE_NUMBER = "7111";
	// flag
	public static final boolean PASSWORD_CONFIRMATION = true;
	public static final boolean NO_PASSWORD_CONFIRMATION = false;
	
	/**
	 * Mutable static login state shared across the process. It is not final and not synchronized,
	 * and it returns to false whenever the process restarts.
	 */
	public static boolean isLogined = false;
	public static boolean isLoginQuanTri = false;

	// authorization level
	public static final String AUTHORIZATION_LEVEL = "0";

	/**
	 * Authorization kinds as the string codes "0" to "4". Interface fields are implicitly public
	 * static final, so each one is a compile-time constant.
	 */
	public static interface IAuthorizationConstants {
		String AUTHORIZATION_NONE = "0";
		String AUTHORIZATION_OTP = "1";
		String AUTHORIZATION_HARD_TOKEN = "2";
		String AUTHORIZATION_OTP_AND_TOKEN = "3";
		String AUTHORIZATION_SOFT_TOKEN = "4";
	}

	// request code
	public static final int DEFAULT_REQUEST_CODE = 100;
	public static final int BALANCE_REQUEST_CODE = 101;

	// dialog's type
	public final static int PROGRESS_DIALOG = 1000;
	public final static int ALERT_DIALOG = 1100;
	public final static int ALERT_DIALOG_FROM_SERVER = 1200;	
	public final static int ALERT_DIALOG_UNAVAILABLE_NETWORK = 1300;
	public final static int ALERT_DIALOG_UNESTABLISHABLE_CONNECTION = 1400;
	public final static int ALERT_DIALOG_DUPLICATE_LOGIN = 1500;

	// dialog's key
	public static final String DIALOG_FLAG_KEY = "flag";
	public static final String DIALOG_MSG_KEY = "msg";
	public static final String DIALOG_MSG_TYPE_KEY = "msgType";

	/**
	 * Message type values 0 and 1; WARNING_TYPE further down takes 2, so the three stay distinct.
	 */
	public static final int INFO_TYPE = 0;
	public static final int ERROR_TYPE = 1;

	// Handler's flag
	public static final int HANDLER_ALERT = 10001;
	public static final int HANDLER_STATEMENT_ADAPTER = 10002;

	/*
	 *  các key dùng chung giữa các module
	 */
	public static final String MONEY_TRANSFER = "money_transfer";
	public static final String ACCOUNT_INQUIRY = "account_inquiry";
	public static final String ACCOUNT_INFO = "account_info";

	/**
	 * Literal strings grouped under SMS_2. The values differ in trailing colons and spaces;
	 * KEYWORD_XN, for instance, ends with a space. Any exact or prefix comparison therefore
	 * depends on those characters.
	 */
	public static class SMS_2 {
		public static final String SWITCH_BROAD = "6061";
		public static final String SWITCH_BROAD01233336061 = "1233336061";
		public static final String SWITCH_BROAD0968392502 = "1233336061";
		public static final String SWITCH_BROAD01668866061 = "1688936060";
		public static final String SWITCH_BROAD01222226061 = "901796061";
		public static final String SMS_RECEIVER_TAG = "SMS_RECEIVER_TAG";
		public static final String KEYWORD_XN = "bang ky tu thu ";
		public static final String TYPE_XN = "XN";
		public static final String TYPE_OTP = "OTP";
		public final static String PVCOMBANK_TYPE_OTP_REG_SOCIAL = "Ma OTP dang ki su dung soft token";
		public final static String PVCOMBANK_TYPE_OTP_REG_SOFT_TOKEN = "Ma OTP tao tai khoan xac thuc:";
		public final static String PVCOMBANK_TYPE_OTP_CONFIRM_EDIT_ACC = "Ma OTP xac thuc :";
		public final static String PVCOMBANK_TYPE_OTP_CONFIRM_FORGET_PASS_SOFT_TOKEN = "Ma OTP thay doi mat khau soft token:";
		public final static String PVCOMBANK_TYPE_OTP_CONFIRM_FORGET_PASS = "Ma OTP de thay doi mat khau:";
		public final static String PVCOMBANK_TYPE_OTP_REG= "Ma OTP de tao tai khoan";
	}

	/**
	 * Mutable screen metrics that hold 0 until some code assigns them, so a read before that gives
	 * zero sizes.
	 */
	public static class Screen {
		public static int SCREEN_WIDTH;
		public static int SCREEN_HEIGHT;
		public static int NAVIGATION_HEIGHT ;
	}
	public static class BarCode {
		public static final String BARCODE_NAME = "barcode_name";
		public static final String BARCODE_CONTENT = "barcode_content";
	}
	public interface WriteTagInterface {
		public static final String NFC = "NFC";
		public static final String QRCODE = "QRCODE";
	}

	/**
	 * packageName is a mutable static, so the last assignment wins for the whole process.
	 */
	public static class AppInfo {
	public static String packageName = "";
	}


	/*
	 * Interface cho Filter Constants
	 */
	public interface IFilterConstants {
		public static final String FIRST_DATE = "firstDate";
		public static final String SECOND_DATE = "secondDate";
		public static final String FIRST_AMOUNT = "firstAmount";
		public static final String SECOND_AMOUNT = "secondAmount";
		public static final int FILTER_REQUEST_CODE = 149;
		public static final int AMOUNT_REQUEST_CODE = 150;
		public static final int TIME_REQUEST_CODE = 151;
	}

	/*
	 * Interface cho Money Transference Constants
	 */
	public interface IMoneyTransferenceConstants {
		public static final String RECEIVER = "receiver";
		public static final String AMOUNT = "amount";
		public static final String AMOUNT_IN_WORDS = "inWords";
		public static final String DESCRIPTION = "description";
	}

	// KEY extra dùng chung giữa các màn hình
	public static final String REQUEST_CODE = "request_code";

	// KEY ĐỐI VỚI SHARE PREFERENCE
	public static final String SHARE_PREF = "fenrerex share preference";
	/**
	 * Keys for stored entries. If any literal changes, values saved under the old key are no
	 * longer found.
	 */
	public static final String REMEMBER_ACC_AND_PASS = "remember_account_and_pass";
	public static final String REMEMBER_ACC = "remember_account";
	public static final String REMEMBER_ACC_STREET = "remember_street";
	public static final String REMEMBER_ACC_FULL = "remember_account_full";
	public static final String REMEMBER_ACC_TYPE = "remember_account_type";
	public static final String REMEMBER_ACC_ID = "remember_account_id";
	public static final String REMEMBER_ACC_TOKEN = "remember_account_token";
	public static final String REMEMBER_ACC_ADDRESS = "remember_address";

	public static final String REMEMBER_EMAIL = "remember_email";
	public static final String REMEMBER_PROVINCE = "remember_province";
	public static final String REMEMBER_DISTRICT = "remember_district";
	public static final String REMEMBER_DISTANCE_LIMIT = "remember_distance_limit";
	public static final String REMEMBER_TIME_LOG_OUT = "remember_time_log_out";
	public static final String REMEMBER_ACC_NAME = "remember_account_name";
	public static final String REMEMBER_SMS_DATA_SETTING = "REMEMBER_SMS_DATA_SETTING";
	public static final String LANGUAGE = "language";

	// CÁC RESPONSE CODE TRẢ LẠI
	public static final String OK = "00";
	public static final String SUCCESS = "XX001";
	public static final String FAIL = "01";


	/**
	 * Login codes use the LG prefix; DUPLICATE_LOGIN_ACCOUNT further down is "LG005".
	 */
	public static final String LOGINED_SUCCESS = "LG001";
	public static final String LOGIN_FAILED = "LG002";
	public static final String WALLET_TYPE = "WALLET_TYPE_LOGIN";
	public static final String RESPONSE_NULL = "RESPONSE_NULL";
	public static final String COMMON_ACCESS_DENIED_CODE = "CM002";
	public static final String INCORRECT_USERNAME_PASSWORD = "CM009";


	

	// COMMON RESPONSE CODE

	public static final String ACCESS_DENIED = "CM002";
	public static final String RESOURCE_NOT_FOUND_404 = "CM003";
	public static final String SYSTEM_ERROR = "CM004";
	public static final String SYSTEM_MAINTAINING = "CM005";
	public static final String INVALID_REQUEST = "CM006";
	public static final String INVALID_PASSWORD = "CM007";
	public static final String PASSWORD_CORRECT = "CM008";
	public static final String TEMPORARY_LOCK = "CM010";
	public static final String ERROR_NOT_DEFINE = "CM015";
	public static final String RECEIVER = "receiver";

	//TRANSFER MONEY RESPONSE CODE

	public static final String TRAN_ACTIVATION_PENDING = "TM012";
	public static final String TRAN_NO_PERMISSION = "TM011";
	public static final String TRAN_DESTINATION_ACCOUNT_IS_INVALID = "TM010";
	public static final String TRAN_FAILED = "TM009";
	public static final String TRAN_GREAT_THAN_MAX_TRANSACTION_PER_DAY = "TM007";
	public static final String TRAN_GREAT_THAN_MAX_AMOUNT_PER_TRANSACTION = "TM006";
	public static final String TRAN_LESS_THAN_MIN_AMOUNT_PER_TRANSACTION = "TM005";
	public static final String TRAN_DEBIT_CREDIT_IS_NOT_CORRECT = "TM004";
	public static final String TRAN_DESTINATION_ACCOUNT_THE_SAME_WITH_SENDER = "TM003";
	public static final String TRAN_DESTINATION_ACCOUNT_IS_LOCK = "TM002";
	public static final String TRAN_NOT_ENOUGH_MONEY = "TM008";
	public static final String TRAN_SUCCESS = "TM001";
	public static final String TRAN_DESTINATION_ACCOUNT_IS_CLOSED = "TM013";
	public static final String TRAN_DESTINATION_ACCOUNT_IS_UNREGISTERED = "TM014";
	/**
	 * These are boxed Integer rather than int, so compare them with equals or unbox them first; ==
	 * between Integer objects tests identity.
	 */
	public static final Integer TRAN_STATUS_PROCCESSING = 0;
	public static final Integer TRAN_STATUS_COMPLETE = 1;

	public static final String NEWEST_SMS_INCOMMING = "the newest sms incomming";
	
	//STATEMENT RESPONSE CODE

	public static final String GET_TRANSACTIONS_INFO = "GT001";

	/**
	 * Amount bounds held as doubles, from 1000 to 50000000; a value such as 999.5 falls below
	 * MIN_AMOUNT.
	 */
	public static final double MIN_AMOUNT = 1000;
	public static final double MAX_AMOUNT = 50000000;
	public static final String AMOUNT = "amount";
	public static final String AMOUNT_IN_WORDS = "inWords";
	public static final String DESCRIPTION = "description";

	// QR CODE RESPONSE CODE
	
	public static final String RESULT_QRCODE = "RESULT_QRCODE";
	public static final String QR_GET_SUCCESS = "QRG001";
	public static final String QR_GET_FAILED = "QRG002";
	public static final String QR_CREATE_SUCCESS = "QRC001";
	public static final String QR_CREATE_FAILED = "QRC002";
	public static final String WITHDRAW_TOKEN_LOCKED = "WD202602";

	public static final String SERVER_ERR = "SERVER_ERR";
	
	// RESP CODE MODULE REGISTER

	public static final String REGISTER_SUCCESS = "RE001";
	public static final String REGISTER_FAILED = "RE002";
	public static final String REGISTER_EXISTED_ACCOUNT = "RE003";
	public static final String REGISTER_EXISTED_FENREREX_ACCOUNT = "RE007";
	public static final String REGISTER_CUSTOMER_INVALID = "RE004";
	public static final String REGISTER_WRONG_OTP = "RE005";
	public static final String OTP_VALID= "RE006";

	// RESP CODE MODULE CHECK CONTACTS
	public static final String CHECK_CONTACTS_SUCCESS = "CK001";
	public static final String CHECK_CONTACTS_FAILED  = "CK002";
	
	// RESP CODE MODULE GET BALANCE
	public static final String GET_BALANCE_SUCCESS = "GB001";
	public static final String GET_BALANCE_FAILED= "GB002";
	
	// RESP CODE MODULE CHANGE PASSWORD 
	public static final String CHANGE_PASSWORD_SUCCESS = "CP001";
	public static final String OLD_PASSWORD_INVALID = "CP002";
	public static final String NEW_OLD_PASSWORD_THESAME = "CP003";
	public static final String NEW_PASSWORD_NOT_ENOUGH_LENG = "CP004";
	
	public static final String SENT_FEEDBACK_SUCCESSFULLY ="FB001";
	public static final String SENT_FEEDBACK_UNSUCCESSFULLY ="FB002";
	
	public static final String NOFITICATION = "NOFITICATION";
	public static final String MODE_BANKING = "mode banking";
	public static final String REMEMBER_MODE_SMS_ENABLE = "REMEMBER_MODE_SMS_ENABLE";
	public static final String NEWEST_SMS_OUT_CODE = "the newest sms out";
	/**
	 * CHANGE_PASSWORD and DESTINATION_PASSWORD both hold "password", so an extra with that value
	 * matches either name.
	 */
	public static final String CHANGE_PASSWORD = "password";
	public static final String DESTINATION_ACTIVITY = "destination";
	public static final String DESTINATION_PASSWORD = "password";
	public static final String DESTINATION_STATEMENT = "statement";
	public static final String DESTINATION_BALANCE = "balance";
	public static final String DESTINATION_TRANSFER = "transfer";
	
	public static final String NO_INTERNET = "ER003";
	public static final String CONNECTION_TIME_OUT = "ER002";
	
	/**
	 * SMS operation ids numbered 0 to 7 without gaps, so they can index an array of eight entries.
	 */
	public static final int SMS_GET_BALANCE = 0;
	public static final int SMS_GET_TRANSACTION_INFO = 1;
	public static final int SMS_TRANSFER_MONEY = 2;
	public static final int SMS_CONFIRM_TRANSACTION = 3;
	public static final int SMS_GEN_QRCODE = 4;
	public static final int SMS_GET_QRCODE = 5;
	public static final int SMS_REGISTER_ACCOUNT = 6;
	public static final int SMS_CHANGE_PASSWORD = 7;

	public static final String BALANCE = "balance";

	public static final String REMEMBER_BOTTOM_HEIGHT = "REMEMBER_BOTTOM_HEIGHT";
	public static final String REMEMBER_NAVIGATOR_REAL_HEIGHT = "REMEMBER_NAVIGATOR_REAL_HEIGHT";
	public static final String REMEMBER_NAVIGATOR_HEIGHT = "REMEMBER_NAVIGATOR_HEIGHT";

	public static final int WARNING_TYPE = 2;

	/**
	 * Stored as the strings "1" and "0" rather than booleans, so saved values must be compared as
	 * text.
	 */
	public static final String REMEMBER_ACC_AND_PASS_YES = "1";
	public static final String REMEMBER_ACC_AND_PASS_NO = "0";
	
	public static final String CHANNEL_NOT_FOUND = "CM012";
	public static final String CHANNEL_NOT_ACTIVE = "CM013";
	public static final String INPUT_CONTAIN_VN = "CM014";
	public static final int PASSWORD_LENGTH = 8;

	public static final String IS_NEED_PASSWORD = "is need password";
	public static final String DUPLICATE_LOGIN_ACCOUNT = "LG005";
	
	public static final String CONTACT_CALLER = "caller";

}
