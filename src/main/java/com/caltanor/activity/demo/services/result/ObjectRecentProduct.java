/*
 * Holds recent product entries; the list starts empty, so callers can add to it without a null
 * check.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class ObjectRecentProduct {
	
	public ArrayList<ItemRecentProduct> itemRecent = new ArrayList<ItemRecentProduct>();
}
