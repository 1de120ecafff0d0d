/*
 * Sends product searches, single-product lookups and per-store product listings as JSON POST
 * bodies through the inherited VMHttpClient post. Each method fills a small input object,
 * serializes it with Gson and wraps it in a VMStringEntity. It attaches a handler that decodes the
 * reply into CmProduct for the listener given at construction. Search and store listing read the
 * language from the shared static Data.nLangId, so whatever value it holds at call time is sent.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.client.VMAsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.result.CmProduct;

import java.io.UnsupportedEncodingException;

public class ProductService extends VMHttpClient {
	public static final String TAG = "ProductService";

	private static final String URL_SEARCH = "product/search?";
	private static final String URL_GET_PRODUCT_INFOR = "product/get?";
	private static final String URL_FIND_PRODUCT_BY_STORE = "product/findByStoreId?";

	/**
	 * Stores the listener in the inherited field, and every handler created by this instance
	 * reports to it.
	 */
	public ProductService(ServiceListener listener) {
		this.listener = listener;
	}

	public void searchProduct(Context context, String keyword, String barcode,
			int pageNumber, int pageSize) {
		// keyword and barcode overwrite the "" defaults, so a null argument drops that key from
		// the JSON, because Gson skips nulls; status stays 0.
		VMStringEntity entity = null;
		SearchProductInput input = new SearchProductInput();
		input.keyword = keyword;
		input.barcode = barcode;
		input.langId = Data.nLangId;
		input.page = pageNumber;
		input.limit = pageSize;

		String data = input.toString();
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlParamTemp = URL_SEARCH;
		post(context, urlParamTemp, entity, new VMAsyncHttpResponseHandler(
				this.listener, CmProduct.class));

	}

	/**
	 * Only the id is sent; for example, productId 7 gives {"productId":7}.
	 */
	public void getProductInfor(Context context, int productId) {
		VMStringEntity entity = null;
		GetProductInforInput input = new GetProductInforInput();
		input.productId = productId;

		String data = input.toString();
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlParamTemp = URL_GET_PRODUCT_INFOR;
		post(context, urlParamTemp, entity, new VMAsyncHttpResponseHandler(
				this.listener, CmProduct.class));

	}

	/**
	 * nCateId is a String and goes into categoryId; status is not a parameter and is always sent
	 * as 2, the input class default.
	 */
	public void findProductByStoreId(Context context, int storeId,
			String nCateId, int pageNumber, int pageSize) {
		VMStringEntity entity = null;
		FindProductByStoreInput input = new FindProductByStoreInput();
		input.storeId = storeId;
		input.langId = Data.nLangId;
		input.page = pageNumber;
		input.limit = pageSize;
		input.categoryId = nCateId;

		String data = input.toString();
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlParamTemp = URL_FIND_PRODUCT_BY_STORE;
		post(context, urlParamTemp, entity, new VMAsyncHttpResponseHandler(
				this.listener, CmProduct.class));

	}

	/**
	 * Class input of Search Product
	 */
	public static class SearchProductInput {
		/**
		 * The empty-string defaults keep keyword and barcode in the JSON when a caller leaves them
		 * unset.
		 */
		public String keyword = "";
		public String barcode = "";
		public int langId;
		public int page;
		public int limit;
		public int status = 0;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Class input of GetProductInfor
	 */
	public static class GetProductInforInput {
		public int productId;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Class input of FindProductByStore
	 */
	public static class FindProductByStoreInput {
		public int storeId;
		public int status = 2;
		public int langId;
		public int page;
		public int limit;
		public String categoryId;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

}
