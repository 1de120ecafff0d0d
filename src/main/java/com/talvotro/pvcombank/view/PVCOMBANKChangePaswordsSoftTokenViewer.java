/*
 * Builds a view for changing the six-digit soft-token PIN. When the button is pressed, it
 * validates the fields, recovers the seed from the old PIN and sends an OTP made from that seed,
 * with the phone number, through verifySoftToken. An accepted reply deletes the stored seed files
 * and writes them again: the seed is encrypted once with the new PIN and once with the random key
 * sKeyFP, and that key is saved too. The listener is then notified. handlerSms is a second way to
 * finish, driven by an incoming SMS, and it shares the pending flag with the network path.
 */
package com.talvotro.pvcombank.view;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import activity.base.BaseActivity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.R;
import com.talvotro.pvcombank.PVCOMBANK_talvotro_InternetService;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.widget.EditTextToken;

import common.Animation;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;

public class PVCOMBANKChangePaswordsSoftTokenViewer extends RelativeLayout {
	public static final String TAG = "PVCOMBANKChangePaswordsSoftTokenViewer";

	EditTextToken edtPhonenumber;
	EditText edtOldPin;
	EditText edtNewPin;
	EditText edtRePin;
	Button btnDone;
	/**
	 * Replaced in init by a random value from ManageSeed.getRandomYes. It encrypts the second
	 * stored copy of the seed and is saved with taoFileLuuTruKeyFP.
	 */
	String sKeyFP = "1000";

	/**
	 * An SMS must start with this prefix, trailing space included, before handlerSms will consider
	 * it.
	 */
	private String codeSMS = "vmb011 ";
	/**
	 * True during the 5-second window after handlerSms takes a message, so later messages in that
	 * window are dropped.
	 */
	private boolean start = false;
	/**
	 * Set when a request is sent. A successful network reply or the first matching SMS clears it,
	 * and handlerSms acts only while it is set.
	 */
	private boolean pending = false;
	
	Activity context;
	public interface PVCOMBANKChangePaswordsSoftTokenViewerListner{
		void onChangePasswordFinished(boolean success);
	}
	
	PVCOMBANKChangePaswordsSoftTokenViewerListner listener;
	
	/**
	 * The context must be a BaseActivity, because showLoadingScreen and hideLoadingScreen cast it.
	 */
	public PVCOMBANKChangePaswordsSoftTokenViewer(Activity context, PVCOMBANKChangePaswordsSoftTokenViewerListner listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		init();
	}

	public void init(){
		// A new random key is drawn each time the view is built, so a successful change always
		// stores a fresh fingerprint key.
		sKeyFP = String.valueOf( ManageSeed.getRandomYes() );
		inflate(context, R.layout.pvcombank_change_password_soft_token_viewer, this);
		
		edtPhonenumber = (EditTextToken) findViewById(R.id.edtPhonenumber);
		// The phone number is prefilled only for a logged-in user. Otherwise the user types it and
		// checkInput validates it.
		if(Constants.isLogined){
			try {
				edtPhonenumber.setText(DataFinal.accountInfor.phoneToken);
			} catch (NumberFormatException e) {
			}
		}
		edtOldPin = (EditText) findViewById(R.id.edtOldPin);
		edtNewPin = (EditText) findViewById(R.id.edtNewPin);
		edtRePin = (EditText) findViewById(R.id.edtRePin);
		btnDone = (Button) findViewById(R.id.btnDone);

		
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changePasswords();
			}
		});
	}
	
	public void changePasswords(){
		if(checkInput()){
			pending = true;
			showLoadingScreen();
			// The seed comes from the old PIN and is held by the reply handler, which encrypts it
			// again under the new PIN. The PIN fields are never sent.
			String seed = GenOtp.getSeed(edtOldPin.getText().toString());
			String otp = GenOtp.getOTP("", seed);
			
			new PVCOMBANK_talvotro_InternetService(new InternetServiceRootHandle(){
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					// The loading screen is hidden on every reply, whether it succeeded or failed.
					hideLoadingScreen();
					if (isSusccess) {
						// This is cleared only when the transport succeeded. After a network
						// failure it stays true, so a matching SMS can still finish the change.
						pending = false;
						try {
							Gson gson = new Gson();
							RootMessResult messResult = gson.fromJson(
									(String) data, RootMessResult.class);
							if (messResult != null) {
								// msgCode 1 means accepted. Any other code shows the server's
								// msgContent and leaves the stored files untouched.
								if (messResult.msgCode == 1) {
									// Re-store the seed encrypted with the new PIN and with a fresh fingerprint key
									ManageSeed.deleteFileNhanDangSeed();
									ManageSeed.deleteFileNhanDangPass();
									ManageSeed.deleteFileKeyFP();
									String seedStartSave = Encoding.encrypSeedByPin(seed,edtNewPin.getText().toString());
									String seedFP = Encoding.encrypSeedByPin(seed,sKeyFP);
									
									ManageSeed.taoFileNhanDangSeed(seedStartSave);
									ManageSeed.TaoFileNhanDangPass(seedFP);
									ManageSeed.taoFileLuuTruKeyFP(sKeyFP);
									
									Toast.makeText(context, 
											context.getString(R.string.change_password_talvotro_success), 
											Toast.LENGTH_SHORT) .show();
									if(listener != null){
										listener.onChangePasswordFinished(true);
									}
												
								} else {
									Toast.makeText(context,
											messResult.msgContent,
											Toast.LENGTH_SHORT).show();
								}
							}

						} catch (Exception e) {
							// A parse failure or any error while rewriting the files is only
							// logged. No toast is shown and the listener is not called.
							e.printStackTrace();
						}
					} else {
						Toast.makeText(
								context,
										"Vui lòng kiểm tra lại kết nối mạng.",
								Toast.LENGTH_SHORT).show();
					
									
					}		
				}
			}).verifySoftToken( context, edtPhonenumber.getText().toString(), otp);
						 

		}
	}
	
	
	/**
	 * Runs every check without stopping early, so each bad field is shaken and marked. A later
	 * check can overwrite an earlier message. For example, an empty old PIN first gets the
	 * enter-PIN error, then the length error, because 0 != 6.
	 */
	boolean checkInput() {
		boolean b = true;
		String pin = edtNewPin.getText().toString();
		String oldpin = edtOldPin.getText().toString();
		String repin = edtRePin.getText().toString();
		if (!(b && edtPhonenumber.validate())) {
			b = false;
		}
		// Clearing first means a field the user has fixed loses its stale error.
		edtOldPin.setError(null);
		edtRePin.setError(null);
		edtNewPin.setError(null);
		
		if(oldpin.length() == 0){
			Animation.shake(context, edtOldPin);
			edtOldPin.setError(context.getString(R.string.talvotro_reg_enter_old_pin));
			b = false;
		}
		if(oldpin.length() != 6){
			Animation.shake(context, edtOldPin);
			edtOldPin.setError(context.getString(R.string.talvotro_pin_invalid));
			b = false;
		}
		if (pin.length() == 0) {
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_reg_enter_new_pin));
			b = false;
		}
		if (repin.length() == 0) {
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_reg_enter_new_repin));
			b = false;
		}
	
		if (pin.length() != 6) {
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_pin_invalid));
			b = false;
		}
		if (repin.length() != 6) {
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_pin_invalid));
			b = false;
		}
		// The match check runs only when both fields are non-empty. compareTo returns non-zero for
		// any difference, so "123456" against "123457" fails.
		if (pin.length() > 0 && repin.length() > 0) {
			
			if (pin.compareTo(repin) != 0) {
				edtRePin.setError("Mật khẩu nhập lại không trùng khớp.");
				Animation.shake(context, edtRePin);
				b = false;
			}
		}
		return b;
	}
	
	private void showLoadingScreen() {
		((BaseActivity)context).showLoadingScreen();
	}
	
	private void hideLoadingScreen() {
		((BaseActivity)context).hideLoadingScreen();
	}
	
	
	// Handles the confirmation SMS; further messages are ignored for 5 seconds
	public void handlerSms( String sms ){
		// The 5-second reset is scheduled before the message is checked, so even an SMS that does
		// not match blocks further ones for that time.
		if (!start) {
			start = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = false;
				}
			}, 5000);
			VMLog.e(TAG,"sms="+sms);
			// Four conditions must hold: a non-null message, the prefix, a request still pending,
			// and inputs that still pass checkInput. Running checkInput again can also shake and
			// mark fields.
			if (sms != null && sms.startsWith(codeSMS) && pending && checkInput()) {
				pending = false;

				// Every occurrence of the prefix is removed, and what remains must be exactly "1".
				// Anything else shows the failure toast.
				if (sms.replace(codeSMS, "").equals("1")) {
					// The seed is derived again from the old PIN field, so the result depends on
					// that field still holding the same PIN.
					String seed = GenOtp.getSeed(edtOldPin.getText().toString());
					ManageSeed.deleteFileNhanDangSeed();
					ManageSeed.deleteFileNhanDangPass();
					ManageSeed.deleteFileKeyFP();
					String seedStartSave = Encoding.encrypSeedByPin(seed,edtNewPin.getText().toString());
					
					ManageSeed.taoFileNhanDangSeed(seedStartSave);
					
					// This writes the same files as the network path, but the new-PIN copy is
					// saved before the fingerprint copy is encrypted.
					String seedFP = Encoding.encrypSeedByPin(seed,sKeyFP);
					
					ManageSeed.TaoFileNhanDangPass(seedFP);
					ManageSeed.taoFileLuuTruKeyFP(sKeyFP);
					
					Toast.makeText(context, 
							context.getString(R.string.change_password_talvotro_success), 
							Toast.LENGTH_SHORT) .show();
					
					
					
					if(listener != null){
						listener.onChangePasswordFinished(true);
					}
					
				} else {
					Toast.makeText(context,
							"Đổi mật khẩu soft token không thành công!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
