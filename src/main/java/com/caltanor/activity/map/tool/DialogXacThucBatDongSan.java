/*
 * Authenticates the user for the property service inside a dialog and reports the outcome through
 * DialogXacThucBDSListener. Showing the dialog starts the commerce sign-in flow right away; when
 * that succeeds, the shared token is initialised and ServiceBatDongSan.sessionIdBDS is saved. The
 * OK button takes a different path: it checks for a 6-digit PIN, turns it into an OTP and sends it
 * with the stored account to xacThucBatDongSan. There, code "XX001" with a non-empty sessionId
 * counts as success. The isRequest flag decides what dismiss() does: closing before any request
 * reports loginFalse, and closing after one leaves reporting to the response handler.
 */
package com.caltanor.activity.map.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginCommerceDialog;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;
import com.caltanor.activity.map.batdongsan.ServiceBatDongSan;

import java.lang.reflect.Field;

import common.Animation;
import common.UserInfor;
import common.VMLog;

public class DialogXacThucBatDongSan extends Dialog implements View.OnClickListener {
	final String TAG = "DialogXacThucBatDongSan";
	/**
	 * Cleared in onCreate and set by login() just before the request is sent; dismiss() reads it
	 * to decide whether closing the dialog means a failed login.
	 */
	boolean isRequest = false;
	Activity activity;

	public DialogXacThucBatDongSan(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Looks up views in the content set by onCreate, so it must run after setContentView;
	 * otherwise the lookups find nothing and the listener calls fail.
	 */
	private void initViews() {
		btnHuy = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_huy);
		btnOK = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_dong_y);
		btnHuy.setOnClickListener(this);
		btnOK.setOnClickListener(this);

		edt6SoTalvoTro = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_talvotro);
		edtSdt = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_sdt);
		edtSdt.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.dialog_login_dinh_vi_progressbar);

		// A failure to read the account is only logged, and the dialog still opens.
		try {
			// The hidden phone field holds the TalvoTro account. login() sends it as phoneNumber.
			edtSdt.setText("" + ManageSeed.getAccount(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout panelRoot = (LinearLayout) findViewById(R.id.dialog_login_dinh_vi_panel_root);
		panelRoot.setVisibility(View.GONE);


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared so that dismiss() treats the dialog as having sent no request until login()
		// runs.
		isRequest = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dialog_login_dinh_vi);
		initViews();
	}

	@Override
	public void show() {
		super.show();
		// The commerce sign-in starts after super.show(). If that flow is dismissed, this dialog
		// is dismissed too, and with no request sent it reports loginFalse.
		loginKieuMoi();
	}

	private void loginKieuMoi() {
		VMLog.e(TAG, "login moi");
		LoginCommerceDialog.login(activity, new LoginCommerceDialog.LoginCommerceDialogListener() {

			@Override
			public void onSignUpClicked() {
			}

			@Override
			public void onSignInSuccessed(boolean isSuccess, boolean isMember) {
				if (isSuccess) {
					// Builds the shared token from the session token, then saves again the id
					// already held in ServiceBatDongSan.sessionIdBDS; this path gets no new id.
					Data.KhoiTaoTokenChung(activity, UserInfor.getTokenSession(activity));
					ServiceBatDongSan.luuSession(activity, ServiceBatDongSan.sessionIdBDS);

					if (listener != null) {
						listener.DialogXacThucBDSListener_loginOK();
					}
				} else {
					// handleErr(null) shows the generic server-error toast and reports loginFalse.
					handleErr(null);
				}
			}

			@Override
			public void onDismiss() {
				dismiss();
			}
		});
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt6SoTalvoTro.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v == btnHuy) {
			dismiss();
		} else if (v == btnOK) {
			edt6SoTalvoTro.setError(null);
			String pin = edt6SoTalvoTro.getText().toString().trim();
			// The length check uses the trimmed text: "12345" or "1234567" shakes the field and
			// shows the invalid-PIN error, and nothing is sent.
			if (pin.length() != 6) {
				Animation.shake(activity, edt6SoTalvoTro);
				edt6SoTalvoTro.setError(activity.getString(R.string.talvotro_pin_invalid));
				return;
			}
			// If soft-token use is not allowed, the click ends silently and the dialog stays open.
			if (Common.isAllowUsingSoftToken(activity) == false) return;
			login();
		}
	}

	private void login() {
		progressBar.setVisibility(View.VISIBLE);
		BatDongSanServiceSecurity.XacThucBDSInput input = new BatDongSanServiceSecurity.XacThucBDSInput();
		input.phoneNumber = edtSdt.getText().toString();
		// The OTP is generated from the PIN text; the request carries only the account and this
		// OTP, not the PIN itself.
		input.token = GenOtp.generateOtp(null, edt6SoTalvoTro.getText().toString(), activity);
		// Set before sending, so the dismiss() at the end of the response does not add a second
		// loginFalse.
		isRequest = true;
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				if (isSusccess) {
					VMLog.e(TAG, "login thanh cong");
					CmXacThucBatDongSan tmp = (CmXacThucBatDongSan) data;
					// A missing result, message or code is treated as a server error.
					if (tmp != null && tmp.msg != null && tmp.msg.msgCode != null) {
						if (tmp.msg.msgCode.equals("XX001")) {
							// Code "XX001" with a null or empty sessionId reports KhongCoSession
							// instead of loginOK and stores nothing.
							if (tmp.sessionId == null || tmp.sessionId.length() <= 0) {
								if (listener != null) listener.DialogXacThucBDSListener_KhongCoSession();
							} else {
								ServiceBatDongSan.sessionIdBDS = tmp.sessionId;
								// The soft-token use time is recorded only when a session id was
								// obtained.
								Common.saveTimeUsingSoftoken(activity);
								ServiceBatDongSan.luuSession(activity, ServiceBatDongSan.sessionIdBDS);

								if (listener != null) listener.DialogXacThucBDSListener_loginOK();
							}
						} else {
							handleErr(tmp.msg.msgCode);
						}
					} else {
						handleErr(null);
					}
				} else {
					// A failed request reports loginFalse without any toast.
					if (listener != null) listener.DialogXacThucBDSListener_loginFalse();
				}
				// Every response closes the dialog; because isRequest is now true, dismiss() adds
				// no callback.
				dismiss();
			}
		}).xacThucBatDongSan(activity, input);
	}

	private DialogXacThucBDSListener listener;
	private Button btnOK;
	private Button btnHuy;
	private EditText edtSdt;
	private EditText edt6SoTalvoTro;
	private ProgressBar progressBar;

	public void setListener(DialogXacThucBDSListener listener) {
		this.listener = listener;
	}

	public interface DialogXacThucBDSListener {
		void DialogXacThucBDSListener_loginOK();

		void DialogXacThucBDSListener_loginFalse();

		void DialogXacThucBDSListener_KhongCoSession();
	}

	/**
	 * Closing with no request sent, whether by the cancel button or by the commerce sign-in being
	 * dismissed, counts as a failed login.
	 */
	@Override
	public void dismiss() {
		if (isRequest == false) {
			if (listener != null) listener.DialogXacThucBDSListener_loginFalse();
		}
		super.dismiss();
	}

	/**
	 * Shows a toast for the code and always reports loginFalse; it does not close the dialog
	 * itself.
	 */
	public void handleErr(String messCode) {
		if (messCode == null) {
			Toast.makeText(activity, R.string.server_err, Toast.LENGTH_LONG).show();
		} else {
			String mess = getErrorCodeDescription(messCode);
			Toast.makeText(activity, mess, Toast.LENGTH_LONG).show();
		}
		if (listener != null) listener.DialogXacThucBDSListener_loginFalse();
	}


	public String getErrorCodeDescription(String errorCode) {
		return getErrorCodeDescription(errorCode, activity);
	}

	/**
	 * Returns the string for the resolved id. When the id is 0, or the string is missing, it falls
	 * back to the unknown-error text formatted with the raw code.
	 */
	public String getErrorCodeDescription(String errorCode, Context context) {
		int errorID = getErrorCodeDescriptionID(errorCode, context);
		String errCodeString = null;
		if (errorID != 0) {

			try {
				return context.getResources().getString(errorID);
			} catch (Resources.NotFoundException nfe) {

				errorID = 0;
			}
		}

		if (errorID == 0) {

			String msg = context.getResources().getString(R.string.msg_unknown_error);

			errCodeString = String.format(msg, errorCode);

		} else {
			errCodeString = context.getResources().getString(errorID);
		}

		return errCodeString;

	}


	/**
	 * Reads the int constant of the R.string field named exactly like the code. If that fails, it
	 * replaces the first two characters with "XX", so "AB123" tries "XX123". A null code, a code
	 * shorter than two characters, or a miss on both names returns 0.
	 */
	public int getErrorCodeDescriptionID(String errorCode, Context context) {
		Field field;
		int err_code = 0;
		try {

			field = R.string.class.getField(errorCode);

			err_code = field.getInt(null);


		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				// fall back to the generic "XX" variant of the code
				String errBegin;

				errBegin = errorCode.substring(2);
				errBegin = "XX" + errBegin;
				field = R.string.class.getField(errBegin);

				err_code = field.getInt(null);
			} catch (Exception e) {
				e.printStackTrace();

				err_code = 0;
			}

		}

		return err_code;
	}


}
