/*
 * Shows a web page full-screen inside a ViewHienThiWeb. The page address, article id, source and
 * original link come from static fields that callers set before starting the activity. Both close
 * callbacks from the view simply finish the activity. The activity also tracks orientation: once
 * it has been seen in landscape, a later switch to portrait copies the view's current URL back
 * into the static url field and closes. A static POST helper, run in the background by
 * AsyncGetContentWeb, returns a page body to a getContenWebListener on the UI thread.
 */
package com.caltanor.activity.web;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Display;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2;
import com.caltanor.activity.tintonghop.ViewHienThiWeb;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.VMLog;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CyneLinDisplayWebActivity extends Activity {
	private String TAG = CyneLinDisplayWebActivity.class.getSimpleName();
	private ViewHienThiWeb view;
	/**
	 * These are static, so they persist across instances; url is also written back when the
	 * activity closes on a portrait switch.
	 */
	public static String url = "";
	public static String idBaiBao = null;
	public static String sNguon = null;
	public static String sLinkBaiBaoGoc = null;
	public static int ChieuDoc = 1;// chieu doc
	public static int ChieuNgang = 2;// chieu ngang
	/**
	 * Starts at 0, which matches neither ChieuDoc nor ChieuNgang; the code shown only ever sets it
	 * to ChieuNgang.
	 */
	public int nChieuHienTai = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMLog.e(TAG, "onCreate : ============================>START<=================================");
		view = new ViewHienThiWeb(this);
		view.setListener(new ViewHienThiWeb.ViewHienThiWebListener() {

			@Override
			public void ViewHienThiWebListener_close() {
				finish();
			}

			// The category position, article id, lists and article object are ignored; finishing
			// is the only effect.
			@Override
			public void ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(int nViTriDanhMuc,
					String nIdBaiBaoHienTai, ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,
					ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao) {
				finish();
			}
		});
		// Appending "" turns a null url or sNguon into the text "null"; idBaiBao and
		// sLinkBaiBaoGoc are passed through unchanged.
		view.hienThi(url + "", idBaiBao, sNguon + "", sLinkBaiBaoGoc, "");
		view.hideCloseImage();
		setContentView(view);
	}

	/**
	 * Calls emulateShiftHeld by reflection on the WebView found by id. If that method is absent or
	 * the call throws, it falls back to dispatching a left-shift key-down event through this
	 * activity.
	 */
	public void selectAndCopyText() {
		try {
			WebView.class.getMethod("emulateShiftHeld").invoke(view.findViewById(R.id.view_hien_thi_web_wv));
		} catch (Exception e) {
			e.printStackTrace();
			KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			shiftPressEvent.dispatch(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Recording landscape here lets onConfigurationChanged detect a later
		// landscape-to-portrait switch; starting in portrait leaves the value at 0.
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			nChieuHienTai = ChieuNgang;

		}
	}

	/**
	 * Compares the default display's width and height: equal gives square, narrower gives
	 * portrait, otherwise landscape. For example, 1080x1920 gives portrait. Every branch assigns a
	 * value, so undefined is never returned.
	 */
	public int getScreenOrientation() {
		Display getOrient = getWindowManager().getDefaultDisplay();
		int orientation = Configuration.ORIENTATION_UNDEFINED;

		if (getOrient.getWidth() == getOrient.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (getOrient.getWidth() < getOrient.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			nChieuHienTai = ChieuNgang;
		} else {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The activity closes only if landscape was recorded earlier, so a portrait change
				// while the value is still 0 is ignored. Saving the URL first lets the next launch
				// reopen the page the user had reached.
				if (nChieuHienTai == ChieuNgang) {
					if (view != null) {
						url = view.getUrl();
					}
					finish();
				}
			}
		}
	}

	/**
	 * Sends a body-less POST and returns the response text only for status 200; any other status
	 * or an IOException gives null. The thread policy is set to permitAll so the network call is
	 * not blocked on the calling thread.
	 */
	private static String fetchContent(String http) {
		String content = null;
		try {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			HttpClient client = new DefaultHttpClient();

			HttpPost postalcall = new HttpPost(http);

			HttpResponse response = client.execute(postalcall);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				content = EntityUtils.toString(response.getEntity());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * params[0] is the URL. A null URL or any exception during the fetch delivers null to the
	 * listener.
	 */
	public static class AsyncGetContentWeb extends AsyncTask<String, Void, String> {
		private getContenWebListener listener;

		public AsyncGetContentWeb(getContenWebListener listener) {
			this.listener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (params[0] != null) {
					return fetchContent(params[0]);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The listener may be null, in which case the result is dropped.
			if (listener != null) {
				listener.getContenWebListenerFinish(result);
			}
		}

	}

	public interface getContenWebListener {
		public void getContenWebListenerFinish(String content);

	}

}
