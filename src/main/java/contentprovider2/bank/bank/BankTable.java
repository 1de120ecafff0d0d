/*
 * Holds the bank table's column names and create statement, plus the create and upgrade steps that
 * BankDataBaseHelper calls. An upgrade drops the table and recreates it empty, so all stored rows
 * are lost on any version change.
 */
package contentprovider2.bank.bank;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BankTable {
	public static final String BANK_TABLE = "t_BANK_TABLE";
	public static final String _ID = "_ID";
	public static final String ID = "cID";
	public static final String CODE = "cCODE";
	public static final String NAME_EN = "cNAME_EN";
	public static final String NAME_VI = "cNAME_VI";
	public static final String SMS = "cSMS";
	public static final String ORDER = "cOrder";
	
	/**
	 * _ID is the autoincrement key; cID holds a separate id with no uniqueness constraint, so
	 * duplicate cID values are accepted.
	 */
	private static final String DATABASE_CREATE = "create table " + BANK_TABLE + "(" 
			+ _ID + " integer primary key autoincrement, " 
			+ ID + "  integer, " 
			+ CODE + "  integer, " 
			+ NAME_EN + " VARCHAR(255), " 
			+ NAME_VI + " VARCHAR(255), " 
			+ SMS + " VARCHAR(20), "
			+ ORDER + " integer" 
			+ " );";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(BankTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS lets the drop succeed even when the table is absent; onCreate then rebuilds it
		// with the current schema.
		database.execSQL("DROP TABLE IF EXISTS " + BANK_TABLE);
		onCreate(database);
	}
}
