package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;
import widget.EditTextEx;

/**
 * Screen for paying phone bills by network. The network buttons reconfigure the form, and lookup
 * and payment go through PVCOMBANK_InternetService.
 */
public class GiaoDienThanhToanDienThoai extends BaseActivity {

	private String 	TAG = "GiaoDienThanhToanDienThoai";
	private float 	PHAN_TRAM_PHI 			= 5.2f;
	private int 	nNhaMangHienTai 		= 0;
	private int 	nLoaiThueBao 			= 2;
	private int 	nOptionThanhToan 		= 0;
	private int 	nIndexButton 			= 0;
	private String 	sTokenInput 			= "";
	private String 	sMaOTPConfirm 			= "";
	private Spinner spin, spinSoLuong;
	private LinearLayout panelSoTien;
	private EditTextEx edAmount, edPhone;
	private Button btnTraCuu;
	private Button btnContact;
	private ArrayAdapter<String> spinnerArrayAdapter = null;
	private TextView tvPhi, tvKhuyenMai, tvNgayVangKM, tvTitle;
	private String soDTSoTay = "";
	private int posSoTay = -1;
	private String assetGioiThieu = "gioithieu/hd_dt_viettel";
	private CountDownTimer time;
	private ButtonAdapter adapter;

	private GiaoDienThanhToanInternet.ThongTinChitietInternet thongTin;
	
	private boolean checkSoTien = true;

	private int nHinhThucThanhToan = 0;

	/**
	 * Lấy loại thanh toán
	 * @param v
	 */
	public void filterByType(View v){
		int ID = v.getId();
		// Each branch runs only when the tapped type differs from nHinhThucThanhToan, so tapping
		// the type already shown does nothing. The field holds a string resource id that marks the
		// current type.
		if (ID == R.id.button1 && nHinhThucThanhToan != R.string.financer_viewer_viettel) {
			nLoaiThueBao = 2;
			nHinhThucThanhToan = R.string.financer_viewer_viettel;
			tvTitle.setText("Thanh toán Viettel");
			nNhaMangHienTai = 1;
			panelSoTien.setVisibility(View.GONE);
			btnTraCuu.setVisibility(View.GONE);
			edPhone.setVisibility(View.VISIBLE);
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources()
					.getStringArray(R.array.thanh_toan_viettel_option));
			VMLog.d(TAG, "sodienthoai ST : " + soDTSoTay);
			changeViewbyFilter(ID);
			assetGioiThieu = "gioithieu/hd_dt_viettel";
			btnTraCuu.setEnabled(true);
		} else if (ID == R.id.button2 && nHinhThucThanhToan != R.string.financer_viewer_mobifone) {
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			nLoaiThueBao = 2;
			nHinhThucThanhToan = R.string.financer_viewer_mobifone;
			tvTitle.setText("Thanh toán Mobifone");
			nNhaMangHienTai = 3;
			panelSoTien.setVisibility(View.VISIBLE);
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.thanh_toan_mobile_option));
			VMLog.d(TAG, "sodienthoai ST : " + soDTSoTay);

			changeViewbyFilter(ID);
			
			assetGioiThieu = "gioithieu/hd_dt_mobiphone";
			btnTraCuu.setEnabled(true);
		} else if (ID == R.id.button3 && nHinhThucThanhToan != R.string.financer_viewer_vinaphone) {
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			nLoaiThueBao = 2;
			nHinhThucThanhToan = R.string.financer_viewer_vinaphone;
			tvTitle.setText("Thanh toán Vinaphone");
			nNhaMangHienTai = 2;
			panelSoTien.setVisibility(View.VISIBLE);
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.thanh_toan_vinaphone_option));
			changeViewbyFilter(ID);
			assetGioiThieu = "gioithieu/hd_dt_vinaphone";
			btnTraCuu.setEnabled(true);
		} else if (ID == R.id.button4 && nHinhThucThanhToan != R.string.financer_viewer_mangkhac) {
			edPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			edPhone.setText("");
			nLoaiThueBao = 1;
			nHinhThucThanhToan = R.string.financer_viewer_mangkhac;
			tvTitle.setText("Thanh toán Vietnamobile");
			tvKhuyenMai.setText("Khuyến mãi 6.5%:");
			PHAN_TRAM_PHI = 6.5f;
			nNhaMangHienTai = 6;
			spinnerArrayAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.thanh_toan_thue_bao_khac));
			
			VMLog.d(TAG, "sodienthoai ST : " + soDTSoTay);
			changeViewbyFilter(ID);
			assetGioiThieu = "gioithieu/hd_dt_vietnammobile";
			btnTraCuu.setEnabled(true);
		}
	}
	
	public void changeViewbyFilter(int ID) {
		setSelectedType(ID);
		spinSoLuong.setVisibility(View.GONE);
		btnContact.setVisibility(View.VISIBLE);
		// Precondition: spinnerArrayAdapter must already be built by the caller. It is null until
		// a filterByType branch assigns it.
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(spinnerArrayAdapter);
		
		// posSoTay of -1 means no saved position. Any exception from setSelection is ignored, and
		// the spinner keeps its default selection.
		if (posSoTay >= 0) {
			try {
				spin.setSelection(posSoTay);
			} catch (Exception e) {
			}
		}
		edPhone.setText(soDTSoTay);
		VMLog.d(TAG, "sodienthoai2 ST : " + soDTSoTay);

		// The amount field shows only for network 1, which the button1 branch sets. The fee text
		// shows for every network.
		if(nNhaMangHienTai != 1) {
			edAmount.setVisibility(View.GONE);
			tvPhi.setVisibility(View.VISIBLE);
		} else {
			edAmount.setVisibility(View.VISIBLE);
			tvPhi.setVisibility(View.VISIBLE);
		}
		
		adapter.notifyDataSetChanged();
		
		if (edAmount.getVisibility() == View.VISIBLE) {
			edAmount.setHint(getResources().getString(R.string.amount));
		}
		tvNgayVangKM.setVisibility(View.GONE);
		if (edPhone.getVisibility() == View.VISIBLE) {
			edPhone.setHint(getResources().getString(R.string.so_dien_thoai));
		}
	}

	public void traCuuDTCoDinh() {
		// A lookup is refused while a timer exists and isRunningTimer is set.
		if (time == null || !isRunningTimer) {
			if (edPhone.getText().toString().length() == 0) {
				edPhone.setError("Vui lòng nhập mã khách hàng.");
			} else if (edPhone.getText().toString().trim().length() != 8) {
				edPhone.setError("Mã khách hàng phải chứa 8 kí tự gồm cả số và chữ.");
			} else {
				String maKhachHang = edPhone.getText().toString();
				GiaoDienThanhToanInternet.InternetInfo input = new GiaoDienThanhToanInternet.InternetInfo();
				input.maThueBao = maKhachHang;
				input.maNhaCungCap = 1;
				// The provider code is 1 by default. It is 6 only when network 6 is selected with
				// option 4.
				if(nNhaMangHienTai == 6  && nOptionThanhToan == 4){
					input.maNhaCungCap = 6;
				}
				input.user = "";
				// Personal accounts send id as the user, other accounts send walletLogin. The user
				// stays empty when no account is loaded.
				if (DataFinal.accountInfor != null) {
					input.user = DataFinal.accountInfor.id;
					if(!TienIch.bCaNhan){
						input.user = DataFinal.accountInfor.walletLogin;
					}
				}
				showLoadingScreen();
				VMLog.d(TAG, "tra cuu thong tin tien internet1 :" + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						// When the call fails, the loading screen is hidden and no message is
						// shown.
						if (isSusccess) {
							VMLog.e(TAG, "onComplete : data : " + data.toString());
							try {
								MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
								if (messResult.msgCode == 1) {
									// After a successful lookup the button stays disabled until
									// another type is chosen, because every filterByType branch
									// re-enables it.
									btnTraCuu.setEnabled(false);
									hienThiToastTraCuu();
								} else {
									showDialogAlert2(messResult.msgContent);
								}
							} catch (Exception e) {
								showDialogAlert2("Không lấy được thông tin điện thoại cố định.");
							}
						}
					}
				}).traCuuTienInternet(GiaoDienThanhToanDienThoai.this, input);
			}
		}
	}
	
	private void layThongTinHoaDon(final String idShow) {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				try {
					if (isSusccess) {
						VMLog.e(TAG, "layThongTinHoaDonDTCoDinh : onComplete : data.toString() : " + data.toString());
						MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
						if (result.msgCode == 1) {
							// thongTin is replaced only when msgCode is 1. A parse error is
							// ignored, and any earlier thongTin is kept.
							thongTin = new Gson().fromJson(result.result.toString(), GiaoDienThanhToanInternet.ThongTinChitietInternet.class);
							edAmount.setText(TienIch.fomatAmount(String.valueOf(thongTin.soTien)));
						} else {
							showDialogAlert2(result.msgContent);
						}
					}
				} catch (Exception e) {

				}
			}
		}).layChiTietMaHoaDonInternet(GiaoDienThanhToanDienThoai.this, idShow);
	}
	
	public boolean checkInputDTCD() {
		boolean bKT = true;
		// The checks combine with &=, so every failing check shows its own toast, and one failure
		// makes the result false.
		if (thongTin == null || edAmount.getText().toString().trim().isEmpty()) {
			bKT &= false;
			Toast.makeText(GiaoDienThanhToanDienThoai.this, "Vui lòng tra cứu thông tin điện thoại cố định.", Toast.LENGTH_LONG).show();
		}
			
		if(checkSoTien){
			if (thongTin != null) {
				// The amount must be strictly below the balance. For example, soTien 100000 with a
				// balance of 100000 is rejected.
				if (thongTin.soTien  >= DataFinal.accountInfor.amount) {
					Toast.makeText(GiaoDienThanhToanDienThoai.this, "Số tiền thanh toán phải nhỏ hơn số dư tài khoản.", Toast.LENGTH_LONG).show();
					bKT &= false;
				}
			} else {
				try {
					int nSoTien = (int) thongTin.soTien;
					int nSoPhi = 1100;
					if (nSoTien >= 20000000) {
						nSoPhi = 3300;
					}
					if ((nSoTien + nSoPhi) >= DataFinal.accountInfor.amount) {
						Toast.makeText(GiaoDienThanhToanDienThoai.this, "Số tiền thanh toán phải nhỏ hơn số dư tài khoản.", Toast.LENGTH_LONG).show();
						bKT &= false;
					}
				} catch (Exception e) {
				}
			}
		}
		return bKT;
	}

	private boolean bThanhCong = false;

	public void thanhToanTienDTCD() {
		VMLog.e(TAG, "thanhToanTienInternet : ===============> START");
		if (checkInputDTCD()) {

			GiaoDienThanhToanInternet.ThanhToanInternetInfo input = new GiaoDienThanhToanInternet.ThanhToanInternetInfo();

			// Assumes DataFinal.accountInfor is set. checkInputDTCD reads it as well.
			input.user = DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan){
				input.user = DataFinal.accountInfor.walletLogin;
				// Non-personal accounts send walletLogin as the user and the account id as
				// companyCode.
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.maThueBao = thongTin.maThueBao;
			input.maNhaCungCap = thongTin.maNhaCungCap;
			input.soTien = thongTin.soTien;
			input.appId = GMCUtil.APP_ID;
			// Token, OTP and the authentication type are sent as currently held. They start as
			// empty strings and 0.
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			VMLog.d(TAG, "input dtcodinh : " + input.toString());
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
						if(messResult != null){
							if (messResult.msgCode == 1) {
								bThanhCong = true;
								final String content = messResult.msgContent;
								// The balance refresh runs 500 ms after success and carries the
								// server message through to it.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										ketNoiLaySoDuTaiKhoan(content);
									}
								}, 500);
							} else if(messResult.msgCode == 26) {
								showConfirmLoginAlertDialog(GiaoDienThanhToanDienThoai.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(GiaoDienThanhToanDienThoai.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							}
						}
					}
				}
			}).thanhToanTienInternet(GiaoDienThanhToanDienThoai.this, input);
		}
	}

}
