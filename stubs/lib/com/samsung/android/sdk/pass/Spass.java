// Stand-in for Samsung Pass: a device without fingerprint hardware; initialize throws SsdkUnsupportedException and no feature is enabled, so the app falls back to a typed code.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
	public static final int DEVICE_FINGERPRINT = 0;

	public void initialize(Context context) throws SsdkUnsupportedException {
		throw new SsdkUnsupportedException("This device has no fingerprint sensor");
	}

	public boolean isFeatureEnabled(int feature) {
		return false;
	}
}
