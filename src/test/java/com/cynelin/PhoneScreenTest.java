package com.cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens on a phone of 360 by 740 dp, drawn as the phone draws them: each control and text on
 * the way in from the start has a size, lies on the screen and is reached by a finger's touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {

	/**
	 * On a phone of 360 by 740 dp, the ways in from the start, each by a finger's touch at the
	 * control's centre: the home, the wallet's guide and main menu, its side menu, the log-in form,
	 * the main menu logged in, the wallet-to-wallet form and the dialog of its confirmation; no
	 * screen on the way has a control or text of no size, off the screen, covered or unreadable.
	 */
	@Test
	public void aPhoneOf360By740ReachesEachControlOnTheWayInByTouch() throws Exception {
		AppDriver app = new AppDriver().startApp();
		usable(app);
		touch(app, AppDriver.findText(app.root(), "Ví điện tử"));
		usable(app);
		touch(app, app.find("btn_close_guide"));
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		usable(app);
		touch(app, app.find("giaodienchinh_action_bar_btn_menu"));
		usable(app);
		ListView menu = (ListView) app.find("layout_user_list_danh_muc");
		if (menu.getLastVisiblePosition() < menu.getCount() - 1) {
			// its last row, scrolled into sight as a finger would
			menu.setSelection(menu.getCount() - 1);
			app.settle(500);
		}
		touch(app, menu.getChildAt(menu.getCount() - 1 - menu.getFirstVisiblePosition()));
		assertEquals(com.caltanor.activity.commerce.account.LoginMainActivity.class, app.current().getClass());
		usable(app);
		app.step("type:walletNo=0900000001").step("type:password=123456a");
		touch(app, app.find("btnLogin"));
		app.settle(3000);
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		usable(app);
		// the side menu that opened the log-in is still the page on screen: back turns to the main page
		app.step("back");
		usable(app);
		touch(app, ((ViewGroup) app.find("grid_list_chinh")).getChildAt(0));
		assertEquals(activity.transfer.TransferMoneyActivity.class, app.current().getClass());
		usable(app);
		app.step("type:account=0900000002").step("type:amount=100000");
		touch(app, app.find("cynelin_thanh_toan_btn_sms"));
		assertTrue(app.screen(), org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		usable(app);
	}

	/** A finger's touch, down and up, at the centre of the view, on the window that shows it; a list's row is clicked where the touch reaches its list. */
	private static void touch(AppDriver app, View v) throws Exception {
		assertNotNull(app.screen(), v);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		View root = v.getRootView();
		if (v.getParent() instanceof android.widget.AdapterView) {
			// a list's row: the list takes the touch there and hands the row's click on
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
			assertTrue(describe(v) + " at " + x + "," + y + " is not reached by a touch", reaches(touched(root, x, y), list));
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		}
		app.settle(1500);
	}

	private static void usable(AppDriver app) {
		java.util.List<String> faults = unusable(app.root());
		assertTrue(app.current().getClass().getSimpleName() + ":\n" + String.join("\n", faults), faults.isEmpty());
	}

	/**
	 * The controls and texts on the screen that a user can't use: a control or text of no size, one
	 * that lies off the screen or outside the view that holds it (where that view does not scroll), a
	 * control that a touch at its centre does not reach, a text covered by another view, or written
	 * in the colour behind it, and a control that shows nothing.
	 */
	static java.util.List<String> unusable(View root) {
		java.util.List<String> faults = new java.util.ArrayList<>();
		android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		check(root, root, picture, screen, faults);
		return faults;
	}

	private static void check(View v, View root, android.graphics.Bitmap picture, android.util.DisplayMetrics screen, java.util.List<String> faults) {
		if (!v.isShown() || aside(v, root, screen)) {
			return;
		}
		boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
		boolean control = v.isClickable() && !(v instanceof android.widget.AdapterView) && !(v.getParent() instanceof android.widget.AdapterView)
				|| v instanceof android.widget.EditText;
		if (text || control) {
			String name = describe(v);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			android.graphics.Rect place = new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
			if (v.getWidth() <= 0 || v.getHeight() <= 0) {
				faults.add(name + " is " + v.getWidth() + "x" + v.getHeight() + " px");
			} else if (outside(v, place, root, screen) != null) {
				faults.add(name + " at " + place.toShortString() + " lies off the screen or outside its holder " + outside(v, place, root, screen));
			} else if (!new android.graphics.Rect(0, 0, root.getWidth(), root.getHeight()).contains(place.centerX(), place.centerY())) {
				// below the fold of a list or a scrolling view: a user scrolls it into sight
			} else if (control && !reaches(touched(root, place.exactCenterX(), place.exactCenterY()), v)) {
				faults.add(name + " at " + place.toShortString() + " is covered: a touch at its centre reaches " + describe(touched(root, place.exactCenterX(), place.exactCenterY())));
			} else if (!control && !reaches(topmost(root, place.exactCenterX(), place.exactCenterY()), v)) {
				faults.add(name + " at " + place.toShortString() + " is covered by " + describe(topmost(root, place.exactCenterX(), place.exactCenterY())));
			} else if (text && v.isEnabled() && unreadable((TextView) v, place, root, picture)) {
				faults.add(name + " at " + place.toShortString() + " is written in the colour behind it");
			} else if (control && !text && blank(v) && !(topmost(root, place.exactCenterX(), place.exactCenterY()) instanceof android.widget.ImageView)) {
				// a tap zone over a picture draws nothing of its own; any other control shows something
				faults.add(name + " at " + place.toShortString() + " shows no word, image or shape");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				check(((ViewGroup) v).getChildAt(i), root, picture, screen, faults);
			}
		}
	}

	private static String describe(View v) {
		if (v == null) {
			return "nothing";
		}
		String id = "";
		try {
			id = v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
		} catch (RuntimeException noName) {
			// an id made in code
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText().toString().trim() + "\"" : "";
		return v.getClass().getSimpleName() + id + text;
	}

	/** A panel that its holder keeps beside the screen till it slides in: wholly left or right of the screen, and inside its holder. */
	private static boolean aside(View v, View root, android.util.DisplayMetrics screen) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (v == root || !(v.getParent() instanceof View) || at[0] + v.getWidth() > 0 && at[0] < screen.widthPixels) {
			return false;
		}
		View holder = (View) v.getParent();
		return v.getLeft() >= 0 && v.getTop() >= 0 && v.getRight() <= holder.getWidth() && v.getBottom() <= holder.getHeight();
	}

	/** Where the view falls out: the first holder below the nearest one that scrolls (or pages) that does not hold it, or the screen; null when it lies inside. */
	private static String outside(View v, android.graphics.Rect place, View root, android.util.DisplayMetrics screen) {
		for (View holder = v; holder != root && holder.getParent() instanceof View; ) {
			holder = (View) holder.getParent();
			if (holder instanceof android.widget.ScrollView || holder instanceof android.widget.HorizontalScrollView
					|| holder instanceof android.widget.AdapterView || holder instanceof android.support.v4.view.ViewPager
					|| holder.getClass().getName().contains("pulltorefresh") || holder.getClass().getName().contains("pageddragdropgrid")) {
				return null;
			}
			int[] at = new int[2];
			holder.getLocationInWindow(at);
			android.graphics.Rect room = new android.graphics.Rect(at[0], at[1], at[0] + holder.getWidth(), at[1] + holder.getHeight());
			room.inset(-1, -1);
			if (!room.contains(place)) {
				return describe(holder) + " " + room.toShortString();
			}
		}
		int[] origin = new int[2];
		root.getLocationOnScreen(origin);
		android.graphics.Rect shown = new android.graphics.Rect(place);
		shown.offset(origin[0], origin[1]);
		return shown.left >= -1 && shown.top >= -1 && shown.right <= screen.widthPixels + 1 && shown.bottom <= screen.heightPixels + 1 ? null : "screen";
	}

	/** The view that takes a touch at x, y of the window, as the views hand a touch down: the topmost clickable one. */
	private static View touched(View v, float x, float y) {
		if (v.getVisibility() != View.VISIBLE || x < v.getLeft() || y < v.getTop() || x >= v.getRight() || y >= v.getBottom()) {
			return null;
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = touched(g.getChildAt(i), x - v.getLeft() + v.getScrollX(), y - v.getTop() + v.getScrollY());
				if (found != null) {
					return found;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	/** The topmost view at x, y of the window that draws something there. */
	private static View topmost(View v, float x, float y) {
		if (v.getVisibility() != View.VISIBLE || x < v.getLeft() || y < v.getTop() || x >= v.getRight() || y >= v.getBottom()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = topmost(g.getChildAt(i), x - v.getLeft() + v.getScrollX(), y - v.getTop() + v.getScrollY());
				if (found != null) {
					return found;
				}
			}
		}
		return draws(v) ? v : null;
	}

	/** The view has a background that shows, a text or an image of its own. */
	private static boolean draws(View v) {
		android.graphics.drawable.Drawable bg = v.getBackground();
		return bg != null && !(bg instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) bg).getAlpha() == 0)
				|| v instanceof TextView && ((TextView) v).getText().length() > 0
				|| v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
	}

	/** The touch or the view on top belongs to the view: it is the view, inside it, or holds it. */
	private static boolean reaches(View found, View v) {
		if (found == null) {
			return false;
		}
		for (View p = found; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p == v) {
				return true;
			}
		}
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p == found) {
				return true;
			}
		}
		return false;
	}

	/** The text's colour is the picture's colour at each corner of its view, where the background shows. */
	private static boolean unreadable(TextView v, android.graphics.Rect place, View root, android.graphics.Bitmap picture) {
		int colour = v.getCurrentTextColor();
		int[][] corners = {{place.left + 1, place.top + 1}, {place.right - 2, place.top + 1}, {place.left + 1, place.bottom - 2}, {place.right - 2, place.bottom - 2}};
		for (int[] c : corners) {
			if (c[0] < 0 || c[1] < 0 || c[0] >= picture.getWidth() || c[1] >= picture.getHeight()) {
				return false;
			}
			int p = picture.getPixel(c[0], c[1]);
			int d = Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour));
			if (d > 60) {
				return false;
			}
		}
		return true;
	}

	/** Neither the view nor anything in it has a background, an image or a text. */
	private static boolean blank(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (draws(v)) {
			return false;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (!blank(((ViewGroup) v).getChildAt(i))) {
				return false;
			}
		}
		return true;
	}
}
