/*
 * Request body rendered as JSON by toString; appId starts null, so default Gson leaves it out of
 * the output until it is assigned.
 */
package activity.transfer.data;

import com.google.gson.Gson;

public class ObjectTatThongBaoDinhky {
	public 	int VMApp;
	public String token;
	public String otpConfirm;
	public int typeAuthenticate;
	public String	session;
	public	String id; // ma thong bao dinh ky
	
	public	String	user; 
	public Integer appId = null;
	
	public String toString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
