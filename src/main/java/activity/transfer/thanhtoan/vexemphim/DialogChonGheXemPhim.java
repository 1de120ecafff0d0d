/*
 * Shows a full-screen seat map for one cinema room and lets the user tap seats on and off. It
 * keeps the picked seat labels, seat ids, per-group ids, remaining ticket counts and running
 * total, and dismiss() hands them to the listener. The static mode flags must be set before
 * construction, because the constructor, the drawing code and the tap handlers branch on them. A
 * touch on a seat stores its view in tvGheChon; the ZoomLayout callback then sends it to the CGV,
 * 123P or default handler, which toggle the seat in phongChieu and redraw it. Seat views are found
 * by row index and by seat index plus one.
 */
package activity.transfer.thanhtoan.vexemphim;

import activity.widget.TextViewGheNgoi;
import activity.widget.ZoomLayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import globals.TienIch;

import java.util.ArrayList;
import java.util.HashMap;

import widget.TextViewAutoshrink;

/**
 * A Dialog using the DialogAnimation style that holds the room model and the selection builders,
 * some of which it shares by reference with the caller.
 */
public class DialogChonGheXemPhim extends Dialog {

    /**
     * Base prices used by the per-cinema price methods, which add or subtract fixed amounts from
     * them; GIA_VE_TIMECITY_ROYAL is the base for both getGiaVeTimeCity and getGiaVeRoyal.
     */
    public static final double GIA_VE_THE_GARDEN = 60000;
    public static final double GIA_VE_LONG_BIEN = 55000;
    public static final double GIA_VE_NHA_TRANG = 50000;
    public static final double GIA_VE_TIMECITY_ROYAL = 70000;
    private String TAG = "DialogChonGheXemPhim";
    private Activity mActivity;
    private ImageButton btnBack;
    private DialogChonGheXemPhimListener chonGheXemPhimListener;
    private TextViewGheNgoi tvGheChon, tvGheDoi;
    /**
     * Process-wide mode flags read by the constructor, initView, the drawing methods and the tap
     * handlers, so the caller sets them before creating the dialog. isBHD and isGLX share the
     * ticket-count path with isCGV but draw through their own branch. isTTCPQG_NCC changes the
     * limits and pricing in changeThongTinGhe and stops getViewDay from stripping the row prefix
     * off seat labels.
     */
    public static boolean isCGV = false;
    public static boolean is123P = false;
    public static boolean isTTCPQG_NCC = false;
    public static boolean isBHD = false;
    public static boolean isGLX = false;

    // giao dien
    private TextViewAutoshrink btnTiepTuc;
    /**
     * Holds one horizontal LinearLayout per row, in phong.day order, so getChildAt(vitriDay)
     * returns a seat's row.
     */
    private LinearLayout lnPhongChieu;
    private TextView tvSoGhe, tvSoTien, tvManHinhPC, tvTitle;
    private ZoomLayout zoomViewPhongChieu;
    /**
     * Every seat and label view shares the single paramSeat instance, whose weight of 1 makes them
     * split the row width evenly; every row shares paramDay.
     */
    private LinearLayout.LayoutParams paramSeat, paramDay;

    /**
     * There are three legend layouts, and initView makes exactly one of them visible according to
     * the mode flags.
     */
    private LinearLayout lnChonGheCGV;

    private LinearLayout lnChonGhePlatium;

    private LinearLayout lnChonGhe123P;

    // du lieu nhung ghe da chon
    private StringBuilder sSoGhe = new StringBuilder();
    /**
     * Like sSoGhe, this builder is comma-terminated and is stored by reference from the
     * constructor, so the caller's builder sees each append and delete. Seat ids are appended in
     * the default, BHD and GLX modes, but not in CGV, 123P or isTTCPQG_NCC mode.
     */
    private StringBuilder sIDGhe = new StringBuilder();
    /**
     * Starts at the caller's total and moves by getGiaVe or ghe.gia on each toggle in
     * changeThongTinGhe. It is not changed in CGV or 123P mode unless isTTCPQG_NCC is also set.
     */
    private double soTien = 0;
    /**
     * Maps a ticket name to the number of seats still to place for it. chon*Ghe methods lower the
     * count and bo*Ghe methods raise it again, and changeThongTinGheCGV skips a ticket whose count
     * is not above zero. Example: a two-seat ticket starts at 2, and one single pick leaves 1.
     */
    HashMap<String, Integer> ticketMap = new HashMap<>();
    private GiaoDienDatVeXemPhim.Phong phongChieu;
    private GiaoDienDatVeXemPhim.ObjectRapPhim rapPhim;
    private AdapterNgayChieuPhim adapterNgayChieuPhim;
    private AdapterGioChieuPhim adapterGioChieuPhim;
    /**
     * getGiaVe and the price methods index dsRapPhim and dsPhim with these positions minus one, so
     * a position of 0 makes get(-1) throw.
     */
    private int posSpinChonRap;
    private int posSpinChonPhim;

    // id cac ghe da chon theo so luong ghe moi ve (1, 2, 4)
    private StringBuilder sIDGheDon = new StringBuilder();
    private StringBuilder sIDGheDoi = new StringBuilder();
    private StringBuilder sIDGheBon = new StringBuilder();

    // ghi nhan cho 123P
    private int tongsoVeDon123P = 0, tongsoVeVip123P = 0, tongsoVeDoi123P = 0;
    /**
     * The constructor fills the three quotas from phong.giaVe. The three lists hold picks per seat
     * kind in pick order and act as queues: once a list is longer than its quota, the oldest entry
     * is dropped and deselected.
     */
    private ArrayList<GiaoDienDatVeXemPhim.Ghe> listGheDon123P = new ArrayList<>();
    private ArrayList<GiaoDienDatVeXemPhim.Ghe> listGheVip123P = new ArrayList<>();
    private ArrayList<GiaoDienDatVeXemPhim.Ghe> listGheDoi123P = new ArrayList<>();

    /**
     * Stores soGhe and idGhe by reference, so later appends and deletes land in the caller's
     * builders. The mode flags must already be set, because the loop below reads them to choose
     * between filling ticketMap and summing the 123P quotas.
     */
    public DialogChonGheXemPhim(Activity context, GiaoDienDatVeXemPhim.Phong phong, double tongSoTien, StringBuilder soGhe, StringBuilder idGhe, GiaoDienDatVeXemPhim.ObjectRapPhim rapPhim, AdapterNgayChieuPhim adapterNgayChieuPhim, AdapterGioChieuPhim adapterGioChieuPhim, int posSpinChonRap, int posSpinChonPhim) {
        super(context, R.style.DialogAnimation);
        this.mActivity = context;
        this.phongChieu = phong;
        this.soTien = tongSoTien;
        this.sSoGhe = soGhe;
        this.sIDGhe = idGhe;
        this.rapPhim = rapPhim;
        this.adapterNgayChieuPhim = adapterNgayChieuPhim;
        this.adapterGioChieuPhim = adapterGioChieuPhim;
        this.posSpinChonRap = posSpinChonRap;
        this.posSpinChonPhim = posSpinChonPhim;

        // Without a room or price list, ticketMap stays empty and every 123P quota stays 0.
        if (phong != null && phong.giaVe != null)
            for (int i = 0; i < phong.giaVe.size(); i++) {
                // CGV, BHD and GLX get one entry per ticket name holding getSoGhe(); a repeated
                // name keeps the last count, because put overwrites.
                if (isCGV || isBHD || isGLX) {
                    ticketMap.put(phong.giaVe.get(i).tenVe, phong.giaVe.get(i).getSoGhe());
                } else if (is123P) {
                    // 123P: a single-seat ticket counts toward the VIP quota when its name
                    // contains "VIP" and toward the single quota otherwise; two-seat tickets add
                    // to the pair quota. Example: a plain single ticket with getSoGhe() 3 and a
                    // pair ticket with 2 give single 3, VIP 0 and pair 2.
                    if (phong.giaVe.get(i).getSLLoaiGhe() == 1) {
                        if (phong.giaVe.get(i).tenVe.contains("VIP"))
                            tongsoVeVip123P += phong.giaVe.get(i).getSoGhe();
                        else
                            tongsoVeDon123P += phong.giaVe.get(i).getSoGhe();
                    } else if (phong.giaVe.get(i).getSLLoaiGhe() == 2) {
                        tongsoVeDoi123P += phong.giaVe.get(i).getSoGhe();
                    }
                }

            }
        VMLog.d(TAG, "123 tong so don: " + tongsoVeDon123P + " ,tong so ve vip: " + tongsoVeVip123P + " ,tongsoveDOi: " + tongsoVeDoi123P);
    }

    /**
     * dismiss() reports results only when a listener is set; without one, the picks remain only in
     * the shared builders.
     */
    public void setDialogChonGheXemPhimListener(DialogChonGheXemPhimListener listener) {
        this.chonGheXemPhimListener = listener;
    }

    /**
     * Replaces the three group-id builders with the caller's, so earlier picks are kept and later
     * changes reach the caller. A null ticketMap keeps the one built by the constructor. Call this
     * before the user taps, because the handlers write into whichever builders are set at that
     * time.
     */
    public void setIDLoaiGhe(StringBuilder idGheDon, StringBuilder idGheDoi, StringBuilder idGheBon, HashMap<String, Integer> ticketMap) {
        this.sIDGheDon = idGheDon;
        this.sIDGheDoi = idGheDoi;
        this.sIDGheBon = idGheBon;
        if (ticketMap != null) {
            this.ticketMap = ticketMap;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws. The
        // transparent background and the MATCH_PARENT size make the dialog cover the screen,
        // showing only the layout's own drawing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.dialog_chon_ghe_phim);
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);

        // initView binds the views from the content layout and builds the seat grid, and initEvent
        // attaches listeners to those views, so initView must run first.
        initView();
        initEvent();
    }

    private void initView() {
        paramDay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        paramSeat = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // initViewPhongChieu also reads these margins, subtracting half of topMargin from the
        // computed seat height.
        paramSeat.bottomMargin = 10;
        paramSeat.topMargin = 10;
        paramSeat.leftMargin = 5;
        paramSeat.rightMargin = 5;

        lnChonGhePlatium = findViewById(R.id.layout_loai_ghe_platium);
        lnChonGheCGV = findViewById(R.id.layout_loai_ghe_cgv);
        lnChonGhe123P = findViewById(R.id.layout_loai_ghe_123p);
        btnBack = findViewById(R.id.dat_ve_xem_phim_btn_back);
        btnTiepTuc = findViewById(R.id.btn_send_xac_nhan);
        tvTitle = findViewById(R.id.dat_ve_xem_phim_tv_title);
        tvSoGhe = findViewById(R.id.rap_phim_tv_so_ghe);
        tvSoTien = findViewById(R.id.rap_phim_tv_so_tien);

        tvManHinhPC = findViewById(R.id.rap_phim_tv_man_hinh_phong_chieu);
        zoomViewPhongChieu = findViewById(R.id.rap_phim_layout_phong_chieu);
        lnPhongChieu = findViewById(R.id.rap_phim_ln_phong_chieu);

        VMLog.d(TAG, "loai ghe : " + isCGV);
        // CGV and 123P hide the amount because their paths do not add getGiaVe. Every other mode,
        // BHD and GLX included, shows the total and the default legend.
        if (isCGV) {
            tvSoTien.setVisibility(View.GONE);
            lnChonGhe123P.setVisibility(View.GONE);
            lnChonGheCGV.setVisibility(View.VISIBLE);
            lnChonGhePlatium.setVisibility(View.GONE);
        } else if (is123P) {
            tvSoTien.setVisibility(View.GONE);
            lnChonGhe123P.setVisibility(View.VISIBLE);
            lnChonGheCGV.setVisibility(View.GONE);
            lnChonGhePlatium.setVisibility(View.GONE);
        } else {
            lnChonGhe123P.setVisibility(View.GONE);
            lnChonGheCGV.setVisibility(View.GONE);
            lnChonGhePlatium.setVisibility(View.VISIBLE);
        }

        // Requires phongChieu to be non-null. setTextSoGhe shows any seats the caller already
        // picked, and initViewPhongChieu draws each seat from its current chonGhe and trangthai.
        tvTitle.setText("Phòng chiếu " + phongChieu.phong);
        tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ" + "</b>"));
        setTextSoGhe(sSoGhe);
        initViewPhongChieu(phongChieu);

    }

    private void initEvent() {
        // Back, the title and continue all end in onBackPressed, which on a cancelable Dialog
        // leads to dismiss(), where the picks are reported; continue does nothing beyond that.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnTiepTuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Seats are not changed by a click listener. The seat's touch listener only records the
        // view, and the change happens when ZoomLayout passes a motion event to onZoomLintener.
        zoomViewPhongChieu.setZoomListener(new ZoomLayout.ZoomLayoutListener() {
            @Override
            public void onScaleListener(float scaleFactor) {

            }

            @Override
            public void onZoomLintener(MotionEvent motionEvent) {
                VMLog.d(TAG, "zoomViewPhongChieu : " + isCGV);
                // Nothing happens until a seat has been touched, and tvGheChon is not cleared
                // after it is handled.
                if (tvGheChon != null) {
                    // The model comes from the view's tag, which getViewGhe sets and every toggle
                    // refreshes.
                    GiaoDienDatVeXemPhim.Ghe ghe = (GiaoDienDatVeXemPhim.Ghe) tvGheChon.getTag();
                    // BHD and GLX share the ticket-count handler with CGV; when none of these
                    // flags nor is123P is set, the default handler runs.
                    if (isCGV || isBHD || isGLX) {
                        VMLog.d(TAG, "chonghe : " + ghe.toString());
                        changeThongTinGheCGV(tvGheChon, ghe);
                    } else if (is123P) {
                        VMLog.d(TAG, "chonghe : " + ghe.toString());
                        changeThongTinGhe123P(tvGheChon, ghe);
                    } else
                        changeThongTinGhePlatium(tvGheChon, ghe);
                }
            }

        });

    }

    /**
     * For a visible seat with vip 1, the partner returned by phongChieu.chonGheDoi is toggled too.
     * The partner's view is child vitriGhe + 1 of its row, because child 0 is the row label.
     * tvGheDoi is reset afterwards so the next tap does not reuse this partner.
     */
    public void changeThongTinGhe123P(TextViewGheNgoi tvGheChon, GiaoDienDatVeXemPhim.Ghe ghe) {
        GiaoDienDatVeXemPhim.Ghe gheDoi = null;
        if (ghe.hien == 1 && ghe.vip == 1) {
            gheDoi = phongChieu.chonGheDoi(ghe);
            LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(gheDoi.vitriDay);
            tvGheDoi = (TextViewGheNgoi) lnDay.getChildAt(gheDoi.vitriGhe + 1);
        }
        changeThongTinGhe_123P(tvGheChon, ghe);
        if (gheDoi != null && tvGheDoi != null)
            changeThongTinGhe_123P(tvGheDoi, gheDoi);
        tvGheDoi = null;

    }

    /**
     * Toggles one 123P seat and enforces the quotas by eviction, not refusal. On a pick, the seat
     * joins the list for its vip value; if that list is now longer than its quota, the oldest pick
     * (two for pairs) is taken out. After the new seat is drawn, the taken-out seats are sent back
     * through this method to switch them off. sSoGhe and soTien are not changed here; the labels
     * are only redrawn with their current values.
     */
    public void changeThongTinGhe_123P(TextViewGheNgoi tvGheChon, GiaoDienDatVeXemPhim.Ghe ghe) {
        GiaoDienDatVeXemPhim.Ghe gheDauTien = null, gheThuHai = null;
        if (ghe.chonGhe == false) {
            if (ghe.vip == 0) {
                listGheDon123P.add(ghe);
                // Example: with a single quota of 2 and picks A1, A2, A3, the list reaches size 3,
                // so A1 is removed and later deselected, leaving [A2, A3]. With a quota of 0, the
                // new seat is itself the oldest entry, so it is switched straight back off.
                if (listGheDon123P.size() > tongsoVeDon123P) {
                    gheDauTien = listGheDon123P.get(0);
                    listGheDon123P.remove(0);
                }
            } else if (ghe.vip == 1) {
                listGheDoi123P.add(ghe);
                VMLog.d(TAG, "list ghe doi da chon2 : " + listGheDoi123P.size());
                // Pair seats count one by one against a quota measured in seats, so an overflow
                // drops the two oldest entries, which changeThongTinGhe123P added together when it
                // picked a seat and its partner.
                if (listGheDoi123P.size() > tongsoVeDoi123P) {
                    gheDauTien = listGheDoi123P.get(0);
                    listGheDoi123P.remove(0);
                    if (!listGheDoi123P.isEmpty()) {
                        gheThuHai = listGheDoi123P.get(0);
                        listGheDoi123P.remove(0);
                    }
                }
            } else if (ghe.vip == 2) {
                listGheVip123P.add(ghe);
                if (listGheVip123P.size() > tongsoVeVip123P) {
                    gheDauTien = listGheVip123P.get(0);
                    listGheVip123P.remove(0);
                }
            }
        } else {

            // kiem tra trong ds ve don da dat chua va xoa
            if (!listGheDon123P.isEmpty()) {
                // A pick matches on stt, row and seat index together, so a seat with the same
                // label in another row is not removed.
                for (int i = 0; i < listGheDon123P.size(); i++) {
                    if (listGheDon123P.get(i).stt.equals(ghe.stt) && listGheDon123P.get(i).vitriDay == ghe.vitriDay
                            && listGheDon123P.get(i).vitriGhe == ghe.vitriGhe) {
                        listGheDon123P.remove(i);
                    }
                }
            }
            // kiem tra trong ds ve doi da dat chua va xoa
            if (!listGheDoi123P.isEmpty()) {
                for (int i = 0; i < listGheDoi123P.size(); i++) {
                    if (listGheDoi123P.get(i).stt.equals(ghe.stt) && listGheDoi123P.get(i).vitriDay == ghe.vitriDay
                            && listGheDoi123P.get(i).vitriGhe == ghe.vitriGhe) {
                        listGheDoi123P.remove(i);
                    }
                }
            }
            // kiem tra trong ds ve vip da dat chua va xoa
            if (!listGheVip123P.isEmpty()) {
                for (int i = 0; i < listGheVip123P.size(); i++) {
                    if (listGheVip123P.get(i).stt.equals(ghe.stt) && listGheVip123P.get(i).vitriDay == ghe.vitriDay
                            && listGheVip123P.get(i).vitriGhe == ghe.vitriGhe) {
                        listGheVip123P.remove(i);
                    }
                }

            }
        }
        VMLog.d(TAG, "list ghe don da chon : " + listGheDon123P.size());
        VMLog.d(TAG, "list ghe vip da chon : " + listGheVip123P.size());
        VMLog.d(TAG, "list ghe doi da chon : " + listGheDoi123P.size());

        // phongChieu.changeChonGhe updates this seat's state in the model. The tag and background
        // are then refreshed from the same object, which the zoom handler reads on the next tap.
        phongChieu.changeChonGhe(ghe);
        tvGheChon.setTag(ghe);
        this.changeBackGroundGhe(tvGheChon, ghe);

        setTextSoGhe(sSoGhe);
        try {
            tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ" + "</b>"));
        } catch (Exception e) {
            tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ" + "</b>"));
        }
        VMLog.d(TAG, "ghe dau tien: " + gheDauTien);
        // Evicted seats are found by row and by seat index plus one, then passed back through this
        // method, which now takes the removal branch for them and switches them off.
        if (gheDauTien != null) {
            LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(gheDauTien.vitriDay);
            TextViewGheNgoi tvGheDau = (TextViewGheNgoi) lnDay.getChildAt(gheDauTien.vitriGhe + 1);
            changeThongTinGhe_123P(tvGheDau, gheDauTien);
        }
        if (gheThuHai != null) {
            LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(gheThuHai.vitriDay);
            TextViewGheNgoi tvGheThu2 = (TextViewGheNgoi) lnDay.getChildAt(gheThuHai.vitriGhe + 1);
            changeThongTinGhe_123P(tvGheThu2, gheThuHai);
        }


    }

    /**
     * Shared toggle for the CGV, BHD, GLX and default paths. A seat may change when its vip is 2
     * or 8, when phongChieu.checkChonGhe accepts it, or in CGV or 123P mode; otherwise a toast
     * appears and nothing changes. The branch is chosen from ghe.chonGhe before
     * phongChieu.changeChonGhe updates it, and the labels, ids, group ids and total are kept in
     * step with that choice.
     */
    public void changeThongTinGhe(TextViewGheNgoi tvGheChon, GiaoDienDatVeXemPhim.Ghe ghe) {
        if ((ghe.vip == 2 || ghe.vip == 8) || phongChieu.checkChonGhe(ghe) || isCGV || is123P) {
            if (ghe.chonGhe == false) {
                if (isTTCPQG_NCC) {
                    if (ghe.stt == null || ghe.stt.isEmpty())
                        return;
                    // split drops the trailing empty part, so "A1,B2," counts 2 and a ninth pick
                    // is refused; an empty builder splits into one empty part and counts 1.
                    if (sSoGhe.toString().split(",").length >= 8) {
                        Toast.makeText(mActivity, "Số lượng ghế tối đa được chọn là 8 ghế.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // This limit counts characters, not seats. With three-character labels each entry
                // takes four characters, so 48 characters is 12 seats; shorter labels allow more
                // picks.
                if (sSoGhe.length() >= 48) {
                    Toast.makeText(mActivity, "Số lượng ghế tối đa được chọn là 12 ghế.", Toast.LENGTH_LONG).show();
                    return;
                }

                VMLog.d(TAG, "ghe.soGhe : " + ghe.soGhe);
                // Each entry ends with a comma, which xoaMucDaChon and setTextSoGhe depend on.
                sSoGhe.append(new StringBuilder().append(ghe.soGhe).append(",").toString());
                // In isTTCPQG_NCC mode the seat's own gia is added and no id goes into sIDGhe. The
                // default, BHD and GLX modes record the id and price the seat through getGiaVe,
                // using the selected cinema, date and showtime.
                if (isTTCPQG_NCC)
                    soTien += ghe.gia;
                else if (!isCGV && !is123P) {
                    sIDGhe.append(new StringBuilder().append(ghe.id).append(",").toString());
                    // gia ve tinh theo rap phim dang chon

                    soTien += getGiaVe(ghe);
                }

                // The group builder is chosen by slGhe as set by chon1Ghe, chon2Ghe or chon4Ghe;
                // any other value adds to no group builder.
                if (ghe.slGhe == 1)
                    sIDGheDon.append(new StringBuilder().append(ghe.id).append(",").toString());
                else if (ghe.slGhe == 2)
                    sIDGheDoi.append(new StringBuilder().append(ghe.id).append(",").toString());
                else if (ghe.slGhe == 4)
                    sIDGheBon.append(new StringBuilder().append(ghe.id).append(",").toString());
                VMLog.d(TAG, "ghedon11111 : " + sIDGheDon + " ,ghe doi:" + sIDGheDoi + " ,ghe bon: " + sIDGheBon + " ,sIDGhe: " + sIDGhe + " ,sSoGhe : " + sSoGhe);
            } else {
                // The price is recomputed from the current date and showtime selection, so it
                // equals the amount that was added only if that selection has not changed since
                // the pick.
                if (isTTCPQG_NCC) {
                    soTien -= ghe.gia;
                } else if (!isCGV && !is123P) {

                    soTien -= getGiaVe(ghe);
                }


                // Fewer than four characters means at most one short entry such as "A1,", so the
                // builders are cleared instead of searched.
                if (sSoGhe.length() < 4) {
                    sSoGhe.delete(0, sSoGhe.length());
                    if (!isCGV && !is123P)
                        sIDGhe.delete(0, sIDGhe.length());
                    if (ghe.slGhe == 1)
                        sIDGheDon.delete(0, sIDGheDon.length());
                    else if (ghe.slGhe == 2)
                        sIDGheDoi.delete(0, sIDGheDoi.length());
                    else if (ghe.slGhe == 4)
                        sIDGheBon.delete(0, sIDGheBon.length());
                } else {
                    VMLog.d(TAG, "sSoGhe : " + sSoGhe + " ,ghe.soGhe : " + ghe.soGhe);
                    // Removes the seat's whole entry together with the comma after it, so
                    // "A1,B2," minus "B2" becomes "A1,".
                    xoaMucDaChon(sSoGhe, ghe.soGhe);
                    // sIDGhe is searched only in the modes that append to it. The group builder is
                    // picked by the slGhe still set from the pick, which is why slGhe is reset
                    // only after these removals.
                    if (!isTTCPQG_NCC && !isCGV && !is123P)
                        xoaMucDaChon(sIDGhe, ghe.id);

                    if (ghe.slGhe == 1)
                        xoaMucDaChon(sIDGheDon, ghe.id);
                    else if (ghe.slGhe == 2) {
                        // An id missing from the builder makes xoaMucDaChon throw; for the pair
                        // builder that exception is caught and the builder is left unchanged.
                        try {
                            xoaMucDaChon(sIDGheDoi, ghe.id);
                        } catch (Exception e) {

                        }
                    } else if (ghe.slGhe == 4)
                        xoaMucDaChon(sIDGheBon, ghe.id);
                }
                VMLog.d(TAG, "ghedon22222 : " + sIDGheDon + " ,ghe doi:" + sIDGheDoi + " ,ghe bon: " + sIDGheBon);
                // bo2Ghe and bo4Ghe clear type2 and the start/end range themselves; slGhe is
                // cleared here for each deselected seat.
                ghe.slGhe = 0;
            }
            // Runs for both picks and removals, after the builders and total have been updated, so
            // the tag, background and both labels show the new state.
            phongChieu.changeChonGhe(ghe);
            tvGheChon.setTag(ghe);
            this.changeBackGroundGhe(tvGheChon, ghe);

            setTextSoGhe(sSoGhe);
            try {
                tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ" + "</b>"));
            } catch (Exception e) {
                tvSoTien.setText(Html.fromHtml("Số&nbsp;tiền:&nbsp;<b>" + TienIch.fomatAmount(String.valueOf(soTien)) + "&nbsp;đ" + "</b>"));
            }
        } else {
            // Reached when checkChonGhe rejects the seat outside CGV and 123P mode and its vip is
            // neither 2 nor 8.
            Toast.makeText(mActivity, "Không được bỏ trống ở giữa", Toast.LENGTH_SHORT).show();
        }

    }

    // Deletes the whole entry muc and the comma after it from a comma-terminated list.
    private static void xoaMucDaChon(StringBuilder sb, String muc) {
        // Prefixing a comma lets the first entry match too, and the match's index in the prefixed
        // string equals the entry's start in sb. Example: removing "A1" from "A12,A1," searches
        // ",A12,A1," for ",A1,", finds 4 and deletes 4 to 7, leaving "A12,"; a plain indexOf("A1")
        // would have hit "A12". An absent entry gives -1, and delete then throws
        // StringIndexOutOfBoundsException.
        int viTri = ("," + sb).indexOf("," + muc + ",");
        sb.delete(viTri, viTri + muc.length() + 1);
    }

    /**
     * anDialog receives the room, total, seat labels, seat ids and the one-, two- and four-seat id
     * builders; anDialogCGV receives the remaining ticket counts. dismiss() calls anDialog first,
     * then anDialogCGV.
     */
    public interface DialogChonGheXemPhimListener {
        void anDialog(GiaoDienDatVeXemPhim.Phong phong, double soTien, StringBuilder soGhe, StringBuilder idGhe, StringBuilder idGhe1, StringBuilder idGhe2, StringBuilder idGhe4);

        void anDialogCGV(HashMap<String, Integer> ticketMap);
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first, so the listener is called after the window has closed, and
        // it receives the live builders and map objects.
        super.dismiss();
        VMLog.d(TAG, "dismiss xemphim dialog");
        if (chonGheXemPhimListener != null) {
            chonGheXemPhimListener.anDialog(phongChieu, soTien, sSoGhe, sIDGhe, sIDGheDon, sIDGheDoi, sIDGheBon);
            chonGheXemPhimListener.anDialogCGV(ticketMap);
        }
    }

    // ------------------------------------------------------------------------------------
    // view ghe

    public TextViewGheNgoi getViewGhe(GiaoDienDatVeXemPhim.Ghe ghe, String soGhe, int vitriDay, int vitriGhe) {
        // Stores the display label and grid position on the model before drawing. chon2Ghe,
        // chon4Ghe, the partner lookups and the 123P evictions later use vitriDay and vitriGhe to
        // find this view. Pickable seats get onTouchListener; sold seats and empty positions are
        // drawn without it, so touching them does not set tvGheChon.
        VMLog.d(TAG, "getViewGhe cgv : " + ghe.toString());
        ghe.soGhe = soGhe;
        ghe.vitriDay = vitriDay;
        ghe.vitriGhe = vitriGhe;
        TextViewGheNgoi tvGhe = new TextViewGheNgoi(mActivity);
        tvGhe.setGravity(Gravity.CENTER);
        tvGhe.setTextColor(Color.WHITE);
        // Every view shares paramSeat. Text is white unless the seat is an unpicked VIP seat,
        // which switches it to black.
        tvGhe.setLayoutParams(paramSeat);
        // In CGV mode, a seat with no type is an empty position, drawn INVISIBLE so it still takes
        // its share of the row. Otherwise the checks run in the order sold, picked, VIP, Sweetbox,
        // standard, so a picked VIP seat shows the picked drawable.
        if (isCGV) {
            if (ghe.type != null && !ghe.type.isEmpty()) {
                if (ghe.trangthai != 0) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
                    tvGhe.setText("");
                } else if (ghe.chonGhe) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
                    tvGhe.setText(ghe.stt);
                    tvGhe.setOnTouchListener(onTouchListener);
                } else if (ghe.type.contains("VIP")) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
                    tvGhe.setText(ghe.stt);
                    if (!ghe.chonGhe) tvGhe.setTextColor(Color.BLACK);

                    tvGhe.setOnTouchListener(onTouchListener);
                } else if (ghe.type.contains("Sweetbox")) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
                    tvGhe.setText(ghe.stt);
                    tvGhe.setOnTouchListener(onTouchListener);
                } else {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
                    tvGhe.setText(ghe.stt);
                    tvGhe.setOnTouchListener(onTouchListener);
                }
            } else {
                tvGhe.setVisibility(View.INVISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            }
        } else if (isBHD || isGLX) {
            if (ghe.stt == null) {
                // vi tri khong co ghe
                tvGhe.setVisibility(View.INVISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            } else if (ghe.trangthai != 0) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
                tvGhe.setText("");
            } else if (ghe.chonGhe) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
                tvGhe.setTextColor(Color.WHITE);
            } else if (ghe.type.contains("VIP")) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
                tvGhe.setText(ghe.stt);
                if (!ghe.chonGhe) tvGhe.setTextColor(Color.BLACK);
                tvGhe.setOnTouchListener(onTouchListener);
            } else if (ghe.type.contains("Couple")) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            } else {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            }
        } else if (is123P) {
            if (ghe.hien == 0) {
                tvGhe.setVisibility(View.INVISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            } else if (ghe.trangthai != 0) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            } else if (ghe.chonGhe) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            } else if (ghe.vip == 0) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            } else if (ghe.vip == 1) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            } else if (ghe.vip == 2) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            }
        } else if (ghe.hien == 0) {
            // vi tri khong co ghe
            tvGhe.setVisibility(View.INVISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
            tvGhe.setText("");
        } else if (ghe.trangthai != 0) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
            tvGhe.setText("");
        } else if (ghe.chonGhe) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
            tvGhe.setText(ghe.stt);
            tvGhe.setOnTouchListener(onTouchListener);
        } else if (ghe.vip == 0) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
            tvGhe.setText(ghe.stt);
            tvGhe.setOnTouchListener(onTouchListener);
        } else if (ghe.vip == 1) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
            tvGhe.setText(ghe.stt);
            tvGhe.setOnTouchListener(onTouchListener);
        } else {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
            tvGhe.setText(ghe.stt);
            tvGhe.setOnTouchListener(onTouchListener);
        }
        // The tag is the Ghe object held in phongChieu, so later handlers change the room model
        // directly.
        tvGhe.setTag(ghe);
        return tvGhe;
    }

    /**
     * Builds one row as label, seats, label. Because of the leading label, seat i is child i + 1,
     * the offset that every position lookup in this class uses.
     */
    public LinearLayout getViewDay(GiaoDienDatVeXemPhim.Day day, int vitriDay) {
        VMLog.d(TAG, "day : " + day.stt + " - " + day.stt_day);
        LinearLayout lnDay = new LinearLayout(mActivity);
        lnDay.setLayoutParams(paramDay);
        lnDay.setOrientation(LinearLayout.HORIZONTAL);
        lnDay.removeAllViews();

        addDayLabel(day, vitriDay, lnDay);
        // The row label falls back from stt_day to stt when stt_day is null or empty.
        String sttDay = day.stt_day;
        if (sttDay == null || sttDay.isEmpty())
            sttDay = day.stt;

        for (int i = 0; i < day.ghe.size(); i++) {
            // Outside isTTCPQG_NCC, the row prefix is removed from the seat's stt so the view
            // shows only the seat part, and soGhe is rebuilt as row plus seat. Example: row "B"
            // with stt "B7" becomes "7", and soGhe becomes "B7". replace removes every occurrence
            // and writes back into the model, so later handlers see the stripped stt.
            if (!isTTCPQG_NCC && day.ghe.get(i).stt != null)
                day.ghe.get(i).stt = day.ghe.get(i).stt.replace(sttDay, "").trim();
            TextViewGheNgoi tvGhe = getViewGhe(day.ghe.get(i), new StringBuilder().append(sttDay).append(day.ghe.get(i).stt).toString(), vitriDay, i);
            lnDay.addView(tvGhe);
        }
        addDayLabel(day, vitriDay, lnDay);
        lnDay.setTag(day);
        return lnDay;
    }

    /**
     * Draws the row label through getViewGhe on a throwaway seat with trangthai 1. In each mode
     * the label therefore takes the sold branch and gets no touch listener; CGV also needs the
     * non-empty type so it avoids the invisible branch. The styling that follows replaces the sold
     * look with bold black text on a transparent background.
     */
    public void addDayLabel(GiaoDienDatVeXemPhim.Day day, int vitriDay, LinearLayout lnDay) {
        GiaoDienDatVeXemPhim.Ghe gheLabel = new GiaoDienDatVeXemPhim.Ghe();
        gheLabel.hien = 1;
        String sttDay = day.stt_day;
        if (sttDay == null || sttDay.isEmpty())
            sttDay = day.stt;
        gheLabel.stt = sttDay;
        gheLabel.trangthai = 1;
        if (isCGV)
            gheLabel.type = "label";
        TextViewGheNgoi tvGheLabelDay = getViewGhe(gheLabel, "", -1, vitriDay);
        tvGheLabelDay.setTextColor(Color.BLACK);
        tvGheLabelDay.setText(sttDay);
        tvGheLabelDay.setTypeface(null, Typeface.BOLD);
        tvGheLabelDay.setGravity(Gravity.CENTER);
        tvGheLabelDay.setBackgroundResource(android.R.color.transparent);
        lnDay.addView(tvGheLabelDay);

    }

    /**
     * Rebuilds the grid from scratch, then sizes the screen banner from the first row, whose seat
     * count plus the two labels sets the seat width. Needs at least one row with at least one
     * seat, because day.get(0) and ghe.get(0) are read.
     */
    public void initViewPhongChieu(GiaoDienDatVeXemPhim.Phong phong) {
        lnPhongChieu.removeAllViews();
        for (int i = 0; i < phong.day.size(); i++) {
            LinearLayout lnDay = getViewDay(phong.day.get(i), i);
            lnPhongChieu.addView(lnDay);
        }

        int w = ScreenInfo.getScreenWidth(mActivity);

        // Example: a 1080 px screen and 20 seats in the first row give widthGhe 1080 / 22 = 49 and
        // heightGhe 49 * 51 / 64 - 10 / 2 = 39 - 5 = 34, all in integer arithmetic.
        int widthGhe = w / (phong.day.get(0).ghe.size() + 2);
        int heightGhe = widthGhe * 51 / 64 - paramSeat.topMargin / 2;

        // 12 * n / 26 is integer division done before Math.round. With 20 seats it is 240 / 26 =
        // 9, so the banner is 9 * 49 = 441 px wide, a little under half the row.
        LinearLayout.LayoutParams paramManHinh = new LinearLayout.LayoutParams(Math.round(12 * phong.day.get(0).ghe.size() / 26) * widthGhe, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Rooms with more than ten rows leave two seat heights below the banner; smaller rooms
        // leave three.
        if (phong.day.size() > 10)
            paramManHinh.bottomMargin = heightGhe * 2;
        else
            paramManHinh.bottomMargin = heightGhe * 3;

        // The banner's text size is copied from a seat view built only to measure it; getViewGhe
        // also rewrites that first seat's soGhe and position fields.
        tvManHinhPC
                .setTextSize(getViewGhe(phong.day.get(0).ghe.get(0),
                        new StringBuilder().append(phong.day.get(0).stt).append(phong.day.get(0).ghe.get(0).stt)
                                .toString(), phong.day.get(0).ghe.get(0).vitriDay, phong.day.get(0).ghe.get(0).vitriGhe)
                        .getTextSize());
        tvManHinhPC.setLayoutParams(paramManHinh);

        // The row container is scaled by 2. The vertical shift is posted so it runs after layout,
        // when child1() and the banner have real heights; read earlier, getHeight() returns 0.
        zoomViewPhongChieu.scaleChild1(2);
        lnPhongChieu.post(new Runnable() {
            @Override
            public void run() {
                zoomViewPhongChieu.translationY(zoomViewPhongChieu.child1().getHeight() / 2 + tvManHinhPC.getHeight() / 2 + TienIch.convertDpToPixel(2, mActivity));
            }
        });
    }

    // ghi nhan ghe vua duoc cham vao
    OnTouchListener onTouchListener = new OnTouchListener() {
        // Returning false leaves the event unconsumed, so normal touch handling continues. This
        // listener only records which seat was touched; the seat changes later in onZoomLintener.
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            tvGheChon = (TextViewGheNgoi) v;
            return false;
        }
    };

    /**
     * Redraws an existing seat view after a toggle, using the same state rules as getViewGhe. The
     * 123P and default branches set no touch listener and rely on the one attached when the view
     * was built. The CGV, BHD and GLX branches set white text on a picked seat, undoing the black
     * text an unpicked VIP seat had.
     */
    public void changeBackGroundGhe(TextViewGheNgoi tvGhe, GiaoDienDatVeXemPhim.Ghe ghe) {

        if (isCGV) {
            if (ghe.type != null && !ghe.type.isEmpty()) {
                if (ghe.trangthai != 0) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
                    tvGhe.setText("");
                } else if (ghe.chonGhe) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
                    tvGhe.setText(ghe.stt);
                    tvGhe.setOnTouchListener(onTouchListener);
                    tvGhe.setTextColor(Color.WHITE);
                } else if (ghe.type.contains("VIP")) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
                    tvGhe.setText(ghe.stt);
                    if (!ghe.chonGhe) tvGhe.setTextColor(Color.BLACK);
                    tvGhe.setOnTouchListener(onTouchListener);
                } else if (ghe.type.contains("Sweetbox")) {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
                    tvGhe.setText(ghe.stt);
                    tvGhe.setOnTouchListener(onTouchListener);
                } else {
                    tvGhe.setVisibility(View.VISIBLE);
                    tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
                    tvGhe.setText(ghe.stt);
                    tvGhe.setOnTouchListener(onTouchListener);
                }
            } else {
                tvGhe.setVisibility(View.INVISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            }
        } else if (isBHD || isGLX) {

            if (ghe.stt == null) {
                // vi tri khong co ghe
                tvGhe.setVisibility(View.INVISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            } else if (ghe.trangthai != 0) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_da_ban);
                tvGhe.setText("");
            } else if (ghe.chonGhe) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_chon);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
                tvGhe.setTextColor(Color.WHITE);
            } else if (ghe.type.contains("VIP")) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_vip);
                tvGhe.setText(ghe.stt);
                if (!ghe.chonGhe) tvGhe.setTextColor(Color.BLACK);
                tvGhe.setOnTouchListener(onTouchListener);
            } else if (ghe.type.contains("Couple")) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_doi);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            } else {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_cgv_ghe_thuong);
                tvGhe.setText(ghe.stt);
                tvGhe.setOnTouchListener(onTouchListener);
            }


        } else if (is123P) {
            if (ghe.hien == 0) {
                tvGhe.setVisibility(View.INVISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            } else if (ghe.trangthai != 0) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
                tvGhe.setText("");
            } else if (ghe.chonGhe) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
                tvGhe.setText(ghe.stt);
            } else if (ghe.vip == 0) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
                tvGhe.setText(ghe.stt);
            } else if (ghe.vip == 1) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
                tvGhe.setText(ghe.stt);
            } else if (ghe.vip == 2) {
                tvGhe.setVisibility(View.VISIBLE);
                tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
                tvGhe.setText(ghe.stt);
            }
        } else if (ghe.hien == 0) {
            // vi tri khong co ghe
            tvGhe.setVisibility(View.INVISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
            tvGhe.setText("");
        } else if (ghe.trangthai != 0) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_booked);
            tvGhe.setText("");
        } else if (ghe.chonGhe) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_choice);
            tvGhe.setText(ghe.stt);
        } else if (ghe.vip == 0) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_normal);
            tvGhe.setText(ghe.stt);
        } else if (ghe.vip == 1) {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_vip);
            tvGhe.setText(ghe.stt);
        } else {
            tvGhe.setVisibility(View.VISIBLE);
            tvGhe.setBackgroundResource(R.drawable.icon_seat_love);
            tvGhe.setText(ghe.stt);
        }

    }

    /**
     * substring drops the trailing comma. For an empty builder, substring(0, -1) throws, and the
     * catch shows the label with no seats; that is how the empty case is handled.
     */
    public void setTextSoGhe(StringBuilder sSoGhe) {
        try {
            tvSoGhe.setText(Html.fromHtml("Số&nbsp;ghế:&nbsp;<b>" + sSoGhe.substring(0, sSoGhe.length() - 1) + "</b>"));
        } catch (Exception e) {
            tvSoGhe.setText(Html.fromHtml("Số&nbsp;ghế:&nbsp;"));
        }
    }

    /**
     * Default-mode tap. A visible seat with vip 2 or 8 pulls in its partner from
     * phongChieu.chonGheDoi; otherwise a non-null seat returned by phongChieu.chonGheCuoi is
     * toggled along with it. The extra seat goes through changeThongTinGhe after the tapped one,
     * and tvGheDoi is cleared so it does not carry into the next tap.
     */
    public void changeThongTinGhePlatium(TextViewGheNgoi tvGheChon, GiaoDienDatVeXemPhim.Ghe ghe) {
        GiaoDienDatVeXemPhim.Ghe gheDoi = null;
        if (ghe.hien == 1 && (ghe.vip == 2 || ghe.vip == 8)) {
            gheDoi = phongChieu.chonGheDoi(ghe);

            LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(gheDoi.vitriDay);
            tvGheDoi = (TextViewGheNgoi) lnDay.getChildAt(gheDoi.vitriGhe + 1);
        } else if (phongChieu.chonGheCuoi(ghe) != null) {
            gheDoi = phongChieu.chonGheCuoi(ghe);
            LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(gheDoi.vitriDay);
            tvGheDoi = (TextViewGheNgoi) lnDay.getChildAt(gheDoi.vitriGhe + 1);
        }
        changeThongTinGhe(tvGheChon, ghe);
        if (gheDoi != null && tvGheDoi != null)
            changeThongTinGhe(tvGheDoi, gheDoi);
        tvGheDoi = null;
    }

    /**
     * Handles a CGV, BHD or GLX tap by ticket counts rather than prices. The three type checks are
     * separate ifs, so a type containing two of the keywords runs two blocks. On a pick, the first
     * giaVe ticket matching the seat type with seats left decides whether one, two or four seats
     * are taken; if none matches, the tap does nothing. On a removal, ghe.type2, stored at pick
     * time, names the ticket to refund.
     */
    public void changeThongTinGheCGV(TextViewGheNgoi tvGheChon, GiaoDienDatVeXemPhim.Ghe ghe) {
        VMLog.d(TAG, "chon ghe: " + ghe.toString());
        if (ghe.type.contains("Standard")) {
            if (!ghe.chonGhe) {
                for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                    // A Standard seat accepts tickets whose name contains "Standard" or "Std". The
                    // loop stops at the first matching ticket with seats left and a group size of
                    // 1, 2 or 4, so the order of giaVe sets priority.
                    if ((phongChieu.giaVe.get(i).tenVe.contains("Standard") || phongChieu.giaVe.get(i).tenVe.contains("Std")) && ticketMap.get(phongChieu.giaVe.get(i).tenVe) != null) {
                        int slGhe = ticketMap.get(phongChieu.giaVe.get(i).tenVe);
                        if (slGhe > 0) {
                            if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 1) {
                                chon1Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe, tvGheChon);
                                break;
                            } else if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 2) {
                                chon2Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe);
                                break;
                            } else if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 4) {
                                chon4Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe);
                                break;
                            }
                        }
                    }
                }
            } else {

                int soGhe = ticketMap.get(ghe.type2);
                // getDiffChonGhe below 1 means a single seat, 1 a pair, and up to 4 a group of
                // four; the matching bo*Ghe method refunds that many seats to the type2 ticket.
                if (ghe.getDiffChonGhe() < 1) {
                    bo1Ghe(ghe, soGhe, ghe.type2, tvGheChon);
                } else if (ghe.getDiffChonGhe() == 1) {
                    bo2Ghe(ghe, soGhe, ghe.type2);
                } else if (ghe.getDiffChonGhe() <= 4) {
                    bo4Ghe(ghe, soGhe, ghe.type2);
                }
            }
        }
        if (ghe.type.contains("VIP")) {
            if (!ghe.chonGhe) {
                for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                    if (phongChieu.giaVe.get(i).tenVe.contains("VIP") && ticketMap.get(phongChieu.giaVe.get(i).tenVe) != null) {
                        int slGhe = ticketMap.get(phongChieu.giaVe.get(i).tenVe);
                        if (slGhe > 0) {
                            if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 1) {
                                chon1Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe, tvGheChon);
                                break;
                            } else if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 2) {
                                chon2Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe);
                                break;
                            } else if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 4) {
                                chon4Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe);
                                break;
                            }
                        }
                    }
                }
            } else {

                int soGhe = ticketMap.get(ghe.type2);
                if (ghe.getDiffChonGhe() < 1) {
                    bo1Ghe(ghe, soGhe, ghe.type2, tvGheChon);
                } else if (ghe.getDiffChonGhe() == 1) {
                    bo2Ghe(ghe, soGhe, ghe.type2);
                } else if (ghe.getDiffChonGhe() <= 4) {
                    bo4Ghe(ghe, soGhe, ghe.type2);
                }
            }
        }
        // "Couple" types count only in BHD or GLX mode; in CGV only "Sweetbox" matches.
        if (ghe.type.contains("Sweetbox") || ((isBHD || isGLX) && ghe.type.contains("Couple"))) {
            VMLog.d(TAG, "Sweetbox chon ghe : " + ghe.chonGhe);
            if (ghe.chonGhe == false) {
                for (int i = 0; i < phongChieu.giaVe.size(); i++) {
                    if ((phongChieu.giaVe.get(i).tenVe.contains("Sweetbox") || ((isBHD || isGLX) && phongChieu.giaVe.get(i).tenVe.contains("Couple"))) && ticketMap.get(phongChieu.giaVe.get(i).tenVe) != null) {
                        int slGhe = ticketMap.get(phongChieu.giaVe.get(i).tenVe);
                        VMLog.d(TAG, "Sweetbox slGhe : " + slGhe);
                        if (slGhe > 0) {
                            VMLog.d(TAG, "Sweetbox getSLLoaiGhe : " + slGhe);
                            if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 1) {
                                chon1Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe, tvGheChon);
                                break;
                            } else if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 2) {
                                chon2Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe);
                                break;
                            } else if (phongChieu.giaVe.get(i).getSLLoaiGhe() == 4) {
                                chon4Ghe(ghe, slGhe, phongChieu.giaVe.get(i).tenVe);
                                break;
                            }
                        }
                    }
                }
            } else {
                int soGhe = ticketMap.get(ghe.type2);
                if (ghe.getDiffChonGhe() < 1) {
                    bo1Ghe(ghe, soGhe, ghe.type2, tvGheChon);

                } else if (ghe.getDiffChonGhe() == 1) {
                    bo2Ghe(ghe, soGhe, ghe.type2);
                } else if (ghe.getDiffChonGhe() <= 4) {
                    bo4Ghe(ghe, soGhe, ghe.type2);
                }

            }

        }

    }

    /**
     * Reserves one seat of the ticket before toggling, then checks ghe.chonGhe. If
     * changeThongTinGhe refused the pick because of a seat limit or checkChonGhe, the count and
     * type2 are restored. Example: a count of 2 drops to 1 and stays 1 on success, or returns to 2
     * on refusal.
     */
    public void chon1Ghe(GiaoDienDatVeXemPhim.Ghe ghe, int soGhe, String loaiGhe, TextViewGheNgoi tvGheChon) {
        ticketMap.put(loaiGhe, soGhe - 1);
        ghe.type2 = loaiGhe;
        ghe.slGhe = 1;
        changeThongTinGhe(tvGheChon, ghe);
        if (!ghe.chonGhe) {
            ticketMap.put(loaiGhe, soGhe);
            ghe.type2 = null;
        }
    }

    /**
     * Refunds one seat and clears type2 before changeThongTinGhe removes the seat; unlike
     * chon1Ghe, it does not check the result.
     */
    public void bo1Ghe(GiaoDienDatVeXemPhim.Ghe ghe, int soGhe, String loaiGhe, TextViewGheNgoi tvGheChon) {
        ticketMap.put(loaiGhe, soGhe + 1);
        ghe.type2 = null;
        changeThongTinGhe(tvGheChon, ghe);
    }

    /**
     * Takes the group from phongChieu.lay2GheLienKeCGV and gives each member slGhe 2, the ticket
     * name, and a range from the first to the last member's vitriGhe. Each member is toggled
     * through changeThongTinGhe, so its id goes to sIDGheDoi, and every member's view is taken
     * from the tapped seat's row. The count drops by 2 once, whatever the group size, and an empty
     * group changes nothing. Example: members at 4 and 5 get range 4 to 5, their views are
     * children 5 and 6, and a count of 4 becomes 2.
     */
    public void chon2Ghe(GiaoDienDatVeXemPhim.Ghe ghe, int soGhe, String loaiGhe) {
        LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(ghe.vitriDay);
        ArrayList<GiaoDienDatVeXemPhim.Ghe> ls2GheLienKe = phongChieu.lay2GheLienKeCGV(ghe);
        VMLog.d(TAG, "lay2GheLienKe : " + ls2GheLienKe.size());
        if (!ls2GheLienKe.isEmpty()) {
            for (int i = 0; i < ls2GheLienKe.size(); i++) {
                ls2GheLienKe.get(i).slGhe = 2;
                ls2GheLienKe.get(i).type2 = loaiGhe;
                ls2GheLienKe.get(i).startDayChon = ls2GheLienKe.get(0).vitriGhe;
                ls2GheLienKe.get(i).endDayChon = ls2GheLienKe.get(ls2GheLienKe.size() - 1).vitriGhe;

                TextViewGheNgoi tvGheNgoi = (TextViewGheNgoi) lnDay.getChildAt(ls2GheLienKe.get(i).vitriGhe + 1);
                changeThongTinGhe(tvGheNgoi, ls2GheLienKe.get(i));
            }
            ticketMap.put(loaiGhe, soGhe - 2);
        }
    }

    /**
     * Tries each name in listTenGhe whose ticketMap count is positive, using
     * phongChieu.lay2GheLienKe and reading the count from the map rather than from a parameter.
     * For each such name, the pair found is tagged and toggled, and that name's count drops by 2.
     */
    public void chon2Ghe2(GiaoDienDatVeXemPhim.Ghe ghe, String[] listTenGhe) {
        for (int j = 0; j < listTenGhe.length; j++) {
            if (ticketMap.get(listTenGhe[j]) != null && ticketMap.get(listTenGhe[j]) > 0) {
                LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(ghe.vitriDay);
                ArrayList<GiaoDienDatVeXemPhim.Ghe> ls2GheLienKe = phongChieu.lay2GheLienKe(ghe);
                if (!ls2GheLienKe.isEmpty()) {
                    for (int i = 0; i < ls2GheLienKe.size(); i++) {
                        ls2GheLienKe.get(i).slGhe = 2;
                        ls2GheLienKe.get(i).type2 = listTenGhe[j];
                        ls2GheLienKe.get(i).startDayChon = ls2GheLienKe.get(0).vitriGhe;
                        ls2GheLienKe.get(i).endDayChon = ls2GheLienKe.get(ls2GheLienKe.size() - 1).vitriGhe;

                        TextViewGheNgoi tvGheNgoi = (TextViewGheNgoi) lnDay.getChildAt(ls2GheLienKe.get(i).vitriGhe + 1);
                        changeThongTinGhe(tvGheNgoi, ls2GheLienKe.get(i));
                    }
                    ticketMap.put(listTenGhe[j], ticketMap.get(listTenGhe[j]) - 2);
                }
            }
        }

    }


    /**
     * Reverses chon2Ghe using phongChieu.bo2GheLienKe. Each member loses type2 and its range (set
     * to -1) and is toggled off, which also clears slGhe and removes its id from sIDGheDoi; the
     * ticket gets 2 seats back.
     */
    public void bo2Ghe(GiaoDienDatVeXemPhim.Ghe ghe, int soGhe, String loaiGhe) {
        LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(ghe.vitriDay);
        ArrayList<GiaoDienDatVeXemPhim.Ghe> ls2GheLienKe = phongChieu.bo2GheLienKe(ghe);
        if (!ls2GheLienKe.isEmpty()) {
            for (int i = 0; i < ls2GheLienKe.size(); i++) {
                ls2GheLienKe.get(i).type2 = null;
                ls2GheLienKe.get(i).startDayChon = -1;
                ls2GheLienKe.get(i).endDayChon = -1;
                TextViewGheNgoi tvGheNgoi = (TextViewGheNgoi) lnDay.getChildAt(ls2GheLienKe.get(i).vitriGhe + 1);
                changeThongTinGhe(tvGheNgoi, ls2GheLienKe.get(i));
            }
            ticketMap.put(loaiGhe, soGhe + 2);
        }
    }

    /**
     * Same as chon2Ghe for groups of four from phongChieu.lay4GheLienKe: slGhe 4 sends the ids to
     * sIDGheBon, and the count drops by 4. Example: members at 8 to 11 get range 8 to 11 and views
     * 9 to 12.
     */
    public void chon4Ghe(GiaoDienDatVeXemPhim.Ghe ghe, int soGhe, String loaiGhe) {
        LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(ghe.vitriDay);
        ArrayList<GiaoDienDatVeXemPhim.Ghe> ls4GheLienKe = phongChieu.lay4GheLienKe(ghe);
        if (!ls4GheLienKe.isEmpty()) {
            for (int i = 0; i < ls4GheLienKe.size(); i++) {
                ls4GheLienKe.get(i).slGhe = 4;
                ls4GheLienKe.get(i).type2 = loaiGhe;
                ls4GheLienKe.get(i).startDayChon = ls4GheLienKe.get(0).vitriGhe;
                ls4GheLienKe.get(i).endDayChon = ls4GheLienKe.get(ls4GheLienKe.size() - 1).vitriGhe;
                TextViewGheNgoi tvGheNgoi = (TextViewGheNgoi) lnDay.getChildAt(ls4GheLienKe.get(i).vitriGhe + 1);
                changeThongTinGhe(tvGheNgoi, ls4GheLienKe.get(i));
            }
            ticketMap.put(loaiGhe, soGhe - 4);
        }
    }

    /**
     * Undoes chon4Ghe through phongChieu.bo4GheLienKe and returns 4 seats to the ticket.
     */
    public void bo4Ghe(GiaoDienDatVeXemPhim.Ghe ghe, int soGhe, String loaiGhe) {
        LinearLayout lnDay = (LinearLayout) lnPhongChieu.getChildAt(ghe.vitriDay);
        ArrayList<GiaoDienDatVeXemPhim.Ghe> ls4GheLienKe = phongChieu.bo4GheLienKe(ghe);
        if (!ls4GheLienKe.isEmpty()) {
            for (int i = 0; i < ls4GheLienKe.size(); i++) {
                ls4GheLienKe.get(i).type2 = null;
                ls4GheLienKe.get(i).startDayChon = -1;
                ls4GheLienKe.get(i).endDayChon = -1;
                TextViewGheNgoi tvGheNgoi = (TextViewGheNgoi) lnDay.getChildAt(ls4GheLienKe.get(i).vitriGhe + 1);
                changeThongTinGhe(tvGheNgoi, ls4GheLienKe.get(i));
            }
            ticketMap.put(loaiGhe, soGhe + 4);
        }
    }

    //Lấy giá vé theo từng rập phim
    public double getGiaVe(GiaoDienDatVeXemPhim.Ghe ghe) {
        // Chooses the price table by the idRap of the selected cinema, read at spinner position
        // minus one. Five id strings are tested, and both the last of them and any unknown id use
        // getGiaVeTimeCity.
        if (rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap.equals("29")) {
            return getGiaVeTheGarden(ghe);
        } else if (rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap.equals("30")) {
            return getGiaVeLongBien(ghe);
        } else if (rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap.equals("31")) {
            return getGiaVeNhaTrang(ghe);
        } else if (rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap.equals("32")) {
            return getGiaVeRoyal(ghe);
        } else if (rapPhim.result.dsRapPhim.get(posSpinChonRap - 1).idRap.equals("33")) {
            return getGiaVeTimeCity(ghe);
        } else {
            return getGiaVeTimeCity(ghe);
        }
    }

    /**
     * Starts from GIA_VE_NHA_TRANG and replaces it with base plus a surcharge chosen by four
     * tests: a film name with "3D" but not "Lounge", a holiday or weekend, a showtime from 17h,
     * and vip == 1. Other vip values are priced as standard, and if an adapter check throws, the
     * base is returned. Example: a 3D weekday evening VIP seat is 50000 + 60000 = 110000.
     */
    public double getGiaVeNhaTrang(GiaoDienDatVeXemPhim.Ghe ghe) {
        double giaVe = GIA_VE_NHA_TRANG;
        if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                !rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim k phải là Lounge
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim
                    if (adapterGioChieuPhim.checkAfer17h()) { //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_NHA_TRANG + 60000;
                        else
                            giaVe = GIA_VE_NHA_TRANG + 40000;
                    } else {    //trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_NHA_TRANG + 20000;
                        else
                            giaVe = GIA_VE_NHA_TRANG + 10000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_NHA_TRANG + 70000;
                        else
                            giaVe = GIA_VE_NHA_TRANG + 60000;
                    } else {    //Trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_NHA_TRANG + 40000;
                        else
                            giaVe = GIA_VE_NHA_TRANG + 30000;
                    }

                }
            } catch (Exception ignored) {

            }
        } else {
            // Titles without "3D", or with "Lounge": a holiday or weekend before 17h is base +
            // 10000 for any seat, and other weekdays before 17h keep the base of 50000.
            try {
                if (adapterNgayChieuPhim.checkHoliday() || adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim

                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_NHA_TRANG + 20000;
                        else
                            giaVe = GIA_VE_NHA_TRANG + 15000;
                    } else { //trước 17h
                        giaVe = GIA_VE_NHA_TRANG + 10000;
                    }
                } else {    //Ngày thường
                    // Thursday is checked before the hour, so an ordinary Thursday costs 45000 for
                    // any seat, even in the evening.
                    if (adapterNgayChieuPhim.checkTHURSDAY()) {
                        giaVe = GIA_VE_NHA_TRANG - 5000;
                    } else {
                        if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_NHA_TRANG + 10000;
                            else
                                giaVe = GIA_VE_NHA_TRANG + 5000;
                        }

                    }
                }
            } catch (Exception ignored) {

            }
        }
        return giaVe;
    }

    /**
     * Base GIA_VE_TIMECITY_ROYAL with three film cases: "3D" without "Lounge", "3D" with "Lounge",
     * and the rest. vip 1 and vip 2 get separate surcharges here. Example: a 3D weekend evening
     * seat with vip 2 is 70000 + 135000 = 205000.
     */
    public double getGiaVeTimeCity(GiaoDienDatVeXemPhim.Ghe ghe) {
        double giaVe = GIA_VE_TIMECITY_ROYAL;
        if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                !rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim k phải là Lounge
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 90000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 95000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 80000;
                    } else { //Trước 17h
                        // Example: a 3D weekday before 17h with vip 0 is 70000 + 60000 = 130000.
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 70000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 75000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 60000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 130000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 135000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 120000;
                    } else { //Trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 110000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 115000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 100000;
                    }
                }
            } catch (Exception ignored) {

            }
        } else if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim là Lounge
            // Lounge prices ignore the seat kind; a weekday before 17h is 70000 + 130000 = 200000.
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        giaVe = GIA_VE_TIMECITY_ROYAL + 180000;
                    } else { //Trước 17h
                        giaVe = GIA_VE_TIMECITY_ROYAL + 130000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        giaVe = GIA_VE_TIMECITY_ROYAL + 230000;
                    } else { //Trước 17h
                        giaVe = GIA_VE_TIMECITY_ROYAL + 180000;
                    }
                }
            } catch (Exception ignored) {

            }
        } else {
            // Titles without "3D", including Lounge titles without it, land here. On a weekday
            // before 17h, a vip 0 seat keeps 70000, vip 1 pays 75000 and vip 2 pays 80000. An
            // ordinary Thursday prices vip 2 at 60000 and other seats at 55000, whatever the hour.
            try {
                if (adapterNgayChieuPhim.checkHoliday() || adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim

                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 25000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 30000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 20000;
                    } else { //trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 15000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 20000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 10000;

                    }
                } else {    //Ngày thường
                    if (adapterNgayChieuPhim.checkTHURSDAY()) {
                        if (ghe.vip == 2) {
                            giaVe = GIA_VE_TIMECITY_ROYAL - 10000;
                        } else {
                            giaVe = GIA_VE_TIMECITY_ROYAL - 15000;
                        }
                    } else {
                        if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 15000;
                            else if (ghe.vip == 2)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 20000;
                            else
                                giaVe = GIA_VE_TIMECITY_ROYAL + 10000;
                        } else { //trước 17h
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 5000;
                            else if (ghe.vip == 2)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 10000;
                        }

                    }
                }
            } catch (Exception ignored) {

            }
        }
        return giaVe;
    }

    /**
     * Same structure as getGiaVeNhaTrang, on GIA_VE_LONG_BIEN, with vip == 1 as the only premium
     * seat. Example: a 3D holiday evening non-VIP seat is 55000 + 85000 = 140000, and an ordinary
     * Thursday for a title without "3D" is 45000.
     */
    public double getGiaVeLongBien(GiaoDienDatVeXemPhim.Ghe ghe) {
        double giaVe = GIA_VE_LONG_BIEN;
        if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                !rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim k phải là Lounge
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim
                    if (adapterGioChieuPhim.checkAfer17h()) {
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_LONG_BIEN + 65000;
                        else
                            giaVe = GIA_VE_LONG_BIEN + 55000;
                    } else {
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_LONG_BIEN + 35000;
                        else
                            giaVe = GIA_VE_LONG_BIEN + 25000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_LONG_BIEN + 95000;
                        else
                            giaVe = GIA_VE_LONG_BIEN + 85000;
                    } else {
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_LONG_BIEN + 55000;
                        else
                            giaVe = GIA_VE_LONG_BIEN + 45000;
                    }

                }
            } catch (Exception ignored) {

            }
        } else {
            try {
                if (adapterNgayChieuPhim.checkHoliday() || adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim

                    if (adapterGioChieuPhim.checkAfer17h()) {
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_LONG_BIEN + 25000;
                        else
                            giaVe = GIA_VE_LONG_BIEN + 20000;
                    } else {
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_LONG_BIEN + 15000;
                        else
                            giaVe = GIA_VE_LONG_BIEN + 10000;
                    }
                } else {    //Ngày thường
                    if (adapterNgayChieuPhim.checkTHURSDAY()) {
                        giaVe = GIA_VE_LONG_BIEN - 10000;
                    } else {
                        if (adapterGioChieuPhim.checkAfer17h()) { //từ 17h trở về sau
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_LONG_BIEN + 15000;
                            else
                                giaVe = GIA_VE_LONG_BIEN + 10000;
                        } else { //trước 17h
                            // On a weekday before 17h, vip 1 pays 65000 and other seats stay at
                            // the 55000 base.
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_LONG_BIEN + 10000;
                        }

                    }
                }
            } catch (Exception ignored) {

            }
        }
        return giaVe;
    }

    /**
     * Uses the same branches and amounts as getGiaVeTimeCity, on the same base constant, so both
     * cinemas price identically; editing one table does not change the other.
     */
    public double getGiaVeRoyal(GiaoDienDatVeXemPhim.Ghe ghe) {
        double giaVe = GIA_VE_TIMECITY_ROYAL;
        if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                !rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim k phải là Lounge
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 90000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 95000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 80000;
                    } else { //Trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 70000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 75000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 60000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 130000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 135000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 120000;
                    } else { //Trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 110000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 115000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 100000;
                    }
                }
            } catch (Exception ignored) {

            }
        } else if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim là Lounge
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        giaVe = GIA_VE_TIMECITY_ROYAL + 180000;
                    } else { //Trước 17h
                        giaVe = GIA_VE_TIMECITY_ROYAL + 130000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        giaVe = GIA_VE_TIMECITY_ROYAL + 230000;
                    } else { //Trước 17h
                        giaVe = GIA_VE_TIMECITY_ROYAL + 180000;
                    }
                }
            } catch (Exception ignored) {

            }
        } else {
            try {
                if (adapterNgayChieuPhim.checkHoliday() || adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim

                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 25000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 30000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 20000;
                    } else { //trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 15000;
                        else if (ghe.vip == 2)
                            giaVe = GIA_VE_TIMECITY_ROYAL + 20000;
                        else
                            giaVe = GIA_VE_TIMECITY_ROYAL + 10000;

                    }
                } else {    //Ngày thường
                    if (adapterNgayChieuPhim.checkTHURSDAY()) {
                        if (ghe.vip == 2) {
                            giaVe = GIA_VE_TIMECITY_ROYAL - 10000;
                        } else {
                            giaVe = GIA_VE_TIMECITY_ROYAL - 15000;
                        }
                    } else {
                        if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 15000;
                            else if (ghe.vip == 2)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 20000;
                            else
                                giaVe = GIA_VE_TIMECITY_ROYAL + 10000;
                        } else { //trước 17h
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 5000;
                            else if (ghe.vip == 2)
                                giaVe = GIA_VE_TIMECITY_ROYAL + 10000;
                        }

                    }
                }
            } catch (Exception ignored) {

            }
        }
        return giaVe;
    }

    /**
     * Same structure as getGiaVeLongBien, on GIA_VE_THE_GARDEN. Example: a 3D weekday before 17h
     * VIP seat is 60000 + 40000 = 100000. For titles without "3D", an ordinary Thursday is 50000
     * for any seat, and a weekday before 17h is 65000 for vip 1 and 60000 otherwise.
     */
    public double getGiaVeTheGarden(GiaoDienDatVeXemPhim.Ghe ghe) {
        double giaVe = GIA_VE_THE_GARDEN;
        if (rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("3D") &&
                !rapPhim.result.dsPhim.get(posSpinChonPhim - 1).tenPhim.contains("Lounge")) { //check phim k phải là Lounge
            try {
                if (!adapterNgayChieuPhim.checkHoliday() && !adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim
                    if (adapterGioChieuPhim.checkAfer17h()) { //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_THE_GARDEN + 70000;
                        else
                            giaVe = GIA_VE_THE_GARDEN + 60000;
                    } else {    //trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_THE_GARDEN + 40000;
                        else
                            giaVe = GIA_VE_THE_GARDEN + 30000;
                    }
                } else {    //Là holiday or Weekend
                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_THE_GARDEN + 100000;
                        else
                            giaVe = GIA_VE_THE_GARDEN + 90000;
                    } else {    //Trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_THE_GARDEN + 60000;
                        else
                            giaVe = GIA_VE_THE_GARDEN + 50000;
                    }

                }
            } catch (Exception ignored) {

            }
        } else {
            try {
                if (adapterNgayChieuPhim.checkHoliday() || adapterNgayChieuPhim.checkWeekend()) {
                    //Check giờ chiếu phim

                    if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_THE_GARDEN + 25000;
                        else
                            giaVe = GIA_VE_THE_GARDEN + 20000;
                    } else { //trước 17h
                        if (ghe.vip == 1)
                            giaVe = GIA_VE_THE_GARDEN + 15000;
                        else
                            giaVe = GIA_VE_THE_GARDEN + 10000;
                    }
                } else {    //Ngày thường
                    if (adapterNgayChieuPhim.checkTHURSDAY()) {
                        giaVe = GIA_VE_THE_GARDEN - 10000;
                    } else {
                        if (adapterGioChieuPhim.checkAfer17h()) {   //từ 17h trở về sau
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_THE_GARDEN + 15000;
                            else
                                giaVe = GIA_VE_THE_GARDEN + 10000;
                        } else { //trước 17h
                            if (ghe.vip == 1)
                                giaVe = GIA_VE_THE_GARDEN + 5000;
                        }

                    }
                }
            } catch (Exception ignored) {

            }
        }
        return giaVe;
    }

}
