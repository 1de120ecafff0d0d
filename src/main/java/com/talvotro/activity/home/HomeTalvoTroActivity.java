/*
 * Hosts a single PVComBankTokenView that fills the root layout, starts it in token-registration
 * mode, and passes incoming SMS text on to it.
 */
package com.talvotro.activity.home;

import activity.base.BaseActivity;

import android.widget.RelativeLayout;

import com.talvotro.R;
import com.talvotro.pvcombank.view.PVComBankTokenView;

import common.VMLog;

import globals.Constants;

public class HomeTalvoTroActivity extends BaseActivity {

	PVComBankTokenView homeTokenViewer;
	private String TAG = "HomeTalvoTroActivity";
	boolean bLoadLanDau = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.home_talvotro_activity);
	}

	@Override
	public void initViews() {
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		// The view is created once per activity instance. Later initViews calls clear the root and
		// re-add the same view, so its state is kept.
		if (homeTokenViewer == null) {
			homeTokenViewer = new PVComBankTokenView(this);
			homeTokenViewer.showViewDangKiToken();
		}

		root.removeAllViews();
		root.addView(homeTokenViewer);
	}

	@Override
	public void setUpNavigatorBar() {

	}

	@Override
	public void setUpActionNavigatorBar() {

	}

	@Override
	public void handleMessErr(Object obj) {
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isLogin = Constants.isLogined;
	}

	@Override
	public void handleSMSResponse(String msg) {
		VMLog.e(TAG, "handleSMSResponse : msg");
		// Before initViews has run, the view is null and the message is dropped.
		if (homeTokenViewer != null) {
			homeTokenViewer.setSMS(msg);
		}
	}
}
