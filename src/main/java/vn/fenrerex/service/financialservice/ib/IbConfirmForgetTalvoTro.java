/*
 * Response whose model carries a serial_no and a seed string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbConfirmForgetTalvoTro extends IbObject {
	public Model model;

	public static class Model {
		public String serial_no;
		public String seed;
	}
}
