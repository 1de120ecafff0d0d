/*
 * Response whose model reports the token serial, type and failed_count.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbGetTokenType extends IbObject {

	public Model model;

	public static class Model {
		public String serial;
		public int type;
		public int failed_count;
	}
}
