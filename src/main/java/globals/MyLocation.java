/*
 * Obtains one device location and hands it to a LocationResult callback, trying Google Play
 * services first and LocationManager second. getLocation starts CheckGPS. On success the location
 * is delivered and the Play client is disconnected. On failure the code reads which providers are
 * enabled, calls disbale when neither is, and registers GPS and network listeners. The first
 * update from either listener removes both listeners and delivers the newest last-known fix
 * through getLastLocationFunc. destroyGetLocation stops all listening and the Play client.
 */
package globals;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import common.VMLog;

import java.util.Timer;
import java.util.TimerTask;

public class MyLocation {

	private CheckGPS checkGPS;
	private static final String TAG = "MyLocation";
	Timer timer1;
	LocationManager lm;
	/**
	 * Replaced on each getLocation call, so an earlier caller stops receiving results.
	 */
	LocationResult locationResult;
	/**
	 * Set on the CheckGPS failure path before any listener is registered; getLastLocationFunc
	 * reads them to decide which providers to query.
	 */
	boolean gps_enabled = false;
	boolean network_enabled = false;

	/**
	 * requestLocationUpdates takes metres and milliseconds: 1 metre, and 42,000,000 ms, which is
	 * 700 minutes between updates.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
	private static final long MIN_TIME_BW_UPDATES = 42000000L;

	/**
	 * Always returns true; the location arrives later through result, never as the return value.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		// I use LocationResult callback class to pass location value from
		// MyLocation to user code.
		
		this.locationResult = result;
		
		  checkGPS = new CheckGPS(context);
		  checkGPS.setListener(new CheckGPS.CheckGPSListener() {
			
			@Override
			public void CheckGPSListener_OK(Location loc) {
				// Removes provider listeners before delivering, so no second result follows from
				// them.
				try {
					destroyGetLocation();
				} catch (Exception e) {
				}

				if (locationResult != null) {
					if(loc != null)
						VMLog.e(TAG, "lay dc toa do:"+ loc.getLatitude() +";" + loc.getLongitude());
					locationResult.gotLocation(loc);

					disconect();
					
				}
				
				
			}
			
			@Override
			public void CheckGPSListener_FALSE() {
				VMLog.e(TAG, "Loi lay toa do");
				{
				
				// Fetched once and kept, so destroyGetLocation later removes listeners from the
				// same instance.
				if (lm == null)
					lm = (LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE);

				// exceptions will be thrown if provider is not permitted.
				try {
					// The catch leaves the flag false, so a provider that is not permitted counts
					// as disabled.
					gps_enabled = lm
							.isProviderEnabled(LocationManager.GPS_PROVIDER);
				} catch (Exception ex) {
				}
				try {
					network_enabled = lm
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				} catch (Exception ex) {
				}

				// With both providers off, the caller is told through disbale and listening is
				// torn down before the registrations below run.
				if (!gps_enabled && !network_enabled) {
					VMLog.e(TAG, "ko co mang va khong co gps");
					if (locationResult != null) {
						locationResult.disbale();
						destroyGetLocation();
					}

				}
				if (gps_enabled){
					VMLog.e(TAG, "gps");
				}
				lm.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES,
						locationListenerGps);
					
				if (network_enabled) {
					VMLog.e(TAG, "co mang");
				}
				lm.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER,
						MIN_TIME_BW_UPDATES,
						MIN_DISTANCE_CHANGE_FOR_UPDATES,
						locationListenerNetwork);
			}
				
			}
		});
		  
		  checkGPS.khoiTaoVaTimKiemToaDo();

		return true;
	}

	protected void disconect() {
		if (checkGPS != null)
			checkGPS.disconnect();

	}

	/**
	 * On the first fix, each listener cancels the timer if there is one and hands off to
	 * getLastLocationFunc, which unregisters both listeners, so one registration yields one
	 * result.
	 */
	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {

			if (timer1 != null) {
				timer1.cancel();

			}

			getLastLocationFunc();

		}

		// A provider being switched off ends the whole lookup: the caller gets disbale and every
		// listener is removed.
		public void onProviderDisabled(String provider) {
             if(locationResult !=null)
             {
            	 locationResult.disbale();
            	 destroyGetLocation();
            	 
             }      
			

		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {

			if (timer1 != null) {
				timer1.cancel();

			}
			getLastLocationFunc();

		}

		public void onProviderDisabled(String provider) {
			if(locationResult !=null)
			{
				locationResult.disbale();
				destroyGetLocation();
			}
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Delivers a location chosen from last-known fixes, not the fix passed to onLocationChanged.
	 * It takes the newer of the GPS and network fixes when both exist, otherwise whichever exists.
	 * Failing both, it uses the best provider's last fix for an empty Criteria, and failing that,
	 * null. Any exception is printed and no result is delivered.
	 */
	private void getLastLocationFunc() {

		try {
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);
			

			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lm
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			try {
				if (gps_loc != null)
					VMLog.e(TAG, "gps()" + gps_loc.getLatitude() + " , "
							+ gps_loc.getLongitude() + " time:"
							+ gps_loc.getTime());
				else
					VMLog.e(TAG, "gps() null");

				if (net_loc != null)
					VMLog.e(TAG, "net()" + net_loc.getLatitude() + " , "
							+ net_loc.getLongitude() + " time:"
							+ net_loc.getTime());
				else
					VMLog.e(TAG, "net() null");

			} catch (Exception e) {
				VMLog.e(TAG, "----1");
				e.printStackTrace();
			}

			VMLog.e(TAG, "----2");

			// if there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				VMLog.e(TAG, "----3");

				// The comparison is strict, so equal times pick the network fix; with both times
				// at 5000 the else branch runs.
				if (gps_loc.getTime() > net_loc.getTime()) {
					VMLog.e(TAG, "lay toa do cua gps()" + gps_loc.getLatitude()
							+ " , " + gps_loc.getLongitude() + " time:"
							+ gps_loc.getTime());
					locationResult.gotLocation(gps_loc);

				} else {
					VMLog.e(TAG, "lay toa do cua net()" + net_loc.getLatitude()
							+ " , " + net_loc.getLongitude() + " time:"
							+ net_loc.getTime());
					locationResult.gotLocation(net_loc);
				}

			} else {
				VMLog.e(TAG, "----4");
				if (gps_loc != null) {
					VMLog.e(TAG, "lay toa do cua gps()" + gps_loc.getLatitude()
							+ " , " + gps_loc.getLongitude() + " time:"
							+ gps_loc.getTime());
					locationResult.gotLocation(gps_loc);

				} else {
					VMLog.e(TAG, "----5");
					if (net_loc != null) {
						VMLog.e(TAG,
								"lay toa do cua net()" + net_loc.getLatitude()
								+ " , " + net_loc.getLongitude()
								+ " time:" + net_loc.getTime());
						locationResult.gotLocation(net_loc);
					}

					else {
						VMLog.e(TAG, "th hi huu");
						Criteria criteria = new Criteria();
						// enabledOnly is false, so the chosen provider may be disabled and yield a
						// null fix.
						String provider = lm.getBestProvider(criteria, false);
						Location location = lm.getLastKnownLocation(provider);
						if (location != null) {
							VMLog.e(TAG,
									"location()" + location.getLatitude()
											+ " , " + location.getLongitude()
											+ " time:" + location.getTime());
							locationResult.gotLocation(location);
						} else {
							locationResult.gotLocation(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The timer and LocationManager steps are guarded by null checks; the method ends by
	 * disconnecting the Play client through disconect.
	 */
	public void destroyGetLocation() {

		if (this.timer1 != null)
			this.timer1.cancel();

		if (lm != null) {
			if (locationListenerGps != null)
				lm.removeUpdates(locationListenerGps);
			if (locationListenerNetwork != null)
				lm.removeUpdates(locationListenerNetwork);
		}

		disconect();
	}

	/**
	 * Applies the same selection as getLastLocationFunc, without logging or exception handling,
	 * and returns right after each delivery.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			lm.removeUpdates(locationListenerGps);
			lm.removeUpdates(locationListenerNetwork);

			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lm
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// if there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				if (gps_loc.getTime() > net_loc.getTime())
					locationResult.gotLocation(gps_loc);
				else
					locationResult.gotLocation(net_loc);
				return;
			}

			if (gps_loc != null) {
				locationResult.gotLocation(gps_loc);

				return;
			}
			if (net_loc != null) {
				locationResult.gotLocation(net_loc);

				return;
			} else {
				Criteria criteria = new Criteria();
				String provider = lm.getBestProvider(criteria, false);
				Location location = lm.getLastKnownLocation(provider);
				if(location !=null)
					locationResult.gotLocation(location);
				else
					locationResult.gotLocation(null);
				return;
			}
		}
	}

	/**
	 * gotLocation may receive null when no fix is found, and disbale is called when the location
	 * providers are off.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
		public abstract void disbale();
		public abstract void startFindLocation();
		
	}

}
