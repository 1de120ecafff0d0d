/*
 * Runs a flight booking screen. It loads the route list and lets the user pick airports, dates and
 * passenger counts, then searches for flights. For the chosen outbound flight it builds one form
 * row per passenger and keeps the price in step with passenger and baggage changes. Payment can go
 * through the account (confirmed by token, fingerprint code, or SMS or email OTP), three card
 * flows set up in initView, or a transaction code for paying elsewhere. checkInputTT must run
 * before every account request, because it validates the form and rebuilds the passenger lists
 * those requests send. After booking, traCuuTrangThaiDatVeMayBay polls the returned ids each
 * second under a 900-second wait dialog. A status-30 reply switches the screen to paying a price
 * difference through dateVeGiaCao.
 */
package activity.transfer.thanhtoan.vemaybay;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;
import InternetService.InternetServiceRootHandle;
import PushNotification.ObjectFomulaMess;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.net.Uri;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import common.VMLog;
import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import android.app.DatePickerDialog;
import android.widget.AdapterView;
import android.widget.DatePicker;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import common.ScreenInfo;
import globals.Object.ObjectThongTinQuangCao;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.thanhtoan.DialogLayMaGD;
import android.content.DialogInterface;
import com.talvotro.sdk.GenOtp;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import common.VVCommon;
import PushNotification.GMCUtil;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;
import android.text.Html;
import android.text.format.DateFormat;
import java.util.regex.Matcher;

/**
 * Flight ticket booking screen. It holds the search form, the payment details for the outbound and
 * return legs, and three card payment flows.
 */
// Flight ticket booking screen: banner, date and passenger pickers with fare
// updates, token and OTP buttons, and the payment request.
// Flight booking screen: fingerprint login, account balance refresh and airport lookup.
// Flight ticket booking screen.
public class GiaoDienDatVeMayBay extends BaseActivity {

    private static final String TAG = "GiaoDienThanhToanVeMayBay";

    /**
     * Account payment panel. It is shown on tab 1 and hidden on the other tabs, and it is shown
     * again whenever an alert from alertSuccess(String, boolean) is dismissed.
     */
    public LinearLayout lnThanhToan;

    /**
     * cNgayHienTai is captured once in initView, and both date pickers compare against it. cNgayDi
     * and cNgayVe are created on the first pick and reused after that.
     */
    private Calendar cNgayHienTai, cNgayDi, cNgayVe;

    private HeaderTabView headerTabView;

    private Button btnTraCuu;
    public Button btnLayMaGiaoDich;
    /**
     * Result of the Spass fingerprint feature check in initEvent. It controls whether the
     * fingerprint button is visible and gates the body of layTokenBangVanTay.
     */
    private boolean bFeatureEnable;

    /**
     * Only phiHanhLyDi gets a value here. It is the running sum of outbound baggage fees reported
     * by adult and child rows. It is reduced when a row is removed and reset to 0 when chonVeDi
     * rebuilds the rows.
     */
    private int tsNguoiLonDi, tsTreEmDi, tsEmBeDi, phiHanhLyDi = 0;
    /**
     * Both fields hold dates in the yyyyMMdd form produced by convertDate, for the search request.
     * Only thoiGianVe starts as an empty string, and the clear button sets it back to empty.
     */
    private String thoiGianDi, thoiGianVe = "";

    private ArrayAdapter<String> adapterChonEmbe;
    /**
     * Return-leg baggage grid adapter over dsNguoiBayVe. It is created in chonVeDi, which is why
     * the spinner listeners touch it only after the outbound section is visible.
     */
    private AdapterChonNguoiBayVe adapterChonNguoiBayVe;
    private ArrayAdapter<String> adapterChonNguoiLon;
    private ArrayAdapter<String> adapterChonSanBayDen;
    private ArrayAdapter<String> adapterChonSanBayDi;
    private ArrayAdapter<String> adapterChonTreEm;
    private AlertDialog alertDialogConfirmOtp;
    private Button btnActive;
    private Button btnActiveEmail;
    private Button btnEmail;
    private Button btnSMS;
    private Button btnToken;
    /**
     * Wait dialog shown while booking statuses are polled. Its cancel button, a final status for
     * the last pending id, and the countdown's end all close it.
     */
    android.app.AlertDialog countDownDialog;
    private ArrayList<String> dsChonEmBe;
    private ArrayList<String> dsChonNguoiLon;
    private ArrayList<String> dsChonTreEm;
    private ArrayList<String> dsSanBayDen;
    private ArrayList<String> dsSanBayDi;
    private EditText edCodEmail;
    private EditText edCode;
    private EditText edtChonNgayDi;
    private EditText edtChonNgayVe;
    private EditText edtEmailTT;
    private EditTextEx edtPhoneRecieveMessage;
    private EditText edtPhoneTT;
    private ExpandableHeightGridView gridNguoiBayVe;
    private LinearLayout lnEmBeBayLuotDi;
    private LinearLayout lnNguoiLonBayLuotDi;
    private LinearLayout lnTTBayDi;
    private LinearLayout lnTTBayVe;
    private LinearLayout lnTTNguoiTT;
    private LayoutThongTinThanhToan lnTTThanhToanBayDi;
    private LayoutThongTinThanhToan lnTTThanhToanBayVe;
    private LayoutThanhToanThe lnThanhToanThe;
    private LinearLayout lnTreEmBayLuotDi;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private LinearLayout panelActive;
    private LinearLayout panelActiveEmail;
    private LinearLayout panelSoTien;
    /**
     * These three fields remember each spinner's last accepted position. Listeners compute how
     * many rows to add or remove from them, and restore them when a passenger limit is broken.
     */
    private int posChonEmbe;
    private int posChonNguoiLon;
    private int posChonTreEm;
    private QuangCaoAdapter quangCaoAdapter;
    /**
     * Result text of the international card request. confirmOtpTheQT turns it into an integer STT.
     */
    private String sTTResultQT;
    /**
     * Route list from traCuuSanBayDiDen. It stays null until that load succeeds, and the departure
     * spinner listener reads it on every selection.
     */
    private ObjectSanBay sanBay;
    private Spinner spinChonEmbe;
    private Spinner spinChonNguoiLon;
    private Spinner spinChonSanBayDen;
    private Spinner spinChonSanBayDi;
    private Spinner spinChonTreEm;
    /**
     * Last search reply, handed to the flight selection dialog.
     */
    private ObjectThongTinVe thongTinVe;
    private TokenPanel tokenPanel;
    private TextView tvAmount;
    private TextView tvSoTienTT;
    private TextView tvTTBayDi;
    private TextView tvTTBayVe;
    private ViewPagerQuangCao viewpagerQC;


    /**
     * Passenger data read from a form row and sent in request bodies. maHanhLy is the baggage
     * code, which checkInputTT overwrites for the return-leg lists.
     */
    public static class ObjectNguoiBay {
        public String ngaySinh;
        public String ten;
        public int xungDanh;
        public int maHanhLy;

        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    /**
     * Search reply envelope. traCuuVeMayBay only opens the selection dialog when msgCode is 1.
     */
    public class ObjectThongTinVe {

        public int msgCode;
        public String msgContent;
        public DanhSachVe result;

        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    /**
     * One flight offer from a search. hangBay is passed to every passenger row and to the
     * return-baggage grid. A return flight with hangBay 2 hides that grid, and its passengers are
     * sent with baggage code 0.
     */
    public class ThongTinVe {

        public String maSanBayDi;
        public String maSanBayDen;
        public String thoiGian;
        public String gioBay;
        public String gioDen;
        public String thoiGianBay;
        public String maChuyenBay;
        public double gia;
        public int hangBay;
        public long thoiGianCapNhat;


        /**
         * Returns true when every listed field equals tt's, with the price compared as an exact
         * double, and false for a null tt. The string fields call equals on this object's values,
         * so none of them may be null on this side.
         */
        public boolean soSanhThongTinVe(ThongTinVe tt) {
            if (tt == null) {
                return false;
            } else {
                if ((this.maSanBayDi.equals(tt.maSanBayDi))
                        && (this.maSanBayDen.equals(tt.maSanBayDen))
                        && (this.thoiGian.equals(tt.thoiGian))
                        && (this.gioBay.equals(tt.gioBay))
                        && (this.gioDen.equals(tt.gioDen))
                        && (this.thoiGianBay.equals(tt.thoiGianBay))
                        && (this.maChuyenBay.equals(tt.maChuyenBay))
                        && (this.hangBay == tt.hangBay)
                        && (this.gia == tt.gia)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }

    }

    // Ten cac hang bay
    public static final String[] tenHangBay = new String[]{
            "VietJet Air",
            "JetStar Pacific",
            "VN Airlines"};

    /**
     * Set when dateVeGiaCao gets its reply. The balance refresh that follows then shows a success
     * alert whose dismissal leaves the screen, and a failed refresh clears the flag.
     */
    private boolean bThanhCong = false;
    /**
     * Server id of the pending direct card payment. confirmDirect reads it when the user submits
     * the OTP.
     */
    private String sIdDirect;
    /**
     * OTP countdown runnable and the handler that reposts it. initTimer creates both on first use.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private Handler handler;

    /**
     * Wait countdown, created once in hienThiToastTraCuu and restarted on each call. Status
     * handlers cancel it when the last pending id finishes.
     */
    private CountDownTimer time;

    private int posSapXep = 0;
    /**
     * Current total, set by setTongSoTien. checkInputTT compares it against the account balance.
     */
    private double soTienTT = 0.0;
    /**
     * Channel sent with the OTP request: 1 for SMS, 2 for email. It keeps its previous value when
     * the token method is active.
     */
    private int typeAutho = 0;
    /**
     * sTokenInput holds the last token from the token panel or the fingerprint path. sMaOTPConfirm
     * holds the last 6-character SMS or email code. Both are sent with every booking and
     * price-difference request.
     */
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    /**
     * bDangNhapVanTay is set once identification starts and makes the fingerprint button ignore
     * taps. onReadyIdentify stops a second identification from starting before the first has
     * reported back.
     */
    private boolean bDangNhapVanTay = false;
    private boolean onReadyIdentify = false;
    /**
     * Transaction code last shown. It is reused when an identical request is made again.
     */
    private String oldMaGD = "";
    /**
     * Number of booking ids whose status is still pending. The wait dialog and timer close when
     * this reaches 0.
     */
    private int countCheck = 1;
    private boolean laySoTien = false;
    /**
     * Amount due for a price difference. dateVeGiaCao checks it against the balance when it is
     * positive and clears it when the reply arrives.
     */
    private double soTienTTVeCao = 0.0;
    /**
     * Set when the screen was opened from a push payload. Cancelling that payload's dialog then
     * leaves the screen.
     */
    private boolean fromPush = false;

    /**
     * initView must run before initEvent, because the listeners wired in initEvent dereference
     * views, lists and the calendar that initView looks up and creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giao_dien_ve_may_bay);
        initView();
        initEvent();
    }

    //Các biến của giao dien tra cuu ve may bay
    private ImageButton btnBack;
    private ImageButton btnClearNgayVe;
    private TextView tvTitle;
    private TextView tvPromotionAmount;
    /**
     * checkInputTT rebuilds these six lists from the form rows. Lists ending in 1 are for the
     * outbound leg; lists ending in 2 are for the return leg and carry the return baggage codes.
     * They are sent by reference in request bodies.
     */
    public ArrayList<ObjectNguoiBay> dsNguoiLon1;
    public ArrayList<ObjectNguoiBay> dsNguoiLon2;
    public ArrayList<ObjectNguoiBay> dsTreEm1;
    public ArrayList<ObjectNguoiBay> dsTreEm2;
    public ArrayList<ObjectNguoiBay> dsEmBe1;
    public ArrayList<ObjectNguoiBay> dsEmBe2;

    //Các biến dùng cho giao diện set thông tin thanh toán
    private ImageButton btnHdsd;
    /**
     * One entry per adult and child, with adults first when chonVeDi builds it. It backs the
     * return-baggage grid, and its size times 55000 gives each leg's fee.
     */
    private ArrayList<ObjectNguoiBay> dsNguoiBayVe;
    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
    private LinearLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3;
    /**
     * Decides whether checkInputTT and dateVeGiaCao apply the plain balance check. Tab changes and
     * the push path turn it on; searches, balance refreshes and bookings turn it off. On status 30
     * it decides between asking the user and entering payment mode.
     */
    private boolean checkSoTien = true;

    /**
     * Id of a booking whose price difference is waiting to be paid. While it is non-empty, token,
     * fingerprint and OTP submissions go to dateVeGiaCao instead of napTienVeMayBay.
     */
    private String idDatVeGiaCao = "";
    /**
     * Chosen outbound and return flights. thongTinChonVeVe is null when no return flight is
     * chosen, and both are null before the first selection.
     */
    private ThongTinVe thongTinChonVeDi;
    private ThongTinVe thongTinChonVeVe;
    /**
     * Last selected header tab, re-selected in onActivityResult after a login started from a tab
     * switch.
     */
    private int currentTab = 1;

    /**
     * The token, SMS and email buttons share this listener, which hands the tapped view to
     * filterbyView.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterbyView(v);
        }
    };

    /**
     * Looks up every view, creates the airport and passenger lists, and wires the card-payment
     * listener and the header tabs. It then starts three loads (airports, balance and banners) and
     * reads a push payload from the launching intent if one is present. The card panel's bank
     * choices come from the bundled jsonNapTienTheBank.txt asset.
     */
    private void initView() {
        idDatVeGiaCao = "";

        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
                // Called by the card panel with the card form values. The body is built from the
                // chosen flights, so an outbound flight must already be selected. The passenger
                // lists are whatever the last checkInputTT call collected, since this path does
                // not validate the form. Fees are 55000 per dsNguoiBayVe entry: two adults and one
                // child give fee1 = 165000, plus fee2 = 165000 with a return flight, so soTienNap
                // is 330000.
                final ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // A logged-in user's wallet login is sent as the processing phone. A guest's phone
                // comes from the notification-phone field, which initView shows only when nobody
                // is logged in.
                if(DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();

                }
                dichVuCong.maSanBayDi = thongTinChonVeDi.maSanBayDi;
                dichVuCong.maSanBayDen = thongTinChonVeDi.maSanBayDen;
                dichVuCong.hangBay1 = thongTinChonVeDi.hangBay;
                dichVuCong.maChuyenBay1 = thongTinChonVeDi.maChuyenBay;
                dichVuCong.thoiGian1 = thongTinChonVeDi.thoiGian;
                dichVuCong.gioBayDi1 = thongTinChonVeDi.gioBay;
                dichVuCong.dsNguoiLon1 = dsNguoiLon1;
                dichVuCong.dsTreEm1 = dsTreEm1;
                dichVuCong.dsEmBe1 = dsEmBe1;
                dichVuCong.soTien1 = 0;
                dichVuCong.fee1 = dsNguoiBayVe.size() * 55000;

                if(thongTinChonVeVe != null) {
                    dichVuCong.hangBay2 = thongTinChonVeVe.hangBay;
                    dichVuCong.maChuyenBay2 = thongTinChonVeVe.maChuyenBay;
                    dichVuCong.thoiGian2 = thongTinChonVeVe.thoiGian;
                    dichVuCong.gioBayDi2 = thongTinChonVeVe.gioBay;
                    dichVuCong.dsNguoiLon2 = dsNguoiLon2;
                    dichVuCong.dsTreEm2 = dsTreEm2;
                    dichVuCong.dsEmBe2 = dsEmBe2;
                    dichVuCong.soTien2 = 0;
                    dichVuCong.fee2 = dsNguoiBayVe.size() * 55000;
                }

                dichVuCong.emailLienHe = edtEmailTT.getText().toString().trim();
                dichVuCong.sdtLienHe = edtPhoneTT.getText().toString().trim();

                // typeThe picks the card flow. Value 2 asks the server for a payment page and
                // opens it in the browser. Value 3 sends card details and continues with an OTP
                // dialog and confirmDirect. Any other value goes through the international card
                // request and confirmOtpTheQT.
                if(inputThe.typeThe == 2) {
                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong  = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 438;
                    objectThanhToanQuaTheRedirect.noiDung = "";
                    objectThanhToanQuaTheRedirect.soTienNap = dichVuCong.fee1 + dichVuCong.fee2;
                    objectThanhToanQuaTheRedirect.viNap = "ExampleWallet";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin = "ExampleWallet";
                    objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;

                    VMLog.d("GiaoDienThanhToanVeMayBay", "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object result, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.d("GiaoDienThanhToanVeMayBay", "chuyenDenTkRedirect data : " + result);
                                MessResult messResult = new Gson().fromJson(result.toString(), MessResult.class);
                                // On msgCode 1 the result is taken as the payment page URL and
                                // opened with ACTION_VIEW. Any other code shows the server's
                                // message.
                                if(messResult.msgCode == 1) {

                                    final String url = (String) messResult.result;

                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);

                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            } else {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                            }
                        }
                    }).chuyenTienBangTheRedirect(GiaoDienDatVeMayBay.this, objectThanhToanQuaTheRedirect);

                } else if(inputThe.typeThe == 3) {
                    TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong  = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = 438;
                    objectThanhToanQuaTheDirect.noiDung = "";
                    objectThanhToanQuaTheDirect.soTienNap = dichVuCong.fee1 + dichVuCong.fee2;

                    objectThanhToanQuaTheDirect.viNap = "ExampleWallet";
                    objectThanhToanQuaTheDirect.maDonHangCynelin = "ExampleWallet";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                    objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;

                    VMLog.d("GiaoDienThanhToanVeMayBay", "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object result, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e("GiaoDienThanhToanVeMayBay","onComplete : data.toString : " + result);
                            if (isSusccess) {
                                MessResult messResult = new Gson().fromJson(result.toString(), MessResult.class);
                                VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : result.msgCode : " + messResult.msgCode);
                                if (messResult.msgCode == 1) {
                                    // The server id of this payment is kept because confirmDirect
                                    // reads it when the user later submits the OTP from the
                                    // dialog.
                                    sIdDirect = (String) messResult.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienDatVeMayBay.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The confirm button is disabled after sending, so the
                                            // same OTP is not sent twice. handleSMSResponse
                                            // enables it again when a 6-character SMS arrives
                                            // while the dialog is open.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong() {

                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // On a failed payment, the OTP dialog and any
                                            // confirmation alert from alertSuccessConfirmOtp are
                                            // both closed if they are showing.
                                            if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                                                dialogXacNhanGiaoDich.dismiss();
                                            }
                                            if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
                                                alertDialogConfirmOtp.dismiss();
                                            }
                                        }
                                    });
                                    dialogXacNhanGiaoDich.show();
                                } else {
                                    // dialogXacNhanGiaoDich can still hold a dialog from an
                                    // earlier attempt, so its OTP retrieval is stopped before the
                                    // error message appears.
                                    if(dialogXacNhanGiaoDich != null) {
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    }
                                    VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : result.msgContent : " + messResult.msgContent);
                                    showDialogAlert2(messResult.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaoDienDatVeMayBay.this, objectThanhToanQuaTheDirect);

                } else {
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = 438;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = dichVuCong.fee1 + dichVuCong.fee2;
                    objectThanhToanQuaVisa.idViNap = "ExampleWallet";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                    if(inputThe.objectAddNewAccUsedInput != null) {
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }

                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;

                    VMLog.d("GiaoDienThanhToanVeMayBay", "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object result, boolean isSusccess) {
                            hideLoadingScreen();
                            // A transport failure or a null body ends here. Otherwise msgCode
                            // decides the outcome. A 0 shows an alert that re-shows the account
                            // panel when dismissed, and a 1 opens the OTP dialog. A 14, 44 or 59
                            // shows a message, and any other code shows nothing.
                            if (!isSusccess || result == null) {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            MessResult result1 = new Gson().fromJson(result.toString(), MessResult.class);
                            VMLog.d("GiaoDienThanhToanVeMayBay", "napTienQuocTe result1: " + result1.msgCode + " ,content: " + result1.msgContent);
                            if (result1.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result1.msgCode == 1) {
                                // The result is kept as text for confirmOtpTheQT. If Gson
                                // delivered it as a number, the text can read like 57.0, and that
                                // method falls back to Float parsing for this case.
                                sTTResultQT = result1.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienDatVeMayBay.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d("GiaoDienThanhToanVeMayBay", "suKienXacNhan : " + otp);
                                        dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        confirmOtpTheQT(otp);
                                    }

                                    @Override
                                    public void napTheThanhCong() {

                                    }

                                    @Override
                                    public void napTheKhongThanhCong() {
                                        if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                                            dialogXacNhanGiaoDich.dismiss();
                                        }
                                        if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
                                            alertDialogConfirmOtp.dismiss();
                                        }
                                    }
                                });
                                dialogXacNhanGiaoDich.show();
                            } else if (result1.msgCode == 14) {
                                showDialogAlert2("Tài khoản ví nạp không tồn tại.");

                            } else if (result1.msgCode == 44) {
                                showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            } else if (result1.msgCode == 59) {
                                showDialogAlert2(result1.msgContent);
                            }
                        }
                    }).chuyenTienBangTheVisaMaster(GiaoDienDatVeMayBay.this, objectThanhToanQuaVisa);

                }

            }
        }, this);
        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);

        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);

        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);

        // A tab switch sets checkSoTien again and records the tab for onActivityResult. Tab 1
        // needs a logged-in user; without one the login screen opens for a result, and the tab is
        // re-selected after login. Inside that branch tab is 1, so the account panel is shown and
        // the card panel hidden.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {

                checkSoTien = true;
                currentTab = tab;
                if(tab == 1) {
                    if(DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    } else {
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                        btnLayMaGiaoDich.setVisibility(View.GONE);
                        if(tab == 1) {
                            lnThanhToanThe.setVisibility(View.GONE);
                            lnThanhToan.setVisibility(View.VISIBLE);
                        } else {
                            lnThanhToanThe.setVisibility(View.VISIBLE);
                            lnThanhToan.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Any other tab hides both payment panels, shows the transaction-code button,
                    // and turns off the plain balance check used by checkInputTT.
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

        lnThanhToanThe.setVisibility(View.GONE);
        // A guest starts on tab 3 and must type a phone number for notifications. checkInputTT
        // requires at least 10 characters in that field, but only while it is visible.
        if(DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }

        cNgayHienTai = Calendar.getInstance();

        dsSanBayDi = new ArrayList<>();
        dsSanBayDen = new ArrayList<>();
        dsChonNguoiLon = new ArrayList<>();
        dsChonTreEm = new ArrayList<>();
        dsChonEmBe = new ArrayList<>();

        dsNguoiLon1 = new ArrayList<>();
        dsNguoiLon2 = new ArrayList<>();
        dsTreEm1 = new ArrayList<>();
        dsTreEm2 = new ArrayList<>();
        dsEmBe1 = new ArrayList<>();
        dsEmBe2 = new ArrayList<>();

        btnBack = (ImageButton) findViewById(R.id.thanh_toan_ve_may_bay_btn_back);
        btnHdsd = (ImageButton) findViewById(R.id.btn_huong_dan_dat_ve_may_bay);
        btnClearNgayVe = (ImageButton) findViewById(R.id.ve_may_bay_btn_clear_ngay_ve);

        tvTitle = (TextView) findViewById(R.id.thanh_toan_ve_may_bay_tv_title);
        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
        edtChonNgayDi = (EditText) findViewById(R.id.ve_may_bay_edt_ngay_di);
        edtChonNgayVe = (EditText) findViewById(R.id.ve_may_bay_edt_ngay_ve);
        spinChonSanBayDi = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_san_bay_di);
        spinChonSanBayDen = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_san_bay_den);
        spinChonNguoiLon = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_nguoi_lon);
        spinChonTreEm = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_tre_em);
        spinChonEmbe = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_em_be);
        btnTraCuu = (Button) findViewById(R.id.ve_may_bay_btn_tra_cuu);

        lnNguoiLonBayLuotDi = (LinearLayout) findViewById(R.id.ln_nguoi_lon_bay_luot_di);
        lnTreEmBayLuotDi = (LinearLayout) findViewById(R.id.ln_tre_em_bay_luot_di);
        lnEmBeBayLuotDi = (LinearLayout) findViewById(R.id.ln_em_be_bay_luot_di);

        lnTTBayDi = (LinearLayout) findViewById(R.id.ve_may_bay_ln_tt_bay_di);
        lnTTBayVe = (LinearLayout) findViewById(R.id.ve_may_bay_ln_tt_bay_ve);
        tvTTBayDi = (TextView) findViewById(R.id.ve_may_bay_tv_tt_bay_di);
        tvTTBayVe = (TextView) findViewById(R.id.ve_may_bay_tv_tt_bay_ve);
        lnTTNguoiTT = (LinearLayout) findViewById(R.id.ve_may_bay_ln_tt_nguoi_tt);
        edtEmailTT = (EditText) findViewById(R.id.ve_may_bay_edt_email_tt);
        edtPhoneTT = (EditText) findViewById(R.id.ve_may_bay_edt_phone_tt);
        tvSoTienTT = (TextView) findViewById(R.id.ve_may_bay_tv_so_tien_tt);
        lnTTThanhToanBayDi = (LayoutThongTinThanhToan) findViewById(R.id.ve_may_bay_ln_tt_thanh_toan_di);
        lnTTThanhToanBayVe = (LayoutThongTinThanhToan) findViewById(R.id.ve_may_bay_ln_tt_thanh_toan_ve);
        gridNguoiBayVe = (ExpandableHeightGridView) findViewById(R.id.ve_may_bay_grid_tt_bay_ve);

        gridNguoiBayVe.setExpanded(true);
        dsNguoiBayVe = new ArrayList<>();

        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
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
        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);

        tokenPanel.inits(this, false);
        // Contact fields are prefilled from the cached account. A guest starts with them empty,
        // and checkInputTT requires the phone.
        if(DataFinal.accountInfor != null) {
            edtEmailTT.setText(DataFinal.accountInfor.email);
            edtPhoneTT.setText(DataFinal.accountInfor.phone);
        }

        // These three loads start independently. The passenger-count spinners get their adapters
        // only after the airport list arrives, so their selection listeners cannot fire before
        // that.
        traCuuSanBayDiDen();
        ketNoiLaySoDuTaiKhoan("");
        initQuangCao();

        // A push notification carries its data as JSON in the "tamnv_id_ve_may_bay" extra.
        // Gson returns null for a missing extra, so the dialog is skipped in that case.
        if(getIntent() != null) {
            VMLog.d("GiaoDienThanhToanVeMayBay", "object thanh toan ve gia cao : " + getIntent().getStringExtra("tamnv_id_ve_may_bay"));
            ObjectFomulaMess mess = new Gson().fromJson(getIntent().getStringExtra("tamnv_id_ve_may_bay"), ObjectFomulaMess.class);

            // A push payload's alert text and id are shown in the same confirmation dialog that
            // status 30 uses. Agreeing resumes status polling for that id, and fromPush makes
            // cancelling close the screen.
            if(mess != null) {
                showSimpleDialog(mess.aps.alertContent, mess.aps.idShow);
                fromPush = true;
                checkSoTien = true;
            }
        }
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

	/**
	 * Stays false until the adult spinner's first callback, which fires when its adapter is set.
	 * The infant reset in that listener is skipped on that first call, so the initial selection
	 * leaves the infant spinner alone.
	 */
	private boolean start;

	/**
	 * JSON of the last transaction-code request that succeeded. An identical new request reuses
	 * oldMaGD without calling the server. Any change to flights, passengers or contact details
	 * gives different JSON and a fresh request.
	 */
	private String oldParam = "";

	/**
	 * One route from the server, a departure code and a destination code. ObjectSanBay derives
	 * both airport spinners from a list of these.
	 */
	public class SanBayDiDen {
		public String maSanBayDi;
		public String maSanBayDen;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Advances the banner pager through pages 1 to count - 1 and never returns to page 0. With 4
	 * pages, 0 goes to 1, 1 to 2, 2 to 3, and 3 to (3 % 3) + 1 = 1. Nothing happens with fewer
	 * than two pages, which also keeps the divisor above zero.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			int val = (viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(val, true);
		}
	}

	/**
	 * Sizes the banner at 480/720 of the screen width, so a 1080-pixel-wide screen gives 720
	 * pixels. It keeps only banners whose VMApp is 1 and starts on the first one with pos 20. When
	 * none has pos 20, the pager starts at the position onPause saved. The method does nothing
	 * when no banner data is cached.
	 */
	public void initQuangCao() {

		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		int vpHeight = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);

		viewpagerQC.getLayoutParams().height = vpHeight;

		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();

			// lay quang cao tren VMApp
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(GiaoDienDatVeMayBay.this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			// uu tien hien quang cao co pos 20
			for (int i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 20) {
					TienIch.posQuangCao = i;
					break;
				}
			}

			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}

	private void initEvent(){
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

		btnHdsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHuongDanNapTien dialogHuongDanNapTien = new DialogHuongDanNapTien(GiaoDienDatVeMayBay.this, null, DialogHuongDanNapTien.VE_MAY_BAY);
				dialogHuongDanNapTien.show();
			}
		});

		// Clearing the return date empties thoiGianVe, so the next search sends an empty return
		// date. It also hides this button until a new return date is picked.
		btnClearNgayVe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtChonNgayVe.setText("");
				thoiGianVe = "";
				btnClearNgayVe.setVisibility(View.GONE);
			}
		});

		edtChonNgayDi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker opens on today's date. cNgayDi is created inside this callback, after
				// cNgayHienTai, so picking today carries a later time of day and passes. Any
				// earlier day fails before() and is refused.
				DatePickerDialog datePickerDialog1 = new DatePickerDialog(GiaoDienDatVeMayBay.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (cNgayDi == null) {
							cNgayDi = Calendar.getInstance();
						}
						cNgayDi.set(Calendar.YEAR, year);
						cNgayDi.set(Calendar.MONTH, monthOfYear);
						cNgayDi.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						if (cNgayDi.before(cNgayHienTai)) {
							// Ngay di nho hon hien tai
							edtChonNgayDi.setError("Chọn ngày đi không được nhỏ hơn ngày hiện tại.");
							edtChonNgayDi.setText("");
							showDialogAlert2("Chọn ngày đi không được nhỏ hơn ngày hiện tại.");
						} else {
							edtChonNgayDi.setError(null);
							// The field shows TienIch's display format, while thoiGianDi keeps the
							// yyyyMMdd text that the search request sends.
							edtChonNgayDi.setText(TienIch.convertDate(cNgayDi.getTimeInMillis()));
							thoiGianDi = convertDate(cNgayDi.getTimeInMillis());
						}

					}
				}, cNgayHienTai.get(Calendar.YEAR), cNgayHienTai.get(Calendar.MONTH),
						cNgayHienTai.get(Calendar.DAY_OF_MONTH));
				datePickerDialog1.show();
			}
		});

		edtChonNgayVe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog datePickerDialog2 = new DatePickerDialog(GiaoDienDatVeMayBay.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						if (cNgayVe == null) {
							cNgayVe = Calendar.getInstance();
						}
						cNgayVe.set(Calendar.YEAR, year);
						cNgayVe.set(Calendar.MONTH, monthOfYear);
						cNgayVe.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// Same rule as the outbound date: only days before cNgayHienTai are
						// refused. The clear button appears once a valid return date is set.
						if (cNgayVe.before(cNgayHienTai)) {
							// ngay ve nho hon hien tai
							edtChonNgayVe.setError("Chọn ngày về không được nhỏ hơn ngày hiện tại.");
							edtChonNgayVe.setText("");
							showDialogAlert2("Chọn ngày về không được nhỏ hơn ngày hiện tại.");
						} else {
							edtChonNgayVe.setError(null);
							edtChonNgayVe.setText(TienIch.convertDate(cNgayVe.getTimeInMillis()));
							thoiGianVe = convertDate(cNgayVe.getTimeInMillis());

							btnClearNgayVe.setVisibility(View.VISIBLE);
						}
					}
				}, cNgayHienTai.get(Calendar.YEAR), cNgayHienTai.get(Calendar.MONTH),
						cNgayHienTai.get(Calendar.DAY_OF_MONTH));
				datePickerDialog2.show();
			}
		});

		// Position 0 is the placeholder row and empties the destination list. Any other position
		// maps to index position - 1 of the de-duplicated departure list, which is in the same
		// order as the spinner's names. A new destination adapter is set each time, so the
		// destination choice starts over.
		spinChonSanBayDi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == 0) {
					initSpinChonSanBayDen(sanBay, null);
				} else {
					initSpinChonSanBayDen(sanBay, sanBay.getDsSanBayDi().get(position - 1).maSanBayDi);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Position p means p + 1 adults, and adults plus children may not exceed 6. With 3
		// children (position 3), choosing 4 adults (position 3) gives 3 + 3 + 1 = 7. The spinner
		// is then put back to posChonNguoiLon, which fires this listener again with a change of 0.
		spinChonNguoiLon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VMLog.d("GiaoDienThanhToanVeMayBay","ve_may_bay_spin_chon_nguoi_lon");
				if (posChonTreEm + position + 1 > 6) {
					AlertDialog alertDialog = new AlertDialog(GiaoDienDatVeMayBay.this);
					alertDialog.show("Tổng số người lớn và trẻ em không lớn hơn 6");
					// check nguoi lon
					spinChonNguoiLon.setSelection(posChonNguoiLon);
				} else {
					// Dropping to one adult after the first callback caps infants at one.
					// setSelection on the infant spinner then runs that spinner's own listener,
					// which removes the extra infant row.
					if (position == 0 && start) {
						// 1 nguoi lon chi di kem 1 em be
						if (posChonEmbe > 1) {
							spinChonEmbe.setSelection(1);
						}

					}
					start = true;
					int change = position - posChonNguoiLon;
					// Rows exist only once an outbound flight has been chosen and its section
					// shown. Before that, only posChonNguoiLon is updated, and chonVeDi later
					// builds the rows from the current spinner positions.
					if (lnTTBayDi.getVisibility() == View.VISIBLE) {

						// Each added adult row gets the outbound hangBay and a listener that adds
						// the row's baggage fee to phiHanhLyDi and recomputes both totals. A
						// matching entry is appended to dsNguoiBayVe so the return-baggage grid
						// and the 55000-per-person fee follow the row count.
						if (change > 0) {
							// tang so nguoi lon
							for (int i = 0; i < change; i++) {
								LayoutNguoiBay view = new LayoutNguoiBay(GiaoDienDatVeMayBay.this, LoaiNGuoiBay.NGUOI_LON);
								view.setHangBay(thongTinChonVeDi.hangBay);
								view.setChonHanhLyListener(new LayoutNguoiBay.ChonHanhLyListener() {

									@Override
									public void getPhiHanhLy(int phiHanhLy) {
										phiHanhLyDi += phiHanhLy;
										lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi,
												spinChonNguoiLon.getSelectedItemPosition() + 1,
												spinChonTreEm.getSelectedItemPosition(),
												spinChonEmbe.getSelectedItemPosition(), phiHanhLyDi);
										setTongSoTien(
												lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());
									}
								});
								lnNguoiLonBayLuotDi.addView(view);
								dsNguoiBayVe.add(new ObjectNguoiBay());
							}
							adapterChonNguoiBayVe.setChangeValue(change);
						} else if (change < 0) {
							// giam so nguoi lon

							for (int i = 0; i < Math.abs(change); i++) {
								// The last adult row is removed, and its baggage fee is subtracted
								// first so that phiHanhLyDi still equals the sum over the
								// remaining rows. The dsNguoiBayVe entry removed sits just before
								// the child entries. With 2 adults and 1 child the list has 3
								// entries, and index 3 - 1 - 1 = 1 is removed.
								LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnNguoiLonBayLuotDi
										.getChildAt(lnNguoiLonBayLuotDi.getChildCount() - 1);
								phiHanhLyDi -= nguoiBay.getPhiHanhLy();
								lnNguoiLonBayLuotDi.removeView(nguoiBay);
								adapterChonNguoiBayVe.removePhiHanhLyVe();
								dsNguoiBayVe.remove(
										dsNguoiBayVe.size() - 1 - spinChonTreEm.getSelectedItemPosition());
							}
						}
						// Both legs are recomputed from the spinner positions. The outbound leg
						// uses phiHanhLyDi, the return leg uses the grid's baggage total, and the
						// sum goes through setTongSoTien so soTienTT follows it.
						adapterChonNguoiBayVe.notifyDataSetChanged();
						// cap nhap lai thong tin thanh toan
						lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(),
								phiHanhLyDi);
						lnTTThanhToanBayVe.setThongTinTT(thongTinChonVeVe, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(), adapterChonNguoiBayVe.getPhiHanhLyVe());
						setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());

					} 

					posChonNguoiLon = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Mirrors the adult listener. The position is the child count, and the same limit of 6
		// adults plus children applies using the stored adult position. Removal drops the last
		// child row and the last dsNguoiBayVe entry.
		spinChonTreEm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VMLog.d("GiaoDienThanhToanVeMayBay","ve_may_bay_spin_chon_tre_em");
				if (posChonNguoiLon + position + 1 > 6) {
					AlertDialog alertDialog = new AlertDialog(GiaoDienDatVeMayBay.this);
					alertDialog.show("Tổng số người lớn và trẻ em không lớn hơn 6");
					// check tre em
					spinChonTreEm.setSelection(posChonTreEm);
				} else {

					int change = position - posChonTreEm;
					if (lnTTBayDi.getVisibility() == View.VISIBLE) {
						if (change > 0) {
							// tang so tre em
							for (int i = 0; i < change; i++) {
								LayoutNguoiBay view = new LayoutNguoiBay(GiaoDienDatVeMayBay.this, LoaiNGuoiBay.TRE_EM);
								view.setHangBay(thongTinChonVeDi.hangBay);
								view.setChonHanhLyListener(new LayoutNguoiBay.ChonHanhLyListener() {

									@Override
									public void getPhiHanhLy(int phiHanhLy) {
										phiHanhLyDi += phiHanhLy;
										lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi,
												spinChonNguoiLon.getSelectedItemPosition() + 1,
												spinChonTreEm.getSelectedItemPosition(),
												spinChonEmbe.getSelectedItemPosition(), phiHanhLyDi);
										setTongSoTien(
												lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());
									}
								});
								lnTreEmBayLuotDi.addView(view);

								dsNguoiBayVe.add(new ObjectNguoiBay());
							}

							adapterChonNguoiBayVe.setChangeValue(change);
						} else if (change < 0) {
							// giam so tre em
							
							for (int i = 0; i < Math.abs(change); i++) {
								LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnTreEmBayLuotDi
										.getChildAt(lnTreEmBayLuotDi.getChildCount() - 1);
								phiHanhLyDi -= nguoiBay.getPhiHanhLy();
								lnTreEmBayLuotDi.removeView(nguoiBay);
								adapterChonNguoiBayVe.removePhiHanhLyVe();
								dsNguoiBayVe.remove(dsNguoiBayVe.size() - 1);
							}
						}
						adapterChonNguoiBayVe.notifyDataSetChanged();
						// cap nhap lai thong tin thanh toan
						lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(),
								phiHanhLyDi);
						lnTTThanhToanBayVe.setThongTinTT(thongTinChonVeVe, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(), adapterChonNguoiBayVe.getPhiHanhLyVe());
						setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());

					} 

					posChonTreEm = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spinChonEmbe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				VMLog.d("GiaoDienThanhToanVeMayBay","ve_may_bay_spin_chon_em_be");
				// Two infants need at least two adults. Position 2 with the adult spinner at
				// position 0 (one adult) is refused, and the old infant choice is restored.
				if (position == 2 && spinChonNguoiLon.getSelectedItemPosition() == 0) {
					// 1 ng lon chi di kem 1 em be
					alertMessage("1 người lớn chỉ đi kèm với 1 em bé.");
					// khong cho chon
					spinChonEmbe.setSelection(posChonEmbe);
				} else {
					// Infant rows carry no baggage listener and no dsNguoiBayVe entry, so only the
					// row views change. Removal takes the last rows: with 2 infant rows and a
					// change of -1, removeViews(2 - 1, 1) removes the row at index 1.
					int change = position - posChonEmbe;
					if (lnTTBayDi.getVisibility() == View.VISIBLE) {
						if (change > 0) {
							// tang em be
							for (int i = 0; i < change; i++) {
								LayoutNguoiBay view = new LayoutNguoiBay(GiaoDienDatVeMayBay.this, LoaiNGuoiBay.EM_BE);
								lnEmBeBayLuotDi.addView(view);
							}
						} else if (change < 0) {
							// giam em be
							lnEmBeBayLuotDi.removeViews(lnEmBeBayLuotDi.getChildCount() + change, Math.abs(change));
						}
						adapterChonNguoiBayVe.notifyDataSetChanged();
						// cap nhap lai thong tin thanh toan
						lnTTThanhToanBayDi.setThongTinTT(thongTinChonVeDi, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(),
								phiHanhLyDi);
						lnTTThanhToanBayVe.setThongTinTT(thongTinChonVeVe, spinChonNguoiLon.getSelectedItemPosition() + 1,
								spinChonTreEm.getSelectedItemPosition(), spinChonEmbe.getSelectedItemPosition(), adapterChonNguoiBayVe.getPhiHanhLyVe());
						setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() + lnTTThanhToanBayVe.getTongSoTien());

					} 

					posChonEmbe = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnTraCuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				traCuuVeMayBay();
			}
		});

		// Touching the token panel's activate button runs checkInputTT for its side effects. Field
		// errors are shown, and the passenger lists that the next request sends are rebuilt.
		tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {

			@Override
			public void onTouchButtonActive() {
				checkInputTT();
			}
		});

		// A token is usable only when the account has one registered (isToken is not 0); otherwise
		// showDialogGetCode(0) explains how to register. The token goes to the price-difference
		// payment while idDatVeGiaCao holds an id, and to a new booking otherwise.
		// DataFinal.accountInfor is read without a null check, so this panel needs a logged-in
		// user.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				}else {
					sTokenInput = token;
					if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
						dateVeGiaCao(idDatVeGiaCao);
					}else {
						napTienVeMayBay();
					}
				}
			}
		});
		
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VMLog.e("GiaoDienThanhToanVeMayBay", "onClick : TIME_CHANGE : "+TIME_CHANGE);
				// A 6-character code is submitted as the OTP and routed the same way as a token.
				// Otherwise the button requests a new SMS code, but only while the countdown is
				// idle. TIME_CHANGE is 120 when armed by filterbyView and 0 after a countdown
				// ends; in the 0 case it is re-armed to 120 first.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
						dateVeGiaCao(idDatVeGiaCao);
					}else {
						napTienVeMayBay();
					}
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});

		// Email counterpart of the SMS button, with 300 seconds as the armed value instead of 120.
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
						dateVeGiaCao(idDatVeGiaCao);
					}else {
						napTienVeMayBay();
					}
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();

				}
			}
		});

		// The Spass SDK is initialised once, and its unsupported-device exceptions are ignored.
		// The fingerprint button is shown only when the feature check succeeds and reports the
		// feature enabled; a throw or a false result hides it.
		mSpass = new Spass();

		try {
			mSpass.initialize(GiaoDienDatVeMayBay.this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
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
		// Taps are ignored while bDangNhapVanTay is set, which lasts from the start of
		// identification until its onFinished callback.
		btnVanTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bDangNhapVanTay) {
					if (checkInputTT()) {
						try {
							layTokenBangVanTay();
						} catch (Exception e) {
						}
					}
				}
			}
		});

		// Creates a transaction code for paying outside the app. The request carries the same
		// flight and passenger data as a booking, but soTien, soTien1 and soTien2 are 0. fee1 and
		// fee2 are 55000 per adult and child, and fee2 is set only when a return flight is chosen.
		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInputTT()) {

					int soTien = 0;

					ObjectInputCuaDichVuCong objectInputCuaDichVuCong = new ObjectInputCuaDichVuCong();
					if (DataFinal.accountInfor != null) {
						objectInputCuaDichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						objectInputCuaDichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					
					objectInputCuaDichVuCong.maSanBayDi = thongTinChonVeDi.maSanBayDi;
					objectInputCuaDichVuCong.maSanBayDen = thongTinChonVeDi.maSanBayDen;

					objectInputCuaDichVuCong.hangBay1 = thongTinChonVeDi.hangBay;
					objectInputCuaDichVuCong.maChuyenBay1 = thongTinChonVeDi.maChuyenBay;
					objectInputCuaDichVuCong.thoiGian1 = thongTinChonVeDi.thoiGian;
					objectInputCuaDichVuCong.gioBayDi1 = thongTinChonVeDi.gioBay;
					
					objectInputCuaDichVuCong.dsNguoiLon1 = dsNguoiLon1;
					objectInputCuaDichVuCong.dsTreEm1 = dsTreEm1;
					objectInputCuaDichVuCong.dsEmBe1 = dsEmBe1;
					
					objectInputCuaDichVuCong.soTien1 = 0.0;
					objectInputCuaDichVuCong.fee1 = dsNguoiBayVe.size()*55000;

					if (thongTinChonVeVe != null) {

						objectInputCuaDichVuCong.hangBay2 = thongTinChonVeVe.hangBay;
						objectInputCuaDichVuCong.maChuyenBay2 = thongTinChonVeVe.maChuyenBay;
						objectInputCuaDichVuCong.thoiGian2 = thongTinChonVeVe.thoiGian;
						objectInputCuaDichVuCong.gioBayDi2 = thongTinChonVeVe.gioBay;

						objectInputCuaDichVuCong.dsNguoiLon2 = dsNguoiLon2;
						objectInputCuaDichVuCong.dsTreEm2 = dsTreEm2;
						objectInputCuaDichVuCong.dsEmBe2 = dsEmBe2;

						objectInputCuaDichVuCong.soTien2 = 0.0;
						objectInputCuaDichVuCong.fee2 = dsNguoiBayVe.size()*55000;
					}

					objectInputCuaDichVuCong.emailLienHe = edtEmailTT.getText().toString().trim();
					objectInputCuaDichVuCong.sdtLienHe = edtPhoneTT.getText().toString().trim();
					
					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = objectInputCuaDichVuCong;
					thanhToanTuTK.funcId = 438;
					thanhToanTuTK.soTien = soTien;

					VMLog.d("GiaoDienThanhToanVeMayBay", "thanhToanTuTK : " + thanhToanTuTK.toString());

					// A request whose JSON equals the last successful one reuses the stored code.
					// Otherwise the server is asked, and oldParam is updated only on msgCode 1, so
					// a failed request is sent again next time.
					if (oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
					} else {
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object object, boolean isSusscess) {
								VMLog.d("GiaoDienThanhToanVeMayBay", "taoGiaoDichThanhToanTuTK : " + object);
								hideLoadingScreen();
								if (isSusscess) {
									try {
										Gson gson = new Gson();
										// A reply that is not a String or not valid JSON throws
										// inside this try. The exception is only printed, and the
										// user sees no message.
										TaoGDResult resultGD = gson.fromJson((String) object, TaoGDResult.class);
										if (resultGD.msgCode == 1) {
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
						}).taoGiaoDichThanhToanTuTK(GiaoDienDatVeMayBay.this, thanhToanTuTK);
					}
				}
			}
		});
	}
	/**
	 * Stores the code so an identical later request can show it again without a server call.
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
			
			@Override
			public void clickOnWebViewListener(int url_index) {
			}
		},"gioithieu/tao_tai_khoan_gd", maGiaoDich,"phí (xem hướng dẫn)");
		dialogLayMaGD.show();
	}
	/**
	 * Turns a fingerprint match into a token. With no registered finger, the user is offered
	 * registration, and this method re-enters itself once a finger is registered. Otherwise
	 * identification starts only if none is pending and checkInputTT passes. A match generates a
	 * one-time code that is submitted like a typed token, and both flags are reset whatever the
	 * status.
	 */
	private void layTokenBangVanTay()

	{
		VMLog.e("GiaoDienThanhToanVeMayBay", "layTokenBangVanTay : ========> START");

		// The SpassFingerprint object is created on first use and reused afterwards.
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}

		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");

				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaoDienDatVeMayBay.this, new SpassFingerprint.RegisterListener() {
							@Override
							public void onFinished() {
								VMLog.e("GiaoDienThanhToanVeMayBay", "registerFinger : =============> finished");

								// onFinished also runs when registration did not add a finger.
								// Only a finger that is now registered leads to identification.
								if (mSpassFingerprint.hasRegisteredFinger()) {
									VMLog.e("GiaoDienThanhToanVeMayBay", "onFinished : tao van tay thanh cong");
									layTokenBangVanTay();
								} else {
									VMLog.e("GiaoDienThanhToanVeMayBay", "onFinished : tao van tay that bai");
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
				if (!onReadyIdentify && checkInputTT()) {
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
						@Override
						public void onFinished(int status) {
							// 0: fingerprint matched, 100: backup password accepted
							if (status == 0 || status == 100) {
								VMLog.e("GiaoDienThanhToanVeMayBay", "layTokenBangVanTay : xu ly viec muon tien");
								VMLog.e("GiaoDienThanhToanVeMayBay", "onFinished : tao van tay thanh cong");
								sTokenInput = generateNewOtpFingerPrint();
								if(idDatVeGiaCao!=null&&!idDatVeGiaCao.isEmpty()){
									dateVeGiaCao(idDatVeGiaCao);
								}else {
									napTienVeMayBay();	
								}
								
							}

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
	/**
	 * Derives a one-time code through GenOtp from the seed that GenOtp.getSeedFP returns. The
	 * caller uses it in place of a typed token.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed2);
	}
	/**
	 * Refreshes the cached balance and shows it in the header. checkSoTien is cleared first, and
	 * the method returns early for a guest or an account without an id. When bThanhCong is set,
	 * the reply also shows sThanhCong, whatever the balance result, and dismissing that alert
	 * leaves the screen.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
		checkSoTien = false;
		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		final PVCOMBANK_InternetService internetService=new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object output, boolean isSucess) {		
				hideLoadingScreen();
				if(bThanhCong ){
					alertSuccess(sThanhCong);
				}
				if (isSucess) {
					try {
						VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : ketNoiLaySoDuTaiKhoan : data : "+output.toString());
						TransferMoneyActivity.AmountResult amount = new Gson().fromJson(output.toString(),
								TransferMoneyActivity.AmountResult.class);
						// On msgCode 1, the shared DataFinal.accountInfor is updated in place, so
						// the balance checks in checkInputTT and dateVeGiaCao use the new amount
						// and promotion values. The header shows the rounded amount, so 150000.6
						// is shown as 150001.
						if (amount.msgCode == 1) {
							DataFinal.accountInfor.promotionStatus = amount.result.promotionStatus;
							DataFinal.accountInfor.amount = amount.result.amount;
							DataFinal.accountInfor.promotionTotal = amount.result.promotionTotal;
							if (DataFinal.accountInfor != null) {
								VMLog.d("GiaoDienThanhToanVeMayBay", "");
								headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))),null,null);
							}
						} else {
							// A non-success reply clears bThanhCong, so later refreshes do not
							// show the success alert again.
							bThanhCong = false;
						}
					} catch (Exception e) {
						bThanhCong = false;
					}
				}
			}
		});
		internetService.getCurrentAmount(this, DataFinal.accountInfor.id);
	}
	private void alertSuccess(String sThanhCong){
		AlertDialog.alert(this, sThanhCong,new AlertDialog.AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean YES) {
				onBackPressed();
			}
		});
	}
	/**
	 * Loads the route list that both airport spinners are built from. The airport and passenger
	 * spinners are filled only on msgCode 1. Any failure, including an exception while sending,
	 * shows the same message and leaves the spinners without adapters.
	 */
	public void traCuuSanBayDiDen() {
		showLoadingScreen();
		 
		try {
			final PVCOMBANK_InternetService internetService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object output, boolean isSucess) {
					hideLoadingScreen();
					if (!isSucess || output == null) {
						  showDialogAlert2("Không lấy được thông tin sân bay.");
					} else {
						    sanBay = new Gson().fromJson(output.toString(), ObjectSanBay.class);
							if (sanBay.msgCode != 1) {
								 showDialogAlert2("Không lấy được thông tin sân bay.");
							} else {
								initSpinChonSanBayDi(sanBay);
								initSpinChonNguoiLon();
								initSpinChonTreEm();
								initSpinChonEmBe();	

							}

					}
				}

				 
			});
			 
			internetService.traCuuSanBayDiDen(this);
			
		} catch (Exception e) {
			hideLoadingScreen();
			showDialogAlert2("Không lấy được thông tin sân bay.");
		}

	}

	/** * goi tra cuu ve may bay * */
	public void traCuuVeMayBay() {
		// Runs a flight search once checkInputMayBay passes, and opens the selection dialog with
		// the result. Spinner positions become request values. Airport positions are offset by the
		// placeholder row, the adult position gets + 1 (position 0 is one adult), and the child
		// and infant positions are the counts. Searching clears checkSoTien.
		if (checkInputMayBay()) {
			showLoadingScreen();
			try {
				checkSoTien = false;
				ObjectTraCuuVeMayBay input = new ObjectTraCuuVeMayBay();
				input.user = "";
				// vi tri 0 cua spinner san bay la dong goi y, khong phai san bay
				input.maSanBayDi = sanBay.getDsSanBayDi().get(spinChonSanBayDi
						.getSelectedItemPosition() - 1).maSanBayDi;
				// The destination index uses the same departure-filtered list that
				// initSpinChonSanBayDen built the spinner from, so position - 1 lines up with it.
				input.maSanBayDen = sanBay.getDsSanBayDen(input.maSanBayDi).get(spinChonSanBayDen
						.getSelectedItemPosition() - 1).maSanBayDen;
				input.thoiGianDi = thoiGianDi;
				input.thoiGianVe = thoiGianVe;
				input.slEmBe = spinChonEmbe.getSelectedItemPosition();
				input.slTreEm = spinChonTreEm.getSelectedItemPosition();
				// vi tri 0 cua spinner nguoi lon ung voi 1 nguoi lon
				input.slNguoiLon = spinChonNguoiLon.getSelectedItemPosition() + 1;
				VMLog.d("GiaoDienThanhToanVeMayBay", "traCuuVeMayBay input : " + input
						.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object result, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && result != null) {
							thongTinVe = new Gson().fromJson(result.toString(),
									ObjectThongTinVe.class);
							VMLog.d("GiaoDienThanhToanVeMayBay", "thongTinVe : " +
									thongTinVe);
							// A reply without msgCode 1 stops here. A failed or null reply takes
							// the else branch below, which shows the same message.
							if(thongTinVe.msgCode != 1) {
								showDialogAlert2("Không lấy được thông tin tra cứu vé.");
								return;
							}
							// The dialog receives the chosen airports' display names straight from
							// the spinner adapters.
							DialogChonVeMayBay chonVeMayBay = new DialogChonVeMayBay(
									GiaoDienDatVeMayBay.this,
									thongTinVe,
									adapterChonSanBayDi.getItem
											(spinChonSanBayDi
													.getSelectedItemPosition()),
									adapterChonSanBayDen.getItem
											(spinChonSanBayDen
													.getSelectedItemPosition()));
							chonVeMayBay.setDialogChonVeMayBayListener(new
									DialogChonVeMayBay
									.DialogChonVeMayBayListener() {
								// Called when the return choice changes. A chosen flight shows the
								// return section, and hangBay 2 hides the return-baggage grid,
								// matching checkInputTT's baggage code 0 for that case. A null
								// flight with viTriChonVe -1 hides the section, and the total
								// falls back to the outbound amount. thongTinChonVeVe is
								// overwritten in every case.
								@Override
								public void chonVeVe(ThongTinVe thongTin, int
										viTriChonVe) {
									thongTinChonVeVe = thongTin;
									VMLog.d("GiaoDienThanhToanVeMayBay",
											"thongTinVe ve: " + thongTin);
									if (thongTin != null) {
										if (lnTTBayVe.getVisibility() != View.VISIBLE) {
											lnTTBayVe.setVisibility(View.VISIBLE);
										}
										if (thongTin.hangBay == 2) {
											gridNguoiBayVe.setVisibility(View.GONE);
										} else {
											gridNguoiBayVe.setVisibility(View.VISIBLE);
										}
										adapterChonNguoiBayVe.setHangBay(thongTin.hangBay);
										tvTTBayVe.setText("Về " +
												TienIch.getDayOfWeek(edtChonNgayVe
														.getText().toString()) +
												edtChonNgayVe.getText().toString() +
												" " + thongTin.maSanBayDi + "-" +
												thongTin.maSanBayDen + " " + thongTin
												.maChuyenBay + " " + thongTin.gioBay +
												"-" + thongTin.gioDen
										);
										lnTTThanhToanBayVe.setThongTinTT(thongTin,
												spinChonNguoiLon
														.getSelectedItemPosition() + 1,
												spinChonTreEm
														.getSelectedItemPosition(),
												spinChonEmbe
														.getSelectedItemPosition(),
												adapterChonNguoiBayVe.getPhiHanhLyVe());
										setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() +
												lnTTThanhToanBayVe.getTongSoTien()
										);
									} else if (viTriChonVe == -1) {
										lnTTBayVe.setVisibility(View.GONE);
										setTongSoTien(
												lnTTThanhToanBayDi.getTongSoTien()
										);
									}
								}

								// Called when the outbound choice changes. Rows are rebuilt only
								// when the outbound section is hidden, which happens on the first
								// choice or after the choice was cleared. Switching straight to
								// another flight keeps the rows, their entered data and baggage
								// fees, and only passes them the new hangBay.
								@Override
								public void chonVeDi(ThongTinVe thongTin) {
									VMLog.d("GiaoDienThanhToanVeMayBay",
											"thongTinVe di: " + thongTin);
									if (thongTin != null) {
										thongTinChonVeDi = thongTin;
										if (lnTTBayDi.getVisibility() != View.VISIBLE) {
											lnTTBayDi.setVisibility(View.VISIBLE);
											lnTTNguoiTT.setVisibility(View.VISIBLE);
											lnNguoiLonBayLuotDi.removeAllViews();
											lnTreEmBayLuotDi.removeAllViews();
											lnEmBeBayLuotDi.removeAllViews();
											dsNguoiBayVe.clear();
											// Row counts come from the spinners. i <= position
											// gives position + 1 adult rows, while children and
											// infants use i < position. Each adult and child also
											// gets a dsNguoiBayVe entry, adults first, which is
											// the order checkInputTT relies on when it matches
											// return baggage by index.
											for (int i = 0; i <=
													spinChonNguoiLon
															.getSelectedItemPosition(); i++)
											{
												LayoutNguoiBay lay = new
														LayoutNguoiBay
														(GiaoDienDatVeMayBay.this,
																LoaiNGuoiBay.NGUOI_LON);
												lay.setHangBay(thongTin.hangBay);
												lay.setChonHanhLyListener(new LayoutNguoiBay
														.ChonHanhLyListener() {
													@Override
													public void getPhiHanhLy(int
																					 phiHanhLy) {
														phiHanhLyDi += phiHanhLy;
														lnTTThanhToanBayDi
																.setThongTinTT
																(thongTinChonVeDi,
																		spinChonNguoiLon
																				.getSelectedItemPosition() + 1,
																		spinChonTreEm
																				.getSelectedItemPosition(),
																		spinChonEmbe
																				.getSelectedItemPosition(),
																		phiHanhLyDi);
														setTongSoTien
																(lnTTThanhToanBayDi
																		.getTongSoTien
																				() +
																		lnTTThanhToanBayVe
																				.getTongSoTien());
													}
												});
												lnNguoiLonBayLuotDi.addView(lay);
												dsNguoiBayVe.add(new ObjectNguoiBay());
											}
											for (int i = 0; i < spinChonTreEm
													.getSelectedItemPosition(); i++) {
												LayoutNguoiBay lay = new
														LayoutNguoiBay
														(GiaoDienDatVeMayBay.this,
																LoaiNGuoiBay.TRE_EM);
												lay.setHangBay(thongTin.hangBay);
												lay.setChonHanhLyListener(new LayoutNguoiBay
														.ChonHanhLyListener() {
													@Override
													public void getPhiHanhLy(int
																					 phiHanhLy) {
														phiHanhLyDi += phiHanhLy;
														lnTTThanhToanBayDi
																.setThongTinTT
																(thongTinChonVeDi,
																		spinChonNguoiLon
																				.getSelectedItemPosition() + 1,
																		spinChonTreEm
																				.getSelectedItemPosition(),
																		spinChonEmbe
																				.getSelectedItemPosition(),
																		phiHanhLyDi);
														setTongSoTien
																(lnTTThanhToanBayDi
																		.getTongSoTien
																				() +
																		lnTTThanhToanBayVe
																				.getTongSoTien());
													}
												});
												lnTreEmBayLuotDi.addView(lay);
												dsNguoiBayVe.add(new ObjectNguoiBay());
											}
											for (int i = 0; i < spinChonEmbe
													.getSelectedItemPosition(); i++) {
												LayoutNguoiBay lay = new
														LayoutNguoiBay
														(GiaoDienDatVeMayBay.this,
																LoaiNGuoiBay.EM_BE);
												lay.setHangBay(thongTin.hangBay);
												lnEmBeBayLuotDi.addView(lay);
											}

											// New rows start without baggage, so the outbound
											// baggage sum restarts at 0.
											phiHanhLyDi = 0;

											// A fresh return-baggage adapter is built over the
											// rebuilt dsNguoiBayVe and attached to the grid.
											adapterChonNguoiBayVe = new AdapterChonNguoiBayVe
													(GiaoDienDatVeMayBay.this, dsNguoiBayVe);
											adapterChonNguoiBayVe.setChonHanhLyListener(
													new AdapterChonNguoiBayVe
															.ChonHanhLyBayVeListener() {
														@Override
														public void getPhiHanhLy(int
																						 phiHanhLy) {
															// The amount reported by the grid is passed as the
															// return leg's baggage value, and then the grand
															// total is recomputed.
															lnTTThanhToanBayVe.setThongTinTT(
																	thongTinChonVeVe,
																	spinChonNguoiLon
																			.getSelectedItemPosition() + 1,
																	spinChonTreEm
																			.getSelectedItemPosition(),
																	spinChonEmbe
																			.getSelectedItemPosition(),
																	phiHanhLy);
															setTongSoTien(
																	lnTTThanhToanBayDi.getTongSoTien() +
																			lnTTThanhToanBayVe
																					.getTongSoTien()
															);
														}
													}
											);
											gridNguoiBayVe.setAdapter
													(adapterChonNguoiBayVe);
										} else {
											// Existing rows keep their entered data and only
											// receive the new hangBay.
											for (int i = 0; i <
													lnNguoiLonBayLuotDi.getChildCount(); i++)
											{
												LayoutNguoiBay lay = (LayoutNguoiBay)
														lnNguoiLonBayLuotDi.getChildAt(i);
												if (lay != null) {
													lay.setHangBay(thongTin.hangBay);
												}
											}
											for (int i = 0; i <
													lnTreEmBayLuotDi.getChildCount(); i++)
											{
												LayoutNguoiBay lay = (LayoutNguoiBay)
														lnTreEmBayLuotDi.getChildAt(i);
												if (lay != null) {
													lay.setHangBay(thongTin.hangBay);
												}
											}
											for (int i = 0; i <
													lnEmBeBayLuotDi.getChildCount(); i++)
											{
												LayoutNguoiBay lay = (LayoutNguoiBay)
														lnEmBeBayLuotDi.getChildAt(i);
												if (lay != null) {
													lay.setHangBay(thongTin.hangBay);
												}
											}
										}
										tvTTBayDi.setText("Đi " +
												TienIch.getDayOfWeek(edtChonNgayDi
														.getText().toString()) +
												edtChonNgayDi.getText().toString() +
												" " + thongTin.maSanBayDi + "-" +
												thongTin.maSanBayDen + " " + thongTin
												.maChuyenBay + " " + thongTin.gioBay + "-" +
												thongTin.gioDen
										);

										// The outbound amount uses phiHanhLyDi, which is 0 after a
										// rebuild and the accumulated baggage total when the rows
										// were kept.
										lnTTThanhToanBayDi.setThongTinTT(thongTin,
												spinChonNguoiLon
														.getSelectedItemPosition() + 1,
												spinChonTreEm
														.getSelectedItemPosition(),
												spinChonEmbe
														.getSelectedItemPosition(),
												phiHanhLyDi);
										setTongSoTien(lnTTThanhToanBayDi.getTongSoTien() +
												lnTTThanhToanBayVe.getTongSoTien()
										);
									} else if (thongTin == null) {
										// A cleared outbound choice hides the outbound and contact
										// sections. The rows stay in the layout until the next
										// rebuild.
										lnTTBayDi.setVisibility(View.GONE);
										lnTTNguoiTT.setVisibility(View.GONE);
									}
								}
							});
							// The dialog is given the current outbound and return choices before
							// it opens.
							chonVeMayBay.setTTBanDau(thongTinChonVeDi, thongTinChonVeVe);
							chonVeMayBay.show();
						} else {
							showDialogAlert2("Không lấy được thông tin tra cứu vé.");
						}
					}
				}).traCuuVeMayBay(this, input);
			} catch (Exception e) {
				hideLoadingScreen();
				showDialogAlert2("Không lấy được thông tin tra cứu vé.");
			}
		}
	}

	/**
	 * Row 0 is a placeholder, and row i + 1 names departure i of getDsSanBayDi(); every index
	 * lookup that subtracts 1 depends on this. getTenSanBay returns null for a code it does not
	 * list, so such a row carries no name.
	 */
	public void initSpinChonSanBayDi(ObjectSanBay sanBay) {
		dsSanBayDi.clear();
		dsSanBayDi.add("Sân bay đi");
		for (int i = 0; i < sanBay.getDsSanBayDi().size(); i++) {
			dsSanBayDi.add(getTenSanBay(sanBay.getDsSanBayDi().get(i).maSanBayDi));
		}
		adapterChonSanBayDi = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsSanBayDi);
		adapterChonSanBayDi
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonSanBayDi.setAdapter(adapterChonSanBayDi);
	}

	/**
	 * Rebuilt on every departure change. With no departure code, only the placeholder row remains.
	 */
	public void initSpinChonSanBayDen(ObjectSanBay sanBay, String maSanBayDi) {
		dsSanBayDen.clear();
		dsSanBayDen.add("Sân bay đến");
		if (maSanBayDi != null && !maSanBayDi.isEmpty()) {
			for (int i = 0; i < sanBay.getDsSanBayDen(maSanBayDi).size(); i++) {
				dsSanBayDen.add(getTenSanBay(sanBay.getDsSanBayDen(maSanBayDi).get(i).maSanBayDen));
			}
		}

		adapterChonSanBayDen = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsSanBayDen);
		adapterChonSanBayDen
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonSanBayDen.setAdapter(adapterChonSanBayDen);
	}

	/**
	 * Labels run from 1 to 9, so position p is p + 1 adults. The listener's limit of 6 adults plus
	 * children still applies.
	 */
	public void initSpinChonNguoiLon() {
		dsChonNguoiLon.clear();
		for (int i = 1; i < 10; i++) {
			dsChonNguoiLon.add(String.valueOf(i));
		}

		adapterChonNguoiLon = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsChonNguoiLon);
		adapterChonNguoiLon
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonNguoiLon.setAdapter(adapterChonNguoiLon);
	}

	/**
	 * Labels run from 0 to 5, so the position is the child count.
	 */
	public void initSpinChonTreEm() {
		dsChonTreEm.clear();
		for (int i = 0; i < 6; i++) {
			dsChonTreEm.add(String.valueOf(i));
		}

		adapterChonTreEm = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsChonTreEm);
		adapterChonTreEm
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonTreEm.setAdapter(adapterChonTreEm);
	}

	/**
	 * Labels run from 0 to 2, so the position is the infant count.
	 */
	public void initSpinChonEmBe() {
		dsChonEmBe.clear();
		for (int i = 0; i < 3; i++) {
			dsChonEmBe.add(String.valueOf(i));
		}

		adapterChonEmbe = new ArrayAdapter<String>(this,
				R.layout.item_spin_may_bay_di_den, dsChonEmBe);
		adapterChonEmbe
				.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
		spinChonEmbe.setAdapter(adapterChonEmbe);
	}

	/**
	 * The else-if chain reports only the first missing item, checked in order: date, departure,
	 * then destination.
	 */
	public boolean checkInputMayBay() {
		boolean bCheck = true;

		if (edtChonNgayDi.getText().toString().trim().isEmpty()) {
			edtChonNgayDi.setError("Vui lòng chọn ngày đi.");
			bCheck &= false;
		} else if (spinChonSanBayDi.getSelectedItemPosition() == 0) {
			alertMessage("Vui lòng chọn sân bay đi");
			bCheck &= false;
		} else if (spinChonSanBayDen.getSelectedItemPosition() == 0) {
			alertMessage("Vui lòng chọn sân bay đến");
			bCheck &= false;
		}
		return bCheck;
	}

	/**
	 * Switches the confirmation method. Token is selected whenever another method was active. SMS
	 * and email also need checkInputTT to pass and no countdown running, and they arm TIME_CHANGE
	 * at 120 and 300 seconds. xuLyHienThiActive runs with whatever nIndexButton ends up as, so a
	 * refused switch keeps the current panel.
	 */
	public void filterbyView(View v) {
		if (v.equals(btnToken)) {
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

		} else if (v.equals(btnSMS)) {
			if (nIndexButton != 1 && checkInputTT() && !isRunningTimer) {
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
			if (nIndexButton != 2 && checkInputTT() && !isRunningTimer) {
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

		xuLyHienThiActive(nIndexButton);
	}

	/**
	 * Validates the payment form and, as a side effect, rebuilds the six passenger lists from the
	 * rows. It must therefore run before any account request that sends them. Each failing check
	 * is reported, not only the first one.
	 */
	private boolean checkInputTT() {
		dsNguoiLon1.clear();
		dsNguoiLon2.clear();
		dsTreEm1.clear();
		dsTreEm2.clear();
		dsEmBe1.clear();
		dsEmBe2.clear();

		boolean bCheck = true;
		// Balance rule for logged-in users. With checkSoTien set and promotions off, a total at or
		// above the balance is refused; a balance of 500000 and a total of 500000 fails. The
		// second clause refuses a total at or above balance plus promotionTotal when promotions
		// are on and promotionTotal is at least 50000. Since && binds tighter than ||, that clause
		// applies whatever checkSoTien is.
		if (DataFinal.accountInfor != null && (checkSoTien == true
				&& (soTienTT >= DataFinal.accountInfor.amount && DataFinal.accountInfor.promotionStatus == false)
				|| soTienTT >= DataFinal.accountInfor.amount + DataFinal.accountInfor.promotionTotal && DataFinal.accountInfor.promotionStatus == true
				&& DataFinal.accountInfor.promotionTotal >= 50000)) {
			showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
			bCheck &= false;
		}
		// The contact phone is required and must be 10 or 11 digits per isPhone. The email is
		// optional but is checked when filled in.
		if (edtPhoneTT.getText().toString().trim().isEmpty()) {
			edtPhoneTT.setError("Vui lòng nhập số điện thoại.");
			bCheck &= false;
		} else {
			if (!isPhone(edtPhoneTT.getText().toString().trim())) {
				edtPhoneTT.setError("Vui lòng kiểm tra lại số điện thoại.");
				bCheck &= false;
			}
		}
		if (!edtEmailTT.getText().toString().trim().isEmpty()) {
			if (VVCommon.isEmail(edtEmailTT.getText().toString().trim()) == false) {
				edtEmailTT.setError("Vui lòng kiểm tra lại thư điện tử.");
				bCheck &= false;
			}
		}

		// Rows are read in layout order. A row whose getObjectNguoiBay() is null fails validation
		// and adds null to the outbound list. For the return list, adult i takes the baggage code
		// of dsNguoiBayVe entry i, or 0 when there is no return flight or it is on hangBay 2.
		for (int i = 0; i < lnNguoiLonBayLuotDi.getChildCount(); i++) {
			LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnNguoiLonBayLuotDi
					.getChildAt(i);
			if (nguoiBay != null) {
				ObjectNguoiBay objectNguoiBay = nguoiBay.getObjectNguoiBay();
				ObjectNguoiBay objectNguoiBay2 = nguoiBay.getObjectNguoiBay();
				dsNguoiLon1.add(objectNguoiBay);
				if (objectNguoiBay == null) {
					bCheck &= false;
				} else {
					objectNguoiBay2.maHanhLy = dsNguoiBayVe.get(i).maHanhLy;
					if (thongTinChonVeVe != null && thongTinChonVeVe.hangBay != 2) {
						objectNguoiBay2.maHanhLy = dsNguoiBayVe.get(i).maHanhLy;
					} else {
						objectNguoiBay2.maHanhLy = 0;
					}
					dsNguoiLon2.add(objectNguoiBay2);
				}
			}

		}
		// Child i takes its return baggage code from dsNguoiBayVe at the adult row count plus i.
		// With 2 adult rows, child 0 uses entry 2.
		for (int i= 0; i < lnTreEmBayLuotDi.getChildCount(); i++) {
			LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnTreEmBayLuotDi
					.getChildAt(i);
			if (nguoiBay != null) {
				ObjectNguoiBay objectNguoiBay = nguoiBay.getObjectNguoiBay();
				ObjectNguoiBay objectNguoiBay2 = nguoiBay.getObjectNguoiBay();
				dsTreEm1.add(objectNguoiBay);
				if (objectNguoiBay == null) {
					bCheck &= false;
				} else {
					if (thongTinChonVeVe != null && thongTinChonVeVe.hangBay != 2) {
						objectNguoiBay2.maHanhLy = dsNguoiBayVe.get(lnNguoiLonBayLuotDi.getChildCount() + i).maHanhLy;
					} else {
						objectNguoiBay2.maHanhLy = 0;
					}
					dsTreEm2.add(objectNguoiBay2);
				}
			}

		}
		// Infants have no baggage choice, so the same object goes into both legs' lists.
		for (int i = 0; i < lnEmBeBayLuotDi.getChildCount(); i++) {
			LayoutNguoiBay nguoiBay = (LayoutNguoiBay) lnEmBeBayLuotDi
					.getChildAt(i);
			if (nguoiBay != null) {
				ObjectNguoiBay objectNguoiBay = nguoiBay.getObjectNguoiBay();
				dsEmBe1.add(objectNguoiBay);
				dsEmBe2.add(objectNguoiBay);
				if (nguoiBay.getObjectNguoiBay() == null) {
					bCheck &= false;
				}
			}
		}

		// The notification phone is checked only while visible, that is, for guests, and only for
		// a length of at least 10 characters.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				bCheck &= false;
			}
		}

		return bCheck;

	}

	/**
	 * Value 0 shows the token panel, 1 the SMS code panel and 2 the email code panel. Any other
	 * value leaves the panels unchanged.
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
	 * Validates the form, then checks that the account has the chosen method registered: an
	 * authentication phone for 1, an email for 2, a token for 0. For the token the method ends
	 * there. For SMS or email it asks the user to confirm sending a code to the stored phone or
	 * email. On OK, layMaOTPConfirm runs only if the countdown is idle. phoneAuthenticate and
	 * email must be non-null here.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if (!checkInputTT()) return;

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
		if (bCheck == false) {
			showDialogAlert2(sThongBao);
			return;
		}

		if (nTypeGet == 0) return;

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
					VMLog.e("GiaoDienThanhToanVeMayBay",
							"onClick : TIME_CHANGE : " + TIME_CHANGE);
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
	/**
	 * Dùng cho nút
	 */
	private int nIndexButton = 0;

	/**
	 * Reply to a booking request. result holds one booking id, or two ids joined by a semicolon.
	 */
	public class ResultYeuCauDatVeMayBay {
		public String result;
		public double totalMoney;
		public int total;
		public int msgCode;
		public String msgContent;

		public String toString() {
			return new Gson().toJson(this);
		}
	};

	/**
	 * This requests an OTP by email, or when an authentication phone is set; otherwise it does
	 * nothing.
	 */
	private void layMaOTPConfirm() {
		// All three method buttons are disabled before the request, and the countdown's last tick
		// enables them again. The id sent is the account id for personal accounts and the wallet
		// login otherwise. For email, no phone is sent.
		VMLog.e("GiaoDienThanhToanVeMayBay", "layMaOTPConfirm : ====================> START");
		// 1 la dang dung sms, con email thi la 2
		if (nIndexButton == 2 || DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {

			this.btnSMS.setEnabled(false);

			this.btnToken.setEnabled(false);

			this.btnEmail.setEnabled(false);
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			if (phone.length() > 0 || nIndexButton == 2) {
				runOnUiThread(new Runnable() {
					public void run() {
						showLoadingScreen();
					}
				});
				VMLog.e("GiaoDienThanhToanVeMayBay", "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				String id = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}
				if (nIndexButton == 1) {
					// typeAutho tells the server which channel to use. With nIndexButton 0 it
					// keeps whatever value it held before.
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(),
									PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// On 31 or 32 the countdown starts. The runnable is created on first
							// use, TIME_CHANGE is set to 120 if it had run out, and the first tick
							// runs at once.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : data : " + data.toString());
								// hien thi thoi gian lay ma
								if (runableUpdate == null)
									initTimer();
								if (TIME_CHANGE == 0) {
									TIME_CHANGE = 60 * 2;
								}
								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
							}

						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}

					}
				}).getOTPConfirm(this, id, GMCUtil.APP_ID, 438, typeAutho, phone);

			} else {
				VMLog.e("GiaoDienThanhToanVeMayBay", "layMaOTPConfirm : phone sai");
			}
		}
	}
	/**
	 * Builds the countdown runnable once. Each tick decrements TIME_CHANGE and, while it stays
	 * above 1, shows the remaining seconds on the SMS or email label. Reaching 1 or below resets
	 * it to 0, restores the waiting text, enables the three buttons and removes pending callbacks.
	 * run() reposts every 1000 ms while TIME_CHANGE is above 0. From 120, the labels count 119
	 * down to 2, and the 119th tick ends it.
	 */
	private void initTimer() {
		VMLog.e("GiaoDienThanhToanVeMayBay", "initTimer : ==============> START : " + TIME_CHANGE);
		VMLog.e("GiaoDienThanhToanVeMayBay", "initTimer : ==============> nIndexButton : " + nIndexButton);

		if (handler == null)
			handler = new Handler();
		if (runableUpdate == null)
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

				@Override
				public void runonce() {
					main();
				}

				void main() {
					TIME_CHANGE--;
					VMLog.e("GiaoDienThanhToanVeMayBay", "main : TIME_CHANGE : " + TIME_CHANGE);

					if (TIME_CHANGE > 1) {
						isRunningTimer = true;

						if (nIndexButton == 1) {
							// SMS
							if (tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						} else if (nIndexButton == 2) {
							// gioi han cho email la 5p
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						}
						
					} else {
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2) {
							// gioi han cho email la 5p
							if (tvTimeCountEmail != null)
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
						if (TIME_CHANGE > 0)
							handler.postDelayed(runableUpdate, 1000);
					}
				}
			};
	}

	/**
	 * Sends the account booking once checkInputTT passes. A new wait dialog is built on each call.
	 * isRunningTimer is set before the request so the status polls that follow are allowed to run.
	 * checkSoTien is cleared so that a status-30 reply asks the user first.
	 */
	public void napTienVeMayBay() {
		if (checkInputTT()) {
			try {
				countDownDialog = new android.app.AlertDialog.Builder(this)
					    .setPositiveButton("Hủy giao dịch", new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog,
					                int which) {
					            time.cancel();
					            countDownDialog.dismiss();
					            isRunningTimer = false;
								hideLoadingScreen();
					        }
					    })
					    .create();
				checkSoTien = false;

				isRunningTimer = true;

	            countDownDialog.setTitle(null);
	            countDownDialog.setCancelable(false);
				
				ObjectInputDatVeMayBay input = new ObjectInputDatVeMayBay();
				// The user is the account id for personal accounts and the wallet login otherwise.
				// typeAuthenticate is the active method index (0 token, 1 SMS, 2 email). The token
				// and OTP fields carry whatever was entered last.
				input.user = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					input.user = DataFinal.accountInfor.walletLogin;
				}
				input.appId = GMCUtil.APP_ID;
				input.typeAuthenticate = nIndexButton;
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;

				input.maSanBayDi = thongTinChonVeDi.maSanBayDi;
				input.maSanBayDen = thongTinChonVeDi.maSanBayDen;
				input.hangBay1 = thongTinChonVeDi.hangBay;
				input.maChuyenBay1 = thongTinChonVeDi.maChuyenBay;
				input.thoiGian1 = thongTinChonVeDi.thoiGian;
				input.gioBayDi1 = thongTinChonVeDi.gioBay;
				input.dsNguoiLon1 = dsNguoiLon1;
				input.dsTreEm1 = dsTreEm1;
				input.dsEmBe1 = dsEmBe1;
				// Leg totals are cast to int, which drops any fraction, so 1234567.8 is sent as
				// 1234567. Fees are 55000 per adult and child, and the second leg gets its values
				// only with a return flight.
				input.soTien1 = (int) lnTTThanhToanBayDi.getTongSoTien();
				input.fee1 = dsNguoiBayVe.size() * 55000;

				if (thongTinChonVeVe != null) {
					input.hangBay2 = thongTinChonVeVe.hangBay;
					input.maChuyenBay2 = thongTinChonVeVe.maChuyenBay;
					input.thoiGian2 = thongTinChonVeVe.thoiGian;
					input.gioBayDi2 = thongTinChonVeVe.gioBay;
					input.dsNguoiLon2 = dsNguoiLon2;
					input.dsTreEm2 = dsTreEm2;
					input.dsEmBe2 = dsEmBe2;
					input.soTien2 = (int) lnTTThanhToanBayVe.getTongSoTien();
					input.fee2 = dsNguoiBayVe.size() * 55000;
				}

				input.emailLienHe = edtEmailTT.getText().toString().trim();
				input.sdtLienHe = edtPhoneTT.getText().toString().trim();
				// the full input holds the token and OTP, so only the flight code is logged
				VMLog.d("GiaoDienThanhToanVeMayBay", "yeuCauDatVeMayBay input : maChuyenBay1 = " + input.maChuyenBay1);
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						// After any reply the method selection goes back to token. filterbyView
						// changes it only when another method was active, and it then validates
						// the form again.
						filterbyView(btnToken);
						if (isSusccess) {
							
							ResultYeuCauDatVeMayBay messResult = new Gson().fromJson((String) data,
									ResultYeuCauDatVeMayBay.class);
							// isRunningTimer stays true only on msgCode 1, which keeps the status
							// polls started below alive.
							isRunningTimer = messResult.msgCode == 1;
							if (messResult.msgCode == 1) {
								showLoadingScreen();
								String idShow = (messResult.result.toString()).trim();
								// The result holds one booking id, or two separated by a semicolon
								// for a round trip. A;B polls both A and B with countCheck 2, so
								// the wait dialog stays open until both finish. A value whose part
								// after the semicolon is blank is polled as a single id.
								if (idShow.contains(";") && !idShow.split(";", -1)[1].trim().isEmpty()) {
									countCheck = 2;
									traCuuTrangThaiDatVeMayBay(idShow.split(";")[0].trim());
									traCuuTrangThaiDatVeMayBay(idShow.split(";")[1].trim());
								} else {
									countCheck = 1;
									traCuuTrangThaiDatVeMayBay(idShow.trim());
								}
								hienThiToastTraCuu();
							} else if (messResult.msgCode == 26) {// het phien
								showConfirmLoginAlertDialog(GiaoDienDatVeMayBay.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										android.content.Intent it = new android.content.Intent(GiaoDienDatVeMayBay.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								showDialogAlert2(messResult.msgContent);
								// When the account has no token registered, the SMS code panel is
								// shown.
								if (DataFinal.accountInfor.isToken == 0) {// chua active
									panelActive.setVisibility(View.VISIBLE);
								}
							}
						} else {
							isRunningTimer = false;
							showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
						}

					}
				}).yeuCauDatVeMayBay(this, input);

			} catch (Exception e) {
				hideLoadingScreen();
			}
		}
	}

    /**
     * Envelope of a status poll reply. The switch below reads result only after msgCode 1.
     */
    public class ResultTrangThaiVe {
        public int msgCode;
        public String msgContent;
        public ObjectResultTrangThaiDatVe result;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Polls the status of one booking id. Every call returns at once unless isRunningTimer is set,
     * so cancelling the wait dialog, the countdown ending, or a final status stops all pending
     * polls. Each final result for an id decrements countCheck, and the dialog and timer close
     * only at 0, so with two ids the dialog stays until both have finished.
     */
    public void traCuuTrangThaiDatVeMayBay(final String idShow) {
        if(!isRunningTimer) {
            return;
        }
        PVCOMBANK_InternetService integration = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d("GiaoDienThanhToanVeMayBay", "traCuuTrangThaiDatVeMayBay data: "+ data);
                hideLoadingScreen();
                if (isSusccess && data != null) {
                    try {
                        ResultTrangThaiVe result = new Gson().fromJson(data.toString(), ResultTrangThaiVe.class);
                        if (result.msgCode != 1) {
                            countCheck--;
                            if (countCheck <= 0){
                                time.cancel();
                                countDownDialog.dismiss();
                                isRunningTimer = false;
                            }
                            showDialogAlert2("Lỗi tra cứu trạng thái vé, xin vui lòng thử lại.");
                            return;
                        }
                        // Status 0 polls again after one second, and 30 means a price difference
                        // must be paid. The other listed values are final and show their message.
                        // Any unlisted value ends polling for this id without touching countCheck.
                        switch (result.result.trangThai){
                            case 0: // not finished yet, poll again
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        traCuuTrangThaiDatVeMayBay(idShow);
                                    }
                                }, 1000);
                                break;
                            case 1: //Thành công
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                alertSuccess("đặt vé thành công");
                                break;
                            case 2: //Thất bại
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("đặt vé không thành công");
                                break;
                            case 4: //Hết thời gian đặt vé
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("hết thời gian đặt vé");
                                break;
                            case 5: //Thông tin người lớn sai
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Thông tin người lớn sai");
                                break;
                            case 6: //Thông tin trẻ em sai
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Thông tin trẻ em sai");
                                break;
                            case 7: //Thông tin em bé sai
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Thông tin em bé sai");
                                break;
                            case 8: //Không tra cứu được chuyến bay
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không tra cứu được chuyến bay");
                                break;
                            case 9: //Chuyến bay đã hết chỗ
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Chuyến bay đã hết chỗ");
                                break;
                            case 10: //Không đặt được chuyến bay
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không đặt được chuyến bay");
                                break;
                            case 11: //Không đặt được chuyến bay do quá giờ
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không đặt được chuyến bay do quá giờ");
                                break;
                            case 12: //Không lấy được phí chuyển tiền
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Không lấy được phí chuyển tiền");
                                break;
                            case 13: //Có thay đổi chuyến bay
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Có thay đổi chuyến bay");
                                break;
                            // Price difference: countCheck goes to 0, and the wait dialog and
                            // timer close in both branches. With checkSoTien clear, the user is
                            // asked first; agreeing sets checkSoTien and polls again. The next
                            // status 30 then takes the else branch, which stores the id, shows the
                            // amount due as the total and clears the code fields, so the next
                            // token or OTP goes to dateVeGiaCao.
                            case 30: // Thanh toán tiền chênh lệch
                                countCheck = 0;
                                if (!checkSoTien) {
                                    showSimpleDialog(result.result.moTaThayDoi, result.result.id);
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                } else{
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                    lnTTNguoiTT.setVisibility(View.VISIBLE);
                                    idDatVeGiaCao = result.result.id;
                                    hideLoadingScreen();
                                    soTienTTVeCao = result.result.soTienPhaiThanhToan;
                                    setTongSoTien(soTienTTVeCao);
                                    filterbyView(btnToken);
                                    edCode.setText("");
                                    edCodEmail.setText("");
                                }
                                break;
                            case 31: //Đã thanh toán giá vé cao hơn giá vé tra cứu.
                                countCheck--;
                                if (countCheck <= 0){
                                    time.cancel();
                                    countDownDialog.dismiss();
                                    isRunningTimer = false;
                                }
                                showDialogAlert2("Đã thanh toán giá vé cao hơn giá vé tra cứu");
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        countCheck--;
                        if (countCheck <= 0){
                            time.cancel();
                            countDownDialog.dismiss();
                            isRunningTimer = false;
                        }
                        showDialogAlert2("Giao dịch không thành công");
                    }
                } else {
                    countCheck--;
                    if (countCheck <= 0){
                        time.cancel();
                        countDownDialog.dismiss();
                        isRunningTimer = false;
                    }
                    showDialogAlert2("Lỗi tra cứu trạng thái vé, xin vui lòng thử lại.");
                }
            }
        });
        integration.traCuuTrangThaiDatVeMayBay(this,idShow);
    }

    /**
     * Used for push payloads and for status 30. Agreeing turns polling and the balance check back
     * on, polls the id (or both semicolon-separated ids), and starts the wait countdown.
     * Cancelling forgets any pending price-difference id and, for a screen opened from a push,
     * leaves it.
     */
    public void showSimpleDialog(String message, final String idShow) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Đồng ý",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        isRunningTimer = true;
                        checkSoTien = true;
                        if (idShow.contains(";") && !idShow.split(";", -1)[1].trim().isEmpty()) {
                            countCheck = 2;
                            traCuuTrangThaiDatVeMayBay(idShow.split(";")[0].trim());
                            traCuuTrangThaiDatVeMayBay(idShow.split(";")[1].trim());
                            hideLoadingScreen();
                        } else {
                            countCheck = 1;
                            traCuuTrangThaiDatVeMayBay(idShow.trim());
                        }
                        hienThiToastTraCuu();
                    }
                });

        builder.setNegativeButton("Hủy bỏ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        idDatVeGiaCao = "";
                        checkSoTien = false;
                        if (fromPush){
                            onBackPressed();
                        }
                    }
                });

        builder.create().show();

    }

    /**
     * Pays a price difference for idDat with the current token or OTP. For a positive amount, the
     * balance is checked first with the same rules as checkInputTT. A balance of 200000, a
     * difference of 250000, promotions off and checkSoTien set means the payment is refused. On
     * any parsed reply, soTienTTVeCao and idDatVeGiaCao are cleared and bThanhCong is set, which
     * ends payment mode.
     */
    public void dateVeGiaCao(final String idDat) {
        if (soTienTTVeCao > 0) {
            if (checkSoTien && soTienTTVeCao >= DataFinal.accountInfor.amount && !DataFinal.accountInfor.promotionStatus) {
                showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
                return;
            } else if (soTienTTVeCao >= (DataFinal.accountInfor.amount + DataFinal.accountInfor.promotionTotal)
                    && DataFinal.accountInfor.promotionStatus && DataFinal.accountInfor.promotionTotal >= 50000){
                showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
                return;
            }
        }

        ObjectDatVeGiaCao input = new ObjectDatVeGiaCao();
        input.user = DataFinal.accountInfor.id;
        if (!TienIch.bCaNhan) input.user = DataFinal.accountInfor.walletLogin;
        input.appId = GMCUtil.APP_ID;
        input.typeAuthenticate = nIndexButton;
        input.token = sTokenInput;
        input.otpConfirm = sMaOTPConfirm;
        input.idDat = idDat;
        VMLog.d("GiaoDienThanhToanVeMayBay", "dateVeGiaCao input : idDat = " + input.idDat);
        showLoadingScreen();
        PVCOMBANK_InternetService placeApi = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                VMLog.d("GiaoDienThanhToanVeMayBay", "yeu cau dat ve may bay gia cao data: "+ data);
                if (isSusccess && data != null) {
                    try {
                        soTienTTVeCao = 0;
                        idDatVeGiaCao = "";
                        bThanhCong = true;
                        final MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                        // On success the balance is refreshed a second later. Because bThanhCong
                        // is set, that refresh shows the server's message and leaves the screen
                        // when the alert is dismissed.
                        if (messResult.msgCode == 1) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                }
                            }, 1000);

                        }else {
                            showDialogAlert2(messResult.msgContent);
                        }
                    } catch (Exception e) {
                        showDialogAlert2("Đặt vé giá cao thất bại, xin vui lòng thử lại.");
                    }
                } else {
                    showDialogAlert2("Đặt vé giá cao thất bại, xin vui lòng thử lại.");
                }
            }
        });
        placeApi.yeuCauDatVeMayBayGiaCao(this,input);
    }
 
	// dialog cho phien giao ich
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * matches() needs the whole string to fit one alternative, so exactly 10 or 11 digits pass and
	 * 9 digits do not.
	 */
	Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");

	/**
	 * An SMS body of exactly 6 characters is taken as an OTP. With a card OTP dialog open, it
	 * fills that dialog and enables its confirm button. Otherwise it becomes the account
	 * confirmation code: the countdown is ended, the code is shown in the SMS field, and it is
	 * submitted to the price-difference payment or a new booking.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (msg.length() == 6) {
			if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e("GiaoDienThanhToanVeMayBay", "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
				if(handler != null && runableUpdate != null) {
					// Stops the pending runableUpdate and ends the countdown at once, so the
					// buttons are enabled again, before edCode is overwritten with the received code.
					handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 1;
					runableUpdate.run();
				}
				edCode.setText(sMaOTPConfirm);

				if (idDatVeGiaCao != null && !idDatVeGiaCao.isEmpty()) {
					dateVeGiaCao(idDatVeGiaCao);
				} else {
					napTienVeMayBay();
				}
			}
		}
	}

	/**
	 * Formats epoch milliseconds as yyyyMMdd, eight digits for year, month and day, for requests.
	 * If formatting throws, the raw millisecond count is returned as text.
	 */
	public static String convertDate(long sdate) {
		String s;
		try {
			s = DateFormat.format("yyyyMMdd", sdate).toString();
		} catch (Exception e) {
			s = String.valueOf(sdate);
		}
		
		return s;
	}
	
	/**
	 * Maps a fixed set of airport codes to display names. An unlisted code gives null, and a null
	 * or empty code gives an empty string.
	 */
	public String getTenSanBay(String maSB){
		return maSB != null && !maSB.isEmpty() ? 
		maSB.equals("SGN") ? "TP.Hồ Chí Minh" : 
		maSB.equals("HAN") ? "Hà Nội" : 
		maSB.equals("DAD") ? "Đà Nẵng" : 
		maSB.equals("CXR") ? "Nha Trang" : 
		maSB.equals("HPH") ? "Hải Phòng" : 
		maSB.equals("HUI") ? "Huế" : 
		maSB.equals("PQC") ? "Phú Quốc" : 
		maSB.equals("DLI") ? "Đà Lạt" : 
		maSB.equals("BMV") ? "Buôn Mê Thuật" : 
		maSB.equals("CAH") ? "Cà Mau" : 
		maSB.equals("DIN") ? "Điện Biên Phủ" : 
		maSB.equals("PXU") ? "Pleiku" : 
		maSB.equals("TBB") ? "Tuy Hòa" : 
		maSB.equals("THD") ? "Thanh Hóa" : 
		maSB.equals("UIH") ? "Quy Nhơn" : 
		maSB.equals("VCA") ? "Cần Thơ" : 
		maSB.equals("VCL") ? "Quảng Nam - Chu Lai" : 
		maSB.equals("VCS") ? "Côn Đảo" : 
		maSB.equals("VDH") ? "Đồng Hới" : 
		maSB.equals("VII") ? "Vinh" : 
		maSB.equals("VKG") ? "Rạch Giá" : 
		maSB.equals("BKK") ? "Bangkok" : 
		maSB.equals("SIN") ? "Singapore" : 
		null : 		
		"";
	}
	
	public void alertMessage(String message) {
		AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.show(message);
	}

	/**
	 * soTienTT is what the balance check in checkInputTT compares against, so every price change
	 * must pass through here. The amount is shown in bold through Html.fromHtml.
	 */
	public void setTongSoTien(double tongSoTien) {
		soTienTT = tongSoTien;
		String sTT = "Số tiền thanh toán: <b>" + TienIch.fomatAmount(String.valueOf(tongSoTien)) + " đ</b>";
		tvSoTienTT.setText(Html.fromHtml(sTT));
	}

	/**
	 * Null or empty input is rejected before the pattern is tried.
	 */
	private boolean isPhone(String phone) {
		if(phone == null || phone.length() == 0) {
			return false;
		}
		Matcher matcher = isPhonePattern_VI.matcher(phone);
		boolean bCheck = matcher.matches();
		if(bCheck) {
			return true;
		}
		return false;
	}

	/**
	 * The banner position is saved to a static field, so initQuangCao can start there again when
	 * no banner has pos 20.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(viewpagerQC != null) {
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	/**
	 * After a login started by a tab switch, re-selecting currentTab now passes the login check.
	 * The guest phone field is hidden, and the balance is refreshed unless TienIch.bThayDoi is
	 * set. Returning without logging in leaves the screen as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}
	}

	/**
	 * Shows the wait dialog with a countdown of 900000 ms, that is 900 seconds, updated every
	 * second. The dialog is created here only if none exists yet. The timer is created once and
	 * restarted on each call. When it runs out, it clears isRunningTimer, which makes every
	 * pending status poll return, and shows a timeout message.
	 */
	private void hienThiToastTraCuu() {
		long countTime = 900000L;

		if (countDownDialog == null) {
			countDownDialog = new android.app.AlertDialog.Builder(this).setPositiveButton("Hủy giao dịch",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							time.cancel();
							countDownDialog.dismiss();
							isRunningTimer = false;
							checkSoTien = false;
							hideLoadingScreen();
						}
					}).create();
			checkSoTien = false;
			isRunningTimer = true;
			countDownDialog.setTitle(null);
			countDownDialog.setCancelable(false);
		}

		// countTime is in milliseconds, the message shows seconds
		countDownDialog.setMessage(String.format("Vui lòng chờ trong %s giây", String.valueOf(countTime / 1000)));
		countDownDialog.show();
		VMLog.e("GiaoDienThanhToanVeMayBay", "hienThiToastTraCuu : ===> START : " + countTime);
		if (time == null) {
			time = new CountDownTimer(countTime, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					long sTime = millisUntilFinished / 1000;
					isRunningTimer = true;
					String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
					countDownDialog.setMessage(sMess);
				}

				@Override
				public void onFinish() {
					isRunningTimer = false;
					hideLoadingScreen();
					showDialogAlert2("Hết thời gian tra cứu");
					if (countDownDialog != null)
						countDownDialog.dismiss();
				}
			};
		}

		time.start();

	}

	/**
	 * Confirms a direct card payment using the OTP and the id in sIdDirect, and any exception here
	 * is caught and ignored. msgCode 1 shows a confirmation alert. Other codes close the OTP
	 * dialog and show the message. A transport failure shows an alert that leaves the screen when
	 * dismissed.
	 */
	protected void confirmDirect(String otp, String otpGetTypeSMS) {
		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();
				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;
				VMLog.d("GiaoDienThanhToanVeMayBay", "confirmNapTienDirect input : " + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d("GiaoDienThanhToanVeMayBay", "confirmNapTienDirect result : " + result.toString());
							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);
							} else {
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}
					}
				}).confirmNapTienDirect(this, input);
			}
		} catch (Exception e1) {
		}
	}

	/**
	 * The alert is kept in a field so the card listeners can close it when a payment fails.
	 */
	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * Confirms an international card payment. sTTResultQT becomes the integer STT: text such as
	 * 57.0 fails Integer.parseInt and goes through Float to give 57. A transport failure shows an
	 * alert that leaves the screen. Non-numeric text reaches the outer catch and shows a failure
	 * message.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e1) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}
			showLoadingScreen();
			VMLog.d("GiaoDienThanhToanVeMayBay", "confirmOTPNapViQT input: " + input.toString());
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d("GiaoDienThanhToanVeMayBay", "isSusccess : " + isSusccess);
					VMLog.d("GiaoDienThanhToanVeMayBay", "confirmOTPNapViQT data : " + data);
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
		} catch (Exception e1) {
			TienIch.hideKeyboard(this);
			VMLog.d("GiaoDienThanhToanVeMayBay", "nap vi qt : " + e1.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Dismissing the alert shows the account payment panel again, and leaves the screen when
	 * finish is true.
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
	
	/**
	 * The two flight lists inside a search result, handed on to DialogChonVeMayBay.
	 */
	public class DanhSachVe {
		public ArrayList<ThongTinVe> dsVe;
		public ArrayList<ThongTinVe> dsDi;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Search request body, serialized with Gson. VMApp is set to 6 for every instance.
	 */
	public class ObjectTraCuuVeMayBay {
		public String maSanBayDi;
		public String maSanBayDen;
		public String thoiGianDi;
		public String thoiGianVe;
		public int slNguoiLon;
		public int slTreEm;
		public int slEmBe;
		public String user;
		public int VMApp;

		public ObjectTraCuuVeMayBay() {
			VMApp = 6;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Route list returned by the airport lookup. Each entry is one departure-destination pair, so
	 * departures repeat, and the two getters below derive the spinners' lists from it.
	 */
	public class ObjectSanBay {
		public int msgCode;
		public String msgContent;
		public ArrayList<SanBayDiDen> result;

		/**
		 * Returns departures in first-seen order without repeats. Seen codes are collected in
		 * comma-joined text and checked with indexOf, so SGN, HAN, SGN gives SGN then HAN. Because
		 * this is a text search, a code found anywhere in the collected text counts as seen. A
		 * null or empty list gives an empty result.
		 */
		public ArrayList<SanBayDiDen> getDsSanBayDi() {

			ArrayList<SanBayDiDen> dsSanBayDi = new ArrayList<>();
			StringBuilder stringBuild = new StringBuilder();

			if (result == null || result.isEmpty()) {
				return dsSanBayDi;
			}

			stringBuild.append(result.get(0).maSanBayDi + ",");
			dsSanBayDi.add(result.get(0));

			if (result.size() > 1) {
				for (int i = 1; i < result.size(); i++) {
					if (stringBuild.indexOf(result.get(i).maSanBayDi) < 0) {
						stringBuild.append(result.get(i).maSanBayDi + ",");
						dsSanBayDi.add(result.get(i));
					}
				}
			}

			return dsSanBayDi;

		}

		/**
		 * Returns every route whose departure equals maSanBayDi, in server order. This order
		 * matches the destination spinner rows after the placeholder.
		 */
		public ArrayList<SanBayDiDen> getDsSanBayDen(String maSanBayDi) {
			ArrayList<SanBayDiDen> sanBayDis = new ArrayList<>();

			if (result == null || result.isEmpty() || maSanBayDi == null || maSanBayDi.isEmpty()) {
				return sanBayDis;
			}

			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).maSanBayDi.equals(maSanBayDi)) {
					sanBayDis.add(result.get(i));
				}
			}

			return sanBayDis;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Account booking request. typeAuthenticate and appId start null, and Gson leaves null fields
	 * out of its JSON by default; napTienVeMayBay sets both before sending.
	 */
	public class ObjectInputDatVeMayBay {
		public int VMApp;
		public String user;
		public String token;
		public String otpConfirm;
		public String sdtLienHe;
		public String emailLienHe;

		public String maChuyenBay1;
		public int hangBay1;
		public int soTien1;
		public int fee1;
		public String maSanBayDi;
		public String maSanBayDen;
		public String thoiGian1;
		public String gioBayDi1;
		public ArrayList<ObjectNguoiBay> dsNguoiLon1;
		public ArrayList<ObjectNguoiBay> dsTreEm1;
		public ArrayList<ObjectNguoiBay> dsEmBe1;

		public String maChuyenBay2;
		public int hangBay2;
		public int soTien2;
		public int fee2;
		public String thoiGian2;
		public String gioBayDi2;
		public ArrayList<ObjectNguoiBay> dsNguoiLon2;
		public ArrayList<ObjectNguoiBay> dsTreEm2;
		public ArrayList<ObjectNguoiBay> dsEmBe2;

		public Integer typeAuthenticate;
		public Integer appId;

		public ObjectInputDatVeMayBay() {
			VMApp = 6;
			typeAuthenticate = null;
			appId = null;
		}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public static class ObjectXungDanh {
		public static final int ONG = 1;
		public static final int BA = 2;
		public static final int BE_TRAI = 3;
		public static final int BE_GAI = 4;
		public static final int EM_BE = 5;
	}

	/**
	 * Row types passed to LayoutNguoiBay when adult, child and infant rows are created.
	 */
	public static class LoaiNGuoiBay {
		public static final int NGUOI_LON = 1;
		public static final int TRE_EM = 3;
		public static final int EM_BE = 5;
	}

	public static class ObjectHanhLy {
		public static final int HANH_LY_15_KG = 1;
		public static final int HANH_LY_20_KG = 2;
		public static final int HANH_LY_25_KG = 3;
		public static final int HANH_LY_30_KG = 4;
		public static final int HANH_LY_35_KG = 5;
		public static final int HANH_LY_40_KG = 6;
	}

	public class ObjectResultYcDatVeMB {
		public String idShow;
		public int typeShow;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Status poll result. trangThai drives the switch in traCuuTrangThaiDatVeMayBay. For status
	 * 30, id, moTaThayDoi and soTienPhaiThanhToan supply the pending id, the dialog text and the
	 * amount due.
	 */
	public class ObjectResultTrangThaiDatVe {
		public String id;
		public String maChuyenBay;
		public String maDatCho;
		public int trangThai;
		public String moTaThayDoi;
		public double soTienPhaiThanhToan;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/** ===== Dat ve gia cao */
	public class ObjectDatVeGiaCao {
		/**
		 * Price-difference payment request, filled by dateVeGiaCao. typeAuthenticate and appId
		 * start null, as in the booking request.
		 */
		public String user;
		public String token;
		public String otpConfirm;
		public String idDat;
		public Integer typeAuthenticate;
		public Integer appId;
		public ObjectDatVeGiaCao() {
			typeAuthenticate = null;
			appId = null;
		}
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
