/*
 * Turns loopj async HTTP callbacks into calls on a VVRequest.VVRequestHandle. onFailure picks
 * handleTimeOut or handleNetworkFailed from the error's cause. onSuccess parses the body with Gson
 * into classT and hands it to handleResponse, or calls handleServerErr when nothing usable comes
 * out. onStart stamps the start time that onFinish subtracts from.
 */
package vn.fenrerex.service.financialservice.client;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.ConnectException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

import vn.fenrerex.service.financialservice.VVRequest;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class VMFAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

	VVRequest.VVRequestHandle listener;
	private Class<T> classT;

	public VMFAsyncHttpResponseHandler(VVRequest.VVRequestHandle listener, Class<T> classT) {
		this.listener = listener;
		this.classT = classT;
	}

	long start;

	@Override
	public void onStart() {
		super.onStart();
		start = System.currentTimeMillis();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Only the cause is inspected, so a ConnectException, an unlisted cause or a null cause
		// all end in handleNetworkFailed.
		if (error.getCause() instanceof ConnectException) {
			listener.handleNetworkFailed();
		} else if (error.getCause() instanceof TimeoutException || error.getCause() instanceof ConnectTimeoutException) {
			listener.handleTimeOut();
		} else {
			listener.handleNetworkFailed();
		}
		Log.e("VMFAsyncHttpResponseHandler", "onFailure - error: " + error.getMessage());
		Log.e("VMFAsyncHttpResponseHandler", "onFailure - Content: " + content);
	}

	@Override
	public void onSuccess(final String content) {
		super.onSuccess(content);
		IbObject data = null;
		try {
			Gson gson = new Gson();
			// Gson yields null for an empty body, and a failed cast for a classT outside IbObject
			// is caught, so both cases reach handleServerErr.
			data = (IbObject) gson.fromJson(content, classT);
		} catch (Exception e) {
			// an unparsable response is reported as a server error below
		}

		if (data == null) {
			listener.handleServerErr();
		} else {
			listener.handleResponse(data);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		long elapsedMilliseconds = System.currentTimeMillis() - start;
	}

}
