/*
 * A pager whose swiping can be switched off. While swiping is on, it stops its parent from taking
 * over a gesture once that gesture moves more sideways than up or down.
 */
package widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SmartViewPager extends ViewPager {
	private boolean bEnableScroll = true;
	private boolean mIsLockOnHorizontalAxis = false;
	private GestureDetector mGestureDetector;

	public SmartViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			mGestureDetector = new GestureDetector(context, new XScrollDetector());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!bEnableScroll) {
			return super.onTouchEvent(event);
		} else {
			// Once set, the lock holds until the finger lifts. E.g. a scroll step of 12 pixels
			// across and 5 down sets it, and the parent is then told not to intercept.
			if (!mIsLockOnHorizontalAxis) {
				mIsLockOnHorizontalAxis = mGestureDetector.onTouchEvent(event);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mIsLockOnHorizontalAxis = false;
			}
			getParent().requestDisallowInterceptTouchEvent(mIsLockOnHorizontalAxis);
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the pager never intercepts, so touches reach its children.
		return bEnableScroll ? super.onInterceptTouchEvent(ev) : false;
	}

	public void setEnableScroll(boolean bStatus) {
		bEnableScroll = bStatus;
	}

	private class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceX) > Math.abs(distanceY);
		}
	}
}
