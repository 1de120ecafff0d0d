/*
 * Response whose model holds only an otp string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbUnbindSofttokenWithoutWallet extends IbObject {

	public Model model;

	public static class Model {
		public String otp;
	}
}
