package activity.transfer.thanhtoan.vexemphim;

import activity.base.BaseActivity;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;

import widget.AlertDialog;
import widget.EditTextEx;
import widget.ExpandableHeightGridView;

public class GiaoDienDatVeXemPhim extends BaseActivity {

    private static final String  TAG                = "GiaoDienThanhToanInternet";
    /**
     * These indexes tell the two choice lists apart: cinemas at 0, films at 1.
     */
    public static final int      INDEX_SPIN_CHON_RAP  = 0;
    public static final int      INDEX_SPIN_CHON_PHIM = 1;
    public static final int      NHA_CUNG_CAP_PLATIUM = 0;
    public static final int      NHA_CUNG_CAP_CGV     = 1;
    /**
     * The cinema-name strings below are exact values to match against, so changing their spelling
     * or case changes which branch is taken.
     */
    public static final String   RAP_PLATIUM          = "Platinum";
    public static final String   RAP_CGV              = "CGV";
    public static final String   RAP_TTCPQG_NCC       = "chiếu phim quốc gia";
    /**
     * Ticket prices are doubles in the same unit as soTien and nSoPhi.
     */
    public static final double   giaVeGarden          = 60000;
    public static final double   giaVeLongBien        = 55000;
    public static final double   GIA_VE_NHA_TRANG     = 50000;
    public static final double   giaVeTimeCity_Royal  = 70000;
    //Giao diện
    private ImageButton          btnBack,btnHdsd;
    private Button               btnTraCuu,btnChonRap,btnChonPhim,btnChonVe,btnContact;
    private Button               btnToken,btnSMS,btnEmail,btnActive,btnActiveEmail;

    private EditText             ed_ten_tt,ed_ho_tt,ed_phuong_xa_tt,ed_thanh_pho_tt,ed_sdt_tt,ed_email_tt,ed_dia_chi_tt;
    private EditText             edCode,edCodEmail;
    private Spinner              spinChonThanhPho;
    private EditTextEx edtPhoneRecieveMessage;
    private ExpandableHeightGridView gridLichPhim,gridThoiGianChieu;
    public LinearLayout                        lnThanhToan;
    private LinearLayout                       lnThongTinPhim,lnTrichDoanPhim,lnSauChonPhim,ln_tt_ttcpqg;
    public Button                              btnLayMaGiaoDich;
    private LinearLayout                       lnPhongChieu;
    private LinearLayout                       lnThanhToanVePhim;
    private LinearLayout                       lnHeaderTab1,lnHeaderTab3;
    private LinearLayout                       panelActive,panelActiveEmail,panelSoTien;
    private TextView                           tvAmount, tvPromotionAmount;

    private RelativeLayout                     rlThongTinPhim,rlPhi;
    private LayoutThanhToanThe                 lnThanhToanThe;

    private LinearLayout.LayoutParams          paramSeat;
    private ViewPagerQuangCao                  viewpagerQC;
    private QuangCaoAdapter                    quangCaoAdapter;
    private HeaderTabView headerTabView;
    private TokenPanel                         tokenPanel;

    private TextView tvTenRap,tvTenPhim,tvGioChieu, tvTenPhongChieu,tvSoGhe, tvManHinhPC;
    private TextView tvPhi,tvSoTien,tvTimeCount,tvTimeCountEmail,tvTitle;

    private AlertDialog alertDialogConfirmOtp;

    private AdapterNgayChieuPhim               adapterNgayChieuPhim;
    private AdapterGioChieuPhim                adapterGioChieuPhim;
    private AdapterChonRapPhim adapterChonRap;
    private AdapterChonRapPhim adapterChonPhim;
    private PopupChonRapPhim popupChonRap;
    private PopupChonRapPhim popupChonPhim;
    private DialogChonGheXemPhim               dialogChonGheXemPhim;
    private DialogXacNhanGiaoDich              dialogXacNhanGiaoDich;

    private Spass                              mSpass;
    private SpassFingerprint                   mSpassFingerprint;
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    private JsonPhongChieu                     jsonPhongChieu;
    private ObjectLichChieu                    lichChieu;
    private ObjectRapPhim                      rapPhim;
    private TinhThanhRapPhim                   tinhThanhRapPhim;
    private Phong                              phongChieu;
    private Phong phongGet = null;
    private Handler handler;

    private boolean bFeatureEnable;
    private String idRap,idPhim,idKhungGio;
    private String sIdDirect;
    private String sTTResultQT;

    /**
     * This starts at 0, so token counts as selected before any click. A first click on btnToken
     * therefore does nothing but redraw.
     */
    private int nIndexButton = 0;
    private boolean bThanhCong = false;
    private int typeAutho = 0;
    private String sTokenInput = "";
    private String sMaOTPConfirm = "";
    /**
     * A value of -1 in these positions means nothing is selected yet in that grid or spinner.
     */
    private int posGridNgayChieu = -1;
    private int posGridGioChieu = -1;
    private int posSpinChonRap = -1;
    private int posSpinChonPhim = -1;
    private StringBuilder sSoGhe = new StringBuilder();
    private StringBuilder sIDGhe = new StringBuilder();
    private StringBuilder sIDGheDon = new StringBuilder();
    private StringBuilder sIDGheDoi = new StringBuilder();
    private StringBuilder sIDGheBon = new StringBuilder();
    /**
     * This stays null until a ticket mapping is assigned, so readers must handle null.
     */
    private HashMap <String,Integer> ticketMap = null;
    private double soTien = 0.0;
    private double nSoPhi = 0.0;
    private boolean bDangNhapVanTay = false;
    private boolean onReadyIdentify = false;
    private boolean checkSoTien = true;
    private String oldParam = "";
    private String oldMaGD  = "";
    private String tinhthanhHienTai = "";
    private String loaiRap = "";
    private String tenPhimQC = "";
    private int currentTab = 1;

    // Switches the authentication method (0: token, 1: SMS, 2: e-mail)
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnToken)) {
                // Token is the only method with no checkInput() or timer condition. It can be
                // picked back while an SMS or e-mail countdown is running.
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
                // Switching to SMS needs checkInput() to pass and no countdown running.
                // Re-clicking the selected method skips checkInput() entirely because of
                // short-circuit evaluation.
                if (nIndexButton != 1 && checkInput() && !isRunningTimer) {
                    // TIME_CHANGE is set before showDialogGetCode runs, so that call already sees
                    // 120 for SMS. The e-mail branch uses 300.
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
            } else if (v.equals(btnEmail) && nIndexButton != 2 && checkInput() && !isRunningTimer) {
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
            // This runs on every click, even when no branch changed anything. The panels are then
            // redrawn for the current method.
            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * This response envelope carries msgCode, msgContent and a result list of provinces.
     */
    public class TinhThanhRapPhim  {
        public int msgCode;
        public String msgContent;
        public ArrayList<ObjectTinhThanh> result;

        @Override
        public String toString() {
            // A new Gson instance is built on each call, so the JSON form of the fields comes with
            // no shared state.
            return new Gson().toJson(this);
        }
    }
    /**
     * This is the same envelope shape, with a list of LichChieu as the result.
     */
    public class ObjectLichChieu {
        public int msgCode;
        public String msgContent;
        public ArrayList<LichChieu> result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    /**
     * Unlike the two envelopes above, this result is a single RapPhim, not a list.
     */
    public class ObjectRapPhim {
        public int msgCode;
        public String msgContent;
        public RapPhim result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, and initView must run before initEvent, so that
        // listeners attach to views that already exist.
        setContentView(R.layout.activity_giao_dien_ve_xem_phim);
        initView();
        initEvent();
    }
 }
