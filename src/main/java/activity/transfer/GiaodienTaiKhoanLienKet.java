package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivityFinancial;
import activity.widget.BanksDialog;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
 * Bank accounts linked to the wallet: register, edit, cancel and check a link. Each change of
 * data is confirmed by token, SMS code or email code. The default account (tkMacDinh 1) is the
 * account used when topping up from a linked account.
 */
public class GiaodienTaiKhoanLienKet extends BaseActivityFinancial {
	private static final String TAG = "GiaodienTaiKhoanLienKet";

	/**
	 * A linked account as the server returns it in lienKetTK/getDanhSach. lengthU and lengthP are the
	 * lengths of the online-banking user name and password; the server does not return the real values.
	 * kieuXacThuc 2 means the bank sends a confirmation code in two parts.
	 */
	public static class ObjectTaiKhoanLienKet {
		public String id;
		public String idVi;
		public String maNganHang;
		public String tenChuTaiKhoan;
		public String soTaiKhoan;
		public int tkMacDinh;
		public int lengthU;
		public int lengthP;
		public int kieuXacThuc;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public static class ResultTkLk {
		public int msgCode;
		public String msgContent;
		public ArrayList<ObjectTaiKhoanLienKet> result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * A request to register (lienKetTK/dangKy), edit (lienKetTK/edit) or cancel (lienKetTK/huy) a link.
	 * Cancelling needs only id, idVi and the confirmation. When editing, an empty user name or password
	 * keeps the old value.
	 */
	public static class ObjectUpdateLKTK {
		public String id;
		public String idVi;
		public String session;
		public String maNganHang;
		public String tenChuTaiKhoan;
		public String soTaiKhoan;
		public String tenDangNhap;
		public String matKhau;
		public int tkMacDinh;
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

	private TextView tvTitle;
	private Button btnNganHang;
	private EditTextEx edSoTaiKhoan;
	private EditTextEx edTenChuTaiKhoan;
	private EditTextEx edTenDangNhap;
	private EditTextEx edMatKhau;
	private CheckBox cbMacDinh;
	private Button btnKiemTra;
	private Button btnHuy;

	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
	private LinearLayout panelActive, panelActiveEmail;
	private EditText edCode, edCodEmail;
	private TextView tvTimeCount, tvTimeCountEmail;

	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private DiaLogShowDanhSachTaiKhoanLienKet diaLogShowDanhSachTaiKhoanLienKet;

	private ArrayList<Bank> banks = new ArrayList<Bank>();
	private Bank bank;
	/** The account being edited; null for a new registration */
	private ObjectTaiKhoanLienKet mTaiKhoanLienKet;
	/** The next confirmation cancels mTaiKhoanLienKet */
	private boolean bHuy = false;

	private int nIndexButton = 0;
	private int typeAutho = 0;
	private String sMaOTPConfirm = "";
	private boolean smsIncomming = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.giao_dien_tai_khoan_lien_ket);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DataFinal.accountInfor == null) {
			startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), 12345);
		} else {
			layDanhSachTkLk();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (navigationBar != null && navigationBar.navigationView != null) {
			navigationBar.buttonLeft.setVisibility(View.GONE);
			navigationBar.buttonRight.setVisibility(View.GONE);
			navigationBar.title.setText(getString(R.string.tai_khoan_lien_ket).toUpperCase());
		}
		tokenPanel.refreshTokenType();
	}

	@Override
	public void initViews() {
		super.initViews();
		tvTitle = (TextView) findViewById(R.id.tai_khoan_lien_ket_tv_title);
		ImageButton btnBack = (ImageButton) findViewById(R.id.tai_khoan_lien_ket_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button btnDanhSach = (Button) findViewById(R.id.tai_khoan_lien_ket_btn_danh_sach);
		btnDanhSach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hienThiDanhSach();
			}
		});
		Button btnTaoMoi = (Button) findViewById(R.id.tai_khoan_lien_ket_btn_tao_moi);
		btnTaoMoi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hienThiTaiKhoan(null);
			}
		});

		btnNganHang = (Button) findViewById(R.id.tai_khoan_lien_ket_btn_ngan_hang);
		btnNganHang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				common.Common.hideKeyBoard(GiaodienTaiKhoanLienKet.this);
				new BanksDialog(GiaodienTaiKhoanLienKet.this, banks, new BanksDialog.BanksDialogListener() {
					@Override
					public void onSelectedItem(int position, Bank item) {
						setBank(item);
					}
				}).show();
			}
		});
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				banks.clear();
				banks.addAll(result);
				// An account shown before the list arrives has only its bank code.
				if (mTaiKhoanLienKet != null) {
					hienThiNganHang(mTaiKhoanLienKet.maNganHang);
				}
			}
		}).execute();

		edSoTaiKhoan = (EditTextEx) findViewById(R.id.tai_khoan_lien_ket_ed_so_tai_khoan);
		edTenChuTaiKhoan = (EditTextEx) findViewById(R.id.tai_khoan_lien_ket_ed_ten_chu_tai_khoan);
		edTenDangNhap = (EditTextEx) findViewById(R.id.tai_khoan_lien_ket_ed_ten_dang_nhap);
		edMatKhau = (EditTextEx) findViewById(R.id.tai_khoan_lien_ket_ed_mat_khau);
		cbMacDinh = (CheckBox) findViewById(R.id.tai_khoan_lien_ket_cb_mac_dinh);

		btnKiemTra = (Button) findViewById(R.id.tai_khoan_lien_ket_btn_kiem_tra);
		btnKiemTra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kiemTraTkLk();
			}
		});
		btnHuy = (Button) findViewById(R.id.tai_khoan_lien_ket_btn_huy);
		btnHuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTaiKhoanLienKet != null) {
					chuanBiHuy(mTaiKhoanLienKet);
				}
			}
		});

		// ================= CONFIRMATION =================
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor == null) {
					return;
				}
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else {
					xacNhan(token);
				}
			}
		});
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
		xuLyHienThiActive(0);
		hienThiTaiKhoan(null);
	}

	// ============================================================================================

	private void setBank(Bank item) {
		bank = item;
		btnNganHang.setError(null);
		btnNganHang.setText(item.NAME_VI.trim());
		btnNganHang.setTextColor(Color.BLACK);
	}

	/**
	 * Chooses the bank whose SMS code contains the account's bank code; with no list yet, shows the code.
	 */
	private void hienThiNganHang(String maNganHang) {
		bank = null;
		btnNganHang.setText(maNganHang);
		if (maNganHang == null) {
			return;
		}
		for (int i = 0; i < banks.size(); i++) {
			if (banks.get(i).SMS != null && banks.get(i).SMS.contains(maNganHang)) {
				setBank(banks.get(i));
				break;
			}
		}
	}

	/**
	 * Fills the form from the account (edit mode) or clears it (a new registration when item is null).
	 */
	private void hienThiTaiKhoan(ObjectTaiKhoanLienKet item) {
		mTaiKhoanLienKet = item;
		bHuy = false;
		edTenDangNhap.setText("");
		edMatKhau.setText("");
		if (item == null) {
			tvTitle.setText("Đăng ký tài khoản liên kết");
			bank = null;
			btnNganHang.setText(R.string.register_account_link_bank);
			btnNganHang.setTextColor(0xFF919191);
			edSoTaiKhoan.setText("");
			edTenChuTaiKhoan.setText("");
			edTenDangNhap.setHint("Tên đăng nhập ngân hàng điện tử");
			edMatKhau.setHint("Mật khẩu ngân hàng điện tử");
			cbMacDinh.setChecked(true);
			btnKiemTra.setVisibility(View.GONE);
			btnHuy.setVisibility(View.GONE);
		} else {
			tvTitle.setText("Sửa tài khoản liên kết");
			hienThiNganHang(item.maNganHang);
			edSoTaiKhoan.setText(item.soTaiKhoan);
			edTenChuTaiKhoan.setText(item.tenChuTaiKhoan);
			// The old user name and password show only their length; left empty they stay as they are.
			edTenDangNhap.setHint(item.lengthU + " ký tự");
			edMatKhau.setHint(item.lengthP + " ký tự");
			cbMacDinh.setChecked(item.tkMacDinh == 1);
			btnKiemTra.setVisibility(View.VISIBLE);
			btnHuy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gets the list of links and opens the default account for editing. With no account the form stays
	 * a registration.
	 */
	private void layDanhSachTkLk() {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				VMLog.d(TAG, "layDanhSachTkLk : " + data);
				if (isSusccess && data != null) {
					ResultTkLk resultTkLk = new Gson().fromJson(data.toString(), ResultTkLk.class);
					if (resultTkLk != null && resultTkLk.msgCode == 1 && resultTkLk.result != null) {
						for (int i = 0; i < resultTkLk.result.size(); i++) {
							if (resultTkLk.result.get(i).tkMacDinh == 1) {
								hienThiTaiKhoan(resultTkLk.result.get(i));
								break;
							}
						}
					} else if (resultTkLk != null && resultTkLk.msgCode == 26) {
						moiDangNhap(resultTkLk.msgContent);
					}
				}
			}
		}).layDsLKTK(this, DataFinal.accountInfor.id, DataFinal.accountInfor.secssion);
	}

	private void hienThiDanhSach() {
		if (DataFinal.accountInfor == null) {
			startActivityForResult(new Intent(getApplicationContext(), LoginMainActivity.class), 12345);
			return;
		}
		if (diaLogShowDanhSachTaiKhoanLienKet == null) {
			diaLogShowDanhSachTaiKhoanLienKet = new DiaLogShowDanhSachTaiKhoanLienKet(this, new DiaLogShowDanhSachTaiKhoanLienKet.TaiKhoanLienKetListener() {
				@Override
				public void editTkLk(ObjectTaiKhoanLienKet objectTaiKhoanLienKet) {
					// null when the server returns no list: on to a new registration.
					hienThiTaiKhoan(objectTaiKhoanLienKet);
				}

				@Override
				public void deleteTkLk(ObjectTaiKhoanLienKet objectTaiKhoanLienKet) {
					diaLogShowDanhSachTaiKhoanLienKet.dismiss();
					hienThiTaiKhoan(objectTaiKhoanLienKet);
					chuanBiHuy(objectTaiKhoanLienKet);
				}
			});
		}
		diaLogShowDanhSachTaiKhoanLienKet.setTaiKhoanLkNapTien(false);
		diaLogShowDanhSachTaiKhoanLienKet.show();
	}

	/**
	 * Cancelling needs consent: asks first; on yes the next confirmation sends the cancel order.
	 */
	private void chuanBiHuy(final ObjectTaiKhoanLienKet item) {
		new android.app.AlertDialog.Builder(this)
				.setMessage("Huỷ liên kết " + item.maNganHang + " - " + item.soTaiKhoan + "? Vui lòng xác thực bằng token, SMS hoặc email để huỷ.")
				.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bHuy = true;
						tvTitle.setText("Huỷ tài khoản liên kết");
					}
				})
				.setNegativeButton("Đóng", null)
				.show();
	}

	private boolean checkInput() {
		boolean isValid = true;
		if (bank == null) {
			btnNganHang.setError(" ");
			isValid = false;
		}
		if (edSoTaiKhoan.getText().toString().trim().length() < 6) {
			edSoTaiKhoan.setError("Vui lòng nhập số tài khoản.");
			isValid = false;
		}
		if (edTenChuTaiKhoan.getText().toString().trim().length() == 0) {
			edTenChuTaiKhoan.setError("Vui lòng nhập tên chủ tài khoản.");
			isValid = false;
		}
		// A new registration needs the online-banking user name and password.
		if (mTaiKhoanLienKet == null) {
			if (edTenDangNhap.getText().toString().trim().length() == 0) {
				edTenDangNhap.setError("Vui lòng nhập tên đăng nhập.");
				isValid = false;
			}
			if (edMatKhau.getText().toString().length() == 0) {
				edMatKhau.setError("Vui lòng nhập mật khẩu.");
				isValid = false;
			}
		}
		return isValid;
	}

	private void xacNhan(String token) {
		if (DataFinal.accountInfor == null) {
			return;
		}
		if (!bHuy && !checkInput()) {
			return;
		}
		ObjectUpdateLKTK input = new ObjectUpdateLKTK();
		input.idVi = DataFinal.accountInfor.id;
		input.session = DataFinal.accountInfor.secssion;
		input.token = token;
		input.otpConfirm = sMaOTPConfirm;
		input.typeAuthenticate = nIndexButton;
		input.appId = GMCUtil.APP_ID;
		if (mTaiKhoanLienKet != null) {
			input.id = mTaiKhoanLienKet.id;
			input.idVi = mTaiKhoanLienKet.idVi;
		}

		InternetServiceRootHandle handle = new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (!isSusccess || data == null) {
					showDialogAlert2("Không kết nối được máy chủ. Vui lòng thử lại.");
					return;
				}
				MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
				if (messResult.msgCode == 1) {
					if (handler != null && runableUpdate != null) {
						handler.removeCallbacks(runableUpdate);
					}
					isRunningTimer = false;
					TIME_CHANGE = 0;
					moLaiKenh();
					AlertDialog.alert(GiaodienTaiKhoanLienKet.this, messResult.msgContent, new AlertDialog.AlertDialogListener() {
						@Override
						public void onDismiss(boolean isOk) {
							hienThiTaiKhoan(null);
							layDanhSachTkLk();
						}
					});
				} else if (messResult.msgCode == 26) {
					moiDangNhap(messResult.msgContent);
				} else {
					showDialogAlert2(messResult.msgContent);
				}
			}
		};

		showLoadingScreen();
		if (bHuy && mTaiKhoanLienKet != null) {
			new PVCOMBANK_InternetService(handle).huyLKTK(this, input);
			return;
		}
		input.maNganHang = bank.SMS;
		input.soTaiKhoan = edSoTaiKhoan.getText().toString().trim();
		input.tenChuTaiKhoan = edTenChuTaiKhoan.getText().toString().trim();
		input.tenDangNhap = edTenDangNhap.getText().toString().trim();
		input.matKhau = edMatKhau.getText().toString();
		input.tkMacDinh = cbMacDinh.isChecked() ? 1 : 0;
		if (mTaiKhoanLienKet == null) {
			new PVCOMBANK_InternetService(handle).dangkyLKTK(this, input);
		} else {
			new PVCOMBANK_InternetService(handle).editLKTK(this, input);
		}
	}

	/**
	 * Asks the server for the link status of the open account and shows the answer.
	 */
	private void kiemTraTkLk() {
		if (mTaiKhoanLienKet == null || DataFinal.accountInfor == null) {
			return;
		}
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess && data != null) {
					MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
					if (messResult.msgCode == 26) {
						moiDangNhap(messResult.msgContent);
					} else {
						showDialogAlert2(messResult.msgContent);
					}
				} else {
					showDialogAlert2("Không kết nối được máy chủ. Vui lòng thử lại.");
				}
			}
		}).checkTkLk(this, mTaiKhoanLienKet.id, mTaiKhoanLienKet.idVi, DataFinal.accountInfor.secssion, 6);
	}

	private void moiDangNhap(String sNoiDung) {
		showConfirmLoginAlertDialog(this, sNoiDung, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivityForResult(new Intent(GiaodienTaiKhoanLienKet.this, LoginMainActivity.class), 12345);
			}
		});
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
				if (nIndexButton != 1 && !isRunningTimer) {
					TIME_CHANGE = 120;
					chonKenh(1);
					showDialogGetCode(1);
				}
			} else if (v.equals(btnEmail)) {
				if (nIndexButton != 2 && !isRunningTimer) {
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
				showDialogAlert2("Bạn chưa đăng ký mật khẩu Token để xác nhận. Đăng ký mật khẩu tại: Thay đổi -> Token");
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
	 * Requests a confirmation code with the account-link funcId (446).
	 */
	private void layMaOTPConfirm() {
		if (DataFinal.accountInfor == null || (nIndexButton == 1 && (DataFinal.accountInfor.phoneAuthenticate == null
				|| DataFinal.accountInfor.phoneAuthenticate.length() == 0))) {
			return;
		}
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);
		if (nIndexButton == 1) {
			typeAutho = 1;
		} else if (nIndexButton == 2) {
			typeAutho = 2;
		}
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
		}).getOTPConfirm(this, DataFinal.accountInfor.id, GMCUtil.APP_ID, TienIch.FUNC_LIEN_KET_TK, typeAutho, DataFinal.accountInfor.phoneAuthenticate);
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
		if (diaLogShowDanhSachTaiKhoanLienKet != null && diaLogShowDanhSachTaiKhoanLienKet.isShowing()) {
			diaLogShowDanhSachTaiKhoanLienKet.setOtpSms(msg);
			return;
		}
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
		if (requestCode == 12345) {
			// Without a log-in this screen cannot be used.
			if (DataFinal.accountInfor == null) {
				finish();
			} else {
				layDanhSachTkLk();
			}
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
