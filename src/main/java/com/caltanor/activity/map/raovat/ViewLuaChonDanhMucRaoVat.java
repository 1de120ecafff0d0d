/*
 * Category chooser for classified listings. A label that starts as "Tất cả" opens a
 * ViewDanhMucRaoVat dropdown when tapped. Picking a category updates the label, stores its id for
 * getCateId and notifies the listener so the caller can reload its list.
 */
package com.caltanor.activity.map.raovat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.map.canviec.ViewPopupDanhMucTimViec;

public class ViewLuaChonDanhMucRaoVat extends LinearLayout {
	private String TAG = "ViewLuaChonDanhMucRaoVat";
	private View layout;
	private TextView tvText;

	public ViewLuaChonDanhMucRaoVat(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	private Activity context;

	private ViewPopupDanhMucTimViec.ViewPopupDanhMucTimViecListener listener;

	public void setListener(ViewPopupDanhMucTimViec.ViewPopupDanhMucTimViecListener listener) {
		this.listener = listener;
	}

	public void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_popup_select, this);

		if (tvText == null) {
			tvText = (TextView) layout.findViewById(R.id.view_popup_select_tv);
			tvText.setText("Tất cả");
			tvText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup is created on the first tap and reused for every later tap.
					if (danhMuc == null) {
						danhMuc = new ViewDanhMucRaoVat(context);
						danhMuc.setListener(new ViewDanhMucRaoVat.ViewDanhMucRaoVat_Listener() {

							@Override
							public void suKienChonDanhMuc(int catId,
									String sTieuDe) {
								if (tvText != null) {
									tvText.setText(sTieuDe);
								}
								// Category id 0 is stored as the empty string, meaning all
								// categories; for example, 12 is stored as "12".
								if (catId == 0) {
									// Tất cả danh mục
									idSelected = "";
								} else {
									idSelected = "" + catId;
								}
								if (listener != null) {
									// nếu có thơng báo cập nhật lại danh sách
									listener.ViewPopupDanhMucTimViecListener_onSelected();
								}
							}
						});
					}
					danhMuc.showAsDropDown(tvText);
				}
			});
		}
	}

	public String getCateId() {
		return idSelected;
	}

	/**
	 * Starts empty, matching the initial "Tất cả" label.
	 */
	private String idSelected = "";
	private ViewDanhMucRaoVat danhMuc;
}
