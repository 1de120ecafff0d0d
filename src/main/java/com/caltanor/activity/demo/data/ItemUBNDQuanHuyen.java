/*
 * Holds a title with a latitude and longitude pair, all filled by its one constructor.
 */
package com.caltanor.activity.demo.data;

public class ItemUBNDQuanHuyen {
	public String Title = "";
	public double lat;
	public double lng;

	public ItemUBNDQuanHuyen(String title, double lat, double lng) {
		Title = title;
		this.lat = lat;
		this.lng = lng;
	}
}
