package activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet chat item checks the account typed and opens a chat that sends to it. */
@RunWith(RobolectricTestRunner.class)
public class QuanLyChatTest {

	@Test
	public void opensAChatWithAnExistingWalletOnly() throws Exception {
		AppDriver app = new AppDriver().logIn("0900000001", "123456a");
		app.step("item:grid_list_chinh=36");
		assertEquals(GiaoDienQuanLyChat.class, app.current().getClass());

		app.step("type:quan_ly_chat_ed_add=09000").step("tap:quan_ly_chat_add");
		assertEquals("Vui lòng nhập tài khoản trò chuyện.", String.valueOf(((EditText) app.find("quan_ly_chat_ed_add")).getError()));

		app.step("type:quan_ly_chat_ed_add=0999999999").step("tap:quan_ly_chat_add");
		assertEquals("Tài khoản 0999999999 không tồn tài trên hệ thống.", ShadowToast.getTextOfLatestToast());

		app.step("type:quan_ly_chat_ed_add=0900000002").step("tap:quan_ly_chat_add");
		assertEquals(GiaoDienChat.class, app.current().getClass());
		app.step("type:giaodien_chat_bottom_ed_chat=Chào Bình").step("tap:giaodien_chat_bottom_btn_send").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Chào Bình"));

		// a row tapped twice is unmarked again, so delete then removes nothing
		android.widget.ListView rows = (android.widget.ListView) app.find("giaodien_chat_listview_chat");
		int count = rows.getCount();
		app.step("tap:giaodien_chat_actionbar_btn_delete").step("item:giaodien_chat_listview_chat=" + (count - 1))
				.step("item:giaodien_chat_listview_chat=" + (count - 1)).step("tap:giaodien_chat_actionbar_btn_delete").step("wait:1500");
		assertEquals(app.screen(), count, rows.getCount());
	}
}
