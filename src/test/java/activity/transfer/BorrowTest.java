package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A loan request from the main menu. A wallet number under 10 digits stops it before any
 * code is asked, a wrong SMS code shows the stand-in's message, the right one sends the request.
 */
@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

	private static String otp(String phone) throws Exception {
		return (String) Class.forName("server.StubServer").getMethod("otpFor", String.class).invoke(null, phone);
	}

	@Test
	public void loanRequestIsCheckedAndSentWithTheSmsCode() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=7");
		assertEquals(GiaoDienMuonTien.class, app.current().getClass());

		app.step("type:muon_tien_ed_so_vi=09000").step("type:muon_tien_ed_amount=300000").step("tap:muon_tien_btn_sms");
		assertEquals("Vui lòng nhập số ví mượn tiền.", String.valueOf(((EditText) app.find("muon_tien_ed_so_vi")).getError()));
		assertFalse(app.screen(), app.screen().contains("dialog_show_option_active_btn_ok"));

		app.step("type:muon_tien_ed_so_vi=0900000002").step("type:muon_tien_ed_comment=Cho mượn tiền học")
				.step("tap:muon_tien_btn_sms");
		assertTrue(app.screen(), app.screen().contains("0900000001"));
		app.step("click:Ok");
		String code = otp("0900000001");
		app.step("type:muon_tien_ed_active_code=" + (code.equals("000000") ? "111111" : "000000"))
				.step("tap:muon_tien_btn_active");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng"));

		app.step("back").step("type:muon_tien_ed_active_code=" + code).step("tap:muon_tien_btn_active");
		assertTrue(app.screen(), app.screen().contains("Gửi yêu cầu thành công"));
	}
}
