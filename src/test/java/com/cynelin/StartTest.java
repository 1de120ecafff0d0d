package com.cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the start opens the home grid, whose wallet item opens the main menu. */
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
	}
}
