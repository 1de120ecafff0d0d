package com.caltanor.activity.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.caltanor.activity.commerce.shops.StoreActivity;
import com.caltanor.activity.commerce.widget.LocationViewer;
import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import contentprovider2.bank.data.Province;

import java.time.Duration;

/** The shop home from the home grid, a product search by keyword, and a store search whose row opens the store, and store and product searches under a picked category. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void shopHomeShowsProductsAndSearchFindsByKeyword() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Thương mại").step("wait:3000");
		assertEquals(CommerceMainActivity.class, app.current().getClass());
		// the random products of the stores the server lists
		assertNotNull(AppDriver.findText(app.root(), "Điện thoại Vina X1"));

		app.step("type:edtKeyWords=tai nghe").step("tap:btnSearchProduct").step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Tai nghe không dây B2"));
		assertNotNull(AppDriver.findText(app.root(), "Tìm thấy 1 sản phẩm"));
		assertNull(AppDriver.findText(app.root(), "Điện thoại Vina X1"));

		app.step("type:edtKeyWords=Bình An").step("tap:btnSearchStore").step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Tìm thấy 1/1 cửa hàng"));
		app.step("click:Cửa hàng Điện thoại Bình An").step("wait:3000");
		assertEquals(StoreActivity.class, app.current().getClass());
		assertEquals("Cửa hàng Điện thoại Bình An", ((TextView) app.find("layoutNavigationBar_tvTitle")).getText().toString());

		// with "Thời trang" picked (sent as "2,21", the category and its child) the later store searches keep to it
		app.step("back").step("wait:2000").step("type:edtKeyWords=").step("tap:btnQuickCategories");
		JobPostTest.pick(app, "Thời trang");
		app.step("wait:2000");
		// the pick itself searches "2", which takes its child Áo (21)
		assertNotNull(AppDriver.findText(app.root(), "Thời trang Việt Đức"));
		assertNull(AppDriver.findText(app.root(), "Cửa hàng Điện thoại Bình An"));
		app.step("type:edtKeyWords=Việt Đức").step("tap:btnSearchStore").step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Tìm thấy 1/1 cửa hàng"));
		assertNotNull(AppDriver.findText(app.root(), "Thời trang Việt Đức"));
		app.step("type:edtKeyWords=").step("tap:btnSearchStore").step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Thời trang Việt Đức"));
		assertNull(AppDriver.findText(app.root(), "Cửa hàng Điện thoại Bình An"));
		app.step("type:edtKeyWords=Bình An").step("tap:btnSearchStore").step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Tìm thấy 0/0 cửa hàng"));
		assertNull(AppDriver.findText(app.root(), "Cửa hàng Điện thoại Bình An"));

		// on the product tab, "Điện thoại" (1) finds its own product and its child's (11)
		app.step("type:edtKeyWords=").step("tap:btnSearchProduct").step("wait:2000").step("tap:btnQuickCategories");
		JobPostTest.pick(app, "Điện thoại");
		app.step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Điện thoại Vina X1"));
		assertNotNull(AppDriver.findText(app.root(), "Tai nghe không dây B2"));
		assertNull(AppDriver.findText(app.root(), "Áo sơ mi trắng"));
	}

	@Test
	public void firstLoadedProvinceWithoutSubProvincesIsReported() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = new String[1];
		LocationViewer viewer = new LocationViewer(activity, new LocationViewer.LocationViewerListener() {
			@Override
			public void onItemSelected(String name, String lat, String lng) {
				picked[0] = name;
			}
		});
		// position 1 is the first province after "near me"
		viewer.ItemOnClicked(viewer, new Province(2, 2, "Hà Giang", "", 5, "22.82", "104.98"), 1);
		for (int t = 0; t < 3000 && picked[0] == null; t += 100) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals("Hà Giang", picked[0]);
	}
}
