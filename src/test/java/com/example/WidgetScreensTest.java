package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The widget screens, which nothing in the app opens, start from their
 * own launcher entries and do what their widgets do: the grid's items swap by drag and drop, the
 * running text runs, a tapped picture fills its panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetScreensTest {

	static final String HEADLINE = "Bão số 7: biển động dữ dội phía trên quần đảo Hoàng Sa";

	static AppDriver launch(Class<?> screen) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), screen);
		return new AppDriver().open(intent, 1500);
	}

	/** The grid's cell that shows the text. */
	static View cell(ViewGroup grid, String text) {
		View v = AppDriver.findText(grid, text);
		while (v.getParent() != grid) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** A finger at the cell's centre, as the grid receives it. */
	static void touch(ViewGroup grid, int action, View cell) {
		float x = cell.getLeft() + cell.getWidth() / 2f - grid.getScrollX(), y = cell.getTop() + cell.getHeight() / 2f;
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void eachWidgetScreenDoesItsJob() throws Exception {
		// ITEM 1, held down and dropped on ITEM 2, takes its place and ITEM 2 takes ITEM 1's.
		AppDriver example = launch(ca.lanteria.mobile.example.ExampleActivity.class);
		ViewGroup grid = (ViewGroup) example.find("gridview");
		View one = cell(grid, "ITEM 1"), two = cell(grid, "ITEM 2");
		int oneLeft = one.getLeft(), twoLeft = two.getLeft();
		touch(grid, MotionEvent.ACTION_DOWN, one);
		example.settle(1000);
		touch(grid, MotionEvent.ACTION_MOVE, two);
		touch(grid, MotionEvent.ACTION_MOVE, two);
		touch(grid, MotionEvent.ACTION_UP, two);
		example.settle(500);
		assertEquals(twoLeft, one.getLeft());
		assertEquals(oneLeft, two.getLeft());

		// The running text moves to the left as time passes.
		AppDriver dorsa = launch(com.example.dorsabex.MainActivity.class);
		int[] before = new int[2], after = new int[2];
		AppDriver.findText(dorsa.root(), HEADLINE).getLocationOnScreen(before);
		dorsa.settle(1000);
		AppDriver.findText(dorsa.root(), HEADLINE).getLocationOnScreen(after);
		assertTrue(before[0] + " -> " + after[0], after[0] < before[0]);

		// The two pictures and the panels' row show on the screen; a finger on the second picture
		// fills the second panel with its headlines.
		AppDriver loop = launch(com.example.horizonallistloop.TestHorizonalListViewLoop.class);
		ViewGroup panels = (ViewGroup) loop.find("panellist");
		for (String shown : new String[] {"selected_imageview", "selected_imageview_1", "panellist"}) {
			assertTrue(shown, loop.find(shown).getGlobalVisibleRect(new Rect()));
		}
		assertNull(AppDriver.findText(panels, "tình hình thế giới năm nay"));
		View picture = loop.find("selected_imageview_1");
		int[] at = new int[2];
		picture.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
					at[0] + picture.getWidth() / 2f, at[1] + picture.getHeight() / 2f, 0);
			loop.root().dispatchTouchEvent(e);
			e.recycle();
		}
		loop.settle(200);
		assertNotNull(AppDriver.findText(panels.getChildAt(1), "tình hình thế giới năm nay"));
		// after both pictures are touched, both panels stand on the screen with their headlines
		loop.find("selected_imageview").performClick();
		loop.settle(200);
		Rect screen = new Rect(0, 0, loop.root().getWidth(), loop.root().getHeight());
		String[] headlines = {HEADLINE, "tình hình thế giới năm nay"};
		for (int i = 0; i < 2; i++) {
			View panel = panels.getChildAt(i);
			panel.getLocationOnScreen(at);
			assertTrue(i + ": " + at[0] + "," + at[1], screen.contains(at[0], at[1]) && panel.getGlobalVisibleRect(new Rect()));
			assertNotNull(AppDriver.findText(panel, headlines[i]));
		}
	}
}
