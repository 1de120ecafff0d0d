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
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.tintonghop.ViewPagerCustomDuration;
import com.caltanor.activity.tintonghop.data.ObjectDongDieuKhienThongTinTongHopLoai1;
import com.caltanor.activity.tintonghop.data.ObjectDuLieuDongDieuKhienThongTinTongHopLoai1;
import com.caltanor.activity.tintonghop.data.ObjectMucDieuKhienThongTinTongHopLoai1;
import com.cynelin.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A story of the home's live information opens in the reading view (DialogNEWSMoi) with
 * the article the server holds; its category label opens the category list (PopupNEWSCategory),
 * and picking another category switches the view to that category's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStoryTest {

	@SuppressWarnings("unchecked")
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
		// "Kinh tế" holds 22 stories in the stand-in: a page of 20, then 2 more on page 1
		economy.performClick();
		app.settle(3000);
		assertEquals("Kinh tế", ((TextView) dialog.findViewById(R.id.layout_news_moi_tv_cate)).getText().toString());
		assertTrue(dialog.findViewById(R.id.layout_news_moi_pull_listview).getVisibility() == View.VISIBLE);
		// the list fills with that category's stories
		View list = dialog.findViewById(R.id.layout_news_moi_pull_listview);
		assertNotNull(AppDriver.findText(list, "Giá xăng giảm nhẹ từ chiều nay"));
		assertNull(AppDriver.findText(list, "Thời tiết miền Bắc chuyển rét"));
		assertFalse(popup.isShowing());

		// pulling the list's end loads page 1: the two stories after the first 20, none again
		PullToRefreshListView pull = (PullToRefreshListView) list;
		assertEquals(20, titles(pull).size());
		// as a finger's release past the end does: refreshing state, then the list's refresh listener
		pull.setRefreshing(false);
		java.lang.reflect.Field onRefresh = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		onRefresh.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener<ListView>) onRefresh.get(pull)).onRefresh(pull);
		app.settle(3000);
		List<String> titles = titles(pull);
		assertEquals(titles.toString(), 22, new HashSet<>(titles).size());
		assertEquals(Arrays.asList("Thị trường ô tô tháng 11 bán ra hơn 40.000 xe", "Ngân sách thu vượt dự toán cả năm"),
				titles.subList(20, 22));
		// the next pull asks page 2, which is empty: nothing is added again
		pull.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) onRefresh.get(pull)).onRefresh(pull);
		app.settle(3000);
		assertEquals(titles, titles(pull));

		// twelve stories of a running-text group, split over its six rows, stand once each
		ArrayList<CmRealTimeCategoryType.ItemRealTimeCategoryType> stories = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			stories.add(new CmRealTimeCategoryType.ItemRealTimeCategoryType());
			stories.get(i).text = "Tin " + i;
		}
		ObjectMucDieuKhienThongTinTongHopLoai1 muc = new ObjectMucDieuKhienThongTinTongHopLoai1();
		muc.setData(stories);
		for (int split = 0; split < 3; split++) {
			if (split == 0) {
				muc.chia4DuLieu(0);
			} else if (split == 1) {
				muc.chia4DuLieuKieuUuTienDong1(0);
			} else {
				muc.chia4DuLieuKieuUuTienDong1VaDong2(0);
			}
			List<String> shown = new ArrayList<>();
			for (ObjectDongDieuKhienThongTinTongHopLoai1 row : Arrays.asList(muc.arrDong1, muc.arrDong2, muc.arrDong3, muc.arrDong4, muc.arrDong5, muc.arrDong6)) {
				for (ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 story : row.arrDuLieuDong) {
					shown.add(story.sText);
				}
			}
			assertEquals(shown.toString(), new HashSet<>(shown).size(), shown.size());
		}
	}

	private static List<String> titles(PullToRefreshListView pull) {
		ListView lv = pull.getRefreshableView();
		ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			out.add(((TextView) row.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de)).getText().toString());
		}
		return out;
	}
}
