/*
 * Lets the user add or update a saved securities-payment entry (alias, securities company chosen
 * in the spinner, customer name and code, optional amount and note) after confirming with a token,
 * an SMS or email code, or a fingerprint. onCreate binds views in initView, which also sets up
 * fingerprint support and preloads any entry passed in the intent, then initEvent wires the
 * listeners. nIndexButton picks the confirmation method and the visible panel; SMS and email codes
 * come from layMaOTPConfirm and start a one-second countdown kept in TIME_CHANGE and
 * isRunningTimer. Every confirmation path ends in napTienChungKhoan, which revalidates with
 * checkInput, sends the form and closes the screen on success.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.widget.Toast;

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

import widget.EditTextEx;

public class GiaodienThuongDungChungKhoan extends BaseActivity
{
    private String TAG = "GiaodienChungKhoan";


    private RelativeLayout rlAmount;
    private LinearLayout                    lnSoTay;
    private EditTextEx                      edSoTien;
    private EditText                        edHoTen, edMaKH, edNoiDung, edCode, edAliasName, edCodEmail;
    private Spinner                         spin;
    private Button                          btnToken,
                                            btnSMS,
                                            btnEmail,
                                            btnActive,
                                            btnActiveEmail;
    private ImageButton                     btnGioiThieu;
    private TextView                        tvAmount,
                                            tvPromotionAmount,
                                            tvTitle,
                                            tvKhuyenMai,
                                            tvPhi,
                                            tvTimeCount,
                                            tvTimeCountEmail;
    private LinearLayout panelActive,  panelActiveEmail;

    private Handler                         handler;
    private TokenPanel tokenPanel;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    /**
     * Entry being edited, decoded from the intent in initThuongDungEdit; null when adding a new
     * one. Only its id is carried into the submitted input, so the server receives the same id
     * back on update.
     */
    private ObjectAddNewAccUsedInput        mSoTayInput;
    /**
     * Created lazily on the first searchAccUsed call and then reused, so its listener and loaded
     * data persist across openings; onResume reloads it while it is showing.
     */
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

    private int                             typeAutho = 0;              // Kiểu xác thực: 1. SDT - 2. Email

    /**
     * Filled either by the token panel's onGetToken or by the fingerprint path, which stores a
     * fingerprint-seeded OTP here; sent as input.token whatever method is selected.
     */
    private String                          sTokenInput = "";           // Token input
    /**
     * Filled from a six-character code typed into the SMS or email field or taken from an
     * intercepted SMS; sent as input.otpConfirm.
     */
    private String                          sMaOTPConfirm = "";         // Mã OTP confirm
    /**
     * Also sent as input.typeAuthenticate, so 0, 1 and 2 mean token, SMS and email for the server
     * as well. Starts at 0, so the token method counts as selected before any button is pressed.
     */
    private int                             nIndexButton = 0;           // Index button click
    private int                             nIndexSpinnerOption = 0;    // Index spinner click
    private int                             nIndexButtonGia = -1;
    /**
     * Set true when fingerprint identification has started and reset when it finishes; the
     * fingerprint button ignores clicks while it is true.
     */
    private boolean                         bDangNhapVanTay = false;
    private boolean                         bFeatureEnable;     // Biến điều khiển tính năng vân tay, có hay không dùng vân tay
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * Guards against starting a second identification dialog while one is already open; cleared in
     * the identify callback whatever the status.
     */
    private boolean                         onReadyIdentify = false;

    /**
     * Read from the intent extra in initThuongDungEdit (0 when absent, as Bundle.getInt defaults)
     * and copied into input.type on submission.
     */
    private int                             type = 0;
    // Danh sách dịch vụ chứng khoán, theo vị trí trong spinner
	public static final int[] listDichVuChungKhoan    = { -1, 3, 22, 23, 25, 26, 37, 38, 61, 62, 8, 9, 18, 1, 2, 75 };

    /**
     * Parallel to listDichVuChungKhoan: both hold 16 entries indexed by spinner position, and
     * position 0 holds -1 for the unselected placeholder. For example, spinner position 3 submits
     * service 23 with company 9. Adding a spinner item means adding one value to each array at the
     * same index.
     */
    public static final int[] listMaCtyChungKhoan     =	{ -1,  2,  9,  9, 11, 11, 15, 16, 21, 21, 3, 4,  7,  1, 1, 31 };

    /**
     * initView must run before initEvent, because initEvent attaches listeners to views (lnSoTay,
     * btnGioiThieu, tokenPanel, the active buttons, spin) that only initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanh_toan_chung_khoan);
        initView();
        initEvent();
    }

    /**
     * Binds every view field and sets the add-entry defaults: alias field shown, balance row,
     * intro button and saved-list link hidden. The fingerprint setup and edit preload run last
     * because they use views bound above.
     */
    protected void initView()
    {
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edAliasName = (EditText) findViewById(R.id.chung_khoan_ed_aliasname);
        rlAmount = (RelativeLayout) findViewById(R.id.thanh_toan_rl_info_amount);
        tvTitle = ((TextView)findViewById(R.id.giaodien_chat_actionbar_tv_tieude));

        edAliasName.setVisibility(View.VISIBLE);
        rlAmount.setVisibility(View.GONE);

        // Default title for adding; initThuongDungEdit below replaces it when an entry to update
        // was passed in.
        tvTitle.setText("Thêm mục mới vào sổ tay");

        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(GiaodienThuongDungChungKhoan.this, false);

        spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);

        btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setVisibility(View.GONE);

        edHoTen = (EditText)findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
        edMaKH = (EditText)findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);
        edNoiDung = (EditText)findViewById(R.id.tu_thien_edt_noi_dung);
        edSoTien = (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);
        tvPhi = (TextView)findViewById(R.id.tu_thien_tv_phi);

        lnSoTay = (LinearLayout)findViewById(R.id.ln_so_tay);
        lnSoTay.setVisibility(View.GONE);

        edCode = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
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

        tvKhuyenMai = (TextView)findViewById(R.id.thanh_toan_tv_khuyen_mai);

        tvTimeCount = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);

        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

        initVanTay();

        // Must follow the title and field lookups, since it writes into tvTitle, spin and the edit
        // texts.
        initThuongDungEdit();
    }

    protected void initEvent()
    {
        lnSoTay.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

        btnGioiThieu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Ket noi den trang gioi thieu thanh toan chung khoan

                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaodienThuongDungChungKhoan.this, new DialogGioiThieu.DialogGioiThieuListener()
                {
                    @Override
                    public void clickOnWebViewListener(int type)
                    {
                    }
                }, "gioithieu/hd_tt_chung_khoan");

                dialogGioiThieu.show();
            }
        });

        // Touching the panel's active button runs checkInput only for its side effect of marking
        // invalid fields; the result is ignored and submission waits for onGetToken.
        tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener()
        {
            @Override
            public void onTouchButtonActive()
            {
                checkInput();
            }
        });

        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {
                // isToken == 0 means no token password is registered; showDialogGetCode(0) then
                // only shows a toast asking the user to register, and nothing is submitted.
                if(DataFinal.accountInfor.isToken == 0)
                {
                    // chua dang ky pass token, yeu cau dang ky mat khau Token
                    showDialogGetCode(0);
                }
                else
                {
                    sTokenInput = token;

                    napTienChungKhoan();
                }
            }
        });

        btnActive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);

                // Exactly six characters count as a code to submit; any other length falls through
                // to requesting a new code.
                if (edCode != null && edCode.getText().toString().length() == 6)
                {
                    sMaOTPConfirm = edCode.getText().toString();

                    napTienChungKhoan();
                }
                else {
                    // 120 means no SMS countdown has started yet and 0 means the last one ran out
                    // (reset to 120 here); any value in between means a countdown is still
                    // running, so the click does nothing and no duplicate request is sent.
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
                    // Same rule as the SMS button but with the 300-second email window.
                    if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
                        if (TIME_CHANGE == 0) {
                            TIME_CHANGE = 300;
                        }

                        layMaOTPConfirm();
                    }
                }
            }
        });

        // Both callbacks are empty; the selection is read directly from spin in checkInput and
        // napTienChungKhoan, so nothing needs tracking here.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Khoi tao dau van tay, cap nhat kha dung thiet bi
     */
    protected void initVanTay() {
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {

        } catch (UnsupportedOperationException e) {

        }

        ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try
        {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);

            if (bFeatureEnable)
                btnVanTay.setVisibility(View.VISIBLE);
            else
                btnVanTay.setVisibility(View.GONE);
        }
        catch (Exception e1)
        {
            btnVanTay.setVisibility(View.GONE);
        }

        btnVanTay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores clicks while an identification is in progress and only proceeds when the
                // form passes validation, so a fingerprint never confirms an incomplete entry.
                if(!bDangNhapVanTay && checkInput())
                {
                    try {
                        // Doi van tay
                        layTokenBangVanTay();
                    } catch (Exception e) {
                    }
                }
            }
        });
	}

    /**
     * Registers a finger first if none exists, otherwise opens the identify dialog; on a match it
     * turns the fingerprint seed into an OTP and submits. Does nothing when the feature was found
     * disabled in initVanTay.
     */
    private void layTokenBangVanTay()
    {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        // Created on first use only, so registration and identification share one instance.
        if(mSpassFingerprint == null)
            mSpassFingerprint = new SpassFingerprint(GiaodienThuongDungChungKhoan.this);

        if(bFeatureEnable)
        {
            // Kiem tra co du lieu van tay khong
            if(!mSpassFingerprint.hasRegisteredFinger())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(GiaodienThuongDungChungKhoan.this);

                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Once registration ends with a finger present, the method calls itself
                        // again and this time reaches the identify branch; if no finger was saved
                        // it just logs.
                        mSpassFingerprint.registerFinger(GiaodienThuongDungChungKhoan.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(TAG,"registerFinger : =============> finished");
                                // After enrollment succeeds, fingerprint identification starts
                                // before the entry is submitted.
                                if(mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    layTokenBangVanTay();
                                }
                                else {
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
            }
            else {

                if(!onReadyIdentify)
                {
                    // Validation is repeated because this branch is also reached from the
                    // registration callback, after the user may have changed the form.
                    if (checkInput()) {

                        onReadyIdentify = true;

                        //Ham dang ky voi xac thuc finger
                        mSpassFingerprint.startIdentifyWithDialog(GiaodienThuongDungChungKhoan.this, new SpassFingerprint.IdentifyListener() {
                            @Override
                            public void onFinished(int status) {
                                // Only these two statuses are treated as a match; any other status
                                // just clears the flags below without submitting.
                                if (status == 0 || status == 100) {
                                    VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");

                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");

                                    sTokenInput = generateNewOtpFingerPrint();

                                    napTienChungKhoan();
                                }

                                // Reset for every status so a failed or cancelled scan lets the
                                // user try again.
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
     * Builds the token from the fingerprint seed stored by GenOtp rather than from user input; the
     * result goes into sTokenInput for napTienChungKhoan.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();

        String sOTP = GenOtp.getOTP("", seed2);

        return sOTP;
    }

    /**
     * Shows the loading screen, asks the service for the current balance of accountInfor.id and,
     * on success, optionally shows sThanhCong (an empty string skips the alert), then copies
     * amount, promotion total and status into DataFinal.accountInfor and the two labels.
     */
    private void ketNoiLaySoDuTaiKhoan(final String sThanhCong)
    {
        if(DataFinal.accountInfor != null && DataFinal.accountInfor.id != null)
        {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLoadingScreen();
                }
            });

            if(DataFinal.accountInfor.id != null)
            {

                PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle()
                {
                    @Override
                    public void onComplete(Object data, boolean isSusccess)
                    {
                        hideLoadingScreen();

                        if (isSusccess)
                        {
                            // alertSuccess closes the screen when dismissed, so a non-empty
                            // message here ends the activity after the balance refresh.
                            if(!sThanhCong.isEmpty())
                                alertSuccess(sThanhCong);

                            try {

                                VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());

                                TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);

                                // Only msgCode 1 updates the stored balance; any other code, or a
                                // parse failure caught below, leaves the old values and labels
                                // untouched.
                                if (result.msgCode == 1)
                                {
                                    DataFinal.accountInfor.amount = result.result.amount;
                                    DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

                                    // hien thi so du
                                    if(DataFinal.accountInfor != null)
                                    {
                                        DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;

                                        // The balance is rounded to a whole number before
                                        // formatting, e.g. 150000.6 becomes 150001.
                                        tvAmount.setText("Số dư: " + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");

                                        tvPromotionAmount.setText("Khuyến mãi: " + TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                service.getCurrentAmount(this, DataFinal.accountInfor.id);
            }
        }
    }

    /**
     * Opens the saved-entries dialog; picking an entry copies its fields into the form without
     * submitting anything.
     */
    protected void searchAccUsed(){
    	if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(GiaodienThuongDungChungKhoan.this,
					new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput inputSoTayEdit) {

                            // Linear search mapping the stored service code back to a spinner
                            // position; if no code matches, the spinner keeps its current
                            // selection.
                            for(int i = 0; i < listDichVuChungKhoan.length; i++)
                            {
                                if(inputSoTayEdit.loaiDichVuChungKhoan ==  listDichVuChungKhoan[i])
                                {
                                    spin.setSelection(i);
                                    break;
                                }
                            }

                            edHoTen.setText(inputSoTayEdit.tenKhachHangChungKhoan);
                            edHoTen.setError(null);
                            edMaKH.setText(inputSoTayEdit.maKhachHangChungKhoan);
                            edMaKH.setError(null);
                            // The stored amount is formatted for display; napTienChungKhoan strips
                            // non-digits again before sending.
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
	// Nhom event cho cac nut lua chan options lay ma OPTION CONFIRM
    View.OnClickListener optionActiveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Each branch highlights the chosen button and resets the other two; clicking the
            // already selected method does nothing.
            if(v.equals(btnToken)) // OnClick chon phuong thuc Token
            {
                if(nIndexButton != 0)
                {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);

                    nIndexButton = 0;

                    // For the token method this only warns when no token password is registered,
                    // since showDialogGetCode shows no dialog for type 0.
                    showDialogGetCode(nIndexButton);
                }
            }
            else if(v.equals(btnSMS)) // OnClick chon phuong thuc SDT
            {
                if(nIndexButton != 1)
                {
                    // SMS and email need a valid form first because choosing them can lead
                    // straight to sending a code request.
                    if(checkInput())
                    {
                        // While a countdown runs the user cannot switch between SMS and email,
                        // which keeps TIME_CHANGE and the visible countdown label tied to the
                        // method that sent the code.
                        if(!isRunningTimer)
                        {
                            // Seeds the countdown with the 120-second SMS window; the email branch
                            // uses 300.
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
            }
            else if(v.equals(btnEmail)) // OnClick chon phuong thuc email
            {
                if(nIndexButton != 2)
                {
                    if(checkInput())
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

            // Runs after every click, so a rejected click (invalid form or running timer) leaves
            // the current panel unchanged.
            xuLyHienThiActive(nIndexButton);
        }
    };

    // Hiển thî panel Active tùy theo phuong thuc chon
    private void xuLyHienThiActive(int nTypeActive)
    {
        // Exactly one of the three confirmation panels is visible; values other than 0, 1 and 2
        // change nothing.
        if(nTypeActive == 0)
        {
            btnToken.setTextColor(Color.WHITE);

            tokenPanel.setVisibility(View.VISIBLE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.GONE);
        }
        else if(nTypeActive == 1)
        {
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.VISIBLE);
            panelActiveEmail.setVisibility(View.GONE);
        }
        else if(nTypeActive == 2)
        {
            tokenPanel.setVisibility(View.GONE);
            panelActive.setVisibility(View.GONE);
            panelActiveEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks every rule instead of stopping at the first failure, so all invalid fields get their
     * error at once; check &= false simply forces false.
     */
    private boolean checkInput()
    {
        boolean check = true;

        // Position 0 is the -1 placeholder in both code arrays and must not be submitted.
        if(spin.getSelectedItemPosition() == 0){
            showDialogAlert2("Vui lòng chọn công ty chứng khoán.");
            check &= false;
        }

        if(edAliasName.getText().toString().trim().isEmpty()){
            edAliasName.setError("Vui lòng nhập tên sổ tay.");
            check &= false;
        }

        if(edHoTen.getText().toString().trim().isEmpty()){
            edHoTen.setError("Vui lòng điền họ tên.");
            check &= false;
        }

        if(edMaKH.getText().toString().trim().isEmpty()){
            edMaKH.setError("Vui lòng nhập mã khách hàng.");
            check &= false;
        }

        // The amount is optional. When present, all non-digits are removed before parsing, e.g.
        // "9.500" becomes 9500 and fails the 10000 minimum, while "15.000" becomes 15000 and
        // passes.
        if(!edSoTien.getText().toString().trim().isEmpty())
            if(Integer.valueOf(edSoTien.getText().toString().replaceAll("\\D", "")) < 10000){
                edSoTien.setError("Số tiền thanh toán phải lớn hơn 10.000 đ.");
                check &= false;
            }

        return check;
    }

    // Hiển thị dialog báo user đăng ký token, sdt, hoặc email
    private void showDialogGetCode(final int nTypeGet)
    {
        // Warns by toast when the chosen method is not registered (empty phone, empty email, or no
        // token password); otherwise, for SMS or email only, shows a confirmation dialog naming
        // the number or address the code will go to.
        boolean bCheck = true;
        String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
        if(nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0)
        {
            sThongBao = String.format(sThongBao, "số điện thoại");
            bCheck = false;
        }
        else if(nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0)
        {
            sThongBao = String.format(sThongBao, "thư điện tử");
            bCheck = false;
        }
        else if(nTypeGet == 0 && DataFinal.accountInfor.isToken == 0)
        {
            sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
            bCheck = false;
        }

        if(!bCheck)
            Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
        else {
            // A registered token needs no dialog because the token is typed into the visible token
            // panel.
            if (nTypeGet != 0) {
                final Dialog dialogGet = new Dialog(GiaodienThuongDungChungKhoan.this);

                dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

                TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
                String sContent;

                if (nTypeGet == 1) {
                    sContent = getResources().getString(R.string.content_active_sms);

                    // The resource string supplies the format placeholder that receives the phone
                    // number; the email branch does the same with the address.
                    sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);

                }
                else {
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

                        // The code is requested only when that method's countdown is idle (its
                        // full window) or expired (0); during a countdown OK just closes the
                        // dialog.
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

    // Hàm lấy mã xác thưc Options confirm
    private void layMaOTPConfirm()
    {
        // Requests an SMS or email code from the service, disabling the method buttons; an
        // accepted reply starts the countdown through runableUpdate, and any other reply
        // re-enables the buttons and shows a toast.
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");

        // The request is sent for email, or when phoneAuthenticate is non-empty. The phone value
        // (empty without one) is passed in either case.
        if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0))
        {
            // Method buttons stay disabled until the countdown reaches its end branch and
            // re-enables them, or until the request fails.
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);

            String phone = "";

            if(DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)
                phone = DataFinal.accountInfor.phoneAuthenticate;

            if(phone.length() > 0 || nIndexButton == 2)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showLoadingScreen();
                    }
                });

                VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);

                // typeAutho keeps its previous value when the token method is selected, since only
                // indices 1 and 2 are mapped.
                if(nIndexButton == 1)
                    typeAutho = 1;
                else if(nIndexButton == 2)
                    typeAutho = 2;

                String id = DataFinal.accountInfor.id;

                // Personal accounts are identified by id; otherwise walletLogin is used, the same
                // choice napTienChungKhoan makes for phoneOwner.
                if(!TienIch.bCaNhan)
                {
                    id = DataFinal.accountInfor.walletLogin;
                }

                PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle()
                {
                    @Override
                    public void onComplete(Object data, boolean isSusccess)
                    {
                        hideLoadingScreen();

                        if (isSusccess && data != null)
                        {
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString().trim(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);

                            // These two reply codes count as a sent code; every other code shows
                            // the server's msgContent.
                            if(mess.msgCode == 31 || mess.msgCode == 32)
                            {
                                VMLog.e(TAG, "onComplete : data : " + data.toString().trim());

                                // The countdown runnable is built once and reused for later
                                // requests.
                                if(runableUpdate == null)
                                    initTimer();

                                // A countdown that has already expired is restarted from 120
                                // before the first tick.
                                if(TIME_CHANGE == 0)
                                    TIME_CHANGE = 120;


                                // Runs the first tick immediately; run() then reposts itself every
                                // second until TIME_CHANGE reaches 0.
                                runableUpdate.run();
                            }
                            else {
                                // Re-enabling here is what undoes the disabling done before the
                                // request when no countdown starts.
                                btnSMS.setEnabled(true);
                                btnToken.setEnabled(true);
                                btnEmail.setEnabled(true);
                                Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            btnSMS.setEnabled(true);
                            btnToken.setEnabled(true);
                            btnEmail.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                // Sends the chosen id, the app id, the fixed request type 401, the method in
                // typeAutho and the phone (empty when none is registered).
                service.getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho, phone);
            }
            else {
                VMLog.e(TAG, "layMaOTPConfirm : phone sai");
            }
        }
    }

    /**
     * Creates the handler and the countdown runnable once. Each tick lowers TIME_CHANGE by one and
     * shows the remaining seconds for the active method; the last tick re-enables the method
     * buttons, resets the label to the full window and sets TIME_CHANGE to 0.
     */
    private void initTimer()
    {
        VMLog.e(TAG, "initTimer : ==============> START");

        if (handler == null)
            handler = new Handler();

        if (runableUpdate == null) {
            runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx()
            {

                @Override
                public void runonce()
                {
                    main();
                }

                void main()
                {
                    // Worked trace from 120: the first tick shows 119 and the label counts down to
                    // 2; the tick that goes from 2 to 1 takes the end branch, so TIME_CHANGE ends
                    // at 0 and no more ticks are posted.
                    TIME_CHANGE -= 1;

                    // isRunningTimer is set on every running tick and is what optionActiveClick
                    // checks to block switching methods.
                    if (TIME_CHANGE > 1)
                    {
                        isRunningTimer = true;
                        if(nIndexButton == 1)
                        {
                            if(tvTimeCount != null)
                            {
                                tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                            }
                        }
                        else if(nIndexButton == 2) {
                            if(tvTimeCountEmail != null)
                            {
                                tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
                            }
                        }
                    }
                    else
                    {
                        isRunningTimer = false;

                        btnSMS.setEnabled(true);
                        btnToken.setEnabled(true);
                        btnEmail.setEnabled(true);

                        // het thoi gian cho ma xac thuc
                        TIME_CHANGE = 0;

                        if(nIndexButton == 1)
                        {
                            if(tvTimeCount != null)
                            {
                                tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
                            }
                        }
                        else if(nIndexButton == 2) {
                            if(tvTimeCountEmail != null)
                            {
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
                            }
                        }

                        // Removes any pending tick in case this end branch was reached from a
                        // direct run() call while a delayed one was still queued.
                        handler.removeCallbacks(runableUpdate);
                    }
                }

                @Override
                public void run()
                {
                    // Without the handler nothing runs; initTimer creates it before the runnable,
                    // so it exists whenever runableUpdate does.
                    if (handler != null)
                    {
                        main();

                        // After the end branch TIME_CHANGE is 0, so the chain stops here.
                        if(TIME_CHANGE > 0)
                            handler.postDelayed(runableUpdate, 1000);
                    }
                }
            };
        }
    }

    @Override
    public void handleSMSResponse(String msg)
    {
        // The parent handler runs first; the code extraction below follows it.
        super.handleSMSResponse(msg);

        // Only the first 6 characters are taken, trimmed. Shorter messages are ignored. A taken
        // code ends the countdown, restoring the method buttons, fills the SMS field and submits.
        if (msg.length() >= 6) {
            sMaOTPConfirm = msg.substring(0, 6).trim();

            VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
            if(handler != null && runableUpdate != null) {
                handler.removeCallbacks(runableUpdate);

                // Ket thuc dem nguoc de mo lai cac nut chon phuong thuc
                TIME_CHANGE = 0;
                // With TIME_CHANGE at 0, main() lowers it to -1, takes the end branch, sets it
                // back to 0 and re-enables the buttons, so the countdown ends immediately.
                runableUpdate.run();
            }

            // Shown in the SMS field for the user; the submission itself reads sMaOTPConfirm.
            edCode.setText(sMaOTPConfirm);

            napTienChungKhoan();
        }
    }

    /**
     * Validates the form again, builds the entry with whatever token and code are stored, and
     * sends it with addNewAccUsed. On success it stops the countdown and shows a message whose
     * dismissal closes the screen; a failure reply shows the server text as a toast.
     */
    public void napTienChungKhoan()
    {
        if(checkInput())
        {
            ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
            input.type = type;

            input.phoneOwner = DataFinal.accountInfor.id;

            // For non-personal accounts the wallet login becomes the owner and the account id is
            // sent as the company code.
            if(!TienIch.bCaNhan)
            {
                input.phoneOwner = DataFinal.accountInfor.walletLogin;
                input.companyCode = DataFinal.accountInfor.id;
            }

            input.aliasName = edAliasName.getText().toString().trim();

            // Both credentials are sent whichever method is active; typeAuthenticate tells the
            // server which one to check.
            input.token = sTokenInput;
            input.otpConfirm = sMaOTPConfirm;
            input.typeAuthenticate = nIndexButton;
            input.appId = GMCUtil.APP_ID;

            // Copying the edited entry's id is the only difference between an update and a new
            // entry.
            if (mSoTayInput != null) {
                input.id = mSoTayInput.id;
            }

            // So tien co the bo trong
            String sSoTien = edSoTien.getText().toString().replaceAll("\\D", "");
            // An empty amount is sent as 0; otherwise digits only are parsed, e.g. "1.200.000"
            // becomes 1200000.
            input.soTien = sSoTien.isEmpty() ? 0 : Integer.valueOf(sSoTien);
            input.noiDung = edNoiDung.getText().toString().trim();
            // The spinner position indexes both parallel arrays; checkInput has already rejected
            // position 0.
            input.loaiDichVuChungKhoan = listDichVuChungKhoan[spin.getSelectedItemPosition()];
            input.maCongTyChungKhoan = listMaCtyChungKhoan[spin.getSelectedItemPosition()];
            input.maKhachHangChungKhoan = edMaKH.getText().toString().trim();
            input.tenKhachHangChungKhoan = edHoTen.getText().toString().trim();

            VMLog.d(TAG,"input so tay : " + input.toString());

            showLoadingScreen();

            PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle()
            {
                @Override
                public void onComplete(Object data, boolean isSusccess)
                {
                    hideLoadingScreen();

                    if(isSusccess)
                    {
                        try {
                            MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
                            VMLog.d(TAG, "add sotay : " + messResult.toString());

                            if (messResult != null)
                            {
                                // 01 is an octal literal equal to 1, so this is the success code.
                                if (messResult.msgCode == 01)
                                {
                                    // Stops the countdown so no further ticks run while the
                                    // success dialog closes the screen.
                                    if (handler != null && runableUpdate != null)
                                        handler.removeCallbacks(runableUpdate);

                                    alertSuccess("Lưu thành công");
                                }
                                else {
                                    Toast.makeText(GiaodienThuongDungChungKhoan.this, messResult.msgContent, Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            service.addNewAccUsed(GiaodienThuongDungChungKhoan.this, input);
        }
    }

    /**
     * Reads the entry type and an optional entry encoded as JSON from the intent extras and fills
     * the form in update mode. If no entry is decoded, mSoTayInput stays null, the exception from
     * the first field access is swallowed and the form stays blank for a new entry.
     */
    public void initThuongDungEdit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");

            String sSoTayDT;
            try {
                sSoTayDT = bundle.getString("TAG_SO_TAY_DIEN_THOAI");

                mSoTayInput = new Gson().fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);


                VMLog.d(TAG, "inputSoTayEdit : " + mSoTayInput);

                if (mSoTayInput != null) {
                    tvTitle.setText("Cập nhật sổ tay");
                }
                edAliasName.setText(mSoTayInput.aliasName);

                // Same service-code-to-position lookup as searchAccUsed; an unknown code leaves
                // the spinner on the placeholder, which checkInput will reject.
                for(int i = 0; i < listDichVuChungKhoan.length; i++)
                {
                    if(mSoTayInput.loaiDichVuChungKhoan ==  listDichVuChungKhoan[i])
                    {
                        spin.setSelection(i);
                        break;
                    }
                }

                edHoTen.setText(mSoTayInput.tenKhachHangChungKhoan);
                edHoTen.setError(null);
                edMaKH.setText(mSoTayInput.maKhachHangChungKhoan);
                edMaKH.setError(null);
                edSoTien.setText(TienIch.fomatAmount(String.valueOf(mSoTayInput.soTien)));
                edSoTien.setError(null);
                edNoiDung.setText(mSoTayInput.noiDung);
                edNoiDung.setError(null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Whatever button dismisses the alert, the screen is closed with onBackPressed.
     */
    private void alertSuccess(String sThanhCong)
    {
        widget.AlertDialog.alert(GiaodienThuongDungChungKhoan.this, sThanhCong, new widget.AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }


    /**
     * Data holder whose toString serialises all public fields as JSON with Gson.
     */
    public class ObjectNapTienChungKhoan
    {
        public String user, token, noiDung;

        public int typeAuthenticate, nhaCungCap, loaiDichVuChungKhoan, maCongTyChungKhoan, appId, VMApp;

        public String otpConfirm, maKhachHangChungKhoan, tenKhachHangChungKhoan;

        public double soTien;

        /**
         * The constructor fills defaults so that only user fields need setting: provider 37, the
         * app id, an empty note and VMApp 6.
         */
        public ObjectNapTienChungKhoan()
        {
            nhaCungCap = 37;
            appId = GMCUtil.APP_ID;
            noiDung = "";
            VMApp = 6;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Refreshes the saved-entries dialog if it is open, so entries added on another screen appear
     * on return.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // cap nhat danh sach tai khoan sau khi them danh sach tai khoan
        if(diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())
            diaLogShowDanhSachTaiKhoanThuongDung.loadData();
    }
}
