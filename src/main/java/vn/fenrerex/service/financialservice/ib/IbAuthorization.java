/*
 * Response whose model holds one level string beside the inherited msg.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbAuthorization extends IbObject {

	public Model model;

	public static class Model {
		public String level;
	}
}
