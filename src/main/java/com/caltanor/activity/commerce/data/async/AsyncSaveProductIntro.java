/*
 * Turns a list of product intros into content-value rows and bulk-inserts them through the
 * product-intro content provider in the background, then notifies the listener on the main thread.
 * Every row is tagged with the task's own type value, not one taken from each product.
 */
package com.caltanor.activity.commerce.data.async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.ProductIntroContentProvider;
import com.caltanor.activity.demo.services.result.CmProductsIntro;

import common.VMLog;

import java.util.ArrayList;

public class AsyncSaveProductIntro extends AsyncTask<Void, Void, Void> {
	public ArrayList<CmProductsIntro.CmProductIntro> list;
	Context context;
	AsyncSaveProductIntroListener listener;
	int type;
	public AsyncSaveProductIntro(Context context,ArrayList<CmProductsIntro.CmProductIntro> list,int type,AsyncSaveProductIntroListener listener){
		this.list = list;
		this.context = context;
		this.listener = listener;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null list skips all work, but the listener is still notified afterwards.
		if(list != null){
			ArrayList<ContentValues> dataContentValues = new ArrayList<ContentValues>();
			for (CmProductsIntro.CmProductIntro p : list) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("c_MEDIA", p.media);
				contentValues.put("cPRICE", p.price);
				contentValues.put("cSTORE_ID", p.storeId);
				contentValues.put("cPRODUCT_ID", p.productId);
				contentValues.put("cPRODUCT_NAME", p.productName);
				contentValues.put("cTYPE", type);
				dataContentValues.add(contentValues);
			}
			
			// Any exception from the insert is logged and swallowed, so onCompleted still fires
			// whether or not rows were saved.
			try{
				int x = dataContentValues.size();
				VMLog.d("AsyncSaveProductIntro","total product:"+x);
	            ContentValues[] appArray = new ContentValues[x];
	            ContentValues[] appArray1 = dataContentValues.toArray(appArray);
	            context.getContentResolver().bulkInsert(ProductIntroContentProvider.CONTENT_URI, appArray1);
			}catch(Exception e){
				VMLog.e("AsyncSaveStore","err:"+e.getMessage());
			}
		}
		return null;
	}
	 @Override
	protected void onPostExecute(Void result) {
		 super.onPostExecute(result);
		 if(listener!=null){
			 listener.onCompleted();
		 }
	}
	 public interface AsyncSaveProductIntroListener {
		    public void onCompleted();
		}
}
