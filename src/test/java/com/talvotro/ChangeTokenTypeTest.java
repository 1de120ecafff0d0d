package com.talvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienToken;
import com.talvotro.activity.ChangeTokenTypeActivity;
import com.talvotro.activity.hardtoken.RegisterHardTokenActivity;
import com.talvotro.activity.home.widget.HomeTokenViewer;
import com.talvotro.activity.softoken.widget.ChangeTokenTypeViewer;
import com.talvotro.activity.softoken.widget.FogetPaswordsSoftTokenViewer;
import com.talvotro.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A wallet registers a hard token and, with no soft token, unbinds it with the hard
 * token's own code and registers it again; then a soft token on this phone (with both, the token
 * home's titles open their own pages); the main menu's change-token-type entry then offers the hard
 * token, the soft token's code switches the wallet to it on the stand-in, and the hard token's code
 * switches it back.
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

	/** The serial of the hard token that the stand-in holds for the wallet, or null. */
	static Object serverHardToken() throws Exception {
		java.lang.reflect.Field f = Class.forName("server.FinanceApi").getDeclaredField("hardTokens");
		f.setAccessible(true);
		return ((java.util.Map<?, ?>) f.get(null)).get(PHONE);
	}

	/** With both tokens on the phone, the token home's forget-password and change-type titles open their own pages. */
	static void tabsOpenTheirPages(AppDriver app) throws Exception {
		HomeTokenViewer home = new HomeTokenViewer(app.current(), null);
		// its change type page asks the stand-in for the token in use
		app.settle(1500);
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewPagerSoftToken);
		java.lang.reflect.Field views = HomeTokenViewer.class.getDeclaredField("viewsSoftToken");
		views.setAccessible(true);
		int[] titles = { R.string.home_token_viewer_fogetpass, R.string.home_token_viewer_changetype };
		Class<?>[] kinds = { FogetPaswordsSoftTokenViewer.class, ChangeTokenTypeViewer.class };
		for (int i = 0; i < titles.length; i++) {
			android.view.View tab = AppDriver.findText(home.findViewById(R.id.listViewTopSoftToken), app.current().getString(titles[i]).toUpperCase());
			while (!tab.isClickable()) {
				tab = (android.view.View) tab.getParent();
			}
			tab.performClick();
			assertEquals(kinds[i], ((java.util.List<?>) views.get(home)).get(pages.getCurrentItem()).getClass());
		}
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

		// with no soft token, the hard token cancellation item takes the hard token's own code: a wrong one is refused
		app.step("item:grid_list_chinh=41");
		// the screen opens on the hard token, the one kind on the phone, and keeps it as the stored type
		assertEquals(1, Common.getTokenType(app.current()));
		app.step("tap:hardToken");
		String hard = com.talvotro.sdk.GenOtp.getOTP("", "66778899001122334455");
		app.step("type:token=" + (hard.charAt(0) == '1' ? "2" : "1") + hard.substring(1)).step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng."));
		assertEquals("HT00098765432", serverHardToken());
		app.step("tap:mess").step("type:token=" + com.talvotro.sdk.GenOtp.getOTP("", "66778899001122334455")).step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.unbind_hardtoken_success)));
		assertNull(serverHardToken());
		// registered again for the changes of type below
		app.step("tap:mess").step("item:grid_list_chinh=40").step("type:serial=HT00098765432")
				.step("type:token=" + com.talvotro.sdk.GenOtp.getOTP("", "66778899001122334455")).step("tap:done").step("wait:1500");
		assertEquals("HT00098765432", serverHardToken());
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
		tabsOpenTheirPages(app);

		// the change-token-type item: the soft token is in use, so the change is to the hard token
		app.step("back").step("item:grid_list_chinh=39");
		assertEquals(ChangeTokenTypeActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.change_token_type_current_token_soft)));
		app.step("type:token=135790").step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.change_token_type_success)));
		assertEquals(2, serverTokenKind());
		assertEquals(1, Common.getTokenType(app.current()));

		// a wallet transfer now goes through with the hard token's code
		app.step("tap:mess").step("item:grid_list_chinh=0").step("type:account=0900000001").step("type:amount=20000");
		app.step("type:token=" + com.talvotro.sdk.GenOtp.getOTP("", "66778899001122334455")).step("tap:buttonViTokenmoi").step("wait:3000");
		assertTrue(app.screen(), app.screen().contains("Chuyển tiền thành công."));
		while (!(app.current() instanceof com.cynelin.vivimass.giaodien.GiaoDienChinh)) {
			app.step("back");
		}

		// and back to the soft token with the hard token's code
		app.step("item:grid_list_chinh=39");
		app.step("type:token=" + com.talvotro.sdk.GenOtp.getOTP("", "66778899001122334455")).step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains(app.current().getString(R.string.change_token_type_success)));
		assertEquals(1, serverTokenKind());
		assertEquals(3, Common.getTokenType(app.current()));
	}
}
