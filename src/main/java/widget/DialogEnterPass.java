/*
 * Asks the user for a PIN, token, OTP or password and hands the entry to DialogEnterPassDelegate.
 * show sets the title and input masking from typeDialog, focuses the field, raises the soft
 * keyboard and installs the button handlers. OK with an empty field shakes it and shows an error
 * for that type; otherwise it sends the text with true and parrentView, then dismisses. Cancel
 * hides the keyboard and sends false with an empty string. Back press and touch events are
 * swallowed, so the two buttons are the user's only way out.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorritec.R;

public class DialogEnterPass extends Dialog {
	/**
	 * Only SOFT_TOKEN and PASSWORD mask the typed characters; TOKEN and OTP show them in plain
	 * text.
	 */
	public enum TypeDialogEnterPass {
		/**
		 * <ul>
		 * <li>will setTransformation.</li>
		 * </ul>
		 */
		SOFT_TOKEN,

		TOKEN,

		OTP,

		/**
		 * <ul>
		 * <li>will setTransformation.</li>
		 * </ul>
		 */
		PASSWORD;
	}

	Activity activity;
	public TypeDialogEnterPass typeDialog;
	public EditText password;
	public TextView title;
	public Button buttonOk = null;
	Button buttonCancel = null;
	DialogEnterPassDelegate delegate;
	String tag = "DialogEnterPass";
	/**
	 * Opaque string handed back unchanged to the delegate, so the caller can tell which screen
	 * opened the dialog.
	 */
	String parrentView;

	public DialogEnterPass(Activity activity, TypeDialogEnterPass type, String parrentView) {
		super(activity);
		this.activity = activity;
		typeDialog = type;
		this.parrentView = parrentView;
		// When the activity does not implement the interface, delegate stays null. It must then be
		// assigned before a button is tapped, because both handlers call it without a null check.
		try {
			delegate = (DialogEnterPassDelegate) activity;
		} catch (Exception e) {
			Log.e("VV", "Developer must set delegate by themself");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_enter_pass);
		title = (TextView) findViewById(R.id.dialogenterpass_title);
		password = (EditText) findViewById(R.id.dialogenterpass_editTextPass);
		buttonOk = (Button) findViewById(R.id.dialogenterpass_buttonOk);
		buttonCancel = (Button) findViewById(R.id.dialogenterpass_buttonCancel);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// onCreate runs once per instance, so showing the same instance again keeps the text typed
		// earlier.
		password.setText("");
	}

	@Override
	public void show() {
		// Dialog.show first, so that onCreate has assigned title, password and the buttons.
		super.show();
		if (typeDialog == TypeDialogEnterPass.SOFT_TOKEN) {
			title.setText(activity.getString(R.string.title_pin_for_talvotro));
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else if (typeDialog == TypeDialogEnterPass.TOKEN) {
			title.setText(activity.getString(R.string.title_EnterToken));
		} else if (typeDialog == TypeDialogEnterPass.OTP) {
			title.setText(activity.getString(R.string.title_EnterOTP));
		} else {
			// Covers PASSWORD and also a null typeDialog, both of which get the password title and
			// masking.
			title.setText(activity.getString(R.string.password));
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		password.requestFocus();
		// show keyboard
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it raises the keyboard when it is hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String contentEdittext = password.getText().toString();
				// Clearing the old error first means a corrected entry no longer shows the
				// previous message.
				password.setError(null);
				// Only a zero-length entry is rejected; an entry of two spaces has length 2 and
				// goes to the delegate.
				if (contentEdittext.length() == 0) {
					Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
					if (typeDialog == TypeDialogEnterPass.OTP)
						password.setError(activity.getString(R.string.empty_otp));
					else if (typeDialog == TypeDialogEnterPass.TOKEN)
						password.setError(activity.getString(R.string.empty_token));
					else
						password.setError(activity.getString(R.string.empty_password));

					password.startAnimation(shake);
				} else {
					// The typed text goes to the delegate as is, with no trimming.
					delegate.dialogEnterPass_ButtonOnClicked(DialogEnterPass.this, parrentView, true, contentEdittext);
					dismiss();
				}
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard raised in show before reporting the cancel.
				imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				// Cancel always sends an empty string, so callers have to check confirmed rather
				// than the text.
				delegate.dialogEnterPass_ButtonOnClicked(DialogEnterPass.this, parrentView, false, "");
				dismiss();
			}
		});
	}

	public interface DialogEnterPassDelegate {
		public void dialogEnterPass_ButtonOnClicked(DialogEnterPass dialog, String parentView, Boolean confirmed,
				String password);
	}

	/**
	 * Not calling super means back neither closes the dialog nor notifies the delegate.
	 */
	@Override
	public void onBackPressed() {
		// don't nothings
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// don't nothings
		return false;
	}
}
