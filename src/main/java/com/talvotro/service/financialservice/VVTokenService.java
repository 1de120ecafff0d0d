/*
 * Turns the outcome of a token request into two effects for the calling screen. The constructor
 * clears the shared static BaseActivity.isRequestFinished flag, and every outcome sets it back
 * before reporting to the handle through onCompleted. Only handleResponse reports success (true);
 * all other paths pass false and, except handleError, null data. The failure paths then pass the
 * screen-level reaction to the activity, which must therefore be a BaseActivity.
 */
package com.talvotro.service.financialservice;

import activity.base.BaseActivity;

import android.app.Activity;

import common.ResourceUtils;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.VVService;
import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.AlertDialog;

public class VVTokenService extends VVService {

	/**
	 * The screen that owns the request: it is cast to BaseActivity on failure paths and gives the
	 * context for error text and dialogs.
	 */
	Activity	activity;
	public VVTokenService(Activity activity, VVFinancialServiceHandle handle) {
		super(handle);
		this.activity = activity;
		BaseActivity.isRequestFinished = false;
	}

	@Override
	public void handleNetworkFailed() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).networkFailed();
	}

	@Override
	public void handleDuplicateLogin() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).duplicateLogin();
	}

	@Override
	public void handleAccessDenied() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).accessDenied();
	}

	@Override
	public void handleError(Object data) {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(data, false);
		// Null data only reports the failure. Non-null data is read as an IbObject, and its
		// msg.msgCode is turned into a localized description shown in a dialog.
		if (data != null) {
			IbObject ibObject = (IbObject) data;
			String mess = ResourceUtils.getErrDescription(ibObject.msg.msgCode,
					activity.getApplicationContext());
			AlertDialog.alert(activity, mess);
		}
	}

	@Override
	public void handleMustChangePassword() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).mustChangePassword();
	}

	@Override
	public void handleResponse(Object data) {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(data, true);

	}

	@Override
	public void handleServerErr() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).serverErr();
	}

	@Override
	public void handleTimeOut() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).connectionTimeOut();
	}

}
