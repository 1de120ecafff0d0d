/*
 * Builds a screen that sends an amount to a phone number through one of the bank options held in
 * maATM, with two more tabs that pay by bank card or only fetch a transaction code. initViews
 * wires every widget. filterByType sets the bank, fee and guide page, and both the amount watcher
 * and checkInput validate against those values and the balance in DataFinal.accountInfor. A
 * transfer is authorised by a token, by a fingerprint OTP, or by an SMS or email code; code
 * requests are throttled by the TIME_CHANGE countdown that initTimer runs. transfer posts
 * ObjectTransferATM and, on success, refreshes the balance and then closes; card payments end in
 * confirmDirect or confirmOtpTheQT.
 */
package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.diadiem.GiaoDienDiaDiem;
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

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.RelativeLayout;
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
 * Drives the inherited widgets (amount, receiverName, edComment, tokenPanel, headerTabView,
 * lnThanhToan, btnLayMaGiaoDich, navigationBar) and the inherited TIME_CHANGE and isRunningTimer
 * countdown state, alongside its own selection, OTP and caching fields below.
 */
public class TransferToATMActivity extends TransferBaseActivity
{
	private String													TAG	=	TransferToATMActivity.class.getSimpleName();
	
	/**
	 * Bank option codes stored in maATM and sent in ObjectTransferATM; the amount rules in the
	 * watcher and in checkInput branch on these same values 0, 1 and 2.
	 */
	public static final int 	CHUYEN_TIEN_DI_DONG_NHAN_TAI_ATM_STB 				= 0;
	public static final int 	CHUYEN_TIEN_DI_DONG_NHAN_TAI_ATM_TCB 				= 1;
	public static final int 	CHUYEN_TIEN_DI_DONG_NHAN_TAI_ATM_CTG 				= 2;
	
	/**
	 * Index-aligned with listMaAtm: listAtmName[i] labels the code listMaAtm[i].
	 */
	public static final String [] listAtmName = new String []{"Sacombank", "Techcombank", "Vietinbank"};
	public static final int [] listMaAtm = new int []{CHUYEN_TIEN_DI_DONG_NHAN_TAI_ATM_STB, CHUYEN_TIEN_DI_DONG_NHAN_TAI_ATM_TCB, CHUYEN_TIEN_DI_DONG_NHAN_TAI_ATM_CTG };

	/**
	 * Request body for transactionMoneyToATM, filled afresh on each call of transfer(); toString
	 * renders the whole object as Gson JSON, including the fixed VMApp value.
	 */
	public class ObjectTransferATM
	{
		/**
		 * Stays 6 in every request, since transfer() never assigns it.
		 */
		public int 		VMApp 					= 6;
		/**
		 * Whole amount taken from the amount field after every non-digit is removed.
		 */
		public int 		soTien;
		public int 		maATM;
		public String 	soDienThoai;
		public String 	token;
		public String 	noiDung;
		public String 	otpConfirm;
		public String 	user;
		/**
		 * Copied from nIndexButton: 0 for the token panel, 1 for SMS, 2 for email, matching the
		 * buttons in optionActiveClick.
		 */
		public int 		typeAuthenticate;
		public int 		appId;
		
		@Override
		public String toString() 
		{
			Gson gsonItem = new Gson();
			return gsonItem.toJson(this);
		}
	}
	
	private LinearLayout										lnSoTien;
	private LinearLayout										lnHeaderTab1;									
	private LinearLayout										lnHeaderTab3;									
	
	private Spass												mSpass;
	private SpassFingerprint									mSpassFingerprint;
	private boolean 											bFeatureEnable;
	private ImageButton											btnVanTay2;
	/**
	 * Set while a fingerprint identify dialog is open, so layTokenBangVanTay does not start a
	 * second one; onFinished clears it.
	 */
	private boolean 											onReadyIdentify 					=	false;
	/**
	 * Channel sent to getOTPConfirm; layMaOTPConfirm sets it to 1 or 2 from nIndexButton, and
	 * otherwise it keeps its last value.
	 */
	private int 												typeAutho							=	0;
	/**
	 * True between the identify callbacks onStarted and onFinished; the fingerprint button ignores
	 * clicks while it is set.
	 */
	private boolean 											bDangNhapVanTay						=	false;
	private LinearLayout 										panelActive;
	private LinearLayout 										panelActiveEmail;
	private Button 												btnActive;
	private Button 												btnActiveEmail;
	private TextView 											tvAmount;
	private TextView 											tvTimeCount;
	private TextView 											tvTimeCountEmail;
	private Button 												btnToken;
	private Button 												btnSMS;
	private Button 												btnEmail;
	private Button 												btnContact;
	
	/**
	 * Selected authentication channel: 0 token panel, 1 SMS code panel, 2 email code panel. It
	 * drives xuLyHienThiActive, picks which countdown label initTimer updates, and is sent as
	 * typeAuthenticate.
	 */
	private int 												nIndexButton						=	0;
	/**
	 * Six-character code that was typed or taken from an SMS, sent as otpConfirm by transfer();
	 * only the two code buttons and handleSMSResponse assign it.
	 */
	private String 												sMaOTPConfirm						=	""; 
	/**
	 * Fee added to the amount in every balance and limit check. filterByType replaces it with
	 * 10000 or 6600, so this initial value stays only when no bank button has been applied.
	 */
	private int 												nSoPhi								=	6600;
	
	private ImageButton											btnGioiThieu;
	private TextView 											tvPromotionAmount;
	private EditText											edCode;
	private EditText											edCodEmail;
	/**
	 * Set once a transfer succeeds; the balance refresh that follows then shows the server message
	 * and closes the screen.
	 */
	private boolean												bChuyenTien							=	false;
	private ViewFlipper											vfSotay;
	
	private LinearLayout										lnSoTay;
	private ImageButton 										btnChonATM;
	/**
	 * The three bank buttons in order; index i matches the maATM value i used in searchAccUsed.
	 */
	private Button[] 											filterByTypeButtons 				= 	new Button[3];
	/**
	 * Sent as the TRANSFER_MONEY_ATM_TAG extra by the ATM-picker button; filterByType keeps it in
	 * step with maATM.
	 */
	private String 												searchATM 							= 	"Sacombank";
	/**
	 * Asset path shown in the guide dialog; the guide button does nothing while this is empty.
	 */
	private String 												gioiThieu 							=	"gioithieu/huongdan_chuyentien_atm_sacombank";
	/**
	 * Selected bank code; starts at 0 and changes only through the first two buttons in
	 * filterByType.
	 */
	public int 													maATM 								=	0;
	private LinearLayout										lnChonATM;
	
	private EditTextEx											edSoDienThoai;
	private Handler												handler;
	/**
	 * Countdown task that initTimer builds once; it reposts itself on handler every second while
	 * TIME_CHANGE is above 0.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx 	runableUpdate;
	private TextView 											tvPhi;
	
	/**
	 * When false the amount is not validated at all. The tab listener sets it false on tab 3 and
	 * otherwise true only when an account is logged in.
	 */
	private boolean												checkSoTien							=	true;
	/**
	 * toString of the last ObjectTaoGiaoDichThanhToanTuTK that received a code. Together with
	 * oldMaGD it lets layMaGiaoDichIplm reuse that code for identical input instead of calling the
	 * server again.
	 */
	private String												oldParam							=	"";	
	private String												oldMaGD								=	"";
	/**
	 * Last tab the user asked for; onActivityResult applies it again after login returns.
	 */
	private int													currentTab							=	1;
	
	// DV CONG
	private LayoutThanhToanThe									lnThanhToanThe;
	/**
	 * Result of the international-card request; it is passed to the confirm dialog and parsed to
	 * the int STT in confirmOtpTheQT.
	 */
	private String												sTTResultQT;
	/**
	 * Id returned by the direct card request; confirmDirect sends it together with the OTP.
	 */
	private String												sIdDirect;
	/**
	 * OTP confirm dialog of the card payment in progress; while it is showing, handleSMSResponse
	 * routes an incoming SMS code to it.
	 */
	private DialogXacNhanGiaoDich								dialogXacNhanGiaoDich;
	/**
	 * Phone number for notifications. It is visible only when no account is logged in, and then
	 * checkInput requires at least 10 characters.
	 */
	private EditTextEx											edtPhoneRecieveMessage;
	
	// QUANG CAO
	private ViewPagerQuangCao 									viewpagerQC;
	private QuangCaoAdapter 									quangCaoAdapter;
	
	private DiaLogShowDanhSachTaiKhoanThuongDung				diaLogShowDanhSachTaiKhoanThuongDung;
	
	/**
	 * Success alert created by alertSuccessConfirmOtp; napTheKhongThanhCong dismisses it together
	 * with the confirm dialog.
	 */
	private AlertDialog alertDialogConfirmOtp;
	
	// ============================================================================================
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.transfer_to_atm_activity);
	}
	
	// ============================================================================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	// ============================================================================================
	
	@SuppressLint("DefaultLocale")
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Hides both bar buttons, then shows the right one again with the save icon. The title is
		// uppercased with the default locale, which the DefaultLocale suppression accepts.
		if(navigationBar != null)
		{
			navigationBar.buttonLeft.setVisibility(View.GONE);
			navigationBar.buttonRight.setVisibility(View.GONE);
			String title = getString(R.string.to_card);
			navigationBar.title.setText(title.toUpperCase());

			navigationBar.buttonRight.setImageResource(R.drawable.ic_save_acc);
			navigationBar.buttonRight.setVisibility(View.VISIBLE);
			navigationBar.buttonRight.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
		}
	}
	
	// ============================================================================================
	
	@Override
	public void initViews()
	{
		// super.initViews runs first, so the inherited views such as amount, edComment and
		// headerTabView exist before any listener below is attached to them.
		super.initViews();
		
		lnThanhToanThe = (LayoutThanhToanThe)findViewById(R.id.ln_thanh_toan_the);
		// Receives the filled card form from the card-payment layout. typeThe 2 goes to a bank
		// redirect page, 3 to a direct card charge with an OTP dialog, and any other value to the
		// international-card flow. All three send function id 441 and the amount from the shared
		// amount field.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener()
		{
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe)
			{
				double soTien = 0;
				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				
				if (amount.getText().toString().length() > 0)
				{
					// Separators are stripped, so "50.000" parses as 50000. An empty or zero
					// amount shows the toast below and stops the request.
					String tongTien = amount.getText().toString().replaceAll("\\D", "");
					soTien = Double.parseDouble(tongTien);
				}
				
				if (soTien == 0)
				{
					showToastAlert("Vui lòng nhập số tiền.");
					return;
				}
				
				// The contact number is the wallet login when an account is signed in, otherwise
				// whatever was typed in the notification phone field.
				if(DataFinal.accountInfor != null)
				{
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				}
				else
				{
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				
				dichVuCong.soTien 	=	soTien;
				dichVuCong.soDienThoai 	=	edSoDienThoai.getText().toString().trim();
				dichVuCong.maATM 	=	maATM;
				
				if (inputThe.typeThe == 2)		// napheTheNganHangRedirect
				{
					// On msgCode 1 the reply's result is cast to a String URL and opened in a
					// browser; any other code shows msgContent.
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId = 441;
					objectThanhToanQuaTheRedirect.noiDung = edComment.getText().toString();
					objectThanhToanQuaTheRedirect.soTienNap = soTien;
					objectThanhToanQuaTheRedirect.viNap = "Cynelin";
					objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheRedirect.selected_bank = inputThe.selected_bank;
					
					VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle()
					{
						@Override
						public void onComplete(Object data, boolean isSusccess)
						{
							hideLoadingScreen();
							if(isSusccess)
							{
								VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
								Gson gson1 = new Gson();
								MessResult messResult = gson1.fromJson(data.toString(), MessResult.class);
								if(messResult.msgCode == 1)
								{
									String url = (String) messResult.result;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);
								}
								else
								{
									showDialogAlert2(messResult.msgContent);
								}
							}
							else
							{
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
							}
						}
					}).chuyenTienBangTheRedirect(TransferToATMActivity.this, objectThanhToanQuaTheRedirect);
				}
				else if (inputThe.typeThe == 3)
				{
					// Carries the raw card fields. On msgCode 1 the reply's result becomes
					// sIdDirect and opens the OTP dialog, whose confirm calls confirmDirect with
					// the card form's otpGetType.
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId = 441;
					objectThanhToanQuaTheDirect.noiDung = edComment.getText().toString();
					objectThanhToanQuaTheDirect.soTienNap = soTien;
					objectThanhToanQuaTheDirect.viNap = "Cynelin";
					objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
					objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
					objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
					objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle()
					{
						@Override
						public void onComplete(Object data, boolean isSusccess)
						{
							hideLoadingScreen();
							
							VMLog.e(TAG, "onComplete : data.toString : " + data);
							
							if(isSusccess)
							{
								Gson gson1 = new Gson();
								MessResult result = gson1.fromJson(data.toString(), MessResult.class);

								VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
								
								if (result.msgCode == 1)
								{
									sIdDirect = (String)result.result; 
									
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(TransferToATMActivity.this, null);
									dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener()
									{
										@Override
										public void suKienXacNhan(String otp)
										{
											confirmDirect(otp, inputThe.otpGetType);
											// Disables the confirm button once confirmDirect has
											// been sent; handleSMSResponse enables it again when
											// an SMS code arrives while the dialog is showing.
											dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										}
										
										@Override
										public void napTheThanhCong()
										{
											
										}
										@Override
										public void napTheKhongThanhCong()
										{
											// Closes both the confirm dialog and any success
											// alert; each is null-checked because either one may
											// not have been created.
											if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
											{
												dialogXacNhanGiaoDich.dismiss();
											}
											
											if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing())
											{
												alertDialogConfirmOtp.dismiss();
											}
										}
									});
									dialogXacNhanGiaoDich.show();
								}
								else
								{
									// On a refusal, a confirm dialog left from an earlier request
									// stops fetching its OTP before the server message is shown.
									if (dialogXacNhanGiaoDich != null)
									{
										dialogXacNhanGiaoDich.stopGetOTP();
									}
									VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					}).chuyenTienBangTheDirect(TransferToATMActivity.this, objectThanhToanQuaTheDirect);
				}
				else	//napTienQuocTe
				{
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId = 441;
					objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap = soTien;
					objectThanhToanQuaVisa.idViNap = "Cynelin";
					objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
					
					// A saved card chosen in the card form supplies idTheLuu; otherwise the field
					// is left unset.
					if (inputThe.objectAddNewAccUsedInput != null)
					{
						objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
					}
					
					objectThanhToanQuaVisa.STT = 0; 
					objectThanhToanQuaVisa.trangThai = 0; 

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle()
					{
						
						@Override
						public void onComplete(Object data, boolean isSusccess)
						{
							hideLoadingScreen();
							
							if (!isSusccess)
							{
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							
							Gson gson = new Gson();
							MessResult result = gson.fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
							
							// Handles these codes: 0 asks the user to recheck input without
							// closing, 1 opens the OTP dialog with the returned STT, 14 and 44
							// show fixed texts, and 59 shows the server text. Other codes only
							// hide the loader.
							if (result.msgCode == 0)
							{
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							}
							else if (result.msgCode == 1)
							{
								// confirmOtpTheQT parses this text as an int and falls back to
								// Float, so a text like 12.0 is accepted too.
								sTTResultQT = result.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(TransferToATMActivity.this, sTTResultQT);
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener()
								{
									@Override
									public void suKienXacNhan(String otp)
									{
										// The confirm button is disabled before confirmOtpTheQT
										// sends the code.
										dialogXacNhanGiaoDich.enableBtnXacNhan(false);
										confirmOtpTheQT(otp);
									}
									
									@Override
									public void napTheThanhCong()
									{
										
									}
									@Override
									public void napTheKhongThanhCong()
									{
										if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
										{
											dialogXacNhanGiaoDich.dismiss();
										}
										
										if (alertDialogConfirmOtp != null && alertDialogConfirmOtp.isShowing())
										{
											alertDialogConfirmOtp.dismiss();
										}
									}
								});
								dialogXacNhanGiaoDich.show();
							}
							else if (result.msgCode == 14)
							{
								showDialogAlert2("Tài khoản ví nạp không tồn tại.");
							}
							else if (result.msgCode == 44)
							{
								showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
							}
							else if (result.msgCode == 59)
							{
								showDialogAlert2(result.msgContent);
							}
						}
					}).chuyenTienBangTheVisaMaster(TransferToATMActivity.this, objectThanhToanQuaVisa);
				}
			}
		}, this);
		lnSoTien = (LinearLayout)findViewById(R.id.ln_amount);
		
		lnHeaderTab1 	= (LinearLayout)findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 	= (LinearLayout)findViewById(R.id.ln_header_tab3);
		
		
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() 
		{
			@Override
			public void onChangeTab(int tab)
			{
				// Amount checks are turned on only for a logged-in account, because they compare
				// against DataFinal.accountInfor.amount; tab 3 turns them off again below.
				checkSoTien = DataFinal.accountInfor != null;
				currentTab = tab;
				// Tabs 1 and 2 need an account. Without one, the login screen opens with
				// LOGIN_REQUEST_CODE_CHANGE_TAB, and onActivityResult selects currentTab again
				// after a successful login. Tab 1 shows the account payment panel and tab 2 the
				// card form.
				if(tab == 1 || tab == 2)
				{
					if(DataFinal.accountInfor == null)
					{
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					}
					else
					{
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						
						lnThanhToan.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						
						lnSoTien.setVisibility(View.VISIBLE);
						
						if(tab == 1)
						{
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						}
						else
						{
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
					}
				}
				else 
				{
					// Any other tab only fetches a transaction code: the amount and both payment
					// panels are hidden and the code button is shown.
					lnHeaderTab3.setVisibility(View.GONE);
					lnHeaderTab1.setVisibility(View.VISIBLE);
					
					lnThanhToan.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
					checkSoTien = false;
					
					lnThanhToanThe.setVisibility(View.GONE);
					lnSoTien.setVisibility(View.GONE);
				}
			}
		});
			
		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
		
		// Starting without an account selects tab 3 and shows the notification phone field, which
		// checkInput then requires.
		lnThanhToanThe.setVisibility(View.GONE);
		if(DataFinal.accountInfor == null) 
		{
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		}
		else
		{
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.transfer_to_card_actionbar);
		rlBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TransferToATMActivity.this.onBackPressed();
			}
		});
		
		LinearLayout rlInfoAmount = (LinearLayout) findViewById(R.id.transfer_to_card_rl_amount_info);
		// bThayDoi hides the amount info row; the same flag also skips the balance fetch further
		// down.
		if(TienIch.bThayDoi) rlInfoAmount.setVisibility(View.GONE);
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.transfer_to_card_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TransferToATMActivity.this.onBackPressed();
			}
		});
		
		btnContact	 = (Button)findViewById(R.id.btnContact);
		btnContact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(TransferToATMActivity.this, GiaoDienDanhBa.class);
				// This button always passes GET_TRANSFER_ACCOUNT, which onActivityResult matches
				// to put the picked receiver into the phone field.
				TransferToATMActivity.this.startActivityForResult(i, R.id.btnContact == v.getId() ? TransferMoneyActivity.GET_TRANSFER_ACCOUNT : 1);
			}
		});		
		
		
		// HUONG DAN
		btnGioiThieu = (ImageButton)findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!gioiThieu.isEmpty())
				{
					DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(TransferToATMActivity.this, new DialogGioiThieu.DialogGioiThieuListener() 
					{
						@Override
						public void clickOnWebViewListener(int position) 
						{
							
						}
					}, gioiThieu);
					dialogGioiThieu.show();
				}
			}
		});
		
		btnChonATM = (ImageButton)findViewById(R.id.btn_chon_atm);
		
		lnChonATM = (LinearLayout)findViewById(R.id.ln_chon_atm);
		// This row opens the ATM locator with the extra's value equal to its key, while the icon
		// button below passes searchATM, the name of the chosen bank.
		lnChonATM.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(TransferToATMActivity.this, GiaoDienDiaDiem.class);
				intent.putExtra("TRANSFER_MONEY_ATM_TAG", "TRANSFER_MONEY_ATM_TAG");
				startActivity(intent);
			}
		});
		
		btnChonATM.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(TransferToATMActivity.this, GiaoDienDiaDiem.class);
				intent.putExtra("TRANSFER_MONEY_ATM_TAG", searchATM);
				startActivity(intent);
			}
		});
		
		// ACTIVE
		panelActive 			= 	(LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail 		= 	(LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		btnToken 				= 	(Button)findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS 					= 	(Button)findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail 				= 	(Button)findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		
		btnActive 				= 	(Button)findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail 			= 	(Button)findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		
		btnActive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A full six-character code sends the transfer at once. Otherwise a new code is
				// requested only when no countdown is running: TIME_CHANGE is 120 before the first
				// request, or 0 after the last one expired, and 0 is reset to 120 first. Values 1
				// to 119 fall through and do nothing.
				if(edCode != null && edCode.getText().toString().length() == 6)
				{
					sMaOTPConfirm = edCode.getText().toString();
					transfer("");
				}
				else
				{
					if(TIME_CHANGE == 120 || TIME_CHANGE == 0)
					{
						if(TIME_CHANGE == 0)
						{
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}								
				}				
			}
		});
		
		btnActiveEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same gate as the SMS button, using the 300-second email window.
				if(edCodEmail != null && edCodEmail.getText().toString().length() == 6)
				{
					sMaOTPConfirm = edCodEmail.getEditableText().toString();
					transfer("");
				}
				else
				{
					if(TIME_CHANGE == 300 || TIME_CHANGE == 0)
					{
						if(TIME_CHANGE == 0)
						{
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}				
			}
		});
		
		
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener()
		{
			@Override
			public void onGetToken(String token)
			{
				// The panel token is used only when the account has a token registered; otherwise
				// showDialogGetCode(0) shows the registration notice.
				if(DataFinal.accountInfor.isToken == 0)
				{
					showDialogGetCode(0);
				}
				else
				{
					transfer(token);
				}
			}
		});
		
		edCode = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText)findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tvTimeCount = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		tvAmount = (TextView)findViewById(R.id.transfer_to_card_tv_amount);
		tvPromotionAmount = (TextView)findViewById(R.id.transfer_to_card_tv_promotion_amount);
		
		btnProvinceInfo.setVisibility(View.GONE);
		btnBranchInfo.setVisibility(View.GONE);			
	
		vfSotay = (ViewFlipper)findViewById(R.id.vfSotay);
		
		lnSoTay = (LinearLayout)findViewById(R.id.ln_so_tay);
		lnSoTay.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				searchAccUsed();
			}
		});
		
		tvPhi = (TextView)findViewById(R.id.transfer_card_tv_phi);
		edSoDienThoai = (EditTextEx)findViewById(R.id.so_dien_thoai);
		edSoDienThoai.setOnEditorActionListener(onEditActionListener);
		amount.setOnEditorActionListener(onEditActionListener);
		receiverName.setOnEditorActionListener(onEditActionListener);
		
		// Prefills the sender phone: the account id when TienIch.bCaNhan is set, otherwise
		// walletLogin.
		if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) 
		{
			if(TienIch.bCaNhan)
			{
				edSoDienThoai.setText(DataFinal.accountInfor.id);
			}
			else
			{
				edSoDienThoai.setText(DataFinal.accountInfor.walletLogin);
			}
		}
		
		if(amount != null)
		{
			amount.addTextChangedListener(new TextWatcher() 
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) 
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) 
				{
				}

				@Override
				public void afterTextChanged(Editable s) 
				{
					// Validates on every edit with the same per-bank rules as checkInput and stops
					// at the first rule that fails. Example with maATM 1 and fee 6600: 60000 fails
					// because 60000 % 50000 = 10000. The upper limit here tests the amount alone,
					// while checkInput adds the fee: 5000000 passes here, but checkInput rejects
					// it because 5006600 > 5000000.
					if(checkSoTien)
					{
						try
						{
							// Non-digits are stripped, so an empty field gives "" and
							// Double.valueOf throws NumberFormatException; the empty catch below
							// then leaves any earlier error in place.
							double nST = Double.valueOf(amount.getText().toString().replaceAll("\\D", ""));
							if(maATM == 0)
							{
								// Example: fee 10000, amount 50000 and balance 55000 give 60000 >
								// 55000, so the balance error is shown.
								if(nST < 10000)
								{
									amount.setError("Số tiền nhận phải lớn hơn hoặc bằng 10.000 đ.");
								}
								else if(nSoPhi + nST > DataFinal.accountInfor.amount)
								{
									amount.setError("Số tiền nhận và phí phải nhỏ hơn số dư tài khoản.");
								}
								else if(nST > 10000000)
								{
									amount.setError("Tổng số tiền nhận và phí phải dưới 10.000.000 đ.");
								}
								else if((nST % 10000) != 0)
								{
									amount.setError("Số tiền phải là bội số của 10.000 đ.");
								}
								else
								{
									amount.setError(null); 
								}
							}
							else if(maATM == 1)
							{
								if(nST < 50000)
								{
									amount.setError("Số tiền nhận phải lớn hơn hoặc bằng 50.000 đ.");
								}
								else if(nSoPhi + nST > DataFinal.accountInfor.amount)
								{
									amount.setError("Số tiền nhận và phí phải nhỏ hơn số dư tài khoản.");
								}
								else if(nST > 5000000)
								{
									amount.setError("Tổng số tiền nhận và phí phải dưới 5.000.000 đ.");
								}
								else if((nST % 50000) != 0)
								{
									amount.setError("Số tiền phải là bội số của 50.000 đ.");
								}
								else
								{
									amount.setError(null); 
								}
							}
							else if(maATM == 2)
							{
								if(nST < 10000)
								{
									amount.setError("Số tiền nhận phải lớn hơn hoặc bằng 10.000 đ.");
								}
								else if(nSoPhi + nST > DataFinal.accountInfor.amount)
								{
									amount.setError("Số tiền nhận và phí phải nhỏ hơn số dư tài khoản.");
								}
								else if(nST > 3000000)
								{
									amount.setError("Tổng số tiền nhận và phí phải dưới 3.000.000 đ.");
								}
								else if((nST % 10000) != 0)
								{
									amount.setError("Số tiền phải là bội số của 10.000 đ.");
								}
								else
								{
									amount.setError(null); 
								}
							}
						}
						catch(NumberFormatException e)
						{
						
						}
					}
				}
			});
		}
		
		// Initial state: the token channel panel, the fingerprint button, and a balance fetch
		// unless bThayDoi is set.
		lnSoTay.setVisibility(View.VISIBLE);
		xuLyHienThiActive(0);
		khoiTaoVanTay();
		if(!TienIch.bThayDoi)
			ketNoiLaySoDuTaiKhoan("");

		// The labels set here are later matched against the advert intent extra.
		filterByTypeButtons[0] = (Button) findViewById(R.id.button1);
		filterByTypeButtons[1] = (Button) findViewById(R.id.button2);
		filterByTypeButtons[2] = (Button) findViewById(R.id.button3);
		
		filterByTypeButtons[0].setText("Sacombank");
		filterByTypeButtons[1].setText("Techcombank");
		filterByTypeButtons[2].setText("Vietinbank");
	
		// An advert click names a bank, matched case-insensitively against the button labels; the
		// first match is applied. With no match nothing is selected, so maATM keeps 0, nSoPhi
		// keeps 6600 from their initialisers, and no fee label is written.
		if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null)
		{
			String atmSelected = getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG");
			for (int i = 0; i < filterByTypeButtons.length; i++)
			{
				String name = filterByTypeButtons[i].getText().toString();
				if(atmSelected.toLowerCase().equalsIgnoreCase(name.trim()))
				{
					filterByType(filterByTypeButtons[i]);	
					break;
				}
			}
		}
		else
		{
			filterByType(filterByTypeButtons[0]);	
		}
		
		initQuangCao();
		
		// The bank list for the card form is read from the bundled asset jsonNapTienTheBank.txt
		// and parsed by Gson.
		Gson gson = new Gson();
		GiaoDienNapTienTuTheNganHang.ObjBank obj = gson.fromJson(TienIch.docFileAssert(TransferToATMActivity.this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(obj);
		
	}
	
	// ============================================================================================
	
	@Override
	public void goNextITem()
	{
		super.goNextITem();
		// Advances the ad pager over items 1 to count-1 and wraps back to 1, so item 0 is only a
		// start position. Example with 4 items: 0→1, 1→2, 2→3, 3→(3 % 3)+1 = 1. A single item is
		// left alone, since count-1 would be 0.
		if(quangCaoAdapter != null && quangCaoAdapter.getCount() > 1)
		{
			int currentItem = (viewpagerQC.getCurrentItem()%(quangCaoAdapter.getCount()-1)) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}
	
	// ============================================================================================
	
	public void initQuangCao()
	{
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		// Height keeps a 720:480 ratio to the screen width; a 1080-pixel-wide screen gives 1080 *
		// 480 / 720 = 720.
		int height = (int) (ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = height;
		if(DataFinal.thongTinQuangCao != null)
		{
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			
			// TO PARSE LIST
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++)
			{
				// Only entries whose VMApp is 1 are shown.
				if(DataFinal.thongTinQuangCao.result.get(i).VMApp == 1)
				{
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			
			// TIM ADS BY POSITION
			for (int i = 0; i < listQcResults.size(); i++)
			{
				// TienIch.posQuangCao is a static in TienIch. The first entry with pos 5 sets it;
				// otherwise it keeps the value saved by an earlier onPause.
				if(listQcResults.get(i).pos == 5)
				{
					TienIch.posQuangCao = i;
					break;
				}
			}
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}
	
	// ============================================================================================
	
	private void alertSuccess(final boolean finish, String content)
	{		
		// Overload used after a transfer: shows content and, when finish is true, closes the
		// screen once the alert is dismissed. The other alertSuccess takes the message first and
		// leaves through onBackPressed.
		AlertDialog.alert(this, content, new AlertDialog.AlertDialogListener()
		{
			@Override
			public void onDismiss(boolean isOk)
			{
				if(finish)
					TransferToATMActivity.this.finish();
			}
		});
	}

	
	/**
	 * Fetches the balance for DataFinal.accountInfor.id, writes amount, promotionTotal and
	 * promotionStatus back into it, and shows the rounded amount in the header. content is used
	 * only after a successful transfer: when bChuyenTien is set, the server message is shown and
	 * the screen finishes on dismiss, whatever the balance reply is. Without a logged-in id the
	 * method returns before showing the loader.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String content)
	{
		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null)
			return;

		// The loader is posted to the UI thread with runOnUiThread.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				showLoadingScreen();
			}
		});
		new PVCOMBANK_InternetService(new InternetServiceRootHandle()
		{

			@Override
			public void onComplete(Object data, boolean isSusccess)
			{							
				if(bChuyenTien)
				{
					alertSuccess(true, content);
				}
				hideLoadingScreen();
				
				// A network error, a msgCode other than 1 and a parse exception all end in the
				// same toast.
				boolean bLayThanhCong = true;
				if (isSusccess)
				{
					try
					{
						Gson gson = new Gson();
						TransferMoneyActivity.AmountResult result = gson.fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
						if (result.msgCode == 1)
						{
							DataFinal.accountInfor.amount = result.result.amount;
							DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
							if (DataFinal.accountInfor != null)
							{
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								// Math.round turns a fractional balance such as 1234.6 into 1235
								// before formatting.
								headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
							}
						}
						else
						{
							bLayThanhCong = false;
						}
					}
					catch (Exception e)
					{
						bLayThanhCong = false;
					}
				}
				else
				{
					bLayThanhCong = false;
				}

				if (!bLayThanhCong)
				{
					Toast.makeText(getApplicationContext(), "Lấy thông tin số dư thất bại. Vui lòng thử lại.", Toast.LENGTH_LONG).show();
				}

			}
		}).getCurrentAmount(TransferToATMActivity.this, DataFinal.accountInfor.id);
	}
	
	// ============================================================================================
	
	View.OnClickListener 			optionActiveClick				=	new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			// Token is selected again only when it is not current and the input is valid, but the
			// get-code dialog is shown for whichever channel is current either way. SMS and email
			// switch only when not current, input is valid and no countdown is running; they
			// preset TIME_CHANGE to 120 or 300 so the dialog's OK can request a code.
			// xuLyHienThiActive then shows the panel for the resulting channel.
			if(v.equals(btnToken))
			{
				if(nIndexButton != 0 && checkInput())
				{
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
					
					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);
					
					nIndexButton = 0;
				}
				
				showDialogGetCode(nIndexButton);
			}
			else if(v.equals(btnSMS))
			{
				if(nIndexButton != 1 && checkInput() && !isRunningTimer)
				{
					TIME_CHANGE = 120;	// 2p
					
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
			else if(v.equals(btnEmail))
			{
				if(nIndexButton != 2 && checkInput() && !isRunningTimer)
				{
					TIME_CHANGE = 300;	// 5p
					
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
			xuLyHienThiActive(nIndexButton);
		}
	};
		
	// ============================================================================================
	
	private void xuLyHienThiActive(int nTypeActive)
	{
		// Values 0, 1 and 2 each leave exactly one of the token, SMS and email panels visible; any
		// other value changes nothing.
		if(nTypeActive == 0)
		{
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		}
		else if(nTypeActive == 1)
		{
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		}
		else if(nTypeActive == 2)
		{
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}
	
	// ============================================================================================
	
	private void khoiTaoVanTay()
	{
		// Devices without Spass support throw from initialize, and that exception is swallowed;
		// the fingerprint button is then hidden whenever isFeatureEnabled returns false or throws.
		mSpass = new Spass();
		try
		{
			mSpass.initialize(this);
		}
		catch (SsdkUnsupportedException | UnsupportedOperationException e1)
		{
		}

		btnVanTay2 = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try
		{
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable)
			{
				btnVanTay2.setVisibility(View.VISIBLE);
			}
			else
			{
				btnVanTay2.setVisibility(View.GONE);
			}
		}
		catch (Exception e1)
		{
			btnVanTay2.setVisibility(View.GONE);
		}
		
		btnVanTay2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A fingerprint read starts only when the input is valid and no identify session
				// is open.
				if(checkInput() && !bDangNhapVanTay)
				{
					try
					{
						layTokenBangVanTay();
					}
					catch (Exception ex)
					{
					}
				}
			}
		});
	}
	
	// ============================================================================================
	
	private void layTokenBangVanTay()
	{
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		// SpassFingerprint is created on first use and reused afterwards.
		if(mSpassFingerprint == null)
			mSpassFingerprint = new SpassFingerprint(this);
		if (bFeatureEnable)
		{
			// With no enrolled finger the user is offered enrolment instead. Its result is only
			// logged, so a transfer still needs another tap.
			if (!mSpassFingerprint.hasRegisteredFinger())
			{
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mSpassFingerprint.registerFinger(TransferToATMActivity.this, new SpassFingerprint.RegisterListener()
						{
							@Override
							public void onFinished()
							{
								VMLog.e(TAG, "registerFinger : =============> finished");
								if (mSpassFingerprint.hasRegisteredFinger())
								{
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
								}
								else
								{
									VMLog.e(TAG, "onFinished : tao van tay that bai");
								}
							}
						});
					}
				});
				builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						
					}
				});
				
				builder.show();
			}
			else
			{

				// onReadyIdentify blocks a second identify dialog while one is open.
				if (!onReadyIdentify)
				{
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(TransferToATMActivity.this, new SpassFingerprint.IdentifyListener()
					{
						
						@Override
						public void onStarted()
						{
							bDangNhapVanTay = true;
						}
						
						@Override
						public void onReady()
						{

						}
						
						@Override
						public void onFinished(int status)
						{
							// Only status 0 or 100 triggers a transfer with a freshly generated
							// fingerprint OTP. Every status clears both flags, so the button works
							// again.
							if (status == 0 || status == 100)
							{
								transfer(generateNewOtpFingerPrint());
							}
							bDangNhapVanTay = false;
							onReadyIdentify = false;
						}
					}, true);
				}
			}
		}

	}
	
	// ============================================================================================
	
	private String generateNewOtpFingerPrint()
	{
		// Derives a one-time code from the fingerprint seed that GenOtp.getSeedFP supplies.
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed2);
	}
	
	// ============================================================================================
	
	protected void searchAccUsed()
	{
		// Without an account this goes to login with LOGIN_REQUEST_CODE_SO_TAY, and
		// onActivityResult calls it again after login. The address-book dialog is built once and
		// reused, so the listener attached on first use stays in effect.
		if(DataFinal.accountInfor == null)
		{
			Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
			startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		}
		else
		{
			if(diaLogShowDanhSachTaiKhoanThuongDung == null)
			{
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(TransferToATMActivity.this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener()
				{
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput)
					{
						// Saved maATM 0 and 1 pick the matching button. Any other value picks the
						// third button, which filterByType rejects with a message while keeping
						// the current bank.
						if(objectAddNewAccUsedInput.maATM == 0)
						{
							filterByType(filterByTypeButtons[0]);
						}
						else if(objectAddNewAccUsedInput.maATM == 1)
						{
							filterByType(filterByTypeButtons[1]);
						}
						else
						{
							filterByType(filterByTypeButtons[2]);
						}
						edSoDienThoai.setText(objectAddNewAccUsedInput.soDienThoai);
						edSoDienThoai.setError(null);
						// Setting the amount text runs the amount watcher; the next line then
						// clears any error it raised.
						amount.setText(TienIch.fomatAmount(String.valueOf(objectAddNewAccUsedInput.amount)));
						amount.setError(null);
						diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
					}
					
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc()
					{
					}
					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss()
					{
						
					}
				}, "Sổ tay thường dùng", 26);
			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}
	
	// ============================================================================================

	@Override
	public void transfer(String token)
	{
		// Sends the transfer only when Common.isAllowUsingToken and checkInput both pass. token is
		// the panel token or a fingerprint OTP, or it is empty when an SMS or email code in
		// sMaOTPConfirm authorises the transfer.
		super.transfer(token);
		if(Common.isAllowUsingToken(getApplicationContext()) && checkInput())
		{
			try
			{
				ObjectTransferATM		input			=	new ObjectTransferATM();
				// Digits only: "1.000.000" becomes 1000000. A value beyond int range throws
				// NumberFormatException, which the outer catch turns into the failure dialog.
				input.soTien 							= 	Integer.parseInt(amount.getText().toString().replaceAll("\\D", ""));
				input.soDienThoai 						= 	edSoDienThoai.getText().toString().trim();
				input.maATM 							=	maATM;
				input.user 								=	DataFinal.accountInfor.id;
				input.token 							= 	token;
				input.otpConfirm 						= 	sMaOTPConfirm;
				input.typeAuthenticate 					= 	nIndexButton;
				input.appId 							= 	GMCUtil.APP_ID; 
				
				showLoadingScreen();

				new PVCOMBANK_InternetService(new InternetServiceRootHandle()
				{						
					@Override
					public void onComplete(Object data, boolean isSusccess)
					{
						hideLoadingScreen();
						if (isSusccess)
						{
							try
							{
								Gson gson 						= new Gson();
								// data is cast to String here, where other callbacks call
								// toString; a non-String value throws ClassCastException, which
								// the catch below only prints.
								MessResult messResult			= gson.fromJson((String) data, MessResult.class);
								
								if (messResult.msgCode == 1)
								{
									// Success triggers a balance refresh, and bChuyenTien makes
									// that refresh show msgContent and close the screen.
									bChuyenTien = true;
									ketNoiLaySoDuTaiKhoan(messResult.msgContent);
								}
								else if (messResult.msgCode == 26)
								{
									// Code 26 offers to open the login screen, using the server
									// message as the prompt.
									showConfirmLoginAlertDialog(TransferToATMActivity.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener()
									{	
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											Intent it = new Intent(TransferToATMActivity.this, LoginMainActivity.class);
											TransferToATMActivity.this.startActivity(it);
										}
									});
								}
								else
								{
									showDialogAlert2(messResult.msgContent);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							showDialogAlert2("Rút tiền thất bại, vui lòng thử lại.");
						}
					}
				}).transactionMoneyToATM(TransferToATMActivity.this, input);
			}
			catch (Exception e1)
			{
				showDialogAlert2("Rút tiền thất bại, vui lòng thử lại.");
			}
		}
	}
	
	// ============================================================================================
	
	@Override
	public void layMaGiaoDich()
	{
		super.layMaGiaoDich();
		layMaGiaoDichIplm();
	}

	// ========================================================
	
	public void layMaGiaoDichIplm()
	{
		// Requests a transaction code for tab 3 from the phone and bank only; the amount sent is
		// 0. Input identical to the last successful request reuses oldMaGD without a network call.
		// oldParam changes only on msgCode 1, so after a refusal the next tap asks the server
		// again.
		if(Common.isAllowUsingToken(getApplicationContext()) && checkInput()) 
		{										
			int soTien = 0;
			
			ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
			
			if (DataFinal.accountInfor != null)
			{
				dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
			}
			else
			{
				dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
			}
			
			dichVuCong.soTien 	=	soTien;
			dichVuCong.soDienThoai	= edSoDienThoai.getText().toString().trim();
			dichVuCong.maATM 	= maATM;
			
			final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
			thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
			thanhToanTuTK.funcId = 441;
			thanhToanTuTK.soTien = soTien;
			
			VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
			if (oldParam.equals(thanhToanTuTK.toString()))
			{
				showDialogMaGD(oldMaGD);
			}
			else
			{
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle()
				{
					@Override
					public void onComplete(Object data, boolean isSusccess)
					{
						VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
						
						hideLoadingScreen();
											
						if(isSusccess)
						{
							try
							{
								Gson gson 				= 	new Gson();
								TaoGDResult resultGD 	= 	gson.fromJson((String) data, TaoGDResult.class);
										
								if (resultGD.msgCode == 1)
								{
									oldParam = thanhToanTuTK.toString();
									showDialogMaGD(resultGD.result.maGiaoDich);
								}
								else
								{
									showDialogAlert2(resultGD.msgContent);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}).taoGiaoDichThanhToanTuTK(TransferToATMActivity.this, thanhToanTuTK);
			}
		}
	}
	
	// ============================================================================================
	
	public void showDialogMaGD(String maGiaoDich)
	{
		// Caches the code in oldMaGD for reuse. The fee label is lowercased and its colon removed
		// before it is passed on, so "Phí: X đ" becomes "phí X đ".
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(TransferToATMActivity.this, new DialogLayMaGD.DialogLayMaGDListener() 
		{
			@Override
			public void clickOnWebViewListener(int position) 
			{
				
			}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
		dialogLayMaGD.show();
	}
	
	// ============================================================================================
	
	@Override
	public boolean checkInput()
	{
		// Collects every failure instead of stopping: value starts from the base check and is
		// ANDed with each rule, and each failing field gets its own error. Per bank, only the
		// first failed amount rule is reported, and the upper limit includes the fee. With maATM 0
		// and fee 10000, 9990000 passes (total exactly 10000000) but 10000000 fails.
		boolean value = super.checkInput();
		
		if(edSoDienThoai.getText().toString().trim().isEmpty())
		{
			edSoDienThoai.setError("Vui lòng nhập số điện thoại.");
			value	&= false;
		}
		if(checkSoTien)
		{
			try
			{
				// amount.validate() is applied before parsing, so its result counts even when the
				// parse below throws NumberFormatException and skips the bank rules.
				value &= amount.validate();
				double nST = Double.valueOf(amount.getText().toString().replaceAll("\\D", ""));
				
				if(maATM == 0)
				{
					if(nST < 10000)
					{
						amount.setError("Số tiền nhận phải lớn hơn hoặc bằng 10.000 đ.");
						value	&= false;
					}
					else if(nSoPhi + nST > DataFinal.accountInfor.amount)
					{
						amount.setError("Số tiền nhận và phí phải nhỏ hơn số dư tài khoản.");
						value	&= false;
					}
					else if(nSoPhi + nST > 10000000)
					{
						amount.setError("Tổng số tiền nhận và phí phải nhỏ hơn hoặc bằng 10.000.000 đ.");
						value	&= false;
					}
					else if((nST % 10000) != 0)
					{
						amount.setError("Số tiền phải là bội số của 10.000 đ.");
						value	&= false;
					}
				}
				else if(maATM == 1)
				{
					if(nST < 50000)
					{
						amount.setError("Số tiền nhận phải lớn hơn hoặc bằng 50.000 đ.");
						value	&= false;
					}
					else if(nSoPhi + nST > DataFinal.accountInfor.amount)
					{
						amount.setError("Số tiền nhận và phí phải nhỏ hơn số dư tài khoản.");
						value	&= false;
					}
					else if(nSoPhi + nST > 5000000)
					{
						amount.setError("Tổng số tiền nhận và phí phải nhỏ hơn hoặc bằng 5.000.000 đ.");
						value	&= false;
					}
					else if((nST % 50000) != 0)
					{
						amount.setError("Số tiền phải là bội số của 50.000 đ.");
						value	&= false;
					}
				}
				else if(maATM == 2)
				{
					if(nST < 10000)
					{
						amount.setError("Số tiền nhận phải lớn hơn hoặc bằng 10.000 đ.");
						value	&= false;
					}
					else if(nSoPhi + nST > DataFinal.accountInfor.amount)
					{
						amount.setError("Số tiền nhận và phí phải nhỏ hơn số dư tài khoản.");
						value	&= false;
					}
					else if(nSoPhi + nST > 3000000)
					{
						amount.setError("Tổng số tiền nhận và phí phải nhỏ hơn hoặc bằng 3.000.000 đ.");
						value	&= false;
					}
					else if((nST % 10000) != 0)
					{
						amount.setError("Số tiền phải là bội số của 10.000 đ.");
						value	&= false;
					}
				}
			}
			catch(NumberFormatException e)
			{
				
			}
		}
		
		// The notification phone is checked only while that field is visible, that is, without a
		// logged-in account.
		if(edtPhoneRecieveMessage.getVisibility() == View.VISIBLE)
		{
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) 
			{
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				value	&= false;
			}
		}
		
		return value;
	}
	
	// ============================================================================================
	
	private void layMaOTPConfirm()
	{
		// Requests an SMS or email confirmation code and starts the countdown on a reply of 31 or
		// 32. The function id is 441, or 401 when TienIch.bThayDoi is set. The id sent is the
		// account id, or walletLogin when TienIch.bCaNhan is not set.
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// A code is requested by email, or when phoneAuthenticate is set; that number is sent for
		// the email channel as well. The channel buttons stay disabled until the countdown ends.
		if(nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0))
		{
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			
			String phone = "";
			if(DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)
			{
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			if(phone.length() > 0 || nIndexButton == 2)
			{
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						showLoadingScreen();
					}
				});
				
				int nFunId = 441;
				if(TienIch.bThayDoi)
				{
					nFunId = 401;
				}
				
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				
				// With nIndexButton 0, typeAutho keeps its previous value, which starts at 0.
				if(nIndexButton == 1)
				{
					typeAutho = 1;
				}
				else if(nIndexButton == 2)
				{
					typeAutho = 2;
				}
				
				String id = DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan)
				{
					id = DataFinal.accountInfor.walletLogin;
				}
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess)
					{
						hideLoadingScreen();
						if(isSusccess && data != null)
						{
							Gson gson = new Gson();
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = gson.fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// Codes 31 and 32 start the countdown. The timer is built on first
							// use, and an expired counter of 0 is reset to 120 whatever the
							// channel.
							if(mess.msgCode == 31  || mess.msgCode == 32)
							{
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if(runableUpdate == null)
									initTimer();
								if(TIME_CHANGE == 0)
								{
									TIME_CHANGE = 120;	
								}
								// Calling run directly performs the first tick now, and run then
								// reposts itself every 1000 ms.
								runableUpdate.run();
							}
							else
							{
								showDialogAlert2(mess.msgContent);
							}
						}
						else
						{
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(TransferToATMActivity.this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			}
			else
			{
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}											
		}	
	}

	// ============================================================================================
	
	private void initTimer()
	{
		// Builds the countdown once. new Handler() binds to the Looper of the calling thread.
		VMLog.e(TAG, "initTimer : ==============> START");
		
		if(handler == null)
			handler = new Handler();
		
		if(runableUpdate == null)
		{
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx()
			{
				@Override
				public void runonce()
				{
					main();
				}
				
				void main()
				{
					// Each tick decrements first. Once the value reaches 1 or less, the countdown
					// ends: it resets to 0, re-enables the three channel buttons and restores the
					// full-wait label. From 120 the label shows 119 down to 2, and the 119th tick
					// ends the countdown.
					TIME_CHANGE--;
					isRunningTimer = true;
					
					if(TIME_CHANGE > 1)
					{
						if(nIndexButton == 1)
						{
							if(tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
						else if (nIndexButton == 2)
						{
							if(tvTimeCountEmail != null)
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
						}
						 
					}
					else
					{
						isRunningTimer = false;
						TIME_CHANGE = 0;	
						
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						
						if(nIndexButton == 1)
						{
							if(tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là " + 120 + " giây");
						}
						else if (nIndexButton == 2)
						{
							if(tvTimeCountEmail != null)
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là " + 300 + " giây");
						}
						
						handler.removeCallbacks(runableUpdate);														
					}
				}
				
				@Override
				public void run()
				{
					// run reposts only while TIME_CHANGE is above 0, so the reset to 0 stops the
					// loop; removeCallbacks also drops any post still pending.
					if(handler != null)
					{
						main();
						if(TIME_CHANGE > 0)
							handler.postDelayed(runableUpdate, 1000);
					}
				}
			};
		}
	}
	
	// ============================================================================================
	
	private void showDialogGetCode(final int nTypeGet)
	{
		// Checks input, then checks that the chosen channel is registered. An empty
		// phoneAuthenticate for 1, an empty email for 2, or isToken 0 for 0 shows the registration
		// notice, with %s filled by the channel name. For 1 and 2 a dialog names the destination,
		// and its OK requests a code; for a registered token nothing is shown.
		VMLog.e(TAG, "showDialogGetCode : START");
		
		if(checkInput())
		{
			VMLog.e(TAG, "showDialogGetCode : START 2");
			
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			if(nTypeGet == 1)
			{
				if(DataFinal.accountInfor.phoneAuthenticate.length() == 0)
				{
					sThongBao = String.format(sThongBao, "số điện thoại");
					bCheck = false;
				}
			}
			else if(nTypeGet == 2)
			{
				if(DataFinal.accountInfor.email.length() == 0)
				{
					sThongBao = String.format(sThongBao, "thư điện tử");
					bCheck = false;
				}
			}
			else if(nTypeGet == 0)
			{
				if(DataFinal.accountInfor.isToken == 0)
				{
					sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
					bCheck = false;
				}
			}
			
			if(!bCheck)
			{
				showDialogAlert2(sThongBao);
			}
			else
			{
				if(nTypeGet != 0)
				{
					final Dialog	dialogGet	= new Dialog(TransferToATMActivity.this);
					dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
					String sContent;
					TextView tvContent = (TextView)dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
					if(nTypeGet == 1)
					{
						sContent = getResources().getString(R.string.content_active_sms);
						sContent = String.format(sContent , DataFinal.accountInfor.phoneAuthenticate);
					}
					else
					{
						sContent = getResources().getString(R.string.content_active_email);
						sContent = String.format(sContent, DataFinal.accountInfor.email);
					}
					tvContent.setText(sContent);
					
					int idOk = R.string.ok;
					Button btnCacel = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
					Button btnOK = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
					btnOK.setText(idOk);
					
					btnCacel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialogGet.dismiss();
						}
					});
					
					btnOK.setOnClickListener(new View.OnClickListener()
					{					
						@Override
						public void onClick(View v)
						{							
							// OK accepts only the full window value or 0, that is, before a first
							// request or after expiry; during a countdown the tap only closes the
							// dialog.
							if(nTypeGet == 1)
							{
								if(TIME_CHANGE == 120 || TIME_CHANGE == 0)
								{
									layMaOTPConfirm();
								}
							}
							else if(nTypeGet == 2)
							{
								if(TIME_CHANGE == 300 || TIME_CHANGE == 0)
								{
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
	
	// ============================================================================================
	
	TextView.OnEditorActionListener 			onEditActionListener				=	new TextView.OnEditorActionListener() 
	{
		// Moves focus from receiverName to the phone and from the phone to amount; returning false
		// lets the default IME action run as well.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			if (v.getId() == receiverName.getId()) 
				edSoDienThoai.requestFocus();
			else if (v.getId() == edSoDienThoai.getId()) 
				amount.requestFocus();
			else if (v.getId() == amount.getId()) 
			{
			}
			return false;
		}
	};
	
	// ============================================================================================
	
	void setSelectedType(int ID)
	{
		// Highlights the button whose id matches and resets the other two; all three entries must
		// already be filled, as initViews does.
		for (int i = 0; i < 3; i++)
		{
			if (filterByTypeButtons[i].getId() != ID)
			{
				filterByTypeButtons[i].setTextColor(getResources().getColor(android.R.color.black));
				filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter);
			}
			else
			{
				filterByTypeButtons[i].setTextColor(getResources().getColor(android.R.color.white));
				filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter_p);
			}
		}
		
	}
	
	// ============================================================================================
	
	public void filterByType(View v)
	{		
		// The first two buttons set the bank name, guide page, icon, maATM and fee (10000 and
		// 6600) and rewrite the fee label. The third only shows an unavailable notice and returns
		// before setSelectedType, so the previous bank, fee and highlight remain.
		int ID = v.getId();
		
		if (ID == R.id.button1)
		{
			searchATM = "Sacombank";
			gioiThieu = "gioithieu/huongdan_chuyentien_atm_sacombank";
			btnChonATM.setBackgroundResource(R.drawable.icon_atm_stb);
			maATM = 0;
			nSoPhi = 10000;
			tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nSoPhi)) + " đ");
		}
		else if (ID == R.id.button2)
		{
			searchATM = "Techcombank";
			gioiThieu = "gioithieu/huongdan_chuyentien_atm_techcombank";
			btnChonATM.setBackgroundResource(R.drawable.icon_atm_tcb);
			maATM = 1;
			nSoPhi = 6600;
			tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nSoPhi)) + " đ");
		}
		else if (ID == R.id.button3)
		{
			showDialogAlert2("Chức năng tạm hủy, vui lòng chọn ngân hàng khác.");
			return;
		}
		
		setSelectedType(ID);
	}
	
	// ============================================================================================
	
	@Override
	public void handleSMSResponse(String msg)
	{
		// Messages shorter than 6 characters are ignored. An open card confirm dialog receives the
		// whole message and its confirm button is enabled again. Otherwise the first six
		// characters become sMaOTPConfirm ("123456789" gives "123456"), the countdown stops, the
		// channel buttons are re-enabled, the code appears in edCode, and transfer("") sends it.
		super.handleSMSResponse(msg);
		if (msg.length() >= 6)
		{
			if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing())
			{
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			}
			else
			{
				new Handler();
				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				
				sMaOTPConfirm = msg.substring(0, 6);
				
				if(handler != null && runableUpdate != null)
					handler.removeCallbacks(runableUpdate);
				isRunningTimer = false;
				TIME_CHANGE = 0;
				
				edCode.setText(sMaOTPConfirm);
				
				transfer("");
			}
		}
	}

	// ============================================================================================
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When data is present, only GET_TRANSFER_ACCOUNT with a non-null "receiver" extra is
		// used, to fill the phone. The login request codes are handled only when data is null.
		// After a login they hide the notification phone field, refresh the balance unless
		// bThayDoi is set, and resume either the tab change or the address book.
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null)
		{
			String value = data.getStringExtra("receiver");
			if (value != null && requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT)
			{
				
				edSoDienThoai.setText(value);
			}
		}
		else
		{
			if(requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB)
			{
				if (DataFinal.accountInfor != null)
				{
					headerTabView.changeTab(currentTab);
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					if(!TienIch.bThayDoi)
						ketNoiLaySoDuTaiKhoan("");
				}
			}
			else if(requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY)
			{
				if (DataFinal.accountInfor != null)
				{
					searchAccUsed();
					edtPhoneRecieveMessage.setVisibility(View.GONE);
					if(!TienIch.bThayDoi)
						ketNoiLaySoDuTaiKhoan("");
				}
			}
		}
	}
	
	// ============================================================================================
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// After the base handling, any countdown tick still pending is removed.
		if(handler != null && runableUpdate != null)
			handler.removeCallbacks(runableUpdate);
	}
	
	// ============================================================================================
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Restarts the address-book flipper, and reloads the address-book dialog if it is still
		// open.
		if (vfSotay != null)
		{
			vfSotay.startFlipping();
		}
		
		if(diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing())
		{
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	// ============================================================================================
	
	@Override
	public void onPause()
	{
		super.onPause();
		if (vfSotay != null)
		{
			vfSotay.stopFlipping();
		}
		
		if(viewpagerQC != null)
		{
			// Saves the current ad page in TienIch.posQuangCao, which initQuangCao uses to restore
			// it.
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	// ============================================================================================
	
	protected void confirmDirect(String otp, String otpGetTypeSMS)
	{
		try
		{
			// Sends sIdDirect with the OTP and channel type only when the id is non-empty. If
			// sIdDirect was never set, the empty catch below absorbs the null dereference and
			// nothing is sent.
			if (!sIdDirect.isEmpty()) 
			{
				showLoadingScreen();
				
				GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				input.otpGetType = otpGetTypeSMS;
				
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess)
					{
						hideLoadingScreen();
						
						if(isSusccess)
						{
							Gson gson = new Gson();
							MessResult result = gson.fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
							// msgCode 1 shows the success alert. Other codes close the confirm
							// dialog and show the server text. A network failure shows a message
							// and goes back when it is dismissed.
							if (result.msgCode == 1)
							{
								alertSuccessConfirmOtp(result.msgContent);
							}
							else
							{
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						}
						else
						{
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}						
					}
				}).confirmNapTienDirect(TransferToATMActivity.this, input);
			}
		}
		catch (Exception e1)
		{
		
		}
	}
	
	// ============================================================================================
	
	public void alertSuccessConfirmOtp(String sMess)
	{
		// Keeps the alert in alertDialogConfirmOtp so that napTheKhongThanhCong can dismiss it.
		alertDialogConfirmOtp = new AlertDialog(TransferToATMActivity.this);
		alertDialogConfirmOtp.show(sMess);
	}
	
	// ============================================================================================
	
	public void confirmOtpTheQT(String otp)
	{	
		TienIch.hideKeyboard(TransferToATMActivity.this);
		
		try
		{
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe 			input					= 					new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			
			input.otp 									= 					otp;
			
			try
			{
				// "12" parses directly. "12.0" makes parseInt throw, so Float.parseFloat gives
				// 12.0 and the cast truncates it to 12.
				input.STT 							= 					Integer.parseInt(sTTResultQT);
			}
			catch(Exception e)
			{
				float fStt 										=					Float.parseFloat(sTTResultQT);
				input.STT 							= 					(int) fStt;
			}
			
			showLoadingScreen();
			
			new PVCOMBANK_InternetService(new InternetServiceRootHandle()
			{
				@Override
				public void onComplete(Object data, boolean isSusccess)
				{
					hideLoadingScreen();
					
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					
					// A network failure leaves through alertSuccess with finish true. Otherwise
					// msgCode 1 shows the success alert and any other code shows the server text.
					if (!isSusccess)
					{
						alertSuccess("Chuyển tiền không thành công.", true);
						return;
					}
					
					Gson gson = new Gson();
					MessResult resultOTP = gson.fromJson(data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1)
					{
						alertSuccessConfirmOtp(resultOTP.msgContent);
					}
					else
					{
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(TransferToATMActivity.this, input);
		}
		catch (Exception e1)
		{
			// Reached when sTTResultQT is not numeric at all; a null makes Float.parseFloat throw
			// NullPointerException inside the fallback.
			TienIch.hideKeyboard(TransferToATMActivity.this);
			VMLog.d(TAG, "nap vi qt : " + e1.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}
	
	/**
	 * Shows sMess. On dismiss the account payment panel is made visible again and, when finish is
	 * true, onBackPressed runs, which also stops the countdown.
	 */
	private void alertSuccess(String sMess, final boolean finish)
	{
		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener()
		{
			@Override
			public void onDismiss(boolean isOk)
			{
				lnThanhToan.setVisibility(View.VISIBLE);
				if (finish)
				{
					onBackPressed();
				}
			}
		});
	}
}
