/*
 * Authenticates the user for the job service inside a dialog and reports the outcome through
 * DialogXacThucCanViecListener. Showing the dialog immediately runs the commerce sign-in; if it
 * succeeds, the shared token is initialised and ServiceCanViec.sessionIdCanViec is saved. The OK
 * path checks for a 6-digit PIN, generates an OTP and sends it with the stored account to
 * xacThucCanViec. It reuses the property service's input and result types. A reply with code
 * "XX001" and a non-empty sessionId stores that id. isRequest links dismiss() to the request:
 * closing before one is sent reports loginFalse.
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
import com.caltanor.activity.map.canviec.ServiceCanViec;

import java.lang.reflect.Field;

import common.Animation;
import common.UserInfor;
import common.VMLog;

public class DialogXacThucCanViec extends Dialog implements View.OnClickListener {
	final String TAG = "DialogXacThucCanViec";
	/**
	 * Set by login() just before the request; while it is false, dismiss() reports loginFalse.
	 */
	boolean isRequest = false;
	Activity activity;

	public DialogXacThucCanViec(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Depends on the layout set in onCreate, so it must run after setContentView.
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

		// If reading the account throws, the error is only logged and the dialog still opens.
		try {
			// The hidden phone field is filled from the TalvoTro account and sent as phoneNumber by
			// login().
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
		// The commerce sign-in starts after super.show(). Dismissing that flow also dismisses this
		// dialog, and with no request sent it reports loginFalse.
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
					// The shared token is built first, then the id already held in
					// ServiceCanViec.sessionIdCanViec is saved again; this path gets no new id.
					Data.KhoiTaoTokenChung(activity, UserInfor.getTokenSession(activity));
					ServiceCanViec.luuSession(activity, ServiceCanViec.sessionIdCanViec);
					if (listener != null) {
						listener.DialogXacThucCanViecListener_loginOK();
					}
				} else {
					// A failed sign-in shows the generic server-error toast and reports
					// loginFalse.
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
		// The keyboard is hidden for both buttons before anything else happens.
		hideKeyboard();
		if (v == btnHuy) {
			dismiss();
		} else if (v == btnOK) {
			edt6SoTalvoTro.setError(null);
			String pin = edt6SoTalvoTro.getText().toString().trim();
			// Checked on the trimmed text: "123" shakes the field and shows the invalid-PIN error,
			// and no request is sent.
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
		// The OTP is derived from the PIN text; the request carries only the account and the OTP.
		input.token = GenOtp.generateOtp(null, edt6SoTalvoTro.getText().toString(), activity);
		// Set before sending, so the dismiss() at the end of the response adds no extra
		// loginFalse.
		isRequest = true;
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				if (isSusccess) {
					VMLog.e(TAG, "login thanh cong");
					CmXacThucBatDongSan tmp = (CmXacThucBatDongSan) data;
					// A null result, message or code falls through to the generic server error.
					if (tmp != null && tmp.msg != null && tmp.msg.msgCode != null) {
						if (tmp.msg.msgCode.equals("XX001")) {
							// Success code "XX001" without a sessionId reports KhongCoSession, and
							// nothing is stored.
							if (tmp.sessionId == null || tmp.sessionId.length() <= 0) {
								if (listener != null) listener.DialogXacThucCanViecListener_KhongCoSession();
							} else {
								ServiceCanViec.sessionIdCanViec = tmp.sessionId;
								// The soft-token use time is recorded only when a session id
								// arrives.
								Common.saveTimeUsingSoftoken(activity);
								ServiceCanViec.luuSession(activity, ServiceCanViec.sessionIdCanViec);

								if (listener != null) listener.DialogXacThucCanViecListener_loginOK();
							}
						} else {
							handleErr(tmp.msg.msgCode);
						}
					} else {
						handleErr(null);
					}
				} else {
					// A failed request reports loginFalse without any toast.
					if (listener != null) listener.DialogXacThucCanViecListener_loginFalse();
				}
				// Every response closes the dialog; since isRequest is true, dismiss() adds no
				// callback.
				dismiss();
			}
		}).xacThucCanViec(activity, input);
	}

	private DialogXacThucCanViecListener listener;
	private Button btnOK;
	private Button btnHuy;
	private EditText edtSdt;
	private EditText edt6SoTalvoTro;
	private ProgressBar progressBar;

	public void setListener(DialogXacThucCanViecListener listener) {
		this.listener = listener;
	}

	public interface DialogXacThucCanViecListener {
		void DialogXacThucCanViecListener_loginOK();

		void DialogXacThucCanViecListener_loginFalse();

		void DialogXacThucCanViecListener_KhongCoSession();
	}

	/**
	 * Reports loginFalse only when no request was sent, which covers the cancel button and the
	 * commerce sign-in being dismissed.
	 */
	@Override
	public void dismiss() {
		if (isRequest == false) {
			if (listener != null) listener.DialogXacThucCanViecListener_loginFalse();
		}
		super.dismiss();
	}

	/**
	 * Toasts the message for the code and always reports loginFalse; the caller decides whether to
	 * close the dialog.
	 */
	public void handleErr(String messCode) {
		if (messCode == null) {
			Toast.makeText(activity, R.string.server_err, Toast.LENGTH_LONG).show();
		} else {
			String mess = getErrorCodeDescription(messCode);
			Toast.makeText(activity, mess, Toast.LENGTH_LONG).show();
		}
		if (listener != null) listener.DialogXacThucCanViecListener_loginFalse();
	}


	public String getErrorCodeDescription(String errorCode) {
		return getErrorCodeDescription(errorCode, activity);
	}

	/**
	 * Returns the string for the resolved id. When the id is 0, or the string is not found, it
	 * returns the unknown-error text formatted with the raw code.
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
	 * Looks up the R.string field named after the code, then retries with the first two characters
	 * replaced by "XX", so "AB404" tries "XX404". If the code is null, shorter than two
	 * characters, or neither name exists, the result is 0.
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
