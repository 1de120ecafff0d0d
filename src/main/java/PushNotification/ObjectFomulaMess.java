package PushNotification;

import com.google.gson.Gson;

public class ObjectFomulaMess {
	public ObjectResultPush aps = new ObjectResultPush();
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	/**
	 * Serialized as the aps object. Gson leaves out null fields, so the empty-string defaults keep
	 * these keys in the JSON.
	 */
	public class ObjectResultPush{
		//trung cho all
		public String sound = "default";
		public String alertId = "";
		public String alert = "";
		public String alertContent = "";
		public String sender = "";
		public String recipient = "";
		public String nameAlias = "";
		public long time = 0;
		public int nTrangThai = 0;
		public int status = 0;//trạng thái chữ ký + xác nhận
		//từng SERVICE riêng
		public int appId;
		public int funcID;
		public String storeId;

		
		//cho chat BDS
		public String nameAliasRecipient;//chat BDS
		
		//cho push tin mượn tiền
		public String idShow;
		public int statusShow;
		public int typeShow;//0: chưa có| tất, 1: chỉ có confirm, 2 có tin mà cho mượn
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
