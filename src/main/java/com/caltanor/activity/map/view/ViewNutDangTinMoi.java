/*
 * Inflates a layout holding a single button, shows its label in bold and forwards each click to a
 * ViewNutDangTinMoiListener. Clicks made while no listener is set do nothing.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltanor.R;

public class ViewNutDangTinMoi extends LinearLayout {

	/**
	 * Holds ViewNavigatorLocation's simple name rather than this class's.
	 */
	public final String TAG = ViewNavigatorLocation.class.getSimpleName();
	private Context context;
	private View rootView;
	private Button btnCreate;
	private ViewNutDangTinMoiListener listener;

	public ViewNutDangTinMoi(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewNutDangTinMoi(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewNutDangTinMoi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.view_nut_dang_tin_moi, this);
		if (btnCreate == null) {
			btnCreate = (Button) rootView.findViewById(R.id.view_nut_dang_tin_moi_btn_create);
			// A null typeface with BOLD applies the bold style to the default typeface, replacing
			// any style the layout gave the button.
			btnCreate.setTypeface(null, Typeface.BOLD);
			btnCreate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after construction still
					// receives clicks.
					if (listener != null) {
						listener.ViewNutDangTinMoiListener_onClick();
					}
				}
			});
		}
	}

	///////////////////////////////
	// LISTENER
	///////////////////////////////
	public interface ViewNutDangTinMoiListener {
		public void ViewNutDangTinMoiListener_onClick();
	}

	/**
	 * Replaces any earlier listener; passing null stops clicks from being forwarded.
	 */
	public void setListener(ViewNutDangTinMoiListener l) {
		listener = l;
	}
}
