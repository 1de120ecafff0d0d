/*
 * Pairs a display title with a category id. A null title passed in replaces the empty-string
 * default.
 */
package com.caltanor.activity.map.item;

public class ItemShowCate {
	public String Title = "";
	public int catId;

	public ItemShowCate(String stitle, int catId) {
		super();
		Title = stitle;
		this.catId = catId;
	}

}
