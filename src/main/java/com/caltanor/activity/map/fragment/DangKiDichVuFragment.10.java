package com.caltanor.activity.map.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.model.LatLng;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.DiaDiemServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinCanViec;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinRaoVat;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.activity.map.canviec.ViewThongTinDuoiCanViec;
import com.caltanor.activity.map.canviec.ViewThongTinTrenCanViec;
import com.caltanor.activity.map.diadiem.ServiceDiaDiem;
import com.caltanor.activity.map.diadiem.ViewThongTinDuoiDiaDiem;
import com.caltanor.activity.map.diadiem.ViewThongTinTrenDiaDiem;
import com.caltanor.activity.map.raovat.ViewThongTinDuoiRaoVat;
import com.caltanor.activity.map.raovat.ViewThongTinTrenRaoVat;
import com.caltanor.activity.map.tool.DialogInputToken;
import common.VMLog;

/**
 * Hosts the forms for posting and editing listings of several service types. Only one type's
 * panels are meant to be visible at a time, and a static type code records which one is shown.
 */
public class DangKiDichVuFragment extends Fragment {

	private View rootView;
	// 1 = bat dong san, 2 = rao vat, 3 = can viec, 4 = viec lam, 5 = dia diem
	public static int KIEU_DICH_VU_HIEN_TAI = 1;
	private TextView tvTitleView;
	private ImageButton btnDeleteTin;
	private RelativeLayout panelBanDo;
	private LinearLayout panelEdtToaDo, panelView1CanViec,
			panelView2CanViec, panelView1DiaDiem,
			 panelView1RaoVat, panelView2DiaDiem, panelView2RaoVat;

	private ViewThongTinTrenCanViec viewThongTinTrenCanViec;
	private ViewThongTinDuoiCanViec viewThongTinDuoiCanViec;
	private ViewThongTinTrenDiaDiem viewThongTinTrenDiaDiem;
	private ViewThongTinDuoiDiaDiem viewThongTinDuoiDiaDiem;
	
	private ViewThongTinTrenRaoVat viewThongTinTrenRaoVat;
	private ViewThongTinDuoiRaoVat viewThongTinDuoiRaoVat;


	/**
	 * Coordinates start at 0 and are overwritten from the record each time setDataDiaDiem,
	 * setDataCanViec or setDataRaoVat runs.
	 */
	public double lat = 0, lng = 0;
	/**
	 * When this is false, every bindData and setData method does nothing, so no panel is switched.
	 */
	boolean coGooglePlayService;
	private String idTinViecLam;


	

	
	/**
	 * Back navigation, driven by the static type code that the last showView method set. The code
	 * is static, so it is shared by every instance of this fragment. Returns false only for a code
	 * outside 1..5, so the caller can handle back itself.
	 */
	public boolean QuayVeThongTinLop1() {
		boolean result = true;
		VMLog.e("DangKiDichVuFragment", "QuayVeThongTinLop1 : KIEU_DICH_VU_HIEN_TAI: "
				+ KIEU_DICH_VU_HIEN_TAI);
		if (KIEU_DICH_VU_HIEN_TAI == 1) {
			showViewQuanLyBatDongSan();
		} else if (KIEU_DICH_VU_HIEN_TAI == 3) {
			showViewQuanLyCanViec();
		} else if (KIEU_DICH_VU_HIEN_TAI == 2) {
			showViewQuanLyRaoVat();
		} else if (KIEU_DICH_VU_HIEN_TAI == 4) {
			showViewQuanLyViecLam();
		} else if (KIEU_DICH_VU_HIEN_TAI == 5) {
			// For place listings, the first back only closes the category view. The management
			// view is shown only when hideViewDanhMuc reports nothing was hidden.
			if(!viewThongTinTrenDiaDiem.hideViewDanhMuc())
				showViewQuanLyDiaDiem();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Hides every other type's panels before showing this one, so only one set stays visible. This
	 * type uses the map and coordinate panels.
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
	 * Classified ads do not use the map, so the map panel and coordinate input are hidden here.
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
	 * Sets type code 3 first, so back navigation works even when the title view cannot be found.
	 */
	private void showViewCanViec() {
		KIEU_DICH_VU_HIEN_TAI = 3;
		// The title is looked up once. Its click listener is attached only on that first lookup,
		// and later calls reuse it.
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

		// Every showView method hides the delete button. setData methods call this with VISIBLE
		// afterwards, so that call must come after showView.
		showButtonDeleteTin(View.INVISIBLE);

		if (panelView1CanViec != null)
			panelView1CanViec.setVisibility(View.VISIBLE);
		if (panelView2CanViec != null)
			panelView2CanViec.setVisibility(View.VISIBLE);

	}

	private void showViewRaoVat() {
		KIEU_DICH_VU_HIEN_TAI = 2;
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
	 * Looks up the button lazily. If the layout has no such id, the call is skipped.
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
		// Reset before the Play services check, so it happens even when nothing else in this
		// method runs.
		LocationActivity.bDangONgoai = false;
		if (coGooglePlayService) {
			hideViewViecLam();
			hideViewBDS();
			hideViewCanViec();
			hideViewRaoVat();
			showViewDiaDiem();
			showButtonDeleteTin(View.VISIBLE);
			// Each setData call replaces the button's click listener. Only the most recently
			// loaded record is deleted.
			btnDeleteTin = (ImageButton) rootView
					.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
			btnDeleteTin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					VMLog.e("DangKiDichVuFragment",
							"onClick : khoiTaoGiaoDienViecLam: ************** xoa dia diem : "
									+ viewThongTinTrenDiaDiem.idTinViecLam);
					// The id is text. Integer.valueOf throws NumberFormatException for null or
					// non-numeric text, and then only a toast is shown and no token dialog opens.
					try {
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
			// The map is moved to the record's coordinates before the panels receive the data.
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
	 * The dialog is shown before the listener is set. The delete request is sent only after the
	 * user enters a token.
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
						input.talvoTro = sToken;
						input.userName = ManageSeed
								.getAccount(getActivity());
						ServiceDiaDiem.XoaTinDiaDiem(getActivity(), input,
								new ServiceDiaDiem.ServiceDiaDiemListener() {

									@Override
									public void ServiceDiaDiemListener_onOK(
											Object object) {
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin DiaDiem()==========ok======");
										// After a successful delete, the screen returns to the
										// place management list.
										showViewQuanLyDiaDiem();
									}

									@Override
									public void ServiceDiaDiemListener_onFinishRequest() {
										// The loading indicator is hidden here on finish, whether
										// the request succeeded or failed.
										hideLoading();
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin DiaDiem()================");
									}

									@Override
									public void ServiceDiaDiemListener_onFalse() {
										VMLog.e("DangKiDichVuFragment", "ket qua xoa tin DiaDiem()======False========");
										// A failed delete shows a toast here. The job-seeking
										// delete path below only logs its failure.
										Toast.makeText(getActivity(), getActivity().getString(R.string.loi_xoa_dia_diem), Toast.LENGTH_SHORT).show();
									}
								});

					}
				});
	}

	private void showViewDiaDiem() {
		VMLog.e("DangKiDichVuFragment", "showViewDiaDiem : dong 4566");
		KIEU_DICH_VU_HIEN_TAI = 5;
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
	 * The id is passed on as text without parsing, unlike the place delete, which needs an int.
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
		// The chosen file is used only while the second job-seeking panel is visible. Otherwise
		// the path is ignored.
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

			// The map panels are hidden for classified ads, yet actionClickMap below still
			// receives the record's coordinates.
			if (panelBanDo != null)
				panelBanDo.setVisibility(View.GONE);
			if (panelEdtToaDo != null)
				panelEdtToaDo.setVisibility(View.GONE);

			lat = data.latitude;
			lng = data.longtitude;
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

}
