/*
 * Serializable order line holding the product name, the price as a string, and an int quantity.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;

public class ObjectOrderDetailsProductItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String productName;
	public String price;
	public int quantity;
}
