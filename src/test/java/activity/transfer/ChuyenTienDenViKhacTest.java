package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import activity.transfer.todiffirentwallet.GiaoDienChuyenTienDenViKhac;
import server.StubServer;

/** Money to another e-wallet (GiaoDienChuyenTienDenViKhac), from the main menu, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ChuyenTienDenViKhacTest {

	@Test
	public void otherWalletTopUpChecksItsInputThenTakesTheAmount() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=5");
		assertEquals(GiaoDienChuyenTienDenViKhac.class, app.current().getClass());

		// nothing typed: the screen's own messages
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập số Ví", String.valueOf(((EditText) app.find("chuyen_vi_khac_ed_so_vi")).getError()));
		assertEquals("Vui lòng nhập số tiền cần chuyển",
				String.valueOf(((EditText) app.find("chuyen_vi_khac_ed_so_tien")).getError()));
		// under the minimum; a wallet the screen cannot pay yet (Payoo)
		app.step("type:chuyen_vi_khac_ed_so_vi=0987654321").step("type:chuyen_vi_khac_ed_so_tien=30000")
				.step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Số tiền chuyển đi phải lớn hơn 50.000 đ",
				String.valueOf(((EditText) app.find("chuyen_vi_khac_ed_so_tien")).getError()));
		((Spinner) app.find("chon_vi_spin_option")).setSelection(2);
		app.step("type:chuyen_vi_khac_ed_so_tien=100000").step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("Chưa thể chuyển tiền vào ví Payoo và Vimo"));
		app.step("back");

		// MoMo, a code by SMS: the stand-in takes the amount
		((Spinner) app.find("chon_vi_spin_option")).setSelection(0);
		app.step("type:comment=Nap vi").step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Nạp 100.000 đ vào tài khoản 0987654321 (nhà cung cấp 22) thành công"));
		assertEquals(5000000 - 100000, AppDriver.balance("0900000001"), 0.5);
	}
}
