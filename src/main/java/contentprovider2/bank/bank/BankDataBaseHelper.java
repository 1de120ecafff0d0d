/*
 * Opens the "bank.db" SQLite database at version 14 and delegates table creation and upgrades to
 * BankTable's static methods; raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade,
 * which drops and recreates the bank table.
 */
package contentprovider2.bank.bank;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BankDataBaseHelper extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 14;
	private static final String DATABASE_NAME = "bank.db";
	public BankDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		BankTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		BankTable.onUpgrade(database, oldVersion, newVersion);
	}

}
