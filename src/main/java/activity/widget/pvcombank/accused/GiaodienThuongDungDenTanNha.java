/*
 * Screen for adding or updating an address-book entry for cash delivered to a recipient's home. It
 * collects the recipient's name, phone, ID number, amount and address, with province, district and
 * ward spinners filled from a JSON asset, and shows the fee once a district is chosen. It then
 * confirms the entry with a token, an SMS or email OTP, or a fingerprint before editAccUser sends
 * it. The spinners set tinhHienTai, quanHuyenTai and phuongXa, which checkInput and editAccUser
 * read later. nIndexButton picks the channel, and sTokenInput and sMaOTPConfirm carry the
 * credential until a submission clears them.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity.AmountResult;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha.DanhSachTinhThanh;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha.ThongTinPhuongXa;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha.ThongTinQuanHuyen;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha.ThongTinTinhThanh;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.DialogGioiThieu.DialogGioiThieuListener;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity.MessOtp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassFingerprint.IdentifyListener;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.talvotro.widget.TokenPanel.TokenPanelListener;
import com.talvotro.widget.TokenPanel.TokenPanelOnTouchListener;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import widget.AlertDialog;
import widget.AlertDialog.AlertDialogListener;
import widget.EditTextEx;

public class GiaodienThuongDungDenTanNha extends BaseActivity {
	private TextView tvAmount, tvPromotionAmount;
	private ImageButton btnGioiThieu;

	private ImageButton btnVanTay2;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * Set once in onCreate from the Spass fingerprint feature check; it decides whether the
	 * fingerprint button is visible and whether layTokenBangVanTay does anything.
	 */
	private boolean bFeatureEnable = false;
	/**
	 * True from the moment fingerprint identification starts until it finishes, so the fingerprint
	 * button ignores clicks while a scan is in progress.
	 */
	private boolean bDangNhapVanTay = false;

	private String TAG = "GiaoDienChuyenTienTanNha";

	private EditTextEx edComment, edSoTien;
	private EditText edNameAlias, edHoTen, edSDT, edDiaChi, edCMND,
			edCode, edCodEmail, edTenQuan, edTenPhuong;
	private Spinner spinTinh, spinQuan, spinPhuong;
	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;

	private LinearLayout panelActive, panelActiveEmail;
	/**
	 * Selected confirmation channel: 0 token, 1 SMS, 2 email. It drives which panel
	 * xuLyHienThiActive shows, how the countdown label is updated, and is sent as
	 * typeAuthenticate.
	 */
	private int nIndexButton = 0;
	/**
	 * Channel code passed to getOTPConfirm; layMaOTPConfirm copies it from nIndexButton only for
	 * SMS (1) and email (2).
	 */
	private int typeAutho = 0;

	private TokenPanel tokenPanel;
	private TextView tvTimeCount, tvTimeCountEmail, tvPhi;

	/**
	 * Exactly one of these is normally filled before editAccUser runs; both are reset to empty
	 * right after a submission is sent.
	 */
	private String sTokenInput = "", sMaOTPConfirm = "";

	private DanhSachTinhThanh dsTinhThanh;

	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;

	/**
	 * bAddThuongDung controls whether khoiTaoThongTinEditThuongDung overwrites the alias field.
	 * vungSau is true when the chosen district name carries a "*" marker, and it switches
	 * getPhiChuyenTienMat to the higher percentage rate.
	 */
	private boolean bAddThuongDung = true, vungSau = false;

	/**
	 * Current province and district picked from the spinners; null means no list entry is chosen,
	 * and a null quanHuyenTai makes editAccUser take the typed district name instead.
	 */
	private ThongTinTinhThanh tinhHienTai = null;
	private ThongTinQuanHuyen quanHuyenTai = null;
	/**
	 * Ward name picked from the list; empty when none is picked or when the ward is typed by hand.
	 */
	private String phuongXa = "";
	/**
	 * Id of the entry being edited, sent as input.id; it stays empty when a new entry is being
	 * created.
	 */
	private String idAccUser = "";

	/**
	 * Countdown runnable built lazily by initTimer and rescheduled on handler once per second.
	 */
	private RunnableEx runableUpdate;
	private Handler handler;

	private LinearLayout llQuanHuyen, llPhuongXa, lnSoTay;

	private ViewFlipper vfSotay;

	private int type;
	private ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

	/**
	 * Flat amount in đồng added to every fee band in getPhiChuyenTienMat, once per split chunk for
	 * large amounts.
	 */
	private static final int feeCynelin = 6600;

	/**
	 * Wires every view and listener. Balance loading starts at once, and the province list and any
	 * "user" extra are handled in a posted runnable that runs after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chuyen_tien_tan_nha);
		bAddThuongDung = true;
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);
		tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(
						GiaodienThuongDungDenTanNha.this,
						new DialogGioiThieuListener() {

							@Override
							public void clickOnWebViewListener(int position) {
							}
						}, "gioithieu/hd_chuyen_tien_tan_nha");
				dialogGioiThieu.show();
			}
		});

		// Shows the loading screen and refreshes the balance and promotion labels.
		ketNoiLaySoDuTaiKhoan("");
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this, false);

		// The token panel returns the typed token. If no token is registered, only the warning
		// toast from showDialogGetCode(0) appears; otherwise the form must pass checkInput before
		// the entry is sent with the token.
		tokenPanel.onButtonClicked(new TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
				} else if (checkInput()) {
					sTokenInput = token;
					editAccUser(edNameAlias.getText().toString().trim());
				}
			}
		});

		// Touching the panel's active button runs checkInput only so that field errors appear
		// early; the result is ignored.
		tokenPanel.onButtonTouchListener(new TokenPanelOnTouchListener() {

			@Override
			public void onTouchButtonActive() {
				checkInput();
			}
		});

		llQuanHuyen = (LinearLayout) findViewById(R.id.chuyen_tien_den_nha_ll_quan);
		llPhuongXa = (LinearLayout) findViewById(R.id.chuyen_tien_den_nha_ll_phuong);

		edNameAlias = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_name_alias);
		edNameAlias.setVisibility(View.VISIBLE);
		edTenQuan = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_ten_quan_huyen);
		edTenPhuong = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_ten_phuong_xa);

		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		tvPhi = (TextView) findViewById(R.id.chuyen_tien_den_nha_tv_phi);

		edHoTen = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_ho_ten);
		edCMND = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_cmnd);
		edSDT = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_sdt);
		edDiaChi = (EditText) findViewById(R.id.chuyen_tien_den_nha_ed_dia_chi);
		edComment = (EditTextEx) findViewById(R.id.comment);
		edSoTien = (EditTextEx) findViewById(R.id.chuyen_tien_den_nha_ed_so_tien);

		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);

		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);

		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);

		// A 6-character code submits the entry. Otherwise a new SMS code is requested only when no
		// countdown is running: TIME_CHANGE is 120 before the first request and 0 after expiry.
		btnActive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				sTokenInput = "";
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					editAccUser(edNameAlias.getText().toString().trim());
				} else if (TIME_CHANGE == 120
						|| TIME_CHANGE == 0) {
					// After expiry (0) the counter is set back to the full 120 seconds before
					// requesting, so the next countdown starts from the top.
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 120;
					}
					layMaOTPConfirm();
				}
			}
		});

		// Same flow as the SMS button, with a 300-second email countdown.
		btnActiveEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sTokenInput = "";
				if (edCodEmail != null
						&& edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					editAccUser(edNameAlias.getText().toString().trim());
				} else if (TIME_CHANGE == 300
						|| TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0) {
						TIME_CHANGE = 300;
					}
					layMaOTPConfirm();
				}
			}
		});

		// Initialisation failures are ignored; the feature check below then either reports false
		// or throws, and both cases hide the fingerprint button.
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException | UnsupportedOperationException e) {
		}
		btnVanTay2 = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable) {
				btnVanTay2.setVisibility(View.VISIBLE);
			} else {
				btnVanTay2.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnVanTay2.setVisibility(View.GONE);
		}
		btnVanTay2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both guards apply: no identification already running, and a valid form.
				if (!bDangNhapVanTay && checkInput()) {
					try {
						layTokenBangVanTay();
					} catch (Exception e) {

					}
				}
			}
		});

		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);
		// Token is the initial channel, matching nIndexButton's starting value of 0.
		xuLyHienThiActive(0);

		spinTinh = (Spinner) findViewById(R.id.chuyen_tien_den_nha_spin_tinh);
		spinQuan = (Spinner) findViewById(R.id.chuyen_tien_den_nha_spin_quan);
		spinPhuong = (Spinner) findViewById(R.id.chuyen_tien_den_nha_spin_phuong);

		// Each spinner starts with only its placeholder at position 0, so real entries later sit
		// at position = list index + 1.
		ArrayList<String> arrOption1 = new ArrayList<>();
		arrOption1.add("Chọn Tỉnh/Thành phố");

		ArrayList<String> arrOption2 = new ArrayList<>();
		arrOption2.add("Chọn Quận/Huyện");
		ArrayList<String> arrOption3 = new ArrayList<>();
		arrOption3.add("Chọn Phường/Xã");

		ArrayAdapter<String> adapterSpin1 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown_spinner_item,
				arrOption1);
		ArrayAdapter<String> adapterSpin2 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown_spinner_item,
				arrOption2);
		ArrayAdapter<String> adapterSpin3 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.dropdown_spinner_item,
				arrOption3);

		spinTinh.setAdapter(adapterSpin1);
		spinQuan.setAdapter(adapterSpin2);
		spinPhuong.setAdapter(adapterSpin3);
		// District and ward rows stay hidden until a province, then a district, is selected.
		llQuanHuyen.setVisibility(View.GONE);
		llPhuongXa.setVisibility(View.GONE);

		spinTinh.setOnTouchListener(touchListener);
		spinQuan.setOnTouchListener(touchListener);
		spinPhuong.setOnTouchListener(touchListener);

		// Changing the province drops the previous district and ward and any typed names. Position
		// 0 is the placeholder.
		spinTinh.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				edTenQuan.setVisibility(View.GONE);
				edTenPhuong.setVisibility(View.GONE);
				quanHuyenTai = null;
				phuongXa = "";
				// For position 0 the rows are hidden; any other position rebuilds the district
				// list for that province.
				if (position == 0) {
					llQuanHuyen.setVisibility(View.GONE);
					llPhuongXa.setVisibility(View.GONE);
				} else {
					khoiTaoDuLieuSpinQuanHuyen(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				VMLog.e(TAG, "onNothingSelected : khong select cai gi");
			}
		});

		// District positions: 0 is the placeholder, 1..size are list entries, and size+1 is the
		// "type it yourself" entry. For example, with 12 districts, position 13 shows the
		// free-text district and ward fields.
		spinQuan.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				edTenQuan.setVisibility(View.GONE);
				edTenPhuong.setVisibility(View.GONE);
				edTenQuan.setText("");
				edTenPhuong.setText("");
				if (position == 0) {
					vungSau = false;
					llPhuongXa.setVisibility(View.GONE);
				} else if (position > tinhHienTai.dsQuanHuyen.size()) {// chon
					// quan
					// huyen
					// tu
					// nhap
					quanHuyenTai = null;
					phuongXa = "";
					llPhuongXa.setVisibility(View.GONE);
					edTenQuan.setVisibility(View.VISIBLE);
					edTenPhuong.setVisibility(View.VISIBLE);
				} else {
					// The "*" marker in the district label is what marks the area as remote for
					// the fee.
					if (spinQuan.getSelectedItem().toString().contains("*")
							|| spinQuan.getAdapter().getItem(position)
							.toString().contains("(*)")) {
						vungSau = true;
					} else {
						vungSau = false;
					}

					// Only non-digits are stripped, so "1.000.000" becomes 1000000, and a
					// normal-area fee of 45,600 is shown. A value too large for int throws and
					// leaves the fee label unchanged.
					if (!edSoTien.getText().toString().trim().isEmpty()) {
						try {
							int nSoTien = Integer.valueOf(edSoTien.getText()
									.toString().trim().replaceAll("\\D", ""));
							int nPhi = getPhiChuyenTienMat(nSoTien, vungSau);

							tvPhi.setText("Phí: "
									+ TienIch.fomatAmount(String.valueOf(nPhi))
									+ " đ");
						} catch (NumberFormatException e) {
						}
					}

					// Expects position ≥ 1 here, which this branch guarantees.
					khoiTaoDuLieuSpinPhuongXa(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Ward positions follow the same layout as districts: placeholder 0, list entries 1..size,
		// free text at size+1.
		spinPhuong.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				edTenPhuong.setVisibility(View.GONE);
				edTenPhuong.setText("");
				if (position == 0) {
					phuongXa = "";
				} else if (position > quanHuyenTai.dsPhuongXa.size()) {// chon
					// phuong
					// xa
					// tu
					// nhap
					phuongXa = "";
					edTenPhuong.setVisibility(View.VISIBLE);
				} else {
					// Stores the ward name rather than the index, because editAccUser sends names.
					phuongXa = quanHuyenTai.dsPhuongXa.get(position - 1).tenPhuongXa;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ImageButton btnAddThuongDung = (ImageButton) findViewById(R.id.transfer_to_bank_btn_add_thuong_dung);
		Button btnTKThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
		btnTKThuongDung.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		lnSoTay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});

		// The address-book shortcuts are hidden on this screen in both add and update modes.
		btnAddThuongDung.setVisibility(View.GONE);
		lnSoTay.setVisibility(View.GONE);
		tvTitle.setText("Thêm mục mới vào sổ tay");

		// Posted so that it runs after onCreate. The province list must be loaded first because
		// khoiTaoThongTinEditThuongDung matches the user's names against it to preselect the
		// spinners.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				khoiTaoThongTinTinhThanh();

				// kiem tra user
				Bundle extras = getIntent().getExtras();
				try {
					ObjectAddNewAccUsedInput user = extras
							.getParcelable("user");
					if (user != null) {
						VMLog.e(TAG, "onCreate : user : " + user.toString());
						btnAddThuongDung.setVisibility(View.GONE);
						tvTitle.setText("Cập nhật sổ tay");
						lnSoTay.setVisibility(View.GONE);
						bAddThuongDung = true;
						khoiTaoThongTinEditThuongDung(user);
					}
				} catch (Exception e) {
					VMLog.e(TAG, "oncreate : run : e : " + e.getMessage());
				}
			}
		});

		// Handled synchronously, before the posted runnable has loaded the province list, so this
		// call fills the text fields and leaves the spinners at their placeholders.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");

			String sSoTayDT = bundle
					.getString("TAG_SO_TAY_DIEN_THOAI");
			try {
				objectAddNewAccUsedInput = new Gson().fromJson(sSoTayDT,
						ObjectAddNewAccUsedInput.class);
				khoiTaoThongTinEditThuongDung(objectAddNewAccUsedInput);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (vfSotay != null) {
			vfSotay.startFlipping();
		}

		// Refreshes the address-book dialog's data when the screen returns while the dialog is
		// still open.
		if (diaLogShowDanhSachTaiKhoanThuongDung != null
				&& diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (vfSotay != null) {
			vfSotay.stopFlipping();
		}
	}

	/**
	 * Rebuilds the district spinner for province spinner position `position`, which maps to list
	 * index position - 1, and records that province in tinhHienTai. For example, the third
	 * province (index 2) is position 3. The new list is the placeholder, the districts and a final
	 * free-text entry.
	 */
	private void khoiTaoDuLieuSpinQuanHuyen(int position) {
		// The bound check keeps position - 1 inside the list; position must also be ≥ 1, which
		// callers ensure.
		if (dsTinhThanh != null && dsTinhThanh.dsTinhThanh.size() >= position) {
			llQuanHuyen.setVisibility(View.VISIBLE);

			ArrayList<String> arrOption2 = new ArrayList<>();
			ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(position - 1);
			tinhHienTai = item;
			for (int i = 0; i < item.dsQuanHuyen.size(); i++) {
				ThongTinQuanHuyen itemQuan = item.dsQuanHuyen.get(i);
				arrOption2.add(itemQuan.tenQuanHuyen);
			}
			// The placeholder is inserted after filling so that district i ends up at spinner
			// position i + 1.
			arrOption2.add(0, "Chọn Quận/Huyện");
			arrOption2.add("Tên quận/huyện tự nhập");
			ArrayAdapter<String> adapterSpin2 = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.dropdown_spinner_item,
					arrOption2);
			spinQuan.setAdapter(adapterSpin2);
		}
	}

	/**
	 * Expects a district position ≥ 1 within tinhHienTai. A district without wards clears the ward
	 * and hides the ward spinner, and checkInput then does not require a ward.
	 */
	private void khoiTaoDuLieuSpinPhuongXa(int position) {
		if (tinhHienTai != null) {
			ThongTinQuanHuyen thongTinQuan = tinhHienTai.dsQuanHuyen
					.get(position - 1);
			quanHuyenTai = thongTinQuan;
			ArrayList<String> arrOption3 = new ArrayList<>();
			if (thongTinQuan.dsPhuongXa != null
					&& thongTinQuan.dsPhuongXa.size() > 0) {
				for (int i = 0; i < thongTinQuan.dsPhuongXa.size(); i++) {
					ThongTinPhuongXa item = thongTinQuan.dsPhuongXa
							.get(i);
					arrOption3.add(item.tenPhuongXa);
				}
				arrOption3.add(0, "Chọn Phường/Xã");
				arrOption3.add("Tên phường/xã tự nhập");
				ArrayAdapter<String> adapterSpin2 = new ArrayAdapter<String>(
						getApplicationContext(),
						R.layout.dropdown_spinner_item, arrOption3);
				spinPhuong.setAdapter(adapterSpin2);
				llPhuongXa.setVisibility(View.VISIBLE);
			} else {
				phuongXa = "";
				llPhuongXa.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the form from an entry and restores the spinner choices by matching the province,
	 * district and ward names case-insensitively against the loaded lists. The spinner selections
	 * are posted with delays of 0, 200 and 400 ms so that each parent's selection and adapter
	 * rebuild happen before the child is selected. If the province listener fires and clears
	 * quanHuyenTai and phuongXa, the later delayed steps set them again.
	 */
	private void khoiTaoThongTinEditThuongDung(ObjectAddNewAccUsedInput user) {
		idAccUser = user.id;

		// When false, the current alias is kept, for example after picking an entry from the
		// address-book dialog.
		if (bAddThuongDung) {
			edNameAlias.setText(user.aliasName);
			edNameAlias.setVisibility(View.VISIBLE);
			edNameAlias.setError(null);
		}

		edHoTen.setText(user.tenNguoiThuHuong);
		edHoTen.setError(null);
		edCMND.setText(user.cmnd);
		edCMND.setError(null);
		// A zero or negative amount leaves the amount field as it was.
		if (user.soTien > 0) {
			edSoTien.setText(TienIch.fomatAmount(String.valueOf(user.soTien)));
			edSoTien.setError(null);
		}
		edSDT.setText(user.cellphoneNumber);
		edSDT.setError(null);

		// Province list index i is spinner position i + 1; the adapter is rebuilt in the runnable
		// as well, because the selection listener runs asynchronously.
		if (dsTinhThanh != null) {
			for (int i = 0; i < dsTinhThanh.dsTinhThanh.size(); i++) {
				ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(i);
				if (item.tenTinh.equalsIgnoreCase(user.tinhThanh)) {
					final int index = i;
					tinhHienTai = item;

					spinTinh.post(new Runnable() {
						@Override
						public void run() {
							spinTinh.setSelection(index + 1);
							khoiTaoDuLieuSpinQuanHuyen(index + 1);
						}
					});
					break;
				}
			}
		}

		// Searches the matched province, or a province kept from an earlier selection, for the
		// district name.
		if (tinhHienTai != null) {
			for (int i = 0; i < tinhHienTai.dsQuanHuyen.size(); i++) {
				ThongTinQuanHuyen item = tinhHienTai.dsQuanHuyen.get(i);
				if (item.tenQuanHuyen.equalsIgnoreCase(user.quanHuyen)) {
					quanHuyenTai = item;
					final int index = i;
					// Runs 200 ms later so that the province step has already set up spinQuan's
					// adapter.
					spinQuan.postDelayed(new Runnable() {
						@Override
						public void run() {
							spinQuan.setSelection(index + 1);
							khoiTaoDuLieuSpinPhuongXa(index + 1);
						}
					}, 200);
					break;
				}
			}
		}

		// phuongXa is set immediately so that checkInput sees a ward even before the delayed
		// selection lands.
		if (quanHuyenTai != null) {
			for (int i = 0; i < quanHuyenTai.dsPhuongXa.size(); i++) {
				ThongTinPhuongXa item = quanHuyenTai.dsPhuongXa
						.get(i);
				if (item.tenPhuongXa.equalsIgnoreCase(user.phuongXa)) {
					VMLog.e(TAG, "khoiTaoThongTinEditThuongDung : item : "
							+ item.tenPhuongXa + " - " + user.phuongXa);
					VMLog.e(TAG, "khoiTaoThongTinEditThuongDung : i : " + i);
					phuongXa = user.phuongXa;
					final int index = i;
					// 400 ms places this after the district step has rebuilt the ward adapter.
					spinPhuong.postDelayed(new Runnable() {
						@Override
						public void run() {
							spinPhuong.setSelection(index + 1);
						}
					}, 400);

					break;
				}
			}
		}

		edDiaChi.setText(user.diaChi);
		edDiaChi.setError(null);

		edComment.setText(user.noiDung);
	}

	/**
	 * The flag is cleared after the screen is closed, so a later fill from the address book keeps
	 * its alias.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		bAddThuongDung = false;
	}

	/**
	 * Shared by the three spinners: it hides the keyboard and returns false so that the spinner
	 * still handles the touch and opens.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyBoard();
			return false;
		}
	};

	/**
	 * Fee in đồng. The percentage part is 1% with a 50,000 floor when vungSau, otherwise 0.3% with
	 * a 20,000 floor. It is added to a band base and feeCynelin. Examples: 1,000,000 normal gives
	 * 0.3% = 3,000, raised to 20,000, so 19,000+20,000+6,600 = 45,600. The same amount with
	 * vungSau gives 1% = 10,000, raised to 50,000, so 75,600. Amounts below 50,000 return 0.
	 */
	public int getPhiChuyenTienMat(int soTien, boolean vungSau) {
		VMLog.d(TAG, "vung sau : " + vungSau);
		// Integer division gives 1% truncated; for example, 1,234,567 gives 12,345.
		int phanTramPhi = soTien / (1 * 100);
		int i = 0;
		if (vungSau) {
			if (phanTramPhi < 50000) {
				phanTramPhi = 50000;
			}
		} else {
			// Truncates to whole hundreds first, then takes 0.3% of that; for example, 1,234,567
			// gives 12,345 × 0.3 = 3,703.5, cut to 3,703, then raised to the 20,000 floor.
			phanTramPhi = (int) (soTien / (1 * 100) * 0.3);
			if (phanTramPhi < 20000) {
				phanTramPhi = 20000;
			}
		}

		// Bands are contiguous from 50,000 to 20,000,000; each adds its base to the percentage
		// part and feeCynelin.
		if (soTien >= 50000 && soTien <= 1000000) {
			i = 19000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 1000001 && soTien <= 2000000) {
			i = 25000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 2000001 && soTien <= 3000000) {
			i = 36000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 3000001 && soTien <= 5000000) {
			i = 55000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 5000001 && soTien <= 10000000) {
			i = 60000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 10000001 && soTien <= 15000000) {
			i = 68000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 15000001 && soTien <= 20000000) {
			i = 75000 + phanTramPhi + feeCynelin;
		} else if (soTien >= 20000001) {
			// Above 20,000,000 the amount is split into deliveries of at most 20,000,000, and
			// their fees are summed. For example, 45,000,000 normal becomes 20M + 20M + 5M:
			// 141,600 + 141,600 + 81,600 = 364,800.
			ArrayList<Integer> ds = dsSoTienMatSeChuyen(soTien);
			if (ds != null && ds.size() > 0) {
				for (int k = 0; k < ds.size(); k++) {
					int fee = getPhiChuyenTienMat(ds.get(k), vungSau);
					// A chunk outside every band yields 0, and then the whole fee is reported as
					// 0.
					if (fee == 0) {
						return 0;
					}
					i += fee;
				}
			}
		}
		return i;
	}

	/**
	 * Splits an amount into 20,000,000 chunks plus the remainder. A remainder of 50,000 or less is
	 * merged by replacing one 20M chunk with 10M and 10M + remainder; for example, 40,030,000
	 * becomes [20M, 10M, 10,030,000]. Only called for amounts ≥ 20,000,001, so at least one 20M
	 * chunk exists to remove.
	 */
	private static ArrayList<Integer> dsSoTienMatSeChuyen(int soTien) {
		ArrayList<Integer> ds = new ArrayList<>();
		int sl = soTien / 20000000;
		for (int i = 0; i < sl; i++) {
			ds.add(20000000);
		}
		int soTienThua = soTien % 20000000;
		if (soTienThua != 0) {
			// Keeps every chunk at or above 10,000,000, so none falls below the 50,000 minimum
			// band.
			if (soTienThua <= 50000) {
				ds.remove(0);
				ds.add(10000000);
				ds.add(20000000 + soTienThua - 10000000);
			} else {
				ds.add(soTienThua);
			}
		}
		return ds;
	}

	/**
	 * ket noi lay so du tai khoan
	 */
	private void ketNoiLaySoDuTaiKhoan(String sThanhCong) {
		// Needs a logged-in account id; without one, nothing is requested and the labels keep
		// their text.
		if (DataFinal.accountInfor != null
				&& DataFinal.accountInfor.id != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			PVCOMBANK_InternetService serVice = new PVCOMBANK_InternetService(
					new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							hideLoadingScreen();
							if (isSusccess) {
								try {
									VMLog.e(TAG,
											"onComplete : ketNoiLaySoDuTaiKhoan : data : "
													+ data.toString());
									AmountResult result = new Gson().fromJson(
											data.toString(), AmountResult.class);
									// Only msgCode 1 updates the shared account amounts and the
									// labels; other codes and parse errors leave them unchanged.
									if (result.msgCode == 1) {
										DataFinal.accountInfor.amount = result.result.amount;
										DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
										if (DataFinal.accountInfor != null) {
											DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
											tvAmount.setText("Số dư: "
													+ TienIch
													.fomatAmount(String
															.valueOf(Math
																	.round(DataFinal.accountInfor.amount)))
													+ " đ");
											tvPromotionAmount
													.setText("Khuyến mãi: "
															+ TienIch
															.fomatAmount(String
																	.valueOf(DataFinal.accountInfor.promotionTotal))
															+ " đ");
										}
									}
								} catch (Exception e) {
								}
							}
						}
					});

			serVice.getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}

	/**
	 * Loads the province/district/ward tree from the JSON asset into dsTinhThanh and replaces the
	 * province spinner with the placeholder plus the province names. If reading or parsing fails,
	 * dsTinhThanh stays null, and checkInput then skips the province requirement.
	 */
	private void khoiTaoThongTinTinhThanh() {
		try {
			InputStream stream = getAssets().open("jsonTinhThanh.txt");
			// available() is used as the size of the whole asset, and the buffer is filled by a
			// single read call.
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			String tContents = new String(buffer);
			dsTinhThanh = new Gson().fromJson(tContents,
					DanhSachTinhThanh.class);
			VMLog.e(TAG, "khoiTaoThongTinTinhThanh : dsTinhThanh : "
					+ dsTinhThanh.dsTinhThanh.size());

			ArrayList<String> arrOption1 = new ArrayList<>();
			arrOption1.add("Chọn Tỉnh/Thành phố");

			for (int i = 0; i < dsTinhThanh.dsTinhThanh.size(); i++) {
				ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(i);
				arrOption1.add(item.tenTinh);
			}

			ArrayAdapter<String> adapterSpin1 = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.dropdown_spinner_item,
					arrOption1);
			spinTinh.setAdapter(adapterSpin1);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a province tree from a plain-text asset and writes its toString() to
	 * jsonTinhThanh.txt on external storage. Lines starting with "-" are provinces, "+" lines are
	 * districts of the last province, and any other line is a ward of the last district. For
	 * example, "- A", "+ B", "C" gives province A, district B, ward C.
	 */
	private void docFileTinhThanh() {

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(getAssets().open(
					"dataTinhThanh.txt"), "UTF-8"));

			// do reading, usually loop until end of file reading
			String mLine = "";
			String sContent = "";
			while ((mLine = reader.readLine()) != null) {
				sContent = sContent + mLine + "\r\n";
			}

			String[] arrTemp = sContent.split("[\r\n]+");

			DanhSachTinhThanh dsTinhThanh = new DanhSachTinhThanh();
			int nID = 0;
			for (int i = 0; i < arrTemp.length; i++) {
				String sTemp = arrTemp[i];
				// maTinh comes from the line index + 1, not from a province count.
				if (sTemp.startsWith("-")) {
					nID = 0;
					ThongTinTinhThanh item = new ThongTinTinhThanh();
					item.maTinh = i + 1;
					item.tenTinh = sTemp.replace("-", "").trim();
					dsTinhThanh.dsTinhThanh.add(item);
				} else if (sTemp.startsWith("+")) {
					ThongTinQuanHuyen quanItem = new ThongTinQuanHuyen();
					quanItem.tenQuanHuyen = sTemp.replace("+", "").trim();
					nID++;
					ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(dsTinhThanh.dsTinhThanh.size() - 1);
					item.dsQuanHuyen.add(quanItem);
				} else {
					// Ward lines that come before any district of the current province are
					// dropped.
					ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh
							.get(dsTinhThanh.dsTinhThanh.size() - 1);
					if (item.dsQuanHuyen.size() > 0) {
						ThongTinQuanHuyen quanItem = item.dsQuanHuyen
								.get(item.dsQuanHuyen.size() - 1);
						ThongTinPhuongXa phuongItem = new ThongTinPhuongXa();
						phuongItem.tenPhuongXa = sTemp;
						quanItem.dsPhuongXa.add(phuongItem);
					}
				}
			}

			VMLog.e(TAG, "docFileTinhThanh : dsTinhThanh : "
					+ dsTinhThanh.toString());

			// The output is the object's toString(), so the file's format depends on how
			// DanhSachTinhThanh renders itself.
			File sdCard = Environment.getExternalStorageDirectory();
			File file = new File(sdCard, "jsonTinhThanh.txt");
			FileOutputStream f = new FileOutputStream(file);
			f.write(dsTinhThanh.toString().getBytes());
			f.close();

		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Validates the whole form and returns true only if every rule passes. Every failing field
	 * gets its error or toast, rather than stopping at the first failure.
	 */
	private boolean checkInput() {
		boolean bKT = true;
		if (edHoTen.getText().toString().isEmpty()) {
			edHoTen.setError("Vui lòng nhập họ tên người nhận tiền.");
			bKT &= false;
		}

		if (edSDT.getText().toString().isEmpty()) {
			edSDT.setError("Vui lòng nhập số điện thoại người nhận tiền.");
			bKT &= false;
		} else if (edSDT.getText().toString().trim().length() < 10) {
			edSDT.setError("Nhập sai số điện thoại.");
			bKT &= false;
		}

		if (edDiaChi.getText().toString().isEmpty()) {
			edDiaChi.setError("Vui lòng nhập địa chỉ nhà người nhận tiền.");
			bKT &= false;
		}

		// The province requirement applies only when the province list loaded.
		if (dsTinhThanh != null && spinTinh.getSelectedItemPosition() == 0) {
			Toast.makeText(getApplicationContext(),
					"Vui lòng chọn Tỉnh/Thành phố nơi nhận tiền",
					Toast.LENGTH_LONG).show();
			bKT &= false;
		}

		// A district is needed once a province is chosen, unless the free-text district field is
		// showing.
		if (spinTinh.getSelectedItemPosition() != 0 && quanHuyenTai == null
				&& edTenQuan.getVisibility() != View.VISIBLE) {
			Toast.makeText(getApplicationContext(),
					"Vui lòng chọn Quận/Huyện nơi nhận tiền", Toast.LENGTH_LONG)
					.show();
			bKT &= false;
		}
		// A ward is needed only when the chosen district has wards and none is picked or shown for
		// typing.
		if (quanHuyenTai != null && quanHuyenTai.dsPhuongXa.size() > 0
				&& phuongXa.isEmpty()
				&& edTenPhuong.getVisibility() != View.VISIBLE) {
			Toast.makeText(getApplicationContext(),
					"Vui lòng chọn Phường/Xã nơi nhận tiền", Toast.LENGTH_LONG)
					.show();
			bKT &= false;
		}

		try {
			int nSoTien = Integer.valueOf(edSoTien.getText().toString().trim()
					.replaceAll("\\D", ""));
			VMLog.d(TAG, "bAddThuongDung false nSoTien : " + nSoTien);

			// The amount must be at least 50,000, and its remainder modulo 5,000,000 must be 0 or
			// at least 50,000. For example, 5,030,000 leaves 30,000 and is rejected, while
			// 5,000,000 and 5,050,000 pass.
			if (nSoTien < 50000) {
				edSoTien.setError("Số tiền chuyển đi phải lớn hơn 50.000 VNĐ.");
				bKT &= false;
			} else if (nSoTien % 5000000 > 0 && nSoTien % 5000000 < 50000) {
				edSoTien.setError("Phần dư của số tiền chuyển đi chia cho 5.000.000 "
						+ "phải lớn hơn 50.000");
				bKT &= false;
			}
		} catch (Exception e) {
		}

		if (edNameAlias.getText().toString().trim().isEmpty()) {
			edNameAlias.setError("Vui lòng nhập tên hiển thị");
			bKT &= false;
		}

		if (edTenQuan.getVisibility() == View.VISIBLE
				&& edTenQuan.getText().toString().isEmpty()) {
			edTenQuan
					.setError("Vui lòng nhập tên Quận/Huyện nơi nhận tiền");
			bKT &= false;
		}

		if (edTenPhuong.getVisibility() == View.VISIBLE
				&& edTenPhuong.getText().toString().isEmpty()) {
			edTenPhuong
					.setError("Vui lòng nhập tên Phường/Xã nơi nhận tiền");
			bKT &= false;
		}

		return bKT;
	}

	/**
	 * Once the success alert is dismissed, the screen closes through onBackPressed.
	 */
	private void alertSuccess(String sThanhCong) {
		AlertDialog.alert(this, sThanhCong, new AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	/**
	 * Shows the panel for the channel: 0 token panel, 1 SMS panel, 2 email panel. Any other value
	 * leaves the panels as they are.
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
	 * Switches the confirmation channel. Token can be chosen at any time; SMS and email need a
	 * valid form and no running countdown, and they preset TIME_CHANGE to 120 or 300 seconds as
	 * the "not yet started" value that the active buttons check.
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
				// Clicking the channel that is already selected does nothing here.
				if (nIndexButton != 1
						&& checkInput()) {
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
				if (nIndexButton != 2
						&& checkInput()) {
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
			// Runs on every click, so the panel always matches nIndexButton even when the switch
			// was refused.
			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * Checks that the channel is registered on the account. For token, it only shows the warning
	 * toast. For SMS or email, it asks for confirmation and then requests a code only if no
	 * countdown is running.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";

		// An empty phoneAuthenticate or email means the channel is unregistered; isToken 0 means
		// there is no token.
		if (nTypeGet == 1
				&& DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2
				&& DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == 0
				&& DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}

		if (!bCheck) {
			Toast.makeText(getApplicationContext(), sThongBao,
					Toast.LENGTH_LONG).show();
		} else if (nTypeGet != 0) {
			// Only SMS (1) and email (2) reach the confirmation dialog.
			final Dialog dialogGet = new Dialog(this);
			dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogGet.setContentView(getLayoutInflater().inflate(
					R.layout.dialog_show_option_active, null));
			TextView tvContent = (TextView) dialogGet
					.findViewById(R.id.dialog_show_option_active_tv_content);

			String sContent = "";
			if (nTypeGet == 1) {
				sContent = getResources().getString(R.string.content_active_sms);
				sContent = String.format(sContent,
						DataFinal.accountInfor.phoneAuthenticate);
			} else {
				sContent = getResources()
						.getString(R.string.content_active_email);
				sContent = String.format(sContent,
						DataFinal.accountInfor.email);
			}
			tvContent.setText(sContent);

			Button btnCacel = (Button) dialogGet
					.findViewById(R.id.dialog_show_option_active_btn_cancel);
			Button btnOK = (Button) dialogGet
					.findViewById(R.id.dialog_show_option_active_btn_ok);
			btnOK.setText("Đồng ý");

			btnCacel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogGet.dismiss();
				}
			});

			btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same 120/300-or-0 check as the active buttons, so a code is not
					// re-requested during a countdown.
					if (nTypeGet == 1) {
						if (TIME_CHANGE == 120
								|| TIME_CHANGE == 0) {
							layMaOTPConfirm();
						}
					} else if (nTypeGet == 2) {
						if (TIME_CHANGE == 300
								|| TIME_CHANGE == 0) {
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
	 * ket noi lay ma otp
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// The phone number is required for SMS requests, not for email. Without it an SMS request
		// does nothing, and the channel buttons stay enabled.
		if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
			// All channel buttons stay disabled until the countdown reaches its end in initTimer,
			// or until the request fails.
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);

			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null
					&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}

			if (phone.length() > 0 || nIndexButton == 2) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingScreen();
					}
				});

				VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
				// For the token channel, typeAutho keeps its previous value.
				if (nIndexButton == 1) {
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}

				String id = DataFinal.accountInfor.id;
				// Accounts with TienIch.bCaNhan false identify by walletLogin instead of id.
				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}
				PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(
						new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object data,
									boolean isSusccess) {
								hideLoadingScreen();
								if (isSusccess && data != null) {
									MessOtp mess = new Gson().fromJson(
											data.toString().trim(),
											MessOtp.class);

									// Codes 31 and 32 are treated as "code sent": the countdown is
									// created if needed and started; any other code re-enables the
									// buttons and shows the server message.
									if (mess.msgCode == 31
											|| mess.msgCode == 32) {
										VMLog.e(TAG, "onComplete : data : "
												+ data.toString().trim());
										if (runableUpdate == null) {
											initTimer();
										}

										if (TIME_CHANGE == 0) {
											TIME_CHANGE = 120;
										}
										runableUpdate.run();
									} else {
										btnSMS.setEnabled(true);
										btnToken.setEnabled(true);
										btnEmail.setEnabled(true);
										Toast.makeText(getApplicationContext(),
												mess.msgContent,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									btnSMS.setEnabled(true);
									btnToken.setEnabled(true);
									btnEmail.setEnabled(true);
									Toast.makeText(
											getApplicationContext(),
											"Có lỗi khi lấy mã xác thực. Xin thử lại sau.",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

				// The numeric argument is passed through unchanged.
				service.getOTPConfirm(this, id, GMCUtil.APP_ID,
						401, typeAutho, phone);

			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}

	/**
	 * Builds the once-per-second countdown on first use. Each run decrements TIME_CHANGE and
	 * updates the label of the current channel; when the value reaches 1 or less, it resets to 0,
	 * re-enables the channel buttons and restores the label text. Starting from 120, the label
	 * shows 119 down to 2 before finishing.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START");
		if (handler == null) {
			handler = new Handler();
		}

		if (runableUpdate == null) {
			runableUpdate = new RunnableEx() {
				@Override
				public void runonce() {
					main();
				}

				// Shared by run and runonce; runonce performs one step without rescheduling.
				void main() {
					TIME_CHANGE--;
					// Once it drops to 1, that step ends the countdown instead of showing "1
					// giây".
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(
										R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText(getResources()
										.getString(
												R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
						}
					} else {
						// Marks the timer idle so that SMS and email can be chosen again in
						// optionActiveClick.
						isRunningTimer = false;
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount
										.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null)
								tvTimeCountEmail
										.setText("Thời gian chờ mã xác thực là 300 giây");
						}
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					// Reschedules only while TIME_CHANGE is positive, so the finishing step (which
					// sets 0) stops the chain.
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

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// The first 6 characters of the message are taken as the code. The countdown is ended
		// and the entry is submitted without waiting for the button.
		if (msg.length() >= 6) {
			sMaOTPConfirm = msg.substring(0, 6).trim();

			VMLog.e(TAG, "handleSMSResponse : OTP received");
			if (handler != null && runableUpdate != null) {
				handler.removeCallbacks(runableUpdate);
				// With TIME_CHANGE at 1, runonce's decrement to 0 lands in the finishing branch,
				// which re-enables the buttons and resets the label.
				TIME_CHANGE = 1;
				runableUpdate.runonce();
			}

			edCode.setText(sMaOTPConfirm);
			editAccUser(edNameAlias.getText().toString().trim());
		}
	}

	/**
	 * ket noi them so tay thuong dung
	 *
	 * @param aliasName
	 */
	private void editAccUser(String aliasName) {
		try {
			// Assembles the request from the form and the shared selection state. The amount is
			// sent as digits only, so "1.000.000" becomes 1000000, and an empty field becomes 0.
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			input.id = idAccUser;

			if (aliasName != null) {
				input.aliasName = aliasName;
			}

			String tongTien = edSoTien.getText().toString()
					.replaceAll("\\D", "");
			if (tongTien.length() == 0) {
				tongTien = "0";
			}
			input.type = ObjectStatus.ACC_USED_TAN_NHA;
			input.phoneOwner = DataFinal.accountInfor.id;
			// For accounts with bCaNhan false, the owner is walletLogin and the account id goes
			// into companyCode instead.
			if (!TienIch.bCaNhan) {
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.tenNguoiThuHuong = edHoTen.getText().toString();
			input.cellphoneNumber = edSDT.getText().toString();
			input.soTien = Integer.valueOf(tongTien);

			String sTenTinh = tinhHienTai.tenTinh.trim();
			input.tinhThanh = sTenTinh;
			// quan/phuong tu nhap khi khong chon tu danh sach
			input.quanHuyen = quanHuyenTai != null ? quanHuyenTai.tenQuanHuyen.trim()
					: edTenQuan.getText().toString().trim();
			input.phuongXa = edTenPhuong.getVisibility() == View.VISIBLE
					? edTenPhuong.getText().toString().trim() : phuongXa.trim();
			input.diaChi = edDiaChi.getText().toString();

			input.noiDung = edComment.getText().toString();

			input.token = sTokenInput;
			input.otpConfirm = sMaOTPConfirm;
			// The fingerprint path does not change nIndexButton, so it sends whatever channel is
			// currently selected.
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;

			VMLog.e(TAG, "addAccUsed : id : " + input.id);

			showLoadingScreen();
			PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						try {
							// msgCode 1 counts as success and closes the screen after the alert;
							// any other code shows its message and keeps the form for another try.
							MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									alertSuccess(messResult.msgContent);
								} else {
									Toast.makeText(GiaodienThuongDungDenTanNha.this,
											messResult.msgContent, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			service.addNewAccUsed(this, input);

			// Cleared as soon as the request is issued, before the reply arrives, so any further
			// attempt needs a fresh token or code.
			sMaOTPConfirm = "";
			sTokenInput = "";
			bAddThuongDung = false;
		} catch (Exception e) {
		}
	}

	/**
	 * Confirms the entry with a fingerprint. If a finger is enrolled and the form is valid,
	 * identification runs in the SDK's dialog, and a successful result turns the fingerprint seed
	 * into a token and submits the entry.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}

		if (bFeatureEnable) {
			// Without an enrolled finger, the user can enroll one. A successful enrollment starts
			// fingerprint identification.
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mSpassFingerprint
										.registerFinger(
												GiaodienThuongDungDenTanNha.this,
												new SpassFingerprint.RegisterListener() {
													@Override
													public void onFinished() {
														VMLog.e(TAG,
																"registerFinger : =============> finished");
														if (mSpassFingerprint
																.hasRegisteredFinger()) {
															VMLog.e(TAG,
																	"onFinished : tao van tay thanh cong");
															layTokenBangVanTay();
														} else {
															VMLog.e(TAG,
																	"onFinished : tao van tay that bai");
														}
													}
												});
							}
						});
				builder.setNegativeButton("Đóng",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
			} else {
				// Start Fingerprint Identify with PIN, Password, Pattern
				if (!onReadyIdentify && checkInput()) {
					// Set before starting and cleared in onFinished, so a second call during a
					// scan does nothing.
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(this,
							new IdentifyListener() {

								@Override
								public void onStarted() {
									bDangNhapVanTay = true;
								}

								@Override
								public void onReady() {

								}

								@Override
								public void onFinished(int result) {
									// Results 0 and 100 are treated as success; any other result
									// just resets the flags.
									if (result == 0 || result == 100) {
										VMLog.e(TAG,
												"layTokenBangVanTay : xu ly viec muon tien");
										VMLog.e(TAG,
												"onFinished : tao van tay thanh cong");
										sTokenInput = generateNewOtpFingerPrint();
										editAccUser(edNameAlias.getText()
												.toString().trim());
									}

									bDangNhapVanTay = false;
									onReadyIdentify = false;
								}
							}, true);
				}
			}
		}
	}

	/**
	 * Guards against starting a second identification while one is active.
	 */
	private boolean onReadyIdentify = false;

	/**
	 * tinh toan
	 */
	private String generateNewOtpFingerPrint() {
		// Derives the token from the fingerprint seed held by GenOtp.
		String seed2 = GenOtp.getSeedFP();
		return GenOtp.getOTP("", seed2);
	}

	/**
	 * Creates the address-book dialog on first use and reuses it afterwards; onResume reloads its
	 * data while it is showing.
	 */
	protected void searchAccUsed() {
		if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
			diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(
					GiaodienThuongDungDenTanNha.this,
					new DiaLogShowDanhSachTaiKhoanThuongDungListener() {
						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(
								ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
							// Cleared before filling so that the current alias is not overwritten,
							// while idAccUser and the other fields take the chosen entry's values.
							bAddThuongDung = false;
							khoiTaoThongTinEditThuongDung(objectAddNewAccUsedInput);
							diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
						}

						@Override
						public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
						}
					}, "Sổ tay thường dùng",
					7);
		}

		diaLogShowDanhSachTaiKhoanThuongDung.show();
	}
}
