/*
 * Shows a form for creating or editing one saved entry (ObjectAddNewAccUsedInput) and sends it to
 * the server through addNewAccUsed. The integer extra TAG_LOAI_TK_THUONG_DUNG is stored in type,
 * and onCreate uses it to show one of three layouts and run the matching xuLy/xyLy setup method.
 * When a JSON entry is passed under TAG_SO_TAY_EDIT, that setup method also prefills the form. The
 * user confirms with a token panel, an SMS or email code, or a fingerprint-generated OTP. Every
 * path ends in addSoTayThuongDung or addAccUsed, chosen by type, and both first pass checkInput.
 * The fields these paths share are nIndexButton for the confirmation mode, the TIME_CHANGE
 * countdown driven by runableUpdate, and the sTokenInput and sMaOTPConfirm values copied into the
 * request.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.GiaoDienDanhBa;
import activity.transfer.TransferToATMActivity;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem;
import activity.transfer.guitietkiem.Layout_SoTay_TietKiem;
import activity.transfer.thanhtoan.GiaoDienNapTienDienTu;
import activity.transfer.thanhtoan.GiaoDienThanhToanCuocTruyenHinh;
import activity.transfer.todiffirentwallet.GiaoDienChuyenTienDenViKhac;
import activity.transfer.tuthien.GiaoDienTuThienActivity;
import activity.widget.BanksDialog;
import activity.widget.ProvincesDialog;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Province;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import java.io.InputStream;
import java.util.ArrayList;

import widget.EditTextEx;

/**
 * Man hinh them tai khoan thuong dung
 */
public class GiaoDienTaoTaiKhoanThuongDung extends BaseActivity
{
	private String TAG = GiaoDienTaoTaiKhoanThuongDung.class.getSimpleName();
	private EditText edCodEmail,edCode;
	/**
	 * Intent extra key whose value is a JSON ObjectAddNewAccUsedInput. When onCreate can decode
	 * it, inputSoTayEdit is set, each setup method prefills its fields and sets the title to "Cập
	 * nhật sổ tay", and addSoTayThuongDung copies its id into the outgoing request.
	 */
	public static final String TAG_SO_TAY_EDIT = "TAG_SO_TAY_DIEN_THOAI";
	private TextView tvTitle;
	private TokenPanel tokenPanel;
	/**
	 * btnToken, btnSMS and btnEmail pick the confirmation mode through optionActiveClick.
	 * btnActive and btnActiveEmail either submit a typed six-character code or request a new one.
	 * btnBanks and btnProvince open selection dialogs on the general form.
	 */
	private Button btnToken,btnSMS,btnEmail,btnActive,btnActiveEmail,btnBanks,btnProvince;
	private LinearLayout panelActive,panelActiveEmail;
	private TextView tvTimeCount,tvTimeCountEmail;
	private RelativeLayout rlSoVi;
	private EditTextEx edTenChuTaiKhoan,edTaiKhoan,edTaiKhoanBank;
	private EditText edHoTen,edCMND,edSDT,edDiaChi;
	private EditTextEx edMoneyTrans,edComment,edSoTien,edNameAlias,edtPhone_MaSoTay,edSoTienSoTay,edComment2;
	private LinearLayout llTanNha,llQuanHuyen,llPhuongXa;
	private Spinner spinTinh,spinQuan,spinPhuong;
	private Spinner spinnerOption,spinChonLoaiDinhVu,spinLoaiGame;
	/**
	 * The three INDEX_ values are the only values nIndexButton takes. They select the visible
	 * panel in xuLyHienThiActive and are sent as typeAuthenticate in every request.
	 */
	public final int INDEX_TOKEN = 0;
	public final int INDEX_SMS = 1;
	public final int INDEX_EMAIL = 2;
	/**
	 * Countdown in seconds shared by the SMS and email modes. Selecting SMS sets it to 120 and
	 * selecting email sets it to 300. A new code may be requested only while it holds that
	 * starting value or 0. runableUpdate lowers it once per second and sets it to 0 when the wait
	 * ends.
	 */
	public int TIME_CHANGE = 120;
	private boolean ngayVang;
	/**
	 * nhaMang, loaiThueBao and ngayVang (line above) are set only by the spinner listener in
	 * xuLyThuongDungDienThoai. addSoTayThuongDung copies them into the request for the
	 * ACC_USED_DIEN_THOAI type, and checkInput uses nhaMang to pick the prefix list.
	 */
	private int nhaMang, loaiThueBao, maDienLuc;
	private EditText edTenQuan,edTenPhuong;
	/**
	 * Server msgCode values that mean a confirmation code was sent. Only these two start the
	 * countdown in layMaOTPConfirm.
	 */
	public final int MSG_CODE_SMS = 31;
	public final int MSG_CODE_EMAIL = 32;
	/**
	 * typeUser is the entry type that addAccUsed sends on its non-position-4 path. The general
	 * form's option spinner sets it to 1, 2, 3 or 4, and xyLyThuongChuyenDenVi sets it to the
	 * screen type. typeAutho is 1 for SMS or 2 for email and is passed to getOTPConfirm; in token
	 * mode it keeps its previous value.
	 */
	private int typeUser, typeAutho = 0;
	/**
	 * Province list parsed lazily from an asset by khoiTaoThongTinTinhThanh. It stays null if
	 * parsing fails, and then the district cascade below does nothing.
	 */
	private GiaoDienChuyenTienTanNha.DanhSachTinhThanh dsTinhThanh;
	/**
	 * Province picked in spinTinh. addAccUsed reads its name for the position-4 request.
	 */
	private GiaoDienChuyenTienTanNha.ThongTinTinhThanh tinhHienTai = null;
	/**
	 * District picked in spinQuan. It is null when the user chose the free-entry row, and
	 * addAccUsed then falls back to the edTenQuan text.
	 */
	private GiaoDienChuyenTienTanNha.ThongTinQuanHuyen quanHuyenTai = null;
	/**
	 * Ward name picked in spinPhuong. It is empty when none or the free-entry row is chosen, and
	 * addAccUsed then uses the edTenPhuong text.
	 */
	private String phuongXa = ""; // Khong chon phuong xa
	/**
	 * Current confirmation mode, one of INDEX_TOKEN, INDEX_SMS or INDEX_EMAIL. It drives
	 * layMaOTPConfirm, the countdown labels and the typeAuthenticate field.
	 */
	private int nIndexButton = 0; // mac dinh la kieu xac thuc Token
	/**
	 * Last position chosen in spinnerOption on the general form. For types that no earlier
	 * checkInput branch matches, it decides which fields checkInput validates.
	 */
	private int nIndexPosition = 0; // mac dinh la Main

	//===================================================
	//Dinh nghia them cho so tay dien thoai
	//===================================================
	private EditText edNoiDung,edEmailNguoiUngHo,edTenMaNV;
	private EditTextEx edSoTienTuThien;
	private EditText edTenNguoiUngHo,edDiaChiNguoiUngHo,edHoanCanh;
	/**
	 * Screen kind read from the intent extras. It is compared against ObjectStatus constants
	 * everywhere to decide layout, validation and which submit method runs.
	 */
	private int type;
	private LinearLayout lnThuongDungMain,lnTuThien;
	private ImageButton btnVanTay,btnContactDichVu;
	/**
	 * Set to true once the server accepts a code request and to false when the request fails.
	 */
	private boolean bLayMaConfirm = false;

	/**
	 * Container shared by most single-field entry kinds. Each setup method adapts its hint, input
	 * type and spinner.
	 */
	private LinearLayout lnThuongDungDienThoai;

	//danh sach ma nha cung cap dien thoai
	public static final int[] listNhaMangs ={0,1,1,1,2,2,2,3,3,3,5,4};
	public static final int[] listLoaiThueBao ={0,2,2,1,2,2,1,2,2,1,1,1};

	//danh sach ma nha cung cap tien dien
	public static final String[] arrayTenNccDien = new String[] {"Chọn sản phẩm dịch vụ", "Thanh toán điện Hà Nội", "Thanh toán điện HCM", "Thanh toán điện Vĩnh Phúc", "Thanh toán điện miền Trung", "Thanh toán điện các tỉnh khác"};
	/**
	 * arrayMaNccDien[i] is the code for the label arrayTenNccDien[i]. The header label at index 0
	 * maps to -1.
	 */
	public static final int[] arrayMaNccDien = new int[] {-1,0,2,8,1,3};

	//danh sach ma nha cung cap Internet
	public static final String[] arrayTenNccInternet = new String[] {"Chọn sản phẩm dịch vụ","VNPT - Hà Nội", "VNPT - Hải Phòng", "VNPT - TP.HCM", "FPT", "Viettel","CMC"};
	/**
	 * Indexed by the internet spinner position. addSoTayThuongDung sends
	 * arrayMaNccInternet[position], and xuLyThuongDungInternet restores the position by searching
	 * this array for the saved code. Index 0 holds -1 for the header row.
	 */
	public static final int[] arrayMaNccInternet = new int [] {-1,1, 2, 3, 4, 5, 6};

	private boolean bNhanTinNhan = false;
	/**
	 * Guards handleSMSResponse. Only the first SMS within a five-second window is processed.
	 */
	private boolean smsIncomming = false;

	/**
	 * Token typed in the token panel or generated from a fingerprint. It is copied into the token
	 * field of every request.
	 */
	private String sTokenInput = "";
	private String sOTPConfirm = "";
	/**
	 * Six-character code typed by the user or taken from an incoming SMS. It is sent as
	 * otpConfirm.
	 */
	private String sMaOTPConfirm = "";
	private String sChuoiTK = "";
	//Layout so tay gui tiet kiem
	private Layout_SoTay_TietKiem lnThuongDungGuiTietKiem;

	//kiêm tra trạng thái sự dụng vân tay
	private boolean bFeatureEnable;
	/**
	 * The fingerprint SDK objects. mSpassFingerprint is created lazily in layTokenBangVanTay, and
	 * bDangNhapVanTay is true while an identify dialog is open, which blocks a second start.
	 */
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;
	private boolean bDangNhapVanTay = false;

	//chỉ gọi hàm addSoTaythường dùng khi dùng vân tay
	private boolean onReadyIdentify = false;

	//===================================================
	//Dinh nghia them cho chuyen den vi khac
	//===================================================
	protected ArrayList<Bank> banks;
	/**
	 * Province and bank lists for the selection dialogs, filled asynchronously. banks is created
	 * before its load starts, so setProvince and the bank dialog can rely on a non-null list once
	 * a bank position was chosen.
	 */
	protected ArrayList<Province> provinces;
	private Bank bank = null;
	private Province province = null;

	/**
	 * handler schedules runableUpdate every second while the countdown runs. Both are created
	 * lazily by initTimer and reused for later requests.
	 */
	private Handler handler;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

	private EditTextEx edtAliasNameSoTay;
	private ImageButton btnContact;
	/**
	 * Entry being edited, or null when creating. Each setup method reads it to prefill, and
	 * addSoTayThuongDung copies its id.
	 */
	private ObjectAddNewAccUsedInput inputSoTayEdit;

	/**
	 * Reads the extras, finds the shared views, picks the layout by type and wires all
	 * confirmation paths. It ends in token mode so that the token panel is visible first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giao_dien_tao_tai_khoan_thuong_dung);
		// If there are no extras, type keeps its default 0 and inputSoTayEdit stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("TAG_LOAI_TK_THUONG_DUNG");
			// A missing or malformed JSON entry is swallowed, so inputSoTayEdit stays null and the
			// screen opens in create mode.
			try {
				String sSoTayDT = bundle.getString(TAG_SO_TAY_EDIT);
				Gson gson = new Gson();
				inputSoTayEdit = gson.fromJson(sSoTayDT, ObjectAddNewAccUsedInput.class);
			} catch (Exception e) {
			}
		}
		VMLog.d(TAG, "type : " + type);

		ImageButton btnBack = (ImageButton)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		tvTitle = (TextView)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_tv_title);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		edCode = (EditText)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_active_code);
		edCodEmail = (EditText)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_active_code_email);
		tokenPanel = (TokenPanel)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_tokenPanel);
		// The token panel must be initialised here, before the listener set further down can
		// deliver a token.
		tokenPanel.inits(this, false);
		btnToken = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_token);
		btnSMS = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_sms);
		btnEmail = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_email);
		btnActive = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_active);
		btnActiveEmail = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_active_email);
		panelActive = (LinearLayout)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ll_active);
		panelActiveEmail = (LinearLayout)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ll_active_email);
		tvTimeCount = (TextView)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_tv_count_time);
		tvTimeCountEmail = (TextView)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_tv_count_time_email);
		btnVanTay = (ImageButton) findViewById(R.id.muon_tien_btn_vantay2);
		lnThuongDungMain = (LinearLayout) findViewById(R.id.ln_thuong_dung_main);

		lnThuongDungDienThoai = (LinearLayout) findViewById(R.id.ln_thuong_dung_dien_thoai);
		lnThuongDungGuiTietKiem = (Layout_SoTay_TietKiem) findViewById(R.id.include_ln_thuong_dung_gui_tiet_kiem);

		// Each branch shows exactly one of the three containers and runs the setup method that
		// looks up that container's fields. The view fields used later by checkInput and the
		// submit methods are assigned only here. Any type not listed falls to the general form at
		// the end.
		if(type == ObjectStatus.ACC_USED_DIEN_THOAI){
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xuLyThuongDungDienThoai();
		} else if(type == ObjectStatus.ACC_USED_TIEN_DIEN){
			VMLog.d(TAG,"type == ObjectStatus.ACC_USED_TIEN_DIEN");
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xuLyThuongDungTienDien();
		} else if(type == ObjectStatus.ACC_USED_INTERNET){
			VMLog.d(TAG,"type == ObjectStatus.ACC_USED_INTERNET");
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			xuLyThuongDungInternet();
		}  else if(type == ObjectStatus.ACC_USED_TU_THIEN){
			VMLog.d(TAG,"type == ObjectStatus.ACC_USED_TU_THIEN");
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			xuLyThuongDungTuThien();
		} else if(type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU){
			VMLog.d(TAG,"type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU");
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xuLyThuongDungNapTienDienTu();
		}else if(type == ObjectStatus.ACC_USED_TRUYEN_HINH){
			VMLog.d(TAG,"type == ObjectStatus.ACC_USED_TRUYEN_HINH");
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			xuLyThuongDungTruyenHinh();
		} else if(type == ObjectStatus.ACC_USED_WALLET || type == ObjectStatus.ACC_USED_MUON_TIEN){
			lnThuongDungMain.setVisibility(View.VISIBLE);
			lnThuongDungDienThoai.setVisibility(View.GONE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xyLyThuongChuyenDenVi(type);
		} else if(type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC){
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xyLyThuongDungViKhac();
		} else if (type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.VISIBLE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xyLyThuongDungATM();
		} else if(type == ObjectStatus.ACC_USED_TIET_KIEM){
			lnThuongDungMain.setVisibility(View.GONE);
			lnThuongDungDienThoai.setVisibility(View.GONE);
			lnThuongDungGuiTietKiem.setVisibility(View.VISIBLE);
			// The savings layout takes its data from the static GiaoDienGuiTietKiem.objTietKiem
			// together with the edit entry, and keeps its own fields. addSoTayThuongDung later
			// reads them back through getAddNewAccUsedInput.
			lnThuongDungGuiTietKiem.loadData(GiaoDienGuiTietKiem.objTietKiem, inputSoTayEdit);
		} else {
			lnThuongDungMain.setVisibility(View.VISIBLE);
			lnThuongDungDienThoai.setVisibility(View.GONE);
			lnThuongDungGuiTietKiem.setVisibility(View.GONE);
			xyLyThuongDungMain();
		}
		// The three mode buttons share one listener, which checks which view was clicked.
		btnToken.setOnClickListener(optionActiveClick);
		btnSMS.setOnClickListener(optionActiveClick);
		btnEmail.setOnClickListener(optionActiveClick);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {
				sTokenInput = token;
				// This same list of ten types is repeated in btnActive, btnActiveEmail, the
				// fingerprint callback, onActivityResult and handleSMSResponse. Listed types go to
				// addSoTayThuongDung, and all others (ACC_USED_WALLET and the general form) go to
				// addAccUsed. A new type must be added to every copy.
				if (type == ObjectStatus.ACC_USED_DIEN_THOAI || type == ObjectStatus.ACC_USED_TIEN_DIEN
						|| type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TU_THIEN
						|| type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || type == ObjectStatus.ACC_USED_TRUYEN_HINH
						|| type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC
						|| type == ObjectStatus.ACC_USED_TIET_KIEM
						|| type == ObjectStatus.ACC_USED_MUON_TIEN
						|| type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
					addSoTayThuongDung();
				} else {
					addAccUsed(edNameAlias.getText().toString().trim());
				}
			}
		});

		// The button doubles as submit and request. A trimmed six-character code submits the
		// entry. Anything else, for example "12345", requests a code, but only while TIME_CHANGE
		// is 120 (no wait started) or 0 (wait over). During a running countdown such as 87 the
		// click does nothing.
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(edCode != null && edCode.getText().toString().trim().length() == 6)
				{
					sMaOTPConfirm = edCode.getEditableText().toString().trim();
					if (type == ObjectStatus.ACC_USED_DIEN_THOAI || type == ObjectStatus.ACC_USED_TIEN_DIEN
							|| type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TU_THIEN
							|| type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || type == ObjectStatus.ACC_USED_TRUYEN_HINH
							|| type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC
							|| type == ObjectStatus.ACC_USED_TIET_KIEM
							|| type == ObjectStatus.ACC_USED_MUON_TIEN
							|| type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
						addSoTayThuongDung();
					} else {
						addAccUsed(edNameAlias.getText().toString().trim());
					}
				} else {
					// A finished countdown (0) is moved back to 120 before requesting, so the next
					// cycle counts down from the SMS starting value again.
					if((TIME_CHANGE == 120 || TIME_CHANGE==0)){
						if(TIME_CHANGE==0)
							TIME_CHANGE = 120;
						layMaOTPConfirm();
					}
				}
			}
		});
		btnActiveEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Unlike the SMS button, this length check counts the untrimmed text. It also uses
				// 300, the email starting value, in place of 120.
				if(edCodEmail != null && edCodEmail.length() == 6)
				{
					sMaOTPConfirm = edCodEmail.getEditableText().toString().trim();
					if (type == ObjectStatus.ACC_USED_DIEN_THOAI || type == ObjectStatus.ACC_USED_TIEN_DIEN
							|| type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TU_THIEN
							|| type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || type == ObjectStatus.ACC_USED_TRUYEN_HINH
							|| type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC
							|| type == ObjectStatus.ACC_USED_TIET_KIEM
							|| type == ObjectStatus.ACC_USED_MUON_TIEN
							|| type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
						addSoTayThuongDung();
					} else {
						addAccUsed(edNameAlias.getText().toString().trim());
					}
				} else {
					if((TIME_CHANGE == 300 || TIME_CHANGE==0)){
						if(TIME_CHANGE==0)
							TIME_CHANGE = 300;
						layMaOTPConfirm();
					}
				}
			}
		});

		//==========================
		//khai bao cho van tay
		//==========================
		mSpass = new Spass();
		try {
			mSpass.initialize(this);
		} catch (SsdkUnsupportedException e){

		} catch (UnsupportedOperationException e){

		}
		try {
			bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
			if(bFeatureEnable){
				btnVanTay.setVisibility(View.VISIBLE);
			} else {
				btnVanTay.setVisibility(View.GONE);
			}
		} catch (Exception e){
			btnVanTay.setVisibility(View.GONE);
		}

		// Validates the form before starting. While an identify dialog is already open
		// (bDangNhapVanTay), further clicks are ignored.
		btnVanTay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				if(checkInput()){
					if(!bDangNhapVanTay){
						try {
							layTokenBangVanTay();
						} catch (Exception e){

						}
					}
				}
			}
		});
		// Shows the token panel and hides both code panels, matching the initial nIndexButton of
		// 0.
		xuLyHienThiActive(INDEX_TOKEN);
	}
	/**
	 * All the initSpin methods put their adapter on the shared spinChonLoaiDinhVu. The spinner
	 * position is later used as an index into a parallel code array, so the order of the resource
	 * array must match that code array.
	 */
	public void initSpinTruyenHinh(){
		String[] arrayTenDuAnTuThien = getResources().getStringArray(R.array.list_thanh_toan_cuoc_truyen_hinh);
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTenDuAnTuThien);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
	}
	/**
	 * Uses the static label array, so position i pairs with arrayMaNccInternet[i]. For example,
	 * position 4 maps to code 4.
	 */
	public void initSpinInternet(){
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTenNccInternet);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
	}
	/**
	 * Positions pair with arrayMaNccDien; position 3 maps to code 8.
	 */
	public void initSpinTienDien(){
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTenNccDien);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
	}
	public void initSpinViKhac(){
		String[] arrayTenDuAnTuThien = getResources().getStringArray(R.array.chon_vi_dien_tu_khac);
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTenDuAnTuThien);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
	}

	public void initSpinNapTienDienTu(){
		String[] arrayTenDuAnTuThien = getResources().getStringArray(R.array.nap_tien_dien_tu_option);
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTenDuAnTuThien);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
	}

	/**
	 * Position 1 of the project list swaps in the email and code-name fields for the address and
	 * circumstance fields. addSoTayThuongDung saves whichever pair is visible into the same two
	 * request fields.
	 */
	public void initSpinTuThien(){
		String[] arrayTenDuAnTuThien = getResources().getStringArray(R.array.list_chuyen_tien_tu_thien);
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTenDuAnTuThien);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
		spinChonLoaiDinhVu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int index, long arg3) {
				if(index == 1){
					edEmailNguoiUngHo.setVisibility(View.VISIBLE);
					edTenMaNV.setVisibility(View.VISIBLE);
					edDiaChiNguoiUngHo.setVisibility(View.GONE);
					edHoanCanh.setVisibility(View.GONE);
				} else {
					edEmailNguoiUngHo.setVisibility(View.GONE);
					edTenMaNV.setVisibility(View.GONE);
					edDiaChiNguoiUngHo.setVisibility(View.VISIBLE);
					edHoanCanh.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	/**
	 * Setup for ACC_USED_NHAN_TIEN_DI_DONG. The amount field is shown, the comment field is
	 * hidden, and the spinner lists TransferToATMActivity.listAtmName, so position i pairs with
	 * listMaAtm[i].
	 */
	private void xyLyThuongDungATM(){
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		edSoTienSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_so_tien);
		edComment2 = (EditTextEx) findViewById(R.id.incl_so_tay_ed_comment);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);

		edSoTienSoTay.setVisibility(View.VISIBLE);
		edComment2.setVisibility(View.GONE);
		edtAliasNameSoTay.setVisibility(View.VISIBLE);
		initSpinATM();

		edtPhone_MaSoTay.setHint("SĐT nhận tiền tại ATM");

		if(inputSoTayEdit != null){
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.soDienThoai);
			// An amount of 0 or less leaves the field empty rather than showing a formatted zero.
			if(inputSoTayEdit.amount > 0){
				edSoTienSoTay.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.amount)));
			}
			// Restores the spinner by a linear search for the saved maATM. If no code matches, the
			// spinner keeps position 0.
			for (int i = 0; i < TransferToATMActivity.listMaAtm.length; i++) {
				if(inputSoTayEdit.maATM==TransferToATMActivity.listMaAtm[i]){
					spinChonLoaiDinhVu.setSelection(i);
					break;
				}
			}
		}

		// This button's id differs from giao_dien_tao_tai_khoan_thuong_dung_btn_contact, so the
		// request code is 1. onActivityResult then writes the picked number into edtPhone_MaSoTay.
		btnContactDichVu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienDanhBa.class);
				startActivityForResult(it, v.getId() == R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_contact ? 101 : 1);
			}
		});
	}
	private void initSpinATM(){
		ArrayAdapter<String> thangHetHanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TransferToATMActivity.listAtmName);
		thangHetHanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinChonLoaiDinhVu.setAdapter(thangHetHanAdapter);
	}

	/**
	 * Setup for ACC_USED_TU_THIEN. It hides the phone field and contact button and shows the extra
	 * fields. The project spinner listener from initSpinTuThien controls which pair of fields is
	 * visible.
	 */
	public void xuLyThuongDungTuThien(){
		lnTuThien = (LinearLayout) findViewById(R.id.ln_so_tay_tu_thien);
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);
		edSoTienTuThien=     (EditTextEx) findViewById(R.id.tu_thien_edt_so_tien);
		edTenNguoiUngHo =    (EditText) findViewById(R.id.tu_thien_edt_ten_nguoi_ung_ho);
		edDiaChiNguoiUngHo = (EditText) findViewById(R.id.tu_thien_edt_diachi_nguoi_ung_ho);
		edHoanCanh = (EditText) findViewById(R.id.tu_thien_edt_hoan_canh_ung_ho);

		edNoiDung	=        (EditText) findViewById(R.id.tu_thien_edt_noi_dung);
		edTenMaNV =          (EditText) findViewById(R.id.tu_thien_edt_ten_ma_nhan_vat);
		edEmailNguoiUngHo  = (EditText) findViewById(R.id.tu_thien_edt_email_nguoi_ung_ho);

		initSpinTuThien();
		edtPhone_MaSoTay.setVisibility(View.GONE);
		btnContactDichVu.setVisibility(View.GONE);
		lnTuThien.setVisibility(View.VISIBLE);
		if(inputSoTayEdit != null){
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);

			// Selects the position whose listMaDuAnTuThien code equals the saved maDuAnTuThien;
			// with no match the header stays selected.
			for (int i = 0; i < GiaoDienTuThienActivity.listMaDuAnTuThien.length; i++) {
				if(inputSoTayEdit.maDuAnTuThien == GiaoDienTuThienActivity.listMaDuAnTuThien[i]){
					spinChonLoaiDinhVu.setSelection(i);
					break;
				}
			}
			edTenNguoiUngHo.setText(inputSoTayEdit.tenNguoiUngHo);
			// Follows the project chosen just above. At position 1 the saved diaChi and hoanCanh
			// values go into the email and code-name fields, mirroring how addSoTayThuongDung
			// stored them.
			if (spinChonLoaiDinhVu.getSelectedItemPosition() != 1) {
				edDiaChiNguoiUngHo.setText(inputSoTayEdit.diaChiNguoiUngHo);
				edHoanCanh.setText(inputSoTayEdit.hoanCanhNguoiUngHo);
			} else {
				edEmailNguoiUngHo.setText(inputSoTayEdit.diaChiNguoiUngHo);
				edTenMaNV.setText(inputSoTayEdit.hoanCanhNguoiUngHo);
			}
			edNoiDung.setText(inputSoTayEdit.noiDung);
			if(inputSoTayEdit.amount > 0){
				edSoTienTuThien.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.amount)));
			}
		}
	}

	/**
	 * Setup for ACC_USED_INTERNET. The shared phone field becomes an upper-case text field for a
	 * customer code, and the saved maThueBao is restored into it.
	 */
	public void xuLyThuongDungInternet(){
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		edSoTienSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_so_tien);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);
		initSpinInternet();
		edtPhone_MaSoTay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		edtPhone_MaSoTay.setAllCaps(true);
		edtPhone_MaSoTay.setHint("Mã khách hàng");
		if(inputSoTayEdit != null){
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.maThueBao);
			// Reverse lookup. For example, a saved maNhaCungCap of 5 selects position 5; a code
			// not in the array leaves the header selected.
			for (int i = 0; i < arrayMaNccInternet.length; i++) {
				if(inputSoTayEdit.maNhaCungCap==arrayMaNccInternet[i]){
					spinChonLoaiDinhVu.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Same pattern as the internet form, but the spinner comes from a resource array and the codes
	 * come from GiaoDienThanhToanCuocTruyenHinh.arrayMaNccTH.
	 */
	public void xuLyThuongDungTruyenHinh(){
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		edSoTienSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_so_tien);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);
		initSpinTruyenHinh();
		edtPhone_MaSoTay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		edtPhone_MaSoTay.setAllCaps(true);
		edtPhone_MaSoTay.setHint("Mã khách hàng");
		if(inputSoTayEdit != null){
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.maThueBao);
			for (int i = 0; i < GiaoDienThanhToanCuocTruyenHinh.arrayMaNccTH.length; i++) {
				if(inputSoTayEdit.maNhaCungCap==GiaoDienThanhToanCuocTruyenHinh.arrayMaNccTH[i]){
					spinChonLoaiDinhVu.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Setup for ACC_USED_NAP_TIEN_DIEN_TU. The shared field accepts up to 100 characters of
	 * account text, and spinner position 3 reveals a second spinner of game types.
	 */
	public void xuLyThuongDungNapTienDienTu(){
		spinLoaiGame = (Spinner) findViewById(R.id.spin_nap_tien_dien_tu_loai_game);
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		initSpinNapTienDienTu();
		edtPhone_MaSoTay.setInputType(InputType.TYPE_CLASS_TEXT);
		edtPhone_MaSoTay.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(100)});
		edtPhone_MaSoTay.setAllCaps(true);
		edtPhone_MaSoTay.setHint("Tài khoản");

		spinChonLoaiDinhVu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int index, long arg3) {
				// addSoTayThuongDung sends a game type only while spinLoaiGame is visible, so this
				// visibility rule also decides whether loaiGame is sent.
				if (index == 3) {
					spinLoaiGame.setVisibility(View.VISIBLE);
				} else {
					spinLoaiGame.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		if(inputSoTayEdit != null){
			VMLog.d(TAG, "inputSoTayEdit : " + inputSoTayEdit);
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.taiKhoan);
			for (int i = 0; i < GiaoDienNapTienDienTu.arrayMaNccNTDT.length; i++) {
				if(inputSoTayEdit.nhaCungCap == GiaoDienNapTienDienTu.arrayMaNccNTDT[i]){
					spinChonLoaiDinhVu.setSelection(i);
					break;
				}
			}
			// A loaiGame that is null or 5 characters or shorter (for example the empty string
			// saved for non-game entries) ends prefill here, leaving spinLoaiGame at its default
			// position.
			if(inputSoTayEdit.loaiGame == null || inputSoTayEdit.loaiGame.length() <= 5){
				return;
			}
			for (int i = 0; i < GiaoDienNapTienDienTu.arrayLoaiGame.length; i++) {
				if(inputSoTayEdit.loaiGame.equals(GiaoDienNapTienDienTu.arrayLoaiGame[i])){
					spinLoaiGame.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Setup for ACC_USED_TIEN_DIEN. The provider spinner is hidden, and the only inputs are the
	 * alias and a customer code that checkInput validates by prefix.
	 */
	public void xuLyThuongDungTienDien() {
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		edSoTienSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_so_tien);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);
		spinChonLoaiDinhVu.setVisibility(View.GONE);
		edtPhone_MaSoTay.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		edtPhone_MaSoTay.setAllCaps(true);
		edtPhone_MaSoTay.setHint("Mã điện lực");
		if (inputSoTayEdit != null) {
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.maKhachHang);

			for (int i = 0; i < arrayMaNccDien.length; i++) {
				if (inputSoTayEdit.kieuThanhToan == arrayMaNccDien[i]) {
					spinChonLoaiDinhVu.setSelection(i);
					break;
				}
			}
		}
	}
	/**
	 * Setup for ACC_USED_DIEN_THOAI. The spinner listener keeps nhaMang, loaiThueBao and ngayVang
	 * in step with the chosen position, and checkInput and addSoTayThuongDung read those fields
	 * instead of the spinner.
	 */
	public void xuLyThuongDungDienThoai(){

		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		edSoTienSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_so_tien);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);
		spinChonLoaiDinhVu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
									   int index, long arg3) {
				// For example, position 5 gives nhaMang 2 and loaiThueBao 2, and the switch below
				// sets ngayVang to true.
				nhaMang = listNhaMangs[index];
				loaiThueBao = listLoaiThueBao[index];
				// Positions 2, 5 and 8 are the only ones with ngayVang set. All other positions
				// clear it, so a stale true never carries over.
				switch (index) {
					case 2:
					case 5:
					case 8:
						ngayVang = true;
						break;
					default:
						ngayVang = false;
						break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Inverse of the listener mapping. For nhaMang 1, 2 or 3, loaiThueBao 1 selects the third
		// position of that group, ngayVang selects the second and otherwise the first. For
		// example, nhaMang 2 with loaiThueBao 2 and no ngayVang selects 4, and listNhaMangs[4] and
		// listLoaiThueBao[4] give back 2 and 2.
		if(inputSoTayEdit != null){
			tvTitle.setText("Cập nhật sổ tay");
			if(inputSoTayEdit.nhaMang == 1){
				if(inputSoTayEdit.loaiThueBao == 1){
					spinChonLoaiDinhVu.setSelection(3);
				} else {
					if(inputSoTayEdit.ngayVang){
						spinChonLoaiDinhVu.setSelection(2);
					} else {
						spinChonLoaiDinhVu.setSelection(1);
					}
				}
			} else if(inputSoTayEdit.nhaMang == 2){
				if(inputSoTayEdit.loaiThueBao == 1){
					spinChonLoaiDinhVu.setSelection(6);
				} else {
					if(inputSoTayEdit.ngayVang){
						spinChonLoaiDinhVu.setSelection(5);
					} else {
						spinChonLoaiDinhVu.setSelection(4);
					}
				}
			} else if(inputSoTayEdit.nhaMang == 3){
				if(inputSoTayEdit.loaiThueBao == 1){
					spinChonLoaiDinhVu.setSelection(9);
				} else {
					if(inputSoTayEdit.ngayVang){
						spinChonLoaiDinhVu.setSelection(8);
					} else {
						spinChonLoaiDinhVu.setSelection(7);
					}
				}
			} else if(inputSoTayEdit.nhaMang == 5){
				spinChonLoaiDinhVu.setSelection(10);
			} else if(inputSoTayEdit.nhaMang == 4){
				spinChonLoaiDinhVu.setSelection(11);
			}else {
				int nhaMang = inputSoTayEdit.nhaMang;
			}
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.soDienThoai);
		}
	}

	/**
	 * Setup for ACC_USED_VI_DIEN_TU_KHAC. It shows amount and comment, restricts the account field
	 * to digits, and lets the contact picker fill the account through request code 1.
	 */
	public void xyLyThuongDungViKhac(){
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edtPhone_MaSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_phone);
		edSoTienSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_so_tien);
		edComment2 = (EditTextEx) findViewById(R.id.incl_so_tay_ed_comment);
		spinChonLoaiDinhVu = (Spinner) findViewById(R.id.so_tay_dien_thoai_spin_chon_loai_thanh_toan);
		btnContactDichVu = (ImageButton) findViewById(R.id.so_tay_dien_thoai_bt_contact);

		edSoTienSoTay.setVisibility(View.VISIBLE);
		edComment2.setVisibility(View.VISIBLE);
		edtAliasNameSoTay.setVisibility(View.VISIBLE);
		initSpinViKhac();
		edtPhone_MaSoTay.setInputType(InputType.TYPE_CLASS_NUMBER);
		edtPhone_MaSoTay.setHint("Tài khoản ví đtử khác");
		if (inputSoTayEdit != null) {
			tvTitle.setText("Cập nhật sổ tay");
			edtAliasNameSoTay.setText(inputSoTayEdit.aliasName);
			edtPhone_MaSoTay.setText(inputSoTayEdit.taiKhoan);
			if (inputSoTayEdit.amount > 0) {
				edSoTienSoTay.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.amount)));
			}
			edComment2.setText(inputSoTayEdit.noiDung);
			// Only codes at indices 0, 1 and 4 of arrayMaNhaCC are restored directly. A negative
			// code falls back to selecting the first spinner label contained in the alias; any
			// other code leaves position 0.
			if (inputSoTayEdit.nhaCungCap == GiaoDienChuyenTienDenViKhac.arrayMaNhaCC[0]) {
				spinChonLoaiDinhVu.setSelection(0);
			} else if (inputSoTayEdit.nhaCungCap == GiaoDienChuyenTienDenViKhac.arrayMaNhaCC[1]) {
				spinChonLoaiDinhVu.setSelection(1);
			} else if (inputSoTayEdit.nhaCungCap == GiaoDienChuyenTienDenViKhac.arrayMaNhaCC[4]) {
				spinChonLoaiDinhVu.setSelection(4);
			} else if (inputSoTayEdit.nhaCungCap < 0) {
				for (int i = 0; i < spinChonLoaiDinhVu.getAdapter().getCount(); i++) {
					if (inputSoTayEdit.aliasName.contains(spinChonLoaiDinhVu.getAdapter().getItem(i).toString())) {
						spinChonLoaiDinhVu.setSelection(i);
						break;
					}
				}
			}
		}

		btnContactDichVu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienDanhBa.class);
				startActivityForResult(it, v.getId() == R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_contact ? 101 : 1);
			}
		});
	}

	/**
	 * Setup for ACC_USED_WALLET and ACC_USED_MUON_TIEN. The option spinner is hidden and typeUser
	 * is fixed to the screen type, so addAccUsed's non-delivery branch sends that type for the
	 * wallet case.
	 */
	public void xyLyThuongChuyenDenVi(int type) {
		VMLog.d(TAG,"st muon tien");
		rlSoVi = (RelativeLayout)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_rl_vi);
		spinnerOption = (Spinner)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_spin_option);
		spinnerOption.setVisibility(View.GONE);
		edTenChuTaiKhoan = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_receiverName);
		edTaiKhoan = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_vi);
		edTaiKhoanBank = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_soThe);
		edHoTen= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ho_ten);
		edCMND= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_cmnd);
		edSDT= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_sdt);
		edDiaChi= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_dia_chi);
		edSoTien= (EditTextEx)findViewById(R.id.chuyen_tien_den_nha_ed_so_tien);
		edNameAlias = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_name);
		edtAliasNameSoTay = (EditTextEx) findViewById(R.id.so_tay_dien_thoai_ed_name);
		edMoneyTrans = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_amount);
		edComment = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_comment);
		btnContact = (ImageButton)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_contact);
		llTanNha= (LinearLayout)findViewById(R.id.tao_tai_khoan_ll_tan_nha);
		spinTinh = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_tinh);
		spinQuan = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_quan);
		spinPhuong= (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_phuong);
		btnBanks = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_bank);
		btnProvince = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_province);

		llTanNha.setVisibility(View.GONE);
		edTaiKhoan.setVisibility(View.VISIBLE);
		edMoneyTrans.setVisibility(View.VISIBLE);
		btnContact.setVisibility(View.VISIBLE);
		// Clears any earlier bank and province choice, so addAccUsed never attaches bank details
		// on this form.
		bank = null;
		province = null;
		if(edTenChuTaiKhoan != null)
		{
			edTenChuTaiKhoan.setVisibility(View.GONE);
		}
		if(rlSoVi != null)
		{
			rlSoVi.setVisibility(View.VISIBLE);
		}
		if(edComment != null)
		{
			edComment.setVisibility(View.VISIBLE);
		}
		if(edTaiKhoanBank != null)
		{
			edTaiKhoanBank.setVisibility(View.GONE);
		}
		typeUser = type;
		if(btnBanks != null)
		{
			bank = null;
			btnBanks.setText(getResources().getString(R.string.register_account_link_bank));
			btnBanks.setVisibility(View.GONE);
			btnBanks.setTextColor(0xFF919191);
		}
		if(btnProvince !=null)
		{
			province = null;
			btnProvince.setVisibility(View.GONE);
			btnProvince.setText(getResources().getString(R.string.register_account_link_province));
			btnProvince.setTextColor(0xFF919191);
		}
		// The amount is formatted even when it is 0, unlike the other forms, which skip
		// non-positive amounts.
		if(inputSoTayEdit != null){
			VMLog.d(TAG,"st muon tien2 :  "+inputSoTayEdit.toString());
			tvTitle.setText("Cập nhật sổ tay");
			edNameAlias.setText(inputSoTayEdit.aliasName);
			edTaiKhoan.setText(inputSoTayEdit.toAccWallet);
			edComment.setText(inputSoTayEdit.noiDung);
			edMoneyTrans.setText(TienIch.fomatAmount(String.valueOf(inputSoTayEdit.amount)));
		}
		// The wallet field is edTaiKhoan, so this button's own id gives request code 101 and the
		// picked number lands in edTaiKhoan.
		btnContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienDanhBa.class);
				startActivityForResult(it, v.getId() == R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_contact ? 101 : 1);
			}
		});
	}

	/**
	 * Setup for the general form. The option spinner position decides which fields show and sets
	 * typeUser: 0 gives wallet fields and 1, positions 1 and 3 give bank account fields and 2 or
	 * 4, position 2 gives card number and 3, and position 4 gives the province and district
	 * address block. The listener runs later than this method, so it can use the views found
	 * below.
	 */
	public void xyLyThuongDungMain(){
		rlSoVi = (RelativeLayout)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_rl_vi);
		spinnerOption = (Spinner)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_spin_option);
		spinnerOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int index, long arg3) {
				VMLog.e(TAG, "onItemSelected : position : " + index);
				// checkInput uses this stored position to choose its validation.
				nIndexPosition = index;
				if(index == 0)
				{
					llTanNha.setVisibility(View.GONE);
					edTaiKhoan.setVisibility(View.VISIBLE);
					edMoneyTrans.setVisibility(View.VISIBLE);
					btnContact.setVisibility(View.VISIBLE);
					bank = null;
					province = null;
					if(edTenChuTaiKhoan != null)
					{
						edTenChuTaiKhoan.setVisibility(View.GONE);
					}
					if(rlSoVi != null)
					{
						rlSoVi.setVisibility(View.VISIBLE);
					}
					if(edComment != null)
					{
						edComment.setVisibility(View.VISIBLE);
					}
					if(edTaiKhoanBank != null)
					{
						edTaiKhoanBank.setVisibility(View.GONE);
					}
					typeUser = 1;
					if(btnBanks != null)
					{
						bank = null;
						btnBanks.setText(getResources().getString(R.string.register_account_link_bank));
						btnBanks.setVisibility(View.GONE);
						btnBanks.setTextColor(0xFF919191);
					}
					if(btnProvince !=null)
					{
						province = null;
						btnProvince.setVisibility(View.GONE);
						btnProvince.setText(getResources().getString(R.string.register_account_link_province));
						btnProvince.setTextColor(0xFF919191);
					}
				}
				else if(index == 1 || index == 3)
				{
					// Bank account positions. Position 3 differs from 1 only in typeUser (4
					// instead of 2). Both positions clear bank and province, so an earlier choice
					// cannot be submitted with the new type.
					llTanNha.setVisibility(View.GONE);
					bank = null;
					province = null;
					typeUser = 2;
					if(index == 3)
					{
						typeUser = 4;
					}
					if(rlSoVi != null)
					{
						rlSoVi.setVisibility(View.GONE);
					}
					if(edComment != null)
					{
						edComment.setVisibility(View.VISIBLE);
					}
					if(edTaiKhoanBank != null)
					{
						edTaiKhoanBank.setVisibility(View.VISIBLE);
					}
					if(edTenChuTaiKhoan != null)
					{
						edTenChuTaiKhoan.setVisibility(View.VISIBLE);
					}
					if(edTaiKhoanBank != null)
					{
						edTaiKhoanBank.setHint(getResources().getString(R.string.transfer_tobank_hint_bankaccount));
					}
					if(btnProvince !=null)
					{
						btnProvince.setVisibility(View.GONE);
						btnProvince.setText(getResources().getString(R.string.register_account_link_province));
						btnProvince.setTextColor(0xFF919191);
					}
					if(btnBanks != null)
					{
						btnBanks.setVisibility(View.VISIBLE);
						btnBanks.setText(getResources().getString(R.string.register_account_link_bank));
						btnBanks.setTextColor(0xFF919191);
					}

					// Provinces load only once per activity, and the result replaces the whole
					// list.
					if(provinces == null)
					{
						new AsyncGetProvince(getApplicationContext(), new AsyncGetProvince.GetProvinceListener(){
							@Override
							public void onComplete(ArrayList<Province> result)
							{
								hideLoadingScreen();
								provinces = new ArrayList<Province>();
								provinces.addAll(result);
							}
						}).execute();
					}

					// The list is created before the load starts, so a second selection sees a
					// non-null list and does not start another load. The callback clears and
					// refills that same list object.
					if(banks == null)
					{
						banks = new ArrayList<Bank>();
						new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener()
						{
							@Override
							public void onComplete(ArrayList<Bank> result)
							{
								VMLog.e(TAG, "onComplete : result.size : " + result.size());
								banks.clear();
								banks.addAll(result);

							}
						}).execute(Integer.toString(1));
					}
				}
				else if(index == 4)
				{
					// Home-delivery position. The account, card and amount views are hidden and
					// the province block is shown. addAccUsed then builds a type 7 request from
					// edSoTien and the address fields.
					llTanNha.setVisibility(View.VISIBLE);
					btnBanks.setVisibility(View.GONE);
					edTenChuTaiKhoan.setVisibility(View.GONE);
					edTaiKhoan.setVisibility(View.GONE);
					edTaiKhoanBank.setVisibility(View.GONE);
					edMoneyTrans.setVisibility(View.GONE);
					btnContact.setVisibility(View.GONE);

					// Reads the province list on the first visit only; later visits keep the
					// adapter already built.
					khoiTaoThongTinTinhThanh();
				}
				else if(index == 2)
				{
					// Card position. The bank button stays hidden, and checkInput requires a 16-
					// or 19-character card number in edTaiKhoanBank.
					llTanNha.setVisibility(View.GONE);
					bank = null;
					if(edTenChuTaiKhoan != null)
					{
						edTenChuTaiKhoan.setVisibility(View.GONE);
					}
					if(rlSoVi != null)
					{
						rlSoVi.setVisibility(View.GONE);
					}
					if(edComment != null)
					{
						edComment.setVisibility(View.VISIBLE);
					}
					if(edTaiKhoanBank != null)
					{
						edTaiKhoanBank.setVisibility(View.VISIBLE);
					}
					if(edTaiKhoanBank != null)
					{
						edTaiKhoanBank.setHint(getResources().getString(R.string.card_number));
					}
					if(btnProvince !=null)
					{
						btnProvince.setVisibility(View.GONE);
					}
					typeUser = 3;
					if(index == 4)
					{
						typeUser = 5;
					}

					if(banks == null)
					{
						banks = new ArrayList<Bank>();
						new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener()
						{
							@Override
							public void onComplete(ArrayList<Bank> result)
							{
								VMLog.e(TAG, "onComplete : result.size : " + result.size());
								banks.clear();
								banks.addAll(result);

							}
						}).execute(Integer.toString(1));
					}

					if(btnBanks != null)
					{
						if(index == 2)
						{
							btnBanks.setVisibility(View.GONE);
						}
						else
						{
							btnBanks.setVisibility(View.VISIBLE);
						}
						btnBanks.setText(getResources().getString(R.string.register_account_link_bank));
						btnBanks.setTextColor(0xFF919191);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		// Each address spinner starts with only its header row at position 0. The spinners are
		// filled once a province list exists.
		llTanNha= (LinearLayout)findViewById(R.id.tao_tai_khoan_ll_tan_nha);
		spinTinh = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_tinh);
		spinQuan = (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_quan);
		spinPhuong= (Spinner)findViewById(R.id.chuyen_tien_den_nha_spin_phuong);
		ArrayList<String> arrOption1 = new ArrayList<String>();
		arrOption1.add("Chọn Tỉnh/Thành phố");
		ArrayList<String> arrOption2 = new ArrayList<String>();
		arrOption2.add("Chọn Quận/Huyện");
		ArrayList<String> arrOption3 = new ArrayList<String>();
		arrOption3.add("Chọn Phường/Xã");
		ArrayAdapter<String> adapterSpin1 = new ArrayAdapter< String > ( getApplicationContext(), R.layout.dropdown_spinner_item, arrOption1 );
		ArrayAdapter<String> adapterSpin2 = new ArrayAdapter< String > ( getApplicationContext(), R.layout.dropdown_spinner_item, arrOption2 );
		ArrayAdapter<String> adapterSpin3 = new ArrayAdapter< String > ( getApplicationContext(), R.layout.dropdown_spinner_item, arrOption3 );
		spinTinh.setAdapter(adapterSpin1);
		spinQuan.setAdapter(adapterSpin2);
		spinPhuong.setAdapter(adapterSpin3);
		// Touching any address spinner hides the soft keyboard before the dropdown opens.
		spinTinh.setOnTouchListener(touchListener);
		spinQuan.setOnTouchListener(touchListener);
		spinPhuong.setOnTouchListener(touchListener);
		// Any province change hides the manual district and ward fields. Position 0 hides the
		// lower levels; any other position rebuilds the district list for province position index.
		spinTinh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
									   int index, long arg3) {
				edTenQuan.setVisibility(View.GONE);
				edTenPhuong.setVisibility(View.GONE);
				if(index == 0){
					llQuanHuyen.setVisibility(View.GONE);
					llPhuongXa.setVisibility(View.GONE);
				} else {
					khoiTaoDuLieuSpinQuanHuyen(index);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				VMLog.e(TAG, "onNothingSelected : khong select cai gi");
			}
		});
		// Each district change clears the manual name fields before deciding what to show.
		spinQuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
									   int index, long arg3) {
				edTenQuan.setVisibility(View.GONE);
				edTenPhuong.setVisibility(View.GONE);
				edTenQuan.setText("");
				edTenPhuong.setText("");
				if(index == 0){
					llPhuongXa.setVisibility(View.GONE);
				} else {
					// The district adapter holds a header, n districts and then one free-entry
					// row. With 5 districts, position 6 is greater than 5, so it is the free-entry
					// row: quanHuyenTai becomes null and both name fields appear. Positions 1 to 5
					// load that district's wards.
					if(index > tinhHienTai.dsQuanHuyen.size()){
						quanHuyenTai = null;
						phuongXa = "";
						llPhuongXa.setVisibility(View.GONE);
						edTenQuan.setVisibility(View.VISIBLE);
						edTenPhuong.setVisibility(View.VISIBLE);
					} else {
						khoiTaoDuLieuSpinPhuongXa(index);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinPhuong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
									   int index, long arg3) {
				edTenPhuong.setVisibility(View.GONE);
				edTenPhuong.setText("");
				if(index == 0){
					phuongXa = "";
				} else {
					// Same layout as the district spinner. The position just past the ward list is
					// the free-entry row, and position i in 1..size maps to dsPhuongXa.get(i-1).
					if(index > quanHuyenTai.dsPhuongXa.size()){
						phuongXa = "";
						edTenPhuong.setVisibility(View.VISIBLE);
					} else {
						phuongXa = quanHuyenTai.dsPhuongXa.get(index-1).tenPhuongXa;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnContact = (ImageButton)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_contact);
		btnContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), GiaoDienDanhBa.class);
				startActivityForResult(it, v.getId() == R.id.giao_dien_tao_tai_khoan_thuong_dung_btn_contact ? 101 : 1);
			}
		});
		edTenChuTaiKhoan = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_receiverName);
		edTaiKhoan = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_vi);
		edTaiKhoanBank = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_soThe);
		edTaiKhoanBank.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		llQuanHuyen = (LinearLayout)findViewById(R.id.chuyen_tien_den_nha_ll_quan);
		llPhuongXa = (LinearLayout)findViewById(R.id.chuyen_tien_den_nha_ll_phuong);
		llQuanHuyen.setVisibility(View.GONE);
		llPhuongXa.setVisibility(View.GONE);
		edTenQuan = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ten_quan_huyen);
		edTenPhuong = (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ten_phuong_xa);
		edHoTen= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_ho_ten);
		edCMND= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_cmnd);
		edSDT= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_sdt);
		edDiaChi= (EditText)findViewById(R.id.chuyen_tien_den_nha_ed_dia_chi);
		edSoTien= (EditTextEx)findViewById(R.id.chuyen_tien_den_nha_ed_so_tien);

		edNameAlias = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_name);
		edMoneyTrans = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_amount);
		edComment = (EditTextEx)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_ed_comment);
		btnProvince = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_province);
		// The dialog receives provinces as they stand, which is null until the first province load
		// finishes.
		btnProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProvincesDialog provincesDialog = new ProvincesDialog(GiaoDienTaoTaiKhoanThuongDung.this, provinces, new ProvincesDialog.ProvincesDialogListener() {
					@Override
					public void onSelectedItem(int index, Province question) {
						setProvince(question);
					}
				});
				provincesDialog.show();
			}
		});
		btnBanks = (Button)findViewById(R.id.giao_dien_tao_tai_khoan_thuong_dung_bank);
		// Stores the chosen Bank. addAccUsed attaches its id, code and name only for typeUser 2 or
		// 4, and checkInput requires it at positions 1 and 3.
		btnBanks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BanksDialog banksDialog = new BanksDialog(GiaoDienTaoTaiKhoanThuongDung.this, banks, new BanksDialog.BanksDialogListener()
				{
					@Override
					public void onSelectedItem(int index, Bank question)
					{
						btnBanks.setText(question.NAME_VI.trim());
						btnBanks.setTextColor(0xFF000000);
						bank = question;
					}
				});
				banksDialog.show();
			}
		});
	}

	/**
	 * Reads the whole asset into a byte array sized by available() and decodes it with the
	 * platform default charset. On success it replaces the province adapter with a header plus one
	 * row per province. Any failure is swallowed and dsTinhThanh stays null, so the next visit
	 * tries again.
	 */
	private void khoiTaoThongTinTinhThanh(){
		if(dsTinhThanh == null)
		{
			try {
				InputStream stream = getAssets().open("jsonTinhThanh.txt");
				int size = stream.available();
				byte[] buffer = new byte[size];
				stream.read(buffer);
				stream.close();
				String tContents = new String(buffer);
				Gson gson = new Gson();
				dsTinhThanh = gson.fromJson(tContents, GiaoDienChuyenTienTanNha.DanhSachTinhThanh.class);
				VMLog.e(TAG, "khoiTaoThongTinTinhThanh : dsTinhThanh : " + dsTinhThanh.dsTinhThanh.size());

				ArrayList<String> arrOption1 = new ArrayList<String>();
				arrOption1.add("Chọn Tỉnh/Thành phố");
				for(int i = 0; i < dsTinhThanh.dsTinhThanh.size(); i++)
				{
					GiaoDienChuyenTienTanNha.ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(i);
					arrOption1.add(item.tenTinh);
				}
				ArrayAdapter<String> adapterSpin1 = new ArrayAdapter< String > ( getApplicationContext(), R.layout.dropdown_spinner_item, arrOption1 );
				spinTinh.setAdapter(adapterSpin1);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Province position p maps to dsTinhThanh.get(p-1) because row 0 is the header. For example,
	 * position 1 selects the first province. The size check keeps p within the list, and the
	 * districts are listed between a header row and a free-entry row.
	 */
	private void khoiTaoDuLieuSpinQuanHuyen(int position){
		// position 0 la dong "Chon Tinh/Thanh pho", tinh thu i nam o position i
		if(dsTinhThanh != null && dsTinhThanh.dsTinhThanh.size() >= position)
		{
			llQuanHuyen.setVisibility(View.VISIBLE);
			ArrayList<String> arrOption2 = new ArrayList<String>();
			GiaoDienChuyenTienTanNha.ThongTinTinhThanh item = dsTinhThanh.dsTinhThanh.get(position-1);
			tinhHienTai = item;
			for(int i = 0; i < item.dsQuanHuyen.size(); i++){
				GiaoDienChuyenTienTanNha.ThongTinQuanHuyen itemQuan = item.dsQuanHuyen.get(i);
				arrOption2.add(itemQuan.tenQuanHuyen);
			}
			arrOption2.add(0, "Chọn Quận/Huyện");
			arrOption2.add("Tên quận/huyện tự nhập");
			ArrayAdapter<String> adapterSpin2 = new ArrayAdapter< String > ( getApplicationContext(), R.layout.dropdown_spinner_item, arrOption2 );
			spinQuan.setAdapter(adapterSpin2);
		}
	}

	/**
	 * District position p maps to dsQuanHuyen.get(p-1). When that district has no wards, the ward
	 * spinner keeps its previous adapter and visibility.
	 */
	private void khoiTaoDuLieuSpinPhuongXa(int position){
		if(tinhHienTai != null)
		{
			GiaoDienChuyenTienTanNha.ThongTinQuanHuyen thongTinQuan = tinhHienTai.dsQuanHuyen.get(position-1);
			quanHuyenTai = thongTinQuan;
			ArrayList<String> arrOption3 = new ArrayList<String>();
			if(thongTinQuan.dsPhuongXa != null && thongTinQuan.dsPhuongXa.size() > 0)
			{
				for(int i = 0; i < thongTinQuan.dsPhuongXa.size(); i++){
					GiaoDienChuyenTienTanNha.ThongTinPhuongXa item = thongTinQuan.dsPhuongXa.get(i);
					arrOption3.add(item.tenPhuongXa);
				}
				arrOption3.add(0, "Chọn Phường/Xã");
				arrOption3.add("Tên phường/xã tự nhập");
				ArrayAdapter<String> adapterSpin2 = new ArrayAdapter< String > ( getApplicationContext(), R.layout.dropdown_spinner_item, arrOption3 );
				spinPhuong.setAdapter(adapterSpin2);
				llPhuongXa.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Has three outcomes. No fingerprint enrolled gives a dialog offering registration. A valid
	 * form with no identify in progress opens the identify dialog. Otherwise nothing happens.
	 * onReadyIdentify is set before the dialog starts, so repeat clicks cannot open a second one.
	 */
	private void layTokenBangVanTay(){
		VMLog.e(TAG,"layTokenBangVanTay : ========> START");
		// The fingerprint object is created on first use and reused afterwards.
		if (mSpassFingerprint == null) {
			mSpassFingerprint = new SpassFingerprint(this);
		}
		if (bFeatureEnable)
		{
			if (!mSpassFingerprint.hasRegisteredFinger())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
				builder.setTitle("Thông báo");
				builder.setPositiveButton("Đăng ký",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Registration only logs whether a fingerprint now exists. The
								// user has to press the fingerprint button again to identify.
								mSpassFingerprint.registerFinger(getApplicationContext(),
										new SpassFingerprint.RegisterListener() {

											@Override
											public void onFinished() {
												VMLog.e(TAG,"registerFinger : =============> finished");
												if (mSpassFingerprint.hasRegisteredFinger()) {
													VMLog.e(TAG, "onFinished : tao van tay thanh cong");
												} else {
													VMLog.e(TAG, "onFinished : tao van tay that bai");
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

			} else if(onReadyIdentify==false) {
				if(checkInput()){
					onReadyIdentify = true;
					// bDangNhapVanTay is set in onStarted and both flags are cleared in
					// onFinished, so the button works again after any result.
					mSpassFingerprint.startIdentifyWithDialog(this,
							new SpassFingerprint.IdentifyListener() {
								@Override
								public void onStarted() {
									bDangNhapVanTay = true;
								}

								@Override
								public void onReady() {
								}

								@Override
								public void onFinished(int status) {
									// Only statuses 0 and 100 lead to a submit. In that case a
									// fresh OTP replaces sTokenInput, and the same ten-type list
									// as onCreate chooses the submit method.
									if (status == 0 || status == 100) {
										VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");
										sTokenInput = generateNewOtpFingerPrint();
										if (type == ObjectStatus.ACC_USED_DIEN_THOAI || type == ObjectStatus.ACC_USED_TIEN_DIEN
												|| type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TU_THIEN
												|| type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || type == ObjectStatus.ACC_USED_TRUYEN_HINH
												|| type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC
												|| type == ObjectStatus.ACC_USED_TIET_KIEM
												|| type == ObjectStatus.ACC_USED_MUON_TIEN
												|| type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
											addSoTayThuongDung();
										} else {
											addAccUsed(edNameAlias.getText().toString().trim());
										}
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
	 * The OTP is computed by GenOtp from the seed it keeps for fingerprint use. The returned
	 * string is sent as the token.
	 */
	private String generateNewOtpFingerPrint() {
		String seed2 = GenOtp.getSeedFP();
		String currentOtp = GenOtp.getOTP("", seed2);
		return currentOtp;
	}

	/**
	 * Both contact buttons open the contact picker, which returns the number under "receiver".
	 * Request code 101 (the general or wallet contact button) writes it to edTaiKhoan; any other
	 * code writes it to edtPhone_MaSoTay for the listed types. A cancelled pick changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			String value = data.getStringExtra("receiver");
			if(edTaiKhoan !=null && value!=null && requestCode == 101)
				edTaiKhoan.setText(value);
			else if(type == ObjectStatus.ACC_USED_DIEN_THOAI || type == ObjectStatus.ACC_USED_TIEN_DIEN
					|| type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TU_THIEN
					|| type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || type == ObjectStatus.ACC_USED_TRUYEN_HINH
					|| type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC
					|| type == ObjectStatus.ACC_USED_TIET_KIEM
					|| type == ObjectStatus.ACC_USED_MUON_TIEN
					|| type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG)
				edtPhone_MaSoTay.setText(value);
		}
	}

	/**
	 * Stores the province, clears any chosen bank and reloads banks for province.ID into the
	 * existing list. banks must already be non-null, which a bank position selection guarantees.
	 */
	public void setProvince(Province province)
	{
		VMLog.e(TAG, "setProvince : =============> START : " + province.ID);
		bank = null;
		this.province = province;
		btnProvince.setError(null);
		btnProvince.setText(province.NAME_VI.trim());
		btnProvince.setTextColor(0xFF000000);
		btnBanks.setTextColor(Color.parseColor("#919191"));
		new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener()
		{
			@Override
			public void onComplete(ArrayList<Bank> result)
			{
				VMLog.e(TAG, "onComplete : result.size : " + result.size());
				banks.clear();
				banks.addAll(result);

			}
		}).execute(Integer.toString(province.ID));
	}

	/**
	 * Shows the token panel, the SMS code panel or the email code panel for the given mode. Only
	 * the token branch recolours its button, because optionActiveClick colours the others.
	 */
	private void xuLyHienThiActive(int nTypeActive){
		if(nTypeActive == INDEX_TOKEN){
			btnToken.setTextColor(Color.WHITE);
			tokenPanel.setVisibility(View.VISIBLE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if(nTypeActive == INDEX_SMS){
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.VISIBLE);
			panelActiveEmail.setVisibility(View.GONE);
		} else if(nTypeActive == INDEX_EMAIL){
			tokenPanel.setVisibility(View.GONE);
			panelActive.setVisibility(View.GONE);
			panelActiveEmail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks that the account has the channel for the mode: an authentication phone for SMS, an
	 * email for email, and isToken for the token. If it is missing, a toast explains where to
	 * register and nothing else happens. Token mode stops after the check; SMS and email show a
	 * confirmation dialog naming the destination.
	 */
	private void showDialogGetCode(int nTypeGet){
		boolean bCheck = true;
		String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
		if(nTypeGet == INDEX_SMS && DataFinal.accountInfor.phoneAuthenticate.length() == 0){
			bCheck = false;
			sThongBao = String.format(sThongBao, "số điện thoại");
		} else if(nTypeGet == INDEX_EMAIL && DataFinal.accountInfor.email.length() == 0){
			bCheck = false;
			sThongBao = String.format(sThongBao, "thư điện tử");
		} else if(nTypeGet == INDEX_TOKEN && DataFinal.accountInfor.isToken == 0){
			bCheck = false;
			sThongBao = "Bạn chưa đăng ký mật khẩu Token để xác nhận khi chuyển tiền. Đăng ký mật khẩu tại: Thay đổi -> Token";
		}
		if(!bCheck){
			Toast.makeText(getApplicationContext(), sThongBao, Toast.LENGTH_LONG).show();
			return;
		}
		// OK requests a code only if that channel's countdown is idle, meaning 120 or 0 for SMS
		// and 300 or 0 for email. optionActiveClick has just set those starting values, so a first
		// request goes through.
		if(nTypeGet != INDEX_TOKEN){
			final Dialog dialogGet = new Dialog(this);
			dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogGet.setContentView(getLayoutInflater().inflate(R.layout.dialog_show_option_active, null));
			TextView tvContent = (TextView)dialogGet.findViewById(R.id.dialog_show_option_active_tv_content);
			String sContent = null;
			if(nTypeGet == INDEX_SMS){
				sContent = getResources().getString(R.string.content_active_sms);
				sContent = String.format(sContent, DataFinal.accountInfor.phoneAuthenticate);
			} else if(nTypeGet == INDEX_EMAIL){
				sContent = getResources().getString(R.string.content_active_email);
				sContent = String.format(sContent, DataFinal.accountInfor.email);
			}
			tvContent.setText(sContent);
			Button btnCacel = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_cancel);
			Button btnOK = (Button)dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
			btnOK.setText("Đồng ý");
			btnCacel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialogGet.dismiss();
				}
			});
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(nTypeGet == INDEX_SMS){
						if((TIME_CHANGE == 120 || TIME_CHANGE==0))
							layMaOTPConfirm();
					} else if(nTypeGet == INDEX_EMAIL){
						if((TIME_CHANGE == 300 || TIME_CHANGE==0))
							layMaOTPConfirm();
					}
					dialogGet.dismiss();
				}
			});
			dialogGet.show();
		}
	}

	/**
	 * A phone number for authentication is required for the SMS channel, not for email. The
	 * mode buttons stay disabled until the countdown ends or an SMS arrives.
	 */
	private void layMaOTPConfirm() {
		VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
		// Any mode other than email needs an authentication phone. Without one this returns before
		// the buttons are disabled.
		if(nIndexButton != INDEX_EMAIL && (DataFinal.accountInfor.phoneAuthenticate == null || DataFinal.accountInfor.phoneAuthenticate.length() <= 0))
		{
			return;
		}
		// The mode buttons stay disabled until the server rejects the request, the call fails, the
		// countdown reaches its end or an SMS code arrives.
		btnSMS.setEnabled(false);
		btnToken.setEnabled(false);
		btnEmail.setEnabled(false);

		String phone = "";
		if (DataFinal.accountInfor.phoneAuthenticate != null
				&& DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
			phone = DataFinal.accountInfor.phoneAuthenticate;
		}
		// The phone stays empty in email mode when none is registered. It is sent to getOTPConfirm
		// either way.
		if (phone.length() > 0 || nIndexButton == INDEX_EMAIL) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			VMLog.e(TAG,"layMaOTPConfirm : nIndexButton : " + nIndexButton);
				// Token mode sets no typeAutho value, so it keeps whatever value it already had.
				if(nIndexButton == INDEX_SMS)
				{
					typeAutho = 1;
				}
				else if(nIndexButton == INDEX_EMAIL)
				{
					typeAutho = 2;
				}
				// Accounts where TienIch.bCaNhan is false are identified by walletLogin instead of
				// id. addSoTayThuongDung and addAccUsed make the same switch for phoneOwner.
				String id = DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan){
					id = DataFinal.accountInfor.walletLogin;
				}
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess && data != null) {
							Gson gson = new Gson();
							// The reply is parsed as MessOtp. A reply that is not valid JSON
							// throws inside this callback, because nothing here catches it.
							PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = gson.fromJson(data.toString()
									.trim(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
							// Only msgCode 31 or 32 starts the countdown; any other code shows the
							// server's message and re-enables the buttons.
							if (mess.msgCode == MSG_CODE_SMS || mess.msgCode == MSG_CODE_EMAIL) {
								bLayMaConfirm = true;
								VMLog.e(TAG,"onComplete : data : " + data.toString().trim());

								// The timer is built on the first accepted request and reused for
								// later ones.
								if (runableUpdate == null) {
									initTimer();
								}
								if(TIME_CHANGE==0)
									TIME_CHANGE = 120;
								// run() performs the first tick immediately and schedules the
								// rest. For example, from 120 the label first shows 119 and then
								// counts down once per second.
								runableUpdate.run();
							} else {
								// A rejected request shows the server's message. TIME_CHANGE is
								// left unchanged, so the next click can request again.
								btnSMS.setEnabled(true);
								btnToken.setEnabled(true);
								btnEmail.setEnabled(true);
								Toast.makeText(getApplicationContext(), mess.msgContent, Toast.LENGTH_SHORT).show();
							}
						} else
						{
							btnSMS.setEnabled(true);
							btnToken.setEnabled(true);
							btnEmail.setEnabled(true);
							Toast.makeText(getApplicationContext(), "Có lỗi khi lấy mã xác thực. Xin thử lại sau.", Toast.LENGTH_SHORT).show();
							bLayMaConfirm = false;
						}
					}
				}).getOTPConfirm(this, id, GMCUtil.APP_ID, 401, typeAutho,phone);
		} else {
			VMLog.e(TAG,"layMaOTPConfirm : phone sai");
		}
	}

	/**
	 * Creates the Handler once; new Handler() binds it to the looper of the thread that calls
	 * initTimer. Then it builds runableUpdate. run() ticks and reschedules, while runonce() ticks
	 * without rescheduling, which handleSMSResponse uses to end the wait early.
	 */
	private void initTimer() {
		VMLog.e(TAG, "initTimer : ==============> START");
		if(handler == null)
		{
			handler = new Handler();
		}

		if (runableUpdate == null)
		{
			runableUpdate = new PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx() {
				@Override
				public void runonce() {
					main();
				}
				// Each tick lowers TIME_CHANGE and either updates the label of the current mode or
				// ends the wait. From 3 the tick shows 2; the next tick lowers it to 1, which
				// fails the check below, so it resets to 0, re-enables the buttons and restores
				// the fixed label. A countdown from 120 therefore shows 119 down to 2.
				void main() {
					TIME_CHANGE--;
					if (TIME_CHANGE > 1)
					{
						isRunningTimer = true;
						if(nIndexButton == 1)
						{
							if (tvTimeCount != null) {
								tvTimeCount.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
							}
						}
						else if (nIndexButton == 2)
						{
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText(getResources().getString(R.string.time_waitting_code)
										+ TIME_CHANGE + " giây");
							}
						}
					} else {
						// Ending the wait sets TIME_CHANGE to 0, which both submit buttons and
						// showDialogGetCode accept as permission to request again.
						isRunningTimer = false;
						btnSMS.setEnabled(true);
						btnToken.setEnabled(true);
						btnEmail.setEnabled(true);
						TIME_CHANGE = 0;
						if(nIndexButton == 1)
						{
							if (tvTimeCount != null) {
								tvTimeCount.setText("Thời gian chờ mã xác thực là 120 giây");
							}
						}
						else if (nIndexButton == 2)
						{
							if (tvTimeCountEmail != null) {
								tvTimeCountEmail.setText("Thời gian chờ mã xác thực là 300 giây");
							}
						}
						handler.removeCallbacks(runableUpdate);
					}
				}

				@Override
				public void run() {
					// A tick only happens when a handler exists. The run is rescheduled while
					// TIME_CHANGE stays above 0, so the reset to 0 at the end stops the loop.
					if(handler != null)
					{
						main();
						if(TIME_CHANGE > 0)
						{
							handler.postDelayed(runableUpdate, 1000);
						}
					}
				}
			};
		}
	}

	/**
	 * Validates the visible form for the current type and returns whether the form may be
	 * submitted. The type branches come first, and the nIndexPosition branches run only for types
	 * none of them match. Most errors clear bKT, so several fields can be flagged at once; the
	 * bank and card branches return false at the first error.
	 */
	private boolean checkInput(){
		boolean bKT = true;
		if(type == ObjectStatus.ACC_USED_DIEN_THOAI){
			if(!edSoTienSoTay.getText().toString().trim().isEmpty()){
				// Only the digits are parsed. For example, "9.500" becomes 9500, which is below
				// 10000 and is flagged. An empty amount skips this check.
				double soTien = Double.valueOf(edSoTienSoTay.getText().toString().trim().replaceAll("\\D", ""));
				int nSoToiThieu = 10000;
				//so tien toi thieu la 10000
				if(soTien<nSoToiThieu){
					edSoTienSoTay.setError("Số tiền tối thiểu là 10.000 đ");
					bKT &= false;
				}
			}
			if(edtAliasNameSoTay.getText().toString().trim().trim().isEmpty()){
				edtAliasNameSoTay.setError("Vui lòng nhập tên sổ tay.");
				bKT &= false;
			}
			// Position 0 is the header row, so it counts as no subscriber type chosen.
			if(spinChonLoaiDinhVu.getSelectedItemPosition()==0){
				Toast.makeText(getApplicationContext(), "Vui lòng chọn loại thuê bao.", Toast.LENGTH_SHORT).show();
				bKT &= false;
			}
			if(edtPhone_MaSoTay.getText().toString().trim().trim().isEmpty() ){
				edtPhone_MaSoTay.setError("Vui lòng nhập số điện thoại cần nạp.");
				bKT &= false;
			} else if(nhaMang == 1) {
				// For nhaMang 1 the field's own validate() must pass before the prefix check. The
				// other networks are checked against their prefix lists only.
				bKT &= edtPhone_MaSoTay.validate();
				if(bKT){
					if(!(edtPhone_MaSoTay.getText().toString().trim().trim().startsWith("016")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("096")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("097"))&& !(edtPhone_MaSoTay.getText().toString().trim().startsWith("098"))){
						edtPhone_MaSoTay.setError("Số điện thoại không thuộc danh sách đầu số của Viettel");
						bKT &= false;
					} else bKT &= true;
				}
			} else 	if(nhaMang == 3) {
				// Each network code has its own list of allowed leading digits. A number that
				// starts with none of them is flagged, with the message naming that network.
				if(!(edtPhone_MaSoTay.getText().toString().startsWith("090")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("093")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0120"))&& !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0122")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0126"))&& !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0128"))){
					edtPhone_MaSoTay.setError("Số điện thoại không thuộc danh sách đầu số của Mobifone");
					bKT &= false;
				} else bKT &= true;
			} else 	if(nhaMang == 2) {
				if(!(edtPhone_MaSoTay.getText().toString().trim().startsWith("091")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("094")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0123"))&& !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0124")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0125"))&& !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0127"))&& !(edtPhone_MaSoTay.getText().toString().trim().startsWith("0129"))){
					edtPhone_MaSoTay.setError("Số điện thoại không thuộc danh sách đầu số của Vinaphone");
					bKT &= false;
				} else bKT &= true;
			} else 	if(nhaMang == 5) {
				if(!(edtPhone_MaSoTay.getText().toString().trim().startsWith("092")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("018"))){
					edtPhone_MaSoTay.setError("Số điện thoại không thuộc danh sách đầu số của Vietnamobile");
					bKT &= false;
				} else bKT &= true;
			} else 	if(nhaMang == 4) {
				if(!(edtPhone_MaSoTay.getText().toString().trim().startsWith("099")) && !(edtPhone_MaSoTay.getText().toString().trim().startsWith("019"))){
					edtPhone_MaSoTay.setError("Số điện thoại không thuộc danh sách đầu số của Gmobile");
					bKT &= false;
				} else bKT &= true;
			}
		} else 	if(type == ObjectStatus.ACC_USED_TIEN_DIEN){
			if(edtAliasNameSoTay.getText().toString().trim().trim().isEmpty()){
				edtAliasNameSoTay.setError("Vui lòng nhập tên sổ tay.");
				bKT &= false;
			}
			String maKhachHang = edtPhone_MaSoTay.getText().toString().trim().trim();
			if(maKhachHang.isEmpty()){
				edtPhone_MaSoTay.setError("Vui lòng nhập mã điện lực.");
				bKT &= false;
			} else {
				// The code must start with one of the listed two-letter prefixes. For example,
				// "PD0123" passes, and any code whose first two letters are not in the list is
				// flagged.
				if(maKhachHang.startsWith("PD") || maKhachHang.startsWith("PA") || maKhachHang.startsWith("PM") || maKhachHang.startsWith("PH")
						|| maKhachHang.startsWith("PN") || maKhachHang.startsWith("PC") || maKhachHang.startsWith("PP") || maKhachHang.startsWith("PQ")
						|| maKhachHang.startsWith("PE") || maKhachHang.startsWith("PB") || maKhachHang.startsWith("PK")){

				} else {
					edtPhone_MaSoTay.setError("Đây không phải là mã khách hàng điện lực !");
					bKT &= false;
				}
			}
		} else 	if(type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU){
			if(edtAliasNameSoTay.getText().toString().trim().trim().isEmpty()){
				edtAliasNameSoTay.setError("Vui lòng nhập tên sổ tay.");
				bKT &= false;
			}
			String nhaCungCap = edtPhone_MaSoTay.getText().toString().trim().trim();
			if(nhaCungCap.isEmpty()){
				edtPhone_MaSoTay.setError("Vui lòng nhập tài khoản cần nạp tiền");
				bKT &= false;
			}
		} else 	if(type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TRUYEN_HINH || type == ObjectStatus.ACC_USED_TU_THIEN){
			// These three types require an alias and a non-header spinner choice. Only the
			// internet and television types also require the customer code.
			if(edtAliasNameSoTay.getText().toString().trim().trim().isEmpty()){
				edtAliasNameSoTay.setError("Vui lòng nhập tên sổ tay.");
				bKT &= false;
			}
			if(spinChonLoaiDinhVu.getSelectedItemPosition()==0){
				Toast.makeText(getApplicationContext(), "Vui lòng chọn kiểu thanh toán.", Toast.LENGTH_SHORT).show();
				bKT &= false;
			}
			if(type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TRUYEN_HINH){
				String maKhachHang = edtPhone_MaSoTay.getText().toString().trim().trim();
				if(maKhachHang.isEmpty()){
					edtPhone_MaSoTay.setError("Vui lòng nhập mã khách hàng.");
					bKT &= false;
				}
			}
		} else 	if(type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC) {
			String nhaCungCap = edtPhone_MaSoTay.getText().toString().trim().trim();
			if(nhaCungCap.isEmpty()){
				edtPhone_MaSoTay.setError("Vui lòng nhập tài khoản cần nạp tiền");
				bKT &= false;
			}
		}else 	if(type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
			String nhaCungCap = edtPhone_MaSoTay.getText().toString().trim().trim();
			if(nhaCungCap.isEmpty()){
				edtPhone_MaSoTay.setError("Vui lòng nhập số điện thoại.");
				bKT &= false;
			}
			if(edtAliasNameSoTay.getText().toString().trim().isEmpty()){
				edtAliasNameSoTay.setError("Vui lòng nhập tên sổ tay");
			}
		} else 	if(type == ObjectStatus.ACC_USED_MUON_TIEN) {
			String nhaCungCap = edTaiKhoan.getText().toString().trim().trim();
			if(nhaCungCap.isEmpty()){
				edTaiKhoan.setError("Vui lòng nhập số ví mượn tiền");
				bKT &= false;
			}
			if(edNameAlias.getText().toString().trim().isEmpty()){
				edNameAlias.setError("Vui lòng nhập tên sổ tay");
			}
		} else if(nIndexPosition == 1 || nIndexPosition == 3) {
			// Positions 1 and 3 return at the first problem: no bank chosen, then an empty account
			// number. An ACC_USED_WALLET screen keeps nIndexPosition at 0 because its option
			// spinner never gets a listener, so it reaches its own branch below.
			if(bank == null)
			{
				Toast.makeText(getApplicationContext(), "Vui lòng chọn ngân hàng.", Toast.LENGTH_SHORT).show();
				return false;
			}
			String sTemp = edTaiKhoanBank.getEditableText().toString().trim();
			if(sTemp.length() == 0)
			{
				edTaiKhoanBank.setError(edTaiKhoanBank.getEmptyMessage());
				return false;
			}
		} else if(nIndexPosition == 4 && spinTinh.getSelectedItemPosition() == 0) {
			// Home delivery only checks that a province row is chosen. The name, phone, address
			// and amount fields are not validated here.
			Toast.makeText(getApplicationContext(), "Vui lòng chọn Tỉnh/Thành phố.", Toast.LENGTH_SHORT).show();
			return false;
		} else if(type == ObjectStatus.ACC_USED_WALLET) {
			bKT &= edNameAlias.validate();
			if (edTaiKhoan.getText().toString().trim().isEmpty()) {
				edTaiKhoan.setError("Vui lòng nhập số Ví.");
				return false;
			}
			bKT &= edTaiKhoan.validate();
		} else if(nIndexPosition == 2){
			// Card numbers must have exactly 16 or 19 characters after trimming. An 18-character
			// entry is rejected.
			bKT &= edNameAlias.validate();
			String sTemp = edTaiKhoanBank.getEditableText().toString().trim();
			if(sTemp.length() == 0)
			{
				edTaiKhoanBank.setError(edTaiKhoanBank.getEmptyMessage());
				return false;
			}
			if(edTaiKhoanBank.getText().toString().trim().length() != 16
					&& edTaiKhoanBank.getText().toString().trim().length() != 19)
			{
				edTaiKhoanBank.setError("Thẻ ngân hàng gồm 16 hoặc 19 kí tự.");
				return false;
			}
		}
		return bKT;
	}



	/**
	 * Builds the request for every type in the ten-type list. It fills the shared owner, alias and
	 * confirmation fields, then the fields of one type, and sends it. An edit entry's id is
	 * reused. Success (msgCode 1) stops the countdown and shows a dialog that closes the activity.
	 * Any other code shows the server message, and a failed call shows nothing.
	 */
	public void addSoTayThuongDung(){
		if(checkInput()){
			ObjectAddNewAccUsedInput input  	= new ObjectAddNewAccUsedInput();
			input.type 		 					= type;
			input.phoneOwner					= DataFinal.accountInfor.id;
			// For accounts where TienIch.bCaNhan is false, the owner becomes walletLogin and the
			// account id is sent as companyCode.
			if(!TienIch.bCaNhan){
				input.phoneOwner = DataFinal.accountInfor.walletLogin;
				input.companyCode = DataFinal.accountInfor.id;
			}
			if(edtAliasNameSoTay!=null){
				input.aliasName = edtAliasNameSoTay.getText().toString().trim();
			}
			// Whichever confirmation was used, both the token and the typed code are sent,
			// together with the current mode.
			input.token							= sTokenInput;
			input.otpConfirm					= sMaOTPConfirm;
			input.typeAuthenticate				= nIndexButton;
			input.appId							= GMCUtil.APP_ID;
			if(inputSoTayEdit != null){
				input.id = inputSoTayEdit.id;
			}
			if(type == ObjectStatus.ACC_USED_DIEN_THOAI){
				input.nhaMang = nhaMang;
				input.loaiThueBao = loaiThueBao;
				input.ngayVang = ngayVang;
				input.soDienThoai = edtPhone_MaSoTay.getText().toString().trim();
			} else if(type == ObjectStatus.ACC_USED_TIEN_DIEN){
				input.maKhachHang = edtPhone_MaSoTay.getText().toString().trim();
			} else if(type == ObjectStatus.ACC_USED_INTERNET){
				// The selected spinner position indexes the code array directly. checkInput has
				// already rejected position 0 for this type.
				input.maNhaCungCap = arrayMaNccInternet[spinChonLoaiDinhVu.getSelectedItemPosition()];
				input.maThueBao = edtPhone_MaSoTay.getText().toString().trim();
			} else if(type == ObjectStatus.ACC_USED_TRUYEN_HINH){
				input.maNhaCungCap = GiaoDienThanhToanCuocTruyenHinh.arrayMaNccTH[spinChonLoaiDinhVu.getSelectedItemPosition()];
				input.maThueBao = edtPhone_MaSoTay.getText().toString().trim();
			} else if(type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU){
				input.nhaCungCap = GiaoDienNapTienDienTu.arrayMaNccNTDT[spinChonLoaiDinhVu.getSelectedItemPosition()];
				input.taiKhoan = edtPhone_MaSoTay.getText().toString().trim();
				// The game type is taken only while its spinner is visible (provider position 3).
				// Otherwise an empty string is sent.
				if(spinLoaiGame.getVisibility()==View.VISIBLE){
					input.loaiGame = GiaoDienNapTienDienTu.arrayLoaiGame[spinLoaiGame.getSelectedItemPosition()];
				}else {
					input.loaiGame = "";
				}
			} else if(type == ObjectStatus.ACC_USED_TU_THIEN){
				input.maDuAnTuThien = GiaoDienTuThienActivity.listMaDuAnTuThien[spinChonLoaiDinhVu.getSelectedItemPosition()];
				input.tenNguoiUngHo = edTenNguoiUngHo.getText().toString().trim();
				// Position 1 stores the email field in diaChiNguoiUngHo and the code-name field in
				// hoanCanhNguoiUngHo. xuLyThuongDungTuThien reverses this when prefilling.
				if(spinChonLoaiDinhVu.getSelectedItemPosition()!= 1){
					input.diaChiNguoiUngHo = edDiaChiNguoiUngHo.getText().toString().trim();
					input.hoanCanhNguoiUngHo = edHoanCanh.getText().toString().trim();
				}
				else {
					input.diaChiNguoiUngHo = edEmailNguoiUngHo.getText().toString().trim() ;
					input.hoanCanhNguoiUngHo = edTenMaNV.getText().toString().trim();
				}
				input.noiDung = edNoiDung.getText().toString().trim();
				// Non-digits are removed before parsing. For example, "1.500.000" is sent as
				// 1500000, and an empty result leaves amount unset.
				String soTienTuThien = edSoTienTuThien.getText().toString().replaceAll("\\D", "");
				if(!soTienTuThien.isEmpty()){
					input.amount = Double.parseDouble(soTienTuThien);
				}
			} else if(type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC){
				input.aliasName =edtAliasNameSoTay.getText().toString().trim() ;
				if(!edSoTienSoTay.getText().toString().isEmpty()){
					input.amount = Double.parseDouble(edSoTienSoTay.getText().toString().replaceAll("\\D", ""));
				}
				input.noiDung = edComment2.getText().toString().trim();
				input.taiKhoan = edtPhone_MaSoTay.getText().toString().trim();
				input.nhaCungCap = GiaoDienChuyenTienDenViKhac.arrayMaNhaCC[spinChonLoaiDinhVu.getSelectedItemPosition()];
			} else if(type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG){
				input.aliasName =edtAliasNameSoTay.getText().toString().trim() ;
				if(!edSoTienSoTay.getText().toString().isEmpty()){
					input.amount = Double.parseDouble(edSoTienSoTay.getText().toString().replaceAll("\\D", ""));
				}
				input.soDienThoai = edtPhone_MaSoTay.getText().toString().trim();
				input.maATM=TransferToATMActivity.listMaAtm[spinChonLoaiDinhVu.getSelectedItemPosition()];
			} else if(type == ObjectStatus.ACC_USED_MUON_TIEN){
				// This borrowing type reads the general form's views, which xyLyThuongChuyenDenVi
				// looked up, and sends the amount as soTien rather than amount.
				input.aliasName =edNameAlias.getText().toString().trim() ;
				if(!edMoneyTrans.getText().toString().isEmpty()){
					input.soTien = Double.parseDouble(edMoneyTrans.getText().toString().replaceAll("\\D", ""));
				}
				input.noiDung = edComment.getText().toString().trim();
				input.toAccWallet = edTaiKhoan.getText().toString().trim();
			}else if(type == ObjectStatus.ACC_USED_TIET_KIEM){
				// The savings fields all come from the layout's getAddNewAccUsedInput, which is
				// called once per field.
				input.soTien =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().soTien;
				input.maNganHang =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().maNganHang;
				input.cachThucQuayVong =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().cachThucQuayVong;
				input.kyHan =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().kyHan;
				input.kyLinhLai =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().kyLinhLai;
				input.soCmt =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().soCmt;
				input.kieuNhanTien =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().kieuNhanTien;
				input.maNganHangNhanTien =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().maNganHangNhanTien;
				input.soTaiKhoan =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().soTaiKhoan;
				input.tenChuTaiKhoan =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().tenChuTaiKhoan;
				input.kieuNhanTien =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().kieuNhanTien;
				input.aliasName =lnThuongDungGuiTietKiem.getAddNewAccUsedInput().aliasName;


			}
			VMLog.d(TAG,"input so tay : "+input.toString());
			showLoadingScreen();

			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if(isSusccess){
						try {
							Gson gson = new Gson();
							// The response is cast to String and parsed as MessResult. A cast or
							// parse failure is only printed, so the user sees no message.
							MessResult messResult = gson.fromJson((String)data, MessResult.class);
							VMLog.d(TAG,"add sotay : "+messResult.toString());
							if(messResult != null){
								if(messResult.msgCode == 1){
									if(handler != null && runableUpdate != null) {
										handler.removeCallbacks(runableUpdate);
									}
									alertSuccessAddAccUsed(true);
								} else
									Toast.makeText(GiaoDienTaoTaiKhoanThuongDung.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
							}
						}  catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).addNewAccUsed(this, input);
		}
	}


	/**
	 * Builds and sends the request for ACC_USED_WALLET and the general form. Option position 4
	 * sends type 7 with the delivery address. Any other position sends typeUser with the wallet,
	 * card or bank fields. Success handling matches addSoTayThuongDung.
	 */
	private void addAccUsed(String aliasName){
		if(checkInput()) {
			ObjectAddNewAccUsedInput input  = new ObjectAddNewAccUsedInput();
			input.id = "";
			if(aliasName != null)
			{
				input.aliasName = aliasName;
			}
			// On the wallet screen the option spinner is hidden and never changed by this class,
			// so its position selects the else branch.
			if(spinnerOption.getSelectedItemPosition() == 4)
			{
				// An amount with no digits is sent as 0. Integer.valueOf below throws
				// NumberFormatException for amounts above Integer.MAX_VALUE, such as "3000000000".
				String tongTien = edSoTien.getText().toString().trim().replaceAll("\\D", "");
				if (tongTien.length() == 0) {
					tongTien = "0";
				}
				input.type = 7;

				input.phoneOwner = DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan){
					input.phoneOwner = DataFinal.accountInfor.walletLogin;
					input.companyCode = DataFinal.accountInfor.id;
				}

				input.tenNguoiThuHuong = edHoTen.getText().toString().trim();
				input.cellphoneNumber = edSDT.getText().toString().trim();
				input.soTien = Integer.valueOf(tongTien);
				input.cmnd = edCMND.getText().toString().trim();
				// checkInput required a province position other than 0, and selecting one sets
				// tinhHienTai through khoiTaoDuLieuSpinQuanHuyen.
				input.tinhThanh = tinhHienTai.tenTinh.trim();
				// A null quanHuyenTai means the free-entry district row, so the typed district
				// name is sent. The ward falls back to its typed name the same way.
				input.quanHuyen = quanHuyenTai != null ? quanHuyenTai.tenQuanHuyen.trim() : edTenQuan.getText().toString().trim();
				input.phuongXa = phuongXa.length() > 0 ? phuongXa.trim() : edTenPhuong.getText().toString().trim();
				input.diaChi = edDiaChi.getText().toString().trim();
				input.noiDung = edComment.getText().toString().trim();
				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				input.typeAuthenticate = nIndexButton;
				input.appId = GMCUtil.APP_ID;

			}
			else
			{
				String tongTien = edMoneyTrans.getText().toString().trim().replaceAll("\\D", "");
				if (tongTien.length() == 0) {
					tongTien = "0";
				}
				input.amount = Double.parseDouble(tongTien);
				input.type = typeUser;

				input.phoneOwner = DataFinal.accountInfor.id;
				if(!TienIch.bCaNhan){
					input.phoneOwner = DataFinal.accountInfor.walletLogin;
					input.companyCode = DataFinal.accountInfor.id;
				}

				input.toAccWallet = edTaiKhoan.getText().toString().trim();
				input.desc = edComment.getText().toString().trim();

				input.token = sTokenInput;
				input.otpConfirm = sMaOTPConfirm;
				input.typeAuthenticate = nIndexButton;
				input.appId = GMCUtil.APP_ID;

				// The card number is attached only for typeUser 3 (card position) or 5.
				if(typeUser == 3 || typeUser == 5)
				{
					input.cardNumber = edTaiKhoanBank.getText().toString().trim();
				}

				// Bank details go out only when a bank was picked and typeUser is 2 or 4. The
				// other types never carry the account holder name or bank number.
				if(bank != null && ((typeUser == 2) || (typeUser == 4)))
				{
					input.AccOwnerName = edTenChuTaiKhoan.getText().toString().trim();
					input.BankNumber = edTaiKhoanBank.getText().toString().trim();
					input.bankId = bank.ID;
					input.bankCode = bank.CODE;
					input.bankName = bank.NAME_VI;
				}
			}

			VMLog.e(TAG,"addAccUsed : input : " + input.toString().trim());
			// The loading screen is posted to the UI thread so that this method behaves the same
			// when called from the fingerprint or SMS callbacks.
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
					if(isSusccess){
						try {
							Gson gson = new Gson();
							MessResult messResult = gson.fromJson((String)data, MessResult.class);
							if(messResult != null){
								if(messResult.msgCode == 1){
									if(handler != null && runableUpdate != null) {
										handler.removeCallbacks(runableUpdate);
									}
									alertSuccessAddAccUsed(true);
								} else
									Toast.makeText(GiaoDienTaoTaiKhoanThuongDung.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).addNewAccUsed(this, input);
		}
	}

	/**
	 * Shows the success alert. When finish is true, closing the alert ends the activity, which is
	 * how both submit methods leave the screen.
	 */
	private void alertSuccessAddAccUsed(final boolean finish){
		widget.AlertDialog.alert(this, "Lưu thành công", new widget.AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				if(finish){
					finish();
				}
			}
		});
	}

	/**
	 * Handles an incoming SMS. Further messages are ignored for five seconds. The buttons are
	 * re-enabled, and a message of at least six characters supplies the code, ends the countdown,
	 * fills edCode and submits at once. A shorter message only re-enables the buttons.
	 */
	@Override
	public void handleSMSResponse(String msg) {
		super.handleSMSResponse(msg);
		if(smsIncomming == false)
		{
			smsIncomming = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					smsIncomming = false;
				}
			}, 5000l);
			btnSMS.setEnabled(true);
			btnToken.setEnabled(true);
			btnEmail.setEnabled(true);

			if(msg.length() >= 6)
			{
				// Only the first six characters are used. For example, "4821937 ..." gives
				// "482193".
				sMaOTPConfirm = msg.substring(0,6).trim();
				VMLog.e(TAG,"handleSMSResponse : sMaOTPConfirm : " + sMaOTPConfirm);
				// The countdown is ended because the code has arrived, so a new code can be
				// requested if this one is rejected.
				if(this.handler != null && runableUpdate != null) {
					// Setting TIME_CHANGE to 1 before one runonce() makes the tick lower it to 0
					// and take the end-of-wait branch. That resets the label and allows a new
					// request without waiting.
					this.handler.removeCallbacks(runableUpdate);
					TIME_CHANGE = 1;
					runableUpdate.runonce();
				}
				edCode.setText(sMaOTPConfirm);
				if (type == ObjectStatus.ACC_USED_DIEN_THOAI || type == ObjectStatus.ACC_USED_TIEN_DIEN
						|| type == ObjectStatus.ACC_USED_INTERNET || type == ObjectStatus.ACC_USED_TU_THIEN
						|| type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || type == ObjectStatus.ACC_USED_TRUYEN_HINH
						|| type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC
						|| type == ObjectStatus.ACC_USED_TIET_KIEM
						|| type == ObjectStatus.ACC_USED_MUON_TIEN
						|| type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
					addSoTayThuongDung();
				} else {
					addAccUsed(edNameAlias.getText().toString().trim());
				}
			}
		}
	}
	/**
	 * Handles the three mode buttons. Clicking the current mode does nothing. Switching requires a
	 * valid form, and switching to SMS or email is refused while the countdown is running. After a
	 * switch the dialog from showDialogGetCode follows. The panel is always refreshed at the end,
	 * so a refused switch just shows the current mode again.
	 */
	View.OnClickListener optionActiveClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			if(v.equals(btnToken)){
				if(nIndexButton == INDEX_TOKEN)
				{
					// dang o che do xac thuc Token thi khong thuc hien lai
				}
				else
				{
					if (checkInput())
					{
						btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
						btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
						btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

						// White text marks the selected mode.
						btnToken.setTextColor(Color.WHITE);
						btnSMS.setTextColor(Color.BLACK);
						btnEmail.setTextColor(Color.BLACK);

						// Token mode needs no countdown, so TIME_CHANGE is left unchanged.
						nIndexButton = 0;
						showDialogGetCode(nIndexButton);
					}
				}

			}
			else if(v.equals(btnSMS))
			{
				if(nIndexButton == 1)
				{
				}
				else
				{
					if (checkInput())
					{
						if(isRunningTimer == true)
						{
						}
						else
						{
							// Setting the starting value here lets the request in the dialog, and
							// a later btnActive click, pass its 120-or-0 check.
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
			}
			else if(v.equals(btnEmail))
			{
				if(nIndexButton == 2)
				{
				}
				else
				{
					if (checkInput())
					{
						if(isRunningTimer == true)
						{
						}
						else
						{
							// Email uses a 300-second wait, matching the check in btnActiveEmail
							// and in the dialog's OK handler.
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
			xuLyHienThiActive(nIndexButton);
		}
	};

	/**
	 * Returning false leaves the touch unhandled, so the spinner still opens after the keyboard is
	 * hidden.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyBoard();
			return false;
		}
	};
}
