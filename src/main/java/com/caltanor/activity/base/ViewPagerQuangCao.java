package com.caltanor.activity.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the advertisement banner (R.id.viewpagerQC) shown on the payment and transfer screens.
 * The screens size it, fill it with a QuangCaoAdapter and page it themselves; it pages like a
 * plain ViewPager.
 */
public class ViewPagerQuangCao extends ViewPager {

	public ViewPagerQuangCao(Context context) {
		super(context);
	}

	public ViewPagerQuangCao(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
