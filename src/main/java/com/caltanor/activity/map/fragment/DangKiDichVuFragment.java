/*
 * Hosts the posting and editing forms for five listing kinds (real estate, classifieds, job
 * requests, jobs and places) above a shared map that holds one marker. onCreateView gets the map
 * and clears coGooglePlayService when Play services are missing; every later entry point then
 * returns early. onStart binds the views lazily and builds each kind's panels. The public bind*
 * and setData* methods hide the other kinds, show one kind, record it in KIEU_DICH_VU_HIEN_TAI,
 * and then either clear the form or fill it from a record. Real-estate and job submits upload
 * images one slot at a time: each upload callback calls the upload method again until no slot is
 * pending, and only then is the listing posted or the next screen shown.
 */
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

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinViecLam;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem;
import com.caltanor.activity.map.raovat.ServiceRaoVat;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.Gson;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import globals.MyLocation;
import widget.AlertDialog;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

/**
 * Map-based service registration fragment.
 * <p>
 * This fragment builds the input views for three services (cần việc, rao vặt, địa điểm) and routes
 * their callbacks. Posting, editing, image upload and navigation to each management screen all
 * pass through here.
 * <p>
 * Form fragment with a map, map style switches, text fields, five video slots and nine image
 * slots. Images are uploaded one at a time through the slot listeners.
 * <p>
 * This fragment fills, checks and submits the job-post form, and loads an existing post back into
 * it for viewing or editing.
 * <p>
 * Hosts the forms for posting and editing listings of several service types. Only one type's
 * panels are meant to be visible at a time, and a static type code records which one is shown.
 * <p>
 * Holds the state behind three dropdown choices. nViTriTinhThanh and nViTriMucLuong store list
 * positions in cmTinhThanh and cmMucLuongViecLam. nThoiGianDangTinBatDongSan and
 * nThoiGianDangTinViecLam store the parsed name of the chosen duration entry, or -1 if that name
 * was not an integer.
 */
public class DangKiDichVuFragment extends Fragment {
	
	/**
	 * Only onStart's log line uses this tag; the other log calls in this class pass the class name
	 * as a literal.
	 */
	public static final String TAG 											= "DangKiDichVuFragment";
	
	//------------------------Kiểu dịch vụ hiện tại-----------------------------------------			
	// 1 = bat dong san, 2 = rao vat, 3 = can viec, 4 = viec lam, 5 = dia diem
			public static final int DICH_VU_BDS 							= 1;
			public static final int DICH_VU_RAO_VAT 						= 2;
			public static final int DICH_VU_CAN_VIEC 						= 3;
			public static final int DICH_VU_VIEC_LAM 						= 4;
			public static final int DICH_VU_DIA_DIEM 						= 5;	
			/**
			 * Static, so one value is shared by every instance of this fragment and outlives a
			 * single view. Only the showView* methods change it.
			 */
			public static int 		KIEU_DICH_VU_HIEN_TAI 					= DICH_VU_BDS;
	//----------------------------------------------------------------------------------		
	//------------------------------Giao diện lựa chọn loại tin bằng màu sắc--------------------------
		
			private final int MA_MAU_KIEU_1 					= -16567816;
			private final int MA_MAU_KIEU_2 					= -16713955;
			/**
			 * Background of the row in the duration popup whose hour count matches the current
			 * selection.
			 */
			int nMaMauSelect 									= -16737844;
			/**
			 * The current colour starts at MA_MAU_KIEU_1.
			 */
    // style cua map
			private int nMaMauHienTai 							= MA_MAU_KIEU_1;//Mặc định = 1
			
			/**
			 * Marks a dropdown with no choice yet. The fields start at this value, but most checks
			 * further down compare against a literal -1, so the two have to stay equal.
			 */
			private final int CHUA_CHON 						= -1;
			
			
	//------------------------------------------------------------------------------------------
			
	//------------------------------Bất động sản------------------------------------------------
			  	private View  rootView	 						= null;
			  	
				/**
				 * Upper and lower place views. khoiTaoGiaoDienDiaDiem creates them once and adds
				 * them to panelView1DiaDiem and panelView2DiaDiem.
				 */
				private ViewThongTinTrenDiaDiem viewThongTinTrenDiaDiem;
				private ViewThongTinDuoiDiaDiem viewThongTinDuoiDiaDiem;
	
				/**
				 * Besides showing the chosen real-estate type, the enabled state of this view
				 * decides whether map taps are handled at all. See the map click listener in
				 * onCreateView.
				 */
				private TextView tvLoaiTinBatDongSan;
				
				/**
				 * Public and starting at 0 until a location is set.
     * Map centre used by thuNhoBanDo; both default to 0.
	 * 0 doubles as "unset"; see showLocationInMap.
	 * Coordinates start at 0 and are overwritten from the record each time setDataDiaDiem,
	 * setDataCanViec or setDataRaoVat runs.
				 */
				public double lat = 0;
			    public double lng = 0;
			    
			    /**
			     * Show the marker's coordinates. showLatLng writes them every time a marker is
			     * drawn.
			     */
			    private EditText edtLat;
			    private EditText edtLng;
			    /**
			     * Its visibility records the map's size. GONE means the map is collapsed
			     * (thuNhoBanDo), VISIBLE means it is enlarged (phongToBanDo).
			     * kiemTraDangThuNhoBanDo reads this flag.
			     */
			    private ImageView ivThuNhoBanDo;
			    
			    /**
			     * Coordinate input row. It is hidden and shown together with panelBanDo when a
			     * kind is switched or a category list opens.
			     */
			    private LinearLayout panelEdtToaDo;
			    /**
			     * Options of the last marker drawPointClick added. A new instance replaces it on
			     * each redraw.
			     */
			    private MarkerOptions mClickInMap;
			    /**
			     * Map container. thuNhoBanDo and phongToBanDo change its height directly through
			     * its layout params.
			     */
			    private RelativeLayout panelBanDo; 
				/**
				 * Set only in the branch where Play services report SUCCESS. Every path that uses
				 * it is behind the coGooglePlayService flag.
				 */
				private GoogleMap mGoogleMap;        // Might be null if Google Play services APK is not available.

				
				/**
				 * Panel for the three rows of real-estate image slots. khoiTaoGiaoDienBDS fills it
				 * once.
				 */
				private LinearLayout panelLoadImageBatDongSan;
				/**
				 * Image links of the loaded real-estate record, taken from
				 * data.getDanhSachLinkAnhCuThe() in setDataBatDongSan.
				 */
				private ArrayList<String> dsAnhBatDongSan;
				/**
				 * Null until the image views are built.
				 * Fixed at nine slots, laid out three per row.
				 */
				private ViewLoadImage[] arrViewLoadImageBatDongSan =null;//array Img
				/**
				 * Scroll container used by cuonLenDau, cuonXuongCuoi and focusOnView. It stays
				 * null until the one-time block in onStart binds it, and each of those helpers
				 * checks it for null.
				 */
				private CustomScrollView customScrollView;
				
				/**
				 * Five video slots. LayDanhSachViDeoBDS joins their links with ';' and
				 * loadVideoBDS fills them again from such a joined string.
				 */
				private LinearLayout panelChuaViDeoBDS;
				private ViewLoadVideo[] arrViewLoadVideoBDS = null;
				
				
				/**
				 * Shown in create mode. A press runs the upload chain with bCreate true, and that
				 * chain ends in actionDangTin.
				 */
				private Button  btnCreateBatDongSan;
				
				/**
				 * The single progress dialog. showLoading dismisses any earlier one before it
				 * creates a new one, so only one is tracked at a time.
				 */
				private ProgressDialog dialog;
				
				/**
				 * Province dropdown of the job form. Its index lives in nViTriTinhThanh, and
				 * position 0 is the "not chosen" placeholder.
				 */
				private TextView tvTinhThanh;
				/**
				 * Duration dropdown of the real-estate form. It is disabled while a loaded listing
				 * has not expired yet.
				 */
				private TextView tvThoiGianBatDongSan;
				
				/**
				 * Address, title, area, price and description fields. actionDangTin and actionEdit
				 * read them straight into the request.
				 */
				private EditText edtDiaChiBatDongSan;
				private EditText edtTieuDeDangTinBatDongSan;
				private EditText edtDienTichBatDongSan;
				private EditText edtGiaBatDongSan;
				private EditText edtMoTaBatDongSan;
				
				/**
				 * Contact name, phone and email. Name and phone must not be empty before a
				 * real-estate submit; email is not checked.
				 */
				private EditText edtLienHeBatDongSan;
				private EditText edtDienThoaiBatDongSan;
				private EditText edtEmailBatDongSan;
				
				/**
				 * PIN field for the real-estate token. checkTokenBatDongSan requires exactly six
				 * characters after trimming, and getToken turns the text into the token sent with
				 * the request.
				 */
				private EditText edtMatKhauTokenBatDongSan;
				
	// button quay lai ben trai
				private TextView tvTitleView;
				
				
    // du lieu bất động sản
				private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinBDS; 
				/**
				 * Index into cmLoaiTinBDS.childs. getCateIdLoaiTin turns it into the category id
				 * that is sent.
				 */
				private int nLoaiTinBatDongSan 						= CHUA_CHON; 
				/**
				 * Holds hours, and requests send it as days. For example, picking the entry named
				 * "72" stores 72, and 72 / 24 gives 3.
				 */
				private int nThoiGianDangTinBatDongSan 				= CHUA_CHON;
				/**
				 * Raw category JSON. While it is empty, khoiTaoGiaoDienBDS loads the default and
				 * parses it; once it holds text, the parse is never tried again.
				 */
				private String JSON_DS_LOAI_TIN_BDS					= "";
    // id tin bat đong san
				private String idTinBatDongSan 						= "";
				
				/**
				 * Upper and lower real-estate panels. thuNhoBanDo, phongToBanDo and
				 * handleOpenGallery use their visibility to tell which kind is showing.
				 */
				private LinearLayout panelView1BDS;
				private LinearLayout panelView2BDS;
				
				/**
				 * Map type switches. All three take the colour in nMaMauHienTai through setMaMau.
				 */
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
				
	// true: đăng tin mới, false: sửa tin, sau khi upload ảnh địa điểm xong
				private boolean bStatusDangTinDiaDiem = false;
				
	//-----------------------------------------------------------------------		  	
							  	
	//Variables
			  	int zoom								= 15;
			  	
    // chỉ số ảnh đang upload
			  	int nDem								= 0;
			  	/**
			  	 * Marker the user placed. Every submit reads its position for latitude and
			  	 * longitude. It is null until drawPointClick runs, and some handlers then skip the
			  	 * submit or the coordinates.
			  	 */
			  	private Marker mImHere;
			  	
			  	/**
			  	 * Cleared in onCreateView when Play services are unavailable. onStart and each
			  	 * public bind* or setData* method then return without doing anything.
			  	 */
			  	boolean coGooglePlayService 			= true;
    // kiểm tra action update ảnh hay đang ký
			  	boolean bCreate							= true;
	
	//----------------------VIEC LAM----------------------------------------
			  	private LinearLayout panelView1ViecLam;
				/**
				 * Upper and lower job panels. While the lower one is visible, thuNhoBanDo and
				 * phongToBanDo show or hide the upper one.
				 */
				private LinearLayout panelView2ViecLam;
				/**
				 * Panel for the three rows of job image slots, filled once in
				 * khoiTaoGiaoDienViecLam.
				 */
				private LinearLayout panelLoadImageViecLam;
				/**
				 * Image links the loaded job already had on the server. xoaAnhViecLam compares
				 * them with the slots and deletes any link the user removed.
				 */
				private ArrayList<String> dsAnhViecLam;
				/**
				 * Nine job image slots. actionUpLoadAnhViecLam uploads the pending ones one at a
				 * time.
				 */
				private ViewLoadImage[] arrViewLoadImageViecLam;
				
				/**
				 * Five job video slots, joined by LayDanhSachViDeoViecLam and filled by
				 * loadVideoViecLam.
				 */
				private LinearLayout panelChuaViDeoViecLam;
				private ViewLoadVideo[] arrViewLoadVideoViecLam = null;
	
	
				
				/**
				 * Application deadline. The date picker writes it as three numbers joined by '/',
				 * and validation only checks that it contains '/'.
				 */
				private TextView tvHanNopHoSo;
				private TextView tvCapBac;
				private TextView tvMucLuong;
				private TextView tvNganhNghe;
				/**
				 * Job duration dropdown. While enabled, a duration must be chosen; while disabled
				 * (a loaded job that has not expired), extendDate is sent as null.
				 */
				private TextView tvThoiHanDangTinViecLam;
				
				/**
				 * Header that shows the employer name on the job-details panel. Tapping it goes
				 * back to the employer panel.
				 */
				private TextView tvTenCongTyTaiThongTinTuyenDung;
				
				/**
				 * Job title and head count. The head count goes through Integer.parseInt, so text
				 * that is not a number stops the submit inside its try block.
				 */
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
				
				/**
				 * The two job sub-panels (job details and employer). Their listeners swap which
				 * one is visible.
				 */
				private LinearLayout panelThongTinTuyenDung;
				private LinearLayout panelThongTinNhaTuyenDung;
				
				/**
				 * PIN field for the job token. checkTokenViecLam checks its length and
				 * getTokenViecLam turns it into the token.
				 */
				private EditText edtMatKhauViecLam;
			
				/**
				 * Province, salary and rank lists, parsed from fixed JSON in
				 * khoiTaoGiaoDienViecLam. In each list, position 0 is a placeholder that
				 * validation rejects.
				 */
				private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmTinhThanh;
	  			private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmMucLuongViecLam;
	  			private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmCapBac;
	  			/**
	  			 * Job categories from DataDefault. It stays null if parsing fails, and the
	  			 * category popup then shows no rows.
	  			 */
	  			private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinViecLam;
	  			/**
	  			 * Duration table shared by the real-estate and job duration popups. Each entry's
	  			 * name is a count of hours.
	  			 */
	  			private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
	  			
	  			/**
	  			 * Id of the job being edited. It is empty for a new job; the post result or the
	  			 * first uploaded image fills it in.
	  			 */
	  			private String idTinViecLam 						= "";
	  			private String JSON_DS_LOAI_TIN_VIEC_LAM			= "";
	  			/**
	  			 * Index into cmLoaiTinViecLam.childs, or -1 while no category has been chosen.
	  			 */
	  			private int nLoaiTinViecLam 						= CHUA_CHON;
	  			private int nThoiGianDangTinViecLam 				= CHUA_CHON;
	  			private int nViTriMucLuong 							= 0;
	  			/**
	  			 * Position in cmCapBac. 0 is the placeholder, and validation refuses it.
	  			 */
	  			private int nViTriCapBac 							= 0;
	  			private int nViTriTinhThanh 						= 0;
	  			
	  			/**
	  			 * One delete button shared by all kinds. Each setData* method rebinds its click
	  			 * handler to that kind's delete flow.
	  			 */
	  			private ImageButton btnDeleteTin;
				/**
				 * Copy button. It keeps the loaded job's fields and turns the form into a new job
				 * (copyDataViecLam).
				 */
				private Button btnTaoMoi1TinViecLamTuTinCu;
				private Button btnEditTinViecLam;
				/**
				 * Real-estate edit button. It runs the upload chain with bCreate false, so the
				 * chain ends in actionEdit.
				 */
				private Button btnEditBatDongSan;
				/**
				 * Saves the employer panel and moves on to the job details. It is hidden as soon
				 * as it is bound.
				 */
				private Button btnLuuThongTinDonViTuyenDung;
				private Button btnDangTinViecLam;
				/**
				 * Header above the general real-estate fields. phongToBanDo hides it together with
				 * those fields.
				 */
				private TextView tvTieuDeThongTinChungBatDongSan;
				
	//-----------------------------------------------------------------------------
				
	//----------------------RAO VAT------------------------------------------------
				
				private LinearLayout panelView1RaoVat;
				private LinearLayout panelView2RaoVat;
				
				/**
				 * Upper and lower classifieds views. Only the lower one gets a listener.
				 */
				private ViewThongTinTrenRaoVat viewThongTinTrenRaoVat;
				private ViewThongTinDuoiRaoVat viewThongTinDuoiRaoVat;
				
				/**
				 * Upper and lower job-request views. The lower one's callbacks validate through
				 * the upper one before they post.
				 */
				private ViewThongTinTrenCanViec viewThongTinTrenCanViec;
				private ViewThongTinDuoiCanViec viewThongTinDuoiCanViec;
				
	//----------------------------------------------------------------------------
					
				private LinearLayout panelMoTaBatDongSan;
				
				
				/**
				 * Separator for joined image and video links. The joining code further down writes
				 * a literal ";" of its own.
				 */
				public final static String KI_TU_PHAN_CACH_ANH     	= ";";
				public final static String KI_TU_PHAN_CACH_VIDEO   	= ";";
				
				/**
				 * Date separator. The deadline code splits and joins with a literal "/" instead.
				 */
				private final String KI_TU_THOI_GIAN 		= "/";
				
	//----------------------VIDEO--------------------------------------------------
				DialogLoadVideoFromYoutube dialogLoadVideoFromYoutube;
				
				// Opens the YouTube dialog and puts a valid watch URL into the clicked view
				private View.OnClickListener suKienLuaChonVideo = new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						// A new dialog is made on every click, and the field only keeps a
						// reference until it is dismissed.
						dialogLoadVideoFromYoutube = new DialogLoadVideoFromYoutube(getActivity());
						dialogLoadVideoFromYoutube.setListener(new DialogLoadVideoFromYoutube.DialogLoadVideoFromYoutubeListener() {
							
							@Override
							public void DialogLoadVideoFromYoutubeListener_url(String url) {
								// Only a URL containing "youtube.com/watch?v=" is written into the
								// tapped view. Any other URL or a null leaves the text as it was.
								if(url != null && url.contains("youtube.com/watch?v=")){
									((TextView)v).setText(url);
								}
							}
						});
						dialogLoadVideoFromYoutube.show();
						// Clears the field on dismiss so that a finished dialog is not kept in
						// memory.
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
						// Returning false leaves the long click unconsumed, so other handlers may
						// still act on the same touch.
						return false;
					}
				};
	
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	       
	        // The layout is inflated with no parent. rootView is the only place the later lazy
	        // findViewById calls look.
	        rootView = inflater.inflate(R.layout.map_to_choice_location_fragment, null);
	       
	        //-------------Kiểm tra google map service---------------------------------
			 int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
	
			  // Any result other than SUCCESS disables all map work. mGoogleMap stays null and
			  // onStart returns before it binds any views.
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
				
							// Hides the map's built-in zoom buttons. Zoom is applied through
							// animateCamera at level 15 instead.
							mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
							// A tap is handled only while tvLoaiTinBatDongSan exists and is
							// enabled. A tap on the collapsed map enlarges it; a tap on the
							// enlarged map moves the marker.
							mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
								
								@Override
								public void onMapClick(LatLng arg0) {
									
									if(tvLoaiTinBatDongSan != null && tvLoaiTinBatDongSan.isEnabled()){
										// kiemTraDangThuNhoBanDo is true while ivThuNhoBanDo is
										// GONE, which means the map is in its small state.
										if(kiemTraDangThuNhoBanDo()){
											phongToBanDo();
										}else{
											// Rounds the tapped point, clears the map and draws
											// the marker there. The coordinate fields are updated
											// as well.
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
				// onStart runs every time the fragment becomes visible. Each null check below
				// makes sure a view is bound once, so listeners are not added twice and children
				// are not added again.
				super.onStart();
				
				// Without Play services no panel is bound. Any later code that reads these fields
				// must expect null.
				if (coGooglePlayService == false) {// Not ok
					return;
				}
				
				if(this.panelView1BDS == null){
					panelView1BDS = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_1_bds);
				}
				if(this.panelView2BDS == null){
					panelView2BDS = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_2_bds);
				}
				// Focusing the PIN field schedules a scroll to the bottom of the form, so the
				// field and the buttons under it come into view.
				if(edtMatKhauTokenBatDongSan == null){
					edtMatKhauTokenBatDongSan = (EditText)rootView.findViewById(R.id.map_to_choice_location_framgent_edit_input_token_pass);
					edtMatKhauTokenBatDongSan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(hasFocus){
								choDeCuonXuongCuoi(); 
							}
						}
					});
				}
				
				// Job panels and the job PIN field, bound the same way as the real-estate ones
				// above.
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
				
  				// Real estate goes first because it binds tvTitleView, ivThuNhoBanDo and the
  				// duration table that later code relies on. The job form needs
  				// cmThoiGianSuDungDichVu for its own duration popup.
  				khoiTaoGiaoDienBDS();
  				khoiTaoGiaoDienViecLam();
  				khoiTaoGiaoDienCanViec();
  				khoiTaoGiaoDienRaoVat();
  				khoiTaoGiaoDienDiaDiem();
  				
				// Runs only once. It binds the scroll view and the map panels, collapses the map,
				// and hands the map panel to the scroll view.
				if(this.customScrollView == null){
					customScrollView = (CustomScrollView)rootView.findViewById(R.id.map_to_choice_location_framgent_scrollview_1);
					
					panelBanDo 	 = (RelativeLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_view_ban_do);
					panelEdtToaDo = (LinearLayout)rootView.findViewById(R.id.map_to_choice_location_framgent_panel_edt_toa_do);
					// Called after panelBanDo and panelEdtToaDo are bound. If it fails on a field
					// that is still null, thuNhoBanDo swallows the exception.
					thuNhoBanDo();
					ArrayList<View> arr = new ArrayList<View>(); 
					if(panelBanDo != null){
						arr.add(panelBanDo);
					}
					customScrollView.setViewFlowComponent(arr);
					// Sets the scroll view's tolerance to one fifth of the screen height. For
					// example, a 1920-pixel screen gives 384.
					customScrollView.setSaiSo(ScreenInfo.getScreenHeight(getActivity())/5);
				}
				
				
				// Passes true so that, when lat and lng are still 0, the device location found
				// later is also zoomed to.
				showLocationInMap(true);  
				// Applies the current switch colour to all three map style labels.
				setMaMau();
				
				// A marker from an earlier pass stays on the map. The camera zooms back to it and
				// the coordinate fields are refilled.
				if(mImHere != null){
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
			// A 500 ms timer whose single tick does nothing. Its onFinish scrolls the form to the
			// bottom, which gives the layout time to settle first.
			choCuon bCuon = new choCuon(500, 500);
			bCuon.start();
		}
		
		//----------------------------------------------------------------------------------------------------
		  //------------------------------------------------------------------------------------------------------
	// Khởi tạo các thông tin phần dịch vụ cần việc
	private void khoiTaoGiaoDienCanViec() {
		// Built only once and only if the panel was found. A second onStart leaves the existing
		// views and listeners alone.
		if (panelView1CanViec != null && viewThongTinTrenCanViec == null) {
			viewThongTinTrenCanViec = new ViewThongTinTrenCanViec(getActivity());
			viewThongTinTrenCanViec
					.setListener(new ViewThongTinTrenCanViec.ViewThongTinTrenCanViecListener() {

						@Override
						public void ViewThongTinTrenCanViecListener_UpCVOK() {
							// The cast fails if the host is not LocationActivity. The exception is
							// swallowed and nothing happens.
							try {
								((LocationActivity) getActivity())
										.showViewQuanLyCanViec();
							} catch (Exception e) {
							}
						}

						@Override
						public void ViewThongTinTrenCanViecListener_FocusView(
								View v) {
							focusOnView(v);
						}
					});
			panelView1CanViec.addView(viewThongTinTrenCanViec);
		}

		// The lower job-request view owns the post, edit and management buttons. The upper view
		// holds the fields that get validated.
		if (panelView2CanViec != null && viewThongTinDuoiCanViec == null) {
			viewThongTinDuoiCanViec = new ViewThongTinDuoiCanViec(getActivity());
			viewThongTinDuoiCanViec
					.setListener(new ViewThongTinDuoiCanViec.ViewThongTinDuoiCanViecListener() {

						@Override
						public void ViewThongTinDuoiCanViecListener_DangTin() {
							// Posts only when the upper view's fields pass. Otherwise it scrolls
							// to the top, where those fields are.
							if (viewThongTinTrenCanViec != null) {
								if (viewThongTinTrenCanViec
										.kiemTraDuLieuDangTinHopLe()) {
									viewThongTinDuoiCanViec
											.actionDangTin(viewThongTinTrenCanViec
													.getInputCreate());
								} else {
									cuonLenDau();
								}
							}

						}

						@Override
						public void ViewThongTinDuoiCanViecListener_ShowViewQuanLyCanViec(
								String idQuanTri) {
							// After a post, the upper view gets the admin id and the account so it
							// can continue its own step. Without an upper view, the management
							// screen is shown directly.
							if (viewThongTinTrenCanViec != null) {
								viewThongTinTrenCanViec.upCV(idQuanTri,
										ManageSeed.getAccount(getActivity()));
							} else {
								showViewQuanLyCanViec();
							}
						}

						@Override
						public void ViewThongTinDuoiCanViecListener_SuaTin() {
							if (viewThongTinTrenCanViec != null) {
								if (viewThongTinTrenCanViec
										.kiemTraDuLieuSuaTinHopLe()) {
									// An edit needs a placed marker for its coordinates. If no
									// marker exists, the edit is skipped without any message.
									if (mImHere != null) {
										viewThongTinDuoiCanViec
												.actionSuaTin(
														viewThongTinTrenCanViec
																.getInputEdit(),
														mImHere.getPosition().latitude,
														mImHere.getPosition().longitude);
									}
								} else {
									cuonLenDau();
								}
							}
						}

						@Override
						public void ViewThongTinDuoiCanViecListener_CuonXuongCuoi() {
							choDeCuonXuongCuoi();
						}
					});
			panelView2CanViec.addView(viewThongTinDuoiCanViec);
		}
	}

	// Khởi tạo các thông tin phần dịch vụ rao vặt
	private void khoiTaoGiaoDienRaoVat() {
		// The upper classifieds view needs no listener. The lower view validates through it and
		// reads its inputs.
		if (panelView1RaoVat != null && viewThongTinTrenRaoVat == null) {
			viewThongTinTrenRaoVat = new ViewThongTinTrenRaoVat(getActivity());
			panelView1RaoVat.addView(viewThongTinTrenRaoVat);
		}

		if (panelView2RaoVat != null && viewThongTinDuoiRaoVat == null) {
			viewThongTinDuoiRaoVat = new ViewThongTinDuoiRaoVat(getActivity());
			viewThongTinDuoiRaoVat
					.setListener(new ViewThongTinDuoiRaoVat.ViewThongTinDuoiRaoVatListener() {

						// Posting starts the lower view's image upload. When that finishes, the
						// lower view reports back through suKienDangTin with the image
						// information.
						@Override
						public void ViewThongTinDuoiRaoVatListener_DangTin() {
							if (viewThongTinTrenRaoVat
									.kiemTraDuLieuDangTinHopLe()) {
								viewThongTinDuoiRaoVat
										.actionUpLoadAnhViecLam();
							}
						}

						@Override
						public void ViewThongTinDuoiRaoVatListener_ShowViewQuanLyRaoVat(
								String idQuanTri) {
							showViewQuanLyRaoVat();
						}

						// The bCreate used here is this callback's parameter, not the fragment
						// field. true posts a new listing; false edits the listing at the marker's
						// position.
						@Override
						public void suKienDangTin(boolean bCreate,
								String sInfoImage) {
							VMLog.e("DangKiDichVuFragment", "suKienDangTin : START");
							// Dang tin RAOVAT
							if (bCreate) {
								if (viewThongTinTrenRaoVat != null) {
									viewThongTinDuoiRaoVat
											.actionDangTin(
													viewThongTinTrenRaoVat
															.getInputCreate(),
													sInfoImage);
								}
							} else { // Sửa tin RAOVAT
								// The edit reads mImHere directly, so it relies on a marker having
								// been drawn, for example by setDataRaoVat.
								if (viewThongTinTrenRaoVat != null) {
									viewThongTinDuoiRaoVat
											.actionSuaTin(
													viewThongTinTrenRaoVat
															.getInputEdit(),
													mImHere.getPosition().latitude,
													mImHere.getPosition().longitude,
													sInfoImage);
								}
							}
						}

						@Override
						public void ViewThongTinDuoiRaoVatListener_SuaTin() {
							VMLog.e("DangKiDichVuFragment", "ViewThongTinDuoiRaoVatListener_SuaTin : START");
							// Edit uses the same validation as create, then starts the same image
							// upload. The result comes back through suKienDangTin.
							if (viewThongTinTrenRaoVat
									.kiemTraDuLieuDangTinHopLe()) {
								VMLog.e("DangKiDichVuFragment", "ViewThongTinDuoiRaoVatListener_SuaTin : hop le == OK");
								viewThongTinDuoiRaoVat
										.actionUpLoadAnhViecLam();
							} else {
								cuonLenDau();
							}
						}
						
						@Override
						public void ViewThongTinDuoiRaoVatListener_CuonXuongCuoi() {
							choDeCuonXuongCuoi();
							
						}
					});
			panelView2RaoVat.addView(viewThongTinDuoiRaoVat);
		}
	}

	// Khởi tạo các thông tin phần dịch vụ địa điểm
	private void khoiTaoGiaoDienDiaDiem() {
		// The upper place view uploads the images itself and reports success. The lower view only
		// starts the upload and sends the listing.
		if (panelView1DiaDiem != null && viewThongTinTrenDiaDiem == null) {
			viewThongTinTrenDiaDiem = new ViewThongTinTrenDiaDiem(getActivity());
			viewThongTinTrenDiaDiem
					.setListener(new ViewThongTinTrenDiaDiem.ViewThongTinTrenDiaDiemListener() {

						@Override
						public void ViewThongTinTrenDiaDiemListener_uploadAnhThanhCong() {
							// The flag set by the lower view's DangTin or SuaTin callback decides
							// whether the finished upload leads to a new listing or to an edit.
							// Both use the marker's position.
							if (bStatusDangTinDiaDiem) {
								VMLog.e("DangKiDichVuFragment", "dang tin");
								// upload anh thanh cong
								viewThongTinDuoiDiaDiem
										.actionDangTin(
												viewThongTinTrenDiaDiem
														.getInputCreate(),
												mImHere.getPosition().latitude,
												mImHere.getPosition().longitude);
							} else {
								viewThongTinDuoiDiaDiem
										.actionSuaTin(
												viewThongTinTrenDiaDiem
														.getInputCreate(),
												mImHere.getPosition().latitude,
												mImHere.getPosition().longitude);
							}

							// Reset after each upload, so a later upload that nobody flagged
							// counts as an edit.
							bStatusDangTinDiaDiem = false;
						}

						@Override
						public void ViewThongTinTrenDiaDiemListener_showCate() {
							// While the upper view shows its category list, the lower view, the
							// map and the coordinate row are hidden. hideCate shows them again.
							if (viewThongTinDuoiDiaDiem != null) {
								viewThongTinDuoiDiaDiem
										.setVisibility(View.GONE);
							}
							if (panelBanDo != null) {
								panelBanDo.setVisibility(View.GONE);
							}

							if (panelEdtToaDo != null) {
								panelEdtToaDo.setVisibility(View.GONE);
							}
						}

						@Override
						public void ViewThongTinTrenDiaDiemListener_hideCate() {
							if (viewThongTinDuoiDiaDiem != null) {
								viewThongTinDuoiDiaDiem
										.setVisibility(View.VISIBLE);
							}
							if (panelBanDo != null) {
								panelBanDo.setVisibility(View.VISIBLE);
							}

							if (panelEdtToaDo != null) {
								panelEdtToaDo.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void ViewThongTinTrenDiaDiemListener_FocusView(
								View v) {
							focusOnView(v);
						}
					});
			panelView1DiaDiem.addView(viewThongTinTrenDiaDiem);
		}
		if (panelView2DiaDiem != null && viewThongTinDuoiDiaDiem == null) {
			viewThongTinDuoiDiaDiem = new ViewThongTinDuoiDiaDiem(getActivity());
			viewThongTinDuoiDiaDiem
					.setListener(new ViewThongTinDuoiDiaDiem.ViewThongTinDuoiDiaDiemListener() {

						@Override
						public void ViewThongTinDuoiDiaDiemListener_ShowViewQuanLyDiadiem(
								String id) {
							showViewQuanLyDiaDiem();
						}

						@Override
						public void ViewThongTinDuoiDiaDiemListener_DangTin() {
							if (viewThongTinTrenDiaDiem != null) {
								if (viewThongTinTrenDiaDiem
										.kiemTraDuLieuDangTinHopLe()) {
									// The flag has to be set before uploadAnh starts, because the
									// upload-success callback reads it to choose between post and
									// edit.
									bStatusDangTinDiaDiem = true;
									viewThongTinTrenDiaDiem.uploadAnh();
								} else {
									cuonLenDau();
								}
							}

						}

						@Override
						public void ViewThongTinDuoiDiaDiemListener_SuaTin() {
							if (viewThongTinTrenDiaDiem != null) {
								if (viewThongTinTrenDiaDiem
										.kiemTraDuLieuDangTinHopLe()) {
									// Marks the coming upload as an edit of the existing place.
									bStatusDangTinDiaDiem = false;
									viewThongTinTrenDiaDiem.uploadAnh();
								} else {
									cuonLenDau();
								}
							}

						}

						@Override
						public void ViewThongTinDuoiDiaDiemListener_cuonXuongCuoi() {
							choDeCuonXuongCuoi();
							
						}
					});
			panelView2DiaDiem.addView(viewThongTinDuoiDiaDiem);
		}
	}

	
	/**
	 * The three navigation helpers cast the host to LocationActivity. If the host is anything
	 * else, the exception is swallowed and nothing happens.
	 */
	protected void showViewQuanLyCanViec() {
		try {
			((LocationActivity) getActivity()).showViewQuanLyCanViec();
		} catch (Exception e) {
		}
	}

	protected void showViewQuanLyRaoVat() {
		try {
			((LocationActivity) getActivity()).showViewQuanLyRaoVat();
		} catch (Exception e) {
		}
	}

	protected void showViewQuanLyDiaDiem() {
		try {
			((LocationActivity) getActivity()).showViewQuanLyDiaDiem();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the job form once: the lookup lists, dropdown handlers, buttons, five video slots and
	 * nine image slots. Each view is bound only while its field is still null.
	 */
	private void khoiTaoGiaoDienViecLam()
	{

		// Categories are loaded and parsed only while the JSON string is empty. If parsing fails,
		// the list stays null and the string stays filled, so there is no retry.
		if( JSON_DS_LOAI_TIN_VIEC_LAM == null || JSON_DS_LOAI_TIN_VIEC_LAM.trim().length() == 0 ){
			JSON_DS_LOAI_TIN_VIEC_LAM =  DataDefault.getDanhMucViecLam();
			if( JSON_DS_LOAI_TIN_VIEC_LAM != null ){
				try {
					cmLoaiTinViecLam = new Gson().fromJson(JSON_DS_LOAI_TIN_VIEC_LAM, ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
				}catch (Exception e){
				}
			}
		}

		if( cmMucLuongViecLam == null ){
			// Salary ranges. Each row's from and to values are what getFromMucLuong and
			// getToMucLuong send. For example, position 3 sends minSalary "3" and maxSalary "5";
			// position 0 is the placeholder.
			cmMucLuongViecLam 	= new Gson().fromJson("{\"mucDanhGia\":[{\"title\":\"- Mức lương -\",\"from\":-2,\"to\":-2},{\"title\":\"Thỏa thuận\",\"from\":-1,\"to\":-1},{\"title\":\"1 - 3 triệu\",\"from\":1,\"to\":3},{\"title\":\"3 - 5 triệu\",\"from\":3,\"to\":5},{\"title\":\"5 - 7 triệu\",\"from\":5,\"to\":7},{\"title\":\"7 - 10 triệu\",\"from\":7,\"to\":10},{\"title\":\"10 - 15 triệu\",\"from\":10,\"to\":15},{\"title\":\"15 - 20 triệu\",\"from\":15,\"to\":20},{\"title\":\"20 - 30 triệu\",\"from\":20,\"to\":30},{\"title\":\"30 - 50 triệu\",\"from\":30,\"to\":50},{\"title\":\"Trên 50 triệu\",\"from\":50,\"to\":-1}]}", 		ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
		}
		if( cmCapBac == null ){
			// Ranks. A row's from value is the jobLevelId that is sent. For example, position 4
			// sends "2", and position 0 is the placeholder.
			cmCapBac 			= new Gson().fromJson("{\"mucDanhGia\":[{\"title\":\"- Cấp bậc -\",\"from\":-2,\"to\":-2},{\"title\":\"Quản lý\",\"from\":5,\"to\":-1},{\"title\":\"Trưởng phòng\",\"from\":4,\"to\":-1},{\"title\":\"Trưởng nhóm/ giám sát/ Kiểm soát\",\"from\":3,\"to\":-1},{\"title\":\"Nhân viên\",\"from\":2,\"to\":-1},{\"title\":\"Mới tốt nghiệp/ cộng tác viên\",\"from\":1,\"to\":-1}]}", 	ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
		}
		if( cmTinhThanh  == null ){
			// Provinces. A row's from value is the location id that getMaTinhThanh sends. The list
			// is not in id order: position 1 sends 5 and position 2 sends 3.
			cmTinhThanh 		= new Gson().fromJson("{\"mucDanhGia\":[{\"title\":\"- Khu vực -\",\"from\":0,\"to\":0},{\"title\":\"TP.Hồ Chí Minh\",\"from\":5,\"to\":-1},{\"title\":\"Hà Nội\",\"from\":3,\"to\":-1},{\"title\":\"An Giang\",\"from\":6,\"to\":-1},{\"title\":\"Bạc Liêu\",\"from\":10,\"to\":-1},{\"title\":\"Bà Rịa-Vũng Tàu\",\"from\":7,\"to\":-1},{\"title\":\"Bắc Cạn\",\"from\":64,\"to\":-1},{\"title\":\"Bắc Giang\",\"from\":8,\"to\":-1},{\"title\":\"Bắc Ninh\",\"from\":11,\"to\":-1},{\"title\":\"Bến Tre\",\"from\":12,\"to\":-1},{\"title\":\"Bình Dương\",\"from\":14,\"to\":-1},{\"title\":\"Bình Định\",\"from\":13,\"to\":-1},{\"title\":\"Bình Phước\",\"from\":15,\"to\":-1},{\"title\":\"Bình Thuận\",\"from\":16,\"to\":-1},{\"title\":\"Cao Bằng\",\"from\":18,\"to\":-1},{\"title\":\"Cà Mau\",\"from\":17,\"to\":-1},{\"title\":\"Cần Thơ\",\"from\":1,\"to\":-1},{\"title\":\"Đà Nẵng\",\"from\":2,\"to\":-1},{\"title\":\"Đắk Lắk\",\"from\":19,\"to\":-1},{\"title\":\"Đắk Nông\",\"from\":20,\"to\":-1},{\"title\":\"Điện Biên\",\"from\":21,\"to\":-1},{\"title\":\"Đồng Nai\",\"from\":22,\"to\":-1},{\"title\":\"Đồng Tháp\",\"from\":23,\"to\":-1},{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},{\"title\":\"Hà Giang\",\"from\":25,\"to\":-1},{\"title\":\"Hà Nam\",\"from\":26,\"to\":-1},{\"title\":\"Hà Tĩnh\",\"from\":27,\"to\":-1},{\"title\":\"Hải Dương\",\"from\":28,\"to\":-1},{\"title\":\"Hải Phòng\",\"from\":4,\"to\":-1},{\"title\":\"Hậu Giang\",\"from\":29,\"to\":-1},{\"title\":\"Hòa Bình\",\"from\":30,\"to\":-1},{\"title\":\"Hưng Yên\",\"from\":31,\"to\":-1},{\"title\":\"Khánh Hòa\",\"from\":32,\"to\":-1},{\"title\":\"Kiên Giang\",\"from\":33,\"to\":-1},{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},{\"title\":\"Lai Châu\",\"from\":35,\"to\":-1},{\"title\":\"Lạng Sơn\",\"from\":37,\"to\":-1},{\"title\":\"Lào Cai\",\"from\":38,\"to\":-1},{\"title\":\"Lâm Đồng\",\"from\":36,\"to\":-1},{\"title\":\"Long An\",\"from\":39,\"to\":-1},{\"title\":\"Nam Định\",\"from\":40,\"to\":-1},{\"title\":\"Nghệ An\",\"from\":41,\"to\":-1},{\"title\":\"Ninh Bình\",\"from\":42,\"to\":-1},{\"title\":\"Ninh Thuận\",\"from\":43,\"to\":-1},{\"title\":\"Phú Thọ\",\"from\":44,\"to\":-1},{\"title\":\"Phú Yên\",\"from\":45,\"to\":-1},{\"title\":\"Quảng Bình\",\"from\":46,\"to\":-1},{\"title\":\"Quảng Nam\",\"from\":47,\"to\":-1},{\"title\":\"Quảng Ngãi\",\"from\":48,\"to\":-1},{\"title\":\"Quảng Ninh\",\"from\":49,\"to\":-1},{\"title\":\"Quảng Trị\",\"from\":50,\"to\":-1},{\"title\":\"Sóc Trăng\",\"from\":51,\"to\":-1},{\"title\":\"Sơn La\",\"from\":52,\"to\":-1},{\"title\":\"Tây Ninh\",\"from\":53,\"to\":-1},{\"title\":\"Thái Bình\",\"from\":54,\"to\":-1},{\"title\":\"Thái Nguyên\",\"from\":55,\"to\":-1},{\"title\":\"Thanh Hóa\",\"from\":56,\"to\":-1},{\"title\":\"Thừa Thiên-Huế\",\"from\":57,\"to\":-1},{\"title\":\"Tiền Giang\",\"from\":58,\"to\":-1},{\"title\":\"Trà Vinh\",\"from\":59,\"to\":-1},{\"title\":\"Tuyên Quang\",\"from\":60,\"to\":-1},{\"title\":\"Vĩnh Long\",\"from\":61,\"to\":-1},{\"title\":\"Vĩnh Phúc\",\"from\":62,\"to\":-1},{\"title\":\"Yên Bái\",\"from\":63,\"to\":-1},{\"title\":\"Toàn quốc\",\"from\":66,\"to\":-1},{\"title\":\"Nước ngoài\",\"from\":65,\"to\":-1}]}", ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
		}

		// The dropdown starts on the placeholder row, which validation treats as nothing chosen.
		if( tvCapBac == null ){
			tvCapBac = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_cap_bac);
			if( cmCapBac != null ){
				nViTriCapBac = 0;
				tvCapBac.setText( cmCapBac.mucDanhGia.get(nViTriCapBac).title );
			}
			// A new popup is built for every tap and reads cmCapBac and nViTriCapBac at that
			// moment.
			tvCapBac.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					QuanLyCapBacPopup 	quanLyCapBacPopup = new QuanLyCapBacPopup();
					quanLyCapBacPopup.show(v);
				}
			});
		}

		if( tvTinhThanh == null ){
			tvTinhThanh = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_khu_vuc_tuyen_dung);

			if( cmTinhThanh != null ){
				nViTriTinhThanh = 0;
				tvTinhThanh.setText( cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title );
			}
			tvTinhThanh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					QuanLyTinhThanhPopup quanLyTinhThanhPopup = new QuanLyTinhThanhPopup();
					quanLyTinhThanhPopup.show(v);
				}
			});
		}


		if( tvMucLuong == null ){
			tvMucLuong = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_muc_luong);

			if( cmMucLuongViecLam != null ){
				nViTriMucLuong = 0;
				tvMucLuong.setText( cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title );
			}
			tvMucLuong.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					QuanLyLuongPopup quanLyLuongPopup = new QuanLyLuongPopup();
					quanLyLuongPopup.show(v);
				}
			});
		}

		// No starting text is set here. bindDataViecLam and setDataViecLam write it.
		if( tvThoiHanDangTinViecLam == null ){
			tvThoiHanDangTinViecLam = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_thoi_han_dang_tin_viec_lam);
				
			tvThoiHanDangTinViecLam.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ThoiGianSuDungDichVuPopup thoiGianSuDungDichVuPopup = new ThoiGianSuDungDichVuPopup();
						// Job mode makes the popup store its choice in nThoiGianDangTinViecLam and
						// tvThoiHanDangTinViecLam instead of the real-estate fields.
						thoiGianSuDungDichVuPopup.setViecLam(true);
						thoiGianSuDungDichVuPopup.show(v);
					}
				});
		}

		if( tvNganhNghe == null ){
			tvNganhNghe = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_nganh_nghe);
			
			tvNganhNghe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					QuanLyDanhSachNganhNghePopup quanLyDanhSachNganhNghePopup = new QuanLyDanhSachNganhNghePopup();
					quanLyDanhSachNganhNghePopup.show( v );
				}
			});
		}
		// Opens a date picker seeded from the current text. Text that does not split into three
		// integers leaves all three seeds at 0.
		if( tvHanNopHoSo == null ){
			tvHanNopHoSo = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_han_nop_ho_so);
			tvHanNopHoSo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int nNgay = 0; 
					int nThang = 0; 
					int nNam = 0;
					try{
						String sText = tvHanNopHoSo.getText().toString().trim();
						// For text with parts d, m and y, the picker gets day d, month m - 1 and
						// year y, because it expects a zero-based month.
						String sArr[] = sText.split("/");
						if( sArr != null && sArr.length == 3){
							nNgay 	= Integer.parseInt( sArr[0] ); 
							nThang 	= Integer.parseInt( sArr[1] ) - 1; 
							nNam 	= Integer.parseInt( sArr[2] );
						}
					}catch(Exception e){
					}
					new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String chuoiNgayHienThi) {
							// Writes the picked values back as day/month/year joined by '/'.
							tvHanNopHoSo.setText(dayOfMonth+"/"+monthOfYear+"/"+year);
						}
					}, nNam, nThang, nNgay).show();
				}
			});

		}

		
		if( edtTieuDeTimViec == null ){
			edtTieuDeTimViec = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_tieu_de_tuyen_dung);
		}//end if( edtTieuDeTimViec == null ){
		if( edtSoLuongTuyenDung == null ){
			edtSoLuongTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_so_luong);
		}
		if( edtMoTaCongViecTuyenDung == null ){
			edtMoTaCongViecTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_edt_mo_ta_cong_viec);
		}
		if( edtYeuCauCongViecTuyenDung == null ){
			edtYeuCauCongViecTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_edt_yeu_cau_cong_viec);
		}

		if( edtTenDonViTuyenDung == null ){
			edtTenDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_ten_don_vi_tuyen_dung);
		}
		if( edtDiaChiDonViTuyenDung == null ){
			edtDiaChiDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dia_chi_don_vi_tuyen_dung);
		}
		if( edtEmailDonViTuyenDung == null ){
			edtEmailDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_email_don_vi_tuyen_dung);
		}
		if( edtDienThoaiDonViTuyenDung == null ){
			edtDienThoaiDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dien_thoai_don_vi_tuyen_dung);
		}
		if( edtWebsiteDonViTuyenDung == null ){
			edtWebsiteDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_website);
		}
		if( edtMoTaDonViTuyenDung == null ){
			edtMoTaDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_edt_mo_ta_don_vi_tuyen_dung);
		}
		if( edtLienHeDonViTuyenDung == null ){
			edtLienHeDonViTuyenDung = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_lien_he_don_vi_tuyen_dung);
		}

		// Tapping the employer-name header goes back from the job details to the employer panel.
		// The map and the upper panel are shown again, and the list scrolls to the top once the
		// slide-in ends.
		if( tvTenCongTyTaiThongTinTuyenDung == null ){
			tvTenCongTyTaiThongTinTuyenDung	= (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_thu_gon_thong_tin_cong_ty);
			
			tvTenCongTyTaiThongTinTuyenDung.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// back from the job info panel to the employer info panel
					if( panelThongTinTuyenDung != null )
						panelThongTinTuyenDung.setVisibility( View.GONE );
					
					if( tvTitleView != null )
						tvTitleView.setText( getActivity().getString( R.string.thong_tin_nha_tuyen_dung ));
					
					if( panelView1ViecLam != null )
						panelView1ViecLam.setVisibility( View.VISIBLE );

					if( panelBanDo != null )
						panelBanDo.setVisibility( View.VISIBLE );

					if( panelEdtToaDo != null )
						panelEdtToaDo.setVisibility( View.VISIBLE );
					
					if( panelThongTinNhaTuyenDung != null ){
						panelThongTinNhaTuyenDung.setVisibility( View.VISIBLE );
						// The scroll to the top waits for the slide-in animation to end. The
						// listener is attached after startAnimation, before the animation ends.
						Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.tu_phai_vao);
						panelThongTinNhaTuyenDung.startAnimation(shake);
						
						shake.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								cuonLenDau();
							}
						});
						
					}
				}
			});
		}
		
		
		
		// Hidden right away. When shown and pressed, it validates the employer fields, copies the
		// company name into the header and slides in the job details panel.
		if( btnLuuThongTinDonViTuyenDung == null ){
			btnLuuThongTinDonViTuyenDung = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_luu_thong_tin_nha_tuyen_dung);
			btnLuuThongTinDonViTuyenDung.setVisibility( View.GONE );
			
			btnLuuThongTinDonViTuyenDung.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each invalid field stops the switch. kiemTraThongTinNhaTuyenDungHopLe has
					// already focused the field and shown its message.
					if( kiemTraThongTinNhaTuyenDungHopLe() ){

						if( tvTitleView != null )
							tvTitleView.setText( getActivity().getString( R.string.thong_tin_tuyen_dung ));
						
						if( tvTenCongTyTaiThongTinTuyenDung != null && edtTenDonViTuyenDung != null )
							tvTenCongTyTaiThongTinTuyenDung.setText( edtTenDonViTuyenDung.getText().toString() );
						
						if( panelView1ViecLam != null )
							panelView1ViecLam.setVisibility( View.GONE );
						
						if( panelBanDo != null )
							panelBanDo.setVisibility( View.GONE );
						
						if( panelEdtToaDo != null )
							panelEdtToaDo.setVisibility( View.GONE );
						
						if( panelThongTinNhaTuyenDung != null )
							panelThongTinNhaTuyenDung.setVisibility( View.GONE );

						if( panelThongTinTuyenDung != null ){
							panelThongTinTuyenDung.setVisibility( View.VISIBLE );
							Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.right_in);
							panelThongTinTuyenDung.startAnimation(shake);
							
							shake.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
								
								@Override
								public void onAnimationEnd(Animation animation) {
									cuonLenDau();
								}
							});
							
						}
						
					}
					
				}
			});
			
		}
		
		if( btnDangTinViecLam == null ){
			btnDangTinViecLam = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_dang_tin_tuyen_dung);
			
			// Posting first checks every job and employer field. actionCreateJob then checks the
			// PIN and sends the request.
			btnDangTinViecLam.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if( kiemTraThongTinTuyenDungHopLe() ){
						VMLog.e("DangKiDichVuFragment", "dang tin viec lam==============");
						actionCreateJob();
					}
				}
			});
		}
		
		if( btnTaoMoi1TinViecLamTuTinCu == null ){

			btnTaoMoi1TinViecLamTuTinCu = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_copy_tin_tuyen_dung);
			
			btnTaoMoi1TinViecLamTuTinCu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Starts the server check for the right to post before the form is turned into
					// a new job.
					copyDataViecLam();
				}
			});
		}

		// Editing runs the same validation as posting and then calls actionEditJob.
		if( btnEditTinViecLam == null ){
			btnEditTinViecLam = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit_tin_tuyen_dung);
			btnEditTinViecLam.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if( kiemTraThongTinTuyenDungHopLe() ){
						VMLog.e("DangKiDichVuFragment", "sua tin viec lam==============");
						actionEditJob();
					}
				}
			});
		}

		VMLog.e("DangKiDichVuFragment", "khoiTaoGiaoDienViecLam : khoiTaoGiaoDienViecLam: ************************** START 1");
		VMLog.e("DangKiDichVuFragment", "khoiTaoGiaoDienViecLam : khoiTaoGiaoDienViecLam: ************************** START 2");
		{
			// Five job video slots, created once and each stretched to the panel's width.
			if( panelChuaViDeoViecLam == null ){
				panelChuaViDeoViecLam 	= (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_chua_video_viec_lam);
				arrViewLoadVideoViecLam = new ViewLoadVideo[5];
				for (int i = 0; i < arrViewLoadVideoViecLam.length; i++) {
					arrViewLoadVideoViecLam[i] = new ViewLoadVideo(getActivity());
					panelChuaViDeoViecLam.addView( arrViewLoadVideoViecLam[i], LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}//end if( panelChuaViDeoViecLam == null
		}
		
		
		if( panelThongTinNhaTuyenDung == null )
			panelThongTinNhaTuyenDung = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_hinh_anh_video_don_vi_tuyen_dung);

		if( panelThongTinTuyenDung == null )
			panelThongTinTuyenDung = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_thong_tin_tuyen_dung);
		
		// Nine image slots in three rows of three, sized from the screen width. For example, at
		// 1080 pixels: row width 1050, slot width (1050 - 24) / 3 = 342, height (342 - 17) * 3 / 4
		// + 18 = 261.
		if( panelLoadImageViecLam == null ){
			panelLoadImageViecLam = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_hinh_anh_don_vi_tuyen_dung);
			
			// three rows of three image slots
			LinearLayout panelLoadImage1 = new LinearLayout(getActivity());	panelLoadImage1.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage2 = new LinearLayout(getActivity());	panelLoadImage2.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage3 = new LinearLayout(getActivity());	panelLoadImage3.setGravity(Gravity.CENTER);
			
			int nW 		= ScreenInfo.getScreenWidth(getActivity()) - 30;
			int nWH		= (nW - 24)/3;
			int nH 		= (nWH - 17)*3/4 + 18;
			
			panelLoadImageViecLam.addView(panelLoadImage1, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage2, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage3, nW, nH);

			arrViewLoadImageViecLam = new ViewLoadImage[9];
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				arrViewLoadImageViecLam[i] = new ViewLoadImage(getActivity());

				// Each slot gets a numbered id. getIndexViewLoadImageViecLam matches a picked file
				// back to its slot through this id.
				arrViewLoadImageViecLam[i].setIdView("id_abc_xyz"+i, customScrollView);
				arrViewLoadImageViecLam[i].bStatusKhoaLayAnhtuWeb = false;
				// Upload success and upload failure both call actionUpLoadAnhViecLam again, so the
				// chain moves on to the next pending slot either way.
				arrViewLoadImageViecLam[i].setListener(new ViewLoadImage.ViewLoadImageListener() {
					@Override
					public void onFinishUploadImage(Object object) {
						actionUpLoadAnhViecLam();
					}
					@Override
					public void onFailseUploadImage() {
						actionUpLoadAnhViecLam();
					}

					@Override
					public void onFinishDeleteImage() {
						// A finished image delete runs the job delete pass again, which checks the
						// next stored link.
						xoaAnhViecLam();
					}

					@Override
					public void onFinishUploadImageWithID(String idAnh) {
						// The first id an upload reports becomes the job id, but only while no id
						// is set yet.
						if( idTinViecLam.length() == 0 )
							idTinViecLam = idAnh;
					}
				});
				// i / 3 picks the row: slots 0-2 go to the first row, 3-5 to the second and 6-8 to
				// the third.
				if( (i/3) == 0 )
					panelLoadImage1.addView(arrViewLoadImageViecLam[i], nWH, nH);
				else if( (i/3) == 1 )
					panelLoadImage2.addView(arrViewLoadImageViecLam[i], nWH, nH);
				else
					panelLoadImage3.addView(arrViewLoadImageViecLam[i], nWH, nH);
			}
		}
		
	}//end private void khoiTaoGiaoDienViecLam(){
	/**
	 * Sends the edited job. It needs a valid PIN, a numeric idTinViecLam and a numeric head count;
	 * any exception while the input is being built returns before a request is made.
	 */
	protected void actionEditJob() {
		hideKeyboard();
		if(checkTokenViecLam()){
			String sToken = getTokenViecLam();
			ViecLamTimViecServiceSecurity.SuaTinViecLamInput	input = new ViecLamTimViecServiceSecurity.SuaTinViecLamInput();
			try {
				//chuan bi thong tin 
				input.accountId = ""+ManageSeed.getAccount(getActivity());
				// The job service supplies the session id. The other kinds use their own service's
				// getSession.
				input.sessionId = ServiceViecLam.getSession(getActivity());
				// noi dung dang ky
				input.company = edtTenDonViTuyenDung.getText().toString();
				input.companyAddress = edtDiaChiDonViTuyenDung.getText().toString();
				input.email = edtEmailDonViTuyenDung.getText().toString();
				input.phone = edtDienThoaiDonViTuyenDung.getText().toString();
				input.website = edtWebsiteDonViTuyenDung.getText().toString();
				input.companyInfo = edtMoTaDonViTuyenDung.getText().toString();
				if(mImHere != null){
					input.latitude = mImHere.getPosition().latitude;
					input.longtitude = mImHere.getPosition().longitude;
				}
				input.video = LayDanhSachViDeoViecLam();
				//lay thong tin mo ta tin dang
				input.id =  Integer.parseInt(idTinViecLam);
				input.token = sToken;
				input.categoryId ="" +  getCateIdNganhNghe();
				input.jobLevelId = ""+getCapBac();
				input.minSalary = ""+getFromMucLuong();
				input.maxSalary = ""+getToMucLuong();
				input.salary = ""+tvMucLuong.getText().toString();
				input.deadline =tvHanNopHoSo.getText().toString();
				input.quantity =  Integer.parseInt(edtSoLuongTuyenDung.getText().toString());
				input.workLocationId =""+ getMaTinhThanh();
				input.contactInfo = edtLienHeDonViTuyenDung.getText().toString();
				input.jobDescription = edtMoTaCongViecTuyenDung.getText().toString();
				input.jobRequirement = edtYeuCauCongViecTuyenDung.getText().toString();
				
				input.jobTitle = edtTieuDeTimViec.getText().toString();
				// Only slots marked bAnhLayTuSeverKhac go into imageLink, joined with ';' and
				// taken from urlDevice. The other slots are handled by the upload chain after the
				// edit succeeds.
				input.imageLink ="";
				// noi cac link anh lay tu server khac, ngan cach bang ";"
				if(arrViewLoadImageViecLam != null){
					for(int i=0; i<arrViewLoadImageViecLam.length; i++){
						if(arrViewLoadImageViecLam[i].bAnhLayTuSeverKhac == true){
							if(input.imageLink.length() > 0){
								input.imageLink = input.imageLink  + ";";
							}
							input.imageLink = input.imageLink + arrViewLoadImageViecLam[i].urlDevice;
						}
					}
				}
				// A renewal is sent only while the duration field is enabled. For example, 48
				// hours gives extendDate 2; a disabled field means the listing is still running,
				// so null is sent.
				if(tvThoiHanDangTinViecLam != null && tvThoiHanDangTinViecLam.isEnabled() == true){
					input.extendDate = nThoiGianDangTinViecLam/24;
				}else{
					input.extendDate = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			showLoading(getActivity().getString(R.string.wait_to_upload));
			ServiceViecLam.SuaTinViecLam(getActivity(), input, new ServiceViecLam.ServiceViecLamListener() {
				@Override
				public void ServiceViecLamListener_onOK(Object object) {
					VMLog.e("DangKiDichVuFragment","ket qua sua chi tiet tin viec lam()==========ok======");
					// A non-empty txnID becomes the job id and starts the image pass: deletions
					// first, then uploads. Without one, the management screen opens directly.
					CmKetQuaDangTinBatDongSan KQ = (CmKetQuaDangTinBatDongSan) object;
					VMLog.e("DangKiDichVuFragment","sua thanh cong");
					if(KQ != null && KQ.txnID != null && KQ.txnID.length() > 0){
						idTinViecLam = KQ.txnID;
						VMLog.e("DangKiDichVuFragment","idTin="+idTinViecLam);
						xoaAnhViecLam();
					}else{
						VMLog.e("DangKiDichVuFragment","khong co anh de up");
						showViewQuanLyViecLam();
					}
				}
				@Override
				public void ServiceViecLamListener_onFinishRequest() {
					// Hides the loading dialog whatever the outcome. The failure callback only
					// logs.
					hideLoading();
					VMLog.e("DangKiDichVuFragment","ket qua sua chi tiet tin viec lam()================");
				}
				@Override
				public void ServiceViecLamListener_onFalse() {
					VMLog.e("DangKiDichVuFragment","ket qua sua chi tiet tin viec lam()======False========");
				}
			});
		}
	}
	
	/**
	 * Checks company name, address and phone in that order. The first empty one is focused and its
	 * message shown. Email, website and description are not required.
	 */
	protected  boolean kiemTraThongTinNhaTuyenDungHopLe(){
		boolean bHopLe = false; // neu ko co gi ko duoc thoat
		// từ bỏ edtEmailDonViTuyenDung
		// từ bỏ edtWebsiteDonViTuyenDung
		// từ bỏ edtMoTaDonViTuyenDung
		if(edtTenDonViTuyenDung != null && edtTenDonViTuyenDung.getText().toString().trim().length() != 0){
			if(edtDiaChiDonViTuyenDung != null && edtDiaChiDonViTuyenDung.getText().toString().trim().length() != 0){
				if(edtDienThoaiDonViTuyenDung != null && edtDienThoaiDonViTuyenDung.getText().toString().trim().length() != 0){
					bHopLe = true;
				}else{
					VMLog.e("DangKiDichVuFragment", "KiemTra 3");
					focusOnView(edtDienThoaiDonViTuyenDung);
					showMess(getActivity().getString(R.string.nhap_dien_thoai));
				}
			}else{
				VMLog.e("DangKiDichVuFragment", "KiemTra 2");
				focusOnView(edtDiaChiDonViTuyenDung);
				showMess(getActivity().getString(R.string.nhap_dia_chi));
			}
		}else{
			VMLog.e("DangKiDichVuFragment", "KiemTra 1");
			focusOnView(edtTenDonViTuyenDung);
			showMess(getActivity().getString(R.string.nhap_ten_don_vi_tuyen_dung));
		}
		return bHopLe;
	}
	/**
	 * Checks title, category, rank, salary, duration, deadline, head count, province, contact,
	 * description and requirements in that order. Each failure focuses the field, shows one
	 * message and returns false.
	 */
	protected  boolean kiemTraThongTinTuyenDungHopLe(){
		boolean bHopLe = false; // neu ko co gi ko duoc thoat
		
		if(edtTieuDeTimViec != null && edtTieuDeTimViec.getText().toString().trim().length() != 0){
			// -1 means no category was picked from the category popup.
			if(this.nLoaiTinViecLam == -1){
				VMLog.e("DangKiDichVuFragment", "KiemTra 1");
				focusOnView(tvNganhNghe);
				showMess(getActivity().getString(R.string.chon_loai_tin));
			}else{
				// Position 0 of the rank and salary lists is the placeholder row, so it counts as
				// not chosen.
				if(nViTriCapBac == 0){
					VMLog.e("DangKiDichVuFragment", "KiemTra 2");
					focusOnView(tvCapBac);
					showMess(getActivity().getString(R.string.lua_chon_cap_bac));
				}else{
					if(nViTriMucLuong == 0){
						VMLog.e("DangKiDichVuFragment", "KiemTra 3");
						focusOnView(tvMucLuong);
						showMess(getActivity().getString(R.string.lua_chon_muc_luong));
					}else{
						// A duration is required only while its field is enabled. A loaded job
						// that has not expired keeps the field disabled and skips this check.
						if(nThoiGianDangTinViecLam == -1 && tvThoiHanDangTinViecLam.isEnabled()){
							showMess(getActivity().getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
							focusOnView(tvThoiHanDangTinViecLam);
						}else{
							// Any date from the picker contains '/', so this tells a picked
							// deadline apart from text that has none.
							if(tvHanNopHoSo != null && tvHanNopHoSo.getText().toString().trim().contains("/")){
								if(edtSoLuongTuyenDung != null && edtSoLuongTuyenDung.getText().toString().trim().length() != 0){
									// Position 0 of the province list is the placeholder row.
									if(nViTriTinhThanh == 0){
										VMLog.e("DangKiDichVuFragment", "KiemTra 6");
										showMess(getActivity().getString(R.string.lua_chon_khu_vuc_tuyen_dung));
										focusOnView(tvTinhThanh);
									}else{
										if(edtLienHeDonViTuyenDung != null && edtLienHeDonViTuyenDung.getText().toString().trim().length() != 0){
												if(edtMoTaCongViecTuyenDung != null && edtMoTaCongViecTuyenDung.getText().toString().trim().length() != 0){
													if(edtYeuCauCongViecTuyenDung != null && edtYeuCauCongViecTuyenDung.getText().toString().trim().length() != 0){
														// After the job fields pass, the employer checks run
														// too, so their messages can still appear when the
														// employer panel is not showing.
														if(kiemTraThongTinNhaTuyenDungHopLe() == true){
															bHopLe = true;
														}
													} else{
														VMLog.e("DangKiDichVuFragment", "KiemTra 9");
														showMess(getActivity().getString(R.string.lua_chon_yeu_cau_cong_viec_tuyen_dung));
														focusOnView(edtYeuCauCongViecTuyenDung);
													}
												} else {
													VMLog.e("DangKiDichVuFragment", "KiemTra 8");
													showMess(getActivity().getString(R.string.lua_chon_mo_ta_cong_viec_tuyen_dung));
													focusOnView(edtMoTaCongViecTuyenDung);
												}
										}else {
											VMLog.e("DangKiDichVuFragment", "KiemTra 7");
											showMess(getActivity().getString(R.string.lua_chon_lien_he_don_vi_tuyen_dung));
											focusOnView(edtLienHeDonViTuyenDung);
										}
									}
								}else{
									VMLog.e("DangKiDichVuFragment", "KiemTra 5");
									showMess(getActivity().getString(R.string.lua_chon_so_luong_tuyen_dung));
									focusOnView(edtSoLuongTuyenDung);
								}
							}else{
								VMLog.e("DangKiDichVuFragment", "KiemTra 4");
								showMess(getActivity().getString(R.string.lua_chon_han_nop_ho_so));
								focusOnView(tvHanNopHoSo);
							}
						}
					}
				}
			}
		}else{
			VMLog.e("DangKiDichVuFragment", "KiemTra 5");
			showMess(getActivity().getString(R.string.lua_chon_tieu_de_tuyen_viec));
			focusOnView(edtTieuDeTimViec);
		}
		return bHopLe;
	}
    /**
     * Builds the real-estate form. Unlike the other bound views, the duration table and the delete
     * button are set up again on every call.
     */
    private void khoiTaoGiaoDienBDS() {

        VMLog.e("DangKiDichVuFragment", "khoiTaoGiaoDienBDS : ================ khoi tao BDS");

        {
            // Categories are parsed once. If parsing fails, cmLoaiTinBDS stays null and the type
            // popup shows no rows.
            if (JSON_DS_LOAI_TIN_BDS == null || JSON_DS_LOAI_TIN_BDS.trim().length() == 0) {
                JSON_DS_LOAI_TIN_BDS = DataDefault.getDanhMucBatDongSan();
                if (JSON_DS_LOAI_TIN_BDS != null) {
                    try {
                        cmLoaiTinBDS = new Gson().fromJson(JSON_DS_LOAI_TIN_BDS, ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
                    } catch (Exception e) {
                    }
                }
            }
        }

        // thoi gian su dung dich vu ( default )
        if (Data.nLangId == 1) {
            // Rebuilt on every onStart in the current language. Each entry's name is a count of
            // hours, 24 apart, from "24" to "744", and the title shows the same span in days.
            cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 ngày\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 ngày\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 ngày\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 ngày\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 ngày\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 ngày\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 ngày\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 ngày\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 ngày\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 ngày\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 ngày\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 ngày\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 ngày\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 ngày\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 ngày\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 ngày\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 ngày\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 ngày\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 ngày\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 ngày\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 ngày\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 ngày\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 ngày\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 ngày\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 ngày\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 ngày\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 ngày\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 ngày\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 ngày\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 ngày\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 ngày\",\"isEnable\":1}]}", CmThoiGianSuDungDichVu.class);
        } else {
            // The same table with English titles, used for any language id other than 1.
            cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 day\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 day\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 day\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 day\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 day\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 day\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 day\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 day\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 day\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 day\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 day\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 day\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 day\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 day\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 day\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 day\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 day\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 day\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 day\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 day\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 day\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 day\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 day\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 day\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 day\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 day\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 day\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 day\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 day\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 day\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 day\",\"isEnable\":1}]}", CmThoiGianSuDungDichVu.class);
        }

        // khởi tạo giao diện BDS
        if (tvTitleView == null) {
            // Tapping the title runs QuayVeThongTinLop1, which returns to the management screen of
            // the current kind.
            tvTitleView = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
            tvTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuayVeThongTinLop1();
                }
            });
        }

        // The delete button is rebound to real-estate delete on every call. setData* for another
        // kind replaces this handler again.
        btnDeleteTin = (ImageButton) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
        btnDeleteTin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                xoaTinBDS(idTinBatDongSan);
            }
        });

        if (btnEditBatDongSan == null) {
            btnEditBatDongSan = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_sua);
            btnEditBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag must be set before the chain starts, because actionUpLoadAnh reads
                    // it once no slot is pending.
                    bCreate = false;
                    actionUpLoadAnh();
                }
            });
        }

        if (ivThuNhoBanDo == null) {
            ivThuNhoBanDo = (ImageView) rootView.findViewById(R.id.map_to_choice_location_framgent_iv_thu_gon_ban_do);
            ivThuNhoBanDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thuNhoBanDo();
                }
            });
        }

        // Collapses an enlarged map first so the form fields are visible again. Then it starts the
        // upload chain, which ends in actionDangTin.
        if (btnCreateBatDongSan == null) {
            btnCreateBatDongSan = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_dang_ki);
            btnCreateBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!kiemTraDangThuNhoBanDo()) {
                        thuNhoBanDo();
                    }
                    bCreate = true;
                    actionUpLoadAnh();
                }
            });
        }

        // xử lý map
        if (tvMapStyleNormal == null) {
            tvMapStyleNormal = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_switch_map_type_normal);
            tvMapStyleNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleMap != null) {
                        // The setMapType argument picks the map style named in the inline comment.
                        mGoogleMap.setMapType(1); // normal
                        // The switch colour changes with the map type, and setMaMau repaints all
                        // three labels with it.
                        nMaMauHienTai = 0xFF0331F8;
                        setMaMau();
                    }
                }
            });
        }
        if (tvMapStyleHybird == null) {
            tvMapStyleHybird = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_switch_map_type_hybrid);
            tvMapStyleHybird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleMap != null) {
                        mGoogleMap.setMapType(4); // hybird
                        nMaMauHienTai = 0xFF00F71D;
                        setMaMau();
                    }
                }
            });
        }
        if (tvMapStyleSattelite == null) {
            tvMapStyleSattelite = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_switch_map_type_satellite);
            tvMapStyleSattelite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleMap != null) {
                        mGoogleMap.setMapType(2);     // sattelite
                        nMaMauHienTai = 0xFF00F71D;
                        setMaMau();
                    }
                }
            });
        }

        // thong tin chung bat dong san
        if (tvTieuDeThongTinChungBatDongSan == null) {
            tvTieuDeThongTinChungBatDongSan = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_tieu_de_thong_tin_chung);
        }

        // The type popup writes its choice into nLoaiTinBatDongSan and updates this label.
        if (tvLoaiTinBatDongSan == null) {
            tvLoaiTinBatDongSan = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_loai_tin);
            tvLoaiTinBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuanLyLoaiTinPopup popup = new QuanLyLoaiTinPopup();
                    popup.show(v);
                }
            });
        }

        if (tvThoiGianBatDongSan == null) {
            tvThoiGianBatDongSan = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_thoi_han_dang_tin);
            tvThoiGianBatDongSan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A popup created without setViecLam stays in real-estate mode and writes
                    // nThoiGianDangTinBatDongSan.
                    ThoiGianSuDungDichVuPopup popup = new ThoiGianSuDungDichVuPopup();
                    popup.show(v);
                }
            });
        }

        if (edtLat == null) {
            edtLat = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_latitude);
        }
        if (edtLng == null) {
            edtLng = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_longitude);
        }

        if (edtDiaChiBatDongSan == null) {
            edtDiaChiBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dia_chi);
        }
        if (edtDienThoaiBatDongSan == null) {
            edtDienThoaiBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dien_thoai);
        }
        if (edtDienTichBatDongSan == null) {
            edtDienTichBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_dien_tich);
        }
        if (edtEmailBatDongSan == null) {
            edtEmailBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_email);
        }
        if (edtGiaBatDongSan == null) {
            edtGiaBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_gia);
        }
        if (edtLienHeBatDongSan == null) {
            edtLienHeBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_lien_he);
        }

        if (edtTieuDeDangTinBatDongSan == null) {
            edtTieuDeDangTinBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_tieu_de);
        }

        if (edtMoTaBatDongSan == null) {
            edtMoTaBatDongSan = (EditText) rootView.findViewById(R.id.map_to_choice_location_framgent_edt_mo_ta);
        }

        if (panelMoTaBatDongSan == null) {
            panelMoTaBatDongSan = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_mo_ta);
        }

        // PANEL VIDEO BAT DONG SAN
        if (panelChuaViDeoBDS == null) {
            // Five real-estate video slots, created once.
            panelChuaViDeoBDS = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_chua_video_bds);

            // khoi tao so luong video
            arrViewLoadVideoBDS = new ViewLoadVideo[5];
            for (int i = 0; i < arrViewLoadVideoBDS.length; i++) {
                arrViewLoadVideoBDS[i] = new ViewLoadVideo(getActivity());
                panelChuaViDeoBDS.addView(arrViewLoadVideoBDS[i], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // Same three-by-three geometry as the job image slots. For example, a 1080-pixel width
        // gives 342 by 261 pixel slots.
        if (panelLoadImageBatDongSan == null) {
            panelLoadImageBatDongSan = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_hinh_anh);

            LinearLayout panelLoadImage1 = new LinearLayout(getActivity());
            panelLoadImage1.setGravity(Gravity.CENTER);
            LinearLayout panelLoadImage2 = new LinearLayout(getActivity());
            panelLoadImage2.setGravity(Gravity.CENTER);
            LinearLayout panelLoadImage3 = new LinearLayout(getActivity());
            panelLoadImage3.setGravity(Gravity.CENTER);

            int nW = ScreenInfo.getScreenWidth(getActivity()) - 30;
            int nWH = (nW - 24) / 3;
            int nH = (nWH - 17) * 3 / 4 + 18;

            panelLoadImageBatDongSan.addView(panelLoadImage1, nW, nH);
            panelLoadImageBatDongSan.addView(panelLoadImage2, nW, nH);
            panelLoadImageBatDongSan.addView(panelLoadImage3, nW, nH);

            // khoi tao so luong anh
            arrViewLoadImageBatDongSan = new ViewLoadImage[9];
            for (int i = 0; i < arrViewLoadImageBatDongSan.length; i++) {
                arrViewLoadImageBatDongSan[i] = new ViewLoadImage(getActivity());
                // Numbered ids let getIndexViewLoadImageCongCong find the slot a picked image
                // belongs to.
                arrViewLoadImageBatDongSan[i].setIdView("id_abc" + i, customScrollView);
                arrViewLoadImageBatDongSan[i].bStatusKhoaLayAnhtuWeb = false;
                // The delete callback captures its own slot index. The upload callback uses nDem
                // instead.
                final int nViTri = i;
                arrViewLoadImageBatDongSan[i].setListener(new ViewLoadImage.ViewLoadImageListener() {
                    @Override
                    public void onFinishUploadImage(Object obj) {
                        // nDem still holds the index actionUpLoadAnh was uploading, so the link
                        // the server returns is stored in that slot before the chain goes on.
                        CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan) obj;
                        if (tmp != null) {
                            String sLink = tmp.msgContent;
                            arrViewLoadImageBatDongSan[nDem].url = sLink;
                        }
                        actionUpLoadAnh();
                    }

                    @Override
                    public void onFailseUploadImage() {
                        actionUpLoadAnh();
                    }

                    @Override
                    public void onFinishDeleteImage() {
                        // Clearing the url leaves that slot empty in the joined image list sent
                        // later.
                        arrViewLoadImageBatDongSan[nViTri].url = "";
                    }

                    @Override
                    public void onFinishUploadImageWithID(String sId) {
                        // The first id an upload reports becomes the listing id, but only while no
                        // id is set yet.
                        if (idTinBatDongSan.length() == 0) {
                            idTinBatDongSan = sId;
                        }
                        VMLog.e("DangKiDichVuFragment", "khoiTaoGiaoDienBDS : onFinishUploadImageWithID : idTinBatDongSan : " + idTinBatDongSan);
                    }
                });

                if (i / 3 == 0) {
                    panelLoadImage1.addView(arrViewLoadImageBatDongSan[i], nWH, nH);
                } else if (i / 3 == 1) {
                    panelLoadImage2.addView(arrViewLoadImageBatDongSan[i], nWH, nH);
                } else {
                    panelLoadImage3.addView(arrViewLoadImageBatDongSan[i], nWH, nH);
                }
            }
        }
    }
    /**
     * Asks for a token in a dialog, then deletes the job with the given id. Success opens the job
     * management screen.
     */
    protected void xoaTinViecLam(final String id) {
        // hỏi token
        // kiem tra token
        // xóa tin
        DialogInputToken dialog = new DialogInputToken(getActivity());
        dialog.show();
        dialog.setListener(new DialogInputToken.DialogInputTokenListener() {

            @Override
            public void DialogInputTokenListener_token(String sToken) {
                showLoading(getActivity().getString(R.string.wait_to_upload));
                // The delete request reuses the real-estate detail input type and carries the job
                // service's session.
                BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
                input.id = id;
                input.token = sToken;
                input.sessionId = ServiceViecLam.getSession(getActivity());
                input.accountId = ManageSeed.getAccount(getActivity());

                ServiceViecLam.XoaTinViecLam(getActivity(),
                        input,
                        new ServiceViecLam.ServiceViecLamListener() {

                            @Override
                            public void ServiceViecLamListener_onFinishRequest() {
                                hideLoading();
                                VMLog.e("DangKiDichVuFragment", "ket qua xoa tin ViecLam()================");
                            }

                            @Override
                            public void ServiceViecLamListener_onOK(Object object) {
                                VMLog.e("DangKiDichVuFragment", "ket qua xoa tin ViecLam()==========ok======");
                                showViewQuanLyViecLam();
                            }

                            @Override
                            public void ServiceViecLamListener_onFalse() {
                                VMLog.e("DangKiDichVuFragment", "ket qua xoa tin ViecLam()======False========");
                            }
                        });
            }
        });
    }

    /**
     * Same token-then-delete flow for real estate. A failure shows the server's message.
     */
    public void xoaTinBDS(final String id) {
        // hỏi token
        // kiem tra token
        // xóa tin
        DialogInputToken dialog = new DialogInputToken(getActivity());
        dialog.show();
        dialog.setListener(new DialogInputToken.DialogInputTokenListener() {

            @Override
            public void DialogInputTokenListener_token(String sToken) {
                showLoading(getActivity().getString(R.string.wait_to_upload));
                BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
                input.id = id;
                input.token = sToken;
                input.sessionId = ServiceBatDongSan.getSession(getActivity());
                input.accountId = ManageSeed.getAccount(getActivity());

                ServiceBatDongSan.XoaTinBatDongSan(getActivity(),
                        input,
                        new ServiceBatDongSan.ServiceBatDongSanListener() {

                            @Override
                            public void ServiceBatDongSanListener_onFinishRequest() {
                                hideLoading();
                                VMLog.e("DangKiDichVuFragment", "xoaTin : ket qua xoa tin BDS()================");
                            }

                            @Override
                            public void ServiceBatDongSanListener_onOK(Object object) {
                                VMLog.e("DangKiDichVuFragment", "xoaTin : ket qua xoa tin Viec Lam()==========ok======");
                                showViewQuanLyBatDongSan();
                            }

                            @Override
                            public void ServiceBatDongSanListener_onFalse(String sThongBao) {
                                VMLog.e("DangKiDichVuFragment", "xoaTin : ket qua xoa tin BDS()======False========");
                                showMess(sThongBao);
                            }
                        });
            }
        });
    }

    /**
     * With the title hidden, the first call only switches the form to edit mode. Otherwise it
     * validates the fields and the PIN, then sends the edit with the joined image string.
     */
    protected void actionEdit(String sInfoImage) {
        hideKeyboard();
        // A hidden title means the form has not entered edit mode yet. This call enables the
        // fields and swaps the buttons instead of submitting.
        if (tvTitleView != null && tvTitleView.getVisibility() == View.GONE) {
            // chuyen sang che do cho phep sua
            tvTitleView.setVisibility(View.VISIBLE);
            tvTitleView.setText(getActivity().getString(R.string.sua_thong_tin));
            cuonLenDau();
            enableCacTruongThongTin();
            btnCreateBatDongSan.setVisibility(View.GONE);
            btnEditBatDongSan.setVisibility(View.VISIBLE);
        } else if (nLoaiTinBatDongSan == -1) {
            // A duration is required only while its field is enabled, which is the expired-listing
            // case.
            showMess(getActivity().getString(R.string.chon_loai_tin));
        } else if (nThoiGianDangTinBatDongSan == -1 && tvThoiGianBatDongSan != null && tvThoiGianBatDongSan.isEnabled()) {
            showMess(getActivity().getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
        } else if (edtDiaChiBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtDiaChiBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_dia_chi));
        } else if (edtTieuDeDangTinBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtTieuDeDangTinBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_tieu_de));
        }
        else if (edtLienHeBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtLienHeBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_lien_he));
        } else if (edtDienThoaiBatDongSan.getText().toString().length() == 0) { // kiem tra cac o nhap du lieu
            edtDienThoaiBatDongSan.requestFocus();
            cuonLenDau();
            showMess(getActivity().getString(R.string.nhap_dien_thoai));
        } else if (checkTokenBatDongSan()) {
            // The token comes from the PIN only after checkTokenBatDongSan has accepted its
            // length.
            String sToken = getToken();
            // bat dau gui len server
            BatDongSanServiceSecurity.SuaTinBDSInput input = new BatDongSanServiceSecurity.SuaTinBDSInput();
            try {


                if (mImHere != null) {
                    input.latitude = mImHere.getPosition().latitude;
                    input.longtitude = mImHere.getPosition().longitude;
                }
                input.accountId = (ManageSeed.getAccount(getActivity())) + "";
                input.address = edtDiaChiBatDongSan.getText().toString();
                input.area = (edtDienTichBatDongSan.getText().toString());
                input.video = LayDanhSachViDeoBDS();
                input.token = sToken;
                input.category = getCateIdLoaiTin() + "";
                input.description = edtMoTaBatDongSan.getText().toString();
                input.email = edtEmailBatDongSan.getText().toString();

                input.name = edtLienHeBatDongSan.getText().toString();
                input.phone = edtDienThoaiBatDongSan.getText().toString();
                input.price = edtGiaBatDongSan.getText().toString();
                input.title = (edtTieuDeDangTinBatDongSan.getText().toString());
                input.sessionId = ServiceBatDongSan.getSession(getActivity());
                // The listing id must be numeric. An exception here is only printed, and the
                // request below is still sent with the fields set so far.
                input.id = Integer.parseInt(idTinBatDongSan);
                input.imageLink = sInfoImage;
                if (tvThoiGianBatDongSan != null && tvThoiGianBatDongSan.isEnabled()) {
                    // Hours become days. For example, 72 gives 3; a disabled field sends null,
                    // meaning no renewal.
                    input.extendDate = nThoiGianDangTinBatDongSan / 24;
                } else {
                    input.extendDate = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showLoading(getActivity().getString(R.string.wait_to_upload));
            ServiceBatDongSan.SuaTinBatDongSan(getActivity(),
                    input,
                    new ServiceBatDongSan.ServiceBatDongSanListener() {

                        @Override
                        public void ServiceBatDongSanListener_onFinishRequest() {
                            hideLoading();
                            VMLog.e("DangKiDichVuFragment", "ket qua sua chi tiet tin BDS()================");
                        }

                        @Override
                        public void ServiceBatDongSanListener_onOK(Object object) {
                            VMLog.e("DangKiDichVuFragment", "ket qua sua chi tiet tin BDS()==========ok======");
                            // Success opens the real-estate management screen and sets
                            // bDangONgoai.
                            showViewQuanLyBatDongSan();
                        }

                        @Override
                        public void ServiceBatDongSanListener_onFalse(String sThongBao) {
                            VMLog.e("DangKiDichVuFragment", "ket qua sua chi tiet tin BDS()======False========");
                            showMess(sThongBao);
                        }
                    });
        }
    }

    private String getToken() {
        // The token is generated from the PIN text and the activity. The first argument is null.
        return GenOtp.generateOtp(null, edtMatKhauTokenBatDongSan.getText().toString(), getActivity());
    }

    private String getTokenViecLam() {
        String kq = GenOtp.generateOtp(null, edtMatKhauViecLam.getText().toString(), getActivity());
        // Unlike the real-estate token, generating the job token also records the time of use
        // through Common.
        Common.saveTimeUsingSoftoken(getActivity());
        return kq;
    }

    /**
     * Joins the non-empty links of the video slots with ';'. For example, slots "a", "" and "b"
     * give "a;b". With no links it returns null rather than an empty string.
     */
    private String LayDanhSachViDeoBDS() {
        String video;
        StringBuilder str = new StringBuilder();
        int i;
        if (arrViewLoadVideoBDS != null) {
            for (i = 0; i < arrViewLoadVideoBDS.length; i++) {
                if (arrViewLoadVideoBDS[i] != null) {
                    video = arrViewLoadVideoBDS[i].getLink();
                    if (video != null && video.length() > 0) {
                        if (str.toString().length() > 0) {
                            str.append(";");
                        }
                        str.append(video);
                    }
                }
            }// end for i
        }
        return str.toString().length() > 0 ? (str.toString()) : null;
    }

    private String LayDanhSachViDeoViecLam() {
        String video;
        StringBuilder str = new StringBuilder();
        int i;
        if (arrViewLoadVideoViecLam != null) {
            for (i = 0; i < arrViewLoadVideoViecLam.length; i++) {
                if (arrViewLoadVideoViecLam[i] != null) {
                    video = arrViewLoadVideoViecLam[i].getLink();
                    if (video != null && video.length() > 0) {
                        if (str.toString().length() > 0) {
                            str.append(";");
                        }
                        str.append(video);
                    }
                }
            }// end for i
        }
        return str.toString().length() > 0 ? (str.toString()) : null;
    }
    /**
     * Deletes stored job images that no slot shows any more, one per server call. Each successful
     * delete calls this method again, and when none is left the upload chain starts.
     */
    protected void xoaAnhViecLam() {
        VMLog.e("DangKiDichVuFragment", "xoaAnhViecLam");
        if (dsAnhViecLam != null) {
            boolean bStatusAnhTonTai = false;
            // Walks from the end, so remove(j) cannot shift indices still to be visited. For
            // example, stored [A, B, C] with slots showing A and C removes B and deletes it.
            for (int j = dsAnhViecLam.size() - 1; j >= 0; j--) {
                bStatusAnhTonTai = false;
                for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
                    // A stored link counts as kept only when a slot's url equals it exactly and
                    // both are non-empty.
                    if (arrViewLoadImageViecLam[i].url != null
                            && dsAnhViecLam.get(j) != null
                            && arrViewLoadImageViecLam[i].url.equals(dsAnhViecLam.get(j))
                            && dsAnhViecLam.get(j).length() > 0
                            && arrViewLoadImageViecLam[i].url.length() > 0) {
                        bStatusAnhTonTai = true;
                    }
                }
                if (!bStatusAnhTonTai) {
                    // The link is taken out of the list before the request, so a failed delete is
                    // not tried again on the next pass.
                    actionXoaViecLam(dsAnhViecLam.remove(j));
                    return;
                }
            }
        }
        VMLog.e("DangKiDichVuFragment", "het anh de xoa");
        // When the list is null or every stored link is still shown, the pending images are
        // uploaded next.
        actionUpLoadAnhViecLam();
    }
    /**
     * Deletes a single image from the real-estate listing. Unlike the job version, it does not
     * start any follow-up step.
     */
    private void actionXoa(String linkAnh) {
        try {
            showLoading(getActivity().getString(R.string.wait_to_delete));
            BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input = new BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput();
            input.accountId = ManageSeed.getAccount(getActivity());
            input.sessionId = ServiceBatDongSan.getSession(getActivity());
            input.id = Integer.parseInt(idTinBatDongSan);
            input.image = BatDongSanServiceSecurity.getIdAnhTrongTinBatDongSan(linkAnh);
            ServiceBatDongSan.XoaAnhTrongTinBatDongSan(getActivity(),
                    input,
                    new ServiceBatDongSan.ServiceBatDongSanListener() {

                        @Override
                        public void ServiceBatDongSanListener_onFinishRequest() {
                            hideLoading();
                        }

                        @Override
                        public void ServiceBatDongSanListener_onOK(Object object) {
                            VMLog.e("DangKiDichVuFragment", "xoa anh thanh cong");
                        }

                        @Override
                        public void ServiceBatDongSanListener_onFalse(String sThongBao) {
                            VMLog.e("DangKiDichVuFragment", "xoa anh that bai");
                            showMess(sThongBao);
                        }
                    });
        } catch (Exception e) {

        }
    }
    private void actionXoaViecLam(String linkAnh) {
        try {
            showLoading(getActivity().getString(R.string.wait_to_delete));
            BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput input = new BatDongSanServiceSecurity.XoaAnhTrongTinBDSInput();
            input.accountId = ManageSeed.getAccount(getActivity());
            input.sessionId = ServiceViecLam.getSession(getActivity());
            // A non-numeric job id throws before the request. The catch block then moves on to the
            // next stored link.
            input.id = Integer.parseInt(idTinViecLam);
            input.image = ViecLamTimViecServiceSecurity.getIdAnhTrongTinViecLam(linkAnh);
            ServiceViecLam.XoaAnhTrongTinViecLam(getActivity(),
                    input,
                    new ServiceViecLam.ServiceViecLamListener() {

                        @Override
                        public void ServiceViecLamListener_onFinishRequest() {
                            hideLoading();
                        }

                        @Override
                        public void ServiceViecLamListener_onOK(Object object) {
                            VMLog.e("DangKiDichVuFragment", "xoa anh thanh cong");
                            // Each successful delete starts the next pass. A failure only logs, so
                            // the chain stops there.
                            xoaAnhViecLam();
                        }

                        @Override
                        public void ServiceViecLamListener_onFalse() {
                            VMLog.e("DangKiDichVuFragment", "xoa anh that bai");
                        }
                    });
        } catch (Exception e) {
            xoaAnhViecLam();
        }
    }

    /**
     * Turns the real-estate form back into create mode: the fields and image slots are enabled and
     * the create button replaces the edit button.
     */
    private void enableCacTruongThongTin() {
        tvLoaiTinBatDongSan.setEnabled(true);
        edtTieuDeDangTinBatDongSan.setEnabled(true);
        edtDiaChiBatDongSan.setEnabled(true);
        edtLat.setEnabled(true);
        edtLng.setEnabled(true);
        edtDienTichBatDongSan.setEnabled(true);
        edtDienThoaiBatDongSan.setEnabled(true);
        edtGiaBatDongSan.setEnabled(true);
        edtLienHeBatDongSan.setEnabled(true);
        edtEmailBatDongSan.setEnabled(true);
        edtMoTaBatDongSan.setEnabled(true);
        for (int i = 0; i < arrViewLoadImageBatDongSan.length; i++) {
            arrViewLoadImageBatDongSan[i].setEnabled(true);
        }
        btnCreateBatDongSan.setVisibility(View.VISIBLE);
        btnEditBatDongSan.setVisibility(View.GONE);
    }

    /**
     * Collapses the map to half the screen width (1080 pixels gives 540), shows the upper panel of
     * whichever kind's lower panel is visible, and recentres on lat and lng. Any exception is
     * swallowed.
     */
    private void thuNhoBanDo() {
        try {
            // Hiding the expand icon is what marks the map as collapsed for
            // kiemTraDangThuNhoBanDo.
            ivThuNhoBanDo.setVisibility(View.GONE);
            panelBanDo.getLayoutParams().height = ScreenInfo.getScreenWidth(getActivity()) / 2;
            panelBanDo.refreshDrawableState();
            customScrollView.refreshDrawableState();
            tvTitleView.requestFocus();
            tvTitleView.setVisibility(View.VISIBLE);
            // The first visible lower panel in this order decides which fields come back. Only one
            // kind is meant to be visible at a time.
            if (panelView2RaoVat != null && panelView2RaoVat.getVisibility() == View.VISIBLE) {
                if (panelView1RaoVat != null) {
                    panelView1RaoVat.setVisibility(View.VISIBLE);
                }
            } else if (panelView2CanViec != null && panelView2CanViec.getVisibility() == View.VISIBLE) {
                if (panelView1CanViec != null) {
                    panelView1CanViec.setVisibility(View.VISIBLE);
                }

            } else if (panelView2BDS != null && panelView2BDS.getVisibility() == View.VISIBLE) {
                tvLoaiTinBatDongSan.setVisibility(View.VISIBLE);
                tvThoiGianBatDongSan.setVisibility(View.VISIBLE);
                edtTieuDeDangTinBatDongSan.setVisibility(View.VISIBLE);
                edtDiaChiBatDongSan.setVisibility(View.VISIBLE);

                edtGiaBatDongSan.setVisibility(View.VISIBLE);
                edtDienTichBatDongSan.setVisibility(View.VISIBLE);

                edtLienHeBatDongSan.setVisibility(View.VISIBLE);
                edtDienThoaiBatDongSan.setVisibility(View.VISIBLE);
                edtEmailBatDongSan.setVisibility(View.VISIBLE);

                panelMoTaBatDongSan.setVisibility(View.VISIBLE);

                tvTieuDeThongTinChungBatDongSan.setVisibility(View.VISIBLE);
            } else if (panelView2ViecLam != null && panelView2ViecLam.getVisibility() == View.VISIBLE) {
                panelView1ViecLam.setVisibility(View.VISIBLE);
            } else if (panelView2DiaDiem != null && panelView2DiaDiem.getVisibility() == View.VISIBLE) {
                panelView1DiaDiem.setVisibility(View.VISIBLE);
            }
            // Recentres on the stored coordinates, not on the marker.
            moveCamera(new LatLng(lat, lng));
            focusOnView(panelBanDo);
        } catch (Exception e) {

        }
    }
	/**
	 * Enlarges the map to four fifths of the screen height (1920 pixels gives 1536). For real
	 * estate, jobs and places it hides the form fields above the map.
	 */
	private void phongToBanDo() {
		try{
			ivThuNhoBanDo.setVisibility(View.VISIBLE);
			// The expand icon becomes visible, which is the enlarged state kiemTraDangThuNhoBanDo
			// reads.
			panelBanDo.getLayoutParams().height = ScreenInfo.getScreenHeight(getActivity()) *4/ 5;
			panelBanDo.refreshDrawableState();
			customScrollView.refreshDrawableState();
			// For job requests and classifieds the upper panel is set visible, so only the other
			// kinds lose their fields while the map is large.
			if(panelView2CanViec != null && panelView2CanViec.getVisibility()==View.VISIBLE){
				if(panelView1CanViec != null)panelView1CanViec.setVisibility(View.VISIBLE);
			}else if(panelView2RaoVat != null && panelView2RaoVat.getVisibility()==View.VISIBLE){
				if(panelView1RaoVat != null)panelView1RaoVat.setVisibility(View.VISIBLE);
			}else if(panelView2BDS != null && panelView2BDS.getVisibility() == View.VISIBLE){
				// An cac thong tin
				tvLoaiTinBatDongSan.setVisibility(View.GONE);
				tvThoiGianBatDongSan.setVisibility(View.GONE);
				edtTieuDeDangTinBatDongSan.setVisibility(View.GONE);
				edtDiaChiBatDongSan.setVisibility(View.GONE);
				edtGiaBatDongSan.setVisibility(View.GONE);
				edtDienTichBatDongSan.setVisibility(View.GONE);
				edtLienHeBatDongSan.setVisibility(View.GONE);
				edtDienThoaiBatDongSan.setVisibility(View.GONE);
				edtEmailBatDongSan.setVisibility(View.GONE);
				tvTieuDeThongTinChungBatDongSan.setVisibility(View.GONE);
				panelMoTaBatDongSan.setVisibility(View.GONE);
			}else if(panelView2ViecLam != null && panelView2ViecLam.getVisibility() == View.VISIBLE){
				// An cac thong tin
				panelView1ViecLam.setVisibility(View.GONE);
			}else if(panelView2DiaDiem != null && panelView2DiaDiem.getVisibility()==View.VISIBLE){
				// An cac thong tin
				panelView1DiaDiem.setVisibility(View.GONE);
			}
			moveCamera(new LatLng(lat, lng));
			
			focusOnView(panelBanDo);
		}catch(Exception e){
			
		}
	}
	/**
	 * true while the map is collapsed. The map tap handler and the create button use it to decide
	 * between enlarging the map and acting.
	 */
	private boolean kiemTraDangThuNhoBanDo() {
		if(ivThuNhoBanDo!= null && ivThuNhoBanDo.getVisibility()==View.GONE){
			return true;
		}
		return false;
	}
	/**
	 * Only swaps the buttons to edit mode. The fields stay in whatever enabled state they had.
	 */
	private void disableCacTruongThongTin() {
		btnCreateBatDongSan.setVisibility(View.GONE);
		btnEditBatDongSan.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the real-estate form. The fields are reset only when a listing id was set, meaning a
	 * loaded listing was showing; otherwise the user's typed entries stay.
	 */
	public void bindDataBatDongSan(){
		if(coGooglePlayService == false)return;
		// The PIN field is cleared every time the form is shown, so a PIN is never carried over to
		// the next submit.
		xoaMatKhauTokenBatDongSan();
		hideViewViecLam();
		hideViewCanViec();
		hideViewRaoVat();
		hideViewDiaDiem();
		showViewBDS();
		if(panelBanDo != null)panelBanDo.setVisibility(View.VISIBLE);
		if(panelEdtToaDo != null)panelEdtToaDo.setVisibility(View.VISIBLE);
		// A non-empty id is cleared and the reset below runs. An empty id returns early and keeps
		// the current field contents.
		if(idTinBatDongSan != null && idTinBatDongSan.trim().length() > 0){
			idTinBatDongSan ="";
		}else{
			return;
		}
		// Both dropdowns go back to "not chosen", so a type and a duration must be picked before
		// the next post.
		nLoaiTinBatDongSan = -1;
		nThoiGianDangTinBatDongSan = -1;
		enableCacTruongThongTin();
		thuNhoBanDo();
		try {
			tvTitleView.setText(getActivity().getString(R.string.dang_tin_bat_dong_san));
			tvTitleView.setVisibility(View.VISIBLE);
			tvLoaiTinBatDongSan.setText(getActivity().getString(R.string.loai_tin));
			tvThoiGianBatDongSan.setEnabled(true);
			tvThoiGianBatDongSan.setText(getActivity().getString(R.string.thoi_han_dang_tin));
			edtDiaChiBatDongSan.setText("");
			edtDienThoaiBatDongSan.setText("");
			edtDienTichBatDongSan.setText("");
			edtEmailBatDongSan.setText("");
			edtGiaBatDongSan.setText("");
			edtLienHeBatDongSan.setText("");
			edtTieuDeDangTinBatDongSan.setText("");
			edtMoTaBatDongSan.setText("");
			// An empty string clears all five video slots.
			loadVideoBDS("");
			if(arrViewLoadImageBatDongSan != null){
				for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
					if(arrViewLoadImageBatDongSan[i] != null)
						arrViewLoadImageBatDongSan[i].setUrl("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the real-estate form from a loaded listing in edit mode: marker, type, remaining time,
	 * text fields, videos and images. With null data it only shows the empty form.
	 */
	public void setDataBatDongSan(CmKetQuaLayTinBatDongSan data) {
		// Cleared before the Play services check, so it is reset even when nothing else runs.
		LocationActivity.bDangONgoai = false;
		
		if(coGooglePlayService == false)return;
		xoaMatKhauTokenBatDongSan();
		hideViewViecLam();
		hideViewCanViec();
		hideViewRaoVat();
		hideViewDiaDiem();
		showViewBDS();
		// The delete button is bound to this kind's delete flow. showButtonDeleteTin(0) then makes
		// it visible, since 0 is View.VISIBLE.
		btnDeleteTin = (ImageButton) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
		btnDeleteTin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				xoaTinBDS(idTinBatDongSan);
			}
		});
		showButtonDeleteTin(0);
		
		if(panelBanDo != null)panelBanDo.setVisibility(View.VISIBLE);
		if(panelEdtToaDo != null)panelEdtToaDo.setVisibility(View.VISIBLE);
		// With null data the form is shown, but nothing is filled in.
		if(data != null){
			
		}else{
			return;
		}
		disableCacTruongThongTin();
		tvTitleView.setVisibility(View.VISIBLE);
		tvTitleView.setText(getActivity().getString(R.string.sua_thong_tin));
		// The stored id lets the edit, image upload and delete calls target this listing.
		idTinBatDongSan = data.id+"";

		lat = data.latitude;
		lng = data.longtitude;
		// Places the marker at the listing's coordinates, rounded to eight decimals, and clears
		// everything else on the map.
		actionClickMap(new LatLng(lat,lng));
		nLoaiTinBatDongSan = -1;
		// Finds the type whose catId, written as text, equals data.category. If none matches, the
		// index stays -1 and the label is left as it was.
		for(int i=0;i<cmLoaiTinBDS.childs.size();i++){
			if(data.category.equals(cmLoaiTinBDS.childs.get(i).catId+"")){
				nLoaiTinBatDongSan = i;
				break;
			}
		}
		
		if(nLoaiTinBatDongSan != -1)
			tvLoaiTinBatDongSan.setText(cmLoaiTinBDS.childs.get(nLoaiTinBatDongSan).name);
		// No duration is chosen at first. The first row's title is only a placeholder, which the
		// branch below replaces.
		nThoiGianDangTinBatDongSan = -1;
		tvThoiGianBatDongSan.setText(cmThoiGianSuDungDichVu.list.get(0).title);
		// An expired listing gets "Hết hạn" and an enabled duration field, so a renewal must be
		// picked before saving. A running one shows the time left and disables the field.
		if(ServiceBatDongSan.getMillisecondsFullByString(data.exDate) - Data.getMillisecondsByGMT() <= 0){
			nThoiGianDangTinBatDongSan = -1;
			tvThoiGianBatDongSan.setText("Hết hạn");
			tvThoiGianBatDongSan.setEnabled(true);
		}else{
			nThoiGianDangTinBatDongSan = -1;
			tvThoiGianBatDongSan.setEnabled(false);
			tvThoiGianBatDongSan.setText(ServiceBatDongSan.tinhToanThoiGianConLaiCuaTin(ServiceBatDongSan.getMillisecondsFullByString(data.exDate)-Data.getMillisecondsByGMT()));
		}
		try{
			if(data.address != null){
				edtDiaChiBatDongSan.setText(data.address+"");
			}else{
				edtDiaChiBatDongSan.setText("");
			}
			
			// Loads the semicolon-joined video links into the five slots.
			loadVideoBDS(data.video);
			
			if(data.phone != null){
				edtDienThoaiBatDongSan.setText(data.phone+"");
			}else{
				edtDienThoaiBatDongSan.setText("");
			}
			if(data.area != null){
				edtDienTichBatDongSan.setText(data.area+"");
			}else{
				edtDienTichBatDongSan.setText("");
			}
			if(data.email != null){
				edtEmailBatDongSan.setText(data.email+"");
			}else{
				edtEmailBatDongSan.setText("");
			}
			if(data.price != null){
				edtGiaBatDongSan.setText(data.price+"");
			}else{
				edtGiaBatDongSan.setText("");
			}
			if(data.name != null){
				edtLienHeBatDongSan.setText(data.name+"");
			}else{
				edtLienHeBatDongSan.setText("");
			}
			if(data.title != null){
				edtTieuDeDangTinBatDongSan.setText(data.title+"");
			}else{
				edtTieuDeDangTinBatDongSan.setText("");
			}
			if(data.description != null){
				edtMoTaBatDongSan.setText(data.description+"");
			}else{
				edtMoTaBatDongSan.setText("");
			}
			if(arrViewLoadImageBatDongSan != null){
				// Real-estate image slots are filled in list order, so image i goes to slot i.
				dsAnhBatDongSan = data.getDanhSachLinkAnhCuThe();
				// Slots are cleared first, also for a listing without images. Images beyond the
				// number of slots are dropped, so 7 images with 5 slots show the first 5.
				for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
					if(arrViewLoadImageBatDongSan[i] != null)
						arrViewLoadImageBatDongSan[i].setUrl("");
				}
				if(dsAnhBatDongSan != null && dsAnhBatDongSan.size() > 0){
					for(int i=0;i<dsAnhBatDongSan.size();i++){
						// Stops once every slot is used.
						if(i == arrViewLoadImageBatDongSan.length)break;
						if(arrViewLoadImageBatDongSan[i] != null)
							arrViewLoadImageBatDongSan[i].setUrl(dsAnhBatDongSan.get(i));
					}
				}
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * Clears all five slots, then writes the semicolon-separated links into them in order. For
	 * example, "a;b" fills slots 0 and 1; slot 2 would read past the two parts, which throws, and
	 * the catch leaves the rest empty.
	 */
	private void loadVideoBDS(String video) {
		if(arrViewLoadVideoBDS != null){
			for(int i=0;i<arrViewLoadVideoBDS.length;i++){
				if(arrViewLoadVideoBDS[i] != null)
					arrViewLoadVideoBDS[i].setTextData("");
			}
		}
		if(video != null){
			// split gives at least one part, so an empty string still writes one empty link before
			// the loop runs out of parts.
			String[] arrVideo = video.split(";");
			if(arrVideo.length>0){
				try{
					for(int i=0;i<arrViewLoadVideoBDS.length;i++){
						arrViewLoadVideoBDS[i].setTextData(""+arrVideo[i]);
					}
				}catch(Exception e){
					
				}
			}
		}
	}
	/**
	 * Same behaviour as loadVideoBDS, applied to the job video slots.
	 */
	private void loadVideoViecLam(String video) {
		if(arrViewLoadVideoViecLam != null){
			for(int i=0;i<arrViewLoadVideoViecLam.length;i++){
				if(arrViewLoadVideoViecLam[i] != null)
					arrViewLoadVideoViecLam[i].setTextData("");
			}
		}
		if(video != null){
			String[] arrVideo = video.split(";");
			if(arrVideo.length>0){
				try{
					for(int i=0;i<arrViewLoadVideoViecLam.length;i++){
						arrViewLoadVideoViecLam[i].setTextData(""+arrVideo[i]);
					}
				}catch(Exception e){
					
				}
			}
		}
	}
	/**
	 * Checks type, duration, address, title, contact, phone and the PIN in that order, stopping at
	 * the first failure with a message. Then it posts the listing with the joined image string.
	 */
	private void actionDangTin(String sInfoImage) {
		hideKeyboard();
		if(nLoaiTinBatDongSan == -1){
			showMess(getActivity().getString(R.string.chon_loai_tin));
			return;
		}
		// A new listing always needs a duration, whether or not its field is enabled.
		if(nThoiGianDangTinBatDongSan == -1){
			showMess(getActivity().getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
			return;
		}
		if(edtDiaChiBatDongSan.getText().toString().length() == 0){
			edtDiaChiBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_dia_chi));
			return;
		}
		if(edtTieuDeDangTinBatDongSan.getText().toString().length() == 0){
			edtTieuDeDangTinBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_tieu_de));
			return;
		}
		if(edtLienHeBatDongSan.getText().toString().length() == 0){
			edtLienHeBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_lien_he));
			return;
		}
		if(edtDienThoaiBatDongSan.getText().toString().length() == 0){
			edtDienThoaiBatDongSan.requestFocus();
			cuonLenDau();
			showMess(getActivity().getString(R.string.nhap_dien_thoai));
			return;
		}
		if(checkTokenBatDongSan() == false)return;
		String sToken = getToken();
		BatDongSanServiceSecurity.DangTinBDSInput input = new BatDongSanServiceSecurity.DangTinBDSInput();
		try {
		if(mImHere != null){
			input.latitude = mImHere.getPosition().latitude;
			input.longtitude = mImHere.getPosition().longitude;
		}
		input.accountId = ""  +ManageSeed.getAccount(getActivity());
		input.address = edtDiaChiBatDongSan.getText().toString();
		input.area = edtDienTichBatDongSan.getText().toString();
		String video = LayDanhSachViDeoBDS();
		// Video is set only when at least one link exists, since LayDanhSachViDeoBDS returns null
		// otherwise.
		if(video != null && video.length() >= 0){
			input.video = video;
		}
		
		input.token = sToken;
		input.category = getCateIdLoaiTin()+"";
		input.description = edtMoTaBatDongSan.getText().toString();
		input.email = edtEmailBatDongSan.getText().toString();
		input.name = edtLienHeBatDongSan.getText().toString();
		input.phone = edtDienThoaiBatDongSan.getText().toString();
		input.price = edtGiaBatDongSan.getText().toString();
		input.title = edtTieuDeDangTinBatDongSan.getText().toString();
		input.sessionId = ServiceBatDongSan.getSession(getActivity());
		// The duration in hours is sent as whole days. For example, 96 gives 4.
		input.exDate = nThoiGianDangTinBatDongSan / 24; //Tinh theo gio nen doi ra ngay
		
		// Nine entries joined by ';', including empty slots. Built by actionUpLoadAnh.
		input.imageLink = sInfoImage;
		} catch (Exception e){
			e.printStackTrace();
		}
		showLoading(getActivity().getString(R.string.wait_to_upload));
		ServiceBatDongSan.DangTinBatDongSan(getActivity(), input , new ServiceBatDongSan.ServiceBatDongSanListener() {
			
			@Override
			public void ServiceBatDongSanListener_onOK(Object object) {
				VMLog.e("DangKiDichVuFragment","ServiceBatDongSanListener_onOK : =====================> OK");
				// On success, the loading dialog stays up for another 1.5 seconds before the
				// management screen opens.
				Handler hand = new Handler();
				hand.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						showViewQuanLyBatDongSan();
					}
				}, 1500);
			}
			@Override
			public void ServiceBatDongSanListener_onFinishRequest() {
				hideLoading();
			}
			@Override
			public void ServiceBatDongSanListener_onFalse(String sThongBao) {
				VMLog.e("DangKiDichVuFragment","Loi dang tin");
				// The failure shows a fixed message rather than the server's text.
				showMess(getActivity().getString(R.string.dang_tin_that_bai));
			}
			
		});
	}
	/**
	 * Uploads at most one slot per call. The slot's callback calls this method again, and when no
	 * slot needs an upload, the nine urls are joined and a post or an edit follows, chosen by
	 * bCreate.
	 */
	protected void actionUpLoadAnh() {
		VMLog.e("DangKiDichVuFragment", "actionUpLoadAnh : idTinBatDongSan: "+idTinBatDongSan);
		VMLog.e("DangKiDichVuFragment", "uploadAnh");
		for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
			// Records the slot being uploaded, so onFinishUploadImage can store the returned link
			// in that same slot.
			nDem = i;
			if(arrViewLoadImageBatDongSan[i].bNeedUpload){
				// The upload carries the current listing id, which may still be empty for a new
				// listing; the first reported id then fills it.
				arrViewLoadImageBatDongSan[i].uploadFileBDS(idTinBatDongSan,ManageSeed.getAccount(getActivity()));
				return;
			}
		}
		// Every slot takes part, in order, empty ones included. For example, links in slots 0 and
		// 2 only give "a;;b;;;;;" with eight separators.
		String sThongTin = "";
		for(int i=0;i<arrViewLoadImageBatDongSan.length;i++){
			if(i == arrViewLoadImageBatDongSan.length -1){
				sThongTin += arrViewLoadImageBatDongSan[i].url.trim();
			}else{
				sThongTin += (arrViewLoadImageBatDongSan[i].url.trim()+";");
			}
		}
		VMLog.e("DangKiDichVuFragment", "actionUpLoadAnh : ================================================ het anh de uploadAnh : sThongTin : "+sThongTin);
		VMLog.e("DangKiDichVuFragment", "actionUpLoadAnh : ========== nDem: "+nDem);
		// true for the create button and false for the edit button.
		if(bCreate){
			actionDangTin(sThongTin);
		}else{
			actionEdit(sThongTin);
		}
	}
	// Uploads the next pending job image; when none is left, shows the job management view
	protected void actionUpLoadAnhViecLam() {
		// Uploads the next job slot that needs it and returns. The slot's callbacks call this
		// method again, and when nothing is pending the job management screen opens.
		VMLog.e("DangKiDichVuFragment", "uploadAnhViecLam");
		for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
			if (arrViewLoadImageViecLam[i].bNeedUpload) {
				// The upload carries idTinViecLam, which the post or edit response has just set.
				arrViewLoadImageViecLam[i].uploadFileViecLam(idTinViecLam, ManageSeed.getAccount(getActivity()));
				return;
			}
		}

		VMLog.e("DangKiDichVuFragment", "het anh de uploadAnh");

		// The job post itself was already sent, so the flow ends on the management screen.
		showViewQuanLyViecLam();
	}

	/**
	 * Sends a picked image path to the form that is showing. Real estate and jobs write it into
	 * the matching slot and load it; job requests, classifieds and places hand it to their own
	 * views.
	 */
	public void handleOpenGallery(String path) {
		if (panelView1BDS != null && panelView1BDS.getVisibility() == View.VISIBLE) {
			// When no slot's id matches the one that opened the gallery, slot 0 is used.
			int index = getIndexViewLoadImageCongCong();
			if (this.arrViewLoadImageBatDongSan != null && arrViewLoadImageBatDongSan.length > index && arrViewLoadImageBatDongSan[index] != null) {
				arrViewLoadImageBatDongSan[index].url = path;
				arrViewLoadImageBatDongSan[index].loadImage();
			}
		} else if (panelView1ViecLam != null && panelView1ViecLam.getVisibility() == View.VISIBLE) {
			int index = getIndexViewLoadImageViecLam();
			if (this.arrViewLoadImageViecLam != null && arrViewLoadImageViecLam.length > index && arrViewLoadImageViecLam[index] != null) {
				arrViewLoadImageViecLam[index].url = path;
				arrViewLoadImageViecLam[index].loadImage();
			}
		} else if (this.panelView2CanViec != null && panelView2CanViec.getVisibility() == View.VISIBLE) {
			// Job requests, classifieds and places are recognised by their lower panel, while real
			// estate and jobs are recognised by their upper panel.
			if (this.viewThongTinDuoiCanViec != null) viewThongTinDuoiCanViec.handleOpenGallery(path);
		} else if (this.panelView2RaoVat != null && panelView2RaoVat.getVisibility() == View.VISIBLE) {
			if (this.viewThongTinDuoiRaoVat != null) viewThongTinDuoiRaoVat.handleOpenGallery(path);
		} else if (this.panelView2DiaDiem != null && panelView2DiaDiem.getVisibility() == View.VISIBLE) {
			if (this.viewThongTinTrenDiaDiem != null) viewThongTinTrenDiaDiem.handleOpenGallery(path);
		}
	}

	/**
	 * Returns the real-estate slot whose id equals the id stored when the gallery was opened, or 0
	 * when none matches.
	 */
	private int getIndexViewLoadImageCongCong() {
		if (arrViewLoadImageBatDongSan != null)
			for (int i = 0; i < arrViewLoadImageBatDongSan.length; i++) {
				if (arrViewLoadImageBatDongSan[i].isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult)) return i;
			}
		return 0;
	}

	private int getIndexViewLoadImageViecLam() {
		if (arrViewLoadImageViecLam != null) for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
			if (arrViewLoadImageViecLam[i].isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult)) return i;
		}
		return 0;
	}

	/**
	 * Stores the point rounded to eight decimals, clears every marker and overlay from the map,
	 * then draws the single marker again.
	 */
	private void actionClickMap(LatLng arg0) {
		this.lat = Data.roundEightDecimals(arg0.latitude);
		this.lng = Data.roundEightDecimals(arg0.longitude);
		mGoogleMap.clear();
		// Passes false, so no zoom animation follows the redraw.
		showLocationInMap(false);
	}

	/**
	 * Draws the marker at lat and lng. If either is exactly 0, it asks for the device location
	 * first and draws there instead; zoom decides whether the camera then zooms in.
	 */
	public void showLocationInMap(final boolean zoom) {
		if (coGooglePlayService) {
			// A real coordinate of exactly 0 also counts as unset and starts a device location
			// lookup.
			if (this.lat == 0 || this.lng == 0) {
				MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
					@Override
					public void startFindLocation() {
					}

					@Override
					public void disbale() {
					}

					@Override
					public void gotLocation(final Location location) {
						// A null location leaves the map and the stored coordinates unchanged.
						if (location != null) {
							lat = location.getLatitude();
							lng = location.getLongitude();
							LatLng latlng = new LatLng(lat, lng);
							removePointClick();
							drawPointClick(latlng);
							moveCamera(latlng);
							// The zoom parameter hides the zoom field, so the field's level of 15
							// is read through the outer instance.
							if (mImHere != null && zoom) mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mImHere.getPosition(), DangKiDichVuFragment.this.zoom));
						}
					}
				};
				MyLocation myLocation = new MyLocation();
				myLocation.getLocation(getActivity(), locationResult);
			} else {
				// With stored coordinates, the marker is redrawn at once and the camera moves
				// without zooming.
				LatLng latlng = new LatLng(this.lat, this.lng);
				removePointClick();
				drawPointClick(latlng);
				moveCamera(latlng);
			}
		}
	}

	private void showLatLng() {
		if (edtLat != null) edtLat.setText(lat + "");
		if (edtLng != null) edtLng.setText(lng + "");
	}

	/**
	 * Moves instantly, without animation, and keeps the current zoom level.
	 */
	private void moveCamera(LatLng latLng) {
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
	}

	/**
	 * Removes the old marker first, so the map never shows more than one of them, then refreshes
	 * the coordinate fields.
	 */
	private void drawPointClick(LatLng latLng) {
		removePointClick();
		mClickInMap = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_4));
		mImHere = mGoogleMap.addMarker(mClickInMap);
		showLatLng();
	}

	private void removePointClick() {
		if (mImHere != null) mImHere.remove();
	}

	private void setMaMau() {
		if (tvMapStyleNormal != null) tvMapStyleNormal.setTextColor(nMaMauHienTai);
		if (tvMapStyleHybird != null) tvMapStyleHybird.setTextColor(nMaMauHienTai);
		if (tvMapStyleSattelite != null) tvMapStyleSattelite.setTextColor(nMaMauHienTai);
	}

	/**
	 * Sets the activity's static flag before navigating. The setData* methods clear it again.
	 */
	protected void showViewQuanLyBatDongSan() {
		try {
			LocationActivity.bDangONgoai = true;
			((LocationActivity) getActivity()).showViewQuanLyBatDongSan();
		} catch (Exception e) {
		}
	}

	protected void showViewQuanLyViecLam() {
		try {
			LocationActivity.bDangONgoai = true;
			((LocationActivity) getActivity()).showViewQuanLyViecLam();
		} catch (Exception e) {
		}
	}

	private void showLoading(final String mes) {
		try {
			// Dismisses any earlier dialog, so at most one loading dialog is tracked. The new
			// dialog is indeterminate and can be cancelled.
			hideLoading();
			dialog = ProgressDialog.show(getActivity(), "", mes, true, true);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideLoading() {
		try {
			if (dialog != null) dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns -1 when no type is chosen, since get(-1) throws and the catch keeps the default.
	 */
	private int getCateIdLoaiTin() {
		int i = -1;
		try {
			i = cmLoaiTinBDS.childs.get(nLoaiTinBatDongSan).catId;
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * Uses the fragment view's window token. Any failure, such as a fragment with no view, is
	 * ignored.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private void showMess(final String mess) {
		AlertDialog.alert(getActivity(), mess, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
			}
		});
	}

	/**
	 * Posting the scroll to the view's queue lets it run after pending layout changes, so it
	 * reaches the real top.
	 */
	private void cuonLenDau() {
		if (customScrollView != null) customScrollView.post(new Runnable() {
			@Override
			public void run() {
				customScrollView.fullScroll(View.FOCUS_UP);
			}
		});
	}

	private void cuonXuongCuoi() {
		if (customScrollView != null) customScrollView.post(new Runnable() {
			@Override
			public void run() {
				customScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Scrolls the form to the given child. A null view or a scroll view that is not bound yet does
	 * nothing.
	 */
	private final void focusOnView(final View v) {
		if (customScrollView != null && v != null) {
			customScrollView.scrollToDeepChild(v);
		}
	}


	private void hideViewBDS() {
		if (panelView1BDS != null) panelView1BDS.setVisibility(View.GONE);
		if (panelView2BDS != null) panelView2BDS.setVisibility(View.GONE);
	}

	/**
	 * Records real estate as the current kind, shows its title, hides the delete button with value
	 * 4 (View.INVISIBLE), and shows both real-estate panels.
	 */
	private void showViewBDS() {
		KIEU_DICH_VU_HIEN_TAI = DICH_VU_BDS;
		if (tvTitleView == null) {
			tvTitleView = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
			tvTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QuayVeThongTinLop1();
				}
			});
		}
		if (tvTitleView != null) tvTitleView.setText(getActivity().getString(R.string.dang_tin_bat_dong_san));
		showButtonDeleteTin(4);
		if (panelView1BDS != null) panelView1BDS.setVisibility(View.VISIBLE);
		if (panelView2BDS != null) panelView2BDS.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the two job panels and both job sub-panels.
	 */
	private void hideViewViecLam() {
		if (panelView1ViecLam != null) panelView1ViecLam.setVisibility(View.GONE);
		if (panelView2ViecLam != null) panelView2ViecLam.setVisibility(View.GONE);
		if (panelThongTinNhaTuyenDung != null) panelThongTinNhaTuyenDung.setVisibility(View.GONE);
		if (panelThongTinTuyenDung != null) panelThongTinTuyenDung.setVisibility(View.GONE);
		if (panelThongTinNhaTuyenDung != null) panelThongTinNhaTuyenDung.setVisibility(View.GONE);
		if (panelThongTinTuyenDung != null) panelThongTinTuyenDung.setVisibility(View.GONE);

	}

	/**
	 * Records jobs as the current kind and clears the activity's flag. It also starts a new, empty
	 * list of stored images, so only setDataViecLam fills it afterwards.
	 */
	private void showViewViecLam() {
		VMLog.e("DangKiDichVuFragment", "showViewViecLam : ============================>");
		LocationActivity.bDangONgoai = false;
		KIEU_DICH_VU_HIEN_TAI = DICH_VU_VIEC_LAM;
		if (tvTitleView == null) {
			tvTitleView = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
			tvTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QuayVeThongTinLop1();
				}
			});
		}
		tvTitleView.setText(getActivity().getString(R.string.thong_tin_nha_tuyen_dung));
		VMLog.e("DangKiDichVuFragment", "showViewViecLam :tvTitleView != null : " + getActivity().getString(R.string.thong_tin_nha_tuyen_dung));
		showButtonDeleteTin(4);
		// A fresh list means a new job has no stored images to delete on save.
		dsAnhViecLam = new ArrayList<String>();
		dsAnhViecLam.clear();
		if (panelView1ViecLam != null) panelView1ViecLam.setVisibility(View.VISIBLE);
		if (panelView2ViecLam != null) panelView2ViecLam.setVisibility(View.VISIBLE);
		if (panelThongTinNhaTuyenDung != null) panelThongTinNhaTuyenDung.setVisibility(View.VISIBLE);
		if (panelThongTinTuyenDung != null) panelThongTinTuyenDung.setVisibility(View.VISIBLE);
	}

	/**
	 * Always resets the whole job form to create mode: id, texts, dropdown placeholders, duration,
	 * videos and images.
	 */
	public void bindDataViecLam() {
		if (coGooglePlayService) {
			xoaMatKhauTokenViecLam();
			hideViewBDS();
			hideViewCanViec();
			hideViewRaoVat();
			hideViewDiaDiem();
			showViewViecLam();
			if (panelBanDo != null) panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null) panelEdtToaDo.setVisibility(View.VISIBLE);
			// Create mode shows the post button and hides the edit and copy buttons.
			btnDangTinViecLam.setVisibility(View.VISIBLE);
			btnEditTinViecLam.setVisibility(View.GONE);
			btnTaoMoi1TinViecLamTuTinCu.setVisibility(View.GONE);
			try {
				// An empty id makes the first upload result set the job id.
				idTinViecLam = "";
				edtTenDonViTuyenDung.setText("");
				edtDiaChiDonViTuyenDung.setText("");
				edtEmailDonViTuyenDung.setText("");
				edtDienThoaiDonViTuyenDung.setText("");
				edtWebsiteDonViTuyenDung.setText("");
				edtMoTaDonViTuyenDung.setText("");
				loadVideoViecLam("");

				if (arrViewLoadImageViecLam != null) for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
					if (arrViewLoadImageViecLam[i] != null) arrViewLoadImageViecLam[i].setUrl("");
				}


				edtTieuDeTimViec.setText("");

				tvNganhNghe.setText(getActivity().getString(R.string.nganh_nghe));
				// Every dropdown goes back to its placeholder: category -1, rank, salary and
				// province 0.
				nLoaiTinViecLam = -1;

				nViTriCapBac = 0;
				tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);

				nViTriMucLuong = 0;
				tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);

				tvHanNopHoSo.setText(getActivity().getString(R.string.han_nop_ho_so));
				tvThoiHanDangTinViecLam.setText(getActivity().getString(R.string.thoi_han_dang_tin));
				nThoiGianDangTinViecLam = -1;

				// New jobs need a duration, so the duration field is enabled.
				tvThoiHanDangTinViecLam.setEnabled(true);

				nViTriTinhThanh = 0;
				tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);

				edtSoLuongTuyenDung.setText("");
				edtLienHeDonViTuyenDung.setText("");
				edtMoTaCongViecTuyenDung.setText("");
				edtYeuCauCongViecTuyenDung.setText("");


			} catch (Exception e) {
				e.printStackTrace();
			}

			cuonLenDau();
		}
	}
	/**
	 * Asks the server whether the account may still post. If it may, the loaded job becomes a new
	 * one: text fields stay, while the id, duration and images are cleared.
	 */
	protected void copyDataViecLam() {
		BatDongSanServiceSecurity.LayTinBDSInput cmBDSInput = new BatDongSanServiceSecurity.LayTinBDSInput();
		cmBDSInput.accountId = ManageSeed.getAccount(getActivity());
		cmBDSInput.sessionId = ServiceViecLam.getSession(getActivity());
		
		showLoading(getActivity().getString(R.string.wait_to_search));
		ServiceViecLam.KiemTraDangTinViecLam(getActivity(), cmBDSInput, new ServiceViecLam.ServiceViecLamListener(){

			@Override
			public void ServiceViecLamListener_onOK(Object object) {
				VMLog.e("DangKiDichVuFragment", "kiem tra thanh cong");
				CmKetQuaDangTinBatDongSan tmp = (CmKetQuaDangTinBatDongSan)object;
				// Posting is allowed only when msgCode is "200" and msgContent parses to a number
				// above 0. For example, "0" or text that is not a number shows the alert and
				// stops.
				if (tmp!=null && tmp.msgCode!=null && tmp.msgCode.equals("200")){
				}else{
					AlertDialog.alert(getActivity(), R.string.khong_con_quyen_dang_ki_bat_dong_san, new AlertDialog.AlertDialogListener() {
						
						@Override
						public void onDismiss(boolean isOk) {
						}
					});
					return;
				}

				boolean kq = false;
				
				if (tmp.msgContent!=null){
					try{
						int SL = Integer.parseInt(tmp.msgContent);
						if (SL>0) kq = true;
					}catch(Exception e){}
				}
				if (!kq){
					AlertDialog.alert(getActivity(), R.string.khong_con_quyen_dang_ki_bat_dong_san, new AlertDialog.AlertDialogListener() {
						
						@Override
						public void onDismiss(boolean isOk) {
						}
					});
					return;
				}
				
				if (coGooglePlayService) {
					btnDangTinViecLam.setVisibility(View.VISIBLE);
					btnEditTinViecLam.setVisibility(View.GONE);
					btnTaoMoi1TinViecLamTuTinCu.setVisibility(View.GONE);
					xoaMatKhauTokenViecLam();
					try {
						// Clearing the id makes the post button create a new job rather than edit
						// the copied one.
						idTinViecLam = "";
						
						int i;
						tvThoiHanDangTinViecLam.setText(getActivity().getString(R.string.thoi_han_dang_tin));
						nThoiGianDangTinViecLam = -1;
						tvThoiHanDangTinViecLam.setEnabled(true);
						//<-- xoa anh
						if (arrViewLoadImageViecLam != null){
							for (i=0;i<arrViewLoadImageViecLam.length;i++){
								if (arrViewLoadImageViecLam[i]!=null) {
									arrViewLoadImageViecLam[i].setUrl("");//remove all old image view
								}
							}
						}	
					}catch(Exception e){e.printStackTrace();}
					
				}
			}

			@Override
			public void ServiceViecLamListener_onFinishRequest() {
				hideLoading();
				VMLog.e("DangKiDichVuFragment", "kiem tra ket thuc");
			}

			@Override
			public void ServiceViecLamListener_onFalse() {
				VMLog.e("DangKiDichVuFragment", "kiem tra false");
			}
			
		});
	}
	
	
	/**
	 * Fills the job form from a loaded job in edit mode: marker, employer fields, videos, images,
	 * dropdown positions and remaining time. Any exception is printed, and the fields set so far
	 * stay.
	 */
	public void setDataViecLam(CmKetQuaLayTinViecLam cmTinsDetail) {
		LocationActivity.bDangONgoai = false;
		
		if (coGooglePlayService) {
			xoaMatKhauTokenViecLam();
			//--> showbutton xoa khi xem data
			hideViewBDS();
			hideViewCanViec();
			hideViewRaoVat();
			hideViewDiaDiem();
			showViewViecLam();

			btnDeleteTin = (ImageButton)rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
			btnDeleteTin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					xoaTinViecLam(idTinViecLam);
				}
			});
			// The delete button is bound to job delete and made visible (0 is View.VISIBLE).
			showButtonDeleteTin(0);
			
			if (panelBanDo != null) panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null) panelEdtToaDo.setVisibility(View.VISIBLE);
			try{
				btnEditTinViecLam.setVisibility(View.VISIBLE);
				btnTaoMoi1TinViecLamTuTinCu.setVisibility(View.VISIBLE);
				btnDangTinViecLam.setVisibility(View.GONE);

				// The loaded id is used by edit, image upload and delete.
				idTinViecLam = "" + cmTinsDetail.id;
				lat = cmTinsDetail.latitude;
				lng = cmTinsDetail.longtitude;
				
				// Places the marker at the job's coordinates and clears the map.
				actionClickMap(new LatLng(lat, lng));
				
				if (cmTinsDetail.company != null) edtTenDonViTuyenDung.setText(cmTinsDetail.company);
				if (cmTinsDetail.companyAddress != null) edtDiaChiDonViTuyenDung.setText(cmTinsDetail.companyAddress);
				if (cmTinsDetail.email != null) edtEmailDonViTuyenDung.setText(cmTinsDetail.email);
				if (cmTinsDetail.phone != null) edtDienThoaiDonViTuyenDung.setText(cmTinsDetail.phone);
				if (cmTinsDetail.website != null) edtWebsiteDonViTuyenDung.setText(cmTinsDetail.website);
				if (cmTinsDetail.companyInfo != null) edtMoTaDonViTuyenDung.setText(cmTinsDetail.companyInfo);
				
				loadVideoViecLam(cmTinsDetail.video);
				
				// A head count of 0 or less leaves the field as it was.
				if (cmTinsDetail.quantity>0) edtSoLuongTuyenDung.setText("" + cmTinsDetail.quantity);
				
				if (arrViewLoadImageViecLam != null) {
					// The server's image links are kept, so xoaAnhViecLam can later delete the
					// ones the user removes.
					dsAnhViecLam = cmTinsDetail.getDanhSachLinkAnhCuThe();
					int i;
					// Clear all nine slots first so a shorter or empty new list doesn't leave
					// images from the previous post.
					for (i=0;i<9;i++){//danh sach anh cu
						if(arrViewLoadImageViecLam[i]!=null){
							arrViewLoadImageViecLam[i].setUrl("");
						}
					}
					if (dsAnhViecLam != null && dsAnhViecLam.size() > 0) {
						// Stops at nine links, the number of slots.
						for (i=0;i<dsAnhViecLam.size() && i!=9;i++){
							if(arrViewLoadImageViecLam[i]!=null){
								arrViewLoadImageViecLam[i].setUrl(dsAnhViecLam.get(i));
							}
						}
					}
				}
				
				
				if (cmTinsDetail.jobTitle != null) edtTieuDeTimViec.setText(cmTinsDetail.jobTitle);
				if (cmTinsDetail.deadline != null) tvHanNopHoSo.setText(cmTinsDetail.deadline);
				if (cmTinsDetail.contactInfo != null) edtLienHeDonViTuyenDung.setText(cmTinsDetail.contactInfo);
				if (cmTinsDetail.jobDescription != null) edtMoTaCongViecTuyenDung.setText(cmTinsDetail.jobDescription);
				if (cmTinsDetail.jobRequirement != null) edtYeuCauCongViecTuyenDung.setText(cmTinsDetail.jobRequirement);

				int i;
				nLoaiTinViecLam = -1;
				// Finds the category whose catId, written as text, equals categoryId. With no
				// match the index stays -1 and the label is unchanged.
				for (i=0;i<cmLoaiTinViecLam.childs.size();i++){
					if (cmTinsDetail.categoryId.equals(""+cmLoaiTinViecLam.childs.get(i).catId)){
						nLoaiTinViecLam = i ;
						break;
					}
				}
				if (nLoaiTinViecLam!=-1) tvNganhNghe.setText(cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).name);
				
				//--> Cap bac
				nViTriCapBac = 0;
				// Matches jobLevelId to a rank's from value. For example, "2" selects position 4.
				// With no match it stays at 0, and the label is not updated.
				for (i=0;i<cmCapBac.mucDanhGia.size();i++){
					if (cmTinsDetail.jobLevelId.equals(""+cmCapBac.mucDanhGia.get(i).from)){
						nViTriCapBac = i ;
						break;
					}
				}
				if (nViTriCapBac>0) tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
				//<--
					
				//--> Muc luong
				nViTriMucLuong = 0;
				int minSalary = -1;
				try{
					// The salary can arrive as a decimal. For example, "3.0" becomes "3", selects
					// the row whose from is 3, and shows that row's title.
					minSalary = Integer.parseInt(cmTinsDetail.minSalary.trim().replace(".0", ""));;
				}catch(Exception e){e.printStackTrace();}
				
				for (i=0;i<cmMucLuongViecLam.mucDanhGia.size();i++){
					if (minSalary == cmMucLuongViecLam.mucDanhGia.get(i).from){
						nViTriMucLuong = i ;
						break;
					}
				}
				// With no match, position 0 remains and the placeholder title is shown.
				tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
				//<--				
				//--> TinhThanh
				nViTriTinhThanh = 0;
				// workLocationId is compared as text with each province's from value. For example,
				// "5" selects position 1.
				String WorkLocateId = ""+cmTinsDetail.workLocationId;
				for (i=0;i<cmTinhThanh.mucDanhGia.size();i++){
					if (WorkLocateId.equals(""+cmTinhThanh.mucDanhGia.get(i).from)){
						nViTriTinhThanh = i ;
						break;
					}
				}
				if (nViTriTinhThanh>0) tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
				//<--			
				nThoiGianDangTinViecLam = -1;
				// The first row's title is only a starting value, which the expiry branch below
				// replaces.
				tvThoiHanDangTinViecLam.setText(cmThoiGianSuDungDichVu.list.get(0).title);
				
				//--> Hien thi han su dung
				if (ServiceViecLam.getMillisecondsFullByString(cmTinsDetail.exDate)-Data.getMillisecondsByGMT()<=0){
					nThoiGianDangTinViecLam = -1;
					tvThoiHanDangTinViecLam.setText("Hết hạn");
					tvThoiHanDangTinViecLam.setEnabled(true);
				}else{
					nThoiGianDangTinViecLam = -1;
					tvThoiHanDangTinViecLam.setEnabled(false);
					tvThoiHanDangTinViecLam.setText(ServiceViecLam.tinhToanThoiGianConLaiCuaTin(ServiceViecLam.getMillisecondsFullByString(cmTinsDetail.exDate)-Data.getMillisecondsByGMT()));
				}
			}catch(Exception e){e.printStackTrace();}
			
			
			cuonLenDau();
			
		}
	}
	
	
	/**
	 * Accepts only a PIN that is exactly six characters after trimming. Otherwise it shows the PIN
	 * message and returns false.
	 */
	private boolean checkTokenBatDongSan(){
		boolean kq = false;
		if (edtMatKhauTokenBatDongSan!=null){
			if (edtMatKhauTokenBatDongSan.getText().toString().trim().length()!=6) kq = false;
			else {
				kq = true;
			}
		}
		if (!kq) showMess(getActivity().getString(R.string.label_talvotro_pin));
		return kq;
		
	}
	private boolean checkTokenViecLam(){
		boolean kq = false;
		if (edtMatKhauViecLam!=null){
			if (edtMatKhauViecLam.getText().toString().trim().length()!=6) kq = false;
			else if (Common.isAllowUsingSoftToken(getActivity())){
				kq = true;
			}
		}
		
		if (!kq) showMess(getActivity().getString(R.string.label_talvotro_pin));
		return kq;	
		
	}
	
	/**
	 * Posts a new job after the PIN check. On success the returned txnID becomes the job id and
	 * the image upload chain starts. Any exception while the input is being built stops the post
	 * silently.
	 */
	@SuppressWarnings("unused")
	private void actionCreateJob() {
		hideKeyboard();
		
		boolean checkTokenViecLam = checkTokenViecLam();
		if (!checkTokenViecLam) return;
		try{
			// Generating the token here also records its time of use.
			String sToken = getTokenViecLam();
			ViecLamTimViecServiceSecurity.DangTinViecLamInput cmTinViecLam = new ViecLamTimViecServiceSecurity.DangTinViecLamInput();
			
			cmTinViecLam.token = sToken;
			
			cmTinViecLam.accountId  = ManageSeed.getAccount(getActivity());
			cmTinViecLam.sessionId	= ServiceViecLam.getSession(getActivity());
			
			//--> tao du lieu noi dung
			cmTinViecLam.company 			= edtTenDonViTuyenDung.getText().toString();
			cmTinViecLam.companyAddress 	= edtDiaChiDonViTuyenDung.getText().toString();
			cmTinViecLam.email 				= edtEmailDonViTuyenDung.getText().toString();
			cmTinViecLam.phone 				= edtDienThoaiDonViTuyenDung.getText().toString();
			cmTinViecLam.website 			= edtWebsiteDonViTuyenDung.getText().toString();
			cmTinViecLam.companyInfo 		= edtMoTaDonViTuyenDung.getText().toString();
			if (mImHere!=null) {
				cmTinViecLam.latitude = mImHere.getPosition().latitude;
				cmTinViecLam.longtitude = mImHere.getPosition().longitude;
			}
			cmTinViecLam.video	= LayDanhSachViDeoViecLam();
			
			cmTinViecLam.categoryId 		= "" + getCateIdNganhNghe();
			cmTinViecLam.jobLevelId 		= "" + getCapBac();
			cmTinViecLam.minSalary 			= "" + getFromMucLuong();
			cmTinViecLam.maxSalary 			= "" + getToMucLuong();
			cmTinViecLam.salary 			= "" + tvMucLuong.getText().toString() ;
			
			cmTinViecLam.deadline 	    = tvHanNopHoSo.getText().toString();
			
			// A head count that is not a number throws. The outer catch then skips the request.
			cmTinViecLam.quantity 			= Integer.parseInt(edtSoLuongTuyenDung.getText().toString());
			cmTinViecLam.workLocationId 	= "" + getMaTinhThanh();
			cmTinViecLam.contactInfo		= edtLienHeDonViTuyenDung.getText().toString();
			cmTinViecLam.jobDescription		= edtMoTaCongViecTuyenDung.getText().toString();
			cmTinViecLam.jobRequirement		= edtYeuCauCongViecTuyenDung.getText().toString();
			cmTinViecLam.jobTitle 			= edtTieuDeTimViec.getText().toString();
			// Hours become days. For example, 168 gives 7. Validation has already required a
			// duration while the field is enabled.
			cmTinViecLam.exDate				= nThoiGianDangTinViecLam/24;//so gio -> so ngay
			// Only slots marked bAnhLayTuSeverKhac are listed here. The other images are uploaded
			// after the job exists.
			cmTinViecLam.imageLink	= "";
			
			//-->update image in list;
			if (arrViewLoadImageViecLam != null) {
				for (int i=0;i<arrViewLoadImageViecLam.length;i++){
					if (arrViewLoadImageViecLam[i].bAnhLayTuSeverKhac){
						if (cmTinViecLam.imageLink.length()>0) cmTinViecLam.imageLink += ";";
						cmTinViecLam.imageLink += arrViewLoadImageViecLam[i].urlDevice;
					}
				}
			}
			//<--
			
			showLoading(getActivity().getString(R.string.wait_to_upload));		
			ServiceViecLam.DangTinViecLam(getActivity(), cmTinViecLam , new ServiceViecLam.ServiceViecLamListener(){
				
				@Override
				public void ServiceViecLamListener_onOK(Object object) {
					VMLog.e("DangKiDichVuFragment", "thanh cong");
					CmKetQuaDangTinBatDongSan KQ = (CmKetQuaDangTinBatDongSan)object;
					VMLog.e("DangKiDichVuFragment", "dang tin thanh cong");
					// Without a txnID there is no job id to attach images to, so the flow goes
					// straight to the management screen.
					if (KQ!=null && KQ.txnID!=null && KQ.txnID.length()>0) {
						idTinViecLam = KQ.txnID;
						
						VMLog.e("DangKiDichVuFragment", "idTin="+idTinViecLam);
					}else{
						VMLog.e("DangKiDichVuFragment", "khong co anh de up");
						showViewQuanLyViecLam();
						return;
					}

					// Uploads the pending images one by one, then opens the management screen.
					actionUpLoadAnhViecLam();
				}
		
				@Override
				public void ServiceViecLamListener_onFinishRequest() {
					hideLoading();
				}
				
				@Override
				public void ServiceViecLamListener_onFalse() {
					VMLog.e("DangKiDichVuFragment", "Lôi=");
				}
				
			});
			}catch(Exception e){}
	}
	
	/**
	 * Returns the chosen category's catId, or -1 when nothing is chosen or the list is missing.
	 */
	private int getCateIdNganhNghe(){
		int kq = -1;
		try{
			kq = cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).catId;
		}catch(Exception e){}
		return kq;
	}
	/**
	 * Returns the chosen rank's from value. The placeholder gives -2, and a missing list gives -1.
	 */
	public int getCapBac(){
		int i = -1;
		try{
			i = cmCapBac.mucDanhGia.get(nViTriCapBac).from;
		}catch(Exception e){}
		return i;
	}
	/**
	 * Returns the chosen province's from value. The placeholder gives 0, and so does a missing
	 * list.
	 */
	public int getMaTinhThanh(){
		int kq = 0;
		try{
			kq = cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).from;
		}catch(Exception e){e.printStackTrace();}
		
		return kq;
	}
	/**
	 * The from and to values of the chosen salary row. For example, position 3 gives 3 and 5, and
	 * the placeholder gives -2 for both.
	 */
	public int getFromMucLuong(){
		int i = -1;
		try{
			i = cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).from;
		}catch(Exception e){}
		return i;
	}
	public int getToMucLuong(){
		int i = -1;
		try{
			i = cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).to;
		}catch(Exception e){}
		return i;
	}
	/**
	 * Returns to the management screen of the kind shown last. For places, an open category list
	 * is closed first instead. It returns false only for an unknown kind code.
	 */
	public boolean QuayVeThongTinLop1() {
		boolean result = true;
		VMLog.e("DangKiDichVuFragment", "QuayVeThongTinLop1 : KIEU_DICH_VU_HIEN_TAI: "
				+ KIEU_DICH_VU_HIEN_TAI);
		if (KIEU_DICH_VU_HIEN_TAI == DICH_VU_BDS) {
			showViewQuanLyBatDongSan();
		} else if (KIEU_DICH_VU_HIEN_TAI == DICH_VU_CAN_VIEC) {
			showViewQuanLyCanViec();
		} else if (KIEU_DICH_VU_HIEN_TAI == DICH_VU_RAO_VAT) {
			showViewQuanLyRaoVat();
		} else if (KIEU_DICH_VU_HIEN_TAI == DICH_VU_VIEC_LAM) {
			showViewQuanLyViecLam();
		} else if (KIEU_DICH_VU_HIEN_TAI == DICH_VU_DIA_DIEM) {
			// Navigation happens only when hideViewDanhMuc reports that nothing was closed, which
			// is what its result is taken to mean here.
			if(!viewThongTinTrenDiaDiem.hideViewDanhMuc())
				showViewQuanLyDiaDiem();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Shows the job-request form and lets both of its views reset themselves.
	 */
	public void bindDataCanViec() {
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewRaoVat();
			hideViewDiaDiem();
			showViewCanViec();
			if (panelBanDo != null)
				panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.VISIBLE);

			if (viewThongTinTrenCanViec != null)
				viewThongTinTrenCanViec.bindData();
			if (viewThongTinDuoiCanViec != null)
				viewThongTinDuoiCanViec.bindData();

			cuonLenDau();
		}
	}

	/**
	 * Shows the classifieds form. Unlike the other kinds, it hides the map and the coordinate row.
	 */
	public void bindDataRaoVat() {
		VMLog.e("DangKiDichVuFragment", "bindDataRaoVat : =========== START");
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewDiaDiem();
			showViewRaoVat();
			hideViewCanViec();
			if (panelBanDo != null)
				panelBanDo.setVisibility(View.GONE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.GONE);

			if (viewThongTinTrenRaoVat != null)
				viewThongTinTrenRaoVat.bindData();
			if (viewThongTinDuoiRaoVat != null)
				viewThongTinDuoiRaoVat.bindData();

			cuonLenDau();
		}
	}

	/**
	 * Records job requests as the current kind and hides the delete button with View.INVISIBLE
	 * until setDataCanViec shows it.
	 */
	private void showViewCanViec() {
		KIEU_DICH_VU_HIEN_TAI = DICH_VU_CAN_VIEC;
		if (tvTitleView == null) {
			tvTitleView = (TextView) rootView
					.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
			tvTitleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					QuayVeThongTinLop1();
				}
			});
		}

		if (tvTitleView != null)
			tvTitleView.setText(getActivity().getString(
					R.string.dang_tin_can_viec));

		showButtonDeleteTin(View.INVISIBLE);

		if (panelView1CanViec != null)
			panelView1CanViec.setVisibility(View.VISIBLE);
		if (panelView2CanViec != null)
			panelView2CanViec.setVisibility(View.VISIBLE);

	}

	/**
	 * Same as showViewCanViec, for classifieds.
	 */
	private void showViewRaoVat() {
		KIEU_DICH_VU_HIEN_TAI = DICH_VU_RAO_VAT;
		VMLog.e("DangKiDichVuFragment", "showViewRaoVat : =========== START");
		if (tvTitleView == null) {
			tvTitleView = (TextView) rootView
					.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
			tvTitleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					QuayVeThongTinLop1();
				}
			});
		}

		if (tvTitleView != null) {
			tvTitleView.setText(getActivity()
					.getString(R.string.dang_tin_rao_vat));
			VMLog.e("DangKiDichVuFragment",
					"showViewRaoVat : tvTitleView != NULL : "
							+ getActivity().getString(R.string.dang_tin_rao_vat));
		} else {
			VMLog.e("DangKiDichVuFragment", "showViewRaoVat : tvTitleView == NULL");
			
		}

		showButtonDeleteTin(View.INVISIBLE);

		if (panelView1RaoVat != null)
			panelView1RaoVat.setVisibility(View.VISIBLE);
		if (panelView2RaoVat != null)
			panelView2RaoVat.setVisibility(View.VISIBLE);

	}

	/**
	 * Takes a View visibility constant. 0 is VISIBLE and 4 is INVISIBLE, which are the values
	 * callers pass as literals.
	 */
	private void showButtonDeleteTin(int nTrangThai) {
		if (btnDeleteTin == null) {
			btnDeleteTin = (ImageButton) rootView
					.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
		}

		if (btnDeleteTin != null)
			btnDeleteTin.setVisibility(nTrangThai);
	}

	

	private void hideViewCanViec() {
		if (panelView1CanViec != null)
			panelView1CanViec.setVisibility(View.GONE);
		if (panelView2CanViec != null)
			panelView2CanViec.setVisibility(View.GONE);
	}

	private void hideViewRaoVat() {
		if (panelView1RaoVat != null)
			panelView1RaoVat.setVisibility(View.GONE);
		if (panelView2RaoVat != null)
			panelView2RaoVat.setVisibility(View.GONE);
	}

	/**
	 * Shows the place form and lets both of its views reset themselves.
	 */
	public void bindDataDiaDiem() {
		VMLog.e("DangKiDichVuFragment", "bindDataDiaDiem : dong 4444");
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewCanViec();
			hideViewRaoVat();
			showViewDiaDiem();
			if (panelBanDo != null)
				panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.VISIBLE);

			if (viewThongTinTrenDiaDiem != null)
				viewThongTinTrenDiaDiem.bindData();
			if (viewThongTinDuoiDiaDiem != null)
				viewThongTinDuoiDiaDiem.bindData();

			cuonLenDau();
		}
	}

	/**
	 * lấy và hiển thị dữ liệu lên màn hình.
	 */
	public void setDataDiaDiem(CmPlace.PlaceVM data) {
		// Cleared before the Play services check, like the other setData* methods.
		LocationActivity.bDangONgoai = false;
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewCanViec();
			hideViewRaoVat();
			showViewDiaDiem();
			// Shows the delete button, then rebinds it to place delete.
			showButtonDeleteTin(View.VISIBLE);
			btnDeleteTin = (ImageButton) rootView
					.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
			btnDeleteTin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					VMLog.e("DangKiDichVuFragment",
							"onClick : khoiTaoGiaoDienViecLam: ************** xoa dia diem : "
									+ viewThongTinTrenDiaDiem.idTinViecLam);
					try {
						// The place id must parse as an integer. Otherwise only a toast is shown
						// and no dialog opens.
						xoaTinDiaDiem(Integer.valueOf(viewThongTinTrenDiaDiem.idTinViecLam));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.loi_xoa_dia_diem,
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			if (panelBanDo != null)
				panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.VISIBLE);

			lat = data.latitude;
			lng = data.longtitude;
			// Places the marker at the place's coordinates before the two views are filled.
			actionClickMap(new LatLng(lat, lng));

			if (viewThongTinTrenDiaDiem != null) {
				viewThongTinTrenDiaDiem.setData(data);
			}
			if (viewThongTinDuoiDiaDiem != null) {
				viewThongTinDuoiDiaDiem.setData(data);
			}

			cuonLenDau();
		}
	}



	/**
	 * Asks for a token in a dialog, then deletes the place. Success opens the place management
	 * screen; failure shows a toast.
	 */
	protected void xoaTinDiaDiem(final int id) {
		DialogInputToken dialogInputToken = new DialogInputToken(getActivity());
		dialogInputToken.show();
		dialogInputToken
				.setListener(new DialogInputToken.DialogInputTokenListener() {

					@Override
					public void DialogInputTokenListener_token(String sToken) {
						showLoading(getActivity().getString(
								R.string.wait_to_upload));
						DiaDiemServiceSecurity.XoaTinDiaDiemInput input = new DiaDiemServiceSecurity.XoaTinDiaDiemInput();
						input.placeId = id;
						// The token goes in a differently named field of the place input,
						// alongside the account as userName.
						input.talvoTro = sToken;
						input.userName = ManageSeed
								.getAccount(getActivity());
						ServiceDiaDiem.XoaTinDiaDiem(getActivity(), input,
								new ServiceDiaDiem.ServiceDiaDiemListener() {

									@Override
									public void ServiceDiaDiemListener_onOK(
											Object object) {
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin DiaDiem()==========ok======");
										showViewQuanLyDiaDiem();
									}

									@Override
									public void ServiceDiaDiemListener_onFinishRequest() {
										hideLoading();
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin DiaDiem()================");
									}

									@Override
									public void ServiceDiaDiemListener_onFalse() {
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin DiaDiem()======False========");
										Toast.makeText(getActivity(), getActivity().getString(R.string.loi_xoa_dia_diem), Toast.LENGTH_SHORT).show();
									}
								});

					}
				});
	}

	/**
	 * Records places as the current kind and hides the delete button with View.INVISIBLE.
	 */
	private void showViewDiaDiem() {
		VMLog.e("DangKiDichVuFragment", "showViewDiaDiem : dong 4566");
		KIEU_DICH_VU_HIEN_TAI = DICH_VU_DIA_DIEM;
		if (tvTitleView == null) {
			tvTitleView = (TextView) rootView
					.findViewById(R.id.map_to_choice_location_framgent_title_thong_tin_chung);
			tvTitleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					QuayVeThongTinLop1();
				}
			});
		}

		if (tvTitleView != null)
			tvTitleView.setText(getActivity().getString(
					R.string.dang_ky_dia_diem));

		showButtonDeleteTin(View.INVISIBLE);

		if (panelView1DiaDiem != null)
			panelView1DiaDiem.setVisibility(View.VISIBLE);
		if (panelView2DiaDiem != null)
			panelView2DiaDiem.setVisibility(View.VISIBLE);

	}

	private void hideViewDiaDiem() {

		if (panelView1DiaDiem != null)
			panelView1DiaDiem.setVisibility(View.GONE);
		if (panelView2DiaDiem != null)
			panelView2DiaDiem.setVisibility(View.GONE);

	}

	/**
	 * lấy và hiển thị dữ liệu lên màn hình.
	 */
	public void setDataCanViec(CmKetQuaLayTinCanViec data) {
		// Shows the job-request form for a loaded record and binds delete to the lower view's id.
		LocationActivity.bDangONgoai = false;
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewDiaDiem();
			hideViewRaoVat();
			showViewCanViec();

			btnDeleteTin = (ImageButton) rootView
					.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
			btnDeleteTin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (viewThongTinDuoiCanViec != null) {
						VMLog.e("DangKiDichVuFragment",
								"onClick : khoiTaoGiaoDienViecLam: ************** idTinViecLam : "
										+ viewThongTinDuoiCanViec.idTinViecLam);
						// The id is read when the button is pressed, so it reflects the record the
						// lower view holds at that moment.
						xoaTinCanViec(viewThongTinDuoiCanViec.idTinViecLam);
					}
				}
			});

			showButtonDeleteTin(View.VISIBLE);

			if (panelBanDo != null)
				panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.VISIBLE);

			lat = data.latitude;
			lng = data.longtitude;
			// Places the marker at the record's coordinates before the views are filled.
			actionClickMap(new LatLng(lat, lng));

			if (viewThongTinTrenCanViec != null) {
				viewThongTinTrenCanViec.setData(data);
			}
			if (viewThongTinDuoiCanViec != null) {
				viewThongTinDuoiCanViec.setData(data);
			}

			cuonLenDau();
		}
	}

	/**
	 * Token dialog, then delete through the job-request service. Success opens that kind's
	 * management screen.
	 */
	protected void xoaTinCanViec(final String id) {
		DialogInputToken dialogInputToken = new DialogInputToken(getActivity());
		dialogInputToken.show();
		dialogInputToken
				.setListener(new DialogInputToken.DialogInputTokenListener() {

					@Override
					public void DialogInputTokenListener_token(String sToken) {
						showLoading(getActivity().getString(
								R.string.wait_to_upload));
						BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
						input.id = id;
						input.token = sToken;
						input.sessionId = ServiceCanViec
								.getSession(getActivity());
						input.accountId = ManageSeed
								.getAccount(getActivity());
						ServiceCanViec.XoaTinCanViec(getActivity(),
								input, new ServiceCanViec.ServiceCanViecListener() {

									@Override
									public void ServiceCanViecListener_onOK(
											Object object) {
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin CanViec()==========ok======");
										showViewQuanLyCanViec();
									}

									@Override
									public void ServiceCanViecListener_onFinishRequest() {
										hideLoading();
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin CanViec()================");

									}

									@Override
									public void ServiceCanViecListener_onFalse() {
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin CanViec()======False========");
									}
								});

					}
				});
	}

	/**
	 * Xử lý file mà user chọn trên siêu file browser
	 * 
	 * @param path
	 *            - đường dẫn file đang chọn
	 */
	public void handleBrowserFile(String path) {
		// A browsed file is only handled while the job-request form is showing. It is then passed
		// to the upper view.
		if (panelView2CanViec != null
				&& panelView2CanViec.getVisibility() == View.VISIBLE) {
			if (viewThongTinTrenCanViec != null)
				viewThongTinTrenCanViec.setLinkCVTuThietBi(path);
		}
	}

	/**
	 * Hien thi so dien thoai cho dia diem
	 */
	public void setPhoneNumberDiaDiem(String sSdt) {
		if (viewThongTinTrenDiaDiem != null)
			viewThongTinTrenDiaDiem.setPhoneNumber(sSdt);
	}

	/**
	 * Shows the classifieds form for a loaded record. The map stays hidden, but the marker is
	 * still placed so that an edit can read its coordinates.
	 */
	public void setDataRaoVat(CmKetQuaLayTinRaoVat data) {
		LocationActivity.bDangONgoai = false;
		VMLog.e("DangKiDichVuFragment", "setDataRaoVat : ============== START");
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewDiaDiem();
			hideViewCanViec();
			showViewRaoVat();

			btnDeleteTin = (ImageButton) rootView
					.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
			btnDeleteTin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					xoaTinRaoVat(viewThongTinDuoiRaoVat.idTinViecLam);
				}
			});

			showButtonDeleteTin(View.VISIBLE);

			// Classifieds keep the map and the coordinate row hidden, as bindDataRaoVat does.
			if (panelBanDo != null)
				panelBanDo.setVisibility(View.GONE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.GONE);

			lat = data.latitude;
			lng = data.longtitude;
			// Sets mImHere, which the classifieds edit reads without a null check.
			actionClickMap(new LatLng(lat, lng));

			if (viewThongTinTrenRaoVat != null) {
				viewThongTinTrenRaoVat.setData(data);
			}
			if (viewThongTinDuoiRaoVat != null) {
				viewThongTinDuoiRaoVat.setData(data);
			}

			cuonLenDau();
		}
	}

	/**
	 * xoa tin
	 */
	protected void xoaTinRaoVat(final String id) {
		// Token dialog, then delete through the classifieds service. Failure is only logged.
		final DialogInputToken dialog = new DialogInputToken(getActivity());
		dialog.show();
		dialog.setListener(new DialogInputToken.DialogInputTokenListener() {
			
			@Override
			public void DialogInputTokenListener_token(String sToken) {
				showLoading(getActivity().getString(R.string.wait_to_upload));
				final BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
				input.id = id;
				input.token = sToken;
				input.sessionId = ServiceRaoVat.getSession(getActivity());
				input.accountId = ManageSeed.getAccount(getActivity());
				
				ServiceRaoVat.XoaTinRaoVat(getActivity(), input, new ServiceRaoVat.ServiceRaoVatListener() {
					
					@Override
					public void ServiceRaoVatListener_onOK(Object object) {
						VMLog.e("DangKiDichVuFragment", "ket qua xoa tin RaoVat()==========ok======");
						showViewQuanLyRaoVat();
					}
					
					@Override
					public void ServiceRaoVatListener_onFinishRequest() {
						hideLoading();
						VMLog.e("DangKiDichVuFragment", "ket qua xoa tin RaoVat()================");
					}
					
					@Override
					public void ServiceRaoVatListener_onFalse() {
						VMLog.e("DangKiDichVuFragment", "ket qua xoa tin RaoVat()======False========");
					}
				});
			}
		});
	}
	
	/**
	 * Row-tap callback used by the category and type popups.
	 */
	public interface PopupListener {

		public void PopupListener_onClick(int pos);
	}

	/**
	 * load danh sach nganh nghe popup
	 * 
	 * 
	 * danh sach nganh nghe chon mot
	 */
	public class QuanLyDanhSachNganhNghePopup extends PopupWindow {

		View layout;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * A dropdown list of job categories. Tapping a row stores its index in nLoaiTinViecLam and
		 * shows its name, and tapping the background dismisses the popup.
		 */
		public QuanLyDanhSachNganhNghePopup() {
			super(getActivity());
			layout = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
			setContentView(layout);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			// A background drawable together with setOutsideTouchable lets touches outside the
			// popup dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout panelChinh = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelChinh.setPadding(13, 0, 13, 50);
			
			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			// Hides the left transparent strip of the shared popup layout, so the list uses the
			// full width.
			panel.setVisibility(View.GONE);
			
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new PopupListener() {
				
				@Override
				public void PopupListener_onClick(int pos) {
					dismiss();
					try {
						// The index is stored before the label is set. If the lookup throws, the
						// index stays changed and the label does not.
						nLoaiTinViecLam = pos;
						tvNganhNghe.setText(cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).name);
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		private class AdapterListGia extends BaseAdapter {

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = Color.WHITE;

			private PopupListener listener;

			public AdapterListGia(PopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				// No rows while the category list is missing.
				return cmLoaiTinViecLam != null && cmLoaiTinViecLam.childs != null ? cmLoaiTinViecLam.childs
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmLoaiTinViecLam != null && cmLoaiTinViecLam.childs != null && cmLoaiTinViecLam.childs.size() > position ? cmLoaiTinViecLam.childs
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				// Item ids are not used, so every row returns 0.
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Reuses the row view and its holder. Only a new row inflates the layout and looks
				// up its children.
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
					final ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				DataDefault.ObjectItemDanhMucDiaDiem group = cmLoaiTinViecLam.childs.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					vh.tvName.setText("" + group.name);
					vh.tvName.setTextColor(nMaMauTextItem);
					
					// The row of the current category gets the selected background, and the others
					// get the default one.
					if (position == nLoaiTinViecLam) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}

				}

				// The listener is set on every bind, so a reused row always reports its current
				// position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.PopupListener_onClick(position);

					}
				});

				return convertView;
			}

			public class ViewHolder {

				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}


	/**
	 * danh sach loai tin popup
	 */
	public class QuanLyLoaiTinPopup extends PopupWindow {

		View layout;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Same popup as the category one, reading cmLoaiTinBDS and writing nLoaiTinBatDongSan and
		 * tvLoaiTinBatDongSan.
		 */
		public QuanLyLoaiTinPopup() {
			super(getActivity());
			layout = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
			setContentView(layout);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout panelChinh = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panelChinh.setPadding(13, 0, 13, 50);
			
			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panel.setVisibility(View.GONE);
			
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new PopupListener() {
				
				@Override
				public void PopupListener_onClick(int pos) {
					dismiss();
					try {
						// The index is stored before the label lookup, which can throw if the list
						// is missing.
						nLoaiTinBatDongSan = pos;
						tvLoaiTinBatDongSan.setText(cmLoaiTinBDS.childs.get(nLoaiTinBatDongSan).name);
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		private class AdapterListGia extends BaseAdapter {

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = Color.WHITE;

			private PopupListener listener;

			public AdapterListGia(PopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				return cmLoaiTinBDS != null && cmLoaiTinBDS.childs != null ? cmLoaiTinBDS.childs
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmLoaiTinBDS != null && cmLoaiTinBDS.childs != null && cmLoaiTinBDS.childs.size() > position ? cmLoaiTinBDS.childs
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
					final ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				DataDefault.ObjectItemDanhMucDiaDiem group = cmLoaiTinBDS.childs.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					vh.tvName.setText("" + group.name);
					vh.tvName.setTextColor(nMaMauTextItem);
					
					if (position == nLoaiTinBatDongSan) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}

				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.PopupListener_onClick(position);

					}
				});

				return convertView;
			}

			public class ViewHolder {

				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/**
	 * danh sach cap bac popup
	 */
	public class QuanLyCapBacPopup extends PopupWindow {

		View layout;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Rank popup over cmCapBac. Tapping a row stores its position in nViTriCapBac and shows
		 * its title.
		 */
		public QuanLyCapBacPopup() {
			super(getActivity());
			layout = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
			setContentView(layout);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout panelTrai = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panelTrai.setVisibility(View.GONE);
			
			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panel.setPadding(13, 0, 13, 50);
			
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {
				
				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						nViTriCapBac = pos;
						tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		private class AdapterListGia extends BaseAdapter {

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = Color.WHITE;

			private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;

			public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener) {
				this.listener = listener;
			}

			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmCapBac != null && cmCapBac.mucDanhGia != null ? cmCapBac.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmCapBac != null && cmCapBac.mucDanhGia != null && cmCapBac.mucDanhGia.size() > position ? cmCapBac.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
					final ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmCapBac.mucDanhGia.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					
					// The placeholder at position 0 is never highlighted, even while it is
					// selected.
					if (position == nViTriCapBac && nViTriCapBac != 0) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}

				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);

					}
				});

				return convertView;
			}

			public class ViewHolder {

				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}
	/**
	 * xoa token cua dich vu bat dong san
	 */
	private void xoaMatKhauTokenBatDongSan()
	{
		if(edtMatKhauTokenBatDongSan != null)edtMatKhauTokenBatDongSan.setText("");
	}

	/**
	 * xoa token cua dich vu viec lam
	 */
	private void xoaMatKhauTokenViecLam()
	{
		if(edtMatKhauViecLam != null)edtMatKhauViecLam.setText("");
	}
    public class QuanLyLuongPopup extends PopupWindow{
        /**
         * Field initializers run after super(getActivity()) but before the constructor body, so
         * layout_2 exists when setContentView uses it.
         */
        @SuppressLint("InflateParams")
        View layout_2 = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
        private ListView lv;
        private QuanLyLuongPopup.AdapterListMucLuong adapterListLoaiThietBi;
        /**
         * Salary popup over cmMucLuongViecLam. Tapping a row stores its position in
         * nViTriMucLuong, which sets the from and to values that are sent.
         */
        public QuanLyLuongPopup(){
            super(getActivity());
            setContentView(layout_2);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent_2)).setPadding(13, 0, 13, 50);
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);
            lv = (ListView)layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
            adapterListLoaiThietBi = new QuanLyLuongPopup.AdapterListMucLuong(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {
                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    dismiss();
                    try {
                        // Stored before the title lookup. A missing list leaves the index changed
                        // and the label unchanged.
                        nViTriMucLuong = pos;
                        tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
                    }catch (Exception ex){
                    }
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }

        public void show(View v){
            hideKeyboard();
            showAsDropDown(v);
        }




        private class AdapterListMucLuong extends BaseAdapter{
            private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;
            public final int MA_MAU_ITEM_CON_DANG_CHON = -14452804;
            private int nMaMauBackgroundItem = -15132391;
            private int nMaMauTextItem = -1;


            public AdapterListMucLuong(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener){
                this.listener = listener;
            }

            public void setMaMau(int nMaMauBackground,int nMaMauText){
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }

            @Override
            public int getCount() {
                return cmMucLuongViecLam != null && cmMucLuongViecLam.mucDanhGia != null ? cmMucLuongViecLam.mucDanhGia.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return cmMucLuongViecLam != null && cmMucLuongViecLam.mucDanhGia != null && cmMucLuongViecLam.mucDanhGia.size() > i ? cmMucLuongViecLam.mucDanhGia.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView)convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout)convertView.findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }

                ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmMucLuongViecLam.mucDanhGia.get(position);

                if(group != null){
                    ViewHolder vh = (ViewHolder)convertView.getTag();
                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
                    vh.tvName.setText(""+group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    // The placeholder at position 0 is never highlighted.
                    if(position == nViTriMucLuong && nViTriMucLuong != 0){
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    }else{
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.QuanLyPopupListener_onClick(position);
                        }
                    }
                });


                return convertView;
            }

            public class ViewHolder{
                public TextView tvName;
                public ImageView ivStatus;
                public RelativeLayout panelRoot;
            }
        }
    }
    /**
     * Province popup over cmTinhThanh. Tapping a row stores its position in nViTriTinhThanh, so
     * getMaTinhThanh sends that row's from value.
     */
    public class QuanLyTinhThanhPopup extends PopupWindow{
        @SuppressLint("InflateParams")
        View layout_2 = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
        private ListView lv;
        private QuanLyTinhThanhPopup.AdapterListGia adapterListLoaiThietBi;
        public QuanLyTinhThanhPopup(){
            super(getActivity());
            setContentView(layout_2);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent_2)).setPadding(13, 0, 13, 50);
            lv = (ListView)layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
            adapterListLoaiThietBi = new QuanLyTinhThanhPopup.AdapterListGia(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {
                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    dismiss();
                    try {
                        // After a row is picked, the chosen province id is logged through
                        // getMaTinhThanh.
                        nViTriTinhThanh = pos;
                        tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
                        VMLog.e("DangKiDichVuFragment","chon tinh thanh:"+getMaTinhThanh());
                    }catch (Exception ex){
                    }
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }

        public void show(View v){
            hideKeyboard();
            showAsDropDown(v);
        }

        private class AdapterListGia extends BaseAdapter{
            private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;
            public final int MA_MAU_ITEM_CON_DANG_CHON = -14452804;
            private int nMaMauBackgroundItem = -15132391;
            private int nMaMauTextItem = -1;


            public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener){
                this.listener = listener;
            }

            public void setMaMau(int nMaMauBackground,int nMaMauText){
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }

            @Override
            public int getCount() {
                return cmTinhThanh != null && cmTinhThanh.mucDanhGia != null ? cmTinhThanh.mucDanhGia.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return cmTinhThanh != null && cmTinhThanh.mucDanhGia != null && cmTinhThanh.mucDanhGia.size() > i ? cmTinhThanh.mucDanhGia.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView)convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout)convertView.findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }

                ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmTinhThanh.mucDanhGia.get(position);

                if(group != null){
                    ViewHolder vh = (ViewHolder)convertView.getTag();
                    vh.tvName.setText(""+group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
                    // The placeholder row is never highlighted.
                    if(position == nViTriTinhThanh && nViTriTinhThanh != 0){
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    }else{
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.QuanLyPopupListener_onClick(position);
                        }
                    }
                });


                return convertView;
            }

            public class ViewHolder{
                public TextView tvName;
                public ImageView ivStatus;
                public RelativeLayout panelRoot;
            }
        }
    }
    /**
     * Duration popup shared by both forms. isViecLam decides whether a choice goes to the
     * real-estate or the job duration.
     */
    public class ThoiGianSuDungDichVuPopup extends PopupWindow{
        @SuppressLint("InflateParams")
        View layout_2 = View.inflate(getActivity(), R.layout.popup_loai_thiet_bi, null);
        private ListView lv;
        private AdapterListThoiGianSuDungDichVu adapterListThoiGianSuDungDichVu;
        /**
         * false by default, which is real-estate mode. setViecLam(true) must be called before
         * show.
         */
        private boolean isViecLam = false;

        public ThoiGianSuDungDichVuPopup(){
            super(getActivity());
            setContentView(layout_2);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            lv = (ListView)layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);

            adapterListThoiGianSuDungDichVu = new AdapterListThoiGianSuDungDichVu(new ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener() {
                @Override
                public void ThoiGianSuDungDichVuPopupListener_onClick(int pos) {
                    // Rows with isEnable other than 1 only show a toast. The popup stays open and
                    // nothing is stored.
                    if(cmThoiGianSuDungDichVu.list.get(pos).isEnable == 1){
                        if(!isViecLam){
                            tvThoiGianBatDongSan.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                            try{
                                // The stored value is the row's name in hours. For example,
                                // picking "3 ngày" stores 72, and a name that is not an integer
                                // stores -1.
                                nThoiGianDangTinBatDongSan = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                            }catch (Exception ex){
                                nThoiGianDangTinBatDongSan = -1;
                            }
                            VMLog.e("DangKiDichVuFragment","nThoiGianDangTin="+nThoiGianDangTinBatDongSan);
                        }else{
                            tvThoiHanDangTinViecLam.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                            try{
                                nThoiGianDangTinViecLam = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                            }catch (Exception ex){
                                nThoiGianDangTinViecLam= -1;
                            }
                            VMLog.e("DangKiDichVuFragment","nThoiGianDangTin Viec Lam="+nThoiGianDangTinViecLam);
                        }
                        dismiss();
                    }else{
                        Toast.makeText(getActivity(), getActivity().getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            lv.setAdapter(adapterListThoiGianSuDungDichVu);
        }

        public void setViecLam(boolean isViecLam){
            this.isViecLam = isViecLam;
        }

        public void show(View v){
            showAsDropDown(v);
            // The background tap that dismisses the popup is set up here in show rather than in
            // the constructor.
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        private class AdapterListThoiGianSuDungDichVu extends BaseAdapter{
            private ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener listener;

            public AdapterListThoiGianSuDungDichVu(ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener listener){
                this.listener = listener;
            }

            @Override
            public int getCount() {
                return cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null ? cmThoiGianSuDungDichVu.list.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null && cmThoiGianSuDungDichVu.list.size() > i ? cmThoiGianSuDungDichVu.list.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.item_adapter_popup_loai_thiet_bi, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
                    convertView.setTag(vh);
                }
                if(cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null){
                    CmThoiGianSuDungDichVu.VMDThoiGianSuDungDichVu group = cmThoiGianSuDungDichVu.list.get(position);

                    ViewHolder vh = (ViewHolder)convertView.getTag();
                    vh.tvName.setText(""+group.title);
                    // Disabled rows first get their own colours. The background set here is then
                    // replaced by the selection check below.
                    if(group.isEnable == 0){
                        vh.tvName.setBackgroundColor(0xFF0099CC);
                        vh.tvName.setTextColor(0xFFA1B7CE);
                    }else{
                        vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        vh.tvName.setTextColor(0xFFFFFFFF);
                    }

                    if(!isViecLam){
                        // A row is highlighted when its name equals the stored hours as text. For
                        // example, the stored value 48 matches the row named "48".
                        if(group.name.equals(""+nThoiGianDangTinBatDongSan)){
                            vh.tvName.setBackgroundColor(nMaMauSelect);
                        }else{
                            vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }else {
                        if(group.name.equals(""+nThoiGianDangTinViecLam)){
                            vh.tvName.setBackgroundColor(nMaMauSelect);
                        }else{
                            vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.ThoiGianSuDungDichVuPopupListener_onClick(position);
                        }
                    }
                });


                return convertView;
            }

            public class ViewHolder{
                public TextView tvName;
            }
        }
    }

    /**
     * Timer used only as a delay. Ticks are ignored, and onFinish scrolls the form to the bottom.
     */
    class choCuon extends CountDownTimer {

        public choCuon(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            //Cuộn xuống cuối

            cuonXuongCuoi();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
 }
