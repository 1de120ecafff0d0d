/*
 * Response whose model wraps an agents list; each Agent adds accountName beside its coordinates
 * and address parts.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.List;

public class IbSearchAgent extends IbObject {

	public Model model;

	public static class Model {
		public List<Agent> agents;
	}

	public static class Agent {
		public String code;
		public String name;
		public String accountName;
		public String address;
		public String type;
		public double latitude;
		public double longitude;
		public String province;
		public String district;

		/**
		 * Builds a comma-separated address from address, district and province in that order,
		 * skipping null or empty parts; for example, "A", null, "C" gives "A, C", and all empty
		 * gives "".
		 */
		public String getFullAddress() {
			String address = "";
			if ((this.address != null && this.address.length() > 0))
				address += this.address;
			if (district != null && district.length() > 0)
				address += (address.length() > 0 ? ", " + district : district);
			if (province != null && province.length() > 0)
				address += (address.length() > 0 ? ", " + province : province);
			return address;
		}
	}
}
