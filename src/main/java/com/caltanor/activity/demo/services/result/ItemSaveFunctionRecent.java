/*
 * Pairs an Activity class with a title, an int icon and a login flag, all set only through the
 * constructor.
 */
package com.caltanor.activity.demo.services.result;

import android.app.Activity;

public class ItemSaveFunctionRecent {
	public Class<? extends Activity> activityClass;
	public String title;
	public int icon;
	public boolean bStatusLogin = false;
	public ItemSaveFunctionRecent(Class<? extends Activity> activityC, String sTitle, int iconC, boolean bLogin)
	{
		title = sTitle;
		icon = iconC;
		bStatusLogin = bLogin;
		activityClass = activityC;
	}

}
