/*
 * Loads, off the main thread, the categories whose parent id matches a given value, sorted by
 * their order column, and hands them to a listener on the UI thread. getData runs one provider
 * query and maps each row to a CmCategory. When countSelected is set, it also calls count for
 * every row, which issues one more query to find how many rows under that category's root are
 * selected. The result is never null: a null cursor or no matching rows gives an empty list.
 */
package com.caltanor.activity.commerce.data.async.categories;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.commerce.data.categories.CategoryTable;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer.CmCategory;

import java.util.ArrayList;

public class AsyncGetCategories extends
		AsyncTask<Void, Void, ArrayList<CmCategory>> {
	AsyncGetCategoriesListener listener;
	int parrentId;
	Context context;
	/**
	 * When true, each returned category also gets its selected-descendant count, at the cost of
	 * one extra query per row.
	 */
	boolean countSelected = false;

	public interface AsyncGetCategoriesListener {
		public void onCompleted(ArrayList<CmCategory> items);
	}

	public AsyncGetCategories(Context context, int parrentId,
			boolean countSelected, AsyncGetCategoriesListener listener) {
		this.context = context;
		this.parrentId = parrentId;
		this.listener = listener;
		this.countSelected = countSelected;
	}

	@Override
	protected ArrayList<CmCategory> doInBackground(Void... params) {
		return getData(parrentId);
	}

	private ArrayList<CmCategory> getData(int parrentId) {
		Cursor cursor;

		cursor = context.getContentResolver().query(
				CategoriesContentProvider.CONTENT_URI,
				null,
				CategoryTable.PARRENT_ID + "='" + parrentId + "' ", null,
				CategoryTable.CAT_ORD);

		CmCategory p;
		ArrayList<CmCategory> data = new ArrayList<CmCategory>();

		if (cursor != null) {
			// The two branches map the same columns and differ only in countSelected, which stays
			// 0 when counting is off.
			if (this.countSelected) {
				if (cursor.moveToFirst()) {
					do {
						p = new CmCategory();
						int id = cursor.getInt(cursor
								.getColumnIndex(CategoryTable._ID));

						int catId = cursor.getInt(cursor
								.getColumnIndex(CategoryTable.CAT_ID));

						int catOrder = cursor.getInt(cursor
								.getColumnIndex(CategoryTable.CAT_ORD));

						int isSeleted = cursor.getInt(cursor
								.getColumnIndex(CategoryTable.IS_SELECTED));

						String icon = cursor.getString(cursor
								.getColumnIndex(CategoryTable.ICON));

						String cateName = cursor.getString(cursor
								.getColumnIndex(CategoryTable.NAME));

						int countchilds = count(catId);

						p.countSelected = countchilds;
						p.id = id;
						p.catId = catId;
						p.catOrd = catOrder;
						p.icon = icon;
						// Only a stored value of exactly 1 reads as selected; any other number is
						// false.
						p.isSelected = (isSeleted == 1 ? true : false);
						p.name = cateName;

						data.add(p);
					} while (cursor.moveToNext());
				}
			} else {
				if (cursor.moveToFirst()) {
					do {
						p = new CmCategory();
						int id = cursor.getInt(cursor
								.getColumnIndex(CategoryTable._ID));

						int catId = cursor.getInt(cursor
								.getColumnIndex(CategoryTable.CAT_ID));

						int catOrder = cursor.getInt(cursor
								.getColumnIndex(CategoryTable.CAT_ORD));

						int isSeleted = cursor.getInt(cursor
								.getColumnIndex(CategoryTable.IS_SELECTED));

						String icon = cursor.getString(cursor
								.getColumnIndex(CategoryTable.ICON));

						String cateName = cursor.getString(cursor
								.getColumnIndex(CategoryTable.NAME));

						p.countSelected = 0;
						p.id = id;
						p.catId = catId;
						p.catOrd = catOrder;
						p.icon = icon;
						p.isSelected = (isSeleted == 1 ? true : false);
						p.name = cateName;

						data.add(p);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}

		return data;

	}

	/**
	 * Counts rows whose root id equals the given category id and whose selected flag is 1. These
	 * are the same rows AsyncUpdateStatusCategory changes when a category is toggled. For example,
	 * if the rows with root id 7 have flags 1, 0 and 1, count(7) returns 2. A null cursor or no
	 * result row gives 0.
	 */
	public int count(int parrentId) {
		int count = 0;
		Cursor cursor = context.getContentResolver().query(
				CategoriesContentProvider.CONTENT_URI,
				new String[] { "count(*) AS count" },
				CategoryTable.PARRENT_ROOT_ID + "='" + parrentId + "' AND "
						+ CategoryTable.IS_SELECTED + "='1' ",

				null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	@Override
	protected void onPostExecute(ArrayList<CmCategory> result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onCompleted(result);
		}
	}

}
