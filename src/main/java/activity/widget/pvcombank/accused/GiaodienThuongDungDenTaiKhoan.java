package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.widget.BanksDialog;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.data.Bank;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Adds or updates a saved entry (sổ tay) for transfers to a bank account (type 2): a name, the
 * bank, the account number and its owner, and an optional amount and note. The save is confirmed
 * by token, SMS or e-mail code like the other saved-entry screens and goes through addNewAccUsed;
 * an entry handed in under "TAG_SO_TAY_DIEN_THOAI" is edited in place (its id is sent back).
 */
public class GiaodienThuongDungDenTaiKhoan extends BaseActivity {

	private String TAG = "GiaodienThuongDungDenTaiKhoan";

	/** Saved entry kinds, as the saved-entry list numbers them. */
	public static final int TYPE_DEN_TAI_KHOAN = 2, TYPE_DEN_THE = 3;

	protected EditTextEx edTenHienThi, edSoTien, comment;
	protected EditText edSoTaiKhoan, edTenChuTaiKhoan, edCode, edCodEmail;
	protected Button btnBank;
	private TextView tvTitle, tvTimeCount, tvTimeCountEmail;
	private LinearLayout panelActive, panelActiveEmail;
	private TokenPanel tokenPanel;
	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;

	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	private int nIndexButton = 0; // 0 - Token; 1 -SMS; 2 -EMAIL
	private int typeAutho = 0;
	private String sTokenInput = "";
	private String sMaOTPConfirm = "";
	private boolean smsIncomming = false;

	protected Bank bank;
	private ObjectAddNewAccUsedInput mSoTayInput;
	protected int type = TYPE_DEN_TAI_KHOAN;

	/**
	 * The kind of entry this screen saves; the card screen overrides it.
	 */
	protected int loaiSoTay() {
		return TYPE_DEN_TAI_KHOAN;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thuong_dung_den_tai_khoan);
		type = loaiSoTay();

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		ImageButton btnBack = (ImageButton) findViewById(R.id.chi_tiet_so_tiet_kiem_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		tvTitle = (TextView) findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);
		tvTitle.setText("Thêm mục mới vào sổ tay");

		edTenHienThi = (EditTextEx) findViewById(R.id.transfer_money_ed_aliasname);
		btnBank = (Button) findViewById(R.id.thuong_dung_den_tai_khoan_btn_bank);
		edSoTaiKhoan = (EditText) findViewById(R.id.thuong_dung_den_tai_khoan_ed_so_tai_khoan);
		edTenChuTaiKhoan = (EditText) findViewById(R.id.thuong_dung_den_tai_khoan_ed_ten_chu_tai_khoan);
		edSoTien = (EditTextEx) findViewById(R.id.thuong_dung_den_tai_khoan_ed_so_tien);
		comment = (EditTextEx) findViewById(R.id.comment);

		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);

		xuLyHienThiActive(0);
		hienThiTheoLoai();

		btnBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BanksDialog.show(GiaodienThuongDungDenTaiKhoan.this, Integer.toString(1), new BanksDialog.BanksDialogListener() {
					@Override
					public void onSelectedItem(int index, Bank item) {
						setBank(item);
					}
				});
			}
		});

		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					luuSoTay();
				}
			}
		});

		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sTokenInput = "";
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					luuSoTay();
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0)
						TIME_CHANGE = 120;
					layMaOTPConfirm();
				}
			}
		});

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sTokenInput = "";
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					luuSoTay();
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0)
						TIME_CHANGE = 300;
					layMaOTPConfirm();
				}
			}
		});

		initThuongDungEdit();
	}

	/**
	 * Account entries name the account's owner; the number field asks for an account number.
	 */
	protected void hienThiTheoLoai() {
		edSoTaiKhoan.setHint(R.string.transfer_tobank_hint_bankaccount);
		edTenChuTaiKhoan.setVisibility(View.VISIBLE);
	}

	protected void setBank(Bank item) {
		bank = item;
		if (item == null) {
			btnBank.setText(R.string.register_account_link_bank);
			btnBank.setTextColor(0xFF919191);
		} else {
			btnBank.setText(item.NAME_VI == null ? "" : item.NAME_VI.trim());
			btnBank.setTextColor(0xFF000000);
			btnBank.setError(null);
		}
	}

	public void initThuongDungEdit() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				String sSoTayDT = bundle.getString("TAG_SO_TAY_DIEN_THOAI");
				mSoTayInput = new Gson().fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);
				if (mSoTayInput != null) {
					tvTitle.setText("Cập nhật sổ tay");
					initThongTinSoTay(mSoTayInput);
				}
			} catch (Exception e) {
				VMLog.e(TAG, "initThuongDungEdit : " + e.getMessage());
			}
		}
	}

	public void initThongTinSoTay(ObjectAddNewAccUsedInput input) {
		edTenHienThi.setText(input.aliasName);
		edTenHienThi.setError(null);
		edSoTaiKhoan.setText(type == TYPE_DEN_THE ? input.cardNumber : input.BankNumber);
		edTenChuTaiKhoan.setText(input.AccOwnerName);
		if (input.amount > 0) {
			edSoTien.setText(TienIch.fomatAmount(String.valueOf((long) input.amount)));
		}
		comment.setText(input.desc);
		if (input.bankCode > 0 || (input.bankName != null && input.bankName.length() > 0)) {
			setBank(new Bank(input.bankId, input.bankCode, input.bankName, "", 1));
		}
	}

	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				if (nIndexButton != 0) {
					chonNut(btnToken);
					nIndexButton = 0;
					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnSMS)) {
				if (nIndexButton != 1 && checkInput() && !isRunningTimer) {
					TIME_CHANGE = 120;
					chonNut(btnSMS);
					nIndexButton = 1;
					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnEmail)) {
				if (nIndexButton != 2 && checkInput() && !isRunningTimer) {
					TIME_CHANGE = 300;
					chonNut(btnEmail);
					nIndexButton = 2;
					showDialogGetCode(nIndexButton);
				}
			}
			xuLyHienThiActive(nIndexButton);
		}
	};

	private void chonNut(Button selected) {
		Button[] buttons = new Button[] { btnToken, btnSMS, btnEmail };
		for (Button b : buttons) {
			b.setBackgroundResource(b == selected ? R.drawable.pvcom_bank_bg_button_talvotro : R.drawable.icon_nuttrang);
			b.setTextColor(b == selected ? Color.WHITE : Color.BLACK);
		}
	}

	private void xuLyHienThiActive(int nTypeActive) {
		tokenPanel.setVisibility(nTypeActive == 0 ? View.VISIBLE : View.GONE);
		panelActive.setVisibility(nTypeActive == 1 ? View.VISIBLE : View.GONE);
		panelActiveEmail.setVisibility(nTypeActive == 2 ? View.VISIBLE : View.GONE);
		if (nTypeActive == 0)
			btnToken.setTextColor(Color.WHITE);
	}

	private void layMaOTPConfirm() {
		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0))
			return;

		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		String phone = DataFinal.accountInfor.phoneAuthenticate;
		showLoadingScreen();
		if (nIndexButton == 1)
			typeAutho = 1;
		else if (nIndexButton == 2)
			typeAutho = 2;

		String id = DataFinal.accountInfor.id;
		if (!TienIch.bCaNhan) {
			id = DataFinal.accountInfor.walletLogin;
		}

		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (!isSusccess || data == null) {
					moLaiNut();
					Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_LONG).show();
				} else {
					PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString().trim(),
							PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
					if (mess.msgCode == 31 || mess.msgCode == 32) {
						if (runableUpdate == null) {
							initTimer();
						}
						if (TIME_CHANGE == 0)
							TIME_CHANGE = 120;
						runableUpdate.run();
					} else {
						moLaiNut();
						Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
					}
				}
			}
		}).getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho, phone);
	}

	private void moLaiNut() {
		btnSMS.setEnabled(true);
		btnToken.setEnabled(true);
		btnEmail.setEnabled(true);
	}

	private void initTimer() {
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
					TIME_CHANGE -= 1;
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						TextView tv = nIndexButton == 2 ? tvTimeCountEmail : tvTimeCount;
						if (tv != null)
							tv.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
					} else {
						isRunningTimer = false;
						moLaiNut();
						TIME_CHANGE = 0;
						if (nIndexButton == 1 && tvTimeCount != null)
							tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						else if (nIndexButton == 2 && tvTimeCountEmail != null)
							tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					if (handler != null) {
						main();
						if (TIME_CHANGE > 0) {
							handler.postDelayed(runableUpdate, 1000L);
						}
					}
				}
			};
		}
	}

	private void showDialogGetCode(final int nTypeGet) {
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() == 0)) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2 && (DataFinal.accountInfor.email == null || DataFinal.accountInfor.email.length() == 0)) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}

		if (!bCheck) {
			Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
		} else if (nTypeGet != 0) {
			final Dialog dialogGet = new Dialog(this);
			dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
			TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
			String sContent;
			if (nTypeGet == 1) {
				sContent = String.format(getResources().getString(R.string.content_active_sms), DataFinal.accountInfor.phoneAuthenticate);
			} else {
				sContent = String.format(getResources().getString(R.string.content_active_email), DataFinal.accountInfor.email);
			}
			tvContent.setText(sContent);

			Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
			Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
			btnOK.setText("Đồng ý");
			btnCacel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogGet.dismiss();
				}
			});
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (nTypeGet == 1 && (TIME_CHANGE == 120 || TIME_CHANGE == 0)) {
						layMaOTPConfirm();
					} else if (nTypeGet == 2 && (TIME_CHANGE == 300 || TIME_CHANGE == 0)) {
						layMaOTPConfirm();
					}
					dialogGet.dismiss();
				}
			});
			dialogGet.show();
		}
	}

	protected boolean checkInput() {
		boolean bCheck = true;
		if (edTenHienThi.getText().toString().trim().isEmpty()) {
			edTenHienThi.setError("Vui lòng nhập tên sổ tay.");
			bCheck = false;
		}
		if (bank == null) {
			btnBank.setError("Vui lòng chọn ngân hàng.");
			bCheck = false;
		}
		if (edSoTaiKhoan.getText().toString().trim().isEmpty()) {
			edSoTaiKhoan.setError(type == TYPE_DEN_THE ? "Vui lòng nhập số thẻ." : "Vui lòng nhập số tài khoản.");
			bCheck = false;
		}
		if (type == TYPE_DEN_TAI_KHOAN && edTenChuTaiKhoan.getText().toString().trim().isEmpty()) {
			edTenChuTaiKhoan.setError("Vui lòng nhập tên chủ tài khoản.");
			bCheck = false;
		}
		return bCheck;
	}

	private void luuSoTay() {
		if (!checkInput())
			return;
		try {
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			input.id = mSoTayInput != null ? mSoTayInput.id : "";
			input.type = type;
			input.phoneOwner = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.aliasName = edTenHienThi.getText().toString().trim();
			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;

			String tongTien = edSoTien.getText().toString().trim().replaceAll("\\D", "");
			input.amount = tongTien.length() == 0 ? 0 : Double.parseDouble(tongTien);
			input.desc = comment.getText().toString().trim();

			input.bankId = bank.ID;
			input.bankCode = bank.CODE;
			input.bankName = bank.NAME_VI;
			if (type == TYPE_DEN_THE) {
				input.cardNumber = edSoTaiKhoan.getText().toString().trim();
			} else {
				input.BankNumber = edSoTaiKhoan.getText().toString().trim();
				input.AccOwnerName = edTenChuTaiKhoan.getText().toString().trim();
			}

			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						try {
							MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									if (handler != null && runableUpdate != null) {
										handler.removeCallbacks(runableUpdate);
									}
									AlertDialog.alert(GiaodienThuongDungDenTaiKhoan.this, "Lưu thành công", new AlertDialog.AlertDialogListener() {
										@Override
										public void onDismiss(boolean isOk) {
											onBackPressed();
										}
									});
								} else {
									Toast.makeText(GiaodienThuongDungDenTaiKhoan.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).addNewAccUsed(this, input);
		} catch (Exception e) {
			VMLog.e(TAG, "luuSoTay : " + e.getMessage());
		}
	}

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (!smsIncomming) {
			smsIncomming = true;
			if (msg != null && msg.length() >= 6) {
				moLaiNut();
				sMaOTPConfirm = msg.substring(0, 6).trim();
				if (handler != null && runableUpdate != null) {
					handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				luuSoTay();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		super.onBackPressed();
	}
}
