/*
 * Shows a full-width popup below the top bars that lists stores, each row giving a name and an
 * address in alternating gray and transparent rows. The constructor sizes the window and inflates
 * its layout once. Each call to show() with a list installs a new adapter for it and then displays
 * the window. Tapping a row passes its position and store to the listener, if there is one, and
 * then dismisses the popup. The row height worked out during construction sets both the window
 * height and every row's minimum height.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmStores;

import common.ScreenInfo;

import java.util.ArrayList;

public class BranchStorePopup extends PopupWindow {

    Context context;

    ListView listView;

    /**
     * Row minimum height, 1.24 times the navigation bar height; the popup height also subtracts
     * it.
     */
    int heightItem;

    int colorGray;

    /**
     * Called for a tapped row with its adapter position and the store at that position.
     */
    public interface BranchStorePopupListener {
        public void onItemSelected(int position, CmStores.CmStore cmStore);
    }

    /**
     * May be null; a tap then only dismisses the popup.
     */
    BranchStorePopupListener listener;

    public BranchStorePopup(Context context, BranchStorePopupListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
    }

    /**
     * Runs from the constructor after context is assigned, since every size below is read through
     * it.
     */
    public void initViews() {

        colorGray = Color.parseColor("#cbcbcb");

        // Together with the background drawable set below, outside touches let the window close
        // when the user taps outside it.
        this.setOutsideTouchable(true);

        this.setFocusable(true);

        heightItem = (int) (ScreenInfo.getNavigationHeightBar(context) * 1.24);

        int nwith = ScreenInfo.getScreenWidth(context);

        // Leaves room above for the status bar, the navigation bar and one row; e.g. screen 1920,
        // status 60, nav bar 100 gives heightItem 124 and height 1920 − 284 = 1636.
        int height = ScreenInfo.getScreenHeight(context) - (heightItem + ScreenInfo.getStatusBarHeight(context) + ScreenInfo.getNavigationHeightBar(context));

        this.setWidth(nwith);
        this.setHeight(height);

        // A background has to be present for outside touches to dismiss the window; this empty
        // bitmap draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(context, R.layout.branch_store, null);
        setContentView(view);

        listView = (ListView) view.findViewById(R.id.listView);

    }

    /**
     * With a null list the earlier adapter, if any, stays in place and the popup is still shown.
     */
    public void show(View v, ArrayList<CmStores.CmStore> cmSubStores) {

        if (cmSubStores != null) {
            AdapterBranchStore daAdapterBranchStore = new AdapterBranchStore(cmSubStores);
            listView.setAdapter(daAdapterBranchStore);
        }

        // The vertical offset is 1.24 × nav + nav + status − 20; with the numbers above, 124 + 100
        // + 60 − 20 = 264 px from the top.
        showAtLocation(v, Gravity.TOP, 0, (int) (ScreenInfo.getNavigationHeightBar(context) * 1.24) + ScreenInfo.getNavigationHeightBar(context) + ScreenInfo.getStatusBarHeight(context) - 20);
    }

    private class AdapterBranchStore extends BaseAdapter {

        ArrayList<CmStores.CmStore> cmSubStores;


        public AdapterBranchStore(ArrayList<CmStores.CmStore> cmSubStores) {
            if (cmSubStores != null) {
                this.cmSubStores = cmSubStores;
            }
        }

        @Override
        public int getCount() {
            return cmSubStores.size();
        }

        @Override
        public Object getItem(int position) {
            return cmSubStores.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.branch_store_item, null);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.subTitle = (TextView) convertView.findViewById(R.id.subtitle);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.layoutItem = convertView.findViewById(R.id.layoutItem);

                convertView.setTag(viewHolder);
            }

            // Set on every bind so recycled rows keep the same height.
            convertView.setMinimumHeight(heightItem);

            final CmStores.CmStore cmStore = cmSubStores.get(position);

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            viewHolder.title.setText(cmStore.storeName);
            viewHolder.subTitle.setText(cmStore.address);

            // Even positions are gray and odd ones transparent (rows 0, 2, 4 gray). Both branches
            // are needed because a recycled row keeps its old background.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(colorGray);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }


            // The listener is replaced on each bind so the captured position and store match the
            // row now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemSelected(position, cmStore);
                    }
                    // Dismissal comes after the callback, so the listener runs while the popup is
                    // still open.
                    BranchStorePopup.this.dismiss();
                }
            });

            return convertView;
        }


        private class ViewHolder {
            public TextView title;
            public TextView subTitle;
            public View layoutItem;
        }

    }


}
