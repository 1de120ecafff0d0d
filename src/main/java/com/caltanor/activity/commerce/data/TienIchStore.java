/*
 * Builds cart text and keeps it in the shared preferences file GIOHANG, with one string per store
 * id. Adding a product either appends to that store's string or replaces it. Reads return one
 * store's string, or every store's string joined with commas. The two constants are a JSON prefix
 * and suffix that can wrap such joined objects into a list response.
 */
package com.caltanor.activity.commerce.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.VMLog;

import java.util.Map;

public class TienIchStore {
	public static final String CHUOI_DAU_JSON = "{\"message\":{\"code\":\"SYS000\",\"text\":\"Success\",\"type\":0},\"list\":[";
	public static final String CHUOI_END_JSON = "]}";
	private static String TAG = "TienIchStore";
	public static int COUNT_CART = 0;
	
	/**
	 * Builds one JSON object by concatenation. Text fields pass through thoatChuoiJson, numbers
	 * are inserted as Java prints them, and media becomes an array of mediaId objects.
	 */
	public static String taoDuLieuJSonGioHang(CmProducts.CmProduct product)
	{
		String sNoiDung = "{\"productId\":"+product.productId+",";
		sNoiDung += "\"productName\":\""+thoatChuoiJson(product.productName)+"\",";
		sNoiDung += "\"barCode\":\""+thoatChuoiJson(product.barCode)+"\",";
		sNoiDung += "\"icon\":\""+thoatChuoiJson(product.icon)+"\",";
		sNoiDung += "\"summary\":\""+thoatChuoiJson(product.summary)+"\",";
		sNoiDung += "\"detail\":\""+thoatChuoiJson(product.detail)+"\",";
		sNoiDung += "\"price\":"+product.price+",";
		sNoiDung += "\"discount\":"+product.discount+",";
		sNoiDung += "\"totalOrder\":"+product.totalOrder+",";
		sNoiDung += "\"storeId\":"+product.storeId+",";
		sNoiDung += "\"storeName\":\""+thoatChuoiJson(product.storeName)+"\",";
		sNoiDung += "\"distance\":\""+thoatChuoiJson(product.distance)+"\",";
		//media
		sNoiDung += "\"media\":";
		// With media ids 3 and 8, the loop yields [{"mediaId":"3"},{"mediaId":"8"}] and the last
		// pass closes the bracket. An empty list skips the loop, so the bracket is closed below. A
		// null list writes the literal null.
		if(product.media!=null)
		{
			sNoiDung += "[";
			String sTemp = "";
			for(int i=0;i<product.media.size();i++)
			{
				sTemp += "{\"mediaId\":\""+product.media.get(i).mediaId+"\"}";
				if(i == product.media.size()-1)
				{
					sTemp += "]";
				}else
				{
					sTemp += ",";
				}
			}
			if(product.media.size() == 0)
			{
				sTemp += "]";
			}
			sNoiDung += sTemp+",";
		}else
		{
			sNoiDung += "null,";
		}
		//end media
		sNoiDung += "\"modifiedDate\":"+product.modifiedDate+",";
		sNoiDung += "\"longtitude\":"+product.longtitude+",";
		sNoiDung += "\"latitude\":"+product.latitude+",";
		sNoiDung += "\"address\":\""+product.address+"\",";
		sNoiDung += "\"placeId\":"+product.placeId+"}";
		
		return sNoiDung;
	}
	
	
	/**
	 * Saves product.toString() under storeId. If bTrangThai is true, the text is appended after a
	 * comma to the saved value; if false, it replaces the saved value. commit writes
	 * synchronously, and any exception makes the method return false.
	 */
	public static boolean themSanPhamVaoGioHang(Context context,String storeId,CmProducts.CmProduct product,boolean bTrangThai)
	{
		try
		{
			String sNoiDung = product.toString();
			SharedPreferences pref = context.getSharedPreferences("GIOHANG", 0);
			String sNoiDungGio = "";
			if(bTrangThai)
			{
				sNoiDungGio = pref.getString(storeId,"");
			}
			
			if(sNoiDungGio.length()>0)
			{
				sNoiDungGio+=","+sNoiDung;
			}else
			{
				sNoiDungGio = sNoiDung;
			}
			
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(storeId,sNoiDungGio);
			edit.commit();
			return true;
		}catch(Exception e)
		{
			
		}
		return false;
	}
	
	// The value as the inside of a JSON string, quotes and control characters escaped.
	private static String thoatChuoiJson(Object giaTri)
	{
		// Gson writes the string as a quoted JSON literal, and cutting the first and last
		// character keeps only the escaped body. A null argument becomes the text null.
		String s = new Gson().toJson(String.valueOf(giaTri));
		return s.substring(1, s.length() - 1);
	}
	
	public static Map<String, ?> layTatCaKeyGioHang(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("GIOHANG", 0);
		Map<String, ?> keys = pref.getAll();
		return keys;
	}
	
	public static String layTatCaSanPhamTrongGioHang(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("GIOHANG", 0);
		Map<String, ?> keys = pref.getAll();
		String sNoiDung="";
		// Values are joined with commas in the map's iteration order; with no keys the result is
		// the empty string.
		for (Map.Entry<String, ?> entry : keys.entrySet()) {
			VMLog.e(TAG,"layTatCaSanPhamTrongGioHang : "+entry.getKey());
			if(sNoiDung.length()>0)
			{
				sNoiDung += "," ;
			}
			sNoiDung+=laySanPhamTrongGioHang(context,entry.getKey());
		}
		return sNoiDung;
	}
	public static String laySanPhamTrongGioHang(Context context,String storeId)
	{
		SharedPreferences pref = context.getSharedPreferences("GIOHANG", 0);
		return pref.getString(storeId, "");
		
	}

}
