package com.caltanor.activity.commerce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynelin.AppDriver;

import activity.widget.pvcombank.updateinfo.GiaoDienThongTinViDoanhNghiep;
import activity.widget.pvcombank.updateinfo.UpdateAccountInfoTest;

import globals.Constants;
import globals.DataFinal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.StubServer;

/**
 * The log-in screen's business tab: sign-up's own checks, a missing company code, a log-in;
 * the business account info, and a saved card, each saved with the code texted to the staff phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessWalletTest {

	@Test
	public void businessTabOpensSignUpRefusesNoCodeAndLogsIn() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Ví điện tử").step("tap:btn_close_guide").step("tap:giaodienchinh_action_bar_btn_menu");
		ListView menu = (ListView) app.find("layout_user_list_danh_muc");
		app.step("item:layout_user_list_danh_muc=" + (menu.getCount() - 1));
		app.step("tap:login_commerce_btn_doanh_nhan");

		// the sign-up screen refuses a form with no company code and no phone
		app.step("tap:btnSignUp").step("wait:2000").step("tap:reg_vi_doanh_nghiep_btn_signup");
		assertEquals("Vui lòng nhập mã số doanh nghiệp.", String.valueOf(((TextView) app.find("reg_vi_doanh_nghiep_edt_ma_so_doanh_nghiep")).getError()));
		assertEquals("Vui lòng nhập số điện thoại.", String.valueOf(((TextView) app.find("reg_vi_doanh_nghiep_edt_so_dien_thoai")).getError()));
		app.step("back").step("wait:1000");

		app.step("type:doanh_nghiep_ed_ma_so=").step("tap:doanh_nghiep_btnLogin");
		assertEquals("Vui lòng nhập mã doanh nghiệp.", String.valueOf(((TextView) app.find("doanh_nghiep_ed_ma_so")).getError()));

		app.step("type:doanh_nghiep_ed_ma_so=VIETDUC").step("type:doanh_nghiep_ed_so_phone=0900000002")
				.step("type:doanh_nghiep_ed_pass=123456d").step("tap:doanh_nghiep_btnLogin").step("wait:4000");
		assertTrue(Constants.isLogined);
		assertEquals("0900000010", DataFinal.accountInfor.id);

		// the business account info: a new short name and avatar, saved with the code texted to the
		// staff phone; submitted offline first, the avatar's failed upload is said and the picture kept
		app.step("item:grid_list_chinh=32").step("wait:1500");
		assertEquals(GiaoDienThongTinViDoanhNghiep.class, app.current().getClass());
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", UpdateAccountInfoTest.Gallery.photo());
		Robolectric.setupContentProvider(UpdateAccountInfoTest.Gallery.class, MediaStore.AUTHORITY);
		app.step("tap:thong_tin_vi_doanh_nghiep_btnGallery3");
		Shadows.shadowOf(app.current()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		app.step("wait:1000").step("click:Cắt ảnh").step("wait:1000");
		app.step("type:thong_tin_vi_doanh_nghiep_tv_ten_dai_dien=Trần Thị Bình")
				.step("type:activity_update_info_tv_namealias=Việt Đức Group").step("tap:update_account_btn_sms")
				.step("tap:dialog_show_option_active_btn_ok");
		ConnectivityManager phone = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = phone.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = phone.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		Shadows.shadowOf(phone).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Shadows.shadowOf(phone).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		app.step("type:update_account_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:update_account_btn_active").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Có lỗi khi tải ảnh lên. Xin thử lại sau."));
		app.step("tap:mess");
		Shadows.shadowOf(phone).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		Shadows.shadowOf(phone).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		app.step("tap:update_account_btn_active").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Thay đổi thành công!"));
		assertEquals("Việt Đức Group", DataFinal.accountInfor.nameAlias);
		assertTrue(String.valueOf(DataFinal.accountInfor.avatar), String.valueOf(DataFinal.accountInfor.avatar).endsWith(".jpg"));

		// on the business wallet: a saved card confirmed by the code texted to the staff phone
		app.step("back").step("wait:1000").step("item:grid_list_chinh=29").step("tap:dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add");
		((Spinner) app.find("giao_dien_tao_tai_khoan_thuong_dung_spin_option")).setSelection(2);
		app.step("wait:500").step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_name=Thẻ công ty")
				.step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_soThe=9704001234567890")
				.step("tap:giao_dien_tao_tai_khoan_thuong_dung_btn_sms").step("tap:dialog_show_option_active_btn_ok");
		app.step("type:giao_dien_tao_tai_khoan_thuong_dung_ed_active_code=" + StubServer.otpFor("0900000002"))
				.step("tap:giao_dien_tao_tai_khoan_thuong_dung_btn_active");
		assertTrue(app.screen(), app.screen().contains("Lưu thành công"));
	}
}
