package vn.fenrerex.service.financialservice.ib;

import java.util.List;

/**
 * Answer of the province list request.
 */
public class IbProvince extends IbObject {

	public Model model;

	public static class Model {
		public List<Province> provinces;
	}

	public static class Province {
		public String provinceID;
		public String name;
	}
}
