package activity.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.cynelin.AppDriver;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The main menu's "to ID" item opens TransferToIDCardActivity; province, bank and branch
 * are picked from the lists the screen loads, and the soft token's code sends the money.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferToIDCardTest {

	static final String PHONE = "0900000002";

	@Test
	public void idCardTransferWithTheSoftTokenMovesTheBalance() throws Exception {
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		android.provider.Settings.Global.putInt(cr, android.provider.Settings.Global.AUTO_TIME, 1);
		android.provider.Settings.System.putInt(cr, android.provider.Settings.System.AUTO_TIME, 1);
		AppDriver app = new AppDriver().logIn(PHONE, "123456b");

		// the token screen of the main menu registers the soft token with the texted code, PIN 135790
		app.softToken(PHONE).step("back");
		assertEquals(GiaoDienChinh.class, app.current().getClass());

		app.step("item:grid_list_chinh=3");
		assertEquals(TransferToIDCardActivity.class, app.current().getClass());

		// no issuer, no issue date: both marked, nothing sent
		app.step("type:token=135790").step("tap:buttonViTokenmoi");
		assertEquals(" 122 ", String.valueOf(((Button) app.find("issueBy")).getError()));
		assertEquals("Vui lòng chọn ngày cấp.", String.valueOf(((Button) app.find("issueDate")).getError()));
		assertEquals(2000000, AppDriver.balance(PHONE), 0.5);

		// province, then its banks, then the bank's branches in the province
		app.step("tap:province").step("click:Hà Nội");
		app.step("tap:bank").step("click:Ngân hàng Ngoại thương");
		app.step("tap:branch").step("click:Chi nhánh Hà Nội");
		assertEquals("Chi nhánh Hà Nội", ((Button) app.find("branch")).getText().toString());
		app.step("type:receiverName=Le Van Cuong").step("type:id_passport=012345678")
				.step("tap:issueBy").step("click:Hà Nội").step("tap:issueDate").step("tap:done")
				.step("type:amount=300000").step("type:token=135790").step("tap:buttonViTokenmoi").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Chuyển tiền thành công qua Ngân hàng Ngoại thương."));
		assertEquals(2000000 - 300000, AppDriver.balance(PHONE), 0.5);
	}
}
