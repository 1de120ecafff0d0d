/*
 * Holds one selectable child row with an id and a title.
 */
package com.caltanor.activity.demo.data;

public class TreeItemChild {
	public boolean isSelect = false;
	public int id = 0;
	public String title = "";

}
