/*
 * Serializable category record whose only logic returns the name, or an empty string when the
 * language argument is null or the name is null or empty.
 */
package com.caltanor.activity.demo.services.result;

import java.io.Serializable;

public class Categories implements Serializable {
	private static final long serialVersionUID = 1L;
	public int catId;
	public String name;
	public String summary;
	public String icon;
	public int order;
	public int parentId;
	public int status;
	public String parentName;
	public String SmallIconURL = "";

	/**
	 * sLanguage is only checked for null and never selects a translation, so "en" and "vi" both
	 * return the same name.
	 */
	public String getShopCategoryNameByLanguage(String sLanguage) {
		String kq = "";
		if (sLanguage != null) {
			if (name != null) {
				if (name.length() > 0) {
					kq = name;
				}
			}
		}
		return kq;
	}
}
