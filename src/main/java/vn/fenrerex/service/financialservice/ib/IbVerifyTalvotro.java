/*
 * Response whose model carries a single level string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbVerifyTalvotro extends IbObject {

	public Model model;

	public static class Model {
		public String level;
	}
}
