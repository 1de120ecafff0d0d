/*
 * One invoice line; the constructor fills all fields except dItemTotalPrice, and the getters
 * derive the total and display strings.
 */
package com.caltanor.activity.demo.services.result;

import com.caltanor.activity.demo.services.data.VVCommon;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class InvoiceItem {
	public String Id;
	public String sItemName = "";
	public int nItemQuantity = 0;
	public double dItemPrice = 0;
	public double dItemTotalPrice = 0;
	public BigDecimal Discount;
	public String icon;
	public String summary;
	public InvoiceItem(String sId, String sName, int nQuantity, double dPrice, BigDecimal dDiscount, String icon, String summary)
	{
		Id			   = sId;
		sItemName       = sName;
		nItemQuantity   = nQuantity;
		dItemPrice      = dPrice;
		Discount		= dDiscount;
		this.icon		= icon;
		this.summary	= summary;
	}
	/**
	 * Computed from price and quantity on each call, e.g. 15000 × 3 gives 45000.
	 */
	public double getTotalPrice()
	{
		return dItemPrice * nItemQuantity;
	}
	public String getPrice()
	{
		return VVCommon.formatMoney(dItemPrice) + " x " + nItemQuantity + " = " + VVCommon.formatMoney(getTotalPrice()) + " VNĐ";
	}
	
	/**
	 * Truncates Discount toward zero to two decimals, overwriting the field, and prints 0–2
	 * fraction digits without grouping: 12.345 becomes 12.34 and 5.00 becomes 5. A null Discount
	 * throws inside the try, so "0" is returned.
	 */
	public String getDiscount()
	{
		String s = "0";
		try {
			Discount = Discount.setScale(2, BigDecimal.ROUND_DOWN);
			DecimalFormat formatter = new DecimalFormat();
			formatter.setMaximumFractionDigits(2);
			formatter.setMinimumFractionDigits(0);
			formatter.setGroupingUsed(false);
			s = formatter.format(Discount);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

}
