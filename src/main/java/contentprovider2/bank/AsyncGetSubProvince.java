/*
 * Loads the sub-provinces whose cPARRENT_ID equals the parent id given to the constructor, on a
 * background thread, and hands them to a GetSubProvinceListener on the main thread. The language
 * preference decides which name column is read and used to sort the query. Because the parent id
 * is fixed at construction, execute is meant to be called without params. Passing any params, or a
 * null parent id, skips the query and yields an empty list.
 */
package contentprovider2.bank;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import contentprovider2.bank.data.SubProvince;
import contentprovider2.bank.subprovince.SubProvinceContentProvider;

import java.util.ArrayList;

public class AsyncGetSubProvince extends
		AsyncTask<String, Void, ArrayList<SubProvince>> {
	GetSubProvinceListener listener;
	Context context;
	/**
	 * Parent id for the filter; when null, no query runs.
	 */
	String parrentId;
	public AsyncGetSubProvince(Context context,String parrentId , GetSubProvinceListener listener) {
		this.listener = listener;
		this.context = context;
		this.parrentId = parrentId;
	}

	@Override
	protected ArrayList<SubProvince> doInBackground(String... params) {
		int mCurrentSelectedLang = context.getApplicationContext().getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE).getInt("language", 0);
		String SUBPROVINCENAME;
		if (mCurrentSelectedLang == 0) {
			SUBPROVINCENAME = "cNAME_VI";

		} else {
			SUBPROVINCENAME = "cNAME_EN";
		}
		
		Cursor cursor = null;
		if ((params == null || params.length == 0) && parrentId!=null) {
			// The parent id is wrapped in single quotes and matched as text against cPARRENT_ID.
			cursor = context.getContentResolver().query(SubProvinceContentProvider.CONTENT_URI, 
					null, 
					"cPARRENT_ID='" + parrentId
					+ "'",
					null, 
					SUBPROVINCENAME + " COLLATE LOCALIZED");
		}

		ArrayList<SubProvince> data = new ArrayList<SubProvince>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(cursor
							.getColumnIndex(SUBPROVINCENAME));
					String lat = cursor.getString(cursor
							.getColumnIndex("cLAT"));
					String lng = cursor.getString(cursor
							.getColumnIndex("cLNG"));
					// The parent id is read back as an int, although the filter matched it as a
					// quoted string.
					int PARRENT_ID = cursor.getInt(cursor.getColumnIndex("cPARRENT_ID"));
					int isselected = cursor.getInt(cursor
							.getColumnIndex("cIS_SELECTED"));
					// A zero cIS_SELECTED becomes false and any other value true; lat and lng stay
					// strings.
					data.add(new SubProvince(name, lat, lng,
							isselected == 0 ? false : true,PARRENT_ID));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return data;
	}

	@Override
	protected void onPostExecute(ArrayList<SubProvince> result) {
		super.onPostExecute(result);
		if (listener != null)
			listener.onComplete(result);
	}

	public interface GetSubProvinceListener {
		public void onComplete(ArrayList<SubProvince> result);
	}
	

}
