/*
 * A navigation strip with three tappable text items, each forwarding its tap to a
 * ViewNavigatorLocationTraiListener, plus two panels. showGiaoDienDinhVi and
 * showGiaoDienDangKiVaQuanLyDichVu switch between two states: both panels shown with
 * tvDangKiVaQuanLyDichVu hidden, or the reverse. Neither is called here, so until one is,
 * visibility is whatever the layout declares. Taps made while no listener is set do nothing.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;

import common.VMLog;

public class ViewNavigatorLocationTrai extends LinearLayout {

	/**
	 * Holds ViewNavigatorLocation's simple name, so log lines from this view carry that class's
	 * tag.
	 */
	public final String TAG = ViewNavigatorLocation.class.getSimpleName();
	private Context context;
	private View rootView;

	private RelativeLayout panelThayDoiDiaDiemDong;
	private RelativeLayout panelDangKiDiaDiemDong;
	
	private TextView tvDangKiDiaDiemDong;
	private TextView tvThayDoiDiaDiemDong;
	private TextView tvDangKiVaQuanLyDichVu;
	
	/**
	 * Set by setListener and read at each tap, so it may be set or replaced after the view is
	 * built.
	 */
	private ViewNavigatorLocationTraiListener listener;

	public ViewNavigatorLocationTrai(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewNavigatorLocationTrai(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewNavigatorLocationTrai(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.view_navigator_location_trai, this);

		panelDangKiDiaDiemDong = (RelativeLayout) rootView.findViewById(R.id.location_fragment_navigator_2_panel_dangki_dia_diem_dong);
		panelThayDoiDiaDiemDong = (RelativeLayout) rootView.findViewById(R.id.location_fragment_navigator_2_panel_thay_doi_dia_diem_dong);
		
		if (tvDangKiDiaDiemDong == null) {
			tvDangKiDiaDiemDong = (TextView) rootView
					.findViewById(R.id.location_fragment_navigator_2_tv_dangki_dia_diem_dong);
			tvDangKiDiaDiemDong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs the tap through VMLog under TAG before forwarding it as DangKiDinhVi.
					VMLog.e(TAG, "bam vao tab dang ki dia diem dong");

					if (listener != null) {
						listener.ViewNavigatorLocationTraiListener_DangKiDinhVi();
					}
				}
			});
		}
		
		if(tvDangKiVaQuanLyDichVu == null){
			tvDangKiVaQuanLyDichVu = (TextView) rootView
					.findViewById(R.id.location_fragment_navigator_2_tv_dang_ki_va_quan_ly_dich_vu);
			tvDangKiVaQuanLyDichVu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.ViewNavigatorLocationTraiListener_DangKiVaQuanLyDichVu();
					}
				}
			});
		}

		if (tvThayDoiDiaDiemDong == null) {
			tvThayDoiDiaDiemDong = (TextView) rootView
					.findViewById(R.id.location_fragment_navigator_2_tv_thay_doi_dia_diem_dong);
			tvThayDoiDiaDiemDong.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.ViewNavigatorLocationTraiListener_QuanLyDinhVi();
					}
				}
			});
		}
	}
	
	public void setListener(ViewNavigatorLocationTraiListener lis){
		listener = lis;
	}
	
	/**
	 * Hien view dang ki dinh vi
	 */
	public void showGiaoDienDinhVi() {
		// Each view is checked for null, so a view absent from the layout is skipped and the other
		// views still switch.
		if (panelThayDoiDiaDiemDong != null) {
			panelThayDoiDiaDiemDong.setVisibility(View.VISIBLE);
		}
		if (panelDangKiDiaDiemDong != null) {
			panelDangKiDiaDiemDong.setVisibility(View.VISIBLE);
		}
		if (tvDangKiVaQuanLyDichVu != null) {
			tvDangKiVaQuanLyDichVu.setVisibility(View.GONE);
		}
	}

	/**
	 * Hien view quan ly va dang ki dich vu
	 */
	public void showGiaoDienDangKiVaQuanLyDichVu() {
		// Exact inverse of showGiaoDienDinhVi, so calling either one sets the visibility of all
		// three views.
		if (panelThayDoiDiaDiemDong != null) {
			panelThayDoiDiaDiemDong.setVisibility(View.GONE);
		}
		if (panelDangKiDiaDiemDong != null) {
			panelDangKiDiaDiemDong.setVisibility(View.GONE);
		}
		if (tvDangKiVaQuanLyDichVu != null) {
			tvDangKiVaQuanLyDichVu.setVisibility(View.VISIBLE);
		}
	}
	
	// /////////////////////////////
	// LISTENER
	// /////////////////////////////
	public interface ViewNavigatorLocationTraiListener{
		public void ViewNavigatorLocationTraiListener_QuanLyDinhVi();
		public void ViewNavigatorLocationTraiListener_DangKiDinhVi();
		public void ViewNavigatorLocationTraiListener_DangKiVaQuanLyDichVu();
	}
}
