package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienDatVeMayBay extends BaseActivity {
    
	public LinearLayout lnThanhToan;
	 
	private HeaderTabView headerTabView;
	private EditTextEx edtPhoneRecieveMessage;

	private EditText edCode;
 
	// dialog cho phien giao ich
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private TextView tvSoTienTT;

	private ArrayList<String> dsSanBayDi;
	private ArrayList<String> dsSanBayDen;
	
	public ArrayList<ObjectNguoiBay> dsNguoiLon1;
	public ArrayList<ObjectNguoiBay> dsTreEm1;
	public ArrayList<ObjectNguoiBay> dsEmBe1;
	public ArrayList<ObjectNguoiBay> dsNguoiLon2;
	public ArrayList<ObjectNguoiBay> dsTreEm2;
	public ArrayList<ObjectNguoiBay> dsEmBe2;

	private AlertDialog alertDialogConfirmOtp;
	private double soTienTT = 0;

	private boolean start;
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	android.app.AlertDialog countDownDialog;
	private CountDownTimer time;

	private ViewPagerQuangCao viewpagerQC;

	private String sMaOTPConfirm = "";
	private String sIdDirect;
	private String sTTResultQT;
	/**
	 * Set to false both when the lookup countdown starts and when it is cancelled.
	 */
	private boolean checkSoTien = true;
	private String idDatVeGiaCao = "";
	private int currentTab = 1;
	/**
	 * matches() must cover the whole input, so this accepts exactly 10 or 11 digits and nothing
	 * else.
	 */
	Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// Only a 6-character SMS is treated as an OTP; any other length is ignored. If the
		// confirmation dialog is open, the code goes to it. Otherwise it fills edCode and submits
		// at once: the high-fare booking when idDatVeGiaCao is set, else napTienVeMayBay.
		if (msg.length() == 6) {
			if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e("GiaoDienThanhToanVeMayBay", "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
				if(handler != null && runableUpdate != null) {
					// Stops the pending runableUpdate before edCode is overwritten with the
					// received code.
					handler.removeCallbacks(runableUpdate);
				}
				edCode.setText(sMaOTPConfirm);

				if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
					dateVeGiaCao(idDatVeGiaCao);
				} else {
					napTienVeMayBay();
				}
			}
		}
	}

	/**
	 * Formats an epoch-millisecond value as eight digits, year then month then day, in the device
	 * time zone. If formatting throws, the raw number is returned as text.
	 */
	public static String convertDate(long sdate) {
		String s;
		try {
			s = DateFormat.format("yyyyMMdd", sdate).toString();
		} catch (Exception e) {
			s = String.valueOf(sdate);
		}
		
		return s;
	}
	
	/**
	 * Returns "" for a null or empty code and null for a non-empty code not listed below.
	 */
	public String getTenSanBay(String maSB){
		return maSB != null && !maSB.isEmpty() ? 
		maSB.equals("SGN") ? "TP.Hồ Chí Minh" : 
		maSB.equals("HAN") ? "Hà Nội" : 
		maSB.equals("DAD") ? "Đà Nẵng" : 
		maSB.equals("CXR") ? "Nha Trang" : 
		maSB.equals("HPH") ? "Hải Phòng" : 
		maSB.equals("HUI") ? "Huế" : 
		maSB.equals("PQC") ? "Phú Quốc" : 
		maSB.equals("DLI") ? "Đà Lạt" : 
		maSB.equals("BMV") ? "Buôn Mê Thuật" : 
		maSB.equals("CAH") ? "Cà Mau" : 
		maSB.equals("DIN") ? "Điện Biên Phủ" : 
		maSB.equals("PXU") ? "Pleiku" : 
		maSB.equals("TBB") ? "Tuy Hòa" : 
		maSB.equals("THD") ? "Thanh Hóa" : 
		maSB.equals("UIH") ? "Quy Nhơn" : 
		maSB.equals("VCA") ? "Cần Thơ" : 
		maSB.equals("VCL") ? "Quảng Nam - Chu Lai" : 
		maSB.equals("VCS") ? "Côn Đảo" : 
		maSB.equals("VDH") ? "Đồng Hới" : 
		maSB.equals("VII") ? "Vinh" : 
		maSB.equals("VKG") ? "Rạch Giá" : 
		maSB.equals("BKK") ? "Bangkok" : 
		maSB.equals("SIN") ? "Singapore" : 
		null : 		
		"";
	}
	
	public void alertMessage(String message) {
		AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.show(message);
	}

	/**
	 * The amount is kept in soTienTT as well as being rendered in bold through Html.fromHtml.
	 */
	public void setTongSoTien(double tongSoTien) {
		soTienTT = tongSoTien;
		String sTT = "Số tiền thanh toán: <b>" + TienIch.fomatAmount(String.valueOf(tongSoTien)) + " đ</b>";
		tvSoTienTT.setText(Html.fromHtml(sTT));
	}

	private boolean isPhone(String phone) {
		if(phone == null || phone.length() == 0) {
			return false;
		}
		Matcher matcher = isPhonePattern_VI.matcher(phone);
		boolean bCheck = matcher.matches();
		if(bCheck) {
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if(viewpagerQC != null) {
			// Saves the ad carousel position in the shared TienIch.posQuangCao before the screen
			// is paused.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the request code is 12345 and an account is loaded. The balance is
		// reloaded only while TienIch.bThayDoi is false.
		if (requestCode == 12345) {
			if (DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}
	}

	private void hienThiToastTraCuu() {
		// 900000 ms is 900 s, which is 15 minutes.
		long countTime = 900000L;

		// The dialog and the timer are built once and reused. The flag setup below runs only on
		// the first call. Later calls only reset the message and restart the timer.
		if (countDownDialog == null) {
			countDownDialog = new android.app.AlertDialog.Builder(this).setPositiveButton("Hủy giao dịch",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// time is already assigned by the time this button can be pressed,
							// because the dialog is shown before the same call creates the timer.
							time.cancel();
							countDownDialog.dismiss();
							isRunningTimer = false;
							checkSoTien = false;
							hideLoadingScreen();
						}
					}).create();
			checkSoTien = false;
			isRunningTimer = true;
			countDownDialog.setTitle(null);
			// The dialog cannot be dismissed by back or an outside tap. Only the cancel button or
			// onFinish closes it.
			countDownDialog.setCancelable(false);
		}

		// countTime is in milliseconds, the message shows seconds
		countDownDialog.setMessage(String.format("Vui lòng chờ trong %s giây", String.valueOf(countTime / 1000)));
		countDownDialog.show();
		VMLog.e("GiaoDienThanhToanVeMayBay", "hienThiToastTraCuu : ===> START : " + countTime);
		if (time == null) {
			time = new CountDownTimer(countTime, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates: 899999 ms left shows as 899 s.
					long sTime = millisUntilFinished / 1000;
					isRunningTimer = true;
					String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
					countDownDialog.setMessage(sMess);
				}

				@Override
				public void onFinish() {
					isRunningTimer = false;
					hideLoadingScreen();
					showDialogAlert2("Hết thời gian tra cứu");
					if (countDownDialog != null)
						countDownDialog.dismiss();
				}
			};
		}

		time.start();

	}

	protected void confirmDirect(String otp, String otpGetTypeSMS) {
		try {
			// A null sIdDirect throws here and the empty catch swallows it, so nothing is sent.
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();
				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;
				VMLog.d("GiaoDienThanhToanVeMayBay", "confirmNapTienDirect input : " + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d("GiaoDienThanhToanVeMayBay", "confirmNapTienDirect result : " + result.toString());
							// msgCode 1 means the OTP was accepted. Any other code closes the
							// confirmation dialog and shows the server message.
							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);
							} else {
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							// A transport failure closes the screen once the alert is dismissed,
							// because finish is true.
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}
					}
				}).confirmNapTienDirect(this, input);
			}
		} catch (Exception e1) {
		}
	}

	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				// STT may arrive as a decimal string: "12.0" fails parseInt and becomes 12 through
				// the float path. If both parses fail, the outer catch shows the failure message
				// before any loading screen or request.
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e1) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}
			showLoadingScreen();
			VMLog.d("GiaoDienThanhToanVeMayBay", "confirmOTPNapViQT input: " + input.toString());
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d("GiaoDienThanhToanVeMayBay", "isSusccess : " + isSusccess);
					VMLog.d("GiaoDienThanhToanVeMayBay", "confirmOTPNapViQT data : " + data);
					if (!isSusccess) {
						alertSuccess("Chuyển tiền không thành công.", true);
						return;
					}
					MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(this, input);
		} catch (Exception e1) {
			TienIch.hideKeyboard(this);
			VMLog.d("GiaoDienThanhToanVeMayBay", "nap vi qt : " + e1.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				// lnThanhToan is made visible on every dismissal, whether or not the screen then
				// closes.
				lnThanhToan.setVisibility(View.VISIBLE);
				if (finish) {
					onBackPressed();
				}
			}
		});
	}
	
	public class DanhSachVe {
		public ArrayList<ThongTinVe> dsVe;
		public ArrayList<ThongTinVe> dsDi;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ThongTinVe {
		public String maSanBayDi;
		public String maSanBayDen;
		public String thoiGian;
		public String gioBay;
		public String gioDen;
		public String thoiGianBay;
		public String maChuyenBay;

		public int hangBay;
		public double gia;

		public long thoiGianCapNhat;
		
	   	/**
	   	 * A null argument gives false. Every String field of this object must be non-null or
	   	 * equals throws. gia is compared exactly with ==. thoiGianCapNhat is left out of the
	   	 * comparison.
	   	 */
	   	public boolean soSanhThongTinVe(ThongTinVe tt) {

			return (tt == null) ? false :
			(maSanBayDi.equals(tt.maSanBayDi)
			&& maSanBayDen.equals(tt.maSanBayDen)
			&& thoiGian.equals(tt.thoiGian)
			&& gioBay.equals(tt.gioBay)
			&& gioDen.equals(tt.gioDen)
			&& thoiGianBay.equals(tt.thoiGianBay)
			&& maChuyenBay.equals(tt.maChuyenBay)
			&& hangBay == tt.hangBay
			&& gia == tt.gia);
		}
	   	
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
 
	public class ObjectThongTinVe {
		public int msgCode;
		public String msgContent;
		public DanhSachVe result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectTraCuuVeMayBay {
		public String maSanBayDi;
		public String maSanBayDen;
		public String thoiGianDi;
		public String thoiGianVe;
		public int slNguoiLon;
		public int slTreEm;
		public int slEmBe;
		public String user;
		public int VMApp;

		public ObjectTraCuuVeMayBay() {
			VMApp = 6;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class SanBayDiDen {
		public String maSanBayDi;
		public String maSanBayDen;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectSanBay {
		public int msgCode;
		public String msgContent;
		public ArrayList<SanBayDiDen> result;

		public ArrayList<SanBayDiDen> getDsSanBayDi() {

			ArrayList<SanBayDiDen> dsSanBayDi = new ArrayList<>();
			StringBuilder stringBuild = new StringBuilder();

			if (result == null || result.isEmpty()) {
				return dsSanBayDi;
			}

			stringBuild.append(result.get(0).maSanBayDi + ",");
			dsSanBayDi.add(result.get(0));

			if (result.size() > 1) {
				for (int i = 1; i < result.size(); i++) {
					// Duplicates are found by substring search in the comma-joined list, so a code
					// that occurs inside an earlier, longer code counts as already present. With
					// equal-length codes, like the three-letter ones in getTenSanBay, this is an
					// exact match. The first entry for each origin is kept, in order.
					if (stringBuild.indexOf(result.get(i).maSanBayDi) < 0) {
						stringBuild.append(result.get(i).maSanBayDi + ",");
						dsSanBayDi.add(result.get(i));
					}
				}
			}

			return dsSanBayDi;

		}

		/**
		 * Returns every route whose origin equals maSanBayDi, in the server's order. It returns an
		 * empty list when there is no data or no origin.
		 */
		public ArrayList<SanBayDiDen> getDsSanBayDen(String maSanBayDi) {
			ArrayList<SanBayDiDen> sanBayDis = new ArrayList<>();

			if (result == null || result.isEmpty() || maSanBayDi == null || maSanBayDi.isEmpty()) {
				return sanBayDis;
			}

			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).maSanBayDi.equals(maSanBayDi)) {
					sanBayDis.add(result.get(i));
				}
			}

			return sanBayDis;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectInputDatVeMayBay {
		public int VMApp;
		public String user;
		public String token;
		public String otpConfirm;
		public String sdtLienHe;
		public String emailLienHe;

		public String maChuyenBay1;
		public int hangBay1;
		public int soTien1;
		public int fee1;
		public String maSanBayDi;
		public String maSanBayDen;
		public String thoiGian1;
		public String gioBayDi1;
		public ArrayList<ObjectNguoiBay> dsNguoiLon1;
		public ArrayList<ObjectNguoiBay> dsTreEm1;
		public ArrayList<ObjectNguoiBay> dsEmBe1;

		public String maChuyenBay2;
		public int hangBay2;
		public int soTien2;
		public int fee2;
		public String thoiGian2;
		public String gioBayDi2;
		public ArrayList<ObjectNguoiBay> dsNguoiLon2;
		public ArrayList<ObjectNguoiBay> dsTreEm2;
		public ArrayList<ObjectNguoiBay> dsEmBe2;

		/**
		 * Left null by default so Gson, which skips null fields unless told otherwise, omits them
		 * from the request until they are set.
		 */
		public Integer typeAuthenticate;
		public Integer appId;

		public ObjectInputDatVeMayBay() {
			VMApp = 6;
			typeAuthenticate = null;
			appId = null;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public static class ObjectNguoiBay {
		public String ten;
		public int xungDanh;
		public int maHanhLy;
		public String ngaySinh;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ResultYeuCauDatVeMayBay {
		public int msgCode;
		public String msgContent;
		public String result;
		public int total;
		public double totalMoney;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public static class ObjectXungDanh {
		public static final int ONG = 1;
		public static final int BA = 2;
		public static final int BE_TRAI = 3;
		public static final int BE_GAI = 4;
		public static final int EM_BE = 5;
	}

	/**
	 * These values 1, 3 and 5 are the same numbers as ONG, BE_TRAI and EM_BE in ObjectXungDanh.
	 */
	public static class LoaiNGuoiBay {
		public static final int NGUOI_LON = 1;
		public static final int TRE_EM = 3;
		public static final int EM_BE = 5;
	}

	/**
	 * Codes 1 to 6 map to baggage allowances from 15 kg to 40 kg in 5 kg steps.
	 */
	public static class ObjectHanhLy {
		public static final int HANH_LY_15_KG = 1;
		public static final int HANH_LY_20_KG = 2;
		public static final int HANH_LY_25_KG = 3;
		public static final int HANH_LY_30_KG = 4;
		public static final int HANH_LY_35_KG = 5;
		public static final int HANH_LY_40_KG = 6;
	}

	public class ObjectResultYcDatVeMB {
		public String idShow;
		public int typeShow;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectResultTrangThaiDatVe {
		public String id;
		public String maChuyenBay;
		public String maDatCho;
		public int trangThai;
		public String moTaThayDoi;
		public double soTienPhaiThanhToan;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ResultTrangThaiVe {
		public int msgCode;
		public String msgContent;
		public ObjectResultTrangThaiDatVe result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/** ===== Dat ve gia cao */
	public class ObjectDatVeGiaCao {
		public String user;
		public String token;
		public String otpConfirm;
		public String idDat;
		public Integer typeAuthenticate;
		public Integer appId;
		/**
		 * As in ObjectInputDatVeMayBay, a null typeAuthenticate or appId is omitted from the JSON.
		 */
		public ObjectDatVeGiaCao() {
			typeAuthenticate = null;
			appId = null;
		}
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
