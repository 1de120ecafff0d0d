package com.talvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienToken;
import com.talvotro.activity.ChangeTokenTypeActivity;
import com.talvotro.activity.hardtoken.RegisterHardTokenActivity;
import com.talvotro.activity.hardtoken.UnBindHardTokenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A wallet whose soft token lives on the stand-in but not on this phone: the
 * forgotten PIN brings the token here under a new PIN; the main menu's hard token entries register
 * a hard token, refuse a change of token type while only the hard token is on the phone, and
 * unbind the hard token with the soft token's code.
 */
@RunWith(RobolectricTestRunner.class)
public class HardTokenTest {

	static final String PHONE = "0900000001";

	static String text(AppDriver app, String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	/** The phone sets its clock from the network, as phones do by default. */
	static void automaticTime() {
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		android.provider.Settings.Global.putInt(cr, android.provider.Settings.Global.AUTO_TIME, 1);
		android.provider.Settings.System.putInt(cr, android.provider.Settings.System.AUTO_TIME, 1);
	}

	@Test
	public void forgottenPinThenRegisterAndUnbindAHardToken() throws Exception {
		automaticTime();
		AppDriver app = new AppDriver().logIn(PHONE, "123456a");
		app.step("item:grid_list_chinh=35");
		assertEquals(GiaoDienToken.class, app.current().getClass());

		// forgotten PIN (the wallet has a token, so the link offers forget or change): the new PINs
		// must agree, then the texted code opens the seed sent
		app.step("tap:btnQuenMatKhau");
		SoftTokenTest.pick(app, "Quên mật khẩu token");
		app.step("type:edtNewPin=246810").step("type:edtRePin=246811").step("tap:btnDone");
		assertEquals("Mật khẩu nhập lại không trùng khớp.", ((EditText) app.find("edtRePin")).getError().toString());
		app.step("type:edtPhonenumber=" + PHONE).step("type:edtRePin=246810").step("tap:btnDone").step("wait:1500");
		assertEquals(app.screen(), View.VISIBLE, app.find("forget_pass_token_ll_active").getVisibility());
		String code = server.StubServer.otpFor(PHONE);
		assertNotNull("the stand-in texted no code", code);
		app.step("type:forget_pass_token_ll_active_edt_otp=" + code).step("tap:forget_pass_token_ll_active_btnDone").step("wait:1500");
		assertEquals(app.current().getString(R.string.change_password_talvotro_success), ShadowToast.getTextOfLatestToast());
		assertEquals("6 số token", text(app, "pvcombank_token_view_tv_title"));
		app.step("type:edtPin=246810");
		String otp = text(app, "tvToken");
		assertTrue(otp, otp.matches("\\d{3} \\d{3}") && !otp.equals("000 000"));

		// the main menu's hard token registration item
		app.step("back").step("item:grid_list_chinh=40");
		assertEquals(RegisterHardTokenActivity.class, app.current().getClass());
		app.step("tap:done");
		assertEquals("Vui lòng nhập số serial Token.", ((EditText) app.find("serial")).getError().toString());
		app.step("type:serial=ABC123").step("tap:done");
		assertEquals("Số serial Token gồm ít nhất 13 ký tự.", ((EditText) app.find("serial")).getError().toString());
		// the code must be the one that the bank's token HT00012345678 shows now: a wrong one is refused
		String shown = com.talvotro.sdk.GenOtp.getOTP("", "55443322110099887766");
		String wrong = (shown.charAt(0) == '1' ? "2" : "1") + shown.substring(1);
		app.step("type:serial=HT00012345678").step("type:token=" + wrong).step("tap:done").step("wait:1500");
		assertFalse(app.screen(), app.screen().contains("Đã đăng ký Token cứng"));
		app.step("type:token=" + shown).step("tap:done").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Đã đăng ký Token cứng HT00012345678 cho ví " + PHONE + "."));

		// the change-token-type item: with only the hard token on the phone there is nothing to change to
		app.step("tap:mess").step("item:grid_list_chinh=39");
		assertEquals(ChangeTokenTypeActivity.class, app.current().getClass());
		String only = app.current().getString(R.string.change_token_type_using_only_hardtoken);
		assertTrue(app.screen(), app.screen().contains(only));

		// the hard token cancellation item: the soft token's code unbinds
		app.step("tap:mess").step("item:grid_list_chinh=41");
		assertEquals(UnBindHardTokenActivity.class, app.current().getClass());
		app.step("type:token=246810").step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.unbind_hardtoken_success)));
		// the result reads dark on the screen behind it
		int color = ((TextView) app.find("mess")).getCurrentTextColor();
		assertTrue(Integer.toHexString(color), Color.red(color) + Color.green(color) + Color.blue(color) < 0x120);
	}
}
