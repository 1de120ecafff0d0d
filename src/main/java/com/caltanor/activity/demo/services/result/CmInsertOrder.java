/*
 * Result listing orders whose fields are numeric: orderDate is a long, and status, storeId and
 * totalPrice are ints, unlike the strings in CmGetOrder.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmInsertOrder extends CmObject {
	public class CmOrder {
		public int orderId;
		public String phone;
		public String address;
		public String position;
		public String orderCode;
		public long orderDate;
		public int status;
		public int storeId;
		public int totalPrice;
	}

	public ArrayList<CmOrder> list;
}
