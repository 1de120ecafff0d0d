package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.LayoutThanhToanThe;
import activity.widget.pvcombank.accused.CustomerAdapterAccUsed;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.common.Common;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import java.util.ArrayList;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Transfers money to a bank account. Tab 1 sends from the wallet (confirmed by token, SMS or email),
 * tab 2 pays through a bank card (redirect or direct gateway, or Visa/Master), tab 3 sends from a
 * linked account. A phone-book entry (type 2 or 4) comes in through objectAddNewAccUsedInput;
 * while TienIch.bThayDoi is set, the screen edits that entry instead of transferring.
 */
public class TransferToBankActivity extends TransferBaseActivity {
	private String TAG = "TransferToBankActivity";

	/**
	 * The phone-book entry another screen sets before opening this one. hienThiThongTinMacDinh uses it once, then clears it.
	 */
	public static ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

	// ============================================================================================
	// Data sent to the server

	/**
	 * A transfer from the wallet to a bank account (autoBank/transactionToBank). bankCode is the bank's
	 * SMS code.
	 */
	public static class ObjectTransactionToBankInput {
		public String bankCode;
		public String bankNumber;
		public String nameBenefit;
		public String tenChiNhanh;
		public String maChiNhanh;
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

	/**
	 * Looks up the account holder's name by bank and account number (admin/traCuuTaiKhoanNganHang).
	 * The answer gives the holder's name in result.
	 */
	public static class ObjectTraCuuTaiKhoanNganHang {
		public String maNganHang;
		public String soTaiKhoan;
		public String idVi;
		public String session;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * A transfer from a linked account (id) to the receiving account (lienKetTK/chuyenTienTuTKDenTK).
	 */
	public static class ThongTinTkChuyenNhanTien {
		public String id;
		public String idVi;
		public String session;
		public String maNganHang;
		public String soTaiKhoan;
		public String tenChuTaiKhoan;
		public double soTien;
		public String noiDung;
		public String token;
		public String otpConfirm;
		public int typeAuthenticate;
		public int appId;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Payment through the domestic card gateway, redirect kind (banknet/redirectAddMoney). On success
	 * result holds the URL to open in the browser.
	 */
	public static class ObjectThanhToanQuaTheRedirect {
		public Object objectInputCuaDichVuCong;
		public int funcId;
		public String noiDung;
		public double soTienNap;
		public String viNap;
		public String maDonHangCynelin;
		public String selected_bank;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Payment by a domestic card typed in directly (banknet/directAddMoney). On success result holds the
	 * transaction id, then the OTP is confirmed through confirmNapTienDirect.
	 */
	public static class ObjectThanhToanQuaTheDirect {
		public Object objectInputCuaDichVuCong;
		public int funcId;
		public String noiDung;
		public double soTienNap;
		public String viNap;
		public String maDonHangCynelin;
		public String selected_bank;
		public String cardName;
		public String cardNumber;
		public int cardMonth;
		public int cardYear;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Payment by a Visa/Master/JCB card (VisaMasterService/napVi). On success result holds the number
	 * (STT), then the OTP is confirmed through confirmOTPNapViQT.
	 */
	public static class ObjectThanhToanQuaVisa {
		public Object objectInputCuaDichVuCong;
		public int funcId;
		public int typeCard;
		public double soTienNap;
		public String idViNap;
		public String cardNumber;
		public int cardMonth;
		public int cardYear;
		public String idTheLuu;
		public int STT;
		public int trangThai;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	// ============================================================================================

	private EditTextEx bankAccount;
	private EditTextEx aliasName;
	private EditTextEx edtPhoneRecieveMessage;
	private Button btnTraCuu;
	private Button btnShowDanhSachTKThuongDung;
	private Button btnChonTkLk;
	private TextView tvPhi;
	private TextView tvTitle;
	private LinearLayout lnTaiKhoanLienKet;
	private LayoutThanhToanThe lnThanhToanThe;

	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
	private LinearLayout panelActive, panelActiveEmail;
	private EditText edCode, edCodEmail;
	private TextView tvTimeCount, tvTimeCountEmail;

	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	private DiaLogShowDanhSachTaiKhoanLienKet diaLogShowDanhSachTaiKhoanLienKet;
	private GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet mTaiKhoanLienKet;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private AlertDialog alertDialogConfirmOtp;

	/** The confirmation channel chosen: 0 token, 1 SMS, 2 email */
	private int nIndexButton = 0;
	private int typeAutho = 0;
	private int currentTab = 1;
	private int nSoPhi = PHI_LIEN_NGAN_HANG;
	private String sMaOTPConfirm = "";
	private String sTokenInput = "";
	private String idAccUsed = "";
	private String sIdDirect = "";
	private String sTTResultQT = "";
	private boolean bChuyenTien = false;
	private boolean smsIncomming = false;

	// ============================================================================================

	@Override
	public void setContentView() {
		setContentView(R.layout.transfer_to_bank);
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
			String title = getString(R.string.financer_viewer_wallet_to_bank);
			navigationBar.title.setText(title.toUpperCase());
		}
		// Runs on each onStart, so a phone-book entry chosen on another screen is filled in on return.
		hienThiThongTinMacDinh();
	}

	@Override
	public void initViews() {
		super.initViews();

		tvTitle = (TextView) findViewById(R.id.transfer_to_bank_tv_title);
		ImageButton btnBack = (ImageButton) findViewById(R.id.transfer_to_bank_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Only the bank is chosen; province and branch are not needed for interbank transfers.
		btnBankInfo.setOnClickListener(this);
		btnProvinceInfo.setVisibility(View.GONE);
		btnBranchInfo.setVisibility(View.GONE);
		btnLayMaGiaoDich.setVisibility(View.GONE);
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				banks.clear();
				banks.addAll(result);
				// A bank filled in from the phone book before the list arrives has no SMS code yet.
				if (bank != null && (bank.SMS == null || bank.SMS.length() == 0)) {
					setBank(bank);
				}
			}
		}).execute();

		bankAccount = (EditTextEx) findViewById(R.id.bankAccount);
		aliasName = (EditTextEx) findViewById(R.id.aliasName);
		tvPhi = (TextView) findViewById(R.id.transfer_to_bank_tv_phi);
		edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);

		btnTraCuu = (Button) findViewById(R.id.btn_tra_cuu_tai_khoan);
		btnTraCuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				traCuuTaiKhoan();
			}
		});

		btnShowDanhSachTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
		btnShowDanhSachTKThuongDung.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		lnTaiKhoanLienKet = (LinearLayout) findViewById(R.id.ln_tai_khoan_lien_ket);
		btnChonTkLk = (Button) findViewById(R.id.btn_chon_tai_khoan_lien_ket);
		btnChonTkLk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chonTaiKhoanLienKet();
			}
		});

		amount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				capNhatPhi();
			}
		});
		capNhatPhi();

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
				// A 6-character code sends the order; otherwise a new code is requested when no countdown runs.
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

		// ================= CARD PAYMENT =================
		lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
		lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
			@Override
			public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {
				thanhToanQuaThe(inputThe);
			}
		}, this);
		GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"),
				GiaoDienNapTienTuTheNganHang.ObjBank.class);
		lnThanhToanThe.initSpinBank(objBank);

		headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
			@Override
			public void onChangeTab(int tab) {
				currentTab = tab;
				// Tabs 1 and 3 need a log-in; after it, onActivityResult opens this tab again.
				if ((tab == 1 || tab == 3) && DataFinal.accountInfor == null) {
					startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
					return;
				}
				lnThanhToan.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
				lnThanhToanThe.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
				lnTaiKhoanLienKet.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
				edtPhoneRecieveMessage.setVisibility(tab == 2 && DataFinal.accountInfor == null ? View.VISIBLE : View.GONE);
			}
		});

		if (TienIch.bThayDoi) {
			// Editing the phone book: the amount is optional, and there are no card and linked-account tabs.
			tvTitle.setText("Cập nhật sổ tay");
			aliasName.setVisibility(View.VISIBLE);
			amount.setHint("Số tiền (có thể bỏ qua)");
			tvPhi.setVisibility(View.GONE);
			btnShowDanhSachTKThuongDung.setVisibility(View.GONE);
			headerTabView.setVisibility(View.GONE);
			lnThanhToanThe.setVisibility(View.GONE);
			lnTaiKhoanLienKet.setVisibility(View.GONE);
			edtPhoneRecieveMessage.setVisibility(View.GONE);
		} else {
			aliasName.setVisibility(View.GONE);
			if (DataFinal.accountInfor == null) {
				headerTabView.changeTab(2);
			} else {
				headerTabView.changeTab(1);
			}
		}

		ketNoiLaySoDuTaiKhoan("");
	}

	// ============================================================================================

	/**
	 * The interbank fee: 6.600 đ under 5.000.000 đ, 11.000 đ from 5.000.000 đ up.
	 */
	private void capNhatPhi() {
		double soTien = 0;
		try {
			soTien = Double.valueOf(amount.getText().toString().replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
		}
		nSoPhi = soTien < SO_TIEN_TRUNG_GIAN_TINH_PHI ? PHI_LIEN_NGAN_HANG : PHI_LIEN_NGAN_HANG_LON_NHAT;
		tvPhi.setText(getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(nSoPhi)) + " đ");
	}

	/**
	 * The SMS code of the chosen bank, taken again from the list when a bank from the phone book has none.
	 */
	private String layMaNganHang() {
		if (bank == null) {
			return "";
		}
		if ((bank.SMS == null || bank.SMS.length() == 0) && banks != null) {
			for (int i = 0; i < banks.size(); i++) {
				if (banks.get(i).ID == bank.ID) {
					bank.SMS = banks.get(i).SMS;
					break;
				}
			}
		}
		return bank.SMS == null ? "" : bank.SMS;
	}

	@Override
	public boolean checkInput() {
		boolean isValid = super.checkInput();
		bankAccount.setError(null);
		receiverName.setError(null);
		amount.setError(null);

		if (bank == null) {
			btnBankInfo.setError(" ");
			isValid = false;
		}
		if (bankAccount.getText().toString().trim().length() < 6) {
			bankAccount.setError("Vui lòng nhập số tài khoản.");
			isValid = false;
		}
		if (receiverName.getText().toString().trim().length() == 0) {
			receiverName.setError("Vui lòng nhập tên chủ tài khoản.");
			isValid = false;
		}

		// The amount is optional when editing the phone book; a transfer needs at least 10.000 đ, within the limit,
		// within the balance plus the fee (tab 1) and no more than 2.000.000.000 đ.
		if (!TienIch.bThayDoi) {
			try {
				double soTien = Double.valueOf(amount.getText().toString().replaceAll("\\D", ""));
				if (soTien < 10000) {
					amount.setError("Số tiền chuyển đi phải lớn hơn 10.000 đ.");
					isValid = false;
				} else if (soTien > SO_TIEN_MAX_TK) {
					amount.setError("Số tiền chuyển đi vượt quá mức cho phép.");
					isValid = false;
				} else if (DataFinal.accountInfor != null && DataFinal.accountInfor.hanMucGiaoDich != null
						&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits != null
						&& DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.size() > 0
						&& soTien > DataFinal.accountInfor.hanMucGiaoDich.transactionLimits.get(0).oneTime) {
					amount.setError("Số tiền chuyển đi phải nhỏ hạn mức giao dịch.");
					isValid = false;
				} else if (currentTab == 1 && DataFinal.accountInfor != null && soTien + nSoPhi > DataFinal.accountInfor.amount) {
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

	// ============================================================================================

	/**
	 * The confirm button: edits the phone book, sends from a linked account (tab 3) or from the wallet.
	 */
	private void xacNhan(String token) {
		if (TienIch.bThayDoi) {
			sTokenInput = token;
			editAccUsed();
		} else if (currentTab == 3) {
			chuyenTuTaiKhoanLienKet(token);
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

		final ObjectTransactionToBankInput input = new ObjectTransactionToBankInput();
		input.bankCode = layMaNganHang();
		input.bankNumber = bankAccount.getText().toString().trim();
		input.nameBenefit = receiverName.getText().toString().trim();
		if (branch != null) {
			input.tenChiNhanh = branch.NAME_VI;
			input.maChiNhanh = branch.CODE;
		}
		input.amount = Double.parseDouble(amount.getText().toString().replaceAll("\\D", ""));
		input.content = edComment.getText().toString();
		input.token = token;
		input.otpConfirm = sMaOTPConfirm;
		input.typeAuthenticate = nIndexButton;
		input.id = TienIch.bCaNhan ? DataFinal.accountInfor.id : DataFinal.accountInfor.walletLogin;
		input.appId = GMCUtil.APP_ID;

		saveHintReceiver(input.bankNumber);
		VMLog.d(TAG, "transfer : input : " + input.toString());
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				xuLyKetQuaChuyenTien(data, isSusccess);
			}
		}).transactionMoneyToBank(this, input);
	}

	/**
	 * msgCode 1: reloads the balance, then reports success and closes the screen; 26: the session has expired, asks to log in;
	 * any other code: shows the server's message.
	 */
	private void xuLyKetQuaChuyenTien(Object data, boolean isSusccess) {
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
				showConfirmLoginAlertDialog(TransferToBankActivity.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(TransferToBankActivity.this, LoginMainActivity.class));
					}
				});
			} else {
				showDialogAlert2(messResult.msgContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void traCuuTaiKhoan() {
		common.Common.hideKeyBoard(this);
		if (bank == null) {
			btnBankInfo.setError(" ");
			showDialogAlert2("Vui lòng chọn ngân hàng.");
			return;
		}
		if (bankAccount.getText().toString().trim().length() == 0) {
			bankAccount.setError("Vui lòng nhập số tài khoản.");
			return;
		}
		ObjectTraCuuTaiKhoanNganHang input = new ObjectTraCuuTaiKhoanNganHang();
		input.maNganHang = layMaNganHang();
		input.soTaiKhoan = bankAccount.getText().toString().trim();
		if (DataFinal.accountInfor != null) {
			input.idVi = DataFinal.accountInfor.id;
			input.session = DataFinal.accountInfor.secssion;
		}
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess && data != null) {
					try {
						MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
						if (messResult.msgCode == 1 && messResult.result != null) {
							receiverName.setText(messResult.result.toString());
							receiverName.setError(null);
						} else {
							showDialogAlert2(messResult.msgContent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showDialogAlert2("Không tra cứu được tài khoản. Vui lòng thử lại.");
				}
			}
		}).traCuuTaiKhoanNganHang(this, input);
	}

	// ============================================================================================
	// Tab 3: transfer from a linked account

	private void chonTaiKhoanLienKet() {
		if (DataFinal.accountInfor == null) {
			startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
			return;
		}
		if (diaLogShowDanhSachTaiKhoanLienKet == null) {
			diaLogShowDanhSachTaiKhoanLienKet = new DiaLogShowDanhSachTaiKhoanLienKet(this, new DiaLogShowDanhSachTaiKhoanLienKet.TaiKhoanLienKetListener() {
				@Override
				public void editTkLk(GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet taiKhoanLienKet) {
					// null when the server returns no list: the old choice stays.
					if (taiKhoanLienKet != null) {
						mTaiKhoanLienKet = taiKhoanLienKet;
						btnChonTkLk.setText(taiKhoanLienKet.maNganHang + " - " + taiKhoanLienKet.soTaiKhoan);
						btnChonTkLk.setError(null);
					}
				}

				@Override
				public void deleteTkLk(GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet taiKhoanLienKet) {
				}
			});
		}
		diaLogShowDanhSachTaiKhoanLienKet.setTaiKhoanLkNapTien(false);
		diaLogShowDanhSachTaiKhoanLienKet.show();
	}

	private void chuyenTuTaiKhoanLienKet(String token) {
		if (DataFinal.accountInfor == null || !checkInput()) {
			return;
		}
		if (mTaiKhoanLienKet == null) {
			btnChonTkLk.setError(" ");
			showDialogAlert2("Vui lòng chọn tài khoản liên kết.");
			return;
		}
		ThongTinTkChuyenNhanTien input = new ThongTinTkChuyenNhanTien();
		input.id = mTaiKhoanLienKet.id;
		input.idVi = mTaiKhoanLienKet.idVi;
		input.session = DataFinal.accountInfor.secssion;
		input.maNganHang = layMaNganHang();
		input.soTaiKhoan = bankAccount.getText().toString().trim();
		input.tenChuTaiKhoan = receiverName.getText().toString().trim();
		input.soTien = Double.parseDouble(amount.getText().toString().replaceAll("\\D", ""));
		input.noiDung = edComment.getText().toString();
		input.token = token;
		input.otpConfirm = sMaOTPConfirm;
		input.typeAuthenticate = nIndexButton;
		input.appId = GMCUtil.APP_ID;

		VMLog.d(TAG, "chuyenTuTaiKhoanLienKet : input : " + input.toString());
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				xuLyKetQuaChuyenTien(data, isSusccess);
			}
		}).chuyenTienTuTKDenTK(this, input);
	}

	// ============================================================================================
	// Tab 2: payment through a card

	private void thanhToanQuaThe(final LayoutThanhToanThe.ObjectInputThe inputThe) {
		if (!checkInput()) {
			return;
		}
		double soTien = Double.parseDouble(amount.getText().toString().replaceAll("\\D", ""));

		ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();
		if (DataFinal.accountInfor != null) {
			dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
		} else {
			if (edtPhoneRecieveMessage.getText().toString().trim().length() < 10) {
				edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
				return;
			}
			dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
		}
		dichVuCong.soTien = soTien;
		dichVuCong.bankCode = layMaNganHang();
		dichVuCong.bankNumber = bankAccount.getText().toString().trim();
		dichVuCong.nameBenefit = receiverName.getText().toString().trim();
		dichVuCong.noiDung = edComment.getText().toString();

		if (inputThe.typeThe == LayoutThanhToanThe.TYPE_REDIRECT) {
			ObjectThanhToanQuaTheRedirect input = new ObjectThanhToanQuaTheRedirect();
			input.objectInputCuaDichVuCong = dichVuCong;
			input.funcId = TienIch.FUNC_TRANSACTION_TO_BANK;
			input.noiDung = edComment.getText().toString();
			input.soTienNap = soTien;
			input.viNap = "Cynelin";
			input.maDonHangCynelin = "Cynelin";
			input.selected_bank = inputThe.selected_bank;
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && data != null) {
						MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
						if (messResult.msgCode == 1) {
							// result is the payment gateway's URL, opened in the browser to finish.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) messResult.result)));
						} else {
							showDialogAlert2(messResult.msgContent);
						}
					} else {
						showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
					}
				}
			}).chuyenTienBangTheRedirect(this, input);
		} else if (inputThe.typeThe == LayoutThanhToanThe.TYPE_DIRECT) {
			ObjectThanhToanQuaTheDirect input = new ObjectThanhToanQuaTheDirect();
			input.objectInputCuaDichVuCong = dichVuCong;
			input.funcId = TienIch.FUNC_TRANSACTION_TO_BANK;
			input.noiDung = edComment.getText().toString();
			input.soTienNap = soTien;
			input.viNap = "Cynelin";
			input.maDonHangCynelin = "Cynelin";
			input.selected_bank = inputThe.selected_bank;
			input.cardName = inputThe.cardName;
			input.cardNumber = inputThe.cardNumber;
			input.cardMonth = inputThe.cardMonth;
			input.cardYear = inputThe.cardYear;
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && data != null) {
						MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
						if (result.msgCode == 1) {
							// result is the transaction id, sent back with the OTP code in confirmDirect.
							sIdDirect = (String) result.result;
							moDialogXacNhan(null, inputThe.otpGetType, false);
						} else {
							showDialogAlert2(result.msgContent);
						}
					} else {
						showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
					}
				}
			}).chuyenTienBangTheDirect(this, input);
		} else {
			ObjectThanhToanQuaVisa input = new ObjectThanhToanQuaVisa();
			input.objectInputCuaDichVuCong = dichVuCong;
			input.funcId = TienIch.FUNC_TRANSACTION_TO_BANK;
			input.typeCard = inputThe.typeCard;
			input.soTienNap = soTien;
			input.idViNap = "Cynelin";
			input.cardNumber = inputThe.cardNumber;
			input.cardMonth = inputThe.cardMonth;
			input.cardYear = inputThe.cardYear;
			if (inputThe.objectAddNewAccUsedInput != null) {
				input.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
			}
			input.STT = 0;
			input.trangThai = 0;
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && data != null) {
						MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
						if (result.msgCode == 1) {
							// result is the transaction's number (STT), sent back with the OTP code in confirmOtpTheQT.
							sTTResultQT = result.result.toString();
							moDialogXacNhan(sTTResultQT, null, true);
						} else {
							showDialogAlert2(result.msgContent);
						}
					} else {
						showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
					}
				}
			}).chuyenTienBangTheVisaMaster(this, input);
		}
	}

	private void moDialogXacNhan(String stt, final String otpGetType, final boolean quocTe) {
		dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(this, stt);
		dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
			@Override
			public void suKienXacNhan(String otp) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(false);
				if (quocTe) {
					confirmOtpTheQT(otp);
				} else {
					confirmDirect(otp, otpGetType);
				}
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
	}

	private void confirmDirect(String otp, String otpGetType) {
		GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
		input.id = sIdDirect;
		input.otp = otp;
		input.otpGetType = otpGetType;
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				ketQuaXacNhanThe(data, isSusccess);
			}
		}).confirmNapTienDirect(this, input);
	}

	private void confirmOtpTheQT(String otp) {
		GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
		input.otp = otp;
		try {
			input.STT = Integer.parseInt(sTTResultQT);
		} catch (NumberFormatException e) {
			// Gson reads the number in result as a double, e.g. "12.0".
			input.STT = (int) Float.parseFloat(sTTResultQT);
		}
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				ketQuaXacNhanThe(data, isSusccess);
			}
		}).confirmOTPNapViQT(this, input);
	}

	private void ketQuaXacNhanThe(Object data, boolean isSusccess) {
		if (!isSusccess || data == null) {
			if (dialogXacNhanGiaoDich != null) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
			}
			showDialogAlert2("Xác thực thất bại, vui lòng thử lại sau.");
			return;
		}
		MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
		if (result.msgCode == 1) {
			if (dialogXacNhanGiaoDich != null) {
				dialogXacNhanGiaoDich.stopGetOTP();
				dialogXacNhanGiaoDich.dismiss();
			}
			alertDialogConfirmOtp = new AlertDialog(this);
			alertDialogConfirmOtp.show(result.msgContent);
		} else {
			if (dialogXacNhanGiaoDich != null) {
				dialogXacNhanGiaoDich.enableBtnXacNhan(true);
			}
			showDialogAlert2(result.msgContent);
		}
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
					}, "Sổ tay thường dùng", 2);
		}
		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}

	/**
	 * Fills the form with the pending phone-book entry, then clears it. In edit mode (CustomerAdapterAccUsed.edit)
	 * keeps the entry's id so that editAccUsed updates that entry.
	 */
	private void hienThiThongTinMacDinh() {
		if (objectAddNewAccUsedInput == null) {
			return;
		}
		ObjectAddNewAccUsedInput item = objectAddNewAccUsedInput;
		VMLog.d(TAG, "hienThiThongTinMacDinh : " + item.toString());

		bankAccount.setText(item.BankNumber);
		bankAccount.setError(null);
		receiverName.setText(item.AccOwnerName);
		receiverName.setError(null);
		if (item.bankId > 0 || item.bankCode > 0) {
			setBank(new Bank(item.bankId, item.bankCode, item.bankName, "", 1));
		}
		if (item.branchCode != null && item.branchCode.length() > 0) {
			branch = new Branch(item.branchId, item.branchName, item.branchCode, item.provinceId, item.bankId, "");
		}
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
		input.type = ObjectStatus.ACC_USED_BANK;
		input.phoneOwner = DataFinal.accountInfor.id;
		if (!TienIch.bCaNhan) {
			input.phoneOwner = DataFinal.accountInfor.walletLogin;
			input.companyCode = DataFinal.accountInfor.id;
		}
		input.AccOwnerName = receiverName.getText().toString().trim();
		input.BankNumber = bankAccount.getText().toString().trim();
		input.bankId = bank.ID;
		input.bankCode = bank.CODE;
		input.bankName = bank.NAME_VI;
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
						AlertDialog.alert(TransferToBankActivity.this, "Lưu thành công", new AlertDialog.AlertDialogListener() {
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

	/**
	 * Loads the balance into tab 1. After a successful transfer (bChuyenTien) shows the message content
	 * and closes the screen when the message is dismissed.
	 */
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
					AlertDialog.alert(TransferToBankActivity.this, sThongBao, new AlertDialog.AlertDialogListener() {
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

	/**
	 * Checks that the account has registered the confirmation channel. For SMS and email, asks for consent, then requests a code.
	 */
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
	 * Requests a confirmation code: funcId 403 for a transfer, 401 when editing the phone book. Codes 31 (SMS) and 32 (email)
	 * mean sent, and the countdown starts.
	 */
	private void layMaOTPConfirm() {
		if (DataFinal.accountInfor == null || (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null
				|| DataFinal.accountInfor.phoneAuthenticate.length() == 0))) {
			return;
		}
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		int nFunId = TienIch.bThayDoi ? TienIch.FUNC_ADD_ACC_USED : TienIch.FUNC_TRANSACTION_TO_BANK;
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

	/**
	 * An SMS arriving while a code is awaited: its first 6 characters are the code, sent at once. While the card
	 * confirmation dialog is open, the code goes to that dialog.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (msg == null || msg.length() < 6) {
			return;
		}
		if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
			dialogXacNhanGiaoDich.enableBtnXacNhan(true);
			dialogXacNhanGiaoDich.setMaOTP(msg);
			return;
		}
		if (smsIncomming || nIndexButton != 1) {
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

	// ============================================================================================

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
