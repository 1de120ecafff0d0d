package com.caltanor.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanor.activity.location.activity.CreateNewLocationActivity;
import com.caltanor.activity.map.LocationTest;
import com.caltanor.activity.map.activity.LocationActivity;
import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The place form started from its own launcher entry, with a wallet logged in, checks its
 * fields in order, sends the new place to the stand-in and says so; the place is then found by the
 * search of the location screen that the home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNewLocationTest {

	/** The form's message dialog shows the text; OK closes it. */
	static void assertMessage(AppDriver app, String text) throws Exception {
		app.step("tap:create_location_navigator_iv_finish").step("wait:1500");
		assertEquals(text, ((TextView) app.find("dialog_config_infor_place_tv_title")).getText().toString());
		app.step("tap:dialog_config_infor_place_btn_ok");
	}

	@Test
	public void aNewPlaceGoesToTheServerAndIsFound() throws Exception {
		LocationTest.atHanoi();
		AppDriver app = new AppDriver().logIn("0900000001", "123456a").startEntry(CreateNewLocationActivity.class.getName());
		assertEquals(CreateNewLocationActivity.class, app.current().getClass());

		// the fields are checked in order: category, coordinates, name, address
		assertMessage(app, "Chọn danh mục cho địa điểm.");
		app.step("tap:create_location_navigator_iv_category").step("wait:2000");
		app.step("click:Ăn uống").step("click:Quán ăn");
		app.step("tap:create_location_navigator_iv_detect_location").step("wait:2000");
		assertMessage(app, "Nhập tên địa điểm");
		app.step("type:create_new_location_main_fragment_edt_title=Quán Bún Chả Hàng Mành");
		assertMessage(app, "Nhập địa chỉ địa điểm");
		app.step("type:create_new_location_main_fragment_edt_address=1 Hàng Mành, Hà Nội");

		app.step("tap:create_location_navigator_iv_finish").step("wait:3000");
		assertEquals("success", ShadowToast.getTextOfLatestToast());

		// back closes the form, then the main menu's side page; twice more leaves the main menu, and the
		// home's "Địa điểm" opens the location screen, whose search finds it by a word of its name
		app.step("back").step("back").step("back").step("back").step("click:Địa điểm");
		assertEquals(LocationActivity.class, app.current().getClass());
		app.step("type:location_main_fragment_edt_search=Bún Chả").step("tap:location_main_fragment_iv_search").step("wait:2000");
		app.step("tap:location_main_fragment_iv_switch");
		String screen = app.screen();
		assertTrue(screen, screen.contains("Quán Bún Chả Hàng Mành"));
		assertTrue(screen, screen.contains("1 Hàng Mành, Hà Nội"));

		// the form keeps what was last entered: opened again, it shows it
		app.startEntry(CreateNewLocationActivity.class.getName());
		assertEquals("Quán Bún Chả Hàng Mành", ((TextView) app.find("create_new_location_main_fragment_edt_title")).getText().toString());
		assertEquals("1 Hàng Mành, Hà Nội", ((TextView) app.find("create_new_location_main_fragment_edt_address")).getText().toString());

		// a word of the description, selected and made bold, shows bold
		EditText box = (EditText) ((ViewGroup) app.find("control_text_editor_1_panel_chua_cac_edittext")).getChildAt(0);
		box.requestFocus();
		box.setText("Bún chả ngon");
		box.setSelection(0, 3);
		app.step("click:B");
		for (int i = 0; i < 4; i++) {
			StyleSpan[] bold = box.getText().getSpans(i, i + 1, StyleSpan.class);
			assertEquals(i + ": " + box.getText(), i < 3, bold.length == 1 && bold[0].getStyle() == Typeface.BOLD);
		}
	}
}
