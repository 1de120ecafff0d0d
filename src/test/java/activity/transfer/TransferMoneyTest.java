package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import globals.DataFinal;
import server.StubServer;

/** Wallet to wallet (TransferMoneyActivity), from the main menu, confirmed by an SMS code or the soft token's code. */
@RunWith(RobolectricTestRunner.class)
public class TransferMoneyTest {

	@Test
	public void transferChecksItsInputThenMovesTheBalance() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=0");
		assertEquals(TransferMoneyActivity.class, app.current().getClass());
		double before = DataFinal.accountInfor.amount;

		// no receiver and an amount over the balance: the screen's own messages, nothing sent
		app.step("type:amount=9000000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Bạn chưa nhập số ví nhận.", String.valueOf(((EditText) app.find("account")).getError()));
		assertEquals("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.", String.valueOf(((EditText) app.find("amount")).getError()));
		app.step("type:account=0900000001").step("type:amount=5000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Số tiền chuyển đi phải lớn hơn 10.000 đ.", String.valueOf(((EditText) app.find("amount")).getError()));
		// the logged-in wallet's own number is refused on the field
		app.step("type:account=0900000002").step("type:amount=100000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Không thể chuyển tiền cho chính ví của mình.", String.valueOf(((EditText) app.find("account")).getError()));
		app.step("type:account=0900000001");

		// a code by SMS; a wrong code is refused by the stand-in, the right one moves the money
		app.step("type:amount=100000").step("type:comment=Tra tien");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=000000").step("tap:cynelin_thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng"));
		app.step("back");
		String code = StubServer.otpFor("0900000002");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + code).step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		assertTrue(app.screen(), app.screen().contains("Chuyển tiền thành công."));
		assertEquals(before - 100000, DataFinal.accountInfor.amount, 0.5);

		// right after registering the soft token from the menu, a transfer goes through with the token's code
		while (!(app.current() instanceof com.cynelin.vivimass.giaodien.GiaoDienChinh)) {
			app.step("back");
		}
		// the phone sets its clock automatically, as the token asks
		android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.System.AUTO_TIME, 1);
		app.softToken("0900000002").step("back");
		app.step("item:grid_list_chinh=0");
		assertEquals(TransferMoneyActivity.class, app.current().getClass());
		app.step("type:account=0900000001").step("type:amount=50000").step("type:comment=Token");
		app.step("type:token=135790").step("tap:buttonViTokenmoi").step("wait:3000");
		assertTrue(app.screen(), app.screen().contains("Chuyển tiền thành công."));
		assertEquals(before - 150000, DataFinal.accountInfor.amount, 0.5);
	}
}
