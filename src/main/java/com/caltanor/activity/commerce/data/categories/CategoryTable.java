/*
 * Holds the column names and schema of the category table that the category tasks query by name.
 * It also provides create and upgrade hooks that act on a database handle passed in by the caller.
 */
package com.caltanor.activity.commerce.data.categories;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CategoryTable {
	public static final String TABLE_NAME = "tCategoryTable";
	public static final String _ID = "_id";

	public static final String PARRENT_ROOT_ID = "cPARRENT_ROOT_ID";
	public static final String PARRENT_ID = "cPARRENT_ID";
	public static final String IS_SELECTED = "cIS_SELECTED";
	public static final String ICON = "cICON";
	public static final String NAME = "cNAME";
	public static final String STATUS = "cSTATUS";
	public static final String CAT_ID = "cCAT_ID";
	public static final String CAT_ORD = "cCAT_ORD";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ "(" + _ID + " integer primary key autoincrement, "
			+ PARRENT_ROOT_ID + " INTEGER, " + PARRENT_ID + " INTEGER, "
			+ IS_SELECTED + " INTEGER, " + ICON + " VARCHAR(255), " + NAME
			+ " VARCHAR(500), " + STATUS + " INTEGER, " + CAT_ID
			+ " INTEGER, " + CAT_ORD + " INTEGER );";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Any version change drops the table and recreates it empty, so all stored categories are
	 * lost. oldVersion and newVersion are used only in the log message.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(CategoryTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
