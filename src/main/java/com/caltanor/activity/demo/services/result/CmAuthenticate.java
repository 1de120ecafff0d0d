/*
 * Authentication result holding a user list and a map from a string key to lists of key/name role
 * entries.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;
import java.util.HashMap;

public class CmAuthenticate extends CmObject {
	public ArrayList<CmUser> list;
	public HashMap<String, ArrayList<itemRole>> roles;

	public class itemRole {
		public String key;
		public String name;
	}

}
