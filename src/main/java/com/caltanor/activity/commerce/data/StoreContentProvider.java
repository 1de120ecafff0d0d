package com.caltanor.activity.commerce.data;

import contentprovider2.TableContentProvider;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The stores shown on the shop home (tStoreFrontTable in tStoreFrontTable.db).
 */
public class StoreContentProvider extends TableContentProvider {
	public static final String AUTHORITY = "com.cynelin.commerce.store";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + StoreTable.TABLE_NAME);

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new StoreDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return StoreTable.TABLE_NAME;
	}
}
