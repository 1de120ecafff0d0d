package common.location;

/**
 * The names of the location part's broadcasts.
 */
public class LocationLibraryConstants {

	private static final String LOCATION_CHANGED_PERIODIC_BROADCAST_ACTION = "common.location.LOCATION_CHANGED_PERIODIC";

	/**
	 * The action of the periodic broadcast carrying a new location; the location is in the extra
	 * "com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo" (a LocationInfo).
	 */
	public static String getLocationChangedPeriodicBroadcastAction() {
		return LOCATION_CHANGED_PERIODIC_BROADCAST_ACTION;
	}
}
