package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A logged-in wallet tops up a Viettel number from the main menu, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ThanhToanDienThoaiTest {

	@Test
	public void topsUpAViettelNumberWithTheSmsCode() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=15");
		assertEquals(GiaoDienThanhToanDienThoai.class, app.current().getClass());
		double before = AppDriver.balance("0900000001");
		app.step("type:thanh_toan_ed_phone=0981234567").step("type:thanh_toan_ed_amount=50000");
		app.step("tap:cynelin_thanh_toan_btn_sms");
		app.step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Nạp 50.000 đ cho số 0981234567 (Viettel) thành công."));
		assertEquals(before - AppDriver.money(answer, "Nạp"), AppDriver.balance("0900000001"), 0);
	}
}
