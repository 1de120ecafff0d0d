/*
 * Result whose list holds device records with the fields of CmDeviceInfo.ObjectDeviceInFor except
 * activeToPrivate and deviceFollows. Here isEnabled is a String rather than an int, so code
 * comparing it must use string values.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetDeviceLocationIsFollowedByPhoneNumber extends CmObject{
	public class ObjectResultGetDeviceLocationIsFollowedByPhoneNumber{
		public String deviceId;
		public String name;
		public String phoneNumber;
		public String plateNumber;
		public int deviceCategoryId;
		public String deviceType;
		public String userId;
		public String isEnabled;
		public int intervalTime;
		public String activeFrom;
		public String activeTo;
		public String description;
		public String address;
		public String locationTime;
		public double curLatitude;
		public double curLongitude;
		public String duration;
		public int serviceType;
		public String image;
		public String adv;
		public String video;
		/**
		 * select starts false on every new record.
		 */
		public boolean select = false;
	}
	public ArrayList<ObjectResultGetDeviceLocationIsFollowedByPhoneNumber> list;
}
