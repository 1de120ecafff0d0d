package com.caltanor.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.caltanor.activity.map.activity.LocationActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.fenrerex.service.financialservice.LocationService;
import vn.fenrerex.service.financialservice.VVRequest;
import vn.fenrerex.service.financialservice.ib.IbSearchAgent;

/**
 * The banks & ATMs layer: the location screen's "Ngân hàng & ATM" tile searches the layer's
 * categories (no keyword) within 2 km of the device: only the nearby ATM is listed, not the cinema
 * next to it, the branch beyond 2 km nor the ATM in another city; a row opens its details.
 * A bank's agents are asked for as agents, and the server's agents come back.
 */
@RunWith(RobolectricTestRunner.class)
public class BanksAtmsTest {

	@Test
	public void theLayerListsOnlyTheBanksAndAtmsNearby() throws Exception {
		LocationTest.atHanoi();
		AppDriver app = new AppDriver().startApp();
		app.settle(3000);
		app.step("click:Địa điểm");
		assertEquals(LocationActivity.class, app.current().getClass());

		// the tile lies below the fold: tap it as the grid's adapter builds it
		GridView grid = (GridView) app.find("tim_nhanh_gridView1");
		grid.getAdapter().getView(14, null, grid).performClick();
		app.step("wait:2000").step("tap:location_main_fragment_iv_switch");
		String screen = app.screen();
		assertTrue(screen, screen.contains("\"ATM Ngân hàng Ví dụ - Phố Huế\"") && screen.contains("\"22 Phố Huế, Hà Nội\""));
		assertFalse(screen, screen.contains("CGV Vincom") || screen.contains("Láng Hạ") || screen.contains("Bến Thành"));

		app.step("click:ATM Ngân hàng Ví dụ - Phố Huế").step("wait:2000");
		screen = app.screen();
		// the row opens the place's details popup
		assertTrue(screen, screen.contains("#view_display_infor_location_in_map_tv_name \"ATM Ngân hàng Ví dụ - Phố Huế\"")
				&& screen.contains("#view_display_infor_location_in_map_tv_address \"22 Phố Huế, Hà Nội\""));

		final Object[] answer = new Object[1];
		new LocationService(new VVRequest.VVRequestHandle() {
			public void handleNetworkFailed() {}
			public void handleDuplicateLogin() {}
			public void handleAccessDenied() {}
			public void handleError(Object error) {}
			public void handleMustChangePassword() {}
			public void handleResponse(Object object) { answer[0] = object; }
			public void handleServerErr() {}
			public void handleTimeOut() {}
		}).getBankAgent("VCB", "1");
		app.settle(2000);
		assertTrue(String.valueOf(answer[0]), answer[0] instanceof IbSearchAgent);
		assertNotNull(((IbSearchAgent) answer[0]).model.agents);
	}
}
