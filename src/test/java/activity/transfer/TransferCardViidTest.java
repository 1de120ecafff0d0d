package activity.transfer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import activity.transfer.card.Transfer_BankCard_Wallet_Activity;
import activity.transfer.card.Transfer_VIID_Wallet_Activity;
import activity.transfer.card.Transfer_Wallet_VIID_Activity;

/**
 * The card and VIID screens: the VIID ones from the main menu's side menu, Chuyển tiền,
 * the bank card one from its launcher entry. They call no server: the direction buttons switch
 * the form, the rest says the function is coming soon.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferCardViidTest {

	/** Opens the side menu's Chuyển tiền sub-menu and taps its row that shows the text. */
	private static void open(AppDriver app, String row, Class<?> screen) throws Exception {
		app.step("tap:giaodienchinh_action_bar_btn_menu").step("item:layout_user_list_danh_muc=0");
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// the sub-menu's rows below its fold, as the list makes them when scrolled to
		ListView rows = (ListView) popup.getContentView().findViewById(com.cynelin.R.id.listView);
		for (int i = 0; i < rows.getCount(); i++) {
			View v = rows.getAdapter().getView(i, null, rows);
			if (AppDriver.findText(v, row) != null) {
				v.performClick();
			}
		}
		app.step("wait:1500");
		assertEquals(screen, app.current().getClass());
	}

	@Test
	public void cardAndViidScreensSwitchTheirFormAndSayComingSoon() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		open(app, "Wallet to viid", Transfer_Wallet_VIID_Activity.class);
		app.step("tap:viidToWallet");
		assertEquals(View.VISIBLE, app.find("layoutViidWallet").getVisibility());
		assertEquals(View.GONE, app.find("layoutWalletViid").getVisibility());
		app.step("tap:myWallet");
		assertEquals(View.GONE, app.find("viid").getVisibility());
		app.step("tap:done");
		assertEquals("Chức năng sắp ra mắt.", ShadowToast.getTextOfLatestToast());
		app.step("back");

		open(app, "Viid to wallet", Transfer_VIID_Wallet_Activity.class);
		ShadowToast.reset();
		app.step("tap:done");
		assertEquals("Chức năng sắp ra mắt.", ShadowToast.getTextOfLatestToast());
		app.step("back");

		app.startEntry(Transfer_BankCard_Wallet_Activity.class.getName());
		assertEquals(Transfer_BankCard_Wallet_Activity.class, app.current().getClass());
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
