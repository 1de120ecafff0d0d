/*
 * Pages a list of CmTutorial.Tutorial entries in a ViewPager, three to a page, with each page
 * inflating a layout that has three title views. Page p binds entries 3p, 3p+1 and 3p+2 and hides
 * the second and third slots when they fall past the end of the list. A click on a slot clears
 * isSelected on every entry and flags the clicked one. It then recolours that page's three titles
 * directly, calls notifyDataSetChanged and reports the entry's list index to the listener. The
 * list is shared with the caller, so the selection flags live in the caller's entries.
 */
package com.cynelin.activity.home.home.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.R;
import com.caltanor.activity.demo.services.result.CmTutorial;

import java.util.ArrayList;

public class TutorialAdapter extends PagerAdapter {

	public interface TutorialAdapterListener {
		public void onItemSelected(int postiontutorialList, CmTutorial.Tutorial item);
	}

	Context context;

	ArrayList<CmTutorial.Tutorial> menuList;

	TutorialAdapterListener listener;

	public TutorialAdapter(Context cx, ArrayList<CmTutorial.Tutorial> list, TutorialAdapterListener listernener) {
		context = cx;
		menuList = list;
		listener = listernener;
	}

	@Override
	public int getCount() {
		// (length + 2) / 3 rounds up: 7 entries give 9 / 3 = 3 pages, and 6 give 8 / 3 = 2. An
		// empty list still gets one page.
		int length = menuList.size();
		// three items per page
		return length <= 3 ? 1 : (length + 2) / 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Lets notifyDataSetChanged rebuild cached pages so their highlight follows the flags.
		return POSITION_NONE;
	}

	/**
	 * Removes the view that instantiateItem added for this page.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Returns its argument unchanged; every slot's text goes through it.
	 */
	public String getTitle(String s) {
		return s;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = View.inflate(context, R.layout.tutorial_view_item_menu, null);

		// Index in menuList of this page's first slot; for example, page 2 starts at entry 6.
		final int temp = position * 3;
		final TextView title1 = (TextView) v.findViewById(R.id.title1);
		final TextView title2 = (TextView) v.findViewById(R.id.title2);
		final TextView title3 = (TextView) v.findViewById(R.id.title3);

		// For a non-empty list every page's first index is in range, so title1 is left unset only
		// on the single page of an empty list; unlike the other slots, it is never hidden.
		if (temp < menuList.size()) {
			CmTutorial.Tutorial item = menuList.get(temp);
			title1.setText(getTitle(item.name));
			if (item.isSelected) {
				title1.setTextColor(0xFFffffff);
				title1.setBackgroundColor(0XFF57D871);
			} else {
				title1.setTextColor(0xFF000000);
				title1.setBackgroundResource(R.drawable.btn_transparent_bg);
			}
		}

		if (temp + 1 < menuList.size()) {
			CmTutorial.Tutorial item = menuList.get(temp + 1);
			title2.setText(getTitle(item.name));
			if (item.isSelected) {
				title2.setTextColor(0xFFffffff);
				title2.setBackgroundColor(0XFF57D871);
			} else {
				title2.setTextColor(0xFF000000);
				title2.setBackgroundResource(R.drawable.btn_transparent_bg);
			}
		} else {
			title2.setVisibility(View.GONE);
		}

		if (temp + 2 < menuList.size()) {
			CmTutorial.Tutorial item = menuList.get(temp + 2);
			title3.setText(getTitle(item.name));
			if (item.isSelected) {
				title3.setTextColor(0xFFffffff);
				title3.setBackgroundColor(0XFF57D871);
			} else {
				title3.setTextColor(0xFF000000);
				title3.setBackgroundResource(R.drawable.btn_transparent_bg);
			}
		} else {
			title3.setVisibility(View.GONE);
		}

		// Each handler checks its index against the list size again at click time, because the
		// list may have changed since the page was built.
		title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (temp < menuList.size()) {
					// Clearing every flag first leaves exactly one entry selected, across all
					// pages.
					refreshStateItem();
					menuList.get(temp).isSelected = true;
					// The flag is set before onItemClicked calls notifyDataSetChanged, so pages
					// that are rebuilt read the new selection.
					onItemClicked(menuList.get(temp), temp, position);

					// The current page is recoloured at once by hand instead of waiting for a
					// rebuild.
					title1.setTextColor(0xFFffffff);
					title1.setBackgroundColor(0XFF57D871);

					title2.setTextColor(0xFF000000);
					title2.setBackgroundResource(R.drawable.btn_transparent_bg);

					title3.setTextColor(0xFF000000);
					title3.setBackgroundResource(R.drawable.btn_transparent_bg);
				}
			}
		});

		title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (temp + 1 < menuList.size()) {
					refreshStateItem();
					menuList.get(temp + 1).isSelected = true;
					onItemClicked(menuList.get(temp + 1), temp + 1, position);
					title1.setTextColor(0xFF000000);
					title1.setBackgroundResource(R.drawable.btn_transparent_bg);
					title2.setTextColor(0xFFffffff);
					title2.setBackgroundColor(0XFF57D871);
					title3.setTextColor(0xFF000000);
					title3.setBackgroundResource(R.drawable.btn_transparent_bg);
				}

			}
		});

		title3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (temp + 2 < menuList.size()) {
					refreshStateItem();
					menuList.get(temp + 2).isSelected = true;
					onItemClicked(menuList.get(temp + 2), temp + 2, position);
					title1.setTextColor(0xFF000000);
					title1.setBackgroundResource(R.drawable.btn_transparent_bg);
					title2.setTextColor(0xFF000000);
					title2.setBackgroundResource(R.drawable.btn_transparent_bg);
					title3.setTextColor(0xFFffffff);
					title3.setBackgroundColor(0XFF57D871);
				}
			}
		});

		((ViewPager) container).addView(v, 0);
		// The page view is returned as the key that isViewFromObject and destroyItem later
		// receive.
		return v;
	}

	/**
	 * Resets isSelected on every entry, including entries shown on other pages.
	 */
	private void refreshStateItem() {
		for (int i = 0; i < menuList.size(); i++) {
			menuList.get(i).isSelected = false;
		}
	}

	/**
	 * Notifies the pager before calling the listener; with a null listener only the repaint
	 * happens.
	 */
	private void onItemClicked(CmTutorial.Tutorial item, int postiontutorialList, int positionview) {
		notifyDataSetChanged();
		if (listener != null) {
			listener.onItemSelected(postiontutorialList, item);
		}
	}

}
