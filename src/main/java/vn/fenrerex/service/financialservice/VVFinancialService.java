package vn.fenrerex.service.financialservice;

import activity.base.BaseActivity;

import android.app.Activity;

/**
 * Financial requests made from a screen. Every outcome reaches the handle; the failures are also
 * shown by the screen, which must be a BaseActivity: an error answer goes to its handleMessErr,
 * which the screens override to explain their own codes.
 */
public class VVFinancialService extends VVService {

	private Activity activity;

	public VVFinancialService(Activity activity, VVFinancialServiceHandle handle) {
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
	public void handleError(Object error) {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(error, false);
		((BaseActivity) activity).handleMessErr(error);
	}

	@Override
	public void handleMustChangePassword() {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(null, false);
		((BaseActivity) activity).mustChangePassword();
	}

	@Override
	public void handleResponse(Object object) {
		BaseActivity.isRequestFinished = true;
		handle.onCompleted(object, true);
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
