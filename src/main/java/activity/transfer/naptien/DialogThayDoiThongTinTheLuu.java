/*
 * Lets the user add or edit a saved payment card and confirm the change with a token PIN, a
 * fingerprint, or an OTP code sent by SMS or email. onCreate builds the window, initView binds
 * views and fills the card-type spinner, and initEvent wires the listeners. The spinner position
 * decides which form is shown: international (Visa, Master, JCB) or a domestic bank from the list
 * passed in. Each confirm path validates that form, copies it into theLuu with initDataForTheLuu,
 * and hands theLuu and the code to DialogTheLuuListener. nIndexButton (chosen method) and
 * TIME_CHANGE (OTP countdown) are shared by all these paths.
 */
package activity.transfer.naptien;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang.DanhSachThe;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang.The;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity.MessOtp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx;
import com.talvotro.sdk.GenOtp;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Calendar;

import widget.EditTextEx;

/**
 * Full-screen dialog that edits one ObjectAddNewAccUsedInput in place and reports the result
 * through DialogTheLuuListener instead of returning a value.
 */
public class DialogThayDoiThongTinTheLuu extends Dialog implements View.OnClickListener {
	private String TAG = "DialogThayDoiThongTinTheLuu";
	/**
	 * Values written to theLuu.otpGetType for domestic cards, chosen from the cbSMS and cbToken
	 * checkboxes.
	 */
	public static final String otpGetTypeSMS = "SMS";
	public static final String otpGetTypeToken = "TOKEN";

	private ImageButton btnBack, btnVanTay;

	private TextView tvTitle;

	private RelativeLayout rlBack;
	private LinearLayout lnVisa, lnNoiDia, lnConfirm;
	private Spinner spinLoaiTheLuu, spinChonQuocGia;
	private EditTextEx edDiaChiQte, edAliasName;
	private EditText edSotheQte, edSoCVV, edMonthQte, edYearQte, edHoQte, edTenQte, edThanhPhoQte,
			edMaVungQte, edSdtQte, edMailQte, edTenChuTheQte, edSoTheND, edTenChuThe, edMonthND,
			edYearND;
	private ArrayAdapter<String> chonQuocGiaAdapter, chonLoaiTheAdapter;
	private Button btnContactQT, btnTKThuongDungQT, btnContactND, btnTKThuongDungND, btnHienThi, btnTaiKhoan;
	private CheckBox cbSMS, cbToken;

	/**
	 * Spinner entries: the first four are fixed (prompt, Visa, Master, JCB) and one bank name
	 * follows per dsTheLuuNoiDia entry, so a spinner position p of 4 or more maps to
	 * dsTheLuuNoiDia index p - 4.
	 */
	private ArrayList<String> listTenLoaiTheLuu = new ArrayList<>();
	private ArrayList<DanhSachThe> dsTheLuuNoiDia;
	/**
	 * Domestic bank group picked in the spinner; checkInputND matches the card number against its
	 * card list.
	 */
	private DanhSachThe theHienTai;
	/**
	 * The card object being built or edited; the constructor makes sure it is never null.
	 */
	private ObjectAddNewAccUsedInput theLuu;

	private Activity mActivity;
	private DialogTheLuuListener theLuuListener;

	/**
	 * True when theLuu arrived with a non-empty id, which switches the title and turns on
	 * prefilling of the form.
	 */
	private boolean isEdit;

	private Spass mSpass;
	/**
	 * Values that nIndexButton takes and that initDataForTheLuu stores as typeAuthenticate.
	 */
	public final int INDEX_TOKEN = 0;
	public final int INDEX_SMS = 1;
	public final int INDEX_EMAIL = 2;

	/**
	 * msgCode values in the OTP service reply that mean a code was sent; any other code shows
	 * msgContent as an error.
	 */
	public final int MSG_CODE_SMS = 31;
	public final int MSG_CODE_EMAIL = 32;

	private Handler handler;
	private RunnableEx runableUpdate;

	private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail, btnTokenActive;
	private LinearLayout panelActive, panelActiveEmail, tokenPanel;

	/**
	 * Seconds left in the OTP countdown. 120 is the idle SMS value, 300 the idle email value and 0
	 * means finished; request buttons only fire at one of these values.
	 */
	public int TIME_CHANGE = 120;
	private EditTextEx edToken;
	private EditText edCode, edCodEmail;
	private TextView tvTimeCount, tvTimeCountEmail;
	/**
	 * Method code sent with the OTP request: 1 for SMS, 2 for email; it keeps its previous value
	 * for any other nIndexButton.
	 */
	private int typeAutho = 0;

	/**
	 * Currently selected confirmation method: 0 token, 1 SMS, 2 email.
	 */
	private int nIndexButton = 0;
	private String soTaiKhoan = "";
	/**
	 * Set true once the service confirms a code was sent and false after a failed request.
	 */
	private boolean bLayMaConfirm = false;
	/**
	 * Domestic bank code found by checkInputND from the card-number prefix; initDataForTheLuu
	 * copies it into theLuu, so validation must run first.
	 */
	private int bankCode;
	private boolean bFeatureEnable;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * True between the fingerprint dialog's onStarted and onFinished; the fingerprint button does
	 * nothing while it is set.
	 */
	private boolean bDangNhapVanTay = false;
	/**
	 * Keeps a second identify request from starting while one is already pending.
	 */
	private boolean onReadyIdentify = false;
	private boolean bNhanTinNhan = false;

	private boolean bLayAmount = true;
	/**
	 * Last OTP generated after a successful fingerprint match.
	 */
	private String sTokenInput = "";

	/**
	 * A null theLuu is replaced by an empty object, which puts the dialog in add mode.
	 * dsTheLuuNoiDia must not be null, because the spinner setup iterates over it.
	 */
	public DialogThayDoiThongTinTheLuu(Activity context, ObjectAddNewAccUsedInput theLuu,
									   ArrayList<DanhSachThe> dsTheLuuNoiDia) {
		super(context);
		if (theLuu != null) {
			this.theLuu = theLuu;
		} else {
			this.theLuu = new ObjectAddNewAccUsedInput();
		}
		this.dsTheLuuNoiDia = dsTheLuuNoiDia;
		this.mActivity = context;
	}

	/**
	 * Optional listener. The confirm paths skip their callbacks when it is null.
	 */
	public void setTheLuuListener(DialogTheLuuListener listener) {
		this.theLuuListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_thay_doi_thong_tin_the_luu);
		// Set after the content view so the dialog fills the screen instead of wrapping its
		// layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initView();
		initEvent();
	}

	/**
	 * Binds every view, decides add or edit mode, fills the card-type spinner and sets up the
	 * fingerprint button.
	 */
	public void initView() {
		btnBack = (ImageButton) findViewById(R.id.tang_qua_btn_back);
		tvTitle = (TextView) findViewById(R.id.tang_qua_tv_title);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		lnVisa = (LinearLayout) findViewById(R.id.include_visa);
		lnNoiDia = (LinearLayout) findViewById(R.id.include_noi_dia);
		lnConfirm = (LinearLayout) findViewById(R.id.include_confirm);
		spinLoaiTheLuu = (Spinner) findViewById(R.id.spin_loai_the_luu);
		spinChonQuocGia = (Spinner) findViewById(R.id.spn_chon_quoc_gia_qt);
		edSotheQte = (EditText) findViewById(R.id.nap_tien_so_the_qt);
		edSoCVV = (EditText) findViewById(R.id.nap_tien_so_cvv_qt);
		edMonthQte = (EditText) findViewById(R.id.nap_tien_ed_thang_mo_qt);
		edYearQte = (EditText) findViewById(R.id.nap_tien_ed_nam_mo_qt);
		edHoQte = (EditText) findViewById(R.id.nap_tien_ed_ho_in_tren_the_qt);
		edTenQte = (EditText) findViewById(R.id.nap_tien_ed_ten_in_tren_the_qt);
		edThanhPhoQte = (EditText) findViewById(R.id.nap_tien_ed_thanh_pho_qt);
		edMaVungQte = (EditText) findViewById(R.id.nap_tien_ed_ma_vung_qt);
		edSdtQte = (EditText) findViewById(R.id.nap_tien_ed_so_dien_thoai_qt);
		edMailQte = (EditText) findViewById(R.id.nap_tien_ed_email_qt);
		edDiaChiQte = (EditTextEx) findViewById(R.id.nap_tien_ed_dia_chi_qt);
		edTenChuTheQte = (EditText) findViewById(R.id.nap_tien_ed_ten_chu_the_qt);
		edSoTheND = (EditText) findViewById(R.id.nap_tien_so_the_nd);
		edTenChuThe = (EditText) findViewById(R.id.nap_tien_ten_chu_the_nd);
		edMonthND = (EditText) findViewById(R.id.nap_tien_ed_thang_mo_nd);
		edYearND = (EditText) findViewById(R.id.nap_tien_ed_nam_mo_nd);

		btnContactQT = (Button) findViewById(R.id.btnContactQT);
		btnTKThuongDungQT = (Button) findViewById(R.id.btnTKThuongDungQT);
		btnContactND = (Button) findViewById(R.id.btnContactND);
		btnTKThuongDungND = (Button) findViewById(R.id.btnTKThuongDungND);

		cbSMS = (CheckBox) findViewById(R.id.nap_tien_cb_sms);
		cbToken = (CheckBox) findViewById(R.id.nap_tien_cb_token);

		edAliasName = (EditTextEx) findViewById(R.id.aliasName);

		// This must run before initSpinChonLoaiTheLuu, which reads isEdit to decide whether to
		// prefill the fields and which spinner position to select.
		if (theLuu.id != null && theLuu.id.length() > 0) {
			tvTitle.setText("Chỉnh sửa thẻ lưu");
			isEdit = true;
		} else {
			isEdit = false;
			tvTitle.setText("Thêm mới thẻ lưu");
		}

		tvTimeCount = (TextView) findViewById(R.id.dialog_add_thuong_dung_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.dialog_add_thuong_dung_tv_count_time_email);

		tokenPanel = (LinearLayout) findViewById(R.id.dialog_add_thuong_dung_tokenPanel);
		edToken = (EditTextEx) findViewById(R.id.dialog_add_thuong_dung_ed_token);
		btnTokenActive = (Button) findViewById(R.id.dialog_add_thuong_dung_buttonViTokenmoi);
		btnToken = (Button) findViewById(R.id.dialog_add_thuong_dung_btn_token);
		btnSMS = (Button) findViewById(R.id.dialog_add_thuong_dung_btn_sms);
		btnEmail = (Button) findViewById(R.id.dialog_add_thuong_dung_btn_email);

		btnActive = (Button) findViewById(R.id.dialog_add_thuong_dung_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.dialog_add_thuong_dung_btn_active_email);
		panelActive = (LinearLayout) findViewById(R.id.dialog_add_thuong_dung_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.dialog_add_thuong_dung_ll_active_email);
		edCode = (EditText) findViewById(R.id.dialog_add_thuong_dung_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.dialog_add_thuong_dung_ed_active_code_email);

		initSpinChonLoaiTheLuu();

		khoiTaoVanTay();
	}

	/**
	 * Attaches the spinner, checkbox and button listeners and starts with the token panel shown.
	 */
	public void initEvent() {
		// count records how often position 0 has been selected. The first selection leaves the
		// panels as laid out, and later ones hide all three forms.
		count = 0;
		btnBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		rlBack.setOnClickListener(this);

		spinLoaiTheLuu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Any change of card type resets the method to token and restyles the three method
				// buttons to match.
				if (nIndexButton != 0) {
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);

					nIndexButton = 0;
				}
				xuLyHienThiActive(0);
				// Position 0 is the prompt, 1 to 3 show the international form, and anything
				// higher shows the domestic form. For example, position 5 picks
				// dsTheLuuNoiDia.get(1).
				if (position == 0) {
					if (count > 0) {
						lnVisa.setVisibility(View.GONE);
						lnNoiDia.setVisibility(View.GONE);
						lnConfirm.setVisibility(View.GONE);
					}
					count++;
				} else if (position == 1 || position == 2 || position == 3) {
					lnVisa.setVisibility(View.VISIBLE);
					lnNoiDia.setVisibility(View.GONE);
					lnConfirm.setVisibility(View.VISIBLE);
				} else {
					theHienTai = dsTheLuuNoiDia.get(position - 4);
					lnNoiDia.setVisibility(View.VISIBLE);
					lnVisa.setVisibility(View.GONE);
					lnConfirm.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		cbSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the two checkboxes exclusive. Checking SMS unchecks Token, whose listener
				// then sets SMS to true again; because it is already true, no further change event
				// fires and the loop stops.
				cbToken.setChecked(!isChecked);
			}
		});

		cbToken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirror of the SMS listener, so exactly one of the pair ends up checked after a
				// user tap.
				cbSMS.setChecked(!isChecked);
			}
		});

		btnTokenActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "btnTokenActive");
				// && binds tighter than ||, so positions above 3 need checkInputND and positions 1
				// to 3 need checkInputQTe; position 0 skips validation.
				if (spinLoaiTheLuu.getSelectedItemPosition() > 3 && !checkInputND() || spinLoaiTheLuu.getSelectedItemPosition() > 0 && spinLoaiTheLuu.getSelectedItemPosition() < 4
						&& !checkInputQTe())
					return;
				// The token PIN must be exactly 6 characters. The first test is already covered by
				// the second.
				if (edToken.getText().toString().length() == 0 || (edToken.getText().toString().length() != 6)) {
					edToken.setError("Mật khẩu Token gồm 6 số.");
					return;
				}

				// Dismissing calls anDialog on the listener, so the listener sees anDialog before
				// suKienChonToken.
				dismiss();

				if (theLuuListener != null) {
					String pin = edToken.getText().toString().trim();
					// The PIN is turned into a seed, and the seed into an OTP. theLuu.token and
					// the callback receive that OTP, not the PIN.
					String seed = GenOtp.getSeed(pin);
					String otp = GenOtp.getOTP("", seed);
					initDataForTheLuu(otp);
					theLuuListener.suKienChonToken(theLuu, otp);
				}
			}
		});

		btnActive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "btnActive");
				// Fewer than 6 characters means the user is asking for a code. The request is sent
				// only when the countdown is idle (120) or finished (0); otherwise the entered
				// code is submitted.
				if (edCode == null || edCode.getText().toString().trim().length() != 6) {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0)
							TIME_CHANGE = 300;
						layMaOTPConfirm();
					}
				} else {
					if (theLuuListener != null) {
						initDataForTheLuu(edCode.getText().toString());
						// SMS codes are reported through the same callback as email codes.
						theLuuListener.suKienCommitEmailOtp(theLuu, edCode.getText().toString().trim());
					}
				}
			}
		});

		btnActiveEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "btnActiveEmail");
				if (edCodEmail == null || edCodEmail.getText().toString().trim().length() != 6) {
					// Same request-or-submit logic as the SMS button, but the idle value for email
					// is 300.
					if (TIME_CHANGE == 300 || TIME_CHANGE == 0) {
						if (TIME_CHANGE == 0)
							TIME_CHANGE = 300;
						layMaOTPConfirm();
					}
				} else {
					String sMaOTPConfirm = edCodEmail.getEditableText().toString().trim();
					if (theLuuListener != null) {
						initDataForTheLuu(sMaOTPConfirm);
						theLuuListener.suKienCommitEmailOtp(theLuu, sMaOTPConfirm);
					}
				}
			}
		});

		// The three method buttons share one listener that tells them apart by identity.
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		xuLyHienThiActive(0);
	}

	/**
	 * The token tab only restyles and checks that a token is registered. The SMS and email tabs
	 * first validate the form, then open the send-code dialog and switch tabs. The dialog's OK
	 * runs after the switch, so by then TIME_CHANGE and nIndexButton already hold the SMS or email
	 * values it checks.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				VMLog.d(TAG, "change tab token: " + nIndexButton);
				if (nIndexButton != 0) {
					btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
					btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
					btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

					btnToken.setTextColor(Color.WHITE);
					btnSMS.setTextColor(Color.BLACK);
					btnEmail.setTextColor(Color.BLACK);

					nIndexButton = 0;
				}
				showDialogGetCode(INDEX_TOKEN);
			} else if (v.equals(btnSMS)) {
				if (spinLoaiTheLuu.getSelectedItemPosition() > 3 && !checkInputND() || spinLoaiTheLuu.getSelectedItemPosition() > 0 && spinLoaiTheLuu.getSelectedItemPosition() < 4
						&& !checkInputQTe())
					return;
				showDialogGetCode(INDEX_SMS);
				changeSMSTab();
			} else if (v.equals(btnEmail)) {
				if (spinLoaiTheLuu.getSelectedItemPosition() > 3 && !checkInputND() || spinLoaiTheLuu.getSelectedItemPosition() > 0 && spinLoaiTheLuu.getSelectedItemPosition() < 4
						&& !checkInputQTe())
					return;
				showDialogGetCode(INDEX_EMAIL);
				changeEmailTab();
			}
			// Shows the panel for whatever method nIndexButton now holds, including when
			// validation above did not return.
			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * Copies the form and the confirmation code into theLuu. The account id goes to companyCode
	 * for business users or phoneOwner for personal users, per TienIch.bCaNhan. The code goes to
	 * token for the token method and to otpConfirm otherwise. The card fields come from whichever
	 * form matches the spinner. For example, Master at position 2 gives type 10.
	 */
	public void initDataForTheLuu(String otpConfirm) {
		theLuu.appId = GMCUtil.APP_ID;
		if (!TienIch.bCaNhan) {
			theLuu.companyCode = DataFinal.accountInfor.id;
		} else {
			theLuu.phoneOwner = DataFinal.accountInfor.id;
		}
		theLuu.aliasName = edAliasName.getText().toString().trim();
		theLuu.typeAuthenticate = nIndexButton;
		if (nIndexButton != INDEX_TOKEN) {
			theLuu.otpConfirm = otpConfirm;
		} else {
			theLuu.token = otpConfirm;
		}
		// Positions 1 to 3 (Visa, Master, JCB) are stored as type 9 to 11, and domestic cards as
		// type 8.
		if (spinLoaiTheLuu.getSelectedItemPosition() > 0 && spinLoaiTheLuu.getSelectedItemPosition() < 4) {
			theLuu.type = spinLoaiTheLuu.getSelectedItemPosition() + 8;
			String soTheQte = edSotheQte.getText().toString().trim();
			if (soTheQte.length() == 16) {
			}
			if (!soTheQte.isEmpty()) {
				theLuu.cardNumber = soTheQte;
			}
			theLuu.cardOwnerName = edTenChuTheQte.getText().toString().trim();
			// parseInt relies on the validators having already checked that month and year are
			// present and numeric.
			theLuu.cardMonth = Integer.parseInt(edMonthQte.getText().toString().trim());
			theLuu.cardYear = Integer.parseInt(edYearQte.getText().toString().trim());
			theLuu.cvv = edSoCVV.getText().toString().trim();
			// International cards carry bank code 0.
			bankCode = 0;
			theLuu.bankCode = bankCode;
		} else if (spinLoaiTheLuu.getSelectedItemPosition() >= 4 || theLuu.type <= 8) {
			theLuu.type = 8;
			String soTheND = edSoTheND.getText().toString().trim();
			// A number that is not 16 characters marks the field and returns, leaving the domestic
			// card fields of theLuu unchanged.
			if (soTheND.length() != 16) {
				edSoTheND.setError("Vui lòng kiểm tra lại số thẻ.");
				return;
			}
			if (!soTheND.isEmpty()) {
				if (soTheND.length() == 16) {
				}
				theLuu.cardNumber = soTheND;
			}
			// Uses the bank code set by the most recent checkInputND call.
			theLuu.bankCode = bankCode;
			theLuu.cardOwnerName = edTenChuThe.getText().toString().trim();
			theLuu.cardMonth = Integer.parseInt(edMonthND.getText().toString().trim());
			theLuu.cardYear = Integer.parseInt(edYearND.getText().toString().trim());
			if (cbSMS.isChecked()) {
				theLuu.otpGetType = otpGetTypeSMS;
			} else {
				theLuu.otpGetType = otpGetTypeToken;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow, the title and the back row all act as the system back button.
		if (v.getId() == R.id.tang_qua_btn_back || v.getId() == R.id.tang_qua_tv_title || v.getId() == R.id.rl_back) {
			onBackPressed();
		}
	}

	/**
	 * Builds the spinner list, then in edit mode selects the stored card type and prefills its
	 * form; in add mode it selects Visa.
	 */
	private void initSpinChonLoaiTheLuu() {
		listTenLoaiTheLuu.add("Chọn ngân hàng phát hành thẻ");
		listTenLoaiTheLuu.add("Visa");
		listTenLoaiTheLuu.add("Master");
		listTenLoaiTheLuu.add("JCB");
		for (int i = 0; i < dsTheLuuNoiDia.size(); i++) {
			listTenLoaiTheLuu.add(dsTheLuuNoiDia.get(i).tenBank);
		}
		chonLoaiTheAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, listTenLoaiTheLuu);
		chonLoaiTheAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLoaiTheLuu.setAdapter(chonLoaiTheAdapter);
		if (isEdit) {
			edAliasName.setText(theLuu.aliasName);
			// International types 9 to 11 map back to positions 1 to 3. For example, type 11
			// selects position 3, JCB.
			if (theLuu.type > 8) {
				spinLoaiTheLuu.setSelection(theLuu.type - 8);
			} else {
				// Looks for a group whose card list has an idTheBankNet equal to the stored
				// bankCode as text. break only leaves the inner loop, so a later matching group
				// would override the selection.
				for (int j = 0; j < dsTheLuuNoiDia.size(); j++) {
					DanhSachThe danhSachThe = dsTheLuuNoiDia.get(j);
					for (int i = 0; i < danhSachThe.danhSach.size(); i++) {
						The item = danhSachThe.danhSach.get(i);
						if (String.valueOf(theLuu.bankCode).equals(item.idTheBankNet)) {
							spinLoaiTheLuu.setSelection(j + 4);
							break;
						}
					}
				}
			}

			if (theLuu.type > 8) {
				if (theLuu.cardNumber != null) {
					// Masked numbers have their '*' runs shown as 'x'. The 15-star run is tested
					// first because a 12-star run is contained in it. checkInputQTe rejects any
					// number containing '*' or 'x', so a masked number must be retyped before
					// confirming.
					if (theLuu.cardNumber.contains("***************"))
						edSotheQte.setText(theLuu.cardNumber.replace("***************", "xxxxxxxxxxxxxxx"));
					else if (theLuu.cardNumber.contains("************"))
						edSotheQte.setText(theLuu.cardNumber.replace("************", "xxxxxxxxxxxx"));
					else
						edSotheQte.setText(theLuu.cardNumber);

				}
				if (theLuu.cvv != null && !theLuu.cvv.isEmpty()) {
					// The CVV mask is shown the same way, and the validator rejects it until the
					// user enters real digits.
					edSoCVV.setText(theLuu.cvv.replace("***", "xxx"));
				}
				// Month and year of 0 or less are treated as unset and leave the field empty.
				if (theLuu.cardMonth > 0) {
					edMonthQte.setText(String.valueOf(theLuu.cardMonth));
				}
				if (theLuu.cardYear > 0) {
					edYearQte.setText(String.valueOf(theLuu.cardYear));
				}
				if (theLuu.cardOwnerName != null) {
					edTenChuTheQte.setText(theLuu.cardOwnerName);
				}
			} else {
				if (theLuu.cardNumber != null) {
					if (theLuu.cardNumber.contains("***************"))
						edSoTheND.setText(theLuu.cardNumber.replace("***************", "xxxxxxxxxxxxxxx"));
					else if (theLuu.cardNumber.contains("************"))
						edSoTheND.setText(theLuu.cardNumber.replace("************", "xxxxxxxxxxxx"));
					else
						edSoTheND.setText(theLuu.cardNumber);
				}
				if (theLuu.cardOwnerName != null) {
					edTenChuThe.setText(theLuu.cardOwnerName);
				}
				if (theLuu.cardMonth > 0) {
					edMonthND.setText(String.valueOf(theLuu.cardMonth));
				}
				if (theLuu.cardYear > 0) {
					edYearND.setText(String.valueOf(theLuu.cardYear));
				}
				VMLog.d(TAG, "theLuu.otpGetType : " + theLuu.otpGetType);
				// A missing OTP delivery type defaults to SMS.
				if (theLuu.otpGetType == null) {
					cbSMS.setChecked(true);
					cbToken.setChecked(false);
				} else if (theLuu.otpGetType.equals(otpGetTypeSMS)) {
					cbSMS.setChecked(true);
					cbToken.setChecked(false);
				} else {
					cbSMS.setChecked(false);
					cbToken.setChecked(true);
				}
			}
			VMLog.d(TAG, "spinLoaiTheLuu.setSelection : " + (theLuu.type - 8));
		} else {
			spinLoaiTheLuu.setSelection(1);
		}
	}

	/**
	 * Always restarts the countdown at the SMS idle value, even when switching back to SMS; the
	 * restyle happens only when the tab actually changes.
	 */
	private void changeSMSTab() {
		TIME_CHANGE = 120;
		if (nIndexButton != INDEX_SMS) {
			btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
			btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
			btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

			btnToken.setTextColor(Color.BLACK);
			btnSMS.setTextColor(Color.WHITE);
			btnEmail.setTextColor(Color.BLACK);

			nIndexButton = INDEX_SMS;
		}
	}

	/**
	 * Email counterpart of changeSMSTab, with 300 seconds as the idle value.
	 */
	private void changeEmailTab() {
		TIME_CHANGE = 300;
		if (nIndexButton != INDEX_EMAIL) {
			btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
			btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
			btnToken.setBackgroundResource(R.drawable.icon_nuttrang);

			btnToken.setTextColor(Color.BLACK);
			btnSMS.setTextColor(Color.BLACK);
			btnEmail.setTextColor(Color.WHITE);

			nIndexButton = INDEX_EMAIL;
		}
	}

	/**
	 * 0 shows the token panel, 1 the SMS code panel and 2 the email code panel; any other value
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
	 * Checks that the account has a phone, an email or a token registered for the chosen method
	 * and shows a toast if not. A registered token needs nothing further. For SMS or email it
	 * opens a confirm dialog naming the destination, and OK requests a code only while the
	 * countdown is idle or finished.
	 */
	private void showDialogGetCode(int nTypeGet) {
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if (nTypeGet == INDEX_SMS && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == INDEX_EMAIL && DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == INDEX_TOKEN && DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}
		if (!bCheck) {
			Toast.makeText(getContext(), sThongBao, Toast.LENGTH_LONG).show();
			VMLog.d(TAG, "!bCheck");
		} else {
			if (nTypeGet == INDEX_TOKEN) {
				VMLog.d(TAG, "nTypeGet == INDEX_TOKEN");
			} else {
				final Dialog dialogGet = new Dialog(getContext());
				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The OK handler below reads nTypeGet, which works because the parameter is never
				// reassigned.
				dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
				TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
				String sContent = "";
				if (nTypeGet == INDEX_SMS) {
					sContent = getContext().getResources().getString(R.string.content_active_sms);
					sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
				} else {
					sContent = getContext().getResources().getString(R.string.content_active_email);
					sContent = String.format(sContent, DataFinal.accountInfor.email);
				}
				tvContent.setText(sContent);
				Button btnCacel = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
				Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
				btnOK.setText("Tiếp tục");
				btnCacel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogGet.dismiss();
					}
				});
				btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (nTypeGet == INDEX_SMS) {
							if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
								layMaOTPConfirm();
							}
						} else if (nTypeGet == INDEX_EMAIL) {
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

	/**
	 * Requests an SMS or email code from the OTP service. It disables the three method buttons
	 * until the request fails or the countdown ends. On a send confirmation it starts or continues
	 * the countdown, and on any other reply it shows the message and re-enables the buttons.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
			if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
				// A null phone is sent as an empty string; email requests go ahead without a
				// phone.
				String phone = DataFinal.accountInfor.phoneAuthenticate != null ? DataFinal.accountInfor.phoneAuthenticate : "";
				btnSMS.setEnabled(false);
				btnToken.setEnabled(false);
				btnEmail.setEnabled(false);
				if (phone.length() > 0 || nIndexButton == 2) {
					VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
					if (nIndexButton == 1) {
						typeAutho = 1;
					} else if (nIndexButton == 2) {
						typeAutho = 2;
					}
					String id = DataFinal.accountInfor.id;
					// Personal accounts use their id, business accounts their walletLogin.
					if (!TienIch.bCaNhan) {
						id = DataFinal.accountInfor.walletLogin;
					}
					PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							if (isSusccess && data != null) {
								// The reply text is parsed as JSON into MessOtp with Gson.
								MessOtp mess = new Gson().fromJson(data.toString(), MessOtp.class);
								if (mess.msgCode == MSG_CODE_SMS || mess.msgCode == MSG_CODE_EMAIL) {
									bLayMaConfirm = true;
									VMLog.e(TAG, "onComplete : data : " + data.toString());
									// The countdown runnable is created on the first successful
									// request and reused afterwards.
									if (runableUpdate == null) {
										initTimer();
									}
									if (TIME_CHANGE == 0) {
										TIME_CHANGE = 120;
									}
									// Ticks once immediately and then reschedules itself every
									// second.
									runableUpdate.run();
								} else {
									Toast.makeText(getContext(), mess.msgContent, Toast.LENGTH_SHORT).show();
									enableButton();
								}
							} else {
								Toast.makeText(getContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.",
										Toast.LENGTH_SHORT).show();
								bLayMaConfirm = false;
								enableButton();
							}
						}
					});

					// The request is asynchronous; its result arrives in onComplete above.
					service.getOTPConfirm(mActivity, id, GMCUtil.APP_ID, 401, typeAutho, phone);
				} else {
					VMLog.e(TAG, "layMaOTPConfirm : phone sai");
				}
			}
		}
	}

	/**
	 * Creates the Handler and the countdown runnable once. Each run calls main and reposts after
	 * 1000 ms while TIME_CHANGE is positive. Starting from 120, the first run shows 119; when the
	 * value drops to 1, main sets it to 0, shows the default wait text, re-enables the method
	 * buttons and cancels pending ticks, about 118 seconds after the first run.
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

				void main() {
					TIME_CHANGE--;

					// Only the label of the active method is updated; the token tab shows no
					// countdown.
					if (TIME_CHANGE > 1) {

						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount
										.setText(mActivity.getResources().getString(R.string.time_waitting_code)
												+ TIME_CHANGE + " giây");
							}
						} else {
							if (nIndexButton == 2) {
								if (tvTimeCountEmail != null) {
									tvTimeCountEmail
											.setText(mActivity.getResources().getString(R.string.time_waitting_code)
													+ TIME_CHANGE + " giây");
								}
							}
						}
					} else {
						TIME_CHANGE = 0;
						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
							}
						} else {
							if (nIndexButton == 2) {
								if (tvTimeCountEmail != null) {
									tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
								}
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
					if (handler != null) {
						main();
						// stop ticking once the countdown has finished
						if (TIME_CHANGE > 0) {
							handler.postDelayed(runableUpdate, 1000);
						}
					}
				}
			};
		}
	}

	/**
	 * Checks every international field instead of stopping at the first error, so each bad field
	 * gets its own message, and returns the combined result. The expiry year is two digits
	 * compared with the current year minus 2000: in 2025 the limit is 25, so 24 fails and 25
	 * passes.
	 */
	private boolean checkInputQTe() {
		Calendar calendar = Calendar.getInstance();
		int nNamHienTai = calendar.get(Calendar.YEAR);
		int sNamGH = nNamHienTai - 2000;
		boolean bKT = true;
		String soThe = edSotheQte.getText().toString().trim();
		String thangHetHan = edMonthQte.getText().toString().trim();
		String namHetHan = edYearQte.getText().toString().trim();
		String tenChuThe = edTenChuTheQte.getText().toString().trim();
		String soCVV = edSoCVV.getText().toString().trim();
		String aliasName = edAliasName.getText().toString().trim();
		if (aliasName.isEmpty()) {
			bKT &= false;
			edAliasName.setError("Vui lòng nhập tên thẻ lưu.");
		}
		if (soThe.isEmpty()) {
			bKT &= false;
			edSotheQte.setError("Vui lòng nhập số thẻ.");
		} else if (soThe.length() != 16) {
			bKT &= false;
			edSotheQte.setError("Vui lòng kiểm tra lại số thẻ.");
		} else {
			// Rejects numbers that still hold the mask characters from an edited card.
			if (soThe.contains("*") || soThe.contains("x")) {
				bKT &= false;
				edSotheQte.setError("Vui lòng kiểm tra lại số thẻ.");
			}
		}
		if (tenChuThe.isEmpty() || tenChuThe.length() < 3) {
			bKT &= false;
			edTenChuTheQte.setError("Vui lòng nhập tên chủ thẻ.");
		}
		if (thangHetHan.isEmpty()) {
			bKT &= false;
			edMonthQte.setError("Vui lòng nhập tháng hết hạn.");
		} else {
			if (Integer.parseInt(thangHetHan) < 1 || Integer.parseInt(thangHetHan) > 12) {
				bKT &= false;
				edMonthQte.setError("Nhập sai tháng.");
			}
		}
		if (namHetHan.isEmpty()) {
			bKT &= false;
			edYearQte.setError("Vui lòng nhập năm hết hạn.");
		} else {
			if (Integer.parseInt(namHetHan) < sNamGH) {
				bKT &= false;
				edYearQte.setError("Nhập sai năm.");
			}
		}
		// Reads as (non-empty and not 3 long) or masked. An empty CVV passes, while 4 digits or a
		// leftover 'xxx' fails.
		if (!soCVV.isEmpty() && soCVV.length() != 3 || soCVV.contains("*") || soCVV.contains("x")) {
			bKT &= false;
			edSoCVV.setError("Nhập sai số CVV.");
		}

		return bKT;
	}

	/**
	 * Validates the domestic form. The year here is an issue year, so it must not be later than
	 * the current two-digit year. As a side effect, a successful prefix match stores the bank code
	 * in bankCode for initDataForTheLuu.
	 */
	private boolean checkInputND() {
		Calendar calendar = Calendar.getInstance();
		int nNamHienTai = calendar.get(Calendar.YEAR);
		int sNamGH = nNamHienTai - 2000;
		boolean bKT = true;
		String soThe = edSoTheND.getText().toString().trim();
		String tenChuThe = edTenChuThe.getText().toString().trim();
		String thangMothe = edMonthND.getText().toString().trim();
		String namMothe = edYearND.getText().toString().trim();
		String aliasName = edAliasName.getText().toString().trim();
		if (aliasName.isEmpty()) {
			bKT &= false;
			edAliasName.setError("Vui lòng nhập tên thẻ lưu.");
		}
		if (soThe.isEmpty()) {
			bKT &= false;
			edSoTheND.setError("Vui lòng nhập số thẻ.");
		}
		// An empty number fails both checks, and this later message replaces the first one.
		if (soThe.length() != 16) {
			bKT &= false;
			edSoTheND.setError("Vui lòng kiểm tra lại số thẻ.");
		}
		if (tenChuThe.isEmpty() || tenChuThe.length() < 3) {
			bKT &= false;
			edTenChuThe.setError("Vui lòng nhập tên chủ thẻ.");
		} else {
			// The cardholder name must contain a space, so a single word fails even with 3 or more
			// letters.
			if (!tenChuThe.contains(" ")) {
				bKT &= false;
				edTenChuThe.setError("Vui lòng nhập tên chủ thẻ.");
			}
		}
		if (thangMothe.isEmpty()) {
			bKT &= false;
			edMonthND.setError("Vui lòng nhập tháng mở thẻ.");
		} else {
			if (Integer.parseInt(thangMothe) < 1 || Integer.parseInt(thangMothe) > 12) {
				bKT &= false;
				edMonthND.setError("Nhập sai tháng.");
			}
		}
		if (namMothe.isEmpty()) {
			bKT &= false;
			edYearND.setError("Vui lòng nhập năm mở thẻ.");
		} else {
			if (Integer.parseInt(namMothe) > sNamGH) {
				bKT &= false;
				edYearND.setError("Nhập sai năm.");
			}
		}
		boolean bTimKiem = false;
		// The first card entry whose idTheBankNet is a prefix of the number and whose doDai equals
		// its length wins. For example, an entry "1234" with doDai 16 matches any 16-character
		// number starting with 1234 and sets bankCode to 1234.
		for (int i = 0; i < theHienTai.danhSach.size(); i++) {
			The item = theHienTai.danhSach.get(i);
			VMLog.d(TAG, "item.idTheBankNet : " + item.idTheBankNet);
			if (soThe.startsWith(item.idTheBankNet) && (soThe.length() == item.doDai)) {
				bankCode = Integer.parseInt(item.idTheBankNet);
				bTimKiem = true;
				break;
			}
		}
		bKT &= bTimKiem;
		if (!bTimKiem) {
			edSoTheND.setError("Số thẻ không thuộc danh sách thẻ của ngân hàng.");
		}
		return bKT;
	}

	/**
	 * Fills the SMS code field from outside, stops the countdown, and submits the code through
	 * suKienCommitEmailOtp one second later on a new Handler.
	 */
	public void setMaOTP(final String maOTP) {
		edCode.setText(maOTP);
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initDataForTheLuu(edCode.getText().toString());
				theLuuListener.suKienCommitEmailOtp(theLuu, edCode.getText().toString().trim());
			}
		}, 1000);
	}

	/**
	 * Re-enables the three method buttons after a failed code request; the countdown end does the
	 * same on its own.
	 */
	public void enableButton() {
		btnSMS.setEnabled(true);
		btnToken.setEnabled(true);
		btnEmail.setEnabled(true);

	}

	/**
	 * suKienChonToken receives token and fingerprint confirmations, suKienCommitEmailOtp receives
	 * SMS and email codes, and anDialog is called on every dismiss.
	 */
	public interface DialogTheLuuListener {
		void suKienChonToken(ObjectAddNewAccUsedInput theLuu, String maOtp);

		void suKienCommitEmailOtp(ObjectAddNewAccUsedInput theLuu, String maOtp);

		void anDialog();
	}

	/**
	 * Returns the method currently selected: 0 token, 1 SMS, 2 email.
	 */
	public int getTypeAuthenticate() {
		return nIndexButton;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (theLuuListener != null)
			theLuuListener.anDialog();
	}

	int count = 0;

	/**
	 * Initialises the Spass fingerprint API and shows the fingerprint button only when the feature
	 * check succeeds and reports it enabled. The button validates the form and ignores taps while
	 * identification is running.
	 */
	private void khoiTaoVanTay() {
		mSpass = new Spass();
		try {
			mSpass.initialize(mActivity);
		} catch (SsdkUnsupportedException e) {
		} catch (UnsupportedOperationException e) {
		}
		// +********* Van tay
		btnVanTay = (ImageButton) findViewById(R.id.transfer_card_btn_vantay2);
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if (bFeatureEnable) {
				btnVanTay.setVisibility(View.VISIBLE);
			} else {
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnVanTay.setVisibility(View.GONE);
		}
		// --------- Van tay
		btnVanTay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (spinLoaiTheLuu.getSelectedItemPosition() > 3 && !checkInputND() || spinLoaiTheLuu.getSelectedItemPosition() > 0 && spinLoaiTheLuu.getSelectedItemPosition() < 4
						&& !checkInputQTe())
					return;
				if (bDangNhapVanTay) {
					return;
				}
				try {
					layTokenBangVanTay();
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Offers to register a finger when none is registered, and starts identification again once
	 * registration succeeds. Otherwise it opens the identify dialog at most once at a time. A
	 * match turns into a fingerprint-seeded OTP that is validated and sent through
	 * suKienChonToken, like the PIN path.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(mActivity);
		}
		if (!bFeatureEnable) {
			return;
		}
		if (!mSpassFingerprint.hasRegisteredFinger()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

			builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
			builder.setTitle("Thông báo");
			builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mSpassFingerprint.registerFinger(mActivity, new SpassFingerprint.RegisterListener() {
						@Override
						public void onFinished() {
							VMLog.e(TAG, "registerFinger : =============> finished");
							if (mSpassFingerprint.hasRegisteredFinger()) {

								// After a finger is registered, identification starts.
								layTokenBangVanTay();
							} else {
								VMLog.e(TAG, "onFinished : tao van tay that bai");
							}
						}
					});
				}
			});
			builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// User cancelled the dialog
				}
			});
			builder.show();
		} else {
			if (onReadyIdentify == false) {
				onReadyIdentify = true;
				mSpassFingerprint.startIdentifyWithDialog(mActivity, new SpassFingerprint.IdentifyListener() {

					@Override
					public void onFinished(int arg0) {
						// Either the SDK success status or a status of 100 is accepted as a match.
						if (arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS || arg0 == 100) {
							sTokenInput = generateNewOtpFingerPrint();
							VMLog.d(TAG, "btnTokenActive");
							if (spinLoaiTheLuu.getSelectedItemPosition() > 3 && !checkInputND() || spinLoaiTheLuu.getSelectedItemPosition() > 0 && spinLoaiTheLuu.getSelectedItemPosition() < 4
									&& !checkInputQTe())
								return;

							dismiss();

							if (theLuuListener != null) {
								initDataForTheLuu(sTokenInput);
								theLuuListener.suKienChonToken(theLuu, sTokenInput);
							}
						}
						// Clears both guards so the button can start a new identification after a
						// non-matching result.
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

	/**
	 * Same OTP generation as the PIN path, but the seed comes from getSeedFP, so no PIN is needed.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String otpResult = GenOtp.getOTP("", seed2);
		return otpResult;
	}
}
