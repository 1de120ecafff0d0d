/*
 * Response that lists linked cards under model, each with an int type, card and bank details, and
 * an int order.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.ArrayList;

public class IbCardLinked extends IbObject {

	public ArrayList<Model> model;

	public static class Model {
		public int type;
		public String cardNumber;
		public String ownerName;
		public String bankCode;
		public String bankAccount;
		public String goodFrom;
		public String cardName;
		public int order;
	}
}
