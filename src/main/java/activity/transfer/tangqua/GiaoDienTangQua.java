/*
 * Lets the user send a gift card: they pick a gift template, edit its title, amount, message,
 * recipient and optional send time on a live preview, then pay by one of three routes chosen in a
 * tab header. The wallet route checks identity by soft token, SMS code, email code or fingerprint,
 * and every path ends in tangQua, which posts an ObjectGift and then reloads the balance. The card
 * route passes the same data to LayoutThanhToanThe and continues through a browser redirect or an
 * OTP dialog, while the third tab only requests a transaction code. Shared fields such as
 * itemHienTai, lTime, nIndexButton, sMaOtpConfirm and the inherited TIME_CHANGE carry state
 * between callbacks.
 */
package activity.transfer.tangqua;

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
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienTangQua extends BaseActivity{
	private String TAG = "GiaoDienTangQua";
	/**
	 * Paging and filter arguments for layDanhSachTangQua, sent as strings; with offset 0 and limit
	 * 30 only the first 30 templates are requested.
	 */
	private int type = 1;
	private int status = 0;
	private int offset = 0;
	private int limit = 30;
	
	private HeaderTabView headerTabView;
	private LinearLayout lnHeaderTab1;
	private LinearLayout lnHeaderTab3;
	public LinearLayout lnThanhToan;
	private LayoutThanhToanThe lnThanhToanThe;
	public Button btnLayMaGiaoDich;
	private EditTextEx edtPhoneRecieveMessage;
	private RelativeLayout rlImage;
	private EditText tvLoai;
	private TextView tvToAcc;
	private TextView tvName;
	private TextView tvAmount;
	private TextView tvMessage;
	private TextView tvPhi;
	private ImageView imgBg;
	/**
	 * Reference size of the template artwork. onCreate scales HEIGHT_IMG by screenWidth /
	 * WIDTH_IMG so the preview keeps the 690:200 ratio at any width.
	 */
	private final int WIDTH_IMG = 690;
	private final int HEIGHT_IMG = 200;
	private EditTextEx edComment;
	private EditTextEx edAmount;
	private EditText edMaThe;
	private EditText edSoSeri;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	
	/**
	 * The template chosen in the picker or matched from a card lookup. checkInput, tangQua,
	 * khoiTaoQua and both request builders read its id directly, so a template must be chosen
	 * before any of them runs.
	 */
	private TangQuaItem itemHienTai = null;
	/**
	 * Six-character confirmation code, typed or received by SMS; tangQua copies it into
	 * ObjectGift.otpConfirm.
	 */
	private String sMaOtpConfirm = "";
	/**
	 * Scheduled send time in epoch milliseconds; 0 means send now. It is set by the scheduling
	 * screen's result or by a saved entry passed to khoiTaoQua.
	 */
	private long lTime = 0;
	
	private ImageLoader imageLoader;
	private int HEIGHT_IMAGEVIEW;
	private int WIDTH_IMAGEVIEW;
	
	/**
	 * Template picker, created once in onCreate; after a login it is also asked to reload saved
	 * entries.
	 */
	private DialogDanhSachAnhQuaTang dialog;
	
	private ViewPagerQuangCao viewpagerQC;
	private QuangCaoAdapter quangCaoAdapter;
	
	/**
	 * Card record from layThongTinTheCao; it is non-null only when the screen was opened with an
	 * id extra and the lookup succeeded.
	 */
	private MaTheCaoItemInfo infoTheCao = null;
	
	/**
	 * Tab last chosen in the header; when the login screen returns, onActivityResult selects it
	 * again.
	 */
	private int currentTab = 1;
	
	//======================== OTP ===================================
	private TokenPanel tokenPanel;
	private Button btnToken;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnActive;
	private Button btnActiveEmail;
	private EditText edCode;
	private EditText edCodEmail;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private Button btnContact;
	private TextView tvTimeTangQua;
	
	/**
	 * Token from the token panel or from the fingerprint path, sent as ObjectGift.token; the SMS
	 * confirm button clears it before sending.
	 */
	private String sTokenInput;
	/**
	 * Authentication method: 0 token, 1 SMS, 2 email. tangQua sends it as typeAuthenticate, and it
	 * also selects the visible panel and the countdown label.
	 */
	private int  nIndexButton = 0;
	//==============================================================
	
	//===================== van tay ====
	private Spass mSpass;
	private boolean bFeatureEnable;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * bDangNhapVanTay is true from the identify dialog's onStarted until onFinished;
	 * onReadyIdentify is set just before the dialog opens. Together they block a second identify
	 * request while one is running.
	 */
	private boolean bDangNhapVanTay = false;
	private boolean onReadyIdentify = false;
	//===========================================================
	
	//======================== So du vi ===========================
	private TextView tvAccAmount;
	private TextView tvPromotionAmount;
	
	/**
	 * When false, checkInput skips the amount and balance checks. The tab listener sets it true
	 * only with a login, and tab 3 forces it false.
	 */
	private boolean checkSoTien = true;
	/**
	 * Preset amount buttons. The tapped one gets the highlighted background and white text, the
	 * other three are reset, and its label is copied into edAmount, which fires the amount watcher
	 * to update the preview and the fee.
	 */
	View.OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.equals(btn1)){
				btn1.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn2.setBackgroundResource(R.drawable.icon_nuttrang);
				btn3.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.icon_nuttrang);
				
				btn1.setTextColor(Color.WHITE);
				btn2.setTextColor(Color.BLACK);
				btn3.setTextColor(Color.BLACK);
				btn4.setTextColor(Color.BLACK);
				
				edAmount.setText(btn1.getText());
			}else if(v.equals(btn2)){
				btn1.setBackgroundResource(R.drawable.icon_nuttrang);
				btn2.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn3.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.icon_nuttrang);
				
				btn2.setTextColor(Color.WHITE);
				btn1.setTextColor(Color.BLACK);
				btn3.setTextColor(Color.BLACK);
				btn4.setTextColor(Color.BLACK);
				
				edAmount.setText(btn2.getText());
			}else if(v.equals(btn3)){
				btn1.setBackgroundResource(R.drawable.icon_nuttrang);
				btn3.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn2.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.icon_nuttrang);
				
				btn3.setTextColor(Color.WHITE);
				btn1.setTextColor(Color.BLACK);
				btn2.setTextColor(Color.BLACK);
				btn4.setTextColor(Color.BLACK);
				
				edAmount.setText(btn3.getText());
			}else if(v.equals(btn4)){
				btn1.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn3.setBackgroundResource(R.drawable.icon_nuttrang);
				btn2.setBackgroundResource(R.drawable.icon_nuttrang);
				
				btn4.setTextColor(Color.WHITE);
				btn1.setTextColor(Color.BLACK);
				btn3.setTextColor(Color.BLACK);
				btn2.setTextColor(Color.BLACK);

				edAmount.setText(btn4.getText());
			}
		}
	};
	/**
	 * Switches the authentication method. Token can be picked at any time; SMS and email only when
	 * the form passes checkInput and no countdown is running, and they reset TIME_CHANGE to the
	 * full wait of 120 or 300 seconds. Tapping the method already selected changes nothing except
	 * the panel refresh at the end.
	 */
	OnClickListener optionActiveClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.equals(btnToken)){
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
			}else if(v.equals(btnSMS)){
				if (nIndexButton != 1) {
					if (checkInput()&&!isRunningTimer) {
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
			}else if(v.equals(btnEmail)){
				if (nIndexButton != 2) {
					if (checkInput()&&!isRunningTimer) {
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
			// Runs on every click, including rejected ones, so the visible panel always matches
			// nIndexButton.
			xuLyHienThiActive(nIndexButton);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the picker's contents whenever the screen resumes while the picker is open.
		if (dialog != null && dialog.isShowing()) {
			dialog.reloadData();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		
		// An id extra means the screen was opened for one card record. The picker is then skipped
		// and layThongTinTheCao preselects the matching template.
		Bundle bund = getIntent().getExtras();
		String idShow = "";
		if (bund != null) {
			idShow = bund.getString("tamnv_id_tang_qua", "");
		}
		
		// Preview size from the screen width. A 1080 px wide screen gives fTile 1080 / 690 ≈ 1.565
		// and HEIGHT_IMAGEVIEW (int)(200 × 1.565) = 313.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		float fTile = ((float)width/(float)WIDTH_IMG);
		VMLog.e(TAG, "onCreate : fTile : " + fTile);
		WIDTH_IMAGEVIEW = width;
		HEIGHT_IMAGEVIEW = (int) (HEIGHT_IMG*fTile);

		setContentView(R.layout.activity_qua_tang);
		
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		// Card-payment callback. It builds ObjectInputCuaDichVuCong from the preview and branches
		// on inputThe.typeThe: 2 redirects to a browser, 3 pays directly with an OTP, and any
		// other value uses the remaining card flow.
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {

			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
				// The amount is the preview text with every non-digit removed, so "50.000" becomes
				// 50000. An empty preview makes Double.parseDouble throw NumberFormatException.
				double soTien = Double.parseDouble(tvAmount.getText().toString().replaceAll("\\D", ""));
				// Tab 2 opens only after login, which is why fromAcc below reads accountInfor
				// without a check. Only a guest's notice phone would come from
				// edtPhoneRecieveMessage.
				if(DataFinal.accountInfor != null){
					dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
				}else{
					dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
				}
				dichVuCong.amount	 	= soTien;
				dichVuCong.fromAcc		= DataFinal.accountInfor.id;
				dichVuCong.toAcc		= tvToAcc.getText().toString();
				dichVuCong.giftName 	= tvLoai.getText().toString();
				dichVuCong.idIcon		= itemHienTai.id;
				// Template ids 7, 8, 9 and 12 are the ones khoiTaoQua shows with code and serial
				// fields, and their code and serial are appended to the message. The same id test
				// appears in checkInput, tangQua, khoiTaoQua and the transaction-code builder, so
				// all of them must change together.
				if(itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12){
					dichVuCong.message		= tvMessage.getText().toString() + " - Mã thẻ: " + edMaThe.getText().toString() + " - Seri: " + edSoSeri.getText().toString();
				}else{
					dichVuCong.message		= tvMessage.getText().toString();
				}
				// Deadline rule, repeated in tangQua and in the transaction-code button. 0 stays 0
				// (send now) and a future time is kept. A time equal to now, or up to 125 s in the
				// past, is moved 60 s later, and anything older is rejected. Example with now = T:
				// lTime T−100000 gives T−40000, while T−130000 fails because T−125000 > T−130000.
				if(lTime == 0){
					dichVuCong.timeDeadline = 0;
				}else{
					long curentTime = System.currentTimeMillis();
					Calendar calendar = new GregorianCalendar();
					
					if(lTime > curentTime){
						dichVuCong.timeDeadline = lTime;
					}else if(lTime == curentTime){
						dichVuCong.timeDeadline = lTime 
								+ 60000L;
					}else{
						if((curentTime - 5000L) - 120000L > lTime){
							hideLoadingScreen();
							new android.app.AlertDialog.Builder(GiaoDienTangQua.this)
							.setTitle("Tặng quà")
							.setMessage("Thời gian tặng quà phải lớn hơn thời điểm gửi yêu cầu. Mời chọn lại thời gian tặng.")
							.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
							// Stops before any request so the user can pick a new time.
							return;
						}else{
							dichVuCong.timeDeadline = lTime 
									+ 60000L;
						}
					}
				}
				// Redirect flow: the payment is finished outside the app, in the system browser.
				if(inputThe.typeThe == 2){
					TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
					objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheRedirect.funcId 				   = 406;
					objectThanhToanQuaTheRedirect.noiDung 				   = edComment.getText().toString();
					objectThanhToanQuaTheRedirect.soTienNap 			   = soTien;
					objectThanhToanQuaTheRedirect.viNap 				   = "Cynelin";
					objectThanhToanQuaTheRedirect.maDonHangCynelin 		   = "Cynelin";
					objectThanhToanQuaTheRedirect.selected_bank 		   = inputThe.selected_bank;

					VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();

							if (isSusccess) {
								VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
								MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
								// msgCode 1 carries the payment URL in result; any other code
								// shows msgContent.
								if (messResult.msgCode == 1){
									final String url = (String) messResult.result;
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(browserIntent);
								}else {
									showDialogAlert2(messResult.msgContent);
								}
							} else {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
							}
						}
					}).chuyenTienBangTheRedirect(GiaoDienTangQua.this, objectThanhToanQuaTheRedirect);
				}else if(inputThe.typeThe == 3){
					// Direct flow. On msgCode 1 the transaction id is kept in sIdDirect, and the
					// OTP typed in DialogXacNhanGiaoDich goes to confirmDirect together with the
					// otpGetType chosen in the card form.
					TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
					objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaTheDirect.funcId 				   	 = 409;
					objectThanhToanQuaTheDirect.noiDung 				 = edComment.getText().toString();
					objectThanhToanQuaTheDirect.soTienNap 			   	 = soTien;
					objectThanhToanQuaTheDirect.viNap 				   	 = "Cynelin";
					objectThanhToanQuaTheDirect.maDonHangCynelin 		 = "Cynelin";
					objectThanhToanQuaTheDirect.selected_bank 		   	 = inputThe.selected_bank;

					objectThanhToanQuaTheDirect.cardName 				= inputThe.cardName;
					objectThanhToanQuaTheDirect.cardNumber 			 	= inputThe.cardNumber;
					objectThanhToanQuaTheDirect.cardMonth		 		= inputThe.cardMonth;
					objectThanhToanQuaTheDirect.cardYear				= inputThe.cardYear;

					VMLog.d(TAG, "objectThanhToanQuaTheDirect : " + objectThanhToanQuaTheDirect.toString());

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							VMLog.e(TAG,"onComplete : data.toString : " + data);
							if (isSusccess) {
								MessResult result = new Gson().fromJson(data.toString(), MessResult.class);

								VMLog.e(TAG,"onComplete : result.msgCode : " + result.msgCode);
								if (result.msgCode == 1) { // show OTP input
									sIdDirect = (String) result.result;
									dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienTangQua.this, null);
									dialogXacNhanGiaoDich.
											setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
												@Override
												public void suKienXacNhan(String otp) {
													confirmDirect(otp, inputThe.otpGetType);
													// The confirm button stays disabled after a submit;
													// handleSMSResponse enables it again when an SMS
													// code arrives.
													dialogXacNhanGiaoDich.enableBtnXacNhan(false);
												}

												@Override
												public void napTheThanhCong() {

												}

												// On failure, both the OTP dialog and any success
												// alert from confirmDirect are closed.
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
								} else {
									// A rejected request tells any earlier OTP dialog to stop
									// waiting for a code before the error is shown.
									if(dialogXacNhanGiaoDich != null){
										dialogXacNhanGiaoDich.stopGetOTP();
									}
									VMLog.e(TAG,"onComplete : result.msgContent : " + result.msgContent);
									showDialogAlert2(result.msgContent);
								}
							}
						}
					}).chuyenTienBangTheDirect(GiaoDienTangQua.this, objectThanhToanQuaTheDirect);
				}else{
					// Remaining card flow. A saved card's id goes into idTheLuu when one was
					// chosen. msgCode 1 returns an STT reference that confirmOtpTheQT needs, and
					// codes 0, 14, 44 and 59 each show their own message.
					TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
					objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
					objectThanhToanQuaVisa.funcId 				    = 409;
					objectThanhToanQuaVisa.typeCard 				= inputThe.typeCard;
					objectThanhToanQuaVisa.soTienNap 				= soTien;
					objectThanhToanQuaVisa.idViNap 					= "Cynelin";
					objectThanhToanQuaVisa.cardNumber 				= inputThe.cardNumber;
					objectThanhToanQuaVisa.cardMonth 				= inputThe.cardMonth;
					objectThanhToanQuaVisa.cardYear 				= inputThe.cardYear;
					if(inputThe.objectAddNewAccUsedInput != null){
						objectThanhToanQuaVisa.idTheLuu 			= inputThe.objectAddNewAccUsedInput.id;
					}
					objectThanhToanQuaVisa.STT 						= 0;
					objectThanhToanQuaVisa.trangThai 				= 0;
					VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : " + objectThanhToanQuaVisa.toString());

					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							// A null payload is caught here before Gson parses it.
							if (!isSusccess || data == null) {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
								return;
							}
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
							if (result.msgCode == 0) {
								alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
							} else if (result.msgCode == 1) {
								// result is kept as text because Gson reads an untyped number as a
								// double, so 12 arrives as "12.0"; confirmOtpTheQT accepts both
								// forms.
								sTTResultQT = result.result.toString();
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienTangQua.this, sTTResultQT);
								dialogXacNhanGiaoDich
										.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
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
					}).chuyenTienBangTheVisaMaster(GiaoDienTangQua.this, objectThanhToanQuaVisa);
				}
			}
		}, this);
		btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
		headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
		lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
		lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
		// Tabs 1 and 2 need a logged-in wallet. Without one the login screen opens, and
		// onActivityResult applies the tab again afterwards. Tab 1 shows wallet payment, tab 2 the
		// card form, and any other tab shows only the transaction-code button.
		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				checkSoTien = DataFinal.accountInfor != null;
				currentTab = tab;
				if(tab == 1 || tab == 2){
					if (DataFinal.accountInfor == null) {
						Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
						startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					}else {
						lnHeaderTab1.setVisibility(View.VISIBLE);
						lnHeaderTab3.setVisibility(View.GONE);
						lnThanhToan.setVisibility(View.VISIBLE);
						btnLayMaGiaoDich.setVisibility(View.GONE);
						
						if (tab == 1) {
							lnThanhToanThe.setVisibility(View.GONE);
							lnThanhToan.setVisibility(View.VISIBLE);
						}else {
							lnThanhToanThe.setVisibility(View.VISIBLE);
							lnThanhToan.setVisibility(View.GONE);
						}
					}
				}else{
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
		// Without a login the screen starts on tab 3 and asks for a phone number to receive
		// notices; checkInput then requires at least 10 characters in it.
		lnThanhToanThe.setVisibility(View.GONE);
		if (DataFinal.accountInfor == null) {
			headerTabView.changeTab(3);
			edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
		}else {
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		}
		rlImage = (RelativeLayout) findViewById(R.id.tang_qua_rl_image);
		// The picker is built once. Choosing a template makes it current and fills the preview,
		// optionally from a saved entry. Closing the picker while no template has been chosen
		// leaves the screen.
		if(dialog == null){
			dialog = new DialogDanhSachAnhQuaTang(this);
			dialog.setListener(new DialogDanhSachAnhQuaTang.DialogDanhSachAnhQuaTang_Listener() {
				@Override
				public void suKienChonQuaTang(TangQuaItem item, ObjectAddNewAccUsedInput inputSoTayEdit) {
					rlImage.setVisibility(View.VISIBLE);
					itemHienTai = item;
					
					khoiTaoQua(inputSoTayEdit);
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (itemHienTai == null) {
						onBackPressed();
					}
				}
			});
		}
		
		dialog.setKichThuocAnh(WIDTH_IMAGEVIEW, HEIGHT_IMAGEVIEW);
		// With no id extra the picker opens at once. Otherwise the card record is fetched first,
		// and the picker is shown only if that fetch fails.
		if(idShow.length() == 0){
			dialog.show();
		}else{
			layThongTinTheCao(idShow);
		}
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.tang_qua_rl_actionbar);
		rlBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton btnBack = (ImageButton) findViewById(R.id.tang_qua_btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienTangQua.this, new DialogGioiThieu.DialogGioiThieuListener() {

					@Override
					public void clickOnWebViewListener(int position) {

					}
				}, "gioithieu/hd_tang_qua");
				dialogGioiThieu.show();
			}
		});
		
		edCode 					= (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail 				= (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tvLoai 					= (EditText) findViewById(R.id.tang_qua_tv_loai);
		tvToAcc 				= (EditText) findViewById(R.id.tang_qua_tv_name_alias);
		tvName 					= (TextView) findViewById(R.id.tang_qua_tv_name);
		tvAmount 				= (TextView) findViewById(R.id.tang_qua_tv_amount);
		tvMessage 				= (TextView) findViewById(R.id.tang_qua_tv_message);
		tvPhi 					= (TextView) findViewById(R.id.tang_qua_tv_phi);
		imgBg 					= (ImageView) findViewById(R.id.tang_qua_img);
		// The image view is 5 px smaller than the preview on each side, so 1080 × 313 becomes 1070
		// × 303.
		ViewGroup.LayoutParams params 	= imgBg.getLayoutParams();
		params.width 			= WIDTH_IMAGEVIEW - (5*2);
		params.height 			= HEIGHT_IMAGEVIEW- (5*2);
		imgBg.setLayoutParams(params);
		edComment 				= (EditTextEx) findViewById(R.id.tang_qua_ed_comment);
		edAmount 				= (EditTextEx) findViewById(R.id.tang_qua_amount);
		
		edMaThe = (EditText) findViewById(R.id.tang_qua_ma_the);
		edSoSeri = (EditText) findViewById(R.id.tang_qua_so_seri);
		
		btn1 = (Button) findViewById(R.id.tang_qua_btn_1);
		btn2 = (Button) findViewById(R.id.tang_qua_btn_2);
		btn3 = (Button) findViewById(R.id.tang_qua_btn_3);
		btn4 = (Button) findViewById(R.id.tang_qua_btn_4);
		
		btn1.setOnClickListener(onClick);
		btn2.setOnClickListener(onClick);
		btn3.setOnClickListener(onClick);
		btn4.setOnClickListener(onClick);
		
		// Both this button and the time label open the scheduling screen with request code 110;
		// the chosen time comes back as RESULT_HEN_GIO in onActivityResult.
		Button btnHenGio = (Button) findViewById(R.id.tang_qua_btn_time);
		btnHenGio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienHenGioTangQua.class);
				startActivityForResult(it, 110);
			}
		});
		
		// The template list and any card lookup run at the same time. khoiTaoKhiCoTheCao is called
		// after each of them and finishes only once both results are in, whichever arrives last.
		getDanhSachImage();
		khoiTaoSuKien();
		// ========================== OTP =========================================
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		// A token from the panel sends the gift directly. If the account has no token registered,
		// showDialogGetCode(0) shows the registration notice instead.
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				if(DataFinal.accountInfor.isToken == 0){
					showDialogGetCode(0);
				}else{
					sTokenInput = token;
					tangQua();	
				}
			}
		});
		
		btnToken 		= (Button)findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS 			= (Button)findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail 		= (Button)findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);

		panelActive = (LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail =(LinearLayout)findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		tvTimeCount = (TextView)findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		
		btnContact = (Button) findViewById(R.id.tang_qua_btn_tai_khoan);
		btnContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i 			= new Intent(GiaoDienTangQua.this, GiaoDienDanhBa.class);
				// The view id always matches here, so the contacts result returns under
				// GET_TRANSFER_ACCOUNT and fills the recipient.
				startActivityForResult(i, (R.id.tang_qua_btn_tai_khoan == v.getId() )? TransferMoneyActivity.GET_TRANSFER_ACCOUNT: 1);
			}
		});
		
		tvTimeTangQua = (TextView) findViewById(R.id.tang_qua_tv_time);
		tvTimeTangQua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienHenGioTangQua.class);
				startActivityForResult(it, 110);
			}
		});
		
		btnActive 		= (Button)findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail 	= (Button)findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		
		// SMS confirm. A 6-character code sends the gift with the token cleared. Otherwise a new
		// code is requested only when no countdown runs: TIME_CHANGE still at its full 120, or 0
		// after it ended. Taps during a countdown do nothing.
		btnActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sTokenInput = "";
				if(edCode != null && edCode.getText().toString().length() == 6){
					sMaOtpConfirm = edCode.getText().toString();
					tangQua();
				}else if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
					if(TIME_CHANGE == 0){
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});
		
		// Email counterpart of the SMS confirm, using the 300-second wait.
		btnActiveEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(edCodEmail != null && edCodEmail.getText().toString().length() == 6){
					sMaOtpConfirm = edCodEmail.getText().toString();
					tangQua();
				}else if(TIME_CHANGE == 300 || TIME_CHANGE == 0){
					if(TIME_CHANGE == 0){
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();
				}
			}
		});
		
		// ========================================================================
		
		//========================= so du vi =================================
		tvAccAmount = (TextView) findViewById(R.id.transfer_money_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.transfer_money_tv_promotion_amount);
		
		// Loads the balance on entry. With an empty message no alert appears, because bThanhCong
		// is still false.
		ketNoiLaySoDuTaiKhoan("");
		//=====================================================================
		//=======================init van tay=================
		initVanTay();
		// Transaction-code request for tab 3. It builds the shared payload with amount 0 and, for
		// a guest, a null fromAcc. If the request JSON equals the last one that succeeded, the
		// stored code is shown again without a network call, so pressing twice with unchanged
		// fields reuses oldMaGD.
		btnLayMaGiaoDich.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(checkInput()) {
					ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
					int soTien = 0;
					if (DataFinal.accountInfor != null) {
						dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
					} else {
						dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
					}
					dichVuCong.amount = soTien;
					dichVuCong.fromAcc = DataFinal.accountInfor != null ? DataFinal.accountInfor.id : null;
					dichVuCong.toAcc = tvToAcc.getText().toString();
					dichVuCong.giftName = tvLoai.getText().toString();
					dichVuCong.idIcon = itemHienTai.id;
					if (itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12) {
						dichVuCong.message = tvMessage.getText().toString() + " - Mã thẻ: " + edMaThe.getText().toString() + " - Seri: " + edSoSeri.getText().toString();
					} else {
						dichVuCong.message = tvMessage.getText().toString();
					}
					if (lTime == 0) {
						dichVuCong.timeDeadline = 0;
					} else {
						long curentTime = System.currentTimeMillis();
						Calendar calendar = new GregorianCalendar();
						if (lTime > curentTime) {
							dichVuCong.timeDeadline = lTime;
						} else if (lTime == curentTime) {
							dichVuCong.timeDeadline = lTime
									+ 60000L;
						} else {
							if ((curentTime - 5000L) - 120000L > lTime) {
								hideLoadingScreen();
								new android.app.AlertDialog.Builder(GiaoDienTangQua.this)
										.setTitle("Tặng quà")
										.setMessage("Thời gian tặng quà phải lớn hơn thời điểm gửi yêu cầu. Mời chọn lại thời gian tặng.")
										.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).show();
								return;
							} else {
								dichVuCong.timeDeadline = lTime
										+ 60000L;
							}
						}
					}

					ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
					thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
					thanhToanTuTK.funcId = 409;
					thanhToanTuTK.noiDung = edComment.getText().toString();
					thanhToanTuTK.soTien = soTien;

					VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
					if(oldParam.equals(thanhToanTuTK.toString())){
						showDialogMaGD(oldMaGD);
					}else {
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
								hideLoadingScreen();

								if (isSusccess) {
									try {
										TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
										if(resultGD.msgCode == 1){
											// oldParam changes only on success, so a failed
											// request is always sent again.
											oldParam = thanhToanTuTK.toString();
											showDialogMaGD(resultGD.result.maGiaoDich);
										}else{
											showDialogAlert2(resultGD.msgContent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}).taoGiaoDichThanhToanTuTK(GiaoDienTangQua.this, thanhToanTuTK);
					}
				}
			}
		});

		initQuangCao();

		// The bank list for the card form is read from a bundled asset file.
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);
	}

	@Override
	public void goNextITem() {
		super.goNextITem();
		if(quangCaoAdapter != null && quangCaoAdapter.getCount() > 1){
			int currentItem = viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}

	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		// Banner height keeps a 720:480 ratio; a 1080 px wide screen gives 720 px.
		int height = (int) ((float) ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);
		viewpagerQC.getLayoutParams().height = height;
		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
			// Only banners flagged VMApp == 1 are shown.
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);
			// The first banner with pos 27 overrides the position saved in onPause. If none has
			// it, the saved TienIch.posQuangCao is used, and onPause writes it back when the
			// screen pauses.
			for (int i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 27) {
					TienIch.posQuangCao = i;
					break;
				}
			}
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}
	}

	/**
	 * Cache for the transaction-code button: the JSON of the last successful request and the code
	 * it returned.
	 */
	private String oldParam = "";
	private String oldMaGD = "";
	/**
	 * Shows the code with the fee text lowercased and its colons removed, so a label ending in ":
	 * 1.100 đ" is shown as " 1.100 đ" after the lowercased label.
	 */
	public void showDialogMaGD(String maGiaoDich){
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this,
				new DialogLayMaGD.DialogLayMaGDListener() {
					@Override
					public void clickOnWebViewListener(int position) {
					}
				}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
		dialogLayMaGD.show();
	}

	//========================= van tay=================
	protected void initVanTay(){
		// Initialisation errors from the Spass SDK are ignored. isFeatureEnabled then decides
		// whether the button is visible, and any exception there hides it.
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e1) {} catch (UnsupportedOperationException e){}
		ImageButton btnVanTay = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try{
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if(bFeatureEnable){
				btnVanTay.setVisibility(View.VISIBLE);
			}else{
				btnVanTay.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			btnVanTay.setVisibility(View.GONE);
		}

		
		// Ignored while an identify dialog is open. Otherwise it validates the form and starts the
		// fingerprint flow, swallowing any exception it throws.
		btnVanTay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!bDangNhapVanTay){
					if(checkInput()){
						try {
							layTokenBangVanTay();
						}catch (Exception e){}

					}
				}
			}
		});
	}
	
	/**
	 * Fingerprint path. If no finger is enrolled, it offers registration and starts identification
	 * once registration ends with a finger enrolled. Otherwise it opens the identify dialog. A match,
	 * by finger or by backup password, produces a token and sends the gift.
	 */
	private void layTokenBangVanTay(){
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		
			// Created on first use and reused for later attempts.
			if(mSpassFingerprint == null){
				mSpassFingerprint = new SpassFingerprint(GiaoDienTangQua.this);
			}
			if (bFeatureEnable) { 
				if(!mSpassFingerprint.hasRegisteredFinger()){
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
					builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
					builder.setTitle("Thông báo");
					builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSpassFingerprint.registerFinger(GiaoDienTangQua.this, new SpassFingerprint.RegisterListener() {

								@Override
								public void onFinished() {
									VMLog.e(TAG, "registerFinger : =============> finished");
									 // After registration the method calls itself again, this time
									 // reaching the identify branch.
									 if(mSpassFingerprint.hasRegisteredFinger()){
										 layTokenBangVanTay();
									 }else{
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
				}else{
					if(!onReadyIdentify){
						if(checkInput()){
							onReadyIdentify = true;
							mSpassFingerprint.startIdentifyWithDialog(GiaoDienTangQua.this,new SpassFingerprint.IdentifyListener() {

								@Override
								public void onStarted() {
									bDangNhapVanTay = true;
								}

								@Override
								public void onReady() {
								}

								@Override
								public void onFinished(int errorCode) {
									// A fingerprint match and the backup password both count as
									// success. Whatever the result, both guards are cleared so the
									// user can try again.
									if(errorCode == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS || errorCode == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS){
										sTokenInput = generateNewOtpFingerPrint();
										tangQua();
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
	 * Builds the token from the fingerprint seed through GenOtp. tangQua sends it as the token
	 * alongside whichever nIndexButton is selected.
	 */
	private String generateNewOtpFingerPrint(){
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("",seed2);
	}
	
	/**
	 * Handles the send time from the scheduling screen, a recipient from contacts, and two login
	 * returns. Both login paths hide the guest phone field and reload the balance unless
	 * TienIch.bThayDoi is set. One of them selects the remembered tab again; the other makes the
	 * picker search saved entries.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		VMLog.e(TAG, "onActivityResult : requestCode : " + requestCode + " - resultCode : " + resultCode);
		// The send time arrives with RESULT_HEN_GIO whatever the request code, so data must be
		// non-null here.
		if (resultCode == GiaoDienHenGioTangQua.RESULT_HEN_GIO) {
			// A missing extra reads as 0, which shows "Tặng ngay" and sends immediately.
			long time = data.getLongExtra("tamnv_time", 0);
			VMLog.e(TAG, "onActivityResult : time : " + time);
			lTime = time;
			setTimeTangQua(lTime);
		} else if(resultCode == Activity.RESULT_OK && requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT){
			String value = data.getStringExtra("receiver");
			tvToAcc.setText(value);
		}
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				edtPhoneRecieveMessage.setVisibility(View.GONE);

				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		} else if(requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
			if (DataFinal.accountInfor != null) {
				// Now that an account exists, the picker loads its saved entries.
				dialog.searchAccUsed();
				edtPhoneRecieveMessage.setVisibility(View.GONE);

				if (!TienIch.bThayDoi) {
					ketNoiLaySoDuTaiKhoan("");
				}
			}
		}
	}
	
	/**
	 * Label for the send time. 0 shows "Tặng ngay"; otherwise it is local hour:minutes
	 * day/month/year, with only the minutes padded, so hour 9 and minute 5 give "9:05".
	 */
	@SuppressWarnings("deprecation")
	public void setTimeTangQua(long lTime){
		if (lTime == 0) {
			tvTimeTangQua.setText("Tặng ngay");
		} else {
			try {
				Date dt = new Date(lTime);
				VMLog.e(TAG, "onActivityResult : dt : " + dt.toString());
				int day = dt.getDate();
				int month = dt.getMonth() + 1;
				int year = dt.getYear() + 1900;
				int hour = dt.getHours();
				int minutes = dt.getMinutes();
				if (minutes < 10) {
					String sTime = hour + ":0" + minutes + " " + day + "/" + month + "/" + year;
					tvTimeTangQua.setText(sTime);
				} else {
					String sTime = hour + ":" + minutes + " " + day + "/" + month + "/" + year;
					tvTimeTangQua.setText(sTime);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fetches the card record for the id extra. On msgCode 1 its fields are copied into infoTheCao
	 * and template preselection is tried. On a network failure or a parse error the picker is
	 * shown instead.
	 */
	private void layThongTinTheCao(String id){
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					try {
						MaTheCaoInfo info = new Gson().fromJson(data.toString(), MaTheCaoInfo.class);
						if (info.msgCode == 1) {
							MaTheCaoItemInfo itemInfo = info.result;
							infoTheCao = new MaTheCaoItemInfo();
							infoTheCao.maGiaoDich = itemInfo.maGiaoDich;
							infoTheCao.maTheCao = itemInfo.maTheCao;
							infoTheCao.moTa = itemInfo.moTa;
							infoTheCao.nhaMang = itemInfo.nhaMang;
							infoTheCao.serialTheCao = itemInfo.serialTheCao;
							infoTheCao.soDienThoaiNhanTin = itemInfo.soDienThoaiNhanTin;
							infoTheCao.soLuong = itemInfo.soLuong;
							infoTheCao.soTien = itemInfo.soTien;
							infoTheCao.thoiGian = itemInfo.thoiGian;
							infoTheCao.trangThaiGuiServer = itemInfo.trangThaiGuiServer;
							infoTheCao.typeAuthenticate = itemInfo.typeAuthenticate;
							infoTheCao.user = itemInfo.user;
							
							VMLog.e(TAG, "onComplete : infoTheCao : " + infoTheCao.toString());
							
							khoiTaoKhiCoTheCao();
						}
					} catch (Exception e) {
						VMLog.e(TAG, "layThonTinTheCao : onComplete : e : " + e.getMessage());
						dialog.show();
					}
				}else {
					dialog.show();
				}
			}
		}).layChiTietTheCao(this, id);
	}

	/**
	 * Keeps the preview in step with the inputs. Each watcher wraps the text in a font tag with
	 * the template line's color and renders it with Html.fromHtml.
	 */
	private void khoiTaoSuKien(){
		//******************************************************************************************************************************************			
		tvLoai.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				TangQuaContent name = itemHienTai.name;
				String sName = "<font color=\"" + name.color + "\">" + s.toString() +"</font>";
				tvName.setText(Html.fromHtml(sName));
			}
		});	
		//******************************************************************************************************************************************			
		edComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(itemHienTai != null){
					TangQuaContent message = itemHienTai.message;
					String sMessage = "<font color=\"" + message.color + "\">" + s.toString() +"</font>";
					tvMessage.setText(Html.fromHtml(sMessage));
				}
			}
		});	
		//******************************************************************************************************************************************
		edAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty amount hides the amount line in the preview.
				if(s.toString().length() > 0){
					if(itemHienTai != null){
						TangQuaContent amount = itemHienTai.amount;
						String sMessage = "<font color=\"" + amount.color + "\">" + edAmount.getText().toString() +"</font>";
						tvAmount.setText(Html.fromHtml(sMessage));
						tvAmount.setVisibility(View.VISIBLE);
					}
					try{
						// Fee tiers from the digits: below 20,000,000 the fee is 1,100, from
						// 20,000,000 up it is 3,300, so "25.000.000" gives 3.300 đ. Above
						// 100,000,000 the field is rewritten to 100.000.000. That setText runs
						// this watcher again, which stops because the value is no longer above the
						// cap. Digits beyond the int range throw, and the fee falls back to 1.100
						// đ.
						double value = Integer.valueOf(edAmount.getText().toString().replaceAll("\\D", "")); 
						if(value > 100000000){
							edAmount.setText(fomatAmount(String.valueOf(100000000)));
							value = 100000000;
						}
						if(value >= 0 && value < 20000000){
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(1100)) + " đ");
						}else if(value >= 20000000){
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(3300)) + " đ");
						}
					}catch(NumberFormatException e){
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 1.100 đ");
					}
				}else{
					tvAmount.setVisibility(View.GONE);
				}
			}
		});
		
		// The card code field drives the same preview line and fee as the amount field, so for
		// card templates tvAmount shows the card code.
		edMaThe.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length() > 0){
					if(itemHienTai != null){
						TangQuaContent amount = itemHienTai.amount;
						String sMessage = "<font color=\"" + amount.color + "\">" + edMaThe.getText().toString() + "</font>";
						tvAmount.setText(Html.fromHtml(sMessage));
						tvAmount.setVisibility(View.VISIBLE);
					}
					try{
						double value = Integer.valueOf(edMaThe.getText().toString().replaceAll("\\D", "")); 
						if(value > 100000000){
							edMaThe.setText(fomatAmount(String.valueOf(100000000)));
							value = 100000000;
						}
						if(value >= 0 && value < 20000000){
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(1100)) + " đ");
						}else if(value >= 20000000){
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(3300)) + " đ");
						}
					}catch(NumberFormatException e){
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 1.100 đ");
					}
				}else{
					tvAmount.setVisibility(View.GONE);
				}
			}
		});
		
		edSoSeri.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The serial watcher redraws the amount line as the card code in the amount color,
				// then a line break, then the serial in the message color.
				if(itemHienTai != null){
					TangQuaContent amount = itemHienTai.amount;
					String sMessage = "<font color=\"" + amount.color + "\">" + edMaThe.getText().toString() + "</font>";
					tvAmount.setText(Html.fromHtml(sMessage));
					
					TangQuaContent message = itemHienTai.message;
					sMessage +=  "<br/><font color=\"" + message.color + "\">" + s.toString() +"</font>";
					tvAmount.setText(Html.fromHtml(sMessage));
				}
			}
		});
	}
	
	/**
	 * Selects the template that matches the looked-up card. nhaMang maps to template id 2→8, 3→7,
	 * 5→9 and 4→12; any other value selects nothing. When a match is found it fills the preview
	 * and locks the code and serial fields with the record's values.
	 */
	private void khoiTaoKhiCoTheCao(){
		VMLog.e(TAG, "khoiTaoKhiCoTheCao : =============> START : " + infoTheCao.nhaMang);
		// Needs the template list. getDanhSachImage calls this again after loading, so the two
		// requests may finish in either order.
		if (dialog != null && dialog.getDanhSachItem() != null && dialog.getDanhSachItem().size() > 0) {
			if (infoTheCao != null) {
				int nIndexNhaMang = 0;
				if (infoTheCao.nhaMang == 2) {
					nIndexNhaMang = 8;
				} else if(infoTheCao.nhaMang == 3) {
					nIndexNhaMang = 7;
				} else if(infoTheCao.nhaMang == 5) {
					nIndexNhaMang = 9;
				} else if(infoTheCao.nhaMang == 4) {
					nIndexNhaMang = 12;
				}
				
				VMLog.e(TAG, "khoiTaoKhiCoTheCao : nIndexNhaMang : " + nIndexNhaMang);
				
				if (nIndexNhaMang != 0) {
					ArrayList<TangQuaItem> arrItem = dialog.getDanhSachItem();
					if (arrItem != null) {
						for (int i = 0; i < arrItem.size(); i++) {
							TangQuaItem temp = arrItem.get(i);
							VMLog.e(TAG, "khoiTaoKhiCoTheCao : temp.id : " + temp.id);
							if (temp.id == nIndexNhaMang) {
								itemHienTai = temp;
								break;
							}
						}
					}
					
					VMLog.e(TAG, "khoiTaoKhiCoTheCao : itemHienTai.id : " + itemHienTai.id);
					
					if (itemHienTai != null) {
						rlImage.setVisibility(View.VISIBLE);
						khoiTaoQua(null);
						
						edMaThe.setText("Mã thẻ cào: " + infoTheCao.maTheCao);
						edSoSeri.setText("Số seri: " + infoTheCao.serialTheCao);
						
						// Made non-focusable so the looked-up code and serial cannot be edited.
						edMaThe.setFocusable(false);
						edSoSeri.setFocusable(false);
					}
				}
			}
		}
		VMLog.e(TAG, "khoiTaoKhiCoTheCao : =============> END");
	}
	
	/**
	 * Final wallet send. It validates again, builds ObjectGift from the preview and the chosen
	 * method, applies the deadline rule, then posts to one of two endpoints. Template id 14 goes
	 * to tangKhuyenMai and every other id to tangQuaNguoiKhac, and both replies are handled the
	 * same way.
	 */
	private void tangQua(){
		try {
			hideKeyboard();	
		} catch (Exception e) {}
		if (checkInput()) {
			// Callers include the SMS and fingerprint callbacks, so the loading screen is shown
			// through runOnUiThread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			ObjectGift obj = new ObjectGift();
			// The amount comes from the digits of the preview line, so "100.000" becomes 100000.
			obj.amount	 	= Double.parseDouble(tvAmount.getText().toString().replaceAll("\\D", ""));
			obj.appId		= GMCUtil.APP_ID;
			obj.fromAcc		= DataFinal.accountInfor.id;
			obj.toAcc		= tvToAcc.getText().toString();
			obj.giftName 	= tvLoai.getText().toString();
			obj.idIcon		= itemHienTai.id;
			if(itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12){
				obj.message		= tvMessage.getText().toString() + " - Mã thẻ: " + edMaThe.getText().toString() + " - Seri: " + edSoSeri.getText().toString();
			}else{
				obj.message		= tvMessage.getText().toString();
			}
			// Both the code and the token are sent; typeAuthenticate tells the server which method
			// was chosen.
			obj.otpConfirm	= sMaOtpConfirm;
			obj.token		= sTokenInput;
			obj.typeAuthenticate = nIndexButton;
			
			VMLog.d(TAG, "obj input tang qua: " + obj.toString());
			if(lTime == 0){
				obj.timeDeadline = 0;
			}else{
				long curentTime = System.currentTimeMillis();
				Calendar calendar = new GregorianCalendar();
				VMLog.e(TAG, "tangQua : calendar : " + calendar.toString());
				
				VMLog.e(TAG, "tangQua : lTime : " + lTime + " - currentTime : " + curentTime);
				if(lTime > curentTime){
					obj.timeDeadline = lTime;
				}else if(lTime == curentTime){
					obj.timeDeadline = lTime + 60000L;
				}else{
					if((curentTime - 5000L) - 120000L > lTime){
						hideLoadingScreen();
						new android.app.AlertDialog.Builder(GiaoDienTangQua.this)
						.setTitle("Tặng quà")
						.setMessage("Thời gian tặng quà phải lớn hơn thời điểm gửi yêu cầu. Mời chọn lại thời gian tặng.")
						.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
						return;
					}else{
						obj.timeDeadline = lTime + 60000L;
					}
				}
			}
			if(itemHienTai.id != 14){
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						try {
							if (isSusccess) {
								final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
								if (messResult != null) {
									// Success sets bThanhCong and reloads the balance. The balance
									// reply then shows msgContent, and closing it leaves the
									// screen. msgCode 26 offers to open the login screen, and
									// other codes show msgContent.
									if (messResult.msgCode == 1) {
										bThanhCong = true;
										ketNoiLaySoDuTaiKhoan(messResult.msgContent);
									}else if(messResult.msgCode == 26){
										showConfirmLoginAlertDialog(GiaoDienTangQua.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent it = new Intent(GiaoDienTangQua.this, LoginMainActivity.class);
												startActivity(it);
											}
										});
									}else {
										showDialogAlert2(messResult.msgContent);
									}
								}else {
									showDialogAlert2("Tặng quà thất bại. Vui lòng thử lại.");
								}
							}
						} catch (Exception e) {}
					}
				}).tangQuaNguoiKhac(this, obj);
			}else{
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						try {
							if (isSusccess) {
								final MessResult messResult = new Gson().fromJson((String)data, MessResult.class);
								if (messResult != null) {
									if (messResult.msgCode == 1) {
										bThanhCong = true;
										ketNoiLaySoDuTaiKhoan(messResult.msgContent);
									}else if(messResult.msgCode == 26){
										showConfirmLoginAlertDialog(GiaoDienTangQua.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent it = new Intent(GiaoDienTangQua.this, LoginMainActivity.class);
												startActivity(it);
											}
										});
									}else {
										showDialogAlert2(messResult.msgContent);
									}
								}else {
									showDialogAlert2("Tặng quà thất bại. Vui lòng thử lại.");
								}
							}
						} catch (Exception e) {}
					}
				}).tangKhuyenMai(this, obj);
			}
		}
	}
	
	/**
	 * Set once a gift is sent, so the next balance reply shows the success alert.
	 */
	private boolean bThanhCong = false;
	//============== get so du tai khoan ============================================================
	private void ketNoiLaySoDuTaiKhoan(final String mess){
		if(DataFinal.accountInfor != null && DataFinal.accountInfor.id != null){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				public void onComplete(Object data, boolean isSusccess){
					hideLoadingScreen();
					if (bThanhCong) {
						alertSuccess(mess);
					}
					if (isSusccess) {
						try {
					    	TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
					    	if(result.msgCode == 1){
					    		DataFinal.accountInfor.amount 			= result.result.amount;
								DataFinal.accountInfor.promotionTotal 	= result.result.promotionTotal;
								if(DataFinal.accountInfor != null){
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									headerTabView.initText(TienIch.fomatAmount(
											String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
								}
					    	}
						}
						catch (Exception e) {
							
						}
					}
				}
			}).getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}
	/**
	 * Closing this alert always leaves the screen.
	 */
	private void alertSuccess(String mess){
		AlertDialog.alert(this, mess, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}
	/**
	 * Stops the code countdown so it no longer reposts after the screen is left.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(handler != null && runableUpdate != null){
			handler.removeCallbacks(runableUpdate);
		}
	}
	//==============================================================================================
	//============================ OTP  ============================
	private void xuLyHienThiActive(int nTypeActive){
		if (nTypeActive == 0) {
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		}else if (nTypeActive == 1) {
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		}else if (nTypeActive == 2) {
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}
	//===============================================================
	
	protected boolean checkInput() {
		// Checks every field and returns true only if all pass. The flag is cleared with &=
		// instead of returning early, so each failing field gets its own error, and some also
		// shake. Old errors on the time and the recipient are cleared first.
		tvTimeTangQua.setError(null);
		tvToAcc.setError(null);
		
		boolean bKT = true;
		
		if(tvLoai.getText().toString().length() == 0){
			bKT &= false;
			tvLoai.setError("Vui lòng nhập tiêu đề.");
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			tvLoai.startAnimation(shake);
		}else{
			tvLoai.setError(null);
		}

		// The recipient needs at least 5 characters.
		if(tvToAcc.getText().toString().length() < 5){
			bKT &= false;
			tvToAcc.setError("Vui lòng nhập người nhận.");
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			tvToAcc.startAnimation(shake);
		}
		
		// Card templates need a code and a serial; other templates need a valid amount when
		// checkSoTien is on.
		if(itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12){
			if(edMaThe.getText().toString().length() == 0){
				bKT &= false;
				edMaThe.setError("Vui lòng nhập mã thẻ");
			}
			if(edSoSeri.getText().toString().length() == 0){
				bKT &= false;
				edSoSeri.setError("Vui lòng nhập số seri thẻ");
			}
		}else{
			if(checkSoTien){
				try{
					if(edAmount.getText().toString().length() > 0){
						double soTien = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
						VMLog.e(TAG, "checkInput : soTien : " + soTien);
						int toiThieu = 100;
						// The amount must be at least 100 in digits. The balance test adds the
						// 1,100 fee: without promotion, 99,000 against a balance of 100,000 fails,
						// since 100,100 ≥ 100,000. With promotion on and promotionTotal at least
						// 50,000, promotionTotal is added to the limit. With promotion on and
						// promotionTotal below 50,000, neither clause applies.
						if(soTien < toiThieu){
							edAmount.setError("Số tiền chuyển tối thiểu là 10.000 đ");
							bKT &= false;
						}else if((soTien + 1100) >= DataFinal.accountInfor.amount && !DataFinal.accountInfor.promotionStatus ||
								( soTien + 1100) >= (DataFinal.accountInfor.amount + DataFinal.accountInfor.promotionTotal) && DataFinal.accountInfor.promotionStatus &&
								DataFinal.accountInfor.promotionTotal >= 50000) {
							edAmount.setError("Số tiền chuyển đi phải nhỏ hơn số dư tài khoản.");
							bKT &= false;
						}
					}else{
						edAmount.setError(edAmount.getEmptyMessage());
						bKT &= false;
					}
				}catch(NumberFormatException e){
					edAmount.setError(edAmount.getError());
					bKT &= false;
				}
			}
		}

		if(edComment.getText().toString().length() == 0){
			bKT &= false;
			edComment.setError("Vui lòng nhập nội dung chúc mừng.");
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			edComment.startAnimation(shake);
		}
		
		// Only a negative lTime is rejected; 0 means send now and is valid.
		if(lTime < 0){
			bKT &= false;
			tvTimeTangQua.setError("Vui lòng chọn thời điểm gửi quà.");
		}
		// The guest phone check applies only while that field is visible, which is only without a
		// login.
		if (edtPhoneRecieveMessage.getVisibility() == View.VISIBLE) {
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				bKT &= false;
			}
		}
		
		return bKT;
	}
	
	private void hideKeyboard(){
		View view = this.getCurrentFocus();
	    if (view != null) {  
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	/**
	 * Loads the template list into the picker, then tries card preselection again with the list
	 * now present.
	 */
	private void getDanhSachImage(){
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
						TangQuaResult result 	= new Gson().fromJson(data.toString(), TangQuaResult.class);
						if(result.msgCode == 1){
							TangQuaList item 	= result.result;
							VMLog.e(TAG, "onComplete : item : " + item.total);
							if (dialog != null) {
								dialog.setDanhSach(item);
								
								// Khoi tao lai mua qua neu trung voi id
								khoiTaoKhiCoTheCao();
							}
						}
					} catch (Exception e) {
						VMLog.e(TAG, "onComplete : e : "+e.getMessage());
					}
				}
			}
		}).layDanhSachTangQua(this, String.valueOf(type), String.valueOf(status), String.valueOf(offset), String.valueOf(limit));
	}
	
	/**
	 * Fills the preview from itemHienTai. Card templates swap the amount buttons, amount field and
	 * fee for the code and serial fields. The artwork is loaded by the template's image id, with a
	 * fallback drawable for an empty or failed load, cached in memory and on disk.
	 */
	private void khoiTaoQua(ObjectAddNewAccUsedInput inputSoTayEdit){
		if (itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12) {
			edMaThe.setVisibility(View.VISIBLE);
			edSoSeri.setVisibility(View.VISIBLE);
			
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.GONE);
			btn4.setVisibility(View.GONE);
			
			edAmount.setVisibility(View.GONE);
			tvPhi.setVisibility(View.GONE);
		}
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	 	 		.showImageForEmptyUri(R.drawable.tangqua_camon)
				.showImageOnFail(R.drawable.tangqua_camon)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		try {
			String url = String.format("https://media.example/vmbank/services/media/getImage?id=%s", itemHienTai.image);
			imageLoader.displayImage(url, imgBg, options);
		} catch (Exception e) {}
		//******************************************************************************************************************************************
		TangQuaContent name = itemHienTai.name;
		// The flag is set when the css asks for right alignment, with or without a space after the
		// colon; otherwise the text is left aligned. The same test is repeated for the amount and
		// message lines.
		boolean bBenTrai = false;
		if (name.css.contains("text-align: right;") || name.css.contains("text-align:right;")) {
			bBenTrai = true;
		}
		tvLoai.setText(name.content);
		String sName = "<font color=\"" + name.color + "\">" + name.content +"</font>";
		tvName.setText(Html.fromHtml(sName));
		// Name and amount are drawn 2 sp smaller than the template size; the message uses the size
		// as given.
		tvName.setTextSize(name.size - 2);
		if (!bBenTrai) {
			tvName.setGravity(Gravity.LEFT);
		}else {
			tvName.setGravity(Gravity.RIGHT);
		}
	
		//******************************************************************************************************************************************
		TangQuaContent amount = itemHienTai.amount;
		bBenTrai = false;
		if (amount.css.contains("text-align:right;") || amount.css.contains("text-align: right;")) {
			bBenTrai = true;
		}
		String sAmount = "<font color=\"" + amount.color + "\">" + amount.content +"</font>";
		tvAmount.setText(Html.fromHtml(sAmount));
		tvAmount.setTextSize(amount.size - 2);
		if (!bBenTrai) {
			tvAmount.setGravity(Gravity.LEFT);
		}else {
			tvAmount.setGravity(Gravity.RIGHT);
		}
	
		//******************************************************************************************************************************************
		TangQuaContent message 	= itemHienTai.message;
		bBenTrai = false;
		if (message.css.contains("text-align: right;") || message.css.contains("text-align:right;")) {
			bBenTrai = true;
		}
		String sMessage = "<font color=\"" + message.color + "\">" + message.content +"</font>";
		tvMessage.setText(Html.fromHtml(sMessage));
		tvMessage.setTextSize(message.size);
		if (!bBenTrai) {
			tvMessage.setGravity(Gravity.LEFT);
		}else {
			tvMessage.setGravity(Gravity.RIGHT);
		}
		// Setting edComment fires its watcher, which redraws tvMessage with the same text.
		edComment.setText(message.content);
		
		// A saved entry replaces the recipient, the message when not empty, the amount and the
		// send time. The amount goes through fomatAmount, so a value shown as 50000.0 becomes
		// 50.000.
		if (inputSoTayEdit != null) {
			if (inputSoTayEdit.toAcc != null) {
				tvToAcc.setText(inputSoTayEdit.toAcc);
			}
			if (inputSoTayEdit.message != null && !inputSoTayEdit.message.isEmpty()) {
				edComment.setText(inputSoTayEdit.message);
			}
			edAmount.setText(fomatAmount(String.valueOf(inputSoTayEdit.amount)));
			lTime = inputSoTayEdit.timeDeadline;
			
			setTimeTangQua(lTime);
		}
		
	}
	
	//******************************************************************************************************************************************
	private void showDialogGetCode(int nTypeGet){
		if (checkInput()) {
			boolean bCheck = true;
			// %s is filled with the name of the missing channel.
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
			if (nTypeGet == 1) { // send message
				if(DataFinal.accountInfor.phoneAuthenticate.length() == 0){
					sThongBao = String.format(sThongBao, "số điện thoại");
					bCheck = false;
				}
			}else if (nTypeGet == 2) { // send email
				if(DataFinal.accountInfor.email.length() == 0){
					sThongBao = String.format(sThongBao, "thư điện tử");
					bCheck = false;
				}
			}else if (nTypeGet == 0) {// token
				if(DataFinal.accountInfor.isToken == 0){
					sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
					bCheck = false;
				}
			}
			if (!bCheck) {
				showDialogAlert2(sThongBao);
			}else {
				if (nTypeGet != 0) {
					
					final Dialog dialogGet 	= new Dialog(this);
					dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
	
					TextView tvContent = (TextView)dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
					String sContent;
					if (nTypeGet == 1) {
						sContent = getResources().getString(R.string.content_active_sms);
						sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
					}else{
						sContent = getResources().getString(R.string.content_active_email);
						sContent = String.format(sContent, DataFinal.accountInfor.email);
					}
					tvContent.setText(sContent);
					Button btnCacel 	= (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
					int idOk 			= R.string.ok;
					Button btnOK 		= (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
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
							if(nTypeGet == 1 ){
								VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
								if(TIME_CHANGE == 120 || TIME_CHANGE == 0){
									layMaOTPConfirm();
								}
	
							}else if (nTypeGet == 2){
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
		}
	}
	
	/**
	 * Requests a confirmation code for funcId 409. It runs for email, or when the account has a
	 * phoneAuthenticate. The method buttons stay locked until the countdown ends or an SMS code
	 * arrives.
	 */
	private void layMaOTPConfirm(){
		// The three method buttons are disabled before the request so the method cannot change
		// mid-request; the countdown's reset branch or an arriving SMS code enables them again.
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		if(nIndexButton == 2 || DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0){
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
	
			String phone = "";
			if(DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0){
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			
			int nFunId = 409;
	
			if(phone.length() > 0 || nIndexButton == 2){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showLoadingScreen();
					}
				});
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				int typeAutho = 0;	//SMS = 1: EMAIL = 2: TOKEN = 0
				if (nIndexButton == 1) typeAutho = 1;
				else if (nIndexButton == 2) typeAutho = 2;
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if(isSusccess && data!= null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// msgCode 31 or 32 counts as sent. The countdown is created on first
							// use and started at once, at 120 s if TIME_CHANGE was 0.
							if(mess.msgCode == 31 || mess.msgCode == 32){
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if (runableUpdate == null) {
									initTimer();
								}
								if (TIME_CHANGE == 0) {
									TIME_CHANGE = 120;
								}
								runableUpdate.run();
							}else{
								showDialogAlert2(mess.msgContent);
							}
						}else{
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			}else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}
	/**
	 * Countdown driver shared by SMS and email codes. initTimer builds it once, and onBackPressed
	 * and handleSMSResponse stop it.
	 */
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * Each tick lowers TIME_CHANGE, marks the timer as running and shows the seconds left on the
	 * active method's label. When the count reaches 1 the tick resets it to 0, restores the label,
	 * enables the buttons and removes its callback. Starting from 120, the label shows 119 down to
	 * 2 and then resets.
	 */
	private void initTimer(){
		VMLog.e(TAG, "initTimer : ==============> START");
		if(handler == null){
			handler 		= new Handler();
		}
		
		if (runableUpdate == null) {
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
				public void runonce() {
					main();
				}
				void main() {
					TIME_CHANGE--;
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						if(nIndexButton == 1){
							if( tvTimeCount != null){
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						}else if (nIndexButton == 2) {
							if(tvTimeCountEmail != null){
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						}
					}else {
						isRunningTimer 		= false;
						TIME_CHANGE = 0;
						if(nIndexButton == 1){
							if(tvTimeCount != null){
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
							}
						}else if (nIndexButton == 2) {
							if(tvTimeCountEmail != null){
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
					if(handler != null){
						main();
						// Reposts once a second only while time remains; at 0 the chain ends.
						if (TIME_CHANGE > 0) {
							handler.postDelayed(runableUpdate, 1000);
						}
					}}
			};}}
	
	/**
	 * Groups digits in threes with dots, working from the last character, so "1250000" becomes
	 * "1.250.000". A ".0" is removed first, and an exponent form is expanded, so "1.0E8" becomes
	 * "100000000" and then "100.000.000". Null gives an empty string.
	 */
	public String fomatAmount(String amount) {
		String s;
		if (amount == null) {
			s = "";
		}else{
			try {
				String formatted = "";
				int nDem = 1;
	
				VMLog.e(TAG, "fomatAmount : amount:" + amount);
	
				String sAmount = amount.replace(".0", "");
				if(amount.contains("E")){
					try {
						double amountTemp = Double.parseDouble(amount);
						DecimalFormat df = new DecimalFormat("#");
						df.setMaximumFractionDigits(8);
						sAmount = "" + df.format(amountTemp);
						VMLog.e(TAG, "fomatAmount : sAmount:" + sAmount);
						sAmount = sAmount.replace(".0", "");
					} catch (Exception e) {}
				}
	
				for (int i = (sAmount.length() - 1); i >= 0; i--) {
					formatted = Character.toString(sAmount.charAt(i)) + formatted;
					// A dot goes before every third character counted from the right, but never
					// before the first character.
					if (((nDem % 3) == 0) && (nDem > 0) && (i != 0)) {
						formatted = "." + formatted;
					}
					nDem++;
				}
				return formatted.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// On any error it falls back to the digits alone, without grouping.
				s = new BigDecimal(amount.toString().replaceAll("\\D", ""))
						.toString();
			}
		}
		return s;
	}
	//******************************************************************************************************************************************
	
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// Messages of at least 6 characters go to the open card OTP dialog if there is one.
		// Otherwise the first 6 characters become the wallet code, the countdown is ended, the
		// code field is filled and the gift is sent at once.
		if (msg.length() >= 6) {
			if(dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()){
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
				dialogXacNhanGiaoDich.setMaOTP(msg);
			}else {
				sMaOtpConfirm = msg.substring(0, 6).trim();

				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm : " + sMaOtpConfirm);
				if(handler != null && runableUpdate != null){
					handler.removeCallbacks(runableUpdate);
					// With TIME_CHANGE at 1, a single tick lowers it to 0 and takes the reset
					// branch, which enables the buttons and restores the label.
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOtpConfirm);
				tangQua();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the banner position for the next initQuangCao.
		if(viewpagerQC != null){
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}
	}

	/**
	 * State for the card OTP flows: the confirmation dialog, the success alert the dialog may need
	 * to close, and the direct-flow transaction id.
	 */
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private AlertDialog alertDialogConfirmOtp;
	private String sIdDirect;

	/**
	 * Confirms a direct card payment with the typed OTP and sIdDirect. Success shows an alert kept
	 * in alertDialogConfirmOtp, and a network failure shows a message and leaves the screen.
	 * Exceptions are swallowed.
	 */
	protected void confirmDirect(String otp, String otpGetTypeSMS){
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
								// A rejection closes the OTP dialog before the reason is shown.
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}
					}
				}).confirmNapTienDirect(this, input);
			}
		} catch (Exception e1) { }
	}

	/**
	 * The alert is kept so napTheKhongThanhCong can close it.
	 */
	public void alertSuccessConfirmOtp(String sMess){
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	private String sTTResultQT;
	/**
	 * Confirms the remaining card flow with the STT from the first reply. "12" parses directly,
	 * while "12.0" fails Integer.parseInt and is read through Float, giving 12. If both parses
	 * fail, the outer catch shows a failure message.
	 */
	public void confirmOtpTheQT(String otp) {
		TienIch.hideKeyboard(this);
		try {
			GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try{
				input.STT = Integer.parseInt(sTTResultQT);
			}catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int)fStt;
			}

			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					if(!isSusccess){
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
			}).confirmOTPNapViQT(this, input);
		} catch (Exception e) {
			TienIch.hideKeyboard(this);
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Variant that shows the payment panel again on dismissal and leaves the screen only when
	 * finish is true.
	 */
	private void alertSuccess(String sMess, final boolean finish){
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
	
	//****************************************************************************************************************************************************************************
	public static class TangQuaContent {
		public String color;
		public String content;
		public String font;
		public int line;
		public float size;
		public int style;
		public String css;
		
		public TangQuaContent() {
			
		}
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * One gift template. id decides card behaviour and which send endpoint is used, image is the
	 * artwork id placed in the media URL, and the three contents style the preview lines.
	 */
	public static class TangQuaItem {
		public TangQuaContent amount;
		public int id;
		public String image;
		public TangQuaContent message;
		public TangQuaContent name;
		public int pos;
		public int status;
		public int type;
		
		public TangQuaItem() {}

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	public static class TangQuaList {
		public ArrayList<TangQuaItem>	list;
		public int						total;
		
		public TangQuaList() {}
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}

	}
	/**
	 * Reply for the template list; only msgCode 1 is used, with result holding the templates.
	 */
	public static class TangQuaResult {
		public int msgCode;
		public String msgContent;
		public TangQuaList result;
		public TangQuaResult() {}
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}

	}
	/**
	 * Request body for both send endpoints. VMApp defaults to 6, and tangQua sets appId from
	 * GMCUtil.APP_ID.
	 */
	public static class ObjectGift {
		public double		amount;
		public String		fromAcc;
		public String		giftName;
		public int			idIcon;
		public String		message;
		public String		otpConfirm;
		public long			timeDeadline;
		public String		toAcc;
		public String		token;
		public int 			typeAuthenticate;
		public int 			VMApp = 6;
		public Integer 		appId = null;
		
		public ObjectGift() {}
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Reply for a card record lookup; on msgCode 1 result is copied field by field into
	 * infoTheCao.
	 */
	public static class MaTheCaoInfo {
		public int msgCode;
		public String msgContent;
		public MaTheCaoItemInfo result;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Card record. nhaMang picks the template in khoiTaoKhiCoTheCao, and maTheCao and serialTheCao
	 * fill the locked code and serial fields; this screen reads the other fields only for logging.
	 */
	public static class MaTheCaoItemInfo {
		public String maGiaoDich;
		public String maTheCao;
		public String moTa;
		public int nhaMang;
		public String serialTheCao;
		public String soDienThoaiNhanTin;
		public int soLuong;
		public int soTien;
		public long thoiGian;
		public int trangThaiGuiServer;
		public int typeAuthenticate;
		public String user;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
