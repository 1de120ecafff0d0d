package com.caltanor.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltanor.activity.description.CyneLinDisplayDescriptionActivity;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.web.CyneLinDisplayWebActivity;
import com.cynelin.AppDriver;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * A place's popup on the location screen opens its images, its description and its web
 * site full screen (CyneLinDisplayImageActivity, CyneLinDisplayDescriptionActivity,
 * CyneLinDisplayWebActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePagesTest {

	@Test
	public void placePopupOpensImagesDescriptionAndWebFullScreen() throws Exception {
		atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.step("click:Địa điểm");
		assertEquals(LocationActivity.class, app.current().getClass());
		app.step("type:location_main_fragment_edt_search=Phố Huế").step("tap:location_main_fragment_iv_search").step("wait:2000");
		app.step("tap:location_main_fragment_iv_switch");
		app.step("click:ATM Ngân hàng Ví dụ - Phố Huế");

		// images: the popup's image row, then full screen
		app.step("tap:view_display_infor_location_in_map_tv_image");
		app.step("tap:view_display_infor_location_in_map_iv_full_image");
		assertEquals(CyneLinDisplayImageActivity.class, app.current().getClass());
		assertEquals(2, CyneLinDisplayImageActivity.urls.length);
		assertTrue(CyneLinDisplayImageActivity.urls[0], CyneLinDisplayImageActivity.urls[0].contains("atm_phohue_1.png"));
		assertTrue(CyneLinDisplayImageActivity.urls[1], CyneLinDisplayImageActivity.urls[1].contains("atm_phohue_2.png"));
		app.step("back");
		assertEquals(LocationActivity.class, app.current().getClass());

		// description
		app.step("tap:view_display_infor_location_in_map_tv_content");
		app.step("tap:view_display_infor_location_in_map_iv_full_Description");
		assertEquals(CyneLinDisplayDescriptionActivity.class, app.current().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("Giới thiệu"));
		app.step("back");

		// web site: confirm opening it, then full screen
		app.step("tap:view_display_infor_location_in_map_tv_internet");
		app.step("tap:dialog_config_infor_place_btn_ok");
		app.step("tap:view_display_infor_location_in_map_iv_full_web");
		assertEquals(CyneLinDisplayWebActivity.class, app.current().getClass());
		assertEquals("https://atm-phohue.example", CyneLinDisplayWebActivity.url);
		// the page's article-list icon, with no category of articles behind it, leaves the page open
		assertTrue(app.find("view_hien_thi_bai_bao_hien_tai_iv_danh_muc").isShown());
		app.step("tap:view_hien_thi_bai_bao_hien_tai_iv_danh_muc");
		assertEquals(CyneLinDisplayWebActivity.class, app.current().getClass());
	}

	/** The device stands in Hanoi's old quarter. */
	private static void atHanoi() {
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
}
