/*
 * Drives a screen where the user enters a destination wallet number, an amount and a note, picks
 * how to authenticate, and submits through the service's muonTien call. The wallet field can be
 * typed, filled from the contact picker result or filled from the saved-entries dialog, and
 * checkInput gates every action. Authentication is one of four: a token from the token panel; a
 * six-character code sent by SMS; the same by email; or a fingerprint that yields a generated OTP.
 * SMS and email codes are requested by layMaOTPConfirm and paced by a countdown kept in
 * TIME_CHANGE, ticked by runableUpdate on handler. Every path ends in muonTien, which reads
 * sTokenInput, sMaOTPConfirm and nIndexButton, so those must be set before it runs.
 */
package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;

import widget.EditTextEx;

public class GiaoDienMuonTien extends BaseActivity {
	/**
	 * Request body for the submit call; toString renders every field as JSON through Gson, and
	 * VMApp starts at 6 on every instance.
	 */
	public class MuonTienInfo {
		public String fromAcc;
		public String toAcc;
		public double amount;
		public String message;
		public String token;
		public String otpConfirm;
		public int appId;
		/**
		 * Copied from nIndexButton, so 0 means token, 1 SMS and 2 email.
		 */
		public int typeAuthenticate;
		public int VMApp = 6;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	private String TAG = "GiaoDienMuonTien";
	
	// quang cao
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;
	
	private EditTextEx edSoVi, edSoTien, edComment;
	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
	private LinearLayout panelActive, panelActiveEmail, lnSoTay;
	private EditText edCode, edCodEmail;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	// TextView TimeOut
	private TextView tvTimeCount, tvTimeCountEmail;
	private TokenPanel tokenPanel;
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	// mac dinh dang dung token
	public final int INDEX_TOKEN = 0, INDEX_SMS = 1, INDEX_EMAIL = 2;
	// time out ma OTP
	public int TIME_CHANGE = 120;
	/**
	 * Holds the token from the token panel or the fingerprint OTP; muonTien sends it alongside
	 * sMaOTPConfirm, whichever path filled them.
	 */
	private String sTokenInput = "";
	/**
	 * Authentication type passed when requesting a code: layMaOTPConfirm sets 1 for SMS and 2 for
	 * email, and it stays 0 until then.
	 */
	private int typeAutho = 0;
	/**
	 * Selected method, one of INDEX_TOKEN, INDEX_SMS or INDEX_EMAIL; it picks the visible panel,
	 * the countdown label that is updated and the typeAuthenticate sent.
	 */
	private int nIndexButton = 0 ; // mac dinh dang co ma token
	// bien kiem tra cho vao chi co 1
	private boolean bLayMaConfirm = false;
	
	/**
	 * Response codes from the code request that mean a code was sent; either one starts the
	 * countdown.
	 */
	public final int MSG_CODE_SMS = 31, MSG_CODE_EMAIL = 32;
	// Kiem tra xem co phai dang nhap van tay hay khong
	private boolean bDangNhapVanTay = false;
	/**
	 * Set while an identify dialog is open so repeated taps cannot start a second one; cleared in
	 * the identify callback's onFinished.
	 */
	private boolean onReadyIdentify = false;
	
	private ViewFlipper vfSotay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muon_tien);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.muon_tien_rl_actionbar);
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton btnBack = (ImageButton) findViewById(R.id.muon_tien_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// nut gioi thieu
		ImageButton btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
    	btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienMuonTien.this, new DialogGioiThieu.DialogGioiThieuListener() {
					
					@Override
					public void clickOnWebViewListener(int position) {
						
					}
				}, "gioithieu/hd_muon_tien");
				dialogGioiThieu.show();
			}
		});
		
		ImageButton btnContact = (ImageButton) findViewById(R.id.muon_tien_btn_contact);
		btnContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GiaoDienMuonTien.this, GiaoDienDanhBa.class);
				i.putExtra("muontien", true);
				// This listener is only attached to btnContact, so the id check is true and the
				// picker starts with GET_TRANSFER_ACCOUNT, the request code onActivityResult
				// accepts.
				startActivityForResult(i, R.id.muon_tien_btn_contact == v.getId() ? TransferMoneyActivity.GET_TRANSFER_ACCOUNT: 1 );
			}
		});
		// so tay
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		
		edSoVi = (EditTextEx) findViewById(R.id.muon_tien_ed_so_vi);
		edSoTien = (EditTextEx) findViewById(R.id.muon_tien_ed_amount);
		edComment = (EditTextEx) findViewById(R.id.muon_tien_ed_comment);
		// so tay thuong dung
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		lnSoTay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		btnToken = (Button) findViewById(R.id.muon_tien_btn_token);
		btnSMS = (Button) findViewById(R.id.muon_tien_btn_sms);
		btnEmail = (Button) findViewById(R.id.muon_tien_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		// A token confirmed in the panel is stored and submitted at once, with no separate confirm
		// step.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				sTokenInput = token;
				muonTien();
			}
		});
		// layout nhap ma OTP
		panelActive = (LinearLayout)findViewById(R.id.muon_tien_ll_active);
		panelActiveEmail = (LinearLayout)findViewById(R.id.muon_tien_ll_active_email);
		// Shows the token panel at start, matching the default nIndexButton of INDEX_TOKEN; it
		// must run after btnToken, tokenPanel and both code panels are looked up above.
		xuLyHienThiActive(0);
		edCode = (EditText)findViewById(R.id.muon_tien_ed_active_code);
		edCodEmail = (EditText)findViewById(R.id.muon_tien_ed_active_code_email);
		tvTimeCount = (TextView)findViewById(R.id.muon_tien_tv_count_time);
		tvTimeCountEmail = (TextView)findViewById(R.id.muon_tien_tv_count_time_email);
		btnActive = (Button)findViewById(R.id.muon_tien_btn_active);
		btnActiveEmail = (Button)findViewById(R.id.muon_tien_btn_active_email);
		btnActive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// A six-character code submits; otherwise a new code is requested only when the
				// countdown is idle (120, never started) or expired (0). Example: TIME_CHANGE at
				// 57 with an empty field matches neither branch, so the tap does nothing.
				if(edCode != null && edCode.getText().toString().length() == 6){
					sMaOTPConfirm = edCode.getText().toString().trim();
					muonTien();
				}else if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
					if(TIME_CHANGE == 0){
						TIME_CHANGE= 120;
					}
					layMaOTPConfirm();
				}
			}
		});
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as the SMS button, with 300 as the idle value of the email countdown.
				if(edCodEmail != null && edCodEmail.getText().toString().length() == 6){
					sMaOTPConfirm = edCodEmail.getText().toString().trim();
					muonTien();
				}else if(TIME_CHANGE == 300 || TIME_CHANGE == 0){
					if(TIME_CHANGE == 0){
						TIME_CHANGE= 300;
					}
					layMaOTPConfirm();
				}
			}
		});
		// van tay
		initVanTay();
		// khoi tao quang cao
		initQuangCao();
	}
	@Override
	public void goNextITem(){
		super.goNextITem();
		// Auto-advance skips page 0 after the first turn. With 4 pages: 0→(0%3)+1=1, 1→2, 2→3,
		// 3→(3%3)+1=1, so it cycles 1 to 3.
		if(quangCaoAdapter != null && quangCaoAdapter.getCount() > 1){
			int currentItem = viewpagerQC.getCurrentItem();
			int nNextPage = (currentItem % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(nNextPage, true);
		}
	}
	/** Khoi tao quang cao */
	public void initQuangCao(){
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		int screenWidth = ScreenInfo.getScreenWidth(this);
		// Keeps a 720:480 aspect. For example, a 1080-pixel-wide screen gives 1080*480/720 = 720
		// pixels of height.
		double temp = (float)screenWidth * 480.0 / 720.0;
		int height = (int) temp;
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		linearParams.topMargin = 30;
		viewpagerQC.setLayoutParams(linearParams);
		// khoi tao
		if(DataFinal.thongTinQuangCao != null){
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			// Keeps only entries whose VMApp is 1; if the global list is null, no adapter is set.
			for(int i = 0; i < DataFinal.thongTinQuangCao.result.size() ; i++){
				if(DataFinal.thongTinQuangCao.result.get(i).VMApp == 1){
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			// Restores the position saved by onPause so the pager resumes where it was left.
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}
	// van tay
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	private boolean bFeatureEnable;
	protected void initVanTay(){
		mSpass = new Spass();
		// Initialization failures are ignored; isFeatureEnabled then decides, and any exception
		// there hides the button.
		try {
			mSpass.initialize(GiaoDienMuonTien.this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}
		ImageButton btnVanTay = (ImageButton) findViewById(R.id.muon_tien_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if(bFeatureEnable){
				btnVanTay.setVisibility(View.VISIBLE);
			}else{
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnVanTay.setVisibility(View.GONE);
		}
		btnVanTay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored while an identify is already running or while the form is
				// incomplete.
				if(!bDangNhapVanTay)
					if(checkInput()){
						try{
							layTokenBangVanTay();
						}catch(Exception e){
						}
					}
			}
		});
	}
	private void layTokenBangVanTay(){
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if(mSpassFingerprint == null){
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if(bFeatureEnable){
			// With no enrolled finger, a dialog offers registration; its onFinished re-enters this
			// method, so identification starts once a finger exists.
			if(!mSpassFingerprint.hasRegisteredFinger()){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaoDienMuonTien.this, new SpassFingerprint.RegisterListener() {
							
							@Override
							public void onFinished() {
								VMLog.e(TAG, "registerFinger : =============> finished");	
								// Once a finger is registered, identification starts as for an
								// enrolled device.
								if(mSpassFingerprint.hasRegisteredFinger()){
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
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
				// Input is checked again here because this method is also reached from the
				// registration callback.
				if(!onReadyIdentify) {
					if(checkInput()){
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
								// A fingerprint match or the password fallback both count as
								// success and trigger submission.
								if(result == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS 
										|| result == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
									VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
	        						sTokenInput = generateNewOtpFingerPrint();
	        						muonTien();
								}
								// Both flags reset whatever the result, so a failed or cancelled
								// scan allows another attempt.
								bDangNhapVanTay = false;
								onReadyIdentify = false;
							}
						}, true);
					}
				}
			}
		}
	}
	private String generateNewOtpFingerPrint() {
		// The fingerprint path submits an OTP built from GenOtp's fingerprint seed in place of a
		// typed token.
		String seed = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed);
	}
	private void muonTien(){
		if(checkInput()){
			try {
				MuonTienInfo info = new MuonTienInfo();
				info.fromAcc = DataFinal.accountInfor.id;
				info.toAcc = edSoVi.getText().toString();
				// Non-digit characters are stripped before parsing, so a formatted "1,500,000"
				// becomes 1500000.0. If no digits remain, parseDouble throws and the catch below
				// drops the request with nothing shown.
				info.amount = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
				info.message = edComment.getText().toString();
				info.token = sTokenInput;
				info.otpConfirm = sMaOTPConfirm;
				info.appId = GMCUtil.APP_ID;
				info.typeAuthenticate = nIndexButton;
				// confirm
				showLoadingScreen();
				PVCOMBANK_InternetService muonTienService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						// Only a successful call is examined: msgCode 1 shows the success alert
						// and leaves the screen, 26 offers to open the login screen, and any other
						// code shows msgContent. An unsuccessful call shows nothing more.
						if(isSusccess){
							VMLog.e(TAG, "muonTien : data : " + data.toString());
							MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
							if(messResult.msgCode == 1){
								alertSuccess(true);
							}else if(messResult.msgCode == 26){
								showConfirmLoginAlertDialog(GiaoDienMuonTien.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(GiaoDienMuonTien.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							}else{
								showDialogAlert2(messResult.msgContent);
							}
						}
					}
				});
				muonTienService.muonTien(this, info);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * When finish is true, dismissing the alert closes the screen through onBackPressed, which
	 * also stops the countdown.
	 */
	private void alertSuccess(final boolean finish) {
		widget.AlertDialog.alert(this, "Gửi yêu cầu thành công", new widget.AlertDialog.AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				if(finish)
				onBackPressed();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying a "receiver" extra for the contact picker request fills the
		// wallet field.
		if(data != null){
			String value = data.getStringExtra("receiver");
			if(value != null){
				if(requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT){
					edSoVi.setText(value);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes pending countdown ticks so the runnable stops posting after the screen goes
		// back.
		if(handler != null && runableUpdate != null){
			handler.removeCallbacks(runableUpdate);
		}
	}
	/**
	 * Xu ly viec hien thi gioa dien xac thuc OTP ma
	 * @param nTypeActive
	 */
	private void xuLyHienThiActive(int nTypeActive){
		// 0, 1 and 2 match INDEX_TOKEN, INDEX_SMS and INDEX_EMAIL; any other value changes
		// nothing.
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
	 * A method switch needs valid input, a different method and no running countdown. SMS and
	 * email also reset TIME_CHANGE to their idle value (120 or 300), which the active buttons
	 * treat as ready to request.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			VMLog.e(TAG, "onClick : isRunningTimer : " + isRunningTimer);
			if(v.equals(btnToken)){
				if(nIndexButton != INDEX_TOKEN
						&& checkInput()
						&& !isRunningTimer){
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);
					nIndexButton = INDEX_TOKEN;
					showDialogGetCode(nIndexButton);
				}
			}else if(v.equals(btnSMS)){
				if(checkInput()
						&& nIndexButton != INDEX_SMS
						&& !isRunningTimer){
					TIME_CHANGE = 120;
					btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.BLACK);
					btnSMS.setTextColor(Color.WHITE);
					btnEmail.setTextColor(Color.BLACK);
					nIndexButton = INDEX_SMS;
					showDialogGetCode(nIndexButton);
				}
			}else if(v.equals(btnEmail)){
				if(checkInput()
						&& nIndexButton != INDEX_EMAIL
						&& !isRunningTimer){
					TIME_CHANGE = 300;
					btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.BLACK);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.WHITE);
					nIndexButton = INDEX_EMAIL;
					showDialogGetCode(nIndexButton);
				}
			}
			// Runs on every tap, so the shown panel follows nIndexButton even when the switch was
			// refused.
			xuLyHienThiActive(nIndexButton);
		}
	};
	
	private boolean checkInput(){
		// Requires at least 10 characters in the wallet field and a non-empty amount; only the
		// first failing field is flagged, with its empty message as the error.
		if(edSoVi.getText().toString().length() < 10){
			edSoVi.setError(edSoVi.getEmptyMessage());
		}else if(edSoTien.getText().toString().length() == 0){
			edSoTien.setError(edSoTien.getEmptyMessage());
		}else{
			return true;
		}
		return false;
	}
	/**
	 * Hien thi dialog yeu cau ma de get 
	 * @param nTypeGet
	 */
	private void showDialogGetCode(final int nTypeGet){
		if(checkInput()){
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			// Checks that the chosen method is set up on the account (phone, email or token) and
			// shows the matching message if not.
			if(nTypeGet == INDEX_SMS && DataFinal.accountInfor.phoneAuthenticate.length() == 0){
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			}else if(nTypeGet == INDEX_EMAIL && DataFinal.accountInfor.email.length() == 0){
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			}else if(nTypeGet == INDEX_TOKEN && DataFinal.accountInfor.isToken == 0){
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
				bCheck = false;
			}
			if(!bCheck){
				showDialogAlert2(sThongBao);
			}else{
				// Token (0) needs no code request, so only SMS and email get the confirmation
				// dialog naming where the code will go.
				if(nTypeGet != 0){
					final Dialog dialogGet = new Dialog(this);
					dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
					TextView tvContent = (TextView)dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
					String sContent;
					if(nTypeGet == INDEX_SMS){
						sContent = getResources().getString(R.string.content_active_sms);
						sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate) ;
					}else{
						sContent = getResources().getString(R.string.content_active_email);
						sContent = String.format(sContent, DataFinal.accountInfor.email);
					}
					tvContent.setText(sContent);
					Button btnCacel = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
					final int idOk = R.string.ok;
					Button btnOK = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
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
							if(nTypeGet == INDEX_SMS){
								VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
								// OK requests a code only when the countdown is idle or expired;
								// the dialog closes either way.
								if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
									layMaOTPConfirm();
								}
							}else if(nTypeGet == INDEX_EMAIL){
								if(TIME_CHANGE == 300 || TIME_CHANGE == 0){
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
	}
	/**
	 * Lay ma confirm
	 */
	private void layMaOTPConfirm(){
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// SMS requests need a non-empty phoneAuthenticate; email requests go without one.
		if(nIndexButton == INDEX_EMAIL || DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0){
			// phone stays empty unless the account has one, and is passed even for email requests
			// when present.
			String phone = "";
			if(DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0){
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			final int nFunId = 410;
			if(phone.length() > 0 || nIndexButton == INDEX_EMAIL){
				// The loading screen is shown on the UI thread; onComplete hides it.
				runOnUiThread(new Runnable() {
					public void run() {
						showLoadingScreen();					
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				if(nIndexButton == INDEX_SMS){
					typeAutho = 1;
				}else if(nIndexButton == INDEX_EMAIL){
					typeAutho = 2;
				}
				PVCOMBANK_InternetService getOTpconfirm = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if(isSusccess && data != null){
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// A sent code starts the countdown: the runnable is created on first
							// use, TIME_CHANGE goes back to 120 if it had expired, and run() ticks
							// at once and then posts every second.
							if(mess.msgCode == MSG_CODE_SMS || mess.msgCode == MSG_CODE_EMAIL){
								bLayMaConfirm = true;
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if(runableUpdate == null){
									initTimer();
								}
								if(TIME_CHANGE == 0){
									TIME_CHANGE = 120;
								}
								runableUpdate.run();
							}else{
								showDialogAlert2(mess.msgContent);
							}
							
						}else{
							// Any failed call or empty response shows a generic error and clears
							// bLayMaConfirm.
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
							bLayMaConfirm = false;
						}
					}
				});
				getOTpconfirm.getOTPConfirm(this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			}else{
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}	
	/**
	 * Khoi tao runableUpdate
	 */
	private void initTimer(){
		VMLog.e(TAG, "initTimer : ==============> START");
		// The handler and runnable are created once and reused for every later countdown.
		if(handler == null){
			handler = new Handler();
		}
		if(runableUpdate == null){
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
				
				@Override
				public void runonce() {
					main();
				}
				
				void main(){
					// Each tick decrements first. From 120 the label shows 119, 118 and so on down
					// to 2. The tick that reaches 1 sets TIME_CHANGE to 0, clears isRunningTimer,
					// restores the full wait text and removes callbacks.
					TIME_CHANGE--;
					if(TIME_CHANGE > 1){
						isRunningTimer = true;
						if(nIndexButton == INDEX_SMS){
							if(tvTimeCount != null)
							tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}else if(nIndexButton == INDEX_EMAIL){
							if(tvTimeCountEmail != null)
							tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
					}else{
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if(nIndexButton == INDEX_SMS){
							if(tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là " + 120 + " giây");
						}else if(nIndexButton == INDEX_EMAIL){
							if(tvTimeCountEmail != null)
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là " + 300 + " giây");
						}
						handler.removeCallbacks(runableUpdate);
					}
				
				}
				@Override
				public void run() {
					if(handler != null){
						main();
						// cap nhap thoi gian
						if(TIME_CHANGE > 0){
							handler.postDelayed(runableUpdate, 1000);
						}
					}
				}
			};
		}
	}
	/**
	 * Code typed in the SMS or email field or taken from an incoming message; muonTien sends it as
	 * otpConfirm.
	 */
	private String sMaOTPConfirm = "";
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// kiem tra neu la tin nhan chua ma OTP
		if(msg.startsWith("Ma OTP xac thuc :")){
			sMaOTPConfirm = msg.replace("Ma OTP xac thuc :", "").trim();
			VMLog.e(TAG, "handleSMSResponse : da nhan ma OTP");
			if(handler != null && runableUpdate != null){
				handler.removeCallbacks(runableUpdate);
			}
			isRunningTimer = false;
			TIME_CHANGE = 0;
			edCode.setText(sMaOTPConfirm);
			muonTien();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flipper runs only while the screen is in the foreground; onPause stops it.
		if(vfSotay != null){
			vfSotay.startFlipping();
		}
		// If the saved-entries dialog is still open on return, its list is reloaded.
		if(diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()){
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(vfSotay != null){
			vfSotay.stopFlipping();
		}
		if(viewpagerQC != null){
			// Saves the pager position for initQuangCao to restore on the next creation.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}
	protected void searchAccUsed() {
		// The dialog is built once and reused on later taps.
		if(diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this,
					new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
					
				}
				
				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput inputSoTayEdit) {
					//set value dialog
					VMLog.d(TAG,"inputSoTayEdit : "+inputSoTayEdit.toString());
					if(inputSoTayEdit.toAccWallet != null){
						edSoVi.setText(inputSoTayEdit.toAccWallet);
					}
					// The amount is reformatted through TienIch, and muonTien strips non-digits
					// from it again before parsing.
					edSoTien.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.amount)));
					if(inputSoTayEdit.desc != null){
						edComment.setText(inputSoTayEdit.desc);
					}
					// Clears errors left by checkInput, since the selected entry fills both
					// fields.
					edSoVi.setError(null);
					edSoTien.setError(null);
					diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
				}
				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
					
				}
			}, "Sổ tay thường dùng", 28);
		}
		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}
}
