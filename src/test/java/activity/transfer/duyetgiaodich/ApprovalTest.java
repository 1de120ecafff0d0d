package activity.transfer.duyetgiaodich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cynelin.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * A business staff's wallet transfer waits for approval; the approvals screen lists it,
 * its detail screen approves it with an SMS code (a wrong code is refused) and the money moves;
 * approving the waiting batch pays each of its transfers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

	@Test
	public void staffTransferWaitsThenIsApproved() throws Exception {
		// the business tab of the log-in screen: company code, staff phone, password
		AppDriver app = new AppDriver().startApp();
		app.step("click:Ví điện tử").step("tap:btn_close_guide").step("tap:giaodienchinh_action_bar_btn_menu");
		ListView menu = (ListView) app.find("layout_user_list_danh_muc");
		app.step("item:layout_user_list_danh_muc=" + (menu.getCount() - 1)).step("tap:login_commerce_btn_doanh_nhan");
		app.step("type:doanh_nghiep_ed_ma_so=VIETDUC").step("type:doanh_nghiep_ed_so_phone=0900000002")
				.step("type:doanh_nghiep_ed_pass=123456d").step("tap:doanh_nghiep_btnLogin").step("wait:4000");

		// the staff's transfer from the company wallet is held, nothing moves yet
		app.step("item:grid_list_chinh=0");
		app.step("type:account=0900000003").step("type:amount=200000").step("type:comment=Tam ung");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("chuyển 200.000 đ tới ví 0900000003, chờ duyệt."));
		assertEquals(20000000, AppDriver.balance("0900000010"), 0.5);
		app.step("back").step("back");

		// the approvals screen lists it; its row opens the detail
		app.step("item:grid_list_chinh=12").step("wait:2000");
		assertEquals(GiaoDienDuyetGiaoDich.class, app.current().getClass());
		String row = app.screen();
		assertTrue(row, row.contains("\"Chuyển tiền đến Ví\"") && row.contains("\"200.000 đ\"")
				&& row.contains("\"Chờ duyệt\"") && row.contains("\"Trần Thị Bình\""));
		ListView list = ((PullToRefreshListView) app.find("duyet_giao_dich_listview")).getRefreshableView();
		int rows = list.getAdapter().getCount();
		// below it, the stand-in's waiting batch opens the batch screen with its transfers and total
		app.step("item:duyet_giao_dich_listview=2").step("wait:1000");
		assertEquals(GiaoDienDuyetTheoLo.class, app.current().getClass());
		String lo = app.screen();
		assertTrue(lo, lo.contains("Người lập: Trần Thị Bình") && lo.contains("Số tiền: 100.000 đ") && lo.contains("Số tiền: 200.000 đ")
				&& lo.contains("Tổng tiền: 300.000 đ"));
		// its code step shows only while approving: the first back closes it, the second leaves the screen
		assertTrue(lo, !lo.contains("#thanh_toan_btn_sms"));
		app.step("tap:duyet_theo_lo_btn_duyet");
		assertTrue(app.screen(), app.screen().contains("#thanh_toan_btn_sms"));
		app.step("back").step("back");
		app.step("item:duyet_giao_dich_listview=1").step("wait:1000");
		assertEquals(GiaoDienChiTietDuyetGiaoDich.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Trạng thái: Chờ duyệt  Từ: 0900000002  Đến: 0900000003  Số tiền: 200.000 đ"));

		// approve with the code texted to the staff: a wrong code is refused, the right one moves the money
		app.step("tap:duyet_giao_dich_btn_ok").step("tap:thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		String code = StubServer.otpFor("0900000002");
		String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
		app.step("type:thanh_toan_ed_active_code=" + wrong).step("tap:thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Mã xác thực không đúng hoặc đã hết hạn."));
		assertEquals(20000000, AppDriver.balance("0900000010"), 0.5);
		app.step("back");
		app.step("type:thanh_toan_ed_active_code=" + code).step("tap:thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Duyệt giao dịch thành công"));
		assertEquals(20000000 - 200000, AppDriver.balance("0900000010"), 0.5);
		assertEquals(50000 + 200000, AppDriver.balance("0900000003"), 0.5);

		// back on the list, each transaction stands once, this one approved
		app.step("back").step("wait:2000");
		assertEquals(GiaoDienDuyetGiaoDich.class, app.current().getClass());
		list = ((PullToRefreshListView) app.find("duyet_giao_dich_listview")).getRefreshableView();
		assertEquals(rows, list.getAdapter().getCount());
		String after = app.screen();
		// the transfer is approved, only the batch still waits
		assertEquals(after, 1, after.split("\"Đã duyệt\"", -1).length - 1);
		assertEquals(after, 1, after.split("\"Chờ duyệt\"", -1).length - 1);

		// approving the batch with the texted code pays each of its transfers from the company wallet
		app.step("item:duyet_giao_dich_listview=2").step("wait:1000").step("tap:duyet_theo_lo_btn_duyet");
		app.step("tap:thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:thanh_toan_ed_active_code=" + StubServer.otpFor("0900000002")).step("tap:thanh_toan_btn_active");
		assertTrue(app.screen(), app.screen().contains("Duyệt giao dịch thành công"));
		assertEquals(20000000 - 200000 - 300000, AppDriver.balance("0900000010"), 0.5);
		assertEquals(5000000 + 100000, AppDriver.balance("0900000001"), 0.5);
		assertEquals(50000 + 200000 + 200000, AppDriver.balance("0900000003"), 0.5);
	}
}
