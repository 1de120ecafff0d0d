/*
 * Inflates a three-field form for changing the wallet password and submits it to the bank service.
 * A tap on the change button validates the fields, shows the host's loading screen and sends the
 * account id with the trimmed old and new passwords. The service callback hides the loading screen
 * and either confirms success or shows the server's message. A result can also arrive by SMS
 * through handleSMSResponse, which uses the same success dialog.
 */
package activity.setting.widget;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectChangePassInput;

import widget.AlertDialog;
import widget.EditTextEx;

public class ChangeWalletPasswordViewer extends RelativeLayout {
	private static final String TAG = "ChangeWalletPasswordViewer";
	Activity 			activity;
	
	private EditTextEx	txtNewPwd;
	private EditTextEx txtOldPwd;
	private EditTextEx txtRetypePwd;
	
	Button				btnBtnDone;

	/**
	 * Moves focus from the old field to the new field to the retype field, and on the last field
	 * clicks the change button. Returning false leaves the default editor action handling in
	 * place.
	 */
	TextView.OnEditorActionListener onEditActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (v.getId() == txtOldPwd.getId()) {
				txtNewPwd.requestFocus();
			} else if (v.getId() == txtNewPwd.getId()) {
				txtRetypePwd.requestFocus();
			} else if (v.getId() == txtRetypePwd.getId()) {
				findViewById(R.id.changePasswordActivity_buttonChange)
						.performClick();
			}

			return false;
		}
	};
	
	/**
	 * Detaches the inflated children and drops the field references.
	 */
	public void destroy() 
	{
		this.removeAllViews();
		
		txtNewPwd = null;
		txtOldPwd = null;
		txtRetypePwd = null;
		
		btnBtnDone = null;
	}
	
	/**
	 * This is the only constructor that builds the form and records the host activity; the others
	 * below just run the RelativeLayout constructors.
	 */
	public ChangeWalletPasswordViewer(Activity context) {
		super(context);
		
		activity = context;
		
		View.inflate(context, R.layout.change_wallet_passwords_viewer, this);

		txtNewPwd = (EditTextEx) findViewById(R.id.new_pwd);
		txtOldPwd = (EditTextEx) findViewById(R.id.old_pwd);
		txtRetypePwd = (EditTextEx) findViewById(R.id.retype_pwd);
		
		btnBtnDone = (Button) findViewById(R.id.changePasswordActivity_buttonChange);
		
		btnBtnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onChangePwd();

			}
		});
	}

	public void onChangePwd() {

		if (!checkInput()) {
			return;
		}
		// Reached only when all three fields validate and the two new entries match.
		String oldPwd = txtOldPwd.getText().toString().trim();
		String newPwd = txtNewPwd.getText().toString().trim();

		showLoadingScreen();
		
		ObjectChangePassInput input = new ObjectChangePassInput();

		// Uses the id of the logged-in account held in DataFinal.accountInfor.
		input.user = DataFinal.accountInfor.id;
		input.pass = oldPwd;
		input.newPass = newPwd;

		PVCOMBANK_InternetService it = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {

						hideLoadingScreen();

						// When the call fails, only the loading screen is hidden and no message is
						// shown.
						if (isSusccess) {

							try {

								String json = (String) data;
								Gson gson = new Gson();

								MessResult result = gson.fromJson(json,
										MessResult.class);
								if (result != null) {
									// msgCode 1 means success; any other code shows msgContent
									// from the server. A JSON parse error is only printed.
									if (result.msgCode == 1) {

										alertSuccess();
									} else {

										Toast.makeText(activity, result.msgContent, Toast.LENGTH_LONG).show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				});

		it.changePass(activity, input);
	}

	/**
	 * Dismissing the dialog finishes the host activity whether or not OK was chosen.
	 */
	void alertSuccess() {
		AlertDialog.alert(activity, R.string.changepwd_success, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOK) {
				activity.finish();
			}
		});
	}
	
	private boolean checkInput() {

		boolean check = true;

		// Each validate() is called without short-circuiting so every field can flag its own
		// error. The match check runs only if all three pass.
		if (!txtOldPwd.validate())
			check &= false;
		if (!txtNewPwd.validate())
			check &= false;
		if (!txtRetypePwd.validate())
			check &= false;

		String newPwd = txtNewPwd.getText().toString();
		String newPwdAgain = txtRetypePwd.getText().toString();

		if (check) {
			// compareTo returns zero only for identical strings, so "abc" against "abc " counts as
			// a mismatch.
			if (newPwdAgain.compareTo(newPwd) != 0) {

				String msg = this.getResources().getString(
						R.string.changepwd_pwd_not_match);
				txtRetypePwd.setError(msg);

				Animation shakeAnimation = AnimationUtils.loadAnimation(activity
						.getApplicationContext(), R.anim.shake);
				txtRetypePwd.startAnimation(shakeAnimation);

				check &= false;
			}
		}

		return check;
	}

	

	public ChangeWalletPasswordViewer(Context context) {
		super(context);
	}

	public ChangeWalletPasswordViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangeWalletPasswordViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Both loading helpers cast activity to BaseActivity, so the host must be one.
	 */
	void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}
	
	void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}
	
	private boolean smsIsComming = false;
	public void handleSMSResponse(String msg) {
		String code = "vmb004 ";
		// Together with the 2000 ms reset below, this gate drops a second matching SMS that
		// arrives within two seconds.
		if(!smsIsComming && msg != null && msg.startsWith(code)) {
			smsIsComming = true;
			
			// Ignore repeated responses for a short while
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					smsIsComming = false;
				}
			}, 2000);
			
			// The prefix includes its trailing space, so "vmb004 1" yields "1" and shows the
			// success dialog, while "vmb004 0" shows the failure toast.
			String strMCode = msg.substring(code.length());
			if(strMCode.equals("1")) {
				alertSuccess();
			} else {
				Toast.makeText(activity, "Không thành công!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
