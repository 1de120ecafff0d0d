// Stand-in for Samsung Pass: the fingerprint sensor of a device that has none; no finger is ever registered, and registering or identifying ends at once without success.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpassFingerprint {
	public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
	public static final int STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS = 100;
	/** Identification could not run: there is no sensor. */
	private static final int STATUS_SENSOR_FAILED = 7;

	public interface IdentifyListener {
		void onStarted();

		void onReady();

		void onFinished(int eventStatus);
	}

	public interface RegisterListener {
		void onFinished();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public SpassFingerprint(Context context) {
	}

	public boolean hasRegisteredFinger() {
		return false;
	}

	/** No sensor to enrol a finger on: the registration ends at once with none added. */
	public void registerFinger(Context context, final RegisterListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFinished();
			}
		});
	}

	/** No sensor to read: identification ends at once without success. */
	public void startIdentifyWithDialog(Context context, final IdentifyListener listener, boolean enablePassword) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onFinished(STATUS_SENSOR_FAILED);
			}
		});
	}
}
