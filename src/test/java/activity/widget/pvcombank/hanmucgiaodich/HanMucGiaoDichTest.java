package activity.widget.pvcombank.hanmucgiaodich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The limits item shows the wallet's limits and changes them with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class HanMucGiaoDichTest {

	private static String text(AppDriver app, String id) {
		return ((EditText) app.find(id)).getText().toString();
	}

	@Test
	public void showsAndChangesTheLimitsWithAnSmsCode() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=30");
		assertEquals(GiaoDienHanMucGiaoDich.class, app.current().getClass());
		assertEquals("50.000.000", text(app, "han_muc_ed_lan_vi"));

		// over the card cap: the field's own message, nothing sent
		app.step("type:han_muc_ed_lan_the=60.000.000").step("tap:han_muc_btn_sms");
		assertEquals("Hạn mức tối đa chuyển tiền đến số thẻ là 50 triệu đồng mỗi giao dịch.",
				String.valueOf(((EditText) app.find("han_muc_ed_lan_the")).getError()));
		// a cleared limit field is refused without a crash, and nothing is sent
		app.step("type:han_muc_ed_lan_vi=").step("tap:han_muc_btn_sms");
		assertEquals(GiaoDienHanMucGiaoDich.class, app.current().getClass());

		app.step("type:han_muc_ed_lan_the=20.000.000").step("type:han_muc_ed_lan_vi=30.000.000")
				.step("tap:han_muc_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:han_muc_ed_active_code=000000").step("tap:han_muc_btn_active");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng hoặc đã hết hạn."));
		app.step("back");

		app.step("type:han_muc_ed_active_code=" + StubServer.otpFor("0900000002")).step("tap:han_muc_btn_active");
		assertTrue(app.screen(), app.screen().contains("Thay đổi hạn mức thành công"));

		app.step("tap:mess").step("item:grid_list_chinh=30");
		assertEquals("30.000.000", text(app, "han_muc_ed_lan_vi"));
		assertEquals("20.000.000", text(app, "han_muc_ed_lan_the"));
	}
}
