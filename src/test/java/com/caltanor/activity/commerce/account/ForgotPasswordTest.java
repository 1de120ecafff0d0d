package com.caltanor.activity.commerce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import globals.DataFinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgotten password from the log-in screen. Mismatched passwords and a number without a
 * wallet are refused, the SMS code panel takes the code, a wrong code is refused, the right one
 * changes the password, and the wallet logs in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	@Test
	public void newPasswordIsSetWithTheSmsCodeAndLogsIn() throws Exception {
		AppDriver app = SignUpTest.openLogIn().step("click:Quên mật khẩu?");
		assertEquals(LoginMainForgotPassDialog.class, app.current().getClass());

		app.step("type:edtMobileNumber=0900000002").step("type:edtPasswords=654321b").step("type:edtRePasswords=654321x")
				.step("tap:btnAction");
		assertEquals("Mật khẩu và mật khẩu nhập lại khác nhau.", ShadowToast.getTextOfLatestToast());
		app.step("type:edtMobileNumber=0900000077").step("type:edtRePasswords=654321b").step("tap:btnAction");
		assertEquals("Số 0900000077 chưa đăng ký ví.", ShadowToast.getTextOfLatestToast());
		// a refused request keeps the form, so the number can be corrected
		assertEquals(View.VISIBLE, app.find("forget_pass_ll_main").getVisibility());
		assertEquals(View.GONE, app.find("forget_pass_ll_active_sms").getVisibility());

		app.step("back").step("click:Quên mật khẩu?");
		app.step("type:edtMobileNumber=0900000002").step("type:edtPasswords=654321b").step("type:edtRePasswords=654321b")
				.step("tap:btnAction");
		assertEquals("Vui lòng chờ tin nhắn xác thực!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, app.find("forget_pass_ll_active_sms").getVisibility());
		assertEquals(View.GONE, app.find("forget_pass_ll_main").getVisibility());
		String code = SignUpTest.otp("0900000002");
		app.step("type:forget_pass_ed_active_code=" + (code.equals("000000") ? "111111" : "000000"))
				.step("tap:forget_pass_btn_active");
		assertEquals("Mã xác thực không đúng hoặc đã hết hạn.", ShadowToast.getTextOfLatestToast());
		app.step("type:forget_pass_ed_active_code=" + code).step("tap:forget_pass_btn_active");
		assertEquals("Mật khẩu của bạn đã được thay đổi!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginMainActivity.class, app.current().getClass());

		app.step("type:walletNo=0900000002").step("type:password=123456b").step("tap:btnLogin").step("wait:2000");
		assertEquals(LoginMainActivity.class, app.current().getClass());
		app.step("type:password=654321b").step("tap:btnLogin").step("wait:3000");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertEquals("0900000002", DataFinal.accountInfor.id);
	}
}
