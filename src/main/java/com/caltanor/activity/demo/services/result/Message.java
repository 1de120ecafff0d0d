/*
 * Holds a serializable result message as public code, text and integer type fields.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;

public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String text;
	public int type;
}
