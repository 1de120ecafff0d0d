/*
 * A member login form built as a RelativeLayout holding account and password fields. Only the
 * (Activity, listener) constructor inflates the layout; the other constructors leave the fields
 * null, which the getters turn into empty strings.
 */
package com.caltanor.activity.commerce.account;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;

import common.Animation;

import widget.EditTextEx;

public class LoginCommerceMember extends RelativeLayout {
	Activity activity;
	public EditTextEx edtAccount, edtPassword;
	LoginCommerceMemberListener listener;

	public void init(Activity activity) {
		this.activity = activity;
		View.inflate(activity, R.layout.login_commercer_member, this);
		edtAccount = (EditTextEx) findViewById(R.id.edtAccountMember);
		edtPassword = (EditTextEx) findViewById(R.id.edtPasswordMember);
		edtAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Next on the account field moves focus to the password.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					edtPassword.requestFocus();
				}
				return false;
			}
		});

		edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean value = false;
				// Done on the password asks the listener to log in and returns true so the
				// keyboard action is consumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (listener != null) {
						listener.onButtonLoginClicked();
					}
					value = true;
				}
				return value;
			}
		});
	}

	/**
	 * Clears the earlier error first; an empty account gets an error and a shake, and a non-empty
	 * one passes if it is a valid phone or email; the password is always checked.
	 */
	public boolean validate() {
		boolean value = true;
		String acc = edtAccount.getText().toString();

		edtAccount.setError(null);
		if (acc.length() == 0) {
			edtAccount.setError(activity.getString(R.string.dialoglogin_commercer_phonenumber_email_empty));
			Animation.shake(activity, edtAccount);
			value = false;
		} else {
			if (edtAccount.validatePhone() == false && edtAccount.validateEmail() == false) {
				value = false;
			}
		}
		value &= edtPassword.validate();
		return value;
	}

	public String getAccount() {
		return edtAccount != null ? edtAccount.getText().toString() : "";
	}

	public String getPasswords() {
		return edtPassword != null ? edtPassword.getText().toString() : "";
	}

	public LoginCommerceMember(Activity activity, LoginCommerceMemberListener listener) {
		super(activity);
		this.listener = listener;
		init(activity);
	}

	public LoginCommerceMember(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginCommerceMember(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginCommerceMember(Context context) {
		super(context);
	}

	public interface LoginCommerceMemberListener {
		public void onButtonLoginClicked();
	}

}
