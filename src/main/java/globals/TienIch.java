/*
 * Gathers app-wide constants and helpers: numeric codes for apps, OS types, banks, account states,
 * providers, carriers, function ids and water billing, plus static fields that hold shared mutable
 * state such as contacts, the bank list and several flags. The luuDuLieu overloads and the
 * layDuLieu getters all read and write one SharedPreferences file named by KEY_SHARED_PREFERENCES,
 * so a value saved under an ID must be read back with the getter of the same type, and absent keys
 * yield "", false or -1. The other static methods format money amounts and dates, convert dp to
 * pixels, read asset text and show or hide the soft keyboard. The nested classes are plain data
 * holders that print themselves as JSON through Gson.
 */
package globals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Class tien ich dung chung toan bo ung dung
 */

public class TienIch {
    private static String TAG = TienIch.class.getSimpleName();
    // Noi luu tru giu lieu
    public static final String KEY_SHARED_PREFERENCES = "vivimass_android_appuser";
    public static final String MAIN_AUTHORITY_PROVIDER = ".cynelin_main";

    public static final String URL_IMAGE_ROOT = "https://images.example/services/media/getImage?id=";

    public static final int LOGIN_REQUEST_CODE_CHANGE_TAB = 12345;
    public static final int LOGIN_REQUEST_CODE_SO_TAY = 12346;
    public static final int LOGIN_REQUEST_CODE_SO_TAY_TIET_KIEM = 12347;

    public static final String CLICK_QUANG_CAO_INTENT_TAG = "CLICK_QUANG_CAO_INTENT_TAG";

    public static final int VISA_CARD = 1;
    public static final int MASTER_CARD = 2;
    public static final int JCB_CARD = 3;
    public static final int LOCAL_CARD = 0;

    // App
    public static final int VI_CYNELIN = 5;
    /**
     * Values overlap: VI_CYNELIN and VI_CYNELIN_CTT are both 5, WEB and VI_CYNELIN_WEB are both 4,
     * and CYNELIN equals VI_CYNELIN_ANDROID. A switch cannot list both names of such a pair as
     * cases.
     */
    public static final int VI_CYNELIN_ANDROID = 1;
    public static final int VI_CYNELIN_IOS = 2;
    public static final int VI_CYNELIN_WP = 3;
    public static final int VI_CYNELIN_WEB = 4;
    public static final int VI_CYNELIN_CTT = 5;
    public static final int WEB = 4;
    public static final int NON_APP = 0;
    public static final int CYNELIN = 1;
    public static final int CYNELIN_KHAC = 9;

    // Os
    public static final int OS_ANDROID = 1;
    public static final int OS_APPLE = 2;
    public static final int OS_WP = 3;

    /**
     * CYNELIN_ANDROID and VMAPP_ANDROID share the value 6, which is also the default of
     * ThongTinHanMuc.VMApp.
     */
    public static final int CYNELIN_ANDROID = 6;
    public static final int CYNELIN_IOS = 7;
    public static final int CYNELIN_WP = 8;
    public static final int VMAPP_ANDROID = 6;

    // Ngan hang
    public static final int BANMEMILK = 6;
    public static final int PVCOMBANK = 3;
    public static final int BIDV = 2;
    public static final int BIGC = 4;

    // Cac loai tai khoan
    public static final int TK_THUONG = 0;
    public static final int TK_MAC_DINH = 1;
    public static final int TK_XT_KHAC = 2;

    public static final int TK_DA_LIEN_KET = 1;
    public static final int TK_CHUA_XAC_THUC_LIEN_KET = 0;
    public static final int TK_HUY_LIEN_KET = 2;
    public static final int TK_HET_HAN = 3;

    public static final int TK_XT_SMS = 0;
    public static final int TK_XT_TOKEN = 1;

    // cac nha cung cap
    public static final int NHA_CUNG_CAP_INTERNET_VNPT_HA_NOI = 1;
    public static final int NHA_CUNG_CAP_INTERNET_VNPT_HAI_PHONG = 2;
    public static final int NHA_CUNG_CAP_INTERNET_VNPT_HO_CHI_MINH = 3;
    public static final int NHA_CUNG_CAP_INTERNET_ADSL_FPT = 4;
    public static final int NHA_CUNG_CAP_INTERNET_VIETTEL = 5;
    public static final int NHA_CUNG_CAP_INTERNET_CMC = 6;

    public static final int NHA_CUNG_CAP_VTC_NAP_VCOIN = 12;
    public static final int NHA_CUNG_CAP_MOMO = 22;

    public static final int NHA_CUNG_CAP_CHUNG_KHOAN = 37;
    public static final int NHA_CUNG_CAP_HOC_PHI = 38;

    public static final int NHA_CUNG_CAP_TU_THIEN = 26;

    /**
     * Indexed by provider id minus one, since the NHA_CUNG_CAP_INTERNET_ ids run from 1 to 6 in
     * the same order; for example ADSL_FPT is 4 and index 3 holds "FPT".
     */
    public static final String[] arrNhaCungCapInternet = {"VNPT - Hà Nội", "VNPT - Hải Phòng",
            "VNPT - TP.HCM", "FPT", "Viettel", "CMC"};

    /**
     * Pairs by index with arrTTNuoc: each entry there is the entry here plus one, for example 104
     * and 105 at index 0, which are THANH_TOAN_TRA_CUU_NUOC_BEN_THANH_HCM and
     * THANH_TOAN_NUOC_BEN_THANH_HCM; the order of the two arrays must therefore be changed
     * together.
     */
    public static final int[] arrTraCuuNhaCCNuoc = {
            104, 106, 118,
            102, 108, 116,
            114, 110, 112
    };

    public static final int[] arrTTNuoc = {
            105, 107, 119,
            103, 109, 117,
            115, 111, 113
    };

    public static final int FUNC_GET_OTP_MUON_TIEN = 1;
    public static final int FUNC_GET_OTP_THAY_DOI_THONG_TIN = 3;

    public static final int FUNC_DANG_KI_TK_THONG_QUA_B2C = 20;
    public static final int FUNC_DANG_KI_TK_THONG_QUA_TAI_CHINH = 21;
    public static final int FUNC_DANG_KI_TK_THONG_QUA_BAN_ME_MILK = 22;

    public static final int FUNC_TRANSACTION_TO_BANK = 403; // Chuyển tiền liên ngân hàng
    public static final int FUNC_TRANSACTION_VIA_CARD_NUMBER = 406; // Chuyển tiền qua thẻ
    public static final int FUNC_MUON_TIEN = 410;
    public static final int FUNC_TANG_QUA = 409;

    public static final int FUNC_BILLING_CELLPHONE = 414;
    public static final int FUNC_BUY_CARD = 415;
    public static final int FUNC_THANH_TOAN_DIEN_LUC = 416;
    public static final int FUNC_THANH_TOAN_MUA_THE_GAME = 417;
    public static final int FUNC_TU_THIEN = 418;
    public static final int FUNC_THANH_TOAN_TIEN_VAY = 440;
    public static final int FUNC_CHUYEN_TIEN_TOI_SO_DI_DONG = 441;
    public static final int FUNC_CHUYEN_TIEN_TOI_CMND = 442;
    public static final int FUNC_GUI_TIEN_TIET_KIEM = 420;
    public static final int FUNC_DELETE_ACC_USED = 400;
    public static final int FUNC_ADD_ACC_USED = 401;
    public static final int FUNC_ADD_EDIT_HAN_MUC = 402;
    public static final int FUNC_DAT_VE_XEM_PHIM_PLATINUM = 432;
    public static final int FUNC_DAT_VE_XEM_PHIM_CGV = 445;
    public static final int FUNC_THANH_TOAN_INTERNET = 434;
    public static final int FUNC_THANH_TOAN_TRUYEN_HINH_CAP = 436;
    public static final int FUNC_DAT_VE_MAY_BAY = 438;
    public static final int FUNC_TT_DIEN_THOAI_CO_DINH = 439;
    public static final int FUNC_LIEN_KET_TK = 446;

    public static final int SO_TIEN_KHUYEN_MAI = 50000; // số tiền khuyến mãi

    /**
     * Starts as null and nothing in this class assigns it, so any reader has to check for null;
     * being static, one list is shared by the whole process.
     */
    public static ArrayList<ContactCynelin> arrContact = null;
    public static ArrayBankInfo arrBank;

    // Mobile network
    public static final int ID_MOBILE = 0;
    public static final int ID_VINA = 1;
    public static final int ID_VIETTEL = 2;
    public static final int ID_OTHER = 3;

    public static final int[] arrLoaiCard = {1, 2, 3};
    /*
    1: Viettel
    2: Vinaphone
    3: Mobi
    4: Gmobile
    5: Vietnammobile
    */

    public static final int NHA_MANG_VIETTEL = 1;
    public static final int NHA_MANG_VINA = 2;
    public static final int NHA_MANG_MOBI = 3;
    public static final int NHA_MANG_GMOBILE = 4;
    public static final int NHA_MANG_VIETNAMMOBILE = 5;
    public static final int NHA_MANG_KHAC = 6;

    /**
     * Begins with the same three codes as arrLoaiCard.
     */
    public static final int[] arrLoaiTheCao = {1, 2, 3, 13, 15, 45, 46, 47};

    // Thẻ trả trước
    public static final int TRA_TRUOC = 2;
    // Thẻ trả sau hoặc trả trước
    public static final int TRA_SAU_HOAC_TRA_TRUOC_VIETNAMMOBILE_GMOBILE = 1;

    // map lưu trữ contact
    public static HashMap<String, String> mapPhone = null;
    public static boolean bLayDanhBa = false;
    public static boolean bGhiDanhBa = false;
    public static boolean bThayDoi = false;
    public static boolean bCaNhan = true;

    //id dang hien thi trong phan quang cao
    public static int idTitleQC;
    public static int posQuangCao = 0;

    public static boolean napTien = false;

    /**
     * Each payment id here is odd and is one more than its look-up id in the next group, for
     * example NHA_BE 103 and 102, matching the pairing of arrTTNuoc and arrTraCuuNhaCCNuoc.
     */
    public static final int THANH_TOAN_NUOC_NHA_BE_HCM = 103;
    public static final int THANH_TOAN_NUOC_THU_DUC_HCM = 111;
    public static final int THANH_TOAN_NUOC_BEN_THANH_HCM = 105;
    public static final int THANH_TOAN_NUOC_TRUNG_AN_HCM = 113;
    public static final int THANH_TOAN_NUOC_TAN_HOA_HCM = 115;
    public static final int THANH_TOAN_NUOC_CHO_LON_HCM = 107;
    public static final int THANH_TOAN_NUOC_PHU_HOA_TAN_HCM = 109;
    public static final int THANH_TOAN_NUOC_PHU_MY_HUNG = 117;
    public static final int THANH_TOAN_NUOC_HUE = 119;

    // Tra cứu hóa đơn nước
    public static final int THANH_TOAN_TRA_CUU_NUOC_NHA_BE_HCM = 102;
    public static final int THANH_TOAN_TRA_CUU_NUOC_THU_DUC_HCM = 110;
    public static final int THANH_TOAN_TRA_CUU_NUOC_BEN_THANH_HCM = 104;
    public static final int THANH_TOAN_TRA_CUU_NUOC_TRUNG_AN_HCM = 112;
    public static final int THANH_TOAN_TRA_CUU_NUOC_TAN_HOA_HCM = 114;
    public static final int THANH_TOAN_TRA_CUU_NUOC_CHO_LON_HCM = 106;
    public static final int THANH_TOAN_TRA_CUU_NUOC_PHU_HOA_TAN_HCM = 108;
    public static final int THANH_TOAN_TRA_CUU_NUOC_PHU_MY_HUNG = 116;
    public static final int THANH_TOAN_TRA_CUU_NUOC_HUE = 118;


    /**
     * Mode 0 is Context.MODE_PRIVATE, and commit() writes to storage synchronously on the calling
     * thread before returning; a later call with the same ID replaces the value, even if the old
     * one had another type.
     */
    public static void luuDuLieu(Context context, String ID, boolean pValue) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putBoolean(ID, pValue);
        edit.commit();
    }

    public static void luuDuLieu(Context context, String ID, String pValue) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putString(ID, pValue);
        edit.commit();
    }

    public static void luuDuLieu(Context context, String ID, int pValue) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putInt(ID, pValue);
        edit.commit();
    }


    public static void luuDuLieu(Context context, String ID, long pValue) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        SharedPreferences.Editor edit = preference.edit();
        edit.putLong(ID, pValue);
        edit.commit();
    }

    // Lấy dữ liệu trong shared
    public static String layDuLieuString(Context context, String ID) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        String data = preference.getString(ID, "");
        return data;
    }

    /**
     * Returns false both when the key is absent and when false was stored.
     */
    public static boolean layDuLieuBoolean(Context context, String ID) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        boolean data = false;
        if (preference != null) {
            data = preference.getBoolean(ID, false);
        }

        return data;
    }

    /**
     * Any exception, such as a null context or a value stored under this ID with another type,
     * which makes getInt throw ClassCastException, is swallowed and gives -1, the same result as
     * an absent key or a stored -1.
     */
    public static int layDuLieuInt(Context context, String ID) {
        SharedPreferences preference;
        int data = -1;
        try {
            preference = context.getSharedPreferences(
                    TienIch.KEY_SHARED_PREFERENCES, 0);
            if (preference != null) {
                data = preference.getInt(ID, -1);
            }
        } catch (Exception ex) {
        }
        return data;
    }

    /**
     * Unlike layDuLieuInt this has no try block, so a value of another type under this ID makes
     * getLong throw; -1 marks an absent key.
     */
    public static long layDuLieuLong(Context context, String ID) {
        SharedPreferences preference = context.getSharedPreferences(TienIch.KEY_SHARED_PREFERENCES, 0);
        long data = preference.getLong(ID, -1);
        return data;
    }

    /**
     * Puts a dot between every three digits counted from the right, for example "1500000.0"
     * becomes "1500000" after removing ".0" and then "1.500.000"; "100" stays "100" because no dot
     * is added before the first character, and null gives "".
     */
    public static String fomatAmount(String amount) {
        String result = "";
        if (amount == null) return result;
        try {
            String formatted = "";
            int nDem = 1;
            String sAmount = amount.replace(".0", "");

            // Strings in scientific notation such as "1.5E7" are first parsed as a double and
            // rewritten without an exponent, here "15000000", before grouping; if parsing fails
            // the string from the ".0" removal is grouped as it is.
            if (amount.contains("E")) {
                try {
                    double amountTemp = Double.parseDouble(amount);
                    DecimalFormat df = new DecimalFormat("#");
                    df.setMaximumFractionDigits(8);
                    sAmount = df.format(amountTemp) + "";
                    sAmount = sAmount.replace(".0", "");
                } catch (Exception e) {

                }
            }
            for (int i = sAmount.length() - 1; i >= 0; i--) {
                formatted = Character.toString(sAmount.charAt(i)) + formatted;
                // nDem counts characters already placed from the right, so after the 3rd, 6th and
                // so on a dot is put in front, unless the character just placed is the first one.
                if (nDem % 3 == 0 && nDem > 0 && i != 0) {
                    formatted = "." + formatted;
                }
                nDem++;
            }
            return formatted.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps only the digits of the input and lets BigDecimal print them,
            // without any grouping dots.
            return new BigDecimal(amount.toString().replaceAll("\\D", "")).toString();
        }
    }

    /**
     * 160 dpi is the Android baseline density, so on a 480 dpi screen the factor is 3 and 16 dp
     * gives 48 px.
     */
    public static float convertDpToPixel(float dp, Context mContext) {
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    // Ham kiem tra ngay thang
    public static boolean isThisDateValid(String dateToValidate, String dateFromat) {
        boolean valid = false;
        if (dateToValidate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
            sdf.setLenient(false);
            try {
                //if not valid, it will throw ParseException
                Date date = sdf.parse(dateToValidate);
                System.out.println(date);
                valid = true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * sdate is read as epoch milliseconds and shown in the device's time zone; if formatting
     * throws, the raw number is returned as text.
     */
    public static String convertDate(long sdate) {
        String result = "";
        try {
            result = DateFormat.format("dd/MM/yyyy", sdate).toString();
        } catch (Exception e) {
            result = String.valueOf(sdate);
        }
        return result;
    }

    /**
     * Same as convertDate but with the caller's pattern, in the Android DateFormat pattern syntax.
     */
    public static String convertStringtoDateFormat(long sdate, String format) {
        String result = "";
        try {
            result = DateFormat.format(format, sdate).toString();
        } catch (Exception e) {
            result = String.valueOf(sdate);
        }
        return result;
    }

    /**
     * The format keeps its default lenient parsing, so "31/02/2020" becomes 2 March 2020;
     * unparseable text gives the current date and time, and a null argument makes parse throw
     * NullPointerException, which is not caught.
     */
    public static Date convertStringToDate(String sDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = format.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * In the Android pattern, kk is the hour from 1 to 24, so a time of 00:30 is shown as "24:30".
     */
    public static String convertDateWithHours(long sdate) {
        String result = "";
        try {
            result = DateFormat.format("dd/MM/yyyy kk:mm", sdate).toString();
        } catch (Exception e) {
            result = String.valueOf(sdate);
        }
        return result;
    }


    /**
     * Returns a short label with a trailing space, such as "T2 " for Monday and "CN " for Sunday,
     * or "" when the text cannot be parsed; parsing is lenient, so "32/01/2024" is read as 1
     * February.
     */
    public static String getDayOfWeek(String strDate) {
        String weekDay = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try {
            cal.setTime(df.parse(strDate));
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);// lay ra kieu int
            if (Calendar.MONDAY == dayOfWeek) {
                weekDay = "T2 ";
            } else if (Calendar.TUESDAY == dayOfWeek) {
                weekDay = "T3 ";
            } else if (Calendar.WEDNESDAY == dayOfWeek) {
                weekDay = "T4 ";
            } else if (Calendar.THURSDAY == dayOfWeek) {
                weekDay = "T5 ";
            } else if (Calendar.FRIDAY == dayOfWeek) {
                weekDay = "T6 ";
            } else if (Calendar.SATURDAY == dayOfWeek) {
                weekDay = "T7 ";
            } else if (Calendar.SUNDAY == dayOfWeek) {
                weekDay = "CN ";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return weekDay;
    }

    /**
     * Repeats the whole acent string length times rather than picking characters from it, so (3,
     * "*") gives "***" and (2, "ab") gives "abab"; a length of zero or less gives "".
     */
    public static String generatingPassword(int length, String acent) {
        final String USERNAME_CHAR_SEQUENCE = acent;
        StringBuilder pass = new StringBuilder();

        for (int i = 0; i < length; i++) {
            pass.append(USERNAME_CHAR_SEQUENCE);
        }
        return pass.toString();
    }

    /**
     * SHOW_IMPLICIT marks the request as not made explicitly by the user, so a later hide with
     * HIDE_IMPLICIT_ONLY may close the keyboard again.
     */
    public static void showKeybooad(EditText yourEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(yourEditText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes the bytes
     * with the platform default charset; any failure, such as a missing asset, returns null.
     */
    public static String docFileAssert(Context mContext, String assetFile) {
        String result = null;
        try {
            InputStream inputStream = mContext.getAssets().open(assetFile);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Does nothing when no view in the activity has focus, because the window token comes from the
     * focused view; HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED on screen.
     */
    public static void hideKeyboard(Activity mActivity) {
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static nested, unlike the inner classes of ResultHanMuc, so these holders can be created
     * without an enclosing TienIch instance.
     */
    public static class ContactCynelin {
        public String name;
        public String phoneNumber;

        // Trang thai da kich hoat hay chua. True : da danh dau, false : chua lam gi'
        public boolean bStatus;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class ThongTinTaiKhoanBanDau {
        public String idVi;
        public ArrayList<String> dsIdVi;
        public String name = "";
        public boolean status;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class TaiKhoanBanDau {
        /**
         * Starts as an empty list, so toString prints "dsTaiKhoan":[] rather than leaving the
         * field out as Gson does for null fields.
         */
        public ArrayList<ThongTinTaiKhoanBanDau> dsTaiKhoan = new ArrayList<>();

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }


    public static class ArrayBankInfo {
        /**
         * Not initialised, so until it is set Gson leaves the field out and toString prints {}.
         */
        public ArrayList<BankInfo> banks;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Gson uses field names as JSON keys, so ORDER, SMS, NAME_EN, NAME_VI, ID and CODE must keep
     * this exact spelling and case to match the JSON they are read from or written to.
     */
    public static class BankInfo {
        public int ORDER;
        public String phoneNumber;
        public String SMS;
        public String name;
        public String NAME_EN;
        public String NAME_VI;
        public int ID;
        public int CODE;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
