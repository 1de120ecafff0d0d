/*
 * AsyncHttpClient subclass whose timeout, SSL setting, Context and logging switch come from static
 * fields that initClient fills. initClient must therefore run before any instance is built or any
 * request is made. Each request first checks connectivity and reports an offline device to the
 * listener instead of sending. The post helpers build URLs from the base URL and append appToken
 * and userToken query parameters. The userToken is whatever VMAsyncHttpResponseHandler last stored
 * in Data.AppInfo.
 */
package com.caltanor.activity.demo.services.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltanor.activity.demo.services.data.Data;

import common.VMLog;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class VMHttpClient extends AsyncHttpClient {

	private static boolean isSSL;
	/**
	 * Used by isNetworkAvailable; before initClient it is null, and a connectivity check would
	 * throw.
	 */
	private static Context cContext;
	private static int timeOut;
	private static boolean isShowingLog ;
	
	public ServiceListener listener;

	
	public static void initClient(Context c, int timeout, boolean isLog,  boolean isSsl)
	{
		timeOut = timeout;
		cContext = c;
		VMAsyncHttpResponseHandler.setShowLog(isLog);
		isShowingLog = isLog;
		isSSL = isSsl;
	}

	public VMHttpClient() {
		// Read at construction, so a client built before initClient gets the int default of 0.
		setTimeout(timeOut);
		if (isSSL){
			SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
			sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			setSSLSocketFactory(sslFactory);
		}
	}
	@Override
	protected void sendRequest(
			DefaultHttpClient client,
			HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType,
			AsyncHttpResponseHandler responseHandler, Context context) {
		// When offline with a listener set, the request is never sent, so responseHandler gets no
		// callbacks. With no listener, the request is sent even when offline.
		if (!isNetworkAvailable() && listener != null) {
			listener.handleNetworkFailed();
		}
		else {
			super.sendRequest(client, httpContext, uriRequest, contentType,
					responseHandler, context);
		}

	}

	public void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler responseHandler) {
		Data.getAppToken(context);
		// "appToken=" is appended directly, so url must already end in "?" or "&". For example,
		// "order/list?" becomes base + "order/list?appToken=...&userToken=...".
		url = Data.getURL_REQUEST_MCOMMERCIAL() + url
				+ "appToken="
				+ Data.APP_TOKEN_DEFAULT + "&userToken="+ getToken();

		super.post(context,url, entity, "application/json;charset=utf-8", responseHandler);
	}
	public void postGetTime(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler responseHandler) {
		 // Only the base URL is prefixed; no token parameters are added.
		 url = Data.getURL_REQUEST_MCOMMERCIAL() + url;

		super.post(context,url, entity, "application/json;charset=utf-8", responseHandler);
	}
	public void cancelService(Context context)
	{
		try {
			super.cancelRequests(context, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// This overload does not add the base URL, so the caller passes a full URL ending in "?"
		// or "&". The logged URL excludes the tokens.
		String baseUrl = url;
		  url += "appToken="
          +Data.APP_TOKEN_DEFAULT+ "&userToken="+ getToken();
		VMLog.e("UploadService", "uploadFile:" + baseUrl);
		super.post(url, params, responseHandler);
	}
	public void postNoChangeUrl(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
	  super.post(url, params, responseHandler);
}
	private String getToken() {
		return Data.AppInfo.token;
	}


	/**
	 * True only when an active network exists and is both available and connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) cContext
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isAvailable()
				&& activeNetwork.isConnected()) {
			return true;
		} else
			return false;
	}
	
	/**
	 * Same content-based branch as VMAsyncHttpResponseHandler.onFailure; with null content,
	 * nothing is called.
	 */
	public void handleErr(Throwable error, String content) {
				if (content != null) {
					if (content.contains("ime") && content.contains("out")) {
						listener.handleTimeOut();
					} else {
						listener.handleError(null);
					}
				}
	}
	
	public interface ServiceListener
    {
        public void handleNetworkFailed();
        public void handleTimeOut();
        public void handleError(Object o);
        public void handleResponse(Object objResponse);
		public void handleThietBiDaHetHan();
		public void handleAccessDenied();
		public void handleServerErr();
		public void handleSaiTokenCho1Phut();
		public void handleThanhCong(Object result);
		public void handleThietBiDaTonTai();
    }


}
