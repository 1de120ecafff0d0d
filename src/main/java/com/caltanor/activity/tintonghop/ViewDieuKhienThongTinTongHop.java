/*
 * A RelativeLayout that hosts one content panel at a time inside an inflated container and sends
 * that panel's click and start-position events to a single outer listener. Construction inflates
 * the layout and creates three child panels, all hidden. setDataHienThi then pauses and discards
 * them, recreates only the panel that matches input.displayType, and shows it and feeds it data.
 * pause and both resume methods act only on children that currently exist. The child callbacks
 * read the listener field when a click happens, so setListener can be called before or after data
 * is set.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ViewDieuKhienThongTinTongHop extends RelativeLayout {
    /**
     * Used as the log tag for the URL logged in addView1.
     */
    public final String TAG="ViewDieuKhienThongTinTongHop";
    private ViewDieuKhienThongTinTongHopListener listener;

    /**
     * Kept as an Activity because every child constructor and ScreenInfo.getScreenWidth receive
     * it.
     */
    private Activity context;
    /**
     * This is the single container for every child panel, whatever the display type, and xoaToanBo
     * empties it.
     */
    private LinearLayout panelLoai1;
    private View layout_2;
    private ViewDieuKhienThongTinTongHopLoai1 viewDieuKhienThongTinTongHopLoai1;
    private ViewDieuKhienThongTinTongHopLoai2 viewDieuKhienThongTinTongHopLoai2;
    private ViewDieuKhienThongTinTongHopLoai3 viewDieuKhienThongTinTongHopLoai3;
    /**
     * These display-type codes are compared with input.displayType in setDataHienThi. The three
     * KIEU_CHU_CHAY codes select Loai1, KIEU_BAO_TONG_HOP selects Loai2, and the last three codes
     * produce no child panel.
     */
    public static final int KIEU_CHU_CHAY = 2;
    public static final int KIEU_CHU_CHAY_1 = 8;
    public static final int KIEU_CHU_CHAY_2 = 80;
    public static final int KIEU_BAO_TONG_HOP = 10;
    public static final int KIEU_BAO_DIEN_TU = 15;
    public static final int KIEU_RAP_CHIEU_PHIM = 16;
    public static final int KIEU_SAN_BAY = 17;
    /**
     * Height in pixels given to each child's layout params and to Loai1's constructor. It stays 1
     * unless the two-argument constructor sets it.
     */
    private int nDoDaiViewDieuKhien = 1;

    public ViewDieuKhienThongTinTongHop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The height must be assigned before initView, because the children read it while they are
     * being created.
     */
    public ViewDieuKhienThongTinTongHop(Activity context, int nDoDaiView) {
        super(context);
        this.context = context;
        nDoDaiViewDieuKhien = nDoDaiView;
        initView();
    }

    public ViewDieuKhienThongTinTongHop(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewDieuKhienThongTinTongHop(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }


    /**
     * The layout is inflated with this view as its root, so its content is attached here directly.
     * The panel lookup must come before addView, because every addViewN adds into panelLoai1.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = inflater.inflate(R.layout.view_dieu_khien_thong_tin_tong_hop, this);
        panelLoai1 = (LinearLayout) layout_2.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_1);
        addView();
    }

    /**
     * Creates the three children once, each hidden. addView4 adds nothing.
     */
    private void addView() {
        addView1();
        addView2();
        addView3();
        addView4();
    }

    /**
     * Builds Loai1 only when the field is null. After xoaToanBo clears the field, calling this
     * again creates a fresh, hidden instance.
     */
    private void addView1() {
        if (viewDieuKhienThongTinTongHopLoai1 == null) {
            viewDieuKhienThongTinTongHopLoai1 = new ViewDieuKhienThongTinTongHopLoai1(context, nDoDaiViewDieuKhien);
            viewDieuKhienThongTinTongHopLoai1.setVisibility(View.GONE);
            viewDieuKhienThongTinTongHopLoai1.setListener(new ViewDieuKhienThongTinTongHopLoai1.ViewDieuKhienThongTinTongHopLoai1Listener() {
                @Override
                public void ViewDieuKhienThongTinTongHopLoai1Listener_onClick(String url, String effect, String tenVideoYoutube, String sMoTa, String title) {
                    if (listener != null) {
                        VMLog.e(TAG, "addView1 : url = " + url);
                        if (url != null && url.length() > 10) {
                            // Loai1 supplies only the URL, effect, video name, description and
                            // title. The remaining arguments are null and the position is 0.
                            listener.ViewDieuKhienThongTinTongHopListener_HienThi(url, effect, tenVideoYoutube, sMoTa, null, null, null, null, 0, null, title);
                        }
                    }
                }

                @Override
                public void ViewDieuKhienThongTinTongHopLoai1Listener_changeStart(int Start) {
                    if (listener != null) {
                        listener.ViewDieuKhienThongTinTongHopListener_changeStart(Start);
                    }
                }
            });
            // Each child gets the full screen width and nDoDaiViewDieuKhien as its height.
            panelLoai1.addView(viewDieuKhienThongTinTongHopLoai1, ScreenInfo.getScreenWidth(context), nDoDaiViewDieuKhien);
        }
    }

    private void addView2() {
        if (viewDieuKhienThongTinTongHopLoai2 == null) {
            viewDieuKhienThongTinTongHopLoai2 = new ViewDieuKhienThongTinTongHopLoai2(context);
            viewDieuKhienThongTinTongHopLoai2.setVisibility(View.GONE);
            viewDieuKhienThongTinTongHopLoai2.setListener(new ViewDieuKhienThongTinTongHopLoai2.ViewDieuKhienThongTinTongHopLoai2Listener() {
                @Override
                public void ViewDieuKhienThongTinTongHopLoai2Listener_onClick(String url, String effect, String sTenVideo, String sMoTa, String idBaiBao, String sNguon, ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, int viTriBaiBaoHienTai, String sLinkGoc, String sTieuDe) {
                    if (listener != null) {
                        // Loai2 forwards all eleven values unchanged, including its category and
                        // article lists and its current position.
                        listener.ViewDieuKhienThongTinTongHopListener_HienThi(url, effect, sTenVideo, sMoTa, idBaiBao, sNguon, danhSachDoiTuongDanhMuc, arrLinkBaiBao, viTriBaiBaoHienTai, sLinkGoc, sTieuDe);
                    }
                }

                @Override
                public void ViewDieuKhienThongTinTongHopLoai2Listener_changeStart(int nStart) {
                    if (listener != null) {
                        // Start changes from Loai1 and Loai2 go to the same listener method.
                        listener.ViewDieuKhienThongTinTongHopListener_changeStart(nStart);
                    }
                }
            });
            panelLoai1.addView(viewDieuKhienThongTinTongHopLoai2, ScreenInfo.getScreenWidth(context), nDoDaiViewDieuKhien);
        }
    }

    private void addView3() {
        if (viewDieuKhienThongTinTongHopLoai3 == null) {
            viewDieuKhienThongTinTongHopLoai3 = new ViewDieuKhienThongTinTongHopLoai3(context);
            viewDieuKhienThongTinTongHopLoai3.setVisibility(View.GONE);
            viewDieuKhienThongTinTongHopLoai3.setListener(new ViewDieuKhienThongTinTongHopLoai3.ViewDieuKhienThongTinTongHopLoai3Listener() {
                @Override
                public void ViewDieuKhienThongTinTongHopLoai3Listener_onClick(String url, String effect, String sTenVideo, String sMoTa) {
                    if (listener != null) {
                        // Loai3 forwards four values. The identifiers, lists and title are null
                        // and the position is 0.
                        listener.ViewDieuKhienThongTinTongHopListener_HienThi(url, effect, sTenVideo, sMoTa, null, null, null, null, 0, null, null);
                    }
                }
            });
            panelLoai1.addView(viewDieuKhienThongTinTongHopLoai3, ScreenInfo.getScreenWidth(context), nDoDaiViewDieuKhien);
        }
    }

    private void addView4() {

    }

    /**
     * pause runs first so Loai2's wait is stopped while the reference still exists. xoaToanBo then
     * drops every child, and only the matching child is rebuilt. A null input, or type 15, 16 or
     * 17, leaves the panel empty. nW and nH are used only for Loai2.
     */
    public void setDataHienThi(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input, int nW, int nH) {
        pause();
        xoaToanBo();
        if (input != null && input.displayType != ViewDieuKhienThongTinTongHop.KIEU_BAO_DIEN_TU&&
                input.displayType != ViewDieuKhienThongTinTongHop.KIEU_RAP_CHIEU_PHIM&&
                input.displayType != ViewDieuKhienThongTinTongHop.KIEU_SAN_BAY) {
            if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_CHU_CHAY||
                    input.displayType == ViewDieuKhienThongTinTongHop.KIEU_CHU_CHAY_1||
                    input.displayType == ViewDieuKhienThongTinTongHop.KIEU_CHU_CHAY_2) {
                addView1();
                if (viewDieuKhienThongTinTongHopLoai1 != null) {
                    viewDieuKhienThongTinTongHopLoai1.setVisibility(View.VISIBLE);
                    viewDieuKhienThongTinTongHopLoai1.setDuLieuHienThi(input);
                }
            } else if (input.displayType == ViewDieuKhienThongTinTongHop.KIEU_BAO_TONG_HOP) {
                addView2();
                if (viewDieuKhienThongTinTongHopLoai2 != null) {
                    // With a null or empty category list, Loai2 is created but stays hidden and
                    // its wait is destroyed. Nothing is loaded.
                    if (input.danhSachDanhMuc != null && input.danhSachDanhMuc.size() > 0) {
                        viewDieuKhienThongTinTongHopLoai2.setVisibility(VISIBLE);
                        viewDieuKhienThongTinTongHopLoai2.setKichThuocItem(nW, nH);
                        viewDieuKhienThongTinTongHopLoai2.loadData(input);
                    } else {
                        viewDieuKhienThongTinTongHopLoai2.setVisibility(GONE);
                        viewDieuKhienThongTinTongHopLoai2.destroyWait();
                    }
                }
            } else {
                // Any other type adds no child, so the panel stays empty.
                int nIdDiaDiem = input.displayType;
            }
        }
    }

    public void setListener(ViewDieuKhienThongTinTongHopListener listener) {
        this.listener = listener;
    }

    /**
     * Loai1 is paused whenever it exists. Loai2 is stopped only while visible, by destroying its
     * wait and clearing its auto-run flag. Loai3 is not touched.
     */
    public void pause() {
        if (viewDieuKhienThongTinTongHopLoai1 != null) {
            viewDieuKhienThongTinTongHopLoai1.pause();
        }
        if (viewDieuKhienThongTinTongHopLoai2 != null) {
            if (viewDieuKhienThongTinTongHopLoai2.getVisibility() == VISIBLE) {
                viewDieuKhienThongTinTongHopLoai2.destroyWait();
                viewDieuKhienThongTinTongHopLoai2.bStatusAutoRun = false;
            }
        }
    }

    /**
     * Removes the children from the panel and nulls all three references. Until an addViewN call
     * recreates a child, getViewHienTai returns null and pause and resume do nothing.
     */
    public void xoaToanBo() {
        panelLoai1.removeAllViews();
        if (viewDieuKhienThongTinTongHopLoai1 != null) {
            viewDieuKhienThongTinTongHopLoai1 = null;
        }
        if (viewDieuKhienThongTinTongHopLoai2 != null) {
            viewDieuKhienThongTinTongHopLoai2 = null;
        }
        if (viewDieuKhienThongTinTongHopLoai3 != null) {
            viewDieuKhienThongTinTongHopLoai3 = null;
        }
    }

    /**
     * Mirrors pause, but Loai1 is resumed only when it is visible. For Loai2 the auto-run flag is
     * set before startWait is called.
     */
    public void resume() {
        if (viewDieuKhienThongTinTongHopLoai1 != null) {
            if (viewDieuKhienThongTinTongHopLoai1.getVisibility() == VISIBLE) {
                viewDieuKhienThongTinTongHopLoai1.resume();
            }
        }

        if (viewDieuKhienThongTinTongHopLoai2 != null) {
            if (viewDieuKhienThongTinTongHopLoai2.getVisibility() == VISIBLE) {
                viewDieuKhienThongTinTongHopLoai2.bStatusAutoRun = true;
                viewDieuKhienThongTinTongHopLoai2.startWait();
            }
        }
    }

    /**
     * Unlike the plain resume, Loai2 does not restart its wait here. Instead it is positioned on
     * the given category index and article, using the passed lists and object. Loai1 is handled
     * the same way as in resume().
     */
    public void resume(int nViTriDanhMuc, String nIdBaiBaoHienTai,
            ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao) {
        if (viewDieuKhienThongTinTongHopLoai1 != null) {
            if (viewDieuKhienThongTinTongHopLoai1.getVisibility() == VISIBLE) {
                viewDieuKhienThongTinTongHopLoai1.resume();
            }
        }

        if (viewDieuKhienThongTinTongHopLoai2 != null) {
            if (viewDieuKhienThongTinTongHopLoai2.getVisibility() == VISIBLE) {
                viewDieuKhienThongTinTongHopLoai2.bStatusAutoRun = true;
                viewDieuKhienThongTinTongHopLoai2.setBaiBaoTheoChiSoDanhMuc(nViTriDanhMuc, nIdBaiBaoHienTai, danhSachDoiTuongDanhMuc, arrLinkBaiBao, objBaiBao);
            }
        }
    }

    /**
     * Returns the last non-null child in the order 1, 2, 3, so a later child overrides an earlier
     * one. Right after construction all three exist, so the hidden Loai3 is returned. After
     * setDataHienThi with KIEU_CHU_CHAY only Loai1 exists, so Loai1 is returned.
     */
    public View getViewHienTai() {
        View viewHienTai = null;
        if (viewDieuKhienThongTinTongHopLoai1 != null) {
            viewHienTai = viewDieuKhienThongTinTongHopLoai1;
        }
        if(viewDieuKhienThongTinTongHopLoai2!=null){
            viewHienTai = viewDieuKhienThongTinTongHopLoai2;
        }
        if(viewDieuKhienThongTinTongHopLoai3!=null){
            viewHienTai = viewDieuKhienThongTinTongHopLoai3;
        }

        return viewHienTai;
    }

    /**
     * HienThi carries up to eleven values, and each child fills the ones it has. This class never
     * calls ShowDiaDiem. changeStart receives the start values forwarded from Loai1 and Loai2.
     */
    public interface ViewDieuKhienThongTinTongHopListener {
        void ViewDieuKhienThongTinTongHopListener_HienThi(String url, String effect, String sTenVideo, String sMoTa, String id, String sNguon, ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, int viTriBaiBaoHienTai, String sLinkGoc, String sTieuDe);

        void ViewDieuKhienThongTinTongHopListener_ShowDiaDiem();

        void ViewDieuKhienThongTinTongHopListener_changeStart(int nStart);
    }
}
