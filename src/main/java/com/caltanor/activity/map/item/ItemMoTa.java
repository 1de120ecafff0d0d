/*
 * Holds a tab title and its content text. A null content becomes an empty string, while a null tab
 * stays null.
 */
package com.caltanor.activity.map.item;

public class ItemMoTa {
	public String tab;
	public String content;

	public ItemMoTa(String stitle, String smota) {
		super();
		tab = stitle;
		if(smota!= null){
			content = smota;
		}else content = "";

	}

}
