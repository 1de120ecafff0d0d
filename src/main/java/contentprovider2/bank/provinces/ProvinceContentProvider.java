package contentprovider2.bank.provinces;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * Provinces (table PROVINCE_TABLE of province.db), seeded from the asset provinces.
 */
public class ProvinceContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.province";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/provinces");

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new ProvinceDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return ProvinceTable.PROVINCE_TABLE;
	}
}
