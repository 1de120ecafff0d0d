/*
 * Creates or updates a saved tuition-payment entry in the user's notebook. The form is prefilled
 * from a JSON entry passed in the intent, or from an entry picked in the notebook dialog. The save
 * is confirmed through one of three channels: a token (typed into the token panel or generated
 * after a fingerprint match), an SMS code, or an email code. onCreate runs initView, which also
 * sets up the fingerprint and the prefill, and then initEvent. Each path that obtains a code calls
 * napTienHocPhi, which validates the form and sends the entry with the shared fields sTokenInput,
 * sMaOTPConfirm and nIndexButton. The SMS and email paths share TIME_CHANGE, isRunningTimer,
 * handler and runableUpdate as a one-second countdown that keeps the channel buttons disabled.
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

import widget.EditTextEx;

public class GIaodienThuongDungHocPhi extends BaseActivity{
	/**
	 * Indexed by the school spinner position. Entry 0 is empty because position 0 means no school
	 * chosen, which checkInput rejects. listMaLoaiGiaoDich is parallel: the same index gives the
	 * service type sent for that school. Both arrays must stay the same length as the spinner's
	 * items, or napTienHocPhi indexes past the end.
	 */
	public static final String[] listMaTruongHoc = { "", "FSP.025", "FSP.023", "FSP.017",  "FSP.020", "FSP.019", "FSP.024", "FSP.028", "FSP.027", "FSP.022", "FSP.026", "FSP.032"};
	public static final int listMaLoaiGiaoDich[] = { -1, 64, 103, 39,  51, 51, 63, 67, 66, 102, 65, 76};
	/**
	 * Indexed by the position of spinLoaiGiaoDich. It is used instead of listMaLoaiGiaoDich only
	 * when the school spinner is at position 4 or 5.
	 */
	public static final int listMaLoaiGDHOU[] = { 51, 52, 53, 54};
	
	private String TAG = "GiaoDienThanhToanHocPhi";
	/**
	 * Read from the intent extra TAG_LOAI_TK_THUONG_DUNG and copied unchanged into input.type on
	 * save. It stays 0 when the intent has no extras.
	 */
	private int type;
	private TokenPanel tokenPanel;
	private Spinner spin;
	private ImageButton btnGioiThieu;
	private EditText edHoTen, edMaKH, edNoiDung;
	private EditTextEx edSoTien;
	private TextView tvPhi, tvKhuyenMai, tvTimeCount, tvTimeCountEmail;
	private LinearLayout lnSoTay;
	private Spinner spinLoaiGiaoDich;
	private EditText edThanhToanHocPhi;
	
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	private ViewFlipper vfSotay;
	/**
	 * Entry being edited, parsed from the intent. When it is non-null, its id is copied into the
	 * save request and the title switches to the update text.
	 */
	private ObjectAddNewAccUsedInput mSoTayInput;
	private EditText edAliasName;
	
	/* One touch Active OTP */
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * Set to 1 or 2 from nIndexButton just before an OTP request and sent with it. It keeps its
	 * last value between requests.
	 */
	private int typeAutho = 0;
	/**
	 * Both values are sent on every save whatever the channel. sTokenInput comes from the token
	 * panel or the fingerprint path; sMaOTPConfirm comes from a typed six-character code or an
	 * incoming SMS.
	 */
	private String sTokenInput = ""; //token
	private String sMaOTPConfirm = "";

	/**
	 * Selected confirmation channel: 0 token, 1 SMS, 2 email. It picks the visible panel, the
	 * countdown label that gets updated, whether the OTP request needs a phone number, and the
	 * typeAuthenticate value sent on save.
	 */
	private int nIndexButton = 0;
	private int nIndexSpinnerOption = 0;
	private int nIndexButtonGia = -1;

	private Button btnToken, btnSMS, btnEmail;
	private LinearLayout panelActive, panelActiveEmail;
	private Button btnActive, btnActiveEmail;
	private EditText edCode, edCodEmail;
	/* End one touch Active OTP */
	private RelativeLayout rlAmountInfo;
	private TextView tvAmount, tvPromotionAmount;

	/* one active touch ID*/
	private boolean bFeatureEnable;
	
	private String assetGioiThieu = "gioithieu/hd_tt_hoc_phi";
	private boolean bDangNhapVanTay = false; // true khi dang o dialog van tay
	private TextView tvTitle;
	
	/**
	 * initView must run before initEvent, because the listeners are attached to views that
	 * initView looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hoc_phi);
		initView();
		initEvent();
	}

	/**
	 * Looks up every view and fixes the screen for notebook editing: the balance info, intro
	 * button and notebook picker are hidden, and the alias field is shown. initVanTay and
	 * initThuongDungEdit run last because they use the views found above.
	 */
	protected void initView(){
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		spin = (Spinner)findViewById(R.id.thanh_toan_spin_option);
		spinLoaiGiaoDich = (Spinner) findViewById(R.id.hoc_phi_spin_loai_giao_dich);
		btnGioiThieu = (ImageButton)findViewById(R.id.btn_gioithieu);
		edHoTen = (EditText)findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
		edMaKH = (EditText) findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);
		edNoiDung = (EditText) findViewById(R.id.tu_thien_edt_noi_dung);
		edSoTien = (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);
		edThanhToanHocPhi = (EditText)findViewById(R.id.edt_thanh_toan_hoc_phi);
		
		tvPhi = (TextView) findViewById(R.id.tu_thien_tv_phi);
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		
		/* One touch Active OTP */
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
		
		/* End One touch Active OTP */
		tvKhuyenMai = (TextView) findViewById(R.id.thanh_toan_tv_khuyen_mai);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		
		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

		rlAmountInfo = (RelativeLayout) findViewById(R.id.thanh_toan_rl_info_amount);
		
		tvTitle = (TextView) findViewById(R.id.giaodien_chat_actionbar_tv_tieude);
		edAliasName = (EditText) findViewById(R.id.hoc_phi_ed_aliasname);
		// Title for a new entry. initThuongDungEdit replaces it when an entry to edit is passed
		// in.
		tvTitle.setText("Thêm mục mới vào sổ tay");
		rlAmountInfo.setVisibility(View.GONE);
		btnGioiThieu.setVisibility(View.GONE);
		edAliasName.setVisibility(View.VISIBLE);
		lnSoTay.setVisibility(View.GONE);
		initVanTay();
		initThuongDungEdit();
	}
	
	protected void initEvent(){
		lnSoTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GIaodienThuongDungHocPhi.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {
					}
				}, assetGioiThieu);
				dialogGioiThieu.show();
			}
		});
		
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 4 and 5 swap the free-text field for the service-type spinner. The
				// same two positions are tested in napTienHocPhi and in both prefill routines, so
				// these places must change together.
				if(position==4 || position==5){
					spinLoaiGiaoDich.setVisibility(View.VISIBLE);
					edThanhToanHocPhi.setVisibility(View.GONE);
				}else{
					spinLoaiGiaoDich.setVisibility(View.GONE);
					edThanhToanHocPhi.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Touching the panel's action button only runs checkInput, so field errors appear before a
		// token is entered. The result is not used here.
		tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
			@Override
			public void onTouchButtonActive() {
				checkInput();
			}
		});
		
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				// With no registered token (isToken 0), showDialogGetCode(0) shows the
				// registration Toast and nothing is saved. Otherwise the entered token is stored
				// and the save starts.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					napTienHocPhi();
				}
			}
		});
		
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);

				// A six-character code submits the entry. Any other text requests a new SMS code,
				// but only when the countdown is idle: at 120 (just preset by choosing SMS) or at
				// 0 (finished, then reset to 120). For example, a click while the countdown reads
				// 87 does nothing.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					napTienHocPhi();
				} else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0)
							TIME_CHANGE = 120;
						layMaOTPConfirm();
					}
				}
			}
		});
		
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the SMS button, but the idle values for email are 300 and 0.
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					napTienHocPhi();
				} else {
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0)
							TIME_CHANGE = 300;
						layMaOTPConfirm();
					}
				}
			}
		});
	}

	/**
	 * SDK exceptions during initialize are swallowed so that devices without the fingerprint SDK
	 * keep working. If isFeatureEnabled throws, the button is hidden and bFeatureEnable keeps its
	 * default false, so layTokenBangVanTay does nothing.
	 */
	protected void initVanTay() {
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e1) {
		} catch (UnsupportedOperationException e1) {
		}
		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable)
				btnVanTay.setVisibility(View.VISIBLE);
			else
				btnVanTay.setVisibility(View.GONE);
		} catch (Exception e1) {
			btnVanTay.setVisibility(View.GONE);
		}

		btnVanTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap while the fingerprint dialog is open, or a tap with an invalid
				// form, is ignored. Any exception from the fingerprint flow is dropped.
				if (!bDangNhapVanTay && checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Creates the SpassFingerprint object on first use. With no finger enrolled, it offers
	 * enrollment; after enrollment finishes with a finger present, it calls itself again, so the
	 * flow continues straight into identification. With a finger enrolled, it opens the identify
	 * dialog, guarded by onReadyIdentify. A success or password-success result generates a token
	 * and saves the entry. Both flags are cleared on every result, so a failed or cancelled match
	 * can be retried.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null)
			mSpassFingerprint = new SpassFingerprint(this);

		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// tao van tay
						mSpassFingerprint.registerFinger(GIaodienThuongDungHocPhi.this, new SpassFingerprint.RegisterListener() {
							// ===========> RIENG voi tao van tay
							@Override
							public void onFinished() {
								VMLog.e(TAG, "registerFinger : =============> finished");
								// After a successful registration, fingerprint identification
								// starts before the entry is saved.
								if (mSpassFingerprint.hasRegisteredFinger()) {
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
									layTokenBangVanTay();
								} else {
									/* Fingerprint has been canceled */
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
				// dang nhap van tay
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
							if (result == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
									|| result == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
								VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
								VMLog.e(TAG, "onFinished : tao van tay thanh cong");
								sTokenInput = generateNewOtpFingerPrint();
								napTienHocPhi();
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
	 * Set before startIdentifyWithDialog and cleared in its onFinished, so a second identify
	 * request cannot start while one is pending.
	 */
	private boolean onReadyIdentify = false;
	
	/**
	 * Derives a token through GenOtp from the fingerprint seed. The fingerprint path uses it as
	 * sTokenInput in place of a typed token.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String otp = GenOtp.getOTP("", seed2);
		return otp;
	}
	
	/**
	 * Fetches the account balance. It returns at once without an account id. The loading screen is
	 * shown on the UI thread because the callback may be scheduled from elsewhere. On success it
	 * shows sThanhCong when non-empty, then, for msgCode 1, copies the amount and promotion fields
	 * into DataFinal.accountInfor and the labels. The amount is rounded first, so 1500000.6
	 * becomes 1500001 before formatting. Parse errors are ignored.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong){
		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null)
			return;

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
						if(!sThanhCong.isEmpty()){
							alertSuccess(sThanhCong);
						}
						try {
							VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
							TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
							if (result.msgCode == 1) {
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
								if (DataFinal.accountInfor != null) {
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									tvAmount.setText("Số dư: " + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
									tvPromotionAmount.setText("Khuyến mãi: " + TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
								}
							}
						} catch (Exception e) {}
					}
				}
			}).getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}
	
	/**
	 * The dialog is built once and reused. Picking an item fills the form the same way
	 * initThuongDungEdit does, but leaves the alias name unchanged.
	 */
	protected void searchAccUsed() {
		if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput inputSoTayEdit) {
					// If no school code matches, the school spinner keeps its current selection.
					for (int i = 0; i < listMaTruongHoc.length; i++) {
						if (inputSoTayEdit.maHocPhi.equals(listMaTruongHoc[i])) {
							spin.setSelection(i);
							break;
						}
					}

					// Codes 4 and 5 match spinner positions 4 and 5. If the saved service type is
					// not in listMaLoaiGDHOU, the service spinner keeps its current position.
					if (inputSoTayEdit.maHocPhi.equals(listMaTruongHoc[4]) || inputSoTayEdit.maHocPhi.equals(listMaTruongHoc[5])) {
						spinLoaiGiaoDich.setVisibility(View.VISIBLE);
						edThanhToanHocPhi.setVisibility(View.GONE);
						// A notebook entry for school 4 or 5 selects its saved service type.
						for (int j = 0; j < listMaLoaiGDHOU.length; j++) {
							if (inputSoTayEdit.loaiDichVuHocPhi == listMaLoaiGDHOU[j]) {
								spinLoaiGiaoDich.setSelection(j);
								break;
							}
						}
					} else {
						spinLoaiGiaoDich.setVisibility(View.GONE);
						edThanhToanHocPhi.setVisibility(View.VISIBLE);
					}

					edMaKH.setText(inputSoTayEdit.maKhachHangHocPhi);
					edMaKH.setError(null);
					edHoTen.setText(inputSoTayEdit.tenKhachHangHocPhi);
					edHoTen.setError(null);
					// The amount is shown formatted. napTienHocPhi strips it back to digits when
					// saving.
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

			}, "Sổ tay thường dùng", 22);
		}
		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}
	
	/**
	 * Reads the type and the JSON entry from the extras. With no entry string, Gson returns null
	 * and the first field access throws. The empty catch then leaves the form blank for a new
	 * entry, while type is kept.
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
					tvTitle.setText("Cập nhật sổ tay");
				}
				edAliasName.setText(mSoTayInput.aliasName);
				for (int i = 0; i < listMaTruongHoc.length; i++) {
					if (mSoTayInput.maHocPhi.equals(listMaTruongHoc[i])) {
						spin.setSelection(i);
						break;
					}
				}

				if (mSoTayInput.maHocPhi.equals(listMaTruongHoc[4]) || mSoTayInput.maHocPhi.equals(listMaTruongHoc[5])) {
					spinLoaiGiaoDich.setVisibility(View.VISIBLE);
					edThanhToanHocPhi.setVisibility(View.GONE);
					for (int j = 0; j < listMaLoaiGDHOU.length; j++) {
						if (mSoTayInput.loaiDichVuHocPhi == listMaLoaiGDHOU[j]) {
							spinLoaiGiaoDich.setSelection(j);
							break;
						}
					}
				} else{
					spinLoaiGiaoDich.setVisibility(View.GONE);
					edThanhToanHocPhi.setVisibility(View.VISIBLE);
				}
				edMaKH.setText(mSoTayInput.maKhachHangHocPhi);
				edMaKH.setError(null);
				edHoTen.setText(mSoTayInput.tenKhachHangHocPhi);
				edHoTen.setError(null);
				edSoTien.setText(TienIch.fomatAmount(String.valueOf(mSoTayInput.soTien)));
				edSoTien.setError(null);
				edNoiDung.setText(mSoTayInput.noiDung);
				edNoiDung.setError(null);
			} catch (Exception e) {

			}
		}
	}
	
	/*
	 * Xu ly hien thi option active_____________________
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				// Choosing the token channel only needs it not to be selected already. SMS and
				// email also need a valid form and no running countdown. They preset TIME_CHANGE
				// to 120 or 300 so the idle checks in the dialog and the active buttons allow the
				// first request.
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
			} else if (v.equals(btnEmail)) {
				if (nIndexButton != 2 && checkInput() && !isRunningTimer) {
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
			// Runs on every click, even when the selection did not change, so the visible panel
			// always matches nIndexButton.
			xuLyHienThiActive(nIndexButton);
		}
	};
	
	/**
	 * Shows exactly one of the three panels for channel 0, 1 or 2. Any other value leaves them as
	 * they are.
	 */
	private void xuLyHienThiActive(int nTypeActive){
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
	
	/*
	 * Xu ly lay code OTP_____________________
	 */
	
	private boolean checkInput() {
		// All three checks run without returning early, so every error is shown at once. A missing
		// school gets a dialog; the empty text fields get inline errors.
		boolean check = true;


		if (spin.getSelectedItemPosition() == 0) {
			showDialogAlert2("Vui lòng chọn trường học.");
			check = false && check;
		}
		
		if (edHoTen.getText().toString().trim().isEmpty()) {
			edHoTen.setError("Vui lòng điền họ tên.");
			check = false && check;
		}
		
		if (edMaKH.getText().toString().trim().isEmpty()) {
			edMaKH.setError("Vui lòng nhập mã khách hàng.");
			check = false && check;
		}
		return check;
	}
	
	/**
	 * First checks that the account has the chosen channel registered, and shows a Toast if it
	 * does not. For SMS or email, a dialog shows the phone number or address; OK requests a code
	 * only when the countdown is idle. For a registered token, nothing is shown.
	 */
	private void showDialogGetCode(int nTypeGet) {
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		boolean bCheck = true;
		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false && bCheck;
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false && bCheck;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false && bCheck;
		}

		if (!bCheck) {
			Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
		} else {
			if (nTypeGet != 0) {
				String sContent;
				final Dialog dialogGet = new Dialog(this);
				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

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
	
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// The phone number is required for the SMS channel, not for email; without it no SMS code
		// is requested and the buttons stay as they are.
		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0))
			return;

		// All channel buttons stay disabled until the countdown reaches its end and re-enables
		// them, or until the request fails.
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		String phone = "";
		if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			phone = DataFinal.accountInfor.phoneAuthenticate;
		}

		// Email may go ahead without a phone number. In that case phone stays empty and is sent as
		// is.
		if (phone.length() > 0 || nIndexButton == 2) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			
			VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
			if (nIndexButton == 1)
				typeAutho = 1;
			else if (nIndexButton == 2)
				typeAutho = 2;

			// A personal account (bCaNhan) identifies itself by id, any other account by
			// walletLogin. napTienHocPhi applies the same rule when it fills phoneOwner.
			String id = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan)
				id = DataFinal.accountInfor.walletLogin;
			
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && data != null) {
						PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString().trim(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
						// msgCode 31 or 32 counts as a sent code. The timer is created once, and a
						// TIME_CHANGE of 0 is reset to 120. run() is called directly for the first
						// tick, which also schedules the next one. Any other code, or a failed
						// call, re-enables the buttons and shows a message.
						if (mess.msgCode == 31 || mess.msgCode == 32) {
							VMLog.e(TAG, "onComplete : data : " + data.toString().trim());
							if (runableUpdate == null)
								initTimer();
							if (TIME_CHANGE == 0)
								TIME_CHANGE = 120;
							runableUpdate.run();
						}else {
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
							Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
						}
					} else {
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_LONG).show();
					}
				}
			}).getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho, phone);
		} else {
			VMLog.e(TAG, "layMaOTPConfirm : phone sai");
		}
	}
	
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * Creates the handler and the runnable once; later requests reuse them. Each tick decrements
	 * TIME_CHANGE and shows the remaining seconds while it is above 1. Starting from 120, the
	 * first tick shows 119. The tick that brings it to 1 ends the countdown, about 118 seconds
	 * later: it re-enables the buttons, sets 0, restores the full-wait label and stops reposting.
	 * run() reposts every 1000 ms only while TIME_CHANGE is above 0.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START");
		if (handler == null)
			handler = new Handler();
		
		if(runableUpdate == null){
			runableUpdate  = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx(){
				@Override
				public void runonce() {
					main();
				}
				
				void main(){
					TIME_CHANGE--;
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
						isRunningTimer = false;
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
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
						handler.removeCallbacks(this);
					}
				}

				@Override
				public void run() {
					if (handler != null) {
						main();
						if (TIME_CHANGE > 0) {
							handler.postDelayed(this, 1000);
						}
					}
				}
			};
		}
	}
	
	/*
	 * Chuc nang dang ky Ma OTP_____________________
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// The first six characters of the incoming message are taken as the code. Shorter messages
		// are ignored. A received code ends the countdown, restoring the channel buttons, and
		// submits at once.
		if (msg.length() >= 6) {
			sMaOTPConfirm = msg.substring(0, 6).trim();
			VMLog.e(TAG, "handleSMSResponse : nhan duoc ma xac thuc");
			if (handler != null && runableUpdate != null) {
				handler.removeCallbacks(runableUpdate);
				// Setting 1 before runonce makes that single tick drop to 0 and take the end
				// branch. This restores the buttons and label without waiting for the countdown.
				TIME_CHANGE = 1;
				runableUpdate.runonce();
			}
			edCode.setText(sMaOTPConfirm);
			napTienHocPhi();
		}
	}
	
	/**
	 * Payload holder whose toString returns the Gson JSON of all its public fields, including the
	 * fixed defaults.
	 */
	public class ObjectNapTienHocPhi{
		public String user;
		public String token;
		public String otpConfirm;
		public String maHocPhi;
		public String maKhachHangHocPhi;
		public String tenKhachHangHocPhi;
		public double soTien;
		public int loaiDichVuHocPhi;
		public int typeAuthenticate;
		public int nhaCungCap = 38;
		public int appId = GMCUtil.APP_ID;
		public String noiDung = "";
		public int VMApp = 6;
		public ObjectNapTienHocPhi(){
			
		}
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Validates again, because the fingerprint, SMS and token paths can reach this method on their
	 * own. It then builds the notebook entry from the form and the shared fields and sends it with
	 * addNewAccUsed. Only msgCode 1 counts as saved.
	 */
	public void napTienHocPhi(){
		if(checkInput()){
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			input.type = type;
			input.phoneOwner = DataFinal.accountInfor.id;
			// A non-personal account sends walletLogin as the owner and the account id as
			// companyCode.
			if(!TienIch.bCaNhan){
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.aliasName = edAliasName.getText().toString().trim();
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;
			if (mSoTayInput != null)
				input.id = mSoTayInput.id;
			
			// Strips every non-digit before parsing, so a formatted amount like "1.500.000 đ"
			// becomes 1500000. A field with no digits sends 0; the digits must fit in an int, or
			// Integer.valueOf throws.
			String sSoTien = edSoTien.getText().toString().replaceAll("\\D", "");
			input.soTien = sSoTien.isEmpty() ? 0 : Integer.valueOf(sSoTien);
			input.noiDung = edNoiDung.getText().toString().trim();
			// The school code and the service type are both taken from the spinner positions. For
			// example, school position 4 with service position 2 sends listMaTruongHoc[4] and the
			// value 53.
			input.maHocPhi = listMaTruongHoc[spin.getSelectedItemPosition()];
			if(spin.getSelectedItemPosition()==4 || spin.getSelectedItemPosition()==5){
				input.loaiDichVuHocPhi = listMaLoaiGDHOU[spinLoaiGiaoDich.getSelectedItemPosition()];
			}else{
				input.loaiDichVuHocPhi = listMaLoaiGiaoDich[spin.getSelectedItemPosition()];
			}
			
			input.maKhachHangHocPhi = edMaKH.getText().toString().trim();
			input.tenKhachHangHocPhi = edHoTen.getText().toString().trim();
			VMLog.d(TAG, "input so tay : maHocPhi = " + input.maHocPhi + ", loaiDichVuHocPhi = " + input.loaiDichVuHocPhi);
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						try {
							// On msgCode 1 the countdown is stopped and the success alert closes
							// the screen. Any other code shows the server's message, and the user
							// stays on the form.
							MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
							VMLog.d(TAG, "add sotay : " + messResult.toString());
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									if (handler != null && runableUpdate != null) {
										handler.removeCallbacks(runableUpdate);
									}
									alertSuccess("Lưu thành công");
								}else{
									Toast.makeText(GIaodienThuongDungHocPhi.this, messResult.msgContent, Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
	                        e.printStackTrace();
	                    }
					}
				}
			}).addNewAccUsed(this, input);
		}
	}

	/**
	 * Closes the screen through onBackPressed when the alert is dismissed, whichever button was
	 * used.
	 */
	private void alertSuccess(String sThanhCong) {
		widget.AlertDialog.alert(this, sThanhCong, new widget.AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (vfSotay != null) {
			vfSotay.startFlipping();
		}
		if(diaLogShowDanhSachTaiKhoanThuongDung != null){
			if(diaLogShowDanhSachTaiKhoanThuongDung.isShowing()){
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
	}
}
