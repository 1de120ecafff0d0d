/*
 * Builds the full category tree below a given parent id off the main thread and passes the top
 * level to a listener on the UI thread. getData queries the children of one parent, sorted by
 * their order column. It then calls itself with each child's catId to fill that child's childs
 * list, so the tree is built depth first with one query per category visited.
 */
package com.caltanor.activity.commerce.data.async.categories;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.commerce.data.categories.CategoryTable;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer.CmCategory;

import common.VMLog;

import java.util.ArrayList;

public class AsyncGetFullCategories extends
		AsyncTask<Void, Void, ArrayList<CmCategory>> {
	AsyncGetFullCategoriesListener listener;
	int parrentId;
	Context context;

	public interface AsyncGetFullCategoriesListener {
		public void onCompleted(ArrayList<CmCategory> items);
	}

	public AsyncGetFullCategories(Context context, int parrentId,
			AsyncGetFullCategoriesListener listener) {
		this.context = context;
		this.parrentId = parrentId;
		this.listener = listener;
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

					p.id = id;
					p.catId = catId;
					p.catOrd = catOrder;
					p.icon = icon;
					p.isSelected = (isSeleted == 1 ? true : false);
					p.name = cateName;
					// Each row's own catId becomes the parent id of the next query. A category
					// that no row names as its parent gets an empty childs list, which ends the
					// recursion. The outer cursor stays open while its children are loaded.
					p.childs = getData(p.catId);

					VMLog.d("AsyncGetCategories", "cateName:" + cateName);
					data.add(p);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return data;

	}

	@Override
	protected void onPostExecute(ArrayList<CmCategory> result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onCompleted(result);
		}
	}

}
