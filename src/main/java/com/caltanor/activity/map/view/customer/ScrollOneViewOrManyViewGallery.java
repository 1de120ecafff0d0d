/*
 * A Gallery that turns short horizontal flings into a one-item step and leaves longer ones to the
 * standard Gallery fling. Both direction helpers test the direction and also store the drag
 * distance in a field. onFling must therefore call them before it reads nChenhLechLeft or
 * nChenhLechRigth.
 */
package com.caltanor.activity.map.view.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ScrollOneViewOrManyViewGallery extends Gallery{
	private final String TAG = "ScrollOneViewOrManyViewGallery";
	
	/**
	 * Largest horizontal drag, in pixels, that is still treated as a one-item step.
	 */
	private final int SAI_SO = 100;
	
	/**
	 * Set by isScrollingRight on each fling; it is negative when the drag went left, so the range
	 * check below fails for that direction.
	 */
	private float nChenhLechRigth = 0;
	
	/**
	 * Mirror of nChenhLechRigth for leftward drags, measured as start X minus end X.
	 */
	private float nChenhLechLeft = 0;
	
	public ScrollOneViewOrManyViewGallery(Context context) {
        super(context);
    }

    public ScrollOneViewOrManyViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollOneViewOrManyViewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }   
    
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		try {
			nChenhLechLeft = e1.getX() - e2.getX();
			return e2.getX() < e1.getX();
		} catch (Exception e) {
			return false;
		}		
	}
	
    private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
        try {
        	nChenhLechRigth = e2.getX() - e1.getX();
        	return e2.getX() > e1.getX();
        } catch (Exception e) {
        	return false;
        } 
    }
    
    // Short swipes (up to SAI_SO pixels) move one item; longer ones fling normally.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {    	

        boolean LeftScroll = isScrollingLeft(e1, e2);   	
		boolean RightScroll = isScrollingRight(e1, e2);
				
		// For example, a 60 px drag to the right selects the previous item unless it is already at
		// the first, and the fling is consumed. A 150 px drag goes to super.onFling, and so does a
		// drag with no change in X.
		if (RightScroll) {
			if(nChenhLechRigth > 0 && nChenhLechRigth <= SAI_SO){				
				if (this.getSelectedItemPosition() != 0) {
					this.setSelection(this.getSelectedItemPosition() - 1, true);
				}
			} else return super.onFling(e1, e2, velocityX, velocityY);
		} else if (LeftScroll) {
			if(nChenhLechLeft > 0 && nChenhLechLeft <= SAI_SO){	
				if (this.getSelectedItemPosition() != this.getCount()-1) {
					this.setSelection(this.getSelectedItemPosition() + 1, true);
				}
			} else return super.onFling(e1, e2, velocityX, velocityY);
		} else{
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		return true;
    }   
}
