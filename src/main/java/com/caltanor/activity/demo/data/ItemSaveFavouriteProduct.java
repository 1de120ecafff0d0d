/*
 * Holds one favourited product: store and product ids, logo id, names, a price kept as text, and a
 * status flag.
 */
package com.caltanor.activity.demo.data;

// yeu thich san pham
public class ItemSaveFavouriteProduct {
	public boolean bStatus = false;
	public String idLogo;
	public int idStore;
	public int idProduct;
	public String nameProduct = "";
	public String nameStore = "";
	public String priceOfProduct = "";
}
