/*
 * Turns each token operation into one GET whose address is ROOT_URL plus an endpoint name, with
 * phone, otp or id as query parameters, and hands it to the inherited get. Each method first
 * checks its Activity or Context and usually the phone. When a check fails nothing is sent, and
 * the listener, if set, gets handleError(null) at once on the calling thread. The facade passes
 * itself as the listener, and one instance is used for a single request.
 */
package com.talvotro.pvcombank;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * Builds GET requests on PVCOMBANK_talvotro_InternetService.ROOT_URL. Results and errors go to the
 * listener given here.
 */
public class PVCOMBANK_TalvotroService extends InternetServiceGetPostServiceSecurity  {
	private static final String TAG = "PVCOMBANK_TalvotroService";
	
	/**
	 * Stores the listener in the inherited field that the error branches below read; with a null
	 * listener a failed check does nothing at all.
	 */
	public PVCOMBANK_TalvotroService(InternetServiceListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Sends only the phone, to createUser; unlike the other methods, a plain Context is accepted.
	 */
	public void regToken(Context context, String sPhone) {
		// Only context and phone are checked. A null otp or id is appended as the text "null".
		// Values are URL-encoded before they go into the query.
		if (context != null && sPhone != null) {
			get(context, PVCOMBANK_talvotro_InternetService.ROOT_URL+"createUser" 
					+ "?phone=" + Uri.encode(sPhone), "",String.class,5);
		} else if (listener != null){
			// The error argument is null because no request was made.
			listener.handleError(null);
		}	
	}
	
	/**
	 * Sends phone and otp to postBind; the otp itself is not checked.
	 */
	public void confirmRegToken(Activity context, String sPhone, String otp) {
		if (context != null && sPhone != null) {
			get(context, PVCOMBANK_talvotro_InternetService.ROOT_URL+"postBind" 
					+ "?phone=" + Uri.encode(sPhone) + "&otp="+Uri.encode(otp), "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	/**
	 * Takes idTK before the phone, the reverse of dangKyTokenSocial; callers must keep this order.
	 */
	public void confirmRegTokenSocial(Activity context, String idTK , String sPhone, String otp) {
		if (context != null && sPhone != null) {
			get(context, PVCOMBANK_talvotro_InternetService.ROOT_URL+"confirmOTPCreateTokenWithOtherApp" 
					+ "?phone=" + Uri.encode(sPhone) +"&id="+ Uri.encode(idTK) + "&otp="+Uri.encode(otp), "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void forgetPassSoftToken(Activity activity, String sPhone) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"forgetPassSoftToken" 
					+ "?phone=" + Uri.encode(sPhone), "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	/**
	 * The query always carries tokenType=1, whatever type Common has stored.
	 */
	public void verifySoftToken(Activity activity, String sPhone, String otp) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"getAuth" 
					+ "?phone=" + Uri.encode(sPhone) + "&otp="+Uri.encode(otp) + "&tokenType=1", "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	/**
	 * Sends phone and otp to confirmOTPForgetPassSoftToken; only activity and phone are checked.
	 */
	public void confirmOTPForgetPassSoftToken(Activity activity, String sPhone, String otp) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"confirmOTPForgetPassSoftToken" 
					+ "?phone=" + Uri.encode(sPhone) + "&otp="+Uri.encode(otp), "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	/**
	 * Phone comes before idTK here, unlike confirmRegTokenSocial.
	 */
	public void dangKyTokenSocial(Activity activity, String sPhone, String idTK) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"createTokenWithOtherApp" 
					+ "?phone=" + Uri.encode(sPhone) + "&id="+Uri.encode(idTK), "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	/**
	 * Only activity is checked; neither phone number nor idTK is tested before encoding.
	 */
	public void doiSoDienThoai(Activity activity, String oldPhone, String newPhone, String idTK) {
		if (activity != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"DoiSoDienThoaiTokenWithOtherApp" 
					+ "?oldPhone=" + Uri.encode(oldPhone) + "&newPhone="+Uri.encode(newPhone)+"&id=" + Uri.encode(idTK), "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
}
