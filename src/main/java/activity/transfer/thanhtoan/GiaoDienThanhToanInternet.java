/*
 * Runs the internet-bill payment screen. The user picks a provider type with four filter buttons
 * or a saved contact, then looks up a customer code; the bill reaches thongTin through a
 * bill-detail fetch after a push message or through a status poll for guests. Logged-in users pay
 * from their balance after authenticating by soft token, fingerprint OTP, or an SMS or email code
 * whose countdown runs on a Handler. Tab 2 hands the bill to a card panel that pays by redirect
 * URL, direct card with OTP, or international card with OTP, and other tabs issue a transaction
 * code instead. Network calls go through a service client whose callbacks parse JSON with Gson and
 * branch on msgCode, and fields such as thongTin, nIndexButton, TIME_CHANGE, sTokenInput and
 * sMaOTPConfirm carry state between these steps.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.talvotro.common.Common;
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
 * Inherits the loading screen, alert helpers, push and SMS hooks overridden below, and the
 * TIME_CHANGE counter that the code countdown uses.
 */
public class GiaoDienThanhToanInternet extends BaseActivity {

	private String TAG = "GiaoDienThanhToanInternet";
	private ImageButton btnGioiThieu;
	private EditText edtMaKH;
	private Spinner spnChonMang;
	private TextView tvAmount, tvPromotionAmount;
	private TextView tvAlertContent;
	private TextView tvThoiGian;
	private TextView tvAlertTitle;
	private Toast toastTraCuu;
	private CountDownTimer time;
	/**
	 * Four provider-type buttons: index 0 lets the spinner choose the provider, and indexes 1 to 3
	 * map to the fixed provider codes 4, 5 and 6 in filterByType.
	 */
	private Button[] filterByTypeButtons = new Button[4];
	private LinearLayout lnTraCuu, lnInfoTT, lnActiveTT, panelActive,
	panelActiveEmail;
	private Button btnTraCuu, btnDenThanhToan;
	private TokenPanel tokenPanel;
	private Button btnToken, btnSMS, btnEmail;
	public Button btnLayMaGiaoDich;
	/**
	 * True while the lookup CountDownTimer or the code countdown is ticking; it blocks a new
	 * lookup and a switch to SMS or email.
	 */
	private boolean isRunningTimer = false;
	private boolean bPushInfo = false;
	/**
	 * Set after a successful payment so that the next balance refresh also shows the success alert
	 * and leaves the screen.
	 */
	private boolean bThanhCong = false;
	/**
	 * Result of the last balance fetch; layMaOTPConfirm does nothing while it is false.
	 */
	private boolean bLayAmount = false;
	private TextView tvPhi;

	// --- data tab -------------------------------------------------------------------
	private RelativeLayout lnHeaderTab1;
	public LinearLayout lnThanhToan;
	private LinearLayout lnHeaderTab3;
	private LayoutThanhToanThe lnThanhToanThe;
	private HeaderTabView headerTabView;
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;
	/**
	 * Provider code used by the lookup when the spinner is hidden; filterByType sets it to 4, 5 or
	 * 6 for buttons 2 to 4, or to the spinner position plus one for button 1.
	 */
	private int maNhaCungCap = 1;
	private EditTextEx edtPhoneRecieveMessage;
	/**
	 * Channel sent with the code request: 1 for SMS, 2 for email.
	 */
	private int typeAutho = 0;

	// --- GD visa -------------------------------------------------------------------
	private String sIdDirect;
	/**
	 * Result of the international-card request, kept as text; confirmOtpTheQT parses it back into
	 * the integer STT.
	 */
	private String sTTResultQT;
	/**
	 * Kept so that the failure callback of either confirm dialog can close the success dialog.
	 */
	private AlertDialog alertDialogConfirmOtp;
	//------------------------------------------------------------------------------------------

	private EditText edCodEmail;
	/**
	 * Selected authentication channel: 0 token, 1 SMS, 2 email; it is also sent as
	 * typeAuthenticate with the payment.
	 */
	private int nIndexButton = 0;
	private Button btnActive, btnActiveEmail;
	private EditText edCode;
	private TextView tvTimeCount, tvTimeCountEmail;
	/**
	 * Token typed in the panel or a fingerprint OTP; sent as token with the payment.
	 */
	private String sTokenInput = "";
	/**
	 * Code typed by the user or taken from an incoming SMS; sent as otpConfirm with the payment.
	 */
	private String sMaOTPConfirm = "";
	private LinearLayout lnSoTay1, lnSoTay2;
	private ViewFlipper vfSotay1, vfSotay2;
	private String assetGioiThieu = "gioithieu/hd_tt_internet";
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	/**
	 * Customer code picked in the saved-contacts dialog; filterByType writes it into edtMaKH once
	 * and then clears it.
	 */
	private String sMaKHSoTay = "";
	/**
	 * Spinner position for a contact whose provider is 1 to 3; it is -1 until the contacts dialog
	 * is first built, and filterByType treats that as 0.
	 */
	private int posSoTay = -1;
	/**
	 * True from the start of the fingerprint dialog until it finishes; the fingerprint button
	 * ignores taps during that time.
	 */
	private boolean bDangNhapVanTay = false, bFeatureEnable;
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * Bill being paid, filled by the bill-detail fetch or by the status poll; every payment path
	 * reads it.
	 */
	private ThongTinChitietInternet thongTin;
	private boolean onReadyIdentify = false;
	/**
	 * Whether checkInput compares the amount with the balance; it follows the login state on tabs
	 * 1 and 2 and is off on the other tabs.
	 */
	private boolean checkSoTien = true;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * JSON of the last transaction-code request that succeeded and the code shown for it; an
	 * identical request reuses that code without a network call.
	 */
	private String oldParam = "", oldMaGD = "";
	private ImageButton btnBack;
	private TextView tvTitle;
	private EditText edtMaKH2, edtNhaCungCap, edtSoTienThanhToan;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * Last tab requested, applied again when the login screen returns.
	 */
	private int currentTab=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giao_dien_thanh_toan_internet);
		
		// Binds the views and builds their listeners before initEvent, which attaches click
		// handlers to fields bound here; the reverse order would dereference null views.
		initView();
		initEvent();
	}

	/**
	 * Binds the views, wires the card panel and tab listeners, loads the balance and the ads,
	 * fills the bank spinner from an asset file and selects the first provider type.
	 */
	public void initView() {
		
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		
		// Card panel callback: it checks thongTin, builds the public-service input and picks a
		// flow by inputThe.typeThe: 2 is redirect, 3 is direct card, and any other value is
		// international card.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				
				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				
				// A lookup must have produced thongTin first; without it only a toast is shown.
				if (thongTin == null) {
					showToastAlert("Vui lòng tra cứu hóa đơn trước.");
					return;
				}

				double soTien = thongTin.soTien;
				
				// A bill with a zero amount is rejected here.
				if (soTien == 0) {

					showToastAlert("Vui lòng nhập số tiền.");
					return;

				}
				
				// sdt xử lý
				if (DataFinal.accountInfor != null) {
					// Logged-in users get notices on their wallet login, and guests on the number
					// typed in edtPhoneRecieveMessage.
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				
				dichVuCong.maThueBao = thongTin.maThueBao;
				dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
				dichVuCong.soTien = soTien;
				
				
				// Redirect flow: the server returns a URL and the payment continues in the
				// browser.
				if (inputThe.typeThe == 2) {
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					
					objectThanhToanQuaTheRedirect.funcId = 434;
					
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
							if(isSusccess){

								VMLog.d(TAG,"chuyenDenTkRedirect data : " + data);
								Gson gson = new Gson();

								// With msgCode 1 the result holds the URL, which is opened with
								// ACTION_VIEW; any other code shows msgContent.
								MessResult messResult = gson.fromJson(data.toString(), MessResult.class);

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
					}).chuyenTienBangTheRedirect(GiaoDienThanhToanInternet.this, objectThanhToanQuaTheRedirect);
					
				} else if (inputThe.typeThe == 3) { // direct 
					// Direct-card flow: the card details go with the request, and with msgCode 1
					// the returned id is kept in sIdDirect for confirmDirect.
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					
					objectThanhToanQuaTheDirect.funcId = 434;
					
					objectThanhToanQuaTheDirect.noiDung = "";
					
					objectThanhToanQuaTheDirect.soTienNap = soTien;
					
					objectThanhToanQuaTheDirect.viNap = "Cynelin";
					
					objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
					
					objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
					
					objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
					
					objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
					
					objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
					
					objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
					
					
					VMLog.d(TAG, "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.toString());
					
					
					
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							
							hideLoadingScreen();
							VMLog.e(TAG, "onComplete : data.toString : " + data);
							if (isSusccess) {
								Gson gson = new Gson();

								MessResult result = gson.fromJson(data.toString(), MessResult.class);
								
								VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);

								if (result.msgCode == 1) {

									sIdDirect = (String) result.result;

									// Unlike the international flow, no result text is passed to
									// this dialog.
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanInternet.this, null);

									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

										@Override
										public void suKienXacNhan(String otp) {
											// The OTP and the channel chosen in the card panel go
											// to confirmDirect; the confirm button stays disabled
											// until handleSMSResponse enables it again when an SMS
											// arrives.
											confirmDirect(otp, inputThe.otpGetType);
											
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);

										}

										@Override
										public void napTheThanhCong() {

										}

										@Override
										public void napTheKhongThanhCong() {
											// The failure path closes both the confirm dialog and
											// any success dialog opened by alertSuccessConfirmOtp.
											if (dialogXacNhanGiaoDich != null
													&& dialogXacNhanGiaoDich.isShowing()) {
												dialogXacNhanGiaoDich.dismiss();
											}

											if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
												alertDialogConfirmOtp.dismiss();
											}

										}
									});

									dialogXacNhanGiaoDich.show();
								} else {

									// Calls stopGetOTP on any dialog left over from an earlier
									// request before the server message is shown.
									if (dialogXacNhanGiaoDich != null) {
										dialogXacNhanGiaoDich.stopGetOTP();
									}

									VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);

									showDialogAlert2(result.msgContent);

								}

							}
						}
					}).chuyenTienBangTheDirect(GiaoDienThanhToanInternet.this, objectThanhToanQuaTheDirect);
					
				} else { // visa 
					// International-card flow: the reply's result becomes sTTResultQT, which the
					// confirm dialog receives and confirmOtpTheQT parses later.
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					
					objectThanhToanQuaVisa.funcId = 434;
					
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					
					objectThanhToanQuaVisa.soTienNap = soTien;
					
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
					
					// idTheLuu is set only when the user chose a saved card.
					if (inputThe.objectAddNewAccUsedInput != null) {
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					
					objectThanhToanQuaVisa.STT = 0;
					
					objectThanhToanQuaVisa.trangThai = 0;
					
					
					
					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.toString());
					
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (!isSusccess) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							
							Gson gson = new Gson();

							MessResult result = gson.fromJson(data.toString(), MessResult.class);

							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);

							// msgCode 0 shows an alert whose dismissal only shows lnThanhToan
							// again; codes 14, 44 and 59 get their own alerts, and any other code
							// shows nothing.
							if (result.msgCode == 0) {
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							}

							else if (result.msgCode == 1) {
								
								// Gson reads a number in an Object field as a Double, so this text
								// can look like 12.0; confirmOtpTheQT accepts that form.
								sTTResultQT = result.result.toString(); 

								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienThanhToanInternet.this,sTTResultQT);

								// set dialog listener
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

									// XAC NHAN OTP
									@Override
									public void suKienXacNhan(String otp) {
										VMLog.d(TAG, "suKienXacNhan : " + otp);
										// The button is disabled before the call so a second tap
										// cannot send the same OTP while the request runs.
										dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										confirmOtpTheQT(otp);
									}

									// THANH CONG
									@Override
									public
									void napTheThanhCong() {

									}

									// THAT BAI
									@Override
									public void napTheKhongThanhCong() {
										if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
											dialogXacNhanGiaoDich.dismiss();
										}

										if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
											alertDialogConfirmOtp.dismiss();
										}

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
					}).chuyenTienBangTheVisaMaster(GiaoDienThanhToanInternet.this, objectThanhToanQuaVisa);
					
				}
			}
		}, this);
		
		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan); 

		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);

		lnHeaderTab1 = (RelativeLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		
		
		
		// Tabs 1 and 2 need a logged-in account; without one, the login screen opens with
		// LOGIN_REQUEST_CODE_CHANGE_TAB and onActivityResult applies currentTab again. Tab 1 shows
		// balance payment, tab 2 the card panel, and any other tab shows only the transaction-code
		// button.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {

			@Override
			public void onChangeTab(int tab) {
				
				// Balance checks apply only when logged in; the else branch below turns them off
				// for the other tabs.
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
					
					lnThanhToanThe.setVisibility(View.GONE);
					lnThanhToan.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					
					checkSoTien = false;
				}
			}
		});

		
		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
		

		// The card panel starts hidden, and only tab 2 shows it.
		lnThanhToanThe.setVisibility(View.GONE);

		// Guests start on tab 3 and must type a phone number for notices; checkInput validates
		// that field only while it is visible.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}

		lnSoTay2 = (LinearLayout) findViewById(R.id.ln_so_tay2);
		lnSoTay1 = (LinearLayout) findViewById(R.id.ln_so_tay1);
		// Each contact area holds its own ViewFlipper with the same id, so each one is looked up
		// inside its own parent.
		vfSotay1 = (ViewFlipper) lnSoTay1.findViewById(R.id.vfSotay);
		vfSotay2 = (ViewFlipper) lnSoTay2.findViewById(R.id.vfSotay);

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		edtMaKH = (EditText) findViewById(R.id.thanh_toan_edt_ma_khach_hang);
		
		// Customer codes accept letters and digits only; see filter.
		edtMaKH.setFilters(new InputFilter[]{filter});
		
		spnChonMang = (Spinner) findViewById(R.id.chon_mang_spin_option);
		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
		btnTraCuu = (Button) findViewById(R.id.thanh_toan_btn_tra_cuu);
		tvAlertContent = (TextView) findViewById(R.id.tv_content_alert_thanh_toan_internet);
		tvThoiGian = (TextView) findViewById(R.id.tv_thoi_gian_thanh_toan_internet);
		tvAlertTitle = (TextView) findViewById(R.id.tv_title_alert_thanh_toan_internet);
		btnDenThanhToan = (Button) findViewById(R.id.thanh_toan_dien_btn_thanh_toan1);
		tvPhi = (TextView) findViewById(R.id.tranfer_money_tv_phi);
		lnTraCuu = (LinearLayout) findViewById(R.id.layout_tra_cuu_internet);
		lnInfoTT = (LinearLayout) findViewById(R.id.thanh_toan_internet_ll_info);
		lnActiveTT = (LinearLayout) findViewById(R.id.thanh_toan_internet_ll_active);
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(GiaoDienThanhToanInternet.this, false);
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
		
		btnBack = (ImageButton) findViewById(R.id.thanh_toan_internet_btn_back);
		tvTitle = (TextView) findViewById(R.id.thanh_toan_internet_tv_title);
		edtMaKH2 = (EditText) findViewById(R.id.thanh_toan_internet_tv_ma_kh);
		edtNhaCungCap = (EditText) findViewById(R.id.thanh_toan_internet_tv_nha_cung_cap);
		edtSoTienThanhToan = (EditText) findViewById(R.id.amount);
		
		// lấy danh sách button
		filterByTypeButtons[0] = (Button) findViewById(R.id.button1);
		filterByTypeButtons[1] = (Button) findViewById(R.id.button2);
		filterByTypeButtons[2] = (Button) findViewById(R.id.button3);
		filterByTypeButtons[3] = (Button) findViewById(R.id.button4);
		filterByTypeButtons[3].setVisibility(View.VISIBLE);
		
		initVanTay();

		
		// Passes empty text: this refresh shows an alert only if bThanhCong is already set.
		ketNoiLaySoDuTaiKhoan("");
		initQuangCao();

		Gson gson = new Gson();
		// The bank list for the card panel is read from the asset jsonNapTienTheBank.txt and
		// parsed with Gson.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = gson.fromJson(TienIch.docFileAssert(GiaoDienThanhToanInternet.this, "jsonNapTienTheBank.txt"),
				GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
		
		// When the screen is opened from an ad, the ad tag is compared case-insensitively and
		// trimmed with each button label, and the first button whose label the tag contains is
		// selected. If no label matches, filterByType is not called; without the tag, button1 is
		// selected.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null) {
			
			VMLog.d(TAG, "tag click quang cao : " + getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG"));
			
			
			for (int i = 0; i < filterByTypeButtons.length; i++) {
				if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").toLowerCase().trim().contains(filterByTypeButtons[i].getText().toString().trim().toLowerCase())) {
					
					filterByType(filterByTypeButtons[i]);
					
					return;
				}
			}
			
		} else {
			filterByType(filterByTypeButtons[0]);
		}

	}
	/**
	 * Moves the ad pager forward, cycling over indexes 1 to count-1 and never landing on 0: with 4
	 * ads, item 3 gives 3 % 3 + 1 = 1, item 1 gives 2, and item 0 gives 1. It does nothing with
	 * fewer than two ads, which also keeps the modulus from being zero.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();

		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			int next = (viewpagerQC.getCurrentItem()) % (quangCaoAdapter.getCount() - 1)
					+ 1;

			viewpagerQC.setCurrentItem(next, true);
		}
	}

	public void initQuangCao() {

		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

		// The height keeps a 480:720 ratio to the screen width; for example, a 1080-pixel-wide
		// screen gives 1080 * 480 / 720 = 720.
		int heightView = (int) (ScreenInfo.getScreenWidth(GiaoDienThanhToanInternet.this) * 480
				/ (double) 720);

		LinearLayout.LayoutParams paramViewEmail2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, heightView);
		paramViewEmail2.topMargin = 30;

		viewpagerQC.setLayoutParams(paramViewEmail2);

		// Only ads with VMApp 1 are shown. The first one with pos 12 becomes the start page
		// through TienIch.posQuangCao; if there is none, the position saved by onPause is used.
		if (DataFinal.thongTinQuangCao != null) {

			int i = 0;
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();

			for (i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {

				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}

			quangCaoAdapter = new QuangCaoAdapter(GiaoDienThanhToanInternet.this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			for (i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 12) {
					TienIch.posQuangCao = i;
					break;
				}
			}
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);

		}
	}

	/**
	 * Rejects a whole inserted chunk if any character in it is not a letter or digit, while
	 * returning null keeps the input as typed. Pasting "AB-12" inserts nothing, and "AB12" goes in
	 * unchanged.
	 */
	InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))) {
					return "";
				}
			}
			return null;
		}
	};

	/**
	 * Switches the authentication channel. Token is selected whenever it is not the current
	 * channel; SMS and email also need checkInput to pass and no countdown running, and they set
	 * TIME_CHANGE to 120 or 300 seconds before asking for a code. The visible panel is then
	 * refreshed for the current channel even when nothing changed.
	 */
	OnClickListener optionActiveClick = new OnClickListener() {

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

					// goi api lay ma
					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnSMS)) {
				if (nIndexButton != 1) {

					if (checkInput()) {
						if (!isRunningTimer) {
							// 120 marks an idle SMS countdown, which btnActive and the OK button
							// of the code dialog check before requesting a code.
							TIME_CHANGE = 120;

							btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
							btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
							btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

							btnToken.setTextColor(Color.BLACK);
							btnSMS.setTextColor(Color.WHITE);
							btnEmail.setTextColor(Color.BLACK);

							nIndexButton = 1;

							// goi api lay ma
							showDialogGetCode(nIndexButton);

						}

					}

				}

			} else if (v.equals(btnEmail)) {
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

							// goi api lay ma
							showDialogGetCode(nIndexButton);
						}

					}

				}
			}

			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * Initialises the fingerprint SDK and shows the fingerprint button only when the device
	 * reports the feature. Failures of initialize are ignored, and any exception from the feature
	 * check hides the button.
	 */
	protected void initVanTay() {
		mSpass = new Spass();
		try {
			mSpass.initialize(GiaoDienThanhToanInternet.this);
		} catch (SsdkUnsupportedException e) {
			// error processing
		} catch (UnsupportedOperationException e) {
			// error processing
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

		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a fingerprint dialog is in progress, and exceptions from
				// the fingerprint flow are swallowed.
				if (!bDangNhapVanTay) {
					if (checkInput()) {
						try {
							layTokenBangVanTay();
						} catch (Exception e) {
						}
					}

				}

			}
		});

	}

	/**
	 * Without a registered finger the user is offered registration, and a successful registration
	 * goes on to identification. Otherwise an identify dialog opens, and onReadyIdentify blocks a
	 * second dialog until onFinished resets it. Only eventStatus 0 or 100 leads to payment, with
	 * sTokenInput replaced by a fingerprint OTP.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");

		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(GiaoDienThanhToanInternet.this);
		}

		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký",
						new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mSpassFingerprint
						.registerFinger(
								GiaoDienThanhToanInternet.this,
								new SpassFingerprint.RegisterListener() {
									@Override
									public void onFinished() {
										// call when finish
										// register

										VMLog.e(TAG,
												"registerFinger : =============> finished");

										// check whether a finger
										// is registered now
										if (mSpassFingerprint
												.hasRegisteredFinger()) {

											VMLog.e(TAG,
													"onFinished : tao van tay thanh cong");

											layTokenBangVanTay();
										} else {
											VMLog.e(TAG,
													"onFinished : tao van tay that bai");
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
							if (checkInput()) {
								onReadyIdentify = true;
								mSpassFingerprint
								.startIdentifyWithDialog(
										GiaoDienThanhToanInternet.this,
										new SpassFingerprint.IdentifyListener() {
											@Override
											public void onFinished(
													int eventStatus) {
												if (eventStatus == 0
														|| eventStatus == 100) {

													VMLog.e(TAG,
															"layTokenBangVanTay : xu ly viec muon tien");
													VMLog.e(TAG,
															"onFinished : tao van tay thanh cong");

													sTokenInput = generateNewOtpFingerPrint();

													thanhToanTienInternet();
												}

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
	 * Fingerprint payments use a one-time code that GenOtp computes from the fingerprint seed, in
	 * place of the token typed in the panel.
	 */
	private String generateNewOtpFingerPrint() {

		String seed = GenOtp.getSeedFP();
		String otp = GenOtp.getOTP("", seed);

		return otp;
	}

	/**
	 * Attaches the click handlers for navigation, help, saved contacts, lookup, the code channels
	 * and the transaction-code button.
	 */
	public void initEvent() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnGioiThieu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help dialog loads its content from the asset path in assetGioiThieu.
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(
						GiaoDienThanhToanInternet.this,
						new DialogGioiThieu.DialogGioiThieuListener() {

							@Override
							public void clickOnWebViewListener(int position) {

							}
						}, assetGioiThieu);
				dialogGioiThieu.show();
			}
		});

		lnSoTay1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		lnSoTay2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		// Moves from the bill view to the activation view and copies the bill into the
		// confirmation fields.
		btnDenThanhToan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lnActiveTT.setVisibility(View.VISIBLE);
				lnInfoTT.setVisibility(View.GONE);
				lnTraCuu.setVisibility(View.GONE);

				if (thongTin != null) {
					edtMaKH2.setText(thongTin.maThueBao);
					// maNhaCungCap counts from 1 while arrNhaCungCapInternet counts from 0, so
					// code 4 reads index 3; a code of 0 or below leaves the field unchanged.
					if (thongTin.maNhaCungCap > 0) {
						edtNhaCungCap
						.setText(TienIch.arrNhaCungCapInternet[thongTin.maNhaCungCap - 1]);
					}
					edtSoTienThanhToan.setText(TienIch
							.fomatAmount(String.valueOf(thongTin.soTien)));

					// Only provider 1 gets the fixed 3300 line under the fee label; other
					// providers leave tvPhi as it was.
					if (thongTin.maNhaCungCap == 1) {
						tvPhi.setText(getResources().getString(
								R.string.fees_transfer_money)
								+ ": "
								+ TienIch.fomatAmount(String.valueOf(3300))
								+ " đ");
					}

				}
			}
		});

		// btn get token
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			// Without a registered token, showDialogGetCode(0) shows the registration alert;
			// otherwise the typed token becomes sTokenInput and payment starts.
			@Override
			public void onGetToken(String token) {

				// kiem tra da co token hay chua
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					thanhToanTienInternet();
				}
			}
		});

		// active OTP
		btnActive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A 6-character code pays at once. Otherwise a new code is requested only when the
				// countdown is idle (120) or expired (0), and 0 is reset to 120 first so the
				// countdown restarts from the full SMS wait.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					thanhToanTienInternet();
				} else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}

				}
			}
		});

		// active OTP
		btnActiveEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Works like the SMS button, but with 300 as the idle and restart value.
				if (edCodEmail != null
						&& edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					thanhToanTienInternet();
				} else {
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}

						layMaOTPConfirm();
					}

				}
			}
		});

		// btn tra cuu
		btnTraCuu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new lookup is allowed only before the lookup timer exists or while it is not
				// running.
				if (time == null || !isRunningTimer) {

					if (edtMaKH.getText().toString().length() == 0) {
						edtMaKH.setError("Vui lòng nhập mã khách hàng.");
					} else if (edtMaKH.getText().toString().trim().length() != 8) {
						edtMaKH.setError("Mã khách hàng phải chứa 8 kí tự gồm cả số và chữ.");
					} else {
						String maKhachHang = edtMaKH.getText().toString();
						InternetInfo input = new InternetInfo();

						input.maThueBao = maKhachHang;

						// While the spinner is showing (button1), its position plus one is the
						// provider code: position 0 gives 1 and position 2 gives 3.
						if (spnChonMang != null
								&& spnChonMang.getVisibility() == View.VISIBLE) {
							input.maNhaCungCap = spnChonMang
									.getSelectedItemPosition() + 1;
						} else {
							input.maNhaCungCap = maNhaCungCap;
						}
						if (DataFinal.accountInfor != null) {
							input.user = DataFinal.accountInfor.id;
						} else {
							input.user = "";
						}

						// Non-personal accounts send walletLogin as user instead of id, and guests
						// send an empty user.
						if (!TienIch.bCaNhan && DataFinal.accountInfor != null) {
							input.user = DataFinal.accountInfor.walletLogin;
						}

						showLoadingScreen();

						VMLog.d(TAG, "tra cuu thong tin tien internet1 :"
								+ input.toString());

						new PVCOMBANK_InternetService(
								new InternetServiceRootHandle() {

									@Override
									public void onComplete(Object data,
											boolean isSusccess) {

										hideLoadingScreen();

										VMLog.d(TAG, "isSusccess : " + isSusccess + ",data : " + data);

										if (isSusccess) {
											VMLog.e(TAG, "onComplete : data : "
													+ data.toString());
											try {
												String content = (String) data;
												Gson gson = new Gson();

												MessResult info = gson.fromJson(
														content,
														MessResult.class);

												// msgCode 1 means the lookup was accepted and the
												// bill arrives later. The button stays disabled,
												// guests poll checkTrangThaiCuocTruyenHinh with the
												// returned id, and every user sees the countdown
												// toast.
												if (info.msgCode == 1) {
													btnTraCuu.setEnabled(false);
													if (DataFinal.accountInfor == null) {
														checkTrangThaiCuocTruyenHinh(info.result
																.toString());
													}

													hienThiToastTraCuu();
												} else if (info.msgCode == 61) {
													// msgCode 61 shows msgContent at once as the bill,
													// with no pay button. Each newline becomes <br/><b>
													// and each colon </b>:, so "A: 1\nB: 2" becomes
													// "A</b>: 1<br/><b>B</b>: 2".
													VMLog.e(TAG,
															"onComplete messResult.msgCode == 61 : "
																	+ data.toString());

													btnTraCuu
													.setVisibility(View.GONE);
													String sHienThi = info.msgContent
															.replaceAll("\n", "<br/><b>")
															.replaceAll(":",
																	"</b>:");

													lnTraCuu.setVisibility(View.GONE);
													lnInfoTT.setVisibility(View.VISIBLE);
													tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");

													tvAlertContent
													.setText(sHienThi);
													tvThoiGian
													.setVisibility(View.GONE);

													btnDenThanhToan
													.setVisibility(View.GONE);

												} else {
													showDialogAlert2(info.msgContent);
												}

											} catch (Exception e) {
											}
										}
									}
								}).traCuuTienInternet(
										GiaoDienThanhToanInternet.this,
										input);
					}
				}
			}
		});

		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A transaction code needs Common.isAllowUsingToken, a passing checkInput and a
				// looked-up bill, and the amount sent is always 0.
				if (Common.isAllowUsingToken(getApplicationContext())) {
					if (checkInput()) {
						
						if (thongTin == null) {
							showDialogAlert2("Vui lòng tra cứu hóa đơn trước.");
							return;
						}
						int soTien = 0 ;
						
						
						ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
						if (DataFinal.accountInfor != null) {
							dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
						} else {
							dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
						}
						dichVuCong.maThueBao = thongTin.maThueBao;
						dichVuCong.maNhaCungCap = thongTin.maNhaCungCap;
						dichVuCong.soTien = soTien;
						
						ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
						thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
						thanhToanTuTK.funcId = 434;
						thanhToanTuTK.soTien = soTien;
						
						VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
						
						// The request JSON is compared with the last successful one; on a match
						// oldMaGD is shown again without contacting the server.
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
											Gson gson = new Gson();

											TaoGDResult resultGD = gson.fromJson((String) data, TaoGDResult.class);

											if (resultGD.msgCode == 1) {

												// oldParam changes only on success, so a failed
												// request is sent again on the next tap.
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
							}).taoGiaoDichThanhToanTuTK(GiaoDienThanhToanInternet.this, thanhToanTuTK);
						}
					}
				}
			}
		});

	}

	/**
	 * Remembers the code in oldMaGD for reuse and shows it in a dialog that loads the guide asset
	 * gioithieu/tao_tai_khoan_gd.
	 */
	public void showDialogMaGD(String maGiaoDich) {

		oldMaGD = maGiaoDich;

		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienThanhToanInternet.this,
				new DialogLayMaGD.DialogLayMaGDListener() {

			@Override
			public void clickOnWebViewListener(int position) {

			}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí (xem hướng dẫn)");
		dialogLayMaGD.show();
	}

	/**
	 * Handles lookup results delivered by push. The id "13" is ignored; any other id stops the
	 * lookup countdown and is parsed as JSON whose aps block drives the bill view.
	 */
	@Override
	public void handlePushResponse(String id) {
		super.handlePushResponse(id);

		VMLog.d(TAG, "handlePushResponse : " + id);

		if (!id.equalsIgnoreCase("13")) {
			bPushInfo = true;
			if (time != null && isRunningTimer) {
				time.cancel();
				isRunningTimer = false;
				if (toastTraCuu != null && toastTraCuu.getView().isActivated()) {
					toastTraCuu.cancel();
				}
			}
			try {
				KetQuaTracuuInternet info = new Gson().fromJson(id,
						KetQuaTracuuInternet.class);
				//idShow = -1 thì ẩn nút thanh toán nhận được push gì thì show ra y chang

				VMLog.e(TAG, "handlePushResponse : info.aps.idShow : " + info.aps.idShow);


				// An empty idShow gives only an alert with alertContent. idShow "-1" shows the
				// bill without the pay button, and any other value shows the bill while
				// layThongTinHoaDon fetches it into thongTin.
				if (info.aps.idShow.isEmpty()) {
					showDialogAlert2(info.aps.alertContent);

				} else {

					lnTraCuu.setVisibility(View.GONE);
					lnInfoTT.setVisibility(View.VISIBLE);
					tvAlertTitle.setText("THÔNG TIN HÓA ĐƠN");
					tvAlertContent.setText(info.aps.alertContent);
					tvThoiGian.setText("Thời gian: "
							+ TienIch.convertDateWithHours(info.aps.time));

					if (info.aps.idShow.equalsIgnoreCase("-1")) {
						btnDenThanhToan.setVisibility(View.GONE);
					} else {

						layThongTinHoaDon(String.valueOf(info.aps.idShow));
					}
				}

			} catch (Exception e) {
				// A payload that fails to parse is only logged.
				VMLog.e(TAG, "handlePushResponse : e : " + e.getMessage());
			}

		}
	}

	/**
	 * Any incoming SMS of at least 6 characters is treated as a code. If a confirm dialog is open,
	 * the whole message goes to that dialog; otherwise the first 6 characters become sMaOTPConfirm
	 * and payment starts.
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

				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);

				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : "
						+ sMaOTPConfirm);
				if (handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					// Setting TIME_CHANGE to 1 and running one tick brings it to 0, which takes
					// main's stop branch: the buttons are enabled again, the wait text is reset
					// and pending callbacks are removed.
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}

				edCode.setText(sMaOTPConfirm);
				thanhToanTienInternet();
			}
		}
	}

	// methode xet button tra cứu

	void setSelectedType(int ID) {
		// Highlights the button whose id equals ID and restores the others; an id that is not
		// among the four leaves every button unhighlighted.
		for (int i = 0; i < 4; i++) {
			if (filterByTypeButtons[i].getId() != ID) {
				filterByTypeButtons[i].setTextColor(getResources().getColor(
						android.R.color.black));
				filterByTypeButtons[i]
						.setBackgroundResource(R.drawable.inquiry_btn_filter);
			} else {
				filterByTypeButtons[i].setTextColor(getResources().getColor(
						android.R.color.white));
				filterByTypeButtons[i]
						.setBackgroundResource(R.drawable.inquiry_btn_filter_p);
			}
		}
	}

	/**
	 * Applies the provider type of the given button view. A pending contact code in sMaKHSoTay is
	 * written into edtMaKH and then cleared, so it survives only this one switch, and any later
	 * switch empties the field.
	 */
	public void filterByType(View v) {
		int ID = v.getId();
		VMLog.d(TAG, "devuser spnChonMang : " + spnChonMang);
		edtMaKH.setText(sMaKHSoTay);
		edtMaKH.setError(null);
		sMaKHSoTay = "";
		if (ID == R.id.button1) {
			lnSoTay1.setVisibility(View.VISIBLE);
			lnSoTay2.setVisibility(View.GONE);
			spnChonMang.setVisibility(View.VISIBLE);

			// A posSoTay of -1 is clamped to 0, and after use it returns to 0. A contact with
			// provider 3 sets posSoTay to 2, which gives spinner position 2 and maNhaCungCap 3.
			spnChonMang.setSelection(Math.max(posSoTay, 0));
			posSoTay = 0;

			if (spnChonMang != null) {
				maNhaCungCap = spnChonMang.getSelectedItemPosition() + 1;
			}

		} else {
			lnSoTay1.setVisibility(View.GONE);
			lnSoTay2.setVisibility(View.VISIBLE);
			spnChonMang.setVisibility(View.GONE);
			// Buttons 2 to 4 map to the fixed provider codes 4, 5 and 6 and hide the spinner.
			if (ID == R.id.button2) {
				maNhaCungCap = 4;
			} else if (ID == R.id.button3) {
				maNhaCungCap = 5;
			} else if (ID == R.id.button4) {
				maNhaCungCap = 6;
			}
		}
		setSelectedType(ID);
	}

	/**
	 * Lookup request body; toString returns its Gson JSON, which is used for logging here, and
	 * VMApp defaults to 6.
	 */
	public static class InternetInfo {
		public String user;
		public String maThueBao;
		public int maNhaCungCap;
		public int VMApp = 6;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Payment request body. Gson leaves out null fields by default, so typeAuthenticate and appId
	 * are omitted until set; thanhToanTienInternet sets both.
	 */
	public static class ThanhToanInternetInfo {
		public String user;
		public String companyCode;
		public String maThueBao;
		public int maNhaCungCap;
		public long soTien;

		public String otpConfirm;
		public String token;
		public Integer typeAuthenticate = null;
		public Integer appId = null;
		public int VMApp = 6;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Pays the looked-up bill from the balance with whatever token and code are currently stored.
	 * It needs a passing checkInput, a logged-in account and thongTin; sTokenInput and
	 * sMaOTPConfirm keep their last values, so both may be sent.
	 */
	public void thanhToanTienInternet() {
		VMLog.e(TAG, "thanhToanTienInternet : ===============> START");
		if (checkInput()) {
			ThanhToanInternetInfo input = new ThanhToanInternetInfo();

			input.user = DataFinal.accountInfor.id;
			// Non-personal accounts send walletLogin as user and the account id as companyCode.
			if (!TienIch.bCaNhan) {
				input.user = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.maThueBao = thongTin.maThueBao;
			input.maNhaCungCap = thongTin.maNhaCungCap;
			input.soTien = thongTin.soTien;
			input.appId = GMCUtil.APP_ID;
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;

			showLoadingScreen();

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						MessResult messResult = new Gson().fromJson(
								(String) data, MessResult.class);

						if (messResult != null) {
							// With msgCode 1 the balance is refreshed after 500 ms, and because
							// bThanhCong is set, that refresh shows msgContent and leaves the
							// screen. msgCode 26 offers the login screen, and other codes show
							// msgContent.
							if (messResult.msgCode == 1) {

								bThanhCong = true;
								final String content = messResult.msgContent;
								new Handler().postDelayed(
										new Runnable() {

											@Override
											public void run() {
												ketNoiLaySoDuTaiKhoan(content);
											}
										}, 500);
							}

							else if (messResult.msgCode == 26) {

								showConfirmLoginAlertDialog(
										GiaoDienThanhToanInternet.this,
										messResult.msgContent,
										"Đồng ý",
										"Đóng",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												Intent it = new Intent(GiaoDienThanhToanInternet.this,
														LoginMainActivity.class);
												startActivity(it);
											}
										});

							} else {

								showDialogAlert2(messResult.msgContent);
							}

						} else {
							showDialogAlert2("Thanh toán tiền internet không thành công, vui lòng thử lại.");
						}

					}
				}
			}).thanhToanTienInternet(GiaoDienThanhToanInternet.this, input);
		}

	}

	/**
	 * Fetches bill details for a push idShow. msgCode 1 replaces thongTin with the result JSON,
	 * other codes show msgContent, and exceptions are dropped.
	 */
	private void layThongTinHoaDon(String idShow) {

		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {

					try {
						VMLog.e(TAG,
								"layThongTinHoaDonInternet : onComplete : data.toString() : "
										+ data.toString());
						Gson gson = new Gson();
						MessResult result = gson.fromJson(data.toString(),
								MessResult.class);
						if (result.msgCode == 1) {
							thongTin = gson
									.fromJson(result.result.toString(),
											ThongTinChitietInternet.class);
						} else {
							showDialogAlert2(result.msgContent);
						}

					} catch (Exception e) {
					}

				}

			}
		}).layChiTietMaHoaDonInternet(GiaoDienThanhToanInternet.this, idShow);

	}

	/**
	 * Shape of the push payload parsed in handlePushResponse; only aps.idShow, alertContent and
	 * time are read here.
	 */
	public class KetQuaTracuuInternet {

		public NoiDungTraCuuInternet aps;

		public class NoiDungTraCuuInternet {
			public String alert;
			public int badge;
			public String sound;
			public int appId;
			public int funcID;
			public int typeShow;
			public int status;
			public int statusShow;
			public long time;
			public String alertContent;
			public String idShow;
			public String alertId;
			public String nameAlias;

			public int totalFunc;

			@Override
			public String toString() {
				Gson gson = new Gson();
				return gson.toJson(this);
			}
		}

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}

	}

	/**
	 * Bill details used by every payment path, filled from JSON by layThongTinHoaDon or field by
	 * field by the status poll.
	 */
	public class ThongTinChitietInternet {
		public String maGiaoDich;
		public String maThueBao;
		public int maNhaCungCap;
		public long soTien;
		public long thoiGian;
		public int trangThai;
		public int loaiGiaoDich;
		public String user;
	}

	/**
	 * Opens the saved-contacts dialog, which is built once and then reused. Picking an entry
	 * copies its code and selects the matching type: providers 1 to 3 map to spinner positions 0
	 * to 2, and 4, 5 and 6 map to buttons 2, 3 and 4; any other code only sets the text.
	 */
	protected void searchAccUsed() {
		if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(
					GiaoDienThanhToanInternet.this,
					new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
								ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
							sMaKHSoTay = objectAddNewAccUsedInput.maThueBao;
							edtMaKH.setText(sMaKHSoTay);
							edtMaKH.setError(null);
							if (objectAddNewAccUsedInput.maNhaCungCap == 1
									|| objectAddNewAccUsedInput.maNhaCungCap == 2
									|| objectAddNewAccUsedInput.maNhaCungCap == 3) {
								if (objectAddNewAccUsedInput.maNhaCungCap == 1) {
									posSoTay = 0;
								} else if (objectAddNewAccUsedInput.maNhaCungCap == 2) {
									posSoTay = 1;
								} else {
									posSoTay = 2;
								}

								// If button1 is not active, filterByType(button1) applies
								// posSoTay; it also writes sMaKHSoTay into edtMaKH again before
								// clearing it.
								if (spnChonMang.getVisibility() == View.VISIBLE) {
									try {
										spnChonMang.setSelection(posSoTay);
									} catch (Exception e) {
									}
								} else {
									filterByType(filterByTypeButtons[0]);
								}

							} else if (objectAddNewAccUsedInput.maNhaCungCap == 4) {

								posSoTay = 0;
								filterByType(filterByTypeButtons[1]);
							} else if (objectAddNewAccUsedInput.maNhaCungCap == 5) {

								posSoTay = 0;
								filterByType(filterByTypeButtons[2]);

							} else if (objectAddNewAccUsedInput.maNhaCungCap == 6) {

								posSoTay = 0;
								filterByType(filterByTypeButtons[3]);
							}
							diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

						}
					}, "Sổ tay thường dùng", 18);
			// These are reset only when the dialog is first built.
			posSoTay = 0;
			sMaKHSoTay = "";
		}
		diaLogShowDanhSachTaiKhoanThuongDung.show();

	}

	/**
	 * Shows a toast countdown, updated each second, while a lookup waits: 100 s for logged-in
	 * users and 45 s for guests. The timer is built once with the duration of that first call, and
	 * later calls restart the same timer; the first toast always reads 100 until the first tick.
	 */
	private void hienThiToastTraCuu() {

		long timeCountdown = 100000L;

		if (DataFinal.accountInfor == null) {
			timeCountdown = 45000L;
		}

		VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
		if (toastTraCuu == null) {
			String sMess = String.format("Vui lòng chờ trong %s giây", "100");

			toastTraCuu = Toast.makeText(getApplicationContext(), sMess,
					Toast.LENGTH_SHORT);

		}
		toastTraCuu.show();

		if (time == null) {
			time = new CountDownTimer(timeCountdown, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					long sTime = millisUntilFinished / 1000;
					isRunningTimer = true;
					String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
					toastTraCuu.setText(sMess);
					toastTraCuu.show();
				}

				@Override
				public void onFinish() {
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
	 * Checks that the chosen channel is registered: the phone for 1, the email for 2, the token
	 * for 0; if not, it shows the registration alert. For SMS and email it then shows a confirm
	 * dialog whose OK button asks for a code, and a registered token shows nothing.
	 */
	private void showDialogGetCode(int nTypeGet) {

		boolean bCheck = true;

		// %s is filled with the name of the missing channel.
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";

		if (nTypeGet == 1) {
			if (DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			}
		} else if (nTypeGet == 2) {
			if (DataFinal.accountInfor.email.length() == 0) {
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			}
		} else if (nTypeGet == 0) {
			if (DataFinal.accountInfor.isToken == 0) {
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
				bCheck = false;
			}
		}

		if (!bCheck) {

			showDialogAlert2(sThongBao);
		} else {

			if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(
						GiaoDienThanhToanInternet.this);

				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);

				// set the custom dialog components - text, image and button

				dialogGet.setContentView(getLayoutInflater().inflate(
						R.layout.dialog_show_option_active, null));

				TextView tvContent = (TextView) dialogGet
						.findViewById(R.id.dialog_show_option_active_tv_content);
				String sContent;
				if (nTypeGet == 1) {
					sContent = getResources().getString(R.string.content_active_sms);
					sContent = String.format(sContent,  DataFinal.accountInfor.phoneAuthenticate);
				} else {
					sContent = getResources().getString(R.string.content_active_email);
					sContent = String.format(sContent,  DataFinal.accountInfor.email);

				}
				tvContent.setText(sContent);

				Button btnCacel = (Button) dialogGet
						.findViewById(R.id.dialog_show_option_active_btn_cancel);
				int idOk = R.string.ok;
				Button btnOK = (Button) dialogGet
						.findViewById(R.id.dialog_show_option_active_btn_ok);

				btnOK.setText(idOk);

				// if decline button is clicked, close the custom dialog
				btnCacel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Close dialog
						dialogGet.dismiss();
					}
				});

				// if button is clicked, close the custom dialog
				btnOK.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (nTypeGet == 1) {// SMS
							VMLog.e(TAG, "onClick : TIME_CHANGE : "
									+ TIME_CHANGE);
							// A code is requested only when the countdown is idle or expired, so a
							// running countdown is not restarted.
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
	 * Refreshes the balance of a logged-in account and shows it in the header. bLayAmount records
	 * the outcome, and layMaOTPConfirm depends on it. When bThanhCong is set, sThanhCong is shown
	 * first in an alert that leaves the screen when dismissed.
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

					// The success alert comes before the balance is parsed, so it appears whatever
					// the fetch returns.
					if (bThanhCong) {
						alertSuccess(sThanhCong);
					}

					boolean bLayThanhCong = true;
					if (isSusccess) {
						try {
							VMLog.e(TAG,
									"onComplete : ketNoiLaySoDuTaiKhoan : data : "
											+ data.toString());

							Gson gson = new Gson();
							TransferMoneyActivity.AmountResult result = gson.fromJson(
									data.toString(), TransferMoneyActivity.AmountResult.class);

							if (result.msgCode == 1) {

								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;

								if (DataFinal.accountInfor != null) {
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									// The amount is rounded to a whole number before formatting;
									// for example, 150000.6 shows as 150001.
									headerTabView
									.initText(
											TienIch.fomatAmount(String.valueOf(Math
													.round(DataFinal.accountInfor.amount))),
													null, null);
								}

							} else {
								bLayThanhCong = false;
							}
						} catch (Exception e) {

							bLayThanhCong = false;
						}

					} else {
						bLayAmount = bLayThanhCong;
					}

					bLayAmount = bLayThanhCong;
				}
			}).getCurrentAmount(GiaoDienThanhToanInternet.this, DataFinal.accountInfor.id);

		}

	}

	/**
	 * Shows exactly one of the token panel, the SMS panel and the email panel, for channel 0, 1 or
	 * 2; any other value changes nothing.
	 */
	private void xuLyHienThiActive(int nTypeActive) {
		// nTypeActive == 0 : Token
		// == 1 : SMS
		// == 2 : Email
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
	 * Alert whose dismissal goes back, whatever isOk is.
	 */
	private void alertSuccess(String sMess) {
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {

				onBackPressed();
			}
		});
	}

	/**
	 * Restarts the contact flippers and reloads the contacts list if its dialog is open.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (vfSotay1 != null) {
			vfSotay1.startFlipping();
		}

		if (vfSotay2 != null) {
			vfSotay2.startFlipping();
		}
		if (diaLogShowDanhSachTaiKhoanThuongDung != null
				&& diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}

	}

	/**
	 * Stops the flippers and saves the ad page in TienIch.posQuangCao for initQuangCao.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (vfSotay1 != null) {
			vfSotay1.stopFlipping();
		}

		if (vfSotay2 != null) {
			vfSotay2.stopFlipping();
		}

		if (viewpagerQC != null)
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
	}

	/**
	 * Requests an SMS or email code. It runs only after a successful balance fetch, and for SMS
	 * only with a non-empty phoneAuthenticate. The three method buttons stay disabled
	 * until the countdown ends or an SMS code arrives. typeAutho keeps its last value when
	 * nIndexButton is 0.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START bLayAmount: " + bLayAmount);
		// Email (nIndexButton 2) may go ahead without a phone, while the other channels need
		// phoneAuthenticate.
		if (bLayAmount && (nIndexButton == 2 || DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}

			int nFunId = 434;

			if (phone.length() > 0 || nIndexButton == 2) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingScreen();
					}
				});

				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);

				String id = DataFinal.accountInfor.id;

				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}

				if (nIndexButton == 1) { // SMS
					typeAutho = 1;
				} else if (nIndexButton == 2) { // EMAIL
					typeAutho = 2;
				}

				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							Gson gson = new Gson();
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = gson.fromJson(data.toString(),
									PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);

							// msgCode 31 or 32 means a code was sent: the countdown runnable is
							// built if needed and started, and an expired count of 0 restarts at
							// 120.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e(TAG, "onComplete : data : "
										+ data.toString());
								if (runableUpdate == null) {
									initTimer();
								}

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
				}).getOTPConfirm(GiaoDienThanhToanInternet.this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}

		}

	}

	/**
	 * Builds, only once, the runnable that lowers TIME_CHANGE by one each second on handler and
	 * shows the remaining wait on the label of the active channel.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
		if (handler == null) {
			handler = new Handler();
		}

		if (runableUpdate == null) {

			VMLog.e(TAG, "initTimer : runableUpdate == null");

			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

				@Override
				public void runonce() {
					main();
				}

				// One tick: if the value is still above 1 after the decrement, the seconds left
				// are shown; otherwise it resets to 0, restores the idle wait text, enables the
				// three channel buttons and removes pending callbacks. From 120 the labels show
				// 119 down to 2, and the tick that reaches 1 ends the countdown.
				void main() {
					TIME_CHANGE--;

					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);

					if (TIME_CHANGE > 1) {

						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount.setText(getResources().getString(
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

				// Ticks and posts itself again every 1000 ms while TIME_CHANGE is above 0, whereas
				// runonce ticks once without posting again.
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
	 * Validates input before any code request or payment. With checkSoTien and a looked-up bill,
	 * the bill must be strictly below the balance; without a bill, the digits of tvAmount plus
	 * 6600 must be below it, so "100.000 đ" gives 100000 + 6600 = 106600 and fails against a
	 * balance of 106600. A visible notice-phone field needs at least 10 characters.
	 */
	private boolean checkInput() {
		boolean bCheck = true;

		if (checkSoTien) {
			if (thongTin != null) {
				// This case shows an alert and returns at once, skipping the phone check.
				if (thongTin.soTien >= DataFinal.accountInfor.amount) {
					showDialogAlert2("Số tiền thanh toán phải nhỏ hơn số dư tài khoản.");

					return false;
				}
			} else {
				try {
					// Non-digits are stripped first; empty or overflowing text throws, the
					// exception is ignored, and this check then passes.
					int nSoTien = Integer.valueOf(tvAmount.getText().toString()
							.replaceAll("\\D", ""));

					int nSoPhi = 6600;
					if (nSoTien + nSoPhi >= DataFinal.accountInfor.amount) {
						edtSoTienThanhToan
						.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
						bCheck &= false;
					}
				} catch (Exception e) {
				}

			}
		}

		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage
				.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				bCheck &= false;
			}
		}

		return bCheck;
	}

	/**
	 * After the default back handling, stops the code countdown and the lookup timer so their
	 * callbacks stop updating this screen.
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
	 * After a login, for LOGIN_REQUEST_CODE_CHANGE_TAB it applies the requested tab again, and for
	 * LOGIN_REQUEST_CODE_SO_TAY it reopens the contacts dialog. Both cases hide the guest phone
	 * field and refresh the balance unless TienIch.bThayDoi is set, and nothing happens while
	 * accountInfor is still null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) // dang nhap from payment
		{
			if (DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY)
		{
			if (DataFinal.accountInfor != null) {
				searchAccUsed();
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}

			}
		}
	}

	/**
	 * Polls the lookup status for guests. A msgCode other than 1 ends with an alert and enables
	 * lookup again; trangThai 0 means pending, so the next request goes out as soon as the reply
	 * arrives, with no delay and the loading screen still up. Any other trangThai fills thongTin
	 * and shows the bill with its debt and lookup time.
	 */
	public void checkTrangThaiCuocTruyenHinh(final String id) {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {

				VMLog.d(TAG, "check trang thai : " + data);
				if (isSusccess && data != null) {
					try {
						GiaoDienThanhToanCuocTruyenHinh.ResutlCheckTrangThai resutlCheckTrangThai = new Gson()
								.fromJson(data.toString(),
										GiaoDienThanhToanCuocTruyenHinh.ResutlCheckTrangThai.class);

						if (resutlCheckTrangThai.msgCode != 1) {
							btnTraCuu.setEnabled(true);
							hideLoadingScreen();
							// time was built by hienThiToastTraCuu, which the lookup callback runs
							// right after starting this poll.
							time.cancel();
							showDialogAlert2(resutlCheckTrangThai.msgContent);

						} else if (resutlCheckTrangThai.result.trangThai != 0) {
							hideLoadingScreen();
							time.cancel();
							if (thongTin == null) {
								thongTin = new ThongTinChitietInternet();
							}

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
							tvAlertContent
							.setText("Truyền hình "
									+ thongTin.maThueBao
									+ " còn nợ cước "
									+ TienIch.fomatAmount(String
											.valueOf(thongTin.soTien))
											+ " đ");
							tvThoiGian.setText("Thời điểm tra cứu: "
									+ TienIch.convertDateWithHours(thongTin.thoiGian));

						}

						else {
							// still pending, poll again
							checkTrangThaiCuocTruyenHinh(id);
						}

					} catch (Exception e) {
						btnTraCuu.setEnabled(true);
						hideLoadingScreen();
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
		}).checkTrangThaiCuocInternet(
				GiaoDienThanhToanInternet.this, id);
	}
	
	
	// ====================================================================================
	// ----------------------- Xác nhận GD thẻ direct
	// =============================================
	protected void confirmDirect(final String otp, final String otpGetTypeSMS) {
		// Confirms a direct-card payment with the OTP and the channel. It runs only with a
		// non-empty sIdDirect, and a null sIdDirect throws inside the try and is swallowed.
		// Success opens alertSuccessConfirmOtp, a server error closes the confirm dialog and shows
		// msgContent, and a failed call shows an alert that leaves the screen.
		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();

				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;
				
				VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());

				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {

						hideLoadingScreen();

						if (isSusccess) {
							Gson gson = new Gson();
							MessResult result = gson.fromJson(
									data.toString(), MessResult.class);

							VMLog.d(TAG,
									"confirmNapTienDirect result : "
											+ result.toString());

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
				}).confirmNapTienDirect(
						GiaoDienThanhToanInternet.this, input);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Keeps the dialog in alertDialogConfirmOtp so the failure callbacks of the confirm dialogs
	 * can close it.
	 */
	public void alertSuccessConfirmOtp(final String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}
	
	
	// ======================================================================================
	// --------------------- Xác nhận mua thẻ QT;
	// =======================================
	public void confirmOtpTheQT(final String otp) {
		// Confirms an international-card payment with the OTP and the integer STT taken from
		// sTTResultQT.
		TienIch.hideKeyboard(GiaoDienThanhToanInternet.this);

		try {

			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();

			input.otp = otp;

			// STT is parsed as an int, falling back to a float cut to an int: "12" gives 12, and
			// "12.0", the Gson text for a numeric result, also gives 12. If both parses fail, the
			// outer catch shows a failure alert.
			try {
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				int nI = (int) fStt;
				input.STT = nI;
			}

			showLoadingScreen();

			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());


			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();

					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);

					// A failed call shows an alert that leaves the screen; msgCode 1 opens the
					// success dialog, and other codes show msgContent.
					if (!isSusccess) {
						alertSuccess("Chuyển tiền không thành công.", true);
						return;
					}

					Gson gson = new Gson();
					MessResult resultOTP = gson.fromJson(data.toString(),
							MessResult.class);

					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(GiaoDienThanhToanInternet.this, input);

		} catch (Exception e) {
			TienIch.hideKeyboard(GiaoDienThanhToanInternet.this);
			
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			
			showDialogAlert2("Nạp ví không thành công.");
		}

	}
	
	// =======================================================================================================
	
	private void alertSuccess(String sMess, final boolean finish) {
		// When dismissed, shows lnThanhToan again and goes back only if finish is true.
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {

				lnThanhToan.setVisibility(View.VISIBLE);

				if (finish) {
					onBackPressed();
				}
			}
		});
	}
	
}
