/*
 * Holds ItemSaveFunctionRecent entries; the list is null until it is assigned.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class ObjectItemSaveFunctionRecent {
	public ArrayList<ItemSaveFunctionRecent> itemRecent;
}
