/*
 * Shows a news item either as a video in an embedded YouTube player or as an article in a news
 * dialog. hienThi picks the path by the effect code: "4" plays in the player, while any other
 * value opens DialogNEWSMoi, which is created on first use and reused after that. Close events
 * from the player, the news dialog and DiaLogShowNoiDungBaoTongHop all lead to actionClose.
 * actionClose hides the player and passes the category position, article id and lists on to the
 * listener. Player callbacks keep isLoadingVideo up to date, and back, rotation and resume are
 * forwarded to the player only while it is visible.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.news.DialogNEWSMoi;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ViewHienThiThongTinTongHop extends RelativeLayout{
	public final String TAG = "ViewHienThiThongTinTongHop";
	private Activity context;
	private View layout_2;
	private ViewHienThiThongTinTongHopListener listener;
	private LinearLayout panelLoai1 ;
	private ViewHienThiYoutube viewHienThiYoutube;
	private DialogNEWSMoi dialogNews; 
	/**
	 * Has the same value as the literal "4" that hienThi tests to choose the video path.
	 */
	public static final String EFFECT_YOU_TUBE = "4";
	private DiaLogShowNoiDungBaoTongHop dialogShowNoiDungBaotongHop;
	/**
	 * Height given to the player when it is added to panelLoai1; it stays 1 unless the
	 * two-argument constructor passes another value.
	 */
	private int nDoDaiViewHienThiYoutube = 1;
	public static final String EFFECT_SHOW_WEB = "2";

	public interface ViewHienThiThongTinTongHopListener {
		public void ViewHienThiThongTinTongHopListener_close(int nViTriDanhMuc, String nIdBaiBaoHienTai,
				ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao);

		public void ViewHienThiThongTinTongHopListener_pause();
		public void ViewHienThiThongTinTongHopListener_hienThiMoTa(String sMoTa);
	}
	/**
	 * Set to true by onLoadingVideo and back to false by onLoadVideoCompleted; hienThi skips
	 * starting a new video while it is true.
	 */
	boolean isLoadingVideo = false;
	public ViewHienThiThongTinTongHop(Activity context){
		super(context);
		this.context = context;
		initView();
	}
 
	public ViewHienThiThongTinTongHop(Activity context, int nDoDaiViewYoutube){
		super(context);
		// Must be assigned before initView, because initView reads it when adding the player to
		// the panel.
		nDoDaiViewHienThiYoutube = nDoDaiViewYoutube ;
		this.context = context;
		initView();
	}
	public ViewHienThiThongTinTongHop(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ViewHienThiThongTinTongHop(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        layout_2 = layoutInflater.inflate(R.layout.view_hien_thi_thong_tin_tong_hop,this);
        panelLoai1 = (LinearLayout) layout_2.findViewById(R.id.view_hien_thi_thong_tin_tong_hop_panel1);
        viewHienThiYoutube = new ViewHienThiYoutube(context);
        viewHienThiYoutube.setListener(new ViewHienThiYoutube.ViewHienThiYoutubeListener() {
			@Override
			public void ViewHienThiYoutubeListener_close() {
				// Player close reaches the listener with position -1 and null article data.
				actionClose(-1, null, null, null, null);
			}
			@Override
			public void ViewHienThiYoutubeListener_HienThiBenPhai(String sMoTa) {
				if(listener != null) listener.ViewHienThiThongTinTongHopListener_hienThiMoTa(sMoTa);
			}
			@Override
			public void onLoadVideoCompleted(boolean isloadSuccess) {
				isLoadingVideo = false;
			}
			
			@Override
			public void onLoadingVideo() {
				isLoadingVideo = true;
			}
		});
        // The player spans the full screen width, with the height taken from
        // nDoDaiViewHienThiYoutube.
        panelLoai1.addView(viewHienThiYoutube, ScreenInfo.getScreenWidth(context), nDoDaiViewHienThiYoutube);
        khoiTaoHienThiWeb();
	}
	private void khoiTaoHienThiWeb(){
		VMLog.e(TAG, "khoiTaoHienThiWeb : ===================> hien thi click click");
		// Built in initView with the player; both of its close callbacks forward to actionClose,
		// the short one with -1 and nulls.
		dialogShowNoiDungBaotongHop = new DiaLogShowNoiDungBaoTongHop(context, new DiaLogShowNoiDungBaoTongHop.DiaLogShowNoiDungBaoTongHopListener() {
			@Override
			public void DiaLogShowNoiDungBaoTongHop_onClose() {
				actionClose(-1, null, null, null, null);
			}
			@Override
			public void DiaLogShowNoiDungBaoTongHop_close(int nViTriDanhMuc, String nIdBaiBaoHienTai,
					ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao) {
				actionClose(nViTriDanhMuc, nIdBaiBaoHienTai, danhSachDoiTuongDanhMuc, arrLinkBaiBao, objBaiBao);
			}
		});
	}
	public void setListener(ViewHienThiThongTinTongHopListener listener) {
		this.listener = listener;
	}
	/**
	 * HienThi thong tin
	 * @param effect : 2: show web luon ; 4: hien thi video
	 * @param url Link anh hoac video, link web
	 */
	public void hienThi(String url, String effect, String sTenVideo, String sMoTa, String idBaiBao, String sNguon,
			ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, int viTriBaiBaoHienTai, String sLinkGocBaiBao, String sTieuDe){
		// With a null effect or url the call returns at once and the current display is left as it
		// was.
		if(effect == null || url == null) return;
		//Nguoc lai thi cai url phai co
		if(effect.equals("4")){
			viewHienThiYoutube.setVisibility(View.VISIBLE);
			// A request made while a video is still loading is ignored; the player is only made
			// visible again.
			if(!isLoadingVideo)
				viewHienThiYoutube.hienThi(url, sTenVideo, sMoTa);
		}else {
			viewHienThiYoutube.setVisibility(View.GONE);
			VMLog.e(TAG, "hienThi : ========================> hien thi noi dung bai bao. Chan cac ong lam trc vai");
			// The dialog and its listener are set up once; only the close that carries category
			// data is passed on, and the plain close does not reach this view's listener.
			if(dialogNews == null){
				dialogNews = new DialogNEWSMoi(context);
				dialogNews.setListener(new ViewHienThiWeb.ViewHienThiWebListener() {
					
					@Override
					public void ViewHienThiWebListener_close() {
						
					}
					
					@Override
					public void ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(int nViTriDanhMuc, String nIdBaiBaoHienTai,
							ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao) {
						actionClose(nViTriDanhMuc, nIdBaiBaoHienTai, danhSachDoiTuongDanhMuc, arrLinkBaiBao, objBaiBao);
					}
				});
			}
			// The dialog is shown first and then filled with the article, source and category
			// lists.
			dialogNews.show();
			dialogNews.hienThi(url, effect, sTenVideo, sMoTa, idBaiBao,sNguon, danhSachDoiTuongDanhMuc, arrLinkBaiBao, viTriBaiBaoHienTai, sLinkGocBaiBao, sTieuDe);
		}
	}
	private void actionClose(int nViTriDanhMuc, String nIdBaiBaoHienTai,
			ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao){
		// The player is hidden before the listener is notified, so it is no longer visible if the
		// listener shows this view again.
		if(viewHienThiYoutube != null && viewHienThiYoutube.getVisibility() == VISIBLE){
			viewHienThiYoutube.setVisibility(GONE);
		}
		if(listener != null) listener.ViewHienThiThongTinTongHopListener_close(nViTriDanhMuc, nIdBaiBaoHienTai, danhSachDoiTuongDanhMuc, arrLinkBaiBao, objBaiBao);
	}
	/**
	 * Returns true when the visible player consumed the back press; false leaves handling to the
	 * caller.
	 */
	public boolean clickBack(){
		if(viewHienThiYoutube.getVisibility() == VISIBLE){viewHienThiYoutube.clickBack();return true;}
		return false;
	}
	public boolean rotationView(){
		// On rotation the player adjusts and the listener is also asked to pause.
		if(viewHienThiYoutube.getVisibility() == VISIBLE){viewHienThiYoutube.rotationView();if(listener != null) listener.ViewHienThiThongTinTongHopListener_pause();return true;}
		return false;
	}
	public void resumeView(){
		if(viewHienThiYoutube.getVisibility() == VISIBLE)
			viewHienThiYoutube.resumeView();
	}
	/**
	 * Closes the player directly and does not notify the listener.
	 */
	public void xoaToanBo(){
		if(viewHienThiYoutube != null) viewHienThiYoutube.actionClose();
	}
}
