package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of the user's job-seeking posts. It starts empty, and the getter and setter expose
 * the list directly. Each entry carries id, status, title, expiry, deadline and creation date.
 */
public class CmQuanLyListTinCanViec {
	private ArrayList<ObjectTinCanViec> postList = new ArrayList<ObjectTinCanViec>();
	
	public List<ObjectTinCanViec> getPostList()
	{
		return postList;
	}
	
	public void setPostList(List<ObjectTinCanViec> postList)
	{
		// The argument must be an ArrayList or null. Any other List type throws ClassCastException
		// at this cast.
		this.postList = (ArrayList<ObjectTinCanViec>) postList;
	}
	
	public class ObjectTinCanViec
	{
		/**
		createDate":"NgÃ y 28-04-2016",
		"jobTitle":"ok test",
		"deadline":"NgÃ y 31-05-2016",
		"status":0,
		"id":70
		 */
		public int id;
		public int status;
		public String jobTitle;
		public String exDate;
		public String deadline;
		public String createDate;
	}
}
