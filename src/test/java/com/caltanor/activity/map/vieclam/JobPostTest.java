package com.caltanor.activity.map.vieclam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.activity.map.LocationTest;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The job-offer layer of the location screen: a logged-in wallet with a soft token opens "Việc
 * làm" of the register-and-manage panel, is asked to post, fills the job offer (each empty field
 * stopped by the form's own message, in order), sends it with the token's code to the stand-in;
 * the wallet's own job posts then list it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobPostTest {

	static final String PHONE = "0900000010";
	static final String F = "map_to_choice_location_framgent_";

	/** Taps the row of the latest popup window that shows the text. */
	public static void pick(AppDriver app, String text) throws Exception {
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View root = p.getContentView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 1000, 20000);
		View v = AppDriver.findText(root, text);
		assertNotNull("the popup shows no " + text, v);
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.isClickable()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		}
		app.settle(1000);
	}

	/** Taps the post button and returns the message the form shows, closing it. */
	static String post(AppDriver app) throws Exception {
		app.step("tap:" + F + "btn_dang_tin_tuyen_dung");
		String m = ((TextView) app.find("mess")).getText().toString();
		app.step("tap:layoutAlerDialog");
		return m;
	}

	@Test
	public void aJobOfferPostedWithTheTokenIsListedAsTheWallets() throws Exception {
		// the wallet has no job posts yet
		AppDriver app = LocationTest.registerAndManage(PHONE, "123456d", "viec_lam");
		assertEquals("Bạn có muốn vào đăng tin không?", ((TextView) app.find("mess")).getText().toString());
		app.step("tap:mess").step("wait:1500");

		// the form's fields are checked in order
		assertEquals("Vui lòng nhập tiêu đề tin tuyển dụng.", post(app));
		app.step("type:" + F + "tieu_de_tuyen_dung=Tuyển lập trình viên Android");
		assertEquals("Vui lòng chọn loại tin.", post(app));
		app.step("tap:" + F + "nganh_nghe");
		pick(app, "Công nghệ thông tin");
		assertEquals("Vui lòng chọn cấp bậc.", post(app));
		app.step("tap:" + F + "cap_bac");
		pick(app, "Nhân viên");
		assertEquals("Vui lòng chọn mức lương.", post(app));
		app.step("tap:" + F + "muc_luong");
		pick(app, "10 - 15 triệu");
		assertEquals("Vui lòng chọn thời hạn đăng tin.", post(app));
		app.step("tap:" + F + "thoi_han_dang_tin_viec_lam");
		pick(app, "7 ngày");
		assertEquals("Vui lòng chọn hạn nộp hồ sơ.", post(app));
		app.step("tap:" + F + "han_nop_ho_so");
		((widget.date.DatePicker) app.find("datePicker")).updateDate(2027, 0, 15);
		app.step("tap:done");
		// opened again, the picker starts on the January date chosen
		app.step("tap:" + F + "han_nop_ho_so");
		widget.date.DatePicker picker = (widget.date.DatePicker) app.find("datePicker");
		assertEquals("2027-0-15", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
		app.step("tap:done");
		assertEquals("Vui lòng nhập số lượng cần tuyển.", post(app));
		app.step("type:" + F + "so_luong=3");
		assertEquals("Vui lòng chọn khu vực.", post(app));
		app.step("tap:" + F + "khu_vuc_tuyen_dung");
		pick(app, "Hà Nội");
		assertEquals("Vui lòng nhập thông tin liên hệ.", post(app));
		app.step("type:" + F + "lien_he_don_vi_tuyen_dung=Chị Lan, phòng nhân sự");
		assertEquals("Vui lòng nhập mô tả công việc.", post(app));
		app.step("type:" + F + "edt_mo_ta_cong_viec=Phát triển ứng dụng ví điện tử.");
		assertEquals("Vui lòng nhập yêu cầu công việc.", post(app));
		app.step("type:" + F + "edt_yeu_cau_cong_viec=Hai năm kinh nghiệm Java.");
		assertEquals("Vui lòng nhập tên đơn vị tuyển dụng.", post(app));
		app.step("type:" + F + "ten_don_vi_tuyen_dung=Công ty TNHH Việt Đức");
		assertEquals("Vui lòng nhập địa chỉ.", post(app));
		app.step("type:" + F + "dia_chi_don_vi_tuyen_dung=15 Lý Thường Kiệt, Hà Nội");
		assertEquals("Vui lòng nhập số điện thoại.", post(app));
		app.step("type:" + F + "dien_thoai_don_vi_tuyen_dung=02438250000");
		assertEquals("Vui lòng nhập mật khẩu Token gồm 6 số.", post(app));

		app.step("type:" + F + "edit_input_token_pass_viec_lam=135790").step("tap:" + F + "btn_dang_tin_tuyen_dung").step("wait:3000");
		// the stand-in took it: the wallet's own job posts now list it
		assertEquals("Tuyển lập trình viên Android", ((TextView) app.find("item_adater_list_tin_bat_dong_san_title")).getText().toString());
		// for the 7 days chosen
		String left = ((TextView) app.find("item_adater_list_tin_bat_dong_san_ngay_het_han")).getText().toString();
		assertTrue(left, left.startsWith("Thời gian còn lại: 6 ngày 23 giờ"));
	}
}
