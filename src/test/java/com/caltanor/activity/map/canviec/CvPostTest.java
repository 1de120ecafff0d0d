package com.caltanor.activity.map.canviec;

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
 * The job-seeker (CV) layer of the location screen: a logged-in wallet with a soft token opens
 * "Cần việc" of the register-and-manage panel, is asked to post, fills the CV (the first empty
 * fields stopped by the form's own messages), sends it with the token's code to the stand-in; the
 * wallet's own CVs then list it, and it opens back into the form as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CvPostTest {

	static final String PHONE = "0900000010";
	static final String T = "view_thong_tin_tren_can_viec_";

	/** Taps the post button and returns the message the form shows, closing it. */
	static String post(AppDriver app) throws Exception {
		app.step("tap:view_thong_tin_duoi_can_viec_dang_ki");
		String m = ((TextView) app.find("mess")).getText().toString();
		app.step("tap:layoutAlerDialog");
		return m;
	}

	@Test
	public void aCvPostedWithTheTokenIsListedAsTheWallets() throws Exception {
		// the wallet has no CVs yet
		AppDriver app = LocationTest.registerAndManage(PHONE, "123456d", "can_viec");
		assertEquals("Bạn có muốn vào đăng tin không?", ((TextView) app.find("mess")).getText().toString());
		app.step("tap:mess").step("wait:1500");

		// the first fields are checked in order
		assertEquals("Vui lòng nhập tiêu đề.", post(app));
		app.step("type:" + T + "tieu_de=Lập trình viên Android");
		assertEquals("Vui lòng chọn loại tin.", post(app));
		app.step("tap:" + T + "nganh_nghe");
		JobPostTest.pick(app, "Công nghệ thông tin");
		assertEquals("Vui lòng chọn cấp bậc.", post(app));
		app.step("tap:" + T + "vi_tri");
		JobPostTest.pick(app, "Nhân viên");
		assertEquals("Vui lòng chọn mức lương.", post(app));

		// the rest of the CV
		app.step("tap:" + T + "muc_luong");
		JobPostTest.pick(app, "10 - 15 triệu");
		app.step("tap:" + T + "hinh_thuc_lam_viec");
		JobPostTest.pick(app, "Chính thức");
		app.step("tap:" + T + "khu_vuc");
		JobPostTest.pick(app, "Hà Nội");
		app.step("tap:" + T + "thoi_han_dang_tin");
		JobPostTest.pick(app, "7 ngày");
		app.step("type:" + T + "ho_ten=Nguyễn Văn An");
		app.step("tap:" + T + "ngay_sinh");
		((widget.date.DatePicker) app.find("datePicker")).updateDate(1995, 4, 20);
		app.step("tap:done");
		app.step("type:" + T + "dien_thoai=0912345678");
		app.step("type:" + T + "email=an@mail.example");
		app.step("type:" + T + "dia_chi=15 Lý Thường Kiệt, Hà Nội");
		app.step("tap:" + T + "trinh_do_hoc_van");
		JobPostTest.pick(app, "Đại học");
		app.step("tap:" + T + "kinh_nghiem");
		JobPostTest.pick(app, "2 năm");
		assertEquals("Vui lòng nhập mật khẩu Token gồm 6 số.", post(app));

		app.step("type:view_thong_tin_duoi_can_viec_edit_input_token_pass=135790").step("tap:view_thong_tin_duoi_can_viec_dang_ki")
				.step("wait:3000");
		// the stand-in took it: the wallet's own CVs now list it
		assertEquals("Lập trình viên Android", ((TextView) app.find("item_adater_list_tin_bat_dong_san_title")).getText().toString());
		// for the 7 days chosen
		String left = ((TextView) app.find("item_adater_list_tin_bat_dong_san_ngay_het_han")).getText().toString();
		assertTrue(left, left.startsWith("Thời gian còn lại: 6 ngày 23 giờ"));
		// the post loaded into the form shows the experience chosen, not the row of the education's id
		app.step("item:list=0").step("wait:3000");
		assertEquals("2 năm", ((TextView) app.find(T + "kinh_nghiem")).getText().toString());

		// opened for editing, then a new post: the form starts with no birth date
		app.step("click:Lập trình viên Android").step("wait:3000");
		String born = ((TextView) app.find(T + "ngay_sinh")).getText().toString();
		assertTrue(born, born.endsWith("1995"));
		app.step("tap:map_to_choice_location_framgent_title_thong_tin_chung").step("wait:1500");
		app.step("click:View nut dang tin moi btn create").step("wait:1500");
		assertEquals("", ((TextView) app.find(T + "ngay_sinh")).getText().toString());
	}
}
