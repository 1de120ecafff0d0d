/*
 * Defines the schema of PROVINCE_TABLE and the static create and upgrade steps that
 * ProvinceDataBaseHelper calls from its own onCreate and onUpgrade. Column names are public
 * constants for use in queries and ContentValues.
 */
package contentprovider2.bank.provinces;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProvinceTable {

	public static final String PROVINCE_TABLE = "PROVINCE_TABLE";
	/**
	 * _id is the autoincrement primary key, separate from the cID column that holds the record's
	 * own ID.
	 */
	public static final String _ID = "_id";
	public static final String ID = "cID";
	public static final String ORDER = "cOrder";
	/**
	 * Kept as an integer column because SQLite has no boolean type.
	 */
	public static final String IS_SELECTED = "cIS_SELECTED";
	public static final String NAME_VI = "cNAME_VI";
	public static final String NAME_EN = "cNAME_EN";
	public static final String CODE = "cCODE";

	public static final String LAT = "cLAT";
	public static final String LNG = "cLNG";
	public static final String SMS = "cSMS";
	/**
	 * cID, cOrder, cIS_SELECTED and cCODE are integer columns. Names, coordinates and SMS are
	 * VARCHAR columns, and SQLite does not enforce their lengths.
	 */
	private static final String DATABASE_CREATE = "create table " + PROVINCE_TABLE
			+ "(_id integer primary key autoincrement, " + "" + ID + " integer, " + "" + NAME_EN + " VARCHAR(255) , "
			+ "" + NAME_VI + " VARCHAR(255) , " + "" + LAT + " VARCHAR(25) , " + "" + LNG + " VARCHAR(25) , " + ""
			+ SMS + " VARCHAR(50) , " + "" + ORDER + "  integer, " + "" + IS_SELECTED + "  integer, " + "" + CODE
			+ "  integer" + ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * The version numbers appear only in the log. Any version change drops the table and recreates
	 * it empty, so all rows are lost.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(ProvinceTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when the table is absent.
		database.execSQL("DROP TABLE IF EXISTS " + PROVINCE_TABLE);
		onCreate(database);
	}

}
