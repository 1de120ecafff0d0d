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
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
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

public class GiaoDienThanhToanHocPhi extends BaseActivity {
    /**
     * School codes indexed by the position of spin, so they must stay in step with the spinner's
     * entries and with listMaLoaiGiaoDich, which also has 12 entries. Index 0 holds an empty code
     * that pairs with the unselected position checkInput rejects. searchAccUsed scans this array
     * in reverse to turn a saved code back into a spinner position.
     */
    public static final String[] listMaTruongHoc = {"", "FSP.025", "FSP.023", "FSP.017", "FSP.020", "FSP.019",
            "FSP.024", "FSP.028", "FSP.027", "FSP.022", "FSP.026", "FSP.032"};
    /**
     * Transaction type parallel to listMaTruongHoc by index; for example position 3 gives
     * "FSP.017" and 39. Positions 4 and 5 are never read here because those two schools take their
     * type from listMaLoaiGDHOU instead; index 0 holds -1 for the empty entry.
     */
    public static final int[] listMaLoaiGiaoDich = {-1, 64, 103, 39, 51, 51, 63, 67, 66, 102, 65, 76};
    /**
     * Types used only when spin is at position 4 or 5, indexed by the position of
     * spinLoaiGiaoDich, so that spinner may offer at most four items. For example, second-spinner
     * position 2 gives 53.
     */
    public static final int[] listMaLoaiGDHOU = {51, 52, 53, 54};
    private Button btnActive;
    private Button btnActiveEmail;
    private Button btnEmail;
    private ImageButton btnGioiThieu;
    public Button btnLayMaGiaoDich;
    private Button btnSMS;
    private Button btnToken;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    private EditText edCodEmail;
    private EditText edCode;
    private EditText edHoTen;
    private EditText edMaKH;
    private EditText edNoiDung;
    private EditTextEx edSoTien;
    private EditText edThanhToanHocPhi;
    private EditTextEx edtPhoneRecieveMessage;
    private Handler handler;
    private HeaderTabView headerTabView;
    private LinearLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3;
    private LinearLayout lnSoTay;
    public LinearLayout lnSoTien;
    public LinearLayout lnThanhToan;
    private LayoutThanhToanThe lnThanhToanThe;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private LinearLayout panelActive;
    private LinearLayout panelActiveEmail;
    private QuangCaoAdapter quangCaoAdapter;
    /**
     * Countdown runnable built once by initTimer; it reposts itself every second through handler
     * while TIME_CHANGE stays above zero.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    /**
     * Id returned by the direct-card request on msgCode 1; confirmDirect sends it with the OTP and
     * does nothing when it is empty.
     */
    private String sIdDirect;
    /**
     * Text of the Visa/Master request's result on msgCode 1; it is given to the OTP dialog and
     * parsed into STT by confirmOtpTheQT.
     */
    private String sTTResultQT;
    private Spinner spin;
    private Spinner spinLoaiGiaoDich;
    private TokenPanel tokenPanel;
    private TextView tvAmount;
    private TextView tvKhuyenMai;
    private TextView tvPhi;
    private TextView tvPromotionAmount;
    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
    private ViewFlipper vfSotay;
    private ViewPagerQuangCao viewpagerQC;
    private String TAG = "GiaoDienThanhToanHocPhi";
    /**
     * Authentication type sent with the OTP request: 1 for SMS, 2 for email. Channel 0 leaves the
     * previous value in place.
     */
    private int typeAutho = 0;
    /**
     * Token sent by napTienHocPhi; filled either from the TokenPanel or from a
     * fingerprint-generated OTP.
     */
    private String sTokenInput = "";
    /**
     * OTP sent by napTienHocPhi; filled from the six-character code fields or from an incoming
     * SMS.
     */
    private String sMaOTPConfirm = "";
    /**
     * Chosen confirmation channel: 0 token, 1 SMS, 2 email. It decides which panel is visible,
     * which countdown label is updated, and is sent as typeAuthenticate.
     */
    private int nIndexButton = 0;
    private int nIndexSpinnerOption = 0;
    private int nIndexButtonGia = -1;
    /**
     * Asset path handed to DialogGioiThieu when the info button is tapped.
     */
    private String assetGioiThieu = "gioithieu/hd_tt_hoc_phi";
    /**
     * True from the moment fingerprint identification reports it has started until it finishes; it
     * blocks new fingerprint button taps while set.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Set before identification starts so a second call cannot open another identify dialog while
     * one is pending.
     */
    private boolean onReadyIdentify = false;
    /**
     * Result of the fingerprint feature check in initVanTay; when false, layTokenBangVanTay does
     * nothing.
     */
    private boolean bFeatureEnable = false;
    /**
     * Whether checkInput validates the amount against the balance. It is false on tab 3 or when no
     * account is logged in, because no amount is entered there.
     */
    private boolean checkSoTien = true;
    /**
     * JSON of the last transaction-code request that succeeded; an identical new request reuses
     * oldMaGD instead of calling the server.
     */
    private String oldParam = "";
    private String oldMaGD = "";
    /**
     * Last tab chosen, kept even when login is required first, so onActivityResult can switch back
     * to it after login.
     */
    private int currentTab = 1;
    private AlertDialog alertDialogConfirmOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view with
        // findViewById, and initEvent then attaches listeners to the fields initView filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hoc_phi);
        initView();
        initEvent();
    }

    /**
     * Finds the views and wires the card-payment and tab listeners. It moves to tab 3 when nobody
     * is logged in, starts the balance fetch, then sets up fingerprint support, the ad pager and
     * the bank list that the card panel shows.
     */
    protected void initView() {
        this.lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        // Called by the card panel with the card input. It first builds the shared
        // ObjectInputCuaDichVuCong from the form, then branches on typeThe: 2 opens a payment URL
        // in the browser, 3 sends card details directly and confirms by OTP, and any other value
        // goes through the Visa/Master request with its own OTP confirmation.
        this.lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // Keeps digits only, so formatted text such as "1.500.000 đ" becomes 1500000
                // before it is widened to double.
                double soTien = Integer.valueOf(GiaoDienThanhToanHocPhi.this.edSoTien.getText().toString().replaceAll("\\D", "")).intValue();
                // The contact phone is the wallet login when an account is logged in. Otherwise it
                // comes from the phone field, which is visible only in that case.
                if (DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = GiaoDienThanhToanHocPhi.this.edtPhoneRecieveMessage.getText().toString().trim();
                }
                dichVuCong.soTien = soTien;
                dichVuCong.noiDung = GiaoDienThanhToanHocPhi.this.edNoiDung.getText().toString().trim();
                dichVuCong.maHocPhi = GiaoDienThanhToanHocPhi.listMaTruongHoc[GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition()];
                // Positions 4 and 5 take the type from the second spinner through listMaLoaiGDHOU;
                // for example, position 5 with second spinner at 0 gives 51, while position 3
                // gives 39 from listMaLoaiGiaoDich.
                if (GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition() == 4 || GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition() == 5) {
                    dichVuCong.loaiDichVuHocPhi = GiaoDienThanhToanHocPhi.listMaLoaiGDHOU[GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.getSelectedItemPosition()];
                } else {
                    dichVuCong.loaiDichVuHocPhi = GiaoDienThanhToanHocPhi.listMaLoaiGiaoDich[GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition()];
                }
                dichVuCong.maKhachHangHocPhi = GiaoDienThanhToanHocPhi.this.edMaKH.getText().toString().trim();
                dichVuCong.tenKhachHangHocPhi = GiaoDienThanhToanHocPhi.this.edHoTen.getText().toString().trim();
                // Same fixed provider value as the transaction-code request and the default in
                // ObjectNapTienHocPhi.
                dichVuCong.nhaCungCap = 38;
                // Redirect route: on msgCode 1 the server's result is taken as a URL and opened
                // with ACTION_VIEW; any other code shows the server text, and a failed call shows
                // a generic message.
                if (inputThe.typeThe == 2) {
                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 406;
                    objectThanhToanQuaTheRedirect.noiDung = "";
                    objectThanhToanQuaTheRedirect.soTienNap = soTien;
                    objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
                    VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
                    GiaoDienThanhToanHocPhi.this.showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            // Hiding the loading screen before branching makes sure every outcome,
                            // including a failed call, clears it.
                            GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "chuyenDenTkRedirect data : " + data);
                                MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
                                if (messResult.msgCode == 1) {
                                    String url = (String) messResult.result;
                                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    GiaoDienThanhToanHocPhi.this.startActivity(browserIntent);
                                    return;
                                }
                                GiaoDienThanhToanHocPhi.this.showDialogAlert2(messResult.msgContent);
                                return;
                            }
                            GiaoDienThanhToanHocPhi.this.showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                        }
                    }).chuyenTienBangTheRedirect(GiaoDienThanhToanHocPhi.this, objectThanhToanQuaTheRedirect);
                } else if (inputThe.typeThe == 3) {
                    // Direct route: card name, number and expiry go with the request. On msgCode 1
                    // the returned id is stored in sIdDirect and a confirmation dialog collects
                    // the OTP that confirmDirect sends.
                    final TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = 418;
                    objectThanhToanQuaTheDirect.noiDung = "";
                    objectThanhToanQuaTheDirect.soTienNap = soTien;
                    objectThanhToanQuaTheDirect.viNap = "Cynelin";
                    objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                    objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
                    VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "objectThanhToanQuaTheDirect : funcId " + objectThanhToanQuaTheDirect.funcId);
                    GiaoDienThanhToanHocPhi.this.showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                            VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onComplete : data.toString : " + data);
                            if (isSusccess) {
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onComplete : result.msgCode : " + result.msgCode);
                                if (result.msgCode == 1) {
                                    GiaoDienThanhToanHocPhi.this.sIdDirect = (String) result.result;
                                    // The second argument is null here, whereas the Visa/Master
                                    // route passes sTTResultQT.
                                    GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanHocPhi.this, null);
                                    GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The OTP is sent first and the confirm button is then
                                            // disabled, so repeated taps do not resend while the
                                            // request runs; handleSMSResponse can enable it again.
                                            GiaoDienThanhToanHocPhi.this.confirmDirect(otp, inputThe.otpGetType);
                                            GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong() {
                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // Both dialogs are checked for null and visibility
                                            // before dismissal, because alertDialogConfirmOtp
                                            // exists only after a successful confirmation.
                                            if (GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich != null && GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.isShowing()) {
                                                GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.dismiss();
                                            }
                                            if (GiaoDienThanhToanHocPhi.this.alertDialogConfirmOtp != null && GiaoDienThanhToanHocPhi.this.alertDialogConfirmOtp.isShowing()) {
                                                GiaoDienThanhToanHocPhi.this.alertDialogConfirmOtp.dismiss();
                                            }
                                        }
                                    });
                                    GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.show();
                                    return;
                                }
                                // On a non-success code, any earlier confirmation dialog stops its
                                // OTP fetch before the server message is shown.
                                if (GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich != null) {
                                    GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.stopGetOTP();
                                }
                                VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onComplete : result.msgContent : " + result.msgContent);
                                GiaoDienThanhToanHocPhi.this.showDialogAlert2(result.msgContent);
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaoDienThanhToanHocPhi.this, objectThanhToanQuaTheDirect);
                } else {
                    // Visa/Master route: STT and trangThai start at 0. On msgCode 1 the result
                    // becomes sTTResultQT and an OTP dialog leads to confirmOtpTheQT. Codes 0, 14,
                    // 44 and 59 each show a message, and any other code shows nothing.
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = 418;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                    // A saved-card id is sent only when the panel reports a card picked from the
                    // saved list.
                    if (inputThe.objectAddNewAccUsedInput != null) {
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }
                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;
                    VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "chuyenTienBangTheVisaMaster input : funcId " + objectThanhToanQuaVisa.funcId);
                    GiaoDienThanhToanHocPhi.this.showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                            if (!isSusccess) {
                                GiaoDienThanhToanHocPhi.this.showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
                            if (result.msgCode == 0) {
                                // Passing false keeps the user on this screen; dismissal only
                                // makes lnThanhToan visible again.
                                GiaoDienThanhToanHocPhi.this.alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result.msgCode == 1) {
                                // toString is used rather than a cast, and confirmOtpTheQT parses
                                // the text as an int or, failing that, as a float.
                                GiaoDienThanhToanHocPhi.this.sTTResultQT = result.result.toString();
                                GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanHocPhi.this, GiaoDienThanhToanHocPhi.this.sTTResultQT);
                                GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "suKienXacNhan");
                                        GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        GiaoDienThanhToanHocPhi.this.confirmOtpTheQT(otp);
                                    }

                                    @Override
                                    public void napTheThanhCong() {
                                    }

                                    @Override
                                    public void napTheKhongThanhCong() {
                                        if (GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich != null && GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.isShowing()) {
                                            GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.dismiss();
                                        }
                                        if (GiaoDienThanhToanHocPhi.this.alertDialogConfirmOtp != null && GiaoDienThanhToanHocPhi.this.alertDialogConfirmOtp.isShowing()) {
                                            GiaoDienThanhToanHocPhi.this.alertDialogConfirmOtp.dismiss();
                                        }
                                    }
                                });
                                GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.show();
                            } else if (result.msgCode == 14) {
                                GiaoDienThanhToanHocPhi.this.showDialogAlert2("Tài khoản ví nạp không tồn tại.");
                            } else if (result.msgCode == 44) {
                                GiaoDienThanhToanHocPhi.this.showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            } else if (result.msgCode == 59) {
                                GiaoDienThanhToanHocPhi.this.showDialogAlert2(result.msgContent);
                            }
                        }
                    }).chuyenTienBangTheVisaMaster(GiaoDienThanhToanHocPhi.this, objectThanhToanQuaVisa);
                }
            }
        }, this);
        this.btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        this.lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
        this.lnSoTien = (LinearLayout) findViewById(R.id.ln_amount);
        this.headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        this.lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
        this.lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
        this.headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                // Amount checking follows login state on every tab change; the fall-through branch
                // for other tabs turns it off again.
                GiaoDienThanhToanHocPhi.this.checkSoTien = DataFinal.accountInfor != null;
                GiaoDienThanhToanHocPhi.this.currentTab = tab;
                // Tabs 1 and 2 spend from the account, so without a login the login screen opens
                // with LOGIN_REQUEST_CODE_CHANGE_TAB and onActivityResult re-applies currentTab
                // afterwards.
                if (tab == 1 || tab == 2) {
                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(GiaoDienThanhToanHocPhi.this.getApplicationContext(), LoginMainActivity.class);
                        GiaoDienThanhToanHocPhi.this.startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                        return;
                    }
                    GiaoDienThanhToanHocPhi.this.lnHeaderTab1.setVisibility(View.VISIBLE);
                    GiaoDienThanhToanHocPhi.this.lnHeaderTab3.setVisibility(View.GONE);
                    GiaoDienThanhToanHocPhi.this.lnThanhToan.setVisibility(View.VISIBLE);
                    GiaoDienThanhToanHocPhi.this.btnLayMaGiaoDich.setVisibility(View.GONE);
                    GiaoDienThanhToanHocPhi.this.lnSoTien.setVisibility(View.VISIBLE);
                    // Tab 1 shows the wallet payment panel and tab 2 the card panel; both show the
                    // amount row and hide the transaction-code button.
                    if (tab == 1) {
                        GiaoDienThanhToanHocPhi.this.lnThanhToanThe.setVisibility(View.GONE);
                        GiaoDienThanhToanHocPhi.this.lnThanhToan.setVisibility(View.VISIBLE);
                        return;
                    }
                    GiaoDienThanhToanHocPhi.this.lnThanhToanThe.setVisibility(View.VISIBLE);
                    GiaoDienThanhToanHocPhi.this.lnThanhToan.setVisibility(View.GONE);
                    return;
                }
                // Any other tab hides both payment panels and the amount row and shows only the
                // transaction-code button.
                GiaoDienThanhToanHocPhi.this.lnHeaderTab3.setVisibility(View.GONE);
                GiaoDienThanhToanHocPhi.this.lnHeaderTab1.setVisibility(View.VISIBLE);
                GiaoDienThanhToanHocPhi.this.lnThanhToan.setVisibility(View.GONE);
                GiaoDienThanhToanHocPhi.this.lnThanhToanThe.setVisibility(View.GONE);
                GiaoDienThanhToanHocPhi.this.btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                GiaoDienThanhToanHocPhi.this.checkSoTien = false;
                GiaoDienThanhToanHocPhi.this.lnSoTien.setVisibility(View.GONE);
            }
        });
        this.edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
        // The card panel starts hidden; only tab 2 shows it.
        this.lnThanhToanThe.setVisibility(View.GONE);
        // Without a login the screen opens on tab 3, which needs no account, and shows the phone
        // field that checkInput then requires.
        if (DataFinal.accountInfor == null) {
            this.headerTabView.changeTab(3);
            this.edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            this.edtPhoneRecieveMessage.setVisibility(View.GONE);
        }
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiaoDienThanhToanHocPhi.this.onBackPressed();
            }
        });
        this.tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        this.tokenPanel.inits(this, false);
        this.spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);
        this.spinLoaiGiaoDich = (Spinner) findViewById(R.id.hoc_phi_spin_loai_giao_dich);
        this.btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        this.edHoTen = (EditText) findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
        this.edMaKH = (EditText) findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);
        this.edNoiDung = (EditText) findViewById(R.id.tu_thien_edt_noi_dung);
        this.edSoTien = (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);
        this.edThanhToanHocPhi = (EditText) findViewById(R.id.edt_thanh_toan_hoc_phi);
        this.tvPhi = (TextView) findViewById(R.id.tu_thien_tv_phi);
        this.lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        this.vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        this.edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        this.edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        this.btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
        this.btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
        this.btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
        // The three channel buttons share one listener, which tells them apart by view identity.
        this.btnToken.setOnClickListener(this.optionActiveClick);
        this.btnSMS.setOnClickListener(this.optionActiveClick);
        this.btnEmail.setOnClickListener(this.optionActiveClick);
        this.btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
        this.btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        this.panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        this.panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
        this.tvKhuyenMai = (TextView) findViewById(R.id.thanh_toan_tv_khuyen_mai);
        this.tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        this.tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
        this.tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        this.tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
        // An empty message means the balance refresh shows no success alert and does not close the
        // screen.
        ketNoiLaySoDuTaiKhoan("");
        initVanTay();
        initQuangCao();
        // Bank choices for the card panel are read from a JSON asset and parsed into ObjBank.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        this.lnThanhToanThe.initSpinBank(objBank);
    }

    /**
     * Attaches listeners to the views found in initView, so it must run after initView.
     */
    protected void initEvent() {
        this.lnSoTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiaoDienThanhToanHocPhi.this.searchAccUsed();
            }
        });
        this.btnGioiThieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienThanhToanHocPhi.this, new DialogGioiThieu.DialogGioiThieuListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {
                    }
                }, GiaoDienThanhToanHocPhi.this.assetGioiThieu);
                dialogGioiThieu.show();
            }
        });
        this.spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 4 || i == 5) {
                    GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.setVisibility(View.VISIBLE);
                    GiaoDienThanhToanHocPhi.this.edThanhToanHocPhi.setVisibility(View.GONE);
                    return;
                }
                GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.setVisibility(View.GONE);
                GiaoDienThanhToanHocPhi.this.edThanhToanHocPhi.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Touching the token panel's button only runs checkInput so invalid fields get their error
        // marks; the boolean result is ignored.
        this.tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
            @Override
            public void onTouchButtonActive() {
                GiaoDienThanhToanHocPhi.this.checkInput();
            }
        });
        // When the account has no token registered (isToken 0), showDialogGetCode(0) shows the
        // registration message. Otherwise the token is stored and sent at once.
        this.tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                if (DataFinal.accountInfor.isToken == 0) {
                    GiaoDienThanhToanHocPhi.this.showDialogGetCode(0);
                    return;
                }
                GiaoDienThanhToanHocPhi.this.sTokenInput = token;
                GiaoDienThanhToanHocPhi.this.napTienHocPhi();
            }
        });
        this.btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onClick : TIME_CHANGE : " + GiaoDienThanhToanHocPhi.this.TIME_CHANGE);
                // A full six-character code is submitted straight away. Otherwise a new SMS OTP is
                // requested only when the countdown is at its starting 120 or finished at 0, with
                // 0 first reset to 120; at, say, 87 seconds the tap does nothing.
                if (GiaoDienThanhToanHocPhi.this.edCode != null && GiaoDienThanhToanHocPhi.this.edCode.getText().toString().length() == 6) {
                    GiaoDienThanhToanHocPhi.this.sMaOTPConfirm = GiaoDienThanhToanHocPhi.this.edCode.getText().toString();
                    GiaoDienThanhToanHocPhi.this.napTienHocPhi();
                } else if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 120 || GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0) {
                    if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0) {
                        GiaoDienThanhToanHocPhi.this.TIME_CHANGE = 120;
                    }
                    GiaoDienThanhToanHocPhi.this.layMaOTPConfirm();
                }
            }
        });
        this.btnActiveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the SMS panel but with the 300-second email countdown.
                if (GiaoDienThanhToanHocPhi.this.edCodEmail != null && GiaoDienThanhToanHocPhi.this.edCodEmail.getText().toString().length() == 6) {
                    GiaoDienThanhToanHocPhi.this.sMaOTPConfirm = GiaoDienThanhToanHocPhi.this.edCodEmail.getText().toString();
                    GiaoDienThanhToanHocPhi.this.napTienHocPhi();
                } else if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 300 || GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0) {
                    if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0) {
                        GiaoDienThanhToanHocPhi.this.TIME_CHANGE = 300;
                    }
                    GiaoDienThanhToanHocPhi.this.layMaOTPConfirm();
                }
            }
        });
        this.btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Transaction-code route: the amount is fixed at 0 because the amount row is
                // hidden on this tab. The request's JSON is compared with oldParam, so repeating
                // an identical request shows the stored code without a server call.
                if (GiaoDienThanhToanHocPhi.this.checkInput()) {
                    int soTien = 0;
                    ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                    if (DataFinal.accountInfor != null) {
                        dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                    } else {
                        dichVuCong.soDienThoaiXuLyThongTin = GiaoDienThanhToanHocPhi.this.edtPhoneRecieveMessage.getText().toString().trim();
                    }
                    dichVuCong.soTien = soTien;
                    dichVuCong.noiDung = GiaoDienThanhToanHocPhi.this.edNoiDung.getText().toString().trim();
                    dichVuCong.maHocPhi = GiaoDienThanhToanHocPhi.listMaTruongHoc[GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition()];
                    if (GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition() == 4 || GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition() == 5) {
                        dichVuCong.loaiDichVuHocPhi = GiaoDienThanhToanHocPhi.listMaLoaiGDHOU[GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.getSelectedItemPosition()];
                    } else {
                        dichVuCong.loaiDichVuHocPhi = GiaoDienThanhToanHocPhi.listMaLoaiGiaoDich[GiaoDienThanhToanHocPhi.this.spin.getSelectedItemPosition()];
                    }
                    dichVuCong.maKhachHangHocPhi = GiaoDienThanhToanHocPhi.this.edMaKH.getText().toString().trim();
                    dichVuCong.tenKhachHangHocPhi = GiaoDienThanhToanHocPhi.this.edHoTen.getText().toString().trim();
                    dichVuCong.nhaCungCap = 38;
                    ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                    thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                    thanhToanTuTK.funcId = 418;
                    thanhToanTuTK.noiDung = GiaoDienThanhToanHocPhi.this.edNoiDung.getText().toString();
                    thanhToanTuTK.soTien = soTien;
                    VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
                    // oldParam starts empty, so the first tap always reaches the server; it is
                    // updated only after msgCode 1.
                    if (GiaoDienThanhToanHocPhi.this.oldParam.equals(thanhToanTuTK.toString())) {
                        GiaoDienThanhToanHocPhi.this.showDialogMaGD(GiaoDienThanhToanHocPhi.this.oldMaGD);
                        return;
                    }
                    GiaoDienThanhToanHocPhi.this.showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "taoGiaoDichThanhToanTuTK : " + data);
                            GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                            if (isSusccess) {
                                try {
                                    // The reply is cast to String before parsing. Any parse or
                                    // cast exception is only printed, so the user sees no dialog
                                    // in that case.
                                    TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
                                    if (resultGD.msgCode == 1) {
                                        GiaoDienThanhToanHocPhi.this.oldParam = thanhToanTuTK.toString();
                                        GiaoDienThanhToanHocPhi.this.showDialogMaGD(resultGD.result.maGiaoDich);
                                    } else {
                                        GiaoDienThanhToanHocPhi.this.showDialogAlert2(resultGD.msgContent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).taoGiaoDichThanhToanTuTK(GiaoDienThanhToanHocPhi.this, thanhToanTuTK);
                }
            }
        });
    }

    @Override
    public void goNextITem() {
        super.goNextITem();
        // Requiring at least one ad page also keeps the modulo below from dividing by zero.
        if (this.quangCaoAdapter != null && this.quangCaoAdapter.getCount() > 0) {
            // Advances the ad pager by one and wraps modulo count. With 5 items, page 3 moves to
            // 4, and page 4 moves back to page 0.
            int currentItem = (this.viewpagerQC.getCurrentItem() + 1) % this.quangCaoAdapter.getCount();
            this.viewpagerQC.setCurrentItem(currentItem, true);
        }
    }

    /**
     * Sizes the ad pager to a 720:480 ratio of the screen width; for example, 1080 px wide gives
     * 720 px high. Only ads whose VMApp equals 1 are kept, and the pager returns to
     * TienIch.posQuangCao, which onPause saves.
     */
    public void initQuangCao() {
        this.viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
        int height = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);
        this.viewpagerQC.getLayoutParams().height = height;
        if (DataFinal.thongTinQuangCao != null) {
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            this.quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            this.viewpagerQC.setAdapter(this.quangCaoAdapter);
            // false jumps to the saved page without animation.
            this.viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
        }
    }

    /**
     * The code is kept in oldMaGD so an identical later request can show it again. The fee label
     * text is lowercased and stripped of colons before display, e.g. "Fee: 3.300" becomes "fee
     * 3.300".
     */
    public void showDialogMaGD(String maGiaoDich) {
        this.oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int position) {
            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, this.tvPhi.getText().toString().toLowerCase().replace(":", ""));
        dialogLayMaGD.show();
    }

    /**
     * Initialization errors for unsupported devices are ignored. If the feature check then fails
     * or throws, the fingerprint button stays hidden; its click needs valid input and no
     * identification already running.
     */
    protected void initVanTay() {
        this.mSpass = new Spass();
        try {
            this.mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {
        } catch (UnsupportedOperationException e2) {
        }
        ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            this.bFeatureEnable = this.mSpass.isFeatureEnabled(0);
            if (this.bFeatureEnable) {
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
                if (!GiaoDienThanhToanHocPhi.this.bDangNhapVanTay && GiaoDienThanhToanHocPhi.this.checkInput()) {
                    try {
                        GiaoDienThanhToanHocPhi.this.layTokenBangVanTay();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Creates the fingerprint object on first use and acts only when the feature is enabled. With
     * no registered finger it offers registration and calls itself again after a successful one.
     * Otherwise it starts a single identification whose success generates an OTP token and submits
     * the payment.
     */
    private void layTokenBangVanTay() {
        VMLog.e(this.TAG, "layTokenBangVanTay : ========> START");
        if (this.mSpassFingerprint == null) {
            this.mSpassFingerprint = new SpassFingerprint(this);
        }
        if (this.bFeatureEnable) {
            // When no finger is registered, the user is offered registration. A successful
            // registration goes on to the identify step.
            if (!this.mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GiaoDienThanhToanHocPhi.this.mSpassFingerprint.registerFinger(GiaoDienThanhToanHocPhi.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "registerFinger : =============> finished");
                                if (GiaoDienThanhToanHocPhi.this.mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onFinished : tao van tay thanh cong");
                                    GiaoDienThanhToanHocPhi.this.layTokenBangVanTay();
                                    return;
                                }
                                VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onFinished : tao van tay that bai");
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
            } else if (!this.onReadyIdentify && checkInput()) {
                this.onReadyIdentify = true;
                this.mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
                    @Override
                    public void onStarted() {
                        GiaoDienThanhToanHocPhi.this.bDangNhapVanTay = true;
                    }

                    @Override
                    public void onReady() {
                    }

                    @Override
                    public void onFinished(int status) {
                        // On status 0 or 100 a token is generated and the payment is sent; other
                        // statuses only reset the flags.
                        if (status == 0 || status == 100) {
                            VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "layTokenBangVanTay : xu ly viec muon tien");
                            VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onFinished : tao van tay thanh cong");
                            GiaoDienThanhToanHocPhi.this.sTokenInput = GiaoDienThanhToanHocPhi.this.generateNewOtpFingerPrint();
                            GiaoDienThanhToanHocPhi.this.napTienHocPhi();
                        }
                        // Both flags are cleared for every status so the button works again after
                        // a failed or cancelled scan.
                        GiaoDienThanhToanHocPhi.this.bDangNhapVanTay = false;
                        GiaoDienThanhToanHocPhi.this.onReadyIdentify = false;
                    }
                }, true);
            }
        }
    }

    /**
     * The token is an OTP that GenOtp builds from the seed returned by getSeedFP.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    /**
     * Fetches the balance for the logged-in account and stores amount, promotion total and
     * promotion status in DataFinal.accountInfor. The header shows the rounded amount, e.g.
     * 1234567.6 as the formatted 1234568. A non-empty message is first shown through alertSuccess,
     * whose dismissal closes the screen.
     */
    private void ketNoiLaySoDuTaiKhoan(String sThanhCong) {
        if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
            // The loading screen is posted to the UI thread so this method also works when called
            // from a network callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GiaoDienThanhToanHocPhi.this.showLoadingScreen();
                }
            });
            if (DataFinal.accountInfor.id != null) {
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                        if (isSusccess) {
                            // The success alert is shown before the reply is parsed, so it still
                            // appears when parsing fails; parse errors are silently ignored.
                            if (!sThanhCong.isEmpty()) {
                                GiaoDienThanhToanHocPhi.this.alertSuccess(sThanhCong);
                            }
                            try {
                                VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                                TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                                if (result.msgCode == 1) {
                                    DataFinal.accountInfor.amount = result.result.amount;
                                    DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
                                    if (DataFinal.accountInfor != null) {
                                        DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                        GiaoDienThanhToanHocPhi.this.headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }).getCurrentAmount(this, DataFinal.accountInfor.id);
            }
        }
    }

    /**
     * Requires a login and otherwise opens the login screen, whose result reopens this list. The
     * list dialog is built once and reused. A chosen entry refills the whole form and clears any
     * error marks.
     */
    protected void searchAccUsed() {
        if (DataFinal.accountInfor == null) {
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
            return;
        }
        if (this.diaLogShowDanhSachTaiKhoanThuongDung == null) {
            this.diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                @Override
                public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput inputSoTayEdit) {
                    int j = 0;
                    int i = 0;
                    while (true) {
                        // Linear search for the saved school code; the first match selects that
                        // spinner position, e.g. "FSP.017" selects 3. An unknown code leaves the
                        // spinner unchanged.
                        if (i < GiaoDienThanhToanHocPhi.listMaTruongHoc.length) {
                            if (!inputSoTayEdit.maHocPhi.equals(GiaoDienThanhToanHocPhi.listMaTruongHoc[i])) {
                                i++;
                            } else {
                                GiaoDienThanhToanHocPhi.this.spin.setSelection(i);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // Codes at positions 4 and 5 show the type spinner and select the entry
                    // matching the saved type in listMaLoaiGDHOU, mirroring the spinner's own
                    // listener. Other codes show the edit field instead.
                    if (inputSoTayEdit.maHocPhi.equals(GiaoDienThanhToanHocPhi.listMaTruongHoc[4]) || inputSoTayEdit.maHocPhi.equals(GiaoDienThanhToanHocPhi.listMaTruongHoc[5])) {
                        GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.setVisibility(View.VISIBLE);
                        GiaoDienThanhToanHocPhi.this.edThanhToanHocPhi.setVisibility(View.GONE);
                        while (true) {
                            if (j >= GiaoDienThanhToanHocPhi.listMaLoaiGDHOU.length) {
                                break;
                            } else if (inputSoTayEdit.loaiDichVuHocPhi != GiaoDienThanhToanHocPhi.listMaLoaiGDHOU[j]) {
                                j++;
                            } else {
                                GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.setSelection(j);
                                break;
                            }
                        }
                    } else {
                        GiaoDienThanhToanHocPhi.this.spinLoaiGiaoDich.setVisibility(View.GONE);
                        GiaoDienThanhToanHocPhi.this.edThanhToanHocPhi.setVisibility(View.VISIBLE);
                    }
                    GiaoDienThanhToanHocPhi.this.edMaKH.setText(inputSoTayEdit.maKhachHangHocPhi);
                    GiaoDienThanhToanHocPhi.this.edMaKH.setError(null);
                    GiaoDienThanhToanHocPhi.this.edHoTen.setText(inputSoTayEdit.tenKhachHangHocPhi);
                    GiaoDienThanhToanHocPhi.this.edHoTen.setError(null);
                    // The saved amount is formatted the same way as the header balance before
                    // being put back in the field.
                    GiaoDienThanhToanHocPhi.this.edSoTien.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.soTien)));
                    GiaoDienThanhToanHocPhi.this.edSoTien.setError(null);
                    GiaoDienThanhToanHocPhi.this.edNoiDung.setText(inputSoTayEdit.noiDung);
                    GiaoDienThanhToanHocPhi.this.edNoiDung.setError(null);
                    GiaoDienThanhToanHocPhi.this.diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                }

                @Override
                public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                }

                @Override
                public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
                }
            }, "Sổ tay thường dùng", 22);
        }
        this.diaLogShowDanhSachTaiKhoanThuongDung.show();
    }

    /**
     * Token can be chosen whenever it is not already selected. SMS and email also need valid input
     * and no running countdown, and they set TIME_CHANGE to 120 or 300 before the request dialog.
     * The chosen button is highlighted and the other two are reset.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(GiaoDienThanhToanHocPhi.this.btnToken)) {
                if (GiaoDienThanhToanHocPhi.this.nIndexButton != 0) {
                    GiaoDienThanhToanHocPhi.this.btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    GiaoDienThanhToanHocPhi.this.btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    GiaoDienThanhToanHocPhi.this.btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    GiaoDienThanhToanHocPhi.this.btnToken.setTextColor(Color.WHITE);
                    GiaoDienThanhToanHocPhi.this.btnSMS.setTextColor(Color.BLACK);
                    GiaoDienThanhToanHocPhi.this.btnEmail.setTextColor(Color.BLACK);
                    GiaoDienThanhToanHocPhi.this.nIndexButton = 0;
                    GiaoDienThanhToanHocPhi.this.showDialogGetCode(GiaoDienThanhToanHocPhi.this.nIndexButton);
                }
            } else if (v.equals(GiaoDienThanhToanHocPhi.this.btnSMS)) {
                if (GiaoDienThanhToanHocPhi.this.nIndexButton != 1 && GiaoDienThanhToanHocPhi.this.checkInput() && !GiaoDienThanhToanHocPhi.this.isRunningTimer) {
                    GiaoDienThanhToanHocPhi.this.TIME_CHANGE = 120;
                    GiaoDienThanhToanHocPhi.this.btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    GiaoDienThanhToanHocPhi.this.btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                    GiaoDienThanhToanHocPhi.this.btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    GiaoDienThanhToanHocPhi.this.btnToken.setTextColor(Color.BLACK);
                    GiaoDienThanhToanHocPhi.this.btnSMS.setTextColor(Color.WHITE);
                    GiaoDienThanhToanHocPhi.this.btnEmail.setTextColor(Color.BLACK);
                    GiaoDienThanhToanHocPhi.this.nIndexButton = 1;
                    GiaoDienThanhToanHocPhi.this.showDialogGetCode(GiaoDienThanhToanHocPhi.this.nIndexButton);
                }
            } else if (v.equals(GiaoDienThanhToanHocPhi.this.btnEmail) && GiaoDienThanhToanHocPhi.this.nIndexButton != 2 && GiaoDienThanhToanHocPhi.this.checkInput() && !GiaoDienThanhToanHocPhi.this.isRunningTimer) {
                GiaoDienThanhToanHocPhi.this.TIME_CHANGE = 300;
                GiaoDienThanhToanHocPhi.this.btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                GiaoDienThanhToanHocPhi.this.btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                GiaoDienThanhToanHocPhi.this.btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                GiaoDienThanhToanHocPhi.this.btnToken.setTextColor(Color.BLACK);
                GiaoDienThanhToanHocPhi.this.btnSMS.setTextColor(Color.BLACK);
                GiaoDienThanhToanHocPhi.this.btnEmail.setTextColor(Color.WHITE);
                GiaoDienThanhToanHocPhi.this.nIndexButton = 2;
                GiaoDienThanhToanHocPhi.this.showDialogGetCode(GiaoDienThanhToanHocPhi.this.nIndexButton);
            }
            // Runs for every click, including rejected ones, so the visible panel always matches
            // nIndexButton.
            GiaoDienThanhToanHocPhi.this.xuLyHienThiActive(GiaoDienThanhToanHocPhi.this.nIndexButton);
        }
    };

    /**
     * Shows the token panel for 0, the SMS code panel for 1 and the email code panel for 2; any
     * other value leaves the panels unchanged.
     */
    private void xuLyHienThiActive(int nTypeActive) {
        if (nTypeActive == 0) {
            this.btnToken.setTextColor(Color.WHITE);
            this.tokenPanel.setVisibility(View.VISIBLE);
            this.panelActive.setVisibility(View.GONE);
            this.panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 1) {
            this.tokenPanel.setVisibility(View.GONE);
            this.panelActive.setVisibility(View.VISIBLE);
            this.panelActiveEmail.setVisibility(View.GONE);
        } else if (nTypeActive == 2) {
            this.tokenPanel.setVisibility(View.GONE);
            this.panelActive.setVisibility(View.GONE);
            this.panelActiveEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs every check rather than stopping at the first failure, so all invalid fields get their
     * error marks at once. Only the missing school uses a dialog; the other checks mark the fields
     * themselves.
     */
    private boolean checkInput() {
        boolean bKT = true;
        if (this.spin.getSelectedItemPosition() == 0) {
            showDialogAlert2("Vui lòng chọn trường học.");
            bKT &= false;
        }
        if (this.edHoTen.getText().toString().trim().isEmpty()) {
            this.edHoTen.setError("Vui lòng điền họ tên.");
            bKT &= false;
        }
        if (this.edMaKH.getText().toString().trim().isEmpty()) {
            this.edMaKH.setError("Vui lòng nhập mã khách hàng.");
            bKT &= false;
        }
        // When enabled, the amount plus a fixed 6600 must be below the balance. With a balance of
        // 100000, an amount of 93400 fails because 100000 is not below 100000, while 93399 passes.
        if (this.checkSoTien) {
            if (this.edSoTien.getText().toString().trim().isEmpty()) {
                this.edSoTien.setError("Vui lòng nhập số tiền.");
                bKT &= false;
            } else {
                int nSoTien = Integer.valueOf(this.edSoTien.getText().toString().replaceAll("\\D", "")).intValue();
                int nSoPhi = 6600;
                if (nSoTien + nSoPhi >= DataFinal.accountInfor.amount) {
                    this.edSoTien.setError("Số tiền thoanh toán phải nhỏ hơn số dư tài khoản.");
                    bKT &= false;
                }
            }
        }
        // When the phone field is visible, fewer than 10 characters fails. This check is last, so
        // returning early skips nothing.
        if (this.edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && this.edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
            this.edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
            return bKT & false;
        }
        return bKT;
    }

    /**
     * Validates the form, then checks that the chosen channel is registered: a phone for 1, an
     * email for 2, a token for 0. A missing one shows a message with the channel name filled into
     * %s. For SMS or email a dialog shows the destination, and OK requests an OTP only when the
     * countdown is at its start or at 0. A registered token does nothing further here.
     */
    private void showDialogGetCode(int nTypeGet) {
        if (checkInput()) {
            boolean bCheck = true;
            String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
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
            if (!bCheck) {
                showDialogAlert2(sThongBao);
            } else if (nTypeGet != 0) {
                final Dialog dialogGet = new Dialog(this);
                // The no-title feature must be requested before setContentView.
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
                Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
                int idOk = R.string.ok;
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
                        if (nTypeGet == 1) {
                            VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onClick : TIME_CHANGE : " + GiaoDienThanhToanHocPhi.this.TIME_CHANGE);
                            if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 120 || GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0) {
                                GiaoDienThanhToanHocPhi.this.layMaOTPConfirm();
                            }
                        } else if (nTypeGet == 2 && (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 300 || GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0)) {
                            GiaoDienThanhToanHocPhi.this.layMaOTPConfirm();
                        }
                        dialogGet.dismiss();
                    }
                });
                dialogGet.show();
            }
        }
    }

    /**
     * Proceeds for email, or with a non-empty phoneAuthenticate, which is sent with the request.
     * The three option buttons are disabled here and enabled again only when the countdown ends.
     */
    private void layMaOTPConfirm() {
        VMLog.e(this.TAG, "layMaOTPConfirm : ====================> START");
        // Both conditions come down to email being chosen or a phone being on record, so phone is
        // either the stored number or empty.
        if (this.nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
            this.btnSMS.setEnabled(false);
            this.btnToken.setEnabled(false);
            this.btnEmail.setEnabled(false);
            String phone = "";
            if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }
            int nFunId = 418;
            if (phone.length() > 0 || this.nIndexButton == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GiaoDienThanhToanHocPhi.this.showLoadingScreen();
                    }
                });
                VMLog.e(this.TAG, "layMaOTPConfirm : nIndexButton : " + this.nIndexButton);
                // Personal accounts are identified by id and others by wallet login, the same rule
                // napTienHocPhi uses for the user field.
                String id = DataFinal.accountInfor.id;
                if (!TienIch.bCaNhan) {
                    id = DataFinal.accountInfor.walletLogin;
                }
                if (this.nIndexButton == 1) {
                    this.typeAutho = 1;
                } else if (this.nIndexButton == 2) {
                    this.typeAutho = 2;
                }
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                        if (!isSusccess || data == null) {
                            GiaoDienThanhToanHocPhi.this.showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                            return;
                        }
                        PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                        // Codes 31 and 32 start the countdown: the timer is built on first use,
                        // and 0 is reset to 120. The immediate run() shows the first tick, e.g.
                        // 120 becomes 119 and the next tick follows a second later. Other codes
                        // show the server text.
                        if (mess.msgCode == 31 || mess.msgCode == 32) {
                            VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "onComplete : data : " + data.toString());
                            if (GiaoDienThanhToanHocPhi.this.runableUpdate == null) {
                                GiaoDienThanhToanHocPhi.this.initTimer();
                            }
                            if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE == 0) {
                                GiaoDienThanhToanHocPhi.this.TIME_CHANGE = 120;
                            }
                            GiaoDienThanhToanHocPhi.this.runableUpdate.run();
                            return;
                        }
                        GiaoDienThanhToanHocPhi.this.showDialogAlert2(mess.msgContent);
                    }
                }).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, this.typeAutho, phone);
                return;
            }
            VMLog.e(this.TAG, "layMaOTPConfirm : phone sai");
        }
    }

    /**
     * Builds the handler and countdown runnable once. main() decrements TIME_CHANGE; above 1 it
     * marks the timer running and shows the seconds left on the current channel's label. At 1 or
     * below it sets 0, restores the label text, enables the channel buttons and removes pending
     * callbacks.
     */
    private void initTimer() {
        VMLog.e(this.TAG, "initTimer : ==============> START : " + this.TIME_CHANGE);
        VMLog.e(this.TAG, "initTimer : ==============> nIndexButton : " + this.nIndexButton);
        if (this.handler == null) {
            this.handler = new Handler();
        }
        if (this.runableUpdate == null) {
            this.runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
                @Override
                public void runonce() {
                    main();
                }

                void main() {
                    GiaoDienThanhToanHocPhi.this.TIME_CHANGE--;
                    VMLog.e(GiaoDienThanhToanHocPhi.this.TAG, "main : TIME_CHANGE : " + GiaoDienThanhToanHocPhi.this.TIME_CHANGE);
                    // For example, from 3 the tick shows 2 and reposts; the next tick reaches 1
                    // and ends, so the label never shows 1.
                    if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE > 1) {
                        GiaoDienThanhToanHocPhi.this.isRunningTimer = true;
                        if (GiaoDienThanhToanHocPhi.this.nIndexButton == 1) {
                            if (GiaoDienThanhToanHocPhi.this.tvTimeCount != null) {
                                GiaoDienThanhToanHocPhi.this.tvTimeCount.setText(GiaoDienThanhToanHocPhi.this.getResources().getString(R.string.time_waitting_code) + GiaoDienThanhToanHocPhi.this.TIME_CHANGE + " giây");
                            }
                        } else if (GiaoDienThanhToanHocPhi.this.nIndexButton == 2 && GiaoDienThanhToanHocPhi.this.tvTimeCountEmail != null) {
                            GiaoDienThanhToanHocPhi.this.tvTimeCountEmail.setText(GiaoDienThanhToanHocPhi.this.getResources().getString(R.string.time_waitting_code) + GiaoDienThanhToanHocPhi.this.TIME_CHANGE + " giây");
                        }
                    } else {
                        GiaoDienThanhToanHocPhi.this.isRunningTimer = false;
                        GiaoDienThanhToanHocPhi.this.TIME_CHANGE = 0;
                        if (GiaoDienThanhToanHocPhi.this.nIndexButton == 1) {
                            if (GiaoDienThanhToanHocPhi.this.tvTimeCount != null) {
                                GiaoDienThanhToanHocPhi.this.tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                            }
                        } else if (GiaoDienThanhToanHocPhi.this.nIndexButton == 2 && GiaoDienThanhToanHocPhi.this.tvTimeCountEmail != null) {
                            GiaoDienThanhToanHocPhi.this.tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                        }
                        GiaoDienThanhToanHocPhi.this.btnSMS.setEnabled(true);
                        GiaoDienThanhToanHocPhi.this.btnToken.setEnabled(true);
                        GiaoDienThanhToanHocPhi.this.btnEmail.setEnabled(true);
                        GiaoDienThanhToanHocPhi.this.handler.removeCallbacks(GiaoDienThanhToanHocPhi.this.runableUpdate);
                    }
                }

                @Override
                public void run() {
                    // run() ticks and reposts itself one second later while time remains, whereas
                    // runonce() ticks without reposting.
                    if (GiaoDienThanhToanHocPhi.this.handler != null) {
                        main();
                        if (GiaoDienThanhToanHocPhi.this.TIME_CHANGE > 0) {
                            GiaoDienThanhToanHocPhi.this.handler.postDelayed(GiaoDienThanhToanHocPhi.this.runableUpdate, 1000L);
                        }
                    }
                }
            };
        }
    }

    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        if (msg.length() >= 6) {
            if (this.dialogXacNhanGiaoDich != null && this.dialogXacNhanGiaoDich.isShowing()) {
                this.dialogXacNhanGiaoDich.enableBtnXacNhan(true);
                this.dialogXacNhanGiaoDich.setMaOTP(msg);
                return;
            }
            this.sMaOTPConfirm = msg.substring(0, 6).trim();
            VMLog.e(this.TAG, "handleSMSResponse : sMaOTPConfirm received");
            if (this.handler != null && this.runableUpdate != null) {
                this.handler.removeCallbacks(this.runableUpdate);
                // Setting 1 lets the single decrement in runonce reach the end branch, which
                // resets to 0 and enables the buttons.
                this.TIME_CHANGE = 1;
                this.runableUpdate.runonce();
            }
            this.edCode.setText(this.sMaOTPConfirm);
            napTienHocPhi();
        }
    }

    /**
     * Request body for the wallet payment, turned into JSON by Gson in toString. typeAuthenticate
     * carries nIndexButton, and the provider, app id and VMApp fields have fixed defaults.
     */
    public class ObjectNapTienHocPhi {
        public int loaiDichVuHocPhi;
        public String maHocPhi;
        public String maKhachHangHocPhi;
        public String otpConfirm;
        public double soTien;
        public String tenKhachHangHocPhi;
        public String token;
        public int typeAuthenticate;
        public String user;
        public int nhaCungCap = 38;
        public int appId = GMCUtil.APP_ID;
        public String noiDung = "";
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Validates the form, then sends the stored token and OTP together with the channel index. On
     * msgCode 1 the balance is refreshed with the server text as success message, which closes the
     * screen after dismissal; 26 offers a login; other codes show the server text.
     */
    public void napTienHocPhi() {
        if (checkInput()) {
            final ObjectNapTienHocPhi input = new ObjectNapTienHocPhi();
            input.token = this.sTokenInput;
            input.otpConfirm = this.sMaOTPConfirm;
            input.typeAuthenticate = this.nIndexButton;
            input.user = DataFinal.accountInfor.id;
            // Same id rule as layMaOTPConfirm: the wallet login replaces the account id for
            // non-personal accounts.
            if (!TienIch.bCaNhan) {
                input.user = DataFinal.accountInfor.walletLogin;
            }
            // Digits only, as in the card route: "250.000" becomes 250000.
            input.soTien = Integer.valueOf(this.edSoTien.getText().toString().replaceAll("\\D", "")).intValue();
            input.noiDung = this.edNoiDung.getText().toString().trim();
            input.maHocPhi = listMaTruongHoc[this.spin.getSelectedItemPosition()];
            if (this.spin.getSelectedItemPosition() == 4 || this.spin.getSelectedItemPosition() == 5) {
                input.loaiDichVuHocPhi = listMaLoaiGDHOU[this.spinLoaiGiaoDich.getSelectedItemPosition()];
            } else {
                input.loaiDichVuHocPhi = listMaLoaiGiaoDich[this.spin.getSelectedItemPosition()];
            }
            input.maKhachHangHocPhi = this.edMaKH.getText().toString().trim();
            input.tenKhachHangHocPhi = this.edHoTen.getText().toString().trim();
            VMLog.d(this.TAG, "input hoc phi : maHocPhi " + input.maHocPhi + " loaiDichVuHocPhi " + input.loaiDichVuHocPhi);
            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                    if (isSusccess) {
                        MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                        if (result.msgCode == 1) {
                            GiaoDienThanhToanHocPhi.this.ketNoiLaySoDuTaiKhoan(result.msgContent);
                        } else if (result.msgCode == 26) {
                            GiaoDienThanhToanHocPhi.this.showConfirmLoginAlertDialog(GiaoDienThanhToanHocPhi.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it = new Intent(GiaoDienThanhToanHocPhi.this, LoginMainActivity.class);
                                    GiaoDienThanhToanHocPhi.this.startActivity(it);
                                }
                            });
                        } else {
                            GiaoDienThanhToanHocPhi.this.showDialogAlert2(result.msgContent);
                        }
                    } else {
                        GiaoDienThanhToanHocPhi.this.showDialogAlert2("Chuyển tiền thất bại, xin vui lòng thử lại.");
                    }
                }
            }).napTienHocPhi(this, input);
        }
    }

    /**
     * Dismissing this alert always leaves the screen through onBackPressed.
     */
    private void alertSuccess(String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                GiaoDienThanhToanHocPhi.this.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        // Restarts the flipper stopped in onPause and reloads the list dialog if it is still open,
        // so returning to the screen shows current data.
        super.onResume();
        if (this.vfSotay != null) {
            this.vfSotay.startFlipping();
        }
        if (this.diaLogShowDanhSachTaiKhoanThuongDung != null && this.diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
            this.diaLogShowDanhSachTaiKhoanThuongDung.loadData();
        }
    }

    @Override
    public void onPause() {
        // Saves the ad page into TienIch.posQuangCao so initQuangCao can resume from it next time.
        super.onPause();
        if (this.vfSotay != null) {
            this.vfSotay.stopFlipping();
        }
        if (this.viewpagerQC != null) {
            TienIch.posQuangCao = this.viewpagerQC.getCurrentItem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not read; only whether an account now exists decides. A tab-change
        // login re-applies currentTab, and a list login reopens the list. Both hide the phone
        // field and refresh the balance unless TienIch.bThayDoi is set.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
            if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY && DataFinal.accountInfor != null) {
                searchAccUsed();
                this.edtPhoneRecieveMessage.setVisibility(View.GONE);
                if (!TienIch.bThayDoi) {
                    ketNoiLaySoDuTaiKhoan("");
                }
            }
        } else if (DataFinal.accountInfor != null) {
            this.headerTabView.changeTab(this.currentTab);
            this.edtPhoneRecieveMessage.setVisibility(View.GONE);
            if (!TienIch.bThayDoi) {
                ketNoiLaySoDuTaiKhoan("");
            }
        }
    }

    /**
     * Sends the direct-card OTP with the id saved by the direct request. On msgCode 1 a success
     * alert is stored for later dismissal. On other codes the confirmation dialog is closed and
     * the server text shown, and a failed call closes the screen after its alert. Any exception is
     * swallowed.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            if (!this.sIdDirect.isEmpty()) {
                showLoadingScreen();
                final GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = this.sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;
                VMLog.d(this.TAG, "confirmNapTienDirect input : id " + input.id);
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                        if (isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "confirmNapTienDirect result : " + result.toString());
                            if (result.msgCode == 1) {
                                GiaoDienThanhToanHocPhi.this.alertSuccessConfirmOtp(result.msgContent);
                                return;
                            }
                            GiaoDienThanhToanHocPhi.this.dialogXacNhanGiaoDich.dismiss();
                            GiaoDienThanhToanHocPhi.this.showDialogAlert2(result.msgContent);
                            return;
                        }
                        GiaoDienThanhToanHocPhi.this.alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
                    }
                }).confirmNapTienDirect(this, input);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kept in a field so the dialog's failure callback can dismiss it.
     */
    public void alertSuccessConfirmOtp(String sMess) {
        this.alertDialogConfirmOtp = new AlertDialog(this);
        this.alertDialogConfirmOtp.show(sMess);
    }

    /**
     * Converts sTTResultQT into the STT number: "42" parses directly, while "42.0" fails integer
     * parsing and is read as a float, then truncated to 42. If both parses fail, the outer catch
     * shows a failure message instead of calling the server.
     */
    public void confirmOtpTheQT(String otp) {
        TienIch.hideKeyboard(this);
        try {
            final GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            try {
                input.STT = Integer.parseInt(this.sTTResultQT);
            } catch (Exception e) {
                float fStt = Float.parseFloat(this.sTTResultQT);
                input.STT = (int) fStt;
            }
            showLoadingScreen();
            VMLog.d(this.TAG, "confirmOTPNapViQT input: STT " + input.STT);
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    GiaoDienThanhToanHocPhi.this.hideLoadingScreen();
                    VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "isSusccess : " + isSusccess);
                    VMLog.d(GiaoDienThanhToanHocPhi.this.TAG, "confirmOTPNapViQT data : " + data);
                    // A failed call shows an alert whose dismissal closes the screen. A reply with
                    // msgCode 1 shows the stored success alert, and other codes show the server
                    // text.
                    if (!isSusccess) {
                        GiaoDienThanhToanHocPhi.this.alertSuccess("Chuyển tiền không thành công.", true);
                        return;
                    }
                    MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
                    if (resultOTP.msgCode == 1) {
                        GiaoDienThanhToanHocPhi.this.alertSuccessConfirmOtp(resultOTP.msgContent);
                    } else {
                        GiaoDienThanhToanHocPhi.this.showDialogAlert2(resultOTP.msgContent);
                    }
                }
            }).confirmOTPNapViQT(this, input);
        } catch (Exception e2) {
            TienIch.hideKeyboard(this);
            VMLog.d(this.TAG, "nap vi qt : " + e2.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }
    }

    /**
     * Dismissal always shows lnThanhToan again, and it closes the screen only when finish is true.
     */
    private void alertSuccess(String sMess, final boolean finish) {
        AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                GiaoDienThanhToanHocPhi.this.lnThanhToan.setVisibility(View.VISIBLE);
                if (finish) {
                    GiaoDienThanhToanHocPhi.this.onBackPressed();
                }
            }
        });
    }
}
