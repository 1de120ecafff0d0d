package com.caltanor.activity.demo.data;

// luu thuong hieu gan
public class ItemSaveBrandLocation {

	/**
	 * Entries in ObjectSaveBrandLocation are matched and replaced by this id alone.
	 */
	public int id;
	public String idLogo;
	public String name = "";
	public String address = "";

}
