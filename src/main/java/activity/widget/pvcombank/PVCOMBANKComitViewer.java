/*
 * Shows a commit button with an optional token field and decides, from a mode fixed at
 * construction, what string a click hands to the listener. Mode 0 hides the field and sends an
 * empty string. Mode 1 takes a masked PIN, derives a seed from it with GenOtp and sends the OTP
 * generated from that seed. Mode 2 sends the typed digits unchanged. Modes 1 and 2 send only after
 * checkInputPVCOMBank passes, and that check needs automatic time zone, a non-empty field and a
 * non-empty seed.
 */
package activity.widget.pvcombank;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.vmfinancial.R;

import common.Animation;
import common.VMLog;

import widget.AlertDialog;

/**
 * Commit bar with an optional token field and a button that passes a token string to the listener.
 * isToken picks the mode: 0 no field, 1 PIN for the TalvoTro, 2 numeric six-character entry.
 */
public class PVCOMBANKComitViewer extends RelativeLayout{
	public static final String TAG = "PVCOMBANKComitViewer";
	Activity context;
	PVCOMBANKComitViewerListener listener;
	EditText edtToken;
	Button btnComit;
	private int isToken = 0;
	/**
	 * init runs last because it reads context, listener and isToken, so these must be assigned
	 * first.
	 */
	public PVCOMBANKComitViewer(Activity context,
								PVCOMBANKComitViewerListener listener,
								int isToken) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.isToken = isToken;
		init();
	}
	public void init(){
		inflate(context, R.layout.pvcombank_comit_viewer, this);
		edtToken = (EditText) findViewById(R.id.pvcombank_comit_viewer_edt);
		btnComit = (Button) findViewById(R.id.pvcombank_comit_viewer_btn_comit);
		btnComit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener a click does nothing at all, not even the input checks or their
				// dialogs.
				if(listener != null){
					if(isToken == 0){
						listener.onComit("");
					}else if(checkInputPVCOMBank()){
						if(isToken == 1){
							//lấy mã otp
							String tokenSeed = GenOtp.getSeed(edtToken.getText().toString());
							String token = GenOtp.getOTP("", tokenSeed);
							listener.onComit(token);
						}else if(isToken == 2){
							listener.onComit(edtToken.getText().toString());
						}
					}
				}
			}
		});
		/*
		 * setup loai chung thuc o day
		 */
		if(isToken == 0){ // 0: khong co
			edtToken.setVisibility(GONE);
		}else if(isToken == 2){ //2: smart otp
			edtToken.setHint(R.string.character_6_token);
			edtToken.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else{//1: vi token
			edtToken.setHint(R.string.enter_pin_talvotro);
			edtToken.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	public interface PVCOMBANKComitViewerListener{
		void onComit(String token);
	}
	/**
	 * Derives the OTP the same way as a mode 1 click but skips checkInputPVCOMBank, so it runs
	 * with no time zone, empty-field or empty-seed check.
	 */
	public String getToken(){
		VMLog.e("PVCOMBANKComitViewer", "getToken");
		String tokenSeed = GenOtp.getSeed(edtToken.getText().toString());
		return GenOtp.getOTP("", tokenSeed);
	}
	private boolean checkInputPVCOMBank(){
		// Failing the time zone check returns false at once; the dialog's onDismiss, whatever isOk
		// is, tries to turn on automatic time and opens the system date settings if that fails.
		if(!Common.isAutoTimeZone(context)){		
			AlertDialog.alert(context, R.string.timeZone_not_automatic, new AlertDialog.AlertDialogListener() {
				
				@Override
				public void onDismiss(boolean isOk) {
					if(Common.setUpAutoTime(true, context)){
						Toast.makeText(context.getApplicationContext(), R.string.timeZone_not_automatic_setting_success, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context.getApplicationContext(), R.string.timeZone_not_automatic_setting_fail, Toast.LENGTH_SHORT).show();
						context.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
					}
				}
			});
			return false;
		}
		boolean bTransfer = true;
		// An empty field shakes it and sets an error, and the seed lookup is skipped.
		if (edtToken.getText().toString().length() == 0)
		{
			Animation.shake(context, edtToken);
			edtToken.setError(context.getString(R.string.pin_empty));
			bTransfer = false;
		}
		else
		{
			//Get token seed
			//Lấy seed
			String tokenSeed = GenOtp.getSeed(edtToken.getText().toString());
			
			// A null or empty seed from the typed input fails the check with an alert.
			if (tokenSeed == null || tokenSeed.length() == 0){
				//Softoken đã được đăng ký trên điện thoại khác => Hiện thông báo đăng ký trên điện thoại khác
				AlertDialog.alert(context, R.string.softToken_has_register_other_phone, null);
				bTransfer = false;
			}
		}
		return bTransfer;
	}
}
