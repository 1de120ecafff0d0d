/*
 * Response whose model gives a token serial, type and failed_count.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbChangeTokenType extends IbObject {

	public Model model;

	public static class Model {
		public String serial;
		public int type;
		public int failed_count;
	}
}
