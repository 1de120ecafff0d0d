/*
 * Pays a water bill. The user picks a supplier and customer code, sends a lookup, and the bill
 * details arrive from one of four sources: the lookup response, a polled status check, a push
 * message, or a bill id passed in the launching intent. Any bill found is kept in thongTin, which
 * every payment path reads. Payment goes one of three ways: from the wallet after token, SMS,
 * email or fingerprint confirmation; by card through the card layout; or by creating a transaction
 * code for later payment. Two countdowns share the isRunningTimer flag: the lookup wait timer and
 * the OTP resend counter TIME_CHANGE.
 */
package activity.payment;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.DialogLayMaGD;
import activity.transfer.thanhtoan.GiaoDienThanhToanTienDien;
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
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PaymentWaterActivity extends BaseActivity {
	private String TAG = "PaymentWaterActivity";
	private boolean bTraCuu = false;
	/**
	 * Set from the result of the latest balance request; layMaOTPConfirm refuses to ask for a code
	 * while it is false.
	 */
	private boolean bLayAmount = false;
	/**
	 * Set only when the wallet payment succeeds; the next balance callback shows the success alert
	 * only when this is true.
	 */
	private boolean bThanhCong = false;
	private boolean bPushInfo = false;
	/**
	 * True while either the lookup countdown or the OTP countdown is ticking. It blocks a new
	 * lookup and blocks switching to SMS or email.
	 */
	private boolean isRunningTimer = false;
	
	private Handler handler;
	/**
	 * OTP resend countdown runnable; initTimer creates it once and it reposts itself on handler
	 * every second.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * Selected confirmation method: 0 token, 1 SMS, 2 email. It starts at 0, so the token option
	 * is the default, and it is sent to the server as typeAuthenticate.
	 */
	private int nIndexButton = 0;
	/**
	 * Authentication type sent with the OTP request; it is only changed for SMS or email, so it
	 * keeps its previous value while token is selected.
	 */
	private int typeAutho = 0;
	private Button btnActive, btnActiveEmail;

	/**
	 * Bill being paid. It is filled by layThongTinHoaDon or by the status poll, or built from the
	 * manual fields when no lookup result exists.
	 */
	private GiaoDienThanhToanTienDien.ObjectTraCuuResutl thongTin;
	private LayoutThanhToanThe lnThanhToanThe;
	public Button btnLayMaGiaoDich;
	public LinearLayout lnThanhToan;
	private EditTextEx edtPhoneRecieveMessage;
	private RelativeLayout lnHeaderTab1;
	private LinearLayout lnHeaderTab3;
	private HeaderTabView headerTabView;

	private Button btnToken, btnSMS, btnEmail, btnTraCuu, btnContact;
	private ImageButton btnGioiThieu;
	private EditText tvDiaChi, tvMaKH, tvTenKH, tvSoTien, tvKyThanhToan;
	private LinearLayout llTraCuu, llThanhToan, panelActive, panelActiveEmail;
	private TextView tvDonViThanhToan, tvTimeCount, tvHuongDan,
			tvTimeCountEmail, tvPromotionAmount;
	private EditTextEx edComment;
	private TextView tvChiTiet, tvPhi, tvAmount;
	private LinearLayout llInfoHoaDon;

	private EditText edCode, edCodEmail, edPhoneContact;
	private EditText edMa;

	private ViewFlipper vfSotay;
	private Spinner spinNcc;
	private LinearLayout lnSoTay;

	public TokenPanel tokenPanel;

	private CountDownTimer time;
	private Toast toastTraCuu;
	/**
	 * Token typed in the token panel or generated after a fingerprint match, sent as input.token
	 * on payment.
	 */
	private String sTokenInput = "";
	/**
	 * Sequence value returned when starting an international card payment, kept as text until
	 * confirmOtpTheQT turns it into an int.
	 */
	private String sTTResultQT;
	/**
	 * Six-character code from the SMS or email field or an intercepted SMS, sent as otpConfirm on
	 * payment.
	 */
	private String sMaOTPConfirm = "";
	/**
	 * Set while a fingerprint dialog is running so the fingerprint button cannot start a second
	 * identification.
	 */
	private boolean bDangNhapVanTay = false;
	private boolean onReadyIdentify = false;
	/**
	 * Whether checkInput compares the amount with the wallet balance; the tab listener turns it
	 * off for tabs other than 1 and 2.
	 */
	private boolean checkSoTien = true;
	/**
	 * Request text of the last transaction code created and the code itself; an identical request
	 * reuses the code instead of calling the server again.
	 */
	private String oldParam = "";
	private String oldMaGD = "";
	/**
	 * Last tab chosen; after a login started from a tab change, onActivityResult returns to this
	 * tab.
	 */
	private int currentTab = 1;
	
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	private AlertDialog alertDialogConfirmOtp;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	private boolean bFeatureEnable;

	/**
	 * Transaction id returned by the direct card request and needed later by confirmDirect.
	 */
	private String sIdDirect;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	 /**
	 * QUANG CAO NGOAI LAI
	 */
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;
	
	/**
	 * Binds all views and listeners, loads a bill if the intent names one, fetches the balance,
	 * and sets up fingerprint, ads and the bank list. Listeners may refer to views found later in
	 * this method, because they only run on user or network events after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_water);
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);

		lnThanhToanThe
				.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {

					// Card payment entry point: builds the common service input from the bill,
					// then sends it by one of three card flows.
					@Override
					public void getInputDichVuCong(
							LayoutThanhToanThe.ObjectInputThe inputThe) {
						ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();

						// The amount comes only from a looked-up bill. With no bill it is 0, so
						// the method returns at the toast below.
						double soTien = thongTin != null ? thongTin.amount : 0;

						if (soTien == 0) {
							showToastAlert("Vui lòng nhập số tiền.");
							return;
						}

						// A logged-in user is contacted through the wallet login; a guest uses the
						// phone number typed in the notification field.
						if (DataFinal.accountInfor != null)
							dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
						else
							dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage
									.getText().toString().trim();

						if (thongTin == null && tvTenKH.isEnabled()) {
							thongTin = new GiaoDienThanhToanTienDien.ObjectTraCuuResutl();
							thongTin.maKhachHang = tvMaKH.getText().toString()
									.trim();
						}

						// thongTin is non-null here: when it is null the amount is 0 and the
						// method has already returned.
						dichVuCong.maKhachHang = thongTin.maKhachHang;
						dichVuCong.kieuThanhToan = thongTin.kieuThanhToan;
						dichVuCong.amount = soTien;
						dichVuCong.noiDung = edComment.getText().toString();
						dichVuCong.phoneContact = edPhoneContact.getText()
								.toString();

						// typeThe 2 gets a URL from the server and opens it in a browser. Type 3
						// posts the card details and then confirms with an OTP dialog. Any other
						// value goes to the international card flow, which also confirms with an
						// OTP dialog.
						if (inputThe.typeThe == 2) {
							TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
							objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
							objectThanhToanQuaTheRedirect.funcId = 416;
							objectThanhToanQuaTheRedirect.noiDung = edComment
									.getText().toString();
							objectThanhToanQuaTheRedirect.soTienNap = soTien;
							objectThanhToanQuaTheRedirect.viNap = "Cynelin";
							objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
							objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
							VMLog.d(TAG, "objectThanhToanQuaThe : "
									+ objectThanhToanQuaTheRedirect.toString());
							showLoadingScreen();
							new PVCOMBANK_InternetService(
									new InternetServiceRootHandle() {

										@Override
										public void onComplete(Object data,
												boolean isSusccess) {
											hideLoadingScreen();
											if (isSusccess) {
												VMLog.d(TAG,
														"chuyenDenTkRedirect data : "
																+ data);
												// Reply is JSON text; result holds the URL to open
												// when msgCode is 1.
												MessResult messResult = new Gson()
														.fromJson(
																data.toString(),
																MessResult.class);

												if (messResult.msgCode == 1) {
													String url = (String) messResult.result;
													Intent browserIntent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(url));
													startActivity(browserIntent);
												} else {
													showDialogAlert2(messResult.msgContent);
												}
											} else {
												showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
											}
										}
									})
									.chuyenTienBangTheRedirect(
											PaymentWaterActivity.this,
											objectThanhToanQuaTheRedirect);

						}
						else if (inputThe.typeThe == 3) {
							TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
							objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
							objectThanhToanQuaTheDirect.funcId = 416;
							objectThanhToanQuaTheDirect.noiDung = edComment
									.getText().toString();
							objectThanhToanQuaTheDirect.soTienNap = soTien;
							objectThanhToanQuaTheDirect.viNap = "Cynelin";
							objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
							objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
							objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
							objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
							objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
							objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
							
							VMLog.d(TAG, "objectThanhToanQuaTheDirect soTienNap : "
									+ objectThanhToanQuaTheDirect.soTienNap);

							showLoadingScreen();
							new PVCOMBANK_InternetService(
									new InternetServiceRootHandle() {

										@Override
										public void onComplete(Object data,
												boolean isSusccess) {
											hideLoadingScreen();
											VMLog.e(TAG,
													"onComplete : data.toString : "
															+ data);
											if (isSusccess) {
												MessResult result = new Gson()
														.fromJson(
																data.toString(),
																MessResult.class);
												
												VMLog.e(TAG,
														"onComplete : result.msgCode : "
																+ result.msgCode);
												
												if (result.msgCode == 1) {
													// Kept in a field because the OTP dialog's confirm
													// callback runs later and confirmDirect reads it
													// from there.
													sIdDirect = (String) result.result;

													dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(
															PaymentWaterActivity.this,
															null);
													dialogXacNhanGiaoDich
															.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

																@Override
																public void suKienXacNhan(
																		String otp) {
																	// The confirm button is disabled after sending so
																	// the same OTP is not posted twice;
																	// handleSMSResponse enables it again when a new SMS
																	// code arrives.
																	confirmDirect(
																			otp,
																			inputThe.otpGetType);
																	dialogXacNhanGiaoDich
																			.enableBtnXacNhan(false);
																}

																@Override
																public void napTheThanhCong() {
																}

																@Override
																public void napTheKhongThanhCong() {
																	// Closes both the OTP dialog and any result alert
																	// from alertSuccessConfirmOtp.
																	if (dialogXacNhanGiaoDich != null
																			&& dialogXacNhanGiaoDich.isShowing())
																		dialogXacNhanGiaoDich.dismiss();
																	if (alertDialogConfirmOtp != null
																			&& alertDialogConfirmOtp.isShowing())
																		alertDialogConfirmOtp.dismiss();

																}
															});
													dialogXacNhanGiaoDich.show();

												}
												else {
													// Stops OTP fetching only if a dialog from an
													// earlier attempt still exists; in this branch no
													// new dialog has been created.
													if(dialogXacNhanGiaoDich != null)
														dialogXacNhanGiaoDich.stopGetOTP();
													
													VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
													showDialogAlert2(result.msgContent);
												} 
											}
										}
									})
									.chuyenTienBangTheDirect(
											PaymentWaterActivity.this,
											objectThanhToanQuaTheDirect);
						} else {

							TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
							objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
							objectThanhToanQuaVisa.funcId = 416;
							objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
							objectThanhToanQuaVisa.soTienNap = soTien;
							objectThanhToanQuaVisa.idViNap = "Cynelin";
							objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
							objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
							objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
							
							/** KIEM TRA NEU CO LUU THE THI THANH TOAN **/
							if(inputThe.objectAddNewAccUsedInput!=null)
								objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
							
							objectThanhToanQuaVisa.STT = 0;
							objectThanhToanQuaVisa.trangThai = 0;
							VMLog.d(TAG,"chuyenTienBangTheVisaMaster input soTienNap : "+objectThanhToanQuaVisa.soTienNap);
							showLoadingScreen();
							new PVCOMBANK_InternetService(
									new InternetServiceRootHandle() {
										@Override
										public void onComplete(Object data,
												boolean isSusccess) {
											hideLoadingScreen();
											if (!isSusccess) {
												showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
												return;
											}
											MessResult result = new Gson()
													.fromJson(data.toString(),
															MessResult.class);
											VMLog.d(TAG,
													"napTienQuocTe result1: "
															+ result.msgCode
															+ " ,content: "
															+ result.msgContent);
											// msgCode 0 shows an input error but keeps the screen
											// open. Code 1 stores the sequence value and opens the
											// OTP dialog. Codes 14, 44 and 59 show their own
											// alerts, and any other code shows nothing.
											if (result.msgCode == 0) {
												alertSuccess("Vui lòng kiểm tra lại thông tin nhập.",false);
											} else if (result.msgCode == 1) {
												// result is an untyped Object, so it is kept as
												// text; confirmOtpTheQT later parses it as an int or
												// a float.
												sTTResultQT = result.result
														.toString();
												dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(
														PaymentWaterActivity.this,
														sTTResultQT);
												dialogXacNhanGiaoDich
														.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

															@Override
															public void suKienXacNhan(
																	String otp) {
																// The button is disabled before confirming so a
																// second tap cannot send the OTP again while the
																// request is running.
																VMLog.d(TAG,"suKienXacNhan");
																dialogXacNhanGiaoDich
																		.enableBtnXacNhan(false);
																confirmOtpTheQT(otp);
															}

															@Override
															public void napTheThanhCong() {
															}

															@Override
															public void napTheKhongThanhCong() {
																if (dialogXacNhanGiaoDich != null
																		&& dialogXacNhanGiaoDich
																				.isShowing())
																	dialogXacNhanGiaoDich
																			.dismiss();
																if (alertDialogConfirmOtp != null
																		&& alertDialogConfirmOtp
																				.isShowing())
																	alertDialogConfirmOtp
																			.dismiss();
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
									})
									.chuyenTienBangTheVisaMaster(
											PaymentWaterActivity.this,
											objectThanhToanQuaVisa);
						}
					}
				}, PaymentWaterActivity.this);

		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);

		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (RelativeLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		
		// Tab choice decides the payment mode. Tabs 1 and 2 need login and show wallet payment
		// (tab 1) or card payment (tab 2). Any other tab hides both and shows the create
		// transaction code button.
		headerTabView
				.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {

					@Override
					public void onChangeTab(int tab) {
						// Every tab switch re-enables the balance check when logged in. Only tabs 1
						// and 2 keep it.
						checkSoTien = DataFinal.accountInfor != null;
						currentTab = tab;

						if (tab != 1 && tab != 2) {
							lnHeaderTab3.setVisibility(View.GONE);
							lnHeaderTab1.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
							lnThanhToanThe.setVisibility(View.GONE);
							
							btnLayMaGiaoDich.setVisibility(View.VISIBLE);
							
							checkSoTien = false;
						} else if (DataFinal.accountInfor == null) {
							// A guest on tabs 1 or 2 is sent to login; onActivityResult then
							// reapplies currentTab once an account exists.
							Intent intent = new Intent(
									getApplicationContext(),
									LoginMainActivity.class);
							startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
						} else {
							lnHeaderTab1.setVisibility(View.VISIBLE);
							
							lnHeaderTab3.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);

							btnLayMaGiaoDich.setVisibility(View.GONE);
							if(tab == 1) {
								lnThanhToanThe.setVisibility(View.GONE);
								lnThanhToan.setVisibility(View.VISIBLE);
							}
							else{
								lnThanhToanThe.setVisibility(View.VISIBLE);
								lnThanhToan.setVisibility(View.GONE);
							}
						}
					}
				});

		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);

		lnThanhToanThe.setVisibility(View.GONE);

		// A guest starts on tab 3, which works without login, and must give a phone number for
		// notifications.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_rl_actionbar);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.thanh_toan_dien_btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Only moves from the lookup panel to the payment panel once a bill is loaded; with no
		// bill the tap does nothing.
		Button btnThanhToan = (Button) findViewById(R.id.thanh_toan_dien_btn_thanh_toan);
		btnThanhToan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (llTraCuu != null && llThanhToan != null
						&& thongTin != null) {
					llTraCuu.setVisibility(View.GONE);
					llThanhToan.setVisibility(View.VISIBLE);
					hienThiThongTin();
				}
			}
		});

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(
						PaymentWaterActivity.this,
						new DialogGioiThieu.DialogGioiThieuListener() {

							@Override
							public void clickOnWebViewListener(int position) {
								
							}
						}, "gioithieu/hd_tt_nuoc");
				dialogGioiThieu.show();
			}
		});
		
		spinNcc = (Spinner) findViewById(R.id.chon_ncc_nuoc_spin_option);
		
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		llTraCuu = (LinearLayout) findViewById(R.id.thanh_toan_dien_ll_tra_cuu);
		llThanhToan = (LinearLayout) findViewById(R.id.thanh_toan_dien_ll_thanh_toan);
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		tvHuongDan 					= (TextView) findViewById(R.id.thanh_toan_tv_huong_dan);
		tvDonViThanhToan = (TextView) findViewById(R.id.thanh_toan_dien_tv_co_quan);
		tvMaKH = (EditText) findViewById(R.id.thanh_toan_dien_tv_ma_kh);
		tvTenKH = (EditText) findViewById(R.id.thanh_toan_dien_tv_ten_kh);
		tvDiaChi = (EditText) findViewById(R.id.thanh_toan_dien_tv_dia_chi);
		tvKyThanhToan = (EditText) findViewById(R.id.thanh_toan_dien_tv_ky_thanh_toan);
		tvSoTien = (EditText) findViewById(R.id.amount);

		// These fields only display looked-up data. hienThiToastTraCuu enables them for manual
		// entry when the lookup times out on a code starting with "PD".
		tvMaKH.setEnabled(false);
		tvTenKH.setEnabled(false);
		tvDiaChi.setEnabled(false);
		tvKyThanhToan.setEnabled(false);
		tvSoTien.setEnabled(false);
		
		tvPhi = (TextView) findViewById(R.id.tranfer_money_tv_phi);

		 tvTimeCount = (TextView)
		 findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		 tvTimeCountEmail = (TextView)
		 findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

		tvAmount = (TextView) findViewById(R.id.transfer_money_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.transfer_money_tv_promotion_amount);

		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(PaymentWaterActivity.this, false);
		// Reads DataFinal.accountInfor without a null check, so it relies on the token panel only
		// being used while logged in. An account with isToken 0 gets the registration notice
		// instead of a payment.
		tokenPanel
				.onButtonClicked(new TokenPanel.TokenPanelListener() {

					@Override
					public void onGetToken(String token) {
							if(DataFinal.accountInfor.isToken==0){
								showDialogGetCode(0);
							}else{
								sTokenInput = token;
								thanhToanTienDien();
							}
					}
				});
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);

		// A six-character code pays at once. Otherwise a new SMS code is requested, but only when
		// the counter is idle: 120 before the first request or 0 after it expires. For example,
		// with TIME_CHANGE at 87 mid-countdown, the tap does nothing.
		btnActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					thanhToanTienDien();
				} else if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
					if(TIME_CHANGE == 0) TIME_CHANGE = 120;
					layMaOTPConfirm();
				}
			}
		});
		// Same rule as the SMS button, with a 300-second counter for email codes.
		btnActiveEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edCodEmail != null
						&& edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					thanhToanTienDien();
				} else if(TIME_CHANGE == 300 || TIME_CHANGE == 0){
					if(TIME_CHANGE == 0) TIME_CHANGE = 300;
					layMaOTPConfirm();
				}
			}
		});
		edComment = (EditTextEx) findViewById(R.id.comment);
		edMa = (EditText) findViewById(R.id.thanh_toan_dien_ed_phone);
		btnContact = (Button) findViewById(R.id.thanh_toan_dien_btn_contact);
		btnContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PaymentWaterActivity.this, GiaoDienDanhBa.class);
				// set the request code to be latter used for retrieve the data from contact data
				int requestCode = v.getId()==R.id.thanh_toan_dien_btn_contact? TransferMoneyActivity.GET_TRANSFER_ACCOUNT : 1;
				startActivityForResult(i, requestCode);
			}
		});

		lnSoTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				searchAccUsed();
			}
		});


		btnTraCuu = (Button) findViewById(R.id.thanh_toan_dien_btn_tra_cuu);
		// Sends the customer code lookup. While the wait countdown runs, further taps are ignored.
		btnTraCuu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(time != null && isRunningTimer)
					return;

				if (edMa.getText().toString().length() == 0) {
					edMa.setError("Vui lòng nhập mã khách hàng.");
				} else {
					String info = edMa.getText().toString();
					
					GiaoDienThanhToanTienDien.TienDienInfo input = new GiaoDienThanhToanTienDien.TienDienInfo();
					// The spinner position indexes TienIch.arrTraCuuNhaCCNuoc, so that array must
					// list suppliers in the same order as the spinner entries.
					input.kieuThanhToan = TienIch.arrTraCuuNhaCCNuoc[spinNcc.getSelectedItemPosition()];
					input.maKhachHang = edMa.getText().toString().trim();
					
					// Guests send an empty user and session; logged-in users send their account id
					// and session.
					input.user = "";
					input.secsion = "";
					
					if(DataFinal.accountInfor != null) {
						input.user = DataFinal.accountInfor.id;
						input.secsion = DataFinal.accountInfor.secssion;
					}
					
					showLoadingScreen();
					VMLog.e(TAG, "onClick : input.maKhachHang : "
							+ input.maKhachHang);
					new PVCOMBANK_InternetService(
							new InternetServiceRootHandle() {
								@Override
								public void onComplete(Object data,
										boolean isSusccess) {
									hideLoadingScreen();
									if (isSusccess) {
										VMLog.e(TAG,
												"onComplete : data : "
														+ data.toString());
										try {
											// The reply is cast to String; a failed cast or parse
											// lands in the empty catch and the tap has no visible
											// result.
											GiaoDienThanhToanTienDien.ResultTraCuu messResult = new Gson().fromJson((String) data, GiaoDienThanhToanTienDien.ResultTraCuu.class);

											// msgCode 1 starts the wait countdown. Guests also
											// start polling the lookup status with the returned
											// result as the transaction id; logged-in users appear
											// to wait for the push message instead.
											if (messResult.msgCode == 1) {
												// without login the lookup status is polled
												if(DataFinal.accountInfor == null)
													checkTrangThaiTraCuuDien(messResult.result + "");

												hienThiToastTraCuu();
											} else if(messResult.msgCode == 61){
												btnTraCuu.setVisibility(View.GONE);
												btnContact.setVisibility(View.GONE);
												
												// Every newline opens a bold label and every colon
												// closes it. For example, "Ten: A\nDia chi: B"
												// becomes "<b>Ten</b>: A<br/><b>Dia chi</b>: B" once
												// "<b>" is prepended below.
												String sHienThi = messResult.msgContent.replaceAll("\n", "<br/><b>");
												sHienThi = sHienThi.replaceAll(":", "</b>:");
												llInfoHoaDon.setVisibility(View.VISIBLE);
												tvChiTiet.setText(Html.fromHtml("<b>" + sHienThi));
											} else {
												showDialogAlert2(messResult.msgContent);
											}
										} catch (Exception e) {
										}
									}
								}
							})
							.traCuuTienDien(
									PaymentWaterActivity.this, input);
				}
			}
		});

		llInfoHoaDon = (LinearLayout) findViewById(R.id.thanh_toan_dien_ll_info);
		tvChiTiet = (TextView) findViewById(R.id.thanh_toan_dien_tv_chi_tiet);
		edPhoneContact = (EditText) findViewById(R.id.thanh_toan_dien_e_phone_contact);

		// When launched with a non-empty bill id extra, the bill is loaded directly and the lookup
		// is skipped.
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			String idShow = bund.getString("tamnv_idshow_tien_nuoc");
			VMLog.e(TAG, "onCreate : idShow : " + idShow);
			if (idShow.length() > 0) {
				bTraCuu = true;
				layThongTinHoaDon(idShow);
			}
		}

		// Initial balance fetch with an empty message. bThanhCong is still false, so no alert
		// appears, but bLayAmount is set for later OTP requests.
		ketNoiLaySoDuTaiKhoan("");
		initVanTay();
		
		// Creates a transaction code for paying later. It needs token use to be allowed and the
		// input to pass checkInput, and it sends an amount of 0.
		btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (Common.isAllowUsingToken(getApplicationContext()) && checkInput()) {
					
					int soTien = 0;
					
					ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
					
					if (DataFinal.accountInfor != null)
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					else
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage
								.getText().toString().trim();

					if (thongTin == null && tvTenKH.isEnabled()) {
						thongTin = new GiaoDienThanhToanTienDien.ObjectTraCuuResutl();
						thongTin.maKhachHang = tvMaKH.getText().toString()
								.trim();
					}

					dichVuCong.maKhachHang = thongTin.maKhachHang;
					dichVuCong.kieuThanhToan = thongTin.kieuThanhToan;
					dichVuCong.amount = soTien;
					dichVuCong.noiDung = edComment.getText().toString();
					dichVuCong.phoneContact = edPhoneContact.getText()
							.toString();
					
					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					thanhToanTuTK.funcId = 416;
					thanhToanTuTK.noiDung = edComment.getText().toString();
					thanhToanTuTK.soTien = soTien;
					
					VMLog.d(TAG, "thanhToanTuTK : " +  thanhToanTuTK.toString());
					
					// The request's toString acts as a cache key. The same request as the last
					// successful one shows the stored code again without a network call.
					if(oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
					} else {
						showLoadingScreen();
						new PVCOMBANK_InternetService(
								new InternetServiceRootHandle() {
			
									@Override
									public void onComplete(Object data, boolean isSusccess) {
										VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " +  data);
										hideLoadingScreen();
										if (isSusccess) {
			
											try {
												TaoGDResult resultGD = new Gson()
														.fromJson((String) data,
																TaoGDResult.class);
			
												if (resultGD.msgCode == 1) {
													// The key is saved only on success, so a failed
													// request is retried on the next tap.
													oldParam = thanhToanTuTK.toString();
													showDialogMaGD(resultGD.result.maGiaoDich);
			
												} else 
													showDialogAlert2(resultGD.msgContent);
												
											} catch (Exception e) {
												e.printStackTrace();
											}
			
										}
									}
								}).taoGiaoDichThanhToanTuTK(PaymentWaterActivity.this,
								thanhToanTuTK);
					}
					
				}
			}
		});
		
		initQuangCao();
		
		// The bank list for card payment comes from a JSON file in the app assets, parsed with
		// Gson.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(
				TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"),
				GiaoDienNapTienTuTheNganHang.ObjBank.class);
		
		lnThanhToanThe.initSpinBank(objBank);
		
	}
	
	/**
	 * Advances the ad pager through positions 1 to count-1 in a loop. With 5 items, position 4
	 * goes to 4 % 4 + 1 = 1 and position 2 goes to 3; position 0 is only reached by restoring the
	 * saved position.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();
		
		if(quangCaoAdapter != null && quangCaoAdapter.getCount() > 1){
			int currentItem = viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}
	
	/**
	 * Sizes the pager at 480/720 of the screen width (1080 px wide gives 720 px high). It shows
	 * only ads whose VMApp is 1, and restores the position saved in onPause.
	 */
	public void initQuangCao() {
		
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

		int width = ScreenInfo.getScreenWidth(this);
 
		int height = (int) (width * 480.0 / 720);

		LinearLayout.LayoutParams layoutParams 		= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.topMargin = 30;
		
		viewpagerQC.setLayoutParams(layoutParams);
		
		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			
			for(int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++){
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			
			quangCaoAdapter = new QuangCaoAdapter(
					PaymentWaterActivity.this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}
	
	/**
	 * Stores the shown code so an identical later request can reuse it.
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(
				PaymentWaterActivity.this,
				new DialogLayMaGD.DialogLayMaGDListener() {
					@Override
					public void clickOnWebViewListener(int position) {
						
					}
				}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí (xem hướng dẫn)");
		dialogLayMaGD.show();
	}

	/**
	 * Sets up the fingerprint SDK. Initialization errors are ignored, and any exception while
	 * querying the feature hides the fingerprint button.
	 */
	protected void initVanTay() {
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}

		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass
					.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);

			if(bFeatureEnable)
				btnVanTay.setVisibility(View.VISIBLE);
			else
				btnVanTay.setVisibility(View.GONE);
			
		} catch (Exception e) {
			btnVanTay.setVisibility(View.GONE);
		}

		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Does nothing while an identification is in progress or when the input is
				// invalid; exceptions from the SDK are ignored.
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
	 * With no fingerprint enrolled, offers enrollment and calls itself again once enrollment
	 * finishes with a finger registered. Otherwise it opens the identify dialog once, guarded by
	 * onReadyIdentify.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null)
			mSpassFingerprint = new SpassFingerprint(this);

		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								mSpassFingerprint
										.registerFinger(
												PaymentWaterActivity.this,
												new SpassFingerprint.RegisterListener() {
													@Override
													public void onFinished() {
														VMLog.e(TAG,
																"registerFinger : =============> finished");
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
				builder.setNegativeButton("Đóng",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();

			} else {
				if (!onReadyIdentify && checkInput()) {
					onReadyIdentify = true;
					mSpassFingerprint
							.startIdentifyWithDialog(
									this,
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
											// Only statuses 0 and 100 lead to payment. Both guard
											// flags are cleared for every status, so the user can
											// try again.
											if (eventStatus == 0
													|| eventStatus == 100) {
												VMLog.e(TAG,
														"layTokenBangVanTay : xu ly viec muon tien");
												VMLog.e(TAG,
														"onFinished : tao van tay thanh cong");
												sTokenInput = generateNewOtpFingerPrint();
												thanhToanTienDien();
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
	 * The generated OTP is used as the token for payment, so a fingerprint match replaces typing
	 * the token.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String otp = GenOtp.getOTP("", seed2);
		return otp;
	}

	/**
	 * Guests are sent to login first; onActivityResult calls this method again after a successful
	 * login. The saved accounts dialog is created once and reused.
	 */
	protected void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			Intent intent = new Intent(
					getApplicationContext(), LoginMainActivity.class);
			startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		} else {
			if(diaLogShowDanhSachTaiKhoanThuongDung == null){
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(PaymentWaterActivity.this,new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener(){

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
							ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
						VMLog.d(TAG, "objectAddNewAccUsedInput : "+objectAddNewAccUsedInput.toString());
						edMa.setText(objectAddNewAccUsedInput.maKhachHang);
						edMa.setError(null);
						
						// Maps the saved entry's payment type to a spinner position through
						// TienIch.arrTTNuoc; with no match the current selection stays.
						for (int i = 0; i < TienIch.arrTTNuoc.length; i++) {
							if (objectAddNewAccUsedInput.kieuThanhToan == TienIch.arrTTNuoc[i]) {
								spinNcc.setSelection(i);
								break;
							}
						}
						
						diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
					}
					
				}, "Sổ tay thường dùng", 29);
			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	/**
	 * Polls the lookup status for a guest. A non-1 msgCode, status 6 or status 8 stops the
	 * countdown and shows an alert. Status 7 builds the bill and shows it. Any other status sends
	 * the same check again at once, with the loading screen still up.
	 */
	public void checkTrangThaiTraCuuDien(String maGiaoDich) {
		VMLog.d(TAG, "checkTrangthai maGiaoDich: " + maGiaoDich);
		
		showLoadingScreen();
		new PVCOMBANK_InternetService(
				new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						VMLog.d(TAG, "checkTrangthai : " + data);
						
						if (isSusccess && data != null) {
							try {
								GiaoDienThanhToanTienDien.ResultCheckTrangThaiDien resutlCheckTrangThai = new Gson().fromJson(data.toString(), GiaoDienThanhToanTienDien.ResultCheckTrangThaiDien.class);
								
								if (resutlCheckTrangThai.msgCode != 1) {
									btnTraCuu.setEnabled(true);
									hideLoadingScreen();
									time.cancel();
									time = null;
									isRunningTimer = false;
									showDialogAlert2(resutlCheckTrangThai.msgContent);
								} else {
									if (resutlCheckTrangThai.result.trangThai == 6) { 
										btnTraCuu.setEnabled(true);
										hideLoadingScreen();
										time.cancel();
										time = null;
										isRunningTimer = false;
										showDialogAlert2("Mã không đúng.");
									} else if (resutlCheckTrangThai.result.trangThai == 8) { 
										btnTraCuu.setEnabled(true);
										hideLoadingScreen();
										time.cancel();
										time = null;
										isRunningTimer = false;
										showDialogAlert2("Mã đã thanh toán tiền điện tháng trước !\n(Bạn có thể tra cứu lại từ đầu tháng sau).");
									} else if (resutlCheckTrangThai.result.trangThai == 7) {
										hideLoadingScreen();
										time.cancel();
										time = null;
										isRunningTimer = false;

										// The bill is built only when none exists, so a bill
										// already loaded is not overwritten by the poll.
										if (thongTin == null) {
											thongTin = new GiaoDienThanhToanTienDien.ObjectTraCuuResutl();
											thongTin.maGiaoDich = resutlCheckTrangThai.result.maGiaoDich;
											thongTin.kieuThanhToan = resutlCheckTrangThai.result.kieuThanhToan;
											thongTin.maKhachHang = resutlCheckTrangThai.result.maKhachHang;
											thongTin.amount = resutlCheckTrangThai.result.amount;
											thongTin.soTien = resutlCheckTrangThai.result.soTien;
											thongTin.trangThai = resutlCheckTrangThai.result.trangThai;
											thongTin.thongQua = resutlCheckTrangThai.result.thongQua;
											thongTin.saoKe = resutlCheckTrangThai.result.saoKe;
											thongTin.soDienThoaiXuLyThongTin = resutlCheckTrangThai.result.soDienThoaiXuLyThongTin;
											thongTin.VMApp = resutlCheckTrangThai.result.vMApp;
											thongTin.moTa = resutlCheckTrangThai.result.moTa;
	
											tvMaKH.setEnabled(false);
											tvTenKH.setEnabled(false);
											tvDiaChi.setEnabled(false);
											tvKyThanhToan.setEnabled(false);
											tvSoTien.setEnabled(false);
											
											btnTraCuu.setVisibility(View.GONE);
											btnContact.setVisibility(View.GONE);
	
											// moTa holds a JSON string with the customer and
											// invoice details, parsed here into moTaChiTiet.
											GiaoDienThanhToanTienDien.ThongTinChiTietTienDienItem chiTietTienDienItem = new Gson().fromJson(thongTin.moTa, GiaoDienThanhToanTienDien.ThongTinChiTietTienDienItem.class);
											thongTin.moTaChiTiet = chiTietTienDienItem;
											VMLog.e(TAG,
													"layThongTinHoaDon :thongTin : "
															+ thongTin.toString());
	
											edMa.setText(thongTin.maKhachHang);
											// Codes starting with "PD" also show the contact phone
											// field, which is then sent as phoneContact.
											if(thongTin.maKhachHang.startsWith("PD")) {
												edPhoneContact.setVisibility(View.VISIBLE);
											}
											llInfoHoaDon.setVisibility(View.VISIBLE);
											
											// Builds HTML with the customer name, the address, one
											// numbered block per invoice and the total. For
											// example, two invoices give blocks numbered 1 and 2
											// before the total line.
											String info = "Tên KH:&nbsp;" + thongTin.moTaChiTiet.tenKhachHang + "<br/>";
											info += "Địa chỉ:&nbsp;" + thongTin.moTaChiTiet.diaChi + "<br/>";
											
											for(int i = 0; i < thongTin.moTaChiTiet.list.size(); i++) {
												info += "<br/>";
												info += "<b>Hóa đơn " + (i + 1) + "</b>:<br/>";
												
												GiaoDienThanhToanTienDien.ThongTinChiTietTienDienList item = thongTin.moTaChiTiet.list.get(i);
												
												info += "Số hóa đơn:&nbsp;" + item.maHoaDon + "<br/>";
												info += "Kỳ thanh toán:&nbsp;" + item.kyThanhToan + "<br/>";
												info += "Số tiền: " + TienIch.fomatAmount(String.valueOf(item.soTien)) + " đ<br/>";
											}
											
											info += "<br/><b>Tổng số tiền:&nbsp;" + TienIch.fomatAmount(String.valueOf(thongTin.amount)) + " đ";
											
											tvChiTiet.setText(Html.fromHtml(info));
										}
									} else checkTrangThaiTraCuuDien(maGiaoDich);
								}
							} catch (Exception e) {
								// A parse error or missing field ends polling and shows a generic
								// alert; time is cancelled only if it still exists.
								btnTraCuu.setEnabled(true);
								hideLoadingScreen();
								showDialogAlert2("Không check được trạng thái giao dịch.");
								if (time != null)
									time.cancel();
								isRunningTimer = false;
							}
						} else {
							btnTraCuu.setEnabled(true);
							hideLoadingScreen();
							if (time != null)
								time.cancel();
							isRunningTimer = false;
							showDialogAlert2("Không check được trạng thái giao dịch.");
						}
					}
				}).checkTrangThaiCuocTienDienNuoc(
				PaymentWaterActivity.this, maGiaoDich);
	}

	/**
	 * Copies the loaded bill into the payment panel, so thongTin and its parsed details must be
	 * set. The option buttons are bound here because they live in that panel.
	 */
	private void hienThiThongTin() {
		VMLog.e(TAG, "hienThiThongTin : ===================> START");
		tvDonViThanhToan.setText(thongTin.moTaChiTiet.maDienLuc);
		tvMaKH.setText(thongTin.maKhachHang);
		tvTenKH.setText(thongTin.moTaChiTiet.tenKhachHang);
		tvDiaChi.setText(thongTin.moTaChiTiet.diaChi);
		tvKyThanhToan.setText("Kỳ thanh toán: " + thongTin.moTaChiTiet.kyThanhToan);
		tvSoTien.setText(TienIch.fomatAmount(String.valueOf(thongTin.amount)));

		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);

		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
	}

	/**
	 * Token can always be selected. SMS or email can only be selected when the input is valid and
	 * no countdown runs, and selecting one resets TIME_CHANGE to 120 or 300. Tapping the current
	 * option changes nothing, but the panels are always refreshed.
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
				if (nIndexButton != 1) {
					if(checkInput() && !isRunningTimer){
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
				if (nIndexButton != 2) {
					if(checkInput() && !isRunningTimer){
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
	 * Loads a bill by id, from the intent or a push message. On success it locks the fields and
	 * renders the bill as in the status poll. If parsing fails it hides the bill and shows the
	 * lookup buttons again.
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
								"layThongTinHoaDon : onComplete : data.toString() : "
										+ data.toString());
						GiaoDienThanhToanTienDien.ObjectTraCuu traCuuResult = new Gson().fromJson(
								data.toString(), GiaoDienThanhToanTienDien.ObjectTraCuu.class);

						if (traCuuResult.msgCode == 1) {
							tvMaKH.setEnabled(false);
							tvTenKH.setEnabled(false);
							tvDiaChi.setEnabled(false);
							tvKyThanhToan.setEnabled(false);
							tvSoTien.setEnabled(false);
							
							btnTraCuu.setVisibility(View.GONE);
							btnContact.setVisibility(View.GONE);

							thongTin = traCuuResult.result;
							
							GiaoDienThanhToanTienDien.ThongTinChiTietTienDienItem chiTietTienDienItem = new Gson().fromJson(thongTin.moTa, GiaoDienThanhToanTienDien.ThongTinChiTietTienDienItem.class);
							thongTin.moTaChiTiet = chiTietTienDienItem;

							edMa.setText(thongTin.maKhachHang);
							if(thongTin.maKhachHang.startsWith("PD")) {
								edPhoneContact.setVisibility(View.VISIBLE);
							}
							llInfoHoaDon.setVisibility(View.VISIBLE);
							String info = "Tên KH:&nbsp;" + thongTin.moTaChiTiet.tenKhachHang + "<br/>";
							info += "Địa chỉ:&nbsp;" + thongTin.moTaChiTiet.diaChi + "<br/>";
							
							for(int i = 0; i < thongTin.moTaChiTiet.list.size(); i++) {
								info += "<br/>";
								info += "<b>Hóa đơn " + (i + 1) + "</b>:<br/>";
								
								GiaoDienThanhToanTienDien.ThongTinChiTietTienDienList item = thongTin.moTaChiTiet.list.get(i);
								
								info += "Số hóa đơn:&nbsp;" + item.maHoaDon + "<br/>";
								info += "Kỳ thanh toán:&nbsp;" + item.kyThanhToan + "<br/>";
								info += "Số tiền: " + TienIch.fomatAmount(String.valueOf(item.soTien)) + " đ<br/>";
							}
							
							info += "<br/><b>Tổng số tiền:&nbsp;" + TienIch.fomatAmount(String.valueOf(thongTin.amount)) + " đ";
							
							tvChiTiet.setText(Html.fromHtml(info));
						}
						else showDialogAlert2(traCuuResult.msgContent);
					} catch (Exception e) {
						VMLog.e(TAG,
								"layThongTinHoaDon : onComplete : e : "
										+ e.getMessage());
						llInfoHoaDon.setVisibility(View.GONE);
						btnTraCuu.setVisibility(View.VISIBLE);
						btnContact.setVisibility(View.VISIBLE);
					}
				}
			}
		}).layChiTietMaHoaDon(PaymentWaterActivity.this, idShow);
	}

	/**
	 * Marks every empty field in one pass so all errors show together. The balance check returns
	 * false at once, after showing an alert.
	 */
	private boolean checkInput() {
		
		boolean bCheck = true;

		if (tvMaKH.getText().toString().isEmpty()) {
			tvMaKH.setError("Vui lòng nhập mã khách hàng.");
			bCheck = bCheck && false;
		}

		if (tvTenKH.getText().toString().isEmpty()) {
			tvTenKH.setError("Vui lòng nhập họ tên khách hàng.");
			bCheck = bCheck && false;
		}

		if (tvDiaChi.getText().toString().isEmpty()) {
			tvDiaChi.setError("Vui lòng nhập địa chỉ.");
			bCheck = bCheck && false;
		}

		if(checkSoTien) {
			if(thongTin != null) {
				// Requires the bill amount to be strictly below the balance. For example, a 150000
				// bill with a 150000 balance is rejected.
				if(thongTin.amount >= DataFinal.accountInfor.amount){
					showDialogAlert2("Số tiền thanh toán phải nhỏ hơn số dư tài khoản.");
					return false;
				}
			} else {
				if (tvSoTien.getText().toString().isEmpty()) {
					tvSoTien.setError("Vui lòng nhập số tiền.");
					bCheck = bCheck && false;
				} else {
					try {
						// Manual amount: digits are taken from the amount text and the fixed 3300
						// fee is added. For example, "100.000" gives 103300, which must be below
						// the balance. A parse failure skips the check.
						int nSoTien = Integer.valueOf(tvAmount.getText()
								.toString().replaceAll("\\D", ""));
						int nSoPhi = 3300;
						
						if ((nSoTien + nSoPhi) >= DataFinal.accountInfor.amount) {
							tvSoTien.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
							bCheck = bCheck && false;
						}
					} catch (Exception e) {
					}
				}
			}
		}
		
		// When the guest phone field is shown it needs at least 10 characters after trimming.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE
				&& edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
			edtPhoneRecieveMessage
					.setError("Vui lòng nhập số điện thoại nhận thông báo.");

			bCheck = bCheck && false;
		}
		
		return bCheck;
	}

	/**
	 * Wallet payment after confirmation. Without a bill and with editable fields, it builds one
	 * from the manual code and amount. It then sends the token and OTP together with the chosen
	 * method index.
	 */
	private void thanhToanTienDien() {

		VMLog.e(TAG, "thanhToanTienDien : ===============> START");

		if (checkInput()) {
			if (thongTin == null && tvTenKH.isEnabled()) {
				thongTin = new GiaoDienThanhToanTienDien.ObjectTraCuuResutl();
				thongTin.maKhachHang = tvMaKH.getText().toString().trim();
				
				try {
					thongTin.amount = Integer.valueOf(tvAmount.getText()
							.toString().replaceAll("\\D", ""));
				} catch (Exception e) {
				}
			}
			
			GiaoDienThanhToanTienDien.ThanhToanTienDienInfo input = new GiaoDienThanhToanTienDien.ThanhToanTienDienInfo();
			input.user = DataFinal.accountInfor.id;
			// Non-personal accounts send the wallet login as user and the account id as company
			// code.
			if(!TienIch.bCaNhan) {
				input.user = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			
			input.maKhachHang = thongTin.maKhachHang;
			input.kieuThanhToan = thongTin.kieuThanhToan;
			input.amount = thongTin.amount;
			input.appId = GMCUtil.APP_ID;
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.noiDung = edComment.getText().toString();
			input.phoneContact = edPhoneContact.getText().toString();

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess) {
						// The reply is cast to String before parsing; on a network failure nothing
						// is shown.
						MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
						if (messResult != null) {
							if (messResult.msgCode == 1) {
								bThanhCong = true;
								String content = messResult.msgContent;
								// After success, waits 500 ms, then refreshes the balance. That
								// callback shows the success alert, and dismissing the alert
								// closes the screen.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										ketNoiLaySoDuTaiKhoan(content);
									}
								}, 500);
							}  else if(messResult.msgCode == 26){
								showConfirmLoginAlertDialog(PaymentWaterActivity.this, messResult.msgContent, "Đồng ý", "Đóng",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												Intent it = new Intent(PaymentWaterActivity.this,
															LoginMainActivity.class);
														startActivity(it);
												}
											});
							} else {
								showDialogAlert2(messResult.msgContent);
							}
						} else
							showDialogAlert2("Thanh toán tiền nước không thành công, vui lòng thử lại.");
					}
				}
			}).thanhToanTienDien(PaymentWaterActivity.this, input);
		}
	}

	/**
	 * Refreshes the wallet balance in DataFinal.accountInfor and the header, and records whether
	 * this worked in bLayAmount. A non-empty message is shown as the success alert when bThanhCong
	 * is set.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sMess) {
		if(DataFinal.accountInfor!=null && DataFinal.accountInfor.id!=null){
			
			// The loading screen is posted to the UI thread so the call works from a Handler
			// callback or directly from the UI thread.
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
					// The success alert is shown before the reply is checked, so it appears even
					// if the balance fetch fails.
					if (bThanhCong)
						alertSuccess(sMess);
					
					boolean bLayThanhCong = true;
					
					if (isSusccess) {
						try {
							VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
							TransferMoneyActivity.AmountResult result = new Gson() .fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
							
							if (result.msgCode == 1) {
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
								
								if (DataFinal.accountInfor != null) {
									headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
								}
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
	 * Shows a per-second countdown toast while waiting for the lookup: 100 s when logged in, 45 s
	 * for guests (45000 / 1000 = 45). The toast and timer are created once and restarted on later
	 * lookups.
	 */
	private void hienThiToastTraCuu() {
		VMLog.e(TAG, "hienThiToastTraCuu : ===> START");
		
		long timeCountdown = 100000;
		if(DataFinal.accountInfor == null)
			timeCountdown = 45000;
		if (toastTraCuu == null) {
			String sMess = String.format("Vui lòng chờ trong %s giây", timeCountdown / 1000 + "");
			toastTraCuu = Toast.makeText(getApplicationContext(), sMess, Toast.LENGTH_SHORT);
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
					
					final String maKhachHang = edMa.getText().toString();
					VMLog.e(TAG, "onFinish : maKhachHang : " + maKhachHang);
					
					// When the wait ends on a "PD" code, the fields become editable and the
					// payment panel opens, so the bill can be entered by hand.
					if(maKhachHang.startsWith("PD")) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								tvMaKH.setEnabled(true);
								tvTenKH.setEnabled(true);
								tvDiaChi.setEnabled(true);
								tvKyThanhToan.setEnabled(true);
								tvSoTien.setEnabled(true);
								
								tvMaKH.setText(maKhachHang);
								
								llTraCuu.setVisibility(View.GONE);
								llThanhToan.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			};
		}
		time.start();
	}

	/**
	 * Closes the screen once the alert is dismissed.
	 */
	private void alertSuccess(String sMess) {
		AlertDialog.alert(PaymentWaterActivity.this, sMess,
				new AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
						onBackPressed();
					}
				});
	}

	/**
	 * Shows the token panel for 0, the SMS code panel for 1, and the email code panel for 2; any
	 * other value changes nothing.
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
	 * Checks that the chosen method is registered on the account and shows a notice if not. For
	 * SMS or email, it asks for confirmation before requesting a code. A registered token needs no
	 * dialog.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		
		if (nTypeGet == 1) {
			if (DataFinal.accountInfor.phoneAuthenticate.length() == 0)
			{
				// Fills the %s placeholder in the shared notice with the missing contact type.
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			}
		} else if(nTypeGet == 2) {
			if (DataFinal.accountInfor.email.length() == 0) {
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			}
		} else if(nTypeGet == 0) {
			if (DataFinal.accountInfor.isToken == 0) {
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. "
						+ "Đăng ký mật khẩu tại: Thay đổi -> Token";
				bCheck = false;
			}
		}
			
		if (!bCheck) {
			showDialogAlert2(sThongBao);
		} else if (nTypeGet != 0) {
			final Dialog dialogGet = new Dialog(PaymentWaterActivity.this);
			dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogGet
					.setContentView(getLayoutInflater()
							.inflate(
									R.layout.dialog_show_option_active,
									null));
			TextView tvContent = (TextView) dialogGet
					.findViewById(R.id.dialog_show_option_active_tv_content);
			
			String sContent = "";
			if (nTypeGet == 1) {
					sContent = getResources().getString(R.string.content_active_sms);
					sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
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
				public void onClick(View arg0) {
					dialogGet.dismiss();
				}
			});
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The code is requested only when the counter is idle, so confirming during a
					// countdown sends nothing.
					if (nTypeGet == 1) {
						VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
						if(TIME_CHANGE == 120 || TIME_CHANGE == 0)
							layMaOTPConfirm();
					} else if (nTypeGet == 2) {
						if(TIME_CHANGE == 300 || TIME_CHANGE == 0)
							layMaOTPConfirm();
					}
					dialogGet.dismiss();
				}
			});
			dialogGet.show();
		}
	}

	/**
	 * Requests an OTP. It needs a fetched balance and a non-empty authenticate phone, even for
	 * email. The option buttons stay disabled until the countdown ends or an SMS arrives.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		if (bLayAmount && DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);

			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0)
				phone = DataFinal.accountInfor.phoneAuthenticate;

			int nFunId = 416;
			
			if (phone.length() > 0) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showLoadingScreen();
						
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				String id = DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan)
					id = DataFinal.accountInfor.walletLogin;
				
				if (nIndexButton == 1)
					typeAutho = 1;
				else if (nIndexButton == 2)
					typeAutho = 2;
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson()
									.fromJson(data.toString(),
											PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// 31 and 32 mean the code was sent
							if (mess.msgCode == 31
									|| mess.msgCode == 32) {
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if(runableUpdate == null) {
									initTimer();
								}

								// After a code is sent, a counter that reached 0 restarts at 120;
								// running the runnable once starts the per-second ticks.
								if(TIME_CHANGE == 0) TIME_CHANGE = 120;
								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
							}
						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(PaymentWaterActivity.this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}

	/**
	 * Builds the countdown runnable once. Each run lowers TIME_CHANGE by one, so starting from 120
	 * the label shows 119 down to 2. On reaching 1 the counter is set to 0, the label is reset and
	 * the buttons are enabled again. run reposts itself every second while the counter is above 0.
	 */
	private void initTimer() {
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
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						} else if (nIndexButton == 2){
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
					} else {
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2){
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
					if(handler!=null){
					main();
					if(TIME_CHANGE>0)
						handler.postDelayed(runableUpdate, 1000);	
					}
				}
			};
		}
	}

	/**
	 * Stops both countdowns when leaving so no timer callback touches the closed screen.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
		if(handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		
		if (time != null && isRunningTimer) {
			time.cancel();
			isRunningTimer = false;

			if (toastTraCuu != null && toastTraCuu.getView().isActivated())
				toastTraCuu.cancel();
		}
	}

	/**
	 * id carries the push payload as JSON; payload "13" is ignored. Any other push stops the
	 * lookup countdown. An empty idShow shows the alert text, and a non-empty one loads that bill.
	 */
	@Override
	public void handlePushResponse(final String id) {
		super.handlePushResponse(id);
		VMLog.e(TAG, "handlePushResponse : id : " + id);
		if (!id.equalsIgnoreCase("13")) {
			bPushInfo = true;
			if (time != null && isRunningTimer) {
				time.cancel();
				isRunningTimer = false;

				if (toastTraCuu != null && toastTraCuu.getView().isActivated())
					toastTraCuu.cancel();
			}
			try {
				GiaoDienThanhToanTienDien.KetQuaTraCuu info = new Gson().fromJson(id, GiaoDienThanhToanTienDien.KetQuaTraCuu.class);
				VMLog.e(TAG, "handlePushResponse : info.aps.idShow : " + info.aps.idShow);
				if(info.aps.idShow.isEmpty())
					showDialogAlert2(info.aps.alertContent);
				else
					layThongTinHoaDon(String.valueOf(info.aps.idShow));
			} catch (Exception e) {
				VMLog.e(TAG, "handlePushResponse : e : " + e.getMessage());
			}
		}
	}
	
	/**
	 * An SMS of at least six characters goes to the saved accounts dialog if open, or else to the
	 * card OTP dialog if open. Otherwise its first six characters are used as the wallet OTP: the
	 * countdown is stopped and payment starts at once. For example, "123456 xyz" gives "123456".
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		
		if (msg.length() >= 6) {
			
			if(diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())
				diaLogShowDanhSachTaiKhoanThuongDung.setOtpSms(msg);
			else if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
				if(handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 0;
					isRunningTimer = false;
				}
				
				edCode.setText(sMaOTPConfirm);
				
				thanhToanTienDien(); 
			}
		}
		
	}

	/**
	 * Fills the customer code from the contact picker, and after a login repeats the action that
	 * needed it: the tab change or the saved accounts dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VMLog.e(TAG, "onActivityResult : resultCode : " + resultCode);
		 if (data != null) {
			 String value = data.getStringExtra("receiver");
			 if (value != null && requestCode==TransferMoneyActivity.GET_TRANSFER_ACCOUNT) {
				 edMa.setText(value);
			 }
		 }
		if(requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if(DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) ketNoiLaySoDuTaiKhoan("");
			}
		} else if(requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
			if(DataFinal.accountInfor != null) {
				searchAccUsed();
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) ketNoiLaySoDuTaiKhoan("");
			}
			
		}
	}

	/**
	 * Resumes the saved accounts flipper and reloads the dialog's list if it is open.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (vfSotay != null)
			vfSotay.startFlipping();
		
		if (diaLogShowDanhSachTaiKhoanThuongDung != null
				&& diaLogShowDanhSachTaiKhoanThuongDung.isShowing())
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (vfSotay != null)
			vfSotay.stopFlipping();
		// Saves the ad position so initQuangCao can restore it on the next screen.
		if(viewpagerQC != null)
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
	}

	/**
	 * Sends the OTP for the direct card payment using sIdDirect; an empty id sends nothing, and
	 * exceptions are ignored. Success shows the result alert, a server refusal closes the OTP
	 * dialog, and a network failure shows an alert that closes the screen.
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
							MessResult result = new Gson().fromJson(
									data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : "
									+ result.toString());
							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);
							}else{
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							} 
						} else {
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}
					}
				}).confirmNapTienDirect(PaymentWaterActivity.this, input);
			}
		} catch (Exception e) {
		}
	}

	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(PaymentWaterActivity.this);

		alertDialogConfirmOtp.show(sMess);

	}

	/**
	 * Confirms the international card payment with the OTP and the stored sequence value. Any
	 * error before or during sending shows a generic failure alert.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(PaymentWaterActivity.this);

		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				// Gson parses numbers in an untyped field as doubles, so the text may be "12.0";
				// Integer parsing then fails, and the float fallback gives 12.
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
						alertSuccess("Chuyển tiền không thành công.",true);
						return;
					}

					MessResult resultOTP = new Gson().fromJson(
							data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(PaymentWaterActivity.this, input);
		} catch (Exception e) {
			TienIch.hideKeyboard(PaymentWaterActivity.this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}

	}
	/**
	 * Shows the payment panel again when the alert closes, and closes the screen only when finish
	 * is true.
	 */
	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(PaymentWaterActivity.this, sMess,
				new AlertDialog.AlertDialogListener() {
					@Override
					public void onDismiss(boolean isOk) {
						lnThanhToan.setVisibility(View.VISIBLE);
						if(finish)
							onBackPressed();
					}
				});
	}
}
