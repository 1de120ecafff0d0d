/*
 * Payload that pushAll serializes with Gson and posts to createNewPush; appId defaults to
 * GMCUtil.APP_ID.
 */
package PushNotification;

import com.google.gson.Gson;

public class ObjectUserCreatePush {
	public String phone = "";
	public String title;
	public String token = "";
	public String mess = "";
	public int appId = GMCUtil.APP_ID;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
}
