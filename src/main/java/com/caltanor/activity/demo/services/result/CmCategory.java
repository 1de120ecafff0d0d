/*
 * Result holder for a flat list of VMDCategory entries, each linked to its parent through
 * parentId. Both the holder and each entry render themselves as JSON through Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CmCategory extends CmObject {
	public ArrayList<VMDCategory> list;

	/**
	 * Serializes the whole holder with Gson, so the output includes every entry in list.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Non-static inner class, so creating one with new needs an enclosing CmCategory instance.
	 */
	public class VMDCategory {

		public int catId;

		public int parentId;

		public String name;

		public VMDCategory(int catId, String name, int parentId) {
			this.catId = catId;
			this.name = name;
			this.parentId = parentId;
		}

		@Override
		public String toString() {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

}
