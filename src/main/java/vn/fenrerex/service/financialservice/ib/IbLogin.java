/*
 * Response whose model gives token_serial, token_type and the ints soft_token_available and
 * hard_token_available.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbLogin extends IbObject {

	public Model model;

	public static class Model {
		public String token_serial;
		public int token_type;
		public int soft_token_available;
		public int hard_token_available;
	}

}
