/*
 * Builds a login screen that offers wallet-number and password login, fingerprint login through
 * the Spass SDK, and Facebook and Google sign-in, and reports each outcome to a
 * LoginMainFragment_Listener set by the host. The password and fingerprint paths both fill a
 * LoginInput and send it through the login call of PVCOMBANK_InternetService, whose callback
 * passes the JSON reply to PVCOMBANK_handleLogin. That handler fills the shared
 * DataFinal.accountInfor, sets Constants.isLogined, and stores the account id, a masked display
 * name, the token session and the seed files through UserInfor and ManageSeed. Wallet text that
 * contains '*' is treated as a masked display value, and the real user name is then read back with
 * UserInfor.getUserName. Facebook login runs through UiLifecycleHelper and onActivityResult, which
 * fetches the profile and resolves the avatar redirect in a background task before calling the
 * listener.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVComBankTokenView;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.activity.map.canviec.ServiceCanViec;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.UserInfor;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.AccountInfor;
import globals.Object.LoginInput;
import globals.Object.MessResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import widget.EditTextEx;

/**
 * The host activity must be a BaseActivity, because showLoading and hideLoadingScreen cast
 * getActivity() to it and only catch NullPointerException.
 */
public class LoginMainFragment extends Fragment {

    private String TAG = LoginMainFragment.class.getSimpleName();
    private LoginMainFragment_Listener listener;
    private EditTextEx walletNo;
    private EditTextEx password;
    private Button btnLogin;
    private TextView btnSignUp;
    private TextView btnQuenMatKhau;
    private ImageView imageViewCheckbox;
    private RelativeLayout layoutSavePassword;
    private Button btnCaNhan;
    private Button btnDoanhNghiep;
    private TextView btnHuongDan;
    private LinearLayout rlFacebook;
    private LinearLayout rlGoogle;
    /**
     * Mirrors the save-password checkbox icon, but save() reads the stored preference through
     * UserInfor rather than this field.
     */
    private boolean bSave = false;
    /**
     * Created and initialised in onCreateView, and only queried there to decide whether the
     * fingerprint button is shown.
     */
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * Set to true when fingerprint scanning starts. While it is true, PVCOMBANK_handleLogin keeps
     * the existing seed files instead of replacing them with the typed password. It is cleared on
     * a failed scan, when no stored seed exists, or when the server reports a failure code.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Blocks a second identify dialog while one is already open, and is cleared at the end of
     * every onFinished call.
     */
    private boolean onReadyIdentify = false;
    /**
     * Debounce flag for handleSMS. It stays true for 5000 ms after an accepted message, and
     * messages that arrive in that window are ignored.
     */
    private boolean smsIncomming = false;
    /**
     * Stays false when isFeatureEnabled throws, because the assignment never happens, so a tap on
     * the fingerprint button then only shows the unsupported toast.
     */
    private boolean bFeatureEnable;

    /**
     * Every callback checks for null, so events raised before this is called are silently dropped.
     */
    public void setListener(LoginMainFragment_Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.login_commerce_dialog, container, false);

        // Devices without the SDK throw one of the two exceptions below. Both are swallowed so the
        // screen still loads, and the later feature check then hides the fingerprint button.
        try {
            mSpass = new Spass();
            mSpass.initialize(getActivity());
        } catch (SsdkUnsupportedException e) {

        } catch (UnsupportedOperationException e) {

        }

        btnCaNhan = (Button) view.findViewById(R.id.login_commerce_btn_ca_nhan);
        btnDoanhNghiep = (Button) view.findViewById(R.id.login_commerce_btn_doanh_nhan);
        btnCaNhan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The business-account button only forwards its choice to the listener.
        btnDoanhNghiep.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKienChonDoanhNghiep();
                }
            }
        });
        // The fingerprint row is shown only when the feature check returns true. Any exception
        // from the check, for example after a failed initialize, hides it.
        btnImgLoginFingerPrint = (LinearLayout) view
                .findViewById(R.id.login_commerce_ln_fingerprint);

        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            VMLog.e(TAG, "onCreateView : bFeatureEnable : " + bFeatureEnable);
            if (bFeatureEnable == false) {
                btnImgLoginFingerPrint.setVisibility(View.GONE);
            } else {
                btnImgLoginFingerPrint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            btnImgLoginFingerPrint.setVisibility(View.GONE);
        }
        // onFingerClick also compares the clicked view against btnImgLoginFingerPrint, so this
        // listener only acts for that row.
        btnImgLoginFingerPrint.setOnClickListener(onFingerClick);

        facebookLogin = (LoginButton) view.findViewById(R.id.login_commerce_facebook);
        // Binding the LoginButton to this fragment routes the Facebook login result to this
        // fragment's onActivityResult.
        facebookLogin.setFragment(this);
        facebookLogin.setReadPermissions(Arrays.asList("public_profile, email"));
        facebookLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        googleLogin = (SignInButton) view.findViewById(R.id.login_commerce_google);

        // Searches the SignInButton's children for its first TextView and restyles that label; the
        // break stops after the first one.
        for (int i = 0; i < googleLogin.getChildCount(); i++) {
            View v = googleLogin.getChildAt(i);
            // restyle the button's label
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextSize(16.0f);
                tv.setText("Đăng nhập bằng Google");

                break;
            }

        }

        // Both this button and the rl_login_with_google row raise the same listener event, and the
        // Google flow itself is left to the host.
        googleLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKiemBamNutDangNhapGoogle();
                }
            }
        });
        // initViews looks up the remaining views and restores the saved credentials. It must run
        // after inflation and before the view is returned.
        initViews(view);

        return view;
    }

    /**
     * Shared by both fields. Next on the wallet field moves focus to the password field, and Done
     * on the password field runs the same path as tapping the login button.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == walletNo.getId() && actionId == EditorInfo.IME_ACTION_NEXT) {
                password.requestFocus();
            } else if (v.getId() == password.getId() && actionId == EditorInfo.IME_ACTION_DONE) {
                btnLogin.performClick();
            }
            // Returning false lets the IME's default handling of the action still run after these
            // steps.
            return false;
        }
    };
    private LinearLayout btnImgLoginFingerPrint;
    /**
     * Fingerprint flow: create the SDK object lazily, offer enrollment when no finger is
     * registered, and otherwise start one identify dialog. On success, the stored seed and account
     * id are used to log in.
     */
    View.OnClickListener onFingerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnImgLoginFingerPrint)) {
                // Created on the first tap and reused afterwards, so the identify and register
                // calls always work on the same instance.
                if (mSpassFingerprint == null) {
                    mSpassFingerprint = new SpassFingerprint(getActivity());
                }
                if (bFeatureEnable) {
                    // With no registered finger, the dialog offers enrollment. The registration
                    // outcome is only logged, so the user must tap the button again to identify.
                    if (!mSpassFingerprint.hasRegisteredFinger()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                        builder.setTitle("Thông báo");
                        builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSpassFingerprint.registerFinger(getActivity(),
                                        new SpassFingerprint.RegisterListener() {
                                            public void onFinished() {
                                                VMLog.e(TAG,
                                                        "registerFinger : =============> finished");
                                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                                    VMLog.e(TAG,
                                                            "onFinished : tao van tay thanh cong");
                                                } else {
                                                    VMLog.e(TAG,
                                                            "onFinished : tao van tay that bai");
                                                }
                                            }
                                        });

                            }
                        });
                        builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    } else if (onReadyIdentify == false) {
                        onReadyIdentify = true;
                        mSpassFingerprint.startIdentifyWithDialog(getActivity(),
                                new SpassFingerprint.IdentifyListener() {
                                    @Override
                                    public void onFinished(int eventStatus) {
                                        VMLog.e(TAG, "onFinished : ===============> START : "
                                                + eventStatus);

                                        // Only the fingerprint success and password success
                                        // statuses continue; every other status ends the attempt
                                        // without contacting the server.
                                        if (eventStatus != SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
                                                && eventStatus != SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
                                            bDangNhapVanTay = false;
                                        } else {
                                            if (listener != null) {
                                                // The listener gets the same event as a login button
                                                // tap, before the stored credentials are checked.
                                                listener.suKiemBamNutDangNhapCynelin();
                                            }
                                            // Both the seed and the account id are written by a
                                            // successful password login in PVCOMBANK_handleLogin.
                                            // If either is missing or empty, the user is asked to
                                            // log in with a password once first.
                                            String seedStart = ManageSeed.getKeyMKTK();
                                            VMLog.e(TAG, "onFinished : seedStart present : "
                                                    + (seedStart != null && seedStart.length() > 0));
                                            String sIdTk = ManageSeed.getKeyTK();
                                            VMLog.e(TAG, "onFinished : sIdTk : " + sIdTk);
                                            if (seedStart != null && seedStart.length() > 0
                                                    && sIdTk != null && sIdTk.length() > 0) {
                                                LoginInput input = new LoginInput();

                                                // A masked field value such as "****efgh" is
                                                // replaced with the stored real user name before it
                                                // is sent.
                                                String sTemp = walletNo.getText().toString();
                                                if (sTemp.contains("*")) {
                                                    sTemp = UserInfor.getUserName(getActivity());
                                                }

                                                // The stored seed is sent in place of the password
                                                // field's text, so the user does not need to type
                                                // anything.
                                                input.pass = seedStart;
                                                input.user = sTemp;

                                                new PVCOMBANK_InternetService(
                                                        new InternetServiceRootHandle() {
                                                            @Override
                                                            public void onComplete(Object data,
                                                                    boolean _status) {
                                                                hideLoadingScreen();
                                                                if (_status) {
                                                                    PVCOMBANK_handleLogin(data);
                                                                } else {
                                                                    if (listener != null) {
                                                                        listener.suKiemBamNutDangNhapCynelinThatBai(password
                                                                                .getText()
                                                                                .toString());
                                                                    }
                                                                }
                                                            }
                                                        }).login(getActivity(), input);
                                            } else {
                                                hideLoadingScreen();
                                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                                        getActivity());
                                                builder.setMessage("Bạn cần đăng nhập bằng tài khoản Cynelin 1 lần để có thể sử dụng chức năng đăng nhập bằng vân tay lần sau.");
                                                builder.setTitle("Thông báo");
                                                builder.setPositiveButton("Đóng",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                builder.show();
                                                // No request was sent, so the fingerprint flag is
                                                // cleared here instead of in the login handler.
                                                bDangNhapVanTay = false;
                                            }

                                        }
                                        // Runs for every status, including failures, so the next
                                        // tap can start identification again.
                                        onReadyIdentify = false;

                                    }

                                    @Override
                                    public void onReady() {
                                        VMLog.e(TAG, "onReady : ================> START");
                                    }

                                    @Override
                                    public void onStarted() {
                                        VMLog.e(TAG, "onStarted : ================> START");
                                        // Set when scanning begins, which is before the login
                                        // reply reaches PVCOMBANK_handleLogin, so the handler
                                        // knows this login came from a fingerprint.
                                        bDangNhapVanTay = true;
                                    }
                                }, true);

                    }
                } else {
                    Toast.makeText(getActivity(), "Thiết bị không hỗ trợ vân tay.",
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    };
    private LoginButton facebookLogin;
    private SignInButton googleLogin;
    private UiLifecycleHelper uiHelper;

    private void initViews(View view) {

        // login layout
        layoutSavePassword = (RelativeLayout) view.findViewById(R.id.layoutSavePassword);
        imageViewCheckbox = (ImageView) view.findViewById(R.id.imageViewCheckbox);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        walletNo = (EditTextEx) view.findViewById(R.id.walletNo);
        password = (EditTextEx) view.findViewById(R.id.password);
        btnSignUp = (TextView) view.findViewById(R.id.btnSignUp);
        btnQuenMatKhau = (TextView) view.findViewById(R.id.btnQuenMatKhau);
        btnHuongDan = (TextView) view.findViewById(R.id.btn_huong_dan);
        // The phone input type gives the wallet field a numeric keypad, and validate() later
        // checks the value with validatePhone.
        walletNo.setInputType(InputType.TYPE_CLASS_PHONE);
        walletNo.setImeActionLabel((getActivity().getText(R.string.dialog_login_next)),
                EditorInfo.IME_ACTION_NEXT);
        password.setImeActionLabel((getActivity().getText(R.string.dialog_login_done)),
                EditorInfo.IME_ACTION_DONE);
        walletNo.setOnEditorActionListener(editorListener);
        password.setOnEditorActionListener(editorListener);

        // The display name may be the masked form saved by PVCOMBANK_handleLogin. The password is
        // only present if saving was allowed at the last successful login.
        String username = UserInfor.getCynelinAccountNameDisplay(getActivity());
        String spassword = UserInfor.getPassword(getActivity());

        if (spassword != null && !spassword.isEmpty()) {
            password.setText(spassword);
        }
        // Without a saved display name, both fields are cleared, so a restored password is never
        // shown next to an empty user field.
        if (username != null && !username.isEmpty()) {
            walletNo.setText(username);

        } else {
            password.setText("");
            walletNo.setText("");
        }
        // The checkbox icon starts from the stored preference, and the layoutSavePassword toggle
        // in setupAction later flips that same preference.
        boolean isSave = UserInfor.isAllowSavePassword(getActivity());

        if (isSave) {
            bSave = true;
            imageViewCheckbox.setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_checked);
        } else {
            bSave = false;
            imageViewCheckbox
                    .setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_un_checked);
        }

        btnSignUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginMainDialog sigin = new LoginMainDialog(getActivity());
                sigin.show();
            }
        });

        btnQuenMatKhau.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), LoginMainForgotPassDialog.class);
                startActivity(it);
            }
        });

        btnHuongDan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHuongDanNapTien danNapTien = new DialogHuongDanNapTien(getActivity(), null,
                        DialogHuongDanNapTien.HD_LOGIN);
                danNapTien.show();

            }
        });
        // setupAction uses btnLogin and layoutSavePassword, so it must run after the findViewById
        // calls above.
        setupAction();

        RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
        rlBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back row closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        rlFacebook = (LinearLayout) view.findViewById(R.id.rl_login_with_facebook);
        rlGoogle = (LinearLayout) view.findViewById(R.id.rl_login_with_google);

        rlFacebook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the tap to the Facebook LoginButton so the SDK's own login flow starts,
                // and the result comes back to onActivityResult.
                facebookLogin.performClick();
            }
        });
        rlGoogle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.suKiemBamNutDangNhapGoogle();
                }
            }
        });

    }

    private void setupAction() {

        // The listener is told about the tap before signIn validates the input, so the event fires
        // even when validation fails.
        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.suKiemBamNutDangNhapCynelin();
                }
                signIn();
            }
        });

        layoutSavePassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the stored preference rather than bSave and inverts it. Stored true
                // becomes unchecked: the saved password is deleted and the unmasked user name is
                // kept. Stored false becomes checked. The new value is written at the end.
                boolean isSave = UserInfor.isAllowSavePassword(getActivity());
                if (isSave)
                    isSave = false;
                else
                    isSave = true;
                if (isSave) {
                    bSave = true;
                    imageViewCheckbox
                            .setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_checked);
                } else {
                    bSave = false;
                    imageViewCheckbox
                            .setImageResource(R.drawable.dialog_login_commercer_cynelin_ic_un_checked);
                    UserInfor.deletePassword(getActivity());
                    String sTemp = walletNo.getText().toString();
                    // Masked text is never stored as the user name, so a real name saved earlier
                    // survives.
                    if (!sTemp.contains("*")) {
                        VMLog.e(TAG, "onClick 2 : sTemp : " + sTemp);
                        UserInfor.setUserName(getActivity(), sTemp);
                    }
                }
                UserInfor.setIsAllowSavePassword(getActivity(), isSave);

            }
        });

    }

    /**
     * Validates first and on failure only hides the overlay. Otherwise it shows the loading
     * overlay, sends the typed password with the resolved user name, and handles the reply
     * asynchronously.
     */
    private void signIn() {
        if (!validate()) {
            hideLoadingScreen();
        } else {
            showLoading();
            LoginInput input = new LoginInput();
            input.pass = password.getText().toString();

            String sTemp = walletNo.getText().toString();

            // A masked field uses the stored name. If the stored name is null or is itself masked,
            // the raw field text is sent as it is; for example, with "****efgh" and no stored
            // name, "****efgh" is sent.
            if (sTemp.contains("*")) {
                sTemp = UserInfor.getUserName(getActivity());
            }
            if (sTemp == null || sTemp.contains("*")) {
                sTemp = walletNo.getText().toString();
            }

            input.user = sTemp;
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean _status) {
                    hideLoadingScreen();
                    // _status reports whether the call completed, not whether the credentials were
                    // accepted. save() runs after handling whatever msgCode the reply carries.
                    if (_status) {
                        PVCOMBANK_handleLogin(data);
                        save();
                    } else {
                        if (listener != null) {
                            listener.suKiemBamNutDangNhapCynelinThatBai(password.getText()
                                    .toString());
                        }
                    }
                }
            }).login(getActivity(), input);
        }
    }

    /**
     * Parses the JSON reply into MessResult. Code 1 stores the account and session state and then
     * raises the success event, code 4 starts signupWithVTMM, and any other code shows msgContent.
     * Exceptions are printed, not rethrown.
     */
    protected void PVCOMBANK_handleLogin(Object data) {
        try {
            VMLog.d(TAG, "PVCOMBANK_handleLogin : " + data.toString());

            // data must be a String holding JSON; a failed cast or parse ends in the outer catch.
            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);

            if (messResult != null) {
                if (messResult.msgCode == 1) {
                    try {
                        VMLog.e(TAG, "(String) messResult.result.toString()="
                                + new Gson().toJson(messResult.result));
                        // messResult.result is serialised back to JSON and parsed again to get a
                        // typed AccountInfor.
                        DataFinal.accountInfor = new Gson().fromJson(
                                new Gson().toJson(messResult.result), AccountInfor.class);
                        if (DataFinal.accountInfor != null) {
                            VMLog.e(TAG, "PVCOMBANK_handleLogin : acc="
                                    + new Gson().toJson(DataFinal.accountInfor));
                            Constants.isLogined = true;
                            // Only a password login replaces the seed files, deleting both first
                            // and then writing the typed password and account id. These are the
                            // values the fingerprint path reads later.
                            if (bDangNhapVanTay == false) {
                                // luu file moi cimr khi ko dang nhap bang van
                                // tay
                                ManageSeed.deleteFileKeyMKTK();
                                ManageSeed.deleteFileKeyIdTK();
                                String seedFP = password.getText().toString();
                                ManageSeed.taoFileLuuTruMKNG(seedFP);

                                ManageSeed.taoFileLuuTruIdTaiKhoan(DataFinal.accountInfor.id);
                            }
                            // luu username hien tai vao session
                            UserInfor.setUserNameForSession(getActivity(), DataFinal.accountInfor.id);
                            common.Common.putSetting(Constants.REMEMBER_ACC, DataFinal.accountInfor.id, getActivity());
                            ManageSeed.saveAccount(DataFinal.accountInfor.id,getActivity());

                            // Any positive isToken marks the account as token-enabled through a
                            // static flag in PVComBankTokenView.
                            if (DataFinal.accountInfor.isToken > 0) {
                                PVComBankTokenView.IS_ACC_TOKEN = true;
                            } else {
                                PVComBankTokenView.IS_ACC_TOKEN = false;
                            }
                        }

                    } catch (Exception e) {
                        VMLog.e(TAG, "PVCOMBANK_handleLogin : ======================> e : "
                                + e.getMessage());
                    }
                    // A masked account id is replaced with the stored real user name before it is
                    // used as the token session and device id.
                    String sTemp = DataFinal.accountInfor.id;
                    if (sTemp.contains("*")) {
                        sTemp = UserInfor.getUserName(getActivity());
                    }
                    // luu token session
                    UserInfor.setTokenSession(getActivity(), sTemp);

                    // luu username hien thi
                    String sUserDisplay = DataFinal.accountInfor.phoneAuthenticate;

                    // Keeps the last four characters and replaces the rest with '*'. For example,
                    // "abcdefgh" (8 characters) gets 4 stars and becomes "****efgh". Values of
                    // four characters or fewer are stored unmasked.
                    if (sUserDisplay.length() > 4) {
                        String s1 = "";
                        for (int i = 0; i < sUserDisplay.length() - 4; i++) {
                            s1 += "*";
                        }
                        sUserDisplay = sUserDisplay.substring(sUserDisplay.length() - 4,
                                sUserDisplay.length());
                        sUserDisplay = s1 + sUserDisplay;
                    }

                    UserInfor.setCynelinAccountNameDisplay(getActivity(), sUserDisplay);
                    UserInfor.setUserInfo(getActivity(), sTemp, sTemp);

                    ManageSeed.saveAccount(sTemp, getActivity());

                    VMLog.e(TAG, "PVCOMBANK_handleLogin : ======================> khoi tao xong 1");

                    // khoi tao Token
                    Data.KhoiTaoTokenChung(getActivity(), UserInfor.getTokenSession(getActivity()));
                    VMLog.e(TAG, "PVCOMBANK_handleLogin : ======================> khoi tao xong 2");

                    // tao file luu tru id tai khoan
                    ManageSeed.taoFileLuuTruIdTaiKhoan(DataFinal.accountInfor.id);

                    // tao file luu tru mat khau
                    if (bDangNhapVanTay == false
                            && password.getText().toString().trim().length() > 5) {
                        ManageSeed.taoFileLuuTruMKNG(password.getText().toString());
                    }
                    VMLog.e(TAG, "PVCOMBANK_handleLogin : ======================> khoi tao xong 3");

                    ServiceCanViec.luuSession(getActivity(), ServiceCanViec.sessionIdCanViec);
                    VMLog.e(TAG,
                            "PVCOMBANK_handleLogin : ======================> khoi tao xong 4 : id truyen len : "
                                    + sTemp);
                    // Registers this device under the resolved account id, after all the login
                    // state has been stored.
                    GMCUtil.addDeviceId(getActivity(), sTemp);
                    VMLog.e(TAG, "PVCOMBANK_handleLogin : ======================> khoi tao xong 5");

                    // The success event fires last, so the listener sees DataFinal.accountInfor
                    // and the stored session already in place.
                    if (listener != null) {
                        listener.suKiemBamNutDangNhapCynelinThanhCong();
                    }

                } else if (messResult.msgCode == 4) {
                    signupWithVTMM();
                } else {
                    // A failure code clears the fingerprint flag. A NullPointerException from
                    // showing the toast is ignored.
                    bDangNhapVanTay = false;
                    try {
                        Toast.makeText(getActivity(), "" + messResult.msgContent,
                                Toast.LENGTH_SHORT).show();
                    } catch (NullPointerException e) {

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses &= rather than &&, so both validators always run and each can mark its own field even
     * when the other has failed.
     */
    private boolean validate() {
        boolean value = true;

        value &= password.validateFenreRexPassword();

        String sTemp = walletNo.getText().toString();
        // The stored real name is put into the field only while validatePhone runs, and the masked
        // text is restored afterwards. For example, "****efgh" is checked as the stored name and
        // then shown as "****efgh" again.
        if (sTemp.contains("*") && UserInfor.getUserName(getActivity()) != null) {
            VMLog.e(TAG, "validate :  UserInfor.getUserName(activity) : "
                    + UserInfor.getUserName(getActivity()));
            walletNo.setText(UserInfor.getUserName(getActivity()));
        }
        value &= walletNo.validatePhone();

        if (sTemp.contains("*")) {
            walletNo.setText(sTemp);
        }

        return value;
    }

    /**
     * Runs from the login callback, so it checks getActivity() for null. Both branches store the
     * unmasked user name; they differ only in whether the typed password is saved or deleted.
     */
    public void save() {
        if (getActivity() != null) {
            boolean isSave = UserInfor.isAllowSavePassword(getActivity());
            if (isSave) {
                UserInfor.setPassword(getActivity(), password.getText().toString());
                String sTemp = walletNo.getText().toString();
                if (!sTemp.contains("*")) {
                    VMLog.e(TAG, "save : sTemp : " + sTemp);
                    UserInfor.setUserName(getActivity(), sTemp);
                }
            } else {
                UserInfor.deletePassword(getActivity());
                String sTemp = walletNo.getText().toString();
                if (!sTemp.contains("*")) {
                    VMLog.e(TAG, "save 2 : sTemp : " + sTemp);
                    UserInfor.setUserName(getActivity(), sTemp);
                }
            }
        }


    }

    /**
     * Both overlay helpers ignore a detached fragment, where getActivity() returns null.
     */
    private void showLoading() {
        try {
            ((BaseActivity) getActivity()).showLoadingScreen();
        } catch (NullPointerException e) {

        }
    }

    private void hideLoadingScreen() {
        try {
            ((BaseActivity) getActivity()).hideLoadingScreen();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Host callbacks. The first is raised on a login button tap or a fingerprint success, the
     * success event after PVCOMBANK_handleLogin stores the account state on code 1, and the
     * failure event with the password field text when the call does not complete.
     */
    public interface LoginMainFragment_Listener {
        void suKiemBamNutDangNhapCynelin();

        void suKienChonDoanhNghiep();

        void suKienBamNutDangNhapFacebook(String idfacebook, String name, String email,
                String avatarurl);

        void suKiemBamNutDangNhapCynelinThanhCong();

        void suKiemBamNutDangNhapGoogle();

        void suKiemBamNutDangNhapCynelinThatBai(String password);
    }

    /**
     * Takes four parameters in order: the picture URL, the id, the name and the email. Redirects
     * are disabled so the Location header gives the final image address.
     */
    public class LayLinkAvatarFacebook extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            VMLog.d("fbdebug", "LayLinkAvatarFacebook doinbgr");
            String newLocation = "";

            try {
                try {
                    URL url = new URL(params[0]);
                    // setFollowRedirects is static, so it changes the default for every
                    // HttpURLConnection created afterwards in the process, not just this one.
                    HttpURLConnection.setFollowRedirects(false);
                    // getHeaderField returns null when there is no Location header, and that null
                    // is then passed on as the avatar URL.
                    newLocation = ((HttpURLConnection) url.openConnection())
                            .getHeaderField("Location");
                    VMLog.e("LayLinkAvatarFacebook", "doInBackground : newLocation : "
                            + newLocation);

                } catch (MalformedURLException e) {
                    hideLoadingScreen();
                    e.printStackTrace();
                } catch (IOException e) {
                    hideLoadingScreen();
                    e.printStackTrace();
                }
                if (listener != null) {
                    // Called on the background thread even after an IOException, in which case the
                    // avatar URL is the empty string it started with.
                    listener.suKienBamNutDangNhapFacebook(params[1], params[2], params[3], newLocation);
                }
            } catch (Exception e) {
                hideLoadingScreen();
            }

            return null;
        }

    }

    /**
     * Only logs the state changes; login handling happens in onActivityResult.
     */
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            VMLog.e(TAG, "onSessionStateChange : Logged in...");
        } else if (state.isClosed()) {
            VMLog.e(TAG, "onSessionStateChange : Logged out...");
        }
    }

    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must be created here, before onResume, onPause, onActivityResult and
        // onDestroy forward to it.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays the state of an already open or closed session on every resume.
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }
        uiHelper.onResume();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        VMLog.e(TAG, "onActivityResult : ============> START");
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode,
                    data);
        }

        Session currentSession = Session.getActiveSession();
        if (currentSession == null || currentSession.getState().isClosed()) {
            Session session = new Session.Builder(getActivity()).build();
            Session.setActiveSession(session);
            currentSession = session;
        }

        if (currentSession.isOpened()) {
            // make request to the /me API

            Request me = Request.newMeRequest(currentSession, new Request.GraphUserCallback() {

                @Override
                public void onCompleted(GraphUser user, Response response) {
                    VMLog.d("fbdebug", "facebook user1 : " + user.toString());
                    VMLog.d("fbdebug", "facebook response1 : " + response.getRawResponse());
                    VMLog.d("fbdebug", "facebook email1 : " + user.asMap().get("email"));

                    try {
                        // A profile without an email makes get("email") return null, so toString
                        // throws. The catch then hides the overlay, clears the session token and
                        // asks for another login method.
                        String email = user.asMap().get("email").toString();
                        VMLog.e(TAG, "onCompleted : email : " + email);
                        VMLog.e(TAG, "onCompleted : id : " + user.getId());
                        VMLog.e(TAG, "onCompleted : name : " + user.getName());

                        // The Graph picture URL is resolved by the background task, which then
                        // raises the Facebook event on the listener.
                        new LayLinkAvatarFacebook().execute("https://graph.facebook.com/"
                                + user.getId() + "/picture", user.getId(), user.getName(), email);

                    } catch (NullPointerException e) {
                        hideLoadingScreen();
                        Session currentSession = Session.getActiveSession();

                        if (currentSession != null && !currentSession.isClosed()) {
                            currentSession.closeAndClearTokenInformation();
                        }
                        Toast.makeText(getActivity(),
                                "Không lấy được email facebook. Vui lòng chọn kiểu đăng nhập khác.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            Bundle params = me.getParameters();
            // Limits the /me request to the email and name fields that the callback reads.
            params.putString("fields", "email,name");
            me.setParameters(params);
            me.executeAsync();

            // Once the session reports opened, the loading overlay is shown on the UI thread,
            // because the callback may arrive on another thread.
            Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {
                // callback when session changes state
                @Override
                public void call(final Session session, SessionState state, Exception exception) {
                    if (session.isOpened()) {
                        VMLog.e(TAG,
                                "openActiveSession : call : ==================> session.isOpened");
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showLoading();
                            }
                        });

                    }

                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards the state so the helper can restore the Facebook session after the fragment is
        // recreated.
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Handles a login confirmation by text message. After the prefix "vmb001 ", a value starting
     * with "1" marks the login as successful; any other value shows a failure toast. Text without
     * the prefix is ignored but still starts the 5-second debounce.
     */
    public void handleSMS(String msg) {

        VMLog.e(TAG, "handleSMS : msg : " + msg);
        if (!smsIncomming) {
            smsIncomming = true;

            // The Handler is bound to the calling thread's Looper, so this method must be called
            // from a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    smsIncomming = false;
                }
            }, 5000);

            String s = "vmb001 ";
            if (msg != null && msg.startsWith(s)) {
                if (msg.substring(s.length()).startsWith("1")) {
                    DataFinal.accountInfor = new AccountInfor();
                    String sTemp = walletNo.getText().toString();
                    if (sTemp.contains("*") && UserInfor.getUserName(getActivity()) != null) {
                        VMLog.e(TAG, "validate :  UserInfor.getUserName(activity) : "
                                + UserInfor.getUserName(getActivity()));
                        sTemp = UserInfor.getUserName(getActivity());
                    } else if (!sTemp.contains("*")) {
                        sTemp = walletNo.getText().toString();
                    }
                    // The account id gets the resolved real name, while nameAlias keeps the raw
                    // field text, which may be masked.
                    DataFinal.accountInfor.id = sTemp;
                    String nameAlias = walletNo.getText().toString();
                    DataFinal.accountInfor.nameAlias = nameAlias;

                    if (DataFinal.accountInfor != null) {
                        VMLog.e(TAG, "acc=" + new Gson().toJson(DataFinal.accountInfor));
                        Constants.isLogined = true;
                        if (listener != null) {
                            listener.suKiemBamNutDangNhapCynelinThanhCong();
                        }
                        UserInfor.setUserNameForSession(getActivity(), sTemp);
                    }
                } else {
                    Toast.makeText(getActivity(), "Đăng nhập thất bại.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends a registration for the wallet text with vanTayMongMat set and the GMCUtil identifiers.
     * A call that does not complete is ignored without any message.
     */
    public void signupWithVTMM() {
        AccountInfor input = new AccountInfor();
        input.id = walletNo.getText().toString();
        input.vanTayMongMat = true;
        input.appId = GMCUtil.APP_ID;
        input.funcId = GMCUtil.FUNC_ID;
        input.deviceId = GMCUtil.DEVICE_ID;
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean _status) {

                if (_status) {
                    PVCOMBANK_handleSignUpPerson(data);
                }
            }
        }).dangKyTaiKhoan(getActivity(), input);
    }

    /**
     * Code 1 resets DataFinal.accountInfor to just the wallet text as id and opens
     * LoginMainConfirmSigin with LOGIN_CONFIRM_TAG set to true; any other code shows msgContent.
     */
    protected void PVCOMBANK_handleSignUpPerson(Object data) {
        VMLog.e(TAG, "PVCOMBANK_handleSignUpPerson : =======> START");
        try {
            VMLog.e(TAG, "PVCOMBANK_handleSignUpPerson=" + (String) data);

            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);

            if (messResult != null) {
                if (messResult.msgCode == 1) {
                    Toast.makeText(getActivity(), "Đăng ký thành công", Toast.LENGTH_SHORT).show();
                    DataFinal.accountInfor = new AccountInfor();
                    DataFinal.accountInfor.id = walletNo.getText().toString();
                    VMLog.e(TAG, "go to confirm");

                    Intent it = new Intent(getActivity(), LoginMainConfirmSigin.class);
                    it.putExtra("LOGIN_CONFIRM_TAG", true);
                    getActivity().startActivity(it);

                } else {
                    Toast.makeText(getActivity(), messResult.msgContent, Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
