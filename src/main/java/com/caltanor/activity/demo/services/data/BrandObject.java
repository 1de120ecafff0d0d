/*
 * Brand record whose toString serializes every field to JSON with Gson, writing null fields
 * explicitly.
 */
package com.caltanor.activity.demo.services.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BrandObject {
	public String address;
	public String phoneNumber;
	public String name;
	public String description;
	public String icon;
	/**
	 * The only constructor overwrites this default with its lagId argument.
	 */
	public int langId = Data.nLangId;
	
	public BrandObject(String address, String phonnumber, String name, String description
			, String icon, int lagId) {
		this.address = address;
		this.phoneNumber = phonnumber;
		this.name = name;
		this.description = description;
		this.icon = icon;
		this.langId = lagId;
	}
	public String toString() {
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(this);
	}
}
