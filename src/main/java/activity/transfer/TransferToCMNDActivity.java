/*
 * Collects a cash-pickup transfer to a recipient identified by ID card number, with the payout
 * branch chosen by province, district and bank, and sends it one of three ways picked by the
 * header tab. Tab 1 pays from the wallet through chuyenTienTanNha after token, SMS, email or
 * fingerprint confirmation; tab 2 pays by card through the LayoutThanhToanThe listener; tab 3 only
 * requests a transaction code. Every path first runs checkInput and copies the same form fields
 * into its request. Shared fields carry the chosen confirmation method, the OTP countdown in
 * TIME_CHANGE, and ids returned by earlier server calls for a later OTP confirmation.
 */
package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.diadiem.GiaoDienDiaDiem;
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
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.talvotro.common.Common;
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
import java.util.Arrays;
import java.util.List;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Widgets and state for the transfer screen. Most fields are bound once in onCreate and then read
 * by listeners; the flags and strings below carry state from one user step to a later one, such as
 * an OTP request and the transfer it confirms.
 */
public class TransferToCMNDActivity extends BaseActivity {
    private static final int feeCynelin = 6600;
    private String TAG = "GiaoDienChuyenTienTanNha";
    /**
     * Success dialog from a confirmed card OTP. Kept as a field so the confirm dialog's failure
     * callback can close it together with the confirm dialog.
     */
    private AlertDialog alertDialogConfirmOtp;

    /**
     * Saved recipient picked in the saved-recipients dialog. Its branch code is sent only when no
     * branch came back from the map search, and its district name lets the province listener
     * preselect the matching district.
     */
    ObjectAddNewAccUsedInput mSoTayInput;
    private QuangCaoAdapter quangCaoAdapter;
    private HeaderTabView headerTabView;
    private LinearLayout lnHeaderTab1, lnHeaderTab3;
    private LayoutThanhToanThe lnThanhToanThe;

    private TextView tvAmount, tvPromotionAmount;
    private ImageButton btnVanTay2, btnGioiThieu;
    private Button btnActive, btnActiveEmail, btnSMS, btnEmail, btnToken, btnTimChiNhanh;
    private LinearLayout panelActive, panelActiveEmail;
    private LinearLayout lnSoTay;
    private EditText edCode, edCodEmail,  edTenCN, edDiaChiCN, edPhone, edNgayCapCMND, edNoiCapCMND;
    private EditText edHoTen, edCMND;
    private Spinner spinTinhThanh, spinQuanHuyen, spinBank;
    private EditTextEx edComment, edSoTien;
    private EditTextEx edtPhoneRecieveMessage;
    private TextView tvTimeCount, tvTimeCountEmail, tvPhi;
    private ViewFlipper vfSotay;


    private ViewPagerQuangCao viewpagerQC;
    public LinearLayout lnThanhToan;
    public LinearLayout lnSoTien;

    /**
     * nIndexButton is the chosen confirmation method, 0 token, 1 SMS, 2 email, matching
     * xuLyHienThiActive and sent as typeAuthenticate. typeAutho is the method sent when requesting
     * an OTP; layMaOTPConfirm sets it only for 1 or 2, so otherwise it keeps its last value.
     */
    private int nIndexButton = 0, typeAutho = 0;

    /**
     * Tab chosen last, reapplied after a login that a tab change started.
     */
    private int currentTab = 1;
    /**
     * Credentials sent by chuyenTienTanNha. The SMS and email confirm buttons clear the token
     * before submitting; the token panel and the fingerprint path fill it instead.
     */
    private String sTokenInput = "", sMaOTPConfirm = "";
    /**
     * smsIncomming lets only the first SMS after an OTP request submit the transfer;
     * bDangNhapVanTay and onReadyIdentify stop a second fingerprint identification from starting
     * while one runs; checkSoTien turns the amount rules in checkInput on or off.
     */
    private boolean smsIncomming = false, bFeatureEnable, bDangNhapVanTay = false, onReadyIdentify = false, checkSoTien = true;
    /**
     * Handler and runnable for the one-second OTP countdown; initTimer creates both on first use
     * and they are kept for later requests.
     */
    private Handler handler;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * Built on first use in searchAccUsed and then reused, so onResume can reload it while it is
     * showing.
     */
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

    public Button btnLayMaGiaoDich;
    /**
     * Bank rows in spinner order. Index 0 is an empty placeholder matching the first spinner row,
     * so the spinner position indexes this list directly.
     */
    private ArrayList<Bank> listBanks;

    /**
     * Adapter over listQuanHuyen; the province listener refills that list in place and then
     * notifies this adapter.
     */
    private ArrayAdapter<String> adapterQuanHuyen;
    /**
     * Branch chosen on the map screen. When set, its audio field is sent as the branch code ahead
     * of any saved recipient's code.
     */
    private GiaoDienDiaDiem.ATMInfo cnInfo;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;

    /**
     * sTTResultQT holds the value returned by the chuyenTienBangTheVisaMaster request for
     * confirmOtpTheQT. oldParam and oldMaGD cache the last transaction-code request text and its
     * code, so repeating the same request shows the cached code without a new call.
     */
    private String sTTResultQT, oldParam = "", oldMaGD = "";
    /**
     * Id returned by the direct card request and sent with the OTP by confirmDirect.
     */
    private String sIdDirect;
    private TokenPanel tokenPanel;

    /**
     * Binds every view and listener, then fills the province and bank spinners and the card-bank
     * list. The card listener is registered first but only fires on user action, after the later
     * bindings it reads. loadItemTinhThanh runs before the province selection listener is
     * attached, so the province list and both adapters exist before anything indexes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuyen_tien_den_cmnd);

        lnThanhToanThe = findViewById(R.id.ln_thanh_toan_the);

        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener()
        {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe)
            {
                // The card pays, not the wallet: only the form is checked here, not the amount rules.
                checkSoTien = false;
                boolean bKT = checkInput();
                // Set back at once so the wallet confirmation and fingerprint paths, which call
                // checkInput later, still enforce the balance, range and limit checks.
                checkSoTien = true;
                if (!bKT)
                {
                    return;
                }
                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                double soTien = 0;
                if (edSoTien.getText().toString().length() > 0)
                {
                    // Non-digits are stripped before parsing, so a formatted entry like 1.500.000
                    // becomes 1500000 and parses to 1500000.0.
                    String tongTien = edSoTien.getText().toString().replaceAll("\\D", "");
                    soTien = Double.parseDouble(tongTien);
                }

                // With the amount rules off, an empty field reaches here as 0 and is rejected with
                // a toast instead.
                if (soTien == 0)
                {
                    showToastAlert("Vui lòng nhập số tiền.");
                    return;
                }

                // A logged-in user is notified on the wallet login; a guest gives a number in the
                // phone field, which is only visible while logged out and is checked by
                // checkInput.
                if(DataFinal.accountInfor != null)
                {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                }else
                    {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                }

                dichVuCong.tenNguoiHuongThu    = edHoTen.getText().toString().trim();
                dichVuCong.soTien              = soTien;
                dichVuCong.cmnd                = edCMND.getText().toString();
                dichVuCong.noiCap              = edNoiCapCMND.getText().toString().trim();
                dichVuCong.noiDung             = edComment.getText().toString();
                // The date text already passed the dd/MM/yyyy check in checkInput; getTime sends
                // it as epoch milliseconds.
                dichVuCong.ngayCap             = TienIch.convertStringToDate(edNgayCapCMND.getText().toString().trim()).getTime();
                // Position 0 is the "Chọn khu vực" placeholder that checkInput rejects, so a real
                // province name is sent.
                dichVuCong.tinhThanh           = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).name;
                // The district is sent only when the chosen province has districts; otherwise the
                // district spinner is hidden and the field is left unset.
                if(spinQuanHuyen.getVisibility() == View.VISIBLE)
                {
                    dichVuCong.quanHuyen       = adapterQuanHuyen.getItem(spinQuanHuyen.getSelectedItemPosition());
                }

                // A branch picked on the map wins over the saved recipient's branch code; with
                // neither, no branch code is set.
                if(cnInfo != null)
                {
                    dichVuCong.maChiNhanh = cnInfo.audio;
                }
                else if(mSoTayInput != null)
                {
                    dichVuCong.maChiNhanh    = mSoTayInput.maChiNhanh;
                }

                dichVuCong.diaChiChiNhanh      = edDiaChiCN.getText().toString().trim();
                // The spinner position indexes listBanks directly because both start with the
                // placeholder row.
                dichVuCong.maNganHang          = listBanks.get(spinBank.getSelectedItemPosition()).maNganHang;
                dichVuCong.tenChiNhanh         = edTenCN.getText().toString().trim();

                // typeThe picks the card flow: 2 opens a payment page from a returned address, 3
                // creates a direct card charge confirmed by OTP, and any other value sends the
                // chuyenTienBangTheVisaMaster request, also confirmed by OTP. All three send
                // function id 442, the same id the other requests here use.
                if (inputThe.typeThe == 2)
                {
                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 442;
                    objectThanhToanQuaTheRedirect.noiDung = edComment.getText().toString();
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
                                Gson gs = new Gson();
                                MessResult messResult = gs.fromJson(data.toString(), MessResult.class);
                                // On msgCode 1 the result is the payment page address; any other
                                // code shows the server text.
                                if (messResult.msgCode == 1) {
                                    String url = (String) messResult.result;
                                    // ACTION_VIEW hands the address to whatever app handles it,
                                    // normally a browser, and this screen stays open behind it.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            } else {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                            }
                        }
                    }).chuyenTienBangTheRedirect(TransferToCMNDActivity.this, objectThanhToanQuaTheRedirect);
                }
                else if(inputThe.typeThe == 3)
                {
                    // The direct request adds the card holder, number and expiry from the card
                    // layout to the fields the redirect flow sends.
                    TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = 442;
                    objectThanhToanQuaTheDirect.noiDung = edComment.getText().toString();
                    objectThanhToanQuaTheDirect.soTienNap = soTien;
                    objectThanhToanQuaTheDirect.viNap = "Cynelin";
                    objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                    objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
                    VMLog.d(TAG, "objectThanhToanQuaTheDirect : send");

                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e(TAG, "onComplete : data.toString : " + data);
                            if (isSusccess){
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
                                if (result.msgCode == 1)
                                {
                                    // The returned id is kept for confirmDirect, which sends it
                                    // with the OTP the user types or that arrives by SMS.
                                    sIdDirect = (String)result.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(TransferToCMNDActivity.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener()
                                    {
                                        @Override
                                        public void suKienXacNhan(String otp)
                                        {
                                            // The OTP type from the card layout travels with the
                                            // code. The confirm button is disabled once the
                                            // request is sent; handleSMSResponse enables it again
                                            // when an SMS code arrives.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong()
                                        {

                                        }

                                        @Override
                                        public void napTheKhongThanhCong()
                                        {
                                            // Closes both the confirm dialog and any success
                                            // dialog left from an earlier confirmation.
                                            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
                                            {
                                                dialogXacNhanGiaoDich.dismiss();
                                            }
                                            if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing())
                                            {
                                                alertDialogConfirmOtp.dismiss();
                                            }
                                        }
                                    });
                                    dialogXacNhanGiaoDich.show();
                                }
                                else
                                {
                                    // A confirm dialog from an earlier attempt may still be
                                    // waiting for an OTP, so its OTP wait is stopped before the
                                    // server text is shown.
                                    if (dialogXacNhanGiaoDich != null)
                                    {
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    }
                                    VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(TransferToCMNDActivity.this, objectThanhToanQuaTheDirect);
                }
                else
                {
                    // Third card flow. Unlike the other two it names the wallet in idViNap and can
                    // point at a saved card instead of typed card data.
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;

                    objectThanhToanQuaVisa.funcId = 442;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;

                    if(inputThe.objectAddNewAccUsedInput != null)
                    {
                        // A saved card picked in the card layout is sent by its id.
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }

                    // STT and trangThai are sent as 0; the server's STT comes back in the result
                    // and is used for the OTP confirmation.
                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;

                    VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : send");

                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (!isSusccess)
                            {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);

                            // msgCode 0 asks the user to recheck the input and keeps the screen
                            // open, since finish is false.
                            if(result.msgCode == 0)
                            {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            }else if(result.msgCode == 1)
                            {
                                // The returned value is kept in text form and parsed back to a
                                // number in confirmOtpTheQT.
                                sTTResultQT = result.result.toString();

                                // This dialog gets the STT text, while the direct flow passes
                                // null.
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(TransferToCMNDActivity.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp)
                                    {
                                        VMLog.d(TAG, "suKienXacNhan");
                                        dialogXacNhanGiaoDich.enableBtnXacNhan(false);

                                        // Disabled before sending so the same OTP is not sent
                                        // twice while the request runs.
                                        confirmOtpTheQT(otp);
                                    }

                                    @Override
                                    public void napTheThanhCong() {

                                    }
                                    @Override
                                    public void napTheKhongThanhCong() {
                                        if(dialogXacNhanGiaoDich != null)
                                        {
                                            if(dialogXacNhanGiaoDich.isShowing())
                                            {
                                                dialogXacNhanGiaoDich.dismiss();
                                            }
                                        }
                                        if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()){
                                            alertDialogConfirmOtp.dismiss();
                                        }
                                    }
                                });
                                dialogXacNhanGiaoDich.show();
                            }else if (result.msgCode == 14)
                            {
                                // Codes 14 and 44 get fixed texts, saying the target wallet
                                // account does not exist and that the amount must exceed 20,000 đ;
                                // 59 shows the server text. Codes other than 0, 1, 14, 44 and 59
                                // show nothing.
                                showDialogAlert2("Tài khoản ví nạp không tồn tại.");
                            }else if (result.msgCode == 44)
                            {
                                showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            } else if (result.msgCode == 59)
                            {
                                showDialogAlert2(result.msgContent);
                            }
                        }
                    }).chuyenTienBangTheVisaMaster(TransferToCMNDActivity.this, objectThanhToanQuaVisa);
                }
            }
        }, this);
        // Views toggled by the header tabs: the transaction-code button for tab 3, the wallet
        // confirmation block for tab 1 and the amount row for tabs 1 and 2.
        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
        lnSoTien = findViewById(R.id.ln_amount);
        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = findViewById(R.id.ln_header_tab3);

        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            // Tabs 1 and 2 spend money and need a login: when logged out, the login screen opens
            // and onActivityResult reapplies currentTab once the user is logged in. Tab 1 shows
            // the wallet confirmation block, tab 2 the card layout. Any other tab shows only the
            // transaction-code button and hides the amount.
            @Override
            public void onChangeTab(int tab) {
                // Reset on each change so tabs 1 and 2 validate the amount; the branch for other
                // tabs turns it off again.
                checkSoTien = true;
                currentTab = tab;
                //check user
                if (tab == 1 || tab == 2) {
                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    } else {
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);

                        lnThanhToan.setVisibility(View.VISIBLE);

                        btnLayMaGiaoDich.setVisibility(View.GONE);

                        lnSoTien.setVisibility(View.VISIBLE);

                        if (tab == 1)
                        {
                            lnThanhToanThe.setVisibility(View.GONE);
                            lnThanhToan.setVisibility(View.VISIBLE);
                        }
                        else
                            {
                            lnThanhToanThe.setVisibility(View.VISIBLE);
                            lnThanhToan.setVisibility(View.GONE);
                        }

                    }
                } else {
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);

                    lnThanhToan.setVisibility(View.GONE);

                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    // The transaction-code request sends amount 0 and the amount field is hidden,
                    // so checkInput must skip the amount rules there.
                    checkSoTien = false ;
                    lnSoTien.setVisibility(View.GONE);
                    lnThanhToanThe.setVisibility(View.GONE);
                }
            }
        });

        edtPhoneRecieveMessage = (EditTextEx) (findViewById(R.id.ed_phone_recieve_message));
        lnThanhToanThe.setVisibility(View.GONE);
        // A guest starts on tab 3, which needs no login, and must give a phone number for notices.
        if (DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }
        RelativeLayout rlBack = (RelativeLayout)findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
        rlBack.setOnClickListener(new View.OnClickListener(){
            public void onClick (View view) {
                onBackPressed();
            }
        });

        TextView view = (TextView)findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);

        tvAmount = (TextView)findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView)findViewById(R.id.thanh_toan_tv_promotion_amount);
        btnGioiThieu = (ImageButton)findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(TransferToCMNDActivity.this, new DialogGioiThieu.DialogGioiThieuListener() {
                    @Override
                    public void clickOnWebViewListener(int type) {
                    }
                }, "gioithieu/gioi_thieu_chuyen_tien_den_cmnd");
                dialogGioiThieu.show();
            }
        });
        // Refreshes the balance that checkInput compares against; nothing happens while logged
        // out.
        ketNoiLaySoDuTaiKhoan("");

        // token panel
        tokenPanel = findViewById(R.id.tokenPanel);
        tokenPanel.inits(TransferToCMNDActivity.this,false);

        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                // isToken 0 means no token is registered, and showDialogGetCode(0) tells the user
                // where to register one. Otherwise the entered token is kept and the transfer is
                // sent.
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                }
                else {
                    sTokenInput = token;
                    chuyenTienTanNha();
                }
            }
        });

        tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
            @Override
            public void onTouchButtonActive() {
                // Runs only for its side effect: touching the confirm button marks invalid fields
                // before the token is entered; the result is ignored.
                checkInput();
            }
        });
        // end token panel

        edCode = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        tvTimeCount = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
        tvPhi = (TextView)findViewById(R.id.chuyen_tien_den_nha_tv_phi);

        edTenCN = (EditText)findViewById(R.id.chuyen_tien_cmnd_ed_branch_name);
        edDiaChiCN =(EditText)findViewById(R.id.chuyen_tien_cmnd_ed_branch_address);

        edNgayCapCMND = (EditText)findViewById(R.id.cmnd_ed_ngay_cap_cmnd);
        edNoiCapCMND = (EditText)findViewById(R.id.cmnd_ed_noi_cap_cmnd);
        edPhone = (EditText)findViewById(R.id.cmnd_ed_sdt_nguoi_nhan);


        edHoTen = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ho_ten);
        edCMND =(EditText)findViewById(R.id.chuyen_tien_den_nha_ed_cmnd);

        edComment = (EditTextEx)findViewById(R.id.comment);
        edSoTien  = (EditTextEx)findViewById(R.id.chuyen_tien_den_nha_ed_so_tien);
        edSoTien.addTextChangedListener(new TextWatcher() {



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnToken = (Button)findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button)findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button)findViewById(R.id.cynelin_thanh_toan_btn_email);
        // All three method buttons share optionActiveClick, which tells them apart by comparing
        // the clicked view.
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);
        btnActive = (Button)findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button)findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        btnActive.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                sTokenInput = "";
                // A full six-character code submits the transfer. Otherwise a new OTP is requested
                // only when the countdown is idle at 0 or still at its starting 120; a tap
                // mid-count, say at 87, does nothing.
                if(edCode != null && edCode.getText().toString().length() == 6)
                {
                    sMaOTPConfirm = edCode.getText().toString();
                    chuyenTienTanNha();
                }
                else
                {
                    if(TIME_CHANGE == 120 || TIME_CHANGE == 0)
                    {
                        if(TIME_CHANGE == 0)
                        {
                            // Restarting from idle: the wait is set back to 120 before the
                            // request, which layMaOTPConfirm would also do on success.
                            TIME_CHANGE = 120;
                        }
                        layMaOTPConfirm();
                    }
                }
            }
        });

        btnActiveEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                sTokenInput = "";
                if(edCodEmail != null && edCodEmail.getText().toString().length() == 6)
                {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    chuyenTienTanNha();
                }
                else
                {
                    // Same as the SMS button, with the 300-second email wait.
                    if(TIME_CHANGE == 300 || TIME_CHANGE == 0)
                    {
                        if(TIME_CHANGE == 0)
                        {
                            TIME_CHANGE = 300;
                        }
                        layMaOTPConfirm();
                    }
                }
            }
        });


        // Initialisation errors from the fingerprint SDK are ignored here; a device without
        // support then fails isFeatureEnabled below, and the catch hides the button.
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {
        } catch (UnsupportedOperationException e) {
        }

        btnVanTay2 = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if (bFeatureEnable) {
                btnVanTay2.setVisibility(View.VISIBLE);
            } else {
                btnVanTay2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            btnVanTay2.setVisibility(View.GONE);
        }

        btnVanTay2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Ignored while an identification is already running; the input is checked before
                // the fingerprint dialog is offered.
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

        panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);

        // The screen starts on the token panel, matching nIndexButton 0.
        xuLyHienThiActive(0);

        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        lnSoTay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchAccUsed();
            }
        });

        lnSoTay.setVisibility(View.VISIBLE);

        btnTimChiNhanh = (Button)findViewById(R.id.btn_tim_chi_nhanh);
        spinTinhThanh =  (Spinner)findViewById(R.id.chuyen_tien_cmnd_spin_tinh_thanh);
        // The touch listener hides the keyboard and returns false, so the spinner still opens on
        // the same touch.
        spinTinhThanh.setOnTouchListener(touchListener);
        spinQuanHuyen = (Spinner)findViewById(R.id.chuyen_tien_cmnd_spin_quan_huyen);
        spinQuanHuyen.setOnTouchListener(touchListener);
        spinBank =  (Spinner)findViewById(R.id.chuyen_tien_cmnd_spin_bank);
        spinBank.setOnTouchListener(touchListener);

        // Creates the province list and the province and district adapters; the selection listener
        // below and the saved-recipient handler both depend on them.
        loadItemTinhThanh();

        spinTinhThanh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Provinces without districts, and the placeholder, clear and hide the district
                // spinner, so no district is sent. For a province with districts the names are
                // refilled in order, so a district's spinner position matches its index in arrSub.
                if(arraDiaDiemInfosTinhThanh.get(position).arrSub == null || arraDiaDiemInfosTinhThanh.get(position).arrSub.isEmpty())
                {
                    listQuanHuyen.clear();
                    spinQuanHuyen.setVisibility(View.GONE);
                    return;
                }
                spinQuanHuyen.setVisibility(View.VISIBLE);
                listQuanHuyen.clear();
                for (int i = 0; i < arraDiaDiemInfosTinhThanh.get(position).arrSub.size(); i++) {
                    listQuanHuyen.add(arraDiaDiemInfosTinhThanh.get(position).arrSub.get(i).name);
                }
                adapterQuanHuyen.notifyDataSetChanged();

                // When a saved recipient is loaded, its district name is matched here after the
                // province change, selecting that district. Without a match the spinner stays
                // where the refill left it.
                for (int i = 0; i < arraDiaDiemInfosTinhThanh.get(position).arrSub.size(); i++)
                {
                    if(mSoTayInput != null && mSoTayInput.quanHuyen != null)
                    {

                        if(arraDiaDiemInfosTinhThanh.get(position).arrSub.get(i).name.equals(mSoTayInput.quanHuyen))
                        {
                            spinQuanHuyen.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Reads the bank list from cmnd_banks.txt in assets into listBanks and the bank spinner.
        initBank();
        btnTimChiNhanh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Branch search needs a province and a bank; the district is optional.
                if (spinTinhThanh.getSelectedItemPosition() == 0) {
                    showDialogAlert2("Vui lòng chọn khu vực.");
                    return;
                }
                if (spinBank.getSelectedItemPosition() == 0) {
                    showDialogAlert2("Vui lòng chọn ngân hàng.");
                    return;
                }
                GiaoDienDiaDiem.SearchATMDiemGiaoDich diemGiaoDich = new GiaoDienDiaDiem.SearchATMDiemGiaoDich();
                // A fixed category id, the first page and up to 500 results are asked for.
                diemGiaoDich.categoryId = "603";
                diemGiaoDich.page = 1;
                // The search centre and distance come from the province when it has no districts,
                // else from the chosen district. For example Hà Nội with Hai Bà Trưng, district
                // index 1, searches around 21.010058, 105.849860 with distance 10.
                if (arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub == null ||
                        arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.isEmpty()) {
                    diemGiaoDich.lat = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).latitude;
                    diemGiaoDich.lng = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).longtitude;
                    diemGiaoDich.r = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).distance;
                } else {
                    diemGiaoDich.lat = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.get(spinQuanHuyen.getSelectedItemPosition()).latitude;
                    diemGiaoDich.lng = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.get(spinQuanHuyen.getSelectedItemPosition()).longtitude;
                    diemGiaoDich.r = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.get(spinQuanHuyen.getSelectedItemPosition()).distance;
                }
                diemGiaoDich.limit = 500;
                // The bank code is turned into a search keyword by getKeyword.
                diemGiaoDich.keyword = getKeyword(listBanks.get(spinBank.getSelectedItemPosition()).maNganHang);
                Intent intent = new Intent(getApplicationContext(), GiaoDienDiaDiem.class);
                intent.putExtra("TRANSFER_MONEY_CMND_TAG", diemGiaoDich.toString());
                // The chosen branch comes back under request code 1102, handled in
                // onActivityResult.
                startActivityForResult(intent, 1102);
                overridePendingTransition(R.anim.header_main_left_in, R.anim.header_main_left_out);

            }
        });

        btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when Common.isAllowUsingToken returns false.
                if (Common.isAllowUsingToken(getApplicationContext())){
                    if (checkInput()) {

                        // Tab 3 has no amount field, so 0 is sent; the server answers with a
                        // transaction code rather than moving money.
                        int soTien = 0;
                        ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();

                        if(DataFinal.accountInfor != null)
                        {
                            dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                        }else
                        {
                            dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                        }

                        dichVuCong.tenNguoiHuongThu    = edHoTen.getText().toString().trim();
                        dichVuCong.soTien              = soTien;
                        dichVuCong.cmnd                = edCMND.getText().toString();
                        dichVuCong.noiCap              = edNoiCapCMND.getText().toString().trim();
                        dichVuCong.noiDung             = edComment.getText().toString();
                        dichVuCong.ngayCap             = TienIch.convertStringToDate(edNgayCapCMND.getText().toString().trim()).getTime();
                        dichVuCong.tinhThanh           = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).name;
                        if(spinQuanHuyen.getVisibility() == View.VISIBLE)
                        {
                            dichVuCong.quanHuyen       = adapterQuanHuyen.getItem(spinQuanHuyen.getSelectedItemPosition());
                        }

                        if(cnInfo != null)
                        {
                            dichVuCong.maChiNhanh = cnInfo.audio;
                        }else if(mSoTayInput != null){
                            dichVuCong.maChiNhanh    = mSoTayInput.maChiNhanh;
                        }

                        dichVuCong.diaChiChiNhanh      = edDiaChiCN.getText().toString().trim();
                        dichVuCong.maNganHang          = listBanks.get(spinBank.getSelectedItemPosition()).maNganHang;
                        dichVuCong.tenChiNhanh         = edTenCN.getText().toString().trim();

                        ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                        thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                        thanhToanTuTK.funcId = 442;
                        thanhToanTuTK.soTien = soTien;
                        thanhToanTuTK.noiDung = edComment.getText().toString();
                        VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());

                        // The request text is compared with the last one that succeeded. Tapping
                        // twice without edits shows the cached code, while changing any field,
                        // such as the comment, makes a new request.
                        if(oldParam.equals(thanhToanTuTK.toString()))
                        {
                            showDialogMaGD(oldMaGD);
                        }else
                        {
                            showLoadingScreen();
                            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                                @Override
                                public void onComplete(Object data, boolean isSusccess) {
                                    VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
                                    hideLoadingScreen();
                                    if (isSusccess) {
                                        TaoGDResult resultGD = null;
                                        try {
                                            // data is cast to String here; a failure to cast or
                                            // parse is caught and only logged, so the user sees
                                            // nothing.
                                            resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
                                            if (resultGD.msgCode == 1)
                                            {
                                                // oldParam is updated only after success; oldMaGD is
                                                // set by showDialogMaGD.
                                                oldParam = thanhToanTuTK.toString();
                                                showDialogMaGD(resultGD.result.maGiaoDich);
                                            }else
                                            {
                                                showDialogAlert2(resultGD.msgContent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).taoGiaoDichThanhToanTuTK(TransferToCMNDActivity.this, thanhToanTuTK);
                        }
                    }
                }
            }
        });

        initQuangCao();

        // The card layout's bank list is read from jsonNapTienTheBank.txt in assets.
        GiaoDienNapTienTuTheNganHang.ObjBank mObjBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(mObjBank);
    }

    /**
     * Advances the ad pager with wrap-around that skips index 0 after the first pass. With n pages
     * the next index is current mod (n - 1), plus 1; for n = 4 the sequence runs 1, 2, 3, then 3
     * mod 3 + 1 = 1 again. A pager with one page or none is left alone.
     */
    @Override
    public void goNextITem() {
        super.goNextITem();
        if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
            int currentItem = ((viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1))
                    + 1);
            viewpagerQC.setCurrentItem(currentItem, true);
        }
    }

    /**
     * Sizes the ad pager to a 720:480 shape, so a 1080-pixel-wide screen gets a 720-pixel-high
     * pager. Only ads with VMApp 1 are shown. The first with pos 28 becomes the start page;
     * without one, the shared TienIch.posQuangCao is used, which onPause updates.
     */
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
        int width = ScreenInfo.getScreenWidth(this);
        int height = (int) ((float) width * 480.0 / 720.0);
        ViewGroup.LayoutParams params = viewpagerQC.getLayoutParams();
        params.height = height;
        if (DataFinal.thongTinQuangCao != null) {
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
            for (int k = 0; k < DataFinal.thongTinQuangCao.result.size(); k++) {
                if (DataFinal.thongTinQuangCao.result.get(k).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(k));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            for (int i = 0; i < listQcResults.size(); i++) {
                if (listQcResults.get(i).pos == 28) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }
            viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
        }

    }

    /**
     * Remembers the code for reuse and shows it with the fee text from tvPhi, lowercased and with
     * colons removed, so a label reading "Phí: 10.000" is passed as "phí 10.000".
     */
    public void showDialogMaGD(String maGiaoDich)
    {
        oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int type) {

            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":",""));
        dialogLayMaGD.show();
    }

    /**
     * Fetches the current balance for a logged-in account that has an id; the argument is not
     * read. On msgCode 1 the amount, promotion total and promotion status are stored in the shared
     * DataFinal.accountInfor and the header shows the amount. Any exception while reading the
     * reply is swallowed.
     */
    private void ketNoiLaySoDuTaiKhoan(String sThanhCong) {
        if (DataFinal.accountInfor != null) {
            if(DataFinal.accountInfor != null && DataFinal.accountInfor.id != null)
            {
                // The loading screen is posted to the UI thread, so it is shown there whichever
                // thread calls this.
                runOnUiThread(new Runnable() {
                    public void run() {

                        showLoadingScreen();
                    }
                });

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess){
                            try {

                                VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                                Gson gs = new Gson();
                                TransferMoneyActivity.AmountResult result = gs.fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                                if (result.msgCode == 1)
                                {

                                    DataFinal.accountInfor.amount = result.result.amount;
                                    DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
                                    if (DataFinal.accountInfor != null)

                                    {
                                        DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                        // The balance is rounded before formatting, so 1234567.6
                                        // is shown from "1234568".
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
    }

    /**
     * Validates the whole form and returns false if any check fails. It keeps checking after a
     * failure, so every bad field shows its error at once; only province and bank use toasts, and
     * just the first of those two is reported.
     */
    private boolean checkInput() {
        boolean bKT = true;

        if (spinTinhThanh.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), "Vui lòng chọn khu vực.", Toast.LENGTH_SHORT).show();
            bKT &= false;
        } else if (spinBank.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), "Vui lòng chọn ngân hàng.", Toast.LENGTH_SHORT).show();
            bKT &= false;
        }

        if (edTenCN.getText().toString().isEmpty()) {
            edTenCN.setError("Vui lòng nhập tên CN/PGD rút tiền.");
            bKT = false;
        }

        if (edDiaChiCN.getText().toString().isEmpty()) {
            edDiaChiCN.setError("Vui lòng nhập địa chỉ CN/PGD rút tiền.");
            bKT = false;
        }

        if (edHoTen.getText().toString().isEmpty()) {
            edHoTen.setError("Vui lòng nhập họ tên người nhận tiền.");
            bKT = false;
        }

        if (edCMND.getText().toString().isEmpty()) {
            edCMND.setError("Vui lòng nhập chứng minh thư người nhận tiền.");
            bKT = false;
        }

        if(edNgayCapCMND.getText().toString().isEmpty()){
            edNgayCapCMND.setError("Vui lòng nhập ngày cấp CMND.");
            bKT = false;
        }else if(!TienIch.isThisDateValid(edNgayCapCMND.getText().toString().trim(), "dd/MM/yyyy")){
            edNgayCapCMND.setError("Ngày cấp CMND sai định dạng, vui lòng nhập lại.");
            bKT = false;
        }

        if(edNoiCapCMND.getText().toString().isEmpty()){
            edNoiCapCMND.setError("Vui lòng nơi cấp CMND người nhận tiền.");
            bKT = false;
        }

            // Amount rules, in order: at least the balance fails, below 50000 fails, above
            // 1000000000 fails, and above the one-time limit of the transaction-limit entry at
            // index 1 fails. With a balance of 2,000,000, an amount of 2,000,000 fails the first
            // rule and 30,000 fails the second. Any exception in this block is caught and adds no
            // error.
            if (checkSoTien) {
                try {
                    String sSoTien = edSoTien.getText().toString().trim().replaceAll("\\D", "");
                    int nSoTien = Integer.valueOf(sSoTien);
                    if (nSoTien >= DataFinal.accountInfor.amount) {
                        edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
                        bKT = false;
                    } else if (nSoTien < 50000) {
                        edSoTien.setError("Số tiền chuyển đi phải lớn hơn 50.000 VNĐ.");
                        bKT = false;
                    } else if (nSoTien > 1000000000) {
                        edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn 1 tỷ VNĐ.");
                        bKT = false;
                    } else if (DataFinal.accountInfor.hanMucGiaoDich != null
                            && DataFinal.accountInfor.hanMucGiaoDich.transactionLimits != null && DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.size() > 0) {
                        if (nSoTien > DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.get(1).oneTime) {
                            edSoTien.setError("Số tiền chuyển đi phải nhỏ hạn mức giao dịch.");
                            bKT = false;
                        }
                    }
                } catch (Exception e) {
                }
            }

        // The guest phone field, visible only while logged out, needs at least 10 characters after
        // trimming.
        if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE)
        {
            if(edtPhoneRecieveMessage.getText().toString().trim().length() < 10){
                edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
                bKT &= false;
            }
        }

        return bKT;
    }

    /**
     * Sends the wallet transfer with the current token or OTP after checking the form again.
     * msgCode 1 shows the server text and leaves the screen when dismissed; 26 offers to open the
     * login screen; other codes show the server text. An exception while building the request, for
     * example from parsing the amount, shows a retry toast instead.
     */
    private void chuyenTienTanNha() {
        boolean checkInput = checkInput();
        try {
            if (checkInput) {

                ObjectChuyenTienCMND input = new ObjectChuyenTienCMND();
                input.user = DataFinal.accountInfor.id;
                input.token = sTokenInput;
                input.otpConfirm = sMaOTPConfirm;
                // The chosen method goes with the credentials; the fingerprint path sends its
                // generated token under whatever method is selected.
                input.typeAuthenticate = nIndexButton;
                input.appId = GMCUtil.APP_ID;

                input.tenNguoiHuongThu    = edHoTen.getText().toString().trim();
                String sCodeName = edSoTien.getText().toString().trim().replaceAll("\\D", "");
                // Only digits are kept, so "2.000.000" is sent as 2000000.
                input.soTien              = Integer.valueOf(sCodeName);
                input.cmnd                = edCMND.getText().toString();
                input.noiCap              = edNoiCapCMND.getText().toString().trim();
                input.noiDung             = edComment.getText().toString();
                input.ngayCap             = TienIch.convertStringToDate(edNgayCapCMND.getText().toString().trim()).getTime();
                input.tinhThanh           = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).name;
                if(spinQuanHuyen.getVisibility() == View.VISIBLE)
                {
                    input.quanHuyen       = adapterQuanHuyen.getItem(spinQuanHuyen.getSelectedItemPosition());
                }

                // Same branch-code preference as the card and transaction-code requests: map pick
                // first, then saved recipient.
                if(cnInfo != null)
                {
                    input.maChiNhanh = cnInfo.audio;
                }else if(mSoTayInput != null){
                    input.maChiNhanh    = mSoTayInput.maChiNhanh;
                }

                input.diaChiChiNhanh      = edDiaChiCN.getText().toString().trim();
                input.maNganHang          = listBanks.get(spinBank.getSelectedItemPosition()).maNganHang;
                input.tenChiNhanh         = edTenCN.getText().toString().trim();

                VMLog.e(TAG, "chuyenTienTanNha : send");

                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess)
                        {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            if (result.msgCode == 1)
                            {
                                alertSuccess(result.msgContent);
                            }
                            else if (result.msgCode == 26)
                            {
                                // Code 26 offers to open the login screen; the transfer is not
                                // resent after that login.
                                showConfirmLoginAlertDialog(TransferToCMNDActivity.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent it = new Intent(TransferToCMNDActivity.this, LoginMainActivity.class);
                                        startActivity(it);
                                    }
                                });
                            }else
                            {
                                showDialogAlert2(result.msgContent);
                            }
                        }
                    }
                }).chuyenTienCMND(this, input);
            }
        } catch (Exception e1) {
            Toast.makeText(getApplicationContext(), "Lỗi chuyển tiền, vui lòng thử lại", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the saved-recipients dialog, or the login screen first when logged out;
     * onActivityResult calls back here after that login succeeds. Picking an entry fills every
     * form field from it and closes the dialog.
     */
    protected void searchAccUsed() {
        if(DataFinal.accountInfor == null)
        {
            Intent intent= new Intent(getApplicationContext(),LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
        }else
            {
            if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
                diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this,
                        new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
                                    ObjectAddNewAccUsedInput inputSoTayEdit) {
                                // Stored before the province is selected below, because that
                                // selection fires the province listener, which reads this field to
                                // choose the saved district.
                                mSoTayInput = inputSoTayEdit;
                                VMLog.d(TAG, "inputSoTayEdit : " + inputSoTayEdit);

                                edCMND.setText(inputSoTayEdit.cmnd);
                                edCMND.setError(null);
                                edNoiCapCMND.setText(inputSoTayEdit.noiCap);
                                edNoiCapCMND.setError(null);
                                edNgayCapCMND.setText(TienIch.convertDate(inputSoTayEdit.ngayCap));
                                edNgayCapCMND.setError(null);
                                // The saved amount is formatted the same way as user input; the
                                // digits are stripped again when sending.
                                edSoTien.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.soTien)));
                                edSoTien.setError(null);
                                edHoTen.setText(inputSoTayEdit.tenNguoiThuHuong);
                                edHoTen.setError(null);
                                edTenCN.setText(inputSoTayEdit.tenChiNhanh);
                                edTenCN.setError(null);
                                edDiaChiCN.setText(inputSoTayEdit.diaChiChiNhanh);
                                edDiaChiCN.setError(null);
                                edComment.setText(inputSoTayEdit.noiDung);
                                edComment.setError(null);

                                // The province is matched by exact name and the bank by code;
                                // without a match, each spinner keeps its current choice.
                                for (int i = 0; i < arraDiaDiemInfosTinhThanh.size(); i++) {
                                    if(inputSoTayEdit.tinhThanh != null && arraDiaDiemInfosTinhThanh.get(i).name.equals(inputSoTayEdit.tinhThanh)) {
                                        spinTinhThanh.setSelection(i);
                                        break;
                                    }
                                }

                                for (int j = 0; j < listBanks.size(); j++) {
                                    if(listBanks.get(j).maNganHang != null && inputSoTayEdit.maNganHang != null && listBanks.get(j).maNganHang.equals(inputSoTayEdit.maNganHang)) {
                                        spinBank.setSelection(j);
                                        break;
                                    }
                                }

                                diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                            }

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                            }

                            @Override
                            public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
                            }
                        }, "Sổ tay thường dùng", 27);
            }
            diaLogShowDanhSachTaiKhoanThuongDung.show();
        }
    }

    /**
     * Shows the message and leaves the screen once the dialog is dismissed, whatever the user
     * taps.
     */
    private void alertSuccess(String sThanhCong) {

        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {

            @Override
            public void onDismiss(boolean isOk) {
                TransferToCMNDActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Shows the panel for the chosen method: 0 the token panel, 1 the SMS code panel, 2 the email
     * code panel. Any other value changes nothing.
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
     * Checks that the account has the chosen channel and explains how to register it if not. For a
     * registered token nothing more happens; for SMS or email a dialog names the destination, and
     * its OK button requests the OTP only while the countdown is at its start value or idle.
     */
    private void showDialogGetCode(int nTypeGet) {
        boolean bCheck = true;
        // The %s is filled with "số điện thoại" (phone number) or "thư điện tử" (email), depending
        // on which channel is missing.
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
        } else {
            if (nTypeGet == 0) {

            } else {
                final Dialog dialogGet = new Dialog(this);
                dialogGet.requestWindowFeature(dialogGet.getWindow().FEATURE_NO_TITLE);
                dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

                TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
                String sContent;
                if (nTypeGet == 1) {
                    // The string resource is formatted with the destination number or address.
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
                        // Uses the same start-or-idle test as the confirm buttons, 120 for SMS and
                        // 300 for email, so a running countdown blocks a new request.
                        if (nTypeGet == 1) {
                            VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                            if(TIME_CHANGE == 120 || TIME_CHANGE == 0)
                            {
                                layMaOTPConfirm();
                            }
                        } else if (nTypeGet == 2) {
                            if(TIME_CHANGE == 300 || TIME_CHANGE == 0)
                            {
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
     * Requests an OTP by SMS or email for function 442. smsIncomming is cleared first so the next
     * incoming SMS is handled. The method buttons are disabled here and enabled again when the
     * countdown ends; the countdown only starts on msgCode 31 or 32, and other codes show the
     * server text.
     */
    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        smsIncomming = false;
        // Without a verification phone number only the email code is requested.
        if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {

        } else {
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);

            String phone = "";
            if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)
            {
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }

            int nFunId = 442;
            String id = DataFinal.accountInfor.id;
            // TienIch.bCaNhan false sends the wallet login in place of the account id.
            if (!TienIch.bCaNhan) {
                id = DataFinal.accountInfor.walletLogin;
            }

            // Reached with a phone number, or for email without one; otherwise only a log line is
            // written.
            if (phone.length() > 0 || nIndexButton == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingScreen();
                    }
                });
                VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
                if (nIndexButton == 1) {
                    typeAutho = 1;
                } else if (nIndexButton == 2) {
                    typeAutho = 2;
                }
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        // Only a reply with data and success is parsed; otherwise a generic error
                        // saying the code could not be fetched is shown.
                        if (data != null && isSusccess) {
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                            if ((mess.msgCode == 31) || (mess.msgCode == 32)) {
                                if (runableUpdate == null) {
                                    initTimer();
                                }
                                // Choosing email already preset 300; only an idle count of 0 is
                                // reset here, to 120.
                                if(TIME_CHANGE == 0)
                                {
                                    TIME_CHANGE = 120;
                                }
                                // The first tick runs at once and reschedules itself every 1000 ms
                                // while the count stays above 0.
                                runableUpdate.run();
                            } else {
                                showDialogAlert2(mess.msgContent);
                            }
                        } else {
                            showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                        }
                    }
                }).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
            }else VMLog.e(TAG, "layMaOTPConfirm : phone sai");
        }
    }

    /**
     * Builds the countdown runnable once. Each tick decrements TIME_CHANGE and shows the seconds
     * left in the panel for the current method. When the value reaches 1 or less it is set to 0,
     * the idle text is shown, the method buttons are enabled and pending ticks are removed. From
     * 120 the first tick shows 119 and the 119th tick ends the count.
     */
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START");
        if (handler == null)
            handler = new Handler();
        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
                @Override
                public void runonce() {
                    // A single tick without rescheduling.
                    main();
                }

                void main() {

                    TIME_CHANGE--;

                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null)
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null)
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                        }
                    } else {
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

                @Override
                public void run() {
                    if (handler != null) {
                        main();
                        // Stops rescheduling once the idle branch has set the count to 0.
                        if(TIME_CHANGE > 0)
                        {
                            handler.postDelayed(runableUpdate, 1000);
                        }
                    }
                }
            };
        }
    }

    /**
     * Routes an incoming SMS. With the card confirm dialog open, the message goes into that dialog
     * and its button is enabled. Otherwise the first SMS after an OTP request fills the SMS field
     * and sends the wallet transfer. Messages shorter than six characters are ignored.
     */
    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        if (msg.length() >= 6) {
            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                dialogXacNhanGiaoDich.enableBtnXacNhan(true);
                dialogXacNhanGiaoDich.setMaOTP(msg);
            } else {
                // Later SMS messages are ignored until layMaOTPConfirm clears this flag.
                if (!smsIncomming) {
                    smsIncomming = true;
                    // Only the first six characters are taken as the code. For "482913 la ma xac
                    // thuc" the code is "482913". The countdown is stopped and returned to idle so
                    // the timer text no longer runs while the transfer is submitted.
                    sMaOTPConfirm = msg.substring(0, 6).trim();
                    VMLog.e(TAG, "handleSMSResponse : OTP received");
                    if (handler != null) {
                        if (runableUpdate != null) {
                            handler.removeCallbacks(runableUpdate);
                            // Setting 1 makes this tick decrement to 0 and take the idle branch;
                            // run then sees 0 and posts nothing more.
                            TIME_CHANGE = 1;
                            runableUpdate.run();
                        }
                    }

                    edCode.setText(sMaOTPConfirm);
                    chuyenTienTanNha();
                }
            }
        }
    }

    /**
     * Asks for a fingerprint and, on success, sends the transfer with a token generated from the
     * fingerprint seed. Does nothing more than create the SpassFingerprint when the device feature
     * is off.
     */
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(this);
        }
        if (bFeatureEnable) {
            // With no enrolled fingerprint, the user is offered enrolment. A successful enrolment
            // starts fingerprint identification.
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");

                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(TransferToCMNDActivity.this, new SpassFingerprint.RegisterListener() {

                            @Override
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // After a successful enrolment the method runs again, now
                                    // reaching identification.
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
                // onReadyIdentify stops a second dialog while one is open; it is cleared in
                // onFinished whatever the status.
                if (!onReadyIdentify) {
                    if (checkInput()) {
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
                                // identified by fingerprint or by the backup password
                                if (status == 0 || status == 100) {
                                    VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // The generated token replaces any entered one; nIndexButton
                                    // is left as it is.
                                    sTokenInput = generateNewOtpFingerPrint();
                                    chuyenTienTanNha();
                                }
                                // Cleared after any result, including a failed or cancelled
                                // identification, so the button works again.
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
     * Makes a one-time code from the fingerprint seed returned by GenOtp.getSeedFP.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        String otp = GenOtp.getOTP("", seed2);
        return otp;
    }

    /**
     * Hides the soft keyboard when a spinner is touched and returns false so the touch still opens
     * it.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyBoard();
            return false;
        }
    };

    View.OnClickListener optionActiveClick = new View.OnClickListener() {

        // Switches the confirmation method. Token is chosen only if not already selected. SMS and
        // email need valid input and no running countdown; they preset the wait to 120 or 300
        // seconds, restyle the three buttons and show the send-code dialog. The panel for the
        // resulting method is shown on every tap, even when nothing changed.
        @Override
        public void onClick(View v) {
            if (v.equals(btnToken))
            {


                if(nIndexButton != 0){
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);

                    nIndexButton = 0;
                    // With a registered token this call shows nothing; otherwise it explains how
                    // to register one.
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if(nIndexButton != 1)
                {
                    if (checkInput())
                    {
                        if(!isRunningTimer)
                        {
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
            } else if (v.equals(btnEmail))
            {
                if(nIndexButton != 2)
                {
                    if (checkInput())
                    {
                        if(!isRunningTimer)
                        {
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

    /**
     * Restarts the saved-recipient flipper and reloads the saved-recipients dialog if it is still
     * showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        VMLog.d(TAG, "onResume cmnd");
        if (vfSotay != null)
            vfSotay.startFlipping();

        if (diaLogShowDanhSachTaiKhoanThuongDung != null) {
            if (diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
                diaLogShowDanhSachTaiKhoanThuongDung.loadData();
            }
        }
    }

    /**
     * Stops the flipper and stores the ad page in TienIch.posQuangCao, which initQuangCao reads as
     * the start page.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null)
            vfSotay.stopFlipping();

        if(viewpagerQC!=null) {
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }

    /**
     * Gson target for cmnd_banks.txt; toString gives its JSON.
     */
    public class Banks {
        public ArrayList<Bank> banks;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public class Bank {

        /**
         * maNganHang is the code used for matching, search keywords and requests; tenNganHang is
         * the spinner label.
         */
        public String maNganHang, tenNganHang, maChiNhanh, chiNhanh, diaChi1, thanhPho;

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * Builds listBanks and the bank spinner from cmnd_banks.txt. The placeholder row goes first in
     * both, and each added bank is appended to both together, so a names string "Chọn ngân
     * hàng,A,B" splits into three rows matching listBanks indices 0 to 2.
     */
    private void initBank() {
        listBanks = new ArrayList<TransferToCMNDActivity.Bank>();
        listBanks.add(new Bank());
        String tenTinhThanh = "Chọn ngân hàng";
        Banks banks = new Gson().fromJson(
                TienIch.docFileAssert(this, "cmnd_banks.txt"), Banks.class);
        for (int i = 0; i < banks.banks.size(); i++) {
            // A bank is skipped when its code already appears inside the names string built so
            // far.
            if (!tenTinhThanh.contains(banks.banks.get(i).maNganHang)) {
                tenTinhThanh += "," + banks.banks.get(i).tenNganHang;
                listBanks.add(banks.banks.get(i));
            }
        }
        List<String> myList = new ArrayList<String>(
                Arrays.asList(tenTinhThanh.split(",")));
        ArrayAdapter<String> adapterTinhThanh = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, myList);
        adapterTinhThanh
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinBank.setAdapter(adapterTinhThanh);
    }

    /**
     * Province list with the "Chọn khu vực" placeholder at index 0; positions match the province
     * spinner rows.
     */
    private ArrayList<DiaDiemInfo> arraDiaDiemInfosTinhThanh;
    /**
     * Names backing the district spinner, replaced on each province selection.
     */
    private ArrayList<String> listQuanHuyen;

    /**
     * One province or district: its centre and a distance value that the branch search sends in
     * its r field. arrSub holds districts and stays null for provinces without them.
     */
    public static class DiaDiemInfo {
        public int id;
        public String name;
        public double latitude;
        public double longtitude;
        public double distance;
        public ArrayList<DiaDiemInfo> arrSub = null;

        public DiaDiemInfo(int nId, String sName, double dLat, double dLong, double dDistance) {
            id = nId;
            name = sName;
            latitude = dLat;
            longtitude = dLong;
            distance = dDistance;
        }

        /**
         * Used for most district rows, which then get id 0.
         */
        public DiaDiemInfo(String sName, double dLat, double dLong, double dDistance) {
            id = 0;
            name = sName;
            latitude = dLat;
            longtitude = dLong;
            distance = dDistance;
        }

        @Override
        public String toString(){
            Gson gs = new Gson();
            return gs.toJson(this);
        }
    }

    /**
     * Fills the province list from fixed data and creates the spinner adapters. Five cities get
     * district lists, each starting with a whole-city entry at the city centre; the other
     * provinces have none, so the district spinner hides for them. The district spinner starts
     * hidden because the placeholder is selected first.
     */
    private void loadItemTinhThanh() {
        arraDiaDiemInfosTinhThanh = new ArrayList<DiaDiemInfo>();
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(0, "Chọn khu vực", 0, 0, 0));
        DiaDiemInfo hn = new DiaDiemInfo(1, "Hà Nội", 21.028363, 105.854175, 50);
        hn.arrSub = new ArrayList<DiaDiemInfo>();
        hn.arrSub.add(new DiaDiemInfo(0, "UBND TP Hà Nội", 21.028363, 105.854175, 50));
        hn.arrSub.add(new DiaDiemInfo(1, "Hai Bà Trưng", 21.010058, 105.849860, 10));
        hn.arrSub.add(new DiaDiemInfo(2, "Hoàng Mai", 20.984506, 105.862320, 10));
        hn.arrSub.add(new DiaDiemInfo(3, "Ba Đình", 21.033881, 105.814419, 10));
        hn.arrSub.add(new DiaDiemInfo(4, "Thanh Xuân", 20.994683, 105.799858, 10));
        hn.arrSub.add(new DiaDiemInfo(5, "Tây Hồ", 21.069696, 105.811839, 10));
        hn.arrSub.add(new DiaDiemInfo(6, "Hoàn Kiếm", 21.029267, 105.850542, 5));
        hn.arrSub.add(new DiaDiemInfo(7, "Cầu Giấy", 21.030666, 105.801237, 5));
        hn.arrSub.add(new DiaDiemInfo(8, "Đống Đa", 21.020012, 105.830780, 5));
        hn.arrSub.add(new DiaDiemInfo(9, "Long Biên", 21.062530, 105.901978, 15));
        hn.arrSub.add(new DiaDiemInfo(10, "Hà Đông", 20.971318, 105.779597, 15));
        hn.arrSub.add(new DiaDiemInfo(11, "Sơn Tây", 21.140909, 105.505462, 15));
        hn.arrSub.add(new DiaDiemInfo(12, "Ba Vì", 21.198321, 105.422310, 15));
        hn.arrSub.add(new DiaDiemInfo(13, "Chương Mỹ", 20.923919, 105.701195, 15));
        hn.arrSub.add(new DiaDiemInfo(14, "Đan Phượng", 21.082452, 105.672202, 15));
        hn.arrSub.add(new DiaDiemInfo(15, "Đông Anh", 21.155291, 105.846876, 15));
        hn.arrSub.add(new DiaDiemInfo(16, "Thanh Oai", 20.852668, 105.769411, 15));
        hn.arrSub.add(new DiaDiemInfo(17, "Hoài Đức", 21.066019, 105.708163, 15));
        hn.arrSub.add(new DiaDiemInfo(18, "Gia Lâm", 21.019486, 105.937103, 15));
        hn.arrSub.add(new DiaDiemInfo(19, "Mê Linh", 21.181821, 105.719332, 15));
        hn.arrSub.add(new DiaDiemInfo(20, "Từ Liêm", 21.039195, 105.766920, 15));
        hn.arrSub.add(new DiaDiemInfo(21, "Phú Xuyên", 20.745741, 105.913520, 15));
        hn.arrSub.add(new DiaDiemInfo(22, "Thanh Trì", 20.946673, 105.844721, 15));
        hn.arrSub.add(new DiaDiemInfo(23, "Thường Tín", 20.868454, 105.861557, 15));
        hn.arrSub.add(new DiaDiemInfo(24, "Mỹ Đức", 20.686612, 105.744746, 15));
        hn.arrSub.add(new DiaDiemInfo(25, "Phúc Thọ", 21.111335, 105.582036, 15));
        hn.arrSub.add(new DiaDiemInfo(26, "Quốc Oai", 20.992673, 105.642769, 15));
        hn.arrSub.add(new DiaDiemInfo(27, "Sóc Sơn", 21.257567, 105.848618, 15));
        hn.arrSub.add(new DiaDiemInfo(28, "Thạch Thất", 21.054859, 105.578215, 15));
        hn.arrSub.add(new DiaDiemInfo(29, "Ứng Hòa", 20.734233, 105.767394, 15));
        arraDiaDiemInfosTinhThanh.add(hn);

        DiaDiemInfo hcm = new DiaDiemInfo(2, "Hồ Chí Minh", 10.777075, 106.701155, 60);
        hcm.arrSub = new ArrayList<DiaDiemInfo>();
        hcm.arrSub.add(new DiaDiemInfo("UBND TP Hồ Chí Minh", 10.777075, 106.701155, 60));
        hcm.arrSub.add(new DiaDiemInfo("Quận 1", 10.780550, 106.699240, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 2", 10.791827, 106.749322, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 3", 10.775085, 106.686333, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 4", 10.766537, 106.706160, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 5", 10.755918, 106.667435, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 6", 10.746458, 106.649580, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 7", 10.711909, 106.736405, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 8", 10.741156, 106.665873, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 9", 10.839750, 106.771048, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 10", 10.767675, 106.666491, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 11", 10.763692, 106.643885, 10));
        hcm.arrSub.add(new DiaDiemInfo("Quận 12", 10.862172, 106.654634, 10));
        hcm.arrSub.add(new DiaDiemInfo("Gò Vấp", 10.831920, 106.669338, 15));
        hcm.arrSub.add(new DiaDiemInfo("Tân Bình", 10.798651, 106.642506, 15));
        hcm.arrSub.add(new DiaDiemInfo("Phú Nhuận", 10.795094, 106.676022, 15));
        hcm.arrSub.add(new DiaDiemInfo("Bình Thạnh", 10.803267, 106.696702, 15));
        hcm.arrSub.add(new DiaDiemInfo("Thủ Đức", 10.848822, 106.772496, 15));
        hcm.arrSub.add(new DiaDiemInfo("Tân Phú", 10.783617, 106.637065, 15));
        hcm.arrSub.add(new DiaDiemInfo("Bình Tân", 10.737166, 106.614895, 15));
        hcm.arrSub.add(new DiaDiemInfo("Bình Chánh", 10.695189, 106.591125, 15));
        hcm.arrSub.add(new DiaDiemInfo("Hóc Môn", 10.889314, 106.595487, 15));
        hcm.arrSub.add(new DiaDiemInfo("Cần Giờ", 10.411138, 106.954476, 15));
        hcm.arrSub.add(new DiaDiemInfo("Củ Chi", 10.973395, 106.494955, 15));
        hcm.arrSub.add(new DiaDiemInfo("Nhà Bè", 10.674583, 106.732848, 15));
        arraDiaDiemInfosTinhThanh.add(hcm);

        DiaDiemInfo dn = new DiaDiemInfo(3, "Đà Nẵng", 16.075506, 108.224129, 50);
        dn.arrSub = new ArrayList<DiaDiemInfo>();
        dn.arrSub.add(new DiaDiemInfo("UBND TP Đà Nẵng", 16.075506, 108.224129, 60));
        dn.arrSub.add(new DiaDiemInfo("Cẩm Lệ", 16.016987, 108.203530, 10));
        dn.arrSub.add(new DiaDiemInfo("Hải Châu", 16.061960, 108.222740, 10));
        dn.arrSub.add(new DiaDiemInfo("Liên Chiểu", 16.072852, 108.158131, 10));
        dn.arrSub.add(new DiaDiemInfo("Ngũ Hành Sơn", 16.016384, 108.253755, 10));
        dn.arrSub.add(new DiaDiemInfo("Sơn Trà", 16.060645, 108.232659, 10));
        dn.arrSub.add(new DiaDiemInfo("Thanh Khê", 16.071125, 108.191144, 10));
        dn.arrSub.add(new DiaDiemInfo("Hoàng Sa", 16.064609, 108.222335, 30));
        dn.arrSub.add(new DiaDiemInfo("Hòa Vang", 15.987899, 108.139822, 10));
        arraDiaDiemInfosTinhThanh.add(dn);

        DiaDiemInfo ct = new DiaDiemInfo(4, "Cần Thơ", 10.035853, 105.786575, 50);
        ct.arrSub = new ArrayList<DiaDiemInfo>();
        ct.arrSub.add(new DiaDiemInfo("UBND TP Cần Thơ", 10.035853, 105.786575, 50));
        ct.arrSub.add(new DiaDiemInfo("Bình Thủy", 10.074647, 105.739140, 10));
        ct.arrSub.add(new DiaDiemInfo("Cái Răng", 10.000761, 105.751058, 10));
        ct.arrSub.add(new DiaDiemInfo("Ô Môn", 10.109613, 105.622988, 10));
        ct.arrSub.add(new DiaDiemInfo("Ninh Kiều", 10.043747, 105.780860, 10));
        ct.arrSub.add(new DiaDiemInfo("Thốt Nốt", 10.271003, 105.531637, 10));
        ct.arrSub.add(new DiaDiemInfo("Cờ Đỏ", 10.096420, 105.429395, 10));
        ct.arrSub.add(new DiaDiemInfo("Phong Điền", 10.002599, 105.665817, 10));
        ct.arrSub.add(new DiaDiemInfo("Thới Lai", 10.060495, 105.558461, 10));
        ct.arrSub.add(new DiaDiemInfo("Vĩnh Thạnh", 10.252340, 105.417291, 10));
        arraDiaDiemInfosTinhThanh.add(ct);

        DiaDiemInfo hp = new DiaDiemInfo(5, "Hải Phòng", 20.865008, 106.683844, 50);
        hp.arrSub = new ArrayList<DiaDiemInfo>();
        hp.arrSub.add(new DiaDiemInfo("UBND TP Hải Phòng", 20.865008, 106.683844, 10));
        hp.arrSub.add(new DiaDiemInfo("Hồng Bàng", 20.858386, 106.683871, 10));
        hp.arrSub.add(new DiaDiemInfo("Ngô Quyền", 20.861418, 106.694010, 10));
        hp.arrSub.add(new DiaDiemInfo("Lê Chân", 20.849087, 106.680974, 10));
        hp.arrSub.add(new DiaDiemInfo("Kiến An", 20.807136, 106.625013, 10));
        hp.arrSub.add(new DiaDiemInfo("Đồ Sơn", 20.715728, 106.782602, 10));
        hp.arrSub.add(new DiaDiemInfo("Hải An", 20.832991, 106.719999, 10));
        hp.arrSub.add(new DiaDiemInfo("Dương Kinh", 20.807903, 106.703913, 10));
        hp.arrSub.add(new DiaDiemInfo("Vĩnh Bảo", 20.688580, 106.480780, 10));
        hp.arrSub.add(new DiaDiemInfo("An Dương", 20.864326, 106.613618, 10));
        hp.arrSub.add(new DiaDiemInfo("Thủy Nguyên", 20.913883, 106.674435, 10));
        hp.arrSub.add(new DiaDiemInfo("Kiến Thụy", 20.750840, 106.668995, 10));
        hp.arrSub.add(new DiaDiemInfo("An Lão", 20.821186, 106.551395, 10));
        hp.arrSub.add(new DiaDiemInfo("Tiên Lãng", 20.728406, 106.558500, 10));
        hp.arrSub.add(new DiaDiemInfo("Cát Hải", 20.731261, 107.048160, 10));
        hp.arrSub.add(new DiaDiemInfo("Bạch Long Vỹ", 20.862654, 106.683388, 10));
        arraDiaDiemInfosTinhThanh.add(hp);

        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(6, "An Giang", 10.389783, 105.434449, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(7, "Bà Rịa Vũng Tàu", 9.009876, 107.937927, 184));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(8, "Bắc Giang", 21.276118, 106.199973, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(9, "Bắc Kạn", 22.147980, 105.828785, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(10, "Bạc Liêu", 9.292471, 105.726716, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(11, "Bắc Ninh", 21.186065, 106.076315, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(12, "Bến Tre", 10.236897, 106.374888, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(13, "Bình Định", 13.772592, 109.234810, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(14, "Bình Dương", 10.980954, 106.651506, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(15, "Bình Phước", 11.534283, 106.885889, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(16, "Bình Thuận", 10.928251, 108.101536, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(17, "Cà Mau", 9.181856, 105.143073, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(18, "Cao Bằng", 22.665645, 106.258030, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(19, "Đắk Lắk", 12.674454, 108.043654, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(20, "Đắk Nông", 12.003026, 107.692521, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(21, "Đồng Nai", 10.945266, 106.817252, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(22, "Đồng Tháp", 10.460260, 105.632954, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(23, "Điện Biên", 21.385913, 103.015599, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(24, "Gia Lai", 13.979066, 107.991115, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(25, "Hà Giang", 22.828175, 104.982882, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(26, "Hà Nam", 20.547058, 105.913025, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(27, "Hà Tĩnh", 18.340040, 105.904110, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(28, "Hải Dương", 20.941240, 106.333968, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(29, "Hòa Bình", 20.814477, 105.334011, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(30, "Hậu Giang", 9.795080, 105.483279, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(31, "Hưng Yên", 20.655083, 106.055188, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(32, "Khánh Hòa", 12.255905, 109.196730, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(33, "Kiên Giang", 9.958029, 104.529418, 88));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(34, "Kon Tum", 14.345744, 108.003772, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(35, "Lai Châu", 22.388968, 103.475878, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(36, "Lào Cai", 22.476153, 103.973429, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(37, "Lạng Sơn", 21.833187, 106.760592, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(38, "Lâm Đồng", 11.936439, 108.444403, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(39, "Long An", 10.540714, 106.413668, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(40, "Nam Định", 20.434254, 106.176263, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(41, "Nghệ An", 18.673459, 105.693055, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(42, "Ninh Bình", 20.258247, 105.976663, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(43, "Ninh Thuận", 11.565539, 108.990790, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(44, "Phú Thọ", 21.322302, 105.401933, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(45, "Phú Yên", 13.095164, 109.322432, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(46, "Quảng Bình", 17.467217, 106.622588, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(47, "Quảng Nam", 15.570355, 108.467722, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(48, "Quảng Ngãi", 15.122160, 108.800072, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(49, "Quảng Ninh", 20.941636, 107.123600, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(50, "Quảng Trị", 16.817502, 107.099160, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(51, "Sóc Trăng", 9.599240, 105.970518, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(52, "Sơn La", 21.329456, 103.909431, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(53, "Tây Ninh", 11.314007, 106.093956, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(54, "Thái Bình", 20.452631, 106.346537, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(55, "Thái Nguyên", 21.594116, 105.848475, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(56, "Thanh Hóa", 19.807307, 105.775184, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(57, "Thừa Thiên - Huế", 16.461367, 107.583663, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(58, "Tiền Giang", 10.353083, 106.363116, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(59, "Trà Vinh", 9.937616, 106.341197, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(60, "Tuyên Quang", 21.822792, 105.218274, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(61, "Vĩnh Long", 10.254286, 105.972243, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(62, "Vĩnh Phúc", 21.310716, 105.603807, 50));
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(63, "Yên Bái", 21.707210, 104.872039, 50));

        if (arraDiaDiemInfosTinhThanh != null && arraDiaDiemInfosTinhThanh.size() > 0) {
            ArrayList<String> tenTinhThanh = new ArrayList<String>();
            for (int i = 0; i < arraDiaDiemInfosTinhThanh.size(); i++) {
                tenTinhThanh.add(arraDiaDiemInfosTinhThanh.get(i).name);
            }
            ArrayAdapter<String> adapterTinhThanh = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, tenTinhThanh);
            adapterTinhThanh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinTinhThanh.setAdapter(adapterTinhThanh);

            // The adapter keeps this list, which the province listener clears and refills in
            // place.
            listQuanHuyen = new ArrayList<String>();
            adapterQuanHuyen = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listQuanHuyen);
            adapterQuanHuyen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinQuanHuyen.setAdapter(adapterQuanHuyen);
            spinQuanHuyen.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a bank code to the keyword used by the branch search; a code with no entry, such as
     * "ABC", is returned unchanged. Matching is exact and case-sensitive.
     */
    public String getKeyword(String key)
    {
        String keyword = key;
        if(key.equals("AGR")){
            keyword = "Agribank";
        }else if(key.equals("EIB")) {
            keyword = "Eximbank";
        }else if(key.equals("BID")) {
            keyword = "BIDV";
        }else if(key.equals("NASB")) {
            keyword = "BacABank";
        }else if(key.equals("OJB")) {
            keyword = "Ocean Bank";
        }else if(key.equals("PVB")) {
            keyword = "PVcomBank";
        }else if(key.equals("SGB")) {
            keyword = "Saigonbank";
        }else if(key.equals("STB")) {
            keyword = "Sacombank";
        }else if(key.equals("TCB")) {
            keyword = "Techcombank";
        }else if(key.equals("VIETCAPITAL")) {
            keyword = "Viet Capital Bank";
        }else if(key.equals("BBL")) {
            keyword = "Bangkok";
        }else if(key.equals("BIDCHCM")) {
            keyword = "Campuchia";
        }else if(key.equals("BIDCHN")) {
            keyword = "Campuchia";
        }else if(key.equals("CBA")) {
            keyword = "Commonwealth";
        }else if(key.equals("CITIHCM")) {
            keyword = "Citibank";
        }else if(key.equals("CITIHN")) {
            keyword = "Citibank";
        }else if(key.equals("DB")) {
            keyword = "Deutsche";
        }else if(key.equals("HLB")) {
            keyword = "Hong Leong";
        }else if(key.equals("MIZUHOHCM")) {
            keyword = "Mizuho";
        }else if(key.equals("MIZUHOHN")) {
            keyword = "MIZUHOHN";
        }else if(key.equals("SC")) {
            keyword = "Standard";
        }  else if(key.equals("BIDCHN")) {
            keyword = "Campuchia";
        }  else if(key.equals("VSB")) {
            keyword = "Vinasiam";
        }  else if(key.equals("CTG")) {
            keyword = "Vietinbank";
        }
        return keyword;
    }

    /**
     * Handles three results. 1102 brings the branch from the map search as JSON under "receiver"
     * and fills the branch name and address. The two login request codes, when the user is now
     * logged in, hide the guest phone field, refresh the balance unless TienIch.bThayDoi is set,
     * and reapply the chosen tab or reopen the saved recipients.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102 && data != null) {
            String value = data.getStringExtra("receiver");
            if (value != null && !value.isEmpty()) {
                Gson gson = new Gson();
                cnInfo = gson.fromJson(value, GiaoDienDiaDiem.ATMInfo.class);

                // Only the part before the first hyphen becomes the branch name, so "Chi nhánh A -
                // PGD B" gives "Chi nhánh A".
                if (cnInfo.name.contains("-"))
                {
                    edTenCN.setText(cnInfo.name.split("-")[0].toString().trim());
                } else {
                    edTenCN.setText(cnInfo.name);
                }
                edDiaChiCN.setText(cnInfo.address);
            }
        } else if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
            if (DataFinal.accountInfor != null) {
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                {
                    ketNoiLaySoDuTaiKhoan("");
                }
            }
        } else if(requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY)
        {
            if (DataFinal.accountInfor != null)
            {
                searchAccUsed();
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                {
                    ketNoiLaySoDuTaiKhoan("");
                }
            }
        }
    }


    /**
     * Request body for the wallet transfer; toString gives the JSON of all its fields through
     * Gson.
     */
    public class ObjectChuyenTienCMND {
        @Override
        public String toString() {
            Gson gs = new Gson();
            return gs.toJson(this);
        }

        public String user, token, otpConfirm, tenNguoiHuongThu, cmnd, noiCap, noiDung, tinhThanh, quanHuyen, maChiNhanh, diaChiChiNhanh, maNganHang, tenChiNhanh;
        public int typeAuthenticate;
        public int appId = GMCUtil.APP_ID;
        /**
         * VMApp is fixed at 6 and appId starts from GMCUtil.APP_ID; chuyenTienTanNha sets appId
         * again.
         */
        public int VMApp = 6;
        public int soTien;
        public long ngayCap;

        /**
         * Province and district start as empty strings, so a province without districts sends an
         * empty district.
         */
        public ObjectChuyenTienCMND()
        {
            super();
            tinhThanh = "";
            quanHuyen = "";
        }
    }

    /**
     * Confirms a direct card charge with the id from sIdDirect and the OTP. An empty id sends
     * nothing, and any exception here is swallowed. msgCode 1 shows a success dialog that keeps
     * the screen open; other codes close the confirm dialog and show the server text; a failed
     * call shows a failure alert that leaves the screen.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS)
    {
        try {
            if (!sIdDirect.isEmpty())
            {
                showLoadingScreen();
                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;
                VMLog.d(TAG, "confirmNapTienDirect input : " + input.id);
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if(isSusccess){
                            Gson gs = new Gson();
                            MessResult result = gs.fromJson(data.toString(),MessResult.class);
                            VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
                            if (result.msgCode == 1) {
                                alertSuccessConfirmOtp(result.msgContent);
                            }else {
                                dialogXacNhanGiaoDich.dismiss();
                                showDialogAlert2(result.msgContent);
                            }
                        }else {
                            alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
                        }
                    }
                }).confirmNapTienDirect(this, input);
            }
        } catch (Exception e1) {

        }
    }

    /**
     * Kept in alertDialogConfirmOtp so the confirm dialog's failure callback can close it; unlike
     * alertSuccess it does not leave the screen.
     */
    public void alertSuccessConfirmOtp(String sMess)
    {
        alertDialogConfirmOtp = new AlertDialog(this);
        alertDialogConfirmOtp.show(sMess);
    }

    /**
     * Confirms the third card flow's charge with the OTP and the STT from sTTResultQT. msgCode 1
     * shows the server text in a success dialog; other codes show the server text; a failed call
     * shows a failure alert and leaves the screen.
     */
    public void confirmOtpTheQT(String otp)
    {
        TienIch.hideKeyboard(this);
        try
        {
            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            // If sTTResultQT reads "57.0", Integer.parseInt throws and the float parse gives 57. A
            // value that neither parse accepts goes to the outer catch, which shows a top-up
            // failure message.
            try {
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception e1) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }

            showLoadingScreen();

            VMLog.d(TAG, "confirmOTPNapViQT input STT: " + input.STT);

            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                @Override
                public void onComplete(Object data, boolean isSusccess)
                {
                    hideLoadingScreen();

                    VMLog.d(TAG, "isSusccess : " + isSusccess);
                    VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
                    if (!isSusccess)
                    {
                        alertSuccess("Chuyển tiền không thành công.", true);
                        return;
                    }

                    MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
                    if (resultOTP.msgCode == 1)
                    {
                        alertSuccessConfirmOtp(resultOTP.msgContent);
                    }
                    else
                    {
                        showDialogAlert2(resultOTP.msgContent);
                    }
                }
            }).confirmOTPNapViQT(this, input);
        }
        catch (Exception e1) {
            TienIch.hideKeyboard(this);
            VMLog.d(TAG, "nap vi qt : " + e1.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }
    }

    /**
     * Shows the message, shows the wallet confirmation block again on dismissal, and leaves the
     * screen only when finish is true.
     */
    private void alertSuccess(String sMess, final boolean finish)
    {
        AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {

            @Override
            public void onDismiss(boolean isOk) {
                lnThanhToan.setVisibility(View.VISIBLE);
                if (finish)
                {
                    onBackPressed();
                }
            }
        });
    }

}
