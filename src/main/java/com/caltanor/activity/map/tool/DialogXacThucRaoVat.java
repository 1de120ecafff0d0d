/*
 * Signs the user in for the classifieds service, either through the commerce login that opens on
 * show or through a six-character PIN sent as a generated one-time token. Either path ends by
 * storing ServiceRaoVat's static session id and telling the optional listener loginOK, loginFalse
 * or KhongCoSession. isRequest links login's callback to the dismiss override: once a request is
 * sent, closing the dialog no longer reports loginFalse on its own. Error codes become text by
 * looking up an R.string field of the same name by reflection, with an "XX"-prefixed retry.
 */
package com.caltanor.activity.map.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.Field;

import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginCommerceDialog;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmXacThucBatDongSan;
import com.caltanor.activity.map.raovat.ServiceRaoVat;

import common.Animation;
import common.UserInfor;
import common.VMLog;

public class DialogXacThucRaoVat extends Dialog implements View.OnClickListener{
	Activity activity;
	final String TAG="DialogXacThucRaoVat";
	/**
	 * Set to true only once login sends a request, so dismiss skips its own loginFalse report
	 * after a reply has already been delivered. onCreate resets it.
	 */
	boolean isRequest=false;
	public DialogXacThucRaoVat(Activity activity){
		super(activity);
		this.activity=activity;
	}
	/**
	 * Must run after setContentView, since findViewById only searches the inflated layout. The
	 * hidden phone field is filled from ManageSeed's account and later read by login as the phone
	 * number; an error here is only printed, leaving it empty.
	 */
	private void initViews(){
		btnHuy=(Button)findViewById(R.id.dialog_login_dinh_vi_btn_huy);
		btnOK=(Button)findViewById(R.id.dialog_login_dinh_vi_btn_dong_y);
		btnHuy.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		
		edt6SoTalvoTro=(EditText)findViewById(R.id.dialog_login_dinh_vi_edt_talvotro);
		edtSdt=(EditText)findViewById(R.id.dialog_login_dinh_vi_edt_sdt);
		edtSdt.setVisibility(View.GONE);
		
		progressBar=(ProgressBar)findViewById(R.id.dialog_login_dinh_vi_progressbar);
		try {
			edtSdt.setText(ManageSeed.getAccount(activity)+"");
		} catch (Exception e) { e.printStackTrace(); }
		
		LinearLayout panelRoot=(LinearLayout)findViewById(R.id.dialog_login_dinh_vi_panel_root);
		panelRoot.setVisibility(View.GONE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isRequest=false;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to precede setContentView; Android rejects it once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_login_dinh_vi);
		initViews();
	}
	@Override public void show() {
		// super.show triggers onCreate on first show, so the views exist before loginKieuMoi opens
		// the commerce login.
		super.show();
		loginKieuMoi();
	}
	private void loginKieuMoi(){
		VMLog.e(TAG, "login moi");
		LoginCommerceDialog.login(activity, new LoginCommerceDialog.LoginCommerceDialogListener() {
			@Override public void onSignUpClicked() {}
			@Override public void onSignInSuccessed(boolean isSuccess,boolean isMember) {
				if(isSuccess){
					// Saves whatever ServiceRaoVat.sessionIdRaoVat already holds; this path does
					// not fetch a new session id.
					Data.KhoiTaoTokenChung(activity, UserInfor.getTokenSession(activity));
					ServiceRaoVat.luuSession(activity, ServiceRaoVat.sessionIdRaoVat);
					if(listener!=null) listener.DialogXacThucRaoVatListener_loginOK();
				}else{
					handleErr(null);
				}
			}
			@Override public void onDismiss() {
				// Closing the commerce login also closes this dialog through the dismiss override.
				DialogXacThucRaoVat.this.dismiss();
			}
		});
	}
	private void hideKeyboard(){
		try {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(edt6SoTalvoTro.getWindowToken(), 0);
		}catch (Exception e) {}
	}
	private EditText edt6SoTalvoTro,edtSdt;
	private Button btnHuy,btnOK;
	@Override public void onClick(View v) {
		hideKeyboard();
		if(v==btnHuy){
			this.dismiss();
		}else if(v==btnOK){
			edt6SoTalvoTro.setError(null);
			// The PIN must be exactly six characters after trimming. " 12345 " has length 5 and is
			// rejected with a shake and an error; "123456" reaches login only if the soft-token
			// check allows it, and otherwise nothing happens.
			if(edt6SoTalvoTro.getText().toString().trim().length()!=6){
				Animation.shake(activity, edt6SoTalvoTro);
				edt6SoTalvoTro.setError(activity.getString(R.string.talvotro_pin_invalid));
			}else if(Common.isAllowUsingSoftToken(activity)){
				login();
			}
		}
	}
	private void login() {
		progressBar.setVisibility(View.VISIBLE);
		BatDongSanServiceSecurity.XacThucBDSInput input=new BatDongSanServiceSecurity.XacThucBDSInput();
		input.phoneNumber=edtSdt.getText().toString();
		// Only the phone number and the token that GenOtp derives from the typed PIN are set on
		// the request input.
		input.token=GenOtp.generateOtp(null, edt6SoTalvoTro.getText().toString(), activity);
		// Set before the call, so the dismiss at the end of onComplete does not add a second
		// loginFalse after the listener has already had its result.
		isRequest=true;
		VMDCommercialService tmpService=new VMDCommercialService(activity,new VMCommercialServiceHandle() {
			@Override public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				if(isSusccess){
					VMLog.e(TAG, "login thanh cong");
					CmXacThucBatDongSan tmp=(CmXacThucBatDongSan)data;
					if(tmp!=null && tmp.msg!=null && tmp.msg.msgCode!=null){
						// XX001 is the only code treated as success; any other code goes to
						// handleErr, which shows its text and reports loginFalse.
						if(tmp.msg.msgCode.equals("XX001")){
							// nếu đăng nhập thành công, lưu sessionId trả về
							if(tmp.sessionId!=null && tmp.sessionId.length()>0){
								// The field is static, so the new session id is visible to other
								// users of ServiceRaoVat. It is persisted together with the
								// soft-token use time.
								ServiceRaoVat.sessionIdRaoVat=tmp.sessionId;
								Common.saveTimeUsingSoftoken(activity);
								ServiceRaoVat.luuSession(activity, ServiceRaoVat.sessionIdRaoVat);
								if(listener!=null) listener.DialogXacThucRaoVatListener_loginOK();
							}else{
								// không có sessionId trả về thì báo không có session
								if(listener!=null) listener.DialogXacThucRaoVatListener_KhongCoSession();
							}
						}else{
							handleErr(tmp.msg.msgCode);
						}
					}else{
						// A reply without msg or msgCode is handled like a server error.
						handleErr(null);
					}
				}else{
					// A failed call reports loginFalse without any toast.
					if(listener!=null) listener.DialogXacThucRaoVatListener_loginFalse();
				}
				// Every reply ends by closing the dialog; because isRequest is true, dismiss adds
				// no further callback.
				DialogXacThucRaoVat.this.dismiss();
			}
		});
		// Starts the request once the handler is built; its reply arrives in onComplete above.
		tmpService.xacThucRaoVat(activity, input);
	}
	private DialogXacThucRaoVatListener listener;
	public interface DialogXacThucRaoVatListener{
		public void DialogXacThucRaoVatListener_loginOK();
		public void DialogXacThucRaoVatListener_loginFalse();
		public void DialogXacThucRaoVatListener_KhongCoSession();
	}
	public void setListener(DialogXacThucRaoVatListener listener) {
		this.listener = listener;
	}
	@Override public void dismiss() {
		if(!isRequest && listener!=null) listener.DialogXacThucRaoVatListener_loginFalse();
		super.dismiss();
	}
	private ProgressBar progressBar;
	/**
	 * A null code shows the generic server error; any other code is shown as text from
	 * getErrorCodeDescription. Either way loginFalse follows.
	 */
	public void handleErr(String messCode){
		if(messCode==null){
			Toast.makeText(activity, R.string.server_err, Toast.LENGTH_LONG).show();
		}else{
			String mess=getErrorCodeDescription(messCode);
			Toast.makeText(activity, mess, Toast.LENGTH_LONG).show();
		}
		if(listener!=null) listener.DialogXacThucRaoVatListener_loginFalse();
	}
	public String getErrorCodeDescription(String errorCode) {
		return getErrorCodeDescription(errorCode, activity);
	};
	/**
	 * Without an id, or with an id that has no string, this returns msg_unknown_error formatted
	 * with the code, e.g. "AB999" when neither AB999 nor XX999 exists.
	 */
	public String getErrorCodeDescription(String errorCode, Context context) {
		int errorID = getErrorCodeDescriptionID(errorCode, context);
		if (errorID != 0) {
			try {
				return context.getResources().getString(errorID);
			} catch (Resources.NotFoundException ex) {
				errorID = 0;
			}
		}

		if (errorID == 0) {
			String fmt = context.getResources().getString(R.string.msg_unknown_error);
			return String.format(fmt, errorCode);
		}
		return context.getResources().getString(errorID);
	}

	/**
	 * Reads the static int id of the R.string field named by the code. On failure it retries with
	 * the first two characters swapped for "XX", so "AB001" tries XX001. A null code or one
	 * shorter than two characters fails both lookups and returns 0.
	 */
	public int getErrorCodeDescriptionID(String errorCode, Context context) {
		int id = 0;
		try {
			Class<R.string> res = R.string.class;
			Field field = res.getField(errorCode);
			id = field.getInt(null);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				errorCode = errorCode.substring(2);
				errorCode = "XX" + errorCode;

				Class<R.string> res = R.string.class;
				Field field = res.getField(errorCode);
				id = field.getInt(null);
			} catch (Exception ex1) {
				ex1.printStackTrace();
				id = 0;
			}
		}
		return id;
	}
}
