// Stand-in for the Facebook SDK: the Facebook login button, a plain button that keeps the fragment and read permissions it is given; clicks go to the listener the app sets.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
	private Fragment fragment;
	private List<String> readPermissions = new ArrayList<String>();

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText() == null || getText().length() == 0)
			setText("Log in with Facebook");
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setReadPermissions(List<String> permissions) {
		this.readPermissions = new ArrayList<String>(permissions);
	}
}
