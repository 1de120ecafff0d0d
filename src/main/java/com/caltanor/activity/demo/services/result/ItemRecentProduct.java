/*
 * Plain record of a recent product with store and product ids, names, price, int icons, summary
 * and address.
 */
package com.caltanor.activity.demo.services.result;

public class ItemRecentProduct {
	public String storeId;
	public String productId;
	public String storeName;
	public String name;
	public double price;
	public int icon;
	public int iconStore;
	public String summarry;
	public String address;

}
