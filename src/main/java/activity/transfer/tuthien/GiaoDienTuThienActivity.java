/*
 * Runs the charity-donation screen: the spinner position picks a project and, through the parallel
 * arrays arrayGioiThieu and listMaDuAnTuThien, its intro page and its project code, while the
 * donor fields switch between address/circumstances and email/character name. Header tab 1 pays
 * from the wallet balance, authenticated by token, SMS code, email code or fingerprint, and ends
 * in napTienTuThien. Tab 2 pays by card through LayoutThanhToanThe (redirect, direct or
 * international), and any other tab only requests a transaction code. Every submit path first
 * passes checkInput. DataFinal.accountInfor decides which tabs open, with login round-trips
 * resumed in onActivityResult, and the TIME_CHANGE countdown gates the SMS and email code
 * requests.
 */
package activity.transfer.tuthien;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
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
import common.VVCommon;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienTuThienActivity extends BaseActivity {

	private String TAG = "GiaoDienTuThienActivity";
	/**
	 * Code channel sent to getOTPConfirm; layMaOTPConfirm sets it to 1 for SMS or 2 for email, and
	 * with the token channel it keeps whatever value it last had.
	 */
	private int typeAutho = 0;
	private ImageButton btnGioiThieu;
	private LayoutThanhToanThe lnThanhToanThe;
	private HeaderTabView headerTabView;
	private LinearLayout lnHeaderTab1;
	private LinearLayout lnHeaderTab3;
	/**
	 * Amount row; onChangeTab hides it on any tab other than 1 and 2, where the amount is not
	 * checked either.
	 */
	public LinearLayout lnSoTien;
	/**
	 * Wallet-payment panel, shown on tab 1 and hidden on the card tab and the transaction-code
	 * tab.
	 */
	public LinearLayout lnThanhToan;
	private Spinner spin;

	// List danh sach quang cao
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;

	// FORM NHAP
	private EditTextEx edSoTienTuThien;
	private TextView tvPhi;
	private EditTextEx edtPhoneRecieveMessage;
	private EditText edTenNguoiUngHo;
	private EditText edDiaChiNguoiUngHo;
	private EditText edHoanCanh;
	private EditText edNoiDung;
	private EditText edTenMaNV;
	private EditText edEmailNguoiUngHo;

	// FORM SO TAY
	private LinearLayout lnSoTay;
	private ViewFlipper vfSotay;

	// Active
	private EditText edCode;
	private EditText edCodEmail;
	private Button btnToken;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnActive;
	private Button btnActiveEmail;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private TextView tvKhuyenMai;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private TextView tvAmount;
	private TextView tvPromotionAmount;

	// Token
	private TokenPanel tokenPanel;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

	/**
	 * Token sent as ObjectTuThien.token; filled either from the TokenPanel or from the
	 * fingerprint-derived code in generateNewOtpFingerPrint.
	 */
	private String sTokenInput = "";
	/**
	 * Six-character confirmation code sent as otpConfirm; set from the SMS or email code boxes or
	 * from an intercepted SMS in handleSMSResponse.
	 */
	private String sMaOTPConfirm = "";

	// Van tay
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * Set once in initView; stays false when the fingerprint SDK fails to initialise or throws,
	 * which hides the fingerprint button and makes layTokenBangVanTay do nothing.
	 */
	private boolean bFeatureEnable;

	// type
	private int nIndexButton = 0;
	private int nIndexSpinnerOption = 0;
	private int nIndexButtonGia = -1;
	/**
	 * Intro asset paths indexed by spinner position, so the order must match the spinner entries;
	 * btnGioiThieu reads entry spin.getSelectedItemPosition(), and a position past the end throws.
	 */
	private String[] arrayGioiThieu = { "tuthien/gioi_thieu_tu_thien_chung",// 0
			"tuthien/cap_la_yeu_thuong",// 1
			"tuthien/nha_chong_lu",// 2
			"tuthien/chat_doc_da_cam",// 3
			"tuthien/lang_tre_em_sos",// 4
			"tuthien/quy_bao_tro_tre_em",// 5
			"tuthien/quy_tim_hieu_trai_tim",// 6
			"tuthien/quy_nhan_ai_dantri",// 7
			"tuthien/quy_tro_ngheo_vung_cao",// 8
			"tuthien/quy_pn_tphcm",// 9
			"tuthien/quy_tu_thien_vietnamnet",// 10
			"tuthien/quy_vi_tre_em_khuyet_tat",// 11
			"tuthien/quy_tam_long_vang",// 12
			"tuthien/operation_smile_vietnam" ,// 13
        
	
	};

	/**
	 * Project code per spinner position, sent as maDuAnTuThien. Position 0 is the placeholder that
	 * checkInput rejects, and position 1 is the project whose form uses email and character name.
	 * For example, selecting position 2 sends 12. searchAccUsed also maps a stored code back to a
	 * position by searching this array.
	 */
	public static int[] listMaDuAnTuThien = { -1, //chon ho tu thien
			-1111,
			12,
			7,
			8,
			4,
			10, 1, 9, 3, 2, 5, 11,6 };

	/////////////////
	private Handler handler;
	/**
	 * Countdown runnable built once in initTimer and reused for every later code request;
	 * handleSMSResponse cancels it when a code arrives.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * True from the identify dialog's onStarted until onFinished, so a second click on the
	 * fingerprint button is ignored during a scan.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Set before startIdentifyWithDialog is called, so a re-entry to layTokenBangVanTay cannot
	 * open a second identify dialog before the first finishes.
	 */
	private boolean onReadyIdentify = false;
	// true = kiem tra so tien nhap
	private boolean checkSoTien = true;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * Id returned by the direct-card start request; confirmDirect sends it back with the OTP.
	 */
	private String sIdDirect;
	// lay ma giao dich
	private String oldParam = "";
	/**
	 * Last transaction code shown, recorded by showDialogMaGD.
	 */
	private String oldMaGD = "";
	/**
	 * Tab the user last asked for; after a login started from a tab change, onActivityResult
	 * switches back to it.
	 */
	private int currentTab = 1;

	public Button btnLayMaGiaoDich;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chuyen_tien_tu_thien);

		initView();
		initEvent();
	}

	/**
	 * Looks up every view, wires the card-payment callback and the tab switcher, sets up
	 * fingerprint support, and then starts the balance refresh, the ad pager and the card bank
	 * list.
	 */
	protected void initView() {
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		// The card layout calls back with the card data once the user submits; the donation fields
		// are read here at that moment, not when the card form is filled.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {

			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {

				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				// Keeps only digits, so a formatted entry such as "1.000.000 đ" becomes "1000000";
				// an entry with no digits stops here with an error instead of reaching
				// parseDouble.
				String sSoTien = edSoTienTuThien.getText().toString().replaceAll("\\D", "");
				if (sSoTien.isEmpty()) {
					edSoTienTuThien.setError("Vui lòng nhập số tiền ủng hộ.");
					return;
				}
				double soTien = Double.parseDouble(sSoTien);

				// A logged-in user's wallet login receives notifications; otherwise the phone
				// typed into the visible phone field is used.
				if (DataFinal.accountInfor != null) {
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.nhaCungCap = 26;
				dichVuCong.maDuAnTuThien = listMaDuAnTuThien[spin.getSelectedItemPosition()];
				dichVuCong.tenNguoiUngHo = edTenNguoiUngHo.getText().toString().trim();
				// Position 1 sends email and character name, and every other position sends
				// address and circumstances; the fields not filled keep their defaults.
				if (spin.getSelectedItemPosition() != 1) {
					dichVuCong.diaChiNguoiUngHo = edDiaChiNguoiUngHo.getText().toString().trim();
					dichVuCong.hoanCanhNguoiUngHo = edHoanCanh.getText().toString().trim();
				} else {
					dichVuCong.emailNguoiUngHo = edEmailNguoiUngHo.getText().toString().trim();
					dichVuCong.tenHoacMaNhanVat = edTenMaNV.getText().toString().trim();
				}
				dichVuCong.noiDung = edNoiDung.getText().toString().trim();
				dichVuCong.soTien = soTien;

				// typeThe 2: the redirect, 3: the direct, con lai: the quoc te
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
					PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
							new InternetServiceRootHandle() {

								@Override
								public void onComplete(Object data, boolean isSusccess) {
									hideLoadingScreen();

									if (isSusccess) { // tra ve du lieu
										VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
										MessResult messResult = new Gson()
												.fromJson(data.toString(), MessResult.class);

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
							});
					pvcombank_InternetService.chuyenTienBangTheRedirect(GiaoDienTuThienActivity.this,
							objectThanhToanQuaTheRedirect);

				} else if (inputThe.typeThe == 3) {

					// Object cho the Direct
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();

					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = 418;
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
					PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
							new InternetServiceRootHandle() {

								@Override
								public void onComplete(Object data, boolean isSusccess) {
									hideLoadingScreen();
									VMLog.e(TAG, "onComplete : data.toString : " + data);

									if (isSusccess) { // tra ve du
										MessResult result = new Gson().fromJson(data.toString(), MessResult.class);

										VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
										if (result.msgCode == 1) {
											sIdDirect = (String) result.result;

											dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(
													GiaoDienTuThienActivity.this, null);
											dialogXacNhanGiaoDich.setDialogXacNhanGDListener(
													new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

														@Override
														public void suKienXacNhan(String otp) {
															confirmDirect(otp, inputThe.otpGetType);
															// Disables the confirm button after submitting, so
															// the same OTP is not sent twice while confirmDirect
															// is pending.
															dialogXacNhanGiaoDich.enableBtnXacNhan(false);
														}

														@Override
														public void napTheThanhCong() {

														}

														// On a failed card top-up both the OTP dialog and
														// any success dialog are closed.
														@Override
														public void napTheKhongThanhCong() {
															if (dialogXacNhanGiaoDich != null
																	&& dialogXacNhanGiaoDich.isShowing()) {
																dialogXacNhanGiaoDich.dismiss();
															}

															if (alertDialogConfirmOtp != null
																	&& alertDialogConfirmOtp.isShowing()) {
																alertDialogConfirmOtp.dismiss();
															}
														}
													});
											dialogXacNhanGiaoDich.show();

										} else {
											// Co loi va dung that ngang day
											if (dialogXacNhanGiaoDich != null) {
												dialogXacNhanGiaoDich.stopGetOTP();
											}
											VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
											showDialogAlert2(result.msgContent);
										}
									}

								}
							});
					pvcombank_InternetService.chuyenTienBangTheDirect(GiaoDienTuThienActivity.this,
							objectThanhToanQuaTheDirect);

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
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					objectThanhToanQuaVisa.STT = 0;
					objectThanhToanQuaVisa.trangThai = 0;
					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.typeCard);
					showLoadingScreen();
					PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
							new InternetServiceRootHandle() {

								@Override
								public void onComplete(Object data, boolean isSusccess) {
									hideLoadingScreen();
									// A failed request or null data, and a response Gson turns
									// into null, all end in the same generic alert.
									if (!isSusccess || data == null) {
										showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
										return;
									}
									MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
									if (result == null) {
										showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
										return;
									}
									VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: "
											+ result.msgContent);
									if (result.msgCode == 0) {
										// msgCode 0 uses the alert with finish false, so the
										// screen stays open for correction.
										alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);

									} else if (result.msgCode == 1) { // nap
										// The result is kept as text in sTTResultQT;
										// confirmOtpTheQT later parses it into the sequence number
										// sent with the OTP.
										sTTResultQT = result.result.toString();
										//////////////////////////////////////////////////
										dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(
												GiaoDienTuThienActivity.this, sTTResultQT);
										dialogXacNhanGiaoDich.setDialogXacNhanGDListener(
												new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

													@Override
													public void suKienXacNhan(String otp) {
														VMLog.d(TAG, "suKienXacNhan");
														// Blocked before confirmOtpTheQT runs, so the OTP
														// cannot be sent twice.
														dialogXacNhanGiaoDich.enableBtnXacNhan(false);// khong cho click
																										// tiep
														confirmOtpTheQT(otp);
													}

													@Override
													public void napTheThanhCong() {

													}

													@Override
													public void napTheKhongThanhCong() {
														if (dialogXacNhanGiaoDich != null
																&& dialogXacNhanGiaoDich.isShowing()) {
															dialogXacNhanGiaoDich.dismiss();
														}

														if (alertDialogConfirmOtp != null
																&& alertDialogConfirmOtp.isShowing()) {
															alertDialogConfirmOtp.dismiss();
														}
													}
												});

										dialogXacNhanGiaoDich.show();
										/////////////////////////////////////////////////

									} else if (result.msgCode == 14) {

										showDialogAlert2("Tài khoản ví nạp không tồn tại.");
									} else if (result.msgCode == 44) {

										showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
									} else if (result.msgCode == 59) {
										showDialogAlert2(result.msgContent);

									}
								}
							});
					pvcombank_InternetService.chuyenTienBangTheVisaMaster(GiaoDienTuThienActivity.this,
							objectThanhToanQuaVisa);
				}

			}
		}, this);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
		lnSoTien = (LinearLayout) findViewById(R.id.ln_amount);

		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);

		// Tabs 1 and 2 need a logged-in account; without one the login screen opens with
		// LOGIN_REQUEST_CODE_CHANGE_TAB and onActivityResult reselects currentTab once login
		// succeeds.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {

			@Override
			public void onChangeTab(int tab) {
				// Amount checking is on only when logged in, and the branch for other tabs turns
				// it off again.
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
						lnSoTien.setVisibility(View.VISIBLE);
						// Tab 1 shows the wallet-payment panel and tab 2 shows the card layout in
						// its place.
						if (tab == 1) {// thanh toan tu tai khoan

							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);

						} else {// thanh toan qua the

							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);

						}
					}

				} else {
					// Other tabs show only the get-transaction-code button; the amount row is
					// hidden because that request sends an amount of 0.
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);

					lnThanhToan.setVisibility(View.GONE);
					lnThanhToanThe.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);

					checkSoTien = false;
					lnSoTien.setVisibility(View.GONE);
				}
			}
		});

		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
		// The card layout stays hidden until tab 2 is chosen.
		lnThanhToanThe.setVisibility(View.GONE);

		// A guest is moved to tab 3 and must give a phone number, which checkInput requires to
		// have at least 10 characters while it is visible.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);

		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);

		}

		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);

		spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);

		// FORM NHAP
		edSoTienTuThien = (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);
		tvPhi = (TextView) findViewById(R.id.tu_thien_tv_phi);
		edTenNguoiUngHo = (EditText) findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
		edDiaChiNguoiUngHo = (EditText) findViewById(R.id.tu_thien_edt_diachi_nguoi_ung_ho);
		edHoanCanh = (EditText) findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);
		edNoiDung = (EditText) findViewById(R.id.tu_thien_edt_noi_dung);
		edTenMaNV = (EditText) findViewById(R.id.tu_thien_edt_ten_ma_nhan_vat);
		edEmailNguoiUngHo = (EditText) findViewById(R.id.tu_thien_edt_email_nguoi_ung_ho);

		// FORM SO TAY
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);

		// Code Active
		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

		// Button option
		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		// Button active
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);

		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);

		tvKhuyenMai = (TextView) findViewById(R.id.thanh_toan_tv_khuyen_mai);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

		// Can check xem co van tay khong
		mSpass = new Spass();
		// Initialisation errors on devices without the fingerprint SDK are swallowed; the feature
		// check below then fails or returns false and hides the button.
		try {
			mSpass.initialize(this);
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

		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The fingerprint flow starts only when no scan is running and the form is valid;
				// any exception from the SDK is swallowed.
				if (!bDangNhapVanTay && checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception e) {
					}
				}
			}
		});

		// An empty message means the balance refresh shows no alert; napTienTuThien passes the
		// server's success text instead.
		ketNoiLaySoDuTaiKhoan(""); // cap nhat so du tai khoan
		initQuangCao();
		
		Gson gson = new Gson();
		// The bank list for card payment is parsed from the bundled asset JSON and handed to the
		// card layout.
		GiaoDienNapTienTuTheNganHang.ObjBank obj = gson.fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"),
				GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(obj);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				// Xu ly sau khi login
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");// cap nhat so du tai khoan
				}
			}

		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
			if (DataFinal.accountInfor != null) {
				// Xu ly sau khi login
				searchAccUsed();
				edtPhoneRecieveMessage.setVisibility(View.GONE);

				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");// cap nhat so du tai khoan
				}
			}
		}

		VMLog.d(TAG, "onActivityResult : " + requestCode);
	}

	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter != null) {
			if (quangCaoAdapter.getCount() > 1) {
				int currentItem = (viewpagerQC.getCurrentItem()) % (quangCaoAdapter.getCount() - 1);
				currentItem = currentItem + 1;
				viewpagerQC.setCurrentItem(currentItem, true);
			}
		}
	}

	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		// Keeps a 720:480 aspect ratio, so a 1080 px wide screen gets a 720 px tall pager.
		int heigh = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = heigh;

		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();

			// Only ads whose VMApp equals 1 are shown.
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			// Restores the position that onPause saved, so the pager does not restart from the
			// beginning.
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}

	/**
	 * Fingerprint path to payment. With no finger enrolled, it offers enrolment and calls itself
	 * again once a finger exists. Otherwise it opens the identify dialog, and on either success
	 * status it derives a token and calls napTienTuThien. Both busy flags are cleared after every
	 * identify result.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			// Created on first use and reused afterwards.
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mSpassFingerprint.registerFinger(GiaoDienTuThienActivity.this,
								new SpassFingerprint.RegisterListener() {

									@Override
									public void onFinished() {
										VMLog.e(TAG,
												"registerFinger : =============> finished");
										// Registration success goes on to the identify step.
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
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.show();
			} else {
				if (!onReadyIdentify && checkInput()) {
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(GiaoDienTuThienActivity.this,
							new SpassFingerprint.IdentifyListener() {

								@Override
								public void onStarted() {
									bDangNhapVanTay = true;
								}

								@Override
								public void onReady() {
								}

								@Override
								public void onFinished(int arg0) {

									if ((arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS)
											|| (arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS)) {

										VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
										VMLog.e(TAG, "onFinished : tao van tay thanh cong");
										sTokenInput = generateNewOtpFingerPrint(); // Lay gia tri van tay
										napTienTuThien();

									}
									bDangNhapVanTay = false;
									onReadyIdentify = false;
								}
							}, true);
				}
			}
		}

	}

	// identify fingerprint
	private String generateNewOtpFingerPrint() {
		String seed = GenOtp.getSeedFP();

		String token = GenOtp.getOTP("", seed);
		return token;
	}

	/**
	 * Wires the address book, intro button, token panel, code buttons, spinner and
	 * transaction-code button; it relies on initView having assigned every one of these views.
	 */
	protected void initEvent() {

		lnSoTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchAccUsed();
			}
		});

		btnGioiThieu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The intro dialog opens only for a non-empty asset path at the selected spinner
				// position.
				if (!arrayGioiThieu[spin.getSelectedItemPosition()].isEmpty()) {
					DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienTuThienActivity.this,
							new DialogGioiThieu.DialogGioiThieuListener() {

								@Override
								public void clickOnWebViewListener(int pos) {
								}
							}, arrayGioiThieu[spin.getSelectedItemPosition()]);
					dialogGioiThieu.show();
				}
			}
		});

		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				// Without a registered token, showDialogGetCode(0) only shows the registration
				// alert; with one, the panel's token is submitted right away.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);

				} else {
					sTokenInput = token;
					napTienTuThien();
				}
			}
		});

		tokenPanel.onButtonTouchListener(new TokenPanel.TokenPanelOnTouchListener() {
			public void onTouchButtonActive() {
				// Stops early when the form is invalid; checkInput marks every failing field.
				if (!checkInput()) {
					return;
				}

				ObjectTuThien input = new ObjectTuThien();
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				input.typeAuthenticate = nIndexButton;
				input.user = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					input.user = DataFinal.accountInfor.walletLogin;
					input.companyCode = DataFinal.accountInfor.id;
				}
				input.maDuAnTuThien = listMaDuAnTuThien[spin.getSelectedItemPosition()];
				input.tenNguoiUngHo = edTenNguoiUngHo.getText().toString().trim();
				if (spin.getSelectedItemPosition() != 1) {
					input.diaChiNguoiUngHo = edDiaChiNguoiUngHo.getText().toString().trim();
					input.hoanCanhNguoiUngHo = edHoanCanh.getText().toString().trim();
				} else {
					input.emailNguoiUngHo = edEmailNguoiUngHo.getText().toString().trim();
					input.tenHoacMaNhanVat = edTenMaNV.getText().toString().trim();
				}
				input.noiDung = edNoiDung.getText().toString().trim();
				input.soTien = Double.parseDouble(edSoTienTuThien.getText().toString().replaceAll("\\D", ""));

				VMLog.d(TAG, "input tu thien : " + input.maDuAnTuThien);

				checkInput();
			}
		});
		// A six-character code submits the donation. Otherwise a new SMS code is requested only
		// when the countdown is idle at 120 or finished at 0; a finished count is reset to 120
		// first, so a request cannot be repeated mid-countdown.
		btnActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					napTienTuThien();
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});

		btnActiveEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					napTienTuThien();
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
			public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Position 1 swaps in the email and character-name fields; the same position test
				// is repeated in checkInput, napTienTuThien, the card path and the address book,
				// and they must stay in step.
				if (pos == 1) {
					edEmailNguoiUngHo.setVisibility(View.VISIBLE);
					edTenMaNV.setVisibility(View.VISIBLE);
					edDiaChiNguoiUngHo.setVisibility(View.GONE);
					edHoanCanh.setVisibility(View.GONE);
				} else {
					edEmailNguoiUngHo.setVisibility(View.GONE);
					edTenMaNV.setVisibility(View.GONE);
					edDiaChiNguoiUngHo.setVisibility(View.VISIBLE);
					edHoanCanh.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> arg0) {

			}
		});

		btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Allowed only where Common.isAllowUsingToken permits it and the form passes
				// checkInput.
				if (Common.isAllowUsingToken(getApplicationContext())) {
					if (checkInput()) {

						// The transaction-code request always carries amount 0, and the amount
						// field is not read.
						int soTien = 0;
						ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();

						if (DataFinal.accountInfor != null) {
							dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
						} else {
							dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
						}
						dichVuCong.nhaCungCap = 26;
						dichVuCong.maDuAnTuThien = listMaDuAnTuThien[spin.getSelectedItemPosition()];
						dichVuCong.tenNguoiUngHo = edTenNguoiUngHo.getText().toString().trim();
						if (spin.getSelectedItemPosition() != 1) {
							dichVuCong.diaChiNguoiUngHo = edDiaChiNguoiUngHo.getText().toString().trim();
							dichVuCong.hoanCanhNguoiUngHo = edHoanCanh.getText().toString().trim();
						} else {
							dichVuCong.emailNguoiUngHo = edEmailNguoiUngHo.getText().toString().trim();
							dichVuCong.tenHoacMaNhanVat = edTenMaNV.getText().toString().trim();
						}
						dichVuCong.noiDung = edNoiDung.getText().toString().trim();
						dichVuCong.soTien = soTien;

						ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
						thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
						thanhToanTuTK.funcId = 418;
						thanhToanTuTK.noiDung = edNoiDung.getText().toString();
						thanhToanTuTK.soTien = soTien;

						VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());

						// An identical request reuses the last code; oldParam is updated only
						// after a msgCode 1 reply, so failed attempts are retried.
						if (oldParam.equals(thanhToanTuTK.toString())) {
							showDialogMaGD(oldMaGD);
						} else {
							showLoadingScreen();
							PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
									new InternetServiceRootHandle() {

										@Override
										public void onComplete(Object data, boolean isSusccess) {
											VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);

											hideLoadingScreen();
											if (isSusccess) {
												try {
													// Expects the response as a String; any cast or
													// parse error is only printed, so the user sees no
													// dialog.
													TaoGDResult resultGD = new Gson().fromJson((String) data,
															TaoGDResult.class);
													if (resultGD.msgCode == 1) {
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
									});
							pvcombank_InternetService.taoGiaoDichThanhToanTuTK(GiaoDienTuThienActivity.this,
									thanhToanTuTK);
						}
					}

				}
			}
		});

	}

	/**
	 * Records the code for reuse and passes the fee label lowercased without colons, so "Phí:"
	 * becomes "phí".
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogGioiThieu = new DialogLayMaGD(GiaoDienTuThienActivity.this,
				new DialogLayMaGD.DialogLayMaGDListener() {

					@Override
					public void clickOnWebViewListener(int pos) {
					}
				}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
		dialogGioiThieu.show();

	}

	/**
	 * Refreshes the wallet balance, but only for a logged-in account with an id. A non-empty
	 * sThanhCong is first shown through the one-argument alertSuccess, which leaves the screen on
	 * dismiss. On msgCode 1 it stores amount, promotion total and promotion status and shows the
	 * rounded amount in the header; parse errors are swallowed.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
		if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			if (DataFinal.accountInfor.id != null) {
				// Xu ly cau truc du lieu tra ve, tinh toan.
				PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
						new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object data, boolean isSusccess) {
								hideLoadingScreen();
								if (isSusccess) { // tra ve du lieu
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
												// Math.round turns 150000.6 into 150001 before
												// formatting.
												headerTabView.initText(TienIch.fomatAmount(
														String.valueOf(Math.round(DataFinal.accountInfor.amount))), null,
														null);
											}
										}
									} catch (Exception e) {

									}

								}
							}
						});
				pvcombank_InternetService.getCurrentAmount(this, DataFinal.accountInfor.id);
			}
		}
	}

	/**
	 * The address book needs a login. The dialog is built on first use and then reused; picking an
	 * entry selects the spinner position whose project code matches, using the first match, and
	 * fills the donor fields.
	 */
	protected void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
			startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		} else {
			if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(
						GiaoDienTuThienActivity.this,
						new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

							}

							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
									ObjectAddNewAccUsedInput inputSoTayEdit) {

								if (inputSoTayEdit != null) {
									for (int i = 0; i < listMaDuAnTuThien.length; i++) {
										if (inputSoTayEdit.maDuAnTuThien == listMaDuAnTuThien[i]) {
											spin.setSelection(i);

											break;
										}
									}

								}
								edTenNguoiUngHo.setText(inputSoTayEdit.tenNguoiUngHo);
								edTenNguoiUngHo.setError(null);

								// For position 1 the entry's address and circumstance slots fill
								// the email and character-name fields.
								if (spin.getSelectedItemPosition() != 1) {

									edDiaChiNguoiUngHo.setText(inputSoTayEdit.diaChiNguoiUngHo);
									edDiaChiNguoiUngHo.setError(null);
									edHoanCanh.setText(inputSoTayEdit.hoanCanhNguoiUngHo);
									edHoanCanh.setError(null);

								} else {
									edEmailNguoiUngHo.setText(inputSoTayEdit.diaChiNguoiUngHo);
									edEmailNguoiUngHo.setError(null);
									edTenMaNV.setText(inputSoTayEdit.hoanCanhNguoiUngHo);
									edTenMaNV.setError(null);
								}
								edNoiDung.setText(inputSoTayEdit.noiDung);

								// The amount is filled only when the entry stores a positive one,
								// so an existing amount is kept otherwise.
								if (inputSoTayEdit.amount > 0) {
									edSoTienTuThien.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.amount)));
									edSoTienTuThien.setError(null);

								}

								diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
							}

							@Override
							public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

							}
						}, "Sổ tay thường dùng", 15);
			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	/**
	 * Switches the authentication channel. SMS and email require valid input and no running
	 * countdown, and they seed TIME_CHANGE with 120 or 300. Token switching skips the input check.
	 * Every click ends by showing the panel for the current nIndexButton, even when nothing
	 * changed.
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
					if (isRunningTimer) {

					} else {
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
					if (isRunningTimer) {

					} else {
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
	 * Shows the token panel for 0, the SMS code panel for 1 and the email code panel for 2; any
	 * other value leaves the panels unchanged.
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
	 * Runs every check instead of stopping at the first failure, so each invalid field gets its
	 * own error mark in one pass; returns true only when all pass.
	 */
	private boolean checkInput() {
		boolean bKT = true;
		if (spin.getSelectedItemPosition() == 0) {
			Toast.makeText(getApplicationContext(), "Vui lòng chọn hình thức từ thiện", Toast.LENGTH_SHORT).show();
			bKT &= false;
		}
		if (edTenNguoiUngHo.getText().toString().trim().isEmpty()) {
			edTenNguoiUngHo.setError("Vui lòng nhập tên người ủng hộ.");
			bKT &= false;
		}

		if (spin.getSelectedItemPosition() != 1) {
			if (edDiaChiNguoiUngHo.getText().toString().trim().isEmpty()) {
				edDiaChiNguoiUngHo.setError("Vui lòng nhập địa chỉ người ủng hộ.");
				bKT &= false;
			}
			if (edHoanCanh.getText().toString().trim().isEmpty()) {
				edHoanCanh.setError("Vui lòng nhập hoàn cảnh ủng hộ.");
				bKT &= false;
			}
		} else {
			if (edEmailNguoiUngHo.getText().toString().trim().isEmpty()) {
				edEmailNguoiUngHo.setError("Vui lòng nhập Email người ủng hộ.");
				bKT &= false;
			}
			// Bắt lỗi email không đúng
			else if (!edEmailNguoiUngHo.getText().toString().trim().isEmpty()) {// sai email dinh dang
				if (!VVCommon.isEmail(edEmailNguoiUngHo.getText().toString().trim())) {
					edEmailNguoiUngHo.setError("Vui lòng kiểm tra lại Email.");
					bKT &= false;
				}

			}

			if (edTenMaNV.getText().toString().trim().isEmpty()) {
				edTenMaNV.setError("Vui lòng nhập tên hoặc mã nhân vật ủng hộ.");
				bKT &= false;
			}
		}
		if (checkSoTien) {
			if (edSoTienTuThien.getText().toString().trim().isEmpty()) {
				edSoTienTuThien.setError("Vui lòng nhập số tiền ủng hộ.");
				bKT &= false;
			} else {
				int nSoTien = Integer.valueOf(edSoTienTuThien.getText().toString().replaceAll("\\D", ""));
				// The balance must exceed amount plus a flat 6600: with a balance of 100000, an
				// amount of 95000 gives 101600 and is rejected. Position 1 then needs at least
				// 200000, and every other position at least 10000.
				int nSoPhi = 6600;
				if ((nSoTien + nSoPhi) >= DataFinal.accountInfor.amount) {
					edSoTienTuThien.setError("Số tiền từ thiện phải nhỏ hơn số dư tài khoản.");
					bKT &= false;
				} else if (spin.getSelectedItemPosition() == 1 && nSoTien < 200000) {
					edSoTienTuThien.setError("Số tiền từ thiện phải lớn hơn 200.000 đ.");
					bKT &= false;
				} else if (nSoTien < 10000) {
					edSoTienTuThien.setError("Số tiền từ thiện phải lớn hơn 10.000 đ.");
					bKT &= false;
				}
			}

		}

		
		// The phone field is visible only for guests, so registered users skip this check.
		if(edtPhoneRecieveMessage.getVisibility() == View.VISIBLE){
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				bKT &= false;
			}
		}

		return bKT;
	}

	/**
	 * Runs only on valid input, then checks that the chosen channel is registered: a phone for
	 * SMS, an email for email, and a token flag for the token. For SMS or email it shows the
	 * destination in a confirmation dialog whose OK button requests a code when the countdown is
	 * idle or finished.
	 */
	private void showDialogGetCode(int nTypeGet) {
		if (checkInput()) {
			boolean bCheck = true;
			// Check xem phone, mail dang ky chua
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) { // sms
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) { // email
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
				bCheck = false;
			}
			if (!bCheck) {
				showDialogAlert2(sThongBao);
			} else {
				// A registered token needs no dialog, because the token panel submits directly.
				if (nTypeGet == 0) {

				} else {
					final Dialog dialogGet = new Dialog(GiaoDienTuThienActivity.this);
					dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogGet.setContentView(getLayoutInflater()
							.inflate(R.layout.dialog_show_option_active, null));

					TextView tvContent = (TextView) dialogGet
							.findViewById(R.id.dialog_show_option_active_tv_content);
					String sContent;
					if (nTypeGet == 1) { // sms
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
							if (nTypeGet == 0) {
							} else if (nTypeGet == 1) {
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
	}

	/**
	 * Requests a confirmation code by SMS or email. It needs an authentication phone unless email
	 * is chosen, and it disables the three channel buttons until the countdown's last tick enables
	 * them again. Replies 31 or 32 start the countdown, and any other reply shows the server
	 * message.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// A phone number on the account is needed unless email is the chosen channel.
		if (nIndexButton == 2 || DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);

			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			int nFunId = 418;
			if (phone.length() > 0 || nIndexButton == 2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingScreen();
					}
				});

				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);

				// Personal accounts send their id, and the others send the wallet login.
				String id = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}
				if (nIndexButton == 1) {
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}
				PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
						new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object data, boolean isSusccess) {
								hideLoadingScreen();
								if (isSusccess && data != null) {
									PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(
											data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
									if (mess.msgCode == 31 || mess.msgCode == 32) {
										VMLog.e(TAG, "onComplete : data : " + data.toString());

										// The runnable is built only once and restarted for each
										// new code.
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
						});
				pvcombank_InternetService.getOTPConfirm(GiaoDienTuThienActivity.this, id, GMCUtil.APP_ID, nFunId,
						typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");

			}
		}

	}

	/**
	 * Builds the countdown. Each run decrements TIME_CHANGE, writes the remaining seconds to the
	 * active channel's label and reposts itself after 1000 ms. When the value drops to 1 or below,
	 * it resets to 0, restores the default text, enables the channel buttons again and stops.
	 * Starting at 120, the label shows 119 down to 2, and the next tick ends the count.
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
				public void runonce() {
					main();
				}

				void main() {
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;

						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code)
										+ (TIME_CHANGE) + " giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
										+ (TIME_CHANGE) + " giây");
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
	 * Handles an intercepted SMS of at least six characters. While a card OTP dialog is showing,
	 * the message goes to that dialog. Otherwise its first six characters become the confirmation
	 * code, the countdown is forced to finish, and the donation is submitted.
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
				VMLog.e(TAG, "handleSMSResponse : nhan duoc ma xac thuc");
				if (handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				napTienTuThien();
			}

		}
	}

	// tao doi tuong dung chung
	public class ObjectTuThien {
		public String token;
		public String otpConfirm;
		public int typeAuthenticate;
		public String user;
		public int nhaCungCap = 26;
		public int maDuAnTuThien;
		public double soTien;
		public String companyCode = "";
		public int appId = GMCUtil.APP_ID;
		public String noiDung = "";
		public String tenNguoiUngHo = "";
		public String diaChiNguoiUngHo = "";
		public String hoanCanhNguoiUngHo = "";
		public int VMApp = 6;
		public String emailNguoiUngHo;
		public String tenHoacMaNhanVat;

		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Validates, builds the request from the form and the current authentication state, and sends
	 * it. On msgCode 1 it refreshes the balance and then shows the server text, 26 offers a login,
	 * and any other code shows the message and leaves the screen. A failed request keeps the user
	 * here.
	 */
	public void napTienTuThien() {

		if (checkInput()) {
			ObjectTuThien input = new ObjectTuThien();
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.user = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				input.user = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}

			input.maDuAnTuThien = listMaDuAnTuThien[spin.getSelectedItemPosition()];
			input.tenNguoiUngHo = edTenNguoiUngHo.getText().toString().trim();
			if (spin.getSelectedItemPosition() != 1) {
				input.diaChiNguoiUngHo = edDiaChiNguoiUngHo.getText().toString().trim();
				input.hoanCanhNguoiUngHo = edHoanCanh.getText().toString().trim();
			} else {
				input.emailNguoiUngHo = edEmailNguoiUngHo.getText().toString().trim();
				input.tenHoacMaNhanVat = edTenMaNV.getText().toString().trim();
			}
			input.noiDung = edNoiDung.getText().toString().trim();
			// The amount is parsed again from the digits only, the same way checkInput reads it.
			input.soTien = Double.parseDouble(edSoTienTuThien.getText().toString().replaceAll("\\D", ""));

			VMLog.d(TAG, "input tu thien : " + input.maDuAnTuThien);
			showLoadingScreen();
			PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
					new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
								if (result.msgCode == 1) {
									// Cap nhat so du tai khoan.
									ketNoiLaySoDuTaiKhoan(result.msgContent);
								} else if (result.msgCode == 26) {
									showConfirmLoginAlertDialog(GiaoDienTuThienActivity.this, result.msgContent,
											"Đồng ý", "Đóng", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface arg0, int arg1) {
													Intent it = new Intent(GiaoDienTuThienActivity.this,
															LoginMainActivity.class);
													startActivity(it);
												}
											});
								} else {
									alertSuccess(result.msgContent);
								}

							} else {
								showDialogAlert2("Chuyển tiền thất bại, vui lòng thử lại.");
							}
						}
					});
			pvcombank_InternetService.napTienTuThien(this, input);
		}
	}

	/**
	 * Always leaves the screen once the alert closes.
	 */
	private void alertSuccess(String sThanhCong) {
		AlertDialog.alert(GiaoDienTuThienActivity.this, sThanhCong, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (vfSotay != null) {
			vfSotay.startFlipping();
		}
		// Reloads the address book when it was open while the activity was in the background.
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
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
			// Saves the ad position so that initQuangCao restores it on the next visit.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	};

	// confirm tin dung quoc te
	private AlertDialog alertDialogConfirmOtp;
	private String sTTResultQT;

	/**
	 * Sends the direct-card OTP together with sIdDirect, but only when a start request has stored
	 * an id. A msgCode 1 reply shows success; other codes close the OTP dialog and show the
	 * message. A failed request alerts and leaves the screen, and exceptions are swallowed.
	 */
	protected void confirmDirect(String otp, String otpGetTypeSMS) {
		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();

				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;

				VMLog.d(TAG, "confirmNapTienDirect input : " + input.id);
				PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
						new InternetServiceRootHandle() {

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
						});
				pvcombank_InternetService.confirmNapTienDirect(GiaoDienTuThienActivity.this, input);
			}
		} catch (Exception e) {
		}
	}

	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(GiaoDienTuThienActivity.this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * Sends the international-card OTP. The sequence number is parsed as an int, falling back to a
	 * float that is truncated, so "12.0" becomes 12. A value that neither parse accepts ends in
	 * the outer catch with a failure alert.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(GiaoDienTuThienActivity.this);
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
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.STT);
			PVCOMBANK_InternetService pvcombank_InternetService = new PVCOMBANK_InternetService(
					new InternetServiceRootHandle() {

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
					});
			pvcombank_InternetService.confirmOTPNapViQT(GiaoDienTuThienActivity.this, input);
		} catch (Exception e) {
			TienIch.hideKeyboard(GiaoDienTuThienActivity.this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());

			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * On dismiss it shows the wallet-payment panel again and leaves the screen only when finish is
	 * true.
	 */
	private void alertSuccess(String sMess, final boolean finish) {
		AlertDialog.alert(GiaoDienTuThienActivity.this, sMess, new AlertDialog.AlertDialogListener() {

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
