/*
 * Carries product and store data as public serializable fields, and toString renders the whole
 * object as JSON through Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Product implements Serializable {
	private static final long serialVersionUID = 1L;
	public String CreateDate;
	public BigDecimal OldPrice;
	public BigDecimal discount;
	public int IsSaleOff;
	public String icon;
	public ArrayList<MediaId> media;
	public String detail;
	public String summary;
	/**
	 * These start as empty strings, so unlike the other String fields they serialize as "" rather
	 * than null when unset.
	 */
	public String productName = "";
	public String storeName = "";
	public double price;
	public String totalOrder;
	public String barCode;
	
	public String UserCreate;
	public int Status;
	public int TypeId;
	public int CategoryID;
	public int IsBrand;
	public String MadeIn;
	public int WeekChoice;
	public int IsHot;
	public int CityCode;
	public long Sponsorid;
	public long SubCategoryID;
	public int storeId;
	public int productId;
	public double distance;
	public int ShopID;
	public String OwnerUser;
	public String ProductCode;
	public String ProductDesc;
	/**
	 * Both default to 1 rather than 0.
	 */
	public int DoRongAnh = 1;
	public int DoDaiAnh = 1;
	public ArrayList<String> ListImages;

	@Override
	public String toString() {
		try {
			// serializeNulls makes unset reference fields such as icon or media appear as JSON
			// null instead of being left out.
			Gson gs = new GsonBuilder().serializeNulls().create();
			return gs.toJson(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only when serialization throws, so callers of toString can get null.
		return null;
	}
}
