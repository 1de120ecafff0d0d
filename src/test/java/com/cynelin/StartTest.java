package com.cynelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import activity.base.BaseActivity;
import activity.transfer.inquiry.AccountInquiry;
import activity.widget.pvcombank.ruttien.RutTienVeTaiKhoanActivity;

import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.activity.home.financial1.FinancialServiceActivity2;
import com.cynelin.activity.home.home.HomeActivity;
import com.cynelin.activity.token.HomeTokenActivity;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import globals.DataFinal;

/**
 * The start opens the home grid, whose "Tỷ giá" and "Chứng khoán" rows run their
 * figures as coloured moving text, and whose wallet item opens the main menu; its
 * "Dịch vụ tài chính" item opens the financial services, whose rows open their screens; back
 * twice leaves the main menu logged out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void splashOpensHomeWhoseItemsOpenTheMainMenuAndTheFinancialServices() throws Exception {
		AppDriver app = new AppDriver().startApp();
		assertEquals(HomeActivity.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Ví điện tử"));

		// the live rows "Tỷ giá" and "Chứng khoán" run their figures, in a colour that reads on the white panel
		app.step("wait:2000").scrollAndClick("view_danh_muc_trai_thong_tin_tong_hop_lv", "Tỷ giá");
		JobPostTest.pick(app, "Tỷ giá");
		TextView rate = runningText(app, "USD");
		assertTrue(rate.getText().toString(), rate.getText().toString().contains("25.150"));
		assertNotEquals(Color.WHITE, rate.getCurrentTextColor());
		// "Chứng khoán" is a home tile, which picks its only group itself
		app.step("click:Chứng khoán");
		TextView stock = runningText(app, "VN-Index");
		assertTrue(stock.getText().toString(), stock.getText().toString().contains("1.265,4"));
		assertNotEquals(Color.WHITE, stock.getCurrentTextColor());
		// on the default short screen the name and figure, the rise icon and the change run in one row, each in full
		ViewGroup item = (ViewGroup) stock.getParent();
		View icon = item.findViewById(R.id.item_adapter_view_chay_chu_image);
		TextView change = (TextView) item.findViewById(R.id.item_adapter_view_chay_chu_tv_2);
		assertEquals("+3,2 (+0,25%)", change.getText().toString().trim());
		assertTrue(stock.getRight() + " " + icon.getLeft() + " " + icon.getRight() + " " + change.getLeft(),
				stock.getRight() <= icon.getLeft() && icon.getRight() <= change.getLeft());
		for (TextView t : new TextView[] {stock, change}) {
			assertTrue(t.getText() + " " + t.getWidth(), t.getWidth() >= t.getPaint().measureText(t.getText().toString()));
		}

		// the financial services from the home's category list: six rows, which open their screens
		app.scrollAndClick("view_danh_muc_trai_thong_tin_tong_hop_lv_ket_qua_search", "Dịch vụ tài chính");
		assertEquals(FinancialServiceActivity2.class, app.current().getClass());
		ListView rows = (ListView) app.find("listView");
		assertEquals(6, rows.getCount());
		assertTrue(app.screen(), rows.getChildCount() >= 5 && app.screen().contains("Reg change"));

		// a row with sub entries: its popup's entry asks for the log-in, then opens its form
		app.step("click:Withdraw");
		JobPostTest.pick(app, "Rut tien ve tai khoan");
		app.step("type:walletNo=0900000002").step("type:password=123456b").step("tap:btnLogin").step("wait:3000");
		assertEquals(RutTienVeTaiKhoanActivity.class, app.current().getClass());
		app.step("back").step("click:Reg change");
		JobPostTest.pick(app, "Token");
		assertEquals(HomeTokenActivity.class, app.current().getClass());
		app.step("back").step("click:Inquiry");
		assertEquals(AccountInquiry.class, app.current().getClass());
		app.step("back").step("back");
		assertEquals(HomeActivity.class, app.current().getClass());

		app.step("click:Ví điện tử").step("tap:btn_close_guide");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Wallet to wallet"));
		// in list mode, a tap on the list's header row outside its buttons leaves the menu as it is
		app.step("tap:giaodienchinh_action_bar_btn_more");
		JobPostTest.pick(app, "Đổi giao diện");
		app.step("item:giaodienchinh_list_chinh=0");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		// turned, the menu is made again from its saved state, and still changes its layout
		app.recreate().step("tap:giaodienchinh_action_bar_btn_more");
		JobPostTest.pick(app, "Đổi giao diện");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		// logged in by the withdrawal's log-in: back on the main page only warns; a second back while
		// the warning shows logs out and leaves the menu
		assertEquals("0900000002", DataFinal.accountInfor.id);
		app.step("back");
		assertEquals(GiaoDienChinh.class, app.current().getClass());
		assertEquals(app.current().getString(R.string.thong_bao_exit), ShadowToast.getTextOfLatestToast());
		app.step("back");
		assertEquals(HomeActivity.class, app.current().getClass());
		assertNull(DataFinal.accountInfor);

		// a code text relayed by another app on the phone leaves the code dialog as it is; the app's own fills it
		BaseActivity home = (BaseActivity) app.current();
		home.showConfirmOTP(null);
		Intent sms = new Intent("SMS_RECEIVER_TAG").putExtra("SMS_RECEIVER_TAG", "123456 la ma xac thuc");
		app.otherApp().sendBroadcast(sms);
		app.settle(300);
		assertEquals("", home.dlg.password.getText().toString());
		LocalBroadcastManager.getInstance(home).sendBroadcast(sms);
		app.settle(300);
		assertEquals("123456 la ma xac thuc", home.dlg.password.getText().toString());
	}

	/** Returns the home's running text that starts with name, after its group is picked. */
	static TextView runningText(AppDriver app, String name) throws Exception {
		app.settle(3000);
		TextView found = startingWith(app.root(), name + " ");
		assertNotNull(app.screen(), found);
		return found;
	}

	private static TextView startingWith(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().startsWith(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = startingWith(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
