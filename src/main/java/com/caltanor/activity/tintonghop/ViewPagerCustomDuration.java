package com.caltanor.activity.tintonghop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import common.VMLog;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes slide SCROLL_DURATION_FACTOR times as long as the ViewPager's own,
 * so a page of the auto-advancing news strip (setCurrentItem(item, true)) slides in slowly.
 */
public class ViewPagerCustomDuration extends ViewPager {
	private static final double SCROLL_DURATION_FACTOR = 3;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		postInitViewPager();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	/**
	 * ViewPager keeps its Scroller in the private field mScroller; it is replaced by one that
	 * stretches the duration. If the field cannot be reached the pager keeps its own speed.
	 */
	private void postInitViewPager() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new ScrollerCustomDuration(getContext()));
		} catch (Exception e) {
			VMLog.e("ViewPagerCustomDuration", "postInitViewPager : " + e.getMessage());
		}
	}

	private static class ScrollerCustomDuration extends Scroller {
		ScrollerCustomDuration(Context context) {
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * SCROLL_DURATION_FACTOR));
		}
	}
}
