// Stand-in for the Facebook SDK: a user as the Graph API returns it.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
	String getId();

	String getName();

	Map<String, Object> asMap();
}
