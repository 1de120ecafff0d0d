package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Money to an ID card. The grid item opens TransferToIDCardActivity, which sends only with
 * a token of the phone; the side menu's item opens TransferToCMNDActivity, which sends with an SMS
 * code.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToCMNDTest {

	private static String text(Activity a, String name) {
		return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
	}

	private static String error(AppDriver app, String id) {
		return String.valueOf(((EditText) app.find(id)).getError());
	}

	@Test
	public void idCardTransferChecksItsInputThenMovesTheBalance() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");

		// the grid's screen takes no token while the phone's time is not automatic
		app.step("item:grid_list_chinh=3");
		assertEquals(TransferToIDCardActivity.class, app.current().getClass());
		app.step("tap:buttonViTokenmoi");
		assertTrue(app.screen(), app.screen().contains(text(app.current(), "timeZone_not_automatic")));
		app.step("back").step("back");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		// the side menu's "Chuyển tiền" row and its sub-menu's CMND item
		app.step("tap:giaodienchinh_action_bar_btn_menu").step("item:layout_user_list_danh_muc=0");
		JobPostTest.pick(app, text(app.current(), "financer_viewer_cmnd"));
		assertEquals(TransferToCMNDActivity.class, app.current().getClass());
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng chọn khu vực.", ShadowToast.getTextOfLatestToast());
		assertEquals("Vui lòng nhập tên CN/PGD rút tiền.", error(app, "chuyen_tien_cmnd_ed_branch_name"));
		assertEquals("Vui lòng nhập họ tên người nhận tiền.", error(app, "chuyen_tien_den_nha_ed_ho_ten"));
		assertEquals("Vui lòng nhập chứng minh thư người nhận tiền.", error(app, "chuyen_tien_den_nha_ed_cmnd"));
		assertEquals("Vui lòng nhập ngày cấp CMND.", error(app, "cmnd_ed_ngay_cap_cmnd"));
		// the card tab checks the same form before a card payment is sent
		app.step("tap:tv_tab2").step("spin:spn_chon_loai_the=5");
		ShadowToast.reset();
		app.step("tap:btn_tiep_tuc");
		assertEquals("Vui lòng chọn khu vực.", ShadowToast.getTextOfLatestToast());
		app.step("tap:tv_tab1");

		((Spinner) app.find("chuyen_tien_cmnd_spin_tinh_thanh")).setSelection(1);
		((Spinner) app.find("chuyen_tien_cmnd_spin_bank")).setSelection(1);
		app.step("type:chuyen_tien_cmnd_ed_branch_name=So giao dich")
				.step("type:chuyen_tien_cmnd_ed_branch_address=198 Tran Quang Khai")
				.step("type:chuyen_tien_den_nha_ed_ho_ten=Le Van Cuong").step("type:chuyen_tien_den_nha_ed_cmnd=012345678")
				.step("type:cmnd_ed_ngay_cap_cmnd=2010-02-01").step("type:cmnd_ed_noi_cap_cmnd=Ha Noi")
				.step("type:cmnd_ed_sdt_nguoi_nhan=0912345678").step("type:chuyen_tien_den_nha_ed_so_tien=300000")
				.step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Ngày cấp CMND sai định dạng, vui lòng nhập lại.", error(app, "cmnd_ed_ngay_cap_cmnd"));

		app.step("type:cmnd_ed_ngay_cap_cmnd=01/02/2010");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Chuyển 300.000 đ tới CMND 012345678 (Le Van Cuong) thành công"));
		assertEquals(5000000 - 300000, AppDriver.balance("0900000001"), 0.5);
	}
}
