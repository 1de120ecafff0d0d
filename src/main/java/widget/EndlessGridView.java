/*
 * Grid view that asks a listener for more data when scrolled to its end. It acts as its own scroll
 * listener: onScroll calls loadData once the last item comes into view. Further calls wait until
 * the caller reports new data through addData.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class EndlessGridView extends GridView implements
		AbsListView.OnScrollListener {

	private EndlessListener listener;
	private View footer;
	private boolean isLoading = false;

	public EndlessGridView(Context context) {
		super(context);
		setOnScrollListener(this);
	}
	public EndlessGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}
	public void setListener(EndlessListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getAdapter() == null || getAdapter().getCount() == 0) 
		{ return;
	     } 
		// Fires when the last item is visible. The listener must already be set, and isLoading
		// blocks repeats until addData clears it.
		if ((visibleItemCount + firstVisibleItem) >= totalItemCount && !isLoading) 
		{isLoading = true;
		listener.loadData();
	}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void setLoadingView(int resId) {
		LayoutInflater inflater = (LayoutInflater) super.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the view is only stored in footer.
		footer = inflater.inflate(resId, null);
	} // setLoadingView()
	public void addData() {
		isLoading = false;
		
	}
	public EndlessListener setListener() {
		return listener;
	}
	


	public interface EndlessListener {
		void loadData();
	}


}
