/*
 * Result holder for a category tree in which each entry can hold child entries of the same type.
 * The nested class is also named CmCategory, so inside this file that name means the nested class
 * and not the separate CmCategory class in the package.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CmCategoryCommercer extends CmObject {

	public ArrayList<CmCategory> list;

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Because a no-argument constructor exists, Gson calls it when building entries. isSelected
	 * and isClicked therefore start false unless the JSON sets them.
	 */
	public static class CmCategory {
		public CmCategory() {
			isSelected = false;
			isClicked = false;
		}

		public int catOrd;

		/**
		 * Makes the tree recursive; code that walks it must treat a null childs value as a leaf.
		 */
		public ArrayList<CmCategory> childs;

		public int catId;

		public String name;

		public int id;

		public String icon;

		public String summary;

		public int parentId;

		public int countSelected;

		public int storeId;

		public int productCount;

		public String storeName;

		public int numberProduct;

		public int status;
		
		public boolean isSelected;
		
		public boolean isClicked;
	}

}
