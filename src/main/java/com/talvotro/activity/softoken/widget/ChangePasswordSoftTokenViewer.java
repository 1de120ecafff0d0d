/*
 * Changes the soft-token PIN from old, new and repeated PIN fields, and the Done button starts
 * change_pwd. That method needs token use to be allowed and a stored seed, then validates the
 * input. It builds an OTP from the entered old PIN and sends it with the stored account to
 * VVTokenService.verifyTalvoTro. Only when that call succeeds is the local PIN changed, the usage
 * time saved and a success dialog shown; dismissing the dialog finishes the activity. The hosting
 * activity must be a BaseActivity for the loading-screen casts.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManagePin;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;

import common.Animation;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;

import widget.AlertDialog;
import widget.EditTextEx;

public class ChangePasswordSoftTokenViewer extends RelativeLayout{
    Activity activity;
    EditTextEx edtOld, edtNew, edtRePin;
    Button btnDone;
        
    /**
     * After destroy, the field references are null, so change_pwd and checkInput can no longer be
     * used on this instance.
     */
    public void destroy(){
    	removeAllViews();
    	edtOld = null;
    	edtNew = null;
    	edtRePin = null;
    	btnDone = null;
    }

	/**
	 * Only this constructor inflates the layout and finds the fields; the other three leave them
	 * null.
	 */
	public ChangePasswordSoftTokenViewer(Activity activity) {
		super(activity);
		this.activity = activity;
		View.inflate(activity, R.layout.change_password_soft_token_viewer, this);
        edtOld = (EditTextEx) findViewById(R.id.oldpin);
        edtNew = (EditTextEx) findViewById(R.id.newpin);
        edtRePin = (EditTextEx) findViewById(R.id.repin);
        btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change_pwd();
			}
		});
        
        
	}
	public void change_pwd()
	{
		if( Common.isAllowUsingToken(activity) )
		{

			// A missing or empty seed means no soft token is stored on this device. The user is
			// alerted and no request is sent.
			String sHashedSeed = ManageSeed.getSeedStarFromText(activity.getApplicationContext());
			if( sHashedSeed == null || sHashedSeed.length() == 0)
			{
				AlertDialog.alert(activity, R.string.softToken_has_register_other_phone);
				return;
			}

			// The PINs are read into finals so that the async callback changes the PIN with
			// exactly the values sent.
			final String pin = edtNew.getText().toString();
			final String oldpin = edtOld.getText().toString();
			
			boolean res = checkInput();
			if(!res)
				return;
			
			// The OTP is derived from the entered old PIN, so the server call tests that PIN
			// before any local change happens.
			String otp = GenOtp.generateOtp(null, oldpin, activity.getApplicationContext());		
			showLoadingScreen();
			VVTokenService ibservice = new VVTokenService(activity, new VVFinancialServiceHandle(){
				@Override
				public void onCompleted(Object data, boolean isSuccess){
					// The loading screen is hidden first, whatever the outcome. On failure nothing
					// else happens and no message is shown.
					hideLoadingScreen();
					
					if(isSuccess){
						Common.saveTimeUsingToken(activity);
						// The stored PIN is changed only after the server accepts the OTP from the
						// old PIN.
						ManagePin.changePin(oldpin, pin, activity.getApplicationContext());//Thay doi pin tren token mem
						
						AlertDialog dialog = new AlertDialog(activity);
						dialog.show(R.string.change_password_talvotro_success,
						new AlertDialog.AlertDialogListener() {							
							@Override
							public void onDismiss(boolean isOk) {
								activity.finish();
							}
						});
					}
					
					       

				}
				
				
				
			});
			ibservice.verifyTalvoTro(ManageSeed.getAccount(activity.getApplicationContext()), otp);
		}
		
		

		
		
		
	}
	
	/**
	 * Every check runs without stopping early, after clearing old errors. A later setError
	 * replaces an earlier one: an empty old PIN fails both the empty and the length check, shakes
	 * twice, and ends up showing talvotro_pin_invalid.
	 */
	boolean checkInput()
	{

		String pin = edtNew.getText().toString();
		String repin = edtRePin.getText().toString();
		String olderPin = edtOld.getText().toString();
		
		boolean res = true;
		
		// Errors from the previous attempt are cleared first, so only this run's failures are
		// shown.
		edtOld.setError(null);
		edtRePin.setError(null);
		edtNew.setError(null);
		
		if(olderPin.length() == 0)
		{
			Animation.shake(activity.getApplicationContext(), edtOld);
			edtOld.setError(activity.getString(R.string.talvotro_reg_pin_empty));
			res = false;
		}
		
		if(pin.length() == 0)
		{
			Animation.shake(activity.getApplicationContext(), edtNew);
			edtNew.setError(activity.getString(R.string.talvotro_reg_enter_new_pin));						
			res = false;
		}
		if(repin.length() == 0)
		{
			Animation.shake(activity.getApplicationContext(), edtRePin);
			edtRePin.setError(activity.getString(R.string.talvotro_reg_enter_new_repin));
			res = false;
		}
		
		// Exactly six characters are required. For example, an old PIN of "12345" fails here even
		// though it is not empty.
		if(olderPin.length() != 6)
		{
			Animation.shake(activity.getApplicationContext(), edtOld);
			edtOld.setError(activity.getString(R.string.talvotro_pin_invalid));
			res = false;
		}
		if(pin.length() != 6)
		{
			Animation.shake(activity.getApplicationContext(), edtNew);
			edtNew.setError(activity.getString(R.string.talvotro_pin_invalid));
			res = false;
		}
		if(repin.length() != 6)
		{
			Animation.shake(activity.getApplicationContext(), edtRePin);
			edtRePin.setError(activity.getString(R.string.talvotro_pin_invalid));						
			res = false;
		}		

		
		// The mismatch check runs last, so its message replaces a length error on the repeat
		// field. For example, new "123456" and repeat "12345" end up showing
		// talvotro_pin_mismatch. compareTo(...) != 0 means the strings differ.
		if(pin.length()>0 && repin.length()>0 && pin.compareTo(repin)!=0)
		{
			edtRePin.setError(activity.getString(R.string.talvotro_pin_mismatch));
			Animation.shake(activity.getApplicationContext(), edtRePin);
			res = false;
		}
		
		return res;
	}	
	
	public ChangePasswordSoftTokenViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public ChangePasswordSoftTokenViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ChangePasswordSoftTokenViewer(Context context) {
		super(context);
	}

    /**
     * The cast throws ClassCastException if the hosting activity is not a BaseActivity.
     */
    private void showLoadingScreen(){
    	((BaseActivity)activity).showLoadingScreen();
    }
    
    private void hideLoadingScreen(){
    	((BaseActivity)activity).hideLoadingScreen();
    }

}
