package com.caltanor.activity.commerce.data.categories;

import contentprovider2.TableContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;


/**
 * The product categories and their selection state (tCategoryTable in tCategoryTable.db).
 */
public class CategoriesContentProvider extends TableContentProvider {
	public static final String AUTHORITY = "com.cynelin.commerce.categories";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CategoryTable.TABLE_NAME);

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new CategoryDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return CategoryTable.TABLE_NAME;
	}

	private static class CategoryDataBaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "tCategoryTable.db";
		private static final int DATABASE_VERSION = 1;

		CategoryDataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			CategoryTable.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			CategoryTable.onUpgrade(db, oldVersion, newVersion);
		}
	}
}
