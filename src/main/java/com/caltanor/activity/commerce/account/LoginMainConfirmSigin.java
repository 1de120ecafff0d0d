/*
 * Runs the one-time-code step that follows account sign-up: a 60-second countdown shown in
 * tvMess2, a code field that an incoming SMS can fill and submit, and a submit path that sends the
 * code with the account id held in DataFinal.accountInfor. A good reply carries login and key
 * material, which is written to local storage through ManageSeed before a success dialog closes
 * the screen. The start flag allows only one request at a time, and the timer is cancelled on
 * success or destroy so its expiry dialog does not appear later.
 */
package com.caltanor.activity.commerce.account;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.sdk.Encoding;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.pvcombank.service.PVCOMBANK_InternetService;

import common.Animation;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectVerifyOTPInput;

import widget.AlertDialog;

public class LoginMainConfirmSigin extends BaseActivity {
    /**
     * Intent extra key, read in initView as a boolean into vantaymongmat; when it is absent the
     * flag stays false.
     */
    public static final String LOGIN_CONFIRM_TAG = "LOGIN_CONFIRM_TAG";
    private String TAG = "LoginMainConfirmSigin";

    private EditText edtOTP;
    private Button btnDone;
    private TextView tvMess0;
    private TextView tvMess1;
    private TextView tvMess2;
    private TextView tvBack;
    /**
     * Blocks double submission: buttonOnClicked sets it, and it is cleared at once when the OTP
     * field is empty, or 2 seconds after the server replies, whether or not the reply succeeded.
     */
    private boolean start = false;
    /**
     * Static and shared across instances; initView only checks it for an "@" to choose between the
     * e-mail and phone wording, so the default empty string gives the phone wording.
     */
    public static String sPhoneNumber = "";
    /**
     * When true, the OTP field cannot take focus, and a successful verify shows
     * THONG_BAO_THANH_CONG with the account id instead of the reg_success string.
     */
    boolean vantaymongmat = false;
    /**
     * Created on the first call to hienThiToastTraCuu, and cancelled on successful verify and in
     * onDestroy so the expiry dialog is not raised afterwards.
     */
    private CountDownTimer time;

    /**
     * Prefix of the success text; alertSuccess appends DataFinal.accountInfor.id to it.
     */
    public static final String THONG_BAO_THANH_CONG = "Đăng ký thành công. Bạn có thể đăng nhập hoặc xác thực giao dịch bằng vây tay trên điện thoại ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_signin);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks and onFinish from writing to views or opening the expiry dialog
        // after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public void initView() {
        // Both checks are needed because an Intent with no extras returns null from getExtras;
        // LoginMainDialog starts this screen with no extras, so on that path the flag stays false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            vantaymongmat = getIntent().getExtras().getBoolean(LOGIN_CONFIRM_TAG);
        }

        /** set view */
        edtOTP = (EditText) findViewById(R.id.otp);
        btnDone = (Button) findViewById(R.id.done);
        tvBack = (TextView) findViewById(R.id.tv_back);

        /** set event */
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOnClicked(btnDone);
            }
        });

        /** set text */
        tvMess0 = (TextView) findViewById(R.id.mess0);
        tvMess1 = (TextView) findViewById(R.id.mess1);
        tvMess2 = (TextView) findViewById(R.id.mess2);

        String sMess1;
        if (sPhoneNumber.contains("@")) {
            sMess1 = "(Mã xác thực 6 ký tự sẽ được gửi đến thư điện tử đăng ký Ví)";
        } else {
            sMess1 = "(Mã xác thực 6 ký tự sẽ được gửi đến số điện thoại đăng ký Ví)";
        }
        tvMess1.setText(Html.fromHtml(sMess1));
        // An unfocusable field keeps the keyboard away, but the code can still be set in code, as
        // handleSMSResponse does.
        if (vantaymongmat == true) {
            edtOTP.setFocusable(false);
        }

        // The countdown starts as soon as the views are wired, so the 60 seconds run from screen
        // creation.
        hienThiToastTraCuu();
    }

    private void hienThiToastTraCuu() {
        VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
        // Shows 60 straight away, before the first tick arrives.
        String sMess = String.format("Thời gian xác thực còn lại %s giây", "60");
        tvMess2.setText(sMess);

        if (time == null) {
            time = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {

                    // Integer division drops the remainder, so 59400 ms left shows as 59.
                    long sTime = millisUntilFinished / 1000;
                    // handleSMSResponse checks this flag, so an SMS code is only taken while the
                    // countdown runs.
                    isRunningTimer = true;
                    String sMess = String.format("Thời gian xác thực còn lại %s giây", String.valueOf(sTime));
                    tvMess2.setText(sMess);
                }

                public void onFinish() {
                    isRunningTimer = false;
                    String sMess = String.format("Thời gian xác thực còn lại %s giây", String.valueOf(0));
                    tvMess2.setText(sMess);
                    // Expiry ends the attempt: dismissing the dialog calls onBackPressed and
                    // leaves this screen.
                    alertEndTime();
                }
            };
        }

        time.start();
    }

    // xử lý sự kiện khi nhận được smgs
    @Override
    public void handleSMSResponse(String msg) {
        // Needs at least six characters and a running countdown; the first six characters are
        // taken as the code, e.g. "123456 is your code" gives "123456".
        if (msg.length() >= 6 && isRunningTimer) {
            String s = msg.substring(0, 6);
            VMLog.e("PVCOMBANKConfirmSignUpActivity", "OTP received");
            edtOTP.setText(s);
            // Submitting through the button goes through buttonOnClicked, so the start guard still
            // applies if the user has already tapped.
            btnDone.performClick();
        }
    }

    public void buttonOnClicked(View v) {
        VMLog.e(TAG, "buttonOnClicked : CLick click");
        if (!start) {
            start = true;
            confirmSignUp();
        }
    }

    private void confirmSignUp() {
        VMLog.e("PVCOMBANKConfirmSignUpActivity", "confirmSignUp");
        // An empty field shakes and resets start at once, so the user can retry without the
        // 2-second wait.
        if (edtOTP.getText().toString().length() == 0) {
            Animation.shake(getApplicationContext(), edtOTP);
            start = false;
        } else {
            showLoadingScreen();
            ObjectVerifyOTPInput input = new ObjectVerifyOTPInput();
            input.otp = edtOTP.getText().toString();
            // DataFinal.accountInfor must be set before this runs; LoginMainDialog sets it to the
            // entered phone before starting this screen.
            input.phone = DataFinal.accountInfor.id;
            PVCOMBANK_InternetService pvService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    // The loading screen is hidden for both outcomes; only a successful call is
                    // parsed.
                    hideLoadingScreen();
                    if (isSusccess) {
                        PVCOMBANK_handleSignUpPerson(data);
                    }
                    // start is released 2000 ms after the reply rather than at once, so a repeated
                    // tap or SMS in that window is ignored.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            start = false;
                        }
                    }, 2000);

                }
            });
            pvService.verifyReg(this, input);
        }
    }

    protected void PVCOMBANK_handleSignUpPerson(Object data) {
        try {
            // data is cast to String; a non-String value or malformed JSON falls into the outer
            // catch, which only prints the stack trace.
            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
            VMLog.d(TAG, "messResult handlesignup: " + messResult.toString());

            if (messResult != null) {

                if (messResult.msgCode == 1) {
                    try {
                        // The result is rendered with toString, and that text is parsed as
                        // VTMMResult JSON.
                        String robjSS = messResult.result.toString();

                        VTMMResult mResult = new Gson().fromJson(robjSS, VTMMResult.class);
                        VMLog.d(TAG, "VTMMResult parsed");
                        // Old stored account files are deleted before new ones are written from
                        // passLogin and the account id; the same pair is also saved through
                        // saveAccount and saveFirstPass with this activity as context.
                        ManageSeed.deleteFileKeyMKTK();
                        ManageSeed.deleteFileKeyIdTK();

                        ManageSeed.taoFileLuuTruMKNG(mResult.passLogin);
                        ManageSeed.taoFileLuuTruIdTaiKhoan(DataFinal.accountInfor.id);

                        ManageSeed.saveAccount(DataFinal.accountInfor.id, this);
                        ManageSeed.saveFirstPass(mResult.passLogin, this);

                        // The seed is decrypted with passTK, and a random value from getRandomYes
                        // becomes seedfp. The decrypted seed is then encrypted twice, once with
                        // passTK and once with seedfp, and both results and seedfp replace the
                        // files deleted just before.
                        ManageSeed.deleteFileNhanDangSeed();
                        ManageSeed.deleteFileNhanDangPass();
                        ManageSeed.deleteFileKeyFP();
                        String sk = Encoding.decrypSeedByPin(mResult.seed, mResult.passTK);
                        String seedfp = String.valueOf(ManageSeed.getRandomYes());
                        String sCode = Encoding.encrypSeedByPin(sk, mResult.passTK);
                        String sCode1 = Encoding.encrypSeedByPin(sk, seedfp);

                        ManageSeed.taoFileNhanDangSeed(sCode);
                        ManageSeed.TaoFileNhanDangPass(sCode1);
                        ManageSeed.taoFileLuuTruKeyFP(seedfp);
                        // Cancelling here keeps onFinish from opening the expiry dialog over the
                        // success dialog.
                        if (time != null) {
                            time.cancel();
                        }
                        if (vantaymongmat == true) {
                            alertSuccess();
                        } else {
                            alertSuccess2();
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or storing shows the retry toast; no success
                        // dialog is shown and the screen stays open.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Lưu thông tin đăng ký không thành công, xin vui lòng thử lại.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any msgCode other than 1 shows the server's msgContent and leaves the screen
                    // open for another try once start is reset.
                    Toast.makeText(getApplicationContext(), messResult.msgContent, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success and expiry dialogs all close the screen through onBackPressed on dismiss,
     * whatever isOk is.
     */
    private void alertSuccess() {
        AlertDialog.alert(this, THONG_BAO_THANH_CONG + DataFinal.accountInfor.id,
                new AlertDialog.AlertDialogListener() {
                    @Override
                    public void onDismiss(boolean isOk) {
                        onBackPressed();
                    }
                });
    }

    private void alertSuccess2() {
        AlertDialog.alert(this, R.string.reg_success,
                new AlertDialog.AlertDialogListener() {
                    @Override
                    public void onDismiss(boolean isOk) {
                        onBackPressed();
                    }
                });
    }

    private void alertEndTime() {
        AlertDialog.alert(this, "Thời gian nhập mã xác thực đã hết, xin vui lòng thử lại.",
                new AlertDialog.AlertDialogListener() {
                    @Override
                    public void onDismiss(boolean isOk) {
                        onBackPressed();
                    }
                });
    }

    /**
     * Shape of the verify result JSON, filled by Gson; the outer class reads its private fields
     * directly, which Java allows for nested classes.
     */
    public class VTMMResult {
        private String passLogin;
        private String passTK;
        private String seed;
        private boolean vanTayMongMat;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }
}
