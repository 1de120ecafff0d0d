package com.caltanor.activity.map.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.canviec.ViewThongTinDuoiCanViec;
import com.caltanor.activity.map.diadiem.ViewThongTinTrenDiaDiem;
import com.caltanor.activity.map.raovat.ViewThongTinDuoiRaoVat;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;
import common.VMLog;

import globals.MyLocation;

import java.util.ArrayList;

import widget.AlertDialog;

public class DangKiDichVuFragment extends Fragment {
	/**
	 * Static, so it is shared by every instance: 1 while the property view is shown, 4 while the
	 * job view is shown.
	 */
	public static int KIEU_DICH_VU_HIEN_TAI = 1;
	private View rootView;
	// map
	private GoogleMap mGoogleMap;
	private TextView tvMapStyleNormal;
	private TextView tvMapStyleSattelite;
	private TextView tvMapStyleHybird;
	private LinearLayout panelEdtToaDo;


	private RelativeLayout panelBanDo;

	// for data
	private MarkerOptions mClickInMap;
	private Marker mImHere;
	private EditText edtLat;
	private EditText edtLng;

	private int nMaMauHienTai;

	// View 2 CongCong
	private LinearLayout panelView1BDS;
	private LinearLayout panelView2BDS;

	// bat dong san
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinBDS;
	private int nLoaiTinBatDongSan;

	// button quay lai ben trai
	private TextView tvTitleView;
	int zoom;
	boolean coGooglePlayService;

	private TextView tvMucLuong;
	private TextView tvCapBac;
	private TextView tvHanNopHoSo;
	private TextView tvNganhNghe;
	private TextView tvThoiHanDangTinViecLam;
	private TextView tvTinhThanh;

	private EditText edtTieuDeTimViec;


	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmMucLuongViecLam;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmCapBac;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmTinhThanh;

	private int nViTriMucLuong;
	private int nViTriCapBac;
	private int nViTriTinhThanh;
	private int nLoaiTinViecLam;
	private int nThoiGianDangTinViecLam;
	private ViewThongTinDuoiCanViec viewThongTinDuoiCanViec;
	private ViewThongTinDuoiRaoVat viewThongTinDuoiRaoVat;
	private ViewThongTinTrenDiaDiem viewThongTinTrenDiaDiem;


	private Button btnDangTinViecLam;
	private Button btnEditTinViecLam;
	private Button btnTaoMoi1TinViecLamTuTinCu;
	private String idTinViecLam;
	private ArrayList<String> dsAnhViecLam;
	private ViewLoadImage[] arrViewLoadImageBatDongSan;
	private ViewLoadImage[] arrViewLoadImageViecLam;
	private CustomScrollView customScrollView;
	/**
	 * 0 doubles as "unset"; see showLocationInMap.
	 */
	public double lat = 0;
	public double lng = 0;
	private LinearLayout panelView2CanViec;
	private LinearLayout panelView1ViecLam;
	private LinearLayout panelView2RaoVat;
	private LinearLayout panelView2DiaDiem;
	private LinearLayout panelView2ViecLam;

	private EditText edtDiaChiDonViTuyenDung;
	private EditText edtDienThoaiDonViTuyenDung;
	private EditText edtSoLuongTuyenDung;
	private EditText edtEmailDonViTuyenDung;
	private EditText edtTenDonViTuyenDung;
	private EditText edtWebsiteDonViTuyenDung;
	private EditText edtLienHeDonViTuyenDung;
	private EditText edtMoTaDonViTuyenDung;
	private EditText edtMoTaCongViecTuyenDung;
	private EditText edtYeuCauCongViecTuyenDung;


	private LinearLayout panelThongTinNhaTuyenDung;
	private LinearLayout panelThongTinTuyenDung;

	private ProgressDialog dialog;

	// Uploads the next pending job image; when none is left, shows the job management view
	protected void actionUpLoadAnhViecLam() {
		VMLog.e("DangKiDichVuFragment", "uploadAnhViecLam");
		for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
			if (arrViewLoadImageViecLam[i].bNeedUpload) {
				arrViewLoadImageViecLam[i].uploadFileViecLam(idTinViecLam, ManageSeed.getAccount(getActivity()));
				return;
			}
		}

		VMLog.e("DangKiDichVuFragment", "het anh de uploadAnh");

		showViewQuanLyViecLam();
	}

	/**
	 * The first visible panel in this order decides where the picked image goes. If two panels
	 * were visible at once, the later ones would never receive it.
	 */
	public void handleOpenGallery(String path) {
		if (panelView1BDS != null && panelView1BDS.getVisibility() == View.VISIBLE) {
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
			if (this.viewThongTinDuoiCanViec != null) viewThongTinDuoiCanViec.handleOpenGallery(path);
		} else if (this.panelView2RaoVat != null && panelView2RaoVat.getVisibility() == View.VISIBLE) {
			if (this.viewThongTinDuoiRaoVat != null) viewThongTinDuoiRaoVat.handleOpenGallery(path);
		} else if (this.panelView2DiaDiem != null && panelView2DiaDiem.getVisibility() == View.VISIBLE) {
			if (this.viewThongTinTrenDiaDiem != null) viewThongTinTrenDiaDiem.handleOpenGallery(path);
		}
	}

	/**
	 * Returns 0 when no slot matches the requesting view id, so an unmatched result lands in the
	 * first image slot.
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
	 * Rounds to eight decimals before storing, so the text fields show the rounded value. clear()
	 * drops every marker on the map before the flag is redrawn.
	 */
	private void actionClickMap(LatLng arg0) {
		this.lat = Data.roundEightDecimals(arg0.latitude);
		this.lng = Data.roundEightDecimals(arg0.longitude);
		mGoogleMap.clear();
		showLocationInMap(false);
	}

	/**
	 * Only acts when Google Play services are available. A lat or lng of exactly 0 counts as "no
	 * position yet". In that case the device location is requested and the flag is drawn when it
	 * arrives; otherwise the stored point is drawn right away.
	 */
	public void showLocationInMap(final boolean zoom) {
		if (coGooglePlayService) {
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
						if (location != null) {
							lat = location.getLatitude();
							lng = location.getLongitude();
							LatLng latlng = new LatLng(lat, lng);
							removePointClick();
							drawPointClick(latlng);
							moveCamera(latlng);
							// The parameter zoom shadows the int field, so the field is reached
							// through the outer instance. Animating only when asked keeps a plain
							// redraw from changing the zoom level.
							if (mImHere != null && zoom) mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mImHere.getPosition(), DangKiDichVuFragment.this.zoom));
						}
					}
				};
				MyLocation myLocation = new MyLocation();
				myLocation.getLocation(getActivity(), locationResult);
			} else {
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

	private void moveCamera(LatLng latLng) {
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
	}

	/**
	 * Removes the previous marker first so at most one flag is shown. Then it copies lat and lng
	 * into the text fields.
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

	protected void showViewQuanLyBatDongSan() {
		try {
			// Set before the cast, so it stays true even if the host is not a LocationActivity and
			// the call is skipped.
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

	/**
	 * Dismisses any earlier dialog first so only one progress dialog is on screen; the dialog can
	 * be cancelled by the user.
	 */
	private void showLoading(final String mes) {
		try {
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
	 * Returns -1 when the category list is missing or the selected index is out of range.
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
	 * Exceptions are swallowed, for example when the fragment has no activity or view at that
	 * moment.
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
	 * Posted so the scroll runs after the pending layout pass, when the content height is known.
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

	private final void focusOnView(final View v) {
		if (customScrollView != null && v != null) {
			customScrollView.scrollToDeepChild(v);
		}
	}


	private void hideViewBDS() {
		if (panelView1BDS != null) panelView1BDS.setVisibility(View.GONE);
		if (panelView2BDS != null) panelView2BDS.setVisibility(View.GONE);
	}

	private void showViewBDS() {
		KIEU_DICH_VU_HIEN_TAI = 1;
		// Looked up lazily and given its click listener only once; later calls just change the
		// text.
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

	private void hideViewViecLam() {
		if (panelView1ViecLam != null) panelView1ViecLam.setVisibility(View.GONE);
		if (panelView2ViecLam != null) panelView2ViecLam.setVisibility(View.GONE);
		if (panelThongTinNhaTuyenDung != null) panelThongTinNhaTuyenDung.setVisibility(View.GONE);
		if (panelThongTinTuyenDung != null) panelThongTinTuyenDung.setVisibility(View.GONE);
		if (panelThongTinNhaTuyenDung != null) panelThongTinNhaTuyenDung.setVisibility(View.GONE);
		if (panelThongTinTuyenDung != null) panelThongTinTuyenDung.setVisibility(View.GONE);

	}

	private void showViewViecLam() {
		VMLog.e("DangKiDichVuFragment", "showViewViecLam : ============================>");
		// Cleared here, while showViewQuanLyBatDongSan and showViewQuanLyViecLam set it back to
		// true.
		LocationActivity.bDangONgoai = false;
		KIEU_DICH_VU_HIEN_TAI = 4;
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
		dsAnhViecLam = new ArrayList<String>();
		dsAnhViecLam.clear();
		if (panelView1ViecLam != null) panelView1ViecLam.setVisibility(View.VISIBLE);
		if (panelView2ViecLam != null) panelView2ViecLam.setVisibility(View.VISIBLE);
		if (panelThongTinNhaTuyenDung != null) panelThongTinNhaTuyenDung.setVisibility(View.VISIBLE);
		if (panelThongTinTuyenDung != null) panelThongTinTuyenDung.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the job form to a blank new post. It does nothing without Google Play services. Any
	 * exception while resetting skips the remaining fields, but the scroll to top still runs.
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
			btnDangTinViecLam.setVisibility(View.VISIBLE);
			btnEditTinViecLam.setVisibility(View.GONE);
			btnTaoMoi1TinViecLamTuTinCu.setVisibility(View.GONE);
			try {
				// An empty id marks the form as a new post, not an edit of an existing one.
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
				// Reset to -1 together with the placeholder label, so no job type counts as
				// chosen.
				nLoaiTinViecLam = -1;

				// Index 0 selects the first entry of each option list; an empty list throws here
				// and aborts the rest of the reset.
				nViTriCapBac = 0;
				tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);

				nViTriMucLuong = 0;
				tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);

				tvHanNopHoSo.setText(getActivity().getString(R.string.han_nop_ho_so));
				tvThoiHanDangTinViecLam.setText(getActivity().getString(R.string.thoi_han_dang_tin));
				nThoiGianDangTinViecLam = -1;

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


}
