/*
 * Builds a location-service registration form inside a LinearLayout and submits it as a device
 * registration or update. Two panels, public and private, are filled from the inflated layout, and
 * nLoaiDichVuDaChon decides which panel is visible and which selection fields the popups, adapters
 * and gallery results write to. A submit collects the visible panel's input into regDeviceInput,
 * then passes it through nhapToken, which may show a login dialog, and on to actionReg or
 * actionEdit. Those ask for a token and call the commercial service; a reply with exactly one
 * device is stored in ServiceDynamicLocation's static fields and its id in shared preferences,
 * then the form reloads from it and location pushing starts. Two static id strings let code
 * outside this view route a picked image path or phone number back to the slot waiting for it.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.DynamicPlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmDangKiThietBi;
import com.caltanor.activity.demo.services.result.CmLoaiThietBi;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.common.Common;

import common.ScreenInfo;
import common.VMLog;

import globals.Constants;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import widget.AlertDialog;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

/**
 * Each of the three constructors stores the Activity and runs initView. The Activity type is
 * required because the Timer callbacks use runOnUiThread and every dialog and popup is built on
 * it.
 */
public class ViewDisplayRegisterPossition extends LinearLayout {
    public final String TAG = "ViewDisplayRegisterPossition";
    private Activity context;
    private View layoutView;
    /**
     * Opened once in initView as a private preference file. Written only after a successful
     * register or edit, when the device id is saved under a fixed key with a synchronous commit.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Values for nLoaiDichVuDaChon. PUBLIC is the default and shows panelDinhViCongCong, PRIVATE
     * shows panelDinhViRieng, and GROUP shows panelDinhViGroup.
     */
    public final static int LOAI_DICH_VU_PUBLIC = 1;
    public final static int LOAI_DICH_VU_PRIVATE = 2;
    public final static int LOAI_DICH_VU_GROUP = 3;
    /**
     * Exactly one of these three panels is visible after showViewDangKiDinhVi runs with a value of
     * 1, 2 or 3. Any other value hides all three.
     */
    private LinearLayout panelDinhViCongCong;
    private LinearLayout panelDinhViRieng;
    private LinearLayout panelDinhViGroup;

    /**
     * anHienVungThongTin toggles these two. The public info panel is always shown; the private
     * info panel appears only while the public device category is 20.
     */
    private LinearLayout panelThongTinDinhViCongCong;
    private LinearLayout panelThongTinDinhViRieng;

    private CheckBox checkBoxDinhViCongCong;
    private CheckBox checkBoxDinhViRieng;
    private CheckBox cbDieuKhoanCongCong;
    private EditText edtNameCongCong;
    private EditText edtSoViDienThoaiCongCong;
    private TextView edtThoiGianDangKiDichVuCongCong;
    private ProgressBar progressBar;
    private EditText edtMoTaCongCong;
    private LinearLayout panelLoadImageCongCong;
    /**
     * Six public image slots. Their upload callbacks call actionDangKiCongCong again, so a submit
     * that has to upload first continues from there.
     */
    private ViewLoadImage[] arrViewLoadImageCongCong;
    private TextView edtVideo1CongCong;
    private TextView edtVideoQuangCaoKhuyenMaiCongCong;
    private EditText edtGianHangCongCong;
    private Button btnDangKiCongCong;
    private ScrollView scrollview;
    /**
     * Rebuilt on each submit by actionDangKiRieng or actionDangKiCongCong. Later steps add
     * userToken, talvoTro and deviceId to it. The login and token dialog callbacks read this field
     * when they fire, not a copy taken at submit time.
     */
    private DynamicPlaceServiceSecurity.RegDeviceInput regDeviceInput;
    private TextView tvLoaiDinhVi;
    private TextView tvLoaiDichVuCongCong;
    /**
     * Device category list from the server. It stays null until getDeviceCategory succeeds, and a
     * failed fetch sets it back to null, so the next tap on a category field fetches again.
     */
    private CmLoaiThietBi cmLoaiThietBi;
    private EditText edt6SoTalvoTro;
    private EditText edt6SoTalvoTroCongCong;
    private CheckBox cbDieuKhoanRieng;
    private EditText edtName;
    private EditText edtSoViDienThoai;
    private LinearLayout panelListSdt1;
    /**
     * One hundred phone rows created once in loadViewPrivate. Adding and deleting only change
     * visibility, so the list never holds more than 100 numbers.
     */
    private ViewInputPhoneNumber[] arrEdtSdt;
    private EditText edtMatKhau;
    private EditText edtCmndHoChieu;
    private EditText edtBienKiemSoat;
    private TextView tvNgayCap;
    private EditText edtNoiCap;
    private EditText edtSoGiayPhepLaiXe;
    private EditText edtThuongHieuXe;
    private EditText edtMucGia;
    private EditText edtDiaBanHoatDong;
    private EditText edtThoiGianCapNhatToaDo;
    private TextView edtThoiGianDangKiDichVu;
    private TextView tvLoaiDichVu;
    private EditText edtMoTa;
    private LinearLayout panelLoadImage;
    private ViewLoadImage[] arrViewLoadImage;
    private TextView edtVideo1;
    private TextView edtVideo2;
    private TextView edtVideo3;
    private TextView edtVideo4;
    private TextView edtVideoQuangCaoKhuyenMai;
    private Button btnDangKi;
    /**
     * danh sách thời gian sử dụng dịch vụ
     */
    private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
    /**
     * text mô tả đăng ký dịch vụ
     */
    private TextView edtMoTaDangKiDichVuCongCong;
    /**
     * Kept only while the video dialog is open; its dismiss listener sets this back to null.
     */
    DialogLoadVideoFromYoutube dialogLoadVideoFromYoutube;
    /**
     * getIndexViewLoadImage and getIndexViewLoadImageCongCong compare this id against each slot
     * through isView. initView clears it.
     */
    public static String sIdViewLoadImageNeedResult = "";
    /**
     * getIndexViewLoadPhoneNumber compares this id against each phone row. Being static, it is
     * shared by every instance of this view.
     */
    public static String sIdViewLoadPhoneNumberNeedResult = "";
    /**
     * Background colour for the highlighted row in the category, duration and service-type popups.
     */
    int nMaMauSelect = 0xff0099cc;
    /**
     * Sentinel for "nothing chosen". The submit checks compare the category and duration fields
     * against it, and a failed parse of a duration name falls back to it.
     */
    private final int CHUA_CHON = -1;
    private int nLoaiThietBiDaChonRieng = CHUA_CHON;
    private int nThoiGianSuDungDichVu = CHUA_CHON;
    /**
     * Starts on the public panel, so a new form opens with panelDinhViCongCong visible.
     */
    private int nLoaiDichVuDaChon = LOAI_DICH_VU_PUBLIC;
    private final String KI_TU_SPLIT = ";";

    private int nLoaiThietBiDaChonCongCong = CHUA_CHON;
    /**
     * Hours parsed from the chosen duration entry's name, for example "72" gives 72. It is sent as
     * the duration string "72" while statusHetHan is true.
     */
    private int nThoiGianSuDungDichVuCongCong = CHUA_CHON;

    // sự kiện lựa chọn video
    private View.OnClickListener suKienLuaChonVideo = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A new dialog is created on every tap. The field only tracks the dialog that is
            // currently open.
            dialogLoadVideoFromYoutube = new DialogLoadVideoFromYoutube(context);
            dialogLoadVideoFromYoutube.setListener(new DialogLoadVideoFromYoutube.DialogLoadVideoFromYoutubeListener() {
                @Override
                public void DialogLoadVideoFromYoutubeListener_url(String url) {
                    // Only text containing the "youtube.com/watch?v=" pattern is accepted. A null
                    // or any other URL is dropped without a message, and the field keeps its
                    // previous text.
                    if (url != null && url.contains("youtube.com/watch?v=")) {
                        TextView tv = (TextView) v;
                        tv.setText(url);
                    }
                }
            });
            dialogLoadVideoFromYoutube.show();
            // The dismiss listener is attached after show and only clears the reference, so
            // closing the dialog never changes the field text.
            dialogLoadVideoFromYoutube.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogLoadVideoFromYoutube = null;
                }
            });
        }
    };

    /**
     * Set true when the user confirms the alert in showThayDoiDichVuVuaChon. It is reset to false
     * together with both change flags after a successful register or edit.
     */
    private boolean bStatusPayMoney = false;
    /**
     * trạng thái thay đổi dịch vụ từ riêng sang công cộng
     */
    private boolean bStatusThayDoiViChuyenTuRiengSangCongCong = false;
    /**
     * trạng thái thay đổi dịch vụ từ công cộng sang sang riêng
     */
    private boolean bStatusThayDoiViChuyenTuCongCongSangRieng = false;

    /**
     * Starts true, which counts as expired. loadDuLieuNguoiDung sets it false when the stored
     * activeTo is still in the future. While it is false, the public duration popup is blocked and
     * actionDangKiCongCong sends a null duration.
     */
    private boolean statusHetHan = true;

    /**
     * Code-side constructor; the layout is inflated into this view at once by initView.
     */
    public ViewDisplayRegisterPossition(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Layout-inflation constructor; initView runs the same setup as the one-argument constructor.
     */
    public ViewDisplayRegisterPossition(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Styled-inflation constructor; initView runs the same setup as the other constructors.
     */
    public ViewDisplayRegisterPossition(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Setup order matters. The layout is inflated first, then the duration list is built, then the
     * shared panels and checkboxes are looked up, a category prefetch starts, and both form panels
     * are bound. panelDinhViCongCong must be found before loadViewPrivate and loadViewPublic,
     * because both pass it to every image slot's setIdView.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout to this view. Both layoutView.findViewById
        // and this.findViewById then see the same children.
        layoutView = inflater.inflate(R.layout.view_display_register_posstion, this);
        ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult = "";
        // load loại dịch vụ thời gian sử dụng về
        if(Data.nLangId == 1) {
            cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 ngày\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 ngày\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 ngày\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 ngày\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 ngày\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 ngày\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 ngày\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 ngày\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 ngày\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 ngày\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 ngày\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 ngày\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 ngày\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 ngày\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 ngày\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 ngày\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 ngày\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 ngày\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 ngày\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 ngày\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 ngày\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 ngày\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 ngày\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 ngày\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 ngày\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 ngày\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 ngày\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 ngày\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 ngày\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 ngày\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 ngày\",\"isEnable\":1}]}", CmThoiGianSuDungDichVu.class);
        }
        else{
            cmThoiGianSuDungDichVu = new Gson().fromJson("{\"list\":[{\"name\":\"24\",\"fee\":\"8000 vnđ\",\"title\":\"1 day\",\"isEnable\":1},{\"name\":\"48\",\"fee\":\"10000 vnđ\",\"title\":\"2 day\",\"isEnable\":1},{\"name\":\"72\",\"fee\":\"10000 vnđ\",\"title\":\"3 day\",\"isEnable\":1},{\"name\":\"96\",\"fee\":\"0 vnđ\",\"title\":\"4 day\",\"isEnable\":1},{\"name\":\"120\",\"fee\":\"10000 vnđ\",\"title\":\"5 day\",\"isEnable\":1},{\"name\":\"144\",\"fee\":\"10000 vnđ\",\"title\":\"6 day\",\"isEnable\":1},{\"name\":\"168\",\"fee\":\"10000 vnđ\",\"title\":\"7 day\",\"isEnable\":1},{\"name\":\"192\",\"fee\":\"10000 vnđ\",\"title\":\"8 day\",\"isEnable\":1},{\"name\":\"216\",\"fee\":\"10000 vnđ\",\"title\":\"9 day\",\"isEnable\":1},{\"name\":\"240\",\"fee\":\"10000 vnđ\",\"title\":\"10 day\",\"isEnable\":1},{\"name\":\"264\",\"fee\":\"10000 vnđ\",\"title\":\"11 day\",\"isEnable\":1},{\"name\":\"288\",\"fee\":\"10000 vnđ\",\"title\":\"12 day\",\"isEnable\":1},{\"name\":\"312\",\"fee\":\"10000 vnđ\",\"title\":\"13 day\",\"isEnable\":1},{\"name\":\"336\",\"fee\":\"10000 vnđ\",\"title\":\"14 day\",\"isEnable\":1},{\"name\":\"360\",\"fee\":\"10000 vnđ\",\"title\":\"15 day\",\"isEnable\":1},{\"name\":\"384\",\"fee\":\"10000 vnđ\",\"title\":\"16 day\",\"isEnable\":1},{\"name\":\"408\",\"fee\":\"10000 vnđ\",\"title\":\"17 day\",\"isEnable\":1},{\"name\":\"432\",\"fee\":\"10000 vnđ\",\"title\":\"18 day\",\"isEnable\":1},{\"name\":\"456\",\"fee\":\"10000 vnđ\",\"title\":\"19 day\",\"isEnable\":1},{\"name\":\"480\",\"fee\":\"10000 vnđ\",\"title\":\"20 day\",\"isEnable\":1},{\"name\":\"504\",\"fee\":\"10000 vnđ\",\"title\":\"21 day\",\"isEnable\":1},{\"name\":\"528\",\"fee\":\"10000 vnđ\",\"title\":\"22 day\",\"isEnable\":1},{\"name\":\"552\",\"fee\":\"10000 vnđ\",\"title\":\"23 day\",\"isEnable\":1},{\"name\":\"576\",\"fee\":\"10000 vnđ\",\"title\":\"24 day\",\"isEnable\":1},{\"name\":\"600\",\"fee\":\"10000 vnđ\",\"title\":\"25 day\",\"isEnable\":1},{\"name\":\"624\",\"fee\":\"10000 vnđ\",\"title\":\"26 day\",\"isEnable\":1},{\"name\":\"648\",\"fee\":\"10000 vnđ\",\"title\":\"27 day\",\"isEnable\":1},{\"name\":\"672\",\"fee\":\"10000 vnđ\",\"title\":\"28 day\",\"isEnable\":1},{\"name\":\"696\",\"fee\":\"10000 vnđ\",\"title\":\"29 day\",\"isEnable\":1},{\"name\":\"720\",\"fee\":\"0 vnđ\",\"title\":\"30 day\",\"isEnable\":1},{\"name\":\"744\",\"fee\":\"10000 vnđ\",\"title\":\"31 day\",\"isEnable\":1}]}", CmThoiGianSuDungDichVu.class);
        }

        // The null guards here and in the loaders make each lookup and listener setup happen once
        // per field. Running initView again would not re-bind anything already found.
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("cynelin share preference", Context.MODE_PRIVATE);
        if (scrollview == null)
            scrollview = (ScrollView) findViewById(R.id.view_display_register_posstion_scroll_view);
        if (panelThongTinDinhViCongCong == null)
            panelThongTinDinhViCongCong = (LinearLayout) layoutView.findViewById(R.id.view_display_register_posstion_panel_thong_tin_cong_cong);
        if (panelThongTinDinhViRieng == null)
            panelThongTinDinhViRieng = (LinearLayout) layoutView.findViewById(R.id.view_display_register_posstion_panel_thong_tin_rieng);
        if (panelDinhViCongCong == null)
            panelDinhViCongCong = (LinearLayout) layoutView.findViewById(R.id.view_display_register_position_panel_dinh_vi_cong_cong);
        if (panelDinhViRieng == null)
            panelDinhViRieng = (LinearLayout) layoutView.findViewById(R.id.view_display_register_position_panel_dinh_vi_rieng);
        if (panelDinhViGroup == null)
            panelDinhViGroup = (LinearLayout) layoutView.findViewById(R.id.view_display_register_position_panel_dinh_vi_group);
        // The two checkboxes act as a radio pair. Unchecking the public box switches to private
        // and checks the private box. setChecked does not fire an OnClickListener, so the paired
        // listener does not re-enter.
        if (checkBoxDinhViCongCong == null) {
            checkBoxDinhViCongCong = (CheckBox) layoutView.findViewById(R.id.view_display_register_CheckBox_dich_vu_cong_cong);
            checkBoxDinhViCongCong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //region thay đổi dịch vụ
                    if (checkBoxDinhViCongCong.isChecked()) {
                        checkBoxDinhViRieng.setChecked(false);
                        nLoaiDichVuDaChon = LOAI_DICH_VU_PUBLIC;
                        showViewDangKiDinhVi();
                    } else {
                        nLoaiDichVuDaChon = LOAI_DICH_VU_PRIVATE;
                        showViewDangKiDinhVi();
                        checkBoxDinhViRieng.setChecked(true);
                    }
                    //endregion
                }
            });
        }
        // Mirror of the public checkbox: checking private unchecks public, and unchecking private
        // falls back to public with the public box re-checked.
        if (checkBoxDinhViRieng == null) {
            checkBoxDinhViRieng = (CheckBox) layoutView.findViewById(R.id.view_display_register_CheckBox_dich_vu_rieng);
            checkBoxDinhViRieng.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //region thay đổi dịch vụ
                    if (checkBoxDinhViRieng.isChecked()) {
                        checkBoxDinhViCongCong.setChecked(false);
                        nLoaiDichVuDaChon = LOAI_DICH_VU_PRIVATE;
                        showViewDangKiDinhVi();
                    } else {
                        nLoaiDichVuDaChon = LOAI_DICH_VU_PUBLIC;
                        showViewDangKiDinhVi();
                        checkBoxDinhViCongCong.setChecked(true);
                    }
                    //endregion
                }
            });
        }
        // The service-type label is hidden, but its popup is still wired. LoaiDichVuPopup writes
        // the chosen option's text back into this label.
        if (tvLoaiDinhVi == null) {
            tvLoaiDinhVi = (TextView) layoutView.findViewById(R.id.view_display_register_position_loai_dinh_vi);
            tvLoaiDinhVi.setVisibility(View.GONE);
            tvLoaiDinhVi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoaiDichVuPopup loaiDichVuPopup = new LoaiDichVuPopup();
                    loaiDichVuPopup.show(tvLoaiDinhVi);
                }
            });
        }

        // region load danh sách loại thiết bị
        if (cmLoaiThietBi == null) {
            // Prefetch of the whole category list, with limit Integer.MAX_VALUE and wrap 0. A
            // successful reply with null data keeps any earlier list; a failure sets it to null so
            // the category fields fetch again on tap.
            DynamicPlaceServiceSecurity.DeviceCategoryInput input = new DynamicPlaceServiceSecurity.DeviceCategoryInput();
            input.limit = Integer.MAX_VALUE;
            input.wrap = 0;
            new VMCommercialService(new VMCommercialServiceHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {
                    if (isSusccess) {
                        CmLoaiThietBi tmp = (CmLoaiThietBi) data;
                        if (tmp != null)
                            cmLoaiThietBi = tmp;
                    } else
                        cmLoaiThietBi = null;
                }
            }).getDeviceCategory(context, input);
        }
        // endregion

        loadViewPrivate();
        // The public panel is bound after the private one. Both share arrEdtSdt, which only
        // loadViewPrivate creates, and actionDangKiCongCong reads those rows for category 20.
        loadViewPublic();
        // Applies the default public selection to the three panels once every view is bound.
        showViewDangKiDinhVi();
    }

    /**
     * Binds the private panel's fields once each. The only submit path is btnDangKi, which calls
     * actionDangKiRieng.
     */
    private void loadViewPrivate() {
        if (cbDieuKhoanRieng == null) {
            cbDieuKhoanRieng = (CheckBox) layoutView.findViewById(R.id.view_display_register_position_check_box_dieu_khoan_rieng);
            cbDieuKhoanRieng.setText(Html.fromHtml(context.getString(R.string.place_register_dieu_khoan)));
            // thêm khoảng cách giữa ô chọn và chữ
            final float scale = this.getResources().getDisplayMetrics().density;
            // Adds 10 dp to the left padding, converted to pixels with rounding. For example,
            // density 2.0 gives 10 × 2.0 + 0.5 = 20.5, which truncates to 20 px.
            cbDieuKhoanRieng.setPadding(cbDieuKhoanRieng.getPaddingLeft() + (int) (10.0f * scale + 0.5f), cbDieuKhoanRieng.getPaddingTop(), cbDieuKhoanRieng.getPaddingRight(), cbDieuKhoanRieng.getPaddingBottom());

            cbDieuKhoanRieng.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The private register button is enabled only while the terms box is checked.
                    // actionDangKiRieng itself does not read the checkbox.
                    btnDangKi.setEnabled(cbDieuKhoanRieng.isChecked());
                }
            });
        }
        if (edtName == null)
            edtName = (EditText) layoutView.findViewById(R.id.view_display_register_position_name);
        if (edtSoViDienThoai == null) {
            edtSoViDienThoai = (EditText) layoutView.findViewById(R.id.view_display_register_position_so_dien_thoai);
            // Pre-fills the phone field with the account string from the SDK's getAccount,
            // converted to text through string concatenation.
            edtSoViDienThoai.setText("" + ManageSeed.getAccount(context));
        }
        if (panelListSdt1 == null)
            panelListSdt1 = (LinearLayout) layoutView.findViewById(R.id.view_display_register_position_panel_list_sdt);
        if (arrEdtSdt == null) {
            // All 100 rows are added to panelListSdt1 now, and every row after index 0 is hidden.
            // Later code only shows or hides rows.
            arrEdtSdt = new ViewInputPhoneNumber[100];
            for (int i = 0; i < arrEdtSdt.length; i++) {
                arrEdtSdt[i] = new ViewInputPhoneNumber(context);
                // region
                arrEdtSdt[i].setIdView("sdt" + i);
                arrEdtSdt[i].setListener(new ViewInputPhoneNumber.ViewInputPhoneNumberListener() {
                    @Override
                    public void ViewInputPhoneNumberListener_OnDeleteView(View v) {
                        // Counts visible rows and stops at two. The row is hidden only if at least
                        // two are visible, so the last visible row can never be removed. For
                        // example, with rows 0 and 3 visible the count reaches 2 and v is hidden.
                        int slVisible = 0;
                        for (int j = 0; j < arrEdtSdt.length; j++) {
                            if (arrEdtSdt[j].getVisibility() == View.VISIBLE) {
                                slVisible++;
                                if (slVisible > 1)
                                    break;
                            }
                        }
                        if (slVisible > 1) {
                            v.setVisibility(View.GONE);
                        }
                        hideKeyboard();
                    }

                    @Override
                    public void ViewInputPhoneNumberListener_OnAddView() {
                        // Shows the first hidden row in index order, so gaps left by deletions are
                        // refilled before later rows. If all 100 rows are visible, nViTri stays -1
                        // and focusViewSdt does nothing.
                        int nViTri = -1;
                        for (int j = 0; j < arrEdtSdt.length; j++) {
                            if (arrEdtSdt[j].getVisibility() == GONE) {
                                arrEdtSdt[j].setVisibility(VISIBLE);
                                nViTri = j;
                                break;
                            }
                        }
                        focusViewSdt(nViTri);
                    }

                    @Override
                    public void ViewInputPhoneNumberListener_OnFocus(View v) {
                        // Passes focus requests from the row straight to that row.
                        v.requestFocus();
                    }

                });
                // endregion
                panelListSdt1.addView(arrEdtSdt[i], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only row 0 starts visible, giving the user one empty phone field.
                if (i > 0)
                    arrEdtSdt[i].setVisibility(GONE);
            }
        }
        if (edtMatKhau == null)
            edtMatKhau = (EditText) layoutView.findViewById(R.id.view_display_register_position_mat_khau);
        if (edtCmndHoChieu == null)
            edtCmndHoChieu = (EditText) layoutView.findViewById(R.id.view_display_register_position_cmnd_ho_chieu);
        if (edtBienKiemSoat == null)
            edtBienKiemSoat = (EditText) layoutView.findViewById(R.id.view_display_register_position_bien_kiem_soat);
        if (tvNgayCap == null) {
            tvNgayCap = (TextView) layoutView.findViewById(R.id.view_display_register_position_ngay_cap);
            tvNgayCap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date. Calendar.MONTH is zero-based and is passed
                    // on unchanged.
                    Calendar calendar = Calendar.getInstance();
                    int day = calendar.get(Calendar.DATE);
                    int month = calendar.get(Calendar.MONTH);
                    int year = calendar.get(Calendar.YEAR);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, String valuesNormal) {
                            // Stores the picker's formatted valuesNormal string as the displayed
                            // date. The year, month and day ints are ignored.
                            tvNgayCap.setText(valuesNormal);
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }
            });
        }
        if (edtNoiCap == null)
            edtNoiCap = (EditText) layoutView.findViewById(R.id.view_display_register_position_noi_cap);
        if (edtSoGiayPhepLaiXe == null)
            edtSoGiayPhepLaiXe = (EditText) layoutView.findViewById(R.id.view_display_register_position_so_giay_phep_lai_xe);
        if (edtThuongHieuXe == null)
            edtThuongHieuXe = (EditText) layoutView.findViewById(R.id.view_display_register_position_thuong_hieu_xe);
        if (edtMucGia == null)
            edtMucGia = (EditText) layoutView.findViewById(R.id.view_display_register_position_muc_gia);
        if (edtDiaBanHoatDong == null)
            edtDiaBanHoatDong = (EditText) layoutView.findViewById(R.id.view_display_register_position_dia_ban_hoat_dong);
        if (edtThoiGianDangKiDichVu == null) {
            edtThoiGianDangKiDichVu = (TextView) layoutView.findViewById(R.id.view_display_register_position_thoi_gian_dang_ki_dich_vu);
            edtThoiGianDangKiDichVu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shared duration popup. In private mode it anchors to this field
                    // and writes nThoiGianSuDungDichVu.
                    ThoiGianSuDungDichVuPopup loaiThietBiPopup = new ThoiGianSuDungDichVuPopup();
                    loaiThietBiPopup.show();
                }
            });
        }
        if (edtThoiGianCapNhatToaDo == null)
            edtThoiGianCapNhatToaDo = (EditText) layoutView.findViewById(R.id.view_display_register_position_thoi_gian_cap_nhat_toa_do);
        if (progressBar == null)
            progressBar = (ProgressBar) layoutView.findViewById(R.id.progressBar1);
        if (tvLoaiDichVu == null) {
            tvLoaiDichVu = (TextView) layoutView.findViewById(R.id.view_display_register_position_loai_thiet_bi);
            tvLoaiDichVu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches categories on demand when the prefetch has not filled cmLoaiThietBi.
                    // The spinner shows during the call; the popup opens only on a non-null
                    // success. A failure just hides the spinner and clears the list, with no
                    // message.
                    if (cmLoaiThietBi == null) {
                        DynamicPlaceServiceSecurity.DeviceCategoryInput input = new DynamicPlaceServiceSecurity.DeviceCategoryInput();
                        input.limit = Integer.MAX_VALUE;
                        input.wrap = 0;
                        progressBar.setVisibility(View.VISIBLE);
                        new VMCommercialService(new VMCommercialServiceHandle() {
                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                progressBar.setVisibility(View.GONE);
                                if (isSusccess) {
                                    CmLoaiThietBi tmp = (CmLoaiThietBi) data;
                                    if (tmp != null) {
                                        cmLoaiThietBi = tmp;
                                        LoaiThietBiPopup loaiThietBiPopup = new LoaiThietBiPopup();
                                        loaiThietBiPopup.show();
                                    }
                                } else
                                    cmLoaiThietBi = null;
                            }
                        }).getDeviceCategory(context, input);
                    } else {
                        LoaiThietBiPopup loaiThietBiPopup = new LoaiThietBiPopup();
                        loaiThietBiPopup.show();
                    }
                }
            });
        }
        if (edtMoTa == null)
            edtMoTa = (EditText) layoutView.findViewById(R.id.view_display_register_position_edt_gioi_thieu);
        if (panelLoadImage == null) {
            // Two centred rows of three slots. For a 1080 px screen: nW = 1080 − 30 = 1050, nWH =
            // (1050 − 24) / 3 = 342, nH = ((342 − 17) × 3) / 4 + 18 = 975 / 4 + 18 = 243 + 18 =
            // 261, all in integer arithmetic.
            panelLoadImage = (LinearLayout) layoutView.findViewById(R.id.view_display_register_panel_add_image);
            LinearLayout panelLoadImage1 = new LinearLayout(context);
            panelLoadImage1.setGravity(Gravity.CENTER);
            LinearLayout panelLoadImage2 = new LinearLayout(context);
            panelLoadImage2.setGravity(Gravity.CENTER);
            // The private grid takes its width from Constants.Screen.SCREEN_WIDTH, while the
            // public grid asks ScreenInfo.getScreenWidth(context).
            int nW = Constants.Screen.SCREEN_WIDTH - 30;
            int nWH = (nW - 24) / 3;
            int nH = ((nWH - 17) * 3) / 4 + 18;
            panelLoadImage.addView(panelLoadImage1, nW, nH);
            panelLoadImage.addView(panelLoadImage2, nW, nH);
            arrViewLoadImage = new ViewLoadImage[6];
            for (int i = 0; i < arrViewLoadImage.length; i++) {
                arrViewLoadImage[i] = new ViewLoadImage(context);
                // Private slots use the same ids "id_0" to "id_5" as the public slots.
                // handleOpenGallery picks the array by nLoaiDichVuDaChon before matching the id,
                // so the shared ids do not clash.
                arrViewLoadImage[i].setIdView("id_" + i, panelDinhViCongCong);
                // Slots 0 to 2 go in the first row and 3 to 5 in the second. These slots get no
                // listener; actionDangKiRieng only reads their url.
                if (i < 3)
                    panelLoadImage1.addView(arrViewLoadImage[i], nWH, nH);
                else
                    panelLoadImage2.addView(arrViewLoadImage[i], nWH, nH);
            }
        }
        if (edtVideo1 == null) {
            edtVideo1 = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_video_1);
            // The first video field and the promotion field feed the private payload. The second
            // to fourth fields only collect a URL through the shared dialog.
            edtVideo1.setOnClickListener(suKienLuaChonVideo);
        }
        if (edtVideo2 == null) {
            edtVideo2 = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_video_2);
            edtVideo2.setOnClickListener(suKienLuaChonVideo);
        }
        if (edtVideo3 == null) {
            edtVideo3 = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_video_3);
            edtVideo3.setOnClickListener(suKienLuaChonVideo);
        }
        if (edtVideo4 == null) {
            edtVideo4 = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_video_4);
            edtVideo4.setOnClickListener(suKienLuaChonVideo);
        }

        if (edtVideoQuangCaoKhuyenMai == null) {
            edtVideoQuangCaoKhuyenMai = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_khuyen_mai_quang_cao);
            edtVideoQuangCaoKhuyenMai.setOnClickListener(suKienLuaChonVideo);
        }
        if (btnDangKi == null) {
            btnDangKi = (Button) layoutView.findViewById(R.id.view_display_register_position_btn_dang_ki);
            // The private submit runs actionDangKiRieng, which validates fields and then continues
            // to nhapToken.
            btnDangKi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionDangKiRieng();
                }
            });
        }

    }

    /**
     * nViTri is -1 when no hidden row was left; nothing happens then. Focus is requested
     * immediately, again at 1000 ms together with a scroll to the bottom, and once more at 2000
     * ms. Each Timer runs its task on a background thread, so the view work is posted through
     * runOnUiThread.
     */
    protected void focusViewSdt(final int nViTri) {
        if (nViTri != -1) {
            showKeyBoard();
            if (arrEdtSdt[nViTri] != null)
                arrEdtSdt[nViTri].requestFocus();
            TimerTask taskMain = new TimerTask() {
                @Override
                public void run() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cuonXuongCuoi();
                            if (arrEdtSdt[nViTri] != null)
                                arrEdtSdt[nViTri].requestFocus();
                        }
                    });
                }
            };
            new Timer().schedule(taskMain, 1000);
            TimerTask taskMain1 = new TimerTask() {
                @Override
                public void run() {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (arrEdtSdt[nViTri] != null)
                                arrEdtSdt[nViTri].requestFocus();
                        }
                    });
                }
            };
            new Timer().schedule(taskMain1, 2000);
        }
    }

    /**
     * hiện bàn phím nếu nó chưa được hiển thị
     */
    protected void showKeyBoard() {
        // isAcceptingText decides whether to force the keyboard open. A forced toggle is only sent
        // when no text input is currently accepting.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            VMLog.e(TAG, "Software Keyboard was shown");
        } else {
            VMLog.e(TAG, "Software Keyboard was not shown");
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Binds the public panel's fields once each. The submit button and the image upload callbacks
     * both lead to actionDangKiCongCong.
     */
    private void loadViewPublic() {
        if (cbDieuKhoanCongCong == null) {
            cbDieuKhoanCongCong = (CheckBox) layoutView.findViewById(R.id.view_display_register_position_check_box_dieu_khoan_cong_cong);
            cbDieuKhoanCongCong.setText(Html.fromHtml(context.getString(R.string.place_register_dieu_khoan)));
            // thêm khoảng cách giữa ô chọn và chữ
            final float scale = this.getResources().getDisplayMetrics().density;
            cbDieuKhoanCongCong.setPadding(cbDieuKhoanCongCong.getPaddingLeft() + (int) (10.0f * scale + 0.5f), cbDieuKhoanCongCong.getPaddingTop(), cbDieuKhoanCongCong.getPaddingRight(), cbDieuKhoanCongCong.getPaddingBottom());

            cbDieuKhoanCongCong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the terms box enables and reveals the public submit button, focuses
                    // it and scrolls to the bottom. Unchecking only disables the button and leaves
                    // it visible.
                    btnDangKiCongCong.setEnabled(cbDieuKhoanCongCong.isChecked());
                    if (cbDieuKhoanCongCong.isChecked()) {
                        btnDangKiCongCong.setVisibility(View.VISIBLE);
                        btnDangKiCongCong.requestFocus();
                        cuonXuongCuoi();
                    }
                }
            });
        }
        if (edtNameCongCong == null)
            edtNameCongCong = (EditText) layoutView.findViewById(R.id.view_display_register_position_name_cong_cong);
        if (edtSoViDienThoaiCongCong == null) {
            edtSoViDienThoaiCongCong = (EditText) layoutView.findViewById(R.id.view_display_register_position_so_dien_thoai_cong_cong);
            edtSoViDienThoaiCongCong.setText("" + ManageSeed.getAccount(context));
        }
        if (tvLoaiDichVuCongCong == null) {
            tvLoaiDichVuCongCong = (TextView) layoutView.findViewById(R.id.view_display_register_position_loai_thiet_bi_cong_cong);
            tvLoaiDichVuCongCong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the keyboard first so the dropdown anchors against the settled
                    // layout. The fetch-or-show logic matches the private category field.
                    hideKeyboard();
                    if (cmLoaiThietBi == null) {
                        DynamicPlaceServiceSecurity.DeviceCategoryInput input = new DynamicPlaceServiceSecurity.DeviceCategoryInput();
                        input.limit = Integer.MAX_VALUE;
                        input.wrap = 0;
                        progressBar.setVisibility(View.VISIBLE);
                        new VMCommercialService(new VMCommercialServiceHandle() {
                            @Override
                            public void onComplete(Object data, boolean isSusccess) {
                                progressBar.setVisibility(View.GONE);
                                if (isSusccess) {
                                    CmLoaiThietBi tmp = (CmLoaiThietBi) data;
                                    if (tmp != null) {
                                        cmLoaiThietBi = tmp;
                                        LoaiThietBiPopup loaiThietBiPopup = new LoaiThietBiPopup();
                                        loaiThietBiPopup.show();
                                    }
                                } else
                                    cmLoaiThietBi = null;
                            }
                        }).getDeviceCategory(context, input);
                    } else {
                        LoaiThietBiPopup loaiThietBiPopup = new LoaiThietBiPopup();
                        loaiThietBiPopup.show();
                    }
                }
            });
        }
        if (edtThoiGianDangKiDichVuCongCong == null) {
            edtThoiGianDangKiDichVuCongCong = (TextView) layoutView.findViewById(R.id.view_display_register_position_thoi_gian_dang_ki_dich_vu_cong_cong);
            edtThoiGianDangKiDichVuCongCong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // While the current period is still running (statusHetHan false), the duration
                    // cannot be changed; the popup is replaced by a message.
                    if(statusHetHan) {
                        ThoiGianSuDungDichVuPopup loaiThietBiPopup = new ThoiGianSuDungDichVuPopup();
                        loaiThietBiPopup.show();
                    }
                    else{
                        showMess(R.string.place_register_chua_het_han);
                    }
                }
            });
        }
        if (edtMoTaDangKiDichVuCongCong == null) {
            // The view is cast to EditText but kept in a TextView field. Its text becomes
            // regDeviceInput.address on a public submit.
            edtMoTaDangKiDichVuCongCong = (EditText) layoutView.findViewById(R.id.view_display_register_position_mota);
        }
        if (edtMoTaCongCong == null)
            edtMoTaCongCong = (EditText) layoutView.findViewById(R.id.view_display_register_position_edt_gioi_thieu_cong_cong);
        if (panelLoadImageCongCong == null) {
            panelLoadImageCongCong = (LinearLayout) layoutView.findViewById(R.id.view_display_register_panel_add_image_cong_cong);
            LinearLayout panelLoadImage1 = new LinearLayout(context);
            panelLoadImage1.setGravity(Gravity.CENTER);
            LinearLayout panelLoadImage2 = new LinearLayout(context);
            panelLoadImage2.setGravity(Gravity.CENTER);
            int nW = ScreenInfo.getScreenWidth(context) - 30;
            int nWH = (nW - 24) / 3;
            int nH = ((nWH - 17) * 3) / 4 + 18;
            panelLoadImageCongCong.addView(panelLoadImage1, nW, nH);
            panelLoadImageCongCong.addView(panelLoadImage2, nW, nH);
            arrViewLoadImageCongCong = new ViewLoadImage[6];
            for (int i = 0; i < arrViewLoadImageCongCong.length; i++) {
                arrViewLoadImageCongCong[i] = new ViewLoadImage(context);
                arrViewLoadImageCongCong[i].setIdView("id_" + i, panelDinhViCongCong);
                // Both a finished and a failed upload call actionDangKiCongCong again. Its loop
                // restarts at slot 0, so each callback resumes the submit with the next slot that
                // still needs uploading. Delete and id-based callbacks do nothing here.
                arrViewLoadImageCongCong[i].setListener(new ViewLoadImage.ViewLoadImageListener() {
                    @Override
                    public void onFinishUploadImage(Object obj) {
                        actionDangKiCongCong();
                    }

                    @Override
                    public void onFailseUploadImage() {
                        actionDangKiCongCong();
                    }

                    @Override
                    public void onFinishDeleteImage() {

                    }

                    @Override
                    public void onFinishUploadImageWithID(String sId) {

                    }
                });
                if (i < 3)
                    panelLoadImage1.addView(arrViewLoadImageCongCong[i], nWH, nH);
                else
                    panelLoadImage2.addView(arrViewLoadImageCongCong[i], nWH, nH);
            }
        }
        if (edtVideo1CongCong == null) {
            edtVideo1CongCong = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_video_1_cong_cong);
            edtVideo1CongCong.setOnClickListener(suKienLuaChonVideo);
        }


        if (edtVideoQuangCaoKhuyenMaiCongCong == null) {
            edtVideoQuangCaoKhuyenMaiCongCong = (TextView) layoutView.findViewById(R.id.view_display_register_position_edt_khuyen_mai_quang_cao_cong_cong);
            edtVideoQuangCaoKhuyenMaiCongCong.setOnClickListener(suKienLuaChonVideo);
        }
        if (edtGianHangCongCong == null)
            edtGianHangCongCong = (EditText) layoutView.findViewById(R.id.view_display_register_position_edt_gian_hang_dien_tu_cong_cong);
        if (btnDangKiCongCong == null) {
            btnDangKiCongCong = (Button) layoutView.findViewById(R.id.view_display_register_position_btn_dang_ki_cong_cong);
            // The public submit goes through actionDangKiCongCong, which may first start an image
            // upload and return early.
            btnDangKiCongCong.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionDangKiCongCong();
                }
            });
        }

    }

    /**
     * The null check covers only the public and private panels; panelDinhViGroup is used without a
     * check.
     */
    protected void showViewDangKiDinhVi() {
        if (panelDinhViCongCong != null && panelDinhViRieng != null) {
            if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                panelDinhViCongCong.setVisibility(View.GONE);
                panelDinhViGroup.setVisibility(View.GONE);
                panelDinhViRieng.setVisibility(View.VISIBLE);
            } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                panelDinhViCongCong.setVisibility(View.VISIBLE);
                panelDinhViGroup.setVisibility(View.GONE);
                panelDinhViRieng.setVisibility(View.GONE);
            } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_GROUP) {
                panelDinhViGroup.setVisibility(View.VISIBLE);
                panelDinhViCongCong.setVisibility(View.GONE);
                panelDinhViRieng.setVisibility(View.GONE);
            } else {
                panelDinhViGroup.setVisibility(View.GONE);
                panelDinhViCongCong.setVisibility(View.GONE);
                panelDinhViRieng.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in order: name, phone, then duration. The first failure shows its message and
     * stops. On success a fresh payload is built and handed to nhapToken.
     */
    protected void actionDangKiRieng() {
        if (edtName == null || edtName.getText().toString().trim().length() == 0) {
            showMess(R.string.place_register_show_mess_input_name);
        } else if (edtSoViDienThoai == null || edtSoViDienThoai.getText().toString().trim().length() == 0) {
            showMess(R.string.place_register_show_mess_input_so_vi_dt);
        } else if (nThoiGianSuDungDichVu == CHUA_CHON) {
            showMess(R.string.place_register_show_mess_input_thoi_gian_dang_ki);
        } else {
            regDeviceInput = new DynamicPlaceServiceSecurity.RegDeviceInput();
            regDeviceInput.imei = Common.layIMEI(context);
            regDeviceInput.address = "";
            regDeviceInput.description = edtMoTa.getText().toString();
            regDeviceInput.adv = edtVideoQuangCaoKhuyenMai.getText().toString();
            regDeviceInput.video = edtVideo1.getText().toString();
            regDeviceInput.image = "";
            // Image URLs are joined with ";" in slot order, skipping empty ones. For example,
            // slots 0 and 2 holding "a" and "c" give "a;c".
            for (int i = 0; i < arrViewLoadImage.length; i++) {
                if (arrViewLoadImage[i].url != null && arrViewLoadImage[i].url.trim().length() > 0) {
                    if (regDeviceInput.image.length() > 0)
                        regDeviceInput.image += ";" + arrViewLoadImage[i].url;
                    else
                        regDeviceInput.image = arrViewLoadImage[i].url;
                }
            }
            regDeviceInput.phoneNumber = edtSoViDienThoai.getText().toString();
            regDeviceInput.devicePassword = edtMatKhau.getText().toString();
            // The category is fixed at 20, the same value that anHienVungThongTin and
            // loadDuLieuNguoiDung treat specially.
            regDeviceInput.deviceCategoryId = 20;//MD sepcail
            // Sends the chosen hour count as text, for example "168" for the 7-day entry.
            regDeviceInput.duration = "" + nThoiGianSuDungDichVu;
            try {
                regDeviceInput.intervalTime = 20;
            } catch (Exception e) {
                regDeviceInput.intervalTime = 1;
            }
            regDeviceInput.name = edtName.getText().toString();
            regDeviceInput.deviceFollows = "";
            // Followers are joined with ",". Every row whose getPhoneNumber is non-empty is
            // included, whether visible or hidden.
            for (int i = 0; i < arrEdtSdt.length; i++) {
                if (arrEdtSdt[i] != null && arrEdtSdt[i].getPhoneNumber().length() > 0) {
                        if (regDeviceInput.deviceFollows.length() > 0)
                            regDeviceInput.deviceFollows += ",";
                        regDeviceInput.deviceFollows += arrEdtSdt[i].getPhoneNumber();
                }
            }
            regDeviceInput.plateNumber = edtBienKiemSoat.getText().toString();
            // serviceType is taken from the current mode here, which is 2 when this private path
            // runs.
            regDeviceInput.serviceType = nLoaiDichVuDaChon;
            regDeviceInput.registerKey = LocationActivity.GCM_REG_ID;
            nhapToken();
        }
    }

    /**
     * Checks run in order: terms box, name, category, duration, phone. The first failure shows its
     * message, and nothing is sent until all pass.
     */
    protected void actionDangKiCongCong() {
        if (!cbDieuKhoanCongCong.isChecked()) {
            showMess(context.getString(R.string.place_register_chua_dong_y));
        } else if (edtNameCongCong == null || edtNameCongCong.getText().toString().trim().length() == 0) {
            showMess(R.string.place_register_show_mess_input_name);
        } else if (nLoaiThietBiDaChonCongCong == CHUA_CHON) {
            showMess(R.string.place_register_show_mess_chon_loai_thiet_bi);
        } else if (nThoiGianSuDungDichVuCongCong == CHUA_CHON) {
            showMess(R.string.place_register_show_mess_input_thoi_gian_dang_ki);
        } else if (edtSoViDienThoaiCongCong == null || edtSoViDienThoaiCongCong.getText().toString().trim().length() == 0) {
            showMess(R.string.place_register_show_mess_input_so_vi_dt);
        } else {
            regDeviceInput = new DynamicPlaceServiceSecurity.RegDeviceInput();
            regDeviceInput.imei = Common.layIMEI(context);
            // The address field carries the text from edtMoTaDangKiDichVuCongCong; the "" prefix
            // makes the value a string.
            regDeviceInput.address = "" + edtMoTaDangKiDichVuCongCong.getText().toString();
            regDeviceInput.description = edtMoTaCongCong.getText().toString();
            regDeviceInput.adv = edtVideoQuangCaoKhuyenMaiCongCong.getText().toString();
            regDeviceInput.video = edtVideo1CongCong.getText().toString();
            regDeviceInput.image = "";
            // Slots are scanned in order, and the first slot with bNeedUpload starts an upload and
            // returns. Its callback re-enters this method, so pending uploads are handled one per
            // pass before the payload is ever sent.
            for (int i = 0; i < arrViewLoadImageCongCong.length; i++) {
                if (arrViewLoadImageCongCong[i].bNeedUpload) {
                    arrViewLoadImageCongCong[i].uploadFile();
                    // chờ hàm callback để quay trờ lại
                    return;
                } else if (arrViewLoadImageCongCong[i].url != null && arrViewLoadImageCongCong[i].url.trim().length() > 0) {
                    if (regDeviceInput.image.length() > 0)
                        regDeviceInput.image += ";" + arrViewLoadImageCongCong[i].url;
                    else
                        regDeviceInput.image = arrViewLoadImageCongCong[i].url;
                }
            }
            regDeviceInput.phoneNumber = edtSoViDienThoaiCongCong.getText().toString();
            regDeviceInput.devicePassword = "";
            regDeviceInput.deviceCategoryId = nLoaiThietBiDaChonCongCong;
            // While the period is still running, duration is sent as null. Otherwise the chosen
            // hour count is sent, for example "24".
            if(statusHetHan)
                regDeviceInput.duration = "" + nThoiGianSuDungDichVuCongCong;
            else
                regDeviceInput.duration = null;
            try {
                regDeviceInput.intervalTime = 20;
            } catch (Exception e) {
                regDeviceInput.intervalTime = 1;
            }
            regDeviceInput.name = edtNameCongCong.getText().toString();
            regDeviceInput.deviceFollows = null;

            // Only category 20 sends followers, read from the shared arrEdtSdt rows, with the
            // device's own phone appended if missing. The check is contains, a substring test: own
            // number "0912" already counts as present if "09123" is in the list.
            if (nLoaiThietBiDaChonCongCong == 20) {
                regDeviceInput.deviceFollows = "";
                for (int i = 0; i < arrEdtSdt.length; i++) {
                    if (arrEdtSdt[i] != null && arrEdtSdt[i].getPhoneNumber().length() > 0) {
                        if (regDeviceInput.deviceFollows.length() > 0)
                            regDeviceInput.deviceFollows += ",";
                        regDeviceInput.deviceFollows += arrEdtSdt[i].getPhoneNumber();

                    }
                }
                if (!regDeviceInput.deviceFollows.contains(regDeviceInput.phoneNumber)) {
                    if (regDeviceInput.deviceFollows.length() > 0)
                        regDeviceInput.deviceFollows += ",";
                    regDeviceInput.deviceFollows += regDeviceInput.phoneNumber;
                }
            }
            regDeviceInput.plateNumber = "";
            // The public path sends serviceType 2 as a literal, whatever nLoaiDichVuDaChon holds.
            regDeviceInput.serviceType = 2;
            regDeviceInput.registerKey = LocationActivity.GCM_REG_ID;
            nhapToken();
        }
    }

    /**
     * When checkMustLogin says so, the login dialog decides the next step. Login OK continues to
     * update if ThongTinThietBiDinhVi is set, or to register if not. "Device does not exist"
     * always registers, and login failure goes to loginLoi. Without a login, the stored token is
     * used and the same register-or-update choice is made at once.
     */
    private void nhapToken() {
        if (ServiceDynamicLocation.checkMustLogin(context)) {
            DialogLoginDinhVi dialog = new DialogLoginDinhVi(context);
            dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {
                @Override
                public void DialogLoginDinhViListener_loginOK() {
                    regDeviceInput.userToken = ServiceDynamicLocation.token;
                    VMLog.e(TAG, "token received");
                    if( ServiceDynamicLocation.ThongTinThietBiDinhVi == null)
                        actionReg();
                    else
                        actionEdit();
                }

                @Override
                public void DialogLoginDinhViListener_loginFalse() {
                    loginLoi();
                }

                @Override
                public void DialogLoginDinhViListener_dissmiss() {

                }

                @Override
                public void DialogLoginDinhViListener_thietBiChuaTonTai() {
                    VMLog.e(TAG, "thiet bij chua ton tai");
                    regDeviceInput.userToken = ServiceDynamicLocation.token;
                    actionReg();
                }
            });
            dialog.show();
        } else {
            regDeviceInput.userToken = ServiceDynamicLocation.token;
            if(ServiceDynamicLocation.ThongTinThietBiDinhVi == null)
                actionReg();
            else
                actionEdit();
        }
    }

    /**
     * Asks for the token through DialogInputToken and stores it as talvoTro before registering. The
     * listener is set after show, but the token only arrives from user input, so it is in place in
     * time.
     */
    private void actionReg() {
        DialogInputToken dialogInputToken = new DialogInputToken(context);
        dialogInputToken.show();
        dialogInputToken.setListener(new DialogInputToken.DialogInputTokenListener() {
            @Override
            public void DialogInputTokenListener_token(String sToken) {
                regDeviceInput.talvoTro = sToken;
                new VMCommercialService(new VMCommercialServiceHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        if (isSusccess) {
                            CmDangKiThietBi tmp = (CmDangKiThietBi) data;
                            // Only a reply with exactly one device counts as registered. In
                            // actionReg a successful reply with any other count shows no message.
                            if (tmp != null && tmp.list != null && tmp.list.size() == 1) {
                                ServiceDynamicLocation.deviceId = "" + tmp.list.get(0).deviceId;
                                ServiceDynamicLocation.ThongTinThietBiDinhVi = tmp.list.get(0);
                                showMessAndPlustLocation(context.getString(R.string.place_register_dang_ki_duoc_thiet_bi));
                                if (sharedPreferences != null) {
                                    // commit writes synchronously, so the id is on disk before the
                                    // form reloads.
                                    sharedPreferences.edit().putString("REMEMBER_TIME_SAVE_DEVICE_ID_DYNAMIC_LOCATION", ServiceDynamicLocation.deviceId).commit();
                                }
                                // reset lại toàn bộ cờ
                                bStatusPayMoney = false;
                                bStatusThayDoiViChuyenTuCongCongSangRieng = false;
                                bStatusThayDoiViChuyenTuRiengSangCongCong = false;
                                // Reloads the form from the stored device 100 ms later, then
                                // starts location pushing at once.
                                loadDuLieuNguoiDung();
                                tuDongPhatToaDo();
                            }
                        } else
                            showMess(context.getString(R.string.place_register_khong_dang_ki_duoc_thiet_bi));
                    }
                }).regDevice(context, regDeviceInput);
            }
        });
    }

    /**
     * Same token-dialog flow as actionReg, but the payload carries the current deviceId and goes
     * to updateDevice. A failed call and a reply without exactly one device both show the
     * update-failed message.
     */
    private void actionEdit() {
        regDeviceInput.deviceId = ServiceDynamicLocation.deviceId;
        DialogInputToken dialogInputToken = new DialogInputToken(context);
        dialogInputToken.show();
        dialogInputToken.setListener(new DialogInputToken.DialogInputTokenListener() {
            @Override
            public void DialogInputTokenListener_token(String sToken) {
                regDeviceInput.talvoTro = sToken;
                new VMCommercialService(new VMCommercialServiceHandle() {
                    @Override
                    public void onComplete(Object data, boolean isSusccess) {
                        if (isSusccess) {
                            CmDangKiThietBi tmp = (CmDangKiThietBi) data;
                            if (tmp != null && tmp.list != null && tmp.list.size() == 1) {
                                ServiceDynamicLocation.deviceId = "" + tmp.list.get(0).deviceId;
                                ServiceDynamicLocation.ThongTinThietBiDinhVi = tmp.list.get(0);
                                showMessAndPlustLocation(context.getString(R.string.place_register_thay_doi_duoc_thiet_bi));
                                if (sharedPreferences != null) {
                                    sharedPreferences.edit().putString("REMEMBER_TIME_SAVE_DEVICE_ID_DYNAMIC_LOCATION", ServiceDynamicLocation.deviceId).commit();
                                }
                                // reset lại toàn bộ cờ
                                bStatusPayMoney = false;
                                bStatusThayDoiViChuyenTuCongCongSangRieng = false;
                                bStatusThayDoiViChuyenTuRiengSangCongCong = false;
                                loadDuLieuNguoiDung();
                                tuDongPhatToaDo();
                            } else {
                                showMess(context.getString(R.string.place_register_khong_thay_doi_duoc_thiet_bi));
                            }
                        } else {
                            showMess(context.getString(R.string.place_register_khong_thay_doi_duoc_thiet_bi));
                        }
                    }
                }).updateDevice(context, regDeviceInput);
            }
        });
    }

    /**
     * Saves the "view others' location" state as true, then starts pushing location without
     * asking. After a success, showMessAndPlustLocation also starts pushing when its alert is
     * dismissed.
     */
    protected void tuDongPhatToaDo() {
        ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, true);
        ServiceDynamicLocation.StartGetLocationAndPushToSeverKhongCanHoi(context);
    }

    /**
     * Clears the stored token through xoaToken before alerting, so the token is not reused.
     */
    protected void loginLoi() {
        ServiceDynamicLocation.xoaToken(context);
        AlertDialog.alert(context, R.string.sai_token_vui_long_cho_sau_1_phut, new AlertDialog.AlertDialogListener() {

            @Override
            public void onDismiss(boolean isOk) {

            }
        });
    }

    /**
     * Alert from a string resource; the dismiss result is ignored.
     */
    private void showMess(int mess) {
        AlertDialog.alert(context, mess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {

            }
        });
    }

    /**
     * Alert from literal text; the dismiss result is ignored.
     */
    private void showMess(String mess) {
        AlertDialog.alert(context, mess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {

            }
        });
    }

    /**
     * Starts location pushing only when the alert is dismissed, whichever button was used. The OK
     * and FALSE outcomes are ignored.
     */
    private void showMessAndPlustLocation(String mess) {
        AlertDialog.alert(context, mess, new AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                ServiceDynamicLocation.StartGetLocationAndPushToSever(context, new ServiceDynamicLocation.TrangThaiXemViTriTuBenNgoaiListener() {
                    @Override
                    public void TrangThaiXemViTriTuBenNgoaiListener_OK() {

                    }

                    @Override
                    public void TrangThaiXemViTriTuBenNgoaiListener_FALSE() {

                    }
                });
            }
        });
    }

    /**
     * @param pos vị trí vừa chọn
     */
    protected void kiemTraThayDoiLoaiDichVu(int pos) {
        nLoaiThietBiDaChonCongCong = cmLoaiThietBi.list.get(pos).deviceCategoryId;
        tvLoaiDichVuCongCong.setText(cmLoaiThietBi.list.get(pos).name);
        // khi đã chọn một thiết bị, thì sẽ ẩn hiển các thông tin
        anHienVungThongTin();
    }

    /**
     * @param pos vị trí vừa chọn </br>
     *            hàm này sẽ tiến hành hiện thị text cảnh báo và thay đổi trạng thái cờ
     */
    private void showThayDoiDichVuVuaChon(final int pos) {
        if (bStatusThayDoiViChuyenTuCongCongSangRieng && bStatusThayDoiViChuyenTuRiengSangCongCong) {
            bStatusThayDoiViChuyenTuCongCongSangRieng = false;
            bStatusThayDoiViChuyenTuRiengSangCongCong = false;
            bStatusPayMoney = false;
            nLoaiThietBiDaChonCongCong = cmLoaiThietBi.list.get(pos).deviceCategoryId;
            tvLoaiDichVuCongCong.setText(cmLoaiThietBi.list.get(pos).name);
            // khi đã chọn một thiết bị, thì sẽ ẩn hiển các thông tin
            anHienVungThongTin();
        } else if (bStatusThayDoiViChuyenTuRiengSangCongCong && bStatusThayDoiViChuyenTuCongCongSangRieng) {
            bStatusThayDoiViChuyenTuCongCongSangRieng = false;
            bStatusThayDoiViChuyenTuRiengSangCongCong = false;
            bStatusPayMoney = false;
            nLoaiThietBiDaChonCongCong = cmLoaiThietBi.list.get(pos).deviceCategoryId;
            tvLoaiDichVuCongCong.setText(cmLoaiThietBi.list.get(pos).name);
            // khi đã chọn một thiết bị, thì sẽ ẩn hiển các thông tin
            anHienVungThongTin();
        } else {
            AlertDialog.alert(context, context.getString(R.string.place_register_lost_money), new AlertDialog.AlertDialogListener() {
                @Override
                public void onDismiss(boolean isOk) {
                    if (isOk) {
                        bStatusPayMoney = true;
                        nLoaiThietBiDaChonCongCong = cmLoaiThietBi.list.get(pos).deviceCategoryId;
                        tvLoaiDichVuCongCong.setText(cmLoaiThietBi.list.get(pos).name);
                        // khi đã chọn một thiết bị, thì sẽ ẩn hiển các thông tin
                        anHienVungThongTin();
                    }
                }
            });
        }
    }

    /**
     * Puts a picked image path into the slot waiting for it, in the array of the current mode. In
     * group mode the path is ignored.
     */
    public void handleOpenGallery(String path) {
        if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
            // An unmatched id returns index 0, so the path then goes into the first slot.
            int index = getIndexViewLoadImage();
            if (arrViewLoadImage != null && arrViewLoadImage.length > index && arrViewLoadImage[index] != null) {
                arrViewLoadImage[index].url = path;
                arrViewLoadImage[index].loadImage();
            }
        } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
            int index = getIndexViewLoadImageCongCong();
            if (arrViewLoadImageCongCong != null && arrViewLoadImageCongCong.length > index && arrViewLoadImageCongCong[index] != null) {
                arrViewLoadImageCongCong[index].url = path;
                arrViewLoadImageCongCong[index].loadImage();
            }
        }
    }

    /**
     * vị trí ô ảnh đang chờ kết quả, không tìm thấy thì trả về 0
     */
    private int getIndexViewLoadImage() {
        if (arrViewLoadImage != null) {
            for (int i = 0; i < arrViewLoadImage.length; i++) {
                // Returns the first slot whose isView matches the pending id.
                if (arrViewLoadImage[i].isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult))
                    return i;
            }
        }
        return 0;
    }

    /**
     * vị trí ô ảnh công cộng đang chờ kết quả, không tìm thấy thì trả về 0
     */
    private int getIndexViewLoadImageCongCong() {
        if (arrViewLoadImageCongCong != null) {
            for (int i = 0; i < arrViewLoadImageCongCong.length; i++) {
                if (arrViewLoadImageCongCong[i].isView(ViewDisplayRegisterPossition.sIdViewLoadImageNeedResult))
                    return i;
            }
        }
        return 0;
    }

    /**
     * gán số điện thoại cho ô số điện thoại đang chờ kết quả
     *
     * @param sSdt
     */
    public void setPhoneNumber(String sSdt) {
        // Like the image lookup, an unmatched pending id resolves to row 0, so the number goes
        // into the first row.
        int index = getIndexViewLoadPhoneNumber();
        if (arrEdtSdt != null && arrEdtSdt.length > index && arrEdtSdt[index] != null) {
            arrEdtSdt[index].setSoDienThoai(sSdt);
        }
    }

    /**
     * vị trí ô số điện thoại đang chờ kết quả, không tìm thấy thì trả về 0
     */
    private int getIndexViewLoadPhoneNumber() {
        if (arrEdtSdt != null) {
            for (int i = 0; i < arrEdtSdt.length; i++) {
                if (arrEdtSdt[i].isView(ViewDisplayRegisterPossition.sIdViewLoadPhoneNumberNeedResult))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Runs 100 ms later on the UI thread and does nothing when no device is stored. Otherwise it
     * fills the public panel, switches the button to edit text, and locks the phone field. Any
     * exception inside skips every remaining step, including the category and enabled-state
     * updates.
     */
    public void loadDuLieuNguoiDung() {
        TimerTask taskMain = new TimerTask() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        if (ServiceDynamicLocation.ThongTinThietBiDinhVi != null) {
                            btnDangKiCongCong.setText(context.getString(R.string.place_register_edit));
                            try {
                                edtSoViDienThoaiCongCong.setText(ServiceDynamicLocation.ThongTinThietBiDinhVi.phoneNumber);
                                edtSoViDienThoaiCongCong.setEnabled(false);
                                edtNameCongCong.setText(ServiceDynamicLocation.ThongTinThietBiDinhVi.name);
                                edtMoTaCongCong.setText(ServiceDynamicLocation.ThongTinThietBiDinhVi.description);
                                edtVideo1CongCong.setText(ServiceDynamicLocation.ThongTinThietBiDinhVi.video);
                                edtMoTaDangKiDichVuCongCong.setText(ServiceDynamicLocation.ThongTinThietBiDinhVi.address);
                                // The duration is loaded before the remaining-time check, so an
                                // expired device then overwrites this text and clears the
                                // selection.
                                loadThoiGianSuDungDinhVi();
                                // tính thời gian còn lại của dịch vụ
                                long timeConLai = Long.parseLong(ServiceDynamicLocation.ThongTinThietBiDinhVi.activeTo) - Data.getMillisecondsByGMT();
                                VMLog.e(TAG, "time con lai dv cong cong=" + timeConLai);
                                // Category 20 is set before the panels are toggled, so the private
                                // info panel shows for that device.
                                if(ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceCategoryId == 20){
                                    nLoaiThietBiDaChonCongCong = 20;
                                }
                                VMLog.e(TAG,"thoi gian dang ki:"+Data.ChuyenDoiFomatThoiGian(ServiceDynamicLocation.ThongTinThietBiDinhVi.activeFrom));
                                VMLog.e(TAG,"thoi gian het han DV cong cong:"+Data.ChuyenDoiFomatThoiGian(ServiceDynamicLocation.ThongTinThietBiDinhVi.activeTo));
                                VMLog.e(TAG,"thoi gian het han DV dinh vi rieng:"+Data.ChuyenDoiFomatThoiGian(ServiceDynamicLocation.ThongTinThietBiDinhVi.activeToPrivate));
                                // A positive remainder marks the service as running. The text then
                                // shows the time left, and the duration popup is blocked.
                                if (timeConLai > 0) {
                                    VMLog.e(TAG,tinhToanThoiGianConLai(timeConLai));
                                    statusHetHan = false;
                                    edtThoiGianDangKiDichVuCongCong.setText(tinhToanThoiGianConLai(timeConLai));
                                } else {
                                    // Expired: the duration selection is cleared, so the public
                                    // submit asks for a new one, and the duration popup opens
                                    // again.
                                    edtThoiGianDangKiDichVuCongCong.setText("Đã hết hạn!");
                                    nThoiGianSuDungDichVuCongCong = CHUA_CHON;
                                    statusHetHan = true;
                                }
                                if (ServiceDynamicLocation.ThongTinThietBiDinhVi.image != null && ServiceDynamicLocation.ThongTinThietBiDinhVi.image.length() > 0) {
                                    // Split on ";", matching how submits join them. Names without
                                    // "http" go through Data.getLinkImage. More than six entries
                                    // would index past the six slots and land in the outer catch.
                                    String[] dsAnh = ServiceDynamicLocation.ThongTinThietBiDinhVi.image.split(";");
                                    if (dsAnh != null && dsAnh.length > 0) {
                                        for (int i = 0; i < dsAnh.length; i++) {
                                            if (!dsAnh[i].contains("http"))
                                                dsAnh[i] = Data.getLinkImage(dsAnh[i]);
                                            arrViewLoadImageCongCong[i].setUrl(dsAnh[i]);
                                        }
                                        // Slots after the last stored image are cleared, so images
                                        // from an earlier load do not remain.
                                        if (dsAnh.length < arrViewLoadImageCongCong.length) {
                                            for (int i = dsAnh.length; i < arrViewLoadImageCongCong.length; i++) {
                                                arrViewLoadImageCongCong[i].setUrl("");
                                            }
                                        }
                                    }
                                }

                                // First hides and empties every row except row 0, then fills rows
                                // in order with distinct numbers. For example, "a,b,a" fills rows
                                // 0 and 1. Empty parts are skipped, and an error here only stops
                                // the phone rows, through the inner catch.
                                if (ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceFollows != null) {
                                    String dsSDT[] = ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceFollows.split(",");
                                    HashMap<String, Integer> bangDanhSachMaMauSeDung = new HashMap<String, Integer>();
                                    if (dsSDT != null && dsSDT.length > 0) {
                                        try {
                                            int nDem = 0;
                                            for (int i = 0; i < arrEdtSdt.length; i++) {
                                                arrEdtSdt[i].setVisibility(View.GONE);
                                                arrEdtSdt[i].setSoDienThoai("");
                                                if (i == 0)
                                                    arrEdtSdt[i].setVisibility(View.VISIBLE);
                                            }
                                            for (int i = 0; i < dsSDT.length; i++) {
                                                if (dsSDT[i] != null && dsSDT[i].length() > 0) {
                                                    boolean bCoGiaTriRoi = bangDanhSachMaMauSeDung.size() == 0 || !bangDanhSachMaMauSeDung.containsKey(dsSDT[i]);
                                                    if (bCoGiaTriRoi) {
                                                        bangDanhSachMaMauSeDung.put(dsSDT[i], nDem);
                                                        arrEdtSdt[nDem].setVisibility(View.VISIBLE);
                                                        arrEdtSdt[nDem].setSoDienThoai(dsSDT[i]);
                                                        nDem++;
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }

                                }
                                // load loai thiet bij
                                loadLoaiHinhDichVu();
                                // isEnabled 1 saves the allow-viewing state as 1; any other value
                                // saves 0.
                                if (ServiceDynamicLocation.ThongTinThietBiDinhVi.isEnabled == 1) {
                                    ServiceDynamicLocation.luuTrangThaiChoPhepXemViTri(1);
                                } else {
                                    ServiceDynamicLocation.luuTrangThaiChoPhepXemViTri(0);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        };
        new Timer().schedule(taskMain, 100);
    }

    /**
     * Finds the stored device's category in the list, falling back to index 0 when none matches,
     * and writes it to the field of the current mode. anHienVungThongTin runs even when the list
     * is not loaded.
     */
    private void loadLoaiHinhDichVu() {
        if (ServiceDynamicLocation.ThongTinThietBiDinhVi != null && cmLoaiThietBi != null && cmLoaiThietBi.list != null) {
            int pos = 0;
            for (int i = 0; i < cmLoaiThietBi.list.size(); i++) {
                if (ServiceDynamicLocation.ThongTinThietBiDinhVi.deviceCategoryId == cmLoaiThietBi.list.get(i).deviceCategoryId) {
                    pos = i;
                    break;
                }
            }
            if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE){
                nLoaiThietBiDaChonRieng = cmLoaiThietBi.list.get(pos).deviceCategoryId;
                tvLoaiDichVu.setText(cmLoaiThietBi.list.get(pos).name);
            }
            else if(nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC ){
                nLoaiThietBiDaChonCongCong = cmLoaiThietBi.list.get(pos).deviceCategoryId;
                tvLoaiDichVuCongCong.setText(cmLoaiThietBi.list.get(pos).name);
            }
        }
        // khi đã chọn một thiết bị, thì sẽ ẩn hiển các thông tin
        anHienVungThongTin();
    }

    /**
     * Matches the stored duration string against entry names, falling back to index 0. For
     * example, "72" selects "3 days", while an unmatched "100" selects the 24-hour entry.
     */
    private void loadThoiGianSuDungDinhVi() {
        if (ServiceDynamicLocation.ThongTinThietBiDinhVi != null && cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null) {
            int pos = 0;
            for (int i = 0; i < cmThoiGianSuDungDichVu.list.size(); i++) {
                if (ServiceDynamicLocation.ThongTinThietBiDinhVi.duration.equals(cmThoiGianSuDungDichVu.list.get(i).name)) {
                    pos = i;
                    break;
                }
            }
            // A matched entry with isEnable 0 only shows a toast and leaves the selection
            // unchanged.
            if (cmThoiGianSuDungDichVu.list.get(pos).isEnable == 1) {
                if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                    edtThoiGianDangKiDichVu.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                    try {
                        nThoiGianSuDungDichVu = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                    } catch (Exception e) {
                        nThoiGianSuDungDichVu = CHUA_CHON;
                    }
                } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                    edtThoiGianDangKiDichVuCongCong.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                    try {
                        nThoiGianSuDungDichVuCongCong = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                    } catch (Exception e) {
                        nThoiGianSuDungDichVuCongCong = CHUA_CHON;
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter danh sách loại thiết bị
     */
    private class AdapterListLoaiThietBi extends BaseAdapter {
        public class ViewHolder {
            public TextView tvName;
        }

        private LoaiThietBiPopupListener listener;

        public AdapterListLoaiThietBi(LoaiThietBiPopupListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return cmLoaiThietBi != null && cmLoaiThietBi.list != null ? cmLoaiThietBi.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cmLoaiThietBi != null && cmLoaiThietBi.list != null && cmLoaiThietBi.list.size() > position ? cmLoaiThietBi.list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and tags a holder only for a fresh row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_adapter_popup_loai_thiet_bi, null);
                ViewHolder vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
                convertView.setTag(vh);
            }
            if (cmLoaiThietBi != null && cmLoaiThietBi.list != null) {
                try {
                    CmLoaiThietBi.VMDThietBi group = cmLoaiThietBi.list.get(position);
                    ViewHolder vh = (ViewHolder) convertView.getTag();
                    vh.tvName.setText("" + group.name);
                    if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                        if (nLoaiThietBiDaChonRieng == group.deviceCategoryId) {
                            vh.tvName.setBackgroundColor(nMaMauSelect);
                        } else {
                            vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                        if (nLoaiThietBiDaChonCongCong == group.deviceCategoryId) {
                            vh.tvName.setBackgroundColor(nMaMauSelect);
                        } else {
                            vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The click listener is set on every bind because a recycled row can now stand for a
            // different position.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.LoaiThietBiPopupListener_onClick(position);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Pop up hiển thị list thiết bị cần đăng kí
     */
    public class LoaiThietBiPopup extends PopupWindow {
        View popupLayout = View.inflate(context, R.layout.popup_loai_thiet_bi, null);
        private ListView lv;
        private AdapterListLoaiThietBi adapterListLoaiThietBi;

        public LoaiThietBiPopup() {
            super(context);
            setContentView(popupLayout);
            setHeight(LayoutParams.WRAP_CONTENT);
            setWidth(LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);

            lv = (ListView) popupLayout.findViewById(R.id.popup_loai_thiet_bi_lv);
            adapterListLoaiThietBi = new AdapterListLoaiThietBi(new LoaiThietBiPopupListener() {
                @Override
                public void LoaiThietBiPopupListener_onClick(int pos) {
                    // A private pick updates the private field and panels directly. A public pick
                    // goes through kiemTraThayDoiLoaiDichVu. The popup closes in both cases.
                    if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                        nLoaiThietBiDaChonRieng = cmLoaiThietBi.list.get(pos).deviceCategoryId;
                        tvLoaiDichVu.setText(cmLoaiThietBi.list.get(pos).name);
                        // khi chọn dc thiết bị, hãy hiển thị các trường thông tin tương ứng
                        anHienVungThongTin();
                        dismiss();
                    } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                        kiemTraThayDoiLoaiDichVu(pos);
                        dismiss();
                    }
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }

        /**
         * Hien thị Pop up
         */
        public void show() {
            // Anchors under the current mode's category field. In group mode nothing is shown.
            if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                showAsDropDown(tvLoaiDichVu);
            } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                showAsDropDown(tvLoaiDichVuCongCong);
            }
            popupLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    // region Interface
    public interface LoaiThietBiPopupListener {
        /**
         * Receives the adapter position of the tapped category.
         */
        void LoaiThietBiPopupListener_onClick(int pos);
    }
    // endregion

    /**
     * Adapter của thời gian sử dụng dịch vụ
     */
    private class AdapterListThoiGianSuDungDichVu extends BaseAdapter {
        public class ViewHolder {
            public TextView tvName;
        }

        private ThoiGianSuDungDichVuPopupListener listener;

        public AdapterListThoiGianSuDungDichVu(ThoiGianSuDungDichVuPopupListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null ? cmThoiGianSuDungDichVu.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null && cmThoiGianSuDungDichVu.list.size() > position ? cmThoiGianSuDungDichVu.list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_adapter_popup_loai_thiet_bi, null);
                ViewHolder vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
                convertView.setTag(vh);
            }
            if (cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null) {
                CmThoiGianSuDungDichVu.VMDThoiGianSuDungDichVu group = cmThoiGianSuDungDichVu.list.get(position);
                ViewHolder vh = (ViewHolder) convertView.getTag();
                vh.tvName.setText("" + group.title);
                // Disabled entries get their own colours. In public or private mode the selection
                // check below then replaces the background, so only the grey text remains for
                // them.
                if(group.isEnable == 0){
                    vh.tvName.setBackgroundColor(0xff0099cc);
                    vh.tvName.setTextColor(0xffa1b7ce);
                }
                else{
                    vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                    vh.tvName.setTextColor(0xffffffff);
                }
                if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                    // Compares the entry name with the selection turned into text. For example,
                    // name "48" matches a selection of 48.
                    if (group.name.equals("" + nThoiGianSuDungDichVu)) {
                        vh.tvName.setBackgroundColor(nMaMauSelect);
                    } else {
                        vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                    if (group.name.equals("" + nThoiGianSuDungDichVuCongCong)) {
                        vh.tvName.setBackgroundColor(nMaMauSelect);
                    } else {
                        vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.ThoiGianSuDungDichVuPopupListener_onClick(position);
                    }
                }
            });
            return convertView;
        }
    }

    // region pop up đăng kí dịch vụ

    /**
     * Pop up hiển thị list thời gian đăng ký dịch vụ
     */
    public class ThoiGianSuDungDichVuPopup extends PopupWindow {
        View popupLayout = View.inflate(context, R.layout.popup_loai_thiet_bi, null);
        private ListView lv;
        private AdapterListThoiGianSuDungDichVu adapterListThoiGianSuDungDichVu;

        public ThoiGianSuDungDichVuPopup() {
            super(context);
            setContentView(popupLayout);
            setHeight(LayoutParams.WRAP_CONTENT);
            setWidth(LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);

            lv = (ListView) popupLayout.findViewById(R.id.popup_loai_thiet_bi_lv);
            adapterListThoiGianSuDungDichVu = new AdapterListThoiGianSuDungDichVu(new ThoiGianSuDungDichVuPopupListener() {
                @Override
                public void ThoiGianSuDungDichVuPopupListener_onClick(int pos) {
                    // A disabled entry shows a toast and leaves the popup open. An enabled one
                    // sets the current mode's text and hours, then closes it.
                    if(cmThoiGianSuDungDichVu.list.get(pos).isEnable == 1){
                        if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                            edtThoiGianDangKiDichVu.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                            try {
                                nThoiGianSuDungDichVu = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                            } catch (Exception e) {
                                nThoiGianSuDungDichVu = CHUA_CHON;
                            }
                        } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                            edtThoiGianDangKiDichVuCongCong.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                            try {
                                nThoiGianSuDungDichVuCongCong = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                            } catch (Exception e) {
                                nThoiGianSuDungDichVuCongCong = CHUA_CHON;
                            }
                        }
                        dismiss();
                    }
                    else{
                        Toast.makeText(context, context.getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            lv.setAdapter(adapterListThoiGianSuDungDichVu);
        }

        /**
         * Hien thị Pop up
         */
        public void show() {
            // Anchors under the current mode's duration field. In group mode nothing is shown.
            if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                showAsDropDown(edtThoiGianDangKiDichVu);
            } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                showAsDropDown(edtThoiGianDangKiDichVuCongCong);
            }
            popupLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    // region Interface
    public interface ThoiGianSuDungDichVuPopupListener {
        /**
         * Receives the adapter position of the tapped duration entry.
         */
        public void ThoiGianSuDungDichVuPopupListener_onClick(int pos);
    }
    // endregion

    /**
     * Pop up hiển thị list loại dịch vụ định vị
     */
    public class LoaiDichVuPopup extends PopupWindow {
        View popupLayout = View.inflate(context, R.layout.loai_dich_vu_popup, null);
        private TextView tvDichVuCongCong;
        private TextView tvDichVuRieng;
        private TextView tvDichVuGroup;

        public LoaiDichVuPopup() {
            super(context);
            setContentView(popupLayout);
            setHeight(LayoutParams.WRAP_CONTENT);
            setWidth(LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            tvDichVuCongCong = (TextView) popupLayout.findViewById(R.id.loai_dich_vu_popup_congcong);
            tvDichVuRieng = (TextView) popupLayout.findViewById(R.id.loai_dich_vu_popup_rieng);
            tvDichVuGroup = (TextView) popupLayout.findViewById(R.id.loai_dich_vu_popup_group);
            // The group option is hidden, so only public and private can be chosen here.
            tvDichVuGroup.setVisibility(View.GONE);

            popupLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LoaiDichVuPopup.this.dismiss();
                }
            });

            if (nLoaiDichVuDaChon == LOAI_DICH_VU_PRIVATE) {
                tvDichVuRieng.setBackgroundColor(nMaMauSelect);
                // Options that are not selected get a fixed dark background, while the current
                // mode gets nMaMauSelect.
                tvDichVuCongCong.setBackgroundColor(0xff111111);
                tvDichVuGroup.setBackgroundColor(0xff111111);
            } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_PUBLIC) {
                tvDichVuCongCong.setBackgroundColor(nMaMauSelect);
                tvDichVuRieng.setBackgroundColor(0xff111111);
                tvDichVuGroup.setBackgroundColor(0xff111111);
            } else if (nLoaiDichVuDaChon == LOAI_DICH_VU_GROUP) {
                tvDichVuCongCong.setBackgroundColor(0xff111111);
                tvDichVuRieng.setBackgroundColor(0xff111111);
                tvDichVuGroup.setBackgroundColor(nMaMauSelect);
            } else {
                tvDichVuCongCong.setBackgroundColor(0xff111111);
                tvDichVuRieng.setBackgroundColor(0xff111111);
                tvDichVuGroup.setBackgroundColor(0xff111111);
            }
            tvDichVuCongCong.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Copies the option's own label into the type field before switching the mode,
                    // so label and panel stay in step.
                    tvLoaiDinhVi.setText(tvDichVuCongCong.getText().toString());
                    nLoaiDichVuDaChon = LOAI_DICH_VU_PUBLIC;
                    showViewDangKiDinhVi();
                    LoaiDichVuPopup.this.dismiss();
                }
            });
            tvDichVuRieng.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvLoaiDinhVi.setText(tvDichVuRieng.getText().toString());
                    nLoaiDichVuDaChon = LOAI_DICH_VU_PRIVATE;
                    showViewDangKiDinhVi();
                    LoaiDichVuPopup.this.dismiss();
                }
            });
            tvDichVuGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvLoaiDinhVi.setText(tvDichVuGroup.getText().toString());
                    nLoaiDichVuDaChon = LOAI_DICH_VU_GROUP;
                    showViewDangKiDinhVi();
                    LoaiDichVuPopup.this.dismiss();
                }
            });
        }


        /**
         * Hien thị Pop up
         */
        public void show(View v) {
            // Drops down under the given view; the only caller passes tvLoaiDinhVi.
            showAsDropDown(v);
        }
    }

    // endregion

    private void hideKeyboard() {
        // Uses this view's window token. Any failure is swallowed, so hiding the keyboard never
        // interrupts the caller.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * khi thiết bị được chọn mà không phải là md đặc biệt ( máy chương trình) thì hãy ẩn các trường thông tin riêng lúc đăng ký đi
     */
    private void anHienVungThongTin() {
        // Only the public category decides this. The private category selection has no effect on
        // these two panels.
        if (nLoaiThietBiDaChonCongCong == 20) {
            panelThongTinDinhViCongCong.setVisibility(View.VISIBLE);
            panelThongTinDinhViRieng.setVisibility(View.VISIBLE);
        }
        else {
            panelThongTinDinhViCongCong.setVisibility(View.VISIBLE);
            panelThongTinDinhViRieng.setVisibility(View.GONE);
        }
    }

    /**
     * Posting delays the scroll until pending layout is done, so rows that just became visible are
     * included. It does nothing if the scroll view was not found.
     */
    private void cuonXuongCuoi() {
        if(scrollview != null){
            scrollview.post(new Runnable() {
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * trả về thời gian còn lại chuỗi dạng 1 ngày 10 giờ 20 phút
     */
    private String tinhToanThoiGianConLai(long time) {
        /**
         * 1 ngày = 86400000 mili giây
         */
        int ngay = (int) (time / 86400000);
        VMLog.e("tinh toan thoi gian", "ngay=" + ngay);
        // The remainder after each division carries on to the next, smaller unit.
        time = time % 86400000;
        /**
         * 1 giờ = 3600000 mili giây
         */
        int gio = (int) (time / 3600000);
        time = time % 3600000;
        /**
         * 1 phút = 60000 mili giây
         */
        int phut = (int) (time / 60000);
        time = time % 60000;

        // Milliseconds left over after whole seconds are dropped.
        int giay = (int) (time / 1000);
        // Parts equal to zero are left out. For example, 3,723,000 ms becomes the prefix followed
        // by "1 giờ 2 phút 3 giây". Less than one second returns only the prefix.
        StringBuilder kq = new StringBuilder();
        kq.append("Thời gian còn lại: ");
        if (ngay > 0) {
            kq.append("" + ngay + " ngày ");
        }
        if (gio > 0) {
            kq.append("" + gio + " giờ ");
        }
        if (phut > 0) {
            kq.append("" + phut + " phút ");
        }
        if (giay > 0) {
            kq.append("" + giay + " giây");
        }
        return kq.toString();
    }
}
