/*
 * Lets the user create or edit a saved entry built on a picture template, with recipient, alias,
 * amount or card code and serial, greeting and an optional scheduled time, while a preview over
 * the template image mirrors those fields in the template's colours. onCreate wires the views and
 * starts the template list download. When the list arrives it fills the picker dialog,
 * initThuongDungEdit preloads an entry passed as JSON in the intent, and khoiTaoKhiCoTheCao
 * applies any card details held in infoTheCao. tangQua validates with checkInput, builds an
 * ObjectAddNewAccUsedInput and posts it with addNewAccUsed. The user authorises with the token
 * panel, a six-digit code sent by SMS or e-mail, or a fingerprint; nIndexButton records the
 * choice, and the SMS and e-mail paths share the TIME_CHANGE countdown run by a Handler-posted
 * RunnableEx.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferMoneyActivity.AmountResult;
import activity.transfer.tangqua.DialogDanhSachAnhQuaTang;
import activity.transfer.tangqua.DialogDanhSachAnhQuaTang.DialogDanhSachAnhQuaTang_Listener;
import activity.transfer.tangqua.GiaoDienHenGioTangQua;
import activity.transfer.tangqua.GiaoDienTangQua.MaTheCaoInfo;
import activity.transfer.tangqua.GiaoDienTangQua.MaTheCaoItemInfo;
import activity.transfer.tangqua.GiaoDienTangQua.TangQuaContent;
import activity.transfer.tangqua.GiaoDienTangQua.TangQuaItem;
import activity.transfer.tangqua.GiaoDienTangQua.TangQuaList;
import activity.transfer.tangqua.GiaoDienTangQua.TangQuaResult;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity.MessOtp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.talvotro.widget.TokenPanel.TokenPanelListener;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import widget.EditTextEx;

public class GiaodienThuongDungTangQua extends BaseActivity {
	/**
	 * Entry passed in for editing, decoded in initThuongDungEdit. When non-null, its id is copied
	 * into the submitted input so the server receives the existing entry's id; when null the
	 * screen stays in add mode.
	 */
	private ObjectAddNewAccUsedInput mSoTayInput;
	private String TAG = "GiaodienThuongDungTangQua";
	private ImageLoader imageLoader;
	private EditText edCode;
	private EditText edCodEmail;
	private EditText tvLoai;
	private EditText edAliasName;
	private EditText tvToAcc;
	private EditTextEx edComment;
	private EditText edMaThe;
	private EditText edSoSeri;
	private EditTextEx edAmount;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private ImageView imgBg;
	private TokenPanel tokenPanel;
	private TextView tvTitle;
	private TextView tvAccAmount;
	private RelativeLayout rlImage;

	private DialogDanhSachAnhQuaTang dialog;
	/**
	 * These four values are sent as strings to layDanhSachTangQua. With offset 0 and limit 30, one
	 * request asks for up to 30 templates and no further page is fetched.
	 */
	private int typeImage = 1;
	private int status = 0;
	private int offset = 0;
	private int limit = 30;
	/**
	 * Preview size in pixels, set once in onCreate from the screen width and handed to the picker
	 * dialog and imgBg.
	 */
	private int WIDTH_IMAGEVIEW;
	private int HEIGHT_IMAGEVIEW;
	private TextView tvMessage;
	private TextView tvName;
	private TextView tvAmount;
	private TextView tvTimeTangQua;
	private TextView tvTimeCount;
	private TextView tvTimeCountEmail;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private TextView tvPromotionAmount;
	private TangQuaList listTangQua;
	/**
	 * Chosen authorisation method: 0 token, 1 SMS, 2 e-mail. It picks the visible panel in
	 * xuLyHienThiActive, sets which countdown label the timer updates, and is sent as
	 * typeAuthenticate.
	 */
	private int nIndexButton = 0;
	private Button btnToken;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnActive;
	private Button btnActiveEmail;
	private Button btnContact;

	/**
	 * Reference template size. Only the ratio matters: HEIGHT_IMAGEVIEW is HEIGHT_IMG scaled by
	 * screen width divided by WIDTH_IMG.
	 */
	private final int WIDTH_IMG = 690;
	private final int HEIGHT_IMG = 200;
	private RelativeLayout rlAmountInfo;

	/**
	 * Currently selected template. It is null until the picker dialog, initThuongDungEdit or
	 * khoiTaoKhiCoTheCao sets it. khoiTaoQua and tangQua read its fields directly, so they must
	 * only run once it is set.
	 */
	private TangQuaItem itemHienTai = null;
	private Handler handler;

	private TextView tvPhi;

	/**
	 * Token and OTP are sent side by side in every submission. The SMS button clears the token
	 * before submitting, so a code-based submit does not carry a token left over from an earlier
	 * attempt.
	 */
	private String sTokenInput;

	private String sMaOtpConfirm = "";

	/**
	 * Scheduled send time in epoch milliseconds. Zero means send now and is shown as the immediate
	 * label by setTimeTangQua, and checkInput rejects only negative values.
	 */
	private long lTime = 0;

	private RunnableEx runableUpdate;

	private MaTheCaoItemInfo infoTheCao = null;
	
	//--VanTay---
	private boolean bDangNhapVanTay = false;
	private Spass mSpass;
	/**
	 * Entry type read from TAG_LOAI_TK_THUONG_DUNG and copied into the submitted input; it stays 0
	 * when no extras are present.
	 */
	private int type = 0;
	private boolean bFeatureEnable;
	private boolean onReadyIdentify = false;
	private SpassFingerprint mSpassFingerprint;
	private int typeAutho = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		Bundle bund = getIntent().getExtras();
		if (bund != null)
			bund.getString("tamnv_id_tang_qua", "");
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// Scale factor from the reference width. For example, a 1080-pixel-wide screen gives 1080
		// / 690 ≈ 1.565, so HEIGHT_IMAGEVIEW is (int)(200 × 1.565) = 313.
		float fTile = width / (float) WIDTH_IMG;
		VMLog.e(TAG, "onCreate : fTile : " + fTile);
		WIDTH_IMAGEVIEW = width;

		HEIGHT_IMAGEVIEW = (int) (HEIGHT_IMG * fTile);
		setContentView(R.layout.activity_qua_tang);

		edAliasName = (EditText) findViewById(R.id.tang_qua_ed_aliasname);

		tvTitle = (TextView) findViewById(R.id.tang_qua_tv_title);

		rlAmountInfo = (RelativeLayout) findViewById(R.id.transfer_money_rl_info_amount);
		rlAmountInfo.setVisibility(View.GONE);
		tvTitle.setText("Thêm mục mới vào sổ tay");
		rlImage = (RelativeLayout) findViewById(R.id.tang_qua_rl_image);
		// The dialog is built once. Choosing a template stores it in itemHienTai and rebuilds the
		// preview through khoiTaoQua, passing along the edit input the dialog provides.
		if (dialog == null) {
			dialog = new DialogDanhSachAnhQuaTang(this);

			dialog.setListener(new DialogDanhSachAnhQuaTang_Listener() {

				@Override
				public void suKienChonQuaTang(TangQuaItem item, ObjectAddNewAccUsedInput inputSoTayEdit) {
					rlImage.setVisibility(View.VISIBLE);
					itemHienTai = item;
					khoiTaoQua(inputSoTayEdit);
				}
			});

			dialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
		}
		// The dialog receives the same preview size used for imgBg, so thumbnails and the preview
		// keep the same proportions.
		dialog.setKichThuocAnh(WIDTH_IMAGEVIEW, HEIGHT_IMAGEVIEW);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.tang_qua_rl_actionbar);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageButton btnBack = (ImageButton) findViewById(R.id.tang_qua_btn_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((ImageButton) findViewById(R.id.btn_gioithieu)).setVisibility(View.GONE);

		edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
		edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
		tvLoai = (EditText) findViewById(R.id.tang_qua_tv_loai);
		tvToAcc = (EditText) findViewById(R.id.tang_qua_tv_name_alias);
		tvName = (TextView) findViewById(R.id.tang_qua_tv_name);
		tvAmount = (TextView) findViewById(R.id.tang_qua_tv_amount);
		tvMessage = (TextView) findViewById(R.id.tang_qua_tv_message);
		tvPhi = (TextView) findViewById(R.id.tang_qua_tv_phi);
		tvLoai.setHint("Chọn loại quà tặng");
		edAliasName.setVisibility(View.VISIBLE);

		imgBg = (ImageView) findViewById(R.id.tang_qua_img);
		ViewGroup.LayoutParams params = imgBg.getLayoutParams();
		// The ImageView is made 10 pixels smaller than the computed preview in each dimension.
		params.width = WIDTH_IMAGEVIEW - 10;
		params.height = HEIGHT_IMAGEVIEW - 10;
		imgBg.setLayoutParams(params);

		edComment = (EditTextEx) findViewById(R.id.tang_qua_ed_comment);

		edAmount = (EditTextEx) findViewById(R.id.tang_qua_amount);

		edMaThe = (EditText) findViewById(R.id.tang_qua_ma_the);
		edSoSeri = (EditText) findViewById(R.id.tang_qua_so_seri);

		btn1 = (Button) findViewById(R.id.tang_qua_btn_1);
		btn2 = (Button) findViewById(R.id.tang_qua_btn_2);
		btn3 = (Button) findViewById(R.id.tang_qua_btn_3);
		btn4 = (Button) findViewById(R.id.tang_qua_btn_4);

		btn1.setOnClickListener(onClick);
		btn2.setOnClickListener(onClick);
		btn3.setOnClickListener(onClick);
		btn4.setOnClickListener(onClick);

		Button btnHenGio = (Button) findViewById(R.id.tang_qua_btn_time);
		btnHenGio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienHenGioTangQua.class);
				// Request code 110 is not examined on return. onActivityResult recognises the
				// scheduler purely by its RESULT_HEN_GIO result code.
				startActivityForResult(it, 110);
			}
		});

		// khoi tao list image
		getDanhSachImage();

		// khoi tao su kien
		khoiTaoSuKien();

		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		// The token panel hands back the typed token. Without a registered token,
		// showDialogGetCode(0) shows the registration message instead of submitting.
		tokenPanel.inits(this, false);
		tokenPanel.onButtonClicked(new TokenPanelListener() {

			@Override
			public void onGetToken(String token) {
				if (DataFinal.accountInfor.isToken == 0) {
					showDialogGetCode(0);
					return;
				}

				sTokenInput = token;

				tangQua();
			}
		});

		btnToken = (Button) findViewById(R.id.cynelin_thanh_toan_btn_token);
		btnSMS = (Button) findViewById(R.id.cynelin_thanh_toan_btn_sms);
		btnEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_email);

		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);

		// panel confirm active sms
		panelActive = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active);
		panelActiveEmail = (LinearLayout) findViewById(R.id.cynelin_thanh_toan_ll_active_email);

		tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
		tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);
		btnContact = (Button) findViewById(R.id.tang_qua_btn_tai_khoan);
		btnContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GiaodienThuongDungTangQua.this, GiaoDienDanhBa.class);
				// This listener is attached only to btnContact, so the id test always picks
				// GET_TRANSFER_ACCOUNT, which onActivityResult needs before it copies "receiver"
				// into the recipient field.
				startActivityForResult(i, R.id.tang_qua_btn_tai_khoan == v.getId() ? TransferMoneyActivity.GET_TRANSFER_ACCOUNT : 1);
			}
		});

		tvTimeTangQua = (TextView) findViewById(R.id.tang_qua_tv_time);
		tvTimeTangQua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienHenGioTangQua.class);
				startActivityForResult(it, 110);
			}
		});

		btnActive = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active);
		btnActiveEmail = (Button) findViewById(R.id.cynelin_thanh_toan_btn_active_email);
		btnActive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sTokenInput = "";
				// A six-character code submits at once. Otherwise a new code is requested only
				// when the counter is idle at 0 (reset here to 120) or still at its fresh value of
				// 120, so taps during a running countdown do nothing.
				if (edCode != null && edCode.getText().toString().length() == 6) {
					sMaOtpConfirm = edCode.getText().toString();
					tangQua();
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
		btnActiveEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the SMS button, but with the e-mail wait of 300 seconds.
				if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
					sMaOtpConfirm = edCodEmail.getText().toString();
					tangQua();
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
		tvAccAmount = (TextView) findViewById(R.id.transfer_money_tv_amount);
		tvPromotionAmount = (TextView) findViewById(R.id.transfer_money_tv_promotion_amount);

		// ------------------Kích hoạt vân tay---------------------------------------------//
		initVanTay();

		// The template field cannot be typed into, so its text only changes through khoiTaoQua. A
		// non-empty value therefore means a template was chosen.
		tvLoai.setFocusable(false);
		tvLoai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
	}

	/**
	 * Khởi tạo ô thường dùng nếu có giá trị truyền vào số sổ tay điện thoại
	 */
	public void initThuongDungEdit() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Runs from the template-list callback because matching idIcon needs listTangQua. If
			// the JSON extra is absent, Gson returns null, the aliasName access throws and the
			// empty catch leaves the screen in add mode.
			type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");
			try {
				String sSoTayDT = bundle.getString("TAG_SO_TAY_DIEN_THOAI");
				mSoTayInput = new Gson().fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);
				VMLog.d(TAG, "inputSoTayEdit : " + mSoTayInput);
				if (mSoTayInput != null) {
					tvTitle.setText("Cập nhật sổ tay");
				}
				edAliasName.setText(mSoTayInput.aliasName);
				// Linear search for the template whose id equals the saved idIcon. The first match
				// becomes itemHienTai and fills the preview and fields from the saved entry; with
				// no match the preview stays hidden.
				for (int i = 0; i < listTangQua.list.size(); i++) {
					if (listTangQua.list.get(i).id == mSoTayInput.idIcon) {
						rlImage.setVisibility(View.VISIBLE);
						itemHienTai = listTangQua.list.get(i);
						khoiTaoQua(mSoTayInput);
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	// ------------------------Kích hoạt vân tay-------------------------------
	protected void initVanTay() {
		// initialize can throw on devices without the SDK. Those exceptions are swallowed, and the
		// isFeatureEnabled call below then decides whether the fingerprint button is shown, hiding
		// it on any exception.
		mSpass = new Spass();
		try {
			mSpass.initialize(GiaodienThuongDungTangQua.this);
		} catch (SsdkUnsupportedException e1) {

		} catch (UnsupportedOperationException e1) {

		}

		android.widget.ImageButton btnVanTay = (android.widget.ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);

		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);

			if (bFeatureEnable) {
				btnVanTay.setVisibility(View.VISIBLE);
			} else {
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e1) {
			btnVanTay.setVisibility(View.GONE);
		}

		btnVanTay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts only when no identification is in progress and the form passes
				// checkInput. Exceptions from the SDK are discarded, leaving the screen unchanged.
				if (!bDangNhapVanTay) {
					if (checkInput()) {
						try {
							layTokenBangVanTay();
						} catch (Exception e) {
						}
					}
				}
			}
		});

	}

	// ---------------------VanTay---------------------------------------
	private void layTokenBangVanTay() {
		VMLog.e(TAG, "layTokenBangVanTay : ========> START");
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if (bFeatureEnable) {
			// With no enrolled finger the user is offered enrolment, and fingerprint
			// identification starts once enrolment finishes with a finger registered.
			if (!mSpassFingerprint.hasRegisteredFinger()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSpassFingerprint.registerFinger(GiaodienThuongDungTangQua.this, new SpassFingerprint.RegisterListener() {

							@Override
							public void onFinished() {
								VMLog.e(TAG, "registerFinger : =============> finished");
								if (mSpassFingerprint.hasRegisteredFinger()) {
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

				if (!onReadyIdentify) {
					// checkInput runs again here because the enrolment callback re-enters this
					// method without going through the button.
					if (checkInput()) {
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
							public void onFinished(int fingerResult) {
								// Either the SDK success status or the raw value 100 counts as
								// success. The token then becomes a fingerprint OTP and tangQua
								// submits; any other result just clears both flags so the user can
								// retry.
								if (fingerResult == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS || fingerResult == 100) {

									sTokenInput = generateNewOtpFingerPrint();
									tangQua();
								}
								bDangNhapVanTay = false;
								onReadyIdentify = false;
							}
						}, true);
					}
				}
			}
		}
	}

	/**
	 * Builds a one-time password from the seed that GenOtp.getSeedFP returns. The result is sent
	 * in the token field like a typed token.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String otp = GenOtp.getOTP("", seed2);
		return otp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VMLog.e(TAG, "onActivityResult : requestCode : " + requestCode + " - resultCode : " + resultCode);
		// Branches on resultCode, not requestCode. The scheduler returns RESULT_HEN_GIO with the
		// chosen time in "tamnv_time".
		if (resultCode == GiaoDienHenGioTangQua.RESULT_HEN_GIO) {
			// Assumes the scheduler always attaches data. The time is kept in lTime so the next
			// tangQua sends it as timeDeadline.
			long time = data.getLongExtra("tamnv_time", 0);
			VMLog.e(TAG, "onActivityResult : time : " + time);
			lTime = time;
			setTimeTangQua(lTime);

		} else if (resultCode == RESULT_OK) {
			// Only GET_TRANSFER_ACCOUNT copies "receiver" into the recipient field.
			if (requestCode == TransferMoneyActivity.GET_TRANSFER_ACCOUNT) {
				String value = data.getStringExtra("receiver");
				tvToAcc.setText(value);

			}
		}

	}

	public void setTimeTangQua(long lTime) {
		// Formats as "H:MM D/M/YYYY" with only the minutes zero-padded. Date.getMonth is
		// zero-based and getYear counts from 1900, so hour 9, minute 5, day 3 and month index 6
		// become "9:05 3/7/" followed by the four-digit year.
		if (lTime == 0) {
			tvTimeTangQua.setText("Tặng ngay");
		} else {
			try {
				Date dt = new Date(lTime);
				VMLog.e(TAG, "onActivityResult : dt : " + dt.toString());

				String sTime = "";
				int day = dt.getDate();
				int month = dt.getMonth() + 1;
				int year = dt.getYear() + 1900;

				int hour = dt.getHours();
				int minutes = dt.getMinutes();

				if (minutes < 10) {
					sTime = hour + ":0" + minutes + " " + day + "/" + month + "/" + year;
					tvTimeTangQua.setText(sTime);
				} else {
					sTime = hour + ":" + minutes + " " + day + "/" + month + "/" + year;
					tvTimeTangQua.setText(sTime);
				}
			} catch (Exception e) {
			}
		}
	}

	private void layThongTinTheCao(String id) {
		showLoadingScreen();
		// Fetches card details by id. On msgCode 1 the fields are copied one by one into a new
		// infoTheCao and the card setup runs. A parse failure or unsuccessful call reopens the
		// template picker; any other msgCode does nothing.
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					try {
						MaTheCaoInfo info = new Gson().fromJson(data.toString(), MaTheCaoInfo.class);
						if (info.msgCode == 1) {
							MaTheCaoItemInfo itemInfo = info.result;
							infoTheCao = new MaTheCaoItemInfo();
							infoTheCao.maGiaoDich = itemInfo.maGiaoDich;
							infoTheCao.maTheCao = itemInfo.maTheCao;
							infoTheCao.moTa = itemInfo.moTa;
							infoTheCao.nhaMang = itemInfo.nhaMang;
							infoTheCao.serialTheCao = itemInfo.serialTheCao;
							infoTheCao.soDienThoaiNhanTin = itemInfo.soDienThoaiNhanTin;
							infoTheCao.soLuong = itemInfo.soLuong;
							infoTheCao.soTien = itemInfo.soTien;
							infoTheCao.thoiGian = itemInfo.thoiGian;
							infoTheCao.trangThaiGuiServer = itemInfo.trangThaiGuiServer;
							infoTheCao.typeAuthenticate = itemInfo.typeAuthenticate;
							infoTheCao.user = itemInfo.user;
							VMLog.e(TAG, "onComplete : infoTheCao : " + infoTheCao.toString());
							khoiTaoKhiCoTheCao();
						}

					} catch (Exception e) {
						VMLog.e(TAG, "layThonTinTheCao : onComplete : e : " + e.getMessage());
						dialog.show();

					}
				} else {
					dialog.show();
				}

			}
		}).layChiTietTheCao(this, id);
	}

	private void khoiTaoSuKien() {
		tvLoai.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// No null check on itemHienTai here. The field only receives text from khoiTaoQua,
				// which runs after itemHienTai is set.
				TangQuaContent name = itemHienTai.name;
				String sName = "<font color=\"" + name.color + "\">" + s.toString() + "</font>";
				tvName.setText(Html.fromHtml(sName));
			}
		});

		edComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the greeting into the preview in the template's message colour. Before a
				// template is chosen the preview is left untouched.
				if (itemHienTai != null) {
					TangQuaContent message = itemHienTai.message;
					String sMessage = "<font color=\"" + message.color + "\">" + s.toString() + "</font>";
					tvMessage.setText(Html.fromHtml(sMessage));
				}
			}
		});

		edAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					if (itemHienTai != null) {
						TangQuaContent amount = itemHienTai.amount;
						String sMessage = "<font color=\"" + amount.color + "\">" + edAmount.getText().toString() + "</font>";
						tvAmount.setText(Html.fromHtml(sMessage));
						tvAmount.setVisibility(View.VISIBLE);
					}

					try {
						// Non-digits are stripped before parsing, so "25.000.000" gives 25000000.
						// More than about ten digits overflows Integer, and input with no digits
						// is empty; both throw NumberFormatException and fall back to the 1.100
						// fee.
						double value = Integer.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
						// Caps the amount at 100,000,000. Rewriting the text fires this watcher
						// again, but then the value equals the cap, so the rewrite stops after one
						// pass.
						if (value > 100000000) {
							edAmount.setText(fomatAmount(String.valueOf(100000000)));
							value = 100000000;
						}

						// Fee bands: below 20,000,000 the fee is 1.100, from 20,000,000 upward it
						// is 3.300. For example, 25000000 shows "3.300 đ".
						if (value >= 0 && value < 20000000) {
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(1100)) + " đ");
						} else if (value >= 20000000) {
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(3300)) + " đ");
						}
					} catch (NumberFormatException e) {
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 1.100 đ");
					}
				} else {
					tvAmount.setVisibility(View.GONE);
				}
			}
		});
		edMaThe.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same preview, cap and fee logic as the amount watcher, but to the
				// card code field.
				if (s.toString().length() > 0) {
					if (itemHienTai != null) {
						TangQuaContent amount = itemHienTai.amount;
						String sMessage = "<font color=\"" + amount.color + "\">" + edMaThe.getText().toString() + "</font>";
						tvAmount.setText(Html.fromHtml(sMessage));
						tvAmount.setVisibility(View.VISIBLE);
					}

					try {
						double value = Integer.valueOf(edMaThe.getText().toString().replaceAll("\\D", ""));
						if (value > 100000000) {
							edMaThe.setText(fomatAmount(String.valueOf(100000000)));
							value = 100000000;
						}

						if (value >= 0 && value < 20000000) {
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(1100)) + " đ");
						} else if (value >= 20000000) {
							tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": " + fomatAmount(String.valueOf(3300)) + " đ");
						}
					} catch (NumberFormatException e) {
						tvPhi.setText(getResources().getString(R.string.fees_transfer_money) + ": 1.100 đ");
					}
				} else {
					tvAmount.setVisibility(View.GONE);
				}
			}
		});

		edSoSeri.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the preview from scratch so the card code line is followed by the
				// serial on a second line, each in its template colour.
				if (itemHienTai != null) {
					TangQuaContent amount = itemHienTai.amount;
					String sMessage = "<font color=\"" + amount.color + "\">" + edMaThe.getText().toString() + "</font>";
					tvAmount.setText(Html.fromHtml(sMessage));

					TangQuaContent message = itemHienTai.message;
					sMessage += "<br/><font color=\"" + message.color + "\">" + s.toString() + "</font>";
					tvAmount.setText(Html.fromHtml(sMessage));
				}
			}
		});
	}

	private void khoiTaoKhiCoTheCao() {
		VMLog.e(TAG, "khoiTaoKhiCoTheCao : =============> START : " + (infoTheCao != null ? infoTheCao.nhaMang : "null"));
		// Needs both the template list and the card info. It is called after each of them loads,
		// so whichever finishes second completes the setup and the earlier call finds a
		// precondition missing and does nothing.
		if (dialog != null && dialog.getDanhSachItem() != null && dialog.getDanhSachItem().size() > 0 && infoTheCao != null) {
			int nIndexNhaMang = 0;

			// Maps the card network code to a template id: 2→8, 3→7, 5→9, 4→12. Any other code
			// leaves 0 and the card is not applied.
			if (infoTheCao.nhaMang == 2) {
				nIndexNhaMang = 8;
			} else if (infoTheCao.nhaMang == 3) {
				nIndexNhaMang = 7;
			} else if (infoTheCao.nhaMang == 5) {
				nIndexNhaMang = 9;
			} else if (infoTheCao.nhaMang == 4) {
				nIndexNhaMang = 12;
			}
			VMLog.e(TAG, "khoiTaoKhiCoTheCao : nIndexNhaMang : " + nIndexNhaMang);

			if (nIndexNhaMang != 0) {
				ArrayList<TangQuaItem> arrItem = dialog.getDanhSachItem();
				if (arrItem != null) {
					for (int i = 0; i < arrItem.size(); i++) {
						TangQuaItem temp = arrItem.get(i);
						VMLog.e(TAG, "khoiTaoKhiCoTheCao : temp.id : " + temp.id);
						if (temp.id == nIndexNhaMang) {
							itemHienTai = temp;
							break;
						}
					}
				}
				VMLog.e(TAG, "khoiTaoKhiCoTheCao : itemHienTai.id : " + (itemHienTai != null ? itemHienTai.id : "null"));
				// itemHienTai may still hold an earlier choice if no template matched, in which
				// case that earlier template is rebuilt.
				if (itemHienTai != null) {
					rlImage.setVisibility(View.VISIBLE);
					khoiTaoQua(null);

					// The card code and serial go in as labelled text and are locked against
					// focus, so the user cannot edit them.
					edMaThe.setText("Mã thẻ cào: " + infoTheCao.maTheCao);
					edSoSeri.setText("Số seri: " + infoTheCao.serialTheCao);
					edMaThe.setFocusable(false);
					edSoSeri.setFocusable(false);
				}
			}
		}

		VMLog.e(TAG, "khoiTaoKhiCoTheCao : =============> END");
	}

	private void tangQua() {
		try {
			hideKeyboard();
		} catch (Exception e) {

		}
		// checkInput does not test itemHienTai, but a non-empty template field implies it is set,
		// which makes the idIcon read below depend on that check.
		if (checkInput()) {
			ObjectAddNewAccUsedInput input = new ObjectAddNewAccUsedInput();
			input.type = this.type;
			input.phoneOwner = DataFinal.accountInfor.id;
			// For non-personal accounts the owner becomes the wallet login and the account id
			// moves to companyCode.
			if (!TienIch.bCaNhan) {
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			input.aliasName = edAliasName.getText().toString().trim();
			input.token = sTokenInput;
			input.otpConfirm = sMaOtpConfirm;
			input.typeAuthenticate = nIndexButton;
			input.appId = GMCUtil.APP_ID;
			if (mSoTayInput != null) {
				input.id = mSoTayInput.id;
			}
			input.message = edComment.getText().toString().trim();
			input.toAcc = tvToAcc.getText().toString();
			input.idIcon = itemHienTai.id;
			// The amount is read from the amount field with every non-digit removed, e.g.
			// "1.000.000" gives 1000000.
			String sSoTien = edAmount.getText().toString().replaceAll("\\D", "");
			// Left at its default when the field holds no digits, as on card templates where the
			// amount field is hidden.
			if (!sSoTien.isEmpty()) {
				input.amount = Double.parseDouble(sSoTien);
			}
			input.timeDeadline = lTime;
			VMLog.d(TAG, "input so tay : " + input.aliasName);
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						try {
							MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
							VMLog.d(TAG, "add sotay : " + messResult.toString());
							if (messResult != null) {
								// msgCode 1 means saved. The countdown is stopped first so it does
								// not keep posting after alertSuccess closes the screen. Any other
								// code shows the server message and leaves the form as it was; a
								// failed call gives no feedback.
								if (messResult.msgCode == 1) {
									if (handler != null && runableUpdate != null) {
										handler.removeCallbacks(runableUpdate);
									}
									alertSuccess("Lưu thành công");
								} else {
									Toast.makeText(GiaodienThuongDungTangQua.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).addNewAccUsed(this, input);
		}
	}

	private boolean bThanhCong = false;

	/**
	 * Refreshes the balance and promotion totals in the shared DataFinal.accountInfor and the two
	 * labels. The success alert is shown before the response is checked, and only when bThanhCong
	 * is set.
	 */
	private void ketNoiLaySoDuTaiKhoan(final String mess) {
		if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (bThanhCong) {
						alertSuccess(mess);
					}
					if (isSusccess) {
						try {
							AmountResult result = new Gson().fromJson(data.toString(), AmountResult.class);
							if (result.msgCode == 1) {
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
								if (DataFinal.accountInfor != null) {
									DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
									// Balance is rounded to a whole number before formatting, so
									// 1234567.6 shows as "1.234.568 đ".
									tvAccAmount.setText(
											"Số dư: " + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
									tvPromotionAmount.setText("Khuyến mãi: " + TienIch.fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
								}
							}
						} catch (Exception e) {

						}
					}
				}
			}).getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}

	private void alertSuccess(String mess) {
		// Dismissing the alert, with either button, goes back and closes the screen.
		widget.AlertDialog.alert(this, mess, new widget.AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops the countdown so its callback does not keep running and touching views after the
		// screen is left.
		if (handler != null && runableUpdate != null) {
			handler.removeCallbacks(runableUpdate);
		}
	}

	/**
	 * Shows exactly one input panel for the method: 0 token panel, 1 SMS code panel, 2 e-mail code
	 * panel. Any other value leaves the panels as they are.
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
	 * Checks every field instead of stopping at the first failure, so all invalid fields are
	 * flagged at once; earlier errors on the time and recipient fields are cleared first.
	 */
	protected boolean checkInput() {
		tvTimeTangQua.setError(null);
		tvToAcc.setError(null);
		boolean bKT = true;
		if (tvLoai.getText().toString().length() == 0) {
			bKT &= false;
			tvLoai.setError("Vui lòng nhập tiêu đề.");
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			tvLoai.startAnimation(shake);
		} else {
			tvLoai.setError(null);
		}
		if(edAliasName.getText().toString().trim().isEmpty()){
			bKT &= false;
			edAliasName.setError("Vui lòng nhập tên sổ tay.");			
		}
		  

		// The recipient needs at least five characters; "1234" is rejected.
		if (tvToAcc.getText().toString().length() < 5) {
			bKT &= false;
			tvToAcc.setError("Vui lòng nhập người nhận.");
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			tvToAcc.startAnimation(shake);
		}

		// Templates 7, 8, 9 and 12 carry a card instead of an amount, so they need a card code and
		// serial. These are the same ids khoiTaoQua and khoiTaoKhiCoTheCao treat as card
		// templates.
		if (itemHienTai != null && (itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12)) {
			if (edMaThe.getText().toString().length() == 0) {
				bKT &= false;
				edMaThe.setError("Vui lòng nhập mã thẻ");

			}
			if (edSoSeri.getText().toString().length() == 0) {
				bKT &= false;
				edSoSeri.setError("Vui lòng nhập số seri thẻ");
			}
		}

		if (edComment.getText().toString().length() == 0) {
			bKT &= false;
			edComment.setError("Vui lòng nhập nội dung chúc mừng.");
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			edComment.startAnimation(shake);
		}

		// Zero, meaning send now, passes. Only a negative time is rejected.
		if (lTime < 0) {
			bKT &= false;
			tvTimeTangQua.setError("Vui lòng chọn thời điểm gửi quà.");
		}
		return bKT;
	}

	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void getDanhSachImage() {
		runOnUiThread(new Runnable() {
			public void run() {
				showLoadingScreen();
			}
		});
		// Order in the callback matters. The list is stored, initThuongDungEdit searches it, the
		// dialog receives it, and finally khoiTaoKhiCoTheCao searches the dialog's copy for the
		// card template.
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					try {
						TangQuaResult result = new Gson().fromJson(data.toString(), TangQuaResult.class);
						if (result.msgCode == 1) {
							listTangQua = result.result;
							initThuongDungEdit();
							VMLog.e(TAG, "onComplete : item : " + listTangQua.total);
							if (dialog != null) {
								dialog.setDanhSach(listTangQua);
								khoiTaoKhiCoTheCao();
							}
						}
					} catch (Exception e) {
						VMLog.e(TAG, "onComplete : e : " + e.getMessage());
					}
				}
			}
		}).layDanhSachTangQua(this, String.valueOf(typeImage), String.valueOf(status), String.valueOf(offset), String.valueOf(limit));
	}

	private void khoiTaoQua(ObjectAddNewAccUsedInput inputSoTayEdit) {
		VMLog.d(TAG, "itemHienTai : " + itemHienTai.toString());
		// Card templates hide the amount buttons, amount field and fee line and show the card code
		// and serial fields. Other templates leave visibility as it was.
		if (itemHienTai.id == 7 || itemHienTai.id == 8 || itemHienTai.id == 9 || itemHienTai.id == 12) {
			edMaThe.setVisibility(View.VISIBLE);
			edSoSeri.setVisibility(View.VISIBLE);

			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.GONE);
			btn4.setVisibility(View.GONE);

			edAmount.setVisibility(View.GONE);

			tvPhi.setVisibility(View.GONE);
		}

		// The bundled image is shown when the template image is missing or fails to load, and
		// loaded images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tangqua_camon).showImageOnFail(R.drawable.tangqua_camon)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		try {
			String url = String.format("https://bank-media.example/services/media/getImage?id=%s", itemHienTai.image);
			imageLoader.displayImage(url, imgBg, options);
		} catch (Exception e) {
		}

		TangQuaContent name = itemHienTai.name;
		boolean bBenTrai = false;
		// bBenTrai becomes true when the template css asks for right alignment, with or without a
		// space after the colon, and true selects RIGHT gravity. The message block also checks css
		// for null.
		if (name.css.contains("text-align: right;") || name.css.contains("text-align:right;")) {
			bBenTrai = true;
		}
		tvLoai.setText(name.content);
		String sName = "<font color=\"" + name.color + "\">" + name.content + "</font>";
		tvName.setText(Html.fromHtml(sName));
		// Name and amount text are drawn two units smaller than the template size, while the
		// message uses the template size as given.
		tvName.setTextSize(name.size - 2);
		if (!bBenTrai) {
			tvName.setGravity(Gravity.LEFT);
		} else {
			tvName.setGravity(Gravity.RIGHT);
		}

		TangQuaContent amount = itemHienTai.amount;
		bBenTrai = false;
		if (amount.css.contains("text-align:right;") || amount.css.contains("text-align: right;")) {
			bBenTrai = true;
		}
		String sAmount = "<font color=\"" + amount.color + "\">" + amount.content + "</font>";
		tvAmount.setText(Html.fromHtml(sAmount));

		tvAmount.setTextSize(amount.size - 2);
		if (!bBenTrai) {
			tvAmount.setGravity(Gravity.LEFT);
		} else {
			tvAmount.setGravity(Gravity.RIGHT);
		}

		TangQuaContent message = itemHienTai.message;
		bBenTrai = false;
		if (message.css != null && (message.css.contains("text-align: right;") || message.css.contains("text-align:right;"))) {
			bBenTrai = true;
		}
		String sMessage = "<font color=\"" + message.color + "\">" + message.content + "</font>";
		tvMessage.setText(Html.fromHtml(sMessage));
		tvMessage.setTextSize(message.size);
		if (!bBenTrai) {
			tvMessage.setGravity(Gravity.LEFT);
		} else {
			tvMessage.setGravity(Gravity.RIGHT);
		}

		// Pre-fills the greeting with the template text, which also fires the comment watcher. An
		// edit entry's own non-empty message replaces it just below.
		edComment.setText(message.content);

		if (inputSoTayEdit != null) {
			VMLog.d(TAG, "inputSoTayEdit2: " + inputSoTayEdit.toString());
			if (inputSoTayEdit.toAcc != null)
				tvToAcc.setText(inputSoTayEdit.toAcc);
			if (inputSoTayEdit.message != null && !inputSoTayEdit.message.isEmpty())
				edComment.setText(inputSoTayEdit.message);
			// Amount is a double, so String.valueOf gives for example "500000.0", which
			// fomatAmount turns into "500.000". Setting it fires the amount watcher, which
			// recomputes the fee.
			edAmount.setText(fomatAmount(String.valueOf(inputSoTayEdit.amount)));
			lTime = inputSoTayEdit.timeDeadline;
			setTimeTangQua(lTime);
		}
	}

	private void showDialogGetCode(int nTypeGet) {
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";

		// Method 1 needs an authentication phone, 2 an e-mail and 0 a registered token. When the
		// chosen one is missing, only a toast explains where to register it.
		if (nTypeGet == 1 && DataFinal.accountInfor.phoneAuthenticate.length() == 0) {
			sThongBao = String.format(sThongBao, "số điện thoại");
			bCheck = false;
		} else if (nTypeGet == 2 && DataFinal.accountInfor.email.length() == 0) {
			sThongBao = String.format(sThongBao, "thư điện tử");
			bCheck = false;
		} else if (nTypeGet == 0 && DataFinal.accountInfor.isToken == 0) {
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. " + "Đăng ký mật khẩu tại: Thay đổi -> Token";
			bCheck = false;
		}
		if (!bCheck)
			Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
		else {
			// With a registered token (method 0) there is nothing to confirm. For SMS or e-mail, a
			// dialog shows the destination and OK requests a code only when the countdown is idle
			// or fresh.
			if (nTypeGet != 0) {
				final Dialog dialogGet = new Dialog(this);

				dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));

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
				btnCacel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogGet.dismiss();
					}
				});

				btnOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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
	}

	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// Requires an authentication phone number unless the e-mail method is chosen. Without one
		// no SMS code is sent and the buttons stay enabled.
		if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
			// The three method buttons stay disabled until the countdown ends or the request
			// fails, so the method cannot change while a code is pending.
			btnSMS.setEnabled(false);
			btnToken.setEnabled(false);
			btnEmail.setEnabled(false);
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

				if (nIndexButton == 1) {
					typeAutho = 1;
				} else if (nIndexButton == 2) {
					typeAutho = 2;
				}
				String id = DataFinal.accountInfor.id;
				if (!TienIch.bCaNhan) {
					id = DataFinal.accountInfor.walletLogin;
				}
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							MessOtp mess = new Gson().fromJson(data.toString().trim(), MessOtp.class);
							// Only these two response codes start the countdown. Any other code
							// shows the server message and re-enables the buttons.
							if (mess.msgCode == 31 || mess.msgCode == 32) {
								VMLog.e(TAG, "onComplete : data : " + data.toString().trim());
								if (runableUpdate == null) {
									initTimer();
								}

								if (TIME_CHANGE == 0) {
									TIME_CHANGE = 120;
								}
								// run performs the first tick at once and then reposts itself
								// every second.
								runableUpdate.run();
							} else {
								btnSMS.setEnabled(true);
								btnToken.setEnabled(true);
								btnEmail.setEnabled(true);
								Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_LONG).show();
							}
						} else {
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
							Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_LONG).show();
						}
					}
				}).getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho, phone);
			} else {
				VMLog.e(TAG, "layMaOTPConfirm : phone sai");
			}
		}
	}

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
					// Each tick decrements first. From 120 the labels show 119 down to 2; when the
					// counter reaches 1 the else branch sets it to 0, re-enables the buttons and
					// restores the default wait text.
					TIME_CHANGE--;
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
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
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
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					// Reposts only while the counter is above zero, so after the final tick sets 0
					// the loop stops by itself.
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

	// OnClick thanh chọn mệnh giá
	OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Highlights the pressed amount button and copies its label into the amount field.
			// That fires the amount watcher, which recomputes the preview and fee.
			if (v.equals(btn1)) {
				btn1.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn2.setBackgroundResource(R.drawable.icon_nuttrang);
				btn3.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.icon_nuttrang);
				btn1.setTextColor(Color.WHITE);
				btn2.setTextColor(Color.BLACK);
				btn3.setTextColor(Color.BLACK);
				btn4.setTextColor(Color.BLACK);
				edAmount.setText(btn1.getText());
			} else if (v.equals(btn2)) {
				btn1.setBackgroundResource(R.drawable.icon_nuttrang);
				btn2.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn3.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.icon_nuttrang);
				btn2.setTextColor(Color.WHITE);
				btn1.setTextColor(Color.BLACK);
				btn3.setTextColor(Color.BLACK);
				btn4.setTextColor(Color.BLACK);
				edAmount.setText(btn2.getText());
			} else if (v.equals(btn3)) {
				btn1.setBackgroundResource(R.drawable.icon_nuttrang);
				btn3.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn2.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.icon_nuttrang);
				btn3.setTextColor(Color.WHITE);
				btn1.setTextColor(Color.BLACK);
				btn2.setTextColor(Color.BLACK);
				btn4.setTextColor(Color.BLACK);
				edAmount.setText(btn3.getText());
			} else if (v.equals(btn4)) {
				btn1.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
				btn3.setBackgroundResource(R.drawable.icon_nuttrang);
				btn2.setBackgroundResource(R.drawable.icon_nuttrang);
				btn4.setTextColor(Color.WHITE);
				btn1.setTextColor(Color.BLACK);
				btn3.setTextColor(Color.BLACK);
				btn2.setTextColor(Color.BLACK);
				edAmount.setText(btn4.getText());
			}
		}
	};

	OnClickListener optionActiveClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btnToken)) {
				// Choosing the token needs no validation or idle timer, unlike SMS and e-mail, and
				// reselecting the current method does nothing.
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
					if (checkInput()) {
						// Switching to SMS or e-mail is refused while a countdown runs. Choosing
						// one preloads TIME_CHANGE with that method's wait, 120 or 300, which
						// later button checks compare against.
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
				}
			} else if (v.equals(btnEmail)) {
				if (nIndexButton != 2) {
					if (checkInput()) {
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
			}

			// Runs for every click, so a refused switch re-applies the panel of the method already
			// selected.
			xuLyHienThiActive(nIndexButton);
		}
	};

	public String fomatAmount(String amount) {
		String s = "";
		if (amount == null) {
			s = "";
		} else {
			try {
				String formatted = "";
				int nDem = 1;
				VMLog.e(TAG, "fomatAmount : amount:" + amount);

				// Removes every ".0" occurrence so that a double such as "1100.0" becomes "1100"
				// before grouping.
				String sAmount = amount.replace(".0", "");
				// Scientific notation from large doubles is expanded first. For example, "1.0E8"
				// is parsed and printed without exponent as "100000000", which then groups to
				// "100.000.000".
				if (amount.contains("E")) {
					try {
						double amountTemp = Double.parseDouble(amount);
						DecimalFormat df = new DecimalFormat("#");
						df.setMaximumFractionDigits(8);
						sAmount = "" + df.format(amountTemp);
						VMLog.e(TAG, "fomatAmount : sAmount:" + sAmount);
						sAmount = sAmount.replace(".0", "");
					} catch (Exception e) {
					}
				}

				// Walks right to left and puts a dot before every third digit except at the start.
				// "1234567" becomes "1.234.567" and "1100" becomes "1.100".
				for (int i = sAmount.length() - 1; i >= 0; i--) {
					formatted = Character.toString(sAmount.charAt(i)) + formatted;
					if (nDem % 3 == 0 && nDem > 0 && i != 0) {
						formatted = "." + formatted;
					}
					nDem++;
				}
				return formatted.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Fallback keeps only the digits of the input, without grouping.
				s = (new BigDecimal(amount.toString().replaceAll("\\D", "")).toString());
			}
		}
		return s;
	}

	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		// Takes the first six characters of the incoming SMS as the OTP. It then ends the
		// countdown, re-enables the method buttons and submits straight away. Shorter messages are
		// ignored.
		if (msg.length() >= 6) {

			sMaOtpConfirm = msg.substring(0, 6).trim();
			btnSMS.setEnabled(true);
			btnToken.setEnabled(true);
			btnEmail.setEnabled(true);
			VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
			if (handler != null && runableUpdate != null) {
				handler.removeCallbacks(runableUpdate);
				// Setting the counter to 1 and running one tick drives it to 0, so the timer's end
				// branch resets the labels, re-enables the buttons and removes the callback.
				TIME_CHANGE = 1;
				runableUpdate.runonce();
			}
			edCode.setText(sMaOtpConfirm);
			tangQua();
		}
	}

}
