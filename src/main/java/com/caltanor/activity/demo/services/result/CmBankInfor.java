/*
 * Plain record of bank code, content, type, update date and a deleted flag.
 */
package com.caltanor.activity.demo.services.result;

public class CmBankInfor {
	public String bankCode;
	public String content;
	public String type;
	public String updatedDate;
	public boolean deleted;
}
