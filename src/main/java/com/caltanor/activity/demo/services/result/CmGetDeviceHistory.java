/*
 * Result whose list holds location points for a device, each with coordinates as doubles and id,
 * address and creation time as strings.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetDeviceHistory extends CmObject{
	public class ObjectResultGetDeviceHistory{
		public String locationId;
		public String deviceId;
		public double latitude;
		public double longitude;
		public String createdTime;
		public String address;
	}
	public ArrayList<ObjectResultGetDeviceHistory> list;
}
