package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card QR code screen takes a card code and opens the product it names. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

	@Test
	public void cardCodeOpensItsProduct() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=18");
		assertEquals(QRCodeActivity.class, app.current().getClass());

		app.step("tap:qr_code_btn_tiep_tuc");
		assertEquals("Vui lòng nhập hoặc quét mã thẻ.", String.valueOf(((EditText) app.find("qr_code_ed_ma_the")).getError()));

		app.step("type:qr_code_ed_ma_the=SP0001").step("tap:qr_code_btn_tiep_tuc").step("wait:2000");
		assertEquals(GiaodienMuaTheCao.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Thẻ thành viên Cà phê Bình An"));
	}
}
