/*
 * Category type response whose items form a tree through childs. getLevel measures depth by
 * recursing down the first child, and toString serializes an item to JSON with Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CmRealTimeCategoryType extends CmObject
{
	public ArrayList<ItemRealTimeCategoryType> list;
	public static class ItemRealTimeCategoryType
	{
		public String id;
		public String source;
		public String categoryId;
		public String text;
		public String value;
		public String key;
		public String key1;
		public String row;
		public String effect;
		public String color;
		public ArrayList<ItemRealTimeCategoryType> childs;
		public int level = 1;
		public boolean check = false;
		
		/**
		 * Depth counts this item plus the levels below it along the first child. For example, an
		 * item whose first child has one child returns 3. The result is stored in level only when
		 * children exist, so a leaf keeps its default of 1.
		 */
		public int getLevel()
		{
			int nLevel = 1;
			if(childs != null && childs.size() > 0)
			{
				//childs khong rong
				nLevel += childs.get(0).getLevel();
				level = nLevel;
			}
			return nLevel;
		}
		
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
		
		public void logTest()
		{
			
		}
	}
}
