/*
 * Lets a logged-in wallet user send money to an account at another e-wallet provider, and offers
 * two more paths through the header tabs: paying by bank card, or creating a transaction code
 * without logging in. The wallet transfer runs checkInput first. It then needs one way to prove
 * the user: a soft token from TokenPanel, a fingerprint-derived OTP, or an SMS/email code that
 * layMaOTPConfirm requests and the initTimer runnable counts down. After that, chuyenTienDenViKhac
 * posts the request. Card payments go through the LayoutThanhToanThe listener, which either opens
 * a returned URL in a browser or shows a DialogXacNhanGiaoDich whose OTP confirmDirect or
 * confirmOtpTheQT sends. The global DataFinal.accountInfor decides which tabs work and supplies
 * ids, balance and contact channels. The inherited TIME_CHANGE and isRunningTimer tie the code
 * buttons, the countdown and incoming SMS handling together.
 */
package activity.transfer.todiffirentwallet;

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
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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
 * Nearly every method reads the view fields directly, so they must all be bound in onCreate before
 * any listener, network callback or timer tick can run.
 */
public class GiaoDienChuyenTienDenViKhac extends BaseActivity {

	/**
	 * Maps a spinner position to the provider code sent as nhaCungCap, indexed by
	 * getSelectedItemPosition. Positions 2 and 3 hold -1, which checkInput rejects, so only
	 * positions 0, 1 and 4 can produce a request.
	 */
	public static int[] arrayMaNhaCC = {22, 23, -1, -1, 24};

	private RelativeLayout rlAmoutInfo;
	private EditTextEx edTenHienThi;
	private TextView tvTitle;
	private EditText edSoVi;
	private EditTextEx edSoTien;
	private EditTextEx comment;
	private TextView tvPhi;
	private Button btnToken, btnSMS, btnEmail;
	private Button btnActive, btnActiveEmail;

	private String TAG = "GiaoDienChuyenTienDenViKhac";
	private Button btnDanhBa,btnThuongDung;

	private int nIndexButton = 0; // 0 : token , 1 : SMS , 2 : Email
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;

	private TextView tvAmount;
	private TextView tvPromotionAmount;
	private EditText edCode;
	private EditText edCodEmail;

	/**
	 * Soft-token or fingerprint OTP sent as input.token. Both code-entry buttons clear it before
	 * submitting, so a request made with an SMS or email code carries an empty token.
	 */
	private String sTokenInput = "";
	/**
	 * Six-character SMS or email code sent as otpConfirm. It is filled from edCode or edCodEmail
	 * when the user submits, or from the incoming SMS in handleSMSResponse.
	 */
	private String sMaOTPConfirm = "";
	/**
	 * Latch that lets handleSMSResponse auto-submit at most once per code request. layMaOTPConfirm
	 * resets it to false at its start.
	 */
	private boolean smsIncomming = false;

	private TokenPanel tokenPanel;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

	private ViewFlipper vfSotay;
	private LinearLayout lnSoTay;

	private Spinner spnChonVi;

	private ImageButton btnVanTay2;
	private Spass mSpass;
	private boolean bFeatureEnable;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * True from the start of the fingerprint identify dialog until it finishes. While true,
	 * further fingerprint button clicks are ignored.
	 */
	private boolean bDangNhapVanTay = false;

	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private Handler handler;
	/**
	 * Channel sent to getOTPConfirm: 1 for SMS and 2 for email. When the token channel is selected
	 * it keeps whatever value it last had.
	 */
	private int typeAutho = 0;
	/**
	 * Transaction id returned by a direct card payment with msgCode 1. confirmDirect later sends
	 * it together with the OTP.
	 */
	private String sIdDirect;
	/**
	 * Stops layTokenBangVanTay from opening a second identify dialog while one is already open. It
	 * is cleared in onFinished.
	 */
	private boolean onReadyIdentify = false;
	/**
	 * When false, checkInput skips the amount and balance checks. onChangeTab sets it for each
	 * tab, and it is false on the code-only tab.
	 */
	private boolean checkSoTien = true;

	public LinearLayout lnSoTien;

	//componet mới
	private HeaderTabView headerTabView;
	private LinearLayout lnHeaderTab1, lnHeaderTab3;
	public LinearLayout lnThanhToan;
	private LayoutThanhToanThe lnThanhToanThe;
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;
    /**
     * String form of the last request that successfully produced a transaction code. An identical
     * later request reuses oldMaGD and makes no network call.
     */
    private String oldParam = "";
	/**
	 * Code last shown by showDialogMaGD. It pairs with oldParam to answer a repeated, unchanged
	 * request.
	 */
	private String oldMaGD = "";
    public Button btnLayMaGiaoDich;
	private EditTextEx edtPhoneRecieveMessage;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * Sequence value returned by the international card payment. confirmOtpTheQT parses it into
	 * STT.
	 */
	private String sTTResultQT;
	/**
	 * Last tab the user chose. After a login screen returns, onActivityResult replays it so the
	 * user lands on the tab they asked for.
	 */
	private int currentTab = 1;
	private AlertDialog alertDialogConfirmOtp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chuyen_vi_khac);
		lnThanhToanThe = findViewById(R.id.ln_thanh_toan_the);
		// Card-payment entry point. It rebuilds the service input from the form fields on each
		// call, then picks the request type from inputThe.typeThe.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				double soTien = 0;
				if (edSoTien.getText().toString().length() > 0) {
					// Strips every non-digit, so a formatted amount such as "1.000.000" parses to
					// 1000000.
					String strAmount = edSoTien.getText().toString().replaceAll("\\D", "");
					soTien = Double.parseDouble(strAmount);
				}
				// An amount of 0 shows the toast and stops here.
				if (soTien == 0) {
					showToastAlert("Vui lòng nhập số tiền.");
					return;
				}
				// The notification phone is the wallet login when a user is logged in, and
				// otherwise the number typed into edtPhoneRecieveMessage.
				if (DataFinal.accountInfor != null) {
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.noiDung = comment.getText().toString();
				dichVuCong.nhaCungCap = arrayMaNhaCC[spnChonVi.getSelectedItemPosition()];
				dichVuCong.soTien = soTien;
				dichVuCong.taiKhoan = edSoVi.getText().toString().trim();
				// typeThe 2 is a redirect payment that returns a URL. typeThe 3 is a direct
				// payment confirmed by OTP. Any other value goes to the international card
				// request.
				if (inputThe.typeThe == 2) {
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId = 418;
					objectThanhToanQuaTheRedirect.noiDung = comment.getText().toString();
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
								MessResult messResult =
								new Gson().fromJson(data.toString(), MessResult.class);
								// On msgCode 1 the result is treated as a URL and handed to
								// ACTION_VIEW, so the payment continues in the browser. Any other
								// code shows the server message.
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
					}).chuyenTienBangTheRedirect(GiaoDienChuyenTienDenViKhac.this, objectThanhToanQuaTheRedirect);
				} else if (inputThe.typeThe == 3) {
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = 418;
					objectThanhToanQuaTheDirect.noiDung = comment.getText().toString();
					objectThanhToanQuaTheDirect.soTienNap = soTien;
					objectThanhToanQuaTheDirect.viNap = "Cynelin";
					objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
					objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
					objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
					VMLog.d(TAG, "objectThanhToanQuaTheDirect : funcId " + objectThanhToanQuaTheDirect.funcId + " , soTienNap " + objectThanhToanQuaTheDirect.soTienNap);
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
									// The id is stored before the dialog opens because
									// confirmDirect reads it when the user submits the OTP.
									sIdDirect = (String) result.result;
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienChuyenTienDenViKhac.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
										@Override
										public void suKienXacNhan(String otp) {
											confirmDirect(otp, inputThe.otpGetType);
											// Disabling the confirm button after a submit prevents
											// duplicate confirmations. handleSMSResponse enables
											// it again when a new SMS code arrives.
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										}

										@Override
										public void napTheThanhCong() {

										}

										@Override
										public void napTheKhongThanhCong() {
											if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
												dialogXacNhanGiaoDich.dismiss();
											}
											if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()){
												alertDialogConfirmOtp.dismiss();
											}
										}
									});
									dialogXacNhanGiaoDich.show();
								} else {
									// When the request fails, any existing confirm dialog stops
									// fetching an OTP before the server message is shown.
									if (dialogXacNhanGiaoDich != null) {
										dialogXacNhanGiaoDich.stopGetOTP();
									}
									VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					}).chuyenTienBangTheDirect(GiaoDienChuyenTienDenViKhac.this, objectThanhToanQuaTheDirect);
				} else {
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId = 418;
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap = soTien;
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
					if (inputThe.objectAddNewAccUsedInput != null) {
						// A saved-card id is sent only when the user picked a stored card. For a
						// newly entered card it stays unset.
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					objectThanhToanQuaVisa.STT = 0;
					objectThanhToanQuaVisa.trangThai = 0;
					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : funcId " + objectThanhToanQuaVisa.funcId + " , soTienNap " + objectThanhToanQuaVisa.soTienNap);
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (!isSusccess) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
							// msgCode 0 shows an alert and keeps the screen open. Code 1 opens the
							// OTP dialog. Codes 14, 44 and 59 show fixed or server messages. Any
							// other code shows nothing.
							if (result.msgCode == 0) {
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							} else if (result.msgCode == 1) {
								// The result is kept as a string and confirmOtpTheQT parses it
								// later. For example, "123" and "123.0" both end up as STT 123.
								sTTResultQT = result.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienChuyenTienDenViKhac.this, sTTResultQT);
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
									@Override
									public void suKienXacNhan(String otp) {
										VMLog.d(TAG, "suKienXacNhan : " + otp);
										dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										confirmOtpTheQT(otp);
									}

									@Override
									public void napTheThanhCong() {
									}

									@Override
									public void napTheKhongThanhCong() {
										if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
											dialogXacNhanGiaoDich.dismiss();
										}
										if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()){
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
					}).chuyenTienBangTheVisaMaster(GiaoDienChuyenTienDenViKhac.this, objectThanhToanQuaVisa);
				}
			}
		}, this);
		lnSoTien = this.findViewById(R.id.ln_amount);
		btnLayMaGiaoDich = (Button) this.findViewById(R.id.btn_lay_ma_giao_dich);
		lnThanhToan = this.findViewById(R.id.layout_thanh_toan);
		headerTabView = this.findViewById(R.id.header_tab_view);
		lnHeaderTab1 = this.findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = this.findViewById(R.id.ln_header_tab3);
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				// Amount checks are enabled only when logged in. The code-only branch below then
				// turns them off again.
				checkSoTien = DataFinal.accountInfor != null;
				currentTab = tab;
				// Any tab other than 1 or 2 is the code-only tab. It hides the amount and payment
				// panels and shows the get-transaction-code button instead.
				if (tab != 1 && tab != 2) {
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);
					lnThanhToan.setVisibility(View.GONE);
					lnThanhToanThe.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
					lnSoTien.setVisibility(View.GONE);
				} else {
					// Tabs 1 and 2 need a logged-in user. The login screen is started with a
					// request code so that onActivityResult can replay currentTab after a
					// successful login.
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					} else {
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
				}
			}
		});
		edtPhoneRecieveMessage = findViewById(R.id.ed_phone_recieve_message);
		lnThanhToanThe.setVisibility(View.GONE);
		// Logged-out users start on tab 3 and must type a phone number for notifications.
		// checkInput validates that number only while the field is visible.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}
		RelativeLayout rlBack = (RelativeLayout) this.findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		ImageButton btnBack = (ImageButton) this.findViewById(R.id.chi_tiet_so_tiet_kiem_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ImageButton btnGioiThieu = (ImageButton) this.findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienChuyenTienDenViKhac.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {

					}

				}, "gioithieu/gioi_thieu_chuyen_tien_den_vi_khac");
				dialogGioiThieu.show();
			}
		});
		rlAmoutInfo = (RelativeLayout) this.findViewById(R.id.transfer_money_rl_info_amount);

		edTenHienThi = (EditTextEx) this.findViewById(R.id.transfer_money_ed_aliasname);

		tvTitle = (TextView) this.findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);

		edSoVi = (EditText) this.findViewById(R.id.chuyen_vi_khac_ed_so_vi);
		edSoTien = (EditTextEx) this.findViewById(R.id.chuyen_vi_khac_ed_so_tien);
		comment = (EditTextEx) this.findViewById(R.id.comment);
		tvPhi = (TextView) this.findViewById(R.id.chuyen_vi_khac_tv_phi);
		edCode = (EditText) this.findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) this.findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tvTimeCount = (TextView) this.findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) this.findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

		tvAmount = (TextView) this.findViewById(R.id.transfer_money_tv_amount);
		tvPromotionAmount = (TextView) this.findViewById(R.id.transfer_money_tv_promotion_amount);

		btnThuongDung = (Button) this.findViewById(R.id.btnTKThuongDung);
		btnDanhBa = (Button) this.findViewById(R.id.btnContact);
		vfSotay = (ViewFlipper) this.findViewById(R.id.vfSotay);

		lnSoTay = (LinearLayout) this.findViewById(R.id.ln_so_tay);

		btnToken = (Button) this.findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) this.findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) this.findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);

		btnActive = (Button) this.findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) this.findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		panelActive = (LinearLayout) this.findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) this.findViewById(R.id.cynelin_thanh_toan_ll_active_email);

		tokenPanel = (TokenPanel) this.findViewById(R.id.tokenPanel);

		// nIndexButton starts at 0, so the token panel is visible at first and both code-entry
		// panels are hidden.
		xuLyHienThiActive(nIndexButton);

		spnChonVi = (Spinner) findViewById(R.id.chon_vi_spin_option);
		spnChonVi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
				// Sets the account hint and the fee label for each provider position. Positions 0
				// to 4 all show a flat fee.
				switch (position) {
					case 0: //momo
						edSoVi.setHint("Tài khoản Momo");
						tvPhi.setText("Phí: 6.600 đ");
						break;
					case 1: //ngan luong
						edSoVi.setHint("Tài khoản Ngân lượng");
						tvPhi.setText("Phí: 6.600 đ");
						break;
					case 2: //payoo
						edSoVi.setHint("Tài khoản Payoo");
						tvPhi.setText("Phí: 6.600 đ");
						break;
					case 3: //vimo
						edSoVi.setHint("Tài khoản Vimo");
						tvPhi.setText("Phí: 6.600 đ");
						break;
					case 4: //vtcpayout
						edSoVi.setHint("Tài khoản VTC Pay");
						tvPhi.setText("Phí: 6.600 đ");
						break;
					case 5: //baokim
						edSoVi.setHint("Tài khoản Bảo kim");
						// Position 5 shows a percentage-plus-flat fee. Below 50000, or with an
						// empty amount, only the formula text is shown. From 50000 up, the
						// computed fee is shown instead. Parse failures are ignored and leave the
						// label unchanged.
						try {
							if (edSoTien.getText().toString().trim().isEmpty()) {
								tvPhi.setText("Phí: 1% + 6.600 đ");
							} else {
								double nSoTien = Double.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));
								int nPhi = tinhToanPhiChuyen(nSoTien);
								if (nSoTien < 50000) {
									tvPhi.setText("Phí: 1% + 6.600 đ");
								} else {
									tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nPhi)) + " đ");
								}
							}
						} catch (Exception e) {

						}
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The token panel callback below delivers the soft token that is sent as input.token.
		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				// When the account has no token registered, the user gets the registration prompt
				// from showDialogGetCode(0) and nothing is sent.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					chuyenTienDenViKhac();
				}
			}
		});

		edSoTien.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int nSoTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));
					int nPhi = tinhToanPhiChuyen(nSoTien);
					// A negative fee is the below-50000 marker from tinhToanPhiChuyen, so the
					// formula text is shown in place of a number.
					if (nPhi < 0) {
						tvPhi.setText("Phí: 1% + 6.600 đ");
					} else {
						tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nPhi)) + " đ");
					}
				} catch (Exception e) {

				}
			}
		});


		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				sTokenInput = "";
				// A code of exactly six characters is submitted. Otherwise a new code is
				// requested, but only when the countdown is idle: 120 is the value set when SMS is
				// selected, and 0 means the last countdown ran out.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					chuyenTienDenViKhac();
				} else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						// After an expired countdown the counter is reset to its full 120 seconds
						// before the request, so the next countdown starts from the top.
						if (TIME_CHANGE == 0) TIME_CHANGE = 120;
						layMaOTPConfirm();
					}

				}

			}
		});

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sTokenInput = "";
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					chuyenTienDenViKhac();
				} else {
					// Email counterpart of the SMS button, using 300 as both the starting and the
					// reset value of the countdown.
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) TIME_CHANGE = 300;
						layMaOTPConfirm();
					}
				}

			}
		});

		btnDanhBa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(GiaoDienChuyenTienDenViKhac.this, GiaoDienDanhBa.class);
				startActivityForResult(i, TransferMoneyActivity.GET_TRANSFER_ACCOUNT);
			}
		});
		btnThuongDung.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		lnSoTay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});


		// Initialization failures are swallowed. The feature check below then returns false or
		// throws, and either way the fingerprint button is hidden.
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}

		btnVanTay2 = (ImageButton) this.findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable) {
				btnVanTay2.setVisibility(View.VISIBLE);
			} else {
				btnVanTay2.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnVanTay2.setVisibility(View.GONE);
		}

		btnVanTay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click is ignored while an identify dialog is running or when the form is
				// invalid. Errors raised by the fingerprint SDK are swallowed.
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
		// The balance is loaded at start so that the header shows it and checkInput compares
		// against a fresh DataFinal.accountInfor.amount.
		ketNoiLaySoDuTaiKhoan();

		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Common.isAllowUsingToken(getApplicationContext())) {
					if (checkInput()) {
						// This path always sends an amount of 0. On the code-only tab checkSoTien
						// is false, so the amount field is not validated here.
						int soTien = 0;
						ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
						if (DataFinal.accountInfor != null) {
							dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
						} else {
							dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
						}
						dichVuCong.noiDung = comment.getText().toString();
						dichVuCong.nhaCungCap = arrayMaNhaCC[spnChonVi.getSelectedItemPosition()];
						dichVuCong.soTien = soTien;
						dichVuCong.taiKhoan = edSoVi.getText().toString().trim();

						ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
						thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
						thanhToanTuTK.funcId = 418;
						thanhToanTuTK.noiDung = comment.getText().toString();
						thanhToanTuTK.soTien = soTien;
						VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
						// An unchanged request reopens the previous code without calling the
						// server, because oldParam holds the string form of the last successful
						// request.
						if(oldParam.equals(thanhToanTuTK.toString())){
							showDialogMaGD(oldMaGD);
						}
						else {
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
												// oldParam is updated only when msgCode is 1, so a
												// failed request never blocks a retry. oldMaGD is
												// set inside showDialogMaGD.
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
							}).taoGiaoDichThanhToanTuTK(GiaoDienChuyenTienDenViKhac.this, thanhToanTuTK);
						}
					}
				}
			}
		});
		initQuangCao();
		// The bank list for the card tab spinner is read from a JSON asset file and parsed with
		// Gson.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			// Advances through pages 1 to count-1 and skips page 0. With 5 pages, page 4 gives 4 %
			// 4 + 1 = 1 and page 2 gives 3. Nothing happens with one page or fewer.
			int currentItem = (viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}

	public void initQuangCao() {
		viewpagerQC = this.findViewById(R.id.viewpagerQC);
		// The height keeps a 720:480 ratio to the screen width. For example, a width of 1080 gives
		// 1080 * 480 / 720 = 720 pixels.
		final int height = (int) (((float) ScreenInfo.getScreenWidth(this)) * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = height;
		if (DataFinal.thongTinQuangCao == null) return;
		ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
		for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
			// Only ad entries whose VMApp equals 1 go into the pager. When the global ad data is
			// null the pager keeps no adapter.
			if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
				listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
			}

		}
		quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
		viewpagerQC.setAdapter(quangCaoAdapter);
		// Restores the page that onPause saved into TienIch.posQuangCao.
		viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
	}

	public void showDialogMaGD(String maGiaoDich) {
        oldMaGD = maGiaoDich;
		// The fee label is passed lowercased with colons removed, so "Phí: 6.600 đ" becomes "phí
		// 6.600 đ".
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienChuyenTienDenViKhac.this, new DialogLayMaGD.DialogLayMaGDListener() {
			@Override
			public void clickOnWebViewListener(int position) {

			}

		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
		dialogLayMaGD.show();
	}

	public void initThongTinSoTay(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
		if (objectAddNewAccUsedInput != null) {
			edTenHienThi.setText(objectAddNewAccUsedInput.aliasName);
			edTenHienThi.setError(null);
			edSoVi.setText(objectAddNewAccUsedInput.taiKhoan);
			// The amount is filled only when it is positive. A saved entry with no amount leaves
			// the current field text untouched.
			if (objectAddNewAccUsedInput.soTien > 0) {
				edSoTien.setText(TienIch.fomatAmount(String.valueOf((objectAddNewAccUsedInput.soTien))));
			}
			comment.setText(objectAddNewAccUsedInput.noiDung);
			// Provider codes are matched to positions 0, 1 and 4. A negative code falls back to
			// selecting the first spinner label that appears inside the alias name. Any other code
			// leaves the selection as it is.
			if (objectAddNewAccUsedInput.nhaCungCap == arrayMaNhaCC[0]) spnChonVi.setSelection(0);
			else if (objectAddNewAccUsedInput.nhaCungCap == arrayMaNhaCC[1]) spnChonVi.setSelection(1);
			else if (objectAddNewAccUsedInput.nhaCungCap == arrayMaNhaCC[4]) spnChonVi.setSelection(4);
			else if (objectAddNewAccUsedInput.nhaCungCap < 0) {
				for (int i = 0; i < spnChonVi.getAdapter().getCount(); i++) {
					if (objectAddNewAccUsedInput.aliasName.contains(spnChonVi.getAdapter().getItem(i).toString())) {
						spnChonVi.setSelection(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Fee in whole units. Position 5 grosses the amount up for a 1% cut and adds 6600. For
	 * example, 100000 / 0.99 - 100000 + 6600 is about 7610.1, truncated to 7610. Below 50000 it
	 * returns -1 as a marker. Every other position returns a flat 6600.
	 */
	private int tinhToanPhiChuyen(double soTien) {
		int nPhi = 0;
		if (spnChonVi.getSelectedItemPosition() == 5) {
			if (soTien < 50000) {
				nPhi = -1;
			} else {
				nPhi = (int) (soTien / 0.99 - soTien + 6600);
			}
		} else {
			nPhi = 6600;
		}
		return nPhi;
	}


	protected void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		} else {
			// The dialog is created once and reused. Selecting an entry fills the form through
			// initThongTinSoTay and closes the dialog.
			if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(GiaoDienChuyenTienDenViKhac.this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
						VMLog.d(TAG, "objectAddNewAccUsedInput vikhac " + objectAddNewAccUsedInput.toString());
						initThongTinSoTay(objectAddNewAccUsedInput);
						diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
					}
				}, "Sổ tay thường dùng", 19);
			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries an Intent is only used when the contacts screen sends back a
		// "receiver" extra. The two login request codes are handled only when no Intent comes
		// back.
		if (data != null) {
			String value = data.getStringExtra("receiver");
			if (value != null) {
				if (requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT) {
					edSoVi.setText(value);
				}
			}
		} else {
			if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
				if (DataFinal.accountInfor != null) {
					headerTabView.changeTab(currentTab);
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					// After a login, the balance is refreshed only while TienIch.bThayDoi is
					// false.
					if (!TienIch.bThayDoi) ketNoiLaySoDuTaiKhoan();
				}
			} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
				if (DataFinal.accountInfor != null) {
					searchAccUsed();
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					if (!TienIch.bThayDoi) ketNoiLaySoDuTaiKhoan();
				}
			}
		}
	}

	private void ketNoiLaySoDuTaiKhoan() {
		// The lookup needs a logged-in account with an id. Otherwise no request is made and the
		// header keeps its text.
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
					if (isSusccess) {
						try {
							VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
							TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
							if (result.msgCode == 1) {
								// Copies the promotion status, balance and promotion total back
								// into the shared account object that checkInput and other screens
								// read.
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
								// The balance is rounded to a whole number before formatting. For
								// example, 1234567.6 becomes 1234568.
								if (DataFinal.accountInfor != null)
									headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
							}
						} catch (Exception e) {
						}
					}
				}
			}).getCurrentAmount(GiaoDienChuyenTienDenViKhac.this, DataFinal.accountInfor.id);
		}
	}

	/**
	 * Only a true status is stored. A false argument never clears a promotion that is already set.
	 */
	public void getTrangThaiKhuyenMai(boolean bTrangThai) {
		if (bTrangThai && DataFinal.accountInfor != null) {
			DataFinal.accountInfor.promotionStatus = bTrangThai;
		}
	}


	View.OnClickListener optionActiveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reselecting the current channel does nothing except refresh the panels at the end.
			// SMS and email can only be switched to when the input is valid and no countdown is
			// running.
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
					// Setting TIME_CHANGE to 120 makes the code button and the confirmation dialog
					// treat the countdown as ready for a first request.
					if (checkInput() && !isRunningTimer) {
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
					if (checkInput() && !isRunningTimer) {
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
			// Runs on every click, so the visible panel follows nIndexButton even when the
			// selection was rejected.
			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * 0 shows the token panel, 1 the SMS code panel and 2 the email code panel. Any other value
	 * changes nothing.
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
	 * Requests an SMS or email confirmation code for function 418. Nothing happens when no
	 * authentication phone is set, unless email is the channel.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		smsIncomming = false;
		// With SMS or token selected and no authentication phone, the empty branch makes the
		// method do nothing.
		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
		} else {
			// The channel buttons stay disabled until the countdown ends or an SMS code arrives.
			// Both of those paths enable them again.
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			final String phone;
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			} else {
				phone = "";
			}
			final int nFunId = 418;
			String id = DataFinal.accountInfor.id;
			// Non-personal accounts are identified by their wallet login rather than the account
			// id.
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
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// msgCode 31 or 32 starts the one-second countdown, and the timer is
							// created on first use. Any other code shows the server message.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								if (runableUpdate == null) {
									initTimer();
								}
								if (TIME_CHANGE == 0) TIME_CHANGE = 120;
								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
							}
						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(GiaoDienChuyenTienDenViKhac.this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}

		}

	}

	/**
	 * Creates the handler and the countdown runnable once. Later calls reuse them, which lets
	 * handleSMSResponse cancel the same runnable.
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

				private void main() {
					TIME_CHANGE--;
					// Each tick decrements first. Starting from 120, the first tick shows 119.
					// When the counter drops from 2 to 1, the else branch runs: it resets to 0,
					// restores the waiting text and enables the channel buttons again.
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null)
								tvTimeCountEmail
										.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
					} else {
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null) tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
						}

						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						if (handler != null) handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					if (handler != null) {
						main();
						// The runnable posts itself again every 1000 ms while TIME_CHANGE stays
						// above 0, so reaching 0 ends the loop.
						if (TIME_CHANGE > 0) {
							handler.postDelayed(runableUpdate, 1000);
						}
					}
				}
			};
		}
	}

	/**
	 * Checks that the chosen channel is registered before anything else. Token (0) only ever
	 * produces an alert when no token is registered. SMS and email open a confirmation dialog
	 * whose OK button requests a code.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if (checkInput()) {
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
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
					final Dialog dialogGet = new Dialog(GiaoDienChuyenTienDenViKhac.this);
					dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
					String sContent;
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
								// The OK button requests a code only when the countdown is at its
								// starting value or has run out. This prevents a second request
								// while one is pending.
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
	}

	/**
	 * Runs every check instead of stopping at the first failure, so all invalid fields show their
	 * errors at once. The result is false when any check failed.
	 */
	private boolean checkInput() {
		boolean bKT = true;
		VMLog.d(TAG, "loai vi : " + arrayMaNhaCC[spnChonVi.getSelectedItemPosition()]);
		if (arrayMaNhaCC[spnChonVi.getSelectedItemPosition()] <= 0) {
			showDialogAlert2("Chưa thể chuyển tiền vào ví Payoo và Vimo");
			bKT = false;
		}
		if (edSoVi.getText().toString().isEmpty()) {
			edSoVi.setError("Vui lòng nhập số Ví");
			bKT = false;
		}
		if (checkSoTien) {
			if (edSoTien.getText().toString().isEmpty()) {
				edSoTien.setError("Vui lòng nhập số tiền cần chuyển");
				bKT = false;
			} else {
				try {
					int soTien = Integer.parseInt(edSoTien.getText().toString().replaceAll("\\D", ""));
					// The flat fee is added before comparing with the balance. For example, with a
					// balance of 100000, an amount of 95000 gives 101600, which fails. Amounts
					// below 50000 also fail. A parse exception leaves the result unchanged.
					if (soTien + 6600 >= DataFinal.accountInfor.amount) {
						edSoTien.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản");
						bKT = false;
					} else if (soTien < 50000) {
						edSoTien.setError("Số tiền chuyển đi phải lớn hơn 50.000 đ");
						bKT = false;
					}
				} catch (Exception e) {

				}
			}
		}

		// The notification phone is required only while its field is visible, that is, for
		// logged-out users. Fewer than 10 characters counts as missing.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE &&
				edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
			edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
			bKT &= false;
		}
		return bKT;
	}

	private void chuyenTienDenViKhac() {
		if (checkInput()) {
			try {
				ObjectChuyenTienViKhac input = new ObjectChuyenTienViKhac();
				input.noiDung = comment.getText().toString();
				input.nhaCungCap = arrayMaNhaCC[spnChonVi.getSelectedItemPosition()];
				// A parse failure here, for example an amount beyond int range, drops into the
				// empty catch and no request is sent.
				input.soTien = Integer.parseInt(edSoTien.getText().toString().replaceAll("\\D", ""));
				input.taiKhoan = edSoVi.getText().toString().trim();
				input.user = DataFinal.accountInfor.id;
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				// The channel index goes to the server, so it must match whichever of token and
				// otpConfirm holds the credential.
				input.typeAuthenticate = nIndexButton;
				input.appId = GMCUtil.APP_ID;
				VMLog.e(TAG, "chuyenTienDenViKhac : input : " + input.toString());
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							// msgCode 1 shows the message and leaves the screen. msgCode 26 offers
							// to open the login screen. Any other code shows the server message.
							// Nothing is shown when the request itself fails.
							if (result.msgCode == 1) {
								alertSuccess(result.msgContent);
							} else if (result.msgCode == 26) {
								showConfirmLoginAlertDialog(GiaoDienChuyenTienDenViKhac.this, result.msgContent, "Đồng ý", "Đóng",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												Intent it = new Intent(GiaoDienChuyenTienDenViKhac.this, LoginMainActivity.class);
												startActivity(it);
											}
										});
							} else {
								showDialogAlert2(result.msgContent);
							}
						}
					}
				}).chuyenTienDenViKhac(GiaoDienChuyenTienDenViKhac.this, input);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Leaves the screen through onBackPressed whenever the alert is dismissed, whatever the isOk
	 * value.
	 */
	private void alertSuccess(String sContent) {
		AlertDialog.alert(this, sContent, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	//vân tay
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if (bFeatureEnable) {
			// not register fingerprint information
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After registration finishes, a new identify attempt starts, but only
						// when a finger is now actually registered.
						mSpassFingerprint.registerFinger(GiaoDienChuyenTienDenViKhac.this, new SpassFingerprint.RegisterListener() {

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
				// idenfity
				if (!onReadyIdentify) {
					if (checkInput()) {
						// The flag is set before the dialog opens so that a second tap cannot
						// start another identification. It is cleared in onFinished for every
						// outcome.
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
							public void onFinished(int arg0) {
								// Both a fingerprint match and the SDK's password fallback count
								// as success. Either one creates the OTP and sends the transfer.
								if (arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS || arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
									VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
									sTokenInput = generateNewOtpFingerPrint();
									chuyenTienDenViKhac();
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
	 * Derives a one-time code from the fingerprint seed that GenOtp keeps. The result becomes the
	 * token of the transfer.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed2);
	}

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// Messages shorter than six characters are ignored. When the card confirm dialog is open,
		// it receives the whole message and its confirm button is enabled. Otherwise the first six
		// characters become the wallet transfer code, which is submitted once.
		if (msg.length() >= 6) {
			if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				if (!smsIncomming) {
					smsIncomming = true;
					btnSMS.setEnabled(true);
					btnToken.setEnabled(true);
					btnEmail.setEnabled(true);
					sMaOTPConfirm = msg.substring(0, 6).trim();
					VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
					if (handler != null && runableUpdate != null) {
						handler.removeCallbacks(runableUpdate);
						// Setting the counter to 1 and then running a single tick makes main
						// decrement it to 0 and take the expiry branch. That ends the countdown at
						// once and enables the buttons again.
						TIME_CHANGE = 1;
						runableUpdate.runonce();
					}
					edCode.setText(sMaOTPConfirm);
					chuyenTienDenViKhac();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the common-accounts dialog is still open after returning to the screen, its list is
		// reloaded.
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (vfSotay != null) vfSotay.stopFlipping();
		// Saves the ad page so that initQuangCao can restore it the next time the screen opens.
		if(viewpagerQC != null) TienIch.posQuangCao = viewpagerQC.getCurrentItem();
	}

	/**
	 * Sends the OTP for a direct card payment. It runs only when sIdDirect is non-empty. A failed
	 * server response closes the confirm dialog before showing the message. Exceptions are
	 * swallowed.
	 */
	protected void confirmDirect(String otp, String otpGetTypeSMS) {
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
				}).confirmNapTienDirect(GiaoDienChuyenTienDenViKhac.this, input);
			}
		} catch (Exception e) {
		}
	}

    /**
     * Keeps the dialog in a field so the napTheKhongThanhCong callbacks can dismiss it together
     * with the confirm dialog.
     */
    public void alertSuccessConfirmOtp(String sMess) {
        alertDialogConfirmOtp = new AlertDialog(GiaoDienChuyenTienDenViKhac.this);
        alertDialogConfirmOtp.show(sMess);
    }

	public void confirmOtpTheQT(final String otp) {
		TienIch.hideKeyboard(GiaoDienChuyenTienDenViKhac.this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				// Integer parsing is tried first, then float parsing with truncation. If both
				// fail, the outer catch shows a failure message and no request is sent.
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}
			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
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
			}).confirmOTPNapViQT(GiaoDienChuyenTienDenViKhac.this, input);
		} catch (Exception e) {
			TienIch.hideKeyboard(GiaoDienChuyenTienDenViKhac.this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Shows the payment panel again when dismissed. It leaves the screen only when finish is true.
	 */
	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				lnThanhToan.setVisibility(View.VISIBLE);
				if (finish) onBackPressed();
			}
		});
	}

	/**
	 * Request body for the wallet transfer. chuyenTienDenViKhac fills it and the network service
	 * sends it.
	 */
	public static class ObjectChuyenTienViKhac {
		public String user;
		public String token;
		public int appId;
		public int trangThaiGuiServer;
		public int typeAuthenticate;
		public String otpConfirm;
		public long thoiGian;
		public int VMApp;
		public int nhaCungCap;
		public int soTien;
		public String taiKhoan;
		public String noiDung;

		/**
		 * Sets the default values that every new request carries unless they are overwritten.
		 */
		public ObjectChuyenTienViKhac() {
			trangThaiGuiServer = 0;
			thoiGian = 0;
			VMApp = 6;
		}

		@Override
		public String toString() {
			// Serializes every public field to JSON with Gson. The transfer method logs this form.
			return new Gson().toJson(this);
		}
	}
}
