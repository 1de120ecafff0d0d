package activity.transfer.thanhtoan.vemaybay;

import InternetService.InternetServiceRootHandle;
import PushNotification.ObjectFomulaMess;

import activity.base.BaseActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.LayoutThanhToanThe;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Calendar;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;

/**
 * Flight ticket booking screen. It holds the search form, the payment details for the outbound and
 * return legs, and three card payment flows.
 */
public class GiaoDienDatVeMayBay extends BaseActivity {

    //Các biến của giao dien tra cuu ve may bay
    private ImageButton btnBack;
    private ImageButton btnClearNgayVe;
    private Button btnTraCuu;
    private TextView tvTitle;
    private TextView tvAmount;
    private TextView tvPromotionAmount;
    private EditText edtChonNgayDi;
    private EditText edtChonNgayVe;
    private Spinner spinChonSanBayDi;
    private Spinner spinChonSanBayDen;
    private Spinner spinChonNguoiLon;
    private Spinner spinChonTreEm;
    private Spinner spinChonEmbe;
    private Calendar cNgayHienTai;
    private ArrayList<String> dsSanBayDi;
    private ArrayList<String> dsSanBayDen;
    private ArrayList<String> dsChonNguoiLon;
    private ArrayList<String> dsChonTreEm;
    private ArrayList<String> dsChonEmBe;
    public ArrayList<ObjectNguoiBay> dsNguoiLon1;
    public ArrayList<ObjectNguoiBay> dsNguoiLon2;
    public ArrayList<ObjectNguoiBay> dsTreEm1;
    public ArrayList<ObjectNguoiBay> dsTreEm2;
    public ArrayList<ObjectNguoiBay> dsEmBe1;
    public ArrayList<ObjectNguoiBay> dsEmBe2;
    private LinearLayout lnNguoiLonBayLuotDi;
    private LinearLayout lnTreEmBayLuotDi;
    private LinearLayout lnEmBeBayLuotDi;

    //Các biến dùng cho giao diện set thông tin thanh toán
    private ImageButton btnHdsd;
    private LinearLayout lnTTBayDi;
    private LinearLayout lnTTBayVe;
    private TextView tvTTBayDi;
    private TextView tvTTBayVe;
    private LinearLayout lnTTNguoiTT;
    private TextView tvSoTienTT;
    private EditText edtEmailTT;
    private EditText edtPhoneTT;
    private LayoutThongTinThanhToan lnTTThanhToanBayDi;
    private LayoutThongTinThanhToan lnTTThanhToanBayVe;
    private ExpandableHeightGridView gridNguoiBayVe;
    /**
     * The number of travellers in this list sets the per-person fee for each leg.
     */
    private ArrayList<ObjectNguoiBay> dsNguoiBayVe;
    public Button btnLayMaGiaoDich;
    public LinearLayout lnThanhToan;

    private EditText edCode;
    private EditText edCodEmail;
    private Button btnToken;
    private Button btnSMS;
    private Button btnEmail;
    private Button btnActive;
    private Button btnActiveEmail;
    private LinearLayout panelActive;
    private LinearLayout panelActiveEmail;
    private TokenPanel tokenPanel;
    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
    private String sTTResultQT;
    private String sIdDirect;

    private HeaderTabView headerTabView;
    private LinearLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3;
    private LayoutThanhToanThe lnThanhToanThe;
    private EditTextEx edtPhoneRecieveMessage;

    private AlertDialog alertDialogConfirmOtp;
    /**
     * true while the current tab is 1 or after opening from a push. Other tabs set it to false.
     */
    private boolean checkSoTien = true;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;

    /**
     * Reset to empty each time initView runs.
     */
    private String idDatVeGiaCao = "";
    private ThongTinVe thongTinChonVeDi;
    private ThongTinVe thongTinChonVeVe;
    private boolean fromPush = false;
    /**
     * The last tab chosen in the header, starting at 1.
     */
    private int currentTab = 1;

    /**
     * A single listener shared by the token, SMS and email buttons. filterbyView tells them apart
     * by the clicked view.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterbyView(v);
        }
    };

    /**
     * Binds the views and listeners and starts the first lookups. findViewById needs this
     * activity's layout to be set first.
     */
    private void initView() {
        idDatVeGiaCao = "";

        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        // Runs when the card panel submits. It builds the service input from the chosen tickets,
        // passengers and contact fields, then sends it by the selected card type.
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
                final ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // A logged-in user is identified by the wallet login. A guest must type a phone
                // number into edtPhoneRecieveMessage, which is only visible when accountInfor is
                // null.
                if(DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();

                }
                // thongTinChonVeDi is read without a null check, so an outbound ticket must
                // already be chosen before the card listener fires.
                dichVuCong.maSanBayDi = thongTinChonVeDi.maSanBayDi;
                dichVuCong.maSanBayDen = thongTinChonVeDi.maSanBayDen;
                dichVuCong.hangBay1 = thongTinChonVeDi.hangBay;
                dichVuCong.maChuyenBay1 = thongTinChonVeDi.maChuyenBay;
                dichVuCong.thoiGian1 = thongTinChonVeDi.thoiGian;
                dichVuCong.gioBayDi1 = thongTinChonVeDi.gioBay;
                dichVuCong.dsNguoiLon1 = dsNguoiLon1;
                dichVuCong.dsTreEm1 = dsTreEm1;
                dichVuCong.dsEmBe1 = dsEmBe1;
                // The ticket amount is left at 0. The amount actually charged below is fee1 +
                // fee2, so soTien1 does not affect soTienNap.
                dichVuCong.soTien1 = 0;
                // The fee is 55000 per entry in dsNguoiBayVe, not per leg or per price. For
                // example, 3 travellers give fee1 = 165000. A return leg adds the same again, so
                // the charge becomes 330000.
                dichVuCong.fee1 = dsNguoiBayVe.size() * 55000;

                // The return leg is optional. When thongTinChonVeVe is null, the second-leg
                // fields, including fee2, are not set here, and fee2 keeps whatever value the
                // object starts with.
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

                // typeThe selects the card flow. 2 opens a payment URL in the browser, 3 posts the
                // card details directly and then asks for an OTP, and any other value goes through
                // the Visa/Master flow. All three send the same dichVuCong and funcId.
                if(inputThe.typeThe == 2) {
                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong  = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 438;
                    objectThanhToanQuaTheRedirect.noiDung = "";
                    // The amount charged is the sum of the two leg fees, with no ticket price
                    // added.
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
                                // msgCode 1 is the only success case here. result is then cast to
                                // String and used as the URL, so a non-string result would throw
                                // ClassCastException.
                                if(messResult.msgCode == 1) {

                                    final String url = (String) messResult.result;

                                    // The payment continues in an external browser through
                                    // ACTION_VIEW. This activity shows nothing further for it.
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
                            VMLog.e("GiaoDienThanhToanVeMayBay","onComplete : data.toString : " + result.toString());
                            if (isSusccess) {
                                MessResult messResult = new Gson().fromJson(result.toString(), MessResult.class);
                                VMLog.e("GiaoDienThanhToanVeMayBay", "onComplete : result.msgCode : " + messResult.msgCode);
                                if (messResult.msgCode == 1) {
                                    // The id returned for a direct payment is kept in a field
                                    // before the OTP dialog opens. That field is the only place
                                    // the value survives after this callback.
                                    sIdDirect = (String) messResult.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienDatVeMayBay.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The confirm button is disabled right after the OTP
                                            // is handed to confirmDirect, so the same code is not
                                            // sent again while the request runs.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong() {

                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // On failure, both dialogs are closed if they exist
                                            // and are showing. alertDialogConfirmOtp is never
                                            // created in this method, so it may still be null.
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
                                    // A failed direct request stops OTP fetching on the dialog
                                    // from an earlier attempt, if there was one. The field still
                                    // holds that dialog because a new one is created only on
                                    // success.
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
                            MessResult result1 = new Gson().fromJson(result.toString(), MessResult.class);
                            VMLog.d("GiaoDienThanhToanVeMayBay", "napTienQuocTe result1: " + result1.msgCode + " ,content: " + result1.msgContent);
                            // Visa/Master result codes: 0 means the input was rejected and 1 opens
                            // the OTP dialog. 14, 44 and 59 each show their own message. Any other
                            // code only hides the loading screen.
                            if (result1.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result1.msgCode == 1) {
                                sTTResultQT = result1.result.toString();
                                // Unlike the direct flow, this dialog receives the server result
                                // string, which is also kept in sTTResultQT.
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienDatVeMayBay.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d("GiaoDienThanhToanVeMayBay", "suKienXacNhan : " + otp);
                                        // Here the button is disabled before confirmOtpTheQT runs,
                                        // so a callback from that call that re-enables it takes
                                        // effect.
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

        // Switches the payment panels to match the selected header tab.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {

                // Every tab change first resets checkSoTien to true. Only tabs other than 1 set it
                // back to false.
                checkSoTien = true;
                currentTab = tab;
                if(tab == 1) {
                    // Tab 1 needs a logged-in account. Without one, the login screen opens with
                    // request code 12345 and the panels stay as they were.
                    if(DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, 12345);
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
                    // Tabs other than 1 hide both payment panels and show btnLayMaGiaoDich
                    // instead.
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

        // The card panel starts hidden. A guest is moved to tab 3 and shown the phone field that
        // the card flow reads.
        lnThanhToanThe.setVisibility(View.GONE);
        if(DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }

        // Captures the current date and time once, when the view is set up.
        cNgayHienTai = Calendar.getInstance();

        dsSanBayDi = new ArrayList<>();
        dsSanBayDen = new ArrayList<>();
        dsChonNguoiLon = new ArrayList<>();
        dsChonTreEm = new ArrayList<>();
        dsChonEmBe = new ArrayList<>();

        // The passenger lists are created empty here and passed by reference into dichVuCong, so
        // later changes to these lists are what get sent.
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
        // dsNguoiBayVe starts empty, which makes both fees 0 until travellers are added.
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

        // Contact email and phone are prefilled only for a logged-in account. The card flow reads
        // these fields, trimmed, at submit time.
        tokenPanel.inits(this, false);
        if(DataFinal.accountInfor != null) {
            edtEmailTT.setText(DataFinal.accountInfor.email);
            edtPhoneTT.setText(DataFinal.accountInfor.phone);
        }

        traCuuSanBayDiDen();
        ketNoiLaySoDuTaiKhoan("");
        initQuangCao();

        // A push notification carries its data as JSON in the "nguoidung_id_ve_may_bay" extra.
        // Gson returns null for a missing extra, so the dialog is skipped in that case.
        if(getIntent() != null) {
            VMLog.d("GiaoDienThanhToanVeMayBay", "object thanh toan ve gia cao : " + getIntent().getStringExtra("nguoidung_id_ve_may_bay"));
            ObjectFomulaMess mess = new Gson().fromJson(getIntent().getStringExtra("nguoidung_id_ve_may_bay"), ObjectFomulaMess.class);

            if(mess != null) {
                // mess.aps must be present whenever the extra parses. Otherwise this line throws.
                showSimpleDialog(mess.aps.alertContent, mess.aps.idShow);
                // fromPush records that the screen was opened from a notification, and the amount
                // check is switched back on.
                fromPush = true;
                checkSoTien = true;
            }
        }
        // The bank list comes from the jsonNapTienTheBank.txt asset and fills the bank spinner of
        // the card panel. It must load after lnThanhToanThe is bound above.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

}
