package com.caltanor.activity.map.raovat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanor.activity.map.LocationTest;
import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The classifieds layer: without a wallet log-in, "Rao vặt" of the register-and-manage
 * panel first sends the phone to register its soft token, then asks for a log-in in its own
 * dialog; the new post is checked field by field and sent with the token's code to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedPostTest {

	static final String PHONE = "0900000003";

	/**
	 * The shown view of the id: the classifieds' lower form reuses the job seekers' layout, whose
	 * hidden copy stands first in the page.
	 */
	static View shown(AppDriver app, String id) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		collect(app.root(), app.current().getResources().getIdentifier(id, "id", app.current().getPackageName()), found);
		for (View v : found) {
			if (v.isShown()) {
				return v;
			}
		}
		throw new IllegalArgumentException("no shown view " + id);
	}

	static void collect(View v, int id, java.util.List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	/** Taps the form's post button. */
	static void post(AppDriver app, long ms) throws Exception {
		shown(app, "view_thong_tin_duoi_can_viec_dang_ki").performClick();
		app.settle(ms);
	}

	static String message(AppDriver app) throws Exception {
		String m = ((TextView) app.find("mess")).getText().toString();
		app.step("tap:layoutAlerDialog");
		return m;
	}

	@Test
	public void aClassifiedPostedBehindTheTokenAndLogInDialogs() throws Exception {
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
		LocationTest.atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.step("click:Địa điểm");
		app.step("tap:location_fragment_navigator_2_tv_dang_ki_va_quan_ly_dich_vu");

		// no token on the phone yet: the alert sends it to register one
		app.step("tap:view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_rao_vat").step("wait:1500");
		assertEquals("Máy chưa có token. Hãy đăng ký token trước.", ((TextView) app.find("mess")).getText().toString());
		app.step("back");
		app.step("type:walletNo=" + PHONE).step("type:pin=246801").step("type:repin=246801").step("tap:done").step("wait:1500");
		String code = server.StubServer.otpFor(PHONE);
		assertNotNull("the stand-in texted no code", code);
		app.step("type:layout_dang_ky_token_ed_active_code=" + code).step("tap:layout_dang_ky_token_btn_active").step("wait:1500");
		app.step("click:Thành công").step("back");

		// with a token but no session, the classifieds' own dialog asks for the log-in
		app.step("tap:location_fragment_navigator_2_tv_dang_ki_va_quan_ly_dich_vu");
		app.step("tap:view_display_navigator_location1_panel_dang_ki_va_quan_ly_dich_vu_rao_vat").step("wait:1500");
		app.step("type:walletNo=" + PHONE).step("type:password=123456c").step("tap:btnLogin").step("wait:3000");
		// the wallet has no posts yet: it is asked whether to post one
		assertEquals("Bạn có muốn vào đăng tin không?", ((TextView) app.find("mess")).getText().toString());
		app.step("tap:mess").step("wait:1500");

		// fields are checked in order
		post(app, 1500);
		assertEquals("Vui lòng nhập tiêu đề.", message(app));
		app.step("type:view_thong_tin_tren_rao_vat_tieu_de=Bán xe đạp cũ");
		app.step("tap:view_popup_select_tv");
		JobPostTest.pick(app, "Xe cộ");
		post(app, 1500);
		assertEquals("Vui lòng chọn khu vực.", message(app));
		app.step("tap:view_thong_tin_tren_rao_vat_tinh_thanh");
		JobPostTest.pick(app, "Hà Nội");
		app.step("tap:view_thong_tin_tren_rao_vat_thoi_han_dang_tin");
		JobPostTest.pick(app, "7 ngày");
		app.step("type:view_thong_tin_tren_rao_vat_lien_he=Anh Minh").step("type:view_thong_tin_tren_rao_vat_dien_thoai=0900000003");
		app.step("type:view_thong_tin_tren_rao_vat_email=minh@mail.example").step("type:view_thong_tin_tren_rao_vat_dia_chi=12 Hàng Bạc, Hà Nội");
		post(app, 1500);
		assertEquals("Vui lòng nhập nội dung tin rao vặt.", message(app));
		app.step("type:view_thong_tin_tren_rao_vat_noi_dung=Xe đạp Thống Nhất, còn tốt, giá 800.000 đồng.");

		((android.widget.EditText) shown(app, "view_thong_tin_duoi_can_viec_edit_input_token_pass")).setText("246801");
		post(app, 3000);
		// the stand-in took it: the wallet's own classifieds now list it
		assertEquals("Bán xe đạp cũ", ((TextView) shown(app, "item_adater_list_tin_bat_dong_san_title")).getText().toString());

		// opened for editing, then a new post: the form starts empty
		View row = shown(app, "item_adater_list_tin_bat_dong_san_title");
		while (!(row.getParent() instanceof android.widget.ListView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		app.settle(3000);
		assertEquals("Anh Minh", ((TextView) shown(app, "view_thong_tin_tren_rao_vat_lien_he")).getText().toString());
		shown(app, "map_to_choice_location_framgent_title_thong_tin_chung").performClick();
		app.settle(1500);
		shown(app, "view_nut_dang_tin_moi_btn_create").performClick();
		app.settle(1500);
		assertEquals("", ((TextView) shown(app, "view_thong_tin_tren_rao_vat_lien_he")).getText().toString());
		assertEquals("", ((TextView) shown(app, "view_thong_tin_tren_rao_vat_noi_dung")).getText().toString());
	}
}
