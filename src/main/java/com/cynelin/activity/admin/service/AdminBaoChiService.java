/*
 * Sends the news-admin requests: load the category list, load one page of articles for a category,
 * and delete an article with a password. Each method checks its inputs and builds a fixed URL (the
 * delete also builds form parameters). It then passes the request to the inherited get or
 * postListParam helper with String.class and 5. Results reach the listener stored by the
 * constructor. A null context, or a null id for delete, sends no request and calls
 * handleError(null) at once.
 */
package com.cynelin.activity.admin.service;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdminBaoChiService extends InternetServiceGetPostServiceSecurity {
	private static final String TAG = "AdminBaoChiService";

	/**
	 * Stores the callback in the inherited listener field. Every error path checks that field for
	 * null before using it, so a null listener only silences errors.
	 */
	public AdminBaoChiService(InternetServiceListener listener) {
		this.listener = listener;
	}

	public void loadCategory(Activity context) {
		if (context != null) {
			String url = "https://news-portal.example/ttthWeb/category/listv3/1";
			String json = "";
			get(context, url, json, String.class, 5);
		} else {
			if (listener != null)
				listener.handleError(null);
		}

	}

	public void loadDanhSachBaiBao(Activity context, String category, int page) {
		if (context != null) {
			try {
				// The category is percent-encoded so that spaces or slashes cannot change the
				// path. For example, category "a b" with page 2 becomes
				// ".../dataWithPage/4/a%20b/2".
				String url = "https://news-portal.example/ttthWeb/newscentral/dataWithPage/4/"
						+ Uri.encode(category, "utf-8") + "/"
						+ page;
				String json = "";
				get(context, url, json, String.class, 5);
			} catch (Exception e) {
				if (listener != null)
					listener.handleError(null);
			}
		} else {
			if (listener != null)
				listener.handleError(null);
		}

	}

	public void deleteBao(Context context, String baoId, String pass) {
		// Only context and baoId are checked. The password is added to the form as it is, even
		// when null.
		if (context != null && baoId != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("input", baoId));
			nameValuePairs.add(new BasicNameValuePair("pass", pass));
			String url = "https://news-portal.example/admin/services/adminBaoChi/delete";
			postListParam(context, url, nameValuePairs, String.class, 5);

		} else {
			if (listener != null)
				listener.handleError(null);
		}
	}
}
