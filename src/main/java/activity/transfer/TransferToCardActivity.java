package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.thanhtoan.DialogLayMaGD;
import activity.widget.pvcombank.accused.CustomerAdapterAccUsed;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvotro.common.Common;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Transfers money from the wallet to a bank card number. Tab 1 sends from the wallet (confirmed by
 * token, SMS or email), tab 2 closes the screen to top up the wallet, tab 3 gets a transaction code
 * to pay at a counter. A phone-book entry of type 3 comes in through objectAddNewAccUsedInput; while
 * TienIch.bThayDoi is set, the screen edits that entry instead of transferring.
 */
public class TransferToCardActivity extends TransferBaseActivity {
	private String TAG = "TransferToCardActivity";

	/**
	 * The phone-book entry another screen sets before opening this one. hienThiThongTinMacDinh uses it once, then clears it.
	 */
	public static ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

	/**
	 * A transfer from the wallet to a card number (autoBank/transactionViaCardNumber).
	 */
	public static class ObjectTransactionViaCardNumberInput {
		public String cardNumber;
		public String nameBenefit;
		public double amount;
		public String content;
		public String token;
		public String otpConfirm;
		public int typeAuthenticate;
		public String id;
		public int appId;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	private EditTextEx edSoThe;
	private EditTextEx aliasName;
	private Button btnShowDanhSachTKThuongDung;
	private TextView tvPhi;
	private TextView tvTitle;

	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
	private LinearLayout panelActive, panelActiveEmail;
	private EditText edCode, edCodEmail;
	private TextView tvTimeCount, tvTimeCountEmail;

	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

	/** The confirmation channel chosen: 0 token, 1 SMS, 2 email */
	private int nIndexButton = 0;
	private int typeAutho = 0;
	private int currentTab = 1;
	private int nSoPhi = PHI_THE_LIEN_NGAN_HANG;
	private String sMaOTPConfirm = "";
	private String sTokenInput = "";
	private String idAccUsed = "";
	private String oldParam = "";
	private String oldMaGD = "";
	private boolean bChuyenTien = false;
	private boolean smsIncomming = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.transfer_to_card);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (navigationBar != null && navigationBar.navigationView != null) {
			navigationBar.buttonLeft.setVisibility(View.GONE);
			navigationBar.buttonRight.setVisibility(View.GONE);
			String title = getString(R.string.financer_viewer_wallet_to_BankCard);
			navigationBar.title.setText(title.toUpperCase());
		}
		hienThiThongTinMacDinh();
	}

	@Override
	public void initViews() {
		super.initViews();

		tvTitle = (TextView) findViewById(R.id.transfer_to_card_tv_title);
		ImageButton btnBack = (ImageButton) findViewById(R.id.transfer_to_card_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The card number already gives the bank, so no bank, province or branch is chosen.
		btnBankInfo.setVisibility(View.GONE);
		btnProvinceInfo.setVisibility(View.GONE);
		btnBranchInfo.setVisibility(View.GONE);

		edSoThe = (EditTextEx) findViewById(R.id.soThe);
		aliasName = (EditTextEx) findViewById(R.id.aliasName);
		tvPhi = (TextView) findViewById(R.id.transfer_card_tv_phi);
		tvPhi.setText(getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(nSoPhi)) + " đ");

		btnShowDanhSachTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
		btnShowDanhSachTKThuongDung.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		// The card number shows in groups of 4 digits; only the digits are sent.
		edSoThe.addTextChangedListener(new TextWatcher() {
			private boolean dangSua = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (dangSua) {
					return;
				}
				dangSua = true;
				String digits = s.toString().replaceAll("\\D", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				if (!sb.toString().equals(s.toString())) {
					s.replace(0, s.length(), sb.toString());
				}
				dangSua = false;
			}
		});

		// ================= CONFIRMATION =================
		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);

		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edCode.getText().toString().trim().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString().trim();
					xacNhan("");
				} else if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edCodEmail.getText().toString().trim().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString().trim();
					xacNhan("");
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();
				}
			}
		});
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor == null) {
					startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
				} else if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					xacNhan(token);
				}
			}
		});
		xuLyHienThiActive(0);

		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				currentTab = tab;
				if (tab == 1) {
					if (DataFinal.accountInfor == null) {
						startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
						return;
					}
					lnThanhToan.setVisibility(View.VISIBLE);
					btnLayMaGiaoDich.setVisibility(View.GONE);
					tvPhi.setVisibility(View.VISIBLE);
				} else if (tab == 2) {
					// Top-up: the main screen opens the top-up screen while TienIch.napTien is set.
					TienIch.napTien = true;
					finish();
				} else {
					lnThanhToan.setVisibility(View.GONE);
					btnLayMaGiaoDich.setVisibility(View.VISIBLE);
				}
			}
		});

		if (TienIch.bThayDoi) {
			tvTitle.setText("Cập nhật sổ tay");
			aliasName.setVisibility(View.VISIBLE);
			amount.setHint("Số tiền (có thể bỏ qua)");
			tvPhi.setVisibility(View.GONE);
			btnShowDanhSachTKThuongDung.setVisibility(View.GONE);
			headerTabView.setVisibility(View.GONE);
			btnLayMaGiaoDich.setVisibility(View.GONE);
		} else {
			aliasName.setVisibility(View.GONE);
			headerTabView.changeTab(DataFinal.accountInfor == null ? 3 : 1);
		}

		ketNoiLaySoDuTaiKhoan("");
	}

	private String laySoThe() {
		return edSoThe.getText().toString().replaceAll("\\D", "");
	}

	@Override
	public boolean checkInput() {
		boolean isValid = super.checkInput();
		edSoThe.setError(null);
		receiverName.setError(null);
		amount.setError(null);

		// Domestic and international card numbers have 16 to 19 digits.
		String soThe = laySoThe();
		if (soThe.length() < 16 || soThe.length() > 19) {
			edSoThe.setError("Số thẻ không hợp lệ.");
			isValid = false;
		}
		if (receiverName.getText().toString().trim().length() == 0) {
			receiverName.setError("Vui lòng nhập tên chủ thẻ.");
			isValid = false;
		}
		// Tab 3 only gets a transaction code; the amount is paid at the counter.
		if (!TienIch.bThayDoi && currentTab == 1) {
			try {
				double soTien = Double.valueOf(amount.getText().toString().replaceAll("\\D", ""));
				if (soTien < 10000) {
					amount.setError("Số tiền chuyển đi phải lớn hơn 10.000 đ.");
					isValid = false;
				} else if (soTien > SO_TIEN_MAX_THE) {
					amount.setError("Số tiền chuyển đi vượt quá mức cho phép.");
					isValid = false;
				} else if (DataFinal.accountInfor != null && DataFinal.accountInfor.hanMucGiaoDich != null
						&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits != null
						&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.size() > 0
						&& soTien > DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.get(0).oneTime) {
					amount.setError("Số tiền chuyển đi phải nhỏ hạn mức giao dịch.");
					isValid = false;
				} else if (DataFinal.accountInfor != null && soTien + nSoPhi > DataFinal.accountInfor.amount) {
					amount.setError("Số tiền chuyển đi và phí phải nhỏ hơn số dư tài khoản.");
					isValid = false;
				}
			} catch (NumberFormatException e) {
				amount.setError(amount.getEmptyMessage());
				isValid = false;
			}
		}
		return isValid;
	}

	private void xacNhan(String token) {
		if (TienIch.bThayDoi) {
			sTokenInput = token;
			editAccUsed();
		} else {
			transfer(token);
		}
	}

	@Override
	public void transfer(String token) {
		super.transfer(token);
		if (!Common.isAllowUsingToken(getApplicationContext()) || DataFinal.accountInfor == null) {
			return;
		}
		if (!checkInput()) {
			return;
		}
		ObjectTransactionViaCardNumberInput input = new ObjectTransactionViaCardNumberInput();
		input.cardNumber = laySoThe();
		input.nameBenefit = receiverName.getText().toString().trim();
		input.amount = Double.parseDouble(amount.getText().toString().replaceAll("\\D", ""));
		input.content = edComment.getText().toString();
		input.token = token;
		input.otpConfirm = sMaOTPConfirm;
		input.typeAuthenticate = nIndexButton;
		input.id = TienIch.bCaNhan ? DataFinal.accountInfor.id : DataFinal.accountInfor.walletLogin;
		input.appId = GMCUtil.APP_ID;

		saveHintReceiver(input.cardNumber);
		VMLog.d(TAG, "transfer : input : " + input.toString());
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (!isSusccess || data == null) {
					showDialogAlert2("Chuyển tiền thất bại, vui lòng thử lại.");
					return;
				}
				try {
					MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
					if (messResult.msgCode == 1) {
						Common.saveTimeUsingToken(getApplicationContext());
						if (handler != null && runableUpdate != null) {
							handler.removeCallbacks(runableUpdate);
						}
						bChuyenTien = true;
						ketNoiLaySoDuTaiKhoan(messResult.msgContent);
					} else if (messResult.msgCode == 26) {
						showConfirmLoginAlertDialog(TransferToCardActivity.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(TransferToCardActivity.this, LoginMainActivity.class));
							}
						});
					} else {
						showDialogAlert2(messResult.msgContent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).transactionMoneyToCard(this, input);
	}

	// ============================================================================================
	// Tab 3: get a transaction code

	@Override
	public void layMaGiaoDich() {
		super.layMaGiaoDich();
		if (!checkInput()) {
			return;
		}
		ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
		if (DataFinal.accountInfor != null) {
			dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
		}
		dichVuCong.cardNumber = laySoThe();
		dichVuCong.nameBenefit = receiverName.getText().toString().trim();
		dichVuCong.noiDung = edComment.getText().toString();

		final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
		thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
		thanhToanTuTK.funcId = TienIch.FUNC_TRANSACTION_VIA_CARD_NUMBER;
		thanhToanTuTK.noiDung = edComment.getText().toString();
		thanhToanTuTK.soTien = 0;

		// With the same details as the last successful code, the old code is used again.
		if (oldParam.equals(thanhToanTuTK.toString())) {
			showDialogMaGD(oldMaGD);
			return;
		}
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess && data != null) {
					try {
						TaoGDResult resultGD = new Gson().fromJson(data.toString(), TaoGDResult.class);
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
		}).taoGiaoDichThanhToanTuTK(this, thanhToanTuTK);
	}

	private void showDialogMaGD(String maGiaoDich) {
		oldMaGD = maGiaoDich;
		DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
			@Override
			public void clickOnWebViewListener(int position) {
			}
		}, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
		dialogLayMaGD.show();
	}

	// ============================================================================================
	// Phone book

	protected void searchAccUsed() {
		if (DataFinal.accountInfor == null) {
			startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), TienIch.LOGIN_REQUEST_CODE_SO_TAY);
			return;
		}
		if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this,
					new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput item) {
							objectAddNewAccUsedInput = item;
							hienThiThongTinMacDinh();
							diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
						}
					}, "Sổ tay thường dùng", 3);
		}
		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}

	private void hienThiThongTinMacDinh() {
		if (objectAddNewAccUsedInput == null) {
			return;
		}
		ObjectAddNewAccUsedInput item = objectAddNewAccUsedInput;
		VMLog.d(TAG, "hienThiThongTinMacDinh : " + item.toString());
		edSoThe.setText(item.cardNumber);
		edSoThe.setError(null);
		if (item.cardOwnerName != null && item.cardOwnerName.length() > 0) {
			receiverName.setText(item.cardOwnerName);
		} else if (item.AccOwnerName != null) {
			receiverName.setText(item.AccOwnerName);
		}
		receiverName.setError(null);
		if (item.amount > 0) {
			amount.setText(fomatAmount(String.valueOf(item.amount)));
		}
		if (item.desc != null) {
			edComment.setText(item.desc);
		}
		if (CustomerAdapterAccUsed.edit) {
			idAccUsed = item.id;
			aliasName.setText(item.getTenHienThi());
		}
		objectAddNewAccUsedInput = null;
		CustomerAdapterAccUsed.edit = false;
	}

	private void editAccUsed() {
		if (DataFinal.accountInfor == null || !checkInput()) {
			return;
		}
		ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
		input.id = idAccUsed;
		input.aliasName = aliasName.getText().toString().trim();
		input.type = ObjectStatus.ACC_USED_CARD;
		input.phoneOwner = DataFinal.accountInfor.id;
		if (!TienIch.bCaNhan) {
			input.phoneOwner = DataFinal.accountInfor.walletLogin;
			input.companyCode = DataFinal.accountInfor.id;
		}
		input.cardNumber = laySoThe();
		input.cardOwnerName = receiverName.getText().toString().trim();
		String tongTien = amount.getText().toString().replaceAll("\\D", "");
		input.amount = tongTien.length() == 0 ? 0 : Double.parseDouble(tongTien);
		input.desc = edComment.getText().toString();
		input.token = sTokenInput;
		input.otpConfirm = sMaOTPConfirm;
		input.typeAuthenticate = nIndexButton;
		input.appId = GMCUtil.APP_ID;

		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess && data != null) {
					MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
					if (result.msgCode == 1) {
						AlertDialog.alert(TransferToCardActivity.this, "Lưu thành công", new AlertDialog.AlertDialogListener() {
							@Override
							public void onDismiss(boolean isOk) {
								finish();
							}
						});
					} else {
						showDialogAlert2(result.msgContent);
					}
				}
			}
		}).addNewAccUsed(this, input);
	}

	// ============================================================================================
	// Balance

	private void ketNoiLaySoDuTaiKhoan(final String content) {
		if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
			return;
		}
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (bChuyenTien) {
					String sThongBao = content;
					if (sThongBao == null || sThongBao.length() == 0) {
						sThongBao = getString(R.string.message_transfer_money_completed);
					}
					AlertDialog.alert(TransferToCardActivity.this, sThongBao, new AlertDialog.AlertDialogListener() {
						@Override
						public void onDismiss(boolean isOk) {
							finish();
						}
					});
				}
				if (isSusccess && data != null) {
					try {
						TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
						if (result.msgCode == 1 && DataFinal.accountInfor != null) {
							DataFinal.accountInfor.amount = result.result.amount;
							DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
							DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
							headerTabView.initText(fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).getCurrentAmount(this, DataFinal.accountInfor.id);
	}

	// ============================================================================================
	// SMS / email confirmation

	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (DataFinal.accountInfor == null) {
				return;
			}
			if (v.equals(btnToken)) {
				if (nIndexButton != 0) {
					chonKenh(0);
				}
				showDialogGetCode(0);
			} else if (v.equals(btnSMS)) {
				if (nIndexButton != 1 && checkInput() && !isRunningTimer) {
					TIME_CHANGE = 120;
					chonKenh(1);
					showDialogGetCode(1);
				}
			} else if (v.equals(btnEmail)) {
				if (nIndexButton != 2 && checkInput() && !isRunningTimer) {
					TIME_CHANGE = 300;
					chonKenh(2);
					showDialogGetCode(2);
				}
			}
			xuLyHienThiActive(nIndexButton);
		}
	};

	private void chonKenh(int kenh) {
		nIndexButton = kenh;
		Button[] buttons = new Button[] { btnToken, btnSMS, btnEmail };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBackgroundResource(i == kenh ? R.drawable.pvcom_bank_bg_button_talvotro : R.drawable.icon_nuttrang);
			buttons[i].setTextColor(i == kenh ? Color.WHITE : Color.BLACK);
		}
	}

	private void xuLyHienThiActive(int nTypeActive) {
		tokenPanel.setVisibility(nTypeActive == 0 ? View.VISIBLE : View.GONE);
		panelActive.setVisibility(nTypeActive == 1 ? View.VISIBLE : View.GONE);
		panelActiveEmail.setVisibility(nTypeActive == 2 ? View.VISIBLE : View.GONE);
	}

	private void showDialogGetCode(final int nTypeGet) {
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() == 0)) {
			showDialogAlert2(String.format(sThongBao, "số điện thoại"));
			return;
		} else if (nTypeGet == 2 && (DataFinal.accountInfor.email == null || DataFinal.accountInfor.email.length() == 0)) {
			showDialogAlert2(String.format(sThongBao, "thư điện tử"));
			return;
		} else if (nTypeGet == 0) {
			if (DataFinal.accountInfor.isToken == 0) {
				showDialogAlert2("Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token");
			}
			return;
		}

		final Dialog dialogGet = new Dialog(this);
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
		TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
		if (nTypeGet == 1) {
			tvContent.setText(String.format(getString(R.string.content_active_sms), DataFinal.accountInfor.phoneAuthenticate));
		} else {
			tvContent.setText(String.format(getString(R.string.content_active_email), DataFinal.accountInfor.email));
		}
		Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
		Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
		btnOK.setText(R.string.ok);
		btnCacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogGet.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((nTypeGet == 1 && (TIME_CHANGE == 120 || TIME_CHANGE == 0))
						|| (nTypeGet == 2 && (TIME_CHANGE == 300 || TIME_CHANGE == 0))) {
					layMaOTPConfirm();
				}
				dialogGet.dismiss();
			}
		});
		dialogGet.show();
	}

	/**
	 * Requests a confirmation code: funcId 406 for a card transfer, 401 when editing the phone book.
	 */
	private void layMaOTPConfirm() {
		if (DataFinal.accountInfor == null || (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null
				|| DataFinal.accountInfor.phoneAuthenticate.length() == 0))) {
			return;
		}
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		int nFunId = TienIch.bThayDoi ? TienIch.FUNC_ADD_ACC_USED : TienIch.FUNC_TRANSACTION_VIA_CARD_NUMBER;
		if (nIndexButton == 1) {
			typeAutho = 1;
		} else if (nIndexButton == 2) {
			typeAutho = 2;
		}
		String id = TienIch.bCaNhan ? DataFinal.accountInfor.id : DataFinal.accountInfor.walletLogin;

		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess && data != null) {
					PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
					if (mess.msgCode == MSG_CODE_SMS || mess.msgCode == MSG_CODE_EMAIL) {
						if (runableUpdate == null) {
							initTimer();
						}
						if (TIME_CHANGE == 0) {
							TIME_CHANGE = 120;
						}
						runableUpdate.run();
					} else {
						moLaiKenh();
						showDialogAlert2(mess.msgContent);
					}
				} else {
					moLaiKenh();
					showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
				}
			}
		}).getOTPConfirm(this, id, GMCUtil.APP_ID, nFunId, typeAutho, DataFinal.accountInfor.phoneAuthenticate);
	}

	private void moLaiKenh() {
		btnSMS.setEnabled(true);
		btnToken.setEnabled(true);
		btnEmail.setEnabled(true);
	}

	private void initTimer() {
		if (handler == null) {
			handler = new Handler();
		}
		runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
			@Override
			public void runonce() {
				main();
			}

			void main() {
				TIME_CHANGE--;
				if (TIME_CHANGE > 1) {
					isRunningTimer = true;
					String sText = getString(R.string.time_waitting_code) + TIME_CHANGE + " giây";
					if (nIndexButton == 1) {
						tvTimeCount.setText(sText);
					} else if (nIndexButton == 2) {
						tvTimeCountEmail.setText(sText);
					}
				} else {
					isRunningTimer = false;
					TIME_CHANGE = 0;
					if (nIndexButton == 1) {
						tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
					} else if (nIndexButton == 2) {
						tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
					}
					moLaiKenh();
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

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (msg == null || msg.length() < 6 || smsIncomming || nIndexButton != 1) {
			return;
		}
		smsIncomming = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				smsIncomming = false;
			}
		}, 5000);
		moLaiKenh();
		sMaOTPConfirm = msg.substring(0, 6).trim();
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		isRunningTimer = false;
		TIME_CHANGE = 0;
		edCode.setText(sMaOTPConfirm);
		xacNhan("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				headerTabView.changeTab(currentTab);
				ketNoiLaySoDuTaiKhoan("");
			}
		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
			if (DataFinal.accountInfor != null) {
				searchAccUsed();
				ketNoiLaySoDuTaiKhoan("");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
	}
}
