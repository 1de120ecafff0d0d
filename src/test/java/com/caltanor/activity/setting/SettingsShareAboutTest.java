package com.caltanor.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.caltanor.activity.share.GiaoDienShare;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Jobs 64 and 65: the settings screen opens the share screen and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareAboutTest {

	@Test
	public void settingsOpenShareAndAbout() throws Exception {
		AppDriver.startServer();
		// nothing in the code starts this settings screen but itself; it is opened as it restarts itself
		AppDriver app = new AppDriver().open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class), 2000);

		app.step("tap:settings_view_quan_ly_chuc_nang");
		assertEquals(GiaoDienShare.class, app.current().getClass());
		assertEquals("Mời bạn dùng ví điện tử trên điện thoại: chuyển tiền, thanh toán hóa đơn và mua sắm nhanh chóng, an toàn. Tải miễn phí cho Android, iPhone và Windows Phone.",
				((TextView) app.find("tv_content_share")).getText().toString());
		app.step("back");
		assertEquals(SettingsActivity.class, app.current().getClass());

		app.step("tap:settings_about");
		assertEquals(AboutActivity.class, app.current().getClass());
		String version = app.current().getPackageManager().getPackageInfo(app.current().getPackageName(), 0).versionName;
		assertEquals("Phiên bản " + version,
				((TextView) app.find("about_tv_version")).getText().toString());
	}
}
