/*
 * Runs a money-to-home transfer screen: the user enters a recipient's name, phone, address and
 * amount, and picks the province, district and ward from spinners filled from a JSON asset or
 * types them in. The header tabs choose how it is paid: tab 1 sends a transfer confirmed by token,
 * SMS or email code, or fingerprint through chuyenTienTanNha; tab 2 hands card details from
 * LayoutThanhToanThe to a redirect, direct or Visa/Master request; other tabs create a transaction
 * code to show the user. Spinner listeners keep tinhHienTai, quanHuyenTai and phuongXa current,
 * and every request builder reads them. The confirmation controls set sTokenInput, sMaOTPConfirm
 * and nIndexButton before submitting. When bAddThuongDung is set (launched with a "user" extra),
 * confirming updates an address-book entry through editAccUser instead of transferring; all server
 * replies arrive in InternetServiceRootHandle.onComplete and are parsed with Gson.
 */
package activity.transfer.chuyentientannha;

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
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.DialogLayMaGD;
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
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import globals.Object.ObjectStatus;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienChuyenTienTanNha extends BaseActivity{
    private String TAG = "GiaoDienChuyenTienTanNha";
    /**
     * Created in onCreate inside a try whose failures are swallowed; the following
     * isFeatureEnabled call sits in its own try, so any failure there hides the fingerprint button
     * instead of crashing.
     */
    private Spass mSpass;
    /**
     * Read by layTokenBangVanTay; while false, no fingerprint registration or identification
     * starts even if that method is reached.
     */
    private boolean bFeatureEnable;
    private SpassFingerprint mSpassFingerprint;
    private ImageButton btnVanTay2;
    private Spinner spinTinh,spinQuan,spinPhuong;
    private TextView tvTimeCount,tvTimeCountEmail,tvPhi;
    private EditText edHoTen,edDiaChi,edCMND,edSDT,edTenQuan,edTenPhuong,edCode,edCodEmail,edNameAlias;
    private EditTextEx edSoTien,edComment;
    private LinearLayout panelActive,panelActiveEmail,llQuanHuyen,llPhuongXa,lnSoTay;
    private Button btnToken, btnSMS, btnEmail,btnActive,btnActiveEmail;
    /**
     * Selected confirmation method: 0 token panel, 1 SMS code, 2 email code, as applied by
     * xuLyHienThiActive. It is sent as typeAuthenticate and picks which countdown label the timer
     * updates.
     */
    private int nIndexButton = 0;
    private TokenPanel tokenPanel;
    private ViewFlipper vfSotay;

    /**
     * Set to 1 or 2 from nIndexButton in layMaOTPConfirm and passed to getOTPConfirm; in any other
     * case it keeps its previous value, starting at 0.
     */
    private int typeAutho = 0;
    /**
     * The credential carried by the next submit. The SMS and email confirm buttons blank
     * sTokenInput before using the typed code, so a transfer never carries a token left from an
     * earlier attempt; editAccUser blanks both once its request is sent.
     */
    private String sTokenInput  = "",sMaOTPConfirm = "";
    /**
     * Cleared by each layMaOTPConfirm and set by the first SMS that handleSMSResponse processes,
     * so one code request triggers at most one automatic submit.
     */
    private boolean smsIncomming = false;
    /**
     * Kept so the card OTP dialog's failure callback can dismiss the result dialog opened by
     * alertSuccessConfirmOtp.
     */
    private AlertDialog alertDialogConfirmOtp;

    /**
     * Filled from the asset in khoiTaoThongTinTinhThanh; province spinner position p maps to
     * dsTinhThanh.get(p - 1) because position 0 is the header. It stays null if loading fails, and
     * checkInput then skips the province check.
     */
    private DanhSachTinhThanh dsTinhThanh;
    /**
     * bAddThuongDung marks edit mode for an address-book entry and routes every confirmation to
     * editAccUser. onReadyIdentify blocks a second fingerprint identification. checkSoTien is
     * cleared on the transaction-code tab so the amount watcher and checkInput skip the amount
     * rules.
     */
    private boolean bAddThuongDung,
            onReadyIdentify,
            checkSoTien = true;
    /**
     * Current address selection. A null province or district means nothing picked or the
     * typed-name option chosen; an empty phuongXa means no ward picked, or a ward typed into
     * edTenPhuong.
     */
    private ThongTinTinhThanh tinhHienTai = null;
    private ThongTinQuanHuyen quanHuyenTai = null;
    private String phuongXa = "";

    private String idAccUser = "";
    /**
     * Set when the chosen district label contains "*"; getPhiChuyenTienMat then uses the 1% rate
     * with a 50,000 floor instead of 0.3% with a 20,000 floor.
     */
    private boolean vungSau = false;
    /**
     * True from the identify dialog's onStarted until onFinished, so btnVanTay2 does nothing while
     * an identification is open.
     */
    private boolean bDangNhapVanTay = false;

    /**
     * Created lazily by initTimer and shared by the countdown runnable and handleSMSResponse,
     * which removes the pending tick through it.
     */
    private Handler handler;
    /**
     * Single countdown runnable created by initTimer and reused for every code request; it reposts
     * itself every second while TIME_CHANGE stays above 0.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    public Button btnLayMaGiaoDich;
    /**
     * Cache of the last successful transaction-code request, kept as its JSON text, and the code
     * it returned. Pressing the button again with an identical form reshows oldMaGD without
     * calling the server.
     */
    private String oldParam = "", oldMaGD = "";
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    /**
     * sIdDirect holds the server result of a direct card request and is read by confirmDirect;
     * sTTResultQT holds the Visa/Master result and is parsed by confirmOtpTheQT.
     */
    private String sIdDirect, sTTResultQT;
    private LinearLayout lnHeaderTab1, lnHeaderTab3,lnSoTien;
    public LinearLayout lnThanhToan;
    /**
     * Last tab chosen; onActivityResult reapplies it after a login started by the tab listener
     * returns.
     */
    private int currentTab = 1;
    private ImageButton btnGioiThieu;
    private ViewPagerQuangCao viewpagerQC;
    private QuangCaoAdapter quangCaoAdapter;
    private LayoutThanhToanThe lnThanhToanThe;
    private EditTextEx edtPhoneRecieveMessage;
    private HeaderTabView headerTabView;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    /**
     * Spinners are touched with the keyboard possibly open; this hides it and returns false so the
     * spinner still handles the touch and opens.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            hideKeyBoard();
            return false;
        }
    };
    /**
     * Fixed amount added on top of every fee band in getPhiChuyenTienMat.
     */
    private static final int feeCynelin = 6600;
    /**
     * Builds the whole screen. The listeners registered here only read fields such as edSoTien
     * when they fire, after every lookup below has run. lnSoTien, btnLayMaGiaoDich, lnThanhToan
     * and lnThanhToanThe are all assigned before changeTab(3) runs for a logged-out user. Loading
     * the province list is posted rather than run inline, so the first layout pass completes
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuyen_tien_tan_nha);
        // The back row goes through onBackPressed, which also clears edit mode.
        RelativeLayout rlBack = findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lnThanhToanThe = findViewById(R.id.ln_thanh_toan_the);
        // Called by the card layout with the entered card data. It builds one recipient object
        // from the form and dispatches on inputThe.typeThe: 2 opens a payment URL from the server,
        // 3 sends card details and asks for an OTP, any other value goes through the Visa/Master
        // path.
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                double soTien = 0;
                // Every non-digit is stripped before parsing, so a formatted "1.500.000" becomes
                // 1500000.0. An empty field leaves 0 and stops at the check below before any
                // request.
                if(edSoTien.getText().toString().length() > 0){
                    String tongTien = edSoTien.getText().toString().replaceAll("\\D", "");
                    soTien = Double.parseDouble(tongTien);
                }

                if(soTien == 0) {
                    showToastAlert("Vui lòng nhập số tiền.");
                    return;
                }

                // The notification phone is the logged-in wallet login; a logged-out user types it
                // into edtPhoneRecieveMessage, which onCreate shows only in that case.
                if(DataFinal.accountInfor != null){
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                }else{
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                }
                dichVuCong.amount = soTien;
                dichVuCong.tenNguoiThuHuong = edHoTen.getText().toString();

                dichVuCong.cellphoneNumber = edSDT.getText().toString();
                dichVuCong.soTien = soTien;

                // Only the province is enforced here; the district and ward fall back to whatever
                // text the manual fields hold, which may be empty.
                if(tinhHienTai == null){
                    Toast.makeText(getApplicationContext(), "Vui lòng chọn Tỉnh/Thành phố nơi nhận tiền",Toast.LENGTH_LONG).show();
                    return;
                }
                String sTenTinh = tinhHienTai.tenTinh.trim();
                dichVuCong.tinhThanh = sTenTinh;
                // A picked district wins; without one, the typed district name is used.
                if(quanHuyenTai != null){
                    String sTenQuan = quanHuyenTai.tenQuanHuyen.trim();
                    dichVuCong.quanHuyen = sTenQuan;
                }else
                    dichVuCong.quanHuyen = edTenQuan.getText().toString();

                // edTenPhuong becomes visible only when the typed-name option is chosen for the
                // ward or the district, so its visibility decides whether the spinner value or the
                // typed text is sent.
                if(edTenPhuong.getVisibility() == View.GONE){
                    dichVuCong.phuongXa = phuongXa.trim();
                }else{
                    String sTenPhuongXa = edTenPhuong.getText().toString().trim();
                    dichVuCong.phuongXa = sTenPhuongXa;
                }

                dichVuCong.diaChi = edDiaChi.getText().toString();
                dichVuCong.noiDung = edComment.getText().toString();
                // Redirect card payment: the same funcId 431 as the other requests in this class,
                // with the amount and comment repeated in the wrapper.
                if(inputThe.typeThe == 2){
                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 431;
                    objectThanhToanQuaTheRedirect.noiDung = edComment.getText().toString();
                    objectThanhToanQuaTheRedirect.soTienNap = soTien;
                    objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;

                    VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
                    showLoadingScreen();
                    // On msgCode 1 the result is cast to String and handed to ACTION_VIEW, so
                    // whichever app handles that URL continues the payment outside this screen.
                    InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if(isSusccess){
                                VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
                                Gson gson = new Gson();
                                MessResult messResult = gson.fromJson(data.toString(), MessResult.class);
                                if(messResult.msgCode == 1){
                                    String url = (String) messResult.result;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                }else{
                                    showDialogAlert2(messResult.msgContent);
                                }
                            } else {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                            }
                        }
                    };

                    new PVCOMBANK_InternetService(handler).chuyenTienBangTheRedirect(GiaoDienChuyenTienTanNha.this, objectThanhToanQuaTheRedirect);
                } else if(inputThe.typeThe == 3){
                    TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = 431;
                    objectThanhToanQuaTheDirect.noiDung = edComment.getText().toString();
                    objectThanhToanQuaTheDirect.soTienNap = soTien;
                    objectThanhToanQuaTheDirect.viNap = "Cynelin";
                    objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName  = inputThe.cardName ;
                    objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;

                    VMLog.d(TAG, "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.selected_bank);
                    showLoadingScreen();
                    // When the request itself fails, only the loading screen is hidden; no message
                    // is shown on this path.
                    InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e(TAG,"onComplete : data.toString : " + data);
                            if(isSusccess) {
                                Gson gson = new Gson();
                                MessResult result = gson.fromJson(data.toString(), MessResult.class);
                                VMLog.e(TAG,"onComplete : result.msgCode : " + result.msgCode);
                                if (result.msgCode == 1) {
                                    // Must be stored before the dialog opens, because its confirm
                                    // callback calls confirmDirect, which does nothing while
                                    // sIdDirect is empty.
                                    sIdDirect = (String) result.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienChuyenTienTanNha.this,null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void napTheThanhCong() {
                                        }

                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The confirm button is disabled for the duration of
                                            // the request; handleSMSResponse enables it again when
                                            // an SMS arrives while this dialog is showing.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // Failure callback from the dialog closes it and any
                                            // result dialog from alertSuccessConfirmOtp.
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
                                    // Stops OTP retrieval on a dialog left from an earlier attempt
                                    // before the server message is shown.
                                    if(dialogXacNhanGiaoDich != null)
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    VMLog.e(TAG,"onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }

                            }
                        }
                    };

                    new PVCOMBANK_InternetService(handler).chuyenTienBangTheDirect(GiaoDienChuyenTienTanNha.this, objectThanhToanQuaTheDirect);
                }else{
                    // Visa/Master payment: a saved card, when chosen, is sent as idTheLuu; STT and
                    // trangThai start at 0 for a new request.
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = 431;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;

                    if(inputThe.objectAddNewAccUsedInput != null){
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }

                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;

                    VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.typeCard);

                    showLoadingScreen();
                    InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if(!isSusccess){
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            Gson gson = new Gson();
                            MessResult result = gson.fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
                            // msgCode 0 shows an alert that keeps the screen open, 1 opens the OTP
                            // dialog, 14, 44 and 59 show their own messages, and any other code
                            // shows nothing.
                            if (result.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result.msgCode == 1) {
                                // Kept as text because the result field is untyped; Gson reads a
                                // JSON number into such a field as a Double, so it may look like
                                // "1234.0", which confirmOtpTheQT handles.
                                sTTResultQT = result.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienChuyenTienTanNha.this, sTTResultQT);

                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void napTheThanhCong() {

                                    }

                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d(TAG, "suKienXacNhan");
                                        dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        confirmOtpTheQT(otp);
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
                                showDialogAlert2("Tài khoản ví nạp không tồn tại.");
                            } else if (result.msgCode == 44) {
                                showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            } else if (result.msgCode == 59) {
                                showDialogAlert2(result.msgContent);
                            }
                        }
                    };
                    new PVCOMBANK_InternetService(handler).chuyenTienBangTheVisaMaster(GiaoDienChuyenTienTanNha.this, objectThanhToanQuaVisa);
                }
            }
        },this);

        lnSoTien = findViewById(R.id.ln_amount);
        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = findViewById(R.id.layout_thanh_toan);
        headerTabView = findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
        // checkSoTien is set back to true on each switch and cleared again only on the code tab.
        // Tabs 1 and 2 need an account: without one, login is started with
        // LOGIN_REQUEST_CODE_CHANGE_TAB and onActivityResult reapplies currentTab. Tab 1 shows the
        // wallet confirmation area, tab 2 the card layout.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                checkSoTien = true;
                currentTab = tab;
                if(tab == 1 || tab == 2){ //Cynelin or thẻ ngân hàng;
                    if(DataFinal.accountInfor == null){
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    }else{
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                        btnLayMaGiaoDich.setVisibility(View.GONE);
                        lnSoTien.setVisibility(View.VISIBLE);
                        if(tab == 1){
                            lnThanhToanThe.setVisibility(View.GONE);
                            lnThanhToan.setVisibility(View.VISIBLE);
                        }else{
                            lnThanhToanThe.setVisibility(View.VISIBLE);
                            lnThanhToan.setVisibility(View.GONE);
                        }

                    }
                }else{
                    // Transaction-code tab: the amount row is hidden and the request button shown,
                    // since the code request in the btnLayMaGiaoDich listener sends an amount of
                    // 0.
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnThanhToan.setVisibility(View.GONE);
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    checkSoTien = false;
                    lnThanhToanThe.setVisibility(View.GONE);
                    lnSoTien.setVisibility(View.GONE);
                }
            }
        });

        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
        // A logged-out user lands on tab 3 and must give a phone for notifications; the card
        // layout stays hidden in both cases until tab 2 is chosen.
        if(DataFinal.accountInfor == null){
            headerTabView.changeTab(3);
            lnThanhToanThe.setVisibility(View.GONE);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        }else{
            lnThanhToanThe.setVisibility(View.GONE);
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }

        TextView tvTitle = (TextView)findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);

        tvAmount = (TextView)findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView)findViewById(R.id.thanh_toan_tv_promotion_amount);
        btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help dialog on a fixed asset page; its item callback does nothing
                // here.
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienChuyenTienTanNha.this, new DialogGioiThieu.DialogGioiThieuListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {

                    }
                }, "gioithieu/hd_chuyen_tien_tan_nha");

                dialogGioiThieu.show();
            }
        });

        // Balance is fetched at start so the amount checks can compare against it; the call does
        // nothing when no account is logged in.
        ketNoiLaySoDuTaiKhoan("");

        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(GiaoDienChuyenTienTanNha.this, false);
        // Token confirmation: an account with isToken 0 gets the registration notice from
        // showDialogGetCode(0), which closes the screen when dismissed. Otherwise the token is
        // stored and submitted as an address-book update in edit mode or as a transfer.
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                if(DataFinal.accountInfor.isToken == 0){
                    showDialogGetCode(0);
                }else{
                    sTokenInput = token;
                    if(bAddThuongDung){
                        editAccUser(edNameAlias.getText().toString().trim());
                    }else{
                        chuyenTienTanNha();
                    }
                }
            }
        });
        // Touching the panel's button runs checkInput only to show field errors early; its result
        // is ignored here.
        tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
            @Override
            public void onTouchButtonActive() {
                checkInput();
            }
        });

        llQuanHuyen = (LinearLayout)findViewById(R.id.chuyen_tien_den_nha_ll_quan);
        llPhuongXa = (LinearLayout)findViewById(R.id.chuyen_tien_den_nha_ll_phuong);

        edNameAlias = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_name_alias);
        edTenQuan = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ten_quan_huyen);
        edTenPhuong = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ten_phuong_xa);
        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

        tvPhi =  (TextView)findViewById(R.id.chuyen_tien_den_nha_tv_phi);

        edHoTen = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ho_ten);
        edCMND = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_cmnd);
        edSDT = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_sdt);
        edDiaChi = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_dia_chi);
        edComment = (EditTextEx)findViewById(R.id.comment);

        edSoTien = (EditTextEx)findViewById(R.id.chuyen_tien_den_nha_ed_so_tien);
        // Revalidates on every edit unless TienIch.bThayDoi is set or checkSoTien is off, then
        // refreshes the fee label. Example: "1.000.000" parses to 1000000 and shows 45,600 outside
        // the deep zone. Any exception, including one from an empty field, skips the rest and
        // leaves the label as it was.
        edSoTien.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s,int start, int before,int count) {}
            @Override
            public void beforeTextChanged(CharSequence s,int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int nSoTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));

                    if(!TienIch.bThayDoi && checkSoTien){
                        if(nSoTien >= DataFinal.accountInfor.amount)
                            edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
                        else if(nSoTien > 2000000000)
                            edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn 2.000.000.000 đ");
                        else
                            edSoTien.setError(null);
                    }

                    int nPhi = getPhiChuyenTienMat(nSoTien, vungSau);
                    tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nPhi)) + " đ");
                }catch (Exception e){};
            }
        });

        //Tab Option
        btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);

        // The three method buttons share optionActiveClick, which tells them apart by view
        // identity.
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);

        //btn active
        btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        // A 6-character code is taken as the OTP and submitted. Otherwise a new code is requested
        // only when no countdown runs: TIME_CHANGE is 120 right after SMS is chosen and 0 once a
        // countdown ends, reset here to 120. Mid-countdown, say at 87, the click does nothing.
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VMLog.e(TAG,"onClick : TIME_CHANGE : " + TIME_CHANGE);
                // Clears any earlier token so the request carries only the typed code.
                sTokenInput = "";
                if(edCode != null && edCode.getText().toString().length() == 6){
                    sMaOTPConfirm = edCode.getText().toString();
                    if(bAddThuongDung){
                        editAccUser(edNameAlias.getText().toString().trim());
                    }else{
                        chuyenTienTanNha();
                    }
                }else{
                    if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
                        if(TIME_CHANGE == 0)
                            TIME_CHANGE = 120;
                        layMaOTPConfirm();
                    }
                }
            }
        });

        // Same flow as the SMS button, with 300 as the idle value set when email is chosen.
        btnActiveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sTokenInput = "";
                if(edCodEmail != null && edCodEmail.getText().toString().length() == 6){
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    if(bAddThuongDung){
                        editAccUser(edNameAlias.getText().toString().trim());
                    }else{
                        chuyenTienTanNha();
                    }
                }else{
                    if(TIME_CHANGE == 300 || TIME_CHANGE == 0){
                        if(TIME_CHANGE == 0)
                            TIME_CHANGE = 300;
                        layMaOTPConfirm();
                    }
                }
            }
        });

        //van tay
        try {
            // Failures from the SDK are swallowed here; the next block hides the fingerprint
            // button whenever the feature check throws.
            mSpass = new Spass();
            mSpass.initialize(GiaoDienChuyenTienTanNha.this);
        } catch (SsdkUnsupportedException | UnsupportedOperationException e1) {
        }
        btnVanTay2 = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if(bFeatureEnable){
                btnVanTay2.setVisibility(View.VISIBLE);
            }else{
                btnVanTay2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            //UnsupportedException
            btnVanTay2.setVisibility(View.GONE);
        }
        btnVanTay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fingerprint is offered only when no identification is open and the form passes
                // checkInput; exceptions from the SDK are swallowed.
                if(!bDangNhapVanTay && checkInput()){
                    try {
                        layTokenBangVanTay();
                    }catch (Exception e1){}
                }
            }
        });

        panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
        // Starts on the token panel, matching the initial nIndexButton of 0.
        xuLyHienThiActive(0);

        spinTinh = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_tinh);
        spinQuan = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_quan);
        spinPhuong = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_phuong);

        // Each spinner starts with only its header item; the province list is filled later by
        // khoiTaoThongTinTinhThanh, and the district and ward rows stay hidden until a parent is
        // chosen.
        ArrayList<String> arrOption1 = new ArrayList<String>();
        arrOption1.add("Chọn Tỉnh/Thành phố");
        ArrayList<String> arrOption2 = new ArrayList<String>();
        arrOption2.add("Chọn Quận/Huyện");
        ArrayList<String> arrOption3 = new ArrayList<String>();
        arrOption3.add("Chọn Phường/Xã");
        ArrayAdapter<String> adapterSpin1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_spinner_item,arrOption1);
        ArrayAdapter<String> adapterSpin2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_spinner_item,arrOption2);
        ArrayAdapter<String> adapterSpin3 = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_spinner_item,arrOption3);
        spinTinh.setAdapter(adapterSpin1);
        spinQuan.setAdapter(adapterSpin2);
        spinPhuong.setAdapter(adapterSpin3);
        llQuanHuyen.setVisibility(View.GONE);
        llPhuongXa.setVisibility(View.GONE);

        spinTinh.setOnTouchListener(touchListener);
        spinQuan.setOnTouchListener(touchListener);
        spinPhuong.setOnTouchListener(touchListener);

        // Position 0 is the header and hides both lower rows; any other position rebuilds the
        // district list for dsTinhThanh entry i - 1. The manual name fields are hidden again, but
        // their text stays until the district listener clears it.
        spinTinh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edTenQuan.setVisibility(View.GONE);
                edTenPhuong.setVisibility(View.GONE);
                if(i == 0){
                    llQuanHuyen.setVisibility(View.GONE);
                    llPhuongXa.setVisibility(View.GONE);
                }else{
                    khoiTaoDuLieuSpinQuanHuyen(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                VMLog.e(TAG,"onNothingSelected : khong select cai gi");
            }
        });

        // District positions are 0 for the header, 1..n for the n districts of tinhHienTai, and n
        // + 1 for the typed-name item appended by khoiTaoDuLieuSpinQuanHuyen. With 12 districts, i
        // = 13 is the typed-name item and shows both manual fields.
        spinQuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edTenQuan.setVisibility(View.GONE);
                edTenPhuong.setVisibility(View.GONE);
                edTenQuan.setText("");
                edTenPhuong.setText("");
                if(i == 0){
                    vungSau = false;
                    quanHuyenTai = null;
                    phuongXa = "";
                    llPhuongXa.setVisibility(View.GONE);
                }
                else if(i > tinhHienTai.dsQuanHuyen.size()){
                    quanHuyenTai = null;
                    phuongXa = "";
                    llPhuongXa.setVisibility(View.GONE);
                    edTenQuan.setVisibility(View.VISIBLE);
                    edTenPhuong.setVisibility(View.VISIBLE);
                }else{
                    // The "*" marker in the district label switches on the deep-zone fee, and the
                    // fee label is refreshed at once for the amount already entered.
                    if(spinQuan.getSelectedItem().toString().contains("*") ||
                            spinQuan.getAdapter().getItem(i).toString().contains("(*)"))
                        vungSau = true;
                    else
                        vungSau = false;

                    if(!edSoTien.getText().toString().trim().isEmpty()){
                        int nSoTien =  Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));

                        int nPhi = getPhiChuyenTienMat(nSoTien,vungSau);
                        tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nPhi)) + " đ");
                    }
                    // Builds the ward list for this district and sets quanHuyenTai, which the ward
                    // listener needs for its bounds test.
                    khoiTaoDuLieuSpinPhuongXa(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Ward positions follow the same layout: 0 is the header, 1..m the wards of quanHuyenTai,
        // and m + 1 the typed-name item that reveals edTenPhuong.
        spinPhuong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edTenPhuong.setVisibility(View.GONE);
                edTenPhuong.setText("");
                if(i == 0)
                    phuongXa = "";
                else if(i > quanHuyenTai.dsPhuongXa.size()) {
                    phuongXa = "";
                    edTenPhuong.setVisibility(View.VISIBLE);
                }else{
                    phuongXa = quanHuyenTai.dsPhuongXa.get(i - 1).tenPhuongXa;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageButton btnAddThuongDung = (ImageButton) findViewById(R.id.transfer_to_bank_btn_add_thuong_dung);
        // Both the address-book button and the flipping lnSoTay row open the address-book dialog
        // through searchAccUsed, which asks for login first when needed.
        Button btnTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
        btnTKThuongDung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAccUsed();
            }
        });

        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        lnSoTay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAccUsed();
            }
        });
        lnSoTay.setVisibility(View.VISIBLE);

        // Runs after onCreate returns. Provinces must load first, because
        // khoiTaoThongTinEditThuongDung looks the saved province up in dsTinhThanh. A "user" extra
        // switches to edit mode; missing extras throw inside the try and the screen stays in
        // transfer mode.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                khoiTaoThongTinTinhThanh();

                Bundle extras = getIntent().getExtras();
                ObjectAddNewAccUsedInput user = null;
                try {
                    user = extras.getParcelable("user");
                    if (user != null) {
                        VMLog.e(TAG, "onCreate : user : " + user.toString());
                        btnAddThuongDung.setVisibility(View.GONE);
                        tvTitle.setText("Cập nhật sổ tay");
                        lnSoTay.setVisibility(View.GONE);
                        bAddThuongDung = true;
                        khoiTaoThongTinEditThuongDung(user);
                    }
                }catch (Exception e){
                    VMLog.e(TAG, "oncreate : run : e : " + e.getMessage());
                }
            }
        });


        // Builds the same recipient object as the card path, but with amount 0 because this tab
        // hides the amount. If the JSON of the request equals oldParam, the cached code is shown
        // without a network call.
        btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkInput()){

                    int soTien = 0;

                    ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                    if(DataFinal.accountInfor != null){
                        dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                    }else{
                        dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                    }
                    dichVuCong.amount = soTien;
                    dichVuCong.tenNguoiThuHuong = edHoTen.getText().toString();

                    dichVuCong.cellphoneNumber = edSDT.getText().toString();
                    dichVuCong.soTien = soTien;

                    String sTenTinh = tinhHienTai.tenTinh.trim();
                    dichVuCong.tinhThanh = sTenTinh;
                    if(quanHuyenTai != null){
                        String sTenQuan = quanHuyenTai.tenQuanHuyen.trim();
                        dichVuCong.quanHuyen = sTenQuan;
                    }else
                        dichVuCong.quanHuyen = edTenQuan.getText().toString();

                    if(edTenPhuong.getVisibility() == View.GONE){
                        dichVuCong.phuongXa = phuongXa.trim();
                    }else{
                        String sTenPhuongXa = edTenPhuong.getText().toString().trim();
                        dichVuCong.phuongXa = sTenPhuongXa;
                    }

                    dichVuCong.diaChi = edDiaChi.getText().toString();
                    dichVuCong.noiDung = edComment.getText().toString();

                    ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                    thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                    thanhToanTuTK.funcId = 431;
                    thanhToanTuTK.noiDung = edComment.getText().toString();
                    thanhToanTuTK.soTien = soTien;

                    VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());

                    if(oldParam.equals(thanhToanTuTK.toString())){
                        showDialogMaGD(oldMaGD);
                    }else{
                        InternetServiceRootHandle handleTransfer = new InternetServiceRootHandle() {
                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
                                hideLoadingScreen();
                                if(isSusccess){
                                    try{
                                        Gson gson = new Gson();
                                        // oldParam is updated only on msgCode 1, so a failed
                                        // request is sent again on the next press rather than
                                        // answered from the cache.
                                        TaoGDResult resultGD = gson.fromJson((String) data, TaoGDResult.class);
                                        if(resultGD.msgCode == 1){
                                            oldParam = thanhToanTuTK.toString();

                                            showDialogMaGD(resultGD.result.maGiaoDich);
                                        }else{
                                            showDialogAlert2(resultGD.msgContent);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };

                        showLoadingScreen();
                        new PVCOMBANK_InternetService(handleTransfer).taoGiaoDichThanhToanTuTK(GiaoDienChuyenTienTanNha.this, thanhToanTuTK);
                    }
                }
            }
        });

        // Ads first, then the bank list for the card layout, parsed from the
        // jsonNapTienTheBank.txt asset.
        initQuangCao();

        Gson gson = new Gson();
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = gson.fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

    /**
     * Two login request codes come back here. After a tab login the chosen tab is reapplied; after
     * an address-book login the dialog opens again. In both, the notification phone field is
     * hidden and the balance refetched unless TienIch.bThayDoi is set. If no account exists
     * afterwards, nothing is reapplied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB){
            if(DataFinal.accountInfor != null){
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);

                if(!TienIch.bThayDoi)
                    ketNoiLaySoDuTaiKhoan("");
            }
        }else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY){
            if(DataFinal.accountInfor != null){
                searchAccUsed();
                edtPhoneRecieveMessage.setVisibility(View.GONE);

                if(!TienIch.bThayDoi)
                    ketNoiLaySoDuTaiKhoan("");
            }
        }

        VMLog.d(TAG, "onActivityResult : " + requestCode);
    }

    /**
     * Advances the ad pager through positions 1..count-1 in a loop: next = current % (count - 1) +
     * 1. With 5 ads, 4 gives 1, 1 gives 2 and 0 gives 1, so position 0 is reached only by the
     * initial selection; a single ad never moves.
     */
    @Override
    public void goNextITem (){
        super.goNextITem();
        if(quangCaoAdapter!=null && quangCaoAdapter.getCount() >1 ){
            int currentItem = viewpagerQC.getCurrentItem()%(quangCaoAdapter.getCount()-1) +1;
            viewpagerQC.setCurrentItem(currentItem, true);
        }
    }

    /**
     * The pager height keeps a 720:480 width-to-height ratio, so a 1080-pixel-wide screen gets
     * 720. Only ads with VMApp 1 are listed. The first with pos 25 sets the start position;
     * otherwise the value stored in TienIch.posQuangCao, which onPause writes, is used.
     */
    public void initQuangCao(){
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
        //Tinh Chieu cao
        int imageHeight = (int) ((float) ScreenInfo.getScreenWidth(GiaoDienChuyenTienTanNha.this) * 480.0 / 720.0);
        viewpagerQC.getLayoutParams().height = imageHeight;
        if (DataFinal.thongTinQuangCao != null){
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            for(int i = 0 ; i<DataFinal.thongTinQuangCao.result.size(); i++) {
                if(DataFinal.thongTinQuangCao.result.get(i).VMApp==1)
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
            }

            quangCaoAdapter = new QuangCaoAdapter(this,listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            for(int i =0; i< listQcResults.size();i++){
                if(listQcResults.get(i).pos == 25){
                    TienIch.posQuangCao = i;
                    break;
                }
            }

            viewpagerQC.setCurrentItem(TienIch.posQuangCao,false);
        }
    }

    /**
     * Storing the code in oldMaGD lets an identical later request reshow it without the server.
     */
    public void showDialogMaGD(String maGiaoDich){
        oldMaGD = maGiaoDich;

        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int position) {

            }
        },"gioithieu/tao_tai_khoan_gd",maGiaoDich,"phí (xem hướng dẫn)");
        dialogLayMaGD.show();
    }

    /**
     * Restarts the address-book flipper and reloads the address-book dialog if it is still showing
     * on return.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(vfSotay != null)
            vfSotay.startFlipping();

        if(diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())
            diaLogShowDanhSachTaiKhoanThuongDung.loadData();
    }

    /**
     * Saves the current ad position in TienIch.posQuangCao so initQuangCao can restore it next
     * time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null) {
            vfSotay.stopFlipping();
        }
        if(viewpagerQC != null){
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }

    /**
     * The size test keeps get(position - 1) in range for every position from 1 up to the list
     * size; callers pass only positions above 0. With dsTinhThanh null, nothing changes and the
     * district row stays hidden.
     */
    private void khoiTaoDuLieuSpinQuanHuyen(int position){
        // position 0 is the "choose" header, so provinces are at position - 1
        if(dsTinhThanh != null && dsTinhThanh.dsTinhThanh.size() >= position){
            llQuanHuyen.setVisibility(View.VISIBLE);
            ArrayList<String> arrOption2 = new ArrayList<String>();

            ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(position - 1);
            tinhHienTai = item;
            for(int i = 0; i < item.dsQuanHuyen.size(); i++){
                ThongTinQuanHuyen itemQuan = item.dsQuanHuyen.get(i);
                arrOption2.add(itemQuan.tenQuanHuyen);
            }
            // The header goes in after the loop, so district k sits at position k + 1 and the
            // trailing typed-name item at n + 1, the layout the district listener tests with i >
            // size.
            arrOption2.add(0,"Chọn Quận/Huyện");
            arrOption2.add("Tên quận/huyện tự nhập");
            ArrayAdapter<String> adapterSpin2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_spinner_item,arrOption2);
            spinQuan.setAdapter(adapterSpin2);

        }
    }

    /**
     * position is a district spinner position, so district position - 1 becomes quanHuyenTai. A
     * district without wards hides the ward row and clears phuongXa, and checkInput then requires
     * no ward because its list is empty.
     */
    private void khoiTaoDuLieuSpinPhuongXa(int position){
        if(tinhHienTai != null){
            ThongTinQuanHuyen thongTinQuan = tinhHienTai.dsQuanHuyen.get(position - 1);
            quanHuyenTai = thongTinQuan;
            ArrayList<String> arrOption3 = new ArrayList<String>();
            if(thongTinQuan.dsPhuongXa != null && thongTinQuan.dsPhuongXa.size() > 0){
                for(int i = 0; i < thongTinQuan.dsPhuongXa.size(); i++){
                    ThongTinPhuongXa item = thongTinQuan.dsPhuongXa.get(i);
                    arrOption3.add(item.tenPhuongXa);
                }
                arrOption3.add(0,"Chọn Phường/Xã");
                arrOption3.add("Tên phường/xã tự nhập");
                ArrayAdapter<String> adapterSpin2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_spinner_item,arrOption3);
                spinPhuong.setAdapter(adapterSpin2);
                llPhuongXa.setVisibility(View.VISIBLE);
            }else{
                phuongXa = "";
                llPhuongXa.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefills the form from an address-book entry, both in edit mode and when an entry is picked
     * from the dialog; only edit mode shows and fills the alias. Names match case-insensitively,
     * and a level with no match is left unselected. The amount is filled only when it is above 0.
     */
    private void khoiTaoThongTinEditThuongDung(ObjectAddNewAccUsedInput user){
        // Kept for editAccUser, which sends it as the id of the entry to update.
        idAccUser = user.id;
        if(bAddThuongDung){
            edNameAlias.setText(user.aliasName);
            edNameAlias.setVisibility(View.VISIBLE);
            edNameAlias.setError(null);
        }
        edHoTen.setText(user.tenNguoiThuHuong);
        edHoTen.setError(null);
        edCMND.setText(user.cmnd);
        edCMND.setError(null);

        if(user.soTien > 0){
            edSoTien.setText(TienIch.fomatAmount(String.valueOf(user.soTien)));
            edSoTien.setError(null);
        }
        edSDT.setText(user.cellphoneNumber);
        edSDT.setError(null);

        // The fields are set at once so a submit works before the spinners catch up. Each
        // setSelection runs in a post, because it depends on the adapter built by the level above.
        if(dsTinhThanh != null){
            for(int i = 0; i < dsTinhThanh.dsTinhThanh.size(); i++){
                ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(i);
                if(item.tenTinh.equalsIgnoreCase(user.tinhThanh)){
                    tinhHienTai = item;
                    final int index = i;
                    spinTinh.post(new Runnable() {
                        @Override
                        public void run() {
                            spinTinh.setSelection(index + 1);
                            khoiTaoDuLieuSpinQuanHuyen(index + 1);
                        }
                    });
                    break;
                }
            }
        }

        if(tinhHienTai != null){
            for(int i = 0; i < tinhHienTai.dsQuanHuyen.size(); i++){
                ThongTinQuanHuyen item = tinhHienTai.dsQuanHuyen.get(i);
                if(item.tenQuanHuyen.equalsIgnoreCase(user.quanHuyen)){
                    quanHuyenTai = item;
                    final int index = i;
                    // The 200 ms and 400 ms delays order the posts so the district adapter exists
                    // before its selection is set, and the ward adapter before the ward selection.
                    spinQuan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinQuan.setSelection(index + 1);
                            khoiTaoDuLieuSpinPhuongXa(index + 1);
                        }
                    }, 200);
                    break;
                }
            }
        }

        if(quanHuyenTai != null) {
            for (int i = 0; i < quanHuyenTai.dsPhuongXa.size(); i++) {
                ThongTinPhuongXa item = quanHuyenTai.dsPhuongXa.get(i);
                if(item.tenPhuongXa.equalsIgnoreCase(user.phuongXa)){
                    VMLog.e(TAG,"khoiTaoThongTinEditThuongDung : item : " + item.tenPhuongXa + " - " + user.phuongXa);
                    VMLog.e(TAG,"khoiTaoThongTinEditThuongDung : i : " + i );
                    phuongXa = user.phuongXa;
                    final int index = i;
                    spinPhuong.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinPhuong.setSelection(index + 1);
                        }
                    }, 400);
                    break;
                }
            }
        }

        edDiaChi.setText(user.diaChi);
        edDiaChi.setError(null);
        edComment.setText(user.noiDung);
    }

    /**
     * Edit mode is cleared after the default back handling.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        bAddThuongDung = false;
    }

    /**
     * Cash-delivery fee in đồng. Each band from 50,000 to 20,000,000 charges a fixed base, plus a
     * percentage part, plus feeCynelin. Amounts below 50,000 match no band and return 0, which
     * callers must read as "no fee computed". Example outside the deep zone: 1,000,000 gives
     * 1,000,000/100*0.3 = 3,000, raised to the 20,000 minimum, so 19,000 + 20,000 + 6,600 =
     * 45,600. With vungSau the same amount gives 10,000, raised to 50,000, so the fee is 75,600.
     */
    public int getPhiChuyenTienMat(int soTien, boolean vungSau){
        VMLog.d(TAG, "vung sau : " + vungSau);
        int nPhi = 0;
        // Integer division happens first, so the 0.3% rate is computed as soTien/100*0.3:
        // 5,000,000 gives 50,000 * 0.3 = 15,000, which is then raised to the 20,000 floor. In the
        // deep zone 10,000,000 gives 100,000, above its 50,000 floor.
        int phanTramPhi = soTien/100;
        if(vungSau){
            if(phanTramPhi < 50000)
                phanTramPhi = 50000;
        }else{
            phanTramPhi = (int)(soTien/100*0.3);
            if(phanTramPhi < 20000)
                phanTramPhi = 20000;
        }

        if(soTien >= 50000 && soTien <= 1000000){
            nPhi = 19000 + phanTramPhi + feeCynelin;
        }else if(soTien >= 1000001 && soTien <= 2000000){
            nPhi = 25000 + phanTramPhi + feeCynelin;
        }else if(soTien >= 2000001 && soTien <= 3000000){
            nPhi = 36000 + phanTramPhi + feeCynelin;
        }else if(soTien >= 3000001 && soTien <= 5000000){
            nPhi = 55000 + phanTramPhi + feeCynelin;
        }else if(soTien >= 5000001 && soTien <= 10000000){
            nPhi = 60000 + phanTramPhi + feeCynelin;
        }else if(soTien >= 10000001 && soTien <= 15000000){
            nPhi = 68000 + phanTramPhi+ feeCynelin;
        }else if(soTien >= 15000001 && soTien <= 20000000){
            nPhi = 75000 + phanTramPhi+ feeCynelin;
        }else if(soTien >= 20000001){
            ArrayList<Integer> ds = dsSoTienMatSeChuyen(soTien);
            if(ds != null && ds.size() > 0){
                for(int i = 0; i < ds.size(); i++){
                    int fee = getPhiChuyenTienMat(ds.get(i), vungSau);
                    // A part below 50,000 prices to 0, and that 0 is returned for the whole
                    // amount.
                    if(fee == 0)
                        return 0;
                    nPhi += fee;
                }
            }
        }

        return nPhi;
    }

    /**
     * Splits an amount into 20,000,000 parts plus the rest. A rest of 50,000 or less replaces one
     * full part with 10,000,000 and 10,000,000 + rest. Example 40,030,000: [20M, 20M], then [20M,
     * 10M, 10,030,000]. It is called only for amounts of 20,000,001 or more, so remove(0) always
     * has an element to remove.
     */
    private static ArrayList<Integer> dsSoTienMatSeChuyen(int soTien){
        int soTienThua, sl;
        ArrayList<Integer> ds = new ArrayList<>();

        sl = soTien/20000000;
        for(int i = 0; i < sl; i++){
            ds.add(20000000);
        }
        soTienThua = soTien % 20000000;
        if(soTienThua != 0){
            if(soTienThua <= 50000){
                ds.remove(0);
                ds.add(10000000);
                ds.add(20000000 + soTienThua - 10000000);
            }else{
                ds.add(soTienThua);
            }
        }

        return ds;
    }

    private TextView tvAmount,tvPromotionAmount;
    /**
     * Copies the balance, promotion total and promotion status from a msgCode 1 reply into the
     * shared DataFinal.accountInfor and shows the rounded balance in the tab header. The amount
     * checks compare against that balance, so they use the older value until this reply arrives.
     */
    private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
        if(DataFinal.accountInfor != null && DataFinal.accountInfor.id != null){

            // Posting to the UI thread lets the loading screen show whichever thread calls this
            // method.
            GiaoDienChuyenTienTanNha.this.runOnUiThread(new Runnable() {
                public void run() {
                    showLoadingScreen();
                }
            });
            InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if(isSusccess) {
                        try {
                            VMLog.e(TAG,"onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                            TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                            if(result.msgCode == 1){
                                DataFinal.accountInfor.amount = result.result.amount;
                                DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
                                if(DataFinal.accountInfor != null){
                                    DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                    headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))),null,null);
                                }
                            }
                        } catch (Exception e1) {
                        }
                    }
                }

            };

            new PVCOMBANK_InternetService(handler).getCurrentAmount(GiaoDienChuyenTienTanNha.this,DataFinal.accountInfor.id);
        }
    }

    /**
     * Reads the whole asset using available() as its size, decodes it with the default charset and
     * builds the province adapter: header first, then names in file order, which is the p to p - 1
     * mapping the listeners rely on. Any exception is swallowed, leaving only the header item.
     */
    private void khoiTaoThongTinTinhThanh(){
        try{
            InputStream inputStream = getAssets().open("jsonTinhThanh.txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String tContents = new String(buffer);

            Gson gson = new Gson();
            dsTinhThanh = gson.fromJson(tContents, DanhSachTinhThanh.class);
            VMLog.e(TAG,"khoiTaoThongTinTinhThanh : dsTinhThanh : " + dsTinhThanh.dsTinhThanh.size());

            ArrayList<String> arrOption1 = new ArrayList<String>();
            arrOption1.add("Chọn Tỉnh/Thành phố");
            for(int i = 0; i < dsTinhThanh.dsTinhThanh.size(); i++){
                ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(i);
                arrOption1.add(item.tenTinh);
            }

            ArrayAdapter<String> adapterSpin1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_spinner_item,arrOption1);
            spinTinh.setAdapter(adapterSpin1);
        }catch (Exception e){
        }
    }

    /**
     * Turns the line-based dataTinhThanh.txt asset into the JSON tree. A "-" line starts a
     * province whose maTinh is its line index + 1; a "+" line adds a district to the last
     * province; other lines add wards to its last district. Example: "- A", "+ B", "C" gives
     * province A with district B holding ward C.
     */
    private void docFileTinhThanh(){
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("dataTinhThanh.txt"), "UTF-8"));

            String mLine, sContent = "";
            while ((mLine = reader.readLine()) != null) {
                // Each line gets "\r\n" appended, and the split on runs of CR/LF then also drops
                // blank lines.
                sContent += mLine + "\r\n";
            }
            String[] arrTemp = sContent.split("[\r\n]+");
            ThongTinTinhThanh item;
            int nID = 0;
            DanhSachTinhThanh dsTinhThanh = new DanhSachTinhThanh();
            for(int i =0; i < arrTemp.length; i++){
                String sTemp = arrTemp[i];
                if(sTemp.startsWith("-")){
                    nID = 0;
                    item = new ThongTinTinhThanh();
                    item.maTinh = i + 1;

                    item.tenTinh = sTemp.replace("-","").trim();
                    dsTinhThanh.dsTinhThanh.add(item);
                }
                else if(sTemp.startsWith("+")){
                    ThongTinQuanHuyen quanItem = new ThongTinQuanHuyen();
                    quanItem.tenQuanHuyen = sTemp.replace("+","").trim();
                    nID++;
                    item = dsTinhThanh.dsTinhThanh.get(dsTinhThanh.dsTinhThanh.size() -1);
                    item.dsQuanHuyen.add(quanItem);
                }
                else{
                    item = dsTinhThanh.dsTinhThanh.get(dsTinhThanh.dsTinhThanh.size() -1);
                    // A ward line read before its province has any district is skipped.
                    if(item.dsQuanHuyen.size() > 0){
                        ThongTinQuanHuyen quanItem = item.dsQuanHuyen.get(item.dsQuanHuyen.size() -1);
                        ThongTinPhuongXa phuongItem = new ThongTinPhuongXa();
                        phuongItem.tenPhuongXa = sTemp;
                        quanItem.dsPhuongXa.add(phuongItem);
                    }
                }
            }

            VMLog.e(TAG,"docFileTinhThanh : dsTinhThanh : " + dsTinhThanh.toString());
            //write the bytes
            File sdCard = Environment.getExternalStorageDirectory();
            // The JSON goes to the root of external storage under the same file name that
            // khoiTaoThongTinTinhThanh reads from the assets.
            File file = new File(sdCard, "jsonTinhThanh.txt");
            FileOutputStream f = new FileOutputStream(file);
            f.write(dsTinhThanh.toString().getBytes());
            f.close();

        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Checks every rule without stopping at the first failure, so all field errors and toasts
     * appear together; bKT &= false simply turns the result false.
     */
    private boolean checkInput(){
        boolean bKT = true;

        if(edHoTen.getText().toString().isEmpty()) {
            edHoTen.setError("Vui lòng nhập họ tên người nhận tiền.");
            bKT &= false;
        }

        // The amount is required only outside edit mode and on the tabs that show it.
        if(!bAddThuongDung && edSoTien.getText().toString().isEmpty() && checkSoTien){
            edSoTien.setError("Vui lòng nhập số tiền.");
            bKT &= false;
        }

        // The recipient phone must have at least 10 characters after trimming.
        if(edSDT.getText().toString().isEmpty()) {
            edSDT.setError("Vui lòng nhập số điện thoại người nhận tiền.");
            bKT &= false;
        }else if(edSDT.getText().toString().trim().length() < 10){
            edSDT.setError("Nhập sai số điện thoại.");
            bKT &= false;
        }

        if(edDiaChi.getText().toString().isEmpty()){
            edDiaChi.setError("Vui lòng nhập địa chỉ nhà người nhận tiền.");
            bKT &= false;
        }

        // The province check applies only once the list is loaded; with dsTinhThanh null it is
        // skipped.
        if(dsTinhThanh != null){
            if(spinTinh.getSelectedItemPosition() == 0){
                Toast.makeText(getApplicationContext(), "Vui lòng chọn Tỉnh/Thành phố nơi nhận tiền",Toast.LENGTH_LONG).show();
                bKT &= false;
            }
        }

        // A chosen province needs a district unless the typed-name field is showing.
        if(spinTinh.getSelectedItemPosition() != 0 && quanHuyenTai == null){
            if(edTenQuan.getVisibility() != View.VISIBLE){
                Toast.makeText(getApplicationContext(), "Vui lòng chọn Quận/Huyện nơi nhận tiền",Toast.LENGTH_LONG).show();
                bKT &= false;
            }
        }

        // A ward is required only when the district has wards and no typed ward field is shown.
        if(quanHuyenTai != null && quanHuyenTai.dsPhuongXa.size() > 0){
            if(phuongXa.isEmpty()){
                if(edTenPhuong.getVisibility() != View.VISIBLE){
                    Toast.makeText(getApplicationContext(), "Vui lòng chọn Phường/Xã nơi nhận tiền",Toast.LENGTH_LONG).show();
                    bKT &= false;
                }
            }
        }

        VMLog.e(TAG,"checkInput : bAddThuongDung : " + bAddThuongDung);
        // The amount must stay below the balance, be at least 50,000, and leave no remainder of 1
        // to 49,999 modulo 5,000,000. Example: 10,020,000 leaves 20,000 and is rejected; 5,060,000
        // leaves 60,000 and passes. A parse failure adds no error here.
        if(!bAddThuongDung && checkSoTien){
            try{
                int nSoTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));
                VMLog.d(TAG, "bAddThuongDung false nSoTien : " + nSoTien);
                if(nSoTien >= DataFinal.accountInfor.amount) {
                    edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
                    bKT &= false;
                }else if(nSoTien < 50000) {
                    edSoTien.setError("Số tiền chuyển đi phải lớn hơn 50.000 VNĐ.");
                    bKT &= false;
                }else if(nSoTien%5000000 > 0 && nSoTien%5000000 < 50000){
                    edSoTien.setError("Phần dư của số tiền chuyển đi chia cho 5.000.000 phải lớn hơn 50.000");
                    bKT &= false;
                }
            }catch (Exception e){}
        }else{
            // In edit mode, or with amount checks off, only the alias is checked, and only when it
            // is visible.
            VMLog.d(TAG, "bAddThuongDung true : " + edNameAlias.getText().toString().trim());
            if(edNameAlias.getVisibility() == View.VISIBLE && edNameAlias.getText().toString().trim().isEmpty()){
                edNameAlias.setError("Vui lòng nhập tên hiển thị");
                bKT  &= false;
            }
        }

        if(edTenQuan.getVisibility() == View.VISIBLE){
            if(edTenQuan.getText().toString().isEmpty()){
                edTenQuan.setError("Vui lòng nhập tên Quận/Huyện nơi nhận tiền");
                bKT &= false;
            }
        }

        if(edTenPhuong.getVisibility() == View.VISIBLE){
            if(edTenPhuong.getText().toString().isEmpty()){
                edTenPhuong.setError("Vui lòng nhập tên Phường/Xã nơi nhận tiền");
                bKT &= false;
            }
        }

        // The notification phone field is shown only to a logged-out user and then needs at least
        // 10 characters.
        if(edtPhoneRecieveMessage.getVisibility() == View.VISIBLE){
            if(edtPhoneRecieveMessage.getText().toString().trim().length() < 10){
                edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
                bKT &= false;
            }
        }
        return bKT;
    }

    /**
     * Validates again, then sends the current token or OTP with nIndexButton as typeAuthenticate.
     * On msgCode 1 the success dialog closes the screen; 26 offers to open login; other codes show
     * the server text. Exceptions anywhere inside are swallowed without a message.
     */
    private void chuyenTienTanNha(){
        boolean checkInput = checkInput();
        try {
            if (checkInput) {
                ObjectChuyenTienMatInput input = new ObjectChuyenTienMatInput();
                input.user = DataFinal.accountInfor.id;
                input.token = sTokenInput;
                input.otpConfirm = sMaOTPConfirm;
                input.typeAuthenticate = nIndexButton;
                input.appId = GMCUtil.APP_ID;

                input.tenNguoiThuHuong = edHoTen.getText().toString();

                input.cellphoneNumber = edSDT.getText().toString();
                // Only the digits of the amount are sent; the fee shown on screen is not part of
                // the request.
                input.soTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));

                String sTenTinh = tinhHienTai.tenTinh.trim();
                input.tinhThanh = sTenTinh;
                if (quanHuyenTai != null) {
                    String sTenQuan = quanHuyenTai.tenQuanHuyen.trim();
                    input.quanHuyen = sTenQuan;
                }else
                    input.quanHuyen = edTenQuan.getText().toString();
                if(edTenPhuong.getVisibility() == View.GONE){
                    input.phuongXa = phuongXa.trim();
                }else{
                    String sTenPhuongXa = edTenPhuong.getText().toString().trim();
                    input.phuongXa = sTenPhuongXa;
                }

                input.diaChi = edDiaChi.getText().toString();
                input.noiDung = edComment.getText().toString();

                VMLog.e(TAG, "chuyenTienTanNha : input");
                showLoadingScreen();
                InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if(isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            if(result.msgCode == 1){
                                alertSuccess("Giao dịch thành công");
                            }else if(result.msgCode == 26)
                                showConfirmLoginAlertDialog(GiaoDienChuyenTienTanNha.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent it = new Intent(GiaoDienChuyenTienTanNha.this, LoginMainActivity.class);
                                        startActivity(it);
                                    }
                                });
                            else
                                showDialogAlert2(result.msgContent);
                        }
                    }
                };

                new PVCOMBANK_InternetService(handler).chuyenTienTanNha(this, input);
            }
        }catch (Exception e1){}
    }

    /**
     * Closes the screen when dismissed. showDialogGetCode uses it for its notices too, so a
     * missing token, phone or email registration also ends on leaving the screen.
     */
    private void alertSuccess(String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }

    /**
     * 0 shows the token panel, 1 the SMS panel, 2 the email panel; any other value leaves the
     * panels as they are.
     */
    private void xuLyHienThiActive(int nTypeActive)
    {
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
     * A switch happens only to a different method. SMS and email also need a valid form and no
     * running countdown, and they preset TIME_CHANGE to 120 or 300, the idle value their confirm
     * buttons test. The final xuLyHienThiActive keeps the current panel when a switch is refused.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.equals(btnToken)){
                if(nIndexButton != 0){
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);

                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            }else if(view.equals(btnSMS)){
                if(nIndexButton != 1){
                    if(checkInput() && !isRunningTimer){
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

            }else if(view.equals(btnEmail)){
                if(nIndexButton != 2){
                    if(checkInput() && !isRunningTimer){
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

            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * Checks the account has the chosen channel: phoneAuthenticate for SMS, email for email,
     * isToken for token. A missing one shows a notice through alertSuccess. For SMS or email, a
     * dialog shows where the code will go. Its OK requests a code only while that method's
     * countdown is idle. A registered token shows nothing.
     */
    private void showDialogGetCode(int nTypeGet){
        boolean bCheck = true;
        // The %s is filled with the name of the missing channel.
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
        if(nTypeGet == 1)
            if(DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
                sThongBao = String.format(sThongBao, "số điện thoại");
                bCheck = false;
            }
        if(nTypeGet == 2)
            if(DataFinal.accountInfor.email.length() == 0){
                sThongBao = String.format(sThongBao, "thư điện tử");
                bCheck = false;
            }

        if(nTypeGet == 0)
            if(DataFinal.accountInfor.isToken == 0) {
                sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
                bCheck = false;
            }

        if(!bCheck){
            alertSuccess(sThongBao);
        }else if(nTypeGet != 0){
            final Dialog dialogGet = new Dialog(this);
            dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = getLayoutInflater();
            dialogGet.setContentView(inflater.inflate(R.layout.dialog_show_option_active, null));

            TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
            String sContent;
            if(nTypeGet == 1) {
                sContent = getResources().getString(R.string.content_active_sms);
                sContent = String.format(sContent,DataFinal.accountInfor.phoneAuthenticate);
            }else {
                sContent = getResources().getString(R.string.content_active_email);
                sContent = String.format(sContent,DataFinal.accountInfor.email);
            }
            tvContent.setText(sContent);
            Button btnCacel = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
            int idOk = R.string.ok;
            Button btnOK = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
            btnOK.setText(idOk);
            btnCacel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogGet.dismiss();
                }
            });

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(nTypeGet == 1){
                        VMLog.e(TAG,"onClick : TIME_CHANGE : " + TIME_CHANGE);
                        if(TIME_CHANGE == 120 || TIME_CHANGE == 0)
                            layMaOTPConfirm();
                    }else if(nTypeGet == 2){
                        if(TIME_CHANGE == 300 || TIME_CHANGE == 0)
                            layMaOTPConfirm();
                    }
                    dialogGet.dismiss();
                }
            });

            dialogGet.show();
        }
    }

    /**
     * Asks the server to send a confirmation code by SMS or email. An SMS code needs the
     * account's phoneAuthenticate; an email code does not. The method buttons stay disabled until the
     * countdown ends. 431 is the funcId also sent with the transfer requests in this class; 401 is
     * used while editing an address-book entry.
     */
    private void layMaOTPConfirm(){
        VMLog.e(TAG,"layMaOTPConfirm : ====================> START");
        // Cleared so the first SMS after this request can fill and submit the code.
        smsIncomming = false;
        // Email needs no phone; SMS goes ahead only with a phoneAuthenticate on the account.
        if(nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)){
            // All method buttons stay disabled until the countdown ends or handleSMSResponse
            // receives the code.
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);
            String phone ="";
            if(DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0){
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }
            int nFunId = 431;
            if(bAddThuongDung)
                nFunId = 401;

            // The account id is sent, or the wallet login when TienIch.bCaNhan is false.
            String id = DataFinal.accountInfor.id;
            if(!TienIch.bCaNhan)
                id = DataFinal.accountInfor.walletLogin;
            if(phone.length() > 0 || nIndexButton == 2){
                GiaoDienChuyenTienTanNha.this.runOnUiThread(new Runnable() {
                    public void run() {
                        showLoadingScreen();
                    }
                });
                VMLog.e(TAG,"layMaOTPConfirm : nIndexButton : " + nIndexButton);
                if(nIndexButton == 1){
                    typeAutho = 1;
                }else if(nIndexButton == 2){
                    typeAutho = 2;
                }
                InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if(isSusccess && data != null){
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                            // msgCode 31 or 32 starts the countdown: the timer is built on first
                            // use, 0 becomes 120, and run() does the first tick at once and
                            // schedules the next one.
                            if(mess.msgCode == 31 || mess.msgCode == 32){
                                if(runableUpdate == null)
                                    initTimer();

                                if(TIME_CHANGE == 0)
                                    TIME_CHANGE = 120;
                                runableUpdate.run();
                            }else{
                                showDialogAlert2(mess.msgContent);
                            }
                        }else{
                            showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                        }
                    }
                };

                new PVCOMBANK_InternetService(handler).getOTPConfirm(GiaoDienChuyenTienTanNha.this,
                        id, GMCUtil.APP_ID , nFunId, typeAutho, phone);
            }else{
                VMLog.e(TAG,"layMaOTPConfirm : phone sai");
            }
        }
    }

    /**
     * Receives incoming SMS text from the base class. With a card OTP dialog showing, the text
     * goes into it. Otherwise only the first SMS after a code request is used: its first 6
     * characters become the code, the countdown stops, and the form is submitted.
     */
    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()){
            dialogXacNhanGiaoDich.enableBtnXacNhan(true);
            dialogXacNhanGiaoDich.setMaOTP(msg);
        }else{
            if(!smsIncomming){
                smsIncomming = true;

                if(msg.length() >= 6){
                    // The first 6 characters are taken as the code. The countdown is stopped and
                    // reset, and the form submits without a button press.
                    sMaOTPConfirm = msg.substring(0,6).trim();
                    VMLog.e(TAG,"handleSMSResponse : sMaOTPConfirm received");
                    if(handler != null && runableUpdate != null) {
                        handler.removeCallbacks(runableUpdate);
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);
                    }
                    edCode.setText(sMaOTPConfirm);
                    if(bAddThuongDung){
                        editAccUser(edNameAlias.getText().toString().trim());
                    }else{
                        chuyenTienTanNha();
                    }
                }
            }
        }
    }

    /**
     * One handler and one runnable serve every countdown. Each tick lowers TIME_CHANGE and shows
     * it in the current method's label; at 1 or below it resets to 0, restores the label,
     * re-enables the buttons and stops. Starting from 120 the label shows 119 down to 2.
     */
    private void initTimer(){
        VMLog.e(TAG,"initTimer : ==============> START");
        if(handler == null)
            handler = new Handler();

        if(runableUpdate == null){
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
                @Override
                public void runonce() {
                    // runonce ticks once without scheduling another tick.
                    main();
                }

                void main (){
                    TIME_CHANGE --;
                    if(TIME_CHANGE > 1){
                        isRunningTimer = true;
                        if(nIndexButton == 1){
                            if(tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        }else if(nIndexButton == 2){
                            if(tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        }
                    }else{
                        isRunningTimer = false;
                        TIME_CHANGE = 0;
                        if(nIndexButton == 1){
                            if(tvTimeCount != null)
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                        }else if(nIndexButton == 2){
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
                    if(handler != null){
                        main();

                        // The tick reposts itself one second later only while time remains, so it
                        // stops by itself when the count reaches 0.
                        if(TIME_CHANGE > 0)
                            handler.postDelayed(runableUpdate, 1000);
                    }
                }

            };
        }
    }

    /**
     * Sends the form as an update of address-book entry idAccUser, typed ACC_USED_TAN_NHA, with
     * the current token or OTP. An empty amount is sent as 0, and the ward comes from phuongXa.
     * Any exception while building is swallowed.
     */
    private void editAccUser(String aliasName){
        try {
            ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
            input.id = idAccUser;

            if(aliasName != null)
                input.aliasName = aliasName;
            String tongTien = edSoTien.getText().toString().replaceAll("\\D", "");
            if(tongTien.length() == 0)
                tongTien = "0";
            input.type = ObjectStatus.ACC_USED_TAN_NHA;
            // A non-personal account sends its wallet login as owner and its id as company code.
            input.phoneOwner = DataFinal.accountInfor.id;
            if(!TienIch.bCaNhan){
                input.phoneOwner = DataFinal.accountInfor.walletLogin;
                input.companyCode = DataFinal.accountInfor.id;
            }
            input.tenNguoiThuHuong = edHoTen.getText().toString();

            input.cellphoneNumber = edSDT.getText().toString();
            input.soTien = Integer.valueOf(tongTien);

            String sTenTinh = tinhHienTai.tenTinh.trim();
            input.tinhThanh = sTenTinh;
            if(quanHuyenTai != null)
                input.quanHuyen = quanHuyenTai.tenQuanHuyen.trim();
            else
                input.quanHuyen = edTenQuan.getText().toString();

            input.phuongXa = phuongXa.trim();

            input.diaChi = edDiaChi.getText().toString();

            input.noiDung = edComment.getText().toString();
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            input.typeAuthenticate = nIndexButton;
            input.appId = GMCUtil.APP_ID;

            VMLog.e(TAG, "addAccUsed : input : " + input.id);
            showLoadingScreen();
            InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if(isSusccess){
                        try {
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);

                            if(messResult != null)
                                alertSuccess(messResult.msgContent);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            };
            new PVCOMBANK_InternetService(handler).addNewAccUsed(GiaoDienChuyenTienTanNha.this,input);
            // The credentials and edit mode are cleared as soon as the request is sent, before any
            // reply, so the next confirmation sends a transfer.
            sMaOTPConfirm = "";
            sTokenInput = "";
            bAddThuongDung = false;
        }catch (Exception e1){}
    }

    /**
     * Fingerprint authentication in place of typing a token. If no finger is registered, the user
     * can register one, and identification then starts. onReadyIdentify stops a second identify
     * from starting while one is open.
     */
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        // Created once and reused for registration and identification.
        if(mSpassFingerprint == null)
            mSpassFingerprint = new SpassFingerprint(this);
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaoDienChuyenTienTanNha.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // After enrolment succeeds the method runs again, this time
                                    // reaching identification.
                                    layTokenBangVanTay();
                                }else{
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
            }else{
                // Identification also needs a valid form; the flag stays set until onFinished
                // clears it.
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
                        public void onFinished(int result) {
                            // 0: fingerprint matched, 100: backup password accepted
                            if (result == 0 || result == 100) {
                                VMLog.e(TAG,"layTokenBangVanTay : xu ly viec muon tien");

                                VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                // A matched fingerprint stands in for a typed token: a value from
                                // GenOtp becomes sTokenInput and is submitted the same way as the
                                // token panel's.
                                sTokenInput = generateNewOtpFingerPrint();
                                if(bAddThuongDung){
                                    editAccUser(edNameAlias.getText().toString().trim());
                                }else{
                                    chuyenTienTanNha();
                                }
                            }
                            // Both flags are cleared for every result, so a failed attempt can be
                            // retried.
                            bDangNhapVanTay = false;
                            onReadyIdentify = false;
                        }
                    }, true);
                }
            }
        }
    }

    /**
     * Produces the token value from the fingerprint seed that GenOtp holds.
     */
    private String generateNewOtpFingerPrint() {
        String seed = GenOtp.getSeedFP();
        return GenOtp.getOTP("",seed);
    }
    /**
     * Without an account, login starts first and onActivityResult reopens the dialog. The dialog
     * is built once and reused; picking an entry prefills the form in transfer mode and closes the
     * dialog.
     */
    protected void searchAccUsed() {
        if(DataFinal.accountInfor == null){
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
        }else{
            if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
                diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(GiaoDienChuyenTienTanNha.this,
                        new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                            }

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                                bAddThuongDung = false;
                                khoiTaoThongTinEditThuongDung(objectAddNewAccUsedInput);
                                diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                            }

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

                            }
                        }, "Sổ tay thường dùng",7);
            }
            diaLogShowDanhSachTaiKhoanThuongDung.show();
        }
    }

    /**
     * Sends the OTP for the direct card request stored in sIdDirect; an empty id sends nothing. On
     * msgCode 1 a result dialog opens over the OTP dialog; other codes close the OTP dialog and
     * show the server text. A failed request shows an alert that closes the screen.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            if (!sIdDirect.isEmpty()) {
                showLoadingScreen();

                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;

                VMLog.d(TAG, "confirmNapTienDirect input : " + input.id);

                InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
                            if (result.msgCode == 1) {
                                alertSuccessConfirmOtp(result.msgContent);
                            } else{
                                dialogXacNhanGiaoDich.dismiss();
                                showDialogAlert2(result.msgContent);
                            }
                        } else {
                            alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
                        }
                    }
                };
                new PVCOMBANK_InternetService(handler).confirmNapTienDirect(GiaoDienChuyenTienTanNha.this, input);
            }
        } catch (Exception e1) {
        }
    }

    /**
     * The reference is kept so the OTP dialog's failure callback can dismiss this dialog.
     */
    public void alertSuccessConfirmOtp(String sMess) {
        alertDialogConfirmOtp = new AlertDialog(this);
        alertDialogConfirmOtp.show(sMess);
    }

    /**
     * sTTResultQT may arrive as "1234.0", so parseInt failing falls back to parseFloat, giving
     * 1234. If both fail, the outer catch shows a failure message. A failed request shows an alert
     * that closes the screen.
     */
    public void confirmOtpTheQT(final String otp){
        TienIch.hideKeyboard(this);
        try {
            final GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            try {
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception e) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }
            showLoadingScreen();
            VMLog.d(TAG, "confirmOTPNapViQT input: " + input.STT);
            InternetServiceRootHandle handler = new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    VMLog.d(TAG, "isSusccess : " + isSusccess);
                    VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
                    if(!isSusccess){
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
            };
            new PVCOMBANK_InternetService(handler).confirmOTPNapViQT(GiaoDienChuyenTienTanNha.this, input);
        } catch (Exception e1) {
            TienIch.hideKeyboard(this);
            VMLog.d(TAG, "nap vi qt : " + e1.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }
    }


    /**
     * Shows the wallet area again on dismiss and leaves the screen only when finish is true.
     */
    private void alertSuccess(String sMess,final boolean finish) {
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
     * Nodes of the address tree that Gson reads from jsonTinhThanh.txt: the list holds provinces,
     * provinces hold districts, districts hold wards. Gson builds them through their no-argument
     * constructors, so a list missing from the JSON stays empty rather than null; toString gives
     * the JSON that docFileTinhThanh writes.
     */
    public static class ThongTinQuanHuyen{
        public String tenQuanHuyen;
        public ArrayList<ThongTinPhuongXa> dsPhuongXa = new ArrayList<>();

        public String toString(){
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    public static class ThongTinPhuongXa{
        public String tenPhuongXa;

        public String toString(){
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    public static class ThongTinTinhThanh{
        public int maTinh;
        public String tenTinh;

        public ArrayList<ThongTinQuanHuyen> dsQuanHuyen = new ArrayList<>();

        public String toString(){
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    /**
     * Root of the address tree; khoiTaoThongTinTinhThanh reads it and docFileTinhThanh writes it.
     */
    public static class DanhSachTinhThanh{
        public ArrayList<ThongTinTinhThanh> dsTinhThanh = new ArrayList<>();

        public String toString(){
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    /**
     * Request body for chuyenTienTanNha, filled field by field there; cmnd is not set there, and
     * appId is set again though it already defaults to GMCUtil.APP_ID. toString gives its JSON
     * form.
     */
    public static class ObjectChuyenTienMatInput{
        public String user;
        public String token;
        public String otpConfirm;
        public int typeAuthenticate;
        public int appId = GMCUtil.APP_ID;

        public String tenNguoiThuHuong;
        public String cmnd;
        public String cellphoneNumber;
        public int soTien;
        public String tinhThanh;
        public String quanHuyen;
        public String phuongXa;
        public String diaChi;
        public String noiDung;

        public int VMApp = 6;

        public String toString(){
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

}
