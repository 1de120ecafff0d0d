package ca.lanteria.mobile.pageddragdropgrid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;
import android.widget.TextView;

import ca.lanteria.mobile.example.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid of items laid out in pages of rowCount x columnCount cells, side by side, that the user
 * swipes through. A long press picks an item up: it follows the finger, swaps with the item it is
 * dropped on, moves to the next or previous page when held at the edge, and is deleted when dropped
 * on the remove zone (when the adapter shows one). Every change goes to the adapter first.
 */
public class PagedDragDropGrid extends ViewGroup {

	private static final float DRAG_SCALE = 1.2f;
	private static final int EDGE_HOLD_TIME = 700; // ms at an edge before the item changes page
	private static final float EDGE_WIDTH = 0.12f; // part of the width that counts as an edge

	private PagedDragDropGridAdapter adapter;
	/** The item views, page by page, in the adapter's order. */
	private final List<List<View>> pages = new ArrayList<List<View>>();
	private TextView deleteZone;

	private int currentPage = 0;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int animTime;

	private float downX, downY, lastX;
	private boolean isPaging = false;

	private View draggedView;
	private int dragPage, dragPosition, dragStartPosition;
	private int dragOffsetX, dragOffsetY;
	private float dragX, dragY;
	private long edgeSince = 0;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public PagedDragDropGrid(Context context) {
		this(context, null);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		animTime = context.getResources().getInteger(R.integer.config_mediumAnimTime);
		setChildrenDrawingOrderEnabled(true);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		cancelDrag();
		removeAllViews();
		pages.clear();
		for (int page = 0; page < adapter.pageCount(); page++) {
			List<View> views = new ArrayList<View>();
			for (int i = 0; i < adapter.itemCountInPage(page); i++) {
				View v = adapter.view(page, i);
				views.add(v);
				addView(v);
			}
			pages.add(views);
		}
		deleteZone = new TextView(getContext());
		deleteZone.setText(R.string.removeItem);
		deleteZone.setGravity(Gravity.CENTER);
		deleteZone.setTextColor(Color.WHITE);
		deleteZone.setBackgroundColor(0xAA000000);
		deleteZone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.content_discard, 0, 0, 0);
		deleteZone.setVisibility(View.GONE);
		addView(deleteZone);
		currentPage = Math.min(currentPage, Math.max(0, pages.size() - 1));
		scrollTo(pageOffset(currentPage), 0);
		requestLayout();
	}

	private int columns() {
		return Math.max(1, adapter.columnCount());
	}

	private int rows() {
		return Math.max(1, adapter.rowCount());
	}

	private int pageWidth(int page) {
		int w = adapter.getPageWidth(page);
		return w > 0 ? w : getWidth();
	}

	private int pageOffset(int page) {
		int offset = 0;
		for (int p = 0; p < page; p++)
			offset += pageWidth(p);
		return offset;
	}

	private int cellHeight() {
		return getHeight() / rows();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (adapter == null)
			return;
		int cellHeight = height / rows();
		for (int page = 0; page < pages.size(); page++) {
			int w = adapter.getPageWidth(page);
			int cellWidth = (w > 0 ? w : width) / columns();
			for (View v : pages.get(page)) {
				v.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			}
		}
		deleteZone.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(1, cellHeight / 2), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (adapter == null)
			return;
		for (int page = 0; page < pages.size(); page++) {
			List<View> views = pages.get(page);
			for (int i = 0; i < views.size(); i++) {
				View v = views.get(i);
				if (v == draggedView)
					continue;
				layoutCell(v, page, i);
			}
		}
		if (draggedView != null)
			layoutDragged();
		layoutDeleteZone();
	}

	private void layoutCell(View v, int page, int position) {
		int cellWidth = pageWidth(page) / columns();
		int cellHeight = cellHeight();
		int left = pageOffset(page) + (position % columns()) * cellWidth;
		int top = (position / columns()) * cellHeight;
		v.layout(left, top, left + cellWidth, top + cellHeight);
	}

	private void layoutDragged() {
		int left = (int) dragX + getScrollX() - dragOffsetX;
		int top = (int) dragY - dragOffsetY;
		draggedView.layout(left, top, left + draggedView.getMeasuredWidth(), top + draggedView.getMeasuredHeight());
	}

	private void layoutDeleteZone() {
		int h = deleteZone.getMeasuredHeight();
		int top;
		int location = adapter.deleteDropZoneLocation();
		if (location == PagedDragDropGridAdapter.TOP
				|| (location == PagedDragDropGridAdapter.AUTOMATIC && draggedView != null && dragStartPosition / columns() >= rows() / 2 && rows() > 1)) {
			top = 0;
		} else {
			top = getHeight() - h;
		}
		deleteZone.layout(getScrollX(), top, getScrollX() + getWidth(), top + h);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the dragged item and then the remove zone are drawn last, above the others
		int dragged = draggedView == null ? -1 : indexOfChild(draggedView);
		int zone = indexOfChild(deleteZone);
		List<Integer> order = new ArrayList<Integer>();
		for (int k = 0; k < childCount; k++)
			if (k != dragged && k != zone)
				order.add(k);
		if (zone >= 0)
			order.add(zone);
		if (dragged >= 0)
			order.add(dragged);
		return i < order.size() ? order.get(i) : i;
	}

	// ----- touch -----

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (adapter == null)
			return false;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			isPaging = false;
			trackVelocity(ev, true);
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				isPaging = true;
				return true;
			}
			if (childAt(ev.getX(), ev.getY()) != null)
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return false;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			if (draggedView != null)
				return true;
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				removeCallbacks(longPress);
				isPaging = true;
				lastX = ev.getX();
				return true;
			}
			if (Math.abs(ev.getY() - downY) > touchSlop)
				removeCallbacks(longPress);
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (draggedView != null) {
				// picked up and let go without moving: this event does not reach onTouchEvent
				drop(false);
				return true;
			}
			return false;
		}
		return draggedView != null || isPaging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null)
			return false;
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			trackVelocity(ev, true);
			if (!scroller.isFinished())
				scroller.abortAnimation();
			return true;
		}
		trackVelocity(ev, false);
		if (draggedView != null) {
			if (action == MotionEvent.ACTION_MOVE) {
				drag(ev.getX(), ev.getY());
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				drop(action == MotionEvent.ACTION_UP);
			}
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)
				removeCallbacks(longPress);
			if (!isPaging && Math.abs(ev.getX() - downX) > touchSlop)
				isPaging = true;
			if (isPaging) {
				int dx = (int) (lastX - ev.getX());
				int max = Math.max(0, pageOffset(pages.size() - 1));
				int x = Math.max(0, Math.min(max, getScrollX() + dx));
				scrollTo(x, 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			int target = currentPage;
			if (velocityTracker != null) {
				velocityTracker.computeCurrentVelocity(1000);
				float vx = velocityTracker.getXVelocity();
				if (vx < -minFlingVelocity)
					target = currentPage + 1;
				else if (vx > minFlingVelocity)
					target = currentPage - 1;
				else
					target = pageNearest(getScrollX());
			}
			snapToPage(target);
			isPaging = false;
			releaseVelocity();
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev, boolean reset) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		if (reset)
			velocityTracker.clear();
		velocityTracker.addMovement(ev);
	}

	private void releaseVelocity() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private int pageNearest(int scrollX) {
		int best = 0;
		int bestDistance = Integer.MAX_VALUE;
		for (int p = 0; p < pages.size(); p++) {
			int d = Math.abs(pageOffset(p) - scrollX);
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(pages.size() - 1, page));
		currentPage = page;
		int dx = pageOffset(page) - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, animTime);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			if (draggedView != null)
				requestLayout();
			postInvalidate();
		}
	}

	// ----- drag and drop -----

	/** The item view under the point (in view coordinates) on the current page, or null. */
	private View childAt(float x, float y) {
		int[] slot = slotAt(x, y);
		if (slot == null)
			return null;
		List<View> views = pages.get(slot[0]);
		return slot[1] < views.size() ? views.get(slot[1]) : null;
	}

	/** {page, position} of the cell under the point on the current page, or null. */
	private int[] slotAt(float x, float y) {
		if (pages.isEmpty() || getHeight() == 0)
			return null;
		int page = currentPage;
		int cellWidth = pageWidth(page) / columns();
		int cellHeight = cellHeight();
		if (cellWidth <= 0 || cellHeight <= 0)
			return null;
		int column = (int) (x + getScrollX() - pageOffset(page)) / cellWidth;
		int row = (int) y / cellHeight;
		if (column < 0 || column >= columns() || row < 0 || row >= rows())
			return null;
		return new int[] { page, row * columns() + column };
	}

	private void startDrag() {
		View v = childAt(downX, downY);
		if (v == null)
			return;
		draggedView = v;
		dragPage = currentPage;
		dragPosition = pages.get(dragPage).indexOf(v);
		dragStartPosition = dragPosition;
		dragOffsetX = (int) downX + getScrollX() - v.getLeft();
		dragOffsetY = (int) downY - v.getTop();
		dragX = downX;
		dragY = downY;
		edgeSince = 0;
		v.setPressed(false);
		v.setScaleX(DRAG_SCALE);
		v.setScaleY(DRAG_SCALE);
		performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
		startJiggle();
		if (adapter.showRemoveDropZone())
			deleteZone.setVisibility(View.VISIBLE);
		// the child that got the press must not see a click now
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		v.dispatchTouchEvent(cancel);
		cancel.recycle();
		requestLayout();
		invalidate();
	}

	private void drag(float x, float y) {
		dragX = x;
		dragY = y;
		boolean overZone = isOverDeleteZone();
		deleteZone.setSelected(overZone);
		deleteZone.setBackgroundColor(overZone ? 0xCCCC0000 : 0xAA000000);

		// an item held at the left or right edge goes to the page beside
		int width = getWidth();
		if (x > width * (1 - EDGE_WIDTH) || x < width * EDGE_WIDTH) {
			long now = System.currentTimeMillis();
			if (edgeSince == 0) {
				edgeSince = now;
			} else if (now - edgeSince > EDGE_HOLD_TIME) {
				edgeSince = now;
				if (x > width / 2)
					moveDraggedToPage(dragPage + 1);
				else
					moveDraggedToPage(dragPage - 1);
			}
		} else {
			edgeSince = 0;
			if (!overZone) {
				int[] slot = slotAt(x, y);
				if (slot != null && slot[0] == dragPage && slot[1] != dragPosition
						&& slot[1] < pages.get(dragPage).size()) {
					adapter.swapItems(dragPage, dragPosition, slot[1]);
					Collections.swap(pages.get(dragPage), dragPosition, slot[1]);
					dragPosition = slot[1];
					adapter.printLayout();
				}
			}
		}
		requestLayout();
		invalidate();
	}

	private void moveDraggedToPage(int page) {
		if (page < 0 || page >= pages.size() || page == dragPage)
			return;
		if (pages.get(page).size() >= rows() * columns())
			return;
		if (page > dragPage)
			adapter.moveItemToNextPage(dragPage, dragPosition);
		else
			adapter.moveItemToPreviousPage(dragPage, dragPosition);
		pages.get(dragPage).remove(draggedView);
		pages.get(page).add(draggedView);
		dragPage = page;
		dragPosition = pages.get(page).size() - 1;
		adapter.printLayout();
		snapToPage(page);
		if (!adapter.disableZoomAnimationsOnChangePage()) {
			draggedView.animate().scaleX(1f).scaleY(1f).setDuration(animTime / 2).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (draggedView != null)
						draggedView.animate().scaleX(DRAG_SCALE).scaleY(DRAG_SCALE).setDuration(animTime / 2);
				}
			});
		}
	}

	private boolean isOverDeleteZone() {
		if (!adapter.showRemoveDropZone() || deleteZone.getVisibility() != View.VISIBLE)
			return false;
		return dragY >= deleteZone.getTop() && dragY < deleteZone.getBottom();
	}

	private void drop(boolean isUp) {
		View v = draggedView;
		if (isUp && isOverDeleteZone()) {
			adapter.deleteItem(dragPage, dragPosition);
			pages.get(dragPage).remove(v);
			draggedView = null;
			removeView(v);
			adapter.printLayout();
		}
		cancelDrag();
		releaseVelocity();
	}

	private void cancelDrag() {
		removeCallbacks(longPress);
		if (draggedView != null) {
			draggedView.animate().cancel();
			draggedView.setScaleX(1f);
			draggedView.setScaleY(1f);
			draggedView = null;
		}
		stopJiggle();
		if (deleteZone != null) {
			deleteZone.setVisibility(View.GONE);
			deleteZone.setBackgroundColor(0xAA000000);
		}
		edgeSince = 0;
		requestLayout();
		invalidate();
	}

	private void startJiggle() {
		for (List<View> views : pages)
			for (View v : views)
				if (v != draggedView)
					v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.jiggle));
	}

	private void stopJiggle() {
		for (List<View> views : pages)
			for (View v : views)
				v.clearAnimation();
	}
}
