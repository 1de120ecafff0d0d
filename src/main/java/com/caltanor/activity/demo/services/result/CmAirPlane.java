/*
 * Result holder for a list of ObjectAirPlane entries whose position, speed, altitude and trail
 * arrive as strings. The accessor methods parse these strings on demand and convert them to
 * doubles, metric integers or a list of map points. Every parse failure, including a null field,
 * is caught and turned into 0 or a skipped point, so callers never see an exception.
 */
package com.caltanor.activity.demo.services.result;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class CmAirPlane extends CmObject {

	public static final int MAY_BAY = 0;
	public static final int SAN_BAY = 1;

	public static class ObjectAirPlane {
		public String TAG = "CmAirPlane";
		public int deviceId;

		public String aircraftType;

		public String speedkt;

		public String altitude;

		public String std;

		public String sta;

		public String eta;

		public String etd;

		public String from_;

		public String to_;

		public String aircraftRegistration;

		public String timeArrival;

		public String timeUpdate;

		public String longitude;

		public String latitude;

		public String trails;

		public String image;

		public String ref1;

		public String ref2;

		public int type;

		public int placeId;

		public boolean select;

		/**
		 * Adds the integer saiso to the parsed latitude, e.g. "21.03" with saiso 1 gives 22.03; a
		 * null or non-numeric latitude gives 0, and the offset is not added then.
		 */
		public double getLat(int saiso) {
			double kq = 0;
			try {
				kq = Double.parseDouble(latitude.trim()) + saiso;
			} catch (Exception e) {
			}
			return kq;
		}

		/**
		 * Same rule as getLat applied to longitude: a parse failure or null returns 0 rather than
		 * the offset.
		 */
		public double getLng(int saiso) {
			double kq = 0;
			try {
				kq = Double.parseDouble(longitude.trim()) + saiso;
			} catch (Exception e) {
			}
			return kq;
		}

		/**
		 * Knots to km/h, truncated: "250" * 1.852 = 463.0, so the result is 463. Integer.parseInt
		 * rejects decimals, so "250.5" returns 0.
		 */
		public int getSpeed() {
			int tocdoKM = 0;
			try {
				tocdoKM = (int) (Integer.parseInt(speedkt) * 1.852);
			} catch (Exception e) {
			}
			return tocdoKM;
		}

		/**
		 * Feet to metres, truncated: 35000 / 3.2808 ≈ 10668.1, so the result is 10668; a
		 * non-integer string returns 0.
		 */
		public int getAltitube() {
			int doCaoMet = 0;
			try {
				doCaoMet = (int) (Integer.parseInt(altitude) / 3.2808);
			} catch (Exception e) {
			}
			return doCaoMet;
		}

		/**
		 * Removes every bracket, splits on commas, then removes braces and splits each group on
		 * semicolons. Only groups whose trimmed text is longer than 4 characters and that yield
		 * exactly three parts are used; parts 0 and 1 become latitude and longitude. For example,
		 * "[{21.0;105.8;0}]" yields one LatLng(21.0, 105.8). A null trails value returns an empty
		 * list.
		 */
		public ArrayList<LatLng> getDanhSachToaDo() {
			ArrayList<LatLng> kq = new ArrayList<LatLng>();
			if (trails != null) {
				String[] arr = trails.replace("[", "").replace("]", "").split(
						",");
				if (arr != null && arr.length > 0) {
					for (int i = 0; i < arr.length; i++) {
						String sgroup = arr[i];
						if (sgroup != null && sgroup.toString().trim().length() > 4) {
							String[] arrGroup = sgroup.toString().trim()
									.replace("{", "").replace("}", "")
									.split(";");
							if (arrGroup != null && arrGroup.length == 3) {
								String sLat = arrGroup[0];
								String sLng = arrGroup[1];
								if (sLat != null && sLat.toString().trim().length() > 0
										&& sLng != null && sLng.toString().trim().length() > 0) {
									// A bad number drops only this point; the loop goes on with
									// the remaining groups.
									try {
										kq.add(new LatLng(
												Double.parseDouble(sLat.toString().trim()),
												Double.parseDouble(sLng.toString().trim())));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					return kq;
				}
			}
			return kq;
		}

	}

	public ArrayList<ObjectAirPlane> list;
}
