/*
 * Loads every bank from the bank content provider on a background thread and hands the list to a
 * listener on the main thread. Names come from the column chosen by the same stored language
 * setting that DatabaseInterface reads. The final list is ordered by ascending ORDER.
 */
package contentprovider2.bank;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import contentprovider2.bank.bank.BankContentProvider;
import contentprovider2.bank.data.Bank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AsyncGetBank extends AsyncTask<String, Void, ArrayList<Bank>> {
    GetBankListener listener;
    Context context;

    public AsyncGetBank(Context context, GetBankListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onPostExecute(ArrayList<Bank> o) {
        super.onPostExecute(o);
        if (listener != null) {
            // The listener receives an empty list, never null, when there are no rows or no
            // cursor.
            listener.onComplete(o);
        }
    }

    @Override
    protected ArrayList<Bank> doInBackground(String... params) {
        ArrayList<Bank> data = new ArrayList<>();
        int lang = context.getApplicationContext().getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE).getInt("language", 0);
        String BANK_NAME = "";
        if (lang == 0) {
            BANK_NAME = "cNAME_VI";
        } else {
            BANK_NAME = "cNAME_EN";
        }
        // The provider returns rows by cOrder descending, but the sort below reorders them, so
        // orders 3, 1, 2 arrive as 3, 2, 1 and end up as 1, 2, 3.
        Cursor curBank = context.getContentResolver().query(BankContentProvider.CONTENT_URI, null, null, null, "cOrder" + " desc");
        if (curBank != null) {
            if (curBank.moveToFirst()) {
                do {
                    int bankcode = curBank.getInt(curBank.getColumnIndex("cCODE"));
                    int bankid = curBank.getInt(curBank.getColumnIndex("cID"));
                    int bankorder = curBank.getInt(curBank.getColumnIndex("cOrder"));
                    String bankname = curBank.getString(curBank.getColumnIndex(BANK_NAME));
                    String banksms = curBank.getString(curBank.getColumnIndex("cSMS"));
                    Bank bank = new Bank(bankid, bankcode, bankname, banksms, bankorder);
                    data.add(bank);
                } while (curBank.moveToNext());
            }
            curBank.close();
        }

        Collections.sort(data, new CustomComparator());

        return data;
    }

    /**
     * Compares by the difference of the ORDER values, so a negative result puts object1 first:
     * ORDER 2 against ORDER 5 gives -3.
     */
    public class CustomComparator implements Comparator<Bank> {
        @Override
        public int compare(Bank object1, Bank object2) {
            return object1.ORDER - object2.ORDER;
        }
    }

    public interface GetBankListener {
        public void onComplete(ArrayList<Bank> data);
    }
}
