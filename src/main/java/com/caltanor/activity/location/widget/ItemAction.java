/*
 * Plain holder for one added entry: a drawable resource id, its text value and a check flag.
 * ActionPanel sets icon and value when the user adds an entry.
 */
package com.caltanor.activity.location.widget;

public class ItemAction{
	public int icon = 0;
	public String value = "";
	public boolean isCheck = false;

	public ItemAction() {
		super();
	}

	public ItemAction(int icon, String value) {
		super();
		this.icon = icon;
		this.value = value;
	}

	public ItemAction(int icon, String value, boolean ischecked) {
		super();
		this.icon = icon;
		this.value = value;
		this.isCheck = ischecked;
	}
}
