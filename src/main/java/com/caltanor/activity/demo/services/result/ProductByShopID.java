/*
 * Serializable result listing Product entries with a Message and a row count.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductByShopID implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<Product> list;
	public Message message;
	public int TotalRow; //Tổng số row trả về 
}
