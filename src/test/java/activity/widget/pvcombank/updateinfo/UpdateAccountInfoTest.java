package activity.widget.pvcombank.updateinfo;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import globals.DataFinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The update-info item changes the wallet's name and address on the server with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAccountInfoTest {

	/** A field of the stand-in's wallet, read as the server now holds it. */
	private static Object walletField(String id, String field) throws Exception {
		Class<?> store = Class.forName("server.Store");
		java.lang.reflect.Method wallet = store.getDeclaredMethod("wallet", String.class);
		wallet.setAccessible(true);
		Object w = wallet.invoke(null, id);
		java.lang.reflect.Field f = w.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(w);
	}

	@Test
	public void changesTheNameWithAnSmsCodeAndRefusesAnEmptyName() throws Exception {
		// a phone of density 2: the photo boxes are the screen's width less 16dp, 32 px
		RuntimeEnvironment.setQualifiers("xhdpi");
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=32");
		assertEquals(PVCOMBANKUpdateAccountInfoActivity.class, app.current().getClass());
		int width = app.current().getResources().getDisplayMetrics().widthPixels;
		assertEquals(640, width);
		assertEquals(width - 32, app.find("imageViewID_Avatar").getLayoutParams().height);
		assertEquals("Trần Thị Bình", ((EditText) app.find("fullname")).getText().toString());

		app.step("type:fullname=  ").step("tap:update_account_btn_sms");
		assertEquals("Vui lòng nhập đầy đủ họ tên trên CMND của bạn.", String.valueOf(((EditText) app.find("fullname")).getError()));

		app.step("type:fullname=Trần Thị Bình An").step("type:address=3 Hàng Bài, Hà Nội")
				.step("tap:update_account_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:update_account_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:update_account_btn_active").step("wait:1500");
		assertEquals("Trần Thị Bình An", walletField("0900000002", "name"));
		assertEquals("3 Hàng Bài, Hà Nội", walletField("0900000002", "home"));
		assertEquals("Trần Thị Bình An", DataFinal.accountInfor.acc_name);
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		// an account with no stored ID card, signature or avatar link (null, as a server leaves
		// them out) saves a change too
		DataFinal.accountInfor.linkFrontIdCard = DataFinal.accountInfor.linkBackIdCard = null;
		DataFinal.accountInfor.linkSignature = DataFinal.accountInfor.avatar = null;
		app.step("item:grid_list_chinh=32").step("type:address=5 Láng Hạ, Hà Nội")
				.step("tap:update_account_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("otp:update_account_ed_active_code=0900000002").step("tap:update_account_btn_active").step("wait:1500");
		assertEquals("5 Láng Hạ, Hà Nội", walletField("0900000002", "home"));
		assertEquals(GiaoDienChinh.class, app.current().getClass());
	}
}
