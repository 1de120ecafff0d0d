package activity.transfer.thanhtoan.vexemphim;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.transfer.thanhtoan.DialogLayMaGD;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.talvotro.sdk.GenOtp;
import common.VMLog;
import globals.TienIch;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import widget.ExpandableHeightGridView;

/**
 * Movie ticket screen. The user picks a city, then a cinema and a film, and pays with an OTP
 * unlocked by fingerprint. Cinema and payment type live in static flags on DialogChonGheXemPhim,
 * so they carry across screens.
 */
public class GiaoDienDatVeXemPhim extends BaseActivity {
    private Button btnChonRap, btnChonPhim;
    private LinearLayout ln_tt_ttcpqg;
    private ObjectRapPhim rapPhim;
    private TinhThanhRapPhim tinhThanhRapPhim;
    /**
     * Spinner positions: -1 means not set yet, 0 means the "Chọn ..." placeholder, and n >= 1
     * means item n-1 of the matching list.
     */
    private int posSpinChonRap = -1, posSpinChonPhim = -1;
    private TextView tvSoGhe, tvSoTien, tvPhi;

    private String oldMaGD = "";

    /**
     * @Description : show dialog maGD
     */
    public void showDialogMaGD(String maGiaoDich) {
        // The code is saved before the dialog opens, so oldMaGD always holds the last code shown.
        this.oldMaGD = maGiaoDich;
        DialogLayMaGD dialogLayMaGD = new DialogLayMaGD(this, new DialogLayMaGD.DialogLayMaGDListener() {
            @Override
            public void clickOnWebViewListener(int position) {
            }
        }, "gioithieu/tao_tai_khoan_gd", maGiaoDich, "phí (xem hướng dẫn)");
        dialogLayMaGD.show();
    }

    /**
     * Gson wrappers for server replies. Field names must match the JSON keys exactly, because Gson
     * maps them by name. toString only serialises back to JSON for logging.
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

    public class ObjectTinhThanhHienTai {
        public int msgCode;
        public String msgContent;
        public Result result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        /**
         * The capitalised fields mirror the keys of the IP lookup reply, so renaming them loses
         * the data.
         */
        public class Result {
            public String ASN;
            public String Assignment;
            public String City;
            public String Continent;
            public String Country;
            public String Decimal;
            public String Hostname;
            public String IP;
            public String ISP;
            public String Latitude;
            public String Longitude;
            public String Organization;
            public String Services;
            public String State;

            @Override
            public String toString() {
                return new Gson().toJson(this);
            }
        }
    }

    public class TinhThanhRapPhim {
        public int msgCode;
        public String msgContent;
        public ArrayList<ObjectTinhThanh> result;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    private String sTokenInput = "";
    private Spinner spinChonThanhPho;
    private LinearLayout lnSauChonPhim;
    private ExpandableHeightGridView gridThoiGianChieu;

    /**
     * ================ fingerprint =======================
     */
    private SpassFingerprint mSpassFingerprint;
    /**
     * While this is false, layTokenBangVanTay does nothing at all.
     */
    private boolean bFeatureEnable;

    /**
     * True from the start of identification until its onFinished.
     */
    private boolean bDangNhapVanTay = false;
    private boolean onReadyIdentify = false;

    /**
     * @Description : lay token = van tay
     */
    private void layTokenBangVanTay() {
        VMLog.e("GiaoDienThanhToanInternet", "layTokenBangVanTay : ========> START");
        if (null == mSpassFingerprint) {
            mSpassFingerprint = new SpassFingerprint(this);
        }
        if (bFeatureEnable) {
            if (!mSpassFingerprint.hasRegisteredFinger()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("Bạn chưa đăng ký vân tay trong thiết bị.");
                builder.setTitle("Thông báo");
                builder.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSpassFingerprint.registerFinger(GiaoDienDatVeXemPhim.this, new SpassFingerprint.RegisterListener() {
                            @Override
                            public void onFinished() {
                                VMLog.e("GiaoDienThanhToanInternet", "registerFinger : =============> finished");
                                if (mSpassFingerprint.hasRegisteredFinger()) {
                                    VMLog.e("GiaoDienThanhToanInternet", "onFinished : tao van tay thanh cong");
                                    sTokenInput = generateNewOtpFingerPrint();
                                    // Payment routes are tried in this order and the first true
                                    // flag wins. TTCPQG is checked before CGV/123P, and plain
                                    // napTienVePhim is the fallback.
                                    if (DialogChonGheXemPhim.isTTCPQG_NCC) {
                                        napTienVePhimTTCPQG();
                                    } else if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
                                        napTienVePhimCGV();
                                    } else if (DialogChonGheXemPhim.isBHD) {
                                        napveBHD();
                                    } else if (DialogChonGheXemPhim.isGLX) {
                                        napveGLX();
                                    } else {
                                        napTienVePhim();
                                    }
                                } else {
                                    VMLog.e("GiaoDienThanhToanInternet", "onFinished : tao van tay that bai");
                                }
                            }
                        });
                    }
                });
                builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else {
                // onReadyIdentify blocks a second identify dialog while one is open. It is cleared
                // in onFinished whatever the status.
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
                        public void onFinished(int status) {
                            // Only status 0 or 100 goes on to payment. Any other status just
                            // clears the two flags, so the user can try again.
                            if (status == 0 || status == 100) {
                                VMLog.e("GiaoDienThanhToanInternet", "layTokenBangVanTay : xu ly viec muon tien");
                                VMLog.e("GiaoDienThanhToanInternet", "onFinished : tao van tay thanh cong");
                                // The token must be set before the payment call below runs.
                                sTokenInput = generateNewOtpFingerPrint();
                                if (DialogChonGheXemPhim.isTTCPQG_NCC) {
                                    napTienVePhimTTCPQG();
                                } else if (DialogChonGheXemPhim.isCGV || DialogChonGheXemPhim.is123P) {
                                    napTienVePhimCGV();
                                } else if (DialogChonGheXemPhim.isBHD) {
                                    napveBHD();
                                } else if (DialogChonGheXemPhim.isGLX) {
                                    napveGLX();
                                } else {
                                    napTienVePhim();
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
     * ================ end -- fingerprint =======================
     */

    private String generateNewOtpFingerPrint() {
        // The OTP comes from the seed kept for fingerprint use. A new one is made on every call.
        String seed2 = GenOtp.getSeedFP();
        return GenOtp.getOTP("", seed2);
    }

    public void setTextSoGhe(StringBuilder sSoGhe) {
        try {
            // The builder is expected to end with a separator, and the last character is dropped:
            // "A1,A2," shows "A1,A2". An empty builder makes substring(0, -1) throw, and the catch
            // shows the label with no seats.
            tvSoGhe.setText(Html.fromHtml("Số&nbsp;ghế:&nbsp;<b>" + sSoGhe.substring(0, sSoGhe.length() - 1) + "</b>"));
        } catch (Exception e) {
            tvSoGhe.setText(Html.fromHtml("Số&nbsp;ghế:&nbsp;"));
        }
    }

    public void setTextSoTien(double soTien) {
        try {
            tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ</b>"));
        } catch (Exception e) {
            tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ</b>"));
        }
    }

    public void setTextPhi(double soTien) {
        // For CGV the passed amount is shown as the fee and nSoPhi is left as it was. Otherwise
        // soTien is ignored and the fee is worked out from the seats.
        if (!DialogChonGheXemPhim.isCGV) {
            // Seats are counted as commas in the field sSoGhe, one trailing comma per seat.
            // "A1,A2," gives 2 seats and a fee of 2 * 1100 = 2200.
            int countSeat = sSoGhe.toString().length() - sSoGhe.toString().replace(",", "").length();
            nSoPhi = countSeat * 1100;
            try {
                tvPhi.setText(Html.fromHtml("Phí:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(countSeat * 1100)) + "&nbsp;đ</b>"));
            } catch (Exception e) {
                tvPhi.setText(Html.fromHtml("Phí:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(countSeat * 1100)) + "&nbsp;đ</b>"));
            }
        } else {
            tvPhi.setText(Html.fromHtml("Phí:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ</b>"));
        }
    }

    private StringBuilder sSoGhe = new StringBuilder();
    private double nSoPhi = 0;

    /**
     * ================== DANH SACH RAP PHIM ====================
     */
    protected void initThanhPho() {
        PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                hideLoadingScreen();
                if (isSusccess && null != data) {
                    ArrayList<String> listTenThanhPho = new ArrayList<String>();
                    listTenThanhPho.add("Chọn tỉnh thành phố");
                    tinhThanhRapPhim = new Gson().fromJson(data.toString(), TinhThanhRapPhim.class);
                    if (null != tinhThanhRapPhim.result && !tinhThanhRapPhim.result.isEmpty()) {
                        for (int i = 0; i < tinhThanhRapPhim.result.size(); i++) {
                            listTenThanhPho.add(tinhThanhRapPhim.result.get(i).tinhThanh);
                        }
                    }

                    VMLog.d("GiaoDienThanhToanInternet", "tinhThanhRapPhim : " + tinhThanhRapPhim.toString());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(GiaoDienDatVeXemPhim.this, android.R.layout.simple_spinner_item, listTenThanhPho);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinChonThanhPho.setAdapter(adapter);

                    VMLog.d("GiaoDienThanhToanInternet", "tinh thanh hien tai : " + tinhthanhHienTai);
                    // Preselects the city found by IP, ignoring case. With no match the spinner
                    // stays on the placeholder.
                    for (int i = 0; i < listTenThanhPho.size(); i++) {
                        if (listTenThanhPho.get(i).equalsIgnoreCase(tinhthanhHienTai)) {
                            spinChonThanhPho.setSelection(i);
                            hideLoadingScreen();
                            return;
                        }
                    }
                } else {
                    hideLoadingScreen();
                    alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
                }
            }
        });
        service.getTinhThanhRapPhim(this);
    }

    /**
     * ==================== check IP dang dung ==============
     */
    public void getTinhThanhTheoIP(String ipHienTai) {
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                if (isSusccess) {
                    try {
                        ObjectTinhThanhHienTai result = new Gson().fromJson(data.toString(), ObjectTinhThanhHienTai.class);
                        VMLog.d("GiaoDienThanhToanInternet", "ObjectTinhThanhHienTai : " + result.toString());
                        if (result.msgCode == 1) {
                            tinhthanhHienTai = result.result.City;
                        }
                        initThanhPho();
                    } catch (Exception e) {
                        initThanhPho();
                    }
                } else {
                    initThanhPho();
                }
            }
        }).getTinhThanhTheoIP(this, ipHienTai);
    }

    /**
     * Start of the chain: current IP, then city by IP, then the city list. The loading screen
     * shown here is hidden in the initThanhPho callback.
     */
    public void getCurrentTinhThanh() {
        showLoadingScreen();
        new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
            @Override
            public void onComplete(Object data, boolean isSusccess) {
                VMLog.d("GiaoDienThanhToanInternet", "data : " + data + ", success : " + isSusccess);
                // Fallback IP used when the reply is empty, is not JSON, or has no "ip" key.
                // getString throws JSONException for a missing key, and that is caught here.
                String ipHienTai = "203.0.113.142";
                if (null != data && !data.toString().isEmpty()) {
                    try {
                        VMLog.d("GiaoDienThanhToanInternet", "current ipfy: " + data.toString());
                        JSONObject jsonObj = new JSONObject(data.toString());
                        ipHienTai = jsonObj.getString("ip");
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                VMLog.d("GiaoDienThanhToanInternet", "ipHienTai : " + ipHienTai);

                getTinhThanhTheoIP(ipHienTai);
            }
        }).getCurrentIp(this);
    }

    private String tinhthanhHienTai = "";
    private String tenPhimQC = "";

    /**
     * @Description : init rap va phim cua thanh pho
     */
    protected void initFullRapPhimTinhThanh(String tinhThanh) {
        try {
            showLoadingScreen();
            PVCOMBANK_InternetService service = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    if (null != data) {
                        VMLog.d("GiaoDienThanhToanInternet", "initFullRapPhimTinhThanh data: " + data.toString());
                    }
                    if (isSusccess && null != data) {
                        rapPhim = new Gson().fromJson(data.toString(), ObjectRapPhim.class);
                        btnChonRap.setEnabled(true);
                        btnChonPhim.setEnabled(true);

                        visiablePhimInfo(View.GONE);
                        lnSauChonPhim.setVisibility(View.VISIBLE);

                        btnChonRap.setText("Chọn Rạp");
                        // Position and checkPhimInRap(-1) both mean that no cinema is chosen.
                        posSpinChonRap = 0;
                        rapPhim.result.checkPhimInRap(-1);
                        initLichChieuPhim("", "");

                        if (null != rapPhim.result.dsPhim && rapPhim.result.dsPhim.size() > 0) {
                            for (int i = 0; i < rapPhim.result.dsPhim.size(); i++) {
                                VMLog.d("GiaoDienThanhToanInternet", "ten phim : " + rapPhim.result.dsPhim.get(i).tenPhim);
                                // Matches need more than one non-blank character. The name is
                                // cleared on the first film match, so the cinema loop below cannot
                                // match it too. Films are matched untrimmed and cinemas trimmed.
                                if (tenPhimQC.trim().length() > 1 && rapPhim.result.dsPhim.get(i).tenPhim.contains(tenPhimQC)) {
                                    // +1 because position 0 is the placeholder.
                                    chonPhimTuPopUp(i + 1);
                                    tenPhimQC = "";
                                    break;
                                }
                            }
                        }
                        if (null != rapPhim.result.dsRapPhim && rapPhim.result.dsRapPhim.size() > 0) {
                            for (int i = 0; i < rapPhim.result.dsRapPhim.size(); i++) {
                                VMLog.d("GiaoDienThanhToanInternet", "ten rap : " + rapPhim.result.dsRapPhim.get(i).tenRap + "-" + tenPhimQC);
                                if (tenPhimQC.trim().length() > 1 && rapPhim.result.dsRapPhim.get(i).tenRap.contains(tenPhimQC.trim())) {
                                    chonRapTuPopUp(i + 1);
                                    tenPhimQC = "";
                                    break;
                                }
                            }
                        }
                        hideLoadingScreen();
                        VMLog.d("GiaoDienThanhToanInternet", "rapPhim : " + rapPhim.toString());
                        // The server message is shown only after the lists above have been
                        // applied.
                        if (rapPhim.msgCode != 1) {
                            alertSuccess(rapPhim.msgContent);
                        }
                    } else {
                        hideLoadingScreen();
                        alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
                    }
                }
            });
            // The city name is URL-encoded because Vietnamese names hold spaces and diacritics.
            // The catch only covers exceptions thrown while the request is being set up.
            service.getRapVaPhimCuaThanhPho(this, URLEncoder.encode(tinhThanh));
        } catch (Exception e1) {
            hideLoadingScreen();
            alertSuccess("Lỗi, không lấy được thông tin, vui lòng thử lại");
        }
    }

    /**
     * position is 1-based into dsRapPhim, and 0 clears the cinema. Picking the same position again
     * does nothing.
     */
    public void chonRapTuPopUp(int position) {
        if (position != posSpinChonRap) {
            posSpinChonRap = position;
            rapPhim.result.checkPhimInRap(position - 1);
            gridThoiGianChieu.setVisibility(View.GONE);
            if (position == 0) {
                btnChonRap.setText("Chọn Rạp");
                initLichChieuPhim("", "");
            } else if (posSpinChonPhim == 0) {
                btnChonRap.setText(rapPhim.result.dsRapPhim.get(position - 1).tenRap);
                initLichChieuPhim("", "");
            } else {
                btnChonRap.setText(rapPhim.result.dsRapPhim.get(position - 1).tenRap);
                if (rapPhim.result.dsRapPhim.get(position - 1).inPhim) {
                    // The schedule is loaded only for a cinema and film pair the cinema actually
                    // shows.
                    initLichChieuPhim(rapPhim.result.dsRapPhim.get(position - 1).idRap, rapPhim.result.dsPhim.get(posSpinChonPhim - 1).idPhim);
                } else {
                    btnChonPhim.setText("Chọn Phim");
                    posSpinChonPhim = 0;
                    lnSauChonPhim.setVisibility(View.GONE);
                    initLichChieuPhim("", "");
                }
            }
            // The payment type comes from the cinema name just set on the button. The placeholder
            // text falls to the last branch. Only the national cinema shows ln_tt_ttcpqg.
            if (btnChonRap.getText().toString().contains("CGV")) {
                DialogChonGheXemPhim.isCGV = true;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = false;
                ln_tt_ttcpqg.setVisibility(View.GONE);
            } else if (btnChonRap.getText().toString().contains("Platinum")) {
                DialogChonGheXemPhim.isCGV = false;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = false;
                ln_tt_ttcpqg.setVisibility(View.GONE);
            } else if (btnChonRap.getText().toString().contains("chiếu phim quốc gia")) {
                DialogChonGheXemPhim.isCGV = false;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = true;
                ln_tt_ttcpqg.setVisibility(View.VISIBLE);
            } else {
                DialogChonGheXemPhim.isCGV = false;
                DialogChonGheXemPhim.is123P = false;
                DialogChonGheXemPhim.isTTCPQG_NCC = false;
                ln_tt_ttcpqg.setVisibility(View.GONE);
            }
            // BHD and GLX are cleared on every cinema change made here.
            DialogChonGheXemPhim.isBHD = false;
            DialogChonGheXemPhim.isGLX = false;
        }
    }

}
