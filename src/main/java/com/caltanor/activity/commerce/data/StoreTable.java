/*
 * Holds the column names and creation SQL for one store table, plus the two schema hooks the
 * database helper calls. The async store loader reads rows using these same column constants, so
 * renaming one changes both the schema and those reads.
 */
package com.caltanor.activity.commerce.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class StoreTable {
	//tStoreFrontTable
	// Database table
	  public static final String TABLE_NAME = "tStoreFrontTable";
	  
	  public static final String _ID = "_id";
	  public static final String PARRENT_ID = "c_PARRENT_ID";
	  public static final String STORE_ID = "c_STORE_ID";
	  public static final String STORE_NAME = "c_STORE_NAME";
	  public static final String ORDER = "c_ORDER";
	  public static final String MEDIA ="c_MEDIA";
	  public static final String TYPE ="c_type";
	  public static final String ALWAYDISPLAY ="cALWAYDISPLAY";

	  // Database creation SQL statement
	  private static final String DATABASE_CREATE = "create table " + TABLE_NAME
	      + "(" + _ID + " integer primary key autoincrement, " +
	      STORE_NAME + " VARCHAR(500), " +
	      STORE_ID + " INTEGER, " +
	      PARRENT_ID + " INTEGER, " +
	      MEDIA + " VARCHAR(255), " +
	      ORDER + " INTEGER, " +
	      TYPE + " INTEGER, " +
	      ALWAYDISPLAY + " INTEGER " +
	      ");";

	  public static void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
	  }

	  /**
	   * Runs when the helper's stored version is lower than DATABASE_VERSION. Instead of
	   * migrating, it drops the table and recreates it empty, so every saved store row is lost and
	   * must be loaded again.
	   */
	  public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		    Log.w(StoreTable.class.getName(), "Upgrading database from version " + oldVersion + " to " +
		        newVersion + ", which will destroy all old data");
		    database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		    onCreate(database);
		  }
}
