/*
 * Shows a full-screen login dialog that prefills the phone number and password from UserInfor,
 * masking the tail of a saved number, and posts the entered credentials through
 * PVCOMBANK_InternetService. The save-password row flips a stored flag and writes or deletes the
 * stored password, and save() applies the current flag without flipping it. A reply with msgCode 1
 * loads AccountInfor into DataFinal, stores session values, notifies the listener and closes the
 * dialog. Text containing "*" is treated as the masked saved number: it is swapped for the stored
 * username before sending or validating and is never passed to setUserName.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.LoginButton;
import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVComBankTokenView;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.ScreenInfo;
import common.UserInfor;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.MessResult;

import widget.EditTextEx;

public class LoginCommerceDialog extends Dialog {
	String TAG = "LoginCommerceDialog";
	/**
	 * Set only by the (Activity, listener) constructor; showLoading and hideLoadingScreen cast it
	 * to BaseActivity.
	 */
	Activity activity;
	EditTextEx walletNo, password;
	TextView btnQuenMatKhau, btnSignUp;
	LoginButton btnFacebookLogin;
	RelativeLayout layoutSavePassword;
	ImageView imageViewCheckbox;
	Button btnLogin;
	/**
	 * May be null; every call through it is guarded.
	 */
	LoginCommerceDialogListener listener;

	public interface LoginCommerceDialogListener {
		public void onSignUpClicked();

		/**
		 * Called with (false, true) when the request fails and with (true, true) when msgCode is
		 * 1.
		 */
		public void onSignInSuccessed(boolean isSuccess, boolean logined);

		public void onDismiss();
	}

	public static void login(Activity activity, LoginCommerceDialogListener listener) {
		LoginCommerceDialog dialog = new LoginCommerceDialog(activity, listener);
		dialog.show();
	}

	public LoginCommerceDialog(Context context) {
		super(context);
	}

	public LoginCommerceDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoginCommerceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoginCommerceDialog(Activity activity, LoginCommerceDialogListener listener) {
		// The framework Theme makes the dialog fill the screen; onCreate then clears the window
		// background.
		super(activity, android.R.style.Theme);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this precedes the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Resizing lets the soft keyboard shrink the window instead of covering the fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.login_commerce_dialog);
		initViews();
		setupAction();

		final LinearLayout root = (LinearLayout) findViewById(R.id.root);
		// Measures the soft keyboard on each layout pass from the gap between the root view and
		// the visible frame, minus the status bar.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				int screenHeight = root.getRootView().getHeight();
				// Example: root height 1920 and a visible frame of 0..1100 give 820; with a 63 px
				// status bar this leaves 757, which passes the 100 px check and is stored.
				int heightDifference = screenHeight - (r.bottom - r.top);
				int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					heightDifference -= activity.getResources().getDimensionPixelSize(resourceId);
				}
				// The 100 px floor keeps small gaps, seen while the keyboard is hidden, from being
				// stored as its height.
				if (heightDifference > 100) {
					ScreenInfo.setHeightKeybroad(heightDifference, getContext());
				}
			}
		});
	}

	private void initViews() {
		btnFacebookLogin = (LoginButton) findViewById(R.id.login_commerce_facebook);
		layoutSavePassword = (RelativeLayout) findViewById(R.id.layoutSavePassword);
		imageViewCheckbox = (ImageView) findViewById(R.id.imageViewCheckbox);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		walletNo = (EditTextEx) findViewById(R.id.walletNo);
		password = (EditTextEx) findViewById(R.id.password);
		btnSignUp = (TextView) findViewById(R.id.btnSignUp);
		btnQuenMatKhau = (TextView) findViewById(R.id.btnQuenMatKhau);

		walletNo.setInputType(InputType.TYPE_CLASS_PHONE);
		walletNo.setImeActionLabel(activity.getText(R.string.dialog_login_next), EditorInfo.IME_ACTION_NEXT);
		password.setImeActionLabel(activity.getText(R.string.dialog_login_done), EditorInfo.IME_ACTION_DONE);
		// The label text is wrapped in <u> and parsed as HTML so it shows underlined.
		String temp = "<u>" + btnSignUp.getText().toString() + "</u>";
		btnSignUp.setText(Html.fromHtml(temp));

		String quen = "<u>" + btnQuenMatKhau.getText().toString() + "</u>";
		btnQuenMatKhau.setText(Html.fromHtml(quen));

		walletNo.setOnEditorActionListener(editorListener);
		password.setOnEditorActionListener(editorListener);

		// auto fill : username

		String username = UserInfor.getUserName(activity);
		String spassword = UserInfor.getPassword(activity);
		VMLog.e(TAG, "initViews : username : " + username);

		// Masks the last four characters of numbers longer than six: "0912345678" shows as
		// "091234****"; six characters or fewer show as stored.
		if (username != null && !username.isEmpty()) {
			if (username.length() > 6) {
				username = username.substring(0, username.length() - 4);
				username = username + "****";
			}
			walletNo.setText(username);
		}
		if (spassword != null && !spassword.isEmpty())
			password.setText(spassword);

		// The checkbox image mirrors the stored flag, not any field state.
		boolean isSave = UserInfor.isAllowSavePassword(activity);
		if (isSave) {
			imageViewCheckbox.setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_checked);
		} else {
			imageViewCheckbox.setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_un_checked);
		}

		btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSignUpClicked();
				}
			}
		});
	}

	private void setupAction() {
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});

		// Reads the stored flag, inverts it and writes it back at the end; turning it on stores
		// the current password, turning it off deletes it, and the typed number is saved either
		// way unless it is masked.
		layoutSavePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSave = UserInfor.isAllowSavePassword(activity);
				// luu du lieu
				if (isSave) {
					isSave = false;
				} else {

					isSave = true;
				}
				if (isSave) {
					imageViewCheckbox.setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_checked);
					UserInfor.setPassword(activity, password.getText().toString());
					String sTemp = walletNo.getText().toString();
					if (!sTemp.contains("*")) {
						VMLog.e(TAG, "onClick : sTemp : " + sTemp);
						UserInfor.setUserName(activity, sTemp);
					}
				} else {
					imageViewCheckbox.setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_un_checked);
					UserInfor.deletePassword(activity);
					String sTemp = walletNo.getText().toString();
					if (!sTemp.contains("*")) {
						VMLog.e(TAG, "onClick 2 : sTemp : " + sTemp);
						UserInfor.setUserName(activity, sTemp);
					}
				}
				UserInfor.setIsAllowSavePassword(activity, isSave);
			}
		});
	}

	/**
	 * Runs after a failed login, so the stored password matches the current flag and field.
	 */
	public void save() {
		boolean isSave = UserInfor.isAllowSavePassword(activity);

		if (isSave) {
			UserInfor.setPassword(activity, password.getText().toString());
			String sTemp = walletNo.getText().toString();
			if (!sTemp.contains("*")) {
				VMLog.e(TAG, "save : sTemp : " + sTemp);
				UserInfor.setUserName(activity, sTemp);
			}
		} else {
			UserInfor.deletePassword(activity);
			String sTemp = walletNo.getText().toString();
			if (!sTemp.contains("*")) {
				VMLog.e(TAG, "save 2 : sTemp : " + sTemp);
				UserInfor.setUserName(activity, sTemp);
			}
		}
	}

	/**
	 * Next on the number field moves to the password, and Done on the password clicks the login
	 * button; returning false lets the keyboard's default handling run too.
	 */
	TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (v.getId() == walletNo.getId() && actionId == EditorInfo.IME_ACTION_NEXT) {
				password.requestFocus();
			} else if (v.getId() == password.getId() && actionId == EditorInfo.IME_ACTION_DONE) {
				btnLogin.performClick();
			}
			return false;
		}
	};

	/**
	 * Does nothing unless validate() passes; the loading screen it shows is hidden in the request
	 * callback.
	 */
	private void signIn() {
		if (validate()) {
			showLoading();
			LoginInput input = new LoginInput();
			input.pass = password.getText().toString();
			String sTemp = walletNo.getText().toString();
			// Masked text is replaced by the stored username; if that is null or itself contains
			// "*", the field text is sent as typed.
			if (sTemp.contains("*")) {
				sTemp = UserInfor.getUserName(activity);
			}
			if (sTemp == null || sTemp.contains("*")) {
				sTemp = walletNo.getText().toString();
			}
			input.user = sTemp;

			PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
					new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							// Hides loading before branching, so both outcomes clear it; a failure
							// leaves the dialog open.
							hideLoadingScreen();
							if (isSusccess) {
								PVCOMBANK_handleLogin(data);
							} else {
								Toast.makeText(activity, R.string.commerce_dialog_login_login_mess_false, Toast.LENGTH_SHORT)
										.show();
								save();
								if (listener != null)
									listener.onSignInSuccessed(false, true);
							}
						}
					});
			pvcombank_InternetService.login(activity, input);
		}
	}

	/**
	 * Expects data to be a JSON string; exceptions from parsing or later steps are printed and the
	 * dialog still closes.
	 */
	protected void PVCOMBANK_handleLogin(Object data) {
		try {
			MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
			if (messResult != null) {
				if (messResult.msgCode == 1) {
					try {
						VMLog.e(TAG, "(String) messResult.result.toString()=" + new Gson().toJson(messResult.result));
						// result is serialized back to JSON and parsed again to turn it into
						// AccountInfor.
						DataFinal.accountInfor = new Gson().fromJson(new Gson().toJson(messResult.result), AccountInfor.class);
						if (DataFinal.accountInfor != null) {
							VMLog.e(TAG, "acc=" + new Gson().toJson(DataFinal.accountInfor));
							Constants.isLogined = true;
							UserInfor.setUserNameForSession(activity, DataFinal.accountInfor.id);
							common.Common.putSetting(Constants.REMEMBER_ACC, DataFinal.accountInfor.id, activity);
							ManageSeed.saveAccount(DataFinal.accountInfor.id, activity);
							// Any positive isToken marks the account as token-enabled; zero or
							// negative clears the flag.
							if (DataFinal.accountInfor.isToken > 0) {
								PVComBankTokenView.IS_ACC_TOKEN = true;
							} else {
								PVComBankTokenView.IS_ACC_TOKEN = false;
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					String sTemp;
					/** luu du lieu */

					sTemp = walletNo.getText().toString();
					// Same unmasking as signIn, without the fallback, so a missing stored name
					// gives null here.
					if (sTemp.contains("*")) {
						sTemp = UserInfor.getUserName(activity);
					}
					UserInfor.setTokenSession(activity, sTemp);
					UserInfor.setUserInfo(activity, sTemp, sTemp);
					ManageSeed.saveAccount(sTemp, activity);
					Data.KhoiTaoTokenChung(activity, UserInfor.getTokenSession(activity));
					ServiceCanViec.luuSession(activity, ServiceCanViec.sessionIdCanViec);
					if (listener != null) {
						listener.onSignInSuccessed(true, true);
					}

					/** GMC */
					GMCUtil.addDeviceId(activity, sTemp);

					dismiss();
				} else {
					// Prefixing "" keeps a null msgContent from reaching the toast as null.
					Toast.makeText(activity, "" + messResult.msgContent, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on every path, so any reply, including a msgCode other than 1, closes the
		// dialog.
		dismiss();
	}

	/**
	 * Uses &= rather than && so both validators run and both fields can show their errors.
	 */
	private boolean validate() {
		boolean value = true;
		value &= password.validateFenreRexPassword();
		String sTemp = walletNo.getText().toString();

		// Puts the stored number into the field so validatePhone checks the real digits, then the
		// masked text is restored.
		if (sTemp.contains("*") && UserInfor.getUserName(activity) != null) {
			VMLog.e(TAG, "validate :  UserInfor.getUserName(activity) : " + UserInfor.getUserName(activity));
			walletNo.setText(UserInfor.getUserName(activity));
		}
		value &= walletNo.validatePhone();

		if (sTemp.contains("*"))
			walletNo.setText(sTemp);

		return value;
	}

	/**
	 * The listener hears onDismiss before the dialog closes, on every call, including those from
	 * PVCOMBANK_handleLogin.
	 */
	@Override
	public void dismiss() {
		if (listener != null)
			listener.onDismiss();
		super.dismiss();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// helper
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void showLoading() {
		((BaseActivity) activity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}
}
