/*
 * Keeps favourited products with the newest first, unique by the pair of store id and product id,
 * and capped at MAX_ITEM_PRODUCT. addItem, removeItem and checkItemInList all match on that same
 * pair. The getArray methods project the list into index-aligned strings for logo, product name
 * and formatted price. Each mutator and check first creates the list if it is null.
 */
package com.caltanor.activity.demo.data;

import com.caltanor.activity.demo.services.data.VVCommon;

import java.util.ArrayList;

public class ObjectSaveFavouriteProduct {
	private final int id = 1;
	/**
	 * The cap is 30 entries; addItem removes the tail beyond it.
	 */
	private final int MAX_ITEM_PRODUCT = 30;
	public ArrayList<ItemSaveFavouriteProduct> arrItems;

	public ObjectSaveFavouriteProduct() {
		arrItems = new ArrayList<ItemSaveFavouriteProduct>();

	}

	/**
	 * Null or empty input leaves the current list untouched; otherwise the contents are replaced
	 * by the given references.
	 */
	public void setData(ArrayList<ItemSaveFavouriteProduct> values) {
		if (values == null || values.size() <= 0) {
			return;
		}

		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveFavouriteProduct>();
		}
		arrItems.clear();
		for (int i = 0; i < values.size(); i++) {
			arrItems.add(values.get(i));
		}
	}

	/**
	 * Removes only the first match for the store and product pair and does nothing if none
	 * matches.
	 */
	public void removeItem(int idStore, int idProduct) {
		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveFavouriteProduct>();
		}
		for (int i = 0; i < arrItems.size(); i++) {

			if (arrItems.get(i).idStore == idStore
					&& arrItems.get(i).idProduct == idProduct) {
				arrItems.remove(i);
				break;
			}
		}
	}

	/**
	 * Returns true once an entry matches both ids; an empty list gives false.
	 */
	public boolean checkItemInList(int idStore, int idProduct) {
		boolean bRet = false;
		if (arrItems == null) {
			arrItems = new ArrayList<ItemSaveFavouriteProduct>();
		}
		for (int i = 0; i < arrItems.size(); i++) {

			if (arrItems.get(i).idStore == idStore
					&& arrItems.get(i).idProduct == idProduct) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * Re-adding an existing pair removes the old entry first, so it moves to the front instead of
	 * appearing twice.
	 */
	public void addItem(ItemSaveFavouriteProduct value) {
		try {
			if (value == null) {
				return;
			}
			if (arrItems == null) {
				arrItems = new ArrayList<ItemSaveFavouriteProduct>();
			}
			for (int i = 0; i < arrItems.size(); i++) {

				if (arrItems.get(i).idStore == value.idStore
						&& arrItems.get(i).idProduct == value.idProduct) {
					arrItems.remove(i);
					break;
				}
			}
			// them phan tu moi vao dau danh sach
			arrItems.add(0, value);

			// gioi han so phan tu, xoa phan tu cuoi neu vuot qua
			if (arrItems.size() > MAX_ITEM_PRODUCT) {
				// After the insert the size is at most 31, so removing index 30 drops the single
				// oldest entry.
				arrItems.remove(MAX_ITEM_PRODUCT);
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

	public ArrayList<String> getArrayName() {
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

	/**
	 * Despite the name, this yields formatted prices, not addresses.
	 */
	public ArrayList<String> getArrayAddress() {
		if (arrItems == null || arrItems.size() <= 0) {
			return null;
		}
		ArrayList<String> arrValues = new ArrayList<String>();
		for (int i = 0; i < arrItems.size(); i++) {
			// A null priceOfProduct becomes "null" here, which fails to parse.
			String value = arrItems.get(i).priceOfProduct + "";
			try {
				// Any parse or formatting exception falls back to "0"; for example, an empty price
				// string throws NumberFormatException and gives "0".
				value = VVCommon.formatMoney(Double.parseDouble(value));
			} catch (Exception e) {
				value = "0";
			}
			// Appends a space and the lower-cased suffix literal to each value, including the "0"
			// fallback.
			value = value + " " + "VN\u0110".toLowerCase();

			arrValues.add(value);
		}
		return arrValues;
	}

}
