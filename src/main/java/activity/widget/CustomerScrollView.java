/*
 * ScrollView whose scrolling can be switched off, and which decides per gesture whether to take a
 * touch from registered child views, so that embedded lists keep their own scrolling.
 * setViewFlowComponent registers those views and turns the check on. onInterceptTouchEvent then
 * hit-tests each move against their screen bounds with isPointInsideView and isListView. Over a
 * ListView it never steals the touch; over another registered view it takes the touch only after a
 * vertical drag of SAI_SO pixels. scrollToDeepChild scrolls so that a nested descendant becomes
 * visible.
 */
package activity.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;

public class CustomerScrollView extends ScrollView {
	public boolean mIsCheckControl = false; // check input is ListView
	/**
	 * Views whose on-screen rectangles the touch point is tested against.
	 */
	private ArrayList<View> mView;
	private int SAI_SO = 50; // min vertical move before the scroll view takes the touch
	private float YHienTai = -1; // ToaDo Y trc  
	public boolean bStatusScrollEnable = true; // cho phep scroll hay ko
	private int childId = -1; // id of a child ListView that scrolls by itself
	
	public CustomerScrollView(Context context) {
		super(context);
	}

	public CustomerScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public void setSaiSo(int dMin) {
		this.SAI_SO = dMin;
	}
	/**
	 * The caller's list itself becomes mView, and the location buffer is made here. The hit tests
	 * only run after this call, because it is the only place that sets mIsCheckControl.
	 */
	public void setViewFlowComponent(ArrayList<View> viewflow) {
		mView = new ArrayList<View>();
		mView.clear();
		this.mView = viewflow;
		this.location = new int[2];
		mIsCheckControl = true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With scrolling disabled, touches are not consumed, so the view does not scroll.
		if(bStatusScrollEnable)
		return super.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!bStatusScrollEnable)
			return false;
		if (mIsCheckControl) {
			// When a child id is set, a ListView found under that id keeps every touch. If the
			// lookup throws, for example when the view is not a ListView, the ScrollView falls
			// back to its default handling.
			if(childId > 0 )
			{
				try
				{
					ListView ll = (ListView)findViewById(childId);
					if(ll != null)
					{
						return false;
					}
				}
				catch(Exception ans)
				{
					return super.onInterceptTouchEvent(ev);
				}
				return super.onInterceptTouchEvent(ev);
			}
			else
			{
				// YHienTai starts at -1, so a move that is not preceded by a recorded down is
				// never taken over inside a registered non-list view.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					YHienTai = ev.getRawY();
				}
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					if (isPointInsideView(ev.getRawX(), ev.getRawY())) {
						if (!isListView(ev.getRawX(), ev.getRawY()) && YHienTai > 0) {
							float YSau = ev.getRawY();
							// This is |YSau - YHienTai| >= SAI_SO. With a down at y = 300 and
							// SAI_SO = 50, a move to 340 leaves the touch with the child, while a
							// move to 360 lets the ScrollView take it.
							if (((YSau > YHienTai) && (YSau - YHienTai) >= SAI_SO)
									|| ((YSau < YHienTai) && (YHienTai - YSau) >= SAI_SO)) {
								return super.onInterceptTouchEvent(ev);
							}
							return false;
						} else
							return false;
					} else
						return super.onInterceptTouchEvent(ev);
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Returns whether the first registered view whose strict screen bounds contain the point is a
	 * ListView. A view whose measurement throws is skipped.
	 */
	private boolean isListView(float x, float y) {
		boolean kq = false;
		if (mView != null && mView.size() > 0) {
			for (int i = 0; i < mView.size(); i++) {
				try {
					kq = false;
					viewWidth = mView.get(i).getWidth();
					viewHeight = mView.get(i).getHeight();
					mView.get(i).getLocationOnScreen(location);
					viewX = location[0];
					viewY = location[1];

					if ((x > viewX && x < (viewX + viewWidth))
							&& (y > viewY && y < (viewY + viewHeight))) {
						
						{
							if (mView.get(i) instanceof ListView)
								kq = true;
							else
								kq = false;
							return kq;
						}
					}
				} catch (Exception e) {
					kq = false;
					continue;
				}
			}
		}
		return kq;
	}
	
	/**
	 * Scratch fields shared by both hit tests; each test overwrites them for every view it checks.
	 */
	private int viewWidth;
	private int viewHeight;
	private int viewX;
	private int viewY;
	private int[] location;
	
	/**
	 * Strict bounds: a point exactly on a view's left or top edge counts as outside.
	 */
	private boolean isPointInsideView(float x, float y) {
		boolean kq = false;

		if (mView != null && mView.size() > 0) {
			for (int i = 0; i < mView.size(); i++) {
				// point is inside view bounds
				viewWidth = mView.get(i).getWidth();
				viewHeight = mView.get(i).getHeight();
				mView.get(i).getLocationOnScreen(location);
				viewX = location[0];
				viewY = location[1];

				if ((x > viewX && x < (viewX + viewWidth))
						&& (y > viewY && y < (viewY + viewHeight))) {
					return true;
				} else
					kq = false;
			}
		}
		return kq;

	}
	
	/**
	 * set childId scroll
	 * @param id
	 */
	public void setChildId(int id)
	{
		childId = id;
	}
	/**
	 * scroll to any deepchild
	 * @param child
	 */
	public void scrollToDeepChild(View child)
	{
		Point deltaOffset = new Point();
		// Starts from the child and adds up offsets up to this ScrollView, giving the child's
		// rectangle in this view's content coordinates.
		getDeepChildOffset(child.getParent(), child, deltaOffset);
		Rect r = new Rect(deltaOffset.x , deltaOffset.y, deltaOffset.x+child.getWidth(), deltaOffset.y+child.getHeight());
		// The ScrollView's own helper returns the vertical distance that brings the rectangle
		// fully on screen, and smoothScrollBy animates that distance.
		int y = computeScrollDeltaToGetChildRectOnScreen(r);
		this.smoothScrollBy(0, y);
	}
	/**
	 * Adds each view's left and top to the total, then moves one parent up, until the parent is
	 * this view. The child must be a descendant of this ScrollView for the walk to stop here.
	 */
	private void getDeepChildOffset(final ViewParent parent, final View child, final Point accumulatedOffset) {
	    ViewGroup parentGroup = (ViewGroup) parent;
	    accumulatedOffset.x += child.getLeft();
	    accumulatedOffset.y += child.getTop();
	    if (parentGroup != this) {
	        getDeepChildOffset(parentGroup.getParent(), parentGroup, accumulatedOffset);
	    }
	}
}
