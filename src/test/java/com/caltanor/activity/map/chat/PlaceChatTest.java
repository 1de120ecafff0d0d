package com.caltanor.activity.map.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltanor.activity.map.vieclam.JobPostTest;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The home screen's chat entry, after the log-in that it asks for, lists the wallet's
 * conversations of a kind (shop, 0); one opens with its history, and a message sent there reaches
 * the stand-in and is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceChatTest {

	static final String CHAT = "https://api.example/pushNotification/services/adminPush/";

	/** What another wallet's app sends to the chat service. */
	static String post(String op, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(CHAT + op).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream os = c.getOutputStream()) {
			os.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aConversationOpensAndTakesAReply() throws Exception {
		AppDriver app = new AppDriver().startApp();
		// a note that the wallet once sent to its own number, then Binh's question
		post("chat", "{\"phone\":\"0900000001\",\"appId\":\"1\",\"send_to\":\"0900000001\",\"funcId\":\"11\","
				+ "\"mess\":\"Ghi chú\",\"title\":\"Địa điểm\"}");
		post("chat", "{\"phone\":\"0900000002\",\"appId\":\"1\",\"send_to\":\"0900000001\",\"funcId\":\"11\","
				+ "\"mess\":\"Cửa hàng còn mở cửa không?\",\"title\":\"Bình\"}");

		// the home screen's more menu: chat; the shop tile asks for the log-in first
		app.step("tap:giaodienchinh_action_bar_btn_more");
		JobPostTest.pick(app, "Trò truyện");
		app.step("item:giaodien_chat_tong_grid_muc=0");
		app.step("type:walletNo=0900000001").step("type:password=123456a").step("tap:btnLogin").step("wait:2000");
		assertEquals(GiaoDienQuanLyChat.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("\"Bình\"") && app.screen().contains("Cửa hàng còn mở cửa không?"));

		app.step("item:quan_ly_chat_list_chat=0").step("wait:2000");
		assertEquals(GiaoDienChat.class, app.current().getClass());
		assertTrue(app.screen(), app.screen().contains("Cửa hàng còn mở cửa không?"));
		// the history is listed once, though the screen asks for it when it opens and when it shows
		assertEquals(1, ((android.widget.ListView) app.find("giaodien_chat_listview_chat")).getAdapter().getCount());

		app.step("type:giaodien_chat_bottom_ed_chat=Còn, đến 22 giờ.").step("tap:giaodien_chat_bottom_btn_send").step("wait:2000");
		assertTrue(app.screen(), app.screen().contains("Còn, đến 22 giờ."));
		// the stand-in holds it for Binh
		String his = post("getContactChat1", "{\"appId\":\"1\",\"funcId\":\"11\",\"phone\":\"0900000002\"}");
		assertTrue(his, his.contains("Còn, đến 22 giờ."));

		// the owner of a place cannot chat with the own number: the conversation with it takes nothing
		app.step("back").step("item:quan_ly_chat_list_chat=1").step("wait:2000");
		assertEquals(GiaoDienChat.class, app.current().getClass());
		app.step("type:giaodien_chat_bottom_ed_chat=Xin chào").step("tap:giaodien_chat_bottom_btn_send");
		assertEquals("Có lỗi vì tài khoản hiện tại là chủ của tin tao vặt này.", ShadowToast.getTextOfLatestToast());
	}
}
