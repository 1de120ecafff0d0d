package com.caltanor.activity.map.fragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.map.view.ViewLoadImage;
import com.caltanor.activity.map.view.ViewLoadVideo;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.ScreenInfo;
import common.VMLog;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

public class DangKiDichVuFragment extends Fragment {

	private View rootView;
	
	private LinearLayout 		panelLoadImageViecLam;
	private ViewLoadImage[] 	arrViewLoadImageViecLam;
	private CustomScrollView 	customScrollView;
	
	private LinearLayout panelChuaViDeoViecLam;
	private ViewLoadVideo[] arrViewLoadVideoViecLam;
	
	private LinearLayout panelView1ViecLam;
	private LinearLayout panelEdtToaDo;

	private LinearLayout panelThongTinNhaTuyenDung;
	private LinearLayout panelThongTinTuyenDung;
	
	
	private TextView tvNganhNghe;
	private TextView tvHanNopHoSo;
	private EditText edtTieuDeTimViec;
	private EditText edtSoLuongTuyenDung;
	private EditText edtMoTaCongViecTuyenDung;
	private EditText edtYeuCauCongViecTuyenDung;
	private TextView tvCapBac;
	private TextView tvTinhThanh;
	private TextView tvMucLuong;
	private TextView tvThoiHanDangTinViecLam;

	private EditText edtTenDonViTuyenDung;
	private EditText edtDiaChiDonViTuyenDung;
	private EditText edtEmailDonViTuyenDung;
	private EditText edtDienThoaiDonViTuyenDung;
	private EditText edtWebsiteDonViTuyenDung;
	private EditText edtLienHeDonViTuyenDung;
	private EditText edtMoTaDonViTuyenDung;

	private RelativeLayout 	panelBanDo;
	
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam	cmMucLuongViecLam;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam	cmCapBac;
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi			cmLoaiTinViecLam;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam	cmTinhThanh;
	private int nViTriMucLuong;
	private int nViTriCapBac;
	private int nViTriTinhThanh;
	
	
	private TextView tvTitleView;
	private Button btnLuuThongTinDonViTuyenDung;
	private Button btnDangTinViecLam;
	private Button btnTaoMoi1TinViecLamTuTinCu;
	private Button btnEditTinViecLam;
	private TextView tvTenCongTyTaiThongTinTuyenDung;

	
	private String JSON_DS_LOAI_TIN_VIEC_LAM;
	private String idTinViecLam;

	
	/**
	 * Builds the job-posting form on rootView. Every view and list is set up only while its field
	 * is still null, so calling this again fills in only what is missing and never adds a second
	 * listener or another set of video and image slots. rootView must already be inflated.
	 */
	private void khoiTaoGiaoDienViecLam()
	{

		// The list is fetched and parsed only when no JSON is held yet. A parse failure is
		// swallowed, which leaves cmLoaiTinViecLam as it was, or null on the first run.
		if( JSON_DS_LOAI_TIN_VIEC_LAM == null || JSON_DS_LOAI_TIN_VIEC_LAM.trim().length() == 0 ){
			JSON_DS_LOAI_TIN_VIEC_LAM =  DataDefault.getDanhMucViecLam();
			if( JSON_DS_LOAI_TIN_VIEC_LAM != null ){
				try {
					cmLoaiTinViecLam = new Gson().fromJson(JSON_DS_LOAI_TIN_VIEC_LAM, ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi.class);
				}catch (Exception e){
				}
			}
		}

		// Index 0 of each list is the placeholder title shown before the user picks a value. The
		// salary and level placeholders use -2 in from/to, and the area placeholder uses 0. Every
		// list is parsed from a fixed literal, so it always has at least one entry for get(0)
		// below.
		if( cmMucLuongViecLam == null ){
			cmMucLuongViecLam 	= new Gson().fromJson("{\"mucDanhGia\":[{\"title\":\"- Mức lương -\",\"from\":-2,\"to\":-2},{\"title\":\"Thỏa thuận\",\"from\":-1,\"to\":-1},{\"title\":\"1 - 3 triệu\",\"from\":1,\"to\":3},{\"title\":\"3 - 5 triệu\",\"from\":3,\"to\":5},{\"title\":\"5 - 7 triệu\",\"from\":5,\"to\":7},{\"title\":\"7 - 10 triệu\",\"from\":7,\"to\":10},{\"title\":\"10 - 15 triệu\",\"from\":10,\"to\":15},{\"title\":\"15 - 20 triệu\",\"from\":15,\"to\":20},{\"title\":\"20 - 30 triệu\",\"from\":20,\"to\":30},{\"title\":\"30 - 50 triệu\",\"from\":30,\"to\":50},{\"title\":\"Trên 50 triệu\",\"from\":50,\"to\":-1}]}", 		ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
		}
		if( cmCapBac == null ){
			cmCapBac 			= new Gson().fromJson("{\"mucDanhGia\":[{\"title\":\"- Cấp bậc -\",\"from\":-2,\"to\":-2},{\"title\":\"Quản lý\",\"from\":5,\"to\":-1},{\"title\":\"Trưởng phòng\",\"from\":4,\"to\":-1},{\"title\":\"Trưởng nhóm/ giám sát/ Kiểm soát\",\"from\":3,\"to\":-1},{\"title\":\"Nhân viên\",\"from\":2,\"to\":-1},{\"title\":\"Mới tốt nghiệp/ cộng tác viên\",\"from\":1,\"to\":-1}]}", 	ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
		}
		if( cmTinhThanh  == null ){
			cmTinhThanh 		= new Gson().fromJson("{\"mucDanhGia\":[{\"title\":\"- Khu vực -\",\"from\":0,\"to\":0},{\"title\":\"TP.Hồ Chí Minh\",\"from\":5,\"to\":-1},{\"title\":\"Hà Nội\",\"from\":3,\"to\":-1},{\"title\":\"An Giang\",\"from\":6,\"to\":-1},{\"title\":\"Bạc Liêu\",\"from\":10,\"to\":-1},{\"title\":\"Bà Rịa-Vũng Tàu\",\"from\":7,\"to\":-1},{\"title\":\"Bắc Cạn\",\"from\":64,\"to\":-1},{\"title\":\"Bắc Giang\",\"from\":8,\"to\":-1},{\"title\":\"Bắc Ninh\",\"from\":11,\"to\":-1},{\"title\":\"Bến Tre\",\"from\":12,\"to\":-1},{\"title\":\"Bình Dương\",\"from\":14,\"to\":-1},{\"title\":\"Bình Định\",\"from\":13,\"to\":-1},{\"title\":\"Bình Phước\",\"from\":15,\"to\":-1},{\"title\":\"Bình Thuận\",\"from\":16,\"to\":-1},{\"title\":\"Cao Bằng\",\"from\":18,\"to\":-1},{\"title\":\"Cà Mau\",\"from\":17,\"to\":-1},{\"title\":\"Cần Thơ\",\"from\":1,\"to\":-1},{\"title\":\"Đà Nẵng\",\"from\":2,\"to\":-1},{\"title\":\"Đắk Lắk\",\"from\":19,\"to\":-1},{\"title\":\"Đắk Nông\",\"from\":20,\"to\":-1},{\"title\":\"Điện Biên\",\"from\":21,\"to\":-1},{\"title\":\"Đồng Nai\",\"from\":22,\"to\":-1},{\"title\":\"Đồng Tháp\",\"from\":23,\"to\":-1},{\"title\":\"Gia Lai\",\"from\":24,\"to\":-1},{\"title\":\"Hà Giang\",\"from\":25,\"to\":-1},{\"title\":\"Hà Nam\",\"from\":26,\"to\":-1},{\"title\":\"Hà Tĩnh\",\"from\":27,\"to\":-1},{\"title\":\"Hải Dương\",\"from\":28,\"to\":-1},{\"title\":\"Hải Phòng\",\"from\":4,\"to\":-1},{\"title\":\"Hậu Giang\",\"from\":29,\"to\":-1},{\"title\":\"Hòa Bình\",\"from\":30,\"to\":-1},{\"title\":\"Hưng Yên\",\"from\":31,\"to\":-1},{\"title\":\"Khánh Hòa\",\"from\":32,\"to\":-1},{\"title\":\"Kiên Giang\",\"from\":33,\"to\":-1},{\"title\":\"Kon Tum\",\"from\":34,\"to\":-1},{\"title\":\"Lai Châu\",\"from\":35,\"to\":-1},{\"title\":\"Lạng Sơn\",\"from\":37,\"to\":-1},{\"title\":\"Lào Cai\",\"from\":38,\"to\":-1},{\"title\":\"Lâm Đồng\",\"from\":36,\"to\":-1},{\"title\":\"Long An\",\"from\":39,\"to\":-1},{\"title\":\"Nam Định\",\"from\":40,\"to\":-1},{\"title\":\"Nghệ An\",\"from\":41,\"to\":-1},{\"title\":\"Ninh Bình\",\"from\":42,\"to\":-1},{\"title\":\"Ninh Thuận\",\"from\":43,\"to\":-1},{\"title\":\"Phú Thọ\",\"from\":44,\"to\":-1},{\"title\":\"Phú Yên\",\"from\":45,\"to\":-1},{\"title\":\"Quảng Bình\",\"from\":46,\"to\":-1},{\"title\":\"Quảng Nam\",\"from\":47,\"to\":-1},{\"title\":\"Quảng Ngãi\",\"from\":48,\"to\":-1},{\"title\":\"Quảng Ninh\",\"from\":49,\"to\":-1},{\"title\":\"Quảng Trị\",\"from\":50,\"to\":-1},{\"title\":\"Sóc Trăng\",\"from\":51,\"to\":-1},{\"title\":\"Sơn La\",\"from\":52,\"to\":-1},{\"title\":\"Tây Ninh\",\"from\":53,\"to\":-1},{\"title\":\"Thái Bình\",\"from\":54,\"to\":-1},{\"title\":\"Thái Nguyên\",\"from\":55,\"to\":-1},{\"title\":\"Thanh Hóa\",\"from\":56,\"to\":-1},{\"title\":\"Thừa Thiên-Huế\",\"from\":57,\"to\":-1},{\"title\":\"Tiền Giang\",\"from\":58,\"to\":-1},{\"title\":\"Trà Vinh\",\"from\":59,\"to\":-1},{\"title\":\"Tuyên Quang\",\"from\":60,\"to\":-1},{\"title\":\"Vĩnh Long\",\"from\":61,\"to\":-1},{\"title\":\"Vĩnh Phúc\",\"from\":62,\"to\":-1},{\"title\":\"Yên Bái\",\"from\":63,\"to\":-1},{\"title\":\"Toàn quốc\",\"from\":66,\"to\":-1},{\"title\":\"Nước ngoài\",\"from\":65,\"to\":-1}]}", ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
		}

		// The selected index is reset to 0, the placeholder, only when the view is first bound, so
		// calling this again keeps the user's choice.
		if( tvCapBac == null ){
			tvCapBac = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_cap_bac);
			if( cmCapBac != null ){
				nViTriCapBac = 0;
				tvCapBac.setText( cmCapBac.mucDanhGia.get(nViTriCapBac).title );
			}
			// A new popup is created on every click; no popup instance is kept between clicks.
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

		if( tvThoiHanDangTinViecLam == null ){
			tvThoiHanDangTinViecLam = (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_thoi_han_dang_tin_viec_lam);
				
			tvThoiHanDangTinViecLam.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ThoiGianSuDungDichVuPopup thoiGianSuDungDichVuPopup = new ThoiGianSuDungDichVuPopup();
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
						String sArr[] = sText.split("/");
						if( sArr != null && sArr.length == 3){
							nNgay 	= Integer.parseInt( sArr[0] ); 
							// The middle field is passed on one lower than the number shown. Text
							// that is not three "/"-separated parts leaves day, month and year at
							// 0, and a parse failure keeps the values read before it and leaves
							// the rest at 0.
							nThang 	= Integer.parseInt( sArr[1] ) - 1; 
							nNam 	= Integer.parseInt( sArr[2] );
						}
					}catch(Exception e){
					}
					new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String chuoiNgayHienThi) {
							// The result is written back as day/month/year, the same three-part
							// shape the parsing above expects on the next click.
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

		if( tvTenCongTyTaiThongTinTuyenDung == null ){
			tvTenCongTyTaiThongTinTuyenDung	= (TextView) rootView.findViewById(R.id.map_to_choice_location_framgent_thu_gon_thong_tin_cong_ty);
			
			// Returns from the job panel to the employer panel. It reverses the visibility changes
			// made by the save button below.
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
						// Attaching the listener right after startAnimation still catches
						// onAnimationEnd, because the animation only starts on a later draw pass
						// of the UI thread.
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
								// cuonLenDau runs once the slide-in has finished, not while the
								// panel is still moving.
								cuonLenDau();
							}
						});
						
					}
				}
			});
		}
		
		
		
		if( btnLuuThongTinDonViTuyenDung == null ){
			btnLuuThongTinDonViTuyenDung = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_luu_thong_tin_nha_tuyen_dung);
			// Starts hidden. Its click handler can only run after something else makes the button
			// visible.
			btnLuuThongTinDonViTuyenDung.setVisibility( View.GONE );
			
			btnLuuThongTinDonViTuyenDung.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing on screen changes unless the employer details pass validation.
					if( kiemTraThongTinNhaTuyenDungHopLe() ){

						if( tvTitleView != null )
							tvTitleView.setText( getActivity().getString( R.string.thong_tin_tuyen_dung ));
						
						// Copies the entered company name into the header of the job panel; the
						// same view switches back to the employer panel when tapped.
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
			
			btnDangTinViecLam.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Validation gates the create action. A failed check leaves the form as it is
					// and sends nothing.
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
					copyDataViecLam();
				}
			});
		}

		if( btnEditTinViecLam == null ){
			btnEditTinViecLam = (Button) rootView.findViewById(R.id.map_to_choice_location_framgent_btn_edit_tin_tuyen_dung);
			btnEditTinViecLam.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Same validation as for a new posting, applied before an edit is sent.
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
			if( panelChuaViDeoViecLam == null ){
				panelChuaViDeoViecLam 	= (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_chua_video_viec_lam);
				// The number of video slots is fixed at five, and they are added in array order.
				arrViewLoadVideoViecLam = new ViewLoadVideo[5];
				for (int i = 0; i < arrViewLoadVideoViecLam.length; i++) {
					arrViewLoadVideoViecLam[i] = new ViewLoadVideo(getActivity());
					panelChuaViDeoViecLam.addView( arrViewLoadVideoViecLam[i], LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}//end if( panelChuaViDeoViecLam == null
		}
		
		
		// These panels are looked up after the click listeners above were set. That works because
		// the listeners read the fields at click time, and their null checks cover any click
		// before this point.
		if( panelThongTinNhaTuyenDung == null )
			panelThongTinNhaTuyenDung = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_hinh_anh_video_don_vi_tuyen_dung);

		if( panelThongTinTuyenDung == null )
			panelThongTinTuyenDung = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_thong_tin_tuyen_dung);
		
		// The image area is built only once, when its panel is first found.
		if( panelLoadImageViecLam == null ){
			panelLoadImageViecLam = (LinearLayout) rootView.findViewById(R.id.map_to_choice_location_framgent_panel_hinh_anh_don_vi_tuyen_dung);
			
			// three rows of three image slots
			LinearLayout panelLoadImage1 = new LinearLayout(getActivity());	panelLoadImage1.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage2 = new LinearLayout(getActivity());	panelLoadImage2.setGravity(Gravity.CENTER);
			LinearLayout panelLoadImage3 = new LinearLayout(getActivity());	panelLoadImage3.setGravity(Gravity.CENTER);
			
			// Worked sizes for a 1080-pixel-wide screen: nW = 1050, nWH = (1050 - 24) / 3 = 342,
			// nH = (342 - 17) * 3 / 4 + 18 = 975 / 4 + 18 = 243 + 18 = 261. Integer division drops
			// fractions at each step.
			int nW 		= ScreenInfo.getScreenWidth(getActivity()) - 30;
			int nWH		= (nW - 24)/3;
			int nH 		= (nWH - 17)*3/4 + 18;
			
			// Each row is as wide as the usable screen width nW and exactly one image slot tall.
			panelLoadImageViecLam.addView(panelLoadImage1, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage2, nW, nH);
			panelLoadImageViecLam.addView(panelLoadImage3, nW, nH);

			// Nine slots fill the three rows of three.
			arrViewLoadImageViecLam = new ViewLoadImage[9];
			for (int i = 0; i < arrViewLoadImageViecLam.length; i++) {
				arrViewLoadImageViecLam[i] = new ViewLoadImage(getActivity());

				arrViewLoadImageViecLam[i].setIdView("id_abc_xyz"+i, customScrollView);
				arrViewLoadImageViecLam[i].bStatusKhoaLayAnhtuWeb = false;
				arrViewLoadImageViecLam[i].setListener(new ViewLoadImage.ViewLoadImageListener() {
					@Override
					public void onFinishUploadImage(Object object) {
						// A failed upload calls the same follow-up as a successful one, so that
						// step has to cope with both results.
						actionUpLoadAnhViecLam();
					}
					@Override
					public void onFailseUploadImage() {
						actionUpLoadAnhViecLam();
					}

					@Override
					public void onFinishDeleteImage() {
						xoaAnhViecLam();
					}

					@Override
					public void onFinishUploadImageWithID(String idAnh) {
						// idTinViecLam must be non-null here, or this throws. Only the first id
						// reported while it is still empty is kept; later uploads do not replace
						// it.
						if( idTinViecLam.length() == 0 )
							idTinViecLam = idAnh;
					}
				});
				// i / 3 picks the row: slots 0 to 2 go to row 1, 3 to 5 to row 2, and 6 to 8 to
				// row 3.
				if( (i/3) == 0 )
					panelLoadImage1.addView(arrViewLoadImageViecLam[i], nWH, nH);
				else if( (i/3) == 1 )
					panelLoadImage2.addView(arrViewLoadImageViecLam[i], nWH, nH);
				else
					panelLoadImage3.addView(arrViewLoadImageViecLam[i], nWH, nH);
			}
		}
		
	}//end private void khoiTaoGiaoDienViecLam(){


}
