/*
 * Corporate registration data whose public field names are the JSON keys Gson writes, with
 * promoters and approvers as name and wallet pairs.
 */
package vn.fenrerex.service.financialservice.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class RegisterCorpObject {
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
	public List<RegisterCorp_UserObject> promoters;
	public List<RegisterCorp_UserObject> approvers;
	public String authorize_page;

	@Override
	public String toString() {
		// serializeNulls keeps unset fields in the output as null instead of dropping them, so
		// every key appears; lat and lng, being primitives, show 0.0 when never set.
		Gson gson = new GsonBuilder().serializeNulls().create();
		String json = gson.toJson(this);
		return json;

	}

}
