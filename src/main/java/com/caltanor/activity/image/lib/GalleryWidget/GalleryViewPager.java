/*
 * A ViewPager that swipes between pages only when the current TouchImageView lets it: either
 * pagerCanScroll() is true, or the image sits at an edge and the finger moves away from that edge.
 * handleMotionEvent keeps the down point in last and returns the x and y offset from it for move
 * and up events. onTouchEvent and onInterceptTouchEvent apply the same rule, and each passes
 * ACTION_UP to super before deciding. mCurrentView is public and is not set in this class.
 */
package com.caltanor.activity.image.lib.GalleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caltanor.activity.image.lib.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {

	/**
	 * Point of the last ACTION_DOWN; move and up offsets are measured from it.
	 */
	PointF last;
	
	public TouchImageView mCurrentView;
	
	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Returns null for ACTION_DOWN and any other action; for example, down at x=300 then a move to
	 * x=250 gives difference[0] = -50, a leftward drag.
	 */
	private float[] handleMotionEvent(MotionEvent e) {
		float[]difference=null;;
		switch(e.getAction()&MotionEvent.ACTION_MASK)
		{
		    case MotionEvent.ACTION_DOWN:
		    	last = new PointF(e.getX(0),e.getY(0));
		    break;
		    case MotionEvent.ACTION_UP:
		    case MotionEvent.ACTION_MOVE:
		        PointF curr = new PointF(e.getX(0),e.getY(0));
		    	difference = new float[] {(curr.x-last.x),(curr.y-last.y)};
		    break;
		}
		return difference;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pager only scrolls when the current image allows it or sits at the matching edge.
		boolean retValue=false;
		// The up event reaches the pager even when the image blocks scrolling, so a drag the pager
		// began can end; when scrolling is allowed the same event is passed to super twice.
		if((event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP)
			super.onTouchEvent(event);
		float[] difference = handleMotionEvent(event);
		if(mCurrentView!=null&&mCurrentView.pagerCanScroll()) {
			retValue=super.onTouchEvent(event);
		} else if(mCurrentView!=null) {
			// Image at its right edge with the finger moving left (negative x) lets the pager turn
			// to the next page; the left-edge case mirrors this for a rightward drag.
			if(difference!=null&&mCurrentView.onRightSide&&difference[0]<0)
				retValue=super.onTouchEvent(event);
			else if(difference!=null&&
					mCurrentView.onLeftSide&&difference[0]>0)
				retValue=super.onTouchEvent(event);
			else if(  difference==null&&
					(mCurrentView.onLeftSide||mCurrentView.onRightSide))
				retValue=super.onTouchEvent(event);
		}
		return retValue;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean retValue =false;
		// If mCurrentView is null the call throws, and the catch leaves retValue false, so the
		// pager intercepts nothing.
		try {
			if((event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP)
				super.onInterceptTouchEvent(event);
			float[] difference = handleMotionEvent(event);
			if(mCurrentView.pagerCanScroll()) {
				retValue=super.onInterceptTouchEvent(event);
			} else if(difference!=null&&mCurrentView.onRightSide&&difference[0]<0) {
				retValue=super.onInterceptTouchEvent(event);
			} else if(difference!=null&&mCurrentView.onLeftSide&&difference[0]>0) {
				retValue=super.onInterceptTouchEvent(event);
			} else if( difference==null && (mCurrentView.onLeftSide||mCurrentView.onRightSide)) {
				retValue=super.onInterceptTouchEvent(event);
			}
		} catch (Exception e) {}
		return retValue;
	}
}
