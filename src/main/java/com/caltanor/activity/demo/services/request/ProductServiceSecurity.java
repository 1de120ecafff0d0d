/*
 * Sends product requests through VMPostServiceSecurity in three styles. JSON bodies go with a
 * relative path via post, or with a full URL via post1. Query strings are appended to a full URL
 * and sent by getWithEncrypt. Full URLs are built from Data.getURL_REQUEST_MCOMMERCIAL(), a slash
 * and a path constant that already ends in ?. The multi-argument getProduct builds its query with
 * SearchProductInput.getParamValue, which includes only fields that hold a value. Replies decode
 * into CmProductsIntro, CmProducts or CmProduct, depending on the call.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmProduct;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.demo.services.result.CmProductsIntro;

import common.VMLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductServiceSecurity extends VMPostServiceSecurity {
	public static final String TAG = "ProductService";

	private static final String URL_SEARCH = "product/search?";
	private static final String URL_SEARCH_INTRO = "product/front/search?";
	private static final String URL_GET_PRODUCT_INFOR = "product/get?";
	private static final String URL_FIND_PRODUCT_BY_STORE = "product/findByStoreId?";

	public ProductServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Lay ngau nhien numItem san pham cua cua hang storeId (GET co ma hoa)
	 */
	public void getProductsIntro(Context context, String storeId, int numItem) {
		// Example: numItem 5 and storeId "12" give "compress=1&limit=5&storeId=12&rand=1", which
		// is appended after the front/search path; storeId is inserted as given, without URL
		// encoding.
		String data = "compress=1&limit=%d&storeId=%s&rand=1";
		data = String.format(data, numItem, storeId);
		String url = String.format("%s/%s%s",
				Data.getURL_REQUEST_MCOMMERCIAL(), URL_SEARCH_INTRO, data);
		VMLog.d("ProductServiceSecurity", "getProductsIntro - data:" + data);
		getWithEncrypt(context, url, CmProductsIntro.class);
	}

	/**
	 * Lay ngau nhien numItem san pham
	 */
	public void getRandomProduct(Context context, int numItem) {
		// The JSON is a format template in which only the %d for limit is filled and every other
		// value is fixed; for example, numItem 10 sends "limit":"10".
		String data = "{\"compress\":\"1\",\"storeId\":\"0\",\"page\":\"1\",\"limit\":\"%d\",\"wrap\":\"1\",\"rand\":\"1\"}";
		data = String.format(data, numItem);
		String url = String.format("%s/%s",
				Data.getURL_REQUEST_MCOMMERCIAL(), URL_SEARCH);
		post1(context, url, data, CmProducts.class);
	}
	
	/**
	 * Lay thong tin san pham productId cua cua hang storeId
	 */
	public void getProduct(Context context, String productId, String storeId) {
		// productId and storeId are inserted without quotes, so both must be numeric text; "12"
		// and "3" give "productId":12,"storeId":3.
		String data = "{\"compress\":1,\"productId\":%s,\"storeId\":%s,\"litmit\":1}";
		data = String.format(data, productId,storeId);
		String url = String.format("%s/%s",
				Data.getURL_REQUEST_MCOMMERCIAL(), URL_GET_PRODUCT_INFOR);
		post1(context, url, data, CmProducts.class);
	}

	
	/**
	 * Lay ngau nhien numItem san pham
	 */
	public void getProduct(Context context, int numItem) {
		// Sends exactly the same body to the same URL as getRandomProduct.
		String data = "{\"compress\":\"1\",\"storeId\":\"0\",\"page\":\"1\",\"limit\":\"%d\",\"wrap\":\"1\",\"rand\":\"1\"}";
		data = String.format(data, numItem);
		String url = String.format("%s/%s",
				Data.getURL_REQUEST_MCOMMERCIAL(), URL_SEARCH);
		post1(context, url, data, CmProducts.class);
	}

	/**
	 * Fills SearchProductInput and sends it as a GET query rather than a body. A null status keeps
	 * the default "0", and rand is never set here, so it is left out of the query.
	 */
	public void getProduct(Context context,

	String keyword, int storeId, int page, int limit, String lat, String lng,
			String r, String categoryId, int priceFrom, int priceTo,
			String barcode, String status) {

		SearchProductInput data = new SearchProductInput();
		data.storeId = storeId;
		data.catId = categoryId;
		data.keyword = keyword;
		data.langId = Data.nLangId;
		data.lat = lat;
		data.limit = limit;
		data.lng = lng;
		data.r = r;
		data.priceFrom = priceFrom;
		data.priceTo = priceTo;
		data.page = page;
		data.barcode = barcode;
		if (status != null)
			data.status = status;

		// Example: keyword "tra sua", storeId 5, page 1, limit 20 and langId 1 give
		// "compress=1&keyword=tra+sua&storeId=5&page=1&limit=20&langId=1&status=0".
		String dataPost = data.getParamValue();

		String url = String.format("%s/%s%s",
				Data.getURL_REQUEST_MCOMMERCIAL(), URL_SEARCH, dataPost);

		// The complete URL, query included, goes to the debug log.
		VMLog.d("ProductServiceSecurity", "getProduct: url: " + url);
		getWithEncrypt(context, url, CmProducts.class);
	}

	/**
	 * Unlike getProduct, this posts the Gson JSON of SearchProductInput, so the defaults compress
	 * 1, page 1, limit 200 and status "0" are sent unless overwritten. priceFrom and priceTo are
	 * also sent, since Gson includes package-private fields.
	 */
	public void searchProduct(Context context, String keyword, String barcode,
			int pageNumber, int pageSize) {
		SearchProductInput input = new SearchProductInput();
		input.keyword = keyword;
		input.barcode = barcode;
		input.langId = Data.nLangId;
		input.page = pageNumber;
		input.limit = pageSize;

		String data = input.toString();
		String urlParamTemp = URL_SEARCH;
		post(context, urlParamTemp, data, CmProduct.class);

	}

	public void getProductInfor(Context context, int productId) {
		GetProductInforInput input = new GetProductInforInput();
		input.productId = productId;
		String data = input.toString();
		String urlParamTemp = URL_GET_PRODUCT_INFOR;
		post(context, urlParamTemp, data, CmProduct.class);

	}

	public void findProductByStoreId(Context context, int storeId,
			String nCateId, int pageNumber, int pageSize) {
		FindProductByStoreInput input = new FindProductByStoreInput();
		input.storeId = storeId;
		input.langId = Data.nLangId;
		input.page = pageNumber;
		input.limit = pageSize;
		input.categoryId = nCateId;

		String data = input.toString();
		String urlParamTemp = URL_FIND_PRODUCT_BY_STORE;
		post(context, urlParamTemp, data, CmProduct.class);

	}

	/**
	 * Class input of Search Product
	 */
	public static class SearchProductInput {
		/**
		 * Gson always writes compress as 1; getParamValue writes compress=1 itself instead of
		 * reading this field.
		 */
		public int compress = 1;
		public String rand;
		public String lat;
		public String lng;
		public String r;
		public String keyword = "";
		public String barcode;

		public int langId;
		public int page = 1;
		/**
		 * limit defaults to 200 and page to 1 when a caller does not overwrite them.
		 */
		public int limit = 200;

		public String catId;
		public int storeId;
		int priceFrom;
		int priceTo;
		public String status = "0";

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}

		/**
		 * Tao chuoi tham so URL, chi gom cac truong co gia tri
		 */
		public String getParamValue() {
			StringBuilder kq = new StringBuilder();
			// Because the builder starts non-empty, every later length check is true, and & comes
			// before each parameter that is included.
			kq.append("compress=1");
			if (keyword != null && keyword.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				try {
					// Only keyword is URL-encoded, as UTF-8 with spaces turned into +; lat, lng,
					// r, catId, barcode, rand and status are appended as given.
					kq.append("keyword=" + URLEncoder.encode(keyword, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (storeId > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("storeId=" + storeId);
			}
			// page and langId use >= 0, so a value of 0 is sent; storeId, limit, priceFrom and
			// priceTo use > 0, so 0 leaves them out.
			if (page >= 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("page=" + page);
			}
			if (limit > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("limit=" + limit);
			}
			if (lat != null && lat.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("lat=" + lat);
			}
			if (lng != null && lng.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("lng=" + lng);
			}
			if (r != null && r.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("r=" + r);
			}
			if (catId != null && catId.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("catId=" + catId);
			}
			if (priceFrom > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("priceFrom=" + priceFrom);
			}
			if (priceTo > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("priceTo=" + priceTo);
			}
			if (barcode != null && barcode.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("barcode=" + barcode);
			}
			if (langId >= 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("langId=" + langId);
			}
			if (rand != null && rand.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("rand=" + rand);
			}
			if (status != null && status.length() > 0) {
				if (kq.toString().length() > 0)
					kq.append("&");
				kq.append("status=" + status);
			}
			return kq.toString();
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
		/**
		 * status defaults to 2, and findProductByStoreId never changes it.
		 */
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
