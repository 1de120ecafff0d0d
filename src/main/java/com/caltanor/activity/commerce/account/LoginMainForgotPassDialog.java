/*
 * Runs a two-step password reset screen. The user types a phone number and the new password twice,
 * validate gates the request, and updatePassWord sends the phone and password to the service. When
 * the reply carries msgCode 1, the form panel is hidden and the code panel is shown. A
 * six-character code then reaches ConfirmOTP either from the Active button or from
 * handleSMSResponse. A successful verification replaces the stored account files with the phone
 * and password still in the fields, shows a toast and closes the activity, while the start flag
 * keeps at most one verification request in flight.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.VMLog;
import common.VVCommon;

import globals.Object.MessResult;
import globals.Object.ObjectPasswordForgetInput;
import globals.Object.ObjectVerifyOTPInput;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginMainForgotPassDialog extends BaseActivity {
	private String TAG = "LoginMainForgotPassDialog";

	/**
	 * Used with matches(), so the whole input must fit one alternative: exactly 10 or 11 digits.
	 * For example, 0912345678 passes, but a 9- or 12-digit number, or one with a leading +, fails.
	 */
	Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");
	private TextView tvTitle;
	private EditText edtMobileNumber;
	private EditText edtPasswords;
	private EditText edtRePasswords;

	private Button btnAction;

	private LinearLayout llMain;
	private LinearLayout llActiveSms;
	private EditText edSms;
	private Button btnActive;
	private boolean smsIsComming = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forgot_pass);
		initView();
	}

	private void initView(){
		VMLog.d(TAG, TAG);
		edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
		edtPasswords = (EditText) findViewById(R.id.edtPasswords);
		edtRePasswords = (EditText) findViewById(R.id.edtRePasswords);
		llMain = (LinearLayout) findViewById(R.id.forget_pass_ll_main);
		llActiveSms = (LinearLayout) findViewById(R.id.forget_pass_ll_active_sms);
		edSms = (EditText) findViewById(R.id.forget_pass_ed_active_code);
		btnActive = (Button) findViewById(R.id.forget_pass_btn_active);
		btnActive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "ConfirmOTP1");
				// Only the length is checked here, so any six characters are sent. Shorter or
				// longer input gets a field error instead.
				if(edSms.getText().toString().length() == 6){
					ConfirmOTP(edSms.getText().toString());
				}else{
					edSms.setError("Mã xác nhận gửi về tin nhắn gồm 6 số");
				}
			}
		});
		ImageButton btnBack = (ImageButton) findViewById(R.id.layout_quen_mat_khau_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});

		tvTitle = (TextView) findViewById(R.id.tv_quen_mat_khau_title);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});

		btnAction = (Button) findViewById(R.id.btnAction);
		btnAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				updatePassWord();
			}
		});
	}

	private void updatePassWord(){
		if (validate()) {
			showLoadingScreen();
			ObjectPasswordForgetInput input = new ObjectPasswordForgetInput();
			input.phone = edtMobileNumber.getText().toString();
			input.newPassword = edtPasswords.getText().toString();
			// The callback hides the loading screen first, so the spinner is cleared on failure
			// too. When isSuccess is false, nothing else is shown to the user.
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object result, boolean isSuccess) {
					hideLoadingScreen();
					// The OTP panel is shown only when msgCode is 1.
					// msgCode 1 means the SMS is on its way; any other code shows the server's
					// msgContent.
					if (isSuccess) {
						// A reply that is not a String or not valid JSON ends in the catch block
						// and is only printed, leaving the form panel in place.
						try {
							MessResult response = new Gson().fromJson((String) result, MessResult.class);
							VMLog.d(TAG, "updatePassWord result : " + response.toString());
							if (response != null) {
								if (response.msgCode == 1) {
									llMain.setVisibility(View.GONE);
									llActiveSms.setVisibility(View.VISIBLE);
									Toast.makeText(LoginMainForgotPassDialog.this, "Vui lòng chờ tin nhắn xác thực!!!", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(LoginMainForgotPassDialog.this, response.msgContent, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).passWordUpdate(this, input);
		}
	}

	/**
	 * Checks run in order: phone, then both password formats, then equality. Only the first
	 * failure is reported, so at most one toast appears per tap.
	 */
	private boolean validate() {
		boolean isValidate = false;
		if(!isPhone(edtMobileNumber.getText().toString())){
			Toast.makeText(this, "Xin kiểm tra lại số điện thoại.", Toast.LENGTH_SHORT).show();
		}else if (!validateFenreRexPassword(edtPasswords.getText().toString())
				|| !validateFenreRexPassword(edtRePasswords.getText().toString())) {
			Toast.makeText(this, "Xin kiểm tra lại mật khẩu.", Toast.LENGTH_SHORT).show();
		} else {
			if (edtPasswords.getText().toString().equals(edtRePasswords.getText().toString())) {
				isValidate = true;
			} else {
				Toast.makeText(this, "Mật khẩu và mật khẩu nhập lại khác nhau.", Toast.LENGTH_SHORT).show();
			}
		}
		return isValidate;

	}
	private boolean isPhone(String phone) {
		if (phone == null || phone.length() == 0) {
			return false;
		}
		Matcher matcher = isPhonePattern_VI.matcher(phone);
		return matcher.matches();
	}
	private boolean validateFenreRexPassword(String pass) {
		// Accepts 6 to 20 characters inclusive that also pass VVCommon.isVVPassword; a 5- or
		// 21-character password fails before that check runs.
		if (pass.length() == 0 || pass.length() < 6 || pass.length() > 20
				|| !VVCommon.isVVPassword(pass)) {
			return false;
		}
		return true;
	}
	
	@Override
	public void handleSMSResponse(String otp) {
		hideLoadingScreen();
		if(otp !=null){
			edSms.setText(otp);
		}
		VMLog.e("PVCOMBANKForgotActivity", "OTP="+otp);
		// A non-null code is copied into the field, but it is submitted only when it has at least
		// six characters, and only the first six are sent: 12345678 sends 123456.
		if (otp != null && otp.length() >= 6) {
			ConfirmOTP(otp.substring(0, 6));
		}
	}
	/**
	 * Set when a verification request starts and cleared in its callback, so a second call, such
	 * as a button tap after the SMS already submitted the code, is dropped while one is pending.
	 */
	private boolean start=false;
	private void ConfirmOTP(String otp){
		VMLog.d(TAG, "ConfirmOTP");
		if(!start){
			start =true;
			ObjectVerifyOTPInput inputOTP = new ObjectVerifyOTPInput();
			inputOTP.phone = edtMobileNumber.getText().toString();
			inputOTP.otp = otp;
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object result, boolean isSuccess) {
					start = false;
					if (isSuccess) {
						try {
							MessResult response = new Gson().fromJson((String) result, MessResult.class);
							if (response != null) {
								if (response.msgCode == 1) {
									VMLog.e(TAG, "onComplete : ================> CodeResult.SUCCESS 1");
									// The old stored id and password files are deleted before new
									// ones are written from the phone and password fields as they
									// stand now.
									ManageSeed.deleteFileKeyIdTK();
									ManageSeed.deleteFileKeyMKTK();
									ManageSeed.taoFileLuuTruIdTaiKhoan(edtMobileNumber.getText().toString());
									ManageSeed.taoFileLuuTruMKNG(edtPasswords.getText().toString());
									alertSuccess();
								} else {
									Toast.makeText(getApplicationContext(), response.msgContent, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}).verifyForgetPass(this, inputOTP);
		}
	}
	
	/**
	 * The toast uses the application context, so it can still show after finish() closes the
	 * activity right away.
	 */
	void alertSuccess() {
		VMLog.e(TAG, "alertSuccess : show hop thoai");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Mật khẩu của bạn đã được thay đổi!",  Toast.LENGTH_SHORT).show();
				}
			});
		finish();
	}
}
