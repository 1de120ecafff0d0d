/*
 * Fields shared by result classes that extend it: token, total count and message.
 */
package com.caltanor.activity.demo.services.result;

public class CmObject {
	public String token;

	public int total;

	public CmMessage message;
}
