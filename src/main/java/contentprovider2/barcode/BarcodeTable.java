/*
 * Defines the vmBarcodeTable schema and its static create and upgrade steps. BarcodeModel builds
 * its ContentValues, its selections on _id, NAME and CONTENT, and its MODIFIED_DATE ordering from
 * these column constants. It reaches the table through BarcodeContentProvider.
 */
package contentprovider2.barcode;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BarcodeTable {

	public static final String BARCODE_TABLE = "vmBarcodeTable";
	public static final String _ID = "_id";
	public static final String TYPE = "ctype";
	/**
	 * The CONTENT constant maps to the column named title, so lookups by content match on title.
	 */
	public static final String CONTENT = "title";
	public static final String NAME = "name";
	public static final String PATH = "bc_imagepath";

	public static final String pAddress = "pAddress";
	public static final String pDescription = "pDescription";
	public static final String pFax = "pFax";
	public static final String pGcpCode = "pGcpCode";
	public static final String pGlnCode = "pGlnCode";
	public static final String pManufacturerId = "pManufacturerId";
	public static final String pName = "pName";
	public static final String pStatus = "pStatus";
	public static final String pTel = "pTel";

	/**
	 * Both date columns are declared VARCHAR(255), which gives them TEXT affinity in SQLite, so
	 * numbers written to them are stored as text.
	 */
	public static final String CREATED_DATE = "createdDate";
	public static final String MODIFIED_DATE = "modifiedDate";
	/**
	 * IF NOT EXISTS lets this statement run against a database that already has the table without
	 * raising an error.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS " + BARCODE_TABLE + " ("
			+ BarcodeTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + BarcodeTable.NAME + " VARCHAR(255), "
			+ BarcodeTable.CONTENT + " VARCHAR(100), " + BarcodeTable.TYPE + " INTEGER, " + BarcodeTable.PATH + " TEXT"
			+ ", " + pAddress + " TEXT, " + pDescription + " TEXT, " + pFax + " TEXT, " + pGcpCode + " TEXT, "
			+ pGlnCode + " TEXT, " + pManufacturerId + " INTEGER, " + pName + " TEXT, " + pStatus + " INTEGER, " + pTel
			+ " TEXT, " + BarcodeTable.CREATED_DATE + " VARCHAR(255), " + BarcodeTable.MODIFIED_DATE + " VARCHAR(255)"
			+ ");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Any version change drops and recreates the table, discarding all saved barcode rows. The
	 * version numbers are used only in the log message.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(BarcodeTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + BARCODE_TABLE);
		onCreate(database);
	}

}
