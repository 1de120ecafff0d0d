/*
 * Response whose model holds a single otp string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbConfirmOTP extends IbObject {
	public Model model;

	public static class Model {
		public String otp;
	}
}
