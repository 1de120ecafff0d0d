/*
 * Shows the user's per-transaction transfer limits for four destination types and lets the user
 * change them, with confirmation by a token, a fingerprint-derived code, or an SMS or email code.
 * onCreate binds the views and picks which confirmation methods to offer from the account id
 * prefix. It then calls khoiTaoHanMuc, which loads the limits into hanMuc and fills the one-time
 * fields. Every confirmation path ends in transfer, which runs checkInput again, copies the edited
 * amounts back into hanMuc and posts it. layMaOTPConfirm requests SMS and email codes, and a
 * one-second countdown blocks further requests until it runs out. That countdown is shared through
 * TIME_CHANGE, isRunningTimer, handler and runableUpdate, and handleSMSResponse can stop it and
 * submit at once.
 */
package activity.widget.pvcombank.hanmucgiaodich;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.ResultHanMuc;
import globals.TienIch;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import widget.EditTextEx;

/**
 * Screen for viewing and changing the per-transaction limit for four destination types. A change
 * is confirmed by a Token code, a fingerprint, or an SMS or email code. The chosen method is held
 * in nIndexButton (0 token, 1 SMS, 2 email) and is sent to the server as typeAuthenticate, or 0
 * when a token is sent.
 */
public class GiaoDienHanMucGiaoDich extends BaseActivity {
    private String TAG = "GiaoDienHanMucGiaoDich";

    private Button btnToken, btnSMS, btnEmail;
    /**
     * edLan holds the per-transaction limit for transfers to accounts, which is list index 1 in
     * hanMuc.transactionLimits. edLanThe is index 2 and edLanVi is index 0.
     */
    private EditTextEx edLan, edNgay, edThang;
    private EditTextEx edLanThe, edNgayThe, edThangThe;
    private EditTextEx edLanVi, edNgayVi, edThangVi;
    /**
     * Per-transaction limit for other wallets, list index 3.
     */
    private EditTextEx edLanViKhac;

    private ImageButton btnVanTay, btnVanTayTemp;
    private Button btnActive, btnActiveEmail;
    private EditText edCode, edCodEmail;

    /**
     * True from the moment the fingerprint dialog reports it has started until it finishes. A
     * fingerprint tap in that window does nothing.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Set before startIdentifyWithDialog is called and cleared in onFinished. This stops a second
     * quick tap from starting another identify dialog before onStarted has fired.
     */
    private boolean onReadyIdentify = false;
    private boolean bLayAmount = false;
    /**
     * Passed to getOTPConfirm. It starts at 0 and only layMaOTPConfirm changes it.
     */
    private int typeAutho = 0;//loại xác thực 0: token, 1: sms, 2: mail
    private LinearLayout panelActive, panelActiveEmail;
    /**
     * Result of the fingerprint feature check in onCreate. It stays false for fb_ or gg_ accounts
     * and when the check throws, and then layTokenBangVanTay does nothing.
     */
    private boolean bFeatureEnable;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;

    /**
     * Accounts whose id starts with fb_ or gg_ begin at 2, and all others begin at 0. The
     * countdown uses this value to pick which label it updates.
     */
    private int nIndexButton = 0;//loại xác thực: 0 - token (mặc định), 1 - sms, 2 - email
    /**
     * Set to true when the server accepts a code request (msgCode 31 or 32) and to false when the
     * request fails or returns no data.
     */
    private boolean bLayMaConfirm = false;
    private boolean bNhanTinNhan = false;
    /**
     * Holds the last code typed into a 6-character field or taken from an SMS. transfer sends it
     * as otpConfirm on every path, including the token path.
     */
    private String sMaOTPConfirm = "";
    private String sTokenInput = "";
    private int nIndexOption = 0;
    /**
     * Created lazily by initTimer. The countdown's run() does nothing while this is null.
     */
    private Handler handler;
    /**
     * The one-second countdown task. It is built once by initTimer and reused for every later code
     * request.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private TextView tvTimeCount, tvTimeCountEmail;
    private TokenPanel tokenPanel;
    /**
     * Asset path that DialogGioiThieu uses for the help content opened by btnGioiThieu.
     */
    private String assetGioiThieu = "gioithieu/huong_dan_thay_doi_han_muc";

    /**
     * Filled from the server response. transfer edits this same object and sends it back, so any
     * fields the screen does not touch go back exactly as they were received.
     */
    private ResultHanMuc.ThongTinHanMuc hanMuc;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_han_muc_giao_dich);
        // Both the action bar area and the back button go through onBackPressed, so both of them
        // also cancel a running countdown.
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.han_muc_rl_actionbar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageButton btnBack = (ImageButton) findViewById(R.id.han_muc_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageButton btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienHanMucGiaoDich.this, new DialogGioiThieu.DialogGioiThieuListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {
                    }
                }, assetGioiThieu);
                dialogGioiThieu.show();
            }
        });
        tvTimeCount = (TextView) findViewById(R.id.han_muc_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.han_muc_tv_count_time_email);
        tokenPanel = (TokenPanel) findViewById(R.id.han_muc_tokenPanel);
        tokenPanel.inits(this, false);
        // A token entered in the panel goes straight to transfer. Because the token is non-empty,
        // typeAuthenticate is sent as 0 whatever method is selected.
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                transfer(token);
            }
        });
        edLan = (EditTextEx) findViewById(R.id.han_muc_ed_lan);
        edNgay = (EditTextEx) findViewById(R.id.han_muc_ed_ngay);
        edThang = (EditTextEx) findViewById(R.id.han_muc_ed_thang);
        edLanThe = (EditTextEx) findViewById(R.id.han_muc_ed_lan_the);
        edNgayThe = (EditTextEx) findViewById(R.id.han_muc_ed_ngay_the);
        edThangThe = (EditTextEx) findViewById(R.id.han_muc_ed_thang_the);
        edLanVi = (EditTextEx) findViewById(R.id.han_muc_ed_lan_vi);
        edNgayVi = (EditTextEx) findViewById(R.id.han_muc_ed_ngay_vi);
        edThangVi = (EditTextEx) findViewById(R.id.han_muc_ed_thang_vi);

        edLanViKhac = (EditTextEx) findViewById(R.id.han_muc_ed_lan_vi_khac);

        panelActive = (LinearLayout) findViewById(R.id.han_muc_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.han_muc_ll_active_email);
        btnToken = (Button) findViewById(R.id.han_muc_btn_token);
        btnSMS = (Button) findViewById(R.id.han_muc_btn_sms);
        btnEmail = (Button) findViewById(R.id.han_muc_btn_email);
        btnVanTay = (ImageButton) findViewById(R.id.muon_tien_btn_vantay2);
        btnVanTayTemp = (ImageButton) findViewById(R.id.muon_tien_btn_vantay_temp);

        btnActive  = (Button) findViewById(R.id.han_muc_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.han_muc_btn_active_email);
        edCode = (EditText) findViewById(R.id.han_muc_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.han_muc_ed_active_code_email);

        // Accounts whose id starts with fb_ or gg_ get email confirmation only. Token, SMS and
        // fingerprint are hidden, and only btnEmail gets the option listener. nIndexButton starts
        // at 2 and the countdown length starts at 300 seconds, matching the value that
        // btnActiveEmail checks for.
        if (DataFinal.accountInfor.id.startsWith("fb_") ||
                DataFinal.accountInfor.id.startsWith("gg_") ){
            btnToken.setVisibility(View.GONE);
            btnSMS.setVisibility(View.GONE);
            btnVanTay.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the fingerprint buttons' space in the layout, while GONE in the
            // other branch removes btnVanTayTemp entirely.
            btnVanTayTemp.setVisibility(View.INVISIBLE);
            btnEmail.setVisibility(View.VISIBLE);

            btnEmail.setOnClickListener(optionActiveClick);
            nIndexButton = 2;
            TIME_CHANGE = 300;
            xuLyHienThiActive(2);
        }else {
            btnToken.setVisibility(View.VISIBLE);
            btnSMS.setVisibility(View.VISIBLE);
            btnVanTay.setVisibility(View.VISIBLE);
            btnVanTayTemp.setVisibility(View.GONE);
            btnEmail.setVisibility(View.GONE);

            btnToken.setOnClickListener(optionActiveClick);
            btnSMS.setOnClickListener(optionActiveClick);
            xuLyHienThiActive(0);
        }



        // A 6-character code submits the change. With a shorter code the button instead requests a
        // code, but only when the countdown sits at its start value 120 or has run out at 0. For
        // example, once a request makes TIME_CHANGE tick down 119, 118 and so on, taps with a
        // short code do nothing until it reaches 0.
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edCode != null && edCode.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCode.getText().toString();
                    transfer("");
                } else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        // A spent countdown is reset so that the next one runs the full 120
                        // seconds.
                        TIME_CHANGE = 120;
                    }
                    layMaOTPConfirm();
                }
            }
        });

        // Same rule as btnActive, using the email code field and the 300-second countdown length.
        btnActiveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    transfer("");
                } else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        TIME_CHANGE = 300;
                    }
                    layMaOTPConfirm();
                }
            }
        });

        final ScrollView scroll = (ScrollView) findViewById(R.id.han_muc_scrollview);
        mSpass = new Spass();
        try {
            // A failed initialize is ignored here. Any exception from the feature check below
            // hides the fingerprint button instead.
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e1) {
        } catch (UnsupportedOperationException e1) {
        }

        if (!DataFinal.accountInfor.id.startsWith("fb_") &&
                !DataFinal.accountInfor.id.startsWith("gg_")){
            try {
                bFeatureEnable = mSpass
                        .isFeatureEnabled(0);
                if (bFeatureEnable) {
                    btnVanTay.setVisibility(View.VISIBLE);
                } else {
                    btnVanTay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                btnVanTay.setVisibility(View.GONE);
            }
        }else {
            btnVanTay.setVisibility(View.INVISIBLE);
        }


        // The amounts are validated before anything else. The view scrolls to the bottom after 100
        // ms so the lower part of the form is shown while the fingerprint dialog runs. Exceptions
        // from the scroll or identify start are swallowed.
        btnVanTay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkInput()) {

                    if (!bDangNhapVanTay) {
                        try {
                            scroll.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scroll.fullScroll(View.FOCUS_DOWN);
                                }
                            }, 100);
                            layTokenBangVanTay();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });

        // Runs after all the fields are bound, because a successful load writes into the edit
        // texts.
        khoiTaoHanMuc();
    }

    /**
     * Asks the server for the limits of the logged-in account id. A reply with msgCode 1 stores
     * result.result in hanMuc and fills the fields, and any other code shows the server's message.
     * A failed request only hides the loading screen. Parse errors are swallowed.
     */
    private void khoiTaoHanMuc() {
        // Posted to the UI thread so that showing the loading screen also works if this runs off
        // the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showLoadingScreen();
            }
        });

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                try {
                    if (isSusccess) {
                        VMLog.e(TAG, "onComplete : data.toString() : " + data.toString());
                        ResultHanMuc result = new Gson().fromJson(data.toString(), ResultHanMuc.class);
                        if (result.msgCode == 1) {
                            hanMuc = result.result;
                            khoiTaoThongTin();
                        } else {
                           showDialogAlert2(result.msgContent);
                        }
                    }
                }catch (Exception ex){}
            }
        }).layHanMuc(this, DataFinal.accountInfor.id);
    }

    /**
     * Server list order as used on this screen: 0 Cynelin wallet, 1 account, 2 card, 3 other
     * wallet. transfer() writes back with the same mapping.
     */
    private void khoiTaoThongTin(){
        if (hanMuc != null){
            if (hanMuc.transactionLimits != null && hanMuc.transactionLimits.size() > 0) {
                ResultHanMuc.ThongTinHanMucItem itemViKhac = hanMuc.transactionLimits.get(3);
                // String.valueOf turns the stored limit into text and fomatAmount groups the
                // digits. For example, 50000000 is shown as 50.000.000.
                edLanViKhac.setText(fomatAmount(String.valueOf(itemViKhac.oneTime)));

                ResultHanMuc.ThongTinHanMucItem item = hanMuc.transactionLimits.get(1);
                edLan.setText(fomatAmount(String.valueOf(item.oneTime)));

                ResultHanMuc.ThongTinHanMucItem itemThe = hanMuc.transactionLimits.get(2);
                edLanThe.setText(fomatAmount(String.valueOf(itemThe.oneTime)));

                ResultHanMuc.ThongTinHanMucItem itemVi = hanMuc.transactionLimits.get(0);
                edLanVi.setText(fomatAmount(String.valueOf(itemVi.oneTime)));
            }
        }
    }

    /**
     * Does nothing unless the fingerprint feature was reported enabled. With no finger registered,
     * it offers the system registration flow, and the result of that flow is only logged, so the
     * user must tap again afterwards. With a finger registered and valid amounts, it opens the
     * identify dialog. A successful match turns into a token that goes to transfer.
     */
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");

        // Created on first use and kept, so a later tap reuses the same fingerprint object.
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(this);
        }
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Fingerprint service
                                mSpassFingerprint
                                        .registerFinger(
                                                GiaoDienHanMucGiaoDich.this,
                                                new SpassFingerprint.RegisterListener() {

                                                    @Override
                                                    public void onFinished() {
                                                        VMLog.e(TAG,
                                                                "registerFinger : =============> finished");
                                                        if (mSpassFingerprint
                                                                .hasRegisteredFinger()) {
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

                builder.setNegativeButton("Đóng",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });

                builder.show();

            } else {

                if (!onReadyIdentify) {
                    if (checkInput()) {
                        // Marked before the dialog starts, so a repeated tap in between is
                        // ignored.
                        onReadyIdentify = true;
                        mSpassFingerprint
                                .startIdentifyWithDialog(this,
                                        new SpassFingerprint.IdentifyListener() {

                                            @Override
                                            public void onStarted() {
                                                bDangNhapVanTay = true;
                                            }

                                            @Override
                                            public void onFinished(int status) {
                                                // 0 và 100 là các trạng thái xác thực thành công
                                                if (status == 0 || status == 100) {
                                                    // The fingerprint result becomes a token here.
                                                    // transfer therefore sends typeAuthenticate 0, just
                                                    // as it does for a token typed into the panel.
                                                    String token = generateNewOtpFingerPrint();
                                                    transfer(token);
                                                }
                                                // Both flags are cleared on every finish, matched or
                                                // not, so the user can try again.
                                                bDangNhapVanTay = false;
                                                onReadyIdentify = false;
                                            }

                                            @Override
                                            public void onReady() {

                                            }
                                        }, true);
                    }
                }

            }
        }
    }

    /**
     * Builds a one-time code from the seed that GenOtp keeps for fingerprint use.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    /**
     * The token and SMS buttons only react when they are not already selected, while email reacts
     * on every tap. A switch needs valid amounts and no running countdown. It then restyles the
     * three buttons, stores the choice in nIndexButton and opens showDialogGetCode.
     * xuLyHienThiActive runs afterwards in every case, so a rejected tap just shows the current
     * panel again.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VMLog.e(TAG, "onClick : isRunningTimer : " + isRunningTimer);
            if (v.equals(btnToken)) {
                if (nIndexButton != 0) {
                    if (checkInput()) {
                        if (!isRunningTimer) {
                            btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnToken.setTextColor(Color.WHITE);
                            btnSMS.setTextColor(Color.BLACK);
                            btnEmail.setTextColor(Color.BLACK);
                            nIndexButton = 0;

                            showDialogGetCode(nIndexButton);
                        }
                    }

                }
            } else if (v.equals(btnSMS)) {
                if (nIndexButton != 1) {
                    if (checkInput()) {
                        if (!isRunningTimer) {
                            // Safe to reset because this branch only runs when no countdown is in
                            // progress. 120 seconds is the SMS waiting time.
                            TIME_CHANGE = 120;
                            btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                            btnToken.setTextColor(Color.BLACK);
                            btnSMS.setTextColor(Color.WHITE);
                            btnEmail.setTextColor(Color.BLACK);

                            nIndexButton = 1;
                            showDialogGetCode(nIndexButton);
                        }
                    }
                }
            } else if (v.equals(btnEmail)) {
                if(checkInput()){
                    if(!isRunningTimer){
                        // 300 seconds is the email waiting time. It is set only while no countdown
                        // is running.
                        TIME_CHANGE = 300;
                        btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                        btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setTextColor(Color.BLACK);
                        btnSMS.setTextColor(Color.BLACK);
                        btnEmail.setTextColor(Color.WHITE);
                        nIndexButton = 2; //option la 2
                        showDialogGetCode(nIndexButton);
                    }
                }
            }
            xuLyHienThiActive(nIndexButton);
        }
    };


    /**
     * Shows exactly one confirmation area: the token panel for 0, the SMS code panel for 1 or the
     * email code panel for 2. Any other value changes nothing.
     */
    private void xuLyHienThiActive(int nTypeActive) {
        // nTypeActive 0 - token, 1 - sms, 2 - email
        if (nTypeActive == 0) {
            btnToken.setTextColor(Color.WHITE);
            tokenPanel.setVisibility(View.VISIBLE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 1) {
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.VISIBLE);
            panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 2) {
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-digits are stripped before parsing, so "10.000.000" reads as 10000000. A field with no
     * digits, or more digits than fit in a long, makes checkInput return false. Every limit is checked
     * so that each offending field gets its own error. Caps per transaction: Cynelin wallet 10
     * billion, card 50 million, account 1 billion, other wallet 300 million.
     */
    private boolean checkInput(){
        boolean valid = true;

        long soTienViCynelin = 0;
        long soTienViKhac = 0;
        long soTienThe = 0;
        long soTienTaiKhoan = 0;
        try {
            // A field emptied by the user becomes an empty string, and Long.valueOf throws on it.
            // That path returns false without setting any error text.
            soTienViCynelin = Long.valueOf(edLanVi.getText().toString().replaceAll("\\D", ""));
            soTienViKhac = Long.valueOf(edLanViKhac.getText().toString().replaceAll("\\D", ""));
            soTienThe = Long.valueOf(edLanThe.getText().toString().replaceAll("\\D", ""));
            soTienTaiKhoan = Long.valueOf(edLan.getText().toString().replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return false;
        }

        // The checks use a strict greater-than, so a value equal to the cap passes. For example, a
        // card value of 60.000.000 becomes 60000000, which is above 50000000 and is flagged, while
        // 50.000.000 is accepted.
        if(soTienViCynelin > 10000000000L){
            edLanVi.setError("Hạn mức tối đa chuyển tiền đến ví Cynelin là 10 tỷ đồng mỗi giao dịch.");
            // valid stays false once cleared, but the remaining fields are still checked so that
            // each one can show its own error.
            valid &= false;
        }

        if(soTienThe > 50000000L){
            edLanThe.setError("Hạn mức tối đa chuyển tiền đến số thẻ là 50 triệu đồng mỗi giao dịch.");
            valid &= false;
        }

        if(soTienTaiKhoan > 1000000000L){
            edLan.setError("Hạn mức tối đa chuyển tiền đến tài khoản hoặc CMND là 1 tỷ đồng mỗi giao dịch.");
            valid &= false;
        }

        if(soTienViKhac > 300000000L){
            edLanViKhac.setError("Hạn mức tối đa chuyển tiền đến ví điện tử khác là 300 triệu đồng mỗi giao dịch.");
            valid &= false;
        }

        return valid;
    }

    /**
     * Does nothing if the amounts fail checkInput or the limits were never loaded. Otherwise it
     * writes the four fields back with the same index mapping used when loading. It then attaches
     * the code, token and appId and posts hanMuc. Reply code 1 shows success and closes the
     * screen, 26 offers to log in again, and any other code shows the server's message.
     */
    private void transfer(String token) {
        VMLog.e(TAG,"transfer : ====================> START : "
                + (hanMuc != null && hanMuc.transactionLimits != null ? hanMuc.transactionLimits.size() : 0));

        if(checkInput()){
            if (hanMuc != null && hanMuc.transactionLimits != null && hanMuc.transactionLimits.size() > 0) {
                try {
                    ResultHanMuc.ThongTinHanMucItem item = hanMuc.transactionLimits.get(0);
                    // The same non-digit stripping as checkInput, so "1.000.000" is saved as
                    // 1000000.
                    item.oneTime = Long.valueOf(edLanVi.getText().toString().replaceAll("\\D", ""));

                    ResultHanMuc.ThongTinHanMucItem item1 = hanMuc.transactionLimits.get(2);
                    item1.oneTime = Long.valueOf(edLanThe.getText().toString().replaceAll("\\D", ""));

                    ResultHanMuc.ThongTinHanMucItem item2 = hanMuc.transactionLimits.get(1);
                    item2.oneTime = Long.valueOf(edLan.getText().toString().replaceAll("\\D", ""));

                    ResultHanMuc.ThongTinHanMucItem item3 = hanMuc.transactionLimits.get(3);
                    item3.oneTime = Long.valueOf(edLanViKhac.getText().toString().replaceAll("\\D", ""));

                    hanMuc.otpConfirm = sMaOTPConfirm;
                    hanMuc.token = token;
                    hanMuc.appId = GMCUtil.APP_ID;
                    // A non-empty token (typed or from a fingerprint) gives 0. Otherwise the
                    // selected method is used, so a typed SMS code with nIndexButton 1 is sent as
                    // 1.
                    hanMuc.typeAuthenticate = (token != null && token.length() > 0) ? 0 : nIndexButton;

                    // Business accounts (TienIch.bCaNhan false) also send the company code and
                    // their wallet login as owner.
                    if (!TienIch.bCaNhan) {
                        hanMuc.companyCode = DataFinal.accountInfor.companyCode;
                        hanMuc.idOwner = DataFinal.accountInfor.walletLogin;
                    }
                    VMLog.e(TAG,"transfer : hanMuc.toString() : " + hanMuc.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            try {
                                if (isSusccess) {
                                    VMLog.e(TAG, "transfer : onComplete : data.toString() : " + data.toString());
                                    MessResult mess = new Gson().fromJson(data.toString(), MessResult.class);
                                    if (mess.msgCode == 1) {
                                        alertSuccess(true);
                                    }else if (mess.msgCode == 26) {
                                        // Choosing Đồng ý opens LoginMainActivity on top of this
                                        // screen, and Đóng only closes the dialog.
                                        showConfirmLoginAlertDialog(GiaoDienHanMucGiaoDich.this, mess.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent it = new Intent(GiaoDienHanMucGiaoDich.this, LoginMainActivity.class);
                                                startActivity(it);
                                            }
                                        });
                                    }else {
                                        showDialogAlert2(mess.msgContent);
                                    }
                                }
                            }catch (Exception ex){}
                        }
                    }).thayDoiHanMuc(this, hanMuc);

                }catch (Exception ex){ VMLog.e(TAG,"transfer : e : " + ex.getMessage());
                }
            }else {
                VMLog.e(TAG,"alertSuccess : ==================> sai roi");
            }
        }
    }

    /**
     * Shows the success alert and closes this screen when the alert is dismissed, provided finish
     * is true.
     */
    private void alertSuccess(final boolean finish) {
        widget.AlertDialog.alert(GiaoDienHanMucGiaoDich.this, "Thay đổi hạn mức thành công", new widget.AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                if (finish)
                    finish();
            }
        });
    }

    /**
     * Runs only with valid amounts. If the chosen method has no registered phone, email or token,
     * it explains where to register it. For SMS or email, it opens a confirmation dialog naming
     * the phone number or address from the string resource. For token nothing more happens here,
     * because the token panel is shown by xuLyHienThiActive.
     */
    private void showDialogGetCode(int nTypeGet){
        VMLog.e(TAG,"showDialogGetCode : START");
        if (checkInput()){
            VMLog.e(TAG,"showDialogGetCode : START 2");
            // nTypeGet: 0 - token, 1 - sms, 2 - email
            boolean bCheck = true;
            // The %s placeholder is filled with the missing contact type for the SMS and email
            // cases. The token case replaces the whole message.
            String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
            if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0){
                sThongBao = String.format(sThongBao, "số điện thoại");
                bCheck = false;
            }else if(nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0){
                sThongBao = String.format(sThongBao, "thư điện tử");
                bCheck = false;
            }else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0){
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
                bCheck = false;
            }
            if (!bCheck){
                showDialogAlert2(sThongBao);
            }else {
                if (nTypeGet != 0) {
                    final Dialog dialogGet = new Dialog(GiaoDienHanMucGiaoDich.this);
                    dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
                    TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
                    String sContent;
                    if (nTypeGet == 1) {
                        sContent = getResources().getString(R.string.content_active_sms);
                        sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
                    } else {
                        sContent = getResources().getString(R.string.content_active_email);
                        sContent = String.format(sContent, DataFinal.accountInfor.email);
                    }

                    tvContent.setText(sContent);

                    int idOk = R.string.ok;
                    Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
                    Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
                    btnOK.setText(idOk);

                    btnCacel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogGet.dismiss();
                        }
                    });
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VMLog.e(TAG,"onClick : TIME_CHANGE : " + TIME_CHANGE);
                            if (nTypeGet == 1) {
                                // The same rule as the active buttons: a code is requested only
                                // when the countdown is at its start value for that method or at
                                // 0.
                                if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                                    layMaOTPConfirm();
                                }
                            } else if (nTypeGet == 2) {
                                if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                                    layMaOTPConfirm();
                                }
                            }
                            // The dialog closes whether or not a code was requested.
                            dialogGet.dismiss();
                        }
                    });
                    dialogGet.show();
                }
            }
        }
    }

    /**
     * A code is requested for the email method, or when phoneAuthenticate is set, and the phone
     * (empty without one) is always sent. With nIndexButton 0, typeAutho keeps its previous value.
     */
    private void layMaOTPConfirm(){
        VMLog.e(TAG,"layMaOTPConfirm : ====================> START");
        if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
            int nFunId = 402;
            String phone = "";

            if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)
                phone = DataFinal.accountInfor.phoneAuthenticate;

            if (phone.length() > 0 || nIndexButton == 2) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingScreen();
                    }
                });

                // typeAutho gửi lên server: 1 - sms, 2 - email
                if (nIndexButton == 1) {
                    typeAutho = 1;
                } else if (nIndexButton == 2) {
                    typeAutho = 2;
                }

                // Business accounts request the code under their wallet login instead of the
                // account id.
                String idGet = DataFinal.accountInfor.id;
                if (!TienIch.bCaNhan) {// nếu là bên doanh nghiệp
                    idGet = DataFinal.accountInfor.walletLogin;
                }

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(final Object data, final boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson()
                                    .fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                            // Both 31 and 32 are treated as a code having been sent, and they
                            // start the countdown. Any other code shows the server's message.
                            if (mess.msgCode == 31 || mess.msgCode == 32) {
                                bLayMaConfirm = true;
                                VMLog.e(TAG,"onComplete : data : " + data.toString());

                                if (runableUpdate == null) {
                                    initTimer();
                                }
                                // A countdown left at 0 restarts at 120 seconds.
                                if (TIME_CHANGE == 0) {
                                    TIME_CHANGE = 120;
                                }
                                // The first run decrements straight away and schedules the next
                                // tick, so the label changes as soon as the code is requested.
                                runableUpdate.run();

                            } else {
                                showDialogAlert2(mess.msgContent);
                            }

                        } else {
                            showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                            bLayMaConfirm = false;
                        }
                    }
                })
                        .getOTPConfirm(this, idGet, GMCUtil.APP_ID, nFunId, typeAutho, phone);
            } else {
                VMLog.e(TAG,"layMaOTPConfirm : phone sai");
            }
        }
    }

    /**
     * Builds the countdown once. Each tick lowers TIME_CHANGE while it is above 1 and shows the
     * remaining seconds in the label for the current method. A tick at 1 or below sets 0, marks
     * the timer stopped and restores the default wait text. For example, starting at 120, the
     * first tick shows 119 and the tick about 119 seconds later takes it from 1 to 0 and stops.
     */
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START");
        if (handler == null) {
            handler = new Handler();
        }

        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
                @Override
                public void runonce() {
                    // Performs a single tick without scheduling the next one.
                    main();
                }

                void main() {
                    VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
                    if (TIME_CHANGE > 1) {
                        TIME_CHANGE--;
                        isRunningTimer = true;
                        // hiện đồng hồ lên
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                            }
                        }else if(nIndexButton == 2){
                            if(tvTimeCountEmail != null){
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)+ TIME_CHANGE + " giây");
                            }
                        }
                    } else {
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText("Thời gian chờ mã xác thực là " + 120 + " giây");
                            }
                        }else if(nIndexButton == 2){
                            if(tvTimeCountEmail != null){
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là " + 300 + " giây");
                            }
                        }
                        // Drops any tick still queued, so a countdown that has ended stays ended.
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                // Reschedules itself every 1000 ms only while TIME_CHANGE is positive, which is
                // how the countdown stops after reaching 0.
                public void run() {
                    if (handler != null) {
                        main();
                        if (TIME_CHANGE > 0) {
                            handler.postDelayed(runableUpdate, 1000);
                        }
                    }
                }
            };
        }
    }

    /**
     * Inserts a dot every three digits from the right. For example, "1234567" is built right to
     * left and comes out as "1.234.567". The i != 0 test prevents a leading dot, so "123456"
     * becomes "123.456". A null input gives an empty string.
     */
    public String fomatAmount(String amount) {

        if (amount == null) {
            return "";
        } else {
            String formatted = "";
            try {
                int nDem = 1;

                VMLog.e(TAG, "fomatAmount : amount:" + amount);

                // Removes the ".0" that String.valueOf adds to whole doubles, so "5.0" becomes
                // "5".
                String sAmount = amount.replace(".0", "");
                // Scientific notation is expanded first. For example, "5.0E7" is parsed and
                // printed with the "#" pattern as "50000000" before the grouping loop runs.
                if (amount.contains("E")) {
                    // bị E, chuyển về double
                    try {
                        double amountTemp = Double.parseDouble(amount);

                        DecimalFormat df = new DecimalFormat("#");
                        df.setMaximumFractionDigits(8);
                        sAmount = "" + df.format(amountTemp);
                        VMLog.e(TAG, "fomatAmount : sAmount:" + sAmount);
                        sAmount = sAmount.replace(".0", "");
                    } catch (Exception ex) {

                    }
                }

                for (int i = sAmount.length() - 1; i >= 0; i--) {

                    formatted = Character.toString(sAmount.charAt(i))
                            + formatted;

                    // chèn thêm dấu chấm phân cách hàng nghìn
                    if (nDem % 3 == 0 && nDem > 0 && i != 0) {
                        formatted = "." + formatted;
                    }
                    nDem++;
                }
                return formatted.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // If anything fails, the digits are returned ungrouped via BigDecimal.
                return new BigDecimal(amount.toString().replaceAll("\\D", ""))
                        .toString();
            }
        }

    }

    private boolean smsIncomming = false;

    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        if (!smsIncomming) {
            smsIncomming = true;
            // A local Handler, separate from the countdown's handler field, used only to clear the
            // 5-second guard.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smsIncomming = false;
                }
            }, 5000);
            if (msg.length() >= 6) {
                sMaOTPConfirm = msg.substring(0, 6).trim();

                VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");

                // The countdown stops because the code has arrived, and is marked finished so a
                // new code can be requested if this one is rejected.
                if (this.handler != null && runableUpdate != null) {
                    this.handler.removeCallbacks(runableUpdate);
                }
                isRunningTimer = false;
                TIME_CHANGE = 0;
                edCode.setText(sMaOTPConfirm);
                transfer("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null && runableUpdate != null) {
            handler.removeCallbacks(runableUpdate);
        }

    }
}
