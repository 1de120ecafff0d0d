/*
 * Runs a settings screen that lets the user switch between Vietnamese and English, flip three
 * location-sharing toggles, and open the about, parameter and sharing screens. A language tap
 * saves the choice in private preferences, applies the locale and then relabels every text view
 * through hienThiNgonNgu. The toggles hold no state of their own: each tap goes to an action
 * method that checks the network and ServiceDynamicLocation, may show a login dialog, and leaves
 * the final state to checkStatusDinhVi, which copies the service state back into the toggles. Two
 * static builders also produce the list of feature tiles, each with a title, icons, a background
 * and a feature code.
 */
package com.caltanor.activity.setting;

import activity.base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ca.lanteria.mobile.example.ItemClassVertical;

import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.IResultDynamicLocation;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.map.view.ViewCustomerToggleDinhVi;
import com.caltanor.activity.map.view.ViewCustomerToggleDinhVi1;
import com.caltanor.activity.share.GiaoDienShare;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.VMLog;

import java.util.ArrayList;
import java.util.Locale;

import widget.AlertDialog;
import widget.TextViewAutoshrink;

public class SettingsActivity extends BaseActivity {
	private static final String TAG = "SettingActivity";
	/**
	 * Feature codes passed as the last argument of each ItemClassVertical built in
	 * khoiTaoIconChucNangChinh and getItem.
	 */
	public static final int CHUC_NANG_KHUYEN_MAI	= 33;
	public static final int CHUC_NANG_MA_VACH		= 41;
	public static final int CHUC_NANG_VI_DIEN_TU    = 43;
	public static final int CHUC_NANG_DINH_VI		= 36;
	public static final int CHUC_NANG_TOKEN			= 47;
	public static final int CHUC_NANG_TIM_VIEC		= 5;
	public static final int CHUC_NANG_TONG_HOP		= 4;
	public static final int CHUC_NANG_VIEC_LAM		= 39;
	public static final int CHUC_NANG_CHUNG_KHOAN	= 37;
	public static final int CHUC_NANG_LICH_BAY		= 38;
	public static final int CHUC_NANG_SU_KIEN		= 32;
	public static final int CHUC_NANG_LICH_PHIM		= 19;
	public static final int CHUC_NANG_RAO_VAT		= 55;
	public static final int CHUC_NANG_BAT_DONG_SAN	= 40;
	public static final int CHUC_NANG_THUONG_MAI	= 45;
	public static final int CHUC_NANG_DIA_DIEM		= 44;
	public static final int CHUC_NANG_HUONG_DAN		= 48;
	public static final int CHUC_NANG_NHA_TRO       = 49;
	
	/**
	 * Label texts for the test-data row; setTitleRealTime chooses between the two based on
	 * bTestThongTinTongHop.
	 */
	String StringTest="Lấy thông tin tổng hợp từ server test";
	String StringChinh="Lấy thông tin tổng hợp từ server chính";

	

	private static final int SETTING_LANGUAGE = 0;
	/**
	 * Holds VIE (0) or ENG (1); this value, not Data.nLangId, is what gets written to the
	 * "language" preference.
	 */
	private int mCurrentSelectedLang;
	public static final int VIE = 0;
	public static final int ENG = 1;
	public static final String INTENT_SHARE = "to_share";
	/**
	 * Static, so its value is shared by every instance; the shown code only resets it to false in
	 * onDestroy.
	 */
	public static boolean bTrangThaiBat=false;
	
	private View ViewQuanLyChucNang;

	private View mConfigParam;
	private View mAbout;
	private View mVersion;
	private ImageView ivCheckTiengAnh;
	private ImageView ivCheckTiengViet;
	private LinearLayout panelTV;
	private LinearLayout panelTE;
	private TextView tvTiengAnh;
	private TextView tvTiengViet;
	private TextView tvAbout;
	private TextViewAutoshrink tvTitle;
	private LinearLayout panelPhatDinhVi;
	private LinearLayout panelChoPhepXemViTri;
	private LinearLayout panelXemViTriNguoiKhac;
	
	private RelativeLayout panelTaiChinhTinNhan;
	private RelativeLayout panelDangKy;
	private RelativeLayout panelDangNhap;
	private LinearLayout panelThongTinTaiKhoan;
	private LinearLayout panelQuanLyDichVu;
	
	
	private ViewCustomerToggleDinhVi1 ViewPhatDinhVi;
	private ViewCustomerToggleDinhVi1 ViewChoPhepXemDinhVi;
	private ViewCustomerToggleDinhVi1 ViewXemViTriNguoiKhac;
	private TextView tvTieuDeMucCaiDat;
	private TextView tvTieuDeQuanLyChucNang;
	
	private TextView tvTinNhanTaiChinh;
	private TextView tvDangKy;
	private TextView tvDangNhap;
	private LinearLayout panelChinh;
	public static ArrayList<ItemClassVertical> items= new ArrayList<ItemClassVertical>();
	private boolean bStatusLogin= false;
	private int nDoDaiViewDropDrag=1;
	private int MinHeight=145;
	private View mThongTinTongHop;
	/**
	 * Static, so the test or main choice lasts across new instances of this screen for as long as
	 * the process lives.
	 */
	public static boolean bTestThongTinTongHop=false;
	private TextView tvTitleRealTime;
	
	
	/**
	 * Handles both language rows. Vietnamese sets Data.nLangId to 1 and English sets it to 2,
	 * while the saved preference uses 0 and 1. Example: tapping English gives nLangId 2,
	 * preference 1 and locale "en", and the English check mark then shows. An id that matches
	 * neither row keeps the previous mCurrentSelectedLang, which starts at 0.
	 */
	View.OnClickListener mOnClickChangeLanguage = new View.OnClickListener() {
        public void onClick(View v) {
        	
    		int id = v.getId();
    		if(id == R.id.setting_panel_tv) {
    			mCurrentSelectedLang = VIE;
    			Data.nLangId = 1;
    			// Clearing these static caches makes the category data load again in the new
    			// language instead of reusing old text.
    			ViewDanhMucTraiThongTinTongHop.dataCategory = null;
    			ViewDanhMucTraiThongTinTongHop.temp = null;
            } else if(id == R.id.setting_panel_anh) {
            	mCurrentSelectedLang = ENG;
            	//ENG
            	Data.nLangId = 2;
            	ViewDanhMucTraiThongTinTongHop.dataCategory = null;
            	ViewDanhMucTraiThongTinTongHop.temp = null;
            } 
    		SharedPreferences mPrefs= getSharedPreferences("fenrerex share preference", MODE_PRIVATE);
    		// commit() writes the preference synchronously, so hienThiNgonNgu, which reads it back
    		// two lines later, sees the new value.
    		mPrefs.edit().putInt("language", mCurrentSelectedLang).commit();
    		// The locale must be applied before hienThiNgonNgu, because its getString calls have
    		// to resolve in the new language.
    		setLocale(mCurrentSelectedLang);
    		hienThiNgonNgu();
            } 
    };
    /**
     * Eight background drawables indexed 0 to 7; the tile builders use only those indexes, so an
     * index of 8 or more would throw.
     */
    public static int[] danhSachMaMau = {
        R.drawable.ma_mau1,
        R.drawable.ma_mau2,
        R.drawable.ma_mau3,
        R.drawable.ma_mau4,
        R.drawable.ma_mau5,
        R.drawable.ma_mau6,
        R.drawable.ma_mau7,
        R.drawable.ma_mau8,
    };
	/**
	 * Shared by the about, version and test-data rows. Any exception thrown while handling the
	 * click is caught and dropped, so a failed start leaves the screen unchanged.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	try {
        		Intent intent = new Intent();
        		int id = v.getId();
        		if(id == R.id.settings_test_real_time){
        			// Flips the static flag and relabels the row at once. No activity is started
        			// on this path.
        			bTestThongTinTongHop=(!bTestThongTinTongHop);
        			setTitleRealTime();
        			
        		} else {
        			if(id == R.id.settings_about){
        				intent.setClass(SettingsActivity.this, AboutActivity.class);
        			} else if(id == R.id.settings_version) {
        				
        			}
        			if(intent != null) {
        				startActivity(intent);
        			}
        		}
        	} catch(Exception ex) {
        	}
        }
	};
	int mCurrentVersionCode;
	/**
	 * Stores the installed package's versionCode. If the package lookup fails, mCurrentVersionCode
	 * keeps its default of 0.
	 */
	void checkVersion() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			mCurrentVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds every view and wires its listeners. findViewById returns null unless the
	 * settings_activity layout is already in place, so these lookups must follow super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpRowListener();
		checkVersion();
		
		// Assigned before setTitleRealTime runs, because that method does nothing while the field
		// is null.
		tvTitleRealTime=(TextView)findViewById(R.id.setting_tv_title_test_real_time);
		setTitleRealTime();
		ivCheckTiengAnh=(ImageView)findViewById(R.id.setting_iv_check_tieng_anh);
		ivCheckTiengViet=(ImageView)findViewById(R.id.setting_iv_check_tieng_viet);
		tvTiengAnh=(TextView)findViewById(R.id.setting_tv_tieng_anh);
		tvTiengViet=(TextView)findViewById(R.id.setting_tv_tieng_viet);
		tvAbout=(TextView)findViewById(R.id.setting_tv_about);
		
		tvAbout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this,AboutActivity.class));
			}
		});
		
		// Each location toggle is created in code, routes its click to its own action method, and
		// is added full width into its placeholder panel.
		panelPhatDinhVi=(LinearLayout)findViewById(R.id.setting_panel_cau_hinh_phat_dinh_vi);
		ViewPhatDinhVi=new ViewCustomerToggleDinhVi1(this);
		ViewPhatDinhVi.setListener(new ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener() {
			@Override
			public void ViewCustomerToggleDinhViListener_Onclick() {
				actionPhatViTri();
			}
		});
		
		panelPhatDinhVi.addView(ViewPhatDinhVi,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		panelChoPhepXemViTri=(LinearLayout)findViewById(R.id.setting_panel_cau_hinh_xem_vi_tri);
		ViewChoPhepXemDinhVi=new ViewCustomerToggleDinhVi1(this);
		ViewChoPhepXemDinhVi.setListener(new ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener() {
			@Override
			public void ViewCustomerToggleDinhViListener_Onclick() {
				actionThayDoiXemViTri();
			}
		});
		
		panelChoPhepXemViTri.addView(ViewChoPhepXemDinhVi,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		panelXemViTriNguoiKhac=(LinearLayout)findViewById(R.id.setting_panel_cau_hinh_xem_nguoi_khac);
		ViewXemViTriNguoiKhac =new ViewCustomerToggleDinhVi1(this);
		ViewXemViTriNguoiKhac.setListener(new ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener() {
			@Override
			public void ViewCustomerToggleDinhViListener_Onclick() {
				actionThayDoiXemNguoiKhac();
			}
		});
		
		panelXemViTriNguoiKhac.addView(ViewXemViTriNguoiKhac,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The panel is hidden, but its toggle is still created and kept in sync by
		// checkStatusDinhVi, so the saved state it reflects stays current.
		panelXemViTriNguoiKhac.setVisibility(View.GONE);
		
				
		tvTieuDeMucCaiDat=(TextView)findViewById(R.id.settings_tv_cai_dat);
		tvTieuDeQuanLyChucNang=(TextView)findViewById(R.id.settings_tv_quan_ly_chuc_nang);
		panelTaiChinhTinNhan=(RelativeLayout)findViewById(R.id.settings_view_tai_chinh_tin_nhan);
		// Hidden from view, but its listener is still attached and only shows a "coming soon"
		// toast.
		panelTaiChinhTinNhan.setVisibility(View.GONE);
		panelTaiChinhTinNhan.setOnClickListener(suKienClickTaiChinhTinNhan);
		tvTinNhanTaiChinh=(TextView)findViewById(R.id.setting_tv_tai_chinh_tin_nhan);
		
		panelThongTinTaiKhoan=(LinearLayout)findViewById(R.id.settings_view_thong_tin_tai_khoan);
		panelQuanLyDichVu=(LinearLayout)findViewById(R.id.settings_view_quan_ly_dich_vu);
		panelDangKy=(RelativeLayout)findViewById(R.id.settings_view_dang_ky);
		panelDangKy.setOnClickListener(suKienClickDangKy);
		tvDangKy=(TextView)findViewById(R.id.setting_tv_dang_ky);
		panelDangNhap=(RelativeLayout)findViewById(R.id.settings_view_dang_nhap);
		panelDangNhap.setOnClickListener(suKienClickDangNhap);
		tvDangNhap=(TextView)findViewById(R.id.setting_tv_dang_nhap);
		
		panelChinh=(LinearLayout)findViewById(R.id.settings_view_chinh);
		
		panelTV=(LinearLayout)findViewById(R.id.setting_panel_tv);
		panelTE=(LinearLayout)findViewById(R.id.setting_panel_anh);
		// Both language rows share one listener, which tells them apart by view id.
		panelTE.setOnClickListener(mOnClickChangeLanguage);
		panelTV.setOnClickListener(mOnClickChangeLanguage);
		tvTitle=(TextViewAutoshrink)findViewById(R.id.tvTitle);
		
		
		
	}

	/**
	 * Acts on the third toggle's current checked state. When the toggle is checked and checkSeed
	 * passes, it either asks for login or saves true right away; when checkSeed fails, nothing is
	 * saved. When the toggle is unchecked, false is saved with no checks. checkStatusDinhVi also
	 * calls this when the saved state is true but there is no token.
	 */
	protected void actionThayDoiXemNguoiKhac() {
		if(ViewXemViTriNguoiKhac!=null){
			if(ViewXemViTriNguoiKhac.isChecked()){
				if(ServiceDynamicLocation.checkSeed(this)==true){
					if(ServiceDynamicLocation.checkMustLogin(this)==true){
						// Each dialog outcome sets the toggle and the saved state to match, except
						// a device-not-registered outcome, which only asks the user to register.
						DialogLoginDinhVi dialog=new DialogLoginDinhVi(SettingsActivity.this);
						dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {
							@Override
							public void DialogLoginDinhViListener_loginOK() {
								ViewXemViTriNguoiKhac.setChecked(true);
								ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(SettingsActivity.this, true);
							}
							@Override
							public void DialogLoginDinhViListener_loginFalse() {
								ViewXemViTriNguoiKhac.setChecked(false);
								ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(SettingsActivity.this, false);
							}

							@Override
							public void DialogLoginDinhViListener_thietBiChuaTonTai() {
								yeuCauDangKiThietBiDeTheoDoi();				
							}
							@Override
							public void DialogLoginDinhViListener_dissmiss() {
								ViewXemViTriNguoiKhac.setChecked(false);
								ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(SettingsActivity.this, false);
							}
						});
						dialog.show();
					}else{
						ViewXemViTriNguoiKhac.setChecked(true);
						ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(SettingsActivity.this, true);
					}
				}
			}else{
				ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(SettingsActivity.this, false);
				ViewXemViTriNguoiKhac.setChecked(false);
			}
		}
	}

	/**
	 * Flips the broadcast toggle first, then decides from the service state. If broadcasting is
	 * already on, it stops it and copies the real state back. With no network it shows a toast and
	 * leaves the flipped state on screen. Otherwise it asks for login if checkMustLogin requires
	 * it, or starts or stops broadcasting directly.
	 */
	protected void actionPhatViTri() {
		boolean status=ViewPhatDinhVi.isChecked();
		ViewPhatDinhVi.setChecked(!status);
		// When the service is already broadcasting, a tap always means stop, whatever the toggle
		// showed.
		if(ServiceDynamicLocation.bStatusEnableFollow){
			ServiceDynamicLocation.DestroyGetLocationAndPushToServerKhongcanHoi(SettingsActivity.this);
			checkStatusDinhVi();
		}else{
			// kiemTraKetNoiMang must return exactly 1 to count as connected; any other value is
			// treated as no connection.
			if(Data.kiemTraKetNoiMang(this)!=1){
				Toast.makeText(this, getString(R.string.unavailable_internet_connection), Toast.LENGTH_SHORT).show();
			}else{
				if(ServiceDynamicLocation.checkSeed(this)==true){
					if(ServiceDynamicLocation.checkMustLogin(this)==true){
						DialogLoginDinhVi dialog=new DialogLoginDinhVi(SettingsActivity.this);
						dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {
							// After a good login the toggle is set checked and the method runs
							// again. On that second run status is true, so it reaches the Start
							// branch once checkMustLogin returns false; if login is still
							// required, another dialog appears.
							@Override
							public void DialogLoginDinhViListener_loginOK() {
								ViewPhatDinhVi.setChecked(true);
								actionPhatViTri();
							}

							@Override
							public void DialogLoginDinhViListener_loginFalse() {
								loginLoi();
								ViewPhatDinhVi.setChecked(false);
							}
							@Override
							public void DialogLoginDinhViListener_thietBiChuaTonTai() {
								ViewPhatDinhVi.setChecked(false);
								yeuCauDangKiThietBiDeTheoDoi();
							}
							@Override
							public void DialogLoginDinhViListener_dissmiss() {
								ViewPhatDinhVi.setChecked(false);
							}
						});
						dialog.show();
					}else{
						// status is the state read before the flip. Example: a toggle that read
						// true starts broadcasting, then checkStatusDinhVi sets the toggle from
						// bStatusEnableFollow.
						if(status==true){
							ServiceDynamicLocation.StartGetLocationAndPushToSeverKhongCanHoi(SettingsActivity.this);
							checkStatusDinhVi();
						}else{
							ServiceDynamicLocation.DestroyGetLocationAndPushToServerKhongcanHoi(SettingsActivity.this);
							checkStatusDinhVi();
						}
					}
				}
			}
		}
	}

	/**
	 * Flips the toggle before any check. With no network the flipped state stays on screen and
	 * only a toast is shown. Otherwise it asks for login, or registers a result listener and sends
	 * the pre-flip state to the service.
	 */
	protected void actionThayDoiXemViTri() {
		boolean status=ViewChoPhepXemDinhVi.isChecked();
		ViewChoPhepXemDinhVi.setChecked(!status);
		if(Data.kiemTraKetNoiMang(this)!=1){
			Toast.makeText(this, getString(R.string.unavailable_internet_connection), Toast.LENGTH_SHORT).show();
		}else{
			if(ServiceDynamicLocation.checkSeed(this)==true){
				if(ServiceDynamicLocation.checkMustLogin(this)==true){
					DialogLoginDinhVi dialog=new DialogLoginDinhVi(SettingsActivity.this);
					dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {
						// The success, failure and dismiss outcomes each flip the toggle back to
						// its pre-tap state. On success the method then runs again, so the net
						// effect is one flip. Example: the toggle was off, the first run shows on,
						// loginOK shows off, and the second run reads off and shows on again.
						@Override
						public void DialogLoginDinhViListener_loginOK() {
							boolean status=ViewChoPhepXemDinhVi.isChecked();
							ViewChoPhepXemDinhVi.setChecked(!status);
							actionThayDoiXemViTri();
						}

						@Override
						public void DialogLoginDinhViListener_loginFalse() {
							boolean status=ViewChoPhepXemDinhVi.isChecked();
							ViewChoPhepXemDinhVi.setChecked(!status);
							loginLoi();
						}
						@Override
						public void DialogLoginDinhViListener_thietBiChuaTonTai() {
							yeuCauDangKiThietBiDeTheoDoi();
						}
						@Override
						public void DialogLoginDinhViListener_dissmiss() {
							boolean status=ViewChoPhepXemDinhVi.isChecked();
							ViewChoPhepXemDinhVi.setChecked(!status);
						}
					});
					dialog.show();
				}else{
					// ServiceDynamicLocation.listener is static, so this replaces whatever
					// listener was set before; results reach this screen only through it.
					ServiceDynamicLocation.listener=new IResultDynamicLocation() {
						@Override
						public void IResultDynamicLocation_DangKiDinhVi() {
							ViewChoPhepXemDinhVi.setChecked(false);
							yeuCauDangKiThietBiDeTheoDoi();
						}
						// On a reported success, the toggle is set to match
						// getTrangThaiChoPhepXemViTri.
						@Override
						public void IResultDynamicLocation_thayDoiTrangThaiXemViTriOK() {
							if(ServiceDynamicLocation.getTrangThaiChoPhepXemViTri()){
								ViewChoPhepXemDinhVi.setChecked(true);
							}else{
								ViewChoPhepXemDinhVi.setChecked(false);
							}
						}
						// On a reported failure, the toggle is set to the opposite of what
						// getTrangThaiChoPhepXemViTri returns.
						@Override
						public void IResultDynamicLocation_thayDoiTrangThaiXemViTriFalse() {
							if(ServiceDynamicLocation.getTrangThaiChoPhepXemViTri()){
								ViewChoPhepXemDinhVi.setChecked(false);
							}else{
								ViewChoPhepXemDinhVi.setChecked(true);
							}
						}

						@Override
						public void IResultDynamicLocation_ToaDoMoi(double lat,
								double lng, String address) {
							
						}
						
					};
					// Sends status, the value read before the flip at the top of this method, not
					// the flipped value now on screen.
					ServiceDynamicLocation.setChoPhepXemViTriNguoiKhac(SettingsActivity.this, status);
				}
			}
		}
	}

	/**
	 * Relabels the screen in the current locale. The check marks come from the saved preference,
	 * which defaults to SETTING_LANGUAGE (0), so with nothing saved the Vietnamese mark shows. The
	 * three toggles and the text views must already exist, which onCreate ensures.
	 */
	private void hienThiNgonNgu() {
		if(ivCheckTiengAnh!=null && ivCheckTiengViet!=null){
			int selectedLang = getSharedPreferences("fenrerex share preference", MODE_PRIVATE).getInt("language", SETTING_LANGUAGE);
			if(selectedLang==0){
				ivCheckTiengAnh.setImageResource(R.drawable.tree_uncheck);
				ivCheckTiengViet.setImageResource(R.drawable.setting_icon_check_ngon_ngu_hien_tai);
			}else{
				ivCheckTiengViet.setImageResource(R.drawable.tree_uncheck);
				ivCheckTiengAnh.setImageResource(R.drawable.setting_icon_check_ngon_ngu_hien_tai);
			}
		}
		// The toggle fields are used here with no null check, so this must not run before onCreate
		// has built them.
		ViewPhatDinhVi.setData(getString(R.string.toggle_turn_on_follow));
		ViewChoPhepXemDinhVi.setData(getString(R.string.place_cho_phep_xem_vi_tri));
		ViewXemViTriNguoiKhac.setData(getString(R.string.place_dynamic_follow_phone_on));
		
		
		tvTitle.setText(getString(R.string.settings_title));
		tvAbout.setText(getString(R.string.settings_about));
		tvTiengAnh.setText(getString(R.string.settings_lang_eng));
		tvTiengViet.setText(getString(R.string.settings_lang_vie));
		tvTieuDeQuanLyChucNang.setText(getString(R.string.tieu_de_share));
		tvTieuDeMucCaiDat.setText(getString(R.string.settings_title));
		tvTinNhanTaiChinh.setText(getString(R.string.setting_tai_chinh_tin_nhan));
		tvDangKy.setText(getString(R.string.setting_dang_ky));
		tvDangNhap.setText(getString(R.string.setting_dang_nhap));
		// Called last so it runs after all the labels are set; in the shown code it only writes a
		// log line.
		loadDuLieuDropDrag();
	}

	/**
	 * VIE maps to "vi", and every other value, ENG included, maps to "en".
	 */
	private void setLocale(int mCurrentLanguage) {
		Locale locale;
		if(mCurrentLanguage == VIE) {
			locale = new Locale("vi");
		} else {
			locale = new Locale("en");
		}
		// Sets the JVM default locale as well as the resources configuration, so code that formats
		// with Locale.getDefault() follows the choice too.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, null);
	}

	/**
	 * Provides the layout for this screen; the findViewById calls in onCreate and setUpRowListener
	 * look up views inside it.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.settings_activity);
	}

	/**
	 * Resyncs the toggles from the service each time the screen becomes visible, so changes made
	 * on other screens show here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		checkStatusDinhVi();
		if(navigationBar != null && navigationBar.title != null) {
			String title = getString(R.string.settings_title);
			navigationBar.title.setText(title.toUpperCase());
			navigationBar.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// hideViewKeoThaIconChinh always returns false, so tapping the title always
					// closes the screen.
					if(!hideViewKeoThaIconChinh()){
						finish();
					}
				}
			});
		}
		checkLogin();
	}

	/**
	 * bStatusLogin is never changed in the shown code and stays false. Both branches hide the same
	 * four panels, so the result is the same either way.
	 */
	private void checkLogin() {
		if(bStatusLogin){
			showViewLogined();
		}else{
			showViewUnLogin();
		}
	}

	private void showViewLogined() {
		if(panelDangNhap!=null){
			panelDangNhap.setVisibility(View.GONE);
		}
		if(panelDangKy!=null){
			panelDangKy.setVisibility(View.GONE);
		}
		if(panelThongTinTaiKhoan!=null){
			panelThongTinTaiKhoan.setVisibility(View.GONE);
		}
		if(panelQuanLyDichVu!=null){
			panelQuanLyDichVu.setVisibility(View.GONE);
		}
	}

	private void showViewUnLogin() {
		if(panelDangNhap!=null){
			panelDangNhap.setVisibility(View.GONE);
		}
		if(panelDangKy!=null){
			panelDangKy.setVisibility(View.GONE);
		}
		if(panelThongTinTaiKhoan!=null){
			panelThongTinTaiKhoan.setVisibility(View.GONE);
		}
		if(panelQuanLyDichVu!=null){
			panelQuanLyDichVu.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the service state into all three toggles, overwriting any optimistic flip made by the
	 * action methods.
	 */
	private void checkStatusDinhVi() {
		if(ServiceDynamicLocation.bStatusEnableFollow==true){
			ViewPhatDinhVi.setChecked(true);
		}else{
			ViewPhatDinhVi.setChecked(false);
		}
		
		if(ServiceDynamicLocation.getTrangThaiChoPhepXemViTri()==true){
			ViewChoPhepXemDinhVi.setChecked(true);
		}else{
			ViewChoPhepXemDinhVi.setChecked(false);
		}
		
		// The third toggle's state is read from saved storage through the context, while the first
		// two come from service fields.
		if(ServiceDynamicLocation.getTrangThaiXemViTriNguoiKhac(this)==true){
			ViewXemViTriNguoiKhac.setChecked(true);
			/**
			 * chua co token thi chay lai buoc kiem tra dang nhap
			 */
			if(ServiceDynamicLocation.token==null || ServiceDynamicLocation.token.length()==0){
				actionThayDoiXemNguoiKhac();
			}
		}else{
			ViewXemViTriNguoiKhac.setChecked(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static flag when this instance is destroyed.
		bTrangThaiBat=false;
	}

	
	
	
	/**
	 * Wires the navigation rows. It must run after the layout is set, since each findViewById
	 * result is used without a null check.
	 */
	private void setUpRowListener() {
		ViewQuanLyChucNang = findViewById(R.id.settings_view_quan_ly_chuc_nang);
		ViewQuanLyChucNang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingsActivity.this, GiaoDienShare.class);
				// The extra uses "to_share" as both its key and its value, so the receiving screen
				// can test for the key or compare the value.
				intent.putExtra(INTENT_SHARE, INTENT_SHARE);
				startActivity(intent);
			}
		});
		
		mConfigParam = findViewById(R.id.settings_thong_so);
		mConfigParam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(SettingsActivity.this, ConfigParameterActivity.class));
			}
		});
		
		mAbout = findViewById(R.id.settings_about);
		mAbout.setOnClickListener(mOnClickListener);
		
		mVersion = findViewById(R.id.settings_version);
		mVersion.setOnClickListener(mOnClickListener);
		
		mThongTinTongHop=findViewById(R.id.settings_test_real_time);
		mThongTinTongHop.setOnClickListener(mOnClickListener);
	}
	
	private void showViewKeoThaIconChinh() {
	
	}

	/**
	 * Luôn trả về false: không có view kéo thả nào để ẩn.
	 */
	private boolean hideViewKeoThaIconChinh() {	
		return false;
	}

	@Override
	public void onBackPressed() {
		// With the hide check always false, Back always behaves as default.
		if(!hideViewKeoThaIconChinh()){
			super.onBackPressed();
		}
	}

	/**
	 * Only request code SETTING_LANGUAGE (0) is handled: the screen closes and a fresh copy
	 * starts, so every view is rebuilt. Other request codes are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case SETTING_LANGUAGE:
			// finish() is called before startActivity, so the old instance leaves the back stack
			// while the new one takes its place.
			finish();
			Intent myIntent = new Intent(this, SettingsActivity.class);
			startActivity(myIntent);
			break;
		}
		
	}
	/**
	 * A true flag shows StringChinh and a false flag shows StringTest. The null guard covers calls
	 * made before the view lookup.
	 */
	private void setTitleRealTime(){
		if(tvTitleRealTime!=null){
			if(bTestThongTinTongHop){
				tvTitleRealTime.setText(StringChinh);
			}else{
				tvTitleRealTime.setText(StringTest);
			}
		}
	}
	/**
	 * The finance-message, register and login rows all share the same "coming soon" toast and do
	 * nothing else.
	 */
	private View.OnClickListener suKienClickTaiChinhTinNhan =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(SettingsActivity.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
	};
	private View.OnClickListener suKienClickDangKy =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(SettingsActivity.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
	};
	private View.OnClickListener suKienClickDangNhap =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(SettingsActivity.this, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Shows a prompt, and only an OK dismissal moves on to the registration screen; any other
	 * dismissal just closes it.
	 */
	protected void yeuCauDangKiThietBiDeTheoDoi() {
		AlertDialog.alert(this, R.string.place_register_show_mess_vui_long_dang_ki_thiet_bi, 
				new AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
						if(isOk == true) {
							showViewDangKiDinhVi();
						}
					}
				});
	}
	/**
	 * Called after a failed login so the next attempt does not reuse the stored token.
	 */
	protected void loginLoi() {
		ServiceDynamicLocation.xoaToken(SettingsActivity.this);
	}
	private void showViewDangKiDinhVi() {
		// The static flag is set before startActivity, so it is already true when the new screen
		// starts.
		LocationMainFragment.showViewDangKiDinhVi=true;
		startActivity(new Intent(this, LocationActivity.class));
	}
	public static final String KEY_LUU_DANH_MUC_CHUC_NANG_CHINH = "KEY_LUU_DANH_MUC_CHUC_NANG_CHINH_V2";
	public static final String KEY_LUU_DANH_MUC_6_ICON = "KEY_LUU_DANH_MUC_6_ICON_V2";
	/**
	 * Only writes a log line; it loads and changes no data.
	 */
	private void loadDuLieuDropDrag(){
		VMLog.d(TAG, "loadDuLieuDropDrag");
	}
	/**
	 * Replaces the static items list with a new list of 15 tiles. The first tile uses
	 * CHUC_NANG_VI_DIEN_TU (43) as its id and the others use ids 1 to 14. The last argument of
	 * each tile is its feature code.
	 */
	public static void khoiTaoIconChucNangChinh(){
		items= new ArrayList<ItemClassVertical>();
		items.clear();
		VMLog.d(TAG, "khoiTaoIconChucNangChinh");
		// The first eight tiles take danhSachMaMau[0] to [7] in order, and the last seven use the
		// shared bg_icon_home_small_drop_drag background.
		items.add(new ItemClassVertical(CHUC_NANG_VI_DIEN_TU, "Ví điện tử", R.drawable.iconvimass,R.drawable.iconvimass, danhSachMaMau[0] ,null, CHUC_NANG_VI_DIEN_TU));
		
		items.add(new ItemClassVertical(1, "Địa điểm", R.drawable.demo_home_icon_dia_diem, R.drawable.demo_home_icon_dia_diem_1, danhSachMaMau[1] ,null, CHUC_NANG_DIA_DIEM));
		
		items.add(new ItemClassVertical(2, "Thương mại", R.drawable.demo_home_icon_thuong_mai, R.drawable.demo_home_icon_thuong_mai_1, danhSachMaMau[2] ,null, CHUC_NANG_THUONG_MAI));
		items.add(new ItemClassVertical(3, "Bất động sản", R.drawable.demo_home_icon_bat_dong_san, R.drawable.demo_home_icon_bat_dong_san_1, danhSachMaMau[3] ,null, CHUC_NANG_BAT_DONG_SAN));
		items.add(new ItemClassVertical(4, "Rao vặt", R.drawable.demo_home_icon_rao_vat, R.drawable.demo_home_icon_rao_vat_1, danhSachMaMau[4] ,null, CHUC_NANG_RAO_VAT));
		items.add(new ItemClassVertical(5, "Lịch phim", R.drawable.demo_home_icon_lich_phim, R.drawable.demo_home_icon_lich_phim_1, danhSachMaMau[5] ,null, CHUC_NANG_LICH_PHIM));
		items.add(new ItemClassVertical(6, "Lịch bay", R.drawable.demo_home_icon_lich_bay, R.drawable.demo_home_icon_lich_bay_1, danhSachMaMau[6] ,null, CHUC_NANG_LICH_BAY));
		items.add(new ItemClassVertical(7, "Chứng khoán", R.drawable.demo_home_icon_chung_khoan, R.drawable.demo_home_icon_chung_khoan_1, danhSachMaMau[7] ,null, CHUC_NANG_CHUNG_KHOAN));
		items.add(new ItemClassVertical(8, "Việc làm", R.drawable.demo_home_icon_viec_lam, R.drawable.demo_home_icon_viec_lam_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_VIEC_LAM));
		items.add(new ItemClassVertical(9, "Token", R.drawable.demo_home_icon_token, R.drawable.demo_home_icon_token_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_TOKEN));
		items.add(new ItemClassVertical(10, "Tìm việc", R.drawable.demo_home_icon_tim_viec, R.drawable.demo_home_icon_tim_viec_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_TIM_VIEC));
		items.add(new ItemClassVertical(11, "Tin tức", R.drawable.demo_home_icon_tin_tuc, R.drawable.demo_home_icon_tin_tuc_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_TONG_HOP));
		items.add(new ItemClassVertical(12, "Tỷ giá & vàng", R.drawable.demo_home_icon_ty_gia, R.drawable.demo_home_icon_ty_gia_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_DINH_VI));
		items.add(new ItemClassVertical(13, "Mã vạch", R.drawable.demo_home_icon_ma_vach, R.drawable.demo_home_icon_ma_vach_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_MA_VACH));
		items.add(new ItemClassVertical(14, "Khuyến mại", R.drawable.demo_home_icon_khuyen_mai, R.drawable.demo_home_icon_khuyen_mai_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_KHUYEN_MAI));
	}
	/**
	 * Builds and returns a new list on each call, so callers can change it without touching the
	 * static items. It has the same 15 tiles as khoiTaoIconChucNangChinh, but the backgrounds are
	 * not assigned the same way.
	 */
	public static ArrayList<ItemClassVertical> getItem(){
		ArrayList<ItemClassVertical> iTemTemp= new ArrayList<ItemClassVertical>();
		VMLog.d("SettingActivity", "getItem setting activity");
		iTemTemp.add(new ItemClassVertical(CHUC_NANG_VI_DIEN_TU, "Ví điện tử", R.drawable.iconvimass, R.drawable.iconvimass, danhSachMaMau[0] ,null, CHUC_NANG_VI_DIEN_TU));
		
		iTemTemp.add(new ItemClassVertical(1, "Địa điểm", R.drawable.demo_home_icon_dia_diem, R.drawable.demo_home_icon_dia_diem_1, danhSachMaMau[1] ,null, CHUC_NANG_DIA_DIEM));
		
		iTemTemp.add(new ItemClassVertical(2, "Thương mại", R.drawable.demo_home_icon_thuong_mai, R.drawable.demo_home_icon_thuong_mai_1, danhSachMaMau[2] ,null, CHUC_NANG_THUONG_MAI));
		
		// Unlike khoiTaoIconChucNangChinh, the "Bất động sản" tile here gets the shared
		// background. The color indexes after it move down by one, so "Việc làm" takes
		// danhSachMaMau[7].
		iTemTemp.add(new ItemClassVertical(3, "Bất động sản", R.drawable.demo_home_icon_bat_dong_san, R.drawable.demo_home_icon_bat_dong_san_1, R.drawable.bg_icon_home_small_drop_drag, null, CHUC_NANG_BAT_DONG_SAN));
		iTemTemp.add(new ItemClassVertical(4, "Rao vặt", R.drawable.demo_home_icon_rao_vat, R.drawable.demo_home_icon_rao_vat_1, danhSachMaMau[3] ,null, CHUC_NANG_RAO_VAT));
		iTemTemp.add(new ItemClassVertical(5, "Lịch phim", R.drawable.demo_home_icon_lich_phim, R.drawable.demo_home_icon_lich_phim_1, danhSachMaMau[4] ,null, CHUC_NANG_LICH_PHIM));
		iTemTemp.add(new ItemClassVertical(6, "Lịch bay", R.drawable.demo_home_icon_lich_bay, R.drawable.demo_home_icon_lich_bay_1, danhSachMaMau[5] ,null, CHUC_NANG_LICH_BAY));
		iTemTemp.add(new ItemClassVertical(7, "Chứng khoán", R.drawable.demo_home_icon_chung_khoan, R.drawable.demo_home_icon_chung_khoan_1, danhSachMaMau[6] ,null, CHUC_NANG_CHUNG_KHOAN));
		iTemTemp.add(new ItemClassVertical(8, "Việc làm", R.drawable.demo_home_icon_viec_lam, R.drawable.demo_home_icon_viec_lam_1, danhSachMaMau[7] ,null, CHUC_NANG_VIEC_LAM));
		iTemTemp.add(new ItemClassVertical(9, "Token", R.drawable.demo_home_icon_token, R.drawable.demo_home_icon_token_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_TOKEN));
		iTemTemp.add(new ItemClassVertical(10, "Tìm việc", R.drawable.demo_home_icon_tim_viec, R.drawable.demo_home_icon_tim_viec_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_TIM_VIEC));
		iTemTemp.add(new ItemClassVertical(11, "Tin tức", R.drawable.demo_home_icon_tin_tuc, R.drawable.demo_home_icon_tin_tuc_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_TONG_HOP));
		iTemTemp.add(new ItemClassVertical(12, "Tỷ giá & vàng", R.drawable.demo_home_icon_ty_gia, R.drawable.demo_home_icon_ty_gia_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_DINH_VI));
		iTemTemp.add(new ItemClassVertical(13, "Mã vạch", R.drawable.demo_home_icon_ma_vach, R.drawable.demo_home_icon_ma_vach_1, R.drawable.bg_icon_home_small_drop_drag,null, CHUC_NANG_MA_VACH));
		iTemTemp.add(new ItemClassVertical(14, "Khuyến mại", R.drawable.demo_home_icon_khuyen_mai, R.drawable.demo_home_icon_khuyen_mai_1, R.drawable.bg_icon_home_small_drop_drag ,null, CHUC_NANG_KHUYEN_MAI));
		return iTemTemp;
	}
}
