/*
 * Plain holder for a price string and a name, both public and null until assigned.
 */
package com.caltanor.activity.map.item;

public class ItemGiaPhong {
	public String price;
	public String name;
}
