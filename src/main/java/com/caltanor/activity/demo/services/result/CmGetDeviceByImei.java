/*
 * Result whose list holds CmDeviceInfo.ObjectDeviceInFor records; the nested class holds only a
 * deviceId.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetDeviceByImei extends CmObject{
	public class ObjectResultGetDeviceByImei{
		public String deviceId;
	}
	public ArrayList<CmDeviceInfo.ObjectDeviceInFor> list;
}
