/*
 * Runs a two-step soft-token enrollment inside a view. The done button checks the wallet number
 * and the six-digit PIN typed twice, then calls regToken. On a msgCode 1 reply it keeps the
 * returned seedStart and phone and swaps the main panel for the SMS panel. The activation code
 * comes either from the active button or from handlerSms. Either way it decrypts seedStart into
 * SeedGoc, derives an OTP and calls confirmToCreateAcc. On success, from the server reply or a
 * "vmb010 1" SMS, the token flags are set, SeedGoc is stored twice (once under the PIN, once under
 * sKeyFP) and the listener is told after the dialog closes.
 */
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
import com.talvotro.common.Common;
import com.talvotro.pvcombank.PVCOMBANK_talvotro_InternetService;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;

import common.Animation;
import common.UserInfor;
import common.VMLog;

import globals.DataFinal;
import globals.Object.ObjectStatus;

import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.AlertDialog;
import widget.EditTextEx;

public class PVCOMBANKRegisterSoftTokenViewer extends RelativeLayout {
	private String TAG = "PVCOMBANKRegisterSoftTokenViewer";
	/**
	 * initViews replaces this with a random value; that value encrypts the second stored copy of
	 * SeedGoc and is itself saved on success.
	 */
	private String sKeyFP = ""+1000;
	/**
	 * Set when a confirmation starts and cleared only when the confirmToCreateAcc reply arrives,
	 * so the button and SMS paths cannot start a second confirmation while one is pending.
	 */
	private boolean start = false;
	/**
	 * The vmb010 branch of handlerSms encrypts whatever SeedGoc holds, so it relies on a
	 * derivation made earlier by this instance.
	 */
	private String seedStart, SeedGoc, firstPass, phone;

	private Activity activity;
	private PVCOMBANKRegisterSoftTokenViewerListener listener;
	private LinearLayout llMain, llSMS;
	private EditTextEx walletNo, v_pin, v_repin;
	private Button btnDone, btnActive;
	private EditText edCodeActive;

	/**
	 * The context is cast to BaseActivity for the loading screen and error dialogs, so it must be
	 * one.
	 */
	public PVCOMBANKRegisterSoftTokenViewer(Activity context,
			PVCOMBANKRegisterSoftTokenViewerListener vietTelRegisterSoftTokenViewerListener) {
		super(context);
		this.activity = context;
		this.listener = vietTelRegisterSoftTokenViewerListener;
		initViews();
	}

	public void initViews() {
		VMLog.e(TAG, "initViews : ==============> START");
		 // Each new instance draws a new key; nothing stores it until registration succeeds.
		 this.sKeyFP = ManageSeed.getRandomYes() + "";
		View.inflate(activity, R.layout.pvcombank_reg_soft_token_viewer, this);

		llMain = (LinearLayout) findViewById(R.id.layout_dang_ky_token_ll_active_main);
		llSMS = (LinearLayout) findViewById(R.id.layout_dang_ky_token_ll_active_sms);

		walletNo = (EditTextEx) findViewById(R.id.walletNo);
		v_pin = (EditTextEx) findViewById(R.id.pin);
		v_repin = (EditTextEx) findViewById(R.id.repin);
		edCodeActive = (EditText) findViewById(R.id.layout_dang_ky_token_ed_active_code);

		btnDone = (Button) findViewById(R.id.done);

		// Prefilled from the session user name; the field is still checked by checkInput.
		walletNo.setText(UserInfor.getUserNameForSession(activity));

		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					// Taken before the request, then replaced by the phone in the server result on
					// success.
					phone = walletNo.getText().toString();
					showLoadingScreen();
					PVCOMBANK_talvotro_InternetService internetService = new PVCOMBANK_talvotro_InternetService(
							new InternetServiceRootHandle() {
								@Override
								public void onComplete(Object object, boolean sussces) {
									hideLoadingScreen();
									if (sussces) {
										try {
											RootMessResult rootMess = new Gson().fromJson((String) object, RootMessResult.class);
											if (rootMess != null) {
												if (rootMess.msgCode == 1) {
													ObjCreateAccResult objCreateAccResult = new Gson()
															.fromJson(
																	new Gson().toJson(rootMess.result),
																	ObjCreateAccResult.class);
													seedStart = objCreateAccResult.seedStart;
													phone = objCreateAccResult.phone;

													Toast.makeText(activity, "Vui lòng chờ tin nhắn!",
															Toast.LENGTH_SHORT).show();
													// From here the user waits for the SMS or types the
													// code into edCodeActive.
													llMain.setVisibility(View.GONE);
													llSMS.setVisibility(View.VISIBLE);
												} else {
													Toast.makeText(activity, rootMess.msgContent,
															Toast.LENGTH_SHORT).show();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										Toast.makeText(activity, "Vui lòng kiểm tra lại kết nối mạng.", Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
					internetService.regToken(activity, phone);
				}
			}
		});

		btnActive = (Button) findViewById(R.id.layout_dang_ky_token_btn_active);
		btnActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs exactly six characters and no pending confirmation. "12345" shows the
				// error below; "1234567", or six characters while start is true, does nothing and
				// shows nothing.
				if (!start && edCodeActive.getText().toString().length() == 6) {
					start = true;
					// The activation code is the key that turns seedStart into SeedGoc.
					firstPass = edCodeActive.getText().toString();
					 // gen Seed Goc tu Seed N,p
					SeedGoc = Encoding.decrypSeedByPin(
							seedStart, firstPass);
					 // gen OTP Confirm
					String OTPConfirm = GenOtp.getOTP(
							"", SeedGoc);
					confirmToCreateAcc(phone, OTPConfirm);
				} else {
					if (edCodeActive.getText().toString().length() < 6) {
						edCodeActive.setError("Mã xác nhận gửi về tin nhắn gồm 6 số");
					}
				}
			}
		});
	}

	/**
	 * Accepts three SMS formats: a plain activation code, a vmb009 message carrying seed and code,
	 * and a vmb010 result.
	 */
	public void handlerSms(String msg) {
		// the message carries OTP and seed material, so its content is not logged
		VMLog.e(TAG, "handlerSms : msg received");
		if (msg != null) {
			if (msg.startsWith("Ma OTP tao tai khoan xac thuc:")) {
				// Prefix removed and trimmed; what remains is used as the activation code, as on
				// the button path.
				String firstPassword = msg.replace("Ma OTP tao tai khoan xac thuc:", "").trim();
				if (!start) {
					start = true;
					firstPass = firstPassword;
					 // gen Seed Goc tu Seed N,p
					SeedGoc = Encoding.decrypSeedByPin(
							seedStart, firstPassword);
					 // gen OTP Confirm
					String OTPConfirm = GenOtp.getOTP("", SeedGoc);
					confirmToCreateAcc(phone, OTPConfirm);
				}
			} else if (msg.startsWith("vmb009 ")) {
				// Drops the seven characters of "vmb009 ". A body such as "1 S P" splits into
				// arr[1]=S and arr[2]=P; fewer parts throw, and the catch shows the failure toast.
				String vmb009Msg = msg.substring(7);
				if (vmb009Msg.startsWith("1")) {
					try {
						String[] arr = vmb009Msg.split(" ");
						// Overwritten even when start is already true, although no new derivation
						// follows then.
						seedStart = arr[1];
						firstPass = arr[2];
						if (!start) {
							start = true;
							 // gen Seed Goc tu Seed N,p
							SeedGoc = Encoding.decrypSeedByPin(
									seedStart, firstPass);
							 // gen OTP Confirm
							String OTPConfirm = GenOtp.getOTP("", SeedGoc);
							confirmToCreateAcc(phone, OTPConfirm);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(activity, "Không đăng kí được soft Token!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(activity, "Không đăng kí được soft Token!", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.startsWith("vmb010 ")) {
				// Same success steps as the server reply in confirmToCreateAcc, but start is not
				// reset here.
				if (msg.startsWith("vmb010 1")) {
					Common.setTokenType(activity, 3);
					Common.setHasSoftToken(activity, true);
					if (DataFinal.accountInfor != null)
						DataFinal.accountInfor.isToken = ObjectStatus.ACC_HAD_SOFT_TOKEN;

					// Two encrypted copies of SeedGoc: one under the PIN typed in v_pin, one under
					// sKeyFP, which is stored alongside.
					String seedStartSave = Encoding.encrypSeedByPin(SeedGoc, v_pin.getText().toString());
					ManageSeed.taoFileNhanDangSeed(seedStartSave);

					String seedFP = Encoding.encrypSeedByPin(SeedGoc, sKeyFP);
					ManageSeed.TaoFileNhanDangPass(seedFP);
					ManageSeed.taoFileLuuTruKeyFP(sKeyFP);

					AlertDialog.alert(activity, "Thành công", new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							if(listener!=null){
								listener.onSendRequestRegisterFinished(true);
							}
						}
					});

				} else {
					AlertDialog.alert(activity, "Không thành công", new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {

						}
					});
				}
			}
		}
	}

	/**
	 * Sends the derived OTP; start is cleared on any reply so a new code can be tried. A msgCode
	 * other than 1 ends without a message.
	 */
	private void confirmToCreateAcc(String phone, String OTPConfirm) {
		// send xac nhan OTP tao tai khoan TOKEN
		showLoadingScreen();
		PVCOMBANK_talvotro_InternetService PVCOMBANK_talvotro_InternetService = new PVCOMBANK_talvotro_InternetService(
				new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object object, boolean sussces) {
						hideLoadingScreen();
						start = false;
						if (sussces) {
							try {
								RootMessResult rootMess = new Gson().fromJson((String) object, RootMessResult.class);
								if (rootMess != null) {
									if (rootMess.msgCode == 1) {
										Common.setTokenType(activity, 3);
										Common.setHasSoftToken(activity, true);
										if (DataFinal.accountInfor != null)
											DataFinal.accountInfor.isToken = ObjectStatus.ACC_HAD_SOFT_TOKEN;

										String seedStartSave = Encoding.encrypSeedByPin(
												SeedGoc, v_pin.getText().toString());
										ManageSeed.taoFileNhanDangSeed(seedStartSave);

										String seedFP = Encoding.encrypSeedByPin(SeedGoc, sKeyFP);
										ManageSeed.TaoFileNhanDangPass(seedFP);
										ManageSeed.taoFileLuuTruKeyFP(sKeyFP);

										AlertDialog.alert(activity, "Thành công", new AlertDialog.AlertDialogListener() {

											@Override
											public void onDismiss(boolean isOk) {
												if(listener!=null){
													listener.onSendRequestRegisterFinished(true);
												}
											}
										});
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(activity, "Vui lòng kiểm tra lại kết nối mạng.", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		PVCOMBANK_talvotro_InternetService.confirmRegToken(activity, phone, OTPConfirm);
	}

	/*
	 * check pin vao Form nhap
	 */
	public boolean checkInput() {
		// Every check runs, not stopping at the first failure, so each bad field gets its own
		// error and shake.
		int length = 6;
		boolean value = true;
		value &= walletNo.validate();
		if (0 == v_pin.getText().toString().length()) {
			Animation.shake(getContext(), v_pin);
			v_pin.setError(getContext().getString(R.string.talvotro_reg_enter_new_pin));
			value = false;
		}
		if (0 == v_repin.getText().toString().length()) {
			Animation.shake(getContext(), v_repin);
			v_repin.setError(getContext().getString(R.string.talvotro_reg_enter_new_repin));
			value = false;
		}
		if (v_pin.getText().toString().length() != length) {
			Animation.shake(getContext(), v_pin);
			v_pin.setError(getContext().getString(R.string.talvotro_pin_invalid));
			value = false;
		}
		// length() of the EditText is the text length, the same measure used for v_pin above.
		if (v_repin.length() != length) {
			Animation.shake(getContext(), v_repin);
			v_repin.setError(getContext().getString(R.string.talvotro_pin_invalid));
			value = false;
		}
		// A mismatch sets the error without the shake animation.
		if (!v_pin.getText().toString().equalsIgnoreCase(v_repin.getText().toString())) {
			v_repin.setError("Mật khẩu nhập lại không trùng khớp.");
			value = false;
		}
		return value;
	}

	/**
	 * Expects an IbObject; codes are matched by contains, so any msgCode holding "140105" or
	 * "130100" takes those branches.
	 */
	public void handleMessErr(Object object) {
		if (object != null) {
			if (((IbObject) object).msg.msgCode.contains("140105")) {
				Toast.makeText(activity, R.string.must_active, Toast.LENGTH_SHORT).show();
			} else if (((IbObject) object).msg.msgCode.contains("130100")) {
				String temp = ((BaseActivity) activity)
						.getErrorCodeDescription(((IbObject) object).msg.msgCode);
				// The description for 130100 is used as a format string, filled with the account
				// number.
				temp = String.format(temp, common.Common.getAccountNo(activity));
				Toast.makeText(activity, temp, Toast.LENGTH_SHORT).show();
			} else {
				((BaseActivity) activity).showDialogAlert(((IbObject) object).msg.msgCode);
			}
		}
	}

	/**
	 * In the shown code it is only ever called with true, after the success dialog closes.
	 */
	public interface PVCOMBANKRegisterSoftTokenViewerListener {
		public void onSendRequestRegisterFinished(boolean isSuccess);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Both helpers cast the activity to BaseActivity on every call.
	 */
	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}
	
	/**
	 * Gson target for the regToken result; only these two fields are read.
	 */
	public class ObjCreateAccResult{
		public String seedStart;
		public String phone;
	}
}
