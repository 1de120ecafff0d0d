package com.caltanor.activity.demo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the district popup of the location finder: the district name on a coloured
 * background. A tap reports the name and the district's coordinates.
 */
public class ViewDisplayItemDistrictPopup extends LinearLayout {
	private TextView tvTitle;
	private int position;
	private double lat;
	private double lng;
	private ViewDisplayItemDistrictPopupListener listener;

	public ViewDisplayItemDistrictPopup(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setPadding(padding, 0, padding, 0);
		tvTitle = new TextView(context);
		addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelectItem(tvTitle.getText().toString(), lat, lng);
				}
			}
		});
	}

	public void setBackground(int color) {
		setBackgroundColor(color);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLatLng(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public void setTitle(String title, int color) {
		tvTitle.setText(title);
		tvTitle.setTextColor(color);
	}

	public void setListener(ViewDisplayItemDistrictPopupListener listener) {
		this.listener = listener;
	}

	public interface ViewDisplayItemDistrictPopupListener {
		public void onSelectItem(String sTitle, double lat, double lng);
	}
}
