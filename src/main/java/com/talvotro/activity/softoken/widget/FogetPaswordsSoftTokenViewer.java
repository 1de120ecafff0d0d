/*
 * Runs the forgot-PIN flow in two server steps: the user gives a phone number, which is filled in
 * when logged in, and a new 6-digit PIN twice. fogetPasswords sends the request and, on success,
 * only shows a toast that an OTP was sent. The flow continues when setSMS receives a message
 * containing "token: " and passes the code to confirmOTP. On confirm success, the returned seed is
 * encrypted with the new PIN and saved, and the listener gets true. A failure at either step
 * reports false and goes through handleMessErr.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;
import com.talvotro.widget.EditTextToken;

import common.Animation;
import common.ResourceUtils;
import common.VMLog;

import globals.Constants;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbConfirmForgetTalvoTro;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class FogetPaswordsSoftTokenViewer extends RelativeLayout {

	public static final String TAG = "FogetPaswordsSoftTokenViewer";

	ForgetPaswordsSoftTokenViewerListner listener;
	EditTextToken edtPhonenumber;
	EditText edtNewPin, edtRePin;
	Button btnDone;
	Activity context;

	public interface ForgetPaswordsSoftTokenViewerListner {
		public void onForgetPasswordFinished(boolean isSuccess);

	}

	public void init() {
		View.inflate(context, R.layout.soft_token_foget_passwords_viewer, this);
		edtPhonenumber = (EditTextToken) findViewById(R.id.edtPhonenumber);
		// Prefill happens only when logged in; any exception while reading the account leaves the
		// field empty.
		if (Constants.isLogined) {
			try {
				edtPhonenumber.setText(ManageSeed.getAccount(context));
			} catch (Exception e) {
			}
		}
		edtNewPin = (EditText) findViewById(R.id.edtNewPin);
		edtRePin = (EditText) findViewById(R.id.edtRePin);

		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fogetPasswords();

			}
		});
	}

	/**
	 * A successful request does not call the listener; completion is reported only after the
	 * SMS-driven confirmOTP step.
	 */
	public void fogetPasswords() {
		String newpin = edtNewPin.getText().toString();
		String phone = edtPhonenumber.getText().toString();

		if (checkInput()) {
			showLoadingScreen();
			new VVTokenService(context, new VVFinancialServiceHandle() {

				@Override
				public void onCompleted(Object data, boolean success) {
					hideLoadingScreen();
					if (success) {
						String moblie = edtPhonenumber.getText().toString();
						Toast.makeText(context, String.format(context.getString(R.string.otp_forget_talvotro), moblie), Toast.LENGTH_SHORT).show();

						VMLog.e(TAG, "cho tin nhan!!!");
					} else {
						if (listener != null) {
							listener.onForgetPasswordFinished(false);
						}
						handleMessErr(data);
					}
				}
			}).forgetTalvoTro(edtPhonenumber.getText().toString());

		}
	}

	/**
	 * Unlike the confirm viewer's validate, every check runs without stopping, so several fields
	 * can show errors at once. For example, pin "123" and repin "" first set an empty error on
	 * repin, then the length errors replace it on both fields.
	 */
	boolean checkInput() {
		String pin = edtNewPin.getText().toString();
		String repin = edtRePin.getText().toString();

		boolean result = true;

		// The &= keeps the result false when the phone number fails, while the PIN checks still
		// run and mark their fields.
		result &= edtPhonenumber.validate();

		// Old errors are cleared first, so fields fixed since the last tap do not keep showing
		// errors.
		edtRePin.setError(null);
		edtNewPin.setError(null);
		if (pin.length() == 0) {
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_reg_enter_new_pin));
			result = false;
		}

		if (repin.length() == 0) {
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_reg_enter_new_repin));
			result = false;
		}

		if (pin.length() != 6) {
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_pin_invalid));
			result = false;
		}
		if (repin.length() != 6) {
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_pin_invalid));
			result = false;
		}
		if (pin.length() > 0 && repin.length() > 0) {
			if (pin.compareTo(repin) != 0) {

				edtRePin.setError(context.getString(R.string.talvotro_pin_mismatch));
				Animation.shake(context, edtRePin);
				result = false;

			}
		}

		return result;
	}

	public FogetPaswordsSoftTokenViewer(Activity context, ForgetPaswordsSoftTokenViewerListner listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * The context must be a BaseActivity, or this cast throws ClassCastException.
	 */
	private void showLoadingScreen() {
		((BaseActivity) context).showLoadingScreen();

	}

	private void hideLoadingScreen() {
		((BaseActivity) context).hideLoadingScreen();
	}

	private void handleErr(Object data) {
		if (data != null) {
			if (data instanceof IbObject) {
				IbObject ibObject = (IbObject) data;
				String msgCode = ibObject.msg.msgCode;
				String mess = ResourceUtils.getErrDescription(msgCode, context);
				Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Data is expected to be an IbObject, and null data shows nothing. The codes are matched with
	 * contains, so they match anywhere in msgCode. Any other code is passed raw to the activity's
	 * alert dialog.
	 */
	public void handleMessErr(Object data) {
		VMLog.e(TAG, "loi!!!");
		if (data != null) {
			String msgCode = ((IbObject) data).msg.msgCode;
			if (msgCode.contains("203714")) {// OTP: BSA dang xu ly giao dich
				Toast.makeText(context, R.string.send_otp_success_wait_process, Toast.LENGTH_SHORT).show();
			} else if (msgCode.contains("203715") || msgCode.contains("203713")) {// OTP: sai otp
				Toast.makeText(context, R.string.otp_invalidate, Toast.LENGTH_SHORT).show();
			} else {
				((BaseActivity) context).showDialogAlert(((IbObject) data).msg.msgCode);
			}
		}
	}

	/**
	 * A null message is ignored. Matching is case-sensitive on lowercase "token: ", and everything
	 * after the first colon, trimmed, is sent as the OTP.
	 */
	public void setSMS(String sms) {
		VMLog.e(TAG, "sms=" + sms);
		if (sms != null && sms.contains("token: ")) {
			String temp = sms.substring(sms.indexOf(":") + 1);
			temp = temp.trim();
			confirmOTP(temp);
		}
	}

	/**
	 * The OTP is sent for confirmation. On success the data is cast to IbConfirmForgetTalvoTro,
	 * and its seed is encrypted with whatever edtNewPin holds when the reply arrives before being
	 * saved.
	 */
	private void confirmOTP(String temp) {

		VMLog.e(TAG, "otp=" + temp + "====");
		showLoadingScreen();
		new VVTokenService(context, new VVFinancialServiceHandle() {

			@Override
			public void onCompleted(Object data, boolean success) {
				hideLoadingScreen();
				if (success) {

					// handle encrypt token
					IbConfirmForgetTalvoTro ibRegisterTalvoTro = (IbConfirmForgetTalvoTro) data;
					String seed = ibRegisterTalvoTro.model.seed;
					String serial_no = ibRegisterTalvoTro.model.serial_no;
					String firstPin = edtNewPin.getText().toString();
					String seedNew = Encoding.encrypSeedByPin(seed, firstPin);
					ManageSeed.saveSeedStarToText(seedNew, context);

					if (listener != null) {
						listener.onForgetPasswordFinished(true);
					}

				} else {
					if (listener != null) {
						listener.onForgetPasswordFinished(false);
					}
					handleMessErr(data);
				}
			}
		}).confirmForgetTalvoTro(temp);
	}

}
