/*
 * A full-screen popup grid of quick categories, read as JSON from the asset "quickcategories" with
 * Gson. Tapping a cell dismisses the popup and passes that cell's category id to the listener.
 * inits loads the data before building the adapter, sizes the window to the screen height minus
 * the status and navigation bars, and picks 3 or 4 columns depending on screen size. Cell icons
 * are found by looking up drawable field names through reflection, and the title language follows
 * Data.nLangId.
 */
package com.caltanor.activity.commerce.widget.navigationbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.QuickCategories;
import com.caltanor.activity.demo.services.data.Data;

import common.ScreenInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class QuickCategoriesPopup extends PopupWindow {

    Activity activity;
    // so luong phan tu tren mot dong
    int NUMBER_COLUMN;
    Button btnAllCate;

    /**
     * Filled once by loadData. It stays empty when the asset is missing or blank or has no list,
     * which gives an empty grid.
     */
    ArrayList<QuickCategories.QuickCategory> data;
    GridView gridView;

    QuickCategoriesPopupListener listener;

    public static interface QuickCategoriesPopupListener {
        public abstract void onSelectedItem(String catId);
    }

    public QuickCategoriesPopup(Activity context, QuickCategoriesPopupListener listener) {
        super(context);
        inits(context, listener);
    }

    /***
     * Xac dinh kich thuoc grid view item
     */
    float RATIO_ITEM;
    /**
     * Minimum cell size: width is the screen width divided by the column count, e.g. 1080 / 4 =
     * 270, and height is width × RATIO_ITEM, so 270 for square cells.
     */
    int widthItem;
    int heightItem;
    String packAgeName;

    public void inits(Activity context, final QuickCategoriesPopupListener listener) {
        this.listener = listener;
        activity = context;

        RATIO_ITEM = 1f;

        packAgeName = context.getPackageName();

        // The data must be loaded before the adapter is created, because getCount reads it.
        loadData();

        setOutsideTouchable(true);
        setFocusable(true);

        int nwith = ScreenInfo.getScreenWidth(context);
        // Example: a 1920 screen with a 60 status bar and a 120 navigation bar gives a height of
        // 1740.
        int height = ScreenInfo.getScreenHeight(context)
                - ScreenInfo.getStatusBarHeight(context)
                - ScreenInfo.getNavigationHeightBar(context);
        setWidth(nwith);
        setHeight(height);

        // A non-null background is what lets PopupWindow close on outside touches and the back
        // key, together with the outside-touchable and focusable flags above.
        setBackgroundDrawable(new BitmapDrawable());

        final View view = View.inflate(context, R.layout.quick_categories_popup, null);

        setContentView(view);

        gridView = (GridView) view.findViewById(R.id.gridView);

        // Medium screens get 3 columns and all others 4; the same count drives both the item width
        // and the grid.
        if (ScreenInfo.isMediumScreen(context)) {
            NUMBER_COLUMN = 3;
        } else {
            NUMBER_COLUMN = 4;
        }

        widthItem = ScreenInfo.getScreenWidth(context) / NUMBER_COLUMN;
        heightItem = (int) (widthItem * RATIO_ITEM);
        gridView.setNumColumns(NUMBER_COLUMN);
        QuickAdapter adapter = new QuickAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Returns 0 when no drawable field matches the name or the lookup throws; getView treats 0 as
     * having no icon.
     */
    private int getIDImageByName(String nameImage) {
        int result = 0;
        try {
            Class res = R.drawable.class;
            Field field = res.getField(nameImage);
            result = field.getInt(null);
        } catch (Exception e) {

        }
        return result;
    }

    private void loadData() {
        data = new ArrayList<QuickCategories.QuickCategory>();

        // lấy file từ asset
        InputStream stream = DataBaseInterface.openAssetFile(activity,
                "quickcategories");

        // A null stream gives a null string, which skips parsing and leaves the data empty.
        String sString = stream != null ? DataBaseInterface.stringFromInputStream(stream) : null;
        if (sString != null && !sString.isEmpty()) {
            Gson gson = new Gson();
            QuickCategories categories = gson.fromJson(sString, QuickCategories.class);
            if (categories != null && categories.list != null) {
                data.addAll(categories.list);
            }
        }
    }

    private class QuickAdapter extends BaseAdapter {

        public int getCount() {
            return data.size();
        }

        public Object getItem(int i) {
            return data.get(i);
        }

        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        public View getView(final int i, View convertView, ViewGroup viewgroup) {
            // New cells get a ViewHolder stored as their tag; recycled views reuse the holder, so
            // the lookups happen once per view.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.quick_categories_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(viewHolder);
            }
            final QuickCategories.QuickCategory obj = data.get(i);

            convertView.setMinimumHeight(heightItem);
            convertView.setMinimumWidth(widthItem);

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // nếu ngôn ngữ là tiếng việt
            if (Data.nLangId == 1) {
                // A language id of 1 picks NAME_VI; any other value picks NAME_EN.
                viewHolder.title.setText(obj.NAME_VI);
            } else {
                viewHolder.title.setText(obj.NAME_EN);
            }

            int nResID = getIDImageByName(obj.ICON);
            // When no drawable matches, the icon is left as it is.
            if (nResID != 0) {
                viewHolder.icon.setImageResource(nResID);
            }

            // Color.parseColor throws IllegalArgumentException when BACK_GROUND is not a
            // recognised colour string such as "#RRGGBB".
            convertView.setBackgroundColor(Color.parseColor(obj.BACK_GROUND));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The popup closes before the listener runs, so the listener can open other UI
                    // without this window still on screen.
                    dismiss();
                    if (listener != null) {
                        // gọi hàm trả lại giá trị
                        listener.onSelectedItem(obj.CAT_ID);
                    }
                }
            });
            return (convertView);
        }

        private class ViewHolder {
            public TextView title;
            public ImageView icon;

            private ViewHolder() {
            }

        }

    }
}
