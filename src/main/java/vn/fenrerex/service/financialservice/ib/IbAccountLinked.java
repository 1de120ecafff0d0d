/*
 * Response that lists linked bank accounts under model, each with an owner, bank and branch codes,
 * and an int order.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.ArrayList;

public class IbAccountLinked extends IbObject {

	public ArrayList<Model> model;

	public static class Model {
		public String accountNumber;
		public String ownerName;
		public String bankCode;
		public String branchCode;
		public int order;
	}
}
