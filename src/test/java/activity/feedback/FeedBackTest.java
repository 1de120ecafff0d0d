package activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feedback item mails the text through the mail service (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@Test
	public void sendsTheFeedbackAndAsksForTextAndAnEmail() throws Exception {
		System.setProperty("email.server", "http://127.0.0.1");
		AppDriver app = new AppDriver().logIn("0900000003", "123456c");
		app.step("item:grid_list_chinh=37");
		assertEquals(FeedBackActivity.class, app.current().getClass());

		app.step("tap:feedback_btn_thuchien");
		assertEquals("Vui lòng nhập nội dung góp ý", String.valueOf(((EditText) app.find("feedback_ed_noidung")).getError()));

		// wallet 3 has no email: the field asks for one
		app.step("type:feedback_ed_noidung=Ứng dụng chạy chậm").step("type:feedback_ed_input_email=cuong@mail.example")
				.step("tap:feedback_btn_thuchien").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Gửi khiếu nại thành công"));

		app.step("tap:mess").step("back").step("item:grid_list_chinh=37");
		app.step("type:feedback_ed_noidung=Ứng dụng chạy chậm").step("type:feedback_ed_input_email=khong-phai-email")
				.step("tap:feedback_btn_thuchien");
		assertEquals("Vui lòng kiểm tra lại địa chỉ email.", String.valueOf(((EditText) app.find("feedback_ed_input_email")).getError()));

		// the corrected address is taken on the next send
		app.step("type:feedback_ed_input_email=cuong@mail.example").step("tap:feedback_btn_thuchien").step("wait:1500");
		assertTrue(app.screen(), app.screen().contains("Gửi khiếu nại thành công"));
	}
}
