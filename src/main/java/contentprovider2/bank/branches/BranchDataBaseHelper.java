/*
 * Opens "branch.db", a database separate from bank.db, at version 14 and forwards create and
 * upgrade to BranchTable; a version bump drops and recreates the branch table through onUpgrade.
 */
package contentprovider2.bank.branches;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BranchDataBaseHelper extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 14;
	private static final String DATABASE_NAME = "branch.db";
	public BranchDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		BranchTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		BranchTable.onUpgrade(database, oldVersion, newVersion);
	}

}
