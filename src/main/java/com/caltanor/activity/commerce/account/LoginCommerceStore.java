/*
 * A store login form as a RelativeLayout with account and password fields. Only the Activity
 * constructor inflates them, and the getters return "" when the fields are null.
 */
package com.caltanor.activity.commerce.account;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltanor.R;

import widget.EditTextEx;

public class LoginCommerceStore extends RelativeLayout {
	Activity activity;
	public EditTextEx edtAccount, edtPassword;

	public void init(Activity activity) {
		this.activity = activity;
		View.inflate(activity, R.layout.login_commercer_store, this);
		edtAccount = (EditTextEx) findViewById(R.id.edtAccountStore);
		edtPassword = (EditTextEx) findViewById(R.id.edtPasswordStore);
	}

	/**
	 * Always returns true; nothing in the fields is checked.
	 */
	public boolean validate() {
		boolean value = true;
		return value;
	}

	public String getAccount() {
		return edtAccount != null ? edtAccount.getText().toString() : "";
	}

	public String getPasswords() {
		return edtPassword != null ? edtPassword.getText().toString() : "";
	}

	public LoginCommerceStore(Activity activity) {
		super(activity);
		init(activity);
	}

	public LoginCommerceStore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginCommerceStore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginCommerceStore(Context context) {
		super(context);
	}

}
