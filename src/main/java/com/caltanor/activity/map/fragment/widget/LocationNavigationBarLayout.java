/*
 * Shows a list of page views in a pager inflated from a layout. The pager has setEnabled(false)
 * called on it, and pages are changed through scrollToPage. The constructor that takes a page list
 * copies the views into its own list. It then attaches an inner adapter that serves those views by
 * index.
 */
package com.caltanor.activity.map.fragment.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caltanor.R;
import com.caltanor.activity.map.view.ViewNavigatorLocation;
import com.caltanor.activity.map.view.ViewNavigatorLocationTrai;

import java.util.ArrayList;

import widget.SmartViewPager;

public class LocationNavigationBarLayout extends RelativeLayout {
	Context context;
	SmartViewPager viewPager;
	ViewNavigatorLocation viewNavigatorLocation;
	ViewNavigatorLocationTrai viewNavigatorLocationTrai;
	ArrayList<View> pages;

	public void scrollToPage(int pagenumber) {
		// Indexes at or above the number of pages are ignored rather than passed to
		// setCurrentItem.
		if (pagenumber < pages.size()) {
			viewPager.setCurrentItem(pagenumber);
		}
	}

	/**
	 * Serves the outer pages list. Each item object is the page view itself, so isViewFromObject
	 * only needs an identity check.
	 */
	public class NavigationAdapter extends PagerAdapter {

		public boolean isViewFromObject(View paramView, Object paramObject) {
			return paramView == paramObject;
		}

		public void destroyItem(ViewGroup paramViewGroup, int paramInt,
				Object paramObject) {
			((ViewPager) paramViewGroup).removeView((View) paramObject);
		}

		public String getTitle(String paramString) {
			return paramString;
		}

		public int getCount() {
			return pages.size();
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View v = pages.get(position);
			((ViewPager) container).addView(v, 0);
			return v;
		}
	}

	public LocationNavigationBarLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocationNavigationBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocationNavigationBarLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor runs init. The other three leave pages and viewPager null.
	 */
	public LocationNavigationBarLayout(Context context, ArrayList<View> pages) {
		super(context);
		init(context, pages);
	}

	private void init(Context context, ArrayList<View> pages) {
		this.context = context;
		
		// Copies into a fresh list, so later changes to the caller's list do not change getCount.
		// A null argument gives an empty list and zero pages.
		this.pages = new ArrayList<View>();
		if(pages!= null){
			this.pages.addAll(pages);
		}
		

		// The layout must be inflated into this view before findViewById can find the pager inside
		// it.
		View.inflate(context, R.layout.location_fragment_navigator_layout, this);
		viewPager = (SmartViewPager) findViewById(R.id.smartViewPager);
		viewPager.setEnabled(false);
		NavigationAdapter adapter = new NavigationAdapter();
		viewPager.setAdapter(adapter);
	}
}
