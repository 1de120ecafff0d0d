/*
 * Response whose model holds one otp string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbVerifyToken extends IbObject {

	public Model model;

	public static class Model {
		public String otp;
	}
}
