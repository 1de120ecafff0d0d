/*
 * Lists events in an expandable list. Each group is one event time, shown as weekday and date. Its
 * children are the events at that time, each with name, hour and first image. setData sorts the
 * given groups newest first and notifies the adapter, which reads the shared data list directly on
 * every call. Tapping a child passes that event to the listener, and images load asynchronously
 * with the options built in initView.
 */
package com.caltanor.activity.tintonghop.sukien;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmObjectEventOfPlace;
import com.caltanor.activity.tintonghop.sukien.parallaxexpandable.ParallaxExpandableListView;

import common.VMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewHienThiSuKien extends LinearLayout {
    public final String TAG = "ViewHienThiSuKien";
    private DisplayImageOptions options;
    private ImageLoader mImgLoader;
    private LinearLayout[] panelChuaNgay;
    private Context context;
    private View convertView;
    ArrayList<View> pages;
    List<CmObjectEventOfPlace.ObjectGroupsEventTime1> data;
    ParallaxExpandableListView listSuKien;
    private ViewHienThiSuKienListener listener;

    /**
     * Copies the given pages into a fresh list, so later changes to the caller's list don't reach
     * this view, and inflates a second layout into this view.
     */
    private void init(Context context, ArrayList<View> pages) {
        this.context = context;
        this.pages = new ArrayList<View>();
        if (pages != null) {
            this.pages.addAll(pages);
        }
        View.inflate(context, R.layout.location_fragment_navigator_layout, this);
    }

    public ViewHienThiSuKien(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewHienThiSuKien(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewHienThiSuKien(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setListener(ViewHienThiSuKienListener listener) {
        this.listener = listener;
    }

    public interface ViewHienThiSuKienListener {
        public void ViewHienThiSuKienListener_onClickItem(
                CmObjectEventOfPlace.ObjectGroupsEventTime1.ObjectEvent itemsBDS);
    }

    /**
     * The list is kept by reference and sorted in place, so the caller's own list is reordered
     * too. Later changes to that list show up at the next adapter refresh. A null list is ignored,
     * and the old data stays.
     */
    public void setData(List<CmObjectEventOfPlace.ObjectGroupsEventTime1> itemsBDS) {
        if (itemsBDS != null) {
            this.data = itemsBDS;
            // newest groups first
            Collections.sort(this.data, new Comparator<CmObjectEventOfPlace.ObjectGroupsEventTime1>() {
                @Override
                public int compare(CmObjectEventOfPlace.ObjectGroupsEventTime1 lhs, CmObjectEventOfPlace.ObjectGroupsEventTime1 rhs) {
                    // A larger eventTime sorts first, so groups with times 9, 5 and 7 end up
                    // ordered 9, 7, 5. Equal times return 0, and because Collections.sort is
                    // stable they keep their relative order.
                    return (lhs.eventTime == rhs.eventTime) ? 0 : (lhs.eventTime > rhs.eventTime) ? -1 : 1;
                }
            });
            VMLog.e(TAG, "setData : sl=" + itemsBDS.size());
            int sl = itemsBDS.size();

            if (adapterGroup != null) {
                // Redraws the groups and children from the newly sorted list.
                adapterGroup.notifyDataSetChanged();
            }
        }
    }

    private SuKienAdapter adapterGroup;

    private ViewHienThiThuTrenNgayThangDuoi[] dsView;

    private void initView() {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = layoutInflater.inflate(R.layout.view_hien_thi_su_kien, this);
        this.mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
        // The same transparent drawable shows while loading, when there is no URL and when loading
        // fails, so a row without an image stays blank. RGB_565 uses two bytes per pixel instead
        // of four and drops transparency.
        this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_dot).showImageForEmptyUri(R.drawable.transparent_dot)
                .showImageOnFail(R.drawable.transparent_dot).cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        listSuKien = (ParallaxExpandableListView) convertView.findViewById(R.id.view_hien_thi_su_kien_expandale_list_view);
        adapterGroup = new SuKienAdapter();
        // Setting the adapter before any setData works because getGroupCount returns 0 while data
        // is null.
        listSuKien.setAdapter(adapterGroup);
        listSuKien.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (listener != null) {
                    // Positions index straight into the sorted data list. Returning false leaves
                    // the click unhandled, so the list's default handling still runs.
                    listener.ViewHienThiSuKienListener_onClickItem(data.get(groupPosition).docs.get(childPosition));
                }
                return false;
            }
        });


    }

    /**
     * The adapter keeps no copy of its own and reads data at call time, so every change to that
     * list must be followed by notifyDataSetChanged.
     */
    public class SuKienAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).docs.get(childPosition);

        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // Every child shares id 0, which matches hasStableIds returning false.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            SuKienChildHolder vh;
            // A row is inflated only when no recycled view is passed in. Its child views are
            // looked up once and kept in the tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_adapter_hien_thi_su_kien, null);
                vh = new SuKienChildHolder();
                vh.tvTitle = (TextView) convertView.findViewById(R.id.item_adapter_hien_thi_su_kien_ten);
                vh.tvNgayDang = (TextView) convertView.findViewById(R.id.item_adapter_hien_thi_su_kien_time);
                vh.iv = (ImageView) convertView.findViewById(R.id.item_adapter_hien_thi_su_kien_iv);
                convertView.setTag(vh);
            }
            CmObjectEventOfPlace.ObjectGroupsEventTime1.ObjectEvent group = data.get(groupPosition).docs.get(childPosition);
            vh = (SuKienChildHolder) convertView.getTag();
            vh.tvTitle.setText(group.eventName + "");
            // Concatenating with "" always yields a String, so a null value shows as the text
            // "null".
            vh.tvNgayDang.setText(group.getGio() + "");
            try {
                if (group.image != null && group.image.length() > 0) {

                    // Only the first semicolon-separated entry is shown, so "first;second" loads
                    // only "first".
                    String[] dsAnh = group.image.split(";");
                    if (dsAnh != null && dsAnh.length > 0 && dsAnh[0] != null) {
                        // Visibility is set in both branches because a recycled row may still be
                        // hidden from an earlier event that had no image.
                        vh.iv.setVisibility(View.VISIBLE);
                        (mImgLoader).displayImage(dsAnh[0], vh.iv, options, new ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }

                } else {


                    vh.iv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return data.get(groupPosition).docs.size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return data.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            // Only this method guards against null data. The other position-based methods are
            // called only for positions below this count.
            return data != null ? data.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {

            // The group id is just the position, which is acceptable because ids are declared
            // unstable.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            SuKienGroupHolder vh;
            VMLog.e(TAG, "getGroupView : getThuTrongTuan : " + data.get(groupPosition).getThuTrongTuan());
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_group_su_kien, null);
                vh = new SuKienGroupHolder();
                vh.tvTieuDe = (TextView) convertView.findViewById(R.id.item_group_su_kien_tv_content);
                convertView.setTag(vh);
            }
            vh = (SuKienGroupHolder) convertView.getTag();
            CmObjectEventOfPlace.ObjectGroupsEventTime1 temp = data.get(groupPosition);
            String sContent = temp.getThuTrongTuan() + " - " + temp.getTimeTheoNgayThangNam();
            vh.tvTieuDe.setText(sContent);
            if (listSuKien != null) {
                // Expanding each group as it is drawn keeps every group open, so all events are
                // visible without tapping a header.
                listSuKien.expandGroup(groupPosition);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

    }

    public class SuKienGroupHolder {
        public TextView tvTieuDe;
    }

    public class SuKienChildHolder {
        public TextView tvTitle;
        public TextView tvNgayDang;
        public ImageView iv;
    }

    /**
     * Does nothing if the list view was not found in the layout. Otherwise the header view appears
     * above the first group.
     */
    public void setHeaderExpandableListView(View v) {
        if (listSuKien != null) {
            listSuKien.addHeaderView(v);
        }
    }
}
