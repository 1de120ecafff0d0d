/*
 * Defines the schema of SUB_PROVINCE_TABLE and the create and drop-and-recreate steps that
 * SubProvinceDataBaseHelper calls from onCreate and onUpgrade.
 */
package contentprovider2.bank.subprovince;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SubProvinceTable {

	public static final String SUB_PROVINCE_TABLE = "SUB_PROVINCE_TABLE";
	public static final String _ID = "_id";
	/**
	 * Rows refer to a parent through this plain integer column. No foreign key constraint is
	 * declared.
	 */
	public static final String PARRENT_ID = "cPARRENT_ID";
	public static final String IS_SELECTED = "cIS_SELECTED";
	public static final String NAME_VI = "cNAME_VI";
	public static final String NAME_EN = "cNAME_EN";
	public static final String LAT = "cLAT";
	public static final String LNG = "cLNG";
	/**
	 * Unlike PROVINCE_TABLE, this table has no own ID, CODE, ORDER or SMS column, so rows are
	 * keyed only by the autoincrement _id.
	 */
	private static final String DATABASE_CREATE = "create table " + SUB_PROVINCE_TABLE
			+ "(_id integer primary key autoincrement, " + "" + PARRENT_ID + " integer , " + "" + IS_SELECTED
			+ " integer , " + "" + NAME_EN + " VARCHAR(255) , " + "" + NAME_VI + " VARCHAR(255) , " + "" + LAT
			+ " VARCHAR(25) , " + "" + LNG + " VARCHAR(25) " + ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Every version change wipes the table; old rows are not migrated, whatever oldVersion is.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(SubProvinceTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when the table is absent.
		database.execSQL("DROP TABLE IF EXISTS " + SUB_PROVINCE_TABLE);
		onCreate(database);
	}

}
