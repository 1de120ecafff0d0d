/*
 * A Gallery whose fling moves the selection by exactly one item, in the direction the finger
 * travelled horizontally, instead of scrolling freely.
 */
package com.caltanor.activity.map.view.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ScrollOneViewGallery extends Gallery{
	
	public ScrollOneViewGallery(Context context) {
        super(context);
    }

    public ScrollOneViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollOneViewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }   
    
	/**
	 * Compares the X of the start and end events; any exception while reading them, such as a
	 * NullPointerException from a null event, counts as no leftward scroll.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		try {
			return e2.getX() < e1.getX();
		} catch (Exception e) {
			return false;
		}		
	}
	
    private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
        try {
        	return e2.getX() > e1.getX();
        } catch (Exception e) {
        	return false;
        } 
    }
    
    /**
     * Always consumes the fling and ignores both velocities. A rightward drag selects the previous
     * item and a leftward one the next, each animated; at the first or last item nothing moves,
     * and equal X values change nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {    	
        boolean LeftScroll = isScrollingLeft(e1, e2);   	
		boolean RightScroll = isScrollingRight(e1, e2);
		
		if (RightScroll) {
			if (this.getSelectedItemPosition() != 0) {
				this.setSelection(this.getSelectedItemPosition() - 1, true);
			} 
		} else if (LeftScroll) {
			if (this.getSelectedItemPosition() != this.getCount()-1) {
				this.setSelection(this.getSelectedItemPosition() + 1, true);
			} 
		}
    	return true;
    }    
}
