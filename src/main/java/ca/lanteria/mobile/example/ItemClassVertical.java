/*
 * Holds one grid item: an id, a name, an icon drawable, an optional second drawable, a background
 * resource, an optional Activity class, nIdChucNangTongHop and sl. The four constructors differ in
 * which optional fields they set. Those without an nIdChucNangTongHop argument set it to
 * KHONG_PHAI_CHUC_NANG, and drawable1 and sl stay 0 unless passed.
 */
package ca.lanteria.mobile.example;

import android.app.Activity;

public class ItemClassVertical {
	/**
	 * Sentinel value -1, used as the default for nIdChucNangTongHop.
	 */
	public static final int KHONG_PHAI_CHUC_NANG = -1;
	
	public int drawable1;
	
	public int nIdChucNangTongHop = KHONG_PHAI_CHUC_NANG;
	
	public Class<? extends Activity> activityClass;
	
	private long id;
	
	private int sl = 0;
	
	private String name;
	
	public int drawable;
	
	public int background;

	/**
	 * Returns null for items built with a null class, as ExampleActivity does.
	 */
	public Class<? extends Activity> getActivity()
	{
		return activityClass;
	}
	
	public ItemClassVertical(long id, String name, int drawable, int background, Class<? extends Activity> activityClass) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.activityClass = activityClass;
		this.background = background;
		nIdChucNangTongHop = KHONG_PHAI_CHUC_NANG;
	}
	
	public ItemClassVertical(long id, String name, int drawable, int background, Class<? extends Activity> activityClass, int nIdChucNangTongHop) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.activityClass = activityClass;
		this.background = background;
		this.nIdChucNangTongHop = nIdChucNangTongHop;
	}
	/**
	 * sl comes first here, so this overload is chosen only when a leading int precedes the long
	 * id.
	 */
	public ItemClassVertical(int sl,long id, String name,int drawable, int background, Class<? extends Activity> activityClass) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.activityClass = activityClass;
		this.background = background;
		this.nIdChucNangTongHop = KHONG_PHAI_CHUC_NANG;
		this.sl = sl;
	}
	public ItemClassVertical(long id, String name, int drawable,int drawable1, int background, Class<? extends Activity> activityClass,int nIdChucNangTongHop) {
		this.id = id;
		this.name = name;
		this.drawable = drawable;
		this.drawable1 = drawable1;
		this.activityClass = activityClass;
		this.background = background;
		this.nIdChucNangTongHop = nIdChucNangTongHop;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	public int getSL() {
		return sl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Sets sl, the value read back by getSL.
	 */
	public void setDL(int sl) {
		this.sl = sl;
	}

	public int getDrawable() {
		return drawable;
	}
	public int getBackground() {
		return background;
	}
	
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	
	public void setBackground(int nIdBackground) {
		this.background = nIdBackground;
	}
	
	
}
