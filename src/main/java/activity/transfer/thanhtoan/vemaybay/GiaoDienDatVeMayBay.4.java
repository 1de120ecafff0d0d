package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.thanhtoan.DialogLayMaGD;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.sdk.GenOtp;
import com.caltanor.activity.map.view.HeaderTabView;
import common.VMLog;

import globals.DataFinal;
import globals.TienIch;

import widget.AlertDialog;

// Flight booking screen: fingerprint login, account balance refresh and airport lookup.
public class GiaoDienDatVeMayBay extends BaseActivity {
	private ObjectSanBay sanBay;
	private HeaderTabView headerTabView;

	private boolean bFeatureEnable;
	private SpassFingerprint mSpassFingerprint;
	private boolean bThanhCong = false;
	private String sTokenInput = "";
	private boolean bDangNhapVanTay = false;
	private boolean onReadyIdentify = false;
	private boolean checkSoTien = true;
	private String oldMaGD = "";
	private String idDatVeGiaCao = "";
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
			
			@Override
			public void clickOnWebViewListener(int url_index) {
			}
		},"gioithieu/tao_tai_khoan_gd", maGiaoDich,"phí (xem hướng dẫn)");
		dialogLayMaGD.show();
	}
	private void layTokenBangVanTay()

	{
		VMLog.e("GiaoDienThanhToanVeMayBay", "layTokenBangVanTay : ========> START");

		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}

		// When bFeatureEnable is false, this method does nothing after creating the SDK object.
		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");

				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaoDienDatVeMayBay.this, new SpassFingerprint.RegisterListener() {
							@Override
							public void onFinished() {
								VMLog.e("GiaoDienThanhToanVeMayBay", "registerFinger : =============> finished");

								// onFinished also runs when registration did not add a finger.
								// Only a finger that is now registered leads to a token and a
								// request.
								if (mSpassFingerprint.hasRegisteredFinger()) {
									VMLog.e("GiaoDienThanhToanVeMayBay", "onFinished : tao van tay thanh cong");
									sTokenInput = generateNewOtpFingerPrint();
									// A non-empty idDatVeGiaCao sends the flow to dateVeGiaCao;
									// otherwise it goes to napTienVeMayBay. The same rule applies
									// after identify.
									if(idDatVeGiaCao!=null&&!idDatVeGiaCao.isEmpty()){
										dateVeGiaCao(idDatVeGiaCao);	
									}else {
											 
										napTienVeMayBay();
									}
								} else {
									VMLog.e("GiaoDienThanhToanVeMayBay", "onFinished : tao van tay that bai");
								}
							}
						});
					}
				});
				builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			} else {
				// The onReadyIdentify guard keeps a second identify dialog from opening while one
				// is already running. checkInputTT() must also pass before the scan starts.
				if (!onReadyIdentify && checkInputTT()) {
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
						@Override
						public void onFinished(int status) {
							// 0: fingerprint matched, 100: backup password accepted
							if (status == 0 || status == 100) {
								VMLog.e("GiaoDienThanhToanVeMayBay", "layTokenBangVanTay : xu ly viec muon tien");
								VMLog.e("GiaoDienThanhToanVeMayBay", "onFinished : tao van tay thanh cong");
								// The token is generated from the fingerprint seed and stored in
								// sTokenInput before either request is sent.
								sTokenInput = generateNewOtpFingerPrint();
								if(idDatVeGiaCao!=null&&!idDatVeGiaCao.isEmpty()){
									dateVeGiaCao(idDatVeGiaCao);
								}else {
									napTienVeMayBay();	
								}
								
							}

							// Both flags are reset after every status, including failures and
							// cancels, so the next call can start a new scan.
							bDangNhapVanTay = false;
							onReadyIdentify = false;
						}

						@Override
						public void onReady() {
						}

						@Override
						public void onStarted() {
							bDangNhapVanTay = true;
						}

					}, true);
				}
			}
		}
	}
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed2);
	}
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
		// checkSoTien is cleared before the account check, so it ends up false even when no
		// request is sent.
		checkSoTien = false;
		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		final PVCOMBANK_InternetService internetService=new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object output, boolean isSucess) {		
				hideLoadingScreen();
				// This alert depends on bThanhCong as it was before this response. It is shown
				// even when the call failed, and dismissing it leaves the screen.
				if(bThanhCong ){
					alertSuccess(sThanhCong);
				}
				if (isSucess) {
					try {
						VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : ketNoiLaySoDuTaiKhoan : data : "+output.toString());
						TransferMoneyActivity.AmountResult amount = new Gson().fromJson(output.toString(),
								TransferMoneyActivity.AmountResult.class);
						if (amount.msgCode == 1) {
							DataFinal.accountInfor.promotionStatus = amount.result.promotionStatus;
							DataFinal.accountInfor.amount = amount.result.amount;
							DataFinal.accountInfor.promotionTotal = amount.result.promotionTotal;
							if (DataFinal.accountInfor != null) {
								VMLog.d("GiaoDienThanhToanVeMayBay", "");
								// The balance is rounded to a whole number before formatting, e.g.
								// 1500.6 becomes 1501.
								headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))),null,null);
							}
						} else {
							bThanhCong = false;
						}
					} catch (Exception e) {
						bThanhCong = false;
					}
				}
			}
		});
		internetService.getCurrentAmount(this, DataFinal.accountInfor.id);
	}
	private void alertSuccess(String sThanhCong){
		AlertDialog.alert(this, sThanhCong,new AlertDialog.AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean YES) {
				onBackPressed();
			}
		});
	}
	public void traCuuSanBayDiDen() {
		showLoadingScreen();
		 
		try {
			final PVCOMBANK_InternetService internetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object output, boolean isSucess) {
					hideLoadingScreen();
					if (!isSucess || output == null) {
						  showDialogAlert2("Không lấy được thông tin sân bay.");
					} else {
						    sanBay = new Gson().fromJson(output.toString(), ObjectSanBay.class);
							// Only msgCode 1 fills the airport and passenger spinners. Any other
							// code shows the same error as a failed call.
							if (sanBay.msgCode != 1) {
								 showDialogAlert2("Không lấy được thông tin sân bay.");
							} else {
								initSpinChonSanBayDi(sanBay);
								initSpinChonNguoiLon();
								initSpinChonTreEm();
								initSpinChonEmBe();	

							}

					}
				}

				 
			});
			 
			internetService.traCuuSanBayDiDen(this);
			
		} catch (Exception e) {
			hideLoadingScreen();
			showDialogAlert2("Không lấy được thông tin sân bay.");
		}

	}
}
