package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import activity.widget.BanksDialog;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Links a bank account from the main menu. Empty fields are refused on the form; the SMS
 * code registers the account, which the list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountTest {

	private static <T extends Dialog> T shown(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				found = type.cast(d);
			}
		}
		return found;
	}

	@Test
	public void accountIsCheckedRegisteredAndListed() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=14");
		assertEquals(GiaodienTaiKhoanLienKet.class, app.current().getClass());

		app.step("tap:cynelin_thanh_toan_btn_sms").step("click:Ok").step("type:cynelin_thanh_toan_ed_active_code=123456")
				.step("tap:cynelin_thanh_toan_btn_active");
		assertEquals("Vui lòng nhập số tài khoản.", String.valueOf(((EditText) app.find("tai_khoan_lien_ket_ed_so_tai_khoan")).getError()));
		assertEquals("Vui lòng nhập tên chủ tài khoản.", String.valueOf(((EditText) app.find("tai_khoan_lien_ket_ed_ten_chu_tai_khoan")).getError()));
		assertEquals("Vui lòng nhập tên đăng nhập.", String.valueOf(((EditText) app.find("tai_khoan_lien_ket_ed_ten_dang_nhap")).getError()));

		app.step("tap:tai_khoan_lien_ket_btn_ngan_hang");
		ListView banks = (ListView) shown(BanksDialog.class).findViewById(com.cynelin.R.id.listView);
		for (int i = 0; i < banks.getCount(); i++) {
			View row = banks.getAdapter().getView(i, null, banks);
			if (((TextView) row.findViewById(com.cynelin.R.id.title)).getText().toString().equals("Ngân hàng Ngoại thương")) {
				row.performClick();
				break;
			}
		}
		app.step("type:tai_khoan_lien_ket_ed_so_tai_khoan=0011000123456").step("type:tai_khoan_lien_ket_ed_ten_chu_tai_khoan=NGUYEN VAN AN")
				.step("type:tai_khoan_lien_ket_ed_ten_dang_nhap=nguyenvanan").step("type:tai_khoan_lien_ket_ed_mat_khau=matkhau1")
				.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001")).step("tap:cynelin_thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Liên kết tài khoản thành công."));

		app.step("click:Liên kết tài khoản thành công.").step("tap:tai_khoan_lien_ket_btn_danh_sach");
		assertTrue(app.screen(), app.screen().contains("VCB - NGUYEN VAN AN"));
	}
}
