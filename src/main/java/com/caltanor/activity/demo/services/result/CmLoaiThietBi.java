/*
 * Response holding a list of device categories, each with name, fee unit and category id.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmLoaiThietBi extends CmObject {

	public ArrayList<VMDThietBi> list;
	
	public class VMDThietBi
	{
		public String name;
		public String fee;	//Don vi tinh
		public int deviceCategoryId;
	}

}
