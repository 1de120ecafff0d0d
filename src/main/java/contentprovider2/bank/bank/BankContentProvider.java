package contentprovider2.bank.bank;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * Banks (table t_BANK_TABLE of bank.db), seeded from the asset banks_goc.
 */
public class BankContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.bank";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/banks");

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new BankDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return BankTable.BANK_TABLE;
	}
}
