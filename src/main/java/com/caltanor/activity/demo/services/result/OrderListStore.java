/*
 * Groups one shop's invoice lines and sums them on demand; the constructor creates the list empty.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

/*
 * Lớp OrderListStore theo từng cửa hàng sẽ có 1 hóa đơn riêng
 * Trong mỗi hóa đơn có nhiều sản phẩm lẻ khác nhau
 * InvoiceItem là từng sản phẩm lẻ
 * */

public class OrderListStore {
	public double dTotal = 0;
	public String sAccName = "";
	public int nShopID = -1;
	public ArrayList<InvoiceItem> arrItemInvoices = null;
	
	public OrderListStore()
	{
		arrItemInvoices = new ArrayList<InvoiceItem>();
		dTotal = 0;
	}
	/**
	 * Rebuilds dTotal from scratch on each call and ignores each item's Discount, e.g. 2 × 10000
	 * plus 1 × 5000 gives 25000. A null list gives 0.
	 */
	public double getTotal() {
		dTotal = 0;
		if (arrItemInvoices != null && true) {
			for (int i = 0; i < arrItemInvoices.size(); i++) {
				dTotal += arrItemInvoices.get(i).nItemQuantity * arrItemInvoices.get(i).dItemPrice;
			}
		}
		return dTotal;
	}

}
