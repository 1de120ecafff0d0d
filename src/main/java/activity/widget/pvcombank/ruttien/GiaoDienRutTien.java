/*
 * Runs the withdrawal screen, which sends money from the wallet balance to a bank account. The
 * target is either a linked account picked in a list dialog or the account stored in
 * DataFinal.accountInfor.tKRutTien. onCreate wires the views, starts AsyncGetBank, opens the
 * linked-account dialog and fetches the balance. Every send path ends in transfer(), which
 * validates the amount through checkInput and posts the request. Confirmation uses a token panel
 * or fingerprint, which pass a token, or SMS or email, which first request a six-digit code
 * through layMaOTPConfirm, guarded by the shared TIME_CHANGE countdown that initTimer drives; a
 * successful transfer refreshes the balance, and that callback shows the success alert and closes
 * the screen.
 */
package activity.widget.pvcombank.ruttien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.DiaLogShowDanhSachTaiKhoanLienKet;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.vmfinancial.R;

import common.AccentRemover;
import common.ScreenInfo;
import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import widget.EditTextEx;

public class GiaoDienRutTien extends BaseActivity {
	private String TAG = "GiaoDienRutTien";

	private ImageButton btnBack, btnTaoTaiKhoan, btnVanTay;
	private Button btnTK, btnToken, btnSMS, btnEmail;
	private ImageButton btnGioiThieu;

	private TextView tvNameAlias, tvNameAccBank, tvBankNumber, tvKhuyenMai,
			tvAmount;
	
	private TextView tvTimeCount, tvTimeCountEmail;

	private LinearLayout panelActive, panelActiveEmail;

	private TokenPanel tokenPanel;
	private QuangCaoAdapter quangCaoAdapter;
	private ViewPagerQuangCao viewpagerQC;

	private TextView tvThongBao, tvPhi;
	protected ArrayList<Bank> banks;

	private LinearLayout llMain, lnSoTayTKLK;

	private Button btnActive, btnActiveEmail;
	private WebView wvContent;
	private int nIndexButton;

	private EditText edCode;
	private EditText edCodEmail;

	private EditTextEx edAmount, edComment;
	
	private final int CODE_VCB = 7;
	private final int CODE_LPB = 17;

	/**
	 * True from the start of fingerprint identification until it finishes; while it is set, the
	 * fingerprint button does nothing.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Guards startIdentifyWithDialog so a second identification cannot start before onFinished
	 * clears it.
	 */
	private boolean onReadyIdentify = false;
	/**
	 * Result of Spass.isFeatureEnabled at startup; layTokenBangVanTay does nothing while it is
	 * false.
	 */
	private boolean bFeatureEnable;

	/**
	 * Linked account chosen in the list dialog or marked default by layDanhSachTkLk; when null,
	 * transfer sends to tKRutTien instead.
	 */
	private GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet mTaiKhoanLienKet;

	DiaLogShowDanhSachTaiKhoanLienKet diaLogShowDanhSachTaiKhoanLienKet;

	/**
	 * handler and runableUpdate drive the one-second countdown; initTimer creates both lazily and
	 * onBackPressed removes the pending callbacks.
	 */
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	/**
	 * Whether the last successful balance call parsed with msgCode 1; layMaOTPConfirm refuses to
	 * request a code while it is false, and a failed network call leaves it unchanged.
	 */
	private boolean bLayAmount = true;

	// Type Autho:
	// - 0: Chuyen tien bang Token
	// - 1: Chuyen tien bang tin nhan
	// - 2: Chuyen tien bang email
	private int typeAutho = 0;

	/**
	 * Fee added to the amount in the balance check of checkInput; it stays 0 until an account is
	 * shown and then becomes 6600. The larger fee the amount watcher displays for big amounts is
	 * not stored here.
	 */
	private int nPhi = 0;

	/**
	 * Set when a code request is treated as accepted (msgCode 31 or 32) and cleared when the
	 * request fails.
	 */
	private boolean bLayMaConfirm = false;
	private boolean bNhanTinNhan = false;

	/**
	 * Becomes true as soon as any transfer response arrives; from then on each balance refresh
	 * shows the success alert and closes the screen.
	 */
	private boolean bChuyenTien = false;
	/**
	 * Six-character code from the SMS or email field or from an incoming SMS; transfer sends it as
	 * otpConfirm with every request, token and fingerprint ones included.
	 */
	private String sMaOTPConfirm = "";
	private String sTokenInput = "";
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;

	private DialogTaiKhoanRutTien dialog;

	private ArrayList<ObjectAddNewAccUsedInput> object;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rut_tien_new);


		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rut_tien_rl_actionbar);
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// When AsyncGetBank completes, banks is cleared and refilled, so a repeat callback does
		// not duplicate entries. transfer() cannot find a bank before this, and the callback also
		// names the withdrawal account's bank by matching tKRutTien.bankCode against Bank.CODE.
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {
			
			@Override
			public void onComplete(ArrayList<Bank> result) {
				VMLog.e(TAG,"onComplete : result.size : " + result.size());
				if(banks == null){
					banks = new ArrayList<Bank>();
				}
				banks.clear();
				banks.addAll(result);
				
				VMLog.d(TAG,"datainfo : "  + DataFinal.accountInfor.toString());
				if (DataFinal.accountInfor.tKRutTien != null) {
					for (int j = 0; j < banks.size(); j++) {
						if (DataFinal.accountInfor.tKRutTien.bankCode == banks.get(j).CODE) {
							try{
								tvNameAlias.setText(banks.get(j).NAME_VI);
							}catch (Exception e){
								e.printStackTrace();
							}
							break;
						}
					}
				}
			}
		}).execute(Integer.toString(1));
		
		llMain = (LinearLayout) findViewById(R.id.rut_tien_ll_main);
		
		btnBack = (ImageButton) findViewById(R.id.rut_tien_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Instructions view shown in place of the form when no linked account is selected; pinch
		// zoom works while the on-screen zoom controls stay hidden.
		wvContent = (WebView) findViewById(R.id.dialog_huong_dan_nap_tien_tv_content);
		wvContent.getSettings().setSupportZoom(true);
		wvContent.getSettings().setBuiltInZoomControls(true);
		wvContent.getSettings().setDisplayZoomControls(false);

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(
						GiaoDienRutTien.this,
						new DialogGioiThieu.DialogGioiThieuListener() {

							@Override
							public void clickOnWebViewListener(int position) {
							}

						}, "gioithieu/hd_rut_tien");
				dialogGioiThieu.show();
			}
		});
		
		btnTaoTaiKhoan = (ImageButton) findViewById(R.id.rut_tien_btn_add);
		// This button and btnTK both open the account update screen.
		btnTaoTaiKhoan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(GiaoDienRutTien.this,
						PVCOMBANKUpdateAccountInfoActivity.class);
				startActivity(it);
			}
		});

		tokenPanel = (TokenPanel) findViewById(R.id.rut_tien_tokenPanel);
		tokenPanel.inits(this, false);
		// onCreate sets a second listener on this same panel further down, which routes through
		// the isToken check.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				transfer(token);
			}
		});
		
		tvNameAlias = (TextView) findViewById(R.id.rut_tien_tv_name_alias);
		tvNameAccBank = (TextView) findViewById(R.id.rut_tien_ed_receiverName);
		tvBankNumber = (TextView) findViewById(R.id.rut_tien_ed_bankAccount);
		tvKhuyenMai = (TextView) findViewById(R.id.rut_tien_tv_promotion_amount);
		tvAmount = (TextView) findViewById(R.id.rut_tien_tv_so_du);
		tvThongBao = (TextView) findViewById(R.id.rut_tien_tv_thong_bao);

		btnTK = (Button) findViewById(R.id.rut_tien_btn_tai_khoan);
		btnTK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(GiaoDienRutTien.this,
						PVCOMBANKUpdateAccountInfoActivity.class);
				startActivity(it);
			}
		});

		lnSoTayTKLK = (LinearLayout) findViewById(R.id.ln_so_tay_lktk);

		panelActive = (LinearLayout) findViewById(R.id.rut_tien_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.rut_tien_ll_active_email);

		btnToken = (Button) findViewById(R.id.rut_tien_btn_token);
		btnSMS = (Button) findViewById(R.id.rut_tien_btn_sms);
		btnEmail = (Button) findViewById(R.id.rut_tien_btn_email);

		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		
		// Starts in token mode, matching the default nIndexButton of 0, so only the token panel is
		// visible.
		xuLyHienThiActive(0);

		btnActive = (Button) findViewById(R.id.rut_tien_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.rut_tien_btn_active_email);

		edCode = (EditText) findViewById(R.id.rut_tien_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.rut_tien_ed_active_code_email);

		edAmount = (EditTextEx) findViewById(R.id.rut_tien_amount);
		edComment = (EditTextEx) findViewById(R.id.rut_tien_ed_comment);
		
		edAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try{
					// The fee is 6600 per started block of 50,000,000, and int += float truncates
					// the sum. 120,000,000 leaves a remainder, so 1 + 2.4 = 3.4 becomes 3 and the
					// fee is 19,800; 100,000,000 leaves none, so 0 + 2.0 gives 2 and 13,200. Empty
					// text or a value beyond int range throws NumberFormatException and falls back
					// to 6,600.
					int nAmount = Integer.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
					int nPhi2 = 6600;
					
					if (nAmount > 50000000){
						int nLanNhan = 0;
						
						double du = 50000000;
						
						if (nAmount % du > 0){
							nLanNhan = 1;
						}
						
						nLanNhan += ((float)nAmount / (float)du);
						
						nPhi2 *= nLanNhan;
						
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " +  fomatAmount(String.valueOf(nPhi2)) + " đ");
					} 
					else {
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 6.600 đ");
					}

				}catch (NumberFormatException e) {
					tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 6.600 đ");
				}
			}
		});
		
		// Assigned after the watcher is attached; the watcher reads tvPhi only when the text
		// changes, and by then this has run.
		tvPhi = (TextView) findViewById(R.id.rut_tien_tv_phi);
		
		tvTimeCount = (TextView) findViewById(R.id.rut_tien_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.rut_tien_tv_count_time_email);
		
		// Click button active
		btnActive.setOnClickListener(new View.OnClickListener() {

			// A six-character code sends the transfer at once. Otherwise a new code is requested,
			// but only when the countdown is idle, either still at its start value 120 or run down
			// to 0; in the second case it is reset to 120 first.
			@Override
			public void onClick(View v) {
				// Check code SMS
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					transfer(""); // Truong hop OTP thi input khong can nhập
									// Token
				}
				else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0){
						if (TIME_CHANGE == 0){
							TIME_CHANGE = 120;
						}
						
						layMaOTPConfirm();
					}
				}
			}
		});

		
		// Click button active Email
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			// Same as the SMS button, with the email field and a 300-second countdown.
			@Override
			public void onClick(View v) {
				// Check code email
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					transfer(""); // Truong hop OTP thi input khong can nhập
									// Token
				}
				else {
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0){
						if (TIME_CHANGE == 0){
							TIME_CHANGE = 300;
						}
						
						layMaOTPConfirm();
					}
				}
			}
		});
		
		// If the account has no token password (isToken 0), showDialogGetCode(0) shows the
		// registration notice instead of sending.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					transfer(token);
				}
			}
		});

		lnSoTayTKLK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layDsTkLk(false);
			}
		});

		// Opens the linked-account dialog at startup; its editTkLk callback decides whether the
		// form or the instructions view is shown.
		layDsTkLk(true);

		// Setup failures are swallowed; the try below then hides the fingerprint button if the
		// feature check throws or returns false.
		mSpass = new Spass();
		
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException | UnsupportedOperationException s) {
			
		}
		btnVanTay = (ImageButton) findViewById(R.id.rut_tien_btn_vantay2);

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
		
		// Click nút vân tay
		btnVanTay.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while an identification runs; layTokenBangVanTay repeats checkInput
				// itself.
				if (!bDangNhapVanTay) {
					if (checkInput()){
						try {
							layTokenBangVanTay();
						} catch (Exception e) {
						}
					}
				}
				
			}
		});
		
		// Khoi tao quang cao
		initQuangCao();
		
		// The balance fetched here feeds the balance rule of checkInput and the bLayAmount flag.
		ketNoiLaySoDuTaiKhoan();
	}
	
	/*
	 * Sự kiện onClick trên các lựa chọn active :
	 * - btnToken : Active bằng token
	 * - btnSMS : Active bằng tin nhắn
	 * - btnEmail : Active bằng email
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Token mode needs no input check and no idle countdown. Switching to it only restyles
			// the buttons and calls showDialogGetCode(0), which shows a notice when no token is
			// registered and otherwise returns. Clicking the button that is already selected
			// changes nothing.
			if (v.equals(btnToken)){
				if (nIndexButton != 0){
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					
					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);
					
					nIndexButton = 0;
					
					showDialogGetCode(nIndexButton);
				}
			}
			else if (v.equals(btnSMS)){
				// SMS mode is entered only with a valid amount, when it is not already selected
				// and no countdown is running; TIME_CHANGE becomes 120 so the code dialog's OK
				// button and btnActive see an idle countdown.
				if (checkInput()){
					// Kiểm tra thời gian lấy mã xác nhận
					if (nIndexButton != 1 && !isRunningTimer){
						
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
			else if (v.equals(btnEmail)){
				// Same as SMS, with a 300-second countdown.
				if (checkInput()){
					// Kiểm tra thời gian lấy mã xác nhận
					if (nIndexButton != 2 && !isRunningTimer){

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
			
			/* Hiển thị giao diện khi click vào từng lựa chọn */
			xuLyHienThiActive(nIndexButton);
		}
	};
	
	@Override
	public void goNextITem() {
		super.goNextITem();
		if(quangCaoAdapter != null  && quangCaoAdapter.getCount()>1){
			// Cycles through positions 1 to count-1 and visits 0 only at the start; with 5 ads it
			// goes 0→1, 1→2, 3→4, then 4 % 4 + 1 = 1.
			final int currentItem = viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount()-1) +1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}
	
	/**
	 * Sizes the ad pager to 480/720 of the screen width, so a 1080-pixel width gives 720. It fills
	 * the pager with the ads whose VMApp is 1 and opens at the first one with pos 25; if no ad has
	 * that pos, TienIch.posQuangCao keeps its previous value, which onPause updates.
	 */
	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		int height = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.topMargin = 30;
		viewpagerQC.setLayoutParams(layoutParams);
		if (DataFinal.thongTinQuangCao != null) {
			final ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			for (int i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 25) {
					TienIch.posQuangCao = i;
					break;
				}
			}
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}	

	/**
	 * Shows the bundled withdrawal instructions in place of the form and hides the intro button;
	 * the account callbacks call it when no account can be shown.
	 */
	public void initWebView() {
		if (wvContent == null) {
			wvContent = (WebView) findViewById(R.id.dialog_huong_dan_nap_tien_tv_content);
		}
		wvContent.setVisibility(View.VISIBLE);
		btnGioiThieu.setVisibility(View.GONE);

		
		try {
			 InputStream is = getAssets().open("gioithieu/hd_rut_tien.html");
			 // The whole asset is read with one read() into a buffer sized by available(), then
			 // decoded with the platform default charset.
			 int size = is.available();
			 byte[] buffer = new byte[size];
			 is.read(buffer);
			 is.close();
			 String sContent = new String(buffer);
			 wvContent.loadDataWithBaseURL(null, sContent, "text/html", "UTF-8", null);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				VMLog.d(TAG, "url click : " + url);
				// A link whose URL contains edit_acount also opens the account update screen;
				// returning the base result leaves the WebView to handle the URL as usual.
				if (url.contains("edit_acount")) {
					Intent it = new Intent(GiaoDienRutTien.this,
							PVCOMBANKUpdateAccountInfoActivity.class);
					startActivity(it);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}
	
	/**
	 * Asks for a fingerprint and, on success, sends the transfer with an OTP derived from the
	 * fingerprint seed. If no finger is registered, it offers registration, and when registration
	 * finishes with a finger stored it calls itself again to start identification.
	 */
	private void layTokenBangVanTay(){
		if (checkInput()) {
			VMLog.e(TAG, "layTokenBangVanTay : ========> START");

			if (mSpassFingerprint == null) {
				mSpassFingerprint = new SpassFingerprint(GiaoDienRutTien.this);
			}

			if (bFeatureEnable) {
				if (mSpassFingerprint != null
						&& !mSpassFingerprint.hasRegisteredFinger()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
					builder.setTitle("Thông báo");
					builder.setPositiveButton("Đăng ký",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mSpassFingerprint.registerFinger(
											GiaoDienRutTien.this,
											new SpassFingerprint.RegisterListener() {

												@Override
												public void onFinished() {
													VMLog.e(TAG, "registerFinger : =============> finished");

													// Kiểm tra vân tay đã được đăng ký hay chưa?
													if(mSpassFingerprint.hasRegisteredFinger() == true){
														VMLog.e(TAG, "onFinished : tao van tay thanh cong");

														// Identification starts before the transfer.
														layTokenBangVanTay();
													}
													else{
														VMLog.e(TAG, "onFinished : tao van tay that bai");
													}
												}

											});
								}
							});

					builder.setNegativeButton("Đóng",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					builder.show();
				} else {
					// Đăng nhập vân tay
					if (!onReadyIdentify && checkInput()) {
						onReadyIdentify = true;
						mSpassFingerprint.startIdentifyWithDialog(GiaoDienRutTien.this, new SpassFingerprint.IdentifyListener() {

							@Override
							public void onStarted() {
								bDangNhapVanTay = true;
							}

							@Override
							public void onReady() {
							}

							@Override
							public void onFinished(int eventStatus) {
								// A fingerprint match and the backup password both count as
								// success; any other status only resets the two flags so the
								// button works again.
								if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
										|| eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
									transfer(generateNewOtpFingerPrint());
								}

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
	 * OTP computed by GenOtp from the fingerprint seed; layTokenBangVanTay passes it to transfer
	 * as the token.
	 */
	private String generateNewOtpFingerPrint(){
		String seed2 = GenOtp.getSeedFP();
		String otp = GenOtp.getOTP("", seed2);
		
		return otp;
	}

	/*
	 * Xu ly hien thi active theo loai xac thuc, index chi thu tu tu 0 -> 2
	 * Index = 0 : Xac thuc bang Token
	 * Index = 1 : Xac thuc bang Tin nhan
	 * Index = 2 : Xac thuc bang Email
	 */
	private void xuLyHienThiActive(int nTypeActive){
		// For 1 and 2 only panel visibility changes here, since optionActiveClick sets their
		// button colours; any other index changes nothing.
		if (nTypeActive == 0 ){
			btnToken.setTextColor(Color.WHITE);
			
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		}
		else if (nTypeActive == 1 ){
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		}
		else if (nTypeActive == 2 ){
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fetches the wallet balance and promotion total into DataFinal.accountInfor and the two
	 * labels; it is skipped when there is no account id.
	 */
	private void ketNoiLaySoDuTaiKhoan(){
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
					// After a transfer, this callback is where success is reported: the alert
					// closes the screen when dismissed, whatever this balance response contains.
					if (bChuyenTien){
						alertSuccess(true);
					}
					boolean bLayThanhCong = true;
					if (isSusccess) {
						try {
							VMLog.e(TAG,"onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
							TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
							if (result.msgCode == 1) {
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
								
								if (DataFinal.accountInfor != null) {
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									// The balance is rounded with Math.round before formatting;
									// the promotion total is formatted as received.
									tvAmount.setText("Số dư: " + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
									tvKhuyenMai.setText("Khuyến mãi: " + TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ" );
								}
							} else {
								bLayThanhCong = false;
							}
						} catch (Exception e) {
							bLayThanhCong = false;
						}
						bLayAmount = bLayThanhCong;
					}
				}
			}).getCurrentAmount(GiaoDienRutTien.this,DataFinal.accountInfor.id);
		}
	}
	
	// Validates the entered amount against the min/max, the transaction limit and the balance
	public boolean checkInput() {
		return checkInput(edAmount, nPhi);
	}

	// Also the amount check of the withdrawals to the saved account and card
	static boolean checkInput(EditTextEx edAmount, int nPhi) {
		// Each failed rule sets an error on the field and clears check, and only the first failing
		// rule among minimum, maximum, limit and balance is reported. 5,000 fails the 10,000
		// minimum. With a balance of 100,000 and nPhi 6600, 93,400 fails because 6,600 + 93,400
		// reaches the balance, while 93,399 passes.
		boolean check = true;
		if (edAmount.getText().toString().isEmpty()) {
			edAmount.setError("Vui lòng nhập số tiền cần rút.");
			check &= false;
		}

		try {
			if (edAmount.getText().toString().length() > 0) {
				double soTien = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
				int nNhoNhat = 10000;
				int nLonNhat = 1000000000;
				
				if (soTien < nNhoNhat) {
					edAmount.setError("Số tiền chuyển tối thiểu là 10.000 đ");
					check &= false;
				}
				else if (soTien > nLonNhat) {
					edAmount.setError("Số tiền chuyển tối đa là 1 tỷ đ");
					check &= false;
				} else if (DataFinal.accountInfor.hanMucGiaoDich != null
						&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits != null
						&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.size() > 2
						&& (soTien > DataFinal.accountInfor.hanMucGiaoDich.transactionLimits
								.get(2).oneTime)) {
					// Reached when the amount exceeds oneTime of the third entry in
					// transactionLimits, which is checked only when the list has more than two
					// entries.
					edAmount.setError("Số tiền chuyển đi phải nhỏ hạn mức giao dịch.");
					check &= false;
				} else if (nPhi + soTien >= DataFinal.accountInfor.amount) {
					edAmount.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
					check &= false;
				}
			} else {
				edAmount.setError(edAmount.getEmptyMessage());
				check &= false;
			}
		} catch (NumberFormatException e) {
			// Text with no digits strips to an empty string, which Double.valueOf rejects; the
			// field's current error is set again.
			edAmount.setError(edAmount.getError());
			check &= false;
		}

		return check;
	}

	private void transfer(final String token) {
		// The money goes to the linked account picked in the list and shown on the form, whose
		// bank is matched as the form names it (maNganHang within Bank.SMS). With none picked it
		// goes to the withdrawal account, matched on tKRutTien.bankCode against Bank.CODE. The
		// bank stays null until AsyncGetBank has filled banks.
		Bank bank = null;
		if (banks != null) {
			for (int i = 0; i < banks.size(); i++) {
				Bank temp = banks.get(i);
				if (mTaiKhoanLienKet != null ? temp.SMS.contains(mTaiKhoanLienKet.maNganHang)
						: DataFinal.accountInfor.tKRutTien != null && temp.CODE == DataFinal.accountInfor.tKRutTien.bankCode) {
					bank = temp;
					break;
				}
			}
		}

		// checkInput runs after the bank lookup, so a bad amount shows field errors even before
		// the bank list has loaded; the missing-bank alert appears only for a valid amount.
		if (checkInput()) {
			if (bank == null) {
				showDialogAlert2("Không tạo được thông tin ngân hàng. Vui lòng thử lại.");
			} else {
				try{
					// Check số dư
					double nSoDu = Double.valueOf(edAmount.getText().toString()
							.replaceAll("\\D", ""));
					
					if (nSoDu > DataFinal.accountInfor.amount) {
						edAmount.setError("Số tiền chuyển đi phải nhỏ hơn hoặc bằng số dư tài khoản.");
					}
					else{
						try {
							TransferToBankActivity.ObjectTransactionToBankInput input = new TransferToBankActivity.ObjectTransactionToBankInput();
							input.bankCode = bank.SMS;
							input.bankNumber = mTaiKhoanLienKet != null ? mTaiKhoanLienKet.soTaiKhoan : DataFinal.accountInfor.tKRutTien.BankNumber;
							input.nameBenefit = mTaiKhoanLienKet != null ? mTaiKhoanLienKet.tenChuTaiKhoan : DataFinal.accountInfor.tKRutTien.AccOwnerName;
							// Branch name and code are only sent for the withdrawal account, when
							// its bankCode is 1.
							if (mTaiKhoanLienKet == null && DataFinal.accountInfor.tKRutTien.bankCode == 1) {
								input.tenChiNhanh = DataFinal.accountInfor.tKRutTien.branchName;
								input.maChiNhanh = DataFinal.accountInfor.tKRutTien.branchCode;
							}

							// Only the field's digits are sent, so a typed 1.500.000 goes out as
							// 1500000.
							input.amount = Double.parseDouble(edAmount.getText().toString().replaceAll("\\D", ""));
							input.content = edComment.getText().toString();
							input.token = token; // Token từ Token panel hoặc vân tay
							input.otpConfirm = sMaOTPConfirm; // Loại xác thực OTP 
							// The selected channel index, 0, 1 or 2, is sent as it stands, also
							// for fingerprint sends.
							input.typeAuthenticate = nIndexButton;
							input.id = DataFinal.accountInfor.id;
							input.appId = GMCUtil.APP_ID;
							showLoadingScreen();
							
							VMLog.e(TAG,"transfer : input.toString() : " + input.toString());
							new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

								@Override
								public void onComplete(Object data, boolean isSusccess) {
									// Set on any response, a failed one included, so the next
									// balance refresh shows the success alert.
									bChuyenTien = true;
									hideLoadingScreen();
									if (isSusccess) {
										try {
											MessResult messResult = new Gson().fromJson((String) data,MessResult.class);
											// msgCode 1 refreshes the balance, and that callback
											// shows the success alert; msgCode 26 offers to open
											// the login screen; every other code shows msgContent.
											if (messResult.msgCode == 1) {
												ketNoiLaySoDuTaiKhoan();
											} else if (messResult.msgCode == 26) {
												showConfirmLoginAlertDialog(GiaoDienRutTien.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														Intent it = new Intent(GiaoDienRutTien.this,LoginMainActivity.class);
														startActivity(it);
													}
												});
											} else if (messResult.msgCode == 0) {
												showDialogAlert2(messResult.msgContent);
											} else {
												showDialogAlert2(messResult.msgContent);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}).transactionMoneyToBank(GiaoDienRutTien.this, input);
						} catch (Exception e) {
							showDialogAlert2("Quá trình chuyển tiền bị gián đoạn. Vui lòng thử lại sau.");
						}
					}
				}catch (NumberFormatException e) {
					edAmount.setError(edAmount.getEmptyMessage());
				}
			}
		}
	}

	/**
	 * When finish is true, dismissing the alert runs onBackPressed, which also stops the
	 * countdown.
	 */
	private void alertSuccess(final boolean finish) {
		widget.AlertDialog.alert(this, R.string.message_transfer_money_completed,
				new widget.AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
						if (finish)
							onBackPressed();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes pending countdown ticks so the timer stops posting to the handler once the
		// screen is left.
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
	}
	
	/**
	 * Shows the dialog asking to send the confirmation code by SMS or email.
	 *
	 * @param      nTypeGet  0: Token, 1: SMS, 2: Email
	 */
	private void showDialogGetCode(final int nTypeGet){
		VMLog.e(TAG, "showDialogGetCode : START");
		if (checkInput()){
			VMLog.e(TAG, "showDialogGetCode : START 2");
			// A channel that is not set up (empty phone, empty email or isToken 0) shows a notice
			// naming the missing item and stops, and a ready token channel returns with nothing to
			// do. For SMS or email, a dialog shows the destination, and OK requests a code only if
			// the countdown is idle and then closes the dialog.
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			
			if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0){
				bCheck = false;
				sThongBao = String.format(sThongBao, "số điện thoại");
			}
			else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0){
				bCheck = false;
				sThongBao = String.format(sThongBao, "thư điện tử");
			}
			else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0){
				bCheck = false;
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			}
			
			if (bCheck == false){
				showDialogAlert2(sThongBao);
			}
			else if (nTypeGet == 0){
				// Chuyen tien bang Token
				return;
			}
			
			else{
				final Dialog dialogGet = new Dialog(this);
				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

				TextView tvContent = (TextView) dialogGet
						.findViewById(R.id.dialog_show_option_active_tv_content);
				String sContent = "";
				if (nTypeGet == 1){
					sContent = getResources()
							.getString(R.string.content_active_sms);
					sContent =  String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
				}
				else{
					sContent = getResources()
							.getString(R.string.content_active_email);
					sContent =  String.format(sContent, DataFinal.accountInfor.email);
				}
				tvContent.setText(sContent);

				int idOk = R.string.ok;

				Button btnCacel = (Button) dialogGet
						.findViewById(R.id.dialog_show_option_active_btn_cancel);
				Button btnOK = (Button) dialogGet
						.findViewById(R.id.dialog_show_option_active_btn_ok);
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
						if (nTypeGet == 1){
							// Lấy mã tin nhắn
							
							if (TIME_CHANGE == 120 || TIME_CHANGE == 0){
								layMaOTPConfirm();
							}
						}
						else if (nTypeGet == 2){
							// Lấy mã email
							
							if (TIME_CHANGE == 300 || TIME_CHANGE == 0){
								layMaOTPConfirm();
							}
						}
						
						// Hiển thị form
						dialogGet.dismiss();
					}
				});

				dialogGet.show();
			}
		}
	}
	
	
	/**
	 * Drops any SMS that arrives within 5 seconds of the last handled one, so one code cannot
	 * start two transfers in a row.
	 */
	private boolean smsIncomming = false;
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);	
		if(!smsIncomming){
			smsIncomming = true;

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					smsIncomming = false;
				}
			}, 5000);
			
			// The first six characters are taken as the code, so a message starting "123456 "
			// gives 123456; shorter messages are ignored but still start the 5-second block.
			if (msg.length() >= 6){
				sMaOTPConfirm = msg.substring(0,6).trim();
				transfer(""); // Truong hop OTP thi input khong can nhập Token
			}
		}
	}
	
	
	/**
	 * Requests a confirmation code for the selected channel from the server and starts the
	 * countdown once the server accepts.
	 */
	private void layMaOTPConfirm(){
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");

		// A code is requested only if the amount passes checkInput, the last balance fetch parsed
		// correctly (bLayAmount), and, for SMS, phoneAuthenticate is non-empty.
		if (checkInput()
				&& bLayAmount == true
				&& (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0))) {
			
			// The phone is filled whenever one is on file, for email too, and is sent with the
			// request.
			String phone = "";
			
			// Kiểm tra loại xác thực và lấy thông tin 
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0){
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			
			if (phone.length() > 0 || nIndexButton == 2){
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingScreen();
					}
				});

				// Rut tien 403
				int nFunId = 403; 
				
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				
				// OTP by SMS -> typeAutho = 1
				if (nIndexButton == 1){
					// When nIndexButton is 0, neither branch runs and typeAutho keeps its previous
					// value.
					typeAutho = 1;
				}
				// OTP by EMail -> typeAutho = 2
				else if (nIndexButton == 2){
					typeAutho = 2;
				}
				

				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// msgCode 31 or 32 are treated as accepted. The timer is built on
							// first use and started at once with run(), which ticks and reposts
							// itself every second. A countdown at 0 restarts from 120, for email
							// too.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								bLayMaConfirm = true;
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if (runableUpdate == null) {
									initTimer();
								}
								if (TIME_CHANGE == 0){
									TIME_CHANGE = 120;
								}
								runableUpdate.run(); // Xu ly hien thi thoi gian
										
							} else {
								showDialogAlert2(mess.msgContent);
							}

						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
							bLayMaConfirm = false;
						}
					}
				}).getOTPConfirm(GiaoDienRutTien.this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			}
			else{
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}
	
	/**
	 * Builds the countdown runnable once and reuses it on later requests.
	 */
	private void initTimer() {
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

				// Each tick lowers TIME_CHANGE by one and shows the seconds left on the active
				// channel's label. When the count falls to 1 or below, it is set to 0, the label
				// returns to the full wait time and isRunningTimer clears, which lets the option
				// buttons switch channel again. From 120, the first tick shows 119 and the tick
				// from 2 ends the count.
				void main() {
					TIME_CHANGE--;
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						
						if (nIndexButton == 1){
							if (tvTimeCount != null){
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						}
						else if (nIndexButton == 2){
							if (tvTimeCountEmail != null){
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						}
					} else {
						// Hết thời gian chờ mã xác thực, dừng đếm
						isRunningTimer = false;
						
						TIME_CHANGE = 0;
						if(nIndexButton == 1){
							if (tvTimeCount != null){
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
							}
						}
						else if (nIndexButton == 2){
							if (tvTimeCountEmail != null){
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
							}
						}
						handler.removeCallbacks(runableUpdate);
					}
				}
				
				@Override
				public void run() {
					// Stops if there is no handler; otherwise it reposts itself one second later
					// while the count is above 0, and because main sets 0 at the end, the loop
					// stops there.
					if(handler == null){
						return;
					}
					main();										
					if(TIME_CHANGE > 0){
						handler.postDelayed(runableUpdate,	1000);
					}
				}
			};
		}
	}
	
	/**
	 * Inserts a dot before every third digit from the right, so "1234567" gives "1.234.567" and
	 * "6600" gives "6.600". Any ".0" is removed first, and a value in E notation is expanded, so
	 * "1.5E8" becomes "150000000" and then "150.000.000". null gives an empty string.
	 */
	public String fomatAmount(final String amount) {
		if (amount == null) {
			return "";
		}
		
		try {
			String formatted = "";

			VMLog.e(TAG, "fomatAmount : amount:" + amount);
			String sAmount = amount.replace(".0", "");
			if (amount.contains("E")) {
				try {
					double amountTemp = Double.parseDouble(amount);
					DecimalFormat df = new DecimalFormat("#");
					df.setMaximumFractionDigits(8);
					sAmount = "" + df.format(amountTemp);
					VMLog.e(TAG, "fomatAmount : sAmount:" + sAmount);
					sAmount = sAmount.replace(".0", "");
				} catch (Exception e) {

				}
			}

			int nDem = 1;
			for (int i = sAmount.length() - 1; i >= 0; i--) {
				formatted = Character.toString(sAmount.charAt(i)) + formatted;
				if ((nDem % 3 == 0) && (nDem > 0) && i != 0) {
					formatted = "." + formatted;
				}
				nDem++;
			}

			StringBuilder sb = new StringBuilder();
			sb.append(formatted);
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// If formatting throws, the digits are returned alone, without dots.
			return new BigDecimal(amount.toString().replaceAll("\\D", "")).toString();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// save config
		if (viewpagerQC != null) {
			// Saves the current ad so initQuangCao reopens at it when no ad has pos 25.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	/**
	 * The list dialog and its listener are created once and reused; each call only updates the
	 * napTien flag before showing it.
	 */
	protected void layDsTkLk(boolean napTien) {

		if (diaLogShowDanhSachTaiKhoanLienKet == null) {
			diaLogShowDanhSachTaiKhoanLienKet = new DiaLogShowDanhSachTaiKhoanLienKet(GiaoDienRutTien.this,new DiaLogShowDanhSachTaiKhoanLienKet.TaiKhoanLienKetListener() {

				@Override
				public void editTkLk(GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet taiKhoanLienKet) {
					// Choosing an account shows the form with the fixed 6,600 fee and the holder
					// name passed through AccentRemover.removeAccent, with hyphens turned into
					// spaces and upper-cased, so "a-b" shows as "A B". A null choice hides the
					// form and shows the instructions.
					mTaiKhoanLienKet = taiKhoanLienKet;
					if (taiKhoanLienKet != null) {
						VMLog.d(TAG,"nap tien TkLk dimiss: " + mTaiKhoanLienKet.toString());
						mTaiKhoanLienKet = taiKhoanLienKet;
						llMain.setVisibility(View.VISIBLE);
						tvThongBao.setVisibility(View.GONE);
						btnTaoTaiKhoan.setVisibility(View.GONE);
						wvContent.setVisibility(View.GONE);
						btnGioiThieu.setVisibility(View.VISIBLE);
						nPhi = 6600;
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " +  fomatAmount(String.valueOf(nPhi)) + " đ");

						tvNameAccBank.setText(AccentRemover.removeAccent(mTaiKhoanLienKet.tenChuTaiKhoan).replaceAll("-", " ").toUpperCase());
						tvBankNumber.setText(mTaiKhoanLienKet.soTaiKhoan);
						// The bank name is found by Bank.SMS containing maNganHang, the same match
						// transfer uses.
						for (int j = 0; j < banks.size(); j++) {
							if (banks.get(j).SMS.contains(mTaiKhoanLienKet.maNganHang)) {
								tvNameAlias.setText(banks.get(j).NAME_VI);
								break;
							}
						}
					} else {
						llMain.setVisibility(View.GONE);
						tvThongBao.setVisibility(View.GONE);
						btnTaoTaiKhoan.setVisibility(View.GONE);
						initWebView();
					}

				}

				@Override
				public void deleteTkLk(GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet taiKhoanLienKet) {
					
				}

			});
		}

		diaLogShowDanhSachTaiKhoanLienKet.setTaiKhoanLkNapTien(napTien);
		diaLogShowDanhSachTaiKhoanLienKet.show();

	}
	
	/**
	 * Loads the linked accounts from the server. A non-empty list shows the form and selects the
	 * default account; an empty or unparsed result shows the instructions and, when a result
	 * object exists, its server message.
	 */
	public void layDanhSachTkLk() {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				VMLog.d(TAG, "layDanhSachTkLk : " + data);
				if (isSusccess && data != null) {
					GiaodienTaiKhoanLienKet.ResultTkLk resultTkLk = new Gson().fromJson(data.toString(), GiaodienTaiKhoanLienKet.ResultTkLk.class);
					if (resultTkLk != null && resultTkLk.result != null && !resultTkLk.result.isEmpty()) {
						
						llMain.setVisibility(View.VISIBLE);
						tvThongBao.setVisibility(View.GONE);
						btnTaoTaiKhoan.setVisibility(View.GONE);
						wvContent.setVisibility(View.GONE);
						btnGioiThieu.setVisibility(View.VISIBLE);
						nPhi = 6600;
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " +  fomatAmount(String.valueOf(nPhi)) + " đ");
						for (int i = 0; i < resultTkLk.result.size(); i++) {
							// The first account with tkMacDinh == 1 fills the form and is the one
							// withdrawn to. If none has it, the fields keep their values.
							if (resultTkLk.result.get(i).tkMacDinh == 1) {
								// The first account with tkMacDinh == 1 fills the form and becomes
								// the target; if none has it, the fields and mTaiKhoanLienKet keep
								// their values.
								mTaiKhoanLienKet = resultTkLk.result.get(i);
								tvNameAccBank.setText(resultTkLk.result.get(i).tenChuTaiKhoan);
								tvBankNumber.setText(resultTkLk.result.get(i).soTaiKhoan);
								
								for (int j = 0; j < banks.size(); j++) {
									if (banks.get(j).SMS.contains(resultTkLk.result.get(i).maNganHang)) {
										tvNameAlias.setText(banks.get(j).NAME_VI);
										break;
									}
								}
								break;
							}
						}
					
					}
					else{
						llMain.setVisibility(View.GONE);
						tvThongBao.setVisibility(View.GONE);
						btnTaoTaiKhoan.setVisibility(View.GONE);
						initWebView();	
						if(resultTkLk !=null){
							showDialogAlert2(resultTkLk.msgContent);
						}
					}
					
				}
			}
		}).layDsLKTK(this, DataFinal.accountInfor.id,
				DataFinal.accountInfor.secssion);

	}
}
