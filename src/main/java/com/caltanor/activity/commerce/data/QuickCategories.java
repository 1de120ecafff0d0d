/*
 * Holds a list of quick category entries, each carrying an id, two names, an icon, a background
 * and an integer STT.
 */
package com.caltanor.activity.commerce.data;

import java.util.ArrayList;

public class QuickCategories {
	public class QuickCategory{
		public String CAT_ID;
		public String NAME_VI;
		public String NAME_EN;
		public String ICON;
		public String BACK_GROUND;
		public int STT;
	}
	public ArrayList<QuickCategory> list;
}
