/*
 * Persists login and account values as static helpers over one private SharedPreferences file, the
 * same file VVCommon reads its language setting from. Every setter writes with commit(), so the
 * value is on disk before the call returns. Every getter reopens the file by name, so nothing is
 * cached in this class. Passwords pass through EncodeDecodeAES on write and on read, while the
 * other values are stored exactly as given. Cleanup is split between delete and narrower methods
 * that each remove only their own key.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfor {
	/**
	 * Keys inside the shared preferences file; each getter and setter pair must use the same
	 * constant, and renaming a value here makes data already stored under the old key unreachable.
	 */
	private static final String SESSION_KEY = "SESSION_KEY";
	private static final String USER_NAME_KEY = "USER_NAME_KEY";
	private static final String USER_NAME_KEY_SESSION = "USER_NAME_KEY_SESSION";
	private static final String MA_DOANH_NGHIEP = "MA_DOANH_NGHIEP";
	
	private static final String PASSWORD_KEY = "PASSWORD_KEY";
	
	private static final String PASSWORD_SAVE_KEY = "PASSWORD_SAVE_KEY";
	
	private static final String USER_NAME_DISPLAY = "USER_NAME_DISPLAY";
	
	private static final String DATA_LAI_SUAT = "LAI_SUAT";

	/**
	 * Writes vtvKey under the user-name key and iMobileKey under the session key as two separate
	 * commits rather than one edit.
	 */
	public static void setUserInfo(Context context, String vtvKey, String iMobileKey){
		setUserName(context, vtvKey);
		setTokenSession(context,iMobileKey);
	}
	public static void setCynelinAccountNameDisplay(Context context, String unDisplay){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putString(USER_NAME_DISPLAY,unDisplay).commit();
	}
	/**
	 * Returns an empty string when nothing was stored, unlike the other string getters here, which
	 * return null.
	 */
	public static String getCynelinAccountNameDisplay(Context context){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		return setting.getString(USER_NAME_DISPLAY, "");
	}

	/**
	 * Removes only the session, user name and password keys; the session user name,
	 * MA_DOANH_NGHIEP, display name, save-password flag and LAI_SUAT data stay in the file.
	 */
	public static final void delete(Context context) {
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().remove(SESSION_KEY).remove(USER_NAME_KEY)
		.remove(PASSWORD_KEY).commit();
	}
	public static String getUserName(Context context) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		return setting.getString(USER_NAME_KEY, null);
	}

	public static void setUserName(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putString(USER_NAME_KEY, key).commit();
	}
	public static void setMaDoanhNghiep(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putString(MA_DOANH_NGHIEP, key).commit();
	}
	public static String getMaDoanhNghiep(Context context) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		return setting.getString(MA_DOANH_NGHIEP, null);
	}
	/**
	 * Kept under its own key, separate from USER_NAME_KEY, so delete leaves it in place;
	 * delUserNameForSession is the only method here that removes it.
	 */
	public static void setUserNameForSession(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putString(USER_NAME_KEY_SESSION, key).commit();
	}
	public static String getUserNameForSession(Context context) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		return setting.getString(USER_NAME_KEY_SESSION, null);
	}
	
	public static void delUserNameForSession(Context context) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().remove(USER_NAME_KEY_SESSION).commit();
	}

	public static String getTokenSession(Context context) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		return setting.getString(SESSION_KEY, null);
	}

	public static void setTokenSession(Context context, String key) {
		SharedPreferences setting = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putString(SESSION_KEY, key).commit();
	}
	public static void deleteTokenSession(Context context) {
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().remove(SESSION_KEY).commit();
	}
	public static void setPassword(Context context,String key){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		String temp = key;
		try {
			// The class name is the first argument to both encrypt and decrypt, so renaming or
			// moving this class changes that argument and passwords stored earlier no longer
			// decrypt.
			temp = EncodeDecodeAES.encrypt(UserInfor.class.getName().toString(), key);
		} catch (Exception e) {
			VMLog.e("UserInfo", "setPassword-err:" + e.getMessage());
		}
		setting.edit().putString(PASSWORD_KEY, temp).commit();
	}
	public static String getPassword(Context context){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		// null means no password was stored and is returned as is, without calling decrypt.
		String temp = setting.getString(PASSWORD_KEY, null);
		if(temp != null){
			try {
				temp = EncodeDecodeAES.decrypt(UserInfor.class.getName().toString(), temp);
			} catch (Exception e) {
				VMLog.e("UserInfo", "getPassword-err:" + e.getMessage());
			}
		}
		return temp;
	}
	public static void deletePassword(Context context){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().remove(PASSWORD_KEY).commit();
	}
	public static void setIsAllowSavePassword(Context context,boolean isSave){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putBoolean(PASSWORD_SAVE_KEY, isSave).commit();
	}
	public static boolean isAllowSavePassword(Context context){
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		// Defaults to false, so saving stays off until setIsAllowSavePassword(context, true) has
		// run.
		return setting.getBoolean(PASSWORD_SAVE_KEY, false);
	}

	public static void luuDuLieuLaiSuat(Context contex, String data) {
		SharedPreferences setting = contex.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		setting.edit().putString(DATA_LAI_SUAT, data).commit();
	}

	public static String layDuLieuLaiSuat(Context contex) {
		SharedPreferences setting = contex.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		// The caller's string is kept with no parsing, and an empty string comes back when nothing
		// was saved.
		return setting.getString(DATA_LAI_SUAT, "");
	}
}
