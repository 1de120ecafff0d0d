package com.caltanor.activity.map.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.map.canviec.ViewThongTinDuoiCanViec;
import com.caltanor.activity.map.canviec.ViewThongTinTrenCanViec;
import com.caltanor.activity.map.diadiem.ViewThongTinDuoiDiaDiem;
import com.caltanor.activity.map.diadiem.ViewThongTinTrenDiaDiem;
import com.caltanor.activity.map.raovat.ViewThongTinDuoiRaoVat;
import com.caltanor.activity.map.raovat.ViewThongTinTrenRaoVat;
import com.caltanor.activity.map.view.DialogLoadVideoFromYoutube;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

/**
 * Map-based service registration fragment.
 */
public class DangKiDichVuFragment extends Fragment {
	
	public static final String TAG 											= "DangKiDichVuFragment";
	
	//------------------------Kiểu dịch vụ hiện tại-----------------------------------------			
			public static final int DICH_VU_BDS 							= 1;
			public static final int DICH_VU_RAO_VAT 						= 2;
			public static final int DICH_VU_CAN_VIEC 						= 3;
			public static final int DICH_VU_VIEC_LAM 						= 4;
			public static final int DICH_VU_DIA_DIEM 						= 5;	
			/**
			 * Public, static and mutable, so the selected service type is shared by every instance
			 * of this fragment and keeps its value across fragment re-creation within the process.
			 * It starts at DICH_VU_BDS.
			 */
			public static int 		KIEU_DICH_VU_HIEN_TAI 					= DICH_VU_BDS;
	//----------------------------------------------------------------------------------		
	//------------------------------Giao diện lựa chọn loại tin bằng màu sắc--------------------------
		
			private final int MA_MAU_KIEU_1 					= -16567816;
			private final int MA_MAU_KIEU_2 					= -16713955;
			int nMaMauSelect 									= -16737844;
			/**
			 * The current colour starts at MA_MAU_KIEU_1.
			 */
			private int nMaMauHienTai 							= MA_MAU_KIEU_1;//Mặc định = 1
			
			/**
			 * Sentinel for "nothing chosen yet". The listing type and posting time selections hold
			 * this value until the user picks one.
			 */
			private final int CHUA_CHON 						= -1;
			
			
	//------------------------------------------------------------------------------------------
			
	//------------------------------Bất động sản------------------------------------------------
			  	private View  rootView	 						= null;
			  	
				private ViewThongTinTrenDiaDiem viewThongTinTrenDiaDiem;
				private ViewThongTinDuoiDiaDiem viewThongTinDuoiDiaDiem;
	
				private TextView tvLoaiTinBatDongSan;
				
				/**
				 * Public and starting at 0 until a location is set.
				 */
				public double lat = 0;
			    public double lng = 0;
			    
			    private EditText edtLat;
			    private EditText edtLng;
			    private ImageView ivThuNhoBanDo;
			    
			    private LinearLayout panelEdtToaDo;
			    private MarkerOptions mClickInMap;
			    private RelativeLayout panelBanDo; 
				private GoogleMap mGoogleMap;        // Might be null if Google Play services APK is not available.

				
				private LinearLayout panelLoadImageBatDongSan;
				private ArrayList<String> dsAnhBatDongSan;
				/**
				 * Null until the image views are built.
				 */
				private ViewLoadImage[] arrViewLoadImageBatDongSan =null;//array Img
				private CustomScrollView customScrollView;
				
				private LinearLayout panelChuaViDeoBDS;
				private ViewLoadVideo[] arrViewLoadVideoBDS = null;
				
				
				private Button  btnCreateBatDongSan;
				
				private ProgressDialog dialog;
				
				private TextView tvTinhThanh;
				private TextView tvThoiGianBatDongSan;
				
				private EditText edtDiaChiBatDongSan;
				private EditText edtTieuDeDangTinBatDongSan;
				private EditText edtDienTichBatDongSan;
				private EditText edtGiaBatDongSan;
				private EditText edtMoTaBatDongSan;
				
				private EditText edtLienHeBatDongSan;
				private EditText edtDienThoaiBatDongSan;
				private EditText edtEmailBatDongSan;
				
				private EditText edtMatKhauTokenBatDongSan;
				
				private TextView tvTitleView;
				
				
				private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinBDS; 
				private int nLoaiTinBatDongSan 						= CHUA_CHON; 
				private int nThoiGianDangTinBatDongSan 				= CHUA_CHON;
				private String JSON_DS_LOAI_TIN_BDS					= "";
				private String idTinBatDongSan 						= "";
				
				private LinearLayout panelView1BDS;
				private LinearLayout panelView2BDS;
				
				private TextView tvMapStyleNormal;
				private TextView tvMapStyleSattelite;
				private TextView tvMapStyleHybird;
			//----------------------------------------------------------------------
				
				
	//------------------------------CANVIEC----------------------------------
				private LinearLayout panelView1CanViec;
				private LinearLayout panelView2CanViec;
	//-----------------------------------------------------------------------
				
	//------------------------------DIADIEM----------------------------------
				private LinearLayout panelView1DiaDiem;
				private LinearLayout panelView2DiaDiem;
				
				private boolean bStatusDangTinDiaDiem = false;
				
	//-----------------------------------------------------------------------		  	
							  	
	//Variables
			  	int zoom								= 15;
			  	
			  	int nDem								= 0;
			  	private Marker mImHere;
			  	
			  	boolean coGooglePlayService 			= true;
			  	boolean bCreate							= true;
	
	//----------------------VIEC LAM----------------------------------------
			  	private LinearLayout panelView1ViecLam;
				private LinearLayout panelView2ViecLam;
				private LinearLayout panelLoadImageViecLam;
				private ArrayList<String> dsAnhViecLam;
				private ViewLoadImage[] arrViewLoadImageViecLam;
				
				private LinearLayout panelChuaViDeoViecLam;
				private ViewLoadVideo[] arrViewLoadVideoViecLam = null;
	
	
				
				private TextView tvHanNopHoSo;
				private TextView tvCapBac;
				private TextView tvMucLuong;
				private TextView tvNganhNghe;
				private TextView tvThoiHanDangTinViecLam;
				
				private TextView tvTenCongTyTaiThongTinTuyenDung;
				
				private EditText edtTieuDeTimViec;
				private EditText edtSoLuongTuyenDung;
				
				private EditText edtDiaChiDonViTuyenDung;
				private EditText edtDienThoaiDonViTuyenDung;
				private EditText edtEmailDonViTuyenDung;
				private EditText edtWebsiteDonViTuyenDung;
				private EditText edtTenDonViTuyenDung;
				private EditText edtLienHeDonViTuyenDung;
				private EditText edtMoTaDonViTuyenDung;
				
				private EditText edtMoTaCongViecTuyenDung;
				private EditText edtYeuCauCongViecTuyenDung;
				
				private LinearLayout panelThongTinTuyenDung;
				private LinearLayout panelThongTinNhaTuyenDung;
				
				private EditText edtMatKhauViecLam;
			
				private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmTinhThanh;
	  			private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmMucLuongViecLam;
	  			private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmCapBac;
	  			private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinViecLam;
	  			private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
	  			
	  			private String idTinViecLam 						= "";
	  			private String JSON_DS_LOAI_TIN_VIEC_LAM			= "";
	  			private int nLoaiTinViecLam 						= CHUA_CHON;
	  			private int nThoiGianDangTinViecLam 				= CHUA_CHON;
	  			private int nViTriMucLuong 							= 0;
	  			private int nViTriCapBac 							= 0;
	  			private int nViTriTinhThanh 						= 0;
	  			
	  			private ImageButton btnDeleteTin;
				private Button btnTaoMoi1TinViecLamTuTinCu;
				private Button btnEditTinViecLam;
				private Button btnEditBatDongSan;
				private Button btnLuuThongTinDonViTuyenDung;
				private Button btnDangTinViecLam;
				private TextView tvTieuDeThongTinChungBatDongSan;
				
	//-----------------------------------------------------------------------------
				
	//----------------------RAO VAT------------------------------------------------
				
				private LinearLayout panelView1RaoVat;
				private LinearLayout panelView2RaoVat;
				
				private ViewThongTinTrenRaoVat viewThongTinTrenRaoVat;
				private ViewThongTinDuoiRaoVat viewThongTinDuoiRaoVat;
				
				private ViewThongTinTrenCanViec viewThongTinTrenCanViec;
				private ViewThongTinDuoiCanViec viewThongTinDuoiCanViec;
				
	//----------------------------------------------------------------------------
					
				private LinearLayout panelMoTaBatDongSan;
				
				
				/**
				 * The image and video separators are the same character, so a joined list cannot
				 * be told apart by separator alone and no single item may contain ';'.
				 */
				public final static String KI_TU_PHAN_CACH_ANH     	= ";";
				public final static String KI_TU_PHAN_CACH_VIDEO   	= ";";
				
				private final String KI_TU_THOI_GIAN 		= "/";
				
	//----------------------VIDEO--------------------------------------------------
				DialogLoadVideoFromYoutube dialogLoadVideoFromYoutube;
				
				// Opens the YouTube dialog and puts a valid watch URL into the clicked view
				private View.OnClickListener suKienLuaChonVideo = new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						// A fresh dialog is made on every click. The field is cleared on dismiss
						// so it only refers to the dialog while it is open.
						dialogLoadVideoFromYoutube = new DialogLoadVideoFromYoutube(getActivity());
						dialogLoadVideoFromYoutube.setListener(new DialogLoadVideoFromYoutube.DialogLoadVideoFromYoutubeListener() {
							
							@Override
							public void DialogLoadVideoFromYoutubeListener_url(String url) {
								// Only text containing "youtube.com/watch?v=" is accepted.
								// Anything else, including null, leaves the view's current text
								// unchanged.
								if(url != null && url.contains("youtube.com/watch?v=")){
									((TextView)v).setText(url);
								}
							}
						});
						dialogLoadVideoFromYoutube.show();
						dialogLoadVideoFromYoutube.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								dialogLoadVideoFromYoutube = null;
							}
						});
					}
				};
				
				// Long click clears the chosen video
				private View.OnLongClickListener suKienXoaLuaChonVideo = new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						((TextView)v).setText("");
						// Returning false leaves the long click unconsumed, so other long-click
						// handling on the view still runs after the text is cleared.
						return false;
					}
				};
	
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	       
	        // Inflated without a parent, so layout parameters on the layout's root element are not
	        // applied.
	        rootView = inflater.inflate(R.layout.map_to_choice_location_fragment, null);
	       
	        //-------------Kiểm tra google map service---------------------------------
			 int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
	
			  // Any status other than SUCCESS, including one that only needs an update, turns the
			  // whole screen off through coGooglePlayService.
			  if(status!=ConnectionResult.SUCCESS){ // Google Play Services are not available
			     coGooglePlayService = false;
			  } 
			  else { // Google Play Services are available
				{
						  coGooglePlayService = true;
							// Getting reference to the SupportMapFragment
							SupportMapFragment fm = (SupportMapFragment) getActivity().getSupportFragmentManager()
									.findFragmentById(R.id.map_to_choice_location_framgent_google_map);
				
							// Getting GoogleMap object from the fragment
							mGoogleMap 				= fm.getMap();
				
							mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
							mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
								
								@Override
								public void onMapClick(LatLng arg0) {
									
									// Map clicks act only while the listing type field exists and
									// is enabled. While the map is shrunk, a click first enlarges
									// it and does not pick a location.
									if(tvLoaiTinBatDongSan != null && tvLoaiTinBatDongSan.isEnabled()){
										if(kiemTraDangThuNhoBanDo()){
											phongToBanDo();
										}else{
											actionClickMap(arg0);		
										}
									}
								}
							});
						
						}
			  }
			  return rootView;	
	    }
	    
	    /**-------------------------------------------------------------------------------------------------------------
		  *  Binds the panels that are not bound yet, builds the service views and shows the location on the map.
	  	  */
		 @Override
			public void onStart() {
				super.onStart();
				
				// Without Play Services onCreateView never set up the map, so nothing here is
				// bound or built and every panel field stays null.
				if (coGooglePlayService == false) {// Not ok
					return;
				}
				
				// onStart runs each time the fragment becomes visible. The null checks bind each
				// panel and attach each focus listener only once per fragment instance.
				if(this.panelView1BDS == null){
					panelView1BDS = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_1_bds);
				}
				if(this.panelView2BDS == null){
					panelView2BDS = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_2_bds);
				}
				if(edtMatKhauTokenBatDongSan == null){
					edtMatKhauTokenBatDongSan = (EditText)rootView.findViewById(R.id.map_to_choice_location_framgent_edit_input_token_pass);
					edtMatKhauTokenBatDongSan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Scrolling is delayed rather than immediate; see choDeCuonXuongCuoi.
							if(hasFocus){
								choDeCuonXuongCuoi(); 
							}
						}
					});
				}
				
				if(this.panelView1ViecLam == null){
					panelView1ViecLam = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_1_viec_lam);
				}
				if(this.panelView2ViecLam == null){
					panelView2ViecLam = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_2_viec_lam);
				}
				if(edtMatKhauViecLam == null){
					edtMatKhauViecLam = (EditText)rootView.findViewById(R.id.map_to_choice_location_framgent_edit_input_token_pass_viec_lam);
					edtMatKhauViecLam.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								choDeCuonXuongCuoi();
								
							}
						}
					});
				}
  				//CANVIEC
  				if(this.panelView1CanViec == null){
  					panelView1CanViec = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_1_can_viec);
  				}
  				if(this.panelView2CanViec == null){
  					panelView2CanViec = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_2_can_viec);
  				}
  				
  				//RAOVAT
  				if(this.panelView1RaoVat == null){
  					panelView1RaoVat = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_1_rao_vat);
  				}
  				if(this.panelView2RaoVat == null){
  					panelView2RaoVat = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_2_rao_vat);
  				}
  				
  				//DIADIEM
  				if(this.panelView1DiaDiem == null){
  					panelView1DiaDiem = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_1_dia_diem);
  				}
  				if(this.panelView2DiaDiem == null){
  					panelView2DiaDiem = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_2_dia_diem);
  				}
				
  				// Unlike the panel lookups above, these five builders run on every onStart, so
  				// each must cope with being called again on already built views.
  				khoiTaoGiaoDienBDS();
  				khoiTaoGiaoDienViecLam();
  				khoiTaoGiaoDienCanViec();
  				khoiTaoGiaoDienRaoVat();
  				khoiTaoGiaoDienDiaDiem();
  				
				// This null check guards the whole block, so the map panel is looked up, shrunk
				// with thuNhoBanDo and registered with the scroll view only on the first start.
				// Later starts keep whatever map size the user left.
				if(this.customScrollView == null){
					customScrollView = (CustomScrollView)rootView.findViewById(R.id.map_to_choice_location_framgent_scrollview_1);
					
					panelBanDo 	 = (RelativeLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_ban_do);
					panelEdtToaDo = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_panel_edt_toa_do);
					thuNhoBanDo();
					ArrayList<View> arr = new ArrayList<View>(); 
					if(panelBanDo != null){
						arr.add(panelBanDo);
					}
					customScrollView.setViewFlowComponent(arr);
					// The tolerance is one fifth of the screen height in integer division, e.g.
					// 1920 / 5 = 384.
					customScrollView.setSaiSo(ScreenInfo.getScreenHeight(getActivity())/5);
				}
				
				
				showLocationInMap(true);  
				setMaMau();
				
				// The camera moves only when a marker already exists; otherwise the map keeps the
				// position set by showLocationInMap.
				if(mImHere != null){
					// Uses the shared zoom level (15 by default) for the marker position.
					mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mImHere.getPosition(), zoom));
					showLatLng();
				}
				VMLog.e(TAG, "start=======================>     idTin="+idTinBatDongSan);
				
			}
		 //----------------------------------------------------------------------------------------------------------------------------------------
		/**-------------------------------------------------------------------------------------------------------------
		  * Scrolls to the bottom after a short delay.
	  	  */
		protected void choDeCuonXuongCuoi() {
			// A new timer is created on every call and earlier ones are never cancelled, so
			// focusing several times in quick succession scrolls several times. With 500 ms total
			// and a 500 ms interval, the scroll fires once, about 500 ms after the call.
			choCuon bCuon = new choCuon(500, 500);
			bCuon.start();
		}
		
		//----------------------------------------------------------------------------------------------------
		  //------------------------------------------------------------------------------------------------------
	    class choCuon extends CountDownTimer{
			public choCuon(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onFinish() {
				cuonXuongCuoi();
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
	
			}
		}
	 
 }
