/*
 * Result holding a tutorial menu and company details. menuList holds Tutorial entries, each
 * containing Group lists of Item text and link pairs. CompanyInfo carries contact strings,
 * download urls and SMS entries. sortTutorial orders the menu by ordering, toString emits the
 * whole result as JSON through Gson, and the isSelected flags default to false.
 */
package com.caltanor.activity.demo.services.result;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CmTutorial extends CmObject{
	public ArrayList<Tutorial> menuList;
	public CompanyInfo companyInfo;
	
	public class Tutorial{
		public int id;
		public String name;
		public int ordering;
		public boolean isSelected = false;
		public ArrayList<Group> group;
	}
	public class Group{
		public String groupName;
		public ArrayList<Item> items;
		public boolean isSelected = false;
	}
	public class Item{
		public String textConten;
		public String linkContent;
	}
	
	/**
	 * Sorts ascending by ordering: comparing ordering 2 with 5 returns -3, which places 2 first.
	 */
	public class TutorialComparator implements Comparator<Tutorial> {
		@Override
		public int compare(Tutorial object1, Tutorial object2) {
			return object1.ordering - object2.ordering;
		}
	}
	
	/**
	 * Sorts menuList in place. The sort is stable, so entries with equal ordering keep their input
	 * order, and a null menuList throws NullPointerException.
	 */
	public void sortTutorial() {
		Collections.sort(menuList, new TutorialComparator());
	}
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	public class CompanyInfo{
		public String companyName = "";
		public String companyAddress = "";
		public String companyPhone = "";
		public String companyFax = "";
		public String companyEmail;
		public String distance = "";
		public String website = "";
		public String banner = "";
		public String generalVideo = "";
		public List<ItemDownload> urls;
		public List<ItemSMS> smses;
	}
	
	public class ItemDownload{
		public String name;
		public String value;
		public boolean isSelected = false;
	}
	public class ItemSMS{
		public String name;
		public String value;
	}
}
