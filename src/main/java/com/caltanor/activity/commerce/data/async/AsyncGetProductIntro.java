/*
 * Loads up to 200 product-intro rows in random order from the content provider on a background
 * thread and passes them to a listener on the main thread. It first counts the rows, lowers its
 * limit to that count, then queries with that limit and copies each row into a CmProductIntro.
 */
package com.caltanor.activity.commerce.data.async;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.ProductIntroContentProvider;
import com.caltanor.activity.demo.services.result.CmProductsIntro;

import java.util.ArrayList;

public class AsyncGetProductIntro extends AsyncTask<Void, Void, ArrayList<CmProductsIntro.CmProductIntro>> {
	AsyncGetProductIntroListener listener;
	Context context;
	int MAX_ROW = 200;
	int type = 0;
	public AsyncGetProductIntro(Context context,int type,AsyncGetProductIntro.AsyncGetProductIntroListener listener){
		this.context = context;
		this.listener = listener;
		this.type = type;
	}
	@Override
	protected ArrayList<CmProductsIntro.CmProductIntro> doInBackground(Void... params) {
		 int totalProduct =  countProduct(context);
		 // The limit only shrinks. With 35 rows stored the query asks for LIMIT 35; with 0 rows it
		 // asks for LIMIT 0 and the list comes back empty.
		 if(MAX_ROW>totalProduct)
		 {
			 MAX_ROW = totalProduct;
		 }
		 // The sort argument carries RANDOM() LIMIT n, so the same clause both shuffles the rows
		 // and caps how many return.
		 Cursor cursor = context.getContentResolver().query(ProductIntroContentProvider.CONTENT_URI, null, null, null, "RANDOM() LIMIT "+MAX_ROW);
		 ArrayList<CmProductsIntro.CmProductIntro> data = new ArrayList<CmProductsIntro.CmProductIntro>();
	 	if(cursor != null){
	 		if(cursor.moveToFirst()){
	 			do{
	 				CmProductsIntro.CmProductIntro p = new CmProductsIntro.CmProductIntro();
	 				
	 				// Columns are read by literal names, which must match the provider's columns.
	 				int productId = cursor.getInt(cursor.getColumnIndex("cPRODUCT_ID"));
	 				String productName = cursor.getString(cursor.getColumnIndex("cPRODUCT_NAME"));
	 				String media = cursor.getString(cursor.getColumnIndex("c_MEDIA"));
	 				int price= cursor.getInt(cursor.getColumnIndex("cPRICE"));
	 				int storeId = cursor.getInt(cursor.getColumnIndex("cSTORE_ID"));
	 				int type = cursor.getInt(cursor.getColumnIndex("cTYPE"));
	 				
	 				p.media = media;
	 				p.price = price;
	 				p.productId = productId;
	 				p.productName = productName;
	 				p.storeId = storeId;
	 				p.type = type;
	 				data.add(p);
	 			}while(cursor.moveToNext());
	 		}
	 		// The cursor is closed after every row is copied. A null cursor yields an empty list,
	 		// not null.
	 		cursor.close();
	 	}
		return data;
	}
	 public interface AsyncGetProductIntroListener {
	    public void onCompleted(ArrayList<CmProductsIntro.CmProductIntro> result);
	}
	 @Override
	protected void onPostExecute(ArrayList<CmProductsIntro.CmProductIntro> result) {
		super.onPostExecute(result);
		if(listener!=null){
			listener.onCompleted(result);
		}
	}
	/**
	 * Counts rows through a count(*) projection; a null or empty cursor gives 0.
	 */
	public int countProduct(Context context) {
	    Cursor cursor = context.getContentResolver().query(ProductIntroContentProvider.CONTENT_URI,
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
}
