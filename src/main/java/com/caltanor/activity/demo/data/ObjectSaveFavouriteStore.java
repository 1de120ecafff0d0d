/*
 * Keeps favourited stores with the newest first, unique by store id and capped at MAX_ITEM.
 * addItem inserts or moves an entry to the front, removeItem and checkItemInList find entries by
 * id, and the getArray methods give index-aligned logo, name and address strings. Each mutator and
 * check creates the list first if it is null.
 */
package com.caltanor.activity.demo.data;

import java.util.ArrayList;

public class ObjectSaveFavouriteStore {

	/**
	 * The cap is 30; addItem drops the tail entry past it.
	 */
	private final int MAX_ITEM = 30;
	public ArrayList<ItemSaveFavouriteStore> arrItems;

	public ObjectSaveFavouriteStore() {
		arrItems = new ArrayList<ItemSaveFavouriteStore>();

	}

	/**
	 * Null or empty input is ignored, so the list cannot be emptied through this method.
	 */
	public void setData(ArrayList<ItemSaveFavouriteStore> values) {
		if (values == null || values.size() <= 0) {
			return;
		}

		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveFavouriteStore>();
		}
		arrItems.clear();
		for (int i = 0; i < values.size(); i++) {
			arrItems.add(values.get(i));
		}
	}

	/**
	 * Stops after the first entry whose id matches; an unknown id changes nothing.
	 */
	public void removeItem(int idStore) {
		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveFavouriteStore>();
		}
		for (int i = 0; i < arrItems.size(); i++) {

			if (arrItems.get(i).id == idStore) {
				arrItems.remove(i);
				break;
			}
		}
	}

	/**
	 * Linear scan by id; returns false for an empty list.
	 */
	public boolean checkItemInList(int idStore) {
		boolean bRet = false;
		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveFavouriteStore>();
		}
		for (int i = 0; i < arrItems.size(); i++) {

			if (arrItems.get(i).id == idStore) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * The same id already in the list is removed before the insert, keeping ids unique.
	 */
	public void addItem(ItemSaveFavouriteStore value) {
		try {
			if (value == null) {
				return;
			}
			if (arrItems == null) {
				arrItems = new ArrayList<ItemSaveFavouriteStore>();
			}
			for (int i = 0; i < arrItems.size(); i++) {

				if (arrItems.get(i).id == value.id) {
					arrItems.remove(i);
					break;
				}
			}

			// The newest entry goes to index 0; if that makes 31 entries, the one at index 30, the
			// oldest, is removed.
			arrItems.add(0, value);
			if (arrItems.size() > MAX_ITEM) {
				arrItems.remove(MAX_ITEM);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when empty; a null idLogo is turned into the text "null".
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
