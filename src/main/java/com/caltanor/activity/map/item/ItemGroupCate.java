/*
 * Holds a title and a category id with a list of ItemShowCate entries. The constructor always
 * replaces the list with a new empty one.
 */
package com.caltanor.activity.map.item;

import java.util.ArrayList;

public class ItemGroupCate {
	public String sTitle = "";
	public ArrayList<ItemShowCate> arrItem = new ArrayList<ItemShowCate>();
	public int catId;

	public ItemGroupCate(String title, int iD) {
		super();
		sTitle = title;
		catId = iD;
		arrItem = new ArrayList<ItemShowCate>();

	}

	
}
