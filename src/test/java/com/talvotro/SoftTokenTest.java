package com.talvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;
import com.cynelin.vivimass.giaodien.GiaoDienToken;
import com.talvotro.activity.UnbindSoftTokenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu's token item opens the token screen; a wallet without a token
 * registers one with the code sent to its phone and a PIN, then the screen shows the one-time code
 * that the PIN opens; the PIN is changed (the old PIN must open the seed) and the new PIN's code
 * unbinds the token.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftTokenTest {

	static final String PHONE = "0900000002";

	static String text(AppDriver app, String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	/** Taps the item of the options popup on screen that shows the text. */
	static void pick(AppDriver app, String item) throws Exception {
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no options popup", popup);
		View v = AppDriver.findText(popup.getContentView(), item);
		assertNotNull(item, v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		app.settle(1500);
	}

	@Test
	public void registerWithTheTextedCodeThenThePinShowsTheOneTimeCode() throws Exception {
		HardTokenTest.automaticTime();
		AppDriver app = new AppDriver().logIn(PHONE, "123456b");
		app.step("item:grid_list_chinh=35");
		assertEquals(GiaoDienToken.class, app.current().getClass());
		assertEquals(PHONE, text(app, "walletNo"));

		// PINs that differ are refused before anything is sent.
		app.step("type:pin=135790").step("type:repin=135791").step("tap:done");
		assertEquals("Mật khẩu nhập lại không trùng khớp.", ((EditText) app.find("repin")).getError().toString());
		assertEquals(View.GONE, app.find("layout_dang_ky_token_ll_active_sms").getVisibility());

		app.step("type:repin=135790").step("tap:done").step("wait:1500");
		assertEquals("Vui lòng chờ tin nhắn!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, app.find("layout_dang_ky_token_ll_active_sms").getVisibility());

		// A short code is refused.
		app.step("type:layout_dang_ky_token_ed_active_code=123").step("tap:layout_dang_ky_token_btn_active");
		assertEquals("Mã xác nhận gửi về tin nhắn gồm 6 số", ((EditText) app.find("layout_dang_ky_token_ed_active_code")).getError().toString());

		String code = server.StubServer.otpFor(PHONE);
		assertNotNull("the stand-in texted no code", code);
		app.step("type:layout_dang_ky_token_ed_active_code=" + code).step("tap:layout_dang_ky_token_btn_active").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Thành công"));
		app.step("click:Thành công");

		assertEquals("6 số token", text(app, "pvcombank_token_view_tv_title"));
		app.step("type:edtPin=135790");
		String otp = text(app, "tvToken");
		assertTrue(otp, otp.matches("\\d{3} \\d{3}") && !otp.equals("000 000"));
		// the PIN is hidden as typed; the account and the countdown read with their values
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, ((EditText) app.find("edtPin")).getInputType());
		assertEquals("Tài khoản: " + PHONE, text(app, "tvAcc"));
		assertTrue(text(app, "tvRemainingTime"), text(app, "tvRemainingTime").matches("Mã mới sau \\d+ giây"));

		// change PIN: with the seed on the phone the forgotten-PIN link offers forget or change
		app.step("tap:btnQuenMatKhau");
		pick(app, "Đổi mật khẩu token");
		assertEquals("Đổi mật khẩu token", text(app, "pvcombank_token_view_tv_title"));
		app.step("type:edtPhonenumber=" + PHONE).step("type:edtOldPin=975310").step("type:edtNewPin=246802")
				.step("type:edtRePin=246802").step("tap:btnDone").step("wait:1500");
		assertEquals("Mã Token không đúng.", ShadowToast.getTextOfLatestToast());
		assertEquals("Đổi mật khẩu token", text(app, "pvcombank_token_view_tv_title"));
		app.step("type:edtOldPin=135790").step("tap:btnDone").step("wait:1500");
		assertEquals(app.current().getString(R.string.change_password_talvotro_success), ShadowToast.getTextOfLatestToast());
		assertEquals("6 số token", text(app, "pvcombank_token_view_tv_title"));
		app.step("type:edtPin=246802");
		otp = text(app, "tvToken");
		assertTrue(otp, otp.matches("\\d{3} \\d{3}") && !otp.equals("000 000"));

		// the main menu's soft token cancellation item: the new PIN's code unbinds
		app.step("back").step("item:grid_list_chinh=42");
		assertEquals(UnbindSoftTokenActivity.class, app.current().getClass());
		app.step("type:token=246802").step("tap:buttonViTokenmoi").step("wait:1500");
		assertEquals(app.current().getString(R.string.unbind_soft_token_success), ShadowToast.getTextOfLatestToast());
		assertEquals(GiaoDienChinh.class, app.current().getClass());
	}
}
