package contentprovider2.bank.provinces;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProvinceDataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "province.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which drops PROVINCE_TABLE and
	 * recreates it empty.
	 */
	private static final int DATABASE_VERSION = 14;

	public ProvinceDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase database) {
		ProvinceTable.onCreate(database);
	}

	// Method is called during an upgrade of the database,
	// only if you increase the version number e.g. from 1 to 2.
	// (Usually this will destroy your current data!!!).
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		ProvinceTable.onUpgrade(database, oldVersion, newVersion);
	}

}
