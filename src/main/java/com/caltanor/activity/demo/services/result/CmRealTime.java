package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

/**
 * Response listing real-time price entries. Each entry's toString gives its Name and NewPrice
 * separated by a space.
 */
public class CmRealTime extends CmObject
{
	public ArrayList<RealTime> list;
	
	public class RealTime
	{
		public String Name;
		public String Change;
		public String City;
		public String NewPrice;
		public String PrePrice;
		public String Type;
		
		public String toString()
		{
			return Name + " " + NewPrice;
		}
	}
}
