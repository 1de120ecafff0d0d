package com.cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import globals.DataFinal;

/** Jobs 1 and 2: the start opens the home grid, whose wallet item opens the main menu; back twice leaves it logged out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeAndTheWalletItemOpensTheMainMenu() throws Exception {
		AppDriver app = new AppDriver().startApp();
		assertEquals(HomeActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Ví điện tử"));

		app.step("click:Ví điện tử").step("tap:btn_close_guide");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Wallet to wallet"));

		// back on the main page only warns; a second back while the warning shows logs out and leaves the menu
		app.logIn("0900000001", "123456a");
		assertEquals("0900000001", DataFinal.accountInfor.id);
		// the log-in was opened from the side menu: back turns to the main page
		app.step("back").step("back");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertEquals(app.current().getString(R.string.thong_bao_exit), ShadowToast.getTextOfLatestToast());
		app.step("back");
		assertEquals(HomeActivity.class, app.current().getClass());
		assertNull(DataFinal.accountInfor);
	}
}
