/*
 * Screen for creating or editing a saved entry for transfers to another e-wallet. The user fills
 * in a display name, a wallet account, an optional amount, a note and a provider from a spinner,
 * then confirms with a token, an SMS or email one-time code, or a Samsung fingerprint. Every
 * confirmation path ends in chuyenTienDenViKhac, which checks the form again through checkInput
 * and posts an ObjectAddNewAccUsedInput via PVCOMBANK_InternetService.addNewAccUsed. Code delivery
 * goes through layMaOTPConfirm, which disables the three method buttons and starts a one-second
 * countdown built by initTimer; the countdown ending, an incoming SMS or a failed request enables
 * them again. The shared values nIndexButton, TIME_CHANGE and isRunningTimer tie the method
 * buttons, the code buttons and the timer together, so a change to one path must keep them
 * consistent. An entry passed as JSON in the launching intent, or one picked from the
 * saved-entries dialog, prefills the form.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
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
import android.widget.AdapterView;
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
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Form and authentication state lasts for the life of the activity; the countdown Handler and
 * Runnable are created on the first successful code request and reused after that.
 */
public class GiaodienThuongDungDenViKhac extends BaseActivity {

	private String TAG = "GiaoDienChuyenTienDenViKhac";

	private EditTextEx comment, edSoTien, edTenHienThi;
	private EditText edSoVi, edCode, edCodEmail;
	private Spinner spnChonVi;
	private TextView tvTitle, tvTimeCount, tvTimeCountEmail, tvPhi,tvAmount,tvPromotionAmount;
	private RelativeLayout rlAmoutInfo;
	private LinearLayout panelActive, panelActiveEmail,lnSoTay;
	private ViewFlipper vfSotay;
	private TokenPanel tokenPanel;
    private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail, btnThuongDung,btnDanhBa;

    private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	private int nIndexButton = 0; // 0 - Token; 1 -SMS; 2 -EMAIL
	/**
	 * Channel code sent to getOTPConfirm: set to 1 or 2 when an SMS or email code is requested,
	 * and otherwise left at its last value.
	 */
	private int typeAutho = 0;
	/**
	 * Token sent with the save; filled by the token panel or the fingerprint path, and cleared
	 * when a typed SMS or email code is submitted.
	 */
	private String sTokenInput = "";
	/**
	 * SMS or email code sent with the save; set from a typed six-character code or from the first
	 * incoming SMS.
	 */
	private String sMaOTPConfirm = "";
	/**
	 * Set on the first SMS handled by handleSMSResponse, so any later SMS is ignored for this
	 * activity, even when the first was too short to use.
	 */
	private boolean smsIncomming = false;
	private ImageButton btnVanTay2;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
    /**
     * bFeatureEnable is read once in onCreate. bDangNhapVanTay is true from the moment
     * identification starts until it finishes, and onReadyIdentify from the start request until it
     * finishes; both block a second identify request.
     */
    private boolean bFeatureEnable, bDangNhapVanTay = false,onReadyIdentify = false;

	/**
	 * Created on first use in searchAccUsed and reused, so onResume reloads its list instead of
	 * rebuilding it.
	 */
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	/**
	 * Entry passed in for editing; when set, its id is copied into every save request.
	 */
	private ObjectAddNewAccUsedInput mSoTayInput;
	/**
	 * Indexed by spinner position. Positions 2, 3 and 5 hold -1, meaning no fixed provider code.
	 * initThongTinSoTay maps such entries back by matching the alias name against the spinner
	 * items.
	 */
	public static int[] arrayMaNhaCC = { 22, 23, -1,
		-1, 24, -1};

    /**
     * Value of the TAG_LOAI_TK_THUONG_DUNG extra, copied into input.type on save; stays 0 when the
     * intent has no extras.
     */
    private int type = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chuyen_vi_khac);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		// The back area and the back button both behave like the system back key.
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

		ImageButton btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		
		btnGioiThieu.setVisibility(View.GONE);
		
		rlAmoutInfo = (RelativeLayout) findViewById(R.id.transfer_money_rl_info_amount);	
		
		edTenHienThi = (EditTextEx) findViewById(R.id.transfer_money_ed_aliasname);

		tvTitle = (TextView) findViewById(R.id.chi_tiet_so_tiet_kiem_tv_title);
		edSoVi = (EditText) findViewById(R.id.chuyen_vi_khac_ed_so_vi);
		edSoTien = (EditTextEx) findViewById(R.id.chuyen_vi_khac_ed_so_tien);
		comment = (EditTextEx) findViewById(R.id.comment);
		tvPhi = (TextView) findViewById(R.id.chuyen_vi_khac_tv_phi);
		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);

		edTenHienThi.setVisibility(View.VISIBLE);
		// The amount summary starts hidden and the name field is shown instead, since this screen
		// saves an entry rather than sending money.
		rlAmoutInfo.setVisibility(View.GONE);
		
		tvTitle.setText("Thêm mục mới vào sổ tay");

		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

		tvAmount = (TextView) findViewById(R.id.transfer_money_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.transfer_money_tv_promotion_amount);
		
		btnThuongDung = (Button)findViewById(R.id.btnTKThuongDung);
		btnDanhBa = (Button)findViewById(R.id.btnContact);
		vfSotay = (ViewFlipper)findViewById(R.id.vfSotay);
		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		lnSoTay.setVisibility(View.GONE);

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

		// hien thi mac dinh ban dau
		xuLyHienThiActive(0);

		spnChonVi = (Spinner) findViewById(R.id.chon_vi_spin_option);
		// Each selection sets the account hint and the fee label. Positions 0 to 4 show a flat
		// 6.600 đ. Position 5 shows a percentage text, or a fee computed from the amount once the
		// amount reaches 50000.
		spnChonVi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				switch (arg2) {
				case 0:
					edSoVi.setHint("Tài khoản Momo");
					tvPhi.setText("Phí: 6.600 đ");
					break;
				case 1:
					edSoVi.setHint("Tài khoản Ngân lượng");
					tvPhi.setText("Phí: 6.600 đ");
					break;
				case 2:
					edSoVi.setHint("Tài khoản Payoo");
					tvPhi.setText("Phí: 6.600 đ");
					break;
				case 3:
					edSoVi.setHint("Tài khoản Vimo");
					tvPhi.setText("Phí: 6.600 đ");
					break;
				case 4:
					edSoVi.setHint("Tài khoản VTC Pay");
					tvPhi.setText("Phí: 6.600 đ");
					break;
				case 5:
					edSoVi.setHint("Tài khoản Bảo kim");
					try {
						if (edSoTien.getText().toString().trim().isEmpty()) {
							tvPhi.setText("Phí: 1% + 6.600 đ");
							break;
						}
						// Non-digits are stripped before parsing, so a typed 100,000 reads as
						// 100000 and gets a fee of 7610 from tinhToanPhiChuyen. Text with no
						// digits, or a value beyond int range, throws, and the catch leaves the
						// previous fee label.
						int nSoTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));

						int nPhi = tinhToanPhiChuyen(nSoTien);

						if (nSoTien < 50000) {
							tvPhi.setText("Phí: 1% + 6.600 đ");
						} else {
							tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nPhi)) + " đ");
						}
					} catch (Exception e) {
						break;
					}

					break;
				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		
		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				// No save happens without a registered token password; in that case
				// showDialogGetCode(0) only shows the registration notice.
				if (DataFinal.accountInfor.isToken == 0) {
					// Yeu cau dang ky mk token
					showDialogGetCode(0);
				} else {
					sTokenInput = token;
					chuyenTienDenViKhac();
				}
			}
		});

		// The fee label follows every amount change, while the spinner listener refreshes it only
		// when the provider changes. An empty amount, or one with no digits, throws in parsing and
		// leaves the label as it was.
		edSoTien.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					int nSoTien = Integer.valueOf(edSoTien.getText().toString().trim().replaceAll("\\D", ""));
					int nPhi = tinhToanPhiChuyen(nSoTien);

					// A negative fee comes only from position 5 with an amount under 50000; every
					// other position always gets 6600.
					if (nPhi < 0) {
						tvPhi.setText("Phí: 1% + 6.600 đ");
					} else {
						tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(nPhi)) + " đ");
					}
				} catch (Exception e) {

				}

			}
		});

		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
				// Xác thực với mã SMS hoặc xác thực
				sTokenInput = "";
				// A six-character code submits the save at once. Otherwise a new code is requested
				// only when the countdown has not started (still 120, as set when SMS was chosen)
				// or has finished (0). Taps during a running countdown do nothing.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString();
					chuyenTienDenViKhac();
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
				// Xác thực với mã SMS hoặc xác thực
				sTokenInput = "";

				// Same rule as the SMS button, with 300 as the email countdown's starting value.
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString();
					chuyenTienDenViKhac();
				} else if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
					if (TIME_CHANGE == 0)
						TIME_CHANGE = 300;
					layMaOTPConfirm();
				}

			}
		});

		btnDanhBa.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent i = new Intent(GiaodienThuongDungDenViKhac.this, GiaoDienDanhBa.class);
				// The picked contact comes back in onActivityResult under the receiver extra.
				startActivityForResult(i, TransferMoneyActivity.GET_TRANSFER_ACCOUNT);
				
			}
		});
		
		lnSoTay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				searchAccUsed();
							
			}
		});
		
		// Initialization errors are swallowed. A false feature check below hides the fingerprint
		// button, and so does any exception from that check.
		mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException | UnsupportedOperationException e) {

        }

		btnVanTay2 = (ImageButton)findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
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

        btnVanTay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignored while an identification is in progress or the form is invalid; errors
				// from the fingerprint service are swallowed.
				if (!bDangNhapVanTay && checkInput()) {
	                try {
	                	layTokenBangVanTay();
	                } catch (Exception ex) {

	                }
                }
			}
		});
        // Runs after every view and listener is set up, so prefilled amounts and provider
        // selections go through the same fee listeners as typed input.
        initThuongDungEdit();
	}
	
	/**
	 * Reads the launching intent's extras: the entry type and an optional JSON-encoded
	 * ObjectAddNewAccUsedInput. A parsed entry switches the title to the update wording, and its
	 * fields fill the form through initThongTinSoTay. A JSON parse error is swallowed and leaves
	 * the form empty.
	 */
	public void initThuongDungEdit()
	{
		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");
            try {
                String sSoTayDT = bundle.getString("TAG_SO_TAY_DIEN_THOAI");
                mSoTayInput = new Gson().fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);
                VMLog.d(TAG, "inputSoTayEdit : " + mSoTayInput);
                if(mSoTayInput != null)
                    tvTitle.setText("Cập nhật sổ tay");
                initThongTinSoTay(mSoTayInput);
            } catch (Exception e) {
            	
            }
        }
	}
	
	/**
	 * Copies a saved entry into the form; a null entry changes nothing. The amount is shown only
	 * when it is positive, and the provider spinner is set from nhaCungCap as described on
	 * arrayMaNhaCC.
	 */
	public void initThongTinSoTay(ObjectAddNewAccUsedInput objectAddNewAccUsedInput){
		if(objectAddNewAccUsedInput != null){
			// Ten hien thi
			edTenHienThi.setText(objectAddNewAccUsedInput.aliasName);
			// Clears any error left on the name field by an earlier failed checkInput.
			edTenHienThi.setError(null);
			// Taikhoan
			edSoVi.setText(objectAddNewAccUsedInput.taiKhoan);
			if (objectAddNewAccUsedInput.soTien > 0) {
				edSoTien.setText(TienIch.fomatAmount(String.valueOf(objectAddNewAccUsedInput.soTien)));
			}
			// Noi dung
			comment.setText(objectAddNewAccUsedInput.noiDung);
			
			// Nha cung cap
			if (objectAddNewAccUsedInput.nhaCungCap == arrayMaNhaCC[0]) { // momo
				spnChonVi.setSelection(0);
			}else if (objectAddNewAccUsedInput.nhaCungCap == arrayMaNhaCC[1]) { // nganluong
				spnChonVi.setSelection(1);
			}
			// VTC Pay
			 else if (objectAddNewAccUsedInput.nhaCungCap == arrayMaNhaCC[4]) {
				spnChonVi.setSelection(4);
			}
			// loại ví , getname
			 else if (objectAddNewAccUsedInput.nhaCungCap < 0) {
				// The first spinner item whose text appears in the alias name wins. If none
				// matches, or the code is positive but not 22, 23 or 24, the spinner keeps its
				// current selection.
				for (int i = 0; i < spnChonVi.getAdapter().getCount(); i++) {
					if (objectAddNewAccUsedInput.aliasName.contains(spnChonVi.getAdapter().getItem(i).toString())) {
						spnChonVi.setSelection(i);
						break;
					}
				}
			}
		}	
	}
	
	/**
	 * Tinh toan phi chuyen vi
	 * 
	 * @param soTien:
	 *            So tien chuyen
	 * @return: So tien phi
	 */

	private int tinhToanPhiChuyen(int soTien) {
		// For position 5 the amount is grossed up by 1% and 6600 is added. For example, 100000 /
		// 0.99 = 101010.1, minus 100000 leaves 1010.1, and adding 6600 gives 7610 after
		// truncation. Under 50000 it returns -1, which callers show as the percentage text.
		int nPhi = 6600;
		if (spnChonVi.getSelectedItemPosition() == 5) {
			if (soTien < 50000) {
				nPhi = -1;
			} else {
				nPhi = (int) ((soTien / 0.99) - soTien + 6600);
			}
		}
		return nPhi;
	}


	protected void searchAccUsed() 
	{	
		// The dialog and its listener are built once; later calls show the same instance again.
		if (diaLogShowDanhSachTaiKhoanThuongDung == null) { 		 
    		DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener iDlogTaiKhoanThuongDungListener = new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener(){

				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) 
				{
					VMLog.d(TAG, "objectAddNewAccUsedInput vikhac "+objectAddNewAccUsedInput.toString());
					// Picking an entry refills the form the same way as prefilling from the
					// intent, then closes the list.
					initThongTinSoTay(objectAddNewAccUsedInput);
					diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
				}

				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
				}

				@Override
				public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
				}
    		};
    	
    		diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(GiaodienThuongDungDenViKhac.this, iDlogTaiKhoanThuongDungListener,"Sổ tay thường dùng",19);
    	}
    	
    	diaLogShowDanhSachTaiKhoanThuongDung.show();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
 
		// Only the contact-picker request fills the wallet field, and only when the result has a
		// receiver extra; all other results are ignored.
		if(data != null)
		{
			String value = data.getStringExtra("receiver");

			if ((value != null) && (requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT))
				edSoVi.setText(value);
		}
		
	}


	// Lay thong tin khuyen mai
	public void getTrangThaiKhuyenMai(boolean bTrangThai) {
		// Chi dc promotion On
		if (bTrangThai && DataFinal.accountInfor != null) {
			// The status is only ever set to true here; a false argument leaves the stored value
			// unchanged.
			DataFinal.accountInfor.promotionStatus = bTrangThai;
		}
	}

	/**
	 * image button chọn loại token,sms,email
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		// Switching method restyles the three buttons and, for SMS or email, resets TIME_CHANGE to
		// that channel's starting value. SMS and email can be chosen only when the form is valid
		// and no countdown is running. The panels are then synced to nIndexButton in every case,
		// so a refused switch keeps the current panel.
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
					// For the token method this only shows a notice when no token password is
					// registered.
					showDialogGetCode(nIndexButton);
				}
			} else if (v.equals(btnSMS)) {
				if (nIndexButton != 1 && checkInput() && !isRunningTimer) {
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
				if (nIndexButton != 2 && checkInput() && !isRunningTimer) {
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
			xuLyHienThiActive(nIndexButton);

		}
	};

	/**
	 * Shows exactly one of the token panel, the SMS code panel and the email code panel for 0, 1
	 * or 2; any other value changes nothing.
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

	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");

		// The phone number is required when the code goes by SMS, not by email. Without it an SMS
		// request is not made and the buttons keep their state.
		if (nIndexButton != 2 && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0))
			return;

		// The three method buttons stay disabled until the countdown finishes, an SMS code
		// arrives or the request fails. This keeps the channel from being switched while a code
		// is pending.
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		// For an email request with no registered phone, phone stays empty and is still passed to
		// getOTPConfirm.
		String phone = "";
		if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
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
			// typeAutho keeps its previous value if this runs while the token method is selected.
			if (nIndexButton == 1)
				typeAutho = 1;
			else if (nIndexButton == 2)
				typeAutho = 2;

			// When TienIch.bCaNhan is false the request uses walletLogin instead of id, matching
			// how chuyenTienDenViKhac fills phoneOwner.
			String id = DataFinal.accountInfor.id;
			if (!TienIch.bCaNhan) {
				id = DataFinal.accountInfor.walletLogin;
			}

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					// A failed request or empty data enables the method buttons again, because no
					// countdown will. A parsed reply with msgCode 31 or 32 starts the countdown;
					// any other code shows the server's msgContent and also enables the buttons
					// again.
					if (!isSusccess || data == null) {
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.",
								Toast.LENGTH_LONG).show();
					} else {
						// CHuyen data sang kieu MessOtp
						PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString().trim(),
								PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
						// Neu otp Khong phai la khong dung duoc
						if (mess.msgCode == 31 || mess.msgCode == 32) {
							VMLog.e(TAG, "onComplete : data : " + data.toString().trim());
							// Neu lan dau tien bam nut thi khoi tao timer
							if (runableUpdate == null) {
								// The timer is built on the first successful request and reused. A
								// 0 left by a finished countdown restarts at 120.
								initTimer();
							}
							if (TIME_CHANGE == 0)
								TIME_CHANGE = 120;
							// run() ticks at once and then re-posts itself every second while
							// TIME_CHANGE stays positive.
							runableUpdate.run();
						} else {
							// khong the dang ky Otp
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
							Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
						}

					}
				}
			}).getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho, phone);

		} else {
			VMLog.e(TAG, "layMaOTPConfirm : phone sai");
		}
	}

	/**
	 * Builds the shared Handler and countdown Runnable once. Each tick lowers TIME_CHANGE by one
	 * and shows it on the active channel's label. When the value drops to 1 or less, the tick sets
	 * TIME_CHANGE to 0, clears isRunningTimer, enables the method buttons, restores the default
	 * wait text and stops re-posting. Starting at 120, the labels read 119 down to 2 and the reset
	 * comes on the 119th tick.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START");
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
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code) + TIME_CHANGE
										+ " giây");
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(
										getResources().getString(R.string.time_waitting_code) + TIME_CHANGE + " giây");
							}
						}

					} else {
						isRunningTimer = false;
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null)
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
						} else if (nIndexButton == 2) {

							if (tvTimeCountEmail != null)
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
						}

						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					// Kiem tra xem da co handle hay chua
					if (handler != null) {
						// run() works only once the Handler exists; handleSMSResponse calls
						// runonce() instead, which ticks once without re-posting.
						main();
						if (TIME_CHANGE > 0) {
							// TIME_CHANGE is 0 after the reset branch, so the chain of posts ends
							// there.
							handler.postDelayed(runableUpdate, 1000L);
						}
					}
				}
			};
		}
	}

	/**
	 * Checks that the chosen channel is registered (phone for 1, email for 2, token password for
	 * 0) and shows a notice if it is not. For a registered SMS or email channel it asks the user
	 * to confirm before a code is requested. Confirming requests the code only when the countdown
	 * has not started or has finished. A registered token needs no dialog.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		boolean bCheck = true;

		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}

		if (!bCheck)
			Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
		else if (nTypeGet == 0) {
			// Do nothing
		} else {
			final Dialog dialogGet = new Dialog(this);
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

					if (nTypeGet == 1) {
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

	/**
	 * Validates the form and marks every failing field instead of stopping at the first. The name
	 * and the wallet account must not be empty. An amount may be left empty, but if typed it must
	 * be at least 50000 after non-digits are stripped.
	 */
	private boolean checkInput() {
		boolean bCheckDungRong = true;
		// arrayMaNhaCC is indexed by spinner position here and in chuyenTienDenViKhac, so it needs
		// an entry for each spinner item.
		VMLog.d(TAG, "loai vi : " + arrayMaNhaCC[spnChonVi.getSelectedItemPosition()]);

		if (edTenHienThi.getText().toString().trim().isEmpty()) {
			edTenHienThi.setError("Vui lòng nhập tên sổ tay.");
			bCheckDungRong &= false;
		}

		// Dung rong so tai khoan
		if (edSoVi.getText().toString().isEmpty()) {
			edSoVi.setError("Vui lòng nhập số Ví");
			bCheckDungRong = false;
		}

		if (!edSoTien.getText().toString().isEmpty()) {
			if (Integer.parseInt(edSoTien.getText().toString().replaceAll("\\D", "")) < 50000) {
				edSoTien.setError("Số tiền chuyển đi phải lớn hơn 50.000 đ");
				bCheckDungRong = false;
			}
		}

		return bCheckDungRong;
	}

	// Cal Ham chuyen tien di vi khac
	private void chuyenTienDenViKhac() {

		// Every confirmation path ends here, so the form is validated again before anything is
		// sent.
		if (checkInput()) {

			try {
				// gia tri input add so tay thuong dung
				ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
				input.type = this.type;
				input.phoneOwner = DataFinal.accountInfor.id;

				// For a login where TienIch.bCaNhan is false, the owner becomes walletLogin and
				// the account id moves to companyCode.
				if (!TienIch.bCaNhan) {
					input.phoneOwner = DataFinal.accountInfor.walletLogin;
					input.companyCode = DataFinal.accountInfor.id;
				}

				input.aliasName = edTenHienThi.getText().toString().trim();

				// The request carries both the token and the SMS or email code as last set, with
				// typeAuthenticate telling which method is selected.
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				input.typeAuthenticate = nIndexButton;
				input.appId = GMCUtil.APP_ID;
				// When editing, the original entry's id goes into the request.
				if (mSoTayInput != null)
					input.id = mSoTayInput.id;
				input.noiDung = comment.getText().toString();
				input.nhaCungCap = arrayMaNhaCC[spnChonVi.getSelectedItemPosition()];
				// The amount is sent only when typed; otherwise soTien keeps the new object's
				// default.
				if (!edSoTien.getText().toString().isEmpty())
					input.soTien = Integer.parseInt(edSoTien.getText().toString().replaceAll("\\D", ""));
				input.taiKhoan = edSoVi.getText().toString().trim();
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						// A failed request only hides the loading screen; no message is shown.
						if (isSusccess) {

							try {
								MessResult messResult = new Gson().fromJson((String) data,MessResult.class);
								VMLog.d(TAG, "add sotay : "+messResult.toString());
								if(messResult != null){
									// msgCode 1 means saved: the code countdown is stopped and the
									// success alert closes the screen. Any other code shows the
									// server's msgContent and leaves the form open for another
									// try.
									if (messResult.msgCode == 1) {
										//Ok
										if (handler != null && runableUpdate != null) {
											handler.removeCallbacks(runableUpdate);
										}
										
										alertSuccess("Lưu thành công");
									} else {
										Toast.makeText(GiaodienThuongDungDenViKhac.this,
												messResult.msgContent, Toast.LENGTH_SHORT)
												.show();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}).addNewAccUsed(this, input);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Closes the screen through onBackPressed once the alert is dismissed, whatever isOk is.
	 */
	private void alertSuccess(String sContent) {
		AlertDialog.alert(this, sContent, new AlertDialog.AlertDialogListener() {
			
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
				
			}
		});
		
	}

    /**
     * Identifies the user by fingerprint and, on success, saves with a fingerprint-derived token.
     * Without an enrolled finger it offers enrollment, and a successful enrollment calls this
     * method again to start identification. Nothing happens when the feature is not enabled.
     */
    private void layTokenBangVanTay () {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		// Created on first use and kept for later attempts.
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaodienThuongDungDenViKhac.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e(TAG, "registerFinger : =============> finished");

                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                    // After a successful enrollment fingerprint identification
                                    // starts before the save.
                                    layTokenBangVanTay();
                                } else {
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
            } else {
                // onReadyIdentify blocks a second identify request while one is pending. Both
                // flags are cleared when identification finishes, whatever the status.
                if (!onReadyIdentify) {
                	
                	if(checkInput()){
	                	onReadyIdentify = true;
	                    mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
	
	                        @Override
	                        public void onFinished(int status) {
	                            // A fingerprint match and a backup-password success both count as
	                            // verified.
	                            if (status == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS ||
	                                    status == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
	                                VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
	                                VMLog.e(TAG, "onFinished : tao van tay thanh cong");
	                                sTokenInput = generateNewOtpFingerPrint();
	                                chuyenTienDenViKhac();
	                            }
	                            bDangNhapVanTay = false;
	                            onReadyIdentify = false;
	                        }
	
	                        @Override
	                        public void onReady() {
	                        }
	
	                        @Override
	                        public void onStarted() {
	                            bDangNhapVanTay = true;
	                        }
	                    }, true);
                	}
                }
            }
        }
    }
    
    /**
     * Produces the token used in place of a typed one after fingerprint identification, from
     * GenOtp's fingerprint seed.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

	/**
	 * Overrides the base handler to use the first SMS: if it has at least six characters, the code
	 * is taken from it, the countdown is stopped, the code is shown in the SMS field and the save
	 * is sent.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (smsIncomming == false) {
			smsIncomming = true;
			if (msg.length() >= 6) {

				btnSMS.setEnabled(true);
				btnToken.setEnabled(true);
				btnEmail.setEnabled(true);
				// The first 6 characters are taken as the code and submitted immediately, after
				// the countdown is ended.
				sMaOTPConfirm = msg.substring(0, 6).trim();
				VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
                // Setting TIME_CHANGE to 1 and ticking once runs the timer's reset branch now: the
                // value drops to 0, the buttons are enabled again and the wait label is restored.
                if(handler != null && runableUpdate != null) {
                    handler.removeCallbacks(runableUpdate);
                    TIME_CHANGE = 1;
                    runableUpdate.runonce();
                }
				edCode.setText(sMaOTPConfirm);
				chuyenTienDenViKhac();
			}
		}
	}

	/**
	 * Restarts the flipper stopped in onPause, and refreshes the saved-entries list if its dialog
	 * is still open.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(vfSotay != null){
			vfSotay.startFlipping();
		}
		
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()){
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(vfSotay != null){
			vfSotay.stopFlipping();
		}
	}
	// --------------- CAC CLASS SU DUNG TRONG MAN HINH NAY ------------------//

	// Class su dung trong dmb
	public static class ObjectChuyenTienViKhac {
		public String user; // Ma dinh danh cua y
		public String token; // token xac thuc
		public String otpConfirm; // xac thuc OTP SMS/EMAIL
		public int typeAuthenticate; // 0 - la token ; 1 la SMS ; 2 Email
		public int appId; // Fcm server dang ky
		public String taiKhoan; // So tai khoan can chuyen di
		public String noiDung; // Mo ta thong tin them dinh kem
		public int soTien; // So tien chuyen di
		public int VMApp = 6;
		public int nhaCungCap;
		public int trangThaiGuiServer = 0;
		public long thoiGian = 0;

		@Override
		public String toString() {
			// Serializes every non-transient field with Gson, so toString gives JSON of the whole
			// object.
			return new Gson().toJson(this);
		}
	}
}
