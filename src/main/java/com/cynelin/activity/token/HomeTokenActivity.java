/*
 * Hosts a single token view inside the root layout and forwards incoming SMS text to it unchanged;
 * the navigation and error hooks are left empty, so the view handles all interaction itself.
 */
package com.cynelin.activity.token;

import activity.base.BaseActivity;

import android.widget.RelativeLayout;

import com.cynelin.R;
import com.talvotro.pvcombank.view.PVComBankTokenView;

public class HomeTokenActivity extends BaseActivity {
	private String TAG = "HomeTokenActivity";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_home_token);
	}
	
	@Override
	public void setUpActionNavigatorBar() {
		
	}
	
	@Override
	public void setUpNavigatorBar() {
	}
	
	@Override
	public void initViews() {
		RelativeLayout root = (RelativeLayout)findViewById(R.id.root);
		if(homeTokenViewer == null){
			homeTokenViewer = new PVComBankTokenView(this);
		}
		// The viewer is created once and reused, so clearing root first keeps it from being
		// attached twice.
		root.removeAllViews();
		root.addView(homeTokenViewer);
	}
	
	@Override
	public void handleMessErr(Object data) {

	}
	
	PVComBankTokenView homeTokenViewer;
	
	@Override
	public void handleSMSResponse(String message) {
		if(homeTokenViewer != null){
			homeTokenViewer.setSMS(message);
		}
		
	}
}
