// Stand-in for the GCM client library: keeps the registration id in SharedPreferences; register() makes the id on the device, asking nothing outside, and hands it to the app's GCMIntentService as the push service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String EXTRA_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** This device takes push messages: the stand-in is the push service. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" before registration ends. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** Whether the app told its own server about the id; nothing here sets it, so it stays false. */
	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/**
	 * Registers asynchronously, as the service does: on the main thread, after the caller returns,
	 * the id is made (or the stored one kept), stored, and sent to the app's GCMIntentService in a
	 * REGISTRATION intent with the id in "registration_id".
	 */
	public static void register(Context context, String... senderIds) {
		final Context app = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String regId = getRegistrationId(app);
				if (regId.length() == 0) {
					byte[] bytes = new byte[48];
					new SecureRandom().nextBytes(bytes);
					regId = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
					preferences(app).edit().putString(PROPERTY_REG_ID, regId).commit();
				}
				Intent intent = new Intent(ACTION_REGISTRATION);
				intent.setClassName(app.getPackageName(), app.getPackageName() + ".GCMIntentService");
				intent.putExtra(EXTRA_REGISTRATION_ID, regId);
				app.startService(intent);
			}
		});
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
