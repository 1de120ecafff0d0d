/*
 * Thin wrapper that runs the news-admin requests with itself as the callback. Each call creates a
 * new AdminBaoChiService, so no request state carries over between calls. It starts the request
 * and then records the calling activity in the inherited activity field.
 */
package com.cynelin.activity.admin.service;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import android.app.Activity;

public class AdminBaoChi_InternetService extends InternetServiceRoot {

	public AdminBaoChi_InternetService(InternetServiceRootHandle listener) {
		super(listener);
	}

	public void loadCategory(Activity context) {
		// Passing this makes the wrapper receive the service's results and errors, which it
		// forwards through its InternetServiceRoot parent.
		AdminBaoChiService pvcombank_AccService = new AdminBaoChiService(this);
		pvcombank_AccService.loadCategory(context);
		// The activity is recorded only after the request has been started.
		this.activity = context;
	}

	public void loadDanhSachBaiBao(Activity context, String category, int page) {
		AdminBaoChiService pvcombank_AccService = new AdminBaoChiService(this);
		pvcombank_AccService.loadDanhSachBaiBao(context, category, page);
		this.activity = context;
	}
	public void deleteBao(Activity context, String baoId, String pass) {
		AdminBaoChiService pvcombank_AccService = new AdminBaoChiService(this);
		pvcombank_AccService.deleteBao(context, baoId, pass);
		this.activity = context;
	}
}
