/*
 * Sends place requests to the server as JSON POST bodies. Each public method fills a plain input
 * object, serializes it with Gson and wraps the text in a VMStringEntity. It then passes that
 * entity and a relative path to the inherited post, with a handler that decodes the reply into
 * CmObject or CmPlace for the listener given at construction. Search keywords go through
 * KeySearchReplace and phanTichCum before serialization, which turns the user's separators into
 * the syntax sent to the server.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.client.VMAsyncHttpResponseHandler;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.activity.demo.services.result.CmPlace;

import java.io.UnsupportedEncodingException;

public class PlaceService extends VMHttpClient {
	public static final String TAG = "PlaceService";

	private static final String URL_SEARCH = "place/search?";
	private static final String URL_SEARCH3 = "place/search3?";
	private static final String URL_INSERT = "place/admin/insert?";

	/**
	 * Integer status codes; searchPlace takes its status as an int, while insertPlace takes it as
	 * a String.
	 */
	public static final int STATUS_DUYET = 1;
	public static final int STATUS_OK = 2;
	public static final int STATUS_DELETE = 3;

	/**
	 * The listener is stored in the inherited field, and every response handler this instance
	 * creates reuses it.
	 */
	public PlaceService(ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Every argument is copied one-to-one into a PlaceInsertInput, so the JSON keys are that
	 * class's field names; the reply is decoded as CmObject.
	 */
	public void insertPlace(Context context, String countryId,
			String provinceId, String districtId, String streetId,
			String categoryId, String longtitude, String latitude, int langId,
			String status, String order, String name, int icon, int image,
			String address, String description, String phone, String mobile,
			String website) {
		VMStringEntity entity = null;
		PlaceInsertInput input = new PlaceInsertInput();
		input.address = address;
		input.categoryId = categoryId;
		input.countryId = countryId;
		input.description = description;
		input.districtId = districtId;
		input.icon = icon;
		input.image = image;
		input.langId = langId;
		input.latitude = latitude;
		input.longtitude = longtitude;
		input.mobile = mobile;
		input.name = name;
		input.order = order;
		input.phone = phone;
		input.provinceId = provinceId;
		input.status = status;
		input.streetId = streetId;
		input.website = website;

		// Gson leaves out null fields, so a null string argument is absent from the body rather
		// than sent as null.
		String data = input.toString();
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlParamTemp = URL_INSERT;
		post(context, urlParamTemp, entity, new VMAsyncHttpResponseHandler(
				this.listener, CmObject.class));
	}

	public void cancel(Context context) {
		cancelService(context);
	}

	/**
	 * A non-empty keyword is rewritten by KeySearchReplace first; a null or empty keyword is sent
	 * unchanged, and a null one is dropped from the JSON by Gson.
	 */
	public void searchPlace(Context context, String keyword, String categoryId,
			int langId, int status, int page, int limit, double lat,
			double lng, double r) {
		VMStringEntity entity = null;

		String s = keyword;
		if (keyword != null && keyword.length() > 0)
			s = KeySearchReplace(keyword);

		PlaceSearchInput input = new PlaceSearchInput();
		input.keyword = s;
		input.categoryId = categoryId;
		input.langId = langId;
		input.lat = lat;
		input.limit = limit;
		input.lng = lng;
		input.page = page;
		input.r = r;
		input.status = status;

		String data = input.toString();
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlParamTemp = URL_SEARCH;
		post(context, urlParamTemp, entity, new VMAsyncHttpResponseHandler(
				this.listener, CmPlace.class));

	}

	/**
	 * Posts an empty JSON object to the search3 path with no search parameters; the reply is
	 * decoded as CmPlace.
	 */
	public void searchPlace3(Context context) {
		VMStringEntity entity = null;
		String data = "{}";
		try {
			entity = new VMStringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String urlParamTemp = URL_SEARCH3;
		post(context, urlParamTemp, entity, new VMAsyncHttpResponseHandler(
				this.listener, CmPlace.class));

	}

	/**
	 * Tach chuoi theo dau &, moi cum noi lai bang " and "
	 */
	private String KeySearchReplace(String input) {
		// Splits at each & together with the whitespace around it; split drops trailing empty
		// pieces, so "a & " yields only "a".
		String[] arrCumTu = input.split("(\\s*)&(\\s*)");
		StringBuilder kq = new StringBuilder();
		kq.append("");
		// Example: "coffee shop & tea, cake" splits into "coffee shop" and "tea, cake", which
		// become "coffee+shop" and "tea cake" and are joined as "coffee+shop and tea cake".
		for (int i = 0; i < arrCumTu.length; i++) {
			arrCumTu[i] = phanTichCum(arrCumTu[i]);
			if (i > 0) {
				kq.append(" and ");
			}
			kq.append(arrCumTu[i]);
		}
		return kq.toString();
	}

	/**
	 * Thay khoang trang bang +, dau , ; bang mot khoang trang
	 */
	private String phanTichCum(String input) {
		String marker = "sepmarker";
		// Commas and semicolons, with their surrounding whitespace, are first swapped for a marker
		// word so that the next step, which turns whitespace runs into +, leaves them alone; the
		// marker then becomes a single space.
		String kq = input.replaceAll("(\\s*)[,;]+(\\s*)", marker);
		return kq.replaceAll("[\\s]+", "+").replace(marker, " ");
	}

	/**
	 * Class input of insert Place
	 */
	public static class PlaceInsertInput {
		public String name;
		public String description;
		public String categoryId;
		public String countryId;
		public String provinceId;
		public String streetId;
		public String districtId;
		public String address;
		public String mobile;
		public String phone;
		public String status;
		public String longtitude;
		public String latitude;
		public String website;
		public String order;
		public int icon;
		public int image;
		public int langId;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Class input of searchPlace
	 */
	public static class PlaceSearchInput {
		public String keyword;
		public String categoryId;
		public int status;
		public int page;
		public int limit;
		public double lat;
		public double lng;
		public double r;
		public int langId;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
