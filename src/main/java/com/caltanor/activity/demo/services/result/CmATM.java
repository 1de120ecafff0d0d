/*
 * Result holder for a list of ATM entries, each carrying location, bank and display fields, with
 * fLag starting at 11 and isSelect at false.
 */
package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;

public class CmATM extends CmObject {
	public ArrayList<ATM> list;

	/**
	 * Non-static inner class, so each ATM instance is tied to an enclosing CmATM instance.
	 */
	public class ATM {

		public int atmId;

		public String name = "";

		public String address = "";

		public String description = "";

		public double latitude;

		public double longtitude;

		public int bankId;

		public int langId;

		public String bankName = "";

		public String distance = "";
		
		public int fLag=11;

		public boolean isSelect=false;
	}
}
