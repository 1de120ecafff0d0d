/*
 * Shows one pending transaction, lets the user choose to approve or cancel it, and sends that
 * decision to the server after a token, SMS code or email code check. onCreate wires the views and
 * starts layChiTietGiaoDich. That call fills chiTiet and renders it through taoThongTinGiaoDich,
 * or hands batch-type transactions to another screen. A submission only goes out after the approve
 * or cancel button has set nTrangThaiDuyet and chiTiet has loaded. nIndexButton holds the chosen
 * check method, and TIME_CHANGE counts down the wait for a code through the handler and runnable
 * built by initTimer. A code can be typed in, or it arrives through handleSMSResponse, which
 * submits straight away.
 */
package activity.transfer.duyetgiaodich;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.guitietkiem.GiaoDienChiTietSoTietKiem;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Holds the per-screen state of one approval: the loaded detail, the chosen decision, the check
 * method, the entered codes and the countdown that re-enables the method buttons.
 */
public class GiaoDienChiTietDuyetGiaoDich extends DuyetGiaoDichBaseActivity{

	private String TAG = "GiaoDienChiTietDuyetGiaoDich";
	private TextView tvContent;
	private EditTextEx edComment;
	private TokenPanel tokenPanel;
	private Button btnDuyet, btnHuy, btnSMS, btnToken, btnEmail, btnActive, btnActiveEmail;
	private LinearLayout llActive;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private EditText edCode, edCodEmail;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	/**
	 * Parsed in onCreate from the account's roles JSON. When it is null, taoThongTinGiaoDich falls
	 * back to the bQuyenDuyet intent flag to decide whether to show the approve button.
	 */
	private QuyenLapDuyetGiaoDich quyenNguoiDung;
	// se hien thi panel token hay phone hay email
	private int typeAutho = 0;
	// Ma token neu nguoi dung chon hinh thuc authen Talvotro
	private String sTokenInput = "";
	/**
	 * Holds the six-character code from either code field or from an incoming SMS. It is sent as
	 * otpConfirm alongside sTokenInput.
	 */
	private String sMaOTPConfirm = "";
	/**
	 * Check method: 0 token, 1 SMS, 2 email. It picks the visible panel and the countdown label,
	 * is sent as typeAuthenticate, and decides whether a code request is allowed without a phone
	 * number.
	 */
	private int nIndexButton = 0;
	/**
	 * Decision: 0 none chosen yet, 1 approve, 2 cancel. xuLyDuyetGiaoDich sends nothing while it
	 * is 0.
	 */
	private int nTrangThaiDuyet = 0;
	
	/**
	 * Created on first use by initTimer and kept for the life of the screen. The countdown
	 * runnable stops when this is null.
	 */
	private Handler handler;
	/**
	 * Built once by initTimer and reposted every second until TIME_CHANGE reaches 0.
	 * handleSMSResponse and main both remove it from the handler to stop it early.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	/**
	 * Set only when the detail response has msgCode 1. It supplies funcId, companyCode and
	 * maGiaoDich to xuLyDuyetGiaoDich.
	 */
	private ChiTietGiaoDich chiTiet;
	/**
	 * Comes from the intent and is used only when the account roles could not be parsed into
	 * quyenNguoiDung.
	 */
	boolean bQuyenDuyet = false;

	/**
	 * Binds every view and listener before reading the intent, so the detail callback can safely
	 * touch the buttons and tvContent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chi_tiet_duyet_giao_dich);
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		rlBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                onBackPressed();
            }
        });
		tvContent = (TextView) findViewById(R.id.duyet_giao_dich_tv_chi_tiet);
		llActive = (LinearLayout) findViewById(R.id.duyet_giao_dich_ll_active);
		tvTimeCount = (TextView) findViewById(R.id.thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.thanh_toan_tv_count_time_email);
		edComment = (EditTextEx) findViewById(R.id.comment);
		edCode = (EditText) findViewById(R.id.thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.thanh_toan_ed_active_code_email);

		btnToken = (Button) findViewById(R.id.thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		btnActive = (Button) findViewById(R.id.thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.thanh_toan_btn_active_email);
		panelActive = (LinearLayout) findViewById(R.id.thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.thanh_toan_ll_active_email);
		
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		// A token entry submits at once when the account has a token registered. Otherwise it only
		// shows the registration message through showDialogGetCode(0).
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

					public void onGetToken(String token) {
						
						// kiem tra xem nguoi dung day chua
						if (DataFinal.accountInfor.isToken == 0) {
							showDialogGetCode(0);
						} else {
							sTokenInput = token;
							xuLyDuyetGiaoDich();
						}
						
					}

				});
		
		// Submits when the SMS field holds exactly 6 characters. Any other length is treated as a
		// request for a new code. That request is allowed only when the counter is at its full 120
		// or has run out (0). For example, mid-countdown at 57 the tap does nothing.
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// Clears any earlier token so the request carries only the OTP.
				sTokenInput = "";
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					xuLyDuyetGiaoDich();
				} else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0) {
							// An expired counter is refilled before requesting, so the callback in
							// layMaOTPConfirm finds a running value.
							TIME_CHANGE = 120;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		// Same rule as the SMS button, but the email wait is 300 seconds, so only 300 or 0 lets a
		// new code be requested.
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sTokenInput = "";
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					xuLyDuyetGiaoDich();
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
		
		btnDuyet = (Button) findViewById(R.id.duyet_giao_dich_btn_ok);
		// Only records the approve choice and reveals the comment and check area. The request is
		// sent later, when a token or code is supplied.
		btnDuyet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                btnDuyet.setBackgroundResource(R.drawable.icon_nuttrang);
                btnDuyet.setTextColor(Color.BLACK);
                btnHuy.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                btnHuy.setTextColor(Color.WHITE);
                edComment.setVisibility(View.VISIBLE);
                nTrangThaiDuyet = 1;
            	
            	llActive.setVisibility(View.VISIBLE);
            }
        });
		btnHuy = (Button) findViewById(R.id.duyet_giao_dich_btn_huy);
		// Mirror of the approve button: records decision 2 and swaps the highlight onto this
		// button.
		btnHuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                btnDuyet.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                btnDuyet.setTextColor(Color.WHITE);
                btnHuy.setBackgroundResource(R.drawable.icon_nuttrang);
                btnHuy.setTextColor(Color.BLACK);
                edComment.setVisibility(View.VISIBLE);
                nTrangThaiDuyet = 2;
            	
            	llActive.setVisibility(View.VISIBLE);
            }
        });
		// Only shows a message; no copy action is performed.
		Button btnSaoChep = (Button) findViewById(R.id.duyet_giao_dich_btn_sao_chep);
		btnSaoChep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	showDialogAlert2("Chức năng đang được phát triển");
            }
        });
		
		Gson gson = new Gson();
		// Gson returns null for a null roles string, which leaves quyenNguoiDung null and switches
		// taoThongTinGiaoDich to the intent flag.
		quyenNguoiDung = gson.fromJson(DataFinal.accountInfor.roles, QuyenLapDuyetGiaoDich.class);
		Bundle bund = this.getIntent().getExtras();
		// Without extras the screen stays empty and no details are requested.
		if (bund != null) {
			bQuyenDuyet = bund.getBoolean("tamnv_permision", false);
			String idGD = bund.getString("tamnv");
			String content = bund.getString("tamnv_content");
			// The list text is shown at once and replaced when the details arrive. Details load
			// only when tamnv is present.
			if (content != null) {
				tvContent.setText(content);
			}
			if (idGD != null) {
				layChiTietGiaoDich(idGD);
			}
		}
	}

	/**
	 * nTypeGet follows nIndexButton (0 token, 1 SMS, 2 email). First it checks that the matching
	 * contact or token is registered and shows the update message if not. For SMS and email it
	 * then asks for confirmation, showing the number or address, before requesting a code. Type 0
	 * with a token registered shows nothing.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		boolean bCheck = true;
		// The %s is filled with the missing contact type for the SMS or email case. The token case
		// replaces the whole text.
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			// kiem tra xem nguoi dung day chua
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}
		
		// A missing registration ends here with the alert. No code is requested and the counter is
		// untouched.
		if (!bCheck) {
			showDialogAlert2(sThongBao);
		} else {
			if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(this);
				
				// khoi tao giao dien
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
						// As with the code buttons, a new code is requested only when the counter
						// is at its full value for the method or at 0. The dialog closes either
						// way.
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
	
	// ham lay ma xac nhan
	boolean isMess = false;
	/**
	 * Requests a check code from the server for SMS (typeAutho 1) or email (typeAutho 2). It
	 * proceeds only when email is chosen or the account has a phone number, and disables the three
	 * method buttons until the countdown ends or an SMS arrives. Resetting isMess lets
	 * handleSMSResponse accept the next incoming SMS for this request.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		isMess = false;
		// Only an email code is requested when the account has no phoneAuthenticate value. The same
		// number is sent for both SMS and email codes.
		if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
			
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			
			// funid: ma xac thuc giao dich
			int nFunId = 422;
			// phone is empty only in the email case, so this test matches the outer condition and
			// the else branch logs only.
			if (phone.length() > 0 || nIndexButton == 2) {
				// Posted to the UI thread because this method is also reached from dialog and SMS
				// callbacks.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {					
						showLoadingScreen();
					}
				});
				
				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				// With nIndexButton 0, typeAutho keeps whatever value the last SMS or email
				// request left.
				if (nIndexButton == 1) {
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}
				String sID = DataFinal.accountInfor.id;
				// The code is requested for the account id when TienIch.bCaNhan is set, and for
				// walletLogin otherwise.
				if (!TienIch.bCaNhan) {
					sID = DataFinal.accountInfor.walletLogin;
				}
				
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// Codes 31 and 32 are both treated as a code having been sent and
							// start the countdown. Any other code shows the server's msgContent.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if (runableUpdate == null) {
									// khoi tao dem nguoc thoi gian cho ma xac thuc
									initTimer();
								}
								// Only an expired counter is refilled with 120. For email the
								// counter is already 300 from the method button, so it is kept:
								// run() then shows 299 first.
								if (TIME_CHANGE == 0) {
									TIME_CHANGE = 120;
								}
								// run() ticks once at once, then reschedules itself every 1000 ms
								// through the handler.
								runableUpdate.run();
							} else {
								showDialogAlert2(mess.msgContent);
							}
						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
						}
					}
				}).getOTPConfirm(GiaoDienChiTietDuyetGiaoDich.this, sID, GMCUtil.APP_ID, nFunId, typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}
	
	/**
	 * Lazily creates the handler and the countdown runnable. Both are reused for every later code
	 * request, so calling it again does nothing.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
		VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
		if (handler == null) {
			handler = new Handler();
		}
		if (runableUpdate == null) {
			// dem nguoc moi giay, het thoi gian thi mo lai cac nut chon hinh thuc xac thuc
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
				
				@Override
				public void runonce() {
					main();
				}
				
				// Each tick decrements TIME_CHANGE. While it is still above 1, it writes the
				// remaining seconds to the label of the current method. Once it falls to 1 or
				// below, it forces 0, restores the label text, re-enables the method buttons and
				// drops pending callbacks. Example: 3 shows 2, then the next tick takes 2 to 1 and
				// ends the wait, so 2 is the last number shown.
				void main() {
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						if (isRunningTimer == false) {
							isRunningTimer = true;
						}
						
						if (nIndexButton == 1) {
							// hien thong tin thoi gian
							if (tvTimeCount != null) {
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						}
					} else {
						if (isRunningTimer == true) {
							isRunningTimer = false;
						}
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
					// Reposts only while the counter is positive. Because main() sets 0 at the
					// end, the chain stops by itself.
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
	 * Switches the check method only when a different one is tapped. SMS and email are blocked
	 * while a countdown is running; token is not. Choosing SMS or email resets TIME_CHANGE to that
	 * method's full wait before the confirmation dialog. xuLyHienThiActive runs after every tap,
	 * so the panels always match nIndexButton, even when a switch was refused.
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
				if (nIndexButton != 2) {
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
	 * Shows exactly one of the token panel, the SMS code panel or the email code panel for types
	 * 0, 1 and 2. Any other value leaves the panels as they are.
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
	 * Handles an incoming SMS. isMess makes only the first message after each layMaOTPConfirm call
	 * count. Messages shorter than 6 characters are ignored. The code kept is the whole message
	 * with the prefix text removed and trimmed; it replaces the six-character value taken first.
	 * The countdown is stopped and the method buttons re-enabled, then the code is filled in and
	 * submitted. That submission sends nothing unless approve or cancel was already chosen.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (!isMess) {
			isMess =  true;
			if (msg.length() >= 6) {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				
				sMaOTPConfirm = msg.replace("Ma OTP xac thuc :", "").trim();
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
				
				// dung lay ma otpConfirm
				if (handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
				}
				// Clearing both flags lets the SMS and email buttons switch methods again at once.
				isRunningTimer = false;
				TIME_CHANGE = 0;
				
				edCode.setText(sMaOTPConfirm);
				xuLyDuyetGiaoDich();
			}
		}
	}
	
	/**
	 * Builds one request carrying the single transaction id, the user (walletLogin, or id when
	 * walletLogin is empty), the token and OTP as entered, the method and the comment. The comment
	 * is sent as lyDoDuyetThatBai for both approve and cancel. Decision 1 calls duyetGiaoDich and
	 * decision 2 calls huyDuyetGiaoDich. On msgCode 1 both buttons are hidden and the success
	 * dialog returns to the previous screen. A failed call only removes the loading screen.
	 */
	private void xuLyDuyetGiaoDich() {
		if (nTrangThaiDuyet == 1 || nTrangThaiDuyet == 2) {
			DuyetGiaoDichObject input = new DuyetGiaoDichObject();
			if(DataFinal.accountInfor.walletLogin.isEmpty()) {
				input.user = DataFinal.accountInfor.id;
			}else {
				input.user = DataFinal.accountInfor.walletLogin;
			}
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.appId = GMCUtil.APP_ID;
			input.typeAuthenticate = nIndexButton;
			
			input.funcId = chiTiet.funcId;
			input.companyCode = chiTiet.companyCode;
			input.dsGiaoDich.add(chiTiet.maGiaoDich);
			input.lyDoDuyetThatBai = edComment.getText().toString();
			
			showLoadingScreen();
			
			if (nTrangThaiDuyet == 1) {
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(),  MessResult.class);
							if (result.msgCode == 1) {
								btnDuyet.setVisibility(View.GONE);
								btnHuy.setVisibility(View.GONE);
								alertSuccess(true);
							} else if (result.msgCode == 26) {
								// msgCode 26 on approve offers to open the login screen; the
								// cancel branch shows its message instead.
								showConfirmLoginAlertDialog(GiaoDienChiTietDuyetGiaoDich.this,result.msgContent, "Đồng ý", "Đóng",
	    	    						new DialogInterface.OnClickListener() {
	    	    							@Override
	    	    							public void onClick(DialogInterface dialog, int which) {
	    	    								Intent it = new Intent(GiaoDienChiTietDuyetGiaoDich.this, LoginMainActivity.class);
	    	    								startActivity(it);
	    	    							}
	    	    						});
							} else {
								showDialogAlert2(result.msgContent);
							}
						}
					}
				}).duyetGiaoDich(this, input);
			} else if (nTrangThaiDuyet == 2) {
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(),  MessResult.class);
							if (result.msgCode == 1) {
								btnDuyet.setVisibility(View.GONE);
								btnHuy.setVisibility(View.GONE);
								alertSuccess(false);
							} else {
								showDialogAlert2(result.msgContent);
							}
						}
					}
				}).huyDuyetGiaoDich(this, input);
			}
		}
	}
	
	/*
	 * thong bao duyet thanh cong
	 * bDuyet: true: duyet
	 * 		   false: huy duyet
	 */
	private void alertSuccess(boolean bDuyet) {
		// The text defaults to the cancel message and is switched only for an approval. Dismissing
		// the dialog always goes back.
		String sContent  = "Huỷ giao dịch thành công";
		if (bDuyet) {
			sContent = "Duyệt giao dịch thành công";
		}
		AlertDialog.alert(this, sContent, new AlertDialog.AlertDialogListener() {
            public void onDismiss(boolean isOk) {
            	onBackPressed();
            }
        });
	}
	
	/* khoi tao chi tiet cua giao dich */
	private void layChiTietGiaoDich(String idGD) {
		// A company login sends walletLogin as the user and the account id as the company code.
		// Without walletLogin, the id is the user and the company code is empty.
		String sUser = DataFinal.accountInfor.walletLogin;
		String sCompanyCode = DataFinal.accountInfor.id;
		if (sUser.isEmpty()) {
			sUser = DataFinal.accountInfor.id;
			sCompanyCode = "";
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		});
		// Loads the transaction detail. Any exception while parsing or rendering is logged and
		// swallowed, so the list text from the intent stays on screen.
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					try {
						ChiTietGiaoDichObject mess = new Gson().fromJson(data.toString(), ChiTietGiaoDichObject.class);
						if (mess.msgCode == 1) {
							chiTiet = mess.result;
							// funcId 430 is handed to GiaoDienDuyetTheoLo with the raw response
							// JSON under tamnv110. This screen finishes, so back does not return
							// to it.
							if (chiTiet.funcId != 430) {
								taoThongTinGiaoDich();
							} else {
								Intent it = new Intent(GiaoDienChiTietDuyetGiaoDich.this.getApplicationContext(), GiaoDienDuyetTheoLo.class);
					    		it.putExtra("tamnv110", data.toString());
					    		startActivity(it);
					    		finish();
							}
						} else {
							showDialogAlert2(mess.msgContent);
						}
					} catch (Exception e) {
						VMLog.e(TAG, "onComplete : e : " + e.getMessage());
					}
				}
			}
		}).layChiTietGiaoDichDuyet(this, sUser, sCompanyCode, idGD);
	}
	
	/**
	 * Builds the HTML shown in tvContent. It starts with a header (wallet, creator, creation time)
	 * and a status block that also sets button visibility. A funcId-specific body follows, and a
	 * note for finished states. Escaping through htmlText keeps server values as text in
	 * Html.fromHtml.
	 */
	private void taoThongTinGiaoDich() {
		if (chiTiet != null) {
			String sContent = "<p>Ví: <font color=\"#0563B5\">%s</font></p><p>Người lập: <font color=\"#0563B5\">%s</font></p>"
					+ "Thời gian lập: <font color=\"#0563B5\">%s</font></p>";
			String sTimeLap = TienIch.convertDateWithHours(chiTiet.thoiGianLap);
			sContent = String.format(sContent, htmlText(chiTiet.companyCode), htmlText(chiTiet.nameLap), sTimeLap);
			// Status 1 (pending) is the only case that can show the approve button. Cancel is
			// always shown here. Statuses 2 and 3 hide both buttons, and every other status also
			// lists the approver and approval time.
			if (chiTiet.trangThai == 1) {
				if (quyenNguoiDung != null) {
					boolean bTimThay = false;
					// Approval is allowed when any role entry for this funcId has
					// nguoiDuyetGiaoDich 1. The first such entry stops the search.
					for (int i = 0; i < quyenNguoiDung.list.size(); i++) {
						QuyenLapDuyetGiaoDichItem item = quyenNguoiDung.list.get(i);
						// idchuc nang
						if (item.funcId == chiTiet.funcId) {
							// co quyen thi show nut duyet
							if (item.nguoiDuyetGiaoDich == 1) {
								bTimThay = true;
								break;
							}
						}
					}
					if (bTimThay) {
						btnDuyet.setVisibility(View.VISIBLE);
					} else {
						btnDuyet.setVisibility(View.GONE);						
					}
				} else if (bQuyenDuyet) {
					// Without parsed roles, the approve button appears only if the intent flag
					// allows it. Otherwise its visibility stays as the layout set it.
					btnDuyet.setVisibility(View.VISIBLE);				
				}
				btnHuy.setVisibility(View.VISIBLE);
				
				sContent += "<p>Trạng thái: <font color=\"#0563B5\">Chờ duyệt</font></p>";
			} else if (chiTiet.trangThai == 2) {
				btnDuyet.setVisibility(View.GONE);
				btnHuy.setVisibility(View.GONE);
				
				sContent += "<p>Trạng thái: <font color=\"#0563B5\">Đã hết hạn</font></p>";
			} else if (chiTiet.trangThai == 3) {
				btnDuyet.setVisibility(View.GONE);
				btnHuy.setVisibility(View.GONE);
				
				sContent += "<p>Trạng thái: <font color=\"#0563B5\">Đã huỷ</font></p>";
			} else {
				btnDuyet.setVisibility(View.GONE);
				btnHuy.setVisibility(View.GONE);
				
				sContent += "<p>Người duyệt: <font color=\"#0563B5\">" + htmlText(chiTiet.nameDuyet) + "</font></p>";
				sContent += "<p>Thời gian duyệt: <font color=\"#0563B5\">" + TienIch.convertDateWithHours(chiTiet.thoiGianDuyet) + "</font></p>";
				sContent += "<p>Trạng thái: <font color=\"#0563B5\">Đã duyệt</font></p>";
			}
			
			// fullInput is a JSON string whose shape depends on funcId. Each branch below parses
			// it into its own type.
			String sNoiDung = chiTiet.fullInput;
			VMLog.e(TAG, "taoThongTinGiaoDich : sNoiDung : " + sNoiDung);
			// gui tien tiet kiem
			if (chiTiet.funcId == 420) {
				VMLog.e(TAG, "taoThongTinGiaoDich : sNoiDung : " + sNoiDung);
				GiaoDienGuiTietKiem.ObjectGuiTienTietKiem info = new Gson().fromJson(sNoiDung, GiaoDienGuiTietKiem.ObjectGuiTienTietKiem.class);
				sNoiDung = taoDuLieuTietKiem(info);
				sContent += sNoiDung;
			} else if (chiTiet.funcId == 406) {
				GiaoDichDuyetGuiTienThe info = new Gson().fromJson(sNoiDung, GiaoDichDuyetGuiTienThe.class);
				sContent += taoDuLieuGuiTienThe(info);
				sContent += "<p>Phí: <font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(chiTiet.fee)) + " đ</font></p>";
			} else if (chiTiet.funcId == 421) {
				// The header is captured before the note lines are appended. The async result
				// later replaces tvContent with the header plus the book detail, without the note.
				final String sHeader = sContent;
				ThongTinSoTietKiem info = new Gson().fromJson(sNoiDung, ThongTinSoTietKiem.class);
				AsyncTaskChiTietSo async = new AsyncTaskChiTietSo() {
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (result != null && !result.isEmpty()) {
							VMLog.e(TAG, "onPostExecute : sDuLieu : " + result);
							if (tvContent != null) {
								tvContent.setText(Html.fromHtml(sHeader + sDuLieu));
							} 
						} 
					}
				};
				// soSoTietKiem is the single parameter; AsyncTaskChiTietSo names it url.
				async.execute(info.soSoTietKiem);
			} else if(chiTiet.funcId == 1) {
				GiaoDichDuyetChuyenVi info = new Gson().fromJson(sNoiDung, GiaoDichDuyetChuyenVi.class);
				sContent += taoDuLieuChuyenTienDenVi(info, chiTiet.fee);
			} else if (chiTiet.funcId == 403) {
				final ThongTinChuyenTienDenTaiKhoan input = new Gson().fromJson(sNoiDung, ThongTinChuyenTienDenTaiKhoan.class);
				// Returns nothing: the bank lookup replaces tvContent itself when it finishes.
				// Until then the screen shows the header, status and note set below.
				taoDuLieuChuyenTienDenTaiKhoan(sContent, input, TienIch.fomatAmount(String.valueOf(chiTiet.fee)));
				
			} else if (chiTiet.funcId == 414) {
				ThongTinTienDienThoai input = new Gson().fromJson(sNoiDung, ThongTinTienDienThoai.class);
				// The result replaces sContent as a whole, so it is expected to include the header
				// passed in.
				sContent = taoDuLieuThanhToanDienThoai(sContent, input, TienIch.fomatAmount(String.valueOf(chiTiet.fee)));
			}
			
			// The note is added only for statuses other than 1 (pending) and 4, and only when
			// lyDoDuyetThatBai is not empty.
			if (chiTiet.trangThai != 1) {
				if (chiTiet.trangThai != 4) {
					if (!chiTiet.lyDoDuyetThatBai.isEmpty()) {
						sContent += "<p>Ghi chú: <font color=\"#0563B5\">" + htmlText(chiTiet.lyDoDuyetThatBai) + "</font></p>";
					} 	
				}
			}
			
			// Sets the synchronous result now. For funcId 421 and 403 the async callbacks
			// overwrite it later.
			tvContent.setText(Html.fromHtml(sContent+ "</p>"));
		}
	}
	
	/**
	 * String.valueOf turns null into the text "null" rather than throwing. htmlEncode then escapes
	 * <, >, &, and quotes, so the value shows as text instead of being parsed as tags.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Looks up the bank list through AsyncGetBank (argument "1") and compares each Bank's SMS code
	 * with input.bankCode, ignoring case. The first match builds the full text and replaces
	 * tvContent. With no match the content set by taoThongTinGiaoDich stays unchanged.
	 */
	private void taoDuLieuChuyenTienDenTaiKhoan(final String sTemp,  final ThongTinChuyenTienDenTaiKhoan input, final String sPhi) {
		// LAYTEN NGAN HANG
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				VMLog.e(TAG, "onComplete : result.size : " + result.size() + " - input.bankCode : "  + input.bankCode);
				for (int i = 0; i < result.size(); i++) {
					Bank temp = result.get(i);
					VMLog.e(TAG, "onComplete : temp.SMS : " + temp.SMS);
					if (temp.SMS.equalsIgnoreCase(input.bankCode)) {
						String sNdTemp = sTemp;
						sNdTemp += "<p>Ngân hàng: <font color=\"#0563B5\">" + temp.NAME_VI + "</font></p>";
						try {
							sNdTemp += "<p>Chủ tài khoản: <font color=\"#0563B5\">" + htmlText(input.nameBenefit)+ "</font></p>";
						} catch (Exception e) {
							sNdTemp += "<p>Chủ tài khoản: <font color=\"#0563B5\">" + htmlText(input.nameBenefit) + "</font></p>";
						}
						sNdTemp += "<p>Số tài khoản: <font color=\"#0563B5\">" + htmlText(input.bankAcc) + "</font></p>";
						sNdTemp += "<p>Số tiền: <font color=\"#0563B5\">" + TienIch.fomatAmount(String.valueOf(input.amount))  + " đ</font></p>";
						sNdTemp += "<p>Phí: <font color=\"#0563B5\">" + sPhi + " đ</font></p>";
						sNdTemp += "<p>Nội dung: <font color=\"#0563B5\">" + htmlText(input.content) + "</font></p>";
						if (tvContent != null) {
							tvContent.setText(Html.fromHtml(sNdTemp));
						}
						break;
					}
				}
			}
		}).execute(Integer.toString(1));
		
	}
	/**
	 * Fetches one savings book's details and builds its HTML lines into sDuLieu. The anonymous
	 * subclass in taoThongTinGiaoDich reads this field for the body and uses the result argument
	 * only to check that it is not empty.
	 */
	public class AsyncTaskChiTietSo extends AsyncTask<String, Void, String> {
		/**
		 * Appended to on every successful response, so one instance should run for one book.
		 */
		String sDuLieu = "";
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			// The request uses walletLogin and the session, so it targets the business wallet
			// whatever the login type.
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess) {
						VMLog.e(TAG, "AsyncTaskChiTietSo : onComplete : data : " + data.toString());
						GiaoDienChiTietSoTietKiem.ChiTietSoTietKiem mess = new Gson().fromJson(data.toString(), GiaoDienChiTietSoTietKiem.ChiTietSoTietKiem.class);
						if (mess.msgCode == 1) {
							GiaoDienGuiTietKiem.ObjectGuiTienTietKiem info = mess.result;
							
							String sTenNganHang = "";
							// Only two bank codes get display names. Any other code leaves the
							// bank line empty.
							if (info.maNganHang.equalsIgnoreCase("NAB")) {
								sTenNganHang = "NAB - Nam Á";
							} else if (info.maNganHang.equalsIgnoreCase("NCB")) {
								sTenNganHang = "NCB - Quốc Dân";
							}
							
							sDuLieu += "<p><font color=\"black\">" + "Gửi tại ngân hàng:" + "</font>&nbsp;<font color=\"#0563B5\">" + sTenNganHang + "</font></p>";
							sDuLieu += "<p><font color=\"black\">" + "Số tiền:" + "</font>&nbsp;<font color=\"#0563B5\">" +  TienIch.fomatAmount(String.valueOf(info.soTien))  + " đ</font></p>";
							int soNgay;
							int soThang;
							// A term containing "D" counts in days, anything else in months, and
							// the number comes from its digits. For example "90D" gives 90 days
							// and "12" gives 12 months.
							if (info.kyHan.contains("D")) {
								soNgay = Integer.valueOf(info.kyHan.replaceAll("\\D",""));
								sDuLieu += "<p><font color=\"black\">" + "Kỳ hạn:" + "</font>&nbsp;<font color=\"#0563B5\">" + soNgay  +  " ngày" + "</font></p>";
							} else {
								soThang = Integer.valueOf(info.kyHan.replaceAll("\\D",""));
								sDuLieu += "<p><font color=\"black\">" + "Kỳ hạn:" + "</font>&nbsp;<font color=\"#0563B5\">" + soThang + " tháng" + "</font></p>";
							}
							
							
							// Only kyLinhLai 0 adds an interest-payout line. Values 0, 1 and 2 all
							// produce the same rollover text.
							if (info.kyLinhLai == 0) {
								sDuLieu += "<p><font color=\"black\">" + "Lĩnh lãi:" + "</font>&nbsp;<font color=\"#0563B5\">" + " cuối kỳ" + "</font></p>";
							}
							if (info.kyLinhLai == 0) {
			    				sDuLieu += "<p><font color=\"black\">" + "Cách thức quay vòng:" + "</font>&nbsp;<font color=\"#0563B5\">" + " gốc và lãi" + "</font></p>";
			    			} else if (info.kyLinhLai == 1) {
			    				sDuLieu += "<p><font color=\"black\">" + "Cách thức quay vòng:" + "</font>&nbsp;<font color=\"#0563B5\">" + " gốc và lãi" + "</font></p>";
			    			} else if (info.kyLinhLai == 2) {
			    				sDuLieu += "<p><font color=\"black\">" + "Cách thức quay vòng:" + "</font>&nbsp;<font color=\"#0563B5\">" + " gốc và lãi" + "</font></p>";
			    			}
							sDuLieu += "<p><font color=\"black\">" + "Lãi suất:" + "</font>&nbsp;<font color=\"#0563B5\">" + String.valueOf(info.laiSuat) + "%/năm" + "</font></p>";
							
							if (info.kyHan.contains("D")) {
								soNgay = Integer.valueOf(info.kyHan.replaceAll("\\D",""));
								// The amount is cast to int before the interest helpers run, so
								// any fractional part is dropped.
								String sLaiSuatDayDu = String.valueOf(DuyetGiaoDichBaseActivity.tinhLaiSuatNgay((int)info.soTien, soNgay, info.laiSuat));
								sDuLieu += "<p><font color=\"black\">" + "Tiền lãi:" + "</font>&nbsp;<font color=\"#0563B5\">" + sLaiSuatDayDu + " đ" + "</font></p>";
							} else {
								soThang = Integer.valueOf(info.kyHan.replaceAll("\\D",""));
								String sLaiSuatDayDu = String.valueOf(DuyetGiaoDichBaseActivity.tinhLaiSuatThang((int)info.soTien, soThang, info.laiSuat));
								sDuLieu += "<p><font color=\"black\">" + "Tiền lãi:" + "</font>&nbsp;<font color=\"#0563B5\">" + sLaiSuatDayDu + " đ" + "</font></p>";
							}
							
							sDuLieu += "<p><font color=\"black\">" + "Ngày gửi:" + "</font>&nbsp;<font color=\"#0563B5\">" + TienIch.convertDate(info.thoiGianGui) + "</font></p>";
							sDuLieu += "<p><font color=\"black\">" + "Ngày đáo hạn:" + "</font>&nbsp;<font color=\"#0563B5\">" + TienIch.convertDate(info.thoiGianDaoHan) + "</font></p>";
							sDuLieu += "<p><font color=\"black\">" + "Thời điểm gửi:" + "</font>&nbsp;<font color=\"#0563B5\">" + TienIch.convertDate(info.thoiGianDaoHan) + "</font></p>";
							// Each book status adds at most one line: some show a status label and
							// others show a date.
							if (info.trangThai == 1) {
								sDuLieu += "<p><font color=\"black\">" + "Tình trạng:" + "</font>&nbsp;<font color=\"#0563B5\">" + " Đang hiệu lực" + "</font></p>";
							} else if (info.trangThai == 5) {
								sDuLieu += "<p><font color=\"black\">" + "Hoàn tiền:" + "</font>&nbsp;<font color=\"#0563B5\">" + TienIch.convertDate(info.thoiGianHoanTien) + "</font></p>";
							} else if (info.trangThai == 0) {
								sDuLieu += "<p><font color=\"black\">" + "Tình trạng:" + "</font>&nbsp;<font color=\"#0563B5\">" + " Đang xử lý" + "</font></p>";
							} else if (info.trangThai == 6) {
								sDuLieu += "<p><font color=\"black\">" + "Tình trạng:" + "</font>&nbsp;<font color=\"#0563B5\">" + " Đang rút trước hạn" + "</font></p>";
							} else if (info.trangThai == 7) {
								sDuLieu += "<p><font color=\"black\">" + "Thời điểm rút:" + "</font>&nbsp;<font color=\"#0563B5\">" + TienIch.convertDate(info.thoiGianRutSo) + "</font></p>";
							} else if (info.trangThai == 11) {
								sDuLieu += "<p><font color=\"black\">" + "Thời điểm đáo hạn:" + "</font>&nbsp;<font color=\"#0563B5\">" + TienIch.convertDate(info.thoiGianDaoHan) + "</font></p>";
							}
							sDuLieu += "<p><font color=\"black\">" + "Tên người gửi:" + "</font>&nbsp;<font color=\"#0563B5\">" + htmlText(info.tenNguoiGui) + "</font></p>";
							sDuLieu += "<p><font color=\"black\">" + "Số CMND/HC/Mã DN:" + "</font>&nbsp;<font color=\"#0563B5\">" + htmlText(info.soCmt) + "</font></p>";
							if (info.diaChi != null && !info.diaChi.isEmpty()) {
								sDuLieu += "<p><font color=\"black\">" + "Địa chỉ:" + "</font>&nbsp;<font color=\"#0563B5\">" + htmlText(info.diaChi) + "</font></p>";
							}
							// The payout destination follows kieuNhanTien: 0 shows the current
							// account id as wallet, 3 a card number, 1 a bank account with holder
							// and number. Any other value shows collection at the counter.
							if (info.kieuNhanTien == 0) {
								sDuLieu += "<p><font color=\"black\">" + "Nhận gốc và lãi về:" + "</font>&nbsp;<font color=\"#0563B5\">" + " ví " + DataFinal.accountInfor.id + "</font></p>";
							} else if (info.kieuNhanTien == 3) {
								sDuLieu += "<p><font color=\"black\">" + "Nhận gốc và lãi về:" + "</font>&nbsp;<font color=\"#0563B5\">" + " số thẻ " + htmlText(info.soTaiKhoan) + "</font></p>";
			            	} else if (info.kieuNhanTien == 1){
			            		String sGocLai = "tài khoản ngân hàng";
			            		if (info.maNganHangNhanTien.equalsIgnoreCase("NAB")) {
			            			sGocLai += " Nam Á";
								} else if (info.maNganHangNhanTien.equalsIgnoreCase("NCB")) {
									sGocLai +=  " Quốc Dân";
								}
			            		sDuLieu += "<p><font color=\"black\">" + "Nhận gốc và lãi về:" + "</font>&nbsp;<font color=\"#0563B5\">" + " " + sGocLai + "<p>" + "</font></p>";
			            		sDuLieu += "<p><font color=\"black\">" + "Chủ tài khoản:" + "</font>&nbsp;<font color=\"#0563B5\"> " + htmlText(info.tenChuTaiKhoan) + "</font></p>";
			            		sDuLieu += "<p><font color=\"black\">" + "Số tài khoản:" + "</font>&nbsp;<font color=\"#0563B5\"> " + htmlText(info.soTaiKhoan) + "</font></p>";
			            	} else {
			            		sDuLieu += "<p><font color=\"black\">" + "Nhận gốc và lãi: " + "</font>&nbsp;<font color=\"#0563B5\">" + " tại quầy giao dịch" + "</font></p>";
			            	}
							// Delivers the finished text through onPostExecute from inside the
							// network callback.
							onPostExecute(sDuLieu);
						} else {
							showDialogAlert2(mess.msgContent);
						}
					}
				}
			}).layChiTietSoTietKiemDoanhNghiep(GiaoDienChiTietDuyetGiaoDich.this, DataFinal.accountInfor.walletLogin, DataFinal.accountInfor.secssion, url);
			return sDuLieu;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
}
