package contentprovider2.recentfunction;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * Recently used functions (table t_FUNCTION_TABLE of recentfunctiontable.db).
 */
public class RecentFunctionContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.recentfunction";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/functions");

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new RecentFunctionDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return RecentFunctionTable.FUNCTION_TABLE;
	}
}
