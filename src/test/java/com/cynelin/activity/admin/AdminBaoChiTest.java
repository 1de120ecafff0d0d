package com.cynelin.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The news admin lists the news groups; a group's articles open in a dialog where checked
 * articles are deleted with the admin password (nothing checked, no password and a wrong password
 * are refused). Nothing in the app opens the screen, so the test starts it by its class.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminBaoChiTest {

	private static void tapDelete(AppDriver app) throws Exception {
		// the dialog adds its buttons to this panel without ids: add more, then delete; each tap
		// ends with a toast, the server's ones once its reply is in
		int shown = ShadowToast.shownToastCount();
		((ViewGroup) app.find("view_quan_ly_bat_dong_san_panel_nut_dang_tin_moi")).getChildAt(1).performClick();
		for (int i = 0; i < 20 && ShadowToast.shownToastCount() == shown; i++) {
			app.settle(500);
		}
	}

	@Test
	public void groupArticlesAreListedAndCheckedOnesDeletedWithTheAdminPassword() throws Exception {
		AppDriver app = new AppDriver().startEntry(AdminBaoChi.class.getName());
		assertEquals(AdminBaoChi.class, app.current().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("\"Thời sự\"") && screen.contains("\"Kinh tế\""));

		app.step("click:Thời sự");
		screen = app.screen();
		assertTrue(screen, screen.contains("[dialog " + DiaLogAdminShowBaiBaoCuaMuc.class.getName()));
		assertTrue(screen, screen.contains("Hà Nội mở thêm tuyến xe buýt điện"));
		assertTrue(screen, screen.contains("Thời tiết miền Bắc chuyển rét"));

		tapDelete(app);
		assertEquals("Chưa chọn bài báo nào", ShadowToast.getTextOfLatestToast());
		app.step("item:view_quan_ly_bat_dong_san=0");
		assertEquals("1", ((TextView) app.find("sl_delete")).getText().toString());
		tapDelete(app);
		assertEquals("Chưa nhập mật khẩu", ShadowToast.getTextOfLatestToast());
		app.step("type:edtpass=admin999");
		tapDelete(app);
		assertEquals("Mật khẩu quản trị không đúng.", ShadowToast.getTextOfLatestToast());

		app.step("type:edtpass=admin123");
		tapDelete(app);
		assertEquals("Xóa thành công (1 bài)", ShadowToast.getTextOfLatestToast());
		assertFalse(app.screen().contains("[dialog"));

		app.step("click:Thời sự");
		screen = app.screen();
		assertFalse(screen, screen.contains("Hà Nội mở thêm tuyến xe buýt điện"));
		assertTrue(screen, screen.contains("Thời tiết miền Bắc chuyển rét"));
	}
}
