/*
 * Holds one place record in public fields, alongside the inherited token, total and message.
 * toString serializes the whole object, inherited fields included, to JSON with a new Gson
 * instance.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

public class CmKetQuaLayTinDiaDiem extends CmObject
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
	public int[] categories;
	public String bookData;
	public String description;
	public String icon;
	public String distance;
	public int floor;
	public double longtitude;
	public double latitude;
	public String storeId;
	public String video;
	public String audio;
	
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
