/*
 * Cinema response: an image plus groups, each pairing a date with movie items of link, effect,
 * color, title and time.
 */
package com.caltanor.activity.demo.services.result;

import java.util.List;

public class CmRapPhimTinTongHop extends CmObject
{
	/// Trả về thông tin rạp phim
	public String image;
	
	public List<Group> groups;
	
	
	public static class Group
	{
	  public String date;
	  public List<MovieItem> list;
	}
	
    public class MovieItem
    {
        public String link;
        public String effect;
        public String color;
        public String title;
        public String time;
    }
}
