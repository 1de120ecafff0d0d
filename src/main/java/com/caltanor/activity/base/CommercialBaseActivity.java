/*
 * Adds app-specific error messages and a loading overlay on top of BaseActivity. handleMessErr
 * passes IbObject errors to the parent handler and maps two codes of any other message, read as
 * CmObject, to short toasts. The network, timeout, server and access callbacks each show a toast,
 * and accessDenied also deletes stored user info. The overlay is created lazily on first show and
 * reused, and onStart hides it when isRequestFinished is set.
 */
package com.caltanor.activity.base;

import activity.base.BaseActivity;

import android.widget.Toast;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.widget.LoadingScreenCommercer;

import common.UserInfor;

import vn.fenrerex.service.financialservice.ib.IbObject;

public class CommercialBaseActivity extends BaseActivity {

	LoadingScreenCommercer loadingScreenCommercer;

	@Override
	public void handleMessErr(Object mess) {
		if (mess instanceof IbObject) {
			super.handleMessErr(mess);
		} else {
			// Any message that is not an IbObject is read as a CmObject; codes other than SYS001
			// and SYS003 show nothing.
			if (((CmObject) mess).message.code.equals("SYS001")) {
				Toast.makeText(
						this,
						this.getString(R.string.unknown_error),
						Toast.LENGTH_SHORT).show();
			} else if (((CmObject) mess).message.code.equals("SYS003")) {
				Toast.makeText(
						this,
						this.getString(R.string.input_need_required),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	public void connectionTimeOut() {
		Toast.makeText(this,
				this.getString(R.string.internet_connection_timeout),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void networkFailed() {
		Toast.makeText(getApplicationContext(),
				R.string.text_networkfailed, Toast.LENGTH_SHORT).show();
	}

	public void accessDenied() {
		// Stored user info is deleted before the message appears.
		UserInfor.delete(getApplicationContext());
		Toast.makeText(this, this.getString(R.string.access_denied),
				Toast.LENGTH_SHORT).show();
	}

	public void serverErr() {
		Toast.makeText(this, this.getString(R.string.server_error),
				Toast.LENGTH_SHORT).show();
	}

	public void handleThietBiDaTonTai() {
		Toast.makeText(this, this.getString(R.string.thiet_bi_da_ton_tai),
				Toast.LENGTH_SHORT).show();
	}

	public void handleSaiTokenCho1Phut() {
		Toast.makeText(this, this.getString(R.string.sai_token_vui_long_cho_sau_1_phut),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// If the request finished while the activity was stopped, the overlay is hidden when the
		// activity returns.
		if (isRequestFinished) {
			hideLoadingScreen();
		}
	}

	@Override
	public void showLoadingScreen() {
		if (loadingScreenCommercer == null) {
			loadingScreenCommercer = new LoadingScreenCommercer(this);
		}
		loadingScreenCommercer.show();
	}

	@Override
	public void hideLoadingScreen() {
		// Only dismisses an overlay that exists and is showing; calling this before any show does
		// nothing.
		if (loadingScreenCommercer != null && loadingScreenCommercer.isShowing()) {
			loadingScreenCommercer.dismiss();
		}
	}
}
