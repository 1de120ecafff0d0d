/*
 * Fragment that inflates its layout and, on each start, builds one ViewDanhMucTraiThongTinTongHop
 * inside a panel of that layout the first time. It wires that view's listener callbacks to the
 * hosting HomeActivity's viewPager and FragmentMain, then asks the view to load its categories.
 * The list passed to danhSach6ChucNangOMucChinh is stored and pushed into the view whenever both
 * exist, so the list and the view can arrive in either order. Most public methods forward to the
 * view and do nothing before it has been built. The callbacks cast getActivity() to HomeActivity,
 * and most of them swallow any exception in an empty catch.
 */
package com.cynelin.activity.home.home;

import activity.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynelin.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategory;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHop;

import common.VMLog;

import java.util.ArrayList;

public class RealTimeCategoryFagment extends BaseFragment{

	private static final String TAG = "RealTimeCategoryFagment";
	/**
	 * Root view returned by onCreateView; it stays null when there is no container, and then
	 * createListView never builds the panel.
	 */
	private View layout;
	
	private LinearLayout panelDanhMucTraiThongTinTongHop;
	private ViewDanhMucTraiThongTinTongHop viewDanhMucTraiThongTinTongHop;
	
	/**
	 * Held so it can be re-applied after the view is built or its categories are reloaded; null
	 * until danhSach6ChucNangOMucChinh is called.
	 */
	private ArrayList<Integer> dsItemOMucChinh;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no UI, and every later call sees layout as null.
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		layout = inflater.inflate(R.layout.realtime_category_fragment, container, false);
		
		return layout;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only the first; the null check in createListView keeps the
		// build one-time, but getCategory is called again on each start.
		initView(null);
		// Comes after initView so that the view already exists on the first start.
		resumeYoutube();

	}
	
	private void initView(CmRealTimeCategory cmCategory){
		createListView(cmCategory);
	}
	
	private void createListView(CmRealTimeCategory cmCategory) {
			// One-time build guard: it needs the panel not yet found and the layout inflated.
			if (panelDanhMucTraiThongTinTongHop == null && layout != null) {
				panelDanhMucTraiThongTinTongHop = (LinearLayout) layout.findViewById(R.id.realtime_category_fragment_panel_danh_muc_trai_thong_tin_tong_hop);
				viewDanhMucTraiThongTinTongHop = new ViewDanhMucTraiThongTinTongHop(getActivity(),0);
				viewDanhMucTraiThongTinTongHop.setIDLuuTru(TAG);
				// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills the panel in both
				// width and height.
				panelDanhMucTraiThongTinTongHop.addView(viewDanhMucTraiThongTinTongHop,-1,-1);
				
				viewDanhMucTraiThongTinTongHop.setListener(new ViewDanhMucTraiThongTinTongHop.ViewDanhMucTraiThongTinTongHopListener() {

					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_selectNewItem(
							ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop cmRealtimeItemInput) {
						try {
							// Three display types keep the current page. Anything else, including
							// null input, switches the pager to page 1. In both cases the input is
							// then handed to FragmentMain.
							if (cmRealtimeItemInput!=null && (cmRealtimeItemInput.displayType==ViewDieuKhienThongTinTongHop.KIEU_BAO_DIEN_TU || cmRealtimeItemInput.displayType==ViewDieuKhienThongTinTongHop.KIEU_RAP_CHIEU_PHIM || cmRealtimeItemInput.displayType==ViewDieuKhienThongTinTongHop.KIEU_SAN_BAY)){
								//xu ly duoi nay
							}else{
								//mac dinh la ve mh thong tin tong hop
								((HomeActivity) getActivity()).viewPager.setCurrentItem(1);
							}
							
							
							((HomeActivity) getActivity()).FragmentMain.setDuLieuDieuKhienVaHienThiThongTinTongHop(cmRealtimeItemInput);
						} catch (Exception e) {
						}
						
					}

					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_showPage(
							int nPage) {
						// nPage is ignored; this callback always shows page 1.
						try {
							((HomeActivity) getActivity()).viewPager.setCurrentItem(1);
						} catch (Exception e) {
						}
						
						
					}

					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_showToken() {
						try {
							((HomeActivity) getactivity()).FragmentMain.showToken();
						} catch (Exception e) {
						}
						
					}

					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_showViDienTu() {
						try {
							((HomeActivity) getactivity()).FragmentMain.showViDienTu();
						} catch (Exception e) {
						}
						
					}

					// This callback has no catch block, so an exception from the cast or the call
					// reaches the caller.
					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_showDiaDiem(
							boolean bIsProvinceAutoDetect) {
						((HomeActivity) getActivity()).FragmentMain.showDiaDiem(null,bIsProvinceAutoDetect);
						
					}

					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_showHuongDan() {
						try {
							((HomeActivity) getactivity()).FragmentMain.showHuongDan();
						} catch (Exception e) {
						}
						
					}
					@Override
					public void ViewDanhMucTraiThongTinTongHopListener_showNhanh() {
						((HomeActivity) getActivity()).FragmentMain.thayDoiSuKienVayTay(false);
						try {
							// Returns from page 1 to page 0 and leaves any other page unchanged.
							if (((HomeActivity) getActivity()).viewPager.getCurrentItem()==1) {
								((HomeActivity) getActivity()).viewPager.setCurrentItem(0);
							}
						} catch (Exception e) {
						}
					}
				});
			}
			// Runs on every call, not only after the build, so categories reload and the stored
			// list is re-applied on each start.
			if (viewDanhMucTraiThongTinTongHop!=null) {
				viewDanhMucTraiThongTinTongHop.getCategory();
				loaiBo6ItemHome();
			}
	}
	/**
	 * Does nothing until onStart has built the view.
	 */
	public void changeStart(int nStart){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.changeStart(nStart);
		}
	}
	public void danhSach6ChucNangOMucChinh(ArrayList<Integer> dsItemOMucChinh){
		// Stored first, so if the view isn't built yet createListView applies the list later.
		this.dsItemOMucChinh = dsItemOMucChinh;
		loaiBo6ItemHome();
	}
	/**
	 * Applies the stored list only when both it and the view exist; a null list is only logged.
	 */
	private void loaiBo6ItemHome(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			if (dsItemOMucChinh!=null){
				viewDanhMucTraiThongTinTongHop.danhSach6ChucNangOMucChinh(dsItemOMucChinh);
			}else{
				VMLog.e(TAG,"dsnh 6 item null");
			}
		}
		
	}
	/**
	 * Returns true when there is no view; otherwise it returns what actionBackToMain reports.
	 */
	public boolean onBackMain() {
		boolean b = true;
		if (viewDanhMucTraiThongTinTongHop != null)
			b = viewDanhMucTraiThongTinTongHop.actionBackToMain();
		return b;
	}
	
	public void resumeYoutube(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.resumeView();
		}
	}
	
	
	@Override
	public void onWifiIsEnable(){
		super.onWifiIsEnable();
		if (viewDanhMucTraiThongTinTongHop!=null){
			// Reloads only when the view reports it has no category yet, so a regained connection
			// doesn't refetch loaded data.
			if (viewDanhMucTraiThongTinTongHop.kiemTraDaCoDanhMuc() == false) {
				viewDanhMucTraiThongTinTongHop.getCategory();
				loaiBo6ItemHome();
			}
		}
	}
	
	public void rotationView(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.rotationView();
		}
	}
	
	/**
	 * Like the show methods that follow, this is a null-guarded forward and does nothing before
	 * the view is built.
	 */
	public void showPopupKhuyenMaiTrenManHinhChinh(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupKhuyenMaiTrenManHinhChinh();
		}
	}
	
	public void showPopupChungKhoanTrenManHinhChinh(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupChungKhoanTrenManHinhChinh();
		}
	}
	public void showPopupRaoVatTrenManHinhChinh(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupRaoVatTrenManHinhChinh();
		}
	}
	/**
	 * Forwards to the view's showViecLam.
	 */
	public void showPopupViecLamTrenManHinhChinh(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showViecLam();
		}
	}
	public void showPopupTimViecTrenManHinhChinh(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showTimViec();
		}
	}
	public void showBatDongSan(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showBatDongSan();
		}
	}
	/**
	 * Forwards to the view's showPopupTyGiaTrenManHinhChinh.
	 */
	public void showDinhVi(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupTyGiaTrenManHinhChinh();
		} 
	}
	
	public void showPopupLichBayTrenManHinhChinh() {
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupLichBayTrenManHinhChinh();
		}
	}

	public void showPopupLichPhimTrenManHinhChinh() {
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupLichPhimTrenManHinhChinh();
		}
	}

	public void showPopupTongHopTrenManHinhChinh() {
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.showPopupTongHopTrenManHinhChinh();
		}
	}
	
	public void resetAdapter(){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.resetAdapter();
		}
	}
	
	/**
	 * Passes the count unchanged to updateNotificationRaoVat.
	 */
	public void khoiTaoNotificationRaoVat(int nSL){
		if (viewDanhMucTraiThongTinTongHop!=null){
			viewDanhMucTraiThongTinTongHop.updateNotificationRaoVat(nSL);
		}
	}
	
}
