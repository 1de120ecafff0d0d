/*
 * Shows one savings book's details and lets the user withdraw it after confirming with a token, an
 * SMS code or an email code; it can also mail the details or send a complaint. onCreate wires the
 * views, loads the bank list from a bundled JSON asset, then asks the server for the book using
 * the code passed in the intent. The reply stores the book number and interest figures and renders
 * HTML built by taoDuLieu. The withdrawal overlay picks a method through optionActiveClick,
 * requests a code through layMaOTPConfirm with a countdown from initTimer, and submits through
 * rutSoTietKiem. nIndexButton, TIME_CHANGE and isRunningTimer are shared by all of these steps.
 */
package activity.transfer.guitietkiem;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.inquiry.view.DialogDetailsInquiry;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.VMLog;
import common.VVCommon;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.TienIch;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import widget.AlertDialog;

public class GiaoDienChiTietSoTietKiem extends BaseActivity {
	private static String TAG = "GiaoDienChiTietSoTietKiem";
	private RelativeLayout rlDialog;
	private TextView tvChiTiet;
	private TextView tvThongBao;
	private Button btnRutGoc;
	private TokenPanel tokenPanel;

	private EditText edCode;
	private EditText edCodEmail;
	private Button btnToken;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnActive;
	private Button btnActiveEmail;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;

	/**
	 * Authentication type sent with the code request. layMaOTPConfirm sets it to 1 for SMS and 2
	 * for email, and leaves it unchanged for any other method.
	 */
	private int typeAutho = 0;
	private Handler handler;
	/**
	 * Token from the token panel. The SMS and email submit buttons clear it, so a withdrawal
	 * confirmed by code is not sent with an earlier token.
	 */
	private String sTokenInput = "";
	/**
	 * Code typed by the user or read from an incoming SMS, sent as otpConfirm.
	 */
	private String sMaOTPConfirm = "";
	/**
	 * Book number from the details reply. rutSoTietKiem refuses to submit while it is empty, so a
	 * withdrawal is only possible after a successful details request.
	 */
	private String sSoSoTietKiem = "";
	/**
	 * Full-term interest, already formatted as an amount by taoDuLieu.
	 */
	private String sLaiSuatDayDu = "";
	/**
	 * Early-withdrawal interest as a plain integer string. It is formatted as an amount only when
	 * the overlay message is built.
	 */
	private String sLaiSuatThucLinh = "";
	/**
	 * Selected confirmation method: 0 token, 1 SMS, 2 email. It is sent as typeAuthenticate and
	 * also picks which countdown label the timer updates.
	 */
	private int nIndexButton = 0;
	/**
	 * Annual rate in percent used by TinhLaiXuatNgayLe. It is replaced by the extra tamnv_lai
	 * whenever the intent has extras, and becomes 0.0 if that key is absent.
	 */
	private double laiLe = 1;

	/**
	 * Two %s slots: full-term interest first, then early-withdrawal interest. After the first
	 * format this field holds the finished text, not the template.
	 */
	private String sThongBao = "Nếu rút đúng hạn, tiền lãi của bạn sẽ là <b>%s đ</b><br/>Nếu rút trước hạn, tiền lãi của bạn là <b>%s đ</b>";

	// khieu nai
	private LinearLayout llMain;
	private LinearLayout llKhieuNai;
	private EditText edContent;
	private EditText edtInputEmail;
	private String sContent = "";
	private String sEmail = "";

	/**
	 * Bank list read from the asset. taoDuLieu searches it to turn maNganHang into a bank name.
	 */
	private GiaoDienGuiTietKiem.TietKiemObject objTietKiem;

	/**
	 * Function id passed with every code request from this screen.
	 */
	public static final int FUNC_RUT_TIEN_TIET_KIEM = 421;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chi_tiet_so_tiet_kiem);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		rlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		llMain = (LinearLayout) findViewById(R.id.chi_tiet_so_tiet_kiem_ll_main);
		// Overlay holding the withdrawal confirmation. Tapping the overlay itself, or pressing
		// back, hides it.
		rlDialog = (RelativeLayout) findViewById(R.id.chi_tiet_so_tiet_kiem_rl_rut);
		rlDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.chi_tiet_so_tiet_kiem_rl_rut) {
					rlDialog.setVisibility(View.GONE);
				}
			}
		});

		tvChiTiet = (TextView) findViewById(R.id.chi_tiet_so_tiet_kiem_tv);
		tvThongBao = (TextView) findViewById(R.id.chi_tiet_so_tiet_kiem_tv_thong_bao);
		btnRutGoc = (Button) findViewById(R.id.chi_tiet_so_tiet_kiem_btn_rut);
		btnRutGoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rlDialog.setVisibility(View.VISIBLE);
				// The message is built only while tvThongBao is empty, so the formatting runs
				// once; after that, sThongBao no longer holds the template. An empty
				// early-interest value becomes "0" so the amount formatter gets a number.
				if (tvThongBao.getText().toString().isEmpty()) {
					if (sLaiSuatThucLinh.isEmpty()) {
						sLaiSuatThucLinh = "0";
					}
					sThongBao = String.format(sThongBao, sLaiSuatDayDu, TienIch.fomatAmount(sLaiSuatThucLinh));
					tvThongBao.setText(Html.fromHtml(sThongBao));
				}
			}
		});

		tvTimeCount = (TextView) findViewById(R.id.thanh_toan_tv_count_time);
		tvTimeCountEmail= (TextView) findViewById(R.id.thanh_toan_tv_count_time_email);
		edCode = (EditText) findViewById(R.id.thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.thanh_toan_ed_active_code_email);
		btnToken = (Button) findViewById(R.id.thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.thanh_toan_btn_email);
		// The three method buttons share one listener, which tells them apart by the view clicked.
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		btnActive = (Button) findViewById(R.id.thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.thanh_toan_btn_active_email);
		panelActive = (LinearLayout) findViewById(R.id.thanh_toan_ll_active);
		panelActiveEmail= (LinearLayout) findViewById(R.id.thanh_toan_ll_active_email);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				// If no token is registered, showDialogGetCode(0) only shows the registration
				// notice. Otherwise the token is stored and the withdrawal is submitted directly.
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					rutSoTietKiem();
				}
			}
		});

		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// Clearing the token makes the request carry only the code.
				sTokenInput = "";
				// A 6-character code submits the withdrawal. Any other input counts as a request
				// for a new code, which is sent only when no countdown is in progress. A running
				// countdown never equals 120, because its first tick drops it to 119. A value of 0
				// marks a finished countdown and is reset to the full 120 seconds before the
				// request.
				if ((edCode != null) && (edCode.getText().toString().length() == 6)) {
					sMaOTPConfirm = edCode.getText().toString();
					rutSoTietKiem();
				} else {
					if ((TIME_CHANGE == 120) || (TIME_CHANGE == 0)) {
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
				sTokenInput = "";
				if((edCodEmail!=null) && (edCodEmail.getText().toString().length()==6)){
					sMaOTPConfirm = edCodEmail.getText().toString();
					rutSoTietKiem();
				}else{
					// Same rule as the SMS button, with the email wait of 300 seconds.
					if ((TIME_CHANGE == 300) || (TIME_CHANGE == 0)) {
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 300;
						}
						layMaOTPConfirm();
					}
				}
			}
		});

		try {
			// Reads the whole asset into one buffer sized by available() and parses it with Gson.
			// On any exception, objTietKiem stays null.
			InputStream is = getAssets().open("jsonTietKiem.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String tContents = new String(buffer);
			Gson gSon = new Gson();
			objTietKiem = gSon.fromJson(tContents, GiaoDienGuiTietKiem.TietKiemObject.class);
		} catch (Exception ex) {
		}

		// The extras give the transaction code under tamnv and the rate under tamnv_lai. The
		// details request starts only when extras exist, and by then the bank list has been read
		// for the reply to use.
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			String sMaGiaDich = bund.getString("tamnv");
			laiLe = bund.getDouble("tamnv_lai");
			// Lấy chi tiết sổ tiết kiệm
			layChiTietSoTietKiem(sMaGiaDich);
		}

		// khieu nai
		llKhieuNai = (LinearLayout) findViewById(R.id.dialog_sao_ke_ll_khieu_nai_content);
		edtInputEmail = (EditText) findViewById(R.id.dialog_sao_ke_ed_input_email);
		edContent = (EditText) findViewById(R.id.dialog_sao_ke_ed_khieu_nai_content);
		sEmail = "";

		TextView tvSendMail = (TextView) findViewById(R.id.sendmail);

		// Personal accounts (TienIch.bCaNhan) use email, and other accounts use walletLoginEmail.
		// If the matching address is missing or empty, the input field is shown instead and its
		// text is read on each tap.
		if ((TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.email != null && !DataFinal.accountInfor.email.isEmpty())
				|| (!TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.walletLoginEmail != null && !DataFinal.accountInfor.walletLoginEmail
				.isEmpty())) {
			edtInputEmail.setVisibility(View.GONE);
			tvSendMail.setVisibility(View.VISIBLE);
			// This local variable hides the field, so the chosen address is copied into
			// this.sEmail explicitly.
			String sEmail = DataFinal.accountInfor.email;
			if (!TienIch.bCaNhan) {
				sEmail = DataFinal.accountInfor.walletLoginEmail;
			}
			tvSendMail.setText("Gửi về " + sEmail);
			this.sEmail = sEmail;
		} else {
			sEmail = "";
			edtInputEmail.setVisibility(View.VISIBLE);
			tvSendMail.setVisibility(View.VISIBLE);
			tvSendMail.setText("Gửi mail về tài khoản mail của bạn");
		}

		tvSendMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If no account email exists, the typed address is read into sEmail on every tap.
				if (edtInputEmail.getVisibility() == View.VISIBLE) {
					sEmail = edtInputEmail.getText().toString().trim();
				}

				// The body is sContent, the HTML details built by taoDuLieu, sent to the user's
				// own address. It stays empty until the details reply arrives. The server reply is
				// only logged.
				if (!sEmail.isEmpty() && (VVCommon.isEmail(sEmail) == true)) {
					DialogDetailsInquiry.SendMailSaoKe sendMail = new DialogDetailsInquiry.SendMailSaoKe();
					sendMail.sendTo = sEmail.trim();
					sendMail.noiDung = sContent;
					sendMail.tieuDe = "Sao kê giao dịch";
					VMLog.d(TAG, "sendMail2 : " + sendMail.toString());
					showLoadingScreen();
					new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								VMLog.e(TAG, "onClick : data : " + data.toString());
							}
						}
					}).sendMailChiTietGiaoDich(GiaoDienChiTietSoTietKiem.this, sendMail);
				} else {
					edtInputEmail.setError("Vui lòng kiểm tra lại địa chỉ email.");
				}
			}
		});

		edContent = (EditText) findViewById(R.id.dialog_sao_ke_ed_khieu_nai_content);
		final Button btnShowKhieuNai = (Button) findViewById(R.id.dialog_sao_ke_btn_gui_khieu_nai);
		btnShowKhieuNai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap hides this button and opens the complaint panel with focus in the
				// text field. The else branch runs only if the panel is already showing.
				if (llKhieuNai.getVisibility() == View.GONE) {
					btnShowKhieuNai.setVisibility(View.GONE);
					llKhieuNai.setVisibility(View.VISIBLE);
					llKhieuNai.requestFocus();
					edContent.setFocusable(true);
					edContent.setFocusableInTouchMode(true);
					edContent.requestFocus();
					hideKeyBoard();
				} else {
					llKhieuNai.setVisibility(View.GONE);
				}
			}
		});

		ImageButton btnSendKhieuNai = (ImageButton) findViewById(R.id.dialog_sao_ke_btn_send_khieu_nai);
		btnSendKhieuNai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty complaint text is rejected before the address is checked.
				if (edContent.getText().toString().isEmpty()) {
					edContent.setError("Vui lòng nhập nôi dung khiếu nại");
				} else {
					String sNoiDungKhieuNai = edContent.getText().toString();

					// Uses the same address rule as the statement mail.
					if (edtInputEmail.getVisibility() == View.VISIBLE) {
						sEmail = edtInputEmail.getText().toString().trim();
					}

					if (!sEmail.isEmpty() && (VVCommon.isEmail(sEmail) == true)) {
						// ungdung is fixed at 6, so the line appended to sContent is always the
						// one from the second branch.
						int ungdung = 6;
						if (ungdung == 1) {
							// Ung dung ADR
							sContent += "<b>Ứng dụng:</b> Ví Adr" + "<br/>";
						} else if (ungdung == 6) {
							// Ung dung VM
							sContent += "<b>Ứng dụng:</b> VM Adr" + "<br/>";
						}

						// The slots are filled in order with the name alias, the address, the
						// phone, the complaint text and sContent, which holds the book details.
						String sNoiDung = "Người gửi: %s<br/>Email: %s<br/>SDT: %s<br/>Khiếu nại: %s<br/>%s";
						sNoiDung = String.format(sNoiDung, DataFinal.accountInfor.nameAlias, sEmail, DataFinal.accountInfor.phone, sNoiDungKhieuNai, sContent);
						// Send mail
						DialogDetailsInquiry.SendMailSaoKe sendMail = new DialogDetailsInquiry.SendMailSaoKe();
						// The complaint goes to a fixed support address. The user's address
						// appears only inside the body.
						sendMail.sendTo = "support@helpdesk.example";
						sendMail.noiDung = sNoiDung;
						sendMail.tieuDe = "Khiếu nại giao dịch";
						VMLog.d(TAG, "sendMail1 : " + sendMail.toString());
						showLoadingScreen();
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								hideLoadingScreen();
								if (isSusccess) {
									// After the success alert is dismissed, alertSuccess calls
									// onBackPressed.
									alertSuccess("Gửi khiếu nại thành công");
								}
							}
						}).sendMailChiTietGiaoDich(GiaoDienChiTietSoTietKiem.this, sendMail);
					} else {
						edtInputEmail.setError("Vui lòng kiểm tra lại địa chỉ email.");
					}
				}
			}
		});
	}

	private void layChiTietSoTietKiem(String maGiaoDich) {
		VMLog.d(TAG, "layChiTietSoTietKiem : " + maGiaoDich);
		// Without account data this only logs, and the screen stays without details.
		if (DataFinal.accountInfor == null) {
			VMLog.e(TAG, "layChiTietSoTietKiem : DataFinal.accountInfor == null");
		} else {
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess) {
						Gson gson = new Gson();
						ChiTietSoTietKiem mess = gson.fromJson(data.toString(), ChiTietSoTietKiem.class);
						// msgCode 1 means success. Any other code shows a toast and leaves
						// sSoSoTietKiem empty, which keeps the withdrawal blocked.
						if (mess.msgCode == 1) {
							GiaoDienGuiTietKiem.ObjectGuiTienTietKiem info = mess.result;

							// Early-withdrawal interest for the days since the deposit, cast to
							// int. For example, 2083.33 becomes 2083.
							int laiSuatThucLinh = (int) TinhLaiXuatNgayLe(info.thoiGianGui, info.maNganHang, (int) info.soTien);
							VMLog.e(TAG, "onComplete : laiSuatThucLinh : " + laiSuatThucLinh);
							sLaiSuatThucLinh = String.valueOf(laiSuatThucLinh);
							sSoSoTietKiem = info.soSoTietKiem;

							if (tvChiTiet != null) {
								// taoDuLieu runs twice on the same info. Each run sets
								// sLaiSuatDayDu and btnRutGoc the same way; one result is kept as
								// the mail body and the other is displayed.
								sContent = taoDuLieu(info);
								tvChiTiet.setText(Html.fromHtml(taoDuLieu(info)));
							}
						} else {
							Toast.makeText(getApplicationContext(), "Lấy thông tin sổ bị gián đoạn. Vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
						}
					} else {
						// If the transport fails, the whole main layout is hidden as well as
						// showing the toast.
						llMain.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "Lấy thông tin sổ bị gián đoạn. Vui lòng thử lại sau.", Toast.LENGTH_LONG).show();
					}
				}
			}).layChiTietSoTietKiem(this, DataFinal.accountInfor.id, DataFinal.accountInfor.secssion, maGiaoDich);
		}
	}

	/**
	 * Builds the detail HTML as one labeled row per line, separated by <br/>. Besides returning
	 * the text, it sets sLaiSuatDayDu and shows btnRutGoc when trangThai is 1. It reads
	 * objTietKiem, so the asset must have been parsed first.
	 */
	private String taoDuLieu(GiaoDienGuiTietKiem.ObjectGuiTienTietKiem info) {
		VMLog.d(TAG, "taoDuLieu id: " + info.toString());
		VMLog.d(TAG, "taoDuLieu id2: " + DataFinal.accountInfor.id);
		String sDuLieu = "";

		String sMaSoTemp = info.soSoCynelin;
		// An empty book code is replaced by a fixed text.
		if (sMaSoTemp.isEmpty()) {
			sMaSoTemp = "Gửi không thành";
		}
		sDuLieu += "<font color=\"black\"><b>Mã sổ tiết kiệm:</b></font>&nbsp;<font color=\"blue\">" + sMaSoTemp + "</font><br/>";

		// Ngan hang
		String sTenNganHang = "";
		// The first case-insensitive match on maNganHang wins. If nothing matches, the bank name
		// stays empty.
		for (int i = 0; i < objTietKiem.danhSach.size(); i++) {
			GiaoDienGuiTietKiem.TietKiemBank item = objTietKiem.danhSach.get(i);
			if (item.maNganHang.equalsIgnoreCase(info.maNganHang)) {
				sTenNganHang = item.bank;
				break;
			}
		}
		sDuLieu += "<font color=\"black\"><b>Gửi tại ngân hàng:</b></font>&nbsp;<font color=\"blue\">" + sTenNganHang + "</font><br/>";

		sDuLieu += "<font color=\"black\"><b>Số tiền:</b></font>&nbsp;<font color=\"blue\">" + TienIch.fomatAmount(String.valueOf(info.soTien)) + " đ</font><br/>";

		int value = 0;

		// Ky han
		if (info.kyHan.contains("D")) {
			value = Integer.valueOf(info.kyHan.replaceAll("\\D", ""));
			sDuLieu += "<font color=\"black\"><b>Kỳ hạn:</b></font>&nbsp;<font color=\"blue\">" + value + " ngày</font><br/>";
		} else {
			value = Integer.valueOf(info.kyHan.replaceAll("\\D", ""));
			sDuLieu += "<font color=\"black\"><b>Kỳ hạn:</b></font>&nbsp;<font color=\"blue\">" + value + " tháng</font><br/>";
		}

		// Linh lai cuoi ky
		if (info.kyLinhLai == 0) {
			sDuLieu += "<font color=\"black\"><b>Lĩnh lãi:</b></font>&nbsp;<font color=\"blue\"> cuối kỳ" + "</font><br/>";
		}

		// Cach thuc quay vong
		if (info.kyLinhLai == 0) {
			sDuLieu += "<font color=\"black\"><b>Cách thức quay vòng:</b></font>&nbsp;<font color=\"blue\"> gốc và lãi</font><br/>";
		} else if (info.kyLinhLai == 1) {
			sDuLieu += "<font color=\"black\"><b>Cách thức quay vòng:</b></font>&nbsp;<font color=\"blue\"> gốc và lãi</font><br/>";
		} else if (info.kyLinhLai == 2) {
			sDuLieu += "<font color=\"black\"><b>Cách thức quay vòng:</b></font>&nbsp;<font color=\"blue\"> gốc và lãi</font><br/>";
		}

		// Lai suat
		sDuLieu += "<font color=\"black\"><b>Lãi suất:</b></font>&nbsp;<font color=\"blue\">" + String.valueOf(info.laiSuat) + "%/năm</font><br/>";

		// Tien lai
		if (info.kyHan.contains("D")) {
			value = Integer.valueOf(info.kyHan.replaceAll("\\D", ""));
			sLaiSuatDayDu = String.valueOf(tinhLaiSuatNgay((int) info.soTien, value, info.laiSuat));
			sLaiSuatDayDu = TienIch.fomatAmount(sLaiSuatDayDu);
			sDuLieu += "<font color=\"black\"><b>Tiền lãi:</b></font>&nbsp;<font color=\"blue\">" + sLaiSuatDayDu + " đ</font><br/>";
		} else {
			value = Integer.valueOf(info.kyHan.replaceAll("\\D", ""));
			sLaiSuatDayDu = String.valueOf(tinhLaiSuatThang((int) info.soTien, value, info.laiSuat));
			sLaiSuatDayDu = TienIch.fomatAmount(sLaiSuatDayDu);
			sDuLieu += "<font color=\"black\"><b>Tiền lãi:</b></font>&nbsp;<font color=\"blue\">" + sLaiSuatDayDu + " đ</font><br/>";
		}

		// Ngay gui
		sDuLieu += "<font color=\"black\"><b>Ngày gửi:</b></font>&nbsp;<font color=\"blue\">" + TienIch.convertDate(info.thoiGianGui) + "</font><br/>";

		// Ngay dao han
		sDuLieu += "<font color=\"black\"><b>Ngày đáo hạn:</b></font>&nbsp;<font color=\"blue\">" + TienIch.convertDate(info.thoiGianDaoHan) + "</font><br/>";

		// Thoi diem gui
		sDuLieu += "<font color=\"black\"><b>Thời điểm gửi:</b></font>&nbsp;<font color=\"blue\">" + convertDateTime(info.thoiGianGui) + "</font><br/>";

		// trangThai 1 is the only status that shows the withdrawal button. Statuses 5, 7 and 11
		// add a row with thoiGianHoanTien, thoiGianRutSo or thoiGianDaoHan respectively.
		if (info.trangThai == 1) {
			btnRutGoc.setVisibility(View.VISIBLE);
		} else if (info.trangThai == 5) {
			sDuLieu += "<font color=\"black\"><b>Hoàn tiền:</b></font>&nbsp;<font color=\"blue\">" + convertDateTime(info.thoiGianHoanTien) + "</font><br/>";
		} else if (info.trangThai == 7) {
			sDuLieu += "<font color=\"black\"><b>Thời điểm rút:</b></font>&nbsp;<font color=\"blue\">" + convertDateTime(info.thoiGianRutSo) + "</font><br/>";
		} else if (info.trangThai == 11) {
			sDuLieu += "<font color=\"black\"><b>Thời điểm đáo hạn:</b></font>&nbsp;<font color=\"blue\">" + convertDateTime(info.thoiGianDaoHan) + "</font><br/>";
		}

		// Noi nhan tien ve
		if (info.kieuNhanTien == 0) {
			// Vi
			sDuLieu += "<font color=\"black\"><b>Nhận gốc và lãi về:</b></font>&nbsp;<font color=\"blue\"> ví " + info.user + "</font><br/>";
		} else if (info.kieuNhanTien == 3) {
			// So the
			sDuLieu += "<font color=\"black\"><b>Nhận gốc và lãi về:</b></font>&nbsp;<font color=\"blue\"> số thẻ " + info.soTaiKhoan + "</font><br/>";
		} else if (info.kieuNhanTien == 1) {
			// Tai khoan ngan hang
			String sGocLai = "tài khoản ngân hàng";
			// Only two bank codes add a bank name; any other code keeps the generic account text.
			if (info.maNganHangNhanTien.equalsIgnoreCase("NAB")) {
				sGocLai += " Nam Á";
			} else if (info.maNganHangNhanTien.equalsIgnoreCase("NCB")) {
				sGocLai += " Quốc Dân";
			}
			sDuLieu += "<font color=\"black\"><b>Nhận gốc và lãi về:</b></font>&nbsp;<font color=\"blue\"> " + sGocLai + "</font><br/>";
			sDuLieu += "<font color=\"black\"><b>Chủ tài khoản:</b></font>&nbsp;<font color=\"blue\"> " + info.tenChuTaiKhoan + "</font><br/>";
			sDuLieu += "<font color=\"black\"><b>Số tài khoản:</b></font>&nbsp;<font color=\"blue\"> " + info.soTaiKhoan + "</font><br/>";
		} else {
			// Quay
			sDuLieu += "<font color=\"black\"><b>Nhận gốc và lãi: </b></font>&nbsp;<font color=\"blue\"> tại quầy giao dịch</font><br/>";
		}

		return sDuLieu;
	}

	/**
	 * Submits the withdrawal. Personal accounts send id as user; other accounts send walletLogin
	 * plus companyCode. Both the token and the code are sent, and typeAuthenticate comes from
	 * nIndexButton.
	 */
	private void rutSoTietKiem() {
		// Rut tien
		if ((this.sSoSoTietKiem.isEmpty())) {
			Toast.makeText(getApplicationContext(), "Lấy số sổ thất bại. Xin thử lại sau.", Toast.LENGTH_LONG).show();
		} else {
			try {
				ObjectRutSoTietKiem input = new ObjectRutSoTietKiem();
				input.user = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					input.companyCode = DataFinal.accountInfor.companyCode;
					input.user = DataFinal.accountInfor.walletLogin;
				}
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				input.typeAuthenticate = nIndexButton;
				input.appId = GMCUtil.APP_ID;
				input.soSoTietKiem = sSoSoTietKiem;

				// Posted through runOnUiThread so the loading screen is shown whichever path
				// reaches this method: token panel, submit button or SMS handler.
				runOnUiThread(new Runnable() {
					public void run() {
						showLoadingScreen();
					}
				});

				VMLog.d(TAG, "rutSoTietKiem soSoTietKiem : " + input.soSoTietKiem);

				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							Gson gson = new Gson();
							MessResult mess = gson.fromJson(data.toString(), MessResult.class);
							// On msgCode 1 the overlay is hidden before alertSuccess, so the later
							// onBackPressed leaves the screen instead of only closing the overlay.
							// Code 26 offers to open the login screen, and any other code shows
							// msgContent. A transport failure only hides the loading screen.
							if (mess.msgCode == 1) {
								rlDialog.setVisibility(View.GONE);
								alertSuccess("Rút sổ tiết kiệm thành công");
							} else if ((mess.msgCode == 26)) {
								showConfirmLoginAlertDialog(GiaoDienChiTietSoTietKiem.this, mess.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										Intent it = new Intent(GiaoDienChiTietSoTietKiem.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								Toast.makeText(GiaoDienChiTietSoTietKiem.this.getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
							}
						}
					}
				}).rutSoTietKiem(this, input);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Once the dialog closes, onBackPressed runs. It closes the overlay if it is still visible;
	 * otherwise it leaves the screen.
	 */
	private void alertSuccess(String noidung) {
		AlertDialog.alert(this, noidung, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	/**
	 * Formats epoch milliseconds as day/month/year with hour and minute, using the device's time
	 * zone.
	 */
	public String convertDateTime(long dateInMilliseconds) {
		return DateFormat.format("dd/MM/yyyy kk:mm", dateInMilliseconds).toString();
	}

	/**
	 * Interest for a number of days on a 360-day year, computed in float and rounded to the
	 * nearest unit. For example, 10,000,000 at 6 for 90 days gives 150,000.
	 */
	private int tinhLaiSuatNgay(int nSoTien, int nSoNgay, float laiSuat) {
		int i = 0;
		try {
			i = Math.round(nSoTien * (laiSuat / 100) * nSoNgay / 360);
		} catch (Exception ex) {
		}
		return i;
	}

	/**
	 * Interest for whole months, at one twelfth of the annual rate per month. For example,
	 * 10,000,000 at 6 for 6 months gives 300,000.
	 */
	private int tinhLaiSuatThang(int nSoTien, int nSoThang, float laiSuat) {
		int i = 0;
		try {
			i = Math.round(nSoTien * (laiSuat / 100) / 12 * nSoThang);
		} catch (Exception ex) {
		}
		return i;
	}

	/**
	 * Switching to SMS or email is blocked while a countdown runs; switching to the token is not.
	 * Each switch sets TIME_CHANGE to that method's full wait (120 or 300), restyles all three
	 * buttons, and opens the confirmation for sending a code. Tapping the method already selected
	 * changes nothing here.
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
				if ((nIndexButton != 1) && (isRunningTimer == false)) {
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
			} else if (v.equals(btnEmail)) {
				if ((nIndexButton != 2) && (isRunningTimer == false)) {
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
			// Runs on every click, even when the branch above was skipped, so the visible panel
			// always matches nIndexButton.
			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * Shows exactly one of the three panels for 0, 1 or 2. Any other value leaves the panels as
	 * they are.
	 */
	private void xuLyHienThiActive(int nTypeActive) {

		if (nTypeActive == 0) {
			// panel token
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if (nTypeActive == 1) {
			// panel sms
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if (nTypeActive == 2) {
			// panel email
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}

	private void showDialogGetCode(final int nTypeGet) {
		// check dieu kien neu chua dang ky thi thong bao nhac
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1) {
			if (DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			}
		} else if (nTypeGet == 2) {
			if (DataFinal.accountInfor.email == null || DataFinal.accountInfor.email.length() == 0) {
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			}
		} else {
			if (nTypeGet == 0) {
				if (DataFinal.accountInfor.isToken == 0) {
					sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
					bCheck = false;

				}
			}
		}

		if (!bCheck) {
			Toast toast = Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG);
			toast.show();
		} else {
			if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(this);
				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = getLayoutInflater();
				dialogGet.setContentView(inflater.inflate(R.layout.dialog_show_option_active, null));
				TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
				String sContent;
				if (nTypeGet == 1) {
					sContent = this.getResources().getString(R.string.content_active_sms);
					sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
				} else {
					sContent = this.getResources().getString(R.string.content_active_email);
					sContent = String.format(sContent, DataFinal.accountInfor.email);
				}
				tvContent.setText(sContent);
				Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
				int idOk;
				{
					idOk = R.string.ok;
				}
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
							if ((TIME_CHANGE == 120) || (TIME_CHANGE == 0)) {
								layMaOTPConfirm();
							}
						} else {
							if (nTypeGet == 2) {
								if ((TIME_CHANGE == 300) || (TIME_CHANGE == 0)) {
									layMaOTPConfirm();
								}
							}
						}

						// The dialog closes whether or not a request was sent.
						dialogGet.dismiss();
					}
				});
				dialogGet.show();
			}
		}
	}

	/**
	 * The request sends phoneAuthenticate when there is one. Without it only an email code is
	 * requested.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// Nothing happens when the method is not email and there is no phoneAuthenticate. Email
		// requests still go out without a phone, with an empty phone value.
		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0)) {
		} else {
			// bMessage is reset so the next incoming SMS is handled. The method buttons stay
			// disabled until the countdown ends or an SMS code arrives.
			bMessage = false;
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);

			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}

			int nFunId = FUNC_RUT_TIEN_TIET_KIEM;

			if (phone.length() > 0 || nIndexButton == 2) {
				runOnUiThread(new Runnable() {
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

				String id = DataFinal.accountInfor.id;
				// Non-personal accounts are identified by walletLogin, matching rutSoTietKiem.
				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}

				// Lay ma OTP
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							Gson gson = new Gson();
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = gson.fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// msgCode 31 or 32 starts the countdown. The timer is created once and
							// reused by later requests, and a value of 0 here restarts it from
							// 120.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if (runableUpdate == null) {
									initTimer();
								}
								if (TIME_CHANGE == 0)
									TIME_CHANGE = 120;
								// run() ticks immediately and then once a second. Starting from
								// 120, the first label shows 119.
								runableUpdate.run();
							} else {
								Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_SHORT).show();
						}
					}
				}).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, phone);

			}
			else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}

		}
	}

	/**
	 * Countdown runnable shared by all code requests. It is created once by initTimer and also
	 * cancelled by handleSMSResponse.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
		VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
		// Both the handler and the runnable are created only on the first call.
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
					// Each tick decrements the count. Above 1, it shows the remaining seconds in
					// the label for the selected method. At 1 or below, it ends: it sets 0,
					// restores the wait text, re-enables the buttons and removes pending posts. So
					// counting down from 3, the labels show 2 and then the wait text.
					TIME_CHANGE--;
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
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
					// The runnable does nothing without a handler. It reposts itself every 1000 ms
					// while TIME_CHANGE is above 0, and since the ending branch sets 0, nothing is
					// posted after the end.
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
	 * Counts whole days between the deposit date and today, with both first cut to midnight by
	 * formatting and parsing dd/MM/yyyy. It keeps the remainder after whole 30-day blocks and
	 * applies laiLe on a 360-day year. Example: 75 days leaves 15; with laiLe 0.5 and soTien
	 * 10,000,000, that gives 10,000,000 × 0.005 / 360 × 15 ≈ 2083.33.
	 */
	public double TinhLaiXuatNgayLe(long ngayGui, String bankCode, int soTien) {
		double lai = 0;
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date d = new Date(ngayGui);
			Date d1 = format.parse(format.format(d));
			int ngay = (int) ((format.parse(format.format(new Date())).getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
			VMLog.e(TAG, "TinhLaiXuatNgayLe : tong " + ngay + " ngay");
			int ngayLe = ngay - (ngay / 30) * 30;
			VMLog.e(TAG, "TinhLaiXuatNgayLe : " + ngayLe + " ngay le");
			// One bank code keeps the fraction; every other code is rounded to the nearest unit,
			// for example 2083.
			if (bankCode.equals("NCB")) {
				// NCB: khong lam tron
				lai = ((laiLe / 100) * soTien / 360) * (double) ngayLe;
				VMLog.e(TAG, "TinhLaiXuatNgayLe : tien lai " + ngay + " ngay le NCB :" + lai);
			} else {
				// Ngan hang khac
				long temp = Math.round(((laiLe / 100) * soTien / 360) * (double) ngayLe);
				lai = Double.valueOf(temp);
				VMLog.e(TAG, "TinhLaiXuatNgayLe : tien lai " + ngay + " ngay le NAB :" + lai);
			}
		} catch (Exception ex) {
		}
		// If the date parsing throws, the result stays 0.
		return lai;
	}

	/**
	 * Set once an SMS code has been used and reset by layMaOTPConfirm, so only the first
	 * qualifying SMS after each request is processed.
	 */
	boolean bMessage = false;

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (!bMessage) {
			// Messages shorter than 6 characters are ignored. The first-six-character value is
			// then replaced by the whole message with its prefix removed and trimmed. The method
			// stops the countdown, fills edCode and submits at once.
			if (msg.length() >= 6) {
				sMaOTPConfirm = msg.substring(0, 6).trim();
				bMessage = true;
				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);

				sMaOTPConfirm = (msg.replace("Ma OTP xac thuc :", "")).trim();
				VMLog.e(TAG, "handleSMSResponse : OTP received");

				if ((handler != null) && (runableUpdate != null)) {
					handler.removeCallbacks(runableUpdate);
				}
				isRunningTimer = false;
				TIME_CHANGE = 0;

				edCode.setText(sMaOTPConfirm);

				rutSoTietKiem();
			}
		}
	}

	/**
	 * Request body for the withdrawal; toString gives its fields as JSON.
	 */
	public class ObjectRutSoTietKiem {
		public String user;
		public String token;
		public String otpConfirm;
		public int typeAuthenticate;
		public String soSoTietKiem;
		/**
		 * VMApp is fixed at 6, and appId stays null until rutSoTietKiem sets it.
		 */
		public int VMApp = 6;
		public Integer appId = null;
		public String companyCode = "";

		@Override
		public String toString() {
			Gson gSon = new Gson();
			return gSon.toJson(this);
		}
	}

	/**
	 * Envelope of the details reply, parsed with Gson; result holds the book itself.
	 */
	public class ChiTietSoTietKiem {
		public int msgCode;
		public String msgContent;
		public GiaoDienGuiTietKiem.ObjectGuiTienTietKiem result;

		@Override
		public String toString() {
			Gson gSon = new Gson();
			return gSon.toJson(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the withdrawal overlay; it leaves the screen only when the overlay is
		// already hidden.
		if (rlDialog != null && rlDialog.getVisibility() == View.VISIBLE) {
			rlDialog.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
