/*
 * Base of the Ib response classes: holds the msg block, and toString writes the whole object as
 * JSON.
 */
package vn.fenrerex.service.financialservice.ib;

import com.google.gson.Gson;

public class IbObject {
	public Msg msg;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
