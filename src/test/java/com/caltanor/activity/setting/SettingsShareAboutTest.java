package com.caltanor.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.caltanor.activity.map.vieclam.JobPostTest;
import com.caltanor.activity.share.GiaoDienShare;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The shop's settings screen, from its launcher entry, shares the app's download
 * links through the phone's messaging app, and its about screen shows the version; the main menu's
 * more menu opens the same invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareAboutTest {

	@Test
	public void settingsShareTheLinksAndShowTheVersion() throws Exception {
		AppDriver app = new AppDriver().startEntry(SettingsActivity.class.getName());
		assertEquals(SettingsActivity.class, app.current().getClass());

		app.step("tap:settings_view_quan_ly_chuc_nang");
		assertEquals(GiaoDienShare.class, app.current().getClass());
		assertEquals("Mời bạn dùng ví điện tử trên điện thoại: chuyển tiền, thanh toán hóa đơn và mua sắm nhanh chóng, an toàn. Tải miễn phí cho Android, iPhone và Windows Phone.",
				((TextView) app.find("tv_content_share")).getText().toString());
		// the message button hands the links to the messaging app as text
		app.find("btn_share_mess").performClick();
		Intent shared = Shadows.shadowOf(app.current()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("com.android.mms", shared.getPackage());
		assertEquals("text/plain", shared.getType());
		String text = shared.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.example.wallet\n")
				&& text.contains("https://itunes.apple.com/us/app/example-wallet/id100000002?mt=8"));
		app.step("back");
		assertEquals(SettingsActivity.class, app.current().getClass());

		app.step("tap:settings_about");
		assertEquals(AboutActivity.class, app.current().getClass());
		String version = app.current().getPackageManager().getPackageInfo(app.current().getPackageName(), 0).versionName;
		assertEquals("Phiên bản " + version,
				((TextView) app.find("about_tv_version")).getText().toString());

		// the wallet's main menu shares from its more menu, with the same invitation
		app.startApp().step("click:Ví điện tử").step("tap:btn_close_guide").step("tap:giaodienchinh_action_bar_btn_more");
		JobPostTest.pick(app, "Chia sẻ");
		assertEquals(GiaoDienShare.class, app.current().getClass());
		assertEquals(app.current().getString(com.caltanor.R.string.content_share2),
				((TextView) app.find("tv_content_share")).getText().toString());
	}
}
