/*
 * Static utilities: clearing focus across a view's ancestors, price and date text formatting,
 * device id lookup, HTML fetching and extraction with Jsoup, and string settings in one named
 * preferences file. Page loading runs showContentWeb, then AsyncShowContentWeb, which calls
 * getHtmlContentFromUrl, applies an extractor chosen by URL substring, and reports the result to a
 * ListenerGetContentHtml on the UI thread.
 */
package com.caltanor.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.caltanor.R;

import common.Currency;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;

public class Common {

	final static String TAG = "Common";

	/**
	 * Walks up every ancestor, and at each level clears focus on each focusable child that is not
	 * view itself; the comparison is always against view, not against the ancestor on the path.
	 */
	public static void releaseFocus(View view) {

		ViewParent parent = view.getParent();
		while (parent != null) {

			if (parent instanceof ViewGroup) {
				ViewGroup parentGroup = (ViewGroup) parent;
				final int N = parentGroup.getChildCount();
				for (int i = 0; i < N; ++i) {
					View siblingView = parentGroup.getChildAt(i);
					if ((siblingView != view) && (siblingView.isFocusable() == true)) {
						siblingView.clearFocus();
					}
				}
			}
			parent = parent.getParent();
		}
	}

	/**
	 * A price of zero is shown as the localized no-price string; other values are formatted
	 * through the string overload.
	 */
	public static String formatPrice(Context context, int price) {
		if (price == 0) {
			return context.getString(R.string.product_none_price);
		} else {
			return formatPrice(String.valueOf(price));
		}
	}

	public static String formatPrice(Context context, long price) {
		if (price == 0) {
			return context.getString(R.string.product_none_price);
		} else {
			return formatPrice(String.valueOf(price));
		}
	}

	/**
	 * Drops the fractional part after the first "." or ",", so "12500.75" becomes "12500" before
	 * formatting. An empty string gives the no-price text. The final return is reached only when
	 * the split yields no parts; for example, "." alone splits to an empty array and returns ".
	 * VND".
	 */
	public static String formatPrice(Context context, String price) {
		if (price.length() == 0) {
			return context.getString(R.string.product_none_price);
		} else {
			String[] temp;
			if (price.contains(".")) {
				temp = price.split("\\.");
			} else if (price.contains(",")) {
				temp = price.split(",");
			} else {
				return formatPrice(price);
			}
			if (temp != null && temp.length != 0) {
				return formatPrice(temp[0]);
			}
		}
		return price + " VND";
	}

	public static String formatPrice(String price) {
		// Every formatted price gets the " VND" suffix.
		return Currency.currencyFormattedOf(price) + " VND";
	}

	public static String formatDate(long timeMilisec) {
		Date dateFrom = new Date(timeMilisec);
		Calendar calendarFrom = Calendar.getInstance();
		calendarFrom.setTime(dateFrom);
		int day = calendarFrom.get(Calendar.DAY_OF_MONTH);
		int month = calendarFrom.get(Calendar.MONTH);
		int year = calendarFrom.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. There is no zero padding, so 5 March 2015
		// prints "5/3/2015"; the default time zone applies.
		String sfrom = String.format("%d/%d/%d", day, month + 1, year);
		return sfrom;
	}

	public static String formatDate(String timeMilisec) {
		long temp = 0;
		try {
			// Unparseable or null input leaves temp at 0, so the result is the epoch date in the
			// default time zone.
			temp = Long.parseLong(timeMilisec);
		} catch (Exception e) {
		}
		Date dateFrom = new Date(temp);
		Calendar calendarFrom = Calendar.getInstance();
		calendarFrom.setTime(dateFrom);
		int day = calendarFrom.get(Calendar.DAY_OF_MONTH);
		int month = calendarFrom.get(Calendar.MONTH);
		int year = calendarFrom.get(Calendar.YEAR);
		String sfrom = String.format("%d/%d/%d", day, month + 1, year);
		return sfrom;
	}

	/**
	 * Lay ma may
	 */
	public static String layIMEI(Context mContext) {
		// A null context or a null device id both yield an empty string.
		if (mContext == null)
			return "";

		TelephonyManager deviceInfo = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = deviceInfo.getDeviceId();
		if (deviceID == null) {
			deviceID = "";
		}

		return deviceID;
	}

	public static String parseHtmlFromDanTri(String html) {

		String kq = "";
		try {
			// Returns the inner HTML of the first div whose class attribute is exactly "detail".
			// Null input or no match throws, and the method returns "".
			kq = Jsoup.parse(html).select("div[class=detail]").get(0).html();
		} catch (Exception e) {
		}

		return kq;
	}

	public static String parseHtmlFromVnExpressDotNet(String html) {
		String kq = "";
		try {
			// Same pattern for a div whose class is exactly "content_block_tin"; "" on failure.
			kq = Jsoup.parse(html).select("div[class=content_block_tin]").get(0).html();
		} catch (Exception e) {
		}

		return kq;
	}

	public static String parseHtmlFrom24hComVn(String sHtml) {
		String kq = "";
		try {
			// Same pattern for a div whose class is exactly "tin-anh"; "" on failure.
			kq = Jsoup.parse(sHtml).select("div[class=tin-anh]").get(0).html();
		} catch (Exception e) {
		}
		return kq;
	}

	@SuppressLint("NewApi")
	public static String getHtmlContentFromUrl(String http) {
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
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return content;
	}

	private static class AsyncShowContentWeb extends AsyncTask<Void, Void, String> {
		private ListenerGetContentHtml lisntener;
		private String url = null;

		public AsyncShowContentWeb(String url, ListenerGetContentHtml lisntener) {
			this.url = url;
			this.lisntener = lisntener;
		}

		@Override
		protected String doInBackground(Void... params) {
			String scontent = "";
			// Three host substrings select a site-specific extractor; the third applies its
			// extractor only when the URL also contains "m.24h", otherwise it keeps the raw page.
			// In the raw branches a null fetch is appended as the text "null".
			if (url != null) {
				if (url.contains("dantri.com.vn")) {
					scontent += Common.parseHtmlFromDanTri(Common.getHtmlContentFromUrl(url));
				} else if (url.contains("vnexpress.net")) {
					scontent += Common.parseHtmlFromVnExpressDotNet(Common.getHtmlContentFromUrl(url));
				} else if (url.contains("24h.com.vn")) {
					if (url.contains("m.24h")) {
						scontent += Common.parseHtmlFrom24hComVn(Common.getHtmlContentFromUrl(url));
					} else {
						scontent += Common.getHtmlContentFromUrl(url);
					}
				} else {
					scontent += Common.getHtmlContentFromUrl(url);
				}
			}
			return scontent;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				if (lisntener != null) {
					lisntener.ListenerGetContentHtml_successFull(result);
				}
			}
		}
	}

	public interface ListenerGetContentHtml {
		public void ListenerGetContentHtml_successFull(String content);
	}

	/**
	 * A null url or listener returns without starting the task. AsyncTask requires execute to be
	 * called on the UI thread.
	 */
	public static void showContentWeb(String url, ListenerGetContentHtml lisntener) {
		if (url == null || lisntener == null) {
			return;
		}
		AsyncShowContentWeb task = new AsyncShowContentWeb(url, lisntener);
		task.execute();
	}

	public static int getIntValueSetting(String key, Context context) {
		// All three settings methods share one preferences file; a missing key reads as 0 or "".
		SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", 0);
		return sharedPreferences.getInt(key, 0);
	}

	public static String getValueSetting(String key, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", 0);
		String value = sharedPreferences.getString(key, "");
		return value;
	}

	public static void putSetting(String key, String value, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("fenrerex share preference", 0);
		// commit persists synchronously before returning.
		sharedPreferences.edit().putString(key, value).commit();
	}
}
