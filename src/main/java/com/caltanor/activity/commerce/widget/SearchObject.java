/*
 * A set of search criteria (radius, location, keyword, price range) stored as JSON in a temp file
 * named after the class. save writes the Gson form from toString, and loadFromFile reads it back
 * into this instance.
 */
package com.caltanor.activity.commerce.widget;

import android.content.Context;

import com.google.gson.Gson;

import common.FileUtils;
import common.VMLog;

public class SearchObject {
	public String r;
	public String lat;
	public String lng;
	public String keyword;
	public int priceFrom;
	public int priceTo;
	public String nameLocation;
	
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public SearchObject(String r, String lat, String lng, String keyword) {
		this.r = r;
		this.lat = lat;
		this.lng = lng;
		this.keyword = keyword;
	}
	
	public SearchObject() {
		
	}
	
	public String loadStringFromFile(Context ct){
		return FileUtils.getTempFile(ct, SearchObject.class.getName());
	}
	
	public void loadFromFile(Context ct){
		String data = FileUtils.getTempFile(ct, SearchObject.class.getName());
		// A missing or empty file, or JSON that fails to parse, leaves every field unchanged.
		if(data != null&&data.length()!=0){
			try {
				Gson gson = new Gson();
				SearchObject search = gson.fromJson(data, SearchObject.class);
				this.r = search.r;
				this.lat = search.lat;
				this.lng = search.lng;
				this.keyword = search.keyword;
				this.priceFrom = search.priceFrom;
				// nameLocation isn't copied, so it keeps its current value after loading.
				this.priceTo = search.priceTo;
			} catch (Exception e) {
				VMLog.d("SearchObject", "err:"+e.getMessage());
				
			}
		}
	}
	
	public void save(Context ct){
		FileUtils.saveTempFile(ct, SearchObject.class.getName(), toString());
	}
}
