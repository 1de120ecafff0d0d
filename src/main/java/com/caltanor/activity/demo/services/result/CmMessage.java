/*
 * Status message in responses: a numeric type, a code and a text.
 */
package com.caltanor.activity.demo.services.result;

public class CmMessage {
	public int type;
	public String code;
	public String text;
}
