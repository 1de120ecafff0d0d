/*
 * Shows one place's info popup inside the panel by fetching the place by id, then opens the
 * e-newspaper, cinema or airport section of that popup according to the static flags in
 * LocationMainFragment. setDuLieuHienThi starts the flow: search1DiaDiem builds a fresh hidden
 * popup and asks VMDCommercialService for the place. The result is posted to the UI handler, which
 * shows the first place found, or a fallback built from LocationMainFragment's static search id
 * and name. Most popup callbacks, and clickBack, end in actionClose, which closes the popup and
 * notifies the listener. Set the listener before loading data, or close notifications are dropped.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmAirPlane;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInMap;
import com.caltanor.activity.map.fragment.LocationMainFragment;

public class ViewHienThiNhanhRapPhimBaoSanBay extends RelativeLayout{
	public final String TAG = "ViewHienThiNhanhRapPhimBaoSanBay";
	private Activity context;
	private View layout_2;
	/**
	 * Guards actionClose so the popup is closed and the listener told only once per loaded place;
	 * search1DiaDiem resets it to false.
	 */
	private boolean bStatusFinish = false;
	private ViewHienThiNhanhRapPhimBaoSanBayListener listener;
	private LinearLayout panelChinh;
	private ViewDisplayPopupInforLocationInMap viewDisplayPopupInforLocationInMap;
	/**
	 * Bound to the thread that builds the view, so posting to it moves the service result onto
	 * that thread before any view is touched.
	 */
	private Handler mHandler = new Handler();
	public interface ViewHienThiNhanhRapPhimBaoSanBayListener
	{
		public void ViewHienThiNhanhRapPhimBaoSanBayListener_close();
	}
	public ViewHienThiNhanhRapPhimBaoSanBay(Activity context){
		super(context);
		this.context = context;
		initView();
	}
 
	public ViewHienThiNhanhRapPhimBaoSanBay(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	public ViewHienThiNhanhRapPhimBaoSanBay(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/**
	 * The layout is inflated into this view itself; panelChinh is the only container the popup is
	 * placed in.
	 */
	private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        layout_2 = layoutInflater.inflate(R.layout.view_hien_thi_nhanh_bao_dien_tu_rap_phim_san_bay,this);
        panelChinh = (LinearLayout) layout_2.findViewById(R.id.view_hien_thi_nhanh_bao_dien_tu_rap_phim_san_bay_panel_chinh);
        
	}
	public void setListener(ViewHienThiNhanhRapPhimBaoSanBayListener listener) {
		this.listener = listener;
	}
	public void hienThi(int loai){
		
	}
	/**
	 * The first call after a search closes the popup and notifies the listener; later calls do
	 * nothing until the next search1DiaDiem resets the flag.
	 */
	public void actionClose(){
		if(!bStatusFinish){
			bStatusFinish = true;
			
			if(viewDisplayPopupInforLocationInMap != null)
				viewDisplayPopupInforLocationInMap.actionCloseAll();
			
			if(listener != null) listener.ViewHienThiNhanhRapPhimBaoSanBayListener_close();
		}
	}
	public void clickBack(){
		actionClose();
	}
	/**
	 * Forwarded only while the popup is visible; it stays GONE until showPopupInfor runs.
	 */
	public void rotationView(){
		if(viewDisplayPopupInforLocationInMap != null && viewDisplayPopupInforLocationInMap.getVisibility() == VISIBLE)
			viewDisplayPopupInforLocationInMap.actionScreenChange();
	}
	public void resumeView(){
		if(viewDisplayPopupInforLocationInMap != null && viewDisplayPopupInforLocationInMap.getVisibility() == VISIBLE)
			viewDisplayPopupInforLocationInMap.resume();
	}
	
	/**
	 * Gia su tu dong click vao item nao thi moi chuyen den day
	 * @param inputTTTH
	 */
	public void setDuLieuHienThi(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop inputTTTH){
		// A null input or missing placeId skips the lookup and goes to khongCoDuLieu, which
		// notifies the listener without touching bStatusFinish.
		if(inputTTTH != null && inputTTTH.placeId != null){
			search1DiaDiem(inputTTTH.placeId);
		}else{
			khongCoDuLieu();
		}
	}
	/**
	 * Tu dong search 1 dia diem va mo popup cho no ra
	 * @param sIdDiaDiemSearchNhanh
	 */
	private void search1DiaDiem(String sIdDiaDiemSearchNhanh){
		// Cleared so the new popup can be closed again even if an earlier one already went through
		// actionClose.
		bStatusFinish = false;
		viewDisplayPopupInforLocationInMap = null;
		// A new popup is made for every search; the previous one is dropped from the panel by
		// removeAllViews below.
		viewDisplayPopupInforLocationInMap = new ViewDisplayPopupInforLocationInMap(context);
		viewDisplayPopupInforLocationInMap.hideCloseView();
		// Every callback here except showMap, showFullVideo and showDirection closes this whole
		// view through actionClose.
		viewDisplayPopupInforLocationInMap.setListener(new ViewDisplayPopupInforLocationInMap.ViewDisplayPopupInforLocationInMapListener() {
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showMap() {
				
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay(
					CmAirPlane.ObjectAirPlane obj) {
				actionClose();
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay() {
				actionClose();
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showHistory() {
				actionClose();
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_hideMap() {
				actionClose();
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_closeAllView() {
				actionClose();
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_closeViewLayer2() {
				actionClose();
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showFullVideo(
					String sLinkVideo, int typeEffect) {
				
			}
			
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showDirection(
					LatLng to) {
				
			}
		});
		panelChinh.removeAllViews();
		panelChinh.addView(viewDisplayPopupInforLocationInMap);
		// Kept hidden until the lookup returns, so an empty popup is never displayed.
		viewDisplayPopupInforLocationInMap.setVisibility(GONE);
		// The lookup is asynchronous and onComplete may arrive off the UI thread, which is why
		// xuLySauKhiTimDuocDiaDiem posts to mHandler.
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				xuLySauKhiTimDuocDiaDiem(data, isSusccess);
			}
		}).search1PlaceFromPlaceId(context, sIdDiaDiemSearchNhanh);
	}
	protected void xuLySauKhiTimDuocDiaDiem(final Object data, final boolean isSusccess) {
		// Any exception inside, such as a ClassCastException when data is not a CmPlace, is
		// printed and swallowed, leaving the popup hidden.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(isSusccess){
						CmPlace tmp = (CmPlace) data;
						// Only the first match is used; with three places in the list, index 0 is
						// shown and the rest are ignored.
						if(tmp != null && tmp.list != null && tmp.list.size() > 0){
							CmPlace.PlaceVM place = tmp.list.get(0);
							showPopupInfor(place, place.name, place.address, place.website, place.video, place.image, null, place.email, place.phone, place.mobile, false, false, false);
						}else
							khongLayDuocThongTin();
					}else
						khongLayDuocThongTin();
				}catch(Exception e){e.printStackTrace();}
			}
		});
	}
	/**
	 * Fallback when the lookup fails or returns no places: builds a bare place from
	 * LocationMainFragment's static search id and name, with empty contact fields.
	 */
	protected void khongLayDuocThongTin(){
		try{
			CmPlace.PlaceVM place = new CmPlace.PlaceVM();
			// A null or non-numeric id makes parseInt throw, and the catch then closes the view
			// through khongCoDuLieu.
			place.placeId = Integer.parseInt(LocationMainFragment.sIdDiaDiemSearchNhanh);
			// Concatenating with an empty string turns a null name into the text "null" instead of
			// a null reference.
			place.name  = LocationMainFragment.sTenDiaDiemSearchNhanh + "";
			// The bookData code follows the first true flag in the order newspaper, cinema,
			// airport; if none is true, bookData is not set.
			if(LocationMainFragment.showBaoDienTu) place.bookData = "2";
			else if(LocationMainFragment.showRapPhim) place.bookData = "3";
			else if(LocationMainFragment.showSanBay) place.bookData = "4";
			showPopupInfor(place, place.name, "", "", "", "", null, "", "", "", false, false, false);
		}catch(Exception e){
			e.printStackTrace();
			khongCoDuLieu();
		}
	}
	private void khongCoDuLieu() {
		if(listener != null) listener.ViewHienThiNhanhRapPhimBaoSanBayListener_close();
	}
	private void showPopupInfor(CmPlace.PlaceVM aPlace, String name, String address, String internet, String video, String image, String audio, String email, String phoneHome, String cellphone, boolean isHistory, boolean isHistoryMayBay, boolean isSanBay){
		// Does nothing when either the place or the popup is null, so the popup stays hidden.
		if(aPlace != null && viewDisplayPopupInforLocationInMap != null){
			viewDisplayPopupInforLocationInMap.setVisibility(VISIBLE);
			// After the popup is filled, the same flag precedence (newspaper, then cinema, then
			// airport) picks which section opens by itself.
			viewDisplayPopupInforLocationInMap.showPopupInfor(aPlace, name, address, internet, video, image, audio, email, phoneHome, cellphone, isHistory, isHistoryMayBay, isSanBay);
			//Sau khi vao day roi thi tu dong show len diem do cho no
			if(LocationMainFragment.showBaoDienTu)
				viewDisplayPopupInforLocationInMap.showBaoDienTu();
			else if(LocationMainFragment.showRapPhim)
				viewDisplayPopupInforLocationInMap.autoShowRapChieuPhim();
			else if(LocationMainFragment.showSanBay)
				viewDisplayPopupInforLocationInMap.autoShowSanBay();
		}
	}
}
