/*
 * Plain record of bank code, place id, type, content, deletion flag and update date.
 */
package com.caltanor.activity.demo.services.result;

public class CmPGDInfo
{
	public String bankCode;
	
	public String placeId;
	
	public String type;
	
	public String content;

	public boolean deleted;
	
	public String updatedDate;
}
