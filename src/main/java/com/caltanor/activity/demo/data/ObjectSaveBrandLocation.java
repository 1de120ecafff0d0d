/*
 * Keeps a list of brand location items with the newest first, unique by id and capped at MAX_ITEM.
 * setData replaces the whole list and addItem moves or inserts one entry at the front. The
 * getArray methods turn the list into string lists of logo ids, names and addresses, index-aligned
 * with arrItems.
 */
package com.caltanor.activity.demo.data;

import java.util.ArrayList;

public class ObjectSaveBrandLocation {

	/**
	 * The cap is 30; addItem trims back to this after each insert.
	 */
	private final int MAX_ITEM = 30;
	public ArrayList<ItemSaveBrandLocation> arrItems;

	public ObjectSaveBrandLocation() {
		arrItems = new ArrayList<ItemSaveBrandLocation>();

	}

	/**
	 * Null or empty input returns early, so this never clears the list; otherwise the list is
	 * cleared and the given references are copied in order.
	 */
	public void setData(ArrayList<ItemSaveBrandLocation> values) {
		if (values == null || values.size() <= 0) {
			return;
		}

		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveBrandLocation>();
		}
		arrItems.clear();
		for (int i = 0; i < values.size(); i++) {
			arrItems.add(values.get(i));
		}
	}

	public void addItem(ItemSaveBrandLocation value) {
		try {
			if (value == null) {
				return;
			}
			if (arrItems == null) {
				arrItems = new ArrayList<ItemSaveBrandLocation>();
			}
			// Drops an existing entry with the same id so the item appears once, then moves to the
			// front.
			for (int i = 0; i < arrItems.size(); i++) {
				if (arrItems.get(i).id == value.id) {
					arrItems.remove(i);
					break;
				}
			}
			arrItems.add(0, value);

			// The list holds at most MAX_ITEM before the insert, so one removal at index MAX_ITEM
			// drops the oldest entry: 31 items become 30.
			if (arrItems.size() > MAX_ITEM) {
				arrItems.remove(MAX_ITEM);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when there are no items; a null idLogo becomes the text
	 * "null" through the concatenation.
	 */
	public ArrayList<String> getArrayLogo() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			String value = arrItems.get(i).idLogo + "";
			arrValues.add(value);
		}
		return arrValues;
	}

	public ArrayList<String> getArrayName() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			String value = arrItems.get(i).name;

			arrValues.add(value);
		}
		return arrValues;
	}

	public ArrayList<String> getArrayAddress() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			String value = arrItems.get(i).address;

			arrValues.add(value);
		}
		return arrValues;
	}

}
