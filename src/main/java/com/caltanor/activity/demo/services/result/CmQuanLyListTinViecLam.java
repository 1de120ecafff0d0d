package com.caltanor.activity.demo.services.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of the user's job posts. It starts empty, and the getter and setter expose the list
 * directly. Each entry carries id, status, job title, expiry, deadline and creation date.
 */
public class CmQuanLyListTinViecLam {
	private ArrayList<ObjectTinViecLam> postList = new ArrayList<ObjectTinViecLam>();
	
	public List<ObjectTinViecLam> getPostList()
	{
		return postList;
	}
	
	public void setPostList(List<ObjectTinViecLam> postList)
	{
		// Only an ArrayList or null is accepted. Another List implementation fails this cast at
		// runtime.
		this.postList = (ArrayList<ObjectTinViecLam>) postList;
	}
	
	public class ObjectTinViecLam
	{
		/**
		createDate":"NgÃ y 17-07-2015",
		"jobTitle":"abc",
		"deadline":"Hạn nộp CV",
		"status":0,
		"id":6
		 */
		public int id;
		public int status;
		public String jobTitle;
		public String exDate;
		public String deadline;
		public String createDate;
	}
}
