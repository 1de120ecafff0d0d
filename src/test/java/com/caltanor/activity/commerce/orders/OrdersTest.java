package com.caltanor.activity.commerce.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** After the shop log-in, two orders are named and sent from the cart screen, listed with their ids, and one opened. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void namedOrderIsSentListedAndOpened() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("click:Thương mại").step("wait:3000");
		app.step("tap:btnSignIn");
		app.step("type:walletNo=0900000001").step("type:password=123456a").step("tap:btnLogin").step("wait:3000");

		// a phone's screen is in touch mode, where a list keeps no selected row
		((android.app.Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
				.getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
		// nothing in the code starts the cart screen: its launcher entry opens it
		app.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), CartsActivity.class), 2000);
		app.step("tap:btnShowOrders").step("wait:2000");
		assertEquals(OrdersActivity.class, app.current().getClass());

		app.step("tap:btnCreateNewOrder").step("tap:btnButtonDone");
		assertEquals(app.current().getString(com.caltanor.R.string.dialog_name_order_name_empty),
				String.valueOf(((TextView) app.find("edtNameOrder")).getError()));
		app.step("type:edtNameOrder=Quà Tết").step("tap:btnButtonDone").step("wait:2000");
		app.step("tap:btnCreateNewOrder").step("type:edtNameOrder=Sinh nhật").step("tap:btnButtonDone").step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Quà Tết"));
		assertNotNull(AppDriver.findText(app.root(), "Sinh nhật"));
		// both rows are the stand-in's orders, each with its own id (newest first)
		ListView list = (ListView) app.find("listViewOrders");
		assertEquals(2, list.getCount());
		assertTrue(list.getItemIdAtPosition(0) > list.getItemIdAtPosition(1));

		// the older order opens its own details, not the newest
		app.step("click:Quà Tết").step("wait:2000");
		assertEquals(OrdersDetailsActivity.class, app.current().getClass());
		assertEquals("Quà Tết", ((TextView) app.find("tvTitle")).getText().toString());
		assertEquals(0, ((ListView) app.find("listViewOrders")).getCount());
	}
}
