/*
 * Shows a popup list of DiaDiemInfo names under one parent name, half the screen wide and placed
 * against the right screen edge. The caller sets a listener and must call setDanhSachDiaDiem
 * before show, because show reads arrInfo and only setDanhSachDiaDiem creates it. Tapping a row
 * passes the stored parent name and that row's item to the listener.
 */
package activity.diadiem;

import activity.diadiem.GiaoDienDiaDiem.DiaDiemInfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class DiaDiemSubView extends PopupWindow {
    private String TAG = "DiaDiemSubView";

    public interface DiaDiemSubViewListener {
        public void suKienChonDiaDiem(String sParentName, GiaoDienDiaDiem.DiaDiemInfo cdaiem);
    }

    private Context context;
    private ListView listView;
    private AdapterSubDiaDiem adapter;
    private DiaDiemSubViewListener listener;
    private ArrayList<DiaDiemInfo> arrInfo;
    /**
     * Sent back unchanged with every selection, so the listener knows which parent list the item
     * came from.
     */
    private String parentName = "";

    /**
     * The size set here is provisional. show recomputes the width and height from the item count
     * and anchor position before each display.
     */
    public DiaDiemSubView(Context context) {
        this.context = context;

        int nwith = this.getWith();
        int height = ScreenInfo.getScreenHeight(context) - ScreenInfo.getNavigationHeightBar(this.context) * 2 - ScreenInfo.getStatusBarHeight(context);
        this.setWidth(nwith);
        this.setHeight(height);

        this.setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(context, R.layout.home_financer_sub_viewer, null);
        this.setContentView(view);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setBackgroundColor(0xFF0074A7);

        // Both gradient stops share one colour, so the divider is a solid 2px line.
        GradientDrawable shapepDrawable = new GradientDrawable(Orientation.RIGHT_LEFT, new int[]{
                0xFFFFFFFF, 0xFFFFFFFF
        });
        listView.setDivider(shapepDrawable);
        listView.setDividerHeight(2);

        adapter = new AdapterSubDiaDiem();
        listView.setAdapter(adapter);
        // getView also puts its own click listener on each row. Both paths call the listener with
        // the same parent name and item.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VMLog.e(TAG, "onItemClick : position : " + position);

                if (listener != null) {
                    listener.suKienChonDiaDiem(parentName, arrInfo.get(position));
                }
            }
        });
    }

    public void setListener(DiaDiemSubViewListener listener) {
        this.listener = listener;
    }

    /**
     * Half the screen width, truncated. A 1080px screen gives 540.
     */
    private int getWith() {
        return (int) (ScreenInfo.getScreenWidth(context) * 0.5);
    }

    /**
     * Copies the items into the popup's own list, so later changes to arrTemp do not show here. A
     * null arrTemp throws in addAll.
     */
    public void setDanhSachDiaDiem(String sParentName, ArrayList<GiaoDienDiaDiem.DiaDiemInfo> arrTemp) {
        parentName = sParentName;
        if (arrInfo == null) {
            arrInfo = new ArrayList<DiaDiemInfo>();
        }

        arrInfo.clear();
        arrInfo.addAll(arrTemp);

        adapter.notifyDataSetChanged();
    }

    /**
     * Works out the height from the item count times the item dimension. x puts the popup's right
     * edge at the screen's right edge.
     */
    public void show(View parentView) {
        int nwith = this.getWith();

        int totalItem = arrInfo.size();
        int heightHeader = context.getResources().getDimensionPixelSize(R.dimen.height_of_header_menu);
        int screenSize = ScreenInfo.getScreenHeight(context) - ScreenInfo.getNavigationHeightBar(this.context) * 2 - ScreenInfo.getStatusBarHeight(context) - heightHeader;
        int heightItemSubview = context.getResources().getDimensionPixelSize(R.dimen.height_item_subview);
        int totalHeightOfItem = totalItem * heightItemSubview;
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int y = location[1];

        VMLog.e(TAG, "show : totalItem : " + totalItem);
        VMLog.e(TAG, "show : totalHeightOfItem : " + totalHeightOfItem + " - screenSize : " + screenSize);
        VMLog.e(TAG, "show : ScreenInfo.getScreenHeight(context) : " + ScreenInfo.getScreenHeight(context));

        int height = 0;
        // Example: 10 items of 100px with the anchor at y=800 and 1500px available gives 1800 >=
        // 1500. Since 1000 < 1500, y moves up by half the list, plus a constant, and the height
        // becomes 1010.
        if ((totalHeightOfItem + y) >= screenSize) {
            VMLog.e(TAG, "show : ======================> 1");
            if (totalHeightOfItem < screenSize) {
                VMLog.e(TAG, "show : totalHeightOfItem < screenSize");
                y = y - totalHeightOfItem / 2 + (ScreenInfo.getScreenHeight(context) == 1280 ? ((int) (10 * 3.7f)) : 58);
                height = totalHeightOfItem + 10;
            } else {
                VMLog.e(TAG, "show : totalHeightOfItem > screenSize");
                VMLog.e(TAG, "show : " + ScreenInfo.getScreenHeight(context) / 1280.0f * 18);
                // The list is taller than the available space, so the height is capped near
                // screenSize and y is left as is. The ListView then scrolls.
                height = screenSize - (ScreenInfo.getScreenHeight(context) == 1280 ? ((int) (10 * 1.8f)) : 28);
            }
        } else {
            VMLog.e(TAG, "show : ======================> 2");
            height = totalHeightOfItem;
        }

        this.setWidth(nwith);
        this.setHeight(height);
        int x = ScreenInfo.getScreenWidth(context) - nwith;
        this.showAtLocation(parentView, Gravity.TOP, x, y);
    }

    private class AdapterSubDiaDiem extends BaseAdapter {

        @Override
        public int getCount() {
            return arrInfo != null ? arrInfo.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return arrInfo != null ? arrInfo.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and styles each row view once, then reuses it through the ViewHolder tag
            // when the list recycles it.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.home_financer_sub_viewer_item, null);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);

                viewHolder.title.setTextColor(0xFFFFFFFF);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            DiaDiemInfo info = arrInfo.get(position);
            viewHolder.title.setText(info.name);

            // A new listener is attached on every bind so that it captures this row's current
            // position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.suKienChonDiaDiem(parentName, arrInfo.get(position));
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public TextView title;
        }
    }
}
