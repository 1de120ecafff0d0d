package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import common.VMLog;
import common.VVCommon;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

public class GiaoDienDatVeXemPhim extends BaseActivity {

	private LinearLayout panelActive;
	private EditText edCode;
	
	private int nIndexButton = 0;
 
	private boolean bThanhCong = false;
	
	private String sTokenInput = "";
	private String sMaOTPConfirm = "";
	private String idRap;
	private String idPhim;
	
	private String idKhungGio;
	private ObjectLichChieu lichChieu;
	private Phong phongChieu;
	
	// pop-up chon rap phim
	private PopupChonRapPhim popupChonRap, popupChonPhim;
	
	// input thong tin cho nha cung cap VE PHIM TTCPQG
	private EditText ed_email_tt, ed_ho_tt, ed_dia_chi_tt, ed_ten_tt, ed_sdt_tt;
	private EditText ed_thanh_pho_tt, ed_phuong_xa_tt;
	
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private Handler handler;
	private int posGridNgayChieu			= -1;
	private StringBuilder sSoGhe 			= new StringBuilder();
	private StringBuilder sIDGhe 			= new StringBuilder();
	
	private double soTien 					= 0;

	private DialogXacNhanGiaoDich 	dialogXacNhanGiaoDich;
	
	// ======== DAT VE PHIM ==============================================================
	public class ObjectDatVePhim{
		/**
		 * ObjectDatVePhim defaults VMApp to 6, while ObjectDatVeTTCPQG leaves it at 0 because it
		 * is never assigned.
		 */
		public int VMApp 						= 6;
		public String token;
		public int appId;
		public String user;
		public int typeAuthenticate;
		public int soTien;
		public String otpConfirm;
		public String idRap;
		public String idPhim;
		public String khungGio;
		public String ngayChieu;
		public String idKhungGio;
		public String dsCho;
		public String dsChoTheoHangGhe;
		
		public String companyCode 				= "";
		public int nhaCungCap;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
		
	}

	// ======== DAT VE PHIM TTCPQG =======================================================
	public class ObjectDatVeTTCPQG{
		public int VMApp;
		public String token;
		public int appId;
		public String user;
		public int typeAuthenticate;
		public double soTien;
		public String otpConfirm;
		public String idRap;
		public String idPhim;
		public String khungGio;
		public String idKhungGio;
		public String dsCho;

		public String email;
		public String ho;
		public String ten;
		public String dienThoaiLienHe;
		public String thanhPho;
		public String phuongXa;
		public String diaChi;
		public String companyCode;

		public String soDienThoaiXuLyThongTin;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
		
	}
	
	// ======== DAT VE phim BHD STAR CINEMA ====================================================
	public static class ObjectDatveBHD{
		public int appId;
		public String token;
		public String user;
		public int amount;
		public int typeAuthenticate;
		public String otpConfirm;
		public String idRap;
		public String dsGhe;
		public String idKhungGio;
		public String idPhim;
		public String dsVe;
		public String companyCode;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Builds and sends a BHD booking from the selected showing, ticket counts and seat ids.
	 * Nothing is sent when checkInput fails.
	 */
	public void napveBHD() {
		boolean checkInput = checkInput();
		try {
			if(checkInput) {
				ObjectDatveBHD input = new ObjectDatveBHD();
				input.user 						= DataFinal.accountInfor.id;
				// For non-personal accounts, user becomes walletLogin and the account id moves to
				// companyCode. For personal accounts, companyCode keeps its default.
				if(!TienIch.bCaNhan) {
					input.user					= DataFinal.accountInfor.walletLogin;
					input.companyCode			= DataFinal.accountInfor.id;
				}
				input.appId 					= GMCUtil.APP_ID;
				input.typeAuthenticate 			= nIndexButton;
				input.token 					= sTokenInput;
				input.otpConfirm 				= sMaOTPConfirm;
				// The cast truncates any fraction, so 85000.9 is sent as 85000.
				input.amount 					= (int)soTien;
				// posGridNgayChieu starts at -1, so get() throws until a showing is picked. The
				// catch below turns that into the generic error dialog.
				input.idRap 					= lichChieu.result.get(posGridNgayChieu).idRap;
				input.idPhim 					= lichChieu.result.get(posGridNgayChieu).idPhim;
				input.idKhungGio 				= lichChieu.result.get(posGridNgayChieu).idKhungGio;
				// format: idGiaVe:soluong;idGiaVe2:soluong2;...
				String dsVe = "";
				// Only ticket types with a count above zero are listed. For example, A with 2, B
				// with 0 and C with 1 give "A:2;C:1;". If every count is zero, dsVe is empty.
				for (GiaVe giaVe : phongChieu.giaVe) {
					if(giaVe.sl > 0){
						dsVe = dsVe + giaVe.idVe +":"+giaVe.sl+";";
					}
				}
				input.dsVe = dsVe;
				
				// Seat ids are joined by commas but this endpoint expects ';'. Unlike
				// napTienVePhim, the last character is kept, so any trailing separator is sent as
				// ';'.
				String dsGhe					= sIDGhe.toString().replace(",", ";");
				input.dsGhe						= dsGhe;
				VMLog.d("GiaoDienThanhToanInternet", "input bhd : idKhungGio=" + input.idKhungGio);
				// Show loading screen
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(final Object data, boolean isSusccess) {
						// Hide loading screen
						hideLoadingScreen();
						VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
						VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
						if(isSusccess) {
							VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
							// data is cast to String, so a non-String payload throws
							// ClassCastException. That is caught by nothing inside this callback.
							final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
							if(messResult != null) {
								if(messResult.msgCode == 1) {
									// bThanhCong is set only on msgCode 1 in these handlers. The
									// TTCPQG success path does not set it.
									bThanhCong = true;
									alertSuccess(messResult.msgContent);
									// The balance refresh waits 1000 ms so the success alert is
									// shown before it runs.
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											ketNoiLaySoDuTaiKhoan(messResult.msgContent);
										}
									}, 1000);
								}else if(messResult.msgCode == 26) {
									showConfirmLoginAlertDialog(GiaoDienDatVeXemPhim.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent(GiaoDienDatVeXemPhim.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								}
								else {
									showDialogAlert2(messResult.msgContent);
									// When the account has no token (isToken == 0), panelActive is
									// shown again so the code can be re-entered after a failure.
									if(DataFinal.accountInfor.isToken == 0)
										panelActive.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
						}
					}
				}).datVeBHD(this, input);
			}
		} catch (Exception e) {
			// Hide loading screen
			hideLoadingScreen();
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}

	/**
	 * Builds the same request as napveBHD but sends it through datVeGLX.
	 */
	public void napveGLX() {
		boolean checkInput = checkInput();
		try {
			if(checkInput) {
				ObjectDatveBHD input = new ObjectDatveBHD();
				input.user 						= DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan) {
					input.user					= DataFinal.accountInfor.walletLogin;
					input.companyCode			= DataFinal.accountInfor.id;
				}
				input.appId 					= GMCUtil.APP_ID;
				input.typeAuthenticate 			= nIndexButton;
				input.token 					= sTokenInput;
				input.otpConfirm 				= sMaOTPConfirm;
				input.amount 					= (int)soTien;
				input.idRap 					= lichChieu.result.get(posGridNgayChieu).idRap;
				input.idPhim 					= lichChieu.result.get(posGridNgayChieu).idPhim;
				input.idKhungGio 				= lichChieu.result.get(posGridNgayChieu).idKhungGio;
				// format: idGiaVe:soluong;idGiaVe2:soluong2;...
				String dsVe = "";
				for (GiaVe giaVe : phongChieu.giaVe) {
					if(giaVe.sl > 0){
						dsVe = dsVe + giaVe.idVe +":"+giaVe.sl+";";
					}
				}
				input.dsVe = dsVe;
				
				String dsGhe					= sIDGhe.toString().replace(",", ";");
				input.dsGhe						= dsGhe;
				VMLog.d("GiaoDienThanhToanInternet", "input bhd : idKhungGio=" + input.idKhungGio);
				// Show loading screen
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(final Object data, boolean isSusccess) {
						// Hide loading screen
						hideLoadingScreen();
						VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
						VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
						if(isSusccess) {
							VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
							final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
							if(messResult != null) {
								if(messResult.msgCode == 1) {
									bThanhCong = true;
									alertSuccess(messResult.msgContent);
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											ketNoiLaySoDuTaiKhoan(messResult.msgContent);
										}
									}, 1000);
								}else if(messResult.msgCode == 26) {
									showConfirmLoginAlertDialog(GiaoDienDatVeXemPhim.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent(GiaoDienDatVeXemPhim.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								}
								else {
									showDialogAlert2(messResult.msgContent);
									if(DataFinal.accountInfor.isToken == 0)
										panelActive.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
						}
					}
				}).datVeGLX(this, input);
			}
		} catch (Exception e) {
			// Hide loading screen
			hideLoadingScreen();
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}
    
	public boolean checkInputTTCPQG () {
		// Every check runs without returning early, so all invalid fields get their error at once.
		// A later setError on the same field replaces an earlier message.
		boolean bCheck = true;
		
		// check email
		if(ed_email_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_email_tt.setError("Vui lòng nhập email nhận vé");
		}
		
		if(!VVCommon.isEmail(ed_email_tt.getText().toString().trim())) {
			bCheck = false;
			ed_email_tt.setError("Vui lòng kiểm tra lại email nhận vé");
		}
		
		// ho
		if(ed_ho_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_ho_tt.setError("Vui lòng nhập họ người nhận vé");
		}
		
		// ten
		if(ed_ten_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_ten_tt.setError("Vui lòng nhập tên người nhận vé");
		}
		
		// sdt lien lac
		if(ed_sdt_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_sdt_tt.setError("Vui lòng nhập số điện thoại nhận vé");
		}
		
		// thanh pho
		if(ed_thanh_pho_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_thanh_pho_tt.setError("Vui lòng nhập thành phố nhận vé");
		}
		
		// xa phuong
		if(ed_phuong_xa_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_phuong_xa_tt.setError("Vui lòng nhập xã/phường nhận vé");
		}
		
		// dia chi
		if(ed_dia_chi_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_dia_chi_tt.setError("Vui lòng nhập địa chỉ nhận vé");
		}
		
		return bCheck;
	}
	
	/**
	 * Books through datVeTTCPQG, adding the recipient's contact and address taken from the ed_*_tt
	 * fields.
	 */
	public void napTienVePhimTTCPQG() {
		// The general checks run before the TTCPQG recipient checks. Either failing stops the
		// booking before the loading screen appears.
		if(!checkInput())
			return;
		if(!checkInputTTCPQG())
			return;
		
		try {
			ObjectDatVeTTCPQG input = new ObjectDatVeTTCPQG();
			input.user					= DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan) {
				input.user					= DataFinal.accountInfor.walletLogin;
				input.companyCode			= DataFinal.accountInfor.id;
			}
			input.appId					= GMCUtil.APP_ID;
			input.typeAuthenticate		= nIndexButton;
			input.token					= sTokenInput;
			input.otpConfirm			= sMaOTPConfirm;
			// soTien is a double in ObjectDatVeTTCPQG, but the value is still truncated to a whole
			// number by the cast.
			input.soTien				= (int)soTien;

			input.idRap 	= lichChieu.result.get(posGridNgayChieu).idRap;
			input.idPhim 	= lichChieu.result.get(posGridNgayChieu).idPhim;;
			input.idKhungGio 	 = lichChieu.result.get(posGridNgayChieu).idKhungGio;;
			
			VMLog.d("GiaoDienThanhToanInternet", "sSoGhe : " + sSoGhe.toString());
			// sSoGhe carries a trailing separator, so the last character is dropped. If no seat
			// was added, substring(0, -1) throws StringIndexOutOfBoundsException and the outer
			// catch shows the generic error before anything is sent.
			input.dsCho					= sSoGhe.substring(0, sSoGhe.length() - 1);
			input.khungGio				= lichChieu.result.get(posGridNgayChieu).khungGio;
			// The same phone field fills both soDienThoaiXuLyThongTin and dienThoaiLienHe.
			input.soDienThoaiXuLyThongTin = ed_sdt_tt.getText().toString().trim();
			input.email 				= ed_email_tt.getText().toString().trim();
			input.ho					= ed_ho_tt.getText().toString().trim();
			input.ten					= ed_ten_tt.getText().toString().trim();
			input.dienThoaiLienHe 		= ed_sdt_tt.getText().toString().trim();
			input.thanhPho				= ed_thanh_pho_tt.getText().toString().trim();
			input.phuongXa				= ed_phuong_xa_tt.getText().toString().trim();
			input.diaChi				= ed_dia_chi_tt.getText().toString().trim();
			VMLog.e("GiaoDienThanhToanInternet", "napTienVePhim ttcpqg : input : idKhungGio=" + input.idKhungGio);
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					try {
						// This path ignores isSusccess. A null payload, unparsable JSON or a null
						// result all land in the catch with the retry message.
						MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
						if(messResult.msgCode == 1) {
							alertSuccess("Đặt vé thành công", true);
						} else
							showDialogAlert2(messResult.msgContent);
					} catch (Exception e) {
						showDialogAlert2("Không đặt được vé, vui lòng thử lại sau");
					}
					VMLog.d("GiaoDienThanhToanInternet", "data dat ve ttcpqg : " + data);
				}
			}).datVeTTCPQG(GiaoDienDatVeXemPhim.this, input);
		} catch (Exception e) {
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}
	
	/**
	 * Books through datVeVer2 with seat numbers, seat ids and the show date, with nhaCungCap set
	 * to 0.
	 */
	public void napTienVePhim() {
		VMLog.e("GiaoDienThanhToanInternet", "napTienVePhim : ===============> START");
		if(!checkInput())
			return;
		
		try {
			ObjectDatVePhim input = new ObjectDatVePhim();
			input.user					= DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan) {
				input.user					= DataFinal.accountInfor.walletLogin;
				input.companyCode			= DataFinal.accountInfor.id;
			}
			input.appId					= GMCUtil.APP_ID;
			input.typeAuthenticate		= nIndexButton;
			input.token					= sTokenInput;
			input.otpConfirm			= sMaOTPConfirm;
			input.soTien				= (int)soTien;

			input.idRap 	= lichChieu.result.get(posGridNgayChieu).idRap;
			input.idPhim 	= lichChieu.result.get(posGridNgayChieu).idPhim;;
			input.idKhungGio 	 = lichChieu.result.get(posGridNgayChieu).idKhungGio;;
			
			// The trailing separator is dropped here too. An empty seat list throws, and the catch
			// below hides the loading screen and shows the error.
			input.dsCho					= sSoGhe.substring(0, sSoGhe.length() - 1);
			input.khungGio				= lichChieu.result.get(posGridNgayChieu).khungGio;
			// The same rule applies to sIDGhe. Both builders must be non-empty, or the booking
			// stops here.
			input.dsChoTheoHangGhe 	= sIDGhe.substring(0, sIDGhe.length() - 1);
			// The day-of-week text is prefixed to the date string, giving one combined value.
			input.ngayChieu = TienIch.getDayOfWeek(lichChieu.result.get(posGridNgayChieu).ngayChieu) + lichChieu.result.get(posGridNgayChieu).ngayChieu;
			input.nhaCungCap = 0;
			VMLog.e("GiaoDienThanhToanInternet", "napTienVePhim : input : idKhungGio=" + input.idKhungGio);
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
					VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
					if(isSusccess) {
						VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
						final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
						if(messResult != null) {
							if(messResult.msgCode == 1) {
								bThanhCong = true;
								alertSuccess(messResult.msgContent);
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ketNoiLaySoDuTaiKhoan(messResult.msgContent);
									}
								}, 1000);
							}else {
								showDialogAlert2(messResult.msgContent);
								if(DataFinal.accountInfor.isToken == 0)
									panelActive.setVisibility(View.VISIBLE);
							}
						}
					} else {
						showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
					}
				}
			}).datVeVer2(GiaoDienDatVeXemPhim.this, input);
		} catch (Exception e) {
			// Hide loading screen
			hideLoadingScreen();
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}

	@Override
	public void onBackPressed() {
		if(popupChonRap != null && popupChonRap.isShowing()) {
			popupChonRap.dismiss();
		} else if(popupChonPhim != null && popupChonPhim.isShowing()) {
			popupChonPhim.dismiss();
		} else {
			super.onBackPressed();
			if(handler != null && runableUpdate != null)
				handler.removeCallbacks(runableUpdate);
		}
	}
	
	// ================= SMS OTP ================================================
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		
		// Messages shorter than 6 characters are ignored. When the confirm dialog is open, the
		// whole message goes to it and the dialog handles submission.
		if(msg.length() >= 6) {
			if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()){
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				// Only the first 6 characters are used as the OTP, trimmed afterwards.
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e("GiaoDienThanhToanInternet", "handleSMSResponse : sMaOTPConfirm received");
				// The update runnable is stopped once an OTP arrives, so it no longer runs over
				// the filled code.
				if(handler != null && runableUpdate != null)
					handler.removeCallbacks(runableUpdate);
				edCode.setText(sMaOTPConfirm);
				// The provider flags are checked in this order. TTCPQG wins if several are set,
				// and any provider not listed falls through to napTienVePhim.
				if(DialogChonGheXemPhim.isTTCPQG_NCC) {
					napTienVePhimTTCPQG();
				} else if(DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
					napTienVePhimCGV();
				} else if(DialogChonGheXemPhim.isBHD){
					napveBHD();
				} else if(DialogChonGheXemPhim.isGLX){
					napveGLX();
				}
				 else {
					napTienVePhim();
				}
			}
		}
	}
 }
