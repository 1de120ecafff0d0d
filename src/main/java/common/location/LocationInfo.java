package common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import common.VMLog;

import java.io.Serializable;

/**
 * Vi tri moi nhat cua thiet bi tai thoi diem tao: vi tri biet cuoi cung moi nhat trong cac nguon
 * dinh vi (GPS, mang, passive).
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "LocationInfo";

	public float lastLat;
	public float lastLong;
	/** Thoi diem (ms) cua vi tri dang giu, 0 khi chua co vi tri nao. */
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
	 * Da co vi tri nao chua.
	 */
	public boolean anyLocationDataReceived() {
		return lastLocationUpdateTimestamp > 0;
	}

	/**
	 * Vi tri dang giu co phai vi tri moi nhat cua thiet bi khong (chua co vi tri moi hon tu luc tao).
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
