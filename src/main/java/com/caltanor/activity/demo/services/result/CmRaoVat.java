/*
 * Classified ads page response: is_more flags further results, and classifiedAds holds the
 * entries. Each ObjectRaoVat keeps coordinates as strings and serializes itself to JSON.
 * getDanhSachAnh turns the semicolon-separated image names into one semicolon string of links.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.request.RaoVatServiceSecurity;

import java.util.ArrayList;

public class CmRaoVat extends CmObject
{
	public boolean is_more;
	
	public ArrayList<ObjectRaoVat> classifiedAds;
	
	public static class ObjectRaoVat
	{
		public int id;
        public String createdDate;
        public String title;
        public String price;
        public String area;
        public String image;
        public String address;
        public String phone;
        public String email;
        public String description;
        public String uptime;

        public String name;
        public String nameAlias;
        public String latitude;
        public String longtitude;
        public String chat;
        public String video;
        
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
		
		/**
		 * Example: image "a.jpg;;b.jpg" gives "link(a.jpg);link(b.jpg)", with the empty part
		 * skipped. A null image returns "". An exception is swallowed and the partial result
		 * returned.
		 */
		public String getDanhSachAnh()
		{
			StringBuilder kq = new StringBuilder();
			kq.append("");
			if(image != null)
			{
				try
				{
					String arr[] = image.split(";");
					if(arr != null)
						for(int i = 0; i < arr.length; i++)
							if(arr[i] != null && arr[i].length() > 0)
							{
								if(kq.toString().length() > 0)
									kq.append(";");
								if(arr[i] != null && arr[i].length() > 0)
								{
									// An entry starting with "http" is already a full link and is
									// appended unchanged. Other entries are converted through
									// RaoVatServiceSecurity.getLinkAnhTrongTinRaoVat.
									if(arr[i].startsWith("http"))
									{
										kq.append(arr[i]);
									}
									else
									{
										kq.append(RaoVatServiceSecurity.getLinkAnhTrongTinRaoVat(arr[i]));
									}
								}
							}
				}catch (Exception e) {
				}			
			}
			return kq.toString();
		}
	}
}
