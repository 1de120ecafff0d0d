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

/** Wallet to a bank card (TransferToCardActivity), from the main menu, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TransferToCardTest {

	@Test
	public void cardTransferChecksItsInputThenMovesTheBalance() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=2");
		assertEquals(TransferToCardActivity.class, app.current().getClass());

		// a short card number, no holder, an amount over the balance: the screen's own messages
		app.step("type:soThe=9704 0000").step("type:amount=4999000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Số thẻ không hợp lệ.", String.valueOf(((EditText) app.find("soThe")).getError()));
		assertEquals("Vui lòng nhập tên chủ thẻ.", String.valueOf(((EditText) app.find("receiverName")).getError()));
		assertEquals("Số tiền chuyển đi và phí phải nhỏ hơn số dư tài khoản.",
				String.valueOf(((EditText) app.find("amount")).getError()));

		app.step("type:soThe=9704 0000 1234 5678").step("type:receiverName=NGUYEN VAN AN").step("type:amount=150000")
				.step("type:comment=Qua");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("tới thẻ 9704000012345678 (NGUYEN VAN AN) thành công"));
		assertEquals(5000000 - 150000, DataFinal.accountInfor.amount, 0.5);
	}
}
