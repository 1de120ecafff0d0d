/*
 * Result wrapping a list of CmGetOrder entries, each a full order with its items.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetOrders extends CmObject{
	public ArrayList<CmGetOrder> list;
}
