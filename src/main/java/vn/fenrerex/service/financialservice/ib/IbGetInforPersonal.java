/*
 * Response with personal details under model, all as strings.
 */
package vn.fenrerex.service.financialservice.ib;

import com.google.gson.Gson;

public class IbGetInforPersonal extends IbObject {

	public Model model;

	public class Model {
		public String ID;
		public String name;
		public String nickname;
		public String SA;
		public String DOB;
		public String SQID;
		public String address;
		public String email;
		public String phone;
		public String DOI;
		public String POI;
	}

	/**
	 * Plain Gson omits null fields and writes msg along with model.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
