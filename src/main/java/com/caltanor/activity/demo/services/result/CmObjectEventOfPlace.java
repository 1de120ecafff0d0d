/*
 * Groups place events by event time: result holds groups, and each group holds its eventTime and
 * the events in docs. The group and event classes format their epoch-based times through
 * Data.convertDateByFomat. Each formatting method returns "" when conversion fails, so callers can
 * always display the result.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.data.Data;

import common.VMLog;

import java.util.ArrayList;
import java.util.List;

public class CmObjectEventOfPlace 
{	
	public List<ObjectGroupsEventTime1> result;
	
	/**
	 * One day-group of events. Its methods derive display strings from the group's own eventTime,
	 * not from the events' times.
	 */
	public static class ObjectGroupsEventTime1
	{
		public long eventTime;
		public ArrayList<ObjectEvent> docs;
		
		public static class ObjectEvent
		{
			public String id;
			public int eventType;
			public String placeId;
			public String placeName;
			public String placeAddress;
			public String placeDes;
			public String eventName;
			public String eventDesc;
			public long eventTime;
			public String image;
			public String video;
			public long timeCreate;	
			public long timeUpDate;
			public long timeExpried;
			public String token;
			public int ticketPrice;
			public String artists;
			public int eventStatus;
			public String eventSource;
			public int extendDate;
			public String account_id;
			public double latitude;
			public double longitude;
			
			/**
			 * Starts every string field except placeId and token as "". Gson uses a no-argument
			 * constructor when one exists, so fields absent from the JSON stay "" rather than
			 * null.
			 */
			public ObjectEvent()
			{	
				id = "";
				placeName = "";
				placeAddress = "";
				placeDes = "";
				eventName = "";
				eventDesc = "";
				image = "";
				video = "";
				artists = "";
				eventSource = "";
				account_id = "";
			}
			
			public String toString()
			{
				Gson gson = new Gson();
				return gson.toJson(this);
			}

			/**
			 * Formats eventTime as "HH:mm". It returns "" if the conversion throws or yields null
			 * or an empty string.
			 */
			public String getGio()
			{
			    String kq = "";
			    String strNgay = "";
			    
			    try
			    {
			        strNgay = Data.convertDateByFomat(eventTime,"HH:mm");
			    }catch (Exception e) {
			    }
			    
			    if(strNgay != null && strNgay.length() > 0)
			        kq = strNgay;
			    
			    return kq;
			}
		}
		
		/**
		 * Converts eventTime to "yyyy-MM-dd" and splits it on "-". It then passes year, month and
		 * day as integers to Data.getThuTheoNgay to get the weekday text. It logs the time before
		 * and after conversion. It returns "" on any failure.
		 */
		public String getThuTrongTuan()
		{
		    String kq = "";
		    String strNgay = "";
		    VMLog.e("ObjectGroupsEventTime1", "getThuTrongTuan:" + eventTime);
		    try
		    {
		        strNgay = Data.convertDateByFomat(eventTime,"yyyy-MM-dd");
		    }catch (Exception e) {
		        e.printStackTrace();
		    }
		    VMLog.e("ObjectGroupsEventTime1", "getThuTrongTuan:" + eventTime + "=>" + strNgay);
		    // The length check skips empty or near-empty results. The split must give exactly
		    // three parts before parsing is attempted.
		    if(strNgay != null && strNgay.length() > 3)
		    {
		        try
		        {
		            String arrNgay[] = strNgay.split("-");
		            if(arrNgay != null && arrNgay.length == 3)
		                kq = Data.getThuTheoNgay(Integer.parseInt(arrNgay[0]), Integer.parseInt(arrNgay[1]), Integer.parseInt(arrNgay[2]));
		        }catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		    return kq;
		}
		
		/**
		 * Reorders the date into day/month/year. For example, "2015-08-26" becomes "26/08/2015".
		 * If the split does not give three parts, the unreordered "yyyy-MM-dd" string is returned.
		 */
		public String getTimeTheoNgayThangNam()
		{
		    String kq = "";
		    String strNgay = "";
		    try
		    {
		        strNgay = Data.convertDateByFomat(eventTime,"yyyy-MM-dd");
		    }catch (Exception e) {
		    }
		    if(strNgay != null && strNgay.length() > 3)
		    {
		        kq = strNgay;
		        try
		        {
		            String arrNgay[] = strNgay.split("-");
		            if(arrNgay != null && arrNgay.length == 3)
		                kq = arrNgay[2] + "/" + arrNgay[1] + "/" + arrNgay[0];
		        }catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		    return kq;
		}
	}
}
