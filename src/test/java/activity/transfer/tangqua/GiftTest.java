package activity.transfer.tangqua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import globals.DataFinal;
import server.StubServer;

/**
 * A gift from the main menu. The template picker opens first; an empty receiver, an
 * amount over the balance and an empty greeting are refused on the form, the SMS code sends the gift and the balance
 * drops by the amount.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	@Test
	public void giftIsCheckedAndSentWithTheSmsCode() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=8");
		assertEquals(GiaoDienTangQua.class, app.current().getClass());
		DialogDanhSachAnhQuaTang picker = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof DialogDanhSachAnhQuaTang && d.isShowing()) {
				picker = (DialogDanhSachAnhQuaTang) d;
			}
		}
		ListView list = (ListView) picker.findViewById(com.cynelin.R.id.dialog_tang_qua_listview);
		assertTrue(list.getCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		picker.dismiss();
		app.settle(500);
		double before = DataFinal.accountInfor.amount;

		app.step("type:tang_qua_tv_name_alias=").step("type:tang_qua_amount=9000000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập người nhận.", String.valueOf(((EditText) app.find("tang_qua_tv_name_alias")).getError()));
		assertEquals("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.", String.valueOf(((EditText) app.find("tang_qua_amount")).getError()));
		assertEquals("Vui lòng nhập nội dung chúc mừng.", String.valueOf(((EditText) app.find("tang_qua_ed_comment")).getError()));

		app.step("type:tang_qua_tv_name_alias=0900000002").step("type:tang_qua_amount=200000")
				.step("type:tang_qua_ed_comment=Chúc mừng sinh nhật bạn").step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("0900000001"));
		app.step("click:Ok");
		String code = StubServer.otpFor("0900000001");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + code).step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("cho ví 0900000002 thành công"));
		assertEquals(before - 200000, DataFinal.accountInfor.amount, 0.5);
	}
}
