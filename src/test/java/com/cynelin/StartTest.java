package com.cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import activity.transfer.inquiry.AccountInquiry;
import activity.widget.pvcombank.ruttien.RutTienVeTaiKhoanActivity;

import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.activity.home.financial1.FinancialServiceActivity2;
import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.activity.token.HomeTokenActivity;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import globals.DataFinal;

/**
 * The start opens the home grid, whose "Tỷ giá" and "Chứng khoán" rows run their
 * figures as coloured moving text, and whose wallet item opens the main menu; its
 * "Dịch vụ tài chính" item opens the financial services, whose rows open their screens; back
 * twice leaves the main menu logged out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashOpensHomeWhoseItemsOpenTheMainMenuAndTheFinancialServices() throws Exception {
		AppDriver app = new AppDriver().startApp();
		assertEquals(HomeActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Ví điện tử"));

		// the live rows "Tỷ giá" and "Chứng khoán" run their figures, in a colour that reads on the white panel
		app.step("wait:2000").scrollAndClick("view_danh_muc_trai_thong_tin_tong_hop_lv", "Tỷ giá");
		JobPostTest.pick(app, "Tỷ giá");
		TextView rate = runningText(app, "USD");
		assertTrue(rate.getText().toString(), rate.getText().toString().contains("25.150"));
		assertNotEquals(Color.WHITE, rate.getCurrentTextColor());
		// "Chứng khoán" is a home tile, which picks its only group itself
		app.step("click:Chứng khoán");
		TextView stock = runningText(app, "VN-Index");
		assertTrue(stock.getText().toString(), stock.getText().toString().contains("1.265,4"));
		assertNotEquals(Color.WHITE, stock.getCurrentTextColor());
		// on the default short screen the name and figure, the rise icon and the change run in one row, each in full
		ViewGroup item = (ViewGroup) stock.getParent();
		View icon = item.findViewById(R.id.item_adapter_view_chay_chu_image);
		TextView change = (TextView) item.findViewById(R.id.item_adapter_view_chay_chu_tv_2);
		assertEquals("+3,2 (+0,25%)", change.getText().toString().trim());
		assertTrue(stock.getRight() + " " + icon.getLeft() + " " + icon.getRight() + " " + change.getLeft(),
				stock.getRight() <= icon.getLeft() && icon.getRight() <= change.getLeft());
		for (TextView t : new TextView[] {stock, change}) {
			assertTrue(t.getText() + " " + t.getWidth(), t.getWidth() >= t.getPaint().measureText(t.getText().toString()));
		}

		// the financial services from the home's category list: six rows, which open their screens
		app.scrollAndClick("view_danh_muc_trai_thong_tin_tong_hop_lv_ket_qua_search", "Dịch vụ tài chính");
		assertEquals(FinancialServiceActivity2.class, app.current().getClass());
		ListView rows = (ListView) app.find("listView");
		assertEquals(6, rows.getCount());
		assertTrue(app.screen(), rows.getChildCount() >= 5 && app.screen().contains("Reg change"));

		// a row with sub entries: its popup's entry asks for the log-in, then opens its form
		app.step("click:Withdraw");
		JobPostTest.pick(app, "Rut tien ve tai khoan");
		app.step("type:walletNo=0900000002").step("type:password=123456b").step("tap:btnLogin").step("wait:3000");
		assertEquals(RutTienVeTaiKhoanActivity.class, app.current().getClass());
		app.step("back").step("click:Reg change");
		JobPostTest.pick(app, "Token");
		assertEquals(HomeTokenActivity.class, app.current().getClass());
		app.step("back").step("click:Inquiry");
		assertEquals(AccountInquiry.class, app.current().getClass());
		app.step("back").step("back");
		assertEquals(HomeActivity.class, app.current().getClass());

		app.step("click:Ví điện tử").step("tap:btn_close_guide");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Wallet to wallet"));
		// in list mode, a tap on the list's header row outside its buttons leaves the menu as it is
		app.step("tap:giaodienchinh_action_bar_btn_more");
		JobPostTest.pick(app, "Đổi giao diện");
		app.step("item:giaodienchinh_list_chinh=0");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		// turned, the menu is made again from its saved state, and still changes its layout
		app.recreate().step("tap:giaodienchinh_action_bar_btn_more");
		JobPostTest.pick(app, "Đổi giao diện");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		// logged in by the withdrawal's log-in: back on the main page only warns; a second back while
		// the warning shows logs out and leaves the menu
		assertEquals("0900000002", DataFinal.accountInfor.id);
		app.step("back");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertEquals(app.current().getString(R.string.thong_bao_exit), ShadowToast.getTextOfLatestToast());
		app.step("back");
		assertEquals(HomeActivity.class, app.current().getClass());
		assertNull(DataFinal.accountInfor);
	}

	/** Returns the home's running text that starts with name, after its group is picked. */
	static TextView runningText(AppDriver app, String name) throws Exception {
		app.settle(3000);
		TextView found = startingWith(app.root(), name + " ");
		assertNotNull(app.screen(), found);
		return found;
	}

	private static TextView startingWith(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().startsWith(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = startingWith(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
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
			} else if (!inside(v, place, root, screen)) {
				faults.add(name + " at " + place.toShortString() + " lies off the screen or outside its holder" + outside(v, place, root));
			} else if (control && !reaches(touched(root, place.exactCenterX(), place.exactCenterY()), v)) {
				faults.add(name + " at " + place.toShortString() + " is covered: a touch at its centre reaches " + describe(touched(root, place.exactCenterX(), place.exactCenterY())));
			} else if (!control && !reaches(topmost(root, place.exactCenterX(), place.exactCenterY()), v)) {
				faults.add(name + " at " + place.toShortString() + " is covered by " + describe(topmost(root, place.exactCenterX(), place.exactCenterY())));
			} else if (text && unreadable((TextView) v, place, root, picture)) {
				faults.add(name + " at " + place.toShortString() + " is written in the colour behind it");
			} else if (control && !text && blank(v)) {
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

	private static String outside(View v, android.graphics.Rect place, View root) {
		for (View holder = v; holder != root && holder.getParent() instanceof View; ) {
			holder = (View) holder.getParent();
			int[] at = new int[2];
			holder.getLocationInWindow(at);
			android.graphics.Rect room = new android.graphics.Rect(at[0], at[1], at[0] + holder.getWidth(), at[1] + holder.getHeight());
			room.inset(-1, -1);
			if (!room.contains(place)) {
				return " " + describe(holder) + " " + room.toShortString();
			}
		}
		return " screen";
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

	/** Inside the screen and inside each holder up to the nearest one that scrolls (or pages). */
	private static boolean inside(View v, android.graphics.Rect place, View root, android.util.DisplayMetrics screen) {
		for (View holder = v; holder != root && holder.getParent() instanceof View; ) {
			holder = (View) holder.getParent();
			if (holder instanceof android.widget.ScrollView || holder instanceof android.widget.HorizontalScrollView
					|| holder instanceof android.widget.AdapterView || holder instanceof android.support.v4.view.ViewPager
					|| holder.getClass().getName().contains("pulltorefresh") || holder.getClass().getName().contains("pageddragdropgrid")) {
				return true;
			}
			int[] at = new int[2];
			holder.getLocationInWindow(at);
			android.graphics.Rect room = new android.graphics.Rect(at[0], at[1], at[0] + holder.getWidth(), at[1] + holder.getHeight());
			room.inset(-1, -1);
			if (!room.contains(place)) {
				return false;
			}
		}
		int[] origin = new int[2];
		root.getLocationOnScreen(origin);
		android.graphics.Rect shown = new android.graphics.Rect(place);
		shown.offset(origin[0], origin[1]);
		return shown.left >= -1 && shown.top >= -1 && shown.right <= screen.widthPixels + 1 && shown.bottom <= screen.heightPixels + 1;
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
		android.graphics.drawable.Drawable bg = v.getBackground();
		boolean draws = bg != null && !(bg instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) bg).getAlpha() == 0)
				|| v instanceof TextView && ((TextView) v).getText().length() > 0
				|| v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null;
		return draws ? v : null;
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
		android.graphics.drawable.Drawable bg = v.getBackground();
		if (bg != null && !(bg instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) bg).getAlpha() == 0)
				|| v instanceof TextView && ((TextView) v).getText().length() > 0
				|| v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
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
