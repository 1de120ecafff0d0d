/*
 * Builds a multipart upload of one local file and posts it, with each result reported through the
 * listener given to the constructor. upLoadFile sends to a fixed upload address with an optional
 * mode field, using post and a CmUpload handler. The other five methods take session, device and
 * email values, ask a service class for the target URL, and post through postNoChangeUrl with a
 * CmKetQuaDangTinBatDongSan handler. Every handler is built from the listener field at call time,
 * so that field must be set before any upload starts.
 */
package com.caltanor.activity.demo.services.request;

import com.loopj.android.http.RequestParams;
import com.caltanor.activity.demo.services.client.VMAsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.result.CmKetQuaDangTinBatDongSan;
import com.caltanor.activity.demo.services.result.CmUpload;

import common.VMLog;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadService extends VMHttpClient {

	/**
	 * Stores the listener in the inherited field, which each upload method reads when it creates
	 * its response handler.
	 */
	public UploadService(VMHttpClient.ServiceListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * The file goes under the part name "file"; when mode is false a "mode" field of "2" is added,
	 * and when mode is true no mode field is sent at all.
	 */
	public void upLoadFile(String linkFile, boolean mode) {
		RequestParams params = new RequestParams();
		String url = "http://media-upload.example/media/service/upload?";

		VMLog.e("UploadService", "uploadFile:" + url);
		File myFile = new File(linkFile);
		try {
			params.put("file", myFile);
			if (!mode) {
				params.put("mode", "2");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		post(url, params, new VMAsyncHttpResponseHandler<>(listener, CmUpload.class));
	}

	/**
	 * Same flow as the other session-bound uploads; only the URL source differs, here
	 * BatDongSanServiceSecurity.getLinkUpAnh.
	 */
	public void upLoadFileAnhBDS(String linkFile, String sessionHeader, String deviceHeader, String emailHeader) {
		RequestParams params = new RequestParams();
		String url = BatDongSanServiceSecurity.getLinkUpAnh(sessionHeader, deviceHeader, emailHeader);
		File myFile = new File(linkFile);
		try {
			params.put("file", myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		postNoChangeUrl(url, params, new VMAsyncHttpResponseHandler<CmKetQuaDangTinBatDongSan>(listener,
				CmKetQuaDangTinBatDongSan.class, true));
	}

	public void upLoadFileAnhViecLam(String linkFile, String sessionHeader, String deviceHeader, String emailHeader) {
		RequestParams params = new RequestParams();
		String url = ViecLamTimViecServiceSecurity.getLinkUpAnh(sessionHeader, deviceHeader, emailHeader);
		// the url carries the session, so it is not logged
		VMLog.e("UploadService", "uploadFile");
		File myFile = new File(linkFile);
		try {
			params.put("file", myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		postNoChangeUrl(url, params, new VMAsyncHttpResponseHandler<CmKetQuaDangTinBatDongSan>(listener,
				CmKetQuaDangTinBatDongSan.class, true));
	}

	public void upLoadFileAnhCanViec(String linkFile, String sessionHeader, String deviceHeader, String emailHeader) {
		RequestParams params = new RequestParams();
		String url = CanViecServiceSecurity.getLinkUpAnh(sessionHeader, deviceHeader, emailHeader);
		// the url carries the session, so it is not logged
		VMLog.e("UploadService", "uploadFile");
		File myFile = new File(linkFile);
		try {
			params.put("file", myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		postNoChangeUrl(url, params, new VMAsyncHttpResponseHandler<CmKetQuaDangTinBatDongSan>(listener,
				CmKetQuaDangTinBatDongSan.class, true));
	}

	public void upLoadFileAnhRaoVat(String linkFile, String sessionHeader, String deviceHeader, String emailHeader) {
		RequestParams params = new RequestParams();
		String url = RaoVatServiceSecurity.getLinkUpAnh(sessionHeader, deviceHeader, emailHeader);
		File myFile = new File(linkFile);
		try {
			params.put("file", myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		postNoChangeUrl(url, params, new VMAsyncHttpResponseHandler<CmKetQuaDangTinBatDongSan>(listener,
				CmKetQuaDangTinBatDongSan.class, true));
	}

	/**
	 * Uses CanViecServiceSecurity.getLinkUpCV instead of that class's image path; the request body
	 * and the result type are the same as in the image uploads.
	 */
	public void upLoadFileCVCanViec(String linkFile, String sessionHeader, String deviceHeader, String emailHeader) {
		RequestParams params = new RequestParams();
		String url = CanViecServiceSecurity.getLinkUpCV(sessionHeader, deviceHeader, emailHeader);
		// the url carries the session, so it is not logged
		VMLog.e("UploadService", "uploadFile");
		File myFile = new File(linkFile);
		try {
			params.put("file", myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		postNoChangeUrl(url, params, new VMAsyncHttpResponseHandler<CmKetQuaDangTinBatDongSan>(listener,
				CmKetQuaDangTinBatDongSan.class, true));
	}
}
