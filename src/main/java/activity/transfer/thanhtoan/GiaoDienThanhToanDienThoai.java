package activity.transfer.thanhtoan;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;

import widget.AlertDialog;
import widget.EditTextEx;

/**
 * Screen state for this activity, kept in instance fields; the initial values below apply to each
 * new instance.
 */
public class GiaoDienThanhToanDienThoai extends BaseActivity {
	private LinearLayout lnSoTay;

	private String TAG = "GiaoDienThanhToanDienThoai";
	public LinearLayout lnThanhToan;
	private LinearLayout lnHeaderTab3;
	private LinearLayout lnHeaderTab1;

	private EditTextEx edtPhoneRecieveMessage;
	private TextView tvPromotionAmount;
	private TextView tvTitle;
	private EditTextEx edAmount;
	private EditText edCode;
	private EditTextEx edPhone;
	private ImageButton btnGioiThieu;
	private EditText edCodEmail;
	private Button btnContact;
	private Button btnActive;
	private Button btnActiveEmail;
	private Button btnSMS;
	private Button btnEmail;
	private Button btnToken;
	private TextView tvTimeCount;

	private LinearLayout panelSoTien;
	private Button btnTraCuu;
	private TextView tvTimeCountEmail;
	private TextView tvPhiTraSau;
	private GridView gridButton;

	private TextView tvAmount;
	private TextView tvPhi;
	private TextView tvHuongDanVina;
	private TextView tvKhuyenMai;
	private TextView tvNgayVangKM;

	private Spinner spin;
	private Spinner spinSoLuong;

	private ViewPagerQuangCao viewpagerQC;

	/**
	 * A non-final float, so instance code can change it. 5.2f is stored as about 5.19999981, so
	 * results computed from it can round differently than with the decimal 5.2.
	 */
	private float PHAN_TRAM_PHI = 5.2f;

	private HeaderTabView headerTabView;

	// Token
	private TokenPanel tokenPanel;

	private String sKetQuaTraCuu;

	private CountDownTimer time;
	private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
	public Button btnLayMaGiaoDich;
	private String sTTResultQT;

	private int nHinhThucThanhToan = 0;
	private int nIndexButton = 0;
	private boolean bLayAmount = true;
	private boolean bThanhCong = false;
	private Handler handler;
	private int typeAutho = 0;
	/**
	 * Empty rather than null, so calling methods such as equals or length on it cannot throw a
	 * NullPointerException before it is first assigned.
	 */
	private String sTokenInput = "";
	private String sMaOTPConfirm = "";
	private int nNhaMangHienTai = 0;
	private int nLoaiThueBao = 2;
	private int nOptionThanhToan = 0;

	private int nIndexButtonGia = 0;
	private String sPhoneTraCuu = "";

	private ViewFlipper vfSotay;
	/**
	 * Fixed at four slots, indices 0 to 3; every slot is null until a Button is stored in it.
	 */
	private Button filterByTypeButtons[] = new Button[4];
	private ArrayAdapter<String> spinnerArrayAdapter = null;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung = null;

	private LayoutThanhToanThe lnThanhToanThe;

	private String soDTSoTay = "";
	/**
	 * Starts at -1, a value no array or list index can take.
	 */
	private int posSoTay = -1;
	private String assetGioiThieu = "gioithieu/hd_dt_viettel";
	private Toast toastTraCuu;
	private boolean bDangNhapVanTay = false;
	private boolean onReadyIdentify = false;
	private Spass mSpass;
	private SpassFingerprint mSpassFingerprint;

	private boolean checkSoTien = true;

	private ButtonAdapter adapter;
	private AlertDialog alertDialogConfirmOtp;
	private boolean bFeatureEnable;
	private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
	private LinearLayout panelActive;
	private LinearLayout panelActiveEmail;
	private QuangCaoAdapter quangCaoAdapter;
	private String sIdDirect;
	private GiaoDienThanhToanInternet.ThongTinChitietInternet thongTin;
	private String oldParam = "";
	private String oldMaGD = "";
	private int currentTab = 1;

}
