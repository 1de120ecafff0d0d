package galtetec.view.subview;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A horizontal list: the adapter's views side by side, scrolled by dragging or flinging, a tap
 * reaching the OnItemClickListener. It can also run by itself like a news ticker
 * (startAutoScrolling): every timeRun ms it moves on by pos pixels, in smooth steps of pixels
 * pixels. With an endless adapter (ListLoopAdapter) the list never ends.
 */
public class HorizontalView extends AdapterView<ListAdapter> {

	/** Scroll position animation; getCurrX() is the list's current scroll position. */
	public Scroller mScroller;
	/** Auto scrolling: milliseconds per pos pixels. */
	public int timeRun = 30;
	/** Auto scrolling: length in pixels of one smooth step. */
	public int pixels = 15;
	/** Auto scrolling: pixels moved every timeRun milliseconds. */
	public int pos = 1;

	private ListAdapter mAdapter;
	private int mLeftViewIndex = -1;
	private int mRightViewIndex = 0;
	private int mCurrentX;
	private int mNextX;
	private int mMaxX = Integer.MAX_VALUE;
	private int mDisplayOffset = 0;
	private boolean mDataChanged = false;
	private final SparseArray<LinkedList<View>> mRemovedViews = new SparseArray<LinkedList<View>>();
	private GestureDetector mGesture;
	private Timer mTimer;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalView(Context context) {
		super(context);
		initView();
	}

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HorizontalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		if (mScroller == null)
			mScroller = new Scroller(getContext(), new LinearInterpolator());
		if (mGesture == null)
			mGesture = new GestureDetector(getContext(), mOnGesture);
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		mRemovedViews.clear();
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Scrolls smoothly to the position x (pixels from the first item's left edge).
	 */
	public synchronized void scrollTo(int x) {
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int heightSpec;
		if (params.height >= 0)
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		else if (params.height == LayoutParams.MATCH_PARENT)
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		else
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
			return;

		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mRemovedViews.clear();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}

		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;

		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null)
			edge = child.getRight();
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null)
			edge = child.getLeft();
		fillListLeft(edge, dx);
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		LinkedList<View> scrap = type >= 0 ? mRemovedViews.get(type) : null;
		View convertView = (scrap == null || scrap.isEmpty()) ? null : scrap.poll();
		return mAdapter.getView(position, convertView, this);
	}

	private void recycle(View child, int position) {
		int type = mAdapter.getItemViewType(position);
		if (type < 0)
			return;
		LinkedList<View> scrap = mRemovedViews.get(type);
		if (scrap == null) {
			scrap = new LinkedList<View>();
			mRemovedViews.put(type, scrap);
		}
		scrap.offer(child);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = obtainView(mRightViewIndex);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = mCurrentX + rightEdge - getWidth();
			}
			if (mMaxX < 0) {
				mMaxX = 0;
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = obtainView(mLeftViewIndex);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mLeftViewIndex++;
			recycle(child, mLeftViewIndex);
			removeViewInLayout(child);
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRightViewIndex--;
			recycle(child, mRightViewIndex);
			removeViewInLayout(child);
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				int childTop = (getHeight() - childHeight) / 2;
				child.layout(left, childTop, left + childWidth, childTop + childHeight);
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalView.this) {
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e) {
		mScroller.forceFinished(true);
		return true;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalView.this) {
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop()
						&& e.getY() < child.getBottom()) {
					int position = mLeftViewIndex + 1 + i;
					if (getOnItemClickListener() != null) {
						getOnItemClickListener().onItemClick(HorizontalView.this, child, position,
								mAdapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}
	};

	/**
	 * Starts the list moving by itself, pos pixels every timeRun milliseconds, on the activity's UI
	 * thread. Does nothing while it already runs.
	 */
	public void startAutoScrolling(final Activity activity) {
		if (mTimer != null)
			return;
		final int step = Math.max(1, pixels);
		final long period = Math.max(1, (long) timeRun * step / Math.max(1, pos));
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mAdapter == null || mAdapter.getCount() == 0)
							return;
						synchronized (HorizontalView.this) {
							int from = mScroller.isFinished() ? mNextX : mScroller.getFinalX();
							mScroller.startScroll(mNextX, 0, from + step - mNextX, 0, (int) period);
						}
						requestLayout();
					}
				});
			}
		}, period, period);
	}

	/**
	 * Stops the moving started by startAutoScrolling.
	 */
	public void stopAutoScrolling() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
