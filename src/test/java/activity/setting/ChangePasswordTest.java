package activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 50: the main menu's change-password item changes the wallet's password on the server. */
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
	}
}
