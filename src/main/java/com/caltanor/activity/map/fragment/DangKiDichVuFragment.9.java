package com.caltanor.activity.map.fragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvotro.common.Common;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.ViecLamTimViecServiceSecurity;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmKetQuaLayTinViecLam;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.vieclam.ServiceViecLam;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;

/**
 * This fragment fills, checks and submits the job-post form, and loads an existing post back into
 * it for viewing or editing.
 */
public class DangKiDichVuFragment extends Fragment{
	
	public double lat = 0;
	public double lng = 0;
	
	private View rootView;
	
	private int nLoaiTinViecLam;
	private int nViTriMucLuong;//luu lai vi tri muc luong muc dang chon
	private int nViTriCapBac;//luu lai vi tri muc dang chon
	private int nViTriTinhThanh;
	private CmThoiGianSuDungDichVu	cmThoiGianSuDungDichVu 	= null;//cho biet con thoi han dang tin
	private int nThoiGianDangTinViecLam;//luu thoi gian dang ki dich vu dang chon
	
	private TextView tvThoiHanDangTinViecLam;
	
	//--> nhom dang tin viec lam
	private LinearLayout panelEdtToaDo;
	private Button btnEditTinViecLam;
	private Button btnTaoMoi1TinViecLamTuTinCu;
	private Button btnDangTinViecLam;
	private RelativeLayout panelBanDo;
	private Marker mImHere;
	boolean coGooglePlayService;
	
	private String idTinViecLam;//luu id tin chinh
	private ArrayList<String> dsAnhViecLam;
	private ViewLoadImage	[]arrViewLoadImageViecLam;//cac vi tri chua hinh anh khi load
	private ImageButton btnDeleteTin;
	
	private EditText	edtTenDonViTuyenDung;
	private EditText	edtDiaChiDonViTuyenDung;
	private EditText	edtEmailDonViTuyenDung;
	private EditText	edtMatKhauViecLam;
	private EditText	edtDienThoaiDonViTuyenDung;
	private EditText	edtWebsiteDonViTuyenDung;
	private EditText    edtMoTaDonViTuyenDung;
	private EditText    edtSoLuongTuyenDung;
	private EditText    edtLienHeDonViTuyenDung;
	private EditText    edtMoTaCongViecTuyenDung;
	private EditText    edtYeuCauCongViecTuyenDung;
	private EditText    edtTieuDeTimViec;
	
	private TextView	tvHanNopHoSo; //Hien thi ngay
	private TextView	tvNganhNghe;
	private TextView	tvCapBac;
	private TextView	tvMucLuong;
	private TextView	tvTinhThanh;
	
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi    			cmLoaiTinViecLam = null;
	private EditText	edtMatKhauTokenBatDongSan;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmMucLuongViecLam = null;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmCapBac = null;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmTinhThanh = null;
	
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
				// The check passes only with msgCode "200". Any other code, or a null result, ends
				// here with the no-permission alert.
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
				
				// msgContent must parse as a count above 0. Text that isn't a number counts as no
				// quota left.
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
				
				// The form is reset for a new post only when the map is available.
				if (coGooglePlayService) {
					btnDangTinViecLam.setVisibility(View.VISIBLE);
					btnEditTinViecLam.setVisibility(View.GONE);
					btnTaoMoi1TinViecLamTuTinCu.setVisibility(View.GONE);
					xoaMatKhauTokenViecLam();
					try {
						// An empty id marks the form as a new post, not an edit of an existing
						// one.
						idTinViecLam = "";
						
						int i;
						tvThoiHanDangTinViecLam.setText(getActivity().getString(R.string.thoi_han_dang_tin));
						nThoiGianDangTinViecLam = -1;
						tvThoiHanDangTinViecLam.setEnabled(true);
						//<-- xoa anh
						if (arrViewLoadImageViecLam != null){
							for (i=0;i<arrViewLoadImageViecLam.length;i++){
								if (arrViewLoadImageViecLam[i]!=null) {
									// An empty URL clears the slot.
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

			// The click handler reads idTinViecLam when tapped, so it deletes whichever post is
			// loaded at that time.
			btnDeleteTin = (ImageButton)rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit);
			btnDeleteTin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					xoaTinViecLam(idTinViecLam);
				}
			});
			showButtonDeleteTin(0);
			
			if (panelBanDo != null) panelBanDo.setVisibility(View.VISIBLE);
			if (panelEdtToaDo != null) panelEdtToaDo.setVisibility(View.VISIBLE);
			try{
				btnEditTinViecLam.setVisibility(View.VISIBLE);
				btnTaoMoi1TinViecLamTuTinCu.setVisibility(View.VISIBLE);
				btnDangTinViecLam.setVisibility(View.GONE);

				idTinViecLam = "" + cmTinsDetail.id;
				lat = cmTinsDetail.latitude;
				lng = cmTinsDetail.longtitude;
				
				actionClickMap(new LatLng(lat, lng));
				
				if (cmTinsDetail.company != null) edtTenDonViTuyenDung.setText(cmTinsDetail.company);
				if (cmTinsDetail.companyAddress != null) edtDiaChiDonViTuyenDung.setText(cmTinsDetail.companyAddress);
				if (cmTinsDetail.email != null) edtEmailDonViTuyenDung.setText(cmTinsDetail.email);
				if (cmTinsDetail.phone != null) edtDienThoaiDonViTuyenDung.setText(cmTinsDetail.phone);
				if (cmTinsDetail.website != null) edtWebsiteDonViTuyenDung.setText(cmTinsDetail.website);
				if (cmTinsDetail.companyInfo != null) edtMoTaDonViTuyenDung.setText(cmTinsDetail.companyInfo);
				
				loadVideoViecLam(cmTinsDetail.video);
				
				// A quantity of 0 or less leaves the field as it was.
				if (cmTinsDetail.quantity>0) edtSoLuongTuyenDung.setText("" + cmTinsDetail.quantity);
				
				if (arrViewLoadImageViecLam != null) {
					dsAnhViecLam = cmTinsDetail.getDanhSachLinkAnhCuThe();
					if (dsAnhViecLam != null && dsAnhViecLam.size() > 0) {
						int i;
						// Clear all nine slots first so a shorter new list doesn't leave images
						// from the previous post in the higher slots. If the new post has no
						// images, this block is skipped and the old slots stay as they were.
						for (i=0;i<9;i++){//danh sach anh cu
							if(arrViewLoadImageViecLam[i]!=null){
								arrViewLoadImageViecLam[i].setUrl("");
							}
						}
						// At most nine images are shown. With 12 links, slots 0 to 8 get the first
						// nine and the rest are dropped. The array must hold at least nine
						// entries, or the outer catch ends the load early.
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
				for (i=0;i<cmLoaiTinViecLam.childs.size();i++){
					// The category is matched by comparing it as text with catId. On no match,
					// nLoaiTinViecLam stays -1, the label keeps its old text, and
					// getCateIdNganhNghe returns -1.
					if (cmTinsDetail.categoryId.equals(""+cmLoaiTinViecLam.childs.get(i).catId)){
						nLoaiTinViecLam = i ;
						break;
					}
				}
				if (nLoaiTinViecLam!=-1) tvNganhNghe.setText(cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).name);
				
				//--> Cap bac
				nViTriCapBac = 0;
				for (i=0;i<cmCapBac.mucDanhGia.size();i++){
					if (cmTinsDetail.jobLevelId.equals(""+cmCapBac.mucDanhGia.get(i).from)){
						nViTriCapBac = i ;
						break;
					}
				}
				// Position 0 means both "first rank" and "no match", so the label only changes for
				// matches after the first.
				if (nViTriCapBac>0) tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
				//<--
					
				//--> Muc luong
				nViTriMucLuong = 0;
				int minSalary = -1;
				try{
					// A value like "5000000.0" becomes 5000000. If the value can't be parsed,
					// minSalary stays -1, and the loop below falls back to tier 0 unless some tier
					// starts at -1.
					minSalary = Integer.parseInt(cmTinsDetail.minSalary.trim().replace(".0", ""));;
				}catch(Exception e){e.printStackTrace();}
				
				for (i=0;i<cmMucLuongViecLam.mucDanhGia.size();i++){
					if (minSalary == cmMucLuongViecLam.mucDanhGia.get(i).from){
						nViTriMucLuong = i ;
						break;
					}
				}
				// This label is always set, unlike rank and province, so a salary that matches no
				// tier shows tier 0.
				tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
				//<--				
				//--> TinhThanh
				nViTriTinhThanh = 0;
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
	
	
	private boolean checkTokenBatDongSan(){
		boolean kq = false;
		if (edtMatKhauTokenBatDongSan!=null){
			// The PIN must be exactly 6 characters after trimming. A missing field also fails and
			// shows the message.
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
	
	@SuppressWarnings("unused")
	private void actionCreateJob() {
		hideKeyboard();
		
		boolean checkTokenViecLam = checkTokenViecLam();
		if (!checkTokenViecLam) return;
		try{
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
			
			// Empty or non-numeric text throws here, and the outer catch drops the post silently.
			// Because this runs before showLoading, no spinner is left on screen.
			cmTinViecLam.quantity 			= Integer.parseInt(edtSoLuongTuyenDung.getText().toString());
			cmTinViecLam.workLocationId 	= "" + getMaTinhThanh();
			cmTinViecLam.contactInfo		= edtLienHeDonViTuyenDung.getText().toString();
			cmTinViecLam.jobDescription		= edtMoTaCongViecTuyenDung.getText().toString();
			cmTinViecLam.jobRequirement		= edtYeuCauCongViecTuyenDung.getText().toString();
			cmTinViecLam.jobTitle 			= edtTieuDeTimViec.getText().toString();
			// Hours to days with integer division, so 72 gives 3 and 23 gives 0. The -1 "nothing
			// chosen" value also gives 0, because Java division truncates toward zero.
			cmTinViecLam.exDate				= nThoiGianDangTinViecLam/24;//so gio -> so ngay
			cmTinViecLam.imageLink	= "";
			
			//-->update image in list;
			if (arrViewLoadImageViecLam != null) {
				for (int i=0;i<arrViewLoadImageViecLam.length;i++){
					// Only slots flagged bAnhLayTuSeverKhac are sent, joined with ";", for example
					// "a;b".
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
					// txnID becomes the post id that the image upload uses. Without it, no upload
					// happens and the management view opens instead.
					if (KQ!=null && KQ.txnID!=null && KQ.txnID.length()>0) {
						idTinViecLam = KQ.txnID;
						
						VMLog.e("DangKiDichVuFragment", "idTin="+idTinViecLam);
					}else{
						VMLog.e("DangKiDichVuFragment", "khong co anh de up");
						showViewQuanLyViecLam();
						return;
					}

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
	 * This returns -1 when the category list is missing or the index is -1 or out of range.
	 */
	private int getCateIdNganhNghe(){
		int kq = -1;
		try{
			kq = cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).catId;
		}catch(Exception e){}
		return kq;
	}
	public int getCapBac(){
		int i = -1;
		try{
			i = cmCapBac.mucDanhGia.get(nViTriCapBac).from;
		}catch(Exception e){}
		return i;
	}
	/**
	 * This returns 0, not -1, when no province can be read.
	 */
	public int getMaTinhThanh(){
		int kq = 0;
		try{
			kq = cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).from;
		}catch(Exception e){e.printStackTrace();}
		
		return kq;
	}
	/**
	 * This returns -1 when the tier list or index can't be read. getToMucLuong does the same.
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
	
}
