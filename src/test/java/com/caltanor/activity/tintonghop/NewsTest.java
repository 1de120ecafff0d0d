package com.caltanor.activity.tintonghop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cynelin.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 61: the home's live information shows the news of the first category's first group. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void homeShowsTheNewsOfTheFirstGroup() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("wait:2000");
		assertNotNull(AppDriver.findText(app.root(), "Tin tức"));
		assertNotNull(AppDriver.findText(app.root(), "Thời sự"));
		assertNotNull(AppDriver.findText(app.root(), "Hà Nội mở thêm tuyến xe buýt điện"));
		// a story of the other group is not among them
		assertNull(AppDriver.findText(app.root(), "Giá xăng giảm nhẹ từ chiều nay"));
	}
}
