package com.caltanor.activity.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh wrapper around a CustomScrollView, so the shop home can be pulled down to
 * reload while its scroll view still leaves drags over the registered child views to them.
 */
public class PullToRefreshCustomScrollView extends PullToRefreshBase<CustomScrollView> {

	public PullToRefreshCustomScrollView(Context context) {
		super(context);
	}

	public PullToRefreshCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
		CustomScrollView scrollView = new CustomScrollView(context, attrs);
		scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		CustomScrollView scrollView = getRefreshableView();
		View scrollViewChild = scrollView.getChildAt(0);
		if (null != scrollViewChild) {
			return scrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}
}
