package vn.fenrerex.service.financialservice;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import common.VMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;

import vn.fenrerex.service.financialservice.client.VMFAsyncHttpResponseHandler;
import vn.fenrerex.service.financialservice.client.VMFHttpClient;
import vn.fenrerex.service.financialservice.ib.IbObject;

/**
 * Base of the e-wallet services. A service builds a Request for one RequestType, which gives the
 * address, the method and the answer's class (RequestCommon), and runs it; the outcome comes back
 * on the main thread through requestHandle.
 * <p>
 * An answer is JSON of the RequestType's IbObject class. Its msg tells success: msgType 1 means
 * the request was carried out; any other msgType is an error, and the answer goes to handleError
 * so that msg.msgCode can be shown. An answer without msg is a server error.
 */
public class VVRequest {
	private static final String TAG = "VVRequest";
	public static final int MSG_TYPE_SUCCESS = 1;

	public VVRequestHandle requestHandle;

	/**
	 * Outcomes of a request.
	 */
	public interface VVRequestHandle {
		public void handleNetworkFailed();

		public void handleDuplicateLogin();

		public void handleAccessDenied();

		public void handleError(Object error);

		public void handleMustChangePassword();

		public void handleResponse(Object object);

		public void handleServerErr();

		public void handleTimeOut();
	}

	/**
	 * One request of a RequestType with its parameters. The answer's class T is the one
	 * RequestCommon.getTypeReturn gives (String for the plain-text answers).
	 */
	public class Request<T> implements VVRequestHandle {
		private final List<NameValuePair> params;
		private final RequestCommon.RequestType requestType;
		/** JSON sent as the body of a POST instead of the params. */
		public String body;
		/** Files sent with the params as multipart parts of a POST: part name to file path. */
		public Map<String, String> files;
		/** Where an image answer is written; the path of the file is then the result. */
		public File saveTo;

		public Request(List<NameValuePair> params, RequestCommon.RequestType requestType) {
			this.params = params;
			this.requestType = requestType;
		}

		public void addFile(String name, String path) {
			if (path != null && path.length() > 0) {
				if (files == null) {
					files = new HashMap<String, String>();
				}
				files.put(name, path);
			}
		}

		/**
		 * Sends the request through the asynchronous client. Only plain parameters go this way.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void execute() {
			String url = RequestCommon.getUrl(requestType);
			RequestParams requestParams = new RequestParams();
			if (params != null) {
				for (NameValuePair pair : params) {
					requestParams.put(pair.getName(), pair.getValue());
				}
			}
			VMFHttpClient client = new VMFHttpClient();
			client.setCookieStore(InternetConnector.COOKIE_STORE);
			VMFAsyncHttpResponseHandler handler = new VMFAsyncHttpResponseHandler(this,
					RequestCommon.getTypeReturn(requestType));
			VMLog.d(TAG, "execute : " + url);
			if (RequestCommon.getMethodRequest(requestType) == HttpPost.class) {
				client.post(url, requestParams, handler);
			} else {
				client.get(url, requestParams, handler);
			}
		}

		/**
		 * Sends the request through the connector on a background thread.
		 */
		public void execute(final InternetConnector connector) {
			new AsyncTask<Void, Void, Object>() {
				@Override
				protected Object doInBackground(Void... voids) {
					try {
						byte[] answer = connector.request(RequestCommon.getUrl(requestType),
								RequestCommon.getMethodRequest(requestType), params, body, files);
						if (saveTo != null && !isJson(answer)) {
							FileOutputStream out = new FileOutputStream(saveTo);
							try {
								out.write(answer);
							} finally {
								out.close();
							}
							return saveTo.getAbsolutePath();
						}
						return parse(new String(answer, "UTF-8"));
					} catch (HttpResponseException e) {
						VMLog.e(TAG, "execute : " + requestType + " : " + e.getMessage());
						return Failure.SERVER;
					} catch (ConnectTimeoutException e) {
						return Failure.TIME_OUT;
					} catch (InterruptedIOException e) {
						return Failure.TIME_OUT;
					} catch (IOException e) {
						VMLog.e(TAG, "execute : " + requestType + " : " + e.getMessage());
						return Failure.NETWORK;
					}
				}

				@Override
				protected void onPostExecute(Object result) {
					if (result == Failure.SERVER || result == null) {
						handleServerErr();
					} else if (result == Failure.TIME_OUT) {
						handleTimeOut();
					} else if (result == Failure.NETWORK) {
						handleNetworkFailed();
					} else {
						handleResponse(result);
					}
				}
			}.execute();
		}

		private boolean isJson(byte[] answer) {
			for (byte b : answer) {
				if (!Character.isWhitespace(b)) {
					return b == '{';
				}
			}
			return false;
		}

		/**
		 * The answer as its class; null when it cannot be read as that class.
		 */
		private Object parse(String content) {
			Class<?> classT = RequestCommon.getTypeReturn(requestType);
			if (classT == String.class) {
				return content;
			}
			try {
				return new Gson().fromJson(content, classT);
			} catch (Exception e) {
				VMLog.e(TAG, "parse : " + requestType + " : " + e.getMessage());
				return null;
			}
		}

		@Override
		public void handleResponse(Object object) {
			if (object instanceof IbObject) {
				IbObject ibObject = (IbObject) object;
				if (ibObject.msg == null) {
					requestHandle.handleServerErr();
					return;
				}
				if (ibObject.msg.msgType != MSG_TYPE_SUCCESS) {
					requestHandle.handleError(ibObject);
					return;
				}
			}
			requestHandle.handleResponse(object);
		}

		@Override
		public void handleNetworkFailed() {
			requestHandle.handleNetworkFailed();
		}

		@Override
		public void handleDuplicateLogin() {
			requestHandle.handleDuplicateLogin();
		}

		@Override
		public void handleAccessDenied() {
			requestHandle.handleAccessDenied();
		}

		@Override
		public void handleError(Object error) {
			requestHandle.handleError(error);
		}

		@Override
		public void handleMustChangePassword() {
			requestHandle.handleMustChangePassword();
		}

		@Override
		public void handleServerErr() {
			requestHandle.handleServerErr();
		}

		@Override
		public void handleTimeOut() {
			requestHandle.handleTimeOut();
		}
	}

	private enum Failure {
		SERVER, TIME_OUT, NETWORK
	}
}
