/*
 * Shows a tappable label that opens a drop-down list of entries parsed from JSON, and keeps the
 * index of the chosen entry. setDanhSachHienThi parses the list into cmCapBac and selects index 0.
 * Tapping the label builds a QuanLyCapBacPopup whose adapter reads cmCapBac and nViTriCapBac
 * directly; a row tap stores the new index, updates the label and calls the listener. getFrom and
 * getTo read the from and to fields of the selected entry, and setKeyLuuTru and luuTruGiaTri
 * restore and save label and index through Data.
 */
package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;

public class ViewPopupTieuChiTimKiemTimViec extends LinearLayout {
    public final String TAG = "ViewPopupDanhMucTimViec";

    /**
     * Used for inflation, strings, the Data calls, the keyboard service and as the popup's
     * context.
     */
    private Activity context;

    public ViewPopupTieuChiTimKiemTimViec(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewPopupTieuChiTimKiemTimViec(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewPopupTieuChiTimKiemTimViec(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    private View layout;

    private TextView tvText;

    /**
     * Index into cmCapBac.mucDanhGia, not an id. getIdMucLuaChon, getFrom, getTo and the adapter's
     * highlight all read it.
     */
    private int nViTriCapBac = 0;

    private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmCapBac;

    private String sDanhSach = "";

    /**
     * Uses the listener type of ViewPopupDanhMucTimViec and is called after a row is picked.
     */
    private ViewPopupDanhMucTimViec.ViewPopupDanhMucTimViecListener listener;

    private LinearLayout panelRoot;

    /**
     * Read only when a popup is built, so setHienThi affects the next open. STATUS_TRAI shows
     * panelPhai and STATUS_PHAI shows panelTrai; STATUS_FULL or any other value shows neither.
     */
    private int status_hien_tai = STATUS_FULL;

    public static final int STATUS_FULL = 1;

    public static final int STATUS_TRAI = 2;

    public static final int STATUS_PHAI = 3;

    public void setListener(ViewPopupDanhMucTimViec.ViewPopupDanhMucTimViecListener listener) {
        this.listener = listener;

    }

    public void setCapsLock(boolean status) {
        if (tvText != null) {
            tvText.setAllCaps(status);
        }
    }

    private String keyLuuTruSelectCate = "";

    /**
     * The stored Id1 is taken as a list index. If it lies beyond the current list, getFrom and
     * getTo return -1 and no row is highlighted. setDanhSachHienThi called afterwards resets the
     * index to 0 and the label to the first title, so restore after loading the list. Parse errors
     * are swallowed.
     */
    public void setKeyLuuTru(String sKey) {
        if (sKey != null) {
            keyLuuTruSelectCate = sKey;
            String ketQuaLuuTru = Data.getKetQuaTimKiemGanNhat(context, keyLuuTruSelectCate);
            if (ketQuaLuuTru != null && ketQuaLuuTru.length() > 0) {
                try {
                    ViewPopupDanhMucTimViec.ObjectLuuSelectCate objLuu = new Gson().fromJson(
                            ketQuaLuuTru,
                            ViewPopupDanhMucTimViec.ObjectLuuSelectCate.class);

                    tvText.setText(objLuu.name);

                    this.nViTriCapBac = objLuu.Id1;

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores the label text as name and the index as Id1 under the current key; failures are
     * ignored.
     */
    public void luuTruGiaTri() {
        try {
            ViewPopupDanhMucTimViec.ObjectLuuSelectCate obj = new ViewPopupDanhMucTimViec.ObjectLuuSelectCate();
            obj.name = "" + tvText.getText().toString();
            obj.Id1 = nViTriCapBac;

            Data.luuKetQuaTimKiemGanNhat(context, keyLuuTruSelectCate, new Gson().toJson(obj));
        } catch (Exception e) {

        }
    }

    /**
     * Resets to index 0 and shows that entry's title. On a parse failure, cmCapBac keeps its
     * earlier value. An empty list fails at get(0) after the index is already 0, so the label text
     * stays unchanged. Both failures are printed and not rethrown.
     */
    public void setDanhSachHienThi(String sDanhSach) {
        this.sDanhSach = sDanhSach;

        try {
            cmCapBac = new Gson().fromJson(this.sDanhSach,
                    ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.class);
            if (cmCapBac != null) {
                if (tvText != null) {
                    nViTriCapBac = 0;
                    tvText.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setHienThi(int status) {
        status_hien_tai = status;
    }

    /**
     * Only a hint is set, so the label shows it while its text is empty. A tap does nothing until
     * cmCapBac exists. Each tap builds a new QuanLyCapBacPopup, so the popup reflects the current
     * list, index and status_hien_tai.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.view_popup_select, this);

        if (tvText == null) {
            tvText = (TextView) layout.findViewById(R.id.view_popup_select_tv);
            tvText.setHint(context.getString(R.string.search_category_title));

            tvText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (cmCapBac != null) {

                            tvText.setTypeface(null, Typeface.BOLD);

                            QuanLyCapBacPopup popup = new QuanLyCapBacPopup();
                            hideKeyboard();
                            popup.show(v);
                        }

                    } catch (Exception e) {

                    }

                }
            });
        }

        // Looked up separately so that setBackgroundChoView can restyle the outer panel.
        if (panelRoot == null) {
            panelRoot = (LinearLayout) layout.findViewById(R.id.view_popup_select_panel_root);
        }
    }

    public void setBackgroundChoView() {
        if (panelRoot != null) {
            panelRoot.setBackgroundResource(R.drawable.commerce_edittext_bg_n);
        }
    }

    /**
     * Places the arrow drawable at the label's right end with its intrinsic bounds and gives the
     * label a white background.
     */
    public void setMuiTenChoDS() {
        if (tvText != null) {
            tvText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_down_tin_tong_hop,
                    0);
            tvText.refreshDrawableState();
            tvText.setBackgroundColor(Color.WHITE);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);

        } catch (Exception e) {

        }
    }

    public int getIdMucLuaChon() {
        return nViTriCapBac;
    }

    /**
     * For example, with no list yet, or with index 5 in a three-entry list, the lookup throws and
     * is caught, giving -1. getTo follows the same path.
     */
    public int getFrom() {
        try {
            return cmCapBac.mucDanhGia.get(nViTriCapBac).from;
        } catch (Exception e) {
        }

        return -1;
    }

    public int getTo() {
        try {
            return cmCapBac.mucDanhGia.get(nViTriCapBac).to;
        } catch (Exception e) {
        }

        return -1;
    }

    public void setTextColor(int nMaMau) {
        if (tvText != null) {
            tvText.setTextColor(nMaMau);
        }
    }

    /**
     * Inner, non-static class, so each instance reads and writes tvText, cmCapBac, nViTriCapBac,
     * status_hien_tai and listener of the view that created it.
     */
    public class QuanLyCapBacPopup extends PopupWindow {
        /**
         * Inflated as a field initializer, which runs after super(context) and before the
         * constructor body uses it.
         */
        View layout = View.inflate(context, R.layout.view_children_category_popup, null);

        private ListView lv;

        private AdapterListGia adapterListLoaiThietBi;

        public QuanLyCapBacPopup() {
            super(context);
            setContentView(layout);
            setHeight(LayoutParams.WRAP_CONTENT);
            setWidth(LayoutParams.MATCH_PARENT);
            // The background drawable, together with outside-touchable and focusable, lets a tap
            // outside close the window. That path goes through none of the click handlers here, so
            // the label keeps its bold weight.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);

            // A tap on the root area that no child handles restores normal weight and closes the
            // window.
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvText.setTypeface(null, Typeface.NORMAL);

                    dismiss();
                }
            });

            // Both side panels start hidden, and at most one is shown again, depending on
            // status_hien_tai.
            LinearLayout panelTrai = (LinearLayout) layout
                    .findViewById(R.id.view_children_category_popup_panel_tranparent);
            panelTrai.setVisibility(View.GONE);

            LinearLayout panelPhai = (LinearLayout) layout
                    .findViewById(R.id.view_children_category_popup_panel_phai);
            panelPhai.setVisibility(View.GONE);

            try {
                if (status_hien_tai == STATUS_TRAI) {
                    panelPhai.setVisibility(View.VISIBLE);
                } else if (status_hien_tai == STATUS_PHAI) {
                    panelTrai.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }

            LinearLayout panelChinh = (LinearLayout) layout
                    .findViewById(R.id.view_children_category_popup_panel_tranparent_2);
            panelChinh.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvText.setTypeface(null, Typeface.NORMAL);

                    dismiss();

                }
            });

            lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
            // The row callback closes the window first, then records pos as the new index, updates
            // the label and notifies the outer listener. A failure after the dismiss is swallowed.
            adapterListLoaiThietBi = new AdapterListGia(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {

                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    dismiss();
                    try {
                        nViTriCapBac = pos;

                        tvText.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
                        tvText.setTypeface(null, Typeface.NORMAL);

                        if (listener != null) {
                            listener.ViewPopupDanhMucTimViecListener_onSelected();
                        }

                    } catch (Exception e) {

                    }
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }

        /**
         * Opens below the anchor; the click handler passes the tapped label.
         */
        public void show(View v) {
            this.showAsDropDown(v);
        }

        /**
         * Reads cmCapBac on every call instead of holding a copy, so rows always match the outer
         * view's current list.
         */
        private class AdapterListGia extends BaseAdapter {
            /**
             * Background for the selected row.
             */
            public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;

            /**
             * Callback for row taps; inside the adapter it hides the outer view's listener field
             * of the same name.
             */
            private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;

            private int nMaMauBackgroundItem = 0xff191919;

            private int nMaMauTextItem = 0xffffffff;

            /**
             * New colours apply to rows bound afterwards; nothing here refreshes rows already on
             * screen.
             */
            public void setMaMau(int nMaMauBackground, int nMaMauText) {
                nMaMauBackgroundItem = nMaMauBackground;
                nMaMauTextItem = nMaMauText;

            }

            public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener) {
                this.listener = listener;
            }

            /**
             * Returns 0 rows when no list is parsed, so the popup opens empty instead of failing.
             */
            @Override
            public int getCount() {
                if (cmCapBac != null && cmCapBac.mucDanhGia != null) {
                    return cmCapBac.mucDanhGia.size();
                }

                return 0;
            }

            @Override
            public Object getItem(int position) {
                if (cmCapBac != null && cmCapBac.mucDanhGia != null
                        && cmCapBac.mucDanhGia.size() > position) {
                    return cmCapBac.mucDanhGia.get(position);
                }
                return null;
            }

            /**
             * Every row reports id 0; rows are told apart only by position.
             */
            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Rows are reused through the ViewHolder kept in the tag. Each bound row gets the text
             * colour and a transparent inner panel. The row at nViTriCapBac gets the selected
             * background, except index 0, which is never highlighted. The status icon is hidden in
             * both branches. The click handler is set again on every bind, so a reused row reports
             * its current position.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_adapter_list_childrend_category,
                            null);

                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);

                    convertView.setTag(vh);

                }

                // A null entry skips styling, so a reused row keeps its previous text and colours.
                ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmCapBac.mucDanhGia
                        .get(position);
                if (group != null) {
                    ViewHolder vh = (ViewHolder) convertView.getTag();
                    vh.tvName.setText("" + group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
                    if (position == nViTriCapBac && nViTriCapBac != 0) {
                        vh.ivStatus
                                .setVisibility(View.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    } else {
                        vh.ivStatus
                                .setVisibility(View.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.QuanLyPopupListener_onClick(position);
                        }

                    }
                });

                return convertView;
            }

            /**
             * Child views of a row, stored in its tag when the row is first inflated.
             */
            public class ViewHolder {
                public TextView tvName;

                public ImageView ivStatus;

                public RelativeLayout panelRoot;
            }
        }
    }
}
