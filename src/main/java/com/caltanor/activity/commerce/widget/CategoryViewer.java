/*
 * Lists categories from local storage in a pull-to-refresh list and lets the user tick them,
 * writing each tick through CategoriesContentProvider. Built with an Activity, it loads the list
 * through DataBaseInterface.getCategories behind the activity's loading screen, so that Activity
 * must be a BaseActivity. Tapping a title opens a SubCategoryViewer panel on the right; any
 * scroll-state change or a refresh closes it. A tick clears every stored selection, marks the
 * chosen category and the rows under it, resets every row's count, redraws the list and calls
 * onItemSelected.
 */
package com.caltanor.activity.commerce.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltanor.R;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.async.categories.AsyncGetCategories;
import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class CategoryViewer extends BaseCategories {

	AdapterCategory adapterCategory;

	public interface CategoryViewerListener {
		public void onShowSubItemLayout(boolean isShow);

		public void onReloadCompleted();

		public void onItemSelected();
	}

	PullToRefreshListView listView;
	TextView tvCount;
	CategoryViewerListener listener;
	/**
	 * Only one panel exists at a time: every open or close removes the current one and sets this
	 * back to null.
	 */
	SubCategoryViewer subCategoryPopUp;

	public CategoryViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CategoryViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryViewer(Context context) {
		super(context);
	}

	public CategoryViewer(Activity activity, CategoryViewerListener listener) {
		super(activity);
		inits(activity, listener);
	}

	public void inits(Activity activity, final CategoryViewerListener listener) {
		this.activity = activity;
		this.listener = listener;
		inflate(activity, R.layout.category_viewer, this);

		tvCount = (TextView) findViewById(R.id.title);

		listView = (PullToRefreshListView) findViewById(R.id.listViewCategory);
		// Pulling starts disabled; the refresh handler disables it again after closing the panel.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (subCategoryPopUp != null) {
					removeView(subCategoryPopUp);
					subCategoryPopUp = null;
				}
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll-state change, including a scroll coming to rest, reports the panel as
				// hidden and removes it.
				if (CategoryViewer.this.listener != null) {
					CategoryViewer.this.listener.onShowSubItemLayout(false);
				}

				if (subCategoryPopUp != null) {
					removeView(subCategoryPopUp);
					subCategoryPopUp = null;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

			}
		});

		loadData();
	}

	private void loadData() {
		showLoadingScreen();

		DataBaseInterface.getCategories(activity, 0, true, new AsyncGetCategories.AsyncGetCategoriesListener() {
			
			@Override
			public void onCompleted(ArrayList<CmCategoryCommercer.CmCategory> categories) {
				// The loading screen is hidden before the result is checked, so it also goes away
				// when nothing is returned.
				hideLoadingScreen();
				
				// An empty result sets no adapter, so the list keeps its old one, and on a first
				// load adapterCategory stays null.
				if (categories.isEmpty() == false) {
					adapterCategory = new AdapterCategory(categories);
					listView.setAdapter(adapterCategory);
				}
			}
		});
	}

	/**
	 * Replaces any open panel with a new one for p, pinned to the right edge at the top of this
	 * view.
	 */
	public void ItemOnClicked(View parent, CmCategoryCommercer.CmCategory p, int postion) {
		if (subCategoryPopUp != null) {
			removeView(subCategoryPopUp);
			subCategoryPopUp = null;
		}

		// The width is 68% of the screen, truncated: 720 px gives 489. The height is the screen
		// height minus three navigation-bar heights and the status bar, e.g. 1280 - 3*48 - 24 =
		// 1112.
		int width = (int) (ScreenInfo.getScreenWidth(activity) * 0.68);
		int height = ScreenInfo.getScreenHeight(activity)
				- ScreenInfo.getNavigationHeightBar(activity) * 3
				- ScreenInfo.getStatusBarHeight(activity);
		int postionLayout[] = new int[2];
		parent.getLocationOnScreen(postionLayout);
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.topMargin = 0;

		subCategoryPopUp = new SubCategoryViewer(activity, p,
				new SubCategoryViewer.SubLocationPopUpListener() {

					@Override
					public void onItemSelected() {
						// Redraws the rows so their ticks and counts show the choice made in the
						// panel; rows exist only once the adapter is set.
						adapterCategory.notifyDataSetChanged();

						if (listener != null) {
							listener.onItemSelected();
						}
					}
				});
		setPadding(0,0,0,0);
		subCategoryPopUp.setPadding(0,0,0,0);
		addView(subCategoryPopUp, params);

		if (listener != null) {
			// Tells the owner the panel is showing; the scroll handler later sends false.
			listener.onShowSubItemLayout(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Copies the references it is given, so the category objects are shared but later changes to
	 * the caller's list are not seen.
	 */
	private class AdapterCategory extends BaseAdapter {

		ArrayList<CmCategoryCommercer.CmCategory> list = new ArrayList<CmCategoryCommercer.CmCategory>();

		public AdapterCategory(ArrayList<CmCategoryCommercer.CmCategory> arr) {
			if (arr != null)
				this.list.addAll(arr);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each row is inflated once and then reused. Every field below is set on each call
			// because a reused row still shows the previous item's state.
			if (convertView == null) {
				convertView = inflate(activity, R.layout.category_viewer_item,
						null);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.tvNumber = (TextView) convertView
						.findViewById(R.id.tvNumber);
				viewHolder.imageViewChecked = (ImageButton) convertView
						.findViewById(R.id.imageViewChecked);

				convertView.setTag(viewHolder);
			}

			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			final CmCategoryCommercer.CmCategory p = list.get(position);

			if (p.isSelected) {
				viewHolder.tvTitle.setTextColor(getResources().getColor(
						R.color.category_selected_text));
				viewHolder.imageViewChecked
						.setImageResource(R.drawable.tree_check);
			} else {
				viewHolder.imageViewChecked
						.setImageResource(R.drawable.tree_uncheck);
				viewHolder.tvTitle.setTextColor(getResources().getColor(
						R.color.category_de_selected_text));
			}

			// The badge shows only for an unticked row with a nonzero count. With countSelected 3
			// the badge reads 3, and it is hidden once that row is ticked.
			if (p.countSelected != 0) {
				if (p.isSelected) {
					viewHolder.tvNumber.setVisibility(View.GONE);
				} else {
					viewHolder.tvNumber.setVisibility(View.VISIBLE);
				}

				viewHolder.tvNumber.setText(String.valueOf(p.countSelected));
			} else {
				viewHolder.tvNumber.setVisibility(View.GONE);
			}

			viewHolder.tvTitle.setText(p.name);
			viewHolder.tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					ItemOnClicked(viewHolder.tvTitle, p, position);
				}
			});

			viewHolder.imageViewChecked.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Ticking is refused with the toast while any other row with cPARRENT_ROOT_ID
					// -1 is stored as selected.
					if (!p.isSelected) {
						if (countRootCateSelected(p.catId) != 0) {
							showAlertMaxCateSelect();
						} else {
							p.isSelected = true;
							p.isClicked = true;
							viewHolder.imageViewChecked
									.setImageResource(R.drawable.tree_check);
							updateStatus(p);
						}
					} else {
						// Unticking clears both flags and the row's count, then goes through the
						// same store update as ticking.
						p.isSelected = false;
						p.isClicked = false;
						p.countSelected = 0;
						viewHolder.imageViewChecked
								.setImageResource(R.drawable.tree_uncheck);
						updateStatus(p);
					}

				}
			});

			return convertView;
		}

		/**
		 * Writes to the provider first, then zeroes countSelected on every listed category,
		 * because update has already wiped every stored selection. The list is then redrawn and
		 * the owner told.
		 */
		private void updateStatus(CmCategoryCommercer.CmCategory o) {

			update(o.catId, o.isSelected);

			for (CmCategoryCommercer.CmCategory item : list) {
				item.countSelected = 0;
			}

			notifyDataSetChanged();

			if (listener != null) {
				listener.onItemSelected();
			}
		}

		private class ViewHolder {
			public ImageButton imageViewChecked;
			public TextView tvNumber;
			public TextView tvTitle;
		}
	}

	private void showLoadingScreen() {
		((BaseActivity) activity).showLoadingScreen();
	}

	private void hideLoadingScreen() {
		((BaseActivity) activity).hideLoadingScreen();
	}

	/**
	 * Three writes, in this order: clear cIS_SELECTED on all rows, set it on the row with this
	 * cCAT_ID, then on rows whose cPARRENT_ROOT_ID equals it. Because of the first write,
	 * unticking leaves nothing selected, and ticking leaves only this category and those rows
	 * selected.
	 */
	private void update(int cateId, boolean isSelected) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("cIS_SELECTED", 0);
		activity.getContentResolver().update(
				CategoriesContentProvider.CONTENT_URI, contentValues, null,
				null);

		// Update
		contentValues = new ContentValues();
		contentValues.put("cIS_SELECTED", isSelected ? 1 : 0);
		activity.getContentResolver().update(
				CategoriesContentProvider.CONTENT_URI, contentValues,
				"cCAT_ID=?",
				new String[] { String.valueOf(cateId) });

		// Update root
		contentValues = new ContentValues();
		contentValues.put("cIS_SELECTED", isSelected ? 1 : 0);
		activity.getContentResolver().update(
				CategoriesContentProvider.CONTENT_URI, contentValues,
				"cPARRENT_ROOT_ID=?",
				new String[] { String.valueOf(cateId) });
	}

	/**
	 * Counts rows that are selected, have cPARRENT_ROOT_ID -1 and a different cCAT_ID. Returns 0
	 * for a null or empty cursor, and closes any cursor it gets before returning.
	 */
	public int countRootCateSelected(int catId) {
		Cursor cursor = activity.getContentResolver().query(
				CategoriesContentProvider.CONTENT_URI,
				new String[] { "count(*) AS count" },
				"cIS_SELECTED='1' AND cPARRENT_ROOT_ID='-1' AND cCAT_ID!='"
						+ catId + "'", null, null);

		int count = 0;

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}

		VMLog.d("CategoryViewer", "countRootCateSelected:" + count);

		return count;
	}
}
