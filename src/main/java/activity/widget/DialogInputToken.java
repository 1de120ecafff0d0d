package activity.widget;

import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.sdk.GenOtp;
import com.vmfinancial.R;

import InternetService.InternetServiceRootHandle;
import PushNotification.GMCUtil;

import common.Animation;
import common.VMLog;

import globals.DataFinal;
import globals.TienIch;

import widget.AlertDialog;

/**
 * Asks the user to confirm an action in one of three ways and hands the result to the listener:
 * the soft token (the PIN is turned into the one-time code), a code sent by SMS, or a code sent by
 * e-mail. For the last two the dialog asks the server to send the code and counts down the wait
 * (120 s for SMS, 300 s for e-mail); an SMS that arrives meanwhile (setSms) fills the code in.
 */
public class DialogInputToken extends Dialog implements View.OnClickListener {
	private static final String TAG = "DialogInputToken";

	public static final int INDEX_TOKEN = 0, INDEX_SMS = 1, INDEX_EMAIL = 2;
	private static final int MSG_CODE_SMS = 31, MSG_CODE_EMAIL = 32;
	private static final int TIME_SMS = 120, TIME_EMAIL = 300;
	/** Function id sent with the code request, the same as the saved-account screens use. */
	private static final int FUNC_ID = 401;

	private Activity activity;
	private String sTitle;
	private DialogInputTokenListener listener;

	private TextView tvTitle, tvCountTime;
	private Button btnToken, btnSMS, btnEmail, btnLayMa, btnOK, btnCancel;
	private LinearLayout llToken, llCode;
	private EditText edToken, edCode;

	private int nIndexButton = INDEX_TOKEN;
	private int timeLeft = 0;
	private Handler handler;
	private final Runnable countDown = new Runnable() {
		@Override
		public void run() {
			if (timeLeft > 0) {
				timeLeft--;
				showTimeLeft();
				if (timeLeft > 0) {
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	public DialogInputToken(Activity activity, String title) {
		super(activity);
		this.activity = activity;
		this.sTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_input_token);
		handler = new Handler();

		tvTitle = (TextView) findViewById(R.id.dialog_input_token_tv_title);
		tvCountTime = (TextView) findViewById(R.id.dialog_input_token_tv_count_time);
		btnToken = (Button) findViewById(R.id.dialog_input_token_btn_token);
		btnSMS = (Button) findViewById(R.id.dialog_input_token_btn_sms);
		btnEmail = (Button) findViewById(R.id.dialog_input_token_btn_email);
		btnLayMa = (Button) findViewById(R.id.dialog_input_token_btn_lay_ma);
		btnOK = (Button) findViewById(R.id.dialog_input_token_btn_ok);
		btnCancel = (Button) findViewById(R.id.dialog_input_token_btn_cancel);
		llToken = (LinearLayout) findViewById(R.id.dialog_input_token_ll_token);
		llCode = (LinearLayout) findViewById(R.id.dialog_input_token_ll_code);
		edToken = (EditText) findViewById(R.id.dialog_input_token_ed_token);
		edCode = (EditText) findViewById(R.id.dialog_input_token_ed_code);

		btnToken.setOnClickListener(this);
		btnSMS.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		btnLayMa.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		setTenTheLuu(sTitle);
		chonCachXacThuc(INDEX_TOKEN);
	}

	public void setListener(DialogInputTokenListener listener) {
		this.listener = listener;
	}

	/**
	 * Title of the dialog, naming what is being confirmed; null keeps the default title.
	 */
	public void setTenTheLuu(String title) {
		this.sTitle = title;
		if (tvTitle != null) {
			if (title == null || title.length() == 0)
				tvTitle.setText(R.string.dialog_input_token_title);
			else
				tvTitle.setText(title);
		}
	}

	/**
	 * An SMS that came in: its first six characters are the code. In SMS mode the code is sent on
	 * at once.
	 */
	public void setSms(String sms) {
		if (sms == null || sms.length() < 6 || edCode == null)
			return;
		String code = sms.substring(0, 6).trim();
		VMLog.e(TAG, "setSms : code received");
		stopCountDown();
		edCode.setText(code);
		if (nIndexButton == INDEX_SMS) {
			xacNhan();
		}
	}

	private void chonCachXacThuc(int index) {
		nIndexButton = index;
		Button[] buttons = new Button[] { btnToken, btnSMS, btnEmail };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setSelected(i == index);
			buttons[i].setTextColor(i == index ? Color.WHITE : Color.BLACK);
		}
		llToken.setVisibility(index == INDEX_TOKEN ? View.VISIBLE : View.GONE);
		llCode.setVisibility(index == INDEX_TOKEN ? View.GONE : View.VISIBLE);
		edCode.setText("");
		edCode.setError(null);
		edToken.setError(null);
		showTimeLeft();
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancel) {
			dismiss();
		} else if (v == btnToken || v == btnSMS || v == btnEmail) {
			int index = v == btnToken ? INDEX_TOKEN : (v == btnSMS ? INDEX_SMS : INDEX_EMAIL);
			// the way cannot change while a code is on its way
			if (index != nIndexButton && timeLeft == 0 && coDangKy(index)) {
				chonCachXacThuc(index);
			}
		} else if (v == btnLayMa) {
			if (timeLeft == 0) {
				layMaOTPConfirm();
			}
		} else if (v == btnOK) {
			xacNhan();
		}
	}

	/**
	 * A way can be chosen only when the account has it: a soft token, a phone or an e-mail.
	 */
	private boolean coDangKy(int index) {
		if (DataFinal.accountInfor == null) {
			return index == INDEX_TOKEN;
		}
		String sThongBao = null;
		if (index == INDEX_SMS && isEmpty(DataFinal.accountInfor.phoneAuthenticate)) {
			sThongBao = activity.getString(R.string.dialog_input_token_no_phone);
		} else if (index == INDEX_EMAIL && isEmpty(DataFinal.accountInfor.email)) {
			sThongBao = activity.getString(R.string.dialog_input_token_no_email);
		}
		if (sThongBao != null) {
			Toast.makeText(activity, sThongBao, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private void xacNhan() {
		if (nIndexButton == INDEX_TOKEN) {
			String pin = edToken.getText().toString();
			if (pin.length() == 0) {
				Animation.shake(activity, edToken);
				edToken.setError(activity.getString(R.string.pin_empty));
				return;
			}
			String seed = GenOtp.getSeed(pin);
			if (seed == null || seed.length() == 0) {
				AlertDialog.alert(activity, R.string.softToken_has_register_other_phone, null);
				return;
			}
			String otp = GenOtp.getOTP("", seed);
			dismiss();
			if (listener != null)
				listener.DialogInputTokenListener_token(otp);
		} else {
			String code = edCode.getText().toString().trim();
			if (code.length() == 0) {
				Animation.shake(activity, edCode);
				edCode.setError(activity.getString(R.string.dialog_input_token_code_empty));
				return;
			}
			int index = nIndexButton;
			dismiss();
			if (listener != null) {
				if (index == INDEX_SMS)
					listener.DialogInputTokenListener_SMS(code);
				else
					listener.DialogInputTokenListener_Email(code);
			}
		}
	}

	/**
	 * Asks the server to send a code by SMS (typeAuthenticate 1) or e-mail (2) to the account's
	 * authentication phone or e-mail. Answers 31 and 32 mean the code is on its way.
	 */
	private void layMaOTPConfirm() {
		final int typeAutho = nIndexButton == INDEX_EMAIL ? 2 : 1;
		String dich = DataFinal.accountInfor == null ? null
				: (typeAutho == 2 ? DataFinal.accountInfor.email : DataFinal.accountInfor.phoneAuthenticate);
		if (isEmpty(dich)) {
			Toast.makeText(activity, typeAutho == 2 ? R.string.dialog_input_token_no_email
					: R.string.dialog_input_token_no_phone, Toast.LENGTH_LONG).show();
			return;
		}
		String id = DataFinal.accountInfor.id;
		if (!TienIch.bCaNhan) {
			id = DataFinal.accountInfor.walletLogin;
		}
		// the owner accepts the next SMS again
		if (listener != null)
			listener.DialogInputTokenListener_LaySMS();
		btnLayMa.setEnabled(false);
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				btnLayMa.setEnabled(true);
				if (isSusccess && data != null) {
					try {
						PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString().trim(),
								PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
						if (mess != null && (mess.msgCode == MSG_CODE_SMS || mess.msgCode == MSG_CODE_EMAIL)) {
							startCountDown(typeAutho == 2 ? TIME_EMAIL : TIME_SMS);
						} else if (mess != null) {
							Toast.makeText(activity, mess.msgContent, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						VMLog.e(TAG, "layMaOTPConfirm : " + e.getMessage());
						Toast.makeText(activity, R.string.dialog_input_token_get_code_fail, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, R.string.dialog_input_token_get_code_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}).getOTPConfirm(activity, id, GMCUtil.APP_ID, FUNC_ID, typeAutho, dich);
	}

	private void startCountDown(int seconds) {
		stopCountDown();
		timeLeft = seconds;
		showTimeLeft();
		handler.postDelayed(countDown, 1000);
	}

	private void stopCountDown() {
		if (handler != null)
			handler.removeCallbacks(countDown);
		timeLeft = 0;
		showTimeLeft();
	}

	private void showTimeLeft() {
		if (tvCountTime == null)
			return;
		if (timeLeft > 0) {
			tvCountTime.setVisibility(View.VISIBLE);
			tvCountTime.setText(activity.getString(R.string.time_waitting_code) + timeLeft + " giây");
			btnLayMa.setEnabled(false);
		} else {
			tvCountTime.setVisibility(View.GONE);
			btnLayMa.setEnabled(true);
		}
	}

	@Override
	public void dismiss() {
		if (handler != null)
			handler.removeCallbacks(countDown);
		timeLeft = 0;
		super.dismiss();
	}

	public interface DialogInputTokenListener {
		public void DialogInputTokenListener_token(String token);

		public void DialogInputTokenListener_SMS(String token);

		public void DialogInputTokenListener_Email(String token);

		public void DialogInputTokenListener_LaySMS();
	}
}
