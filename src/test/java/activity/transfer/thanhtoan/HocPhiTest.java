package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import globals.DataFinal;

/** Tuition, paid from the wallet with an SMS code, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class HocPhiTest {

	@Test
	public void paysTuitionWithAnSmsCode() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=23");
		assertEquals(GiaoDienThanhToanHocPhi.class, app.current().getClass());

		// nothing filled: the code's own messages
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn trường học."));
		app.step("back");
		assertEquals("Vui lòng điền họ tên.", String.valueOf(((EditText) app.find("tu_thien_edt_ten_nguoi_ung_ho")).getError()));
		assertEquals("Vui lòng nhập số tiền.", String.valueOf(((EditText) app.find("tu_thien_edt_so_tien")).getError()));

		double before = DataFinal.accountInfor.amount;
		((Spinner) app.find("thanh_toan_spin_option")).setSelection(1);
		app.step("type:tu_thien_edt_ten_nguoi_ung_ho=Nguyen Van Hoc").step("type:tu_thien_edt_hoan_canh_ung_ho=SV2024")
				.step("type:tu_thien_edt_so_tien=300000");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		String otp = server.StubServer.otpFor("0900000002");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + otp).step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Nộp học phí 300.000 đ"));
		assertEquals(before - AppDriver.money(answer, "Nộp học phí"), DataFinal.accountInfor.amount, 0);
	}
}
