/*
 * Seeds the bank and province tables from bundled JSON assets on a background thread. The
 * constructor's type selects the job: 0 runs copyProvince, 1 runs copyBank, and any other value
 * does nothing. Each job skips itself when its target table already has rows. Otherwise it opens a
 * fixed asset, parses it with Gson into a wrapper class and bulk-inserts ContentValues through the
 * matching content provider. The province import also writes each province's child entries to the
 * sub-province provider, tagged with the parent province's ID.
 */
package contentprovider2.bank;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.gson.Gson;

import common.VMLog;

import contentprovider2.bank.bank.BankContentProvider;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;
import contentprovider2.bank.data.SubProvince;
import contentprovider2.bank.provinces.ProvinceContentProvider;
import contentprovider2.bank.subprovince.SubProvinceContentProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AsyncCopyFromAsset extends AsyncTask<Void, Void, Void> {

    Context context;
    int type;

    public AsyncCopyFromAsset(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // No completion callback is made, so callers are not told when the import finishes.
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (type == 0) {
            copyProvince();
        } else if(type == 1){
            copyBank();
        }
        return null;
    }

    public void copyBank(){
        // All rows are queried only to test getCount; any existing bank row skips the whole
        // import, so it only runs against an empty table.
        Cursor cursor = context.getContentResolver().query(BankContentProvider.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return;
            }
            cursor.close();
        }

        // Expects a JSON object with a banks array; each entry's CODE, ID, both names, SMS and
        // ORDER become one row.
        InputStream is = openAssetFile("banks_goc");
        if (is != null) {
            String json = stringFromInputStream(is);
            if (json != null) {
                // Any exception from parsing or from bulkInsert is caught and only printed, and
                // the task still ends normally.
                try {
                    Gson gson = new Gson();
                    Banks allBank = gson.fromJson(json, Banks.class);
                    if (allBank != null) {
                        if (allBank.banks != null) {
                            if (!allBank.banks.isEmpty()) {
                                ArrayList<ContentValues> dataValues = new ArrayList<>();
                                for (Bank bank : allBank.banks) {
                                    // Logs each bank's NAME_VI at error level as it is converted.
                                    VMLog.e("AsyncCopyFromAsset", bank.NAME_VI);
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("cCODE", bank.CODE);
                                    contentValues.put("cID", bank.ID);
                                    contentValues.put("cNAME_VI", bank.NAME_VI);
                                    contentValues.put("cNAME_EN", bank.NAME_EN);
                                    contentValues.put("cSMS", bank.SMS);
                                    contentValues.put("cOrder", bank.ORDER);

                                    dataValues.add(contentValues);
                                }
                                int x = dataValues.size();

                                ContentValues[] appArray = new ContentValues[x];

                                ContentValues[] appArray1 = dataValues.toArray(appArray);
                                context.getContentResolver().bulkInsert(BankContentProvider.CONTENT_URI, appArray1);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public void copyProvince() {
        Cursor cursor = context.getContentResolver().query(ProvinceContentProvider.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            // Same emptiness check as copyBank: any existing province row skips both the province
            // and the sub-province import.
            if (cursor.getCount() > 0) {
                cursor.close();
                return;
            }
            cursor.close();
        }

        InputStream is = openAssetFile("provinces");
        if (is != null) {
            String json = stringFromInputStream(is);
            if (json != null) {
                try {
                    ArrayList<ContentValues> dataValues = new ArrayList<>();

                    Gson gson = new Gson();
                    Provinces allProvinces = gson.fromJson(json, Provinces.class);

                    // If the JSON has no provinces array, this loop throws a NullPointerException,
                    // which the catch below prints, and nothing is inserted.
                    for (Province province : allProvinces.provinces) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("cID", province.ID);
                        contentValues.put("cNAME_EN", province.NAME_EN);
                        contentValues.put("cNAME_VI", province.NAME_VI);
                        contentValues.put("cCODE", province.CODE);
                        contentValues.put("cSMS", province.SMS);
                        contentValues.put("cOrder", province.ORDER);
                        contentValues.put("cLAT", province.LAT);
                        contentValues.put("cLNG", province.LNG);
                        contentValues.put("cIS_SELECTED", 0);

                        dataValues.add(contentValues);

                        if (province.CHILDS != null) {
                            if (!province.CHILDS.isEmpty()) {
                                ArrayList<ContentValues> dataValuesSub = new ArrayList<>();

                                for (SubProvince subProvince : province.CHILDS) {
                                    ContentValues subContentValues = new ContentValues();
                                    // Only the parent link, coordinates, name and selection flag
                                    // are written for a sub-province. cPARRENT_ID holds the
                                    // parent's ID, and the single NAME fills both name columns, so
                                    // a child named X gets cNAME_VI = X and cNAME_EN = X.
                                    subContentValues.put("cPARRENT_ID", province.ID);
                                    subContentValues.put("cLAT", subProvince.LAT);
                                    subContentValues.put("cLNG", subProvince.LNG);
                                    subContentValues.put("cNAME_VI", subProvince.NAME);
                                    subContentValues.put("cNAME_EN", subProvince.NAME);
                                    subContentValues.put("cIS_SELECTED", 0);
                                    dataValuesSub.add(subContentValues);
                                }
                                int sizesub = dataValuesSub.size();

                                ContentValues[] appArraysub = new ContentValues[sizesub];

                                ContentValues[] appArraysub1 = dataValuesSub.toArray(appArraysub);


                                // Sub-provinces are inserted per province inside the loop, while
                                // province rows are inserted once after it. If an exception occurs
                                // partway, the sub-provinces already written stay in place without
                                // their province rows.
                                context.getContentResolver().bulkInsert(SubProvinceContentProvider.CONTENT_URI, appArraysub1);
                            }
                        }
                    }

                    int x = dataValues.size();

                    ContentValues[] appArray = new ContentValues[x];

                    ContentValues[] appArray1 = dataValues.toArray(appArray);
                    context.getContentResolver().bulkInsert(ProvinceContentProvider.CONTENT_URI, appArray1);
                } catch (Exception ex) {
                    ex.printStackTrace();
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

    /**
     * Reads the whole stream in one read sized by available() and decodes it with the platform
     * default charset; it returns null after printing an IOException.
     */
    public String stringFromInputStream(InputStream is) {
        String json = null;
        try {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Gson target for the provinces asset, whose root object holds a provinces array.
     */
    public class Provinces {
        List<Province> provinces;
    }

    public class Banks{
        List<Bank> banks;
    }
    public class Branches{
        List<Branch> branches;
    }
}
