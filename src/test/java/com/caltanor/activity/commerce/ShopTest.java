package com.caltanor.activity.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 57: the shop home from the home grid, and a product search by keyword. */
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
	}
}
