/*
 * Static helpers shared across screens. Most of them read or write keys in one private
 * SharedPreferences file, fall back to a default when a key is missing, and save through a
 * synchronous commit. Others convert between dp and pixels, parse dates strictly and toggle the
 * soft keyboard. saveRecentFunction records how often a function is used through a content
 * provider, keyed by the language from getCurrentLanguage. getBaseURL picks the server URL from
 * the stored value and the network type, using isWifiConnection, is3GConnection and getURLFor3G.
 */
package common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import contentprovider2.recentfunction.RecentFunctionContentProvider;
import contentprovider2.recentfunction.data.RecentFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Cac cau lenh dung chung
 *
 */
public class Common {
    private static final String BASE_URL_DEFAULT = "https://vm-server.example";
    private static final String BASE_URL_DEFAULT_SECOND = "https://vm-server.example";
    /**
     * Lấy tên đăng nhập
     *
     * @param context
     * @return
     */
    public static String getAccountFull(Context context) {
        // An empty string comes back when no account was stored, so callers see "" rather than
        // null.
        SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("remember_account_full", "");
        return result;
    }

    /**
     * Lấy số tài khoản
     *
     * @param context
     * @return
     */
    public static String getAccountNo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("remember_account", "");
        return result;
    }

    /**
     * @param date
     * @param pattern
     * @return
     */
    public static Date parseDate(String date, String pattern) {
        try {

            // A new formatter per call keeps no state shared between threads; non-lenient parsing
            // rejects out-of-range fields such as month 13 instead of rolling them over, and any
            // parse failure gives null.
            SimpleDateFormat dm = new SimpleDateFormat(pattern);
            dm.setLenient(false);
            Date datetime = dm.parse(date);
            return datetime;
        } catch (ParseException e) {
        }
        return null;
    }

    public static int convertDiptoPix(int value, Context context) {
        float scale = getDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5.
        return (int) ((value) * scale + 0.5f);
    }

    public static int convertPixtoDip(int value, Context context) {
        float scale = getDensity(context);
        // Subtracts 0.5 and truncates, e.g. 7 px at density 2.0 gives 6.5 / 2 = 3.25, so 3.
        return (int) ((value - 0.5f) / scale);
    }

    public static float getDensity(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return scale;
    }

    public static int getTimeLogout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
        // Ten is used when no logout time has been stored.
        int result = sharedPreferences.getInt("remember_time_log_out", 10);
        return result;
    }

    /**
     * ẩn bàn phím nhập
     *
     * @param context
     */
    public static void hideKeyBoard(Activity context) {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Hiện bàn phím nhập
     *
     * @param context
     */
    public static void showKeyBoard(Context context) {
        InputMethodManager mgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * lưu lai súc thực hiện cữa chức năng chức năng
     *
     * @param context
     * @param item
     */
    public static void saveRecentFunction(Context context, RecentFunction item) {
        //get value idlanguage
        int idlanguage = getCurrentLanguage(context);
        //get value by activity name
        Cursor cursor = context.getContentResolver().query(RecentFunctionContentProvider.CONTENT_URI, null,
                "c_activity_name = ? AND c_idlanguage = ?",
                new String[]{String.valueOf(item.activityName), String.valueOf(idlanguage)}, "c_count DESC");

        // The query matches both the activity and the current language, ordered by count so the
        // first row holds the highest count.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int itemCount = cursor.getInt(cursor.getColumnIndex("c_count"));
                // A stored count of 3 becomes 4 on the new row; when no row matches, the count
                // already in item is inserted as it is.
                itemCount++;
                item.count = itemCount;
                // This delete filters only by activity name, so it removes that activity's rows
                // for every language before the single new row is inserted.
                context.getContentResolver().delete(RecentFunctionContentProvider.CONTENT_URI, "c_activity_name = ?",
                        new String[]{String.valueOf(item.activityName)});//xoa bo item cu
            }
            cursor.close();
        }

        // The row is rebuilt from item each time, so title, icon and login flag come from the
        // latest call.
        ContentValues initialValues = new ContentValues();
        initialValues.put("c_activity_name", item.activityName);
        initialValues.put("c_count", item.count);
        initialValues.put("c_icon", item.icon);
        initialValues.put("c_idlanguage", idlanguage);
        initialValues.put("c_need_login", item.needLogin);
        initialValues.put("c_title", item.title);
        context.getContentResolver().insert(RecentFunctionContentProvider.CONTENT_URI, initialValues);
    }

    /**
     * lấy ngôn ngữ hiện tại
     *
     * @param context
     * @return
     */
    public static int getCurrentLanguage(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "fenrerex share preference", Context.MODE_PRIVATE);
        // Zero is the language id when none has been stored.
        int result = prefs.getInt("language",
                0);
        return result;
    }

    /**
     * Chế độ sms
     *
     * @param context
     * @param b
     */
    public static void setSMSMode(Context context, boolean b) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        sharedPreferences.edit().putBoolean("REMEMBER_MODE_SMS_ENABLE", b)
                .commit();
    }

    /**
     * Lấy chế độ sms
     *
     * @param context
     * @return
     */
    public static boolean getSMSMode(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("REMEMBER_MODE_SMS_ENABLE",
                false);
    }

    /**
     * Lấy URL của server
     *
     * @param context
     * @return
     */
    public static String getBaseURL(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
        // An empty stored string falls back to the default, just as a missing key does.
        String result = sharedPreferences.getString("BASE_URL", BASE_URL_DEFAULT);
        if (result == null || result.length() == 0) {
            result = BASE_URL_DEFAULT;
        }
        // On Wi-Fi the stored URL is kept; without Wi-Fi and with mobile data connected,
        // getURLFor3G decides instead; with neither, the stored URL is used.
        if (!isWifiConnection(mContext)) {
            VMLog.d("test", "odayroi");
            if (is3GConnection(mContext)) {
                result = getURLFor3G(mContext);
                VMLog.d("test", "lap vo han");
            }

        }
        return result;
    }

    private static final String VIETTEL = "VIETTEL";
    private static final String VN_MOBIFONE = "VN MOBIFONE";
    private static final String VINAPHONE = "VINAPHONE";

    /**
     * Kiem tra ket noi 3G
     *
     * @param mContext
     * @return
     */
    public static boolean is3GConnection(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null on a device with no mobile network, which counts as not
        // connected.
        NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        // Only CONNECTED counts, so connecting or suspended mobile states return false.
        if (mobile == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Luu URL cua server
     *
     * @param context
     * @return
     */
    public static void setBaseURL(Context context, String baseURL) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);
        // Storing null or "" here makes getBaseURL fall back to the default constant.
        sharedPreferences.edit().putString("BASE_URL", baseURL).commit();

    }

    /**
     * Kiem tra trang thai mang Wifi
     *
     * @param mContext
     * @return
     */
    public static boolean isWifiConnection(Context mContext) {
        WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Only whether the radio is enabled is checked, not whether a network is joined, so
        // enabled but unconnected Wi-Fi still counts.
        if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            return true;
        }
        return false;
    }


    private static String getURLFor3G(Context mContext) {
        // read the stored URL directly; getBaseURL would call back into this method
        String URL = mContext.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE)
                .getString("BASE_URL", BASE_URL_DEFAULT);
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A null operator name returns the stored URL; every other case, including an unknown or
        // empty name, ends with the default constant.
        String carrierName = manager.getNetworkOperatorName();
        if (carrierName == null)
            return URL;
        if (carrierName.equals(VN_MOBIFONE)) {
            URL = BASE_URL_DEFAULT;
        } else if (carrierName.equals(VINAPHONE)) {
            URL = BASE_URL_DEFAULT;
        } else if (carrierName.equals(VIETTEL)) {
            URL = BASE_URL_DEFAULT;
        } else {
            URL = BASE_URL_DEFAULT;
        }
        return URL;
    }

    /**
     * LAY THONG TIN CAI DAT DOC THEO VALUE
     *
     * @param structureKey
     * @param context
     * @return
     */
    public static String getValueSetting(String structureKey, Context context) {
        SharedPreferences eventsData = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);
        // Missing keys read as "" here and as 0 in getValueInt, so a stored empty or zero value
        // cannot be told apart from an absent one.
        String data = eventsData.getString(structureKey, "");
        return data;

    }

    /**
     * LAY VALUE KIEU INT
     *
     * @param structureKey
     * @param context
     * @return
     */
    public static int getValueInt(String structureKey, Context context) {
        SharedPreferences eventsData = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);
        int data = eventsData.getInt(structureKey, 0);
        return data;

    }

    /**
     * LUU THONG TIN CAI DAT
     */
    public static void putSetting(String structureKey, String data,
                                  Context context) {
        SharedPreferences eventsData = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);

        // Keys share the same file as the fixed keys above, so a structureKey such as BASE_URL or
        // language overwrites those settings.
        eventsData.edit().putString(structureKey, data).commit();

    }

    /**
     * LUU THONG TIN CAI DAT DUOI DANG INT
     */
    public static void putSetting(String structureKey, int data,
                                  Context context) {
        SharedPreferences eventsData = context
                .getSharedPreferences("fenrerex share preference",
                        Context.MODE_PRIVATE);

        // Storing an int under a key that held a string replaces it, and reading it back with
        // getValueSetting then throws ClassCastException.
        eventsData.edit().putInt(structureKey, data).commit();

    }

}
