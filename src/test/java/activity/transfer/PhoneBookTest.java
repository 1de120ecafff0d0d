package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.cynelin.AppDriver;
import com.cynelin.ReadOnlyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone book opened from the borrow screen's contact button lists the device contacts
 * that have a wallet, and a tap puts the picked number into the borrow form.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

	/** The device's contacts: one with a wallet on the stand-in, one without, one landline. */
	public static class Contacts extends ReadOnlyProvider {
		private static final Object[][] ROWS = { { 1, 1, "Trần Thị Bình", "+84 900 000 002", 1 },
				{ 2, 2, "Lê Văn Khách", "0912 345 678", 1 }, { 3, 3, "Nhà riêng", "024 3826 1234", 1 } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = { "_id", "contact_id", "display_name", "data1", "has_phone_number" };
			MatrixCursor c = new MatrixCursor(columns);
			if (!uri.getPath().contains("emails")) {
				for (Object[] row : ROWS) {
					c.addRow(row);
				}
			}
			return c;
		}
	}

	@Test
	public void contactWithAWalletIsListedAndPicked() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=7").step("tap:muon_tien_btn_contact");
		assertEquals(GiaoDienDanhBa.class, app.current().getClass());
		if (!app.screen().contains("Trần Thị Bình")) {
			app.step("tap:giao_dien_danh_ba_actionbar_btn_refresh").step("wait:3000");
		}
		String screen = app.screen();
		assertTrue(screen, screen.contains("Trần Thị Bình"));
		assertTrue(screen, !screen.contains("Lê Văn Khách") && !screen.contains("Nhà riêng"));

		app.step("item:giao_dien_danh_ba_listView=0");
		assertEquals(GiaoDienMuonTien.class, app.current().getClass());
		assertEquals("0900000002", ((EditText) app.find("muon_tien_ed_so_vi")).getText().toString());
	}
}
