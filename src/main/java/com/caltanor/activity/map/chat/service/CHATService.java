/*
 * Builds the JSON bodies and query URLs for the chat endpoints and hands them to the inherited
 * post and get helpers, which report back through the listener passed to the constructor. Each
 * request type is a nested class that Gson serialises in toString, so its field names become JSON
 * keys. POST calls send that JSON as the body. The GET calls also put the same fields into a query
 * string. On a null activity or input, five methods call handleError(null) on the listener, while
 * deleteChat and deleteContact simply do nothing.
 */
package com.caltanor.activity.map.chat.service;

import InternetService.InternetServiceGetPostServiceSecurity;
import InternetService.InternetServiceListener;

import android.app.Activity;

import com.google.gson.Gson;

import common.VMLog;

import java.util.ArrayList;

public class CHATService extends InternetServiceGetPostServiceSecurity {
	private static final String TAG = "CHATService";
	/**
	 * Every endpoint path is appended with no leading slash, so this prefix must end with "/".
	 */
	private final String ROOT_LINK_CHAT = "https://api.example/";

	/**
	 * Body for chat(). phone and send_to start as empty strings rather than null, so Gson always
	 * writes them as keys.
	 */
	public static class ChatInput {
		public String phone = "";
		public int appId;
		public String send_to = "";
		public String funcId;
		public String mess;
		public String title;
		@Override
		public String toString() {
			Gson son = new Gson();
			return son.toJson(this);
		}
	}

	/**
	 * Query for getChat(). A zero in time, limit or offset means that parameter is left out of the
	 * URL. appId and typeSearch are sent even when they are 0.
	 */
	public static class ChatOutput {
		public String id;
		public int appId = 0;
		public String funcID;
		public String send_to;
		public long time = 0;
		public int offset = 0;
		public int limit = 0;
		public int typeSearch = 0;
		@Override
		public String toString() {
			Gson son = new Gson();
			return son.toJson(this);
		}
	}

	public static class ChatContactGet {
		public int appId;
		public int funcId;
		public String phone;
		@Override
		public String toString() {
			Gson son = new Gson();
			return son.toJson(this);
		}
	}
	
	public static class CheckPointChat {
		public String id;
		public int appId;
		public int funcId;
		public long time;
		public String idDoiTac;
		@Override
		public String toString() {
			Gson son = new Gson();
			return son.toJson(this);
		}
	}
	
	public static class DeleteChat {
		public String phone = "";
		public ArrayList<String> id;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	public static class ChangeNameAlias {
		public String user, pass, nameAlias;
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * Stores the listener in the inherited field that the error branches below call.
	 */
	public CHATService(InternetServiceListener listener) {
		this.listener = listener;
	}

	public void chat(Activity context, ChatInput input) {
		if(context == null || input == null) {
			if(listener != null) {
				listener.handleError(null);
			}
		}else {
			String json = input.toString();
			VMLog.e(TAG, "chat : json="+json);
			String url = ROOT_LINK_CHAT+ "pushNotification/services/adminPush/chat";
			post(context, url, json, String.class,5);
		}
	}

	public void getChat(Activity context, ChatOutput output) {
		if(context == null || output == null) {
			if(listener != null) {
				listener.handleError(null);
			}
		}else {
			String json = output.toString();
			// The path already ends with "?", so id becomes the first parameter. For example, id
			// "a", appId 3 and limit 20 give "...getMess?id=a&appId=3&limit=20&typeSearch=0".
			String url = ROOT_LINK_CHAT +"pushNotification/services/adminPush/getMess?";
			// id is appended whether or not it is set, and no value is URL-encoded.
			String id = "id="+output.id;
			url += id;
			url += "&appId="+String.valueOf(output.appId);
			if(output.funcID != null && output.funcID.length() > 0)
				url += "&funcId="+output.funcID;
			if(output.send_to != null && output.send_to.length() > 0)
				url += "&send_to="+output.send_to;
			if(output.time > 0)
				url += "&time="+String.valueOf(output.time);
			if(output.limit > 0)
			url += "&limit="+String.valueOf(output.limit);
			if(output.offset > 0)
				url += "&offset="+String.valueOf(output.offset);
			url += "&typeSearch="+String.valueOf(output.typeSearch);
			VMLog.e(TAG, "getChat : url : "+url);
			get(context, url, json, ChatOutput.class,5);
		}
	}

	public void getContactChat(Activity context, ChatContactGet input) {
		if(context == null || input == null) {
			if(listener != null) {
				listener.handleError(null);
			}
		}else {
			String json = input.toString();
			String url = ROOT_LINK_CHAT+ "pushNotification/services/adminPush/getContactChat1";
			post(context, url, json, String.class,5);
		}
	}
	
	public void checkPointChat(Activity context, CheckPointChat output) {
		if(context == null || output == null) {
			if(listener != null) {
				listener.handleError(null);
			}
		}else {
			String json = output.toString();
			String url = ROOT_LINK_CHAT+"pushNotification/services/adminPush/checkPoint";
			// This path has no "?" of its own, so id opens the query string. funcId and time are
			// sent even when 0; only idDoiTac is optional.
			String id = "?id="+output.id;
			url += id;
			url += "&appId="+String.valueOf(output.appId);
			url += "&funcId="+String.valueOf(output.funcId);
			url += "&time="+String.valueOf(output.time);
			if(output.idDoiTac != null && output.idDoiTac.length() > 0)
				url += "&idDoiTac="+output.idDoiTac;
			VMLog.e(TAG, "checkPointChat : url: "+url);
			get(context, url, json, CheckPointChat.class, 5);
		}
	}
	
	public void thayDoiTenGiaoDich(Activity context, ChangeNameAlias input) {
		if(context == null || input == null) {
			if(context == null)
				VMLog.e(TAG, "thayDoiTenGiaoDich : null");
			if(listener != null) {
				listener.handleError(null);
			}
		}else {
			String json = input.toString();
			// the request body carries the password, so it is not logged
			VMLog.e(TAG, "thayDoiTenGiaoDien");
			String url = ROOT_LINK_CHAT+"vmbank/services/account/changeNameAlias";
			post(context, url, json, String.class, 5);
		}
	}
	
	/**
	 * Unlike chat or getChat, a null activity or input here returns without telling the listener.
	 */
	public void deleteChat(Activity context, DeleteChat input) {
		if(context != null && input != null) {
			String json = input.toString();
			String url = ROOT_LINK_CHAT+"pushNotification/services/adminPush/deleteMess";
			post(context, url, json, String.class, 5);
		}
	}
	public void deleteContact(Activity context, ChatContactGet input) {
		if(context != null && input != null) {
			String json = input.toString();
			String url = ROOT_LINK_CHAT+"pushNotification/services/adminPush/deleteUserChat";
			post(context, url, json, String.class, 5);
		}
	}
}
