/*
 * Preconfigured AsyncHttpClient: each instance gets a 10000 ms timeout and, since isSSL is a
 * constant true, the default SSL socket factory with browser-compatible hostname checking.
 */
package vn.fenrerex.service.financialservice.client;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class VMFHttpClient extends AsyncHttpClient {
	private static int timeOut = 10000;
	private final static boolean isSSL = true;

	public VMFHttpClient() {
		setTimeout(timeOut);
		if (isSSL) {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			setSSLSocketFactory(sf);
		}
	}
}
