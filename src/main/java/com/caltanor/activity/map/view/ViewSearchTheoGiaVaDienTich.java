/*
 * Provides a compound view with two tappable labels for choosing a price band and an area band
 * from fixed lists, and gives callers the bounds of the chosen bands. At construction, initView
 * inflates the layout, parses the two embedded JSON strings with Gson into CMGiaBDS and
 * CMDienTich, and shows entry 0 of each list. Tapping a label builds a fresh drop-down PopupWindow
 * whose ListView adapter reads the same parsed list and highlights the current index. Choosing a
 * row dismisses the popup, stores the row position in nViTriGia or nViTriDienTich and updates the
 * label; the getFrom/getTo methods then read from and to at that stored index. Those two indices
 * are the only state shared between the outer view, the popups and their adapters.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;

public class ViewSearchTheoGiaVaDienTich extends LinearLayout
{
    public final String TAG = "ViewSearchTheoGiaVaDienTich";

    /**
     * Gson maps each object to ItemGiaBDS by the keys mucgia, title, from and to, so renaming a
     * key or field leaves that value null or 0 instead of failing. Index 0 is a placeholder with
     * -2/-2, index 1 uses -1/-1, the following bands chain so each to equals the next from (0-1,
     * 1-5, ... 10000-20000), and the last band has from 20000 with to -1 as its open upper end.
     */
    private final String JSON_DS_GIA =
            "{" +
                    "\"mucgia\":[" +
                    "{\"title\":\"- Chọn giá -\",\"from\":-2,  \"to\":-2},"+
                    "{\"title\":\"Thỏa thuận\",\"from\":-1,    \"to\":-1},"+
                    "{\"title\":\"Dưới 1 triệu\",\"from\":0,   \"to\":1   },"+
                    "{\"title\":\"1 - 5 triệu\",\"from\":1,    \"to\":5   },"+
                    "{\"title\":\"5 - 10 triệu\",\"from\":5,   \"to\":10  },"+
                    "{\"title\":\"10 - 50 triệu\",\"from\":10,   \"to\":50  },"+
                    "{\"title\":\"50 - 100 triệu\",\"from\":50,\"to\":100 },"+
                    "{\"title\":\"100 - 500 triệu\",\"from\":100,\"to\":500  },"+
                    "{\"title\":\"500 - 800 triệu\",\"from\":500,\"to\":800  },"+
                    "{\"title\":\"800 - 1 tỷ\",\"from\":800,\t\"to\":1000 },"+
                    "{\"title\":\"1 - 2 tỷ\",\"from\":1000,\t\"to\":2000 },"+
                    "{\"title\":\"2 - 3 tỷ\",\"from\":2000,\t\"to\":3000 },"+
                    "{\"title\":\"3 - 5 tỷ\",\"from\":3000,\t\"to\":5000 },"+
                    "{\"title\":\"5 - 8 tỷ\",\"from\":5000,\"to\":8000 },"+
                    "{\"title\":\"8 - 10 tỷ\",\"from\":8000,\"to\":10000},"+
                    "{\"title\":\"10 - 20 tỷ\",\"from\":10000,\"to\":20000},"+
                    "{\"title\":\">20 tỷ\",\"from\":20000,\"to\":-1}"+
                    "]"+
                    "}"

            ;

    /**
     * Same shape as the price list but keyed dientich for CMDienTich: placeholder -2/-2 at index
     * 0, -1/-1 at index 1, chained bands from 0 up to 500, and a final band from 500 with to -1.
     * The spaces and tabs between values are ignored by the JSON parser.
     */
    private final String JSON_DS_DIEN_TICH =
            "{" +
                    "\"dientich\":[" +
                    "{\"title\":\"- Chọn diện tích -\",\"from\":-2,  \"to\":-2},"+
                    "{\"title\":\"Không xác định\",\"from\":-1,    \"to\":-1},"+
                    "{\"title\":\"<20 m2\",\"from\":0,   \"to\":20   },"+
                    "{\"title\":\"20 - 30 m2\",\"from\":20,    \"to\":30   },"+
                    "{\"title\":\"30 - 50 m2\",\"from\":30,   \"to\":50 },"+
                    "{\"title\":\"50 - 100 m2\",\"from\":50,   \"to\":100  },"+
                    "{\"title\":\"100 - 200 m2\",\"from\":100,\"to\":200 },"+
                    "{\"title\":\"200 - 300 m2\",\"from\":200,\"to\":300  },"+
                    "{\"title\":\"300 - 400 m2\",\"from\":300,\"to\":400  },"+
                    "{\"title\":\"400 - 500 m2\",\"from\":400,\t\"to\":500 },"+
                    "{\"title\":\">500 m2\",\"from\":500,\t\"to\":-1 }"+
                    "]"+
                    "}"

            ;

    /**
     * Because this view is passed as the inflate root, the returned value is this view itself; it
     * is used only for findViewById.
     */
    private View layoutRoot;
    private TextView tvGiaTien;
    private TextView tvDienTich;
    /**
     * Parsed band lists, created once in initView and then read by the getters, both popups'
     * adapters and the selection callbacks.
     */
    private CMGiaBDS cmGiaBDS;
    private CMDienTich cmDienTich;

    /**
     * Index into cmGiaBDS.mucgia of the chosen price row; 0 means the placeholder is chosen.
     * Written only by the price popup's selection callback.
     */
    private int nViTriGia = 0;
    /**
     * Index into cmDienTich.dientich of the chosen area row; 0 means the placeholder. Written only
     * by the area popup's selection callback.
     */
    private int nViTriDienTich = 0;

    /**
     * Used to inflate the popups and rows and to look up system services; every constructor stores
     * it before calling initView, which needs it at once.
     */
    private Context context;

    public ViewSearchTheoGiaVaDienTich(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewSearchTheoGiaVaDienTich(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewSearchTheoGiaVaDienTich(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
    /**
     * The lists must be parsed before the labels are filled, because each label's first text is
     * entry 0 of its list. On the single call from a constructor both TextViews are still null, so
     * both blocks run.
     */
    private void initView(){
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRoot = vi.inflate(R.layout.view_search_theo_gia_va_dien_tich, this);
        cmDienTich = new Gson().fromJson(JSON_DS_DIEN_TICH, CMDienTich.class);
        cmGiaBDS = new Gson().fromJson(JSON_DS_GIA, CMGiaBDS.class);
        if(tvGiaTien == null){
            tvGiaTien = (TextView)layoutRoot.findViewById(R.id.view_search_theo_gia_va_dien_tich_tv_gia);
            nViTriGia = 0;
            tvGiaTien.setText(cmGiaBDS.mucgia.get(nViTriGia).title);
            // Each tap builds a new popup, so no popup state survives between taps; the new
            // adapter reads the current nViTriGia when it draws rows.
            tvGiaTien.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuanLyGiaPopup popup = new QuanLyGiaPopup();
                    popup.show(v);
                }
            });
        }
        if(tvDienTich == null){
            tvDienTich = (TextView)layoutRoot.findViewById(R.id.view_search_theo_gia_va_dien_tich_tv_dien_tich);
            nViTriDienTich = 0;
            tvDienTich.setText(cmDienTich.dientich.get(nViTriDienTich).title);
            tvDienTich.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuanLyDienTichPopup popup = new QuanLyDienTichPopup();
                    popup.show(v);
                }
            });
        }

    }

    /**
     * Returns from of the chosen price row, e.g. -2 while the placeholder is chosen, or 5 after
     * the row with from 5 and to 10 is chosen. Any exception while reading, such as a null list,
     * becomes -1.
     */
    public int getFromGia(){
        try{
            return cmGiaBDS.mucgia.get(nViTriGia).from;
        }catch(Exception e){
            return -1;
        }
    }
    /**
     * Returns to of the chosen price row; this is -1 for the last, open-ended band, and -1 is also
     * returned if reading throws.
     */
    public int getToGia(){
        try{
            return cmGiaBDS.mucgia.get(nViTriGia).to;
        }catch(Exception e){
            return -1;
        }
    }
    /**
     * Returns from of the chosen area row, e.g. 20 for the 20 to 30 band; an exception while
     * reading yields -1.
     */
    public int getFromDienTich(){
        try{
            return cmDienTich.dientich.get(nViTriDienTich).from;
        }catch(Exception e){
            return -1;
        }
    }
    /**
     * Returns to of the chosen area row; -1 for the final band from 500 and also when reading
     * throws.
     */
    public int getToDienTich(){
        try{
            return cmDienTich.dientich.get(nViTriDienTich).to;
        }catch(Exception e){
            return -1;
        }
    }
    /**
     * Hides the soft keyboard for this view's window before a popup opens; any exception thrown
     * here is swallowed, so the popup is still shown.
     */
    private void hideKeyboard(){
        try{
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }catch (Exception e){}
    }

    /**
     * Gson target for JSON_DS_GIA; field names must match the JSON keys exactly.
     */
    static public class CMGiaBDS{
        public ArrayList<ItemGiaBDS> mucgia;
        static public class ItemGiaBDS{
            public int from, to;
            public String title;
        }
    }

    /**
     * Gson target for JSON_DS_DIEN_TICH; field names must match the JSON keys exactly.
     */
    static public class CMDienTich{
        public ArrayList<ItemDienTich> dientich;
        static public class ItemDienTich{
            public int from, to;
            public String title;
        }
    }

    /**
     * Drop-down chooser for the price band, anchored under the tapped label; it is an inner,
     * non-static class so it can read and write the outer view's selection index, list and label.
     */
    public class QuanLyGiaPopup extends PopupWindow{
        View layoutPopup;
        private ListView lv;
        private AdapterListGia adapterListLoaiThietBi;

        public QuanLyGiaPopup() {
            super(ViewSearchTheoGiaVaDienTich.this.context);
            layoutPopup = View.inflate(ViewSearchTheoGiaVaDienTich.this.context, R.layout.view_children_category_popup, null);

            setContentView(layoutPopup);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            // The background is set together with outside-touchable and focusable, so the popup
            // takes focus and can be closed by a touch outside it.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            // A tap on the popup's own content outside the list rows also closes it.
            layoutPopup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ((LinearLayout)layoutPopup.findViewById (R.id.view_children_category_popup_panel_tranparent_2))
                    .setPadding(13, 0, 13, 50);
            ((LinearLayout)layoutPopup.findViewById (R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);

            lv = (ListView) layoutPopup.findViewById(R.id.popup_loai_thiet_bi_lv);
            // The popup is dismissed first, then the position is stored and the label text
            // updated; an exception during the update is swallowed, leaving the popup closed
            // either way.
            adapterListLoaiThietBi = new AdapterListGia(new QuanLyPopupListener() {
                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    dismiss();
                    try{
                        nViTriGia = pos;
                        tvGiaTien.setText(cmGiaBDS.mucgia.get(nViTriGia).title);
                    }catch(Exception e){}

                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }
        /**
         * v is the label that was tapped; the popup opens directly below it.
         */
        public void show(View v){
            hideKeyboard();
            showAsDropDown(v);
        }

        //Adapter List
        private class AdapterListGia extends BaseAdapter {
            /**
             * Row background for the chosen index; all other rows use nMaMauBackgroundItem.
             */
            public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;

            private int nMaMauBackgroundItem = 0xFF191919;
            private int nMaMauTextItem = Color.WHITE;

            private QuanLyPopupListener listener;
            /**
             * Replaces the default row colours; rows pick them up the next time getView binds
             * them.
             */
            public void setMaMau(int nMaMauBackground, int nMaMauText){
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }
            public AdapterListGia(QuanLyPopupListener listener){
                this.listener = listener;
            }

            @Override
            public int getCount() {
                // Row count follows the parsed list, 17 price entries, or 0 if parsing left the
                // list null.
                return cmGiaBDS != null && cmGiaBDS.mucgia!= null ? cmGiaBDS.mucgia.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                // Gives null instead of throwing for a position past the end.
                return cmGiaBDS != null && cmGiaBDS.mucgia!= null && cmGiaBDS.mucgia.size() > position
                        ? cmGiaBDS.mucgia.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so ids cannot tell rows apart.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The child lookups run only when a row is newly inflated; recycled rows reuse the
                // holder kept in the view's tag.
                if (convertView == null){
                    convertView = View.inflate(ViewSearchTheoGiaVaDienTich.this.context, R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }
                // Reads the list without getItem's bounds check; the ListView asks only for
                // positions below getCount.
                final CMGiaBDS.ItemGiaBDS group = cmGiaBDS.mucgia.get(position);
                if(group != null){
                    final ViewHolder vh = (ViewHolder)convertView.getTag();

                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

                    vh.tvName.setText("" + group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    // Highlights the row at the chosen index except index 0, so the placeholder
                    // never appears chosen; after choosing row 4, only row 4 gets
                    // MA_MAU_ITEM_CON_DANG_CHON. Both branches set a colour because a recycled row
                    // would otherwise keep the colour of the row it showed before, and both hide
                    // the status icon.
                    if(position == nViTriGia && nViTriGia !=0){
                        vh.ivStatus.setVisibility(LinearLayout.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    }else{
                        vh.ivStatus.setVisibility(LinearLayout.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }
                // A new listener is attached on each bind, so a recycled row reports the position
                // it now shows, not the one it was created for.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.QuanLyPopupListener_onClick(position);
                        }
                    }
                });
                return convertView;
            }

            /**
             * Caches the three child views of one row layout.
             */
            public class ViewHolder{
                public TextView tvName;
                public ImageView ivStatus;
                public RelativeLayout panelRoot;
            }
        }
    }

    /**
     * Works like QuanLyGiaPopup, but its adapter, also named AdapterListGia, reads cmDienTich, and
     * its selection writes nViTriDienTich and tvDienTich.
     */
    public class QuanLyDienTichPopup extends PopupWindow{
        View layoutPopup;
        private ListView lv;
        private AdapterListGia adapterListLoaiThietBi;

        public QuanLyDienTichPopup() {
            super(ViewSearchTheoGiaVaDienTich.this.context);
            layoutPopup = View.inflate(ViewSearchTheoGiaVaDienTich.this.context, R.layout.view_children_category_popup, null);

            setContentView(layoutPopup);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            layoutPopup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((LinearLayout)layoutPopup.findViewById (R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);

            ((LinearLayout)layoutPopup.findViewById (R.id.view_children_category_popup_panel_tranparent_2))
                    .setPadding(13, 0, 13, 50);

            lv = (ListView) layoutPopup.findViewById(R.id.popup_loai_thiet_bi_lv);
            // Same dismiss-then-store order as the price popup, applied to the area index and
            // label.
            adapterListLoaiThietBi = new AdapterListGia(new QuanLyPopupListener() {
                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    dismiss();
                    try{
                        nViTriDienTich = pos;
                        tvDienTich.setText(cmDienTich.dientich.get(nViTriDienTich).title);
                    }catch(Exception e){}
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }
        /**
         * Hides the keyboard, then opens below the tapped area label.
         */
        public void show(View v){
            hideKeyboard();
            showAsDropDown(v);
        }

        //Adapter List
        private class AdapterListGia extends BaseAdapter {
            public final int MA_MAU_ITEM_CON_DANG_CHON = 0xFF2377BC;

            private int nMaMauBackgroundItem = 0xFF191919;
            private int nMaMauTextItem = Color.WHITE;

            private QuanLyPopupListener listener;
            public void setMaMau(int nMaMauBackground, int nMaMauText){
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }
            public AdapterListGia(QuanLyPopupListener listener){
                this.listener = listener;
            }

            @Override
            public int getCount() {
                // Row count follows the parsed area list, 11 entries, or 0 if it is null.
                return cmDienTich != null && cmDienTich.dientich != null ? cmDienTich.dientich.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return cmDienTich != null && cmDienTich.dientich != null && cmDienTich.dientich.size() > position
                        ? cmDienTich.dientich.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null){
                    convertView = View.inflate(ViewSearchTheoGiaVaDienTich.this.context, R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }
                // Reads the area list directly; positions come from the ListView and stay below
                // getCount.
                final CMDienTich.ItemDienTich group = cmDienTich.dientich.get(position);
                if(group != null){
                    final ViewHolder vh = (ViewHolder)convertView.getTag();

                    vh.tvName.setText("" + group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
                    // Same rule as the price rows: the chosen area row is highlighted unless it is
                    // the placeholder at index 0, and every row gets an explicit colour for
                    // recycling.
                    if(position == nViTriDienTich && nViTriDienTich !=0){
                        vh.ivStatus.setVisibility(LinearLayout.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    }else{
                        vh.ivStatus.setVisibility(LinearLayout.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }
                // Rebound on each call so recycled rows report their current position.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.QuanLyPopupListener_onClick(position);
                        }
                    }
                });
                return convertView;
            }

            public class ViewHolder{
                public TextView tvName;
                public ImageView ivStatus;
                public RelativeLayout panelRoot;
            }
        }
    }

    /**
     * Links a row tap in an adapter to its popup; pos is the row's index in the list the adapter
     * reads, and it is stored unchanged as the selection index.
     */
    public interface QuanLyPopupListener{
        public void QuanLyPopupListener_onClick(int pos);
    }
}
