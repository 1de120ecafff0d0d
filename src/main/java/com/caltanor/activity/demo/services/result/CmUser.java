/*
 * Plain user record whose string fields start as empty strings rather than null until they are
 * assigned.
 */
package com.caltanor.activity.demo.services.result;

public class CmUser {
	public int userID;
	public String userName = "";
	public String avatar = "";
	public String phone = "";
	public String address = "";
	public String email = "";
	public int role;
	public String id = "";
	public String passport = "";
}
