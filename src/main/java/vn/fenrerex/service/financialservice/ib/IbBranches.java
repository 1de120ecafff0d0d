/*
 * Response whose model wraps a branchs list, each entry giving a branch code, a name and its bank
 * code.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.List;

public class IbBranches extends IbObject {

	public Model model;

	public static class Model {
		public List<Branchs> branchs;
	}

	public static class Branchs {
		public String branchCode;
		public String name;
		public String bankCode;
	}
}
