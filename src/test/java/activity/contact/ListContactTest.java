package activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.LocationTest;
import com.cynelin.AppDriver;
import com.cynelin.ReadOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On the map's new-place form, a phone row's contact button opens the phone book; a
 * search narrows it and the picked contact's number comes back into the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListContactTest {

	/** The phone's contacts: two people, one with a number and an email. */
	public static class PhoneBook extends ReadOnlyProvider {
		static final String[][] PEOPLE = { { "1", "Nguyễn Văn An", "+84 912 345 678", "an@mail.example" }, { "2", "Trần Thị Bình", "0987 654 321", null } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String path = uri.getPath();
			if (path.startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				String like = args == null ? "" : args[0].replace("%", "").toLowerCase();
				for (String[] p : PEOPLE) {
					if (p[1].toLowerCase().contains(like)) {
						c.addRow(new Object[] { p[0], p[1], "1" });
					}
				}
				return c;
			}
			boolean email = path.contains("email");
			MatrixCursor c = new MatrixCursor(new String[] { email ? ContactsContract.CommonDataKinds.Email.DATA : ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (String[] p : PEOPLE) {
				String value = email ? p[3] : p[2];
				if (args != null && p[0].equals(args[0]) && value != null) {
					c.addRow(new Object[] { value });
				}
			}
			return c;
		}
	}

	@Test
	public void pickAContactIntoThePhoneRow() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// the places tab of the location screen's register-and-manage panel, then its new place form
		AppDriver app = LocationTest.registerAndManage("0900000002", "123456b", "dia_diem");
		app.step("tap:view_nut_dang_tin_moi_btn_create").step("wait:1500");
		// the panels behind offer their own sign-up (hoi_de_vao_dang_ki): not now
		android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (asked != null && asked.isShowing()) {
			app.step("back");
		}

		app.step("tap:view_input_phone_number_iv_phone_contact");
		assertEquals(ListContactActivity.class, app.current().getClass());
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "Nguyễn Văn An"));
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "Trần Thị Bình"));

		app.step("type:tvSearch=Bình");
		assertNull(app.screen(), AppDriver.findText(app.root(), "Nguyễn Văn An"));
		app.step("type:tvSearch=An");
		app.step("click:+84 912 345 678");
		assertEquals(LocationActivity.class, app.current().getClass());
		assertEquals("0912345678", ((EditText) app.find("view_input_phone_number_edt")).getText().toString());
	}
}
