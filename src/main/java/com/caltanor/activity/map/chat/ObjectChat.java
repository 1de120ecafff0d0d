package com.caltanor.activity.map.chat;

/**
 * Plain holder with public fields, and no constructor logic or validation.
 */
public class ObjectChat {
	public long id;
	public String id_tin;// id tin
	public String title;
	public String content;// noi dung
	public String sphone;// so phone nguoi gui
	public String mphone;// so phone cua minh
	public long time;// thoi gian
	public int status;
	public boolean bDelete = false;
	public int nTrangThai;
}
