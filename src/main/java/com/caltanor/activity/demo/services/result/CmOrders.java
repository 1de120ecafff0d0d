package com.caltanor.activity.demo.services.result;

/**
 * Orders response. The inner CmOrder describes one order: store, ids, status, date, code,
 * position, contact and total price.
 */
public class CmOrders extends CmObject
{
	public class CmOrder
	{
		public int storeId;
		public int orderId;
		public int status;
		public long orderDate;
		public String storeName;
		public String orderCode;
		public String position;
		public String phone;
		public String address;
		public int totalPrice;
	}
}
