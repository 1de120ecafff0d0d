/*
 * Loads all provinces from the province content provider on a background thread and delivers them
 * to a GetProvinceListener on the main thread. The language preference picks which name column is
 * read and used to order the query. Each row becomes a Province, and the list is then re-sorted by
 * its ORDER value through CustomComparator. Only a call with no params runs a query; passing any
 * params leaves the list empty.
 */
package contentprovider2.bank;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import contentprovider2.bank.data.Province;
import contentprovider2.bank.provinces.ProvinceContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AsyncGetProvince extends AsyncTask<String, Void, ArrayList<Province>>{
	GetProvinceListener listener;
	Context context;
	
	public AsyncGetProvince(Context context,GetProvinceListener listener){
		this.listener = listener;
		this.context = context;
	}
	@Override
	protected ArrayList<Province> doInBackground(String... params) {
		// Same lookup as the branch loader: 0 or a missing key selects cNAME_VI, anything else
		// cNAME_EN.
		int mCurrentSelectedLang = context.getApplicationContext().getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE).getInt("language", 0);
		String PROVINCENAME;
		if (mCurrentSelectedLang == 0) {
			PROVINCENAME = "cNAME_VI";

		} else {
			PROVINCENAME = "cNAME_EN";
		}
		
		Cursor cursor = null;
		if (params == null || params.length == 0) {
			cursor = context.getContentResolver().query(ProvinceContentProvider.CONTENT_URI, null, null, null,
					PROVINCENAME + " COLLATE LOCALIZED");
		}
		ArrayList<Province> data = new ArrayList<Province>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String sms = cursor.getString(cursor.getColumnIndex("cSMS"));
					int id = cursor.getInt(cursor.getColumnIndex("cID"));
					String name = cursor.getString(cursor.getColumnIndex(PROVINCENAME));
					int code = cursor.getInt(cursor.getColumnIndex("cCODE"));
					int order = cursor.getInt(cursor.getColumnIndex("cOrder"));
					String lat = cursor.getString(cursor.getColumnIndex("cLAT"));
					String lng = cursor.getString(cursor.getColumnIndex("cLNG"));
					// cIS_SELECTED is stored as an integer; zero maps to false and any other value
					// to true.
					int isselected = cursor.getInt(cursor.getColumnIndex("cIS_SELECTED"));
					data.add(new Province(id,code,name, sms, order, lat, lng, isselected==0?false:true));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// This sort replaces the query's name order, but Collections.sort is stable, so provinces
		// with equal ORDER keep their localized name order among themselves.
		Collections.sort(data, new CustomComparator());

		return data;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Province> result) {
		super.onPostExecute(result);
		if(listener!=null)
			listener.onComplete(result);
	}
	
	public interface GetProvinceListener{
		public void onComplete(ArrayList<Province> result);
	}
	
/**
 * Sorts ascending by ORDER: comparing ORDER 3 with ORDER 5 gives 3 - 5 = -2, so the province with
 * 3 comes first.
 */
public class CustomComparator implements Comparator<Province> {
		@Override
		public int compare(Province o1, Province o2) {
			return o1.ORDER - o2.ORDER;
		}
	}

}
