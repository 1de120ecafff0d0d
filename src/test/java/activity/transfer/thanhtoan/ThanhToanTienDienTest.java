package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logged-in wallet looks up an electricity bill; the answer comes back as a push. */
@RunWith(RobolectricTestRunner.class)
public class ThanhToanTienDienTest {

	@Test
	public void looksUpABillAndShowsItWhenThePushArrives() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=21");
		assertEquals(GiaoDienThanhToanTienDien.class, app.current().getClass());
		app.step("type:thanh_toan_dien_ed_phone=PE0100000001").step("tap:thanh_toan_dien_btn_tra_cuu");
		assertNotNull("no push queued", GcmHost.deliver("0900000001"));
		app.settle(3000);
		String bill = ((TextView) app.find("thanh_toan_dien_tv_chi_tiet")).getText().toString();
		assertTrue(bill, bill.contains("Nguyễn Văn An") && bill.contains("350.000"));
	}
}
