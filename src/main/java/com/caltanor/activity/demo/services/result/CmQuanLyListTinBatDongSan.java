package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of the user's real-estate posts. It starts empty, and the list is exposed directly
 * through its getter and setter. Each entry carries id, status, area and price ranges, title, and
 * date strings.
 */
public class CmQuanLyListTinBatDongSan {
	private ArrayList<ObjectTinBatDongSan> postList = new ArrayList<ObjectTinBatDongSan>();
	
	public List<ObjectTinBatDongSan> getPostList()
	{
		// Returns the internal list itself, so changes made by the caller change this object.
		return postList;
	}
	
	public void setPostList(List<ObjectTinBatDongSan> postList)
	{
		// The cast needs an ArrayList. Any other List implementation throws ClassCastException,
		// and null is stored as is.
		this.postList = (ArrayList<ObjectTinBatDongSan>) postList;
	}
	
	public class ObjectTinBatDongSan
	{
		/**
		{"area":"0-0",
		"exDate":"NgÃ y 25-11-2015",
		"price":"0-0",
		"title":"test",
		"createDate":"NgÃ y 26-08-2015",
		"status":0,
		"id":111}
		 */
		public int id;
		public int status;
		public String area;
		public String exDate;
		public String price;
		public String title;
		public String createDate;
	}
}
