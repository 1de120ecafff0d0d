/*
 * Shows a list of strings in a popup and reports the tapped row's position to a listener, closing
 * the popup first. The constructor inflates popup_options, fills the width and wraps the height,
 * and hides both side panels. It then reveals at most one of them, chosen by the status argument.
 * A tap on the root layout or on the popup_options_panel_tranparent_2 panel closes the popup. The
 * inner adapter reads the outer data list and context directly, so rows reflect whatever list the
 * caller passed in. show(v) places the popup below the anchor view.
 */
package com.talvotro.activity.home.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvotro.R;

import java.util.ArrayList;

public class PopupOptions extends PopupWindow{
    private ListView lv;
    private ArrayList<String> data;
    private Context context;
    private AdapterListGia adapterListLoaiThietBi;
    /**
     * Status values for the constructor. STATUS_FULL, like any value other than the two below,
     * leaves both side panels hidden.
     */
    public static final int STATUS_FULL = 1;
    public static final int STATUS_TRAI = 2;
    public static final int STATUS_PHAI = 3;
    private int status_hien_tai = STATUS_FULL;
    public interface QuanLyPopupListener
    {
        public void PopupOptionsListener_onSelected(int index);
    }

    private QuanLyPopupListener listener;
    public void setListener(QuanLyPopupListener listener)
    {
        this.listener = listener;
    }
    public PopupOptions(Context context, int _status_hien_tai, ArrayList<String> _data) {
        super(context);
        this.context = context;
        this.data = _data;
        layout_2 = View.inflate(context, R.layout.popup_options, null);
        this.setContentView(layout_2);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // On PopupWindow, a background drawable together with setOutsideTouchable(true) is what
        // lets a touch outside the window close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        layout_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Both side panels start hidden. The panel found by the popup_options_panel_tranparent id
        // serves as the "left" one here, and popup_options_panel_phai as the "right".
        LinearLayout panelTrai = (LinearLayout) layout_2.findViewById(R.id.popup_options_panel_tranparent);
        panelTrai.setVisibility(View.GONE);
        LinearLayout panelPhai = (LinearLayout) layout_2.findViewById(R.id.popup_options_panel_phai);
        panelPhai.setVisibility(View.GONE);
        // The mapping is crossed: STATUS_TRAI reveals the right panel and STATUS_PHAI the left
        // one. For example, status 2 shows only popup_options_panel_phai.
        if(_status_hien_tai == PopupOptions.STATUS_TRAI)
        {
            try {
                panelPhai.setVisibility(View.VISIBLE);
            }
            catch (Exception ex) {

            }
        }
        else if(_status_hien_tai == PopupOptions.STATUS_PHAI)
        {
            try {
                panelTrai.setVisibility(View.VISIBLE);
            }
            catch (Exception ex) {

            }
        }
        LinearLayout panelChinh = (LinearLayout) layout_2.findViewById(R.id.popup_options_panel_tranparent_2);
        panelChinh.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv = (ListView) layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
        adapterListLoaiThietBi = new AdapterListGia();
        lv.setAdapter(adapterListLoaiThietBi);
    }
    View layout_2;
    /**
     * Opens the popup anchored under v, using showAsDropDown's default position.
     */
    public void show(View v)
    {
        showAsDropDown(v);
    }
    private class AdapterListGia extends BaseAdapter
    {

        public AdapterListGia()
        {

        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView shows no rows instead of failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // A position past the end returns null rather than throwing.
            return (data == null || data.size() <= position) ? null : data.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row has id 0; the click handler reports the position, not an id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled. The ViewHolder is created and tagged only when a row is first
            // inflated, and a reused row already carries its tag.
            if(convertView == null)
            {
                convertView = View.inflate(context, R.layout.item_popup_options, null);
                ViewHolder vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.item_popup_options_tv);
                convertView.setTag(vh);
            }
            String group = data.get(position);
            // A null entry skips setText, so a recycled row keeps the text it showed before.
            if(group != null)
            {
                ViewHolder vh = (ViewHolder) convertView.getTag();
                vh.tvName.setText(""+group);

            }
            // The listener is set again on every bind so that a recycled row reports its current
            // position. The popup is dismissed before the listener is called.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.PopupOptionsListener_onSelected(position);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder
        {
            public TextView tvName;

        }


    }

}
