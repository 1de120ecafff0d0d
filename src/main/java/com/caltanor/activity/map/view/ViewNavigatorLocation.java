/*
 * Inflates the view_navigator_location layout into this LinearLayout and keeps no other state or
 * listeners, so all of its content comes from that layout.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caltanor.R;

public class ViewNavigatorLocation extends LinearLayout {

	public final String TAG = ViewNavigatorLocation.class.getSimpleName();
	private Context context;
	private View rootView;
	
	public ViewNavigatorLocation(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewNavigatorLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewNavigatorLocation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children to this view, and the returned
		// rootView is this view itself.
		rootView = layoutInflater.inflate(R.layout.view_navigator_location, this);
	}
}
