package contentprovider2.bank.branches;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * Bank branches (table BRANCH_TABLE of branch.db), seeded from a bundled asset.
 */
public class BranchContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.branch";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/branches");

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new BranchDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return BranchTable.BRANCH_TABLE;
	}
}
