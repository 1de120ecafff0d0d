package contentprovider2.search;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * Typed-in search history, e.g. the receivers of transfers (table historysearch of historysearch.db).
 */
public class HistorySearchContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.historysearch";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/historysearch");

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new HistorySearchDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return HistorySearchTable.TABLE_History_SEARCH;
	}
}
