/*
 * Status block carried by every IbObject: a code, content text, an int type and a txnID.
 */
package vn.fenrerex.service.financialservice.ib;

public class Msg {
	public String msgCode;
	public String msgContent;
	public int msgType;
	public String txnID;
}
