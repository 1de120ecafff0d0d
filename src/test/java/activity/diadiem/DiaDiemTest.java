package activity.diadiem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu's side list opens the places screen; a search by name within a radius
 * lists the stand-in's places, a row opens its details, and the route button draws the way there.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaDiemTest {

	@Test
	public void searchPlacesByNameThenOpenOne() throws Exception {
		com.caltanor.activity.map.LocationTest.atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.step("click:Ví điện tử").step("tap:btn_close_guide");
		app.step("tap:giaodienchinh_action_bar_btn_menu");
		// the places row stands just above the last row (log in / log out)
		int count = ((android.widget.ListView) app.find("layout_user_list_danh_muc")).getCount();
		app.step("item:layout_user_list_danh_muc=" + (count - 2)).step("wait:2000");
		assertEquals(GiaoDienDiaDiem.class, app.current().getClass());

		// the search panel: a name that no place has finds nothing
		app.step("tap:dia_diem_ed_search");
		assertEquals(View.VISIBLE, app.find("dia_diem_ll_search").getVisibility());
		app.step("type:dia_diem_ed_search=Bưu điện Ba Đình").step("tap:dia_diem_btn_search").step("wait:2000");
		app.step("tap:dia_diem_btn_switch");
		assertEquals(View.VISIBLE, app.find("dia_diem_rl_list").getVisibility());
		assertEquals(0, ((GiaoDienDiaDiem) app.current()).listDiaDiem.size());

		app.step("tap:dia_diem_ed_search").step("type:dia_diem_ed_search=ATM").step("type:dia_diem_ed_radius=5000")
				.step("tap:dia_diem_btn_search").step("wait:2000");
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "ATM Ngân hàng Ví dụ - Phố Huế"));
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "ATM Bến Thành"));
		assertNull(app.screen(), AppDriver.findText(app.root(), "Phòng giao dịch Láng Hạ"));
		int found = ((GiaoDienDiaDiem) app.current()).listDiaDiem.size();

		// the first row (the list's pull header stands at position 0)
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find("dia_diem_list_atm")).getRefreshableView();
		list.performItemClick(list.getChildAt(1), 1, 0);
		app.step("wait:500");
		assertEquals(View.VISIBLE, app.find("dia_diem_rl_info").getVisibility());
		assertEquals("ATM Ngân hàng Ví dụ - Phố Huế", ((TextView) app.find("dia_diem_tv_name")).getText().toString());

		// the route button draws the way from here to the place, as the directions service gives it
		app.step("tap:dia_diem_btn_chi_duong").step("wait:2000");
		java.lang.reflect.Field line = GiaoDienDiaDiem.class.getDeclaredField("lineHienTai");
		line.setAccessible(true);
		assertNotNull(app.screen(), line.get(app.current()));

		// a search with the radius field cleared keeps the last radius
		app.step("tap:dia_diem_ed_search").step("type:dia_diem_ed_radius=").step("tap:dia_diem_btn_search").step("wait:2000");
		assertEquals(GiaoDienDiaDiem.class, app.current().getClass());
		assertEquals(found, ((GiaoDienDiaDiem) app.current()).listDiaDiem.size());
	}
}
