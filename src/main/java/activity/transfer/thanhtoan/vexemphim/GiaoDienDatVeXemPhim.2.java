package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;
import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;

/**
 * Movie-ticket booking screen: pick a showtime and seats, then pay from the wallet (tab 1), by
 * card (tab 2), or get a transaction code without logging in (tab 3).
 */
public class GiaoDienDatVeXemPhim extends BaseActivity {
    private AlertDialog alertDialogConfirmOtp;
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
    private Button btnChonRap;
    private Button btnChonPhim;
    private Button btnChonVe;
    public Button btnLayMaGiaoDich;
    private RelativeLayout rlThongTinPhim;
    private LinearLayout lnSauChonPhim;
    private LinearLayout lnThongTinPhim;
    private LinearLayout lnTrichDoanPhim;
    private LinearLayout lnPhongChieu;
    private LinearLayout lnThanhToanVePhim;
    private ExpandableHeightGridView gridLichPhim;
    private ExpandableHeightGridView gridThoiGianChieu;
    public LinearLayout lnThanhToan;
    private LayoutThanhToanThe lnThanhToanThe;
    private LinearLayout lnHeaderTab1;
    private LinearLayout lnHeaderTab3;
    private HeaderTabView headerTabView;
    private LinearLayout ln_tt_ttcpqg;
    private EditText ed_ho_tt;
    private EditText ed_ten_tt;
    private EditText ed_sdt_tt;
    private EditText ed_dia_chi_tt;
    private EditText ed_phuong_xa_tt;
    private EditText ed_thanh_pho_tt;
    private EditText ed_email_tt;
    private EditTextEx edtPhoneRecieveMessage;
    private Spinner spinChonThanhPho;
    private LinearLayout.LayoutParams paramSeat;
    private TextView tvTimeCount;
    private TextView tvTimeCountEmail;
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
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    private String sIdDirect;
    private String sTTResultQT;
    // Cac bien controls
    private String idPhim;
    private String idRap;
    private String idKhungGio;
    private ObjectLichChieu lichChieu;
    private Phong phongChieu;
    private QuangCaoAdapter quangCaoAdapter;
    private ViewPagerQuangCao viewpagerQC;

    private JsonPhongChieu jsonPhongChieu;
    /**
     * -1 means no showtime is chosen yet; the payment callback reads lichChieu.result at this
     * index, so it must hold a valid index before payment starts.
     */
    private int posGridNgayChieu = -1;
    /**
     * Each builder is expected to end with one trailing separator, which is cut off with
     * substring(0, length - 1) before sending.
     */
    private StringBuilder sSoGhe = new StringBuilder();
    private StringBuilder sIDGhe = new StringBuilder();
    private StringBuilder sIDGheDon = new StringBuilder();
    private StringBuilder sIDGheDoi = new StringBuilder();
    private StringBuilder sIDGheBon = new StringBuilder();
    private double soTien = 0.0;
    /**
     * Reset to true on every tab change; set to false only on tab 3, where no payment is made
     * here.
     */
    private boolean checkSoTien = true;
    private String tenPhimQC = "";
    /**
     * Remembered so the same tab can be selected again after returning from the login screen.
     */
    private int currentTab = 1;


    /**
     * Binds every view, wires the card-payment and tab listeners, loads the room layout and bank
     * list from assets, and starts the balance and ad setup.
     */
    public void initView() {
        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {


                // The default is used unless a cinema flag is set; CGV/123P is checked first, so
                // if several flags are set, the earliest branch wins.
                int funcId = 432;
                if(DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P){
                    funcId = 445;
                }else if(DialogChonGheXemPhim.isBHD){
                    funcId = 453;
                }else if(DialogChonGheXemPhim.isGLX){
                    funcId = 454;
                }

                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
                // A logged-in user's wallet login is used; otherwise the number typed into the
                // field shown on tab 3.
                if (DataFinal.accountInfor != null)
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                else
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                // The CGV request carries seats per seat type and ticket counts, and skips the
                // empty-seat check; the other cinemas need sSoGhe, the row-based seat list, and
                // the showtime text.
                if(DialogChonGheXemPhim.isCGV) {
                    // The cast drops any fractional part, e.g. 95000.0 becomes 95000; soTienNap
                    // below still gets the full double.
                    dichVuCong.soTien = (int) soTien;
                    dichVuCong.idRap = lichChieu.result.get(posGridNgayChieu).idRap;
                    dichVuCong.idPhim = lichChieu.result.get(posGridNgayChieu).idPhim;
                    dichVuCong.idKhungGio = lichChieu.result.get(posGridNgayChieu).idKhungGio;
                    dichVuCong.dsGhe = "";
                    // Trailing separator removed, e.g. "A1,A2," becomes "A1,A2". Seat types with
                    // nothing selected leave their field unset.
                    if (sIDGheDon.length() > 0)
                        dichVuCong.dsGheDon = sIDGheDon.substring(0, sIDGheDon.length() - 1);
                    if (sIDGheDoi.length() > 0)
                        dichVuCong.dsGheDoi = sIDGheDoi.substring(0, sIDGheDoi.length() - 1);
                    if (sIDGheBon.length() > 0)
                        dichVuCong.dsGheBon = sIDGheBon.substring(0, sIDGheBon.length() - 1);

                    ArrayList<DsSoLuongVe> dsSoLuongVe = new ArrayList<>();
                    // Only ticket types with a quantity above zero are sent.
                    for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                        if (phongChieu.giaVe.get(i).sl > 0)
                            dsSoLuongVe.add(new DsSoLuongVe(phongChieu.giaVe.get(i).idVe, phongChieu.giaVe.get(i).sl, phongChieu.giaVe.get(i).gia));
                    }
                    dichVuCong.dsSoLuongVe = dsSoLuongVe;
                }else {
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
                    // The weekday text from TienIch.getDayOfWeek is put directly in front of the
                    // date string, with no separator added here.
                    dichVuCong.ngayChieu = TienIch.getDayOfWeek(lichChieu.result.get(posGridNgayChieu).ngayChieu) + lichChieu.result.get(posGridNgayChieu).ngayChieu;
                }

                // typeThe 2 asks for a redirect URL and opens it in the browser, 3 sends card
                // details and confirms by OTP, and any other value goes to the Visa/Master flow.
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
                                // On msgCode 1, result is read as a URL string and opened with
                                // ACTION_VIEW; any other code shows the server's msgContent.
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
                            VMLog.e("GiaoDienThanhToanInternet", "onComplete : data.toString : " + data.toString());
                            if (isSusccess) {
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e("GiaoDienThanhToanInternet", "onComplete : result.msgCode : " + result.msgCode);
                                if (result.msgCode == 1) {
                                    // Kept on the activity so the id outlives this callback while
                                    // the OTP dialog is open.
                                    sIdDirect = (String) result.result;
                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich (GiaoDienDatVeXemPhim.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The confirm button is disabled after the OTP is
                                            // submitted, so repeated taps do not send it again.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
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
                                } else {
                                    // Stops the OTP countdown of a dialog left from an earlier
                                    // attempt, if one exists.
                                    if (dialogXacNhanGiaoDich != null)
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    VMLog.e("GiaoDienThanhToanInternet", "onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaoDienDatVeXemPhim.this, objectThanhToanQuaTheDirect);
                } else {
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
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d("GiaoDienThanhToanInternet", "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
                            // Only codes 0, 1, 14, 44 and 59 show anything; other codes only close
                            // the loading screen.
                            if (result.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result.msgCode == 1) {
                                // The returned value is stored and passed to the OTP dialog, which
                                // is built with it.
                                sTTResultQT = result.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich (GiaoDienDatVeXemPhim.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d("GiaoDienThanhToanInternet", "suKienXacNhan");
                                        // Here the button is disabled before the OTP is sent, the
                                        // reverse of the direct-card flow.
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
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                // Every tab change first resets checkSoTien; only tab 3 clears it again.
                checkSoTien = true;
                currentTab = tab;
                if (tab == 1 || tab == 2) {
                    // Tabs 1 and 2 need an account. Without one, the login screen opens, and
                    // onActivityResult re-selects currentTab when login succeeds.
                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, 12345);
                    } else {
                        ed_sdt_tt.setText(DataFinal.accountInfor.walletLogin);
                        ed_email_tt.setText(DataFinal.accountInfor.email);
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                        btnLayMaGiaoDich.setVisibility(View.GONE);
                        // Tab 1 shows the wallet payment panel and tab 2 shows the card form; only
                        // one of the two is visible.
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
                    // Tab 3 hides both payment panels and shows only the get-transaction-code
                    // button.
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    checkSoTien = false;
                }
            }
        });
        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);


        // The card form starts hidden; a guest is moved to tab 3 and shown the phone field used as
        // the contact number.
        lnThanhToanThe.setVisibility(View.GONE);
        if (DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else
            edtPhoneRecieveMessage.setVisibility(View.GONE);

        // Weight 1 shares the row evenly between seats; margins on LayoutParams are in pixels.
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

        tokenPanel = (TokenPanel)findViewById(R.id.tokenPanel);
        tokenPanel.inits(this,false);
        // The room layout JSON is read from assets once, when the view is set up.
        String json = TienIch.docFileAssert(this,"jsonPhongChieu/json_duong_dan_phongchieu.txt");
        jsonPhongChieu = new Gson().fromJson(json,JsonPhongChieu.class);

        getCurrentTinhThanh();
        ketNoiLaySoDuTaiKhoan("");

        initQuangCao();
        // When the screen is opened from an ad, the tag is kept in tenPhimQC.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null){
            tenPhimQC = getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG");
        }
        // The bank list for the card form comes from a bundled asset, not from the server.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(GiaoDienDatVeXemPhim.this,"jsonNapTienTheBank.txt"),GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12345 comes from the tab login and restores the chosen tab; 12346 only hides the phone
        // field. In both cases the balance is refreshed only while TienIch.bThayDoi is false.
        if (requestCode == 12345) {
            if (DataFinal.accountInfor != null) {
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if(!TienIch.bThayDoi)
                ketNoiLaySoDuTaiKhoan("");
            }

        } else if (requestCode == 12346) {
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
        if(quangCaoAdapter != null && quangCaoAdapter.getCount() > 0){
            // Moves through pages 1 to count - 1 and wraps back to 1, never to page 0. For
            // example, with 5 pages, page 4 gives 4 % 4 + 1 = 1, and page 1 gives 2.
            int currentItem = (viewpagerQC.getCurrentItem()%(quangCaoAdapter.getCount() - 1))+1;
            viewpagerQC.setCurrentItem(currentItem,true);
        }
    }
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

        // Height keeps a 720:480 ratio to the screen width, e.g. a width of 1080 gives 480 * 1080
        // / 720 = 720.
        int height = (int) (480.0d
                * (double) ScreenInfo.getScreenWidth(this) / 720.0d);
        viewpagerQC.getLayoutParams().height = height;

        // With no ad data, quangCaoAdapter stays null, so goNextITem does nothing.
        if(DataFinal.thongTinQuangCao != null){
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList <>();
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                // Only entries with VMApp == 1 are shown.
                if(DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
            viewpagerQC.setAdapter(quangCaoAdapter);
            for (int i = 0; i < listQcResults.size(); i++) {
                // The first entry whose pos is 22 becomes the start page. If none matches, the
                // shared TienIch.posQuangCao keeps its earlier value.
                if (listQcResults.get(i).pos == 22) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }
            // Jumps without animation so the pager opens directly on that page.
            viewpagerQC.setCurrentItem(TienIch.posQuangCao,false);
        }
    }


    /**
     * Quantity and price for one ticket type, sent in the CGV request; toString gives the Gson
     * JSON form.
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
}
