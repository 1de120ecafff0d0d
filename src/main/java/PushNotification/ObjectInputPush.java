package PushNotification;

import com.google.gson.Gson;

//phần setup thông tin add device
public class ObjectInputPush {
	/**
	 * Body of the addDevice request. The empty defaults stay in the JSON, while a null mess is
	 * left out.
	 */
	public String id = "";
	public String phone = "";
	public String deviceId = "";//registration_id
	public int deviceOS = GMCUtil.OS_Android;//[android:1, ios:iphone:2]
	public int appId = GMCUtil.APP_ID;//appId để phân biệt app
	public String mess;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
}
