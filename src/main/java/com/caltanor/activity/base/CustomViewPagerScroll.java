/*
 * ViewPager whose swiping can be switched off and which can leave drags to chosen child views.
 * When bStatusScrollEnable is false, it neither handles nor intercepts touches. After
 * setViewFlowComponent registers views, a move whose screen point lies inside any of them is not
 * intercepted, so that view gets the drag. A positive childId set through setChildId makes it ask
 * that nested pager to block interception and then intercept as usual. Without registered views it
 * behaves like a plain ViewPager.
 */
package com.caltanor.activity.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CustomViewPagerScroll extends ViewPager {
	public boolean mIsCheckControl = false;
	public boolean bStatusScrollEnable = true;
	private ArrayList<View> mView;
	private int childId = -1;

	private int[] location;
	private int viewWidth;
	private int viewHeight;
	private int viewX;
	private int viewY;

	public CustomViewPagerScroll(Context context) {
		super(context);
	}

	public CustomViewPagerScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewFlowComponent(ArrayList<View> viewflow) {
		// The list made here is replaced at once by the caller's list. That list is kept by
		// reference, so later changes to it affect hit tests.
		mView = new ArrayList<View>();
		mView.clear();
		mView = viewflow;
		// Reused buffer for getLocationOnScreen in isPointInsideView.
		location = new int[2];
		mIsCheckControl = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bStatusScrollEnable) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean bRet = false;

		if (bStatusScrollEnable) {
			if (mIsCheckControl) {
				// childId only takes effect once views are registered, because this branch sits
				// inside the mIsCheckControl check.
				if (childId > 0) {
					ViewPager child = ((ViewPager) findViewById(childId));
					if (child != null)
						child.requestDisallowInterceptTouchEvent(true);
					bRet = super.onInterceptTouchEvent(ev);
					return bRet;
				}
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					// Raw coordinates are screen coordinates, which match the getLocationOnScreen
					// values that isPointInsideView compares against.
					if (isPointInsideView(ev.getRawX(), ev.getRawY())) {
						return bRet;
					} else {
						bRet = super.onInterceptTouchEvent(ev);
						return bRet;
					}
				} else {
					bRet = super.onInterceptTouchEvent(ev);
					return bRet;
				}
			} else {
				bRet = super.onInterceptTouchEvent(ev);
				return bRet;
			}
		}
		return bRet;
	}

	private boolean isPointInsideView(float x, float y) {
		// With no registered views the result is false, so moves are intercepted normally.
		if (mView == null || mView.size() <= 0) {
			return false;
		}

		boolean bRet = true;
		for (int i = 0; i < mView.size(); i++) {
			viewWidth = mView.get(i).getWidth();
			viewHeight = mView.get(i).getHeight();
			mView.get(i).getLocationOnScreen(location);
			viewX = location[0];
			viewY = location[1];

			// Bounds are exclusive. For a view at x=100 with width 200, x=150 is inside, while
			// x=100 and x=300 are outside. The first hit ends the loop with true.
			if ((x > viewX && x < (viewX + viewWidth))
					&& (y > viewY && y < (viewY + viewHeight))) {
				bRet = true;
				break;
			} else {
				bRet = false;
			}
		}
		return bRet;
	}

	public void setChildId(int id) {
		childId = id;
	}

}
