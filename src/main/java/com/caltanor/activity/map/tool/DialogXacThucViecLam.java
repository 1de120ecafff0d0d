/*
 * Runs an authentication dialog for the job-listing service and reports the outcome through
 * DialogXacThucViecLamListener. show() immediately starts the LoginCommerceDialog flow, because
 * initViews hides the root panel of the PIN form. A successful sign-in initialises the shared
 * token and saves the ServiceViecLam session. The PIN path is onClick, then login(), then the
 * xacThucViecLam request. Its callback maps the response code to a listener call or to an error
 * toast, which getErrorCodeDescriptionID finds by reflection on R.string. isRequest tells
 * dismiss() whether closing still has to report loginFalse.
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
import com.caltanor.activity.map.vieclam.ServiceViecLam;

import common.Animation;
import common.UserInfor;
import common.VMLog;

public class DialogXacThucViecLam extends Dialog implements
        View.OnClickListener {
    final String TAG = "DialogXacThucViecLam";


    /**
     * PIN field: its trimmed text must be exactly 6 characters before login() runs, and it is the
     * input GenOtp turns into the request token.
     */
    private EditText edt6SoTalvoTro;
    /**
     * Hidden phone field, filled in initViews from ManageSeed.getAccount; its text becomes the
     * request's phoneNumber.
     */
    private EditText edtSdt;
    private Button btnOK;
    private Button btnHuy;

    Activity activity;

    private ProgressBar progressBar;

    private DialogXacThucViecLamListener listener;

    /**
     * Becomes true only once login() sends a request, so that the callback's own dismiss() adds no
     * second loginFalse; onCreate resets it.
     */
    boolean isRequest = false;

    /**
     * loginOK follows a saved session, KhongCoSession follows a success code without a session id,
     * and loginFalse covers cancel, failure and error toasts.
     */
    public interface DialogXacThucViecLamListener {
        void DialogXacThucViecLamListener_loginOK();

        void DialogXacThucViecLamListener_loginFalse();

        void DialogXacThucViecLamListener_KhongCoSession();
    }

    public DialogXacThucViecLam(Activity a) {
        super(a);
        this.activity = a;

    }

    /**
     * Must run after setContentView, otherwise findViewById finds none of these views.
     */
    private void initViews() {
        btnHuy = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_huy);
        btnOK = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_dong_y);

        btnHuy.setOnClickListener(this);
        btnOK.setOnClickListener(this);

        edt6SoTalvoTro = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_talvotro);

        edtSdt = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_sdt);
        edtSdt.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.dialog_login_dinh_vi_progressbar);


        try {
            // String concatenation turns a null account into the text "null"; an exception leaves
            // the field empty.
            edtSdt.setText("" + ManageSeed.getAccount(activity));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LinearLayout panelRoot = (LinearLayout) findViewById(R.id.dialog_login_dinh_vi_panel_root);

        // With the form panel hidden, the visible path is the login flow that show() starts.
        panelRoot.setVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isRequest = false;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        setContentView(R.layout.dialog_login_dinh_vi);


        initViews();

    }

    @Override
    public void show() {
        super.show();
        // Called after super.show() so the dialog window exists; the login flow restarts on every
        // show.
        loginKieuMoi();
    }

    private void loginKieuMoi(){
        VMLog.e(TAG, "login moi");
        LoginCommerceDialog.login(
                activity,
                new LoginCommerceDialog.LoginCommerceDialogListener() {

                    @Override
                    public void onSignUpClicked() {

                    }

                    @Override
                    public void onSignInSuccessed(boolean loginSuccess,
                                                  boolean isMemmeber) {
                        // The shared token comes from UserInfor's stored session token, and the
                        // current static sessionIdViecLam is persisted before the listener hears
                        // loginOK.
                        if (loginSuccess) {
                            Data.KhoiTaoTokenChung(activity, UserInfor.getTokenSession(activity));
                            ServiceViecLam.luuSession(activity, ServiceViecLam.sessionIdViecLam);
                            if (listener != null) {
                                listener.DialogXacThucViecLamListener_loginOK();
                            }
                        } else {
                            handleErr(null);
                        }                    }

                    @Override
                    public void onDismiss() {
                        // Closing the login UI closes this dialog; isRequest is still false here,
                        // so dismiss() reports loginFalse.
                        dismiss();
                    }
                });
    }
    /**
     * Best effort only: any exception while hiding the keyboard is swallowed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    edt6SoTalvoTro.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        if (v == btnHuy) {
            dismiss();
        } else if (v == btnOK) {
            edt6SoTalvoTro.setError(null);
            // For example " 12345 " trims to 5 characters, so the field shakes, shows an error and
            // no request is sent.
            if (edt6SoTalvoTro.getText().toString().trim().length() != 6) {
                Animation.shake(activity, edt6SoTalvoTro);
                edt6SoTalvoTro.setError(activity.getString(R.string.talvotro_pin_invalid));

                return;
            }
            // When soft-token use is not allowed, the click ends here with no message.
            if (Common.isAllowUsingSoftToken(activity)) {
                login();
            }

        }

    }

    /**
     * Shows progress, builds the input from the phone number and the OTP, marks isRequest and
     * sends; the callback hides progress, routes the outcome and then dismisses.
     */
    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        BatDongSanServiceSecurity.XacThucBDSInput input = new BatDongSanServiceSecurity.XacThucBDSInput();
        input.phoneNumber = edtSdt.getText().toString();
        input.token = GenOtp.generateOtp(null, edt6SoTalvoTro.getText()
                .toString(), activity);
        isRequest = true;
        VMDCommercialService serviceHandle = new VMDCommercialService(activity,
                new VMCommercialServiceHandle() {

                    @Override
                    public void onComplete(Object object, boolean isComplete) {

                        progressBar.setVisibility(View.GONE);

                        // A request that did not complete gives loginFalse without a toast.
                        if (isComplete) {
                            VMLog.e(TAG,"login thanh cong");
                            CmXacThucBatDongSan output = (CmXacThucBatDongSan) object;
                            if (output != null && output.msg != null
                                    && output.msg.msgCode != null) {
                                // "XX001" is the only code treated as success; any other code goes
                                // to handleErr for a message lookup.
                                if(output.msg.msgCode.equals("XX001")){
                                    //Kiem tra xem chuoi session co ton tai hay khong
                                    if (output.sessionId != null && output.sessionId.length() > 0) {
                                        // The session is kept in ServiceViecLam's static field,
                                        // the soft-token use time is recorded, and the session is
                                        // persisted.
                                        ServiceViecLam.sessionIdViecLam = output.sessionId;
                                        Common.saveTimeUsingSoftoken(activity);
                                        ServiceViecLam.luuSession(activity, ServiceViecLam.sessionIdViecLam);
                                        if (listener != null) {
                                            listener.DialogXacThucViecLamListener_loginOK();
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.DialogXacThucViecLamListener_KhongCoSession();
                                        }
                                    }
                                } else {
                                    handleErr(output.msg.msgCode);
                                }



                            } else {
                                handleErr(null);

                            }

                        } else {
                            if (listener != null) {
                                listener.DialogXacThucViecLamListener_loginFalse();
                            }
                        }
                        // Runs for every outcome; because isRequest is true, dismiss() adds no
                        // further loginFalse.
                        dismiss();
                    }
                });
        serviceHandle.xacThucViecLam(activity,input);

    }

    public void setListener(DialogXacThucViecLamListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if (!isRequest) {
            if (listener != null) {
                listener.DialogXacThucViecLamListener_loginFalse();
            }
        }
        super.dismiss();
    }

    /**
     * A null code shows the generic server error, otherwise the looked-up description; loginFalse
     * follows in both cases.
     */
    public void handleErr(String messCode){
        if(messCode == null){
            Toast.makeText(activity, R.string.server_err, Toast.LENGTH_LONG).show();
        } else {
            String mss = getErrorCodeDescription(messCode);
            Toast.makeText(activity, mss, Toast.LENGTH_LONG).show();
        }
        if(listener != null) {
            listener.DialogXacThucViecLamListener_loginFalse();
        }
    }

    public String getErrorCodeDescription(String errorCode) {
        return getErrorCodeDescription(errorCode, activity);
    }

    /**
     * Tra lai ten message code tuong ung
     */

    public String getErrorCodeDescription(String errorCode, Context context) {
        // An id of 0, or an id whose string is missing, falls back to msg_unknown_error formatted
        // with the raw code; for example an unmatched "AB123" fills the template with "AB123".
        int errorID = getErrorCodeDescriptionID(errorCode, context);

        if (errorID != 0) {
            // kiem tra xem errorID co ton tai hay khong
            try {
                return context.getResources().getString(errorID);
            } catch (Resources.NotFoundException e) {
                errorID = 0;
            }

        }

        String errMsg = "";

        // Khong the lay duoc gia tri cua errorID => msgCode khong ton tai
        if (errorID == 0) {
            String unknownMsg = context.getResources().getString(R.string.msg_unknown_error);
            errMsg = String.format(unknownMsg, errorCode);
        } else {
            errMsg = context.getResources().getString(errorID);
        }

        return errMsg;
    }

    /**
     * Looks up an R.string field named exactly errorCode. If none exists, it swaps the first two
     * characters for "XX" and retries, so "AB123" becomes "XX123". It returns 0 when both lookups
     * throw, including for a null code or one shorter than two characters.
     */
    public int getErrorCodeDescriptionID(String errorCode, Context context) {
        int errrorID = 0;
        //__ Tim trong R.string co chuoi mesg Code hay khong

        try {
            Field f = R.string.class.getField(errorCode);
            errrorID = f.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();

            //__ Neu khong gap thi thay 2 ky tu dau bang "XX" roi tim lai
            try {
                errorCode = errorCode.substring(2);
                errorCode = "XX" + errorCode;

                Field f = R.string.class.getField(errorCode);

                errrorID = f.getInt(null);
            } catch (Exception ex2) {
                ex2.printStackTrace();

            }
        }

        return errrorID;
    }
}
