package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import globals.DataFinal;
import server.StubServer;

/** Game top-up: a logged-in wallet tops up a Zing account with 50.000 đ, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class NapTienDienTuTest {

	@Test
	public void topsUpAGameAccount() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=17");
		assertEquals(GiaoDienNapTienDienTu.class, app.current().getClass());

		// no account and no amount: the code's own messages
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn mệnh giá thẻ"));
		app.step("back");
		assertEquals("Vui lòng nhập tài khoản cần nạp tiền", String.valueOf(((EditText) app.find("nap_tien_dien_tu_ed_account")).getError()));

		double before = DataFinal.accountInfor.amount;
		app.step("type:nap_tien_dien_tu_ed_account=zingplayer01").step("item:nap_tien_dien_tu_grid_button=2");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Nạp 50.000 đ vào tài khoản zingplayer01"));
		assertEquals(before - AppDriver.money(answer, "Nạp"), DataFinal.accountInfor.amount, 0);
	}
}
