package com.caltanor.activity.map.canviec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.map.tool.DialogChiTiet1Viec;
import com.caltanor.activity.map.tool.DialogTimKiemTimViec;
import com.cynelin.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The job search of the live information's "Tìm việc": the job seekers that the stand-in holds,
 * found by keyword; a seeker's detail, and the videos of the CV, whose titles and descriptions come
 * from the video feed (the stand-in); a tap on a video shows its description, or none.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {

	/** The shown dialog of the type (the search, its loading and the detail open above each other). */
	static View dialog(Class<? extends Dialog> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return d.getWindow().getDecorView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Searches for the keyword as the user does and returns the result list. */
	static ListView search(AppDriver app, View search, String keyword) throws Exception {
		((EditText) search.findViewById(R.id.view_tim_kiem_tim_viec_edt_search)).setText(keyword);
		// the keyboard's search key (the search icon hides while there is text)
		((EditText) search.findViewById(R.id.view_tim_kiem_tim_viec_edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle(2000);
		return ((PullToRefreshListView) search.findViewById(R.id.view_tim_kiem_tim_viec_list_ket_qua)).getRefreshableView();
	}

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void aSeekerFoundByKeywordShowsTheCvsVideos() throws Exception {
		AppDriver app = new AppDriver().startApp().step("tap:giaodienchinh_action_bar_btn_menu");
		ListView categories = (ListView) app.find("view_danh_muc_trai_thong_tin_tong_hop_lv");
		categories.setSelection(categories.getCount() - 1);
		app.settle(500);
		app.step("click:Tìm việc").step("wait:2000");

		View search = dialog(DialogTimKiemTimViec.class);
		assertEquals(0, rows(search(app, search, "kế toán")));
		ListView list = search(app, search, "bán hàng");
		assertEquals(1, rows(list));
		assertEquals("Số lượng tin: 1", ((TextView) search.findViewById(R.id.header_list_view_tim_kiem_tv_sl)).getText().toString());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Nhân viên bán hàng", ((TextView) row.findViewById(R.id.item_adater_tim_viec_title)).getText().toString());
		row.performClick();
		app.settle(2000);

		// the seeker's detail, its CV's videos by their titles from the feed
		View detail = dialog(DialogChiTiet1Viec.class);
		assertEquals("Nhân viên bán hàng", ((TextView) detail.findViewById(R.id.view_chi_tiet_1_viec_tv_title)).getText().toString());
		assertNotNull(AppDriver.findText(detail, "Đà Nẵng"));
		detail.findViewById(R.id.view_display_infor_location_in_map_tv_video).performClick();
		app.settle(3000);
		TextView description = (TextView) detail.findViewById(R.id.view_hien_thi_danh_sach_video_youtube_tv_description_video);
		AppDriver.findText(detail, "Giới thiệu bản thân").performClick();
		assertEquals("Hai năm bán hàng điện máy ở Đà Nẵng.", description.getText().toString());
		assertEquals(View.VISIBLE, description.getVisibility());
		// a video without a description hides it
		AppDriver.findText(detail, "Một buổi tư vấn khách hàng").performClick();
		assertEquals(View.GONE, description.getVisibility());
	}
}
