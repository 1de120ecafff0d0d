package com.caltanor.activity.setting;

public class ConfigParameterActivity {
	/**
	 * Upper bound for a distance setting, in kilometres.
	 */
	public static final int KHOANG_CACH_MAX = 1000; // don vi Km
	public static int KHOANG_CACH_MAC_DINH = 10;
	public static String DON_VI_TINH_KHOANG_CACH = "Km"; // don vi mac dinh
	public static String DON_VI_TIEN_TE = "VND"; // don vi mac dinh
	public static String DON_VI_TINH_KHOANG_CACH_THEO_DAM = "mile";
	/**
	 * Kilometres per mile, so 10 miles × 1.609344 ≈ 16.09 km.
	 */
	public static final float DAM = 1.609344f; // don vi Km
}
