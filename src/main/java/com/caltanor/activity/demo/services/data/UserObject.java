package com.caltanor.activity.demo.services.data;

import com.google.gson.Gson;

/**
 * Credentials of a commerce user. toString gives the JSON body of the authenticate request, for
 * example {"userName":"0912345678","password":"secret"}.
 */
public class UserObject {
	public String userName;
	public String password;

	public UserObject(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
