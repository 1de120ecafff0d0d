package com.caltanor.activity.commerce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import globals.Constants;
import globals.DataFinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign up from the log-in screen. The form's own checks and the stand-in's refusal of a
 * number that has a wallet show their messages; a new number gets an SMS code, the code screen
 * confirms it, and the new wallet then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	static String otp(String phone) throws Exception {
		return (String) Class.forName("server.StubServer").getMethod("otpFor", String.class).invoke(null, phone);
	}

	/** Opens the log-in screen as the user does: home, wallet, side menu, its last row. */
	static AppDriver openLogIn() throws Exception {
		AppDriver app = new AppDriver().startApp().step("click:Ví điện tử");
		if (app.current() instanceof activity.guide.GuideActivity) {
			app.step("tap:btn_close_guide");
		}
		app.step("tap:giaodienchinh_action_bar_btn_menu");
		ListView menu = (ListView) app.find("layout_user_list_danh_muc");
		app.step("item:layout_user_list_danh_muc=" + (menu.getCount() - 1));
		assertEquals(LoginMainActivity.class, app.current().getClass());
		return app;
	}

	@Test
	public void newWalletIsCheckedSentConfirmedWithTheSmsCodeAndLogsIn() throws Exception {
		AppDriver app = openLogIn().step("click:Đăng ký");
		assertTrue(app.screen(), app.screen().contains("[dialog " + LoginMainDialog.class.getName()));

		app.step("tap:layout_dang_ky_account_btnSignUp");
		assertEquals("Xin nhập đầy đủ thông tin.", ShadowToast.getTextOfLatestToast());
		app.step("type:layout_dang_ky_account_tv_phone=0900000001").step("type:layout_dang_ky_account_tv_acc_name=Dung")
				.step("type:layout_dang_ky_account_tv_passwords=123456e")
				.step("type:layout_dang_ky_account_tv_RePasswords=654321e").step("tap:layout_dang_ky_account_btnSignUp");
		assertEquals("Mật khẩu và mật khẩu nhập lại khác nhau.", ShadowToast.getTextOfLatestToast());
		app.step("type:layout_dang_ky_account_tv_RePasswords=123456e").step("tap:layout_dang_ky_account_btnSignUp");
		assertEquals("Số điện thoại 0900000001 đã đăng ký ví.", ShadowToast.getTextOfLatestToast());

		app.step("type:layout_dang_ky_account_tv_phone=0900000099").step("tap:layout_dang_ky_account_btnSignUp");
		assertEquals("Đăng ký thành công", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginMainConfirmSigin.class, app.current().getClass());
		String code = otp("0900000099");
		app.step("type:otp=" + (code.equals("000000") ? "111111" : "000000")).step("tap:done");
		assertEquals("Mã xác thực không đúng hoặc đã hết hạn.", ShadowToast.getTextOfLatestToast());

		app.step("wait:1000").step("type:otp=" + code).step("tap:done");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(com.caltanor.R.string.reg_success)));
		app.step("back");
		assertEquals(LoginMainActivity.class, app.current().getClass());

		app.step("type:walletNo=0900000099").step("type:password=123456e").step("tap:btnLogin").step("wait:3000");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertTrue(Constants.isLogined);
		assertEquals("0900000099", DataFinal.accountInfor.id);
		// the code screen's countdown ended with it: no expiry alert a minute later
		app.step("wait:60000");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertFalse(app.screen(), app.screen().contains("Thời gian nhập mã xác thực đã hết"));
	}
}
