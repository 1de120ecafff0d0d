package activity.widget.pvcombank.ruttien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Job 41: the withdrawal item sends money from the wallet to its saved withdrawal bank account. */
@RunWith(RobolectricTestRunner.class)
public class RutTienTest {

	private static Object serverStatic(String type, String field) throws Exception {
		java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	private static String error(AppDriver app) {
		return String.valueOf(((EditText) app.find("rut_tien_amount")).getError());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void withdrawsToTheSavedBankAccountWithAnSmsCode() throws Exception {
		// the withdrawal account the info screen (job 42) saves for the wallet: BIDV 12010000123456
		JsonObject account = new JsonObject();
		account.addProperty("id", "RT1");
		account.addProperty("type", 4);
		account.addProperty("phoneOwner", "0900000002");
		account.addProperty("BankNumber", "12010000123456");
		account.addProperty("AccOwnerName", "TRAN THI BINH");
		account.addProperty("bankId", 2);
		account.addProperty("bankCode", 202);
		account.addProperty("bankName", "Ngân hàng Đầu tư và Phát triển");
		((java.util.Map<String, JsonObject>) serverStatic("server.AccountApi", "withdrawAccounts")).put("0900000002", account);

		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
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
		assertTrue("balance " + AppDriver.balance("0900000002"), AppDriver.balance("0900000002") <= 1500000);
	}
}
