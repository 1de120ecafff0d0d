/*
 * Runs a movie-ticket booking screen. The user picks a province, then a cinema and a film, a show
 * date and time, ticket types and seats, and finally pays in one of three ways: from the logged-in
 * wallet (confirmed by token, SMS code, e-mail code or fingerprint), by bank card, or by
 * generating a transaction code to pay elsewhere. Each step is an asynchronous service call whose
 * callback stores its parsed result in a field (rapPhim, lichChieu, phongGet, phongChieu), and the
 * next step reads that field through the selected positions posSpinChonRap, posSpinChonPhim and
 * posGridNgayChieu. Static flags on DialogChonGheXemPhim (isCGV, is123P, isBHD, isGLX,
 * isTTCPQG_NCC) are set while the cinema and show are chosen. Seat drawing, the ticket-type
 * dialogs, request building and the choice of booking call all branch on those flags. Some seat
 * maps are built by merging a bundled asset layout with server seat status through the nested
 * Phong, Day and Ghe classes.
 */
package activity.transfer.thanhtoan.vexemphim;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;
import InternetService.InternetServiceRootHandle;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.net.Uri;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import common.ScreenInfo;
import common.VMLog;
import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.thanhtoan.vexemphim.PopupChonRapPhim.ChonRapPhimListener;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.talvotro.widget.TokenPanel.TokenPanelListener;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.activity.video.YouTubeVideoPlayer;
import activity.transfer.thanhtoan.DialogLayMaGD;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.ArrayAdapter;
import com.talvotro.sdk.GenOtp;
import java.net.URLEncoder;
import org.json.JSONException;
import org.json.JSONObject;
import activity.widget.TextViewGheNgoi;
import android.view.Gravity;
import android.view.WindowManager;
import PushNotification.GMCUtil;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Window;
import common.VVCommon;
import activity.transfer.TransferMoneyActivity;
import android.util.Log;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

/**
 * onCreate runs initView and then initEvent. TIME_CHANGE, isRunningTimer, the loading-screen
 * helpers and showDialogAlert2 are used throughout but are not declared in this class, so they
 * come from BaseActivity. TIME_CHANGE doubles as the OTP countdown in seconds and as the "may
 * request a new code" signal: a request is allowed only at its start value (120 or 300) or at 0.
 */
public class GiaoDienDatVeXemPhim extends BaseActivity {

    private static final String  TAG                = "GiaoDienThanhToanInternet";
    public static final int      INDEX_SPIN_CHON_RAP  = 0;
    public static final int      INDEX_SPIN_CHON_PHIM = 1;
    public static final int      NHA_CUNG_CAP_PLATIUM = 0;
    public static final int      NHA_CUNG_CAP_CGV     = 1;
    public static final String   RAP_PLATIUM          = "Platinum";
    public static final String   RAP_CGV              = "CGV";
    public static final String   RAP_TTCPQG_NCC       = "chiếu phim quốc gia";
    public static final double   giaVeGarden          = 60000;
    public static final double   giaVeLongBien        = 55000;
    public static final double   GIA_VE_NHA_TRANG     = 50000;
    public static final double   giaVeTimeCity_Royal  = 70000;
    private Button               btnTraCuu,btnChonRap,btnChonPhim,btnChonVe,btnContact;
    private Spinner              spinChonThanhPho;
    private EditTextEx edtPhoneRecieveMessage;
    public LinearLayout                        lnThanhToan;
    public Button                              btnLayMaGiaoDich;
    private LinearLayout                       lnThanhToanVePhim;
    private LinearLayout                       panelActive,panelActiveEmail,panelSoTien;
    private LayoutThanhToanThe                 lnThanhToanThe;

    private LinearLayout.LayoutParams          paramSeat;
    private ViewPagerQuangCao                  viewpagerQC;
    private QuangCaoAdapter                    quangCaoAdapter;
    private HeaderTabView headerTabView;
    private TokenPanel                         tokenPanel;

    private AlertDialog alertDialogConfirmOtp;

    private AdapterNgayChieuPhim               adapterNgayChieuPhim;
    private AdapterGioChieuPhim                adapterGioChieuPhim;
    private AdapterChonRapPhim adapterChonRap;
    private AdapterChonRapPhim adapterChonPhim;
    private PopupChonRapPhim popupChonRap;
    private PopupChonRapPhim popupChonPhim;
    private DialogChonGheXemPhim               dialogChonGheXemPhim;
    private DialogXacNhanGiaoDich              dialogXacNhanGiaoDich;

    private Spass                              mSpass;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    private JsonPhongChieu                     jsonPhongChieu;
    private ObjectLichChieu                    lichChieu;
    private ObjectRapPhim                      rapPhim;
    private Phong                              phongChieu;
    private Phong phongGet = null;
    private Handler handler;
    private String sIdDirect;
    private String sTTResultQT;

    /**
     * Selected confirmation method: 0 for token, 1 for SMS code, 2 for e-mail code. Every booking
     * request sends it unchanged as typeAuthenticate, and the countdown text and the panel
     * visibility both switch on it.
     */
    private int nIndexButton = 0;
    private boolean bThanhCong = false;
    /**
     * OTP delivery type sent with getOTPConfirm. layMaOTPConfirm sets it only for SMS (1) and
     * e-mail (2), so while the token method is selected it keeps its last value.
     */
    private int typeAutho = 0;
    /**
     * Token typed in the token panel or generated after a fingerprint match. It is copied into the
     * token field of every booking request.
     */
    private String sTokenInput = "";
    /**
     * Six-character confirmation code taken from the SMS or e-mail field, or cut from an incoming
     * SMS. It is sent as otpConfirm.
     */
    private String sMaOTPConfirm = "";
    /**
     * Index of the chosen time slot inside the chosen date's groupNgayChieu, or -1 when none is
     * chosen. Any failed seat-map load resets it to -1, so tapping the same slot again retries the
     * load.
     */
    private int posGridGioChieu = -1;
    /**
     * Position of the chosen cinema as delivered by the popup. It is 1-based, with 0 meaning no
     * cinema, so every lookup into rapPhim.result.dsRapPhim uses posSpinChonRap - 1.
     */
    private int posSpinChonRap = -1;
    /**
     * Position of the chosen film, also 1-based with 0 meaning no film. Lookups into
     * rapPhim.result.dsPhim use posSpinChonPhim - 1.
     */
    private int posSpinChonPhim = -1;
    /**
     * Seat ids grouped by row. Every entry ends with a separator, which is why consumers drop the
     * last character with substring(0, length - 1). Example: "A1,A2," becomes "A1,A2".
     */
    private StringBuilder sIDGhe = new StringBuilder();
    /**
     * Seat ids per seat category (single, double, four-seat) for the isCGV flow. Each builder is
     * sent only when non-empty, with its trailing separator dropped.
     */
    private StringBuilder sIDGheDon = new StringBuilder();
    private StringBuilder sIDGheDoi = new StringBuilder();
    private StringBuilder sIDGheBon = new StringBuilder();
    /**
     * Ticket counts reported back by the seat dialog in the isCGV flow. It is handed back to the
     * dialog on reopen and cleared whenever ticket types are chosen again.
     */
    private HashMap <String,Integer> ticketMap = null;
    /**
     * Ticket total for the current selection. It is reset to 0 whenever a new seat map loads, and
     * checkInput uses it together with nSoPhi against the wallet balance.
     */
    private double soTien = 0.0;
    /**
     * Service fee computed by setTextPhi as 1100 per selected seat. Like the total, it is reset to
     * 0 on every new seat map.
     */
    private double nSoPhi = 0.0;
    /**
     * Set while a fingerprint identify dialog is open, so a second tap cannot start a parallel
     * identification. It is cleared in onFinished whatever the status.
     */
    private boolean onReadyIdentify = false;
    /**
     * Transaction code returned by the last successful code generation. The code button shows it
     * again when the request parameters have not changed.
     */
    private String oldMaGD  = "";
    /**
     * City name returned by the IP lookup. initThanhPho preselects the spinner entry that equals
     * it, ignoring case.
     */
    private String tinhthanhHienTai = "";
    private String loaiRap = "";
    /**
     * Film name passed in by an ad tap. initFullRapPhimTinhThanh uses it once to preselect a
     * matching film or cinema and then clears it.
     */
    private String tenPhimQC = "";

    // Switches the authentication method (0: token, 1: SMS, 2: e-mail)
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        // Token can always be chosen again. SMS and e-mail switch only when checkInput passes and
        // no countdown is running, and they seed TIME_CHANGE with their own start value (120 or
        // 300) so the Active buttons recognise that a fresh code may be requested.
        // xuLyHienThiActive runs even when the click changed nothing, so the panels always match
        // nIndexButton.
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
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if (nIndexButton != 1 && checkInput() && !isRunningTimer) {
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
            } else if (v.equals(btnEmail) && nIndexButton != 2 && checkInput() && !isRunningTimer) {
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
            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * Gson shape of the province-list response. Only result[i].tinhThanh is read; it fills the
     * spinner after the placeholder entry.
     */
    public class TinhThanhRapPhim  {
        public int msgCode;
        public String msgContent;
        public ArrayList<ObjectTinhThanh> result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Gson shape of the schedule response. Each LichChieu in result is one show date, and its
     * groupNgayChieu holds that date's time slots.
     */
    public class ObjectLichChieu {
        public int msgCode;
        public String msgContent;
        public ArrayList<LichChieu> result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * initView must run before initEvent, because initEvent attaches listeners to views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giao_dien_ve_xem_phim);
        initView();
        initEvent();
    }
    private ImageButton btnBack;
    private ImageButton btnHdsd;
    private TextView tvTitle;
    private TextView tvAmount;
    private TextView tvPromotionAmount;
    private TextView tvTenRap;
    private TextView tvTenPhim;
    private TextView tvTenPhongChieu;
    private TextView tvManHinhPC;
    private TextView tvGioChieu;
    private TextView tvSoGhe;
    private TextView tvSoTien;
    private TextView tvPhi;
    private RelativeLayout rlPhi;
    private RelativeLayout rlThongTinPhim;
    private LinearLayout lnSauChonPhim;
    private LinearLayout lnThongTinPhim;
    private LinearLayout lnTrichDoanPhim;
    private ExpandableHeightGridView gridLichPhim;
    private ExpandableHeightGridView gridThoiGianChieu;
    private LinearLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3;
    private LinearLayout ln_tt_ttcpqg;
    private EditText ed_ho_tt;
    private EditText ed_ten_tt;
    private EditText ed_sdt_tt;
    private EditText ed_dia_chi_tt;
    private EditText ed_phuong_xa_tt;
    private EditText ed_thanh_pho_tt;
    private EditText ed_email_tt;
    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
    private EditText edCode;
    private EditText edCodEmail;
    private Button btnToken;
    private Button btnSMS;
    private Button btnEmail;
    private Button btnActive;
    private Button btnActiveEmail;
    // Cac bien controls
    private String idPhim;
    private String idRap;
    private String idKhungGio;
    private int posGridNgayChieu = -1;
    private StringBuilder sSoGhe = new StringBuilder();
    private boolean checkSoTien = true;
    private int currentTab = 1;


    /**
     * Looks up the views and wires the card-payment and tab listeners. It then starts the location
     * chain, refreshes the balance, fills the ad pager, captures an ad film name and loads the
     * bank list into the card panel.
     */
    public void initView() {
        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        // Card payment. It builds an ObjectInputCuaDichVuCong from the current show and seat
        // selection and then routes by inputThe.typeThe. Type 2 opens a payment URL in the
        // browser, type 3 sends card details and confirms with an OTP, and any other type goes
        // through chuyenTienBangTheVisaMaster and confirms with an OTP against a returned STT.
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {


                // Function id chosen from the cinema flags. The default is 432, isCGV or is123P
                // gives 445, isBHD gives 453 and isGLX gives 454. The if-chain is evaluated in
                // this order, so the first flag that is set wins.
                int funcId = 432;
                if(DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P){
                    funcId = 445;
                }else if(DialogChonGheXemPhim.isBHD){
                    funcId = 453;
                }else if(DialogChonGheXemPhim.isGLX){
                    funcId = 454;
                }

                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // Messages go to the wallet login when an account is loaded. Without an account
                // (tab 3), the phone typed in edtPhoneRecieveMessage is used instead.
                if (DataFinal.accountInfor != null)
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                else
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                // In the isCGV flow, seats are sent per category and tickets per type. Only price
                // entries with sl > 0 are listed. For example, two tickets of one idVe and none of
                // another give a single DsSoLuongVe with sl 2.
                if(DialogChonGheXemPhim.isCGV) {
                    dichVuCong.soTien = (int) soTien;
                    dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
                    dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
                    dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
                    dichVuCong.dsGhe = "";
                    if (sIDGheDon.length() > 0)
                        dichVuCong.dsGheDon = sIDGheDon.substring(0, sIDGheDon.length() - 1);
                    if (sIDGheDoi.length() > 0)
                        dichVuCong.dsGheDoi = sIDGheDoi.substring(0, sIDGheDoi.length() - 1);
                    if (sIDGheBon.length() > 0)
                        dichVuCong.dsGheBon = sIDGheBon.substring(0, sIDGheBon.length() - 1);

                    ArrayList<DsSoLuongVe> dsSoLuongVe = new ArrayList<>();
                    for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                        if (phongChieu.giaVe.get(i).sl > 0)
                            dsSoLuongVe.add(new DsSoLuongVe(phongChieu.giaVe.get(i).idVe, phongChieu.giaVe.get(i).sl, phongChieu.giaVe.get(i).gia));
                    }
                    dichVuCong.dsSoLuongVe = dsSoLuongVe;
                }else {
                    // In the other flows a seat selection is required. sSoGhe and sIDGhe both
                    // carry a trailing separator that is cut off, and ngayChieu is the weekday
                    // from TienIch.getDayOfWeek followed by the raw date string.
                    if (sSoGhe.length() < 1) {
                        showDialogAlert2("Vui lòng chọn ghế.");
                        return;
                    }
                    dichVuCong.soTien = soTien;
                    dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
                    dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
                    dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
                    dichVuCong.dsCho = sSoGhe.substring(0,sSoGhe.length() - 1);
                    dichVuCong.khungGio = lichChieu.result.get(posGridNgayChieu).khungGio;
                    dichVuCong.dsChoTheoHangGhe = sIDGhe.substring(0, sIDGhe.length() - 1);
                    dichVuCong.ngayChieu = TienIch.getDayOfWeek(lichChieu.result.get(posGridNgayChieu).ngayChieu) + lichChieu.result.get(posGridNgayChieu).ngayChieu;
                }

                // Redirect card type. On msgCode 1 the result is a URL that is opened with
                // ACTION_VIEW. Any other code shows the server message.
                if (inputThe.typeThe == 2) {

                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = funcId;
                    objectThanhToanQuaTheRedirect.noiDung = "";
                    objectThanhToanQuaTheRedirect.soTienNap = soTien;
                    objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;

                    VMLog.d("GiaoDienThanhToanInternet", "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.d("GiaoDienThanhToanInternet", "chuyenDenTkRedirect data : " + data);
                                MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
                                if (messResult.msgCode == 1) {
                                    String url = (String) messResult.result;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            } else
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                        }
                    }).chuyenTienBangTheRedirect(GiaoDienDatVeXemPhim.this, objectThanhToanQuaTheRedirect);
                } else if (inputThe.typeThe == 3) {
                    // Direct card type. A msgCode 1 reply carries an id that is stored in
                    // sIdDirect, and the OTP dialog then sends that id with the code through
                    // confirmDirect.
                    TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = funcId;
                    objectThanhToanQuaTheDirect.noiDung = "";
                    objectThanhToanQuaTheDirect.soTienNap = soTien;
                    objectThanhToanQuaTheDirect.viNap = "Cynelin";
                    objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                    objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;

                    // card data is kept out of the log
                    VMLog.d("GiaoDienThanhToanInternet", "objectThanhToanQuaTheDirect : funcId " + objectThanhToanQuaTheDirect.funcId);
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e("GiaoDienThanhToanInternet", "onComplete : data.toString : " + data);
                            if (isSusccess) {
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e("GiaoDienThanhToanInternet", "onComplete : result.msgCode : " + result.msgCode);
                                if (result.msgCode == 1) {
                                    sIdDirect = (String) result.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich (GiaoDienDatVeXemPhim.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // confirmDirect runs first and the confirm button is
                                            // disabled afterwards, so a second tap cannot resend
                                            // the same code while the request is pending.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }
                                        @Override
                                        public void napTheThanhCong() {

                                        }
                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // Called when the dialog reports failure. It closes
                                            // both the OTP dialog and any success dialog from
                                            // alertSuccessConfirmOtp that is still open.
                                            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
                                                dialogXacNhanGiaoDich.dismiss();
                                            if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing())
                                                alertDialogConfirmOtp.dismiss();
                                        }
                                    });
                                    dialogXacNhanGiaoDich.show();
                                } else {
                                    // On a rejected direct request, any earlier OTP dialog stops
                                    // waiting for a code before the error is shown.
                                    if (dialogXacNhanGiaoDich != null)
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    VMLog.e("GiaoDienThanhToanInternet", "onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaoDienDatVeXemPhim.this, objectThanhToanQuaTheDirect);
                } else {
                    // Remaining card type. A saved card is identified by idTheLuu when one was
                    // picked in the card panel, and STT and trangThai always start at 0.
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = funcId;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                    if (inputThe.objectAddNewAccUsedInput != null)
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;
                    // card data is kept out of the log
                    VMLog.d("GiaoDienThanhToanInternet", "chuyenTienBangTheVisaMaster input : funcId " + objectThanhToanQuaVisa.funcId);
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            // A failed call or null data stops here, so the Gson parse below
                            // always has text to read.
                            if (!isSusccess || data == null) {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d("GiaoDienThanhToanInternet", "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
                            // Only the reply codes 0, 1, 14, 44 and 59 are handled. Code 1 stores
                            // the returned value in sTTResultQT, which confirmOtpTheQT later
                            // parses into STT. Any other code closes the loading screen and shows
                            // nothing.
                            if (result.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result.msgCode == 1) {
                                sTTResultQT = result.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich (GiaoDienDatVeXemPhim.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d("GiaoDienThanhToanInternet", "suKienXacNhan");
                                        dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        confirmOtpTheQT(otp);
                                    }
                                    @Override
                                    public void napTheThanhCong() {

                                    }

                                    @Override
                                    public void napTheKhongThanhCong() {
                                        if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
                                            dialogXacNhanGiaoDich.dismiss();
                                        if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing())
                                            alertDialogConfirmOtp.dismiss();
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
                    }).chuyenTienBangTheVisaMaster(GiaoDienDatVeXemPhim.this, objectThanhToanQuaVisa);
                }
            }
        }, this);
        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
        // Tabs 1 and 2 need a logged-in account. Without one, the login screen is opened for a
        // result, and onActivityResult reapplies currentTab once login succeeds. Tab 1 shows the
        // wallet payment panel and tab 2 the card panel. Any other tab shows only the
        // transaction-code button and sets checkSoTien false, so checkInput checks just the phone
        // field.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                // checkSoTien is reset before branching, so only the non-wallet tab leaves it
                // false.
                checkSoTien = true;
                currentTab = tab;
                if (tab == 1 || tab == 2) {
                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    } else {
                        // Prefills the contact phone and e-mail fields used by the isTTCPQG_NCC
                        // ticket form.
                        ed_sdt_tt.setText(DataFinal.accountInfor.walletLogin);
                        ed_email_tt.setText(DataFinal.accountInfor.email);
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
                    lnThanhToanThe.setVisibility(View.GONE);
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnThanhToan.setVisibility(View.GONE);
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    checkSoTien = false;
                }
            }
        });
        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);


        // The card panel starts hidden. A visitor without an account is moved straight to tab 3
        // and asked for a phone number to receive the code.
        lnThanhToanThe.setVisibility(View.GONE);
        if (DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else
            edtPhoneRecieveMessage.setVisibility(View.GONE);

        // One shared layout object is used for every seat cell. Weight 1 with MATCH_PARENT width
        // makes the cells in a row split its width equally, and the margins put a gap between
        // neighbouring seats.
        paramSeat = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        paramSeat.bottomMargin = 10;
        paramSeat.topMargin = 10;
        paramSeat.leftMargin = 5;
        paramSeat.rightMargin = 5;
        spinChonThanhPho = (Spinner) findViewById(R.id.rap_phim_spin_chon_tp);

        btnBack = (ImageButton) findViewById(R.id.dat_ve_xem_phim_btn_back);
        btnHdsd = (ImageButton) findViewById(R.id.btn_huong_dan_dat_ve_phim);
        tvTitle = (TextView) findViewById(R.id.dat_ve_xem_phim_tv_title);
        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
        tvTenRap = (TextView) findViewById(R.id.rap_phim_tv_ten_rap);
        tvTenPhim = (TextView) findViewById(R.id.rap_phim_tv_ten_phim);
        tvTenPhongChieu = (TextView) findViewById(R.id.rap_phim_tv_ten_phong_chieu);
        tvManHinhPC = (TextView) findViewById(R.id.rap_phim_tv_man_hinh_phong_chieu);
        tvGioChieu = (TextView) findViewById(R.id.rap_phim_tv_gio_chieu);
        tvSoGhe = (TextView) findViewById(R.id.rap_phim_tv_so_ghe);
        tvSoTien = (TextView) findViewById(R.id.rap_phim_tv_so_tien);
        tvPhi = (TextView) findViewById(R.id.rap_phim_tv_phi);
        rlPhi = (RelativeLayout) findViewById(R.id.rap_phim_rl_phi);
        btnChonRap = (Button) findViewById(R.id.rap_phim_spin_chon_rap);
        btnChonPhim = (Button) findViewById(R.id.rap_phim_spin_chon_phim);
        btnChonVe = (Button) findViewById(R.id.ve_phim_btn_chon_loai_ve);
        rlThongTinPhim = (RelativeLayout) findViewById(R.id.rl_thong_tin_phim);
        lnSauChonPhim = (LinearLayout) findViewById(R.id.ln_sau_chon_phim);
        lnThongTinPhim = (LinearLayout) findViewById(R.id.ln_thong_tin_phim);
        lnTrichDoanPhim = (LinearLayout) findViewById(R.id.ln_trich_doan_phim);
        lnPhongChieu = (LinearLayout) findViewById(R.id.rap_phim_ln_phong_chieu);
        lnThanhToanVePhim = (LinearLayout) findViewById(R.id.rap_phim_ln_thanh_toan);
        // Expanded grids measure their full height, so the date and time grids show every item
        // inside the outer scroll.
        gridLichPhim = (ExpandableHeightGridView) findViewById(R.id.grid_lich_phim);
        gridLichPhim.setExpanded(true);
        gridThoiGianChieu = (ExpandableHeightGridView) findViewById(R.id.grid_thoi_gian_chieu);
        gridThoiGianChieu.setExpanded(true);
        ln_tt_ttcpqg = (LinearLayout) findViewById(R.id.ln_tt_ttcpqg);
        ed_email_tt = (EditText) findViewById(R.id.ed_email_tt);
        ed_ho_tt = (EditText) findViewById(R.id.ed_ho_tt);
        ed_ten_tt = (EditText) findViewById(R.id.ed_ten_tt);
        ed_sdt_tt = (EditText) findViewById(R.id.ed_sdt_tt);
        ed_thanh_pho_tt = (EditText) findViewById(R.id.ed_thanh_pho_tt);
        ed_phuong_xa_tt = (EditText) findViewById(R.id.ed_phuong_xa_tt);
        ed_dia_chi_tt = (EditText) findViewById(R.id.ed_dia_chi_tt);
        //Token
        tvTimeCount = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

        btnToken = (Button)findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button)findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button)findViewById(R.id.cynelin_thanh_toan_btn_email);

        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);

        btnActive = (Button)findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button)findViewById(R.id.cynelin_thanh_toan_btn_active_email);

        panelActive = (LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active_email);

        // The token panel is set up before initEvent registers its onButtonClicked listener.
        tokenPanel = (TokenPanel)findViewById(R.id.tokenPanel);
        tokenPanel.inits(this,false);
        // Index of bundled seat layouts per cinema. xulyMergeGhe finds the cinema by idRap and the
        // room file by its path, then reads that file from the jsonPhongChieu asset folder.
        String json = TienIch.docFileAssert(this,"jsonPhongChieu/json_duong_dan_phongchieu.txt");
        jsonPhongChieu = new Gson().fromJson(json,JsonPhongChieu.class);

        // Starts the location chain: current IP, then the city for that IP, then the province list
        // with that city preselected, and the spinner selection then loads cinemas and films. The
        // loading screen opened here is closed in initThanhPho's callback.
        getCurrentTinhThanh();
        ketNoiLaySoDuTaiKhoan("");

        initQuangCao();
        // A film name carried by an ad click. The first cinema and film load uses it to preselect
        // the matching item.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null){
            tenPhimQC = getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG");
        }
        // Bank list for the card panel, read from a bundled JSON asset.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,"jsonNapTienTheBank.txt"),GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
            if (DataFinal.accountInfor != null) {
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                ketNoiLaySoDuTaiKhoan("");
            }

        } else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
            if (DataFinal.accountInfor != null) {
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                ketNoiLaySoDuTaiKhoan("");
            }
        }
        VMLog.d("GiaoDienThanhToanInternet", "onActivityResult : " +requestCode);
    }
    @Override
    public void goNextITem() {
        super.goNextITem();
        if(quangCaoAdapter != null && quangCaoAdapter.getCount() > 1){
            int currentItem = (viewpagerQC.getCurrentItem()%(quangCaoAdapter.getCount() - 1))+1;
            viewpagerQC.setCurrentItem(currentItem,true);
        }
    }
    /**
     * The pager is sized to a 720:480 aspect ratio, for example a 1080-pixel-wide screen gives a
     * height of 720.
     */
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

        int height = (int) (480.0d
                * (double) ScreenInfo.getScreenWidth(this) / 720.0d);
        viewpagerQC.getLayoutParams().height = height;

        // Keeps only ads whose VMApp is 1, then starts on the first one with pos 22. When none
        // matches, TienIch.posQuangCao keeps the position saved by onPause.
        if(DataFinal.thongTinQuangCao != null){
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList <>();
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                if(DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            for (int i = 0; i < listQcResults.size(); i++) {
                if (listQcResults.get(i).pos == 22) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }
            viewpagerQC.setCurrentItem(TienIch.posQuangCao,false);
        }
    }


    /**
     * One ticket-type line sent with isCGV bookings and card payments: the price id, the quantity
     * and the unit price.
     */
    public class DsSoLuongVe {
        public String idVe;
        public int sl;
        public double gia;

        public DsSoLuongVe(String idVe, int sl, double gia) {
            this.idVe = idVe;
            this.sl = sl;
            this.gia = gia;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
	
	// Khai bao bien 
	private TinhThanhRapPhim tinhThanhRapPhim;
	
	//Khai bao thong tin cho phong
	private LinearLayout lnPhongChieu;
	// Tham so va ma giao dich cua lan tao giao dich truoc, dung lai khi tham so khong doi
	private String oldParam = "";
	
	/**
	 * Wires the navigation buttons, the province spinner, the cinema and film popups, the date and
	 * time grids, the seat and ticket dialogs, the three confirmation methods, the fingerprint
	 * button and the transaction-code button.
	 */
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
		
		btnHdsd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogHuongDanNapTien dialog = new DialogHuongDanNapTien(GiaoDienDatVeXemPhim.this, null, DialogHuongDanNapTien.VE_PHIM);
				dialog.show();
			}
		});
		
		// Shows details for the film at posSpinChonPhim. The dialog receives the 1-based position
		// and the whole rapPhim object.
		lnThongTinPhim.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.d("GiaoDienThanhToanInternet", "lnThongTinPhim posSpinChonPhim : " + posSpinChonPhim);
				DialogThongTinPhim dialogThongTinPhim = new DialogThongTinPhim(GiaoDienDatVeXemPhim.this, rapPhim, posSpinChonPhim);
				dialogThongTinPhim.show();
			}
		});
		
		lnTrichDoanPhim.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GiaoDienDatVeXemPhim.this, YouTubeVideoPlayer.class);
		        // The trailer link of the chosen film is reduced to a video id. The index is
		        // posSpinChonPhim - 1 because film positions are 1-based.
		        intent.putExtra("video_id", YouTubeVideoPlayer.getYouTubeVideoId(rapPhim.result.dsPhim.get(posSpinChonPhim - 1).trailer));
		        intent.putExtra("video_time", 0);
		        startActivity(intent);
			}
		});
		
		spinChonThanhPho.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner entry 0 is the placeholder, so province i in tinhThanhRapPhim.result
				// sits at spinner position i + 1. The placeholder loads with an empty province
				// name.
				if(position > 0)
				{
					initFullRapPhimTinhThanh(tinhThanhRapPhim.result.get(position-1).tinhThanh);
				}
				else {
					initFullRapPhimTinhThanh("");
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		// A second tap on the button closes the open popup. Otherwise a new popup is built from
		// the current rapPhim and the chosen position goes to chonRapTuPopUp.
		btnChonRap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(popupChonRap != null && popupChonRap.isShowing()) {
					popupChonRap.dismiss();
				}else {
					popupChonRap = new PopupChonRapPhim(GiaoDienDatVeXemPhim.this, 0, rapPhim, new ChonRapPhimListener() {
						
						@Override
						public void setLoaiSapXep(String loaixep) {
							
						}
						
						@Override
						public void onItemClicked(int position) {
							chonRapTuPopUp(position);
						}
					});
					popupChonRap.show2(view);
				}
			}
		});
		
		// Same toggle for films. Selections go to chonPhimTuPopUp, which uses the same 1-based
		// positions.
		btnChonPhim.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(popupChonPhim != null && popupChonPhim.isShowing()) {
					popupChonPhim.dismiss();
				}else {
					popupChonPhim = new PopupChonRapPhim(GiaoDienDatVeXemPhim.this, 1, rapPhim, new ChonRapPhimListener() {
						
						@Override
						public void setLoaiSapXep(String loaixep) {
							
						}
						
						@Override
						public void onItemClicked(int position) {
							chonPhimTuPopUp(position);
						}
					});
					popupChonPhim.show2(view);
				}
			}
		});
		
		gridLichPhim.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-tapping the selected date does nothing. A new date clears the time choice,
				// rebuilds the time grid from that date's entry and hides the seat and payment
				// area until a time is picked.
				if(position != posGridNgayChieu)
				{
					posGridGioChieu = -1;
					posGridNgayChieu = position;
					
					adapterNgayChieuPhim.setVitriChonNgayChieu(position);
					
					adapterGioChieuPhim = new AdapterGioChieuPhim(lichChieu.result.get(position), GiaoDienDatVeXemPhim.this);
					gridThoiGianChieu.setAdapter(adapterGioChieuPhim);
					
					gridThoiGianChieu.setVisibility(View.VISIBLE);
					
					visiablePhimInfo(View.GONE);
				}
			}
		});
		
		// A new time slot loads the room. The cinema and film ids come from the selected date
		// entry and the slot id from groupNgayChieu at the tapped position.
		gridThoiGianChieu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position != posGridGioChieu)
				{
					posGridGioChieu = position;
					adapterGioChieuPhim.setVitriChonGioChieu(position);
					if(posGridNgayChieu >= 0)
						getGheNgoiCuaPhim(lichChieu.result.get(posGridNgayChieu).idRap, lichChieu.result.get(posGridNgayChieu).idPhim, 
								lichChieu.result.get(posGridNgayChieu).groupNgayChieu.get(position).idKhungGio);
				}
			}
		});
		
		lnPhongChieu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only one seat dialog is open at a time. It receives the current room, total and
				// selection builders, plus the positions it needs for its own labels.
				if(dialogChonGheXemPhim == null || !dialogChonGheXemPhim.isShowing())
				{
					dialogChonGheXemPhim = new DialogChonGheXemPhim(GiaoDienDatVeXemPhim.this, phongChieu, soTien, 
							sSoGhe, sIDGhe, rapPhim, adapterNgayChieuPhim, adapterGioChieuPhim, posSpinChonRap, posSpinChonPhim);
					dialogChonGheXemPhim.setDialogChonGheXemPhimListener(new DialogChonGheXemPhim.DialogChonGheXemPhimListener() {
						
						@Override
						public void anDialog(Phong phongChieu, double soTien, StringBuilder sSoGhe, StringBuilder sIDGhe
								, StringBuilder sIDGheDon, StringBuilder sIDGheDoi, StringBuilder sIDGheBon) {
							VMLog.d("GiaoDienThanhToanInternet", "phongChieu new: " + phongChieu.toString());
							VMLog.d("GiaoDienThanhToanInternet", "sSoGhe : " + sSoGhe);
							VMLog.d("GiaoDienThanhToanInternet", "sIDGhe : " + sIDGhe);
							VMLog.d("GiaoDienThanhToanInternet", "sIDGheDon : " + sIDGheDon);
							VMLog.d("GiaoDienThanhToanInternet", "sIDGheDoi : " + sIDGheDoi);
							// The dialog hands back its builders, and they replace the fields
							// here, so every later request reads the dialog's selection.
							GiaoDienDatVeXemPhim.this.sSoGhe = sSoGhe;
							GiaoDienDatVeXemPhim.this.sIDGhe = sIDGhe;
							GiaoDienDatVeXemPhim.this.sIDGheDon = sIDGheDon;
							GiaoDienDatVeXemPhim.this.sIDGheDoi = sIDGheDoi;
							GiaoDienDatVeXemPhim.this.sIDGheBon = sIDGheBon;
							showLoadingScreen();
							initViewPhongChieu(phongChieu);
							hideLoadingScreen();
							
							setTextSoGhe(sSoGhe);
							// In the isCGV flow the total is not taken from the seat dialog. It
							// stays at the value set when ticket types were chosen.
							if(!DialogChonGheXemPhim.isCGV)
							{
								GiaoDienDatVeXemPhim.this.soTien = soTien;
								setTextSoTien(soTien);
								setTextPhi(soTien);
							}
								
						}

						@Override
						public void anDialogCGV(HashMap<String, Integer> ticketMap) {
							GiaoDienDatVeXemPhim.this.ticketMap = ticketMap;
						}
					});

					// Hands over the previous per-category selection and ticket counts before
					// showing, so reopening the dialog keeps earlier picks.
					dialogChonGheXemPhim.setIDLoaiGhe(sIDGheDon, sIDGheDoi, sIDGheBon, ticketMap);
					dialogChonGheXemPhim.show();
				}
			}
		});
		
		//Chon loai ve
		btnChonVe.setOnClickListener(new OnClickListener() {
			
			// Reopens ticket-type selection. isBHD uses showDialogChonLoaiVe and every other flow
			// uses showDialogChonLoaiVeGLX; each fetches seats only when its own flag is set.
			@Override
			public void onClick(View v) {
				//check xem co BHD hoac GLX khong -> hien thi dialog chon loai ve
				if (DialogChonGheXemPhim.isBHD)
					showDialogChonLoaiVe();
				else
					showDialogChonLoaiVeGLX();
			}
		});
		
		tokenPanel.onButtonClicked(new TokenPanelListener() {
			
			@Override
			public void onGetToken(String token) {
				// Without a registered token (isToken 0) the entered token is ignored, and
				// showDialogGetCode(0) shows the notice about registering one.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;

					// Booking dispatch, repeated in the Active buttons, the fingerprint callback
					// and the SMS handler. isTTCPQG_NCC is checked first. Otherwise isCGV or
					// is123P goes to napTienVePhimCGV, isBHD to napveBHD, isGLX to napveGLX, and
					// everything else to napTienVePhim.
					if (DialogChonGheXemPhim.isTTCPQG_NCC) {
						napTienVePhimTTCPQG();
						return;
					}

					if (!DialogChonGheXemPhim.isCGV && !DialogChonGheXemPhim.is123P) {
						if (DialogChonGheXemPhim.isBHD)
							napveBHD();
						else if (DialogChonGheXemPhim.isGLX) {
							napveGLX();
						} else
							napTienVePhim();
					} else {
						napTienVePhimCGV();
					}
				}
			}
		});
		
		// Serves two purposes. A six-character code books immediately. Any other input requests a
		// new SMS code, but only when TIME_CHANGE is 120 (not started) or 0 (expired). Values in
		// between mean the countdown is still running.
		btnActive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.e("GiaoDienThanhToanInternet", "onClick : TIME_CHANGE : " + TIME_CHANGE);
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					
					if (DialogChonGheXemPhim.isTTCPQG_NCC) {
						napTienVePhimTTCPQG();
						return;
					}

					if (!DialogChonGheXemPhim.isCGV && !DialogChonGheXemPhim.is123P) {
						if (DialogChonGheXemPhim.isBHD)
							napveBHD();
						else if (DialogChonGheXemPhim.isGLX) {
							napveGLX();
						} else
							napTienVePhim();
					} else {
						napTienVePhimCGV();
					}
				}
				else {
					// An expired countdown is moved back to 120 before the request, so the next
					// countdown starts from the full SMS wait.
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});
		
		// E-mail counterpart of the SMS Active button. It uses edCodEmail and the 300-second start
		// value for the same two purposes.
		btnActiveEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					
					if (DialogChonGheXemPhim.isTTCPQG_NCC) {
						napTienVePhimTTCPQG();
						return;
					}

					if (!DialogChonGheXemPhim.isCGV && !DialogChonGheXemPhim.is123P) {
						if (DialogChonGheXemPhim.isBHD)
							napveBHD();
						else if (DialogChonGheXemPhim.isGLX) {
							napveGLX();
						} else
							napTienVePhim();
					} else {
						napTienVePhimCGV();
					}
				}
				else {
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}
			}
		});
		
		//Van tay
		mSpass = new Spass();
		// Initialising the Spass fingerprint SDK throws on devices without support. Those
		// exceptions are swallowed, and the feature check below then hides the fingerprint button.
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}

		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		// Any failure while checking for the fingerprint feature also hides the button, so it is
		// shown only when the check returns true.
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable)
				btnVanTay.setVisibility(View.VISIBLE);
			else
				btnVanTay.setVisibility(View.GONE);
		} catch (Exception e) {
			btnVanTay.setVisibility(View.GONE);
		}
	
		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while an identification is running, and it also requires the same amount
				// or phone checks as the other payment paths.
				if (!bDangNhapVanTay && checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception ex) {
					}
				}
			}
		});
		
		// Requests a transaction code for paying elsewhere. It builds the same payload as the card
		// path, except that the isTTCPQG_NCC flow sends no show or seat fields. nhaCungCap is 1
		// and funcId 445 for isCGV or is123P, otherwise 0 and 432.
		btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInput()) {
					
					// This local int shadows the field, so the amount is sent truncated. For
					// example 105000.0 is sent as 105000.
					int soTien = (int) GiaoDienDatVeXemPhim.this.soTien;
					
					ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
					if (DataFinal.accountInfor != null) {
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					
					// Seat details are added only outside the isTTCPQG_NCC flow.
					if (!DialogChonGheXemPhim.isTTCPQG_NCC) {
						if (DialogChonGheXemPhim.isCGV)
						{
							dichVuCong.soTien = soTien;
							dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
							dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
							dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
							dichVuCong.dsGhe = "";
							if (sIDGheDon.length() > 0)
								dichVuCong.dsGheDon = sIDGheDon.substring(0, sIDGheDon.length()-1);
							if (sIDGheDoi.length() > 0)
								dichVuCong.dsGheDoi = sIDGheDoi.substring(0, sIDGheDoi.length()-1);
							if (sIDGheBon.length() > 0)
								dichVuCong.dsGheBon = sIDGheBon.substring(0, sIDGheBon.length()-1);

							ArrayList<DsSoLuongVe> dsSoLuongVe = new ArrayList<DsSoLuongVe>();
							for (int i = 0; i < phongChieu.giaVe.size(); i++) {
								if (phongChieu.giaVe.get(i).sl > 0)
									dsSoLuongVe.add(new DsSoLuongVe(phongChieu.giaVe.get(i).idVe, phongChieu.giaVe.get(i).sl, phongChieu.giaVe.get(i).gia));
							}
						
							dichVuCong.dsSoLuongVe = dsSoLuongVe;
						}
						else
						{
							if(sSoGhe.length()<1)
							{
								showDialogAlert2("Vui lòng chọn ghế.");
								return;
							}
							dichVuCong.soTien = soTien;
							dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
							dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
							dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
							dichVuCong.dsCho = sSoGhe.substring(0, sSoGhe.length()-1);
							dichVuCong.khungGio = lichChieu.result.get(posGridNgayChieu).khungGio;
							dichVuCong.dsChoTheoHangGhe = sIDGhe.substring(0, sIDGhe.length()-1);
							dichVuCong.ngayChieu = TienIch.getDayOfWeek(lichChieu.result.get(posGridNgayChieu).ngayChieu) + lichChieu.result.get(posGridNgayChieu).ngayChieu;
						}
							
					}
		
					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					thanhToanTuTK.funcId = 432;
					dichVuCong.nhaCungCap = 0;
					if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P)
					{
						dichVuCong.nhaCungCap = 1;
						thanhToanTuTK.funcId = 445;
					}
						
					thanhToanTuTK.soTien = soTien;
					// The request's JSON text works as a cache key. Pressing again with an
					// identical payload shows oldMaGD without calling the server. oldParam is
					// updated only after a successful reply, so a failed attempt is retried next
					// time.
					VMLog.d("GiaoDienThanhToanInternet", "thanhToanTuTK : " + thanhToanTuTK.toString());
					// Cung tham so voi lan truoc thi hien lai ma giao dich cu
					if (oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
					} else {
					showLoadingScreen();
					
					PVCOMBANK_InternetService pvcomService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object obj, boolean result) {
							VMLog.d("GiaoDienThanhToanInternet", "taoGiaoDichThanhToanTuTK : " + obj);
							hideLoadingScreen();
							if (result) {
								try {
									TaoGDResult resultGD = new Gson().fromJson((String) obj, TaoGDResult.class);
									// On msgCode 1 the payload is remembered and the code is
									// shown. Other codes show the server message, and parse errors
									// are only printed.
									if (resultGD.msgCode == 1) {
										oldParam = thanhToanTuTK.toString();
										showDialogMaGD(resultGD.result.maGiaoDich);
									}
									 else showDialogAlert2(resultGD.msgContent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
					
					pvcomService.taoGiaoDichThanhToanTuTK(GiaoDienDatVeXemPhim.this, thanhToanTuTK);
					}
				}
			}
		});
	}

    /**
     * @Description : show dialog maGD
     */
    public void showDialogMaGD(String maGiaoDich) {
        // Remembers the code shown, so an unchanged repeat request can display it again without a
        // network call.
        this.oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int position) {
            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí (xem hướng dẫn)");
        dialogLayMaGD.show();
    }

    /**
     * Gson shape of the cinema and film list response. Its result holds dsPhim and dsRapPhim,
     * which every popup position indexes into.
     */
    public class ObjectRapPhim {
        public int msgCode;
        public String msgContent;
        public RapPhim result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Gson shape of the IP location response. Only result.City is read, and only when msgCode is
     * 1.
     */
    public class ObjectTinhThanhHienTai {
        public int msgCode;
        public String msgContent;
        public Result result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        public class Result {
            public String ASN;
            public String Assignment;
            public String City;
            public String Continent;
            public String Country;
            public String Decimal;
            public String Hostname;
            public String IP;
            public String ISP;
            public String Latitude;
            public String Longitude;
            public String Organization;
            public String Services;
            public String State;

            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }
    }

    /**
     * ================ fingerprint =======================
     */
    private SpassFingerprint mSpassFingerprint;
    /**
     * Whether the device reports the fingerprint feature. It decides the button's visibility and
     * is checked again before any identification.
     */
    private boolean bFeatureEnable;

    /**
     * True from onStarted until onFinished of an identification. The fingerprint button ignores
     * taps while it is set.
     */
    private boolean bDangNhapVanTay = false;

    /**
     * @Description : lay token = van tay
     */
    private void layTokenBangVanTay() {
        // Two paths. If no finger is registered, the user is offered registration, and a
        // successful registration calls this method again. Otherwise one identification dialog is
        // started. Statuses 0 and 100 are the ones taken as a match; a match generates a token and
        // runs the booking dispatch, and the guard flags are cleared after every result.
        VMLog.e("GiaoDienThanhToanInternet", "layTokenBangVanTay : ========> START");
        if (null == mSpassFingerprint) {
            mSpassFingerprint = new SpassFingerprint(this);
        }
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaoDienDatVeXemPhim.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e("GiaoDienThanhToanInternet", "registerFinger : =============> finished");
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e("GiaoDienThanhToanInternet", "onFinished : tao van tay thanh cong");
                                    layTokenBangVanTay();
                                } else {
                                    VMLog.e("GiaoDienThanhToanInternet", "onFinished : tao van tay that bai");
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
                // onReadyIdentify is set before the SDK call, so a second tap while the dialog
                // opens cannot start another identification.
                if (!onReadyIdentify && checkInput()) {
                    onReadyIdentify = true;
                    mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
                        @Override
                        public void onStarted() {
                            bDangNhapVanTay = true;
                        }

                        @Override
                        public void onReady() {

                        }

                        @Override
                        public void onFinished(int status) {
                            // Only these two statuses book. Any other status just resets the flags
                            // below.
                            if (status == 0 || status == 100) {
                                VMLog.e("GiaoDienThanhToanInternet", "layTokenBangVanTay : xu ly viec muon tien");
                                VMLog.e("GiaoDienThanhToanInternet", "onFinished : tao van tay thanh cong");
                                sTokenInput = generateNewOtpFingerPrint();
                                if (DialogChonGheXemPhim.isTTCPQG_NCC) {
                                    napTienVePhimTTCPQG();
                                } else if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
                                    napTienVePhimCGV();
                                } else if (DialogChonGheXemPhim.isBHD) {
                                    napveBHD();
                                } else if (DialogChonGheXemPhim.isGLX) {
                                    napveGLX();
                                } else {
                                    napTienVePhim();
                                }
                            }
                            bDangNhapVanTay = false;
                            onReadyIdentify = false;
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * ================ end -- fingerprint =======================
     */

    private String generateNewOtpFingerPrint() {
        // Token derived from the seed that GenOtp keeps for fingerprint use. It stands in for a
        // typed token in the booking request.
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    /**
     * Shows the seats with the trailing separator dropped. An empty builder makes substring(0, -1)
     * throw, and the catch then shows the label alone, so an empty selection still renders
     * cleanly.
     */
    public void setTextSoGhe(StringBuilder sSoGhe) {
        try {
            tvSoGhe.setText(Html.fromHtml("Số&nbsp;ghế:&nbsp;<b>" + sSoGhe.substring(0, sSoGhe.length() - 1) + "</b>"));
        } catch (Exception e) {
            tvSoGhe.setText(Html.fromHtml("Số&nbsp;ghế:&nbsp;"));
        }
    }

    /**
     * Formats the amount with TienIch.fomatAmount and a currency suffix. Both branches build the
     * same text.
     */
    public void setTextSoTien(double soTien) {
        try {
            tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ</b>"));
        } catch (Exception e) {
            tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ</b>"));
        }
    }

    /**
     * Outside isCGV the fee is 1100 per seat and the argument is ignored. Seats are counted as the
     * commas in sSoGhe, so "A1,A2,A3," gives 3 seats and 3300, which is also stored in nSoPhi. In
     * the isCGV flow the passed value is displayed and nSoPhi is left unchanged.
     */
    public void setTextPhi(double soTien) {
        if (!DialogChonGheXemPhim.isCGV) {
            int countSeat = sSoGhe.toString().length() - sSoGhe.toString().replace(",", "").length();
            nSoPhi = countSeat * 1100;
            try {
                tvPhi.setText(Html.fromHtml("Phí:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(countSeat * 1100)) + "&nbsp;đ</b>"));
            } catch (Exception e) {
                tvPhi.setText(Html.fromHtml("Phí:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(countSeat * 1100)) + "&nbsp;đ</b>"));
            }
        } else {
            tvPhi.setText(Html.fromHtml("Phí:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ</b>"));
        }
    }

    /**
     * ================== DANH SACH RAP PHIM ====================
     */
    protected void initThanhPho() {
        // Loads the provinces and fills the spinner, with the placeholder at index 0. Selecting
        // the entry that matches tinhthanhHienTai (ignoring case) triggers the spinner listener,
        // which loads that province's cinemas.
        PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess && null != data) {
                    // The placeholder is added first so that spinner position i + 1 maps to
                    // tinhThanhRapPhim.result.get(i).
                    ArrayList<String> listTenThanhPho = new ArrayList<String>();
                    listTenThanhPho.add("Chọn tỉnh thành phố");
                    tinhThanhRapPhim = new Gson().fromJson(data.toString(), TinhThanhRapPhim.class);
                    if (null != tinhThanhRapPhim.result && !tinhThanhRapPhim.result.isEmpty()) {
                        for (int i = 0; i < tinhThanhRapPhim.result.size(); i++) {
                            listTenThanhPho.add(tinhThanhRapPhim.result.get(i).tinhThanh);
                        }
                    }

                    VMLog.d("GiaoDienThanhToanInternet", "tinhThanhRapPhim : " + tinhThanhRapPhim.toString());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(GiaoDienDatVeXemPhim.this, android.R.layout.simple_spinner_item, listTenThanhPho);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinChonThanhPho.setAdapter(adapter);

                    VMLog.d("GiaoDienThanhToanInternet", "tinh thanh hien tai : " + tinhthanhHienTai);
                    for (int i = 0; i < listTenThanhPho.size(); i++) {
                        if (listTenThanhPho.get(i).equalsIgnoreCase(tinhthanhHienTai)) {
                            spinChonThanhPho.setSelection(i);
                            hideLoadingScreen();
                            return;
                        }
                    }
                } else {
                    hideLoadingScreen();
                    alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
                }
            }
        });
        service.getTinhThanhRapPhim(this);
    }

    /**
     * ==================== check IP dang dung ==============
     */
    public void getTinhThanhTheoIP(String ipHienTai) {
        // Whatever the lookup returns (success, error reply or parse failure), initThanhPho runs
        // next, so the chain never stops here. The city is stored only on msgCode 1.
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                if (isSusccess) {
                    try {
                        ObjectTinhThanhHienTai result = new Gson().fromJson(data.toString(), ObjectTinhThanhHienTai.class);
                        VMLog.d("GiaoDienThanhToanInternet", "ObjectTinhThanhHienTai : " + result.toString());
                        if (result.msgCode == 1) {
                            tinhthanhHienTai = result.result.City;
                        }
                        initThanhPho();
                    } catch (Exception e) {
                        initThanhPho();
                    }
                } else {
                    initThanhPho();
                }
            }
        }).getTinhThanhTheoIP(this, ipHienTai);
    }

    public void getCurrentTinhThanh() {
        // The loading screen is shown here and hidden at the end of the chain in initThanhPho.
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d("GiaoDienThanhToanInternet", "data : " + data + ", success : " + isSusccess);
                // A fixed fallback IP is used when the IP response is empty or lacks an "ip" key,
                // so the city lookup always receives a value.
                String ipHienTai = "203.0.113.142";
                if (null != data && !data.toString().isEmpty()) {
                    try {
                        VMLog.d("GiaoDienThanhToanInternet", "current ipfy: " + data.toString());
                        JSONObject jsonObj = new JSONObject(data.toString());
                        ipHienTai = jsonObj.getString("ip");
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                VMLog.d("GiaoDienThanhToanInternet", "ipHienTai : " + ipHienTai);

                getTinhThanhTheoIP(ipHienTai);
            }
        }).getCurrentIp(this);
    }

    /**
     * @Description : init rap va phim cua thanh pho
     */
    protected void initFullRapPhimTinhThanh(String tinhThanh) {
        // The province is URL-encoded for the query, and an empty name is sent as an empty value.
        // A successful reply replaces rapPhim, enables both popups and resets the cinema and film
        // to 0.
        try {
            showLoadingScreen();
            PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    if (null != data) {
                        VMLog.d("GiaoDienThanhToanInternet", "initFullRapPhimTinhThanh data: " + data.toString());
                    }
                    if (isSusccess && null != data) {
                        rapPhim = new Gson().fromJson(data.toString(), ObjectRapPhim.class);
                        btnChonRap.setEnabled(true);
                        btnChonPhim.setEnabled(true);

                        visiablePhimInfo(View.GONE);
                        lnSauChonPhim.setVisibility(View.VISIBLE);

                        btnChonRap.setText("Chọn Rạp");
                        posSpinChonRap = 0;
                        posSpinChonPhim = 0;
                        btnChonPhim.setText("Chọn Phim");
                        // Clears every film's inRap flag and clears the schedule, because no
                        // cinema is selected after a reload.
                        rapPhim.result.checkPhimInRap(-1);
                        initLichChieuPhim("", "");

                        // Ad preselection. The first film whose name contains tenPhimQC is picked,
                        // at popup position i + 1. tenPhimQC is cleared after a film match, so the
                        // cinema loop below matches only when no film did. Names of one character
                        // or less never match.
                        if (null != rapPhim.result.dsPhim && rapPhim.result.dsPhim.size() > 0) {
                            for (int i = 0; i < rapPhim.result.dsPhim.size(); i++) {
                                VMLog.d("GiaoDienThanhToanInternet", "ten phim : " + rapPhim.result.dsPhim.get(i).tenPhim);
                                if (tenPhimQC.trim().length() > 1 && rapPhim.result.dsPhim.get(i).tenPhim.contains(tenPhimQC)) {
                                    chonPhimTuPopUp(i + 1);
                                    tenPhimQC = "";
                                    break;
                                }
                            }
                        }
                        if (null != rapPhim.result.dsRapPhim && rapPhim.result.dsRapPhim.size() > 0) {
                            for (int i = 0; i < rapPhim.result.dsRapPhim.size(); i++) {
                                VMLog.d("GiaoDienThanhToanInternet", "ten rap : " + rapPhim.result.dsRapPhim.get(i).tenRap + "-" + tenPhimQC);
                                if (tenPhimQC.trim().length() > 1 && rapPhim.result.dsRapPhim.get(i).tenRap.contains(tenPhimQC.trim())) {
                                    chonRapTuPopUp(i + 1);
                                    tenPhimQC = "";
                                    break;
                                }
                            }
                        }
                        hideLoadingScreen();
                        VMLog.d("GiaoDienThanhToanInternet", "rapPhim : " + rapPhim.toString());
                        // alertSuccess closes the screen on dismiss, so an error code here leaves
                        // the booking screen.
                        if (rapPhim.msgCode != 1) {
                            alertSuccess(rapPhim.msgContent);
                        }
                    } else {
                        hideLoadingScreen();
                        alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
                    }
                }
            });
            service.getRapVaPhimCuaThanhPho(this, URLEncoder.encode(tinhThanh));
        } catch (Exception e1) {
            hideLoadingScreen();
            alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
        }
    }

    /**
     * Re-selecting the current cinema is ignored. checkPhimInRap(position - 1) marks which films
     * this cinema shows; position 0 passes -1 and clears all marks.
     */
    public void chonRapTuPopUp(int position) {
        if (position != posSpinChonRap) {
            posSpinChonRap = position;
            // When a film is already chosen and this cinema shows it, that pair's schedule is
            // loaded. If the cinema does not show it, the film choice is dropped and the schedule
            // area hides.
            rapPhim.result.checkPhimInRap(position - 1);
            gridThoiGianChieu.setVisibility(View.GONE);
            if (position == 0) {
                btnChonRap.setText("Chọn Rạp");
                initLichChieuPhim("", "");
            } else if (posSpinChonPhim == 0) {
                btnChonRap.setText(rapPhim.result.dsRapPhim.get(position - 1).tenRap);
                initLichChieuPhim("", "");
            } else {
                btnChonRap.setText(rapPhim.result.dsRapPhim.get(position - 1).tenRap);
                if (rapPhim.result.dsRapPhim.get(position - 1).inPhim) {
                    initLichChieuPhim(rapPhim.result.dsRapPhim.get(position - 1).idRap, rapPhim.result.dsPhim.get(posSpinChonPhim - 1).idPhim);
                } else {
                    btnChonPhim.setText("Chọn Phim");
                    posSpinChonPhim = 0;
                    lnSauChonPhim.setVisibility(View.GONE);
                    initLichChieuPhim("", "");
                }
            }
            // Runs after initLichChieuPhim has set the flags from the id prefix, so for a chosen
            // cinema the flags derived here from the button text are the ones that remain. They
            // are matched against RAP_CGV, RAP_PLATIUM and RAP_TTCPQG_NCC text.
            if (btnChonRap.getText().toString().contains("CGV")) {
                DialogChonGheXemPhim.isCGV = true;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = false;
                ln_tt_ttcpqg.setVisibility(View.GONE);
            } else if (btnChonRap.getText().toString().contains("Platinum")) {
                DialogChonGheXemPhim.isCGV = false;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = false;
                ln_tt_ttcpqg.setVisibility(View.GONE);
            } else if (btnChonRap.getText().toString().contains("chiếu phim quốc gia")) {
                DialogChonGheXemPhim.isCGV = false;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = true;
                ln_tt_ttcpqg.setVisibility(View.VISIBLE);
            } else {
                DialogChonGheXemPhim.isCGV = false;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = false;
                ln_tt_ttcpqg.setVisibility(View.GONE);
            }
            // isBHD and isGLX are always cleared here. getGheNgoiCuaPhim sets them again when a
            // time slot of such a cinema is picked.
            DialogChonGheXemPhim.isBHD = false;
            DialogChonGheXemPhim.isGLX = false;
        }
    }

    /**
     * Gson shape of the seat-map reply parsed in xulyGetGheNgoiCgvPlatium. Its result is the room.
     */
    public class ResultCGV {
        public int msgCode;
        public String msgContent;
        public Phong result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Gson shape of the first reply in the is123P flow. result.giaVe carries the prices that are
     * sent along with the seat-map request.
     */
    public class Result123P {
        public int msgCode;
        public String msgContent;
        public GiaVe123P result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Gson shape of the ticket-type list returned for isBHD and isGLX time slots. result becomes
     * phongChieu.giaVe.
     */
    public class ResultLoaiVeBHD {
        public int msgCode;
        public String msgContent;
        public ArrayList<GiaVe> result = null;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Re-selecting the current film is ignored. Position 0 clears the film and hides the area.
     * Without a cinema, the film alone is selected, and initLichChieuPhim shows the area without a
     * date grid.
     */
    public void chonPhimTuPopUp(int position) {
        if (position == posSpinChonPhim)
            return;
        posSpinChonPhim = position;
        gridThoiGianChieu.setVisibility(View.GONE);

        if (position <= 0) {
            rapPhim.result.checkPhimInRap(position - 1);
            btnChonPhim.setText("Chọn Phim");
            lnSauChonPhim.setVisibility(View.GONE);
            initLichChieuPhim("", "");
        } else if (posSpinChonRap == 0) {
            lnSauChonPhim.setVisibility(View.VISIBLE);
            btnChonPhim.setText(Html.fromHtml(rapPhim.result.dsPhim.get(position - 1).tenPhim));
            initLichChieuPhim("", rapPhim.result.dsPhim.get(position - 1).idPhim);
        } else {
            btnChonPhim.setText(Html.fromHtml(rapPhim.result.dsPhim.get(position - 1).tenPhim));
            // inRap was set by checkPhimInRap for the chosen cinema. A film the cinema does not
            // show clears the cinema choice instead.
            if (rapPhim.result.dsPhim.get(position - 1).inRap) {
                initLichChieuPhim(rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap, rapPhim.result.dsPhim.get(position - 1).idPhim);
            } else {
                // Phim khong co trong rap dang chon: bo chon rap
                lnSauChonPhim.setVisibility(View.VISIBLE);
                btnChonRap.setText("Chọn Rạp");
                posSpinChonRap = 0;
                rapPhim.result.checkPhimInRap(-1);
                initLichChieuPhim("", rapPhim.result.dsPhim.get(position - 1).idPhim);
            }
        }
    }

    /**
     * Loads every cinema and film without a province filter and replaces rapPhim. Unlike the
     * per-province load, it leaves the current selections and the schedule untouched.
     */
    protected void initFullRapPhim() {
        try {
            showLoadingScreen();
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    if (isSusccess && data != null) {
                        rapPhim = new Gson().fromJson(data.toString(), ObjectRapPhim.class);
                        btnChonRap.setEnabled(true);
                        btnChonPhim.setEnabled(true);
                        visiablePhimInfo(View.GONE);
                        hideLoadingScreen();
                        VMLog.d("GiaoDienThanhToanInternet", "rapPhim : " + rapPhim.toString());
                        if (rapPhim.msgCode != 1) {
                            alertSuccess(rapPhim.msgContent);
                        }

                    } else {
                        hideLoadingScreen();
                        alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
                    }
                }
            }).getFullRap_Phim(this);
        } catch (Exception e) {
            hideLoadingScreen();
            alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
        }

    }

    /*
     * Lay DS ngay chieu, gio chieu kem theo xy ly
     */
    protected void initLichChieuPhim(String idRap, String idPhim) {

        // Sets the cinema flags from the id prefix: "cgv" and "vn-" set isCGV, "123P" sets is123P
        // and "TTCPQG_NCC" sets isTTCPQG_NCC, and each branch shows the ticket contact form only
        // for the last. Date and time choices are reset before anything is fetched.
        if (idRap.startsWith("cgv")) {// CGV
            DialogChonGheXemPhim.isCGV = true;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);
        } else if (idRap.startsWith("123P")) {// Galaxy
            DialogChonGheXemPhim.isCGV = false;
            DialogChonGheXemPhim.is123P = true;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);

        } else if (idRap.startsWith("vn-")) {// CGV
            DialogChonGheXemPhim.isCGV = true;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);
        } else if (idRap.startsWith("TTCPQG_NCC")) {
            DialogChonGheXemPhim.isCGV = false;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = true;
            ln_tt_ttcpqg.setVisibility(View.VISIBLE);
        } else {
            DialogChonGheXemPhim.isCGV = false;
            DialogChonGheXemPhim.is123P = false;
            DialogChonGheXemPhim.isTTCPQG_NCC = false;
            ln_tt_ttcpqg.setVisibility(View.GONE);
        }

        posGridGioChieu = -1;
        posGridNgayChieu = -1;
        lnSauChonPhim.setVisibility(View.GONE);
        visiablePhimInfo(View.GONE);
        VMLog.d("GiaoDienThanhToanInternet", "idRap : " + idRap + " ,idPhim : " + idPhim);
        // With neither id there is nothing to show. With only a film id the area stays visible
        // with no date grid, because the schedule query needs both ids.
        if ((idRap == null || idRap.isEmpty()) && (idPhim == null || idPhim.isEmpty())) {
            gridLichPhim.setVisibility(View.GONE);
            return;
        }
        if ((idPhim != null && !idPhim.isEmpty()) && (idRap == null || idRap.isEmpty())) {
            lnSauChonPhim.setVisibility(View.VISIBLE);
            visiablePhimInfo(View.GONE);
            gridLichPhim.setVisibility(View.GONE);
        } else {
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            gridLichPhim.setVisibility(View.VISIBLE);
                            VMLog.d("GiaoDienThanhToanInternet", "initLichChieuPhim : " + data.toString());
                            lichChieu = new Gson().fromJson(data.toString(), ObjectLichChieu.class);
                            // On a non-empty schedule the first date is preselected and its time
                            // grid is shown. Seats still wait until a time slot is tapped.
                            if (lichChieu.msgCode == 1 && !lichChieu.result.isEmpty()) {
                                adapterNgayChieuPhim = new AdapterNgayChieuPhim(lichChieu, GiaoDienDatVeXemPhim.this);
                                gridLichPhim.setAdapter(adapterNgayChieuPhim);
                                posGridGioChieu = -1;
                                posGridNgayChieu = 0;
                                adapterNgayChieuPhim.setVitriChonNgayChieu(0);
                                adapterGioChieuPhim = new AdapterGioChieuPhim(lichChieu.result.get(0), GiaoDienDatVeXemPhim.this);
                                gridThoiGianChieu.setAdapter(adapterGioChieuPhim);
                                gridThoiGianChieu.setVisibility(View.VISIBLE);
                                visiablePhimInfo(View.GONE);
                            }
                            // The area is shown even when the reply was empty or an error, so the
                            // popups stay usable.
                            lnSauChonPhim.setVisibility(View.VISIBLE);

                        } else {
                            showDialogAlert2("Không lấy được thông tin lịch chiếu.");
                        }

                    }
                }).getLichChieuPhim(this, idRap, idPhim);

            } catch (Exception e) {
                hideLoadingScreen();
                lnSauChonPhim.setVisibility(View.GONE);

            }

        }

    }

    public void xulyGetGheNgoiTrongBHD(String idRap, String idPhim, String idKhungGio, String dsVe) {

    }

    /**
     * Clears phongGet and the seat area, then routes by cinema id. An id containing "BHD" or "GLX"
     * first fetches ticket types and opens the type dialog, and the seat map is fetched only after
     * types are chosen. Any other id fetches the seat map directly. An empty id stops here.
     */
    public void getGheNgoiCuaPhim(String idRap, String idPhim, String idKhungGio) {
        phongGet = null;
        visiablePhimInfo(View.GONE);
        VMLog.d("GiaoDienThanhToanInternet", "idRap : " + idRap + " ,idPhim : " + idPhim + " ,idKhungGio : " + idKhungGio);
        if ((idRap == null || idRap.isEmpty())
                || (idPhim == null || idPhim.isEmpty()) || (idKhungGio == null || idKhungGio.isEmpty())) {
            return;
        }

        if (idRap.contains("BHD")) {
            DialogChonGheXemPhim.isBHD = true;
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            VMLog.d("GiaoDienThanhToanInternet", "layDanhSachVePhimBHD : " + data.toString());
                            if (idRap.contains("BHD")) {
                                DialogChonGheXemPhim.isBHD = true;
                                ResultLoaiVeBHD resultLoaiVeBHD = new Gson().fromJson(data.toString(), ResultLoaiVeBHD.class);
                                phongChieu = new Phong();
                                phongChieu.giaVe = resultLoaiVeBHD.result;
                                // The ids are stored because the seat request in the ticket-type
                                // dialog's callback reads them from these fields.
                                GiaoDienDatVeXemPhim.this.idKhungGio = idKhungGio;
                                GiaoDienDatVeXemPhim.this.idPhim = idPhim;
                                GiaoDienDatVeXemPhim.this.idRap = idRap;
                                showDialogChonLoaiVe();
                                VMLog.d("GiaoDienThanhToanInternet", "resultLoaiVeBHD : " + resultLoaiVeBHD.toString());

                            } else if (idRap.startsWith("123P")) {// Galaxy
                                xulyGetGheNgoiBHDGalaxy(idRap, idPhim, idKhungGio, data.toString());
                            } else {
                                xulyGetGheNgoiCgvPlatium(data.toString());
                            }
                        } else {
                            showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                            posGridGioChieu = -1;
                        }
                    }
                }).layDanhSachVePhimBHD(this, idRap, idPhim, idKhungGio);
            } catch (Exception e) {
                hideLoadingScreen();
                posGridGioChieu = -1;
                showDialogAlert2("Không lấy được thông tin phòng chiếu.");

            }
        } else if (idRap.contains("GLX")) {
            /*
             * Lấy loại vé GLX
             */
            DialogChonGheXemPhim.isGLX = true;
            // isGLX is set before the call, so dialogs opened before the reply already take the
            // isGLX branch.
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            DialogChonGheXemPhim.isGLX = true;
                            ResultLoaiVeBHD resultLoaiVeBHD = new Gson().fromJson(data.toString(), ResultLoaiVeBHD.class);
                            phongChieu = new Phong();
                            phongChieu.giaVe = resultLoaiVeBHD.result;
                            GiaoDienDatVeXemPhim.this.idKhungGio = idKhungGio;
                            GiaoDienDatVeXemPhim.this.idPhim = idPhim;
                            GiaoDienDatVeXemPhim.this.idRap = idRap;
                            showDialogChonLoaiVeGLX();
                            VMLog.d("GiaoDienThanhToanInternet", "resultLoaiVeGLX : " + resultLoaiVeBHD.toString());
                            VMLog.d("GiaoDienThanhToanInternet", "layDanhSachVePhimGLX resultLoaiVeBHD: " + resultLoaiVeBHD.toString());
                        } else {
                            showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                            posGridGioChieu = -1;
                        }
                    }
                }).layDanhSachVePhimGLX(this, idRap, idPhim, idKhungGio);
            } catch (Exception e) {
                hideLoadingScreen();
                posGridGioChieu = -1;
                showDialogAlert2("Không lấy được thông tin phòng chiếu.");

            }

        } else {
            try {
                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            VMLog.d("GiaoDienThanhToanInternet", "getGheNgoiCuaPhim : " + data.toString());
                            // An is123P cinema needs a second call that takes the prices from this
                            // reply. Every other cinema parses the seat map from this reply
                            // directly.
                            if (idRap.startsWith("123P")) {// Galaxy
                                xulyGetGheNgoiBHDGalaxy(idRap, idPhim, idKhungGio, data.toString());
                            } else {
                                xulyGetGheNgoiCgvPlatium(data.toString());
                            }
                        } else {
                            showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                            posGridGioChieu = -1;
                        }
                    }
                }).getGheNgoiCuaPhim(this, idRap.trim(), idPhim.trim(), idKhungGio.trim());
            } catch (Exception e) {
                hideLoadingScreen();
                posGridGioChieu = -1;
                showDialogAlert2("Không lấy được thông tin phòng chiếu.");

            }

        }

    }

    /**
     * Second step for is123P. The prices from the first reply go out as dsVe, and the seat map
     * that comes back gets the same price list attached before xulyMergeGhe combines it with the
     * bundled layout.
     */
    public void xulyGetGheNgoiBHDGalaxy(String idRap, String idPhim, String idKhungGio, String dataRap) {
        Result123P result123 = new Gson().fromJson(dataRap.toString(), Result123P.class);
        VMLog.d("GiaoDienThanhToanInternet", "getGheNgoiCuaPhim Result123P: " + dataRap.toString());
        ObjectLayDSPhimBHD input = new ObjectLayDSPhimBHD();
        input.idRap = idRap;
        input.idPhim = idPhim;
        input.idKhungGio = idKhungGio;
        input.dsVe = result123.result.giaVe;
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess && data != null) {
                    VMLog.d("GiaoDienThanhToanInternet", "layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA : " + data);
                    // A reply without a room name counts as a failed load, which resets the
                    // time-slot choice.
                    phongGet = new Gson().fromJson(data.toString(), Phong.class);
                    if (phongGet != null && phongGet.phong != null) {
                        phongGet.giaVe = result123.result.giaVe;
                        VMLog.d("GiaoDienThanhToanInternet", "phongGet 123 : " + phongGet.toString());
                        xulyMergeGhe();
                    } else {
                        showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                        posGridGioChieu = -1;
                    }

                }
            }
        }).layDanhSachGheTrongCuaPhimGalaxy_BHD_MEGA(this, input);
    }

    public void xulyGetGheNgoiCgvPlatium(String data) {
        try {
            // msgCode is read with JSONObject before Gson parsing, so error replies can be handled
            // without mapping them onto ResultCGV.
            int msgCode = new JSONObject(data).getInt("msgCode");
            if (msgCode == 1) {
                ResultCGV result = new Gson().fromJson(data.toString(), ResultCGV.class);
                if (result.result == null || result.result.toString().isEmpty()) {
                    showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                    posGridGioChieu = -1;
                } else {
                    // The parsed room is turned back into JSON and read again as this class's
                    // Phong. A reply without a room name is rejected.
                    phongGet = new Gson().fromJson(result.result.toString(), Phong.class);
                    VMLog.d("GiaoDienThanhToanInternet", "phongGet : " + phongGet.toString());
                    if (phongGet != null && phongGet.phong != null) {
                        xulyMergeGhe();
                    } else {
                        showDialogAlert2("Không lấy được thông tin phòng chiếu.");
                        posGridGioChieu = -1;
                    }
                }
            } else {
                // Server-side error: the time slot is reset so it can be tapped again, and the
                // server message is shown. JSON errors are only printed.
                posGridGioChieu = -1;
                String msgcontetn = new JSONObject(data).getString("msgContent");
                showDialogAlert2(msgcontetn);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

	private void visiablePhimInfo(int vi) {
		tvTenRap.setVisibility(vi);
		tvTenPhim.setVisibility(vi);
		tvTenPhongChieu.setVisibility(vi);
		tvManHinhPC.setVisibility(vi);
		tvGioChieu.setVisibility(vi);
		tvSoGhe.setVisibility(vi);
		rlPhi.setVisibility(vi);
		lnPhongChieu.setVisibility(vi);
		lnThanhToanVePhim.setVisibility(vi);
		// The texts are filled only when showing and a room is loaded;
		// hiding only toggles visibility.
		if (phongChieu == null || vi != View.VISIBLE)
			return;
		// Filling the labels needs valid 1-based cinema and film positions and both grid adapters.
		// Both hold once a time slot has loaded a room.
		tvTenRap.setText(Html.fromHtml("Rạp: <b>" + rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).tenRap + "</b>"));
		tvTenPhim.setText(Html.fromHtml("Phim: <b>" + rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim + "</b>"));
		tvTenPhongChieu.setText(Html.fromHtml("Phòng chiếu: <b>" + phongChieu.phong + "</b>"));
		tvManHinhPC.setText("Màn hình - phòng chiếu " + phongChieu.phong);
		tvGioChieu.setText(Html.fromHtml("Giờ chiếu: <b>" + adapterGioChieuPhim.getKhungGioChieu() + " "
				+ adapterNgayChieuPhim.getDayOfWeek2() + " - " + adapterNgayChieuPhim.getNgayChieu2() + "</b>"));
	}

	/**
	 * Sau lưa chon ve xong xử lý merge Ghe Json và Ghe từ server.
	 */
	public void xulyMergeGhe() {
		// Sets phongChieu from the loaded seat map. For isCGV, isBHD and isGLX the server map is
		// used as it is. Otherwise the bundled layout for the room is loaded and the server's seat
		// status is merged into it. The ticket dialog is then reopened when prices exist, the seat
		// grid is drawn and the selection and amounts are reset to zero.
		VMLog.d("GiaoDienThanhToanInternet", "xulyMergeGhe phongchieu isCGV: " + DialogChonGheXemPhim.isCGV);

		if(DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.isBHD || DialogChonGheXemPhim.isGLX) {
			phongChieu = phongGet;
		}else {
			// res stays null when the cinema has no asset entry or the room file cannot be
			// resolved, and that leads to the error below.
			MessResult res = null;

			for (int i = 0; i < jsonPhongChieu.result.size(); i++) {
				if (jsonPhongChieu.result.get(i).idRap.equals(rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap)) {
					//trường hợp phòng chiếu mà đang là TTCPQG-NCC phòng chiếu số 4D sẽ ở phòng chiếu 13
					if (DialogChonGheXemPhim.isTTCPQG_NCC && phongGet.phong.contains("4D")) {
		                res = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,
		                        "jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(12).path + ".txt"), MessResult.class);
		            }
					else if (DialogChonGheXemPhim.isCGV) {
						VMLog.d("GiaoDienThanhToanInternet", "phong get: " + phongGet.phong);
						String soPhongCGV = phongGet.phong.replaceAll("Cinema", "").trim();
		                for(int i2 = 0; i2<jsonPhongChieu.result.get(i).phongchieu.size(); i2++) {
		                	VMLog.d("GiaoDienThanhToanInternet", "phong json: " + jsonPhongChieu.result.get(i).phongchieu.get(i2).path);
		                	if(jsonPhongChieu.result.get(i).phongchieu.get(i2).path.contains(soPhongCGV)) {
		                		res = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,
			                            "jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(i2).path + ".txt"), MessResult.class);
		                		break;
		                	}
		                }
		            }  else {
						// The room number is the digits of the server room name, and its layout
						// sits at index number - 1. For example "Phòng 3" gives "3", which selects
						// phongchieu.get(2). A name without digits throws and leaves res null.
						try {
							VMLog.d("GiaoDienThanhToanInternet", "xulyMergeGhe phongchieu phong2: "
									+ Integer.parseInt(phongGet.phong.replaceAll("[\\D]", "").trim()));
							res = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,
									"jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(Integer.parseInt(phongGet.phong.replaceAll("[\\D]", "").trim()) - 1).path + ".txt"), MessResult.class);
							VMLog.d("GiaoDienThanhToanInternet", "assetPhongPhongChieu 123: " + TienIch.docFileAssert(GiaoDienDatVeXemPhim.this, "jsonPhongChieu/" + jsonPhongChieu.result.get(i).phongchieu.get(Integer.parseInt(phongGet.phong.replaceAll("[\\D]", "").trim()) - 1).path + ".txt"));
						} catch (Exception ex) {
							res = null;
						}
					}
					// Only the first asset entry with a matching idRap is used.
					break;
				}
			}
			if (res == null || res.result == null) {
				showDialogAlert2("Không lấy được thông tin phòng chiếu.");
				posGridGioChieu = -1;
				return;
			}
			// If the layout text does not parse, it is parsed again after any empty stt= value is
			// replaced by an empty quoted string.
			try {
				phongChieu = new Gson().fromJson(res.result.toString(), Phong.class);
			} catch (Exception e) {
				phongChieu = new Gson().fromJson(res.result.toString().replaceAll("stt=,", "stt=\"\","), Phong.class);
			}

			// Copies price, status, type and id from the server map onto matching seats of the
			// layout. Seats absent from the server keep their layout values.
			phongChieu.merge(phongGet);
			// Appends the merged room as a JSON line to a file through appendLog.
			appendLog(phongChieu.toString());
		}
		VMLog.d("GiaoDienThanhToanInternet", "phongChieu.merge(phongGet) : " + phongChieu.toString());

		// When the map arrives after the ticket-type step of isBHD or isGLX, the dialog opened
		// here is the other variant. Its flag test fails, so closing it only stores the amount and
		// redraws. In the other flows a non-empty price list opens showDialogChonLoaiVe.
		if (phongChieu.giaVe != null && phongChieu.giaVe.size() > 0 && !DialogChonGheXemPhim.isBHD){
			showDialogChonLoaiVe();

		} else if(phongChieu.giaVe != null && phongChieu.giaVe.size() > 0 && !DialogChonGheXemPhim.isGLX) {
			showDialogChonLoaiVeGLX();
		}

		visiablePhimInfo(View.VISIBLE);

		// vẽ sơ đồ ghê ngồi
		initViewPhongChieu(phongChieu);
		// These reset lines run right after the dialog is shown and before the user closes it, so
		// the amount from the dialog replaces the zero set here.
		sSoGhe = new StringBuilder();
		sIDGhe = new StringBuilder();
		sIDGheDon = new StringBuilder();
		sIDGheDoi = new StringBuilder();
		sIDGheBon = new StringBuilder();
		soTien = 0;
		nSoPhi = 0;

		setTextSoGhe(sSoGhe);
		setTextSoTien(soTien);
		setTextPhi(nSoPhi);
	}

	/**
	 * Clears any chosen seats and opens the ticket-type dialog. For isGLX, closing it fetches the
	 * free seats for those tickets and runs xulyMergeGhe again. In other flows closing it sets the
	 * total, empties the selection and redraws the room.
	 */
	void showDialogChonLoaiVeGLX() {

		btnChonVe.setVisibility(View.VISIBLE);
		phongChieu.clearChonGhe();
		DialogChonLoaiVePhim chonLoaiVePhim = new DialogChonLoaiVePhim(this, phongChieu);
		chonLoaiVePhim.setDialogChonLoaiVePhimListener(new DialogChonLoaiVePhim.DialogChonLoaiVePhimListener() {

			@Override
			public void anDialog(Phong phongChieu, double soTien, double soPhi) {
				VMLog.d("GiaoDienThanhToanInternet", "anDialog chon ve: " + phongChieu.giaVe.toString());
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				if (DialogChonGheXemPhim.isGLX) {
						String slVeBhd = "";
						for (GiaVe giaVe : phongChieu.giaVe) {
							if (giaVe.sl > 0) {
								// Ticket counts are encoded as "idVe:sl;" pairs for types with sl
								// > 0. Two of V1 and one of V2 give "V1:2;V2:1;".
								slVeBhd += giaVe.idVe + ":" + giaVe.sl + ";";
							}
						}
						VMLog.d("GiaoDienThanhToanInternet", "slVeBhd : " + slVeBhd);
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object obj, boolean isSuccess) {
								hideLoadingScreen();
								if (!isSuccess || obj == null)
									return;
								VMLog.d("GiaoDienThanhToanInternet", "layDanhSachGheTrongGLX : " + obj);
								try {
									JSONObject jsonObject = new JSONObject(obj.toString().trim());
									VMLog.d("GiaoDienThanhToanInternet", "phongGet GLX : "
											+ jsonObject.getJSONArray("result").getJSONObject(0).toString());
									// Only the first room in the result array is used. A room
									// without a name resets the time slot, and parse errors are
									// swallowed.
									phongGet = new Gson().fromJson(jsonObject.getJSONArray("result").getJSONObject(0).toString(),
											Phong.class);
									if (phongGet == null || phongGet.phong == null) {
										showDialogAlert2("Không lấy được thông tin phòng chiếu.");
										posGridGioChieu = -1;
										return;
									}
									// The chosen ticket counts travel with the new map, so later
									// bookings read them from phongChieu.giaVe.
									phongGet.giaVe = phongChieu.giaVe;
									VMLog.d("GiaoDienThanhToanInternet", "phongGet bhd2 : " + phongGet.toString());
									xulyMergeGhe();
								} catch (Exception e) {
								}
							}
						}).layDanhSachGheTrongGLX(GiaoDienDatVeXemPhim.this, idRap, idPhim, idKhungGio, slVeBhd);
						return;
					}

				GiaoDienDatVeXemPhim.this.soTien = soTien;
				// The builders are emptied in place rather than replaced, and ticketMap is
				// dropped, so the next seat dialog starts empty.
				sSoGhe.setLength(0);
				sIDGhe.setLength(0);
				sIDGheDon.setLength(0);
				sIDGheDoi.setLength(0);
				sIDGheBon.setLength(0);
				ticketMap = null;
				showLoadingScreen();
				initViewPhongChieu(phongChieu);
				hideLoadingScreen();
				setTextSoGhe(sSoGhe);
				setTextSoTien(soTien);
				setTextPhi(soPhi);
			}
		});
		chonLoaiVePhim.show();
	}	

	/**
	 * Same flow as showDialogChonLoaiVeGLX, but the seat fetch runs when isBHD is set and goes
	 * through layDanhSachGheTrongBHD.
	 */
	public void showDialogChonLoaiVe() {

			btnChonVe.setVisibility(View.VISIBLE);
			phongChieu.clearChonGhe();
			DialogChonLoaiVePhim chonLoaiVePhim = new DialogChonLoaiVePhim(this, phongChieu);
			chonLoaiVePhim.setDialogChonLoaiVePhimListener(new DialogChonLoaiVePhim.DialogChonLoaiVePhimListener() {

				@Override
				public void anDialog(Phong phongChieu, double soTien, double soPhi) {
					VMLog.d("GiaoDienThanhToanInternet", "anDialog chon ve: " + phongChieu.giaVe.toString());
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
					// Same "idVe:sl;" encoding as the isGLX path.
					if (DialogChonGheXemPhim.isBHD) {
						String slVeBhd = "";
						for (GiaVe giaVe : phongChieu.giaVe) {
							if (giaVe.sl > 0) {
								slVeBhd += giaVe.idVe + ":" + giaVe.sl + ";";
							}
						}
						VMLog.d("GiaoDienThanhToanInternet", "slVeBhd : " + slVeBhd);
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object obj, boolean isSuccess) {
								hideLoadingScreen();
								if (!isSuccess || obj == null)
									return;
								VMLog.d("GiaoDienThanhToanInternet", "layDanhSachGheTrongBHD : " + obj);
								try {
									JSONObject jsonObject = new JSONObject(obj.toString().trim());
									VMLog.d("GiaoDienThanhToanInternet", "phongGet BHD : "
											+ jsonObject.getJSONArray("result").getJSONObject(0).toString());
									phongGet = new Gson().fromJson(jsonObject.getJSONArray("result").getJSONObject(0).toString(),
											Phong.class);
									if (phongGet == null || phongGet.phong == null) {
										showDialogAlert2("Không lấy được thông tin phòng chiếu.");
										posGridGioChieu = -1;
										return;
									}
									phongGet.giaVe = phongChieu.giaVe;
									VMLog.d("GiaoDienThanhToanInternet", "phongGet bhd2 : " + phongGet.toString());
									xulyMergeGhe();
								} catch (Exception e) {
								}
							}
						}).layDanhSachGheTrongBHD(GiaoDienDatVeXemPhim.this, idRap, idPhim, idKhungGio, slVeBhd);
						return;
					}

					// Without isBHD this only records the total and fee from the dialog and
					// redraws an empty selection.
					GiaoDienDatVeXemPhim.this.soTien = soTien;
					sSoGhe.setLength(0);
					sIDGhe.setLength(0);
					sIDGheDon.setLength(0);
					sIDGheDoi.setLength(0);
					sIDGheBon.setLength(0);
					ticketMap = null;
					showLoadingScreen();
					initViewPhongChieu(phongChieu);
					hideLoadingScreen();
					setTextSoGhe(sSoGhe);
					setTextSoTien(soTien);
					setTextPhi(soPhi);
				}
			});
			chonLoaiVePhim.show();
		}

	/**
	 * vẽ view ghế ngồi phòng chiếu, xử lý riêng theo loại rạp
	 * @param ghe
	 * @return
	 */
	public TextViewGheNgoi getViewGhe(Ghe ghe) {
		// Builds one seat cell. Each flow hides empty slots as INVISIBLE, which keeps their width
		// so columns stay aligned. Sold seats show as sold, chosen seats as chosen, and free seats
		// by category. The Ghe is stored as the cell's tag for click handling.
		TextViewGheNgoi tvGhe = new TextViewGheNgoi(this);
		tvGhe.setGravity(Gravity.CENTER);
		tvGhe.setLayoutParams(paramSeat);
		tvGhe.setTextColor(Color.WHITE);
		// In isCGV an empty type means no seat. trangthai other than 0 is drawn as sold. The
		// category comes from "VIP" or "Sweetbox" in type, and VIP seats get black text.
		if (DialogChonGheXemPhim.isCGV) {
			if (ghe.type == null || ghe.type.isEmpty()) {
				tvGhe.setVisibility(View.INVISIBLE);
				tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
				tvGhe.setText("");
			} else {
				if (ghe.trangthai != 0) {
					tvGhe.setVisibility(View.VISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
					tvGhe.setText("");
				} else {
					if (ghe.chonGhe) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
						tvGhe.setText(ghe.stt);
					} else {
						if (ghe.type.contains("VIP")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
							tvGhe.setText(ghe.stt);
							if(!ghe.chonGhe)	tvGhe.setTextColor(Color.BLACK);
						} else if (ghe.type.contains("Sweetbox")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
							tvGhe.setText(ghe.stt);
						} else {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			}
		} else if(DialogChonGheXemPhim.isBHD || DialogChonGheXemPhim.isGLX) {
			// In isBHD and isGLX a null stt marks an empty slot, and the double-seat category is
			// found by "Couple" in type.
			if (ghe.stt == null) {
				tvGhe.setVisibility(View.INVISIBLE);
				tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
				tvGhe.setText("");
			} else {
				if (ghe.trangthai != 0) {
					tvGhe.setVisibility(View.VISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
					tvGhe.setText("");
				} else {
					if (ghe.chonGhe) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
						tvGhe.setText(ghe.stt);
						tvGhe.setTextColor(Color.WHITE);
					} else {
						if (ghe.type.contains("VIP")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
							tvGhe.setText(ghe.stt);
							if(!ghe.chonGhe)	tvGhe.setTextColor(Color.BLACK);
						} else if (ghe.type.contains("Couple")) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
							tvGhe.setText(ghe.stt);
						} else {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			}
		} else {
			// In is123P vip 1 draws the love-seat icon and vip 2 the VIP icon. The last flow swaps
			// them: vip 1 is VIP and any other value is love seat.
			if (DialogChonGheXemPhim.is123P) {
				if (ghe.hien == 0) {
					tvGhe.setVisibility(View.INVISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
					tvGhe.setText("");
				} else {
					if (ghe.trangthai != 0) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
						tvGhe.setText("");
					} else {
						if (ghe.chonGhe) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 0) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 1) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 2) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			} else {
				if (ghe.hien == 0) {
					tvGhe.setVisibility(View.INVISIBLE);
					tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
					tvGhe.setText("");
				} else {
					if (ghe.trangthai != 0) {
						tvGhe.setVisibility(View.VISIBLE);
						tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
						tvGhe.setText("");
					} else {
						if (ghe.chonGhe) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 0) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
							tvGhe.setText(ghe.stt);
						} else if (ghe.vip == 1) {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
							tvGhe.setText(ghe.stt);
						} else {
							tvGhe.setVisibility(View.VISIBLE);
							tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
							tvGhe.setText(ghe.stt);
						}
					}
				}
			}
		}

		// The tag lets a click handler recover the seat model behind the cell.
		tvGhe.setTag(ghe);
		return tvGhe;
	}

    /**
     * Booking request for isCGV and is123P. It carries the seats per category and the ticket lines
     * instead of a flat seat list.
     */
    public class ObjectDatVePhimCGV {

        public String
                user,
                idRap,
                idPhim,
                idKhungGio,

                dsGhe,
                dsGheDon,
                dsGheDoi,
                dsGheBon,

                token,
                otpConfirm;
        public int typeAuthenticate;
        public ArrayList<DsSoLuongVe> dsSoLuongVe;
        public int appId;

        public double soTien;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Builds one seat row: a bold label cell and then one cell per seat. The label is stt_day when
     * present, otherwise stt.
     */
    public LinearLayout getViewDay(Day day) {
        LinearLayout lnDay = new LinearLayout(this);
        lnDay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lnDay.setOrientation(LinearLayout.HORIZONTAL);
        lnDay.removeAllViews();

        // View Label
        Ghe gheLabel = new Ghe();
        // The label is built through getViewGhe so it gets the same size and spacing as a seat.
        // hien 1 and, in isCGV, a non-empty type keep it visible, and its colours are overridden
        // below.
        gheLabel.hien = 1;
        String sttDay = day.stt_day;
        if (sttDay == null || sttDay.isEmpty())
            sttDay = day.stt;

        gheLabel.stt = sttDay;
        gheLabel.type = "";
        if (DialogChonGheXemPhim.isCGV)
            gheLabel.type = "label";

        TextViewGheNgoi tvGheLabelDay = getViewGhe(gheLabel);
        tvGheLabelDay.setTextColor(Color.BLACK);
        tvGheLabelDay.setText(sttDay);
        tvGheLabelDay.setTypeface(null, Typeface.BOLD);
        tvGheLabelDay.setGravity(Gravity.CENTER);
        tvGheLabelDay.setBackgroundResource(android.R.color.transparent);
        lnDay.addView(tvGheLabelDay);

        for (int i = 0; i < day.ghe.size(); i++) {
            // Removes the row label from each seat's stt in the model itself, for example row "A"
            // and seat "A12" become "12". Redrawing finds no "A" left and keeps "12".
            if (day.ghe.get(i).stt != null)
                day.ghe.get(i).stt = day.ghe.get(i).stt.replace(sttDay, "").trim();
            TextViewGheNgoi tvGhe = getViewGhe(day.ghe.get(i));
            lnDay.addView(tvGhe);
        }

        lnDay.setTag(day);
        return lnDay;
    }

    /**
     * Clears and redraws the room one row at a time. A null room or one without rows leaves the
     * area empty.
     */
    public void initViewPhongChieu(Phong phong) {
        lnPhongChieu.removeAllViews();
        if (phong == null || phong.day == null)
            return;
        for (int i = 0; i < phong.day.size(); i++) {
            LinearLayout lnDay = getViewDay(phong.day.get(i));
            lnPhongChieu.addView(lnDay);
        }

    }

    /**
     * Two modes. On the transaction-code tab (checkSoTien false) only the visible phone field is
     * checked, and it needs at least 10 characters. Otherwise seats must have been priced and the
     * total plus fee must stay below the balance.
     */
    private boolean checkInput() {
        if (!checkSoTien) {
            if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
                edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
                return false;
            }
        } else {
            // The balance comparison is strict. With a balance of 200000, a total of 195000 and a
            // fee of 5500, the sum is 200500 and the payment is refused; it is also refused when
            // the sum exactly equals the balance.
            if (soTien <= 0) {
                showDialogAlert2("Vui lòng chọn ghế ngồi.");
                return false;
            } else if (DataFinal.accountInfor != null && soTien + nSoPhi >= DataFinal.accountInfor.amount) {
                showDialogAlert2("Số tiền phải nhỏ hơn số dư tài khoản.");
                return false;
            }
        }
        return true;
    }

    /**
     * Token shows the token panel; SMS and e-mail each show their own code entry panel. Values
     * other than 0, 1 and 2 change nothing.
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
     * Checks that the chosen method is registered on the account and shows a notice if it is not.
     * A registered token needs nothing more. For SMS or e-mail a dialog shows the destination, and
     * OK requests a code only when that method's countdown is at its start value or expired.
     */
    private void showDialogGetCode(final int nTypeGet) {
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
            // A notice replaces the dialog when the phone, e-mail or token is not registered. Only
            // methods 1 and 2 open the dialog.
            if (bCheck == false) {
                showDialogAlert2(sThongBao);
            } else if (nTypeGet != 0) {
                final Dialog dialogGet = new Dialog(this);
                dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

                String sContent = "";
                TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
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
                // The countdown guard stops a second code request while a code is still being
                // waited for. TIME_CHANGE 120 or 300 means not started, 0 means expired.
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nTypeGet == 1) {
                            VMLog.e("GiaoDienThanhToanInternet", "onClick : TIME_CHANGE : " + TIME_CHANGE);
                            if (TIME_CHANGE == 120 || TIME_CHANGE == 0)
                                layMaOTPConfirm();
                        } else if (nTypeGet == 2) {
                            if (TIME_CHANGE == 300 || TIME_CHANGE == 0)
                                layMaOTPConfirm();
                        }
                        dialogGet.dismiss();
                    }
                });
                dialogGet.show();
            }
        }
    }

    private void layMaOTPConfirm() {
        VMLog.e("GiaoDienThanhToanInternet", "layMaOTPConfirm : ====================> START");
        // Requires phoneAuthenticate for SMS; email goes without it. Without it, no SMS code is
        // sent and the buttons stay as they are.
        if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {

            // All three method buttons stay disabled until the countdown ends. The timer's final
            // tick enables them again.
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);

            // E-mail may go out without an authentication phone, in which case an empty phone is
            // sent. SMS needs one.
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

                {
                    VMLog.e("GiaoDienThanhToanInternet", "layMaOTPConfirm : nIndexButton : " + nIndexButton);


                    // Personal accounts send the account id. When TienIch.bCaNhan is false the
                    // wallet login is sent instead.
                    String id = DataFinal.accountInfor.id;
                    if (TienIch.bCaNhan == false)
                        id = DataFinal.accountInfor.walletLogin;
                    if (nIndexButton == 1)
                        typeAutho = 1;
                    else if (nIndexButton == 2)
                        typeAutho = 2;

                    // Same function-id choice as the booking: 445 for isCGV or is123P, otherwise
                    // 432.
                    int funcId = 432;
                    if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
                        funcId = 445;
                    }


                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess && data != null) {
                                PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                                // Reply codes 31 and 32 are the ones taken as "code sent". The
                                // timer is created once and reused. A countdown at 0 is moved back
                                // to 120 before the first tick.
                                if (mess.msgCode == 31 || mess.msgCode == 32) {
                                    VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
                                    if (runableUpdate == null)
                                        initTimer();
                                    if (TIME_CHANGE == 0)
                                        TIME_CHANGE = 120;
                                    runableUpdate.run();
                                } else
                                    showDialogAlert2(mess.msgContent);
                            } else
                                showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                        }
                    }).getOTPConfirm(this, id, GMCUtil.APP_ID, funcId,typeAutho, phone);
                }
            } else {
                VMLog.e("GiaoDienThanhToanInternet", "layMaOTPConfirm : phone sai");
                return;
            }

        }
    }

    /**
     * Creates the Handler and the countdown runnable once. Each run does one tick and reposts
     * itself after 1000 ms while TIME_CHANGE stays above 0.
     */
    private void initTimer() {
        VMLog.e("GiaoDienThanhToanInternet", "initTimer : ==============> START : " + TIME_CHANGE);
        VMLog.e("GiaoDienThanhToanInternet", "initTimer : ==============> nIndexButton : " + nIndexButton);

        if (handler == null)
            handler = new Handler();
        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

                @Override
                public void runonce() {
                    main();
                }

                // One countdown tick: updates the waiting text or resets the buttons when time runs out
                void main() {
                    // Starting at 120, the first tick shows 119. The shown value keeps falling to
                    // 2. The tick that reaches 1 goes to the else branch, sets 0, restores the
                    // default text, enables the buttons and removes pending callbacks, so run
                    // stops reposting.
                    TIME_CHANGE--;
                    VMLog.e("GiaoDienThanhToanInternet", "main : TIME_CHANGE : " + TIME_CHANGE);
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        }
                    }
                    else {
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                        }
                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                // run returns without a tick once handler is null. runonce performs a single tick
                // without rescheduling, which handleSMSResponse uses to end the countdown.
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
    }

    /**
     * Books for isCGV or is123P using the current selection and confirmation data. Code 1 shows
     * success and refreshes the balance one second later, code 26 offers to open login, and any
     * other code shows the message and, when no token is registered, the SMS panel. Exceptions
     * while building or sending show a generic error.
     */
    public void napTienVePhimCGV() {
        boolean checkInput = checkInput();
        try {
            if (checkInput) {

                // The user id follows the same personal or wallet-login rule as the OTP request.
                ObjectDatVePhimCGV input = new ObjectDatVePhimCGV();
                input.user = DataFinal.accountInfor.id;
                if (TienIch.bCaNhan == false)
                    input.user = DataFinal.accountInfor.walletLogin;
                input.appId = GMCUtil.APP_ID;
                input.typeAuthenticate = nIndexButton;
                input.token = sTokenInput;
                input.otpConfirm = sMaOTPConfirm;
                // The total is sent as a whole number, for example 105000.0 becomes 105000.
                input.soTien = (int) soTien;

                input.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
                input.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
                input.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;

                input.dsGhe = "";
                if (sIDGheDon.length() > 0)
                    input.dsGheDon = sIDGheDon.substring(0, sIDGheDon.length() - 1);
                if (sIDGheDoi.length() > 0)
                    input.dsGheDoi = sIDGheDoi.substring(0, sIDGheDoi.length() - 1);
                if (sIDGheBon.length() > 0)
                    input.dsGheBon = sIDGheBon.substring(0, sIDGheBon.length() - 1);

                // Only ticket types with a positive count are sent.
                ArrayList<DsSoLuongVe> dsSoLuongVe = new ArrayList<DsSoLuongVe>();
                for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                    if (phongChieu.giaVe.get(i).sl > 0) {
                        dsSoLuongVe.add(new DsSoLuongVe(phongChieu.giaVe.get(i).idVe, phongChieu.giaVe.get(i).sl, phongChieu.giaVe.get(i).gia));
                    }

                }
                input.dsSoLuongVe = dsSoLuongVe;

                VMLog.d("GiaoDienThanhToanInternet", "napTienVePhim : input prepared");

                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
                        VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
                        if (isSusccess) {
                            VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            if (messResult != null) {
                                if (messResult.msgCode == 1) {
                                    bThanhCong = true;
                                    alertSuccess(messResult.msgContent);

                                    // bThanhCong is already true when the refresh runs, so its
                                    // callback shows a second success message.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ketNoiLaySoDuTaiKhoan(messResult.msgContent);
                                        }
                                    }, 1000);
                                } else if (messResult.msgCode == 26) {
                                    // The login screen opens only when the user accepts the
                                    // prompt.
                                    showConfirmLoginAlertDialog(GiaoDienDatVeXemPhim.this,
                                            messResult.msgContent,
                                            "Đồng ý", "Đóng",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    Intent it = new Intent(GiaoDienDatVeXemPhim.this, LoginMainActivity.class);
                                                    startActivity(it);
                                                }
                                            });
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                    // Without a registered token the SMS code panel is shown, so
                                    // the user can retry with a code.
                                    if (DataFinal.accountInfor.isToken == 0)
                                        panelActive.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
                        }
                    }
                }).datVeCGV(this, input);

            }
        } catch (Exception e) {
            hideLoadingScreen();
            showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
        }
    }
	
	// ======== DAT VE PHIM ==============================================================
	public class ObjectDatVePhim{
		/**
		 * Booking request for the generic flow (napTienVePhim). VMApp defaults to 6 and
		 * companyCode to an empty string; companyCode is overwritten for non-personal accounts.
		 */
		public int VMApp 						= 6;
		public String token;
		public int appId;
		public String user;
		public int typeAuthenticate;
		public int soTien;
		public String otpConfirm;
		public String idRap;
		public String idPhim;
		public String khungGio;
		public String ngayChieu;
		public String idKhungGio;
		public String dsCho;
		public String dsChoTheoHangGhe;
		
		public String companyCode 				= "";
		public int nhaCungCap;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
		
	}

	// ======== DAT VE PHIM TTCPQG =======================================================
	public class ObjectDatVeTTCPQG{
		/**
		 * Booking request for the isTTCPQG_NCC flow. It carries the ticket holder's contact and
		 * address, which the other requests lack.
		 */
		public int VMApp;
		public String token;
		public int appId;
		public String user;
		public int typeAuthenticate;
		public double soTien;
		public String otpConfirm;
		public String idRap;
		public String idPhim;
		public String khungGio;
		public String idKhungGio;
		public String dsCho;

		public String email;
		public String ho;
		public String ten;
		public String dienThoaiLienHe;
		public String thanhPho;
		public String phuongXa;
		public String diaChi;
		public String companyCode;

		public String soDienThoaiXuLyThongTin;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
		
	}

	/**
	 * Books an isBHD show. The request has the same account and confirmation fields as the other
	 * bookings, plus ticket counts in dsVe and semicolon-separated seats in dsGhe. Its replies are
	 * handled the same way as in napTienVePhimCGV.
	 */
	public void napveBHD() {
		boolean checkInput = checkInput();
		try {
			if(checkInput) {
				ObjectDatveBHD input = new ObjectDatveBHD();
				input.user 						= DataFinal.accountInfor.id;
				// Non-personal accounts send the wallet login as the user and the account id as
				// companyCode.
				if(!TienIch.bCaNhan) {
					input.user					= DataFinal.accountInfor.walletLogin;
					input.companyCode			= DataFinal.accountInfor.id;
				}
				input.appId 					= GMCUtil.APP_ID;
				input.typeAuthenticate 			= nIndexButton;
				input.token 					= sTokenInput;
				input.otpConfirm 				= sMaOTPConfirm;
				input.amount 					= (int)soTien;
				input.idRap 					= lichChieu.result.get(posGridNgayChieu).idRap;
				input.idPhim 					= lichChieu.result.get(posGridNgayChieu).idPhim;
				input.idKhungGio 				= lichChieu.result.get(posGridNgayChieu).idKhungGio;
				// format: idGiaVe:soluong;idGiaVe2:soluong2;...
				String dsVe = "";
				// Same "idVe:sl;" encoding as the ticket-type dialogs. For example "V1:2;V2:1;".
				for (GiaVe giaVe : phongChieu.giaVe) {
					if(giaVe.sl > 0){
						dsVe = dsVe + giaVe.idVe +":"+giaVe.sl+";";
					}
				}
				input.dsVe = dsVe;
				
				// Commas become semicolons and the trailing separator stays, so "A1,A2," is sent
				// as "A1;A2;".
				String dsGhe					= sIDGhe.toString().replace(",", ";");
				input.dsGhe						= dsGhe;
				VMLog.d("GiaoDienThanhToanInternet", "input bhd : idKhungGio=" + input.idKhungGio);
				// Show loading screen
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(final Object data, boolean isSusccess) {
						// Hide loading screen
						hideLoadingScreen();
						VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
						VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
						if(isSusccess) {
							VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
							final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
							if(messResult != null) {
								if(messResult.msgCode == 1) {
									bThanhCong = true;
									alertSuccess(messResult.msgContent);
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											ketNoiLaySoDuTaiKhoan(messResult.msgContent);
										}
									}, 1000);
								}else if(messResult.msgCode == 26) {
									showConfirmLoginAlertDialog(GiaoDienDatVeXemPhim.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent(GiaoDienDatVeXemPhim.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								}
								else {
									showDialogAlert2(messResult.msgContent);
									if(DataFinal.accountInfor.isToken == 0)
										panelActive.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
						}
					}
				}).datVeBHD(this, input);
			}
		} catch (Exception e) {
			// Hide loading screen
			hideLoadingScreen();
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}

	/**
	 * Same request and reply handling as napveBHD for an isGLX show; only the service call
	 * differs.
	 */
	public void napveGLX() {
		boolean checkInput = checkInput();
		try {
			if(checkInput) {
				ObjectDatveBHD input = new ObjectDatveBHD();
				input.user 						= DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan) {
					input.user					= DataFinal.accountInfor.walletLogin;
					input.companyCode			= DataFinal.accountInfor.id;
				}
				input.appId 					= GMCUtil.APP_ID;
				input.typeAuthenticate 			= nIndexButton;
				input.token 					= sTokenInput;
				input.otpConfirm 				= sMaOTPConfirm;
				input.amount 					= (int)soTien;
				input.idRap 					= lichChieu.result.get(posGridNgayChieu).idRap;
				input.idPhim 					= lichChieu.result.get(posGridNgayChieu).idPhim;
				input.idKhungGio 				= lichChieu.result.get(posGridNgayChieu).idKhungGio;
				// format: idGiaVe:soluong;idGiaVe2:soluong2;...
				String dsVe = "";
				for (GiaVe giaVe : phongChieu.giaVe) {
					if(giaVe.sl > 0){
						dsVe = dsVe + giaVe.idVe +":"+giaVe.sl+";";
					}
				}
				input.dsVe = dsVe;
				
				String dsGhe					= sIDGhe.toString().replace(",", ";");
				input.dsGhe						= dsGhe;
				VMLog.d("GiaoDienThanhToanInternet", "input bhd : idKhungGio=" + input.idKhungGio);
				// Show loading screen
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(final Object data, boolean isSusccess) {
						// Hide loading screen
						hideLoadingScreen();
						VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
						VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
						if(isSusccess) {
							VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
							final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
							if(messResult != null) {
								if(messResult.msgCode == 1) {
									bThanhCong = true;
									alertSuccess(messResult.msgContent);
									new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											ketNoiLaySoDuTaiKhoan(messResult.msgContent);
										}
									}, 1000);
								}else if(messResult.msgCode == 26) {
									showConfirmLoginAlertDialog(GiaoDienDatVeXemPhim.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent(GiaoDienDatVeXemPhim.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								}
								else {
									showDialogAlert2(messResult.msgContent);
									if(DataFinal.accountInfor.isToken == 0)
										panelActive.setVisibility(View.VISIBLE);
								}
							}
						} else {
							showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
						}
					}
				}).datVeGLX(this, input);
			}
		} catch (Exception e) {
			// Hide loading screen
			hideLoadingScreen();
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}
    
	/**
	 * Checks every contact field without stopping at the first problem, so each empty field shows
	 * its own error. An empty e-mail fails both e-mail checks, and the second message replaces the
	 * first.
	 */
	public boolean checkInputTTCPQG () {
		boolean bCheck = true;
		
		// check email
		if(ed_email_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_email_tt.setError("Vui lòng nhập email nhận vé");
		}
		
		if(!VVCommon.isEmail(ed_email_tt.getText().toString().trim())) {
			bCheck = false;
			ed_email_tt.setError("Vui lòng kiểm tra lại email nhận vé");
		}
		
		// ho
		if(ed_ho_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_ho_tt.setError("Vui lòng nhập họ người nhận vé");
		}
		
		// ten
		if(ed_ten_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_ten_tt.setError("Vui lòng nhập tên người nhận vé");
		}
		
		// sdt lien lac
		if(ed_sdt_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_sdt_tt.setError("Vui lòng nhập số điện thoại nhận vé");
		}
		
		// thanh pho
		if(ed_thanh_pho_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_thanh_pho_tt.setError("Vui lòng nhập thành phố nhận vé");
		}
		
		// xa phuong
		if(ed_phuong_xa_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_phuong_xa_tt.setError("Vui lòng nhập xã/phường nhận vé");
		}
		
		// dia chi
		if(ed_dia_chi_tt.getText().toString().trim().isEmpty()) {
			bCheck = false;
			ed_dia_chi_tt.setError("Vui lòng nhập địa chỉ nhận vé");
		}
		
		return bCheck;
	}
	
	public void napTienVePhimTTCPQG() {
		// Amount and balance are checked before the contact form, so the form errors appear only
		// once payment is possible.
		if(!checkInput())
			return;
		if(!checkInputTTCPQG())
			return;
		
		try {
			ObjectDatVeTTCPQG input = new ObjectDatVeTTCPQG();
			input.user					= DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan) {
				input.user					= DataFinal.accountInfor.walletLogin;
				input.companyCode			= DataFinal.accountInfor.id;
			}
			input.appId					= GMCUtil.APP_ID;
			input.typeAuthenticate		= nIndexButton;
			input.token					= sTokenInput;
			input.otpConfirm			= sMaOTPConfirm;
			input.soTien				= (int)soTien;

			input.idRap 	= lichChieu.result.get(posGridNgayChieu).idRap;
			input.idPhim 	= lichChieu.result.get(posGridNgayChieu).idPhim;;
			input.idKhungGio 	 = lichChieu.result.get(posGridNgayChieu).idKhungGio;;
			
			VMLog.d("GiaoDienThanhToanInternet", "sSoGhe : " + sSoGhe.toString());
			input.dsCho					= sSoGhe.substring(0, sSoGhe.length() - 1);
			input.khungGio				= lichChieu.result.get(posGridNgayChieu).khungGio;
			// The form's phone is used both as the notification number and as the contact phone.
			input.soDienThoaiXuLyThongTin = ed_sdt_tt.getText().toString().trim();
			input.email 				= ed_email_tt.getText().toString().trim();
			input.ho					= ed_ho_tt.getText().toString().trim();
			input.ten					= ed_ten_tt.getText().toString().trim();
			input.dienThoaiLienHe 		= ed_sdt_tt.getText().toString().trim();
			input.thanhPho				= ed_thanh_pho_tt.getText().toString().trim();
			input.phuongXa				= ed_phuong_xa_tt.getText().toString().trim();
			input.diaChi				= ed_dia_chi_tt.getText().toString().trim();
			VMLog.e("GiaoDienThanhToanInternet", "napTienVePhim ttcpqg : input : idKhungGio=" + input.idKhungGio);
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					// A failed call delivers null data, and data.toString() then throws. That
					// case, like any parse failure, lands in the catch and shows the generic
					// message. Success closes the screen after its dialog is dismissed.
					try {
						MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
						if(messResult.msgCode == 1) {
							alertSuccess("Đặt vé thành công", true);
						} else
							showDialogAlert2(messResult.msgContent);
					} catch (Exception e) {
						showDialogAlert2("Không đặt được vé, vui lòng thử lại sau");
					}
					VMLog.d("GiaoDienThanhToanInternet", "data dat ve ttcpqg : " + data);
				}
			}).datVeTTCPQG(GiaoDienDatVeXemPhim.this, input);
		} catch (Exception e) {
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}
	
	/**
	 * Books in the generic flow. Seats are sent both as a flat list (dsCho) and by row
	 * (dsChoTheoHangGhe), each without its trailing separator, with nhaCungCap 0. There is no
	 * login prompt for code 26; every non-success code shows the message.
	 */
	public void napTienVePhim() {
		VMLog.e("GiaoDienThanhToanInternet", "napTienVePhim : ===============> START");
		if(!checkInput())
			return;
		
		try {
			ObjectDatVePhim input = new ObjectDatVePhim();
			input.user					= DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan) {
				input.user					= DataFinal.accountInfor.walletLogin;
				input.companyCode			= DataFinal.accountInfor.id;
			}
			input.appId					= GMCUtil.APP_ID;
			input.typeAuthenticate		= nIndexButton;
			input.token					= sTokenInput;
			input.otpConfirm			= sMaOTPConfirm;
			input.soTien				= (int)soTien;

			input.idRap 	= lichChieu.result.get(posGridNgayChieu).idRap;
			input.idPhim 	= lichChieu.result.get(posGridNgayChieu).idPhim;;
			input.idKhungGio 	 = lichChieu.result.get(posGridNgayChieu).idKhungGio;;
			
			input.dsCho					= sSoGhe.substring(0, sSoGhe.length() - 1);
			input.khungGio				= lichChieu.result.get(posGridNgayChieu).khungGio;
			input.dsChoTheoHangGhe 	= sIDGhe.substring(0, sIDGhe.length() - 1);
			input.ngayChieu = TienIch.getDayOfWeek(lichChieu.result.get(posGridNgayChieu).ngayChieu) + lichChieu.result.get(posGridNgayChieu).ngayChieu;
			// The provider is always 0 here, while the isCGV transaction-code path sends 1.
			input.nhaCungCap = 0;
			VMLog.e("GiaoDienThanhToanInternet", "napTienVePhim : input : idKhungGio=" + input.idKhungGio);
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
					VMLog.d("GiaoDienThanhToanInternet", "data : " + data);
					if(isSusccess) {
						VMLog.e("GiaoDienThanhToanInternet", "onComplete : data : " + data.toString());
						final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
						if(messResult != null) {
							if(messResult.msgCode == 1) {
								bThanhCong = true;
								alertSuccess(messResult.msgContent);
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ketNoiLaySoDuTaiKhoan(messResult.msgContent);
									}
								}, 1000);
							}else {
								showDialogAlert2(messResult.msgContent);
								if(DataFinal.accountInfor.isToken == 0)
									panelActive.setVisibility(View.VISIBLE);
							}
						}
					} else {
						showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
					}
				}
			}).datVeVer2(GiaoDienDatVeXemPhim.this, input);
		} catch (Exception e) {
			// Hide loading screen
			hideLoadingScreen();
			showDialogAlert2("Đặt vé lỗi, xin vui lòng thử lại.");
		}
	}

	/**
	 * Closes an open cinema popup first, then an open film popup. Only when neither is open does
	 * it leave the screen, and then it also stops the OTP countdown.
	 */
	@Override
	public void onBackPressed() {
		if(popupChonRap != null && popupChonRap.isShowing()) {
			popupChonRap.dismiss();
		} else if(popupChonPhim != null && popupChonPhim.isShowing()) {
			popupChonPhim.dismiss();
		} else {
			super.onBackPressed();
			if(handler != null && runableUpdate != null)
				handler.removeCallbacks(runableUpdate);
		}
	}
	
	// ================= SMS OTP ================================================
	@Override
	public void handleSMSResponse(String msg) {
		// An incoming SMS of at least 6 characters goes to the card OTP dialog when that dialog is
		// open, and it gets the full message. Otherwise the first six characters become the wallet
		// code, the countdown is ended, the code is shown and the booking dispatch runs
		// immediately.
		super.handleSMSResponse(msg);
		
		if(msg.length() >= 6) {
			if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()){
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e("GiaoDienThanhToanInternet", "handleSMSResponse : sMaOTPConfirm received");
				// Setting TIME_CHANGE to 1 makes the single tick decrement it to 0, which takes
				// the expiry branch: buttons are enabled again and pending ticks are removed.
				if(handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				if(DialogChonGheXemPhim.isTTCPQG_NCC) {
					napTienVePhimTTCPQG();
				} else if(DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
					napTienVePhimCGV();
				} else if(DialogChonGheXemPhim.isBHD){
					napveBHD();
				} else if(DialogChonGheXemPhim.isGLX){
					napveGLX();
				}
				 else {
					napTienVePhim();
				}
			}
		}
	}
    /**
     * Reloads the wallet balance when an account id exists and shows it in the header rounded to a
     * whole amount. Any error reply or parse failure clears bThanhCong.
     */
    private void ketNoiLaySoDuTaiKhoan(String sThanhCong) {
        {
            if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showLoadingScreen();
                    }
                });

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        // The success message is shown before the balance reply is checked, so it
                        // appears even when the refresh itself fails.
                        if (bThanhCong) {
                            alertSuccess("Mua vé thành công.");
                        }
                        if (isSusccess) {
                            try {
                                VMLog.e("GiaoDienThanhToanInternet", "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                                TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                                if (result.msgCode == 1) {
                                    DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                    DataFinal.accountInfor.amount = result.result.amount;
                                    DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

                                    if (DataFinal.accountInfor != null) {

                                        VMLog.d("GiaoDienThanhToanInternet", "");
                                        headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);

                                    }
                                } else {
                                    bThanhCong = false;
                                }
                            } catch (Exception ex) {
                                bThanhCong = false;
                            }
                        }
                    }
                }).getCurrentAmount(GiaoDienDatVeXemPhim.this, DataFinal.accountInfor.id);
            }
        }
    }

    /**
     * Every dismissal runs onBackPressed, which closes an open popup or leaves the screen.
     */
    private void alertSuccess(String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                GiaoDienDatVeXemPhim.this.onBackPressed();
            }
        });
    }

    /**
     * Saves the ad page so initQuangCao reopens on it when no pos 22 ad exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewpagerQC != null) {
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }
    /**
     * Appends one line to a text file at a relative path. The file is created first when it does
     * not exist, and I/O errors are only logged.
     */
    public void appendLog(String text) {
        File logFile = new File("sdcard/logrp.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Log.e("GiaoDienThanhToanInternet", e.getMessage(), e);
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            Log.e("GiaoDienThanhToanInternet", e.getMessage(), e);
        }
    }
    /**
     * Confirms a direct card payment using the id stored from the earlier reply. An empty id sends
     * nothing, and every exception is swallowed. Success shows a dialog that napTheKhongThanhCong
     * can close, a rejected code closes the OTP dialog, and a failed call shows a message that
     * leaves the screen.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            if (!sIdDirect.isEmpty()) {

                showLoadingScreen();

                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;
                VMLog.d("GiaoDienThanhToanInternet", "confirmNapTienDirect input : " + input.toString());

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d("GiaoDienThanhToanInternet", "confirmNapTienDirect result : " + result.toString());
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
                }).confirmNapTienDirect(GiaoDienDatVeXemPhim.this, input);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Kept in a field so the OTP dialog's failure callback can dismiss it.
     */
    public void alertSuccessConfirmOtp(String sMess) {
        alertDialogConfirmOtp = new AlertDialog(GiaoDienDatVeXemPhim.this);
        alertDialogConfirmOtp.show(sMess);
    }
    /**
     * Confirms the remaining card type with the OTP and the STT returned by the payment request.
     */
    public void confirmOtpTheQT(String otp) {
        TienIch.hideKeyboard(GiaoDienDatVeXemPhim.this);
        try {
            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            // STT may arrive in decimal form. "125.0" fails integer parsing and is read as a
            // float, giving 125. A non-numeric value throws here and shows the failure message.
            try {
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception ex2) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }
            showLoadingScreen();
            VMLog.d("GiaoDienThanhToanInternet", "confirmOTPNapViQT input: " + input.toString());

            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    VMLog.d("GiaoDienThanhToanInternet", "isSusccess : " + isSusccess);
                    VMLog.d("GiaoDienThanhToanInternet", "confirmOTPNapViQT data : " + data);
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
            }).confirmOTPNapViQT(GiaoDienDatVeXemPhim.this, input);
        } catch (Exception ex) {

            TienIch.hideKeyboard(GiaoDienDatVeXemPhim.this);
            VMLog.d("GiaoDienThanhToanInternet", "nap vi qt : " + ex.getMessage());

            showDialogAlert2("Nạp ví không thành công.");
        }
    }
    /**
     * Dismissal shows the wallet payment layout again, and finish = true also goes back.
     */
    private void alertSuccess(String sMess, boolean finish) {
        AlertDialog.alert(GiaoDienDatVeXemPhim.this, sMess, new AlertDialog.AlertDialogListener() {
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
     * One seat row: seats in display order, the row label stt, and an optional display label
     * stt_day. Its methods pick seats by index vitriGhe, and any out-of-range index yields an
     * empty Ghe.
     */
    public class Day {
        public ArrayList<Ghe> ghe;
        public String stt;
        public String stt_day;

        /**
         * Merges server status from another row into this one. Each local seat is merged against
         * every seat of the other row, and Ghe.merge only copies from a seat whose label matches.
         */
        public void merge(Day other) {
            VMLog.d("GiaoDienThanhToanInternet", "stt1 : "+stt + " ,stt_day1: "+stt_day + " ,other1: "+other.stt + " ,other2: "+other.stt_day);
            // In isTTCPQG_NCC the layout row's stt_day is compared with the server row's stt.
            // Other flows compare stt on both sides.
            if (DialogChonGheXemPhim.isTTCPQG_NCC) {
                if(stt_day.equals(other.stt)){
                    for (int i = 0; i < ghe.size(); i++) {
                        for (int j = 0; j < other.ghe.size(); j++) {
                            ghe.get(i).merge(other.ghe.get(j));
                        }
                    }
                }
            }else{
                if(other != null){
                    // Numeric labels of different length are compared by value, so "01" and "1"
                    // match. Labels of equal length must be equal strings, and then both rows need
                    // seats.
                    if(stt.length() != other.stt.length() && stt.matches("-?\\d+(\\.\\d+)?") && other.stt.matches("-?\\d+(\\.\\d+)?")) {
                        if (Integer.parseInt(stt) == Integer.parseInt(other.stt)) {
                            for (int i = 0; i < ghe.size(); i++) {
                                for (int j = 0; j < other.ghe.size(); j++) {
                                    ghe.get(i).merge(other.ghe.get(j));
                                }
                            }
                        }
                    }else if(stt.equals(other.stt)){
                        if(ghe != null && !ghe.isEmpty() && other.ghe != null && !other.ghe.isEmpty()){
                            for (int i = 0; i < ghe.size(); i++) {
                                for (int j = 0; j < other.ghe.size(); j++) {
                                    ghe.get(i).merge(other.ghe.get(j));
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Flips the seat at the same index in this row, based on the given seat's own chonGhe
         * flag.
         */
        public void changeChonGhe(Ghe currentGhe) {
            if (currentGhe != null) {
                this.ghe.get(currentGhe.vitriGhe).changeChonGhe(!currentGhe.chonGhe);
            }
        }

        public void clearChonGhe() {
            if (ghe != null) {
                for (int i = 0; i < ghe.size(); i++) {
                    ghe.get(i).changeChonGhe(false);
                }
            }
        }

        /**
         * Selection rules that avoid leaving a single free seat stranded. Out-of-range neighbours
         * are empty Ghe objects with hien 0, which count as an edge.
         */
        public boolean checkChonGhe(Ghe currentGhe) {
            boolean isSuccess = false;
            if (currentGhe != null) {
                Ghe gRight = getGhe(currentGhe.vitriGhe + 1);
                Ghe gRight2 = getGhe(currentGhe.vitriGhe + 2);

                Ghe gLeft = getGhe(currentGhe.vitriGhe - 1);
                Ghe gLeft2 = getGhe(currentGhe.vitriGhe - 2);

                // Example with seats 0 to 5 all visible: seat 1 chosen, seat 2 free, tapping seat
                // 3. gLeft is 2 (free) and gLeft2 is 1 (chosen), so checkChonTraiSelected fails
                // and the selection is refused.
                if (!currentGhe.chonGhe && checkChonTraiSelected(currentGhe, gLeft, gLeft2)) {
                    if (checkGheApChot(currentGhe, gLeft, gLeft2, gRight)) {
                        isSuccess = true;
                    }
                } else if (currentGhe.chonGhe && checkDrop(currentGhe, gLeft, gRight)) {
                    isSuccess = true;
                }
            }
            return isSuccess;
        }

        /**
         * Returns the right neighbour when this seat (not vip 2) starts a block after a hidden
         * slot, it and its right neighbour are both chosen, and the seat after that is visible.
         * Otherwise null. Neighbours come from getGhe, so edges count as hidden.
         */
        public Ghe checkGheCuoi(Ghe currentGhe) {
            Ghe gRight = getGhe(currentGhe.vitriGhe + 1);
            Ghe gRight2 = getGhe(currentGhe.vitriGhe + 2);

            Ghe gLeft = getGhe(currentGhe.vitriGhe - 1);

            if (currentGhe.hien == 1 && currentGhe.vip != 2) {
                if (gLeft.hien == 0 && gRight.hien == 1 && gRight2.hien == 1) {
                    if (currentGhe.chonGhe && gRight.chonGhe) {
                        return gRight;
                    }
                }
            }
            return null;
        }

        /**
         * False when the seat two to the left is chosen or sold and the seat just left is visible,
         * free and unchosen, because choosing here would leave that single seat alone.
         */
        public boolean checkChonTraiSelected(Ghe currentGhe, Ghe gleft, Ghe gleft2) {
            return !(gleft.hien == 1 && gleft2.hien == 1 && (gleft2.chonGhe || gleft2.trangthai == 1) && !gleft.chonGhe && gleft.trangthai != 1);
        }

        /**
         * False when the seat two to the left is hidden (aisle or edge), the left seat is free and
         * unchosen, and a visible seat exists on the right, because choosing here would strand the
         * edge seat.
         */
        public boolean checkGheApChot(Ghe currentGhe, Ghe gleft, Ghe gleft2, Ghe gRight) {
            return !(gleft2.hien != 1 && gleft.hien == 1 && !gleft.chonGhe && gleft.trangthai != 1 && gRight.hien == 1);
        }

        /**
         * Deselecting is refused only when both neighbours are visible and both are chosen or
         * sold, because dropping this seat would leave a single gap.
         */
        public boolean checkDrop(Ghe currentGhe, Ghe gLeft, Ghe gRight) {
            return !(gRight.hien == 1 && gLeft.hien == 1 && (gRight.chonGhe || gRight.trangthai == 1))
                    || !(gLeft.chonGhe || gLeft.trangthai == 1);
        }

        // ghe le ghep voi ghe ben trai, ghe chan ghep voi ghe ben phai
        public Ghe getGheDoi(Ghe gheChon) {
            // A non-numeric stt throws inside parseInt, and an empty Ghe comes back. For example
            // stt "7" pairs with the seat at vitriGhe - 1.
            try {
                return Integer.parseInt(gheChon.stt) % 2 != 0 ? getGhe(gheChon.vitriGhe - 1) : getGhe(gheChon.vitriGhe + 1);
            } catch (Exception e) {
                return new Ghe();
            }
        }

        /**
         * Collects four free visible seats around the chosen one. It first walks left from the
         * seat itself, then right from the next index, and each walk stops at the first blocked
         * seat. Fewer than four gives an empty list, and four are returned sorted by descending
         * index.
         */
        public ArrayList<Ghe> lay4GheLienKe(Ghe gheChon) {

            ArrayList<Ghe> lst4Ghe = new ArrayList<>();

            int key = gheChon.vitriGhe;
            for (int i = key; i >= 0; i--) {
                if (lst4Ghe.size() < 4) {
                    if (checkLayGheLienKe(ghe.get(i))) {
                        lst4Ghe.add(ghe.get(i));
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            // Example: seats 4 to 7 free, seat 3 sold, chosen seat 5. The left walk takes 5 and 4
            // and stops at 3, remain is 2, and the right walk takes 6 and 7. The result is ordered
            // 7, 6, 5, 4.
            int remain = 4 - lst4Ghe.size();
            VMLog.d("GiaoDienThanhToanInternet", "remain 4 ghe lke: "+remain);
            if (remain > 0) {
                key = gheChon.vitriGhe + 1;
                for (int i = key; i < ghe.size(); i++) {
                    if (lst4Ghe.size() < 4) {
                        if (checkLayGheLienKe(ghe.get(i))) {
                            lst4Ghe.add(ghe.get(i));
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if(lst4Ghe.size() < 4){
                lst4Ghe = new ArrayList<>();
            }else{
                Collections.sort(lst4Ghe, new Comparator<Ghe>() {
                    @Override
                    public int compare(Ghe lhs, Ghe rhs) {
                        return rhs.vitriGhe - lhs.vitriGhe;
                    }
                });
            }
            return lst4Ghe;
        }

        /**
         * Pairs the seat with its left neighbour when that one is free, otherwise with its right
         * neighbour, otherwise returns an empty list. The given seat is always placed first.
         */
        public ArrayList<Ghe> lay2GheLienKe(Ghe ghe) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();
            if (checkLayGheLienKe(getGhe(ghe.vitriGhe - 1))) {

                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe - 1));
            } else if (checkLayGheLienKe(getGhe(ghe.vitriGhe + 1))) {
                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe + 1));
            }
            return lst2Ghe;
        }
        /**
         * Same pairing for isCGV rooms, where a slot exists when type is non-empty rather than
         * when hien is 1.
         */
        public ArrayList<Ghe> lay2GheLienKeCGV(Ghe ghe) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();
            VMLog.d("GiaoDienThanhToanInternet", "checkLayGheLienKe1 : "+checkLayGheLienKeCGV(getGhe(ghe.vitriGhe - 1)));
            VMLog.d("GiaoDienThanhToanInternet", "checkLayGheLienKe2 : "+checkLayGheLienKeCGV(getGhe(ghe.vitriGhe - 1)));
            if (checkLayGheLienKeCGV(getGhe(ghe.vitriGhe - 1))) {
                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe - 1));
            } else if (checkLayGheLienKeCGV(getGhe(ghe.vitriGhe + 1))) {
                lst2Ghe.add(ghe);
                lst2Ghe.add(getGhe(ghe.vitriGhe + 1));
            }
            return lst2Ghe;
        }

        /**
         * Returns every seat whose index lies between startDayChon and endDayChon, in either order
         * and with both ends included. Start 8 and end 5 give seats 5 to 8.
         */
        public ArrayList<Ghe> bo4GheLienKe(Ghe gheChon) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();

            int start, end;
            if (gheChon.startDayChon < gheChon.endDayChon) {
                start = gheChon.startDayChon;
                end = gheChon.endDayChon;
            } else {
                end = gheChon.startDayChon;
                start = gheChon.endDayChon;
            }
            VMLog.d("GiaoDienThanhToanInternet", "start : " + start + " ,end : " + end);
            for (int i = 0; i < ghe.size(); i++) {
                if (ghe.get(i).vitriGhe >= start && ghe.get(i).vitriGhe <= end) {
                    lst2Ghe.add(ghe.get(i));
                }
            }
            return lst2Ghe;
        }
        /**
         * Same range collection as bo4GheLienKe.
         */
        public ArrayList<Ghe> bo2GheLienKe(Ghe gheChon) {
            ArrayList<Ghe> lst2Ghe = new ArrayList<>();

            int start, end;
            if (gheChon.startDayChon < gheChon.endDayChon) {
                start = gheChon.startDayChon;
                end = gheChon.endDayChon;
            } else {
                end = gheChon.startDayChon;
                start = gheChon.endDayChon;
            }
            VMLog.d("GiaoDienThanhToanInternet", "start : " + start + " ,end : " + end);
            for (int i = 0; i < ghe.size(); i++) {
                if (ghe.get(i).vitriGhe >= start && ghe.get(i).vitriGhe <= end) {
                    lst2Ghe.add(ghe.get(i));
                }
            }
            return lst2Ghe;
        }

        /**
         * A seat can join a block when it exists, is visible, is not already chosen and is not
         * sold (trangthai 1).
         */
        public boolean checkLayGheLienKe(Ghe ghe) {
            if (ghe != null && ghe.hien == 1 && !ghe.chonGhe && ghe.trangthai != 1) {
                return true;
            }
            return false;
        }
        /**
         * isCGV variant that treats a non-empty type as "exists" in place of hien.
         */
        public boolean checkLayGheLienKeCGV(Ghe ghe) {
            if (ghe != null && ghe.type != null && !ghe.type.isEmpty() && !ghe.chonGhe && ghe.trangthai != 1) {
                return true;
            }
            return false;
        }

        /**
         * Any bad index returns a fresh Ghe with hien 0, so neighbour checks treat row edges as
         * hidden slots instead of failing.
         */
        public Ghe getGhe(int position) {
            try {
                return this.ghe.get(position);
            } catch (Exception e) {
                return new Ghe();
            }
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * One seat, filled from bundled layout JSON or server JSON. Layout fields (hien, vip,
     * vitriGhe, vitriDay) locate and draw it; server fields (trangthai, type, gia, id) are copied
     * in by merge.
     */
    public static class Ghe {

        public String value;
        public String id;
        public String colindex;
        public String status;
        public String name;
        public String type;
        public String type2;
        public String stt;
        public String soGhe;
        public String rowIndex;
        public double gia;
        public int hien;
        /**
         * Index of the seat in its row's ghe list, used by Day to find neighbours.
         */
        public int vitriGhe;
        /**
         * Index of the row within Phong.day, used by Phong to route each seat operation to its
         * row.
         */
        public int vitriDay;
        public boolean chonGhe;
        /**
         * 0 means free; any other value is drawn as sold, and the neighbour checks in Day treat 1
         * as occupied.
         */
        public int trangthai;
        public int vip;
        /**
         * start dung de luu vi tri ghe dau chon
         */
        public int startDayChon = -1;
        /**
         * End of a multi-seat pick. It is -1 until set, like startDayChon.
         */
        public int endDayChon = -1;

        /**
         * Number of seats spanned by a multi-seat pick. For example start 5 and end 8 give 3.
         */
        public int getDiffChonGhe() {
            return Math.abs(startDayChon - endDayChon);
        }

        public int slGhe = 0;

        /**
         * Copies status, type, id and a positive price from another seat when the labels match.
         * Three matching modes are used: numeric labels of different length compare by value, a
         * numeric label against a mixed one compares digits only, and otherwise the strings must
         * be equal.
         */
        public void merge(Ghe other) {
            VMLog.d("GiaoDienThanhToanInternet", "gia1 : "+gia + " ,gia2: "+other.gia);
            if(other != null) {
                if(!other.stt.isEmpty() && stt.length() != other.stt.length() && stt.matches("-?\\d+(\\.\\d+)?") && other.stt.matches("-?\\d+(\\.\\d+)?")) {
                    if (Integer.parseInt(stt) == Integer.parseInt(other.stt)) {
                        trangthai = other.trangthai;
                        type = other.type;
                        if (other.gia > 0) {
                            gia = other.gia;
                        }
                        id = other.id;
                    }
                } else if(other != null && !other.stt.isEmpty() && stt.matches("-?\\d+(\\.\\d+)?") && !other.stt.matches("-?\\d+(\\.\\d+)?")){
                    // Example: local "5" and server "A5" both reduce to 5 and match. Only the
                    // digits of each label are compared.
                    if (Integer.parseInt(stt.replaceAll("[\\D]", "").trim()) == Integer.parseInt(other.stt.replaceAll("[\\D]", "").trim())) {
                        trangthai = other.trangthai;
                        type = other.type;
                        if (other.gia > 0) {
                            gia = other.gia;
                        }
                        id = other.id;
                    }
                }else {
                    if (stt.equals(other.stt)) {
                        trangthai = other.trangthai;
                        type = other.type;
                        if (other.gia > 0) {
                            gia = other.gia;
                        }
                        id = other.id;
                    }
                }
            }
        }

        /**
         * Sets the chosen flag directly. Day and Phong decide the value.
         */
        public void changeChonGhe(boolean isChoseGhe) {
            this.chonGhe = isChoseGhe;
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * One ticket type with its price and chosen count sl. ghiChu and hienThi are display text from
     * the server.
     */
    public class GiaVe {
        public String idVe;
        public String tenVe;
        public double gia;
        public int sl;
        public String ghiChu;
        public String hienThi;
        /**
         * Seats covered by the chosen count, read from the type name. For example 3 tickets of a
         * "4-Ticket" type cover 12 seats, and paired types such as "Couple" or "Sweetbox" cover 2
         * per ticket.
         */
        public int getSoGhe() {
            if(tenVe.contains("Couple") || tenVe.contains("Cpl")){
                return sl * 2;
            }else if(tenVe.contains("Gold Class") && tenVe.contains("Pack")){
                return sl * 2;
            }else if(tenVe.contains("Sweetbox")){
                return sl * 2;
            }else if(tenVe.contains("4-Ticket")){
                return sl * 4;
            }else if(tenVe.contains("Ngay Le")){
                return sl * 2;
            }else{
                return sl * 1;
            }
        }
        /**
         * Seats covered by one ticket of this type. It is 2, 4 or 1, matched from the name the
         * same way as getSoGhe.
         */
        public int getSLLoaiGhe(){
            if(tenVe.contains("Couple") || tenVe.contains("Cpl")){
                return 2;
            }else if(tenVe.contains("Gold Class") && tenVe.contains("Pack")){
                return 2;
            }else if(tenVe.contains("Sweetbox")){
                return 2;
            }else if(tenVe.contains("4-Ticket")){
                return 4;
            }else{
                return 1;
            }
        }

        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * One cinema. dsPhim is a text list of the film ids it shows, which checkPhimInRap searches.
     */
    public class Rap{
        public String tenRap;
        public String idRap;
        public String urlRap;
        public String dsPhim;
        public boolean inPhim;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * One film. inRap is set by checkPhimInRap for the currently chosen cinema and decides whether
     * picking the film keeps that cinema.
     */
    public class Phim{
        public String idPhim;
        public String idRap;
        public String tenPhim;
        public String ngonNgu;
        public String thoiLuong;
        public String dienVien;
        public String daoDien;
        public String quocGia;
        public String ngayKhoiChieu;
        public String theLoai;
        public String anhDaiDien;
        public String trailer;
        public String noiDung;
        public String dsRap;
        public boolean inRap;
        public long thoiGian;
        public long thoiGianChieu;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Cinemas and films for a province, indexed by the 1-based popup positions minus one.
     */
    public class RapPhim{
        public ArrayList<Phim> dsPhim;
        public ArrayList<Rap> dsRapPhim;

        /**
         * A negative position clears every film's inRap flag. Otherwise a film is marked when its
         * idPhim occurs as text in the cinema's dsPhim string. Any exception, such as a missing
         * list, is swallowed and leaves the flags as they were.
         */
        public void checkPhimInRap(int posRap){
            VMLog.d("GiaoDienThanhToanInternet", "posRap == "+posRap);
            try{
                if(posRap<0){
                    for(int i=0;i<dsPhim.size();i++){
                        dsPhim.get(i).inRap = false;
                    }
                }else {
                    String dsPhim = dsRapPhim.get(posRap).dsPhim;
                    VMLog.d("GiaoDienThanhToanInternet", "dsPhim: " + dsPhim);
                    for (int i = 0; i < this.dsPhim.size(); i++) {
                        VMLog.d("GiaoDienThanhToanInternet", "idPhim " + i + ": " + this.dsPhim.get(i).idPhim);
                        if (dsPhim.contains(this.dsPhim.get(i).idPhim)) {
                            this.dsPhim.get(i).inRap = true;
                        } else {
                            this.dsPhim.get(i).inRap = false;
                        }
                    }
                }
            }catch (Exception e){

            }
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectPhim{
        public int msgCode;
        public String msgContent;
        public ArrayList<Phim> result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    public class ObjectRapChieu{
        public int msgCode;
        public String msgContent;
        public ArrayList<Rap> result;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class ObjectTinhThanh{
        public String tinhThanh;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * One show date. The cinema, film and khungGio values are what bookings send, and
     * groupNgayChieu holds the time slots shown in the time grid.
     */
    public class LichChieu{
        public String idPhim;
        public String idRap;
        public long thoiGian;
        public long thoiGianChieu;
        public String ngayChieu;
        public String phongChieu;
        public String khungGio;
        public String idKhungGio;
        public String idKhungGioClick;

        public ArrayList<NgayChieu> groupNgayChieu;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * One time slot of a date. Its idKhungGio is what the seat-map request sends.
     */
    public class NgayChieu{
        public String phongChieu;
        public String khungGio;
        public String idKhungGio;
        public String idKhungGioClick;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Request for the is123P seat map. dsVe carries the price list from the first reply.
     */
    public class ObjectLayDSPhimBHD{
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public ArrayList<GiaVe> dsVe = new ArrayList<>();
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Request shared by isBHD and isGLX bookings. dsVe uses the "idVe:sl;" encoding and dsGhe is
     * semicolon-separated.
     */
    public static class ObjectDatveBHD{
        public String token;
        public String otpConfirm;
        public int typeAuthenticate;
        public String companyCode;
        public String user;
        public int appId;
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public int amount;
        public String dsVe;
        public String dsGhe;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * One screening room: its name, prices and seat rows. The per-seat methods route through the
     * seat's vitriDay to the matching Day and fall back to an empty result on any error.
     */
    public class Phong{
        public String idPhim;
        public String idRap;
        public String idKhungGio;
        public String phong;
        public ArrayList<GiaVe> giaVe;
        public ArrayList<Day> day;//row

        /**
         * Always takes the other room's prices. Rows are merged only when the digits in both room
         * names agree and both sides have rows. For example "Phòng 3" and "Room 3" both give "3"
         * and merge, and every local row is tried against every server row.
         */
        public void merge(Phong phong){
            giaVe = phong.giaVe;
            String soPhongNay = this.phong.replaceAll("[\\D]","").trim();
            String soPhongKia = phong.phong.replaceAll("[\\D]","").trim();

            if(phong == null || (!soPhongNay.equals(soPhongKia)) || (day == null || day.isEmpty())||phong.day == null||phong.day.isEmpty()){
                return;
            }
            for (int i=0;i<this.day.size();i++){
                for (int j=0;j<phong.day.size();j++){
                    this.day.get(i).merge(phong.day.get(j));
                }
            }
        }
        /**
         * Unchecks every seat in every row. A room without rows is left as it is.
         */
        public void clearChonGhe(){
            if(day == null){
                return;
            }
            for(int i=0;i<day.size();i++){
                day.get(i).clearChonGhe();
            }
        }
        /**
         * Toggles the seat through its row. A seat whose vitriDay is out of range is ignored.
         */
        public void changeChonGhe(Ghe ghe){
            if(ghe == null){
                return;
            }
            try{
                day.get(ghe.vitriDay).changeChonGhe(ghe);
            }catch (Exception e){

            }
        }
        /**
         * Asks the seat's row whether selecting or dropping it keeps the row free of stranded
         * seats. Errors answer false.
         */
        public boolean checkChonGhe(Ghe ghe){
            if(ghe == null){
                return false;
            }
            try{
                VMLog.d("GiaoDienThanhToanInternet","checkChonGhe pc");
                return day.get(ghe.vitriDay).checkChonGhe(ghe);
            }catch (Exception e){

            }
            return false;
        }
        /**
         * Delegates to Day.checkGheCuoi. Errors give null, the same as "no neighbour to add".
         */
        public Ghe chonGheCuoi(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).checkGheCuoi(ghe);
            }catch (Exception e){

            }
            return null;
        }
        /**
         * Delegates to Day.getGheDoi. Errors give an empty Ghe instead of null.
         */
        public Ghe chonGheDoi(Ghe ghe){
            try{
                return day.get(ghe.vitriDay).getGheDoi(ghe);
            }catch (Exception e){
            }
            return new Ghe();
        }
        /**
         * The block-building helpers below each delegate to the seat's row, and any error gives an
         * empty list, so callers always receive a list.
         */
        public ArrayList<Ghe> lay4GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).lay4GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> lay2GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).lay2GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> lay2GheLienKeCGV(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).lay2GheLienKeCGV(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> bo4GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).bo4GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        public ArrayList<Ghe> bo2GheLienKe(Ghe ghe){
            try {
                return day.get(ghe.vitriDay).bo2GheLienKe(ghe);
            }catch (Exception e){

            }
            return new ArrayList<>();
        }
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Payload of the first is123P reply. giaVe is forwarded with the seat-map request and attached
     * to the loaded room.
     */
    public class GiaVe123P {
        public ArrayList<GiaVe> giaVe;
        public int total;
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
 }
