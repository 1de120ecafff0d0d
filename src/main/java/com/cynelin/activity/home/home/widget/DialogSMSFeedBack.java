/*
 * Dialog with a text field and a send button that sends the typed text, after a fixed first line,
 * as an SMS to the number given at construction. On send it hides the keyboard, shows a toast and
 * dismisses. Empty input is rejected with a shake animation and an error on the field. show
 * focuses the field and forces the soft keyboard open. Only the two-argument constructor sets the
 * context and phone number that onCreate and the click handler read.
 */
package com.cynelin.activity.home.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.R;

import common.Animation;

import widget.EditTextEx;

public class DialogSMSFeedBack extends Dialog {
	Context context;
	String sPhoneNumber;
	EditTextEx edtContent; TextView tvTitle;
	Button btnSend;
	public static void alert(Activity activity,String phoneNumber){
		new DialogSMSFeedBack(activity,phoneNumber).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_sms_feed_back);
		setCanceledOnTouchOutside(true);
		
		LinearLayout layoutDialog = (LinearLayout)findViewById(R.id.layoutDialog);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, 720 px * 0.92 = 662.4, which truncates to 662 px of width.
		layoutDialog.getLayoutParams().width = (int)(metrics.widthPixels * 0.92);
		
		edtContent = (EditTextEx)findViewById(R.id.edtContent);
		tvTitle = (TextView)findViewById(R.id.title);
		tvTitle.setTextSize(28);
		tvTitle.setText(getContext().getString(R.string.home_right_sms_feedback_send_title));
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTypeface(null,Typeface.BOLD);
		
		
		btnSend = (Button)findViewById(R.id.btnSend);
		btnSend.setTextSize(26);
		btnSend.setTextColor(Color.WHITE);
		btnSend.setTypeface(null,Typeface.BOLD);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInput()){
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        // Hides the keyboard opened by show before sending.
			        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				
					// With an empty number nothing is sent and the dialog stays open, though the
					// keyboard is already hidden.
					if (sPhoneNumber.length() == 0)
						return;
	
					SmsManager sms = SmsManager.getDefault();
					String scontent = "# gop y:\n";
					scontent += edtContent.getText().toString();
					// divideMessage splits long text into SMS-sized parts that go out together as
					// one message. No sent or delivery intents are passed, so the success toast
					// does not reflect the send result. Sending needs the SEND_SMS permission.
					sms.sendMultipartTextMessage(sPhoneNumber, null, sms.divideMessage(scontent), null, null);
					Toast.makeText(context, R.string.home_right_sms_feedback_send_success, Toast.LENGTH_LONG).show();
					dismiss();
				}
			}
		});
		
	}
	@Override
	public void show() {
		// super.show runs onCreate on first display, so edtContent exists before it is focused.
		super.show();
		edtContent.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	private boolean checkInput(){
		boolean value = true;
		// Clears any earlier error, so text that is now valid loses the old message.
		edtContent.setError(null);
		
		// Only a zero-length entry fails; text made only of spaces passes.
		if(edtContent.getText().toString().length() == 0){
			Animation.shake(context, edtContent);
			edtContent.setError(context.getString(R.string.home_right_sms_feedback_content_empty));
			value = false;
		}
		
		return value;
	}
	
	public DialogSMSFeedBack(Context context, String phoneNumber) {
		super(context);
		this.sPhoneNumber = phoneNumber;
		this.context = context;
	}

	public DialogSMSFeedBack(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DialogSMSFeedBack(Context context, int theme) {
		super(context, theme);
	}

	public DialogSMSFeedBack(Context context) {
		super(context);
	}

	
}
