package vn.fenrerex.service.financialservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.nio.charset.Charset;

import common.VMLog;
import globals.DataFinal;
import globals.Object.AccountInfor;

/**
 * Addresses of the e-wallet services and the blocking HTTP call that reaches them. The session
 * that the log-in opens lives in cookies, which all requests share through COOKIE_STORE; the
 * wallet logged in on the wallet service opens it with its profile (LOGIN_OTHER).
 */
public class InternetConnector {
	private static final String TAG = "InternetConnector";
	private static final int TIME_OUT = 10000;

	public static final String ROOT = "https://finance.example/didong/";

	public static final String LOGIN = ROOT + "user/login";
	public static final String LOGIN_OTHER = ROOT + "user/loginOther";
	public static final String CHANGE_PASSWORD = ROOT + "user/changePassword";
	public static final String GET_AUTORIZATION_LEVEL = ROOT + "user/authorization/get";
	public static final String CHANGE_AUTORIZATION_LEVEL = ROOT + "user/authorization/change";

	public static final String REGISTER_CONFIRM = ROOT + "wallet/confirmRegister";
	public static final String SUBMIT_WALLET_REGISTRATION = ROOT + "wallet/submitRegistration";
	public static final String REGISTER_WALLET_BUSSINESS = ROOT + "wallet/registerCorp";
	public static final String URL_WALLET_RESET_PASS = ROOT + "wallet/resetPassword";
	public static final String URL_WALLET_CONFIRM_RESET_PASS = ROOT + "wallet/confirmResetPassword";
	public static final String GET_BALANCE = ROOT + "wallet/balance";
	public static final String GET_TRANSACTION_INFO = ROOT + "wallet/statement";

	public static final String TRANSFER_MONEY = ROOT + "transfer/wallet";
	public static final String TRANSFER_TO_BANK = ROOT + "transfer/bank";
	public static final String TRANSFER_TO_IDCARD = ROOT + "transfer/idCard";
	public static final String WITH_DRAW = ROOT + "transfer/cashCode";
	public static final String CONFIRM_OTP = ROOT + "transfer/confirmOtp";

	public static final String GET_PROVINCES = ROOT + "location/provinces";
	public static final String GETBANKS = ROOT + "location/banks";
	public static final String GET_BRANCHES = ROOT + "location/branches";
	public static final String SEARCH_AGENTS = ROOT + "location/agents";

	public static final String URL_GET_ALL_ACC_N_CARD = ROOT + "accountNcard/account/get";
	public static final String URL_ADD_ACC_N_CARD = ROOT + "accountNcard/account/add";
	public static final String URL_DELETE_ACC_N_CARD = ROOT + "accountNcard/account/remove";

	/** One address for the token operations; the action parameter tells them apart. */
	public static final String VI_TOKEN = ROOT + "token";
	/** Hard token register and unregister; the action parameter tells them apart. */
	public static final String REGISTER_TOKEN = ROOT + "token/hard";
	public static final String VERIFY_TALVOTRO = ROOT + "softToken/verify";
	public static final String REGISTER_VI_TOKEN = ROOT + "softToken/register";
	public static final String FORGET_VI_TOKEN = ROOT + "softToken/forget";
	public static final String CONFIRM_FORGET_VI_TOKEN = ROOT + "softToken/confirmForget";
	public static final String CONFIRM_REGISTER_VI_TOKEN = ROOT + "softToken/confirmRegister";
	public static final String UNBIND_SOFT_TOKEN_WITHOUT_WALLET = ROOT + "softToken/unbind";

	public static final String GET_PROFILE_INFO = ROOT + "profile/get";
	public static final String CHANGE_PROFILE_INFO = ROOT + "profile/change";
	public static final String GET_SECURITY_QUESTION = ROOT + "profile/securityQuestions";
	public static final String SET_PROFILE_PERSON = ROOT + "profile/person/set";
	public static final String GET_INFO_PERSON = ROOT + "profile/person/get";
	public static final String GET_IMAGE_PERSON = ROOT + "profile/person/image";
	public static final String SET_PROFILE_CORP = ROOT + "profile/corp/set";
	public static final String GET_INFO_CORP = ROOT + "profile/corp/get";
	public static final String GET_IMAGE_CORP = ROOT + "profile/corp/image";

	public static final String UPLOAD_IMAGE = ROOT + "media/upload";
	public static final String SEND_SMS = ROOT + "sms/send";

	public static final CookieStore COOKIE_STORE = new BasicCookieStore();
	/** The wallet service's session that the cookies' session was opened with. */
	private static String openedWith;

	/**
	 * Opens the session with the profile of the wallet logged in on the wallet service (its session
	 * and number) when the cookies hold none for that log-in.
	 */
	private void openSession() throws IOException {
		AccountInfor account = DataFinal.accountInfor;
		if (account == null || account.secssion == null || account.secssion.equals(openedWith)) {
			return;
		}
		request(LOGIN_OTHER, HttpGet.class, AccountService.pairs("profile_id", account.secssion, "phone", account.id), null, null);
		openedWith = account.secssion;
	}

	/**
	 * Sends one request and returns the body of a 200 answer.
	 * A GET carries the params in its query. A POST carries, in this order of preference, the JSON
	 * body, or the params and files as multipart form data when there are files, or the params as
	 * a url-encoded form.
	 *
	 * @throws HttpResponseException for an answer other than 200
	 * @throws IOException when the server cannot be reached or does not answer in time
	 */
	public byte[] request(String url, Class<?> method, List<NameValuePair> params, String body,
			Map<String, String> files) throws IOException {
		if (url.startsWith(ROOT) && !url.startsWith(LOGIN)) {
			openSession();
		}
		HttpUriRequest request;
		if (method == HttpPost.class) {
			HttpPost post = new HttpPost(url);
			if (body != null) {
				StringEntity entity = new StringEntity(body, "UTF-8");
				entity.setContentType("application/json");
				post.setEntity(entity);
			} else if (files != null && !files.isEmpty()) {
				MultipartEntity entity = new MultipartEntity();
				if (params != null) {
					for (NameValuePair pair : params) {
						entity.addPart(pair.getName(), new StringBody(pair.getValue() == null ? "" : pair.getValue(),
								Charset.forName("UTF-8")));
					}
				}
				for (Map.Entry<String, String> file : files.entrySet()) {
					entity.addPart(file.getKey(), new FileBody(new File(file.getValue())));
				}
				post.setEntity(entity);
			} else if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			request = post;
		} else {
			if (params != null && !params.isEmpty()) {
				url = url + "?" + URLEncodedUtils.format(params, "UTF-8");
			}
			request = new HttpGet(url);
		}
		VMLog.d(TAG, "request : " + request.getMethod() + " " + url);

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		client.setCookieStore(COOKIE_STORE);
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (response.getEntity() != null) {
				response.getEntity().writeTo(out);
			}
			return out.toByteArray();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
