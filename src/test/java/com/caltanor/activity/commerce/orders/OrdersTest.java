package com.caltanor.activity.commerce.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Job 59: after the shop log-in, an order is named and sent from the cart screen, listed and opened. */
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
		assertNotNull(AppDriver.findText(app.root(), "Quà Tết"));

		app.step("click:Quà Tết").step("wait:2000");
		assertEquals(OrdersDetailsActivity.class, app.current().getClass());
	}
}
