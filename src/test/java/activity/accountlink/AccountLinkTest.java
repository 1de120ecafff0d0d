package activity.accountlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A wallet with a soft token on the phone links a bank account from the main menu's account
 * links item; the stand-in keeps the link and the list shows it; a row opens its edit screen, which
 * changes or deletes it. Cards link from the card links item and show in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkTest {

	static final String PHONE = "0900000002";

	@Test
	public void linkABankAccountWithTheSoftTokenCode() throws Exception {
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		android.provider.Settings.Global.putInt(cr, android.provider.Settings.Global.AUTO_TIME, 1);
		android.provider.Settings.System.putInt(cr, android.provider.Settings.System.AUTO_TIME, 1);
		AppDriver app = new AppDriver().logIn(PHONE, "123456b");

		// the soft token, registered as the main menu's token item registers it
		app.softToken(PHONE).step("back");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		app.step("item:grid_list_chinh=33");
		assertEquals(AccountLinkActivity.class, app.current().getClass());
		app.step("tap:btnAdd");
		assertEquals(RegisterAccountLinkActivity.class, app.current().getClass());
		app.step("tap:btnProvince").step("click:Hà Nội");
		app.step("tap:btnBank").step("click:Ngân hàng Đầu tư và Phát triển");
		app.step("tap:btnBranch").step("click:Chi nhánh Hà Thành");
		app.step("type:edtAccountHolderName=TRAN VAN BINH").step("type:edtAccountNo=12010000123456").step("type:edtNameCard=Lương");

		// no PIN: the panel asks for it; a wrong owner name is refused by the bank
		app.step("tap:btnToken");
		assertEquals(app.current().getString(com.vmfinancial.R.string.pin_empty), String.valueOf(((EditText) app.find("edtToken")).getError()));
		app.step("type:edtToken=135790").step("tap:btnToken").step("wait:1500");
		assertEquals("Tên chủ tài khoản không đúng.", ShadowToast.getTextOfLatestToast());
		assertEquals(RegisterAccountLinkActivity.class, app.current().getClass());

		// a wrong PIN gives a code that is not the token's: the link is refused and not kept
		java.lang.reflect.Field f = Class.forName("server.FinanceApi").getDeclaredField("linkedAccounts");
		f.setAccessible(true);
		app.step("type:edtAccountHolderName=TRAN THI BINH").step("type:edtToken=135791").step("tap:btnToken").step("wait:1500");
		assertEquals(RegisterAccountLinkActivity.class, app.current().getClass());
		String links = String.valueOf(((java.util.Map<?, ?>) f.get(null)).get(PHONE));
		assertFalse(links, links.contains("12010000123456"));

		app.step("type:edtToken=135790").step("tap:btnToken").step("wait:1500");
		assertEquals("Đăng ký tài khoản liên kết thành công.", ShadowToast.getTextOfLatestToast());
		assertEquals(AccountLinkActivity.class, app.current().getClass());
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "TRAN THI BINH"));

		// the stand-in holds the link under the wallet, with the bank's code from the app's bank list
		links = String.valueOf(((java.util.Map<?, ?>) f.get(null)).get(PHONE));
		assertTrue(links, links.contains("\"accountNumber\":\"12010000123456\"") && links.contains("\"bankCode\":\"202\""));

		// a row opens the edit screen: the holder's name as the bank writes it with accents replaces the link's,
		// and its Del button removes the link
		app.step("click:TRAN THI BINH").step("tap:btnProvince").step("click:Hà Nội");
		app.step("type:edtAccountHolderName=Trần Thị Bình").step("type:edtToken=135790").step("tap:btnToken").step("wait:1500");
		assertEquals(AccountLinkActivity.class, app.current().getClass());
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "TRẦN THỊ BÌNH"));
		assertNull(app.screen(), AppDriver.findText(app.root(), "TRAN THI BINH"));
		app.step("click:TRẦN THỊ BÌNH").step("type:edtToken=135791").step("tap:btnDel").step("wait:1500");
		assertEquals(EditAccountLinkActivity.class, app.current().getClass());
		assertTrue(String.valueOf(((java.util.Map<?, ?>) f.get(null)).get(PHONE)).contains("12010000123456"));
		app.step("type:edtToken=135790").step("tap:btnDel").step("wait:1500");
		assertEquals(AccountLinkActivity.class, app.current().getClass());
		assertNull(app.screen(), AppDriver.findText(app.root(), "TRẦN THỊ BÌNH"));

		// two cards registered from the card links item show there, and not among the linked accounts
		app.step("back").step("item:grid_list_chinh=34");
		for (String card : new String[] { "PHAM VAN DUNG=9704180000000001", "HOANG THI EM=9704180000000002" }) {
			app.step("tap:btnAdd").step("tap:btnProvince").step("click:Hà Nội");
			app.step("tap:btnBank").step("click:Ngân hàng Đầu tư và Phát triển").step("tap:btnBranch").step("click:Chi nhánh Hà Thành");
			app.step("type:edtAccountHolderName=" + card.split("=")[0]).step("type:edtAccountNo=" + card.split("=")[1]);
			app.step("type:edtNameCard=Thẻ").step("type:edtToken=135790").step("tap:btnToken").step("wait:1500");
		}
		assertEquals(activity.cardlink.CardLinkActivity.class, app.current().getClass());
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "PHAM VAN DUNG"));
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "HOANG THI EM"));
		f = Class.forName("server.FinanceApi").getDeclaredField("linkedCards");
		f.setAccessible(true);
		String cards = String.valueOf(((java.util.Map<?, ?>) f.get(null)).get(PHONE));
		assertTrue(cards, cards.contains("\"cardNumber\":\"9704180000000002\"") && cards.contains("\"cardName\":\"Thẻ\""));
		app.step("back").step("item:grid_list_chinh=33");
		assertNull(app.screen(), AppDriver.findText(app.root(), "PHAM VAN DUNG"));
	}
}
