/*
 * Defines the branch table's column names and schema, plus the create and drop-and-recreate steps
 * used by BranchDataBaseHelper. AsyncGetBranch uses the same constants to filter, sort and read
 * rows, so renaming a column here changes those queries too. Any upgrade discards all stored
 * branches.
 */
package contentprovider2.bank.branches;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BranchTable {
	public static final String BRANCH_TABLE = "BRANCH_TABLE";
	/**
	 * The lowercase "_id" name matches the row id column Android's CursorAdapter expects.
	 */
	public static final String _ID = "_id";
	public static final String ID = "cID";
	public static final String CODE = "cCODE";
	public static final String NAME_EN = "cNAME_EN";
	public static final String NAME_VI = "cNAME_VI";
	public static final String SMS = "cSMS";
	public static final String ORDER = "cOrder";
	public static final String PARENT_ID = "cPARENT_ID";
	public static final String PROVINCE_ID = "cPROVINCE_ID";
	
	/**
	 * CODE is text (VARCHAR(50)) while PARENT_ID and PROVINCE_ID are integers, which is why
	 * AsyncGetBranch reads code with getString and the two ids with getInt.
	 */
	private static final String DATABASE_CREATE = "create table " + BRANCH_TABLE + "(" 
			+ _ID + " integer primary key autoincrement, " 
			+ ID + "  integer, " 
			+ PARENT_ID + "  integer, " 
			+ NAME_EN + "  VARCHAR(255), " 
			+ NAME_VI + "  VARCHAR(255), " 
			+ CODE + "  VARCHAR(50), " 
			+ SMS + "  VARCHAR(20), "
			+ PROVINCE_ID + " integer, "
			+ ORDER + "  integer" 
			+ " );";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(BranchTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// The table is dropped and rebuilt from DATABASE_CREATE, so schema changes take effect
		// only through this path.
		database.execSQL("DROP TABLE IF EXISTS " + BRANCH_TABLE);
		onCreate(database);
	}
}
