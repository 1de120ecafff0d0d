package com.talvotro.pvcombank.view;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import activity.base.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.R;
import com.talvotro.pvcombank.PVCOMBANK_talvotro_InternetService;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.widget.EditTextToken;

import common.Animation;
import common.ResourceUtils;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;

import vn.fenrerex.service.financialservice.ib.IbObject;

/**
 * Hiển thị view cho phép người dùng thay đổi password
 */
public class PVCOMBANKForgetPaswordsSoftTokenViewer extends RelativeLayout {
	public static final String TAG = "PVCOMBANKForgetPaswordsSoftTokenViewer";
	/**
	 * Activity đang chạy view
	 */
	Activity context;
	/**
	 * Cờ chặn xử lý sms/OTP lặp lại khi đang chờ kết quả xác nhận
	 */
	private boolean start = false;
	/**
	 * Interface dùng để đăng ký và nhận kết quả trả về từ view
	 */
	PVCOMBANKForgetPaswordsSoftTokenViewerListner listener;
	/**
	 * Layout cho phần nhập thông tin khách hàng
	 */
	LinearLayout llMain;
	/**
	 * Layout cho phần nhập OTP
	 */
	LinearLayout llActive;
	/**
	 * EditText nhập password mới người dùng
	 */
	EditText edtNewPin;
	/**
	 * EditText nhập lại repassword mới người dùng
	 */
	EditText edtRePin;

	/**
	 * EditText nhập số điện thoại cần hỗ trợ
	 */
	EditTextToken edtPhonenumber;
	/**
	 * EditText dùng để active soft token khởi tạo mã otp khởi tạo cho người
	 * dùng
	 */
	EditTextToken edtCodeActive;
	/**
	 * Button hoàn thành phần 1 cho phép reset Password trên giao diện
	 */
	Button btnDone;
	/**
	 * Button hoàn thành phần 2 kích hoạt mã OTP để sinh OTP reset password lại
	 * cho giao dịch
	 */
	Button btnActiveDone;
	/**
	 * Seed đã mã hóa do server trả về, giải mã bằng OTP nhận qua sms
	 */
	private String seedStart = "";
	
	/**
	 * Khóa ngẫu nhiên, được lưu cùng bản seed mã hóa theo khóa này
	 */
	String sKeyFP ="1000";
	
	/**
	 * Seed gốc giải mã từ seedStart
	 */
	private String SeedGoc;

	/**
	 * Tạo 1 view
	 * 
	 * @param con
	 *            Activity chứa view
	 * @param myActivity
	 *            Object cho phép lắng nghe kết quả trả về
	 */
	public PVCOMBANKForgetPaswordsSoftTokenViewer(Activity con,
			PVCOMBANKForgetPaswordsSoftTokenViewerListner myActivity) {
		super(con);
		context = con;
		listener = myActivity;
		init();
	}

	/**
	 * Khởi tạo view
	 */
	public void init() {
		// Overwrites the placeholder before any use, so each view instance stores its seed under a
		// fresh random key from ManageSeed.
		sKeyFP = String.valueOf(ManageSeed.getRandomYes());
		inflate(context, R.layout.soft_token_foget_passwords_viewer, this);

		edtPhonenumber = (EditTextToken) findViewById(R.id.edtPhonenumber);
		
		// Prefills the phone when logged in. Any exception just leaves the field empty.
		if(Constants.isLogined){
			try{
				edtPhonenumber.setText(DataFinal.accountInfor.phoneToken);
			}catch(Exception ex){
				
			}
		}

		llMain = (LinearLayout) findViewById(R.id.forget_pass_ll_info);
		llActive = (LinearLayout) findViewById(R.id.forget_pass_token_ll_active);

		// The OTP section stays hidden until fogetPasswords gets msgCode 1.
		llActive.setVisibility(View.GONE);

		edtCodeActive = (EditTextToken) findViewById(R.id.forget_pass_token_ll_active_edt_otp);

		edtNewPin = (EditText) findViewById(R.id.edtNewPin);
		edtRePin = (EditText) findViewById(R.id.edtRePin);

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fogetPasswords();
			}
		});

		btnActiveDone = (Button) findViewById(R.id.forget_pass_token_ll_active_btnDone);
		btnActiveDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (edtCodeActive.validate()) {
					// Adds the same marker that handlerSms strips, so typed codes and codes read
					// from SMS take the same path.
					handlerSms("Ma OTP thay doi mat khau soft token:"
							+ edtCodeActive.getText().toString().trim());
				}
			}
		});
	}

	/**
	 * Bắt đầu change password cho token
	 */
	public void fogetPasswords() {
		String pin = edtNewPin.getText().toString();
		String phoneNumber = edtPhonenumber.getText().toString();

		if (checkInput()) {
			showLoadingScreen();
			new PVCOMBANK_talvotro_InternetService(
					new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							// Hidden before the result is parsed, so every outcome removes the
							// loading screen.
							hideLoadingScreen();
							if (isSusccess) {
								try {
									RootMessResult res = new Gson().fromJson(
											(String) data, RootMessResult.class);
									if (res != null) {
										if (res.msgCode == 1) {
											// Keeps the encrypted seed until the user enters or
											// receives the OTP that handlerSms uses to decrypt it.
											seedStart = res.result.toString();
											VMLog.e(TAG,"seedStart received");
											// The OTP section replaces the info section only after
											// the server has returned a seed.
											if (llMain != null && llActive != null) {
												llMain.setVisibility(View.GONE);
												llActive
														.setVisibility(View.VISIBLE);
											}
											Toast.makeText(
													context,
													String.format(
															context.getString(R.string.otp_forget_talvotro),
															edtPhonenumber
																	.getText()
																	.toString()),
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (Exception ex) {

									ex.printStackTrace();
								}
							}
						}
					}).forgetPassSoftToken(context,
					edtPhonenumber.getText().toString());
		}
	}

	/**
	 * Kiểm tra tính hợp lệ của biến nhập vào
	 */
	boolean checkInput() {
		String pin = edtNewPin.getText().toString();
		String repin = edtRePin.getText().toString();
		boolean check = true;
		// Check phone number
		if (check && edtPhonenumber.validate()) {
			check = true;
		} else {
			check = false;
		}

		// Check pin
		edtRePin.setError(null);
		edtNewPin.setError(null);
		if (pin.length() == 0) {
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context
					.getString(R.string.talvotro_reg_enter_new_pin));
			check = false;
		}

		if (repin.length() == 0) {
			Animation.shake(context, edtRePin);
			edtRePin.setError(context
					.getString(R.string.talvotro_reg_enter_new_repin));
			check = false;
		}

		// An empty PIN fails both this check and the empty check. setError replaces the message,
		// so the invalid-PIN text is the one that stays.
		if (pin.length() != 6) {
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_pin_invalid));
			check = false;
		}

		if (repin.length() != 6) {
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_pin_invalid));
			check = false;
		}

		// The mismatch is tested only when both fields are non-empty. Its message replaces any
		// length error already on edtRePin.
		if ((pin.length() > 0 && repin.length() > 0)
				&& pin.compareTo(repin) != 0) {
			edtRePin.setError("Mật khẩu nhập lại không trùng khớp.");
			Animation.shake(context, edtRePin);
			check = false;
		}

		return check;
	}

	/**
	 * Requires the hosting Activity to be a BaseActivity, otherwise the cast throws
	 * ClassCastException.
	 */
	private void showLoadingScreen() {
		((BaseActivity) context).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) context).hideLoadingScreen();
	}

	private void handleErr(Object data) {
		// The instanceof test also rejects null, so only IbObject results produce a toast.
		if (data != null && data instanceof IbObject) {
			IbObject result = (IbObject) data;
			String mess = ResourceUtils.getErrDescription(
					result.msg.msgCode, context);
			Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
		}
	}

	public void handleMessErr(Object data) {
		VMLog.e(TAG, "loi!!!");
		if (data != null) {
			// Codes are matched with contains, so a listed code inside a longer msgCode also
			// matches. Any other code is passed as-is to showDialogAlert.
			if (((IbObject) data).msg.msgCode.contains("203714")) {
				Toast.makeText(context, R.string.send_otp_success_wait_process,
						Toast.LENGTH_LONG).show();
			} else if (((IbObject) data).msg.msgCode.contains("203715")
					|| ((IbObject) data).msg.msgCode.contains("203713")) {
				Toast.makeText(context, R.string.otp_invalidate, Toast.LENGTH_LONG)
						.show();
			} else {
				((BaseActivity) context)
						.showDialogAlert(((IbObject) data).msg.msgCode);
			}
		}
	}

	/**
	 * Must run after handlerSms, because the success branch encrypts SeedGoc, which only
	 * handlerSms sets.
	 */
	private void confirmOTP(String temp) {
		VMLog.e(TAG, "confirm otp");
		showLoadingScreen();
		new PVCOMBANK_talvotro_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				start = false;
				if (isSusccess) {
					try {
						RootMessResult res = new Gson().fromJson(
								(String) data, RootMessResult.class);
						if (res != null) {
							if (res.msgCode == 1) {
								hideLoadingScreen();
								
								String sTK = edtPhonenumber.getText().toString();
								// Phone fields starting with fb_ or gg_ must first be merged
								// through mergeSoDienThoai. The seed files are written only if
								// that call also succeeds.
								if(sTK.startsWith("fb_")|| sTK.startsWith("gg_")){
									
									mergeSoDienThoai();
									
								}else{ 
									// Old seed, pass and key files are deleted before the new ones
									// are created.
									ManageSeed.deleteFileNhanDangSeed();
									ManageSeed.deleteFileNhanDangPass();
									ManageSeed.deleteFileKeyFP();							
									// The seed is saved twice: once under the new 6-digit PIN and
									// once under sKeyFP. sKeyFP itself is saved as well.
									String seedStartSave = Encoding.encrypSeedByPin(SeedGoc, edtNewPin.getText().toString());
									
									String seedFP = Encoding.encrypSeedByPin(SeedGoc, sKeyFP);
									ManageSeed.taoFileNhanDangSeed(seedStartSave);
									ManageSeed.TaoFileNhanDangPass(seedFP);
									ManageSeed.taoFileLuuTruKeyFP(sKeyFP);
									Toast.makeText(
											context,
											context.getString(R.string.change_password_talvotro_success),
											Toast.LENGTH_LONG).show();

									if (listener != null) {
										listener.onForgetPasswordFinished(true);
									}
								}
							} else {
								hideLoadingScreen();
								Toast.makeText(
										context,
										"OTP sai!!!\nVui lòng thực hiện lại",
										Toast.LENGTH_LONG).show();
							}
						}

					} catch (Exception ex) {
						hideLoadingScreen();
						ex.printStackTrace();
					}
				} else {
					hideLoadingScreen();
					Toast.makeText(context,
							"Vui lòng thực hiện lại",
							Toast.LENGTH_LONG).show();
				}
			}
		}).confirmOTPForgetPassSoftToken(context,
				edtPhonenumber.getText().toString(), temp);
	}

	/**
	 * Repeats the seed storage of confirmOTP, but only after the server accepts the phone change.
	 * This callback hides the loading screen again and resets start on every outcome.
	 */
	private void mergeSoDienThoai() {
		new PVCOMBANK_talvotro_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				start = false;
				try {
					if (isSusccess) {


						RootMessResult res = new Gson().fromJson(
								(String) data, RootMessResult.class);
						if (res != null) {
							if (res.msgCode == 1) {
								ManageSeed.deleteFileNhanDangSeed();
								ManageSeed.deleteFileNhanDangPass();
								ManageSeed.deleteFileKeyFP();

								String seedStartSave = Encoding.encrypSeedByPin(SeedGoc, edtNewPin.getText().toString());
								String seedFP = Encoding.encrypSeedByPin(SeedGoc, sKeyFP);
								
								ManageSeed.taoFileNhanDangSeed(seedStartSave);
								ManageSeed.TaoFileNhanDangPass(seedFP);
								ManageSeed.taoFileLuuTruKeyFP(sKeyFP);

								Toast.makeText(
										context,
										context.getString(R.string.change_password_talvotro_success),
										Toast.LENGTH_LONG).show();

								if (listener != null) {
									listener.onForgetPasswordFinished(true);
								}
							} else {
								Toast.makeText(
										context,
										"OTP sai!!!\nVui lòng thực hiện lại",
										Toast.LENGTH_LONG).show();
							}
						}						
					} 
				} catch (Exception ex) {
					
				}
			}
		}).doiSoDienThoai(context,
				DataFinal.accountInfor.phoneToken,
				edtPhonenumber.getText().toString(),
				DataFinal.accountInfor.phone);
	}

	/**
	 * Hanlder Sms được nhận về
	 * 
	 * @param sms
	 */
	public void handlerSms(String sms) {
		// Blocks a second SMS or button press while a confirmation is pending. Only the onComplete
		// of confirmOTP or mergeSoDienThoai sets it back to false.
		if (!start) {
			start = true;
			VMLog.e(TAG, "handlerSms : sms received");

			if (sms != null) {
				if (sms.contains("Ma OTP thay doi mat khau soft token:")) {
					String temp = sms.replace(
							"Ma OTP thay doi mat khau soft token:", "");
					VMLog.e(TAG, "handlerSms : otp received");
					// A wrong code still decrypts to some seed without failing here. It is the
					// server's check of the generated OTP that rejects it, and confirmOTP then
					// shows a wrong-OTP message.
					SeedGoc = Encoding.decrypSeedByPin(seedStart, temp);
					String otp = GenOtp.getOTP("", SeedGoc);
					VMLog.e(TAG, "handlerSms : otp sinh ra de confirm");
					if (edtCodeActive != null) {
						edtCodeActive.setText(temp);
					}
					confirmOTP(otp);
				} else {
					String temp = sms;
					VMLog.e(TAG, "handlerSms2 : otp received");
					SeedGoc = Encoding.decrypSeedByPin(seedStart, temp);
					String otp = GenOtp.getOTP("", SeedGoc);
					VMLog.e(TAG, "handlerSms : otp sinh ra de confirm");
					if (edtCodeActive != null) {
						edtCodeActive.setText(temp);
					}

					confirmOTP(otp);
				}
			} else {
				VMLog.e(TAG, "handlerSms : sms == null");
			}
		}
	}

	/**
	 * Interface dùng để đăng ký và nhận kết quả trả về từ view
	 */
	public interface PVCOMBANKForgetPaswordsSoftTokenViewerListner {
		/**
		 * Trả về khi đã hoàn thành quá trình reset password
		 * 
		 * @param success
		 *            Nếu là true sẽ trả về quá trình thành công, false sẽ trả
		 *            về xử lý thất bại
		 */
		public void onForgetPasswordFinished(boolean success);
	}
}
