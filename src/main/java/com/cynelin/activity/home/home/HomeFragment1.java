/*
 * Shows a home screen made of a navigation bar, a grid of eight draggable function tiles and a
 * ViewDieuKhienVaHienThiThongTinTongHop panel below them. onCreateView inflates the layout and
 * sizes the grid. onStart then binds the bar views if they are not yet bound, reloads notification
 * counts and tiles through loadData, builds the panel once, and registers the panel's view for
 * scrolling with HomeActivity. Tile clicks go to handleClickItem, which either starts the item's
 * activity or, by nIdChucNangTongHop, sets static fields on LocationActivity and DataDefault or
 * opens a popup on the host's fragmentRealTimeCategory. thayDoiSuKienVayTay ties the host
 * ViewPager's swipe state to pausing or resuming the panel, and stopDorsaBex runs before the
 * screen is left; most host calls cast to HomeActivity inside try blocks that swallow failures.
 */
package com.cynelin.activity.home.home;

import activity.base.BaseFragment;
import activity.chat.GiaoDienQuanLyChat;
import activity.feedback.FeedBackActivity;
import activity.guide.GuideActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ca.lanteria.mobile.example.ExamplePagedDragDropGridAdapter;
import ca.lanteria.mobile.example.ItemClassVertical;
import ca.lanteria.mobile.example.ViewGribDropDrap2;

import com.cynelin.R;
import com.cynelin.SplashActivity;
import com.cynelin.activity.home.financial1.FinancialServiceActivity2;
import com.cynelin.activity.home.huongdan.HuongDanActivity;
import com.cynelin.activity.push.showPushFromStatusBarActivity;
import com.cynelin.activity.token.HomeTokenActivity;
import com.cynelin.vivimass.giaodien.GiaoDienChinh;
import com.cynelin.vivimass.giaodien.showPushActivity;
import com.talvotro.activity.home.widget.HomeTokenViewer;
import com.caltanor.activity.commerce.CommerceMainActivity;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.chat.GiaoDienChatTong;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.map.view.ViewDanhSachDanhMucBDSVaViecLam;
import com.caltanor.activity.setting.AboutActivity;
import com.caltanor.activity.setting.SettingsActivity;
import com.caltanor.activity.share.GiaoDienShare;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;
import com.caltanor.activity.tintonghop.ViewDieuKhienVaHienThiThongTinTongHop;

import common.Common;
import common.ScreenInfo;
import common.VMLog;

import globals.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.AlertDialog;
import widget.PopupSetting;
import widget.TextViewAutoshrink;

public class HomeFragment1 extends BaseFragment {
	
	final String TAG = "HomeFragment1";
	
	//view tong hop
	private ViewDieuKhienVaHienThiThongTinTongHop viewDieuKhienVaHienThiThongTinTongHop;
	
	//tieu de
	private ViewGroup navigationBar;
	private TextViewAutoshrink tvTitle;
	private TextView tvNotification;
	private ImageButton btnNotification;
	/**
	 * Created the first time the right menu button is tapped and reused after that; closePopup and
	 * resetNotificationBroadCast do nothing with it while it is still null.
	 */
	private PopupSetting popupSetting;
	
	//Linear layout chinh cua toan bo
	private LinearLayout panelThongTinTongHopViewDieuKhienVaHienThi;
	
	
	//top mang hinh
	private LinearLayout panelTop;
	private SharedPreferences sharedPreferences;
	/**
	 * Passed as both the extra key and its value in the intents sent to GuideActivity and
	 * GiaoDienShare.
	 */
	public static final String INTENT_SHARE = "to_share";
	
	//view scroll
	private int nDoDaiViewDropDrag = 1;
	
	//view dd drop view
	private ArrayList<ItemClassVertical> items = new ArrayList<ItemClassVertical>();
	private ViewGribDropDrap2  gridviewDropDrap2;
	/**
	 * Reset by loadDuLieuDropDrag to a quarter of the screen width; for a width of 1080, each tile
	 * is 270 wide, nDoDaiViewDropDrag becomes 540 and MinHeight becomes 270.
	 */
	private int MinHeight = 145;
	
	//notification
	private int nSoLongNotificationRaoVat=0, nSoLongNotificationBatDongSan=0, nSoLongNotificationViecLam=0, nSoLongNotificationTimViec=0;
	
	//view chinh
	View layout;
	
	//global
	boolean bThongBao = false;
	/**
	 * Sum of the four per-category notification counts, computed in resetNotificationBroadCast and
	 * shown on the settings popup.
	 */
	int slChat =0;
	String[] title = {"Gi\u1edbi thi\u1ec7u b\u1ea1n b\u00e8", "G\u00f3p \u00fd", "Tr\u00f2 truy\u1ec7n"};
	
	/**
	 * Pairs a title resource id and an icon resource id with the activity class a home entry
	 * launches.
	 */
	public class ItemHome {
		public int title;
		public int icon;
		public Class<? extends Activity> activityClass;
		
		public ItemHome(int title, int icon, Class<? extends Activity> activityClass) {
			this.title = title;
			this.icon = icon;
			this.activityClass = activityClass;
		}
	}

	/**
	 * Pausing here as well as in onPause means the panel is stopped on both exit paths of the
	 * lifecycle.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		VMLog.e(TAG,"onDestroy : ======================================> START" );
		stopDorsaBex();
	}
	@Override
	public void onPause() {
		super.onPause();
		VMLog.e(TAG,"pause================" );
		stopDorsaBex();
	}
	
	/**
	 * Pauses the panel and, unless the host pager is on page index 2, asks HomeActivity to tear
	 * down its YouTube view; any failure of the cast or the pager lookup is swallowed, so the
	 * method can be called while detached.
	 */
	public void stopDorsaBex(){
		VMLog.e(TAG, "stopDorsaBex : START");		
		if(viewDieuKhienVaHienThiThongTinTongHop!=null){
			viewDieuKhienVaHienThiThongTinTongHop.pause();
		}
		try {
			if(((HomeActivity)getactivity()).viewPager.getCurrentItem() != 2){
				huyViewYoutubeBenTrai();
			}
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Asks the host to release its YouTube view; errors are swallowed because this runs from
	 * lifecycle callbacks where the host may be gone.
	 */
	private void huyViewYoutubeBenTrai() {
		try {			
			((HomeActivity) getActivity()).huyYoutubeTuBenPhai();
		} catch (Exception e) {
			
		}
	}
	/**
	 * Clears the panel's contents and drops the reference, so the next initViewThongTinTongHop
	 * builds a new panel from scratch.
	 */
	public void xoaToanBoDorsaBex(){
		VMLog.e(TAG,"xoa toan bo TTTH()================");
		if(viewDieuKhienVaHienThiThongTinTongHop!=null){
			viewDieuKhienVaHienThiThongTinTongHop.xoaToanBo();
		}
		viewDieuKhienVaHienThiThongTinTongHop = null;
	}
	

	/**
	 * Needs the layout set by onCreateView, which is only inflated when a container was given. The
	 * order matters: panelTop must exist before the panel's listener can hide it, loadData sets
	 * nDoDaiViewDropDrag before the panel is sized, and applyViewScroll must run after the panel
	 * exists so its view can be registered.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if (panelTop == null) {
			panelTop = (LinearLayout) layout.findViewById(R.id.home_framgent_panel_top);
		}
		
		((HomeActivity)getactivity()).setDefLocale();
				
		if(sharedPreferences == null){			
			sharedPreferences = getactivity().getSharedPreferences("fenrerex share preference",0);
		}
		
		// Bar views are bound only once, but the chat button's listener is set again on every
		// start.
		initNavigatorBar();
		loadData();		
		initViewThongTinTongHop();
		// Registers the panel's control view with the host on every start, because the panel may
		// have been rebuilt.
		applyViewScroll();
		thayDoiSuKienVayTay(true);
		// Schedules the host's posStart to be reset to -1 after 300 ms.
		resetCompass();	
		
		//resume  youtube
		resumeYoutube();
	
	}
	
	/**
	 * Finds the container panel on first use, then builds, wires and sizes the panel only when no
	 * panel exists yet.
	 */
	private void initViewThongTinTongHop(){
		VMLog.e(TAG, "initViewThongTinTongHop()");
		if(panelThongTinTongHopViewDieuKhienVaHienThi==null){
			panelThongTinTongHopViewDieuKhienVaHienThi = (LinearLayout) layout.findViewById(R.id.home_fragment_panel_view_thong_tin_tong_hop_control);
			VMLog.e(TAG, "initViewThongTinTongHop()panel chinh null");
		}
		
		// Built only once per instance, unless xoaToanBoDorsaBex cleared it.
		if(viewDieuKhienVaHienThiThongTinTongHop == null){
		VMLog.e(TAG, "initViewThongTinTongHop() view dieu khien null");
			// Clears the container so a rebuilt panel never sits next to an old one.
			panelThongTinTongHopViewDieuKhienVaHienThi.removeAllViews();
			viewDieuKhienVaHienThiThongTinTongHop = new ViewDieuKhienVaHienThiThongTinTongHop(getActivity());
			viewDieuKhienVaHienThiThongTinTongHop.setListener(new ViewDieuKhienVaHienThiThongTinTongHop.ViewDieuKhienVaHienThiThongTinTongHopListener() {
				
				@Override
				public void ViewDieuKhienVaHienThiThongTinTongHopListener_showData() {
					// Disabling swipe here also pauses the panel through stopDorsaBex.
					thayDoiSuKienVayTay(false);
					//an view drop drop
					if(panelTop!=null){
						panelTop.setVisibility(View.GONE);
					}
					if(gridviewDropDrap2!=null){
						gridviewDropDrap2.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void ViewDieuKhienVaHienThiThongTinTongHopListener_pause() {
					
				}
				
				// Reverses showData: the top bar and grid are shown again, swiping comes back on,
				// which also resumes the panel, and the scrollable view is registered again.
				@Override
				public void ViewDieuKhienVaHienThiThongTinTongHopListener_closeData() {
					//hien view drop drop
					if(panelTop!=null){
						panelTop.setVisibility(View.VISIBLE);
					}
					if(gridviewDropDrap2!=null){
						gridviewDropDrap2.setVisibility(View.VISIBLE);
					}
					
					
					
					thayDoiSuKienVayTay(true);
					applyViewScroll();
				}
				
				// Forwards the panel's new start position to the host's real-time category
				// fragment; errors are ignored if the host or fragment is missing.
				@Override
				public void ViewDieuKhienVaHienThiThongTinTongHopListener_changeStart(
						int start) {
					try {						
						((HomeActivity)getactivity()).fragmentRealTimeCategory.changeStart(start);
					} catch (Exception e) {}								
				}
				
				@Override
				public void ViewDieuKhienVaHienThiThongTinTongHopListener_showMoTa(
						String sMoTa) {
					
					
				}
				
				@Override
				public void ViewDieuKhienVaHienThiThongTinTongHopListener_showDiaDiem(final ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input) {				
					showDiaDiem(input, true);
				}
				
			});			
			// The first height is the screen height minus SplashActivity.NaviHeight, and the
			// second also subtracts the grid height. For a screen height of 1920, NaviHeight 150
			// and width 1080 (nDoDaiViewDropDrag 540), the heights are 1770 and 1230.
			viewDieuKhienVaHienThiThongTinTongHop.setDoDaiView(ScreenInfo.getScreenHeight(getactivity())-SplashActivity.NaviHeight, ScreenInfo.getScreenHeight(getactivity())-SplashActivity.NaviHeight-nDoDaiViewDropDrag);
			panelThongTinTongHopViewDieuKhienVaHienThi.addView(viewDieuKhienVaHienThiThongTinTongHop, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}else{
			VMLog.e(TAG, "initViewThongTinTongHop() view dieu khien khac null");
		}
	}
	/**
	 * When show is true, opens LocationActivity and pauses the panel. In either case it ends by
	 * turning swiping back on, which also resumes the panel.
	 */
	public void showDiaDiem(final ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input,boolean show){
		if(show){
			try {
				startActivity(new Intent(getactivity(),LocationActivity.class));
				stopDorsaBex();
			} catch (Exception e) {
			}
		}
		
		thayDoiSuKienVayTay(true);
	}
	/**
	 * Sets the host pager's bStatusScrollEnable flag and enabled state together. Passing false
	 * also pauses the panel through stopDorsaBex, and passing true resumes it through
	 * resumeYoutube, so callers that block swiping also stop playback.
	 */
	public void thayDoiSuKienVayTay(boolean status){
		try {			
			((HomeActivity)getactivity()).viewPager.bStatusScrollEnable = status;
			
			if(!status){
				((HomeActivity)getactivity()).viewPager.setEnabled(false);
			}else{
				((HomeActivity)getactivity()).viewPager.setEnabled(true);
			}
			
		} catch (Exception e) {}
		
		if(!status){
			VMLog.e(TAG,"=======================================ko dc phep vay tay-=============================");
			stopDorsaBex();
		}else{
			VMLog.e(TAG,"=======================================dc phep vay tay------------------------");
			resumeYoutube();
		}
	}
	/**
	 * Input is passed on only once the panel has been built; before that the call is only logged
	 * and the data is dropped.
	 */
	public void setDuLieuDieuKhienVaHienThiThongTinTongHop(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input){
		if(viewDieuKhienVaHienThiThongTinTongHop!=null){
			VMLog.e(TAG,"=============di sau vao dieu khien va hien thi");
			viewDieuKhienVaHienThiThongTinTongHop.setDuLieuHienThi(input);
			applyViewScroll();
		}else{
			VMLog.e(TAG,"=============null11111111111111:");
		}
		
	}
	
	private void initNavigatorBar(){		
		if (tvTitle == null) {
			tvTitle = (TextViewAutoshrink) layout.findViewById(R.id.giaodienchinh_action_bar_tv_tieu_de);
			tvTitle.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {								
					// exit returns true when the panel consumed the back action, and then nothing
					// else happens. Otherwise the app finishes at once if location following is
					// enabled, or only after the user confirms the exit dialog.
					if (!exit()) {			
						if(ServiceDynamicLocation.bStatusEnableFollow){
							
							try {
								// The finish flag is set and the shared temp holder is cleared
								// before finishing, so these statics are already updated when the
								// activity goes away.
								SplashActivity.bstatusfinish = true;
								ViewDanhMucTraiThongTinTongHop.temp = null;
								getactivity().finish();
							} catch (Exception e) {
								// If the first attempt throws, the same three steps are repeated
								// once outside the try.
								e.printStackTrace();
								SplashActivity.bstatusfinish = true;
								ViewDanhMucTraiThongTinTongHop.temp = null;
								getactivity().finish();
							}
							
							
						}else{
							AlertDialog.alert(getactivity(), R.string.exit, new AlertDialog.AlertDialogListener() {
								
								@Override
								public void onDismiss(boolean isOk) {
									if (isOk) {
										SplashActivity.bstatusfinish = false;
										SplashActivity.bstatusfinish = true;	
										ViewDanhMucTraiThongTinTongHop.temp = null;
										getactivity().finish();
									}
								}
							});
						}
					}
				}
			});
			tvTitle.setText(getResources().getString(R.string.home_base_service));			
		}

		if (tvNotification == null) {
			tvNotification = (TextView) layout.findViewById(R.id.giaodienchinh_action_bar_tv_count_thong_bao_broadcast);
			tvNotification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					chuyenGiaoDienNotification();
				}
			});
		}
		
		if(btnNotification == null){
			btnNotification = (ImageButton) layout.findViewById(R.id.giaodienchinh_action_bar_btn_notification);
			btnNotification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chuyenGiaoDienNotification();
				}
			});	
		}
		
		// The button with the chat id opens GuideActivity with the INTENT_SHARE extra.
		ImageButton btnChat = (ImageButton) layout.findViewById(R.id.giaodienchinh_action_bar_btn_chat);
		btnChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent it = new Intent(getactivity(), GuideActivity.class);
				it.putExtra(INTENT_SHARE, INTENT_SHARE);
				startActivity(it);
			}
		});
	}

	/**
	 * Opens showPushActivity and pauses the panel; bThongBao is false when the method returns.
	 */
	public void chuyenGiaoDienNotification(){	
		VMLog.d(TAG, "chuyenGiaoDienNotification");
		bThongBao = true;
		bThongBao = false;
		Intent i = new Intent(getactivity(), showPushActivity.class);
		startActivity(i);
		stopDorsaBex();
	}
	
	/**
	 * Inflates only when a container is given; with a null container it returns null, layout stays
	 * unset, and the later onStart depends on it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if(container!=null){
			layout = inflater.inflate(R.layout.home_fragment, null);
			ImageButton buttonLeft = (ImageButton) layout.findViewById(R.id.giaodienchinh_action_bar_btn_menu);
			ImageButton buttonright = (ImageButton) layout.findViewById(R.id.giaodienchinh_action_bar_btn_more);
			
			navigationBar = (ViewGroup) layout.findViewById(R.id.giaodienchinh_action_bar);
			// Measuring with UNSPECIFIED specs gives the bar's natural height before any layout
			// pass, and that height is published globally in Constants.Screen.NAVIGATION_HEIGHT.
			navigationBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			Constants.Screen.NAVIGATION_HEIGHT = navigationBar.getMeasuredHeight();
			
			// The left menu button switches the host pager to page 0; errors are ignored if the
			// host is not a HomeActivity.
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((HomeActivity)getactivity()).viewPager.setCurrentItem(0);
					} catch (Exception e) {}				}
			});

			buttonright.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (popupSetting == null) {
						popupSetting = new PopupSetting(getActivity(),
								new PopupSetting.PopupSettingViewerListener() {
									
									@Override
									public void onItemClicked(int postion) {
										// The popup is dismissed before acting. Position 0 opens
										// About, 1 opens share, 2 opens feedback, 3 opens the
										// combined chat screen and pauses the panel, and any other
										// position does nothing.
										closePopup();
										switch (postion) {
										case 0:
											startActivity(new Intent(getactivity(), AboutActivity.class));
											break;
										case 1:
											Intent intent = new Intent(getactivity(), GiaoDienShare.class);
											intent.putExtra(INTENT_SHARE, INTENT_SHARE);
											startActivity(intent);
											break;
										case 2:
											// Static state read by other screens; it is set before
											// FeedBackActivity starts.
											GiaoDienQuanLyChat.FUNC_ID = 4;
											Intent it = new Intent(getactivity(), FeedBackActivity.class);
											startActivity(it);
											break;							
										case 3:
											Intent i = new Intent(getActivity(), GiaoDienChatTong.class);
											startActivity(i);
											stopDorsaBex();
											break;	
										default:
											break;
										}
									}
								},
								-1);
					}
					// Background and divider colours are applied again on every show, not only
					// when the popup is created.
					int nMauNen = 0xFF0083EC;
					int nMauDivider = 0xFF008EFF;
					popupSetting.setBackgroundColorListView(nMauNen, nMauDivider);
					popupSetting.show(navigationBar);
				}
			});

			
			//khoi tao view keo tha
			gridviewDropDrap2 = (ViewGribDropDrap2) layout.findViewById(R.id.gridviewDropDrap2);
			// Sets the grid to half the screen width, which is about the same as
			// nDoDaiViewDropDrag, two rows of width/4 tiles; for a width of 1080, both are 540.
			gridviewDropDrap2.getLayoutParams().height = ScreenInfo.getScreenWidth(getActivity()) / 2;
			return layout;
		}
		return null;
	}
	
	
	/**
	 * Clears the finish flag and Constants.isLogined and turns swiping back on, then asks the
	 * panel whether it handled back. True means the caller should stay on the screen (the compass
	 * is reset). False means the location sharing and following states are saved through
	 * ServiceDynamicLocation first.
	 */
	public boolean exit() {
		SplashActivity.bstatusfinish = false;
		
		//map
		Constants.isLogined = false;	
		thayDoiSuKienVayTay(true);
		
		boolean clickBack =false;
		
		
		if(viewDieuKhienVaHienThiThongTinTongHop!=null){
			clickBack = viewDieuKhienVaHienThiThongTinTongHop.clickBack();
		}
		
		VMLog.e(TAG, "exit()clickBack=" + clickBack);
		if (clickBack) {
			resetCompass();
			thayDoiSuKienVayTay(true);
			return true;
		}else{
		
			ServiceDynamicLocation.luuTrangThaiChoXemDinhVi(getactivity(), ServiceDynamicLocation.bStatusChoPhepXemViTri);
			 ServiceDynamicLocation.luuTrangThaiPhatDinhVi(getactivity(), ServiceDynamicLocation.bStatusEnableFollow);
		}
		
		return false;
	}
	 
	/**
	 * Counts are read first because loadDuLieuDropDrag uses the nSoLongNotification fields for
	 * tile badges; resetNotificationBroadCast itself also calls loadDuLieuDropDrag, so the grid is
	 * filled twice per call.
	 */
	private void loadData() {
		resetNotificationBroadCast();
		loadDuLieuDropDrag();	
	}
	/**
	 * Builds the grid from the first eight items of SettingsActivity.getItem, and only when at
	 * least eight exist. Otherwise items keeps its previous contents, empty on the first load, and
	 * the grid is refilled from that list.
	 */
	private void loadDuLieuDropDrag(){
		int slPushTaiChinh = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", getactivity());
		VMLog.e(TAG, "slPushTaiChinh = " + slPushTaiChinh);
		int nChieuRongManHinh = ScreenInfo.getScreenWidth(getactivity());
		int nChieuRongMoiItem = nChieuRongManHinh/4;
		nDoDaiViewDropDrag = nChieuRongMoiItem*2;
		MinHeight = nDoDaiViewDropDrag/2;
		
		
		
		
		//bang ma mau
		SettingsActivity.khoiTaoIconChucNangChinh();
		List<ItemClassVertical> arrItemSetting = SettingsActivity.getItem();
		if(arrItemSetting!=null && arrItemSetting.size()>=8){
			HashMap<Integer, Integer> bangDanhSachMaMauSeDung = new HashMap<Integer,Integer>();
			bangDanhSachMaMauSeDung.put(43, SettingsActivity.danhSachMaMau[0]);
			bangDanhSachMaMauSeDung.put(44, SettingsActivity.danhSachMaMau[1]);
			bangDanhSachMaMauSeDung.put(45, SettingsActivity.danhSachMaMau[2]);
			bangDanhSachMaMauSeDung.put(40, SettingsActivity.danhSachMaMau[3]);
			bangDanhSachMaMauSeDung.put(40, SettingsActivity.danhSachMaMau[3]);
			bangDanhSachMaMauSeDung.put(55, SettingsActivity.danhSachMaMau[4]);
			bangDanhSachMaMauSeDung.put(19, SettingsActivity.danhSachMaMau[5]);
			bangDanhSachMaMauSeDung.put(38, SettingsActivity.danhSachMaMau[6]);
			bangDanhSachMaMauSeDung.put(37, SettingsActivity.danhSachMaMau[7]);
			
			
			items = new ArrayList<ItemClassVertical>();		
			items.clear();
			// The ids of the eight tiles shown are passed to the host's category fragment at the
			// end of the loop.
			ArrayList<Integer> danhSachIdCacChucNangHienCoTrongManHinhChinh = new ArrayList<Integer>();
			for(int i = 0;i<8;i++){
				ItemClassVertical itemTam = arrItemSetting.get(i);
				VMLog.e(TAG, "i="+i+":    name:"+ itemTam.getName() );
				danhSachIdCacChucNangHienCoTrongManHinhChinh.add(itemTam.nIdChucNangTongHop);
				// Each tile's displayed drawable is reset to drawable1 on every load.
				itemTam.drawable = itemTam.drawable1;
				
				// Only ids 43, 44 and 45 get an activity class, so clicks on those tiles launch it
				// directly; every other id goes to the id-based branches of handleClickItem.
				if(itemTam.nIdChucNangTongHop == 43){
					itemTam.activityClass = GiaoDienChinh.class;
					itemTam.background = SettingsActivity.danhSachMaMau[0];
					// The tile with id 43 shows the financial count even when it is zero, while
					// ids 40 and 55 get a badge only when their count is positive.
					itemTam.setDL(slPushTaiChinh);
					bangDanhSachMaMauSeDung.remove(43);
				}else if(itemTam.nIdChucNangTongHop == 44){
					itemTam.activityClass = LocationActivity.class;
					itemTam.background = SettingsActivity.danhSachMaMau[1];							
					bangDanhSachMaMauSeDung.remove(44);
				}else if(itemTam.nIdChucNangTongHop == 45){
					itemTam.activityClass = CommerceMainActivity.class;
					itemTam.background = SettingsActivity.danhSachMaMau[2];
					bangDanhSachMaMauSeDung.remove(45);
				}else if(itemTam.nIdChucNangTongHop == 40){
					// Clears DataDefault.tempIDs; handleClickItem later fills it when the tile
					// with id 40 or 39 is clicked.
					DataDefault.tempIDs = "";
					itemTam.background = SettingsActivity.danhSachMaMau[3];
					bangDanhSachMaMauSeDung.remove(40);
					
					if(nSoLongNotificationBatDongSan>0){
						itemTam.setDL(nSoLongNotificationBatDongSan);
					}
				}else if(itemTam.nIdChucNangTongHop == 55){
					itemTam.background = SettingsActivity.danhSachMaMau[4];
					bangDanhSachMaMauSeDung.remove(55);
					
					if(nSoLongNotificationRaoVat>0){
						itemTam.setDL(nSoLongNotificationRaoVat);
					}
				}else if(itemTam.nIdChucNangTongHop == 19){
					DataDefault.tempIDs = "";
					itemTam.background = SettingsActivity.danhSachMaMau[5];
					bangDanhSachMaMauSeDung.remove(19);
				}else if(itemTam.nIdChucNangTongHop == 38){
					itemTam.background = SettingsActivity.danhSachMaMau[6];
					bangDanhSachMaMauSeDung.remove(38);
				}else if(itemTam.nIdChucNangTongHop == 37){
					itemTam.background = SettingsActivity.danhSachMaMau[7];
					bangDanhSachMaMauSeDung.remove(37);
				}
				
				
				items.add(itemTam);
			}
			try {
				((HomeActivity)getactivity()).fragmentRealTimeCategory.danhSach6ChucNangOMucChinh(danhSachIdCacChucNangHienCoTrongManHinhChinh);
			} catch (Exception e) {}
			
		}
		// The grid is made visible and its data and click listener are set again on every load,
		// replacing the previous listener.
		gridviewDropDrap2.setVisibility(View.VISIBLE);
		gridviewDropDrap2.initData(items);
		
		gridviewDropDrap2.setClickItemListener(new ExamplePagedDragDropGridAdapter.ClickItemListener() {
			
			@Override
			public void clickItem(int position, ItemClassVertical item) {
				VMLog.d(TAG, "hungkm clickItem1 : " + item.toString());
					handleClickItem(item);
				
			}
		});
	}
	
	/**
	 * An item with an activity class always takes the first branch: it resets ID_BDS_OR_VIEC_LAM
	 * to -1, pauses the panel and starts that class. Otherwise the item is matched by
	 * nIdChucNangTongHop. For example, id 40 sets ViewHienTai to 1 and ID_BDS_OR_VIEC_LAM to 0,
	 * fills tempIDs, resets the list index and starts LocationActivity. Unknown ids show a
	 * coming-soon toast.
	 */
	public void handleClickItem(ItemClassVertical itemHome) {
		VMLog.e(TAG, "handleClickItem : START");
		
		
		if(itemHome.getActivity() != null) {
			VMLog.e(TAG, "handleClickItem : START 2 -  vao giao dien thuong mai");
			VMLog.e(TAG, "handleClickItem : getName : " + itemHome.getActivity().getName());
			LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
			stopDorsaBex();
			startActivity(new Intent(getactivity(), itemHome.getActivity()));
			
		}else {
			
			VMLog.e(TAG, "handleClickItem : itemHome.nIdChucNangTongHop=" + itemHome.nIdChucNangTongHop);
			//nha dat
			if(itemHome.nIdChucNangTongHop == 40) {
				try {
					LocationActivity.ViewHienTai = 1;
					LocationActivity.ID_BDS_OR_VIEC_LAM = 0;
					DataDefault.tempIDs = "1900,1901,1902,1903,1904,1905,1906,1907,1908,1909,1910,1911,1912,1913,1914,1915,1916,1917,1918,1919,1920,1921,1922,1923,1924,1925,1926";
					ViewDanhSachDanhMucBDSVaViecLam.INDEX_DANH_SACH_BDS = 0;
					getActivity().startActivity(new Intent(getActivity(), LocationActivity.class));
				}catch (Exception e) {
					VMLog.e(TAG, "handleClickItem : localException3 : " + e.getMessage());
				}							
			}
			
			//dinh vi ve trung tam
			else if (itemHome.nIdChucNangTongHop == 36) {
				try {
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showDinhVi();
				} catch (Exception e) {
					
				}
			}
			else if (itemHome.nIdChucNangTongHop == 39) {
				try {
					LocationActivity.ViewHienTai = 4;
					LocationActivity.ID_BDS_OR_VIEC_LAM = 1;
					DataDefault.tempIDs = "1800,1802,1803,1804,1805,1806,1809,1810,1811,1812,1813,1815,1816,1818,1819,1820,1822,1823,1824,1825,1829,1830,1831,1832,1834,1837,1838,1854,1840,1841,1843,1845,1846,1847,1848,1851,1852,1853";
					ViewDanhSachDanhMucBDSVaViecLam.INDEX_DANH_SACH_BDS = 0;
					getActivity().startActivity(new Intent(getActivity(), LocationActivity.class));
				}catch (Exception e) {
					
				}
				
			}
			else if(itemHome.nIdChucNangTongHop == 5){
				try {					
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupTimViecTrenManHinhChinh();					
				}catch (Exception e) {	
					
				}
			}
			//Co phieu
			else if(itemHome.nIdChucNangTongHop == 37){
				try {
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupChungKhoanTrenManHinhChinh();					
				}catch (Exception e) {	
					
				} 
			}
			//khuyen mai
			else if(itemHome.nIdChucNangTongHop == 33){
				try {							
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupKhuyenMaiTrenManHinhChinh();					
				}catch (Exception e) {				
					
				}
			}
			//rao vat
			else if(itemHome.nIdChucNangTongHop == 55){
				try {
					
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupRaoVatTrenManHinhChinh();					
				}catch (Exception e) {				
					
				}
			}
			else if(itemHome.nIdChucNangTongHop == 4){
				try {
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupTongHopTrenManHinhChinh();					
				}catch (Exception e) {				
					
				}
			}
			//lich bay
			else if(itemHome.nIdChucNangTongHop == 38){
				try {
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupLichBayTrenManHinhChinh();					
				}catch (Exception e) {				
					
				}
			}
			//lich phim
			else if(itemHome.nIdChucNangTongHop == 19){
				
				try {
					LocationActivity.ID_BDS_OR_VIEC_LAM = -1;
					((HomeActivity)getActivity()).fragmentRealTimeCategory.showPopupLichPhimTrenManHinhChinh();					
				}catch (Exception e) {				
					
				}
			}else{
				// The application context is used so the toast does not hold a reference to the
				// activity.
				Toast.makeText(getactivity().getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
			} 			
		}
	}
	
	/*
	 * Ap dung view scroll
	 */
	private void applyViewScroll() {
		//update what to be scrolled 			
		ArrayList<View> arrView = new ArrayList<View>();
		
		// Only the panel's control view is registered. When there is none, setChilds is not called
		// and the host keeps its earlier list.
		if(viewDieuKhienVaHienThiThongTinTongHop!=null && viewDieuKhienVaHienThiThongTinTongHop.getViewDieuKhien()!=null){
			arrView.add(viewDieuKhienVaHienThiThongTinTongHop.getViewDieuKhien());
		}

		if (arrView.size() >0) {
			((HomeActivity)getactivity()).setChilds(arrView);
		}
	}
	
	/**
	 * Khi xoay man hinh thi thuc hien dieu nay
	 */
	public void actionChangeScreen(){
		// Lets the panel adjust to a rotation; the boolean result is not acted on.
		if(viewDieuKhienVaHienThiThongTinTongHop!=null && viewDieuKhienVaHienThiThongTinTongHop.rotationView()){
			
		}
		
		
	}
	/*
	 * Resume video cua view tong hop
	 */
	
	public void resumeYoutube(){
		// Resumes the panel if it exists, and does nothing before it is built or after
		// xoaToanBoDorsaBex.
		if(viewDieuKhienVaHienThiThongTinTongHop!=null){
			viewDieuKhienVaHienThiThongTinTongHop.resumeView();
		}
	}
	private void resetCompass() {
		// Total time and tick interval are both 300 ms, so only onFinish does work. Each call
		// starts a new timer and earlier ones are not cancelled.
		int time = 300;
		WaittingToResetCompass timer = new WaittingToResetCompass(
				time, time);		
		timer.start();
	
	}
	
	private class WaittingToResetCompass extends CountDownTimer {

		public WaittingToResetCompass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			try {
				((HomeActivity)getactivity()).posStart = -1;
			} catch (Exception e) {}
			
		}

		@Override
		public void onTick(long millisUntilFinished) {}
		
	}

	/**
	 * Builds a one-off item with an activity class, so handleClickItem takes its first branch and
	 * opens FinancialServiceActivity2.
	 */
	public void showViDienTu() {	
		handleClickItem(new ItemClassVertical(
										1L,
										getactivity().getString(R.string.e_wallet).toUpperCase(),
										R.drawable.iconvimass, 
										SettingsActivity.danhSachMaMau[0],
										FinancialServiceActivity2.class
										));
	}
	
	public void showHuongDan() {
		handleClickItem(new ItemClassVertical(
				6L,
				getactivity().getString(R.string.home_huong_dan).toUpperCase(),
				R.drawable.icon_home_huong_dan,
				SettingsActivity.danhSachMaMau[5],
				HuongDanActivity.class
				));
	}
	
	/**
	 * When not logged in, the first call sets showTokenAfterLogin and opens the login screen;
	 * onResume then calls showToken again. If login succeeded, the token screen opens. If not, the
	 * flag is cleared, so the login screen is not reopened in a loop.
	 */
	public void showToken() {
		if (!Constants.isLogined) {
			if (!showTokenAfterLogin) {
				showTokenAfterLogin = true;
				Intent it = new Intent(getActivity(), LoginMainActivity.class);
				startActivity(it);
			} else {
				showTokenAfterLogin = false;
			}
			
		} else {
			// HomeTokenViewer.showThietBi is set to false before the token screen is opened.
			HomeTokenViewer.showThietBi = false;
			showTokenAfterLogin = false;
			handleClickItem(new ItemClassVertical(
					4L,
					getactivity().getString(R.string.home_token).toUpperCase(),
					R.drawable.bg_icon_home_token,
					SettingsActivity.danhSachMaMau[4],
					HomeTokenActivity.class
		
					));
		}
	}
	
	/**
	 * Set while waiting for the login screen to return, and read in onResume.
	 */
	private boolean showTokenAfterLogin = false;
	
	@Override
	public void onResume() {
		super.onResume();
		if (showTokenAfterLogin) {
			showToken();
		}
	}
	
	/**
	 * The value "1" rebuilds the tiles. Any other value drops its first two characters and shows
	 * the rest as a notification id, so "x_42" becomes "42". An empty remainder starts nothing.
	 */
	public void resetNotification(String funcId) {
		if (funcId != null) {
			if (funcId.equals("1")) {
				loadDuLieuDropDrag();
			} else {				
				String id = funcId.substring(2);
				if ((id != null) && (id.length() > 0)) {
					Intent notificationIntent = new Intent(getActivity(), showPushFromStatusBarActivity.class);
					VMLog.e(TAG, "resetNotification : id se show=" + id);
					notificationIntent.putExtra("KEY_NOTIFICATION", id);
					try {
						startActivity(notificationIntent);
						stopDorsaBex();
					} catch (Exception e) {
					
					}
				}
			}						
		}
		
	}
	
	/**
	 * The broadcast badge is shown only for a positive count and hidden otherwise. The four
	 * category counts are summed for the popup, for example 2+1+0+3 = 6, and the tiles are
	 * reloaded so their badges match.
	 */
	public void resetNotificationBroadCast() {
		if(tvNotification!=null){
			int slPushBraodCast = Common.getValueInt(
					"KEY_NOTIFICATION_BROAD_CAST", getactivity());
			if (slPushBraodCast > 0) {
				tvNotification.setVisibility(View.VISIBLE);
				tvNotification.setText("" + slPushBraodCast);
			} else {
				tvNotification.setVisibility(View.GONE);
			}
		}
		
		nSoLongNotificationRaoVat = Common.getValueInt("KEY_NOTIFICATION_RAO_VAT", getactivity());
		nSoLongNotificationBatDongSan = Common.getValueInt("KEY_NOTIFICATION_BAT_DONG_SAN", getactivity());
		nSoLongNotificationViecLam = Common.getValueInt("KEY_NOTIFICATION_VIEC_LAM", getactivity());
		nSoLongNotificationTimViec = Common.getValueInt("KEY_NOTIFICATION_TIM_VIEC", getactivity());
		
		int nTongSo = nSoLongNotificationRaoVat + nSoLongNotificationBatDongSan 
				+ nSoLongNotificationViecLam + nSoLongNotificationTimViec;
		slChat = nTongSo;  
		
		
		
		if(popupSetting!=null){
			popupSetting.setNotifyChat(slChat);
		}
		
		
		VMLog.e(TAG, "resetNotificationBroadCast : nSoLongNotificationRaoVat : " + nSoLongNotificationRaoVat );
		loadDuLieuDropDrag();
	}
	
	
	/**
	 * Safe to call at any time: it dismisses only a popup that exists and is currently showing.
	 */
	public void closePopup(){
		if(popupSetting != null && popupSetting.isShowing()){
			popupSetting.dismiss();
		}
	}
	
}
