/*
 * Base view for category pickers. It holds the owning Activity and shows a short toast when a
 * category selection is refused. None of these constructors sets activity, so subclasses must
 * assign it before showAlertMaxCateSelect is called.
 */
package com.caltanor.activity.commerce.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltanor.R;

public class BaseCategories extends RelativeLayout {
	
	Activity activity;

	final static int MAX_ITEM_SELECTED = 10;
	
	public BaseCategories(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseCategories(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseCategories(Context context) {
		super(context);
	}

	public void showAlertMaxCateSelect() {
		Toast.makeText(activity, R.string.max_select_category,
				Toast.LENGTH_SHORT).show();
	}
}
