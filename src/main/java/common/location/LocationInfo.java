package common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import common.VMLog;

import java.io.Serializable;

/**
 * The device's newest location when made: the newest last known location among the location
 * providers (GPS, network, passive).
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "LocationInfo";

	public float lastLat;
	public float lastLong;
	/** The time (ms) of the location held, 0 when there is none yet. */
	private long lastLocationUpdateTimestamp;

	private transient Context context;

	public LocationInfo(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Location location = getNewestLocation(this.context);
		if (location != null) {
			lastLat = (float) location.getLatitude();
			lastLong = (float) location.getLongitude();
			lastLocationUpdateTimestamp = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
		}
	}

	/**
	 * Whether any location is held.
	 */
	public boolean anyLocationDataReceived() {
		return lastLocationUpdateTimestamp > 0;
	}

	/**
	 * Whether the location held is still the device's newest (none newer since it was made).
	 */
	public boolean hasLatestDataBeenBroadcast() {
		if (context == null) {
			return anyLocationDataReceived();
		}
		Location newest = getNewestLocation(context);
		return newest == null || newest.getTime() <= lastLocationUpdateTimestamp;
	}

	private static Location getNewestLocation(Context context) {
		Location best = null;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return null;
			}
			for (String provider : locationManager.getAllProviders()) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			VMLog.e(TAG, "no location permission : " + e.getMessage());
		}
		return best;
	}
}
