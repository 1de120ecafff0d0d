package com.caltanor.activity.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltanor.activity.location.CreateLocationActivity;
import com.caltanor.activity.location.DemoCreateLocationActivity;
import com.caltanor.activity.map.LocationTest;
import com.caltanor.activity.maps.activity.MapActivity;
import com.caltanor.activity.maps.fragment.MapToChoiceLocationFragment;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The place form's "from the map" button finds the device, opens the map on that
 * point; a tap on the map moves the pick there, and back hands the point to the form's coordinates;
 * the form's preview shows the place as entered.
 */
@RunWith(RobolectricTestRunner.class)
public class MapChoiceTest {

	static String text(AppDriver app, String id) {
		return ((EditText) app.find(id)).getText().toString();
	}

	/** A finger taps the view dx pixels right of its centre. */
	static void tapRightOfCentre(View v, float dx) {
		float x = v.getWidth() / 2f + dx, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aTapOnTheMapGivesTheFormItsPoint() throws Exception {
		LocationTest.atHanoi();
		// nothing in the app opens the place form: it opens over the home screen as its own screen
		// the app has run (its splash readies the preview's player); then the form's launcher entry
		AppDriver app = new AppDriver().startApp().startEntry(CreateLocationActivity.class.getName());

		app.step("tap:create_location_navigator_iv_detect_location_from_map").step("wait:2000");
		assertEquals(MapActivity.class, app.current().getClass());
		assertEquals(21.0150, MapToChoiceLocationFragment.lat, 1e-9);
		assertEquals(105.8500, MapToChoiceLocationFragment.lng, 1e-9);

		ViewGroup frame = (ViewGroup) app.find("map_to_choice_location_framgent_google_map");
		View map = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
		assertTrue("the map has no size", map.getWidth() > 0 && map.getHeight() > 0);
		tapRightOfCentre(map, 100);
		app.settle(500);
		// east of the device, on the same latitude
		assertEquals(21.0150, MapToChoiceLocationFragment.lat, 1e-6);
		assertTrue(String.valueOf(MapToChoiceLocationFragment.lng), MapToChoiceLocationFragment.lng > 105.8500
				&& MapToChoiceLocationFragment.lng < 105.9);

		double lng = MapToChoiceLocationFragment.lng;
		app.current().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		app.settle(1500);
		assertEquals(CreateLocationActivity.class, app.current().getClass());
		assertEquals(String.valueOf(lng), text(app, "createlocation_gps_layout_edt_longitude"));
		assertEquals(String.valueOf(MapToChoiceLocationFragment.lat), text(app, "createlocation_gps_layout_edt_lattitude"));

		// the form's name and address go to the preview of the place
		app.step("type:title=Quán Phở Bát Đàn").step("type:address=49 Bát Đàn, Hà Nội");
		app.step("tap:create_location_navigator_iv_show_demo").step("wait:1500");
		assertEquals(DemoCreateLocationActivity.class, app.current().getClass());
		assertEquals("Quán Phở Bát Đàn", text(app, "title"));
		assertEquals("49 Bát Đàn, Hà Nội", text(app, "address"));
		assertEquals(lng, CreateLocationActivity.objectSavePlace.lng, 1e-9);

		// back to the form and the preview again: the one player view moves to the new preview
		app.step("back").step("tap:create_location_navigator_iv_show_demo").step("wait:1500");
		assertEquals(DemoCreateLocationActivity.class, app.current().getClass());
		assertEquals("Quán Phở Bát Đàn", text(app, "title"));

		// a phone with no fix yet: the form's detect button takes the fix its GPS then gives
		app.step("back");
		ShadowLocationManager s = Shadows.shadowOf((LocationManager) app.current().getSystemService(Context.LOCATION_SERVICE));
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER})
			s.setLastKnownLocation(provider, null);
		app.step("tap:create_location_navigator_iv_detect_location").step("wait:500");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(10.7725);
		fix.setLongitude(106.698);
		fix.setTime(System.currentTimeMillis());
		s.simulateLocation(fix);
		app.settle(500);
		assertEquals("10.7725", text(app, "createlocation_gps_layout_edt_lattitude"));
		assertEquals("106.698", text(app, "createlocation_gps_layout_edt_longitude"));
	}
}
