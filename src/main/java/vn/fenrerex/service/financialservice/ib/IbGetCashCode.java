package vn.fenrerex.service.financialservice.ib;

public class IbGetCashCode extends IbObject {

	public Model model;

	/**
	 * level and levelDesc are both Strings; model is null when absent.
	 */
	public static class Model {
		public String level;
		public String levelDesc;// hiển thị cho người dùng
	}
}
