package com.caltanor.activity.map.view.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery that scrolls freely, as far as the fling carries it, unlike ScrollOneViewGallery which
 * moves one item per fling. Layouts name it so the title strips can be looked up by class.
 */
public class ScrollViewGallery extends Gallery {

	public ScrollViewGallery(Context context) {
		super(context);
	}

	public ScrollViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
