/*
 * Defines the column names and creation SQL for the product intro table, which holds product name,
 * id, media, price, type and store id beside an autoincrement _id.
 */
package com.caltanor.activity.commerce.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProductIntroTable {
	public static final String TABLE_NAME = "cProductIntroTable";
	public static final String _ID = "_id";		
	public static final String PRODUCT_ID = "cPRODUCT_ID";
	public static final String PRODUCT_NAME = "cPRODUCT_NAME";
	public static final String MEDIA = "c_MEDIA";
	public static final String PRICE = "cPRICE";
	public static final String TYPE = "cTYPE";
	public static final String STORE_ID = "cSTORE_ID";
	
	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME
			+ "("
			+ _ID + " integer primary key autoincrement, "
			+ PRODUCT_NAME+" VARCHAR(500), "
			+ PRODUCT_ID+" INTEGER, "			
			+ MEDIA+" VARCHAR(500), "			
			+ PRICE+" INTEGER, "			
			+ TYPE+" INTEGER, "			
			+ STORE_ID+" INTEGER "			
			+ ");";
	
	// Method to create the table
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);		
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(ProductIntroTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Any version change, whatever oldVersion is, drops the table and recreates it empty, so
		// every stored product intro row is lost.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
