package com.caltanor.activity.map.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.canviec.ViewThongTinDuoiCanViec;
import com.caltanor.activity.map.canviec.ViewThongTinTrenCanViec;
import com.caltanor.activity.map.diadiem.ViewThongTinDuoiDiaDiem;
import com.caltanor.activity.map.diadiem.ViewThongTinTrenDiaDiem;
import com.caltanor.activity.map.raovat.ViewThongTinDuoiRaoVat;
import com.caltanor.activity.map.raovat.ViewThongTinTrenRaoVat;
import common.VMLog;

/**
 * This fragment builds the input views for three services (cần việc, rao vặt, địa điểm) and routes
 * their callbacks. Posting, editing, image upload and navigation to each management screen all
 * pass through here.
 */
public class DangKiDichVuFragment extends Fragment {

	// true: đăng tin mới, false: sửa tin, sau khi upload ảnh địa điểm xong
	private boolean bStatusDangTinDiaDiem;

	private RelativeLayout panelBanDo;
	private LinearLayout panelEdtToaDo;
	private LinearLayout panelView1CanViec, panelView2CanViec;
	private LinearLayout panelView1RaoVat, panelView2RaoVat;
	private LinearLayout panelView1DiaDiem, panelView2DiaDiem;
	boolean bCreate;

	private ViewThongTinTrenCanViec viewThongTinTrenCanViec;
	private ViewThongTinDuoiCanViec viewThongTinDuoiCanViec;

	private ViewThongTinTrenRaoVat viewThongTinTrenRaoVat;
	private ViewThongTinDuoiRaoVat viewThongTinDuoiRaoVat;

	private ViewThongTinTrenDiaDiem viewThongTinTrenDiaDiem;
	private ViewThongTinDuoiDiaDiem viewThongTinDuoiDiaDiem;

	private Marker mImHere;

	// Khởi tạo các thông tin phần dịch vụ cần việc
	private void khoiTaoGiaoDienCanViec() {
		// Each view is created at most once, so repeated calls never add a second child to the
		// panel. Nothing is built while the panel is still null.
		if (panelView1CanViec != null && viewThongTinTrenCanViec == null) {
			viewThongTinTrenCanViec = new ViewThongTinTrenCanViec(getActivity());
			viewThongTinTrenCanViec
					.setListener(new ViewThongTinTrenCanViec.ViewThongTinTrenCanViecListener() {

						@Override
						public void ViewThongTinTrenCanViecListener_UpCVOK() {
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

		// The lower view's callbacks read viewThongTinTrenCanViec, so they must handle the case
		// where the upper panel was never created.
		if (panelView2CanViec != null && viewThongTinDuoiCanViec == null) {
			viewThongTinDuoiCanViec = new ViewThongTinDuoiCanViec(getActivity());
			viewThongTinDuoiCanViec
					.setListener(new ViewThongTinDuoiCanViec.ViewThongTinDuoiCanViecListener() {

						@Override
						public void ViewThongTinDuoiCanViecListener_DangTin() {
							if (viewThongTinTrenCanViec != null) {
								// If validation fails, nothing is sent and cuonLenDau() is called
								// instead.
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
							// If the upper view exists, the job is pushed with the current account
							// first, and navigation happens later through UpCVOK. Otherwise the
							// fragment goes straight to the management view.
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
									// The edit is only sent when mImHere exists, because it
									// supplies the coordinates. Without it, the edit request does
									// nothing.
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
		if (panelView1RaoVat != null && viewThongTinTrenRaoVat == null) {
			viewThongTinTrenRaoVat = new ViewThongTinTrenRaoVat(getActivity());
			panelView1RaoVat.addView(viewThongTinTrenRaoVat);
		}

		if (panelView2RaoVat != null && viewThongTinDuoiRaoVat == null) {
			viewThongTinDuoiRaoVat = new ViewThongTinDuoiRaoVat(getActivity());
			viewThongTinDuoiRaoVat
					.setListener(new ViewThongTinDuoiRaoVat.ViewThongTinDuoiRaoVatListener() {

						@Override
						public void ViewThongTinDuoiRaoVatListener_DangTin() {
							if (viewThongTinTrenRaoVat
									.kiemTraDuLieuDangTinHopLe()) {
								// In rao vặt, the image is uploaded first. The listing is then
								// posted or edited in suKienDangTin, once the image info is known.
								viewThongTinDuoiRaoVat
										.actionUpLoadAnhViecLam();
							}
						}

						@Override
						public void ViewThongTinDuoiRaoVatListener_ShowViewQuanLyRaoVat(
								String idQuanTri) {
							showViewQuanLyRaoVat();
						}

						// bCreate decides between creating and editing a listing. Both calls pass
						// the uploaded image info.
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
		if (panelView1DiaDiem != null && viewThongTinTrenDiaDiem == null) {
			viewThongTinTrenDiaDiem = new ViewThongTinTrenDiaDiem(getActivity());
			viewThongTinTrenDiaDiem
					.setListener(new ViewThongTinTrenDiaDiem.ViewThongTinTrenDiaDiemListener() {

						@Override
						public void ViewThongTinTrenDiaDiemListener_uploadAnhThanhCong() {
							// This only runs after uploadAnh() has succeeded, so the listing is
							// sent only once its image is uploaded.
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

							// The flag is reset after every successful upload. A later success
							// with no new DangTin request therefore goes to the edit branch.
							bStatusDangTinDiaDiem = false;
						}

						@Override
						public void ViewThongTinTrenDiaDiemListener_showCate() {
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
									// The flag must be set before uploadAnh(), because the
									// upload-success callback reads it to choose between
									// actionDangTin and actionSuaTin.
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
									// The flag is cleared here so that the same upload-success
									// callback takes the edit path.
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
	 * The call fails silently if the host is not a LocationActivity or the fragment is detached.
	 * In that case no navigation happens.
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
	
	
}
