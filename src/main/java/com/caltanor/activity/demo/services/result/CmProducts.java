/*
 * Product list response. Each CmProduct holds prices, location, store, timestamps and a media list
 * for one product, and toString serializes it to JSON with Gson. Media is a static nested type,
 * while CmProduct is an inner class of CmProducts.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class CmProducts extends CmObject {

	public ArrayList<CmProduct> list;

	/**
	 * Serializable with a fixed serialVersionUID of 1, so serialized forms stay compatible while
	 * that value is unchanged.
	 */
	public class CmProduct implements Serializable {

		private static final long serialVersionUID = 1L;

		public int discount;
		public String address;
		public int price;
		public String detail;
		public long timeSave;
		public int productId;
		public int status;
		public String barCode;
		public int isHot;
		public double distance;
		public int langId;
		public double latitude;
		public String prodCode;
		public int marketPrice;
		public String icon;
		public double longtitude;
		public int madeIn;
		public int createdUserId;
		public int salePrice;
		public int prodOrd;
		public int oldPrice;
		public long createdDate;
		public int placeId;
		public long modifiedDate;
		public ArrayList<Media> media;
		public String summary;
		public int catId;
		public int storeId;
		public String productName;
		public String storeName;
		
		public int totalOrder;
		public int count;
				
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}
	
	/**
	 * Maps only mediaId from each media entry. The other keys in the sample JSON are ignored when
	 * the entry is mapped.
	 */
	public static class Media {
		//"listMedia":[{"mediaType":1,"clipName":"","clipPath":"","mediaId":16,"objectId":8,"clipType":0}]
		public String mediaId;
	}
}
