/*
 * Extends ViewPager so that swipes reach the pager only when the current TouchImageView allows it.
 * That happens freely when pagerCanScroll() is true, and otherwise only when the image sits at a
 * side edge and the finger moves away from that edge. Touch and intercept handling apply the same
 * rule, and both use handleMotionEvent to record the down point in last and compute the change
 * from it.
 */
package widget.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import widget.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {
	
	/**
	 * Keeps track of the current shown view
	 */
	public TouchImageView mCurrentView;
	
	/**
	 * Used for tracking what direction the user is swiping
	 */
	PointF last;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public GalleryViewPager(Context context) {
		super(context);
    }

	/**
	 * Constructor 
	 * 
	 * @param context
	 * @param attrs
	 */
	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
    
    /**
     * Returns the difference in motion event
     * 
     * @param ev
     * @return Returns null unless the event is an up or move, otherwise {dx, dy}
     */
	private float[] handleMotionEvent(MotionEvent ev) {
		float[] differences = null;

		// ACTION_UP falls through to ACTION_MOVE, so both return {dx, dy} measured from the last
		// down point; every other action returns null.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(ev.getX(0), ev.getY(0));
			break;
			
		case MotionEvent.ACTION_UP:
			
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(ev.getX(0), ev.getY(0));
			differences = new float[]{curr.x - last.x, curr.y - last.y};
			break;
		}
		
		return differences;
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		boolean r = false;
		
		// An up event is always passed to the pager first, so it can end a drag even when the
		// checks below refuse the event.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
		}
		
		float[] differences = handleMotionEvent(ev);
		
		// With no current view, nothing is consumed.
		if (mCurrentView == null) {
			return r;
		}
		
		if (mCurrentView.pagerCanScroll()) {
			r = super.onTouchEvent(ev);
		} else if (differences != null && mCurrentView.onRightSide && differences[0] < 0) { 
			r = super.onTouchEvent(ev);
		} else if (differences != null && mCurrentView.onLeftSide && differences[0] > 0) { 
			r = super.onTouchEvent(ev); 
		} else if (differences == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			r = super.onTouchEvent(ev);
		} 
		
		return r;
    }

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean r = false;
		 
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(ev);
		}
		
		float[] differences = handleMotionEvent(ev);


		if (mCurrentView != null) {
			if (mCurrentView.pagerCanScroll()) {
				// Exceptions from the pager's intercept are swallowed, leaving r false so the
				// event is not intercepted.
				try{
					r = super.onInterceptTouchEvent(ev);
				} catch (Exception e){
					
				}
				
			} else if (differences != null && mCurrentView.onRightSide && differences[0] < 0) { 
				r = super.onInterceptTouchEvent(ev);
			} else if (differences != null && mCurrentView.onLeftSide && differences[0] > 0) { 
				r = super.onInterceptTouchEvent(ev); 
			} else if (differences == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				r = super.onInterceptTouchEvent(ev);
			}
		}
		return r;
    }
}
