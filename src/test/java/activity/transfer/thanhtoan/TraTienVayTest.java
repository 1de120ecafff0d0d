package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loan repayment; a guest looks up a loan contract and sees what is owed. */
@RunWith(RobolectricTestRunner.class)
public class TraTienVayTest {

	@Test
	public void guestLooksUpALoan() throws Exception {
		globals.DataFinal.accountInfor = null; // a guest: no wallet logged in by an earlier test
		AppDriver app = new AppDriver().startApp();
		app.step("click:Ví điện tử").step("tap:btn_close_guide").step("item:grid_list_chinh=24");
		assertEquals(GiaoDienTraTienVay.class, app.current().getClass());

		app.step("tap:thanh_toan_btn_tra_cuu");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn nhà cung cấp."));
		app.step("back");
		((Spinner) app.find("chon_mang_spin_option")).setSelection(1);
		app.step("tap:thanh_toan_btn_tra_cuu");
		assertEquals("Vui lòng nhập mã hợp đồng.", String.valueOf(((EditText) app.find("thanh_toan_edt_ma_khach_hang")).getError()));
		app.step("type:thanh_toan_edt_ma_khach_hang=HDV000001").step("tap:thanh_toan_btn_tra_cuu");
		assertEquals("Vui lòng nhập số CMND.", String.valueOf(((EditText) app.find("thanh_toan_edt_cmtnd")).getError()));

		app.step("type:thanh_toan_edt_cmtnd=012345678901").step("tap:thanh_toan_btn_tra_cuu").step("wait:5000");
		assertTrue(app.screen(), app.screen().contains("3.000.000"));
	}
}
