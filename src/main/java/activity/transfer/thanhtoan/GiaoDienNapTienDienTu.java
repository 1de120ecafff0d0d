/*
 * Runs a payment screen in which the user picks a provider, a denomination or free amount, and a
 * target account, then pays in one of three ways chosen by the header tabs. Tab 1 pays from the
 * logged-in wallet: the request is confirmed by a token, by a six-digit code sent by SMS or email,
 * or by a fingerprint-generated code, and then the balance is refreshed. Tab 2 hands the same
 * input to the card layout, which leads to a browser redirect, a direct card OTP, or an
 * international card OTP. Tab 3 only requests a transaction code and shows it in a dialog. The
 * spinner position is the shared index into the provider code array, the intro pages, the
 * adapter's button counts and prices, and the promotion rates. The OTP countdown (TIME_CHANGE,
 * isRunningTimer, runableUpdate) ties together code requests, SMS auto-fill and the enabling of
 * the method buttons.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import widget.ExpandableHeightGridView;

public class GiaoDienNapTienDienTu extends BaseActivity {
	private String TAG = "GiaoDienNapTienDienTu";
	/**
	 * Countdown runnable built once by initTimer. It reposts itself on handler every second while
	 * TIME_CHANGE is positive, and is removed in onBackPressed and handleSMSResponse.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	// Các nhà cung cấp
	public static final int NHA_CUNG_CAP_ZING_NAP_XU              = 11;
	public static final int NHA_CUNG_CAP_VTC_NAP_VCOIN            = 12;
	public static final int NHA_CUNG_CAP_FPT_NAP_GATE             = 13;
	public static final int NHA_CUNG_CAP_ACONG_CASH               = 40;
	public static final int NHA_CUNG_CAP_NAP_MCASH                = 16;
	public static final int NHA_CUNG_CAP_ONGAME                   = 39;
	public static final int NHA_CUNG_CAP_NAP_GG                   = 17;
	public static final int NHA_CUNG_CAP_NAP_SCOIN                 = 19;
	public static final int NHA_CUNG_CAP_NAP_ELEARN                = 20;
	public static final int NHA_CUNG_CAP_NAP_HOC_MAI_VN            = 21;

	/**
	 * Order matters: spinner position i pays provider arrayMaNccNTDT[i]. The same position also
	 * indexes arrayGioiThieu, the adapter's cases and getKhuyenMai. searchAccUsed walks this array
	 * in reverse, from a saved provider code back to a spinner position.
	 */
	public static final int[] arrayMaNccNTDT = {
		NHA_CUNG_CAP_ZING_NAP_XU,
		NHA_CUNG_CAP_VTC_NAP_VCOIN,
		NHA_CUNG_CAP_FPT_NAP_GATE,
		NHA_CUNG_CAP_ACONG_CASH,
		NHA_CUNG_CAP_NAP_MCASH,
		NHA_CUNG_CAP_ONGAME,
		NHA_CUNG_CAP_NAP_GG,
		NHA_CUNG_CAP_NAP_SCOIN,
		NHA_CUNG_CAP_NAP_ELEARN,
		NHA_CUNG_CAP_NAP_HOC_MAI_VN
	};

	// FuncId
	public static final int FUNC_NAP_TIEN_DIEN_TU = 418;
	/**
	 * Entries line up with spinGame positions; searchAccUsed selects the entry equal to a saved
	 * account's loaiGame, and only for NHA_CUNG_CAP_ACONG_CASH.
	 */
	public static String[] arrayLoaiGame = {
			"51" ,"356", "357"
	};

	/**
	 * Card payment panel, shown only on tab 2; its listener below builds the card requests.
	 */
	private LayoutThanhToanThe lnThanhToanThe;
	
	// Talvotro
	private TokenPanel tokenPanel;
	// Button Active
	private Button btnActive,btnActiveEmail;
	private Button btnToken,btnSMS,btnEmail;
	// Panel Active
	private LinearLayout panelActive;
	// Edittext viet OTP
	private EditText edCode,edCodEmail;
	// Button lay ma giao dich
	public Button btnLayMaGiaoDich;
	// Grid Button
	private ExpandableHeightGridView gridButton;
	// Quang cao
	private ViewPagerQuangCao viewpagerQC;
	/**
	 * Wallet payment panel shown on tab 1. alertSuccess(String, boolean) makes it visible again
	 * after any alert it shows.
	 */
	public LinearLayout lnThanhToan;
	// So Tai kh Edittext
	private EditText edAccount;
	/**
	 * edAmount is shown only for spinner position 1, but grid clicks also write the chosen price
	 * into it, so napTienDienTu can always parse the amount from this field.
	 */
	private EditTextEx edAmount,edtPhoneRecieveMessage;
	// Spinner Loai
	private Spinner spinNPH,spinGame;
	// Adapter Button
	private ButtonNapTienDienTuAdapter adapter;
	/**
	 * Null when DataFinal.thongTinQuangCao was null at start; goNextITem checks for that.
	 */
	private QuangCaoAdapter quangCaoAdapter;
	// Khuyen mai, phi
	private TextView tvKhuyenMai,tvPhi;
	private ImageButton btnGioiThieu;
	// Khai bao bien chung
	private Handler handler;
	/**
	 * tvTimeCount and tvTimeCountEmail show the SMS and email countdowns; initTimer writes to
	 * whichever matches nIndexButton.
	 */
	private TextView tvTimeCount,tvTimeCountEmail,tvAmount,tvPromotionAmount;
	/**
	 * Created on first use in searchAccUsed and then reused; onResume reloads its data if it is
	 * showing.
	 */
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	/**
	 * Set by a saved-account pick just before the provider spinner changes, so that the spinner
	 * listener keeps the filled-in account instead of clearing it; the listener then resets it to
	 * null.
	 */
	private ObjectAddNewAccUsedInput inputSoTayEdit;
	// Index giá trị mệnh giá
	private int nIndexButtonGia = -1;
	// Index nut Active
	private int nIndexButton  = 0;
	// Thong tin gioi thieu
	private String[] arrayGioiThieu = {"gioithieu/naptiendientu_zingxu","gioithieu/naptiendientu_vtc_vcoin",
			"gioithieu/naptiendientu_bac_fpt","gioithieu/naptiendientu_acong_point","gioithieu/naptiendientu_mcash",
			"gioithieu/naptiendientu_oncash","gioithieu/naptiendientu_gg","gioithieu/naptiendientu_scoin",
			"gioithieu/naptiendientu_elearn","gioithieu/naptiendientu_hocmai"};
	/**
	 * Header with the three payment tabs; it also shows the refreshed wallet balance.
	 */
	private HeaderTabView headerTabView;
	/**
	 * lnHeaderTab1 is visible on every tab, while lnHeaderTab3 is hidden in each branch of the tab
	 * listener.
	 */
	private LinearLayout lnHeaderTab1,lnHeaderTab3;
	
	// Alert
	private AlertDialog alertDialogConfirmOtp;
	// Loai xac thuc khi lay ma OTP
	private int typeAutho  = 0 ;
	// Van tay
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * True only when Spass reports the fingerprint feature; it decides whether the fingerprint
	 * button is shown and whether layTokenBangVanTay does anything.
	 */
	private boolean bFeatureEnable;
	/**
	 * Token sent by napTienDienTu, filled either by the token panel or by the fingerprint OTP.
	 */
	private String sTokenInput = "";
	/**
	 * Six-character confirmation code sent by napTienDienTu, taken from edCode, edCodEmail or an
	 * incoming SMS.
	 */
	private String sMaOTPConfirm = "";

	/**
	 * True while a fingerprint identify dialog is running, so that the fingerprint button cannot
	 * start a second one.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Guards startIdentifyWithDialog against repeated calls; it is reset when identify finishes,
	 * whatever the status.
	 */
	private boolean onReadyIdentify = false;
	private LinearLayout lnSoTay;
	/**
	 * Id returned by the direct card request; confirmDirect sends it back together with the OTP.
	 */
	private String sIdDirect;
	/**
	 * Card OTP dialog for the direct and international card flows; handleSMSResponse pushes
	 * received codes into it while it is showing.
	 */
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * Result of the international card request, kept as a string and parsed to an int in
	 * confirmOtpTheQT.
	 */
	private String sTTResultQT;
	/**
	 * When false, checkInput skips the amount and denomination checks. It is true only while
	 * logged in, and tab 3 forces it to false.
	 */
	private boolean checkSoTien = true;

	/**
	 * oldParam is the JSON of the last transaction-code request that succeeded, and oldMaGD is the
	 * code shown for it. Repeating an identical request reuses oldMaGD without a network call.
	 */
	private String oldParam = "",oldMaGD = "";
	/**
	 * Last tab chosen; onActivityResult reopens it after a login started by a tab change.
	 */
	private int currentTab = 1;
	
	/**
	 * Finds views and wires listeners. Some listeners reference fields found later (spinNPH,
	 * edAccount, tvKhuyenMai, adapter); this works because they run only after onCreate has
	 * assigned those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nap_tien_dien_tu);
		lnThanhToanThe = (LayoutThanhToanThe)findViewById(R.id.ln_thanh_toan_the);
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				// soTienPhaiNap
				double soTien;
				if (edAmount.getText().toString().length()>0){
					// Strips every non-digit, so "50.000" becomes "50000" and then 50000.0. The
					// field always holds a number of some kind, because grid clicks write plain
					// integers into it.
					String tongTien=  edAmount.getText().toString().replaceAll("\\D", "");
					soTien=  Double.parseDouble(tongTien);
				}  else {
					soTien = adapter.getSoTien();
				}
				if ( soTien == 0){
					showToastAlert("Vui lòng nhập số tiền.");
					return;
				}
				// Logged-in users are reached at their wallet login; guests must type a phone
				// number, which checkInput requires to have at least 10 characters when visible.
				if (DataFinal.accountInfor != null){
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.nhaCungCap = arrayMaNccNTDT[spinNPH.getSelectedItemPosition()];
				dichVuCong.soTien = soTien;
				dichVuCong.taiKhoan = edAccount.getText().toString().trim();
				// typeThe 2 is the redirect flow (the server returns a URL opened in a browser), 3
				// is the direct flow (the server returns an id, then an OTP dialog), and any other
				// value is the international card flow.
				if (inputThe.typeThe ==2){

					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId = FUNC_NAP_TIEN_DIEN_TU;
					objectThanhToanQuaTheRedirect.noiDung = "";
					objectThanhToanQuaTheRedirect.soTienNap = soTien;
					objectThanhToanQuaTheRedirect.viNap = "Cynelin";
					objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;

					VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());
					showLoadingScreen();
					PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
								MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
								// On msgCode 1 the result is treated as a URL string and handed to
								// ACTION_VIEW; any other code shows the server message.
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
					pvcombank.chuyenTienBangTheRedirect(GiaoDienNapTienDienTu.this, objectThanhToanQuaTheRedirect);
				} else if (inputThe.typeThe ==3){
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = FUNC_NAP_TIEN_DIEN_TU;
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
					PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							VMLog.e(TAG, "onComplete : data.toString : "+data);
							if (isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
								VMLog.e(TAG, "onComplete : result.msgCode : "+result.msgCode);
								if (result.msgCode == 1) {
									// Saved for confirmDirect, which sends nothing when this id is
									// empty.
									sIdDirect = (String) result.result;
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienNapTienDienTu.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

										@Override
										public void suKienXacNhan(String otp) {
											// The confirm button is disabled after a submit;
											// handleSMSResponse enables it again when a new SMS
											// code arrives.
											confirmDirect(otp, inputThe.otpGetType);
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										}

										@Override
										public void napTheThanhCong() {

										}

										@Override
										public void napTheKhongThanhCong() {
											// On failure, closes both the OTP dialog and any
											// success alert left from a previous confirmation.
											if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
												dialogXacNhanGiaoDich.dismiss();
											}
											if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
												alertDialogConfirmOtp.dismiss();
											}
										}
									});
									dialogXacNhanGiaoDich.show();
								} else {
									// On a rejected request, stops the OTP wait of any dialog that
									// still exists before showing the server message.
									if (dialogXacNhanGiaoDich != null) {
										dialogXacNhanGiaoDich.stopGetOTP();
									}
									VMLog.e(TAG, "onComplete : result.msgContent : "+result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					});
					pvcombank.chuyenTienBangTheDirect(GiaoDienNapTienDienTu.this, objectThanhToanQuaTheDirect);
				} else {
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId = FUNC_NAP_TIEN_DIEN_TU;
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap = soTien;
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
					// A card picked from the saved list sends its id so the server can use the
					// stored card.
					if (inputThe.objectAddNewAccUsedInput != null) {
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					objectThanhToanQuaVisa.STT = 0;
					objectThanhToanQuaVisa.trangThai = 0;

					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.toString());
					showLoadingScreen();
					PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (!isSusccess) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
							// The codes handled are 0, 1, 14, 44 and 59. Code 1 opens the OTP
							// dialog with the returned STT; any other code shows nothing.
							if (result.msgCode == 0) {
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							} else if (result.msgCode == 1) {
								// Kept as text because the value may arrive as "12" or "12.0";
								// confirmOtpTheQT handles both.
								sTTResultQT = result.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienNapTienDienTu.this, sTTResultQT);
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

									@Override
									public void suKienXacNhan(String otp) {
										VMLog.d(TAG, "suKienXacNhan");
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
					});
					pvcombank.chuyenTienBangTheVisaMaster(GiaoDienNapTienDienTu.this, objectThanhToanQuaVisa);
				}

			}
		},this);
		btnLayMaGiaoDich = (Button)findViewById(R.id.btn_lay_ma_giao_dich);
		
		gridButton = (ExpandableHeightGridView)findViewById(R.id.nap_tien_dien_tu_grid_button);
		edAmount = (EditTextEx)findViewById(R.id.nap_tien_dien_tu_ed_amount);
		lnThanhToan = (LinearLayout)findViewById(R.id.layout_thanh_toan);
		headerTabView = (HeaderTabView)findViewById(R.id.header_tab_view);
		lnHeaderTab1 =  (LinearLayout)findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 =  (LinearLayout)findViewById(R.id.ln_header_tab3);
		// Tabs 1 and 2 need a login and show the wallet or card panel. Tab 3 hides both panels and
		// the amount inputs and shows the transaction-code button.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			
			@Override
			public void onChangeTab(int tab) {
				// Amount checks apply only while logged in, because checkInput compares the amount
				// with DataFinal.accountInfor.amount.
				checkSoTien = DataFinal.accountInfor != null;
				currentTab = tab;
				if (tab ==1 || tab ==2){
					// Without a login, the login screen opens with LOGIN_REQUEST_CODE_CHANGE_TAB,
					// and onActivityResult switches to currentTab after it returns.
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent,TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					} else {
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						lnThanhToan.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						if (tab ==1){
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						} else {
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
						// Spinner position 1 is the only provider with a free amount; all others
						// use the denomination grid.
						if (spinNPH.getSelectedItemPosition() ==1) {
							edAmount.setVisibility(View.VISIBLE);
							gridButton.setVisibility(View.GONE);
						} else {
							edAmount.setVisibility(View.GONE);
							gridButton.setVisibility(View.VISIBLE);
						}
					}
             	} else {
             		// Tab 3 needs no login, so it hides every amount input and relies on
             		// checkInput skipping the amount checks.
             		edAmount.setVisibility(View.GONE);
	            	gridButton.setVisibility(View.GONE);
	            	lnHeaderTab3.setVisibility(View.GONE);
	            	lnHeaderTab1.setVisibility(View.VISIBLE);
	            	lnThanhToanThe.setVisibility(View.GONE);
					lnThanhToan.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
            	}
			}
		});
		edtPhoneRecieveMessage = (EditTextEx)findViewById(R.id.ed_phone_recieve_message);
		lnThanhToanThe.setVisibility(View.GONE);
		// Guests start on tab 3. The tab-3 branch of the listener touches only views already found
		// above, not spinNPH.
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}
		ImageButton btnBack = (ImageButton)findViewById(R.id.nap_tien_dien_tu_btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {				
				onBackPressed();
			}
		});
		
		TextView tvTitle = (TextView)findViewById(R.id.nap_tien_dien_tu_tv_tieude);
		tvTitle.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {				
				onBackPressed();
			}
		});
		
		spinNPH = (Spinner)findViewById(R.id.nap_tien_dien_tu_spin_company);
		// A provider change clears the chosen denomination and redraws the grid, whose count and
		// labels depend on the position. It shows spinGame only for position 3 and edAmount only
		// for position 1.
		spinNPH.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				nIndexButtonGia = -1;
				if(adapter != null) adapter.notifyDataSetChanged();
				if(position == 3) spinGame.setVisibility(View.VISIBLE);
				else spinGame.setVisibility(View.GONE);
				
				if(position == 1) edAmount.setVisibility(View.VISIBLE);
				else edAmount.setVisibility(View.GONE);
				
				// Puts back the percentage text, which replaces any amount-based promotion text
				// left from the last provider.
				tvKhuyenMai.postDelayed(new Runnable() {

		               @Override
		       		public void run() {

		            	tvKhuyenMai.setText("Khuyến mại: " + String.valueOf(getKhuyenMai()) + "%");
		               }
		            }, 50);
				
				// A manual provider change clears the account. A change caused by picking a saved
				// account keeps it, because inputSoTayEdit is set at that moment.
				if(inputSoTayEdit == null) {
					edAccount.setText("");
					edAccount.setText("");
				}
				inputSoTayEdit = null;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		spinGame = (Spinner)findViewById(R.id.nap_tien_dien_tu_spin_game);
		// A new game type voids the chosen denomination, so the grid highlight is cleared.
		spinGame.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				nIndexButtonGia = -1;
				if(adapter != null) adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		// Turns the promotion line from a percentage into an amount once the typed value exceeds
		// 1000.
		edAmount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Example: provider 0 (rate 6) and "100.000" give Math.round(6 * 100000 / 100)
					// = 6000. Empty text fails to parse, the exception is swallowed and the
					// previous text stays.
					double nSoTien = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
					if(nSoTien > 1000) {
						float fKM = getKhuyenMai();
						tvKhuyenMai.postDelayed(new Runnable() {
			
				               @Override
				       		public void run() {
			
				            	tvKhuyenMai.setText(
				            			"Khuyến mại: " + TienIch.fomatAmount(String.valueOf(Math.round(fKM * nSoTien / 100))) + " đ"
				        		);
				               }
				            }, 50);
					}
					
				} catch (Exception e) { }
			}
		});
		
		btnGioiThieu = (ImageButton)findViewById(R.id.btn_gioithieu);
		// Opens the intro page for the provider at the current spinner position, taken from
		// arrayGioiThieu.
		btnGioiThieu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienNapTienDienTu.this, new DialogGioiThieu.DialogGioiThieuListener() {
					
					@Override
					public void clickOnWebViewListener(int position) {						
					}
					
				},arrayGioiThieu[spinNPH.getSelectedItemPosition()]);
				dialogGioiThieu.show();
			}
		});
		
		// Opens the same provider intro page as btnGioiThieu.
		ImageButton btnGioiThieuChung = (ImageButton)findViewById(R.id.btn_gioithieu_chung);
		btnGioiThieuChung.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienNapTienDienTu.this, new DialogGioiThieu.DialogGioiThieuListener() {
					
					@Override
					public void clickOnWebViewListener(int position) {						
					}
					
				},arrayGioiThieu[spinNPH.getSelectedItemPosition()]);
				dialogGioiThieu.show();
			}
		});
		
		edAccount = (EditText)findViewById(R.id.nap_tien_dien_tu_ed_account);
		
		tvKhuyenMai = (TextView)findViewById(R.id.nap_tien_dien_tu_khuyen_mai);
		// Initial percentage for spinner position 0, or for whatever the spinner holds at this
		// point.
		tvKhuyenMai.setText("Khuyến mại: " + String.valueOf(getKhuyenMai()) + "%");
		
		tvPhi = (TextView)findViewById(R.id.nap_tien_dien_tu_phi);

		// Lets the grid grow to its full height inside the scrolling layout.
		gridButton.setExpanded(true);
		adapter = new ButtonNapTienDienTuAdapter();
		gridButton.setAdapter(adapter);
		// Storing the index first lets getSoTien return the matching price. That price is written
		// to edAmount, which is where napTienDienTu and the card flow read the amount, and
		// notifyDataSetChanged moves the highlight.
		gridButton.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				VMLog.e(TAG, "onItemClick : position : "+position);
				nIndexButtonGia = position;
				if(adapter != null) {
					final int nSoTien = adapter.getSoTien();
					edAmount.setText(String.valueOf(nSoTien));
					final float fKM = getKhuyenMai();
					tvKhuyenMai.postDelayed(new Runnable() {
			
				               @Override
				       		public void run() {
			
				            	tvKhuyenMai.setText(
				            			"Khuyến mại: " + TienIch.fomatAmount(String.valueOf(Math.round(fKM * nSoTien / 100))) + " đ"
				        		);
				               }
				            }, 50);
		
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Talvotro
		tokenPanel = (TokenPanel)findViewById(R.id.tokenPanel);
		// Token confirmation path: without a registered token the user is told to register one;
		// otherwise the token is stored and the wallet payment is submitted.
		tokenPanel.inits(this,false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken ==0){
					showDialogGetCode(0);
				}else
				{
					sTokenInput = token;
					napTienDienTu();
				}

			}
		});

		tvAmount = (TextView)findViewById(R.id.thanh_toan_tv_amount) ;
		tvPromotionAmount = (TextView)findViewById(R.id.thanh_toan_tv_promotion_amount);
		
		tvTimeCount = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		edCode = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		btnActive = (Button)findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button)findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		panelActive = (LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		// A six-character code submits the payment. Otherwise a new SMS code is requested, but
		// only when the countdown is idle at 120 or finished at 0, so a second request cannot
		// start mid-countdown.
		btnActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : btnActive");
				if (edCode !=null && edCode.getText().toString().length()==6){
					sMaOTPConfirm = edCode.getText().toString();
					napTienDienTu();
				} else {
					// A finished countdown (0) is set back to 120 before the new request, so the
					// next countdown starts from full.
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});
		
		btnActiveEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Email variant of btnActive, using a 300-second countdown in place of 120.
				if (edCodEmail !=null && edCodEmail.getText().toString().length()==6){
					sMaOTPConfirm = edCodEmail.getText().toString();
					napTienDienTu();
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
		

		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		lnSoTay = (LinearLayout)findViewById(R.id.ln_so_tay);
		// The saved-accounts panel; searchAccUsed first asks for a login if there is none.
		lnSoTay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
        // Khởi tạo vân tay
        initVanTay();
        // Kết nối lấy số dư tài khoản
		ketNoiLaySoDuTaiKhoan("");
		// Mã giao dịch
		btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A transaction code is requested only when Common.isAllowUsingToken allows it and
				// checkInput passes. On tab 3, checkInput checks only the account and the guest
				// phone.
				if (Common.isAllowUsingToken(getApplicationContext()) && checkInput()) {
					{
						// The code request always carries a zero amount; only the provider,
						// account and contact phone vary.
						int soTien = 0;
						ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
						if (DataFinal.accountInfor != null) {
							dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
						} else {
							dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
						}
						dichVuCong.nhaCungCap = arrayMaNccNTDT[spinNPH.getSelectedItemPosition()];
						dichVuCong.soTien = soTien;
						dichVuCong.taiKhoan =  edAccount.getText().toString().trim();
						ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
						thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
						thanhToanTuTK.funcId = FUNC_NAP_TIEN_DIEN_TU;
						thanhToanTuTK.soTien = soTien;
						VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
							// The JSON of the request is compared with the last successful one. If
							// it matches, the earlier code is shown again and no network call is
							// made.
							if (oldParam.equals(thanhToanTuTK.toString())) {
							showDialogMaGD(oldMaGD);
						} else {
							showLoadingScreen();
							PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

								@Override
								public void onComplete(Object data, boolean isSusccess) {
									VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
									hideLoadingScreen();
									if (isSusccess) {
										try {
											TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
											if (resultGD.msgCode == 1) {
												// oldParam is stored only on msgCode 1, so a failed
												// request is always sent again.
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
							pvcombank.taoGiaoDichThanhToanTuTK(GiaoDienNapTienDienTu.this, thanhToanTuTK);
						}
					}
				}
			}
		});
		// The bank list for the card panel is read from the asset file jsonNapTienTheBank.txt and
		// parsed with Gson.
		initQuangCao();
		Gson gson = new Gson();
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = gson.fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

    @Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter!=null && quangCaoAdapter.getCount() > 1){
			int currentItem = viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount()-1) + 1;
			viewpagerQC.setCurrentItem(currentItem,true);
		}
	}

    public void initQuangCao() {
		// Khoi tao quang cao
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		// Keeps a 720:480 aspect ratio; a 1080-pixel-wide screen gives a height of 720.
		int itemHeight = (int)(ScreenInfo.getScreenWidth(this) * 480.0 / 720);

		viewpagerQC.getLayoutParams().height = itemHeight;
		if(DataFinal.thongTinQuangCao != null) {
			final ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			// Keeps only ads whose VMApp equals 1.
			for (int i=0;i<DataFinal.thongTinQuangCao.result.size();i++){
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp==1) listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			// Restores the page saved in TienIch.posQuangCao by onPause.
			viewpagerQC.setCurrentItem(TienIch.posQuangCao ,false);
		}
	}
	/**
	 * Remembers the code for reuse by the transaction-code button. The fee label is lowercased and
	 * its colon removed before it is passed to the dialog.
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this,new DialogLayMaGD.DialogLayMaGDListener() {
			
			@Override
			public void clickOnWebViewListener(int position) {
			}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich,tvPhi.getText().toString().toLowerCase().replace(":",""));
		dialogLayMaGD.show();
	}
	
	/**
	 * Setup errors from Spass.initialize are ignored. The fingerprint button is shown only when
	 * isFeatureEnabled returns true, and any exception from that call hides it.
	 */
	protected void initVanTay() {

		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e1) {
		}
		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);

		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable) {
				btnVanTay.setVisibility(View.VISIBLE);
			} else {
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e1) {
			btnVanTay.setVisibility(View.GONE);
		}

		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is ignored while an identify dialog is active. It starts only when
				// checkInput passes, and any exception from layTokenBangVanTay is swallowed.
				if(!bDangNhapVanTay) {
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
	 * Does nothing unless bFeatureEnable is set. Without a registered finger, it offers enrolment
	 * and calls itself again once a finger exists. With one, it opens the identify dialog and pays
	 * on success.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}
		// With no finger registered, the user is offered enrolment. A successful enrolment goes
		// on to fingerprint identification.
		if (bFeatureEnable) {
			// neu van tay chua duoc dang ky
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaoDienNapTienDienTu.this, new SpassFingerprint.RegisterListener() {
							@Override
							public void onFinished() {

								VMLog.e(TAG, "registerFinger : " +
										"=============> finished");
								// Registration may have been cancelled, so the finger check is
								// repeated before identification starts.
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
				// tieu tien bang van tay
				if (onReadyIdentify == false) {
					// The input is checked again here, because this path is also reached after
					// enrolment, long after the button click.
					if (checkInput()) {
						onReadyIdentify = true;
						mSpassFingerprint.startIdentifyWithDialog(GiaoDienNapTienDienTu.this, new SpassFingerprint.IdentifyListener() {
							@Override
							public void onStarted() {
								bDangNhapVanTay = true;
							}

							@Override
							public void onReady() {
							}

							@Override
							public void onFinished(int status) {

								// Success by fingerprint or by backup password both generate an
								// OTP and submit the payment. Any status clears both guards so
								// that a new attempt can start.
								if (status == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS
										|| status == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
									VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
									sTokenInput = generateNewOtpFingerPrint();
									napTienDienTu();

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
	 * Khởi tạo mật khẩu một lần bằng vân tay
	 * @return mật khẩu một lần
	 */
	private String generateNewOtpFingerPrint() {
		// The fingerprint seed from GenOtp is turned into a one-time code, which the caller stores
		// in sTokenInput and sends as the token.
		String seed = GenOtp.getSeedFP();
		String token = GenOtp.getOTP("", seed);
		return token;
	}
	
	/**
	 * Switches the confirmation method. Token needs no input check, while SMS and email require
	 * checkInput and an idle countdown and preset TIME_CHANGE to 120 or 300. Clicking the method
	 * already selected does nothing but refresh the panels.
	 */
	OnClickListener optionActiveClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)){
				if (nIndexButton!=0) {
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);
					nIndexButton = 0;
					showDialogGetCode(nIndexButton);
				}

			} else if (v.equals(btnSMS)){
				if (nIndexButton!=1 && checkInput()) {
					if (isRunningTimer== false) {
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
			} else if (v.equals(btnEmail)){
				if (nIndexButton!=2 && checkInput()) {
					if (isRunningTimer== false) {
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

			// Runs on every click, so the panel always matches nIndexButton even when the switch
			// was refused.
			xuLyHienThiActive(nIndexButton);
		}
	};
	private ViewFlipper vfSotay;
	private LinearLayout panelActiveEmail;
	
	/**
	 * Shows exactly one confirmation panel for method 0, 1 or 2; other values change nothing.
	 */
	private void xuLyHienThiActive(int nTypeActive) {
		/*0: active by Token
		 * 1: active by SMS
		 * 2: active by Email*/
		
		if (nTypeActive ==0) {
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if (nTypeActive ==1) {
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if (nTypeActive ==2) {
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the countdown so that it does not keep posting after the screen is left.
	 */
	@Override
	public void onBackPressed() {
		if (handler!=null && runableUpdate!=null) handler.removeCallbacks(runableUpdate);
		super.onBackPressed();
	}
	// Grid Button
	public class ButtonNapTienDienTuAdapter extends BaseAdapter{
		
		/**
		 * Number of denomination buttons for the current provider position. Position 1 has none
		 * because it uses the free amount, and positions outside 0 to 9 also give 0.
		 */
		@Override
		public int getCount() {
			
			int nIndex = spinNPH.getSelectedItemPosition();		
			int nSL = 0;
			switch (nIndex) {

			case 0:
				nSL = 8;
				break;
			case 1:
				nSL = 0;
				break;
			case 2:
				nSL = 6;
				break;
			case 3:
				nSL = 3;
				break;
			case 4:
				nSL = 6;
				break;
			case 5:
			case 6:
				nSL = 6;
				break;
				
			case 7:
				nSL = 6;
				break;
				case 8:
					nSL = 4;
					break;
					case 9:
						nSL = 3;
						break;
			}
		
			return nSL;
		}
	
		@Override
		public Object getItem(int position) {
			
			return null;
		}
	
		@Override
		public long getItemId(int position) {		
			return 0;
		}

		/**
		 * Price of the selected button under the current provider. It returns 0 when
		 * nIndexButtonGia is -1 or has no price for that provider. Example: position 9 with index
		 * 0 gives 30000.
		 */
		public int getSoTien() {

			int nSoTien = 0;
			if (spinNPH.getSelectedItemPosition() == 0/*SERVICE_NAP_TIEN_DIEN_TU_ZING*/) {
				if (nIndexButtonGia == 0) {
					nSoTien = 10000;
				} else if (nIndexButtonGia == 1) {
					nSoTien = 20000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 3) {
					nSoTien = 60000;
				} else if (nIndexButtonGia == 4) {
					nSoTien = 100000;
				} else if (nIndexButtonGia == 5) {
					nSoTien = 120000;
				} else if (nIndexButtonGia == 6) {
					nSoTien = 200000;
				} else if (nIndexButtonGia == 7) {
					nSoTien = 500000;
				}
			} else if (spinNPH.getSelectedItemPosition() == 2
					|| spinNPH.getSelectedItemPosition() == 4
					|| spinNPH.getSelectedItemPosition() == 5
					|| spinNPH.getSelectedItemPosition() == 6
					|| spinNPH.getSelectedItemPosition() == 7) {
				if (nIndexButtonGia == 0) {
					nSoTien = 10000;
				} else if (nIndexButtonGia == 1) {
					nSoTien = 20000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 3) {
					nSoTien = 100000;
				} else if (nIndexButtonGia == 4) {
					nSoTien = 200000;
				} else if (nIndexButtonGia == 5) {
					nSoTien = 500000;
				}
			} else if (spinNPH.getSelectedItemPosition() == 3/*SERVICE_NAP_TIEN_DIEN_TU_TUTHE_ACONGCASH*/) {
				if (nIndexButtonGia == 0) {
					nSoTien = 20000;
				} else if (nIndexButtonGia == 1) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 100000;
				}
			} else if (spinNPH.getSelectedItemPosition() == 8) {
				if (nIndexButtonGia == 0) {
					nSoTien = 10000;
				} else if (nIndexButtonGia == 1) {
					nSoTien = 20000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 3) {
					nSoTien = 100000;
				}
			} else if (spinNPH.getSelectedItemPosition() == 9) {
				if (nIndexButtonGia == 0) {
					nSoTien = 30000;
				} else if (nIndexButtonGia == 1) {
					nSoTien = 50000;
				} else if (nIndexButtonGia == 2) {
					nSoTien = 100000;
				}
			}

			return nSoTien;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
        	// Rows are inflated once and reused through the holder stored as the view's tag.
        	if(convertView == null) {
        		LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);				   
            	convertView = inflater.inflate(R.layout.item_button_thanh_toan_mobile, null);
            	ButtonViewHolder holder = new ButtonViewHolder();
            	holder.btnItem = (TextView) convertView.findViewById(R.id.item_button_thanh_toan_mobile);
            	convertView.setTag(holder);
            }
        	
        	ButtonViewHolder holder = (ButtonViewHolder) convertView.getTag();
        	 	
        	// Labels mirror the prices in getSoTien for the same position and index; both must
        	// change together.
        	if (spinNPH.getSelectedItemPosition() == 0/*SERVICE_NAP_TIEN_DIEN_TU_ZING*/) {
				if(position == 0) {
					holder.btnItem.setText("10.000");
				} else if(position == 1) {
					holder.btnItem.setText("20.000");
				} else if(position == 2) {
					holder.btnItem.setText("50.000");
				} else if(position == 3) {
					holder.btnItem.setText("60.000");
				} else if(position == 4) {
					holder.btnItem.setText("100.000");
				} else if(position == 5) {
					holder.btnItem.setText("120.000");
				} else if(position == 6) {
					holder.btnItem.setText("200.000");
				} else if(position == 7) {
					holder.btnItem.setText("500.000");
				}
			} else if (spinNPH.getSelectedItemPosition() == 2
					|| spinNPH.getSelectedItemPosition() == 4
					|| spinNPH.getSelectedItemPosition() == 5
					|| spinNPH.getSelectedItemPosition() == 6
					|| spinNPH.getSelectedItemPosition() == 7) {
				if(position == 0) {
					holder.btnItem.setText("10.000");
				} else if(position == 1) {
					holder.btnItem.setText("20.000");
				} else if(position == 2) {
					holder.btnItem.setText("50.000");
				} else if(position == 3) {
					holder.btnItem.setText("100.000");
				} else if(position == 4) {
					holder.btnItem.setText("200.000");
				} else if(position == 5) {
					holder.btnItem.setText("500.000");
				}
			} else if (spinNPH.getSelectedItemPosition() == 3/*SERVICE_NAP_TIEN_DIEN_TU_TUTHE_ACONGCASH*/) {
				if(position == 0) {
					holder.btnItem.setText("20.000");
				} else if(position == 1) {
					holder.btnItem.setText("50.000");
				} else if(position == 2) {
					holder.btnItem.setText("100.000");
				}
			} else if (spinNPH.getSelectedItemPosition() == 8) {
				if(position == 0) {
					holder.btnItem.setText("10.000");
				} else if(position == 1) {
					holder.btnItem.setText("20.000");
				} else if(position == 2) {
					holder.btnItem.setText("50.000");
				} else if(position == 3) {
					holder.btnItem.setText("100.000");
				}
			} else if (spinNPH.getSelectedItemPosition() == 9) {
				if(position == 0) {
					holder.btnItem.setText("30.000");
				} else if(position == 1) {
					holder.btnItem.setText("50.000");
				} else if(position == 2) {
					holder.btnItem.setText("100.000");
				}
			}
        	
        	
			
			// Only the row at nIndexButtonGia is highlighted; every other row is reset, because
			// recycled views keep their old style.
			if(nIndexButtonGia == position) {
				holder.btnItem.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
			    holder.btnItem.setTextColor(Color.WHITE);
			}
			else {
				holder.btnItem.setBackgroundResource(R.drawable.icon_nuttrang);
			    holder.btnItem.setTextColor(Color.BLACK);
			}
			
			return convertView;
		}

		public class ButtonViewHolder{			
			public TextView btnItem;			
		}
	}

	// Kiem tra du lieu nhap
	private boolean checkInput() {
		// Checks every field and marks each failing one instead of stopping at the first. The
		// result is false if any check failed.
		boolean bKT = true;
		if (edAccount.getText().toString().trim().isEmpty()) {
			edAccount.setError("Vui lòng nhập tài khoản cần nạp tiền");
			bKT &= false;
		}

		// The free amount must be at least 10000, and amount plus fee must stay strictly below the
		// balance. The fee is 1100, or 3300 from 20,000,000 up. Example: with a balance of 50000,
		// 48900 + 1100 = 50000 is rejected.
		if(checkSoTien &&  spinNPH.getSelectedItemPosition()==1){
			if (edAmount.getText().toString().trim().isEmpty()) {
				edAmount.setError("Vui lòng nhập số tiền cần nap");
				bKT &= false;
			} else {
				try {
					double soTien = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
					int nSoPhi = 1100;
					if (soTien >= 20000000) {
						nSoPhi = 3300;
					}
					int nSoToiThieu = 10000;
					if (soTien >= nSoToiThieu && nSoPhi + soTien < DataFinal.accountInfor.amount) {
						bKT &= true;
					} else {
						if (soTien < nSoToiThieu) {
							edAmount.setError("Số tiền tối thiểu là " + "10.000 đ");
							bKT &= false;
						} else if (nSoPhi + soTien >= DataFinal.accountInfor.amount) {
							edAmount.setError("Số tiền phải nhỏ hơn số dư tài khoản.");
							bKT &= false;
						}
					}
				} catch (Exception e) {
					edAmount.setError("Số tiền nhập vào không hợp lệ");
					bKT &= false;
				}
			}
		} else if(checkSoTien && nIndexButtonGia == -1){
			// Providers with preset prices need a denomination picked while amount checks are on.
			showDialogAlert2("Vui lòng chọn mệnh giá thẻ");
			bKT &= false;
		} else {
			bKT &= true;
		}
		// A guest contact phone shorter than 10 characters is rejected.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length() < 10){
			edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
			bKT &= false;
		}
		return bKT;
	}
	
	/**
	 * Submits the wallet payment after checkInput. The amount is parsed from the digits in
	 * edAmount, and the token, the OTP and nIndexButton are sent as the last confirmation path
	 * left them. Any exception is only logged.
	 */
	private void napTienDienTu() {

		if (checkInput()) {
			try {
				NapTienDienTuInput input = new NapTienDienTuInput();
				input.nhaCungCap = arrayMaNccNTDT[spinNPH.getSelectedItemPosition()];
				int nSoTien = Integer.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
				input.soTien = nSoTien;
				input.taiKhoan = edAccount.getText().toString().trim();
				input.user = DataFinal.accountInfor.id;
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				input.typeAuthenticate = nIndexButton;
				VMLog.e(TAG, "napTienDienTu : nhaCungCap : " + input.nhaCungCap + " , soTien : " + input.soTien);
				showLoadingScreen();
				PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
							// On success the balance is refreshed, and that refresh shows the
							// server message and closes the screen when the alert is dismissed.
							if(messResult.msgCode == 1) {
								ketNoiLaySoDuTaiKhoan(messResult.msgContent);
							} else if (messResult.msgCode ==26){
								showConfirmLoginAlertDialog(GiaoDienNapTienDienTu.this,messResult.msgContent,"Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(GiaoDienNapTienDienTu.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								showDialogAlert2(messResult.msgContent);
							}
						}
					}
				});
				pvcombank.napTienDienTu(this,input);
			} catch (Exception e) { 
				VMLog.e(TAG, "napTienDienTu : e : "+e.getMessage());
			}
		} 
	}

	/**
	 * Does nothing without a logged-in id. A non-empty sThanhCong is shown as a success alert that
	 * closes the screen. On msgCode 1 the global balance and promotion fields are updated and the
	 * header balance is redrawn.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong) {
		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				showLoadingScreen();
			}
		});

		PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {

				hideLoadingScreen();
				// The success alert is shown whatever the result of the balance call.
				if(!sThanhCong.isEmpty()) alertSuccess(sThanhCong);
				try {
					if(isSusccess) {
						VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : "+data.toString());
						TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
						if(result.msgCode == 1) {
							DataFinal.accountInfor.amount = result.result.amount;
							DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
							if (DataFinal.accountInfor!=null){
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))),null,null);
							}
						} else if (result.msgCode ==26){
							showConfirmLoginAlertDialog(GiaoDienNapTienDienTu.this,result.msgContent,"Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent it = new Intent(GiaoDienNapTienDienTu.this, LoginMainActivity.class);
									startActivity(it);
								}
							});
						}
					}
				} catch (Exception e) { }
			}
		});
		pvcombank.getCurrentAmount(this,DataFinal.accountInfor.id);
	}
	
	/**
	 * Closes the screen once the alert is dismissed.
	 */
	private void alertSuccess(String sThanhCong) {
		AlertDialog.alert(this, sThanhCong, new AlertDialog.AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	/**
	 * Checks that the chosen method is registered: phone for 1, email for 2, token for 0. For
	 * method 0 only the missing-token message can appear; methods 1 and 2 open a confirmation
	 * dialog that requests the code if the countdown is idle.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if (checkInput()) {
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			// The %s in the message is filled with the missing item, phone or email.
			if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
				sThongBao ="Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu Token tại: Thay đổi -> Token";
				bCheck = false;
			}
			if (!bCheck) {
				showDialogAlert2(sThongBao);
			} else if(nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(this);
				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
				TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
				String sContent = "";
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
				btnCacel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogGet.dismiss();
					}
				});
				btnOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (nTypeGet == 1) {
							VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
							// Requests a code only when the countdown is idle (120 or 300) or
							// finished (0), so a running countdown is never restarted from here.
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
	 * Requests a confirmation code for function 418. The phone is sent when one is registered, and
	 * email (method 2) may go without it. The method buttons stay disabled until the server
	 * replies or the countdown ends.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// A code is requested by email, or when an authentication phone exists; that phone is
		// sent as the phone argument.
		if(nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
		
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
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
				
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : "+nIndexButton);
				String id = DataFinal.accountInfor.id;
				// When TienIch.bCaNhan is false, the wallet login is sent as the id in place of
				// the account id.
				if(!TienIch.bCaNhan) id = DataFinal.accountInfor.walletLogin;
				if (nIndexButton == 1) {
					typeAutho = 1;// SMS
				} else if (nIndexButton == 2) {
					typeAutho = 2;//Email
				}
				
				PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {

						hideLoadingScreen();
				
						if (isSusccess && data != null) {		
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);		
							// Codes 31 and 32 both count as sent. They start the countdown,
							// building the timer on first use; any other code re-enables the
							// buttons.
							if(mess.msgCode == 31/*SUCCESS*/ || mess.msgCode == 32/*SUCCESS*/) {
								
								VMLog.e(TAG, "onComplete : data : "+data.toString());								
								if(runableUpdate == null) initTimer();
								// A countdown left at 0 is set to 120, while a preset 300 for
								// email is kept.
								if (TIME_CHANGE == 0) TIME_CHANGE = 120;
								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
								btnSMS.setEnabled(true);
								btnToken.setEnabled(true);
								btnEmail.setEnabled(true);
							}
						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");	
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
						}
					}
				});

				pvcombank.getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);

				
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}
	// Dem nguoc thoi gian cho ma xac thuc
	private void initTimer() {
		// Builds the countdown runnable once. run ticks and reposts every 1000 ms while
		// TIME_CHANGE is positive. Example from 120: the first tick shows 119, and when the count
		// drops to 1 or below it resets to 0, rewrites the wait label and re-enables the buttons.
		VMLog.e(TAG, "initTimer : ==============> START : "+TIME_CHANGE);
		VMLog.e(TAG, "initTimer : ==============> nIndexButton : "+nIndexButton);
		if (handler == null) handler = new Handler();
		if(runableUpdate == null) {
				runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {

		            @Override
		            public void runonce() {
		               main();
		            }
		            // runonce calls main without reposting; handleSMSResponse relies on this to
		            // end the countdown in one step.
		            void main() {
		            	TIME_CHANGE --;
		            	VMLog.e(TAG, "main : TIME_CHANGE : "+TIME_CHANGE);
		            	if (TIME_CHANGE > 1) {
		            		isRunningTimer = true;
							if (nIndexButton == 1) {
								if (tvTimeCount != null)
									tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							} else if (nIndexButton == 2) {
								if (tvTimeCountEmail != null)
									tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) +TIME_CHANGE+ " giây");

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
						if (handler !=null) {
							main();
							if (TIME_CHANGE > 0) handler.postDelayed(runableUpdate, 1000);
						}
					}
				};
		}
	}
		
	/**
	 * Promotion percentage for the current provider position; positions outside 0 to 9 give 0.
	 */
	private float getKhuyenMai() {
		float nST = 0;
		
		int index = spinNPH.getSelectedItemPosition();
		switch (index) {

		case 0:
			nST = 6;
			break;
		case 1:
			nST = 7;
			break;
		case 2:
			nST = 5.5f;
			break;
		// Case 3 falls through, so positions 3 and 4 both give 9.
		case 3:
			// Thẻ ACP: 9%
		case 4:
			nST = 9;
			break;
		case 5:
		case 6:
			nST = 8;
			break;
			case 7:
				nST = 7;
				break;
			case 8:
			case 9:
				nST = 10;
				break;
			default:
				break;
		}		
		VMLog.d(TAG, "nap tien dien tu km : " + nST);
		return nST;
	}

	/**
	 * Restarts the saved-account flipper and reloads the saved-account list if its dialog is open.
	 */
	@Override
	public void onResume() {
		super.onResume();
    	if(vfSotay != null) vfSotay.startFlipping();
    	if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())  diaLogShowDanhSachTaiKhoanThuongDung.loadData();
    }  
	
	/**
	 * Saves the ad page in TienIch.posQuangCao, and initQuangCao restores it next time.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(vfSotay != null) vfSotay.stopFlipping();
		if (viewpagerQC != null) TienIch.posQuangCao = viewpagerQC.getCurrentItem();
	}

	/**
	 * Without a login, the login screen opens with LOGIN_REQUEST_CODE_SO_TAY, and onActivityResult
	 * calls this method again.
	 */
	protected void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
			startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		} else {
			if(diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
				  	
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput ob) {
				  		
				  		// Must be set before setSelection, so that the provider listener keeps
				  		// this account instead of clearing edAccount.
				  		inputSoTayEdit = ob;
				  		edAccount.setText(ob.taiKhoan);
						edAccount.setError(null);
				  		// Maps the saved provider code back to a spinner position; an unknown code
				  		// leaves the spinner unchanged.
				  		for(int i = 0;i < arrayMaNccNTDT.length; i++) {
				  			if (ob.nhaCungCap == arrayMaNccNTDT[i]) {
					  			spinNPH.setSelection(i);
					  			break;
				  			}
				  		}
				  		
				  		if (ob.nhaCungCap == NHA_CUNG_CAP_ACONG_CASH) {
				  			for (int i = 0; i < arrayLoaiGame.length; i++) {
								if (ob.loaiGame.equals(arrayLoaiGame[i])) {
									spinGame.setSelection(i);
									break;
								}
					  		}
				  		} 
				  		diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
				  	}
					
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {	
					}
					
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {		
					}
				}, "Sổ tay thường dùng", 14);
			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}
	
	/**
	 * Handles an incoming SMS of at least 6 characters. While the card OTP dialog is showing, the
	 * whole message goes to it and its button is enabled. Otherwise the first 6 characters become
	 * the code, the countdown is ended and the wallet payment is submitted.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		
		if (msg.length()>= 6) {
			if (dialogXacNhanGiaoDich!=null && dialogXacNhanGiaoDich.isShowing()){
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e(TAG, "handleSMSResponse : da nhan ma OTP");
				if (handler!=null && runableUpdate!=null) {
					handler.removeCallbacks(runableUpdate);
					// Setting TIME_CHANGE to 1 makes the single runonce tick fall into the
					// finished branch, which resets the countdown to 0 and re-enables the buttons.
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				napTienDienTu();
			}

		}
	}
	/**
	 * After a login started by a tab change, the chosen tab is reopened; after one started by the
	 * saved-account panel, the list is opened. Both hide the guest phone field and refresh the
	 * balance unless TienIch.bThayDoi is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB){
			if(DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (TienIch.bThayDoi == false) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}  else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY){
			if (DataFinal.accountInfor!=null){
				searchAccUsed();
				edtPhoneRecieveMessage.setVisibility(View.GONE);
				if (TienIch.bThayDoi == false) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}
	}


	/**
	 * Request body for the wallet payment, serialized with Gson through toString. appId is taken
	 * from GMCUtil.APP_ID when the object is built.
	 */
	public class NapTienDienTuInput {

		public int appId;
		public int nhaCungCap;
		public String user;
		public int soTien;
		public String taiKhoan;
		public String token;
		public String otpConfirm;
		public long thoiGian;
		public int typeAuthenticate;
		public int trangThaiGuiServer = 0;
		public int VMApp = 6;

		public NapTienDienTuInput() {
			
			this.appId = GMCUtil.APP_ID;
		}
		
		@Override
		public String toString() {
			
			return new Gson().toJson(this);
		}
	}
	/**
	 * Sends the OTP for the direct card flow together with the id saved in sIdDirect, and only if
	 * that id is non-empty. Exceptions are swallowed.
	 */
	protected void confirmDirect(String otp,String otpGetTypeSMS) {
		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();
				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;
				VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());
				PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
							// On msgCode 1 a success alert is shown and the OTP dialog stays open;
							// on any other code the dialog is closed and the server message shown.
							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);
							} else {
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							// A failed call shows an alert that closes the screen when dismissed.
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.",true);
						}
					}
				});
				pvcombank.confirmNapTienDirect(this, input);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Kept in a field so that a later card failure can dismiss it.
	 */
	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * Sends the OTP for the international card flow with STT parsed from sTTResultQT. If the value
	 * does not parse, an error alert is shown.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				// Integer parsing is tried first; text like "12.0" throws and falls back to a
				// float parse, and truncating 12.0 gives 12.
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}
			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
			PVCOMBANK_InternetService pvcombank = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					if (!isSusccess) {
						alertSuccess("Chuyển tiền không thành công.",true);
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
			pvcombank.confirmOTPNapViQT(this, input);

		} catch (Exception e) {
			TienIch.hideKeyboard(this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Shows the payment panel again after the alert is dismissed, and closes the screen when
	 * finish is true.
	 */
	private void alertSuccess(String sMess,final boolean finish) {
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				lnThanhToan.setVisibility(View.VISIBLE);
				if (finish) onBackPressed();
			}
		});
	}
}
