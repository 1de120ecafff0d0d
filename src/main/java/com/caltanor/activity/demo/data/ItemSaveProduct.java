/*
 * Holds one saved product, identified by the pair of store id and product id, with logo, names and
 * price text.
 */
package com.caltanor.activity.demo.data;

public class ItemSaveProduct {
	public String idLogo;
	public int idProduct;
	public int idStore;
	public String nameProduct = "";
	public String nameStore = "";
	public String price = "";
}
