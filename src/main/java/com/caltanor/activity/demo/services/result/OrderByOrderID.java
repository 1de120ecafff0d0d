/*
 * Serializable result with a Message, a total, a token and a list of order details.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderByOrderID implements Serializable {
	private static final long serialVersionUID = 1L;
	public Message message;
	public int total;
	public String token;
	public ArrayList<ObjectOrderDetails> list;
}
