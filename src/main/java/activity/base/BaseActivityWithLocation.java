/*
 * Keeps a location listener fed while the activity is visible. onStart asks the LocationManager
 * for GPS updates every 5 seconds, delivered as a broadcast PendingIntent, and onStop removes them
 * using an equal PendingIntent. Between onResume and onPause a receiver listens for the periodic
 * location-changed broadcast. It passes each LocationInfo to locationChanged, which forwards it to
 * the current LocationListener, or forwards null when no fix has been received.
 */
package activity.base;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import common.location.LocationInfo;
import common.location.LocationLibraryConstants;

public class BaseActivityWithLocation extends BaseActivity {

	/**
	 * Set by getCurrentLocation; while it is null, location changes are dropped.
	 */
	public LocationListener locationListener;

	@Override
	protected void onStart() {
		super.onStart();
		startRequestLocationUpdate();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the GPS updates requested in onStart; an equal Intent yields the same PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0,
				new Intent("com.myapp.swarm.LOCATION_READY"), 0);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(pendingIntent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Pushes the last stored location at once instead of waiting for the next broadcast.
		locationChanged(new LocationInfo(this));

		IntentFilter lftIntentFilter = new IntentFilter(
				LocationLibraryConstants.getLocationChangedPeriodicBroadcastAction());
		registerReceiver(lftBroadcastReceiver, lftIntentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remove the location listener
		unregisterReceiver(lftBroadcastReceiver);
	}

	private final BroadcastReceiver lftBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocationInfo locationInfo = (LocationInfo) intent.getSerializableExtra("com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo");

			locationChanged(locationInfo);
		}
	};

	public void startRequestLocationUpdate() {
		// Location
		Intent intent = new Intent("com.myapp.swarm.LOCATION_READY");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, 0);
		// minTime is in milliseconds, and a minDistance of 0 means updates are not filtered by
		// distance moved.
		int minTime = 5000; // 5000 = 5s
		int minDistance = 0;

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, pendingIntent);
	}

	public void registerReceiverLocation() {
		IntentFilter lftIntentFilter = new IntentFilter(LocationLibraryConstants.getLocationChangedPeriodicBroadcastAction());
		registerReceiver(lftBroadcastReceiver, lftIntentFilter);
	}

	// Nhan thong bao vi tri thay the
	public void locationChanged(LocationInfo locationInfo) {

		// The listener gets null rather than an empty LocationInfo when nothing has been received,
		// so implementations must check for null.
		if (locationInfo.anyLocationDataReceived()) {
			locationInfo.hasLatestDataBeenBroadcast();

			if (locationListener != null) {
				locationListener.onLocationChanged(locationInfo);
			}
		} else {
			if (locationListener != null) {
				locationListener.onLocationChanged(null);
			}
		}

	}

	// => Nhan thong bao vi tri
	public void getCurrentLocation(LocationListener _locationListener) {
		// Replaces any earlier listener and delivers the current location right away through
		// locationChanged.
		locationListener = _locationListener;
		locationChanged(new LocationInfo(this));
	}

	public interface LocationListener {
		public void onLocationChanged(LocationInfo locationInfo);
	}

}
