/*
 * Defines the column names and the CREATE statement for t_FUNCTION_TABLE, plus the create and
 * upgrade steps that the database helper calls. An upgrade does not migrate anything: any version
 * change drops the table and rebuilds it empty.
 */
package contentprovider2.recentfunction;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RecentFunctionTable {

	// Database table
	public static final String FUNCTION_TABLE = "t_FUNCTION_TABLE";
	/**
	 * Android's CursorAdapter expects the row-id column to be named "_id".
	 */
	public static final String _ID = "_id";
	public static final String ACTIVITY_NAME = "c_activity_name";
	public static final String NEED_LOGIN = "c_need_login";
	public static final String TITLE = "c_title";
	public static final String LANGUAGE_ID = "c_idlanguage";
	public static final String COUNT = "c_count";
	public static final String ICON = "c_icon";

	// Database creation SQL statement
	private static final String DATABASE_CREATE = "create table "
			+ FUNCTION_TABLE 
			+"("
		    +_ID
			+" integer primary key autoincrement, " 
		    +ACTIVITY_NAME+" VARCHAR(255), " 
		    +NEED_LOGIN+" INTEGER, " 
		    +TITLE+" VARCHAR(255), "
			+LANGUAGE_ID+" INTEGER, "
			+COUNT+" INTEGER, "
		    +ICON+" INTEGER "
			+ ");";
	

	/**
	 * A plain "create table" fails if the table already exists, so this runs only on a new
	 * database or right after the drop in onUpgrade.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(RecentFunctionTable.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when the table is missing. The drop has to come
		// before onCreate, or the create statement would fail.
		database.execSQL("DROP TABLE IF EXISTS " + FUNCTION_TABLE);
		onCreate(database);
	}
}
