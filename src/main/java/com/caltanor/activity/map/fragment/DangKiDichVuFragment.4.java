package com.caltanor.activity.map.fragment;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.map.view.ViewLoadImage;
import common.VMLog;

public class DangKiDichVuFragment extends Fragment {

    //khai bao bien
    private String idTinViecLam;
    
	private int nLoaiTinViecLam;
	private int nViTriCapBac;
	private int nViTriMucLuong;
	private int nThoiGianDangTinViecLam;
	private int nViTriTinhThanh;
	
	private EditText edtTieuDeTimViec;
	private TextView tvNganhNghe;
	private TextView tvMucLuong;
	private TextView tvThoiHanDangTinViecLam;
	private TextView tvHanNopHoSo;
	private EditText edtSoLuongTuyenDung;
	private TextView tvTinhThanh;
	private EditText edtLienHeDonViTuyenDung;
	private EditText edtMoTaCongViecTuyenDung;
	private EditText edtYeuCauCongViecTuyenDung;
	private EditText edtTenDonViTuyenDung;
	private EditText edtDiaChiDonViTuyenDung;
	private EditText edtDienThoaiDonViTuyenDung;
	private EditText edtEmailDonViTuyenDung;
	private EditText edtWebsiteDonViTuyenDung;
	private EditText edtMoTaDonViTuyenDung;
	private TextView tvCapBac;
	/**
	 * The edit is sent only when checkTokenViecLam passes. It uses the current session and the
	 * stored id of the job post.
	 */
	protected void actionEditJob() {
		hideKeyboard();
		if(checkTokenViecLam()){
			String sToken = getTokenViecLam();
			ViecLamTimViecServiceSecurity.SuaTinViecLamInput	input = new ViecLamTimViecServiceSecurity.SuaTinViecLamInput();
			try {
				//chuan bi thong tin 
				input.accountId = ""+ManageSeed.getAccount(getActivity());
				input.sessionId = ServiceViecLam.getSession(getActivity());
				// noi dung dang ky
				input.company = edtTenDonViTuyenDung.getText().toString();
				input.companyAddress = edtDiaChiDonViTuyenDung.getText().toString();
				input.email = edtEmailDonViTuyenDung.getText().toString();
				input.phone = edtDienThoaiDonViTuyenDung.getText().toString();
				input.website = edtWebsiteDonViTuyenDung.getText().toString();
				input.companyInfo = edtMoTaDonViTuyenDung.getText().toString();
				// Without a marker, latitude and longitude are not set and keep their defaults.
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
				// Quantity is only checked for being non-blank. parseInt rejects spaces and
				// non-digits, which lands in the catch below.
				input.quantity =  Integer.parseInt(edtSoLuongTuyenDung.getText().toString());
				input.workLocationId =""+ getMaTinhThanh();
				input.contactInfo = edtLienHeDonViTuyenDung.getText().toString();
				input.jobDescription = edtMoTaCongViecTuyenDung.getText().toString();
				input.jobRequirement = edtYeuCauCongViecTuyenDung.getText().toString();
				
				input.jobTitle = edtTieuDeTimViec.getText().toString();
				input.imageLink ="";
				// noi cac link anh lay tu server khac, ngan cach bang ";"
				if(arrViewLoadImageViecLam != null){
					for(int i=0; i<arrViewLoadImageViecLam.length; i++){
						if(arrViewLoadImageViecLam[i].bAnhLayTuSeverKhac == true){
							// The separator is added only after the first link, so two links "a"
							// and "b" give "a;b", and no matching images leave an empty string.
							if(input.imageLink.length() > 0){
								input.imageLink = input.imageLink  + ";";
							}
							input.imageLink = input.imageLink + arrViewLoadImageViecLam[i].urlDevice;
						}
					}
				}
				if(tvThoiHanDangTinViecLam != null && tvThoiHanDangTinViecLam.isEnabled() == true){
					// Integer division by 24 drops any remainder: 72 gives 3 and 30 gives 1.
					input.extendDate = nThoiGianDangTinViecLam/24;
				}else{
					// When the duration field is missing or disabled, no extend value is sent. The
					// validator likewise skips the -1 duration check while that field is disabled.
					input.extendDate = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This loading indicator is hidden in onFinishRequest. The OK and False callbacks do
			// not hide it themselves.
			showLoading(getActivity().getString(R.string.wait_to_upload));
			ServiceViecLam.SuaTinViecLam(getActivity(), input, new ServiceViecLam.ServiceViecLamListener() {
				@Override
				public void ServiceViecLamListener_onOK(Object object) {
					VMLog.e("DangKiDichVuFragment","ket qua sua chi tiet tin viec lam()==========ok======");
					CmKetQuaDangTinBatDongSan KQ = (CmKetQuaDangTinBatDongSan) object;
					VMLog.e("DangKiDichVuFragment","sua thanh cong");
					// A non-empty txnID replaces the stored id before xoaAnhViecLam runs. Without
					// one, the manager screen is shown directly.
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
	 * Only name, address and phone are required, checked in that order. The first blank one gets
	 * focus and its message, and the method returns false.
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
	 * The checks run in a fixed order and report only the first failing field. Employer fields are
	 * checked last, so job fields are always reported before them.
	 */
	protected  boolean kiemTraThongTinTuyenDungHopLe(){
		boolean bHopLe = false; // neu ko co gi ko duoc thoat
		
		if(edtTieuDeTimViec != null && edtTieuDeTimViec.getText().toString().trim().length() != 0){
			// A value of -1 means no job type has been chosen.
			if(this.nLoaiTinViecLam == -1){
				VMLog.e("DangKiDichVuFragment", "KiemTra 1");
				focusOnView(tvNganhNghe);
				showMess(getActivity().getString(R.string.chon_loai_tin));
			}else{
				// For level, salary and province, position 0 counts as nothing chosen.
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
						if(nThoiGianDangTinViecLam == -1 && tvThoiHanDangTinViecLam.isEnabled()){
							showMess(getActivity().getString(R.string.place_register_show_mess_input_thoi_gian_dang_ki));
							focusOnView(tvThoiHanDangTinViecLam);
						}else{
							// The deadline passes only if its text contains "/". Any text without
							// a slash is treated as no date picked.
							if(tvHanNopHoSo != null && tvHanNopHoSo.getText().toString().trim().contains("/")){
								if(edtSoLuongTuyenDung != null && edtSoLuongTuyenDung.getText().toString().trim().length() != 0){
									if(nViTriTinhThanh == 0){
										VMLog.e("DangKiDichVuFragment", "KiemTra 6");
										showMess(getActivity().getString(R.string.lua_chon_khu_vuc_tuyen_dung));
										focusOnView(tvTinhThanh);
									}else{
										if(edtLienHeDonViTuyenDung != null && edtLienHeDonViTuyenDung.getText().toString().trim().length() != 0){
												if(edtMoTaCongViecTuyenDung != null && edtMoTaCongViecTuyenDung.getText().toString().trim().length() != 0){
													if(edtYeuCauCongViecTuyenDung != null && edtYeuCauCongViecTuyenDung.getText().toString().trim().length() != 0){
														// Reached only when every job field is filled. This
														// call shows its own message and focus for the first
														// missing employer field.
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
	private Marker mImHere;
	
	private ViewLoadImage[] arrViewLoadImageViecLam;
}
