package activity.transfer;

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
import server.StubServer;

/** Cash brought to the receiver's door (GiaoDienChuyenTienTanNha), from the main menu, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ChuyenTienTanNhaTest {

	private static String error(AppDriver app, String id) {
		return String.valueOf(((EditText) app.find(id)).getError());
	}

	@Test
	public void cashToTheDoorChecksItsInputThenTakesTheAmount() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=6");
		assertEquals(GiaoDienChuyenTienTanNha.class, app.current().getClass());

		// nothing typed: the screen's own messages, and the province asked for
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập họ tên người nhận tiền.", error(app, "chuyen_tien_den_nha_ed_ho_ten"));
		assertEquals("Vui lòng nhập số tiền.", error(app, "chuyen_tien_den_nha_ed_so_tien"));
		assertEquals("Vui lòng nhập số điện thoại người nhận tiền.", error(app, "chuyen_tien_den_nha_ed_sdt"));
		assertEquals("Vui lòng nhập địa chỉ nhà người nhận tiền.", error(app, "chuyen_tien_den_nha_ed_dia_chi"));
		assertEquals("Vui lòng chọn Tỉnh/Thành phố nơi nhận tiền", ShadowToast.getTextOfLatestToast());
		// a card payment asks for the province as well
		app.step("tap:tv_tab2").step("spin:spn_chon_loai_the=5").step("type:chuyen_tien_den_nha_ed_so_tien=200000");
		ShadowToast.reset();
		app.step("tap:btn_tiep_tuc");
		assertEquals("Vui lòng chọn Tỉnh/Thành phố nơi nhận tiền", ShadowToast.getTextOfLatestToast());
		app.step("tap:tv_tab1");

		// province, district and ward from the asset's lists; a short phone and too small an amount
		((Spinner) app.find("chuyen_tien_den_nha_spin_tinh")).setSelection(1);
		app.step("wait:500");
		((Spinner) app.find("chuyen_tien_den_nha_spin_quan")).setSelection(1);
		app.step("wait:500");
		((Spinner) app.find("chuyen_tien_den_nha_spin_phuong")).setSelection(1);
		app.step("type:chuyen_tien_den_nha_ed_ho_ten=Tran Van Nam").step("type:chuyen_tien_den_nha_ed_cmnd=012345678")
				.step("type:chuyen_tien_den_nha_ed_sdt=09123").step("type:chuyen_tien_den_nha_ed_dia_chi=12 Kim Ma")
				.step("type:chuyen_tien_den_nha_ed_so_tien=30000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Nhập sai số điện thoại.", error(app, "chuyen_tien_den_nha_ed_sdt"));
		assertEquals("Số tiền chuyển đi phải lớn hơn 50.000 VNĐ.", error(app, "chuyen_tien_den_nha_ed_so_tien"));

		app.step("type:chuyen_tien_den_nha_ed_sdt=0912345678").step("type:chuyen_tien_den_nha_ed_so_tien=200000");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Giao dịch thành công"));
		assertEquals(5000000 - 200000, AppDriver.balance("0900000001"), 0.5);
	}
}
