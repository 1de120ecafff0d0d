/*
 * Buys a prepaid card code for the card identified by the QR value passed in the launching intent,
 * paying from the logged-in wallet. onCreate reads that value, and initView then binds the views,
 * refreshes the balance, sets up fingerprint support and the ad pager, and finally fetches the
 * card details into resultTheCao. muamaTheCao builds the payment request from resultTheCao and the
 * form. It runs only after checkInput passes, with a credential from one of three channels: a
 * token from the token panel, an OTP generated after a fingerprint scan, or an SMS or email OTP.
 * The SMS and email channels request a code through layMaOTPConfirm and start a once-per-second
 * countdown in TIME_CHANGE, which also gates new requests and channel switching. Login state and
 * balance are read from and written to the shared DataFinal.accountInfor.
 */
package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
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
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;
import java.util.List;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * nIndexButton selects the authentication channel (0 token, 1 SMS, 2 email) and is sent as
 * typeAuthenticate with the payment. sTokenInput and sMaOTPConfirm carry whichever credential that
 * channel produced.
 */
public class GiaodienMuaTheCao extends BaseActivity {
	private String TAG = GiaodienMuaTheCao.class.getSimpleName();

	public LinearLayout lnThanhToan;
	public LinearLayout lnSoTien;
	public Button btnLayMaGiaoDich;
	private HeaderTabView headerTabView;
	private LinearLayout lnHeaderTab1, lnHeaderTab3;
	private EditTextEx edtPhoneRecieveMessage;

	private LayoutThanhToanThe lnThanhToanThe;

	private Spass mSpass;

	private SpassFingerprint mSpassFingerprint;
	private Spinner spin;
	private QuangCaoAdapter quangCaoAdapter;
	private boolean bFeatureEnable;
	private TokenPanel tokenPanel;
	private EditText edTenSanpham;
	private EditText edHoTen;
	private EditText edMaKH;
	private EditText edNoiDung;
	private EditTextEx edSoTien;
	private TextView tvPhi;
	private Button btnActive, btnToken, btnSMS, btnEmail, btnActiveEmail;
	/**
	 * Stays 0 until the first OTP request, which sets it to 1 for SMS or 2 for email before
	 * calling the service.
	 */
	private int typeAutho = 0;
	/**
	 * Set by the token panel or by a successful fingerprint scan, and sent unchanged as the token
	 * field in muamaTheCao.
	 */
	private String sTokenInput = "";
	/**
	 * Filled from the 6-character code field or cut from an incoming SMS, and sent as otpConfirm.
	 */
	private String sMaOTPConfirm = "";
	private TextView tvTieuDe;
	private LinearLayout panelActive, panelActiveEmail;
	/**
	 * Starts at 0, so the token channel counts as selected until the user picks SMS or email.
	 */
	private int nIndexButton = 0;
	private int nIndexSpinnerOption = 0;
	private int nIndexButtonGia = -1;
	private EditText  edCodEmail;
	private EditText edCode;
	private TextView tvKhuyenMai;
	private ImageButton btnGioiThieu;
	/**
	 * True from the start of a fingerprint scan until it finishes, so the fingerprint button
	 * ignores clicks while a scan is open.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Set just before startIdentifyWithDialog and cleared in onFinished, so a second identify
	 * session is never started over a running one.
	 */
	private boolean onReadyIdentify = false;
	/**
	 * Tells checkInput whether to validate the amount. Each tab change first sets it from the
	 * login state, and the non-payment tab then forces it to false.
	 */
	private boolean checkSoTien = true;
	private String oldParam = "", oldMaGD = "";
	private String sIdDirect;
	private String sTTResultQT;
	private AlertDialog alertDialogConfirmOtp;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	private TextView tvTimeCount, tvTimeCountEmail;
	/**
	 * The spinner position indexes this array directly, so the spinner must not offer more entries
	 * than the array holds.
	 */
	public static final String[] listMaTheCao = { "15090109619830axej6f", "1509011040659e962u4f",
			"1509028602753ujh9rqf","1509028703878gcxdx44","1509028767146sujoony","1509028902029vq3xkdu",
					"1509029187661f8x0rof","1509029245414zhx7npu","1509029597217e38g7lr","1509029634533xju75fv",
					"15090296756507k6egtl","1509029725483v5w36ct","150902977369326g7c8s","1509029962340qq39ini",
					"1509030015316via7gpo","1509030070503nftwid6","1509030110433c9x3a36","1509030160688t0j80io"
					};
	private TextView tvAmount;
	private TextView tvPromotionAmount;

	/**
	 * Set before any login redirect, so onActivityResult can reopen the tab the user picked once
	 * login succeeds.
	 */
	private int currentTab = 1;
	private String maQR = "";
	/**
	 * Null until a card-info response parses. muamaTheCao does nothing while it is null.
	 */
	ObjectResultTheCao resultTheCao;
	/**
	 * Intent extra key whose value onCreate reads as the card code to load.
	 */
	public static final String QR_MATHE_TAG = "qr_mathe_tag";

	// Chọn cách xác thực: token, SMS hoặc email
	View.OnClickListener optionActiveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Picking the token channel only requires a different channel to be selected. SMS and
			// email also require valid input and no countdown in progress, so the channel cannot
			// change while a code is pending.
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
					// Sets the SMS countdown length in seconds. Each timer tick subtracts one, so
					// a fresh SMS request shows 119 on its first tick.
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
				// Email codes get a 300-second wait, against 120 for SMS. The OTP buttons compare
				// TIME_CHANGE with these start values to decide whether a new request is allowed.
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
			// Runs on every click, even when no branch matched, so the visible panel always
			// matches the current nIndexButton.
			xuLyHienThiActive(nIndexButton);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giaodien_muathecao);
		// Read before initView because initView ends by fetching card info with maQR.
		maQR = getIntent().getExtras().getString(QR_MATHE_TAG);
		initView();
		initEvent();

		

	}

	protected void initView() {
		lnThanhToanThe = ((LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the));
		// The card-payment layout gets an empty listener, so its input callback has no effect on
		// this screen.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {

			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe input) {

			}
		}, this);
		btnLayMaGiaoDich = ((Button) findViewById(R.id.btn_lay_ma_giao_dich));
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
		lnSoTien = (LinearLayout) findViewById(R.id.ln_amount);

		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {

			@Override
			public void onChangeTab(int tab) {
				// Tabs 1 and 2 are payment tabs that need a login: tab 1 shows wallet payment and
				// tab 2 shows card payment. Any other tab, such as the 3 used when nobody is
				// logged in, hides payment and amount, shows the transaction-code button and turns
				// off the amount check.
				checkSoTien = DataFinal.accountInfor != null;
				currentTab = tab;
				if (tab != 2 && tab != 1) {
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);
					lnThanhToan.setVisibility(View.GONE);
					lnThanhToanThe.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
					lnSoTien.setVisibility(View.GONE);

					return;
				}
				// Without a login, the payment tabs open the login screen instead of switching.
				// onActivityResult then reapplies currentTab.
				if (DataFinal.accountInfor == null) {// bấm thanh toán ko
														// đăng nhập
					Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
					startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					return;
				}
				lnHeaderTab1.setVisibility(View.VISIBLE);
				lnHeaderTab3.setVisibility(View.GONE);
				lnThanhToan.setVisibility(View.VISIBLE);
				btnLayMaGiaoDich.setVisibility(View.GONE);
				lnSoTien.setVisibility(View.VISIBLE);

				if (tab == 1) {
					lnThanhToanThe.setVisibility(View.GONE);
					lnThanhToan.setVisibility(View.VISIBLE);
				} else {
					lnThanhToanThe.setVisibility(View.VISIBLE);
					lnThanhToan.setVisibility(View.GONE);
				}

			}
		});
		edtPhoneRecieveMessage = ((EditTextEx) findViewById(R.id.ed_phone_recieve_message));
		lnThanhToanThe.setVisibility(View.GONE);
		// When nobody is logged in, the screen opens on tab 3 with the notification-phone field
		// shown. checkInput requires that field only while it is visible.
		if (DataFinal.accountInfor == null) {// bấm thanh toán từ ngoài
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
		// The token panel is initialised here, before initEvent attaches its touch and click
		// listeners.
		tokenPanel.inits(GiaodienMuaTheCao.this, false);

		spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		tvTieuDe = (TextView) findViewById(R.id.giaodien_chat_actionbar_tv_tieude);

		edTenSanpham = (EditText) findViewById(R.id.chung_khoan_ed_aliasname);
		edHoTen = (EditText) findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
		edMaKH = (EditText) findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);
		edNoiDung = (EditText) findViewById(R.id.tu_thien_edt_noi_dung);
		edSoTien = (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);
		tvPhi = (TextView) findViewById(R.id.tu_thien_tv_phi2);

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
		tvAmount = ((TextView) findViewById(R.id.thanh_toan_tv_amount));
		tvPromotionAmount = ((TextView) findViewById(R.id.thanh_toan_tv_promotion_amount));
		// The empty argument means no success alert is shown. The call returns at once when nobody
		// is logged in.
		ketNoiLaySoDuTaiKhoan("");
		initVanTay();
		initQuangCao();		
		// Runs last, once the title, product-name and amount views it fills have been bound.
		getThongTinTheCao(maQR);
		
		
	}
	
	
	
	/**
	 * Shows the loading screen and asks the service for the card's details. The JSON reply is
	 * parsed into resultTheCao, and the title, product name and amount field are filled from it.
	 * Any parse error or missing nested object is caught and only logged, so those views keep
	 * their previous text.
	 */
	void getThongTinTheCao(String maQR){
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				try {
					// resultTheCao is assigned before the nested fields are read. If a later read
					// throws, it still holds the newly parsed object.
					resultTheCao = new Gson().fromJson((String)data, ObjectResultTheCao.class);
					VMLog.d("devtrace", "getThongTinTheCao resultTheCao: "+resultTheCao.toString());
					
					if (resultTheCao.result.objectThongTinDonViThanhToan.tenHienThi != null) {
						tvTieuDe.setText(resultTheCao.result.objectThongTinDonViThanhToan.tenHienThi);
					}					
					if (resultTheCao.result.ten != null) {
						edTenSanpham.setText(resultTheCao.result.ten);
					}
					// gia is a double, so String.valueOf yields text such as 50000.0, and
					// fomatAmount receives that text.
					edSoTien.setText(TienIch.fomatAmount(String.valueOf(resultTheCao.result.gia)));
										
				} catch (Exception e) {
					VMLog.d("devtrace","getThongTinTheCao Exception: "+e.getMessage());
				}
				VMLog.d("devtrace","getThongTinTheCao : "+data);
				
			}
		}).getThongTinTheCao(this,maQR);
	}

	protected void initEvent() {
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaodienMuaTheCao.this,
						new DialogGioiThieu.DialogGioiThieuListener() {

					@Override
					public void clickOnWebViewListener(int position) {
					}
				}, "gioithieu/hd_tt_chung_khoan");
				dialogGioiThieu.show();
			}
		});

		// A touch on the panel's active button only runs checkInput, so field errors show before a
		// token is entered.
		tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
			@Override
			public void onTouchButtonActive() {
				checkInput();
			}
		});

		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				// With no token registered (isToken 0), showDialogGetCode(0) only shows the alert
				// telling the user to register one. Otherwise the token is stored and the purchase
				// is sent at once.
				if (DataFinal.accountInfor.isToken == 0) { // Chua active
					// Get OTP confirm
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					muamaTheCao();
				}
			}
		});

		// A 6-character code is taken as the SMS OTP and paid with. Otherwise a new code is
		// requested only when the countdown is at its start value or finished. For example, a
		// click while TIME_CHANGE is 87 does nothing, and a finished count of 0 is reset to 120
		// first.
		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					muamaTheCao();
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});

		// Same flow as the SMS button, but the countdown values are 300 and 0, and the code comes
		// from the email field.
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					muamaTheCao();
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();
				}
			}
		});

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Each selection fetches card info again for the code at that position and
				// replaces resultTheCao and the displayed fields.
				getThongTinTheCao(listMaTheCao[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only runs validation, so its visible effect is the error markers on
				// the fields.
				checkInput();
			}
		});
	}

	/**
	 * Moves the ad pager forward, wrapping without going back to index 0. With 5 pages, (current %
	 * 4) + 1 maps 0→1, 3→4 and 4→1.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			int currentItem = viewpagerQC.getCurrentItem();
			currentItem = (currentItem % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}

	}

	private ViewPagerQuangCao viewpagerQC;

	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

		// The pager height is width × 480 / 720 (a 2:3 ratio). For example, a 1080-pixel-wide
		// screen gets a 720-pixel-tall pager.
		int height = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = height;

		// Only ads whose VMApp is 1 are shown, and the pager resumes at the position onPause last
		// saved in TienIch.posQuangCao.
		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			this.quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}

	}

	/**
	 * Records the code in oldMaGD and shows it together with the fee text, lowercased and with
	 * colons removed. For example, "Phí: 5.000" becomes "phí 5.000".
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaodienMuaTheCao.this, new DialogLayMaGD.DialogLayMaGDListener() {

			@Override
			public void clickOnWebViewListener(int position) {
			}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));

	

		dialogLayMaGD.show();
	}

	/**
	 * Initialisation errors from the Spass fingerprint SDK are swallowed, so unsupported devices
	 * continue. The button is hidden whenever the feature is off or the check throws. A click
	 * starts a scan only when no scan is running and the input is valid.
	 */
	protected void initVanTay() {
		// Khoi tao add van tay
		mSpass = new Spass();
		try {
			mSpass.initialize(GiaodienMuaTheCao.this);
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

		// Khoi tao su kien touch
		btnVanTay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!bDangNhapVanTay && checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	// -------------------------------------------------------
	// Show quet van tay
	private void layTokenBangVanTay() {

		// Creates the fingerprint helper on first use, and returns when the feature is off.
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");

		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(GiaodienMuaTheCao.this);
		}
		if (!bFeatureEnable) {
			return;
		}
		// No enrolled finger: offer registration. A successful enrolment goes on to the
		// fingerprint scan.
		if (!mSpassFingerprint.hasRegisteredFinger()) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GiaodienMuaTheCao.this);
			builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
			builder.setTitle("Thông báo");
			builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSpassFingerprint.registerFinger(GiaodienMuaTheCao.this, new SpassFingerprint.RegisterListener() {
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
			builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		} else if (!onReadyIdentify) {
			// Input is validated again before scanning, since this path is also entered after a
			// fresh finger registration.
			if (checkInput()) {
				onReadyIdentify = true;
				mSpassFingerprint.startIdentifyWithDialog(GiaodienMuaTheCao.this, new SpassFingerprint.IdentifyListener() {
					@Override
					public void onStarted() {
						bDangNhapVanTay = true;
					}

					@Override
					public void onReady() {
					}

					@Override
					public void onFinished(int arg0) {

						// The scan counts as accepted for either the SDK's success status or the
						// status value 100. Any other result just clears the flags below.
						if (arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS || arg0 == 100) {
							VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");

							VMLog.e(TAG, "onFinished : tao van tay thanh cong");
							// The OTP generated from the fingerprint seed stands in for a typed
							// token and goes through the same muamaTheCao path.
							sTokenInput = generateNewOtpFingerPrint();
							muamaTheCao();
						}
						// Both flags are cleared whatever the outcome, so the user can scan again
						// after a failure or cancel.
						bDangNhapVanTay = false;
						onReadyIdentify = false;
					}
				}, true);
			}

		}
	}

	/**
	 * Produces a one-time code from the seed GenOtp keeps for fingerprint use, so no manual token
	 * entry is needed.
	 */
	private String generateNewOtpFingerPrint() {
		String seed = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed);
	}

	/**
	 * Fetches the wallet balance for the logged-in account and returns at once when there is no
	 * account or id. On msgCode 1 it updates the shared amount and promotion fields and the header
	 * text, which checkInput later uses for its balance check. A non-empty sThanhCong first shows
	 * that message through alertSuccess, whose dismissal closes the screen.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {

		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
			return;
		}
		runOnUiThread(new Runnable() {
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
						if (!sThanhCong.isEmpty()) {
							alertSuccess(sThanhCong);
						}
						try {
							VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());

							TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(),
									TransferMoneyActivity.AmountResult.class);
							if (result.msgCode == 1) {
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
								if (DataFinal.accountInfor != null) {
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									// The header shows the rounded amount: for example, 1234567.6
									// becomes 1234568 before formatting.
									headerTabView.initText(
											TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))),
											null, null);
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
	 * Shows the token panel for 0, the SMS code panel for 1 and the email code panel for 2. Any
	 * other value leaves all three panels as they are.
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
	 * Errors are combined with &= rather than returned early, so every invalid field gets its
	 * error marker in one pass.
	 */
	private boolean checkInput() {
		boolean bKT = true;

		if (checkSoTien) {
			if (edSoTien.getText().toString().trim().isEmpty()) {
				edSoTien.setError("Vui lòng nhập số tiền.");
				bKT &= false;
			} else {
				// Only the digits of the amount are kept and a fixed fee of 6600 is added. For
				// example, "50.000" gives 50000: with a balance of 56000, 56600 ≥ 56000 fails,
				// while a balance of 60000 passes. An amount such as 9000 fails the 10000 minimum.
				int nSoTien = Integer.valueOf(edSoTien.getText().toString().replaceAll("\\D", ""));
				int nSoPhi = 6600;
				if ((nSoTien + nSoPhi) >= DataFinal.accountInfor.amount) {
					edSoTien.setError("Số tiền thoanh toán phải nhỏ hơn số dư tài khoản.");
					bKT &= false;
				} else if (nSoTien < 10000) {
					edSoTien.setError("Số tiền thanh toán phải lớn hơn 10.000 đ.");
					bKT &= false;
				}
			}
		}

		// The phone number is required only while its field is visible, that is, when the screen
		// opened without a login.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE
				&& edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
			edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
			bKT &= false;
		}

		return bKT;
	}

	/**
	 * After valid input, checks that the chosen channel is registered: a phone number for 1, an
	 * email for 2 and a token for 0. Otherwise it shows the matching alert. For SMS or email it
	 * opens a dialog naming the destination, and OK requests a code only when the countdown is at
	 * its start value or 0. A registered token (type 0) needs no dialog, so nothing more happens.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if (checkInput()) {
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;

			} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
				bCheck = false;
				sThongBao = String.format(sThongBao, "thư điện tử");
			} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
				bCheck = false;
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			}
			if (!bCheck) {
				showDialogAlert2(sThongBao);
			} else if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(GiaodienMuaTheCao.this);
				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

				TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
				String sContent;
				if (nTypeGet == 1) {
					sContent = getResources().getString(R.string.content_active_sms);
					sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
				}

				else {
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
						if (nTypeGet == 1) { // Get OTP confirm from server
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
	 * Requests an SMS or email OTP for the channel in nIndexButton. The authentication phone is
	 * required for SMS and sent when there is one; without it no SMS code is requested.
	 */
	private void layMaOTPConfirm() {

		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");

		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
			return;
		}
		// The channel buttons stay disabled until the countdown finishes, and the timer's end
		// branch re-enables them.
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		String phone = "";

		if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			phone = DataFinal.accountInfor.phoneAuthenticate;
		}

		// The OTP request always uses function id 1.
		int nFunId = 1;

		if (nIndexButton != 2 && (phone == null || phone.length() <= 0)) {
			VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			return;
		}

		runOnUiThread(new Runnable() {
			public void run() {
				showLoadingScreen();
			}
		});

		VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);

		// Personal accounts (TienIch.bCaNhan) send the wallet id, and other accounts send
		// walletLogin.
		String id = DataFinal.accountInfor.id;
		if (!TienIch.bCaNhan) {
			id = DataFinal.accountInfor.walletLogin;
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
				if (isSusccess == false || data == null) {
					showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
					return;
				}

				PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(),
						PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
				// Only codes 31 and 32 count as a code sent. Any other code shows the server's
				// message without starting the countdown.
				if (mess.msgCode != 31 && mess.msgCode != 32) {
					showDialogAlert2(mess.msgContent);
					return;
				} else {
					VMLog.e(TAG, "onComplete : data : " + data.toString());
				}

				// update UI
				if (runableUpdate == null) {
					initTimer();
				}
				if (TIME_CHANGE == 0) {
					TIME_CHANGE = 120;
				}
				// The first tick runs at once on this thread, and later ticks are posted every
				// second by the runnable itself.
				runableUpdate.run();
			}
		}).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
	}

	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	/**
	 * Builds the handler and countdown runnable once. run() ticks through runonce and reposts
	 * itself every 1000 ms while TIME_CHANGE is above 0. Each tick decrements the count and
	 * updates the label for the current channel. When the count drops to 1 or below, the tick sets
	 * it to 0, resets the label, re-enables the channel buttons and removes pending callbacks.
	 * Starting from 120, the label therefore shows 119 down to 2.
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
				public void run() {
					if (handler != null) {
						runonce();
						if (TIME_CHANGE > 0)
							handler.postDelayed(runableUpdate, 1000);
					}
				}

				@Override
				public void runonce() {
					main();
				}

				void main() {
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						// isRunningTimer stays true during the countdown, which stops
						// optionActiveClick from switching to SMS or email.
						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount.setText(
										getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
							}
						}
					} else {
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

				;

			};
		}
	}

	/**
	 * Handles incoming messages of at least 6 characters. If the transaction confirmation dialog
	 * is showing, it gets the whole message. Otherwise the first 6 characters become the OTP, the
	 * countdown is stopped, the code field is filled and the purchase is sent. For example,
	 * "123456 ..." gives "123456".
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (msg.length() >= 6) {
			if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
				if (handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					// Setting the count to 1 and running one tick takes the end branch: the count
					// becomes 0, the label resets and the buttons are re-enabled.
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				muamaTheCao();
			}

		}

	}

	/**
	 * Sends the purchase only when the input is valid and card info has loaded. Both the token and
	 * the OTP are included, and nIndexButton tells the server which one applies. Success needs
	 * both a transport success and msgCode 1. The success alert then closes the screen, and any
	 * failure shows a retry message.
	 */
	public void muamaTheCao() {

		if (checkInput() && resultTheCao != null) {

			ObjectThanhToanTuVi input = new ObjectThanhToanTuVi();
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;
			input.loaiHinhThanhToan = 0;
			// The payee code is maDaiLy immediately followed by tkNhanTien, with no separator.
			input.maDonViThanhToan = resultTheCao.result.maDaiLy + resultTheCao.result.tkNhanTien;
			// Uses the same digit-only parse as checkInput, so the amount sent is the one that
			// passed validation.
			input.soTien = Integer.valueOf(edSoTien.getText().toString().replaceAll("\\D", ""));
			input.maDonHang = resultTheCao.result.maGiaoDich;
			input.noiDung = edNoiDung.getText().toString().trim();
			input.idViThanhToan = DataFinal.accountInfor.id;

			// Non-personal accounts also send the account id as companyCode.
			if (!TienIch.bCaNhan) {
				input.companyCode = DataFinal.accountInfor.id;
			}

			input.tenSP = resultTheCao.result.ten;
			input.tenNguoiNhanHang = "";
			input.soDienThoaiNguoiNhan = "";
			input.emailNguoiNhan = "";
			input.diaChiNguoiNhan = "";
			input.cmndNguoiNhan = "";
			input.soNgayTamGiu = 0;
			input.keySave = "soza9whg35srotufvzm8nxi0ib5tltmi90h";
			input.tenNguoiGui = "";
			input.diaChiNguoiGui = "";
			input.cmndNguoiGui = "";
			input.emailNguoiGui = "";
			input.sdtNguoiGui = "";
			input.maKhachHang = "";
			input.objectInputCuaDichVuCong = "";

			VMLog.d(TAG, "input mua ma the : " + input.toString());
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && isThanhToanThanhCong(data)) {
						alertSuccess("thanh toán thành công");
					} else {
						showDialogAlert2("giao dịch không thành công, xin vui lòng thử lại.");
					}
					VMLog.d("devtrace", "data : " + data);
				}
			}).paymentCynelinPort(this, input);
		}
	}

	/**
	 * Success only when the reply parses and its msgCode is 1. A parse exception or a null result
	 * counts as failure.
	 */
	private boolean isThanhToanThanhCong(Object data) {
		try {
			MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
			return result != null && result.msgCode == 1;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The screen closes on dismissal whatever the user pressed.
	 */
	private void alertSuccess(String sThanhCong) {
		AlertDialog.alert(GiaodienMuaTheCao.this, sThanhCong, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	/**
	 * Reloads the saved-accounts dialog only when it exists and is showing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (viewpagerQC != null) {
			// Saves the ad position so that initQuangCao can restore it the next time this screen
			// starts.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	/**
	 * Handles only the login request, and only if login succeeded. It reapplies the chosen tab
	 * (which now passes the login check), hides the phone field and refreshes the balance unless
	 * TienIch.bThayDoi is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB && DataFinal.accountInfor != null) {
			headerTabView.changeTab(currentTab);
			edtPhoneRecieveMessage.setVisibility(View.GONE);
			if (!TienIch.bThayDoi) { // k reset nếu là click vào thay đổi thông
										// tin
				ketNoiLaySoDuTaiKhoan("");
			}
		}
	}

	/**
	 * Confirms a direct top-up with the OTP only when sIdDirect is non-empty, and swallows any
	 * exception, including one from sIdDirect itself. msgCode 1 shows the message. Any other code
	 * dismisses the confirmation dialog and shows the server's message. A transport failure shows
	 * an alert that closes the screen.
	 */
	protected void confirmDirect(String otp, String getTypeSMS) {
		try {
			if (sIdDirect.isEmpty() == false) {
				showLoadingScreen();
				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = getTypeSMS;

				VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());

				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess == true) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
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
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the alert in a field so that it stays reachable after it is shown.
	 */
	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);

	}

	/**
	 * Confirms an international-card OTP. STT is parsed as an int, and if that fails, as a float
	 * truncated toward zero: "12.0" and "12.9" both give 12. If both parses fail, the outer catch
	 * shows a failure alert instead of sending.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {

				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception ex) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}
			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();

					MessResult resultOTP;
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					if (isSusccess == false) {
						alertSuccess("Chuyển tiền không thành công.", true);
						return;
					}
					resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);

					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(this, input);
		} catch (Exception ex) {
			TienIch.hideKeyboard(this);
			VMLog.d(TAG, "nap vi qt : " + ex.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}

	}

	/**
	 * Makes the wallet-payment layout visible again on dismissal, then closes the screen only when
	 * finish is true.
	 */
	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(GiaodienMuaTheCao.this, sMess, new AlertDialog.AlertDialogListener() {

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
	 * Gson model of the payment unit nested in the card-info reply. Only tenHienThi is read here,
	 * for the screen title, and toString gives its JSON form for logging.
	 */
	public class ObjectThongTinDonViThanhToan {
		public String tenDaiDien;
		public String tenDaiLy;
		public String tenHienThi;
		public String cmndDaiDien;
		public String chiNhanh;
		public int discount;
		public String imageCompany1;
		public String imageCompany2;
		public String maSoDoanhNghiep;
		public String cmtHoChieu;
		public int kieuNhanThanhToan;
		public int storeIdCynelin;
		public String dsAnh;
		public long thoiGianDangKy;
		public int trangThai;
		public String maChiNhanh;
		public String maDaiLy;
		public String maDaiLyPhu;
		public String idViGiaoDich;
		public String maXacThucGiaoDich;
		public String ipMayChu;
		public String otpCheck;
		public long thoiGianOtpCheck;
		public int typeAuthenticate;
		public long thoiGianKichHoat;
		public String tenSearch;
		public String maGiaoDich;
		public String tenNganHang;
		public String maNganHang;
		public String soTaiKhoan;
		public String soTaiKhoanThe;
		public String tenNguoiThuHuong;
		public String cellphoneNumber;
		public String email;
		public List<DsPhuongThucNhanThanhToan> dsPhuongThucNhanThanhToan = null;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Gson model of one entry in the unit's payment-method list. It has the same fields as the
	 * unit without the nested list.
	 */
	public class DsPhuongThucNhanThanhToan {
		public String tenDaiDien;
		public String tenDaiLy;
		public String tenHienThi;
		public String cmndDaiDien;
		public String chiNhanh;
		public int discount;
		public String imageCompany1;
		public String imageCompany2;
		public String maSoDoanhNghiep;
		public String cmtHoChieu;
		public int kieuNhanThanhToan;
		public int storeIdCynelin;
		public String dsAnh;
		public long thoiGianDangKy;
		public int trangThai;
		public String maChiNhanh;
		public String maDaiLy;
		public String maDaiLyPhu;
		public String idViGiaoDich;
		public String maXacThucGiaoDich;
		public String ipMayChu;
		public String otpCheck;
		public long thoiGianOtpCheck;
		public int typeAuthenticate;
		public long thoiGianKichHoat;
		public String tenSearch;
		public String maGiaoDich;
		public String tenNganHang;
		public String maNganHang;
		public String soTaiKhoan;
		public String soTaiKhoanThe;
		public String tenNguoiThuHuong;
		public String cellphoneNumber;
		public String email;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Gson model of the card details. muamaTheCao reads ten, maDaiLy, tkNhanTien and maGiaoDich,
	 * and getThongTinTheCao also reads gia and the nested unit.
	 */
	public class ResultMaTheCao {
		public String ten;
		public double gia;
		public String maDaiLy;
		public String maSoThanhToan;
		public String tkNhanTien;
		public String maGiaoDich;
		public String hienThiChiTietThongTinNguoiNhan;
		public int hienThiThongTinNguoiNhan;
		public String dsThongTinNguoiDatHang;
		public int pos;
		public String kieuNhanThanhToan;
		public int hienThiLoiNhan;
		public int trangThai;
		public String noiDung;
		public ObjectThongTinDonViThanhToan objectThongTinDonViThanhToan;
		public String linkQR;
		public String image;
		public String video;	

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Gson envelope of the card-info reply. result stays null when the reply has no result object.
	 */
	public class ObjectResultTheCao {
		public ResultMaTheCao result;
		public int total;
		public int total2;
		public int msgCode;
		public double totalMoney;
		public String msgContent;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Payment request body built by muamaTheCao. VMApp defaults to 6, and soTien is a double
	 * although it is filled from an int. toString gives the JSON that is logged before sending.
	 */
	public class ObjectThanhToanTuVi {
		public String token;
		public String otpConfirm;
		public int typeAuthenticate;
		public int appId;
		public String maDonViThanhToan;
		public String maDonHang;
		public String noiDung;
		public String tenSP;
		public double soTien;
		public String idViThanhToan;
		public int VMApp = 6;
		public String companyCode;
		public String tenNguoiNhanHang;
		public String soDienThoaiNguoiNhan;
		public String emailNguoiNhan;
		public String diaChiNguoiNhan;
		public String cmndNguoiNhan;
		public int soNgayTamGiu;
		public String keySave;
		public String tenNguoiGui;
		public String diaChiNguoiGui;
		public String cmndNguoiGui;
		public String emailNguoiGui;
		public String sdtNguoiGui;
		public int loaiHinhThanhToan;
		public String maKhachHang;
		public String objectInputCuaDichVuCong;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
