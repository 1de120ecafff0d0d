/*
 * Displays the current six-digit OTP as two groups of three, with a countdown to the next
 * 30-second window. Typing a full PIN derives the seed and shows the OTP straight away. Attaching
 * to a window starts a Handler loop that ticks every second, updates the countdown and regenerates
 * the OTP at each window boundary. Detaching nulls the handler and the runnable, and the next tick
 * then stops without posting again. Fingerprint mode takes the seed from GenOtp.getSeedFP instead
 * of the PIN and keeps ticking even without a six-digit PIN.
 */
package com.talvotro.pvcombank.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.R;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;

import common.VMLog;

import java.util.Date;

public class PVCOMBANKDisplayNumberSoftTokenViewer extends RelativeLayout {
	 private String TAG = "PVCOMBANKDisplayNumberSoftTokenViewer";
	private TextView tvAcc;
	private TextView tvToken;
	private TextView tvRemainingTime;
	private EditText edtPin;
	
	private Handler handler;
	private RunnableEx runableUpdate;
	/**
	 * Selects which seed main() regenerates from. It also lets main() run when the PIN field does
	 * not hold six characters.
	 */
	private boolean bFingerPrint = false;
	private Context context;
	public PVCOMBANKDisplayNumberSoftTokenViewer(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public PVCOMBANKDisplayNumberSoftTokenViewer(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PVCOMBANKDisplayNumberSoftTokenViewer(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public void init(){
		inflate(context, R.layout.pvcombank_display_number_soft_token_viewer, this);
		
		tvAcc = (TextView) findViewById(R.id.tvAcc);
		tvToken = (TextView) findViewById(R.id.tvToken);
		tvRemainingTime = (TextView) findViewById(R.id.tvRemainingTime);
		edtPin = (EditText) findViewById(R.id.edtPin);
		
		
		 // When an account is stored, it is appended to the label's layout text. Otherwise the
		 // label is hidden.
		 String account = ManageSeed.getAccount( context );
		 if( account != null){
			 account = String.format( "%s %s" , tvAcc.getText().toString(), account );
			tvAcc.setVisibility( View.VISIBLE );
			tvAcc.setText(account);

		}else{
			tvAcc.setVisibility( View.GONE );
		}
		
		edtPin.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The watcher detaches itself while handling and reattaches afterwards, so text
				// changes made inside this handler cannot trigger it again.
				edtPin.removeTextChangedListener(this);
				// Any length other than six clears the countdown and shows the placeholder code.
				if(edtPin.getText().toString().length() != 6){
					tvRemainingTime.setText("");
					tvToken.setText("000 000");
				}else{
					generateNewOtp();
					if(runableUpdate == null){
						initTimer();
					}
					// runonce refreshes the countdown immediately without scheduling another tick.
					runableUpdate.runonce();
				}
				
				edtPin.addTextChangedListener(this);
			}
		});
	}
	
	/**
	 * run() does one tick and reposts itself; runonce() does one tick only.
	 */
	public interface RunnableEx extends Runnable {
		void runonce();
	}
	
	private void initTimer(){
		VMLog.e(TAG, "initTimer : ==============> START");
		if(handler == null){
			handler = new Handler();
		}
		if(runableUpdate == null){
			runableUpdate = new RunnableEx(){
				@Override
				public void runonce() {
					main();
				}
		
				// Updates the countdown and regenerates the OTP at the start of each 30-second window
				void main() {
					String sCurrentPin = edtPin.getText().toString();
					if (bFingerPrint
							|| (sCurrentPin != null && sCurrentPin.length() == 6)) {

						int TIME_CHANGE = 30;
						java.util.Date now = new java.util.Date();
						// This gives a range of 1 to 30. At 95 s past the epoch, 95 % 30 = 5 and
						// sec = 25. At 90 s, sec = 30, which starts a new window.
						long sec = (TIME_CHANGE - ((now.getTime() / 1000) % TIME_CHANGE));
						setRemainingTime(sec);
						
						if (sec == TIME_CHANGE) {

							if (!bFingerPrint) {
								generateNewOtp();
							} else {
								generateNewOtpFingerPrint();
							}

						}
					}
				}
		
				@Override
				public void run() {
					// A null handler, set by destroy or stopTimer, ends the loop because nothing
					// is posted again.
					if(handler != null){
						main();
						// The field is posted rather than this object. After
						// generateNewOtpFingerPrint swaps the field, the tick already posted still
						// runs and hands the loop to the new instance.
						handler.postDelayed(runableUpdate, 1000);
					}
				}
			};
		}
	}
	
	public void destroy() {
		if (handler != null) {
			handler = null;
		}

		if (runableUpdate != null) {
			runableUpdate = null;
		}
	}

	private void startTimer() {
		if(runableUpdate == null){
			initTimer();
		}
		// Runs the first tick at once, which starts the 1-second loop.
		runableUpdate.run();
	}
	

	public void stopTimer() {
		handler = null;
	}
	
	void setRemainingTime(long t) {
		String msg = Long.toString(t);
		String str1 = context.getString(R.string.remaining_time1);
		String str2 = context.getString(R.string.remaining_time2);
		
		 // The number sits between the two string resources, each wrapped in a font tag, and
		 // Html.fromHtml renders them as styled text.
		 msg = String.format("<font color=\"#0d6593\">%s</font> <font color=\"#111111\">%s</font> <font color=\"#0d6593\">%s</font>",str1,msg,str2);
		tvRemainingTime.setText(Html.fromHtml(msg));
		
	}
	
	/**
	 * Leaves fingerprint mode. An empty OTP shows the placeholder. Otherwise at least six
	 * characters are expected, and "123456" is shown as "123 456".
	 */
	void generateNewOtp() {
		bFingerPrint = false;
		
		String seed = GenOtp.getSeed(edtPin.getText().toString());
		
		String otp = GenOtp.getOTP("", seed);
		if (otp.length() == 0) {
			otp = "000 000";
		} else {
			String temp1 = otp.substring(0, 3);
			String temp2 = otp.substring(3, 6);
			otp = String.format("%s %s", temp1, temp2);
		}

		tvToken.setText(otp);
	}

	void generateNewOtpFingerPrint() {
		bFingerPrint = true;
		
				String seed2 = GenOtp.getSeedFP();
				
				String otp2 = GenOtp.getOTP("", seed2);
				
				if (otp2.length() == 0) {
					otp2 = "000 000";
				} else {
					String temp1 = otp2.substring(0, 3);
					String temp2 = otp2.substring(3, 6);
					otp2 = String.format("%s %s", temp1, temp2);
				}
		tvToken.setText(otp2);
		
		
		
		// The runnable is rebuilt and runonce refreshes the countdown straight away. The repost in
		// run() keeps the 1-second loop going.
		runableUpdate = null;
		
		if(runableUpdate == null){
			initTimer();
		}else{
			VMLog.e(TAG, "generateNewOtpFingerPrint : runableUpdate != null");
		}
		runableUpdate.runonce();
	
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the handler and the runnable stops the loop at its next tick. Attaching again
		// starts a new loop through startTimer.
		destroy();
	}
}
