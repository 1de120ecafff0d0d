package activity.transfer.thanhtoan.vexe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bus tickets; the trips between two provinces on a day come from the server. */
@RunWith(RobolectricTestRunner.class)
public class VeXeTest {

	@Test
	public void findsTheTripsBetweenTwoProvinces() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Ví điện tử").step("tap:btn_close_guide").step("item:grid_list_chinh=27");
		assertEquals(GiaoDienThanhToanVeXe.class, app.current().getClass());

		app.step("tap:thanh_toan_btn_timvexe");
		assertEquals("Vui lòng chọn đầy đủ nơi đi và nơi đến", ShadowToast.getTextOfLatestToast());

		((Spinner) app.find("spin_chon_tinh_di")).setSelection(1);
		((Spinner) app.find("spin_chon_tinh_den")).setSelection(2);
		app.step("type:edt_chon_ngay_di=20-06-2030").step("tap:thanh_toan_btn_timvexe").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Hoàng Long"));
	}
}
