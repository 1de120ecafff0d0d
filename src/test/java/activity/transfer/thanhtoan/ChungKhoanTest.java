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

import globals.DataFinal;

/** Money into a securities account from the wallet, confirmed with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ChungKhoanTest {

	@Test
	public void paysIntoASecuritiesAccount() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=25");
		assertEquals(GiaodienChungKhoan.class, app.current().getClass());

		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn công ty chứng khoán."));
		app.step("back");
		assertEquals("Vui lòng nhập mã khách hàng.", String.valueOf(((EditText) app.find("tu_thien_edt_hoan_canh_ung_ho")).getError()));

		double before = DataFinal.accountInfor.amount;
		((Spinner) app.find("thanh_toan_spin_option")).setSelection(1);
		app.step("type:tu_thien_edt_ten_nguoi_ung_ho=Tran Binh").step("type:tu_thien_edt_hoan_canh_ung_ho=CK0042")
				.step("type:tu_thien_edt_so_tien=200000");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		String otp = server.StubServer.otpFor("0900000002");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + otp).step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.contains("vào tài khoản chứng khoán CK0042 thành công."));
		assertEquals(before - AppDriver.money(answer, "Nạp"), DataFinal.accountInfor.amount, 0);
	}
}
