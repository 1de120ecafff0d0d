package activity.transfer.naptien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Tops the wallet up from a domestic bank card through the card gateway: the card must be
 * the chosen bank's, the bank texts a code, a wrong code is refused, the right one credits the
 * wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpFromCardTest {

	@Test
	public void domesticCardTopsUpTheWallet() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=13");
		assertEquals(GiaoDienNapTienTuTheNganHang.class, app.current().getClass());
		// the list of linked accounts opens with the screen; this wallet has none: close it
		app.step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_back");

		// the domestic card tab, Techcombank (the spinner's first row is its hint)
		app.step("tap:button1");
		((Spinner) app.find("nap_tien_spin_bank")).setSelection(4);
		app.settle(500);
		assertEquals("0900000001", ((EditText) app.find("nap_tien_ed_vi_nhan")).getText().toString());
		app.step("type:nap_tien_amount=300000").step("type:nap_tien_ed_comment=Nap vi");
		app.step("type:nap_tien_so_the=9704180000000001").step("type:nap_tien_ten_chu_the=NGUYEN VAN AN")
				.step("type:nap_tien_ed_thang_mo=01").step("type:nap_tien_ed_nam_mo=08").step("tap:nap_tien_btn_tiep_tuc");
		assertEquals("Số thẻ này không do ngân hàng Techcombank phát hành",
				String.valueOf(((EditText) app.find("nap_tien_so_the")).getError()));

		// the bank texts a code; a wrong one is refused and nothing is credited
		app.step("type:nap_tien_so_the=9704070000000001").step("tap:nap_tien_btn_tiep_tuc").step("wait:2000");
		String code = StubServer.otpFor("card 0001");
		String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
		app.step("type:ed_ma_xac_thuc=" + wrong).step("tap:btn_send_xac_nhan").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng hoặc đã hết hạn."));
		assertEquals(5000000, AppDriver.balance("0900000001"), 0.5);

		// again, with the code the bank sends now
		app.step("back").step("tap:nap_tien_btn_tiep_tuc").step("wait:2000");
		app.step("type:ed_ma_xac_thuc=" + StubServer.otpFor("card 0001")).step("tap:btn_send_xac_nhan").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Thanh toán 300.000 đ thành công."));
		assertEquals(5000000 + 300000, AppDriver.balance("0900000001"), 0.5);
	}
}
