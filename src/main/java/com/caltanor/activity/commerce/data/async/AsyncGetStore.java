/*
 * Reads up to 1000 store rows in random order from the store content provider in the background
 * and delivers them to a listener on the main thread. doInBackground calls getData. getData counts
 * the rows with getCountStoreIntro, caps its limit at that count, queries the StoreTable columns
 * and maps each row to a CmStoreFont.
 */
package com.caltanor.activity.commerce.data.async;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.StoreContentProvider;
import com.caltanor.activity.commerce.data.StoreTable;
import com.caltanor.activity.demo.services.result.CmStoresFont;

import java.util.ArrayList;

public class AsyncGetStore extends AsyncTask<Void, Void, ArrayList<CmStoresFont.CmStoreFont>> {
	AsyncGetStoreListener listener;
	Context context;
	int MAX_ROW = 1000;
	public AsyncGetStore(Context context,AsyncGetStoreListener listener){
		this.context = context;
		this.listener = listener;
	}
	@Override
	protected ArrayList<CmStoresFont.CmStoreFont> doInBackground(Void... params) {
		ArrayList<CmStoresFont.CmStoreFont> data = new ArrayList<CmStoresFont.CmStoreFont>();
		ArrayList<CmStoresFont.CmStoreFont> data1 = getData(1);
		data.addAll(data1);
		return data;
	}
	 public interface AsyncGetStoreListener {
	    public void onCompleted(ArrayList<CmStoresFont.CmStoreFont> result);
	}
	 @Override
	protected void onPostExecute(ArrayList<CmStoresFont.CmStoreFont> result) {
		// Runs on the main thread after doInBackground returns; with no listener the result is
		// dropped.
		super.onPostExecute(result);
		if(listener!=null){
			listener.onCompleted(result);
		}
	}
	 /**
	  * Static, so it counts store rows without a task instance. It returns 0 when the cursor is
	  * null or has no first row.
	  */
	 public static int getCountStoreIntro(Context context) {
		    Cursor cursor = context.getContentResolver().query(StoreContentProvider.CONTENT_URI,
		            new String[] { "count(*) AS count" }, null, null, null);
		    int value = 0;
		    if (cursor != null) {
		        if(cursor.moveToFirst()) {
		            value = cursor.getInt(0);
		        }
		        cursor.close();
		    }
		    return value;
	 }
	 private ArrayList<CmStoresFont.CmStoreFont> getData(int ntype){
		 // The column names come from StoreTable, so the getColumnIndex lookups below use the same
		 // strings the schema created.
		 String[] projection = new String[]{" DISTINCT "+StoreTable.STORE_NAME,StoreTable.PARRENT_ID,StoreTable.STORE_ID,StoreTable.MEDIA,StoreTable.ORDER,StoreTable.TYPE,StoreTable.ALWAYDISPLAY,StoreTable._ID};
		 int totalData = getCountStoreIntro(context);
		 // With 12 stores saved the limit becomes 12. With none it becomes 0 and the list comes
		 // back empty.
		 if(MAX_ROW>totalData)
		 {
			 MAX_ROW = totalData;
		 }
		 // RANDOM() in the sort argument gives a random order, and the LIMIT that follows caps the
		 // count.
		 Cursor cursor = context.getContentResolver().query(StoreContentProvider.CONTENT_URI, projection, null, null, "RANDOM() LIMIT "+MAX_ROW);
		 ArrayList<CmStoresFont.CmStoreFont> data = new ArrayList<CmStoresFont.CmStoreFont>();
	 	if(cursor != null){
	 		if(cursor.moveToFirst()){
	 			do{
	 				CmStoresFont.CmStoreFont cmStoresFont = new CmStoresFont.CmStoreFont();
	 				
	 				// The PARRENT_ID column fills parentId on the result object.
	 				int store_id = cursor.getInt(cursor.getColumnIndex(StoreTable.STORE_ID));
	 				String storeName = cursor.getString(cursor.getColumnIndex(StoreTable.STORE_NAME));
	 				String media = cursor.getString(cursor.getColumnIndex(StoreTable.MEDIA));
	 				int ord = cursor.getInt(cursor.getColumnIndex(StoreTable.ORDER));
	 				int type = cursor.getInt(cursor.getColumnIndex(StoreTable.TYPE));
	 				int alwayDisplay = cursor.getInt(cursor.getColumnIndex(StoreTable.ALWAYDISPLAY));
	 				int parrentId = cursor.getInt(cursor.getColumnIndex(StoreTable.PARRENT_ID));
	 				
	 				cmStoresFont.alwayDisplay = alwayDisplay;
	 				cmStoresFont.media = media;
	 				cmStoresFont.ord = ord;
	 				cmStoresFont.storeId = store_id;
	 				cmStoresFont.storeName = storeName;
	 				cmStoresFont.type = type;
	 				cmStoresFont.parentId = parrentId;
	 				data.add(cmStoresFont);
	 			}while(cursor.moveToNext());
	 		}
	 		// A null cursor leaves the list empty; a non-null cursor is closed after copying.
	 		cursor.close();
	 	}
	 	return data;
	 }
}
