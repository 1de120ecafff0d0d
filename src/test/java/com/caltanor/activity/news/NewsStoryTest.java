package com.caltanor.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.tintonghop.ViewPagerCustomDuration;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 61: a story of the home's live information opens in the reading view (DialogNEWSMoi) with
 * the article the server holds; its category label opens the category list (PopupNEWSCategory),
 * and picking another category switches the view to that category's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStoryTest {

	@Test
	public void storyOpensAndCategoryListSwitches() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("wait:2000");
		ViewPagerCustomDuration pager = (ViewPagerCustomDuration) app.find("myviewpager");
		View title = AppDriver.findText(pager, "Hà Nội mở thêm tuyến xe buýt điện");
		assertNotNull(title);
		View page = title;
		while (page.getParent() != pager) {
			page = (View) page.getParent();
		}
		assertTrue(page.findViewById(R.id.item_gallery_image).performClick());
		app.settle(3000);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogNEWSMoi);
		assertTrue(dialog.isShowing());
		assertEquals("Thời sự", ((TextView) dialog.findViewById(R.id.layout_news_moi_tv_cate)).getText().toString());
		WebView web = (WebView) dialog.findViewById(R.id.layout_news_moi_web_noi_dung);
		String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Hà Nội mở thêm tuyến xe buýt điện"));
		assertTrue(html, html.contains("ba tuyến xe buýt điện nối trung tâm"));

		// the category label lists the groups; picking "Kinh tế" lists its stories
		dialog.findViewById(R.id.layout_news_moi_tv_cate).performClick();
		app.settle(500);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof PopupNEWSCategory);
		View economy = AppDriver.findText(popup.getContentView(), "Kinh tế");
		assertNotNull(economy);
		while (!economy.hasOnClickListeners()) {
			economy = (View) economy.getParent();
		}
		economy.performClick();
		app.settle(3000);
		assertEquals("Kinh tế", ((TextView) dialog.findViewById(R.id.layout_news_moi_tv_cate)).getText().toString());
		assertTrue(dialog.findViewById(R.id.layout_news_moi_pull_listview).getVisibility() == View.VISIBLE);
		// the list fills with that category's stories
		View list = dialog.findViewById(R.id.layout_news_moi_pull_listview);
		assertNotNull(AppDriver.findText(list, "Giá xăng giảm nhẹ từ chiều nay"));
		assertNull(AppDriver.findText(list, "Thời tiết miền Bắc chuyển rét"));
		assertFalse(popup.isShowing());
	}
}
