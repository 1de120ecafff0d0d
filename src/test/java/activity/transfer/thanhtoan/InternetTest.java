package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import globals.DataFinal;
import server.StubServer;

/** A logged-in wallet looks up its internet bill (answer by push) and pays it with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {

	/** The customer code typed: a bill of the stand-in's data. */
	static final String CODE = "HNI00001";

	@Test
	public void looksUpAndPaysAnInternetBill() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=20");
		assertEquals(GiaoDienThanhToanInternet.class, app.current().getClass());

		// a bill push relayed by another app on the phone shows nothing
		app.otherApp().sendBroadcast(new Intent("PUSH_CYNELIN_TAG")
				.putExtra("PUSH_CYNELIN_TAG", "{\"aps\":{\"idShow\":\"\",\"alertContent\":\"Hóa đơn khác\"}}"));
		app.settle(300);
		assertNull(AppDriver.findText(app.root(), "Hóa đơn khác"));

		// empty and too short customer codes: the code's own messages
		EditText code = (EditText) app.find("thanh_toan_edt_ma_khach_hang");
		app.step("tap:thanh_toan_btn_tra_cuu");
		assertEquals("Vui lòng nhập mã khách hàng.", String.valueOf(code.getError()));
		app.step("type:thanh_toan_edt_ma_khach_hang=HNI01").step("tap:thanh_toan_btn_tra_cuu");
		assertEquals("Mã khách hàng phải chứa 8 kí tự gồm cả số và chữ.", String.valueOf(code.getError()));

		app.step("type:thanh_toan_edt_ma_khach_hang=" + CODE).step("tap:thanh_toan_btn_tra_cuu");
		assertNotNull("no push queued", GcmHost.deliver("0900000001"));
		app.settle(3000);
		app.step("tap:thanh_toan_dien_btn_thanh_toan1");
		assertEquals("VNPT - Hà Nội", ((EditText) app.find("thanh_toan_internet_tv_nha_cung_cap")).getText().toString());
		String amount = ((EditText) app.find("amount")).getText().toString();
		assertEquals("220.000", amount);

		double before = DataFinal.accountInfor.amount;
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Thanh toán hóa đơn internet " + CODE + " thành công."));
		assertEquals(before - AppDriver.money(amount, ""), DataFinal.accountInfor.amount, 0);
	}
}
