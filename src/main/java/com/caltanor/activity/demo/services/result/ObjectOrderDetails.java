/*
 * Serializable order with code, contact, status, order date as a long, position, id, total price
 * and its product lines.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectOrderDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderCode;
	public String address;
	public String phone;
	public ArrayList<ObjectOrderDetailsProductItem> items;
	public int status;
	public long orderDate;
	public String position;
	public String orderId;
	public double totalPrice;
}
