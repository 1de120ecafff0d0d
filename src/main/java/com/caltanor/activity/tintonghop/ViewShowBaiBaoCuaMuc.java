/*
 * Shows a category's items in a pull-to-refresh list inside a LinearLayout and reports user
 * actions to a listener. setData supplies the listener and the CmRealTimeCategoryType whose list
 * the adapter reads directly, so each redraw re-reads object.list. Pulling up from the end, or
 * tapping the add-more image, asks the listener for another page, computed as list size divided by
 * 200. A row tap sends the dismiss callback and then the show callback with that row's fields,
 * while the field pos marks the highlighted row and the row scrolled to after data changes.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;

import common.ScreenInfo;
import common.VMLog;

public class ViewShowBaiBaoCuaMuc extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ViewShowBaiBaoCuaMuc";

    public interface PopUpShowBaiBaoCuaMucListener {
        public void DiaLogShowBaiBaoCuaMuc_onShow(String id, String source, String color, String text, int position);

        public void DiaLogShowBaiBaoCuaMuc_addMore(int page);

        public void DiaLogShowBaiBaoCuaMuc_ondismiss();

    }

    private ImageLoader mImgLoader;
    private DisplayImageOptions options;
    private PopUpShowBaiBaoCuaMucListener listener;
    private String sTieuDe;
    private CmRealTimeCategoryType object;
    private ImageView btnAddmore;
    private ListView lv;
    private PullToRefreshListView lvPull;
    private AdapterListTinBatDongSan adapterBDS;
    private Activity context;
    /**
     * Packed ARGB int painted behind the row whose index equals pos; every other row is reset to
     * transparent.
     */
    private static final int MA_MAU_BACKGROUND_SELECT = -1904651; // ma mau
    /**
     * Index of the highlighted row; zero until showInPos changes it.
     */
    private int pos = 0;

    /**
     * Stores the listener and the data source read by the adapter and by every callback; nothing
     * is redrawn until show or showDataInPos notifies the adapter.
     */
    public void setData(PopUpShowBaiBaoCuaMucListener listener, String sTieuDe, CmRealTimeCategoryType object) {
        this.listener = listener;
        this.sTieuDe = sTieuDe;
        this.object = object;
    }

    /**
     * Inflates the layout with this view as its root, then stores the Activity before initViews,
     * because khoiTaoHienThi reads the context field for the image loader, the title height and
     * the add-more image.
     */
    public ViewShowBaiBaoCuaMuc(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = inflater.inflate(R.layout.view_danh_sach_bai_bao, this);
        this.context = context;
        initViews();

    }

    View layout_2;
    private TextView tvTitle;

    private void initViews() {
        khoiTaoHienThi();

    }

    /**
     * A missing, empty or failed image all show the same drawable, and decoded images use RGB_565.
     * The lv null check keeps the list wiring from running twice.
     */
    private void khoiTaoHienThi() {
        mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_dot)
                .showImageForEmptyUri(R.drawable.transparent_dot)
                .showImageOnFail(R.drawable.transparent_dot).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The title is hidden, but a click on it reaches onClick, whose non-add-more branch asks
        // the listener to dismiss.
        tvTitle = (TextView) layout_2.findViewById(R.id.view_danh_sach_bai_bao_title);
        if (tvTitle != null) {
            tvTitle.setText("");
            tvTitle.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setMinHeight(ScreenInfo.getNavigationHeightBar(context));
            tvTitle.setOnClickListener(this);
            tvTitle.setVisibility(View.GONE);
        }
        if (lv == null) {

            lvPull = (PullToRefreshListView) layout_2.findViewById(R.id.view_danh_sach_bai_bao_list_view);
            // Only pulling up from the end triggers a refresh, so onPullDownToRefresh is left
            // empty.
            lvPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

            lvPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (listener != null) {
                        // Integer division gives the page, e.g. 400 loaded items request page 2,
                        // and 450 also request page 2.
                        listener.DiaLogShowBaiBaoCuaMuc_addMore(object.list.size() / 200);
                    }

                }
            });
            lv = lvPull.getRefreshableView();

            adapterBDS = new AdapterListTinBatDongSan();

            btnAddmore = new ImageView(context);
            btnAddmore.setImageResource(R.drawable.bt_nut_them_20);
            btnAddmore
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VMLog.e(TAG, "add more");
                            if (listener != null) {
                                listener.DiaLogShowBaiBaoCuaMuc_addMore(object.list.size() / 200);
                            }
                        }
                    });

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VMLog.e(TAG, "click vi tri thu:" + position);
                    // The list position is one ahead of the item index, so tapping position 3
                    // opens item 2.
                    int i = position - 1;
                    if (listener != null) {
                        // Dismiss is sent before onShow, so the host closes this view before
                        // opening the chosen item.
                        listener.DiaLogShowBaiBaoCuaMuc_ondismiss();
                    }
                    // An index outside the list, such as -1 from position 0, or a null object
                    // throws inside this block and is caught, so no show callback is sent.
                    try {
                        if (listener != null) {
                            // The source argument joins source and row with one space, e.g. "Site"
                            // and "12" give "Site 12"; a null part appears as the text null.
                            listener.DiaLogShowBaiBaoCuaMuc_onShow(object.list.get(i).id,
                                    object.list.get(i).source + " " + object.list.get(i).row,
                                    object.list.get(i).color, object.list.get(i).text, i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            lv.setAdapter(adapterBDS);
        }
    }

    /**
     * The argument is unused; this refreshes the add-more state, the rows and the selection.
     */
    public void show(View v) {
        loadData();
    }

    /**
     * Replaces the data source and notifies the adapter so the rows reflect it.
     */
    public void showDataInPos(CmRealTimeCategoryType object, int posShow) {
        // Scrolls to posShow but leaves the field pos unchanged, so the highlighted row stays
        // where it was.
        this.object = object;
        if (adapterBDS != null) {
            adapterBDS.notifyDataSetChanged();
        }
        if (lv != null) {
            setListviewSelection(lv, posShow);
        }
    }

    /**
     * Recording pos makes later getView calls highlight that row; rows already bound keep their
     * color until redrawn.
     */
    public void showInPos(int pos) {
        this.pos = pos;
        if (lv != null) {
            setListviewSelection(lv, pos);
        }
    }

    /**
     * Ends any running pull refresh so its indicator stops, then posts the selection so it runs
     * after the list has laid out its rows.
     */
    public void setListviewSelection(final ListView list, final int pos) {
        VMLog.e(TAG, "show tai vi tri:" + pos);
        if (lvPull != null) {
            if (lvPull.isRefreshing()) {
                lvPull.onRefreshComplete();
            }
        }
        list.post(new Runnable() {

            @Override
            public void run() {
                list.setSelection(pos);
                // getChildAt counts only the rows now attached to the list, so for a pos beyond
                // them v is null and no focus is requested.
                View v = list.getChildAt(pos);
                if (v != null) {
                    v.requestFocus();
                }
            }

        });
    }

    /**
     * The add-more image is visible only when the list holds a nonzero multiple of 200 items, e.g.
     * 200 or 400 but not 0 or 250; a null object or list leaves it hidden.
     */
    private void loadData() {
        if (btnAddmore != null) {
            btnAddmore.setVisibility(View.GONE);
            if (object != null) {
                if (object.list != null) {
                    if (object.list.size() % 200 == 0 && object.list.size() > 0) {
                        btnAddmore.setVisibility(View.VISIBLE);
                    } else {
                        btnAddmore.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (adapterBDS != null) {
            adapterBDS.notifyDataSetChanged();
            if (lv != null) {
                // Selection is restored only for a pos above zero that the adapter still covers,
                // e.g. pos 5 needs at least 6 rows.
                if (pos > 0) {
                    if (adapterBDS.getCount() > pos) {
                        setListviewSelection(lv, pos);
                    }
                }

            }
        }

    }

    /**
     * Reads object.list live at each call, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class AdapterListTinBatDongSan extends BaseAdapter {

        @Override
        public int getCount() {
            if (object != null && object.list != null) {
                return object.list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (object != null && object.list != null) {
                if (object.list.size() > position) {
                    return object.list.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_danh_sach_bai_bao_kieu_moi, null);
                ViewHolder vh = new ViewHolder();
                vh.tvTieuDe = (TextView) convertView
                        .findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de);
                vh.tvDate = (TextView) convertView
                        .findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_date);
                vh.iv = (ImageView) convertView
                        .findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_iv);
                convertView.setTag(vh);
            }
            // No null check is needed here because getCount returns 0 when object or its list is
            // null.
            CmRealTimeCategoryType.ItemRealTimeCategoryType iTem = object.list.get(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tvTieuDe.setText(iTem.text);
            String sNguon = "";
            if (iTem.source != null) {
                sNguon = iTem.source;
            }
            // Source and row are joined by two spaces, e.g. "Site" and "12" give "Site  12"; a
            // null source with row "12" gives "  12".
            if (iTem.row != null) {
                sNguon += "  " + iTem.row;
            }
            holder.tvDate.setText(sNguon);
            try {

                // key1 is the image address; every listener method is empty, so results show only
                // through the options' drawables, and an exception while starting the load is
                // printed and the row still returned.
                mImgLoader.displayImage(iTem.key1, holder.iv, options,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Background is set in both branches because a recycled view keeps the color of the
            // row it showed before.
            if (position == pos) {
                convertView.setBackgroundColor(MA_MAU_BACKGROUND_SELECT);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        public class ViewHolder {
            ImageView iv;
            TextView tvTieuDe;
            TextView tvDate;
        }

    }

    /**
     * The add-more view requests a page by the same size divided by 200 rule; any other view, such
     * as the title, asks the listener to dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v == btnAddmore) {
            if (listener != null) {
                listener.DiaLogShowBaiBaoCuaMuc_addMore(object.list.size() / 200);
            }
        } else {
            if (listener != null) {
                listener.DiaLogShowBaiBaoCuaMuc_ondismiss();
            }
        }

    }

}
