package com.caltanor.activity.commerce.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanor.activity.commerce.ProductDetailsWithoutStoreActivity;
import com.caltanor.activity.commerce.widget.ImageProductGallery;
import com.caltanor.activity.demo.services.result.CmProductsIntro;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A product's image in its details opens the full-size gallery, titled with the product. */
@RunWith(RobolectricTestRunner.class)
public class GalleryProductTest {

	@Test
	public void productImageOpensTheGallery() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Thương mại").step("wait:3000");
		CmProductsIntro.CmProductIntro picked = (CmProductsIntro.CmProductIntro) ((android.widget.AdapterView<?>) app.find("listView1"))
				.getItemAtPosition(0);
		app.step("item:listView1=0").step("wait:2000");
		assertEquals(ProductDetailsWithoutStoreActivity.class, app.current().getClass());

		ImageProductGallery gallery = find(app.root(), ImageProductGallery.class);
		assertNotNull(gallery);
		View image = gallery.findViewById(com.caltanor.R.id.imageView);
		assertTrue(image.performClick());
		app.settle(2000);

		assertEquals(GalleryProductActivity.class, app.current().getClass());
		ArrayList<String> urls = app.current().getIntent().getStringArrayListExtra("item");
		assertEquals(1, urls.size());
		assertEquals(picked.productName, ((TextView) app.find("tvTitle")).getText().toString());
		// the gallery shows the product's image in its pager
		assertNotNull(find(app.root(), com.caltanor.activity.commerce.shops.widget.ImageGalleryViewer.class));
		// the title closes the gallery
		app.step("tap:tvTitle");
		assertEquals(ProductDetailsWithoutStoreActivity.class, app.current().getClass());
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
