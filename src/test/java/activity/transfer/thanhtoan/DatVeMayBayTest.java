package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import activity.transfer.thanhtoan.vemaybay.GiaoDienDatVeMayBay;

/** Air tickets from the main menu: search a route, pick a flight, name the passenger, pay. */
@RunWith(RobolectricTestRunner.class)
public class DatVeMayBayTest {

	@Test
	public void searchesARouteAndPaysTheFlightPicked() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=26");
		assertEquals(GiaoDienDatVeMayBay.class, app.current().getClass());

		// no day, then a day gone by: the code's own messages
		app.step("tap:ve_may_bay_btn_tra_cuu");
		assertEquals("Vui lòng chọn ngày đi.", String.valueOf(((EditText) app.find("ve_may_bay_edt_ngay_di")).getError()));
		pickDay(app, -30);
		assertTrue(app.screen(), app.screen().contains("Chọn ngày đi không được nhỏ hơn ngày hiện tại."));
		app.step("back");

		// Hà Nội to TP.Hồ Chí Minh in a month: only that route's flights
		pickDay(app, 30);
		((Spinner) app.find("ve_may_bay_spin_chon_san_bay_di")).setSelection(1);
		app.settle(500);
		((Spinner) app.find("ve_may_bay_spin_chon_san_bay_den")).setSelection(1);
		app.step("tap:ve_may_bay_btn_tra_cuu").step("wait:1500");
		String flights = app.screen();
		assertTrue(flights, flights.contains("VN213") && flights.contains("VJ121"));
		assertFalse(flights, flights.contains("BL511"));

		// VN213 for one adult: fare, service, airport and payment fees
		app.step("item:grid_chon_ve_may_bay_ds_di=1").step("back");
		assertTrue(app.screen(), app.screen().contains("Số tiền thanh toán: 1.785.000 đ"));

		// no passenger name and no contact phone: the code's own messages, nothing sent
		app.step("type:ve_may_bay_edt_phone_tt=").step("tap:cynelin_thanh_toan_btn_sms");
		assertEquals("Vui lòng nhập số điện thoại.", String.valueOf(((EditText) app.find("ve_may_bay_edt_phone_tt")).getError()));
		assertEquals("Vui lòng nhập họ tên.", String.valueOf(((EditText) app.find("ve_may_bay_edt_ho_ten")).getError()));

		double before = AppDriver.balance("0900000002");
		app.step("type:ve_may_bay_edt_phone_tt=0900000002").step("type:ve_may_bay_edt_ho_ten=Tran Thi Binh");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		String otp = server.StubServer.otpFor("0900000002");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + otp).step("tap:cynelin_thanh_toan_btn_active").step("wait:3000");
		assertTrue(app.screen(), app.screen().contains("đặt vé thành công"));
		assertEquals(before - 1785000, AppDriver.balance("0900000002"), 0.5);
	}

	/** Taps the departure day and sets it days from today in the date picker it opens. */
	private static void pickDay(AppDriver app, int days) throws Exception {
		app.step("tap:ve_may_bay_edt_ngay_di");
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle(500);
	}
}
