package com.caltanor.activity.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.caltanor.activity.commerce.shops.StoreActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 57: the shop home from the home grid, a product search by keyword, and a store search whose row opens the store. */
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
	}
}
