/*
 * Serializable order summary row. It keeps an int totalPrice next to a string Total that starts
 * with a fixed default until overwritten.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;

public class OrderHeader implements Serializable{
	private static final long serialVersionUID = 1L;
	public int orderId;
	public String SessionID;
	public int ShopID;
	public String Customer;
	public String address;
	public String phone;
	public String position;
	public String Code;
	public String orderDate;
	public String ShippedDate;
	public int totalPrice;
	public int status;
	public String Total = "50000";
}
