/*
 * Response whose model returns a single otp string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbSetProfilePerson extends IbObject {

	public Model model;

	public static class Model {
		public String otp;
	}
}
