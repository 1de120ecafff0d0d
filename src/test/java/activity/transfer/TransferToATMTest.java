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

/** A cash code for an ATM (TransferToATMActivity), from the main menu, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TransferToATMTest {

	@Test
	public void atmCodeChecksItsInputThenTakesTheAmount() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=4");
		assertEquals(TransferToATMActivity.class, app.current().getClass());
		assertEquals("0900000001", ((EditText) app.find("so_dien_thoai")).getText().toString());

		// no phone, an amount that is no multiple of 10.000 (Sacombank): the screen's own messages
		app.step("type:so_dien_thoai=").step("type:amount=15000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập số điện thoại.", String.valueOf(((EditText) app.find("so_dien_thoai")).getError()));
		assertEquals("Số tiền phải là bội số của 10.000 đ.", String.valueOf(((EditText) app.find("amount")).getError()));

		app.step("type:so_dien_thoai=0912345678").step("type:amount=100000");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Tạo mã rút tiền ATM 100.000 đ cho số 0912345678 thành công"));
		assertEquals(5000000 - 100000, DataFinal.accountInfor.amount, 0.5);
	}
}
