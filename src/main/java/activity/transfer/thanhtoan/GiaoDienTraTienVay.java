/*
 * Looks up and pays a loan instalment for a contract number and ID number at the provider chosen
 * in a spinner. A lookup is sent first, and the bill then reaches thongTin along one of two paths.
 * For logged-in users it arrives through a push handled by handlePushResponse and
 * layThongTinHoaDon. For logged-out users it comes from polling checkTrangThaiCuocTruyenHinh. The
 * bill is then paid from the wallet with a token, an SMS or email OTP, or a fingerprint, paid by
 * card through LayoutThanhToanThe, or turned into a transaction code when logged out. TIME_CHANGE,
 * isRunningTimer and nIndexButton are shared between the buttons and the countdowns and decide
 * when a new OTP may be requested.
 */
package activity.transfer.thanhtoan;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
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
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * onCreate runs initView before initEvent, because every listener set in initEvent uses a view
 * that initView looks up.
 */
public class GiaoDienTraTienVay extends BaseActivity {
	private String TAG = "GiaoDienTraTienVay";
	private EditText edtMaKH, edCMTND, edtMaKH2, edtNhaCungCap, edtSoTienThanhToan, edThoiGianTT;
	private EditText edCode, edCodEmail;
	private Button btnTraCuu, btnDenThanhToan;
	private Button btnEmail, btnSMS;

	private Button btnToken;
	private Button btnActive, btnActiveEmail;
	public Button btnLayMaGiaoDich;
	public LinearLayout lnThanhToan;
	public String[] arrayTenNccTH;
	private LinearLayout lnTraCuu, lnInfoTT, lnActiveTT;
	private LinearLayout panelActive, panelActiveEmail;
	private TextView tvTitle, tvPhi, tvTimeCount, tvTimeCountEmail, tvAmount, tvPromotionAmount;
	private TextView tvAlertContent, tvThoiGian, tvAlertTitle;
	private ImageButton btnBack, btnGioiThieu;
	private Spinner spnChonMang;
	private TokenPanel tokenPanel;
	private Toast toastTraCuu;
	/**
	 * Created once by hienThiToastTraCuu and restarted on each successful lookup;
	 * handlePushResponse, onBackPressed and the polling failures cancel it.
	 */
	private CountDownTimer time;

	/**
	 * Set true both by the lookup countdown's onTick and by the OTP runnable while TIME_CHANGE is
	 * above 1. While it is true, the lookup button and the SMS and email option buttons do
	 * nothing.
	 */
	private boolean isRunningTimer = false;
	private boolean bPushInfo = false;
	/**
	 * Set true after a successful payment and never reset. From then on every
	 * ketNoiLaySoDuTaiKhoan callback first shows the success alert, and dismissing that alert
	 * leaves the screen.
	 */
	private boolean bThanhCong = false;
	/**
	 * Holds the outcome of the latest balance fetch. layMaOTPConfirm sends no OTP request while it
	 * is false, so an OTP can only be requested once a balance reply has arrived.
	 */
	private boolean bLayAmount = false;
	/**
	 * Stays null until layThongTinHoaDon or checkTrangThaiCuocTruyenHinh fills it. Every payment
	 * path (wallet, card, transaction code) stops with an alert while it is null, and checkInput
	 * skips the balance check while it is null.
	 */
	private ThongTinChitietTruyenHinh thongTin;

	// Quang Cao
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;

	private LinearLayout lnSoTay;
	private ViewFlipper vfSotay;
	// app van tay
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	private boolean bFeatureEnable;
	private int maNhaCungCap = 1;
	/**
	 * Authentication type sent with the OTP request: 1 for SMS and 2 for email. It is set only in
	 * layMaOTPConfirm and keeps its previous value (initially 0) for any other method.
	 */
	private int typeAutho = 0;
	/**
	 * Selected authentication method: 0 for token, 1 for SMS, 2 for email. It is sent as
	 * typeAuthenticate with the payment and decides which countdown label the OTP timer updates.
	 */
	private int nIndexButton = 0;

	// Biến cho chức năng Token
	private HeaderTabView headerTabView;
	private Handler handler;
	/**
	 * Built once by initTimer. Each run decrements TIME_CHANGE and reposts itself every second
	 * until the countdown ends.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * Filled from TokenPanel or from the fingerprint OTP, while sMaOTPConfirm is filled from a
	 * typed or SMS code. Both are sent with every payment attempt and are never cleared, so an
	 * earlier value stays in later requests.
	 */
	private String sTokenInput = "";
	private String sMaOTPConfirm = "";
	/**
	 * Asset path handed to DialogGioiThieu when the help button is pressed.
	 */
	private String assetGioiThieu = "gioithieu/hd_tt_tra_tien_vay";

	public final static int NHA_CUNG_CAP_TIEN_VAY_FE_CREDIT = 54; // CTTC
	public final static int NHA_CUNG_CAP_TIEN_VAY_PRUDENTIAL_FINANCE = 49; // prudential
	public final static int NHA_CUNG_CAP_TIEN_VAY_HD_FINANCE = 58; // HD saison
	public final static int NHA_CUNG_CAP_TIEN_VAY_ACS = 47; // ACS Lender
	public final static int NHA_CUNG_CAP_TIEN_VAY_HOME_CREDIT = 56; // Home credit
	/**
	 * The index is used both as a spinner position and as an index into arrayTenNccTH, so the
	 * spinner entries, this array and the string array must stay in the same order. Slot 0 holds
	 * -1 for the placeholder position, which btnTraCuu rejects. For example, spinner position 2
	 * sends provider code 54.
	 */
	public int[] arrayMaNccTH = { -1, NHA_CUNG_CAP_TIEN_VAY_ACS, NHA_CUNG_CAP_TIEN_VAY_FE_CREDIT, NHA_CUNG_CAP_TIEN_VAY_HD_FINANCE, NHA_CUNG_CAP_TIEN_VAY_PRUDENTIAL_FINANCE, NHA_CUNG_CAP_TIEN_VAY_HOME_CREDIT };

	/**
	 * True from the fingerprint dialog's onStarted until onFinished. While it is true, the
	 * fingerprint button ignores clicks.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Set just before identification starts and cleared in onFinished, so a re-entrant call of
	 * layTokenBangVanTay cannot open a second identify dialog.
	 */
	private boolean onReadyIdentify = false;

	/**
	 * When true and a bill is known, checkInput requires the balance to cover the amount plus the
	 * fee. The tab listener sets it to whether a user is logged in, then forces it false for tab
	 * 3, where no wallet balance is spent.
	 */
	private boolean checkSoTien = true;
	/**
	 * oldParam is the JSON of the last transaction-code request that succeeded, and oldMaGD is the
	 * code shown for it. An identical request shows oldMaGD again without calling the server.
	 */
	private String oldParam = "";
	private String oldMaGD = "";
	private EditTextEx edtPhoneRecieveMessage;

	private LayoutThanhToanThe lnThanhToanThe;

	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

	// TALVOTRO
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private AlertDialog alertDialogConfirmOtp;
	/**
	 * Id returned by the direct card request. confirmDirect sends it back together with the OTP.
	 */
	private String sIdDirect;
	/**
	 * Result string of the Visa or Master request. confirmOtpTheQT parses it into STT.
	 */
	private String sTTResultQT;
	/**
	 * Last tab chosen in the header. onActivityResult re-applies it after a login started from a
	 * tab change.
	 */
	private int currentTab = 1;
	private RelativeLayout lnHeaderTab1;
	private LinearLayout lnHeaderTab3;

	/**
	 * Rejects the whole inserted text if any character in it is not a letter or digit. Returning
	 * "" drops the insertion and returning null keeps it, so pasting "AB-12" inserts nothing at
	 * all while "AB12" goes through.
	 */
	InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))) {
					return "";
				}
			}
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tra_tien_vay);
		initView();
		initEvent();

	}

	/**
	 * Binds the views and sets up the card payment listener, the header tabs, the ad pager, the
	 * fingerprint button and the bank list. It then applies any provider preselected by an ad
	 * click.
	 */
	public void initView() {

		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		// Runs when the card tab submits card input. It builds the service request from the form
		// and thongTin, then takes one of three routes by typeThe: 2 opens a bank page in the
		// browser, 3 sends card details and asks for an OTP confirmed by confirmDirect, and any
		// other value goes through the Visa or Master flow confirmed by confirmOtpTheQT.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				if (thongTin == null) {
					showDialogAlert2("Không lấy được thông tin thanh toán.");
					return;
				}
				double soTien = thongTin.soTien;
				// Logged-in users are notified at their wallet login. Logged-out users are
				// notified at the phone typed into edtPhoneRecieveMessage, which is visible only
				// in that case.
				if (DataFinal.accountInfor != null) {
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.maHopDong = edtMaKH.getText().toString().trim();
				dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
				dichVuCong.cmnd = edCMTND.getText().toString().trim();
				dichVuCong.soTien = soTien;

				if (inputThe.typeThe == 2) {
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId = 406;
					objectThanhToanQuaTheRedirect.noiDung = "";
					objectThanhToanQuaTheRedirect.soTienNap = soTien;
					objectThanhToanQuaTheRedirect.viNap = "Cynelin";
					objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
					VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
								// On msgCode 1 the result is treated as a URL string and opened
								// with ACTION_VIEW. Any other code shows the server message.
								MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
								if (messResult.msgCode == 1) {
									String url = (String) messResult.result;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);
								} else {
									showDialogAlert2(messResult.msgContent);
								}
							} else {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
							}
						}
					}).chuyenTienBangTheRedirect(GiaoDienTraTienVay.this, objectThanhToanQuaTheRedirect);
				} else if (inputThe.typeThe == 3) {
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = 440;
					objectThanhToanQuaTheDirect.noiDung = "";
					objectThanhToanQuaTheDirect.soTienNap = soTien;
					objectThanhToanQuaTheDirect.viNap = "Cynelin";
					objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
					objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
					objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
					VMLog.d(TAG, "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.selected_bank);
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							VMLog.e(TAG, "onComplete : data.toString : " + data);
							if (isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
								VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
								if (result.msgCode == 1) {
									// The id is kept for confirmDirect, which must send it back
									// together with the OTP typed in the dialog opened below.
									sIdDirect = (String) result.result;

									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienTraTienVay.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
										@Override
										public void suKienXacNhan(String otp) {
											// The confirm button stays disabled after sending.
											// handleSMSResponse enables it again when an SMS
											// arrives while this dialog is showing.
											confirmDirect(otp, inputThe.otpGetType);
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										}

										@Override
										public void napTheKhongThanhCong() {
											// Closes both the OTP dialog and any success dialog
											// from alertSuccessConfirmOtp.
											if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
												dialogXacNhanGiaoDich.dismiss();
											}
											if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
												alertDialogConfirmOtp.dismiss();
											}
										}

										@Override
										public void napTheThanhCong() {

										}
									});
									dialogXacNhanGiaoDich.show();
								} else {
									// A refused request stops OTP retrieval on the dialog left
									// from an earlier attempt, if there is one.
									if (dialogXacNhanGiaoDich != null)
										dialogXacNhanGiaoDich.stopGetOTP();
									VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					}).chuyenTienBangTheDirect(GiaoDienTraTienVay.this, objectThanhToanQuaTheDirect);
				} else {
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId = 440;
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap = soTien;
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
					// A saved card id is sent only when the user picked a stored card. STT and
					// trangThai are sent as 0.
					if (inputThe.objectAddNewAccUsedInput != null) {
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					objectThanhToanQuaVisa.STT = 0;
					objectThanhToanQuaVisa.trangThai = 0;
					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.typeCard);
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (!isSusccess || data == null) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
							// msgCode 0 shows an alert that keeps the screen open. msgCode 1 opens
							// the OTP dialog with the result kept in sTTResultQT. Codes 14, 44 and
							// 59 each show a message. Any other code leaves the screen as it is.
							if (result.msgCode == 0) {
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							} else if (result.msgCode == 1) {
								sTTResultQT = result.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienTraTienVay.this, sTTResultQT);
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
									@Override
									public void suKienXacNhan(String otp) {
										VMLog.d(TAG, "suKienXacNhan");
										dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										confirmOtpTheQT(otp);
									}

									@Override
									public void napTheKhongThanhCong() {
										if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
											dialogXacNhanGiaoDich.dismiss();
										}
										if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
											alertDialogConfirmOtp.dismiss();
										}
									}

									@Override
									public void napTheThanhCong() {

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
					}).chuyenTienBangTheVisaMaster(GiaoDienTraTienVay.this, objectThanhToanQuaVisa);
				}
			}
		}, this);

		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);

		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (RelativeLayout) findViewById(R.id.ln_header_tab1);

		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		// Tabs 1 and 2 need a logged-in user; without one, the login screen is opened for a result
		// and onActivityResult later re-applies currentTab. Tab 1 shows the wallet payment panel
		// and tab 2 the card panel. Any other tab hides both panels and shows the transaction-code
		// button.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				checkSoTien = DataFinal.accountInfor != null;
				currentTab = tab;
				if (tab == 1 || tab == 2) {
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					} else {
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						lnThanhToan.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						if (tab == 1) {
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						} else {
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
					}
				} else {
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);

					lnThanhToan.setVisibility(View.GONE);
					lnThanhToanThe.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
				}
			}
		});

		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
		lnThanhToanThe.setVisibility(View.GONE);

		// Logged-out users start on tab 3 with the notification phone field shown. That field's
		// visibility also decides whether checkInput validates the phone number.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}
		arrayTenNccTH = getResources().getStringArray(R.array.list_tra_tien_vay);
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);

		btnBack = (ImageButton) findViewById(R.id.thanh_toan_internet_btn_back);
		btnTraCuu = (Button) findViewById(R.id.thanh_toan_btn_tra_cuu);
		btnDenThanhToan = (Button) findViewById(R.id.thanh_toan_dien_btn_thanh_toan1);
		tvTitle = (TextView) findViewById(R.id.thanh_toan_internet_tv_title);
		edtMaKH = (EditText) findViewById(R.id.thanh_toan_edt_ma_khach_hang);
		edCMTND = (EditText) findViewById(R.id.thanh_toan_edt_cmtnd);

		spnChonMang = (Spinner) findViewById(R.id.chon_mang_spin_option);
		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
		tvAlertContent = (TextView) findViewById(R.id.tv_content_alert_thanh_toan_internet);
		tvThoiGian = (TextView) findViewById(R.id.tv_thoi_gian_thanh_toan_internet);
		tvAlertTitle = (TextView) findViewById(R.id.tv_title_alert_thanh_toan_internet);
		tvPhi = (TextView) findViewById(R.id.tranfer_money_tv_phi);
		lnTraCuu = (LinearLayout) findViewById(R.id.layout_tra_cuu_internet);
		lnInfoTT = (LinearLayout) findViewById(R.id.thanh_toan_internet_ll_info);
		lnActiveTT = (LinearLayout) findViewById(R.id.thanh_toan_internet_ll_active);
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

		edtMaKH2 = (EditText) findViewById(R.id.thanh_toan_internet_tv_ma_kh);

		edtNhaCungCap = (EditText) findViewById(R.id.thanh_toan_internet_tv_nha_cung_cap);
		edtSoTienThanhToan = (EditText) findViewById(R.id.amount);
		edThoiGianTT = (EditText) findViewById(R.id.thanh_toan_internet_tv_thoi_gian);
		// Fetches the balance when the screen opens, which sets bLayAmount. The message is empty
		// and bThanhCong is still false here, so no alert appears.
		ketNoiLaySoDuTaiKhoan("");
		initVanTay();

		initQuangCao();

		// The bank list for the card tab is read from a JSON asset file and parsed with Gson.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(GiaoDienTraTienVay.this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);

		// An ad click can preselect a provider: the first spinner entry whose text contains the
		// tag is chosen, and no match leaves the spinner unchanged.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null) {
			String tag = getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG");
			for (int i = 0; i < spnChonMang.getAdapter().getCount(); i++) {
				if (spnChonMang.getAdapter().getItem(i).toString().trim().contains(tag)) {
					spnChonMang.setSelection(i);
					break;
				}
			}
		}

	}

	/**
	 * Wires the navigation, help, saved-list, lookup, payment, OTP and transaction-code buttons,
	 * plus the TokenPanel callback.
	 */
	public void initEvent() {

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienTraTienVay.this, new DialogGioiThieu.DialogGioiThieuListener() {

					@Override
					public void clickOnWebViewListener(int position) {

					}
				}, assetGioiThieu);
				dialogGioiThieu.show();
			}
		});

		lnSoTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		// Requires a looked-up bill with a positive amount, then switches from the bill view to
		// the authentication panel and fills the read-only fields. The provider name is found by
		// matching its code in arrayMaNccTH; a code of 0 or below, or an unknown code, leaves that
		// field as it was.
		btnDenThanhToan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (thongTin == null) {
					showDialogAlert2("Không lấy được thông tin thanh toán.");
				} else if (thongTin.soTien <= 0) {
					showDialogAlert2("Giao dịch đã được thanh toán.");
				} else {
					VMLog.e(TAG, "layThongTinHoaDonInternet2 : onComplete : thongTin2.toString() : " + thongTin.toString());
					lnInfoTT.setVisibility(View.GONE);
					lnTraCuu.setVisibility(View.GONE);
					lnActiveTT.setVisibility(View.VISIBLE);
					edtMaKH2.setVisibility(View.VISIBLE);
					edtNhaCungCap.setVisibility(View.VISIBLE);
					edtSoTienThanhToan.setVisibility(View.VISIBLE);
					// The account balance is shown only for a logged-in user.
					if (DataFinal.accountInfor != null) {
						// The balance is rounded to a whole number before formatting, while the
						// promotion total is formatted as stored.
						tvAmount.setText("Số dư: " + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
						tvPromotionAmount.setText("Khuyến mãi: " + TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
					}
					edtMaKH2.setText(thongTin.maGiaoDich);
					if (thongTin.maNhaCungCap > 0) {
						for (int i = 0; i < arrayMaNccTH.length; i++) {
							if (arrayMaNccTH[i] == thongTin.maNhaCungCap) {
								edtNhaCungCap.setText(arrayTenNccTH[i]);
								break;
							}
						}
					}
					edtSoTienThanhToan.setText(TienIch.fomatAmount(String.valueOf(thongTin.soTien)));
					edThoiGianTT.setText(TienIch.convertDateWithHours(thongTin.thoiGian));
				}

			}
		});

		// With isToken 0, showDialogGetCode(0) only explains that no token is registered.
		// Otherwise the entered token is stored and the payment is sent at once. This callback
		// reads accountInfor without a null check, so it relies on a logged-in user.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			public void onGetToken(String str) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = str;
					thanhToanTraTienVay();
				}

			}
		});

		// A six-character code pays at once. Otherwise a new SMS OTP is requested only when
		// TIME_CHANGE is 120 (full) or 0 (expired), and 0 is reset to 120 first. For example,
		// after the countdown ends (0) a request is sent, while at 87 seconds left the click does
		// nothing.
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					thanhToanTraTienVay();
				} else {
					// Nếu thời gian chờ mã OTP vẫn còn, không cho lấy lại mã OTP khác
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		// Same rule as the SMS button, with 300 seconds as the full email wait.
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					thanhToanTraTienVay();
				} else {
					// Nếu thời gian chờ mã OTP vẫn còn, không cho lấy lại mã OTP khác
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		// Checks run in this order: a provider is chosen, no lookup countdown is running, a
		// contract number is given, and an ID number is given for spinner positions 1 and 2.
		// Position 0 is rejected earlier, so the ID number is optional from position 3 on.
		btnTraCuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (spnChonMang.getSelectedItemPosition() == 0) {
					showDialogAlert2("Vui lòng chọn nhà cung cấp.");
				} else if (time != null && isRunningTimer) {
					// Do nothing. Cho phép tới khi hết thời gian chờ mới được ấn lấy OTP để lần tra cứu.
				} else if (edtMaKH.getText().toString().length() == 0) {
					edtMaKH.setError("Vui lòng nhập mã hợp đồng.");
				} else if (spnChonMang.getSelectedItemPosition() <= 2 && edCMTND.getText().toString().trim().isEmpty()) {
					edCMTND.setError("Vui lòng nhập số CMND.");
				} else {
					String maKhachHang = edtMaKH.getText().toString();

					ObjectTraCuuTienVay input = new ObjectTraCuuTienVay();
					input.maHopDong = maKhachHang.trim();
					input.cmnd = edCMTND.getText().toString().trim();
					input.maNhaCungCap = arrayMaNccTH[spnChonMang.getSelectedItemPosition()];
					input.user = "";
					// Logged-out lookups send an empty user. Otherwise the account id is sent, or
					// the wallet login when TienIch.bCaNhan is false.
					if (DataFinal.accountInfor != null) {
						input.user = DataFinal.accountInfor.id;
						if (!TienIch.bCaNhan)
							input.user = DataFinal.accountInfor.walletLogin;
					}

					showLoadingScreen();
					VMLog.d(TAG, "tra cuu thong tin tien internet1 :" + input.toString());
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								try {
									MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
									// On success the lookup button is disabled and the 100 second
									// countdown starts. Only logged-out users poll the status here
									// with the returned id; for logged-in users, thongTin comes
									// from handlePushResponse.
									if (messResult.msgCode == 1) {
										if (DataFinal.accountInfor == null)
											checkTrangThaiCuocTruyenHinh(messResult.result.toString());
										btnTraCuu.setEnabled(false);
										hienThiToastTraCuu();
									} else if (messResult.msgCode == 61) {
										btnTraCuu.setVisibility(View.GONE);
										String sHienThi = messResult.msgContent.replaceAll("\n", "<br/><b>");
										sHienThi = sHienThi.replaceAll(":", "</b>:");
										lnTraCuu.setVisibility(View.GONE);
										lnInfoTT.setVisibility(View.VISIBLE);
										tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
										tvAlertContent.setText(sHienThi);
										tvThoiGian.setVisibility(View.GONE);
										btnDenThanhToan.setVisibility(View.GONE);
									} else {
										showDialogAlert2(messResult.msgContent);
										// A refused lookup or an unparsable reply clears
										// isRunningTimer, so the lookup button is not held back.
										isRunningTimer = false;
									}
								} catch (Exception e) {
									isRunningTimer = false;
								}
							}
						}
					}).traCuuTraTienVay(GiaoDienTraTienVay.this, input);
				}

			}
		});

		// Used from tab 3 by logged-out users. After checkInput and a known bill, it asks the
		// server for a transaction code with an amount of 0. If the request JSON matches the last
		// successful one, the cached code is shown instead of calling the server again.
		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					if (thongTin == null) {
						showDialogAlert2("Không lấy được thông tin thanh toán.");
						return;
					}
					int soTien = 0;
					ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
					if (DataFinal.accountInfor != null) {
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					dichVuCong.maHopDong = edtMaKH.getText().toString().trim();
					dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
					dichVuCong.cmnd = edCMTND.getText().toString().trim();
					dichVuCong.soTien = soTien;

					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					thanhToanTuTK.funcId = 440;
					thanhToanTuTK.soTien = soTien;
					VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
					if (oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
					} else {
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
								hideLoadingScreen();
								if (isSusccess) {
									try {
										TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
										if (resultGD.msgCode == 1) {
											// SHOW POPUP MÃ GIAO DỊCH
											oldParam = thanhToanTuTK.toString();
											showDialogMaGD(resultGD.result.maGiaoDich);
										} else if (resultGD.msgCode == 26) {
											showConfirmLoginAlertDialog(GiaoDienTraTienVay.this, resultGD.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													Intent it = new Intent(GiaoDienTraTienVay.this, LoginMainActivity.class);
													startActivity(it);
												}
											});
										} else {
											showDialogAlert2(resultGD.msgContent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						}).taoGiaoDichThanhToanTuTK(GiaoDienTraTienVay.this, thanhToanTuTK);
					}
				}
			}
		});

	}

	/**
	 * Auto-advance skips position 0 and cycles through positions 1 to count-1. With 4 pages: 1
	 * goes to 2, 2 to 3, 3 wraps to 1, and 0 goes to 1. Nothing advances with fewer than 2 pages.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();

		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			int pos = (viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(pos, true);
		}
	}

	/**
	 * The pager height keeps a 720:480 ratio to the screen width, computed in integer arithmetic
	 * before the cast. A 1080 px wide screen gives 480*1080/720 = 720 px.
	 */
	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		int HEIGHT = 480;
		int WIDTH = 720;
		float newHeight = (float) (HEIGHT * ScreenInfo.getScreenWidth(this) / WIDTH);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) newHeight);
		lp.topMargin = 30;
		viewpagerQC.setLayoutParams(lp);

		if (DataFinal.thongTinQuangCao == null) {
			return;
		} else {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();

			// Only ad entries whose VMApp equals 1 are shown.
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}

			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			// Starts at the first entry with pos 29. Without one, the shared TienIch.posQuangCao
			// kept from onPause or another screen is used, so it must still be a valid index for
			// this list.
			for (int i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 29) {
					TienIch.posQuangCao = i;
					break;
				}
			}

			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}

	/**
	 * Stores the code for reuse by the transaction-code button. The fee label is passed lowercased
	 * with its colons removed, so "Phí: 1.000" becomes "phí 1.000".
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienTraTienVay.this, new DialogLayMaGD.DialogLayMaGDListener() {

			@Override
			public void clickOnWebViewListener(int position) {

			}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
		dialogLayMaGD.show();
	}

	/**
	 * Initialisation errors from Spass are ignored, and any failure while checking the fingerprint
	 * feature hides the button. A click is ignored while identification is running and proceeds
	 * only when checkInput passes.
	 */
	protected void initVanTay() {
		// Khoi tao spass
		mSpass = new Spass();
		try {
			mSpass.initialize(GiaoDienTraTienVay.this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}
		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);

			if (bFeatureEnable == true) {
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
				if (bDangNhapVanTay)
					return;

				if (checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * When identification finishes with status 0 or 100, a token is generated from the fingerprint
	 * seed and the payment is sent. Whatever the status, both fingerprint flags are cleared so the
	 * button works again.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(GiaoDienTraTienVay.this);
		}

		if (bFeatureEnable == true) {
			// With no finger registered, registration is offered and identification follows a successful
			// registration. Otherwise identification starts, and onReadyIdentify prevents a second
			// one while it is open.
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GiaoDienTraTienVay.this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");

				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaoDienTraTienVay.this, new SpassFingerprint.RegisterListener() {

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
			} else {
				if (!onReadyIdentify && checkInput()) {
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(GiaoDienTraTienVay.this, new SpassFingerprint.IdentifyListener() {

						@Override
						public void onStarted() {
							bDangNhapVanTay = true;
						}

						@Override
						public void onReady() {

						}

						@Override
						public void onFinished(int arg0) {
							if (arg0 == 0 || arg0 == 100) {
								VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
								VMLog.e(TAG, "onFinished : tao van tay thanh cong");
								sTokenInput = generateNewOtpFingerPrint();

								// Xác nhận lấy tiền
								thanhToanTraTienVay();
							}
							bDangNhapVanTay = false;
							onReadyIdentify = false;
						}
					}, true);
				}
			}
		}
	}

	// lay mat khau OTP de bat dau lay code OTP
	private String generateNewOtpFingerPrint() {
		// Builds a one-time password from the seed returned by GenOtp.getSeedFP. The result goes
		// into sTokenInput in place of a typed token.
		String seed2 = GenOtp.getSeedFP();

		String otpValue = GenOtp.getOTP("", seed2);
		return otpValue;
	}

	/**
	 * Any push other than "13" stops a running lookup countdown and its toast, then parses the
	 * bill notice. An empty idShow only shows the alert text, "-1" shows the bill without the pay
	 * button, and any other id fetches the bill details into thongTin. Parse errors are only
	 * logged.
	 */
	@Override
	public void handlePushResponse(String str) {
		super.handlePushResponse(str);
		VMLog.d(TAG, "handlePushResponse : " + str);

		if (!str.equalsIgnoreCase("13")) {
			bPushInfo = true;
			// Neu popup alert tra cuu vo hieu hoa va timer bi abort
			if (time != null && isRunningTimer == true) {
				time.cancel();
				isRunningTimer = false;
				if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
					toastTraCuu.cancel();
				}
			}

			try {
				GiaoDienThanhToanInternet.KetQuaTracuuInternet info = new Gson().fromJson(str, GiaoDienThanhToanInternet.KetQuaTracuuInternet.class);
				VMLog.e(TAG, "handlePushResponse : info.aps.idShow : " + info.aps.idShow);
				if (info.aps.idShow.isEmpty()) {
					showDialogAlert2(info.aps.alertContent);
				} else {
					lnTraCuu.setVisibility(View.GONE);
					lnInfoTT.setVisibility(View.VISIBLE);
					tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
					tvAlertContent.setText(info.aps.alertContent);
					tvThoiGian.setText("Thời gian: " + TienIch.convertDateWithHours(info.aps.time));

					if (info.aps.idShow.equalsIgnoreCase("-1")) {
						btnDenThanhToan.setVisibility(View.GONE);
					} else {
						layThongTinHoaDon(String.valueOf(info.aps.idShow));
					}
				}
			} catch (Exception e) {
				VMLog.e(TAG, "handlePushResponse : e : " + e.getMessage());
			}
		}
	}

	/**
	 * SMS texts shorter than 6 characters are ignored. With the card OTP dialog open, the whole
	 * text is handed to it. Otherwise the first 6 characters become the OTP and the buttons are
	 * re-enabled. TIME_CHANGE is set to 1 so that one runonce step takes it to 0 and resets the
	 * countdown, and then the payment is sent at once.
	 */
	@Override
	public void handleSMSResponse(String str) {
		super.handleSMSResponse(str);
		if (str.length() >= 6) {
			if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(str);
			} else {
				// Dismiss timer viec lay ma OTP
				sMaOTPConfirm = str.substring(0, 6).trim();
				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
				if (handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}

				edCode.setText(sMaOTPConfirm);

				thanhToanTraTienVay();
			}
		}
	}

	/**
	 * Polls the lookup status for logged-out users. While trangThai is 1, it calls itself again
	 * straight from the callback, with no delay and with the loading screen still up. Any other
	 * status copies the result into thongTin and shows the bill. A failed request, a msgCode other
	 * than 1 or a parse error re-enables lookup, cancels the countdown and shows an alert.
	 */
	public void checkTrangThaiCuocTruyenHinh(final String id) {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				VMLog.d(TAG, "check trang thai : " + data);
				if (isSusccess && data != null) {
					try {
						GiaoDienThanhToanCuocTruyenHinh.ResutlCheckTrangThai resutlCheckTrangThai = new Gson().fromJson(data.toString(), GiaoDienThanhToanCuocTruyenHinh.ResutlCheckTrangThai.class);
						if (resutlCheckTrangThai.msgCode != 1) {
							btnTraCuu.setEnabled(true);
							hideLoadingScreen();
							time.cancel();
							showDialogAlert2(resutlCheckTrangThai.msgContent);
						} else if (resutlCheckTrangThai.msgCode == 26) {
							showConfirmLoginAlertDialog(GiaoDienTraTienVay.this, resutlCheckTrangThai.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent it = new Intent(GiaoDienTraTienVay.this, LoginMainActivity.class);
									startActivity(it);
								}
							});
						} else {
							if (resutlCheckTrangThai.result.trangThai != 1) {
								hideLoadingScreen();
								time.cancel();

								if (thongTin == null)
									thongTin = new ThongTinChitietTruyenHinh();

								thongTin.maGiaoDich = resutlCheckTrangThai.result.maGiaoDich;
								thongTin.maThueBao = resutlCheckTrangThai.result.maThueBao;
								thongTin.maNhaCungCap = resutlCheckTrangThai.result.maNhaCungCap;
								thongTin.soTien = resutlCheckTrangThai.result.soTien;
								thongTin.thoiGian = resutlCheckTrangThai.result.thoiGian;
								thongTin.trangThai = resutlCheckTrangThai.result.trangThai;
								thongTin.loaiGiaoDich = resutlCheckTrangThai.result.loaiGiaoDich;
								thongTin.user = resutlCheckTrangThai.result.user;

								lnTraCuu.setVisibility(View.GONE);
								lnInfoTT.setVisibility(View.VISIBLE);
								tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
								// The amount is shown with TienIch.fomatAmount and the lookup time
								// with convertDateWithHours.
								tvAlertContent.setText("Truyền hình " + thongTin.maThueBao + " còn nợ cước " + TienIch.fomatAmount(String.valueOf(thongTin.soTien)) + " đ");
								tvThoiGian.setText("Thời điểm tra cứu: " + TienIch.convertDateWithHours(thongTin.thoiGian));
							} else {
								checkTrangThaiCuocTruyenHinh(id);
							}
						}
					} catch (Exception e) {
						hideLoadingScreen();
						btnTraCuu.setEnabled(true);
						showDialogAlert2("Không check được trạng thái giao dịch.");
						time.cancel();
					}
				} else {
					btnTraCuu.setEnabled(true);
					hideLoadingScreen();
					time.cancel();
					showDialogAlert2("Không check được trạng thái giao dịch.");
				}
			}
		}).checkTrangThaiTraTienVay(GiaoDienTraTienVay.this, id);
	}

	/**
	 * Kết nối thanh toán tiền vay cho dịch vụ vay trả góp
	 */
	public void thanhToanTraTienVay() {
		// Needs a logged-in user and a known bill, since accountInfor and thongTin are read
		// without null checks; checkInput still gates the request. On msgCode 1, bThanhCong is set
		// and the balance is refreshed 500 ms later, and that refresh shows the success alert. A
		// failed request shows nothing.
		VMLog.e(TAG, "thanhToanTienInternet : ===============> START");

		if (checkInput()) {
			ThanhToanTraTienVay input = new ThanhToanTraTienVay();
			input.user = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan)
				input.user = DataFinal.accountInfor.walletLogin;

			input.maHopDong = edtMaKH.getText().toString().trim();
			input.maNhaCungCap = thongTin.maNhaCungCap;
			input.cmnd = edCMTND.getText().toString().trim();
			input.soTien = thongTin.soTien;

			input.appId = GMCUtil.APP_ID;
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			VMLog.d(TAG, "input thanh toan tra tien vay : maNhaCungCap " + input.maNhaCungCap + ", soTien " + input.soTien);

			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
								VMLog.d(TAG, "thanhToanTienTraTienVay messResult:" + messResult);
								if (messResult != null) {
									if (messResult.msgCode == 1) {
										bThanhCong = true;
										final String content = messResult.msgContent;
										new Handler().postDelayed(new Runnable() {
											public void run() {
												ketNoiLaySoDuTaiKhoan(content);

											}
										}, 500);
									} else if (messResult.msgCode == 26) {
										showConfirmLoginAlertDialog(GiaoDienTraTienVay.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent it = new Intent(GiaoDienTraTienVay.this, LoginMainActivity.class);
												startActivity(it);
											}
										});
									} else {
										showDialogAlert2(messResult.msgContent);
									}
								} else {
									showDialogAlert2("Thanh toán trả tiền vay không thành công, vui lòng thử lại.");
								}
							}
						}
					}).thanhToanTienTraTienVay(GiaoDienTraTienVay.this, input);
		}

	}

	/**
	 * Replaces thongTin with the server's bill on msgCode 1. Any exception, including a failed
	 * parse, is swallowed, and the previous thongTin is kept.
	 */
	private void layThongTinHoaDon(String idShow) {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				try {
					if (isSusccess) {
						MessResultTH result = new Gson().fromJson(data.toString(), MessResultTH.class);
						VMLog.d(TAG, "result : " + result.toString());
						if (result.msgCode == 1) {

							thongTin = result.result;

							VMLog.e(TAG, "thong tin obj" + thongTin.toString());
						} else {
							showDialogAlert2(result.msgContent);
						}
					}

				} catch (Exception e) {
				}
			}
		}).layChiTietMaHoaDonTraTienVay(this, idShow);
	}

	/**
	 * Gson target for the bill-detail reply, whose result has the same fields as
	 * ThongTinChitietTruyenHinh.
	 */
	public class MessResultTH {
		public int msgCode;
		public String msgContent;
		public ThongTinChitietTruyenHinh result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Class request tra cứu thông tin hóa đơn trả tiền vay.
	 */
	public class ObjectTraCuuTienVay {
		/**
		 * Lookup request serialised with Gson. soTien stays 0 and VMApp stays 6 on every lookup.
		 */
		public String maHopDong;
		public String cmnd;
		public int maNhaCungCap;
		public int soTien = 0;
		public String user;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Class request đối với chức năng thanh toán tiền vay.
	 */
	public class ThanhToanTraTienVay {
		/**
		 * Payment request. Gson leaves out null fields by default, so appId and typeAuthenticate
		 * only appear in the JSON once set; thanhToanTraTienVay always sets both.
		 */
		public String maHopDong;
		public String cmnd;
		public int maNhaCungCap;
		public long soTien;
		public String user;

		// cac thong tin them vao cho viec xac minh nguoi dung
		public Integer appId = null;
		public String token;
		public String otpConfirm;
		public Integer typeAuthenticate = null;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Class thông tin tra cuu truyền hình
	 *
	 */
	public class ThongTinChitietTruyenHinh {
		/**
		 * Bill details shared by the push and polling paths. thoiGian is a numeric timestamp
		 * formatted with convertDateWithHours, and soTien is compared against the balance in
		 * checkInput.
		 */
		public String maGiaoDich;
		public String maThueBao;
		public int maNhaCungCap;
		public long soTien;
		public long thoiGian;
		public int trangThai;
		public int loaiGiaoDich;
		public String user;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Both checks run even if the first fails, so both errors can show at once. The balance check
	 * adds a fixed fee of 6600, so a bill of 100000 needs a balance above 106600; a balance of
	 * exactly 106600 fails. That check reads accountInfor, so it relies on checkSoTien being true
	 * only for logged-in users.
	 */
	private boolean checkInput() {
		boolean check = true;

		// Check giao dịch: Số tiền giao dịch cộng phí phải nhỏ hơn số dư tài khoản
		if (checkSoTien && thongTin != null) {
			int nSoPhi = 6600;
			if (thongTin.soTien + nSoPhi >= DataFinal.accountInfor.amount) {
				showDialogAlert2("Số tiền thanh toán phải nhỏ hơn số dư tài khoản.");
				// check &= false keeps the result false once any check fails.
				check &= false;
			}
		}

		// Check số điện thoại nhận thông báo
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
			// Applies only when the field is visible, which is the logged-out case. Fewer than 10
			// characters after trimming is an error.
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				check &= false;
			}
		}

		return check;
	}

	/**
	 * After the base class handles back, the OTP runnable and the lookup countdown are stopped so
	 * they stop changing views. TIME_CHANGE keeps whatever value it had.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		if (time != null && isRunningTimer) {
			time.cancel();
			isRunningTimer = false;
			if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
				toastTraCuu.cancel();
			}
		}
	}

	/**
	 * The toast and timer are created once and reused on every lookup. The timer runs 100000 ms
	 * with 1000 ms ticks and shows whole seconds left, so 99500 ms shows 99. When it finishes, the
	 * lookup button is enabled again and isRunningTimer is cleared.
	 */
	private void hienThiToastTraCuu() {
		VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
		if (toastTraCuu == null) {
			String sMess = String.format("Vui lòng chờ trong %s giây", "100");
			toastTraCuu = Toast.makeText(getApplicationContext(), sMess, Toast.LENGTH_SHORT);
		}
		toastTraCuu.show();
		if (time == null) {
			// Khởi tạo timer wating result
			time = new CountDownTimer(100000, 1000) {
				public void onTick(long millisUntilFinished) {
					long sTime = millisUntilFinished / 1000;
					isRunningTimer = true;
					String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
					toastTraCuu.setText(sMess);
					toastTraCuu.show();
				}

				public void onFinish() {
					// Thời gian hết, tắt alert tra cứu
					btnTraCuu.setEnabled(true);
					isRunningTimer = false;
					toastTraCuu.cancel();
					String maKhachHang = edtMaKH.getText().toString();
					VMLog.e(TAG, "onFinish : maKhachHang : " + maKhachHang);
				}
			};
		}
		time.start();
	}

	/**
	 * Choosing the method that is already selected changes nothing, but the matching panel is
	 * still shown at the end. SMS and email also need checkInput to pass and no running countdown.
	 * Before their dialog opens, TIME_CHANGE is set to the full wait of 120 or 300 seconds, so its
	 * OK button is allowed to request a code.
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
					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnSMS)) {
				if (nIndexButton != 1 && checkInput()) {
					// Neu thoi gian cho ma OTP vẫn còn, không lấy ma OTP nữa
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

			} else if (v.equals(btnEmail)) {
				if (nIndexButton != 2 && checkInput()) {
					// Neu thoi gian cho ma OTP vẫn còn, không lấy ma OTP nữa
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
			xuLyHienThiActive(nIndexButton);

		}
	};

	/**
	 * Checks that the chosen method is registered and, if not, fills the format text with the
	 * missing item and shows it. A registered token needs no dialog. For SMS and email, a dialog
	 * shows the target phone or email, and OK requests an OTP only when TIME_CHANGE is at the full
	 * wait or 0.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1) {
			if (DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				bCheck = false;
				sThongBao = String.format(sThongBao, "số điện thoại");
			}
		} else if (nTypeGet == 2) {
			if (DataFinal.accountInfor.email.length() == 0) {
				bCheck = false;
				sThongBao = String.format(sThongBao, "thư điện tử");
			}
		} else if (nTypeGet == 0) {
			if (DataFinal.accountInfor.isToken == 0) {
				bCheck = false;
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			}
		}

		if (!bCheck) {
			showDialogAlert2(sThongBao);
		} else {
			if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(GiaoDienTraTienVay.this);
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
						if (nTypeGet == 1) {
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
	 * Runs only for a logged-in user with an id. After a payment, the success alert is shown
	 * before the reply is even checked. A msgCode 1 reply updates the cached balance and the
	 * header. bLayAmount becomes false only for another msgCode or a reply that fails to parse; a
	 * failed request leaves bCheck true.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
		if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoadingScreen();
				}
			});

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (bThanhCong) {
						alertSuccess(sThanhCong);
					}

					boolean bCheck = true;
					if (isSusccess) {
						try {
							VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
							TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
							if (result.msgCode == 1) {
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

								if (DataFinal.accountInfor != null) {
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
								}
							} else {
								bCheck = false;
							}
						} catch (Exception e) {
							bCheck = false;
						}
					} else {
						bLayAmount = bCheck;
					}
					bLayAmount = bCheck;
				}
			}).getCurrentAmount(GiaoDienTraTienVay.this, DataFinal.accountInfor.id);
		}
	}

	/**
	 * Shows the token panel, the SMS panel or the email panel for 0, 1 or 2; any other value
	 * leaves the panels unchanged.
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
	 * Closing this alert leaves the screen through onBackPressed, which also stops the timers.
	 */
	private void alertSuccess(String sMess) {
		AlertDialog.alert(GiaoDienTraTienVay.this, sMess, new AlertDialog.AlertDialogListener() {
			public void onDismiss(boolean isOK) {
				GiaoDienTraTienVay.this.onBackPressed();
			}
		});
	}

	/**
	 * Restarts the flipper stopped in onPause and reloads the saved-entry list if its dialog is
	 * still open, for example when coming back from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (vfSotay != null)
			vfSotay.startFlipping();
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}

	}

	/**
	 * Needs login first; onActivityResult calls this again after a successful login. The dialog is
	 * created once and reused. Picking an entry fills the ID and contract fields, clears their
	 * errors and selects the spinner item with the same provider code, leaving the spinner
	 * unchanged if no code matches.
	 */
	protected void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
			startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);

		} else {

			if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(GiaoDienTraTienVay.this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
						edCMTND.setText(objectAddNewAccUsedInput.cmnd);
						edCMTND.setError(null);
						edtMaKH.setText(objectAddNewAccUsedInput.maHopDong);
						edtMaKH.setError(null);
						for (int i = 0; i < arrayMaNccTH.length; i++) {
							if (arrayMaNccTH[i] == objectAddNewAccUsedInput.maNhaCungCap) {
								spnChonMang.setSelection(i);
								break;
							}
						}
						diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
					}
				}, "Sổ tay thường dùng", 24);

			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	/**
	 * Stops the flipper and stores the ad pager position in the shared TienIch.posQuangCao, which
	 * initQuangCao uses when no entry has pos 29.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (vfSotay != null)
			vfSotay.stopFlipping();

		if (viewpagerQC != null) {
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	/**
	 * For either login request, nothing happens unless a user is now logged in. The balance is
	 * then fetched unless TienIch.bThayDoi is set, and the phone field is hidden because
	 * notifications go to the wallet login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) { // Mo giao dien dang
									// nhap thi moi cho hien cac nut thao tac
			if (DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				// Đăng nhập thành công thì mới update với service
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) { // Mo giao dien dang
											// nhap thi moi cho hien cac nut thao tac
			if (DataFinal.accountInfor != null) {
				searchAccUsed();
				edtPhoneRecieveMessage.setVisibility(View.GONE);

				// Đăng nhập thành công thì mới update với service
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}

	}

	/**
	 * Lấy mã OTP cho xác giao dịch.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START " + "bLayAmount: " + bLayAmount);
		// OTP requests need bLayAmount, and for SMS a registered phoneAuthenticate. That phone is
		// sent with either method when there is one.
		if (bLayAmount && (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0))) {
			// The three method buttons stay disabled until the countdown ends or an SMS code
			// arrives, since only the timer and handleSMSResponse enable them again.
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}

			// The request uses function id 440, the same value the other payment requests on this
			// screen use.
			int nFunId = 440;
			if (phone.length() <= 0 && nIndexButton != 2) {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showLoadingScreen();
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);

				// get OTP
				String id = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan)
					id = DataFinal.accountInfor.walletLogin;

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
							// A reply of 31 or 32 starts the countdown. The runnable is built on
							// first use, a TIME_CHANGE of 0 is raised to 120, and run performs the
							// first tick immediately.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e(TAG, "onComplete : data : " + data.toString());

								if (runableUpdate == null)
									initTimer();
								if (TIME_CHANGE == 0) {
									TIME_CHANGE = 120;
								}

								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
							}
						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(GiaoDienTraTienVay.this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			}
		}
	}

	/**
	 * Khởi tạo timer đếm ngược thời gian chờ mã xác thực OTP.
	 */
	private void initTimer() {
		// Creates the handler and runnable once; later calls do nothing. run calls main and
		// reposts itself after 1000 ms while TIME_CHANGE is above 0, and runonce performs one step
		// without reposting.
		VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
		if (handler == null)
			handler = new Handler();

		if (runableUpdate == null) {
			VMLog.e(TAG, "initTimer : runableUpdate == null");
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
				@Override
				public void runonce() {
					main();
				}

				void main() {
					// Each step subtracts one. Starting from 120, labels show 119 down to 2. The
					// step that reaches 1 resets TIME_CHANGE to 0, shows the full-wait text,
					// enables the buttons and removes pending callbacks.
					TIME_CHANGE = TIME_CHANGE - 1;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText(new StringBuilder(getResources().getString(R.string.time_waitting_code)).append(TIME_CHANGE).append(" giây").toString());
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText(new StringBuilder(getResources().getString(R.string.time_waitting_code)).append(TIME_CHANGE).append(" giây").toString());
						}

					} else {
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
						}

						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);

						handler.removeCallbacks(runableUpdate);
					}
				}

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

	/**
	 * Sends the direct-card OTP together with sIdDirect and the OTP type from the card form.
	 * Success opens alertSuccessConfirmOtp, while a refused code closes the OTP dialog and shows
	 * the message. A failed request shows an alert that leaves the screen when closed. A null
	 * sIdDirect throws inside the try, so nothing is sent.
	 */
	protected void confirmDirect(final String otp, String otpGetTypeSMS) {

		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();
				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;

				VMLog.d(TAG, "confirmNapTienDirect input id : " + input.id);
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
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
				}).confirmNapTienDirect(GiaoDienTraTienVay.this, input);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * The dialog is kept in a field so that the OTP dialog's napTheKhongThanhCong callback can
	 * close it later.
	 */
	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(GiaoDienTraTienVay.this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * STT is parsed as an int, falling back to a float that is truncated, so "12" and "12.0" both
	 * give 12. A non-numeric value throws from the fallback and lands in the outer catch, which
	 * shows the failure alert without sending anything.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(GiaoDienTraTienVay.this);

		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}

			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input STT: " + input.STT);
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					if (!isSusccess) {
						alertSuccess("Chuyển tiền không thành công.", true);
						return;
					}
					MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);

					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}

				}
			}).confirmOTPNapViQT(GiaoDienTraTienVay.this, input);
		} catch (Exception e) {
			TienIch.hideKeyboard(GiaoDienTraTienVay.this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Shows the wallet payment panel again when the alert closes and, if finish is true, also
	 * leaves the screen.
	 */
	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(GiaoDienTraTienVay.this, sMess, new AlertDialog.AlertDialogListener() {
			public void onDismiss(boolean isOK) {
				lnThanhToan.setVisibility(View.VISIBLE);
				if (finish) {
					GiaoDienTraTienVay.this.onBackPressed();
				}
			}
		});
	}
}
