package activity.transfer.naptien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import activity.transfer.DiaLogShowDanhSachTaiKhoanLienKet;
import activity.widget.BanksDialog;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Tops the wallet up from a linked bank account. The account is linked first on the
 * linked-accounts screen; the top-up screen lists it, refuses an empty or too small amount, sends
 * the request, takes the bank's code and credits the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpFromLinkedAccountTest {

	@Test
	public void walletIsToppedUpFromTheLinkedAccount() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=14").step("tap:tai_khoan_lien_ket_btn_ngan_hang");
		BanksDialog banksDialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof BanksDialog && d.isShowing()) {
				banksDialog = (BanksDialog) d;
			}
		}
		ListView banks = (ListView) banksDialog.findViewById(com.cynelin.R.id.listView);
		for (int i = 0; i < banks.getCount(); i++) {
			View row = banks.getAdapter().getView(i, null, banks);
			if (((TextView) row.findViewById(com.cynelin.R.id.title)).getText().toString().equals("Ngân hàng Ngoại thương")) {
				row.performClick();
			}
		}
		app.step("type:tai_khoan_lien_ket_ed_so_tai_khoan=0011000123456").step("type:tai_khoan_lien_ket_ed_ten_chu_tai_khoan=NGUYEN VAN AN")
				.step("type:tai_khoan_lien_ket_ed_ten_dang_nhap=nguyenvanan").step("type:tai_khoan_lien_ket_ed_mat_khau=matkhau1")
				.step("tap:cynelin_thanh_toan_btn_sms").step("click:Ok")
				.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001")).step("tap:cynelin_thanh_toan_btn_active")
				.step("click:Liên kết tài khoản thành công.").step("back");

		app.step("item:grid_list_chinh=13");
		assertEquals(GiaoDienNapTienTuTheNganHang.class, app.current().getClass());
		// the list of linked accounts opens with the screen and hands over the default one
		Dialog linked = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof DiaLogShowDanhSachTaiKhoanLienKet && d.isShowing()) {
				linked = d;
			}
		}
		if (linked != null) {
			linked.findViewById(com.cynelin.R.id.layout_tktd_update).performClick();
		}
		app.step("tap:button5");
		assertEquals("0011000123456", ((EditText) app.find("nap_tien_ed_so_tk_tklk")).getText().toString());

		app.step("tap:nap_tien_btn_tiep_tuc");
		assertEquals("Vui lòng nhập số tiền.", String.valueOf(((EditText) app.find("nap_tien_amount")).getError()));
		app.step("type:nap_tien_amount=5000").step("tap:nap_tien_btn_tiep_tuc");
		assertEquals("Số tiền nạp tối thiểu là 10.000 đ", String.valueOf(((EditText) app.find("nap_tien_amount")).getError()));

		app.step("type:nap_tien_amount=500000").step("tap:nap_tien_btn_tiep_tuc").step("wait:2000");
		app.step("type:nap_tien_ed_ma_xac_thuc_tklk3=" + StubServer.otpFor("bank account 0011000123456"))
				.step("tap:nap_tien_btn_thuc_hien_tklk");
		assertTrue(app.screen(), app.screen().contains("Nạp 500.000 đ vào ví thành công. Số dư: 5.500.000 đ."));
	}
}
