/*
 * Makes the same place requests through VMPostServiceSecurity, but each method builds the JSON
 * text itself. It hands that string, a relative path and the result class to the inherited post.
 * Besides insert and keyword search, it offers a lookup by place id and a searchDouble query by
 * language and coordinates. Keywords are rewritten with the same & and comma rules before sending.
 * Replies decode into CmObject for insert and CmPlace for every search.
 */
package com.caltanor.activity.demo.services.request;

import android.content.Context;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.VMPostServiceSecurity;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.result.CmObject;
import com.caltanor.activity.demo.services.result.CmPlace;

import common.VMLog;

public class PlaceServiceSecurity extends VMPostServiceSecurity {
	public static final String TAG = "PlaceService";

	private static final String URL_SEARCH = "place/search?";
	private static final String URL_SEARCH3 = "place/search?";
	private static final String URL_SEARCH_DOUBLE = "place/searchDouble?";
	private static final String URL_INSERT = "place/admin/insert?";

	public static final int STATUS_DUYET = 1;
	public static final int STATUS_OK = 2;
	public static final int STATUS_DELETE = 3;

	/**
	 * The listener goes into the inherited field, and post uses it for every request made by this
	 * instance.
	 */
	public PlaceServiceSecurity(VMHttpClient.ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes image as a String and adds video, audio, email and photos; the JSON also always
	 * carries floor, which this method never sets, so it goes out as -1.
	 */
	public void insertPlace(Context context, String countryId,
			String provinceId, String districtId, String streetId,
			String categoryId, String longtitude, String latitude, int langId,
			String status, String order, String name, int icon, String image,
			String address, String description, String phone, String mobile,
			String website, String video, String audio, String email,
			String photos) {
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
		input.email = email;
		input.video = video;
		input.audio = audio;
		input.photos = photos;

		// Null string arguments are dropped from the body, because Gson skips null fields by
		// default.
		String sdata = input.toString();
		String urlParamTemp = URL_INSERT;
		post(context, urlParamTemp, sdata, CmObject.class);
	}

	public void searchPlace(Context context, String keyword, String categoryId,
			int langId, int status, int page, int limit, double lat,
			double lng, double r) {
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

		String sdata = input.toString();
		// The full request body is written to the error log on every call.
		VMLog.e(TAG, "searchPlace()data=" + sdata);
		String urlParamTemp = URL_SEARCH;
		post(context, urlParamTemp, sdata, CmPlace.class);
	}

	/**
	 * sPlaceId is pasted into the JSON without quotes, so it must be numeric text or an already
	 * quoted string; for example, "42" gives {"placeId":42}.
	 */
	public void searchPlace(Context context, String sPlaceId) {
		String sdata = "{\"placeId\":" + sPlaceId + "}";
		String urlParamTemp = URL_SEARCH;
		post(context, urlParamTemp, sdata, CmPlace.class);
	}

	/**
	 * Sends only the language and coordinates to the searchDouble path, with no radius, paging or
	 * keyword.
	 */
	public void searchPlaceDouble(Context context, int langId, double lat,
			double lng) {
		PlaceSearchDoubleInput input = new PlaceSearchDoubleInput();
		input.langId = langId;
		input.lat = lat;
		input.lng = lng;
		String sdata = input.toString();
		String urlParamTemp = URL_SEARCH_DOUBLE;
		post(context, urlParamTemp, sdata, CmPlace.class);
	}

	/**
	 * Tach chuoi theo dau &, moi cum noi lai bang " and "
	 */
	private String KeySearchReplace(String input) {
		// Splits the same way as in the plain service; for example, "a & b c" becomes "a and b+c".
		String[] arrCumTu = input.split("(\\s*)&(\\s*)");
		StringBuilder kq = new StringBuilder();
		kq.append("");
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
		// Example: "red; blue  sky" becomes "redsepmarkerblue  sky", then "redsepmarkerblue+sky",
		// then "red blue+sky".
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
		public String image;
		public int langId;
		public String video;
		public String audio;
		public String email;
		public String photos;

		/**
		 * Defaults to -1 and is serialized with the other fields, since Gson writes primitive
		 * fields whatever their value.
		 */
		public int floor = -1;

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

	/**
	 * Class input of searchPlaceDouble
	 */
	public static class PlaceSearchDoubleInput {
		public int langId;
		public double lat;
		public double lng;

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
}
