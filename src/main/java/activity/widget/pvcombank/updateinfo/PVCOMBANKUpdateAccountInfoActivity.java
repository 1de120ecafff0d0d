/*
 * Lets the signed-in user edit the profile held in DataFinal.accountInfor: personal fields, the
 * front and back ID card images, the signature and avatar images, the withdrawal bank and branch,
 * with a read-only view of the default linked account. setData fills the form, starts the image
 * loads and an async bank fetch; that fetch builds the branch list, selects the saved bank and
 * branch, then loads the linked accounts. Submitting goes through buttonDoneOnClicked, which
 * uploads at most one changed image per pass and re-enters from the upload callback until
 * editInfor sends everything. The user confirms by token, an SMS or email code (with a countdown),
 * or a fingerprint. The countdown, the selected method, the OTP and the image paths live in fields
 * shared by these callbacks.
 */
package activity.widget.pvcombank.updateinfo;

import InternetService.InternetServiceRootHandle;
import InternetService.ObjectResult.RootMessResult;

import PushNotification.GMCUtil;

import activity.cropimages.CropImageActivity;
import activity.signup.widget.IssueDialog;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.BanksDialog;
import activity.widget.BranchesDialog;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.AccentRemover;
import common.Common;
import common.FileUtils;
import common.ImageUtils;
import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

import globals.DataFinal;
import globals.Object.AccountInfor;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.EditTextEx;
import widget.TextViewAutoshrink;

public class PVCOMBANKUpdateAccountInfoActivity extends PVCOMBANKUpdateAccountInforBaseActivity {
	private final String TAG = PVCOMBANKUpdateAccountInfoActivity.class.getSimpleName();
    /**
     * Editable profile fields. edBankName and edChiNhanh are not typed into: setUpAction makes
     * them open the bank and branch pickers.
     */
    private EditTextEx nickname, fullName, nameAlias, idCard, email, address, edBankName, edChiNhanh;
    
    private TextView tvAccount, tvPhone, tvChiNhanh;
    private EditTextEx edPhone, edtAccBank;
    
    /**
     * Number of the withdrawal account. setData fills it from tKRutTien.BankNumber, setBank clears
     * it when the placeholder bank is picked, and editInfor sends it as objRutTien.BankNumber.
     */
    private EditText edSoTK;
    /**
     * birthDay and dateIdCard open a date picker and show dd/MM/yyyy. placeIdCard opens the
     * province list. The remaining buttons select or run the confirmation method.
     */
    private Button birthDay, dateIdCard, placeIdCard, btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
    private LinearLayout panelActive, panelActiveEmail;
    private EditText edCode, edCodEmail;
    
	/**
	 * Read-only fields for the default linked account, filled by layDanhSachTkLk. The username and
	 * password fields show only the stored character counts.
	 */
	private EditText edNganHangTkLk;
	private EditText edTenChuTkLk;
	private EditText edSoTkLk;
	private EditText edTenDangNhapTkLk;
	private EditText edMatKhauTkLk;
	
	private TextViewAutoshrink tvTkLkMdTitle;

    // avatar
    private ImageView imageViewSign, imageViewID_Before, imageViewID_After, imageViewAvatar;
    private Button btnCapture_Before, btnCapture_After, btnGalleryID_Before, btnGalleryID_After;
    private Button btnCapture_Avatar, btnGalleryID_Avatar;
    private Button btnCaptureSign, btnGallerySign;
    
    private ProgressBar progressBarId1, progressBarId2, progressBarSign;

    /**
     * Two entries per image. The base key holds the link saved on the account. The "_new" key
     * holds either that same link or the local path of a fresh crop. buttonDoneOnClicked uploads
     * an image only when the two differ, and deleteTempImage removes local files named here on
     * destroy.
     */
    private HashMap<String, String> imagePaths;
    private ImageLoader mImgLoader;
    private DisplayImageOptions options;
    
    /**
     * Withdrawal account being edited. setBank and setBranchs write bank and branch details into
     * it, editInfor adds owner, number and auth data, and on success it replaces
     * DataFinal.accountInfor.tKRutTien.
     */
    ObjectAddNewAccUsedInput objRutTien;
    
    /**
     * Filled by the AsyncGetBank callback. The first time the bank picker opens, a placeholder
     * entry with CODE -1 is inserted at index 0.
     */
    protected ArrayList<Bank> banks;
    /**
     * Fixed list of 37 branches built in the bank callback; each Branch gets its list index as ID.
     */
    protected ArrayList<Branch> branches;
	/**
	 * Stays null until the first issue-place pick loads it, and stays null if that load returns
	 * null, so the next tap retries.
	 */
	ArrayList<Province> provinces;
	
	private TextView tvTimeCount, tvTimeCountEmail;
	/**
	 * Selected confirmation method: 0 token, 1 SMS, 2 email. It selects the visible panel, the
	 * typeAutho sent when requesting an OTP, and which countdown label the timer updates.
	 */
	private int nIndexButton = 0;
	
	/**
	 * bNhanTinNhan becomes true once an incoming SMS code has been used to submit; it blocks reuse
	 * of later SMS and makes the submit send an empty token. bFeatureEnable records whether the
	 * fingerprint feature is available.
	 */
	private boolean bNhanTinNhan = false, bFeatureEnable;
	/**
	 * Six-character code from the SMS or email code field or from an incoming SMS, sent as
	 * otpConfirm by editInfor.
	 */
	private String sMaOTPConfirm = "";
	
	private ImageButton btnGioiThieu;
	
	/**
	 * Raw yyyy-MM-dd values kept for sending, while the buttons show the dd/MM/yyyy form from
	 * convertTime.
	 */
	private String sDateIdCard = "";
	private String sBirthday = "";
	
	/**
	 * Map keys for imagePaths, one base/"_new" pair per image.
	 */
	private final String sKey_ID1 = "sKey_ID1", sKey_ID2 = "sKey_ID2", sKey_Sign = "sKey_Sign", sKey_Avatar = "sKey_Avatar";
	private final String sKey_ID1_new = "sKey_ID1_new", sKey_ID2_new = "sKey_ID2_new", sKey_Sign_new = "sKey_Sign_new", sKey_Avatar_new = "sKey_Avatar_new";
	
	private ImageButton btnVanTay, btnVanTayTemp;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	/**
	 * bDangNhapVanTay is true while a fingerprint identification is running. onReadyIdentify stops
	 * a second identify dialog from being started before the first finishes.
	 */
	private boolean bDangNhapVanTay = false;
	private boolean onReadyIdentify = false;
	private boolean bLayAmount = false;
	
	/**
	 * Countdown runnable for the OTP wait, created once by initTimer and posted every second on
	 * handler.
	 */
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	private Handler handler;
	
	private int nType;
	private String typeImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image loader, display options and form fill run only on a fresh start, so a
		// recreated activity is not refilled from DataFinal.accountInfor.
		if (savedInstanceState == null) {
			mImgLoader = FileUtils.khoiTaoImageloader(mImgLoader, PVCOMBANKUpdateAccountInfoActivity.this);
			// The same empty drawable is used while loading, for an empty URI and on failure.
			// Memory caching is off.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_empty)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_empty)
					.cacheInMemory(false)
					.build();
			
	        setData(DataFinal.accountInfor);
			VMLog.d(TAG, "thay doi thong tin vi ca nhan, DataFinal.accountInfor : " +  DataFinal.accountInfor);
		}
	}
	
	/**
	 * Fills the form from the account, so it must run after initViews has bound the view fields.
	 * The phone/email enabling is decided first and then overridden for fb_ and gg_ ids. Next it
	 * sets the text fields and date labels, calls getImage (which needs the imagePaths map created
	 * here), and starts the bank load whose callback does the rest.
	 */
	private void setData(AccountInfor obj) {
		if (obj != null) {
			if (obj.id != null) {
				VMLog.e(TAG, "handleGetInforPersonal : ===================> START " + obj.toString());
				// Integer.valueOf also throws for digit strings above 2147483647, so such logins
				// take the catch branch too.
				try {
					// throws when the login is not a phone number
					Integer.valueOf(obj.phoneAuthenticate);
					edPhone.setText(obj.phoneAuthenticate);
					edPhone.setEnabled(false);
					email.setEnabled(true);
				} catch (NumberFormatException e) {
					// Non-numeric login: the phone can be entered but the email is locked.
					edPhone.setEnabled(true);
					email.setEnabled(false);
				}
			} else {
				tvPhone.setVisibility(View.GONE);
				edPhone.setVisibility(View.GONE);
			}
		}
		
		// This runs after the phone check above, so for ids not starting with fb_ or gg_ the phone
		// field ends up disabled even when the catch branch enabled it.
		if (obj.id.startsWith("fb_") || obj.id.startsWith("gg_")) {
			nameAlias.setEnabled(false);
 			email.setEnabled(false);
 			
 			btnCapture_Avatar.setEnabled(false);
 			btnGalleryID_Avatar.setEnabled(false);
		} else {
			nameAlias.setEnabled(true);
 			edPhone.setEnabled(false);
		}
		
		imagePaths = new HashMap<String, String>();
		
		try {
			nameAlias.setText(obj.nameAlias);
			fullName.setText(obj.acc_name);
		} catch (Exception e) {
			nameAlias.setText(obj.nameAlias);
			fullName.setText(obj.acc_name);
		}
		
		// Grey label followed by the account id in bold. handleMessErr later takes the digits from
		// this text.
		String ACCOUNT = "<font color=\"#838383\">" + getString(R.string.update_account_info_account)
				+ "</font><font color=\"#212121\"><b>" + obj.id + "</b></font>";
		tvAccount.setText(Html.fromHtml(ACCOUNT));
		
		//Set birthday
		birthDay.setText(convertTime(obj.birthday));
		sBirthday = obj.birthday;
		
		idCard.setText(obj.idCard);
		
		dateIdCard.setText(convertTime(obj.dateIdCard));
		sDateIdCard = obj.dateIdCard;
		
		placeIdCard.setText(obj.placeIdCard);

		email.setText(obj.email);
		address.setText(obj.home);
		
		edtAccBank.setText(obj.accBank);
		
		// Progress bars start hidden; the image loading listeners show them only while a load
		// runs.
		progressBarId1.setVisibility(View.GONE);
		progressBarId2.setVisibility(View.GONE);
		progressBarSign.setVisibility(View.GONE);
		
		getImage(obj);
		
		banks = new ArrayList<Bank>();
		branches = new ArrayList<Branch>();
		// Runs when the bank list arrives. It replaces banks, builds the fixed branch list,
		// selects the saved bank and branch, and only then loads the linked accounts, whose
		// bank-name lookup needs banks filled. The argument passed is the string "1".
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {
			@Override
			public void onComplete(ArrayList<Bank> result) {
				VMLog.e(TAG, "onComplete : result.size : " + result.size());
				banks.clear();
				banks.addAll(result);
				
				// Each case sets a display name and a code string for index i. The default case is
				// never reached, because i stays within 0..36.
				for(int i = 0; i < 37; i++) {
					String name = "";
					String code = "";
					switch (i) {
					case 0:
						name = "CN Bà Rịa Vũng Tàu";
						code = "77204001";
						break;
					case 1:
						name = "CN Bắc Hà Nội";
						code = "1204006";
						break;
					case 2:
						name = "CN Bình Phước";
						code = "70204001";
						break;
					case 3:
						name = "CN Đồng Nai";
						code = "75204001";
						break;
					case 4:
						name = "CN Gia Lai";
						code = "64204001";
						break;
					case 5:
						name = "CN Hà Nội";
						code = "1204003";
						break;
					case 6:
						name = "CN Hà Tây";
						code = "1204036";
						break;
					case 7:
						name = "CN Láng Hà Nội";
						code = "1204010";
						break;
					case 8:
						name = "CN Nam Hà Nội";
						code = "1204017";
						break;
					case 9:
						name = "CN Nghệ An";
						code = "40204001";
						break;
					case 10:
						name = "CN Sài Gòn";
						code = "79204023";
						break;
					case 11:
						name = "CN Sở giao dịch";
						code = "1204002";
						break;
					case 12:
						name = "CN TP Hồ Chí Minh";
						code = "79204001";
						break;
					case 13:
						name = "CN TT Thanh Toán";
						code = "1204009";
						break;
					case 14:
						name = "CN Thăng Long";
						code = "1204011";
						break;
					case 15:
						name = "CN Thừa Thiên Huế";
						code = "46204001";
						break;
					case 16:
						name = "CN tỉnh Bắc Giang";
						code = "24204001";
						break;
					case 17:
						name = "CN tỉnh Bình Dương";
						code = "74204001";
						break;
					case 18:
						name = "CN tỉnh Bình Thuận";
						code = "60204001";
						break;
					case 19:
						name = "CN tỉnh Cao Bằng";
						code = "4204001";
						break;
					case 20:
						name = "CN tỉnh Điện Biên";
						code = "11204001";
						break;
					case 21:
						name = "CN tỉnh Hà Nam";
						code = "35204001";
						break;
					case 22:
						name = "CN tỉnh Hà Tĩnh";
						code = "42204001";
						break;
					case 23:
						name = "CN tỉnh Hoà Bình";
						code = "17204001";
						break;
					case 24:
						name = "CN tỉnh Khánh Hoà";
						code = "56204001";
						break;
					case 25:
						name = "CN tỉnh Kon Tum";
						code = "62204001";
						break;
					case 26:
						name = "CN tỉnh Lào Cai";
						code = "10204001";
						break;
					case 27:
						name = "CN tỉnh Nam Định";
						code = "36204001";
						break;
					case 28:
						name = "CN tỉnh Ninh Bình";
						code = "37204001";
						break;
					case 29:
						name = "CN tỉnh Ninh Thuận";
						code = "58204001";
						break;
					case 30:
						name = "CN tỉnh Quảng Bình";
						code = "44204001";
						break;
					case 31:
						name = "CN tỉnh Sơn La";
						code = "14204001";
						break;
					case 32:
						name = "CN tỉnh Thái Bình";
						code = "34204001";
						break;
					case 33:
						name = "CN tỉnh Thái Nguyên";
						code = "19204001";
						break;
					case 34:
						name = "CN tỉnh Tuyên Quang";
						code = "8204001";
						break;
					case 35:
						name = "CN tỉnh Vĩnh Phúc";
						code = "26204001";
						break;
					case 36:
						name = "Tự nhập chi nhánh";
						code = "11111111";
						break;

					default:
						break;
					}
					
					Branch item = new Branch(i, name, code, 0, 0, "");
					branches.add(item);
				}
				
				// Without a saved withdrawal account, no bank or branch is preselected and
				// layDanhSachTkLk is not called.
				if (obj.tKRutTien != null) {
					edSoTK.setText(obj.tKRutTien.BankNumber);
					
					if (obj.tKRutTien != null) {
						// The first bank whose ID equals the saved bankId is selected. setBank
						// also shows the branch field when the bank name starts with "AGR".
						for (int i = 0; i < banks.size(); i++) {
							if (obj.tKRutTien.bankId == banks.get(i).ID) {
								setBank(banks.get(i));
								
								break;
							}
						}
					}
					
					VMLog.d(TAG, "branchs size: " + branches.size());
					// For a saved branchId of 1, the branch is matched by code string. For
					// example, a saved code "1204002" matches index 11 and setBranchs shows that
					// name. An unmatched code leaves the field empty but visible.
					if (obj.tKRutTien.branchId == 1) {
						edChiNhanh.setVisibility(View.VISIBLE);
						VMLog.d(TAG, "branch code : " + obj.tKRutTien.branchCode);
						for (int j = 0; j < branches.size(); j++) {
							VMLog.d(TAG, "branch code1 : " + branches.get(j).CODE + ", " + branches.get(j).ID);
							if (branches.get(j).CODE.equals(obj.tKRutTien.branchCode)) {
								setBranchs(branches.get(j));
								
								break;
							}
						}
					}
					
					layDanhSachTkLk();
				}
			}
		}).execute(new String[]{Integer.toString(1)});
		
        // setBank and setBranchs write into this object, so it has to exist before the bank
        // callback selects the saved entries.
        objRutTien = new ObjectAddNewAccUsedInput();
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_update_account_info);
		// Giving focus to the root keeps the first edit field from taking focus and raising the
		// keyboard on open.
		findViewById(R.id.root).requestFocus();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Common.hideKeyBoard(this);
		
		if (navigationBar != null && navigationBar.title != null) {
			// The title is upper-cased at runtime, and onStart runs again on each return to the
			// screen.
			navigationBar.title.setText(getString(R.string.financer_viewer_updateInfo).toUpperCase());
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.update_account_action_bar_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.update_account_action_bar);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		edNganHangTkLk = (EditText) findViewById(R.id.edit_vi_ed_bank_ten_ngan_hang_lktk);
		edTenChuTkLk = (EditText) findViewById(R.id.edit_vi_ed_bank_ten_chu_tk_lktk);
		edSoTkLk = (EditText) findViewById(R.id.edit_vi_ed_bank_so_tk_lktk);
		edTenDangNhapTkLk = (EditText) findViewById(R.id.edit_vi_ed_bank_ten_dang_nhap_lktk);
		edMatKhauTkLk = (EditText) findViewById(R.id.edit_vi_ed_bank_mat_khau_lktk);
		tvTkLkMdTitle = (TextViewAutoshrink) findViewById(R.id.tv_tklk_md_title);
		
		// The title is rendered from HTML. A tap opens the guide dialog for linked accounts; its
		// item callback does nothing.
		String titleTkLk = "<html> <a href=\"http://example.com/\">TÀI KHOẢN LIÊN KẾT</a> (mặc định)</html>";
		tvTkLkMdTitle.setText(Html.fromHtml(titleTkLk));
		tvTkLkMdTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(PVCOMBANKUpdateAccountInfoActivity.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {
						
					}
				}, "gioithieu/hd_lien_ket_tai_khoan");
				dialogGioiThieu.show();
			}
		});

		btnVanTay = (ImageButton) findViewById(R.id.muon_tien_btn_vantay2);
		btnVanTayTemp = (ImageButton) findViewById(R.id.muon_tien_btn_vantay_temp);
		
		progressBarId1 = (ProgressBar) findViewById(R.id.progressBarId1);
		progressBarId2 = (ProgressBar) findViewById(R.id.progressBarId2);
		progressBarSign = (ProgressBar) findViewById(R.id.progressBarSign);
		
		// get info
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		nickname = (EditTextEx) findViewById(R.id.nickname);
		
		tvPhone = (TextView) findViewById(R.id.activity_update_info_tv_title_phone);
		edPhone = (EditTextEx) findViewById(R.id.activity_update_info_tv_phone);
		fullName = (EditTextEx) findViewById(R.id.fullname);
		birthDay = (Button) findViewById(R.id.birthday);
		nameAlias = (EditTextEx) findViewById(R.id.activity_update_info_tv_namealias);
		edtAccBank = (EditTextEx) findViewById(R.id.edtAccBank);
		
		idCard = (EditTextEx) findViewById(R.id.id);
		dateIdCard = (Button) findViewById(R.id.issueDate);
		placeIdCard = (Button) findViewById(R.id.issueBy);
		email = (EditTextEx) findViewById(R.id.email);
		address = (EditTextEx) findViewById(R.id.address);
		// vi rut tien
		edBankName = (EditTextEx) findViewById(R.id.edit_vi_ed_bank_name);
		edChiNhanh = (EditTextEx) findViewById(R.id.edit_vi_ed_bank_chi_nhanh);
		edSoTK = (EditText) findViewById(R.id.edit_vi_ed_bank_so_tk);
		tvChiNhanh = (TextView) findViewById(R.id.tv_chi_nhanh);
		
		// image views
		imageViewSign = (ImageView) findViewById(R.id.imageViewSign);
		imageViewAvatar = (ImageView) findViewById(R.id.imageViewID_Avatar);
		imageViewID_Before = (ImageView) findViewById(R.id.imageViewID_Before);
		imageViewID_After = (ImageView) findViewById(R.id.imageViewID_After);
		//
		btnCapture_After = (Button) findViewById(R.id.btnCapture_After);
		btnCapture_Before = (Button) findViewById(R.id.btnCapture_Before);
		btnGalleryID_After = (Button) findViewById(R.id.btnGalleryID_After);
		btnGalleryID_Before = (Button) findViewById(R.id.btnGalleryID_Before);
		
		// chon anh avatar
		btnGalleryID_Avatar = (Button) findViewById(R.id.btnGalleryID_Avatar);
		btnCapture_Avatar = (Button) findViewById(R.id.btnCapture_Avatar);
		// chọn ảnh chữ ký
		btnCaptureSign = (Button) findViewById(R.id.btnCaptureSign);
		btnGallerySign = (Button) findViewById(R.id.btnGallerySign);
		
		// kich hoat
		btnToken = (Button) findViewById(R.id.update_account_btn_token);
		btnSMS = (Button) findViewById(R.id.update_account_btn_sms);
		btnEmail = (Button) findViewById(R.id.update_account_btn_email);
		panelActive = (LinearLayout) findViewById(R.id.update_account_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.update_account_ll_active_email);
		edCode = (EditText) findViewById(R.id.update_account_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.update_account_ed_active_code_email);
		tvTimeCount = (TextView) findViewById(R.id.update_account_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.update_account_tv_count_time_email);
		btnActive = (Button) findViewById(R.id.update_account_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.update_account_btn_active_email);
		
		// Email-only setup: nIndexButton 2 and TIME_CHANGE 300 are set before xuLyHienThiActive
		// shows the email code panel.
		if (DataFinal.accountInfor.id.startsWith("fb_") || DataFinal.accountInfor.id.startsWith("gg_")) {
			btnToken.setVisibility(View.GONE);
			btnSMS.setVisibility(View.GONE);
			btnVanTay.setVisibility(View.INVISIBLE);
			btnVanTayTemp.setVisibility(View.INVISIBLE);
			btnEmail.setVisibility(View.VISIBLE);
			btnEmail.setOnClickListener(optionActiveClick);
			nIndexButton = 2;
			TIME_CHANGE = 300;
			xuLyHienThiActive(nIndexButton);
		} else {
			btnToken.setVisibility(View.VISIBLE);
			btnSMS.setVisibility(View.VISIBLE);
			btnVanTay.setVisibility(View.VISIBLE);
			btnEmail.setVisibility(View.GONE);
			btnToken.setOnClickListener(optionActiveClick);
			btnSMS.setOnClickListener(optionActiveClick);
			xuLyHienThiActive(0);
		}
		
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code of exactly six characters submits. Any other length asks for a new SMS
				// code, but only when no countdown is running: 120 means not started, 0 means
				// expired and is reset to 120. With 45 s left, a tap does nothing.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOTPConfirm = edCode.getText().toString().trim();
					buttonDoneOnClicked("");
				} else {
					if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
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
				VMLog.d(TAG, "btnActiveEmail active");
				// Same rule for the email code, with 300 as the idle value.
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOTPConfirm = edCodEmail.getText().toString().trim();
					buttonDoneOnClicked("");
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
		
		// Resize cac bo anh
		resizeImageLayout();
		setUpAction();
		fullName.clearFocus();
		// neu type la 0 la ko kich hoat Token
		if (com.talvotro.common.Common.getTokenType(getApplicationContext())==0) {
			tokenPanel.setRequired(false);
		}
		
		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(PVCOMBANKUpdateAccountInfoActivity.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {
						
					}
				}, "gioithieu/hd_thay_doi_tt_vi");
				dialogGioiThieu.show();
			}
		});
		
		// On devices without support the initialize call throws. Those exceptions are swallowed,
		// and the feature check below then hides the button through its own catch.
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e) {
 
		} catch (UnsupportedOperationException e) {
 
		}
		
		// Ids starting with fb_ or gg_ never get the fingerprint button. For others it is visible
		// only when the device reports the fingerprint feature, and any exception from that check
		// hides it.
		if (DataFinal.accountInfor.id.startsWith("fb_") || DataFinal.accountInfor.id.startsWith("gg_")) {
			btnVanTay.setVisibility(View.INVISIBLE);
		} else {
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
		}
		btnVanTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored while the form is invalid or an identification is already
				// running. Errors thrown while starting it are swallowed.
				if (checkInput()) {
					if (!bDangNhapVanTay) {
						try {
							layTokenBangVanTay();
						} catch (Exception e) {
							
						}
					}
				}
			}
		});
	}
	
	/**
	 * Gets a fingerprint-backed OTP and submits with it. If no finger is registered, a dialog
	 * offers registration; when registration finishes with a finger present, the method calls
	 * itself again to start identification. With a finger present it opens the identify dialog
	 * once, and only a success status leads to buttonDoneOnClicked. Nothing happens when
	 * bFeatureEnable is false.
	 */
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if (bFeatureEnable) {
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				AlertDialog.Builder builder=new AlertDialog.Builder(this);  
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");  
				builder.setTitle("Thông báo");  
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(PVCOMBANKUpdateAccountInfoActivity.this, new SpassFingerprint.RegisterListener() {
							
							@Override
							public void onFinished() {
								VMLog.e(TAG, "registerFinger : =============> finished");
								// After registering, fingerprint identification starts before
								// the submit.
								if (mSpassFingerprint.hasRegisteredFinger()) {
									VMLog.e(TAG, "onFinished : tao van tay thanh cong");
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
				// onReadyIdentify is set before the dialog starts, so repeated taps while it opens
				// do not start a second one.
				if (!onReadyIdentify && checkInput()) {
					onReadyIdentify = true;
					mSpassFingerprint.startIdentifyWithDialog(this, new SpassFingerprint.IdentifyListener() {
						
						@Override
						public void onStarted() {
							bDangNhapVanTay = true;
						}
						
						@Override
						public void onReady() {
							
						}
						
						@Override
						public void onFinished(int arg0) {
							// Both the fingerprint match status and the backup-password status
							// count as success. The OTP is built from the fingerprint seed and
							// passed as the submit token.
							if (arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS ||
									arg0 == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
								String sTokenInputFP = generateNewOtpFingerPrint();
								buttonDoneOnClicked(sTokenInputFP);
							}
							// Both flags are cleared on every finish, success or not, so the next
							// tap can retry.
							bDangNhapVanTay = false;
							onReadyIdentify = false;
						}
					}, true);
				}
			}
		}
	}
	
	/**
	 * Builds an OTP from the seed that GenOtp.getSeedFP returns, with an empty first argument to
	 * getOTP.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String sOTP = GenOtp.getOTP("", seed2);
		return sOTP;
	}

	/**
	 * Shared listener for the method buttons. Token switches only when it is not already selected
	 * and the input is valid. SMS also needs no countdown running, and it resets the wait to 120.
	 * Email is not checked against the current index, so tapping it again reopens its dialog. The
	 * panel update at the end runs on every tap, even when nothing changed.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				if (nIndexButton != 0) {
					if (checkInput()) {
						btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
						btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
						btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
						btnToken.setTextColor(Color.WHITE);
						btnSMS.setTextColor(Color.BLACK);
						btnEmail.setTextColor(Color.BLACK);
						nIndexButton = 0;
						// For the token method, showDialogGetCode only warns when the account has
						// no token registered; it opens no code dialog.
						showDialogGetCode(nIndexButton);
					}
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
				} else {
					VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
				}
			} else if (v.equals(btnEmail)) {
				if (checkInput() && !isRunningTimer) {
					TIME_CHANGE = 300;
					nIndexButton = 2;
					showDialogGetCode(nIndexButton);
				} else {
					VMLog.e(TAG, "onClick : ==============================================> START 1 : " + isRunningTimer);
				}
			}
			xuLyHienThiActive(nIndexButton);
		}
	};
	
	/**
	 * Shows exactly one of the three panels for 0, 1 or 2. Any other value leaves the panels as
	 * they are.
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
	 * Available width is the screen width minus 16 dp. ID card heights follow the crCMND ratio
	 * array {w, h} as width*h/w in integer math: on a 1080 px screen where 16 dp is 48 px, a {4,
	 * 3} ratio gives 1032*3/4 = 774. The avatar and signature views are made square at the full
	 * width.
	 */
	void resizeImageLayout() {
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthID = metrics.widthPixels - Common.convertDiptoPix(16, this.getApplicationContext());
		
		int[] infoWHCMND = ImageUtils.getInfoImageByType(ImageUtils.CropType.crCMND);
		int heightID = widthID * infoWHCMND[1] / infoWHCMND[0];
		
		imageViewID_After.getLayoutParams().height = heightID;
		imageViewID_Before.getLayoutParams().height = heightID;
		imageViewAvatar.getLayoutParams().height = widthID;
		
		int[] infoWHSig = ImageUtils.getInfoImageByType(ImageUtils.CropType.cr3x4);
		int heightSig = widthID * infoWHSig[1] / infoWHSig[0];
		imageViewSign.getLayoutParams().height = widthID;
	}
	
	/**
	 * Copies the branch's ID, CODE and NAME_VI into objRutTien, clears any error, and shows the
	 * trimmed name.
	 */
	public void setBranchs(Branch branchs) {
		objRutTien.branchId = branchs.ID;
		objRutTien.branchCode = branchs.CODE;
		objRutTien.branchName = branchs.NAME_VI;
		
		edChiNhanh.setError(null);
		edChiNhanh.setText(branchs.NAME_VI.trim());
	}

	/**
	 * Stores the bank's ID and CODE. Picking the placeholder entry blanks the bank name and the
	 * account number. Only bank names starting with "AGR" show the branch field; any other bank
	 * hides it and its label.
	 */
	public void setBank(Bank bank) {
		VMLog.e(TAG, "setBank : idBank : " + bank.ID);
		VMLog.e(TAG, "setBank : bankCode : " + bank.CODE);
		objRutTien.bankId = bank.ID;
		objRutTien.bankCode = bank.CODE;
		
		if (bank.NAME_VI.equals("Chọn ngân hàng")) {
			objRutTien.bankName = "";
			objRutTien.bankName = "";
			edBankName.setText("");
			edSoTK.setText("");
		} else {
			objRutTien.bankName = bank.NAME_VI;
			edBankName.setText(bank.NAME_VI.trim());
		}
		edBankName.setError(null);
		
		if (bank.NAME_VI.startsWith("AGR")) {
			edChiNhanh.setVisibility(View.VISIBLE);
			tvChiNhanh.setVisibility(View.VISIBLE);
		} else {
			if (edChiNhanh.getVisibility() != View.GONE) {
				edChiNhanh.setVisibility(View.GONE);
				tvChiNhanh.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Connects the date, issue-place and eight image buttons. Capture versus gallery is decided
	 * later from the clicked id.
	 */
	public void setUpAction() {
		birthDay.setOnClickListener(onDateSelect);
		dateIdCard.setOnClickListener(onDateSelect);
		placeIdCard.setOnClickListener(onIssuePlaceSelect);

		btnCapture_After.setOnClickListener(buttonPickerImageOnClicked);
		btnCapture_Before.setOnClickListener(buttonPickerImageOnClicked);

		btnGalleryID_After.setOnClickListener(buttonPickerImageOnClicked);
		btnGalleryID_Before.setOnClickListener(buttonPickerImageOnClicked);

		btnCaptureSign.setOnClickListener(buttonPickerImageOnClicked);
		btnGallerySign.setOnClickListener(buttonPickerImageOnClicked);
		
		btnCapture_Avatar.setOnClickListener(buttonPickerImageOnClicked);
		btnGalleryID_Avatar.setOnClickListener(buttonPickerImageOnClicked);

		edBankName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (banks != null && !banks.isEmpty()) {
					// The placeholder has CODE -1, so it is inserted only while the first entry
					// still has a positive code. Reopening the picker does not stack more
					// placeholders.
					if (banks.get(0).CODE > 0) {
						banks.add(0, new Bank(-1, -1, "Chọn ngân hàng", "", "", -1));
					}
					BanksDialog banksDialog = new BanksDialog(PVCOMBANKUpdateAccountInfoActivity.this, banks, new BanksDialog.BanksDialogListener() {
						@Override
						public void onSelectedItem(int index, Bank question) {
							// The branch text is cleared before setBank, so a branch chosen under
							// the previous bank is not left on screen. objRutTien keeps its old
							// branch fields until another branch is picked.
							edChiNhanh.setText("");
							setBank(question);
						}
					});
					banksDialog.show();
				}
			}
		});
		
		edChiNhanh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Shows whatever branches holds; before the bank callback has run, that list is
				// still empty.
				BranchesDialog branchesDialog = new BranchesDialog(PVCOMBANKUpdateAccountInfoActivity.this, branches, new BranchesDialog.BranchesDialogListener() {
					@Override
					public void onSelectedItem(int index, Branch question) {
						setBranchs(question);
					}
				});
				branchesDialog.show();
			}
		});
	}

	/**
	 * The first tap loads provinces behind the loading screen. It prepends a police entry at index
	 * 0, caches the list and shows the picker; later taps reuse the cache. A null result shows
	 * nothing and leaves provinces null.
	 */
	View.OnClickListener onIssuePlaceSelect = new View.OnClickListener() {
		public void onClick(View v) {
			if (provinces != null) {
				Common.hideKeyBoard(PVCOMBANKUpdateAccountInfoActivity.this);
				IssueDialog issueDialog = new IssueDialog(PVCOMBANKUpdateAccountInfoActivity.this, provinces, new IssueDialog.IssueDialogListener() {
					@Override
					public void onSelectedItem(int index, Province item) {
						Common.showKeyBoard(getApplicationContext());
						placeIdCard.setTextColor(Color.BLACK);
						placeIdCard.setText(item.NAME_VI);
					}
				});
				issueDialog.show();
			} else {
				showLoadingScreen();
				new AsyncGetProvince(getApplicationContext(), new AsyncGetProvince.GetProvinceListener() {
					@Override
					public void onComplete(ArrayList<Province> result) {
						hideLoadingScreen();
						if (result!=null) {
							provinces = new ArrayList<Province>();
							provinces.add(new Province(0, 0, getString(R.string.the_police), "", 0));
							provinces.addAll(result);
							// The soft keyboard is forced hidden before the picker opens. Picking
							// an item asks for the keyboard again.
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							Common.hideKeyBoard(PVCOMBANKUpdateAccountInfoActivity.this);
							IssueDialog issueDialog = new IssueDialog(PVCOMBANKUpdateAccountInfoActivity.this, provinces, new IssueDialog.IssueDialogListener() {
								@Override
								public void onSelectedItem(int index, Province item) {
									Common.showKeyBoard(getApplicationContext());
									placeIdCard.setTextColor(Color.BLACK);
									placeIdCard.setText(item.NAME_VI);
								}
							});
							issueDialog.show();
						}
					}
				}).execute();
			}
		}
	};

	/**
	 * The dialog opens at today's date. DatePicker months start at 0, so one is added before
	 * formatting. A pick of month 5, day 7 stores "YYYY-05-07" and shows "07/05/YYYY".
	 */
	View.OnClickListener onDateSelect = new View.OnClickListener() {
		public void onClick(final View v) {
			// get the current date

			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			// create the datepicker dialog
			DatePickerDialog dialog = new DatePickerDialog(PVCOMBANKUpdateAccountInfoActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// The view that opened the dialog decides the target: birthDay or, for
							// any other view, the ID card issue date.
							if (v.getId() == birthDay.getId()) {
								birthDay.setText(convertTime(fomatTime(year, monthOfYear + 1, dayOfMonth)));
								sBirthday = fomatTime(year, monthOfYear + 1, dayOfMonth);
							} else {
								dateIdCard.setText(convertTime(fomatTime(year, monthOfYear + 1, dayOfMonth)));
								sDateIdCard = fomatTime(year, monthOfYear + 1, dayOfMonth);
							}
						}
					}, year, month, day);
			dialog.show();
		}
	};

	/**
	 * Stores the clicked button id, which handleTakePicture, handleOpenGallery and handleCropImage
	 * use later to choose the crop type and target image. The scroll offset is read in a posted
	 * runnable, after layout.
	 */
	View.OnClickListener buttonPickerImageOnClicked = new View.OnClickListener() {
		public void onClick(final View v) {
			idButtonClicked = v.getId();
			VMLog.e("PVCOMBANKUpdateAccountInfoActivity", "onClick : ==================> idButtonClicked : " + idButtonClicked);
			if (scrollView != null) {
				scrollView.post(new Runnable() {
					public void run() {
						nOffSetScrollView = scrollView.getScrollY();
					}
				});
			}
			// The four capture buttons take a picture; every other image button opens the gallery.
			if (idButtonClicked == btnCaptureSign.getId() || idButtonClicked == btnCapture_After.getId()
					|| idButtonClicked == btnCapture_Before.getId()
					|| idButtonClicked == btnCapture_Avatar.getId()) {
				takePicture();
			} else {
				openGallery();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Temp files are deleted before super.onDestroy.
		deleteTempImage();
		super.onDestroy();
	}

	/**
	 * Deletes every non-empty value in imagePaths that names an existing file. These include the
	 * local crop paths that handleCropImage stores under the "_new" keys.
	 */
	private void deleteTempImage() {
		if (imagePaths != null) {
			Object[] path = imagePaths.values().toArray();
			for (Object object : path) {
				if (object != null) {
					if ((String) object != null && ((String) object).length() != 0) {
						File f = new File((String) object);
						if (f.exists()) {
							f.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Checks the phone only while its field is visible and requires a non-blank full name. Both
	 * checks always run, so both errors can show at once. It gates the method buttons, the
	 * fingerprint flow, the code dialog and every submit pass.
	 */
	public boolean checkInput() {
		boolean check = true;
		if (edPhone.getVisibility() == View.VISIBLE) {
			check &= edPhone.validate();
		}
		if (fullName.getText().toString().trim().isEmpty()) {
			fullName.setError("Vui lòng nhập đầy đủ họ tên trên CMND của bạn.");
			// ANDing with false forces the result to false while still letting later checks run.
			check &= false;
		}
		return check;
	}

	/**
	 * Each getter records the stored link under both keys of its pair before loading, so every
	 * image starts out unchanged.
	 */
	private void getImage(AccountInfor obj) {
		getID1(obj);
		
		getID2(obj);
		
		getSignImage(obj);
		
		getAvatar(obj);
	}
	
	/**
	 * Both keys get the stored value even when it is null or empty. Nothing is loaded then, and
	 * the pair still compares as unchanged. A full http or https value is used as the URL;
	 * anything else is placed as the id parameter of a fixed image service URL.
	 */
	private void getID1(AccountInfor obj) {
		imagePaths.put(sKey_ID1, obj.linkFrontIdCard);
		imagePaths.put(sKey_ID1_new, obj.linkFrontIdCard);
		
		if (obj.linkFrontIdCard != null && obj.linkFrontIdCard.length() > 0) {
			String url = "";
			if (obj.linkFrontIdCard.startsWith("https://") || obj.linkFrontIdCard.startsWith("http://")) {
				try {
					url = obj.linkFrontIdCard;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				url = String.format("https://images.example/services/media/getImage?id=%s", obj.linkFrontIdCard);
			}
			VMLog.e(TAG, "getID1 : url : " + url);
			mImgLoader.displayImage(url, imageViewID_Before, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					progressBarId1.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					progressBarId1.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					progressBarId1.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
		}
	}
	
	/**
	 * Same flow as getID1, for the back of the ID card, with its own progress bar.
	 */
	private void getID2(AccountInfor obj) {
		imagePaths.put(sKey_ID2, obj.linkBackIdCard);
		imagePaths.put(sKey_ID2_new, obj.linkBackIdCard);
		
		if (obj.linkBackIdCard != null && obj.linkBackIdCard.length() > 0) {
			String url = "";
			if (obj.linkBackIdCard.startsWith("https://") || obj.linkBackIdCard.startsWith("http://"))
			{
				try {
					url = obj.linkBackIdCard;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				url = String.format("https://images.example/services/media/getImage?id=%s", obj.linkBackIdCard);
			}
			mImgLoader.displayImage(url, imageViewID_After, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					progressBarId2.setVisibility(View.VISIBLE);					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					progressBarId2.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					progressBarId2.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
		}
	}
	
	/**
	 * Same flow as getID1 for the avatar, except that no progress bar is shown and the URL is
	 * checked for being non-empty.
	 */
	private void getAvatar(AccountInfor obj) {
		imagePaths.put(sKey_Avatar, obj.avatar);
		imagePaths.put(sKey_Avatar_new, obj.avatar);
		if (obj.avatar != null && obj.avatar.length() > 0) {
			String url = "";
			if (obj.avatar.startsWith("https://") || obj.avatar.startsWith("http://")) {
				try {
					url = obj.avatar;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				url = String.format("https://images.example/services/media/getImage?id=%s", obj.avatar);
			}
			if (url.length() > 0)
			mImgLoader.displayImage(url, imageViewAvatar, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
		}
	}

	/**
	 * Same flow as getID1 for the signature image, with the signature progress bar.
	 */
	private void getSignImage(AccountInfor obj) {
		imagePaths.put(sKey_Sign, obj.linkSignature);
		imagePaths.put(sKey_Sign_new, obj.linkSignature);
		if (obj.linkSignature != null && obj.linkSignature.length() > 0) {
			String url = "";
			if (obj.linkSignature.startsWith("https://") || obj.linkSignature.startsWith("http://")) {
				url = obj.linkSignature;
			} else {
				url = String.format("https://images.example/services/media/getImage?id=%s", obj.linkSignature);
			}
			mImgLoader.displayImage(url, imageViewSign, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					progressBarSign.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					progressBarSign.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					progressBarSign.setVisibility(View.GONE);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
		}
	}

	/**
	 * Builds yyyy-MM-dd, zero-padding month and day below 10; the year is not padded. Month 3, day
	 * 9 gives "YYYY-03-09", and month 11, day 20 gives "YYYY-11-20".
	 */
	private String fomatTime(int year, int month, int date) {
		if (date < 10) {
			if (month < 10) {
				return new StringBuilder(String.valueOf(year)).append("-0").append(month).append("-0").append(date)
						.toString();
			}
			return new StringBuilder(String.valueOf(year)).append("-").append(month).append("-0").append(date)
					.toString();
		} else {
			if (month < 10) {
				return new StringBuilder(String.valueOf(year)).append("-0").append(month).append("-").append(date)
						.toString();
			}
			return new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(date)
					.toString();
		}
	}

	/*
	 * convert format yyyy-mm-dd to dd/mm/yyyy
	 */
	private String convertTime(String in) {
		// Reorders only when the first dash part is longer than the second, as in "YYYY-03-09",
		// which becomes "09/03/YYYY". A string with no dash fails on arr[1] and null fails in
		// split; both are caught, and the input is returned unchanged (null for null).
		String out = in;
		try {
			String[] arr = in.split("-");
			if (arr[0].length() > arr[1].length()) {
				out = new StringBuilder(String.valueOf(arr[2]))
												.append("/").append(arr[1])	.append("/").append(arr[0]).toString();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	@Override
	public void handleMessErr(Object data) {
		hideLoadingScreen();
		if (data != null) {
			String messCode = ((IbObject)data).msg.msgCode;
			
        	String message = getErrorCodeDescription(messCode);
			if (messCode.equals("RE202001")) {
				message = String.format(message, tvAccount.getText().toString().replaceAll("\\D", ""));
				
	        	widget.AlertDialog.alert(this, message);
			} else {
				showDialogAlert(messCode);
			}
		}
	}

	// Happens when taking a picture
	@Override
	public void handleTakePicture(final String photoPath) {
		// Front and back ID buttons crop with crCMND. Signature buttons and the avatar capture
		// button crop with crSig. Any other id keeps the crCMND default.
		ImageUtils.CropType cropType = ImageUtils.CropType.crCMND;
		
		if (idButtonClicked == btnCapture_After.getId() ||
				idButtonClicked == btnCapture_Before.getId() ||
				idButtonClicked == btnGalleryID_Before.getId() ||
				idButtonClicked == btnGalleryID_After.getId()) {
			//cmmnd
			VMLog.e(TAG, "handleTakePicture : ==================> CMND");
			cropType = ImageUtils.CropType.crCMND;
			
		} else if (idButtonClicked == btnCaptureSign.getId() ||
				idButtonClicked == btnGallerySign.getId() ||
				idButtonClicked == btnCapture_Avatar.getId()) {
			//chữ ký
			VMLog.e(TAG, "handleTakePicture : ==================> Binh thuong");
			cropType = ImageUtils.CropType.crSig;
			
		} 
		
		// The photo path goes in "data" and the crop type ordinal in "data1"; both this method and
		// handleOpenGallery use request code 2.
		Intent i1 = new Intent(PVCOMBANKUpdateAccountInfoActivity.this, CropImageActivity.class);
		i1.putExtra("data", photoPath);
		i1.putExtra("data1", cropType.ordinal());
		startActivityForResult(i1, 2);
	}

	@Override
	public void handleOpenGallery(final String photoPath) {
		// Same routing as handleTakePicture, except that the avatar gallery button is also mapped
		// to crSig here.
		ImageUtils.CropType cropType = ImageUtils.CropType.crCMND;
		
		if (idButtonClicked == btnCapture_After.getId() ||
				idButtonClicked == btnCapture_Before.getId() ||
				idButtonClicked == btnGalleryID_Before.getId() ||
				idButtonClicked == btnGalleryID_After.getId()) {
			//cmmnd
			cropType = ImageUtils.CropType.crCMND;
			
		} else if (idButtonClicked == btnCapture_Avatar.getId() ||
				idButtonClicked == btnCaptureSign.getId() ||
				idButtonClicked == btnGallerySign.getId() ||
				idButtonClicked == btnGalleryID_Avatar.getId()) {
			//chữ ký
			cropType = ImageUtils.CropType.crSig;
		}
		Intent i1 = new Intent(PVCOMBANKUpdateAccountInfoActivity.this, CropImageActivity.class);
		i1.putExtra("data", photoPath);
		
		i1.putExtra("data1", cropType.ordinal());
		startActivityForResult(i1, 2);
	}

	/**
	 * Shows the cropped file and writes only the "_new" key of the matching pair. The base key
	 * keeps the stored link, so the next submit sees the image as changed.
	 */
	@Override
	public void handleCropImage(final String photoPath) {
		VMLog.d(TAG, "idButtonClicked0 : " + photoPath);
		if (idButtonClicked == btnCapture_After.getId() || idButtonClicked == btnGalleryID_After.getId()) {
			VMLog.d(TAG, "idButtonClicked1 : " + photoPath);
			ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewID_After);
			imagePaths.put(sKey_ID2_new, photoPath);
			
		} else if (idButtonClicked == btnCapture_Before.getId() || idButtonClicked == btnGalleryID_Before.getId()) {
			VMLog.d(TAG, "idButtonClicked2 : " + photoPath);
			ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewID_Before);
			imagePaths.put(sKey_ID1_new, photoPath);
			
		} else if (idButtonClicked == btnCaptureSign.getId() || idButtonClicked == btnGallerySign.getId()) {
			VMLog.d(TAG, "idButtonClicked3 : " + photoPath);
			ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewSign);
			imagePaths.put(sKey_Sign_new, photoPath);
			
		} else if (idButtonClicked == btnCapture_Avatar.getId() || idButtonClicked == btnGalleryID_Avatar.getId()) {
			VMLog.d(TAG, "idButtonClicked4 : " + photoPath);
			ImageLoader.getInstance().displayImage("file://" + photoPath, imageViewAvatar);
			imagePaths.put(sKey_Avatar_new, photoPath);
			
		}
	}

	/**
	 * Requires stored links, not fresh picks, for the front, back and signature images. It stops
	 * at the first missing one with its message. The avatar is not checked.
	 */
	public boolean checkImage() {
		boolean check = true;
		if (imagePaths.get(sKey_ID1) == null || imagePaths.get(sKey_ID1).length() == 0) {
			check = false;
			widget.AlertDialog.alert(this, R.string.reg_image_id1_empty);
		} else if (imagePaths.get(sKey_ID2) == null || imagePaths.get(sKey_ID2).length() == 0) {
			check = false;
			widget.AlertDialog.alert(this, R.string.reg_image_id2_empty);
		} else if (imagePaths.get(sKey_Sign) == null || imagePaths.get(sKey_Sign).length() == 0) {
			check = false;
			widget.AlertDialog.alert(this, R.string.reg_image_sign1);
		}
		return check;
	}
	
	/**
	 * Submitting runs as a chain that re-enters this method. Each pass uploads at most one changed
	 * image, in the order front ID, back ID, signature, avatar, and that upload's callback calls
	 * back here once it succeeds; a failed upload shows why and ends the submit. A pass reaches
	 * editInfor only when no image differs from its stored link.
	 */
	@Override
	public void buttonDoneOnClicked(String token) {
		// The base class handles the token first, then this pass decides what happens next.
		super.buttonDoneOnClicked(token);
		
		VMLog.e(TAG, "buttonDoneOnClicked : ====================> START");
		// Invalid input stops the submit and scrolls to the top, where the phone and full name
		// fields sit.
		if (!checkInput()) {
			if (scrollView != null) {
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.setScrollY(0);
					}
				});
			}
		} else {
			String avatar = null;
			// An image counts as changed when its "_new" key holds a path that differs from the
			// base key, ignoring case. getID1 and each successful upload keep the two equal (both
			// null for an account with no stored link), and handleCropImage changes only the
			// "_new" key.
			if (imagePaths.get(sKey_ID1_new) == null || imagePaths.get(sKey_ID1_new).equalsIgnoreCase(imagePaths.get(sKey_ID1))) {
				avatar = null;
			} else {
				avatar = imagePaths.get(sKey_ID1_new);
			}
			// Starting an upload ends this pass. The upload callback calls buttonDoneOnClicked
			// again, and that pass moves on to the back of the ID card.
			if (avatar != null && avatar.length() > 0) {
				VMLog.e(TAG, "buttonDoneOnClicked : add anh truoc cmnd:" + avatar);
				uploadFileCMNDMatTruoc(avatar, DataFinal.accountInfor.id);
			} else {
				String id2 = null;
				if (imagePaths.get(sKey_ID2_new) == null || imagePaths.get(sKey_ID2_new).equalsIgnoreCase(imagePaths.get(sKey_ID2))) {
					id2 = null;
				} else {
					id2 = imagePaths.get(sKey_ID2_new);
				}
				if (id2 != null && id2.length() > 0) {
					VMLog.e(TAG, "buttonDoneOnClicked : add anh sau cmnd:" + id2);
					uploadFileCMNDMatSau(id2, DataFinal.accountInfor.id);
				} else {
					String signCaNhan = null;
					if (imagePaths.get(sKey_Sign_new) == null || imagePaths.get(sKey_Sign_new).equalsIgnoreCase(imagePaths.get(sKey_Sign))) {
						signCaNhan = null;
					} else {
						signCaNhan = imagePaths.get(sKey_Sign_new);
					}
					if (signCaNhan != null && signCaNhan.length() > 0) {
						VMLog.e(TAG, "buttonDoneOnClicked : add anh chu ki:" + signCaNhan);
						uploadFileChuKiCaNhan(signCaNhan, DataFinal.accountInfor.id);
					} else {
						String avatarNew = null;
						// The avatar is checked last, and only when both its keys exist. getAvatar
						// always adds them.
						if (imagePaths.containsKey(sKey_Avatar) && imagePaths.containsKey(sKey_Avatar_new)) {
							if (imagePaths.get(sKey_Avatar_new) == null || imagePaths.get(sKey_Avatar_new).equalsIgnoreCase(imagePaths.get(sKey_Avatar))) {
								avatarNew = null;
							} else {
								avatarNew = imagePaths.get(sKey_Avatar_new);
							}
							if (avatarNew != null && avatarNew.length() > 0) {
								VMLog.e(TAG, "buttonDoneOnClicked : add anh avatar:" + avatarNew);
								uploadFileAvatar(avatarNew, DataFinal.accountInfor.id);
								// The return is needed because editInfor follows in this same
								// block and would otherwise run before the avatar upload
								// completes.
								return;
							}
						}
						VMLog.e(TAG, "buttonDoneOnClicked : editInfor");
						// After an SMS code has been read automatically, the stored token is
						// blanked; otherwise it gets the current sTokenInput.
						if (bNhanTinNhan) {
							DataFinal.accountInfor.token = "";
						} else {
							DataFinal.accountInfor.token = sTokenInput;
						}
						try {
							editInfor();
						} catch (UnsupportedEncodingException e) {
							// Clearing the flag here lets a later incoming SMS trigger a submit
							// again.
							bNhanTinNhan = false;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends the edited profile and withdrawal account in one request. Image links come from
	 * DataFinal.accountInfor, which the uploads earlier in the chain have already updated. Result
	 * code 1 copies the edited values back into the account and leaves the screen. Code 26 offers
	 * to open the login screen. Any other code, a parse error or a failed call shows or logs the
	 * problem and resets the OTP and timer flags for a retry.
	 */
	private void editInfor() throws UnsupportedEncodingException {
		showLoadingScreen();
		
		ThongTinViEdit info = new ThongTinViEdit();
		info.nameAlias = nameAlias.getText().toString().trim();
		info.acc_name = fullName.getText().toString().trim();
		info.dateIdCard =  sDateIdCard;
		info.placeIdCard =  placeIdCard.getText().toString().trim();
		info.birthday = sBirthday;
		info.idCard = idCard.getText().toString();
		info.home = address.getText().toString().trim();
		info.email = email.getText().toString();
		info.phone = edPhone.getText().toString();
		info.phoneAuthenticate = edPhone.getText().toString();
		info.otpConfirm = sMaOTPConfirm;
		info.typeAuthenticate = typeAutho;
		info.token = sTokenInput;
		info.avatar = DataFinal.accountInfor.avatar;
		info.linkBackIdCard = DataFinal.accountInfor.linkBackIdCard;
		info.linkFrontIdCard = DataFinal.accountInfor.linkFrontIdCard;
		info.linkSignature = DataFinal.accountInfor.linkSignature;
		info.id = DataFinal.accountInfor.id;
		info.appId = GMCUtil.APP_ID;
		VMLog.d(TAG, "info.acc_name : " + info.acc_name);
		
		// The saved withdrawal account id is carried over when present, so the request refers to
		// that account.
		if (DataFinal.accountInfor.tKRutTien != null) {
			if (DataFinal.accountInfor.tKRutTien.id != null) {
				objRutTien.id = DataFinal.accountInfor.tKRutTien.id;
			}
		}
		// The owner name is the full name with accents removed and hyphens turned into spaces. The
		// account id is used as phoneOwner.
		objRutTien.AccOwnerName = AccentRemover.removeAccent(fullName.getText().toString().trim())
				.replaceAll("-", " ");
		objRutTien.BankNumber = edSoTK.getText().toString().trim();
		objRutTien.phoneOwner = DataFinal.accountInfor.id;
		objRutTien.token = sTokenInput;
		objRutTien.otpConfirm = sMaOTPConfirm;
		objRutTien.typeAuthenticate = typeAutho;
		objRutTien.appId = GMCUtil.APP_ID;
		objRutTien.type = 4;
		info.tKRutTien = objRutTien;
		
		VMLog.d(TAG, "input edit info : " + info.id);
		
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					VMLog.e(TAG, "editInfor : kq=" + (String) data);
					try {
						Gson gson = new Gson();
						RootMessResult messResult = gson.fromJson((String) data, RootMessResult.class);
						VMLog.d(TAG, "RootMessResult : " + messResult.toString());

						if (messResult != null) {
							if (messResult.msgCode == 1) {
								showDialogAlert2("Thay đổi thành công!");
							
								DataFinal.accountInfor.nameAlias = nameAlias.getText().toString();
								DataFinal.accountInfor.acc_name = fullName.getText().toString();
								DataFinal.accountInfor.dateIdCard = sDateIdCard;
								DataFinal.accountInfor.placeIdCard = placeIdCard.getText().toString();
								DataFinal.accountInfor.birthday = sBirthday;
								DataFinal.accountInfor.accBank = edtAccBank.getText().toString();
								
								DataFinal.accountInfor.idCard = idCard.getText().toString();
								DataFinal.accountInfor.home = address.getText().toString();
								DataFinal.accountInfor.email = email.getText().toString();

								// The submitted objRutTien becomes the account's withdrawal
								// account, so reopening the screen selects the same bank and
								// branch.
								DataFinal.accountInfor.tKRutTien = objRutTien;
								
								VMLog.d(TAG, "DataFinal.accountInfor.tKRutTien : " + DataFinal.accountInfor.tKRutTien);
								
        						onBackPressed();
							} else if (messResult.msgCode == 26) {
								showConfirmLoginAlertDialog(PVCOMBANKUpdateAccountInfoActivity.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(PVCOMBANKUpdateAccountInfoActivity.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								showDialogAlert2(messResult.msgContent);
								bLayMaConfirm = false;
								bNhanTinNhan = false;
								isRunningTimer = false;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						
						bLayMaConfirm = false;
						bNhanTinNhan = false;
						isRunningTimer = false;
					}
				} else {
					bLayMaConfirm = false;
					bNhanTinNhan = false;
					isRunningTimer = false;
				}
			}
		}).editAccInfor(PVCOMBANKUpdateAccountInfoActivity.this, info);

	}

	// upload anh dai dien
	private void uploadFileAvatar(String path, String id) {
		// A path that is already an http or https link needs no upload, so the chain moves on at
		// once. Otherwise the file is uploaded. Result code 1 stores the returned link on the
		// account; any other code or a failed call shows a message and ends the submit.
		if (path.startsWith("https://") || path.startsWith("http://")) {
			buttonDoneOnClicked(sTokenInput);
		} else {
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						VMLog.e(TAG, "kq=" + (String) data);
						try {
							Gson gson = new Gson();
							RootMessResult messResult = gson.fromJson((String) data, RootMessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									// update anh dai dien
									DataFinal.accountInfor.avatar = messResult.result.toString();
								} else {
									showDialogAlert2(messResult.msgContent);
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
						return;
					}
					// Setting both keys to the account link marks the avatar as unchanged before
					// the next pass.
					imagePaths.put(sKey_Avatar, DataFinal.accountInfor.avatar);
					imagePaths.put(sKey_Avatar_new, DataFinal.accountInfor.avatar);
					buttonDoneOnClicked(sTokenInput);
				}
			}).uploadImage(PVCOMBANKUpdateAccountInfoActivity.this, path, id);
		}
	}

	// upload cmnd truoc
	private void uploadFileCMNDMatTruoc(String path, String id) {
		// Same upload flow as uploadFileAvatar, for the front of the ID card.
		if (path.startsWith("https://") || path.startsWith("http://")) {
			buttonDoneOnClicked(sTokenInput);
		} else {
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						VMLog.e(TAG, "kq=" + (String) data);

						try {
							Gson gson = new Gson();
							RootMessResult messResult = gson.fromJson((String) data, RootMessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									DataFinal.accountInfor.linkFrontIdCard = messResult.result.toString();
								} else {
									showDialogAlert2(messResult.msgContent);
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
						return;
					}
					// After a successful upload both keys get the account's new link, so the next
					// pass sees this image as unchanged and moves on. A failed upload returned above
					// with its message, keeping the pick for the next submit.
					imagePaths.put(sKey_ID1, DataFinal.accountInfor.linkFrontIdCard);
					imagePaths.put(sKey_ID1_new, DataFinal.accountInfor.linkFrontIdCard);
					buttonDoneOnClicked(sTokenInput);
				}
			}).uploadImage(PVCOMBANKUpdateAccountInfoActivity.this, path, id);
		}
	}

	// upload cmnd sau
	private void uploadFileCMNDMatSau(String path, String id) {
		// Same upload flow for the back of the ID card. Its success path re-enters with the token
		// panel's current value instead of sTokenInput.
		if (path.startsWith("https://") || path.startsWith("http://")) {
			buttonDoneOnClicked(sTokenInput);
		} else {
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						VMLog.e(TAG,  "kq=" + (String) data);
						try {
							Gson gson = new Gson();
							RootMessResult messResult = gson.fromJson((String) data, RootMessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									DataFinal.accountInfor.linkBackIdCard = messResult.result.toString();
								} else {
									showDialogAlert2(messResult.msgContent);
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
						return;
					}
					imagePaths.put(sKey_ID2, DataFinal.accountInfor.linkBackIdCard);
					imagePaths.put(sKey_ID2_new, DataFinal.accountInfor.linkBackIdCard);
					buttonDoneOnClicked(tokenPanel.getTokenPVCOMBANK());
				}
			}).uploadImage(PVCOMBANKUpdateAccountInfoActivity.this, path, id);
		}
	}

	// upload chu ky ca nhan
	private void uploadFileChuKiCaNhan(String path, String id) {
		// Same upload flow for the signature image. Success moves the chain on to the avatar
		// check.
		if (path.startsWith("https://") || path.startsWith("http://")) {
			buttonDoneOnClicked(sTokenInput);
		} else {
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						VMLog.e(TAG, "kq=" + (String) data);

						try {
							Gson gson = new Gson();
							RootMessResult messResult = gson.fromJson((String) data, RootMessResult.class);
							if (messResult != null) {
								if (messResult.msgCode == 1) {
									DataFinal.accountInfor.linkSignature = messResult.result.toString();
								} else {
									showDialogAlert2(messResult.msgContent);
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showDialogAlert2("Có lỗi khi tải ảnh lên. Xin thử lại sau.");
						return;
					}
					imagePaths.put(sKey_Sign, DataFinal.accountInfor.linkSignature);
					imagePaths.put(sKey_Sign_new, DataFinal.accountInfor.linkSignature);
					buttonDoneOnClicked(sTokenInput);
				}
			}).uploadImage(PVCOMBANKUpdateAccountInfoActivity.this, path, id);
		}
	}
	
	/**
	 * Requests an SMS or email OTP. The first branch covers ids starting with fb_ or gg_ that have
	 * a non-empty phoneAuthenticate; every other account takes the second branch, which sends
	 * phoneAuthenticate unchecked. typeAutho becomes 1 or 2 from nIndexButton and keeps its
	 * previous value for index 0. Both branches handle the reply the same way.
	 */
	private void layMaOTPConfirm() {
		if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0
				&& (DataFinal.accountInfor.id.startsWith("fb_") || DataFinal.accountInfor.id.startsWith("gg_"))) {
			bNhanTinNhan = false;
			
			String phone = "";
			if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
				phone = DataFinal.accountInfor.phoneAuthenticate;
			}
			int nFunId = TienIch.FUNC_GET_OTP_THAY_DOI_THONG_TIN;
			
			if (phone.length() > 0) {
				// The loading screen is shown through runOnUiThread, so the view is touched on the
				// UI thread.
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
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							Gson gson = new Gson();
							MessOtp mess = gson.fromJson(data.toString(), MessOtp.class);
							// Code 31 or 32 means a code was sent. 31 restores the 120 s wait when
							// the timer had expired, 32 sets 300 s. Calling run starts the
							// countdown at once, and run reposts itself every second. Any other
							// code shows the server message and starts no timer.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								bLayMaConfirm = true;
								VMLog.e(TAG, "onComplete : data : " + data.toString());
								if (runableUpdate == null) {
									initTimer();
								}
								
								if (TIME_CHANGE == 0 && mess.msgCode == 31) 
									TIME_CHANGE = 120;
								else if (mess.msgCode == 32) {
									TIME_CHANGE = 300;
								}
								
								if (runableUpdate != null) {
									runableUpdate.run();
								}
							} else {
								showDialogAlert2(mess.msgContent);
							}
						} else {
							showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");

							// A failed call clears bLayMaConfirm; a reply with another code leaves
							// it unchanged.
							bLayMaConfirm = false;
						}
					}
				}).getOTPConfirm(PVCOMBANKUpdateAccountInfoActivity.this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId,
						typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		} else {
			bNhanTinNhan = false;
			
			String phone = DataFinal.accountInfor.phoneAuthenticate;
			int nFunId = TienIch.FUNC_GET_OTP_THAY_DOI_THONG_TIN;
			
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
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess && data != null) {
						Gson gson = new Gson();
						MessOtp mess = gson.fromJson(data.toString(), MessOtp.class);
						if (mess.msgCode == 31 || mess.msgCode == 32) {
							bLayMaConfirm = true;
							VMLog.e(TAG, "onComplete : data : " + data.toString());
							if (runableUpdate == null) {
								initTimer();
							}
							
							if (TIME_CHANGE == 0 && mess.msgCode == 31) 
								TIME_CHANGE = 120;
							else if (mess.msgCode == 32) {
								TIME_CHANGE = 300;
							}
							
							if (runableUpdate != null) {
								runableUpdate.run();
							}
						} else {
							showDialogAlert2(mess.msgContent);
						}
					} else {
						showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");

						bLayMaConfirm = false;
					}
				}
			}).getOTPConfirm(PVCOMBANKUpdateAccountInfoActivity.this, DataFinal.accountInfor.id, GMCUtil.APP_ID, nFunId,
					typeAutho, phone);
		}
	}
	
	/**
	 * Creates the handler and the countdown runnable once. Each run decrements TIME_CHANGE and,
	 * while the value stays above 1, shows the remaining seconds on the label for the current
	 * method. Starting from 120, the labels show 119 down to 2. The next tick then sets 0, clears
	 * isRunningTimer and stops reposting.
	 */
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
					TIME_CHANGE -- ;
					
					VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
					if (TIME_CHANGE > 1) {
						isRunningTimer = true;
						
						if (nIndexButton == 1) {
							if (tvTimeCount != null) {
								tvTimeCount.setText(new StringBuilder(getResources().getString(R.string.time_waitting_code)).append(TIME_CHANGE).append(" giây").toString());
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(new StringBuilder(
										getResources().getString(R.string.time_waitting_code)).append(TIME_CHANGE).append(" giây").toString());
							}
						}
					} else {
						isRunningTimer = false;
						TIME_CHANGE = 0;
						
						// When the SMS wait ends, the selection returns to the token button and
						// panel and the label is reset. When the email wait ends, only the label
						// is reset.
						if (nIndexButton == 1) {
							btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
							btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
							
							btnToken.setTextColor(Color.WHITE);
							btnSMS.setTextColor(Color.BLACK);
							
							nIndexButton = 0;
							xuLyHienThiActive(nIndexButton);
							if (tvTimeCount != null) {
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
							}
						} else if (nIndexButton == 2) {
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
							}
						}
						handler.removeCallbacks(runableUpdate);
					}
				}
				
				@Override
				public void run() {
					// main runs only while a handler exists, and the runnable is reposted only
					// while time remains.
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
	public void onBackPressed() {
		super.onBackPressed();
		// Pending countdown ticks are removed so none run after leaving, and isRunningTimer is
		// cleared for the next visit.
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
		isRunningTimer = false;
	}
	
	/**
	 * Gson target for the OTP request reply: msgCode 31 or 32 means a code was sent, and
	 * msgContent holds the message shown otherwise.
	 */
	public class MessOtp {
		public String msgContent;
		public int msgCode;
	}
	
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		VMLog.e(TAG, "handleSMSResponse : received");
		// Only messages longer than six characters are used, and only until one has been consumed.
		// The first six characters become the code: a message starting "123456 " yields "123456".
		// The submit then runs with an empty token.
		if (msg.length() > 6) {
			if (!bNhanTinNhan) { // dang nhap bang tin nhan
				bNhanTinNhan = true;
				sMaOTPConfirm = msg.substring(0, 6).trim();
				
				buttonDoneOnClicked("");
			}
		}
	}
	
	/**
	 * Runs only with valid input. It warns instead of continuing when the chosen method is not set
	 * up on the account: no phone for SMS, no email for email, or no token for the token method.
	 * For SMS and email it shows a confirmation naming the phone or address. OK requests a code
	 * only when the countdown is idle.
	 */
	private void showDialogGetCode(final int nTypeGet) {
		if (checkInput()) {
			boolean bCheck = true;
			String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin "
					+ "tại: Thay đổi -> thông tin ví";
			
			if (nTypeGet == 1 &&  DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
				sThongBao = String.format(sThongBao, "số điện thoại");
				bCheck = false;
			} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
				sThongBao = String.format(sThongBao, "thư điện tử");
				bCheck = false;
			} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
				sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. "
						+ "Đăng ký mật khẩu tại: Thay đổi -> Token";
				bCheck = false;
			}
			
			if (!bCheck) {
				showDialogAlert2(sThongBao);
			} else {
				if (nTypeGet != 0) {
					final Dialog dialogGet = new Dialog(PVCOMBANKUpdateAccountInfoActivity.this);
					dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					View view = getLayoutInflater().inflate(R.layout.dialog_show_option_active, null);
					dialogGet.setContentView(view);
					
					TextView tvContent = (TextView) dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
					String sContent = "";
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
							// Cancelling the SMS dialog reverts the selection to the token method.
							// Cancelling the email dialog leaves the selection as it is.
							if (nTypeGet != 2) {
								btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
								btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
								
								btnToken.setTextColor(Color.WHITE);
								btnSMS.setTextColor(Color.BLACK);
								
								nIndexButton = 0;
								xuLyHienThiActive(nIndexButton);
							}
							dialogGet.dismiss();
						}
					});
					
					btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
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
	}
	
	/**
	 * Request body for editAccInfor. toString serialises it to JSON with Gson. Fields editInfor
	 * does not set stay null, and VMApp defaults to 6.
	 */
	public static class ThongTinViEdit {
		public String id;
        public String nameAlias;
        public String phone;
        public String acc_name;
        public String idCard;
        public String email;
        public String birthday;
        public String home;
        public String dateIdCard;
        public String placeIdCard;// noi cap
	    @Override
	    public String toString() {
			return new Gson().toJson(this);
		}
	    public String nameRepresent;
		public String companyName;
		public String imageCompany1, imageCompany2;
        public String linkFrontIdCard;
        public String linkBackIdCard;
        public String linkSignature;
        public String avatar;
        public String dsLap;
        public String dsDuyet;// danh sach nguoi duyet
        public int typeAuthenticate;
        public String otpConfirm;// mã OTP nhận đc
		public String phoneAuthenticate;// so dien thoai kich hoat
		public String token;
		public ObjectAddNewAccUsedInput tKRutTien;
		public String companyCode;
		public String walletLogin;
		public String walletId;
        public int VMApp = 6;
        public int appId;
	}
	
	/**
	 * Loads the account's linked bank accounts with its id and session, then fills the read-only
	 * fields from the first entry marked as default (tkMacDinh 1). The account holder name is
	 * upper-cased, and the username and password fields show only character counts, empty for a
	 * count of 0. Nothing is shown when the call fails or the list is empty.
	 */
	public void layDanhSachTkLk() {
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				VMLog.d(TAG, "layDanhSachTkLk : " + data);
				if (isSusccess) {
					if (data != null) {
						Gson gson = new Gson();
						GiaodienTaiKhoanLienKet.ResultTkLk resultTkLk = gson.fromJson(data.toString(), GiaodienTaiKhoanLienKet.ResultTkLk.class);
						
						if (resultTkLk != null) {
							if (resultTkLk.result != null) {
								if (!resultTkLk.result.isEmpty()) {
									for (int i = 0; i < resultTkLk.result.size(); i++) {
										if (resultTkLk.result.get(i).tkMacDinh == 1) {
											edTenChuTkLk.setText(resultTkLk.result.get(i).tenChuTaiKhoan.toUpperCase());
											edSoTkLk.setText(resultTkLk.result.get(i).soTaiKhoan);
											
											if (resultTkLk.result.get(i).lengthU == 0) {
												edTenDangNhapTkLk.setText("");
											}
											else {
												edTenDangNhapTkLk.setText(resultTkLk.result.get(i).lengthU + " ký tự ");
											}
											
											if (resultTkLk.result.get(i).lengthP == 0) {
												edMatKhauTkLk.setText("");
											}
											else {
												edMatKhauTkLk.setText(resultTkLk.result.get(i).lengthP + " ký tự ");
											}
											
											// The bank name comes from the first bank whose SMS
											// field contains the entry's bank code. With no match,
											// the bank field keeps its previous text.
											for (int j = 0; j < banks.size(); j++) {
												if (banks.get(j).SMS.contains(resultTkLk.result.get(i).maNganHang)) {
													edNganHangTkLk.setText(banks.get(j).NAME_VI);
													
													break;
												}
											}
											
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}).layDsLKTK(PVCOMBANKUpdateAccountInfoActivity.this, DataFinal.accountInfor.id, DataFinal.accountInfor.secssion);
	}
}
