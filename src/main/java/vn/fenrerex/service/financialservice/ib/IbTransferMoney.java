/*
 * Response whose model pairs a txnID with an otp string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbTransferMoney extends IbObject {

	public Model model;

	public static class Model {
		public String txnID;
		public String otp;
	}
}
