package com.caltanor.activity.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.caltanor.R;
import com.caltanor.activity.map.LocationTest;
import com.caltanor.activity.map.activity.LocationActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * On the location screen the register-and-manage
 * panel's places tab lists the wallet's own places; a new one is entered in DangKiDichVuFragment
 * and sent with the soft token's code made from its PIN; the stand-in then lists it as the
 * wallet's and the location search finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterServiceTest {

	static final String PHONE = "0900000002";

	static String message(AppDriver app) {
		return ((android.widget.TextView) app.find("mess")).getText().toString();
	}

	@Test
	public void aPlaceRegisteredWithTheTokenIsListedAndFound() throws Exception {
		AppDriver app = LocationTest.registerAndManage(PHONE, "123456b", "dia_diem");
		app.step("tap:view_nut_dang_tin_moi_btn_create").step("wait:1500");

		// the terms, the kind, then the PIN are asked for in turn
		app.step("tap:view_thong_tin_duoi_dia_diem_dang_ki");
		assertEquals(app.current().getString(R.string.place_register_chua_dong_y), message(app));
		app.step("back");
		app.step("tap:view_thong_tin_duoi_dia_diem_checkbox_dieu_khoan").step("tap:view_thong_tin_duoi_dia_diem_dang_ki");
		assertEquals(app.current().getString(R.string.chon_loai_tin), message(app));
		app.step("back");
		app.step("tap:view_thong_tin_tren_dia_diem_loai_dia_diem").step("wait:2000");
		app.step("click:Ngân hàng & ATM").step("click:ATM").step("back");
		app.step("type:view_thong_tin_tren_dia_diem_ten_dia_diem=ATM Bát Đàn").step("type:view_thong_tin_tren_dia_diem_dia_chi=49 Bát Đàn, Hà Nội");
		app.step("tap:view_thong_tin_duoi_dia_diem_dang_ki");
		assertEquals(app.current().getString(R.string.label_talvotro_pin), message(app));
		app.step("back");

		// a PIN that is not the token's makes a code the stand-in refuses
		app.step("type:view_thong_tin_duoi_dia_diem_edit_input_token_pass=000000").step("tap:view_thong_tin_duoi_dia_diem_dang_ki").step("wait:2500");
		assertEquals("Lỗi", ShadowToast.getTextOfLatestToast());

		app.step("type:view_thong_tin_duoi_dia_diem_edit_input_token_pass=135790").step("tap:view_thong_tin_duoi_dia_diem_dang_ki").step("wait:3000");
		// the wallet's own places, as the stand-in now lists them
		String own = app.screen();
		assertTrue(own, own.contains("\"ATM Bát Đàn\"") && own.contains("\"49 Bát Đàn, Hà Nội\""));

		// the back key leaves the panel for the main page, whose search around the device finds it
		app.current().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		app.settle(1500);
		assertEquals(LocationActivity.class, app.current().getClass());
		app.step("type:location_main_fragment_edt_search=Bát Đàn").step("tap:location_main_fragment_iv_search").step("wait:2000");
		app.step("tap:location_main_fragment_iv_switch");
		String screen = app.screen();
		assertTrue(screen, screen.contains("\"ATM Bát Đàn\"") && screen.contains("\"49 Bát Đàn, Hà Nội\""));
	}
}
