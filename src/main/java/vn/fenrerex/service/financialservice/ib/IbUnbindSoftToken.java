/*
 * Response whose model has the same serial, type and failed_count fields as IbGetTokenType.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbUnbindSoftToken extends IbObject {

	public Model model;

	public static class Model {
		public String serial;
		public int type;
		public int failed_count;
	}
}
