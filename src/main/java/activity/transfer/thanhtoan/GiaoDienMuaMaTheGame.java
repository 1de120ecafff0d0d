/*
 * Sells game card codes, with the payment method chosen by a header tab: tabs 1 and 2 need a
 * logged-in account and pay from the wallet or by bank card, and tab 3 only requests a transaction
 * code. Providers and their price lists are parsed once from the jsonMuaMaThe.txt asset into
 * objGameCard. The spinner index nIndexSpinnerOption and the grid index nIndexButtonGia pick the
 * provider and price that every request reads. A wallet purchase passes checkInput, then a token,
 * fingerprint, SMS or email step picked by nIndexButton, and ends in muaTheGame. SMS and email
 * codes are paced by the shared TIME_CHANGE countdown, which a Handler ticks once per second.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienMuaMaTheGame extends BaseActivity{

	/**
	 * Log tag used by every VMLog call in this screen.
	 */
	private String TAG = GiaoDienMuaMaTheGame.class.getSimpleName() ; 
	private LinearLayout lnHeaderTab1,lnHeaderTab3 ;
	private TokenPanel tokenPanel ;
	private Spinner spin ;
	public Button btnLayMaGiaoDich;
	private GridView gridButton ;
	/**
	 * Type sent with the OTP request; layMaOTPConfirm sets it to 1 or 2 from nIndexButton and
	 * otherwise leaves the previous value.
	 */
	private int typeAutho = 0;
	/**
	 * Token typed in the token panel or made by the fingerprint path; muaTheGame sends it as
	 * input.token.
	 */
	private String sTokenInput = "" ;
	/**
	 * Six-character code from the SMS or email fields or from an incoming SMS; muaTheGame sends it
	 * as input.otpConfirm.
	 */
	private String sMaOTPConfirm = "" ;
	private TextView tvGia ;
	private LinearLayout panelActive , panelActiveEmail ;
	private Button btnToken , btnSMS ,btnEmail ,btnActive , btnActiveEmail ;
	/**
	 * nIndexButton is the chosen check (0 token, 1 SMS, 2 email), nIndexSpinnerOption the provider
	 * row, and nIndexButtonGia the price cell, where -1 means no price is chosen yet.
	 */
	private int nIndexButton = 0 ,nIndexSpinnerOption = 0, nIndexButtonGia = -1 ;
	private EditText edCode ,edCodEmail ;
	private TextView tvTimeCount,tvTimeCountEmail ;
	private TextView tvKhuyenMai ,tvAmount ,tvPromotionAmount ; 
	/**
	 * Help page paths indexed by the spinner position when the help button is tapped, so the order
	 * must follow the provider order in the asset list.
	 */
	private String[] arrayGioiThieu = {"gioithieu/muamathe_zingxu" , "gioithieu/muamathe_vtc_vcoin" , "gioithieu/muamathe_so_garena" , 
			"gioithieu/muamathe_bac_fpt",  "gioithieu/muamathe_softnyx" , "gioithieu/muamathe_mobay" ,
			"gioithieu/muamathe_likevn" , "gioithieu/muamathe_bit", "gioithieu/muamathe_bit", "gioithieu/muamathe_bit"};
	private ImageButton btnGioiThieu ;
	private ImageButton btnGioiThieuChung;

	/**
	 * Provider and price data parsed from the asset; stays null if parsing fails, and the grid
	 * adapter then reports zero cells.
	 */
	private TheGameObject objGameCard ;
	private MenhGiaTheGameAdapter adapter ;
	private QuangCaoAdapter quangCaoAdapter ;
	private EditTextEx edtPhoneRecieveMessage;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * bFeatureEnable records fingerprint support, bDangNhapVanTay is true while a scan is running,
	 * and onReadyIdentify blocks a second identify request until the first one finishes.
	 */
	private boolean bFeatureEnable ,bDangNhapVanTay = false , onReadyIdentify = false ;
	private HeaderTabView headerTabView;
	private LayoutThanhToanThe lnThanhToanThe;
	public LinearLayout lnThanhToan;
	/**
	 * When false (tab 3), checkInput skips the price and balance checks because no amount is
	 * charged there.
	 */
	private boolean checkSoTien = true;
	private AlertDialog alertDialogConfirmOtp;
	private String sIdDirect ;
	/**
	 * oldParam holds the JSON of the last code request that succeeded and oldMaGD holds the code
	 * it returned, so an identical request reopens that code without calling the server.
	 */
	private String oldParam = "";
	private String oldMaGD = "";
	/**
	 * Last tab chosen; onActivityResult selects it again after a login that the tab change
	 * triggered.
	 */
	private int currentTab = 1 ;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * sIdDirect is the id returned by a direct card payment and sTTResultQT is the number returned
	 * by an international card payment; each is later sent back with the OTP.
	 */
	private String sTTResultQT ;
	private ViewPagerQuangCao viewpagerQC;
	private Handler handler;
	/**
	 * Countdown runnable created lazily by initTimer and reposted through handler every second.
	 */
	private com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mua_ma_the_game);

		// The card payment panel sends the entered card data here; the amount always comes from
		// the selected grid price, never from the panel.
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				// A price cell must be chosen, because the next lines index dsMenhGiaThe with
				// nIndexButtonGia.
				if (nIndexButtonGia == -1) {
					showDialogAlert2("Vui lòng chọn mệnh giá thẻ.");
					return;
				}
				TheGameItemObject item = objGameCard.danhSach.get(nIndexSpinnerOption);
				double soTien = item.dsMenhGiaThe.get(nIndexButtonGia).giaTien;

				if (soTien == 0) {
					showToastAlert("Vui lòng nhập số tiền.");
					return;
				}

				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				// The phone that receives notices is the logged-in wallet login, or the typed
				// number when no account is loaded.
				if (DataFinal.accountInfor != null) {
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				} else {
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.nhaCungCap = objGameCard.danhSach.get(nIndexSpinnerOption).maNhaCungCap;
				dichVuCong.soTien = soTien;

				// typeThe 2 goes to a redirect payment, 3 to a direct card payment that needs an
				// OTP, and any other value to the international card payment.
				if (inputThe.typeThe == 2) {
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId = 417;
					objectThanhToanQuaTheRedirect.noiDung = "";
					objectThanhToanQuaTheRedirect.soTienNap = soTien;
					objectThanhToanQuaTheRedirect.viNap = "Cynelin";
					objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;

					VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());

					showLoadingScreen();
					// call service
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if(isSusccess) {
								VMLog.d(TAG,"chuyenDenTkRedirect data : " + data);
								MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
								// On msgCode 1 the result is a URL that opens in the browser to
								// finish the payment; any other code shows msgContent.
								if (messResult.msgCode == 1) {

									String url = (String)messResult.result;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);

								} else {
									showDialogAlert2(messResult.msgContent);
								}
							} else {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
							}
						}
					}).chuyenTienBangTheRedirect(GiaoDienMuaMaTheGame.this,objectThanhToanQuaTheRedirect);

				} else if (inputThe.typeThe == 3) {
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = 417;
					objectThanhToanQuaTheDirect.noiDung = "";
					objectThanhToanQuaTheDirect.soTienNap = soTien;
					objectThanhToanQuaTheDirect.viNap = "Cynelin";
					objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
					objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
					objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;

					VMLog.d(TAG, "objectThanhToanQuaTheDirect : selected_bank : " + objectThanhToanQuaTheDirect.selected_bank);

					showLoadingScreen();
					// call service
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							VMLog.e(TAG,"onComplete : data.toString : " + data);
							if(isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
								VMLog.e(TAG,"onComplete : result.msgCode : " + result.msgCode);
								if (result.msgCode == 1) {
									// The returned id is stored for confirmDirect, which sends it
									// back with the OTP entered in the confirmation dialog.
									sIdDirect = (String) result.result;
									dialogXacNhanGiaoDich  = new DialogXacNhanGiaoDich(GiaoDienMuaMaTheGame.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
										@Override
										public void suKienXacNhan(String otp) {
											// The confirm button is disabled until the request
											// returns; handleSMSResponse enables it again when an
											// SMS code arrives.
											confirmDirect(otp, inputThe.otpGetType);
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										}

										@Override
										public void napTheThanhCong() {

										}

										@Override
										public void napTheKhongThanhCong() {
											if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
												dialogXacNhanGiaoDich.dismiss();
											}
											if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
												alertDialogConfirmOtp.dismiss();
											}
										}
									});
									dialogXacNhanGiaoDich.show();

								} else {
									// A failed start stops any OTP wait that an earlier
									// confirmation dialog left running.
									if(dialogXacNhanGiaoDich != null){
										dialogXacNhanGiaoDich.stopGetOTP();
									}
									VMLog.e(TAG,"onComplete : result.msgContent : " + result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					}).chuyenTienBangTheDirect(GiaoDienMuaMaTheGame.this, objectThanhToanQuaTheDirect);
				} else {
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId = 417;
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap = soTien;
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;

					// A saved card is sent by its stored id when the panel supplies one.
					if (inputThe.objectAddNewAccUsedInput != null) {
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}

					objectThanhToanQuaVisa.STT = 0;
					objectThanhToanQuaVisa.trangThai = 0;
					VMLog.d(TAG,"chuyenTienBangTheVisaMaster input : typeCard : " + objectThanhToanQuaVisa.typeCard);
					showLoadingScreen();
					// call service
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (!isSusccess) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							Gson gson = new Gson();
							MessResult mess = gson.fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + mess.msgCode + " ,content: " + mess.msgContent);
							if (mess.msgCode == 0) {
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							} else if (mess.msgCode == 1) {
								// Gson parses an untyped number as a double, so this string can
								// look like "12.0"; confirmOtpTheQT allows for that.
								sTTResultQT = mess.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienMuaMaTheGame.this,sTTResultQT);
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
										if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
											dialogXacNhanGiaoDich.dismiss();
										}
										if(alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing()) {
											alertDialogConfirmOtp.dismiss();
										}
									}
								});
								dialogXacNhanGiaoDich.show();
							} else if (mess.msgCode == 14) {
								showDialogAlert2("Tài khoản ví nạp không tồn tại.");
							} else if (mess.msgCode == 44) {
								showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
							} else if (mess.msgCode == 59) {
								showDialogAlert2(mess.msgContent);
							}
						}
					}).chuyenTienBangTheVisaMaster(GiaoDienMuaMaTheGame.this, objectThanhToanQuaVisa);
				}

			}
		}, this);

		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);

		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				// A tab change turns the price check back on; only the tab 3 branch turns it off.
				checkSoTien = true;
				currentTab = tab;
				// Tabs 1 and 2 need a logged-in account; otherwise the login screen opens and
				// onActivityResult finishes the switch on return.
				if (tab == 1 || tab == 2) {
					if(DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
						return;
					}

					lnHeaderTab1.setVisibility(View.VISIBLE);
					lnHeaderTab3.setVisibility(View.GONE);

					lnThanhToan.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
					// Tab 1 shows the wallet payment block and tab 2 the card payment panel; both
					// hide the code request button.
					if (tab == 1) {
						lnThanhToanThe.setVisibility(View.GONE);
						lnThanhToan.setVisibility(View.VISIBLE);
					} else {
						lnThanhToanThe.setVisibility(View.VISIBLE);
						lnThanhToan.setVisibility(View.GONE);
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

		// Without a logged-in account the screen opens on tab 3 and asks for a phone number, which
		// checkInput then requires.
		lnThanhToanThe.setVisibility(View.GONE);
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		} else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.thanh_toan_dien_thoai_rl_actionbar)	;
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tokenPanel = (TokenPanel)findViewById(R.id.tokenPanel) ;
		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				// Without a registered token, showDialogGetCode(0) only shows the message telling
				// the user to register one; otherwise the token is used to buy straight away.
				if(DataFinal.accountInfor.isToken==0){
					showDialogGetCode(0);//lay ma OTP
				}else{
					sTokenInput = token ;
					muaTheGame();
				}
			}
		});

		tvGia = (TextView) findViewById(R.id.thanh_toan_game_card_gia);
		spin = (Spinner) findViewById(R.id.thanh_toan_spin_option);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new provider clears the price choice and redraws the grid, since the adapter
				// reads the price list of the current spinner row.
				nIndexSpinnerOption  = position ;
				nIndexButtonGia = -1 ;
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				TheGameItemObject item = objGameCard.danhSach.get(nIndexSpinnerOption);
				capNhatKhuyenMai(item.chietKhauThe);
				
				// The price text is shown only for the provider at position 4.
				if(position != 4){
					tvGia.setVisibility(View.GONE);
				}else{
					tvGia.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		edCode = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token) ;
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email) ;
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// A six-character code buys the card; anything else asks for a new SMS code, but
				// only when the countdown has not started (120) or has ended (0). The end value 0
				// is reset to 120 first.
				if(edCode != null && edCode.getText().toString().length() == 6){
					sMaOTPConfirm = edCode.getText().toString();
					muaTheGame();
				} else {
					if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(edCodEmail != null && edCodEmail.getText().toString().length()==6){
					sMaOTPConfirm = edCodEmail.getText().toString();
					muaTheGame();
				} else {
					// Same rule as the SMS button but with the 300-second email countdown.
					if(TIME_CHANGE == 300 || TIME_CHANGE == 0){
						if(TIME_CHANGE == 0){
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}
			}
		});
		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienMuaMaTheGame.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {
						
					}
				}, arrayGioiThieu[spin.getSelectedItemPosition()]);
				dialogGioiThieu.show();
			}
		});

		btnGioiThieuChung = (ImageButton) findViewById(R.id.btn_gioithieu_chung);
		btnGioiThieuChung.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienMuaMaTheGame.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {

					}
				}, "gioithieu/hd_mua_ma_the");
				dialogGioiThieu.show();
			}
		});
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		tvKhuyenMai = (TextView)findViewById(R.id.thanh_toan_tv_khuyen_mai);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		gridButton = (GridView) findViewById(R.id.thanh_toan_grid_button);
		adapter = new MenhGiaTheGameAdapter();
		gridButton.setAdapter(adapter);
		gridButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The discount shown is the price times the rate, cut to an int; a 50000 price at
				// rate 0.1 gives 5000, formatted by TienIch.fomatAmount with " đ" added.
				nIndexButtonGia = position ;
				TheGameItem item = (TheGameItem) adapter.getItem(position);
				int nKM = (int)(item.giaTien * item.chietKhau);
				capNhatKhuyenMai(TienIch.fomatAmount(String.valueOf(nKM)) +" đ");
				VMLog.e(TAG, "onItemClick : giaTien : " + item.giaTien);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				// The amount is written only while tvGia is visible, which the spinner allows just
				// for position 4.
				if(tvGia.getVisibility()==View.VISIBLE){
					tvGia.setText(Html.fromHtml("<b>Số tiền</b>&nbsp;"+TienIch.fomatAmount(String.valueOf(item.giaTien)) + " đ"));
				}
			}
		});
		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);
		// Balance, price data and fingerprint setup must run after the views above are bound,
		// because each one writes to them.
		ketNoiLaySoDuTaiKhoan("") ;
		khoiTaoDuLieuBanDau() ;
		initVanTay();

		btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stops here when Common.isAllowUsingToken says token use is not allowed on this
				// device.
				if (!Common.isAllowUsingToken(getApplicationContext())) {
					return;
				}

				if(checkInput()) {
					// A code request carries amount 0, so checkInput must run with checkSoTien
					// false (tab 3) to skip the price check.
					int soTien = 0;
					ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
					if (DataFinal.accountInfor != null) {
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					dichVuCong.nhaCungCap = objGameCard.danhSach.get(nIndexSpinnerOption).maNhaCungCap;
					dichVuCong.soTien = soTien;

					final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					thanhToanTuTK.funcId = 417;
					thanhToanTuTK.soTien = soTien;

					VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());

					// Requests are compared by their JSON text; an identical repeat reopens the
					// stored code, and only a msgCode 1 reply updates oldParam.
					if(oldParam.equals(thanhToanTuTK.toString())) {
						showDialogMaGD(oldMaGD);
						return;
					}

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
										oldParam = thanhToanTuTK.toString();
										showDialogMaGD(resultGD.result.maGiaoDich);
									}
									else {
										showDialogAlert2(resultGD.msgContent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).taoGiaoDichThanhToanTuTK(GiaoDienMuaMaTheGame.this, thanhToanTuTK);
				}
			}
		});

		initQuangCao();

		// init thanh toan qua the
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this,"jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

	/**
	 * Moves the ad pager forward but skips page 0 after the first move: with 4 pages, page 0 goes
	 * to 1, 1 to 2, 2 to 3, and 3 wraps to 1 because 3 % 3 + 1 = 1. With one page or none it does
	 * nothing.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter == null || quangCaoAdapter.getCount() <= 1) return;
		int currentItem = viewpagerQC.getCurrentItem();
		int item = (currentItem % (quangCaoAdapter.getCount() - 1)) + 1;
		viewpagerQC.setCurrentItem(item, true);
	}

	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		int screenWidth = ScreenInfo.getScreenWidth(this);
		// Keeps a 720 by 480 ratio: a 1080-pixel-wide screen gives a 720-pixel-high pager.
		int height = (int) ((float) screenWidth * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = height;

		if (DataFinal.thongTinQuangCao == null) return;
		ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
		// Only ads whose VMApp is 1 are shown; the starting page is the position saved by onPause.
		for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
			if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
				listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
			}
		}
		quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
		viewpagerQC.setAdapter(quangCaoAdapter);
		viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
	}

	/**
	 * Also stores the code in oldMaGD so a repeated identical request can show it again.
	 */
	public void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienMuaMaTheGame.this, new DialogLayMaGD.DialogLayMaGDListener() {
			@Override
			public void clickOnWebViewListener(int position) {}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí 1.100 đ");
		dialogLayMaGD.show();

	}

	protected void initVanTay(){
		mSpass = new Spass();
		// initialize throws on devices without the SDK; the error is ignored, and the
		// isFeatureEnabled call below then decides whether the button is shown.
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException | UnsupportedOperationException e1) { }

		final ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if(bFeatureEnable) {
				btnVanTay.setVisibility(View.VISIBLE);
			}
			else {
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e1) {
			btnVanTay.setVisibility(View.GONE);
		}

		btnVanTay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap is ignored while a scan is in progress and when checkInput fails.
				if(!bDangNhapVanTay){
					if(checkInput()){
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
	 * Creates the fingerprint helper on first use, offers registration when no finger is enrolled,
	 * and otherwise starts one identify dialog. A successful scan builds a token with GenOtp and
	 * calls muaTheGame.
	 */
	private void layTokenBangVanTay(){
		VMLog.e(TAG , "layTokenBangVanTay : ========> START");
		if(mSpassFingerprint==null){
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if(bFeatureEnable){
			if(!mSpassFingerprint.hasRegisteredFinger()){

				// The positive button opens registration; when it finishes, this method runs again
				// only if a finger is now enrolled.
				final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaoDienMuaMaTheGame.this, new SpassFingerprint.RegisterListener() {
							@Override
							public void onFinished() {
								VMLog.e(TAG, "registerFinger : =============> finished");
								// Identification only starts if a finger really got registered
								// when the registration screen closed.
								if(mSpassFingerprint.hasRegisteredFinger()){
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
									layTokenBangVanTay();
								}
								else {
									VMLog.e(TAG, "onFinished : tao van tay that bai");
								}
							}
						});
					}
				});
				builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
			else {
				// onReadyIdentify stays true until onFinished, so repeated taps cannot start a
				// second identify dialog.
				if (!onReadyIdentify && checkInput()) {
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
						@Override
						public void onReady() {
						}

						@Override
						public void onStarted() {
							bDangNhapVanTay = true;
						}

						@Override
						public void onFinished(int status) {
							// 0: xac thuc van tay thanh cong, 100: xac thuc bang mat khau thanh cong
							if (status == 0 || status == 100) {
								VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
								VMLog.e(TAG, "onFinished : tao van tay thanh cong");
								sTokenInput = generateNewOtpFingerPrint();
								muaTheGame();
							}
							// Both flags are cleared after every result, successful or not, so the
							// button works again.
							bDangNhapVanTay = false;
							onReadyIdentify = false;
						}
					}, true);
				}
			}
		}
	}

	/**
	 * The token comes from the fingerprint seed through GenOtp.getOTP, with an empty first
	 * argument.
	 */
	private String generateNewOtpFingerPrint(){
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed2);	
	}

	/**
	 * Loads the wallet balance; it returns at once when no account or account id is loaded. The
	 * loading screen is shown through runOnUiThread so this method can be called from any thread.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String sThanhCong){
		if(DataFinal.accountInfor==null || DataFinal.accountInfor.id==null) return ;

		Runnable r = new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		};
		runOnUiThread(r);
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if(isSusccess){
					try {
						VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
						TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
						// On msgCode 1 the amount and promotion fields of the shared account
						// object are updated, and the header shows the amount rounded to a whole
						// number. Parse errors are ignored.
						if(result.msgCode==1){
							DataFinal.accountInfor.amount = result.result.amount ;
							DataFinal.accountInfor.promotionTotal = result.result.promotionTotal ;
							if(DataFinal.accountInfor!=null){
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus ;
								headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))),null,null);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}).getCurrentAmount(this, DataFinal.accountInfor.id) ;
	}
	/**
	 * Each spinner label is the card name with " - " and the short provider name added when
	 * present, so name "A" with short name "B" becomes "A - B". On a parse error the spinner stays
	 * empty and objGameCard may be null.
	 */
	private void khoiTaoDuLieuBanDau(){
		String sData = TienIch.docFileAssert(this, "jsonMuaMaThe.txt");
		VMLog.e(TAG, "onCreate : sData : " + sData);
		try {
			objGameCard = new Gson().fromJson(sData, TheGameObject.class);
			ArrayList<String> arrName = new ArrayList<String>() ;
			for (int i = 0; i < objGameCard.danhSach.size(); i++) {
				TheGameItemObject item = objGameCard.danhSach.get(i);
				String name = item.tenThe ;
				if(item.tenVietTatNhaCungCap!=null && item.tenVietTatNhaCungCap.length()>0){
					name += " - " + item.tenVietTatNhaCungCap ;
				}
				arrName.add(name) ;
			}
			ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrName);
			adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(adapterSpin);
			
			// nIndexSpinnerOption is still 0 here, so the first provider's discount text is shown
			// before any selection.
			TheGameItemObject item = objGameCard.danhSach.get(nIndexSpinnerOption);

			capNhatKhuyenMai(item.chietKhauThe);
		} catch (Exception e) { }
	}
	
	private void capNhatKhuyenMai(String sKM){
		tvKhuyenMai.setText(Html.fromHtml("<b>Khuyến mại&nbsp;</b>" + sKM));
	}
	

	/**
	 * Switches the check type. Token is chosen at once, while SMS and email need valid input and
	 * no running countdown, and set TIME_CHANGE to 120 or 300 seconds before showing the send
	 * dialog.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.equals(btnToken)){
				if(nIndexButton != 0){
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);
					nIndexButton = 0;
					showDialogGetCode(nIndexButton);
				}
			} else if(v.equals(btnSMS)){
				if(nIndexButton != 1){
					if(checkInput() && !isRunningTimer) {
						TIME_CHANGE = 120;
						btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
						btnToken.setBackgroundResource(R.drawable.icon_nuttrang) ;
						btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
						btnToken.setTextColor(Color.BLACK);
						btnSMS.setTextColor(Color.WHITE);
						btnEmail.setTextColor(Color.BLACK);
						nIndexButton = 1;
						showDialogGetCode(nIndexButton);
					}
				}
			} else if(v.equals(btnEmail)){
				if(nIndexButton != 2){
					if(checkInput() && !isRunningTimer) {
						TIME_CHANGE = 300;
						btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
						btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
						btnToken.setBackgroundResource(R.drawable.icon_nuttrang) ;
						btnToken.setTextColor(Color.BLACK);
						btnSMS.setTextColor(Color.BLACK);
						btnEmail.setTextColor(Color.WHITE);
						nIndexButton = 2;

						showDialogGetCode(nIndexButton);

					}
				}
			}
			// Runs on every tap, so a rejected switch keeps the panel of the check that was
			// already chosen.
			xuLyHienThiActive(nIndexButton) ;
		}

	};

	/**
	 * Shows exactly one input panel: the token panel for 0, the SMS code panel for 1 and the email
	 * code panel for 2; other values change nothing.
	 */
	private void xuLyHienThiActive(int nTypeActive){
		if(nTypeActive==0){
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if(nTypeActive==1){
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);

		} else if(nTypeActive==2){
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Runs every check even after one fails, so each problem gets its alert or field error; the
	 * result is false if any check failed.
	 */
	private boolean checkInput(){
		this.hideKeyBoard();
		boolean bKT = true ;
		
		if(checkSoTien) {
			if (nIndexButtonGia == -1) {
				showDialogAlert2("Vui lòng chọn mệnh giá thẻ.");
				bKT &= false;
			}

			else {
				// The needed amount is the price plus 1100, and the balance must be strictly
				// greater: a 10000 price needs 11100, and a balance of exactly 11100 is rejected.
				int sSoTien = objGameCard.danhSach.get(nIndexSpinnerOption).dsMenhGiaThe.get(nIndexButtonGia).giaTien + 1100;
				VMLog.e(TAG, "checkInput : sSoTien : " + sSoTien + " - so du : " + (DataFinal.accountInfor != null ? DataFinal.accountInfor.amount : 0));
				if (DataFinal.accountInfor != null && (sSoTien >= DataFinal.accountInfor.amount)) {
					showDialogAlert2("Số dư trong tài khoản không đủ.");
					bKT &= false;
				}
			}
		}

		// The phone field is visible only without a login and must hold at least 10 characters
		// after trimming.
		if(edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
			if(edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				bKT &= false;
			}
		}

		return bKT ;
	}
	
	/**
	 * One price cell: giaTien is the amount, loaiThe the label shown in the grid and chietKhau the
	 * discount rate used in the grid click.
	 */
	public class TheGameItem{
		public int giaTien ;
		public String loaiThe ;
		public float chietKhau ;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * One provider from the asset list; maNhaCungCap is the code sent to the server, chietKhauThe
	 * the ready-made discount text, and dsMenhGiaThe its price cells.
	 */
	public class TheGameItemObject{
		public int maNhaCungCap ;
		public String tenThe ;
		public String tenNhaCungCap ;
		public String tenVietTatNhaCungCap ;
		public String chietKhauThe ;
		public String gioiThieu ;
		public ArrayList<TheGameItem> dsMenhGiaThe ;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * Root object of the jsonMuaMaThe.txt asset; danhSach drives both the spinner and the grid.
	 */
	public class TheGameObject{
		public String phienBan ;
		public ArrayList<TheGameItemObject> danhSach ;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	public class ButtonGameCardViewHolder {
		public TextView btnItem;
	}
	/**
	 * Grid of price cells for the provider selected in the spinner; it reads nIndexSpinnerOption
	 * on each call, so notifyDataSetChanged is enough after the spinner changes.
	 */
	public class MenhGiaTheGameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return objGameCard != null ? objGameCard.danhSach.get(nIndexSpinnerOption).dsMenhGiaThe.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return objGameCard != null ? objGameCard.danhSach.get(nIndexSpinnerOption).dsMenhGiaThe.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ButtonGameCardViewHolder holder;
			if (convertView == null) {
				// Row views are inflated once and reused through the holder kept in the view tag.
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_button_thanh_toan_mobile, null);
				holder = new ButtonGameCardViewHolder();
				holder.btnItem = (TextView) convertView.findViewById(R.id.item_button_thanh_toan_mobile);
				convertView.setTag(holder);
			} else {
				holder = (ButtonGameCardViewHolder) convertView.getTag();
			}
			TheGameItem item = (TheGameItem) getItem(position);
			holder.btnItem.setText(item.loaiThe);
			// The selected price cell is drawn highlighted with white text, and every other cell
			// uses the plain background with black text.
			if (nIndexButtonGia == position) {
				holder.btnItem.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				holder.btnItem.setTextColor(Color.WHITE);
			} else {
				holder.btnItem.setBackgroundResource(R.drawable.icon_nuttrang);
				holder.btnItem.setTextColor(Color.BLACK);
			}
			return convertView;
		}
	}

	/**
	 * Buys the card from the wallet using the stored token or OTP and the check type in
	 * nIndexButton. It does nothing when checkInput fails, and any exception while building the
	 * request shows a generic error.
	 */
	protected void muaTheGame() {
		if(checkInput()){
			try {
				MuaTheGameObject input = new MuaTheGameObject() ;
				input.nhaCungCap = objGameCard.danhSach.get(nIndexSpinnerOption).maNhaCungCap ;
				TheGameItemObject item = objGameCard.danhSach.get(nIndexSpinnerOption) ;
				input.soTien = item.dsMenhGiaThe.get(nIndexButtonGia).giaTien ;
				input.token = sTokenInput ;
				input.otpConfirm = sMaOTPConfirm ;
				input.typeAuthenticate = nIndexButton;
				// A personal account sends its id as user; otherwise TienIch.bCaNhan is false and
				// user is the wallet login, with the id sent as companyCode.
				input.user = DataFinal.accountInfor.id ;
				if(!TienIch.bCaNhan) {
					input.user = DataFinal.accountInfor.walletLogin;
					input.companyCode = DataFinal.accountInfor.id;
				}
				VMLog.e(TAG, "muaTheGame : nhaCungCap : " + input.nhaCungCap + " - soTien : " + input.soTien + " - typeAuthenticate : " + input.typeAuthenticate);
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult mess = new Gson().fromJson(data.toString(), MessResult.class);
							// msgCode 26 offers a jump to the login screen; every other code,
							// including success, only shows msgContent.
							if (mess.msgCode == 26) {
								showConfirmLoginAlertDialog(GiaoDienMuaMaTheGame.this, mess.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(GiaoDienMuaMaTheGame.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								showDialogAlert2(mess.msgContent);
							}
						}
					}
				}).muaTheGame(this, input);
			} catch (Exception e1) {
				showDialogAlert2("Xảy ra lỗi trong quá trình xử lý. Vui lòng thử lại sau.");
			}
		}
	}

	/**
	 * Checks that the chosen channel is registered (phone for 1, email for 2, token for 0) and
	 * alerts if not. For a token it stops after the check; for SMS or email it shows a confirm
	 * dialog whose OK button asks for the code.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if(checkInput()){
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví" ;
			if(nTypeGet==1 && DataFinal.accountInfor.phoneAuthenticate.length()==0){
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false ;
			}else if(nTypeGet==2 && DataFinal.accountInfor.email.length()==0){
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false ;
			}else if(nTypeGet==0 && DataFinal.accountInfor.isToken==0){
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
				bCheck = false ;
			}
			if(!bCheck){
				showDialogAlert2(sThongBao);
				return ;
			}
			if(nTypeGet==0){//loai token
				return ; 
			}
			final Dialog dialogGet = new Dialog(this);
			dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
			TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content) ;
			String sContent ="";
			if (nTypeGet == 1) {
				sContent = getResources().getString(R.string.content_active_sms);
				sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
			} else {
				sContent = getResources().getString(R.string.content_active_email);
				sContent = String.format(sContent, DataFinal.accountInfor.email);
			}
			tvContent.setText(sContent);
			Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel) ;
			int idOk = R.string.ok ;
			Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok) ;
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
					if(nTypeGet==1) {
						VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
						// OK asks for a code only when the countdown is at its start value or has
						// ended, so a tap during a running countdown just closes the dialog.
						if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
							layMaOTPConfirm();
						}
					}
					else if(nTypeGet==2){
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

	/**
	 * Requests an OTP for SMS or email. SMS requires a registered phone number, while email mode
	 * passes with no phone. The three check buttons stay disabled until the countdown ends.
	 */
	private void layMaOTPConfirm(){
		VMLog.e(TAG , "layMaOTPConfirm : ====================> START");
		if(nIndexButton!=2 && (DataFinal.accountInfor.phoneAuthenticate==null || DataFinal.accountInfor.phoneAuthenticate.length()==0)) return ;
		
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);
		String phone = "" ;
		if(DataFinal.accountInfor.phoneAuthenticate!=null && DataFinal.accountInfor.phoneAuthenticate.length()>0){
			phone = DataFinal.accountInfor.phoneAuthenticate;
		}
		int nFunId = 417 ;
		if(phone.length()>0 || nIndexButton==2){
			Runnable r = new Runnable() {
				@Override
				public void run() {
					showLoadingScreen();
				}
			};
			runOnUiThread(r);
			
			VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton) ;
			// The id sent follows the same personal or company rule as muaTheGame.
			String id = DataFinal.accountInfor.id;
			if(!TienIch.bCaNhan){
				id = DataFinal.accountInfor.walletLogin;
			}
			if(nIndexButton==1){
				typeAutho = 1;
			}
			else if(nIndexButton==2){
				typeAutho = 2;
			}
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && data!=null) {
						PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(),PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
						// Only msgCode 31 or 32 starts the countdown; other codes show msgContent
						// and start no timer.
						if(mess.msgCode != 31 && mess.msgCode != 32){
							showDialogAlert2(mess.msgContent);

						}
						else{
							VMLog.e(TAG, "onComplete : data : " + data.toString());
							if(runableUpdate==null){
								initTimer();
							}
							// A finished countdown restarts from 120, even in email mode.
							if(TIME_CHANGE == 0){
								TIME_CHANGE = 120 ;	
							}
							runableUpdate.run();
						}
					} else {
						showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
					}
				}
			}).getOTPConfirm(this, id, GMCUtil.APP_ID , nFunId , typeAutho ,phone);
		} else {
			VMLog.e(TAG , "layMaOTPConfirm : phone sai");
		}
	}
	
	/**
	 * Creates the Handler and countdown runnable once. run() ticks and reposts itself every 1000
	 * ms while TIME_CHANGE stays above 0. Each tick subtracts one and shows the seconds left; when
	 * the value reaches 1 or less it resets to 0, restores the waiting text, re-enables the
	 * buttons and removes pending callbacks.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
		VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
		if (handler == null) {
			handler = new Handler() ;
		}
		
		if (runableUpdate == null) {
			runableUpdate = new com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
				@Override
				public void runonce() {
					main();
				}
				void main() {
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					// From 120 the first tick shows 119; the tick that reaches 1 takes the else
					// branch and stops the timer with the value at 0.
					if(TIME_CHANGE>1){
						isRunningTimer = true;
						if(nIndexButton == 1){
							if(tvTimeCount!=null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE +" giây");
						}else if(nIndexButton == 2){
							if(tvTimeCountEmail!=null)
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE +" giây");
						}
					}else{
						isRunningTimer = false;
						TIME_CHANGE = 0;
						if(nIndexButton == 1){
							if(tvTimeCount!=null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						}else if(nIndexButton == 2){
							if(tvTimeCountEmail!=null)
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
					if(handler != null){
						main();
						if (TIME_CHANGE > 0)
							handler.postDelayed(runableUpdate,1000);
					}
				}
			};
		}
	}

	/**
	 * For incoming SMS text of at least 6 characters: an open confirmation dialog gets the whole
	 * text; otherwise the first 6 characters become the OTP, the countdown is ended and the
	 * purchase starts.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (msg.length() >= 6) {

			if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			} else {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
				if(handler!=null && runableUpdate!=null) {
					handler.removeCallbacks(runableUpdate);
					// Setting 1 before one tick makes main() fall to 0 and take its reset branch,
					// which ends the countdown and re-enables the buttons.
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				muaTheGame();

			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(viewpagerQC!=null) {
			// Saves the ad page so initQuangCao can reopen on it.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	/**
	 * Purchase request sent by muaTheGame; toString gives its JSON form, and appId and VMApp are
	 * fixed values sent with every purchase.
	 */
	public class MuaTheGameObject{
		public int nhaCungCap ;
		public int soTien ;
		public String companyCode = "";
		public String token ;
		public String otpConfirm ;
		public int typeAuthenticate ;
		public int appId = GMCUtil.APP_ID ;
		public String user ;
		public int VMApp = 6 ;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the login opened by a tab change is handled here, and only when an
		// account is now loaded. The balance is reloaded only while TienIch.bThayDoi is false.
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB && DataFinal.accountInfor != null) {
			headerTabView.changeTab(currentTab);
			edtPhoneRecieveMessage.setVisibility(View.GONE);
			if (!TienIch.bThayDoi) {
				ketNoiLaySoDuTaiKhoan("");
			}
		}
	}

	/**
	 * Sends the OTP together with the id stored by the direct payment; it does nothing when that
	 * id is empty, and exceptions are ignored. msgCode 1 shows the success alert; any other code
	 * closes the dialog and shows msgContent.
	 */
	protected void confirmDirect(String otp , String otpGetTypeSMS) {
		try {
			if(!sIdDirect.isEmpty())
			{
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
						if(isSusccess){
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());

							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);
							} else {
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.",true);
						}
					}
				}).confirmNapTienDirect(this, input);
			}
		} catch (Exception e) {
		}
	}

	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * Sends the OTP together with the number stored from the international payment. The integer
	 * parse falls back to a float parse, so "12.0" becomes 12. A parse that still fails shows a
	 * failure alert.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int)fStt;
			}

			showLoadingScreen();

			VMLog.d(TAG,"confirmOTPNapViQT input STT: " + input.STT);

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

					MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(this, input);

		} catch (Exception e1) {
			TienIch.hideKeyboard(this);
			VMLog.d(TAG,"nap vi qt : " + e1.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}
	/**
	 * On dismiss the wallet payment block is shown again, and when finish is true the screen also
	 * goes back.
	 */
	private void alertSuccess(String sMess , final boolean finish) {
		AlertDialog.alert(this,sMess, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				lnThanhToan.setVisibility(View.VISIBLE);
				if(finish){
					onBackPressed();
				}
			}
		});
	}
}
