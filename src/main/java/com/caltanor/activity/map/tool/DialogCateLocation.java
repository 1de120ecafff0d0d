/*
 * Shows a full-screen dialog with a transparent background that hosts a
 * ViewDisplayCategoryLocationReg inside its main panel. Of that view's callbacks, only the
 * category selection is passed on to this dialog's listener. The view is built only when onCreate
 * runs, so getSelect and setData do nothing until the dialog has been shown once.
 */
package com.caltanor.activity.map.tool;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.caltanor.R;
import com.caltanor.activity.map.diadiem.ViewDisplayCategoryLocationReg;

public class DialogCateLocation extends Dialog {
	final String TAG = "DialogCateLocation";
	Activity activity;
	private LinearLayout panelDanhMucDiaDiem;
	private ViewDisplayCategoryLocationReg viewDisplayCategoryLocationReg; 
 
 

	public DialogCateLocation(Activity activity) {
		// android.R.style.Theme gives the dialog the full-screen platform theme; onCreate then
		// removes the title bar and background.
		super(activity, android.R.style.Theme); 
	
		this.activity = activity;
	 
	}
 
	private void initViews() {
		// The null check builds the category view only once, even if initViews is called again.
		if (panelDanhMucDiaDiem == null) {
			panelDanhMucDiaDiem =(LinearLayout)   findViewById(R.id.dialog_cate_location_panel_chinh);
			 
			viewDisplayCategoryLocationReg = new ViewDisplayCategoryLocationReg(activity);
			
			viewDisplayCategoryLocationReg.setListener(new ViewDisplayCategoryLocationReg.ViewDisplayCategoryLocationRegListener() {
				
				@Override
				public void onshowViewDangKiDinhVi() {
				 
					
				}
				
				@Override
				public void onSelect(String sTitle,String arrId) {
					// This is the only callback passed on; the empty ones below ignore their
					// events.
					if(listener!=null)listener.onSelect(sTitle,arrId);
					
				}
				
				@Override
				public void onSearchDinhViRieng() {
 
					
				}
				
				@Override
				public void onGetSumAndBackgroun(String sl, int nIdBackground, int nIdColorPanelCha) {
				 
					
				}

				@Override
				public void onCheckViecLamtimViec(boolean status) {

				}
				@Override
				public void onCheckBDS(boolean status) {

				}
			});
			viewDisplayCategoryLocationReg.initData();
			// Both -1 values mean MATCH_PARENT, so the view fills the panel in width and height.
			panelDanhMucDiaDiem.addView(viewDisplayCategoryLocationReg,-1,-1);
			
			
	 
		}
	}

	  
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_cate_location);
		initViews();
	}

	@Override
	public void show() {
		super.show();

	}
 
	/**
	 * ----------------------- listener ---------------------
	 * 
	 */
	public interface DialogCateLocationListener {
		public void onSelect(String sTitle,String id);
		public void DialogLoginDinhViListener_dissmiss();
	}

	private DialogCateLocationListener listener;

	public void setListener(DialogCateLocationListener listener) {
		this.listener = listener;
	}


	public void dismiss() {
		super.dismiss();
		// The listener is told only after the window has closed.
		if (listener != null)
			listener.DialogLoginDinhViListener_dissmiss();
	}

	public void getSelect() {
		if(viewDisplayCategoryLocationReg!=null)viewDisplayCategoryLocationReg.checkIdSelect();
	}


	/**
	 * Existing ticks are cleared before the given ids are applied. A null array is ignored, and so
	 * is any call made before onCreate.
	 */
	public void setData(int[] dsCate) {
		if(viewDisplayCategoryLocationReg!=null&&dsCate!=null){
			viewDisplayCategoryLocationReg.xoaTickToanBo();
			viewDisplayCategoryLocationReg.setGiaTriMacDinh(dsCate);
		}

	}
}
