package com.cynelin.activity.home.huongdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cynelin.AppDriver;
import com.cynelin.activity.home.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide from the home screen's category list. It shows the company and the first menu's
 * topics; picking another menu lists that menu's topics; back returns home.
 */
@RunWith(RobolectricTestRunner.class)
public class HuongDanTest {

	@Test
	public void guideOpensFromHomeAndListsEachMenusTopics() throws Exception {
		AppDriver app = new AppDriver().startApp().step("tap:giaodienchinh_action_bar_btn_menu");
		app.scrollAndClick("view_danh_muc_trai_thong_tin_tong_hop_lv", "Hướng dẫn");
		assertEquals(HuongDanActivity.class, app.current().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("Example Mobile Services Corporation - ExampleCo"));
		assertTrue(screen, screen.contains("Giới thiệu chung"));
		assertFalse(screen, screen.contains("Tin tức"));

		app.step("click:Dịch vụ hỗ trợ");
		screen = app.screen();
		assertTrue(screen, screen.contains("Tin tức"));
		assertFalse(screen, screen.contains("Giới thiệu chung"));

		app.step("back");
		assertEquals(HomeActivity.class, app.current().getClass());
	}
}
