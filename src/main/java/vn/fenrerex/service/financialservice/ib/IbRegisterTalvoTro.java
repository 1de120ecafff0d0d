/*
 * Response whose model returns serial, seed and PIN strings.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbRegisterTalvoTro extends IbObject {

	public Model model;

	public static class Model {
		public String serial;
		public String seed;
		public String PIN;
	}

	/**
	 * Prints model through Model's default Object toString, which shows the class name and hash
	 * code rather than the field values, and leaves out msg.
	 */
	@Override
	public String toString() {
		return "IbRegisterTalvoTro [model=" + model + "]";
	}

}
