package activity.widget.pvcombank.accused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import globals.DataFinal;
import server.StubServer;

/**
 * The saved-accounts item opens the create screen, which saves a bank card with an SMS code; the
 * cash-to-the-door and securities address books add their own kinds of entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DanhSachTaiKhoanThuongDungTest {

	@Test
	public void savesABankCardWithAnSmsCodeAndListsIt() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=29");
		assertEquals(DanhSachTaiKhoanThuongDungActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Sổ tay thường dùng"));

		app.step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add");
		assertEquals(GiaoDienTaoTaiKhoanThuongDung.class, app.current().getClass());

		// the bank-card kind: a card number must be 16 or 19 digits
		((Spinner) app.find("giao_dien_tao_tai_khoan_thuong_dung_spin_option")).setSelection(2);
		app.step("wait:500").step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_name=Thẻ của Bình")
				.step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_soThe=970400123")
				.step("tap:giao_dien_tao_tai_khoan_thuong_dung_btn_sms");
		assertEquals("Thẻ ngân hàng gồm 16 hoặc 19 kí tự.",
				String.valueOf(((EditText) app.find("giao_dien_tao_tai_khoan_thuong_dung_ed_soThe")).getError()));

		app.step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_soThe=9704001234567890")
				.step("tap:giao_dien_tao_tai_khoan_thuong_dung_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:giao_dien_tao_tai_khoan_thuong_dung_btn_active");
		assertTrue(app.screen(), app.screen().contains("Lưu thành công"));

		// closing the message closes the screen; the list, opened again from the menu, holds the card
		app.step("back");
		assertEquals(DanhSachTaiKhoanThuongDungActivity.class, app.current().getClass());
		app.step("back").step("item:grid_list_chinh=29").step("wait:500");
		assertTrue(app.screen(), app.screen().contains("Thẻ của Bình"));

		// the cash-to-the-door kind needs a province before a code is asked for
		app.step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add");
		((Spinner) app.find("giao_dien_tao_tai_khoan_thuong_dung_spin_option")).setSelection(4);
		app.step("wait:500").step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_name=Tiền về nhà")
				.step("tap:giao_dien_tao_tai_khoan_thuong_dung_btn_sms");
		assertEquals("Vui lòng chọn Tỉnh/Thành phố.", String.valueOf(ShadowToast.getTextOfLatestToast()));

		// a cash-to-the-door entry added from that transfer's address book: a wrong code is refused
		// on the form, which keeps what was typed, and the right code then saves it
		app.step("back").step("back").step("back").step("item:grid_list_chinh=6").step("tap:ln_so_tay")
				.step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add");
		assertEquals(GiaodienThuongDungDenTanNha.class, app.current().getClass());
		app.step("spin:chuyen_tien_den_nha_spin_tinh=1").step("wait:500").step("spin:chuyen_tien_den_nha_spin_quan=1").step("wait:500")
				.step("spin:chuyen_tien_den_nha_spin_phuong=1").step("type:chuyen_tien_den_nha_ed_name_alias=Mẹ ở quê").step("type:chuyen_tien_den_nha_ed_ho_ten=Tran Thi Mai")
				.step("type:chuyen_tien_den_nha_ed_sdt=0912345678").step("type:chuyen_tien_den_nha_ed_dia_chi=12 Kim Ma")
				.step("type:chuyen_tien_den_nha_ed_so_tien=200000")
				.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		ShadowToast.reset();
		app.step("type:cynelin_thanh_toan_ed_active_code=000000").step("tap:cynelin_thanh_toan_btn_active");
		assertEquals("Mã xác thực không đúng hoặc đã hết hạn.", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(GiaodienThuongDungDenTanNha.class, app.current().getClass());
		assertEquals("Tran Thi Mai", ((EditText) app.find("chuyen_tien_den_nha_ed_ho_ten")).getText().toString());
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:cynelin_thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Đã lưu tài khoản thường dùng."));
		app.step("back");
		assertEquals(GiaoDienChuyenTienTanNha.class, app.current().getClass());

		// a securities entry from the securities payment's address book, by an account with an
		// email and no authentication phone (as the server gives one): the email code saves it
		app.step("back").step("item:grid_list_chinh=25").step("tap:ln_so_tay")
				.step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add");
		assertEquals(GiaodienThuongDungChungKhoan.class, app.current().getClass());
		DataFinal.accountInfor.phoneAuthenticate = "";
		app.step("spin:thanh_toan_spin_option=1").step("type:chung_khoan_ed_aliasname=Chứng khoán của Bình").step("type:tu_thien_edt_ten_nguoi_ung_ho=Tran Binh")
				.step("type:tu_thien_edt_hoan_canh_ung_ho=CK0042").step("type:tu_thien_edt_so_tien=200000")
				.step("tap:cynelin_thanh_toan_btn_email").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code_email=" + StubServer.otpFor("0900000002"))
				.step("tap:cynelin_thanh_toan_btn_active_email");
		assertTrue(app.screen(), app.screen().contains("Lưu thành công"));
	}
}
