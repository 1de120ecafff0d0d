/*
 * Home screen of financial functions, shown as a HomeFinancerViewer grid. A tap passes the item's
 * string-resource id to chuyenGiaoDienChon. That method maps the id to a target screen, stores the
 * target in gotoActivity, and opens it, or opens the login screen first when Constants.isLogined
 * is false. bDangNhap and nTitleId keep that pending choice so onResume can replay it after the
 * user returns logged in. Login state lives in shared statics (Constants.isLogined,
 * DataFinal.accountInfor), which decide the visible sign-in or sign-out layout and the title text.
 * Launching with the KEY_NOTIFICATION extra goes straight to the inquiry flow.
 */
package com.cynelin.activity.home.financial1;

import InternetService.InternetServiceRootHandle;

import activity.accountlink.AccountLinkActivity;
import activity.base.BaseActivity;
import activity.cardlink.CardLinkActivity;
import activity.home.widget.HomeFinancerViewer;
import activity.payment.PaymentWaterActivity;
import activity.setting.ChangePasswordActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.TransferToCardActivity;
import activity.transfer.TransferToIDCardActivity;
import activity.transfer.card.Transfer_VIID_Wallet_Activity;
import activity.transfer.card.Transfer_Wallet_VIID_Activity;
import activity.transfer.inquiry.AccountInquiry;
import activity.widget.pvcombank.accused.DanhSachTaiKhoanThuongDungActivity;
import activity.widget.pvcombank.ruttien.DangKiTaiKhoanRutTienActivity;
import activity.widget.pvcombank.ruttien.DangKiTheRutTienActivity;
import activity.widget.pvcombank.ruttien.RutTienVeTaiKhoanActivity;
import activity.widget.pvcombank.ruttien.RutTienVeThectivity;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.plus.Plus;
import com.google.gson.Gson;
import com.cynelin.GCMIntentService;
import com.cynelin.R;
import com.cynelin.activity.token.HomeTokenActivity;
import com.talvotro.activity.ChangeTokenTypeActivity;
import com.talvotro.activity.UnbindSoftTokenActivity;
import com.talvotro.activity.hardtoken.RegisterHardTokenActivity;
import com.talvotro.activity.hardtoken.UnBindHardTokenActivity;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.chat.service.CHATService;
import com.caltanor.activity.map.chat.service.CHAT_InternetService;

import common.Common;
import common.UserInfor;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.Object.AccountInfor;

public class FinancialServiceActivity2 extends BaseActivity {
	private String TAG = "FinancialServiceActivity2";
	HomeFinancerViewer homeFinancerViewer;
	/**
	 * Id of the last tapped item; -1 means no choice is pending. It is cleared after onResume
	 * replays it, and on sign-out.
	 */
	private int nTitleId = -1;
	/**
	 * A tap on the title closes this screen. It is attached every time the title text is set.
	 */
	View.OnClickListener clickTitle = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Set to true by showLogin and read by onResume to decide whether to replay nTitleId.
	 * chuyenGiaoDienChon returns early after showLogin and skips its own reset at the end, so the
	 * flag survives the trip to the login screen.
	 */
	private boolean bDangNhap = false;
	TextView tvTieuDe;
	private boolean bLogin = false;
	RelativeLayout layoutTextViewSignIn, layoutMain, layoutTextViewSignOut;
	/**
	 * Screen that onloginSuccess opens. Null means only reload the grid.
	 */
	Class<?> gotoActivity;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_financer);
	}

	/**
	 * Reached from showLogin when the user is already logged in. It opens the stored target, or
	 * refreshes the grid when there is none, then switches to the sign-out layout and shows the
	 * account title.
	 */
	public void onloginSuccess() {
		if (gotoActivity != null) {
			Intent iin = new Intent(FinancialServiceActivity2.this,
					gotoActivity);
			startActivity(iin);
		} else {
			homeFinancerViewer.reloadData();
		}
		layoutTextViewSignOut.setVisibility(View.VISIBLE);
		layoutTextViewSignIn.setVisibility(View.GONE);
		if (tvTieuDe != null) {
			showInfoAccount(sTitleBar);
			tvTieuDe.setOnClickListener(clickTitle);
		}

	}

	@Override
	public void initViews() {
		super.initViews();
		layoutTextViewSignIn = (RelativeLayout) findViewById(R.id.layoutTextViewSignIn);
		layoutTextViewSignOut = (RelativeLayout) findViewById(R.id.layoutTextViewSignOut);
		layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
		// This must come after the findViewById calls above, because logouted changes the
		// visibility of those layouts.
		if (Constants.isLogined) {
			layoutTextViewSignOut.setVisibility(View.VISIBLE);
			layoutTextViewSignIn.setVisibility(View.GONE);
		} else {
			logouted();
		}
		tvTieuDe = (TextView) findViewById(R.id.tvTitle);
		// The views are cleared first because the viewer is reused when initViews runs again.
		// Adding a view that still has a parent throws IllegalStateException.
		layoutMain.removeAllViews();
		if (homeFinancerViewer == null) {
			homeFinancerViewer = new HomeFinancerViewer(this,
					new HomeFinancerViewer.HomeFinancerViewerListener() {

						@Override
						public void onItemClicked(int idTitle) {
							VMLog.e(TAG, "R.string.financer_viewer_Card_link="
									+ R.string.financer_viewer_Card_link);
							VMLog.e(TAG, "idTitle=" + idTitle);
							// The id is saved before dispatch so that a login detour can be
							// replayed from onResume.
							nTitleId = idTitle;
							chuyenGiaoDienChon(nTitleId);
						}
					});
		}
		layoutMain.addView(homeFinancerViewer);
		// Runs last because it attaches listeners to the layouts found above.
		setupAction();
	}

	/**
	 * Each branch sets gotoActivity first. If not logged in, it calls showLogin and returns early.
	 * Example: a logged-out tap on wallet_to_wallet stores TransferMoneyActivity and opens login,
	 * and bDangNhap stays true. When the user comes back logged in, onResume calls this method
	 * again with the same id and the transfer screen opens.
	 */
	private void chuyenGiaoDienChon(int idTitle) {
		if (idTitle == R.string.financer_viewer_wallet_to_wallet) {
			gotoActivity = TransferMoneyActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					TransferMoneyActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_wallet_to_BankCard) {
			gotoActivity = TransferToCardActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					TransferToCardActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_tai_khoan_rut_tien) {
			gotoActivity = DangKiTaiKhoanRutTienActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					DangKiTaiKhoanRutTienActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_the_nhan_tien) {
			gotoActivity = DangKiTheRutTienActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					DangKiTheRutTienActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_rut_tien_ve_tai_khoan) {
			gotoActivity = RutTienVeTaiKhoanActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					RutTienVeTaiKhoanActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_rut_tien_ve_the) {
			gotoActivity = RutTienVeThectivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					RutTienVeThectivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_chuyen_tien_thuong_dung
				|| idTitle == R.string.financer_viewer_thuong_dung) {
			gotoActivity = DanhSachTaiKhoanThuongDungActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					DanhSachTaiKhoanThuongDungActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_change_token_type) {
			gotoActivity = ChangeTokenTypeActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					ChangeTokenTypeActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_Registration_hardToken) {
			gotoActivity = RegisterHardTokenActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					RegisterHardTokenActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_Cancellation_hardToken) {
			gotoActivity = UnBindHardTokenActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					UnBindHardTokenActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_Cancellation_softToken) {
			gotoActivity = UnbindSoftTokenActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					UnbindSoftTokenActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_security) {
			// With no target, a logged-out tap here only opens the login screen, and a logged-in
			// tap opens nothing.
			gotoActivity = null;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
		} else if (idTitle == R.string.financer_viewer_change_token_type) {
			gotoActivity = ChangeTokenTypeActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					ChangeTokenTypeActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_inquiry) {
			gotoActivity = AccountInquiry.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			// The financial notification counter is stored under the same key that sign-out resets
			// to 0. The badge clear and the checkpoint below happen only when that counter is
			// positive.
			int sl = Common.getValueInt("KEY_NOTIFICATION_FINANCIAL", this);
			if (sl > 0) {
				GCMIntentService.clearBaggeFinancial(getApplicationContext());
				CHATService.CheckPointChat check = new CHATService.CheckPointChat();
				check.appId = 1;
				check.funcId = 1;
				check.id = DataFinal.accountInfor.id;
				check.time = System.currentTimeMillis();
				check.idDoiTac = "";
				// The request is not waited on: the empty onComplete discards its outcome, and the
				// inquiry screen opens right after it starts.
				new CHAT_InternetService(new InternetServiceRootHandle() {
					public void onComplete(Object result, boolean success) {
					};
				}).checkPointChat(this, check);
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					AccountInquiry.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_wallet_to_bank) {
			gotoActivity = TransferToBankActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					TransferToBankActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_wallet_to_id) {
			gotoActivity = TransferToIDCardActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					TransferToIDCardActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_wallet_to_BankCard) {
			Toast.makeText(getApplicationContext(),
					R.string.text_functioncommingsoon, Toast.LENGTH_SHORT)
					.show();
		} else if (idTitle == R.string.financer_viewer_wallet_to_viid) {
			gotoActivity = Transfer_Wallet_VIID_Activity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					Transfer_Wallet_VIID_Activity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_bankcard_link_wallet) {
			// Ids like this one only show a "coming soon" toast. They do not touch gotoActivity
			// and do not require login.
			Toast.makeText(getApplicationContext(),
					R.string.text_functioncommingsoon, Toast.LENGTH_SHORT)
					.show();
		} else if (idTitle == R.string.financer_viewer_viid_to_wallet) {
			gotoActivity = Transfer_VIID_Wallet_Activity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					Transfer_VIID_Wallet_Activity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_Fee_for_cash) {
			Toast.makeText(getApplicationContext(),
					R.string.text_functioncommingsoon, Toast.LENGTH_SHORT)
					.show();
		} else if (idTitle == R.string.financer_viewer_changepasswordwallet) {
			gotoActivity = ChangePasswordActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}
			Intent iin = new Intent(FinancialServiceActivity2.this,
					ChangePasswordActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_Token) {
			gotoActivity = HomeTokenActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}

			Intent iin = new Intent(FinancialServiceActivity2.this,
					HomeTokenActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_water) {
			gotoActivity = PaymentWaterActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}

			Intent iin = new Intent(FinancialServiceActivity2.this,
					PaymentWaterActivity.class);
			startActivity(iin);
		} else if (idTitle == R.string.financer_viewer_updateInfo) {
			gotoActivity = PVCOMBANKUpdateAccountInfoActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}

			Intent iin = new Intent(FinancialServiceActivity2.this,
					PVCOMBANKUpdateAccountInfoActivity.class);
			startActivity(iin);
		}else if (idTitle == R.string.financer_viewer_account_links) {
			gotoActivity = AccountLinkActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}

			Intent iin = new Intent(FinancialServiceActivity2.this,
					AccountLinkActivity.class);
			startActivity(iin);
		}else if (idTitle == R.string.financer_viewer_bankcard_links) {
			gotoActivity = CardLinkActivity.class;
			if (!Constants.isLogined) {
				showLogin();
				return;
			}

			Intent iin = new Intent(FinancialServiceActivity2.this,
					CardLinkActivity.class);
			startActivity(iin);
		}else {
			Toast.makeText(getApplicationContext(),
					R.string.text_functioncommingsoon, Toast.LENGTH_SHORT)
					.show();
		}
		// Reached only when no branch returned early, so a finished or non-login action clears the
		// pending-replay flag.
		bDangNhap = false;
	}

	@Override
	public void handleSMSResponse(String s) {
		super.handleSMSResponse(s);
		VMLog.e(TAG, "sms=" + s);
		if (s == null)
			return;
		String smscu = "vmb001 ";
		if (s.startsWith(smscu)) {
			String s2 = s.substring(smscu.length());
			if (s2.startsWith("1")) {
				String sTemp = UserInfor.getUserName(this);
				// The account object is replaced with a new one that has only its id set from the
				// stored user name.
				DataFinal.accountInfor = new AccountInfor();
				DataFinal.accountInfor.id = sTemp;
				if (DataFinal.accountInfor != null) {
					VMLog.e(TAG,
							"acc=" + new Gson().toJson(DataFinal.accountInfor));
					// Sets the shared flag that chuyenGiaoDienChon, onResume and onStart read to
					// decide on the login state.
					Constants.isLogined = true;
					UserInfor.setUserNameForSession(this, sTemp);
					Toast.makeText(this, R.string.dialog_login_success,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Đăng nhập thất bại", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When this flag is true, the login screen reopens on resume; showLogin clears it before
		// doing so.
		if (bLogin) {
			bLogin = false;
			showLogin();
		}
		// The grid is refreshed on every resume while logged in, so it reflects a login made on
		// another screen.
		if (Constants.isLogined) {
			homeFinancerViewer.resetAdapter();
		}
		// The choice is replayed only when a login detour was started and an item is known. Both
		// values are cleared either way, so a cancelled login does not trigger the same choice
		// again on a later resume.
		if (bDangNhap && nTitleId != -1) {
			if (Constants.isLogined) {
				chuyenGiaoDienChon(nTitleId);
			}
			bDangNhap = false;
			nTitleId = -1;
		}
	}

	/**
	 * When logged out, this marks a choice as pending and opens the login screen. When logged in,
	 * it goes straight to onloginSuccess.
	 */
	public void showLogin() {
		if (!Constants.isLogined) {
			bLogin = false;
			bDangNhap = true;
			Intent it = new Intent(FinancialServiceActivity2.this,
					LoginMainActivity.class);
			startActivity(it);
		} else {
			onloginSuccess();
		}
	}

	/**
	 * Static, so it is shared by all instances. onStart fills it with the account id, and it is
	 * used as the fallback title.
	 */
	static String sTitleBar = "";

	/**
	 * Prefers the account's alias. Otherwise it masks the given text: if it is longer than 4
	 * characters, the last four are dropped and six asterisks are appended. For example,
	 * "abcdefgh" becomes "TK abcd******". Text of 4 characters or fewer is shown unmasked.
	 */
	public void showInfoAccount(String sInfo) {
		if (tvTieuDe != null) {
			if (DataFinal.accountInfor != null) {
				tvTieuDe.setText("TK " + DataFinal.accountInfor.nameAlias);
			} else {
				if (sInfo.length() > 4) {
					sInfo = sInfo.substring(0, sInfo.length() - 4);
					sInfo += "******";
				}
				tvTieuDe.setText("TK " + sInfo);
			}
		}
	}

	private void setupAction() {

		layoutTextViewSignOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sign-out order: clear any pending choice and the shared login state, end the
				// Facebook session, and clear the Google+ default account. Then remove the stored
				// session user name, switch the layout, zero the notification counters, and
				// refresh the grid.
				bDangNhap = false;
				nTitleId = -1;
				Constants.isLogined = false;
				DataFinal.accountInfor = null;
				Session currentSession = Session.getActiveSession();
				if (currentSession != null && !currentSession.isClosed()) {
					currentSession.closeAndClearTokenInformation();
				}
				if (DataFinal.mGoogleApiClient != null
						&& DataFinal.mGoogleApiClient.isConnected()) {
					Plus.AccountApi
							.clearDefaultAccount(DataFinal.mGoogleApiClient);
					// Disconnects and reconnects the shared Google client after its default
					// account is cleared.
					DataFinal.mGoogleApiClient.disconnect();
					DataFinal.mGoogleApiClient.connect();
				}
				UserInfor.delUserNameForSession(getApplicationContext());
				logouted();
				khoiTaoLaiNotificationKhiDangXuat();
				if (homeFinancerViewer != null) {
					homeFinancerViewer.resetAdapter();
				}
				Toast.makeText(getApplicationContext(),
						R.string.home_Sign_out_success_mess, Toast.LENGTH_LONG)
						.show();

			}
		});

		layoutTextViewSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears any earlier target, so a successful login started from this button only
				// reloads the grid.
				gotoActivity = null;
				showLogin();
			}
		});

	}

	/**
	 * Resets the eight stored notification counters to 0 and clears the broadcast and financial
	 * badges. After sign-out, the inquiry branch therefore skips the badge clear and the
	 * checkpoint until the financial counter rises again.
	 */
	private void khoiTaoLaiNotificationKhiDangXuat() {
		Common.putSetting("KEY_NOTIFICATION_THUONG_MAI", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_BROAD_CAST", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_RAO_VAT", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_BAT_DONG_SAN", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_TIM_VIEC", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_VIEC_LAM", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_DIA_DIEM", 0,
				getApplicationContext());
		Common.putSetting("KEY_NOTIFICATION_FINANCIAL", 0,
				getApplicationContext());
		GCMIntentService.clearBaggeBraodCast(getApplicationContext());
		GCMIntentService.clearBaggeFinancial(getApplicationContext());
	}

	/**
	 * Left empty, so no base-class navigator-bar actions are set up for this screen.
	 */
	@Override
	public void setUpActionNavigatorBar() {

	}

	/**
	 * Left empty, so no base-class navigator bar is built for this screen.
	 */
	@Override
	public void setUpNavigatorBar() {

	}

	/**
	 * True until the first onStart has read the launch intent. onStart runs every time the screen
	 * comes back, but the notification extra is handled only once.
	 */
	boolean none = true;

	@Override
	protected void onStart() {
		super.onStart();
		// The layout and title are rebuilt on every start because another screen may have changed
		// the login state.
		if (Constants.isLogined) {
			layoutTextViewSignOut.setVisibility(View.VISIBLE);
			layoutTextViewSignIn.setVisibility(View.GONE);
			if (DataFinal.accountInfor != null) {
				// Caches the account id in the static field that showInfoAccount masks when no
				// alias is available.
				sTitleBar = DataFinal.accountInfor.id;
			}
			// The title view is looked up again if initViews has not set the field yet.
			if (tvTieuDe == null) {
				tvTieuDe = (TextView) findViewById(R.id.tvTitle);
			}
			if (tvTieuDe != null) {
				showInfoAccount(sTitleBar);
				tvTieuDe.setOnClickListener(clickTitle);
			}
		} else {
			logouted();

			if (tvTieuDe == null) {
				tvTieuDe = (TextView) findViewById(R.id.tvTitle);
			}
			if (tvTieuDe != null) {
				tvTieuDe.setText(R.string.home_base_service);
				tvTieuDe.setOnClickListener(clickTitle);
			}
		}
		if (none) {
			Intent iin = getIntent();
			Bundle b = iin.getExtras();
			if (b != null) {
				// When the extra is missing, getBoolean returns false, so only an explicit true
				// goes to the inquiry flow.
				openedFromNotification = b
						.getBoolean(FinancialServiceActivity2.KEY_NOTIFICATION);
				if (openedFromNotification == true) {
					VMLog.e("tai chinh", "notifi true");
					showInquiry();
				} else
					VMLog.e("tai chinh", "notifi false");
			}

			none = false;
		}
		if (homeFinancerViewer != null) {
			homeFinancerViewer.resetAdapter();
		}

	}

	/**
	 * Read by onBackPressed to decide whether to finish this screen first.
	 */
	boolean openedFromNotification;
	public static final String KEY_NOTIFICATION = "KEY_NOTIFICATION";

	/**
	 * Refreshes the grid after a push so it reflects the new notification state.
	 */
	@Override
	public void handlePushResponse(String s) {
		super.handlePushResponse(s);
		if (homeFinancerViewer != null) {
			homeFinancerViewer.resetAdapter();
		}
	}

	/**
	 * Same target as the inquiry branch, but it always clears the financial badge and sends no
	 * checkpoint. It sets gotoActivity so that onloginSuccess opens the inquiry screen when login
	 * is already in place.
	 */
	private void showInquiry() {
		gotoActivity = AccountInquiry.class;
		GCMIntentService.clearBaggeFinancial(getApplicationContext());
		if (!Constants.isLogined) {
			showLogin();
		} else {
			Intent iin = new Intent(FinancialServiceActivity2.this,
					AccountInquiry.class);
			startActivity(iin);
		}
	}

	private void logouted() {
		layoutTextViewSignOut.setVisibility(View.GONE);
		layoutTextViewSignIn.setVisibility(View.VISIBLE);
		// The title is looked up by id because initViews calls this method before it assigns
		// tvTieuDe.
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		if (tv != null) {
			tv.setText(R.string.home_base_service);
			tv.setOnClickListener(clickTitle);
		}
	}

	@Override
	public void onBackPressed() {
		// A screen opened from a notification calls finish() first, then the default back handling
		// runs.
		if (openedFromNotification)
			finish();
		super.onBackPressed();
	}

}
