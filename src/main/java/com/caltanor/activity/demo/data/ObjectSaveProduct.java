/*
 * Keeps a recently saved product list with the newest first, unique by product and store id and
 * capped at MAX_ITEM. addItem is the only way to add a single entry, and setData replaces the
 * whole list. The getArray methods return index-aligned strings for logo, product name, store name
 * and formatted price.
 */
package com.caltanor.activity.demo.data;

import com.caltanor.activity.demo.services.data.VVCommon;

import java.util.ArrayList;

public class ObjectSaveProduct {

	/**
	 * This list is capped at 20, lower than the other saved lists.
	 */
	private final int MAX_ITEM = 20;
	public ArrayList<ItemSaveProduct> arrItems;

	public ObjectSaveProduct() {
		arrItems = new ArrayList<ItemSaveProduct>();

	}

	/**
	 * Null or empty input returns early and leaves the list as it was.
	 */
	public void setData(ArrayList<ItemSaveProduct> values) {
		if (values == null || values.size() <= 0) {
			return;
		}

		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveProduct>();
		}
		arrItems.clear();
		for (int i = 0; i < values.size(); i++) {
			arrItems.add(values.get(i));
		}
	}

	public void addItem(ItemSaveProduct value) {
		try {
			if (value == null) {
				return;
			}
			if (arrItems == null) {
				arrItems = new ArrayList<ItemSaveProduct>();
			}
			for (int i = 0; i < arrItems.size(); i++) {

				// An entry counts as the same only when both the product id and the store id
				// match.
				if (arrItems.get(i).idProduct == value.idProduct
						&& arrItems.get(i).idStore == value.idStore) {
					arrItems.remove(i);
					break;
				}
			}
			// them phan tu moi vao dau danh sach
			arrItems.add(0, value);

			// gioi han so phan tu, xoa phan tu cuoi neu vuot qua
			if (arrItems.size() > MAX_ITEM) {
				// With at most 21 entries after the insert, removing index 20 drops the oldest
				// one.
				arrItems.remove(MAX_ITEM);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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

	/**
	 * Returns null when there are no items; a null product name is added as null.
	 */
	public ArrayList<String> getArrayNameProduct() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			String value = arrItems.get(i).nameProduct;

			arrValues.add(value);
		}
		return arrValues;
	}

	public ArrayList<String> getArrayNameStore() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			String value = arrItems.get(i).nameStore;

			arrValues.add(value);
		}
		return arrValues;
	}

	/**
	 * Returns null when empty; otherwise each price goes through VVCommon.formatMoney.
	 */
	public ArrayList<String> getArrayPrice() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			// A null or non-numeric price fails to parse and becomes "0", then the lower-cased
			// suffix is appended after a space.
			String value = arrItems.get(i).price + "";
			try {
				value = VVCommon.formatMoney(Double.parseDouble(value));
			} catch (Exception e) {
				value = "0";
			}
			value = value + " " + "VN\u0110".toLowerCase();

			arrValues.add(value);
		}
		return arrValues;
	}

}
