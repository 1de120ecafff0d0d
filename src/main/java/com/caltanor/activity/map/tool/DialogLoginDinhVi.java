/*
 * Signs the user in for the positioning feature, loads the device record tied to that account into
 * the shared static fields of ServiceDynamicLocation, and reports the outcome through
 * DialogLoginDinhViListener. Showing the dialog starts the flow at once: LoginCommerceDialog.login
 * runs first, and on success the session token is registered and layThongTinThietBi asks the
 * service for the device by phone number and token. A second path, login(), posts a phone number
 * and a one-time password built from a six-digit entry, and handles its reply in the same way.
 * Both service reply handlers end by closing the dialog. Server message codes without their own
 * handling become a toast whose text is found by reflection over string resources.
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

import com.google.gson.Gson;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginCommerceDialog;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.DynamicPlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmDeviceInfo;
import com.caltanor.activity.demo.services.result.CmGetDeviceByImei;

import common.Animation;
import common.UserInfor;
import common.VMLog;

public class DialogLoginDinhVi extends Dialog implements android.view.View.OnClickListener {

    final String TAG = "DialogLoginDinhVi";
    /**
     * Host activity, used as the Context for services, toasts and resource lookups.
     */
    Activity activity;
    private DialogLoginDinhViListener listener;

    /**
     * edtSdt holds the account phone number and stays hidden; edt6SoTalvoTro takes the six-digit
     * entry that login() turns into a one-time password.
     */
    private EditText edtSdt, edt6SoTalvoTro;
    private Button btnOK, btnHuy;
    private ProgressBar progressBar;

    /**
     * khởi tạo
     *
     * @param activity
     */
    public DialogLoginDinhVi(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * khởi tạo các view
     */
    private void initViews() {
        btnHuy = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_huy);
        btnOK = (Button) findViewById(R.id.dialog_login_dinh_vi_btn_dong_y);
        btnHuy.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        edt6SoTalvoTro = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_talvotro);
        edtSdt = (EditText) findViewById(R.id.dialog_login_dinh_vi_edt_sdt);
        // The phone field is hidden but is still filled below, because login() reads its text as
        // the phone number.
        edtSdt.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.dialog_login_dinh_vi_progressbar);
        // getAccount may throw; the failure is only printed and the field is left unchanged.
        try {
            edtSdt.setText(ManageSeed.getAccount(activity)+"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The root panel is hidden as well, so its contents are not shown while show() runs the
        // automatic sign-in.
        LinearLayout panelRoot = (LinearLayout) findViewById(R.id.dialog_login_dinh_vi_panel_root);
        panelRoot.setVisibility(View.GONE);
    }

    /**
     * Set true only by login(). While it is true, dismiss() skips the
     * DialogLoginDinhViListener_dissmiss callback, so a finished login() request reports only its
     * result callback. It is reset to false in onCreate.
     */
    boolean isRequest = false;

    /**
     * khởi tạo khi dialog xuất hiện
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isRequest = false;
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_login_dinh_vi);
        initViews();
    }

    public void show() {
        // super.show() triggers onCreate on the first show, so views such as progressBar exist
        // before loginKieuMoi and its callbacks use them.
        super.show();
        loginKieuMoi();
    }

    private void loginKieuMoi() {
        VMLog.e(TAG, "login moi");
        // LoginCommerceDialog drives the sign-in, and its callbacks decide whether this dialog
        // moves on to the device lookup, reports failure, or closes.
        LoginCommerceDialog.login(activity, new LoginCommerceDialog.LoginCommerceDialogListener() {

            @Override
            public void onSignInSuccessed(boolean isSuccess, boolean isMember) {
                if (isSuccess) {
                    // The session token from UserInfor is handed to Data before the device lookup,
                    // which sends the same session token.
                    Data.KhoiTaoTokenChung(activity, UserInfor.getTokenSession(activity));
                    // The token is logged only as *** or null, so its value never reaches the log.
                    VMLog.e(TAG, "token=" + (ServiceDynamicLocation.token != null ? "***" : null));
                    layThongTinThietBi();
                } else {
                    // A failed sign-in shows the generic server error toast and calls loginFalse;
                    // the dialog is not closed on this branch.
                    handleErr(null);
                }
            }

            @Override
            public void onSignUpClicked() {

            }

            @Override
            public void onDismiss() {
                // Closing the sign-in UI closes this dialog too, and because isRequest is false on
                // this path the listener also gets the dissmiss callback.
                dismiss();
            }
        });
    }

    /**
     * lấy thông tin thiết bị bằng token
     */
    protected void layThongTinThietBi() {
        VMLog.e(TAG, "lay thong tin thiet bi");
        // Builds the lookup input from the stored account number and the session token, shows the
        // progress bar and sends the request. All result handling happens in onComplete, which
        // ends by calling dismiss() whatever the outcome.
        DynamicPlaceServiceSecurity.GetDeviceByImeiInput input = new DynamicPlaceServiceSecurity.GetDeviceByImeiInput();
        input.phoneNumber = ManageSeed.getAccount(activity);
        input.token = UserInfor.getTokenSession(activity);
        VMLog.e(TAG, " truoc khi lay :token=" + (ServiceDynamicLocation.token != null ? "***" : null));
        progressBar.setVisibility(View.VISIBLE);
        VMDCommercialService service = new VMDCommercialService(activity, new VMCommercialServiceHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                progressBar.setVisibility(View.GONE);
                VMLog.e(TAG, "sau khi lay : token=" + (ServiceDynamicLocation.token != null ? "***" : null));
                // If the shared token is still null after the call, it is reloaded through
                // ServiceDynamicLocation.getToken so that later requests have one.
                if (ServiceDynamicLocation.token == null) {
                    ServiceDynamicLocation.token = ServiceDynamicLocation.getToken(activity);
                }
                if (isSusccess) {
                    VMLog.e(TAG, "lay thong tin thanh cong");

                    CmGetDeviceByImei tmp = (CmGetDeviceByImei) data;
                    // Reply handling: SYS009 goes to DialogLoginDinhViListener_thietBiChuaTonTai,
                    // and SYS000 with a list takes the first entry as the device. Any other
                    // non-null code becomes a toast through handleErr, and a missing reply,
                    // message or code gives the generic server error.
                    if (tmp != null && tmp.message != null && tmp.message.code != null) {
                        if (tmp.message.code.equals("SYS009")) {
                            if (listener != null) {
                                listener.DialogLoginDinhViListener_thietBiChuaTonTai();
                            }
                        } else if (tmp.message.code.equals("SYS000") && tmp.list != null) {
                            ServiceDynamicLocation.ThongTinThietBiDinhVi =
                                    tmp.list.get(0);
                            // Only the first list entry is used; a null entry clears the saved
                            // token and reports loginFalse instead.
                            if (ServiceDynamicLocation.ThongTinThietBiDinhVi != null) {
                                VMLog.e(TAG,
                                        "loginOK():"
                                                + new Gson()
                                                .toJson(ServiceDynamicLocation.ThongTinThietBiDinhVi));
                                VMLog.e(
                                        TAG,
                                        "loginOK()deviceID="
                                                + ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceCategoryId);
                                // The device id is stored in the shared field and persisted, the
                                // view-permission flag is saved from isEnabled, and the phone
                                // number is taken from the device record. All of this happens
                                // before loginOK fires, so the listener sees the new values.
                                ServiceDynamicLocation.deviceId = ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceId;
                                ServiceDynamicLocation.luuDeviceId(activity);
                                ServiceDynamicLocation.luuTrangThaiChoPhepXemViTri(ServiceDynamicLocation.ThongTinThietBiDinhVi.isEnabled);
                                ServiceDynamicLocation.phoneNumber = ServiceDynamicLocation.ThongTinThietBiDinhVi.phoneNumber;
                                VMLog.e(TAG, "token=" + (ServiceDynamicLocation.token != null ? "***" : null));
                                if (listener != null) {
                                    listener.DialogLoginDinhViListener_loginOK();
                                }
                            } else {
                                ServiceDynamicLocation.xoaToken(activity);
                                VMLog.e(TAG, "loginOK() thong tin null");
                                if (listener != null) {
                                    listener.DialogLoginDinhViListener_loginFalse();
                                }
                            }
                        } else {
                            handleErr(tmp.message.code);
                        }
                    } else {
                        handleErr(null);
                    }
                } else {
                    handleErr(null);
                }
                // Runs after every branch, so the listener gets the result callback first and
                // then, with isRequest false, the dissmiss callback.
                dismiss();
            }
        });
        service.getDeviceByImei(activity, input);
    }

    private void hideKeyboard() {
        // Any exception is swallowed, so keyboard handling never blocks a click.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edt6SoTalvoTro.getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the button check, so the keyboard closes for both buttons.
        hideKeyboard();
        if (v == btnHuy) {
            dismiss();
        } else if (v == btnOK) {
            edt6SoTalvoTro.setError(null);
            // Only the trimmed length is checked and it must be exactly six. For example, " 12345
            // " trims to length 5 and is rejected with a shake and an error text, while "123456"
            // passes.
            if (edt6SoTalvoTro.getText().toString().trim().length() != 6) {
                Animation.shake(activity, edt6SoTalvoTro);
                edt6SoTalvoTro
                        .setError(activity.getString(R.string.talvotro_pin_invalid));
            } else {
                // When Common.isAllowUsingSoftToken is false, nothing further happens on this
                // click.
                if (Common.isAllowUsingSoftToken(activity)) {
                    login();
                }
            }
        }
    }

    /**
     * đăng nhập
     */
    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        // The phone number comes from the hidden edtSdt field filled in initViews. The token sent
        // is the one-time password generated from the six-digit entry, not the entry itself.
        DynamicPlaceServiceSecurity.LoginDinhViInput input = new DynamicPlaceServiceSecurity.LoginDinhViInput();
        input.phoneNumber = edtSdt.getText().toString();
        String tokenOTP = GenOtp.generateOtp(null, edt6SoTalvoTro
                .getText().toString(), activity);
        input.token = tokenOTP;
        // Marks a login request, so the dismiss() at the end of onComplete does not also fire the
        // dissmiss callback.
        isRequest = true;
        VMDCommercialService service = new VMDCommercialService(activity,
                new VMCommercialServiceHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        progressBar.setVisibility(View.GONE);
                        if (isSusccess) {
                            VMLog.e(TAG, "login thanh cong");
                            CmDeviceInfo tmp = (CmDeviceInfo) data;
                            if (tmp != null && tmp.message != null
                                    && tmp.message.code != null) {

                                // A returned token is saved, together with the soft-token usage
                                // time, before the code is checked, so it is kept even when the
                                // code then leads to an error.
                                if (tmp.token != null) {
                                    Common.saveTimeUsingSoftoken(activity);
                                    ServiceDynamicLocation.token = tmp.token;
                                    ServiceDynamicLocation.luuToken(activity,
                                            ServiceDynamicLocation.token);
                                }
                                // Same code handling as in layThongTinThietBi: SYS009, then SYS000
                                // with a list, then any other code through handleErr.
                                if (tmp.message.code.equals("SYS009")) {
                                    if (listener != null) {
                                        listener.DialogLoginDinhViListener_thietBiChuaTonTai();
                                    }
                                } else if (tmp.message.code.equals("SYS000")
                                        && tmp.list != null) {
                                    ServiceDynamicLocation.ThongTinThietBiDinhVi =
                                            tmp.list
                                                    .get(0);
                                    if (ServiceDynamicLocation.ThongTinThietBiDinhVi != null) {
                                        VMLog.e(TAG,
                                                "loginOK():"
                                                        + new Gson()
                                                                .toJson(ServiceDynamicLocation.ThongTinThietBiDinhVi));
                                        VMLog.e(
                                                TAG,
                                                "loginOK()deviceID="
                                                        + ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceCategoryId);
                                        ServiceDynamicLocation.deviceId = ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceId;
                                        ServiceDynamicLocation.luuDeviceId(activity);
                                        ServiceDynamicLocation.luuTrangThaiChoPhepXemViTri(ServiceDynamicLocation.ThongTinThietBiDinhVi.isEnabled);
                                        ServiceDynamicLocation.phoneNumber = ServiceDynamicLocation.ThongTinThietBiDinhVi.phoneNumber;
                                        if (listener != null) {
                                            listener.DialogLoginDinhViListener_loginOK();
                                        }
                                    } else {
                                        ServiceDynamicLocation.xoaToken(activity);
                                        VMLog.e(TAG, "loginOK() thong tin null");

                                        if (listener != null) {
                                            listener.DialogLoginDinhViListener_loginFalse();
                                        }
                                    }
                                } else {

                                    handleErr(tmp.message.code);
                                }
                            } else {
                                handleErr(null);
                            }
                        } else {
                            handleErr(null);
                        }
                        // Closes the dialog after every outcome; with isRequest true, only the
                        // result callback reaches the listener.
                        dismiss();

                    }
                });
        service.loginDinhVi(activity, input);
    }

    /**
     * thiết lập listener
     *
     * @param listener
     */
    public void setListener(DialogLoginDinhViListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The dissmiss callback is skipped once login() has started a request; every other
        // dismissal reports it, including the one at the end of the device lookup.
        if (!isRequest) {
            if (listener != null) {
                listener.DialogLoginDinhViListener_dissmiss();
            }
        }
        super.dismiss();
    }

    /**
     * xử lý lỗi
     *
     * @param messCode
     */
    public void handleErr(String messCode) {
        // A null code means there was no usable reply and shows the generic server error, while a
        // code is turned into text by getErrorCodeDescription. loginFalse is sent either way, and
        // the dialog is not closed here.
        if (messCode == null) {
            Toast.makeText(activity, R.string.server_err, Toast.LENGTH_LONG).show();
        } else {
            String mess = getErrorCodeDescription(messCode);
            Toast.makeText(activity, mess, Toast.LENGTH_LONG).show();

        }
        if (listener != null) {
            listener.DialogLoginDinhViListener_loginFalse();
        }

    }

    public String getErrorCodeDescription(String errorCode) {
        return getErrorCodeDescription(errorCode, activity);
    }

    public String getErrorCodeDescription(String errorCode, Context context) {
        // The id is 0 when no matching resource field exists. A found id whose string cannot be
        // loaded is also treated as 0. In both cases the msg_unknown_error format is filled with
        // the raw code, for example SYS123.
        int errorID = getErrorCodeDescriptionID(errorCode, context);
        String desc = null;

        if (errorID != 0) {
            try {
                return context.getResources().getString(errorID);
            } catch (Resources.NotFoundException e) {
                // Whenever the error code's corresponding string is not found,
                // show unknown error
                errorID = 0;
            }
        }
        if (errorID == 0) {
            // We just return unknown err
            String fmt = context.getResources().getString(
                    R.string.msg_unknown_error);
            desc = String.format(fmt, errorCode);
        } else {
            desc = context.getResources().getString(errorID);
        }
        return desc;
    }

    public int getErrorCodeDescriptionID(String errorCode, Context context) {
        int strid;
        try {
            // Reflection looks up an R.string field named exactly like the code, so a code is
            // shown with its own text only if a string resource has that name.
            strid = R.string.class.getField(errorCode).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The fallback drops the first two characters and prefixes XX, so SYS001 becomes
                // S001 and then XXS001, which is looked up in the same way. A null code fails both
                // lookups and gives 0.
                String descr = errorCode.substring(2);
                // SYS001 -> XX001
                descr = "XX" + descr;
                strid = R.string.class.getField(descr).getInt(null);
            } catch (Exception ex) {
                ex.printStackTrace();
                strid = 0;
            }
        }
        return strid;
    }

    /**
     * Result callbacks are loginFalse for any failure and loginOK after the device record is
     * stored. dissmiss fires on closing unless login() sent a request, and thietBiChuaTonTai fires
     * for code SYS009.
     */
    public interface DialogLoginDinhViListener {
        public void DialogLoginDinhViListener_loginFalse();

        public void DialogLoginDinhViListener_loginOK();

        public void DialogLoginDinhViListener_dissmiss();

        public void DialogLoginDinhViListener_thietBiChuaTonTai();
    }

}
