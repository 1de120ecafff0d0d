package activity.transfer.guitietkiem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import activity.transfer.deposit.DepositsActivity;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynelin.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import globals.DataFinal;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.StubServer;

/**
 * A savings book from the main menu. An empty amount and one over the balance are refused;
 * the SMS code opens the book, which the list tab then shows and whose detail screen opens. The
 * deposit screen (a launcher entry) switches its tabs and opens its pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingsTest {

	@Test
	public void savingsBookIsOpenedListedAndShown() throws Exception {
		AppDriver app = new AppDriver().startApp().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=10");
		assertEquals(GiaoDienGuiTietKiem.class, app.current().getClass());
		double before = DataFinal.accountInfor.amount;

		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập số tiền cần gửi.", String.valueOf(((EditText) app.find("nap_tien_amount")).getError()));
		app.step("type:nap_tien_amount=9000000").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Số dư trong tài khoản không đủ", String.valueOf(((EditText) app.find("nap_tien_amount")).getError()));

		// a 6-month book, its interest paid monthly
		app.step("spin:tiet_kiem_spin_ky_han=1").step("spin:tiet_kiem_spin_ky_linh_lai=1");
		app.step("type:nap_tien_amount=1000000").step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("0900000001"));
		app.step("click:Ok");
		String code = StubServer.otpFor("0900000001");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + code).step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		Dialog answer = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof widget.AlertDialog) {
				answer = d;
			}
		}
		String shown = ((TextView) answer.findViewById(com.cynelin.R.id.mess)).getText().toString();
		assertTrue(shown, shown.startsWith("Gửi tiết kiệm thành công. Số sổ STK"));
		assertEquals(before - 1000000, DataFinal.accountInfor.amount, 0.5);
		java.lang.reflect.Field books = Class.forName("server.TransferApi").getDeclaredField("savings");
		books.setAccessible(true);
		String book = ((java.util.Map<?, ?>) books.get(null)).values().iterator().next().toString();
		assertTrue(book, book.contains("\"kyLinhLai\":1,"));
		// the same choice on the saved-account form for a savings book
		Layout_SoTay_TietKiem form = new Layout_SoTay_TietKiem(app.current());
		((ViewGroup) app.current().findViewById(android.R.id.content)).addView(form);
		form.loadData(GiaoDienGuiTietKiem.objTietKiem, null);
		app.settle(300);
		((Spinner) form.findViewById(com.vmfinancial.R.id.tiet_kiem_spin_ky_han)).setSelection(1);
		app.settle(300);
		((Spinner) form.findViewById(com.vmfinancial.R.id.tiet_kiem_spin_ky_linh_lai)).setSelection(1);
		app.settle(300);
		assertEquals(1, form.getAddNewAccUsedInput().kyLinhLai);

		answer.findViewById(com.cynelin.R.id.mess).performClick();
		app.settle(1500);
		app.step("item:grid_list_chinh=10").step("tap:gui_tiet_kiem_tv_tra_cuu");
		assertTrue(app.screen(), app.screen().contains("Số sổ: 1"));
		ListView list = ((PullToRefreshListView) app.find("gui_tiet_kiem_tra_cuu_listview")).getRefreshableView();
		assertNotNull(AppDriver.findText(list.getAdapter().getView(1, null, list), "Kỳ hạn 06 tháng"));
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		app.settle(2000);
		assertEquals(GiaoDienChiTietSoTietKiem.class, app.current().getClass());
		String detail = ((TextView) app.find("chi_tiet_so_tiet_kiem_tv")).getText().toString();
		assertTrue(detail, detail.contains(shown.substring(shown.indexOf("STK"), shown.length() - 1)));
		assertTrue(detail, detail.contains("1.000.000 đ"));
		assertTrue(detail, detail.contains("5.5%/năm"));
		// it matures six calendar months from today, on the same day of the month
		Calendar due = Calendar.getInstance();
		due.add(Calendar.MONTH, 6);
		assertTrue(detail, detail.contains("Ngày đáo hạn:\u00a0" + new SimpleDateFormat("dd/MM/yyyy").format(due.getTime())));

		// the deposit screen (a launcher entry): its tabs switch between the form and the inquiry
		app.startEntry(DepositsActivity.class.getName());
		app.step("tap:btnInquiry");
		assertTrue(app.screen(), app.screen().contains("#date_from") && !app.screen().contains("#amount"));
		app.step("tap:btnDeposit");
		assertTrue(app.screen(), app.screen().contains("#amount") && !app.screen().contains("#date_from"));
		// its province, bank, branch and term buttons open their pickers
		app.step("tap:province").step("click:Hà Nội");
		assertEquals("Hà Nội", ((Button) app.find("province")).getText().toString());
		app.step("tap:bank");
		assertTrue(ShadowDialog.getLatestDialog() instanceof activity.widget.BanksDialog);
		app.step("back").step("tap:branch");
		assertTrue(ShadowDialog.getLatestDialog() instanceof activity.widget.BranchesDialog);
		app.step("back").step("tap:term");
		String term = ((EditText) app.find("np__numberpicker_input")).getText().toString();
		app.step("tap:done");
		assertEquals(term, ((Button) app.find("term")).getText().toString());
	}
}
