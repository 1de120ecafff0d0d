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

import activity.widget.pvcombank.accused.GIaodienThuongDungHocPhi;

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

		// a notebook entry for a school of the second spinner (position 4) saved with its third fee
		// type comes back with that type, in the form and in the notebook's own edit screen
		app.step("back").step("item:grid_list_chinh=23").step("tap:ln_so_tay")
				.step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add");
		assertEquals(GIaodienThuongDungHocPhi.class, app.current().getClass());
		((Spinner) app.find("thanh_toan_spin_option")).setSelection(4);
		app.step("spin:hoc_phi_spin_loai_giao_dich=2").step("type:hoc_phi_ed_aliasname=Học phí HOU")
				.step("type:tu_thien_edt_ten_nguoi_ung_ho=Tran Thi Mai").step("type:tu_thien_edt_hoan_canh_ung_ho=HOU2024");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + server.StubServer.otpFor("0900000002")).step("tap:cynelin_thanh_toan_btn_active");
		assertEquals("Lưu thành công", ((TextView) app.find("mess")).getText().toString());
		// closing the message closes the notebook screen; the tuition form's notebook lists the entry
		app.step("back").step("tap:ln_so_tay");
		app.step("item:dialog_show_danh_sach_tai_khoan_thuong_dung=0");
		assertEquals(4, ((Spinner) app.find("thanh_toan_spin_option")).getSelectedItemPosition());
		assertEquals(2, ((Spinner) app.find("hoc_phi_spin_loai_giao_dich")).getSelectedItemPosition());
		app.step("tap:ln_so_tay").step("tap:item_tai_khoan_thuong_dung_iv_edit");
		assertEquals(GIaodienThuongDungHocPhi.class, app.current().getClass());
		assertEquals("Học phí HOU", ((EditText) app.find("hoc_phi_ed_aliasname")).getText().toString());
		assertEquals(2, ((Spinner) app.find("hoc_phi_spin_loai_giao_dich")).getSelectedItemPosition());
	}
}
