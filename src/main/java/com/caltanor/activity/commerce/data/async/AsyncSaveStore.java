/*
 * Copies a list of CmStoreFont records into rows of the store content provider off the main
 * thread, then tells an optional listener. doInBackground turns each record into one ContentValues
 * and sends them all in a single bulkInsert call. onPostExecute then calls onCompleted on the UI
 * thread, whether or not anything was written.
 */
package com.caltanor.activity.commerce.data.async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.StoreContentProvider;
import com.caltanor.activity.demo.services.result.CmStoresFont.CmStoreFont;

import common.VMLog;

import java.util.ArrayList;

public class AsyncSaveStore extends AsyncTask<Void, Void, Void> {
	Context context;
	public ArrayList<CmStoreFont> list;
	AsyncSaveStoreListener listener;

	public interface AsyncSaveStoreListener {
		public void onCompleted();
	}

	public AsyncSaveStore(Context context,
			ArrayList<CmStoreFont> list,
			AsyncSaveStoreListener listener) {
		this.list = list;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null or empty list writes nothing, yet onPostExecute still runs, so the listener is
		// notified either way.
		if (this.list == null || this.list.size()==0 )  return null;

		ArrayList<ContentValues> dataContentValues = new ArrayList<ContentValues>();
		VMLog.d("AsyncSaveStore",
				"Save store total Item :" + this.list.size());
		for (CmStoreFont p : list) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cALWAYDISPLAY", p.alwayDisplay);
			contentValues.put("c_MEDIA", p.media);
			contentValues.put("c_ORDER", p.ord);
			contentValues.put("c_STORE_ID", p.storeId);
			contentValues.put("c_STORE_NAME", p.storeName);
			contentValues.put("c_type", p.type);
			contentValues.put("c_PARRENT_ID", p.parentId);
			dataContentValues.add(contentValues);
		}

		try {
			ContentValues[] appArray1 = new ContentValues[dataContentValues.size()];
			// Because appArray1 is sized to the list, toArray fills that same array and returns
			// it.
			ContentValues[] appArray11 = dataContentValues.toArray(appArray1);

			context.getContentResolver().bulkInsert(
					StoreContentProvider.CONTENT_URI, appArray11);
		} catch (Exception e) {

			// Insert failures are only logged; the task still completes and the listener cannot
			// tell success from failure.
			VMLog.e("AsyncSaveStore", "err:" + e.getMessage());
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onCompleted();
		}
	}

}
