package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.EditTextEx;

import server.StubServer;

/** A card read on the card QR screen is bought from the wallet with an SMS code; the seller's wallet is paid. */
@RunWith(RobolectricTestRunner.class)
public class MuaTheCaoTest {

	@Test
	public void buysTheCardOfACode() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=18");
		app.step("type:qr_code_ed_ma_the=SP0001").step("tap:qr_code_btn_tiep_tuc").step("wait:2000");
		assertEquals(GiaodienMuaTheCao.class, app.current().getClass());
		EditTextEx amount = (EditTextEx) app.find("tu_thien_edt_so_tien");
		assertEquals("100.000", amount.getText().toString());

		// empty and too small amounts: the code's own messages
		app.step("type:tu_thien_edt_so_tien=").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập số tiền.", String.valueOf(amount.getError()));
		app.step("type:tu_thien_edt_so_tien=5000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Số tiền thanh toán phải lớn hơn 10.000 đ.", String.valueOf(amount.getError()));

		double seller = AppDriver.balance("0900000002");
		// an amount that the seller refuses is not reported as paid, and the screen stays
		app.step("type:tu_thien_edt_so_tien=50.000");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		assertTrue(app.screen(), app.screen().contains("giao dịch không thành công"));
		app.step("back");
		app.step("type:tu_thien_edt_so_tien=100.000");
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		assertTrue(app.screen(), app.screen().contains("thanh toán thành công"));
		assertEquals(seller + 100000, AppDriver.balance("0900000002"), 1);
	}

}
