/*
 * Defines and creates the local SQLite store for chat messages: one table whose autoincrement id
 * is followed by five required text columns and four nullable numeric columns. The constructor
 * fixes the file name and schema version; the platform calls onCreate the first time the database
 * is opened and onUpgrade when the stored version is lower than DATABASE_VERSION. The column
 * constants are public so other code can build queries and content values with them.
 */
package com.caltanor.activity.map.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.VMLog;

public class ChatSQLiteHelper extends SQLiteOpenHelper {
	   
	public static final String TABLE_COMMENTS = "vmc";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_ID_TIN = "id_tin";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_MY_PHONE = "mphone";
	public static final String COLUMN_SEND_TO = "sphone";
	public static final String COLUMN_MESS = "content";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_FUNC_ID = "func_id";
	public static final String COLUMN_TRANG_THAI = "trang_thai";

	private static final String DATABASE_NAME = "vmc.db";
	/**
	 * Raising this number makes onUpgrade run on the next open.
	 */
	private static final int DATABASE_VERSION = 1;

	private String TAG = "ChatSQLiteHelper";
	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
	  + TABLE_COMMENTS + "(" 
		  + COLUMN_ID + " integer primary key autoincrement, "
		  + COLUMN_ID_TIN + " text not null, "
		  + COLUMN_TITLE + " text not null, "
		  + COLUMN_MY_PHONE + " text not null, "
		  + COLUMN_SEND_TO + " text not null, "
	      + COLUMN_MESS + " text not null, "
	      + COLUMN_STATUS + " interger, "
	      + COLUMN_TIME + " interger, "
	      + COLUMN_FUNC_ID + " interger, "
	      + COLUMN_TRANG_THAI + " interger);";
	  
	public ChatSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		VMLog.e(TAG, "onCreate : ====================<>======================");
		// Runs once per fresh database file; the four numeric columns have no not-null rule, so
		// inserts may leave them empty.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table before recreating it, so every stored message is lost on a version bump.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENTS);
	    onCreate(db);
	}
}
