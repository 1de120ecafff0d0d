/*
 * Holds a verification response: session id, phone number, and a msg object with code, type,
 * content and transaction id.
 */
package com.caltanor.activity.demo.services.result;

public class CmXacThucBatDongSan extends CmObject{
	public String sessionId;
	public String phoneNumber;
	public ObjectMes msg;
	public class ObjectMes{
		public String msgCode; //ex: 11, 12, 13
		public String msgType; //ex: CHECK, NO_CHECK
		public String msgContent; //ex: Valid SMS Message
		public String txnID;
	}
}
