/*
 * Each method forwards its arguments unchanged to a one-use request object and then records the
 * caller's Activity in the inherited activity field. After any call returns, that field names the
 * screen of the latest call. ROOT_URL is the shared base the request object puts in front of every
 * endpoint name.
 */
package com.talvotro.pvcombank;

import InternetService.InternetServiceRoot;
import InternetService.InternetServiceRootHandle;

import android.app.Activity;

/**
 * Facade for the token endpoints. Each call makes a new PVCOMBANK_TalvotroService with this object
 * as its listener.
 */
public class PVCOMBANK_talvotro_InternetService extends
		InternetServiceRoot {

	/**
	 * Must end in a slash, since endpoint names are appended to it with no separator.
	 */
	public static final String ROOT_URL = "https://auth-service.example/vmbank/services/auth/";

	/**
	 * The handler goes to InternetServiceRoot; this class keeps no copy of it.
	 */
	public PVCOMBANK_talvotro_InternetService(InternetServiceRootHandle listener) {
		super(listener);
	}

	/**
	 * activity is set only after the request starts, so a null-input error raised inside the call
	 * runs while the field still holds the earlier Activity.
	 */
	public void regToken(Activity context, String sPhone) {//regToken
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.regToken(context, sPhone);
		this.activity = context;
	}
	
	public void confirmRegToken(Activity context, String sPhone,String otp) {//confirmRegToken
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.confirmRegToken(context, sPhone, otp);
		this.activity = context;
	}
	
	/**
	 * The argument order idTK, phone, otp matches the request object's method and is passed
	 * through unchanged.
	 */
	public void confirmRegTokenSocial(Activity context, String idTK ,String sPhone,String otp) {
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.confirmRegTokenSocial(context, idTK, sPhone, otp);
		this.activity = context;
	}
	
	public void forgetPassSoftToken(Activity activity, String sPhone) {
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.forgetPassSoftToken(activity, sPhone);
		this.activity = activity;
	}

	public void verifySoftToken(Activity activity, String sPhone,String otp) {
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.verifySoftToken(activity, sPhone, otp);
		this.activity = activity;
	}

	public void confirmOTPForgetPassSoftToken(Activity activity, String sPhone,String otp) {
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.confirmOTPForgetPassSoftToken(activity, sPhone, otp);
		this.activity = activity;
	}
	
	/**
	 * Forwards phone, then idTK, to createTokenWithOtherApp.
	 */
	public void dangKyTokenSocial(Activity activity, String phone, String idTK) {
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.dangKyTokenSocial(activity, phone, idTK);
		this.activity = activity;
	}

	/**
	 * Old phone, new phone and idTK are passed through without any check here.
	 */
	public void doiSoDienThoai(Activity activity, String oldPhone, String newPhone, String idTK) {
		PVCOMBANK_TalvotroService pvcombank_AccService = new PVCOMBANK_TalvotroService(this);
		pvcombank_AccService.doiSoDienThoai(activity, oldPhone, newPhone, idTK);
		this.activity = activity;
	}

}
