/*
 * Opens tProductIntroTable.db at version 5 and hands table creation and upgrades to
 * ProductIntroTable, so raising the version number drops and recreates that table on the next
 * open.
 */
package com.caltanor.activity.commerce.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductIntroDataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tProductIntroTable.db";
	private static final int DATABASE_VERSION = 5;


	public ProductIntroDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		ProductIntroTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ProductIntroTable.onUpgrade(db, oldVersion, newVersion);
	}

}
