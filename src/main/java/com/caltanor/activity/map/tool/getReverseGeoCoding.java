package com.caltanor.activity.map.tool;

import org.json.JSONArray;
import org.json.JSONObject;

import common.VMLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reverse geocoding through the Google geocoding web service, used when the platform Geocoder
 * gives nothing. getAddress asks for the address of a point and keeps the parts of the first
 * result: street (number and route), sub-locality, district (county) and city. A part the answer
 * lacks stays null.
 */
public class getReverseGeoCoding {
	private static final String TAG = "getReverseGeoCoding";
	private static final String URL_GEOCODE = "https://maps.googleapis.com/maps/api/geocode/json";

	private String Address1, Address2, County, City;

	/**
	 * Blocking network call: run it off the UI thread. Failures leave every part null.
	 */
	public void getAddress(double lat, double lng) {
		Address1 = null;
		Address2 = null;
		County = null;
		City = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(URL_GEOCODE + "?latlng=" + lat + "," + lng + "&sensor=true");
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line);
			reader.close();

			JSONObject json = new JSONObject(sb.toString());
			if (!"OK".equalsIgnoreCase(json.optString("status")))
				return;
			JSONArray results = json.getJSONArray("results");
			if (results.length() == 0)
				return;
			JSONArray components = results.getJSONObject(0).getJSONArray("address_components");
			for (int i = 0; i < components.length(); i++) {
				JSONObject component = components.getJSONObject(i);
				JSONArray types = component.optJSONArray("types");
				if (types == null || types.length() == 0)
					continue;
				String type = types.getString(0);
				String name = component.optString("long_name", null);
				if ("street_number".equals(type)) {
					Address1 = Address1 == null ? name : name + " " + Address1;
				} else if ("route".equals(type)) {
					Address1 = Address1 == null ? name : Address1 + " " + name;
				} else if ("sublocality".equals(type) || "sublocality_level_1".equals(type) || "neighborhood".equals(type)) {
					if (Address2 == null)
						Address2 = name;
				} else if ("administrative_area_level_2".equals(type)) {
					County = name;
				} else if ("locality".equals(type) || "administrative_area_level_1".equals(type)) {
					if (City == null || "locality".equals(type))
						City = name;
				}
			}
		} catch (Exception e) {
			VMLog.e(TAG, "getAddress : " + e.getMessage());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public String getAddress1() {
		return Address1;
	}

	public String getAddress2() {
		return Address2;
	}

	public String getCounty() {
		return County;
	}

	public String getCity() {
		return City;
	}
}
