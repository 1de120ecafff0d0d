/*
 * Sets the selected flag of a category and of every row under the same root, off the main thread,
 * then calls an optional listener on the UI thread.
 */
package com.caltanor.activity.commerce.data.async.categories;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.commerce.data.categories.CategoryTable;

public class AsyncUpdateStatusCategory extends AsyncTask<Void, Void, Void> {
	Context context;
	int cateId;
	boolean isSelected;
	AsyncUpdateStatusCategoryListener listener;

	public interface AsyncUpdateStatusCategoryListener {
		public void onCompleted();
	}

	public AsyncUpdateStatusCategory(Context context, int cateId,
			boolean isSelected, AsyncUpdateStatusCategoryListener listener) {
		this.cateId = cateId;
		this.isSelected = isSelected;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		update(cateId, isSelected);
		return null;
	}

	private void update(int cateId, boolean status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(CategoryTable.IS_SELECTED, status ? 1 : 0);
		
		// First the row whose category id matches, then every row whose root id is that category,
		// get the same flag. For example, cateId 12 with isSelected true stores 1 on the row with
		// cat id 12 and on all rows with root id 12.
		context.getContentResolver().update(CategoriesContentProvider.CONTENT_URI,
				contentValues,
				CategoryTable.CAT_ID +"=?",
				new String[]{"" + cateId});
		
		context.getContentResolver().update(CategoriesContentProvider.CONTENT_URI,
				contentValues,
				CategoryTable.PARRENT_ROOT_ID +"=?",
				new String[]{"" + cateId});
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onCompleted();
		}
	}

}
