package contentprovider2.barcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import contentprovider2.TableContentProvider;

/**
 * History of the scanned and searched barcodes (table vmBarcodeTable of barcode.db).
 */
public class BarcodeContentProvider extends TableContentProvider {

	public static final String AUTHORITY = "com.cynelin.contentprovider2.barcode";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/barcodes");

	private static final String DATABASE_NAME = "barcode.db";
	private static final int DATABASE_VERSION = 1;

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new BarcodeDataBaseHelper(getContext());
	}

	@Override
	protected String getTableName() {
		return BarcodeTable.BARCODE_TABLE;
	}

	private static class BarcodeDataBaseHelper extends SQLiteOpenHelper {

		BarcodeDataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			BarcodeTable.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			BarcodeTable.onUpgrade(db, oldVersion, newVersion);
		}
	}
}
