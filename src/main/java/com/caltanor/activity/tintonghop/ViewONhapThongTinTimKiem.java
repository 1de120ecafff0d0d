/*
 * A search bar made of a text field, a search button and a clear icon. The button rejects blank
 * input with an alert and otherwise passes the text to the listener. The clear icon empties the
 * field. A text watcher shows the icon while there is text and tells the listener that the search
 * was cleared whenever the field becomes empty.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltanor.R;

import widget.AlertDialog;

/**
 * class : ViewONhapThongTinTimKiem<br>
 */

public class ViewONhapThongTinTimKiem extends LinearLayout {

	public final String TAG = "ViewONhapThongTinTimKiem";

	private View layoutView;
	private Activity context;
	private EditText edtInput;
	private Button btnTimKiem;
	private ImageView ivXoaInput;
	private ViewONhapThongTinTimKiemListener listener;
	/**
	 * Tracks whether the clear icon is showing, so typing more text does not set it visible again
	 * on each change.
	 */
	private boolean bStatusShowDeleteInput = false;

	public ViewONhapThongTinTimKiem(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewONhapThongTinTimKiem(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewONhapThongTinTimKiem(Activity context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Khoi tao view
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutView = layoutInflater.inflate(
				R.layout.view_o_nhap_thong_tin_tim_kiem, this);
		btnTimKiem = (Button) layoutView
				.findViewById(R.id.view_o_nhap_thong_tin_tim_kiem_nut_tim_kiem);
		ivXoaInput = (ImageView) layoutView
				.findViewById(R.id.view_o_nhap_thong_tin_tim_kiem_nut_xoa_ki_tu_tim_kiem);
		edtInput = (EditText) layoutView
				.findViewById(R.id.view_o_nhap_thong_tin_tim_kiem_o_nhap_tim_kiem);
		btnTimKiem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blankness is checked on the trimmed text, but the listener receives the text
				// untrimmed: "  " is rejected while " pho " is passed on with its spaces.
				if (edtInput == null
						|| edtInput.getText().toString().trim().length() == 0) {
					showMess(context
							.getString(R.string.view_display_search_near_location_search_no_data));
					return;
				}
				// thuc hien tim kiem
				if (listener != null) {
					listener.ViewONhapThongTinTimKiemListener_TimKiem(edtInput
							.getText().toString());
				}
			}
		});

		ivXoaInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bo hien thi
				if (edtInput != null) {
					// Emptying the field also runs afterTextChanged, which hides the icon and
					// calls the clear callback, so the steps below repeat that work and the
					// listener's clear method is reached twice per tap.
					edtInput.setText("");
				}
				ivXoaInput.setVisibility(View.INVISIBLE);
				bStatusShowDeleteInput = false;
				if (listener != null) {
					listener.ViewONhapThongTinTimKiemListener_XoaTimKiem();
				}
			}
		});

		edtInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon is made visible only on the change from empty to non-empty, while every
				// change that leaves the field empty hides it and reports a clear.
				if (edtInput.getText().toString().length() > 0) {
					if (!bStatusShowDeleteInput) {
						ivXoaInput.setVisibility(View.VISIBLE);
						bStatusShowDeleteInput = true;
					}
				} else {
					bStatusShowDeleteInput = false;
					ivXoaInput.setVisibility(View.INVISIBLE);
					if (listener != null) {
						listener.ViewONhapThongTinTimKiemListener_XoaTimKiem();
					}
				}
			}
		});

	}
	
	public void setListener(ViewONhapThongTinTimKiemListener listener) {
		this.listener = listener;
	}

	private void showMess(String mess) {
		AlertDialog.alert(context, mess,
				new AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {

					}
				});
	}
	
	/**
	 * TimKiem receives the field's text exactly as typed; XoaTimKiem signals that the field has
	 * been emptied.
	 */
	public interface ViewONhapThongTinTimKiemListener {
		public void ViewONhapThongTinTimKiemListener_TimKiem(String sTuKhoa);
		public void ViewONhapThongTinTimKiemListener_XoaTimKiem();
	}

}
