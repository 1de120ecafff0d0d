package activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu's change-password item changes the wallet's password on the server; the
 * language screen (settings entry, language row) turns the main menu and its messages English and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	private static void change(AppDriver app, String oldPwd, String newPwd, String retype) throws Exception {
		app.step("type:old_pwd=" + oldPwd).step("type:new_pwd=" + newPwd).step("type:retype_pwd=" + retype)
				.step("tap:changePasswordActivity_buttonChange").step("wait:1500");
	}

	@Test
	public void changesThePasswordAndRefusesAWrongOldOrAMismatch() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000003", "123456c");
		app.step("item:grid_list_chinh=38");
		assertEquals(ChangePasswordActivity.class, app.current().getClass());

		change(app, "123456c", "654321c", "654321x");
		assertEquals("The new passwords do not match", String.valueOf(((EditText) app.find("retype_pwd")).getError()));

		change(app, "wrong1", "654321c", "654321c");
		assertEquals("Mật khẩu cũ không đúng.", ShadowToast.getTextOfLatestToast());

		change(app, "123456c", "654321c", "654321c");
		assertTrue(app.screen(), app.screen().contains("Your password has been changed"));

		app.step("back");
		String vietnamese = sideMenu(app);
		language(app, "English");
		String english = sideMenu(app);
		assertTrue(english, english.startsWith("Transfer|Pay|Top up from card|Withdraw|Borrow|Gifts|Statement|"));
		assertEquals("Enter the receiving wallet number.", emptyTransfer(app));
		language(app, "Tiếng Việt");
		assertEquals(vietnamese, sideMenu(app));
		assertEquals("Bạn chưa nhập số ví nhận.", emptyTransfer(app));
	}

	/** The message that the main menu's wallet transfer shows when sent with no receiving wallet. */
	private static String emptyTransfer(AppDriver app) throws Exception {
		app.step("item:grid_list_chinh=0").step("tap:cynelin_thanh_toan_btn_sms");
		String message = String.valueOf(((EditText) app.find("account")).getError());
		app.step("back");
		return message;
	}

	/** From the main menu: the settings entry's language row, the row that reads the language, and back. */
	private static void language(AppDriver app, String name) throws Exception {
		app.startEntry(SettingsActivity.class.getName()).step("click:Language").step("click:" + name).step("back");
	}

	/** Opens the main menu's side menu, reads its rows (as each shows when scrolled to) and closes it. */
	private static String sideMenu(AppDriver app) throws Exception {
		app.step("tap:giaodienchinh_action_bar_btn_menu");
		ListView menu = (ListView) app.find("layout_user_list_danh_muc");
		String rows = "";
		for (int i = 0; i < menu.getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			rows += ((TextView) row.findViewById(com.cynelin.R.id.item_menu_left_tv_tieu_de)).getText() + "|";
		}
		app.step("back");
		return rows;
	}
}
