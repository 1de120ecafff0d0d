/*
 * Result message carrying a code, text and int type.
 */
package com.caltanor.activity.demo.services.result;

public class Message {
	public String code;
	public String text;
	public int type;
}
