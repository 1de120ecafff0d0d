/*
 * A ScrollView that builds its content from an adapter by hand. Every adapter view is placed into
 * the scroll view's single child ViewGroup, and each one gets a top margin one step larger than
 * the previous. The step is derived from the navigation bar height. setAdapter must be called
 * after the layout has supplied that child, or nothing is drawn.
 */
package activity.accountlink.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import common.ScreenInfo;
import common.VMLog;

public class AccountLinkScrollView extends ScrollView {
	Context context;
	private final String TAG = "AccountLinkScrollView";
	int margin = 0;
	int increasemargin = 0;

	public AccountLinkScrollView(Context context) {
		super(context);
		this.setSmoothScrollingEnabled(true);
	}

	public AccountLinkScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSmoothScrollingEnabled(true);
	}

	public AccountLinkScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.setSmoothScrollingEnabled(true);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The step is 2.15 times the navigation bar height, truncated to int. A bar of 48 gives
		// 103.2, so 103, and items land at top margins 0, 103, 206 and so on.
		this.increasemargin = (int) (2.15 * (ScreenInfo
				.getNavigationHeightBar(getContext())));
		fillViewWithAdapter(adapter);
	}

	private void fillViewWithAdapter(BaseAdapter mAdapter) {

		// With no child there is nowhere to add views, and a null adapter gives nothing to add.
		// Either case leaves the content untouched.
		if (this.getChildCount() == 0) {
			return;
		}
		if (this.getChildCount() == 0 || mAdapter == null) {
			return;
		}
		ViewGroup parent = ((ViewGroup) this.getChildAt(0));

		// Clearing first makes a repeated setAdapter replace the items rather than stack new ones
		// below the old.
		parent.removeAllViews();

		RelativeLayout.LayoutParams params;
		margin = 0;

		// Each item is offset from the top by a growing margin so they stack
		for (int i = 0; i < mAdapter.getCount(); i++) {
			VMLog.e(TAG, "i=" + i);
			// A null convertView means every item view is newly created, with no recycling.
			View v = mAdapter.getView(i, null, parent);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, margin, 0, 0);
			parent.addView(v, params);
			margin += increasemargin;
		}

	}
}
