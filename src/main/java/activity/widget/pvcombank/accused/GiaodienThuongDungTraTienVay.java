/*
 * Activity screen for entering a loan repayment entry (contract code, ID card number, lender
 * chosen in a spinner, alias) and confirming it with a token, an SMS or email one-time code, or a
 * fingerprint. On creation it builds the views, fills them from a JSON record when the launching
 * intent carries one, wires the listeners and fetches the account balance, whose outcome flag
 * gates later OTP requests. Each confirmation path stores its code in sTokenInput or sMaOTPConfirm
 * and then calls thanhToanTraTienVay, which builds the request only when checkInput passes and
 * loan details from layThongTinHoaDon are present. SMS and email codes are requested by
 * layMaOTPConfirm and throttled by a one-second Handler countdown on the shared TIME_CHANGE
 * counter, which re-enables the method buttons when it runs out or when handleSMSResponse receives
 * a code. The nested classes are request and response models whose toString renders them as JSON
 * through Gson.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

/**
 * The activity's state lives in its fields and is shared by the listeners, the network callbacks
 * and the two countdowns, all of which run on the main thread through View, Handler and
 * CountDownTimer callbacks.
 */
public class GiaodienThuongDungTraTienVay extends BaseActivity {

    private String TAG = "GiaoDienTraTienVay";
    // cac thanh phan giao dien
    private TextView tvTitle, tvAmount, tvPromotionAmount;
    private EditText edtMaKH, edCMTND, edtNhaCungCap, edAliasName;
    private Spinner spnChonMang;
    private RelativeLayout rlAmount;

    //// khai bao button va option hien thi trong man hinh nhac lenh
    private TokenPanel tokenPanel;
    private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
    private EditText edCode, edCodEmail;
    /**
     * The 100-second countdown built once in hienThiToastTraCuu; each later call restarts the same
     * instance, and onBackPressed cancels it while it is running.
     */
    private CountDownTimer time;
    private Toast toastTraCuu;
    public String[] arrayTenNccTH;
    /**
     * Set by both the 100-second countdown and the OTP countdown in initTimer; while true, the SMS
     * and email buttons in optionActiveClick refuse to switch method.
     */
    private boolean isRunningTimer = false;
    private LinearLayout lnTraCuu, panelActive, panelActiveEmail, lnSoTay;
    private ImageButton btnBack, btnGioiThieu;
    private TextView tvPhi, tvThoiGian, tvAlertTitle, tvAlertContent, tvTimeCount, tvTimeCountEmail;
    /**
     * bThanhCong makes the balance callback show alertSuccess; bLayAmount records the outcome of
     * the balance request and must be true before layMaOTPConfirm sends anything.
     */
    private boolean bPushInfo = false, bThanhCong = false, bLayAmount = false;
    /**
     * Loan details from layThongTinHoaDon; while it is null, checkInput skips its balance check
     * and thanhToanTraTienVay builds no request.
     */
    private ThongTinChitietTruyenHinh thongTin;

    /**
     * nIndexButton is the selected confirmation method (0 token, 1 SMS, 2 email) and drives panel
     * visibility, the countdown label that gets updated and the OTP request type; typeAutho is
     * copied from it only for 1 and 2.
     */
    private int maNhaCungCap = 1, typeAutho = 0, nIndexButton = 0;
    /**
     * Latest token and OTP entered or received; both are copied into the payment request,
     * whichever method is selected.
     */
    private String sTokenInput = "", sMaOTPConfirm = "", assetGioiThieu = "gioithieu/hd_tt_tra_tien_vay";
    /**
     * Countdown runnable built lazily by initTimer and reposted on handler every second; both stay
     * null until the first OTP request succeeds.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private Handler handler;
    private ViewFlipper vfSotay;
    private ObjectAddNewAccUsedInput mSoTayInput;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

    // vantay service
    private boolean bFeatureEnable, bDangNhapVanTay = false, onReadyIdentify = false;
    /**
     * Fingerprint SDK entry point; initialize may throw on devices without support, and that is
     * caught in initVanTay.
     */
    private Spass mSpass;
    /**
     * Created on first use in layTokenBangVanTay and reused for later identify and register calls.
     */
    private SpassFingerprint mSpassFingerprint;
    // ma nha cung cap vay theo vi tri trong spinner
    public int[] arrayMaNccTH = {-1, 47, 54, 58, 49, 56};

    // nha cung cap vay
    public static final int NHA_CUNG_CAP_TIEN_VAY_ACS = 47;
    /**
     * Each of these lender codes also appears in arrayMaNccTH, so a code maps to a spinner
     * position; for example 54 sits at index 2.
     */
    public static final int NHA_CUNG_CAP_TIEN_VAY_FE_CREDIT = 54;
    public static final int NHA_CUNG_CAP_TIEN_VAY_HOME_CREDIT = 56;
    public static final int NHA_CUNG_CAP_TIEN_VAY_HD_FINANCE = 58;
    public static final int NHA_CUNG_CAP_TIEN_VAY_PRUDENTIAL_FINANCE = 49;

    private LinearLayout panelComit;

    // loai tai khoan thuong dung
    private int type = 0;

    // chi cho phep nhap chu va so
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted chunk is rejected as soon as one character is neither a letter
            // nor a digit, so pasting "AB-12" inserts nothing rather than "AB12".
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    // Returning an empty string replaces the inserted range with nothing.
                    return "";
                }
            }
            // Null tells the framework to accept the input unchanged.
            return null;
        }
    };

    /**
     * Views must be bound before initEvent attaches listeners, and the balance request goes last
     * so its callback can write into tvAmount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thuong_dung_tra_tien_vay);
        initView();
        initEvent();
        // The empty argument is the text alertSuccess would show; it only appears if bThanhCong is
        // true when the balance arrives.
        ketNoiLaySoDuTaiKhoan("");
    }

    public void initView()
    {
        // Lender display names from resources; the spinner position is assumed to line up with
        // arrayMaNccTH, where index 0 holds -1.
        arrayTenNccTH = getResources().getStringArray(R.array.list_tra_tien_vay);
        lnSoTay = findViewById(R.id.ln_so_tay);
        vfSotay = findViewById(R.id.vfSotay);
        btnGioiThieu = findViewById(R.id.btn_gioithieu);
        btnBack = findViewById(R.id.thanh_toan_internet_btn_back);
        tvTitle = findViewById(R.id.thanh_toan_internet_tv_title);
        edtMaKH = findViewById(R.id.thanh_toan_edt_ma_khach_hang);
        edCMTND = findViewById(R.id.thanh_toan_edt_cmtnd);
        spnChonMang = findViewById(R.id.chon_mang_spin_option);
        tvAmount = findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = findViewById(R.id.thanh_toan_tv_promotion_amount);
        tvAlertContent = findViewById(R.id.tv_content_alert_thanh_toan_internet);
        tvThoiGian = findViewById(R.id.tv_thoi_gian_thanh_toan_internet);
        tvAlertTitle = findViewById(R.id.tv_title_alert_thanh_toan_internet);
        tvPhi = findViewById(R.id.tranfer_money_tv_phi);
        lnTraCuu = findViewById(R.id.layout_tra_cuu_internet);
        panelActive = findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = findViewById(R.id.cynelin_thanh_toan_ll_active_email);

        tokenPanel = findViewById(R.id.tokenPanel);

        // The token panel is initialised here, before initEvent registers its onButtonClicked
        // listener.
        tokenPanel.inits(this, false);
        btnToken = findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = findViewById(R.id.cynelin_thanh_toan_btn_email);

        // The three method buttons share one listener, which tells them apart by comparing the
        // clicked view with each field.
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);

        btnActive = findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        tvTimeCount = findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

        edCode = findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        edtNhaCungCap = findViewById(R.id.thanh_toan_internet_tv_nha_cung_cap);
        edAliasName = findViewById(R.id.tra_tien_vay_ed_aliasname);
        // Defaults for adding a new entry: alias field shown, address-book link and provider text
        // hidden, title set for a new item; initThuongDungEdit may then override the title.
        edAliasName.setVisibility(View.VISIBLE);
        lnSoTay.setVisibility(View.GONE);
        btnGioiThieu.setVisibility(View.VISIBLE);
        // hien thi ten man hinh
        tvTitle.setText("Thêm mục mới vào sổ tay");
        edtNhaCungCap.setVisibility(View.GONE);
        // Fingerprint setup runs before the edit data is applied, so the fingerprint button's
        // visibility is settled regardless of whether an entry is being edited.
        initVanTay();
        initThuongDungEdit();
    }

    /**
     * Edit mode: the intent may carry an existing entry as JSON under TAG_SO_TAY_DIEN_THOAI, and
     * its values are pushed into the form; any exception while filling is swallowed by the empty
     * catch.
     */
    public void initThuongDungEdit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stored in the type field; getInt yields 0 when the extra is absent.
            type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");
            try {
                String sSoTayDT = bundle.getString("TAG_SO_TAY_DIEN_THOAI");
                // Gson maps the JSON string onto ObjectAddNewAccUsedInput fields by name.
                mSoTayInput = new Gson().fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);
                VMLog.d(TAG, "inputSoTayEdit : " + mSoTayInput);
                // A parsed entry switches the title from adding to updating.
                if (mSoTayInput != null) {
                    tvTitle.setText("Cập nhật sổ tay");
                }
                edAliasName.setText(mSoTayInput.aliasName);
                edCMTND.setText(mSoTayInput.cmnd);
                // Clearing the error marks left by earlier validation after the fields are filled
                // programmatically.
                edCMTND.setError(null);
                edtMaKH.setText(mSoTayInput.maHopDong);
                edtMaKH.setError(null);
                // Finds the spinner position holding the stored lender code; for maNhaCungCap 58
                // the loop stops at i = 3, and a code not in the array leaves the selection
                // unchanged.
                for (int i = 0; i < arrayMaNccTH.length; i++) {
                    if (arrayMaNccTH[i] == mSoTayInput.maNhaCungCap) {
                        spnChonMang.setSelection(i);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Back button and title both leave the screen through onBackPressed, so the countdown cleanup
     * there also runs for the title tap.
     */
    public void initEvent() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lnSoTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAccUsed();
            }
        });
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                // With no registered token (isToken 0), showDialogGetCode(0) explains how to
                // register, and the entered token is discarded.
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                    return;
                }
                sTokenInput = token;
                thanhToanTraTienVay();
            }
        });
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full six-character code submits the payment; otherwise the button requests a
                // new SMS code, but only when the counter is at its 120 start or at 0 after
                // expiry. At 87 seconds remaining with an empty field the click does nothing.
                if (edCode != null && edCode.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCode.getText().toString();
                    thanhToanTraTienVay();
                } else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                    // An expired counter is reset to 120 so the next request starts a fresh
                    // countdown.
                    if (TIME_CHANGE == 0) {
                        TIME_CHANGE = 120;
                    }
                    layMaOTPConfirm();
                }
            }
        });

        btnActiveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the SMS button, with 300 as the email start value.
                if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    thanhToanTraTienVay();
                } else if (
                        TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        TIME_CHANGE = 300;
                    }
                    layMaOTPConfirm();
                }
            }
        });
    }

    // khoi tao van tay
    protected void initVanTay() {
        // Initialization failures are ignored; isFeatureEnabled below then either reports the
        // feature off or throws, and both paths hide the fingerprint button.
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {
        } catch (UnsupportedOperationException e) {
        }
        ImageButton btnVanTay = findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            // The fingerprint button is shown only when the device reports the fingerprint feature
            // as enabled.
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if (bFeatureEnable) {
                btnVanTay.setVisibility(View.VISIBLE);
            } else {
                btnVanTay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            btnVanTay.setVisibility(View.GONE);
        }
        btnVanTay.setOnClickListener(new View.OnClickListener() {// su kien click vao van tay
            @Override
            public void onClick(View v) {
                // bDangNhapVanTay is true while an identify dialog has started, so repeated taps
                // during identification are ignored; checkInput must also pass.
                if (!bDangNhapVanTay && checkInput()) {
                    try {
                        layTokenBangVanTay();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    // ham su dung de lay ma token = cach su dung van tay
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        // Built lazily because this method can be re-entered from the registration callback below.
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(this);
        }
        if (bFeatureEnable) {
            // kiem tra xem thiet bi co su dung van tay khong
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                // No enrolled finger: the user is offered the system registration screen, and
                // "Đóng" just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Once registration finishes, a now-registered finger restarts this
                        // method, which then takes the identify branch.
                        mSpassFingerprint.registerFinger(GiaodienThuongDungTraTienVay.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");
                                // hoi xem la su dung van tay hay khong
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // After a successful registration, fingerprint identification
                                    // starts before the payment is submitted.
                                    layTokenBangVanTay();
                                } else {
                                    VMLog.e(TAG, "onFinished : tao van tay that bai");
                                }
                            }
                        });
                    }
                });
                builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } else {
                // kiem tra xem co thoa man dieu kien ve tien hay khong
                if (!onReadyIdentify && checkInput()) {
                    // Guards against starting a second identify dialog before the first one
                    // reports onFinished.
                    onReadyIdentify = true;
                    mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {

                        @Override
                        public void onStarted() {
                            // Marks identification as in progress for the button check in
                            // initVanTay.
                            bDangNhapVanTay = true;
                        }

                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onFinished(int arg0) {
                            // Both fingerprint success and the SDK's backup-password success count
                            // as authenticated; any other status only clears the flags below.
                            if (arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS || arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
                                VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                // The token for the payment is generated locally from the
                                // fingerprint seed instead of being typed.
                                sTokenInput = generateNewOtpFingerPrint();
                                thanhToanTraTienVay();
                            }
                            // Both flags are cleared after every outcome, so a failed or cancelled
                            // scan allows a new attempt.
                            bDangNhapVanTay = false;
                            onReadyIdentify = false;
                        }
                    }, true);
                }
            }
        }
    }

    // generator otp
    private String generateNewOtpFingerPrint() {
        // GenOtp produces the code from the seed kept for fingerprint use; the result becomes
        // sTokenInput.
        String seed2 = GenOtp.getSeedFP();
        String OTP = GenOtp.getOTP("", seed2);
        return OTP;
    }

    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        // The first six characters are taken as the code and trimmed; a message "482913 la ma xac
        // thuc" yields "482913". Shorter messages are ignored apart from the base class handling.
        if (msg.length() >= 6) {
            sMaOTPConfirm = msg.substring(0, 6).trim();
            // Buttons are re-enabled here because layMaOTPConfirm disabled them when the code was
            // requested.
            btnSMS.setEnabled(true);
            btnToken.setEnabled(true);
            btnEmail.setEnabled(true);
            VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
            // This ends the countdown, clearing TIME_CHANGE and isRunningTimer.
            if (handler != null && runableUpdate != null) {
                handler.removeCallbacks(runableUpdate);
                TIME_CHANGE = 1;
                runableUpdate.runonce();
            }
            // The code is shown in the SMS field and the payment is submitted at once without a
            // tap on the confirm button.
            edCode.setText(sMaOTPConfirm);
            thanhToanTraTienVay();

        }
    }

    //////// ham thanh toan tra tien vay
    public void thanhToanTraTienVay() {
        VMLog.e(TAG, "thanhToanTienInternet : ===============> START");
        // checkInput runs its balance test whenever details exist; without loan details nothing is
        // built.
        if (checkInput() && thongTin != null) {
            ThanhToanTraTienVay input = new ThanhToanTraTienVay();
            // Personal accounts (bCaNhan) are identified by id, others by walletLogin;
            // layMaOTPConfirm picks the user the same way.
            input.user = DataFinal.accountInfor.id;
            if (!TienIch.bCaNhan) {
                input.user = DataFinal.accountInfor.walletLogin;
            }
            input.maHopDong = edtMaKH.getText().toString().trim();
            input.maNhaCungCap = thongTin.maNhaCungCap;
            input.cmnd = edCMTND.getText().toString().trim();
            // The amount comes from the looked-up loan details, not from user input.
            input.soTien = thongTin.soTien;
            input.appId = GMCUtil.APP_ID;
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            // The selected method index goes directly into typeAuthenticate, so 0, 1 and 2 keep
            // their meaning of token, SMS and email.
            input.typeAuthenticate = nIndexButton;
            VMLog.d(TAG, "input thanh toan tra tien vay : " + input.toString());
        }
    }

    // lay chi tiet hoa don tra tien vay
    private void layThongTinHoaDon(String idShow) {
        // Looks up loan details for idShow; the loading screen is hidden in every callback before
        // parsing.
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                try {
                    if (isSusccess) {
                        // The response is parsed as MessResultTH, whose result holds the loan
                        // details.
                        MessResultTH result = new Gson().fromJson(data.toString(), MessResultTH.class);
                        VMLog.d(TAG, "result : " + result.toString());
                        // Code 1 stores the details used by checkInput and thanhToanTraTienVay;
                        // any other code shows the server message. A failed request or parse error
                        // leaves thongTin unchanged without a message.
                        if (result.msgCode == 1) {
                            thongTin = result.result;
                            VMLog.e(TAG, "thong tin obj" + thongTin.toString());
                        } else {
                            showDialogAlert2(result.msgContent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).layChiTietMaHoaDonTraTienVay(this, idShow);
    }

    // hien thi dia log so tay tim kiem so
    protected void searchAccUsed() {
        // The address-book dialog is created once and reused, so its listener stays bound to this
        // activity.
        if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
            diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this,
                    new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                        @Override
                        public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                            // Picking an entry copies ID card and contract code into the form and
                            // selects the matching lender, in the same way as initThuongDungEdit.
                            edCMTND.setText(objectAddNewAccUsedInput.cmnd);
                            edCMTND.setError(null);
                            edtMaKH.setText(objectAddNewAccUsedInput.maHopDong);
                            edtMaKH.setError(null);
                            for (int i = 0; i < arrayMaNccTH.length; i++) {
                                if (arrayMaNccTH[i] == objectAddNewAccUsedInput.maNhaCungCap) {
                                    spnChonMang.setSelection(i);
                                    break;
                                }
                            }
                            diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                        }

                        @Override
                        public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

                        }

                        @Override
                        public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

                        }


                    }
                    , "Sổ tay thường dùng", 24);

        }
        // Shown on every call; onResume reloads its data if it is still open.
        diaLogShowDanhSachTaiKhoanThuongDung.show();
    }

    // hien thi toast dem nguoc thoi gian cho tra cuu
    private void hienThiToastTraCuu() {
        VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
        // The toast is created once with a 100-second text and then updated on each tick.
        if (toastTraCuu == null) {
            String sMess = String.format("Vui lòng chờ trong %s giây", "100");
            toastTraCuu = Toast.makeText(getApplicationContext(), sMess,
                    Toast.LENGTH_SHORT);
        }
        toastTraCuu.show();
        if (time == null) {
            // 100 000 ms total with 1 000 ms ticks, so the toast is refreshed about once a second.
            time = new CountDownTimer(100000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Milliseconds are truncated to whole seconds; 45 300 ms remaining shows "45".
                    long sTime = millisUntilFinished / 1000;
                    // Setting the shared flag on each tick blocks switching to SMS or email during
                    // this countdown as well.
                    isRunningTimer = true;
                    String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
                    toastTraCuu.setText(sMess);
                    toastTraCuu.show();
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the flag is cleared and the toast removed; the
                    // customer code is only read for logging.
                    isRunningTimer = false;
                    toastTraCuu.cancel();
                    String maKhachHang = edtMaKH.getText().toString();
                    VMLog.e(TAG, "onFinish : maKhachHang : " + maKhachHang);
                }
            };
        }
        time.start();
    }

    // hien thi dia log chon otpConfirm
    private void showDialogGetCode(final int nTypeGet) {
        // nTypeGet follows the method index: 0 token, 1 SMS, 2 email. A missing phone, email or
        // token replaces the dialog with an explanation alert.
        boolean bCheck = true;
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
        // The %s placeholder is filled with the missing contact type; for SMS with an empty
        // phoneAuthenticate the text names the phone number.
        if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
            sThongBao = String.format(sThongBao, "số điện thoại");
            bCheck = false;
        } else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
            sThongBao = String.format(sThongBao, "thư điện tử");
            bCheck = false;
        } else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
            sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
            bCheck = false;
        }
        if (bCheck == false) {
            showDialogAlert2(sThongBao);
        } else {
            // A registered token needs no dialog, because the token panel is used directly.
            if (nTypeGet == 0) {
                return;
            }
            final Dialog dialogGet = new Dialog(this);
            dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = getLayoutInflater();
            View viewActive = inflater.inflate(R.layout.dialog_show_option_active, null);
            dialogGet.setContentView(viewActive);

            TextView tvContent = dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
            String sContent;
            // The dialog text names the destination, the phone number for SMS and otherwise the
            // email address.
            if (nTypeGet == 1) {
                sContent = getResources().getString(R.string.content_active_sms);
                sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
            } else {
                sContent = getResources().getString(R.string.content_active_email);
                sContent = String.format(sContent, DataFinal.accountInfor.email);
            }
            tvContent.setText(sContent);

            Button btnCacel = dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
            int idOk = R.string.ok;
            Button btnOK = dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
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
                    // OK requests a code only when that method's counter is at its start value or
                    // at 0, so a countdown already in progress is not restarted; the dialog closes
                    // either way.
                    if (nTypeGet == 1) {
                        VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                        if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                            layMaOTPConfirm();
                        }
                    } else if (nTypeGet == 2 && (TIME_CHANGE == 300 || TIME_CHANGE == 0)) {
                        layMaOTPConfirm();
                    }

                    dialogGet.dismiss();
                }
            });
            dialogGet.show();
        }
    }

    // ham lay so du tai khoan
    private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
        // Without a logged-in account or id no request is sent and bLayAmount stays false, so
        // layMaOTPConfirm will not request codes.
        if (DataFinal.accountInfor == null) {
            return;
        }
        if (DataFinal.accountInfor.id == null) {
            return;
        }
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
                // bThanhCong is checked in the callback, so the success alert shows once the
                // balance refresh returns.
                if (bThanhCong) {
                    alertSuccess(sThanhCong);
                }
                boolean bLayThanhCong = true;
                if (isSusccess) {
                    try {
                        VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                        // The reply is parsed with the balance model of the transfer screen;
                        // msgCode 1 means the balance fields are valid.
                        TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                        if (result.msgCode == 1) {
                            DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                            DataFinal.accountInfor.amount = result.result.amount;
                            DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
                            if (DataFinal.accountInfor != null) {
                                DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                // The balance is rounded before formatting; an amount of 1234.6 is
                                // shown as 1235 with the currency suffix.
                                tvAmount.setText("Số dư: "
                                        + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
                                tvPromotionAmount.setText("Khuyến mãi: "
                                        + TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal))
                                        + " đ");
                            }
                        } else {
                            // A non-1 code or a parse error leaves bLayAmount false, blocking OTP
                            // requests.
                            bLayThanhCong = false;
                        }
                    } catch (Exception e) {
                        bLayThanhCong = false;
                    }
                } else {
                    bLayAmount = bLayThanhCong;
                }
                bLayAmount = bLayThanhCong;
            }
        }).getCurrentAmount(this, DataFinal.accountInfor.id);
    }

    ////// ham bat event button option hien thi layMaOTPConfirm
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Token is selected only if another method was active; it needs no input check or free
            // timer.
            if (v.equals(btnToken)) {// neu chon loai token
                if (nIndexButton != 0) {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) { // neu chon sms
                if (nIndexButton != 1) {
                    // Switching to SMS requires passing checkInput and no running countdown;
                    // success primes TIME_CHANGE to 120 and opens the confirmation dialog.
                    if (checkInput() && !isRunningTimer) {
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
            } else if (v.equals(btnEmail)) { // neu chon email
                if (nIndexButton != 2) {
                    if (checkInput()) {
                        if (!isRunningTimer) {
                            // Email uses a 300-second window instead of 120.
                            TIME_CHANGE = 300;
                            btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnToken.setBackgroundResource(R.drawable.icon_nuttrang);

                            btnToken.setTextColor(Color.BLACK);
                            btnSMS.setTextColor(Color.BLACK);
                            btnEmail.setTextColor(Color.WHITE);
                            nIndexButton = 2;
                            showDialogGetCode(nIndexButton);
                        }
                    }
                }
            }
            // Runs after every click, so even a refused switch reapplies the panel for the current
            // method.
            xuLyHienThiActive(nIndexButton);
        }
    };

    // ham danh cho viec xysu ko hien thi panel nhap lenh
    private void xuLyHienThiActive(int nTypeActive) {
        // Token shows the token panel; SMS and email each show their own code entry panel. Other
        // values change nothing.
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


    // hien thi alert after success
    private void alertSuccess(String sMess) {
        // The success alert closes the screen when dismissed, which also stops the countdowns
        // through onBackPressed.
        widget.AlertDialog.alert(this, sMess, new widget.AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }

    ////// Quan li take man hinh
    @Override
    public void onResume() {
        super.onResume();
        // The address-book flipper animates only while the screen is in the foreground; onPause
        // stops it.
        if (vfSotay != null) {
            vfSotay.startFlipping();
        }
        // An address-book dialog left open reloads its list on return, picking up changes made
        // elsewhere.
        if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
            diaLogShowDanhSachTaiKhoanThuongDung.loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null) {
            vfSotay.stopFlipping();
        }
    }

    // su dung de lay otp confirm
    private void layMaOTPConfirm() {
        // Requests an SMS or email code; nothing happens until the balance request has succeeded.
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START bLayAmount: " + bLayAmount);
        if (bLayAmount) {
            // A phone number is required unless the code goes by email; the phone value (empty
            // without one) is sent for every method.
            if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
                // All three method buttons stay disabled until the countdown ends in initTimer, an
                // SMS code arrives in handleSMSResponse or the request fails.
                btnSMS.setEnabled(false);
                btnToken.setEnabled(false);
                btnEmail.setEnabled(false);
                String phone = "";
                if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                    phone = DataFinal.accountInfor.phoneAuthenticate;
                }
                // Fixed function id passed to getOTPConfirm with the user, app id, method type and
                // phone.
                int nFunId = 440;
                if (phone.length() > 0 || nIndexButton == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingScreen();
                        }
                    });
                    VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
                    String id = DataFinal.accountInfor.id;
                    if (!TienIch.bCaNhan) {
                        id = DataFinal.accountInfor.walletLogin;
                    }
                    // typeAutho is updated only for SMS and email; with the token method it keeps
                    // its previous value.
                    if (nIndexButton == 1) {
                        typeAutho = 1;
                    } else if (nIndexButton == 2) {
                        typeAutho = 2;
                    }
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess && data != null) {
                                PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                                // Codes 31 and 32 mean the code was sent: the countdown is created
                                // on first use and started; other codes re-enable the buttons and
                                // show the server text.
                                if (mess.msgCode == 31 || mess.msgCode == 32) {
                                    VMLog.e(TAG, "onComplete : data : " + data.toString());
                                    if (runableUpdate == null) {
                                        initTimer();
                                    }
                                    // A counter already at 0 restarts at 120, whichever method is
                                    // selected.
                                    if (TIME_CHANGE == 0) {
                                        TIME_CHANGE = 120;
                                    }
                                    // run() ticks once at once and then reposts itself every
                                    // second while TIME_CHANGE stays above 0.
                                    runableUpdate.run();
                                } else {
                                    btnSMS.setEnabled(true);
                                    btnToken.setEnabled(true);
                                    btnEmail.setEnabled(true);
                                    showDialogAlert2(mess.msgContent);
                                }
                            } else {
                                // A failed request or null data re-enables the buttons and shows a
                                // generic retry message.
                                btnSMS.setEnabled(true);
                                btnToken.setEnabled(true);
                                btnEmail.setEnabled(true);
                                showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                            }
                        }
                    }).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
                } else {
                    VMLog.e(TAG, "layMaOTPConfirm : phone sai");
                }
            }
        }

    }

    // khoi tao bo dem gian de lay otpConfirm ve
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
        if (handler == null) {
            handler = new Handler();
        }
        if (runableUpdate == null) {
            VMLog.e(TAG, "initTimer : runableUpdate == null");
            // One runnable serves both methods: it decrements TIME_CHANGE each second, writes the
            // remaining time into the label of the selected method, and at the end restores the
            // buttons and stops itself.
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

                @Override
                public void runonce() {
                    main();
                }

                void main() {
                    // From 120 the first tick shows 119; when the counter drops from 2 to 1 it
                    // fails the > 1 test, is set to 0, and the countdown ends.
                    TIME_CHANGE--;
                    VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                            }
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null) {
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                            }
                        }
                    } else {
                        // Expiry resets the counter to 0, which lets the confirm buttons and the
                        // dialog request a new code.
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                            }
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null) {
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                            }
                        }
                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);
                        // Removing pending posts stops the loop even if a post was queued
                        // elsewhere.
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                @Override
                public void run() {
                    if (handler != null) {
                        main();
                        // With TIME_CHANGE forced to 0 in main, no further post is queued.
                        if (TIME_CHANGE > 0) {
                            handler.postDelayed(runableUpdate, 1000);
                        }

                    }
                }
            };
        }
    }

    // kiem tra dieu kien cho viec de tra tien vay
    private boolean checkInput() {
        // kiem tra so tien thanh toan cong phi phai nho hon so du tai khoan
        boolean bCheck = true;
        // With no loan details the check passes; otherwise amount plus 6600 must stay below the
        // balance. A loan of 100 000 against a balance of 106 600 gives 106 600 >= 106 600, so the
        // alert appears and false is returned.
        if (thongTin != null) {
            int nSoPhi = 6600;
            if (thongTin.soTien + nSoPhi >= DataFinal.accountInfor.amount) {
                showDialogAlert2("Số tiền thanh toán phải nhỏ hơn số dư tài khoản.");
                bCheck &= false;
            }
        }

        return bCheck;
    }

    /**
     * Lookup model with contract code, ID card, lender code and amount; toString returns its JSON
     * for logging.
     */
    public class ObjectTraCuuTienVay {

        public String user;
        public String cmnd;
        public int soTien = 0;
        public String maHopDong;
        public int maNhaCungCap;
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    ////////////// mo hinh service
    public class ThanhToanTraTienVay {
        /**
         * Payment request assembled by thanhToanTraTienVay; user is the id or walletLogin chosen
         * by account type.
         */
        public String user;
        public String maHopDong;
        public String cmnd;
        public long soTien;
        public int maNhaCungCap;
        public Integer typeAuthenticate = null;  // type the authentiate gere 0 : mac token/vi mass ..., 1 :phone , 2 : email
        /**
         * Boxed so an unset value is null, which Gson leaves out of the JSON by default.
         */
        public Integer appId = null;
        public String token;
        public String otpConfirm;
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Response wrapper: msgCode 1 means result carries the loan details, otherwise msgContent
     * holds a message to show.
     */
    public class MessResultTH {
        public int msgCode;
        public String msgContent;
        public ThongTinChitietTruyenHinh result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Loan details; soTien is the amount used for the balance check and the payment request.
     */
    public class ThongTinChitietTruyenHinh {
        public String user;
        public String maThueBao;
        public int maNhaCungCap;
        public int loaiGiaoDich;
        public long thoiGian;
        public String maGiaoDich;
        public long soTien;
        public int trangThai;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    // khi nguoi dung out ra khoi giao dien thuong dung thi lap tuc tat bo dem thoi gian
    @Override
    public void onBackPressed() {
        // Leaving the screen stops the OTP countdown so it no longer posts ticks to the handler.
        super.onBackPressed();
        if (handler != null && runableUpdate != null) {
            handler.removeCallbacks(runableUpdate);
        }
        // The 100-second countdown is cancelled only while it reports running, and its flag is
        // cleared.
        if (time != null && isRunningTimer) {
            time.cancel();
            isRunningTimer = false;
            // The toast is cancelled only when its view reports activated.
            if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
                toastTraCuu.cancel();
            }
        }
    }
}
