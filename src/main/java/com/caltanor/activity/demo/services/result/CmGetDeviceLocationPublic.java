/*
 * Result whose list holds public device location records. They are like the other device records,
 * but list userId first, add the int fields fLag and indexfLag, and type isEnabled as a String.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetDeviceLocationPublic extends CmObject{
	public class ObjectResultGetDeviceLocationPublic{
		public String userId;
		public String deviceId;
		public String name;
		public String phoneNumber;
		public String plateNumber;
		public int deviceCategoryId;
		public String deviceType;
		public String isEnabled;
		public int intervalTime;
		public double curLatitude;
		public double curLongitude;
		public String address;
		public String duration;
		public int serviceType;
		public String image;
		public String adv;
		public String video;
		public String description;
		public String activeFrom;
		public String activeTo;
		public String locationTime;
		public int fLag;
		public int indexfLag;
		/**
		 * select starts false on every new record.
		 */
		public boolean select = false;
	}
	public ArrayList<ObjectResultGetDeviceLocationPublic> list;
}
