/*
 * Asks the server for its system time by posting an empty JSON object to the relative
 * "system/time?" path with the inherited post helper. The reply is parsed as CmTime for the
 * listener given at construction.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.result.CmTime;

public class TimeServiceSecurity extends VMPostServiceSecurity {
	public static final String TAG = "TimeService";

	private static final String URL_TIME = "system/time?";

	// Public ----------------------------------------------------------------------------------------------
	public TimeServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	public void getTimeSystem(Context context) {
		// The request carries no parameters, so the body is just "{}".
		String data = "{" + "}";
		post(context, URL_TIME, data, CmTime.class);
	}

}
