/*
 * Drives a wallet top-up screen with five tabs switched by filterByType: domestic bank card (sent
 * directly with an OTP step, or handed to a browser page), international card, scratch card, an
 * HTML guide read from assets, and linked bank account. The hinhThucNapThe field holds the active
 * tab's button id and routes btnTiepTuc to the matching request method. Each request goes through
 * PVCOMBANK_InternetService and is answered in an onComplete callback that parses a Gson
 * MessResult and then opens an OTP dialog, an alert or the next step. The linked-account path
 * chains naptienTKLK, status polling in checkTrangThaiNaptienTKLK, then code entry or
 * cancellation, all timed by one CountDownTimer.
 */
package activity.transfer.naptien;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.DiaLogShowDanhSachTaiKhoanLienKet;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.GiaoDienMuonTien;
import activity.transfer.GiaodienTaiKhoanLienKet;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.description.DialogHuongDanNapTien;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;

import globals.Constants;
import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import widget.AlertDialog;
import widget.EditTextEx;

public class GiaoDienNapTienTuTheNganHang extends BaseActivity {
	private String TAG = "GiaoDienNapTienTuTheNganHang";

	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoan;

	private Button btnThuongDung;
	private Button btnThuongDungQT;
	private Button btnContact2QT;
	private Button btnContact2;
	private Button btnNapTheCao;
	private LinearLayout lnSoTayTim;
	private ViewFlipper vfSotayTim;

	private LinearLayout lnSoTay1;
	private ViewFlipper vfSotay1;
	private LinearLayout lnSoTay2;
	private ViewFlipper vfSotay2;
	private Spinner spinLoaiTheQT;
	private Spinner spinLoaiTheCao;
	private Spinner spinNamHetHan;
	private EditText edNapTheLuuConfirm;
	private Spinner spinThangHetHan;
	private ArrayAdapter<String> namHetHanAdapter;
	private ArrayAdapter<String> chonQuocGiaAdapter;
	private ArrayAdapter<String> thangHetHanAdapter;
	private LinearLayout lnChonTheCao;
	private RelativeLayout rlSoTheQT;
	private Button btnTheLuuConfirm;
	private LinearLayout lnSoTien;
	private ImageButton btnGioiThieu;
	private ImageButton btnGioiThieu2;
	/**
	 * Holds the five tab buttons in layout order, button1 at index 0 to button5 at index 4;
	 * onCreate and onActivityResult pick a tab by index, and setSelectedType recolours all of
	 * them.
	 */
	private Button[] filterByTypeButtons = new Button[5];
	private LinearLayout lnTab123;
	private LinearLayout lnTabTK;
	private WebView wvTaiKhoan;
	/**
	 * Result of a successful international request, kept as text until confirmOtpTheQT turns it
	 * into the integer STT it sends.
	 */
	private String sTTResultQT;
	private LinearLayout lnTaiKhoanLK;
	private EditText edSoVi;
	private EditTextEx edSoTien;
	private EditText edCardNumber;
	private EditText edCardNumberQT;
	private EditText edCardName;
	private EditText edTenTrenThe;
	private EditText edHoTrenThe;
	private EditText edCVVQT;
	private EditText edEmail;
	private EditText edPhone;
	private EditText edMaVung;
	private EditText edThanhPho;
	private Spinner spinBank;
	private ObjBank objBank;
	private EditText edMonth;
	private EditText edYear;
	private EditText edConfirm;
	private EditText edMaTheCao;
	private EditText edSoSeriTheCao;
	private EditTextEx edComment;
	private EditTextEx edDiaChi;
	private LinearLayout llConfirm;
	private LinearLayout llDirect;
	private TextView tvPhi;
	private TextView tvPhiTheCao;
	private Button btnConfirm;
	private CheckBox cbSMS;
	private CheckBox cbToken;
	/**
	 * Transaction id returned by a successful napTienDirect; confirmDirect sends it with the OTP
	 * and only flags the confirm field while it is empty.
	 */
	private String sIdDirect;
	private ImageButton btnEditTheLuu;
	private Button btnTiepTuc;
	AlertDialog alertDialogConfirmOtp;

	private ScrollView scrollView;

	private ArrayAdapter<String> chonTheLuuAdapter;
	private ArrayList<String> listTenTheLuu;
	private ImageButton btnXoaTheLuu;
	/**
	 * Set only by the spinBank listener. Its trangThaiDirect makes btnTiepTuc choose the direct or
	 * redirect path, and its danhSach supplies the card prefixes checked and the bank id sent.
	 */
	private DanhSachThe theHienTai;// Ngân hàng đang chọn
	/**
	 * Saved card picked from the card book. While it is non-null the direct and international
	 * requests send its number and id instead of the typed number, and checkInputDirect skips the
	 * prefix check; a manual bank or card-type change sets it back to null.
	 */
	private ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

	private LinearLayout lnChonTheNoiDia;
	private LinearLayout lnChonTheQte;
	/**
	 * Filled once, on the first add-card request, with the banks whose trangThaiDirect is 1, and
	 * handed to the card edit dialog.
	 */
	private ArrayList<DanhSachThe> dsTheLuuNoiDia = new ArrayList<DanhSachThe>();

	private LinearLayout lnTheQTStep2;
	private ViewPagerQuangCao viewpagerQC;
	public static final String otpGetTypeSMS = "SMS";
	public static final String otpGetTypeToken = "TOKEN";
	/**
	 * Set true just before the card book changes a spinner, so the next onItemSelected keeps the
	 * filled fields; each spinner callback sets it back to false.
	 */
	private boolean chonSoTayTK = false;

	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	/**
	 * View id of the active tab button. It starts at 0, which matches no button, so the first
	 * filterByType call always builds its tab.
	 */
	private int hinhThucNapThe = 0;
	private boolean isLogin = false;
	/**
	 * Which book to reopen after a login started from a book button: 1 for the wallet book, 2 for
	 * the card book, 0 for none; onStart consumes it.
	 */
	private int showThuongDung = 0;
	private DialogHuongDanNapTien dialogHdNapTien;
	/**
	 * Last guide option picked, -1 when none; onResume uses it to continue to the chosen screen
	 * once login has succeeded.
	 */
	private int positionHdNaptien = -1;
	/**
	 * Asset path passed to DialogGioiThieu; filterByType swaps it for each tab.
	 */
	private String assetGioiThieu = "gioithieu/hd_nap_vi_tu_the_noi_dia";
	private DialogThayDoiThongTinTheLuu dialogTheLuu;
	
	private RelativeLayout nap_tien_rl_so_vi;

	/**
	 * Scratch-card provider name taken from the launching intent; the scratch-card tab selects the
	 * matching spinner row once and then empties it.
	 */
	private String sLoaiTheCaoIntent = "";

	/**
	 * Both confirm callbacks send the edited card through themTheLuu; the token argument is not
	 * used here.
	 */
	DialogThayDoiThongTinTheLuu.DialogTheLuuListener theLuuListener = new DialogThayDoiThongTinTheLuu.DialogTheLuuListener() {

		@Override
		public void suKienCommitEmailOtp(ObjectAddNewAccUsedInput theLuu, String maToken) {
			themTheLuu(theLuu);
		}

		@Override
		public void suKienChonToken(ObjectAddNewAccUsedInput theLuu, String maToken) {
			themTheLuu(theLuu);
		}

		@Override
		public void anDialog() {

		}

	};

	/**
	 * Binds views, sets listeners, loads the local bank list and the remote bank codes, and
	 * finally picks the opening tab. Every view the closing filterByType call touches (btnTiepTuc,
	 * llDirect, edSoVi, tvPhi and so on) is bound before it, so that call must stay after the
	 * bindings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giao_dien_nap_tien);

		// Nap tien tu tai khoan lien ket
		lnTaiKhoanLK = (LinearLayout) findViewById(R.id.ln_include_tai_khoan_lien_ket);
		
		lnSoTayTKLK = (LinearLayout) findViewById(R.id.ln_thuong_dung_lktk);
		
		nap_tien_rl_so_vi = (RelativeLayout) findViewById(R.id.nap_tien_rl_so_vi);
		nap_tien_ed_ngan_hang_tklk = (EditTextEx) findViewById(R.id.nap_tien_ed_ngan_hang_tklk);
		nap_tien_ed_chu_tk_tklk = (EditTextEx) findViewById(R.id.nap_tien_ed_chu_tk_tklk);
		nap_tien_ed_so_tk_tklk = (EditTextEx) findViewById(R.id.nap_tien_ed_so_tk_tklk);
		nap_tien_ed_user_tklk = (EditTextEx) findViewById(R.id.nap_tien_ed_user_tklk);
		nap_tien_ed_password_tklk = (EditTextEx) findViewById(R.id.nap_tien_ed_password_tklk);
		nap_tien_ed_vi_can_nap_tklk = (EditTextEx) findViewById(R.id.nap_tien_ed_vi_can_nap_tklk);
		nap_tien_tklk_tv_desc = (TextView) findViewById(R.id.nap_tien_tklk_tv_desc);
		nap_tien_tklk_tv_count_time = (TextView) findViewById(R.id.nap_tien_tklk_tv_count_time);
		nap_tien_btn_huy_tklk = (Button) findViewById(R.id.nap_tien_btn_huy_tklk);
		nap_tien_btn_thuc_hien_tklk = (Button) findViewById(R.id.nap_tien_btn_thuc_hien_tklk);
		nap_tien_ed_ma_xac_thuc_tklk1 = (EditText) findViewById(R.id.nap_tien_ed_ma_xac_thuc_tklk1);
		nap_tien_ed_ma_xac_thuc_tklk2 = (EditText) findViewById(R.id.nap_tien_ed_ma_xac_thuc_tklk2);
		nap_tien_ed_ma_xac_thuc_tklk3 = (EditText) findViewById(R.id.nap_tien_ed_ma_xac_thuc_tklk3);

		// The quoc te
		rlSoTheQT = (RelativeLayout) findViewById(R.id.rl_so_the_quoc_te);
		lnChonTheCao = (LinearLayout) findViewById(R.id.ln_chon_loai_the_cao);
		spinLoaiTheQT = (Spinner) findViewById(R.id.spn_chon_loai_the_quoc_te);
		spinLoaiTheCao = (Spinner) findViewById(R.id.spn_chon_loai_the_cao);
		edMaTheCao = (EditText) findViewById(R.id.nap_tien_ed_ma_the_cao);
		edSoSeriTheCao = (EditText) findViewById(R.id.nap_tien_ed_so_seri_the_cao);
		lnSoTien = (LinearLayout) findViewById(R.id.ln_so_tien);
		btnContact2 = (Button) findViewById(R.id.btnContact2);
		btnThuongDung = (Button) findViewById(R.id.btnTKThuongDung);
		btnContact2QT = (Button) findViewById(R.id.btnContact2_qt);
		btnThuongDungQT = (Button) findViewById(R.id.btnTKThuongDung_qt);
		lnTheQTStep2 = (LinearLayout) findViewById(R.id.ln_nap_the_quoc_te_step2);
		spinThangHetHan = (Spinner) findViewById(R.id.spn_chon_thang_het_han);
		spinNamHetHan = (Spinner) findViewById(R.id.spn_chon_nam_het_han);
		btnNapTheCao = (Button) findViewById(R.id.nap_tien_btn_nap_the_cao);
		edTenTrenThe = (EditText) findViewById(R.id.nap_tien_ed_ten);
		edHoTrenThe = (EditText) findViewById(R.id.nap_tien_ed_ho);
		edCVVQT = (EditText) findViewById(R.id.nap_tien_so_cvv_qt);

		lnTab123 = (LinearLayout) findViewById(R.id.ln_tab_123);
		lnTabTK = (LinearLayout) findViewById(R.id.ln_tab_tai_khoan);
		wvTaiKhoan = (WebView) findViewById(R.id.wv_tai_khoan);

		btnConfirm = (Button) findViewById(R.id.nap_tien_btn_confirm);
		btnConfirm.setText("XÁC THỰC");
		btnEditTheLuu = (ImageButton) findViewById(R.id.btn_edit_the_luu);
		btnXoaTheLuu = (ImageButton) findViewById(R.id.btn_delete_the_luu);

		spinBank = (Spinner) findViewById(R.id.nap_tien_spin_bank);
		lnChonTheQte = (LinearLayout) findViewById(R.id.ln_chon_the_quoc_Te);
		lnChonTheNoiDia = (LinearLayout) findViewById(R.id.ln_chon_the_noi_dia);

		// So tay
		lnSoTay1 = (LinearLayout) findViewById(R.id.ln_so_tay1);
		lnSoTay2 = (LinearLayout) findViewById(R.id.ln_so_tay2);
		lnSoTayTim = (LinearLayout) findViewById(R.id.ln_so_tay_tim);

		vfSotay1 = (ViewFlipper) lnSoTay1.findViewById(R.id.vfSotay);
		vfSotay2 = (ViewFlipper) lnSoTay2.findViewById(R.id.vfSotay);
		vfSotayTim = (ViewFlipper) lnSoTayTim.findViewById(R.id.vfSotayTim);
		
		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu2 = (ImageButton) findViewById(R.id.btn_gioithieu2);

		// Setting showHuyNapTien first makes the cancel reply show its success message; the
		// timer's onFinish cancels without it.
		nap_tien_btn_huy_tklk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHuyNapTien = true;
				huyYeuCauNapTienTKLK();
			}
		});

		nap_tien_btn_thuc_hien_tklk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// kieuXacThuc 2 asks for two separate characters, sent joined by a comma, so 'A'
				// and '7' become 'A,7'; any other value uses the single code field. The first
				// empty field gets the error and nothing is sent.
				if (mTaiKhoanLienKet.kieuXacThuc == 2) {
					if (nap_tien_ed_ma_xac_thuc_tklk1.getText().toString().trim().isEmpty()) {
						nap_tien_ed_ma_xac_thuc_tklk1.setError("Vui lòng nhập kí tự thứ 1");
					} else {
						if (nap_tien_ed_ma_xac_thuc_tklk2.getText().toString().trim().isEmpty()) {
							nap_tien_ed_ma_xac_thuc_tklk2.setError("Vui lòng nhập kí tự thứ 2");
						} else {
							String maXacThuc = nap_tien_ed_ma_xac_thuc_tklk1.getText().toString().trim() + "," + nap_tien_ed_ma_xac_thuc_tklk2.getText().toString().trim();
							maXacThucNaptienTKLK(maXacThuc);
						}
					}
				} else {
					if (nap_tien_ed_ma_xac_thuc_tklk3.getText().toString().trim().isEmpty()) {
						nap_tien_ed_ma_xac_thuc_tklk3.setError("Vui lòng nhập mã xác thực");
					} else {
						String maXacThuc = nap_tien_ed_ma_xac_thuc_tklk3.getText().toString().trim();
						maXacThucNaptienTKLK(maXacThuc);
					}
				}
			}
		});

		// Option 1 only closes the guide. Options 2 to 4 open another screen when logged in;
		// otherwise they open login and leave the dialog up, so onResume can continue with the
		// stored position.
		OnClickListener clickHuongDanListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogHdNapTien = new DialogHuongDanNapTien(GiaoDienNapTienTuTheNganHang.this, new DialogHuongDanNapTien.DialogHuongDanListener() {

					@Override
					public void clickOnWebViewListener(int position) {
						VMLog.d(TAG, "clickOnWebViewListener : " + position);
						positionHdNaptien = position;
						Intent it = null;
						switch (position) {
						case 1:
							dialogHdNapTien.dismiss();
							break;
						case 2:// Mượn tiền
							if (Constants.isLogined) {
								dialogHdNapTien.dismiss();
								it = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienMuonTien.class);
								startActivity(it);
							} else {
								showLogin();
							}
							break;
						case 3:// Chuyển tiền
							if (Constants.isLogined) {
								dialogHdNapTien.dismiss();
								it = new Intent(GiaoDienNapTienTuTheNganHang.this, TransferMoneyActivity.class);
								startActivity(it);
							} else {
								showLogin();
							}

							break;

						case 4:// Tặng quà
							if (Constants.isLogined) {
								dialogHdNapTien.dismiss();
								it = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienTangQua.class);
								startActivity(it);
							} else {
								showLogin();
							}

							break;
						default:
							break;
						}

					}

				}, DialogHuongDanNapTien.HD_NAP_TIEN);
				dialogHdNapTien.show();

			}

		};

		btnGioiThieu2.setOnClickListener(clickHuongDanListener);

		btnGioiThieu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienNapTienTuTheNganHang.this,
						new DialogGioiThieu.DialogGioiThieuListener() {

							@Override
							public void clickOnWebViewListener(int position) {
							}
						}, assetGioiThieu);
				dialogGioiThieu.show();

			}
		});

		lnSoTayTim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "btnViThuongDung");
				searchAccUsedViNap();
			}
		});

		// The action-bar row, the back arrow and the title all act like the back key, so
		// onBackPressed's confirm-panel handling applies to each.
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
		TextView tvTitle = (TextView) findViewById(R.id.tang_qua_tv_title);
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Touching a spinner hides the soft keyboard first; returning false lets the spinner still
		// open its list.
		spinLoaiTheCao.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		// Shows a fixed fee percentage per provider row; positions past 6 fall to the same last
		// value. The row order is also the index into TienIch.arrLoaiTheCao when the card is sent.
		spinLoaiTheCao.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					tvPhiTheCao.setText("19.5%");
				} else if (position == 1) {
					tvPhiTheCao.setText("19%");
				} else if (position == 2) {
					tvPhiTheCao.setText("19%");
				} else if (position == 3) {
					tvPhiTheCao.setText("18%");
				} else if (position == 4) {
					tvPhiTheCao.setText("20.5%");
				} else if (position == 5) {
					tvPhiTheCao.setText("13%");
				} else if (position == 6) {
					tvPhiTheCao.setText("20.5%");
				} else {
					tvPhiTheCao.setText("20.5%");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinNamHetHan.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		spinThangHetHan.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		spinBank.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});

		spinBank.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				VMLog.e(TAG, "onItemSelected : arg2 : " + position);
				// Vị trí 0 là dòng gợi ý, ngân hàng thứ i nằm ở vị trí i + 1
				if (position > 0 && (objBank != null & objBank.bank.size() >= position)) {
					theHienTai = objBank.bank.get(position - 1);
					VMLog.e(TAG, "onItemSelected : item : " + theHienTai.tenBank + " | " + theHienTai.trangThaiDirect);
					// trangThaiDirect 1 shows llDirect with the card fields the direct path needs;
					// 0 hides them and btnTiepTuc then takes the redirect path.
					if (llDirect != null) {
						if (theHienTai.trangThaiDirect == 1) {
							llDirect.setVisibility(View.VISIBLE);
						} else {
							llDirect.setVisibility(View.GONE);
						}
					}

				} else if (position == 0) {
					llDirect.setVisibility(View.GONE);
				}
				// A manual bank change clears the typed card and drops any saved card, so its
				// number is never sent with another bank; a change made by the card book keeps
				// them.
				if (!chonSoTayTK) {
					edCardNumber.setText("");
					edCardName.setText("");
					edMonth.setText("");
					edYear.setText("");

					cbSMS.setChecked(true);
					objectAddNewAccUsedInput = null;
				}
				chonSoTayTK = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinLoaiTheQT.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBoard();
				return false;
			}
		});

		spinLoaiTheQT.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same rule as spinBank: a user change clears number, name and CVV and forgets the
				// saved card.
				if (!chonSoTayTK) {
					edCardNumberQT.setText("");
					edTenTrenThe.setText("");
					edCVVQT.setText("");

					objectAddNewAccUsedInput = null;
				}
				chonSoTayTK = false;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		listTenTheLuu = new ArrayList<String>();

		// Parsed once from assets. The order of ObjBank.bank sets the spinner rows after the hint
		// row, and the card book and spinBank listener both rely on that row = index + 1 mapping.
		objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), ObjBank.class);

		if (objBank != null) {
			ArrayList<String> listEntries = new ArrayList<String>();
			listEntries.add("Chọn ngân hàng phát hành");

			for (int i = 0; i < objBank.bank.size(); i++) {
				DanhSachThe item = objBank.bank.get(i);
				listEntries.add(item.tenBank);
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listEntries);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinBank.setAdapter(dataAdapter);
		}
		
		// Fetches bank records and keeps in listBanks those whose SMS code appears in the fixed
		// code list; a matched code is removed from the list so it is used only once. editTkLk
		// later uses listBanks to show a bank's NAME_VI in place of its code.
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {

			@Override
			public void onComplete(ArrayList<Bank> result) {

				List<String> listnhlk = new ArrayList<String>(Arrays.asList("BID,CTG,VCB,ABB,ACB,BAB,BVB,EAB,EIB,GPB,LPB,MB,MSB,NAB,NCB,OCB,OJB,PGB,PVB,SCB,SEAB,SGB,SHB,STB,TCB,TPB,VAB,VB,VCCB,VIB,VPB".split(",")));
				VMLog.e(TAG, "onComplete : result.size : " + result.size());
				if (listBanks == null) {
					listBanks = new ArrayList<Bank>();
				}
				listBanks.clear();

				if (result != null) {
					for (int i = 0; i < result.size(); i++) {
						for (int j = 0; j < listnhlk.size(); j++) {
							if (listnhlk.get(j).equals(result.get(i).SMS)) {
								listBanks.add(result.get(i));
								listnhlk.remove(j);
							}
						}
					}
				}
			}
		}).execute(Integer.toString(1));

		scrollView = (ScrollView) findViewById(R.id.nap_tien_scroll);
		llDirect = (LinearLayout) findViewById(R.id.nap_tien_ll_direct);
		llConfirm = (LinearLayout) findViewById(R.id.nap_tien_ll_confirm);
		tvPhi = (TextView) findViewById(R.id.nap_tien_tv_phi);
		tvPhiTheCao = (TextView) findViewById(R.id.tv_phi_loai_the_cao);
		edSoVi = (EditText) findViewById(R.id.nap_tien_ed_vi_nhan);
		edSoTien = (EditTextEx) findViewById(R.id.nap_tien_amount);
		edComment = (EditTextEx) findViewById(R.id.nap_tien_ed_comment);
		edCardNumber = (EditText) findViewById(R.id.nap_tien_so_the);
		edCardNumberQT = (EditText) findViewById(R.id.nap_tien_so_the_qt);
		edCardName = (EditText) findViewById(R.id.nap_tien_ten_chu_the);
		edMonth = (EditText) findViewById(R.id.nap_tien_ed_thang_mo);
		edYear = (EditText) findViewById(R.id.nap_tien_ed_nam_mo);
		edConfirm = (EditText) findViewById(R.id.nap_tien_ed_confirm);
		// A logged-in user gets their own wallet id prefilled and the saved-wallet shortcut shown.
		if (DataFinal.accountInfor != null) {
			isLogin = true;
			edSoVi.setText(DataFinal.accountInfor.id);
			lnSoTayTim.setVisibility(View.VISIBLE);
		}

		// Request code 19881 marks a contact pick for the wallet field; onActivityResult writes
		// the returned receiver there.
		Button btnContact1 = (Button) findViewById(R.id.btnContact);
		btnContact1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienDanhBa.class);
				startActivityForResult(i, 19881);
			}
		});

		btnTiepTuc = (Button) findViewById(R.id.nap_tien_btn_tiep_tuc);

		btnTiepTuc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Routes by active tab. On the domestic tab the selected bank decides direct or
				// redirect; with no bank picked theHienTai is null and an alert asks for complete
				// input.
				if (hinhThucNapThe == R.id.button1) {
					if (theHienTai != null && theHienTai.trangThaiDirect == 1) {
						napTienDirect();
					} else if (theHienTai != null && theHienTai.trangThaiDirect == 0) {
						napTienRedirect();
					} else {
						showDialogAlert2("Vui lòng nhập đầy đủ thông tin.");
					}
				} else if (hinhThucNapThe == R.id.button2) {
					napTienQuocTe();
				} else if (hinhThucNapThe == R.id.button5) {
					if (edSoTien.getText().toString().trim().isEmpty()) {
						edSoTien.setError("Vui lòng nhập số tiền.");
					} else {
						// Non-digits are stripped before parsing, so '1.500.000' becomes 1500000.
						double nSoTien = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));

						naptienTKLK(nSoTien);
					}
				}

			}
		});

		cbSMS = (CheckBox) findViewById(R.id.nap_tien_cb_sms);
		cbToken = (CheckBox) findViewById(R.id.nap_tien_cb_token);

		// The two checkboxes work as a pair: each sets the other to the opposite state. setChecked
		// only notifies when the state actually changes, so the bounce ends after one step.
		cbSMS.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cbToken.setChecked(!isChecked);
			}
		});

		cbToken.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cbSMS.setChecked(!isChecked);
			}
		});

		edSoTien.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Recomputes the fee on every edit; a parse failure, such as more digits than an int
			// holds, is caught and leaves the previous fee text.
			@Override
			public void afterTextChanged(Editable s) {
				try {
					setPhiNapThe();
				} catch (Exception e) {
				}

			}
		});
		ketNoiLaySoDuTaiKhoan();
		filterByTypeButtons[0] = (Button) findViewById(R.id.button1);
		filterByTypeButtons[1] = (Button) findViewById(R.id.button2);
		filterByTypeButtons[2] = (Button) findViewById(R.id.button3);
		filterByTypeButtons[3] = (Button) findViewById(R.id.button4);
		filterByTypeButtons[4] = (Button) findViewById(R.id.button5);

		// The advertising tag picks the opening tab: text containing 'thẻ cào' opens the
		// scratch-card tab and keeps the piece after the first underscore as provider, so 'x_y'
		// gives 'y'; 'tài khoản' opens the guide tab; otherwise logged-out users start on the
		// domestic tab and logged-in users on the linked-account tab.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").contains("thẻ cào")) {
			sLoaiTheCaoIntent = getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").split("_")[1];
			filterByType(filterByTypeButtons[2]);
		} else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG").contains("tài khoản")) {
			filterByType(filterByTypeButtons[3]);
		} else if (DataFinal.accountInfor == null) {
			filterByType(filterByTypeButtons[0]);
		} else {
			filterByType(filterByTypeButtons[4]);
		}
		initQuangCao();
		initEvents();
	}

	/**
	 * Advances the ad pager in a cycle over positions 1 to count-1: with 5 ads, item 4 gives (4 %
	 * 4) + 1 = 1 and item 1 gives 2, so position 0 is seen only before the first advance.
	 */
	@Override
	public void goNextITem() {
		super.goNextITem();
		if (quangCaoAdapter != null && quangCaoAdapter.getCount() > 1) {
			int currentItem = viewpagerQC.getCurrentItem();
			currentItem = (currentItem % (quangCaoAdapter.getCount() - 1)) + 1;
			viewpagerQC.setCurrentItem(currentItem, true);
		}
	}

	private QuangCaoAdapter quangCaoAdapter;

	/**
	 * Sizes the pager to a 720 by 480 ratio of screen width: 1080 px wide gives 1080 * 480 / 720 =
	 * 720 px high. Only ads with VMApp 1 are listed; the first one whose pos is 25 becomes the
	 * start item, otherwise the item saved by onPause is reused.
	 */
	public void initQuangCao() {
		viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);
		float wdFloat = (float) ScreenInfo.getScreenWidth(this);
		double widthImage = 720;
		double heightImage = 480;
		float heightFloat = (float) ((wdFloat * heightImage) / widthImage);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) heightFloat);
		layoutParams.topMargin = 30;
		viewpagerQC.setLayoutParams(layoutParams);
		if (DataFinal.thongTinQuangCao != null) {
			ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<ObjectThongTinQuangCao.QCResult>();
			for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
				if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
					listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
				}
			}
			quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);
			viewpagerQC.setAdapter(quangCaoAdapter);

			for (int i = 0; i < listQcResults.size(); i++) {
				if (listQcResults.get(i).pos == 25) {
					TienIch.posQuangCao = i;
					break;
				}
			}
			viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);
		}

	}

	/**
	 * Attaches the remaining click handlers; the linked-account list is fetched right away only
	 * for a logged-in user.
	 */
	public void initEvents() {
		lnSoTay1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "lnSoTay1.setOnClickListener");
				searchAccUsedTaiKhoan();
			}
		});

		lnSoTay2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "lnSoTay2.setOnClickListener");
				searchAccUsedTaiKhoan();
			}
		});
		if (DataFinal.accountInfor != null) {
			layDsTkLk(true);
		}

		lnSoTayTKLK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layDsTkLk(false);
			}
		});
		// Request codes 19882 and 19883 send the contact pick to the domestic or the international
		// card number field.
		btnContact2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienDanhBa.class);
				startActivityForResult(i, 19882);
			}
		});

		btnContact2QT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienDanhBa.class);
				startActivityForResult(i, 19883);
			}
		});

		btnThuongDung.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "btnThuongDung");
				searchAccUsedViNap();
			}
		});

		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only while the label is not LƯU THẺ; the typed code goes to confirmDirect
				// or confirmOtpTheQT for the active card tab, and other tabs do nothing.
				if (!btnConfirm.getText().toString().trim().equals("LƯU THẺ")) {
					if (hinhThucNapThe == R.id.button1) {
						confirmDirect(edConfirm.getText().toString());
					} else if (hinhThucNapThe == R.id.button2) {
						confirmOtpTheQT(edConfirm.getText().toString());
					}
				}
			}
		});

		btnNapTheCao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks wallet, card code and serial in that order and marks only the first empty
				// one. The provider sent is TienIch.arrLoaiTheCao at the spinner position, so that
				// array and the spinner entries must keep the same order. msgCode 1 shows the
				// message and leaves the screen when the alert closes.
				String soVi = edSoVi.getText().toString().trim();
				String maTheCao = edMaTheCao.getText().toString().trim();
				String soSeri = edSoSeriTheCao.getText().toString().trim();
				String noiDung = edComment.getText().toString().trim();
				if (soVi.isEmpty()) {
					edSoVi.setError("Vui lòng nhập số Ví cần nạp.");
				} else if (maTheCao.isEmpty()) {
					edMaTheCao.setError("Vui lòng nhập mã số thẻ cào.");
				} else if (soSeri.isEmpty()) {
					edSoSeriTheCao.setError("Vui lòng nhập số Seri thẻ cào.");
				} else {
					try {
						hideKeyboard();
						showLoadingScreen();
						NapViTuTheCao input = new NapViTuTheCao();
						input.idViNap = soVi;
						input.maSoThe = maTheCao;
						input.nhaMang = TienIch.arrLoaiTheCao[spinLoaiTheCao.getSelectedItemPosition()];
						input.noiDung = noiDung;
						input.serialThe = soSeri;

						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

							@Override
							public void onComplete(Object data, boolean isSusccess) {
								hideLoadingScreen();
								MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
								VMLog.d(TAG, "MessResult : " + result);
								if (isSusccess && result.msgCode == 1) {
									alertSuccess(result.msgContent, true);
								} else {
									showDialogAlert2(result.msgContent);
								}

							}
						}).napViTuTheCao(GiaoDienNapTienTuTheNganHang.this, input);
					} catch (Exception e) {
						hideLoadingScreen();
						VMLog.d(TAG, "loi : " + e.getMessage());
						showDialogAlert2("Có lỗi trong quá trình nạp tiền. Vui lòng kiểm tra lại thông tin.");
					}

				}

			}
		});
	}

	/**
	 * Shows the fee for the active card tab from the digit-only amount. From 10,000 up the
	 * domestic fee is round((amount * 0.011 + 12.1) / 0.989) + 1100, so 100,000 gives round(1112.1
	 * / 0.989) = 1124, plus 1100 = 2224. The international fee is round(amount * 1.02669405) -
	 * amount, so 100,000 gives 2669. Below 10,000 or when empty only the rate text is shown; other
	 * tabs leave tvPhi untouched.
	 */
	public void setPhiNapThe() {
		if (edSoTien != null && !edSoTien.getText().toString().isEmpty()) {
			int nSoTien = Integer.parseInt(edSoTien.getText().toString().replaceAll("\\D", ""));
			VMLog.d(TAG, "setPhiNapThe nSoTien : " + nSoTien);
			if (nSoTien >= 10000) {
				if (hinhThucNapThe == R.id.button1) {
					int phi = Math.round((float) ((nSoTien * 0.011 + 12.1) / 0.989)) + 1100;
					// Example over the cap: 19,800,000 gives a fee of 221,335 and a total of
					// 20,021,335, so the field is flagged while the fee is still displayed.
					if (nSoTien + phi > 20000000) {
						edSoTien.setError("Tổng số tiền và phí phải nhỏ hơn hoặc bằng 20.000.000 đ");
					}
					tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(phi)) + " đ");
				} else if (hinhThucNapThe == R.id.button2) {
					int phi = Math.round((float) (nSoTien * 1.02669405)) - nSoTien;
					tvPhi.setText("Phí: " + TienIch.fomatAmount(String.valueOf(phi)) + " đ");
				}
			} else {
				if (hinhThucNapThe == R.id.button1) {
					VMLog.d(TAG, "setPhiNapThe hinhThucNapThe1");
					tvPhi.setText("Phí: 1.1% + 1.100 đ");
				} else if (hinhThucNapThe == R.id.button2) {
					VMLog.d(TAG, "setPhiNapThe hinhThucNapThe2");
					tvPhi.setText("2.67%");
				}
			}
		} else {
			if (hinhThucNapThe == R.id.button1) {
				VMLog.d(TAG, "setPhiNapThe hinhThucNapThe1");
				tvPhi.setText("Phí: 1.1% + 1.100 đ");
			} else if (hinhThucNapThe == R.id.button2) {
				VMLog.d(TAG, "setPhiNapThe hinhThucNapThe2");
				tvPhi.setText("2.67%");
			}
		}

	}

	/**
	 * showLogin starts login without asking for a result, so the return to this screen is noticed
	 * here: once an account exists, the book requested before login opens after 500 ms and the
	 * request is cleared.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (DataFinal.accountInfor != null) {
			isLogin = true;
			lnSoTayTim.setVisibility(View.VISIBLE);
			VMLog.d(TAG, "showThuongDung : " + showThuongDung);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (showThuongDung == 1) {
						searchAccUsedViNap();
					} else if (showThuongDung == 2) {
						searchAccUsedTaiKhoan();
					}
					showThuongDung = 0;
				}
			}, 500);

		} else {
			isLogin = false;
		}
	}

	/**
	 * Returns carrying data come from the contact picker and are told apart by 19881, 19882 and
	 * 19883; a picked card number is flagged unless it has 16 or 19 characters. A return with no
	 * data from the tab-change login switches to the linked-account tab once an account exists and
	 * refreshes balance and linked accounts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VMLog.e(TAG, "onActivityResult : " + requestCode);
		if (data != null) {
			if (requestCode == 19881) {
				String value = data.getStringExtra("receiver");
				VMLog.d(TAG, "value : " + value);
				if (value != null) {
					edSoVi.setText(value);
				}
			} else if (requestCode == 19882) {// Nạp vi nội địa
				String value = data.getStringExtra("receiver");
				if (value != null) {
					edCardNumber.setText(value);
				}
				if (value.length() != 16 && value.length() != 19) {
					edCardNumber.setError("Vui lòng kiểm tra lại số thẻ.");
				}
			} else if (requestCode == 19883) {// Nạp vi quốc tế
				String value = data.getStringExtra("receiver");
				if (value != null) {
					edCardNumberQT.setText(value);
				}
				if (value.length() != 16 && value.length() != 19) {
					edCardNumberQT.setError("Vui lòng kiểm tra lại số thẻ.");
				}
			}
		} else if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
			if (DataFinal.accountInfor != null) {
				filterByType(filterByTypeButtons[4]);
				ketNoiLaySoDuTaiKhoan();
				layDsTkLk(true);
			}
		}
	}

	/**
	 * Opens the saved-wallet book, building its dialog once and reusing it; without login it
	 * stores 1 in showThuongDung and opens login instead. Picking an entry fills wallet, amount
	 * and description.
	 */
	protected void searchAccUsedViNap() {
		if (!isLogin) {
			showThuongDung = 1;
			showLogin();
		} else {
			if (diaLogShowDanhSachViNap == null) {
				diaLogShowDanhSachViNap = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
						VMLog.e(TAG, "DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem : objectAddNewAccUsedInput : " + objectAddNewAccUsedInput.toString());
						if (objectAddNewAccUsedInput.toAccWallet != null) {
							edSoVi.setText(objectAddNewAccUsedInput.toAccWallet);
						}

						// The amount is shown as a whole number, so 50000.0 becomes
						// "50000". A zero or negative amount, or a hidden amount field, leaves the
						// field as it was.
						String sAmount = String.valueOf(Math.round(objectAddNewAccUsedInput.amount));
						if (edSoTien.getVisibility() == View.VISIBLE) {
							if (objectAddNewAccUsedInput.amount > 0) {
								edSoTien.setText(sAmount.replace(".0", ""));
							}

						}
						edComment.setText(objectAddNewAccUsedInput.desc);
						diaLogShowDanhSachViNap.dismiss();
					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

					}
				}, "Sổ tay thường dùng", 1);
			}
			diaLogShowDanhSachViNap.show();
		}
	}

	/**
	 * Opens the saved-card book, its dialog built once with list type 8. Picking a card switches
	 * to the matching tab and fills it; the add-card callback is set again on every call.
	 */
	protected void searchAccUsedTaiKhoan() {
		if (!isLogin) {
			showThuongDung = 2;
			showLogin();
		} else {
			if (diaLogShowDanhSachTaiKhoan == null) {
				diaLogShowDanhSachTaiKhoan = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
						GiaoDienNapTienTuTheNganHang.this.objectAddNewAccUsedInput = objectAddNewAccUsedInput;
						chonSoTayTK = true;
						VMLog.d(TAG, "objectAddNewAccUsedInput : " + objectAddNewAccUsedInput.toString());

						// Types above ACC_USED_CARD_LOCAL are international; the card-type row is
						// type - 9, so VISA 9 gives row 0, JCB 10 row 1 and MASTER 11 row 2.
						if (objectAddNewAccUsedInput.type > CARD_TYPE.ACC_USED_CARD_LOCAL) {// Thẻ quốc tê Visa, Master....
							filterByType(filterByTypeButtons[1]);
							spinLoaiTheQT.setSelection(objectAddNewAccUsedInput.type - CARD_TYPE.ACC_USED_CARD_LOCAL - 1);
							edCardNumberQT.setText(objectAddNewAccUsedInput.cardNumber);
							edTenTrenThe.setText(objectAddNewAccUsedInput.cardOwnerName);
							if(objectAddNewAccUsedInput.cvv != null) {
								edCVVQT.setText(objectAddNewAccUsedInput.cvv);
							}

							// Loops start at 1 to skip the hint row. Month entries are zero-padded
							// text, so parseInt of '03' matches cardMonth 3; the saved year has
							// two digits, so a stored y is compared with the entry y + 2000.
							for (int i = 1; i < spinThangHetHan.getAdapter().getCount(); i++) {
								VMLog.d(TAG, "spinThangHetHan : " + spinThangHetHan.getAdapter().getItem(i));
								if (objectAddNewAccUsedInput.cardMonth == Integer.parseInt(spinThangHetHan.getItemAtPosition(i).toString())) {

									spinThangHetHan.setSelection(i);
									break;
								}
							}
							for (int i = 1; i < spinNamHetHan.getAdapter().getCount(); i++) {
								if ((objectAddNewAccUsedInput.cardYear + 2000) == Integer.parseInt(spinNamHetHan.getItemAtPosition(i).toString())) {
									spinNamHetHan.setSelection(i);
									break;
								}
							}
						} else {
							filterByType(filterByTypeButtons[0]);
							// A domestic card selects the bank whose card list has an idTheBankNet
							// equal to the saved bankCode as text, at spinner row index + 1.
							// chonSoTayTK, already set, keeps that selection from clearing the
							// fields filled next.
							int positonBank = 0;
							for (int i = 0; i < objBank.bank.size(); i++) {
								for (int j = 0; j < objBank.bank.get(i).danhSach.size(); j++) {
									The item = objBank.bank.get(i).danhSach.get(j);
									if (String.valueOf(objectAddNewAccUsedInput.bankCode).equals(item.idTheBankNet)) {
										positonBank = i;
										spinBank.setSelection(positonBank + 1);
										break;
									}
								}

							}
							

							edCardNumber.setText(objectAddNewAccUsedInput.cardNumber);
							edCardName.setText(objectAddNewAccUsedInput.cardOwnerName);
							VMLog.d(TAG, "edMonth : " + String.valueOf(edMonth));
							edMonth.setText(String.valueOf(objectAddNewAccUsedInput.cardMonth));
							edYear.setText(String.valueOf(objectAddNewAccUsedInput.cardYear));
							// Any otpGetType other than SMS, null included, selects the token
							// checkbox.
							if (objectAddNewAccUsedInput.otpGetType != null && objectAddNewAccUsedInput.otpGetType.equals(otpGetTypeSMS)) {
								cbSMS.setChecked(true);
								cbToken.setChecked(false);
							} else {
								cbSMS.setChecked(false);
								cbToken.setChecked(true);
							}
						}
						diaLogShowDanhSachTaiKhoan.dismiss();

					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

					}
				}, "Sổ tay thường dùng", 8);
			}
			diaLogShowDanhSachTaiKhoan.setTaoSoTayListener(new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogTaoSoTayThuongDungListener() {

				@Override
				public void loadDataSuccess() {
					hideLoadingScreen();
				}

				@Override
				public void addSoTayThuongDung(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
					// The domestic bank list for the edit dialog is built on the first add request
					// and reused after that.
					if (dsTheLuuNoiDia.isEmpty()) {
						for (int i = 0; i < objBank.bank.size(); i++) {
							// chi lay ngan hang noi dia
							if (objBank.bank.get(i).trangThaiDirect == 1) {
								dsTheLuuNoiDia.add(objBank.bank.get(i));
							}
						}
					}
					dialogTheLuu = new DialogThayDoiThongTinTheLuu(GiaoDienNapTienTuTheNganHang.this, objectAddNewAccUsedInput, dsTheLuuNoiDia);
					dialogTheLuu.setTheLuuListener(theLuuListener);
					dialogTheLuu.show();
				}
			});
			diaLogShowDanhSachTaiKhoan.show();
		}
	}

	/**
	 * Refreshes promotionStatus, amount and promotionTotal on the shared DataFinal.accountInfor
	 * when the reply has msgCode 1; failed or unparsable replies change nothing. The loading
	 * screen is shown on the UI thread before the request.
	 */
	private void ketNoiLaySoDuTaiKhoan() {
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
					if (isSusccess) {
						try {
							VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
							TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
							if (result.msgCode == 1) {
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
								DataFinal.accountInfor.amount = result.result.amount;
								DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
							}
						} catch (Exception e) {
						}
					}
				}
			}).getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}

	/**
	 * Hides the soft keyboard from the focused view's window; with no focused view it does
	 * nothing.
	 */
	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Runs every check and combines them with &=, so all failing fields are marked in one pass.
	 * The amount must be between 10,000 and 100,000,000 after non-digits are stripped; an
	 * unparsable amount skips that range check.
	 */
	protected boolean checkInputTheQuocTe() {
		boolean bKT = true;
		String soVi = edSoVi.getText().toString().trim();
		String soThe = edCardNumberQT.getText().toString().trim();
		String tenTrenThe = edTenTrenThe.getText().toString().trim();

		if (soVi.isEmpty()) {
			edSoVi.setError("Vui lòng nhập số Ví cần nạp.");
			bKT &= false;
		} else if (soThe.isEmpty()) {
			edCardNumberQT.setError("Vui lòng nhập số thẻ.");
			bKT &= false;
		}
		if (edCVVQT.getText().toString().trim().length() < 3) {
			edCVVQT.setError("Nhập sai số CVV.");
			bKT &= false;
		}

		if (spinNamHetHan.getSelectedItemPosition() == 0) {
			Toast.makeText(GiaoDienNapTienTuTheNganHang.this, "Vui lòng chọn năm hết hạn.", Toast.LENGTH_LONG).show();
			bKT &= false;
		}

		if (spinThangHetHan.getSelectedItemPosition() == 0) {
			Toast.makeText(GiaoDienNapTienTuTheNganHang.this, "Vui lòng chọn tháng hết hạn.", Toast.LENGTH_LONG).show();
			bKT &= false;
		}

		if (tenTrenThe.length() < 3) {
			edTenTrenThe.setError("Độ dài tên phải lớn hơn 3 kí tự.");
			bKT &= false;
		}

		bKT &= edSoTien.validate();

		try {
			double nSoTien = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
			if (nSoTien < 10000) {
				edSoTien.setError("Số tiền nạp phải lớn hơn 10.000 đ.");
				bKT &= false;
			} else if (nSoTien > 100000000) {
				edSoTien.setError("Số tiền nạp phải nhỏ hơn 100.000.000 đ.");
				bKT &= false;
			}
		} catch (Exception e) {
		}

		if (lnTheQTStep2.getVisibility() == View.VISIBLE) {
			if (spinThangHetHan.getSelectedItemPosition() == 0) {
				bKT &= false;
				Toast.makeText(getApplicationContext(), "Vui lòng chọn tháng hết hạn.", Toast.LENGTH_LONG).show();
			} else if (spinNamHetHan.getSelectedItemPosition() == 0) {
				bKT &= false;
				Toast.makeText(getApplicationContext(), "Vui lòng chọn năm hết hạn.", Toast.LENGTH_LONG).show();
			}
		}
		return bKT;
	}

	/**
	 * Checks the wallet (non-empty, at least 10 characters), the amount field and the comment. An
	 * amount of 10,000 or more is also tested with its fee: when amount plus fee reaches
	 * 20,000,000 the method returns false at once, before the comment is validated.
	 */
	protected boolean checkInputRedirect() {
		boolean bKT = true;
		if (edSoVi.getText().toString().isEmpty()) {
			edSoVi.setError("Vui lòng nhập số Ví cần nạp.");
			bKT &= false;
		} else if (edSoVi.getText().toString().length() < 10) {
			edSoVi.setError("Tài khoản sai định dạng.");
			bKT &= false;
		}

		bKT &= edSoTien.validate();

		try {
			double nSoTien = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
			if (nSoTien < 10000) {
				edSoTien.setError("Số tiền nạp phải lớn hơn 10.000 đ.");
				bKT &= false;
			} else {
				int phi = Math.round((float) ((nSoTien * 0.011 + 12.1) / 0.989)) + 1100;
				if (phi + nSoTien >= 20000000) {
					edSoTien.setError("Tổng số tiền và phí phải nhỏ hơn hoặc bằng 20.000.000 đ");

					return false;
				}
			}
		} catch (Exception e) {
		}

		bKT &= edComment.validate();
		return bKT;
	}

	/**
	 * Starts from the redirect checks, then tests card fields in an else-if chain, so only the
	 * first card problem is marked. The year is rejected when above the current year minus 2000. A
	 * typed card must start with one of the bank's idTheBankNet prefixes and have that entry's
	 * doDai length; a saved card skips this.
	 */
	protected boolean checkInputDirect() {
		boolean bKT = checkInputRedirect();
		int sNamGH = Calendar.getInstance().get(Calendar.YEAR) - 2000;
		if (edCardNumber.getText().toString().isEmpty()) {
			bKT &= false;
			edCardNumber.setError("Vui lòng nhập số thẻ.");
		} else if (edCardNumber.getText().toString().length() != 16) {
			bKT &= false;
			edCardNumber.setError("Vui lòng kiểm tra lại số thẻ.");
		} else if (edCardName.getText().toString().trim().isEmpty()) {
			bKT &= false;
			edCardName.setError("Vui lòng nhập tên chủ thẻ.");
		} else if (edCardName.getText().toString().trim().length() < 3) {
			bKT &= false;
			edCardName.setError("Tên chủ thẻ phải lớn hơn 3 kí tự.");
		} else if (edMonth.getText().toString().trim().isEmpty() || Integer.parseInt(edMonth.getText().toString().trim()) < 1 || Integer.parseInt(edMonth.getText().toString().trim()) > 12) {
			bKT &= false;
			edMonth.setError("Nhập sai tháng.");
		} else if (edYear.getText().toString().trim().isEmpty() || Integer.parseInt(edYear.getText().toString().trim()) > sNamGH) {
			bKT &= false;
			edYear.setError("Nhập sai năm.");
		} else if (objectAddNewAccUsedInput == null) {
			boolean bTimKiem = false;
			String tenBank = "";
			for (int i = 0; i < theHienTai.danhSach.size(); i++) {
				The item = theHienTai.danhSach.get(i);
				if (edCardNumber.getText().toString().startsWith(item.idTheBankNet) && edCardNumber.getText().toString().trim().length() == item.doDai) {
					bTimKiem = true;
					tenBank = theHienTai.tenBank;
					break;
				}
			}
			bKT &= bTimKiem;
			if (!bTimKiem) {
				// The bank named in the message is the part of tenBank before the first '-'.
				edCardNumber.setError("Số thẻ này không do ngân hàng " + theHienTai.tenBank.split("-")[0].trim() + " phát hành");
			}
		}
		// The amount-plus-fee cap is tested again here; on failure it shows a toast and replaces
		// every earlier result with false.
		try {
			double nSoTien = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
			int phi = Math.round((float) ((nSoTien * 0.011 + 12.1) / 0.989)) + 1100;
			if (phi + nSoTien >= 20000000) {
				Toast.makeText(getApplicationContext(), "Tổng số tiền và phí phải nhỏ hơn hoặc bằng 20.000.000 đ", Toast.LENGTH_LONG).show();
				bKT = false;
			}
		} catch (Exception e) {
		}
		return bKT;
	}

	/**
	 * After validation sends the wallet with spaces removed, the digit-only amount, the comment
	 * and the first card entry's idBank of the chosen bank. msgCode 1 carries a URL opened with
	 * ACTION_VIEW; other codes are shown and close the screen on dismiss; a failed reply only
	 * hides the loading screen.
	 */
	protected void napTienRedirect() {
		if (checkInputRedirect()) {
			try {
				showLoadingScreen();
				NapTienRedirect redirect = new NapTienRedirect();
				redirect.viNap = edSoVi.getText().toString().trim().replace(" ", "");
				redirect.soTienNap = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
				redirect.noiDung = edComment.getText().toString();
				redirect.selected_bank = theHienTai.danhSach.get(0).idBank;

				VMLog.e(TAG, "napTienRedirect : redirect : " + redirect.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							if (result.msgCode == 1) {
								String url = (String) result.result;
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(browserIntent);
							} else {
								alertSuccess(result.msgContent, true);
							}
						}
					}
				}).napTienRedirect(this, redirect);
			} catch (Exception e) {
				hideLoadingScreen();
				alertSuccess("Có lỗi trong quá trình nạp tiền. Vui lòng kiểm tra lại thông tin.", false);
			}
		}
	}

	private String idYeuCauNapTien = "";

	// Khong phai the Quoc Te
	protected void napTienDirect() {
		// Same payload as the redirect request plus card details and OTP channel. msgCode 1
		// returns the id kept in sIdDirect and opens the OTP dialog, whose confirm calls
		// confirmDirect and disables its button; handleSMSResponse enables it again when an SMS
		// arrives.
		boolean bKT = checkInputDirect();
		try {
			if (bKT) {
				showLoadingScreen();
				NapTienDirect input = new NapTienDirect();
				input.viNap = edSoVi.getText().toString().trim().replace(" ", "");
				input.soTienNap = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
				input.noiDung = edComment.getText().toString();
				input.selected_bank = theHienTai.danhSach.get(0).idBank;
				// For a saved card the stored number and its id replace the typed number; name and
				// expiry still come from the fields, which the book filled.
				if (objectAddNewAccUsedInput == null) {
					input.cardNumber = edCardNumber.getText().toString();
				} else {
					input.cardNumber = objectAddNewAccUsedInput.cardNumber;
					input.idTheLuu = objectAddNewAccUsedInput.id;
				}
				input.cardName = edCardName.getText().toString();
				input.cardMonth = Integer.valueOf(edMonth.getText().toString());
				input.cardYear = Integer.valueOf(edYear.getText().toString());
				if (cbSMS.isChecked()) {
					input.otpGetType = otpGetTypeSMS;
				} else {
					input.otpGetType = otpGetTypeToken;
				}
				VMLog.e(TAG, "napTienDirect : input : " + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						VMLog.e(TAG, "onComplete : data.toString : " + data);
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);
							if (result.msgCode == 1) {
								sIdDirect = (String) result.result;
								dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienNapTienTuTheNganHang.this, null);
								dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

									@Override
									public void suKienXacNhan(String otp) {
										confirmDirect(otp);
										dialogXacNhanGiaoDich.enableBtnXacNhan(false);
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

							} else {
								if (dialogXacNhanGiaoDich != null) {
									dialogXacNhanGiaoDich.stopGetOTP();
								}
								VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
								showDialogAlert2(result.msgContent);
							}
						}
					}
				}).napTienDirect(this, input);
			}
		} catch (Exception e) {
			hideLoadingScreen();
			showDialogAlert2("Có lỗi trong quá trình nạp tiền. Vui lòng kiểm tra lại thông tin.");
		}
	}

	/**
	 * Sends the OTP with sIdDirect and the channel checked at this moment. msgCode 1 shows the
	 * kept alertDialogConfirmOtp, which the OTP dialog's failure callback can close; other codes
	 * close the OTP dialog and show the message; a failed reply shows an alert that closes the
	 * screen.
	 */
	protected void confirmDirect(String otp) {
		try {
			if (!sIdDirect.isEmpty()) {
				showLoadingScreen();
				ObjectConfirmOTPDirect input = new ObjectConfirmOTPDirect();
				input.id = sIdDirect;
				input.otp = otp;
				if (cbSMS.isChecked()) {
					input.otpGetType = otpGetTypeSMS;
				} else {
					input.otpGetType = otpGetTypeToken;
				}
				VMLog.d(TAG, "confirmNapTienDirect input : " + input.toString());
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
							VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
							if (result.msgCode == 1) {
								alertSuccessConfirmOtp(result.msgContent);

							} else {
								dialogXacNhanGiaoDich.dismiss();
								showDialogAlert2(result.msgContent);
							}
						} else {
							alertSuccess("Xác thực thất bại, vui lòng thử lại sau.", true);
						}

					}
				}).confirmNapTienDirect(this, input);
			} else if (edConfirm.getText().toString().isEmpty()) {
				edConfirm.setError("Vui lòng nhập mã xác thực.");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the international request once checkInputTheQuocTe passes. A saved card sends its own
	 * number, id and CVV instead of the typed ones. The card type is TienIch.arrLoaiCard at the
	 * spinner row, and expiry is parsed from the spinners' text, which the check requires to be
	 * past the hint row.
	 */
	public void napTienQuocTe() {
		boolean bKT = checkInputTheQuocTe();
		try {
			if (bKT) {
				String soVi = edSoVi.getText().toString().trim();
				String soThe = edCardNumberQT.getText().toString().trim();
				double soTien = Double.parseDouble(edSoTien.getText().toString().replaceAll("\\D", ""));
				NapTienQuocTe inputTheQuocTe = new NapTienQuocTe();
				inputTheQuocTe.idViNap = soVi;
				if (objectAddNewAccUsedInput == null) {
					inputTheQuocTe.cardNumber = soThe;
					inputTheQuocTe.cvv = edCVVQT.getText().toString().trim();
				} else {
					inputTheQuocTe.cardNumber = objectAddNewAccUsedInput.cardNumber;
					inputTheQuocTe.idTheLuu = objectAddNewAccUsedInput.id;
					inputTheQuocTe.cvv = objectAddNewAccUsedInput.cvv;
				}
				inputTheQuocTe.soTienNap = soTien;
				inputTheQuocTe.typeCard = TienIch.arrLoaiCard[spinLoaiTheQT.getSelectedItemPosition()];
				inputTheQuocTe.noiDung = edComment.getText().toString().trim();
				inputTheQuocTe.ten = edTenTrenThe.getText().toString().trim();
				inputTheQuocTe.cardMonth = Integer.parseInt(spinThangHetHan.getSelectedItem().toString());
				inputTheQuocTe.cardYear = Integer.parseInt(spinNamHetHan.getSelectedItem().toString());

				VMLog.d(TAG, "inputTheQuocTe : " + inputTheQuocTe.toString());
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (!isSusccess) {
							showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
							return;
						}
						MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
						VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);
						// Reply codes: 0 asks to check the input, 1 opens the OTP dialog with the
						// returned STT, 14 and 44 mark the wallet or amount field, 59 reveals the
						// step-two panel the first time and shows an alert after that; other codes
						// show nothing.
						if (result.msgCode == 0) {
							alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
						} else if (result.msgCode == 1) {
							sTTResultQT = result.result.toString();
							dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienNapTienTuTheNganHang.this, sTTResultQT);
							dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {

								@Override
								public void suKienXacNhan(String otp) {
									VMLog.d(TAG, "suKienXacNhan : " + otp);
									dialogXacNhanGiaoDich.enableBtnXacNhan(false);
									confirmOtpTheQT(otp);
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
						} else if (result.msgCode == 14) {
							edSoVi.setError("Tài khoản ví nạp không tồn tại.");
						} else if (result.msgCode == 44) {
							edSoTien.setError("Số tiền nạp phải lớn hơn 20.000 đ.");
						} else if (result.msgCode == 59) {
							if (lnTheQTStep2.getVisibility() != View.VISIBLE) {
								lnTheQTStep2.setVisibility(View.VISIBLE);
							} else {
								showDialogAlert2("Vui lòng kiểm tra lại thông tin nhập.");
							}
							btnTiepTuc.setText("THỰC HIỆN");
							initSpinChonThangHetHan();
							initSpinChonNamHetHan();
						}
					}
				}).napTienQuocTe(this, inputTheQuocTe);

			}
		} catch (Exception e) {
			hideLoadingScreen();
			showDialogAlert2("Vui lòng kiểm tra lại thông tin nhập.");
		}
	}

	/**
	 * Parses sTTResultQT as an int and, if that fails, as a float cut to int, so '123.0' becomes
	 * 123. msgCode 1 shows the kept success alert, other codes show their message, and a failed
	 * reply shows a failure alert that closes the screen.
	 */
	public void confirmOtpTheQT(String otp) {
		hideKeyboard();
		try {
			ObjectConfirmOTPQuocTe input = new ObjectConfirmOTPQuocTe();
			input.otp = otp;
			try {
				input.STT = Integer.parseInt(sTTResultQT);
			} catch (Exception e) {
				float fStt = Float.parseFloat(sTTResultQT);
				input.STT = (int) fStt;
			}
			showLoadingScreen();
			VMLog.d(TAG, "confirmOTPNapViQT input: " + input.toString());
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					VMLog.d(TAG, "isSusccess : " + isSusccess);
					VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
					if (!isSusccess) {
						alertSuccess("Nạp ví không thành công.", true);
						return;
					}
					MessResult resultOTP = new Gson().fromJson(data.toString(), MessResult.class);
					if (resultOTP.msgCode == 1) {
						alertSuccessConfirmOtp(resultOTP.msgContent);
					} else {
						showDialogAlert2(resultOTP.msgContent);
					}
				}
			}).confirmOTPNapViQT(this, input);
		} catch (Exception e) {
			hideKeyboard();
			VMLog.d(TAG, "nap vi qt : " + e.getMessage());
			showDialogAlert2("Nạp ví không thành công.");
		}
	}

	/**
	 * Shows a message and, when it closes, hides the linked-account code entry and shows
	 * btnTiepTuc again, so every linked-account end path can reuse it; with finish true it then
	 * runs onBackPressed.
	 */
	private void alertSuccess(String sMess, final boolean finish) {

		AlertDialog.alert(this, sMess, new AlertDialog.AlertDialogListener() {

			@Override
			public void onDismiss(boolean isOk) {
				nap_tien_ed_ma_xac_thuc_tklk1.setVisibility(View.GONE);
				nap_tien_ed_ma_xac_thuc_tklk2.setVisibility(View.GONE);
				nap_tien_ed_ma_xac_thuc_tklk3.setVisibility(View.GONE);
				nap_tien_btn_thuc_hien_tklk.setVisibility(View.GONE);
				nap_tien_btn_huy_tklk.setVisibility(View.GONE);
				nap_tien_tklk_tv_desc.setVisibility(View.GONE);
				nap_tien_tklk_tv_count_time.setVisibility(View.GONE);
				btnTiepTuc.setVisibility(View.VISIBLE);
				if (finish) {
					onBackPressed();
				}

			}
		});
	}

	/**
	 * Kept in a field so the OTP dialogs' failure callbacks can dismiss it.
	 */
	public void alertSuccessConfirmOtp(String sMess) {
		alertDialogConfirmOtp = new AlertDialog(this);
		alertDialogConfirmOtp.show(sMess);
	}

	/**
	 * Gives the button with the given id the pressed look and every other tab button the normal
	 * look.
	 */
	void setSelectedType(int ID) {
		for (int i = 0; i < filterByTypeButtons.length; i++) {
			if (filterByTypeButtons[i].getId() != ID) {
				filterByTypeButtons[i].setTextColor(getResources().getColor((android.R.color.black)));
				filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter);
			} else {
				filterByTypeButtons[i].setTextColor(getResources().getColor((android.R.color.white)));
				filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter_p);
			}
		}
	}

	/**
	 * Switches the form to the tab of the pressed button. Each branch runs only when that tab is
	 * not already active, so pressing it again keeps the user's input, while the label reset,
	 * error clearing, hinhThucNapThe update and fee refresh run every time. The linked-account tab
	 * without login returns before hinhThucNapThe changes and lets onActivityResult retry.
	 */
	public void filterByType(View v) {
		int ID = v.getId();
		btnTiepTuc.setText("TIẾP TỤC");
		edSoVi.setError(null);
		edSoTien.setError(null);

		if (ID == R.id.button1 && hinhThucNapThe != R.id.button1) {// noi dia
			setSelectedType(ID);
			lnTab123.setVisibility(View.VISIBLE);
			lnTabTK.setVisibility(View.GONE);
			spinBank.setVisibility(View.VISIBLE);
			spinLoaiTheQT.setVisibility(View.GONE);
			rlSoTheQT.setVisibility(View.GONE);
			spinBank.setSelection(0);
			llDirect.setVisibility(View.GONE);
			llConfirm.setVisibility(View.GONE);
			edMaTheCao.setVisibility(View.GONE);
			edSoSeriTheCao.setVisibility(View.GONE);
			lnChonTheCao.setVisibility(View.GONE);
			lnSoTien.setVisibility(View.VISIBLE);
			lnTheQTStep2.setVisibility(View.GONE);
			btnTiepTuc.setVisibility(View.VISIBLE);
			btnNapTheCao.setVisibility(View.GONE);
			edCVVQT.setVisibility(View.GONE);

			lnChonTheQte.setVisibility(View.GONE);
			lnChonTheNoiDia.setVisibility(View.VISIBLE);
			
			lnTaiKhoanLK.setVisibility(View.GONE);
			
			nap_tien_rl_so_vi.setVisibility(View.VISIBLE);

			assetGioiThieu = "gioithieu/hd_nap_vi_tu_the_noi_dia";
		} else if (ID == R.id.button2 && hinhThucNapThe != R.id.button2) {// vi qt
			setSelectedType(ID);
			lnTab123.setVisibility(View.VISIBLE);
			lnTabTK.setVisibility(View.GONE);
			spinBank.setVisibility(View.GONE);
			spinLoaiTheQT.setVisibility(View.VISIBLE);
			spinLoaiTheQT.setSelection(0);
			rlSoTheQT.setVisibility(View.VISIBLE);
			llDirect.setVisibility(View.GONE);
			llConfirm.setVisibility(View.GONE);
			edMaTheCao.setVisibility(View.GONE);
			edSoSeriTheCao.setVisibility(View.GONE);
			lnChonTheCao.setVisibility(View.GONE);
			lnSoTien.setVisibility(View.VISIBLE);
			btnTiepTuc.setVisibility(View.VISIBLE);
			btnNapTheCao.setVisibility(View.GONE);
			edCVVQT.setVisibility(View.VISIBLE);
			lnTheQTStep2.setVisibility(View.VISIBLE);
			lnChonTheQte.setVisibility(View.VISIBLE);
			lnChonTheNoiDia.setVisibility(View.GONE);
			
			lnTaiKhoanLK.setVisibility(View.GONE);
			
			nap_tien_rl_so_vi.setVisibility(View.VISIBLE);

			btnTiepTuc.setText("THỰC HIỆN");
			initSpinChonThangHetHan();
			initSpinChonNamHetHan();
			assetGioiThieu = "gioithieu/hd_nap_vi_tu_the_quoc_te";

		} else if (ID == R.id.button3 && hinhThucNapThe != R.id.button3) {// the
																			// cao
			setSelectedType(ID);
			lnTab123.setVisibility(View.VISIBLE);
			lnTabTK.setVisibility(View.GONE);
			spinBank.setVisibility(View.GONE);
			spinLoaiTheQT.setVisibility(View.GONE);
			rlSoTheQT.setVisibility(View.GONE);
			llDirect.setVisibility(View.GONE);
			llConfirm.setVisibility(View.GONE);
			lnSoTien.setVisibility(View.GONE);
			edMaTheCao.setVisibility(View.VISIBLE);
			edSoSeriTheCao.setVisibility(View.VISIBLE);
			lnChonTheCao.setVisibility(View.VISIBLE);
			lnTheQTStep2.setVisibility(View.GONE);
			btnTiepTuc.setVisibility(View.GONE);
			btnNapTheCao.setVisibility(View.VISIBLE);
			edCVVQT.setVisibility(View.GONE);
			lnChonTheQte.setVisibility(View.GONE);
			lnChonTheNoiDia.setVisibility(View.GONE);
			
			lnTaiKhoanLK.setVisibility(View.GONE);
			
			nap_tien_rl_so_vi.setVisibility(View.VISIBLE);

			assetGioiThieu = "gioithieu/hd_nap_vi_tu_the_cao";

			// Selects the provider named by the launching intent once: one fixed name goes
			// straight to row 3, other names must equal a spinner entry with whitespace removed,
			// case ignored. The name is emptied after a match so later visits keep the user's
			// choice.
			if (!sLoaiTheCaoIntent.isEmpty()) {
				for (int i = 0; i < spinLoaiTheCao.getAdapter().getCount(); i++) {
					if (sLoaiTheCaoIntent.toLowerCase().equalsIgnoreCase("vietnamobile")) {
						spinLoaiTheCao.setSelection(3);
						sLoaiTheCaoIntent = "";
						break;
					} else if (sLoaiTheCaoIntent.toLowerCase().equalsIgnoreCase(spinLoaiTheCao.getAdapter().getItem(i).toString().trim().replaceAll("\\s+", ""))) {
						spinLoaiTheCao.setSelection(i);
						sLoaiTheCaoIntent = "";
						break;
					}
				}

			}

		} else if (ID == R.id.button4 && hinhThucNapThe != R.id.button4) {
			setSelectedType(ID);
			lnTab123.setVisibility(View.GONE);
			lnTabTK.setVisibility(View.VISIBLE);
			initWvTaiKhoan();
		} else if (ID == R.id.button5 && hinhThucNapThe != R.id.button5) {// tai khoan lien ket
			if (DataFinal.accountInfor == null) {
				Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
				startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
				return;
			} else {

				setSelectedType(ID);
				lnTab123.setVisibility(View.VISIBLE);
				lnTabTK.setVisibility(View.GONE);
				spinBank.setVisibility(View.VISIBLE);
				spinLoaiTheQT.setVisibility(View.GONE);
				rlSoTheQT.setVisibility(View.GONE);
				spinBank.setSelection(0);
				llDirect.setVisibility(View.GONE);
				llConfirm.setVisibility(View.GONE);
				edMaTheCao.setVisibility(View.GONE);
				edSoSeriTheCao.setVisibility(View.GONE);
				lnChonTheCao.setVisibility(View.GONE);
				lnSoTien.setVisibility(View.VISIBLE);
				lnTheQTStep2.setVisibility(View.GONE);
				btnTiepTuc.setVisibility(View.VISIBLE);
				btnNapTheCao.setVisibility(View.GONE);
				edCVVQT.setVisibility(View.GONE);

				lnChonTheQte.setVisibility(View.GONE);
				lnChonTheNoiDia.setVisibility(View.GONE);
				
				lnTaiKhoanLK.setVisibility(View.VISIBLE);
				
				// The linked-account tab shows a flat fee text, which the setPhiNapThe call at the
				// end keeps because it only writes tvPhi for the two card tabs.
				tvPhi.setText("Phí: 1.100 đ");
				
				nap_tien_rl_so_vi.setVisibility(View.GONE);

				assetGioiThieu = "gioithieu/hd_lien_ket_tai_khoan";
			}

		}
		btnConfirm.setText("XÁC THỰC");
		hinhThucNapThe = ID;
		setPhiNapThe();
	}

	/**
	 * Builds the month adapter once: a hint row then '01' to '12', 13 rows, so month m sits at row
	 * m.
	 */
	public void initSpinChonThangHetHan() {

		if (thangHetHanAdapter == null) {
			ArrayList<String> listEntries = new ArrayList<String>();
			listEntries.add("Tháng hết hạn");
			for (int i = 1; i < 10; i++) {
				listEntries.add("0" + i);
			}
			listEntries.add("10");
			listEntries.add("11");
			listEntries.add("12");
			thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listEntries);
			thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinThangHetHan.setAdapter(thangHetHanAdapter);
		}
	}

	/**
	 * Builds the year adapter once: a hint row then the current year and the ten after it, 12
	 * rows; the kept adapter fixes the range at first use.
	 */
	public void initSpinChonNamHetHan() {
		if (namHetHanAdapter == null) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			ArrayList<String> listEntries = new ArrayList<String>();
			listEntries.add("Năm hết hạn");
			for (int i = year; i <= year + 10; i++) {
				listEntries.add("" + i);
			}
			namHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listEntries);
			namHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinNamHetHan.setAdapter(namHetHanAdapter);
		}
	}

	/**
	 * While the confirm panel is shown, back closes it and restores the button labels instead of
	 * leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (llConfirm.getVisibility() == View.VISIBLE) {

			btnTheLuuConfirm.setText("TIẾP TỤC");
			btnConfirm.setText("XÁC THỰC");
			scrollView.setVisibility(View.VISIBLE);
			llConfirm.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Sends an incoming SMS text to every open place that takes a code: the card edit dialog, the
	 * OTP dialog (re-enabling its confirm button) and the confirm field.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if (dialogTheLuu != null && dialogTheLuu.isShowing()) {
			dialogTheLuu.setMaOTP(msg);
			dialogTheLuu.enableButton();
		}
		if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
			dialogXacNhanGiaoDich.enableBtnXacNhan(true);
			dialogXacNhanGiaoDich.setMaOTP(msg);
		}
		if (llConfirm.getVisibility() == View.VISIBLE) {
			edConfirm.setText(msg);
		}
	}

	/**
	 * Saves a card from the edit dialog. On msgCode 1 the card book reloads after 800 ms and the
	 * loading screen is left for its loadDataSuccess callback to hide, and the edit dialog closes;
	 * other replies hide loading and show the message.
	 */
	public void themTheLuu(ObjectAddNewAccUsedInput theLuu) {
		VMLog.d(TAG, "ObjectTheLuu : " + theLuu.toString());
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (!isSusccess) {
					hideLoadingScreen();
					showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
					return;
				}
				MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
				if (result.msgCode == 1) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							diaLogShowDanhSachTaiKhoan.loadData();
						}
					}, 800);
					showDialogAlert2(result.msgContent);
					if (dialogTheLuu != null && dialogTheLuu.isShowing()) {
						dialogTheLuu.dismiss();
					}
				} else {
					hideLoadingScreen();
					showDialogAlert2(result.msgContent);
				}
				VMLog.d(TAG, data.toString());
			}
		}).themTheLuu(this, theLuu);
	}

	/**
	 * Starts login as a plain activity; its outcome is picked up in onStart and onResume rather
	 * than onActivityResult.
	 */
	private void showLogin() {
		Intent it = new Intent(this, LoginMainActivity.class);
		startActivity(it);
	}
	
	/**
	 * One bank entry from the bank asset: its name, trangThaiDirect (1 for the direct card path, 0
	 * for redirect) and the card entries that identify its cards.
	 */
	public static class DanhSachThe {
		public String tenBank;
		public int trangThaiDirect = 0;
		public ArrayList<The> danhSach = new ArrayList<GiaoDienNapTienTuTheNganHang.The>();

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Card rule for a bank: a number beginning with idTheBankNet and exactly doDai characters long
	 * belongs to it; idBank is what requests send as the bank.
	 */
	public static class The {
		public String idBank;
		public String idTheBankNet;
		public int doDai;
		public String linkAnh;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Root of the bank asset JSON; the order of bank fixes the spinner rows.
	 */
	public static class ObjBank {
		public ArrayList<DanhSachThe> bank = new ArrayList<GiaoDienNapTienTuTheNganHang.DanhSachThe>();

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectDsTheLuu {
		public ArrayList<ObjectAddNewAccUsedInput> list;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Body of the direct card request built by napTienDirect; toString gives its JSON form, used
	 * in the logs.
	 */
	public class NapTienDirect {

		public String viNap;
		public double soTienNap;
		public String otpGetType;
		public String cardNumber;
		public String noiDung;
		public String cardName;
		public int cardMonth;
		public int cardYear;
		public String selected_bank;
		public String idTheLuu;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Body of the international OTP check; STT is parsed from sTTResultQT.
	 */
	public static class ObjectConfirmOTPQuocTe {
		public String otp;
		public int STT;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Body of the direct OTP check; id is sIdDirect.
	 */
	public static class ObjectConfirmOTPDirect {
		public String id;
		public String otp;
		public String otpGetType;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public static class ObjectCheckNapVi {
		public int STT;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Body of the international request; napTienQuocTe fills card, wallet, amount, comment, name,
	 * expiry and typeCard.
	 */
	public class NapTienQuocTe {

		public String idViNap;
		public String cardNumber;
		public String cvv;
		public double soTienNap;
		public String idTheLuu;
		public String noiDung;
		public String diaChi;
		public String quocGia;
		public String email;
		public String zipCode;
		public String ho;
		public int cardYear;
		public int cardMonth;
		public String thanhPho;
		public String ten;
		public String phone;
		/**
		 * Defaults to the first card type, the same value spinner row 0 would give.
		 */
		public int typeCard = TienIch.arrLoaiCard[0];;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Body of the redirect request built by napTienRedirect.
	 */
	public class NapTienRedirect {

		public String viNap;
		public double soTienNap;
		public String noiDung;
		public String selected_bank;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	public class ObjectSearchTheLuu {
		// 8 : the local
		// 9 : the visa
		// 10 : the jcb
		// 11 : the master
		public int type = CARD_TYPE.ACC_USED_CARD_LOCAL;
		public String phoneOwner;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}

	}

	/**
	 * Saved-entry types; searchAccUsedTaiKhoan treats anything above LOCAL as international and
	 * derives the card-type row from the offset.
	 */
	public interface CARD_TYPE {
		public final int ACC_USED_CARD_LOCAL = 8;
		public final int ACC_USED_CARD_VISA = 9;
		public final int ACC_USED_CARD_JCB = 10;
		public final int ACC_USED_CARD_MASTER = 11;
	}

	public interface FUNC_SHOW_CONFIRM {
		public final int FUNC_XOA_THE = 0;
		public final int FUNC_THEM_THE = 1;
		public final int FUNC_SUA_THE = 2;
	}

	/**
	 * Body of the scratch-card request; nhaMang comes from TienIch.arrLoaiTheCao at the chosen
	 * row.
	 */
	public class NapViTuTheCao {

		public String idViNap;
		public String noiDung;
		public int nhaMang;
		public String maSoThe;
		public String serialThe;
		public int VMApp = 6;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Reply of the status poll; checkTrangThaiNaptienTKLK reads result.trangThai and result.moTa.
	 */
	public class MessageResultTrangThaiYcNapTien {
		public int msgCode;
		public String msgContent;
		public int total;
		public ObjectCheckTrangThaiYeuCauNapTien result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Status record of a linked-account request; trangThai drives the poll and moTa is the text
	 * shown to the user.
	 */
	public class ObjectCheckTrangThaiYeuCauNapTien {

		public String maGiaoDich;
		public int trangThai;
		public int kieuXacThuc;
		public int vMApp;
		public int kieuYeuCau;
		public String moTa;
		public String maNganHang;
		public String soTaiKhoan;
		public String tenChuTaiKhoan;
		public String moTaAnh;
		public double soTienNap;
		public double soTienHienTai;
		public long timeCreate;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	DiaLogShowDanhSachTaiKhoanLienKet diaLogShowDanhSachTaiKhoanLienKet;
	/**
	 * Linked account chosen in the list dialog; each linked-account request reads its id or idVi,
	 * and naptienTKLK refuses to start while it is null.
	 */
	private GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet mTaiKhoanLienKet;

	private Button nap_tien_btn_huy_tklk;
	/**
	 * Single countdown shared by the waiting and code-entry phases; each end path cancels it.
	 */
	private CountDownTimer time;
	/**
	 * True only between a user cancel and its reply, so that reply alone shows the cancel success
	 * message.
	 */
	private boolean showHuyNapTien = false;
	private Button nap_tien_btn_thuc_hien_tklk;
	private EditText nap_tien_ed_ma_xac_thuc_tklk1;
	private EditText nap_tien_ed_ma_xac_thuc_tklk2;
	private EditText nap_tien_ed_ma_xac_thuc_tklk3;
	private TextView nap_tien_tklk_tv_desc;
	private TextView nap_tien_tklk_tv_count_time;
	private EditTextEx nap_tien_ed_ngan_hang_tklk;
	private EditTextEx nap_tien_ed_chu_tk_tklk;
	private EditTextEx nap_tien_ed_so_tk_tklk;
	private EditTextEx nap_tien_ed_user_tklk;
	private EditTextEx nap_tien_ed_password_tklk;
	private EditTextEx nap_tien_ed_vi_can_nap_tklk;
	private LinearLayout lnSoTayTKLK;

	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachViNap;
	/**
	 * Non-cancelable waiting dialog built by naptienTKLK; the waiting timer writes the remaining
	 * seconds into it.
	 */
	android.app.AlertDialog countDownDialog;

	/**
	 * Bank records filtered by the AsyncGetBank callback, used to turn a linked account's bank
	 * code into a display name.
	 */
	private ArrayList<Bank> listBanks = new ArrayList<Bank>();

	// For Tai Khoan Lien Ket
	protected void layDsTkLk(boolean napTien) {
		// Shows the linked-account list, its dialog built once. Choosing an account stores it in
		// mTaiKhoanLienKet and fills the read-only fields; username and password show only their
		// lengths, and the bank code is replaced by the first listBanks name whose SMS contains
		// it. The napTien flag is passed on every call.
		if (diaLogShowDanhSachTaiKhoanLienKet == null) {
			diaLogShowDanhSachTaiKhoanLienKet = new DiaLogShowDanhSachTaiKhoanLienKet(this, new DiaLogShowDanhSachTaiKhoanLienKet.TaiKhoanLienKetListener() {
				@Override
				public void editTkLk(GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet taiKhoanLienKet) {
					mTaiKhoanLienKet = taiKhoanLienKet;
					VMLog.d(TAG, "nap tien TkLk dimiss: " + mTaiKhoanLienKet.toString());
					mTaiKhoanLienKet = taiKhoanLienKet;
					nap_tien_ed_ngan_hang_tklk.setText(taiKhoanLienKet.maNganHang);
					nap_tien_ed_chu_tk_tklk.setText(taiKhoanLienKet.tenChuTaiKhoan);
					nap_tien_ed_so_tk_tklk.setText(taiKhoanLienKet.soTaiKhoan);
					nap_tien_ed_user_tklk.setText(taiKhoanLienKet.lengthU + " ký tự ");
					nap_tien_ed_password_tklk.setText(taiKhoanLienKet.lengthP + " ký tự ");
					nap_tien_ed_vi_can_nap_tklk.setText(taiKhoanLienKet.idVi);

					for (int j = 0; j < listBanks.size(); j++) {
						if (listBanks.get(j).SMS.contains(taiKhoanLienKet.maNganHang)) {
							nap_tien_ed_ngan_hang_tklk.setText(listBanks.get(j).NAME_VI);
							break;
						}
					}
				}

				@Override
				public void deleteTkLk(GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet taiKhoanLienKet) {

				}
			});
		}
		diaLogShowDanhSachTaiKhoanLienKet.setTaiKhoanLkNapTien(napTien);
		diaLogShowDanhSachTaiKhoanLienKet.show();
	}

	/**
	 * Starts a linked-account top-up once an account is chosen and the amount is at least 10,000.
	 * The waiting dialog must exist before hienThiToastTraCuu(false), which sets its message,
	 * shows it and starts the 180-second timer.
	 */
	public void naptienTKLK(final double soTienNap) {
		if (mTaiKhoanLienKet == null) {
			showDialogAlert2("Vui lòng chọn tài khoản liên kết.");
		} else if (soTienNap < 10000) {
			edSoTien.setError("Số tiền nạp tối thiểu là 10.000 đ");
		} else {
			// Its only button stops the timer and sends the cancel as a user cancel.
			countDownDialog = new android.app.AlertDialog.Builder(this).setPositiveButton("Hủy giao dịch", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					time.cancel();
					showHuyNapTien = true;
					huyYeuCauNapTienTKLK();

				}
			}).create();
			countDownDialog.setTitle(null);
			countDownDialog.setCancelable(false);

			hienThiToastTraCuu(false);

			// The continue button is hidden while a linked-account request is open so that it
			// cannot be sent twice. alertSuccess, the cancel reply, the 101 reply, a failed request
			// and the final-state branch of the poll show it again.
			btnTiepTuc.setVisibility(View.GONE);
			VMLog.d(TAG, "so tien nap : " + soTienNap);
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

				@Override
				public void onComplete(Object data, boolean isSusccess) {
					VMLog.d(TAG, "naptienTKLK data: " + data);
					VMLog.d(TAG, "naptien isRunningTimer: " + isRunningTimer);
					// A reply without result shows its message; 101 just closes the wait; 25 shows
					// its message; any other reply starts polling with its result as the request
					// id. A failed reply closes the wait and shows an error.
					if (isSusccess && data != null) {
						MessResult resultNaptienTKLK = new Gson().fromJson(data.toString(), MessResult.class);
						if (resultNaptienTKLK.result == null) {
							time.cancel();
							if (countDownDialog != null) {
								countDownDialog.dismiss();
							}
							alertSuccess(resultNaptienTKLK.msgContent, false);
						} else if (resultNaptienTKLK.msgCode == 101) {
							time.cancel();
							{
								if (countDownDialog != null) {
									countDownDialog.dismiss();
								}
							}
							btnTiepTuc.setVisibility(View.VISIBLE);
						} else if(resultNaptienTKLK.msgCode == 25){
							time.cancel();
							{
								if (countDownDialog != null) {
									countDownDialog.dismiss();
								}
							}
							alertSuccess(resultNaptienTKLK.msgContent, false);
						}  
						else {
							checkTrangThaiNaptienTKLK(resultNaptienTKLK.result.toString());
						}
					} else {
						time.cancel();
						countDownDialog.dismiss();
						btnTiepTuc.setVisibility(View.VISIBLE);
						showDialogAlert2("yêu cầu không hợp lệ.");
					}

				}
			}).naptienTKLK(this, mTaiKhoanLienKet.id, mTaiKhoanLienKet.idVi, DataFinal.accountInfor.secssion, 6, soTienNap);
		}

	}

	/**
	 * Polls the request status and stores idCheck in idYeuCauNapTien for the code and cancel
	 * calls. Status 0 asks again at once while the timer runs; 22 stops the wait, shows the server
	 * text and the code fields for kieuXacThuc, and starts a code-entry timer; 23 ends quietly;
	 * other statuses end with the server text. A failed reply only hides the loading screen and
	 * stops polling.
	 */
	public void checkTrangThaiNaptienTKLK(final String idCheck) {
		idYeuCauNapTien = idCheck;
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				if (isSusccess && data != null) {
					MessageResultTrangThaiYcNapTien resultTrangThai = new Gson().fromJson(data.toString(), MessageResultTrangThaiYcNapTien.class);
					VMLog.d(TAG, "resultTrangThai : " + resultTrangThai);
					if (resultTrangThai.result.trangThai == 0) {
						if (isRunningTimer) {
							checkTrangThaiNaptienTKLK(idCheck);
						}
					} else if (resultTrangThai.result.trangThai == 22) {
						time.cancel();
						countDownDialog.dismiss();
						nap_tien_tklk_tv_desc.setVisibility(View.VISIBLE);
						nap_tien_tklk_tv_count_time.setVisibility(View.VISIBLE);
						nap_tien_tklk_tv_desc.setText(resultTrangThai.result.moTa);

						if (mTaiKhoanLienKet.kieuXacThuc == 2) {
							nap_tien_ed_ma_xac_thuc_tklk1.setVisibility(View.VISIBLE);
							nap_tien_ed_ma_xac_thuc_tklk2.setVisibility(View.VISIBLE);
							nap_tien_ed_ma_xac_thuc_tklk3.setVisibility(View.GONE);
							nap_tien_btn_thuc_hien_tklk.setVisibility(View.VISIBLE);
							nap_tien_btn_huy_tklk.setVisibility(View.VISIBLE);
							edSoTien.clearFocus();
							nap_tien_ed_ma_xac_thuc_tklk1.requestFocus();
						} else {
							nap_tien_ed_ma_xac_thuc_tklk1.setVisibility(View.GONE);
							nap_tien_ed_ma_xac_thuc_tklk2.setVisibility(View.GONE);
							nap_tien_ed_ma_xac_thuc_tklk3.setVisibility(View.VISIBLE);
							nap_tien_btn_thuc_hien_tklk.setVisibility(View.VISIBLE);
							nap_tien_btn_huy_tklk.setVisibility(View.VISIBLE);
							edSoTien.clearFocus();
							nap_tien_ed_ma_xac_thuc_tklk3.requestFocus();
						}
						hienThiToastTraCuu(true);

					} else {
						time.cancel();
						countDownDialog.dismiss();
						if (resultTrangThai.result.trangThai == 23) {
						} else {
							showDialogAlert2(resultTrangThai.result.moTa);
						}
						nap_tien_ed_ma_xac_thuc_tklk1.setVisibility(View.GONE);
						nap_tien_ed_ma_xac_thuc_tklk2.setVisibility(View.GONE);
						nap_tien_ed_ma_xac_thuc_tklk3.setVisibility(View.GONE);
						nap_tien_btn_thuc_hien_tklk.setVisibility(View.GONE);
						nap_tien_btn_huy_tklk.setVisibility(View.GONE);
						nap_tien_tklk_tv_desc.setVisibility(View.GONE);
						nap_tien_tklk_tv_count_time.setVisibility(View.GONE);
						btnTiepTuc.setVisibility(View.VISIBLE);
					}
				} else {
					hideLoadingScreen();
				}
			}

		}).checkTrangThaiNaptienTKLK(this, idCheck, mTaiKhoanLienKet.idVi, DataFinal.accountInfor.secssion, 6);
	}

	/**
	 * Sends the entered code for the request in idYeuCauNapTien. Any reply body cancels the timer
	 * and shows the server message in an alert that closes the screen; a null body only hides the
	 * loading screen.
	 */
	public void maXacThucNaptienTKLK(String maXacThuc) {
		showLoadingScreen();

		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				VMLog.d(TAG, "data: " + data);
				hideLoadingScreen();
				if (data != null) {
					time.cancel();
					MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
					alertSuccess(messResult.msgContent, true);
				}

			}
		}).maXacThucNaptienTKLK(this, idYeuCauNapTien, mTaiKhoanLienKet.idVi, DataFinal.accountInfor.secssion, 6, maXacThuc);
	}

	/**
	 * Cancels the open request. Whatever the reply, the timer and waiting dialog are closed and
	 * the code entry is reset; the success message appears only after a user cancel, and
	 * showHuyNapTien is cleared for next time.
	 */
	public void huyYeuCauNapTienTKLK() {
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					if (showHuyNapTien) {
						showDialogAlert2("Hủy yêu cầu nạp tiền thành công.");
					}

				}
				time.cancel();
				countDownDialog.dismiss();
				showHuyNapTien = false;

				nap_tien_ed_ma_xac_thuc_tklk1.setVisibility(View.GONE);
				nap_tien_ed_ma_xac_thuc_tklk2.setVisibility(View.GONE);
				nap_tien_ed_ma_xac_thuc_tklk3.setVisibility(View.GONE);
				nap_tien_btn_thuc_hien_tklk.setVisibility(View.GONE);
				nap_tien_btn_huy_tklk.setVisibility(View.GONE);
				nap_tien_tklk_tv_desc.setVisibility(View.GONE);
				nap_tien_tklk_tv_count_time.setVisibility(View.GONE);
				btnTiepTuc.setVisibility(View.VISIBLE);
				VMLog.d(TAG, "huyYeuCauNapTienTKLK : " + data);
			}
		}).huyYeuCauNapTienTKLK(this, idYeuCauNapTien, mTaiKhoanLienKet.idVi, DataFinal.accountInfor.secssion, 6);
	}

	/**
	 * Restarts the flippers stopped in onPause and reloads whichever book dialog is open, since
	 * login or edits may have happened meanwhile. When the guide is open and login has now
	 * succeeded, the option picked before login (2, 3 or 4) opens its screen and the stored option
	 * is cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (vfSotay1 != null) {
			vfSotay1.startFlipping();
		}
		if (vfSotay2 != null) {
			vfSotay2.startFlipping();
		}
		if (vfSotayTim != null) {
			vfSotayTim.startFlipping();
		}

		if (diaLogShowDanhSachTaiKhoan != null && diaLogShowDanhSachTaiKhoan.isShowing()) {
			diaLogShowDanhSachTaiKhoan.loadData();
		} else if (diaLogShowDanhSachViNap != null && diaLogShowDanhSachViNap.isShowing()) {
			diaLogShowDanhSachViNap.loadData();
		} else if (dialogHdNapTien != null && dialogHdNapTien.isShowing()) {
			if (Constants.isLogined) {
				if (positionHdNaptien == 2) {
					dialogHdNapTien.dismiss();
					Intent it = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienMuonTien.class);
					startActivity(it);
				} else if (positionHdNaptien == 3) {
					dialogHdNapTien.dismiss();
					Intent it = new Intent(GiaoDienNapTienTuTheNganHang.this, TransferMoneyActivity.class);
					startActivity(it);
				} else if (positionHdNaptien == 4) {
					dialogHdNapTien.dismiss();
					Intent it = new Intent(GiaoDienNapTienTuTheNganHang.this, GiaoDienTangQua.class);
					startActivity(it);
				}
				positionHdNaptien = -1;
			}

		}
	}

	/**
	 * Loads the local HTML guide with pinch zoom but no on-screen zoom buttons; the client keeps
	 * the default link handling.
	 */
	public void initWvTaiKhoan() {
		wvTaiKhoan.getSettings().setSupportZoom(true);
		wvTaiKhoan.getSettings().setBuiltInZoomControls(true);
		wvTaiKhoan.getSettings().setDisplayZoomControls(false);
		wvTaiKhoan.setWebChromeClient(new WebChromeClient() {

		});
		wvTaiKhoan.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		wvTaiKhoan.loadDataWithBaseURL(null, TienIch.docFileAssert(this, "hd_nap_tien_tai_khoan.html"), "text/html", "UTF-8", null);
	}

	/**
	 * Stops the flippers and stores the current ad so the next initQuangCao can restore it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (vfSotay1 != null) {
			vfSotay1.stopFlipping();
		}
		if (vfSotay2 != null) {
			vfSotay2.stopFlipping();
		}
		if (vfSotayTim != null) {
			vfSotayTim.stopFlipping();
		}
		if (viewpagerQC != null) {
			TienIch.posQuangCao = viewpagerQC.getCurrentItem();
		}

	}

	/**
	 * Starts the countdown for one linked-account phase. Waiting (false) runs 180 seconds in the
	 * dialog; code entry (true) runs 120 seconds for bank codes containing BID and 300 otherwise,
	 * in the text view. A new timer is made for every code-entry phase, while the waiting timer is
	 * made once and restarted after that.
	 */
	private void hienThiToastTraCuu(final boolean nhapMaXT) {
		long countTime = 180000;
		if (nhapMaXT) {
			if (mTaiKhoanLienKet.maNganHang.contains("BID")) {
				countTime = 120000;
				nap_tien_tklk_tv_count_time.setText(String.format("Thời gian chờ mã xác thực là %s giây", "120"));
			} else {
				countTime = 300000;
				nap_tien_tklk_tv_count_time.setText(String.format("Thời gian chờ mã xác thực là %s giây", "300"));
			}
		} else {
			countDownDialog.setMessage(String.format("Vui lòng chờ trong %s giây", "180"));
			countDownDialog.show();
		}
		VMLog.e(TAG, "hienThiToastTraCuu : ===> START : " + countTime);
		if (time == null || nhapMaXT) {
			time = new CountDownTimer(countTime, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Whole seconds left, rounded down, so 179,400 ms shows 179. Setting
					// isRunningTimer on each tick lets the status poll continue only while the
					// timer runs.
					long sTime = millisUntilFinished / 1000;
					isRunningTimer = true;
					String sMess = String.format("Vui lòng chờ trong %s giây", String.valueOf(sTime));
					if (nhapMaXT) {
						nap_tien_tklk_tv_count_time.setText(sMess);
					} else {
						countDownDialog.setMessage(sMess);
					}

				}

				// Calls the cancel without setting showHuyNapTien, so the timeout message stands
				// in for the cancel notice.
				@Override
				public void onFinish() {
					isRunningTimer = false;
					hideLoadingScreen();
					huyYeuCauNapTienTKLK();
					showDialogAlert2("Hết thời gian giao dịch");
					if (countDownDialog != null) {
						countDownDialog.dismiss();
					}
				}

			};
		}
		time.start();
	}



}
