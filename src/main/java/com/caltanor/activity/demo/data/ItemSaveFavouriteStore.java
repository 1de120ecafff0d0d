/*
 * Holds one favourited store: a store id, logo id, name, address and a status flag.
 */
package com.caltanor.activity.demo.data;

// yeu thich nha hang


public class ItemSaveFavouriteStore {
	public boolean bStatus = false;
	public int id;
	public String idLogo;
	public String name = "";
	public String address = "";
}
