package activity.transfer.tuthien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import globals.DataFinal;
import server.StubServer;

/**
 * A donation from the main menu. No project chosen, no donor name and too small an amount
 * are refused on the form; the SMS code sends the donation and the balance drops by the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class CharityTest {

	@Test
	public void donationIsCheckedAndSentWithTheSmsCode() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=9");
		assertEquals(GiaoDienTuThienActivity.class, app.current().getClass());
		double before = DataFinal.accountInfor.amount;

		app.step("type:tu_thien_edt_so_tien=5000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng chọn hình thức từ thiện", ShadowToast.getTextOfLatestToast());
		assertEquals("Vui lòng nhập tên người ủng hộ.", String.valueOf(((EditText) app.find("tu_thien_edt_ten_nguoi_ung_ho")).getError()));
		assertEquals("Số tiền từ thiện phải lớn hơn 10.000 đ.", String.valueOf(((EditText) app.find("tu_thien_edt_so_tien")).getError()));

		((Spinner) app.find("thanh_toan_spin_option")).setSelection(2);
		app.step("type:tu_thien_edt_ten_nguoi_ung_ho=Nguyễn Văn An").step("type:tu_thien_edt_diachi_nguoi_ung_ho=Hà Nội")
				.step("type:tu_thien_edt_hoan_canh_ung_ho=Ủng hộ vùng lũ").step("type:tu_thien_edt_noi_dung=Ủng hộ đồng bào")
				.step("type:tu_thien_edt_so_tien=100000").step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("0900000001"));
		app.step("click:Ok");
		String code = StubServer.otpFor("0900000001");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + code).step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("cho dự án từ thiện 12 (Nguyễn Văn An) thành công"));
		assertEquals(before - 100000, DataFinal.accountInfor.amount, 0.5);
	}
}
