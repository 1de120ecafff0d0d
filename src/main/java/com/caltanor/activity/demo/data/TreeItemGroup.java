/*
 * Groups TreeItemChild rows under a titled group with its own selection flags. addItem appends
 * children, and unCheckAll and setSelect set every child's isSelect flag. getTotalCheck counts the
 * selected children.
 */
package com.caltanor.activity.demo.data;

import java.util.ArrayList;

public class TreeItemGroup {
	public boolean isSelect = false;
	public boolean isClik = false;
	public int id;
	public String title = "";
	public ArrayList<TreeItemChild> arrItemChild;

	public TreeItemGroup() {
		isSelect = false;
		title = "";
		arrItemChild = new ArrayList<TreeItemChild>();
	}

	/**
	 * A null child is ignored; if the list is null, the group's isSelect and title are also reset
	 * before the list is created.
	 */
	public void addItem(TreeItemChild value) {
		if (value == null) {
			return;
		}
		if (arrItemChild == null) {
			isSelect = false;
			title = "";
			arrItemChild = new ArrayList<TreeItemChild>();
		}
		arrItemChild.add(value);
	}

	public void unCheckAll() {
		if (arrItemChild == null || arrItemChild.size() <= 0) {
			return;
		}
		for (int i = 0; i < arrItemChild.size(); i++) {
			arrItemChild.get(i).isSelect = false;
		}
	}

	/**
	 * Sets the flag on the children only; the group's own isSelect field is left unchanged.
	 */
	public void setSelect(boolean bIsSelect) {
		if (arrItemChild == null || arrItemChild.size() <= 0) {
			return;
		}
		for (int i = 0; i < arrItemChild.size(); i++) {
			arrItemChild.get(i).isSelect = bIsSelect;
		}
	}

	/**
	 * If the group itself is selected, every child counts, whatever its own flag: 5 children give
	 * 5. Otherwise only the children with isSelect set are counted.
	 */
	public int getTotalCheck() {
		int nRet = 0;
		if (arrItemChild == null) {
			arrItemChild = new ArrayList<TreeItemChild>();
		}
		if (isSelect) {
			return arrItemChild.size();
		}
		for (int i = 0; i < arrItemChild.size(); i++) {
			if (arrItemChild.get(i).isSelect) {
				nRet++;
			}
		}
		return nRet;
	}
}
