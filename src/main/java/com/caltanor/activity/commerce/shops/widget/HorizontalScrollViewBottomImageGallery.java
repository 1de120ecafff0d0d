/*
 * Displays a horizontal strip of thumbnails that highlights one item and scrolls it to the middle
 * of the screen. setAdapter rebuilds the scroller's single child container with one view per
 * adapter item, and each view is created without reuse. setCenter moves the highlight background
 * from the item stored in prevIndex to the new one, scrolls to it, and records the new index. Both
 * expect the first child to be a ViewGroup and each item to contain a RelativeLayout with id
 * layoutItem.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.caltanor.R;

import common.ScreenInfo;

public class HorizontalScrollViewBottomImageGallery extends HorizontalScrollView {

    /**
     * Index of the highlighted child; it starts at 0, so the first setCenter resets item 0's
     * background.
     */
    int prevIndex = 0;

    Context context;

    public HorizontalScrollViewBottomImageGallery(Context context) {
        super(context);
        this.context = context;
        this.setSmoothScrollingEnabled(true);
    }

    public HorizontalScrollViewBottomImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setSmoothScrollingEnabled(true);
    }

    public HorizontalScrollViewBottomImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setSmoothScrollingEnabled(true);
    }

    /**
     * index must be a valid child index of the container, since the view at it is dereferenced
     * right away.
     */
    public void setCenter(int index) {

        ViewGroup parent = (ViewGroup) getChildAt(0);

        View preView = parent.getChildAt(prevIndex);
        RelativeLayout layoutItemPre = (RelativeLayout) preView.findViewById(R.id.layoutItem);
        layoutItemPre.setBackgroundResource(R.drawable.btn_transparent1_bg);

        View view = parent.getChildAt(index);

        RelativeLayout layoutItemCurrent = (RelativeLayout) view.findViewById(R.id.layoutItem);
        layoutItemCurrent.setBackgroundResource(R.drawable.image_gallery_viewer_sub_item_bg_p);

        int screenWidth = ScreenInfo.getScreenWidth(context);
        // Places the item's center at the screen's center: left 600, width 200 on a 1080-wide
        // screen gives 600 − 540 + 100 = 160.
        int scrollX = (view.getLeft() - (screenWidth / 2)) + (view.getWidth() / 2);
        this.smoothScrollTo(scrollX, 0);
        prevIndex = index;
    }

    public void setAdapter(BaseAdapter adapter) {
        fillViewWithAdapter(adapter);
    }

    /**
     * Returns without change when there is no container child or no adapter. Otherwise it removes
     * all old items and adds one fresh view for each position. A null convertView makes the
     * adapter inflate every item anew.
     */
    private void fillViewWithAdapter(BaseAdapter mAdapter) {

        if (getChildCount() == 0) {
            return;
        }

        if (getChildCount() == 0) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) getChildAt(0);
        parent.removeAllViews();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            parent.addView(mAdapter.getView(i, null, parent));
        }
    }
}
