package contentprovider2.bank.subprovince;

import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * Districts of the provinces (table SUB_PROVINCE_TABLE of subprovince.db), seeded with the provinces.
 */
public class SubProvinceContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.subprovince";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/subprovinces");

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new SubProvinceDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return SubProvinceTable.SUB_PROVINCE_TABLE;
	}
}
