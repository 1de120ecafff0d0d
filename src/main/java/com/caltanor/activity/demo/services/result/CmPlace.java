/*
 * Place list response. Each PlaceVM carries place data from the service plus client-side flags,
 * such as the selection and type markers, that start false. PlaceVM resolves its photo names into
 * image links and picks its map coordinates based on whether it is a real-estate entry. toString
 * serializes a PlaceVM to JSON with Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.caltanor.activity.demo.services.data.Data;

import java.util.ArrayList;

public class CmPlace extends CmObject
{
	public ArrayList<PlaceVM> list;
	
	public static class PlaceVM
	{
		public int placeId;
		public String image;
		public String name;
		public String mobile;
		public String phone;
		public String email;
		public String website;
		public String address;
		public String photos;
		public int[] categories;			// Loại đối tượng
		public String bookData;
		
		
		public String chat;
		public String baoDienTu;
		public String price;	
		public String area;
		public String dateStart;
		public ArrayList<Integer> storeId;
		
		public String description;
		public String icon;
		public double distance;
		public int floor;
		public String audio;
		
		/**
		 * Fields from here on have defaults and serve client-side state such as selection, type
		 * markers and the looked-up address. Their defaults apply when Gson leaves them unset.
		 */
		public int fLag = 0;
		public int indexfLag = 0;
	
		public boolean isSelect = false;
		public boolean isThem = false;	//Trường hợp để chọn cái đã thêm. Có dấu tick chẳng hạn là true
		public boolean isHistoryDynamic = false;
		public boolean isDinhViCongCong = false;
		public boolean isDinhViRieng = false;
		public boolean isMayBay = false;
		public boolean isBatDongSan = false;
		public boolean isViecLamTimViec = false;
		public String diaChiCuTheTheoGGM = "";	//Tìm địa chỉ cụ thể 
		
		public double longtitude;
		public double latitude;
		
		/**
		 * Coordinates for real-estate entries are kept as strings. getLatLng parses them only when
		 * isBatDongSan is true.
		 */
		public String latitudeBDS;
		public String longtitudeBDS;
		public String video;
		public String uptime = "";
		public int idFlag;
		
		public CmViecLamTimViec.ObjectViecLamTimViec objectViecLamTimViec;
		
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
		
		/**
		 * Splits photos on ";" and skips empty parts. An entry that already contains "http"
		 * anywhere is kept as is. Any other entry goes through Data.getLinkImage. A null photos
		 * gives an empty list.
		 */
		public ArrayList<String> getDanhSachLinkAnhCuThe()
		{
			ArrayList<String> kq = new ArrayList<String>();
			if(photos != null)
			{
				String arrLink[] = photos.split(";");
				if(arrLink != null && arrLink.length > 0)
				{
					for(int i = 0; i < arrLink.length; i++)
					{
						if(arrLink[i] != null && arrLink[i].length() > 0)
						{
							if(arrLink[i].contains("http"))
							{
								kq.add(arrLink[i]);
							}
							else
							{
								kq.add(Data.getLinkImage(arrLink[i]));
							}
						}
					}
				}
			}
			return kq;
		}
		
		/**
		 * When isBatDongSan is set, it parses latitudeBDS and longtitudeBDS. A null or non-numeric
		 * value makes parsing throw, and the method then returns null. Otherwise it wraps the
		 * numeric latitude and longtitude, which are 0.0 if never set.
		 */
		public LatLng getLatLng()
		{
			LatLng kq = null;
			if(isBatDongSan)
			{
				try
				{
					kq = new LatLng(Double.parseDouble(latitudeBDS), Double.parseDouble(longtitudeBDS));
				}catch (Exception e) {
				}
			}
			else
				kq = new LatLng(latitude, longtitude);
			return kq;
		}
	}
}
