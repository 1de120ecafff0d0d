/*
 * A layout view that collects a wallet number, prefilled with the session user name, and registers
 * a soft token when Done is pressed. Pressing Done validates the field, shows the host activity's
 * loading screen and sends the number to VVTokenService. On success the returned seed, serial and
 * first PIN are stored through ManageSeed with the account, the token type is set to 3 and the
 * listener gets true. On failure the listener gets false and then the error message is shown. The
 * host activity must be a BaseActivity, because the loading screen and the error dialogs are
 * reached by casting to it.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;

import common.UserInfor;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbObject;
import vn.fenrerex.service.financialservice.ib.IbRegisterTalvoTro;

import widget.EditTextEx;

public class RegisterSoftTokenViewer extends RelativeLayout {
	
	EditTextEx walletNo;
	
	RegisterSoftTokenViewerListener listener;
	public interface RegisterSoftTokenViewerListener {
		public void onSendRequestRegisterFinished(boolean bSuccess);
	}
	
	Button btnDone;
	Activity activity;
	/**
	 * Activity and listener are stored before initViews runs, because inflation and the click
	 * handler both read them.
	 */
	public RegisterSoftTokenViewer(Activity activity, RegisterSoftTokenViewerListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		initViews();
	}
	
	public void initViews() {
		
		View.inflate(activity, R.layout.register_soft_token_viewer, this);
		walletNo = (EditTextEx)findViewById(R.id.walletNo);
		btnDone = (Button)findViewById(R.id.done);
		walletNo.setText(UserInfor.getUserNameForSession(activity));

		btnDone.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// If validation fails, nothing is sent and no loading screen appears.
				if (checkInput()) {
					showLoadingScreen();
				    new VVTokenService(activity, new VVFinancialServiceHandle() {	
						@Override
						public void onCompleted(Object result, boolean bSuccess) {
							// The loading screen is hidden before either branch, so it is cleared
							// whatever the reply.
							hideLoadingScreen();
							if (bSuccess) {
								// The result is cast to IbRegisterTalvoTro only on success; on
								// failure it is treated as an IbObject in handleMessErr.
								IbRegisterTalvoTro ibRegisterTalvoTro = (IbRegisterTalvoTro)result;
								String seed = ibRegisterTalvoTro.model.seed;
								String serial = ibRegisterTalvoTro.model.serial;
								String firstPin = ibRegisterTalvoTro.model.PIN;
								
								ManageSeed.saveFirstPass(firstPin, activity);
								ManageSeed.saveSerial(serial, activity);
								ManageSeed.saveSeedStarToText(seed, activity);
								// The saved account is read from the field when the reply arrives,
								// not when the request was sent.
								ManageSeed.saveAccount(walletNo.getText().toString(), activity);
								// 3 = soft token
								Common.setTokenType(activity, 3);
								
								//register Softoken is ok
								if (listener != null)
									listener.onSendRequestRegisterFinished(true);
							} else {
								// On failure the listener is told before the error toast or dialog
								// is shown.
								if (listener != null)
									listener.onSendRequestRegisterFinished(false);
								handleMessErr(result);
							}
						}
					}).registerTalvoTro(walletNo.getText().toString());
				}
			}
		});
	}
	
	/**
	 * The result is true only when walletNo.validate() passes.
	 */
	public boolean checkInput() {
		boolean bRes = true;
		bRes &= walletNo.validate();
		return bRes;
	}
	
	/**
	 * A null result shows nothing. msgCode is matched with contains, so a longer code that embeds
	 * one of these values also matches. Any code that matches neither value goes to
	 * showDialogAlert as it is.
	 */
	public void handleMessErr(Object ibObj){
		if(ibObj != null){
			if(((IbObject)ibObj).msg.msgCode.contains("140105")){
				Toast.makeText(activity, R.string.must_active, Toast.LENGTH_SHORT).show();
			} else if(((IbObject)ibObj).msg.msgCode.contains("130100")){
				String temp = ((BaseActivity)activity)
				.getErrorCodeDescription(((IbObject)ibObj).msg.msgCode);
				// The error description is a format string, and the account number fills its %s.
				temp = String.format(temp, common.Common.getAccountNo(activity));
				Toast.makeText(activity, temp, Toast.LENGTH_SHORT).show();
			} else {
				((BaseActivity)activity).showDialogAlert(((IbObject)ibObj).msg.msgCode);
			}
		}
	}
	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}
	
	 private void showLoadingScreen() {
		 ((BaseActivity)activity).showLoadingScreen();
	 }
	 
	 private void hideLoadingScreen() {
		 ((BaseActivity)activity).hideLoadingScreen();
	 }

}
