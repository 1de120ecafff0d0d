/*
 * The OK button turns the PIN into an OTP through GenOtp and hands it on. A helper also maps
 * error-code strings to string resources by reflection. onCreate wires both buttons and fills a
 * hidden field with the account from ManageSeed. show focuses the PIN field and forces the
 * keyboard open. OK checks the length before login runs, and both buttons close the dialog except
 * when that check fails.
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
import android.widget.ProgressBar;

import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;

import common.Animation;

/**
 * Asks for the 6-character TalvoTro PIN, turns it into an OTP and hands the OTP to the listener.
 */
public class DialogInputToken extends Dialog implements View.OnClickListener {
	final String TAG = "DialogInputToken";

	Activity activity;
	private Button btnOK, btnHuy;
	private EditText edt6SoTalvoTro, edtSdt;
	boolean isRequest = false;
	private ProgressBar progressBar;

	public DialogInputToken(Activity activity) {
		super(activity);

		this.activity = activity;
	}

	private void initViews() {
		btnHuy = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_huy);
		btnOK = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_dong_y);
		btnHuy.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		edt6SoTalvoTro = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_talvotro);
		edtSdt = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_sdt);
		edtSdt.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.dialog_login_dinh_vi_progressbar);

		// The "" + prefix turns a null account into the text "null". If an exception is thrown, it
		// is printed and the field is left unchanged.
		try {
			edtSdt.setText("" + ManageSeed.getAccount(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		// super.show runs onCreate on first use, so the PIN field exists by this point.
		edt6SoTalvoTro.requestFocus();

		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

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
		// The keyboard is hidden on every click, before the button is checked.
		hideKeyboard();
		if (v.equals(btnHuy)) {
			dismiss();

		} else if (v.equals(btnOK)) {

			edt6SoTalvoTro.setError(null);
			// The length is checked after trimming, so "12345" fails with a shake and an error.
			// "123456" with spaces around it passes, and login then uses the untrimmed text.
			if (edt6SoTalvoTro.getText().toString().trim().length() != 6) {
				Animation.shake(activity, edt6SoTalvoTro);
				edt6SoTalvoTro.setError(activity.getString(R.string.talvotro_pin_invalid));
			} else {
				login();
			}

		}
	}

	/**
	 * Tạo mã OTP từ mã PIN và trả về cho listener
	 */
	private void login() {

		// Without a listener, no OTP is generated, but the dialog is still dismissed.
		if (listener != null) {
			String token = GenOtp.generateOtp(null, "" + edt6SoTalvoTro.getText().toString(), activity);
			listener.DialogInputTokenListener_token(token);
		}
		dismiss();

	}

	/**
	 * ----------------------- listener ---------------------
	 * 
	 */
	public interface DialogInputTokenListener {
		public void DialogInputTokenListener_token(String token);

	}

	private DialogInputTokenListener listener;

	public void setListener(DialogInputTokenListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public String getErrorCodeDescription(String errorCode) {
		return getErrorCodeDescription(errorCode, activity);
	}

	/**
	 * If the id is non-zero but the lookup throws NotFoundException, the id is reset to 0. The
	 * unknown-error message is then formatted with the raw code.
	 */
	public String getErrorCodeDescription(String errorCode, Context context) {

		int errorID = getErrorCodeDescriptionID(errorCode, context);
		String result = null;

		if (errorID != 0) {
			try {
				result = context.getResources().getString(errorID);
			} catch (Resources.NotFoundException e) {
				errorID = 0;
			}
		}

		if (errorID == 0) {
			String string = context.getResources().getString(R.string.msg_unknown_error);
			result = String.format(string, errorCode);

		} else {
			// Getting here means the lookup above already succeeded, so the same string is fetched
			// again.
			result = context.getResources().getString(errorID);
		}

		return result;
	}

	/**
	 * Looks for an R.string field named exactly errorCode. If none exists, it replaces the first
	 * two characters with "XX" and looks again, so "AB12" becomes "XX12". It returns 0 if both
	 * lookups fail, which includes a null code or one shorter than two characters.
	 */
	public int getErrorCodeDescriptionID(String errorCode, Context context) {
		int errorID = 0;

		try {
			errorID = R.string.class.getField(errorCode).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				String errorCodeFull = errorCode.substring(2);
				errorCodeFull = "XX" + errorCodeFull;
				errorID = R.string.class.getField(errorCodeFull).getInt(null);

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return errorID;
	}

}
