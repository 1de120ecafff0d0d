/*
 * Result listing cart entries, each a CmGetOrder extended with an isSelected flag.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmGetShoppingCarts extends CmObject {
	public class CmGetShoppingCart extends CmGetOrder{
		public boolean isSelected;
	}
	public ArrayList<CmGetShoppingCart> list;
}
