/*
 * Runs a wallet-to-wallet money transfer screen with three header tabs: a transfer form, a tab
 * that closes the screen, and a static HTML guide. The user's balance, fee and limits are checked
 * before a transfer or OTP request. Each transfer or saved-account edit is confirmed by one of
 * four paths: a soft token, an SMS code, an email code, or a fingerprint-derived OTP. Network
 * calls go through the service object with a callback that parses the Gson response and branches
 * on msgCode. Shared state lives in static fields of DataFinal, TienIch and
 * CustomerAdapterAccUsed, and in a countdown that locks the channel buttons while a code is
 * pending.
 */
package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.data.WalletToWalletObject;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.DialogLayMaGD;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.PVCOMBANKComitViewer;
import activity.widget.pvcombank.accused.CustomerAdapterAccUsed;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.Animation;
import common.Common;
import common.ScreenInfo;
import common.VMLog;

import contentprovider2.search.HistorySearchContentProvider;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.Object.ObjectThongTinQuangCao;
import globals.Object.ObjectTransactionMoneyInput;
import globals.TienIch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import widget.DropDownList;
import widget.EditTextEx;
import widget.WalletType;

public class TransferMoneyActivity extends TransferBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key; it is declared for callers and not read in this class.
	 */
	public static String DATA = "DATA";
	public static String VALUE_NUMBER = "VALUE_NUMBER";
	/**
	 * SharedPreferences key for the last chosen wallet type. initViews reads it with a default of
	 * 0, which is WalletTypeSelected.phoneNumber.
	 */
	public static final String WALLET_TYPE = "TransferBaseActivityVALUE_NUMBER_"
			+ "WALLET_TYPE";
	private String TAG = "TransferMoneyActivity";
	
	/**
	 * Static hand-off slot: the saved-account list dialog stores the picked entry here, and
	 * hienThiThongTinMacDinh copies it into the form and then sets it back to null, so each pick
	 * is applied once.
	 */
	public static ObjectAddNewAccUsedInput objectAddNewAccUsedInput;
	public static boolean edit = false;

	/**
	 * Request code for the contact picker started from buttonOnClicked; onActivityResult fills the
	 * receiver field only when the result carries this code.
	 */
	public static int GET_TRANSFER_ACCOUNT = 100;

	/**
	 * Created lazily by searchAccUsed and reused afterwards, so onResume can reload it while it is
	 * showing.
	 */
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

	private ImageButton btnAddThuongDung, btnBack, btnGioiThieu,
			btnVanTay;
	private Button btnShowDanhSachTKThuongDung, walletType, btnEmail, btnSMS,
			btnToken;
	/**
	 * Format with four %s slots for an SMS command text.
	 */
	protected static final String CU_PHAP_SMS = "vmb006 %s %s %s %s";
	private WebView tvContent;
	private TextView tvTimeCountEmail, tvTimeCount, tvHdTK,
			tvPhi, tvLuuTaiKhoanThuongDung;
	private LinearLayout panelActiveEmail, panelActive;
	private Button btnActive, btnActiveEmail;
	private EditText edCode, edCodEmail;
	private LinearLayout lnSoTay, lnSoTien;
	private LinearLayout lnHeaderTab1, lnHeaderTab3;
	private LayoutThanhToanThe lnThanhToanThe;
	// phuong thuc xac thuc dang chon: 0 token, 1 sms, 2 email
	private int nIndexButton = 0;
	private CheckBox checkBoxHiden;
	private LinearLayout panelComit;
	private PVCOMBANKComitViewer pvcombankComitViewer;
	private EditTextEx editTextAccount, aliasName;
	private TextView tvAmount, tvPromotionAmount;
	private ViewFlipper vfSotay;
	private boolean bFeatureEnable;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;

	/**
	 * Main-thread handler that drives the OTP countdown; initTimer creates it once.
	 */
	private Handler handler;

	/**
	 * True while the fingerprint identify dialog is running; the fingerprint button ignores clicks
	 * until onFinished clears it.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Blocks a second startIdentifyWithDialog call before the current one finishes.
	 */
	private boolean onReadyIdentify = false;
	private QuangCaoAdapter quangCaoAdapter;
	private ViewPagerQuangCao viewpagerQC;

	/**
	 * Transfer fee in dong. The amount watcher sets it, and checkInput adds it to the amount when
	 * comparing against the balance.
	 */
	private int nSoPhi = 0;
	private int nType;
	/**
	 * Header tab currently shown (1, 2 or 3). The guide button uses it to pick which help dialog
	 * to open.
	 */
	private int tabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		VMLog.e(TAG, "setContentView : ===========> START");
		// Locks the screen to portrait before the layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.transfer_money);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the receiver suggestions on every start, so numbers saved by earlier transfers
		// show up after returning to the screen.
		setData();
		if(navigationBar != null) {
			String title = getString(R.string.financer_viewer_wallet_to_wallet_title);
			navigationBar.title.setText(title);
			navigationBar.buttonRight.setImageResource(R.drawable.ic_save_acc);
			navigationBar.buttonRight.setVisibility(View.VISIBLE);
			navigationBar.buttonRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The right navigation button reuses the click handler of the save-account
					// text view instead of having its own logic.
					tvLuuTaiKhoanThuongDung.performClick();
				}
			});

			navigationBar.buttonLeft.setBackgroundColor(Color.TRANSPARENT);
			navigationBar.buttonLeft.setImageResource(R.drawable.ic_action_previous_item);
			navigationBar.buttonLeft.setVisibility(View.VISIBLE);
			navigationBar.buttonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		}
		// Applies any saved-account entry picked while the screen was away, before the
		// borrow-request id is handled.
		hienThiThongTinMacDinh();
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			// An id extra in the launch intent means the screen was opened for a money request; an
			// empty default keeps the length check below from failing on a missing extra.
			sIdMuonTien = bund.getString("tamnv_id_muon_tien", "");
		}

		VMLog.e(TAG, "onStart : sIdMuonTien : " + sIdMuonTien);
		if (sIdMuonTien.length() > 0) {
			khoiTaoMuonTien();
		}
		// Runs last so the ad pager is sized and filled after the form is set up.
		initQuangCao();
	}

	@Override
	public void goNextITem() {
		// Advances the ad pager on each timer tick from the base class, skipping index 0 after the
		// first wrap.
		super.goNextITem();
		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			int currentItem = viewpagerQC.getCurrentItem();
			// Cycles through items 1 to count-1. With 5 ads, item 4 gives 4 % 4 + 1 = 1 and item 1
			// gives 1 % 4 + 1 = 2, so once the pager leaves item 0 it does not land on it again.
			currentItem = (currentItem % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}

	public void initQuangCao() {
		// Height keeps a 720:480 aspect ratio against screen width; a 1080 px wide screen gives
		// 1080 * 480 / 720 = 720 px.
		int height = (int) ((float) (ScreenInfo.getScreenWidth(this)) * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = height;
		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				// Only ads whose VMApp flag equals 1 are shown here; all others in the shared list
				// are dropped.
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			// Restores the page that onPause stored in TienIch.posQuangCao, without animation.
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}

	/**
	 * Id of a money request taken from the launch intent; empty means a normal transfer.
	 */
	private String sIdMuonTien = "";

	/**
	 * Gson model for the money-request detail response; only amount and fromAcc are used to
	 * prefill the form.
	 */
	public class ObjectMuonTienInfo {
		public String id;
		public String toAcc;
		public String fromAcc;
		public double amount;
		public String message;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Prefills the form from a money request. It does nothing when nobody is logged in. On a
	 * successful response it writes the formatted amount and puts the request's fromAcc into the
	 * receiver field; a parse failure leaves the form unchanged.
	 */
	private void khoiTaoMuonTien() {
		if (DataFinal.accountInfor != null) {
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object obj, boolean b) {
					if (b) {
						VMLog.e(TAG, "khoiTaoMuonTien : onComplete : data : "
								+ obj.toString());

						try {
							ObjectMuonTienInfo info = new Gson()
									.fromJson(obj.toString(),
											ObjectMuonTienInfo.class);
							amount.setText(fomatAmount(String
									.valueOf(info.amount)));
							editTextAccount.setText(info.fromAcc);
						} catch (Exception e) {

						}

					}
				}
			}).layChiTietMuonTien(this, sIdMuonTien);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// Handles three kinds of return: a contact pick carrying a "receiver" extra, and two login
		// flows identified by request code.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String value = data.getStringExtra("receiver");
			if (value != null && requestCode == GET_TRANSFER_ACCOUNT) {
				editTextAccount.setText(value);
			}
		}

		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				// After a login started from tab 1, returns the user to the transfer tab and
				// fetches the new balance. The balance fetch is skipped in saved-account edit
				// mode.
				headerTabView.changeTab(1);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan();
				}
			}
		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
			if (DataFinal.accountInfor != null) {
				// After a login started from the saved-account book, opens the list straight away
				// so the user continues where they left off.
				searchAccUsed();

				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan();
				}
			}
		}
	}

	/**
	 * Shared handler for the three channel buttons. It restyles the chosen button, records
	 * nIndexButton and offers the code dialog. SMS and email are switched to only when the form is
	 * valid and no countdown is running. Whatever the branch, the panels are then synced to
	 * nIndexButton.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				if (nIndexButton != 0) {
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(0xFFFFFFFF);
					btnSMS.setTextColor(0xFF000000);
					btnEmail.setTextColor(0xFF000000);
					nIndexButton = 0;

					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnSMS)) {
				if (nIndexButton != 1 && checkInput() && !isRunningTimer) {
					// Starting value of the countdown for an SMS code; the active-button and
					// dialog handlers treat 120 as "idle, may request".
					TIME_CHANGE = 120;
					btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(0xFF000000);
					btnSMS.setTextColor(0xFFFFFFFF);
					btnEmail.setTextColor(0xFF000000);
					nIndexButton = 1;

					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnEmail) && nIndexButton != 2
					&& checkInput() && !isRunningTimer) {
				// Email codes get a 300-second countdown, and 300 is also the idle value checked
				// by the email active button.
				TIME_CHANGE = 300;
				btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
				btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
				btnToken.setTextColor(0xFF000000);
				btnSMS.setTextColor(0xFF000000);
				btnEmail.setTextColor(0xFFFFFFFF);
				nIndexButton = 2;

				showDialogGetCode(nIndexButton);
			}

			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * Wires the three confirm paths: the SMS panel button, the email panel button and the token
	 * panel. Each path either sends the transfer or, when TienIch.bThayDoi is set, saves the
	 * edited account entry instead.
	 */
	public void setupAction() {
		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// A 6-character code in the box is taken as the typed OTP. Otherwise a click asks
				// for a new code, but only when the countdown is idle (120 before any request, 0
				// after expiry).
				if (edCode != null
						&& edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					//KIỂM TRA ĐÂY CÓ PHẢI LÀ SỬA DANH SÁCH KHÔNG
					if (!TienIch.bThayDoi) {
						transfer("");
					} else {
						editAccUsed(aliasName.getText().toString());
					}
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						// After an expiry the countdown is reset to the SMS length before the next
						// request.
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edCodEmail != null
						&& edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					if (TienIch.bThayDoi) {
						editAccUsed(aliasName.getText().toString());
					} else {
						transfer("");
					}
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					// Same idle rule as the SMS button, with 300 as the starting value for email.
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();
				}
			}
		});

		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String otp) {
				// An account without a registered token gets the registration prompt from
				// showDialogGetCode(0) instead of a transfer.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					if (!TienIch.bThayDoi) {
						transfer(otp);
					} else {
						// Edit mode sends the token through sTokenInput, which editAccUsed reads,
						// rather than as an argument.
						sTokenInput = otp;
						editAccUsed(aliasName.getText().toString());
					}
				}
			}
		});
	}

	/**
	 * Loads earlier receivers from the history content provider, filtered to column_type '1' and
	 * sorted by column_number, into the receiver field's autocomplete.
	 */
	public void setData() {
		Cursor cursor = getApplicationContext().getContentResolver().query(
				HistorySearchContentProvider.CONTENT_URI, null,
				"column_type='1'", null,
				"column_number");

		ArrayList<String> strings = new ArrayList<String>();
		// moveToFirst returns false on an empty result, so no titles are added and the adapter
		// starts empty.
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				String title = cursor.getString(cursor
						.getColumnIndex("column_title"));
				strings.add(title);
				cursor.moveToNext();
			}
		}
		cursor.close();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.hint_item, strings);

		// A threshold of 1 makes suggestions appear after the first typed character.
		editTextAccount.setThreshold(1);
		editTextAccount.setAdapter(adapter);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		// The base class builds the shared views first; everything below looks up and wires this
		// screen's own widgets.
		super.initViews();
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		tvContent = (WebView) findViewById(R.id.dialog_huong_dan_nap_tien_tv_content);
		lnSoTien = (LinearLayout) findViewById(R.id.ln_amount);
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		lnThanhToanThe.setThanhToanTheListener(
				new LayoutThanhToanThe.ThanhToanTheListener() {
					@Override
					public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe obj) {

					}

				}, this);
		lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		// Tab 1 is the transfer form and needs a login, tab 2 closes the screen and sets
		// TienIch.napTien, and any other tab shows the guide HTML. checkSoTien is recomputed here
		// because amount checks only apply on the logged-in form.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {

			@Override
			public void onChangeTab(int tab) {
				tabIndex = tab;
				checkSoTien = DataFinal.accountInfor != null;
				if (tab == 1 || tab == 2) {
					if (tab == 2) {
						TransferMoneyActivity.this.finish();
						TienIch.napTien = true;
					} else if (tab == 1 && DataFinal.accountInfor == null) {
						final Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						// Not logged in: the tab change is deferred to onActivityResult, which
						// calls changeTab(1) again after a successful login.
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					} else {
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewpagerQC
								.getLayoutParams();
						// The ad pager is anchored below whichever header block is visible, so it
						// moves between the form and the guide layout.
						lp.addRule(RelativeLayout.BELOW, R.id.ln_header_tab1);
						viewpagerQC.setLayoutParams(lp);
						lnSoTien.setVisibility(View.VISIBLE);
						if (tab == 1) {
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						} else {
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
					}
				} else {
					lnHeaderTab3.setVisibility(View.VISIBLE);
					lnHeaderTab1.setVisibility(View.GONE);
					lnThanhToan.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewpagerQC
							.getLayoutParams();
					lp.addRule(RelativeLayout.BELOW, R.id.ln_header_tab3);
					viewpagerQC.setLayoutParams(lp);
					// The guide tab has no amount field, so checkInput must skip amount rules
					// here.
					checkSoTien = false;
					lnSoTien.setVisibility(View.GONE);
					loadDataWeb(tvContent);
				}
			}
		});

		// Opens the guide tab for anonymous users and the transfer tab for logged-in ones;
		// changeTab fires the listener above.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			tabIndex = 3;
		} else {
			headerTabView.changeTab(1);
			tabIndex = 1;
		}

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.transfer_money_rl_top);
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TransferMoneyActivity.this.onBackPressed();
			}
		});

		LinearLayout rlInfoAmount = (LinearLayout) findViewById(R.id.transfer_money_rl_info_amount);
		if (amount != null) {
			amount.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Recomputes the fee on each edit from the digits only. "25.000.000" becomes
					// 25000000, which is at least 20000000, so the fee is 3300; "150.000" becomes
					// 150000, so the fee is 1100. Negative values cannot occur because all
					// non-digits are stripped.
					try {
						double value = Double.valueOf(amount.getText()
								.toString().replaceAll("\\D", ""));
						if (value >= 0 && value < 20000000) {
								nSoPhi = 1100;
								tvPhi.setText(getResources().getString(
										R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(nSoPhi)) + " đ");
						} else if (value >= 20000000) {
								nSoPhi = 3300;
								tvPhi.setText(getResources().getString(
										R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(nSoPhi)) + " đ");
						}

					} catch (NumberFormatException e) {
						// Empty or unparseable text falls back to showing the lower fee, while
						// nSoPhi keeps its previous value.
						tvPhi.setText(getResources().getString(
								R.string.fees_transfer_money)
								+ ": 1.100 đ");
					}

				}
			});
		}

		btnBack = (ImageButton) findViewById(R.id.transfer_money_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TransferMoneyActivity.this.onBackPressed();
			}
		});

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tabs 1 and 2 get the transfer guide dialog; the guide tab gets the top-up guide.
				if (tabIndex < 3) {
					DialogGioiThieu dialog = new DialogGioiThieu(
							TransferMoneyActivity.this,
							new DialogGioiThieu.DialogGioiThieuListener() {
								@Override
								public void clickOnWebViewListener(int position) {
								}
							}, "gioithieu/hd_chuyen_tien_vi_cynelin");
					dialog.show();
				} else {
					DialogHuongDanNapTien dialog = new DialogHuongDanNapTien(
							TransferMoneyActivity.this, null, DialogHuongDanNapTien.HD_NAP_TIEN);
					dialog.show();
				}
			}
		});

		btnAddThuongDung = (ImageButton) findViewById(R.id.transfer_money_btn_add_thuong_dung);
		btnAddThuongDung.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvLuuTaiKhoanThuongDung.performClick();
			}
		});

		btnContact = (Button) findViewById(R.id.btnContact);

		mSpass = new Spass();
		// Spass setup errors on devices without the SDK are swallowed; the feature check below
		// then hides the fingerprint button.
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e1) {
		} catch (UnsupportedOperationException e1) {
		}

		btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);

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
				// Ignores taps while an identify dialog is open or while the form is invalid.
				if (bDangNhapVanTay || !checkInput())
					return;

				try {
					layTokenBangVanTay();
				} catch (Exception e) {
				}
			}
		});

		panelComit = (LinearLayout) findViewById(R.id.panelComit);

		// The commit viewer is built only for a logged-in user, since it needs the account's
		// isToken flag. Its callback saves the edited account entry with the entered OTP.
		if (DataFinal.accountInfor != null) {
			pvcombankComitViewer = new PVCOMBANKComitViewer(this,
					new PVCOMBANKComitViewer.PVCOMBANKComitViewerListener() {
						@Override
						public void onComit(String otp) {
							VMLog.e(TAG,
									"onComit : ================> START");
							sTokenInput = otp;

							try {
								nameAccUsed = aliasName.getText().toString();
							} catch (Exception e) {
								e.printStackTrace();
							}

							editAccUsed(nameAccUsed);
						}
					}, DataFinal.accountInfor.isToken);
			panelComit.addView(pvcombankComitViewer);
		}

		btnShowDanhSachTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
		btnShowDanhSachTKThuongDung.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);

		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		lnSoTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchAccUsed();
			}
		});

		aliasName = (EditTextEx) findViewById(R.id.aliasName);
		tvLuuTaiKhoanThuongDung = (TextView) findViewById(R.id.btnLuuTkThuongdung);

		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);

		walletType = (Button) findViewById(R.id.walletType);
		walletType.setVisibility(View.GONE);
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);

		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);

		// Starts on the token channel, matching the initial nIndexButton of 0.
		xuLyHienThiActive(0);

		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

		checkBoxHiden = (CheckBox) findViewById(R.id.hidren);
		checkBoxHiden.setVisibility(View.GONE);

		editTextAccount = (EditTextEx) findViewById(R.id.account);
		tvPhi = (TextView) findViewById(R.id.tranfer_money_tv_phi);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

		tvAmount = (TextView) findViewById(R.id.transfer_money_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.transfer_money_tv_promotion_amount);

		int type = getApplicationContext()
				.getSharedPreferences("fenrerex share preference",
						MODE_PRIVATE).getInt(WALLET_TYPE, 0);
		// getInt defaults to 0, so this branch runs unless -1 was stored explicitly.
		if (type != -1) {
			walletType.setText(getIdByType(type));
			changeView(type);
		}

		TextView title = (TextView) findViewById(R.id.transfer_money_tv_title);
		lnSoTay.setVisibility(View.VISIBLE);

		// TienIch.bThayDoi switches the screen into saved-account edit mode: the alias field
		// appears, fee and book controls hide, and the amount becomes optional.
		if (TienIch.bThayDoi) {
			title.setText("Cập nhật sổ tay");
			lnSoTay.setVisibility(View.GONE);
			aliasName.setVisibility(View.VISIBLE);

			btnAddThuongDung.setVisibility(View.GONE);
			tvPhi.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) amount
					.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			amount.setLayoutParams(params);
			amount.setHint("Số tiền (có thể bỏ qua)");
			rlInfoAmount.setVisibility(View.GONE);

			// Swaps the list button for the contact button on the main thread 100 ms later instead
			// of immediately.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					btnShowDanhSachTKThuongDung.setVisibility(View.GONE);
					btnContact.setVisibility(View.VISIBLE);
				}
			}, 100);
		}

		tvHdTK = (TextView) findViewById(R.id.tv_huong_dan_tai_khoan);
		tvHdTK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialogMaGD("");
			}
		});

		// Runs after every button and text field above is bound, since the listeners it sets refer
		// to them.
		setupAction();

		// Fetches the balance now so bLayAmount is known before the user can submit.
		ketNoiLaySoDuTaiKhoan();

		// The card-payment layout's bank list is parsed from a bundled JSON asset with Gson.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(
				TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"),
				GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

	/**
	 * Fetches the current balance for the logged-in account and stores it in
	 * DataFinal.accountInfor. It sets bLayAmount to true only when the response parses with
	 * msgCode 1; any failure leaves it false, which blocks transfer and (outside edit mode) code
	 * requests. It is also the step that shows the final success alert after a transfer.
	 */
	private void ketNoiLaySoDuTaiKhoan() {
		if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoadingScreen();
				}
			});

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object obj, boolean b) {
					hideLoadingScreen();

					// bThanhCong is set by a successful transfer, so the refresh that follows it
					// shows the completed alert, and dismissing that alert leaves the screen.
					if (bThanhCong) {
						alertSuccess(true);
					}

					boolean bLayThanhCong = true;

					if (b) {
						try {
							VMLog.e(TAG,
									"onComplete : ketNoiLaySoDuTaiKhoan : data : "
											+ obj.toString());
							AmountResult result = new Gson().fromJson(obj
									.toString(), AmountResult.class);

							if (result.msgCode == 1) {
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

								if (DataFinal.accountInfor != null)
									headerTabView.initText(fomatAmount(String
											.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
							} else {
								bLayThanhCong = false;
							}

						} catch (Exception e) {
							bLayThanhCong = false;
						}
					} else {
						bLayThanhCong = false;
					}

					bLayAmount = bLayThanhCong;
				}
			}).getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}

	/**
	 * Shows the token panel for 0, the SMS code panel for 1 and the email code panel for 2; other
	 * values leave the panels as they are.
	 */
	private void xuLyHienThiActive(int nTypeActive) {
		if (nTypeActive == 0) {
			btnToken.setTextColor(0xffffffff);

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
	 * OTP from the token panel, fingerprint or commit viewer, read by editAccUsed and addAccUsed.
	 */
	private String sTokenInput = "";
	/**
	 * Server id of the saved-account entry being edited; set by hienThiThongTinMacDinh and sent by
	 * editAccUsed.
	 */
	private String idAccUsed = "";
	private String nameAccUsed = "";
	/**
	 * SMS or email code typed by the user or read from an incoming SMS; sent as the OTP
	 * confirmation.
	 */
	private String sMaOTPConfirm = "";
	private boolean bLayMaConfirm = false;
	private boolean bNhanTinNhan = false;
	/**
	 * True until a balance fetch fails; transfer and layMaOTPConfirm refuse to continue while it
	 * is false.
	 */
	private boolean bLayAmount = true;

	/**
	 * Marks a completed transfer so the next balance refresh shows the success alert.
	 */
	private boolean bThanhCong = false;
	private boolean bAddThuongDung = false;

	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	/**
	 * Channel sent with the code request: 1 for SMS, 2 for email; for other channels it keeps its
	 * last value.
	 */
	private int typeAutho = 0;

	/**
	 * Asks the server to send an SMS or email confirmation code and starts the countdown. The
	 * channel buttons are disabled until the countdown ends or an SMS is handled. A function id of
	 * 401 is used in edit mode and 1 for transfers. Business accounts (bCaNhan false) send
	 * walletLogin instead of the account id.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");

		if (TienIch.bThayDoi) {
			// Edit mode does not depend on the balance fetch, so the balance gate is opened before
			// the check below.
			bLayAmount = true;
		}

		// Clears the incoming-SMS guard so the code about to arrive is processed.
		smsIncomming = false;
		// Requesting an SMS code needs a registered authentication phone; an email code does not.
		if (!bLayAmount || (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null
				|| DataFinal.accountInfor.phoneAuthenticate.length() <= 0))) {
			return;
		}
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		String phone = "";

		if (DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			phone = DataFinal.accountInfor.phoneAuthenticate;
		}

		int nFunId = 1;

		if (TienIch.bThayDoi) {
			nFunId = 401;
		}

		String id = DataFinal.accountInfor.id;
		if (!TienIch.bCaNhan) {
			id = DataFinal.accountInfor.walletLogin;
		}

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
				public void onComplete(Object obj, boolean b) {
					hideLoadingScreen();

					if (b && obj != null) {
						PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(obj.toString(),
								PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);

						// Both msgCode 31 and 32 are taken as "code sent"; anything else shows the
						// server message without starting the countdown.
						if (mess.msgCode == 31 || mess.msgCode == 32) {
							bLayMaConfirm = true;

							VMLog.e(TAG, "onComplete : data : " + obj.toString());
							// The countdown runnable is created on first use and reused for later
							// requests.
							if (runableUpdate == null) {
								initTimer();
							}
							if (TIME_CHANGE == 0) {
								TIME_CHANGE = 120;
							}
							// Runs one tick immediately; the runnable then reposts itself every
							// second while TIME_CHANGE stays positive.
							runableUpdate.run();
						} else {
							showDialogAlert2(mess.msgContent);
						}
					} else {
						showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						bLayMaConfirm = false;
					}
				}
			}).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
		} else {
			VMLog.e(TAG, "layMaOTPConfirm : phone sai");
		}
	}

	/**
	 * Builds the once-per-second countdown. Each tick decrements TIME_CHANGE and shows the
	 * remaining seconds on the active channel's label. When it reaches 1 or below it resets to 0,
	 * restores the waiting-time text, re-enables the channel buttons and removes pending
	 * callbacks. Starting from 120, the first tick shows 119, and the tick that goes from 2 to 1
	 * ends the countdown.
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

				void main() {
					TIME_CHANGE--;
					if (TIME_CHANGE > 1) {
						// isRunningTimer stops the channel buttons from switching while a code is
						// pending.
						isRunningTimer = true;

						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount
										.setText(getResources().getString(
												R.string.time_waitting_code)
												+ TIME_CHANGE + " giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources()
										.getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
							}
						}
					} else {
						isRunningTimer = false;

						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount
										.setText("Thời gian chờ mã xác thực là 120 giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail
										.setText("Thời gian chờ mã xác thực là 300 giây");
							}
						}
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					// A null handler means the countdown was never set up, so the tick does
					// nothing.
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

	/**
	 * Fingerprint confirmation. If the device has no enrolled finger it offers the Spass
	 * registration flow; otherwise it opens the identify dialog. On success it derives an OTP from
	 * the fingerprint seed and sends the transfer or saves the edited entry.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");

		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}

		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");

				builder.setPositiveButton("Đăng ký",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mSpassFingerprint
										.registerFinger(
												TransferMoneyActivity.this,
												new SpassFingerprint.RegisterListener() {
													@Override
													public void onFinished() {
														VMLog.e(TAG,
																"registerFinger : =============> finished");

														if (mSpassFingerprint
																.hasRegisteredFinger()) {
															VMLog.e(TAG,
																	"onFinished : tao van tay thanh cong");
														} else {
															VMLog.e(TAG,
																	"onFinished : tao van tay that bai");
														}
													}
												});
							}
						});

				builder.setNegativeButton("Đóng",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				builder.show();
			} else {
				// onReadyIdentify blocks a second identify request, and the form is validated
				// again before scanning.
				if (!onReadyIdentify && checkInput()) {
					onReadyIdentify = true;

					mSpassFingerprint.startIdentifyWithDialog(this,
							new SpassFingerprint.IdentifyListener() {

								@Override
								public void onStarted() {
									bDangNhapVanTay = true;
								}

								@Override
								public void onReady() {
								}

								@Override
								public void onFinished(int eventStatus) {
									// Event statuses 0 and 100 are the ones treated as a
									// successful match; both guard flags are cleared whatever the
									// result.
									if (eventStatus == 0 || eventStatus == 100) {
										if (!TienIch.bThayDoi) {
											transfer(generateNewOtpFingerPrint());
										} else {
											sTokenInput = generateNewOtpFingerPrint();
											editAccUsed(aliasName.getText().toString());
										}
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
	 * Derives the OTP from the fingerprint seed held by GenOtp, so no typed token is needed.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String otp = GenOtp.getOTP("", seed2);
		return otp;
	}

	@Override
	public boolean checkInput() {
		boolean result = false;

		boolean check = true;

		// Clears errors left by an earlier check so only the current failures show.
		walletType.setError(null);
		editTextAccount.setError(null);
		amount.setError(null);
		edComment.setError(null);

		// Type -1, business and supplier are rejected with the "coming soon" message; result stays
		// false.
		if (nType == -1) {
			walletType.setError(" ");
			Animation.shake(this.getApplicationContext(), walletType);
			showDialogAlert2(this.getResources().getString(
					R.string.text_functioncommingsoon));
		} else if (nType == WalletTypeSelected.bussiness
				|| nType == WalletTypeSelected.supplier) {
			walletType.setError(" ");
			Animation.shake(this.getApplicationContext(), walletType);
			showDialogAlert2(this.getResources().getString(
					R.string.text_functioncommingsoon));
		} else {
			// ID and passport receivers are held to the same 6-character minimum as phone
			// receivers; only the error text differs.
			if (nType == WalletTypeSelected.id
					|| nType == WalletTypeSelected.passport) {
				if (editTextAccount.getText().toString().length() < 6) {
					check = false;
				}
				if (!check) {
					editTextAccount
							.setError(getString(R.string.transfer_money_err_wallet_id));
				}
			} else {
				if (editTextAccount.getText().toString().length() < 6) {
					check = false;
				}
				if (!check) {
					editTextAccount
							.setError(getString(R.string.transfer_money_err_wallet_phone));
				}
			}

			String str = editTextAccount.getText().toString().trim();
			if (str.length() > 0) {
				String target = str;
				// Transfers to the user's own account number are refused.
				if (target.equals(Common
						.getAccountNo(getApplicationContext()))) {
					android.view.animation.Animation shake = AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.shake);
					editTextAccount.startAnimation(shake);
					editTextAccount
							.setError(getString(R.string.message_transfer_to_self));
					check = false;
				}
			} else {
				editTextAccount
						.setError(getString(R.string.message_empty_target_wallet));
				check = false;
			}

			// Amount rules are skipped in edit mode, where the amount is optional, and on the
			// guide tab or without a login, where checkSoTien is false.
			if (!TienIch.bThayDoi && checkSoTien) {
				try {
					if (amount.getText().toString().length() > 0) {
						double soTien = Double.valueOf(amount.getText()
								.toString().replaceAll("\\D", ""));
						// Amount rules are checked in this order: per-transaction limit, then
						// balance including fee, then a 10000 minimum. With a balance of 51000 and
						// the 1100 fee, an amount of 50000 fails because 50000 + 1100 = 51100 >=
						// 51000.
						if (DataFinal.accountInfor.hanMucGiaoDich != null
								&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits != null
								&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits
										.size() > 0
								&& soTien > DataFinal.accountInfor.hanMucGiaoDich.transactionLimits
										.get(0).oneTime) {
							amount.setError("Số tiền chuyển đi phải nhỏ hạn mức giao dịch.");
							check &= false;
						} else if ((soTien + nSoPhi) >= DataFinal.accountInfor.amount) {
							amount.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
							check &= false;
						} else if (soTien < 10000) {
							amount.setError("Số tiền chuyển đi phải lớn hơn 10.000 đ.");
							check &= false;
						}
					} else {
						amount.setError(amount.getEmptyMessage());
						check &= false;
					}
				} catch (NumberFormatException e) {
					amount.setError(amount.getError());
					check &= false;
				}
			}

			result = check;
		}

		return result;
	}

	@Override
	public void transfer(String sToken) {
		super.transfer(sToken);

		if (!com.talvotro.common.Common.isAllowUsingToken(getApplicationContext())) {
			return;
		}

		if (!checkInput() || !bLayAmount) {
			return;
		}

		WalletToWalletObject transferData = new WalletToWalletObject();
		// Only the digits of the amount are sent, so "1.500.000" becomes "1500000".
		transferData.amount = amount.getText().toString()
				.replaceAll("\\D", "");

		transferData.walletNoReceiver = editTextAccount.getText().toString();
		transferData.description = edComment.getText().toString();
		transferData.ishiden = checkBoxHiden.isChecked();
		transferData.walletType = 1;
		transferData.token = sToken;

		// When the wallet-type label is the ID type, the receiver gets a "*" prefix and walletType
		// 0; otherwise it is sent as typed with walletType 1.
		if (walletType.getText().toString()
				.equals(getString(R.string.wallet_type_id))) {
			transferData.walletNoReceiver = "*"
					+ transferData.walletNoReceiver;
			transferData.walletType = 0;
		}

		// Records the receiver for the autocomplete history before the request is sent.
		saveHintReceiver(transferData.walletNoReceiver);

		showLoadingScreen();
		try {
			ObjectTransactionMoneyInput input = new ObjectTransactionMoneyInput();
			input.amount = Double.parseDouble(transferData.amount);
			input.fromAcc = DataFinal.accountInfor.id;
			input.toAcc = transferData.walletNoReceiver;
			input.transDesc = transferData.description;
			input.token = sToken;
			input.OtpConfirm = sMaOTPConfirm;
			input.appId = GMCUtil.APP_ID;

			// For business accounts the account id goes in as companyCode and walletLogin becomes
			// the sender.
			if (!TienIch.bCaNhan) {
				input.companyCode = DataFinal.accountInfor.id;
				input.fromAcc = DataFinal.accountInfor.walletLogin;
			}

			input.typeAuthenticate = nIndexButton;

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object object, boolean success) {
					hideLoadingScreen();
					if (success) {
						try {
							MessResult messResult = new Gson().fromJson(
									(String) object, MessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									// Success is shown later, not here: the delayed balance
									// refresh sees bThanhCong and raises the completed alert.
									bThanhCong = true;
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											ketNoiLaySoDuTaiKhoan();
										}
									}, 1500);

								} else if (messResult.msgCode == 26) {
									showConfirmLoginAlertDialog(
											TransferMoneyActivity.this,
											messResult.msgContent,
											"Đồng ý",
											"Đóng",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													Intent it = new Intent(
															TransferMoneyActivity.this,
															LoginMainActivity.class);
													startActivity(it);
												}
											});
								} else if(messResult.msgCode == 14){
									ObjectConfirmTransactionMoneyToAccNotExist obj = new ObjectConfirmTransactionMoneyToAccNotExist();
									obj.fromAcc = DataFinal.accountInfor.id;
									obj.toAcc = editTextAccount.getText().toString();
	
									showDialogChuyenTienChuaTonTai(obj);
								} else {
									showDialogAlert2(messResult.msgContent);
									
									// For accounts without a token, the SMS code panel is shown
									// after an error so a code can be requested.
									if(DataFinal.accountInfor.isToken == 0){
										panelActive.setVisibility(View.VISIBLE);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).transactionMoney(this, input);
		} catch (Exception e) {

		}
	}

	/**
	 * Request body for confirming a transfer to a receiver without a wallet; VMApp is fixed at 6.
	 */
	public static class ObjectConfirmTransactionMoneyToAccNotExist {
		public String fromAcc = "";
		public String toAcc = "";
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Creates a payment-code transaction for the form's comment with an amount of 0 and funcId 1.
	 * When the server returns msgCode 1, it stores the request JSON in oldParam and shows the
	 * returned code dialog. The oldParam comparison above is only logged.
	 */
	public void layMaGiaoDichIplm() {
		if (com.talvotro.common.Common.isAllowUsingToken(getApplicationContext()) && checkInput()) {
			int soTien = 0;

			ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
			dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
			dichVuCong.amount = soTien;

			final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
			thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
			thanhToanTuTK.funcId = 1;
			thanhToanTuTK.noiDung = edComment.getText().toString();
			thanhToanTuTK.soTien = soTien;

			VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
			VMLog.d(TAG, "old thanhToanTuTK : " + oldParam);
			VMLog.d(TAG, "compare thanhToanTuTK : " + oldParam.equals(thanhToanTuTK.toString()));

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object obj, boolean b) {
					VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + obj.toString());
					hideLoadingScreen();

					if (b) {
						try {
							TaoGDResult resultGD = new Gson().fromJson(
									(String) obj, TaoGDResult.class);

							if (resultGD.msgCode == 1) {
								VMLog.d(TAG, "resultGD : " + resultGD.result.toString());
								oldParam = thanhToanTuTK.toString();
								showDialogMaGD(resultGD.result.maGiaoDich);
							} else {
								showDialogAlert2(resultGD.msgContent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).taoGiaoDichThanhToanTuTK(this, thanhToanTuTK);
		}
	}

	public void showDialogMaGD(String maGiaoDich) {
		// Stores the code shown so it is available to later steps.
		oldMaGD = maGiaoDich;

		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
			@Override
			public void clickOnWebViewListener(int position) {
			}
		}, "gioithieu/tao_tai_khoan_gd_den_cynelin", "", "");

		dialogLayMaGD.show();
	}

	/**
	 * Opens the saved-account book, building the dialog once. Picking an entry copies it into the
	 * form through the static slot and hienThiThongTinMacDinh.
	 */
	protected void searchAccUsed() {
		if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(
					this,
					new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
								ObjectAddNewAccUsedInput objectAccUsedSelectInput) {
							objectAddNewAccUsedInput = objectAccUsedSelectInput;
							VMLog.d(TAG, "objectAddNewAccUsedInput : "
									+ objectAddNewAccUsedInput.toString());
							hienThiThongTinMacDinh();

							diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

						}
					}, "Sổ tay thường dùng", 1);
		}
		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}

	/**
	 * Copies the picked saved entry (amount, receiver, comment) into the form and clears its
	 * errors. If the list was opened in edit mode, it also records the entry's id and display name
	 * for editAccUsed. Both static flags are reset at the end so the same pick is not applied
	 * again.
	 */
	private void hienThiThongTinMacDinh() {
		if (objectAddNewAccUsedInput != null) {
			// An amount of 0 or less leaves the amount field as it was.
			if (objectAddNewAccUsedInput.amount > 0) {
				// The amount is shown as a whole number: 150000.0 becomes
				// "150000".
				String sAmount = String.valueOf(Math.round(objectAddNewAccUsedInput.amount));
				amount.setText(sAmount.replace(".0", ""));
				amount.setError(null);
			}
			editTextAccount.setText("" + objectAddNewAccUsedInput.toAccWallet);
			editTextAccount.setError(null);
			try {
				edComment.setText(objectAddNewAccUsedInput.desc);
				edComment.setError(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		VMLog.e(TAG,
				"hienThiThongTinMacDinh : ==================> CustomerAdapterAccUsed.edit "
						+ CustomerAdapterAccUsed.edit);
		// CustomerAdapterAccUsed.edit is set by the list when an entry is opened for editing
		// rather than for a transfer.
		if (CustomerAdapterAccUsed.edit) {
			idAccUsed = objectAddNewAccUsedInput.id;
			VMLog.e(TAG, "hienThiThongTinMacDinh : idAccUsed : ===============> "
					+ idAccUsed);
			nameAccUsed = objectAddNewAccUsedInput.getTenHienThi();

			aliasName.setVisibility(View.VISIBLE);
			aliasName.setText(nameAccUsed);

			btnShowDanhSachTKThuongDung.setVisibility(View.INVISIBLE);
		}
		tvLuuTaiKhoanThuongDung.setVisibility(View.INVISIBLE);
		objectAddNewAccUsedInput = null;
		CustomerAdapterAccUsed.edit = false;
	}

	/**
	 * Saves the current form as a new saved-account entry. The empty id marks it as new, and an
	 * empty amount is sent as 0. It sends the same token and code fields as editAccUsed and shows
	 * a success alert that keeps the screen open.
	 */
	private void addAccUsed(String aliasName) {
		try {
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			input.id = "";

			if (aliasName != null) {
				input.aliasName = aliasName;
			}

			String tongTien = amount.getText().toString().replaceAll("\\D", "");

			if (tongTien.length() == 0) {
				tongTien = "0";
			}

			input.amount = Double.parseDouble(tongTien);
			input.type = ObjectStatus.ACC_USED_WALLET;
			input.phoneOwner = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.toAccWallet = editTextAccount.getText().toString();
			input.desc = edComment.getText().toString();
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;

			showLoadingScreen();

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object obj, boolean b) {
					hideLoadingScreen();

					if (b) {
						try {
							MessResult result = new Gson().fromJson(
									(String) obj, MessResult.class);

							if (result != null) {
								if (result.msgCode == 1) {
									alertSuccessAddAccUsed(false);
								} else if (result.msgCode == 26) {
									showConfirmLoginAlertDialog(TransferMoneyActivity.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											Intent it = new Intent(TransferMoneyActivity.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								} else {
									showDialogAlert2(result.msgContent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).addNewAccUsed(TransferMoneyActivity.this, input);
		} catch (Exception e) {

		}
	}

	/**
	 * Saves the current form over the entry with id idAccUsed, using sTokenInput or sMaOTPConfirm
	 * as confirmation. On success the alert closes the screen. Any exception while building the
	 * request, such as a parse error, hides the loading screen and reports missing information.
	 */
	private void editAccUsed(String aliasName) {
		try {
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			input.id = idAccUsed;

			if (aliasName != null) {
				input.aliasName = aliasName;
			}

			// An empty amount is stored as 0, since the amount is optional in edit mode.
			if (amount.getText().toString().length() > 0) {
				String tongTien = amount.getText().toString()
						.replaceAll("\\D", "");
				input.amount = Double.parseDouble(tongTien);
			} else {
				input.amount = 0;
			}

			input.type = ObjectStatus.ACC_USED_WALLET;
			input.phoneOwner = DataFinal.accountInfor.id;

			if (!TienIch.bCaNhan) {
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}

			input.toAccWallet = editTextAccount.getText().toString();

			input.desc = edComment.getText().toString();
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;

			showLoadingScreen();

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object obj, boolean b) {
					hideLoadingScreen();

					if (b) {
						try {
							MessResult result = new Gson().fromJson(
									(String) obj, MessResult.class);

							if (result != null) {

								if (result.msgCode == 1) {
									alertSuccessAddAccUsed(true);
								} else if (result.msgCode == 26) {
									showConfirmLoginAlertDialog(TransferMoneyActivity.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											Intent it = new Intent(TransferMoneyActivity.this, LoginMainActivity.class);
											startActivity(it);
										}
									});
								} else {
									showDialogAlert2(result.msgContent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).addNewAccUsed(TransferMoneyActivity.this, input);
		} catch (Exception e) {
			e.printStackTrace();
			hideLoadingScreen();
			showDialogAlert2("Thông tin chưa đầy đủ");
		}
	}

	/**
	 * true shows the completed message and leaves the screen on dismiss; false shows the failure
	 * message and stays.
	 */
	private void alertSuccess(final boolean finish) {
		int nTemp = R.string.message_transfer_money_completed;

		if (!finish) {
			nTemp = R.string.message_transfer_money_false;
		}

		widget.AlertDialog.alert(TransferMoneyActivity.this, nTemp,
				new widget.AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
						if (finish) {
							TransferMoneyActivity.this.onBackPressed();
						}
					}
				});
	}

	private void alertSuccessAddAccUsed(final boolean finish) {
		widget.AlertDialog.alert(TransferMoneyActivity.this, "Lưu thành công",
				new widget.AlertDialog.AlertDialogListener() {

					@Override
					public void onDismiss(boolean isOk) {
						if (finish) {
							TransferMoneyActivity.this.onBackPressed();
						}
					}
				});
	}

	/**
	 * Handles clicks wired from the layout: the contact button opens the contact picker for a
	 * result, and any other view opens the wallet-type drop-down.
	 */
	public void buttonOnClicked(View v) {

		if (v.getId() == R.id.btnContact) {
			Intent i = new Intent(TransferMoneyActivity.this,
					GiaoDienDanhBa.class);
			// Inside this branch the ternary always yields GET_TRANSFER_ACCOUNT, which
			// onActivityResult matches to fill the receiver.
			startActivityForResult(i,
					R.id.btnContact == v.getId() ? GET_TRANSFER_ACCOUNT : 1);
		} else {
			WalletType downList = new WalletType(TransferMoneyActivity.this,
					new DropDownList.DropDownListListener() {
						@Override
						public void setOnItemOnClicked(DropDownList.DropDownListItem item) {
							changeView(getTypeById(item.nTitle));
						}
					});
			downList.showAsDropDown(v, 0, 0, true);
		}
	}

	private void changeView(int type) {

	}

	/**
	 * Maps a WalletTypeSelected value to its label string resource; an unknown type returns 0.
	 */
	public int getIdByType(int type) {
		int id = 0;
		if (type == WalletTypeSelected.bussiness) {
			id = R.string.wallet_type_bussiness;
		} else if (type == WalletTypeSelected.phoneNumber) {
			id = R.string.wallet_type_phone;
		} else if (type == WalletTypeSelected.id) {
			id = R.string.wallet_type_id;
		} else if (type == WalletTypeSelected.passport) {
			id = R.string.wallet_type_passport;
		} else if (type == WalletTypeSelected.supplier) {
			id = R.string.wallet_type_suppler;
		}
		return id;
	}

	/**
	 * Inverse of getIdByType. An unknown resource id returns 0, which is
	 * WalletTypeSelected.phoneNumber.
	 */
	public int getTypeById(int id) {
		int type = 0;
		if (id == R.string.wallet_type_bussiness) {
			type = WalletTypeSelected.bussiness;
		} else if (id == R.string.wallet_type_phone) {
			type = WalletTypeSelected.phoneNumber;
		} else if (id == R.string.wallet_type_id) {
			type = WalletTypeSelected.id;
		} else if (id == R.string.wallet_type_passport) {
			type = WalletTypeSelected.passport;
		} else if (id == R.string.wallet_type_suppler) {
			type = WalletTypeSelected.supplier;
		}
		return type;
	}

	/**
	 * Wallet-type codes used by checkInput and the preference stored under WALLET_TYPE.
	 */
	public static class WalletTypeSelected {
		public static final int phoneNumber = 0;
		public static final int id = 1;
		public static final int passport = 2;
		public static final int bussiness = 3;
		public static final int supplier = 4;
	}

	/**
	 * Set for 5 seconds after an SMS is handled so duplicate deliveries do not send the transfer
	 * twice.
	 */
	private boolean smsIncomming = false;

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);

		if (!smsIncomming) {
			smsIncomming = true;

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					smsIncomming = false;
				}
			}, 5000);

			if (msg.length() >= 6) {
				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				sMaOTPConfirm = msg.substring(0, 6).trim();

				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");

				// Stops the countdown so its expiry branch does not run after the code has already
				// arrived.
				if (this.handler != null) {
					if (runableUpdate != null) {
						this.handler.removeCallbacks(runableUpdate);
						isRunningTimer = false;
						TIME_CHANGE = 0;
					}
				}

				// Shows the code in the SMS box so the user can see what was sent.
				edCode.setText(sMaOTPConfirm);

				if (TienIch.bThayDoi) {
					editAccUsed(aliasName.getText().toString());
				} else {
					transfer("");
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		VMLog.e(TAG, "onConfigurationChanged : newConfig.hardKeyboardHidden : "
				+ newConfig.hardKeyboardHidden);
		// Shows the fingerprint button while a hardware keyboard is exposed and hides it when the
		// keyboard is hidden.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			if (btnVanTay != null) {
				btnVanTay.setVisibility(View.VISIBLE);
			}
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			if (btnVanTay != null) {
				btnVanTay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks that the chosen channel is registered (phone, email or token) and shows the
	 * registration message when it is not. For SMS and email it then asks the user to confirm
	 * sending a code to the stored phone or email. Token returns after the check, since no code
	 * has to be sent.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if (!checkInput()) {
			return;
		}

		boolean bCheck = true;

		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";

		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			bCheck = false;
			sThongBao = String.format(sThongBao, "số điện thoại");
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			bCheck = false;
			sThongBao = String.format(sThongBao, "thư điện tử");
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			bCheck = false;
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
		}

		if (!bCheck) {
			showDialogAlert2(sThongBao);
			return;
		}

		if (nTypeGet == 0) {
			return;
		}

		final Dialog dialogGet = new Dialog(this);
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getLayoutInflater().inflate(
				R.layout.dialog_show_option_active, null));

		TextView tvContent = (TextView) dialogGet
				.findViewById(R.id.dialog_show_option_active_tv_content);

		String sContent = "";

		if (nTypeGet == 1) {
			sContent = getResources().getString(R.string.content_active_sms);
			sContent = String.format(sContent,
					DataFinal.accountInfor.phoneAuthenticate);
		} else {
			sContent = getResources().getString(R.string.content_active_email);
			sContent = String.format(sContent, DataFinal.accountInfor.email);
		}
		tvContent.setText(sContent);

		Button btnCacel = (Button) dialogGet
				.findViewById(R.id.dialog_show_option_active_btn_cancel);
		int idOk = R.string.ok;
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
				if (nTypeGet == 1) {
					VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
					// A code is requested only when the countdown is idle, so repeated OK taps
					// during a countdown do nothing.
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

	/**
	 * Asks the user to confirm a transfer to a receiver without a wallet. On OK it sends the
	 * confirmation, then on success refreshes the balance with bThanhCong set so the completed
	 * alert follows; on failure it shows the failure alert.
	 */
	private void showDialogChuyenTienChuaTonTai(final ObjectConfirmTransactionMoneyToAccNotExist obj) {
		final Dialog dialogGet = new Dialog(this);
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getLayoutInflater().inflate(
				R.layout.dialog_show_option_active, null));

		TextView tvContent = (TextView) dialogGet
				.findViewById(R.id.dialog_show_option_active_tv_content);

		String sContent = "%s %s chưa đăng ký Ví. Cynelin sẽ %s đăng ký và nhận %s đồng. Nếu không nhận được trong 48 tiếng, số tiền sẽ được hoàn lại.";

		try {
			sContent = String.format(sContent, "ĐT",
					editTextAccount.getText().toString(),
					"nhắn tin để ĐT này", amount.getText().toString());
		} catch (NumberFormatException e1) {
			sContent = String.format(sContent, "Email", editTextAccount
					.getText().toString(), "gửi email hướng dẫn", amount.getText()
					.toString());
		}

		tvContent.setText(sContent);

		Button btnCacel = (Button) dialogGet
				.findViewById(R.id.dialog_show_option_active_btn_cancel);
		Button btnOK = (Button) dialogGet
				.findViewById(R.id.dialog_show_option_active_btn_ok);

		btnCacel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogGet.dismiss();
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean b) {
						if (b) {
							bThanhCong = true;
							ketNoiLaySoDuTaiKhoan();
						} else {
							alertSuccess(false);
						}
					}
				}).xacThucChuyenTienChuaTonTai(TransferMoneyActivity.this, obj);
				dialogGet.dismiss();
			}
		});

		dialogGet.show();
	}

	@Override
	public void onBackPressed() {
		// Pending countdown ticks are removed so they do not keep running against the closed
		// screen.
		super.onBackPressed();
		if (handler != null) {
			if (runableUpdate != null) {
				handler.removeCallbacks(runableUpdate);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (vfSotay != null) {
			vfSotay.startFlipping();
		}

		// A list dialog left open while the screen was paused is reloaded so it reflects changes
		// made elsewhere.
		if (diaLogShowDanhSachTaiKhoanThuongDung != null
				&& diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vfSotay != null) {
			vfSotay.stopFlipping();
		}

		if (viewpagerQC != null) {
			// Saves the ad page so initQuangCao can restore it on the next start.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	private Button btnContact;
	/**
	 * False on the guide tab or without a login; checkInput skips amount rules while it is false.
	 */
	private boolean checkSoTien = true;
	/**
	 * JSON of the last payment-code request that succeeded, used only in layMaGiaoDichIplm's logs.
	 */
	private String oldParam = "";
	private String oldMaGD = "";

	@Override
	public void layMaGiaoDich() {
		super.layMaGiaoDich();
		if (!checkInput()) {
			return;
		}

		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
			@Override
			public void clickOnWebViewListener(int position) {
			}
		}, "gioithieu/tao_tai_khoan_gd_den_cynelin", "", tvPhi.getText().toString().toLowerCase());

		dialogLayMaGD.show();
	}

	/**
	 * Enables pinch zoom with the on-screen controls hidden, and JavaScript, on the guide WebView;
	 * links go through the default handling and are logged.
	 */
	public void initWebView() {
		tvContent.getSettings().setSupportZoom(true);
		tvContent.getSettings().setBuiltInZoomControls(true);
		tvContent.getSettings().setDisplayZoomControls(false);
		tvContent.getSettings().setJavaScriptEnabled(true);
		tvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				VMLog.d("webview_debug", "shouldOverrideUrlLoading3 : " + url);

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		tvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, final int progress) {
				super.onProgressChanged(view, progress);
			}
		});
	}

	/**
	 * Reads the bundled guide HTML into one buffer sized by available() and loads it with a null
	 * base URL. A read failure only logs the stack trace, leaving the WebView as it was.
	 */
	public void loadDataWeb(WebView tvContent) {
		try {
			InputStream stream = getAssets().open(
					"gioithieu/tao_tai_khoan_gd_den_cynelin.html");

			int size = stream.available();

			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();

			String sContent = new String(buffer);

			tvContent.loadDataWithBaseURL(null, sContent, "text/html", "UTF-8",
					null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gson model of the balance response; ketNoiLaySoDuTaiKhoan copies result's amount,
	 * promotionStatus and promotionTotal into the account when msgCode is 1.
	 */
	public class AmountResult {
		public int msgCode;
		public String msgContent;
		public AmountResultItem result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}

		public class AmountResultItem {
			public boolean promotionStatus;
			public double amount;
			public double promotionTotal;

			@Override
			public String toString() {
				return new Gson().toJson(this);
			}
		}
	}
}
