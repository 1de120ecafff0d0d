/*
 * Response whose model gives a string balance, an int pageCount and a list of Transaction entries.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.ArrayList;

public class IbStatement extends IbObject {

	public Model model;

	public static class Model {
		public String balance;
		public int pageCount;
		public ArrayList<Transaction> transactions;
	}
}
