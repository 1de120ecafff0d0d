package com.example.android.fragments.ads_control;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.example.dorsabex.R;

/**
 * A horizontal list whose items may each have their own width. The list scrolls through the
 * view's own scroll position (getScrollX): by dragging, flinging, or from code through
 * overScrollingBy. Items come from the adapter as they scroll in and are dropped as they scroll
 * out. A tap on an item goes to the OnItemClickedListener; when that answers true and the
 * selection mode is Single, the item becomes the selected one and the OnItemSelectedListener
 * hears of it. Pulled past its start (or its end, when the adapter has one) the list shows the
 * over-scroll glow, placed on the edge by setEdgeGravityY.
 */
public class HorizontalVariableListView extends AdapterView<ListAdapter> {

	public enum SelectionMode {
		None, Single
	}

	public interface OnItemClickedListener {
		/**
		 * @return true to let the tapped item become the selected one
		 */
		public boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private ListAdapter mAdapter;
	private OnItemClickedListener mOnItemClickedListener;
	private SelectionMode mSelectionMode = SelectionMode.None;
	private int mSelectedPosition = INVALID_POSITION;
	private int mGravity = Gravity.CENTER_VERTICAL;
	private int mEdgeGravityY = Gravity.CENTER_VERTICAL;

	/** Adapter position of the first child; children stand side by side from mFirstLeft. */
	private int mFirstPosition = 0;
	private int mFirstLeft = 0;
	private boolean mDataChanged = true;
	/** Largest scroll position, known once the last item has been laid out. */
	private int mMaxScrollX = Integer.MAX_VALUE;

	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private final int mOverscrollDistance;
	private float mLastMotionX;
	private float mDownX;
	private boolean mIsBeingDragged = false;

	private final Drawable mEdge;
	private final Drawable mGlow;
	/** How far the list is pulled past its start (negative) or its end (positive), in pixels. */
	private float mPull = 0;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalVariableListView(Context context) {
		this(context, null);
	}

	public HorizontalVariableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalVariableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mOverscrollDistance = (int) (context.getResources().getDisplayMetrics().density * 40);
		mScroller = new OverScroller(context);
		mEdge = context.getResources().getDrawable(R.drawable.overscroll_edge);
		mGlow = context.getResources().getDrawable(R.drawable.overscroll_glow);
		setWillNotDraw(false);
		setFocusable(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		mScroller.forceFinished(true);
		mFirstPosition = 0;
		mFirstLeft = 0;
		mMaxScrollX = Integer.MAX_VALUE;
		super.scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		mOnItemClickedListener = listener;
	}

	public void setSelectionMode(SelectionMode mode) {
		mSelectionMode = mode;
		if (mode == SelectionMode.None)
			setSelectedPosition(INVALID_POSITION, false);
	}

	/**
	 * Makes the item at position the selected one; with fireEvent the OnItemSelectedListener
	 * hears of it.
	 */
	public void setSelectedPosition(int position, boolean fireEvent) {
		mSelectedPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(mFirstPosition + i == position);
		}
		if (fireEvent && getOnItemSelectedListener() != null) {
			if (position == INVALID_POSITION) {
				getOnItemSelectedListener().onNothingSelected(this);
			} else {
				View view = getChildAt(position - mFirstPosition);
				long id = mAdapter != null && position < mAdapter.getCount() ? mAdapter.getItemId(position) : 0;
				getOnItemSelectedListener().onItemSelected(this, view, position, id);
			}
		}
	}

	/**
	 * Vertical gravity of the items inside the list.
	 */
	public void setGravity(int gravity) {
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
			gravity |= Gravity.CENTER_VERTICAL;
		mGravity = gravity;
		requestLayout();
	}

	/**
	 * Vertical gravity of the over-scroll glow on the list's edges.
	 */
	public void setEdgeGravityY(int gravity) {
		mEdgeGravityY = gravity;
		invalidate();
	}

	@Override
	public View getSelectedView() {
		if (mSelectedPosition == INVALID_POSITION)
			return null;
		return getChildAt(mSelectedPosition - mFirstPosition);
	}

	@Override
	public void setSelection(int position) {
		setSelectedPosition(position, false);
	}

	/**
	 * Moves the list by deltaX from scrollX, within 0 and scrollRangeX and up to maxOverScrollX
	 * beyond them, the way View.overScrollBy does. Returns true when it met a bound.
	 */
	public boolean overScrollingBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		int max = Math.min(mMaxScrollX, Integer.MAX_VALUE - getWidth());
		if (scrollX < 0 || scrollX > max) {
			// past an end: show the glow and keep the items in place
			if (getOverScrollMode() != OVER_SCROLL_NEVER)
				mPull = scrollX < 0 ? scrollX : scrollX - max;
			scrollX = Math.max(0, Math.min(max, scrollX));
			if (!mScroller.isFinished())
				mScroller.forceFinished(true);
		} else {
			mPull = 0;
		}
		super.scrollTo(scrollX, 0);
		fill();
		invalidate();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return mMaxScrollX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxScrollX + getWidth();
	}

	// ----- measure and layout -----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			View first = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
			measureItem(first, heightMode == MeasureSpec.AT_MOST ? height : 0);
			int wanted = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	private void measureItem(View child, int maxHeight) {
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(lp);
		}
		int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (lp.height >= 0)
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		else if (maxHeight <= 0)
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		else if (lp.height == LayoutParams.MATCH_PARENT)
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
		else
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mAdapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			mMaxScrollX = Integer.MAX_VALUE;
			if (mFirstPosition >= mAdapter.getCount()) {
				mFirstPosition = 0;
				mFirstLeft = 0;
				mMaxScrollX = Integer.MAX_VALUE;
				super.scrollTo(0, 0);
			}
		} else {
			// place the children again, e.g. after a change of size
			int left = mFirstLeft;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				measureItem(child, innerHeight());
				layoutItem(child, left);
				left += child.getMeasuredWidth();
			}
		}
		fill();
		if (getScrollX() > mMaxScrollX) {
			super.scrollTo(mMaxScrollX, 0);
			fill();
		}
	}

	private int innerHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private void layoutItem(View child, int left) {
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		Rect container = new Rect(left, getPaddingTop(), left + w, getHeight() - getPaddingBottom());
		Rect out = new Rect();
		Gravity.apply(mGravity & Gravity.VERTICAL_GRAVITY_MASK | Gravity.LEFT, w, h, container, out);
		child.layout(out.left, out.top, out.right, out.bottom);
	}

	private View makeItem(int position, boolean atEnd) {
		View child = mAdapter.getView(position, null, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null)
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addViewInLayout(child, atEnd ? -1 : 0, lp, true);
		measureItem(child, innerHeight());
		child.setSelected(position == mSelectedPosition);
		return child;
	}

	/**
	 * Drops the items that left the visible part and adds the ones that came into it.
	 */
	private void fill() {
		if (mAdapter == null || getWidth() == 0)
			return;
		int count = mAdapter.getCount();
		int visibleLeft = getScrollX();
		// a row laid out wider than the screen (the running text rows are) shows only a screen of it
		int visibleRight = visibleLeft + Math.min(getWidth(), getResources().getDisplayMetrics().widthPixels);

		// drop on the left
		while (getChildCount() > 1 && getChildAt(0).getRight() <= visibleLeft) {
			View child = getChildAt(0);
			mFirstLeft += child.getMeasuredWidth();
			mFirstPosition++;
			removeViewInLayout(child);
		}
		// drop on the right
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= visibleRight) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		// add on the right
		int right = getChildCount() == 0 ? mFirstLeft : getChildAt(getChildCount() - 1).getRight();
		int next = mFirstPosition + getChildCount();
		while (right < visibleRight && next < count) {
			View child = makeItem(next, true);
			layoutItem(child, right);
			right += child.getMeasuredWidth();
			if (next == count - 1)
				mMaxScrollX = Math.max(0, right - getWidth());
			next++;
		}
		// add on the left
		while (mFirstLeft > visibleLeft && mFirstPosition > 0) {
			View child = makeItem(mFirstPosition - 1, false);
			mFirstLeft -= child.getMeasuredWidth();
			mFirstPosition--;
			layoutItem(child, mFirstLeft);
		}
		invalidate();
	}

	// ----- touch -----

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mDownX = ev.getX();
			mIsBeingDragged = !mScroller.isFinished();
			if (mIsBeingDragged)
				mScroller.forceFinished(true);
			obtainVelocityTracker().clear();
			mVelocityTracker.addMovement(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			obtainVelocityTracker().addMovement(ev);
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			// an item that takes clicks itself still reports the tap to the list's listener
			if (!mIsBeingDragged)
				performTap(ev.getX(), ev.getY());
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	private VelocityTracker obtainVelocityTracker() {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		return mVelocityTracker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		obtainVelocityTracker().addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = mDownX = ev.getX();
			mScroller.forceFinished(true);
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop)
				mIsBeingDragged = true;
			if (mIsBeingDragged) {
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				overScrollBy(deltaX, 0, getScrollX() + (int) mPull, 0, scrollRange(), 0, mOverscrollDistance, 0, true);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinimumVelocity && mPull == 0) {
					mScroller.fling(getScrollX(), 0, -velocity, 0, 0, scrollRange(), 0, 0);
					postInvalidate();
				}
			} else {
				performTap(ev.getX(), ev.getY());
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return true;
		}
		return true;
	}

	private void endTouch() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		releasePull();
	}

	private int scrollRange() {
		return mMaxScrollX == Integer.MAX_VALUE ? Integer.MAX_VALUE - getWidth() : mMaxScrollX;
	}

	private void performTap(float x, float y) {
		float contentX = x + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (contentX >= child.getLeft() && contentX < child.getRight()) {
				int position = mFirstPosition + i;
				long id = mAdapter.getItemId(position);
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				boolean select = mOnItemClickedListener == null
						|| mOnItemClickedListener.onItemClick(this, child, position, id);
				if (select && mSelectionMode == SelectionMode.Single && position != mSelectedPosition) {
					setSelectedPosition(position, true);
				}
				return;
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			if (x != getScrollX()) {
				super.scrollTo(x, 0);
				fill();
				if (getScrollX() > mMaxScrollX) {
					mScroller.forceFinished(true);
					super.scrollTo(mMaxScrollX, 0);
					fill();
				}
			}
			postInvalidate();
		}
	}

	// ----- over-scroll glow -----

	private final Runnable mReleasePull = new Runnable() {
		@Override
		public void run() {
			mPull = mPull * 0.6f;
			if (Math.abs(mPull) < 1) {
				mPull = 0;
			} else {
				postDelayed(this, 16);
			}
			invalidate();
		}
	};

	private void releasePull() {
		if (mPull != 0) {
			removeCallbacks(mReleasePull);
			post(mReleasePull);
		}
	}

	/**
	 * Lets go of the adapter and the item views and stops any scrolling; the list is empty until
	 * an adapter is set again.
	 */
	public void destroy() {
		mScroller.forceFinished(true);
		removeCallbacks(mReleasePull);
		mPull = 0;
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
			mAdapter = null;
		}
		removeAllViewsInLayout();
		mFirstPosition = 0;
		mFirstLeft = 0;
		mMaxScrollX = Integer.MAX_VALUE;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPull == 0 || getOverScrollMode() == OVER_SCROLL_NEVER)
			return;
		int alpha = (int) Math.min(255, Math.abs(mPull) * 255 / Math.max(1, mOverscrollDistance));
		int height = getHeight();
		// the glow spans the items' height, placed on the edge by the edge gravity
		int glowHeight = 0;
		for (int i = 0; i < getChildCount(); i++)
			glowHeight = Math.max(glowHeight, getChildAt(i).getHeight());
		if (glowHeight == 0 || glowHeight > height)
			glowHeight = height;
		int glowWidth = Math.max(1, Math.min(getWidth() / 4, (int) Math.abs(mPull) * 2));
		Rect out = new Rect();
		Gravity.apply(mEdgeGravityY & Gravity.VERTICAL_GRAVITY_MASK | Gravity.LEFT, glowWidth, glowHeight,
				new Rect(0, 0, getWidth(), height), out);
		int left = mPull < 0 ? getScrollX() : getScrollX() + getWidth() - glowWidth;
		mGlow.setBounds(left, out.top, left + glowWidth, out.bottom);
		mGlow.setAlpha(alpha);
		mGlow.draw(canvas);
		int edgeWidth = Math.max(1, Math.min(glowWidth, mEdge.getIntrinsicWidth() > 0 ? mEdge.getIntrinsicWidth() : 4));
		int edgeLeft = mPull < 0 ? getScrollX() : getScrollX() + getWidth() - edgeWidth;
		mEdge.setBounds(edgeLeft, out.top, edgeLeft + edgeWidth, out.bottom);
		mEdge.setAlpha(alpha);
		mEdge.draw(canvas);
	}
}
