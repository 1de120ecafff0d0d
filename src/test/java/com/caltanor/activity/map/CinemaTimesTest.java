package com.caltanor.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.caltanor.activity.map.activity.LocationActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The cinema times layer: the location screen's "Rạp phim" tile lists the cinemas the home
 * screen's categories name; a cinema opens its place with the week's films of that cinema only.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaTimesTest {

	@Test
	public void aCinemaOfTheLayerShowsItsOwnFilmTimes() throws Exception {
		LocationTest.atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.settle(3000);
		app.step("click:Địa điểm");
		assertEquals(LocationActivity.class, app.current().getClass());

		// the tile lies below the fold: tap it as the grid's adapter builds it
		GridView grid = (GridView) app.find("tim_nhanh_gridView1");
		grid.getAdapter().getView(18, null, grid).performClick();
		app.settle(500);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing());
		View list = popup.getContentView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1000, 3000);
		View row = AppDriver.findText(list, "CGV Vincom Bà Triệu");
		assertNotNull(row);
		((View) row.getParent()).performClick();
		app.settle(4000);

		// today's films of this cinema: Mắt Biếc twice; Bố Già plays tomorrow, 20:30 at another cinema
		String screen = app.screen();
		assertTrue(screen, screen.contains("\"191 Bà Triệu, Hà Nội\""));
		assertTrue(screen, screen.contains("\"MẮT BIẾC\"") && screen.contains("\"19:30, 21:45\""));
		assertFalse(screen, screen.contains("BỐ GIÀ") || screen.contains("20:30"));
	}
}
