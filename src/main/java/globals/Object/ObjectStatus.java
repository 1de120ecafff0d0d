/*
 * Groups int constants for account-use kinds, authentication methods and token kinds. The values
 * repeat across groups: 1 is ACC_USED_WALLET, AUTHENTICATE_BY_SMS_PHONE and ACC_HAD_SOFT_TOKEN. So
 * code holding a bare int must know which group the int belongs to. The ACC_USED values skip 6, 9
 * to 11, 13 and 20.
 */
package globals.Object;

public class ObjectStatus {
    public static final int ACC_USED_ALL = 0;
    public static final int ACC_USED_WALLET = 1;
    public static final int ACC_USED_BANK = 2;
    public static final int ACC_USED_CARD = 3;

    /**
     * Tự chuyển giữa các ngân hàng
     */
    public static final int ACC_USED_BANK_MYSELF = 4;

    public static final int ACC_USED_CARD_MYSELF = 5;

    public static final int ACC_USED_TAN_NHA = 7;
    public static final int ACC_USED_NAP_VI = 8;
    public static final int ACC_USED_DIEN_THOAI = 12;

    public static final int ACC_USED_NAP_TIEN_DIEN_TU = 14;
    public static final int ACC_USED_TU_THIEN = 15;
    public static final int ACC_USED_TIEN_DIEN = 16;

    public static final int ACC_USED_TRUYEN_HINH = 17;
    public static final int ACC_USED_INTERNET = 18;
    public static final int ACC_USED_VI_DIEN_TU_KHAC = 19;
    public static final int ACC_USED_NAP_TIEN_CHUNG_KHOAN = 21;
    public static final int ACC_USED_NAP_TIEN_HOC_PHI = 22;
    public static final int ACC_USED_TIET_KIEM = 23;

    public static final int ACC_USED_THANH_TOAN_TIEN_VAY = 24;
    public static final int ACC_USED_QUA_TANG = 25;
    public static final int ACC_USED_NHAN_TIEN_DI_DONG = 26;
    public static final int ACC_USED_CHUYEN_TIEN_CMND = 27;
    public static final int ACC_USED_MUON_TIEN = 28;
    public static final int ACC_USED_TIEN_NUOC = 29;


    public static final int AUTHENTICATE_BY_SMS_PHONE = 1;
    public static final int AUTHENTICATE_BY_EMAIL = 2;
    /**
     * Equals Java's int default, so an unset typeAuthenticate, as in ObjectDeleteAccUsedInput,
     * reads as this value.
     */
    public static final int AUTHENTICATE_BY_TOKEN = 0;

    public static final int ACC_HAD_SOFT_TOKEN = 1;
    public static final int ACC_HAD_HARD_TOKEN = 2;
    /**
     * Also 0, the default of AccountInfor.isToken, for which checkToken returns false.
     */
    public static final int ACC_NO_TOKEN = 0;

}
