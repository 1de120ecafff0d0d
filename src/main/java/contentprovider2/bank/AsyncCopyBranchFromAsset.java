/*
 * Loads branch records from JSON asset files into the branch content provider on a background
 * thread, then tells a listener it is done. doInBackground passes each file name to copyBranch.
 * copyBranch counts the existing branch rows and returns early if there are any. Otherwise it
 * opens the asset, reads it into a string, parses it with Gson into a Branches wrapper and
 * bulk-inserts one ContentValues per branch. onPostExecute then calls the listener's onCompleted
 * on the main thread.
 */
package contentprovider2.bank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.gson.Gson;

import common.VMLog;

import contentprovider2.bank.branches.BranchContentProvider;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AsyncCopyBranchFromAsset extends AsyncTask<String, Void, Void> {

    Context context;
    int start;

    /**
     * Optional; when it is null, completion is not reported.
     */
    public AsyncCopyBranchFromAssetListener listener;

    public AsyncCopyBranchFromAsset(Context context, AsyncCopyBranchFromAssetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    protected Void doInBackground(String... params) {

            // Each file is checked against the row count separately, so once one file's rows are
            // in the table, every later file name is skipped.
            for (int i = 0; i < params.length; i++) {
                String fileName = params[i];

                copyBranch(fileName);
            }

        return null;
    }

    public void copyBranch(String fileName) {
        long st = System.currentTimeMillis();

        // Skip the copy when the branch table already has rows
        Cursor cursor = context.getContentResolver().query(BranchContentProvider.CONTENT_URI, new String[]{"count(*) AS count"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A count of 0 falls through to the import, and the import also runs when the
                // resolver returns no cursor.
                if (cursor.getInt(0) > 0) {
                    cursor.close();
                    return;
                }
            }
            cursor.close();
        }

        // A null stream means the asset could not be opened; the IOException has already been
        // printed and nothing is inserted.
        InputStream is = openAssetFile(fileName);
        if (is != null) {

            String json = stringFromInputStream(is);
            if (json != null) {
                Gson gson = new Gson();
                Branches allBranches = gson.fromJson(json, Branches.class);
                // The parsed JSON must have a top-level branches array; a missing or empty array
                // leaves the table untouched.
                if (allBranches != null) {
                    if (allBranches.branches != null) {
                        if (!allBranches.branches.isEmpty()) {
                            // parseTime is the time spent opening and parsing the asset. The log
                            // prints total time and insert time, so parseTime = 300 ms and
                            // totalTime = 800 ms gives "time:800/500".
                            long parseTime = System.currentTimeMillis()-st;
                            ArrayList<ContentValues> dataValues = new ArrayList<>();
                            for (Branch branch : allBranches.branches) {
                                ContentValues contentValues = new ContentValues();
                                // These column names must match the ones getBranch in
                                // DatabaseInterface reads back, such as cPARENT_ID and
                                // cPROVINCE_ID.
                                contentValues.put("cCODE", branch.CODE);
                                contentValues.put("cID", branch.ID);
                                contentValues.put("cNAME_EN", branch.NAME_EN);
                                contentValues.put("cNAME_VI", branch.NAME_VI);
                                contentValues.put("cPARENT_ID", branch.PARENT_ID);
                                contentValues.put("cPROVINCE_ID", branch.PROVINCE_ID);
                                contentValues.put("cSMS", branch.SMS);

                                dataValues.add(contentValues);
                            }
                            int x  = dataValues.size();

                            ContentValues[] appArray = new ContentValues[x];

                            // toArray fills the pre-sized array because its length equals the list
                            // size, so appArray1 holds every row ready for bulkInsert.
                            ContentValues[] appArray1 = dataValues.toArray(appArray);

                            // If bulkInsert throws, the error is only printed. The timing log
                            // still runs, and onPostExecute still notifies the listener.
                            try{
                                context.getContentResolver().bulkInsert(BranchContentProvider.CONTENT_URI, appArray1);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            long totalTime= System.currentTimeMillis()-st;
                            VMLog.d("CopyBranch","time:"+totalTime+"/"+(totalTime-parseTime));
                        }
                    }
                }
            }
        }
    }

    public InputStream openAssetFile(String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public String stringFromInputStream(InputStream is) {
        String json= null;
        try {
            // Sizes the buffer from available(), fills it with one read and decodes the bytes with
            // the platform default charset; on IOException it returns null.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return json;
    }

    public class Provinces{
        List<Province> provinces;
    }
    public class Banks{
        List<Bank> banks;
    }
    /**
     * Gson target for the branch assets: the JSON root object must hold a branches array of Branch
     * records.
     */
    public class Branches{
        List<Branch> branches;
    }

    public interface AsyncCopyBranchFromAssetListener{
        public void onCompleted();
    }
}
