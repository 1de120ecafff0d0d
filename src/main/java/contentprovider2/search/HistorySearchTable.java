/*
 * Defines the columns and the CREATE statement for the historysearch table, which stores a title,
 * a number and a type for each row. Any version change drops the table and recreates it empty.
 */
package contentprovider2.search;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class HistorySearchTable {

	// Database table
	public static final String TABLE_History_SEARCH = "historysearch";
	
	public static final String COLUMN_ID = "_id";
	/**
	 * This column is created as not null, so an insert without a title is rejected by SQLite.
	 */
	public static final String COLUMN_TITLE = "column_title";
	public static final String COLUMN_NUMBER = "column_number";
	public static final String COLUMN_TYPE = "column_type";

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_History_SEARCH + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TITLE + " text not null, "
			+ COLUMN_NUMBER + " integer, "
			+ COLUMN_TYPE+ " integer "
			+ ");";

	/**
	 * This fails if the table already exists, so it is only called on a new database or after the
	 * drop in onUpgrade.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(HistorySearchTable.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The drop must come before onCreate. IF EXISTS lets it succeed even when the table was
		// never created.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_History_SEARCH);
		onCreate(database);
	}
}
