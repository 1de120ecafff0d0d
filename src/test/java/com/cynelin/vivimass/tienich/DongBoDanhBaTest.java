package com.cynelin.vivimass.tienich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cynelin.AppDriver;
import com.cynelin.ReadOnlyProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.Common;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start sets the twice-daily contact sync alarm; when it fires, its broadcast starts
 * the sync service, which reads the phone's contacts (numbers normalised, short numbers skipped),
 * asks the stand-in which are wallets and keeps the answer: wallet numbers marked, other numbers
 * kept unmarked, e-mail addresses without a wallet dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class DongBoDanhBaTest {

	/** The phone's contacts: id, name, phone numbers, e-mail addresses. */
	public static class PhoneContacts extends ReadOnlyProvider {
		static final Object[][] CONTACTS = {
				{"1", "An", new String[]{"+84 900 000 001"}, new String[]{}},
				{"2", "Mai", new String[]{"0912 345 678", "123"}, new String[]{}},
				{"3", "Lan", new String[]{}, new String[]{"lan@mail.example"}},
		};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String[] columns = {"_id", "contact_id", "display_name", "has_phone_number", "data1"};
			MatrixCursor c = new MatrixCursor(columns);
			String path = uri.getPath();
			for (Object[] contact : CONTACTS) {
				String[] phones = (String[]) contact[2];
				if (selection != null && selection.contains("contact_id") && !args[0].equals(contact[0])) {
					continue;
				}
				if (path.startsWith("/contacts")) {
					c.addRow(new Object[]{contact[0], contact[0], contact[1], phones.length > 0 ? 1 : 0, null});
				} else {
					for (String value : path.endsWith("/emails") ? (String[]) contact[3] : phones) {
						c.addRow(new Object[]{contact[0], contact[0], contact[1], phones.length > 0 ? 1 : 0, value});
					}
				}
			}
			return c;
		}
	}

	@Test
	public void alarmBroadcastStartsTheSyncWhichMarksTheContactsThatHaveWallets() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		AppDriver app = new AppDriver().startApp();
		Context context = RuntimeEnvironment.getApplication();

		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.interval);
		alarms.fireAlarm(alarm);
		app.settle(200);
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (started != null && !started.getComponent().getClassName().equals(IntentDongBoDanhBa.class.getName())) {
			// services the start itself started (push registration)
			started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertNotNull(started);

		Robolectric.buildService(IntentDongBoDanhBa.class, started).create().startCommand(0, 1);
		for (int t = 0; t < 10000 && Common.getValueInt("DANH_BA_DATE", context) != 1; t += 500) {
			app.settle(500);
		}
		assertEquals(1, Common.getValueInt("DANH_BA_DATE", context));
		Map<String, JsonObject> saved = new HashMap<>();
		for (JsonElement e : JsonParser.parseString(Common.getValueSetting("DANH_BA", context)).getAsJsonObject()
				.getAsJsonArray("arrContact")) {
			saved.put(e.getAsJsonObject().get("phoneNumber").getAsString(), e.getAsJsonObject());
		}
		assertEquals(saved.toString(), 2, saved.size());
		assertEquals("An", saved.get("0900000001").get("name").getAsString());
		assertTrue(saved.get("0900000001").get("bStatus").getAsBoolean());
		assertEquals("Mai", saved.get("0912345678").get("name").getAsString());
		assertFalse(saved.get("0912345678").get("bStatus").getAsBoolean());
	}
}
