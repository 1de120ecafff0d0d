/*
 * Opens historysearch.db and passes table creation and upgrades to the static methods of
 * HistorySearchTable.
 */
package contentprovider2.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistorySearchDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "historysearch.db";
	/**
	 * Raising this number triggers onUpgrade, which wipes the whole search history.
	 */
	private static final int DATABASE_VERSION = 2;

	public HistorySearchDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		HistorySearchTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		HistorySearchTable.onUpgrade(db, oldVersion, newVersion);
	}

}
