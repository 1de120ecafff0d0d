package activity.widget.pvcombank.ruttien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Job 41: the withdrawal item sends money from the wallet to its saved withdrawal bank account. */
@RunWith(RobolectricTestRunner.class)
public class RutTienTest {

	private static String error(AppDriver app) {
		return String.valueOf(((EditText) app.find("rut_tien_amount")).getError());
	}

	@Test
	public void withdrawsToTheSavedBankAccountWithAnSmsCode() throws Exception {
		// the account-info item (job 42) saves the withdrawal account: BIDV 12010000123456
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=32").step("tap:edit_vi_ed_bank_name").step("click:Ngân hàng Đầu tư và Phát triển");
		app.step("type:edit_vi_ed_bank_so_tk=12010000123456").step("tap:update_account_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:update_account_ed_active_code=" + StubServer.otpFor("0900000002")).step("tap:update_account_btn_active").step("wait:1500");

		app.step("item:grid_list_chinh=31");
		assertEquals(GiaoDienRutTien.class, app.current().getClass());
		assertEquals("Số dư: 2.000.000 đ", ((TextView) app.find("rut_tien_tv_so_du")).getText().toString());
		assertEquals("Ngân hàng Đầu tư và Phát triển", ((TextView) app.find("rut_tien_tv_name_alias")).getText().toString());

		app.step("type:rut_tien_amount=5.000").step("tap:rut_tien_btn_sms");
		assertEquals("Số tiền chuyển tối thiểu là 10.000 đ", error(app));
		app.step("type:rut_tien_amount=2.000.000").step("tap:rut_tien_btn_sms");
		assertEquals("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.", error(app));

		app.step("type:rut_tien_amount=500.000").step("tap:rut_tien_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:rut_tien_ed_active_code=" + StubServer.otpFor("0900000002")).step("tap:rut_tien_btn_active").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Chuyển tiền thành công."));
		// the 500.000 đ withdrawn leaves the wallet; the stand-in takes no fee
		assertEquals(2000000 - 500000, AppDriver.balance("0900000002"), 0);
	}
}
