package com.talvotro.pvcombank;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;
import android.content.Context;

/**
 * Builds GET requests on PVCOMBANK_talvotro_InternetService.ROOT_URL. Results and errors go to the
 * listener given here.
 */
public class PVCOMBANK_TalvotroService extends InternetServiceGetPostServiceSecurity  {
	private static final String TAG = "PVCOMBANK_TalvotroService";
	
	public PVCOMBANK_TalvotroService(InternetServiceListener listener) {
		this.listener = listener;
	}
	
	public void regToken(Context context, String sPhone) {
		// Only context and phone are checked. A null otp or id is appended as the text "null".
		// Values go into the query exactly as given.
		if (context != null && sPhone != null) {
			get(context, PVCOMBANK_talvotro_InternetService.ROOT_URL+"createUser" 
					+ "?phone=" + sPhone, "",String.class,5);
		} else if (listener != null){
			// handleError(null) runs synchronously, so the caller still gets a callback when
			// nothing was sent.
			listener.handleError(null);
		}	
	}
	
	public void confirmRegToken(Activity context, String sPhone, String otp) {
		if (context != null && sPhone != null) {
			get(context, PVCOMBANK_talvotro_InternetService.ROOT_URL+"postBind" 
					+ "?phone=" + sPhone + "&otp="+otp, "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void confirmRegTokenSocial(Activity context, String idTK , String sPhone, String otp) {
		if (context != null && sPhone != null) {
			get(context, PVCOMBANK_talvotro_InternetService.ROOT_URL+"confirmOTPCreateTokenWithOtherApp" 
					+ "?phone=" + sPhone +"&id="+ idTK + "&otp="+otp, "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void forgetPassSoftToken(Activity activity, String sPhone) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"forgetPassSoftToken" 
					+ "?phone=" + sPhone, "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void verifySoftToken(Activity activity, String sPhone, String otp) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"getAuth" 
					+ "?phone=" + sPhone + "&otp="+otp + "&tokenType=1", "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void confirmOTPForgetPassSoftToken(Activity activity, String sPhone, String otp) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"confirmOTPForgetPassSoftToken" 
					+ "?phone=" + sPhone + "&otp="+otp, "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void dangKyTokenSocial(Activity activity, String sPhone, String idTK) {
		if (activity != null && sPhone != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"createTokenWithOtherApp" 
					+ "?phone=" + sPhone + "&id="+idTK, "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
	
	public void doiSoDienThoai(Activity activity, String oldPhone, String newPhone, String idTK) {
		// Only the activity is checked. The phone numbers and id may be null.
		if (activity != null) {
			get(activity, PVCOMBANK_talvotro_InternetService.ROOT_URL+"DoiSoDienThoaiTokenWithOtherApp" 
					+ "?oldPhone=" + oldPhone + "&newPhone="+newPhone+"&id=" + idTK, "",String.class,5);
		} else if (listener != null){
			listener.handleError(null);
		}
	}
}
