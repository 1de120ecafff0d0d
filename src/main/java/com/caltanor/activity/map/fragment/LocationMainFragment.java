package com.caltanor.activity.map.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.PlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmAirPlane;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinViecLam;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinCanViec;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam;
import com.caltanor.activity.demo.view.ViewDisplayListPlaceInMap;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInBuidingInMap;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInMap;
import com.caltanor.activity.map.activity.DirectionActivity;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.fragment.widget.LocationNavigationBarLayout;
import com.caltanor.activity.map.raovat.MyItemRaoVatView;
import com.caltanor.activity.map.raovat.ServiceRaoVat;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.map.view.ViewDisplayNavigatorLocation1;
import com.caltanor.activity.map.view.ViewNavigatorLocationTrai;
import com.caltanor.activity.map.view.ViewTimNhanh;
import com.caltanor.activity.setting.ConfigParameterActivity;
import com.caltanor.activity.video.YouTubeVideoPlayer;
import com.caltanor.globals.Constants;

import common.VMLog;

import globals.MyLocation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main page of the location screen. It opens on the quick-search grid of layers (restaurants,
 * real estate, jobs, airports, cinemas, e-papers, ATMs ...). A chosen layer is searched around
 * the remembered point, or the device's position, within the remembered distance, and the places
 * found are shown on the map and in a list. Tapping one opens its details popup (films, flights,
 * papers, ATM lists and so on are shown there). The navigator bar opens the panel to register
 * and manage one's own services (places, real estate, jobs, job seekers, classifieds).
 * <p>
 * Other screens prepare what this page shows through the remembered search (the "cynelin share
 * preference" keys of Constants) and the static fields below, then start LocationActivity.
 */
public class LocationMainFragment extends Fragment {
	public static final String TAG = "LocationMainFragment";

	// ---------------- set from outside before LocationActivity starts ----------------
	/**
	 * Id and name of a place picked from a quick view; used as a fallback place by the quick
	 * views when the place cannot be loaded.
	 */
	public static String sIdDiaDiemSearchNhanh;
	public static String sTenDiaDiemSearchNhanh;
	/**
	 * Which part of a place's popup opens by itself: its e-paper, its cinema or its airport.
	 */
	public static boolean showBaoDienTu = false;
	public static boolean showRapPhim = false;
	public static boolean showSanBay = false;
	/**
	 * Id of one place to open when the page starts; "" for none. It is cleared once used.
	 */
	public static String show1DiaDiemTuNgoai = "";
	/**
	 * With show1DiaDiemTuNgoai, the place's details popup is opened too.
	 */
	public static boolean showChiTiet1DiaDiemTuNgoai = false;
	/**
	 * Opens the dynamic-location registration when the page starts. It is cleared once used.
	 */
	public static boolean showViewDangKiDinhVi = false;

	private static final int MAN_CHINH = 0;
	private static final int MAN_KET_QUA = 1;
	private static final int MAN_DICH_VU = 2;
	private static final int SO_DIA_DIEM_MOT_TRANG = 50;

	private Activity context;
	private View rootView;
	private LinearLayout panelNavigator, panelTimNhanh, panelMap, panelList, panelPopup, panelDichVu;
	private View panelKetQua;
	private TextView tvTitle, tvNotification;
	private EditText edtSearch;
	private ImageView ivBack, ivSwitch;

	private LocationNavigationBarLayout navigationBar;
	private ViewNavigatorLocationTrai viewNavigatorLocationTrai;
	private ViewTimNhanh viewTimNhanh;
	private ViewDisplayListPlaceInMap viewDisplayListPlaceInMap;
	private ViewDisplayPopupInforLocationInMap viewDisplayPopupInforLocationInMap;
	private ViewDisplayPopupInforLocationInBuidingInMap viewDisplayPopupInforLocationInBuidingInMap;
	private ViewDisplayNavigatorLocation1 viewDisplayNavigatorLocation1;

	private SupportMapFragment mapFragment;
	private GoogleMap mGoogleMap;
	private final HashMap<Marker, CmPlace.PlaceVM> dsMarker = new HashMap<Marker, CmPlace.PlaceVM>();
	private ArrayList<CmPlace.PlaceVM> dsDiaDiem = new ArrayList<CmPlace.PlaceVM>();

	private int nManHienTai = MAN_CHINH;
	private int nManTruocDichVu = MAN_CHINH;
	/**
	 * A service panel asked for before the view exists (for example by LocationActivity right
	 * after its start); -1 for none.
	 */
	private int nViewDichVuCho = -1;
	private boolean bDaKhoiTao = false;
	private boolean bHienThiBanDo = true;
	private int nTrang = 1;
	private LatLng viTriTimKiem;
	private LatLng viTriHienTai;
	private int nThongBao = 0;

	/**
	 * Remembers a store's place so the next LocationActivity opens on it: the map is centred on
	 * it and its details popup is opened.
	 */
	public static void showGianHang(Activity activity, int placeId, double lat, double lng) {
		show1DiaDiemTuNgoai = "" + placeId;
		showChiTiet1DiaDiemTuNgoai = true;
		showBaoDienTu = false;
		showRapPhim = false;
		showSanBay = false;
		if (activity != null) {
			SharedPreferences sp = activity.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
			sp.edit().putInt(Constants.REMEMBER_LOCATION_SHOW_MAP_OR_LIST, Constants.PARAM_LOCATION_SHOW_MAP)
					.putString(Constants.REMEMBER_LOCATION_NEAR_ME_LAT, "" + lat)
					.putString(Constants.REMEMBER_LOCATION_NEAR_ME_LNG, "" + lng).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.location_main_fragment, container, false);

		panelNavigator = (LinearLayout) rootView.findViewById(R.id.location_main_fragment_panel_navigator);
		panelTimNhanh = (LinearLayout) rootView.findViewById(R.id.location_main_fragment_panel_tim_nhanh);
		panelKetQua = rootView.findViewById(R.id.location_main_fragment_panel_ket_qua);
		panelMap = (LinearLayout) rootView.findViewById(R.id.location_main_fragment_panel_map);
		panelList = (LinearLayout) rootView.findViewById(R.id.location_main_fragment_panel_list);
		panelPopup = (LinearLayout) rootView.findViewById(R.id.location_main_fragment_panel_popup);
		panelDichVu = (LinearLayout) rootView.findViewById(R.id.location_main_fragment_panel_dich_vu);
		tvTitle = (TextView) rootView.findViewById(R.id.location_main_fragment_tv_title);
		tvNotification = (TextView) rootView.findViewById(R.id.location_main_fragment_tv_notification);
		edtSearch = (EditText) rootView.findViewById(R.id.location_main_fragment_edt_search);
		ivBack = (ImageView) rootView.findViewById(R.id.location_main_fragment_iv_back);
		ivSwitch = (ImageView) rootView.findViewById(R.id.location_main_fragment_iv_switch);
		ImageView ivSearch = (ImageView) rootView.findViewById(R.id.location_main_fragment_iv_search);

		khoiTaoNavigator();
		khoiTaoTimNhanh();
		khoiTaoDanhSach();
		khoiTaoPopup();

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!actionBack())
					getActivity().finish();
			}
		});
		ivSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chuyenBanDoDanhSach(!bHienThiBanDo);
			}
		});
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timTheoTuKhoa();
			}
		});
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					timTheoTuKhoa();
					return true;
				}
				return false;
			}
		});
		capNhatNotification(nThongBao);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		khoiTaoBanDo();
		if (!bDaKhoiTao) {
			bDaKhoiTao = true;
			SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
			bHienThiBanDo = sp.getInt(Constants.REMEMBER_LOCATION_SHOW_MAP_OR_LIST, Constants.PARAM_LOCATION_SHOW_MAP) != Constants.PARAM_LOCATION_SHOW_LIST;
			String sTitle = sp.getString(Constants.REMEMBER_LOCATION_NEAR_ME_TITLE, "");
			if (sTitle != null && sTitle.length() > 0)
				tvTitle.setText(sTitle);
			String sCate = sp.getString(Constants.REMEMBER_ARRAY_CATE_SELECT, "");
			if (showViewDangKiDinhVi) {
				showViewDangKiDinhVi = false;
				moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_DANG_KI_DIA_DINH_VI);
			} else if ((show1DiaDiemTuNgoai != null && show1DiaDiemTuNgoai.length() > 0) || (sCate != null && sCate.length() > 0)) {
				hienThiKetQua();
				timKiemDiaDiem(true);
			} else {
				hienThiManHinh(MAN_CHINH);
			}
		}
		if (nViewDichVuCho != -1) {
			int n = nViewDichVuCho;
			nViewDichVuCho = -1;
			moDichVu(n);
		}
	}

	// =========================== khoi tao ===========================

	private void khoiTaoNavigator() {
		viewNavigatorLocationTrai = new ViewNavigatorLocationTrai(context);
		viewNavigatorLocationTrai.showGiaoDienDangKiVaQuanLyDichVu();
		viewNavigatorLocationTrai.setListener(new ViewNavigatorLocationTrai.ViewNavigatorLocationTraiListener() {
			@Override
			public void ViewNavigatorLocationTraiListener_QuanLyDinhVi() {
				moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_DANG_KI_DIA_DINH_VI);
			}

			@Override
			public void ViewNavigatorLocationTraiListener_DangKiDinhVi() {
				moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_DANG_KI_DIA_DINH_VI);
			}

			@Override
			public void ViewNavigatorLocationTraiListener_DangKiVaQuanLyDichVu() {
				moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_DANG_KI_VA_QUAN_LY_DICH_VU);
			}
		});
		ArrayList<View> pages = new ArrayList<View>();
		pages.add(viewNavigatorLocationTrai);
		navigationBar = new LocationNavigationBarLayout(context, pages);
		panelNavigator.addView(navigationBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The grid of layers. A tap stores the layer's categories and distance, then searches them.
	 */
	private void khoiTaoTimNhanh() {
		viewTimNhanh = new ViewTimNhanh(context);
		viewTimNhanh.setViewShow(tvTitle);
		viewTimNhanh.setListener(new ViewTimNhanh.PopupTimNhanhDiaDiemListener() {
			@Override
			public void PopupTimNhanhDiaDiem_onClick(ViewTimNhanh.ObjectTimNhanhDiaDiem obj) {
				// A layer searches around the device, unless a place of it was picked.
				if (show1DiaDiemTuNgoai == null || show1DiaDiemTuNgoai.length() == 0)
					luuViTriTimKiem("", "");
				luuTieuDe(obj.sTieuDe);
				luuTuKhoa("");
				edtSearch.setText("");
				hienThiKetQua();
				timKiemDiaDiem(true);
			}

			@Override
			public void TimNhanhListener_showViewDangKiDinhVi() {
				moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_DANG_KI_DIA_DINH_VI);
			}
		});
		panelTimNhanh.addView(viewTimNhanh, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private void khoiTaoDanhSach() {
		viewDisplayListPlaceInMap = new ViewDisplayListPlaceInMap(context);
		viewDisplayListPlaceInMap.setListener(new ViewDisplayListPlaceInMap.ViewDisplayListPlaceInMapListener() {
			@Override
			public void onClickItem(CmPlace.PlaceVM item) {
				hienThiChiTiet(item);
			}

			@Override
			public void onClickItemShowMap(CmPlace.PlaceVM item) {
				LatLng pos = item.getLatLng();
				if (pos != null && mGoogleMap != null)
					mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16));
				hienThiChiTiet(item);
			}

			@Override
			public void onAddMore() {
				// Another page only exists when the last one came back full.
				if (dsDiaDiem.size() >= nTrang * SO_DIA_DIEM_MOT_TRANG) {
					nTrang++;
					timKiemDiaDiem(false);
				} else {
					viewDisplayListPlaceInMap.refresh();
				}
			}

			@Override
			public void onAddMoiLichSuDinhViRieng(ArrayList<CmPlace.PlaceVM> arrItems) {
				for (CmPlace.PlaceVM p : arrItems)
					themMarker(p);
			}
		});
		panelList.addView(viewDisplayListPlaceInMap, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private void khoiTaoPopup() {
		viewDisplayPopupInforLocationInMap = new ViewDisplayPopupInforLocationInMap(context);
		viewDisplayPopupInforLocationInMap.setListener(new ViewDisplayPopupInforLocationInMap.ViewDisplayPopupInforLocationInMapListener() {
			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showDirection(LatLng pos) {
				DirectionActivity.DescLocation = pos;
				startActivity(new Intent(context, DirectionActivity.class));
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showHistory() {
				dongPopup();
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_closeViewLayer2() {
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_closeAllView() {
				panelPopup.setVisibility(View.GONE);
				panelKetQua.setVisibility(nManHienTai == MAN_KET_QUA ? View.VISIBLE : View.GONE);
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_hideMap() {
				panelKetQua.setVisibility(View.GONE);
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showMap() {
				panelKetQua.setVisibility(View.VISIBLE);
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showFullVideo(String id, int nTime) {
				Intent intent = new Intent(context, YouTubeVideoPlayer.class);
				intent.putExtra("video_id", id);
				intent.putExtra("video_time", nTime);
				startActivity(intent);
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay() {
				dongPopup();
			}

			@Override
			public void ViewDisplayPopupInforLocationInMapListener_showHistoryMayBay(CmAirPlane.ObjectAirPlane tmp) {
				dongPopup();
				veDuongBayMayBay(tmp);
			}
		});
		panelPopup.addView(viewDisplayPopupInforLocationInMap, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewDisplayPopupInforLocationInMap.setVisibility(View.GONE);

		viewDisplayPopupInforLocationInBuidingInMap = new ViewDisplayPopupInforLocationInBuidingInMap(context);
		viewDisplayPopupInforLocationInBuidingInMap.setLisntener(new ViewDisplayPopupInforLocationInBuidingInMap.ViewDisplayPopupInforLocationInBuidingInMapListener() {
			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickRapChieuPhim(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowRapChieuPhim();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickATMPGD(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowATMPGD();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickSanBay(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowSanBay();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickBaoDienTu(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowBaoDienTu();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickImage(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowImage();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickVideo(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowVideo();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickWeb(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowWeb();
			}

			@Override
			public void ViewDisplayPopupInforLocationInBuidingInMap_onClickDescription(CmPlace.PlaceVM place) {
				if (hienThiChiTiet(place))
					viewDisplayPopupInforLocationInMap.autoShowDescription();
			}
		});
		panelPopup.addView(viewDisplayPopupInforLocationInBuidingInMap, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewDisplayPopupInforLocationInBuidingInMap.setVisibility(View.GONE);
		panelPopup.setVisibility(View.GONE);
	}

	/**
	 * The map fragment goes in its panel once this page's view is attached to the activity.
	 */
	private void khoiTaoBanDo() {
		if (mapFragment != null)
			return;
		mapFragment = new SupportMapFragment();
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.location_main_fragment_panel_map, mapFragment).commit();
		mGoogleMap = mapFragment.getMap();
		if (mGoogleMap == null)
			return;
		mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
		mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				CmPlace.PlaceVM place = dsMarker.get(marker);
				if (place == null)
					return false;
				ArrayList<CmPlace.PlaceVM> cungToaNha = layDiaDiemCungViTri(marker.getPosition());
				if (cungToaNha.size() > 1) {
					hienThiToaNha(place.address, cungToaNha);
				} else {
					hienThiChiTiet(place);
				}
				return true;
			}
		});
	}

	// =========================== man hinh ===========================

	private void hienThiManHinh(int nMan) {
		if (rootView == null)
			return;
		if (nMan == MAN_DICH_VU && nManHienTai != MAN_DICH_VU)
			nManTruocDichVu = nManHienTai;
		nManHienTai = nMan;
		panelTimNhanh.setVisibility(nMan == MAN_CHINH ? View.VISIBLE : View.GONE);
		panelKetQua.setVisibility(nMan == MAN_KET_QUA ? View.VISIBLE : View.GONE);
		panelDichVu.setVisibility(nMan == MAN_DICH_VU ? View.VISIBLE : View.GONE);
		ivSwitch.setVisibility(nMan == MAN_KET_QUA ? View.VISIBLE : View.GONE);
		if (nMan != MAN_KET_QUA)
			dongPopup();
		if (nMan == MAN_CHINH) {
			tvTitle.setText(context.getString(R.string.location_tim_nhanh));
			viewTimNhanh.focusOldPos();
		}
		if (nMan != MAN_DICH_VU && viewNavigatorLocationTrai != null)
			viewNavigatorLocationTrai.showGiaoDienDangKiVaQuanLyDichVu();
	}

	private void hienThiKetQua() {
		hienThiManHinh(MAN_KET_QUA);
		chuyenBanDoDanhSach(bHienThiBanDo);
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
		String sTitle = sp.getString(Constants.REMEMBER_LOCATION_NEAR_ME_TITLE, "");
		tvTitle.setText(sTitle != null && sTitle.length() > 0 ? sTitle : context.getString(R.string.bottom_filter_controller_nearby));
	}

	/**
	 * Shows the map or the list of the places found, and remembers the choice.
	 */
	private void chuyenBanDoDanhSach(boolean bBanDo) {
		bHienThiBanDo = bBanDo;
		panelMap.setVisibility(bBanDo ? View.VISIBLE : View.GONE);
		panelList.setVisibility(bBanDo ? View.GONE : View.VISIBLE);
		ivSwitch.setImageResource(bBanDo ? R.drawable.ic_switch_list : R.drawable.ic_switch_map);
		context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE).edit()
				.putInt(Constants.REMEMBER_LOCATION_SHOW_MAP_OR_LIST, bBanDo ? Constants.PARAM_LOCATION_SHOW_MAP : Constants.PARAM_LOCATION_SHOW_LIST).commit();
	}

	/**
	 * Opens the register-and-manage panel on one of its views. Asked before this page's view
	 * exists, it is kept and opened at the next start.
	 */
	private void moDichVu(int nIdView) {
		if (rootView == null || context == null) {
			nViewDichVuCho = nIdView;
			return;
		}
		if (viewDisplayNavigatorLocation1 == null) {
			viewDisplayNavigatorLocation1 = new ViewDisplayNavigatorLocation1(context);
			viewDisplayNavigatorLocation1.setListener(navigatorListener);
			panelDichVu.addView(viewDisplayNavigatorLocation1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		hienThiManHinh(MAN_DICH_VU);
		tvTitle.setText(context.getString(R.string.location_dang_ki_va_quan_ly_dich_vu));
		viewDisplayNavigatorLocation1.showView(nIdView);
	}

	private void dongPopup() {
		if (viewDisplayPopupInforLocationInMap != null && viewDisplayPopupInforLocationInMap.getVisibility() == View.VISIBLE)
			viewDisplayPopupInforLocationInMap.actionCloseAll();
		if (viewDisplayPopupInforLocationInBuidingInMap != null)
			viewDisplayPopupInforLocationInBuidingInMap.setVisibility(View.GONE);
		if (panelPopup != null)
			panelPopup.setVisibility(View.GONE);
		if (panelKetQua != null)
			panelKetQua.setVisibility(nManHienTai == MAN_KET_QUA ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens the details popup of a place; false when there is none to show.
	 */
	private boolean hienThiChiTiet(CmPlace.PlaceVM place) {
		if (place == null || viewDisplayPopupInforLocationInMap == null)
			return false;
		viewDisplayPopupInforLocationInBuidingInMap.setVisibility(View.GONE);
		panelPopup.setVisibility(View.VISIBLE);
		viewDisplayPopupInforLocationInMap.setVisibility(View.VISIBLE);
		viewDisplayPopupInforLocationInMap.showPopupInfor(place, place.name, place.address, place.website, place.video,
				place.image, place.audio, place.email, place.phone, place.mobile, false, false, false);
		if (showBaoDienTu)
			viewDisplayPopupInforLocationInMap.showBaoDienTu();
		else if (showRapPhim)
			viewDisplayPopupInforLocationInMap.autoShowRapChieuPhim();
		else if (showSanBay)
			viewDisplayPopupInforLocationInMap.autoShowSanBay();
		viewDisplayListPlaceInMap.setSelectStore(place);
		return true;
	}

	/**
	 * Several places at one point (a building): its floors and places are listed first.
	 */
	private void hienThiToaNha(String address, ArrayList<CmPlace.PlaceVM> arrPlace) {
		viewDisplayPopupInforLocationInMap.setVisibility(View.GONE);
		panelPopup.setVisibility(View.VISIBLE);
		viewDisplayPopupInforLocationInBuidingInMap.setVisibility(View.VISIBLE);
		viewDisplayPopupInforLocationInBuidingInMap.showPopupInforBuiding(address, arrPlace);
	}

	private ArrayList<CmPlace.PlaceVM> layDiaDiemCungViTri(LatLng pos) {
		ArrayList<CmPlace.PlaceVM> kq = new ArrayList<CmPlace.PlaceVM>();
		for (CmPlace.PlaceVM p : dsDiaDiem) {
			LatLng q = p.getLatLng();
			if (q != null && Math.abs(q.latitude - pos.latitude) < 0.000001 && Math.abs(q.longitude - pos.longitude) < 0.000001)
				kq.add(p);
		}
		return kq;
	}

	private void veDuongBayMayBay(CmAirPlane.ObjectAirPlane mayBay) {
		if (mayBay == null || mGoogleMap == null)
			return;
		ArrayList<LatLng> ds = mayBay.getDanhSachToaDo();
		if (ds.size() < 2)
			return;
		PolylineOptions line = new PolylineOptions().width(4).color(Color.BLUE);
		for (LatLng p : ds)
			line.add(p);
		mGoogleMap.addPolyline(line);
		chuyenBanDoDanhSach(true);
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(ds.get(ds.size() - 1)));
	}

	// =========================== tim kiem ===========================

	private void luuTieuDe(String sTitle) {
		context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE).edit()
				.putString(Constants.REMEMBER_LOCATION_NEAR_ME_TITLE, sTitle).commit();
	}

	private void luuTuKhoa(String sTuKhoa) {
		context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE).edit()
				.putString(Constants.REMEMBER_LOCATION_KEY_SEARCH, sTuKhoa).commit();
	}

	private void luuViTriTimKiem(String lat, String lng) {
		context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE).edit()
				.putString(Constants.REMEMBER_LOCATION_NEAR_ME_LAT, lat)
				.putString(Constants.REMEMBER_LOCATION_NEAR_ME_LNG, lng).commit();
	}

	/**
	 * Searches the typed words within the current layer around the current search point.
	 */
	private void timTheoTuKhoa() {
		String sTuKhoa = edtSearch.getText().toString().trim();
		luuTuKhoa(sTuKhoa);
		anBanPhim();
		if (nManHienTai != MAN_KET_QUA)
			hienThiKetQua();
		timKiemDiaDiem(true);
	}

	/**
	 * Reads the remembered search (categories, distance, keyword and point) and searches it. With
	 * no remembered point, the device's position is used. bMoi starts a new search at page 1;
	 * otherwise the next page is appended.
	 */
	private void timKiemDiaDiem(final boolean bMoi) {
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_PREF, Context.MODE_PRIVATE);
		final String sCate = sp.getString(Constants.REMEMBER_ARRAY_CATE_SELECT, "");
		final int nKhoangCach = sp.getInt(Constants.REMEMBER_DISTANCE_LIMIT, ConfigParameterActivity.KHOANG_CACH_MAC_DINH);
		final String sTuKhoa = sp.getString(Constants.REMEMBER_LOCATION_KEY_SEARCH, "");
		if (bMoi) {
			nTrang = 1;
			edtSearch.setText(sTuKhoa);
		}
		LatLng diem = docToaDo(sp.getString(Constants.REMEMBER_LOCATION_NEAR_ME_LAT, ""), sp.getString(Constants.REMEMBER_LOCATION_NEAR_ME_LNG, ""));
		if (diem != null) {
			guiTimKiem(sTuKhoa, sCate, nKhoangCach, diem, bMoi);
		} else if (!bMoi && viTriTimKiem != null) {
			guiTimKiem(sTuKhoa, sCate, nKhoangCach, viTriTimKiem, false);
		} else {
			viewDisplayListPlaceInMap.showLoading();
			new MyLocation().getLocation(context, new MyLocation.LocationResult() {
				@Override
				public void startFindLocation() {
				}

				@Override
				public void disbale() {
					viewDisplayListPlaceInMap.hideLoading();
					Toast.makeText(context, context.getString(R.string.map_need_coordinates), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void gotLocation(Location location) {
					if (location == null || getActivity() == null)
						return;
					viTriHienTai = new LatLng(location.getLatitude(), location.getLongitude());
					guiTimKiem(sTuKhoa, sCate, nKhoangCach, viTriHienTai, bMoi);
				}
			});
		}
	}

	private LatLng docToaDo(String sLat, String sLng) {
		try {
			double lat = Double.parseDouble(sLat.trim());
			double lng = Double.parseDouble(sLng.trim());
			if (lat != 0 || lng != 0)
				return new LatLng(lat, lng);
		} catch (Exception e) {
		}
		return null;
	}

	private void guiTimKiem(String sTuKhoa, String sCate, int nKhoangCach, final LatLng diem, final boolean bMoi) {
		viTriTimKiem = diem;
		if (bMoi) {
			dsDiaDiem = new ArrayList<CmPlace.PlaceVM>();
			viewDisplayListPlaceInMap.reset();
			xoaMarker();
			if (mGoogleMap != null)
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(diem, 14));
		}
		viewDisplayListPlaceInMap.showLoading();
		VMLog.e(TAG, "guiTimKiem : cate=" + sCate + " r=" + nKhoangCach + " trang=" + nTrang);
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (getActivity() == null)
					return;
				viewDisplayListPlaceInMap.hideLoading();
				viewDisplayListPlaceInMap.refresh();
				ArrayList<CmPlace.PlaceVM> ds = null;
				if (isSusccess) {
					try {
						CmPlace tmp = (CmPlace) data;
						if (tmp != null)
							ds = tmp.list;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (ds == null)
					ds = new ArrayList<CmPlace.PlaceVM>();
				nhanKetQua(ds, bMoi);
			}
		}).searchPlace3(context, sTuKhoa, sCate, Data.nLangId, PlaceServiceSecurity.STATUS_OK, nTrang, SO_DIA_DIEM_MOT_TRANG,
				diem.latitude, diem.longitude, nKhoangCach);
	}

	private void nhanKetQua(ArrayList<CmPlace.PlaceVM> ds, boolean bMoi) {
		dsDiaDiem.addAll(ds);
		viewDisplayListPlaceInMap.initData(new ArrayList<CmPlace.PlaceVM>(ds));
		for (CmPlace.PlaceVM p : ds)
			themMarker(p);
		if (bMoi && ds.size() == 0 && (show1DiaDiemTuNgoai == null || show1DiaDiemTuNgoai.length() == 0))
			Toast.makeText(context, context.getString(R.string.location_khong_tim_thay_dia_diem), Toast.LENGTH_SHORT).show();
		if (show1DiaDiemTuNgoai != null && show1DiaDiemTuNgoai.length() > 0) {
			String sId = show1DiaDiemTuNgoai;
			boolean bChiTiet = showChiTiet1DiaDiemTuNgoai;
			show1DiaDiemTuNgoai = "";
			showChiTiet1DiaDiemTuNgoai = false;
			mo1DiaDiem(sId, bChiTiet);
		}
	}

	/**
	 * Opens one place by id: taken from the places found when there, otherwise asked for.
	 */
	private void mo1DiaDiem(String sId, final boolean bChiTiet) {
		for (CmPlace.PlaceVM p : dsDiaDiem) {
			if (sId.equals("" + p.placeId)) {
				hienThi1DiaDiem(p, bChiTiet);
				return;
			}
		}
		new VMDCommercialService(context, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (getActivity() == null || !isSusccess)
					return;
				try {
					CmPlace tmp = (CmPlace) data;
					if (tmp != null && tmp.list != null && tmp.list.size() > 0) {
						CmPlace.PlaceVM p = tmp.list.get(0);
						dsDiaDiem.add(p);
						themMarker(p);
						hienThi1DiaDiem(p, bChiTiet);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).search1PlaceFromPlaceId(context, sId);
	}

	private void hienThi1DiaDiem(CmPlace.PlaceVM p, boolean bChiTiet) {
		LatLng pos = p.getLatLng();
		if (pos != null && mGoogleMap != null)
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16));
		if (bChiTiet || showBaoDienTu || showRapPhim || showSanBay)
			hienThiChiTiet(p);
	}

	private void themMarker(CmPlace.PlaceVM p) {
		if (mGoogleMap == null || p == null)
			return;
		LatLng pos = p.getLatLng();
		if (pos == null)
			return;
		Marker m = mGoogleMap.addMarker(new MarkerOptions().position(pos).title(p.name)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag_4)));
		dsMarker.put(m, p);
	}

	private void xoaMarker() {
		if (mGoogleMap != null)
			mGoogleMap.clear();
		dsMarker.clear();
	}

	private void anBanPhim() {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	// =========================== dich vu ===========================

	private LocationActivity layLocationActivity() {
		Activity a = getActivity();
		return a instanceof LocationActivity ? (LocationActivity) a : null;
	}

	private double latDangTin() {
		LatLng p = viTriHienTai != null ? viTriHienTai : viTriTimKiem;
		return p != null ? p.latitude : 0;
	}

	private double lngDangTin() {
		LatLng p = viTriHienTai != null ? viTriHienTai : viTriTimKiem;
		return p != null ? p.longitude : 0;
	}

	private void baoLoi(String sThongBao) {
		if (context != null)
			Toast.makeText(context, sThongBao != null && sThongBao.length() > 0 ? sThongBao : context.getString(R.string.error), Toast.LENGTH_SHORT).show();
	}

	private BatDongSanServiceSecurity.LayChiTietTinBDSInput taoInputChiTiet(int id, String sessionId) {
		BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
		input.id = "" + id;
		input.sessionId = sessionId;
		input.accountId = ManageSeed.getAccount(context);
		return input;
	}

	/**
	 * The register-and-manage panel: its posting buttons open the posting page of LocationActivity
	 * at the current position; a post picked from a list is loaded in full and opened there.
	 */
	private final ViewDisplayNavigatorLocation1.ViewDisplayNavigatorLocation1Listener navigatorListener = new ViewDisplayNavigatorLocation1.ViewDisplayNavigatorLocation1Listener() {
		@Override
		public void ViewQuanLyDiaDiem_DangTinDiaDiem() {
			LocationActivity a = layLocationActivity();
			if (a != null)
				a.showFrament1DiaDiem(latDangTin(), lngDangTin());
		}

		@Override
		public void ViewQuanLyBatDongSan_DangTinBatDongSan() {
			LocationActivity a = layLocationActivity();
			if (a != null) {
				a.taoFragmentDangKi();
				a.showFrament1BatDongSan(latDangTin(), lngDangTin());
			}
		}

		@Override
		public void ViewQuanLyViecLam_DangTinViecLam() {
			LocationActivity a = layLocationActivity();
			if (a != null) {
				a.taoFragmentDangKi();
				a.showFrament1ViecLam(latDangTin(), lngDangTin());
			}
		}

		@Override
		public void ViewQuanLyBatDongSan_VaoGiaoDienDinhVi() {
			viewNavigatorLocationTrai.showGiaoDienDinhVi();
		}

		@Override
		public void ViewQuanLyCanViec_DangTinCanViec() {
			LocationActivity a = layLocationActivity();
			if (a != null) {
				a.taoFragmentDangKi();
				a.showFrament1CanViec(latDangTin(), lngDangTin());
			}
		}

		@Override
		public void ViewQuanLyRaoVat_DangTinRaoVat() {
			LocationActivity a = layLocationActivity();
			if (a != null) {
				a.taoFragmentDangKi();
				a.showFrament1RaoVat(latDangTin(), lngDangTin());
			}
		}

		@Override
		public void ViewQuanLyBatDongSan_VaoGiaoDienDangKiVaQuanLyDichVu() {
			viewNavigatorLocationTrai.showGiaoDienDangKiVaQuanLyDichVu();
		}

		@Override
		public void ViewDisplayNavigatorLocation1_onClickTinCanViec(CmQuanLyListTinCanViec.ObjectTinCanViec object) {
			ServiceCanViec.LayChiTietTinCanViec(context, taoInputChiTiet(object.id, ServiceCanViec.getSession(context)),
					new ServiceCanViec.ServiceCanViecListener() {
						@Override
						public void ServiceCanViecListener_onFinishRequest() {
						}

						@Override
						public void ServiceCanViecListener_onOK(Object data) {
							LocationActivity a = layLocationActivity();
							if (a != null) {
								a.taoFragmentDangKi();
								a.showFrament1CanViec((CmKetQuaLayTinCanViec) data);
							}
						}

						@Override
						public void ServiceCanViecListener_onFalse() {
							baoLoi(null);
						}
					});
		}

		@Override
		public void ViewDisplayNavigatorLocation1_onClickTinRaoVat(MyItemRaoVatView.ObjectTinRaoVat object) {
			ServiceRaoVat.LayChiTietTinRaoVat(context, taoInputChiTiet(object.id, ServiceRaoVat.getSession(context)),
					new ServiceRaoVat.ServiceRaoVatListener() {
						@Override
						public void ServiceRaoVatListener_onFinishRequest() {
						}

						@Override
						public void ServiceRaoVatListener_onOK(Object data) {
							LocationActivity a = layLocationActivity();
							if (a != null) {
								a.taoFragmentDangKi();
								a.showFrament1RaoVat((CmKetQuaLayTinRaoVat) data);
							}
						}

						@Override
						public void ServiceRaoVatListener_onFalse() {
							baoLoi(null);
						}
					});
		}

		@Override
		public void ViewDisplayNavigatorLocation1_showViewQuanLyCanViec() {
			moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_CAN_VIEC);
		}

		@Override
		public void ViewDisplayNavigatorLocation1_showViewQuanLyRaoVat() {
			moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_RAO_VAT);
		}

		@Override
		public void ViewDisplayNavigatorLocation1_showViewQuanLyViecLam() {
			moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_VIEC_LAM);
		}

		@Override
		public void ViewDisplayNavigatorLocation1_onClickTinViecLam(CmQuanLyListTinViecLam.ObjectTinViecLam object) {
			ServiceViecLam.LayChiTietTinViecLam(context, taoInputChiTiet(object.id, ServiceViecLam.getSession(context)),
					new ServiceViecLam.ServiceViecLamListener() {
						@Override
						public void ServiceViecLamListener_onFinishRequest() {
						}

						@Override
						public void ServiceViecLamListener_onOK(Object data) {
							LocationActivity a = layLocationActivity();
							if (a != null) {
								a.taoFragmentDangKi();
								a.showFrament1ViecLam((CmKetQuaLayTinViecLam) data);
							}
						}

						@Override
						public void ServiceViecLamListener_onFalse() {
							baoLoi(null);
						}
					});
		}

		@Override
		public void ViewDisplayNavigatorLocation1_onClickTinBatDongSan(CmQuanLyListTinBatDongSan.ObjectTinBatDongSan object) {
			ServiceBatDongSan.LayChiTietTinBatDongSan(context, taoInputChiTiet(object.id, ServiceBatDongSan.getSession(context)),
					new ServiceBatDongSan.ServiceBatDongSanListener() {
						@Override
						public void ServiceBatDongSanListener_onFinishRequest() {
						}

						@Override
						public void ServiceBatDongSanListener_onOK(Object data) {
							LocationActivity a = layLocationActivity();
							if (a != null)
								a.showFrament1BatDongSan((CmKetQuaLayTinBatDongSan) data);
						}

						@Override
						public void ServiceBatDongSanListener_onFalse(String mess) {
							baoLoi(mess);
						}
					});
		}

		@Override
		public void ViewDisplayNavigatorLocation1_onClickTinDiaDiem(CmPlace.PlaceVM object) {
			LocationActivity a = layLocationActivity();
			if (a != null)
				a.showFrament1DiaDiem(object);
		}

		@Override
		public void ViewDisplayNavigatorLocation1_showViewQuanLyDiaDiem() {
			moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_DIA_DIEM);
		}

		@Override
		public void ViewDisplayNavigatorLocation1_showViewQuanLyBatDongSan() {
			moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_BDS);
		}
	};

	// =========================== goi tu LocationActivity ===========================

	/**
	 * The screen turned: the open popup follows (full-screen video, image, web and so on).
	 */
	public void actionChangeScreen() {
		if (viewDisplayPopupInforLocationInMap != null && viewDisplayPopupInforLocationInMap.getVisibility() == View.VISIBLE)
			viewDisplayPopupInforLocationInMap.actionScreenChange();
	}

	/**
	 * A picture chosen (and cropped) for the dynamic-location registration.
	 */
	public void handleOpenGallery(String path) {
		if (viewDisplayNavigatorLocation1 != null)
			viewDisplayNavigatorLocation1.handleOpenGallery(path);
	}

	/**
	 * A phone number picked from the contacts for the dynamic-location registration.
	 */
	public void setPhoneNumber(String sSdt) {
		if (viewDisplayNavigatorLocation1 != null)
			viewDisplayNavigatorLocation1.setPhoneNumber(sSdt);
	}

	public void quanLyBatDongSan() {
		moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_BDS);
	}

	public void showFormQuanLyViecLam() {
		moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_VIEC_LAM);
	}

	public void showFormQuanLyCanViec() {
		moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_CAN_VIEC);
	}

	public void showFormQuanLyRaoVat() {
		moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_RAO_VAT);
	}

	public void showFormQuanLyDiaDiem() {
		moDichVu(ViewDisplayNavigatorLocation1.ID_VIEW_QUAN_LY_DIA_DIEM);
	}

	public void hideNavigator() {
		if (panelNavigator != null)
			panelNavigator.setVisibility(View.GONE);
	}

	public void showNavigator() {
		if (panelNavigator != null)
			panelNavigator.setVisibility(View.VISIBLE);
	}

	/**
	 * Back on this page from the posting page: the screen it was on is shown again.
	 */
	public void hienThiManChinh() {
		if (rootView == null)
			return;
		hienThiManHinh(nManHienTai);
		if (nManHienTai == MAN_KET_QUA)
			chuyenBanDoDanhSach(bHienThiBanDo);
	}

	/**
	 * One step back inside this page: a popup closes, the service panel steps back or closes,
	 * the results go back to the grid. False when already on the grid, so the activity closes.
	 */
	public boolean actionBack() {
		if (rootView == null)
			return false;
		if (panelPopup.getVisibility() == View.VISIBLE) {
			dongPopup();
			return true;
		}
		if (nManHienTai == MAN_DICH_VU) {
			if (viewDisplayNavigatorLocation1 != null && viewDisplayNavigatorLocation1.backToHome())
				return true;
			hienThiManHinh(nManTruocDichVu == MAN_DICH_VU ? MAN_CHINH : nManTruocDichVu);
			if (nManHienTai == MAN_KET_QUA)
				hienThiKetQua();
			return true;
		}
		if (nManHienTai == MAN_KET_QUA) {
			hienThiManHinh(MAN_CHINH);
			return true;
		}
		return false;
	}

	/**
	 * New real-estate notifications: their count is shown on the navigator, none hides it.
	 */
	public void capNhatNotification(int nSL) {
		nThongBao = nSL;
		if (tvNotification == null)
			return;
		if (nSL > 0) {
			tvNotification.setText("" + nSL);
			tvNotification.setVisibility(View.VISIBLE);
		} else {
			tvNotification.setVisibility(View.GONE);
		}
	}
}
