package com.caltanor.activity.demo.services.result;

import java.util.List;

public class CmRapPhimTaiDiaDiem extends CmObject
{
	/// Trả về thông tin rạp phim
	public String image;
	
	public List<Group> groups;
	
	
	public static class Group
	{
	  public List<MovieItem>  list;
	  public boolean isSelected;
	  public String date;
	}
	
    /**
     * MovieItem is non-static while Group is static, so creating a MovieItem directly needs an
     * enclosing CmRapPhimTaiDiaDiem.
     */
    public class MovieItem
    {
        /// <summary>
        /// Link video can khai thac
        /// </summary>
        public String link;
        /// <summary>
        /// Hieu ung phim
        /// </summary>
        public String effect;
        public String color;
        /// <summary>
        /// Ten phim
        /// </summary>
        public String title;
        public String time;
    }
}
