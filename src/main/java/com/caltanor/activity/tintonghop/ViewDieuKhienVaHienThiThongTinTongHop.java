/*
 * Hosts a horizontal control strip, a full-size content panel and a right-side description panel,
 * and connects them through listeners. setDoDaiView builds the three panels and must be called
 * before clickBack, rotationView or resumeView, because those methods read the panels it creates.
 * setDuLieuHienThi stores the input and starts a short timer. When the timer ends, one of two
 * things happens. For the three place types, the map filter statics and shared preferences are
 * written and the outer listener is told to show the place. Otherwise, the input goes to the
 * control strip. Picking an item in the strip hides the status bar and shows the content panel;
 * closing that panel reverses this and resumes the strip.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.map.fragment.LocationMainFragment;
import com.caltanor.activity.setting.ConfigParameterActivity;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ViewDieuKhienVaHienThiThongTinTongHop extends RelativeLayout {
    public final String TAG = "ViewDieuKhienVaHienThiThongTinTongHop";

    /**
     * Last input given to setDuLieuHienThi. It must be non-null before the timer fires, since
     * checkShowNhanhDiaDiem reads its displayType. It is also passed back to the outer listener
     * when the strip asks to show a place.
     */
    private ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input;
    /**
     * Kept as an Activity rather than a plain Context because the status bar methods need its
     * window.
     */
    private Activity context;
    private View layoutView;
    private ViewDieuKhienThongTinTongHop viewDieuKhienThongTinTongHop;
    private ViewHienThiThongTinTongHop viewHienThiThongTinTongHop;
    private ViewHienThiChiTietYoutube viewHienThiChiTietYoutube;
    private LinearLayout panelDieuKhien;
    private LinearLayout panelHienThi;
    private LinearLayout panelPhai;

    private ViewDieuKhienVaHienThiThongTinTongHopListener listener;
    /**
     * Height in pixels of the control strip. It is used both when the strip is added and when data
     * is handed to it in showDuLieu; it holds 1 until setDoDaiView is called.
     */
    private int nDoDaiViewDieuKhien = 1;

    public ViewDieuKhienVaHienThiThongTinTongHop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewDieuKhienVaHienThiThongTinTongHop(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewDieuKhienVaHienThiThongTinTongHop(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Passing this as the root attaches the inflated layout directly, so the three panel
     * containers are looked up from layoutView later.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutView = layoutInflater.inflate(R.layout.view_dieu_khien_va_hien_thi_thong_tin_tong_hop, this);
    }

    /**
     * Each panel is created only once, guarded by its null check. A second call only replaces
     * nDoDaiViewDieuKhien, which later reaches setDataHienThi, while the strip already added keeps
     * its first height.
     */
    public void setDoDaiView(int nDoDaiView, int nDoDaiViewDieuKhien) {
        this.nDoDaiViewDieuKhien = nDoDaiViewDieuKhien;

        if (panelDieuKhien == null) {
            panelDieuKhien = (LinearLayout) layoutView.findViewById(R.id.view_dieu_khien_hien_thi_thong_tin_tong_hop_view_dieu_khien);

            viewDieuKhienThongTinTongHop = new ViewDieuKhienThongTinTongHop(context, nDoDaiViewDieuKhien);
            viewDieuKhienThongTinTongHop.setListener(new ViewDieuKhienThongTinTongHop.ViewDieuKhienThongTinTongHopListener() {
                @Override
                public void ViewDieuKhienThongTinTongHopListener_HienThi(String url, String effect, String sTenVideo, String sMoTa, String idBaiBao, String sNguon, ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, int viTriBaiBaoHienTai, String sLinkBaiBaoGoc, String sTieuDe) {
                    hideStatusBar();
                    viewHienThiThongTinTongHop.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.ViewDieuKhienVaHienThiThongTinTongHopListener_showData();
                    }
                    viewHienThiThongTinTongHop.hienThi(url, effect, sTenVideo, sMoTa, idBaiBao, sNguon, danhSachDoiTuongDanhMuc, arrLinkBaiBao, viTriBaiBaoHienTai, sLinkBaiBaoGoc, sTieuDe);
                }

                @Override
                public void ViewDieuKhienThongTinTongHopListener_changeStart(int start) {
                    if (listener != null) {
                        listener.ViewDieuKhienVaHienThiThongTinTongHopListener_changeStart(start);
                    }
                }

                @Override
                public void ViewDieuKhienThongTinTongHopListener_ShowDiaDiem() {
                    if (listener != null) {
                        listener.ViewDieuKhienVaHienThiThongTinTongHopListener_showDiaDiem(input);
                    }
                }
            });
            // The strip spans the full screen width, and its height is the value passed in.
            panelDieuKhien.addView(viewDieuKhienThongTinTongHop, ScreenInfo.getScreenWidth(context), nDoDaiViewDieuKhien);
        }

        if (panelHienThi == null) {
            panelHienThi = (LinearLayout) layoutView.findViewById(R.id.view_dieu_khien_hien_thi_thong_tin_tong_hop_view_hien_thi);

            viewHienThiThongTinTongHop = new ViewHienThiThongTinTongHop(context);
            viewHienThiThongTinTongHop.setListener(new ViewHienThiThongTinTongHop.ViewHienThiThongTinTongHopListener() {
                @Override
                public void ViewHienThiThongTinTongHopListener_close(int nViTriDanhMuc, String nIdBaiBaoHienTai, ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao) {
                    viewHienThiThongTinTongHop.setVisibility(GONE);
                    showStatusBar();
                    if (listener != null) {
                        listener.ViewDieuKhienVaHienThiThongTinTongHopListener_closeData();
                    }
                    // A category index of -1 means no position to restore, so the strip resumes as
                    // it was. Any other index, for example 2, restores the strip to that category
                    // and article with the given lists.
                    if (nViTriDanhMuc == -1) {
                        resumeView();
                    } else {
                        resumeView(nViTriDanhMuc, nIdBaiBaoHienTai, danhSachDoiTuongDanhMuc, arrLinkBaiBao, objBaiBao);
                    }
                }

                @Override
                public void ViewHienThiThongTinTongHopListener_hienThiMoTa(String sMoTa) {
                    // The text is set before the panel becomes visible and slides in from the
                    // right.
                    viewHienThiChiTietYoutube.hienThi(sMoTa);
                    viewHienThiChiTietYoutube.setVisibility(VISIBLE);

                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                    viewHienThiChiTietYoutube.startAnimation(shake);
                }

                @Override
                public void ViewHienThiThongTinTongHopListener_pause() {
                    pause();
                }
            });
            // Both -1 values equal MATCH_PARENT, so the content panel fills its container.
            panelHienThi.addView(viewHienThiThongTinTongHop, -1, -1);

            // Stays hidden until the control strip asks to display an item.
            viewHienThiThongTinTongHop.setVisibility(GONE);
        }

        if (panelPhai == null) {
            panelPhai = (LinearLayout) layoutView.findViewById(R.id.view_dieu_khien_hien_thi_thong_tin_tong_hop_view_panel_phai);

            viewHienThiChiTietYoutube = new ViewHienThiChiTietYoutube(context);
            panelPhai.addView(viewHienThiChiTietYoutube, -1, -1);

            // Hidden until the content panel asks to show a description.
            viewHienThiChiTietYoutube.setVisibility(GONE);

            viewHienThiChiTietYoutube.setListener(new ViewHienThiChiTietYoutube.ViewHienThiChiTietYoutubeListener() {
                @Override
                public void ViewHienThiChiTietYoutubeListener_close() {

                    // The panel slides out and is set to GONE only when the animation ends, so it
                    // stays visible while the animation plays.
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
                    viewHienThiChiTietYoutube.startAnimation(shake);
                    shake.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewHienThiChiTietYoutube.setVisibility(GONE);
                        }
                    });
                }
            });
        }
    }

    /**
     * Clearing FLAG_FULLSCREEN brings the status bar back after the content panel closes.
     */
    private void showStatusBar() {
        if (context != null) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * FLAG_FULLSCREEN hides the status bar while content is shown.
     */
    private void hideStatusBar() {
        if (context != null) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Calling this again before the timer fires cancels the pending timer, so only the latest
     * input is shown.
     */
    public void setDuLieuHienThi(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input) {
        this.input = input;

        startWaitting();
    }

    /**
     * Handles the back key in layers, starting with the description panel, then the content panel.
     * It returns true when one of them consumed the press, and false when neither is visible so
     * the caller can handle back itself.
     */
    public boolean clickBack() {
        if (viewHienThiChiTietYoutube.getVisibility() == View.VISIBLE) {
            // This follows the same slide-out path as the description panel's close callback: the
            // panel is hidden only after the animation ends.
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHienThiChiTietYoutube.setVisibility(GONE);
                }
            });
            viewHienThiChiTietYoutube.startAnimation(shake);

            return true;
        } else if (viewHienThiThongTinTongHop.getVisibility() == View.VISIBLE) {
            // The content panel handles its own back press. It may end by firing the close
            // callback above.
            viewHienThiThongTinTongHop.clickBack();
            return true;
        }
        return false;
    }

    /**
     * Rotation matters only to the content panel. When it is hidden, this returns false.
     */
    public boolean rotationView() {
        if (viewHienThiThongTinTongHop.getVisibility() == View.VISIBLE) {
            return viewHienThiThongTinTongHop.rotationView();
        } else {
            return false;
        }
    }

    /**
     * The content panel is resumed only if it is visible. The strip is resumed whenever it exists.
     */
    public void resumeView() {
        if (viewHienThiThongTinTongHop.getVisibility() == View.VISIBLE) {
            viewHienThiThongTinTongHop.resumeView();
        }
        if (viewDieuKhienThongTinTongHop != null) {
            viewDieuKhienThongTinTongHop.resume();
        }
    }

    /**
     * Same as resumeView() for the content panel, but it also returns the strip to the given
     * category, article and lists.
     */
    public void resumeView(int nViTriDanhMuc, String nIdBaiBaoHienTai, ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc, ArrayList<ObjectAnhVaText> arrLinkBaiBao, CmRealTimeCategoryType objBaiBao) {
        if (viewHienThiThongTinTongHop.getVisibility() == View.VISIBLE) {
            viewHienThiThongTinTongHop.resumeView();
        }
        if (viewDieuKhienThongTinTongHop != null) {
            viewDieuKhienThongTinTongHop.resume(nViTriDanhMuc, nIdBaiBaoHienTai, danhSachDoiTuongDanhMuc, arrLinkBaiBao, objBaiBao);
        }
    }

    public void pause() {
        if (viewDieuKhienThongTinTongHop != null) {
            viewDieuKhienThongTinTongHop.pause();
        }
    }

    /**
     * The strip is paused before its data is cleared, then the content panel is cleared too.
     */
    public void xoaToanBo() {
        if (viewDieuKhienThongTinTongHop != null) {
            viewDieuKhienThongTinTongHop.pause();
            viewDieuKhienThongTinTongHop.xoaToanBo();
        }
        if (viewHienThiThongTinTongHop != null) {
            viewHienThiThongTinTongHop.xoaToanBo();
        }
    }

    /**
     * Returns null until setDoDaiView has run.
     */
    public View getViewDieuKhien() {
        return viewDieuKhienThongTinTongHop;
    }

    public View getViewHienThi() {
        return viewHienThiThongTinTongHop;
    }

    public void setListener(ViewDieuKhienVaHienThiThongTinTongHopListener listener) {
        this.listener = listener;
    }


    /**
     * At most one timer is pending at a time, because startWaitting cancels the previous one
     * first.
     */
    private WaittingForGetDataControl waittingForGetDataControl;

    private void stopWaitting() {
        if (waittingForGetDataControl != null) {
            waittingForGetDataControl.cancel();
        }
        waittingForGetDataControl = null;
    }

    private int timeWait = 500;

    /**
     * The delay is 10 ms for the three place types and 500 ms for the rest. Because the tick
     * interval equals the total time, the timer mainly exists to call onFinish. For example, a
     * KIEU_SAN_BAY input fires after 10 ms and goes to loadNhanhDuLieu. If creating or starting
     * the timer throws, the data is shown at once.
     */
    private void startWaitting() {
        stopWaitting();
        try {
            if (checkShowNhanhDiaDiem()) {
                timeWait = 10;
            } else {
                timeWait = 500;
            }

            waittingForGetDataControl = new WaittingForGetDataControl(timeWait, timeWait);
            waittingForGetDataControl.start();
        } catch (Exception e) {
            showDuLieu();
        }
    }

    /**
     * Delayed trigger for showDuLieu. It runs on the thread that created it, which must have a
     * Looper.
     */
    private class WaittingForGetDataControl extends CountDownTimer {

        public WaittingForGetDataControl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {// khi het gio
            showDuLieu();
        }
    }

    /**
     * Prepares the map screen for a single place chosen from outside. It sets one of three static
     * type flags and the default distance (5 for news and cinema, 500 for airports). It then
     * writes the matching filter settings to shared preferences and asks the outer listener to
     * show the place.
     */
    private void loadNhanhDuLieu(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop  input) {

        VMLog.d(TAG, "loadNhanhDuLieu view dieu khien");
        LocationMainFragment.sIdDiaDiemSearchNhanh = input.placeId;
        if(input.displayType== ViewDieuKhienThongTinTongHop.KIEU_BAO_DIEN_TU){

            LocationMainFragment.showBaoDienTu = true;
            LocationMainFragment.showRapPhim = false;
            LocationMainFragment.showSanBay = false;
            ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 5;

        }else if(input.displayType== ViewDieuKhienThongTinTongHop.KIEU_RAP_CHIEU_PHIM){

            LocationMainFragment.showBaoDienTu = false;
            LocationMainFragment.showRapPhim = true;
            LocationMainFragment.showSanBay = false;
            ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 5;

        }else if(input.displayType== ViewDieuKhienThongTinTongHop.KIEU_SAN_BAY){
            LocationMainFragment.showBaoDienTu = false;
            LocationMainFragment.showRapPhim = false;
            LocationMainFragment.showSanBay = true;
            ConfigParameterActivity.KHOANG_CACH_MAC_DINH = 500;
        }
        try{
            SharedPreferences shared = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);

            if(input != null && shared != null){
                // Uses the same placeId written to sIdDiaDiemSearchNhanh above.
                LocationMainFragment.show1DiaDiemTuNgoai = input.placeId;
                if(shared != null){
                    shared.edit().putInt("REMEMBER_LOCATION_SHOW_MAP_OR_LIST",1).commit();
                }
                // Stores the distance chosen just above for this display type.
                shared.edit().putInt("remember_distance_limit_int",ConfigParameterActivity.KHOANG_CACH_MAC_DINH).commit();
                shared.edit().putString("REMEMBER_ARRAY_CATE_SELECT_comercial", input.cateId +"").commit();
                // The near-me entry is reset to id -1 with the input's coordinates. Latitude and
                // longitude are saved as strings, and the search key is emptied.
                shared.edit().putInt("REMEMBER_LOCATION_NEAR_ME_ID",-1).commit();
                shared.edit().putString("REMEMBER_LOCATION_NEAR_ME_TITLE",context.getString(R.string.bottom_filter_controller_nearby)).commit();
                shared.edit().putString("REMEMBER_LOCATION_NEAR_ME_LAT",input.latitude+"").commit();
                shared.edit().putString("REMEMBER_LOCATION_NEAR_ME_LNG",input.longitude+"").commit();
                shared.edit().putString("REMEMBER_LOCATION_KEY_SEARCH","").commit();
                // If any preference write throws, the catch below skips this call, and the
                // listener is not notified.
                if (listener != null) {
                    listener.ViewDieuKhienVaHienThiThongTinTongHopListener_showDiaDiem(input);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Runs when the timer finishes, or directly if starting the timer failed.
     */
    private void showDuLieu() {
        if (checkShowNhanhDiaDiem()) {
            loadNhanhDuLieu(input);
        } else {
            if (viewDieuKhienThongTinTongHop != null) {
                // The strip receives the full screen width and the height stored by setDoDaiView.
                viewDieuKhienThongTinTongHop.setDataHienThi(input, ScreenInfo.getScreenWidth(context), nDoDaiViewDieuKhien);
            }
        }
    }

    /**
     * True only for the three place types that bypass the control strip.
     */
    private boolean checkShowNhanhDiaDiem(){
        return input.displayType == ViewDieuKhienThongTinTongHop.KIEU_BAO_DIEN_TU || input.displayType == ViewDieuKhienThongTinTongHop.KIEU_RAP_CHIEU_PHIM || input.displayType == ViewDieuKhienThongTinTongHop.KIEU_SAN_BAY;
    }

    /**
     * Callbacks to the owner: place requests, content shown or closed, and start-position changes
     * from the strip.
     */
    public  interface ViewDieuKhienVaHienThiThongTinTongHopListener {
        void ViewDieuKhienVaHienThiThongTinTongHopListener_showDiaDiem(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input);

        void ViewDieuKhienVaHienThiThongTinTongHopListener_showMoTa(String sMoTa);

        void ViewDieuKhienVaHienThiThongTinTongHopListener_showData();

        void ViewDieuKhienVaHienThiThongTinTongHopListener_closeData();

        void ViewDieuKhienVaHienThiThongTinTongHopListener_pause();

        void ViewDieuKhienVaHienThiThongTinTongHopListener_changeStart(int start);
    }
}
