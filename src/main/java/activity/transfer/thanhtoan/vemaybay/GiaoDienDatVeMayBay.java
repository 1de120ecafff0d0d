package activity.transfer.thanhtoan.vemaybay;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;

public class GiaoDienDatVeMayBay extends BaseActivity {

    private static final String TAG = "GiaoDienThanhToanVeMayBay";

    public LinearLayout lnThanhToan;
    private ImageButton btnBack, btnClearNgayVe, btnHdsd;
    private TextView tvTitle, tvPromotionAmount, tvTimeCount, tvTimeCountEmail;

    private Calendar cNgayHienTai, cNgayDi, cNgayVe;

    private HeaderTabView headerTabView;
    private LinearLayout lnHeaderTab1, lnHeaderTab3;

    private Button btnTraCuu;
    public Button btnLayMaGiaoDich;
    private ThongTinVe thongTinChonVeDi, thongTinChonVeVe;

    public ArrayList<ObjectNguoiBay> dsNguoiLon1, dsTreEm1, dsEmBe1, dsNguoiLon2, dsTreEm2, dsEmBe2;
    private boolean bFeatureEnable;

    /**
     * Only phiHanhLyDi has an explicit initializer here; the other three counts start at the int
     * default of zero.
     */
    private int tsNguoiLonDi, tsTreEmDi, tsEmBeDi, phiHanhLyDi = 0;
    /**
     * thoiGianDi starts as null, while thoiGianVe starts as the empty string. Code reading
     * thoiGianDi before it is set must handle null.
     */
    private String thoiGianDi, thoiGianVe = "";

    private ArrayAdapter<String> adapterChonEmbe;
    private AdapterChonNguoiBayVe adapterChonNguoiBayVe;
    private ArrayAdapter<String> adapterChonNguoiLon;
    private ArrayAdapter<String> adapterChonSanBayDen;
    private ArrayAdapter<String> adapterChonSanBayDi;
    private ArrayAdapter<String> adapterChonTreEm;
    private AlertDialog alertDialogConfirmOtp;
    private Button btnActive;
    private Button btnActiveEmail;
    private Button btnEmail;
    private Button btnSMS;
    private Button btnToken;
    android.app.AlertDialog countDownDialog;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;
    private ArrayList<String> dsChonEmBe;
    private ArrayList<String> dsChonNguoiLon;
    private ArrayList<String> dsChonTreEm;
    private ArrayList<ObjectNguoiBay> dsNguoiBayVe;
    private ArrayList<String> dsSanBayDen;
    private ArrayList<String> dsSanBayDi;
    private EditText edCodEmail;
    private EditText edCode;
    private EditText edtChonNgayDi;
    private EditText edtChonNgayVe;
    private EditText edtEmailTT;
    private EditTextEx edtPhoneRecieveMessage;
    private EditText edtPhoneTT;
    private ExpandableHeightGridView gridNguoiBayVe;
    private LinearLayout lnEmBeBayLuotDi;
    private LinearLayout lnNguoiLonBayLuotDi;
    private LinearLayout lnTTBayDi;
    private LinearLayout lnTTBayVe;
    private LinearLayout lnTTNguoiTT;
    private LayoutThongTinThanhToan lnTTThanhToanBayDi;
    private LayoutThongTinThanhToan lnTTThanhToanBayVe;
    private LayoutThanhToanThe lnThanhToanThe;
    private LinearLayout lnTreEmBayLuotDi;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private LinearLayout panelActive;
    private LinearLayout panelActiveEmail;
    private LinearLayout panelSoTien;
    private int posChonEmbe;
    private int posChonNguoiLon;
    private int posChonTreEm;
    private QuangCaoAdapter quangCaoAdapter;
    private String sTTResultQT;
    private ObjectSanBay sanBay;
    private Spinner spinChonEmbe;
    private Spinner spinChonNguoiLon;
    private Spinner spinChonSanBayDen;
    private Spinner spinChonSanBayDi;
    private Spinner spinChonTreEm;
    private boolean start;
    private ObjectThongTinVe thongTinVe;
    private TokenPanel tokenPanel;
    private TextView tvAmount;
    private TextView tvSoTienTT;
    private TextView tvTTBayDi;
    private TextView tvTTBayVe;
    private ViewPagerQuangCao viewpagerQC;


    /**
     * This class is static, so passenger objects can be built and serialized without an activity
     * instance.
     */
    public static class ObjectNguoiBay {
        public String ngaySinh;
        public String ten;
        public int xungDanh;
        public int maHanhLy;

        /**
         * Serializes the object with Gson, so the result is JSON of its non-static, non-transient
         * fields rather than a readable summary. A new Gson instance is built on every call.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    /**
     * This is an inner class, so each instance holds a reference to its enclosing activity and can
     * only be created from one.
     */
    public class ObjectThongTinVe {

        public int msgCode;
        public String msgContent;
        public DanhSachVe result;

        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }

    /**
     * This is an inner class like ObjectThongTinVe, so it needs an enclosing activity instance to
     * be created.
     */
    public class ThongTinVe {

        public String maSanBayDi;
        public String maSanBayDen;
        public String thoiGian;
        public String gioBay;
        public String gioDen;
        public String thoiGianBay;
        public String maChuyenBay;
        public double gia;
        public int hangBay;
        public long thoiGianCapNhat;


        /**
         * Returns false for a null argument. Every field but thoiGianCapNhat must match, so a
         * refreshed copy of the same fare still counts as equal. The fields of this object must be
         * non-null or equals throws a NullPointerException, while null fields on tt just give
         * false. The price is compared with exact double equality.
         */
        public boolean soSanhThongTinVe(ThongTinVe tt) {
            if (tt == null) {
                return false;
            } else {
                if ((this.maSanBayDi.equals(tt.maSanBayDi))
                        && (this.maSanBayDen.equals(tt.maSanBayDen))
                        && (this.thoiGian.equals(tt.thoiGian))
                        && (this.gioBay.equals(tt.gioBay))
                        && (this.gioDen.equals(tt.gioDen))
                        && (this.thoiGianBay.equals(tt.thoiGianBay))
                        && (this.maChuyenBay.equals(tt.maChuyenBay))
                        && (this.hangBay == tt.hangBay)
                        && (this.gia == tt.gia)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }

    }

    // Ten cac hang bay
    public static final String[] tenHangBay = new String[]{
            "VietJet Air",
            "JetStar Pacific",
            "VN Airlines"};

    private boolean bThanhCong = false;
    private String sIdDirect;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;
    private Handler handler;

    private CountDownTimer time;

    private int posSapXep = 0;
    private double soTienTT = 0.0;
    private int nIndexButton = 0;
    private int typeAutho = 0;
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    private boolean bDangNhapVanTay = false;
    private boolean onReadyIdentify = false;
    private boolean checkSoTien = true;
    private String oldParam = "";
    private String oldMaGD = "";
    private int countCheck = 1;
    private String idDatVeGiaCao = "";
    private boolean laySoTien = false;
    private double soTienTTVeCao = 0.0;
    private boolean fromPush = false;
    private int currentTab = 1;

    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterbyView(v);
        }
    };

    // So dien thoai 10 hoac 11 chu so
    Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the activity is fully set up before this class adds its
        // content.
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, so that views inflated from this layout
        // exist when they are looked up.
        setContentView(R.layout.activity_giao_dien_ve_may_bay);
        initView();
        // Runs after initView, so event wiring can use the views it prepared.
        initEvent();
    }

}
