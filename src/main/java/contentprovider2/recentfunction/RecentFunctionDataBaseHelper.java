/*
 * Opens recentfunctiontable.db and passes table creation and upgrades to the static methods of
 * RecentFunctionTable, so the schema is defined only in that class.
 */
package contentprovider2.recentfunction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentFunctionDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "recentfunctiontable.db";
	/**
	 * When this number is raised, SQLiteOpenHelper calls onUpgrade on existing installs, and that
	 * drops the table along with every stored row.
	 */
	private static final int DATABASE_VERSION = 2;

	public RecentFunctionDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		RecentFunctionTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		RecentFunctionTable.onUpgrade(db, oldVersion, newVersion);
	}
}
