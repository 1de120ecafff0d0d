package com.caltanor.activity.commerce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import globals.Constants;
import globals.DataFinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in from the main menu's side menu through LoginMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

	private static String text(AppDriver app, String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	private static int top(AppDriver app, String id) {
		int[] xy = new int[2];
		app.find(id).getLocationOnScreen(xy);
		return xy[1];
	}

	@Test
	public void wrongPasswordEmptyFormAndBadNumberAreRefusedThenTheWalletLogsIn() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000003", "sai1234");
		assertEquals(LoginMainActivity.class, app.current().getClass());
		assertFalse(Constants.isLogined);
		assertEquals("Mật khẩu không đúng.", ShadowToast.getTextOfLatestToast());

		// the form reads wallet number, password, then the button; an empty log-in names the password's fault
		assertTrue(top(app, "walletNo") < top(app, "password") && top(app, "password") < top(app, "btnLogin"));
		app.step("type:walletNo=").step("type:password=").step("tap:btnLogin");
		assertEquals(app.current().getString(com.caltanor.R.string.password_invalid),
				String.valueOf(((TextView) app.find("password")).getError()));

		app.step("type:walletNo=12345").step("tap:btnLogin");
		assertEquals(LoginMainActivity.class, app.current().getClass());
		assertEquals(app.current().getString(com.caltanor.R.string.phone_invalid),
				String.valueOf(((TextView) app.find("walletNo")).getError()));

		app.step("type:walletNo=0900000003").step("type:password=123456c").step("tap:btnLogin").step("wait:3000");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertTrue(Constants.isLogined);
		assertEquals("0900000003", DataFinal.accountInfor.id);
		assertEquals("Cường", text(app, "layout_user_tv_name"));
		assertEquals("0900000003", text(app, "layout_user_tv_tai_khoan"));
		assertTrue(DataFinal.accountInfor.amount > 0);
		String balance = String.format("%,d", Math.round(DataFinal.accountInfor.amount)).replace(',', '.') + " đ";
		assertEquals(balance, text(app, "layout_user_tv_so_du"));
	}
}
