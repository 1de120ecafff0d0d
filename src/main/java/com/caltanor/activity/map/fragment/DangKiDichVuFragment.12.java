package com.caltanor.activity.map.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmThoiGianSuDungDichVu;
import com.caltanor.activity.map.view.ViewDisplayRegisterPossition;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import common.VMLog;

/**
 * Holds the state behind three dropdown choices. nViTriTinhThanh and nViTriMucLuong store list
 * positions in cmTinhThanh and cmMucLuongViecLam. nThoiGianDangTinBatDongSan and
 * nThoiGianDangTinViecLam store the parsed name of the chosen duration entry, or -1 if that name
 * was not an integer.
 */
public class DangKiDichVuFragment extends Fragment{

    private TextView tvTinhThanh;
    private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmTinhThanh;
    private TextView tvThoiGianBatDongSan;
    private CmThoiGianSuDungDichVu cmThoiGianSuDungDichVu;
    /**
     * Background for the duration row whose name matches the stored duration. Read only when rows
     * are bound, so change it before show.
     */
    int nMaMauSelect;
    private TextView tvMucLuong;
    private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmMucLuongViecLam;
    /**
     * Starts at 0. Row 0 is never highlighted, so 0 also means nothing is highlighted.
     */
    private int nViTriMucLuong;
    private int nThoiGianDangTinBatDongSan;
    private int nThoiGianDangTinViecLam;
    private TextView tvThoiHanDangTinViecLam;
    private int nViTriTinhThanh;

    /**
     * Dropdown over cmMucLuongViecLam. Picking a row stores its position in nViTriMucLuong and
     * shows its title in tvMucLuong.
     */
    public class QuanLyLuongPopup extends PopupWindow{
        @SuppressLint("InflateParams")
        View layout_2 = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
        private ListView lv;
        private QuanLyLuongPopup.AdapterListMucLuong adapterListLoaiThietBi;
        public QuanLyLuongPopup(){
            super(getActivity());
            setContentView(layout_2);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background lets outside touches dismiss a PopupWindow on older platform
            // versions. setOutsideTouchable alone is not enough there.
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent_2)).setPadding(13, 0, 13, 50);
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);
            lv = (ListView)layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
            adapterListLoaiThietBi = new QuanLyLuongPopup.AdapterListMucLuong(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {
                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    // The popup closes before the update is tried, so it closes even if the lookup
                    // below fails.
                    dismiss();
                    try {
                        // The position is stored before the lookup. An out-of-range pos therefore
                        // leaves the index changed but the label showing the old text.
                        nViTriMucLuong = pos;
                        tvMucLuong.setText(cmMucLuongViecLam.mucDanhGia.get(nViTriMucLuong).title);
                    }catch (Exception ex){
                    }
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }

        public void show(View v){
            hideKeyboard();
            showAsDropDown(v);
        }




        /**
         * Rows are read straight from cmMucLuongViecLam. Call notifyDataSetChanged after replacing
         * it or its list.
         */
        private class AdapterListMucLuong extends BaseAdapter{
            private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;
            /**
             * Used for the selected row. Every other row gets nMaMauBackgroundItem.
             */
            public final int MA_MAU_ITEM_CON_DANG_CHON = -14452804;
            private int nMaMauBackgroundItem = -15132391;
            private int nMaMauTextItem = -1;


            public AdapterListMucLuong(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener){
                this.listener = listener;
            }

            /**
             * Only rows bound after this call get the new colors. Rows already on screen keep the
             * old ones until rebound.
             */
            public void setMaMau(int nMaMauBackground,int nMaMauText){
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }

            @Override
            public int getCount() {
                // A null model or list gives 0 rows. That is why getView can read the list without
                // its own null check.
                return cmMucLuongViecLam != null && cmMucLuongViecLam.mucDanhGia != null ? cmMucLuongViecLam.mucDanhGia.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return cmMucLuongViecLam != null && cmMucLuongViecLam.mucDanhGia != null && cmMucLuongViecLam.mucDanhGia.size() > i ? cmMucLuongViecLam.mucDanhGia.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                // Every row reports id 0, so callers must go by position, not id.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The holder is made only when a row is inflated. Recycled rows reuse the one in
                // their tag.
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView)convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout)convertView.findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }

                // A null entry keeps whatever text and colors the recycled view last showed.
                ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmMucLuongViecLam.mucDanhGia.get(position);

                if(group != null){
                    ViewHolder vh = (ViewHolder)convertView.getTag();
                    // The inner panel is cleared so the color set on convertView below is the one
                    // that shows.
                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
                    vh.tvName.setText(""+group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    // Matching position 0 is excluded, so the first entry never looks selected
                    // even after it is picked.
                    if(position == nViTriMucLuong && nViTriMucLuong != 0){
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    }else{
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }

                // Set again on each bind because recycled views would otherwise report the
                // position they were first bound to.
                convertView.setOnClickListener(new View.OnClickListener() {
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
     * Same behavior as QuanLyLuongPopup, but over cmTinhThanh, nViTriTinhThanh and tvTinhThanh.
     */
    public class QuanLyTinhThanhPopup extends PopupWindow{
        @SuppressLint("InflateParams")
        View layout_2 = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
        private ListView lv;
        private QuanLyTinhThanhPopup.AdapterListGia adapterListLoaiThietBi;
        public QuanLyTinhThanhPopup(){
            super(getActivity());
            setContentView(layout_2);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent)).setVisibility(View.GONE);
            ((LinearLayout)layout_2.findViewById(R.id.view_children_category_popup_panel_tranparent_2)).setPadding(13, 0, 13, 50);
            lv = (ListView)layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);
            adapterListLoaiThietBi = new QuanLyTinhThanhPopup.AdapterListGia(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {
                @Override
                public void QuanLyPopupListener_onClick(int pos) {
                    dismiss();
                    try {
                        // As with the salary list, the index changes before the lookup that may
                        // throw.
                        nViTriTinhThanh = pos;
                        tvTinhThanh.setText(cmTinhThanh.mucDanhGia.get(nViTriTinhThanh).title);
                        VMLog.e("DangKiDichVuFragment","chon tinh thanh:"+getMaTinhThanh());
                    }catch (Exception ex){
                    }
                }
            });
            lv.setAdapter(adapterListLoaiThietBi);
        }

        public void show(View v){
            hideKeyboard();
            showAsDropDown(v);
        }

        private class AdapterListGia extends BaseAdapter{
            private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;
            public final int MA_MAU_ITEM_CON_DANG_CHON = -14452804;
            private int nMaMauBackgroundItem = -15132391;
            private int nMaMauTextItem = -1;


            public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener){
                this.listener = listener;
            }

            public void setMaMau(int nMaMauBackground,int nMaMauText){
                this.nMaMauBackgroundItem = nMaMauBackground;
                this.nMaMauTextItem = nMaMauText;
            }

            @Override
            public int getCount() {
                return cmTinhThanh != null && cmTinhThanh.mucDanhGia != null ? cmTinhThanh.mucDanhGia.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return cmTinhThanh != null && cmTinhThanh.mucDanhGia != null && cmTinhThanh.mucDanhGia.size() > i ? cmTinhThanh.mucDanhGia.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_list_children_tv);
                    vh.ivStatus = (ImageView)convertView.findViewById(R.id.item_adapter_list_children_iv_status);
                    vh.panelRoot = (RelativeLayout)convertView.findViewById(R.id.item_adapter_list_children_panel_root);
                    convertView.setTag(vh);
                }

                ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmTinhThanh.mucDanhGia.get(position);

                if(group != null){
                    ViewHolder vh = (ViewHolder)convertView.getTag();
                    vh.tvName.setText(""+group.title);
                    vh.tvName.setTextColor(nMaMauTextItem);
                    vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);
                    // Row 0 is never highlighted here either.
                    if(position == nViTriTinhThanh && nViTriTinhThanh != 0){
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
                    }else{
                        vh.ivStatus.setVisibility(View.GONE);
                        convertView.setBackgroundColor(nMaMauBackgroundItem);
                    }
                }

                convertView.setOnClickListener(new View.OnClickListener() {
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
     * Dropdown of service durations shared by two targets. isViecLam decides whether a pick goes
     * to tvThoiHanDangTinViecLam and nThoiGianDangTinViecLam or to tvThoiGianBatDongSan and
     * nThoiGianDangTinBatDongSan.
     */
    public class ThoiGianSuDungDichVuPopup extends PopupWindow{
        @SuppressLint("InflateParams")
        View layout_2 = View.inflate(getActivity(), R.layout.popup_loai_thiet_bi, null);
        private ListView lv;
        private AdapterListThoiGianSuDungDichVu adapterListThoiGianSuDungDichVu;
        /**
         * Not reset after a pick. It keeps the last value given to setViecLam until set again.
         */
        private boolean isViecLam = false;

        public ThoiGianSuDungDichVuPopup(){
            super(getActivity());
            setContentView(layout_2);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            lv = (ListView)layout_2.findViewById(R.id.popup_loai_thiet_bi_lv);

            adapterListThoiGianSuDungDichVu = new AdapterListThoiGianSuDungDichVu(new ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener() {
                @Override
                public void ThoiGianSuDungDichVuPopupListener_onClick(int pos) {
                    // Only entries with isEnable == 1 can be chosen. Any other value shows a toast
                    // and leaves the popup open with nothing stored.
                    if(cmThoiGianSuDungDichVu.list.get(pos).isEnable == 1){
                        if(!isViecLam){
                            tvThoiGianBatDongSan.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                            try{
                                // The entry's name must parse as an integer. If it does not, -1 is
                                // stored while the label still shows the title.
                                nThoiGianDangTinBatDongSan = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                            }catch (Exception ex){
                                nThoiGianDangTinBatDongSan = -1;
                            }
                            VMLog.e("DangKiDichVuFragment","nThoiGianDangTin="+nThoiGianDangTinBatDongSan);
                        }else{
                            tvThoiHanDangTinViecLam.setText(cmThoiGianSuDungDichVu.list.get(pos).title);
                            try{
                                nThoiGianDangTinViecLam = Integer.parseInt(cmThoiGianSuDungDichVu.list.get(pos).name);
                            }catch (Exception ex){
                                nThoiGianDangTinViecLam= -1;
                            }
                            VMLog.e("DangKiDichVuFragment","nThoiGianDangTin Viec Lam="+nThoiGianDangTinViecLam);
                        }
                        dismiss();
                    }else{
                        Toast.makeText(getActivity(), getActivity().getString(R.string.text_functioncommingsoon), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            lv.setAdapter(adapterListThoiGianSuDungDichVu);
        }

        /**
         * Call before show. Both the click target and the row highlighting read this flag.
         */
        public void setViecLam(boolean isViecLam){
            this.isViecLam = isViecLam;
        }

        public void show(View v){
            showAsDropDown(v);
            // Set on each show, replacing the previous listener. A tap on the popup's own layout
            // outside the rows dismisses it.
            layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        private class AdapterListThoiGianSuDungDichVu extends BaseAdapter{
            private ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener listener;

            public AdapterListThoiGianSuDungDichVu(ViewDisplayRegisterPossition.ThoiGianSuDungDichVuPopupListener listener){
                this.listener = listener;
            }

            @Override
            public int getCount() {
                return cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null ? cmThoiGianSuDungDichVu.list.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null && cmThoiGianSuDungDichVu.list.size() > i ? cmThoiGianSuDungDichVu.list.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.item_adapter_popup_loai_thiet_bi, null);
                    ViewHolder vh = new ViewHolder();
                    vh.tvName = (TextView)convertView.findViewById(R.id.item_adapter_popup_loai_thiet_bi_tv);
                    convertView.setTag(vh);
                }
                // Guards against a null model. getCount already returns 0 in that case.
                if(cmThoiGianSuDungDichVu != null && cmThoiGianSuDungDichVu.list != null){
                    CmThoiGianSuDungDichVu.VMDThoiGianSuDungDichVu group = cmThoiGianSuDungDichVu.list.get(position);

                    ViewHolder vh = (ViewHolder)convertView.getTag();
                    vh.tvName.setText(""+group.title);
                    // Disabled rows differ from enabled ones here. The background set in this
                    // branch is always replaced by the selection check below, so only the text
                    // color stays.
                    if(group.isEnable == 0){
                        vh.tvName.setBackgroundColor(0xFF0099CC);
                        vh.tvName.setTextColor(0xFFA1B7CE);
                    }else{
                        vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        vh.tvName.setTextColor(0xFFFFFFFF);
                    }

                    if(!isViecLam){
                        // Matches by text. For example, a stored 30 highlights the row named "30".
                        // A stored -1 matches only a row named "-1", and the initial 0 matches a
                        // row named "0".
                        if(group.name.equals(""+nThoiGianDangTinBatDongSan)){
                            vh.tvName.setBackgroundColor(nMaMauSelect);
                        }else{
                            vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }else {
                        if(group.name.equals(""+nThoiGianDangTinViecLam)){
                            vh.tvName.setBackgroundColor(nMaMauSelect);
                        }else{
                            vh.tvName.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }

                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.ThoiGianSuDungDichVuPopupListener_onClick(position);
                        }
                    }
                });


                return convertView;
            }

            public class ViewHolder{
                public TextView tvName;
            }
        }
    }

    /**
     * One-shot timer. Only onFinish acts, so the tick interval has no effect beyond what
     * CountDownTimer itself requires.
     */
    class choCuon extends CountDownTimer {

        public choCuon(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            //Cuộn xuống cuối

            cuonXuongCuoi();
        }

        /**
         * Left empty on purpose. Intermediate ticks carry no work.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
