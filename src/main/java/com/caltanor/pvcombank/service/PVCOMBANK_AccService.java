/*
 * Sends account requests through the inherited post, postListParam and get helpers: login, social
 * login, business and personal registration, OTP confirmation, password reset, a business image
 * upload and a post-login badge query. Every method first checks its inputs. If one is missing, it
 * reports handleError(null) to the listener given to the constructor, when that listener is set,
 * and sends nothing. Otherwise it builds the endpoint by appending a path to the root URL constant
 * of the companion internet service class. It then sends either the object's toString() text as
 * the body or selected fields as form parameters, always with String as the expected result type.
 */
package com.caltanor.pvcombank.service;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;
import android.content.Context;

import com.caltanor.activity.commerce.account.GiaoDienDangKyViDoanhNghiep;
import com.caltanor.activity.commerce.account.LoginMainActivity;

import common.VMLog;

import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.ObjectPasswordForgetInput;
import globals.Object.ObjectVerifyOTPInput;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PVCOMBANK_AccService extends InternetServiceGetPostServiceSecurity {
	private static final String TAG = "PVCOMBANK_AccService";

	// ************************ CAC KHAI BAO ******************************
	public PVCOMBANK_AccService(InternetServiceListener serviceListener) {
		// Results and errors for every request go to this listener. It may be null, and the input
		// checks below allow for that.
		this.listener = serviceListener;
	}

	// **************************** ACCOUNT *******************************

	// ---------------------------- LOGIN --------------------------------
	public void login(Context context, LoginInput object) {
		// The check runs before any logging or URL building, so a null argument never reaches
		// object.toString() or a field read.
		if (context == null || object == null) {
			if(listener != null) 
				listener.handleError(null);
			return;
		}

		// The JSON text is only logged here; the request itself carries the individual fields
		// added below.
		String json = object.toString();
		VMLog.e(TAG, "json=" + json);
		String link = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH + "vmbank/services/account/login";
		VMLog.e(TAG, "root url=" + link);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", object.user));
		params.add(new BasicNameValuePair("pass", object.pass));
		// type is always the literal "1" for this endpoint, while the other three values come
		// straight from the input object.
		params.add(new BasicNameValuePair("type", String.valueOf("1")));
		params.add(new BasicNameValuePair("companyCode", object.companyCode));
		postListParam(context, link, params, String.class, 5);
	}
	
	public void loginSocial(Context context, LoginMainActivity.ObjectLoginInputWithOtherApp object) {
		if (context == null || object == null) {
			VMLog.e(TAG, "loginSocial : ==============> Error");
			if(listener != null) 
				listener.handleError(null);
			return;
		}

		String json = object.toString();
		VMLog.e(TAG, "loginSocial : json : " + json);
		String url = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH + "vmbank/services/account/loginWithOtherApp";
		// Unlike login, the whole object travels as its toString() text through post, not as form
		// parameters.
		post(context, url, json, String.class, 5);
	}
	
	public void dangKyTaiKhoanDoanhNghiep(Context context, GiaoDienDangKyViDoanhNghiep.RegAccountDN object) {
		if (context == null || object == null) {
			VMLog.e(TAG, "dangKyTaiKhoanDoanhNghiep : ==============> Error");
			if(listener != null) 
				listener.handleError(null);
			return;
		}

		String json = object.toString();
		VMLog.e(TAG, "dangKyTaiKhoanDoanhNghiep : json : " + json);
		String url = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH + "vmbank/services/account/createNewCompanyAcc";
		post(context, url, json, String.class, 5);
	}
	
	public void uploadAnhDN(Context context, GiaoDienDangKyViDoanhNghiep.UploadAnhDN object, String maDN) {
		if (context == null || object == null) {
			VMLog.e(TAG, "uploadAnh : ==============> Error");
			if(listener != null) 
				listener.handleError(null);
			return;
		}

		String json = object.toString();
		VMLog.e(TAG, "uploadAnh : json : " + json);
		// maDN is appended to the path as given and is not part of the input check above.
		String url = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH + "vmbank/services/media/uploadVer2/" + maDN;
		post(context, url, json, String.class, 5);
	}

	// ---------------------------- Dang ky tai khoan moi
	// --------------------------------
	public void dangKyTaiKhoan(Context context, AccountInfor object) {
		if (context == null || object == null) {
			if(listener != null) 
				listener.handleError(null);
			return;
		}

		String json = object.toString();
		String link = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH + "vmbank/services/account/createNewAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Here the full JSON text is sent as the value of a single form field named createNewAcc,
		// not as the request body.
		params.add(new BasicNameValuePair("createNewAcc", json));
		postListParam(context, link, params, String.class, 5);
	}

	// ---------------------------- xac nhan otp dk tai khoan moi
	// --------------------------------
	public void verifyReg(Context context, ObjectVerifyOTPInput object) {
		if (context == null || object == null) {
			if(listener != null) 
				listener.handleError(null);
			return;
		}

		String json = object.toString();
		VMLog.e(TAG, "verifyReg json=" + json);
		String link = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH
				+ "vmbank/services/account/confirmOTPToCreateNewAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only phone and otp are sent; the JSON built above serves just the log line.
		params.add(new BasicNameValuePair("phone", object.phone));
		params.add(new BasicNameValuePair("otp", object.otp));
		postListParam(context, link, params, String.class, 5);
	}

	// ---------------------------- cap nhat mat khau
	// --------------------------------
	public void passwordUpdate(Context context, ObjectPasswordForgetInput object) {
		if (context == null || object == null) {
			if(listener != null) 
				listener.handleError(null);
			return;
		}
		VMLog.e(TAG, "phone" + object.phone);
		String link = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH + "vmbank/services/account/forgetPassAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", object.phone));
		// The new password goes out under the key newPass, read from the object's newPassword
		// field.
		params.add(new BasicNameValuePair("newPass", object.newPassword));
		postListParam(context, link, params, String.class, 5);
	}

	// ---------------------------- xac nhan forget password
	// --------------------------------
	public void verifyForgetPass(Activity context, ObjectVerifyOTPInput object) {
		if (context == null || object == null) {
			if(listener != null) 
				listener.handleError(null);
			return;
		}
		String json = object.toString();
		VMLog.e(TAG, "json=" + json);
		String link = PVCOMBANK_InternetService.URL_ROOT_TAI_CHINH
				+ "vmbank/services/account/confirmOTPToForgetPassAcc";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", object.phone));
		// This builds the same two fields as verifyReg; only the endpoint path differs.
		params.add(new BasicNameValuePair("otp", object.otp));
		postListParam(context, link, params, String.class, 5);
	}

	// ---------------------------- Lay thong bao sau khi login
	// --------------------------------
	public void layThongBaoSauKhiDangNhap(Activity context, String idTk, String idApp, String idChucNang) {
		// Unlike the other methods, this one checks the id strings by length, so an empty id
		// counts as missing and nothing is sent.
		if (context == null || idTk.length() <= 0 || idApp.length() <= 0 || idChucNang.length() <= 0) {
			if(listener != null) 
				listener.handleError(null);
			return;
		}
		// This GET uses its own fixed root rather than the shared constant, so changing the shared
		// root does not move it. The ids go into the query as given; for example, ids 7, 2 and 9
		// produce getBadge?id=7&appId=2&funcId=9.
		String link = "https://bank.example/pushNotification/services/adminPush/";
		link += "getBadge?id=" + idTk;
		link += "&appId=" + idApp;
		link += "&funcId=" + idChucNang;
		get(context, link, null, String.class, 5);
	}
}
