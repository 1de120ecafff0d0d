package vn.fenrerex.service.financialservice.ib;

import java.util.List;

/**
 * Answer of the bank list request.
 */
public class IbBank extends IbObject {

	public Model model;

	public static class Model {
		public List<Bank> banks;
	}

	public static class Bank {
		public String bankCode;
		public String name;
	}
}
