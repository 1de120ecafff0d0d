package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.transfer.inquiry.AccountInquiry;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the statement opens from the main menu with the logged-in wallet's balance from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

	@Test
	public void statementShowsTheWalletAndItsBalance() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=11");
		assertEquals(AccountInquiry.class, app.current().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("TK: 0900000002"));
		assertTrue(screen, screen.contains("Số dư: 2.000.000 đ"));
		// the list has the free height between the search row and the filter buttons, which read words
		assertTrue(screen, app.find("sao_ke_listview").getHeight() > 0 && screen.contains("Button #button1 \"Sao kê\""));
	}
}
