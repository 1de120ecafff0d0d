/*
 * Lets a user look up a TV subscription bill and pay it, either from the wallet balance after a
 * token, fingerprint, SMS or email check, or by bank or international card, or by getting a
 * transaction code to pay elsewhere. A lookup starts from the provider spinner and customer code;
 * the result arrives as a push payload (handlePushResponse) or, for a guest, by polling
 * checkTrangThaiCuocTruyenHinh, and either way ends up in the shared thongTin field that every
 * payment path reads. The header tabs pick the route: tab 1 is the balance payment panel, tab 2 is
 * the card form in LayoutThanhToanThe, and any other tab shows the transaction-code button.
 * Authentication state lives in nIndexButton, sTokenInput, sMaOTPConfirm and the inherited
 * TIME_CHANGE countdown, which the OTP buttons, the SMS hook and initTimer's runnable all read and
 * write. Each server call goes through the internet service with a callback that hides the loading
 * screen and parses the reply with Gson.
 */
package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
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
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Relies on BaseActivity for the loading screen, showDialogAlert2, the confirm-login dialog, the
 * push and SMS hooks overridden below, goNextITem and the TIME_CHANGE counter it shares with the
 * OTP countdown.
 */
public class GiaoDienThanhToanCuocTruyenHinh extends BaseActivity{
    private String TAG = "GiaoDienThanhToanCuocTruyenHinh";

    private ImageButton btnGioiThieu, btnBack;
    private LinearLayout lnSoTay;
    private ViewFlipper vfSotay;

    private QuangCaoAdapter quangCaoAdapter;
    private ViewPagerQuangCao viewpagerQC;

    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private boolean bFeatureEnable;
    /**
     * The bill being paid. It stays null until a lookup succeeds, and the card, transaction-code
     * and payment buttons all refuse to go on without it.
     */
    private ThongTinChitietTruyenHinh thongTin;

    private EditText edCode, edCodEmail, edtMaKH, edtMaKH2, edtNhaCungCap, edtSoTienThanhToan;
    private EditTextEx edtPhoneRecieveMessage;
    private Spinner spnChonMang;
    public Button btnLayMaGiaoDich;
    private Button btnTraCuu, btnDenThanhToan, btnActive, btnActiveEmail, btnToken, btnSMS, btnEmail;
    private TextView tvAmount, tvPromotionAmount, tvAlertContent, tvAlertTitle, tvTitle, tvTimeCount, tvTimeCountEmail, tvThoiGian, tvPhi;
    private LinearLayout lnTraCuu, lnInfoTT;
    public LinearLayout lnThanhToan;
    private RelativeLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3, lnActiveTT, panelActive, panelActiveEmail;
    private HeaderTabView headerTabView;

    private AlertDialog alertDialogConfirmOtp;
    private Handler handler;
    /**
     * Lookup countdown. hienThiToastTraCuu creates it once and restarts it on later lookups, and
     * the status poll, push handler and back button cancel it.
     */
    private CountDownTimer time;
    private Toast toastTraCuu;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    /**
     * Countdown for the SMS or email code, built by initTimer. The SMS hook runs it once more so
     * the wait can end early.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    /**
     * Set by both the lookup countdown and the OTP countdown. While it is true, the lookup button
     * does nothing and the SMS and email options cannot be picked.
     */
    private boolean isRunningTimer = false;
    private boolean bPushInfo = false;
    /**
     * Once a balance payment succeeds, the next balance refresh shows the success alert and then
     * leaves the screen.
     */
    private boolean bThanhCong = false;
    /**
     * Gates layMaOTPConfirm. It is written after each balance reply: false only when the reply
     * parsed with a code other than 1 or failed to parse, true when the transport failed or the
     * code was 1. It stays false until the first reply arrives.
     */
    private boolean bLayAmount = false;
    /**
     * Channel sent with the OTP request: 1 for SMS, 2 for email. With the token option picked it
     * keeps whatever value it had before.
     */
    private int typeAutho = 0;

    /**
     * Id returned by a successful direct card request. confirmDirect sends it back with the OTP.
     */
    private String sIdDirect;
    /**
     * Sequence value returned by a Visa/Master request, kept as text and parsed to an int in
     * confirmOtpTheQT.
     */
    private String sTTResultQT;

    /*index:0 -> token
     * index:1 -> sms
     * index:2 -> mail
     * */
    private int nIndexButton = 0;
    /**
     * Token from the token panel or from the fingerprint OTP, sent as input.token when paying.
     */
    private String sTokenInput = "";
    /**
     * Six-character code typed by the user or taken from an SMS, sent as otpConfirm when paying.
     */
    private String sMaOTPConfirm = "";
    private TokenPanel tokenPanel;
    /**
     * Asset path handed to the intro dialog.
     */
    private String assetGioiThieu="gioithieu/huongthanhtoantruyenhinh";
    /**
     * True from the moment fingerprint identification starts until it finishes; the fingerprint
     * button ignores clicks meanwhile.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Set before startIdentifyWithDialog and cleared in onFinished, so a second identify cannot be
     * opened on top of the first.
     */
    private boolean onReadyIdentify = false;
    /**
     * Whether checkInput compares the bill plus fee with the balance. Each tab change sets it from
     * the login state, and it is turned off on the transaction-code tab.
     */
    private boolean checkSoTien = true;
    /**
     * Text form of the last create-transaction request that succeeded. An identical request reuses
     * oldMaGD instead of calling the server.
     */
    private String oldParam ="";
    /**
     * Last transaction code shown by showDialogMaGD.
     */
    private String oldMaGD ="";
    /**
     * Provider codes indexed by spinner position, parallel to arrayTenNccTH. Index 0 pairs with
     * the placeholder that the lookup rejects. Reverse lookups stop at the first matching code, so
     * a code that repeats resolves to its first position.
     */
    public static int[] arrayMaNccTH = { -1, 2, 1, 99999 , 3, 4, 7, 5, 99999 ,99999, 6, 99999} ;
    /**
     * Provider names loaded from resources in initView. Being static, the array is shared by every
     * instance of the screen.
     */
    public static String[] arrayTenNccTH;

    /**
     * Card payment form shown on tab 2. Its listener sends the card request for thongTin.
     */
    private LayoutThanhToanThe lnThanhToanThe;
    /**
     * Last tab picked. After the login screen returns, it is selected again.
     */
    private int currentTab = 1;

    // Only letters and digits are accepted
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted chunk as soon as one character is rejected.
            // Returning null keeps the input as typed.
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because the listeners set there use the views it
        // finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giao_dien_thanh_toan_truyen_hinh);
        initView();
        initEvent();
    }

    public void initView() {
        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        // Builds a payment for thongTin from the card form. typeThe 2 goes to a redirect page,
        // typeThe 3 sends the card details directly, and any other type goes to the Visa/Master
        // request.
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
                final ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // Without a looked-up bill there is nothing to charge, so the card request is not
                // sent.
                if (thongTin == null) {
                    showDialogAlert2("Không lấy được thông tin thanh toán.");
                    return;
                }
                double soTien = thongTin.soTien;
                // The phone that gets the processing messages is the wallet login for a logged-in
                // user; otherwise it is the number typed in the visible phone field.
                if (DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                }
                dichVuCong.maThueBao = thongTin.maThueBao;
                dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
                dichVuCong.soTien = soTien;
                // Redirect route. On success the server sends back a URL, which is opened in the
                // browser, and the payment goes on there.
                if (inputThe.typeThe == 2) {

                    final TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 406;
                    objectThanhToanQuaTheRedirect.noiDung = "";
                    objectThanhToanQuaTheRedirect.soTienNap = soTien;
                    objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin ="Cynelin";
                    objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
                    VMLog.d(TAG, "objectThanhToanQuaThe : "+ objectThanhToanQuaTheRedirect.toString());
                    showLoadingScreen();
                    // The loading screen is hidden first in every callback, whatever the outcome.
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.d(TAG, "chuyenDenTkRedirect data : "+ data);
                                MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class );
                                if (messResult.msgCode == 1) {
                                    // With msgCode 1, result holds the URL as a String, hence the
                                    // cast.
                                    String url =  (String) messResult.result;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }


                            }else {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                            }
                        }
                    }).chuyenTienBangTheRedirect(GiaoDienThanhToanCuocTruyenHinh.this, objectThanhToanQuaTheRedirect);


                } else if (inputThe.typeThe == 3) {

                    // Direct route. On success, result holds an id that is kept in sIdDirect, and
                    // the OTP dialog is opened so it can be confirmed.
                    final TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = 436;
                    objectThanhToanQuaTheDirect.noiDung = "";
                    objectThanhToanQuaTheDirect.soTienNap = soTien;
                    objectThanhToanQuaTheDirect.viNap = "Cynelin";
                    objectThanhToanQuaTheDirect.maDonHangCynelin ="Cynelin";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                    objectThanhToanQuaTheDirect.cardNumber =inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth =inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear =inputThe.cardYear;
                    VMLog.d(TAG, "objectThanhToanQuaTheDirect : funcId=" + objectThanhToanQuaTheDirect.funcId + ", soTienNap=" + objectThanhToanQuaTheDirect.soTienNap);
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e(TAG, "onComplete : data.toString : " + data);
                            if(isSusccess){
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
                                if(result.msgCode == 1){
                                    sIdDirect = (String) result.result;
                                    // Unlike the Visa route, no sequence value is passed to the
                                    // dialog here.
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanCuocTruyenHinh.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The OTP channel chosen in the card form goes along
                                            // with the code. The confirm button stays off until
                                            // the reply, so the same code is not sent twice.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong() {

                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // On failure both the OTP dialog and any success
                                            // dialog are closed, so the user is back on the form.
                                            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                                                dialogXacNhanGiaoDich.dismiss();
                                            }
                                            if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
                                                alertDialogConfirmOtp.dismiss();
                                            }
                                        }
                                    });
                                    dialogXacNhanGiaoDich.show();


                                }else{
                                    // A dialog left from an earlier attempt stops waiting for its
                                    // OTP before the error is shown.
                                    if(dialogXacNhanGiaoDich != null){
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    }

                                    VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaoDienThanhToanCuocTruyenHinh.this, objectThanhToanQuaTheDirect);

                } else {

                    // Visa/Master route. It uses the same function id as the direct route and
                    // sends the card type and the card number and expiry.
                    final TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = 436;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                    // A saved-card id is set only when the card was picked from the saved list.
                    if (inputThe.objectAddNewAccUsedInput != null) {
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }
                    // Sequence and status go out as zero; the server's sequence comes back in the
                    // reply.
                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;
                    VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : funcId=" + objectThanhToanQuaVisa.funcId + ", typeCard=" + objectThanhToanQuaVisa.typeCard + ", soTienNap=" + objectThanhToanQuaVisa.soTienNap);
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (!isSusccess) {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            final MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
                            // msgCode 0 shows an input error, 1 opens the OTP dialog, and 14, 44
                            // and 59 show their own messages. Any other code shows nothing.
                            if(result.msgCode == 0){
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            }else if(result.msgCode == 1){
                                // Gson reads an untyped number as a Double, so this text can come
                                // out as "12.0". That is why confirmOtpTheQT falls back to parsing
                                // a float.
                                sTTResultQT = result.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanCuocTruyenHinh.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d(TAG, "suKienXacNhan : "+otp);
                                        // The button is disabled before the request so the same
                                        // OTP is not sent twice.
                                        dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        confirmOtpTheQT(otp);
                                    }

                                    @Override
                                    public void napTheThanhCong() {

                                    }

                                    @Override
                                    public void napTheKhongThanhCong() {
                                        if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                                            dialogXacNhanGiaoDich.dismiss();
                                        }
                                        if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
                                            alertDialogConfirmOtp.dismiss();
                                        }
                                    }
                                });
                                dialogXacNhanGiaoDich.show();

                            }else if(result.msgCode == 14){
                                showDialogAlert2("Tài khoản ví nạp không tồn tại.");
                            }else if(result.msgCode == 44){
                                showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            }else if(result.msgCode == 59){
                                showDialogAlert2(result.msgContent);
                            }
                        }
                    }).chuyenTienBangTheVisaMaster(GiaoDienThanhToanCuocTruyenHinh.this, objectThanhToanQuaVisa);


                }
            }

        }, this);
        // Public so code holding this activity can reach the transaction-code button and the
        // payment panel.
        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);


        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (RelativeLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
        // Tabs 1 and 2 need a login. A guest is sent to the login screen, and currentTab is
        // already stored, so onActivityResult comes back to the same tab.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                // The balance check applies only to a logged-in user. Tab 3 turns it off below,
                // because a transaction code needs no balance.
                checkSoTien = DataFinal.accountInfor != null;
                currentTab = tab;
                if (tab == 1 || tab == 2 ) {

                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                        return;
                    }
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnThanhToan.setVisibility(View.VISIBLE);
                    btnLayMaGiaoDich.setVisibility(View.GONE);

                    // Tab 1 shows the balance payment panel, tab 2 the card form.
                    if (tab == 1){
                        lnThanhToanThe.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                    }
                    else {
                        lnThanhToanThe.setVisibility(View.VISIBLE);
                        lnThanhToan.setVisibility(View.GONE);
                    }

                } else {
                    // Any other tab shows only the lookup header and the button that creates a
                    // transaction code.
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnThanhToan.setVisibility(View.GONE );
                    lnThanhToanThe.setVisibility(View.GONE);
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);

                    checkSoTien = false;
                }

            }
        });

        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);

        lnThanhToanThe.setVisibility(View.GONE);
        // A guest starts on tab 3 and must type a phone number for the notices. A logged-in user
        // gets them at the wallet login.
        if (DataFinal.accountInfor == null) {

            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }
        // Positions in this array match arrayMaNccTH, so the spinner position and the provider
        // code stay aligned.
        arrayTenNccTH = getResources().getStringArray(R.array.list_thanh_toan_cuoc_truyen_hinh);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnBack = (ImageButton) findViewById(R.id.thanh_toan_internet_btn_back);
        btnTraCuu = (Button) findViewById(R.id.thanh_toan_btn_tra_cuu);
        btnDenThanhToan = (Button) findViewById(R.id.thanh_toan_dien_btn_thanh_toan1);

        tvTitle = (TextView) findViewById(R.id.thanh_toan_internet_tv_title);
        edtMaKH = (EditText) findViewById(R.id.thanh_toan_edt_ma_khach_hang);
        spnChonMang = (Spinner) findViewById(R.id.chon_mang_spin_option);
        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
        tvAlertContent = (TextView) findViewById(R.id.tv_content_alert_thanh_toan_internet);
        tvThoiGian = (TextView) findViewById(R.id.tv_thoi_gian_thanh_toan_internet);
        tvAlertTitle = (TextView) findViewById(R.id.tv_title_alert_thanh_toan_internet);
        tvPhi = (TextView) findViewById(R.id.tranfer_money_tv_phi);
        lnTraCuu = (LinearLayout) findViewById(R.id.layout_tra_cuu_internet);
        lnInfoTT = (LinearLayout) findViewById(R.id.thanh_toan_internet_ll_info);
        lnActiveTT = (LinearLayout) findViewById(R.id.thanh_toan_internet_ll_active);
        panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(this,false);
        btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);
        btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        edtMaKH2 = (EditText) findViewById(R.id.thanh_toan_internet_tv_ma_kh);
        edtNhaCungCap = (EditText) findViewById(R.id.thanh_toan_internet_tv_nha_cung_cap);
        edtSoTienThanhToan = (EditText) findViewById(R.id.amount);
        // Refreshes the balance with an empty message. bThanhCong is still false, so no success
        // alert appears.
        ketNoiLaySoDuTaiKhoan("");
        initVanTay();
        initQuangCao();

        // The bank list for the card form comes from a JSON asset bundled with the app.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this,"jsonNapTienTheBank.txt" ),
                GiaoDienNapTienTuTheNganHang.ObjBank.class );
        lnThanhToanThe.initSpinBank(objBank);

        // When the screen is opened from an ad, the text before the first "-" in the extra picks
        // the spinner item. A tag "ABC - promo" selects the first item containing "ABC".
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null) {
            for (int i = 0; i < spnChonMang.getAdapter().getCount(); i++) {
                if (spnChonMang.getAdapter().getItem(i).toString().trim().contains(getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").split("-")[0].trim())) {
                    spnChonMang.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void goNextITem() {
        super.goNextITem();
        if(quangCaoAdapter != null && quangCaoAdapter.getCount()>1){
            // Cycles through positions 1 to count-1 and never comes back to 0. With 5 ads, item 4
            // goes to (4 % 4) + 1 = 1 and item 2 goes to 3.
            int currentItem = (viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount()-1))+1;
            viewpagerQC.setCurrentItem(currentItem,true);
        }
    }

    /**
     * Sizes the ad pager, keeps only ads with VMApp == 1, and opens on the first ad whose pos is
     * 31. If none matches, it opens at whatever TienIch.posQuangCao already held, for example the
     * position saved by onPause.
     */
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

        // Keeps a 720:480 ratio of the screen width; a 1080-pixel screen gives a height of 720.
        int height = (int) (((float)ScreenInfo.getScreenWidth(this)*480.0/720.0));

        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.topMargin = 30;
        viewpagerQC.setLayoutParams(layoutParams);
        if(DataFinal.thongTinQuangCao != null){
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                if(DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this,listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            for(int i=0;i<listQcResults.size();i++){
                if (listQcResults.get(i).pos == 31) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }
            viewpagerQC.setCurrentItem(TienIch.posQuangCao,false);
        }
    }

    /**
     * Switches the authentication channel and highlights the chosen button. Token can be picked
     * whenever it is not already chosen; SMS and email also need checkInput to pass and no
     * countdown running.
     */
    OnClickListener optionActiveClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnToken)) {
                if( nIndexButton != 0){
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if(nIndexButton != 1 && checkInput() && !isRunningTimer ){
                    // The SMS code may be waited on for 120 seconds. The OTP buttons test
                    // TIME_CHANGE for this value, or 0, to know the channel is idle.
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
            } else if (v.equals(btnEmail)) {
                if(nIndexButton != 2 && checkInput() && !isRunningTimer){
                    // Email allows 300 seconds, checked the same way by the email confirm button.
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
            // Runs on every click, even when nothing changed, so the visible panel always matches
            // nIndexButton.
            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * Failures of the fingerprint SDK setup are ignored. The button is shown only when
     * isFeatureEnabled(0) returns true, and any exception hides it.
     */
    protected void initVanTay() {
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {

        } catch (UnsupportedOperationException e) {

        }
        // VanTay
        ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);

        try {
            bFeatureEnable = mSpass.isFeatureEnabled(0);
            if(bFeatureEnable){
                btnVanTay.setVisibility(View.VISIBLE);
            } else {
                btnVanTay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            btnVanTay.setVisibility(View.GONE);
        }

        btnVanTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while identification is in progress, and the payment input
                // must pass checkInput before anything starts.
                if (!bDangNhapVanTay) {
                    if (checkInput()) {
                        try {
                            layTokenBangVanTay();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

    }

    /**
     * If no finger is registered, registration is offered, and a finished registration starts
     * fingerprint identification. Otherwise onReadyIdentify keeps a second identify
     * from starting.
     */
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(this);
        }

        // When the feature is not enabled, nothing happens.
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a finger is registered, the method runs again, this time reaching
                        // identification.
                        mSpassFingerprint.registerFinger(GiaoDienThanhToanCuocTruyenHinh.this,
                                new SpassFingerprint.RegisterListener() {

                                    @Override
                                    public void onFinished() {
                                        VMLog.e(TAG, "registerFinger : =============> finished");
                                        if (mSpassFingerprint.hasRegisteredFinger()) {
                                            VMLog.e(TAG, "onFinished : tao van tay thanh cong");

                                            layTokenBangVanTay();

                                        } else {
                                            VMLog.e(TAG, "onFinished : tao van tay that bai");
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
            } else {
                // The flag blocks a second identify dialog; the input is checked again because it
                // may have changed since the button was clicked.
                if (!onReadyIdentify) {
                    if (checkInput()) {
                        onReadyIdentify = true;
                        mSpassFingerprint.startIdentifyWithDialog(this,
                                new SpassFingerprint.IdentifyListener() {

                                    @Override
                                    public void onFinished(int eventStatus) {
                                        // Only these two statuses lead to payment; any other
                                        // result just clears the flags.
                                        if (eventStatus == 0
                                                || eventStatus == 100) {
                                            VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                            VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                            // The OTP derived from the fingerprint seed goes in as
                                            // the token, so the payment is sent with the same
                                            // field a typed token uses.
                                            sTokenInput = generateNewOtpFingerPrint();
                                            thanhToanCuocTruyenHinh();

                                        }
                                        // Cleared on every outcome, so the button works again
                                        // after a failure or a cancel.
                                        bDangNhapVanTay = false;
                                        onReadyIdentify = false;
                                    }

                                    @Override
                                    public void onReady() {
                                    }

                                    @Override
                                    public void onStarted() {
                                        bDangNhapVanTay = true;
                                    }
                                }, true);
                    }
                }
            }
        }
    }

    /**
     * Derives a token with GenOtp from the seed stored for fingerprint use.
     */
    private String generateNewOtpFingerPrint(){
        String seed2 = GenOtp.getSeedFP();
        String token = GenOtp.getOTP("",seed2);
        return token;
    }

    public void initEvent() {
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnGioiThieu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienThanhToanCuocTruyenHinh.this, new DialogGioiThieu.DialogGioiThieuListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {

                    }
                }, assetGioiThieu);
                dialogGioiThieu.show();
            }
        });
        lnSoTay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAccUsed();
            }
        });
        // Moves from the bill view to the payment panel and fills in the read-only fields from
        // thongTin.
        btnDenThanhToan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thongTin == null){
                    showDialogAlert2("Không lấy được thông tin thanh toán.");
                }else{
                    VMLog.e(TAG, "layThongTinHoaDonInternet2 : onComplete : thongTin2.toString() : " + thongTin.toString() );

                    lnInfoTT.setVisibility(View.GONE);
                    lnTraCuu.setVisibility(View.GONE);
                    lnActiveTT.setVisibility(View.VISIBLE);
                    edtMaKH2.setVisibility(View.VISIBLE);
                    edtNhaCungCap.setVisibility(View.VISIBLE);
                    edtSoTienThanhToan.setVisibility(View.VISIBLE);

                    if (DataFinal.accountInfor != null) {
                        // The balance and promotion lines are shown only to a logged-in user.
                        tvAmount.setText("Số dư: "+ TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.amount)) +" đ");
                        tvPromotionAmount.setText("Khuyến mãi: "+ TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) +" đ");
                    }
                    edtMaKH2.setText(thongTin.maThueBao);
                    // The provider name is looked up only for a positive code, by its position in
                    // arrayMaNccTH; with no match the field keeps its earlier text.
                    if (thongTin.maNhaCungCap > 0) {
                        for (int i = 0; i < arrayMaNccTH.length; i++) {
                            if (arrayMaNccTH[i] == thongTin.maNhaCungCap) {
                                edtNhaCungCap.setText(arrayTenNccTH[i]);
                                break;
                            }
                        }
                    }
                    edtSoTienThanhToan.setText(TienIch.fomatAmount(String.valueOf(thongTin.soTien)) );
                }
            }
        });

        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                // If the account has no token registered, the "not registered" notice appears
                // instead of a payment. This needs a logged-in account.
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                } else {
                    sTokenInput = token;
                    thanhToanCuocTruyenHinh();
                }
            }
        });


        btnActive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A six-character code pays at once. Otherwise a new code is requested, but only
                // while the SMS channel is idle: TIME_CHANGE is 120, or 0 after a countdown ended,
                // in which case it is reset to 120 first.
                if(edCode != null && edCode.getText().toString().length()==6){
                    sMaOTPConfirm = edCode.getText().toString();
                    thanhToanCuocTruyenHinh();
                }else if(TIME_CHANGE == 120 || TIME_CHANGE == 0 ){
                    if(TIME_CHANGE == 0) TIME_CHANGE = 120;
                    layMaOTPConfirm();
                }
            }
        });
        btnActiveEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the SMS button, but with the 300-second email window.
                if(edCodEmail != null && edCodEmail.getText().toString().length()==6){
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    thanhToanCuocTruyenHinh();
                }else if(TIME_CHANGE == 300 || TIME_CHANGE == 0 ){
                    if(TIME_CHANGE == 0) TIME_CHANGE = 300;
                    layMaOTPConfirm();
                }
            }
        });
        // Position 0 is the placeholder and is rejected. A new lookup is allowed only when no
        // countdown is running, and it needs a customer code.
        btnTraCuu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(spnChonMang.getSelectedItemPosition() == 0){
                    showDialogAlert2("Vui lòng chọn nhà mạng.");
                }else{
                    if (time == null || !isRunningTimer) {

                        if (edtMaKH.getText().toString().length() == 0) {
                            edtMaKH.setError("Vui lòng nhập mã khách hàng.");
                        } else {
                            final String maKhachHang = edtMaKH.getText().toString();

                            GiaoDienThanhToanInternet.InternetInfo input = new GiaoDienThanhToanInternet.InternetInfo();
                            input.maThueBao = maKhachHang;
                            // The provider code is taken from arrayMaNccTH at the spinner
                            // position.
                            input.maNhaCungCap = arrayMaNccTH[spnChonMang.getSelectedItemPosition()];
                            if (DataFinal.accountInfor != null) {
                                input.user = DataFinal.accountInfor.id;
                            } else {
                                input.user = "";
                            }

                            // For a non-personal account the lookup is made under the wallet login
                            // instead of the account id.
                            if (!TienIch.bCaNhan && DataFinal.accountInfor != null) {
                                input.user = DataFinal.accountInfor.walletLogin;
                            }

                            showLoadingScreen();
                            VMLog.d(TAG, "tra cuu thong tin tien internet1 :" + input.toString());
                            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                                @Override
                                public void onComplete(Object data, boolean isSusccess) {
                                    hideLoadingScreen();
                                    if(isSusccess){
                                        VMLog.e(TAG, "onComplete : data : "+data.toString());
                                        try {
                                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                                            if (messResult.msgCode == 1) {

                                                // The button stays off until the lookup ends. A
                                                // guest's result is polled using the returned id; a
                                                // logged-in user waits for the push while the
                                                // countdown toast runs.
                                                btnTraCuu.setEnabled(false);
                                                if (DataFinal.accountInfor == null){
                                                    checkTrangThaiCuocTruyenHinh(messResult.result.toString());
                                                }
                                                hienThiToastTraCuu();

                                            } else {
                                                // Code 61 means the server sent the bill text
                                                // itself. The pay button is hidden, so this text can
                                                // only be read.
                                                if (messResult.msgCode == 61) {
                                                    VMLog.e(TAG, "onComplete messResult.msgCode == 61 : "+data.toString() );
                                                    btnTraCuu.setVisibility(View.GONE);
                                                    // Each newline opens a bold part and each colon
                                                    // closes it, so "Bill\nAmount: 100" becomes
                                                    // "Bill<br/><b>Amount</b>: 100".
                                                    String sHienThi =messResult.msgContent.replaceAll("\n", "<br/><b>").replaceAll(":","</b>:");

                                                    lnTraCuu.setVisibility(View.GONE);
                                                    lnInfoTT.setVisibility(View.VISIBLE);
                                                    tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
                                                    tvAlertContent.setText(sHienThi);
                                                    tvThoiGian.setVisibility(View.GONE);
                                                    btnDenThanhToan.setVisibility(View.GONE);
                                                }else{
                                                    showDialogAlert2(messResult.msgContent);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }).traCuuCuocTruyenHinh(GiaoDienThanhToanCuocTruyenHinh.this, input);
                        }

                    }
                }
            }
        });

        // Creates a code the user can pay with elsewhere. The amount is sent as 0, and the bill
        // comes from thongTin.
        btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {

                    if (thongTin == null) {
                        showDialogAlert2("Không lấy được thông tin thanh toán.");
                        return;
                    }
                    int soTien = 0;
                    final ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                    if (DataFinal.accountInfor != null) {
                        dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                    } else {
                        dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                    }
                    dichVuCong.maThueBao = thongTin.maThueBao;
                    dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
                    dichVuCong.soTien = soTien;

                    final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                    thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                    thanhToanTuTK.funcId = 436;
                    thanhToanTuTK.soTien = soTien;
                    VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
                    // Requests are compared by their text form. Pressing again with the same bill
                    // and phone shows the code from last time without calling the server.
                    if(oldParam.equals(thanhToanTuTK.toString())){
                        showDialogMaGD(oldMaGD);

                    }else {
                        showLoadingScreen();
                        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
                                hideLoadingScreen();
                                if (isSusccess) {
                                    try {
                                        TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
                                        if (resultGD.msgCode == 1) {
                                            // The request is remembered only on success, so a
                                            // failed attempt is always retried.
                                            oldParam = thanhToanTuTK.toString();
                                            showDialogMaGD(resultGD.result.maGiaoDich);

                                        } else {
                                            showDialogAlert2(resultGD.msgContent);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }

                                }
                            }
                        }).taoGiaoDichThanhToanTuTK(GiaoDienThanhToanCuocTruyenHinh.this, thanhToanTuTK);

                    }
                }
            }
        });

    }
    /**
     * Keeps the code so a repeated identical request can show it again.
     */
    public void showDialogMaGD(String maGiaoDich) {
        oldMaGD= maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int position) {

            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí (xem hướng dẫn)");
        dialogLayMaGD.show();
    }
    /**
     * Polls the lookup status for a guest. Each reply either stops with an error, fills thongTin
     * once trangThai is non-zero, or calls again right away while it is still 0. The loading
     * screen stays up the whole time.
     */
    public void checkTrangThaiCuocTruyenHinh(String id) {
        showLoadingScreen();

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d(TAG, "check trang thai : " + data);
                if(isSusccess && data != null ){
                    try {
                        ResutlCheckTrangThai resutlCheckTrangThai = new Gson().fromJson(data.toString(), ResutlCheckTrangThai.class);
                        // The time.cancel calls rely on the lookup handler calling
                        // hienThiToastTraCuu right after starting this poll, so the countdown
                        // exists by the time a reply arrives.
                        if (resutlCheckTrangThai.msgCode != 1) {
                            btnTraCuu.setEnabled(true);
                            hideLoadingScreen();
                            time.cancel();
                            showDialogAlert2(resutlCheckTrangThai.msgContent);

                        } else if (resutlCheckTrangThai.result.trangThai != 0){
                            hideLoadingScreen();
                            time.cancel();

                            if(thongTin == null){
                                // The poll fills the same bill object that layThongTinHoaDon
                                // fills, so the payment code does not care which route supplied
                                // it.
                                thongTin = new ThongTinChitietTruyenHinh();
                            }

                            thongTin.maGiaoDich = resutlCheckTrangThai.result.maGiaoDich;
                            thongTin.maThueBao = resutlCheckTrangThai.result.maThueBao;
                            thongTin.maNhaCungCap = resutlCheckTrangThai.result.maNhaCungCap;
                            thongTin.soTien = resutlCheckTrangThai.result.soTien;
                            thongTin.thoiGian = resutlCheckTrangThai.result.thoiGian;
                            thongTin.trangThai = resutlCheckTrangThai.result.trangThai;
                            thongTin.loaiGiaoDich = resutlCheckTrangThai.result.loaiGiaoDich;
                            thongTin.user = resutlCheckTrangThai.result.user;

                            lnTraCuu.setVisibility(View.GONE);
                            lnInfoTT.setVisibility(View.VISIBLE);
                            tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
                            // For example, subscriber 123 owing 250000 reads "Truyền hình 123 còn
                            // nợ cước" followed by the formatted amount and " đ".
                            tvAlertContent.setText("Truyền hình "+ thongTin.maThueBao+ " còn nợ cước " + TienIch.fomatAmount(String.valueOf(thongTin.soTien) ) + " đ");
                            tvThoiGian.setText("Thời điểm tra cứu: " + TienIch.convertDateWithHours(thongTin.thoiGian));



                        } else {
                            // Still pending: poll again
                            checkTrangThaiCuocTruyenHinh(id);
                        }

                    } catch (Exception e) {
                        // A parse failure ends the poll the same way a server error does: the
                        // lookup button is enabled again and the countdown stops.
                        btnTraCuu.setEnabled(true);
                        hideLoadingScreen();
                        showDialogAlert2("Không check được trạng thái giao dịch.");
                        time.cancel();
                    }

                } else {
                    btnTraCuu.setEnabled(true);
                    hideLoadingScreen();
                    time.cancel();
                    showDialogAlert2("Không check được trạng thái giao dịch.");
                }
            }
        }).checkTrangThaiCuocTruyenHinh(this, id);


    }
    @Override
    public void handlePushResponse(String id) {
        super.handlePushResponse(id);
        VMLog.d(TAG, "handlePushResponse : " + id);
        if (!id.equalsIgnoreCase("13")) {
            bPushInfo = true;
            if (time != null && isRunningTimer) {
                time.cancel();
                isRunningTimer = false;
                // The toast is cancelled only when its view reports that it is activated.
                if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
                    toastTraCuu.cancel();
                }
            }
            try {
                GiaoDienThanhToanInternet.KetQuaTracuuInternet info = new Gson().fromJson(id, GiaoDienThanhToanInternet.KetQuaTracuuInternet.class);
                VMLog.e(TAG, "handlePushResponse : info.aps.idShow : "+info.aps.idShow );
                // An empty idShow means there is no bill to show, only a message. "-1" shows the
                // text without the pay button, and any other value fetches the bill so it can be
                // paid.
                if(info.aps.idShow.isEmpty()){
                    showDialogAlert2(info.aps.alertContent);
                }else {
                    lnTraCuu.setVisibility(View.GONE);
                    lnInfoTT.setVisibility(View.VISIBLE);
                    tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
                    tvAlertContent.setText(info.aps.alertContent);
                    tvThoiGian.setText("Thời gian: " + TienIch.convertDateWithHours(info.aps.time));
                    if (info.aps.idShow.equalsIgnoreCase("-1")) {
                        btnDenThanhToan.setVisibility(View.GONE);
                    } else {

                        layThongTinHoaDon(String.valueOf(info.aps.idShow));
                    }
                }

            } catch (Exception e) {
                VMLog.e(TAG, "handlePushResponse : e : "+e.getMessage());
            }

        }
    }


    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        if (msg.length() >= 6) {
            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                dialogXacNhanGiaoDich.enableBtnXacNhan(true);
                dialogXacNhanGiaoDich.setMaOTP(msg);
            }else {
                // "123456 is your code" gives "123456".
                sMaOTPConfirm = msg.substring(0, 6).trim();
                btnSMS.setEnabled(true);
                btnToken.setEnabled(true);
                btnEmail.setEnabled(true);
                VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
                if (handler != null && runableUpdate != null) {
                    handler.removeCallbacks(runableUpdate);
                    // Setting 1 and running once makes main() drop it to 0 and take the finished
                    // branch, which resets the wait text and re-enables the buttons.
                    TIME_CHANGE = 1;
                    runableUpdate.runonce();
                }
                edCode.setText(sMaOTPConfirm);
                thanhToanCuocTruyenHinh();

            }
        }
    }


    /**
     * Needs checkInput to pass, a logged-in account and a bill in thongTin. typeAuthenticate
     * carries the channel: 0 token, 1 SMS, 2 email. Only one of token and code normally matters
     * for a given channel.
     */
    public void thanhToanCuocTruyenHinh() {
        VMLog.e(TAG, "thanhToanTienInternet : ===============> START");
        if (checkInput()) {

            GiaoDienThanhToanInternet.ThanhToanInternetInfo input = new GiaoDienThanhToanInternet.ThanhToanInternetInfo();
            input.user = DataFinal.accountInfor.id;
            // For a non-personal account the wallet login becomes the user and the account id goes
            // in companyCode.
            if (!TienIch.bCaNhan) {
                input.user = DataFinal.accountInfor.walletLogin;
                input.companyCode = DataFinal.accountInfor.id;
            }
            input.maThueBao = thongTin.maThueBao;
            input.maNhaCungCap = thongTin.maNhaCungCap;
            input.soTien = thongTin.soTien;
            input.appId = GMCUtil.APP_ID;
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            input.typeAuthenticate = nIndexButton;
            VMLog.d(TAG, "thanhToanCuocTruyenHinh : " + input.toString());
            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                        if (messResult != null) {
                            // On success the balance is refreshed after 500 ms. Because bThanhCong
                            // is set, that refresh shows the server's message and then leaves the
                            // screen.
                            if (messResult.msgCode == 1) {
                                bThanhCong = true;
                                final String content = messResult.msgContent;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ketNoiLaySoDuTaiKhoan(content);
                                    }
                                }, 500);

                            } else if (messResult.msgCode == 26) {
                                showConfirmLoginAlertDialog(GiaoDienThanhToanCuocTruyenHinh.this, messResult.msgContent, "Đồng ý",
                                        "Đóng",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent it = new Intent(GiaoDienThanhToanCuocTruyenHinh.this,
                                                        LoginMainActivity.class);
                                                startActivity(it);
                                            }
                                        });
                            } else {
                                showDialogAlert2(messResult.msgContent);
                            }
                        } else {
                            // A reply that parses to null is reported as a failed payment. A
                            // transport failure shows nothing.
                            showDialogAlert2("Thanh toán cước truyền hình không thành công.");
                        }
                    }
                }
            }).thanhToanTienTruyenHinh(this, input);
        }
    }

    /**
     * Fetches the full bill for the id from a push and puts it in thongTin. Parse errors are
     * ignored, so thongTin keeps its earlier value.
     */
    private void layThongTinHoaDon(String idShow) {
        showLoadingScreen();

        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                try {
                    if(isSusccess){
                        MessResultTH result = new Gson().fromJson(data.toString(), MessResultTH.class);
                        if(result.msgCode == 1){
                            thongTin = result.result;
                            VMLog.e(TAG, "thong tin obj"+thongTin.toString());
                        }else{
                            showDialogAlert2(result.msgContent);
                        }

                    }
                } catch (Exception e) {
                }
            }
        }).layChiTietMaHoaDonTruyenHinh(this, idShow);
    }

    /**
     * A guest goes to the login screen first, and onActivityResult calls this again once logged
     * in. The dialog is built once and reused.
     */
    protected void searchAccUsed() {
        if(DataFinal.accountInfor == null){
            Intent it = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(it, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
        }else{
            if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
                diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(GiaoDienThanhToanCuocTruyenHinh.this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                        VMLog.d(TAG, "maThueBao : "+ objectAddNewAccUsedInput.maThueBao);
                        edtMaKH.setText(objectAddNewAccUsedInput.maThueBao);
                        edtMaKH.setError(null);
                        // The saved provider code is turned back into its spinner position; the
                        // first position with that code wins.
                        for(int i=0; i<arrayMaNccTH.length; i++){
                            if (objectAddNewAccUsedInput.maNhaCungCap == arrayMaNccTH[i]) {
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
                }, "Sổ tay thường dùng", 17);
            }
            diaLogShowDanhSachTaiKhoanThuongDung.show();
        }
    }


    /**
     * Waits 100 s for a logged-in user and 45 s for a guest; 45000 / 1000 shows as 45 seconds.
     */
    private void hienThiToastTraCuu() {
        long timeCountdown = 100000;
        if (DataFinal.accountInfor == null){
            timeCountdown = 45000;
        }

        VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
        // The toast and the timer are each created only once, so their duration is fixed by the
        // login state at the first lookup.
        if (toastTraCuu == null) {

            String sMess = String.format("Vui lòng chờ trong %s giây", timeCountdown/1000+"");
            toastTraCuu = Toast.makeText(getApplicationContext(), sMess, Toast.LENGTH_SHORT);
        }
        toastTraCuu.show();
        if (time == null) {
            time = new CountDownTimer(timeCountdown, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Each tick shows the whole seconds left, so 44999 ms shows as 44.
                    long sTime = millisUntilFinished / 1000L;
                    isRunningTimer = true;
                    String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
                    toastTraCuu.setText(sMess);
                    toastTraCuu.show();
                }

                public void onFinish() {
                    isRunningTimer = false;
                    toastTraCuu.cancel();
                    String maKhachHang = edtMaKH.getText().toString();
                    VMLog.e(TAG, "onFinish : maKhachHang : "+ maKhachHang);
                }
            };
        }

        time.start();


    }

    /**
     * Checks that the chosen channel is registered on the account: an auth phone for 1, an email
     * for 0... for 2, a token for 0. If not, an alert explains where to register. For SMS or
     * email, a dialog names the destination and its OK button requests the code.
     */
    private void showDialogGetCode(final int nTypeGet) {
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
        boolean bCheck = true;
        if (nTypeGet == 1) {
            if (DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                bCheck = true;
            } else {
                bCheck = false;
                // The same template is filled with "số điện thoại" for SMS and with "thư điện tử"
                // for email.
                sThongBao = String.format(sThongBao, "số điện thoại");
            }
        } else if (nTypeGet == 2) {
            if (DataFinal.accountInfor.email.length() > 0) {
                bCheck = true;
            } else {
                bCheck = false;
                sThongBao = String.format(sThongBao, "thư điện tử");
            }
        } else if (nTypeGet == 0) {
            if (DataFinal.accountInfor.isToken != 0) {
                bCheck = true;
            } else {
                bCheck = false;
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
            }
        }

        if (bCheck) {
            // A registered token needs no dialog; the token panel is already shown.
            if (nTypeGet != 0) {
                final Dialog dialogGet = new Dialog(this);
                dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_show_option_active, null);
                dialogGet.setContentView(dialoglayout);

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
                Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
                int idOk = R.string.ok;
                Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
                btnOK.setText(idOk);
                btnCacel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogGet.dismiss();
                    }
                });
                btnOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nTypeGet == 1) {
                            VMLog.e(TAG, "onClick : TIME_CHANGE : "+ TIME_CHANGE);
                            // A code is requested only while the channel is idle, so pressing OK
                            // again during the countdown sends nothing.
                            if(TIME_CHANGE == 120 || TIME_CHANGE == 0 ){
                                layMaOTPConfirm();
                            }
                        } else if (nTypeGet == 2) {
                            if(TIME_CHANGE == 300 || TIME_CHANGE == 0 ){
                                layMaOTPConfirm();
                            }
                        }
                        dialogGet.dismiss();
                    }
                });
                dialogGet.show();
            }
        } else {
            showDialogAlert2(sThongBao);
        }
    }


    /**
     * Runs only for a logged-in account with an id. The success alert shows before the balance is
     * read, so it appears whatever the balance reply turns out to be.
     */
    private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
        if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLoadingScreen();
                }
            });
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(final Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if(bThanhCong){
                        alertSuccess(sThanhCong);
                    }
                    boolean bLayThanhCong = true;
                    if (isSusccess) {
                        try {
                            VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                            TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                            // The new balance and promotion values go into the shared account
                            // info, and the header shows the balance rounded to a whole number.
                            if (result.msgCode == 1) {
                                DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                DataFinal.accountInfor.amount = result.result.amount;
                                DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

                                if (DataFinal.accountInfor != null) {
                                    DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                    headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null,null);
                                }
                            } else {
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
    }

    /**
     * Shows the token panel for 0, the SMS code panel for 1 and the email code panel for 2.
     */
    private void xuLyHienThiActive(int nTypeActive) {
        if(nTypeActive == 0){
            btnToken.setTextColor(Color.WHITE);
            tokenPanel.setVisibility(View.VISIBLE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.GONE);
        }else if(nTypeActive == 1){
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.VISIBLE);
            panelActiveEmail.setVisibility(View.GONE);
        }else if(nTypeActive == 2){
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Closes the screen once the alert is dismissed; used after a balance payment succeeds.
     */
    private void alertSuccess(String sMess) {
        AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }

    /**
     * The flipper starts again, and an open saved-list dialog reloads its entries.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vfSotay != null)
            vfSotay.startFlipping();
        if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
            diaLogShowDanhSachTaiKhoanThuongDung.loadData();
        }
    }

    /**
     * Saves the ad position globally so the next initQuangCao starts there.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null)
            vfSotay.stopFlipping();
        if(viewpagerQC != null){
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }

    /**
     * Does nothing until bLayAmount is true. It then locks the three option buttons until the
     * countdown ends or an SMS arrives, and requests a code for the current channel, under the
     * wallet login for a non-personal account.
     */
    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START bLayAmount: "+bLayAmount);
        // A phone for authentication is needed for the SMS path; it is sent with the code request
        // when there is one.
        if(bLayAmount){
            // Email can go ahead without a phone; SMS needs the account's auth phone.
            if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
                btnSMS.setEnabled(false);
                btnToken.setEnabled(false);
                btnEmail.setEnabled(false);
                String phone = "";
                if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                    phone = DataFinal.accountInfor.phoneAuthenticate;
                }
                int nFunId = 436;
                if (phone.length() > 0 || nIndexButton == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingScreen();
                        }
                    });
                    VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : "+nIndexButton );
                    String id = DataFinal.accountInfor.id;
                    if (!TienIch.bCaNhan) {
                        id = DataFinal.accountInfor.walletLogin;
                    }
                    if (nIndexButton == 1) {
                        typeAutho = 1;
                    } else if (nIndexButton == 2) {
                        typeAutho = 2;
                    }
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                if (data != null) {
                                    PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                                    // Codes 31 and 32 mean the code was sent. The countdown is
                                    // built if needed, starts from 120 when it had run out, and
                                    // begins ticking.
                                    if (mess.msgCode == 31 || mess.msgCode == 32) {
                                        VMLog.e(TAG, "onComplete : data : "+ data.toString());
                                        if (runableUpdate == null) {
                                            initTimer();
                                        }
                                        if (TIME_CHANGE == 0) {
                                            TIME_CHANGE = 120;
                                        }
                                        runableUpdate.run();
                                        return;
                                    }else {
                                        showDialogAlert2(mess.msgContent);
                                    }
                                    showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                                }
                            }
                        }
                    }).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
                } else {
                    VMLog.e(TAG, "layMaOTPConfirm : phone sai");
                }


            }
        }
    }

    /**
     * Creates the handler and the countdown runnable only once; later calls reuse them.
     */
    private void initTimer() {

        VMLog.e(TAG, "initTimer : ==============> START : "+ TIME_CHANGE);
        if (handler == null) {
            handler = new Handler();
        }
        if (runableUpdate == null) {
            VMLog.e(TAG, "initTimer : runableUpdate == null");
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
                @Override
                public void runonce() {
                    main();
                }
                // One countdown step: updates the waiting text and re-enables the buttons when time is up
                void main(){
                    // Starting from 120, the first tick shows 119. The tick that takes it to 1
                    // goes to the finished branch instead, so the text counts down from 119 to 2.
                    TIME_CHANGE -=1;
                    VMLog.e(TAG, "main : TIME_CHANGE : "+ TIME_CHANGE);
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if(nIndexButton== 1){
                            if(tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE +" giây");
                        }else if(nIndexButton== 2){
                            if(tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE +" giây");
                        }

                    } else {
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if(nIndexButton== 1){
                            if(tvTimeCount != null)
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                        }else if(nIndexButton== 2){
                            if(tvTimeCountEmail != null)
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                        }
                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);
                        handler.removeCallbacks(runableUpdate);
                    }
                }
                @Override
                public void run() {
                    if (handler != null) {
                        main();
                        // Reschedules itself every second while time is left. The finished branch
                        // has already zeroed TIME_CHANGE, so the loop stops there.
                        if (TIME_CHANGE > 0) {
                            handler.postDelayed(runableUpdate, 1000L);
                        }

                    }
                }
            };

        }
    }

    /**
     * Both checks always run, so the balance alert and the phone error can appear together. The
     * balance check applies only with checkSoTien on and a bill loaded.
     */
    private boolean checkInput(){
        boolean bKT = true;
        if(checkSoTien && thongTin != null ){
            // A fixed fee is added. A 100000 bill needs a balance above 106600, and a balance of
            // exactly 106600 is refused.
            int  nSoPhi = 6600;
            if((thongTin.soTien+nSoPhi) >= DataFinal.accountInfor.amount){
                showDialogAlert2("Số tiền thanh toán phải nhỏ hơn số dư tài khoản.");
                bKT &= false;
            }
        }
        // The phone field counts only when visible, which is for a guest; it needs at least 10
        // characters after trimming.
        if(edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length()<10){
            edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
            bKT &= false;
        }
        return bKT;
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, both countdowns and the toast are stopped so they do not
        // keep touching this screen's views.
        super.onBackPressed();
        if(handler !=null && runableUpdate !=null){
            handler.removeCallbacks(runableUpdate);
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
     * Both request codes check only whether a login happened, not resultCode. The balance is
     * refreshed unless TienIch.bThayDoi is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB){
            if(DataFinal.accountInfor != null){
                // Re-selects the tab that sent the user to log in, so its panel opens this time.
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                    ketNoiLaySoDuTaiKhoan("");

            }
        }else if(requestCode==TienIch.LOGIN_REQUEST_CODE_SO_TAY){
            if(DataFinal.accountInfor != null){
                // Reopens the saved list that asked for the login.
                searchAccUsed();
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                    ketNoiLaySoDuTaiKhoan("");

            }
        }
    }

    /**
     * Sends the OTP for a direct card request. If no direct request has succeeded yet, sIdDirect
     * is null, the isEmpty call throws, and the exception is swallowed, so nothing is sent.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            if (!sIdDirect.isEmpty()) {
                showLoadingScreen();
                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType= otpGetTypeSMS;
                VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            final MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
                            if (result.msgCode == 1) {
                                alertSuccessConfirmOtp(result.msgContent);
                            } else {
                                // A refused code closes the OTP dialog before the reason is shown.
                                dialogXacNhanGiaoDich.dismiss();
                                showDialogAlert2(result.msgContent);
                            }

                        } else {
                            alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
                        }

                    }
                }).confirmNapTienDirect(GiaoDienThanhToanCuocTruyenHinh.this, input);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The dialog is kept in a field so the OTP dialog's failure callback can close it.
     */
    public void alertSuccessConfirmOtp(String sMess){
        alertDialogConfirmOtp = new AlertDialog(this);
        alertDialogConfirmOtp.show(sMess);
    }

    /**
     * Sends the OTP with the sequence number from the Visa/Master reply. A transport failure shows
     * an alert and then leaves the screen.
     */
    public void confirmOtpTheQT(final String otp) {
        TienIch.hideKeyboard(GiaoDienThanhToanCuocTruyenHinh.this);

        try {


            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;

            try {
                // "12" parses directly. "12.0" throws, so it is parsed as a float and cut to 12.
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception e) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }
            showLoadingScreen();

            VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    VMLog.d(TAG, "isSusccess : " + isSusccess);
                    VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
                    if (isSusccess == false) {
                        alertSuccess("Chuyển tiền không thành công.", true);
                        return;
                    }
                    MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);

                    if (resultOTP.msgCode == 1) {
                        alertSuccessConfirmOtp(resultOTP.msgContent);
                    } else {
                        showDialogAlert2(resultOTP.msgContent);
                    }

                }
            }).confirmOTPNapViQT(GiaoDienThanhToanCuocTruyenHinh.this, input);



        } catch (Exception e) {
            // A sequence that cannot be parsed at all ends up here and is reported as a failed
            // top-up.
            TienIch.hideKeyboard(GiaoDienThanhToanCuocTruyenHinh.this);
            VMLog.d(TAG, "nap vi qt : " + e.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }

    }

    /**
     * Shows the balance payment panel again when dismissed. It leaves the screen only when finish
     * is true.
     */
    private void alertSuccess(String sMess, final boolean finish) {
        AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                lnThanhToan.setVisibility(View.VISIBLE);
                if(finish)
                    onBackPressed();
            }
        });
    }

    /**
     * Bill used by every payment path. layThongTinHoaDon fills it from JSON, and the status poll
     * copies fields into it. soTien is in đồng, and toString gives JSON for the logs.
     */
    public class ThongTinChitietTruyenHinh {
        public String maGiaoDich;
        public String maThueBao;
        public int maNhaCungCap;
        public long soTien;
        public long thoiGian;
        public int trangThai;

        public int loaiGiaoDich;
        public String user;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Reply envelope of the bill-detail request; result is kept only when msgCode is 1.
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
     * Part of the bill description inside Result. Gson reads it, but nothing here uses it
     * directly.
     */
    public class ThongTinDauThu {
        public String maIC;
        public String maDichVu;
        public String loaiDauThu;


        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ThongTinGoiKenh {
        public String tenGoiKenh;
        public String ngayHetHan;
        public String tinhTrang;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Description attached to a polled Result: a header plus lists of channel packages and of
     * payment entries.
     */
    public class ObjectMoTa {
        public ThongTinDauThu thongTinDauThu;
        public ArrayList<ThongTinGoiKenh> thongTinGoiKenh = new ArrayList<GiaoDienThanhToanCuocTruyenHinh.ThongTinGoiKenh>();
        public ArrayList<Object> thongTinThanhToan = new ArrayList<Object>();

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Payload of a status poll. Only the subscriber, provider, amount, time, status, type,
     * transaction code and user are copied into thongTin; trangThai 0 means the lookup is still
     * pending.
     */
    public class Result {
        public String maThoiGianGiaHan;
        public String soDienThoaiXuLyThongTin;
        public String maGiaoDich;
        public long thoiGian;
        public long soTien;
        public int loaiGiaoDich;
        public String maThueBao;
        public int maNhaCungCap;
        public int trangThai;
        public String user;
        public int soTienChietKhau;
        public ObjectMoTa objectMoTa;
        public String saoKe;
        public int thongQua;
        public int vMApp;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Envelope of a status poll. msgCode 1 means result is filled in and worth reading.
     */
    public class ResutlCheckTrangThai {
        public int total;
        public double totalMoney;
        public int msgCode;
        public String msgContent;
        public Result result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }


}
