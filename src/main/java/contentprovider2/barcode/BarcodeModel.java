package contentprovider2.barcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import contentprovider2.barcode.data.BarcodeObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Static helpers over the barcode history; every read and write goes through the ContentResolver
 * at BarcodeContentProvider.CONTENT_URI.
 */
public class BarcodeModel {

	public final static Uri historyContentUri = BarcodeContentProvider.CONTENT_URI;

	/**
	 * Create a new BarcodeObject and save it in the provider
	 *
	 * @param content
	 *            content
	 * @param createdDate
	 *            create Date
	 * @param context
	 *            context
	 */
	public static void save(String imgPath, String content, long createdDate, long modifiedDate, String name,
			int pManufacturerId, String pGcpCode, String pGlnCode, String pName, String pDescription, String pAddress,
			String pTel, String pFax, int pStatus, Context context) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(BarcodeTable.CONTENT, content);
		// Both dates are set on insert. Later updates change only MODIFIED_DATE, so CREATED_DATE
		// keeps the first save time.
		contentValues.put(BarcodeTable.CREATED_DATE, createdDate);
		contentValues.put(BarcodeTable.MODIFIED_DATE, modifiedDate);
		contentValues.put(BarcodeTable.NAME, name);

		contentValues.put(BarcodeTable.pAddress, pAddress);
		contentValues.put(BarcodeTable.pDescription, pDescription);
		contentValues.put(BarcodeTable.pFax, pFax);
		contentValues.put(BarcodeTable.pGcpCode, pGcpCode);
		contentValues.put(BarcodeTable.pGlnCode, pGlnCode);
		contentValues.put(BarcodeTable.pManufacturerId, pManufacturerId);
		contentValues.put(BarcodeTable.pName, pName);
		contentValues.put(BarcodeTable.pStatus, pStatus);
		contentValues.put(BarcodeTable.pTel, pTel);
		contentValues.put(BarcodeTable.PATH, imgPath);

		context.getContentResolver().insert(historyContentUri, contentValues);
	}

	/**
	 * Update a BarcodeObject
	 */
	public static void update(int id, String path, String content, long modifiedDate, String name, int pManufacturerId,
			String pGcpCode, String pGlnCode, String pName, String pDescription, String pAddress, String pTel,
			String pFax, int pStatus, Context context) {

		ContentValues contentValues = new ContentValues();
		contentValues.put(BarcodeTable.CONTENT, content);
		contentValues.put(BarcodeTable.MODIFIED_DATE, modifiedDate);
		contentValues.put(BarcodeTable.NAME, name);

		contentValues.put(BarcodeTable.pAddress, pAddress);
		contentValues.put(BarcodeTable.pDescription, pDescription);
		contentValues.put(BarcodeTable.pFax, pFax);
		contentValues.put(BarcodeTable.pGcpCode, pGcpCode);
		contentValues.put(BarcodeTable.pGlnCode, pGlnCode);
		contentValues.put(BarcodeTable.pManufacturerId, pManufacturerId);
		contentValues.put(BarcodeTable.pName, pName);
		contentValues.put(BarcodeTable.pStatus, pStatus);
		contentValues.put(BarcodeTable.pTel, pTel);
		contentValues.put(BarcodeTable.PATH, path);
		context.getContentResolver().update(historyContentUri, contentValues, BarcodeTable._ID + "=?",
				new String[] { id + "" });
	}

	public static void update(int id, String path, long lastModified, Context context) {

		ContentValues contentValues = new ContentValues();
		// Stored as text, matching the VARCHAR date column.
		contentValues.put(BarcodeTable.MODIFIED_DATE, lastModified + "");
		contentValues.put(BarcodeTable.PATH, path);
		context.getContentResolver().update(historyContentUri, contentValues, BarcodeTable._ID + "=?",
				new String[] { id + "" });
	}

	public static void updateName(int id, String name, Context context) {

		ContentValues contentValues = new ContentValues();
		// The concatenation turns a null name into the text "null" instead of storing NULL.
		contentValues.put(BarcodeTable.NAME, name + "");
		context.getContentResolver().update(historyContentUri, contentValues, BarcodeTable._ID + "=?",
				new String[] { id + "" });
	}

	/**
	 * Get the id of a BarcodeObject by its name in content provider
	 * 
	 * @param name
	 *            name
	 * @param context
	 *            context
	 * @return the id, or -1 if not found
	 */
	public static int getItemIdByName(String name, Context context) {
		int id = -1;
		Cursor c = context.getContentResolver().query(historyContentUri, null, BarcodeTable.NAME + "=?",
				new String[] { name }, null);
		if (c != null) {
			if (c.getCount() > 0) {
				// If several rows share this name, the id of the first row the provider returns is
				// used. No rows or a null cursor leaves -1.
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex(BarcodeTable._ID));
			}
			c.close();
		}
		return id;
	}

	/**
	 * Get the id of a BarcodeObject by its content in content provider
	 * 
	 * @param content
	 *            content
	 * @param context
	 *            context
	 * @return the id, or -1 if not found
	 */
	public static int getItemIdByContent(String content, Context context) {
		int id = -1;
		Cursor c = context.getContentResolver().query(historyContentUri, null, BarcodeTable.CONTENT + "=?",
				new String[] { content }, null);
		if (c != null) {
			// Duplicate content gives the first row's id. No rows or a null cursor leaves -1.
			if (c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex(BarcodeTable._ID));
			}
			c.close();
		}
		return id;
	}

	/**
	 * Get all barcode items in the content provider, newest modified first
	 *
	 * @param context
	 *            context
	 * @return Arraylist contained all the barcode items
	 */
	public static ArrayList<BarcodeObject> getAll(Context context) {
		ArrayList<BarcodeObject> historyList = new ArrayList<>();
		Cursor c = context.getContentResolver().query(historyContentUri, null, null, null, null);
		if (c != null) {
			// An empty cursor gives an empty list. A null cursor also gives an empty list and
			// skips the sort.
			if (c.moveToFirst()) {
				do {
					BarcodeObject item = new BarcodeObject(c);
					historyList.add(item);
				} while (c.moveToNext());
			}
			c.close();

			// Sort
			Collections.sort(historyList, new Comparator<BarcodeObject>() {
				@Override
				public int compare(BarcodeObject rhs, BarcodeObject lhs) {
					return (lhs.modifiedDate > rhs.modifiedDate ? 1 : (lhs.modifiedDate < rhs.modifiedDate ? -1 : 0));
				}
			});
		}

		return historyList;
	}

	/**
	 * Get the barcode items in the content provider by page, newest modified first
	 *
	 * @param context
	 *            context
	 * @return Arraylist contained the barcode items of the page
	 */
	public static ArrayList<BarcodeObject> getByPaging(Context context, int pageNum, int pageSize) {
		ArrayList<BarcodeObject> pagingList = new ArrayList<>();
		Cursor c = context.getContentResolver().query(historyContentUri, null, null, null,
				BarcodeTable.MODIFIED_DATE + " DESC LIMIT " + pageSize + " OFFSET " + (pageNum - 1) * pageSize);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					BarcodeObject item = new BarcodeObject(c);
					pagingList.add(item);
				} while (c.moveToNext());
			}
			c.close();
		}

		return pagingList;
	}

	/**
	 * Delete a barcode item with a given _id
	 *
	 * @param context
	 *            context
	 * @param id
	 *            id
	 */
	public static void delete(Context context, int id) {
		String selection = BarcodeTable._ID + "=?";
		String[] selectionArgs = { id + "" };
		context.getContentResolver().delete(historyContentUri, selection, selectionArgs);
	}

	/**
	 * Delete all barcode items saved in the provider
	 *
	 * @param context
	 *            context
	 */
	public static void deleteAll(Context context) {
		// AUTOINCREMENT ids start at 1, so this matches every row.
		String selection = BarcodeTable._ID + ">0";
		context.getContentResolver().delete(historyContentUri, selection, null);
	}

	/**
	 * Get a list of barcode items which have part of a given string in their name
	 *
	 * @param keyword
	 *            keyword
	 * @param context
	 *            context
	 * @return the list of barcode items
	 */
	public static ArrayList<BarcodeObject> getByName(String keyword, Context context) {
		ArrayList<BarcodeObject> historyList = new ArrayList<>();
		// The keyword is bound as an argument and wrapped in %. Any % or _ inside the keyword
		// still acts as a wildcard, and an empty keyword matches every non-null name.
		Cursor c = context.getContentResolver().query(historyContentUri, null,
				BarcodeTable.NAME + " like ?", new String[] { "%" + keyword + "%" }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					BarcodeObject item = new BarcodeObject(c);
					historyList.add(item);
				} while (c.moveToNext());
			}
			c.close();

			// Sort
			Collections.sort(historyList, new Comparator<BarcodeObject>() {
				@Override
				public int compare(BarcodeObject rhs, BarcodeObject lhs) {
					return (lhs.modifiedDate > rhs.modifiedDate ? 1 : (lhs.modifiedDate < rhs.modifiedDate ? -1 : 0));
				}
			});
		}
		return historyList;
	}

}
