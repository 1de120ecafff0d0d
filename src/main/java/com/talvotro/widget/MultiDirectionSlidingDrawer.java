package com.talvotro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.talvotro.R;

/**
 * A drawer whose content slides out from any of the four sides. It holds two children named by
 * its attributes: the handle, which the user drags or taps, and the content, which follows the
 * handle. directionSlidingDrawer: 0 top to bottom, 1 bottom to top (the default), 2 left to
 * right, 3 right to left, the way the content moves when it opens. topOffset is the gap left before
 * the handle when open, bottomOffset how far the handle stands out of its edge when closed.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
	public static final int DIRECTION_TOP_TO_BOTTOM = 0;
	public static final int DIRECTION_BOTTOM_TO_TOP = 1;
	public static final int DIRECTION_LEFT_TO_RIGHT = 2;
	public static final int DIRECTION_RIGHT_TO_LEFT = 3;

	private static final int ANIMATION_DURATION = 300;
	private static final int MIN_FLING_VELOCITY = 150; // dp per second

	public interface OnDrawerOpenListener {
		public void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		public void onDrawerClosed();
	}

	private final int mHandleId;
	private final int mContentId;
	private View mHandle;
	private View mContent;

	private final boolean mVertical;
	/** true when opening moves the handle towards the end (down or right). */
	private final boolean mInvert;
	private final int mTopOffset;
	private final int mBottomOffset;
	private final boolean mAllowSingleTap;
	private final boolean mAnimateOnClick;

	private boolean mExpanded = false;
	private boolean mTracking = false;
	private boolean mMoved = false;
	private int mHandlePos = Integer.MIN_VALUE;
	private int mTouchDelta;
	private float mDownCoord;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private final Scroller mScroller;
	private boolean mAnimatingToOpen;

	private OnDrawerOpenListener mOnDrawerOpenListener;
	private OnDrawerCloseListener mOnDrawerCloseListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirection_SlidingDrawer, defStyle, 0);
		int direction = a.getInt(R.styleable.MultiDirection_SlidingDrawer_directionSlidingDrawer, DIRECTION_BOTTOM_TO_TOP);
		mVertical = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_BOTTOM_TO_TOP;
		mInvert = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_LEFT_TO_RIGHT;
		mHandleId = a.getResourceId(R.styleable.MultiDirection_SlidingDrawer_MultiDirection_SlidingDrawer_handle, 0);
		mContentId = a.getResourceId(R.styleable.MultiDirection_SlidingDrawer_MultiDirection_SlidingDrawer_content, 0);
		mTopOffset = (int) a.getDimension(R.styleable.MultiDirection_SlidingDrawer_MultiDirection_SlidingDrawer_topOffset, 0);
		mBottomOffset = (int) a.getDimension(R.styleable.MultiDirection_SlidingDrawer_MultiDirection_SlidingDrawer_bottomOffset, 0);
		mAllowSingleTap = a.getBoolean(R.styleable.MultiDirection_SlidingDrawer_MultiDirection_SlidingDrawer_allowSingleTap, true);
		mAnimateOnClick = a.getBoolean(R.styleable.MultiDirection_SlidingDrawer_MultiDirection_SlidingDrawer_animateOnClick, true);
		a.recycle();

		if (mHandleId == 0)
			throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
		if (mContentId == 0)
			throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
		if (mHandleId == mContentId)
			throw new IllegalArgumentException("The content and handle attributes must refer to different children.");

		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density + 0.5f);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		if (mHandle == null)
			throw new IllegalArgumentException("The handle attribute must refer to an existing child.");
		mContent = findViewById(mContentId);
		if (mContent == null)
			throw new IllegalArgumentException("The content attribute must refer to an existing child.");
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		mOnDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		mOnDrawerCloseListener = onDrawerCloseListener;
	}

	/**
	 * Opens the drawer at once; the open listener hears of it when the drawer was closed.
	 */
	public void open() {
		stopAnimation();
		moveHandle(openPos());
		setExpanded(true);
	}

	/**
	 * Closes the drawer at once; the close listener hears of it when the drawer was open.
	 */
	public void close() {
		stopAnimation();
		moveHandle(closedPos());
		setExpanded(false);
	}

	private void setExpanded(boolean expanded) {
		boolean changed = mExpanded != expanded;
		mExpanded = expanded;
		if (!changed)
			return;
		if (expanded) {
			if (mOnDrawerOpenListener != null)
				mOnDrawerOpenListener.onDrawerOpened();
		} else {
			if (mOnDrawerCloseListener != null)
				mOnDrawerCloseListener.onDrawerClosed();
		}
	}

	private int size() {
		return mVertical ? getHeight() : getWidth();
	}

	private int handleSize() {
		return mVertical ? mHandle.getMeasuredHeight() : mHandle.getMeasuredWidth();
	}

	private int contentSize() {
		return mVertical ? mContent.getMeasuredHeight() : mContent.getMeasuredWidth();
	}

	private int openPos() {
		return mInvert ? size() - handleSize() - mTopOffset : mTopOffset;
	}

	private int closedPos() {
		return mInvert ? -mBottomOffset : size() - handleSize() + mBottomOffset;
	}

	private int clamp(int pos) {
		int min = Math.min(openPos(), closedPos());
		int max = Math.max(openPos(), closedPos());
		return Math.max(min, Math.min(max, pos));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
		if (mVertical) {
			int height = heightSize - mHandle.getMeasuredHeight() - mTopOffset;
			mContent.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
		} else {
			int width = widthSize - mHandle.getMeasuredWidth() - mTopOffset;
			mContent.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mTracking || !mScroller.isFinished()) {
			layoutChildren(clamp(mHandlePos));
			return;
		}
		layoutChildren(mExpanded ? openPos() : closedPos());
	}

	private void layoutChildren(int pos) {
		mHandlePos = pos;
		int handleWidth = mHandle.getMeasuredWidth();
		int handleHeight = mHandle.getMeasuredHeight();
		int contentPos = mInvert ? pos - contentSize() : pos + handleSize();
		if (mVertical) {
			int handleLeft = (getWidth() - handleWidth) / 2;
			mHandle.layout(handleLeft, pos, handleLeft + handleWidth, pos + handleHeight);
			mContent.layout(0, contentPos, mContent.getMeasuredWidth(), contentPos + mContent.getMeasuredHeight());
		} else {
			int handleTop = (getHeight() - handleHeight) / 2;
			mHandle.layout(pos, handleTop, pos + handleWidth, handleTop + handleHeight);
			mContent.layout(contentPos, 0, contentPos + mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
		}
	}

	private void moveHandle(int pos) {
		if (mHandle == null || getWidth() == 0 || getHeight() == 0) {
			// not laid out yet: onLayout places the children from mExpanded
			requestLayout();
			return;
		}
		layoutChildren(clamp(pos));
		invalidate();
	}

	private float coord(MotionEvent event) {
		return mVertical ? event.getY() : event.getX();
	}

	private boolean isInHandle(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		return x >= mHandle.getLeft() && x < mHandle.getRight() && y >= mHandle.getTop() && y < mHandle.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isInHandle(event)) {
			startTracking(event);
			return true;
		}
		return mTracking;
	}

	private void stopAnimation() {
		removeCallbacks(mAnimation);
		mScroller.abortAnimation();
	}

	private void startTracking(MotionEvent event) {
		stopAnimation();
		mTracking = true;
		mMoved = false;
		mDownCoord = coord(event);
		mTouchDelta = (int) mDownCoord - mHandlePos;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.clear();
		mVelocityTracker.addMovement(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (!mTracking) {
			if (action == MotionEvent.ACTION_DOWN && isInHandle(event)) {
				startTracking(event);
				return true;
			}
			return false;
		}
		mVelocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(coord(event) - mDownCoord) > mTouchSlop)
				mMoved = true;
			if (mMoved)
				moveHandle((int) coord(event) - mTouchDelta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			if (!mMoved) {
				if (mAllowSingleTap && action == MotionEvent.ACTION_UP) {
					playSoundEffect(android.view.SoundEffectConstants.CLICK);
					if (mAnimateOnClick)
						animateTo(!mExpanded);
					else if (mExpanded)
						close();
					else
						open();
				} else {
					animateTo(mExpanded);
				}
			} else {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
				boolean open;
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// towards the open end opens, towards the closed end closes
					open = (velocity > 0) == mInvert;
				} else {
					int middle = (openPos() + closedPos()) / 2;
					open = mInvert ? mHandlePos > middle : mHandlePos < middle;
				}
				animateTo(open);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	private void animateTo(boolean open) {
		mAnimatingToOpen = open;
		int target = open ? openPos() : closedPos();
		stopAnimation();
		mScroller.startScroll(mHandlePos, 0, target - mHandlePos, 0, ANIMATION_DURATION);
		post(mAnimation);
	}

	private final Runnable mAnimation = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveHandle(mScroller.getCurrX());
				if (!mScroller.isFinished()) {
					post(this);
					return;
				}
			}
			moveHandle(mAnimatingToOpen ? openPos() : closedPos());
			setExpanded(mAnimatingToOpen);
		}
	};
}
