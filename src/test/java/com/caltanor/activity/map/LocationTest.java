package com.caltanor.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.view.ViewCustomerToggleDinhVi;
import com.caltanor.activity.map.view.ViewHienThiMoTa;
import com.cynelin.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The home grid's places item opens the location screen, whose search asks the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/**
	 * A wallet with its soft token (PIN 135790) on the location screen, as the home screen's
	 * "Địa điểm" item opens it, with the item of the register-and-manage panel tapped: the panel
	 * first sends the phone to register its token with the texted code, then asks for the wallet's
	 * log-in in its own dialog. The phone, in Hanoi, sets its clock from the network, in the
	 * stand-in's zone, so the time left reads the same everywhere.
	 */
	public static AppDriver registerAndManage(String phone, String password, String item) throws Exception {
		android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		android.provider.Settings.Global.putInt(cr, android.provider.Settings.Global.AUTO_TIME, 1);
		android.provider.Settings.System.putInt(cr, android.provider.Settings.System.AUTO_TIME, 1);
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
		atHanoi();
		AppDriver app = new AppDriver().startApp();
		String panel = "tap:location_fragment_navigator_2_tv_dang_ki_va_quan_ly_dich_vu";
		String tab = "tap:view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_" + item;
		app.step("click:Địa điểm").step(panel).step(tab).step("back");
		app.step("type:walletNo=" + phone).step("type:pin=135790").step("type:repin=135790").step("tap:done").step("wait:1500");
		app.step("type:layout_dang_ky_token_ed_active_code=" + server.StubServer.otpFor(phone)).step("tap:layout_dang_ky_token_btn_active").step("wait:1500");
		app.step("click:Thành công").step("back");
		app.step(panel).step(tab).step("wait:1500");
		return app.step("type:walletNo=" + phone).step("type:password=" + password).step("tap:btnLogin").step("wait:3000");
	}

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

		// the location toggle's strip shows the unchecked colour while unchecked, the checked one once checked
		ViewCustomerToggleDinhVi toggle = new ViewCustomerToggleDinhVi(app.current());
		View strip = toggle.findViewById(com.caltanor.R.id.view_customer_toggle_dinh_vi_status_check);
		assertEquals(0xffd3002a, ((ColorDrawable) strip.getBackground()).getColor());
		toggle.setChecked(true);
		assertEquals(0xff92b400, ((ColorDrawable) strip.getBackground()).getColor());

		// a description's gallery shown again with other images shows those
		ViewHienThiMoTa moTa = new ViewHienThiMoTa(app.current());
		java.lang.reflect.Field gallery = ViewHienThiMoTa.class.getDeclaredField("imageGallery");
		gallery.setAccessible(true);
		moTa.hienThiAnh(new ArrayList<>(Arrays.asList("http://media.example/a.jpg")));
		moTa.hienThiAnh(new ArrayList<>(Arrays.asList("http://media.example/b.jpg", "http://media.example/c.jpg")));
		assertEquals(2, ((ViewPager) gallery.get(moTa)).getAdapter().getCount());
		moTa.stopSwitchImage();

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
