package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity.transfer.inquiry.AccountInquiry;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cynelin.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The statement opens from the main menu with the logged-in wallet's balance and its transactions from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest {

	@Test
	public void statementShowsTheWalletItsBalanceAndItsTransactions() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=11");
		assertEquals(AccountInquiry.class, app.current().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("TK: 0900000002"));
		assertTrue(screen, screen.contains("Số dư: 2.000.000 đ"));
		// the list has the free height between the search row and the filter buttons, which read words
		assertTrue(screen, app.find("sao_ke_listview").getHeight() > 0 && screen.contains("Button #button1 \"Sao kê\""));
		// the wallet's past transactions (stubs/server/data.json) are its rows, newest first, as the row shows them
		assertTrue(screen, screen.contains("#amount \"300.000\"") && screen.contains("#receiver \"Thanh toán hóa đơn tiền điện tháng 11\""));
		assertTrue(screen, screen.contains("#view_display_date_time_search_date_from \"01/12/2024\""));
		// the older row comes into view as the list is scrolled
		ListView list = ((PullToRefreshListView) app.find("sao_ke_listview")).getRefreshableView();
		list.scrollListBy(list.getHeight());
		app.settle(500);
		screen = app.screen();
		assertTrue(screen, screen.contains("#amount \"500.000\"") && screen.contains("#receiver \"Nạp ví từ tài khoản liên kết\""));

		// a search from 02/12/2024 to 31/12/2024 starts over and shows only the later of the two
		int rows = list.getAdapter().getCount();
		pickDate(app, "view_display_date_time_search_date_from", 2024, 12, 2);
		pickDate(app, "view_display_date_time_search_date_to", 2024, 12, 31);
		app.step("tap:view_display_date_time_search_btn_search").step("wait:1500");
		screen = app.screen();
		assertEquals(screen, rows - 1, list.getAdapter().getCount());
		assertTrue(screen, screen.contains("#amount \"300.000\"") && !screen.contains("#amount \"500.000\""));
		// a range whose start is after its end gets the screen's own message
		pickDate(app, "view_display_date_time_search_date_from", 2025, 1, 5);
		app.step("tap:view_display_date_time_search_btn_search");
		assertTrue(app.screen(), app.screen().contains("Ngày bắt đầu phải nhỏ hơn hoặc bằng ngày kết thúc."));

		// a Wi-Fi-only tablet (no mobile network at all) on its Wi-Fi searches as well
		ShadowConnectivityManager cm = Shadows.shadowOf((ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		cm.setActiveNetworkInfo(wifi);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.step("back");
		pickDate(app, "view_display_date_time_search_date_from", 2024, 12, 2);
		app.step("tap:view_display_date_time_search_btn_search").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("#amount \"300.000\""));

		// the card tab of a wallet that topped up from no card lists no rows (not the statement's), and a search there has no
		// card to ask for and the screen stays
		app.step("tap:button3");
		assertFalse(app.screen(), app.screen().contains("#amount"));
		app.step("tap:view_display_date_time_search_btn_search");
		assertEquals(AccountInquiry.class, app.current().getClass());
		app.step("tap:button1");
		assertTrue(app.screen(), app.screen().contains("#amount \"300.000\""));

		Class<?> store = Class.forName("server.Store");
		Method wallet = store.getDeclaredMethod("wallet", String.class);
		Method record = store.getDeclaredMethod("record", wallet.getReturnType(), double.class, double.class, int.class, String.class, String.class);
		wallet.setAccessible(true);
		record.setAccessible(true);

		// with more of the wallet's transactions than a page since then, pulling the list's end after that search adds none outside it
		for (int i = 0; i < 25; i++) {
			record.invoke(null, wallet.invoke(null, "0900000002"), 10000, 0, 1, "0900000001", "Nhận tiền " + i);
		}
		rows = list.getAdapter().getCount();
		pull(app, (PullToRefreshListView) app.find("sao_ke_listview"));
		assertEquals(app.screen(), rows, list.getAdapter().getCount());
		assertTrue(app.screen(), app.screen().contains("#amount \"300.000\"") && !app.screen().contains("Nhận tiền"));

		// a statement that comes back by SMS (relayed to the screen as the app relays its texts) lists its rows
		LocalBroadcastManager.getInstance(app.current()).sendBroadcast(new Intent("SMS_RECEIVER_TAG").putExtra("SMS_RECEIVER_TAG",
				"vmb005 1 1950000\n0900000002 0900000001 50000 1733200000000 Chuyen tien"));
		app.settle(500);
		assertTrue(app.screen(), app.screen().contains("#amount \"50000\"") && app.screen().contains("#receiver \"Chuyen tien\""));

		// opened on its promotion tab (the main menu's extra 2), the wallet's one promotion is listed once
		record.invoke(null, wallet.invoke(null, "0900000002"), -50000, 0, 32, "0900000001", "Tặng khuyến mãi: Hoa|0");
		app.open(new Intent(app.current(), AccountInquiry.class).putExtra("tamnv_index_saoke", 2), 2000);
		list = ((PullToRefreshListView) app.find("sao_ke_listview")).getRefreshableView();
		assertEquals(app.screen(), 1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// a top-up from a bank card on 05/12/2024 is listed on the card tab, where pulling the list's end settles again
		Object topUp = record.invoke(null, wallet.invoke(null, "0900000002"), 100000, 0, 8, "the 9704000000000018", "Nạp ví từ thẻ ngân hàng|Vietcombank");
		setDay(topUp, 2024, 12, 5);
		app.step("tap:button3");
		assertTrue(app.screen(), app.screen().contains("#amount \"100.000\"") && app.screen().contains("\"05/12/2024\""));
		PullToRefreshListView pullList = (PullToRefreshListView) app.find("sao_ke_listview");
		pull(app, pullList);
		assertFalse(app.screen(), pullList.isRefreshing());

		// back on the promotion tab, a start picked alone searches up to the end it shows (its promotion's day)
		app.step("tap:button2");
		pickDate(app, "view_display_date_time_search_date_from", Calendar.getInstance().get(Calendar.YEAR), 1, 1);
		app.step("tap:view_display_date_time_search_btn_search").step("wait:1500");
		assertFalse(app.screen(), app.screen().contains("Ngày bắt đầu phải nhỏ hơn hoặc bằng ngày kết thúc."));
		assertEquals(app.screen(), 1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// a search from 01/12/2024 to 31/12/2024 starts the promotion list over: the promotion of 10/12/2024 alone
		searchDecemberThenPull(app, record, wallet.invoke(null, "0900000002"), list, pullList, 32, "Khuyến mãi tháng 12");
		// and so does one on the gift tab
		record.invoke(null, wallet.invoke(null, "0900000002"), -30000, 0, 25, "0900000001", "Tặng quà: Hoa hồng|0");
		app.step("tap:button4");
		assertTrue(app.screen(), app.screen().contains("#receiver \"Tặng quà: Hoa hồng\""));
		searchDecemberThenPull(app, record, wallet.invoke(null, "0900000002"), list, pullList, 25, "Tặng quà: Bánh");
	}

	/**
	 * Records a transaction of the given type on 10/12/2024 and searches 01/12/2024 to 31/12/2024 on the tab shown, which lists
	 * it alone; with more of that type than a page since then, pulling the list's end adds none outside that range.
	 */
	private static void searchDecemberThenPull(AppDriver app, Method record, Object wallet, ListView list, PullToRefreshListView pullList,
			int type, String receiver) throws Exception {
		setDay(record.invoke(null, wallet, -20000, 0, type, "0900000001", receiver + "|0"), 2024, 12, 10);
		pickDate(app, "view_display_date_time_search_date_from", 2024, 12, 1);
		pickDate(app, "view_display_date_time_search_date_to", 2024, 12, 31);
		app.step("tap:view_display_date_time_search_btn_search").step("wait:1500");
		assertEquals(app.screen(), 1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(app.screen(), app.screen().contains("#receiver \"" + receiver + "\""));
		for (int i = 0; i < 20; i++) {
			record.invoke(null, wallet, -1000, 0, type, "0900000001", "Giao dịch " + i + "|0");
		}
		pull(app, pullList);
		assertEquals(app.screen(), 1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	/** Moves a transaction of the stand-in to noon of the given day. */
	private static void setDay(Object txn, int year, int month, int day) throws Exception {
		Field time = txn.getClass().getDeclaredField("time");
		time.setAccessible(true);
		time.setLong(txn, new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
	}

	/** Pulls the list's end as a finger's release past it does: refreshing state, then the list's refresh listener. */
	@SuppressWarnings("unchecked")
	private static void pull(AppDriver app, PullToRefreshListView list) throws Exception {
		list.setRefreshing(false);
		Field onRefresh = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		onRefresh.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) onRefresh.get(list)).onRefresh(list);
		app.settle(1500);
	}

	/** Opens the date field's picker, sets the date and taps its OK. */
	private static void pickDate(AppDriver app, String id, int year, int month, int day) throws Exception {
		app.step("tap:" + id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle(300);
	}
}
