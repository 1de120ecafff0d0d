/*
 * StringEntity that encodes content as UTF-8 and labels it application/json.
 */
package com.caltanor.activity.demo.services.data;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class VMStringEntity extends StringEntity{

	public VMStringEntity(final String content)  throws UnsupportedEncodingException {
		super(content, "utf-8");
		setContentType("application/json");
	}

}
