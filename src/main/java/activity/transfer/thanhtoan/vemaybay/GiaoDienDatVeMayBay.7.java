package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.TienIch;

import java.util.ArrayList;

public class GiaoDienDatVeMayBay extends BaseActivity {

	private Button btnEmail;
	private Button btnSMS;
	private Button btnToken;
	public ArrayList<ObjectNguoiBay> dsEmBe1;
	public ArrayList<ObjectNguoiBay> dsEmBe2;
	private ArrayList<ObjectNguoiBay> dsNguoiBayVe;
	public ArrayList<ObjectNguoiBay> dsNguoiLon1;
	public ArrayList<ObjectNguoiBay> dsNguoiLon2;
	public ArrayList<ObjectNguoiBay> dsTreEm1;
	public ArrayList<ObjectNguoiBay> dsTreEm2;
	private EditText edtEmailTT;
	private EditText edtPhoneTT;
	private LayoutThongTinThanhToan lnTTThanhToanBayDi;
	private LayoutThongTinThanhToan lnTTThanhToanBayVe;
	private LinearLayout panelActive;
	private ThongTinVe thongTinChonVeDi;
	private ThongTinVe thongTinChonVeVe;
	private boolean checkSoTien = true;
	private int countCheck = 1;

	private int nIndexButton = 0;
	private int typeAutho = 0;

	private String sTokenInput = "";
	private String sMaOTPConfirm = "";

	
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;

	/**
	 * Gson fills these fields by name, so they must match the keys in the booking response.
	 */
	public class ResultYeuCauDatVeMayBay {
		public String result;
		public double totalMoney;
		public int total;
		public int msgCode;
		public String msgContent;

		public String toString() {
			return new Gson().toJson(this);
		}
	};

	/**
	 * This requests an OTP only when an authentication phone is set; otherwise it does nothing.
	 */
	private void layMaOTPConfirm() {
		VMLog.e("GiaoDienThanhToanVeMayBay", "layMaOTPConfirm : ====================> START");
		// 1 la dang dung sms, con email thi la 2
		if (DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {

			// All three buttons stay disabled until the countdown ends and turns them back on.
			this.btnSMS.setEnabled(false);

			this.btnToken.setEnabled(false);

			this.btnEmail.setEnabled(false);
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			if (phone.length() > 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						showLoadingScreen();
					}
				});
				VMLog.e("GiaoDienThanhToanVeMayBay", "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				// Non-personal accounts are identified by walletLogin instead of id, and the
				// booking request uses the same rule.
				String id = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}
				// Any other button index keeps the previous typeAutho value.
				if (nIndexButton == 1) {
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(),
									PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// Codes 31 and 32 start the countdown; any other code only shows the
							// server message.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : data : " + data.toString());
								// hien thi thoi gian lay ma
								if (runableUpdate == null)
									initTimer();
								// The 120-second wait is set only when no countdown is running, so
								// a repeat request keeps the remaining time instead of restarting
								// it.
								if (TIME_CHANGE == 0) {
									TIME_CHANGE = 60 * 2;
								}
								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
							}

						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}

					}
				}).getOTPConfirm(this, id, GMCUtil.APP_ID, 438, typeAutho, phone);

			} else {
				VMLog.e("GiaoDienThanhToanVeMayBay", "layMaOTPConfirm : phone sai");
			}
		}
	}

	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * The handler and runnable are each created only once and then reused by later OTP requests.
	 */
	private void initTimer() {
		VMLog.e("GiaoDienThanhToanVeMayBay", "initTimer : ==============> START : " + TIME_CHANGE);
		VMLog.e("GiaoDienThanhToanVeMayBay", "initTimer : ==============> nIndexButton : " + nIndexButton);

		if (handler == null)
			handler = new Handler();
		if (runableUpdate == null)
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

				@Override
				public void runonce() {
					main();
				}

				void main() {
					TIME_CHANGE--;
					VMLog.e("GiaoDienThanhToanVeMayBay", "main : TIME_CHANGE : " + TIME_CHANGE);

					// The value is decreased before this test, so a start of 120 shows 119 down to
					// 2; the tick that reaches 1 resets it to 0 and turns the buttons back on.
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;

						if (nIndexButton == 1) {
							// SMS
							if (tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						} else if (nIndexButton == 2) {
							// gioi han cho email la 5p
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						}
						
					} else {
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2) {
							// gioi han cho email la 5p
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
						}
					
						
					
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
						
						

						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					// Without a handler, the tick does nothing and the loop does not start.
					if (handler != null) {
						main();
						// This reschedules every second only while time remains; once main sets
						// TIME_CHANGE to 0, the loop ends.
						if (TIME_CHANGE > 0)
							handler.postDelayed(runableUpdate, 1000);
					}
				}
			};
	}

	public void napTienVeMayBay() {
		if (checkInputTT()) {
			try {
				countDownDialog = new android.app.AlertDialog.Builder(this)
					    .setPositiveButton("Hủy giao dịch", new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog,
					                int which) {
					            time.cancel();
					            countDownDialog.dismiss();
					            isRunningTimer = false;
								hideLoadingScreen();
					        }
					    })
					    .create();
				checkSoTien = false;

				isRunningTimer = true;

	            countDownDialog.setTitle(null);
	            countDownDialog.setCancelable(false);
				
				ObjectInputDatVeMayBay input = new ObjectInputDatVeMayBay();
				input.user = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					input.user = DataFinal.accountInfor.walletLogin;
				}
				input.appId = GMCUtil.APP_ID;
				input.typeAuthenticate = nIndexButton;
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;

				input.maSanBayDi = thongTinChonVeDi.maSanBayDi;
				input.maSanBayDen = thongTinChonVeDi.maSanBayDen;
				input.hangBay1 = thongTinChonVeDi.hangBay;
				input.maChuyenBay1 = thongTinChonVeDi.maChuyenBay;
				input.thoiGian1 = thongTinChonVeDi.thoiGian;
				input.gioBayDi1 = thongTinChonVeDi.gioBay;
				input.dsNguoiLon1 = dsNguoiLon1;
				input.dsTreEm1 = dsTreEm1;
				input.dsEmBe1 = dsEmBe1;
				// The cast drops any fractional part of the total.
				input.soTien1 = (int) lnTTThanhToanBayDi.getTongSoTien();
				// The fee is a flat 55000 per entry of dsNguoiBayVe, so 3 entries give 165000; the
				// return leg below uses the same list and amount.
				input.fee1 = dsNguoiBayVe.size() * 55000;

				// Return-leg fields are sent only when a return ticket was chosen.
				if (thongTinChonVeVe != null) {
					input.hangBay2 = thongTinChonVeVe.hangBay;
					input.maChuyenBay2 = thongTinChonVeVe.maChuyenBay;
					input.thoiGian2 = thongTinChonVeVe.thoiGian;
					input.gioBayDi2 = thongTinChonVeVe.gioBay;
					input.dsNguoiLon2 = dsNguoiLon2;
					input.dsTreEm2 = dsTreEm2;
					input.dsEmBe2 = dsEmBe2;
					input.soTien2 = (int) lnTTThanhToanBayVe.getTongSoTien();
					input.fee2 = dsNguoiBayVe.size() * 55000;
				}

				input.emailLienHe = edtEmailTT.getText().toString().trim();
				input.sdtLienHe = edtPhoneTT.getText().toString().trim();
				// the full input holds the token and OTP, so only the flight code is logged
				VMLog.d("GiaoDienThanhToanVeMayBay", "yeuCauDatVeMayBay input : maChuyenBay1 = " + input.maChuyenBay1);
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						filterbyView(btnToken);
						if (isSusccess) {
							
							// The success payload is cast to String before parsing.
							ResultYeuCauDatVeMayBay messResult = new Gson().fromJson((String) data,
									ResultYeuCauDatVeMayBay.class);
							if (messResult.msgCode == 1) {
								// The loading screen stays up while the status lookups run.
								showLoadingScreen();
								String idShow = (messResult.result.toString()).trim();
								// The limit -1 keeps a trailing empty part, so "A;B" starts two
								// status lookups with countCheck 2, while "A;" or "A" takes the
								// single-lookup branch.
								if (idShow.contains(";") && !idShow.split(";", -1)[1].trim().isEmpty()) {
									countCheck = 2;
									traCuuTrangThaiDatVeMayBay(idShow.split(";")[0].trim());
									traCuuTrangThaiDatVeMayBay(idShow.split(";")[1].trim());
								} else {
									countCheck = 1;
									traCuuTrangThaiDatVeMayBay(idShow.trim());
								}
								hienThiToastTraCuu();
							} else if (messResult.msgCode == 26) {// het phien
								showConfirmLoginAlertDialog(GiaoDienDatVeMayBay.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										android.content.Intent it = new android.content.Intent(GiaoDienDatVeMayBay.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								showDialogAlert2(messResult.msgContent);
								// After a failed booking, the activation panel is shown when
								// isToken is 0.
								if (DataFinal.accountInfor.isToken == 0) {// chua active
									panelActive.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
						}

					}
				}).yeuCauDatVeMayBay(this, input);

			} catch (Exception e) {
				hideLoadingScreen();
			}
		}
	}
	
	android.app.AlertDialog countDownDialog;
	
	
	private CountDownTimer time;
	
}
