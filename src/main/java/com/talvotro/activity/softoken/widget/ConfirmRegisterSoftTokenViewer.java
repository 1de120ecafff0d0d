/*
 * Runs the confirm step of soft-token registration: the user enters the first password, which an
 * incoming SMS can fill in, and a new 6-digit PIN twice. On Done the input is validated, an OTP is
 * generated from the first password, and the account, OTP and serial are sent to confirm the
 * registration. On success the soft-token flags are stored, the PIN is changed from the first
 * password to the new PIN, the first password is deleted and the listener is told. show() starts a
 * 120-second countdown, and the shared isCompletedRegisterSuccesss flag decides whether the seed
 * is deleted when the countdown ends or hide() runs.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManagePin;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;

import common.Animation;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;

public class ConfirmRegisterSoftTokenViewer extends RelativeLayout {

	Activity activity;
	Button btnDone;
	EditText v_pin, v_repin;
	TextView mess0, mess;
	EditText firstPass;
	/**
	 * Set only in the service success callback; hide() and the timer's onFinish read it to keep
	 * the seed after a successful confirm and delete it otherwise.
	 */
	boolean isCompletedRegisterSuccesss = false;
	CountDownTimer countDownTime;
	/**
	 * Countdown length in milliseconds (120 s), ticked every 1000 ms by startCounDownTime.
	 */
	final int MAX_COUNT_DOWN_TIME = 120000;
	ComfirmRegisterSoftTokenViewerListener listener;

	public interface ComfirmRegisterSoftTokenViewerListener {
		public void onConfirmRegisterFinished(boolean isSuccess);

		public void onTimeCountDownFinished(boolean isRegisterSuccess);

	}

	/**
	 * Only messages containing "Token: " (case-sensitive) are used; everything after the first
	 * colon in the whole message, trimmed, goes into the first-password field, e.g. "Token:
	 * 482913" gives "482913".
	 */
	public void setSMS(String sms) {
		if (sms.contains("Token: ")) {
			String temp = sms.substring(sms.indexOf(":") + 1);
			temp = temp.trim();
			if (firstPass != null) {
				firstPass.setText(temp);
			}
		}
	}

	public ConfirmRegisterSoftTokenViewer(Activity activity, ComfirmRegisterSoftTokenViewerListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		initViews();
	}

	public void initViews() {

		View.inflate(activity, R.layout.confirm_soft_token_viewer, this);
		btnDone = (Button) findViewById(R.id.btnDone);
		v_pin = (EditText) findViewById(R.id.pin);
		v_repin = (EditText) findViewById(R.id.repin);
		mess0 = (TextView) findViewById(R.id.mess0);
		firstPass = (EditText) findViewById(R.id.firstPass);
		mess = (TextView) findViewById(R.id.mess);

		String sMess = "<i>" + getResources().getString(R.string.register_talvotro_alert) + "</i>";
		mess.setText(Html.fromHtml(sMess));

		String sMess0 = getResources().getString(R.string.register_talvotro_alert_0);
		sMess0 = String.format(sMess0, ManageSeed.getAccount(activity));
		mess0.setText(sMess0);

		// The Done handler reads both fields before validation so the success callback can use the
		// first password as the old PIN and the new PIN as the replacement.
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String pin = v_pin.getText().toString();
				String oldpin = firstPass.getText().toString();

				// Check full field
				if (validate()) {

					// The OTP is derived from the first password the user typed or received by
					// SMS, not from the new PIN.
					String otp = GenOtp.generateOtp(null, oldpin, activity);
					showLoadingScreen();
					new VVTokenService(activity, new VVFinancialServiceHandle() {

						@Override
						public void onCompleted(Object data, boolean success) {
							hideLoadingScreen();
							if (success) {
								isCompletedRegisterSuccesss = true;
								// Cancelling here stops onFinish from deleting the seed after
								// success; the field is not nulled, so a later show() does not
								// start a new timer unless hide() runs first.
								if (countDownTime != null) {
									countDownTime.cancel();
								}
								Common.setHasSoftToken(activity, true);
								Common.setTokenType(activity, 3);
								// The PIN change uses the first password as the old PIN, so the
								// stored token ends up unlocked by the new 6-digit PIN.
								ManagePin.changePin(oldpin, pin, activity);
								ManageSeed.deleteFirstPass(activity);

								if (listener != null) {
									listener.onConfirmRegisterFinished(true);
								}
								Toast.makeText(activity, R.string.change_password_talvotro_success, Toast.LENGTH_SHORT).show();
							} else {
								if (listener != null) {
									listener.onConfirmRegisterFinished(false);
								}
							}

						}
					}).confirmRegisterTalvoTro(ManageSeed.getAccount(activity), otp, ManageSeed.getSerial(activity));
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first empty field. Only when all three are filled are
	 * the match and the 6-digit length checked, and both errors can appear together. For example,
	 * pin "12345" and repin "12345" match but fail the length check, so the result is false.
	 */
	boolean validate() {
		String pin = v_pin.getText().toString();
		String repin = v_repin.getText().toString();
		String sfirstPass = firstPass.getText().toString();

		boolean result = true;
		// Check full field
		if (sfirstPass.length() == 0) {
			Animation.shake(activity, firstPass);
			firstPass.setError(getResources().getString(R.string.pin_empty));
			result = false;
		} else if (pin.length() == 0) {
			Animation.shake(activity, v_pin);
			v_pin.setError(getResources().getString(R.string.pin_empty));
			result = false;
		} else if (repin.length() == 0) {
			Animation.shake(activity, v_repin);
			v_repin.setError(getResources().getString(R.string.confirm_register_enter_re_pass_talvotro));
			result = false;
		} else {
			if (pin.length() > 0 && repin.length() > 0) {
				if (pin.compareTo(repin) != 0) {
					v_repin.setError(getResources().getString(R.string.talvotro_pin_mismatch));
					Animation.shake(activity, v_repin);
					result = false;
				}
			}

			if (pin.length() != 6) {
				Animation.shake(activity, v_pin);
				v_pin.setError(getResources().getString(R.string.talvotro_pin_invalid));
				result = false;

			} else if (repin.length() != 6) {
				Animation.shake(activity, v_repin);
				v_repin.setError(getResources().getString(R.string.talvotro_pin_invalid));
				result = false;
			}
		}
		return result;
	}

	/**
	 * The hosting Activity must be a BaseActivity, or this cast throws ClassCastException.
	 */
	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();

	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}

	/**
	 * The timer starts only if none exists, so calling show() twice does not restart the
	 * countdown.
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);
		startCounDownTime();
	}

	/**
	 * Closing before a successful confirm discards the seed. The timer is cancelled and nulled so
	 * that the next show() starts a fresh 120-second countdown.
	 */
	public void hide() {
		this.setVisibility(View.GONE);

		if (!isCompletedRegisterSuccesss) {
			ManageSeed.delete(activity);
		}

		if (countDownTime != null) {
			countDownTime.cancel();
			countDownTime = null;
		}
	}

	public void startCounDownTime() {
		if (countDownTime == null) {
			countDownTime = new CountDownTimer(MAX_COUNT_DOWN_TIME, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					String content = getResources().getString(R.string.register_talvotro_alert_parram);
					// Integer division drops the remainder, so a tick with 45300 ms left shows 45.
					long countDown = millisUntilFinished / 1000;
					content = String.format(content, "<b>" + Long.toString(countDown) + "</b>");
					if (mess != null) {
						mess.setText(Html.fromHtml(content));
					}

				}

				@Override
				public void onFinish() {
					// When time runs out without a successful confirm, the seed is deleted. The
					// listener is called either way with the outcome.
					if (!isCompletedRegisterSuccesss) {
						ManageSeed.delete(activity);
					}

					if (listener != null) {
						listener.onTimeCountDownFinished(isCompletedRegisterSuccesss);
					}
				}
			};
			countDownTime.start();
		}

	}
}
