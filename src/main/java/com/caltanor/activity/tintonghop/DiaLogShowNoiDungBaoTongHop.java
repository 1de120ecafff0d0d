/*
 * A full-screen dialog that hosts a ViewHienThiWeb for showing an article or web page. The first
 * show() runs onCreate, which inflates the layout and adds a fresh ViewHienThiWeb to the root
 * panel, so hienThi should only be called after that. The web view's close callbacks both lead to
 * actionClose, which hides the view, calls clickBack on it, passes any category state to the
 * listener and dismisses the dialog.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.VMLog;

import java.util.ArrayList;

public class DiaLogShowNoiDungBaoTongHop extends Dialog {
    private String TAG = "DiaLogShowNoiDungBaoTongHop";
    private LinearLayout panelRoot;
    private Activity context;
    /**
     * Created in khoiTaoHienThiWeb during onCreate, so it stays null until the dialog has been
     * shown once.
     */
    private ViewHienThiWeb viewHienThiWeb;
    private DiaLogShowNoiDungBaoTongHopListener listener;

    public interface DiaLogShowNoiDungBaoTongHopListener {
        void DiaLogShowNoiDungBaoTongHop_close(int nViTriDanhMuc, String nIdBaiBaoHienTai,
                ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,
                ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao);

        void DiaLogShowNoiDungBaoTongHop_onClose();
    }

    public DiaLogShowNoiDungBaoTongHop(Activity context, DiaLogShowNoiDungBaoTongHopListener listener) {
        super(context, android.R.style.Theme);
        this.listener = listener;
        this.context = context;
    }

    private void initViews() {
        // The root panel is looked up once and then reused if initViews runs again.
        if (panelRoot == null) {
            panelRoot = (LinearLayout) findViewById(R.id.dialog_show_noi_dung_bao_tong_hop_panel_chinh);
        }
        khoiTaoHienThiWeb();
    }

    private void khoiTaoHienThiWeb() {
        VMLog.e(TAG, "khoiTaoHienThiWeb : =============================> START");
        viewHienThiWeb = new ViewHienThiWeb(context);
        viewHienThiWeb.hideCloseImage();
        viewHienThiWeb.setListener(new ViewHienThiWeb.ViewHienThiWebListener() {
            @Override
            public void ViewHienThiWebListener_close() {
                // A plain close sends -1 and nulls, so the listener gets the same callback as the
                // category-change close, just with no category data.
                actionClose(-1, null, null, null, null);
            }

            @Override
            public void ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(int nViTriDanhMuc,
                    String nIdBaiBaoHienTai,
                    ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSach,
                    ArrayList<ObjectAnhVaText> arrLink, CmRealTimeCategoryType objBaiBao) {
                actionClose(nViTriDanhMuc, nIdBaiBaoHienTai, danhSach, arrLink, objBaiBao);
            }
        });
        // The web view fills the whole root panel.
        panelRoot.addView(viewHienThiWeb, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    public void hienThi(String url, String effect, String sTenVideo, String sMoTa, String idBaiBao,
            String sNguon,
            ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,
            ArrayList<ObjectAnhVaText> arrLinkBaiBao, int nViTriAnhHienTai, String sLinkGoc,
            String sTieuDe) {
        // If url or effect is null, nothing is shown. effect is only used in this check.
        if (effect != null && url != null) {
            VMLog.e(TAG, "hienThi : url : " + url);
            viewHienThiWeb.setVisibility(View.VISIBLE);
            // The newspaper-style layout needs both the category list and the article links, plus
            // the current image index. Without them the view falls back to a plain web page.
            if (danhSachDoiTuongDanhMuc != null && arrLinkBaiBao != null) {
                viewHienThiWeb.showGiaoDienGiongGiaoDienBaoDienTu(danhSachDoiTuongDanhMuc,
                        arrLinkBaiBao, nViTriAnhHienTai);
            } else {
                viewHienThiWeb.showGiaoDienWebDonThuan();
            }
            viewHienThiWeb.hienThi(url, idBaiBao, sNguon, sLinkGoc, sTieuDe);
        }
    }

    private void actionClose(int nViTriDanhMuc, String nIdBaiBaoHienTai,
            ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSach,
            ArrayList<ObjectAnhVaText> arrLink, CmRealTimeCategoryType objBaiBao) {
        // Because the view is set to GONE here, a second close call skips clickBack. The listener
        // is still notified and dismiss still runs.
        if (viewHienThiWeb != null && viewHienThiWeb.getVisibility() == View.VISIBLE) {
            viewHienThiWeb.setVisibility(View.GONE);
            viewHienThiWeb.clickBack();
        }
        if (listener != null) {
            listener.DiaLogShowNoiDungBaoTongHop_close(nViTriDanhMuc, nIdBaiBaoHienTai, danhSach, arrLink,
                    objBaiBao);
        }
        // dismiss runs after the listener has had its callback.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_show_noi_dung_bao_tong_hop);
        initViews();
    }

    @Override
    public void show() {
        // The first call runs onCreate, which creates the web view that hienThi relies on.
        super.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never dismisses the dialog directly. It only
        // forwards to the web view's clickBack.
        if (viewHienThiWeb != null) {
            viewHienThiWeb.clickBack();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This returns false without calling super, which skips Dialog's default touch handling,
        // including cancelling the dialog on an outside touch.
        return false;
    }

}
