/*
 * Tree of real-time categories: list holds top-level items, and each item may have children of the
 * same type. searchLop2 filters second-level children by name into a new CmRealTimeCategory.
 * Fields with defaults hold client-side display state. toString serializes to JSON with Gson.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CmRealTimeCategory
{
	public ArrayList<ItemRealTimeCategory> list = new ArrayList<ItemRealTimeCategory>();

	public static class ItemRealTimeCategory
	{
		public ArrayList<ItemRealTimeCategory> children;
		public int id;
		public int parentId;
		public int order;
		public int interval;
		public String name;
		public int displaySource;
		public String iconPath;
		public int rangeStart;
		public int rangeEnd;

		public ArrayList<String> sources;
		public int emphasis;

		public int displayType;

		public int refreshButton;

		public int marker;

		/** Chi bao */
		public ArrayList<ObjectGroupList> groupList;

		/**
		 * Client-side display state with defaults, used when the JSON does not supply these
		 * fields.
		 */
		public boolean bstatusHide = false;
		public String color = "";
		public int idCha = -1;
		public boolean coMucConAn = false;
		public boolean show = true;

		/**
		 * Joins the non-null sources with ", ". For example, ["a", null, "b"] gives "a, b". A null
		 * or empty list gives "".
		 */
		public String getSources()
		{
			StringBuilder kq = new StringBuilder();
			kq.append("");
			if(sources != null && sources.size() > 0)
				for(int i = 0; i < sources.size(); i++)
					if(sources.get(i) != null)
					{
						if(kq.toString().length() > 0)
							kq.append(", ");
						kq.append(sources.get(i));
					}

			return kq.toString();
		}

		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	public static class ObjectGroupList
	{
		public String name;
		public String placeId;
		public String categoryId;
		public String latitude;
		public String longtitude;
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}


	/**
	 * Matches only children of top-level items. Top-level items and deeper levels are not
	 * searched. Matching is a case-insensitive substring test, so "gold" matches "Gold Price" and
	 * an empty key matches every named child. A null key returns null. Matches are the same child
	 * objects, added to a new list in tree order.
	 */
	public CmRealTimeCategory searchLop2(String skey)
	{
		CmRealTimeCategory kq = null;
		if(skey != null)
		{
			skey = skey.toLowerCase();
			kq = new CmRealTimeCategory();
			kq.list = new ArrayList<CmRealTimeCategory.ItemRealTimeCategory>();
			if(list != null && list.size() > 0)
				for(int i = 0; i < list.size(); i++)
				{
					ArrayList<ItemRealTimeCategory> arrChildren = list.get(i).children;
					if(arrChildren != null && arrChildren.size() > 0)
					{
						for(int j = 0; j < arrChildren.size(); j++)
						{
							String name = arrChildren.get(j).name;
							if(name != null && name.toLowerCase().contains(skey))
							{
								kq.list.add(arrChildren.get(j));
							}
						}
					}
				}
		}
		return kq;
	}

	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
