package com.talvotro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Identity of this device, the key under which the token keeps its files.
 */
public class DeviceInfo {
	private static final String PREFS = "fenrerex share preference";
	private static final String KEY_DEVICE_ID = "TOKEN_DEVICE_ID";

	/**
	 * The device's ANDROID_ID; where the system gives none, an id made once and kept in the
	 * preferences.
	 */
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (id != null && id.length() > 0)
			return id;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		id = prefs.getString(KEY_DEVICE_ID, "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}
}
