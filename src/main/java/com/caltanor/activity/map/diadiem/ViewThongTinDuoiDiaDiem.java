/*
 * Provides the bottom part of the place form: a token field, a terms checkbox, and post and edit
 * buttons. The buttons only check that the terms box is ticked, then notify the host through
 * ViewThongTinDuoiDiaDiemListener. The request itself is sent by actionDangTin or actionSuaTin.
 * Each one checks the token length, turns the entry into a one-time code with GenOtp, fills in the
 * coordinates and calls ServiceDiaDiem. bindData switches the form to new-post mode, while setData
 * switches it to edit mode and records the place id that actionSuaTin sends.
 */
package com.caltanor.activity.map.diadiem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvotro.sdk.GenOtp;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity.DangTinDiaDiemInput;
import com.caltanor.activity.demo.services.result.CmPlace.PlaceVM;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem.ServiceDiaDiemListener;

import common.VMLog;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;

public class ViewThongTinDuoiDiaDiem  extends LinearLayout{
	public final String TAG = "ViewThongTinDuoiDiaDiem";
	private Activity context;
	private View layout;
	private ViewThongTinDuoiDiaDiemListener listener;
	
	private EditText edtMatKhauToken;
	private CheckBox cbDieuKhoanCongCong;
	private Button btnDangTin;
	private Button btnSuaTin;
	
	private ProgressDialog dialog;
	
	/**
	 * Id of the place being edited, 0 in new-post mode. Only actionSuaTin sends it, as a string.
	 */
	private int placeId = 0;
	
	public ViewThongTinDuoiDiaDiem(Activity context, AttributeSet attrs) {
		super(context, attrs); 
		this.context = context;
		initView();
	}

	public ViewThongTinDuoiDiaDiem(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ViewThongTinDuoiDiaDiem(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	
	public interface ViewThongTinDuoiDiaDiemListener{
		public void ViewThongTinDuoiDiaDiemListener_cuonXuongCuoi();
		public void ViewThongTinDuoiDiaDiemListener_DangTin();
		public void ViewThongTinDuoiDiaDiemListener_SuaTin();
		public void ViewThongTinDuoiDiaDiemListener_ShowViewQuanLyDiadiem(String macongty);
	}
	
	public void setListener(ViewThongTinDuoiDiaDiemListener listener){
		this.listener = listener;
	}
	
	private void xoaToken(){
		if(edtMatKhauToken != null){
			edtMatKhauToken.setText("");
		}
	}
	
    /**
     * Passes only when the trimmed text is exactly 6 characters; for example " 12345 " trims to 5
     * and fails. On failure, or when the field is null, it shows the PIN prompt and returns false.
     */
    private boolean checkToken (){
    	boolean kq = false;
    	if(edtMatKhauToken != null){
    		if(edtMatKhauToken.getText ().toString ().trim ().length () != 6){
    			kq = false;
    		}else{
    			kq = true;
    		}
    		
    	}
    	if(!kq){
    		showMess(context.getString(R.string.label_talvotro_pin));
    	}
    	return kq;
	}
	
    /**
     * Hands the field text as typed, with a null first argument, to GenOtp.generateOtp. Both
     * callers run checkToken first.
     */
    private String getToken(){
    	return GenOtp.generateOtp(null, edtMatKhauToken.getText().toString(), context);
    }
    
	private void initView(){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_thong_tin_duoi_dia_diem, this);
		
		if(edtMatKhauToken == null){
			edtMatKhauToken = (EditText) layout.findViewById(R.id.view_thong_tin_duoi_dia_diem_edit_input_token_pass);
			// Focusing the token field asks the host to scroll to the bottom.
			edtMatKhauToken.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						if(listener != null){
							listener.ViewThongTinDuoiDiaDiemListener_cuonXuongCuoi();
						}
					}
				}
			});
		}
		
		if(btnDangTin == null){
			btnDangTin = (Button) layout.findViewById(R.id.view_thong_tin_duoi_dia_diem_dang_ki);
			btnDangTin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cbDieuKhoanCongCong is assigned further down in initView, but a click can
					// only fire after initView returns, so the field is set by then.
					if(!cbDieuKhoanCongCong.isChecked()){
						showMess(context.getString(R.string.place_register_chua_dong_y));
					}else{
						if(listener != null){
							VMLog.e(TAG, "dang tin");
							listener.ViewThongTinDuoiDiaDiemListener_DangTin();
						}
					}
				}
			});
		}
		
		if(btnSuaTin == null){
			btnSuaTin = (Button) layout.findViewById(R.id.view_thong_tin_duoi_dia_diem_sua);
			btnSuaTin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!cbDieuKhoanCongCong.isChecked()){
						showMess(context.getString(R.string.place_register_chua_dong_y));
					}else{
						if(listener != null){
							listener.ViewThongTinDuoiDiaDiemListener_SuaTin();
						}
					}
				}
			});
		}
		
		if(cbDieuKhoanCongCong == null){
			cbDieuKhoanCongCong = (CheckBox) layout.findViewById(R.id.view_thong_tin_duoi_dia_diem_checkbox_dieu_khoan);
			cbDieuKhoanCongCong.setText(Html.fromHtml(context.getString(R.string.place_register_dieu_khoan)));

			// Adds 10 dp of left padding, converted to pixels with rounding. At density 2.0, 10 *
			// 2 + 0.5 = 20.5, which casts to 20 px.
			final float scale = getResources().getDisplayMetrics().density;
			cbDieuKhoanCongCong.setPadding(cbDieuKhoanCongCong.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
					cbDieuKhoanCongCong.getPaddingTop(), cbDieuKhoanCongCong.getPaddingRight(),
					cbDieuKhoanCongCong.getPaddingBottom());
			
			cbDieuKhoanCongCong.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	private void showMess(String mess) {
		AlertDialog.alert(context, mess
	         , new AlertDialogListener() {
	
	            @Override
	            public void onDismiss(boolean isOk) {
	
	            }
	        });
	}
	
	
	private void showLoading(String mes){
		try {
			hideLoading();
			dialog = ProgressDialog.show(context, "", mes,true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void hideLoading(){
		try {
			if(dialog != null){
				dialog.dismiss();	
			}			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Nothing is sent if the token check fails or input is null. Coordinates are stored as strings
	 * by concatenation, so 10.5 becomes "10.5". On success the host is asked to show the place
	 * manager with an empty argument; the loading dialog closes in onFinishRequest.
	 */
	public void actionDangTin(DangTinDiaDiemInput input, double latitude, double longitude){
		if(checkToken ()){
			String sToken = getToken();
			if(input != null){
				input.latitude = latitude + "";
				input.longtitude = longitude + "";
				input.talvoTro = sToken;
				showLoading(context.getString(R.string.wait_to_upload));
				 ServiceDiaDiem.DangTinDiaDiem(context, input, new ServiceDiaDiemListener() {
					
					@Override
					public void ServiceDiaDiemListener_onOK(Object object) {
						if(listener != null){
							listener.ViewThongTinDuoiDiaDiemListener_ShowViewQuanLyDiadiem("");
						}
					}
					
					@Override
					public void ServiceDiaDiemListener_onFinishRequest() {
						hideLoading();
					}
					
					@Override
					public void ServiceDiaDiemListener_onFalse() {
						Toast.makeText(context, "Lỗi", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	/**
	 * Follows the same flow as actionDangTin but sends through SuaTinDiaDiem, and it also sets
	 * placeId from the last setData call. After bindData that value is "0".
	 */
	public void actionSuaTin(DangTinDiaDiemInput input,  double latitude, double longitude){
		if(checkToken ()){
			String sToken = getToken();
			if(input != null){
				input.latitude = latitude + "";
				input.longtitude = longitude + "";
				input.placeId = placeId + "";
				input.talvoTro = sToken;
				showLoading(context.getString(R.string.wait_to_upload));
				 ServiceDiaDiem.SuaTinDiaDiem(context, input, new ServiceDiaDiemListener() {
					
					@Override
					public void ServiceDiaDiemListener_onOK(Object object) {
						if(listener != null){
							listener.ViewThongTinDuoiDiaDiemListener_ShowViewQuanLyDiadiem("");
						}
					}
					
					@Override
					public void ServiceDiaDiemListener_onFinishRequest() {
						hideLoading();
					}
					
					@Override
					public void ServiceDiaDiemListener_onFalse() {
						Toast.makeText(context, "Lỗi", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	/**
	 * Resets to new-post mode: clears the token, sets placeId to 0, and shows only the post
	 * button. Any exception is ignored.
	 */
	public void bindData(){
		xoaToken();
        try{       
        	placeId = 0;           	
        	btnDangTin.setVisibility(View.VISIBLE);
        	btnSuaTin.setVisibility(View.GONE);
        }catch(Exception e){
        	
        }
	}
	
	/**
	 * Switches to edit mode for data and clears the token. If data is null, the buttons are
	 * swapped before the exception, which is swallowed, so placeId keeps its previous value.
	 */
	public void setData(PlaceVM data){
		xoaToken();
        try{        
        	btnDangTin.setVisibility(View.GONE);
        	btnSuaTin.setVisibility(View.VISIBLE);
    	    placeId = data.placeId;
        }catch(Exception e){
        	
        }
	}
}
