package com.cynelin.vivimass.giaodien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynelin.AppDriver;
import com.cynelin.activity.push.showPushFromStatusBarActivity;
import com.google.android.gcm.GCMRegistrar;

import PushNotification.ObjectUserCreatePush;
import PushNotification.PushNotificationService;

import activity.transfer.thanhtoan.GcmHost;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The log-in registers the device for pushes; a broadcast that the push server sends reaches
 * GCMIntentService, its notification opens its text; the list shows the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@Test
	public void pushRegistrationReachesTheServerAndMessagesShow() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		Context context = RuntimeEnvironment.getApplication();
		String regId = GCMRegistrar.getRegistrationId(context);
		assertTrue(regId.length() > 0);
		Field devices = Class.forName("server.Store").getDeclaredField("devices");
		devices.setAccessible(true);
		List<?> registered = (List<?>) ((Map<?, ?>) devices.get(null)).get("0900000002");
		assertNotNull(registered);
		assertTrue(registered.toString(), registered.contains(regId));

		// the operator's broadcast: the push server keeps it and pushes it to the registered phones
		ObjectUserCreatePush broadcast = new ObjectUserCreatePush();
		broadcast.phone = "0900000001";
		broadcast.title = "Tin mới";
		broadcast.mess = "Ví nâng cấp lúc 22h tối nay.";
		new PushNotificationService(null).pushAll(app.current(), broadcast);
		app.settle(2000);
		assertNotNull("no push queued", GcmHost.deliver("0900000002"));
		app.settle(1500);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Tin mới", Shadows.shadowOf(shown).getContentText().toString());

		// opened from the status bar, the push shows its text
		app.open(Shadows.shadowOf(shown.contentIntent).getSavedIntent(), 1500);
		assertEquals(showPushFromStatusBarActivity.class, app.current().getClass());
		assertEquals(View.GONE, app.find("admin_pro_1").getVisibility());
		WebView page = (WebView) ((ViewGroup) app.find("view_chi_tiet_1_viec_panel_hien_thi_noi_dung")).getChildAt(0);
		assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Ví nâng cấp lúc 22h tối nay."));
		app.step("back");

		app.step("tap:giaodienchinh_action_bar_btn_notification").step("wait:2000");
		assertEquals(showPushActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Bảo trì hệ thống"));
	}
}
