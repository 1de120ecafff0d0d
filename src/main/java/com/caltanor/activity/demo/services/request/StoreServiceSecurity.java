package com.caltanor.activity.demo.services.request;

import android.app.Activity;
import android.content.Context;

import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmCategory;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;
import com.caltanor.activity.demo.services.result.CmCategorybyParentId;
import com.caltanor.activity.demo.services.result.CmStores;
import com.caltanor.activity.demo.services.result.CmStoresFont;

import common.VMLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Store and category requests of the shop. Every call is a GET through getWithEncrypt on
 * Data.getURL_REQUEST_MCOMMERCIAL() + path + query, for example
 * ".../mcommerce/services/store/search?compress=1&keyword=ao&page=1&limit=200&langId=1". Only
 * parameters with a value are sent, each URL-encoded.
 */
public class StoreServiceSecurity extends VMPostServiceSecurity {
	public static final String TAG = "StoreService";

	private static final String URL_SEARCH = "store/search?";
	private static final String URL_SEARCH_INTRO = "store/front/search?";
	private static final String URL_GET_STORE = "store/get?";
	private static final String URL_FIND_STORE_BY_PARENT = "store/findByParentId?";
	private static final String URL_SEARCH_CATEGORY = "category/search?";
	private static final String URL_FIND_CATEGORY_BY_PARENT = "category/findByParentId?";
	private static final String URL_FIND_CATEGORY_BY_STORE = "category/findByStoreId?";
	private static final String URL_FIND_ALL_CATEGORY = "category/findAll?";

	public StoreServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Tim cua hang trong ban kinh r (km) quanh (lat, lng), theo tu khoa va danh muc (CmStores)
	 */
	public void searchStore(Context context, String r, String keyword, String storeCategoryId, String lat, String lng,
			int pageNumber, int pageSize) {
		StringBuilder params = newParams();
		addParam(params, "keyword", keyword);
		addParam(params, "catId", storeCategoryId);
		addParam(params, "lat", lat);
		addParam(params, "lng", lng);
		addParam(params, "r", r);
		addPage(params, pageNumber, pageSize);
		send(context, URL_SEARCH, params, CmStores.class);
	}

	/**
	 * Tim cua hang theo tu khoa (CmStores)
	 */
	public void searchStore(Context context, String keyword, int pageNumber, int pageSize) {
		StringBuilder params = newParams();
		addParam(params, "keyword", keyword);
		addPage(params, pageNumber, pageSize);
		send(context, URL_SEARCH, params, CmStores.class);
	}

	/**
	 * Tim cua hang theo danh muc categoryId (CmStores). The facade calls this with its activity,
	 * and the keyword search above with a Context.
	 */
	public void searchStore(Activity activity, String categoryId, int pageNumber, int pageSize) {
		StringBuilder params = newParams();
		addParam(params, "catId", categoryId);
		addPage(params, pageNumber, pageSize);
		send(activity, URL_SEARCH, params, CmStores.class);
	}

	public void getStores(Context context, String keyword, int pageNumber, int pageSize) {
		searchStore(context, keyword, pageNumber, pageSize);
	}

	public void getStores(Context context, String r, String keyword, String storeCategoryId, String lat, String lng,
			int pageNumber, int pageSize) {
		searchStore(context, r, keyword, storeCategoryId, lat, lng, pageNumber, pageSize);
	}

	/**
	 * Thong tin cua hang storeId: CmStores whose list holds that store
	 */
	public void getStores(Context context, String storeId) {
		StringBuilder params = newParams();
		addParam(params, "storeId", storeId);
		addParam(params, "langId", String.valueOf(Data.nLangId));
		send(context, URL_GET_STORE, params, CmStores.class);
	}

	public void getStoreInfor(Context context, int storeId) {
		getStores(context, String.valueOf(storeId));
	}

	/**
	 * Cac chi nhanh (mang luoi) cua cua hang parrentId (CmStores)
	 */
	public void getStoreByParrentId(Context context, String parrentId) {
		StringBuilder params = newParams();
		addParam(params, "parentId", parrentId);
		addParam(params, "langId", String.valueOf(Data.nLangId));
		send(context, URL_FIND_STORE_BY_PARENT, params, CmStores.class);
	}

	/**
	 * Cac cua hang hien o trang chu (CmStoresFont)
	 */
	public void getStoreIntro(Context context, String pageSize, String pageNumber) {
		StringBuilder params = newParams();
		addParam(params, "page", pageNumber);
		addParam(params, "limit", pageSize);
		addParam(params, "langId", String.valueOf(Data.nLangId));
		send(context, URL_SEARCH_INTRO, params, CmStoresFont.class);
	}

	/**
	 * Danh sach danh muc (CmCategory)
	 */
	public void findCategory(Context context, int pageNumber, int pageSize) {
		StringBuilder params = newParams();
		addPage(params, pageNumber, pageSize);
		send(context, URL_SEARCH_CATEGORY, params, CmCategory.class);
	}

	/**
	 * Cac danh muc con cua parentID (CmCategorybyParentId)
	 */
	public void findCategoryByParentId(Context context, int parentID) {
		StringBuilder params = newParams();
		addParam(params, "parentId", String.valueOf(parentID));
		addParam(params, "langId", String.valueOf(Data.nLangId));
		send(context, URL_FIND_CATEGORY_BY_PARENT, params, CmCategorybyParentId.class);
	}

	/**
	 * Cay danh muc san pham cua cua hang storeId (CmCategoryCommercer)
	 */
	public void getCategory(Context context, String storeId) {
		StringBuilder params = newParams();
		addParam(params, "storeId", storeId);
		addParam(params, "langId", String.valueOf(Data.nLangId));
		send(context, URL_FIND_CATEGORY_BY_STORE, params, CmCategoryCommercer.class);
	}

	/**
	 * Toan bo cay danh muc san pham (CmCategoryCommercer)
	 */
	public void getAllCategory(Context context) {
		StringBuilder params = newParams();
		addParam(params, "langId", String.valueOf(Data.nLangId));
		send(context, URL_FIND_ALL_CATEGORY, params, CmCategoryCommercer.class);
	}

	private static StringBuilder newParams() {
		return new StringBuilder("compress=1");
	}

	private static void addPage(StringBuilder params, int pageNumber, int pageSize) {
		addParam(params, "page", String.valueOf(pageNumber));
		addParam(params, "limit", String.valueOf(pageSize));
		addParam(params, "langId", String.valueOf(Data.nLangId));
	}

	private static void addParam(StringBuilder params, String name, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		try {
			params.append("&").append(name).append("=").append(URLEncoder.encode(value, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void send(Context context, String path, StringBuilder params, Class<?> classT) {
		String url = Data.getURL_REQUEST_MCOMMERCIAL() + path + params;
		VMLog.d(TAG, "send : url: " + url);
		getWithEncrypt(context, url, classT);
	}
}
