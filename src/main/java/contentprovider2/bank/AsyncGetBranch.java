/*
 * Loads branch rows from the branch content provider on a background thread and hands them to a
 * listener on the main thread. doInBackground reads the "language" preference to choose which name
 * column to read and sort by. It then builds a filter from zero, one or two string params (parent
 * id, then province id) and copies each cursor row into a Branch. onPostExecute passes the list to
 * the GetBranchListener if one was given. With more than two params no query runs and the listener
 * gets an empty list.
 */
package contentprovider2.bank;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import contentprovider2.bank.branches.BranchContentProvider;
import contentprovider2.bank.branches.BranchTable;
import contentprovider2.bank.data.Branch;

import java.util.ArrayList;

public class AsyncGetBranch extends AsyncTask<String, Void, ArrayList<Branch>>{
	GetBranchListener listener;
	Context context;
	
	public AsyncGetBranch(Context context,GetBranchListener listener){
		this.listener = listener;
		this.context = context;
	}
	@Override
	protected ArrayList<Branch> doInBackground(String... params) {
		// Read from the application context's private preferences; a missing "language" key
		// defaults to 0, which selects the cNAME_VI column, and any other value selects cNAME_EN.
		int mCurrentSelectedLang = context.getApplicationContext().getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE).getInt("language", 0);
		String BRANCH_NAME;
		if (mCurrentSelectedLang == 0) {
			BRANCH_NAME = BranchTable.NAME_VI;

		} else {
			BRANCH_NAME = BranchTable.NAME_EN;
		}
		
		Cursor cursor = null;
		// The param count chooses the filter: none returns every branch, one filters by parent id,
		// two by parent id and province id, each value quoted as an SQL string literal.
		if (params == null || params.length == 0) {
			// COLLATE LOCALIZED orders names by the device locale's rules instead of plain byte
			// order.
			cursor = context.getContentResolver().query(BranchContentProvider.CONTENT_URI, null, null, null,
							BRANCH_NAME + " COLLATE LOCALIZED");
		}else if (params.length == 1) {
			String parentId = params[0];
			cursor = context.getContentResolver().query(BranchContentProvider.CONTENT_URI, null, BranchTable.PARENT_ID + " ='" + parentId + "'",
							null, BRANCH_NAME + " COLLATE LOCALIZED");
		}else if(params.length == 2){
			String parentId = params[0];
			String province_Id = params[1];
			cursor = context.getContentResolver().query(BranchContentProvider.CONTENT_URI, null, BranchTable.PARENT_ID + "='" + parentId + "' AND "+ BranchTable.PROVINCE_ID + "='"+province_Id+"'",
					null, BRANCH_NAME + " COLLATE LOCALIZED");
		}
		
				
		// The list stays empty when no query ran or the cursor is null, so the listener never
		// receives null from here.
		ArrayList<Branch> data = new ArrayList<Branch>();
		if (cursor != null) {
			// moveToFirst returns false on an empty result, which skips the do-while so no row is
			// read that does not exist.
			if (cursor.moveToFirst()) {
				do {
					String code = cursor.getString(cursor.getColumnIndex(BranchTable.CODE));
					int id = cursor.getInt(cursor.getColumnIndex(BranchTable.ID));
					String name = cursor.getString(cursor.getColumnIndex(BRANCH_NAME));
					String sms = cursor.getString(cursor.getColumnIndex(BranchTable.SMS));
					int parentid = cursor.getInt(cursor.getColumnIndex(BranchTable.PARENT_ID));
					int provinceid = cursor.getInt(cursor.getColumnIndex(BranchTable.PROVINCE_ID));
					data.add(new Branch(id,name, code, provinceid,parentid,sms));
				} while (cursor.moveToNext());
			}
			// Closed only after every row has been copied into a Branch, so the returned list does
			// not depend on the cursor.
			cursor.close();
		}
		return data;
	}
	
	@Override
	protected void onPostExecute(ArrayList<Branch> result) {
		super.onPostExecute(result);
		if(listener!=null)
			listener.onComplete(result);
	}
	
	public interface GetBranchListener{
		public void onComplete(ArrayList<Branch> result);
	}

}
