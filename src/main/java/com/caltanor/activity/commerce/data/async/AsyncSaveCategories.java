/*
 * Flattens a category tree into content-value rows, bulk-inserts them through the categories
 * content provider off the main thread, then tells the listener it finished. getData walks the top
 * level, getGroup the second level and getChild the third. Each row records its root and direct
 * parent category ids, and each parent is written before its own descendants.
 */
package com.caltanor.activity.commerce.data.async;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;

import java.util.ArrayList;

public class AsyncSaveCategories extends AsyncTask<Void, Integer, Void> {
	public ArrayList<CmCategoryCommercer.CmCategory> list;
	Context context;
	AsyncSaveCategoriesListener listener;
	long start;
	public AsyncSaveCategories(Context context,ArrayList<CmCategoryCommercer.CmCategory> list,AsyncSaveCategoriesListener listener){
		this.list = list;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if(list!=null){
			start = System.currentTimeMillis();
			// Top-level categories are written with root -1 and parent 0.
			ArrayList<ContentValues> data = getData(list,-1,0);
			// bulkInsert runs only when at least one row was built, so an empty list reaches no
			// insert.
			if(!data.isEmpty()){
				ContentValues[] appArray = new ContentValues[data.size()];
				ContentValues[] appArray1 = data.toArray(appArray);
				context.getContentResolver().bulkInsert(CategoriesContentProvider.CONTENT_URI, appArray1);
			}
		}
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(listener!=null)
			listener.onRunning(values[0]);
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(listener!=null){
			listener.onCompleted();
		}
	}
	
	/**
	 * Example: category 5 has child 7, and 7 has child 9. The rows come out as (root -1, parent 0,
	 * id 5), then (root 5, parent 5, id 7), then (root 5, parent 7, id 9).
	 */
	private ArrayList<ContentValues> getData(ArrayList<CmCategoryCommercer.CmCategory> data, int parrentroot, int parrentId) {
		
		ArrayList<ContentValues> arr = new ArrayList<ContentValues>();
		for (CmCategoryCommercer.CmCategory p : data) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cPARRENT_ROOT_ID", parrentroot);
			contentValues.put("cPARRENT_ID", parrentId);
			contentValues.put("cCAT_ID", p.catId);
			contentValues.put("cCAT_ORD", p.catOrd);
			contentValues.put("cICON", p.icon);
			contentValues.put("cIS_SELECTED", p.isSelected ? 1 : 0);
			contentValues.put("cNAME", p.name);
			contentValues.put("cSTATUS", p.status);

			arr.add(contentValues);
			if (p.childs != null && !p.childs.isEmpty()) {
				// A second-level category gets the top-level id as both its root and its parent.
				arr.addAll(getGroup(p.childs, p.catId, p.catId));
			}
		}
		return arr;
	}

	private ArrayList<ContentValues> getGroup(ArrayList<CmCategoryCommercer.CmCategory> data, int parrentroot, int parrentId) {
		
		ArrayList<ContentValues> arr = new ArrayList<ContentValues>();
		for (CmCategoryCommercer.CmCategory p : data) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cPARRENT_ROOT_ID", parrentroot);
			contentValues.put("cPARRENT_ID", parrentId);
			contentValues.put("cCAT_ID", p.catId);
			contentValues.put("cCAT_ORD", p.catOrd);
			contentValues.put("cICON", p.icon);
			contentValues.put("cIS_SELECTED", p.isSelected ? 1 : 0);
			contentValues.put("cNAME", p.name);
			contentValues.put("cSTATUS", p.status);

			arr.add(contentValues);
			if (p.childs != null && !p.childs.isEmpty()) {
				// The root id passes down unchanged, while the parent becomes this category's id.
				arr.addAll(getChild(p.childs, parrentroot, p.catId));
			}
		}

		return arr;
	}

	private ArrayList<ContentValues> getChild(ArrayList<CmCategoryCommercer.CmCategory> data, int parrentroot, int parrentId) {

		ArrayList<ContentValues> arr = new ArrayList<ContentValues>();
		// There is no recursion here, so categories nested below the third level are not written.
		for (CmCategoryCommercer.CmCategory p : data) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cPARRENT_ROOT_ID", parrentroot);
			contentValues.put("cPARRENT_ID", parrentId);
			contentValues.put("cCAT_ID", p.catId);
			contentValues.put("cCAT_ORD", p.catOrd);
			contentValues.put("cICON", p.icon);
			contentValues.put("cIS_SELECTED", p.isSelected ? 1 : 0);
			contentValues.put("cNAME", p.name);
			contentValues.put("cSTATUS", p.status);

			arr.add(contentValues);
		}
		return arr;
	}
	
	 public interface AsyncSaveCategoriesListener {
		    public void onCompleted();
		    public void onRunning(int progress);
	}
}
