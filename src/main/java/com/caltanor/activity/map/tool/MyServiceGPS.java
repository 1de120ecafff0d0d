package com.caltanor.activity.map.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

/**
 * Background service behind "share my location". While it runs, ServiceDynamicLocation polls the
 * device position every minute and sends moves of 100 m to 1100 m to the server. The token and
 * device id it sends with are the ones ServiceDynamicLocation saved before starting it.
 */
public class MyServiceGPS extends Service {
	private static final String TAG = "MyServiceGPS";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		VMLog.e(TAG, "onStartCommand");
		// A restart of the process leaves the statics empty, so they are read back from the
		// values saved by StartGetLocationAndPushToSeverKhongCanHoi.
		if (ServiceDynamicLocation.token == null || ServiceDynamicLocation.token.length() == 0) {
			String token = ServiceDynamicLocation.getToken(this);
			if (token.length() > 0)
				ServiceDynamicLocation.token = token;
		}
		if (!ServiceDynamicLocation.checkCoDeviceId()) {
			ServiceDynamicLocation.deviceId = ServiceDynamicLocation.getDeviceId(this);
		}
		if (ServiceDynamicLocation.context == null)
			ServiceDynamicLocation.context = ViewYouTube.youTubeBaseActivity;
		ServiceDynamicLocation.bStatusEnableFollow = true;
		ServiceDynamicLocation.GetLocation();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		VMLog.e(TAG, "onDestroy");
		ServiceDynamicLocation.bStatusEnableFollow = false;
		super.onDestroy();
	}
}
