/*
 * Runs a payment screen for securities accounts. The user picks a company and service in a spinner
 * and enters a customer name, a customer code, an amount and a note. From there the user can pay
 * from the wallet balance, pay by bank or international card, or, without a login, get a
 * transaction code. Each path builds its request from the same form fields, using the spinner
 * position as an index into the two parallel code arrays, and sends it through the internet
 * service object. Each callback hides the loading screen and branches on the msgCode of the
 * Gson-parsed reply. Wallet payment needs a factor chosen by the token, SMS or email buttons, and
 * the SMS and email codes share the inherited TIME_CHANGE countdown, which also gates repeated
 * code requests.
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

public class GiaodienChungKhoan extends BaseActivity {

    /**
     * Company codes indexed by spinner position, parallel to listDichVuChungKhoan. Index 0 holds
     * -1 for the "nothing chosen" position that checkInput and the card flow reject. Some
     * companies repeat: positions 2 and 3 both give company 9.
     */
    public static final int[] listMaCtyChungKhoan = {-1, 2, 9, 9, 11, 11, 15, 16, 21, 21, 3, 4, 7, 1, 1, 31};
    /**
     * Service codes indexed by spinner position. Every entry is distinct, so searchAccUsed can map
     * a saved service code back to exactly one spinner position. For example, position 3 sends
     * service 23 with company 9.
     */
    public static final int[] listDichVuChungKhoan = {-1, 3, 22, 23, 25, 26, 37, 38, 61, 62, 8, 9, 18, 1, 2, 75};
    /**
     * Card payment panel. Its listener receives the card input and starts the redirect, direct or
     * Visa/Master flow.
     */
    private LayoutThanhToanThe lnThanhToanThe;
    public LinearLayout lnThanhToan, lnSoTien;
    public Button btnLayMaGiaoDich;
    private HeaderTabView headerTabView;
    private LinearLayout lnHeaderTab3, lnHeaderTab1, lnSoTay;
    private EditTextEx edtPhoneRecieveMessage;

    private String TAG = "GiaodienChungKhoan";
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private TextView tvKhuyenMai, tvTimeCount, tvTimeCountEmail, tvAmount, tvPromotionAmount;
    private ViewFlipper vfSotay;
    private LinearLayout panelActive, panelActiveEmail;
    /**
     * Delivery type sent with the OTP request: 1 for SMS, 2 for email. It is set only for those
     * two buttons, so it otherwise keeps its last value.
     */
    private int typeAutho = 0;
    private Button btnToken, btnSMS, btnEmail;
    private Button btnActive, btnActiveEmail;
    private TextView tvPhi;
    private EditText edCode, edCodEmail;
    /**
     * Token for wallet payment, filled from the token panel or from the fingerprint OTP and sent
     * by napTienChungKhoan.
     */
    private String sTokenInput = "";
    /**
     * Six-character SMS or email code sent with the wallet payment. It is filled from the code
     * fields or from an incoming SMS.
     */
    private String sMaOTPConfirm = "";
    private TokenPanel tokenPanel;
    /**
     * Result of the fingerprint feature check in initVanTay. layTokenBangVanTay does nothing while
     * it is false.
     */
    private boolean bFeatureEnable;
    /**
     * nIndexButton is the chosen factor (0 token, 1 SMS, 2 email) and is sent unchanged as
     * typeAuthenticate. nIndexSpinnerOption and nIndexButtonGia are only declared.
     */
    private int nIndexButton = 0, nIndexSpinnerOption = 0;
    private Spinner spin;
    private ImageButton btnGioiThieu;
    private EditText edHoTen, edMaKH, edNoiDung;
    private EditTextEx edSoTien;
    private int nIndexButtonGia = -1;
    /**
     * True from the moment fingerprint identification starts until it finishes, so the fingerprint
     * button ignores taps during a scan.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Keeps a second identify dialog from opening before the first one reports onFinished.
     */
    private boolean onReadyIdentify = false;
    /**
     * Whether checkInput validates the amount against the balance. Tabs 1 and 2 set it from the
     * login state, and the guest tab clears it.
     */
    private boolean checkSoTien = true;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    private Handler handler;
    /**
     * Countdown runnable, created lazily by initTimer and reposted every second through handler.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private QuangCaoAdapter quangCaoAdapter;
    private ViewPagerQuangCao viewpagerQC;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    private AlertDialog alertDialogConfirmOtp;
    /**
     * sTTResultQT is the record number returned by the Visa/Master request. sIdDirect is the id
     * returned by the direct card request. The later OTP confirmation calls read them.
     */
    private String sTTResultQT, sIdDirect;
    /**
     * Request JSON and code from the last successful transaction-code request, so an identical
     * repeat can reuse the code without a network call.
     */
    private String oldParam = "", oldMaGD = "";
    /**
     * Last tab chosen. After a login started from the tab listener, onActivityResult switches back
     * to this tab.
     */
    private int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanh_toan_chung_khoan);
        // initView must run after setContentView so findViewById can find the views. initEvent
        // must follow initView because it attaches listeners to the views that initView stores in
        // fields.
        initView();
        initEvent();
    }

    protected void initView() {
        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(final LayoutThanhToanThe.ObjectInputThe inputThe) {
                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // Parsed without calling checkInput, so only the amount digits and the company are
                // checked here before a card payment is started.
                String sSoTienThe = edSoTien.getText().toString().replaceAll("\\D", "");
                if (sSoTienThe.isEmpty() || spin.getSelectedItemPosition() == 0) {
                    showDialogAlert2("Vui lòng kiểm tra lại thông tin nhập.");
                    return;
                }
                // Non-digits are stripped first, so "50.000" becomes 50000. A digit string too
                // large for an int makes Integer.valueOf throw, and nothing here catches it.
                double soTien = Integer.valueOf(sSoTienThe);
                // A logged-in user is reached through the wallet login. A guest is reached through
                // the typed notification phone.
                if (DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();

                }
                dichVuCong.soTien = soTien;
                dichVuCong.nhaCungCap = 37;
                dichVuCong.maNhaCungCap = 37;
                dichVuCong.noiDung = edNoiDung.getText().toString().trim();
                // The same spinner position indexes both arrays, so service and company always
                // come from one row.
                dichVuCong.loaiDichVuChungKhoan = listDichVuChungKhoan[spin.getSelectedItemPosition()];
                dichVuCong.maCongTyChungKhoan = listMaCtyChungKhoan[spin.getSelectedItemPosition()];
                dichVuCong.maKhachHangChungKhoan = edMaKH.getText().toString().trim();
                dichVuCong.tenKhachHangChungKhoan = edHoTen.getText().toString().trim();
                // typeThe 2 is the redirect flow. The server replies with a URL, which is opened
                // in the browser instead of confirming in the app.
                if (inputThe.typeThe == 2) {
                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 406;
                    objectThanhToanQuaTheRedirect.noiDung = "";
                    objectThanhToanQuaTheRedirect.soTienNap = soTien;
                    objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
                    VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
                                MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
                                // On msgCode 1 the result field is cast to String and parsed as
                                // the payment URL. Any other code shows the server's message.
                                if (messResult.msgCode == 1) {
                                    String url = (String) messResult.result;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            } else {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                            }

                        }
                    }).chuyenTienBangTheRedirect(GiaodienChungKhoan.this, objectThanhToanQuaTheRedirect);
                } else if (inputThe.typeThe == 3) {
                    // typeThe 3 is the direct card flow. It sends the card details and confirms
                    // with an OTP in DialogXacNhanGiaoDich through confirmDirect.
                    TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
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
                    VMLog.d(TAG, "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.toString());

                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e(TAG, "onComplete : data.toString : " + data);
                            if (isSusccess) {
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
                                if (result.msgCode == 1) {
                                    // The transaction id is kept in a field because confirmDirect
                                    // runs later, from the dialog's confirm event.
                                    sIdDirect = (String) result.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaodienChungKhoan.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The OTP goes to the server with the delivery type
                                            // chosen in the card layout. The confirm button is
                                            // disabled so a second tap cannot send the same OTP
                                            // again.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong() {

                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // When a card top-up fails, both the OTP dialog and
                                            // any success alert are closed so no stale dialog
                                            // stays on screen.
                                            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                                                dialogXacNhanGiaoDich.dismiss();
                                            }

                                            if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
                                                alertDialogConfirmOtp.dismiss();
                                            }
                                        }
                                    });
                                    dialogXacNhanGiaoDich.show();

                                } else {
                                    // A dialog left from an earlier attempt is told to stop
                                    // waiting for an OTP before the error is shown.
                                    if (dialogXacNhanGiaoDich != null) {
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    }
                                    VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaodienChungKhoan.this, objectThanhToanQuaTheDirect);
                } else {
                    // Any typeThe other than 2 and 3 takes the Visa/Master path, which confirms
                    // through confirmOtpTheQT using the returned record number.
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = 418;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                    // A saved-card id is attached only when the card was picked from the saved
                    // list.
                    if (inputThe.objectAddNewAccUsedInput != null) {
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }
                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;
                    VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (!isSusccess) {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);

                            // msgCode 0 uses alertSuccess with finish false, so the user sees the
                            // message and stays on the screen.
                            if (result.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result.msgCode == 1) {
                                // The record number is kept as text because confirmOtpTheQT parses
                                // it, accepting either an integer or a decimal form.
                                sTTResultQT = result.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaodienChungKhoan.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d(TAG, "suKienXacNhan : " + otp);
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
                            } else if (result.msgCode == 14) {
                                // The codes 14, 44 and 59 each show a message. Any other code ends
                                // the callback silently.
                                showDialogAlert2("Tài khoản ví nạp không tồn tại.");

                            } else if (result.msgCode == 44) {
                                showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            } else if (result.msgCode == 59) {
                                showDialogAlert2(result.msgContent);
                            }
                        }
                    }).chuyenTienBangTheVisaMaster(GiaodienChungKhoan.this, objectThanhToanQuaVisa);
                }
            }
        }, this);
        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
        lnSoTien = (LinearLayout) findViewById(R.id.ln_amount);
        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);

        // Tabs 1 and 2 are wallet payment and card payment and need a login. Every other tab is
        // the guest transaction-code mode, which hides the payment panels and the amount.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                // The amount is checked only when logged in, because the balance comparison in
                // checkInput reads DataFinal.accountInfor.
                checkSoTien = DataFinal.accountInfor != null;
                currentTab = tab;
                if (tab != 1 && tab != 2) {
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnThanhToan.setVisibility(View.GONE);
                    lnThanhToanThe.setVisibility(View.GONE);
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    checkSoTien = false;
                    lnSoTien.setVisibility(View.GONE);
                } else {
                    // A guest on a payment tab goes to the login screen. currentTab is already
                    // stored, so onActivityResult can reapply the tab.
                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    } else {
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                        btnLayMaGiaoDich.setVisibility(View.GONE);
                        lnSoTien.setVisibility(View.VISIBLE);
                        // Tab 1 shows the wallet payment panel and tab 2 shows the card panel.
                        // Only one of them is visible at a time.
                        if (tab == 1) {
                            lnThanhToanThe.setVisibility(View.GONE);
                            lnThanhToan.setVisibility(View.VISIBLE);
                        } else {
                            lnThanhToanThe.setVisibility(View.VISIBLE);
                            lnThanhToan.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
        // The card panel starts hidden and appears only on tab 2.
        lnThanhToanThe.setVisibility(View.GONE);
        // Without a login the screen opens on the guest tab and shows the field for the
        // notification phone.
        if (DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        // The token panel is set up before initEvent attaches its touch and click listeners.
        tokenPanel.inits(this, false);

        spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);
        btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);

        edHoTen = (EditText) findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
        edMaKH = (EditText) findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);
        edNoiDung = (EditText) findViewById(R.id.tu_thien_edt_noi_dung);
        edSoTien = (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);

        tvPhi = (TextView) findViewById(R.id.tu_thien_tv_phi);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);
        btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
        tvKhuyenMai = (TextView) findViewById(R.id.thanh_toan_tv_khuyen_mai);
        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

        // An empty message means the balance is refreshed without a success alert. The call
        // returns at once for a guest.
        ketNoiLaySoDuTaiKhoan("");
        initVanTay();
        initQuangCao();
        initQuangCao();

        // The bank list for card payment is read from a JSON file in the app assets and handed to
        // the card panel's spinner.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

    protected void initEvent() {
        lnSoTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAccUsed();
            }
        });

        btnGioiThieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaodienChungKhoan.this, new DialogGioiThieu.DialogGioiThieuListener() {

                    @Override
                    public void clickOnWebViewListener(int position) {

                    }
                }, "gioithieu/hd_tt_chung_khoan");
                dialogGioiThieu.show();
            }
        });

        tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
            @Override
            public void onTouchButtonActive() {
                // Touching the token panel's active button runs validation only, so field errors
                // appear before the token is used.
                checkInput();
            }
        });

        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                // Without a registered token, showDialogGetCode(0) explains how to register.
                // Otherwise the entered token pays immediately.
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                } else {
                    sTokenInput = token;
                    napTienChungKhoan();
                }
            }
        });

        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                // A six-character code pays at once. Any other length counts as a request for a
                // new code.
                if (edCode != null && edCode.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCode.getText().toString();
                    napTienChungKhoan();
                } else {
                    // A new SMS code is requested only when the countdown is idle (0) or still at
                    // its 120 start value. An idle countdown is reset to 120 first, so a tap at,
                    // say, 87 seconds left does nothing.
                    if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                        if (TIME_CHANGE == 0) {
                            TIME_CHANGE = 120;
                        }
                        layMaOTPConfirm();
                    }
                }
            }
        });

        btnActiveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    napTienChungKhoan();
                } else {
                    // Same gate as the SMS button, with 300 seconds as the email start value.
                    if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                        if (TIME_CHANGE == 0) {
                            TIME_CHANGE = 300;
                        }
                        layMaOTPConfirm();
                    }
                }
            }
        });

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode: the form is validated without the amount, because checkSoTien is
                // false on this tab, and a transaction code is requested.
                if (checkInput()) {
                    // The amount is fixed at 0 because this tab hides the amount field.
                    int soTien = 0;
                    ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                    if (DataFinal.accountInfor != null) {
                        dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                    } else {
                        dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                    }

                    dichVuCong.soTien = soTien;
                    dichVuCong.nhaCungCap = 37;
                    dichVuCong.maNhaCungCap = 37;
                    dichVuCong.noiDung = edNoiDung.getText().toString().trim();
                    dichVuCong.loaiDichVuChungKhoan = listDichVuChungKhoan[spin.getSelectedItemPosition()];
                    dichVuCong.maCongTyChungKhoan = listMaCtyChungKhoan[spin.getSelectedItemPosition()];
                    dichVuCong.maKhachHangChungKhoan = edMaKH.getText().toString().trim();
                    dichVuCong.tenKhachHangChungKhoan = edHoTen.getText().toString().trim();

                    final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                    thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                    thanhToanTuTK.funcId = 418;
                    thanhToanTuTK.noiDung = edNoiDung.getText().toString();
                    thanhToanTuTK.soTien = soTien;

                    VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());

                    // The JSON of the request is the cache key. The same form submitted again
                    // reuses oldMaGD, and any changed field makes a new request.
                    if (oldParam.equals(thanhToanTuTK.toString())) {
                        showDialogMaGD(oldMaGD);
                    } else {
                        showLoadingScreen();
                        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);

                                hideLoadingScreen();
                                if (isSusccess) {
                                    try {
                                        final TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
                                        if (resultGD.msgCode == 1) {
                                            // The cache key is stored only after msgCode 1, so
                                            // failed attempts are always retried over the network.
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
                        }).taoGiaoDichThanhToanTuTK(GiaodienChungKhoan.this, thanhToanTuTK);
                    }

                }

            }
        });
    }

    @Override
    public void goNextITem() {
        super.goNextITem();
        // Advances the ad pager when it has more than one page.
        if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
            int currentItem = viewpagerQC.getCurrentItem();
            // The pager cycles over pages 1 to count-1 and never returns to page 0. With 5 pages,
            // page 4 goes to (4 % 4) + 1 = 1, and page 2 goes to 3.
            currentItem = (currentItem % (quangCaoAdapter.getCount() - 1)) + 1;
            viewpagerQC.setCurrentItem(currentItem, true);
        }
    }

    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
        // Height is width × 480/720, keeping a 3:2 frame. A 1080-pixel-wide screen gives 720.
        int height = (int) ((ScreenInfo.getScreenWidth(this) * 480.0 / 720.0));
        viewpagerQC.getLayoutParams().height = height;
        if (DataFinal.thongTinQuangCao != null) {
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            // Only ads whose VMApp flag is 1 are shown.
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }

            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            // Restores the page saved in onPause, so the carousel resumes where the user left it.
            viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
        }
    }

    public void showDialogMaGD(String maGiaoDich) {
        // The code is remembered so the btnLayMaGiaoDich cache can show it again for an identical
        // request.
        this.oldMaGD = maGiaoDich;

        // The fee label text is passed lowercased with its colons removed, for display inside the
        // code dialog.
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {

            @Override
            public void clickOnWebViewListener(int position) {

            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
        dialogLayMaGD.show();
    }

    protected void initVanTay() {
        // Initialization errors are ignored. The feature check below then decides whether the
        // fingerprint button shows, and any exception hides it.
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException | UnsupportedOperationException e) {
        }
        ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if (bFeatureEnable) {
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
                // A tap is ignored while a scan is running. The form must be valid before
                // fingerprint identification starts.
                if (bDangNhapVanTay == false) {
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

    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        // The fingerprint object is created once and reused across taps and the re-entry after
        // enrollment.
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(GiaodienChungKhoan.this);
        }
        if (bFeatureEnable) {
            // With no enrolled finger, the user is offered enrollment. A successful enrollment
            // goes on to fingerprint identification.
            if (!mSpassFingerprint.hasRegisteredFinger()) {

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                        GiaodienChungKhoan.this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaodienChungKhoan.this, new SpassFingerprint.RegisterListener() {
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");
                                // Enrollment can end without a finger saved, so the check is
                                // repeated before calling this method again to start
                                // identification.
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
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } else {
                // checkInput is called again because the form may have changed while the
                // enrollment dialog was open.
                if (onReadyIdentify == false) {
                    if (checkInput()) {
                        // Set before the identify dialog opens, so a second call made before
                        // onFinished skips it.
                        onReadyIdentify = true;
                        mSpassFingerprint.startIdentifyWithDialog(GiaodienChungKhoan.this, new SpassFingerprint.IdentifyListener() {
                            @Override
                            public void onFinished(int eventStatus) {
                                if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
                                        || eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
                                    VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // After a fingerprint or backup-password success, a one-time
                                    // token is made from the fingerprint seed and the wallet
                                    // payment is sent with it.
                                    sTokenInput = generateNewOtpFingerPrint();
                                    napTienChungKhoan();
                                }
                                // Both flags are cleared on every finish, success or not, so the
                                // button works again.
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

    private String generateNewOtpFingerPrint() {
        // Gets the seed stored for fingerprint use and turns it into a one-time code with GenOtp.
        // The result takes the place of a typed token.
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
        // A guest, or an account without an id, has no balance to fetch.
        if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
            return;
        }
        // The loading screen is posted to the UI thread so callers on any thread can use this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingScreen();
            }
        });
        if (DataFinal.accountInfor.id != null) {
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        // After a payment the success message is shown first. alertSuccess with
                        // one argument leaves the screen when the alert is dismissed.
                        if (!sThanhCong.isEmpty()) {
                            alertSuccess(sThanhCong);
                        }
                        try {
                            VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                            TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                            if (result.msgCode == 1) {
                                // The balance and promotion fields are copied into the shared
                                // account object that checkInput reads. The header then shows the
                                // amount rounded and formatted.
                                DataFinal.accountInfor.amount = result.result.amount;
                                DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
                                if (DataFinal.accountInfor != null) {
                                    DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                    headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);

                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }).getCurrentAmount(this, DataFinal.accountInfor.id);
        }
    }

    /**
     * Request body for wallet payment, built by napTienChungKhoan from the form and the chosen
     * factor.
     */
    public class ObjectNapTienChungKhoan {
        public String token;
        public String otpConfirm;
        public int typeAuthenticate;    // 0- token, 1 - sms, 2 - email
        public int nhaCungCap = 37;
        public String user;
        /**
         * Every request is stamped with the push-registration app id and fixed provider and VMApp
         * values.
         */
        public int appId = GMCUtil.APP_ID;
        public double soTien;
        public String noiDung = "";
        public int maCongTyChungKhoan;
        public int loaiDichVuChungKhoan;
        public String maKhachHangChungKhoan;
        public String tenKhachHangChungKhoan;
        public int VMApp = 6;

        @Override
        public String toString() {
            // Serializes the whole object as JSON, so the log line in napTienChungKhoan shows
            // exactly what is sent.
            Gson json = new Gson();
            return json.toJson(this);
        }
    }

    protected void searchAccUsed() {
        // The address book needs a login. After login, onActivityResult calls this method again to
        // open it.
        if (DataFinal.accountInfor == null) {
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
        } else {
            // The dialog is built once and reused. onResume reloads its data while it is showing.
            if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
                diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput inputSoTayEdit) {
                        // The saved service code is mapped back to its spinner position by the
                        // first matching index. If no code matches, the spinner keeps its current
                        // choice.
                        for (int i = 0; i < listDichVuChungKhoan.length; i++) {
                            if (inputSoTayEdit.loaiDichVuChungKhoan == listDichVuChungKhoan[i]) {
                                spin.setSelection(i);
                                break;
                            }
                        }
                        edHoTen.setText(inputSoTayEdit.tenKhachHangChungKhoan);
                        // Each filled field has its error cleared, so a validation message from an
                        // earlier attempt does not stay on screen.
                        edHoTen.setError(null);
                        edMaKH.setText(inputSoTayEdit.maKhachHangChungKhoan);
                        edMaKH.setError(null);
                        // The saved amount is formatted before it is set, and checkInput strips
                        // non-digits again before parsing.
                        edSoTien.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.soTien)));
                        edSoTien.setError(null);
                        edNoiDung.setText(inputSoTayEdit.noiDung);
                        edNoiDung.setError(null);
                        diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

                    }
                }, "Sổ tay thường dùng", 21);
            }
            diaLogShowDanhSachTaiKhoanThuongDung.show();
        }
    }

    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Choosing token needs no request or countdown. It is skipped when token is already
            // the chosen factor.
            if (v.equals(btnToken)) {
                if (nIndexButton != 0) {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(0xffffffff);
                    btnSMS.setTextColor(0xff000000);
                    btnEmail.setTextColor(0xff000000);
                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if (nIndexButton != 1) {
                    // SMS and email switch only when the form is valid and no countdown is
                    // running. Otherwise the previous factor stays selected.
                    if (checkInput()) {
                        if (!isRunningTimer) {
                            // Starts the countdown value at 120 seconds for SMS, the value the
                            // code-request gates compare against.
                            TIME_CHANGE = 120;
                            btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                            btnToken.setTextColor(0xff000000);
                            btnSMS.setTextColor(0xffffffff);
                            btnEmail.setTextColor(0xff000000);
                            nIndexButton = 1;
                            showDialogGetCode(nIndexButton);
                        }
                    }
                }
            } else if (v.equals(btnEmail)) {
                if (nIndexButton != 2) {
                    if (checkInput()) {
                        if (!isRunningTimer) {
                            // Email uses a 300-second countdown instead of the 120 seconds used
                            // for SMS.
                            TIME_CHANGE = 300;
                            btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                            btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                            btnToken.setBackgroundResource(R.drawable.icon_nuttrang);

                            btnToken.setTextColor(0xff000000);
                            btnSMS.setTextColor(0xff000000);
                            btnEmail.setTextColor(0xffffffff);
                            nIndexButton = 2;
                            showDialogGetCode(nIndexButton);
                        }
                    }
                }
            }
            // Runs on every tap, so the visible panel always matches nIndexButton, even when the
            // switch was refused.
            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * Shows exactly one input: the token panel for 0, the SMS code panel for 1, the email code
     * panel for 2. Any other value changes nothing.
     */
    private void xuLyHienThiActive(int nTypeActive) {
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
     * Every rule is checked even after one fails, so all field errors appear together. The spinner
     * error is a dialog, and the others are shown on their fields.
     */
    private boolean checkInput() {
        boolean bKT = true;
        if (spin.getSelectedItemPosition() == 0) {
            showDialogAlert2("Vui lòng chọn công ty chứng khoán.");
            bKT &= false;
        }
        if (edHoTen.getText().toString().trim().isEmpty()) {
            edHoTen.setError("Vui lòng điền họ tên.");
            bKT &= false;
        }
        if (edMaKH.getText().toString().trim().isEmpty()) {
            edMaKH.setError("Vui lòng nhập mã khách hàng.");
            bKT &= false;
        }

        // The amount rule applies only when checkSoTien is set, and in that case
        // DataFinal.accountInfor must hold a logged-in account.
        if (checkSoTien) {
            if (edSoTien.getText().toString().trim().isEmpty()) {
                edSoTien.setError("Vui lòng nhập số tiền.");
                bKT &= false;
            } else {
                // A fixed fee of 6600 is added, and the balance must be strictly larger than
                // amount plus fee. With a 50,000 amount, a 56,600 balance fails and 56,601 passes.
                // The 10,000 minimum is checked only when the balance rule passes.
                int nSoTien = Integer.valueOf(edSoTien.getText().toString().replaceAll("\\D", ""));
                int nSoPhi = 6600;
                if (nSoTien + nSoPhi >= DataFinal.accountInfor.amount) {
                    edSoTien.setError("Số tiền thoanh toán phải nhỏ hơn số dư tài khoản.");
                    bKT &= false;
                } else if (nSoTien < 10000) {
                    edSoTien.setError("Số tiền thanh toán phải lớn hơn 10.000 đ.");
                    bKT &= false;
                }
            }
        }

        // The phone is required only while its field is visible, which is in guest mode. Fewer
        // than 10 characters fails.
        if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
            if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
                edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
                bKT &= false;
            }
        }

        return bKT;
    }

    /**
     * Validates the form, then checks that the chosen factor is registered. For SMS or email it
     * shows where the code will go and requests it on OK.
     */
    private void showDialogGetCode(int nTypeGet) {
        if (checkInput()) {
            boolean bCheck = true;
            String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
            // Each missing prerequisite (phone for SMS, email for email, token for token) replaces
            // the message and blocks the request.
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
            } else {
                // A registered token needs no code request, so nothing more happens.
                if (nTypeGet == 0) {
                    return;
                }
                final Dialog dialogGet = new Dialog(this);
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
                // The OK button's text is set from the string resource R.string.ok.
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
                        // OK requests a code only when the countdown is idle or at its start value
                        // (120 for SMS, 300 for email), so a countdown already running is not
                        // restarted.
                        if (nTypeGet == 1) {
                            VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);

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

    /**
     * Returns early without a phone number unless the code goes by email; the phone is sent when
     * there is one. The option buttons stay disabled until the countdown ends.
     */
    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null
                || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
            return;
        }
        btnSMS.setEnabled(false);
        btnToken.setEnabled(false);
        btnEmail.setEnabled(false);
        String phone = "";
        if (DataFinal.accountInfor.phoneAuthenticate != null
                && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
            phone = DataFinal.accountInfor.phoneAuthenticate;
        }
        int nFunId = 418;
        if (phone.length() > 0 || nIndexButton == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingScreen();
                }
            });
            VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);

            // The account id identifies the user, except when TienIch.bCaNhan is false, in which
            // case the wallet login does. napTienChungKhoan uses the same rule for its user field.
            String id1 = DataFinal.accountInfor.id;
            if (TienIch.bCaNhan == false) {
                id1 = DataFinal.accountInfor.walletLogin;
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
                    if (isSusccess == true && data != null) {
                        PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                        // Codes 31 and 32 mean the code was sent and start the countdown. Any
                        // other code shows the server's message.
                        if (mess.msgCode == 31 || mess.msgCode == 32) {
                            VMLog.e(TAG, "onComplete : data : " + data.toString());
                            if (runableUpdate == null) {
                                initTimer();
                            }
                            // An idle countdown is reset to 120, even for email. The email button
                            // has already set 300 before calling, so the value is not 0 on that
                            // path.
                            if (TIME_CHANGE == 0) {
                                TIME_CHANGE = 120;
                            }
                            // The first tick runs now, and later ticks are posted every second by
                            // the runnable itself.
                            runableUpdate.run();
                        } else {
                            showDialogAlert2(mess.msgContent);
                        }
                    } else {
                        showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                    }
                }
            }).getOTPConfirm(this, id1, GMCUtil.APP_ID, nFunId, typeAutho, phone);
        } else {
            VMLog.e(TAG, "layMaOTPConfirm : phone sai");
        }
    }

    /**
     * Creates the handler and countdown runnable once. Later code requests reuse them and restart
     * the count through run.
     */
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
        VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
        if (handler == null) {
            handler = new Handler();
        }

        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {


                @Override
                public void runonce() {
                    main();
                }

                void main() {
                    // Each tick takes one second off. Counting from 120, the label shows 119 down
                    // to 2, and the tick that reaches 1 ends the countdown.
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
                        // At the end the countdown is reset to 0, which later gates read as idle.
                        // The label goes back to its full wait time, and the factor buttons are
                        // enabled again.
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
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                // Does nothing once handler is null. It reposts itself one second later while time
                // remains, and stops when main has reset TIME_CHANGE to 0.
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

    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        // Messages shorter than 6 characters are ignored.
        if (msg.length() >= 6) {
            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                dialogXacNhanGiaoDich.enableBtnXacNhan(true);
                // While a card OTP dialog is open, the whole message goes to that dialog and its
                // confirm button is enabled.
                dialogXacNhanGiaoDich.setMaOTP(msg);
            } else {
                // Otherwise the first 6 characters are taken as the wallet payment code.
                sMaOTPConfirm = msg.substring(0, 6).trim();
                VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
                if (handler != null && runableUpdate != null) {
                    handler.removeCallbacks(runableUpdate);
                    // Setting 1 and running one tick moves the countdown into its end branch at
                    // once: it becomes 0 and the buttons are enabled.
                    TIME_CHANGE = 1;
                    runableUpdate.runonce();
                }
                edCode.setText(sMaOTPConfirm);
                // The code is shown in the SMS field, and the payment is sent without waiting for
                // a tap.
                napTienChungKhoan();
            }
        }
    }

    /**
     * Sends the wallet payment with the current factor. Both the token and the SMS or email code
     * are included, and typeAuthenticate tells which one applies.
     */
    public void napTienChungKhoan() {
        if (checkInput()) {
            ObjectNapTienChungKhoan input = new ObjectNapTienChungKhoan();
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            input.typeAuthenticate = nIndexButton;
            input.user = DataFinal.accountInfor.id;
            if (TienIch.bCaNhan == false) {
                input.user = DataFinal.accountInfor.walletLogin;
            }
            // Non-digits are stripped before parsing. checkInput has already required an amount
            // when logged in.
            input.soTien = Integer.valueOf(edSoTien.getText().toString().replaceAll("\\D", ""));
            input.noiDung = edNoiDung.getText().toString().trim();

            input.loaiDichVuChungKhoan = listDichVuChungKhoan[spin.getSelectedItemPosition()];
            input.maCongTyChungKhoan = listMaCtyChungKhoan[spin.getSelectedItemPosition()];
            input.maKhachHangChungKhoan = edMaKH.getText().toString().trim();
            input.tenKhachHangChungKhoan = edHoTen.getText().toString().trim();

            VMLog.d(TAG, "input chung khoan : " + input.toString());

            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess == true) {
                        MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                        // On success the balance is refreshed. The server message then appears as
                        // a success alert that leaves the screen.
                        if (result.msgCode == 1) {
                            ketNoiLaySoDuTaiKhoan(result.msgContent);
                        } else if (result.msgCode == 26) {
                            // msgCode 26 offers to open the login screen.
                            showConfirmLoginAlertDialog(GiaodienChungKhoan.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent it = new Intent(GiaodienChungKhoan.this, LoginMainActivity.class);
                                    startActivity(it);
                                }
                            });
                        } else {
                            showDialogAlert2(result.msgContent);
                        }
                    } else {
                        showDialogAlert2("Chuyển tiền thất bại, vui lòng thử lại.");
                    }
                }
            }).napTienChungKhoan(this, input);
        }
    }

    /**
     * Shows the message, then leaves the screen when the alert is dismissed, whether or not it was
     * accepted.
     */
    private void alertSuccess(String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The address-book banner flips only while the screen is visible. onPause stops it.
        if (vfSotay != null) {
            vfSotay.startFlipping();
        }

        if (diaLogShowDanhSachTaiKhoanThuongDung != null) {
            // Data is reloaded only for a dialog that is still open, so it reflects changes made
            // on another screen.
            if (diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
                diaLogShowDanhSachTaiKhoanThuongDung.loadData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null) {
            vfSotay.stopFlipping();
        }
        if (viewpagerQC != null) {
            // Saves the ad page in a shared static field for initQuangCao to restore.
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
            if (DataFinal.accountInfor != null) {
                // After a login started by a tab change, the tab the user asked for is applied
                // again and the guest phone field is hidden.
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                // The balance is fetched only when TienIch.bThayDoi is false.
                if (!TienIch.bThayDoi)
                    ketNoiLaySoDuTaiKhoan("");
            }
        } else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
            if (DataFinal.accountInfor != null) {
                // After a login started by the address book, the book opens right away.
                searchAccUsed();
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if (!TienIch.bThayDoi)
                    ketNoiLaySoDuTaiKhoan("");
            }
        }

    }

    /**
     * Confirms a direct card payment using the id stored from the earlier request. Nothing is sent
     * when that id is empty, and exceptions, including a null id, are swallowed.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            if (!sIdDirect.isEmpty()) {
                showLoadingScreen();

                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;

                VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());

                            // Success shows an alert that leaves the screen open. Any other code
                            // closes the OTP dialog and shows the server message.
                            if (result.msgCode == 1) {
                                alertSuccessConfirmOtp(result.msgContent);
                            } else {
                                dialogXacNhanGiaoDich.dismiss();
                                showDialogAlert2(result.msgContent);
                            }
                        } else {
                            // On a network failure the message is shown and the screen closes once
                            // it is dismissed.
                            alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
                        }
                    }
                }).confirmNapTienDirect(GiaodienChungKhoan.this, input);
            }
        } catch (Exception e) {

        }
    }

    public void alertSuccessConfirmOtp(String sMess) {
        // The alert is kept in a field so the card dialogs' failure handler can dismiss it.
        alertDialogConfirmOtp = new AlertDialog(this);
        alertDialogConfirmOtp.show(sMess);
    }

    /**
     * Confirms a Visa/Master payment by sending the OTP with the record number from the card
     * request.
     */
    public void confirmOtpTheQT(String otp) {
        TienIch.hideKeyboard(this);
        try {
            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            try {
                // The record number may come back as a decimal, so "12.0" is parsed as a float and
                // truncated to 12.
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
                    if (!isSusccess) {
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
            }).confirmOTPNapViQT(this, input);
        } catch (Exception e) {
            // This runs when the record number cannot be parsed either way, or when building the
            // request throws. The payment is reported as failed.
            TienIch.hideKeyboard(this);
            VMLog.d(TAG, "nap vi qt : " + e.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }
    }

    /**
     * The two-argument form always restores the wallet payment panel. It leaves the screen only
     * when finish is true.
     */
    private void alertSuccess(String sMess, final boolean finish) {
        AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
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
