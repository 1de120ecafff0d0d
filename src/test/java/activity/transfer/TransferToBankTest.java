package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import globals.DataFinal;
import server.StubServer;

/** Wallet to a bank account (TransferToBankActivity), from the main menu, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TransferToBankTest {

	@Test
	public void bankTransferChecksItsInputThenMovesTheBalance() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=1");
		assertEquals(TransferToBankActivity.class, app.current().getClass());

		// nothing typed: the screen's own messages, no code asked
		app.step("type:amount=5000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập số tài khoản.", String.valueOf(((EditText) app.find("bankAccount")).getError()));
		assertEquals("Vui lòng nhập tên chủ tài khoản.", String.valueOf(((EditText) app.find("receiverName")).getError()));
		assertEquals("Số tiền chuyển đi phải lớn hơn 10.000 đ.", String.valueOf(((EditText) app.find("amount")).getError()));

		// the bank from its list, the holder's name looked up at the stand-in, more than the balance
		app.step("tap:bank").step("click:Ngân hàng Ngoại thương").step("type:bankAccount=0011000123456")
				.step("tap:btn_tra_cuu_tai_khoan");
		assertEquals("NGUYEN VAN AN", ((EditText) app.find("receiverName")).getText().toString());
		app.step("type:amount=4999000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Số tiền chuyển đi và phí phải nhỏ hơn số dư tài khoản.",
				String.valueOf(((EditText) app.find("amount")).getError()));

		// a code by SMS; a wrong code is refused, the right one moves the money
		app.step("type:amount=200000").step("type:comment=Tra no");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=000000").step("tap:cynelin_thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng"));
		app.step("back");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("tới tài khoản 0011000123456 (NGUYEN VAN AN, VCB) thành công"));
		assertEquals(5000000 - 200000, DataFinal.accountInfor.amount, 0.5);
	}
}
