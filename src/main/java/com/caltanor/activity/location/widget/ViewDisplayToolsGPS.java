package com.caltanor.activity.location.widget;

import android.app.Activity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;

/**
 * Tool panel showing the place's coordinates in two editable fields (latitude, longitude). The
 * values typed here are read back with getLat and getLng when the form is saved.
 */
public class ViewDisplayToolsGPS extends LinearLayout {
	public final String TAG = "ViewDisplayToolsGPS";
	private Activity context;
	private EditText edtLat, edtLng;
	/**
	 * Last values set, returned when a field holds no readable number.
	 */
	private double lat = 0, lng = 0;

	public ViewDisplayToolsGPS(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewDisplayToolsGPS(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		TextView tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(0xFF111111);
		tvTitle.setText(context.getString(R.string.map_need_coordinates));
		addView(tvTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(HORIZONTAL);
		edtLat = taoO(context.getString(R.string.latitude));
		edtLng = taoO(context.getString(R.string.longitude));
		panel.addView(edtLat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		panel.addView(edtLng, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private EditText taoO(String hint) {
		EditText edt = new EditText(context);
		edt.setHint(hint);
		edt.setSingleLine(true);
		edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		return edt;
	}

	public void setLatLng(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
		edtLat.setText(String.valueOf(lat));
		edtLng.setText(String.valueOf(lng));
	}

	public double getLat() {
		return docSo(edtLat, lat);
	}

	public double getLng() {
		return docSo(edtLng, lng);
	}

	private double docSo(EditText edt, double macDinh) {
		try {
			return Double.parseDouble(edt.getText().toString().trim());
		} catch (Exception e) {
			return macDinh;
		}
	}
}
