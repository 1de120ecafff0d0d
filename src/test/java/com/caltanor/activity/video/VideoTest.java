package com.caltanor.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.activity.tintonghop.ViewHienThiYoutube;
import com.cynelin.AppDriver;
import com.example.android.fragments.ads_control.HorizontalVariableListView;

import galtetec.video.view.ViewPlayVideoFromYoutube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * On the home's live information, the "Khuyến mãi" group runs its stories as moving text;
 * tapping the video story (effect "4", a YouTube link) opens the video panel, whose player
 * (the YouTube stand-in) loads that video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	private static final String STORY = "Video: nạp tiền điện thoại qua ví";

	@Test
	public void videoStoryOfTheRunningTextPlaysInTheVideoPanel() throws Exception {
		AppDriver app = new AppDriver().startApp();
		app.step("wait:2000");
		// the category row opens its groups; picking the group runs its stories
		app.step("click:Khuyến mãi");
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		View group = AppDriver.findText(popup.getContentView(), "Khuyến mãi");
		assertNotNull(group);
		while (!group.hasOnClickListeners()) {
			group = (View) group.getParent();
		}
		group.performClick();
		app.settle(3000);

		View story = findContaining(app.root(), STORY);
		assertNotNull(app.screen(), story);
		tap(story);
		app.settle(3000);

		View panel = findType(app.root(), ViewHienThiYoutube.class);
		assertNotNull(panel);
		assertTrue(panel.isShown());
		// the player took the story's video
		assertEquals("Vi3nTien001", ViewPlayVideoFromYoutube.ARR_EP1_ID);
		// titled as the video feed names the video
		assertNotNull(app.screen(), AppDriver.findText(panel, "Nạp tiền điện thoại qua ví"));
		assertTrue(ViewYouTube.viewPlayVideoFromYoutube.getYouTubePlayerView().isShown());
	}

	@Test
	public void videoListRowIsAsTallAsItsThumbnailAndTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewHienThiDanhSachVideoYoutube list = new ViewHienThiDanhSachVideoYoutube(activity);
		list.setData("Vi3nTien001");
		ViewGroup rows = (ViewGroup) list.findViewById(com.caltanor.R.id.view_hien_thi_danh_sach_video_youtube_list_video);
		ViewGroup row = (ViewGroup) rows.getChildAt(0);
		assertEquals(row.getChildAt(0).getLayoutParams().height, row.getLayoutParams().height);
		assertEquals(row.getChildAt(1).getLayoutParams().height, row.getLayoutParams().height);
	}

	/** Taps the running-text row where the story's item stands now, as a finger would. */
	private static void tap(View item) {
		View row = item;
		while (!(row instanceof HorizontalVariableListView)) {
			row = (View) row.getParent();
		}
		View child = item;
		while (child.getParent() != row) {
			child = (View) child.getParent();
		}
		float x = child.getLeft() + child.getWidth() / 2f - row.getScrollX();
		float y = row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static View findContaining(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findContaining(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findType(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findType(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
