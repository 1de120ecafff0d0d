/*
 * Drives a slide-out menu fragment that shows the signed-in user's header (avatar, name, account
 * id, balance, promotion and version) above a list of menu entries whose content depends on the
 * static wallet type nTypeVi and the login state. khoiTaoDanhSachItemDanhMuc rebuilds the entry
 * list from TienIch.bCaNhan and Constants.isLogined, and DanhMucAdapter renders it, highlighting
 * the row at nIndex_Item. A row tap either forwards the entry's string resource id to the host
 * through MenuLayout_Listener or opens a HomeFinancerSubViewer filled by getData. Switching wallet
 * type while logged in goes through a confirmation dialog that logs the user out before the list
 * is rebuilt.
 */
package com.cynelin.vivimass.giaodien;

import activity.home.widget.HomeFinancerSubViewer;
import activity.transfer.thanhtoan.DialogGioiThieu;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.plus.Plus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cynelin.GCMIntentService;
import com.cynelin.R;

import common.Common;
import common.FileUtils;
import common.ScreenInfo;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.TienIch;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MenuLayout extends Fragment {

	private String TAG = "MenuLayout" ;
	private ViewGroup view = null ; 
	private Context context = null ;
	private ListView listDanhMuc ;
	private DanhMucAdapter adapter ;
	private ArrayList<ItemDanhMuc> arrDanhMuc ;
	private MenuLayout_Listener listener ;
	/**
	 * Set to true by onItemClicked when the sub view opens and back to false by hideSubView; the
	 * host can read it to know whether the sub view is showing.
	 */
	public boolean isShowCategories = false ;
	/**
	 * Static, so every instance shares it; 0 selects the first list layout and colours, and 1
	 * selects the other. khoiTaoDanhSachItemDanhMuc recomputes it from TienIch.bCaNhan before each
	 * rebuild.
	 */
	public static int nTypeVi  = 0 ;
	private ImageLoader mImgLoader ;
	private DisplayImageOptions options ;
	/**
	 * Position of the highlighted row; -1 highlights none and is restored whenever the wallet type
	 * changes, because the positions then refer to a different list.
	 */
	private int nIndex_Item =  -1 ;
	private HomeFinancerSubViewer subView;
	private ImageView avatar ;
	private TextView tvName , tvTaiKhoan , tvSoTien , tvKhuyenMai ,tvPhienBan  ;
	private RelativeLayout rlTop , rlImage ;
	/**
	 * Badge count drawn only on the sao_ke row, and only while it is above zero.
	 */
	private int nSLSaoKe = 0 ;
	/**
	 * Design size of the header background; the header height is scaled from the screen width by
	 * this ratio.
	 */
	private static final int BACKGROUND_WIDTH = 750 ; 
	private static final int BACKGROUND_HEIGHT = 240 ;
	
	/**
	 * Lets the framework recreate the fragment. listener stays null, and every listener call below
	 * is null-checked for that reason.
	 */
	public MenuLayout(){
		
	}
	/**
	 * Context and listener given here are used as is; onCreateView fills the context from the
	 * hosting activity only when it is still null.
	 */
	public MenuLayout (Context context , MenuLayout_Listener listener){
		this.context = context ;
		this.listener = listener ;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = (ViewGroup) inflater.inflate(R.layout.layout_menu_left, container, false) ;
		if(context == null){
			context = getActivity() ;
		}
		initView(view);
		return view;
	}
	
	/**
	 * Binds every view, wires the click handlers and builds the first list; it must run before the
	 * list methods so the views they touch are not null.
	 */
	private void initView(View _v){
		// A stored value of 0 sets TienIch.bThayDoi to true and any other value sets it to false;
		// getData later overwrites the same flag when certain entries are opened.
		int nTemp = Common.getValueInt("luachondangnhap", getActivity()) ;
		VMLog.e(TAG, "initView : nTemp : " + nTemp) ;
		if(nTemp == 0){
			TienIch.bThayDoi = true ;
		}
		else{
			TienIch.bThayDoi = false ;
		}
		mImgLoader = FileUtils.khoiTaoImageloader(mImgLoader, getActivity());
		// Uses the same placeholder drawable while loading, for an empty URI and on failure, and
		// caches the result in memory and on disk.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_avatar)
			.showImageForEmptyUri(R.drawable.user_avatar)
			.showImageOnFail(R.drawable.user_avatar).cacheInMemory()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).build();
		rlTop = (RelativeLayout) _v.findViewById(R.id.layout_user_top) ; 
		try {
			// Keeps the 750:240 aspect ratio with integer arithmetic, e.g. a 1080 px wide screen
			// gives 1080 * 240 / 750 = 259200 / 750 = 345 px. Any exception leaves the layout's
			// own height in place.
			rlTop.getLayoutParams().height = ScreenInfo.getScreenWidth(context) * BACKGROUND_HEIGHT/BACKGROUND_WIDTH ;
		} catch (Exception e) {

		}
		// The header and the avatar both send the same update-info id to the host.
		rlTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(MenuLayout.this.listener!= null){
					MenuLayout.this.listener.suKienChonItem(R.string.financer_viewer_updateInfo);
				}
			}
		});
		rlImage = (RelativeLayout) _v.findViewById(R.id.layout_user_ll_avatar) ;
		rlImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MenuLayout.this.listener != null){
					listener.suKienChonItem(R.string.financer_viewer_updateInfo);
				}
			}
		});
		avatar = (ImageView) _v.findViewById(R.id.layout_user_img_avatar) ;
		tvName = (TextView) _v.findViewById(R.id.layout_user_tv_name) ;
		tvTaiKhoan = (TextView) _v.findViewById(R.id.layout_user_tv_tai_khoan) ;
		tvSoTien = (TextView) _v.findViewById(R.id.layout_user_tv_so_du) ;
		tvKhuyenMai = (TextView) _v.findViewById(R.id.tv_km_menu_layout) ;
		tvPhienBan = (TextView) _v.findViewById(R.id.tv_phien_ban) ;
		ImageButton btnNext = (ImageButton) _v.findViewById(R.id.layout_user_btn_next) ;
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.suKienAnNutNext();
				}
			}
		});
		listDanhMuc = (ListView) _v.findViewById(R.id.layout_user_list_danh_muc) ;
		// The header switches between wallet types 0 and 1.
		HeaderViewMenuLayout menuHeader = new HeaderViewMenuLayout(getActivity()) ;
		menuHeader.setListener(new HeaderViewMenuLayout.HeaderViewMenuLayout_Listener() {
			
			@Override
			public void suKienChonOption(int nType) {
				// When logged in, only a request for the other type opens the logout dialog;
				// tapping the current type does nothing.
				if(Constants.isLogined){
					if((nType == 0 && !TienIch.bCaNhan) || (nType == 1 && TienIch.bCaNhan)){
						showDialogCaNhanDoanhNghiep(nType);
					}
				}
				else {
					// When logged out, the switch is applied at once: TienIch.bCaNhan flips only
					// if it does not already match nType, then the list is rebuilt and the host is
					// told the new type.
					nIndex_Item = -1 ;
					nTypeVi = nType;
					if(nType ==0 && !TienIch.bCaNhan ){
						TienIch.bCaNhan = true ;
					}
					else if(nType == 1 && TienIch.bCaNhan){
						TienIch.bCaNhan = false ; 
					}
					
					khoiTaoDanhSachItemDanhMuc();
					if(listener != null){
						listener.suKienChonLoaiVi(nTypeVi);
					}
				}
			}
		});
		adapter = new DanhMucAdapter() ;
		listDanhMuc.setAdapter(adapter);
		listDanhMuc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position becomes the highlighted row before routing, so the highlight
				// shows even when the host then handles the tap.
				nIndex_Item = position ;
				adapter.notifyDataSetChanged();
				if(arrDanhMuc != null && arrDanhMuc.size() > nIndex_Item){
					ItemDanhMuc item = arrDanhMuc.get(nIndex_Item) ;
					// These ids are handled entirely by the host. The remaining entries built by
					// khoiTaoDanhSachItemDanhMuc (chuyen_tien, thanh_toan, thanh_toan_danh_sach
					// and thay_doi) fall through to onItemClicked and open the sub view.
					if(item.noiDung == R.string.sao_ke || item.noiDung == R.string.tai_khoan_lien_ket || item.noiDung == R.string.dang_nhap || item.noiDung == R.string.dang_xuat
							|| item.noiDung == R.string.tro_chuyen
							|| item.noiDung == R.string.diem_giao_dich
							|| item.noiDung == R.string.muon_tien
							|| item.noiDung == R.string.rut_tien
							|| item.noiDung == R.string.nap_tien_tu_the_bank
							|| item.noiDung == R.string.financer_viewer_transaction_limit
							|| item.noiDung == R.string.tang_qua
							|| item.noiDung == R.string.financer_viewer_viettel
							|| item.noiDung == R.string.financer_viewer_mobifone
							|| item.noiDung == R.string.duyet_giao_dich
							|| item.noiDung == R.string.diem_giao_dich){
						if(listener != null){
							listener.suKienChonItem(item.noiDung);
						}
					}
					else{
						onItemClicked(view, item.noiDung);
					}
				}
			}
		});
		// Runs after the adapter is attached and the header views are bound, so the rebuild can
		// fill those views and notify the adapter.
		khoiTaoDanhSachItemDanhMuc();
		try {
			// Reads the installed package's versionName for the version label.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			tvPhienBan.setText("Phiên bản: " + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tvPhienBan.setVisibility(View.VISIBLE);
		}
		tvPhienBan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the version label opens an introduction dialog loaded from the given
				// asset path; its web view callback does nothing here.
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(context, new DialogGioiThieu.DialogGioiThieuListener() {

					@Override
					public void clickOnWebViewListener(int position) {
						
					}
				}, "gioithieu/gioi_thieu_vi_cynelin");
				dialogGioiThieu.show();
			}
		});
	}
	
	/**
	 * Derives nTypeVi from TienIch.bCaNhan: true maps to 0 and false maps to 1.
	 */
	public void xuLyChonTabDoanhNghiepCaNhanTrongDangNhap() {
		VMLog.e(TAG, "xuLyChonTabDoanhNghiepCaNhanTrongDangNhap : TienIch.bCaNhan : " + TienIch.bCaNhan);
		if (TienIch.bCaNhan) {
			nTypeVi = 0 ;
		}else {
			nTypeVi = 1 ;
		}
	}
	
	/**
	 * Confirmation shown when a logged-in user picks the other wallet type; Cancel only closes it,
	 * while OK logs out and switches.
	 */
	private void showDialogCaNhanDoanhNghiep(final int nType){
		final Dialog dialogGet = new Dialog(getActivity());
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
		TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content) ;
		tvContent.setText("Việc chuyển đổi giữ Ví cá nhân và Ví doanh nghiệp yêu cầu phải đăng xuất tài khoản hiện tại. Bạn có muốn đăng xuất?");
		int idOk = R.string.ok;
		Button btnCacel = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel) ;
		Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok) ;
		btnOK.setText(idOk);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogGet.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the account and the logged-in flag first matters: the rebuild below
				// then takes the logged-out branch, which does not read DataFinal.accountInfor,
				// and adds the dang_nhap entry.
				DataFinal.accountInfor = null;
				Constants.isLogined = false;

				// Closes any open Facebook session and clears its token, so the next login does
				// not reuse it.
				Session currentSession = Session.getActiveSession();
				if (currentSession != null && !currentSession.isClosed()) {
					currentSession.closeAndClearTokenInformation();
				}
				
				// For a connected Google client, clears its default account and then reconnects
				// the same client.
				if(DataFinal.mGoogleApiClient != null && DataFinal.mGoogleApiClient.isConnected()) {
					Plus.AccountApi.clearDefaultAccount(DataFinal.mGoogleApiClient);
					DataFinal.mGoogleApiClient.disconnect();
					DataFinal.mGoogleApiClient.connect();
				}
				// Resets the three stored notification counters to 0 and clears the badge through
				// GCMIntentService.
				Common.putSetting("KEY_NOTIFICATION_BROAD_CAST", 0, getActivity());
				Common.putSetting("KEY_NOTIFICATION_TIEN_DIEN", 0, getActivity());
				Common.putSetting("KEY_NOTIFICATION_CHAT_VI", 0, getActivity());
				GCMIntentService.clearBaggeBraodCast(getActivity());
				dialogGet.dismiss();
				// Flips the stored type, and the rebuild then derives nTypeVi from that flipped
				// value.
				TienIch.bCaNhan = !TienIch.bCaNhan ;
				nIndex_Item = -1 ;
				nTypeVi = nType;
				khoiTaoDanhSachItemDanhMuc();
				// The host receives the new wallet type first and then the dang_xuat id, so it can
				// finish the logout with the new type already set.
				if(listener != null){
					listener.suKienChonLoaiVi(nTypeVi);
				}
				if(listener != null){
					listener.suKienChonItem(R.string.dang_xuat);
				}
			}
		});
		dialogGet.show();		
	}
	
	/**
	 * Updates only the balance and promotion labels, and does nothing until the views exist and
	 * account data is present. The balance is rounded to a whole number before grouping.
	 */
	public void refreshSoTien(){
		if(DataFinal.accountInfor != null && tvSoTien != null && tvKhuyenMai != null){
			tvSoTien.setText(fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
			tvKhuyenMai.setText("KM  "+ fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
			VMLog.d(TAG, "khuyen mai : " + DataFinal.accountInfor.promotionTotal);
		}
	}
	/**
	 * Stores the count and redraws the rows so the sao_ke badge shows the new value; the count is
	 * kept even if the adapter does not exist yet.
	 */
	public void hienThiNotification(int nSL){
		nSLSaoKe = nSL ;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Rebuilds the whole entry list in place and refreshes the header, so the list object the
	 * adapter reads stays the same.
	 */
	public void khoiTaoDanhSachItemDanhMuc(){
		xuLyChonTabDoanhNghiepCaNhanTrongDangNhap() ;
		if(arrDanhMuc == null){
			arrDanhMuc = new ArrayList<ItemDanhMuc>();
		}
		arrDanhMuc.clear();
		ItemDanhMuc itemChuyenTien = new ItemDanhMuc();
		itemChuyenTien.iconDaiDien = R.drawable.icon_chuyentien;
		itemChuyenTien.noiDung = R.string.chuyen_tien;
		arrDanhMuc.add(itemChuyenTien);
		
		ItemDanhMuc itemThanhToan = new ItemDanhMuc();
		itemThanhToan.iconDaiDien = R.drawable.icon_thanhtoan;
		itemThanhToan.noiDung = R.string.thanh_toan;
		arrDanhMuc.add(itemThanhToan);
		
		ItemDanhMuc itemNapTien = new ItemDanhMuc();
		itemNapTien.iconDaiDien = R.drawable.icon_naptien;
		itemNapTien.noiDung = R.string.nap_tien_tu_the_bank;
		arrDanhMuc.add(itemNapTien);
		
		// Type 0 gets 11 entries: the 3 common ones, rut_tien, muon_tien, the 5 shared ones and
		// the login or logout entry. Type 1 gets 12, adding thanh_toan_danh_sach and
		// duyet_giao_dich in place of muon_tien. Positions used by suKienChonOption depend on this
		// order.
		if(nTypeVi == 0){
			if(listDanhMuc != null){
				// The list background and a 2 px divider colour change with the type; both are
				// skipped before the list view exists.
				listDanhMuc.setBackgroundResource((R.drawable.bg_menu_left));
				GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {0xFF3C97D2, 0xFF3C97D2});
				listDanhMuc.setDivider(grad);
				listDanhMuc.setDividerHeight(2);
			}
			ItemDanhMuc itemRutTien = new ItemDanhMuc();
			itemRutTien.iconDaiDien = R.drawable.icon_ruttien;
			itemRutTien.noiDung = R.string.rut_tien;
			arrDanhMuc.add(itemRutTien);

			ItemDanhMuc itemMuonTien = new ItemDanhMuc();
			itemMuonTien.iconDaiDien = R.drawable.icon_muontien;
			itemMuonTien.noiDung = R.string.muon_tien;
			arrDanhMuc.add(itemMuonTien);
		}else{
			if(listDanhMuc != null){
				listDanhMuc.setBackgroundResource((R.drawable.bg_menu_left_2));
				GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {0xFF43B030, 0xFF43B030});
				listDanhMuc.setDivider(grad);
				listDanhMuc.setDividerHeight(2);
			}
			ItemDanhMuc itemThanhToanDS = new ItemDanhMuc();
			itemThanhToanDS.iconDaiDien = R.drawable.icon_thanhtoan;
			itemThanhToanDS.noiDung = R.string.thanh_toan_danh_sach;
			arrDanhMuc.add(itemThanhToanDS);

			ItemDanhMuc itemRutTien = new ItemDanhMuc();
			itemRutTien.iconDaiDien = R.drawable.icon_ruttien;
			itemRutTien.noiDung = R.string.rut_tien;
			arrDanhMuc.add(itemRutTien);
			
			ItemDanhMuc itemDuyetGiaoDich = new ItemDanhMuc();
			itemDuyetGiaoDich.iconDaiDien = R.drawable.icon_duyet_giao_dich;
			itemDuyetGiaoDich.noiDung = R.string.duyet_giao_dich;
			arrDanhMuc.add(itemDuyetGiaoDich);
		}
		ItemDanhMuc itemTangQua = new ItemDanhMuc();
		itemTangQua.iconDaiDien = R.drawable.icon_tang_qua;
		itemTangQua.noiDung = R.string.tang_qua;
		arrDanhMuc.add(itemTangQua);
		
		ItemDanhMuc itemSaoKe = new ItemDanhMuc();
		itemSaoKe.iconDaiDien = R.drawable.icon_saoke;
		itemSaoKe.noiDung = R.string.sao_ke;
		arrDanhMuc.add(itemSaoKe);
		
		ItemDanhMuc itemLienKet = new ItemDanhMuc();
		itemLienKet.iconDaiDien = R.drawable.icon_tk_lienket;
		itemLienKet.noiDung = R.string.tai_khoan_lien_ket;
		arrDanhMuc.add(itemLienKet);
		
		ItemDanhMuc itemThayDoi = new ItemDanhMuc();
		itemThayDoi.iconDaiDien = R.drawable.icon_baomat;
		itemThayDoi.noiDung = R.string.thay_doi;
		arrDanhMuc.add(itemThayDoi);
		
		ItemDanhMuc itemDiemGiaoDich = new ItemDanhMuc();
		itemDiemGiaoDich.iconDaiDien = R.drawable.icon_diemgiaodich;
		itemDiemGiaoDich.noiDung = R.string.diem_giao_dich;
		arrDanhMuc.add(itemDiemGiaoDich);
		
		// The last entry is logout when logged in and login otherwise.
		ItemDanhMuc itemDiemDangNhap = new ItemDanhMuc() ;
		if(Constants.isLogined){
			// This branch reads DataFinal.accountInfor, so that field must be set whenever
			// Constants.isLogined is true.
			itemDiemDangNhap.iconDaiDien = R.drawable.icon_dangxuat;
			itemDiemDangNhap.noiDung = R.string.dang_xuat;
			if(avatar != null){
				rlImage.setVisibility(View.VISIBLE);
				String urlImage = "" ;
				// Ids starting with fb_ or gg_ use the avatar field directly as the image URL; any
				// other id builds a media-service URL with the avatar field as its id parameter.
				if(DataFinal.accountInfor.id.startsWith("fb_") || DataFinal.accountInfor.id.startsWith("gg_")){
					urlImage = DataFinal.accountInfor.avatar ;
				}
				else{
					urlImage = String.format("https://media.example/services/media/getImage?id=%s",
							DataFinal.accountInfor.avatar);
				}
				mImgLoader.displayImage(urlImage, avatar, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
			}
			if(tvName != null){
				tvName.setVisibility(View.VISIBLE);
				if(DataFinal.accountInfor.id.startsWith("fb_") | DataFinal.accountInfor.id.startsWith("gg_")){
					tvName.setText(DataFinal.accountInfor.nameAlias);
				}
				else{
					tvName.setText(DataFinal.accountInfor.nameAlias);
				}
			}
			if(tvTaiKhoan != null){
				tvTaiKhoan.setVisibility(View.VISIBLE);
				tvTaiKhoan.setText(DataFinal.accountInfor.id);
			}
			if(tvSoTien != null){
				tvSoTien.setVisibility(View.VISIBLE);
				tvSoTien.setText(fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
			}
		}else{
			// Logged out, the avatar, name, account and balance views are hidden rather than
			// cleared.
			itemDiemDangNhap.iconDaiDien = R.drawable.icon_dang_nhap;
			itemDiemDangNhap.noiDung = R.string.dang_nhap;
			if(rlImage != null){
				rlImage.setVisibility(View.GONE);
			}
			if(tvName != null){
				tvName.setVisibility(View.GONE);
			}
			if(tvTaiKhoan != null){
				tvTaiKhoan.setVisibility(View.GONE);
			}
			if(tvSoTien != null){
				tvSoTien.setVisibility(View.GONE);
			}
		}
		arrDanhMuc.add(itemDiemDangNhap) ;
		// The adapter is null during the first call from initView only if the call comes earlier;
		// here it redraws after every rebuild.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Opens a menu entry by type on behalf of the caller. 0 maps to position 1, 1 maps to 3 (or 4
	 * for wallet type 1), and any other value maps to 4 (or 5). With the lists built above these
	 * are thanh_toan, rut_tien, and muon_tien or duyet_giao_dich.
	 */
	public void suKienChonOption(int nType){
		hideSubView();
		int nViTri = 0 ;
		if(nType == 0){
			nViTri = 1 ;
		}else if(nType == 1){
			nViTri = 3 ;
			if(nTypeVi == 1){
				nViTri = 4 ;
			}
		}
		else{
			nViTri = 4 ;
			if(nTypeVi == 1){
				nViTri = 5 ;
			}
		}
		nIndex_Item = nViTri ;
		// getChildAt works on visible children, so it may return null; getView then inflates a
		// fresh row, which is coloured and used for the click.
		View view = adapter.getView(nViTri, listDanhMuc.getChildAt(nViTri), listDanhMuc);
		view.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
		
		adapter.notifyDataSetChanged();
		// Goes through the same item-click handler as a user tap, so the routing to the host or to
		// the sub view is identical.
		listDanhMuc.performItemClick(view, nViTri, adapter.getItemId(nViTri));
	}
	
	/**
	 * Adapter over arrDanhMuc; item ids are simply positions, and a null list shows as empty.
	 */
	public class DanhMucAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return arrDanhMuc != null ? arrDanhMuc.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			return arrDanhMuc != null ? arrDanhMuc.get(position) : null ;
		}

		@Override
		public long getItemId(int position) {
			return position ;
		}

		@Override
		public View getView(int _position, View _convertView, ViewGroup _parent) {
			// Inflates a row and caches its child views in a holder only when no recycled view is
			// supplied.
			if(_convertView == null){
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
				_convertView = inflater.inflate(R.layout.item_menu_left, null);
				ItemDanhMucViewHolder holder = new ItemDanhMucViewHolder();
				holder.iconDaiDien = (ImageView) _convertView.findViewById(R.id.item_menu_left_icon) ;
				holder.tvTieuDe = (TextView) _convertView.findViewById(R.id.item_menu_left_tv_tieu_de) ;
				holder.tvThongBao = (TextView) _convertView.findViewById(R.id.item_menu_left_tv_count_thong_bao) ;
				_convertView.setTag(holder);
			}
			ItemDanhMucViewHolder holder = (ItemDanhMucViewHolder) _convertView.getTag();
			ItemDanhMuc item = arrDanhMuc.get(_position) ;
			holder.iconDaiDien.setBackgroundResource(item.iconDaiDien);
			holder.tvTieuDe.setText(item.noiDung);
			holder.tvThongBao.setText(String.valueOf(item.countThongBao));
			// The badge is shown only on the sao_ke row when nSLSaoKe is positive, replacing the
			// text set from countThongBao; every other row hides it.
			if(item.noiDung == R.string.sao_ke && nSLSaoKe > 0){
				holder.tvThongBao.setVisibility(View.VISIBLE);
				holder.tvThongBao.setText(String.valueOf(nSLSaoKe));
			}else{
				holder.tvThongBao.setVisibility(View.GONE);
			}
			// Every row's background is set each time, so a recycled view never keeps a highlight
			// from another position.
			if(nIndex_Item == _position){
				if(nTypeVi == 0)
					_convertView.setBackgroundColor(0xFF0083EC);
				else
					_convertView.setBackgroundColor(0xFF42B52B);
			}
			else{
				_convertView.setBackgroundColor(0x00000000);
			}
			return _convertView;
		}
	}
	
	/**
	 * Caches the three child views of a row so getView does not look them up again.
	 */
	public class ItemDanhMucViewHolder{
		public ImageView iconDaiDien ;
		public TextView tvTieuDe ;
		public TextView tvThongBao ;
	}
	
	/**
	 * One menu entry: iconDaiDien is a drawable resource id, and noiDung is a string resource id
	 * used both as the label and as the key for click routing and getData.
	 */
	public class ItemDanhMuc{
		public int iconDaiDien ;
		public int noiDung ;
		public int countThongBao  = 0 ;
	}
	
	/**
	 * Host callbacks: the next button, a wallet type change (0 or 1), and a chosen entry given by
	 * its string resource id.
	 */
	public interface MenuLayout_Listener{
		public void suKienAnNutNext() ;
		public void suKienChonLoaiVi(int nType);
		public void suKienChonItem(int idItem); 
	}
	
	/**
	 * Shows the sub view for an entry, creating it once and reusing it afterwards; its own item
	 * clicks are forwarded to the host as string ids.
	 */
	private void onItemClicked(View v, int idTitle) {

		VMLog.e(TAG, "onItemClicked : rlTop.getHeight() : " + v.getHeight());
		if (subView == null) {
			subView = new HomeFinancerSubViewer(getActivity(), new HomeFinancerSubViewer.HomeFinancerSubViewerListener() {

				@Override
				public void onItemClicked(int postion, int titleid) {
					if(listener!= null){
						listener.suKienChonItem(titleid);
					}
				}
			});
		}
		// Sub view colours follow the wallet type, with type 1 replacing both the background and
		// divider colours.
		int nMauNen = 0xFF0083EC ;
		int nMauDivider  = 0xFF008EFF ;
		if(nTypeVi == 1){
			nMauNen = 0xFF42B52B ;
			nMauDivider = 0xFF66E64D ;
		}
		subView.setBackgroundColorListView(nMauNen, nMauDivider);
		subView.setData(getData(idTitle));
		// The thanh_toan list is anchored to the header layout, while any other entry is anchored
		// to the tapped row.
		if(idTitle == R.string.thanh_toan){
			subView.show2(rlTop);
		}
		else{
			subView.show(v);
		}
		isShowCategories = true;
	}
	
	/**
	 * Clears the flag even when no sub view has been created yet.
	 */
	public void hideSubView(){
		isShowCategories = false;
		if (subView != null){
			subView.dismiss();
		}
	}
	
	/**
	 * Maps an entry id to the string ids of its sub-options, and returns an empty list for any id
	 * not matched or matched by an empty branch.
	 */
	private ArrayList<Integer> getData(int titleId) {
		ArrayList<Integer> arr = new ArrayList<Integer>();

		if (titleId == R.string.financer_viewer_bussiness_account_and_bank_card) {
			arr.add(R.string.financer_viewer_bussiness_link_accounts);
			arr.add(R.string.financer_viewer_bussiness_link_viid);
			arr.add(R.string.financer_viewer_ordinary_account);
		} else if (titleId == R.string.financer_viewer_bussiness_payment_other) {
			arr.add(R.string.financer_viewer_bussiness_payment_orders);
			arr.add(R.string.financer_viewer_bussiness_payment_custory);
			arr.add(R.string.financer_viewer_bussiness_payment_list);
			arr.add(R.string.financer_viewer_bussiness_payment_fee);
		} else if (titleId == R.string.financer_viewer_bussiness_transfermoney) {
			arr.add(R.string.financer_viewer_bussiness_wallet_to_wallet);
			arr.add(R.string.financer_viewer_bussiness_wallet_to_bankacount);
			arr.add(R.string.financer_viewer_bussiness_wallet_to_id);
			arr.add(R.string.financer_viewer_bussiness_wallet_to_bankcard);
			arr.add(R.string.financer_viewer_bussiness_viid_towallet);
			arr.add(R.string.financer_viewer_bussiness_fee_transfer);
		}
		else if (titleId == R.string.chuyen_tien) {
			// Opening chuyen_tien sets TienIch.bThayDoi to false, while opening thay_doi sets it
			// to true.
			TienIch.bThayDoi = false ;
			arr.add(R.string.financer_viewer_wallet_to_wallet);
			arr.add(R.string.financer_viewer_wallet_to_bank);
			arr.add(R.string.financer_viewer_wallet_to_BankCard);
			arr.add(R.string.financer_viewer_chuyen_tien_tan_nha);
			arr.add(R.string.financer_viewer_atm);
			arr.add(R.string.financer_viewer_cmnd);
			arr.add(R.string.financer_viewer_chuyen_tien_vi_khac);
			arr.add(R.string.financer_viewer_chuyen_tien_tiet_kiem);
			arr.add(R.string.financer_viewer_tu_thien);
			arr.add(R.string.financer_viewer_wallet_to_viid);
			arr.add(R.string.financer_viewer_viid_to_wallet);
		} else if (titleId == R.string.thanh_toan
				|| titleId == R.string.financer_viewer_bussiness_payment_service) {
			arr.add(R.string.financer_viewer_viettel);
			arr.add(R.string.financer_viewer_nap_game);
			arr.add(R.string.financer_viewer_mua_the_game);
			arr.add(R.string.financer_viewer_Movie_ticketst);
			arr.add(R.string.financer_viewer_Airfare);
			arr.add(R.string.financer_viewer_Train_tickets);
			arr.add(R.string.financer_viewer_electricity);
			arr.add(R.string.financer_viewer_water);
			arr.add(R.string.financer_viewer_Internet);
			arr.add(R.string.financer_viewer_Television);
			arr.add(R.string.financer_viewer_insurance);
			arr.add(R.string.financer_viewer_chung_khoan);
			arr.add(R.string.financer_viewer_tra_tien_vay);
			arr.add(R.string.financer_viewer_tuition_fee);
			arr.add(R.string.financer_viewer_don_hang);
			arr.add(R.string.financer_viewer_car_tickets);
		} 
		else if (titleId == R.string.financer_viewer_payment_other) {
			arr.add(R.string.financer_viewer_Payment_ordinary);
			arr.add(R.string.financer_viewer_Payment_orders);
			arr.add(R.string.financer_viewer_Payment_custody);
			arr.add(R.string.financer_viewer_Fee_payment);
		}
		else if (titleId == R.string.financer_viewer_inquiry
				|| titleId == R.string.rut_tien
				|| titleId == R.string.financer_viewer_deposit
				|| titleId == R.string.financer_viewer_transaction_limit) {

		} else if (titleId == R.string.thay_doi) {
			TienIch.bThayDoi = true ;
			// The two extra options are added only for a logged-in user while TienIch.bCaNhan is
			// true; the last two are always added.
			if(Constants.isLogined && TienIch.bCaNhan){
				arr.add(R.string.financer_viewer_changepasswordwallet);
				arr.add(R.string.financer_viewer_Token);
			}
			arr.add(R.string.financer_viewer_updateInfo);
			arr.add(R.string.financer_viewer_transaction_limit);
		} else if (titleId == R.string.financer_viewer_updateInfo) {

		} else if (titleId == R.string.financer_viewer_account_and_link_card) {
			arr.add(R.string.financer_viewer_account_links);
			arr.add(R.string.financer_viewer_bankcard_links);
			arr.add(R.string.financer_viewer_viid);
			arr.add(R.string.financer_viewer_ordinary_account);
		}

		return arr;
	}
	
	/**
	 * Groups digits with '.' every three places from the right, e.g. "1234567" gives "1.234.567".
	 * A null input gives an empty string.
	 */
	public String fomatAmount(String amount) {
		if(amount == null){
			   return "";
		}
			try {
				String sResult = "";
				VMLog.e("SaoKeDemo", "amount:" + amount);
				// Drops ".0" so that a whole-number text such as "1500.0" is grouped as "1500".
				String sAmount = amount.replace(".0", "");
				// Scientific notation is expanded first, e.g. "1.5E7" parses to 15000000.0 and the
				// "#" pattern prints "15000000". If parsing fails, the text from the previous step
				// is used.
				if(amount.contains("E")){
					try {

						double amountTemp = Double.parseDouble(amount);
						DecimalFormat df = new DecimalFormat("#");
						df.setMaximumFractionDigits(8);
						sAmount = "" + df.format(amountTemp);
						VMLog.e("SaoKeDemo", "sAmount:" + sAmount);
						sAmount = sAmount.replace(".0", "");
				
					} catch (Exception e) {
					}
				
				}

				// insert a '.' separator every three digits, counting from the right
				int nDem = 1;
				for (int i = sAmount.length() - 1; i >= 0; i--) {
					sResult = Character.toString(sAmount.charAt(i)) + sResult;

					// nDem counts digits placed so far; at 3, 6 and so on a separator goes in
					// front, except before the leftmost digit (i == 0), so "123456" becomes
					// "123.456" and not ".123.456".
					if (nDem % 3 == 0 && nDem > 0 && i != 0) {
						sResult = "." + sResult;

					}
					VMLog.e("SaoKeDemo", i + " tien:" + sResult.toString());
					nDem++;
				}

				VMLog.e("SaoKeDemo", "fomat amount:" + sResult.toString());
				return sResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure, returns the input with every non-digit removed, as a BigDecimal
				// string without grouping.
				return new BigDecimal(amount.toString().replaceAll("\\D", ""))
						.toString();
			}

		}
	
}
