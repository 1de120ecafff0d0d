/*
 * Response whose model gives a token serial and an int type.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbCheckToken extends IbObject {
	public Model model;

	public static class Model {
		public String serial;
		public int type;

	}

}
