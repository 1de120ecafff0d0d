/*
 * Changes the soft-token PIN through old, new and repeated PIN fields and reports the result
 * through a listener, using Toasts instead of dialogs. changePasswords needs soft-token use to be
 * allowed and a stored seed, then validates. It sends an OTP built from the old PIN with the
 * stored account to verifyTalvoTro. On success it saves the usage time, changes the local PIN,
 * notifies the listener and shows a Toast. On failure it shows the server's error through
 * handleErr. Its single constructor stores the activity and listener and then calls init, so the
 * fields are ready once the object is built.
 */
package com.talvotro.activity.softoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManagePin;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.service.financialservice.VVTokenService;

import common.Animation;
import common.ResourceUtils;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbObject;

public class ChangePaswordsSoftTokenViewer extends RelativeLayout{
	Activity context;
	EditText edtOlderPin,edtNewPin,edtRePin;
	Button btnDone;

	public interface ChangePaswordsSoftTokenViewerListner{
		public void onChangePasswordFinished(boolean isSuccess);
	}
	ChangePaswordsSoftTokenViewerListner listener;
	
	/**
	 * Inflates the layout into this view and wires the Done button. The constructor calls it once.
	 */
	public void init(){
		View.inflate(context, R.layout.soft_token_change_passwords_viewer, this);

		edtOlderPin = (EditText)findViewById(R.id.edtOlderPin);
		edtNewPin = (EditText)findViewById(R.id.edtNewPin);
		edtRePin = (EditText)findViewById(R.id.edtRePin);
		btnDone = (Button)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changePasswords();
			}
		});
	}

	

	public void changePasswords()
	{
		if( Common.isAllowUsingSoftToken(context) )
		{

			// An empty or missing seed means no soft token is held on this device. The user sees a
			// Toast and no request is made.
			String sHashedSeed = ManageSeed.getSeedStarFromText(context);
			if( sHashedSeed == null || sHashedSeed.length() == 0)
			{
				Toast.makeText(context, R.string.softToken_has_register_other_phone, Toast.LENGTH_LONG).show();
				return;
			}

			final String pin = edtNewPin.getText().toString();
			final String oldpin = edtOlderPin.getText().toString();
			
			boolean res = checkInput();
			if(!res)
				return;
			
			// The OTP comes from the entered old PIN, so the server checks that PIN before the
			// local one is replaced.
			String otp = GenOtp.generateOtp(null, oldpin, context);		
			showLoadingScreen();
			VVTokenService ibservice = new VVTokenService(context, new VVFinancialServiceHandle(){
				@Override
				public void onCompleted(Object data, boolean isSuccess){
					hideLoadingScreen();
					if(isSuccess){
						// On success, the usage time is saved and the local PIN changed before the
						// listener runs. The listener therefore sees the new PIN already in place.
						Common.saveTimeUsingSoftoken(context);
						ManagePin.changePin(oldpin, pin, context);//Thay doi pin tren token mem
						if(listener!=null){
							listener.onChangePasswordFinished(true);
						}
						Toast.makeText(context,R.string.change_password_talvotro_success, Toast.LENGTH_SHORT).show();
					}
					else 
						handleErr(data);
				}
			});
			ibservice.verifyTalvoTro(ManageSeed.getAccount(context), otp);
		}
		
		

		
		
		
	}
	
	/**
	 * All checks run and the last setError on a field wins. An empty field fails both the empty
	 * and the length check and ends up showing talvotro_pin_invalid.
	 */
	boolean checkInput()
	{

		String pin = edtNewPin.getText().toString();
		String repin = edtRePin.getText().toString();
		String olderPin = edtOlderPin.getText().toString();
		
		boolean res = true;
		
		edtOlderPin.setError(null);
		edtRePin.setError(null);
		edtNewPin.setError(null);
		
		// Each failing check shakes its field and sets an error. Later checks can replace an
		// earlier message on the same field.
		if(olderPin.length() == 0)
		{
			Animation.shake(context, edtOlderPin);
			edtOlderPin.setError(context.getString(R.string.talvotro_reg_pin_empty));
			res = false;
		}
		
		if(pin.length() == 0)
		{
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_reg_enter_new_pin));						
			res = false;
		}
		if(repin.length() == 0)
		{
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_reg_enter_new_repin));
			res = false;
		}
		
		if(olderPin.length() != 6)
		{
			Animation.shake(context, edtOlderPin);
			edtOlderPin.setError(context.getString(R.string.talvotro_pin_invalid));
			res = false;
		}
		if(pin.length() != 6)
		{
			Animation.shake(context, edtNewPin);
			edtNewPin.setError(context.getString(R.string.talvotro_pin_invalid));
			res = false;
		}
		if(repin.length() != 6)
		{
			Animation.shake(context, edtRePin);
			edtRePin.setError(context.getString(R.string.talvotro_pin_invalid));						
			res = false;
		}		

		
		// Runs only when both new fields are non-empty, and its message overrides a length error
		// on the repeat field. For example, "111111" against "111112" shows talvotro_pin_mismatch.
		if(pin.length()>0 && repin.length()>0 && pin.compareTo(repin)!=0)
		{
			edtRePin.setError(context.getString(R.string.talvotro_pin_mismatch));
			Animation.shake(context, edtRePin);
			res = false;
		}
		
		return res;
	}
	
	/**
	 * The listener may be null; every callback site checks it before use.
	 */
	public ChangePaswordsSoftTokenViewer(Activity _context,ChangePaswordsSoftTokenViewerListner listener) {
		super(_context);
		context = _context;
		this.listener = listener;
		init();
	}
	private void showLoadingScreen()
	{
		((BaseActivity)context).showLoadingScreen();
	}
	private void hideLoadingScreen() {
		((BaseActivity)context).hideLoadingScreen();
	}
	/**
	 * Only an IbObject result produces a message. Its msgCode is mapped to text by ResourceUtils,
	 * and null or other data shows nothing.
	 */
	private void handleErr(Object data){
		if(data!=null && data instanceof IbObject){
			IbObject object = (IbObject)data;
			String msg = ResourceUtils.getErrDescription(object.msg.msgCode,context);
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
