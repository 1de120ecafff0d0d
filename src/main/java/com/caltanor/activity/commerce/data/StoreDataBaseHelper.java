/*
 * Opens the SQLite file tStoreFrontTable.db at schema version 10 and hands table creation and
 * upgrades to StoreTable, so raising DATABASE_VERSION makes the next open drop and rebuild the
 * store table empty.
 */
package com.caltanor.activity.commerce.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoreDataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tStoreFrontTable.db";
	private static final int DATABASE_VERSION = 10;

	public StoreDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StoreTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StoreTable.onUpgrade(db, oldVersion, newVersion);
	}
}
