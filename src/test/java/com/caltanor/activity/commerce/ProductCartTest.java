package com.caltanor.activity.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caltanor.activity.demo.services.result.CmProductsIntro;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A product of the shop home opens its details; it goes once into the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductCartTest {

	@Test
	public void productOpensAndGoesOnceIntoTheCart() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Thương mại").step("wait:3000");
		CmProductsIntro.CmProductIntro picked = (CmProductsIntro.CmProductIntro) ((AdapterView<?>) app.find("listView1"))
				.getItemAtPosition(0);

		app.step("item:listView1=0").step("wait:2000");
		assertEquals(ProductDetailsWithoutStoreActivity.class, app.current().getClass());
		assertEquals(picked.productName, ((TextView) app.find("tvName")).getText().toString());
		// the stand-in's products were last changed on 1 December 2024
		assertEquals("1/12/2024", ((TextView) app.find("tvUpdate")).getText().toString());
		// the details area shows the description the stand-in holds for the product
		java.lang.reflect.Method byId = Class.forName("server.ShopApi").getDeclaredMethod("productById", String.class);
		byId.setAccessible(true);
		assertEquals(((com.google.gson.JsonObject) byId.invoke(null, String.valueOf(picked.productId))).get("detail").getAsString(),
				Shadows.shadowOf((WebView) app.find("tvDetail")).getLastLoadDataWithBaseURL().data);

		app.step("tap:btnAddCart");
		assertEquals("Đã thêm vào giỏ hàng", ((TextView) app.find("btnAddCart")).getText().toString());
		assertEquals("1", ((TextView) app.find("productview_without_store_tv_count")).getText().toString());
		// a second add is refused
		app.step("tap:btnAddCart");
		assertEquals("Sản phẩm đã có trong giỏ hàng", ShadowToast.getTextOfLatestToast());

		app.step("tap:productview_without_store_btn_cart");
		assertEquals(GiaoDienGioHang.class, app.current().getClass());
		assertNotNull(AppDriver.findText(app.root(), picked.productName));
	}
}
