/*
 * Looks up and pays an electricity bill identified by a customer code. Payment can come from the
 * logged-in account's balance, confirmed by token, SMS or email code, or fingerprint. It can also
 * go by bank card through LayoutThanhToanThe, or through a transaction code generated for paying
 * elsewhere. A bill reaches thongTin by status polling, by push, by an id passed in the intent, or
 * from fields typed by hand. The click handlers, the network callbacks and thanhToanTienDien share
 * thongTin, sTokenInput, sMaOTPConfirm, nIndexButton and the countdown value TIME_CHANGE. OTP
 * requests wait until a balance refresh has succeeded.
 */
package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.io.InputStream;
import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Overrides the BaseActivity hooks goNextITem, handlePushResponse and handleSMSResponse to move
 * the ad pager, receive pushed bills and fill in OTP codes from SMS.
 */
public class GiaoDienThanhToanTienDien extends BaseActivity {

    /**
     * TRA CUU
     **/
    public static final int THANH_TOAN_TRA_CUU_DIEN_LUC_HN = 0;
    /**
     * Region codes sent as TienDienInfo.kieuThanhToan with a lookup, chosen by the customer-code
     * prefix in the lookup button. PC, PP and PQ give 1, PE gives 2, PD gives 0, PA25 gives 8, and
     * any other accepted prefix gives 3, which is never sent to the server.
     */
    public static final int THANH_TOAN_TRA_CUU_DIEN_LUC_MIEN_TRUNG = 1;
    public static final int THANH_TOAN_TRA_CUU_DIEN_LUC_HCM = 2;
    public static final int THANH_TOAN_TRA_CUU_DIEN_LUC_TINH_KHAC = 3;
    public static final int THANH_TOAN_TRA_CUU_DIEN_LUC_VINH_PHUC = 8;

    /**THANH TOAN**/
    public static final int THANH_TOAN_DIEN_LUC_HN = 4;
    /**
     * Region codes for payments, returned by getKhuVucThanhToan. They map from the lookup codes as
     * 0→4, 1→5, 2→6 and 8→9. A prefix outside those groups yields -1, and every payment path
     * refuses it with an alert.
     */
    public static final int THANH_TOAN_DIEN_LUC_MIEN_TRUNG = 5;
    public static final int THANH_TOAN_DIEN_LUC_HCM = 6;
    public static final int THANH_TOAN_DIEN_LUC_TINH_KHACH=7;
    public static final int THANH_TOAN_DIEN_LUC_VINH_PHUC = 9;

    private String TAG = "GiaoDienThanhToanTienDien";
    // TOP
    private ImageButton btnGioiThieu;
    private Button btnTraCuu;

    // LAYOUT chọn
    private LinearLayout lnSoTay;

    // LAYOUT tra cứu
    private LinearLayout llTraCuu;
    /**
     * Bill fields. onCreate makes them read-only so they only display a fetched bill. The lookup
     * countdown's onFinish enables them for PD codes so a bill can be typed in. The test thongTin
     * == null && tvTenKH.isEnabled() in the payment paths detects that manual case.
     */
    private EditText tvMaKH, tvDiaChi;
    private EditText tvKyThanhToan;
    private EditText tvTenKH;
    private TextView tvPhi;
    private EditText tvSoTien;
    private EditTextEx edComment;
    /**
     * Customer code for the lookup. It is typed in, or filled by the contact picker, the
     * saved-codes dialog or a fetched bill.
     */
    private EditText edMa;
    private EditText edPhoneContact;
    private TextView tvDonViThanhToan;
    private ViewFlipper vfSotay;
    /**
     * Notification phone, visible only while nobody is logged in. checkInput then requires at
     * least 10 characters. The card and transaction-code requests send it in place of the wallet
     * login.
     */
    private EditTextEx edtPhoneRecieveMessage;
    // LAYOUT kết qủa tra cứu
    private LinearLayout llInfoHoaDon;
    private TextView tvChiTiet;
    /**
     * bThanhCong marks a finished payment so the next balance refresh shows the success alert.
     * bLayAmount records whether the last balance refresh got msgCode 1, and layMaOTPConfirm
     * requires it.
     */
    private boolean bTraCuu = false, bLayAmount = false, bThanhCong = false;
    /**
     * The bill being paid. layThongTinHoaDon sets it, checkTrangThaiTraCuuDien sets it on status 7
     * when still null, and the payment paths build it from the typed fields in manual entry. Its
     * amount is what is paid and what checkInput compares with the balance.
     */
    private ObjectTraCuuResutl thongTin;

    // LAYOUT thanh toán
    private LinearLayout llThanhToan;
    private LinearLayout panelActive, panelActiveEmail;
    private Button btnActive, btnActiveEmail;
    private Button btnToken, btnSMS, btnEmail;
    private TextView tvHuongDan;
    private Button btnContact;
    /**
     * Set by handlePushResponse for every push whose id is not "13".
     */
    private boolean bPushInfo = false;
    private TextView tvAmount, tvPromotionAmount;
    private TextView tvTimeCount, tvTimeCountEmail;
    private EditText edCode;
    public LinearLayout lnThanhToan;
    private EditText edCodEmail;
    /**
     * True while either countdown runs: the lookup timer from hienThiToastTraCuu or the OTP resend
     * countdown from initTimer. While set, the lookup button and switching to SMS or email do
     * nothing.
     */
    private boolean isRunningTimer = false;
    /**
     * Chosen confirmation channel: 0 token, 1 SMS, 2 email, as optionActiveClick sets it. It is
     * sent as typeAuthenticate and picks the label that the resend countdown updates.
     */
    private int nIndexButton = 0;
    /**
     * Channel sent with an OTP request. layMaOTPConfirm sets it to 1 or 2 from nIndexButton and
     * keeps the previous value for any other channel.
     */
    private int typeAutho = 0;
    /**
     * Token typed in the TokenPanel or generated after fingerprint identification. sMaOTPConfirm
     * below holds the SMS or email code, and every payment request carries both values.
     */
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    /**
     * Both are created on first use by initTimer. The runnable ticks TIME_CHANGE once per second
     * through this handler.
     */
    private Handler handler;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private Toast toastTraCuu;
    /**
     * Lookup countdown, built by hienThiToastTraCuu and reused while non-null.
     * checkTrangThaiTraCuuDien nulls it when polling ends on a known status, so the next lookup
     * builds a fresh timer with the duration that fits the current login state.
     */
    private CountDownTimer time;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    /**
     * Id returned by the direct card request (typeThe 3). confirmDirect sends it back with the
     * OTP.
     */
    private String sIdDirect;
    /**
     * Prefix table parsed from the dienluc.txt asset by initDienLuc and parsed again by
     * xuLyDonViThanhToan whenever a bill is shown. getTenTinhThanh reads it.
     */
    private DienLuc dienLuc;

    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * Whether Spass reports fingerprint support. It is set once in initVanTay and decides whether
     * layTokenBangVanTay does anything.
     */
    private boolean bFeatureEnable;
    /**
     * True from the identify dialog's onStarted until its onFinished. The fingerprint button
     * ignores taps during that time.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Set just before identification starts and cleared in onFinished, so a second identification
     * cannot start on top of the first.
     */
    private boolean onReadyIdentify = false;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    /**
     * Result of the Visa/Master request, kept as text. confirmOtpTheQT parses it into the integer
     * STT.
     */
    private String sTTResultQT;
    /**
     * Whether checkInput compares the amount with the balance. The tab listener sets it from the
     * login state and turns it off for the transaction-code tab, where no balance is spent.
     */
    private boolean checkSoTien = true;

    /**
     * The JSON of the last transaction-code request that succeeded, and the code shown for it. A
     * byte-identical request shows oldMaGD again without calling the server.
     */
    private String oldParam = "";
    private String oldMaGD = "";

    /**
     * Last header tab chosen. onActivityResult reopens it after a login that the tab change
     * started.
     */
    private int currentTab = 1;

    private QuangCaoAdapter quangCaoAdapter;
    private ViewPagerQuangCao viewpagerQC;

    public TokenPanel tokenPanel;
    public Button btnLayMaGiaoDich;
    private HeaderTabView headerTabView;
    private RelativeLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3;
    /**
     * Card payment layout. onCreate hides it, and its listener below runs the three card flows.
     */
    private LayoutThanhToanThe lnThanhToanThe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanh_toan_dien);

        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        // The card layout hands over the card details. This listener builds an
        // ObjectInputCuaDichVuCong for the current bill and chooses a flow by inputThe.typeThe: 2
        // is a browser redirect, 3 is a direct card payment confirmed by OTP, and anything else is
        // Visa/Master.
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // The phone that receives processing messages is the wallet login when logged in,
                // otherwise the number typed in edtPhoneRecieveMessage.
                if (DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage
                            .getText().toString().trim();
                }
                // Only for manual entry: thongTin is built from the customer code and amount typed
                // in the opened bill fields.
                if (thongTin == null && tvTenKH.isEnabled()) {
                    thongTin = new ObjectTraCuuResutl();
                    thongTin.maKhachHang = tvMaKH.getText().toString().trim();
                    try {
                        // Only the digits are parsed, so "150.000 đ" becomes 150000. An empty or
                        // too-long digit string throws, the catch ignores it, and amount stays 0,
                        // which the zero check below turns into a prompt for the amount.
                        thongTin.amount = Integer.valueOf(tvSoTien.getText()
                                .toString().replaceAll("\\D", ""));
                    } catch (Exception e) {

                    }
                }
                double soTien = thongTin.amount;
                if(soTien == 0){
                    showToastAlert("Vui lòng nhập số tiền.");
                    return;
                }
                dichVuCong.maKhachHang = thongTin.maKhachHang;
                // Region from the prefix. For example "PE..." gives 6, while "PB12..." gives -1,
                // and the branch below then shows an alert instead of starting a card flow.
                dichVuCong.kieuThanhToan = getKhuVucThanhToan(thongTin.maKhachHang);
                dichVuCong.amount = soTien;
                dichVuCong.noiDung = edComment.getText().toString();
                dichVuCong.phoneContact = edPhoneContact.getText().toString();

                if (dichVuCong.kieuThanhToan == -1) {
                    showDialogAlert2("Hiện tại chỉ thanh toán được với các tỉnh thuộc miền Trung và TP HCM.");
                } else {
                    // Redirect flow: on msgCode 1 the reply's result is a URL, which opens in a
                    // browser to finish the card payment. Any other code shows msgContent, and a
                    // failed request shows a generic alert.
                    if (inputThe.typeThe == 2) {
                        TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                        objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                        objectThanhToanQuaTheRedirect.funcId = 416;
                        objectThanhToanQuaTheRedirect.noiDung = edComment
                                .getText().toString();
                        objectThanhToanQuaTheRedirect.soTienNap = soTien;
                        objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                        objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
                        objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;

                        VMLog.d(TAG, "objectThanhToanQuaThe : "
                                + objectThanhToanQuaTheRedirect.toString());

                        showLoadingScreen();
                        new PVCOMBANK_InternetService(
                                new InternetServiceRootHandle() {

                                    @Override
                                    public void onComplete(Object data,
                                                           boolean isSusccess) {
                                        hideLoadingScreen();
                                        if (isSusccess) {
                                            VMLog.d(TAG,
                                                    "chuyenDenTkRedirect data : "
                                                            + data);
                                            MessResult messResult = new Gson()
                                                    .fromJson(data.toString(),
                                                            MessResult.class);
                                            // Only msgCode 1 carries a URL in result, so only that
                                            // branch casts it.
                                            if (messResult.msgCode == 1) {
                                                String url = (String) messResult.result;
                                                Intent browserIntent = new Intent(
                                                        Intent.ACTION_VIEW, Uri
                                                        .parse(url));
                                                startActivity(browserIntent);
                                            } else {
                                                showDialogAlert2(messResult.msgContent);
                                            }
                                        } else {
                                            showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                        }
                                    }
                                }).chuyenTienBangTheRedirect(
                                GiaoDienThanhToanTienDien.this,
                                objectThanhToanQuaTheRedirect);
                    } else if (inputThe.typeThe == 3) {
                        // Direct flow with card name, number and expiry. A msgCode 1 reply puts an
                        // id in sIdDirect and opens the OTP dialog. Its confirm button calls
                        // confirmDirect with the typed code and the OTP channel chosen in the card
                        // layout.
                        TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                        objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                        objectThanhToanQuaTheDirect.funcId = 416;
                        objectThanhToanQuaTheDirect.noiDung = edComment.getText()
                                .toString();
                        objectThanhToanQuaTheDirect.soTienNap = soTien;
                        objectThanhToanQuaTheDirect.viNap = "Cynelin";
                        objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
                        objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                        objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                        objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                        objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                        objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;

                        VMLog.d(TAG, "objectThanhToanQuaTheDirect");

                        showLoadingScreen();

                        new PVCOMBANK_InternetService(
                                new InternetServiceRootHandle() {

                                    @Override
                                    public void onComplete(Object data,
                                                           boolean isSusccess) {
                                        hideLoadingScreen();
                                        VMLog.e(TAG,
                                                "onComplete : data.toString : "
                                                        + data);
                                        if (isSusccess) {
                                            MessResult result = new Gson()
                                                    .fromJson(data.toString(),
                                                            MessResult.class);

                                            VMLog.e(TAG,
                                                    "onComplete : result.msgCode : "
                                                            + result.msgCode);
                                            if (result.msgCode == 1) {
                                                // Read later by confirmDirect, which does nothing
                                                // while this id is empty.
                                                sIdDirect = (String) result.result;
                                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(
                                                        GiaoDienThanhToanTienDien.this,
                                                        null);
                                                dialogXacNhanGiaoDich
                                                        .setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

                                                            @Override
                                                            public void suKienXacNhan(
                                                                    String otp) {
                                                                confirmDirect(
                                                                        otp,
                                                                        inputThe.otpGetType);
                                                                // The confirm button stays disabled after a submit.
                                                                // handleSMSResponse enables it again when an SMS
                                                                // code arrives while the dialog is showing.
                                                                dialogXacNhanGiaoDich
                                                                        .enableBtnXacNhan(false);
                                                            }

                                                            @Override
                                                            public void napTheThanhCong() {

                                                            }

                                                            @Override
                                                            public void napTheKhongThanhCong() {
                                                                // On failure the dialog closes, along with any
                                                                // success alert left by alertSuccessConfirmOtp.
                                                                if (dialogXacNhanGiaoDich != null
                                                                        && dialogXacNhanGiaoDich
                                                                        .isShowing()) {
                                                                    dialogXacNhanGiaoDich
                                                                            .dismiss();
                                                                }

                                                                if (alertDialogConfirmOtp != null
                                                                        && alertDialogConfirmOtp
                                                                        .isShowing()) {
                                                                    alertDialogConfirmOtp
                                                                            .dismiss();
                                                                }
                                                            }
                                                        });
                                                dialogXacNhanGiaoDich.show();
                                            } else {
                                                // A refused request stops OTP fetching in a dialog
                                                // left from an earlier attempt, if there is one.
                                                if (dialogXacNhanGiaoDich != null) {
                                                    dialogXacNhanGiaoDich
                                                            .stopGetOTP();
                                                }
                                                VMLog.e(TAG,
                                                        "onComplete : result.msgContent : "
                                                                + result.msgContent);
                                                showDialogAlert2(result.msgContent);
                                            }
                                        }
                                    }
                                }).chuyenTienBangTheDirect(
                                GiaoDienThanhToanTienDien.this,
                                objectThanhToanQuaTheDirect);
                    } else {
                        // Visa/Master flow. It sends the card number and expiry, plus idTheLuu
                        // when the layout supplied a saved card. STT and trangThai start at 0.
                        TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                        objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                        objectThanhToanQuaVisa.funcId = 416;
                        objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                        objectThanhToanQuaVisa.soTienNap = soTien;
                        objectThanhToanQuaVisa.idViNap = "Cynelin";

                        objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                        objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                        objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                        if (inputThe.objectAddNewAccUsedInput != null) {
                            objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                        }
                        objectThanhToanQuaVisa.STT = 0;
                        objectThanhToanQuaVisa.trangThai = 0;

                        VMLog.d(TAG, "chuyenTienBangTheVisaMaster input");
                        showLoadingScreen();
                        new PVCOMBANK_InternetService(
                                new InternetServiceRootHandle() {
                                    @Override
                                    public void onComplete(Object data, boolean isSusccess) {
                                        hideLoadingScreen();
                                        if (!isSusccess) {
                                            showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                            return;
                                        }
                                        MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                        VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
                                        // msgCode 0 shows an alert that only brings back the
                                        // payment layout, because finish is false. msgCode 1 opens
                                        // the OTP dialog for the returned STT. Codes 14, 44 and 59
                                        // show alerts, and any other code shows nothing.
                                        if (result.msgCode == 0) {

                                            alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                                        } else if (result.msgCode == 1) {
                                            // Kept as text because confirmOtpTheQT accepts it in
                                            // either integer or decimal form.
                                            sTTResultQT = result.result.toString();
                                            dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanTienDien.this, sTTResultQT);
                                            dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

                                                @Override
                                                public void suKienXacNhan(String otp) {
                                                    VMLog.d(TAG, "suKienXacNhan");
                                                    dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                                    confirmOtpTheQT(otp);
                                                }

                                                @Override
                                                public void napTheThanhCong() {

                                                }

                                                @Override
                                                public void napTheKhongThanhCong() {
                                                    if (dialogXacNhanGiaoDich != null
                                                            && dialogXacNhanGiaoDich
                                                            .isShowing()) {
                                                        dialogXacNhanGiaoDich.dismiss();
                                                    }

                                                    if (alertDialogConfirmOtp != null
                                                            && alertDialogConfirmOtp
                                                            .isShowing()) {
                                                        alertDialogConfirmOtp
                                                                .dismiss();
                                                    }
                                                }
                                            });
                                            dialogXacNhanGiaoDich.show();
                                        } else if (result.msgCode == 14) {
                                            showDialogAlert2("Tài khoản ví nạp không tồn tại.");
                                        } else if (result.msgCode == 44) {
                                            showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                                        } else if (result.msgCode == 59) {

                                            showDialogAlert2(result.msgContent);
                                        }
                                    }
                                }).chuyenTienBangTheVisaMaster(
                                GiaoDienThanhToanTienDien.this,
                                objectThanhToanQuaVisa);
                    }
                }
            }
        }, this);

        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (RelativeLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
        // Tab 1 is account payment and needs a login. Without one, the login screen opens and
        // onActivityResult switches back to currentTab. Any other tab hides account and card
        // payment and shows only the transaction-code button.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {

            @Override
            public void onChangeTab(int tab) {
                currentTab = tab;
                // On tab 1 the balance check follows the login state. The else branch below turns
                // it off for the code tab.
                checkSoTien = DataFinal.accountInfor != null;
                if (tab == 1) {

                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(),
                                LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    } else {
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                        btnLayMaGiaoDich.setVisibility(View.GONE);
                        if (tab == 1) {
                            lnThanhToanThe.setVisibility(View.GONE);
                            lnThanhToan.setVisibility(View.VISIBLE);
                        } else {
                            lnThanhToanThe.setVisibility(View.VISIBLE);
                            lnThanhToan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnThanhToan.setVisibility(View.GONE);
                    lnThanhToanThe.setVisibility(View.GONE);
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    checkSoTien = false;
                }
            }
        });

        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);

        // Without a login the screen starts on tab 3 and asks for a notification phone. With a
        // login the field stays hidden, so checkInput skips it.
        lnThanhToanThe.setVisibility(View.GONE);
        if (DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_rl_actionbar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageButton btnBack = (ImageButton) findViewById(R.id.thanh_toan_dien_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button btnThanhToan = (Button) findViewById(R.id.thanh_toan_dien_btn_thanh_toan);
        btnThanhToan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen switches from lookup to the payment panel only once a bill is in
                // thongTin. hienThiThongTin then needs its moTaChiTiet.
                if (llTraCuu != null && llThanhToan != null
                        && thongTin != null) {
                    llTraCuu.setVisibility(View.GONE);
                    llThanhToan.setVisibility(View.VISIBLE);
                    hienThiThongTin();
                }
            }
        });

        btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the guide dialog for the path gioithieu/hd_thanh_toan_dien. Clicks inside
                // the guide are ignored.
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(
                        GiaoDienThanhToanTienDien.this,
                        new DialogGioiThieu.DialogGioiThieuListener() {

                            @Override
                            public void clickOnWebViewListener(int position) {


                            }
                        }, "gioithieu/hd_thanh_toan_dien");
                dialogGioiThieu.show();
            }
        });

        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);

        llTraCuu = (LinearLayout) findViewById(R.id.thanh_toan_dien_ll_tra_cuu);
        llThanhToan = (LinearLayout) findViewById(R.id.thanh_toan_dien_ll_thanh_toan);
        panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
        tvHuongDan = (TextView) findViewById(R.id.thanh_toan_tv_huong_dan);
        // Fixed legend of customer-code prefixes shown to the user. The lookup button accepts only
        // codes that start with PD, PA, PM, PH, PN, PC, PP, PQ, PE, PB or PK.
        tvHuongDan
                .setText(Html
                        .fromHtml("<b>PD: Điện lực Hà Nội</b><br/><b>PE: Điện lực HCM</b><br/><br/>"
                                + "<b>ĐIỆN LỰC MIỀN TRUNG</b><br/>"
                                + "<b>PC01</b>: Quảng Bình  <br/>"
                                + "<b>PC02</b>: Quảng Trị <br/>"
                                + "<b>PC03</b>: Thừa Thiên Huế <br/>"
                                + "<b>PC05</b>: Quảng Nam <br/>"
                                + "<b>PC06</b>: Quảng Ngãi <br/>"
                                + "<b>PC07</b>: Bình Định<br/>"
                                + "<b>PC08</b>: Phú Yên <br/>"
                                + "<b>PC10</b>: Gia Lai <br/>"
                                + "<b>PC11</b>: Kon Tum <br/>"
                                + "<b>PC12</b>: Đăk Lăk <br/>"
                                + "<b>PC13</b>: Đăk Nông <br/>"
                                + "<b>PP</b>: Đà Nẵng <br/>"
                                + "<b>PQ</b>: Khánh Hòa<br/>"
                                + "<br/>"
                                + "<b>ĐIỆN LỰC MIỀN BẮC</b><br/>"
                                + "<b>PA05</b>: Bắc Giang <br/>"
                                + "<b>PA22</b>: Bắc Ninh<br/>"
                                + "<b>PA26</b>: Bắc Kạn <br/>"
                                + "<b>PA14</b>: Cao Bằng <br/>"
                                + "<b>PA19</b>: Điện Biên <br/>"
                                + "<b>PA20</b>: Hà Giang <br/>"
                                + "<b>PA24</b>: Hà Nam <br/>"
                                + "<b>PA16</b>: Hà Tĩnh <br/>"
                                + "<b>PM</b>: Hải Dương <br/>"
                                + "<b>PH</b>: Hải phòng <br/>"
                                + "<b>PA17</b>: Hòa Bình <br/>"
                                + "<b>PA23</b>: Hưng Yên <br/>"
                                + "<b>PA29</b>: Lai Châu <br/>"
                                + "<b>PA18</b>: Lào Cai <br/>"
                                + "<b>PA11</b>: Lạng Sơn <br/>"
                                + "<b>PN</b>: Ninh Bình<br/>"
                                + "<b>PA13</b>: Nghệ An<br/>"
                                + "<b>PA02</b>: Phú Thọ <br/>"
                                + "<b>PA03</b>: Quảng Ninh  <br/>"
                                + "<b>PA15</b>: Sơn La <br/>"
                                + "<b>PA09</b>: Thái Bình<br/>"
                                + "<b>PA04</b>: Thái Nguyên <br/>"
                                + "<b>PA07</b>: Thanh Hóa <br/>"
                                + "<b>PA12</b>: Tuyên Quang <br/>"
                                + "<b>PA25</b>: Vĩnh Phúc <br/>"
                                + "<b>PA10</b>: Yên Bái <br/>"
                                + "<br/>"
                                + "<b>ĐIỆN LỰC MIỀN NAM</b><br/>"
                                + "<b>PB12</b>: An Giang<br/>"
                                + "<b>PB15</b>: Bà Rịa Vũng Tàu<br/>"
                                + "<b>PB11</b>: Cần Thơ<br/>"
                                + "<b>PB13</b>: Kiên Giang<br/>"
                                + "<b>PB19</b>: Bạc Liêu<br/>"
                                + "<b>PB03</b>: Lâm Đồng<br/>"
                                + "<b>PB02</b>: Bình Thuận<br/>"
                                + "<b>PB06</b>: Long An<br/>"
                                + "<b>PB09</b>: Bến Tre<br/>"
                                + "<b>PB04</b>: Bình Dương<br/>"
                                + "<b>PB01</b>: Bình Phước<br/>"
                                + "<b>PB14</b>: Cà Mau<br/>"
                                + "<b>PK</b>: Đồng Nai<br/>"
                                + "<b>PB07</b>: Đồng Tháp<br/>"
                                + "<b>PB20</b>: Hậu Giang<br/>"
                                + "<b>PB18</b>: Ninh Thuận<br/>"
                                + "<b>PB17</b>: Sóc Trăng<br/>"
                                + "<b>PB05</b>: Tây Ninh<br/>"
                                + "<b>PB08</b>: Tiền Giang<br/>"
                                + "<b>PB16</b>: Trà Vinh<br/>"
                                + "<b>PB10</b>: Vĩnh Long<br/>"));

        tvDonViThanhToan = (TextView) findViewById(R.id.thanh_toan_dien_tv_co_quan);
        tvMaKH = (EditText) findViewById(R.id.thanh_toan_dien_tv_ma_kh);
        tvTenKH = (EditText) findViewById(R.id.thanh_toan_dien_tv_ten_kh);
        tvDiaChi = (EditText) findViewById(R.id.thanh_toan_dien_tv_dia_chi);
        tvKyThanhToan = (EditText) findViewById(R.id.thanh_toan_dien_tv_ky_thanh_toan);
        tvSoTien = (EditText) findViewById(R.id.amount);
        // The bill fields start read-only and become editable only when the lookup countdown ends
        // for a PD code.
        tvMaKH.setEnabled(false);
        tvTenKH.setEnabled(false);
        tvDiaChi.setEnabled(false);
        tvKyThanhToan.setEnabled(false);
        tvSoTien.setEnabled(false);

        tvPhi = (TextView) findViewById(R.id.tranfer_money_tv_phi);
        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);

        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

        tvAmount = (TextView) findViewById(R.id.transfer_money_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.transfer_money_tv_promotion_amount);

        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(GiaoDienThanhToanTienDien.this, false);
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {

                // Without a registered token (isToken 0), showDialogGetCode(0) explains how to
                // register. Otherwise the typed token is stored and the payment is sent right
                // away.
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                } else {
                    sTokenInput = token;
                    thanhToanTienDien();
                }
            }
        });

        btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        btnActive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                // The SMS panel button both submits and resends. A 6-character code pays at once.
                // Otherwise a new code is requested only when the countdown has not started (120)
                // or has run out (0), so presses during the countdown do nothing.
                if (edCode != null && edCode.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCode.getText().toString();
                    thanhToanTienDien();
                } else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        // Reset to the SMS wait so the countdown that follows starts from 120
                        // again.
                        TIME_CHANGE = 120;
                    }
                    layMaOTPConfirm();
                }
            }
        });
        btnActiveEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same rule for the email panel, whose wait is 300 seconds.
                if (edCodEmail != null
                        && edCodEmail.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    thanhToanTienDien();
                } else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        TIME_CHANGE = 300;
                    }
                    layMaOTPConfirm();
                }
            }
        });

        edComment = (EditTextEx) findViewById(R.id.comment);
        edMa = (EditText) findViewById(R.id.thanh_toan_dien_ed_phone);
        btnContact = (Button) findViewById(R.id.thanh_toan_dien_btn_contact);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GiaoDienThanhToanTienDien.this,
                        GiaoDienDanhBa.class);
                // This button gets request code GET_TRANSFER_ACCOUNT. onActivityResult copies the
                // returned "receiver" extra into edMa.
                startActivityForResult(
                        i,
                        (R.id.thanh_toan_dien_btn_contact == v.getId()) ? TransferMoneyActivity.GET_TRANSFER_ACCOUNT
                                : 1);
            }
        });

        lnSoTay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the saved customer codes, or the login screen first when nobody is logged
                // in.
                searchAccUsed();
            }
        });

        btnTraCuu = (Button) findViewById(R.id.thanh_toan_dien_btn_tra_cuu);
        btnTraCuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new lookup starts only when no countdown exists or the existing one has
                // stopped.
                if (time == null || !isRunningTimer) {
                    if (edMa.getText().toString().length() == 0) {
                        edMa.setError("Vui lòng nhập mã khách hàng.");
                    } else {
                        String maKhachHang = edMa.getText().toString();
                        // Rejects codes whose prefix is not one of the listed electricity
                        // companies, before any request is built.
                        if (!(maKhachHang.startsWith("PD")
                                || maKhachHang.startsWith("PA")
                                || maKhachHang.startsWith("PM")
                                || maKhachHang.startsWith("PH")
                                || maKhachHang.startsWith("PN")
                                || maKhachHang.startsWith("PC")
                                || maKhachHang.startsWith("PP")
                                || maKhachHang.startsWith("PQ")
                                || maKhachHang.startsWith("PE")
                                || maKhachHang.startsWith("PB") || maKhachHang
                                .startsWith("PK"))) {
                            showDialogAlert2("Đây không phải là mã khách hàng điện lực !");
                        } else {
                            TienDienInfo input = new TienDienInfo();
                            input.kieuThanhToan = -1;
                            input.maKhachHang = edMa.getText().toString();
                            // Region for the lookup. PA25 is tested before the catch-all, so
                            // "PA25..." gets 8 while "PA05..." gets 3.
                            if (input.maKhachHang.startsWith("PC")
                                    || input.maKhachHang.startsWith("PP")
                                    || input.maKhachHang.startsWith("PQ")) {
                                input.kieuThanhToan = THANH_TOAN_TRA_CUU_DIEN_LUC_MIEN_TRUNG;
                            } else if (input.maKhachHang.startsWith("PE")) {
                                input.kieuThanhToan = THANH_TOAN_TRA_CUU_DIEN_LUC_HCM;
                            } else if (input.maKhachHang.startsWith("PD")) {
                                input.kieuThanhToan = THANH_TOAN_TRA_CUU_DIEN_LUC_HN;
                            }else if (input.maKhachHang.startsWith("PA25")) {
                                input.kieuThanhToan = THANH_TOAN_TRA_CUU_DIEN_LUC_VINH_PHUC;
                            }else {
                                input.kieuThanhToan = THANH_TOAN_TRA_CUU_DIEN_LUC_TINH_KHAC;
                            }

                            // User and session stay empty for an anonymous lookup and are filled
                            // from the account when one is logged in.
                            input.user = "";
                            input.secsion = "";
                            if (DataFinal.accountInfor != null) {
                                input.user = DataFinal.accountInfor.id;
                                input.secsion = DataFinal.accountInfor.secssion;
                            }

                            // Điện lực bên ngoài
                            if (input.kieuThanhToan == 3) {
                                // Region 3 is not sent. The notice names the code and the province
                                // found by getTenTinhThanh, which is an empty string when no
                                // prefix in the table matches.
                                String sThongBao = "Hệ thống tra cứu và thanh toán hóa đơn %s của %s sẽ được hoàn tất trong thời gian tới!";
                                sThongBao = String.format(sThongBao,
                                        input.maKhachHang,
                                        getTenTinhThanh(input.maKhachHang));
                                showDialogAlert2(sThongBao);
                            } else {
                                showLoadingScreen();
                                VMLog.e(TAG,
                                        "onClick : input.maKhachHang : "
                                                + input.maKhachHang);
                                new PVCOMBANK_InternetService(
                                        new InternetServiceRootHandle() {

                                            @Override
                                            public void onComplete(
                                                    Object data,
                                                    boolean isSusccess) {
                                                hideLoadingScreen();
                                                if (isSusccess) {
                                                    VMLog.e(TAG,
                                                            "onComplete : data : "
                                                                    + data.toString());
                                                    try {
                                                        ResultTraCuu messResult = new Gson()
                                                                .fromJson(
                                                                        (String) data,
                                                                        ResultTraCuu.class);

                                                        // msgCode 1 means the lookup was queued, and result
                                                        // holds an id. An anonymous user polls its status
                                                        // with that id. A logged-in user waits for a push or
                                                        // the end of the countdown. Both get the countdown
                                                        // toast.
                                                        if (messResult.msgCode == 1) {
                                                            // kiem tra xem da
                                                            // dang nhap hay
                                                            // chua.

                                                            if (DataFinal.accountInfor == null) {
                                                                checkTrangThaiTraCuuDien(messResult.result
                                                                        + "");
                                                            }

                                                            hienThiToastTraCuu();

                                                        } else if (messResult.msgCode == 61) {
                                                            btnTraCuu
                                                                    .setVisibility(View.GONE);
                                                            btnContact
                                                                    .setVisibility(View.GONE);

                                                            // Makes each "key: value" line bold up to the colon.
                                                            // For example "Ten: A\nKy: 05" becomes "<b>Ten</b>:
                                                            // A<br/><b>Ky</b>: 05" after the leading "<b>" is
                                                            // added below.
                                                            String sHienThi = messResult.msgContent
                                                                    .replaceAll(
                                                                            "\n",
                                                                            "<br/><b>");
                                                            sHienThi = sHienThi
                                                                    .replaceAll(
                                                                            ":",
                                                                            "</b>:");
                                                            llInfoHoaDon
                                                                    .setVisibility(View.VISIBLE);
                                                            tvChiTiet.setText(Html
                                                                    .fromHtml("<b>"
                                                                            + sHienThi));

                                                        } else {
                                                            showDialogAlert2(messResult.msgContent);
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        }).traCuuTienDien(
                                        GiaoDienThanhToanTienDien.this, input);
                            }
                        }
                    }
                }
            }
        });

        llInfoHoaDon = (LinearLayout) findViewById(R.id.thanh_toan_dien_ll_info);
        tvChiTiet = (TextView) findViewById(R.id.thanh_toan_dien_tv_chi_tiet);

        edPhoneContact = (EditText) findViewById(R.id.thanh_toan_dien_e_phone_contact);

        // When an intent carries "tamnv_idshow_tiendien", the bill is loaded straight away. An extra
        // present but without that key would make idShow null.
        Bundle bund = getIntent().getExtras();
        if (bund != null) {
            String idShow = bund.getString("tamnv_idshow_tiendien");
            VMLog.e(TAG, "onCreate : idShow : " + idShow);
            if (idShow.length() > 0) {
                bTraCuu = true;
                layThongTinHoaDon(idShow);
            }
        }

        // Loads the prefix table so getTenTinhThanh can name a province during the first lookup.
        initDienLuc();

        // First balance refresh. bThanhCong is still false, so no alert appears, but a success
        // sets bLayAmount, which OTP requests require.
        ketNoiLaySoDuTaiKhoan("");
        initVanTay();

        btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Transaction-code flow for paying elsewhere. It passes checkInput first, always
                // sends an amount of 0, and skips the server when the request matches the last
                // successful one.
                if (checkInput()) {
                    int soTien = 0;
                    ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                    if (DataFinal.accountInfor != null) {
                        dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                    } else {
                        dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage
                                .getText().toString().trim();
                    }
                    // Manual entry here takes only the customer code, since the amount sent is 0.
                    if (thongTin == null && tvTenKH.isEnabled()) {
                        thongTin = new ObjectTraCuuResutl();
                        thongTin.maKhachHang = tvMaKH.getText().toString()
                                .trim();
                    }
                    dichVuCong.maKhachHang = thongTin.maKhachHang;
                    dichVuCong.kieuThanhToan = getKhuVucThanhToan(thongTin.maKhachHang);
                    dichVuCong.amount = soTien;
                    dichVuCong.noiDung = edComment.getText().toString();
                    dichVuCong.phoneContact = edPhoneContact.getText()
                            .toString();

                    if (dichVuCong.kieuThanhToan == -1) {
                        showDialogAlert2("Hiện tại chỉ thanh toán được với các tỉnh thuộc miền Trung và TP HCM.");
                    } else {
                        ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                        thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                        thanhToanTuTK.funcId = 416;
                        thanhToanTuTK.noiDung = edComment.getText().toString();
                        thanhToanTuTK.soTien = soTien;
                        VMLog.d(TAG, "thanhToanTuTK : "
                                + thanhToanTuTK.toString());

                        // toString is the Gson JSON of the whole request, so changing the comment,
                        // contact phone or customer code makes a new server request.
                        if (oldParam.equals(thanhToanTuTK.toString())) {
                            showDialogMaGD(oldMaGD);
                        } else {
                            showLoadingScreen();
                            new PVCOMBANK_InternetService(
                                    new InternetServiceRootHandle() {

                                        @Override
                                        public void onComplete(Object data,
                                                               boolean isSusccess) {
                                            VMLog.d(TAG,
                                                    "taoGiaoDichThanhToanTuTK : "
                                                            + data);
                                            hideLoadingScreen();
                                            if (isSusccess) {
                                                try {

                                                    TaoGDResult resultGD = new Gson()
                                                            .fromJson(
                                                                    (String) data,
                                                                    TaoGDResult.class);
                                                    if (resultGD.msgCode == 1) {
                                                        // Stored only after msgCode 1, so a refused or
                                                        // failed request is sent again next time.
                                                        oldParam = thanhToanTuTK
                                                                .toString();
                                                        showDialogMaGD(resultGD.result.maGiaoDich);
                                                    } else {
                                                        showDialogAlert2(resultGD.msgContent);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).taoGiaoDichThanhToanTuTK(
                                    GiaoDienThanhToanTienDien.this,
                                    thanhToanTuTK);
                        }
                    }
                }
            }
        });

        initQuangCao();

        // Bank list for the card layout, parsed from the jsonNapTienTheBank.txt asset.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson()
                .fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"),
                        GiaoDienNapTienTuTheNganHang.ObjBank.class);

        lnThanhToanThe.initSpinBank(objBank);
    }

    /**
     * Advances the ad pager when BaseActivity calls this. With 4 ads, pages 0, 1 and 2 move to 1,
     * 2 and 3. Page 3 gives 3 % 3 = 0 plus 1, which is 1. With one ad or none, nothing moves.
     */
    @Override
    public void goNextITem() {
        super.goNextITem();
        // Chay quang cao
        if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
            int currentItem = viewpagerQC.getCurrentItem()
                    % (quangCaoAdapter.getCount() - 1);
            currentItem++;

            viewpagerQC.setCurrentItem(currentItem, true);
        }
    }

    /**
     * Sizes the ad pager and fills it with the ads flagged VMApp 1. It resumes at the page that
     * onPause saved in TienIch.posQuangCao.
     */
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

        // Height keeps a 480:720 ratio to screen width, so a 1080-pixel-wide screen gives 720.
        int height = (int) (((float) ScreenInfo
                .getScreenWidth(GiaoDienThanhToanTienDien.this)) * 480.0 / 720.0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.topMargin = 30;
        viewpagerQC.setLayoutParams(layoutParams);

        // Without ad data the pager gets no adapter, and goNextITem skips it because
        // quangCaoAdapter is null.
        if (DataFinal.thongTinQuangCao != null) {
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
        }
    }

    /**
     * Remembers the code so an identical request in the transaction-code flow can show it again
     * without a server call. It then opens DialogLayMaGD with the code and a fee label.
     */
    public void showDialogMaGD(String maGiaoDich) {
        oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this,
                new DialogLayMaGD.DialogLayMaGDListener() {

                    @Override
                    public void clickOnWebViewListener(int position) {


                    }
                }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí (xem hướng dẫn)");
        dialogLayMaGD.show();
    }

    /**
     * Sets up fingerprint payment. Spass initialisation errors are ignored, and the button stays
     * visible only when the fingerprint feature check succeeds and returns true.
     */
    protected void initVanTay() {
        mSpass = new Spass();
        try {
            mSpass.initialize(GiaoDienThanhToanTienDien.this);
        } catch (SsdkUnsupportedException e) {

        } catch (UnsupportedOperationException e1) {

        }

        ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            // Any exception from the support check hides the button, the same as an unsupported
            // device.
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);

            if (bFeatureEnable) {
                btnVanTay.setVisibility(View.VISIBLE);
            } else {
                btnVanTay.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            btnVanTay.setVisibility(View.GONE);
        }

        btnVanTay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while an identification is running or when the form fails checkInput.
                if (!bDangNhapVanTay && checkInput()) {
                    try {
                        layTokenBangVanTay();
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Fingerprint confirmation. When a finger is registered, the SDK dialog identifies it, and on
     * a match the payment is sent with a token built from the fingerprint seed. After a finger is
     * registered through the dialog, this method runs again.
     */
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        // Created once and reused by later taps and by the call made after registration.
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(
                    GiaoDienThanhToanTienDien.this);
        }

        // Without a registered finger, the user is offered registration. A finger registered there
        // goes on to fingerprint identification.
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        GiaoDienThanhToanTienDien.this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                mSpassFingerprint.registerFinger(
                                        GiaoDienThanhToanTienDien.this,
                                        new SpassFingerprint.RegisterListener() {

                                            @Override
                                            public void onFinished() {
                                                VMLog.e(TAG,
                                                        "registerFinger : =============> finished");
                                                if (mSpassFingerprint
                                                        .hasRegisteredFinger()) {
                                                    VMLog.e(TAG,
                                                            "onFinished : tao van tay thanh cong");
                                                    layTokenBangVanTay();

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
                // onReadyIdentify stays true until onFinished, so repeated taps cannot start a
                // second identification.
                if (!onReadyIdentify) {

                    if (checkInput()) {
                        onReadyIdentify = true;
                        mSpassFingerprint.startIdentifyWithDialog(
                                GiaoDienThanhToanTienDien.this,
                                new SpassFingerprint.IdentifyListener() {

                                    @Override
                                    public void onStarted() {
                                        bDangNhapVanTay = true;
                                    }

                                    @Override
                                    public void onReady() {

                                    }

                                    @Override
                                    public void onFinished(int status) {
                                        // Status 0 or 100 counts as a match. Any other status only
                                        // resets both flags so the user can try again.
                                        if (status == 0 || status == 100) {
                                            VMLog.e(TAG,
                                                    "layTokenBangVanTay : xu ly viec muon tien");
                                            VMLog.e(TAG,
                                                    "onFinished : tao van tay thanh cong");
                                            // The token is generated, not typed, and then goes
                                            // through the same thanhToanTienDien path as a typed
                                            // token.
                                            sTokenInput = generateNewOtpFingerPrint();
                                            thanhToanTienDien();
                                        }
                                        bDangNhapVanTay = false;
                                        onReadyIdentify = false;
                                    }
                                }, true);
                    }
                }
            }
        }
    }

    /**
     * Computes a one-time token with GenOtp from the stored fingerprint seed.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    /**
     * Saved customer codes need a login, and onActivityResult calls this again once the login
     * succeeds. The dialog is built once and reused. Picking an entry fills edMa, clears its error
     * and closes the dialog.
     */
    protected void searchAccUsed() {

        if (DataFinal.accountInfor == null) {

            Intent intent = new Intent(getApplicationContext(),
                    LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);

        } else {

            if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
                diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(
                        GiaoDienThanhToanTienDien.this,
                        new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
                                    ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                                edMa.setText(objectAddNewAccUsedInput.maKhachHang);
                                edMa.setError(null);
                                diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                            }

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

                            }

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

                            }
                        }, "Sổ tay thường dùng", 16);
            }
            diaLogShowDanhSachTaiKhoanThuongDung.show();
        }
    }

    /**
     * Reply of layChiTietMaHoaDon. result holds the bill, and toString gives the JSON used in
     * logs.
     */
    public static class ObjectTraCuu {
        public int msgCode;
        public String msgContent;
        public ObjectTraCuuResutl result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Bill model. moTa arrives as a JSON string, and every fetch parses it into moTaChiTiet, from
     * which names, address and period are shown. amount is the total that gets paid.
     */
    public static class ObjectTraCuuResutl {
        public int maGiaoDich;
        public int kieuThanhToan;
        public String maKhachHang;
        public int amount;
        public int soTien;
        public int trangThai;
        public int thongQua;
        public String saoKe;
        public String soDienThoaiXuLyThongTin;
        public int VMApp;
        public String moTa;
        public ThongTinChiTietTienDienItem moTaChiTiet;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Request body for thanhToanTienDien. For business accounts (TienIch.bCaNhan false), user
     * holds the wallet login and companyCode the account id. typeAuthenticate carries
     * nIndexButton.
     */
    public static class ThanhToanTienDienInfo {
        public String user;
        public String companyCode = "";
        public int amount;
        public int appId;
        public int VMApp = 6;
        public String maKhachHang;
        public int kieuThanhToan;
        public String token;
        public String otpConfirm;
        public int typeAuthenticate;
        public String noiDung;
        public String phoneContact;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Request body for a lookup. user and secsion stay empty strings when the lookup is anonymous.
     */
    public static class TienDienInfo {
        public int VMApp = 6;
        public String maKhachHang;
        public int kieuThanhToan;
        public String secsion;
        public String user;
        public String phoneContact;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Returns the province of the first table entry whose prefix starts the code. It returns an
     * empty string when the table or the code is empty or nothing matches. For example, if the
     * table lists PC03, then "PC03999" returns that entry's tinhThanh.
     */
    public String getTenTinhThanh(String maTinhThanh) {
        if (dienLuc.arrDienLuc != null && !dienLuc.arrDienLuc.isEmpty()
                && maTinhThanh != null && !maTinhThanh.isEmpty()) {
            for (int i = 0; i < dienLuc.arrDienLuc.size(); i++) {
                if (maTinhThanh.startsWith(dienLuc.arrDienLuc.get(i).maDienLuc)) {
                    return dienLuc.arrDienLuc.get(i).tinhThanh;
                }
            }
            return "";
        } else
            return "";
    }

    /**
     * Payment region from the prefix. Examples: "PC05..." gives 5, "PE..." 6, "PD..." 4, "PA25..."
     * 9, and "PB12..." -1. Callers treat -1 as not payable.
     */
    private int getKhuVucThanhToan(String maKhachHang) {
        if (maKhachHang.startsWith("PC") || maKhachHang.startsWith("PP")
                || maKhachHang.startsWith("PQ")) {
            return GiaoDienThanhToanTienDien.THANH_TOAN_DIEN_LUC_MIEN_TRUNG;
        } else if (maKhachHang.startsWith("PE")) {
            return GiaoDienThanhToanTienDien.THANH_TOAN_DIEN_LUC_HCM;
        } else if (maKhachHang.startsWith("PD")) {
            return GiaoDienThanhToanTienDien.THANH_TOAN_DIEN_LUC_HN;
        } else if(maKhachHang.startsWith("PA25")){
            return GiaoDienThanhToanTienDien.THANH_TOAN_DIEN_LUC_VINH_PHUC;
        }else {
            return -1;
        }
    }

    /**
     * Reads dienluc.txt again and shows the province of the first entry whose prefix starts the
     * code. An entry with khuVuc 0 also shows the contact phone field. A read or parse error hides
     * the unit label.
     */
    private void xuLyDonViThanhToan(String maKhachHang) {
        try {
            InputStream stream = getAssets().open("dienluc.txt");
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String tContents = new String(buffer);

            VMLog.e(TAG, "hienThiThongTin : tContents : " + tContents);

            dienLuc = new Gson().fromJson(tContents, DienLuc.class);

            // The prefix match runs only when the table has more than 60 entries. A smaller table
            // leaves the label unchanged.
            if (dienLuc != null && dienLuc.arrDienLuc != null
                    && dienLuc.arrDienLuc.size() > 60) {
                VMLog.e(TAG, "hienThiThongTin : ===================> vao day");
                for (int i = 0; i < dienLuc.arrDienLuc.size(); i++) {
                    Result item = dienLuc.arrDienLuc.get(i);
                    if (maKhachHang.startsWith(item.maDienLuc)) {
                        tvDonViThanhToan.setText(item.tinhThanh);
                        if (item.khuVuc == 0) {
                            edPhoneContact.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            VMLog.e(TAG, "hienThiThongTin : e : " + e.getMessage());
            tvDonViThanhToan.setVisibility(View.GONE);
        }
    }

    /**
     * Same asset read as xuLyDonViThanhToan without the display step. Errors are ignored, and
     * dienLuc keeps its previous value.
     */
    public void initDienLuc() {
        try {
            InputStream stream = getAssets().open("dienluc.txt");
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            String tContents = new String(buffer);
            dienLuc = new Gson().fromJson(tContents, DienLuc.class);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the payment panel from thongTin and attaches optionActiveClick to the token, SMS and
     * email buttons. It reads moTaChiTiet, so the bill must be a fetched one.
     */
    private void hienThiThongTin() {
        VMLog.e(TAG, "hienThiThongTin : ===================> START");
        xuLyDonViThanhToan(thongTin.maKhachHang);
        tvMaKH.setText(thongTin.maKhachHang);
        tvTenKH.setText(thongTin.moTaChiTiet.tenKhachHang);
        tvDiaChi.setText(thongTin.moTaChiTiet.diaChi);
        tvKyThanhToan.setText("Kỳ thanh toán: "
                + thongTin.moTaChiTiet.kyThanhToan);
        tvSoTien.setText(TienIch.fomatAmount(String.valueOf(thongTin.amount)));
        // Amounts of 20,000,000 or more show a fixed fee text. Below that, tvPhi keeps whatever
        // text it already has.
        if (thongTin.amount >= 20000000) {
            tvPhi.setText("Phí: 3.300 đ");
        }



        btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);

        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);
    }

    /**
     * Fetches a bill by id and shows it read-only with an HTML summary of each invoice. Any
     * exception while handling the reply hides the summary and brings back the lookup and contact
     * buttons. A failed request changes nothing.
     */
    private void layThongTinHoaDon(String idShow) {
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    try {
                        VMLog.e(TAG,
                                "layThongTinHoaDon : onComplete : data.toString() : "
                                        + data.toString());
                        ObjectTraCuu traCuuResult = new Gson().fromJson(
                                data.toString(), ObjectTraCuu.class);
                        VMLog.e(TAG, "layThongTinHoaDon :ObjectTraCuu : "
                                + traCuuResult.toString());
                        if (traCuuResult.msgCode == 1) {
                            tvMaKH.setEnabled(false);
                            tvTenKH.setEnabled(false);
                            tvDiaChi.setEnabled(false);
                            tvKyThanhToan.setEnabled(false);
                            tvSoTien.setEnabled(false);
                            btnTraCuu.setVisibility(View.GONE);
                            btnContact.setVisibility(View.GONE);

                            // From here on, the pay button and every payment path use this bill.
                            thongTin = traCuuResult.result;

                            ThongTinChiTietTienDienItem chiTietTienDienItem = new Gson()
                                    .fromJson(thongTin.moTa,
                                            ThongTinChiTietTienDienItem.class);
                            thongTin.moTaChiTiet = chiTietTienDienItem;

                            VMLog.e(TAG, "layThongTinHoaDon :thongTin : "
                                    + thongTin.toString());

                            edMa.setText(thongTin.maKhachHang);
                            if (thongTin.maKhachHang.startsWith("PD")) {
                                edPhoneContact.setVisibility(View.VISIBLE);
                            }

                            llInfoHoaDon.setVisibility(View.VISIBLE);

                            // For two invoices the summary reads: name, address, a "Hóa đơn 1"
                            // block and a "Hóa đơn 2" block, each with number, period and amount,
                            // then the total. The total is thongTin.amount and is not summed from
                            // the invoices.
                            String info = "Tên KH:&nbsp;"
                                    + thongTin.moTaChiTiet.tenKhachHang
                                    + "<br/>";
                            info += "Địa chỉ:&nbsp;"
                                    + thongTin.moTaChiTiet.diaChi + "<br/>";
                            for (int i = 0; i < thongTin.moTaChiTiet.list
                                    .size(); i++) {
                                info += "<br/>";
                                info += "<b>Hóa đơn " + (i + 1) + "</b>:<br/>";
                                ThongTinChiTietTienDienList item = thongTin.moTaChiTiet.list
                                        .get(i);
                                info += "Số hóa đơn:&nbsp;" + item.maHoaDon
                                        + "<br/>";
                                info += "Kỳ thanh toán:&nbsp;"
                                        + item.kyThanhToan + "<br/>";
                                info += "Số tiền: "
                                        + TienIch.fomatAmount(String
                                        .valueOf(item.soTien)) + " đ<br/>";
                            }
                            info += "<br/><b>Tổng số tiền:&nbsp;"
                                    + TienIch.fomatAmount(String
                                    .valueOf(thongTin.amount)) + " đ";

                            tvChiTiet.setText(Html.fromHtml(info));
                        } else {
                            showDialogAlert2(traCuuResult.msgContent);
                        }
                    } catch (Exception e) {
                        VMLog.e(TAG,
                                "layThongTinHoaDon : onComplete : e : "
                                        + e.getMessage());
                        llInfoHoaDon.setVisibility(View.GONE);
                        btnTraCuu.setVisibility(View.VISIBLE);
                        btnContact.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).layChiTietMaHoaDon(this, idShow);
    }

    /**
     * Checks the form before any payment or OTP step. It marks every empty field instead of
     * stopping at the first, except that the balance check on a fetched bill returns at once. All
     * balance checks are skipped when checkSoTien is false.
     */
    private boolean checkInput() {
        boolean bCheck = true;
        if (tvMaKH.getText().toString().isEmpty()) {
            tvMaKH.setError("Vui lòng nhập mã khách hàng.");
            bCheck &= false;
        }

        if (tvTenKH.getText().toString().isEmpty()) {
            tvTenKH.setError("Vui lòng nhập họ tên khách hàng.");
            bCheck &= false;
        }

        if (tvDiaChi.getText().toString().isEmpty()) {
            tvDiaChi.setError("Vui lòng nhập địa chỉ.");
            bCheck &= false;
        }

        if (checkSoTien) {
            if (thongTin != null) {
                // A fetched bill must be strictly below the balance, with no fee added.
                if (thongTin.amount >= DataFinal.accountInfor.amount) {
                    showDialogAlert2("Số tiền thanh toán phải nhỏ hơn số dư tài khoản.");
                    return false;
                }
            } else {
                if (tvSoTien.getText().toString().isEmpty()) {
                    tvSoTien.setError("Vui lòng nhập số tiền.");
                    bCheck &= false;
                } else {

                    try {
                        int nSoTien = Integer.valueOf(tvSoTien.getText()
                                .toString().replaceAll("\\D", ""));
                        // Fixed fee added only for manual entry. With a balance of 100,000, an
                        // amount of 96,700 reaches 100,000 and is refused, while 96,699 passes. An
                        // unparsable amount skips the check.
                        int nSoPhi = 3300;
                        if ((nSoTien + nSoPhi) >= DataFinal.accountInfor.amount) {
                            tvSoTien.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
                            bCheck &= false;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        // The notification phone only has to be 10 or more characters after trimming, and only
        // while it is visible.
        if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
            if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
                edtPhoneRecieveMessage
                        .setError("Vui lòng nhập số điện thoại nhận thông báo.");
                bCheck &= false;
            }
        }
        return bCheck;
    }

    /**
     * Sends the account payment with the current token or OTP after checkInput passes. The token
     * panel, the OTP panels, fingerprint success and SMS autofill call it.
     */
    private void thanhToanTienDien() {
        VMLog.e(TAG, "thanhToanTienDien : ===============> START");

        if (checkInput()) {
            // Manual entry: the amount comes from the digits of tvSoTien, and a parse failure
            // leaves it at 0.
            if (thongTin == null && tvTenKH.isEnabled()) {
                thongTin = new ObjectTraCuuResutl();
                thongTin.maKhachHang = tvMaKH.getText().toString().trim();
                try {
                    thongTin.amount = Integer.valueOf(tvSoTien.getText()
                            .toString().replaceAll("\\D", ""));
                } catch (Exception e) {

                }
            }
            ThanhToanTienDienInfo input = new ThanhToanTienDienInfo();
            input.user = DataFinal.accountInfor.id;
            // Business accounts send the wallet login as user and the account id as companyCode.
            if(!TienIch.bCaNhan){
                input.user = DataFinal.accountInfor.walletLogin;
                input.companyCode = DataFinal.accountInfor.id;
            }

            input.maKhachHang = thongTin.maKhachHang;
            input.kieuThanhToan = getKhuVucThanhToan(thongTin.maKhachHang);
            input.amount = thongTin.amount;
            input.appId = GMCUtil.APP_ID;
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            input.typeAuthenticate = nIndexButton;
            input.noiDung = edComment.getText().toString();
            input.phoneContact = edPhoneContact.getText().toString();

            if (input.kieuThanhToan == -1) {
                showDialogAlert2("Hiện tại chỉ thanh toán được với các tỉnh thuộc miền Trung và TP HCM.");
            } else {
                VMLog.d(TAG, "ThanhToanTienDienInfo : maKhachHang : " + input.maKhachHang);
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {

                        if (isSusccess) {
                            MessResult messResult = new Gson().fromJson(
                                    (String) data, MessResult.class);
                            if (messResult != null) {
                                // On msgCode 1 the balance is refreshed after 500 ms. That refresh
                                // shows msgContent and leaves the screen when the alert is
                                // dismissed. msgCode 26 offers the login screen, other codes show
                                // msgContent, and a failed request shows nothing.
                                if (messResult.msgCode == 1) {
                                    // Cap nhat lai so tien
                                    bThanhCong = true;
                                    final String content = messResult.msgContent;

                                    // The content is captured as final so the delayed refresh can
                                    // show it once the balance is back.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ketNoiLaySoDuTaiKhoan(content);
                                        }
                                    }, 500);

                                } else if (messResult.msgCode == 26) {
                                    showConfirmLoginAlertDialog(
                                            GiaoDienThanhToanTienDien.this,
                                            messResult.msgContent, "Đồng ý",
                                            "Đóng",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    Intent it = new Intent(
                                                            GiaoDienThanhToanTienDien.this,
                                                            LoginMainActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            }
                        }
                    }
                }).thanhToanTienDien(this, input);
            }
        }
    }

    /**
     * Fetches the balance of a logged-in account, stores it in DataFinal.accountInfor and shows it
     * in the header. Does nothing without an account id.
     */
    private void ketNoiLaySoDuTaiKhoan(final String sMess) {

        if (DataFinal.accountInfor != null
                && DataFinal.accountInfor.id != null) {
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

                    // Shows the payment message whenever bThanhCong is set, even when this balance
                    // fetch fails.
                    if (bThanhCong) {
                        alertSuccess(sMess);
                    }

                    boolean bLayThanhCong = true;
                    if (isSusccess) {
                        try {
                            VMLog.e(TAG,
                                    "onComplete : ketNoiLaySoDuTaiKhoan : data : "
                                            + data.toString());

                            TransferMoneyActivity.AmountResult result = new Gson().fromJson(
                                    data.toString(), TransferMoneyActivity.AmountResult.class);
                            if (result.msgCode == 1) {
                                DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                DataFinal.accountInfor.amount = result.result.amount;
                                DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

                                if (DataFinal.accountInfor != null) {
                                    headerTabView
                                            .initText(
                                                    TienIch.fomatAmount(String
                                                            .valueOf(Math
                                                                    .round(DataFinal.accountInfor.amount))),
                                                    null, null);
                                }

                            } else {
                                bLayThanhCong = false;
                            }
                        } catch (Exception e) {
                            bLayThanhCong = false;
                        }
                    } else {
                        bLayThanhCong = false;
                    }
                    bLayAmount = bLayThanhCong;
                }
            }).getCurrentAmount(this, DataFinal.accountInfor.id);
        }
    }

    /**
     * Shows a per-second toast while a queued lookup is pending: 100 s for a logged-in user and 45
     * s for an anonymous one, so the first message reads "Vui lòng chờ trong 45 giây". When the
     * countdown ends for a PD code, the bill fields open for manual entry and the payment panel
     * appears.
     */
    private void hienThiToastTraCuu() {
        long timeCountdown = 100000;
        if (DataFinal.accountInfor == null) {
            timeCountdown = 45000;
        }

        if (toastTraCuu == null) {
            String sMess = String.format("Vui lòng chờ trong %s giây",
                    timeCountdown / 1000 + "");
            toastTraCuu = Toast.makeText(getApplicationContext(), sMess,
                    Toast.LENGTH_SHORT);
        }
        toastTraCuu.show();

        // The timer is built only when none exists, so its duration comes from the login state at
        // that moment. It is rebuilt only after checkTrangThaiTraCuuDien nulls it.
        if (time == null) {
            time = new CountDownTimer(timeCountdown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded down, so 44,500 ms shows 44.
                    long sTime = millisUntilFinished / 1000;
                    isRunningTimer = true;
                    String sMess = String.format("Vui lòng chờ trong %s giây",
                            String.valueOf(sTime));
                    toastTraCuu.setText(sMess);
                    toastTraCuu.show();
                }

                @Override
                public void onFinish() {
                    isRunningTimer = false;

                    toastTraCuu.cancel();
                    final String maKhachHang = edMa.getText().toString();
                    VMLog.e(TAG, "onFinish : maKhachHang : " + maKhachHang);
                    // Only PD codes switch to manual entry when time runs out. Other codes just
                    // lose the toast.
                    if (maKhachHang.startsWith("PD")) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvMaKH.setEnabled(true);
                                tvTenKH.setEnabled(true);
                                tvDiaChi.setEnabled(true);
                                tvKyThanhToan.setEnabled(true);
                                tvSoTien.setEnabled(true);
                                tvMaKH.setText(maKhachHang);
                                xuLyDonViThanhToan(maKhachHang);
                                llTraCuu.setVisibility(View.GONE);
                                llThanhToan.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            };
        }
        time.start();
    }

    /**
     * Alert whose dismissal leaves the screen through onBackPressed. It is used after a completed
     * payment.
     */
    private void alertSuccess(String sMess) {
        AlertDialog.alert(GiaoDienThanhToanTienDien.this, sMess,
                new AlertDialog.AlertDialogListener() {

                    @Override
                    public void onDismiss(boolean isOk) {
                        onBackPressed();
                    }
                });
    }

    // ACTIVE
    private void xuLyHienThiActive(int nTypeActive) {
        // Shows exactly one confirmation panel: 0 token, 1 SMS, 2 email. Other values leave the
        // panels as they are.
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
     * Channel selector. Token switches at once. SMS and email switch only when checkInput passes
     * and no countdown runs, and they set TIME_CHANGE to 120 or 300 so the confirmation dialog can
     * request a code.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnToken)) {
                if (nIndexButton != 0) {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 0;

                    // With a token registered this shows nothing. Without one, it explains where
                    // to register.
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if (nIndexButton != 1) {
                    if (checkInput()) {
                        // While a countdown runs, the selection does not change, but the panel for
                        // the current channel is shown again below.
                        if (!isRunningTimer) {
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
                if (nIndexButton != 2) {
                    if (checkInput()) {
                        if (!isRunningTimer) {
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

            xuLyHienThiActive(nIndexButton);
        }
    };

    // DIaloG

    private void showDialogGetCode(final int nTypeGet) {
        // Checks that the chosen channel is registered: a phone for SMS, an email for email, a
        // token for channel 0. If not, it explains how to register. For SMS and email it asks for
        // confirmation with the phone or email filled into a string resource.
        boolean bCheck = true;
        // %s receives the name of the missing channel.
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";

        if (nTypeGet == 1) {
            if (DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
                sThongBao = String.format(sThongBao, "số điện thoại");
                bCheck &= false;
            }
        } else if (nTypeGet == 2) {
            if (DataFinal.accountInfor.email.length() == 0) {
                sThongBao = String.format(sThongBao, "thư điện tử");
                bCheck &= false;
            }
        } else if (nTypeGet == 0) {
            if (DataFinal.accountInfor.isToken == 0) {
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
                bCheck &= false;
            }
        }

        if (!bCheck) {
            showDialogAlert2(sThongBao);
        } else {
            // Channel 0 needs no dialog. A registered token is simply typed into the TokenPanel.
            if (nTypeGet != 0) {
                final Dialog dialogGet = new Dialog(
                        GiaoDienThanhToanTienDien.this);
                dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogGet
                        .setContentView(getLayoutInflater()
                                .inflate(
                                        R.layout.dialog_show_option_active,
                                        null));

                TextView tvContent = (TextView) dialogGet
                        .findViewById(R.id.dialog_show_option_active_tv_content);
                String sContent;
                if (nTypeGet == 1) {
                    sContent = getResources().getString(
                            R.string.content_active_sms);
                    sContent = String.format(sContent,
                            DataFinal.accountInfor.phoneAuthenticate);
                } else {
                    sContent = getResources().getString(
                            R.string.content_active_email);
                    sContent = String.format(sContent,
                            DataFinal.accountInfor.email);
                }

                tvContent.setText(sContent);
                Button btnCacel = (Button) dialogGet
                        .findViewById(R.id.dialog_show_option_active_btn_cancel);
                int idOk = R.string.ok;
                Button btnOK = (Button) dialogGet
                        .findViewById(R.id.dialog_show_option_active_btn_ok);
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
                        // OK requests a code only when the countdown is at its start value (120 or
                        // 300) or has finished (0). The dialog closes either way.
                        if (nTypeGet == 1) {
                            VMLog.e(TAG, "onClick : TIME_CHANGE : "
                                    + TIME_CHANGE);
                            if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                                layMaOTPConfirm();
                            }
                        } else if (nTypeGet == 2) {
                            if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                                layMaOTPConfirm();
                            }
                        }
                        dialogGet.dismiss();
                    }
                });

                dialogGet.show();
            }
        }
    }

    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        // No OTP is requested until the last balance fetch has succeeded (bLayAmount). A
        // registered authentication phone is also required for the SMS channel; it is sent with
        // the OTP request when there is one.
        if (bLayAmount) {
            // && binds tighter than ||, so email always proceeds, while SMS or any other channel
            // proceeds only with a registered authentication phone.
            if (nIndexButton == 2 || DataFinal.accountInfor.phoneAuthenticate != null
                    && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {

                // The channel buttons stay disabled until the countdown ends or an SMS code
                // arrives.
                btnSMS.setEnabled(false);
                btnToken.setEnabled(false);
                btnEmail.setEnabled(false);
                String phone = "";
                if (DataFinal.accountInfor.phoneAuthenticate != null
                        && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                    phone = DataFinal.accountInfor.phoneAuthenticate;
                }

                // The same function id is sent with the card and transaction-code requests in this
                // class.
                int nFunId = 416;

                if (phone.length() > 0 || nIndexButton == 2) {// check sdt dang ki hay chua.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingScreen();
                        }
                    });
                    VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : "
                            + nIndexButton);

                    // Business accounts request the OTP with the wallet login instead of the
                    // account id.
                    String id = DataFinal.accountInfor.id;
                    if(!TienIch.bCaNhan){
                        id = DataFinal.accountInfor.walletLogin;
                    }

                    if (nIndexButton == 1) {// sms
                        typeAutho = 1;
                    } else if (nIndexButton == 2) {// email
                        typeAutho = 2;
                    }

                    new PVCOMBANK_InternetService(
                            new InternetServiceRootHandle() {
                                @Override
                                public void onComplete(Object data,
                                                       boolean isSusccess) {
                                    hideLoadingScreen();
                                    if (isSusccess && data != null) {
                                        PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(
                                                data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                                        // msgCode 31 or 32 starts the resend countdown, and a
                                        // TIME_CHANGE of 0 falls back to 120. Any other code only
                                        // shows msgContent.
                                        if (mess.msgCode == 31
                                                || mess.msgCode == 32) {

                                            VMLog.e(TAG,
                                                    "onComplete : data : "
                                                            + data.toString());
                                            if (runableUpdate == null) {
                                                initTimer();
                                            }
                                            if (TIME_CHANGE == 0) {
                                                TIME_CHANGE = 120;
                                            }
                                            runableUpdate.run();

                                        } else {
                                            showDialogAlert2(mess.msgContent);
                                        }
                                    } else {
                                        showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                                    }

                                }
                            }).getOTPConfirm(GiaoDienThanhToanTienDien.this,
                            id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
                } else {
                    VMLog.e(TAG, "layMaOTPConfirm : phone sai");
                }
            }
        }
    }

    /**
     * Builds the one-second countdown runnable once. run ticks and posts itself again while
     * TIME_CHANGE is positive, and runonce ticks without posting. Starting from 120, the label
     * shows 119 down to 2. The tick that reaches 1 sets 0, restores the wait text, enables the
     * buttons and removes the callback.
     */
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
        if (handler == null) {
            handler = new Handler();
        }
        if (runableUpdate == null) {
            VMLog.e(TAG, "initTimer : runableUpdate == null");
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

                @Override
                public void run() {
                    if (handler != null) {
                        main();

                        // After the final tick has set 0, nothing is posted, so the loop ends.
                        if (TIME_CHANGE > 0)
                            handler.postDelayed(runableUpdate, 1000);

                    }
                }

                @Override
                public void runonce() {
                    main();
                }

                void main() {
                    TIME_CHANGE--;
                    VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
                    // Counts above 1 update the label of the current channel. Reaching 1 ends the
                    // countdown.
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText(getResources().getString(
                                        R.string.time_waitting_code)
                                        + TIME_CHANGE + " giây");
                            }
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null) {
                                tvTimeCountEmail.setText(getResources()
                                        .getString(R.string.time_waitting_code)
                                        + TIME_CHANGE + " giây");
                            }
                        }
                    } else {
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount
                                        .setText("Thời gian chờ mã xác thực là 120 giây");
                            }
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null) {
                                tvTimeCountEmail
                                        .setText("Thời gian chờ mã xác thực là 300 giây");
                            }
                        }
                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);

                        handler.removeCallbacks(runableUpdate);
                    }
                }
            };
        }
    }

    /**
     * Polls the status of a queued anonymous lookup. Status 6 or 8 stops the countdown with an
     * alert. Status 7 stops it and shows the bill if none is loaded. Any other status starts the
     * next poll at once from this callback. An error code, a parse error or a failed request stops
     * polling with an alert.
     */
    public void checkTrangThaiTraCuuDien(final String maGiaoDich) {
        VMLog.d(TAG, "checkTrangthai maGiaoDich: " + maGiaoDich);
        showLoadingScreen();

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d(TAG, "checkTrangthai : " + data);
                if (isSusccess && data != null) {
                    try {
                        ResultCheckTrangThaiDien resutlCheckTrangThai = new Gson()
                                .fromJson(data.toString(),
                                        ResultCheckTrangThaiDien.class);
                        if (resutlCheckTrangThai.msgCode == 1) {
                            if (resutlCheckTrangThai.result.trangThai == 6) {
                                btnTraCuu.setEnabled(true);
                                hideLoadingScreen();
                                // Nulling the timer makes the next lookup build a new one.
                                time.cancel();
                                time = null;
                                isRunningTimer = false;

                                showDialogAlert2("Mã không đúng.");
                            } else if (resutlCheckTrangThai.result.trangThai == 8) {
                                btnTraCuu.setEnabled(true);
                                hideLoadingScreen();

                                time.cancel();
                                time = null;
                                isRunningTimer = false;

                                showDialogAlert2("Mã đã thanh toán tiền điện tháng trước !\n(Bạn có thể tra cứu lại từ đầu tháng sau).");
                            } else if (resutlCheckTrangThai.result.trangThai == 7) {
                                hideLoadingScreen();

                                time.cancel();
                                time = null;
                                isRunningTimer = false;

                                // A bill already in thongTin is kept. Otherwise the poll result is
                                // copied in field by field, with vMApp going to VMApp.
                                if (thongTin == null) {
                                    thongTin = new ObjectTraCuuResutl();
                                    thongTin.maGiaoDich = resutlCheckTrangThai.result.maGiaoDich;
                                    thongTin.kieuThanhToan = resutlCheckTrangThai.result.kieuThanhToan;
                                    thongTin.maKhachHang = resutlCheckTrangThai.result.maKhachHang;
                                    thongTin.amount = resutlCheckTrangThai.result.amount;
                                    thongTin.soTien = resutlCheckTrangThai.result.soTien;
                                    thongTin.trangThai = resutlCheckTrangThai.result.trangThai;
                                    thongTin.thongQua = resutlCheckTrangThai.result.thongQua;
                                    thongTin.saoKe = resutlCheckTrangThai.result.saoKe;
                                    thongTin.soDienThoaiXuLyThongTin = resutlCheckTrangThai.result.soDienThoaiXuLyThongTin;
                                    thongTin.VMApp = resutlCheckTrangThai.result.vMApp;
                                    thongTin.moTa = resutlCheckTrangThai.result.moTa;

                                    tvMaKH.setEnabled(false);
                                    tvTenKH.setEnabled(false);
                                    tvDiaChi.setEnabled(false);
                                    tvKyThanhToan.setEnabled(false);
                                    tvSoTien.setEnabled(false);
                                    btnTraCuu.setVisibility(View.GONE);
                                    btnContact.setVisibility(View.GONE);

                                    // moTa is parsed into the same detail model and HTML summary
                                    // that layThongTinHoaDon builds.
                                    ThongTinChiTietTienDienItem chiTietTienDienItem = new Gson()
                                            .fromJson(
                                                    thongTin.moTa,
                                                    ThongTinChiTietTienDienItem.class);
                                    thongTin.moTaChiTiet = chiTietTienDienItem;

                                    VMLog.e(TAG,
                                            "layThongTinHoaDon :thongTin : "
                                                    + thongTin.toString());

                                    edMa.setText(thongTin.maKhachHang);
                                    if (thongTin.maKhachHang
                                            .startsWith("PD")) {
                                        edPhoneContact
                                                .setVisibility(View.VISIBLE);
                                    }

                                    llInfoHoaDon
                                            .setVisibility(View.VISIBLE);

                                    String info = "Tên KH:&nbsp;"
                                            + thongTin.moTaChiTiet.tenKhachHang
                                            + "<br/>";
                                    info += "Địa chỉ:&nbsp;"
                                            + thongTin.moTaChiTiet.diaChi
                                            + "<br/>";
                                    for (int i = 0; i < thongTin.moTaChiTiet.list
                                            .size(); i++) {
                                        info += "<br/>";
                                        info += "<b>Hóa đơn " + (i + 1)
                                                + "</b>:<br/>";
                                        ThongTinChiTietTienDienList item = thongTin.moTaChiTiet.list
                                                .get(i);
                                        info += "Số hóa đơn:&nbsp;"
                                                + item.maHoaDon + "<br/>";
                                        info += "Kỳ thanh toán:&nbsp;"
                                                + item.kyThanhToan
                                                + "<br/>";
                                        info += "Số tiền: "
                                                + TienIch
                                                .fomatAmount(String
                                                        .valueOf(item.soTien))
                                                + " đ<br/>";
                                    }
                                    info += "<br/><b>Tổng số tiền:&nbsp;"
                                            + TienIch.fomatAmount(String
                                            .valueOf(thongTin.amount))
                                            + " đ";

                                    tvChiTiet
                                            .setText(Html.fromHtml(info));
                                }
                            } else {
                                // There is no delay between polls, and the loading screen stays up
                                // until a final status or an error.
                                checkTrangThaiTraCuuDien(maGiaoDich);
                            }
                        } else {
                            // A non-1 msgCode ends polling the same way as statuses 6 and 8.
                            btnTraCuu.setEnabled(true);
                            hideLoadingScreen();
                            time.cancel();
                            time = null;
                            isRunningTimer = false;

                            showDialogAlert2(resutlCheckTrangThai.msgContent);
                        }
                    } catch (Exception e) {
                        btnTraCuu.setEnabled(true);

                        hideLoadingScreen();
                        showDialogAlert2("Không check được trạng thái giao dịch.");
                        if (time != null) {
                            time.cancel();
                        }
                        isRunningTimer = false;
                    }
                } else {
                    btnTraCuu.setEnabled(true);
                    hideLoadingScreen();
                    if (time != null) {
                        time.cancel();
                    }
                    isRunningTimer = false;
                    showDialogAlert2("Không check được trạng thái giao dịch.");
                }
            }
        }).checkTrangThaiCuocTienDienNuoc(GiaoDienThanhToanTienDien.this,
                maGiaoDich);
    }

    /**
     * Shape of the dienluc.txt asset: a list of prefix entries.
     */
    public class DienLuc {
        public ArrayList<Result> arrDienLuc = new ArrayList<Result>();

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * maDienLuc is the prefix compared with startsWith, tinhThanh is the name shown, and khuVuc 0
     * shows the contact phone field.
     */
    public class Result {
        public String maDienLuc;
        public String tinhThanh;
        public int khuVuc;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Push payload parsed by handlePushResponse. An empty idShow inside aps shows alertContent,
     * and any other value loads that bill.
     */
    public static class KetQuaTraCuu {
        public NoiDungTraCuu aps = new NoiDungTraCuu();

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Fields of the push body. Only idShow and alertContent are read in this class.
     */
    public static class NoiDungTraCuu {
        public int appId;
        public int badge;
        public int funcID;
        public String idShow;
        public int statusShow;
        public int totalFunc;
        public int typeShow;
        public String sound = "default";
        public String alertId = "";
        public String alert = "";
        public String alertContent = "";
        public String nameAlias = "";
        public long time = 0L;
        public int status = 0;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Status-poll result. trangThai drives checkTrangThaiTraCuuDien, and on status 7 the other
     * fields are copied into thongTin.
     */
    public class ResultCheckTT {
        public int amount;
        public int kieuThanhToan;
        public int maGiaoDich;
        public String maKhachHang;
        public String moTa;
        public String saoKe;
        public String soDienThoaiXuLyThongTin;
        public int soTien;
        public int thongQua;
        public int trangThai;
        public int vMApp;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Reply wrapper of checkTrangThaiCuocTienDienNuoc. msgCode 1 means result holds a status.
     */
    public class ResultCheckTrangThaiDien {
        public int msgCode;
        public String msgContent;
        public ResultCheckTT result;
        public int total;
        public double totalMoney;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Lookup reply. On msgCode 1, result is an integer id that is passed as text to
     * checkTrangThaiTraCuuDien.
     */
    public class ResultTraCuu {
        public int msgCode;
        public String msgContent;
        public int result;
        public int total;
        public double totalMoney;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Parsed from ObjectTraCuuResutl.moTa. list holds one entry per invoice for the summaries.
     */
    public class ThongTinChiTietTienDienItem {
        public String diaChi;
        public String kyThanhToan;
        public ArrayList<ThongTinChiTietTienDienList> list;
        public String maDienLuc;
        public String maKhachHang;
        public int maLoi;
        public String tenKhachHang;
        public String thongBaoLoi;
        public int total;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * One invoice line. The summaries show its maHoaDon, kyThanhToan and soTien.
     */
    public class ThongTinChiTietTienDienList {
        public String kyThanhToan;
        public String maHoaDon;
        public String moTa;
        public int soTien;
        public String tienTe;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * After the default back handling, removes pending countdown ticks and cancels a running
     * lookup timer. Its toast is cancelled when the toast view is activated.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (handler != null) {
            if (runableUpdate != null) {
                handler.removeCallbacks(runableUpdate);
            }
        }

        if (time != null && isRunningTimer) {
            time.cancel();
            isRunningTimer = false;

            if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
                toastTraCuu.cancel();
            }
        }
    }

    /**
     * Stops the flipper and saves the ad page for initQuangCao. onResume starts flipping again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (vfSotay != null) {
            vfSotay.stopFlipping();
        }

        if (viewpagerQC != null) {
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }

    /**
     * Any push whose id is not "13" (compared ignoring case) stops a running lookup countdown. It
     * is then parsed as KetQuaTraCuu JSON, and parse errors are only logged.
     */
    @Override
    public void handlePushResponse(String id) {
        super.handlePushResponse(id);
        VMLog.e(TAG, "handlePushResponse : id : " + id);

        if (!id.equalsIgnoreCase("13")) { // Push thong bao
            // Neu co push thi ngung check.
            bPushInfo = true;

            if (time != null && isRunningTimer) {
                time.cancel();
                isRunningTimer = false;

                if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
                    toastTraCuu.cancel();
                }
            }

            try {
                KetQuaTraCuu info = new Gson().fromJson(id, KetQuaTraCuu.class);

                VMLog.e(TAG, "handlePushResponse : info.aps.idShow : "
                        + info.aps.idShow);
                // An empty idShow means a plain notice. Otherwise the pushed id loads the bill.
                if (info.aps.idShow.isEmpty()) {
                    showDialogAlert2(info.aps.alertContent);
                } else {
                    layThongTinHoaDon(String.valueOf(info.aps.idShow));
                }
            } catch (Exception e) {
                VMLog.e(TAG, "handlePushResponse : e : " + e.getMessage());
            }
        }
    }

    /**
     * Routes an SMS of 6 or more characters to the saved-codes dialog if it is showing, else to
     * the card OTP dialog, else to the account payment. Shorter messages are ignored.
     */
    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);

        if (msg.length() >= 6) {
            if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
                diaLogShowDanhSachTaiKhoanThuongDung.setOtpSms(msg);
            } else if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {

                dialogXacNhanGiaoDich.enableBtnXacNhan(true);
                dialogXacNhanGiaoDich.setMaOTP(msg);
            } else {
                // The first 6 characters become the OTP. TIME_CHANGE set to 1 plus one runonce
                // tick reaches 0, which resets the label and the buttons at once. The payment is
                // then sent.
                sMaOTPConfirm = msg.substring(0, 6).trim();

                btnSMS.setEnabled(true);
                btnToken.setEnabled(true);
                btnEmail.setEnabled(true);

                VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");

                if (handler != null) {
                    if (runableUpdate != null) {
                        handler.removeCallbacks(runableUpdate);
                        TIME_CHANGE = 1;
                        runableUpdate.runonce();
                    }
                }
                edCode.setText(sMaOTPConfirm);

                thanhToanTienDien();
            }
        }
    }

    /**
     * Handles the contact picker and the two login requests. After a login the balance is fetched
     * unless TienIch.bThayDoi is set. That fetch is what enables OTP requests through bLayAmount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VMLog.e(TAG, "onActivityResult : resultCode : " + resultCode);
        if (data != null) {
            String value = data.getStringExtra("receiver");
            if (value != null) {
                // Only the contact picker's request code fills edMa from the returned "receiver"
                // extra.
                if (requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT) {
                    edMa.setText(value);
                }
            }
        }
        // A login started from a tab change reopens that tab and hides the notification phone
        // field. A cancelled login changes nothing.
        if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
            if (DataFinal.accountInfor != null) {
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);


                if (!TienIch.bThayDoi) {
                    ketNoiLaySoDuTaiKhoan("");
                }
            }
        } else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
            if (DataFinal.accountInfor != null) {
                searchAccUsed();
                edtPhoneRecieveMessage.setVisibility(View.GONE);

                if (!TienIch.bThayDoi) {
                    ketNoiLaySoDuTaiKhoan("");
                }
            }
        }
    }

    /**
     * Starts flipping again and reloads the saved-codes dialog if it is open.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (vfSotay != null) {
            vfSotay.startFlipping();
        }

        if (diaLogShowDanhSachTaiKhoanThuongDung != null) {
            if (diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
                diaLogShowDanhSachTaiKhoanThuongDung.loadData();
            }
        }
    }

    /**
     * Success alert shown after a card OTP is confirmed. The OTP dialogs' failure callback closes
     * it.
     */
    private AlertDialog alertDialogConfirmOtp;

    /**
     * Confirms a direct card payment by sending the OTP for sIdDirect. Success shows
     * alertSuccessConfirmOtp. A refusal closes the OTP dialog and shows the message. A failed
     * request shows an alert and leaves the screen. Exceptions while preparing the request are
     * swallowed.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            // Nothing is sent when the direct request returned an empty id.
            if (sIdDirect.isEmpty() == false) {
                showLoadingScreen();
                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;
                VMLog.d(TAG, "confirmNapTienDirect input : id : " + input.id);
                new PVCOMBANK_InternetService(
                        new InternetServiceRootHandle() {

                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                hideLoadingScreen();

                                if (isSusccess) {
                                    MessResult result = new Gson().fromJson(
                                            data.toString(), MessResult.class);

                                    VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
                                    if (result.msgCode == 1) {
                                        alertSuccessConfirmOtp(result.msgContent);

                                    } else {
                                        dialogXacNhanGiaoDich.dismiss();
                                        showDialogAlert2(result.msgContent);
                                    }
                                } else {
                                    alertSuccess(
                                            "Xác thực thất bại, vui lòng thử lại sau.",
                                            true);
                                }
                            }
                        }).confirmNapTienDirect(GiaoDienThanhToanTienDien.this, input);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Keeps the alert in alertDialogConfirmOtp so the dialogs' failure callback can close it.
     */
    public void alertSuccessConfirmOtp(String sMess) {
        alertDialogConfirmOtp = new AlertDialog(GiaoDienThanhToanTienDien.this);
        alertDialogConfirmOtp.show(sMess);
    }

    /**
     * Confirms a Visa/Master payment with the OTP and the STT from sTTResultQT. Success shows the
     * success alert, a refusal shows msgContent, and any exception shows a failure alert.
     */
    public void confirmOtpTheQT(String otp) {
        TienIch.hideKeyboard(GiaoDienThanhToanTienDien.this);
        try {
            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            try {
                // STT is parsed as an integer, or as a float and truncated when the text is
                // decimal, so "57.0" gives 57. Text that is neither goes to the outer catch.
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception e) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }

            showLoadingScreen();
            VMLog.d(TAG, "confirmOTPNapViQT input: STT : " + input.STT);
            new PVCOMBANK_InternetService(
                    new InternetServiceRootHandle() {

                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();

                            VMLog.d(TAG, "isSusccess : " + isSusccess);
                            VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
                            // A failed request shows an alert and leaves the screen, and no reply
                            // is parsed.
                            if (isSusccess == false) {
                                alertSuccess(
                                        "Chuyển tiền không thành công.",
                                        true);
                                return;
                            }
                            MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);

                            if (resultOTP.msgCode == 1) {

                                alertSuccessConfirmOtp(resultOTP.msgContent);

                            } else {
                                showDialogAlert2(resultOTP.msgContent);
                            }

                        }
                    }).confirmOTPNapViQT(GiaoDienThanhToanTienDien.this, input);
        } catch (Exception e) {
            TienIch.hideKeyboard(GiaoDienThanhToanTienDien.this);
            VMLog.d(TAG, "nap vi qt : " + e.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }
    }

    /**
     * Alert that shows the payment layout again on dismissal and leaves the screen only when
     * finish is true.
     */
    private void alertSuccess(String sMess, final boolean finish) {
        AlertDialog.alert(GiaoDienThanhToanTienDien.this, sMess,
                new AlertDialog.AlertDialogListener() {

                    @Override
                    public void onDismiss(boolean isOk) {
                        lnThanhToan.setVisibility(View.VISIBLE);
                        if (finish) {
                            onBackPressed();
                        }
                    }
                });
    }
}
