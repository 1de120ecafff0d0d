/*
 * Result listing services, each with a name, title and fee; isEnable starts at 0 unless it is set.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmThoiGianSuDungDichVu extends CmObject{
	public ArrayList<VMDThoiGianSuDungDichVu> list;
	
	public class VMDThoiGianSuDungDichVu{
		public String name;
		public String title;
		public String fee;
		public int isEnable = 0;
	}
}
