/*
 * Pairs a category id string with an isParent flag, both set by the constructor.
 */
package com.caltanor.activity.commerce.data;

public class CateIdSelectObject {
	public String CateId;
	public boolean isParent=false;
	
	public CateIdSelectObject(String CateId, boolean isParent) {
		this.CateId=CateId;
		this.isParent=isParent;
	}
}
