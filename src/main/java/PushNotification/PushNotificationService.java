/*
 * Builds the requests for the push-notification server: registering this device, creating a push,
 * and listing, reading, marking and deleting messages. Each method first checks for a null
 * argument. If it finds one, it calls handleError(null) on the listener when one is set and
 * returns without sending anything. Otherwise it either serializes a request object to JSON with
 * Gson and hands it to the inherited post, or assembles a query string under URL_ROOT_PUSH and
 * hands it to the inherited get. Results come back through the listener stored in the constructor.
 */
package PushNotification;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;

import com.google.gson.Gson;

import common.VMLog;

import java.util.ArrayList;

public class PushNotificationService extends InternetServiceGetPostServiceSecurity{
	private static final String TAG = "PushNotificationService";
	
	private static final String URL_ROOT_PUSH = "https://service.example/pushNotification/services/adminPush/";
	
	/**
	 * The listener is stored on the inherited field that the request methods report to;
	 * InternetServiceRoot passes itself here.
	 */
	public PushNotificationService(InternetServiceListener listener) {
		super();
		this.listener = listener;
	}
	
	//add đăng ký thiết bị
	public void addDevice(final Activity context, String phone){
		if(context == null || phone == null){
			if(listener != null)
				listener.handleError(null);
			return;
		}
		
		// Construct an request
		ObjectInputPush input = new ObjectInputPush();
		input.phone = phone;
		// The device id is the GCM registration id obtained through GMCUtil.
		input.deviceId = GMCUtil.getDeviceId(context);
		VMLog.e(TAG, "addDevice : deviceId : " + input.deviceId);
		
		String json = input.toString();
		VMLog.e(TAG, "json=" + json);
		
		post(context, URL_ROOT_PUSH + "addDevice", json, String.class, 5);
	}
	
	//push tin
	public void pushAll(final Activity context, ObjectUserCreatePush obj){
		if(context == null || obj == null){
			if(listener != null)
				listener.handleError(null);
			return;
		}
		
		// Construct an request
		String json = obj.toString();
		VMLog.e(TAG, "json=" + json);
		
		post(context, URL_ROOT_PUSH + "createNewPush", json, String.class, 5);
	}
	
	//lấy danh sách tin
	public void getDanhSachNotification(final Activity context, ObjectThongBao obj){
		if(context == null || obj == null){
			if(listener != null)
				listener.handleError(null);
			return;
		}
		
		// Construct an request
		String sUrl = URL_ROOT_PUSH + "getMess?";
		// Values are concatenated as text. For funcId 1, appId 1, id 0901, time 0 and the
		// defaults, the query is funcId=1&appId=1&id=0901&time=0&offset=0&limit=100&typeSearch=0;
		// a null id appears as the word null.
		sUrl += "funcId=" + obj.funcId;
		sUrl += "&appId=" + obj.appId;
		sUrl += "&id=" + obj.id;
		sUrl += "&time=" + obj.time;
		sUrl += "&offset=" + obj.offset;
		sUrl += "&limit=" + obj.limit;
		sUrl += "&typeSearch=" + obj.typeSearch;
		
		VMLog.e(TAG, "getDanhSachNotification : sUrl : " + sUrl);
		get(context, sUrl, null, String.class, 5);
	}
	
	//lấy chi tiết tin
	public void getDetailMess (final Activity context, String messId, String id) {
		if(context == null || messId == null || id == null){
			if(listener != null)
				listener.handleError(null);
			return;
		}
		
		// Construct an request
		String sURL = URL_ROOT_PUSH + "getDetailMess?" + "messId=";
		
		// The messId= key is always present even when its value is empty, while an empty id drops
		// the &id part; for messId m1 and an empty id the query is just messId=m1.
		if(messId.length()>0){
			sURL += messId;//id tin mượn tiền mà mình muốn lấy chi tiết
		}
		
		if(id.length()>0){
			sURL += "&id="+id;//số điện thoại người đăng nhập
		}
			
		
		VMLog.e(TAG, "getDetailMess : sURL : " + sURL);
		get(context, sURL, "", String.class, 5);
	}
	
	//đánh dấu tin
	public void danhDauTinMuonTien(final Activity context, String idMess, String status){
		if(context == null || idMess == null || status == null){
			if(listener != null)
				listener.handleError(null);
			return;
		}
		
		// Construct an request
		String sURL = URL_ROOT_PUSH + "confirmLoanMessage?idMess=%s&statusShow=%s";
		// For idMess 7 and status 1 this yields confirmLoanMessage?idMess=7&statusShow=1.
		sURL = String.format(sURL, idMess, status);
		
		VMLog.e(TAG, "danhDauTinMuonTien : sURL : " + sURL);
		get(context, sURL, "", String.class, 5);
	}
	
	//xóa thông báo + giao dịch
	public void deleteTinPush(final Activity context, ArrayList<String> arrId, String phone){
		if(context == null || arrId == null || phone == null){
			if(listener != null)
				listener.handleError(null);
			return;
		}
		
		// Gson turns this into a body holding the id list and the phone, for example
		// {"id":["a","b"],"phone":"0901"}.
		ObjectDeleteThongBao obj = new ObjectDeleteThongBao();
		obj.id = arrId;
		obj.phone = phone;
		String json = obj.toString();
		post(context, URL_ROOT_PUSH + "deleteMess", json, String.class, 5);
	}
	
	//model xóa tin
	public static class ObjectDeleteThongBao{
		public ArrayList<String> id;
		public String phone;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	//model get danh sách tin
	public static class ObjectThongBao{
		public int appId, funcId;
		public String id;
		public long time;
		/**
		 * offset and limit default to the first 100 messages; appId and funcId are 0 unless set.
		 */
		public int offset = 0, limit = 100, typeSearch = 0;
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
