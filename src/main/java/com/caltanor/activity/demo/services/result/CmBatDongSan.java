/*
 * Result holder for a list of ObjectBatDongSan listings plus an is_more flag. Coordinates and
 * category arrive as strings and are parsed on demand, returning 0 on any failure. Image names are
 * expanded into full links through BatDongSanServiceSecurity.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;

import java.util.ArrayList;

public class CmBatDongSan extends CmObject {
	public boolean is_more;

	public class ObjectBatDongSan {
		public int id;

		public String name;

		public String email;

		public String address;

		public String phone;

		public String category;

		public String price;

		public String area;

		public String image;

		public String video;

		public String title;

		public String source;

		public String chat;

		public double distance;

		public String updatedDate;
		
		public String createdDate;

		public String longtitude;

		public String latitude;

		public String uptime;

		public int count;

		public int fLag;

		public int indexfLag;

		/**
		 * Serializes the listing to JSON with Gson and uses that as its text form, which is handy
		 * for logging or passing the listing along.
		 */
		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}

		public double getLat() {
			double kq = 0;
			try {
				kq = Double.parseDouble(latitude.trim());
			} catch (Exception e) {
			}
			return kq;
		}

		public double getLng() {
			double kq = 0;
			try {
				kq = Double.parseDouble(longtitude.trim());
			} catch (Exception e) {
			}
			return kq;
		}

		/**
		 * A null or non-numeric category returns 0, so 0 also stands for "unparseable".
		 */
		public int getCategory() {
			int kq = 0;
			try {
				kq = Integer.parseInt(category);
			} catch (Exception e) {
			}
			return kq;
		}

		public String getDanhSachAnh() {
			StringBuilder kq = new StringBuilder();
			kq.append("");
			if (image != null) {
				try {
					String[] arr = image.split(";");
					if (arr != null) {
						for (int i = 0; i < arr.length; i++) {
							if (arr[i] != null && arr[i].length() > 0) {
								if (kq.toString().length() > 0) {
									kq.append(";");
								}
								if (arr[i] != null && arr[i].length() > 0) {
									if (arr[i].startsWith("http")) {
										kq.append(arr[i]);
									} else {
										kq.append(BatDongSanServiceSecurity
												.getLinkAnhTrongTinBatDongSan(arr[i]));
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
			return kq.toString();
		}
	}

	public ArrayList<ObjectBatDongSan> properties;
	private final String TAG = "CmBatDongSan";

}
