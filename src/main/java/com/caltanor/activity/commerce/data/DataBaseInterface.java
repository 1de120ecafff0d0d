/*
 * Gathers static helpers over the category, product intro and store content providers. Counts,
 * deletes and selection updates run synchronously on the caller's thread through the
 * ContentResolver. Saving and loading lists is handed to async tasks that report to a listener.
 * Category selection lives in the cIS_SELECTED column, set to 1 or 0, and the category table can
 * be seeded once from the categories asset file.
 */
package com.caltanor.activity.commerce.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.caltanor.activity.commerce.data.async.AsyncGetProductIntro;
import com.caltanor.activity.commerce.data.async.AsyncGetStore;
import com.caltanor.activity.commerce.data.async.AsyncSaveCategories;
import com.caltanor.activity.commerce.data.async.AsyncSaveProductIntro;
import com.caltanor.activity.commerce.data.async.AsyncSaveStore;
import com.caltanor.activity.commerce.data.async.categories.AsyncGetCategories;
import com.caltanor.activity.commerce.data.async.categories.AsyncGetFullCategories;
import com.caltanor.activity.commerce.data.async.categories.AsyncUpdateStatusCategory;
import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;
import com.caltanor.activity.demo.services.result.CmProductsIntro;
import com.caltanor.activity.demo.services.result.CmStoresFont;

import common.VMLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DataBaseInterface {
	/**
	 * The count(*) projection yields a single row, so the first column of the first row is the
	 * number of selected categories; a null or empty cursor gives 0.
	 */
	public static int countCateIdSelected(Context  ct){
		Cursor c= ct.getContentResolver().query(CategoriesContentProvider.CONTENT_URI, 
				new String[]{"count(*) AS count"}, 
				"cIS_SELECTED='1' ", 
				null, 
				null);
		int count = 0;
		if (c != null) {			
			if(c.moveToFirst()) {
				count = c.getInt(0);				
			}
			c.close();
		}
		return count;
	}
	/**
	 * lấy danh sách categories đang được check
	 */
	public static String getCateIdSelected(Context ct){
		Cursor c= ct.getContentResolver().query(CategoriesContentProvider.CONTENT_URI, 
				new String[]{"cCAT_ID"}, 
				"cIS_SELECTED='1'", 
				null, 
				null);
		// Ids are joined with a trailing comma that is cut off afterwards: rows 3 and 7 give
		// "3,7," and then "3,7", and no selected rows give an empty string.
		StringBuffer data = new StringBuffer();		
		if (c != null) {			
			if(c.moveToFirst()) {
				do{
					data.append(c.getString(0));
					data.append(",");
				}while(c.moveToNext());
			}
			c.close();
		}		
		String result = data.toString();
		if(result.length()>1){
			result = result.substring(0,data.toString().length()-1);
		}			
		return result;
	}
	
	public static void updateStatusCategory(Context ct, int idCate, boolean isSelect, AsyncUpdateStatusCategory.AsyncUpdateStatusCategoryListener listener){
		new AsyncUpdateStatusCategory(ct, idCate, isSelect, listener).execute();
	}
	/**
	 * Reset tất cả category về ko lựa chọn
	 */
	public static void resetStatusCategory(Context ct){
		ContentValues values = new ContentValues();
		values.put("cIS_SELECTED", 0);
		ct.getContentResolver().update(CategoriesContentProvider.CONTENT_URI, values, null,null);
	}
	
	public static void clearCategories(Context ct){
		// A null selection deletes every category row.
		ct.getContentResolver().delete(CategoriesContentProvider.CONTENT_URI, null, null);
	}
	
	public static void saveCategories(Context ct, ArrayList<CmCategoryCommercer.CmCategory> data, AsyncSaveCategories.AsyncSaveCategoriesListener listerner){
		new AsyncSaveCategories(ct,data,listerner).execute();
	}
	public static void getCategories(Context ct, int parrentId, boolean isGetChild, AsyncGetCategories.AsyncGetCategoriesListener listerner){
		new AsyncGetCategories(ct,parrentId,isGetChild,listerner).execute();
	}
	public static void getFullCategories(Context ct, int parrentId, AsyncGetFullCategories.AsyncGetFullCategoriesListener listerner){
		new AsyncGetFullCategories(ct,parrentId,listerner).execute();
	}
	
	public static int getCountCategories(Context ct, int parrentId){
		// Counts rows whose parent id equals parrentId, with the number placed inside the quoted
		// selection text; the result is 0 when the cursor is null or empty.
		Cursor c= ct.getContentResolver().query(CategoriesContentProvider.CONTENT_URI, 
				new String[]{"count(*) AS count"}, 
				"cPARRENT_ID='"+parrentId+"'", 
				null, 
				null);
		int count = 0;
		if (c != null) {			
			if(c.moveToFirst()) {
				count = c.getInt(0);				
			}
			c.close();
		}
		return count;
	}
	
	public static int getCountAllCategories(Context ct){
		Cursor c= ct.getContentResolver().query(CategoriesContentProvider.CONTENT_URI, 
				new String[]{"count(*) AS count"}, 
				 null, 
				null, 
				null);
		int count = 0;
		if (c != null) {			
			if(c.moveToFirst()) {
				count = c.getInt(0);				
			}
			c.close();
		}
		return count;
	}
	
	
	public static void copyCategoriesFromAsset(Context context, AsyncSaveCategories.AsyncSaveCategoriesListener listerner){
		// Seeds the table only when it is empty. With rows already present, the listener is called
		// at once; otherwise saving happens asynchronously and that task notifies the listener. If
		// the asset cannot be opened or read, its JSON does not parse, or it has no list, the
		// listener is never called.
		int count=getCountAllCategories(context);
		if(count>0){
			if(listerner!=null){
				listerner.onCompleted();
			}
		}else{
			InputStream in = openAssetFile(context, "categories");
			String json = in!=null ? stringFromInputStream(in) : null;
			if(json!=null)
				try {
					Gson gson = new Gson();
					CmCategoryCommercer data = gson.fromJson(json, CmCategoryCommercer.class);
					if(data!=null && data.list!=null){
						saveCategories(context,data.list,listerner);
					}
				} catch (Exception e) {
				}
		}
	}
	
	
	/**
	 * The fixed type values 1 and 2 are passed through unchanged to AsyncGetProductIntro.
	 */
	public static void getProductsIntro1(Context ct, AsyncGetProductIntro.AsyncGetProductIntroListener listerner){
		getProductsIntro(ct, 1, listerner);
	}
	
	public static void getProductsIntro2(Context ct, AsyncGetProductIntro.AsyncGetProductIntroListener listerner){
		getProductsIntro(ct, 2, listerner);
	}
	
	public static void getProductsIntro(Context ct,  int type, AsyncGetProductIntro.AsyncGetProductIntroListener listerner){
		new AsyncGetProductIntro(ct, type, listerner).execute();
	}
	
	public static int getCountProductIntro(Context ct){
		Cursor c= ct.getContentResolver().query(ProductIntroContentProvider.CONTENT_URI, 
				new String[]{"count(*) AS count"}, 
				 null, 
				null, 
				null);
		int count = 0;
		if (c != null) {			
			if(c.moveToFirst()) {
				count = c.getInt(0);
				VMLog.d("DataBaseInterface", "getCountProductIntro:"+count);
			}
			c.close();
		}
		return count;
	}
	
	public static void saveProductIntro(Context ct, ArrayList<CmProductsIntro.CmProductIntro> data,int type, AsyncSaveProductIntro.AsyncSaveProductIntroListener listener){
		new AsyncSaveProductIntro(ct, data, type, listener).execute();
	}
	
	public static void clearProductIntro(Context ct){
		ct.getContentResolver().delete(ProductIntroContentProvider.CONTENT_URI, null, null);
	}
	
	public static void clearStore(Context ct){
		ct.getContentResolver().delete(StoreContentProvider.CONTENT_URI, null, null);
	}
	
	public static void saveStore(Context ct, ArrayList<CmStoresFont.CmStoreFont> data, AsyncSaveStore.AsyncSaveStoreListener listener){
		// data.size() is read before the task starts, so a null list throws here on the caller's
		// thread.
		VMLog.d("DataBaseInterface", "Data save size:"+data.size());
		new AsyncSaveStore(ct, data,listener).execute();
	}
	
	public static int getCountStoreIntro(Context ct){
		Cursor c= ct.getContentResolver().query(StoreContentProvider.CONTENT_URI, 
				new String[]{"count(*) AS count"}, 
				 null, 
				null, 
				null);
		int count = 0;
		if (c != null) {			
			if(c.moveToFirst()) {
				count = c.getInt(0);				
			}
			c.close();
		}
		return count;
	}
	public static void getStore(Context ct, AsyncGetStore.AsyncGetStoreListener listener){
		new AsyncGetStore(ct, listener).execute();
	}
	public static InputStream openAssetFile(Context context, String fileName) {
		// Returns null when the asset cannot be opened, after printing the IOException.
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
	public static String stringFromInputStream(InputStream in) {
			String message=null;
			try {
				// The buffer is sized from available() and filled by one read; the stream is then
				// closed and the bytes decoded with the platform default charset, and an
				// IOException yields null.
				byte[] buffer = new byte[in.available()];
				in.read(buffer);
				in.close();
				message = new String(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return message;
	}
	
	public static void setDataDefault(Context ct, String cateID){
		if(ct==null || cateID==null){
			return;
		}
		ContentValues values = new ContentValues();
		values.put("cIS_SELECTED", 1);
		VMLog.e("DataBaseInterface", "Quick cateID = "+cateID);
		// Each comma-separated id marks as selected both the category with that id and every row
		// whose root parent is that id, so "4,9" runs four updates. A null context or id string
		// does nothing.
		String ids[] = cateID.split(",");
		if(ids!=null && ids.length>0){
			for(int i=0;i<ids.length;i++){
				ct.getContentResolver().update(CategoriesContentProvider.CONTENT_URI, values, "cCAT_ID=?", new String[]{""+ids[i]});
				ct.getContentResolver().update(CategoriesContentProvider.CONTENT_URI, values, "cPARRENT_ROOT_ID=?", new String[]{""+ids[i]});
			}
		}
	}
	
}
