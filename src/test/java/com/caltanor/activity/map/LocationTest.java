package com.caltanor.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.caltanor.activity.map.activity.LocationActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Job 52: the home grid's places item opens the location screen, whose search asks the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/** The device stands in Hanoi's old quarter. */
	public static void atHanoi() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager s = Shadows.shadowOf(lm);
		s.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		s.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(21.0150);
		here.setLongitude(105.8500);
		here.setTime(System.currentTimeMillis());
		s.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		s.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
	}

	@Test
	public void searchAKeywordListsThePlacesNearbyAndNoFarOnes() throws Exception {
		atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.step("click:Địa điểm");
		assertEquals(LocationActivity.class, app.current().getClass());

		app.step("type:location_main_fragment_edt_search=Phố Huế").step("tap:location_main_fragment_iv_search").step("wait:2000");
		app.step("tap:location_main_fragment_iv_switch");
		String screen = app.screen();
		assertTrue(screen, screen.contains("ATM Ngân hàng Ví dụ - Phố Huế"));
		assertTrue(screen, screen.contains("22 Phố Huế, Hà Nội"));
		assertFalse(screen, screen.contains("Láng Hạ"));

		// A keyword no place holds says so.
		app.step("type:location_main_fragment_edt_search=Không có nơi này").step("tap:location_main_fragment_iv_search").step("wait:2000");
		assertEquals("Không tìm thấy địa điểm nào.", ShadowToast.getTextOfLatestToast());

		// Ben Thanh lies in Ho Chi Minh City, far beyond the search radius around Hanoi.
		app.step("type:location_main_fragment_edt_search=Bến Thành").step("tap:location_main_fragment_iv_search").step("wait:2000");
		assertEquals("Không tìm thấy địa điểm nào.", ShadowToast.getTextOfLatestToast());
	}
}
