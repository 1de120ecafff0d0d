/*
 * Declares string constants used as keys, two int codes and one mutable boolean, all static, so
 * callers read them without making an instance. The string values, not the field names, are what
 * any lookup actually sees. A field can therefore be renamed freely, but editing a value changes
 * which entry it reaches and leaves anything written under the old string behind. The inline
 * comments between the declarations group the session, search-result, location-sharing, real-time
 * and dynamic-location keys.
 */
package com.caltanor.globals;

public class Constants {
    /**
     * The only value here with spaces and lowercase words; whatever receives it must use it
     * verbatim.
     */
    public static final String SHARE_PREF = "cynelin share preference";
    public static final String LANGUAGE = "language";
    /**
     * Not final: this is one process-wide flag that any class can change. It starts false each
     * time the class is loaded, and nothing here persists it.
     */
    public static boolean REMEMBER_LOGIN = false;
    public static final String REMEMBER_DELETE_CACHE = "remember_delete_cache";
    /**
     * The value ends in an _int suffix that the field name lacks; keep the string as written so
     * lookups still match what was stored under it.
     */
    public static final String REMEMBER_DISTANCE_LIMIT = "remember_distance_limit_int";
    public static final String REMEMBER_TIME_LOG_OUT = "remember_time_log_out";

    public static final String REMEMBER_SESSION_DIA_DIEM = "REMEMBER_SESSION_DIA_DIEM";

    /**
     * These are compile-time constants, so other classes inline 1 and 2 when compiled. Changing
     * either value means rebuilding every class that compares against it; the same holds for the
     * string keys.
     */
    public static final int PARAM_LOCATION_SHOW_MAP = 1;
    public static final int PARAM_LOCATION_SHOW_LIST = 2;
    public static final String REMEMBER_LOCATION_SHOW_MAP_OR_LIST = "REMEMBER_LOCATION_SHOW_MAP_OR_LIST";
    public static final String REMEMBER_LOCATION_NEAR_ME_ID = "REMEMBER_LOCATION_NEAR_ME_ID";
    public static final String REMEMBER_LOCATION_NEAR_ME_TITLE = "REMEMBER_LOCATION_NEAR_ME_TITLE";
    public static final String REMEMBER_LOCATION_NEAR_ME_LAT = "REMEMBER_LOCATION_NEAR_ME_LAT";
    public static final String REMEMBER_LOCATION_NEAR_ME_LNG = "REMEMBER_LOCATION_NEAR_ME_LNG";
    public static final String REMEMBER_LATLNG = "REMEMBER_LATLNG";
    public static final String REMEMBER_TIME_SAVE_CATE_LOCATION = "REMEMBER_TIME_SAVE_CATE_LOCATION";
    /**
     * The value differs from the field name by a _comercial suffix, so always use the field rather
     * than a string typed from its name.
     */
    public static final String REMEMBER_ARRAY_CATE_SELECT = "REMEMBER_ARRAY_CATE_SELECT_comercial";
    public static final String REMEMBER_LOCATION_KEY_SEARCH = "REMEMBER_LOCATION_KEY_SEARCH";
    public static final String REMEMBER_KET_QUA_TIM_KIEM_RAO_VAT = "REMEMBER_KET_QUA_TIM_KIEM_RAO_VAT";

    // remember sesion dang thong tin can viec lam
    public static final String REMEMBER_SESSION_CAN_VIEC_LAM = "REMEMBER_SESSION_CAN_VIEC_LAM";

    // remember sesion dang thong tin rao vat
    public static final String REMEMBER_SESSION_RAO_VAT = "REMEMBER_SESSION_RAO_VAT";

    // remember sesion dang thong tin viec lam
    public static final String REMEMBER_SESSION_VIEC_LAM = "REMEMBER_SESSION_VIEC_LAM";

    // remember sesion dang thong tin bds
    public static final String REMEMBER_SESSION_BDS = "REMEMBER_SESSION_BDS";

    // remember ket qua tim kiem
    public static final String REMEMBER_KET_QUA_TIM_KIEM_CAN_VIEC_LAM = "REMEMBER_KET_QUA_TIM_KIEM_CAN_VIEC_LAM";

    // remember cho xem dinh vi
    public static final String REMEMBER_TRANG_THAI_CHO_XEM_DINH_VI = "REMEMBER_TRANG_THAI_CHO_XEM_DINH_VI";

    // remember trang thai phat dinh vi
    public static final String REMEMBER_TRANG_THAI_PHAT_DINH_VI = "REMEMBER_TRANG_THAI_PHAT_DINH_VI";

    // remember trang thai xem vi tri nguoi khac
    public static final String REMEMBER_TRANG_THAI_XEM_VI_TRI_NGUOI_KHAC = "REMEMBER_TRANG_THAI_XEM_VI_TRI_NGUOI_KHAC";

    // remember real time
    public static final String REMEMBER_REAL_TIME = "REMEMBER_REAL_TIME";

    // remember real time tools
    public static final String REMEMBER_REAL_TIME_TOOLS = "REMEMBER_REAL_TIME_TOOLS";

    // remember title real time
    public static final String REMEMBER_TITLE_REAL_TIME = "REMEMBER_TITLE_REAL_TIME";

    // remember title real time tools
    public static final String REMEMBER_TITLE_REAL_TIME_TOOLS = "REMEMBER_TITLE_REAL_TIME_TOOLS";

    // remember dynamic location
    public static final String REMEMBER_DEVICE_ID_DYNAMIC_LOCATION = "REMEMBER_DEVICE_ID_DYNAMIC_LOCATION";
    /**
     * Together with the device-id key above, these keys name separate entries for dynamic
     * location: a token, a time paired with latitude and longitude, and a save time for the device
     * id.
     */
    public static final String REMEMBER_TOKEN_DYNAMIC_LOCATION = "REMEMBER_TOKEN_DYNAMIC_LOCATION";
    public static final String REMEMBER_TIME_LAT_LNG_DYNAMIC_LOCATION = "REMEMBER_TIME_LAT_LNG_DYNAMIC_LOCATION";
    public static final String REMEMBER_TIME_SAVE_DEVICE_ID_DYNAMIC_LOCATION = "REMEMBER_TIME_SAVE_DEVICE_ID_DYNAMIC_LOCATION";

}
