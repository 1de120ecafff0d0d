/*
 * Shows a full-screen drop-down popup where the user picks a place category or a positioning
 * entry, and reports the choice to a TimNhanhListener. setData builds the list from a
 * comma-separated id string looked up in DataDefault.danhMucConViecLam. When zero or one id
 * matches, it calls the listener and dismisses instead of listing. setDataDinhVi lists given child
 * entries, and can add a toggle row whose checked state comes from ServiceDynamicLocation and may
 * go through a login dialog. Both nested adapters draw rows in the shared colors and pass the
 * tapped position to a callback that calls the listener and dismisses; setHienThi only takes
 * effect at the next show(v).
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.map.tool.DialogLoginDinhVi;
import com.caltanor.activity.map.tool.ServiceDynamicLocation;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

import widget.AlertDialog;

public class PopupTimNhanhDiaDiem extends PopupWindow {

    private final String TAG = "PopupTimNhanhDiaDiem";

    private TextView tvTieuDe;
    private ListView lv;
    private AdapterListDanhMucBatDongSanDinhVi adapterListLoaiThietBi;
    private LinearLayout panelTrai;
    private LinearLayout panelPhai;
    private LinearLayout panelXemViTriNguoiKhac;
    /**
     * Entries built by setData. It stays null until then, so the adapter created in the
     * constructor reports zero rows.
     */
    ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> item;
    /**
     * Starts at -1; the row click handler in either adapter overwrites it with the tapped row's
     * catId before forwarding the position.
     */
    int nIDDinhViHoacBatDongSanVuaChon = -1;
    private Activity context;

    /**
     * Created only by setDataDinhVi when DinhVi is true; actionThayDoiXemNguoiKhac does nothing
     * while it is null.
     */
    private ViewCustomerToggleDinhVi1 ViewXemViTriNguoiKhac;

    /**
     * Opaque ARGB colors, by default a dark gray background with white text.
     * AdapterListDanhMucBatDongSanDinhVi rows read these fields each time they bind. setDataDinhVi
     * copies them into AdapterListDanhMucDinhVi, so later changes do not reach that adapter.
     */
    private int nMaMauBackgroundItem = 0xff191919;
    private int nMaMauTextItem = 0xffffffff;

    private TimNhanhListener listener;

    /**
     * Selects which side panel show reveals: 2 the right one, 3 the left one; the default 1, or
     * any other value, reveals neither.
     */
    private int status_hien_tai = 1;

    View layout_2;

    public PopupTimNhanhDiaDiem(final Activity context) {
        super(context);
        this.context = context;
        // The inflated root is kept in layout_2 so every view lookup below searches this one tree.
        layout_2 = View.inflate(context, R.layout.popup_tim_nhanh_dia_diem, null);
        setContentView(layout_2);

        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // A non-null background together with outside-touchable and focusable lets outside touches
        // and the back key dismiss the popup, as PopupWindow needs a background for that.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        tvTieuDe = (TextView) layout_2.findViewById(R.id.popup_tim_nhanh_tv_tieu_de_linh_vuc);
        lv = (ListView) layout_2.findViewById(R.id.popup_tim_nhanh_dia_diem_gridView1);

        panelXemViTriNguoiKhac = (LinearLayout) layout_2.findViewById(R.id.popup_tim_nhanh_dia_diem_panel_xem_vi_tri_nguoi_khac);

        // add data
        adapterListLoaiThietBi = new AdapterListDanhMucBatDongSanDinhVi(item, new ViewDisplayRegisterPossition.LoaiThietBiPopupListener() {
            public void LoaiThietBiPopupListener_onClick(int pos) {

            }

        });
        lv.setAdapter(adapterListLoaiThietBi);
        lv.setBackgroundColor(nMaMauBackgroundItem);

        LinearLayout panelRoot = (LinearLayout) layout_2.findViewById(R.id.popup_tim_nhanh_panel_root);
        panelRoot.setBackgroundColor(Color.TRANSPARENT);
        // The popup fills the window, so taps on the transparent root outside the list and panels
        // close it.
        panelRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupTimNhanhDiaDiem.this.dismiss();
            }
        });
        panelTrai = (LinearLayout) layout_2.findViewById(R.id.popup_tim_nhanh_dia_diem_panel_trai);
        // Both side panels start hidden; only show makes them visible again, based on
        // status_hien_tai.
        panelTrai.setVisibility(View.GONE);
        panelPhai = (LinearLayout) layout_2.findViewById(R.id.popup_tim_nhanh_dia_diem_panel_phai);
        panelPhai.setVisibility(View.GONE);
    }

    /**
     * Only stores the value; nothing is redrawn until show runs.
     */
    public void setHienThi(int status) {
        status_hien_tai = status;
    }

    /**
     * The stored colors reach AdapterListDanhMucBatDongSanDinhVi rows the next time getView binds
     * them; an adapter already built by setDataDinhVi keeps the colors it copied.
     */
    public void setMaMau(int nMaMauNen, int nMaMauText) {
        this.nMaMauBackgroundItem = nMaMauNen;
        this.nMaMauTextItem = nMaMauText;

        if (lv != null) lv.refreshDrawableState();
    }

    /**
     * Show popup tại vị trí eview
     *
     * @param v dối tượng để hiển thị popup
     */
    public void show(View v) {
        try {
            // Any exception here is ignored and the popup still drops down. This method only ever
            // makes a panel visible and never hides one again.
            if (status_hien_tai == 2) {
                panelPhai.setVisibility(View.VISIBLE);
            } else if (status_hien_tai == 3) {
                panelTrai.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Anchors the popup to v whatever status was set.
        showAsDropDown(v);
    }

    /**
     * Builds the category list from objectTimNhanhDiaDiem and either resolves the choice at once
     * or installs the list. With a null object nothing happens and the listener is not stored.
     * With an empty DataDefault.danhMucConViecLam, the title and listener are set but no callback
     * fires and the list is unchanged. This method does not call show; the caller must.
     */
    public void setData(ViewTimNhanh.ObjectTimNhanhDiaDiem objectTimNhanhDiaDiem, TimNhanhListener listener) {
        if (objectTimNhanhDiaDiem != null) {
            this.listener = listener;
            tvTieuDe.setText(objectTimNhanhDiaDiem.sTieuDe);
            item = new ArrayList<>();
            VMLog.e(TAG, "ds hien tai:" + objectTimNhanhDiaDiem.danhSachCategory);
            // For example, "3,8,12" yields the three keys 3, 8 and 12; an empty string yields one
            // empty entry.
            String[] ds = objectTimNhanhDiaDiem.danhSachCategory.split(",");
            if (DataDefault.danhMucConViecLam != null && DataDefault.danhMucConViecLam.size() > 0) {

                for (int i = 0; i < ds.length; i++) {
                    VMLog.e(TAG, "key id=" + ds[i]);

                    // The parse sits outside the try, so a non-numeric or space-padded entry such
                    // as " 3" throws NumberFormatException out of setData. A value like "03"
                    // parses to 3 and is looked up as "3". Ids missing from the map are skipped,
                    // and repeated ids add repeated rows.
                    int key = Integer.parseInt(ds[i]);
                    if (DataDefault.danhMucConViecLam.containsKey("" + key)) {
                        try {
                            DataDefault.ObjectItemDanhMucDiaDiem obj = new DataDefault.ObjectItemDanhMucDiaDiem();
                            obj.catId = key;
                            obj.name = DataDefault.danhMucConViecLam.get("" + key);
                            item.add(obj);
                            VMLog.e(TAG, "id ok:" + key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                VMLog.e(TAG, "size=" + item.size());

                // No id matched: the listener hears TimNhanhListener_KhongCoGiaTri and the popup
                // is dismissed without showing a list.
                if (item != null && item.size() == 0) {
                    if (PopupTimNhanhDiaDiem.this.listener != null) {
                        PopupTimNhanhDiaDiem.this.listener.TimNhanhListener_KhongCoGiaTri();
                    } else {
                        VMLog.e(TAG, "listner 0 null");
                    }

                    dismiss();
                    return;
                }
                // Exactly one match skips the list. For "3,8" with only "3" in the map,
                // TimNhanhListener_search(3, its name) is called and the popup dismisses.
                if (item != null && item.size() == 1) {
                    VMLog.e(TAG, "size = 1 id tim kiem=");
                    VMLog.e(TAG, "id tim kiem=" + item.get(0).catId);
                    if (PopupTimNhanhDiaDiem.this.listener != null) {
                        PopupTimNhanhDiaDiem.this.listener.TimNhanhListener_search(item.get(0).catId, item.get(0).name);
                    } else {
                        VMLog.e(TAG, "listner 1 null");
                    }
                    dismiss();
                    return;
                }

                // A fresh adapter is bound to the new item list; its click callback reads item at
                // click time, then searches and dismisses even when no listener is set.
                adapterListLoaiThietBi = new AdapterListDanhMucBatDongSanDinhVi(item, new ViewDisplayRegisterPossition.LoaiThietBiPopupListener() {
                    public void LoaiThietBiPopupListener_onClick(int pos) {
                        VMLog.e(TAG, "id tim kiem=" + item.get(pos).catId);

                        if (PopupTimNhanhDiaDiem.this.listener != null) {
                            PopupTimNhanhDiaDiem.this.listener.TimNhanhListener_search(item.get(pos).catId, item.get(pos).name);
                        }

                        dismiss();
                    }
                });
                lv.setAdapter(adapterListLoaiThietBi);
                adapterListLoaiThietBi.notifyDataSetChanged();

                // Fires only when two or more rows are listed, telling the caller the list is
                // ready to be shown.
                if (listener != null) {
                    listener.TimNhanhListener_show();
                }
            }
        }
    }

    public void setListener(TimNhanhListener listener) {
        this.listener = listener;
    }

    /**
     * Lists cmDanhSachBatDongSan.childs and, when DinhVi is true, adds the toggle row above the
     * list. Nothing changes when the object or its childs list is null. The colors are read now,
     * so setMaMau must be called first to affect this adapter.
     */
    public void setDataDinhVi(final ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmDanhSachBatDongSan, boolean DinhVi) {
        if (cmDanhSachBatDongSan != null && cmDanhSachBatDongSan.childs != null) {
            AdapterListDanhMucDinhVi adapter = new AdapterListDanhMucDinhVi(cmDanhSachBatDongSan.childs, new ViewDisplayRegisterPossition.LoaiThietBiPopupListener() {
                public void LoaiThietBiPopupListener_onClick(int pos) {
                    VMLog.e(TAG, "setDataDinhVi: id tim kiem=" + cmDanhSachBatDongSan.childs.get(pos).catId);
                    VMLog.e(TAG, "setDataDinhVi: placeid tim kiem=" + cmDanhSachBatDongSan.childs.get(pos).placeId);
                    VMLog.e(TAG, "setDataDinhVi: lat tim kiem=" + cmDanhSachBatDongSan.childs.get(pos).lng);
                    VMLog.e(TAG, "setDataDinhVi: lng tim kiem=" + cmDanhSachBatDongSan.childs.get(pos).lat);
                    // Rows without a placeId are category rows. catId -3 calls
                    // TimNhanhListener_showViewDangKiDinhVi, and any other catId calls
                    // TimNhanhListener_search with the row's catId and name. Rows with a placeId
                    // call TimNhanhListener_searchAndShowPlace with placeId, lat, lng in that
                    // order.
                    if (cmDanhSachBatDongSan.childs.get(pos).placeId == null) {
                        if (listener != null) {
                            VMLog.e(TAG, "LoaiThietBiPopupListener_onClick : PopupTimNhanhDiaDiem.this.listener != null");
                            if (cmDanhSachBatDongSan.childs.get(pos).catId == -3) {
                                VMLog.e(TAG, "LoaiThietBiPopupListener_onClick : cmDanhSachBatDongSan.childs.get(pos).catId == DataDefault.ID_DANG_KI_DINH_VI");
                                listener.TimNhanhListener_showViewDangKiDinhVi();
                            } else {
                                VMLog.e(TAG, "LoaiThietBiPopupListener_onClick : cmDanhSachBatDongSan.childs.get(pos).catId != DataDefault.ID_DANG_KI_DINH_VI");
                                listener.TimNhanhListener_search(cmDanhSachBatDongSan.childs.get(pos).catId, cmDanhSachBatDongSan.childs.get(pos).name);
                            }
                        }
                    } else {
                        VMLog.e(TAG, "LoaiThietBiPopupListener_onClick : PopupTimNhanhDiaDiem.this.listener == null");
                        if (listener != null) {
                            listener.TimNhanhListener_searchAndShowPlace(cmDanhSachBatDongSan.childs.get(pos).placeId, cmDanhSachBatDongSan.childs.get(pos).lat, cmDanhSachBatDongSan.childs.get(pos).lng);
                        } else {
                            VMLog.e(TAG, "null");
                        }
                    }
                    // Dismisses after every row tap, including when no listener is set.
                    dismiss();
                }
            });

            try {
                // Any exception while building the toggle is ignored, and the list is still bound
                // below.
                if (DinhVi) {
                    ViewXemViTriNguoiKhac = new ViewCustomerToggleDinhVi1(context);
                    ViewXemViTriNguoiKhac.setData(context.getString(R.string.place_dynamic_follow_phone_on));
                    ViewXemViTriNguoiKhac.setCoChuVaBold(16);
                    ViewXemViTriNguoiKhac.hideCongTac();
                    ViewXemViTriNguoiKhac.setBackgroundColor(nMaMauBackgroundItem);
                    ViewXemViTriNguoiKhac.setTextColor(nMaMauTextItem);
                    ViewXemViTriNguoiKhac.setListener(new ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener() {

                        @Override
                        public void ViewCustomerToggleDinhViListener_Onclick() {
                            actionThayDoiXemNguoiKhac();
                        }
                    });

                    // Clearing first keeps repeated calls from stacking several toggles and
                    // separators in the panel.
                    panelXemViTriNguoiKhac.removeAllViews();
                    panelXemViTriNguoiKhac.addView(ViewXemViTriNguoiKhac);

                    // thin separator line under the toggle
                    TextView tv1 = new TextView(context);
                    // A one-pixel-high, screen-wide gray TextView serves as the divider below the
                    // toggle.
                    tv1.setBackgroundColor(0xff474747);
                    panelXemViTriNguoiKhac.addView(tv1, ScreenInfo.getScreenWidth(context), 1);

                    panelXemViTriNguoiKhac.setVisibility(View.VISIBLE);

                    // The stored state checks the toggle only while ServiceDynamicLocation.token
                    // is non-empty; a null or empty token forces it unchecked even if the saved
                    // state is on.
                    if (ServiceDynamicLocation.getTrangThaiXemViTriNguoiKhac(context)) {
                        ViewXemViTriNguoiKhac.setChecked(true);
                        if (ServiceDynamicLocation.token == null || ServiceDynamicLocation.token.length() == 0) {
                            ViewXemViTriNguoiKhac.setChecked(false);
                        }
                    } else {
                        ViewXemViTriNguoiKhac.setChecked(false);
                    }
                } else {
                    panelXemViTriNguoiKhac.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // Copies the current colors into this adapter, whose own fields otherwise keep their
            // defaults.
            adapter.setMaMau(nMaMauBackgroundItem, nMaMauTextItem);
            lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            lv.setBackgroundColor(nMaMauBackgroundItem);
            lv.refreshDrawableState();
        }
    }

    /**
     * Runs when the toggle row is clicked and acts on its checked state. Checked: if checkSeed
     * fails nothing happens. If login is required, a DialogLoginDinhVi decides. Otherwise the
     * state is saved as on, the listener's TimNhanhListener_searchDinhViRieng runs, and the popup
     * closes. Unchecked: the search runs and the popup closes without saving any state.
     */
    protected void actionThayDoiXemNguoiKhac() {
        if (ViewXemViTriNguoiKhac != null) {
            if (ViewXemViTriNguoiKhac.isChecked()) {
                if (ServiceDynamicLocation.checkSeed(context)) {
                    if (ServiceDynamicLocation.checkMustLogin(context)) {
                        // On login success the toggle is checked, the state is saved as on, the
                        // search runs and the popup closes. Login failure or dialog dismissal
                        // unchecks and saves off. An unknown device leads to the registration
                        // prompt.
                        DialogLoginDinhVi dialog = new DialogLoginDinhVi(context);
                        dialog.setListener(new DialogLoginDinhVi.DialogLoginDinhViListener() {

                            @Override
                            public void DialogLoginDinhViListener_loginOK() {
                                ViewXemViTriNguoiKhac.setChecked(true);
                                ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, true);
                                searchDinhViRieng();
                                dismiss();
                            }

                            @Override
                            public void DialogLoginDinhViListener_loginFalse() {
                                ViewXemViTriNguoiKhac.setChecked(false);
                                ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, false);
                            }

                            @Override
                            public void DialogLoginDinhViListener_thietBiChuaTonTai() {
                                yeuCauDangKiThietBiDeTheoDoi();
                            }

                            @Override
                            public void DialogLoginDinhViListener_dissmiss() {
                                ViewXemViTriNguoiKhac.setChecked(false);
                                ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, false);
                            }
                        });
                        dialog.show();
                    } else {
                        // No login required, so the on state is applied and saved directly.
                        ViewXemViTriNguoiKhac.setChecked(true);
                        ServiceDynamicLocation.luuTrangThaiXemViTriNguoiKhac(context, true);
                        searchDinhViRieng();
                        dismiss();
                    }
                }
            } else {
                searchDinhViRieng();
                dismiss();
            }
        }
    }

    /**
     * Forwards to the listener; does nothing when none is set.
     */
    protected void searchDinhViRieng() {
        if (listener != null) {
            listener.TimNhanhListener_searchDinhViRieng();
        }
    }

    /**
     * Asks the user to register a device; only an OK answer calls
     * TimNhanhListener_showViewDangKiDinhVi, and a cancel does nothing.
     */
    protected void yeuCauDangKiThietBiDeTheoDoi() {
        AlertDialog.alert(context, R.string.place_register_show_mess_vui_long_dang_ki_thiet_bi, new AlertDialog.AlertDialogListener() {

            @Override
            public void onDismiss(boolean isOk) {
                if (isOk) {
                    if (listener != null) {
                        listener.TimNhanhListener_showViewDangKiDinhVi();
                    }
                }
            }
        });
    }

    /**
     * Row adapter for setData and the constructor. It takes the popup's color fields at bind time,
     * so setMaMau on the popup affects rows bound afterwards.
     */
    private class AdapterListDanhMucBatDongSanDinhVi extends BaseAdapter {
        private ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener;
        private ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> itemChildren;

        public AdapterListDanhMucBatDongSanDinhVi(ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> item, ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener) {
            this.itemChildren = item;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return itemChildren != null ? itemChildren.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position at or beyond the size instead of throwing.
            return itemChildren != null && itemChildren.size() > position ? itemChildren.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are routed by position, not by id.
            return 0;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, or inflates one and tags it. The row
         * then shows the entry's name, with 10 px side padding and the status icon hidden. A null
         * name is shown as the text "null" because of the string concatenation.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
                ViewHolder vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
                vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                convertView.setTag(vh);
            }

            if (itemChildren != null) {
                String group = itemChildren.get(position).name;
                ViewHolder vh = ((ViewHolder) convertView.getTag());
                vh.tvName.setText("" + group);
                vh.tvName.setTextColor(nMaMauTextItem);
                vh.tvName.setPadding(10, 0, 10, 0);
                vh.ivStatus.setVisibility(View.GONE);

                convertView.setBackgroundColor(nMaMauBackgroundItem);
            }

            // The click handler is attached on every bind, because a recycled row must report its
            // new position. It records the entry's catId before forwarding the position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nIDDinhViHoacBatDongSanVuaChon = itemChildren.get(position).catId;

                    if (listener != null) {
                        listener.LoaiThietBiPopupListener_onClick(position);
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView tvName;
            public ImageView ivStatus;
        }
    }

    /**
     * Row adapter for setDataDinhVi, laid out like AdapterListDanhMucBatDongSanDinhVi. It keeps
     * its own color fields, which shadow the popup's fields and change only through its own
     * setMaMau.
     */
    public class AdapterListDanhMucDinhVi extends BaseAdapter {
        private ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener;
        private ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> itemChildren;
        private int nMaMauBackgroundItem = 0xff191919;
        private int nMaMauTextItem = 0xffffffff;

        public AdapterListDanhMucDinhVi(ArrayList<DataDefault.ObjectItemDanhMucDiaDiem> item, ViewDisplayRegisterPossition.LoaiThietBiPopupListener listener) {
            this.itemChildren = item;
            this.listener = listener;
        }

        /**
         * Only stores the colors; rows pick them up when getView next binds them.
         */
        public void setMaMau(int nMaMauBackground, int nMaMauText) {
            this.nMaMauBackgroundItem = nMaMauBackground;
            this.nMaMauTextItem = nMaMauText;
        }

        @Override
        public int getCount() {
            return itemChildren != null ? itemChildren.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return itemChildren != null && itemChildren.size() > position ? itemChildren.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds rows the same way as the other adapter but with this adapter's own color copies.
         * It records the tapped catId in the popup before forwarding the position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category, null);
                ViewHolder vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
                vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                convertView.setTag(vh);
            }

            if (itemChildren != null) {
                String group = itemChildren.get(position).name;
                ViewHolder vh = ((ViewHolder) convertView.getTag());
                vh.tvName.setText("" + group);
                vh.tvName.setTextColor(nMaMauTextItem);
                vh.tvName.setPadding(10, 0, 10, 0);
                vh.ivStatus.setVisibility(View.GONE);

                convertView.setBackgroundColor(nMaMauBackgroundItem);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nIDDinhViHoacBatDongSanVuaChon = itemChildren.get(position).catId;

                    if (listener != null) {
                        listener.LoaiThietBiPopupListener_onClick(position);
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView tvName;
            public ImageView ivStatus;
        }
    }

    /**
     * Callbacks the popup makes to its owner; each one is invoked only while a listener is set.
     */
    public interface TimNhanhListener {

        /**
         * Called for a tapped setDataDinhVi row that has a placeId, with that row's lat and lng
         * strings.
         */
        void TimNhanhListener_searchAndShowPlace(String placeId, String lat2, String lng);

        /**
         * Called by setData only when it installed a list of two or more rows.
         */
        void TimNhanhListener_show();

        /**
         * Called for a tapped row whose catId is -3, and after the user accepts the device
         * registration prompt.
         */
        void TimNhanhListener_showViewDangKiDinhVi();

        /**
         * Called with the chosen catId and name, either from a tapped row or from setData's
         * single-match shortcut.
         */
        void TimNhanhListener_search(int catId, String catName);

        /**
         * Called by setData when none of the given ids are in the category map.
         */
        void TimNhanhListener_KhongCoGiaTri();

        /**
         * Called when the toggle row ends in a confirmed on state, or when it is clicked while
         * unchecked.
         */
        void TimNhanhListener_searchDinhViRieng();
    }
}
