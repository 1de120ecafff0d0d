/*
 * Shows a horizontal strip of token items held in the single child container. setAdapter rebuilds
 * the items from an adapter, and setCenter moves the highlight from the previous item's status
 * view to the chosen one and scrolls so that item is centred. prevIndex carries the last
 * highlighted position between calls.
 */
package com.talvotro.activity.softoken.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

import com.talvotro.R;

import common.ScreenInfo;

public class HorizontalScrollViewTopToken extends HorizontalScrollView {

	Context context;
	/**
	 * Starts at 0, so the first setCenter clears the highlight on item 0.
	 */
	int prevIndex = 0;

	int colorCurrent;

	public HorizontalScrollViewTopToken(Context context) {
		super(context);
		this.context = context;
		setSmoothScrollingEnabled(true);
		colorCurrent = Color.parseColor("#1db987");

	}

	public HorizontalScrollViewTopToken(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setSmoothScrollingEnabled(true);
		colorCurrent = Color.parseColor("#1db987");
	}

	public HorizontalScrollViewTopToken(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setSmoothScrollingEnabled(true);
		colorCurrent = Color.parseColor("#1db987");
	}

	/**
	 * The container must exist and hold items at both prevIndex and index, each with an
	 * R.id.status view, or a NullPointerException follows.
	 */
	public void setCenter(int index) {
		ViewGroup parent = (ViewGroup) getChildAt(0);

		View preView = parent.getChildAt(prevIndex);
		View layoutItemPre = preView.findViewById(R.id.status);
		layoutItemPre.setBackgroundColor(Color.TRANSPARENT);

		View currentView = parent.getChildAt(index);
		View layoutItemCurrent = currentView.findViewById(R.id.status);
		layoutItemCurrent.setBackgroundColor(colorCurrent);

		int screenWidth = ScreenInfo.getScreenWidth(context);
		// With a screen width of 1080 and an item at left 900 that is 200 wide, scrollX is 900 -
		// 540 + 100 = 460, so the item's centre at 1000 lands at 540; HorizontalScrollView clamps
		// values outside its scroll range.
		int scrollX = (currentView.getLeft() - screenWidth / 2) + (currentView.getWidth() / 2);
		smoothScrollTo(scrollX, 0);

		prevIndex = index;

	}

	public void setAdapter(BaseAdapter adapter) {
		fillViewWithAdapter(adapter);
	}

	/**
	 * Needs the container already present, for example from XML. Views are always created fresh,
	 * since no convertView is passed.
	 */
	private void fillViewWithAdapter(BaseAdapter mAdapter) {
		if (getChildCount() == 0) {
			return;
		}

		if (getChildCount() == 0) {
			return;
		}
		if (mAdapter == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) getChildAt(0);
		parent.removeAllViews();

		for (int i = 0; i < mAdapter.getCount(); i++) {
			parent.addView(mAdapter.getView(i, null, parent));
		}
	}

}
