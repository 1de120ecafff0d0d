package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import activity.payment.PaymentWaterActivity;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import globals.DataFinal;
import server.StubServer;

/** A logged-in wallet looks up its water bill (answer by push) and pays it with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWaterTest {

	@Test
	public void looksUpAndPaysAWaterBill() throws Exception {
		// logged out, the lookup's status is polled and the bill it finds is shown
		AppDriver app = new AppDriver().startApp();
		app.step("click:Ví điện tử").step("tap:btn_close_guide").step("item:grid_list_chinh=22");
		assertEquals(PaymentWaterActivity.class, app.current().getClass());
		app.step("type:thanh_toan_dien_ed_phone=NUOC000001").step("tap:thanh_toan_dien_btn_tra_cuu").step("wait:3000");
		String found = ((TextView) app.find("thanh_toan_dien_tv_chi_tiet")).getText().toString();
		assertTrue(found, found.contains("Nguyễn Văn An"));
		app.step("back");

		app.logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=22");
		assertEquals(PaymentWaterActivity.class, app.current().getClass());

		app.step("tap:thanh_toan_dien_btn_tra_cuu");
		assertEquals("Vui lòng nhập mã khách hàng.", String.valueOf(((EditText) app.find("thanh_toan_dien_ed_phone")).getError()));

		app.step("type:thanh_toan_dien_ed_phone=NUOC000001").step("tap:thanh_toan_dien_btn_tra_cuu");
		assertNotNull("no push queued", GcmHost.deliver("0900000001"));
		app.settle(3000);
		String bill = ((TextView) app.find("thanh_toan_dien_tv_chi_tiet")).getText().toString();
		assertTrue(bill, bill.contains("Nguyễn Văn An") && bill.contains("120.000"));

		double before = DataFinal.accountInfor.amount;
		app.step("tap:thanh_toan_dien_btn_thanh_toan");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Thanh toán hóa đơn tiền nước NUOC000001 thành công."));
		assertEquals(before - AppDriver.money(bill, "Tổng số tiền:"), DataFinal.accountInfor.amount, 0);
	}
}
