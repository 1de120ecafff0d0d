/*
 * Response whose model holds only a level string.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbGetImagePersonal extends IbObject {
	public Model model;

	public static class Model {
		public String level;
	}
}
