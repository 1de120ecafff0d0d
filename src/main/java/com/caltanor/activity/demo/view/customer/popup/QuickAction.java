package com.caltanor.activity.demo.view.customer.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Quick action popup helper. The category and district popups use it to measure where a view
 * stands on the screen, so they can place their item list beside the tapped row. The measuring
 * does not depend on the context or on the orientation (1 for a vertical list) the callers give.
 */
public class QuickAction {

	public QuickAction(Context context) {
	}

	public QuickAction(Context context, int orientation) {
	}

	/**
	 * The bounds of v in screen coordinates: left and top are where v starts on the screen, right
	 * and bottom add its width and height.
	 */
	public Rect getLocation(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
	}
}
