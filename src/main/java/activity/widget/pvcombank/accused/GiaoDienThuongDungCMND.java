/*
 * Lets the user add or edit a saved entry for a cash transfer to a recipient identified by ID card
 * number, with the cash collected at a chosen bank branch. The province/district pickers come from
 * a hardcoded list and the bank picker from an asset file; a branch can be looked up on the
 * GiaoDienDiaDiem screen and its result is read back in onActivityResult. chuyenTienTanNha
 * validates the form and sends one addNewAccUsed request carrying one proof: a token typed in
 * TokenPanel, a fingerprint-derived token, or an SMS/email code that layMaOTPConfirm asks the
 * server to send. nIndexButton, sTokenInput, sMaOTPConfirm and the TIME_CHANGE countdown, driven
 * by handler and runableUpdate, are shared by these paths. When a JSON entry arrives in the launch
 * extras the form is prefilled and its id is reused, so the save targets that entry.
 * loadItemTinhThanh and initBank must run before initThuongDungEdit, which selects spinner rows by
 * matching names and codes against the lists they build.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.diadiem.GiaoDienDiaDiem;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Each save is one screen visit: a success dialog closes the screen through onBackPressed. The
 * fingerprint and OTP state below is reset only within the flows that set it.
 */
public class GiaoDienThuongDungCMND extends BaseActivity {

    private String TAG = "GiaoDienChuyenTienTanNha";
    private TextView tvAmount;
    private TextView tvPromotionAmount;
    /**
     * btnActive and btnActiveEmail are the confirm buttons of the SMS and email panels. Each one
     * submits a typed six-character code or, when no countdown is running, asks for a new code.
     */
    private Button btnActive, btnActiveEmail;
    private LinearLayout panelActive, panelActiveEmail;
    private ImageButton btnVanTay2;
    /**
     * Code inputs for the SMS and email panels. Only a text of exactly six characters is treated
     * as a code; any other length makes the button request a code instead.
     */
    private EditText edCode, edCodEmail;

    /**
     * Selected authentication channel: 0 token (the default), 1 SMS, 2 email. It decides which
     * panel is visible and which countdown label is updated, and it is sent as typeAuthenticate in
     * the save request.
     */
    private int nIndexButton = 0;
    /**
     * Result of the Spass fingerprint-feature check made in onCreate. layTokenBangVanTay does
     * nothing while this is false.
     */
    private boolean bFeatureEnable;

    private RelativeLayout rlAmount;
    private EditTextEx edSoTien;
    private Button btnToken, btnSMS, btnEmail;
    private TextView tvTimeCount, tvTimeCountEmail;
    private Handler handler;
    /**
     * Countdown task created once by initTimer and reused for every later code request. Each run
     * posts itself again through handler one second later until TIME_CHANGE reaches 0.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    /**
     * Channel value passed to getOTPConfirm. layMaOTPConfirm copies it from nIndexButton (1 or 2)
     * just before the request, so it keeps its last value between requests.
     */
    private int typeAutho = 0;
    /**
     * sTokenInput carries the token-panel or fingerprint token into the request. The SMS and email
     * confirm buttons clear it before submitting, so those saves send only sMaOTPConfirm.
     */
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    /**
     * Set on the first SMS callback and never cleared, since the field is private to this class,
     * so only one incoming SMS per screen visit is acted on.
     */
    private boolean smsIncomming = false;
    /**
     * True between onStarted and onFinished of fingerprint identification; the fingerprint button
     * ignores clicks while it is set.
     */
    private boolean bDangNhapVanTay = false;
    /**
     * Keeps a second identification dialog from being started while one is already open; cleared
     * in onFinished together with bDangNhapVanTay.
     */
    private boolean onReadyIdentify = false;
    /**
     * Set to true when the server answers a code request with 31 or 32, and to false when the
     * request itself fails.
     */
    private boolean bLayMaConfirm = false;
    private ImageButton btnGioiThieu;
    private LinearLayout lnSoTay;
    private ViewFlipper vfSotay;
    private TokenPanel tokenPanel;
    private EditText edHoTen, edCMND, edPhone;
    private EditText edNgayCapCMND, edNoiCapCMND;
    private EditTextEx edComment;

    /**
     * Entry type read from the TAG_LOAI_TK_THUONG_DUNG extra and copied unchanged into input.type;
     * it stays 0 when the screen is opened without extras.
     */
    private int type = 0;
    // Danh sách tỉnh thành.
    private ArrayList<DiaDiemInfo> arraDiaDiemInfosTinhThanh;
    private Spinner spinTinhThanh, spinQuanHuyen;
    /**
     * Backing list of adapterQuanHuyen. It is cleared and refilled in place, never replaced, so
     * that notifyDataSetChanged on the same adapter shows the new districts.
     */
    private ArrayList<String> listQuanHuyen;
    private EditTextEx edAliasName;
    private TextView tvTitle;
    private ArrayAdapter<String> adapterQuanHuyen;
    private Button btnTimChiNhanh;
    /**
     * Branch picked on the search screen during this visit. When set, its audio field takes
     * priority over the edited entry's maChiNhanh when saving.
     */
    private GiaoDienDiaDiem.ATMInfo cnInfo;

    private Spinner spinBank;
    private EditText edTenCN, edDiaChiCN;
    /**
     * Row 0 is an empty Bank placeholder with a null code, so positions match spinBank's items,
     * whose first item is "Chọn ngân hàng".
     */
    private ArrayList<Bank> listBanks;

    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    /**
     * Entry being edited, parsed from the TAG_SO_TAY_DIEN_THOAI extra. It stays null when adding;
     * when present, its id turns the save into an update, and its tinhThanh and quanHuyen drive
     * spinner preselection.
     */
    ObjectAddNewAccUsedInput mSoTayInput;
    private static final int feeCynelin = 6600;
    private TextView tvPhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chuyen_tien_den_cmnd);

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
        rlBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        edAliasName = (EditTextEx) findViewById(R.id.tv_alias_name);
        rlAmount = (RelativeLayout) findViewById(R.id.thanh_toan_rl_info_amount);
        tvTitle = (TextView) findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);
        // The alias field is shown and the amount summary hidden, because on this screen the form
        // saves an entry instead of showing a payment total.
        edAliasName.setVisibility(View.VISIBLE);
        rlAmount.setVisibility(View.GONE);
        tvTitle.setText("Thêm mục mới vào sổ tay");

        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
        btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setVisibility(View.GONE);

        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(this, false);
        // A token press is handled by account state. With no token registered (isToken 0),
        // showDialogGetCode(0) only shows the registration toast; otherwise the typed token is
        // kept and the save is submitted at once.
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

            @Override
            public void onGetToken(String token) {
                if (DataFinal.accountInfor.isToken == 0) {
                    showDialogGetCode(0);
                } else {
                    sTokenInput = token;
                    chuyenTienTanNha();
                }

            }
        });
        // Touching the panel's active button runs checkInput only so that field errors appear
        // early; its result is ignored here, and chuyenTienTanNha validates again before sending.
        tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {

            @Override
            public void onTouchButtonActive() {
                checkInput();
            }

        });


        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
        tvPhi = (TextView) findViewById(R.id.chuyen_tien_den_nha_tv_phi);

        edTenCN = (EditText) findViewById(R.id.chuyen_tien_cmnd_ed_branch_name);
        edDiaChiCN = (EditText) findViewById(R.id.chuyen_tien_cmnd_ed_branch_address);
        edNgayCapCMND = (EditText) findViewById(R.id.cmnd_ed_ngay_cap_cmnd);
        edNoiCapCMND = (EditText) findViewById(R.id.cmnd_ed_noi_cap_cmnd);
        edPhone = (EditText) findViewById(R.id.cmnd_ed_sdt_nguoi_nhan);
        edHoTen = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_ho_ten);
        edCMND = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_cmnd);
        edComment = (EditTextEx) findViewById(R.id.comment);
        edSoTien = (EditTextEx) findViewById(R.id.chuyen_tien_den_nha_ed_so_tien);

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


        btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
        btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
        btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
        // One listener serves all three channel buttons and tells them apart by comparing the
        // clicked view with each field.
        btnToken.setOnClickListener(optionActiveClick);
        btnSMS.setOnClickListener(optionActiveClick);
        btnEmail.setOnClickListener(optionActiveClick);

        btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
        btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
        // If six characters are typed, they become the code and the save is sent. Otherwise a new
        // code is requested only when no countdown runs: 120 means the SMS button just armed it
        // and 0 means it expired, in which case it is re-armed to 120 first. While counting, for
        // example at 87, the click does nothing.
        btnActive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                sTokenInput = "";
                if (edCode != null && edCode.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCode.getText().toString();
                    chuyenTienTanNha();
                } else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        TIME_CHANGE = 120;
                    }
                    layMaOTPConfirm();
                }

            }
        });

        // Same rule as the SMS button with the email wait of 300 seconds: submit a six-character
        // code, or request a code when TIME_CHANGE is 300 or 0, re-arming 0 to 300.
        btnActiveEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                sTokenInput = "";
                if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    chuyenTienTanNha();
                } else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                    if (TIME_CHANGE == 0) {
                        TIME_CHANGE = 300;
                    }
                    layMaOTPConfirm();
                }

            }
        });

        // Initialization errors from the Spass library are ignored; the feature check below is
        // inside its own catch, so any failure there hides the fingerprint button instead of
        // stopping the screen.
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
        // Clicks are ignored while an identification is already running, and any exception from
        // layTokenBangVanTay is discarded, so a failure leaves the screen as it was.
        btnVanTay2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!bDangNhapVanTay) {
                    try {
                        layTokenBangVanTay();
                    } catch (Exception e) {

                    }
                }
            }
        });

        panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
        panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);

        // Starts on the token channel, which matches the default nIndexButton of 0.
        xuLyHienThiActive(0);

        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        lnSoTay.setVisibility(View.GONE);
        btnTimChiNhanh = (Button) findViewById(R.id.btn_tim_chi_nhanh);
        spinTinhThanh = (Spinner) findViewById(R.id.chuyen_tien_cmnd_spin_tinh_thanh);
        // The shared touchListener hides the keyboard when a spinner is touched; it returns false
        // so the spinner still opens its list.
        spinTinhThanh.setOnTouchListener(touchListener);
        spinQuanHuyen = (Spinner) findViewById(R.id.chuyen_tien_cmnd_spin_quan_huyen);
        spinQuanHuyen.setOnTouchListener(touchListener);
        spinBank = (Spinner) findViewById(R.id.chuyen_tien_cmnd_spin_bank);
        spinBank.setOnTouchListener(touchListener);
        loadItemTinhThanh();
        // Rebuilds the district list each time a province is chosen. A province with a sublist
        // shows its names (30 for Hà Nội, 25 for Hồ Chí Minh); the placeholder and provinces
        // without a sublist clear the list and hide the district spinner.
        spinTinhThanh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (arraDiaDiemInfosTinhThanh.get(position).arrSub != null && arraDiaDiemInfosTinhThanh.get(position).arrSub.size() > 0) {
                    spinQuanHuyen.setVisibility(View.VISIBLE);
                    listQuanHuyen.clear();
                    for (int i = 0; i < arraDiaDiemInfosTinhThanh.get(position).arrSub.size(); i++) {
                        listQuanHuyen.add(arraDiaDiemInfosTinhThanh.get(position).arrSub.get(i).name);
                    }
                    adapterQuanHuyen.notifyDataSetChanged();

                    for (int i = 0; i < arraDiaDiemInfosTinhThanh.get(position).arrSub.size(); i++) {
                        // Runs on every province selection, including the one initThuongDungEdit
                        // triggers. When the edited entry's district name is found in this
                        // province, that row is selected; if not, the adapter's default row stays.
                        if (mSoTayInput != null && mSoTayInput.quanHuyen != null && arraDiaDiemInfosTinhThanh.get(position).arrSub.get(i).name.equals(mSoTayInput.quanHuyen)) {
                            spinQuanHuyen.setSelection(i);
                            break;
                        }
                    }
                } else {
                    listQuanHuyen.clear();
                    spinQuanHuyen.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initBank();

        // Branch search needs both a province and a bank, since position 0 of either spinner is a
        // placeholder. Checking the bank here also keeps getKeyword from being called with the
        // placeholder's null code.
        btnTimChiNhanh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (spinTinhThanh.getSelectedItemPosition() == 0) {
                    showDialogAlert2("Vui lòng chọn khu vực.");
                    return;
                }

                if (spinBank.getSelectedItemPosition() == 0) {
                    showDialogAlert2("Vui lòng chọn ngân hàng.");
                    return;
                }

                // Builds the search around a centre and radius. For a province with districts, the
                // selected district's values are used; for example, Hà Nội with Ba Đình gives lat
                // 21.033881, lng 105.814419, r 10. For any other province, the province's own
                // values are used, such as r 50 for Bắc Giang.
                GiaoDienDiaDiem.SearchATMDiemGiaoDich diemGiaoDich = new GiaoDienDiaDiem.SearchATMDiemGiaoDich();
                diemGiaoDich.categoryId = "603";
                diemGiaoDich.page = 1;
                if (arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub != null && !arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.isEmpty()) {
                    diemGiaoDich.lat = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.get(spinQuanHuyen.getSelectedItemPosition()).latitude;
                    diemGiaoDich.lng = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.get(spinQuanHuyen.getSelectedItemPosition()).longtitude;
                    diemGiaoDich.r = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).arrSub.get(spinQuanHuyen.getSelectedItemPosition()).distance;
                } else {
                    diemGiaoDich.lat = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).latitude;
                    diemGiaoDich.lng = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).longtitude;
                    diemGiaoDich.r = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).distance;
                }
                diemGiaoDich.limit = 500;
                diemGiaoDich.keyword = getKeyword(listBanks.get(spinBank.getSelectedItemPosition()).maNganHang);

                // Request code 1102 is the one onActivityResult checks to read back the chosen
                // branch.
                Intent intent = new Intent(getApplicationContext(), GiaoDienDiaDiem.class);
                intent.putExtra("TRANSFER_MONEY_CMND_TAG", diemGiaoDich.toString());
                startActivityForResult(intent, 1102);
                overridePendingTransition(R.anim.header_main_left_in, R.anim.header_main_left_out);

            }
        });

        // Must come last: it selects province and bank rows by matching against lists built by
        // loadItemTinhThanh and initBank above.
        initThuongDungEdit();
    }

    /**
     * Prefills the form when the screen is opened to edit an entry. Any exception while filling
     * stops the prefill at that step and is ignored, leaving the rest of the form as built in
     * onCreate.
     */
    public void initThuongDungEdit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");
            try {
                String sSoTayDT = bundle.getString("TAG_SO_TAY_DIEN_THOAI");

                mSoTayInput = new Gson().fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);
                VMLog.d(TAG, "inputSoTayEdit : " + mSoTayInput);
                if (mSoTayInput != null) {
                    // Only the title depends on the parse succeeding; the field writes below
                    // assume mSoTayInput is non-null, and the surrounding catch absorbs the case
                    // where it is not.
                    tvTitle.setText("Cập nhật sổ tay");
                }
                edAliasName.setText(mSoTayInput.aliasName);
                edCMND.setText(mSoTayInput.cmnd);
                edCMND.setError(null);
                edNoiCapCMND.setText(mSoTayInput.noiCap);
                edNoiCapCMND.setError(null);
                // The entry holds the issue date as a number (chuyenTienTanNha stores
                // Date.getTime()), so it is turned back into text here; checkInput later requires
                // that text to parse as dd/MM/yyyy.
                edNgayCapCMND.setText(TienIch.convertDate(mSoTayInput.ngayCap));
                edNgayCapCMND.setError(null);

                // The amount is shown formatted; checkInput and chuyenTienTanNha strip every
                // non-digit before parsing, so separators added here do not affect the value.
                edSoTien.setText(TienIch.fomatAmount(String.valueOf(mSoTayInput.soTien)));
                edSoTien.setError(null);
                edHoTen.setText(mSoTayInput.tenNguoiThuHuong);
                edHoTen.setError(null);
                edTenCN.setText(mSoTayInput.tenChiNhanh);
                edTenCN.setError(null);
                edDiaChiCN.setText(mSoTayInput.diaChiChiNhanh);
                edDiaChiCN.setError(null);
                edComment.setText(mSoTayInput.noiDung);
                edComment.setError(null);

                // Only the province is selected here. The district is chosen afterwards by the
                // province listener, which compares names with mSoTayInput.quanHuyen when it fires
                // for this selection.
                for (int i = 0; i < arraDiaDiemInfosTinhThanh.size(); i++) {
                    if (mSoTayInput.tinhThanh != null && arraDiaDiemInfosTinhThanh.get(i).name.equals(mSoTayInput.tinhThanh)) {
                        spinTinhThanh.setSelection(i);
                        break;
                    }
                }

                // Matches by bank code; the placeholder's null code is skipped by the null check,
                // so row 0 is never matched.
                for (int j = 0; j < listBanks.size(); j++) {
                    if (listBanks.get(j).maNganHang != null && mSoTayInput.maNganHang != null && listBanks.get(j).maNganHang.equals(mSoTayInput.maNganHang)) {
                        spinBank.setSelection(j);
                        break;
                    }
                }

            } catch (Exception e) {
            }

        }
    }

    // Kiem tra du lieu hop le
    private boolean checkInput() {
        // bKT starts true and any failed check sets it false, but every check still runs, so all
        // field errors appear at once. Province and bank are chained, so at most one of those two
        // toasts is shown.
        boolean bKT = true;
        if (edAliasName.getText().toString().trim().isEmpty()) {
            edAliasName.setError("Vui lòng nhập tên sổ tay.");
            bKT &= false;
        }

        if (spinTinhThanh.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), "Vui lòng chọn khu vực.", Toast.LENGTH_SHORT).show();
            bKT &= false;
        } else if (spinBank.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), "Vui lòng chọn ngân hàng.", Toast.LENGTH_SHORT).show();
            bKT &= false;
        }
        if (edTenCN.getText().toString().isEmpty()) {
            edTenCN.setError("Vui lòng nhập tên CN/PGD rút tiền.");
            bKT &= false;
        }
        if (edDiaChiCN.getText().toString().isEmpty()) {
            edDiaChiCN.setError("Vui lòng nhập địa chỉ CN/PGD rút tiền.");
            bKT &= false;
        }

        if (edHoTen.getText().toString().isEmpty()) {
            edHoTen.setError("Vui lòng nhập họ tên người nhận tiền.");
            bKT &= false;
        }

        if (edCMND.getText().toString().isEmpty()) {
            edCMND.setError("Vui lòng nhập chứng minh thư người nhận tiền.");
            bKT &= false;
        }

        // An empty date and a badly formatted date give different errors; the text is trimmed
        // before being checked against dd/MM/yyyy.
        if (edNgayCapCMND.getText().toString().isEmpty()) {
            edNgayCapCMND.setError("Vui lòng nhập ngày cấp CMND.");
            bKT &= false;
        } else if (!TienIch.isThisDateValid(edNgayCapCMND.getText().toString().trim(), "dd/MM/yyyy")) {
            edNgayCapCMND.setError("Ngày cấp CMND sai định dạng, vui lòng nhập lại.");
            bKT &= false;
        }

        if (edNoiCapCMND.getText().toString().isEmpty()) {
            edNoiCapCMND.setError("Vui lòng nơi cấp CMND người nhận tiền.");
            bKT &= false;
        }

        // Every non-digit is removed before parsing, so "1.500.000" becomes 1500000. Accepted
        // amounts run from 50000 to 1000000000; when limits are loaded, the amount must also not
        // exceed oneTime of the limit entry at index 1.
        try {
            int nSoTien = Integer
                    .valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));
            if (nSoTien < 50000) {
                edSoTien.setError("Số tiền chuyển đi phải lớn hơn 50.000 VNĐ.");
                bKT &= false;
            } else if (nSoTien > 1000000000) {
                edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn 1 tỷ VNĐ.");
                bKT &= false;
            } else if (DataFinal.accountInfor.hanMucGiaoDich != null
                    && DataFinal.accountInfor.hanMucGiaoDich.transactionLimits != null
                    && DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.size() > 0
                    && nSoTien > DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.get(1).oneTime) {
                edSoTien.setError("Số tiền chuyển đi phải nhỏ hạn mức giao dịch.");
                bKT &= false;
            }
        } catch (Exception e) {
        }

        return bKT;
    }

    /**
     * Shared by the three spinners: it hides the soft keyboard on touch and returns false so
     * normal spinner handling continues.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            hideKeyBoard();
            return false;
        }
    };

    /**
     * Validates, builds the request from the form and sends it. A non-personal account (bCaNhan
     * false) sends walletLogin as phoneOwner and the account id as companyCode. Which proof is
     * used depends on whether sTokenInput or sMaOTPConfirm was filled by the calling path.
     */
    private void chuyenTienTanNha() {
        boolean checkInput = checkInput();
        try {
            if (checkInput) {
                ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
                input.type = type;
                input.phoneOwner = DataFinal.accountInfor.id;
                if (!TienIch.bCaNhan) {
                    input.phoneOwner = DataFinal.accountInfor.walletLogin;
                    input.companyCode = DataFinal.accountInfor.id;

                }
                input.aliasName = edAliasName.getText().toString().trim();
                input.token = sTokenInput;
                input.otpConfirm = sMaOTPConfirm;
                input.typeAuthenticate = nIndexButton;
                input.appId = GMCUtil.APP_ID;
                // Copying the edited entry's id makes the server treat the save as an update of
                // that entry; when adding, the id is left unset.
                if (mSoTayInput != null) {
                    input.id = mSoTayInput.id;
                }
                input.tenNguoiThuHuong = edHoTen.getText().toString().trim();
                input.soTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));
                input.cmnd = edCMND.getText().toString();
                input.noiCap = edNoiCapCMND.getText().toString().trim();
                input.noiDung = edComment.getText().toString();
                // The date text, already validated as dd/MM/yyyy, is stored as milliseconds;
                // initThuongDungEdit converts it back when editing.
                input.ngayCap = TienIch.convertStringToDate(edNgayCapCMND.getText().toString().trim()).getTime();
                // Province and district are saved by name, not id, because initThuongDungEdit and
                // the province listener restore them by name. With no districts, the district list
                // is empty and the selected item is null.
                input.tinhThanh = arraDiaDiemInfosTinhThanh.get(spinTinhThanh.getSelectedItemPosition()).name;
                input.quanHuyen = (String) spinQuanHuyen.getSelectedItem();
                // A branch picked in this visit wins; otherwise the edited entry's branch code is
                // kept, so editing other fields does not drop it.
                if(cnInfo != null){
                    input.maChiNhanh = cnInfo.audio;
                }else  if (mSoTayInput != null) {
                    input.maChiNhanh = mSoTayInput.maChiNhanh;
                }
                input.diaChiChiNhanh = edDiaChiCN.getText().toString().trim();
                // The spinner position indexes listBanks directly; checkInput has already rejected
                // position 0.
                input.maNganHang = listBanks.get(spinBank.getSelectedItemPosition()).maNganHang;
                input.tenChiNhanh = edTenCN.getText().toString().trim();

                VMLog.d(TAG, "input so tay : " + input.toString());
                showLoadingScreen();

                // On msgCode 1, the countdown is stopped and the success dialog closes the screen.
                // Any other code shows the server's msgContent. A failed request only hides the
                // loading screen, leaving the form for another try.
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            try {
                                MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                                VMLog.d(TAG, "add sotay : " + messResult.toString());
                                if (messResult != null) {
                                    if (messResult.msgCode == 1) {
                                        if (handler != null && runableUpdate != null) {
                                            handler.removeCallbacks(runableUpdate);
                                        }
                                        alertSuccess("Lưu thành công");
                                    } else {
                                        Toast.makeText(GiaoDienThuongDungCMND.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }).addNewAccUsed(this, input);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog's result is ignored: dismissing it in any way calls onBackPressed and leaves the
     * screen.
     */
    private void alertSuccess(String sThanhCong) {
        AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {

            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });

    }

    // Xử lý hiển thị phần chọn active
    private void xuLyHienThiActive(int nTypeActive) {
        // Shows exactly one of the token panel, SMS panel or email panel for values 0, 1 and 2;
        // any other value leaves visibility unchanged.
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

    // Xử lý hiển thị phần chọn active
    View.OnClickListener optionActiveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The token channel can be chosen again at any time without validation, and it
            // re-checks token registration through showDialogGetCode(0).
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
                // SMS is chosen only when it is not already active, the form is valid and no
                // countdown is running. TIME_CHANGE is set to the full 120 before the dialog, so
                // the dialog's OK button finds it idle and sends a request.
                if (nIndexButton != 1) {
                    if (checkInput()) {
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
                // The email choice follows the same gates as SMS with a 300-second wait; setting
                // TIME_CHANGE to 300 here is what lets the dialog's OK button request a code.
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
            // Panels are refreshed even when no choice changed, for example when validation
            // blocked the SMS switch, so visibility always follows nIndexButton.
            xuLyHienThiActive(nIndexButton);
        }
    };

    // Hien thi popup giải thích tương ứng với kênh active người dùng chọn
    private void showDialogGetCode(final int nTypeGet) {
        // Checks that the account can receive a proof on the chosen channel: SMS needs a non-empty
        // phoneAuthenticate, email a non-empty email, token an isToken other than 0. A missing one
        // yields a long toast with the matching text; a registered token shows nothing further.
        boolean bCheck = true;
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
        if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) { // Lay ma OTP qua tin nhan
            sThongBao = String.format(sThongBao, "số điện thoại");
            bCheck = false;
        } else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {// Lay ma  Email
            sThongBao = String.format(sThongBao, "thư điện tử");
            bCheck = false;
        } else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
            sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
            bCheck = false;
        }

        if (!bCheck) {
            Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
        } else {
            if (nTypeGet != 0) {
                // For SMS and email, a dialog names the phone or email the code will go to. Cancel
                // only closes it; OK requests a code only when the countdown is idle.
                final Dialog dialogGet = new Dialog(this);
                dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
                TextView tvContent = (TextView) dialogGet
                        .findViewById(R.id.dialog_show_option_active_tv_content);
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
                Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
                btnOK.setText("Đồng ý");

                btnCacel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogGet.dismiss();
                    }
                });

                btnOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 120 or 300 means the option click just armed the countdown, and 0 means
                        // it expired. Any other value means a code is already on its way, so OK
                        // only closes the dialog.
                        if (nTypeGet == 1) {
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

    // Tiến hành gửi kích hoạt OTP
    private void layMaOTPConfirm() {
        // Asks the server to send a confirmation code over SMS or email. While the request is
        // pending, and after a success for as long as the countdown runs, all three channel
        // buttons stay disabled; initTimer enables them again at the end.
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        // The request goes out for the email channel, or when phoneAuthenticate is non-empty. The
        // channel buttons are disabled before sending so a second channel cannot be started
        // mid-request.
        if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);

            String phone = "";
            if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }
            // Repeats the outer test with the resolved phone. When it fails, only a log line is
            // written, but the buttons disabled just above are not turned back on in this method.
            if (phone.length() > 0 || nIndexButton == 2) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showLoadingScreen();
                    }
                });
                VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
                // typeAutho follows the active channel; with nIndexButton 0 it keeps its previous
                // value.
                if (nIndexButton == 1) {
                    typeAutho = 1;
                } else if (nIndexButton == 2) {
                    typeAutho = 2;
                }

                // Same owner rule as in chuyenTienTanNha: a non-personal account identifies itself
                // by walletLogin instead of id.
                String id = DataFinal.accountInfor.id;
                if (!TienIch.bCaNhan) {
                    id = DataFinal.accountInfor.walletLogin;
                }
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString().trim(),
                                    PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                            // Both 31 and 32 count as "code sent" and start the countdown; any
                            // other code re-enables the buttons and shows msgContent. An empty or
                            // failed reply does the same with a fixed error text.
                            if (mess.msgCode == 31 || mess.msgCode == 32) {
                                bLayMaConfirm = true;
                                VMLog.e(TAG, "onComplete : data : " + data.toString().trim());
                                if (runableUpdate == null) {
                                    initTimer();
                                }
                                // Email already holds 300 from the option click; this only covers
                                // a countdown left at 0. run() then ticks once immediately and
                                // schedules the next tick a second later.
                                if (TIME_CHANGE == 0) {
                                    TIME_CHANGE = 120;
                                }
                                runableUpdate.run();
                            } else {
                                btnSMS.setEnabled(true);
                                btnToken.setEnabled(true);
                                btnEmail.setEnabled(true);
                                Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
                            }

                        } else {
                            btnSMS.setEnabled(true);
                            btnToken.setEnabled(true);
                            btnEmail.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.",
                                    Toast.LENGTH_LONG).show();
                            bLayMaConfirm = false;
                        }
                    }
                }).getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho,
                        phone);
            } else {
                VMLog.e(TAG, "layMaOTPConfirm : phone sai");
            }
        }
    }

    /**
     * Thiet lap thoi gian cho moi lan active ma otp
     */
    private void initTimer() {
        // Creates handler and the shared countdown task at most once. Later requests reuse the
        // same runnable, and removeCallbacks with it stops any pending tick.
        VMLog.e(TAG, "initTimer : ==============> START");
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
                    // Each tick lowers TIME_CHANGE by one and shows the rest on the active
                    // channel's label. Starting from 120, the first tick shows 119; when the
                    // decrement reaches 1, the else branch ends the wait, so the smallest number
                    // shown is 2.
                    TIME_CHANGE--;
                    if (TIME_CHANGE > 1) {

                        isRunningTimer = true;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE
                                        + " giây");
                            }
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null) {
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE
                                        + " giây");
                            }
                        }

                    } else {
                        // Leaving the wait clears isRunningTimer and re-enables all three channel
                        // buttons. layMaOTPConfirm disabled them before sending; a failed request
                        // turns them back on there.
                        isRunningTimer = false;

                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);
                        // Resetting to 0 marks the countdown as idle, which the confirm buttons
                        // and dialog OK read as "a new code may be requested", and it also stops
                        // run() from posting again.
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

                        handler.removeCallbacks(runableUpdate);

                    }
                }

                // run() does one tick and schedules the next after 1000 ms while time remains;
                // runonce() does one tick with no scheduling, which handleSMSResponse uses to end
                // the wait at once.
                @Override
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
        if (smsIncomming == false) {
            smsIncomming = true;

            if (msg.length() >= 6) {
                // The first six characters are taken as the code. The countdown is ended, the
                // code is shown in edCode, and the save is submitted without a button press.
                sMaOTPConfirm = msg.substring(0, 6).trim();
                VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
                if (handler != null && runableUpdate != null) {
                    handler.removeCallbacks(runableUpdate);
                    // Setting TIME_CHANGE to 1 before runonce makes the tick decrement it to 0 and
                    // take the ending branch: labels reset, buttons re-enabled, no further posts.
                    TIME_CHANGE = 1;
                    runableUpdate.runonce();
                }
                edCode.setText(sMaOTPConfirm);
                chuyenTienTanNha();

            }
        }
    }

    /**
     * mSpass is initialized in onCreate; mSpassFingerprint is created on first use in
     * layTokenBangVanTay.
     */
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;

    /**
     * Lay token bang van tay
     */
    private void layTokenBangVanTay() {
        // Fingerprint route to a token. Without a registered finger, it offers registration and
        // retries after it. Otherwise, when no identification is open and the form is valid, it
        // shows the identification dialog and submits on success.
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        if (mSpassFingerprint == null) {
            mSpassFingerprint = new SpassFingerprint(this);
        }
        // When the feature check failed in onCreate, the call is a no-op; the button is hidden in
        // that case as well.
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");

                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // After registering a finger, fingerprint identification starts before
                        // the save is submitted.
                        mSpassFingerprint.registerFinger(GiaoDienThuongDungCMND.this,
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
                // The close button has an empty handler, so the dialog just closes and no
                // identification starts.
                builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else if (!onReadyIdentify) {
                // Validation comes before the dialog so the user is not asked for a finger when
                // the save would be rejected anyway.
                if (checkInput()) {
                    onReadyIdentify = true;
                    mSpassFingerprint.startIdentifyWithDialog(GiaoDienThuongDungCMND.this,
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
                                    // Both a fingerprint match and the password fallback are
                                    // accepted. Any other status submits nothing, but both flags
                                    // are reset either way so the button works again.
                                    if (status == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
                                            || status == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
                                        VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
                                        VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                        sTokenInput = generateNewOtpFingerPrint();
                                        chuyenTienTanNha();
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
     * Derives a one-time token from the fingerprint seed kept by GenOtp. It is sent in
     * sTokenInput, the same field as a token typed on the panel.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    /**
     * vfSotay flips only while the screen is in the foreground; onPause stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vfSotay != null) {
            vfSotay.startFlipping();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null) {
            vfSotay.stopFlipping();
        }


    }

    /**
     * Bank record filled by Gson from the asset file. On this screen only maNganHang, used for
     * matching, saving and keyword lookup, and tenNganHang, the spinner label, are read.
     */
    public class Bank {
        public String maChiNhanh;
        public String maNganHang;
        public String tenNganHang;
        public String chiNhanh;
        public String diaChi1;
        public String thanhPho;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

    }

    /**
     * Root object of the bank asset file, holding its list under "banks".
     */
    public class Banks {
        public ArrayList<Bank> banks;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Builds the bank spinner: a placeholder first, then each asset entry. An entry is skipped
     * when its code already occurs in the text built so far, in which case neither its name nor
     * its Bank object is added, which keeps both lists in step.
     */
    private void initBank() {
        listBanks = new ArrayList<GiaoDienThuongDungCMND.Bank>();
        listBanks.add(new Bank());
        String tenNganHang = "Chọn ngân hàng";
        Banks banks = new Gson().fromJson(TienIch.docFileAssert(this, "cmnd_banks.txt"), Banks.class);
        for (int i = 0; i < banks.banks.size(); i++) {
            if (!tenNganHang.contains(banks.banks.get(i).maNganHang)) {
                tenNganHang += "," + banks.banks.get(i).tenNganHang;
                listBanks.add(banks.banks.get(i));
            }
        }
        // Spinner items come from splitting the joined names on commas. For "Chọn ngân hàng,X,Y",
        // the items are "Chọn ngân hàng", "X", "Y" at positions 0 to 2, matching listBanks. A name
        // containing a comma would add extra items and shift later positions away from listBanks.
        List<String> myList = new ArrayList<String>(Arrays.asList(tenNganHang.split(",")));
        ArrayAdapter<String> adapterTinhThanh = new ArrayAdapter<String>(GiaoDienThuongDungCMND.this,
                android.R.layout.simple_spinner_item, myList);
        adapterTinhThanh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinBank.setAdapter(adapterTinhThanh);

    }


    /**
     * Tạo danh sách tỉnh thành và các quận huyện thuộc tỉnh thành đó.
     */
    private void loadItemTinhThanh() {
        // Row 0 is the placeholder with zero coordinates. It is followed by 63 provinces with ids
        // 1 to 63, so the list and the spinner have 64 rows.
        arraDiaDiemInfosTinhThanh = new ArrayList<DiaDiemInfo>();
        arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(0, "Chọn khu vực", 0, 0, 0));

        // The last constructor argument is the radius used as r by the branch search. Only the
        // first five provinces have district sublists; Hà Nội's districts use the id constructor
        // with ids 0 to 29, while the others use the name-only constructor and get id 0.
        DiaDiemInfo objInfoHN = new DiaDiemInfo(1, "Hà Nội", 21.028363, 105.854175, 50);
        objInfoHN.arrSub = new ArrayList<DiaDiemInfo>();
        objInfoHN.arrSub.add(new DiaDiemInfo(0, "UBND TP Hà Nội", 21.028363, 105.854175, 50));
        objInfoHN.arrSub.add(new DiaDiemInfo(1, "Hai Bà Trưng", 21.010058, 105.849860, 10));
        objInfoHN.arrSub.add(new DiaDiemInfo(2, "Hoàng Mai", 20.984506, 105.862320, 10));
        objInfoHN.arrSub.add(new DiaDiemInfo(3, "Ba Đình", 21.033881, 105.814419, 10));
        objInfoHN.arrSub.add(new DiaDiemInfo(4, "Thanh Xuân", 20.994683, 105.799858, 10));
        objInfoHN.arrSub.add(new DiaDiemInfo(5, "Tây Hồ", 21.069696, 105.811839, 10));
        objInfoHN.arrSub.add(new DiaDiemInfo(6, "Hoàn Kiếm", 21.029267, 105.850542, 5));
        objInfoHN.arrSub.add(new DiaDiemInfo(7, "Cầu Giấy", 21.030666, 105.801237, 5));
        objInfoHN.arrSub.add(new DiaDiemInfo(8, "Đống Đa", 21.020012, 105.830780, 5));
        objInfoHN.arrSub.add(new DiaDiemInfo(9, "Long Biên", 21.062530, 105.901978, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(10, "Hà Đông", 20.971318, 105.779597, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(11, "Sơn Tây", 21.140909, 105.505462, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(12, "Ba Vì", 21.198321, 105.422310, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(13, "Chương Mỹ", 20.923919, 105.701195, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(14, "Đan Phượng", 21.082452, 105.672202, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(15, "Đông Anh", 21.155291, 105.846876, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(16, "Thanh Oai", 20.852668, 105.769411, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(17, "Hoài Đức", 21.066019, 105.708163, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(18, "Gia Lâm", 21.019486, 105.937103, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(19, "Mê Linh", 21.181821, 105.719332, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(20, "Từ Liêm", 21.039195, 105.766920, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(21, "Phú Xuyên", 20.745741, 105.913520, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(22, "Thanh Trì", 20.946673, 105.844721, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(23, "Thường Tín", 20.868454, 105.861557, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(24, "Mỹ Đức", 20.686612, 105.744746, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(25, "Phúc Thọ", 21.111335, 105.582036, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(26, "Quốc Oai", 20.992673, 105.642769, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(27, "Sóc Sơn", 21.257567, 105.848618, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(28, "Thạch Thất", 21.054859, 105.578215, 15));
        objInfoHN.arrSub.add(new DiaDiemInfo(29, "Ứng Hòa", 20.734233, 105.767394, 15));

        arraDiaDiemInfosTinhThanh.add(objInfoHN);
        //TP Hồ Chí Minh
        DiaDiemInfo objInfoHCM = new DiaDiemInfo(2, "Hồ Chí Minh", 10.777075, 106.701155, 60);
        objInfoHCM.arrSub = new ArrayList<DiaDiemInfo>();
        objInfoHCM.arrSub.add(new DiaDiemInfo("UBND TP Hồ Chí Minh", 10.777075, 106.701155, 60));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 1", 10.780550, 106.699240, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 2", 10.791827, 106.749322, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 3", 10.775085, 106.686333, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 4", 10.766537, 106.706160, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 5", 10.755918, 106.667435, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 6", 10.746458, 106.649580, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 7", 10.711909, 106.736405, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 8", 10.741156, 106.665873, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 9", 10.839750, 106.771048, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 10", 10.767675, 106.666491, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 11", 10.763692, 106.643885, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Quận 12", 10.862172, 106.654634, 10));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Gò Vấp", 10.831920, 106.669338, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Tân Bình", 10.798651, 106.642506, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Phú Nhuận", 10.795094, 106.676022, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Bình Thạnh", 10.803267, 106.696702, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Thủ Đức", 10.848822, 106.772496, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Tân Phú", 10.783617, 106.637065, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Bình Tân", 10.737166, 106.614895, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Bình Chánh", 10.695189, 106.591125, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Hóc Môn", 10.889314, 106.595487, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Cần Giờ", 10.411138, 106.954476, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Củ Chi", 10.973395, 106.494955, 15));
        objInfoHCM.arrSub.add(new DiaDiemInfo("Nhà Bè", 10.674583, 106.732848, 15));

        arraDiaDiemInfosTinhThanh.add(objInfoHCM);
        // Da Nang
        DiaDiemInfo objInfoDN = new DiaDiemInfo(3, "Đà Nẵng", 16.075506, 108.224129, 50);
        objInfoDN.arrSub = new ArrayList<DiaDiemInfo>();
        objInfoDN.arrSub.add(new DiaDiemInfo("UBND TP Đà Nẵng", 16.075506, 108.224129, 60));
        objInfoDN.arrSub.add(new DiaDiemInfo("Cẩm Lệ", 16.016987, 108.203530, 10));
        objInfoDN.arrSub.add(new DiaDiemInfo("Hải Châu", 16.061960, 108.222740, 10));
        objInfoDN.arrSub.add(new DiaDiemInfo("Liên Chiểu", 16.072852, 108.158131, 10));
        objInfoDN.arrSub.add(new DiaDiemInfo("Ngũ Hành Sơn", 16.016384, 108.253755, 10));
        objInfoDN.arrSub.add(new DiaDiemInfo("Sơn Trà", 16.060645, 108.232659, 10));
        objInfoDN.arrSub.add(new DiaDiemInfo("Thanh Khê", 16.071125, 108.191144, 10));
        objInfoDN.arrSub.add(new DiaDiemInfo("Hoàng Sa", 16.064609, 108.222335, 30));
        objInfoDN.arrSub.add(new DiaDiemInfo("Hòa Vang", 15.987899, 108.139822, 10));

        arraDiaDiemInfosTinhThanh.add(objInfoDN);
        // Can Tho
        DiaDiemInfo objInfoCT = new DiaDiemInfo(4, "Cần Thơ", 10.035853, 105.786575, 50);
        objInfoCT.arrSub = new ArrayList<DiaDiemInfo>();
        objInfoCT.arrSub.add(new DiaDiemInfo("UBND TP Cần Thơ", 10.035853, 105.786575, 50));
        objInfoCT.arrSub.add(new DiaDiemInfo("Bình Thủy", 10.074647, 105.739140, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Cái Răng", 10.000761, 105.751058, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Ô Môn", 10.109613, 105.622988, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Ninh Kiều", 10.043747, 105.780860, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Thốt Nốt", 10.271003, 105.531637, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Cờ Đỏ", 10.096420, 105.429395, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Phong Điền", 10.002599, 105.665817, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Thới Lai", 10.060495, 105.558461, 10));
        objInfoCT.arrSub.add(new DiaDiemInfo("Vĩnh Thạnh", 10.252340, 105.417291, 10));

        arraDiaDiemInfosTinhThanh.add(objInfoCT);
        // Hai Phong
        DiaDiemInfo objInfoHP = new DiaDiemInfo(5, "Hải Phòng", 20.865008, 106.683844, 50);
        objInfoHP.arrSub = new ArrayList<DiaDiemInfo>();
        objInfoHP.arrSub.add(new DiaDiemInfo("UBND TP Hải Phòng", 20.865008, 106.683844, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Hồng Bàng", 20.858386, 106.683871, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Ngô Quyền", 20.861418, 106.694010, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Lê Chân", 20.849087, 106.680974, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Kiến An", 20.807136, 106.625013, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Đồ Sơn", 20.715728, 106.782602, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Hải An", 20.832991, 106.719999, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Dương Kinh", 20.807903, 106.703913, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Vĩnh Bảo", 20.688580, 106.480780, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("An Dương", 20.864326, 106.613618, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Thủy Nguyên", 20.913883, 106.674435, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Kiến Thụy", 20.750840, 106.668995, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("An Lão", 20.821186, 106.551395, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Tiên Lãng", 20.728406, 106.558500, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Cát Hải", 20.731261, 107.048160, 10));
        objInfoHP.arrSub.add(new DiaDiemInfo("Bạch Long Vỹ", 20.862654, 106.683388, 10));

        arraDiaDiemInfosTinhThanh.add(objInfoHP);
        // An Giang
        DiaDiemInfo objInfoAG = new DiaDiemInfo(6, "An Giang", 10.389783, 105.434449, 50);
        // From here on, provinces have no arrSub, so choosing one hides the district spinner and
        // the branch search uses the province's own centre and radius.
        arraDiaDiemInfosTinhThanh.add(objInfoAG);
        // Bà Rịa - Vũng Tàu
        DiaDiemInfo objInfoBRVT = new DiaDiemInfo(7, "Bà Rịa Vũng Tàu", 9.009876, 107.937927, 184);
        arraDiaDiemInfosTinhThanh.add(objInfoBRVT);
        // Bac Giang
        DiaDiemInfo objInfoBG = new DiaDiemInfo(8, "Bắc Giang", 21.276118, 106.199973, 50);
        arraDiaDiemInfosTinhThanh.add(objInfoBG);
        // Bắc Kạn
        DiaDiemInfo objInfoBK = new DiaDiemInfo(9, "Bắc Kạn", 22.147980, 105.828785, 50);
        arraDiaDiemInfosTinhThanh.add(objInfoBK);
        // Bạc Liêu
        DiaDiemInfo objInfoBL = new DiaDiemInfo(10, "Bạc Liêu", 9.292471, 105.726716, 50);
        arraDiaDiemInfosTinhThanh.add(objInfoBL);
        // Bắc Ninh
        DiaDiemInfo objInfoBN = new DiaDiemInfo(11, "Bắc Ninh", 21.186065, 106.076315, 50);
        arraDiaDiemInfosTinhThanh.add(objInfoBN);
        // Bến Tre
        DiaDiemInfo objInfo20 = new DiaDiemInfo(12, "Bến Tre", 10.236897, 106.374888, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo20);
        // Bình Định
        DiaDiemInfo objInfo21 = new DiaDiemInfo(13, "Bình Định", 13.772592, 109.234810, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo21);
        // Bình Dương
        DiaDiemInfo objInfo22 = new DiaDiemInfo(14, "Bình Dương", 10.980954, 106.651506, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo22);
        // Bình Phước
        DiaDiemInfo objInfo23 = new DiaDiemInfo(15, "Bình Phước", 11.534283, 106.885889, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo23);
        // Bình Thuận
        DiaDiemInfo objInfo24 = new DiaDiemInfo(16, "Bình Thuận", 10.928251, 108.101536, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo24);
        // Cà Mau
        DiaDiemInfo objInfo25 = new DiaDiemInfo(17, "Cà Mau", 9.181856, 105.143073, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo25);
        // Cao Bằng
        DiaDiemInfo objInfo26 = new DiaDiemInfo(18, "Cao Bằng", 22.665645, 106.258030, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo26);
        // Đắk Lắk
        DiaDiemInfo objInfo27 = new DiaDiemInfo(19, "Đắk Lắk", 12.674454, 108.043654, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo27);
        // Đắk Nông
        DiaDiemInfo objInfo28 = new DiaDiemInfo(20, "Đắk Nông", 12.003026, 107.692521, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo28);
        // Đồng Nai
        DiaDiemInfo objInfo29 = new DiaDiemInfo(21, "Đồng Nai", 10.945266, 106.817252, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo29);
        // Đồng Tháp
        DiaDiemInfo objInfo30 = new DiaDiemInfo(22, "Đồng Tháp", 10.460260, 105.632954, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo30);
        // Điện Biên
        DiaDiemInfo objInfo31 = new DiaDiemInfo(23, "Điện Biên", 21.385913, 103.015599, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo31);
        // Gia Lai
        DiaDiemInfo objInfo32 = new DiaDiemInfo(24, "Gia Lai", 13.979066, 107.991115, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo32);
        // Hà Giang
        DiaDiemInfo objInfo33 = new DiaDiemInfo(25, "Hà Giang", 22.828175, 104.982882, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo33);
        // Hà Nam
        DiaDiemInfo objInfo34 = new DiaDiemInfo(26, "Hà Nam", 20.547058, 105.913025, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo34);
        // Hà Tĩnh
        DiaDiemInfo objInfo35 = new DiaDiemInfo(27, "Hà Tĩnh", 18.340040, 105.904110, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo35);
        // Hải Dương
        DiaDiemInfo objInfo36 = new DiaDiemInfo(28, "Hải Dương", 20.941240, 106.333968, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo36);
        // Hòa Bình
        DiaDiemInfo objInfo37 = new DiaDiemInfo(29, "Hòa Bình", 20.814477, 105.334011, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo37);
        // Hậu Giang
        DiaDiemInfo objInfo38 = new DiaDiemInfo(30, "Hậu Giang", 9.795080, 105.483279, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo38);
        // Hưng Yên
        DiaDiemInfo objInfo39 = new DiaDiemInfo(31, "Hưng Yên", 20.655083, 106.055188, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo39);
        // Khánh Hòa
        DiaDiemInfo objInfo40 = new DiaDiemInfo(32, "Khánh Hòa", 12.255905, 109.196730, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo40);
        // Kiên Giang
        DiaDiemInfo objInfo41 = new DiaDiemInfo(33, "Kiên Giang", 9.958029, 104.529418, 88);
        arraDiaDiemInfosTinhThanh.add(objInfo41);
        // Kon Tum
        DiaDiemInfo objInfo42 = new DiaDiemInfo(34, "Kon Tum", 14.345744, 108.003772, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo42);
        // Lai Châu
        DiaDiemInfo objInfo43 = new DiaDiemInfo(35, "Lai Châu", 22.388968, 103.475878, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo43);
        // Lào Cai
        DiaDiemInfo objInfo44 = new DiaDiemInfo(36, "Lào Cai", 22.476153, 103.973429, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo44);
        // Lạng Sơn
        DiaDiemInfo objInfo45 = new DiaDiemInfo(37, "Lạng Sơn", 21.833187, 106.760592, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo45);
        // Lâm Đồng
        DiaDiemInfo objInfo46 = new DiaDiemInfo(38, "Lâm Đồng", 11.936439, 108.444403, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo46);
        // Long An
        DiaDiemInfo objInfo47 = new DiaDiemInfo(39, "Long An", 10.540714, 106.413668, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo47);
        // Nam Định
        DiaDiemInfo objInfo48 = new DiaDiemInfo(40, "Nam Định", 20.434254, 106.176263, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo48);
        // Nghệ An
        DiaDiemInfo objInfo49 = new DiaDiemInfo(41, "Nghệ An", 18.673459, 105.693055, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo49);
        // Ninh Bình
        DiaDiemInfo objInfo50 = new DiaDiemInfo(42, "Ninh Bình", 20.258247, 105.976663, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo50);
        // Ninh Thuận
        DiaDiemInfo objInfo51 = new DiaDiemInfo(43, "Ninh Thuận", 11.565539, 108.990790, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo51);
        // Phú Thọ
        DiaDiemInfo objInfo52 = new DiaDiemInfo(44, "Phú Thọ", 21.322302, 105.401933, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo52);
        // Phú Yên
        DiaDiemInfo objInfo53 = new DiaDiemInfo(45, "Phú Yên", 13.095164, 109.322432, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo53);
        // Quảng Bình
        DiaDiemInfo objInfo54 = new DiaDiemInfo(46, "Quảng Bình", 17.467217, 106.622588, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo54);
        // Quảng Nam
        DiaDiemInfo objInfo55 = new DiaDiemInfo(47, "Quảng Nam", 15.570355, 108.467722, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo55);
        // Quảng Ngãi
        DiaDiemInfo objInfo56 = new DiaDiemInfo(48, "Quảng Ngãi", 15.122160, 108.800072, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo56);
        // Quảng Ninh
        DiaDiemInfo objInfo57 = new DiaDiemInfo(49, "Quảng Ninh", 20.941636, 107.123600, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo57);
        // Quảng Trị
        DiaDiemInfo objInfo58 = new DiaDiemInfo(50, "Quảng Trị", 16.817502, 107.099160, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo58);
        // Sóc Trăng
        DiaDiemInfo objInfo59 = new DiaDiemInfo(51, "Sóc Trăng", 9.599240, 105.970518, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo59);
        // Sơn La
        DiaDiemInfo objInfo60 = new DiaDiemInfo(52, "Sơn La", 21.329456, 103.909431, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo60);
        // Tây Ninh
        DiaDiemInfo objInfo61 = new DiaDiemInfo(53, "Tây Ninh", 11.314007, 106.093956, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo61);
        // Thái Bình
        DiaDiemInfo objInfo62 = new DiaDiemInfo(54, "Thái Bình", 20.452631, 106.346537, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo62);
        // Thái Nguyên
        DiaDiemInfo objInfo63 = new DiaDiemInfo(55, "Thái Nguyên", 21.594116, 105.848475, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo63);
        // Thanh Hóa
        DiaDiemInfo objInfo64 = new DiaDiemInfo(56, "Thanh Hóa", 19.807307, 105.775184, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo64);
        // Thừa Thiên Huế
        DiaDiemInfo objInfo65 = new DiaDiemInfo(57, "Thừa Thiên - Huế", 16.461367, 107.583663, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo65);
        // Tiền Giang
        DiaDiemInfo objInfo66 = new DiaDiemInfo(58, "Tiền Giang", 10.353083, 106.363116, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo66);
        // Trà Vinh
        DiaDiemInfo objInfo67 = new DiaDiemInfo(59, "Trà Vinh", 9.937616, 106.341197, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo67);
        // Tuyên Quang
        DiaDiemInfo objInfo68 = new DiaDiemInfo(60, "Tuyên Quang", 21.822792, 105.218274, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo68);
        // Vĩnh Long
        DiaDiemInfo objInfo69 = new DiaDiemInfo(61, "Vĩnh Long", 10.254286, 105.972243, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo69);
        // Vĩnh Phúc
        DiaDiemInfo objInfo70 = new DiaDiemInfo(62, "Vĩnh Phúc", 21.310716, 105.603807, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo70);
        // YenBai
        DiaDiemInfo objInfo71 = new DiaDiemInfo(63, "Yên Bái", 21.707210, 104.872039, 50);
        arraDiaDiemInfosTinhThanh.add(objInfo71);

        // Đổ dữ liệu tỉnh thành vào spinner
        if (arraDiaDiemInfosTinhThanh != null && arraDiaDiemInfosTinhThanh.size() > 0) {
            ArrayList<String> tenTinhThanh = new ArrayList<String>();
            for (int i = 0; i < arraDiaDiemInfosTinhThanh.size(); i++) {
                tenTinhThanh.add(arraDiaDiemInfosTinhThanh.get(i).name);
            }
            ArrayAdapter<String> adapterTinhThanh = new ArrayAdapter<String>(GiaoDienThuongDungCMND.this,
                    android.R.layout.simple_spinner_item, tenTinhThanh);
            adapterTinhThanh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinTinhThanh.setAdapter(adapterTinhThanh);

            // Đổ dữ liệu quận huyện vào spinner
            listQuanHuyen = new ArrayList<String>();
            adapterQuanHuyen = new ArrayAdapter<String>(GiaoDienThuongDungCMND.this,
                    android.R.layout.simple_spinner_item, listQuanHuyen);
            adapterQuanHuyen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinQuanHuyen.setAdapter(adapterQuanHuyen);
            spinQuanHuyen.setVisibility(View.GONE);
        }

    }

    /**
     * Tên của tỉnh thanh và thông tin longitude latitude
     *
     */
    public static class DiaDiemInfo {

        /**
         * One province or district: latitude, longtitude and distance become the lat, lng and r of
         * a branch search, and name is what the spinners show and what saved entries store.
         */
        public int id;
        public String name;
        public double latitude;
        public double longtitude;
        public double distance;
        /**
         * Null for provinces without districts; the province listener and the branch search both
         * treat null and empty the same way.
         */
        public ArrayList<DiaDiemInfo> arrSub = null;

        public DiaDiemInfo(int nId, String sName, double dLat, double dLong, double dDistance) {
            id = nId;
            name = sName;
            latitude = dLat;
            longtitude = dLong;
            distance = dDistance;
        }

        /**
         * Name-only variant used for most districts; id is fixed at 0 because lookups here go by
         * name and position, not by id.
         */
        public DiaDiemInfo(String sName, double dLat, double dLong, double dDistance) {
            id = 0;
            name = sName;
            latitude = dLat;
            longtitude = dLong;
            distance = dDistance;
        }

        /**
         * Serializes every field with Gson, including nested arrSub.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

    }

    /*
     * Đổi mã ngân hàng thành từ khóa tìm chi nhánh
     */
    public String getKeyword(String key) {
        // Maps a bank code to the keyword sent with the branch search. Unknown codes are returned
        // unchanged, and some codes share one keyword. key must be non-null because equals is
        // called on it; the placeholder bank never reaches here since the search button rejects
        // position 0.
        String keyword = key;
        if (key.equals("AGR")) {
            keyword = "Agribank";
        } else if (key.equals("EIB")) {
            keyword = "Eximbank";
        } else if (key.equals("BID")) {
            keyword = "BIDV";
        } else if (key.equals("NASB")) {
            keyword = "BacABank";
        } else if (key.equals("OJB")) {
            keyword = "Ocean Bank";
        } else if (key.equals("PVB")) {
            keyword = "PVcomBank";
        } else if (key.equals("SGB")) {
            keyword = "Saigonbank";
        } else if (key.equals("STB")) {
            keyword = "Sacombank";
        } else if (key.equals("TCB")) {
            keyword = "Techcombank";
        } else if (key.equals("VIETCAPITAL")) {
            keyword = "Viet Capital Bank";
        } else if (key.equals("BBL")) {
            keyword = "Bangkok";
        } else if (key.equals("BIDCHCM")) {
            keyword = "Campuchia";
        } else if (key.equals("BIDCHN")) {
            keyword = "Campuchia";
        } else if (key.equals("CBA")) {
            keyword = "Commonwealth";
        } else if (key.equals("CITIHCM")) {
            keyword = "Citibank";
        } else if (key.equals("CITIHN")) {
            keyword = "Citibank";
        } else if (key.equals("DB")) {
            keyword = "Deutsche";
        } else if (key.equals("HLB")) {
            keyword = "Hong Leong";
        } else if (key.equals("MIZUHOHCM")) {
            keyword = "Mizuho";
        } else if (key.equals("MIZUHOHN")) {
            keyword = "MIZUHOHN";
        } else if (key.equals("SC")) {
            keyword = "Standard";
        } else if (key.equals("BIDCHN")) {
            keyword = "Campuchia";
        } else if (key.equals("VSB")) {
            keyword = "Vinasiam";
        } else if (key.equals("CTG")) {
            keyword = "Vietinbank";
        }
        return keyword;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the branch search result (1102) with data is handled. The "receiver" extra holds
        // the chosen branch as JSON, and an empty or missing value leaves the fields and cnInfo
        // unchanged.
        if (requestCode == 1102 && data != null) {
            String value = data.getStringExtra("receiver");
            if (value != null && !value.isEmpty()) {
                cnInfo = new Gson().fromJson(value, GiaoDienDiaDiem.ATMInfo.class);
                // Only the part of the name before the first "-" is kept, trimmed, so "Chi nhánh A
                // - PGD B" becomes "Chi nhánh A". The address is copied in full, and cnInfo is
                // kept so chuyenTienTanNha can save its branch code.
                if (cnInfo.name.contains("-")) {
                    edTenCN.setText(cnInfo.name.split("-")[0].toString().trim());
                } else
                    edTenCN.setText(cnInfo.name);
                edDiaChiCN.setText(cnInfo.address);
            }

        }
    }
}
