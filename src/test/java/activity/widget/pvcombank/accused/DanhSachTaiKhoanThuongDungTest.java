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

import server.StubServer;

/** The saved-accounts item opens the create screen, which saves a bank card with an SMS code. */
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
	}
}
