package com.caltanor.activity.commerce.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.caltanor.activity.demo.services.result.Message;
import com.caltanor.activity.demo.services.result.Product;
import com.caltanor.activity.demo.services.result.ProductByProductID;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** The shop-name link of a found product opens its store with the store's products. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Test
	public void shopNameOpensTheStoreWithItsProducts() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Thương mại").step("wait:3000");
		app.step("type:edtKeyWords=tai nghe").step("tap:btnSearchProduct").step("wait:2000");

		app.step("click:Cửa hàng Điện thoại Bình An").step("wait:3000");
		assertEquals(StoreActivity.class, app.current().getClass());
		assertEquals("Cửa hàng Điện thoại Bình An", ((TextView) app.find("layoutNavigationBar_tvTitle")).getText().toString());
		assertNotNull(AppDriver.findText(app.root(), "Điện thoại Vina X1"));
		assertNotNull(AppDriver.findText(app.root(), "Tai nghe không dây B2"));
		// a product of the other store is not listed
		assertNull(AppDriver.findText(app.root(), "Áo sơ mi trắng"));
		// the store's about line: its label, then the address
		assertNotNull(app.screen(), AppDriver.findText(app.root(), "Địa chỉ: 20 Phố Huế, Hà Nội"));
	}

	@Test
	public void productAnswerPassesAsSerializable() throws Exception {
		ProductByProductID answer = new ProductByProductID();
		answer.message = new Message();
		answer.list = new ArrayList<Product>();
		Product product = new Product();
		product.productName = "Tai nghe không dây B2";
		answer.list.add(product);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(answer);
		ProductByProductID read = (ProductByProductID) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Tai nghe không dây B2", read.list.get(0).productName);
	}
}
