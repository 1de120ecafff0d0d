package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Game codes: a logged-in wallet buys a 50.000 đ game card code with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MuaMaTheGameTest {

	@Test
	public void buysAGameCardCode() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=16");
		assertEquals(GiaoDienMuaMaTheGame.class, app.current().getClass());

		// no denomination chosen: the code's own message
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn mệnh giá thẻ."));
		app.step("back");

		double before = AppDriver.balance("0900000001");
		app.step("item:thanh_toan_grid_button=2");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Mua 1 thẻ game 50.000 đ") && answer.contains("Mã thẻ: "));
		assertEquals(before - AppDriver.money(answer, "thẻ game"), AppDriver.balance("0900000001"), 0);
	}
}
