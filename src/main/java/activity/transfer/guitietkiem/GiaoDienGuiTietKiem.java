/*
 * Runs a savings-deposit screen with three panels: opening a deposit, a rate table, and a lookup
 * of existing deposit books. Rate data is a tree of banks, then terms, then interest-payment
 * options, then rollover choices. It comes from the network, or else from a local cache or a
 * bundled asset. Chained spinners keep bankHienTai, kyHanHienTai and kyLaiHienTai on the chosen
 * nodes. A deposit goes out either from the wallet through guiTienTietKiem, after a token, SMS or
 * email OTP, or fingerprint check, or by card through LayoutThanhToanThe's redirect, direct or
 * international flows. Without a login the screen opens on header tab 3, which only asks the
 * server for a transaction code.
 */
package activity.transfer.guitietkiem;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.base.BaseActivity;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToBankActivity;
import activity.transfer.data.ObjectInputCuaDichVuCong;
import activity.transfer.data.ObjectTaoGiaoDichThanhToanTuTK;
import activity.transfer.data.TaoGDResult;
import activity.transfer.naptien.DialogXacNhanGiaoDich;
import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.DialogLayMaGD;
import activity.widget.LayoutThanhToanThe;
import activity.widget.adapter.QuangCaoAdapter;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import activity.widget.pvcombank.updateinfo.PVCOMBANKUpdateAccountInfoActivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.common.Common;
import com.talvotro.pvcombank.view.PVCOMBANKDisplayNumberSoftTokenViewer;
import com.talvotro.sdk.GenOtp;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.base.ViewPagerQuangCao;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.ScreenInfo;
import common.UserInfor;
import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.data.Bank;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectThongTinQuangCao;
import globals.TienIch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import widget.AlertDialog;
import widget.ButtonFit;
import widget.EditTextEx;
import widget.TextViewAutoshrink;

/**
 * Selection state lives in fields that spinner listeners, network callbacks and the OTP countdown
 * all share. The request builders read bankHienTai, kyHanHienTai, kyLaiHienTai and the selected
 * spinner positions when they run, so those must already match what the user picked.
 */
public class GiaoDienGuiTietKiem extends BaseActivity {

    /**
     * Gson target for the deposit-book lookup response. result keeps every record returned, and
     * searchSoTietKiem later filters it locally into listGuiTK without sending another request.
     */
    public class ObjectTraCuu {
        public int msgCode;
        public String msgContent;
        public ArrayList<ObjectGuiTienTietKiem> result = new ArrayList<ObjectGuiTienTietKiem>();

        @Override
        public String toString() {
            // Serializes the whole object to JSON, which is what the log lines in this class
            // print.
            return new Gson().toJson(this);
        }
    }

    /**
     * Used both as the deposit request built in guiTienTietKiem and as one record of the lookup
     * list. Fields a request leaves unset keep Java defaults, except companyCode, which starts as
     * an empty string, and VMApp, which starts at 6.
     */
    public class ObjectGuiTienTietKiem {
        public float laiSuat;
        public String soTaiKhoan;
        public String tenChuTaiKhoan;
        public String maNganHangNhanTien;
        /**
         * Holds one of the KIEU_NHAN_TIEN_* constants. Request builders map receive-spinner
         * positions 0, 1 and 2 to QUA_VI, QUA_TK and QUA_THE.
         */
        public int kieuNhanTien;
        /**
         * Term code such as "06M" or "14D". TraCuuAdapter treats a code containing "D" as days and
         * any other code as months.
         */
        public String kyHan;
        public int kyLinhLai;
        public String maNganHang;
        public String soCmt;
        public String soSoTietKiem;
        public String soSoCynelin;
        public String diaChi;
        public int maGiaoDich;
        public String tenNguoiGui;
        public double soTien;
        /**
         * Epoch milliseconds, the same unit as Calendar.getTimeInMillis. searchSoTietKiem compares
         * thoiGianGui with the date bounds, and TienIch.convertDate formats both times for
         * display.
         */
        public long thoiGianDaoHan;
        public long thoiGianGui;
        /**
         * Status code. Only 1 counts as an active book in the lookup filter and in the balance
         * total. TraCuuAdapter gives 1, 5, 6, 7 and 11 their own labels and shows every other
         * value as still processing.
         */
        public int trangThai;
        public double tienThucLinh;
        /**
         * Copied from sTokenInput. The token panel and the fingerprint path set that field; the
         * OTP confirm buttons clear it to an empty string before submitting.
         */
        public String token;
        public String otpConfirm;
        public String user;
        public String companyCode = "";
        /**
         * Copied from nIndexButton when the request is built, so it reports the confirmation
         * method last chosen on the three method buttons.
         */
        public int typeAuthenticate;
        public long thoiGianHieuLuc;
        public int cachThucQuayVong;
        public int appId;
        public long thoiGianRutSo;
        public long thoiGianHoanTien;
        public int VMApp = 6;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Gson target for the rate-list response. layLaiSuat treats only msgCode 1 as usable; any
     * other code, a failed request or a parse error falls back to layLaiSuatMacDinh.
     */
    public class ObjectLaiSuat {
        public int msgCode;
        public String msgContent;
        public TietKiemObject result;


        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Root of the rate tree. The spinners index straight into these nested lists, so a spinner
     * position always equals the list index of the node it shows.
     */
    public class TietKiemObject {
        public ArrayList<TietKiemBank> danhSach;

        @Override
        public String toString() {
            // This JSON form is what layLaiSuat caches through UserInfor.luuDuLieuLaiSuat and what
            // layLaiSuatMacDinh parses back. Renaming a field therefore changes the cached format
            // as well as the server mapping.
            return new Gson().toJson(this);
        }
    }

    /**
     * bank is the display text in spinBank. maNganHang is compared with "NAB"/"NCB" in validation
     * and interest math, and with ad-intent and notebook codes when preselecting. laiKhongKyHan is
     * passed to the book detail screen.
     */
    public static class TietKiemBank {
        public String bank;
        public ArrayList<TietKiemKyHan> kyHan;
        public double laiKhongKyHan;
        public String maNganHang;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * laiSuat is text that Float.parseFloat reads wherever it is used, with 5 as the fallback when
     * parsing fails. maKyHan is the code that getSoNgay and getSoThang turn into days or months.
     */
    public static class TietKiemKyHan {
        public ArrayList<TietKiemKyLai> kyLai;
        public String laiSuat;
        public String maKyHan;
        public String noiDung;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * maLai is sent as kyLinhLai. cachQuayVong supplies the spinQuayVong entries, and the selected
     * position there picks the maQuayVong sent with the request.
     */
    public static class TietKiemKyLai {
        public ArrayList<TietKiemQuayVong> cachQuayVong;
        public int maLai;
        public String noiDungLai;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * noiDungQuayVong is shown with a "Quay vòng" prefix unless it already contains "quay".
     */
    public class TietKiemQuayVong {
        public int maQuayVong;
        public String noiDungQuayVong;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }


    /**
     * Renders listGuiTK. It reads the outer field on every call, so changing that list and calling
     * notifyDataSetChanged is enough to refresh, and a null list shows as empty.
     */
    public class TraCuuAdapter extends BaseAdapter {
        /**
         * Keeps the seven row views on the row's tag so that recycled rows skip findViewById.
         */
        public class TraCuuHolder {
            public TextView tvMaSo;
            public TextView tvSoTien;
            public TextView tvHieuLuc;
            public TextView tvLaiSuat;
            public TextView tvKyHan;
            public TextView tvNgayGui;
            public TextView tvNgayDaoHan;
        }

        @Override
        public int getCount() {
            return listGuiTK != null ? listGuiTK.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listGuiTK != null ? listGuiTK.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and tagged only when no recycled view is offered; both paths
            // then read the holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_tra_cuu_tiet_kiem, null);
                TraCuuHolder holder = new TraCuuHolder();
                holder.tvMaSo = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_ma_so);
                holder.tvSoTien = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong1a);
                holder.tvHieuLuc = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong1b);
                holder.tvLaiSuat = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong2a);
                holder.tvKyHan = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong2b);
                holder.tvNgayGui = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong3a);
                holder.tvNgayDaoHan = (TextView) convertView.findViewById(R.id.item_tra_cuu_tiet_kiem_dong3b);
                convertView.setTag(holder);
            }
            TraCuuHolder holder = (TraCuuHolder) convertView.getTag();

            ObjectGuiTienTietKiem item = (ObjectGuiTienTietKiem) getItem(position);

            // An empty soSoCynelin shows the same label as trangThai 5 in place of a number.
            if (item.soSoCynelin.isEmpty()) {
                holder.tvMaSo.setText("Gửi không thành");
            } else {
                holder.tvMaSo.setText(item.soSoCynelin);
            }
            // The amount is formatted by TienIch.fomatAmount from the double's string form and
            // followed by the đồng sign.
            holder.tvSoTien.setText(TienIch.fomatAmount(String.valueOf(item.soTien)) + " đ");

            // Starts as the processing label; only status codes 1, 5, 6, 7 and 11 replace it.
            String sTrangThai = "Đang xử lý gửi";
            if (item.trangThai == 1) {
                sTrangThai = "Đang hiệu lực";
            } else if (item.trangThai == 5) {
                sTrangThai = "Gửi không thành";
            } else if (item.trangThai == 6) {
                sTrangThai = "Đang rút trước hạn";
            } else if (item.trangThai == 7) {
                sTrangThai = "Đã rút trước hạn";
            } else if (item.trangThai == 11) {
                sTrangThai = "Đã đáo hạn";
            }

            holder.tvHieuLuc.setText(sTrangThai);
            holder.tvLaiSuat.setText("Lãi suất " + String.valueOf(item.laiSuat) + "%/năm");

            // The term label comes from the code. A code containing "D" gives days via getSoNgay,
            // and any other code gives months via getSoThang, zero-padded to two digits. For
            // example, "07D" shows "Kỳ hạn 07 ngày", "24M" shows "Kỳ hạn 24 tháng", and an
            // unrecognised code maps to 0 and shows "00".
            String sKyHan = "Kỳ hạn %s";
            if (item.kyHan.contains("D")) {
                int nSoNgay = getSoNgay(item.kyHan);
                if (nSoNgay < 10) {
                    sKyHan = String.format(sKyHan, "0" + nSoNgay);
                } else {
                    sKyHan = String.format(sKyHan, String.valueOf(nSoNgay));
                }
                sKyHan += " ngày";
            } else {
                int nSoNgay = getSoThang(item.kyHan);
                if (nSoNgay < 10) {
                    sKyHan = String.format(sKyHan, "0" + nSoNgay);
                } else {
                    sKyHan = String.format(sKyHan, String.valueOf(nSoNgay));
                }
                sKyHan += " tháng";


            }
            holder.tvKyHan.setText(sKyHan);
            // Both dates are the record's epoch-millisecond times passed through
            // TienIch.convertDate.
            holder.tvNgayGui.setText("Ngày gửi " + TienIch.convertDate(item.thoiGianGui));
            holder.tvNgayDaoHan.setText("Ngày đáo hạn " + TienIch.convertDate(item.thoiGianDaoHan));

            return convertView;
        }
    }



    /**
     * Three in-panel tabs (send, rates, lookup) switched by actionClick. They are separate from
     * headerTabView's tabs 1 to 3, which choose how the deposit is paid.
     */
    private TextView tvActionGuiTK, tvActionLaiSuat, tvActionTraCuu;
    private LinearLayout llGuiTk, llTraCuu, llLaiXuat;


    private TextView tvAmount;
    private TextView tvPromotionAmount;
    private EditTextEx edAmount;

    private TextView tvLai, tvLaiSuat, tvPhi;
    private TextViewAutoshrink tvFromDate, tvToDate;
    private Spinner spinBank, spinKyHan, spinLinhLai, spinQuayVong, spinNhanTien;
    /**
     * Fee threshold used in afterTextChanged: below it the fee is 3,300, at or above it 6,600.
     */
    public final static int SO_TIEN_TINH_PHI = 10000000;
    /**
     * Largest amount the amount field keeps, since afterTextChanged rewrites larger input to this
     * value. checkInput also uses it as the upper bound for the NAB bank code.
     */
    public static final int SO_TIEN_GUI_MAX = 2000000000;
    private EditText edNameAlias, edCMND, edSoThe, edSoTheBank, edChuTaiKhoan;
    private Spinner spinBankNhanTien;
    private EditTextEx edComment;

    private EditText edCode, edCodEmail;
    private TextView tvTimeCount, tvTimeCountEmail;
    private Button btnToken, btnSMS, btnEmail, btnActive, btnActiveEmail;
    private LinearLayout panelActive, panelActiveEmail;
    private TokenPanel tokenPanel;

    private Handler handler;
    /**
     * Countdown runnable created once by initTimer and reused for every OTP request; handler
     * reposts it every second while time remains.
     */
    private PVCOMBANKDisplayNumberSoftTokenViewer.RunnableEx runableUpdate;

    private ImageButton btnVanTay2;

    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    /**
     * Whether the device reports fingerprint support. It is read once in onCreate, decides the
     * button's visibility, and is checked again before identification starts.
     */
    private boolean bFeatureEnable;
    /**
     * Static, so the rate tree outlives this activity instance and is shared by every instance.
     * Each successful fetch or fallback load replaces it.
     */
    public static TietKiemObject objTietKiem;
    /**
     * Currently selected nodes of the rate tree. kyLaiHienTai is assigned only in khoiTaoLinhLai,
     * so the request builders rely on spinLinhLai's selection listener having run.
     */
    private TietKiemBank bankHienTai;
    private TietKiemKyHan kyHanHienTai;
    private TietKiemKyLai kyLaiHienTai;
    /**
     * Receiving-bank list behind spinBankNhanTien. Bank i sits at spinner position i + 1 because
     * entry 0 of the spinner is a placeholder prompt.
     */
    private ArrayList<Bank> objBank;

    private LinearLayout lnHeaderTab1, lnHeaderTab3;
    private HeaderTabView headerTabView;
    private ViewPagerQuangCao viewpagerQC;
    public Button btnLayMaGiaoDich;
    public LinearLayout lnThanhToan;
    public LinearLayout lnSoTien;
    private LayoutThanhToanThe lnThanhToanThe;

    private QuangCaoAdapter quangCaoAdapter;

    private EditTextEx edtPhoneRecieveMessage;

    private String TAG = "GiaoDienGuiTietKiem";
    /**
     * Bank codes with special rules. checkInput gives each its own amount range, and
     * tinhToanLaiSuat uses day-based interest for NCB at term positions 1 and 2.
     */
    private final String MA_NCB = "NCB";
    private final String MA_NAB = "NAB";

    private Spinner spinHieuLuc;
    private ButtonFit btnSearch;
    private TextView tvSoSoTk, tvSoDuTk;
    /**
     * Date bounds for the lookup. layDanhSachSoTietKiem sets them from the returned records, and
     * the pickers change only year, month and day, keeping the time of day already held.
     */
    private Calendar cFromDate, cToDate;
    private PullToRefreshListView pullList;
    private ListView listTraCuu;
    /**
     * Last lookup response. null means no lookup has run yet, and in that case both the lookup tab
     * and searchSoTietKiem fetch instead of filtering.
     */
    private ObjectTraCuu objTraCuu;
    private LinearLayout llTaiKhoanNhanTien;
    private LinearLayout lnSoTay, lnSoTayTim;
    private ViewFlipper vfSotay, vfSotayTim;
    private WebView webLaiSuat;
    /**
     * Entry last picked from the savings notebook. Once set, it preselects the term in
     * khoiTaoNoiDungNganHang, the card number in the receive-mode listener, and the bank, account
     * and owner in khoiTaoDanhSachBankNhanTien.
     */
    private ObjectAddNewAccUsedInput objectAddNewAccUsedInput;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung2;
    private DiaLogShowDanhSachTaiKhoanThuongDung dialogSoTayTK;

    /**
     * True while the fingerprint dialog runs, which blocks new fingerprint clicks. onReadyIdentify
     * below blocks a second identification from starting before the first finishes; both flags
     * reset in onFinished.
     */
    private boolean bDangNhapVanTay = false;
    private boolean onReadyIdentify = false;
    /**
     * False only on header tab 3, where the amount row is hidden and checkInput therefore skips
     * every amount check.
     */
    private boolean checkSoTien = true;
    /**
     * String form of the parameters, and the code returned, for the last successful
     * transaction-code request. An identical repeat shows oldMaGD again without calling the
     * server.
     */
    private String oldParam = "";
    private String oldMaGD = "";
    /**
     * Bank code handed over by an ad click. layLaiSuat selects the matching bank once and then
     * empties this field so the choice is not forced again.
     */
    private String sQuangCaoIntent = "";
    /**
     * Header tab last chosen; onActivityResult restores it after the login screen returns.
     */
    private int currentTab = 1;
    /**
     * Rate-table HTML, built once per activity instance; when it is non-empty, khoiTaoBangLaiSuat
     * does nothing.
     */
    String sLaiSuatHtml = "";

    /**
     * Advances the ad pager through positions 1 to count-1 and never back to 0. With 4 pages,
     * position 3 gives 3 % 3 + 1 = 1, position 1 gives 2, and position 0 gives 1. With one page or
     * none nothing moves.
     */
    @Override
    public void goNextITem() {
        super.goNextITem();
        if (quangCaoAdapter != null) {
            if (quangCaoAdapter.getCount() > 1) {
                int currentItem = viewpagerQC.getCurrentItem() % (quangCaoAdapter.getCount() - 1) + 1;
                viewpagerQC.setCurrentItem(currentItem, true);
            }
        }
    }


    /**
     * Looks up every view and registers its listener, then starts the rate load (khoiTaoBanDau),
     * the ad pager and the card bank list. The listeners are registered first because the spinner
     * adapters that the rate load installs later drive those listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiet_kiem);

        // thanh toán thẻ
        lnThanhToanThe = (LayoutThanhToanThe) findViewById(R.id.ln_thanh_toan_the);
        // LayoutThanhToanThe calls this with the card details. It builds the same deposit
        // description the wallet path uses and sends it through one of three card flows chosen by
        // inputThe.typeThe: 2 for redirect, 3 for direct, and any other value for an international
        // card.
        lnThanhToanThe.setThanhToanTheListener(new LayoutThanhToanThe.ThanhToanTheListener() {
            @Override
            public void getInputDichVuCong(LayoutThanhToanThe.ObjectInputThe inputThe) {

                ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();

                double soTien = 0;
                // Non-digits are stripped, so formatted text like "1.500.000 đ" becomes 1500000;
                // an empty field leaves the amount at 0.
                if (edAmount.getText().toString().length() > 0) {
                    String tongTien = edAmount.getText().toString().replaceAll("\\D", "");
                    soTien = Double.parseDouble(tongTien);
                }

                // Logged-in users are notified on their wallet login; guests are notified on the
                // phone they typed into edtPhoneRecieveMessage.
                if (DataFinal.accountInfor != null) {
                    dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                } else {
                    dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                }

                dichVuCong.soTien = soTien;
                dichVuCong.maNganHang = bankHienTai.maNganHang;
                // The rollover code is read at the spinQuayVong position from kyLaiHienTai's own
                // list, so both must come from the same interest-payment option or the index can
                // point at the wrong entry.
                dichVuCong.cachThucQuayVong = kyLaiHienTai.cachQuayVong.get(spinQuayVong.getSelectedItemPosition()).maQuayVong;
                dichVuCong.kyHan = kyHanHienTai.maKyHan;
                dichVuCong.kyLinhLai = kyLaiHienTai.maLai;
                dichVuCong.tenNguoiGui = edNameAlias.getText().toString();
                dichVuCong.soCmt = edCMND.getText().toString();
                dichVuCong.diaChi = edComment.getText().toString();
                if (spinNhanTien.getSelectedItemPosition() == 0) {
                    dichVuCong.kieuNhanTien = KIEU_NHAN_TIEN_QUA_VI;
                } else if (spinNhanTien.getSelectedItemPosition() == 1) {
                    // Spinner entry 0 is the placeholder, so bank i of objBank is at position i +
                    // 1. A position below 1 means no bank was chosen, and the flow stops with a
                    // prompt.
                    int nIndex = spinBankNhanTien.getSelectedItemPosition();
                    if (nIndex < 1) {
                        showDialogAlert2("Vui lòng chọn ngân hàng nhận tiền.");
                        return;
                    }
                    Bank bankItem = objBank.get(nIndex - 1);
                    VMLog.e(TAG, "guiTienTietKiem : bankItem.NAME_VI : " + bankItem.NAME_VI);
                    dichVuCong.maNganHangNhanTien = String.valueOf(bankItem.CODE);
                    dichVuCong.soTaiKhoan = edSoThe.getText().toString();
                    dichVuCong.tenChuTaiKhoan = edChuTaiKhoan.getText().toString();
                    dichVuCong.kieuNhanTien = KIEU_NHAN_TIEN_QUA_TK;
                } else if (spinNhanTien.getSelectedItemPosition() == 2) {
                    dichVuCong.soTaiKhoan = edSoTheBank.getText().toString();
                    dichVuCong.kieuNhanTien = KIEU_NHAN_TIEN_QUA_THE;
                } else {
                    showDialogAlert2("Lựa chọn nhận gốc và lãi tại quầy giao dịch đang được phát triển.");
                    return;
                }

                // Redirect flow: a msgCode 1 response carries a URL in result, which opens in an
                // external browser, and payment continues outside the app.
                if (inputThe.typeThe == 2) {
                    // giao dien redirect

                    TransferToBankActivity.ObjectThanhToanQuaTheRedirect objectThanhToanQuaTheRedirect = new TransferToBankActivity.ObjectThanhToanQuaTheRedirect();
                    objectThanhToanQuaTheRedirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheRedirect.funcId = 420;
                    objectThanhToanQuaTheRedirect.noiDung = edComment.getText().toString();
                    objectThanhToanQuaTheRedirect.soTienNap = soTien;
                    objectThanhToanQuaTheRedirect.viNap = "Cynelin";
                    objectThanhToanQuaTheRedirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheRedirect.selected_bank =  inputThe.selected_bank;

                    VMLog.d(TAG, "objectThanhToanQuaThe : " + objectThanhToanQuaTheRedirect.toString());

                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (isSusccess) {
                                VMLog.d(TAG, "chuyenDenTkRedirect data : " + data);
                                MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
                                if (messResult.msgCode == 1) {
                                    String url = (String) messResult.result;
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } else {
                                    showDialogAlert2(messResult.msgContent);
                                }
                            } else {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                            }
                        }
                    }).chuyenTienBangTheRedirect(GiaoDienGuiTietKiem.this, objectThanhToanQuaTheRedirect);
                } else if (inputThe.typeThe == 3) {
                    // Direct flow: a msgCode 1 response carries a transaction id, which is stored
                    // in sIdDirect for confirmDirect before the OTP dialog opens.
                    TransferToBankActivity.ObjectThanhToanQuaTheDirect objectThanhToanQuaTheDirect = new TransferToBankActivity.ObjectThanhToanQuaTheDirect();
                    objectThanhToanQuaTheDirect.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaTheDirect.funcId = 420;
                    objectThanhToanQuaTheDirect.noiDung = edComment.getText().toString();
                    objectThanhToanQuaTheDirect.soTienNap = soTien;
                    objectThanhToanQuaTheDirect.viNap = "Cynelin";
                    objectThanhToanQuaTheDirect.maDonHangCynelin = "Cynelin";
                    objectThanhToanQuaTheDirect.selected_bank = inputThe.selected_bank;
                    objectThanhToanQuaTheDirect.cardName = inputThe.cardName;
                    objectThanhToanQuaTheDirect.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaTheDirect.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaTheDirect.cardYear = inputThe.cardYear;
                    VMLog.d(TAG, "objectThanhToanQuaTheDirect : funcId " + objectThanhToanQuaTheDirect.funcId);
                    showLoadingScreen();

                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            VMLog.e(TAG, "onComplete : data.toString : " + data);
                            if (isSusccess) {
                                MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                                VMLog.e(TAG, "onComplete : result.msgCode : " + result.msgCode);

                                if (result.msgCode == 1) {

                                    // Read back by confirmDirect, which sends nothing until this
                                    // holds a non-empty id.
                                    sIdDirect = (String) result.result;

                                    dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienGuiTietKiem.this, null);
                                    dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                        @Override
                                        public void suKienXacNhan(String otp) {
                                            // The confirm button is disabled right after sending
                                            // so the same code is not submitted twice.
                                            // handleSMSResponse enables it again when a new SMS
                                            // code arrives while the dialog is open.
                                            confirmDirect(otp, inputThe.otpGetType);
                                            dialogXacNhanGiaoDich.enableBtnXacNhan(false);
                                        }

                                        @Override
                                        public void napTheThanhCong() {

                                        }

                                        @Override
                                        public void napTheKhongThanhCong() {
                                            // Closes the OTP dialog and any success alert that
                                            // confirmDirect or confirmOtpTheQT opened.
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
                                    // When the start is refused, an OTP dialog left over from an
                                    // earlier attempt stops waiting for its code.
                                    if (dialogXacNhanGiaoDich != null) {
                                        dialogXacNhanGiaoDich.stopGetOTP();
                                    }
                                    VMLog.e(TAG, "onComplete : result.msgContent : " + result.msgContent);
                                    showDialogAlert2(result.msgContent);
                                }
                            }
                        }
                    }).chuyenTienBangTheDirect(GiaoDienGuiTietKiem.this, objectThanhToanQuaTheDirect);
                } else {
                    // International card flow: a msgCode 1 response returns a sequence number,
                    // which is kept as text in sTTResultQT and given to the OTP dialog.
                    // confirmOtpTheQT turns it back into an int.
                    TransferToBankActivity.ObjectThanhToanQuaVisa objectThanhToanQuaVisa = new TransferToBankActivity.ObjectThanhToanQuaVisa();
                    objectThanhToanQuaVisa.objectInputCuaDichVuCong = dichVuCong;
                    objectThanhToanQuaVisa.funcId = 420;
                    objectThanhToanQuaVisa.typeCard = inputThe.typeCard;
                    objectThanhToanQuaVisa.soTienNap = soTien;
                    objectThanhToanQuaVisa.idViNap = "Cynelin";
                    objectThanhToanQuaVisa.cardNumber = inputThe.cardNumber;
                    objectThanhToanQuaVisa.cardMonth = inputThe.cardMonth;
                    objectThanhToanQuaVisa.cardYear = inputThe.cardYear;
                    // idTheLuu is set only when the card came from the saved-card list; otherwise
                    // it keeps the object's default.
                    if (inputThe.objectAddNewAccUsedInput != null) {
                        objectThanhToanQuaVisa.idTheLuu = inputThe.objectAddNewAccUsedInput.id;
                    }
                    objectThanhToanQuaVisa.STT = 0;
                    objectThanhToanQuaVisa.trangThai = 0;
                    VMLog.d(TAG, "chuyenTienBangTheVisaMaster input : funcId " + objectThanhToanQuaVisa.funcId);
                    showLoadingScreen();
                    new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                        @Override
                        public void onComplete(final Object data, boolean isSusccess) {
                            hideLoadingScreen();
                            if (!isSusccess) {
                                showDialogAlert2("Vui lòng kiểm tra lại thông tin.");
                                return;
                            }
                            final MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "napTienQuocTe result1: " + result.msgCode + " ,content: " + result.msgContent);

                            // msgCode 0, 14, 44 and 59 each get their own message, msgCode 1 opens
                            // the OTP dialog, and any other code shows nothing.
                            if (result.msgCode == 0) {
                                alertSuccess("Vui lòng kiểm tra lại thông tin nhập.", false);
                            } else if (result.msgCode == 1) {
                                // Stored as text because confirmOtpTheQT parses it later,
                                // accepting both integer and decimal forms.
                                sTTResultQT = result.result.toString();
                                dialogXacNhanGiaoDich = new DialogXacNhanGiaoDich(GiaoDienGuiTietKiem.this, sTTResultQT);
                                dialogXacNhanGiaoDich.setDialogXacNhanGDListener(new DialogXacNhanGiaoDich.DialogXacNhanGDListener() {
                                    @Override
                                    public void suKienXacNhan(String otp) {
                                        VMLog.d(TAG, "suKienXacNhan");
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
                                showDialogAlert2("Tài khoản ví nạp không tồn tại.");
                            } else if (result.msgCode == 44) {
                                showDialogAlert2("Số tiền nạp phải lớn hơn 20.000 đ.");
                            } else if (result.msgCode == 59) {
                                showDialogAlert2(result.msgContent);
                            }

                        }
                    }).chuyenTienBangTheVisaMaster(GiaoDienGuiTietKiem.this, objectThanhToanQuaVisa);
                }
            }
        }, this);

        btnLayMaGiaoDich = (Button) findViewById(R.id.btn_lay_ma_giao_dich);
        lnThanhToan = (LinearLayout) findViewById(R.id.layout_thanh_toan);
        lnSoTien = (LinearLayout) findViewById(R.id.ln_amount);
        headerTabView = (HeaderTabView) findViewById(R.id.header_tab_view);
        lnHeaderTab1 = (LinearLayout) findViewById(R.id.ln_header_tab1);
        lnHeaderTab3 = (LinearLayout) findViewById(R.id.ln_header_tab3);
        // Every tab change turns the amount check back on, and only the tab-3 branch turns it off
        // again. Tabs 1 and 2 need a login; without one the login screen opens and
        // onActivityResult applies currentTab again. Tab 1 shows the wallet payment block, tab 2
        // the card form, and any other tab shows the transaction-code button without the amount
        // row.
        headerTabView.setHeaderTabListener(new HeaderTabView.HeaderTabListener() {
            @Override
            public void onChangeTab(int tab) {
                checkSoTien = true;
                currentTab = tab;

                if (tab == 1 || tab == 2) {
                    if (DataFinal.accountInfor == null) {
                        Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
                        startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB);
                    } else {
                        lnHeaderTab1.setVisibility(View.VISIBLE);
                        lnHeaderTab3.setVisibility(View.GONE);
                        lnThanhToan.setVisibility(View.VISIBLE);
                        btnLayMaGiaoDich.setVisibility(View.GONE);
                        lnSoTien.setVisibility(View.VISIBLE);

                        if (tab == 1) {
                            lnThanhToanThe.setVisibility(View.GONE);
                            lnThanhToan.setVisibility(View.VISIBLE);
                        } else {
                            lnThanhToanThe.setVisibility(View.VISIBLE);
                            lnThanhToan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    lnHeaderTab3.setVisibility(View.GONE);
                    lnHeaderTab1.setVisibility(View.VISIBLE);
                    lnThanhToan.setVisibility(View.GONE);
                    btnLayMaGiaoDich.setVisibility(View.VISIBLE);
                    checkSoTien = false;
                    lnThanhToanThe.setVisibility(View.GONE);
                    lnSoTien.setVisibility(View.GONE);
                }
            }
        });
        edtPhoneRecieveMessage = (EditTextEx) findViewById(R.id.ed_phone_recieve_message);
        lnThanhToanThe.setVisibility(View.GONE);
        // Guests start on tab 3 and see a phone field for notifications; while that field is
        // visible, checkInput requires at least 10 characters in it.
        if (DataFinal.accountInfor == null) {
            headerTabView.changeTab(3);
            edtPhoneRecieveMessage.setVisibility(View.VISIBLE);
        } else {
            edtPhoneRecieveMessage.setVisibility(View.GONE);
        }

        // An ad click can name a bank code under this extra; layLaiSuat uses it to preselect that
        // bank.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG") != null) {
                VMLog.d(TAG, "CLICK_QUANG_CAO_INTENT_TAG 1: " + getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG"));
                sQuangCaoIntent = getIntent().getExtras().getString("CLICK_QUANG_CAO_INTENT_TAG");
            }
        }

        ImageButton btnBack = (ImageButton) findViewById(R.id.gui_tiet_kiem_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.gui_tiet_kiem_tv_title);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
        btnGioiThieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(GiaoDienGuiTietKiem.this, new DialogGioiThieu.DialogGioiThieuListener() {
                    @Override
                    public void clickOnWebViewListener(int position) {

                    }
                }, "gioithieu/gioi_thieu_gui_tiet_kiem");
                dialogGioiThieu.show();
            }
        });

        webLaiSuat = (WebView) findViewById(R.id.gui_tiet_kiem_web_lai_suat);
        webLaiSuat.getSettings().setDefaultFontSize(18);
        // setLayerType exists only from API level 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webLaiSuat.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        vfSotay = (ViewFlipper) findViewById(R.id.vfSotay);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
        lnSoTayTim = (LinearLayout) findViewById(R.id.ln_so_tay_tim);
        vfSotayTim = (ViewFlipper) lnSoTayTim.findViewById(R.id.vfSotayTim);

        tvFromDate = (TextViewAutoshrink) findViewById(R.id.view_display_date_time_search_date_from);
        tvToDate = (TextViewAutoshrink) findViewById(R.id.view_display_date_time_search_date_to);
        spinHieuLuc = (Spinner) findViewById(R.id.spin_hieu_luc_option);
        btnSearch = (ButtonFit) findViewById(R.id.view_display_date_time_search_btn_search);
        tvSoSoTk = (TextView) findViewById(R.id.tv_so_so_tk);
        tvSoDuTk = (TextView) findViewById(R.id.tv_so_du_tk);


        tvActionGuiTK = (TextView) findViewById(R.id.gui_tiet_kiem_tv_gui_tiet_kiem);
        tvActionTraCuu = (TextView) findViewById(R.id.gui_tiet_kiem_tv_tra_cuu);
        tvActionLaiSuat = (TextView) findViewById(R.id.gui_tiet_kiem_tv_lai_suat);

        tvActionGuiTK.setOnClickListener(actionClick);
        tvActionTraCuu.setOnClickListener(actionClick);
        tvActionLaiSuat.setOnClickListener(actionClick);

        llGuiTk = (LinearLayout) findViewById(R.id.ln_header_tab1);
        llTraCuu = (LinearLayout) findViewById(R.id.gui_tiet_kiem_ll_tra_cuu);
        llLaiXuat = (LinearLayout) findViewById(R.id.gui_tiet_kiem_ll_lai_suat);

        tvAmount = (TextView) findViewById(R.id.thanh_toan_tv_amount);
        tvPromotionAmount = (TextView) findViewById(R.id.thanh_toan_tv_promotion_amount);

        edAmount = (EditTextEx) findViewById(R.id.nap_tien_amount);
        // Recomputes the fee and the interest preview on every edit. Input above SO_TIEN_GUI_MAX
        // is rewritten to the cap, which fires this watcher once more with the capped value and
        // stops there because that value no longer exceeds the cap.
        edAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or digit-free text makes Double.valueOf throw. The catch then shows
                    // the 3,300 fee text, leaves nSoPhi as it was, and skips the interest
                    // recalculation.
                    double value = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));

                    if (value > SO_TIEN_GUI_MAX) {
                        edAmount.setText(TienIch.fomatAmount(String.valueOf(SO_TIEN_GUI_MAX)));
                        value = SO_TIEN_GUI_MAX;
                    }

                    // For example, 9,999,999 gives a 3,300 fee and 10,000,000 gives 6,600.
                    if (value >= 0 && value < SO_TIEN_TINH_PHI) {
                        nSoPhi = 3300;
                        tvPhi.setText(getResources().getString(R.string.fees_transfer_money)
                                + ": "
                                + TienIch.fomatAmount(String.valueOf(nSoPhi))
                                + " đ");
                    } else if (value >= SO_TIEN_TINH_PHI) {
                        nSoPhi = 6600;
                        tvPhi.setText(getResources().getString(R.string.fees_transfer_money)
                                + ": "
                                + TienIch.fomatAmount(String.valueOf(nSoPhi))
                                + " đ");
                    }

                    tinhToanLaiSuat();
                } catch (NumberFormatException e) {
                    tvPhi.setText(getResources().getString(R.string.fees_transfer_money)
                            + ": "
                            + "3.300 đ");
                }
            }
        });

        llTaiKhoanNhanTien = (LinearLayout) findViewById(R.id.tiet_kiem_ll_tai_khoan);

        tvLai = (TextView) findViewById(R.id.tiet_kiem_tv_lai);
        tvLaiSuat = (TextView) findViewById(R.id.tiet_kiem_tv_lai_suat);

        tvPhi = (TextView) findViewById(R.id.nap_tien_tv_phi);

        edNameAlias = (EditText) findViewById(R.id.tiet_kiem_ed_name);
        edCMND = (EditText) findViewById(R.id.tiet_kiem_ed_cmt);
        edComment = (EditTextEx) findViewById(R.id.comment);

        edSoThe = (EditText) findViewById(R.id.nap_tien_so_the);
        edSoTheBank = (EditText) findViewById(R.id.nap_tien_so_the_bank);
        edChuTaiKhoan = (EditText) findViewById(R.id.nap_tien_ten_chu_the);

        spinBank = (Spinner) findViewById(R.id.tiet_kiem_spin_bank);
        spinKyHan = (Spinner) findViewById(R.id.tiet_kiem_spin_ky_han);
        spinLinhLai = (Spinner) findViewById(R.id.tiet_kiem_spin_ky_linh_lai);
        spinQuayVong = (Spinner) findViewById(R.id.tiet_kiem_spin_quay_vong);
        spinNhanTien = (Spinner) findViewById(R.id.tiet_kiem_spin_nhan_tien);

        spinBankNhanTien = (Spinner) findViewById(R.id.nap_tien_spin_bank);

        // Order matters: the request builders map positions 0, 1 and 2 to wallet, bank account and
        // card.
        ArrayList<String> arrNhanTien = new ArrayList<String>();
        String idNhanTien = "";
        if (DataFinal.accountInfor != null) {
            idNhanTien = DataFinal.accountInfor.id;
        }
        arrNhanTien.add("Nhận tiền về Ví " + idNhanTien);
        arrNhanTien.add("Nhận tiền về tài khoản");
        arrNhanTien.add("Nhận tiền về thẻ");

        ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrNhanTien);
        adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinNhanTien.setAdapter(adapterSpin);

        // Takes the bank node at the same index as the spinner position and rebuilds the term,
        // interest-payment and rollover spinners for it; nothing happens until the rate tree
        // exists.
        spinBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                hideKeyBoard();
                if (objTietKiem != null) {
                    VMLog.e(TAG, "onItemSelected : spinBank");
                    bankHienTai = objTietKiem.danhSach.get(position);
                    khoiTaoNoiDungNganHang();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinKyHan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VMLog.e(TAG, "onItemSelected : spinKyHan");
                hideKeyBoard();
                if (bankHienTai != null) {
                    if (kyHanHienTai != null) {
                        try {
                            // This parses the rate of the term selected before this change.
                            // khoiTaoKyHan below parses the new term's rate and overwrites it
                            // before tinhToanLaiSuat reads it.
                            fLaiSuatBank = Float.parseFloat(kyHanHienTai.laiSuat);
                        } catch (Exception e) {
                            fLaiSuatBank = 5;
                        }
                    }
                    khoiTaoKyHan(position);
                    tinhToanLaiSuat();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sets kyLaiHienTai and refills the rollover spinner; this listener is the only path that
        // assigns kyLaiHienTai.
        spinLinhLai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
                if (kyHanHienTai != null) {
                    khoiTaoLinhLai(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Position 1 shows the account fields and reloads the receiving-bank list on every
        // selection. Position 2 shows the card field, prefilled from a picked notebook entry if
        // there is one. Position 0 hides both. The notebook link shows only for 1 and 2.
        spinNhanTien.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
                if (position == 1) {
                    edSoTheBank.setVisibility(View.GONE);
                    llTaiKhoanNhanTien.setVisibility(View.VISIBLE);
                    khoiTaoDanhSachBankNhanTien();
                    lnSoTayTim.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    if (objectAddNewAccUsedInput != null) {
                        edSoTheBank.setText(objectAddNewAccUsedInput.soTaiKhoan);
                    }

                    edSoTheBank.setVisibility(View.VISIBLE);
                    lnSoTayTim.setVisibility(View.VISIBLE);
                    llTaiKhoanNhanTien.setVisibility(View.GONE);
                } else {
                    llTaiKhoanNhanTien.setVisibility(View.GONE);
                    lnSoTayTim.setVisibility(View.GONE);
                    edSoTheBank.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvTimeCount = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time);
        tvTimeCountEmail = (TextView) findViewById(R.id.cynelin_thanh_toan_tv_count_time_email);

        edCode = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code);
        edCodEmail = (EditText) findViewById(R.id.cynelin_thanh_toan_ed_active_code_email);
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
        tokenPanel.inits(this, false);
        // When the account has no token registered, showDialogGetCode(0) shows the registration
        // prompt instead of submitting; otherwise the entered token is submitted at once.
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {

                if (DataFinal.accountInfor.isToken == 0) {
                    // chua dang ky vi token
                    showDialogGetCode(0);
                } else {
                    sTokenInput = token;
                    guiTienTietKiem();
                }
            }
        });

        // A 6-character code is submitted as the SMS OTP, after the token field is cleared.
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "onClick : TIME_CHANGE : " + TIME_CHANGE);
                sTokenInput = "";

                if (edCode != null && edCode.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCode.getText().toString();
                    guiTienTietKiem();
                } else {

                    // Otherwise a new code is requested only when TIME_CHANGE is 120 (primed, not
                    // yet counting) or 0 (expired), and 0 is reset to 120 first. During a running
                    // countdown, clicks do nothing.
                    if (TIME_CHANGE == 120 || TIME_CHANGE == 0) {
                        if (TIME_CHANGE == 0) {
                            TIME_CHANGE = 120;
                        }
                        layMaOTPConfirm();
                    }
                }
            }
        });
        // Same rule as the SMS button, but with the 300-second email window.
        btnActiveEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sTokenInput = "";
                if (edCodEmail != null && edCodEmail.getText().toString().length() == 6) {
                    sMaOTPConfirm = edCodEmail.getText().toString();
                    guiTienTietKiem();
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

        // Opens the notebook that matches the receive mode: bank accounts for position 1, cards
        // for position 2; other modes do nothing.
        lnSoTayTim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (spinNhanTien != null) {
                    if (spinNhanTien.getSelectedItemPosition() == 1) {
                        searchAccUsedBank();
                    } else if (spinNhanTien.getSelectedItemPosition() == 2) {
                        searchAccUsedCard();
                    }
                }
            }
        });

        pullList = (PullToRefreshListView) findViewById(R.id.gui_tiet_kiem_tra_cuu_listview);
        pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listTraCuu = pullList.getRefreshableView();
        listTraCuu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(getApplicationContext(), GiaoDienChiTietSoTietKiem.class);
                // The click position is one ahead of the listGuiTK index, hence position - 1. The
                // detail screen receives maGiaoDich as text and the current bank's laiKhongKyHan.
                ObjectGuiTienTietKiem item = listGuiTK.get(position - 1);

                VMLog.e(TAG, "onItemClick : item.maGiaoDich : " + item.maGiaoDich);

                it.putExtra("tamnv", String.valueOf(item.maGiaoDich));
                it.putExtra("tamnv_lai", bankHienTai.laiKhongKyHan);
                startActivity(it);
            }
        });


        // Runs 200 ms later, after khoiTaoBanDau has already filled acc_name and idCard. As a
        // result, a business account ends with nameAlias and companyCode in these two fields,
        // while a personal account keeps acc_name and idCard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DataFinal.accountInfor != null) {
                    if (TienIch.bCaNhan) {
                        edNameAlias.setText(DataFinal.accountInfor.acc_name);
                    } else {
                        edNameAlias.setText(DataFinal.accountInfor.nameAlias);
                    }
                    VMLog.e(TAG, "onCreate : DataFinal.accountInfor.acc_name : " + DataFinal.accountInfor.acc_name);
                    if (TienIch.bCaNhan) {
                        edCMND.setText(DataFinal.accountInfor.idCard);
                    } else {
                        VMLog.e(TAG, "onCreate : DataFinal.accountInfor.companyCode : " + DataFinal.accountInfor.companyCode);
                        edCMND.setText(DataFinal.accountInfor.companyCode);
                    }
                }
            }
        }, 200);
        khoiTaoBanDau();

        cFromDate = Calendar.getInstance();
        cToDate = Calendar.getInstance();


        // The From date may not be after now; an invalid choice clears the field and shows an
        // alert. temp keeps the current time of day, so picking today passes the check.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(GiaoDienGuiTietKiem.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar temp = Calendar.getInstance();
                        temp.set(Calendar.YEAR, year);
                        temp.set(Calendar.MONTH, monthOfYear);
                        temp.set(Calendar.DATE, dayOfMonth);
                        // Accepted dates change only year, month and day of cFromDate.
                        if (temp.after(Calendar.getInstance())) {
                            tvFromDate.setError("Chọn ngày đi không được quá ngày hiện tại.");
                            tvFromDate.setText("");
                            showDialogAlert2("Chọn ngày đi không được quá ngày hiện tại.");
                        } else {
                            cFromDate.set(Calendar.YEAR, year);
                            cFromDate.set(Calendar.MONTH, monthOfYear);
                            cFromDate.set(Calendar.DATE, dayOfMonth);
                            tvFromDate.setError(null);
                            tvFromDate.setText(TienIch.convertDate(cFromDate.getTimeInMillis()));
                        }
                    }
                }
                        , cFromDate.get(Calendar.YEAR)
                        , cFromDate.get(Calendar.MONTH)
                        , cFromDate.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        // The To date has no upper limit and is not compared with the From date.
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(GiaoDienGuiTietKiem.this
                        , new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        cToDate.set(Calendar.YEAR, year);
                        cToDate.set(Calendar.MONTH, monthOfYear);
                        cToDate.set(Calendar.DATE, dayOfMonth);
                        tvToDate.setError(null);
                        tvToDate.setText(TienIch.convertDate(cToDate.getTimeInMillis()));
                    }
                }
                        , cToDate.get(Calendar.YEAR)
                        , cToDate.get(Calendar.MONTH)
                        , cToDate.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });


        // Passes the status filter position and both calendars' millisecond times;
        // searchSoTietKiem applies each bound only when it is positive.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VMLog.d(TAG, "btnSearch click");
                searchSoTietKiem(spinHieuLuc.getSelectedItemPosition(), cFromDate.getTimeInMillis(), cToDate.getTimeInMillis());
            }
        });

        lnSoTay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchSoTayTK();
            }
        });
        // initialize throws on devices without support. Those exceptions are ignored here, and
        // isFeatureEnabled below decides the button's visibility, hiding it if that call throws
        // too.
        mSpass = new Spass();
        try {
            mSpass.initialize(this);
        } catch (SsdkUnsupportedException e) {
            ;
        } catch (UnsupportedOperationException e) {
            ;
        }

        btnVanTay2 = (ImageButton) findViewById(R.id.cynelin_thanh_toan_btn_vantay2);
        try {
            bFeatureEnable = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
            if (bFeatureEnable) {
                btnVanTay2.setVisibility(View.VISIBLE);
            } else {
                btnVanTay2.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            btnVanTay2.setVisibility(View.GONE);
        }
        btnVanTay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts identification only when none is running and the form passes checkInput;
                // exceptions from the fingerprint SDK are swallowed.
                if (!bDangNhapVanTay && checkInput()) {
                    try {
                        layTokenBangVanTay();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Tab-3 path: asks the server for a transaction code that describes the deposit, instead
        // of moving money. It runs only when Common.isAllowUsingToken passes and the form
        // validates.
        btnLayMaGiaoDich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.isAllowUsingToken(getApplicationContext())) {
                    if (checkInput()) {
                        // soTien stays 0 here. On tab 3 the amount row is hidden and checkInput
                        // skips the amount, so the request carries no amount.
                        double soTien = 0;

                        ObjectInputCuaDichVuCong dichVuCong = new ObjectInputCuaDichVuCong();

                        if (DataFinal.accountInfor != null) {
                            dichVuCong.soDienThoaiXuLyThongTin = DataFinal.accountInfor.walletLogin;
                        } else {
                            dichVuCong.soDienThoaiXuLyThongTin = edtPhoneRecieveMessage.getText().toString().trim();
                        }

                        dichVuCong.soTien = soTien;
                        dichVuCong.maNganHang = bankHienTai.maNganHang;
                        dichVuCong.cachThucQuayVong = kyLaiHienTai.cachQuayVong.get(spinQuayVong.getSelectedItemPosition()).maQuayVong;
                        dichVuCong.kyHan = kyHanHienTai.maKyHan;
                        dichVuCong.kyLinhLai = kyLaiHienTai.maLai;
                        dichVuCong.tenNguoiGui = edNameAlias.getText().toString();
                        dichVuCong.soCmt = edCMND.getText().toString();
                        dichVuCong.diaChi = edComment.getText().toString();
                        if (spinNhanTien.getSelectedItemPosition() == 0) {
                            dichVuCong.kieuNhanTien = KIEU_NHAN_TIEN_QUA_VI;
                        } else if (spinNhanTien.getSelectedItemPosition() == 1) {
                            int nIndex = spinBankNhanTien.getSelectedItemPosition();
                            if (nIndex < 1) {
                                showDialogAlert2("Vui lòng chọn ngân hàng nhận tiền.");
                                return;
                            }
                            Bank bankItem = objBank.get(nIndex - 1);
                            VMLog.e(TAG, "guiTienTietKiem : bankItem.NAME_VI : " + bankItem.NAME_VI);
                            dichVuCong.maNganHangNhanTien = String.valueOf(bankItem.CODE);
                            dichVuCong.soTaiKhoan = edSoThe.getText().toString();
                            dichVuCong.tenChuTaiKhoan = edChuTaiKhoan.getText().toString();
                            dichVuCong.kieuNhanTien = KIEU_NHAN_TIEN_QUA_TK;
                        } else if (spinNhanTien.getSelectedItemPosition() == 2) {
                            dichVuCong.soTaiKhoan = edSoTheBank.getText().toString();
                            dichVuCong.kieuNhanTien = KIEU_NHAN_TIEN_QUA_THE;
                        } else {
                            showDialogAlert2("Lựa chọn nhận gốc và lãi tại quầy giao dịch đang được phát triển.");
                            return;
                        }

                        final ObjectTaoGiaoDichThanhToanTuTK thanhToanTuTK = new ObjectTaoGiaoDichThanhToanTuTK();
                        thanhToanTuTK.objectInputCuaDichVuCong = dichVuCong;
                        thanhToanTuTK.funcId = 420;
                        thanhToanTuTK.soTien = (int) soTien;
                        VMLog.d(TAG, "thanhToanTuTK : " + thanhToanTuTK.toString());
                        // Compares this request's string form with the one stored after the last
                        // successful call. If they are equal, the cached code is shown again with
                        // no network call. oldParam changes only on msgCode 1.
                        if (oldParam.equals(thanhToanTuTK.toString())) {
                            showDialogMaGD(oldMaGD);
                        } else {
                            showLoadingScreen();
                            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                                @Override
                                public void onComplete(Object data, boolean isSusccess) {
                                    VMLog.d(TAG, "taoGiaoDichThanhToanTuTK : " + data);
                                    hideLoadingScreen();
                                    if (isSusccess) {
                                        try {
                                            // Parse errors are printed and otherwise ignored, and
                                            // a failed request shows nothing.
                                            TaoGDResult resultGD = new Gson().fromJson((String) data, TaoGDResult.class);
                                            if (resultGD.msgCode == 1) {
                                                oldParam = thanhToanTuTK.toString();
                                                showDialogMaGD(resultGD.result.maGiaoDich);
                                            } else {
                                                showDialogAlert2(resultGD.msgContent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).taoGiaoDichThanhToanTuTK(GiaoDienGuiTietKiem.this, thanhToanTuTK);
                        }
                    }
                }

            }
        });

        initQuangCao();

        // The card form's bank list is read from a bundled asset file, not fetched from the
        // network.
        GiaoDienNapTienTuTheNganHang.ObjBank objBank = new Gson().fromJson(TienIch.docFileAssert(this, "jsonNapTienTheBank.txt"), GiaoDienNapTienTuTheNganHang.ObjBank.class);
        lnThanhToanThe.initSpinBank(objBank);
    }

    /**
     * Each login request code resumes the action that needed the login: a tab change, the
     * receiving-account notebook, or the savings notebook. Nothing happens if the user came back
     * still logged out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TienIch.LOGIN_REQUEST_CODE_CHANGE_TAB) {
            if (DataFinal.accountInfor != null) {
                headerTabView.changeTab(currentTab);
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                // The balance refresh after login is skipped while TienIch.bThayDoi is set.
                if (!TienIch.bThayDoi) {
                    ketNoiLaySoDuTaiKhoan(false, "");
                }
            }
        } else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY) {
            if (DataFinal.accountInfor != null) {
                if (spinNhanTien != null) {
                    if (spinNhanTien.getSelectedItemPosition() == 1) {
                        searchAccUsedBank();
                    } else if (spinNhanTien.getSelectedItemPosition() == 2) {
                        searchAccUsedCard();
                    }
                }
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if (!TienIch.bThayDoi) {
                    ketNoiLaySoDuTaiKhoan(false, "");
                }
            }

        } else if (requestCode == TienIch.LOGIN_REQUEST_CODE_SO_TAY_TIET_KIEM) {
            if (DataFinal.accountInfor != null) {
                searchSoTayTK();
                edtPhoneRecieveMessage.setVisibility(View.GONE);
                if (!TienIch.bThayDoi) {
                    ketNoiLaySoDuTaiKhoan(false, "");
                }
            }
        }
        VMLog.d(TAG, "onActivityResult : " + requestCode);
    }


    //Init quảng cáo lên view
    public void initQuangCao() {
        viewpagerQC = (ViewPagerQuangCao) findViewById(R.id.viewpagerQC);

        // Keeps the pager at a 720:480 ratio of the screen width; for example, 1080 px wide gives
        // 720 px tall.
        int height = (int) (ScreenInfo.getScreenWidth(this) * 480.0 / 720.0);

        viewpagerQC.getLayoutParams().height = height;

        // Only ads with VMApp 1 are shown. TienIch.posQuangCao is static and shared: it becomes
        // the index of the first ad with pos 15 if there is one, and otherwise keeps the page
        // onPause saved.
        if (DataFinal.thongTinQuangCao != null) {
            ArrayList<ObjectThongTinQuangCao.QCResult> listQcResults = new ArrayList<>();
            for (int i = 0; i < DataFinal.thongTinQuangCao.result.size(); i++) {
                if (DataFinal.thongTinQuangCao.result.get(i).VMApp == 1) {
                    listQcResults.add(DataFinal.thongTinQuangCao.result.get(i));
                }
            }
            quangCaoAdapter = new QuangCaoAdapter(this, listQcResults);

            viewpagerQC.setAdapter(quangCaoAdapter);

            for (int i = 0; i < listQcResults.size(); i++) {
                if (listQcResults.get(i).pos == 15) {
                    TienIch.posQuangCao = i;
                    break;
                }
            }

            viewpagerQC.setCurrentItem(TienIch.posQuangCao, false);

        }
    }

    /**
     * Stores the code for identical repeat requests, then shows it with the fee label lowercased
     * and its colon removed.
     */
    public void showDialogMaGD(String maGiaoDich) {
        oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(GiaoDienGuiTietKiem.this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int position) {

            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, tvPhi.getText().toString().toLowerCase().replace(":", ""));
        dialogLayMaGD.show();
    }


    // lấy token bằng vân tay
    private void layTokenBangVanTay() {
        VMLog.e(TAG, "layTokenBangVanTay : ========> START");
        // The SDK object is created on first use and reused by later calls.
        if (mSpassFingerprint == null)
            mSpassFingerprint = new SpassFingerprint(this);

        if (bFeatureEnable) {
            // With no enrolled finger the user is offered enrolment. A successful enrolment
            // starts the identify step.
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaoDienGuiTietKiem.this,
                                new SpassFingerprint.RegisterListener() {
                                    @Override
                                    public void onFinished() {
                                        VMLog.e(TAG, "registerFinger : =============> finished");
                                        if (mSpassFingerprint.hasRegisteredFinger()) {
                                            VMLog.e(TAG, "onFinished : tao van tay thanh cong");

                                            // Calling itself again with a finger now registered
                                            // reaches the identify branch.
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
                        // do nothing
                    }
                });
                builder.show();
            } else {
                // onReadyIdentify is set before the SDK call so that a second tap during setup
                // cannot start another identification.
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
                                public void onFinished(int state) {
                                    // Only a fingerprint match or the backup-password success
                                    // produces a token; any other status just resets the two
                                    // flags.
                                    if (state == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS ||
                                            state == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
                                        VMLog.e(TAG, "layTokenBangVanTay : xu ly viec muon tien");

                                        VMLog.e(TAG, "onFinished : tao van tay thanh cong");
                                        // The locally generated code goes out as the token.
                                        // nIndexButton is left unchanged, so typeAuthenticate
                                        // reports whichever method button was last selected.
                                        sTokenInput = generateNewOtpFingerPrint();
                                        guiTienTietKiem();
                                    }
                                    bDangNhapVanTay = false;
                                    onReadyIdentify = false;
                                }
                            }
                            , true);
                }
            }
        }
    }


    /**
     * Produces a one-time code from the fingerprint seed held by GenOtp.
     */
    private String generateNewOtpFingerPrint() {
        String seed2 = GenOtp.getSeedFP();

        String otp = GenOtp.getOTP("", seed2);
        return otp;
    }

    //gọi sổ tay cho nhận tiền tới ngân hàng
    protected void searchSoTayTK() {

        // Guests are sent to the login screen, and onActivityResult opens this notebook
        // afterwards. The dialog is built once and reused on later calls.
        if (DataFinal.accountInfor == null) {
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY_TIET_KIEM);
        } else {
            // tai khoan
            if (dialogSoTayTK == null) {

                dialogSoTayTK = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {

                        VMLog.d(TAG, "so tay tk : " + objectAddNewAccUsedInput.toString());

                        // Stored so that later spinner rebuilds can preselect the term, card
                        // number and receiving bank from this entry.
                        GiaoDienGuiTietKiem.this.objectAddNewAccUsedInput = objectAddNewAccUsedInput;

                        // Selects the bank whose code matches the entry; spinBank's listener then
                        // rebuilds the terms for it.
                        for (int i = 0; i < objTietKiem.danhSach.size(); i++) {
                            VMLog.d(TAG, "objTietKiem.danhSach : " + objTietKiem.danhSach.get(i).toString());
                            if (objTietKiem.danhSach.get(i).maNganHang.equals(objectAddNewAccUsedInput.maNganHang)) {
                                spinBank.setSelection(i);
                                break;
                            }
                        }

                        // Setting a spinner to the position it already shows fires no selection
                        // callback. So when the spinner ends on 0, the first bank is reset and
                        // rebuilt here directly.
                        if (spinBank.getSelectedItemPosition() == 0) {
                            VMLog.d(TAG, "acc pos = 0");
                            bankHienTai = objTietKiem.danhSach.get(0);
                            khoiTaoNoiDungNganHang();
                        }

                        // Maps the entry's receive mode back to the spinner positions used
                        // elsewhere: wallet 0, account 1, card 3 to position 2.
                        if (objectAddNewAccUsedInput.kieuNhanTien == KIEU_NHAN_TIEN_QUA_VI) {
                            spinNhanTien.setSelection(0);
                        } else if (objectAddNewAccUsedInput.kieuNhanTien == KIEU_NHAN_TIEN_QUA_TK) {
                            spinNhanTien.setSelection(1);
                        } else if (objectAddNewAccUsedInput.kieuNhanTien == KIEU_NHAN_TIEN_QUA_THE) {
                            spinNhanTien.setSelection(2);
                        }
                        // A stored amount above zero prefills the amount field, which triggers the
                        // fee and interest watcher.
                        if (objectAddNewAccUsedInput.soTien > 0) {
                            edAmount.setText(TienIch.fomatAmount(String.valueOf(objectAddNewAccUsedInput.soTien)) + " đ");
                        }

                        dialogSoTayTK.dismiss();
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
                    }
                }, "Sổ tay thường dùng", 23);
            }

            dialogSoTayTK.show();
        }
    }


    /**
     * Restarts the notebook hint flippers and refreshes the balance each time the screen returns.
     * An open savings-notebook dialog reloads its list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vfSotay != null) {
            vfSotay.startFlipping();
        }
        if (vfSotayTim != null) {
            vfSotayTim.startFlipping();
        }
        ketNoiLaySoDuTaiKhoan(false, "");

        if (dialogSoTayTK != null && dialogSoTayTK.isShowing()) {
            dialogSoTayTK.loadData();
        }
    }

    /**
     * Stops the flippers and stores the current ad page in the shared TienIch.posQuangCao.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vfSotay != null)
            vfSotay.stopFlipping();
        if (vfSotayTim != null)
            vfSotayTim.stopFlipping();

        if (viewpagerQC != null) {
            TienIch.posQuangCao = viewpagerQC.getCurrentItem();
        }
    }

    /**
     * Switches among the three panels. The rates panel builds its HTML on first opening. The
     * lookup panel restores the last status filter and fetches only while objTraCuu is null.
     */
    @SuppressLint("ResourceAsColor")
    View.OnClickListener actionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VMLog.e(TAG, "onClick : ===========================> START");
            if (v.equals(tvActionGuiTK)) {
                tvActionGuiTK.setBackgroundColor(R.color.mau_gui_tiet_kiem);
                tvActionLaiSuat.setBackgroundColor(android.R.color.transparent);
                tvActionTraCuu.setBackgroundColor(android.R.color.transparent);

                llGuiTk.setVisibility(View.VISIBLE);
                llLaiXuat.setVisibility(View.GONE);
                llTraCuu.setVisibility(View.GONE);
            } else if (v.equals(tvActionLaiSuat)) {
                tvActionLaiSuat.setBackgroundColor(R.color.mau_gui_tiet_kiem);
                tvActionGuiTK.setBackgroundColor(android.R.color.transparent);
                tvActionTraCuu.setBackgroundColor(android.R.color.transparent);

                llGuiTk.setVisibility(View.GONE);
                llLaiXuat.setVisibility(View.VISIBLE);
                llTraCuu.setVisibility(View.GONE);

                khoiTaoBangLaiSuat();
            } else if (v.equals(tvActionTraCuu)) {
                tvActionTraCuu.setBackgroundColor(R.color.mau_gui_tiet_kiem);
                tvActionLaiSuat.setBackgroundColor(android.R.color.transparent);
                tvActionGuiTK.setBackgroundColor(android.R.color.transparent);

                llGuiTk.setVisibility(View.GONE);
                llLaiXuat.setVisibility(View.GONE);
                llTraCuu.setVisibility(View.VISIBLE);

                spinHieuLuc.setSelection(loaiTCTemp);

                if (objTraCuu == null) {
                    layDanhSachSoTietKiem();
                }
            }
        }
    };

    /**
     * Shows the interest preview for the current amount and fLaiSuatBank. Both helpers return 0
     * when the amount field holds no digits.
     */
    private void tinhToanLaiSuat() {
        int nSoNgay = 1;
        int nSoThang = 13;

        // Position 0 shows interest for one day; for example, 10,000,000 at 5% gives round(0.05 ×
        // 10,000,000 × 1 / 360) = 1,389 per day.
        if (spinKyHan.getSelectedItemPosition() == 0) {
            tvLai.setText("Tiền lãi: "
                    + TienIch.fomatAmount(String.valueOf(tinhLaiSuatNgay(nSoNgay, fLaiSuatBank))) + " đ" + "/ ngày");

        } else {
            // For NCB, positions 1 and 2 use a day count from the term code. For example, "14D" at
            // 5% on 10,000,000 gives round(0.05 × 10,000,000 × 14 / 360) = 19,444. A code
            // getSoNgay does not know gives 0 days and 0 interest.
            if ((spinKyHan.getSelectedItemPosition() == 1 || spinKyHan.getSelectedItemPosition() == 2) && bankHienTai.maNganHang.equalsIgnoreCase(MA_NCB)) {
                nSoNgay = getSoNgay(bankHienTai.kyHan.get(spinKyHan.getSelectedItemPosition()).maKyHan);
                tvLai.setText("Tiền lãi: "
                        + TienIch.fomatAmount(String.valueOf(tinhLaiSuatNgay(nSoNgay, fLaiSuatBank))) + " đ");
            } else {

                // Also moves kyHanHienTai to the selected term as a side effect.
                kyHanHienTai = bankHienTai.kyHan.get(spinKyHan.getSelectedItemPosition());

                nSoThang = getSoThang(kyHanHienTai.maKyHan);
                VMLog.e(TAG, "tinhToanLaiSuat : nSoThang : " + nSoThang);
                VMLog.e(TAG, "tinhToanLaiSuat : fLaiSuatBank : " + fLaiSuatBank);
                // For example, "06M" at 6.5% on 20,000,000 gives round(0.065 × 20,000,000 / 12 ×
                // 6) = 650,000.
                tvLai.setText("Tiền lãi: "
                        + TienIch.fomatAmount(String.valueOf(tinhLaiSuatThang(nSoThang, fLaiSuatBank))) + " đ");
            }
        }
    }


    /**
     * Prefills sender name, ID card and address from the logged-in account, then starts the rate
     * fetch, whose callback installs the bank spinner.
     */
    private void khoiTaoBanDau() {

        if (DataFinal.accountInfor != null) {
            edNameAlias.setText(DataFinal.accountInfor.acc_name);
            edCMND.setText(DataFinal.accountInfor.idCard);
            edComment.setText(DataFinal.accountInfor.home);
        }

        layLaiSuat();
    }

    /**
     * Fee in đồng last computed by the amount watcher; it stays 3,300 until a valid amount is
     * typed.
     */
    private int nSoPhi = 3300;

    /**
     * Fallback used when the network fetch fails or returns another code. It reads the JSON cached
     * by UserInfor, or the bundled jsonTietKiem.txt when the cache is empty. An IOException from
     * the asset is ignored and leaves the spinners as they were.
     */
    private void layLaiSuatMacDinh() {
        try {
            String tContents = UserInfor.layDuLieuLaiSuat(getApplicationContext());

            if (tContents.isEmpty()) {
                InputStream stream = getAssets().open("jsonTietKiem.txt");

                int size = stream.available();
                byte[] buffer = new byte[size];
                stream.read(buffer);
                stream.close();
                tContents = new String(buffer);
            }


            // Replaces the shared tree, then installs the bank spinner and rebuilds the dependent
            // spinners exactly as the network path does.
            objTietKiem = new Gson().fromJson(tContents, TietKiemObject.class);

            ArrayList<String> arrBank = new ArrayList<String>();
            for (int i = 0; i < objTietKiem.danhSach.size(); i++) {
                TietKiemBank temp = objTietKiem.danhSach.get(i);

                arrBank.add(temp.bank);
            }
            ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrBank);
            adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinBank.setAdapter(adapterSpin);

            // Starts from the first bank and its first term.
            bankHienTai = objTietKiem.danhSach.get(0);
            kyHanHienTai = bankHienTai.kyHan.get(0);

            khoiTaoNoiDungNganHang();


        } catch (IOException e) {
        }
    }

    /**
     * Shows the loading screen until the response arrives. On msgCode 1 the tree is stored, cached
     * and shown; every other outcome goes to layLaiSuatMacDinh.
     */
    private void layLaiSuat() {
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess) {
                    try {
                        ObjectLaiSuat result = new Gson().fromJson(data.toString(), ObjectLaiSuat.class);
                        if (result.msgCode == 1) {
                            VMLog.e(TAG, "onComplete : thanh cong");
                            objTietKiem = result.result;
                            // The fresh tree is cached as JSON so a later failed fetch can fall
                            // back to it.
                            UserInfor.luuDuLieuLaiSuat(getApplicationContext(), objTietKiem.toString());

                            ArrayList<String> arrBank = new ArrayList<String>();
                            for (int i = 0; i < objTietKiem.danhSach.size(); i++) {
                                TietKiemBank temp = objTietKiem.danhSach.get(i);

                                arrBank.add(temp.bank);
                            }
                            ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(GiaoDienGuiTietKiem.this, android.R.layout.simple_spinner_item, arrBank);
                            adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinBank.setAdapter(adapterSpin);

                            bankHienTai = objTietKiem.danhSach.get(0);
                            kyHanHienTai = bankHienTai.kyHan.get(0);

                            VMLog.d(TAG, "CLICK_QUANG_CAO_INTENT_TAG 2: " + sQuangCaoIntent);
                            // Selects the bank named by an ad click, then clears sQuangCaoIntent
                            // so the choice applies only once.
                            for (int i = 0; i < objTietKiem.danhSach.size(); i++) {
                                if (objTietKiem.danhSach.get(i).maNganHang.equals(sQuangCaoIntent)) {
                                    spinBank.setSelection(i);
                                    sQuangCaoIntent = "";
                                    break;
                                }
                            }

                            khoiTaoNoiDungNganHang();


                        } else {
                            layLaiSuatMacDinh();
                        }
                    } catch (Exception ex) {
                        VMLog.e(TAG, "onComplete : e : " + ex.getMessage());
                        layLaiSuatMacDinh();
                    }
                } else {
                    layLaiSuatMacDinh();
                }

            }
        }).layLaiSuatTietKiem(this, "");
    }

    /**
     * Annual rate in percent for the current term, used by the interest preview and the rate
     * label. Every parse failure sets it to 5.
     */
    private float fLaiSuatBank = 0;
    /**
     * Last status-filter position; the lookup tab restores it on spinHieuLuc when opened.
     */
    private int loaiTCTemp = 0;

    /**
     * Rebuilds all three dependent spinners for bankHienTai and resets kyHanHienTai to its first
     * term. The rate label then shows the parsed rate, for example "Lãi suất: 5.5%".
     */
    private void khoiTaoNoiDungNganHang() {

        ArrayList<String> arrKyHan = new ArrayList<String>();
        ArrayList<String> arrLinhLai = new ArrayList<String>();
        ArrayList<String> arrQuayVong = new ArrayList<String>();

        for (int i = 0; i < bankHienTai.kyHan.size(); i++) {
            TietKiemKyHan temp = bankHienTai.kyHan.get(i);
            // Only the exact "Không kỳ hạn" label skips the "Kỳ hạn" prefix.
            if (temp.noiDung.equals("Không kỳ hạn")) {
                arrKyHan.add("" + temp.noiDung);
            } else {
                arrKyHan.add("Kỳ hạn " + temp.noiDung);
            }


            // Only the first term fills the interest-payment list, and only that term's first
            // option fills the rollover list, which matches the spinners' initial position 0.
            if (i == 0) {
                kyHanHienTai = temp;

                for (int j = 0; j < temp.kyLai.size(); j++) {
                    TietKiemKyLai itemLai = temp.kyLai.get(j);

                    arrLinhLai.add("Lĩnh lãi " + itemLai.noiDungLai);

                    if (j == 0) {
                        for (int k = 0; k < itemLai.cachQuayVong.size(); k++) {
                            TietKiemQuayVong itemQuay = itemLai.cachQuayVong.get(k);

                            // The prefix is added unless the text already contains lowercase
                            // "quay", so no entry shows the word twice.
                            if (!itemQuay.noiDungQuayVong.contains("quay")) {
                                arrQuayVong.add("Quay vòng " + itemQuay.noiDungQuayVong);
                            } else {
                                arrQuayVong.add(itemQuay.noiDungQuayVong);
                            }
                        }
                    }
                }
            }
        }


        try {
            VMLog.e(TAG, "khoiTaoNoiDungNganHang : kyHanHienTai.sLaiSuat : " + kyHanHienTai.laiSuat);
            fLaiSuatBank = Float.parseFloat(kyHanHienTai.laiSuat);
            VMLog.e(TAG, "khoiTaoLinhLai : fLaiSuatBank : " + fLaiSuatBank);
        } catch (Exception e) {
            fLaiSuatBank = 5;
        }
        if (tvLaiSuat != null) {
            tvLaiSuat.setText("Lãi suất: " + String.valueOf(fLaiSuatBank) + "%");
        }


        ArrayAdapter<String> adapterSpinKyHan = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrKyHan);
        adapterSpinKyHan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinKyHan.setAdapter(adapterSpinKyHan);

        ArrayAdapter<String> adapterSpinKyLai = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrLinhLai);
        adapterSpinKyLai.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinLinhLai.setAdapter(adapterSpinKyLai);

        ArrayAdapter<String> adapterSpinQuayVong = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrQuayVong);
        adapterSpinQuayVong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinQuayVong.setAdapter(adapterSpinQuayVong);

        // When a notebook entry was picked, the term with the same code is selected, and
        // spinKyHan's listener then rebuilds the lower spinners.
        if (objectAddNewAccUsedInput != null) {

            for (int i = 0; i < bankHienTai.kyHan.size(); i++) {
                TietKiemKyHan temp = bankHienTai.kyHan.get(i);
                VMLog.d(TAG, "kyhan : " + temp.toString());
                if (temp.maKyHan.equals(objectAddNewAccUsedInput.kyHan)) {
                    spinKyHan.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Switches to the term at index and refills the interest-payment and rollover lists from it,
     * taking rollover from its first option. The rate label is updated only in
     * khoiTaoNoiDungNganHang and khoiTaoLinhLai.
     */
    private void khoiTaoKyHan(int index) {
        kyHanHienTai = bankHienTai.kyHan.get(index);
        VMLog.e(TAG, "khoiTaoKyHan : kyHanHienTai.laiSuat : " + kyHanHienTai.laiSuat);
        try {
            fLaiSuatBank = Float.parseFloat(kyHanHienTai.laiSuat);
            VMLog.e(TAG, "khoiTaoLinhLai : fLaiSuatBank : " + fLaiSuatBank);
        } catch (Exception e) {
            fLaiSuatBank = 5;
        }

        ArrayList<String> arrLinhLai = new ArrayList<String>();
        ArrayList<String> arrQuayVong = new ArrayList<String>();

        for (int i = 0; i < kyHanHienTai.kyLai.size(); i++) {
            TietKiemKyLai itemLai = kyHanHienTai.kyLai.get(i);

            arrLinhLai.add("Lĩnh lãi " + itemLai.noiDungLai);

            if (i == 0) {
                for (int k = 0; k < itemLai.cachQuayVong.size(); k++) {
                    TietKiemQuayVong itemQuay = itemLai.cachQuayVong.get(k);

                    if (!itemQuay.noiDungQuayVong.contains("quay")) {
                        arrQuayVong.add("Quay vòng " + itemQuay.noiDungQuayVong);
                    } else {
                        arrQuayVong.add(itemQuay.noiDungQuayVong);
                    }
                }
            }
        }

        ArrayAdapter<String> adapterSpinKyLai = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrLinhLai);
        adapterSpinKyLai.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinLinhLai.setAdapter(adapterSpinKyLai);

        ArrayAdapter<String> adapterSpinQuayVong = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrQuayVong);
        adapterSpinQuayVong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinQuayVong.setAdapter(adapterSpinQuayVong);
    }

    /**
     * Sets kyLaiHienTai to the option at index, refills the rollover spinner from it, and reparses
     * the term rate into the label; nothing happens while no term is selected.
     */
    private void khoiTaoLinhLai(int index) {
        VMLog.e(TAG, "khoiTaoLinhLai : =============> START");
        if (kyHanHienTai != null) {
            kyLaiHienTai = kyHanHienTai.kyLai.get(index);

            ArrayList<String> arrQuayVong = new ArrayList<String>();

            for (int i = 0; i < kyLaiHienTai.cachQuayVong.size(); i++) {
                TietKiemQuayVong itemQuay = kyLaiHienTai.cachQuayVong.get(i);

                if (!itemQuay.noiDungQuayVong.contains("quay")) {
                    arrQuayVong.add("Quay vòng " + itemQuay.noiDungQuayVong);
                } else {
                    arrQuayVong.add(itemQuay.noiDungQuayVong);
                }
            }


            try {
                fLaiSuatBank = Float.parseFloat(kyHanHienTai.laiSuat);
                VMLog.e(TAG, "khoiTaoLinhLai : fLaiSuatBank : " + fLaiSuatBank);
            } catch (Exception e) {
                fLaiSuatBank = 5;
            }
            if (tvLaiSuat != null) {
                tvLaiSuat.setText("Lãi suất: " + String.valueOf(fLaiSuatBank) + "%");
            }

            ArrayAdapter<String> adapterSpinQuayVong = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrQuayVong);
            adapterSpinQuayVong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinQuayVong.setAdapter(adapterSpinQuayVong);
        }
    }

    /**
     * Reloads the receiving-bank list asynchronously each time the account mode is chosen. objBank
     * is created once and then cleared and refilled in the callback.
     */
    private void khoiTaoDanhSachBankNhanTien() {
        if (objBank == null) {
            objBank = new ArrayList<>();
        }
        final ArrayList<String> listEntries = new ArrayList<String>();

        // Placeholder entry at position 0, which every reader of spinBankNhanTien offsets by one.
        listEntries.add("Chọn ngân hàng phát hành");

        new AsyncGetBank(getApplicationContext(), new AsyncGetBank.GetBankListener() {

            @Override
            public void onComplete(ArrayList<Bank> result) {
                VMLog.e(TAG, "onComplete : result.size : " + result.size());
                objBank.clear();
                objBank.addAll(result);

                for (int i = 0; i < objBank.size(); i++) {
                    listEntries.add(objBank.get(i).NAME_VI);
                }

                if (objectAddNewAccUsedInput != null) {
                    VMLog.d(TAG, "objectAddNewAccUsedInput.maNganHangNhanTien : " + objectAddNewAccUsedInput.maNganHangNhanTien + " , objBank : " + objBank.size());

                    edSoThe.setText(objectAddNewAccUsedInput.soTaiKhoan);
                    edChuTaiKhoan.setText(objectAddNewAccUsedInput.tenChuTaiKhoan);
                    for (int i = 0; i < objBank.size(); i++) {
                        VMLog.d(TAG, "objBank : " + objBank.get(i).SMS);
                        // Notebook entries are matched to receiving banks by the SMS field here,
                        // while searchAccUsedBank matches by CODE.
                        if (objBank.get(i).SMS.equalsIgnoreCase(objectAddNewAccUsedInput.maNganHangNhanTien)) {
                            spinBankNhanTien.setSelection(i + 1);
                            break;
                        }
                    }
                }
            }
        }).execute(new String[]{Integer.toString(1)});

        // listEntries is the backing list of this adapter, so names added by the callback land in
        // the same list the spinner shows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listEntries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinBankNhanTien.setAdapter(dataAdapter);
    }

    /**
     * Validates the form and marks each bad field with an error.
     */
    private boolean checkInput() {
        // Every check runs even after one fails, so all field errors appear at once; bKT &= false
        // can only clear the flag.
        boolean bKT = true;

        // Amount checks run only while checkSoTien is true, meaning header tabs 1 and 2.
        if (checkSoTien) {
            if (edAmount.getText().toString().isEmpty()) {
                edAmount.setError("Vui lòng nhập số tiền cần gửi.");
                bKT &= false;
            } else {

                // Any exception inside, for instance reading the balance with no account loaded,
                // skips the remaining amount checks and leaves bKT as it was.
                try {
                    double value = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));

                    // The amount must be strictly below the wallet balance, so depositing the
                    // whole balance fails.
                    if (value >= DataFinal.accountInfor.amount) {
                        edAmount.setError("Số dư trong tài khoản không đủ");
                        bKT &= false;
                    }

                    // check cho 2 ngân hàng NAB - NCB
                    if (bankHienTai.maNganHang.equalsIgnoreCase(MA_NAB)) {
                        // NAB accepts 1,000,000 to 2,000,000,000 inclusive, and NCB only a
                        // 1,000,000 minimum. Other banks have no amount range here.
                        if (value < 1000000 || value > SO_TIEN_GUI_MAX) {
                            edAmount.setError("Số tiền gửi tối thiểu là 1 triệu đồng; tối đa 2 tỷ đồng.");
                            bKT &= false;
                        }

                    } else if (bankHienTai.maNganHang.equalsIgnoreCase(MA_NCB)) {
                        if (value < 1000000) {
                            edAmount.setError("Số tiền gửi tối thiểu là 1 triệu đồng.");
                            bKT &= false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Account mode needs both account number and owner name; card mode needs the card number.
        if (spinNhanTien.getSelectedItemPosition() == 1) {

            if (edSoThe.getText().toString().isEmpty()) {
                edSoThe.setError("Vui lòng nhập số tài khoản.");
                bKT &= false;
            }
            if (edChuTaiKhoan.getText().toString().isEmpty()) {
                edChuTaiKhoan.setError("Vui lòng nhập tên chủ tài khoản.");
                bKT &= false;
            }
        } else if (spinNhanTien.getSelectedItemPosition() == 2) {
            if (edSoTheBank.getText().toString().isEmpty()) {
                edSoTheBank.setError("Vui lòng nhập số thẻ.");
                bKT &= false;
            }
        }

        // The phone check applies only while the guest phone field is visible and fails below 10
        // trimmed characters.
        if(edtPhoneRecieveMessage.getVisibility() == View.VISIBLE && edtPhoneRecieveMessage.getText().toString().trim().length() < 10){
            edtPhoneRecieveMessage.setError("Vui lòng nhập số điện thoại nhận thông báo.");
            bKT &= false;
        }


        return bKT;
    }

    /**
     * Validates the form, builds the wallet deposit request from the current selections and both
     * stored codes, and sends it. Exceptions during building are swallowed.
     */
    private void guiTienTietKiem() {
        boolean checkInput = checkInput();
        try {
            if (checkInput) {



                ObjectGuiTienTietKiem input = new ObjectGuiTienTietKiem();

                // Personal accounts send their id as user. Business accounts send walletLogin as
                // user and their id as companyCode.
                if (TienIch.bCaNhan) {
                    input.user = DataFinal.accountInfor.id;
                } else {
                    input.user = DataFinal.accountInfor.walletLogin;
                    input.companyCode = DataFinal.accountInfor.id;
                }
                input.token = sTokenInput;
                input.otpConfirm = sMaOTPConfirm;
                input.appId = GMCUtil.APP_ID;
                input.typeAuthenticate = nIndexButton;

                // Digits only: "5.000.000 đ" gives 5000000.0.
                input.soTien = Double.valueOf(edAmount.getText().toString().trim().replaceAll("\\D", ""));
                input.maNganHang = bankHienTai.maNganHang;
                input.cachThucQuayVong = kyLaiHienTai.cachQuayVong.get(spinQuayVong.getSelectedItemPosition()).maQuayVong;
                input.kyHan = kyHanHienTai.maKyHan;
                input.kyLinhLai = kyLaiHienTai.maLai;
                input.tenNguoiGui = edNameAlias.getText().toString();
                input.soCmt = edCMND.getText().toString();
                input.diaChi = edComment.getText().toString();
                if (spinNhanTien.getSelectedItemPosition() == 0) {
                    input.kieuNhanTien = KIEU_NHAN_TIEN_QUA_VI;
                } else if (spinNhanTien.getSelectedItemPosition() == 1) {
                    // Spinner entry 0 is the placeholder, so a position below 1 stops with a
                    // prompt.
                    int nIndex = spinBankNhanTien.getSelectedItemPosition();
                    if (nIndex < 1) {
                        showDialogAlert2("Vui lòng chọn ngân hàng nhận tiền.");
                        return;
                    }
                    Bank bankItem = objBank.get(nIndex - 1);
                    VMLog.e(TAG, "guiTienTietKiem : bankItem.NAME_VI : " + bankItem.NAME_VI);
                    input.maNganHangNhanTien = String.valueOf(bankItem.CODE);
                    input.soTaiKhoan = edSoThe.getText().toString();
                    input.tenChuTaiKhoan = edChuTaiKhoan.getText().toString();
                    input.kieuNhanTien = KIEU_NHAN_TIEN_QUA_TK;
                } else if (spinNhanTien.getSelectedItemPosition() == 2) {
                    input.soTaiKhoan = edSoTheBank.getText().toString();
                    input.kieuNhanTien = KIEU_NHAN_TIEN_QUA_THE;
                } else {
                    showDialogAlert2("Lựa chọn nhận gốc và lãi tại quầy giao dịch đang được phát triển.");
                    return;
                }

                VMLog.e(TAG, "guiTienTietKiem : input : " + input.maNganHang + " " + input.kyHan);

                showLoadingScreen();
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            final MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            // Success shows the server message, and closing it returns to the
                            // previous screen. The balance refresh is posted 200 ms later.
                            if (result.msgCode == 1) {
                                alertSuccess(result.msgContent);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ketNoiLaySoDuTaiKhoan(true, result.msgContent);
                                    }
                                }, 200);
                            } else if (result.msgCode == 26) {
                                showConfirmLoginAlertDialog(GiaoDienGuiTietKiem.this, result.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent it = new Intent(GiaoDienGuiTietKiem.this, LoginMainActivity.class);
                                        startActivity(it);
                                    }
                                });
                            } else {
                                showDialogAlert2(result.msgContent);
                            }
                        }
                    }
                }).guiTienTietKiem(this, input);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Shows the message and goes back once the alert is dismissed.
     */
    private void alertSuccess(String sConTent) {
        AlertDialog.alert(this, sConTent, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                onBackPressed();
            }
        });
    }

    /**
     * Refreshes the wallet balance into the shared account record and the header. It does nothing
     * without a logged-in account id, and errors are ignored.
     */
    private void ketNoiLaySoDuTaiKhoan(Boolean bThanhCong, String sThanhCong) {
        if (DataFinal.accountInfor == null || DataFinal.accountInfor.id == null) {
            return;
        }
        String sId = DataFinal.accountInfor.id;
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {

                if (isSusccess) {
                    try {
                        VMLog.e(TAG, "onComplete : ketNoiLaySoDuTaiKhoan : data : " + data.toString());
                        TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
                        if (result.msgCode == 1) {
                            // Stored in DataFinal.accountInfor, whose amount checkInput uses as
                            // the balance limit. The header shows the rounded amount.
                            DataFinal.accountInfor.amount = result.result.amount;
                            DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
                            if(DataFinal.accountInfor !=  null){
                                DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;
                                headerTabView.initText(TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))), null, null);
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        }).getCurrentAmount(this, sId);
    }


    /**
     * Refilters the cached lookup into listGuiTK; a call with no cached lookup fetches instead and
     * ignores these filters. For example, with loaiTC 0 and the records (status 1, 5,000,000), (1,
     * 3,000,000) and (5, 2,000,000) all inside the dates, the result is 2 books and an 8,000,000
     * total.
     */
    public void searchSoTietKiem(int loaiTC, long fromDate, long toDate) {
        VMLog.d(TAG, "loaiTC : " + loaiTC + " , fromdate : " + fromDate + " , toDate: " + toDate);

        double soDu = 0;

        loaiTCTemp = loaiTC;
        if (objTraCuu == null) {
            layDanhSachSoTietKiem();
            return;
        }
        listGuiTK.clear();

        // Each bound applies only when positive, which gives four branches. In each branch, loaiTC
        // 0 keeps only status 1 and sums soTien, and any other value keeps every status with no
        // total.
        if (fromDate > 0 && toDate > 0) {
            if (loaiTC == 0) {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).trangThai == 1 && objTraCuu.result.get(i).thoiGianGui >= fromDate
                            && objTraCuu.result.get(i).thoiGianGui <= toDate) {
                        listGuiTK.add(objTraCuu.result.get(i));
                        soDu += objTraCuu.result.get(i).soTien;
                    }
                }
            } else {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).thoiGianGui >= fromDate
                            && objTraCuu.result.get(i).thoiGianGui <= toDate) {
                        listGuiTK.add(objTraCuu.result.get(i));
                    }
                }
            }
        } else if (fromDate > 0 && toDate <= 0) {
            if (loaiTC == 0) {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).trangThai == 1 && objTraCuu.result.get(i).thoiGianGui >= fromDate) {
                        listGuiTK.add(objTraCuu.result.get(i));
                        soDu += objTraCuu.result.get(i).soTien;
                    }
                }
            } else {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).thoiGianGui >= fromDate) {
                        listGuiTK.add(objTraCuu.result.get(i));
                    }
                }
            }
        } else if (fromDate <= 0 && toDate > 0) {
            if (loaiTC == 0) {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).trangThai == 1 && objTraCuu.result.get(i).thoiGianGui <= toDate) {
                        listGuiTK.add(objTraCuu.result.get(i));
                        soDu += objTraCuu.result.get(i).soTien;
                    }
                }
            } else {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).thoiGianGui <= toDate) {
                        listGuiTK.add(objTraCuu.result.get(i));
                    }
                }
            }
        } else {// ca hai deu <= 0
            if (loaiTC == 0) {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    if (objTraCuu.result.get(i).trangThai == 1) {
                        listGuiTK.add(objTraCuu.result.get(i));
                        soDu += objTraCuu.result.get(i).soTien;
                    }
                }
            } else {
                for (int i = 0; i < objTraCuu.result.size(); i++) {
                    listGuiTK.add(objTraCuu.result.get(i));
                }
            }
        }

        // loaiTC 1 hides the count and total. Every other value shows them, with a total of 0
        // unless loaiTC is 0.
        if (loaiTC == 1) {
            tvSoSoTk.setVisibility(View.GONE);
            tvSoDuTk.setVisibility(View.GONE);
        } else {
            tvSoSoTk.setVisibility(View.VISIBLE);
            tvSoDuTk.setVisibility(View.VISIBLE);
            tvSoSoTk.setText("Số sổ: " + listGuiTK.size());
            tvSoDuTk.setText("Số dư: " + TienIch.fomatAmount(String.valueOf(soDu)) + " đ");
        }

        VMLog.d(TAG, "listGuiTK search : " + listGuiTK.size());
        // The adapter is created on first use and afterwards only notified, since it reads
        // listGuiTK directly.
        if (adapterTraCuu == null) {
            adapterTraCuu = new TraCuuAdapter();
            listTraCuu.setAdapter(adapterTraCuu);
        } else {
            adapterTraCuu.notifyDataSetChanged();
        }
    }

    private ArrayList<ObjectGuiTienTietKiem> listGuiTK;
    private TraCuuAdapter adapterTraCuu;

    /**
     * Fetches the account's deposit books, fills listGuiTK with the active ones, and sets the date
     * pickers to the span of the returned records.
     */
    private void layDanhSachSoTietKiem() {
        VMLog.e(TAG, "layDanhSachSoTietKiem : START");
        // Created on first use and shared with TraCuuAdapter; the filters and this fetch change
        // that same list.
        if (listGuiTK == null) {
            listGuiTK = new ArrayList<GiaoDienGuiTietKiem.ObjectGuiTienTietKiem>();
        }

        try {
            showLoadingScreen();
            String id1 = DataFinal.accountInfor.id;
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    if (isSusccess) {
                        double soDu = 0;
                        objTraCuu = new Gson().fromJson(data.toString(), ObjectTraCuu.class);

                        if (objTraCuu.msgCode == 1) {
                            if (objTraCuu.result.size() != 0) {
                                // set ngay thang
                                tvToDate.setText(TienIch.convertDate(objTraCuu.result.get(0).thoiGianGui));
                                tvFromDate.setText(TienIch.convertDate(objTraCuu.result.get(objTraCuu.result.size() - 1).thoiGianGui));

                                // The first record's thoiGianGui becomes the To date and the last
                                // record's becomes the From date.
                                cFromDate.setTimeInMillis(objTraCuu.result.get(objTraCuu.result.size() - 1).thoiGianGui);
                                cToDate.setTimeInMillis(objTraCuu.result.get(0).thoiGianGui);

                                VMLog.d(TAG, "objTraCuu : " + objTraCuu.toString());

                                for (int i = 0; i < objTraCuu.result.size(); i++) {
                                    if (objTraCuu.result.get(i).trangThai == 1) {
                                        listGuiTK.add(objTraCuu.result.get(i));
                                        soDu += objTraCuu.result.get(i).soTien;
                                    }
                                }

                                // With no active book, up to the first 100 records of any status
                                // are shown, and the filter switches to position 1 with totals
                                // hidden.
                                if (listGuiTK.isEmpty()) {
                                    if (objTraCuu.result.size() > 100) {
                                        listGuiTK.addAll(objTraCuu.result.subList(0, 100));
                                    } else {
                                        listGuiTK.addAll(objTraCuu.result);
                                    }
                                    spinHieuLuc.setSelection(1);
                                    tvSoSoTk.setVisibility(View.GONE);
                                    tvSoDuTk.setVisibility(View.GONE);
                                    loaiTCTemp = 1;
                                } else {
                                    loaiTCTemp = 0;
                                    spinHieuLuc.setSelection(0);
                                    tvSoSoTk.setVisibility(View.VISIBLE);
                                    tvSoDuTk.setVisibility(View.VISIBLE);
                                    tvSoSoTk.setText("Số sổ: " + listGuiTK.size());
                                    tvSoDuTk.setText("Số dư: " + TienIch.fomatAmount(String.valueOf(soDu)) + " đ");
                                }


                                if (adapterTraCuu == null) {
                                    adapterTraCuu = new TraCuuAdapter();
                                    listTraCuu.setAdapter(adapterTraCuu);
                                }
                                adapterTraCuu.notifyDataSetChanged();
                            } else {
                                // An empty result clears the list, hides the totals, alerts the
                                // user and resets both dates to now.
                                listGuiTK.clear();
                                tvSoSoTk.setVisibility(View.GONE);
                                tvSoDuTk.setVisibility(View.GONE);
                                if (adapterTraCuu != null) {
                                    adapterTraCuu.notifyDataSetChanged();
                                }
                                showDialogAlert2("Quý khách chưa có sổ tiết kiệm gửi tại ngân hàng.");
                                spinHieuLuc.setSelection(1);
                                // set thoi gian mac dinh
                                tvToDate.setText(TienIch.convertDate((new Date()).getTime()));
                                tvFromDate.setText(TienIch.convertDate((new Date()).getTime()));

                                cFromDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                                cToDate.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                            }
                        } else {
                            // Any msgCode other than 1 clears the list and shows the server's
                            // message. objTraCuu is still set, so later filtering uses this empty
                            // result instead of fetching again.
                            listGuiTK.clear();
                            if (adapterTraCuu == null) {
                                adapterTraCuu = new TraCuuAdapter();
                                listTraCuu.setAdapter(adapterTraCuu);
                            }
                            spinHieuLuc.setSelection(1);
                            tvSoSoTk.setVisibility(View.GONE);
                            tvSoDuTk.setVisibility(View.GONE);
                            adapterTraCuu.notifyDataSetChanged();
                            showDialogAlert2(objTraCuu.msgContent);
                        }
                    }
                }
            }).layDanhSachSoTietKiem(this, DataFinal.accountInfor.id, DataFinal.accountInfor.secssion);
        } catch (Exception exception) {
            // Reached when building or sending the request throws, for example with no account
            // loaded; the list is cleared and a generic error is shown.
            listGuiTK.clear();
            if (adapterTraCuu == null) {
                adapterTraCuu = new TraCuuAdapter();
                listTraCuu.setAdapter(adapterTraCuu);
            }
            spinHieuLuc.setSelection(1);
            tvSoSoTk.setVisibility(View.GONE);
            tvSoDuTk.setVisibility(View.GONE);
            adapterTraCuu.notifyDataSetChanged();
            showDialogAlert2("Lỗi lấy danh sách sổ tiết kiệm. Xin vui lòng thử lại");
        }
    }

    /**
     * Receive-mode codes sent as kieuNhanTien. Receive-spinner positions 0, 1 and 2 map to QUA_VI,
     * QUA_TK and QUA_THE, and searchSoTayTK maps notebook entries back the same way.
     */
    public static final int KIEU_NHAN_TIEN_QUA_VI = 0;
    public static final int KIEU_NHAN_TIEN_QUA_TK = 1;
    public static final int KIEU_NHAN_TIEN_TAI_QUAY = 2;
    public static final int KIEU_NHAN_TIEN_QUA_THE = 3;


    private int typeAutho = 0; // 0 la token 1 la sms, 2 la email
    /**
     * Token for the next submit: the token panel and the fingerprint path set it, and the OTP
     * confirm buttons clear it.
     */
    private String sTokenInput = "";
    /**
     * Last OTP typed or read from SMS. It is not cleared after a submit, so a later token submit
     * still sends it.
     */
    private String sMaOTPConfirm = "";
    /**
     * Selected confirmation method: 0 token, 1 SMS, 2 email. It drives typeAuthenticate, the
     * visible panel, which countdown label updates, and what layMaOTPConfirm requests.
     */
    private int nIndexButton = 0;

    /**
     * Switches the confirmation method. Token can always be reselected. SMS and email need a valid
     * form and no running countdown, and they prime TIME_CHANGE to their window before showing the
     * request dialog.
     */
    View.OnClickListener optionActiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnToken)) {
                if (nIndexButton != 0) {

                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setTextColor(android.graphics.Color.WHITE);
                    btnSMS.setTextColor(android.graphics.Color.BLACK);
                    btnEmail.setTextColor(android.graphics.Color.BLACK);

                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                if (nIndexButton != 1) {
                    if (checkInput() && !isRunningTimer) {
                        // Priming to 120 lets the request dialog's OK button and the SMS confirm
                        // button pass their 120-or-0 guard on the first request.
                        TIME_CHANGE = 120;

                        btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                        btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setTextColor(android.graphics.Color.BLACK);
                        btnSMS.setTextColor(android.graphics.Color.WHITE);
                        btnEmail.setTextColor(android.graphics.Color.BLACK);

                        nIndexButton = 1;

                        showDialogGetCode(nIndexButton);
                    }
                }

            } else if (v.equals(btnEmail)) {
                if (nIndexButton != 2) {
                    if (checkInput() && !isRunningTimer) {
                        // Same priming with the 300-second email window.
                        TIME_CHANGE = 300;
                        btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                        btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                        btnToken.setBackgroundResource(R.drawable.icon_nuttrang);

                        btnToken.setTextColor(android.graphics.Color.BLACK);
                        btnSMS.setTextColor(android.graphics.Color.BLACK);
                        btnEmail.setTextColor(android.graphics.Color.WHITE);

                        nIndexButton = 2;

                        showDialogGetCode(nIndexButton);
                    }
                }
            }
            // Runs even when a switch was refused, so the visible panel always follows
            // nIndexButton.
            xuLyHienThiActive(nIndexButton);
        }
    };

    /**
     * Shows exactly one panel: the token panel for 0, the SMS code panel for 1, the email code
     * panel for 2; other values change nothing.
     */
    private void xuLyHienThiActive(int nTypeActive) {
        if (nTypeActive == 0) {
            btnToken.setTextColor(android.graphics.Color.WHITE);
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
     * Runs only on a valid form. It reports a missing phone, email or token registration, and for
     * SMS or email it confirms the destination before requesting a code.
     */
    private void showDialogGetCode(final int nTypeGet) {
        if (checkInput()) {
            boolean bCheck = true;
            String sThongBao = "Bạn chưa đăng ký %s để nhận mã xác thực. Bạn có thể cập nhật thông tin tại: Thay đổi -> thông tin ví";
            // Expects phoneAuthenticate and email to be non-null strings; an empty one produces
            // the registration hint with the method named.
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
            if (!bCheck) {
                showDialogAlert2(sThongBao);
            } else {

                // For the token method nothing more is shown once registration passes. For SMS or
                // email, the dialog text is formatted with the phone number or email address.
                if (nTypeGet != 0) {
                    final Dialog dialogGet;
                    dialogGet = new Dialog(this);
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
                    int idOk = R.string.ok;
                    Button btnOK = (Button) dialogGet.findViewById(R.id.dialog_show_option_active_btn_ok);
                    btnOK.setText(idOk);
                    btnCacel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogGet.dismiss();
                        }
                    });
                    // Requests a code only when the countdown is not running, the same rule the
                    // confirm buttons use, and closes the dialog either way.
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
     * Set by handleSMSResponse when it takes a code, so further SMS for the same request are not
     * submitted again.
     */
    boolean isMess = false;

    /**
     * Requests an OTP by SMS or email. Without a phoneAuthenticate only an email code is
     * requested; that number is also sent as the phone argument. isMess is reset here so
     * handleSMSResponse accepts the next incoming code. All three method buttons stay disabled
     * until the countdown ends or an SMS code arrives.
     */
    private void layMaOTPConfirm() {
        VMLog.e(TAG, "layMaOTPConfirm : ====================> START");
        isMess = false;
        // Email always proceeds; any other method needs a registered phone.
        if (nIndexButton == 2 || (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0)) {
            btnSMS.setEnabled(false);
            btnToken.setEnabled(false);
            btnEmail.setEnabled(false);
            String phone = "";
            if (DataFinal.accountInfor.phoneAuthenticate != null && DataFinal.accountInfor.phoneAuthenticate.length() > 0) {
                phone = DataFinal.accountInfor.phoneAuthenticate;
            }
            int nFunId = 420;
            if (phone.length() > 0 || nIndexButton == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingScreen();
                    }
                });
                VMLog.e(TAG, "layMaOTPConfirm : nIndexButton : " + nIndexButton);
                // typeAutho changes only for SMS and email; with nIndexButton 0 it keeps its
                // previous value.
                if (nIndexButton == 1) {
                    typeAutho = 1;
                } else if (nIndexButton == 2) {
                    typeAutho = 2;
                }
                String sID = DataFinal.accountInfor.id;
                // Business accounts request the code under walletLogin, personal ones under id.
                if (!TienIch.bCaNhan) {
                    sID = DataFinal.accountInfor.walletLogin;
                }
                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess && data != null) {
                            PVCOMBANKUpdateAccountInfoActivity.MessOtp mess = new Gson().fromJson(data.toString(), PVCOMBANKUpdateAccountInfoActivity.MessOtp.class);
                            // Only msgCode 31 and 32 start the countdown; other codes show the
                            // server message.
                            if (mess.msgCode != 31 && mess.msgCode != 32) {
                                showDialogAlert2(mess.msgContent);
                            } else {
                                VMLog.e(TAG, "onComplete : data : " + data.toString());
                                if (runableUpdate == null) {
                                    initTimer();
                                }
                                // A TIME_CHANGE of 0 restarts at 120. The runnable runs at once,
                                // so the first tick already shows TIME_CHANGE minus one.
                                if (TIME_CHANGE == 0) {
                                    TIME_CHANGE = 120;
                                }
                                runableUpdate.run();
                            }
                        } else {
                            showDialogAlert2("Có lỗi khi lấy mã xác thực. Xin thử lại sau.");
                        }
                    }
                }).getOTPConfirm(this, sID, GMCUtil.APP_ID, nFunId, typeAutho, phone);
            } else {
                VMLog.e(TAG, "layMaOTPConfirm : phone sai");
            }
        }
    }

    /**
     * Creates the handler and the countdown runnable once; later OTP requests reuse both.
     */
    private void initTimer() {
        VMLog.e(TAG, "initTimer : ==============> START : " + TIME_CHANGE);
        VMLog.e(TAG, "initTimer : ==============> nIndexButton : " + nIndexButton);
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
                    // Starting from 120, the ticks show 119 down to 2. The tick that reaches 1
                    // resets TIME_CHANGE to 0, restores the full waiting-time text and re-enables
                    // the three method buttons.
                    TIME_CHANGE--;
                    VMLog.e(TAG, "main : TIME_CHANGE : " + TIME_CHANGE);
                    if (TIME_CHANGE > 1) {
                        isRunningTimer = true;
                        //time count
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
                        //update button send sms
                        TIME_CHANGE = 0;
                        if (nIndexButton == 1) {
                            if (tvTimeCount != null) {
                                tvTimeCount.setText("Thời gian chờ mã xác thực là " + 120 + " giây");
                            }
                        } else if (nIndexButton == 2) {
                            if (tvTimeCountEmail != null) {
                                tvTimeCountEmail.setText("Thời gian chờ mã xác thực là " + 300 + " giây");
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
                        // Reposts only while TIME_CHANGE is above 0, so the final tick that sets 0
                        // ends the loop.
                        if (TIME_CHANGE > 0) {
                            handler.postDelayed(runableUpdate, 1000);
                        }
                    }
                }
            };
        }
    }

    // dựng bảng HTML lãi suất của các ngân hàng rồi nạp vào webview
    private void khoiTaoBangLaiSuat() {
        // Built only once; later openings reuse sLaiSuatHtml. The string work runs on a worker
        // thread, and only the WebView load is posted to the UI thread.
        if (sLaiSuatHtml.isEmpty()) {
            showLoadingScreen();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VMLog.e(TAG, "run : ============> RUN");
                    hideLoadingScreen();
                    // %% in the template becomes a literal percent sign for the table width after
                    // String.format; the two %s take the bank name and the rows.
                    String htmlTemp = "<p style=\"text-align:center\"><strong>Lãi suất %s</strong></p><table style=\"font-family: arial; font-size: 14px; border: 1px solid #007aba; border-collapse: collapse; text-align: center;\" width=\"98%%\" border=\"1\" bordercolor=\"#007aba\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"><tbody><tr style=\"color: #fff; text-align: center; background-color:#1870AF;\"><th width=\"143\">Kỳ hạn</th><th width=\"155\">Lãi cuối kỳ</th></tr>%s</tbody></table><br/>";
                    for (int i = 0; i < objTietKiem.danhSach.size(); i++) {
                        TietKiemBank bankTemp = objTietKiem.danhSach.get(i);
                        String sTemp = "";
                        for (int j = 0; j < bankTemp.kyHan.size(); j++) {
                            TietKiemKyHan item = bankTemp.kyHan.get(j);
                            VMLog.e(TAG, "khoiTaoBangLaiSuat : item.noiDungLai : " + item.noiDung);
                            // One row per term: its label and its rate text exactly as stored in
                            // the tree.
                            sTemp += String.format("<tr><td>%s</td><td>%s</td></tr>", item.noiDung, item.laiSuat);
                        }
                        sLaiSuatHtml += String.format(htmlTemp, bankTemp.bank, sTemp);
                    }
                    VMLog.e(TAG, "khoiTaoBangLaiSuat : sLaiSuatHtml : " + sLaiSuatHtml);
                    // Wraps all bank tables into one page that declares UTF-8, so the Vietnamese
                    // text renders.
                    sLaiSuatHtml = "<html><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></header><body>"
                            + sLaiSuatHtml + "</body></html>";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webLaiSuat.loadDataWithBaseURL(null, sLaiSuatHtml, "text/html", "utf-8", null);
                        }
                    });
                }
            }).start();
        }
    }

    // lãi theo ngày, năm tính 360 ngày
    private int tinhLaiSuatNgay(int nSoNgay, float laiSuat) {
        // Returns 0 when the amount has no digits, because the parse throws and i stays 0. For
        // example, 50,000,000 at 4% for 7 days gives round(0.04 × 50,000,000 × 7 / 360) = 38,889.
        int i = 0;
        try {
            double value = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
            i = (int) Math.round(laiSuat / 100.0F * value * nSoNgay / 360.0);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Simple interest at rate/12 per month; an empty amount gives 0. For example, 100,000,000 at
     * 7% for 12 months gives 7,000,000.
     */
    private int tinhLaiSuatThang(int nSoThang, float laiSuat) {
        int i = 0;
        try {
            double value = Double.valueOf(edAmount.getText().toString().replaceAll("\\D", ""));
            i = (int) Math.round(laiSuat / 100.0F * value / 12.0 * nSoThang);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Only "07D" and "14D" are recognised, ignoring case; any other code gives 0, which makes
     * day-based interest 0.
     */
    private int getSoNgay(String sMaNgay) {
        if (sMaNgay.equalsIgnoreCase("07D")) {
            return 7;
        } else if (sMaNgay.equalsIgnoreCase("14D")) {
            return 14;
        }
        return 0;
    }

    /**
     * Maps "01M" to "60M" codes to months, ignoring case. Codes missing from the chain give 0, and
     * so 0 interest.
     */
    private int getSoThang(String sMaThang) {
        int nSoThang = 13;
        if (sMaThang.equalsIgnoreCase("01M")) {
            nSoThang = 1;
        } else if (sMaThang.equalsIgnoreCase("02M")) {
            nSoThang = 2;
        } else if (sMaThang.equalsIgnoreCase("03M")) {
            nSoThang = 3;
        } else if (sMaThang.equalsIgnoreCase("04M")) {
            nSoThang = 4;
        } else if (sMaThang.equalsIgnoreCase("05M")) {
            nSoThang = 5;
        } else if (sMaThang.equalsIgnoreCase("06M")) {
            nSoThang = 6;
        } else if (sMaThang.equalsIgnoreCase("07M")) {
            nSoThang = 7;
        } else if (sMaThang.equalsIgnoreCase("08M")) {
            nSoThang = 8;
        } else if (sMaThang.equalsIgnoreCase("09M")) {
            nSoThang = 9;
        } else if (sMaThang.equalsIgnoreCase("10M")) {
            nSoThang = 10;
        } else if (sMaThang.equalsIgnoreCase("11M")) {
            nSoThang = 11;
        } else if (sMaThang.equalsIgnoreCase("12M")) {
            nSoThang = 12;
        } else if (sMaThang.equalsIgnoreCase("13M") || sMaThang.equalsIgnoreCase("14M")) {
            nSoThang = 13;
        } else if (sMaThang.equalsIgnoreCase("15M")) {
            nSoThang = 15;
        } else if (sMaThang.equalsIgnoreCase("16M")) {
            nSoThang = 16;
        } else if (sMaThang.equalsIgnoreCase("17M")) {
            nSoThang = 17;
        } else if (sMaThang.equalsIgnoreCase("18M")) {
            nSoThang = 18;
        } else if (sMaThang.equalsIgnoreCase("24M")) {
            nSoThang = 24;
        } else if (sMaThang.equalsIgnoreCase("30M")) {
            nSoThang = 30;
        } else if (sMaThang.equalsIgnoreCase("36M")) {
            nSoThang = 36;
        } else if (sMaThang.equalsIgnoreCase("60M")) {
            nSoThang = 60;
        } else {
            nSoThang = 0;
        }
        return nSoThang;
    }

    // sổ tay tài khoản ngân hàng nhận tiền
    protected void searchAccUsedBank() {
        // Guests go to the login screen, and onActivityResult calls this again after login. The
        // dialog is built once and reused.
        if (DataFinal.accountInfor == null) {
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
        } else {
            if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
                diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                        edSoThe.setText(objectAddNewAccUsedInput.BankNumber);
                        edSoThe.setError(null);
                        edChuTaiKhoan.setText(objectAddNewAccUsedInput.AccOwnerName);
                        edChuTaiKhoan.setError(null);
                        if (objBank != null) {
                            for (int i = 0; i < objBank.size(); i++) {
                                Bank temp = objBank.get(i);
                                // Banks match on CODE against the entry's bankCode, and the match
                                // is selected at i + 1 because of the placeholder entry.
                                if (temp.CODE == objectAddNewAccUsedInput.bankCode) {
                                    spinBankNhanTien.setSelection(i + 1, true);
                                    break;
                                }
                            }
                        }
                        diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
                    }
                }, "Sổ tay thường dùng", 2);
            }
            diaLogShowDanhSachTaiKhoanThuongDung.show();
        }
    }

    // sổ tay thẻ nhận tiền
    protected void searchAccUsedCard() {
        // Same login rule as the bank notebook; a picked card only fills the card-number field and
        // clears its error.
        if (DataFinal.accountInfor == null) {
            Intent intent = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
        } else {
            if (diaLogShowDanhSachTaiKhoanThuongDung2 == null) {
                diaLogShowDanhSachTaiKhoanThuongDung2 = new DiaLogShowDanhSachTaiKhoanThuongDung(this, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {
                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                        edSoTheBank.setText(objectAddNewAccUsedInput.cardNumber);
                        edSoTheBank.setError(null);
                        diaLogShowDanhSachTaiKhoanThuongDung2.dismiss();
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
                    }

                    @Override
                    public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {
                    }
                }, getString(R.string.danh_sach_tai_khoan_thuong_dung_tai_khoan_the), 3);
            }
            diaLogShowDanhSachTaiKhoanThuongDung2.show();
        }
    }


    @Override
    public void handleSMSResponse(String msg) {
        super.handleSMSResponse(msg);
        // Messages shorter than 6 characters are ignored. While a card OTP dialog is showing, the
        // whole message goes to it. Otherwise only the first SMS after each layMaOTPConfirm is
        // taken as the wallet OTP and submitted at once.
        if (msg.length() >= 6) {
            if (dialogXacNhanGiaoDich != null && dialogXacNhanGiaoDich.isShowing()) {
                dialogXacNhanGiaoDich.enableBtnXacNhan(true);
                dialogXacNhanGiaoDich.setMaOTP(msg);
            } else if (!isMess) {
                isMess = true;
                // Only the first six characters are kept; for example, "123456 is your code" gives
                // "123456".
                sMaOTPConfirm = msg.substring(0, 6).trim();
                btnSMS.setEnabled(true);
                btnToken.setEnabled(true);
                btnEmail.setEnabled(true);
                VMLog.e(TAG, "handleSMSResponse : sMaOTPConfirm received");
                if (handler != null && runableUpdate != null) {
                    // Stopping the countdown here leaves TIME_CHANGE at 0, so the next code
                    // request passes the confirm buttons' guard.
                    handler.removeCallbacks(runableUpdate);
                }
                isRunningTimer = false;
                TIME_CHANGE = 0;
                edCode.setText(sMaOTPConfirm);
                //tu dong
                guiTienTietKiem();
            }
        }
    }


    /**
     * Transaction id from the direct card flow's first response, sent back together with the OTP
     * in confirmDirect.
     */
    private String sIdDirect;
    private DialogXacNhanGiaoDich dialogXacNhanGiaoDich;

    /**
     * Sends the stored id with the OTP and how it was obtained. Nothing is sent unless sIdDirect
     * holds a non-empty id, and any exception is swallowed.
     */
    protected void confirmDirect(String otp, String otpGetTypeSMS) {
        try {
            if (!sIdDirect.isEmpty()) {
                showLoadingScreen();

                GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPDirect();
                input.id = sIdDirect;
                input.otp = otp;
                input.otpGetType = otpGetTypeSMS;

                VMLog.d(TAG, "confirmNapTienDirect input : " + input.id);

                new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        hideLoadingScreen();
                        if (isSusccess) {
                            MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
                            VMLog.d(TAG, "confirmNapTienDirect result : " + result.toString());
                            // Success shows a plain alert and leaves the OTP dialog open. Failure
                            // closes the dialog and shows the message. A failed request shows an
                            // alert that goes back to the previous screen when dismissed.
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
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Kept so that napTheKhongThanhCong can close it.
     */
    private AlertDialog alertDialogConfirmOtp;

    /**
     * Replaces any earlier success alert reference with a new one showing sMess.
     */
    public void alertSuccessConfirmOtp(final String sMess) {
        alertDialogConfirmOtp = new AlertDialog(this);
        alertDialogConfirmOtp.show(sMess);
    }

    /**
     * Sequence number from the international card flow, kept as received text until
     * confirmOtpTheQT parses it.
     */
    private String sTTResultQT;

    public void confirmOtpTheQT(String otp) {
        TienIch.hideKeyboard(this);
        try {
            GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe input = new GiaoDienNapTienTuTheNganHang.ObjectConfirmOTPQuocTe();
            input.otp = otp;
            // The number may arrive as "123" or as "123.0"; the float fallback truncates the
            // second form to 123.
            try {
                input.STT = Integer.parseInt(sTTResultQT);
            } catch (Exception e) {
                float fStt = Float.parseFloat(sTTResultQT);
                input.STT = (int) fStt;
            }
            showLoadingScreen();
            VMLog.d(TAG, "confirmOTPNapViQT input STT: " + input.STT);
            new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    hideLoadingScreen();
                    VMLog.d(TAG, "isSusccess : " + isSusccess);

                    VMLog.d(TAG, "confirmOTPNapViQT data : " + data);
                    if (!isSusccess) {
                        alertSuccess("Chuyển tiền không thành công.", true);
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
            TienIch.hideKeyboard(this);
            VMLog.d(TAG, "nap vi qt : " + e.getMessage());
            showDialogAlert2("Nạp ví không thành công.");
        }
    }

    /**
     * When dismissed, it shows the wallet payment block again, and it goes back to the previous
     * screen only when finish is true.
     */
    private void alertSuccess(String sMess, boolean finish) {
        final boolean finish2 = finish;
        AlertDialog.alert(GiaoDienGuiTietKiem.this, sMess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                lnThanhToan.setVisibility(View.VISIBLE);
                if (finish2) {
                    onBackPressed();
                }
            }
        });
    }
}
