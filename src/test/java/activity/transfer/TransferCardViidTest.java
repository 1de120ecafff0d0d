package activity.transfer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import activity.transfer.card.Transfer_BankCard_Wallet_Activity;
import activity.transfer.card.Transfer_VIID_Wallet_Activity;
import activity.transfer.card.Transfer_Wallet_VIID_Activity;

/**
 * Job 13: the card and VIID screens, opened from the main menu as its dispatcher does (they have
 * no grid item). They call no server: the direction buttons switch the form, the rest says the
 * function is coming soon.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferCardViidTest {

	private static void open(AppDriver app, Class<?> screen) throws Exception {
		app.current().startActivity(new Intent(app.current(), screen));
		app.step("wait:1500");
		assertEquals(screen, app.current().getClass());
	}

	@Test
	public void cardAndViidScreensSwitchTheirFormAndSayComingSoon() throws Exception {
		AppDriver app = new AppDriver().startApp().step("click:Ví điện tử").step("tap:btn_close_guide");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		open(app, Transfer_Wallet_VIID_Activity.class);
		app.step("tap:viidToWallet");
		assertEquals(View.VISIBLE, app.find("layoutViidWallet").getVisibility());
		assertEquals(View.GONE, app.find("layoutWalletViid").getVisibility());
		app.step("tap:myWallet");
		assertEquals(View.GONE, app.find("viid").getVisibility());
		app.step("tap:done");
		assertEquals("Chức năng sắp ra mắt.", ShadowToast.getTextOfLatestToast());
		app.step("back");

		open(app, Transfer_VIID_Wallet_Activity.class);
		ShadowToast.reset();
		app.step("tap:done");
		assertEquals("Chức năng sắp ra mắt.", ShadowToast.getTextOfLatestToast());
		app.step("back");

		open(app, Transfer_BankCard_Wallet_Activity.class);
		app.step("tap:bankcardtowallet");
		assertEquals(View.VISIBLE, app.find("rdgWalletType").getVisibility());
		assertEquals(View.VISIBLE, app.find("layoutnotmywallet").getVisibility());
		app.step("tap:myWallet");
		assertEquals(View.VISIBLE, app.find("layoutmywallet").getVisibility());
		assertEquals(View.GONE, app.find("layoutnotmywallet").getVisibility());
		ShadowToast.reset();
		app.step("tap:done");
		assertEquals("Chức năng sắp ra mắt.", ShadowToast.getTextOfLatestToast());
	}
}
