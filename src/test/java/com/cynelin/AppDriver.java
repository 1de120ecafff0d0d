package com.cynelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Does the host's part for the launcher and the tests, inside a Robolectric test: starts activities
 * from their intents, runs the main looper (with real time for background threads), follows the
 * activities that start and finish, and acts on the screen as the user would: step(...) takes
 * tap:ID, click:TEXT (the view showing TEXT, or its nearest clickable parent; also in a popup),
 * type:ID=TEXT,
 * otp:ID=PHONE (types the last code that the server stand-in texted to PHONE, as the user reads
 * it from the SMS), item:ID=POSITION (a list or grid row, or the row of a pull-to-refresh list's
 * refreshable view), spin:ID=POSITION (a spinner row), back, wait:MS.
 */
public class AppDriver {

	/** Activities started and not yet finished, the one on screen last. */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/** Boots the app from its launcher activity and runs through the splash. */
	public AppDriver startApp() throws Exception {
		return startEntry(SplashActivity.class.getName());
	}

	/** Starts one of the manifest's launcher entries, as the phone's launcher starts its icon. */
	public AppDriver startEntry(String className) throws Exception {
		startServer();
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		if (context.getContentResolver().acquireContentProviderClient(android.provider.ContactsContract.AUTHORITY) == null) {
			// every phone has a contacts provider; this one holds no contacts
			Robolectric.setupContentProvider(NoContacts.class, android.provider.ContactsContract.AUTHORITY);
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		for (android.content.pm.ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
			if (entry.activityInfo.name.equals(className)) {
				return open(main.setClassName(context, className), 4000);
			}
		}
		throw new IllegalArgumentException(className + " is no launcher entry");
	}

	/** The phone's contacts provider when a test gives none: it answers every query with no rows. */
	public static class NoContacts extends ReadOnlyProvider {
		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			return new android.database.MatrixCursor(projection != null ? projection : new String[] { "_id" });
		}
	}

	/** Starts the activity of the intent, as the screen before it would, and lets it settle. */
	public AppDriver open(Intent intent, long ms) throws Exception {
		launch(intent);
		settle(ms);
		return this;
	}

	/** Turns the phone: the screen on top is made again from its saved state. */
	public AppDriver recreate() throws Exception {
		stack.peek().recreate();
		settle(1000);
		return this;
	}

	/** Acts one step and lets the app settle. */
	public AppDriver step(String step) throws Exception {
		act(step);
		settle(step.startsWith("wait:") ? Long.parseLong(step.substring(5)) : 1500);
		return this;
	}

	/** Scrolls the list row by row until a view shows the text, then taps it as click:TEXT does. */
	public AppDriver scrollAndClick(String listId, String text) throws Exception {
		ListView list = (ListView) find(listId);
		for (int i = 0; i < list.getCount() && findText(root(), text) == null; i++) {
			list.setSelection(i);
			settle(200);
		}
		return step("click:" + text);
	}

	/** Registers the wallet's soft token under the PIN 135790 from the main menu's token item, with the code the stand-in texts. */
	public AppDriver softToken(String phone) throws Exception {
		step("item:grid_list_chinh=35");
		step("type:pin=135790").step("type:repin=135790").step("tap:done").step("wait:1500");
		String code = server.StubServer.otpFor(phone);
		org.junit.Assert.assertNotNull("the stand-in texted no code", code);
		step("type:layout_dang_ky_token_ed_active_code=" + code).step("tap:layout_dang_ky_token_btn_active").step("wait:1500");
		return step("click:Thành công");
	}

	/**
	 * Logs in through the app's own log-in screen: opens the main menu from the start when it is
	 * not on screen, opens its side menu (button) and taps the menu's last row ("Đăng nhập", which
	 * opens LoginMainActivity), types the wallet number and password, taps log in and waits until
	 * the log-in screen closes itself (at most 10 s; it stays open on a refused log-in).
	 */
	public AppDriver logIn(String phone, String password) throws Exception {
		if (current() == null) {
			startApp();
		}
		if (current() instanceof com.cynelin.activity.home.home.HomeActivity) {
			step("click:Ví điện tử");
		}
		if (current() instanceof activity.guide.GuideActivity) {
			step("tap:btn_close_guide");
		}
		step("tap:giaodienchinh_action_bar_btn_menu");
		ListView menu = (ListView) find("layout_user_list_danh_muc");
		step("item:layout_user_list_danh_muc=" + (menu.getCount() - 1));
		step("type:walletNo=" + phone).step("type:password=" + password).step("tap:btnLogin");
		for (int t = 0; t < 10000 && current() instanceof com.caltanor.activity.commerce.account.LoginMainActivity; t += 500) {
			settle(500);
		}
		return this;
	}

	/** The wallet's balance as the server stand-in holds it. */
	public static double balance(String id) throws Exception {
		java.lang.reflect.Method wallet = Class.forName("server.Store").getDeclaredMethod("wallet", String.class);
		wallet.setAccessible(true);
		Object w = wallet.invoke(null, id);
		java.lang.reflect.Field f = w.getClass().getDeclaredField("balance");
		f.setAccessible(true);
		return f.getDouble(w);
	}

	/** A context of another app installed on the phone, which sends what any app could. */
	public android.content.Context otherApp() throws Exception {
		android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new android.content.pm.ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		Shadows.shadowOf(current().getPackageManager()).installPackage(other);
		return current().createPackageContext(other.packageName, 0);
	}

	/** The amount (1.234.567) that the text writes right after the words given. */
	public static double money(String text, String after) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(after) + "[\\s\\u00a0]*(\\d+(\\.\\d{3})*)").matcher(text);
		org.junit.Assert.assertTrue("no amount after \"" + after + "\" in: " + text, m.find());
		return Double.parseDouble(m.group(1).replace(".", ""));
	}

	/** Starts the server stand-in when it is on the class path. */
	public static void startServer() {
		// the mail service that the code names by a fixed address is the stand-in on this machine
		System.setProperty("email.server", "http://127.0.0.1");
		try {
			Class.forName("server.StubServer").getMethod("start").invoke(null);
		} catch (ClassNotFoundException e) {
			// no server stand-in in this build
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	private void launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null) {
			below.pause();
		}
		stack.push(controller);
		controller.setup();
		if (below != null) {
			// the screen below is covered: stopped, or gone when it finished itself
			below.stop();
			if (below.get().isFinishing()) {
				below.destroy();
				stack.remove(below);
			}
		}
	}

	/**
	 * Runs the main looper for ms of clock time, giving background threads real time too, and
	 * follows the activities that start and finish meanwhile.
	 */
	public void settle(long ms) throws Exception {
		for (long t = 0; t < ms; t += 100) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			follow();
		}
	}

	private void follow() throws Exception {
		Activity top = current();
		if (top == null) {
			return;
		}
		Intent next = Shadows.shadowOf(top).getNextStartedActivity();
		if (next == null) {
			next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next != null && next.getComponent() != null) {
			launch(next);
			return;
		}
		if (top.isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			ShadowActivity finished = Shadows.shadowOf(done.get());
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				Activity back = current();
				try {
					Shadows.shadowOf(back).receiveResult(done.getIntent(), finished.getResultCode(), finished.getResultIntent());
				} catch (RuntimeException notStartedForResult) {
					// a result goes back only to the screen that started it for one
				}
				stack.peek().restart().resume();
			}
		}
	}

	public View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			return dialog.getWindow().getDecorView();
		}
		return current().getWindow().getDecorView();
	}

	public View find(String idName) {
		Activity a = current();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		View v = id == 0 ? null : root().findViewById(id);
		if (v == null && id != 0) {
			v = a.getWindow().getDecorView().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view with id " + idName + " on screen");
		}
		return v;
	}

	private void act(String step) {
		if (step.equals("back")) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				dialog.onBackPressed();
			} else {
				current().onBackPressed();
			}
		} else if (step.startsWith("tap:")) {
			View v = find(step.substring(4));
			if (!v.performClick()) {
				Shadows.shadowOf(v).checkedPerformClick();
			}
		} else if (step.startsWith("click:")) {
			View v = findText(root(), step.substring(6));
			android.widget.PopupWindow popup = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (v == null && popup != null && popup.isShowing()) {
				// a popup (a sub-menu's rows) shows in a window of its own
				v = findText(popup.getContentView(), step.substring(6));
			}
			if (v == null) {
				throw new IllegalArgumentException("no view shows " + step.substring(6));
			}
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			Shadows.shadowOf(v).checkedPerformClick();
		} else if (step.startsWith("type:")) {
			String[] kv = step.substring(5).split("=", 2);
			((EditText) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
		} else if (step.startsWith("otp:")) {
			String[] kv = step.substring(4).split("=", 2);
			((EditText) find(kv[0])).setText(server.StubServer.otpFor(kv[1]));
		} else if (step.startsWith("item:")) {
			String[] kv = step.substring(5).split("=", 2);
			View v = find(kv[0]);
			AdapterView<?> list = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
			int position = Integer.parseInt(kv[1]);
			list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		} else if (step.startsWith("spin:")) {
			String[] kv = step.substring(5).split("=", 2);
			((AbsSpinner) find(kv[0])).setSelection(Integer.parseInt(kv[1]));
		} else if (!step.startsWith("wait:")) {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	public static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The activity on screen and its visible views with their ids and texts. */
	public String screen() {
		Activity a = current();
		StringBuilder out = new StringBuilder();
		out.append(a == null ? "(none)" : a.getClass().getName()).append('\n');
		if (a != null) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				out.append("  [dialog ").append(dialog.getClass().getName()).append("]\n");
			}
			dump(root(), out, "  ");
		}
		return out.toString();
	}

	private static void dump(View v, StringBuilder out, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				id = "";
			}
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
		if (text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) {
			text = "(" + ((TextView) v).getHint() + ")";
		}
		boolean shown = !id.isEmpty() || !text.isEmpty();
		if (shown) {
			out.append(indent).append(v.getClass().getSimpleName());
			if (!id.isEmpty()) {
				out.append(" #").append(id);
			}
			if (!text.isEmpty()) {
				out.append(" \"").append(text.replace('\n', ' ')).append('"');
			}
			out.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), out, shown ? indent + "  " : indent);
			}
		}
	}

	public void writePng(File file) throws Exception {
		View v = root();
		int w = Math.max(1, v.getWidth()), h = Math.max(1, v.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		v.draw(canvas);
		file.getParentFile().mkdirs();
		try (FileOutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screen written to " + file.getAbsolutePath());
	}
}
