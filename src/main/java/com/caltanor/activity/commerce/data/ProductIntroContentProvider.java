package com.caltanor.activity.commerce.data;

import contentprovider2.TableContentProvider;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The products shown on the shop home (cProductIntroTable in tProductIntroTable.db).
 */
public class ProductIntroContentProvider extends TableContentProvider {
	public static final String AUTHORITY = "com.cynelin.commerce.productintro";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ProductIntroTable.TABLE_NAME);

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new ProductIntroDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return ProductIntroTable.TABLE_NAME;
	}
}
