/*
 * Order payload that toString serializes to JSON with Gson, including null fields.
 */
package com.caltanor.activity.demo.services.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class OrderObject {
	public String address;
	public String compress;
	public String email;
	public String fullname;
	public ArrayList<OrderItem> items;
	public String message;
	public String name;
	public String orderId;
	public String phoneNumber;
	public String status;
	public String storeId;

	public OrderObject() {
		super();
		// Every String starts empty except compress "1" and status "10"; items stays null.
		name = "";
		compress = "1";
		address = "";
		status = "10";
		storeId = "";
		message = "";
		fullname = "";
		address = "";
		email = "";
		phoneNumber = "";
		orderId = "";
	}
	
	public OrderObject(OrderObject copyobjObject)
	{
		address = copyobjObject.address;
		compress = copyobjObject.compress;
		email = copyobjObject.email;
		fullname = copyobjObject.fullname;
		// The copy always gets its own non-null list, but addAll shares the same OrderItem
		// objects, so editing an item changes both orders.
		items = new ArrayList<OrderObject.OrderItem>();
		if (copyobjObject.items != null) {
			items.addAll(copyobjObject.items);
		}
		
		message = copyobjObject.message;
		name = copyobjObject.name;
		orderId = copyobjObject.orderId;
		phoneNumber = copyobjObject.phoneNumber;
		status = copyobjObject.status;
		storeId = copyobjObject.storeId;
	}
	public String toString() {
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(this);
	}
	
	/**
	 * One order line, holding integer price, productId and quantity.
	 */
	public static class OrderItem {
		  public int price;
		  public int productId;
		  public int quantity;
	}
}
