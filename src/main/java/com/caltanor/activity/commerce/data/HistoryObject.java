/*
 * Keeps a recently viewed product list, saved as JSON in a temp file named after the class. add
 * starts a background task that reloads the file, stamps the product with the current time, drops
 * any earlier entry with the same productId, trims to the cap and puts the product first before
 * saving. toString serializes the whole object, and loadFromFile copies back only its list.
 */
package com.caltanor.activity.commerce.data;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.FileUtils;
import common.VMLog;

import java.util.ArrayList;
import java.util.Comparator;

public class HistoryObject {
	public ArrayList<CmProducts.CmProduct> list;
	private int NUMBER_MAX_SAVE=40;
	public String toString() {
		Gson gson = new Gson();
		String jsonList = gson.toJson(this);
		return jsonList;
	}
	public String loadStringFromFile(Context context){
		return FileUtils.getTempFile(context,HistoryObject.class.getName());
	}
	public void loadFromFile(Context context){
		String txt=FileUtils.getTempFile(context,HistoryObject.class.getName());
		list=new ArrayList<CmProducts.CmProduct>();
		// The list is replaced by a new one first, so a missing, empty or unparseable file leaves
		// an empty history.
		if(txt!=null && txt.length()!=0){
			try {
				Gson gson = new Gson();
				HistoryObject lis = gson.fromJson(txt, HistoryObject.class);
				if(lis!=null && lis.list!=null){
					list.addAll(lis.list);
				}
			} catch (Exception e) {
				VMLog.d("HistoryObject", "err:" + e.getMessage());
			}
		}
	}
	public void add(CmProducts.CmProduct pm,Context context){
		new AsysnSave(pm,context).execute();
	}
	public void save(Context context){
		FileUtils.saveTempFile(context,HistoryObject.class.getName(), this.toString());
	}
	public class HistoryComparator implements Comparator<CmProducts.CmProduct> {
		@Override
		public int compare(CmProducts.CmProduct lhs, CmProducts.CmProduct rhs) {
			return Long.compare(lhs.timeSave, rhs.timeSave);
		}

	}
	public class AsysnSave extends AsyncTask<Void, Void, Void> {
		CmProducts.CmProduct cmProduct;
		Context context;
		public AsysnSave(CmProducts.CmProduct pm,Context context){
			cmProduct = pm;
			this.context=context;
		}
		@Override
		protected Void doInBackground(Void... params) {
			loadFromFile(context);
			// Thời gian lưu lịch sử
			cmProduct.timeSave = System.currentTimeMillis();
			// Kiểm tra trùng sản phẩm
			for (int i = list.size() - 1; i >= 0; i--) {
				if (cmProduct.productId == list.get(i).productId) {
					list.remove(i);
					break;
				}
			}
			// Kiểm tra đủ số sản phẩm tối đa thì xóa rồi mới lưu
			int size = list.size();
			// Because a duplicate is removed first, re-adding a product never evicts another. With
			// 40 distinct entries, the last one, the oldest, is removed before the new one goes to
			// index 0.
			if (size == NUMBER_MAX_SAVE) {
				list.remove(size - 1);
			}
			// Thực hiện lưu
			list.add(0, cmProduct);
			save(context);
			return null;
		}

	}
}
