/*
 * A horizontally scrolling strip of page dots whose single child ViewGroup holds one view per
 * adapter item. setAdapter rebuilds that child's views from a BaseAdapter and resets prevIndex.
 * setCenter then gives the previous dot the normal image, marks the new index and smooth-scrolls
 * it toward the middle of the screen. prevIndex is shared by the two, so setCenter needs
 * setAdapter to have added more than index items.
 */
package com.caltanor.activity.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.caltanor.R;

import common.ScreenInfo;

public class ImageProductGalleryItemCount extends HorizontalScrollView {
	Context context;
	int prevIndex = 0;
	
	public ImageProductGalleryItemCount(Context context) {
		super(context);
		this.context = context;
		this.setSmoothScrollingEnabled(true);
	}

	public ImageProductGalleryItemCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setSmoothScrollingEnabled(true);
	}

	public ImageProductGalleryItemCount(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setSmoothScrollingEnabled(true);
	}

	public void setCenter(int index) {

		ViewGroup parent = (ViewGroup) this.getChildAt(0);
		
		View pre = parent.getChildAt(prevIndex);
		ImageView layoutItemPre = (ImageView) pre.findViewById(R.id.imageView);
		layoutItemPre.setImageResource(R.drawable.imageproductgallery_ic_item_count_n);

		pre = parent.getChildAt(index);
		ImageView layoutItemCurrent = (ImageView) pre.findViewById(R.id.imageView);
		layoutItemCurrent.setImageResource(R.drawable.imageproductgallery_ic_item_count_p);

		// scroll so that the selected item sits in the middle of the screen
		int screenWidth = ScreenInfo.getScreenWidth(context);
		// Centres the item on the screen: an item at left 300 px and 20 px wide on a 1080 px
		// screen gives 300 - 540 + 10 = -230.
		int scrollX = pre.getLeft() - screenWidth / 2 + pre.getWidth() / 2;
		this.smoothScrollTo(scrollX, 0);

		prevIndex = index;

	}

		public void setAdapter(BaseAdapter adapter) {
			fillViewWithAdapter(adapter);
		}

		private void fillViewWithAdapter(BaseAdapter mAdapter) {
			int count = this.getChildCount();
			// With no child from the layout there is nowhere to put the items, so nothing happens.
			if(count == 0)
				return;
			if (mAdapter == null)
				return;

			// the single child layout holds one view per adapter item
			ViewGroup parent = (ViewGroup) getChildAt(0);
			parent.removeAllViews();
			// Fresh views carry no mark from setCenter, so the previous index goes back to the
			// first item.
			prevIndex = 0;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				parent.addView(mAdapter.getView(i, null, parent));
			}
		}
}
