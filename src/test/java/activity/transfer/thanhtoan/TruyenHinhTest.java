package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import globals.DataFinal;
import server.StubServer;

/** A logged-in wallet looks up its cable TV bill (answer by push) and pays it with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class TruyenHinhTest {

	@Test
	public void looksUpAndPaysATvBill() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=19");
		assertEquals(GiaoDienThanhToanCuocTruyenHinh.class, app.current().getClass());

		// no provider, then no subscriber code: the code's own messages
		app.step("tap:thanh_toan_btn_tra_cuu");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn nhà mạng."));
		app.step("back");
		((Spinner) app.find("chon_mang_spin_option")).setSelection(2);
		app.step("tap:thanh_toan_btn_tra_cuu");
		assertEquals("Vui lòng nhập mã khách hàng.", String.valueOf(((EditText) app.find("thanh_toan_edt_ma_khach_hang")).getError()));

		app.step("type:thanh_toan_edt_ma_khach_hang=KPLUS00001").step("tap:thanh_toan_btn_tra_cuu");
		assertNotNull("no push queued", GcmHost.deliver("0900000001"));
		app.settle(3000);
		app.step("tap:thanh_toan_dien_btn_thanh_toan1");
		String amount = ((EditText) app.find("amount")).getText().toString();
		assertEquals("175.000", amount);

		double before = DataFinal.accountInfor.amount;
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000001"));
		app.step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		String answer = ((TextView) app.find("mess")).getText().toString();
		assertTrue(answer, answer.startsWith("Thanh toán hóa đơn truyền hình KPLUS00001 thành công."));
		assertEquals(before - AppDriver.money(amount, ""), DataFinal.accountInfor.amount, 0);
	}
}
