/*
 * Shows the stored account and a one-time code built from a PIN typed into edtPin. Each PIN edit
 * either resets the code to "000 000" or generates a new code and refreshes the countdown. A
 * RunnableEx reposted every second on a Handler shows the seconds left in the current time window
 * and regenerates the code when a new window begins. Attaching the view starts the ticks, and
 * detaching calls destroy, which clears the handler so the next tick stops reposting.
 */
package com.talvotro.activity.softoken.widget;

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

import java.util.Date;

public class ShowSoftTokenViewer extends RelativeLayout {
	TextView tvAcc, tvToken, tvRemainingTime;
	EditText edtPin;
	
	Handler handler;
	RunnableEx runableUpdate;
	
	Context context;
	
	public void init() {
		View.inflate(context, R.layout.show_soft_token_viewer, this);
		tvAcc = (TextView)findViewById(R.id.tvAcc);
		tvToken = (TextView)findViewById(R.id.tvToken);
		tvRemainingTime = (TextView)findViewById(R.id.tvRemainingTime);
		edtPin = (EditText)findViewById(R.id.edtPin);
		
		// A null account hides the label; otherwise the stored account is appended to the label's
		// layout text.
		String account = ManageSeed.getAccount(context);
		if (account != null) {
			account = String.format("%s %s", tvAcc.getText().toString(), account);
			tvAcc.setVisibility(View.VISIBLE);
			tvAcc.setText(account);
		} else 
			tvAcc.setVisibility(View.GONE);
		
		edtPin.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {			
			}			
			@Override
			public void afterTextChanged(Editable s) {				
				// The watcher is detached while it runs and reattached at the end, so edits made
				// during handling would not call it again.
				edtPin.removeTextChangedListener(this);
				// Any length other than 6 clears the countdown and shows the placeholder code.
				if (edtPin.getText().length() != 6) {
					tvRemainingTime.setText("");
					tvToken.setText("000 000");
				} else {
					generateNewOtp();
					if (runableUpdate == null)
						initTimer();
					// runonce refreshes the countdown at once without scheduling further ticks.
					runableUpdate.runonce();
				}
				edtPin.addTextChangedListener(this);
			}
		});		
	}
	
	
	private void initTimer() { 
        if (handler == null)
        	handler = new Handler();
       
        if (runableUpdate == null) {
        	runableUpdate = new RunnableEx() {
				
				@Override
				public void runonce() {
					main();
				}
				
				void main() {
					// Ticks do nothing until the PIN has exactly 6 characters.
					String sCurrentPin = edtPin.getText().toString();
					if (sCurrentPin == null || sCurrentPin.length() != 6)
						return;
					int TIME_CHANGE = ManageSeed.getTimeChange(context);
					Date now = new Date();
					// Example: with TIME_CHANGE 30 at epoch second 1000, 1000 % 30 = 10, so sec =
					// 20. At second 1020, the remainder is 0, sec equals 30 and a new code is
					// generated. A TIME_CHANGE of 0 makes the modulo throw ArithmeticException.
					long sec = TIME_CHANGE - ((now.getTime() / 1000) % TIME_CHANGE);
					setRemainingTime(sec); 
					if (sec == TIME_CHANGE) {
						generateNewOtp();
					}
				}
				
				@Override
				public void run() {
					// Each tick reposts itself 1000 ms later only while handler is non-null, so
					// nulling handler ends the loop at the next tick.
					if (handler != null) {
						main();
						handler.postDelayed(runableUpdate, 1000);
					}
				}
			};
        }
	}
	
	public void destroy() {
		if (handler != null)
    		handler = null;
    	if (runableUpdate != null)
    		runableUpdate = null;
	}
	
	private void startTimer() {
    	if (runableUpdate == null)
    		initTimer();
		// run does the first tick synchronously and schedules the rest.
		runableUpdate.run();
	}
	
	public void stopTimer() {
		handler = null;
	}
	
	void setRemainingTime(long t) { 
		String msg = Long.toString(t);
		String text1 = context.getString(R.string.remaining_time1);
		String text2 = context.getString(R.string.remaining_time2);
		// The seconds value sits between the two resource strings, each coloured by its own font
		// tag.
		msg = String.format("<font color=\"#0d6593\">%s</font> <font color=\"#111111\">%s</font> <font color=\"#0d6593\">%s</font>",
				text1, msg, text2);
		tvRemainingTime.setText((Html.fromHtml(msg)));
	}
	
	void generateNewOtp() {
		// An empty result shows the placeholder; any other result must have at least six
		// characters for the split.
		String otp = GenOtp.generateOtp("", edtPin.getText().toString(), context);
		
		if (otp.length() == 0)
			otp = "000 000";
		else {
			// Example: "123456" becomes "123 456".
			String temp1 = otp.substring(0,3);
			String temp2 = otp.substring(3,6);
			otp = String.format("%s %s", temp1, temp2);
		}
		tvToken.setText(otp);		
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroy();
	}
	
	/**
	 * Every constructor sets context before init, because init inflates the layout and reads
	 * ManageSeed with it.
	 */
	public ShowSoftTokenViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ShowSoftTokenViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ShowSoftTokenViewer(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * run is the repeating one-second tick, while runonce performs a single update without
	 * rescheduling.
	 */
	public interface RunnableEx extends Runnable { 
		void runonce();
	}
	
}
