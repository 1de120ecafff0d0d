/*
 * Corporate details with the same fields and JSON layout as RegisterCorpObject, except that
 * promoters and approvers use the Promoter and Approver types.
 */
package vn.fenrerex.service.financialservice.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class SetInfoCorpObject {
	public String regist_date;
	public String name_vn;
	public String name_en;
	public String fax;
	public String phone;
	public String email;
	public String name_abbr;
	public double lat, lng;
	public String rep_wallet;
	public String rep_name;
	public String rep_position;
	public String addr;
	public String corp_code;
	public String website;
	public List<String> business_registration_pages;
	public List<Promoter> promoters;
	public List<Approver> approvers;
	public String authorize_page;

	@Override
	public String toString() {
		// Nulls are serialized, so unset fields still appear in the JSON as null.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String json = gson.toJson(this);
		return json;

	}

}
