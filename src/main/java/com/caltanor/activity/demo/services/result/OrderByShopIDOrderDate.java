/*
 * Serializable result listing order headers with a Message.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderByShopIDOrderDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public int total; //Tổng số invoice trả về
	public Message message;
	public ArrayList<OrderHeader> list;
}
