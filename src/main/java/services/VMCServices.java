package services;

import activity.base.BaseActivity;

import android.os.AsyncTask;

import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.result.CmObject;
import com.google.gson.Gson;

import common.VMLog;

import java.io.IOException;
import java.io.InterruptedIOException;

import org.json.JSONObject;

import services.client.InternetConnector;
import services.common.Data;

/**
 * Requests of the product services, run off the main thread through InternetConnector. The
 * outcome reaches the handle on the main thread; failures are also shown by the screen.
 */
public class VMCServices {
	private static final String TAG = "VMCServices";

	private final BaseActivity activity;
	private final VMCServicesHandle handle;

	public interface VMCServicesHandle {
		public void onCompleted(Object data, boolean success);
	}

	public VMCServices(BaseActivity activity, VMCServicesHandle handle) {
		this.activity = activity;
		this.handle = handle;
	}

	/**
	 * Looks up the makers of the barcode content (its company prefix).
	 */
	public void getAllProviderByBarCode(String content) {
		try {
			JSONObject body = new JSONObject();
			body.put("compress", 1);
			body.put("gcpCode", content);
			body.put("langId", Data.nLangId);
			request(body.toString(), InternetConnector.RequestType.PROVIDER_BY_BARCODE);
		} catch (Exception e) {
			VMLog.e(TAG, "getAllProviderByBarCode : " + e.getMessage());
			handle.onCompleted(null, false);
		}
	}

	private void request(final String body, final InternetConnector.RequestType requestType) {
		new AsyncTask<Void, Void, Object>() {
			private boolean timeOut;

			@Override
			protected Object doInBackground(Void... params) {
				try {
					String answer = new InternetConnector(activity.getApplicationContext())
							.request(new VMStringEntity(body), requestType);
					if (answer == null || answer.length() == 0) {
						return null;
					}
					return new Gson().fromJson(answer, InternetConnector.getClassDataReturnByRequestType(requestType));
				} catch (InterruptedIOException e) {
					timeOut = true;
					return null;
				} catch (IOException e) {
					VMLog.e(TAG, "request : " + e.getMessage());
					return e;
				} catch (Exception e) {
					VMLog.e(TAG, "request : " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (timeOut) {
					handle.onCompleted(null, false);
					activity.connectionTimeOut();
				} else if (result instanceof IOException) {
					handle.onCompleted(null, false);
					activity.networkFailed();
				} else if (!(result instanceof CmObject) || ((CmObject) result).message == null
						|| ((CmObject) result).message.code == null) {
					handle.onCompleted(null, false);
					activity.serverErr();
				} else {
					CmObject cmObject = (CmObject) result;
					String code = cmObject.message.code;
					if (code.equals(Data.MES_ACCESS_DENIED)) {
						handle.onCompleted(null, false);
						activity.accessDenied();
					} else if (code.equals(Data.MES_FAILED) || code.equals(Data.MES_INPUT_RQUIRED)) {
						handle.onCompleted(cmObject, false);
						activity.handleMessErr(cmObject);
					} else {
						handle.onCompleted(cmObject, true);
					}
				}
			}
		}.execute();
	}
}
