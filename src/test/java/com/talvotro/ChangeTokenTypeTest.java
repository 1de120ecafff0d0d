package com.talvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienToken;
import com.talvotro.activity.ChangeTokenTypeActivity;
import com.talvotro.activity.hardtoken.RegisterHardTokenActivity;
import com.talvotro.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 69, token type: a wallet registers a hard token, then a soft token on this phone; the main
 * menu's change-token-type entry then offers the hard token, and the soft token's code switches the
 * wallet to it on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTokenTypeTest {

	static final String PHONE = "0900000003";

	/** The kind of token the stand-in holds for the wallet (2 hard, 1 soft). */
	static int serverTokenKind() throws Exception {
		java.lang.reflect.Method wallet = Class.forName("server.Store").getDeclaredMethod("wallet", String.class);
		wallet.setAccessible(true);
		Object w = wallet.invoke(null, PHONE);
		java.lang.reflect.Field f = w.getClass().getDeclaredField("isToken");
		f.setAccessible(true);
		return f.getInt(w);
	}

	@Test
	public void softTokenCodeSwitchesTheWalletToItsHardToken() throws Exception {
		HardTokenTest.automaticTime();
		AppDriver app = new AppDriver().logIn(PHONE, "123456c");

		// the main menu's hard token registration item
		app.step("item:grid_list_chinh=40");
		assertEquals(RegisterHardTokenActivity.class, app.current().getClass());
		app.step("type:serial=HT00098765432").step("type:token=" + com.talvotro.sdk.GenOtp.getOTP("", "66778899001122334455"))
				.step("tap:done").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Đã đăng ký Token cứng HT00098765432 cho ví"));
		app.step("tap:mess");

		// the main menu's token item: register the soft token with the texted code
		app.step("item:grid_list_chinh=35");
		assertEquals(GiaoDienToken.class, app.current().getClass());
		app.step("type:pin=135790").step("type:repin=135790").step("tap:done").step("wait:1500");
		String code = server.StubServer.otpFor(PHONE);
		assertNotNull("the stand-in texted no code", code);
		app.step("type:layout_dang_ky_token_ed_active_code=" + code).step("tap:layout_dang_ky_token_btn_active").step("wait:1500");
		app.step("click:Thành công");
		assertEquals(1, serverTokenKind());

		// the change-token-type item: the soft token is in use, so the change is to the hard token
		app.step("back").step("item:grid_list_chinh=39");
		assertEquals(ChangeTokenTypeActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.change_token_type_current_token_soft)));
		app.step("type:token=135790").step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.change_token_type_success)));
		assertEquals(2, serverTokenKind());
		assertEquals(1, Common.getTokenType(app.current()));
	}
}
