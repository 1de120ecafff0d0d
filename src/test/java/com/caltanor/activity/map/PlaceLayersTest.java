package com.caltanor.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.caltanor.activity.map.activity.LocationActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The online papers and airports layers: the location screen's "Báo điện tử" tile opens a
 * paper's place with its own headlines; the "Máy bay" tile opens an airport with the flights that
 * leave it; the "Bất động sản" tile lists the real-estate places nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceLayersTest {

	@Test
	public void aPaperShowsItsHeadlinesAndAnAirportItsDepartures() throws Exception {
		LocationTest.atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.settle(3000);
		app.step("click:Địa điểm");
		assertEquals(LocationActivity.class, app.current().getClass());

		// the "Bất động sản" tile lists the places of the real-estate categories nearby
		openPlace(app, 9, "Tất cả");
		app.step("tap:location_main_fragment_iv_switch");
		String screen = app.screen();
		assertTrue(screen, screen.contains("\"Tòa văn phòng Minh Khai\"") && screen.contains("\"Nhà phố Hàng Bạc cho thuê\""));
		assertFalse(screen, screen.contains("ATM Ngân hàng Ví dụ - Phố Huế"));
		app.step("tap:location_main_fragment_iv_switch");

		// the paper opens on its first category; the list icon shows that category's headlines
		openPlace(app, 17, "Báo Thủ Đô");
		app.step("tap:view_hien_thi_bai_bao_hien_tai_iv_danh_muc");
		screen = app.screen();
		assertTrue(screen, screen.contains("\"Thủ đô\"") && screen.contains("\"Hồ Gươm thêm tuyến phố đi bộ cuối tuần\"")
				&& screen.contains("\"Cầu Long Biên được sửa mặt đường\""));
		assertFalse(screen, screen.contains("Hà Nội mở thêm tuyến xe buýt điện"));
		// its first headline (row 1, below the list's header) opens that story, not the next
		app.step("item:view_quan_ly_bat_dong_san=1");
		app.settle(1500);
		String html = Shadows.shadowOf((android.webkit.WebView) app.find("view_hien_thi_bao_dien_tu_webview")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("quanh Hồ Gươm mở thêm giờ đi bộ"));
		// the next headline, then the paper closed and opened again: the story being read stays
		app.step("tap:view_hien_thi_bai_bao_hien_tai_iv_danh_muc").step("item:view_quan_ly_bat_dong_san=2");
		app.settle(1500);
		app.step("tap:view_hien_thi_bao_dien_tu_iv_close").step("tap:view_display_infor_location_in_map_tv_bao_dien_tu");
		app.settle(3000);
		html = Shadows.shadowOf((android.webkit.WebView) app.find("view_hien_thi_bao_dien_tu_webview")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Cầu Long Biên được thay mặt đường"));
		// a search in the paper lists the headlines that match in the results dialog
		app.step("type:edtTextSearch=Cầu").step("tap:view_hien_thi_bao_dien_tu_btnSearch").step("wait:2000");
		app.step("tap:view_hien_thi_bai_bao_hien_tai_iv_danh_sach_bai_bao_tim_kiem");
		screen = app.screen();
		assertTrue(screen, screen.contains("\"Cầu Long Biên được sửa mặt đường\""));
		assertFalse(screen, screen.contains("Hồ Gươm thêm tuyến phố đi bộ cuối tuần"));
		app.step("back");

		// the airport opens on its departures; the board is laid out tall enough for every row
		openPlace(app, 11, "Sân bay Nội Bài");
		View board = app.find("view_display_san_bay_lv");
		board.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		board.layout(0, 0, 1000, 3000);
		screen = app.screen();
		assertTrue(screen, screen.contains("\"VN213- A321\"") && screen.contains("\"-->Tân Sơn Nhất\"") && screen.contains("\"STD: 06:00:00\""));
		assertTrue(screen, screen.contains("\"BL511- A320\"") && screen.contains("\"-->Đà Nẵng\""));
		assertFalse(screen, screen.contains("VN220") || screen.contains("BL512"));

		// arrivals, then departures before the arrivals came: only the departures stay
		app.find("view_display_infor_location_in_map_panel_san_bay_chuyen_bay_den").performClick();
		app.find("view_display_infor_location_in_map_panel_san_bay_chuyen_bay_di").performClick();
		app.settle(4000);
		board.layout(0, 0, 1000, 3000);
		screen = app.screen();
		assertTrue(screen, screen.contains("\"VN213- A321\""));
		assertFalse(screen, screen.contains("VN220") || screen.contains("BL512"));
	}

	/** Taps a tile as the grid's adapter builds it (it lies below the fold), then the place in its popup. */
	private static void openPlace(AppDriver app, int tile, String place) throws Exception {
		View row = AppDriver.findText(places(app, tile), place);
		assertNotNull(row);
		((View) row.getParent()).performClick();
		app.settle(4000);
	}

	/** Taps a tile and returns the list of places in its popup. */
	private static View places(AppDriver app, int tile) throws Exception {
		GridView grid = (GridView) app.find("tim_nhanh_gridView1");
		grid.getAdapter().getView(tile, null, grid).performClick();
		app.settle(500);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing());
		View list = popup.getContentView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1000, 3000);
		return list;
	}
}
