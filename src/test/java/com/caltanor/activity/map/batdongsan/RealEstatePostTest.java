package com.caltanor.activity.map.batdongsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.caltanor.activity.map.LocationTest;
import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The real-estate layer of the location screen: a logged-in wallet with a soft token opens "Bất
 * động sản" of the register-and-manage panel and posts a property; the form checks kind, time,
 * address, title, contact and phone in turn, then sends the post (with its image list and the
 * point on the map) with the token's code; the wallet's own properties then list it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealEstatePostTest {

	static final String PHONE = "0900000002";
	static final String F = "map_to_choice_location_framgent_";

	static String post(AppDriver app) throws Exception {
		app.step("tap:" + F + "dang_ki");
		String m = ((TextView) app.find("mess")).getText().toString();
		app.step("tap:layoutAlerDialog");
		return m;
	}

	@Test
	public void aPropertyPostedWithTheTokenIsListedAsTheWallets() throws Exception {
		AppDriver app = LocationTest.registerAndManage(PHONE, "123456b", "bat_dong_san");
		// the wallet's own properties are listed; the new-post button opens the form
		app.step("tap:view_nut_dang_tin_moi_btn_create").step("wait:1500");

		assertEquals("Vui lòng chọn loại tin.", post(app));
		app.step("tap:" + F + "loai_tin");
		JobPostTest.pick(app, "Cho thuê - Chung cư");
		assertEquals("Vui lòng chọn thời hạn đăng tin.", post(app));
		app.step("tap:" + F + "thoi_han_dang_tin");
		JobPostTest.pick(app, "7 ngày");
		assertEquals("Vui lòng nhập địa chỉ.", post(app));
		app.step("type:" + F + "dia_chi=8 Tràng Thi, Hà Nội");
		assertEquals("Vui lòng nhập tiêu đề.", post(app));
		app.step("type:" + F + "tieu_de=Cho thuê căn hộ 2 phòng ngủ");
		assertEquals("Vui lòng nhập tên người liên hệ.", post(app));
		app.step("type:" + F + "lien_he=Chị Bình");
		assertEquals("Vui lòng nhập số điện thoại.", post(app));
		app.step("type:" + F + "dien_thoai=0900000002");
		assertEquals("Vui lòng nhập mật khẩu Token gồm 6 số.", post(app));
		app.step("type:" + F + "gia=12 triệu/tháng").step("type:" + F + "dien_tich=75");

		// a PIN that is not the token's makes a code the stand-in refuses
		app.step("type:" + F + "edit_input_token_pass=000000").step("tap:" + F + "dang_ki").step("wait:2500");
		assertEquals("Đăng tin thất bại. Xin thử lại.", ((TextView) app.find("mess")).getText().toString());
		app.step("tap:layoutAlerDialog");

		app.step("type:" + F + "edit_input_token_pass=135790").step("tap:" + F + "dang_ki").step("wait:3500");
		// the stand-in took it: the wallet's own properties now list it, with its price and area
		String own = app.screen();
		assertTrue(own, own.contains("\"Cho thuê căn hộ 2 phòng ngủ\"") && own.contains("\"Giá: 12 triệu/tháng\"")
				&& own.contains("\"Diện tích: 75\""));
	}
}
