package activity.transfer.thanhtoan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import activity.transfer.thanhtoan.vexemphim.DialogChonLoaiVePhim;
import activity.transfer.thanhtoan.vexemphim.GiaoDienDatVeXemPhim;

/** Cinema tickets from the main menu: cinema, film, show, ticket types, seats, pay. */
@RunWith(RobolectricTestRunner.class)
public class DatVeXemPhimTest {

	@Test
	public void booksTwoSeatsOfAShow() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000002", "123456b");
		app.step("item:grid_list_chinh=28").step("wait:1500");
		assertEquals(GiaoDienDatVeXemPhim.class, app.current().getClass());

		// nothing chosen yet: the code's own message, nothing sent
		app.step("tap:cynelin_thanh_toan_btn_sms");
		assertTrue(app.screen(), app.screen().contains("Vui lòng chọn ghế ngồi."));
		app.step("back");

		// the city found from the address holds the cinema; the film's shows come from the server
		app.step("tap:rap_phim_spin_chon_rap");
		pick(app, "popupChonRap", "CGV Vincom Bà Triệu");
		app.step("tap:rap_phim_spin_chon_phim");
		pick(app, "popupChonPhim", "Mắt Biếc");
		app.step("wait:1000").step("item:grid_lich_phim=0");
		assertTrue(app.screen(), app.screen().contains("19:30") && app.screen().contains("21:45"));
		app.step("item:grid_thoi_gian_chieu=0").step("wait:1000");

		// the room's ticket types: closing with no ticket is refused, then two Standard tickets
		assertEquals(DialogChonLoaiVePhim.class, ShadowDialog.getLatestDialog().getClass());
		app.step("tap:tv_done");
		assertEquals("Vui lòng chọn số lượng vé.", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		View standard = ((ListView) app.find("lvChonVe")).getChildAt(0);
		int more = app.current().getResources().getIdentifier("btn_tang_sl_ve", "id", app.current().getPackageName());
		standard.findViewById(more).performClick();
		standard.findViewById(more).performClick();
		app.step("tap:tv_done");
		assertTrue(app.screen(), shown(app).contains("Số tiền: 180.000 đ"));

		// seats A3 and A4 on the room's plan
		app.step("tap:rap_phim_ln_phong_chieu");
		touch(app, 0, 3);
		touch(app, 0, 4);
		app.step("tap:btn_send_xac_nhan");
		assertTrue(app.screen(), shown(app).contains("Số ghế: A3,A4"));

		double before = AppDriver.balance("0900000002");
		app.step("tap:cynelin_thanh_toan_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		String otp = server.StubServer.otpFor("0900000002");
		app.step("type:cynelin_thanh_toan_ed_active_code=" + otp).step("tap:cynelin_thanh_toan_btn_active").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Mua vé thành công."));
		assertEquals(before - 180000, AppDriver.balance("0900000002"), 0.5);

		// the BHD show: its seats are of the kinds that its tickets name, so a Standard ticket takes a seat
		app.step("tap:rap_phim_spin_chon_rap");
		pick(app, "popupChonRap", "BHD Star Phạm Ngọc Thạch");
		app.step("tap:rap_phim_spin_chon_phim");
		pick(app, "popupChonPhim", "Bố Già");
		app.step("wait:1000").step("item:grid_lich_phim=0").step("item:grid_thoi_gian_chieu=0").step("wait:1000");
		((ListView) app.find("lvChonVe")).getChildAt(0).findViewById(more).performClick();
		// BHD's free seats come from the server, then the ticket list shows again with the choice kept
		app.step("tap:tv_done").step("wait:1500").step("tap:tv_done");
		assertTrue(app.screen(), shown(app).contains("Số tiền: 85.000 đ"));
		app.step("tap:rap_phim_ln_phong_chieu");
		touch(app, 0, 3);
		app.step("tap:btn_send_xac_nhan");
		assertTrue(app.screen(), shown(app).contains("Số ghế: A3"));

		// the same seat by a transaction code: the code is asked for with the tickets' total
		app.step("tap:tv_tab3").step("tap:btn_lay_ma_giao_dich").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Mã giao dịch:"));
	}

	/** The screen's text, the no-break spaces of its HTML lines read as spaces. */
	private static String shown(AppDriver app) {
		return app.screen().replace('\u00a0', ' ');
	}

	/** Taps the row showing text in the drop-down list that the screen keeps in the named field. */
	private static void pick(AppDriver app, String field, String text) throws Exception {
		Field f = GiaoDienDatVeXemPhim.class.getDeclaredField(field);
		f.setAccessible(true);
		View list = ((PopupWindow) f.get(app.current())).getContentView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1000, 3000);
		AppDriver.findText(list, text).performClick();
		app.settle(1000);
	}

	/** Touches seat n of a row (0 is row A) of the room's plan as a finger does: down and up on it. */
	private static void touch(AppDriver app, int row, int n) throws Exception {
		View root = app.root();
		View seat = ((ViewGroup) ((ViewGroup) app.find("rap_phim_ln_phong_chieu")).getChildAt(row)).getChildAt(n);
		int[] at = new int[2];
		seat.getLocationInWindow(at);
		float x = at[0] + seat.getWidth() / 2f, y = at[1] + seat.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		app.settle(300);
	}
}
