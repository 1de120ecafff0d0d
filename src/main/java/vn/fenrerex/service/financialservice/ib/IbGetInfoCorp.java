/*
 * Response holding corporate details under model, with the same keys as SetInfoCorpObject apart
 * from authorize_page; its promoters and approvers reuse the data package types.
 */
package vn.fenrerex.service.financialservice.ib;

import java.util.ArrayList;
import java.util.List;

import vn.fenrerex.service.financialservice.data.Approver;
import vn.fenrerex.service.financialservice.data.Promoter;

public class IbGetInfoCorp extends IbObject {

	public InforCopr model;

	public class InforCopr {
		public String name_vn;
		public String name_abbr;
		public String name_en;
		public String regist_date;
		public ArrayList<String> business_registration_pages;
		public String website;
		public String corp_code;
		public String email;
		public String phone;
		public String addr;
		/**
		 * These are primitives, so they read 0.0 when the JSON leaves them out.
		 */
		public double lat, lng;
		public String fax;
		public String rep_wallet;
		public String rep_name;
		public String rep_position;
		public List<Promoter> promoters;
		public List<Approver> approvers;
	}
}
