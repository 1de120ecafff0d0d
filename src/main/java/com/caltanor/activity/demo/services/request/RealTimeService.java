/*
 * Posts a small JSON body naming a type to the relative "realtime?" path through the inherited
 * VMHttpClient post. A VMAsyncHttpResponseHandler parses the reply as CmRealTime and passes it to
 * the listener set at construction. cancel hands the same context to the inherited cancelService.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.caltanor.activity.demo.services.client.VMAsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.result.CmRealTime;

import java.io.UnsupportedEncodingException;

public class RealTimeService extends VMHttpClient {
	public static final String TAG = "RealTimeService";

	private static final String URL_TIME = "realtime?";

	// Public ----------------------------------------------------------------------------------------------
	public RealTimeService(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	public void getRealTime(Context context, int nLoai) {
		// The body is built by hand from the int. Example: nLoai 2 gives {"type":2}.
		String data = "{" + "\"type\":" + nLoai + "}";
		VMStringEntity entity = null;
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post(context, URL_TIME, entity, new VMAsyncHttpResponseHandler(listener, CmRealTime.class));
	}

	public void cancel(Context context) {
		cancelService(context);
	}
}
