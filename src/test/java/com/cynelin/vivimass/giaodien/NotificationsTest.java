package com.cynelin.vivimass.giaodien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cynelin.AppDriver;
import com.cynelin.GCMIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 4: the log-in registers the device for pushes; a push reaches GCMIntentService; the list shows the messages. */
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

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.putExtra("message", "{\"aps\":{\"alertId\":\"M9\",\"alert\":\"Tin mới\",\"funcID\":2}}");
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Tin mới", Shadows.shadowOf(shown).getContentText().toString());

		app.step("tap:giaodienchinh_action_bar_btn_notification").step("wait:2000");
		assertEquals(showPushActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Bảo trì hệ thống"));
	}
}
