package com.talvotro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.globals.Constants;
import com.talvotro.sdk.ManageSeed;

import common.VMLog;

import widget.AlertDialog;

/**
 * Static helpers over one private SharedPreferences file, "fenrerex share preference". Each value
 * lives under a fixed key string, and each getter must use the same string as its setter.
 */
public class Common {
	private final static long TIME_BETWEEN_USING_HARD_TOKEN = 60 * 1000L;
	/**
	 * Not final: both checks overwrite it with ManageSeed.getTimeChange(context) * 1000, so 30 s
	 * applies only until the first check.
	 */
	private static long TIME_BETWEEN_USING_SOFT_TOKEN = 30 * 1000L;

	/**
	 * Kiem tra ung dung co duoc phep sinh OTP hay khong
	 * 
	 * @return true neu da het thoi gian cho giua hai lan su dung soft token
	 */
	public static boolean isAllowUsingSoftToken(Context context) {
		boolean result = false;
		String keySoftTOken = getKeySaveToken(context,
				Constants.TokenInfo.softToken);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing was saved, so the difference is huge and the first use is
		// allowed.
		long timeBeforUsing = sharedPreferences.getLong(keySoftTOken, 0L);

		// A saved time later than now gives a negative difference, which also counts as still
		// waiting.
		long temp = System.currentTimeMillis() - timeBeforUsing;
		TIME_BETWEEN_USING_SOFT_TOKEN = ManageSeed.getTimeChange(context) * 1000;
		if (temp < TIME_BETWEEN_USING_SOFT_TOKEN) {
			// The cast applies before the division. Example: window 30000, elapsed 12500 gives 30
			// - 12 = 18 seconds left. Truncating the elapsed time rounds the remainder up.
			int time = (int) TIME_BETWEEN_USING_SOFT_TOKEN / 1000
					- (int) (temp / 1000);
			// The resource is a format string that takes the remaining seconds.
			String mess = context.getString(R.string.must_watting_1_minutes);
			mess = String.format(mess, time);
			Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
		} else
			result = true;
		return result;
	}

	/**
	 * Kiem tra da het thoi gian cho giua hai lan su dung token dang chon
	 * 
	 * @return true neu duoc phep su dung token
	 */
	public static boolean isAllowUsingToken(Context context) {
		// The key includes the current token type, so hard and soft tokens keep separate last-use
		// times.
		String key = getKeySaveToken(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		long timeBeforUsing = sharedPreferences.getLong(key, 0L);

		boolean result;
		long temp = System.currentTimeMillis() - timeBeforUsing;
		long TIME;
		// Only a hard token uses the fixed 60 s. Soft, none and unset (-1) all use the seed
		// interval. Example: hard token, elapsed 45000 gives 60 - 45 = 15 seconds.
		if (getTokenType(context) == Constants.TokenInfo.hardToken)
			TIME = TIME_BETWEEN_USING_HARD_TOKEN;
		else {
			TIME_BETWEEN_USING_SOFT_TOKEN = ManageSeed.getTimeChange(context) * 1000;
			TIME = TIME_BETWEEN_USING_SOFT_TOKEN;
		}
		if (temp < TIME) {
			int time = (int) TIME / 1000 - (int) (temp / 1000);
			String mess = context.getString(R.string.must_watting_1_minutes);
			mess = String.format(mess, time);
			Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
			result = false;
		} else
			result = true;
		return result;
	}

	/**
	 * Lay key luu trong bo nho chung
	 * 
	 * @param context
	 * @return
	 */
	private static String getKeySaveToken(Context context) {
		return getKeySaveToken(context, getTokenType(context));
	}

	/**
	 * Lay key luu trong bo nho chung
	 * 
	 * @param context
	 *            , tokenType: loai token
	 * @return
	 */
	private static String getKeySaveToken(Context context, int tokenType) {
		String key = "isAllowUsingToken";
		// Example: soft token gives "isAllowUsingToken3". An unset type gives
		// "isAllowUsingToken-1".
		return String.format("%s%d", key, tokenType) ;
	}

	/**
	 * Luu thoi gian su dung soft token vao bo nho chung
	 */
	public static void saveTimeUsingSoftoken(Context context) {
		String keySoftTOken = getKeySaveToken(context,
				Constants.TokenInfo.softToken);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		// Writes to the same key isAllowUsingSoftToken reads, whatever token type is current.
		// commit() writes synchronously, so a check made right after sees the new time.
		sharedPreferences.edit()
				.putLong(keySoftTOken, System.currentTimeMillis()).commit();
	}

	/**
	 * Luu thoi gian su dung token vao bo nho chung
	 */
	public static void saveTimeUsingToken(Context context) {
		// Uses the key for the token type current at call time. If the type changes between save
		// and check, the check reads a different timestamp.
		String key = getKeySaveToken(context);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		sharedPreferences.edit()
				.putLong(key, System.currentTimeMillis()).commit();
	}

	/**
	 * Set trang thai co Hardtoken
	 * 
	 * @param context
	 *            , isHasHardTOken
	 */
	public static void setHasHardToken(Context context, boolean isHasHardTOken) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("isHasHardTOken", isHasHardTOken)
				.commit();
	}

	/**
	 * Lay trang thai co Hardtoken
	 * 
	 * @param context
	 * @return true neu da co hardtoken
	 */
	public static boolean isHasHardToken(Context context) {
		boolean value = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE).getBoolean(
				"isHasHardTOken", false);
		return value;
	}

	/**
	 * Set trang thai co SoftToken
	 * 
	 * @param context
	 *            isHasSoftTOken
	 */
	public static void setHasSoftToken(Context context, boolean isHasSoftTOken) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		// Stored under "setHasSoftToken", not "isHasSoftToken". isHasSoftToken reads this exact
		// key.
		sharedPreferences.edit().putBoolean("setHasSoftToken", isHasSoftTOken)
				.commit();
	}

	/**
	 * 
	 * @param context
	 * @return - true neu da co soft token
	 */
	public static boolean isHasSoftToken(Context context) {
		boolean value = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE).getBoolean(
				"setHasSoftToken", false);
		return value;
	}

	/**
	 * Set trang thai loai token
	 * 
	 * @param context
	 *            , tokenType
	 */
	public static void setTokenType(Context context, int tokenType) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		// getTokenType reads this key and returns -1 when it is absent.
		sharedPreferences.edit().putInt("tokentype", tokenType).commit();
	}

	/**
	 * Luu serial Hard token
	 * 
	 * @param context
	 *            , serialHardTOken
	 */
	public static void setSerialHardToken(Context context,
			String serialHardTOken) {
		VMLog.d("Common", "setSerialHardToken:" + serialHardTOken);
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE);
		sharedPreferences.edit()
				.putString("setSerialHardToken", serialHardTOken).commit();
	}

	/**
	 * Lay serial hard token
	 * 
	 * @param context
	 * @return - null if hard token hasn't setting
	 */
	public static String getSerialHardToken(Context context) {
		// Returns null until setSerialHardToken has stored a value.
		String value = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE).getString(
				"setSerialHardToken", null);
		return value;
	}

	/**
	 * Lay thong tin loai token dang su dung
	 * 
	 * @param context
	 * @return - -1 khi chua thiet lap; Constants.TokenInfo.hardToken (1);
	 *         Constants.TokenInfo.softToken (3)
	 */
	public static int getTokenType(Context context) {
		int value = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE).getInt(
				"tokentype", -1);
		return value;
	}

	public static String getAccountNo(Context context) {
		// Returns "" rather than null when no account is remembered.
		String acc = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE).getString(
				"remember_account", "");
		return acc;
	}

	public static String getAccountFull(Context context) {
		String full = context.getSharedPreferences(
				"fenrerex share preference", Context.MODE_PRIVATE).getString(
				"remember_account_full", "");
		return full;
	}

	// check time automatic
	public static boolean isAutoTimeZone(Context context) {
		boolean result = false;
		try {
			// Reads the automatic date/time setting. If the setting is missing or the read throws,
			// the result is false.
			int autoTime = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AUTO_TIME);
			if (autoTime == 1)
				result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	// setting time automatic
	public static boolean setUpAutoTime(boolean isAuto, Context context) {
		boolean result = false;
		try {
			// Any exception, for example from missing write permission, returns false, so the
			// caller falls back to the date settings screen.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AUTO_TIME, (isAuto) ? 1 : 0);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static void setAutoTime(final Activity activity) { // AUTO TIME
		// The dialog is shown only when automatic time is off.
		if (!Common.isAutoTimeZone(activity)) {
			AlertDialog
					.alert(activity,
							R.string.timeZone_not_automatic,
							new AlertDialog.AlertDialogListener() {

								@Override
								public void onDismiss(boolean isOk) {
									// isOk is not checked, so closing the dialog in any way
									// attempts the change.
									if (setUpAutoTime(true, activity)) {
										Toast.makeText(
												activity.getApplicationContext(),
												R.string.timeZone_not_automatic_setting_success,
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												activity.getApplicationContext(),
												R.string.timeZone_not_automatic_setting_fail,
												Toast.LENGTH_SHORT).show();
										// Opens the system date settings so the user can turn
										// automatic time on by hand.
										activity.startActivity(new Intent(
												android.provider.Settings.ACTION_DATE_SETTINGS));
									}

									return;
								}
							});
		}
	}

}
