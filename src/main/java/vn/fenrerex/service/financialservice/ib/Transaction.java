/*
 * One statement entry that implements Serializable with a fixed serialVersionUID. Its amount is
 * text, while totalAmount and feeAmount are doubles.
 */
package vn.fenrerex.service.financialservice.ib;

import java.io.Serializable;

public class Transaction implements Serializable {
	private static final long serialVersionUID = 1L;

	public String desc;
	public String amount;
	public double totalAmount;
	public double feeAmount;
	public String date;
	public String from;
	public String to;
	public int type;
	public int idIcon;
	public String bankAcc;
	public String bankShortName;
	/**
	 * The only field with a default: an empty string rather than null.
	 */
	public String nameBenefit = "";
	public String nameUsed;
	public String giftName;
}
