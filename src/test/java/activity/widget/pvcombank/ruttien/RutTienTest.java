package activity.widget.pvcombank.ruttien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.AppDriver;
import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The withdrawal item sends money from the wallet to its saved withdrawal bank account, or to the
 * linked account picked from its list; the financial services' forms save a withdrawal account and
 * card, which their Withdraw rows send to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class RutTienTest {

	private static String error(AppDriver app) {
		return String.valueOf(((EditText) app.find("rut_tien_amount")).getError());
	}

	@Test
	public void withdrawsToTheSavedBankAccountAndCard() throws Exception {
		// the account-info item saves the withdrawal account: BIDV 12010000123456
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

		// the financial services' forms (the SMS option shows on this 640dp-high screen): from the
		// start, a withdrawal account and card saved with the texted code, then the Withdraw rows
		// send to them, confirmed by the soft token's code
		while (!(app.current() instanceof GiaoDienChinh)) {
			app.step("back");
		}
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AUTO_TIME, 1);
		// back from the token to the main menu, whose second back logs out to the home grid
		app.softToken("0900000002").step("back").step("back").step("back").step("back");
		assertEquals(HomeActivity.class, app.current().getClass());
		app.scrollAndClick("view_danh_muc_trai_thong_tin_tong_hop_lv_ket_qua_search", "Dịch vụ tài chính");
		popupEntry(app, "Reg change", "Tai khoan rut tien");
		app.step("type:walletNo=0900000002").step("type:password=123456b").step("tap:btnLogin").step("wait:3000");
		app.step("tap:province").step("click:Hà Nội").step("tap:bank").step("click:Ngân hàng Đầu tư và Phát triển");
		app.step("tap:branch").step("click:Chi nhánh Hà Thành").step("type:bankAccount=12010000123456").step("type:comment=Tài khoản lương");
		app.step("tap:dang_ki_tai_khoan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		refusesAWrongCode(app, "dang_ki_tai_khoan");
		app.step("otp:dang_ki_tai_khoan_ed_active_code=0900000002").step("tap:dang_ki_tai_khoan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Lưu thành công"));
		// the saved account keeps the province, branch and comment picked on the form
		java.lang.reflect.Field saved = Class.forName("server.TransferApi").getDeclaredField("saved");
		saved.setAccessible(true);
		String entry = ((java.util.Map<?, ?>) saved.get(null)).values().iterator().next().toString();
		assertTrue(entry, entry.contains("\"provinceName\":\"Hà Nội\"") && entry.contains("\"branchName\":\"Chi nhánh Hà Thành\"")
				&& entry.contains("\"desc\":\"Tài khoản lương\""));
		app.step("back");
		popupEntry(app, "Reg change", "The nhan tien");
		app.step("tap:bank").step("click:Ngân hàng Đầu tư và Phát triển").step("tap:loaithe").step("click:Thẻ ghi nợ nội địa");
		app.step("type:soThe=9704180012345678").step("tap:dang_ki_the_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		refusesAWrongCode(app, "dang_ki_the");
		app.step("otp:dang_ki_the_ed_active_code=0900000002").step("tap:dang_ki_the_btn_active");
		assertTrue(app.screen(), app.screen().contains("Lưu thành công"));
		app.step("back");

		popupEntry(app, "Withdraw", "Rut tien ve tai khoan");
		app.step("type:amount=200.000").step("type:token=135790").step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Chuyển 200.000 đ tới tài khoản 12010000123456 (TRAN THI BINH, BIDV) thành công."));
		assertEquals(1500000 - 200000, AppDriver.balance("0900000002"), 0);
		app.step("back");
		popupEntry(app, "Withdraw", "Rut tien ve the");
		app.step("type:token=135790").step("tap:buttonViTokenmoi");
		assertEquals("Vui lòng nhập số tiền.", String.valueOf(((EditText) app.find("amount")).getError()));
		app.step("type:amount=100.000").step("type:token=135790").step("tap:buttonViTokenmoi").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Chuyển 100.000 đ tới thẻ 9704180012345678 (Trần Thị Bình) thành công."));
		assertEquals(1300000 - 100000, AppDriver.balance("0900000002"), 0);

		// with a linked VCB account on the wallet, the withdrawal item's list picks it: the form
		// shows it and the money goes to it, not to the saved BIDV account
		java.lang.reflect.Field linked = Class.forName("server.TransferApi").getDeclaredField("linked");
		linked.setAccessible(true);
		@SuppressWarnings("unchecked")
		java.util.Map<String, com.google.gson.JsonObject> links = (java.util.Map<String, com.google.gson.JsonObject>) linked.get(null);
		links.put("LK_VCB", new com.google.gson.Gson().fromJson("{\"id\": \"LK_VCB\", \"idVi\": \"0900000002\", \"maNganHang\": \"VCB\","
				+ " \"tenChuTaiKhoan\": \"NGUYEN VAN AN\", \"soTaiKhoan\": \"0011000123456\", \"tkMacDinh\": 0}", com.google.gson.JsonObject.class));
		while (!(app.current() instanceof HomeActivity)) {
			app.step("back");
		}
		// the financial services' log-in above keeps the wallet logged in on the main menu
		app.step("click:Ví điện tử").step("item:grid_list_chinh=31");
		app.step("tap:ln_so_tay_lktk").step("tap:item_tai_khoan_thuong_dung_iv_edit");
		assertEquals("0011000123456", ((TextView) app.find("rut_tien_ed_bankAccount")).getText().toString());
		app.step("type:rut_tien_amount=100.000").step("tap:rut_tien_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("otp:rut_tien_ed_active_code=0900000002").step("tap:rut_tien_btn_active").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Chuyển tiền thành công."));
		java.lang.reflect.Field txns = Class.forName("server.Store").getDeclaredField("txns");
		txns.setAccessible(true);
		java.util.List<?> all = (java.util.List<?>) txns.get(null);
		java.lang.reflect.Field other = all.get(all.size() - 1).getClass().getDeclaredField("other");
		other.setAccessible(true);
		assertEquals("0011000123456", other.get(all.get(all.size() - 1)));
		assertEquals(1200000 - 100000, AppDriver.balance("0900000002"), 0);
	}

	/** The form saves with a texted code one digit off: the stand-in refuses it, the form shows its message and nothing is saved. */
	private static void refusesAWrongCode(AppDriver app, String form) throws Exception {
		java.lang.reflect.Field saved = Class.forName("server.TransferApi").getDeclaredField("saved");
		saved.setAccessible(true);
		String before = String.valueOf(saved.get(null)), code = StubServer.otpFor("0900000002");
		app.step("type:" + form + "_ed_active_code=" + (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
		app.step("tap:" + form + "_btn_active");
		assertTrue(app.screen(), app.screen().contains("\"Mã xác thực không đúng hoặc đã hết hạn.\""));
		assertEquals(before, String.valueOf(saved.get(null)));
		app.step("tap:mess");
	}

	/** Taps a row of the financial services, then the entry of its sub list that shows text. */
	private static void popupEntry(AppDriver app, String row, String text) throws Exception {
		app.step("click:" + row);
		JobPostTest.pick(app, text);
	}
}
