package com.caltanor.activity.tintonghop.sukien.parallaxexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose header view scrolls at half the speed of the list, so the list slides
 * over it while it scrolls away. A scroll listener set by the caller still gets every call.
 */
public class ParallaxExpandableListView extends ExpandableListView {
	private static final float PARALLAX_FACTOR = 0.5f;

	private View parallaxedView;
	private OnScrollListener listener;

	public ParallaxExpandableListView(Context context) {
		super(context);
		init();
	}

	public ParallaxExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ParallaxExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listener != null) {
					listener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				parallaxScroll();
				if (listener != null) {
					listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		listener = l;
	}

	/**
	 * The first header added is the one that moves with the parallax.
	 */
	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		if (parallaxedView == null) {
			parallaxedView = v;
		}
	}

	private void parallaxScroll() {
		if (parallaxedView == null) {
			return;
		}
		if (getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0) == parallaxedView) {
			// The header's top goes negative as it scrolls up; moving it back by half of that
			// makes it scroll at half speed.
			parallaxedView.setTranslationY(-parallaxedView.getTop() * PARALLAX_FACTOR);
		}
	}
}
