/*
 * A map popup that shows the details of one place and opens one detail view at a time on top of
 * its basic info. showPopupInfor stores the place in placeVm. It then decides which entry rows to
 * show from its arguments and from the comma-separated tokens of placeVm.bookData, counting the
 * shown rows in nTong. Tapping a row calls a show method, which first hides the other detail views
 * and then opens its own. Close actions go through closeViewLayer2 or actionCloseAll and report to
 * the host through the listener. Several static fields of other classes act as shared state, for
 * example CreateLocationActivity.objectSavePlace, LocationActivity.posStart and the
 * DirectionActivity and CyneLinDisplay*Activity fields.
 */
package com.caltanor.activity.demo.view;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.commerce.shops.StoreActivity;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmAirPlane;
import com.caltanor.activity.demo.services.result.CmChiTietBatDongSan;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmStores;
import com.caltanor.activity.demo.services.result.CmViecLamTimViec;
import com.caltanor.activity.demo.view.customer.ViewDisplayCategoryTreeStyle;
import com.caltanor.activity.demo.view.customer.popup.QuickAction;
import com.caltanor.activity.description.CyneLinDisplayDescriptionActivity;
import com.caltanor.activity.image.CyneLinDisplayImageActivity;
import com.caltanor.activity.image.lib.TouchView.TouchImageView;
import com.caltanor.activity.image.view.CyneLinViewDisplayImageType1;
import com.caltanor.activity.location.CreateLocationActivity;
import com.caltanor.activity.location.data.ObjectSavePlace;
import com.caltanor.activity.map.activity.DirectionActivity;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.baodientu.view.ViewHienThiBaoDienTu;
import com.caltanor.activity.map.chat.GiaoDienChat;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;
import com.caltanor.activity.map.lichchieuphim.LichChieuPhimDiaDiemViewer;
import com.caltanor.activity.map.nganhangatm.NganHangATMViewer;
import com.caltanor.activity.map.view.DialogConfigInforPlace;
import com.caltanor.activity.map.view.ViewChiTietViecLamTimViec;
import com.caltanor.activity.map.view.ViewHienThiMoTa;
import com.caltanor.activity.map.view.sanbay.ViewDisplaySanBay;
import com.caltanor.activity.video.ViewYouTube;
import com.caltanor.activity.video.YouTubeVideoPlayer;
import com.caltanor.activity.web.CyneLinDisplayWebActivity;

import common.ScreenInfo;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;

import java.util.ArrayList;
import java.util.HashMap;

import galtetec.video.view.ViewPlayVideoFromYoutube;

import widget.AlertDialog;

/**
 * Each constructor stores the Activity before calling initView, because initView and the click
 * handlers use it to inflate views, start activities and read preferences.
 */
public class ViewDisplayPopupInforLocationInMap extends RelativeLayout {
	
	/**
	 * Callbacks to the hosting screen. Every call in this class first checks listener for null, so
	 * without a listener these events are simply not reported.
	 */
	public interface ViewDisplayPopupInforLocationInMapListener
	{
		void ViewDisplayPopupInforLocationInMapListener_showDirection(LatLng pos);
		void ViewDisplayPopupInforLocationInMapListener_showHistory();
		void ViewDisplayPopupInforLocationInMapListener_closeViewLayer2(); 
		void ViewDisplayPopupInforLocationInMapListener_closeAllView();
		void ViewDisplayPopupInforLocationInMapListener_hideMap();
		void ViewDisplayPopupInforLocationInMapListener_showMap();
		/**
		 * Receives the video id and playback time read in the ivFullVideo handler. If reading the
		 * player throws, they arrive as "" and 0.
		 */
		void ViewDisplayPopupInforLocationInMapListener_showFullVideo(String id,int nTime);
		void ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay();
		/**
		 * Overload used to forward one plane picked in ViewDisplaySanBay; the version with no
		 * arguments is called from the panelHistoryMayBay row.
		 */
		void ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay(CmAirPlane.ObjectAirPlane tmp);
	}
	/**Giao dien*/
	private View layout_2; 
	/**Panel chinh*/
	private LinearLayout panelMain;
	/**Panel chinh dung de hien thi thong tin popup*/
	private LinearLayout panelInforBasic;
	/**Panel chinh dung de hien thi danh sach noi dung*/
	private LinearLayout panelControl; 
	/**Panel chua danh sach mo ta*/
	private LinearLayout panelDescription;
	/**Panel chua danh sach lich su*/
	private LinearLayout panelHistoryPublicDynamic;
	/**
	 * Entry row shown only when showPopupInfor gets isHistoryMayBay true; a tap closes the other
	 * detail views before calling the listener.
	 */
	private LinearLayout panelHistoryMayBay;
	/**Panel chua danh sach website*/
	private LinearLayout panelWebsite;
	/**Panel chua danh sach video*/
	private LinearLayout panelVideo;
	/**Panel chua danh sach hinh anh*/
	private LinearLayout panelImage;
	/**
	 * Directions row, hidden only in the isHistoryMayBay branch of showPopupInfor; a tap passes
	 * the target to DirectionActivity through its static fields.
	 */
	private LinearLayout panelChiDuong;
	/**
	 * Store row, shown only when the first entry of placeVm.storeId is greater than zero.
	 */
	private LinearLayout panelGianHangTrucTuyen;
	/**Panel chua danh sach file audio*/
	private LinearLayout panelAudio;
	/**Panel chua danh sach email*/
	private LinearLayout panelEmail;
	/**
	 * Looked up with a null check in initView; if the layout has no such view, its click handler
	 * is never set.
	 */
	private LinearLayout panelChat;
	/**Panel chua danh sach dien thoai ban*/
	private LinearLayout panelDienThoaiBan;
	/**TextView them vao sau danh sach mo ta*/
	private TextView tvPC_MoTa;
	/**TextView them vao sau danh sach ;Lich su*/
	private TextView tvPC_his_public_dynamic;
	/**
	 * The tvPC_* TextViews are drawn before an entry row; showPopupInfor shows one only when its
	 * row is not the first one counted in nTong.
	 */
	private TextView tvPC_HistoryMayBay;
	/**TextView them vao sau danh sach website*/
	private TextView tvPc_Website;
	/**TextView them vao sau danh sach video*/
	private TextView tvPC_Video;
	/**TextView them vao sau danh sach hinh anh*/
	private TextView tvPC_Image;
	/**TextView them vao sau danh sach audio*/
	private TextView tvPC_Audio;
	/**TextView them vao sau danh sach email*/
	private TextView tvPC_email;
	/**TextView them vao sau danh sach dien thoai ban*/
	private TextView tvPC_DienThoaiBan;
	/**Tempolary lay vi tri dat cua map*/
	private LinearLayout panelTempBottom;
	/**Tempolary lay chieu cao cua navi*/
	private LinearLayout panelTempNavigator;
	/**
	 * Width handed in through setPanelTempBottom; the field starts at 720 until then.
	 */
	private int nWith=720;	
	/**TextView hien thi mo ta*/
	private TextView tvDiscriptionVideo;
	/**TextView hien thi title*/
	private TextView tvTitleVideo;
	/**Button dong popup*/
	private ImageView ivClose ;
	/**Button full popup*/
	private ImageView ivFullImage ;
	/**Button full popup*/
	private ImageView ivFullWeb ;
	/**Button full popup*/
	private ImageView ivFullVideo ;
	/**Button full popup*/
	private ImageView ivFullDescription;
	
	/**Button dong popup */
	private ImageView ivCloseImage;
	/**Button dong popup */
	private ImageView ivCloseWeb ;
	/**Button dong popup */
	private ImageView ivCloseMayBay;
	/**Button dong popup */
	private ImageView ivCloseVideo;
	/**Button dong popup */
	private ImageView ivCloseDescription;
	/**
	 * Shown by the WebViewClient when a page starts loading and hidden again when it finishes.
	 */
	private ProgressBar progressBarLoadWeb;
	/**Textview hien thi ten*/
	private TextView tvName;
	/**Textview hien thi dia chi*/
	private TextView tvAddress;
	/**
	 * Tag passed to every VMLog call in this class.
	 */
	public final String TAG							="ViewDisplayPopupInforLocationInMap";
/**Panel hien thi chi tiet video */
	private LinearLayout panelChinhChuaVideo;
	/**HorizontalScrollView hien thi video*/
	private HorizontalScrollView listItemVideoYoutube;
	/**Panel hien thi chi tiet video */
	private LinearLayout panelViewYoutube;
	/**Panel hien thi chi tiet web*/
	private LinearLayout panelDisplayWeb;
	/**Panel hien thi chi tiet web*/
	private WebView webView;
	/**Panel hien thi chi tiet mo ta*/
	private LinearLayout panelDisplayDescription;
	/**Panel chua view mo ta*/
	private LinearLayout panelhienThiMoTa;
	/**Luu thong tin youtube hien tai dang duoc load */
	private String urlYoutubeHienTai="";
	/**Panel hien thi chi tiet image*/
	private LinearLayout panelDisplayImage;	
	/**
	 * Its visibility is the open or closed state of the image view: showImage fills it only while
	 * it is GONE, and hideImage acts only while it is VISIBLE.
	 */
	private LinearLayout panelChinhDisplayImage;	
	/**
	 * Holds viewDisplaySanBay; hidden in the plane-history branch of showPopupInfor.
	 */
	private LinearLayout panelDisplaySanBay;
	/**
	 * Image pager created once in initView and refilled by showImage with the ";"-separated image
	 * list.
	 */
	private CyneLinViewDisplayImageType1 viewDisplayImageType1;
	/**Panel hien thi san bay*/
	private LinearLayout panelSanBay;
	/**Du lieu duoc binding len */
	private CmPlace.PlaceVM placeVm=null;
	
	/**
	 * Starts GONE. The arrival and departure buttons make it visible, and showPopupInfor hides it
	 * again for each new place.
	 */
	private ViewDisplaySanBay viewDisplaySanBay;
	/**
	 * Source of the REMEMBER_NAVIGATOR_REAL_HEIGHT value that showImage uses for its height
	 * calculations.
	 */
	private SharedPreferences sharedPreferences;
	private LinearLayout panelDisplayRapChieuPhim;
	/**
	 * Rebuilt by khoiTaoViewMoTaThongThuong every time showPopupInfor runs, so it never keeps
	 * content from a previous place.
	 */
	private ViewHienThiMoTa viewHienThiMoTa;
	/**
	 * Static heights written by showImage; the first is the height left for images, the second is
	 * the whole area below the info panel.
	 */
	public static int nDoDaiViewHienThiAnhThucSu=0;
	public static int nDoDaiViewHienThiAnhTatCa=0;
	/**
	 * Created once in initView and kept for the life of this view; its visibility marks the news
	 * view as open or closed.
	 */
	private ViewHienThiBaoDienTu viewHienThiBaoDienTu;
	/**
	 * Non-null only while the cinema view exists. closeRapChieuPhim destroys it and sets it to
	 * null, and actionScreenChange and resume test it before anything else.
	 */
	private LichChieuPhimDiaDiemViewer viewHienThiRapPhim;
	/**
	 * Built lazily by khoiTaoATMPGD and reused until hideATMPGD or a failed load sets it back to
	 * null.
	 */
	private NganHangATMViewer nganHangATPViewer;
	
	/**
	 * The plane fields below are cleared and then refilled by parsing the name and address strings
	 * in showPopupInfor.
	 */
	private TextView tvETDMayBay;
	private TextView tvSTDMayBay;
	private TextView tvDoCaoMayBay;
	private TextView tvVanTocMayBay;
	private TextView tvETAMayBay;
	private TextView tvSTAMayBay;
	private TextView tvFromToMayBay;
	private TextView tvTenMayBay;
	private LinearLayout panelMayBay;
	private LinearLayout panelBaoDienTu;
	private LinearLayout panelATM_CHI_NHANH_PGD;
	private LinearLayout panelRapPhim;
	private LinearLayout panelDisplayATMPGD;
	/**
	 * The tapped flight button gets colour 0xFF316AAD and the other gets 0xFF111111;
	 * showPopupInfor resets both to the second colour.
	 */
	private Button btnChuyenBayDen;
	private Button btnChuyenBayDi;
	private TextView tvPC_ATM;
	private TextView tvPC_BaoDienTu;
	private TextView tvPC_RapChieuPhim;
	/**
	 * Static code-to-name table shared by all instances; taoDanhSachSanBay fills it and
	 * convertTenSanBay reads it.
	 */
	private static HashMap<String, String> MappingSanBay;
	/**mang chua cac duong dan anh*/
	private String[] urls=null;
	/**
	 * Thumbnail height from loadListItemVideo: SCREEN_WIDTH/3*9/16, for example 720/3=240,
	 * 240*9=2160, 2160/16=135.
	 */
	private int nThumbnail=0;
	private ViewChiTietViecLamTimViec viewChiTietViecLamTimViec;
	/**Cac key xuat hien trong bookdata*/
	public final static String BAT_DONG_SAN="BDS";
	public final static String MO_TA="1";
	public final static String KHACH_SAN="502";
	public final static String VIEC_LAM="VIEC_LAM";
	public final static String SAN_BAY="4";
	public final static String RAP_CHIEU_PHIM="3";
	public final static String ATM="31";
	public final static String CHI_NHANH_PGD_NGAN_HANG="32";
	public final static String BAO_DIEN_TU="2";
	/**
	 * Values from the last showPopupInfor call. The previous video value is compared with the new
	 * one to decide whether the thumbnail list is cleared.
	 */
	private String audio,video,image, dienThoaiBan, email,website;
	
	private boolean isChat=false;
	/**
	 * Separator used by every KiemTraBookData* method to split bookData into tokens.
	 */
	private final String KEY_PHAN_CACH_BOOKDATA=",";
	
	CmViecLamTimViec.ObjectViecLamTimViec objectViecLamTimViec=null;
	/**
	 * Description text fetched by hienThiMoTaBDS for the current place; showPopupInfor clears it,
	 * so each new place fetches again.
	 */
	private String sMoTaBDS="";
	private String sMoTaKhachSan="";
	boolean isLoadingVideo=false;
	/**
	 * Time in milliseconds of the last accepted tap on the video row, used for a 1000 ms debounce.
	 */
	long lTimeOldClicked=0;
	/**
	 * Set by the autoShow* methods. While it is true, the close buttons close the whole popup with
	 * one tap even when a detail view was open; actionCloseAll sets it back to false.
	 */
	private boolean bstatusShowAuto=false;
	private Activity activity;
	
	private ViewDisplayPopupInforLocationInMapListener listener;
	
	/**
	 * activity must be set before initView, which inflates the layout and opens preferences
	 * through it.
	 */
	public ViewDisplayPopupInforLocationInMap(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity=context;
		initView();
	}	
	public ViewDisplayPopupInforLocationInMap(Activity context, AttributeSet attrs) {
		super(context, attrs);
		activity=context;
		initView();
	}		
	public ViewDisplayPopupInforLocationInMap(Activity context) {
		super(context);
		activity=context;
		initView();
	}
	
	/**
	 * Set Vi tri bottom Map
	 */
	public void setPanelTempBottom(LinearLayout panelBottom,int nWith)
	{
		// The bottom panel belongs to the host: hideVideo and closeRapChieuPhim remove its
		// children, and showRapChieuPhim puts a black filler into it.
		panelTempBottom=panelBottom;
		this.nWith=nWith;
	}
	/**
	 * Set panel navigator
	 */
	public void setPanelNavigator(LinearLayout panelNavi)
	{
		// The host's navigator panel: showRapChieuPhim hides it, and hideVideo and
		// closeRapChieuPhim show it again.
		panelTempNavigator=panelNavi;
	}
	/**
	 * Khoi tao
	 */
	private void initView() {
		// inflate with this as root attaches the layout to this view and returns this, so
		// layout_2.findViewById searches the same tree as this.findViewById.
		LayoutInflater layoutInflater = (LayoutInflater) 
		activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_display_popup_infor_location_in_map, this);
		
		// Must be found before khoiTaoViewMoTaThongThuong runs further down, because that method
		// clears this panel and adds the description views to it.
		panelhienThiMoTa=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_display_Description);
		
		if(sharedPreferences==null)
			 sharedPreferences= activity.getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
		
		// Creates the shared place object when missing. showPopupInfor and the video row read its
		// objectSaveItemLayer1Place without a null check of their own.
		if(CreateLocationActivity.objectSavePlace==null)
			CreateLocationActivity.objectSavePlace=new ObjectSavePlace();
		
		if(panelInforBasic==null)
			panelInforBasic=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_infor_basic);
		
		if(panelMayBay==null)
		{
			panelMayBay=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_infor_basic_may_bay);
			tvTenMayBay=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_name_may_bay);
			tvFromToMayBay=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_from_to_may_bay);
			tvSTDMayBay=(TextView) layout_2.findViewById(R.id.view_display_popup_infor_location_in_map_panel_chi_so1_may_bay_std);
			tvSTAMayBay=(TextView) layout_2.findViewById(R.id.view_display_popup_infor_location_in_map_panel_chi_so1_may_bay_sta);
			tvETDMayBay=(TextView) layout_2.findViewById(R.id.view_display_popup_infor_location_in_map_panel_chi_so1_may_bay_etd);
			tvETAMayBay=(TextView) layout_2.findViewById(R.id.view_display_popup_infor_location_in_map_panel_chi_so1_may_bay_eta);
			tvVanTocMayBay=(TextView) layout_2.findViewById(R.id.view_display_popup_infor_location_in_map_panel_chi_so2_may_bay_van_toc);
			tvDoCaoMayBay=(TextView) layout_2.findViewById(R.id.view_display_popup_infor_location_in_map_panel_chi_so2_may_bay_do_cao);
		}
		
		// Filling the static code table here means it exists after the first instance is built;
		// later calls leave it unchanged.
		if(panelSanBay==null)
		{
			taoDanhSachSanBay();
			panelSanBay=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_san_bay);
			btnChuyenBayDen=(Button) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_san_bay_chuyen_bay_den);
			btnChuyenBayDi=(Button) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_san_bay_chuyen_bay_di);
			// Shows arrivals for placeVm.placeId, so placeVm must already be set by showPopupInfor
			// before this button is tapped.
			btnChuyenBayDen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewDisplaySanBay.setVisibility(View.VISIBLE);
					viewDisplaySanBay.hienThiChuyenBayDen(placeVm.placeId);
					
					btnChuyenBayDen.setBackgroundColor(0xFF316AAD);
					btnChuyenBayDi.setBackgroundColor(0xFF111111);
				}
			});
			
			// Same as the arrival button but shows departures; autoShowSanBay triggers this
			// handler with performClick.
			btnChuyenBayDi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewDisplaySanBay.setVisibility(View.VISIBLE);
					viewDisplaySanBay.hienThiChuyenBayDi(placeVm.placeId);
					
					btnChuyenBayDi.setBackgroundColor(0xFF316AAD);
					btnChuyenBayDen.setBackgroundColor(0xFF111111);
				}
			});
		}
		
		if(panelMain==null)
			panelMain=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_main);
		
		if(panelDisplayWeb==null)
			panelDisplayWeb=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panelchinh_display_web);
		
		if(panelDisplayRapChieuPhim==null)
			panelDisplayRapChieuPhim=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_display_rap_chieu_phim);
		
		if(panelDisplayATMPGD==null)
			panelDisplayATMPGD=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_display_atm_pgd);
		
		if(progressBarLoadWeb==null)
			progressBarLoadWeb=(ProgressBar) layout_2.findViewById(R.id.view_display_infor_location_in_map_progressbar_load_web);
		
		// The WebView is set up once with JavaScript, zoom and a UTF-8 default text encoding.
		if(webView==null)
		{
			webView=(WebView) layout_2.findViewById(R.id.view_display_infor_location_in_map_webview);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			selectAndCopyText();
			webView.setWebViewClient(new WebViewClient() {
				// Every link is loaded back into this WebView and true is returned, so navigation
				// stays inside the panel.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				// The progress bar is visible while a page loads; the null checks cover callbacks
				// that arrive when the bar was not found.
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (progressBarLoadWeb != null) {
						progressBarLoadWeb.setVisibility(View.VISIBLE);
					}
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (progressBarLoadWeb != null) {
						progressBarLoadWeb.setVisibility(View.GONE);
					}
				}
			});
		}
		
		if(viewHienThiBaoDienTu==null)
		{
			viewHienThiBaoDienTu=new ViewHienThiBaoDienTu(activity);
			viewHienThiBaoDienTu.setListener(new ViewHienThiBaoDienTu.ViewHienThiBaoDienTuListener() {
				
				@Override
				public void ViewHienThiBaoDienTuListener_close() {
					hideBaoDienTu();
				}
				
				@Override
				public void ViewHienThiBaoDienTuListener_showWeb() {
					// Only resets LocationActivity.posStart to -1, as the show methods of this
					// class also do.
					LocationActivity.posStart=-1;
				}
				
				// On a load failure a toast is shown, and a Handler hides the news view 1000 ms
				// later.
				@Override
				public void onLoadDataFailed() {
						Toast.makeText(activity, R.string.viewhienthibaodientu_load_data_failed, Toast.LENGTH_SHORT).show();
						   Handler handler = new Handler();
						    handler.postDelayed(new Runnable() {
						         public void run() {
						        	 hideBaoDienTu();
						         }
						    },1000); 
				}
			});
			
			LinearLayout panelHienThiBaoDientu=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_display_bao_dien_tu);
			panelHienThiBaoDientu.addView(viewHienThiBaoDienTu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// Hides the new view at once. The view is visible, so this also calls closeViewLayer2
			// on the listener, but during construction the listener is still null and nothing is
			// reported.
			hideBaoDienTu();
		}
		
		if(panelDisplayDescription==null)
			panelDisplayDescription=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panelchinh_display_Description);
		
		if(panelDisplaySanBay==null)
		{
			panelDisplaySanBay=(LinearLayout) layout_2.findViewById(R.id.paneldisplay_san_bay);
			viewDisplaySanBay=new ViewDisplaySanBay(activity);
			viewDisplaySanBay.setListener(new ViewDisplaySanBay.ViewDisplaySanBayListener() {
				
				@Override
				public void ViewDisplaySanBayListener_showHanhTrinhMayBay(CmAirPlane.ObjectAirPlane tmp) {
					if(listener!=null)
					{
						listener.ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay(tmp);
					}
				}
				
				@Override
				public void ViewDisplaySanBayListener_close() {
					// The airport view's close first steps back through closeLayer2 and then tells
					// the host.
					closeLayer2();
					if(listener!=null)
					{
						listener.ViewDisplayPopupInforLocationInMapListener_closeViewLayer2();
					}
				}
			});
			viewDisplaySanBay.setVisibility(View.GONE);
			panelDisplaySanBay.addView(viewDisplaySanBay);
		}
		
		// Builds the description and job views once here; showPopupInfor rebuilds them for every
		// place.
		khoiTaoViewMoTaThongThuong();
		
		if(listItemVideoYoutube==null)
			listItemVideoYoutube=(HorizontalScrollView) this.findViewById(R.id.demo_create_location_activity_list_video);
		
		if(panelChinhDisplayImage==null)
		{
			panelChinhDisplayImage=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panelchinh_display_image);
			// The image pager is created only on the first pass, together with its outer panel.
			if(panelDisplayImage==null)
			{
				panelDisplayImage=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_display_image);
				viewDisplayImageType1= new CyneLinViewDisplayImageType1(activity);	
				panelDisplayImage.addView(viewDisplayImageType1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
		}
		
		if(panelChinhChuaVideo==null)
			panelChinhChuaVideo=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panelchinh_playvideo);
		
		if(panelViewYoutube==null)
		{
			panelViewYoutube=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_youtube);
			panelViewYoutube.removeAllViews();
		}		
		
		if(tvDiscriptionVideo==null)
			tvDiscriptionVideo=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_description_video);
		
		if(tvTitleVideo==null)
			tvTitleVideo=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_of_video);
		
		if(ivClose==null)
		{
			ivClose=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_close);
			// The close icon starts hidden; showPopupInfor chooses its visibility for each place.
			hideCloseView();
			
			// closeViewLayer2 runs first and closes only the topmost open detail view. If it finds
			// nothing open, or the popup was opened by an autoShow* call, actionCloseAll then
			// hides everything. Example: with the image view open after a normal tap, the first
			// close tap hides the image and the second closes the popup; with bstatusShowAuto
			// true, one tap does both.
			ivClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VMLog.e(TAG, "close============");
					if (!closeViewLayer2() || bstatusShowAuto) {
						actionCloseAll();
					}
				}
			});
		}
		
		if(ivCloseMayBay==null)
		{
			ivCloseMayBay=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_close_may_bay);
			// Close icon of the plane header, with the same two-step logic as ivClose.
			ivCloseMayBay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!closeViewLayer2() || bstatusShowAuto)
					{
							actionCloseAll();
					}
				}
			});
		}
		
		if(ivCloseVideo==null)
		{
			ivCloseVideo=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_close_video);
			ivCloseVideo.setVisibility(View.GONE);
			ivCloseVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideVideo();
				}
			});
		}
		
		if(ivFullVideo==null)
		{
			ivFullVideo=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_full_video);
			// Reads the current time and id from the static player. Any exception is swallowed, so
			// the listener still gets called with "" and 0.
			ivFullVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
					{
						int Time=0;
						String videoId="";
						try 
						{
							Time=ViewYouTube.viewPlayVideoFromYoutube.getCurrentTime();
							videoId=ViewPlayVideoFromYoutube.EP1_ID;
						} 
						catch (Exception e) {
						}
						listener.ViewDisplayPopupInforLocationInMapListener_showFullVideo(videoId,Time);
					}
				}
			});
		}
		
		if(ivCloseWeb==null)
		{
			ivCloseWeb=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_close_web);
			ivCloseWeb.setVisibility(View.GONE);
			ivCloseWeb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideWeb();
				}
			});
		}
		
		if(ivFullWeb==null)
		{
			ivFullWeb=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_full_web);
			// The full-screen icons for web, image and description all call actionScreenChange,
			// which picks the action from whichever view is open.
			ivFullWeb.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionScreenChange();
				}
			});
		}		
		
		if(ivCloseImage==null)
		{
			ivCloseImage=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_close_image);
			ivCloseImage.setVisibility(View.GONE);
			ivCloseImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideImage();
				}
			});
		}
		
		if(ivFullImage==null)
		{
			ivFullImage=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_full_image);
			ivFullImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionScreenChange();					
				}
			});
		}
		
		if(ivCloseDescription==null)
		{
			ivCloseDescription=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_close_Description);
			ivCloseDescription.setVisibility(View.GONE);
			ivCloseDescription.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideImage();
				}
			});
		}
		
		if(ivFullDescription==null)
		{
			ivFullDescription=(ImageView) layout_2.findViewById(R.id.view_display_infor_location_in_map_iv_full_Description);
			ivFullDescription.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					actionScreenChange();					
				}
			});
		}
		
		// When LocationActivity.isSensor is set, the full-screen image and web icons are hidden
		// for the life of this view.
		if(LocationActivity.isSensor)
		{
			if(ivFullImage!=null)
				ivFullImage.setVisibility(View.GONE);
			
			if(ivFullWeb!=null)
				ivFullWeb.setVisibility(View.GONE);
		}
		
		
		if(tvName==null)
		{
			tvName=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_name);
			tvName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showStoreLayer1();
				}
			});
		}
		
		if(tvAddress==null)
		{
			tvAddress=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_address);
			tvAddress.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showStoreLayer1();
				}
			});
		}
		
		if(panelDescription==null)
		{
			panelDescription=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_content);
			// A tap on the description row opens the description view; autoShowSach can trigger it
			// with performClick.
			panelDescription.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDescription();
				}
			});
		}	
		
		if(panelBaoDienTu==null)
		{
			panelBaoDienTu=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_bao_dien_tu);
			panelBaoDienTu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showBaoDienTu();
				}
			});
		}
		
		if(panelRapPhim==null)
		{
			panelRapPhim=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panelRapChieuPhim);
			panelRapPhim.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showRapChieuPhim();
				}
			});
		}
		
		if(panelATM_CHI_NHANH_PGD==null)
		{
			panelATM_CHI_NHANH_PGD=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_ATM_PGD);
			panelATM_CHI_NHANH_PGD.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showATMPGD();
				}
			});
		}		
		
		if(panelWebsite==null)
		{
			panelWebsite=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_internet);
			panelWebsite.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogConfigInforPlace dialog=new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
						
						@Override
						public void IDialogConfirmInforPlaceListener_ok() {
							if(website!=null)
							{
								if(website.indexOf("http")!=0)
									website="https://"+website;
								showWeb(website);
							}
						}
					});
					dialog.setTitleWeb(website, activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));
					dialog.show();
				}
			});
		}
		
		if(panelVideo==null)
		{
			panelVideo=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_video);
			// The tap is accepted only when more than 1000 ms have passed since the last accepted
			// one. Example: taps at 5000 and 5600 ms, where the second is dropped (600) and
			// lTimeOldClicked stays 5000; a tap at 6100 ms then passes (1100). The first tap
			// always passes because the field starts at 0.
			panelVideo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VMLog.d(TAG, "panelVideo2");
					long temp=System.currentTimeMillis()-lTimeOldClicked;
					VMLog.d(TAG, "temp : "+temp);
					VMLog.d(TAG, "id video : "+CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo);
					if(temp>1000)
					{
						lTimeOldClicked=System.currentTimeMillis();
						showVideo(ViewPlayVideoFromYoutube.DEVELOPER_KEY,CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo);
					}
					else
						VMLog.e(TAG, "onClick : ==========================> temp < 1000");
				}
			});
		}	
		
		
		if(panelAudio==null)
		{
			panelAudio=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_audio);
			panelAudio.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
						
				}
			});
		}
		
		if(panelImage==null)
		{
			panelImage=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_image);
			panelImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the image view only while it is closed, so a repeated tap does not
					// reload the images.
					if(panelChinhDisplayImage!=null)
						if(panelChinhDisplayImage.getVisibility()==View.GONE)
							showImage();
				}
			});
		}
		
		
		if (panelChat == null) {
			panelChat = (LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_chat_bds);
			if (panelChat != null) {
				panelChat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Needs a place. A logged-in user whose account id equals placeVm.chat
						// (ignoring case) gets the chat management screen. Other logged-in users
						// get a chat screen for this place, after FUN_ID_CHAT is set to 7. Users
						// who are not logged in go through login() with the same ids.
						if(placeVm!=null)
						{
							if (Constants.isLogined) {
								String sMyPhone = DataFinal.accountInfor.id;
								VMLog.e(TAG, "onClick : placeVm.chat: "+placeVm.chat+" - sMyPhone: "+sMyPhone);
								if (sMyPhone.equalsIgnoreCase(placeVm.chat)) {
									Intent it = new Intent(activity, GiaoDienQuanLyChat.class);
									activity.startActivity(it);
								} else {
									GiaoDienChat.FUN_ID_CHAT = 7;
									Intent it = new Intent(activity, GiaoDienChat.class);
									it.putExtra("tamnv_idtin", "" + placeVm.placeId);
									it.putExtra("tamnv_sendphone", placeVm.chat);
									activity.startActivity(it);
								}
							} else {
								login();
							}
						}
					}
				});
			} else
				VMLog.e(TAG, "initView : ***** panelChat == null");
		}
		
		if(panelEmail==null)
		{
			panelEmail=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_email);
			panelEmail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The email dialog is shown only when an email was passed to showPopupInfor;
					// its OK callback has no body.
					if(email!=null)
					{
						DialogConfigInforPlace dialog=new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
							
							@Override
							public void IDialogConfirmInforPlaceListener_ok() {
							}
						});
						dialog.setTitleEmail(email, activity.getString(R.string.location_popup_infor_show), activity.getString(R.string.location_popup_infor_cancel));
						dialog.show();
					}
						
				}
			});
		}
		
		if(panelDienThoaiBan==null)
		{
			panelDienThoaiBan=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_dien_thoai_ban);
			panelDienThoaiBan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On OK, a call is started with ACTION_CALL, which needs the CALL_PHONE
					// permission on the platform. The number first passes through
					// replaceNonDigits, which removes only parentheses.
					DialogConfigInforPlace dialog=new DialogConfigInforPlace(activity, new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
						
						@Override
						public void IDialogConfirmInforPlaceListener_ok() {
							if(dienThoaiBan!=null)
							{
								Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								callIntent.setData(Uri.parse("tel:" +replaceNonDigits(dienThoaiBan)));
								activity.startActivity(callIntent);
							}							
						}
					});
					dialog.setTitle(dienThoaiBan, activity.getString(R.string.location_popup_infor_call), activity.getString(R.string.location_popup_infor_cancel));
					dialog.setDienThoai();
					dialog.show();
				}
			});
		}		
		
		if(panelHistoryPublicDynamic==null)
		{
			panelHistoryPublicDynamic=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_history);
			panelHistoryPublicDynamic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The history list itself is shown by the host through the listener.
					if(listener!=null)
					{
						listener.ViewDisplayPopupInforLocationInMapListener_showHistory();
					}					
				}
			});
		}
		
		if(panelGianHangTrucTuyen==null)
		{
			panelGianHangTrucTuyen=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_cynelin_url);
			panelGianHangTrucTuyen.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// The hosting activity must be a BaseActivity for the loading screen. The
						// request uses the first storeId. On success with at least one result,
						// StoreActivity opens with the first store; an empty result or a failure
						// shows store_not_found. Exceptions thrown here, such as a cast failure or
						// a null placeVm, are caught and logged.
						try {
							((BaseActivity)activity).showLoadingScreen();
							VMDCommercialService service=new VMDCommercialService(activity,new VMCommercialServiceHandle() {
								public void onComplete(Object data, boolean isSusccess) {
									((BaseActivity)activity).hideLoadingScreen();
									if (isSusccess) {
										CmStores cmstore = (CmStores) data;
										
										if(cmstore.list!=null && cmstore.list.size()!=0)
										{
											CmStores.CmStore cmStore=cmstore.list.get(0);
											Intent i = new Intent(activity, StoreActivity.class);
											i.putExtra(StoreActivity.STORE_ITEM, cmStore);
											activity.startActivity(i);
										}
										else
										{
											AlertDialog.alert(activity, R.string.store_not_found);
										}
									} else {
										AlertDialog.alert(activity, R.string.store_not_found);
									}
								}
							});

							service.getStores(String.valueOf(placeVm.storeId.get(0)));
						} catch (Exception e) {
							VMLog.e("IntroductionStoreViewer", "ERR:" + e.getMessage());
						}
				}
			});
		}
		
		if(panelHistoryMayBay==null)
		{
			panelHistoryMayBay=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_history_may_bay);
			panelHistoryMayBay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Every other detail view is closed first, and an open airport view is stepped
					// back, before the host shows the plane history.
					hideImage();
					hideWeb();
					hideDescription();
					hideBaoDienTu();
					hideATMPGD();
					closeRapChieuPhim();
					
					if(viewDisplaySanBay!=null&&viewDisplaySanBay.getVisibility()==View.VISIBLE)
					{
						viewDisplaySanBay.clickBack();
					}
					
					if(listener!=null)
					{
						listener.ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay();
					}	
				}
			});
		}
		
		if(panelChiDuong==null)
		{
			panelChiDuong=(LinearLayout)layout_2.findViewById(R.id.view_display_infor_location_in_map_direction);
			panelChiDuong.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// DescLocation is cleared first, so a tap without coordinates does not leave a
					// target from an earlier place in place.
					DirectionActivity.DescLocation=null;
					
					if(activity!=null&&placeVm!=null&&placeVm.getLatLng()!=null)
					{
						DirectionActivity.DescLocation=placeVm.getLatLng();
						try {
							// Looks up a flag id from a static two-dimensional array by
							// placeVm.fLag and indexfLag. If the lookup throws, IDescLocation
							// keeps whatever value it already held.
							DirectionActivity.IDescLocation=ViewDisplayCategoryTreeStyle.arrListChiTietIdFlagSelect[placeVm.fLag][placeVm.indexfLag];
						} catch (Exception e) {
						}
						activity.startActivity(new Intent(activity,DirectionActivity.class));
					}
				}
			});
		}		
		
		if(panelControl==null)
			panelControl=(LinearLayout) layout_2.findViewById(R.id.view_display_infor_location_in_map_panel_control);
		
		// The separator TextViews are looked up without null guards, so each initView call rebinds
		// them.
		tvPc_Website=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_internet);
		tvPC_his_public_dynamic=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_history);
		tvPC_DienThoaiBan=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_dien_thoai_ban);
		tvPC_email=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_email);
		tvPC_Audio=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_audio);
		tvPC_Image=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_image);
		tvPC_Video=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_video);
		tvPC_MoTa=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_content);
		tvPC_RapChieuPhim=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_rap_chieu_phim);
		tvPC_ATM=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_atm_pgd);
		tvPC_BaoDienTu=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_bao_dien_tu);
		tvPC_HistoryMayBay=(TextView) layout_2.findViewById(R.id.view_display_infor_location_in_map_tv_title_history_may_bay);
	}
	/**
	 * Login vao vmchat
	 */
	protected void login()
	{
		Intent it = new Intent(activity, LoginMainActivity.class);
		it.putExtra("funcidchat", 7);
		it.putExtra("idtin", "" + placeVm.placeId);
		it.putExtra("tamnv_sendphone", placeVm.chat);
		activity.startActivity(it);
	}
	/**
	 * Khoi tao view hien thi mo ta thong thuong
	 */
	private void khoiTaoViewMoTaThongThuong()
	{
		panelhienThiMoTa.removeAllViews();
		viewChiTietViecLamTimViec=null;
		viewHienThiMoTa=null;
		if(viewHienThiMoTa==null)
		{
			viewHienThiMoTa=new ViewHienThiMoTa(activity);
			viewHienThiMoTa.setListener(new ViewHienThiMoTa.ViewHienThiMoTaListener() {
				
				@Override
				public void ViewHienThiMoTaListener_RefreshView() {
					// Refreshes the drawable state of this view and of the info panel when the
					// description view asks for it.
					refreshDrawableState();
					if(panelInforBasic!=null)
						panelInforBasic.refreshDrawableState();
				}
				
				@Override
				public void ViewHienThiMoTaListener_HienThiBenPhai(String sMoTa) {
				}
				
				// Closing the description view closes the whole popup, whereas closing the job
				// view below only hides the description view.
				@Override
				public void ViewHienThiMoTaListener_close() {
					VMLog.e(TAG, "close mo ta");
					actionCloseAll();
				}
			});
			panelhienThiMoTa.addView(viewHienThiMoTa, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		
		if(viewChiTietViecLamTimViec==null)
		{
			viewChiTietViecLamTimViec=new ViewChiTietViecLamTimViec(activity);
			viewChiTietViecLamTimViec.setListener(new ViewChiTietViecLamTimViec.ViewChiTietViecLamTimViecListener() {
				
				@Override
				public void ViewChiTietViecLamTimViec_close() {
					hideDescription();
				}
			});
			panelhienThiMoTa.addView(viewChiTietViecLamTimViec, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}
	/**
	 * Fills the table only when it is null or empty, so repeated calls keep the existing map.
	 */
	public static void taoDanhSachSanBay()
	{
		if(MappingSanBay==null||MappingSanBay.size()==0)
		{
			MappingSanBay= new HashMap<String, String>();
			MappingSanBay.put("VCS", "Côn Đảo");
			MappingSanBay.put("UIH", "Phù Cát");
			MappingSanBay.put("CAH", "Cà Mau");
			MappingSanBay.put("VCA", "Cần Thơ");
			MappingSanBay.put("BMV", "Buôn Ma Thuột");
			MappingSanBay.put("DAD", "Đà Nẵng");
			MappingSanBay.put("DIN", "Điện Biên");
			MappingSanBay.put("PXU", "Pleiku");
			MappingSanBay.put("HPH", "Cát Bi");
			MappingSanBay.put("HAN", "Nội Bài");
			MappingSanBay.put("SGN", "Tân Sơn Nhất");
			MappingSanBay.put("CXR", "Cam Ranh");
			MappingSanBay.put("VKG", "Rạch Giá");
			MappingSanBay.put("PQC", "Phú Quốc");
			MappingSanBay.put("DLI", "Liên Khương");
			MappingSanBay.put("VII", "Vinh");
			MappingSanBay.put("TBB", "Tuy Hòa");
			MappingSanBay.put("VDH", "Đồng Hới");
			MappingSanBay.put("VCL", "Chu Lai");
			MappingSanBay.put("TXD", "Thọ Xuân");
			MappingSanBay.put("HUI", "Phú Bài");
			MappingSanBay.put("CAN", "Quảng Châu");
			MappingSanBay.put("SIN", "Singapore");
			MappingSanBay.put("TPE", "Đài Loan");
			MappingSanBay.put("DXB", "Dubai");
			MappingSanBay.put("BKK", "Bangkok");
			MappingSanBay.put("DMK", "Bangkok");
			MappingSanBay.put("DOH", "Doha");
			MappingSanBay.put("HKG", "Hồng Kông");
			MappingSanBay.put("KUL", "Kuala Lampur");
			MappingSanBay.put("SYD", "Sydney");
			MappingSanBay.put("ICN", "Hàn Quốc");
			MappingSanBay.put("NRT", "Tokyo");
			MappingSanBay.put("CDG", "Paris");
			MappingSanBay.put("MEL", "Melboure");
			MappingSanBay.put("NGO", "Nagoya");
			MappingSanBay.put("KIX", "Kansai");
			MappingSanBay.put("PUS", "Busan");
			MappingSanBay.put("PVG", "Thượng Hải");
			MappingSanBay.put("IST", "Istanbul");
			MappingSanBay.put("MNL", "Manila");
			MappingSanBay.put("CKG", "Trùng Khánh");
			MappingSanBay.put("LGW", "London");
			MappingSanBay.put("FRA", "Frankfurt");
			MappingSanBay.put("KHH", "Cao Hùng");
			MappingSanBay.put("DME", "Mátxcơva");
			MappingSanBay.put("REP", "Siêm Riệp");
			MappingSanBay.put("CGK", "Jakarta");
			MappingSanBay.put("HEL", "Helsinki");
			MappingSanBay.put("SVO", "Mátxcơva");
			MappingSanBay.put("LPQ", "Luang Prabang");
			MappingSanBay.put("KWI", "Kuwait");
			MappingSanBay.put("RMQ", "Đài Trung");
			MappingSanBay.put("PKZ", "Pakse Lào");
			MappingSanBay.put("VTE", "Viêng Chăn");
			MappingSanBay.put("CSX", "Hồ Nam");
			MappingSanBay.put("RGN", "Raleigh-Durham");
			MappingSanBay.put("PNH", "Phnôm Pênh");
			MappingSanBay.put("AUH", "Abu Dhabi");
			MappingSanBay.put("FUK", "Fukuoka");
			MappingSanBay.put("JED", "King Abdulaziz");
			MappingSanBay.put("PEK", "Bắc Kinh");
			MappingSanBay.put("PEN", "Penang");
			MappingSanBay.put("WNZ", "Chiết Giang");
			MappingSanBay.put("MFM", "Ma Cao");
			MappingSanBay.put("CTU", "Tứ Xuyên");
		}
	}
	/**
	 * Returns the display name for a known code, otherwise the input unchanged. Examples: "DAD"
	 * gives "Đà Nẵng" and "XYZ" gives "XYZ". A null input also comes back unchanged, since
	 * HashMap.containsKey(null) is false here.
	 */
	public static String convertTenSanBay(String input)
	{
		if(MappingSanBay!=null&&MappingSanBay.containsKey(input))
			return MappingSanBay.get(input);
		return input;
	}
	/**
	 * An bao dien tu
	 */
	private boolean hideBaoDienTu() {
		if(viewHienThiBaoDienTu!=null&&viewHienThiBaoDienTu.getVisibility()==View.VISIBLE)
		{
			viewHienThiBaoDienTu.setVisibility(View.GONE);
			if(listener!=null)
				listener.ViewDisplayPopupInforLocationInMapListener_closeViewLayer2();
			return true;
		}
		return false;
	}
	/**
	 * Loads and shows the news view, then hides the image, web, description and video views.
	 */
	public void showBaoDienTu()
	{
		viewHienThiBaoDienTu.setVisibility(View.VISIBLE);
		viewHienThiBaoDienTu.hienThiBao();
		
		LocationActivity.posStart=-1;
		hideImage();
		hideWeb();
		hideDescription();
		hideVideo();
	}
	/**
	 * Quay lai thong tin co ban
	 */
	protected boolean closeViewLayer2() 
	{
		if(viewDisplaySanBay!=null&&viewDisplaySanBay.getVisibility()==View.VISIBLE)
			viewDisplaySanBay.clickBack();
		else if (viewHienThiBaoDienTu != null&&viewHienThiBaoDienTu.getVisibility() == View.VISIBLE )
			viewHienThiBaoDienTu.clickBack();
		else if(panelChinhChuaVideo!=null&&panelChinhChuaVideo.getVisibility()==View.VISIBLE)
			hideVideo();
		else if(panelChinhDisplayImage!=null&&panelChinhDisplayImage.getVisibility()==View.VISIBLE)
			hideImage();
		else if(panelDisplayWeb!=null&&panelDisplayWeb.getVisibility()==View.VISIBLE)
			hideWeb();
		else if(panelDisplayDescription!=null&&panelDisplayDescription.getVisibility()==View.VISIBLE)
			hideDescription();
		else
			return false;
		
		return true;
	}
	/**
	 * Full video
	 */
	private void fullVideo()
	{
		int Time=ViewYouTube.viewPlayVideoFromYoutube.getCurrentTime();
		String videoId=ViewPlayVideoFromYoutube.EP1_ID;
		Intent intent = new Intent(activity,YouTubeVideoPlayer.class);
		intent.putExtra("video_id",videoId);
		intent.putExtra("video_time", Time);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
	/**
	 * Xoay man hinh
	 */
	public void actionScreenChange()
	{
		if (viewHienThiRapPhim != null)
			viewHienThiRapPhim.rotateScreen();
		else if (panelChinhChuaVideo != null && panelChinhChuaVideo.getVisibility() == View.VISIBLE)
			fullVideo();
		else if (panelChinhDisplayImage != null && panelChinhDisplayImage.getVisibility() == View.VISIBLE && viewDisplayImageType1!=null) {
			// The image activity gets the current page and the same url array through its static
			// fields.
			CyneLinDisplayImageActivity.PagerPos=viewDisplayImageType1.getPage();
			CyneLinDisplayImageActivity.urls=urls;
			activity.startActivity(new Intent(activity, CyneLinDisplayImageActivity.class));
		}
		else if (panelDisplayWeb != null && panelDisplayWeb.getVisibility() == View.VISIBLE && website != null) {
			if (webView != null) {
				CyneLinDisplayWebActivity.url = webView.getUrl();
				activity.startActivity(new Intent(activity, CyneLinDisplayWebActivity.class));
			}
		} 
		else if(panelDisplayDescription!=null&&panelDisplayDescription.getVisibility()==View.VISIBLE)
		{
			CyneLinDisplayDescriptionActivity.posItem=viewHienThiMoTa.posHienTai;
			activity.startActivity(new Intent(activity,CyneLinDisplayDescriptionActivity.class));
		}
		else if(viewHienThiBaoDienTu!=null && viewHienThiBaoDienTu.getVisibility() == View.VISIBLE)
			viewHienThiBaoDienTu.rotationView();
	}
	/**
	 * Dong tat ca noi dungg
	 */
	public void autoClose()
	{
		if(ivClose!=null)
			ivClose.performClick();
	}
	/**
	 * Dong tat ca noi dungg
	 */
	public boolean actionCloseAll()
	{
		hideVideo();
		hideImage();
		hideWeb();
		hideDescription();
		hideBaoDienTu();
		hideATMPGD();
		closeRapChieuPhim();
		bstatusShowAuto=false;
		
		if(listener!=null)
			listener.ViewDisplayPopupInforLocationInMapListener_closeAllView();
		
		this.setVisibility(View.GONE);
		
		return true;
	}
	private void showStoreLayer1() 
	{
	}
	/**
	 * Set tieu de
	 */
	private void setName(String s)
	{
		// A null title is ignored. The text is trimmed and the view hidden, and showPopupInfor
		// decides its visibility later.
		if (s != null && tvName != null) {
			tvName.setText(s.trim());
			tvName.setVisibility(View.GONE);
		}
	}
	/**
	 * Set sub tittle
	 */
	private void setAddress(String s)
	{
		// Unlike setName, the text is not trimmed and a null value is not filtered out here.
		if(tvAddress!=null)
		{
			tvAddress.setText(s);
			tvAddress.setVisibility(View.GONE);
		}
	}
	/**
	 * store must not be null, because placeVm.chat is read without a check further down. Airport
	 * places and a null store hide every entry row. Otherwise each row is shown or hidden, and
	 * nTong counts the shown rows to drive the separators and panelControl.
	 */
	public void showPopupInfor(CmPlace.PlaceVM store,String name, String address,String internet,String video,String image,String audio,String email,String phoneHome,String cellphone,boolean isHistoryPublicDynamic,boolean isHistoryMayBay,boolean isSanBay)
	{
		VMLog.e(TAG, "showPopupInfor : ===============================> START");	
		
		// Per-place caches are cleared before the new place is bound.
		sMoTaBDS="";
		sMoTaKhachSan="";
		objectViecLamTimViec=null;
		
		khoiTaoViewMoTaThongThuong();
		
		hideVideo();
		placeVm=store;
		if(placeVm!=null){
			CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.setDataDescriptionFromListStringSplitChamPhay(placeVm.description);
			// Place photos are joined to the image list with ";". Example: image "a;b" and photos
			// "c" give "a;b;c"; a null or empty image gives just "c".
			if(placeVm.photos!=null&&placeVm.photos.length()>0)
			{
				if(image!=null&&image.length()>0)
					image+=";"+placeVm.photos;
				else
					image=placeVm.photos;
			}
		}
		VMLog.e(TAG, "showPopupInfor : this.placeVm.chat : "+placeVm.chat);
		VMLog.e(TAG, "showPopupInfor : name : "+name);
		VMLog.e(TAG, "showPopupInfor : address : "+address);
		// A null name or address becomes "", so the old text does not stay on screen.
		if(name!=null)
			setName(name);
		else
			setName("");
		
		if(address!=null)
			setAddress(address);
		else
			setAddress("");
		
		VMLog.e(TAG, "showPopupInfor : placeVm.chat : "+placeVm.chat);
		
		if (placeVm.chat != null && placeVm.chat.length() > 0)
			panelChat.setVisibility(View.VISIBLE);
		else
			panelChat.setVisibility(View.GONE);
		
		
		// Both flight buttons go back to the unselected colour, and the airport view is hidden for
		// the new place.
		btnChuyenBayDen.setBackgroundColor(0xFF111111);
		btnChuyenBayDi.setBackgroundColor(0xFF111111);
		if(viewDisplaySanBay!=null)
			viewDisplaySanBay.setVisibility(View.GONE);
		
		// An airport place is one whose bookData has the SAN_BAY token, or where isSanBay is set.
		// Here only the local store is set to null, so the next block hides every entry row, while
		// placeVm stays set for the flight buttons.
		if(KiemTraBookDataSanBay()||isSanBay)
		{
			VMLog.e(TAG, "showPopupInfor : ==========================> 1");
			store=null;
			panelSanBay.setVisibility(View.VISIBLE);
			panelHistoryMayBay.setVisibility(View.GONE);
			panelMayBay.setVisibility(View.GONE);
			panelInforBasic.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			ivClose.setVisibility(View.VISIBLE);
		}
		else
			panelSanBay.setVisibility(View.GONE);
		
		if(store==null)
		{
				panelBaoDienTu.setVisibility(View.GONE);
				panelDescription.setVisibility(View.GONE);
				panelWebsite.setVisibility(View.GONE);
				panelAudio.setVisibility(View.GONE);
				panelVideo.setVisibility(View.GONE);
				panelImage.setVisibility(View.GONE);
				panelEmail.setVisibility(View.GONE);
				panelRapPhim.setVisibility(View.GONE);
				panelATM_CHI_NHANH_PGD.setVisibility(View.GONE);
				panelDienThoaiBan.setVisibility(View.GONE);				
				panelHistoryPublicDynamic.setVisibility(View.GONE);
				panelHistoryMayBay.setVisibility(View.GONE);
				panelChat.setVisibility(View.GONE);
				panelControl.setVisibility(View.GONE);
		}
		else
		{
			// Rows are counted in the order below. After a row is counted, its separator shows
			// only if nTong is above 1, so the first counted row has none. Example: with only
			// email and website, email makes nTong 1 (separator hidden) and website makes it 2
			// (separator shown).
			int nTong=0;
			
			//Giang hang truc tuyen
			if(placeVm.storeId!=null&&placeVm.storeId.size()>0&&placeVm.storeId.get(0)>0)
			{
				panelGianHangTrucTuyen.setVisibility(View.VISIBLE);
				nTong++;
			}
			else
				panelGianHangTrucTuyen.setVisibility(View.GONE);
			
			//may bay
			if(!isHistoryMayBay)
			{
				VMLog.e(TAG, "showPopupInfor : khong co lich su may bay");
				panelHistoryMayBay.setVisibility(View.GONE);
				panelMayBay.setVisibility(View.GONE);
				panelInforBasic.setVisibility(View.VISIBLE);
				panelChiDuong.setVisibility(View.VISIBLE);
			}
			else
			{
				VMLog.e(TAG, "showPopupInfor : lich su may bay");
				panelMayBay.setVisibility(View.VISIBLE);
				panelInforBasic.setVisibility(View.VISIBLE);
				panelHistoryMayBay.setVisibility(View.VISIBLE);
				panelChiDuong.setVisibility(View.GONE);
				panelDisplaySanBay.setVisibility(View.GONE);
				tvName.setVisibility(View.GONE);
				tvAddress.setVisibility(View.GONE);
				ivClose.setVisibility(View.GONE);
				
				if(name!=null)
				{
					// The name must split on a tab into exactly two parts: the first goes to the
					// plane name and the second to the from-to line. With any other number of
					// parts the two fields are not changed.
					String[] arrTenMayBay = name.split("\t");
					if (arrTenMayBay != null && arrTenMayBay.length == 2) 
					{
						tvTenMayBay.setText(""+arrTenMayBay[0]);
						tvFromToMayBay.setText(""+arrTenMayBay[1]);
					}
				}
				else
				{
					tvTenMayBay.setText("");
					tvFromToMayBay.setText("");
				}
				
				// Times, speed and altitude are cleared first, so parts that fail to parse show
				// empty.
				tvSTDMayBay.setText("");
				tvETDMayBay.setText("");
				tvSTAMayBay.setText("");
				tvETAMayBay.setText("");
				tvVanTocMayBay.setText("");
				tvDoCaoMayBay.setText("");
				
				if(address!=null)
				{
					// Expected address layout: "STDbbbSTA\nETDbbbETA\tSPEED\nALTITUDE", with the
					// times rendered as HTML. Example: "1bbb2\n3bbb4\t5\n6" gives STD 1, STA 2,
					// ETD 3, ETA 4, speed 5 and altitude 6. Any part that does not split into
					// exactly two pieces is skipped.
					String[] arrDongDuoiMayBay = address.split("\t");
					if (arrDongDuoiMayBay != null && arrDongDuoiMayBay.length == 2) 
					{
						if(arrDongDuoiMayBay[0]!=null)
						{
							String[] STASTD_ETAETD = arrDongDuoiMayBay[0].split("\n");
							if (STASTD_ETAETD != null && STASTD_ETAETD.length == 2) 
							{
								String[] stdsta=STASTD_ETAETD[0].split("bbb");
								if(stdsta!=null&&stdsta.length==2)
								{
									tvSTDMayBay.setText(Html.fromHtml(stdsta[0]));
									tvSTAMayBay.setText(Html.fromHtml(stdsta[1]));
								}
								stdsta=STASTD_ETAETD[1].split("bbb");
								if(stdsta!=null&&stdsta.length==2)
								{
									tvETDMayBay.setText(Html.fromHtml(stdsta[0]));
									tvETAMayBay.setText(Html.fromHtml(stdsta[1]));
								}
							}
						}
						if(arrDongDuoiMayBay[1]!=null)
						{
							String[] VanTocDoCao = arrDongDuoiMayBay[1].split("\n");
							if (VanTocDoCao != null && VanTocDoCao.length == 2)
							{
								tvVanTocMayBay.setText(""+VanTocDoCao[0]);
								tvDoCaoMayBay.setText(""+VanTocDoCao[1]);
							}	
						}
					}
				}
				nTong++;
				VMLog.e(TAG, "nTong cua may bay:"+nTong);
				if(nTong<=1)
					tvPC_HistoryMayBay.setVisibility(View.GONE);
				else
					tvPC_HistoryMayBay.setVisibility(View.VISIBLE);
			}			
			
			//Bao dien tu
			if(placeVm.placeId>0)
				viewHienThiBaoDienTu.setId(placeVm.placeId);
			
			VMLog.e(TAG, "showPopupInfor : bookdata:"+placeVm.bookData);
			if(KiemTraBookDataBaoDienTu()) 
			{
				// Loads the news data for this place, then makes sure the news view starts closed.
				viewHienThiBaoDienTu.setDuLieu(placeVm.placeId, null);
				hideBaoDienTu();
				nTong++;
				if(nTong<=1)
					tvPC_BaoDienTu.setVisibility(View.GONE);
				else
					tvPC_BaoDienTu.setVisibility(View.VISIBLE);
				panelBaoDienTu.setVisibility(View.VISIBLE); 
			}
			else
				panelBaoDienTu.setVisibility(View.GONE);
			
			//ATM hay PGD	
			if(KiemTraBookDataATM_PGD())
			{
				nTong++;
				if(nTong<=1)
					tvPC_ATM.setVisibility(View.GONE);
				else
					tvPC_ATM.setVisibility(View.VISIBLE);
				panelATM_CHI_NHANH_PGD.setVisibility(View.VISIBLE);
			}
			else
				panelATM_CHI_NHANH_PGD.setVisibility(View.GONE);
			
			//Rap Chieu phim
			if(KiemTraBookDataRapChieuPhim())
			{
				nTong++;
				if(nTong<=1)
					tvPC_RapChieuPhim.setVisibility(View.GONE);
				else
					tvPC_RapChieuPhim.setVisibility(View.VISIBLE);
				panelRapPhim.setVisibility(View.VISIBLE);
			}
			else
				panelRapPhim.setVisibility(View.GONE);
			
			// The field takes the image list after the photos were joined to it.
			this.image=image;
			
			//Image
			boolean bChuan=false;
			VMLog.e(TAG, "showPopupInfor : image : "+this.image);
			String[] arrTemp=image!=null?image.split(";"):null;
			if(arrTemp!=null)
			{
				for(int i=0;i<arrTemp.length;i++)
				{
					String sDau=arrTemp[i];
					if(sDau.length()>1)
					{
						bChuan=true;
						break;
					}
				}
			}
			
			if(bChuan)
			{
				if(this.image==null||this.image.trim().length()<3)
					panelImage.setVisibility(View.GONE);
				else
				{
					panelImage.setVisibility(View.VISIBLE);
					nTong++;
				}
			}
			else
				panelImage.setVisibility(View.GONE);
			
			
			// The description row needs a bookData key accepted by KiemTraBookDataMoTaMacDinh and
			// a non-blank shared description. When shown, the name, address and close icon are
			// hidden, and the description is loaded with its top images.
			if(placeVm.bookData!=null&&KiemTraBookDataMoTaMacDinh()&&CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description!=null&&CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description.trim().length()!=0)
			{
				VMLog.e(TAG, "showPopupInfor : hien mo ta");
				nTong++;
				if(ivClose!=null)
					ivClose.setVisibility(View.GONE);
				if(tvName!=null)
					tvName.setVisibility(View.GONE);
				if(tvAddress!=null)
					tvAddress.setVisibility(View.GONE);
					
				if(viewHienThiMoTa!=null)
				{
					VMLog.e(TAG, "showPopupInfor : des: "+CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description);
					viewHienThiMoTa.setDataWeb(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.description);
					hienThiAnhTop();
				}
				
				panelDescription.setVisibility(View.VISIBLE);
				
				if(nTong<=1)
					tvPC_MoTa.setVisibility(View.GONE);
				else
					tvPC_MoTa.setVisibility(View.VISIBLE);
			}
			else
			{
				// Without a description, the header comes back, except in plane mode, where it
				// stays hidden.
				VMLog.e(TAG, "showPopupInfor : gone mo ta");
				panelDescription.setVisibility(View.GONE);
				
				if(ivClose!=null&&isHistoryMayBay==false)
					ivClose.setVisibility(View.VISIBLE);
				
				if(tvName!=null&&isHistoryMayBay==false)
					tvName.setVisibility(View.VISIBLE);
				
				if (tvAddress != null&&isHistoryMayBay==false)
					tvAddress.setVisibility(View.VISIBLE);
				
			}
			
			//Video
			if(this.video==null||video==null||this.video.equals(video)==false)
			{
				if(listItemVideoYoutube==null)
					listItemVideoYoutube=(HorizontalScrollView) this.findViewById(R.id.demo_create_location_activity_list_video);
				listItemVideoYoutube.removeAllViews();
			}
			this.video=video;
			CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.setDataVideoFromListStringSplitChamPhay(this.video);
			// The video row needs a parsed first video that is at least 4 characters after
			// trimming or that contains the host string checked here.
			if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo!=null&&(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo.trim().length()>=4||CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo.contains("youtube.com")))
			{
				nTong++;
				panelVideo.setVisibility(View.VISIBLE);
				if(nTong<=1)
					tvPC_Video.setVisibility(View.GONE);
				else
					tvPC_Video.setVisibility(View.VISIBLE);
			}
			else 
				panelVideo.setVisibility(View.GONE);
			
			//Audio
			this.audio=audio;
			// Audio needs at least 4 characters after trimming.
			if(this.audio!=null&&this.audio.trim().length()>=4)
			{
				nTong++;
				panelAudio.setVisibility(View.VISIBLE);
				if(nTong<=1)
					tvPC_Audio.setVisibility(View.GONE);
				else
					tvPC_Audio.setVisibility(View.VISIBLE);
			}
			else
				panelAudio.setVisibility(View.GONE);
			
			//Email
			this.email=email;
			// Email needs at least 4 characters, counted without trimming.
			if(this.email!=null&&this.email.length()>=4)
			{
				nTong++;
				panelEmail.setVisibility(View.VISIBLE);
				if(nTong<=1)
					tvPC_email.setVisibility(View.GONE);
				else
					tvPC_email.setVisibility(View.VISIBLE);
			}
			else
				panelEmail.setVisibility(View.GONE);
			
			//Dien thoai ban
			dienThoaiBan=phoneHome;
			// The home phone needs at least 7 characters after trimming.
			if(dienThoaiBan!=null&&dienThoaiBan.trim().length()>=7)
			{
				nTong++;
				panelDienThoaiBan.setVisibility(View.VISIBLE);
				if(nTong<=1)
					tvPC_DienThoaiBan.setVisibility(View.GONE);
				else
					tvPC_DienThoaiBan.setVisibility(View.VISIBLE);
			}
			else
				panelDienThoaiBan.setVisibility(View.GONE);
			
			//Internet
			website=internet;
			// The untrimmed value must reach 3 characters and the trimmed one must exceed 4.
			// Example: " ab.c " (6) passes the first test, but "ab.c" (4) fails the second, so the
			// row is hidden.
			if(website!=null&&website.length()>=3)
			{
				website=website.trim();
				if(website.length()>4)
				{			
					nTong++;
					panelWebsite.setVisibility(View.VISIBLE);	
					if(nTong<=1)
						tvPc_Website.setVisibility(View.GONE);
					else
						tvPc_Website.setVisibility(View.VISIBLE);
				}
				else
					panelWebsite.setVisibility(View.GONE);
			}
			else
				panelWebsite.setVisibility(View.GONE);
			
			//Lich su hoat dong cong khai
			if(!isHistoryPublicDynamic)
				panelHistoryPublicDynamic.setVisibility(View.GONE);
			else
			{
				panelHistoryPublicDynamic.setVisibility(View.VISIBLE);
				nTong++;
				if(nTong<=1)
					tvPC_his_public_dynamic.setVisibility(View.GONE);
				else
					tvPC_his_public_dynamic.setVisibility(View.VISIBLE);
			}
			
			VMLog.e(TAG, "showPopupInfor : nTong : "+nTong);
			
			//Chi duong
			if(placeVm.getLatLng()!=null)
				nTong++;
			
			//An panel control
			if(panelControl!=null)
			{
				// panelControl is hidden only when no row at all was counted.
				if(nTong==0)
				{
					VMLog.e(TAG, "showPopupInfor : ==============================> 2");
					panelControl.setVisibility(View.GONE);
				}
				else
				{
					VMLog.e(TAG, "showPopupInfor : ==============================> 3");
					panelControl.setVisibility(View.VISIBLE);
				}
			}
			
			test();
		}
	}
	/**
	 * Logs a numbered marker for each panel that is visible; it changes no state.
	 */
	public void test()
	{
		if (panelWebsite != null && panelWebsite.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 1");
		if (panelVideo != null && panelVideo.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 2");
		if (panelImage != null && panelImage.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 3");
		if (panelAudio != null && panelAudio.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 4");
		if (panelEmail != null && panelEmail.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 5");
		if (panelDienThoaiBan != null && panelDienThoaiBan.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 6");
		if (panelControl != null && panelControl.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 7");
		if (panelDescription != null && panelDescription.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 8");
		if (panelHistoryPublicDynamic != null && panelHistoryPublicDynamic.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 9");
		if (panelHistoryMayBay != null && panelHistoryMayBay.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 10");
		if (panelChiDuong != null && panelChiDuong.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 11");
		if (panelGianHangTrucTuyen != null && panelGianHangTrucTuyen.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 12");
		if (panelBaoDienTu != null && panelBaoDienTu.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 13");
		if (panelRapPhim != null && panelRapPhim.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 14");
		if (panelATM_CHI_NHANH_PGD != null && panelATM_CHI_NHANH_PGD.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 15");
		if (panelTempBottom != null && panelTempBottom.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 16");
		if (panelTempNavigator != null && panelTempNavigator.getVisibility() == View.VISIBLE)
			VMLog.e(TAG, "test : 17");
	}
	/**
	 * Chieu cao view thong tin co ban
	 */
	public int getDoDaiViewInforBasic()
	{
		return Data.getDoDaiNavigatorBar(activity)*2;
	}
	/**
	 * Kiem tra bookdata co san bay
	 */
	private boolean KiemTraBookDataSanBay()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&kq[i].equals(SAN_BAY)) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Matches any token that contains KHACH_SAN, not only equal ones.
	 */
	private boolean KiemTraBookDataKhachSan()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&kq[i].contains(KHACH_SAN)) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Show rap chieu phim
	 */
	private boolean KiemTraBookDataRapChieuPhim()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&kq[i].equals(RAP_CHIEU_PHIM)) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Show ATM hoac PGD
	 */
	private boolean KiemTraBookDataATM_PGD()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&(kq[i].startsWith(ATM)||kq[i].startsWith(CHI_NHANH_PGD_NGAN_HANG))) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Kiem tra xem ban tin da dong bo thong tin san bao dien tu hay chua
	 */
	private boolean KiemTraBookDataBaoDienTu()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&kq[i].equals(BAO_DIEN_TU)) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Kiem tra xem ban tin co mo ta mac dinh hay khong
	 */
	private boolean KiemTraBookDataMoTaMacDinh()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			VMLog.e(TAG, "KiemTraBookDataMoTaMacDinh()");
			if(placeVm.bookData.contains(BAT_DONG_SAN)||placeVm.bookData.contains(VIEC_LAM))
				return true;
			
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&(kq[i].contains(KHACH_SAN)||(kq[i].equals(MO_TA))||(kq[i].equals(BAT_DONG_SAN))||(kq[i].equals(VIEC_LAM)))) 
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * Kiem tra xem ban tin da dong bo thong tin mo ta BDS chua
	 */
	private boolean KiemTraBookDataMoTaBDS()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			VMLog.e(TAG, "KiemTraBookDataMoTaBDS()");
			if(placeVm.bookData.contains(BAT_DONG_SAN))
				return true;
			
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&kq[i].equals(BAT_DONG_SAN)) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Kiem tra xem ban tin da dong bo thong tin mo ta viec lam chua
	 */
	private boolean KiemTraBookDataMoTaViecLam()
	{
		if(placeVm!=null&&placeVm.bookData!=null)
		{
			VMLog.e(TAG, "KiemTraBookDataMoTaViecLam()");
			if(placeVm.bookData.contains(VIEC_LAM))
				return true;
			
			String[] kq = placeVm.bookData.split(KEY_PHAN_CACH_BOOKDATA);
			if (kq != null) {
				for (int i = 0; i < kq.length; i++) {
					if (kq[i] != null&&kq[i].equals(VIEC_LAM)) 
						return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * Hide video
	 */
	private void hideVideo() 
	{
		if(listener!=null)
			listener.ViewDisplayPopupInforLocationInMapListener_showMap();
		
		if(panelChinhChuaVideo!=null) 
		{
			if(panelChinhChuaVideo.getVisibility()==View.VISIBLE)
			{
				if(ViewYouTube.viewPlayVideoFromYoutube!=null)				
					ViewYouTube.viewPlayVideoFromYoutube.pauseVideo();
				if(panelViewYoutube!=null)
					panelViewYoutube.removeAllViews();
			}
			panelChinhChuaVideo.setVisibility(View.GONE);
		}	
		
		if(panelTempBottom!=null)
			panelTempBottom.removeAllViews();
		
		if(panelTempNavigator!=null)
		{
			 panelTempNavigator.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * hien thi anh
	 */
	private void showImage() {
		VMLog.d(TAG, "show image click");
		// With the info panel visible: all = SCREEN_HEIGHT - panel top - nav height, and real =
		// all - 2*nav - SCREEN_WIDTH*9/32. Example with 1280, top 600, nav 96 and width 720: all =
		// 584, and real = 584 - 192 - 202 = 190. Otherwise real = width*9/16, which gives 405 for
		// 720.
		if (panelMayBay != null && panelInforBasic != null && sharedPreferences != null) {
			if (panelInforBasic.getVisibility() == View.VISIBLE) {
				QuickAction quickActionTinhThanh = new QuickAction(activity, 1);
				Rect rectTop = quickActionTinhThanh.getLocation(panelInforBasic);
				int nDoDaiItem = sharedPreferences.getInt("REMEMBER_NAVIGATOR_REAL_HEIGHT", 0);						
				nDoDaiViewHienThiAnhTatCa = Constants.Screen.SCREEN_HEIGHT - rectTop.top - nDoDaiItem;
				/**giảm đi chiều cao panel phía dưới và panel tiêu đề*/
				nDoDaiViewHienThiAnhThucSu = nDoDaiViewHienThiAnhTatCa - nDoDaiItem * 2 - Constants.Screen.SCREEN_WIDTH * 9/32;
			} else					
			{						
				int ChieuRong = ScreenInfo.getScreenWidth(activity);
				nDoDaiViewHienThiAnhThucSu = ChieuRong * 9/16;
			}
		}
		
		// Every other detail view is closed before the image view opens.
		LocationActivity.posStart=-1;
		hideVideo();
		hideWeb();
		hideDescription();
		hideBaoDienTu();
		hideATMPGD();
		closeRapChieuPhim();
		
		if (panelChinhDisplayImage != null && panelChinhDisplayImage.getVisibility() == View.GONE) {
			VMLog.d(TAG, "show image click1");
			if (viewDisplayImageType1 != null) {
				// image must be non-null here; an empty list leaves the view closed.
				if (image.length() > 0) {
					VMLog.d(TAG, "show image click2");
					TouchImageView.bMatrix = true;
					urls = image.split(";");
					viewDisplayImageType1.initData(urls);

					// Thumbnail height: twice the stored navigator height. When the key is
					// missing, the fallback SCREEN_WIDTH/3*3/4 is doubled as well, for example 720
					// gives 180, then 360.
					int nDoDaiItem = Constants.Screen.SCREEN_WIDTH / 3 * 3 / 4;
					if (sharedPreferences != null)
						nDoDaiItem = sharedPreferences.getInt("REMEMBER_NAVIGATOR_REAL_HEIGHT", nDoDaiItem) * 2;

					viewDisplayImageType1.showViewListImageInbottom(Constants.Screen.SCREEN_WIDTH, nDoDaiItem);
					panelChinhDisplayImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * An image
	 */
	private void hideImage()
	{		
		if(panelChinhDisplayImage!=null)
		{
			if(panelChinhDisplayImage.getVisibility()==View.VISIBLE)
			{
				TouchImageView.bMatrix=false;
				panelChinhDisplayImage.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * hien thi mo ta
	 */
	private void showDescription() {
		VMLog.e(TAG, "showDescription : ==================================> START");
		
		LocationActivity.posStart=-1;
		hideVideo();
		hideWeb();
		hideImage();
		closeRapChieuPhim();
		hideBaoDienTu();
		hideATMPGD();
		
		if (panelDisplayDescription != null && panelDisplayDescription.getVisibility() == View.GONE) 
		{
			panelDisplayDescription.setVisibility(View.VISIBLE);
			
			if(KiemTraBookDataMoTaBDS())
			{
				if(viewChiTietViecLamTimViec!=null)
					viewChiTietViecLamTimViec.setVisibility(View.GONE);
				if(viewHienThiMoTa!=null)
				{
					viewHienThiMoTa.setVisibility(View.VISIBLE);
					viewHienThiMoTa.setData("");
					hienThiMoTaBDS(placeVm.placeId);
				}
			}
			else if(KiemTraBookDataMoTaViecLam())
			{
				if(viewHienThiMoTa!=null)
					viewHienThiMoTa.setVisibility(View.GONE);
				if(viewChiTietViecLamTimViec!=null)
				{
					viewChiTietViecLamTimViec.setVisibility(View.VISIBLE);
					viewChiTietViecLamTimViec.setDuLieu(placeVm.placeId);
				}
			}
			else if(KiemTraBookDataKhachSan())
			{
				if(viewChiTietViecLamTimViec!=null)
					viewChiTietViecLamTimViec.setVisibility(View.GONE);
			}
		} 
	}
	/**
	 * Uses the cached text when present. Otherwise it fetches the details for this id and caches
	 * the text; a failed request leaves the view with the empty text set before.
	 */
	private void hienThiMoTaBDS(int sIdBDS)
	{
		if(sMoTaBDS!=null&&sMoTaBDS.length()>0)
		{
			viewHienThiMoTa.setDataWeb(sMoTaBDS);
			hienThiAnhTop();
		}
		else
		{
			
			VMDCommercialService service=new VMDCommercialService(activity, new VMCommercialServiceHandle() {
				public void onComplete(Object data, boolean isSusccess) {
					if(isSusccess)
					{
						CmChiTietBatDongSan tmp=(CmChiTietBatDongSan) data;
						if(tmp!=null)
						{
							sMoTaBDS=tmp.getNoiDung(activity);
							viewHienThiMoTa.setDataWeb(sMoTaBDS);
							hienThiAnhTop();
						}
					}
				}
			});
			service.getChiTiet1BDS(activity,sIdBDS);
		}
	}
	/**
	 * Parts that do not start with "http" are turned into a full media-service URL built from the
	 * part, including empty parts. The list then goes to the description view's image strip.
	 */
	private void hienThiAnhTop()
	{
		VMLog.e(TAG, "hienThiAnhTop : START");
		if(image!=null&&image.length()>0)
		{
			VMLog.e(TAG, "hienThiAnhTop : ======================> image : "+image);
			String[] itemsTemp = image.split(";");		
			ArrayList<String> items=new ArrayList<String>();
			String sLinkTemp="";
			for (int i = 0; i < itemsTemp.length; i++) 
			{
				sLinkTemp=itemsTemp[i];
				if(sLinkTemp.startsWith("http")==false)
					sLinkTemp="http://media.example/media/service/"+ sLinkTemp+"/w0";
				items.add(sLinkTemp);
			}
			if (items != null && items.size() > 0) 
			{
				VMLog.e(TAG, "hienThiAnhTop : ==================> items.size() : "+items.size());
				viewHienThiMoTa.hienThiAnh(items);
			}
		}
	}
	/**
	 * an description
	 */
	private void hideDescription()
	{		
		if (panelDisplayDescription != null && panelDisplayDescription.getVisibility() == View.VISIBLE) 
		{
			panelDisplayDescription.setVisibility(View.GONE);
		}
	}
	/**
	 * Other views close first; the page loads only when website is set, although the url argument
	 * is what gets loaded.
	 */
	private void showWeb(String url)
	{
		LocationActivity.posStart=-1;
		hideVideo();
		hideImage();
		hideDescription();
		hideBaoDienTu();
		hideATMPGD();
		closeRapChieuPhim();
		
		if(panelDisplayWeb!=null)
		{
			panelDisplayWeb.setVisibility(View.VISIBLE);
			if(website!=null)
				webView.loadUrl(url);
		}	
	}
	private void hideWeb()
	{		
		if(panelDisplayWeb!=null)
		{
			if(panelDisplayWeb.getVisibility()==View.VISIBLE)
			{
				panelDisplayWeb.setVisibility(View.GONE);
			}	
		}
	}
	/**
	 * Opens the link with ACTION_VIEW in another app. Any exception, such as a null link or no app
	 * able to handle it, is ignored.
	 */
	private void showVideo(String key,String urlYoutube)
	{
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlYoutube)));
		} catch (Exception e) {
		}
	}
	/**
	 * Builds the thumbnail strip only while it is empty. The first video comes first, then
	 * arrVideo. Without extra videos the strip is cleared and the empty title shown.
	 */
	private void loadListItemVideo()
	{
		if(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo!=null&&CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.size()>0)
		{
			if(tvTitleVideo!=null)
				tvTitleVideo.setVisibility(View.GONE);
			
			if(listItemVideoYoutube!=null&&listItemVideoYoutube.getChildCount()==0)
			{
				ArrayList<String> arrLinkYoutube=new ArrayList<String>();
				arrLinkYoutube.add(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo);
				for(int i=0;i<CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.size();i++)
					arrLinkYoutube.add(CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.arrVideo.get(i));
				
				ViewYouTube.viewPlayVideoFromYoutube.initData(ViewYouTube.youTubeBaseActivity, ViewPlayVideoFromYoutube.DEVELOPER_KEY,arrLinkYoutube);
				nThumbnail=Constants.Screen.SCREEN_WIDTH/3*9/16;
				ArrayList<View> arrListYoutubeThumbnailView=ViewYouTube.viewPlayVideoFromYoutube.getArrayListThumnailWithTitle(Constants.Screen.SCREEN_WIDTH,nThumbnail);
				
				if(arrListYoutubeThumbnailView!=null)
		        {
					LinearLayout panelList=new LinearLayout(activity);
					panelList.setGravity(Gravity.CENTER_VERTICAL);
					for(int i1=0;i1<arrListYoutubeThumbnailView.size();i1++)
						panelList.addView(arrListYoutubeThumbnailView.get(i1));
					listItemVideoYoutube.addView(panelList);
		        }
			}
		}			
		else
		{
			if(listItemVideoYoutube!=null)
				listItemVideoYoutube.removeAllViews();
			
			if(tvTitleVideo!=null)
			{
				tvTitleVideo.setText("");												
				tvTitleVideo.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Removes only "(" and ")"; for example "(01) 234" becomes "01 234". Null or empty input gives
	 * "".
	 */
	public String replaceNonDigits(String string) {
		if (string == null || string.length() == 0) {
			return "";
		}
		return string.replace("(", "").replace(")", "");
	}
	/**Khi quay lai man hinh thi load lai webview*/
	public void resume()
	{
		if(viewHienThiRapPhim!=null)
		{
			viewHienThiRapPhim.onResume();
		}			
		else if(panelChinhChuaVideo!=null&&panelChinhChuaVideo.getVisibility()==View.VISIBLE)
		{
			if(YouTubeVideoPlayer.Time>0)
			{
				ViewYouTube.viewPlayVideoFromYoutube.seekTo(YouTubeVideoPlayer.Time);
				YouTubeVideoPlayer.Time=0;
			}
		}
		else if(panelChinhDisplayImage!=null&&panelChinhDisplayImage.getVisibility()==View.VISIBLE&&viewDisplayImageType1!=null)
		{
			// Dang hien thi anh: khong can load lai
		}
		else if(panelDisplayWeb!=null&&panelDisplayWeb.getVisibility()==View.VISIBLE)
		{
			if(CyneLinDisplayWebActivity.url!=null&&CyneLinDisplayWebActivity.url.length()>0&&CyneLinDisplayWebActivity.url.equals(webView.getUrl())==false)
			{
				webView.loadUrl(CyneLinDisplayWebActivity.url);
				CyneLinDisplayWebActivity.url="";
			}
		}
	}
	public void selectAndCopyText() {
	}
	public void setListener(ViewDisplayPopupInforLocationInMapListener listener) {
		this.listener = listener;
	}
	/**
	 * Public wrapper that discards closeViewLayer2's result.
	 */
	public void closeLayer2()
	{
		closeViewLayer2();
	}
	/**
	 * Each autoShow* method sets bstatusShowAuto before opening its view, so a single close tap
	 * later closes the whole popup.
	 */
	public void autoShowImage()
	{
		bstatusShowAuto=true;
		showImage();
	}
	public void autoShowVideo()
	{
		bstatusShowAuto=true;
		showVideo(ViewPlayVideoFromYoutube.DEVELOPER_KEY, CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo);
	}
	public void autoShowDescription()
	{
		bstatusShowAuto=true;
		showDescription();
	}
	public void autoShowBaoDienTu()
	{
		bstatusShowAuto=true;
		showBaoDienTu();
	}
	public void autoShowRapChieuPhim()
	{
		bstatusShowAuto=true;
		showRapChieuPhim();
	}
	public void autoShowATMPGD()
	{
		bstatusShowAuto=true;
		showATMPGD();
	}
	/**
	 * Shows the info panel, then triggers the departure button, which needs placeVm to be set.
	 */
	public void autoShowSanBay()
	{
		bstatusShowAuto=true;
		if(btnChuyenBayDi!=null)
		{
			panelInforBasic.setVisibility(View.VISIBLE);
			btnChuyenBayDi.performClick();
		}
	}
	public void autoShowWeb()
	{
		bstatusShowAuto=true;
		if(website!=null)
		{
			if(website.indexOf("http")!=0)
				website="https://"+website;
			showWeb(website);
		}
	}
	/**
	 * Creates the cinema viewer only when none exists and a place is bound. On a load failure,
	 * after 700 ms it clears the host, drops the viewer, closes the cinema view and tells the
	 * listener.
	 */
	private void khoiTaoRapChieuPhim()
	{
		if (viewHienThiRapPhim == null && placeVm!= null) {
			String name = "";
			if (urls != null && urls.length != 0)
				name = urls[0];			
			
			viewHienThiRapPhim = new LichChieuPhimDiaDiemViewer(activity,placeVm.name, "" + placeVm.placeId, new LichChieuPhimDiaDiemViewer.LichChieuPhimDiaDiemViewerListener() {
				
				@Override
				public void onLoadDataFailed() {
					Handler handler = new Handler();
				    handler.postDelayed(new Runnable() {
				         public void run() {
				        	 	panelDisplayRapChieuPhim.removeAllViews();
					 			viewHienThiRapPhim = null;	
					 			closeRapChieuPhim();
					 			if(listener!=null)
					 				listener.ViewDisplayPopupInforLocationInMapListener_closeViewLayer2();
				         }
				    }, 700);
				}
			});
		}
	}
	/**
	 * Hien thi rap chieu phim
	 */
	protected void showRapChieuPhim() {
		hideVideo();
		hideImage();
		hideWeb();
		hideDescription();
		hideBaoDienTu();
		hideATMPGD();
		
		
		if(panelTempNavigator!=null)
			panelTempNavigator.setVisibility(View.GONE);
		
		if(panelTempBottom!=null)
		{
			panelTempBottom.removeAllViews();
			ImageView img=new ImageView(activity);
			img.setBackgroundColor(Color.BLACK);
			panelTempBottom.addView(img,ScreenInfo.getScreenWidth(activity), 6400);
		}
		
		khoiTaoRapChieuPhim();
		panelDisplayRapChieuPhim.removeAllViews();
		panelDisplayRapChieuPhim.addView(viewHienThiRapPhim);
		
	}
	/**
	 * dong man hinh anh rap
	 */
	public void closeRapChieuPhim(){
		if(viewHienThiRapPhim!=null)
		{
			viewHienThiRapPhim.destroy();
			viewHienThiRapPhim=null;
		}
			
		
		panelDisplayRapChieuPhim.removeAllViews();
		
		if(panelTempBottom!=null)
			panelTempBottom.removeAllViews();
		
		if(panelTempNavigator!=null)
		{
			 panelTempNavigator.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The viewer gets bookData and placeId. After a failed load it is removed 700 ms later, set to
	 * null and reported to the listener as a closed second-layer view.
	 */
	private void khoiTaoATMPGD()
	{
		if (nganHangATPViewer == null) {
			nganHangATPViewer = new NganHangATMViewer(activity, placeVm.bookData, "" + placeVm.placeId, new NganHangATMViewer.NganHangATPViewerListener() {
				@Override
				public void onLoadDataCompleted(boolean isSuccess) {					
						
						if(!isSuccess)
						{
							Handler handler = new Handler();
						    handler.postDelayed(new Runnable() {
						         public void run() {
						        	 	panelDisplayATMPGD.removeAllViews();
							 			nganHangATPViewer = null;
							 			hideATMPGD();
							 			if(listener!=null)
							 				listener.ViewDisplayPopupInforLocationInMapListener_closeViewLayer2();
						         }
						    }, 700); 
							
						}
				}
			});
		}
	}
	/**
	 * Closes the other detail views, then adds the ATM viewer, creating it if needed, to its
	 * freshly cleared host.
	 */
	protected void showATMPGD() {
		hideVideo();
		hideImage();
		hideWeb();
		hideDescription();
		hideBaoDienTu();
		closeRapChieuPhim();
		
		khoiTaoATMPGD();
		panelDisplayATMPGD.removeAllViews();
		panelDisplayATMPGD.addView(nganHangATPViewer);
	}
	/**
	 * Drops the reference and empties the host; the viewer has no destroy call here, unlike the
	 * cinema viewer.
	 */
	protected void hideATMPGD(){
		if(nganHangATPViewer!=null)
			nganHangATPViewer=null;
		panelDisplayATMPGD.removeAllViews();
	}
	public void hideCloseView()
	{
		if(ivClose!=null)
		{
			ivClose.setVisibility(View.GONE);
		}
	}
	/**
	 * Taps the first visible row in this order: news, description, cinema, ATM. If none is visible
	 * and the plane header is showing, it calls autoShowSanBay. performClick does not set
	 * bstatusShowAuto; only the autoShowSanBay path does.
	 */
	public void autoShowSach()
	{
		if(panelBaoDienTu!=null&&panelBaoDienTu.getVisibility()==View.VISIBLE)
			panelBaoDienTu.performClick();
		else if(panelDescription!=null&&panelDescription.getVisibility()==View.VISIBLE)
			panelDescription.performClick();
		else if(panelRapPhim!=null&&panelRapPhim.getVisibility()==View.VISIBLE)
			panelRapPhim.performClick();
		else if(panelATM_CHI_NHANH_PGD!=null&&panelATM_CHI_NHANH_PGD.getVisibility()==View.VISIBLE)
			panelATM_CHI_NHANH_PGD.performClick();
		else if(panelMayBay!=null&&panelMayBay.getVisibility()==View.VISIBLE)
			autoShowSanBay();
	}
}
