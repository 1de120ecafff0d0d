/*
 * Screen for saving the user's own withdrawal bank account as a saved account, either as a new
 * entry or as an edit of one already stored. Each time the screen starts it fills the form from
 * the static objectAddNewAccUsedInput, which the saved-account list dialog or the account search
 * can set. The user then confirms with a token (token panel or commit viewer), a
 * fingerprint-generated OTP, or an SMS/email code that layMaOTPConfirm requests while a one-second
 * countdown runs in TIME_CHANGE. nIndexButton (0 token, 1 SMS, 2 email) selects which panel, label
 * and authentication type apply. Each confirm path leads to editAccUsed, which builds the request
 * from the form and closes the screen when the server returns msgCode 1.
 */
package activity.widget.pvcombank.ruttien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.TransferBaseActivity;
import activity.widget.pvcombank.PVCOMBANKComitViewer;
import activity.widget.pvcombank.accused.CustomerAdapterAccUsed;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.AsyncGetBranch;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectSearchAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import java.util.ArrayList;

import widget.EditTextEx;

/**
 * Uses the inherited fields amount, edComment, receiverName, tokenPanel, navigationBar, province,
 * bank, branch, banks, branches and TIME_CHANGE, none of which are declared here.
 */
public class DangKiTaiKhoanRutTienActivity extends TransferBaseActivity {
	
	public static final String NAME = "Tài khoản rút tiền";
	private String TAG = "DangKiTaiKhoanRutTienActivity";
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	private Button btnToken;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnActive;
	private Button btnActiveEmail;
	private EditTextEx bankAccount;
	private EditText edCode;
	private EditText edCodEmail;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private TextView tvTitle;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private Handler handler;
	private int nType;
	private EditTextEx tvNameAlias;
	/**
	 * Id of the saved account being edited, sent as input.id by editAccUsed; it stays empty unless
	 * hienThiThongTinMacDinh runs while CustomerAdapterAccUsed.edit is set.
	 */
	private String idAccUsed = "";
	/**
	 * Result of the Spass fingerprint feature check in initViews; layTokenBangVanTay does nothing
	 * while it is false.
	 */
	private boolean bFeatureEnable;
	/**
	 * Static, so it is shared across instances and outlives this one; handlerData and the list
	 * dialog write it, and hienThiThongTinMacDinh reads it on every onStart.
	 */
	public static ObjectAddNewAccUsedInput objectAddNewAccUsedInput;
	/**
	 * Countdown tick created lazily by initTimer and reused for every later code request;
	 * onDestroy removes its pending callbacks.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private Button btnShowDanhSachTKThuongDung;
	private TextView tvLuuTaiKhoanThuongDung;
	private String nameAccUsed = "";
	/**
	 * Token typed in a panel or produced by the fingerprint OTP; editAccUsed sends it as
	 * input.token.
	 */
	private String sTokenInput = "";
	private String sChuoiAlias ="";
	/**
	 * Six-character SMS or email code; editAccUsed sends it as input.otpConfirm.
	 */
	private String sMaOTPConfirm = "";
	private PVCOMBANKComitViewer pvcombankComitViewer;
	private LinearLayout panelComit;
	/**
	 * Selected authentication type: 0 token, 1 SMS, 2 email. It is sent as typeAuthenticate and
	 * also selects which countdown label the timer updates.
	 */
	private int nIndexButton = 0;
	/**
	 * Set to true when the server accepts a code request (31 or 32), and to false when the request
	 * fails.
	 */
	private boolean bLayMaConfirm = false;
	
	/**
	 * True from the identify dialog's onStarted until onFinished; while it is set, the fingerprint
	 * button ignores clicks.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Set before startIdentifyWithDialog so that a second identify dialog cannot be opened until
	 * the first one finishes.
	 */
	private boolean onReadyIdentify = false;
	/**
	 * Sent to getOTPConfirm; layMaOTPConfirm sets it to 1 for SMS and 2 for email, and for any
	 * other index it keeps its previous value, starting at 0.
	 */
	private int typeAutho = 0;
	@Override
	public void setContentView() {
		setContentView(R.layout.dang_ki_tai_khoan_rut_tien);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		VMLog.e(TAG, "onCreate : ========> START");
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so that it cannot tick and touch views after the activity is gone.
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Both bar buttons are hidden, and the title joins the register and withdrawal-account
		// strings in upper case.
		if (navigationBar != null) {
			navigationBar.buttonLeft.setVisibility(View.GONE);
			navigationBar.buttonRight.setVisibility(View.GONE);
			String title = getString(R.string.dang_ky) + " " + getString(R.string.financer_viewer_tai_khoan_rut_tien);
			navigationBar.title.setText(title.toUpperCase());
		}
		
		// Runs on every start, so a saved account chosen on another screen and stored in the
		// static field appears when the user returns here.
		hienThiThongTinMacDinh();
	}
	
	/**
	 * check tai khoan
	 */
	private void checkTaiKhoan() {
		// Cleared first so that only an account found by this search can fill the form; if the
		// search fails, the form stays in register mode.
		objectAddNewAccUsedInput = null;
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		
		try {
			
			ObjectSearchAccUsedInput input = new ObjectSearchAccUsedInput();
			// Searches only the current user's own-bank saved accounts.
			input.type = ObjectStatus.ACC_USED_BANK_MYSELF;
			input.phoneOwner = DataFinal.accountInfor.id;
			
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					
					hideLoadingScreen();
					
					if (isSusccess) {
						try {
							MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									
									// The generic result is serialized back to JSON and parsed
									// again, which turns Gson's untyped map into the typed search
									// result.
									handlerData(new Gson().fromJson(new Gson().toJson(messResult.result), DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult.class));
									
								} else {
									Toast.makeText(DangKiTaiKhoanRutTienActivity.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs whether or not the call succeeded; on failure the shared object is
					// still null, so the form is left as it is.
					hienThiThongTinMacDinh();
				}
			}).searchAccUsed(this, input);

		} catch (Exception e) {
			e.printStackTrace();

			// Reached only if building or sending the request throws; this clears the loading
			// screen that was shown above.
			hideLoadingScreen();
		}
	}
	
	/**
	 * Only a list with exactly one entry is used. An empty list or a list of several entries
	 * leaves the shared object null, so the screen stays in register mode.
	 */
	protected void handlerData(DiaLogShowDanhSachTaiKhoanThuongDung.ObjectSearchAccUsedResult result) {
		if (result != null && result.list != null) {
			
			if (result.list.size() == 1) {
				String s = result.list.get(0);
				// Each entry is a JSON string with escaped quotes; for example {\"id\":\"5\"}
				// becomes {"id":"5"} before Gson parses it.
				s = s.replace("\\\"", "\"");
				objectAddNewAccUsedInput = new Gson().fromJson(s, ObjectAddNewAccUsedInput.class);
				
				// Tells hienThiThongTinMacDinh to also load the id, display name, amount and
				// comment, and to switch the title to the R.string.sua_doi wording.
				CustomerAdapterAccUsed.edit = true;
				
				if (tvTitle != null) {
					String title = getString(R.string.sua_doi) + " " + getString(R.string.financer_viewer_tai_khoan_rut_tien);
					tvTitle.setText(title);
				}
			}
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.dang_ki_tai_khoan_rut_tien_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DangKiTaiKhoanRutTienActivity.this.finish();
			}
		});
		
		panelComit = (LinearLayout) findViewById(R.id.panelComit);
		// The commit viewer's onComit submits the token straight to editAccUsed; unlike the token
		// panel below, it does not check TienIch.bThayDoi.
		pvcombankComitViewer = new PVCOMBANKComitViewer(DangKiTaiKhoanRutTienActivity.this, new PVCOMBANKComitViewer.PVCOMBANKComitViewerListener() {
			
			@Override
			public void onComit(String token) {
				sTokenInput = token;
				
				editAccUsed(tvNameAlias.getText().toString());
			}
		}, DataFinal.accountInfor.isToken);
		panelComit.addView(pvcombankComitViewer);
		
		btnShowDanhSachTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
		btnShowDanhSachTKThuongDung.setVisibility(View.GONE);
		btnShowDanhSachTKThuongDung.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		tvLuuTaiKhoanThuongDung = (TextView) findViewById(R.id.btnLuuTkThuongdung);
		tvLuuTaiKhoanThuongDung.setVisibility(View.GONE);
		
		tvTitle = (TextView) findViewById(R.id.dang_ki_tai_khoan_rut_tien_tv_title);
		
		tvNameAlias = (EditTextEx) findViewById(R.id.dang_ki_tai_khoan_rut_tien_tv_alias);
		
		bankAccount = (EditTextEx) findViewById(R.id.bankAccount);
		bankAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A number containing '*' is treated as masked, so a tap clears it and the user
				// types the full number.
				if (bankAccount.getText().toString().contains("*")) {
					bankAccount.setText("");
				}
			}
		});
		
		bankAccount.setOnEditorActionListener(onEditActionListener);
		
		amount.setOnEditorActionListener(onEditActionListener);
		amount.setVisibility(View.VISIBLE);
		
		// In this mode an empty amount is allowed; editAccUsed then sends 0.0.
		if (TienIch.bThayDoi) {
			amount.setHint("Số tiền (có thể bỏ qua)");
		}
		
		edComment.setOnEditorActionListener(onEditActionListener);
		edComment.setVisibility(View.VISIBLE);
		
		receiverName.setOnEditorActionListener(onEditActionListener);
		// The receiver name can't be typed; it comes only from the saved account in
		// hienThiThongTinMacDinh.
		receiverName.setEnabled(false);
		
		bankAccount.addTextChangedListener(new TextWatcher() {
			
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
		
		// On medium screens none of the views, listeners or fingerprint objects below are set up,
		// so those fields stay null.
		if (!ScreenInfo.isMediumScreen(getApplicationContext()))
		{
			// The token panel submits only when TienIch.bThayDoi is set.
			tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
				
				@Override
				public void onGetToken(String token) {
					
					if (TienIch.bThayDoi) {
						
						sTokenInput = token;
						
						editAccUsed(tvNameAlias.getText().toString());
					}
				}
			});
			
			
			btnToken = (Button) findViewById(R.id.dang_ki_tai_khoan_btn_token);
			btnSMS = (Button) findViewById(R.id.dang_ki_tai_khoan_btn_sms);
			btnEmail = (Button) findViewById(R.id.dang_ki_tai_khoan_btn_email);
			
			btnToken.setOnClickListener(optionActiveClick);
			btnSMS.setOnClickListener(optionActiveClick);
			btnEmail.setOnClickListener(optionActiveClick);
			
			panelActive = (LinearLayout) findViewById(R.id.dang_ki_tai_khoan_ll_active);
			panelActiveEmail = (LinearLayout) findViewById(R.id.dang_ki_tai_khoan_ll_active_email);
			// Starts with the token option, which shows the token panel and hides both code
			// panels.
			xuLyHienThiActive(0);
			
			edCode = (EditText) findViewById(R.id.dang_ki_tai_khoan_ed_active_code);
			edCodEmail = (EditText) findViewById(R.id.dang_ki_tai_khoan_ed_active_code_email);
			
			tvTimeCount = (TextView) findViewById(R.id.dang_ki_tai_khoan_tv_count_time);
			tvTimeCountEmail = (TextView) findViewById(R.id.dang_ki_tai_khoan_tv_count_time_email);
			
			btnActive = (Button) findViewById(R.id.dang_ki_tai_khoan_btn_active);
			btnActiveEmail = (Button) findViewById(R.id.dang_ki_tai_khoan_btn_active_email);
			
			btnActive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
					// This button has two roles. With six characters typed it submits the code;
					// otherwise it requests a new code, but only while the timer is idle, at 120
					// (just selected) or 0 (finished). For example, at TIME_CHANGE 87 with three
					// digits typed, a press does nothing.
					if (edCode != null && edCode.getText().toString().length() == 6) {
						sMaOTPConfirm = edCode.getText().toString().trim();
						

						if(!TienIch.bThayDoi){
							transfer("");
						}
						else {
							editAccUsed(tvNameAlias.getText().toString());
						}
					} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						
						// A finished count is reset to the full SMS wait before the request, so
						// the countdown starts at 120.
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						
						layMaOTPConfirm();
					}
				}
			});
			
			btnActiveEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The email button works like the SMS one, but its idle value is 300 seconds.
					if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
						sMaOTPConfirm = edCodEmail.getText().toString().trim();

						if(TienIch.bThayDoi){
							editAccUsed(tvNameAlias.getText().toString());
						}
						else {
							transfer("");
						}
					} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}
						
						layMaOTPConfirm();
					}
				}
			});
			
			mSpass = new Spass();
			
			// Initialization errors are swallowed; the feature check below, wrapped in its own
			// catch, then hides the fingerprint button.
			try {
				
				mSpass.initialize(this);
				
			} catch (SsdkUnsupportedException e) {
				
			} catch (UnsupportedOperationException e) {
			}
			
			ImageButton btnVanTay = (ImageButton) findViewById(R.id.dang_ky_tai_khoan_rut_tien_btn_vantay);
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
			
			btnVanTay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// checkInput always returns true here, so only the identify-in-progress flag
					// can block the click.
					if (checkInput()) {
						if (!bDangNhapVanTay) {
							try {
								layTokenBangVanTay();
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}
	}
	
	private void layTokenBangVanTay() {
		
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		
		// Created once and reused for every later attempt.
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(getApplicationContext());
		}
		
		if (bFeatureEnable) {
			
			// With no enrolled finger, the dialog only offers enrollment; a successful enrollment
			// is logged but does not start identification, so the user must tap again.
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DangKiTaiKhoanRutTienActivity.this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						mSpassFingerprint.registerFinger(getApplicationContext(), new SpassFingerprint.RegisterListener() {
							
							@Override
							public void onFinished() {
								
								VMLog.e(TAG, "registerFinger : =============> finished");
								
								if (mSpassFingerprint.hasRegisteredFinger()) {
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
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
				
				if (!onReadyIdentify) {
					
					onReadyIdentify = true;
					
					mSpassFingerprint.startIdentifyWithDialog(getApplicationContext(), new SpassFingerprint.IdentifyListener() {
						
						@Override
						public void onStarted() {
							bDangNhapVanTay = true;
						}
						
						@Override
						public void onReady() {
							
						}
						
						@Override
						public void onFinished(int arg0) {
							
							// Only status 0 or 100 leads to a submit; any other status just resets
							// the flags.
							if (arg0 == 0 || arg0 == 100) {
								
								VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
								
								// The OTP is generated on the device, and the result goes to
								// editAccUsed directly or through transfer.
								sTokenInput = generateNewOtpFingerPrint();

								if(TienIch.bThayDoi){
									editAccUsed(tvNameAlias.getText().toString());
								}
								else {
									transfer(sTokenInput);
								}
							}
							
							// The flags are reset on every finish, whether it matched or not, so
							// the next tap can open a new dialog.
							bDangNhapVanTay = false;
							onReadyIdentify = false;
						}
					}, true);
				
				}
			}
		}
	}
	
	private String generateNewOtpFingerPrint() {

		// Builds the fingerprint path's one-time code from the seed returned by GenOtp.getSeedFP.
		String seed2   = GenOtp.getSeedFP();
		
		String otp = GenOtp.getOTP("", seed2);
		
		return otp;
	}
	
	/**
	 * One listener serves all three options. It highlights the chosen button, resets the other
	 * two, stores the index, runs showDialogGetCode and then switches the visible panel.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				
				if (nIndexButton != 0) {
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);
					
					nIndexButton = 0;
				}
				
				showDialogGetCode(nIndexButton);
				
			} else if (v.equals(btnSMS)) {
				// Sets the wait to 120 on every press, even while a countdown is running, so the
				// Active button's idle test passes again.
				TIME_CHANGE = 120;				
				
				if (nIndexButton != 1) {
					btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.BLACK);
					btnSMS.setTextColor(Color.WHITE);
					btnEmail.setTextColor(Color.BLACK);
					
					nIndexButton = 1;
				}
				
				showDialogGetCode(nIndexButton);
				
			} else if (v.equals(btnEmail)) {
				// As with SMS, choosing email always sets the wait to 300 seconds.
				TIME_CHANGE = 300;
				
				if (nIndexButton != 2) {
					btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.BLACK);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.WHITE);
					
					nIndexButton = 2;
				}
				
				showDialogGetCode(nIndexButton);
			}
			
			xuLyHienThiActive(nIndexButton);
		}
	};
	
	/**
	 * 0 shows the token panel, 1 the SMS code panel and 2 the email code panel; any other value
	 * leaves visibility unchanged.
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
	
	protected void searchAccUsed() {

		// Choosing an entry replaces the shared object and refreshes the form at once, without
		// going through the edit flag.
		DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

			@Override
			public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {

				DangKiTaiKhoanRutTienActivity.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
				
				hienThiThongTinMacDinh();
			}

			@Override
			public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
			}

			@Override
			public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
			}
		}, "Sổ tay thường dùng" , 4);
		
		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}
	
	/**
	 * The base's bank and branch pickers list the base's banks and branches: the banks are loaded
	 * once a province is picked, the branches of the province once a bank is picked.
	 */
	@Override
	public void setProvince(Province province) {
		super.setProvince(province);
		// The bank list is replaced only when the async load completes, so it keeps its previous
		// entries until then.
		new AsyncGetBank(this, new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				banks.clear();
				banks.addAll(result);
			}
		}).execute(String.valueOf(province.ID));
	}

	@Override
	public void setBank(Bank bank) {
		
		super.setBank(bank);
		
		VMLog.e(TAG, "setBank : bank : " + bank.SMS);
		new AsyncGetBranch(this, new AsyncGetBranch.GetBranchListener() {
			@Override
			public void onComplete(ArrayList<Branch> result) {
				branches.clear();
				branches.addAll(result);
			}
		}).execute(String.valueOf(bank.ID), String.valueOf(province.ID));
	}
	
	private void hienThiThongTinMacDinh() {

		// Does nothing when no saved account is pending.
		if (objectAddNewAccUsedInput != null) {
			/*
			 * update gia tri
			 */
			VMLog.e(TAG, "hienThiThongTinMacDinh : objectAddNewAccUsedInput.toString() : " + objectAddNewAccUsedInput.toString());
			
			try {
				
				bankAccount.setText(objectAddNewAccUsedInput.BankNumber);
				// The province is set before the bank because setBank reads province.ID to load
				// branches; the objects are built from the stored ids, codes and names.
				province = new Province(objectAddNewAccUsedInput.provinceId, objectAddNewAccUsedInput.provinceCode, objectAddNewAccUsedInput.provinceName, "", 1);
				setProvince(province);
				
				bank = new Bank(objectAddNewAccUsedInput.bankId, objectAddNewAccUsedInput.bankCode, objectAddNewAccUsedInput.bankName, "", 1);
				setBank(bank);
				
				branch = new Branch(objectAddNewAccUsedInput.branchId, objectAddNewAccUsedInput.branchName,
						objectAddNewAccUsedInput.branchCode, objectAddNewAccUsedInput.provinceId, objectAddNewAccUsedInput.bankId, "");
				setBranchs(branch);
				
				tvNameAlias.setText(objectAddNewAccUsedInput.aliasName);
				
				receiverName.setText(objectAddNewAccUsedInput.AccOwnerName);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The remaining fields are filled only in edit mode, which the search result or
			// another screen sets through CustomerAdapterAccUsed.edit.
			if (CustomerAdapterAccUsed.edit) {
				
				//update gia tri
				idAccUsed = objectAddNewAccUsedInput.id;
				// The display name replaces the alias written just above.
				nameAccUsed = objectAddNewAccUsedInput.getTenHienThi(); 
				
				tvNameAlias.setText(nameAccUsed);
				
				// A zero or negative stored amount leaves the amount field as it is.
				if (objectAddNewAccUsedInput.amount > 0.0) {
					amount.setText(fomatAmount(String.valueOf(objectAddNewAccUsedInput.amount)));
				}
				
				try {
					
					edComment.setText(objectAddNewAccUsedInput.desc);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				tokenPanel.setVisibility(View.VISIBLE);
				btnShowDanhSachTKThuongDung.setVisibility(View.GONE);
				tvLuuTaiKhoanThuongDung.setVisibility(View.INVISIBLE);
			}
			
			// Cleared after each use, so a later fill without the flag stays in register mode.
			CustomerAdapterAccUsed.edit = false;
		}
	}

	/**
	 * Them moi tai khoan thuong dung
	 * @param aliasName
	 */
	private void editAccUsed(String aliasName) {
		
		try {
			
			// Every call builds a fresh request from the current form, the selected authentication
			// type and the latest token or code.
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			
			input.id = idAccUsed;
			
			if (aliasName != null) {
				input.aliasName = aliasName;
			}
			
			input.type = ObjectStatus.ACC_USED_BANK_MYSELF;
			input.phoneOwner = DataFinal.accountInfor.id;
			input.token = sTokenInput;
			
			input.AccOwnerName = receiverName.getText().toString();
			input.BankNumber = bankAccount.getText().toString();
			
			if (amount.getText().toString().length() > 0) {
				// Every non-digit is removed before parsing, so "1.500.000" becomes 1500000.0.
				// Text with no digits at all becomes "", which makes Double.valueOf throw and
				// leads to the incomplete-information alert below.
				input.amount = Double.valueOf(amount.getText().toString().replaceAll("\\D", ""));
			} else {
				input.amount = 0.0;
			}
			
			// A null bank or province throws here and ends in the same alert; the branch is
			// optional.
			input.bankId = bank.ID;
			input.bankCode = bank.CODE;
			input.bankName = bank.NAME_VI;
			
			input.provinceId = province.ID;
			input.provinceCode = province.CODE;
			input.provinceName = province.NAME_VI;
			if (branch != null) {
				input.branchId = branch.ID;
				input.branchCode = branch.CODE;
				input.branchName = branch.NAME_VI;
			}
			input.desc = edComment.getText().toString();
			
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;
			
			VMLog.e(TAG, "editAccUsed : input.toString() : " + input.toString());
			
			showLoadingScreen();
			
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {

					hideLoadingScreen();
					
					if (isSusccess) {
						try {
							MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
							if (messResult != null) {
								
								// msgCode 1 shows the success alert and closes the screen; 26
								// offers a login screen; any other code shows the server's
								// message. If the call itself fails, only the loading screen is
								// hidden.
								if (messResult.msgCode == 1) {
									
									alertSuccessAddAccUsed(true);
								} else if (messResult.msgCode == 26) {
									
									showConfirmLoginAlertDialog(DangKiTaiKhoanRutTienActivity.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent it = new Intent(DangKiTaiKhoanRutTienActivity.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								} else {
									showDialogAlert2(messResult.msgContent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}
			}).addNewAccUsed(this, input);

		} catch (Exception e) {
			// Reached when the form can't be turned into a request, for example when there is no
			// bank, no province or a bad amount.
			e.printStackTrace();

			hideLoadingScreen();
			
			showDialogAlert2("Thông tin chưa đầy đủ.");
		}
	}

	/**
	 * When finish is true, the activity closes once the user dismisses the success alert.
	 */
	private void alertSuccessAddAccUsed(final boolean finish) {
		widget.AlertDialog.alert(DangKiTaiKhoanRutTienActivity.this ,"Lưu thành công", new widget.AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				if (finish) {
					DangKiTaiKhoanRutTienActivity.this.finish();
				}
			}
		});
	}
	
	@Override
	public void transfer(String token) {
		// The base transfer runs first; then, since checkInput always returns true, the token is
		// stored and the account is submitted.
		super.transfer(token);
		
		if (checkInput()) {
			sTokenInput = token;
			
			editAccUsed(tvNameAlias.getText().toString());
		}
	}

	@Override
	public boolean checkInput() {
		// Always returns true, so the checks in the fingerprint, code-dialog and transfer paths
		// never block.
		return true;
	}

	
	private void showDialogGetCode(final int nTypeGet) {
		if (!checkInput()) {
	  		return;
	  	}
		
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		
		// Each option requires its contact detail on the account: a phone number for SMS, an email
		// address for email, and a registered token for token. If it is missing, a toast explains
		// where to add it.
		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			//chua co so dien thoai
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			//chua co email
			sThongBao = String.format(sThongBao, "thư điện tử");
			
			bCheck = false;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			//chua dang ky token
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			
			bCheck = false;
		}
		
		if (!bCheck) {
			Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
			
		} else {
			
			// The token option shows no dialog; for SMS or email, the dialog shows the destination
			// the code will be sent to.
			if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(this);
			  	dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
			  	dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
	
			  	TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
			  	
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
	
			  	int idOk = R.string.ok;
			 	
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
					  	if (nTypeGet == 1) {
						  	
					  		VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
						  	
						  	// OK requests a code only while the timer is idle; during a countdown
						  	// it just closes the dialog.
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
		
		// For any option except email, a phone number is required; for email the request goes
		// ahead, and phone is sent as "" when none is stored.
		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
			return;
		}
		
		String phone = "";
		
		if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			phone = DataFinal.accountInfor.phoneAuthenticate;
		}
		
		if (phone.length() == 0 && nIndexButton != 2) {
			
			VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			
			return;
		}
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		
		int nFunId = 401;
		
		VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
		
		// Only the SMS and email options change typeAutho.
		if (nIndexButton == 1) {
			typeAutho = 1;
		} else if (nIndexButton == 2) {
			typeAutho = 2;
		}
		
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				
				hideLoadingScreen();
				
				if (isSusccess && data != null) {
						
					PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
					
					// Codes 31 and 32 both count as accepted. They start the countdown, creating
					// the timer on first use and restarting a finished count (0) at 120.
					if (mess.msgCode == 31 || mess.msgCode == 32) {
						
						bLayMaConfirm = true;
						
						VMLog.e(TAG, "onComplete : data : " + data.toString());
						
						if (runableUpdate == null) {
							initTimer();
						}
						
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						
						// Calling run directly performs the first tick now and schedules the next
						// one a second later.
						runableUpdate.run();
						
					} else {
						Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_SHORT).show();
					}
				} else {
					// Sent when the call fails or returns no data; bLayMaConfirm then goes back to
					// false.
					Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_SHORT).show();
					
					bLayMaConfirm = false;
				}
			}
		}).getOTPConfirm(this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
	}
	
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START");
		
		// A single handler and a single runnable are kept and reused for every code request.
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
					TIME_CHANGE--;
					
					// Remaining seconds are shown on the label of the current option. When the
					// count drops to 1 or below, it is set to 0 and the label goes back to the
					// default wait text; for example, 3 shows 2 and the next tick resets, so "1
					// giây" is never displayed.
					if (TIME_CHANGE > 1) {
						
						if (nIndexButton == 1) {
							
							if (tvTimeCount != null) {
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE  + " giây");
							}
						} else if (nIndexButton == 2) {
							
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE  + " giây");
							}
						}
				
					} else {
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
				
				@Override
				public void run() {
							
					if (handler != null) {
						// Removing pending callbacks first means repeated run calls, one per code
						// request, never leave two loops ticking.
						handler.removeCallbacks(runableUpdate);
						main();
						
						// tick again in one second while the count runs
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
		
		// Messages shorter than six characters are ignored; otherwise the first six characters are
		// taken as the code, for example "482913xyz" gives "482913".
		if (msg.length() >= 6) {
			sMaOTPConfirm = msg.substring(0, 6).trim();
			
			VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
			
			// The countdown stops once a code arrives.
			if (handler != null && runableUpdate != null) {
				handler.removeCallbacks(runableUpdate);
			}
			
			edCode.setText(sMaOTPConfirm);
			
			// The code is submitted automatically only in bThayDoi mode; otherwise the user
			// presses Active.
			if(TienIch.bThayDoi){
				editAccUsed(tvNameAlias.getText().toString());
			}
		}
	}
	
	/**
	 * Moves focus through the fields in order: receiver name, then account number, then amount,
	 * then comment. It returns false, so the default editor action still runs.
	 */
	TextView.OnEditorActionListener onEditActionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (v.getId() == receiverName.getId()) {
				bankAccount.requestFocus();
			} else if (v.getId() == bankAccount.getId()) {
				amount.requestFocus();
			} else if (v.getId() == amount.getId()) {
				edComment.requestFocus();
			}
			return false;
		}
	};
}
