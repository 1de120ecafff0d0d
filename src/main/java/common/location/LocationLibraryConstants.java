package common.location;

/**
 * Ten cac broadcast cua phan dinh vi.
 */
public class LocationLibraryConstants {

	private static final String LOCATION_CHANGED_PERIODIC_BROADCAST_ACTION = "common.location.LOCATION_CHANGED_PERIODIC";

	/**
	 * Action cua broadcast dinh ky mang vi tri moi; vi tri nam trong extra
	 * "com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo" (mot LocationInfo).
	 */
	public static String getLocationChangedPeriodicBroadcastAction() {
		return LOCATION_CHANGED_PERIODIC_BROADCAST_ACTION;
	}
}
