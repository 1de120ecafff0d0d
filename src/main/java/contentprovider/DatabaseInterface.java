/*
 * Looks up a single bank or branch row by its cCODE value through the app's content providers and
 * turns it into a data object. Each lookup queries the provider URI with an escaped equality
 * filter, reads only the first matching row and closes the cursor, and no state is shared between
 * calls. getBank and getBranch also read a stored language setting to choose which name column
 * fills the object's name.
 */
package contentprovider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import contentprovider2.bank.bank.BankContentProvider;
import contentprovider2.bank.branches.BranchContentProvider;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;

public class DatabaseInterface {
    /**
     * Returns the cNAME_VI value of the first bank whose cCODE matches, or null when the resolver
     * gives no cursor or no row matches. sqlEscapeString quotes the code, so pCode "12" becomes
     * the filter cCODE='12', and a null pCode becomes the string "null" and is matched as 'null'.
     */
    public static String getBankName(Context context , String pCode){
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(BankContentProvider.CONTENT_URI, new String[]{"cNAME_VI"},"cCODE" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(pCode)) + " " , null, null);
        String name = null;
        if(cursor != null){
            if(cursor.moveToFirst()){
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    public static Bank getBank(Context context , String pCode){
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(BankContentProvider.CONTENT_URI, null,"cCODE" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(pCode)) + " " , null, null);
        Bank bank = null;
        // A stored language of 0, which is also the default when nothing is saved, selects the
        // cNAME_VI column; any other value selects cNAME_EN.
        int lang = context.getApplicationContext().getSharedPreferences("fenrerex"+" share preference", Context.MODE_PRIVATE).getInt("language", 0);
        String BANK_NAME = "";
        if(lang == 0){
            BANK_NAME = "cNAME_VI";
        }else{
            BANK_NAME = "cNAME_EN";
        }
        if(cursor != null){
            if(cursor.moveToFirst()){
                // The code column is read as an int for the Bank, while the filter above compares
                // it as a quoted string.
                int bankcode = cursor.getInt(cursor.getColumnIndex("cCODE"));
                int bankid = cursor.getInt(cursor.getColumnIndex("cID"));
                int bankorder = cursor.getInt(cursor.getColumnIndex("cOrder"));
                String bankname = cursor.getString(cursor.getColumnIndex(BANK_NAME));
                String banksms = cursor.getString(cursor.getColumnIndex("cSMS"));
                bank = new Bank(bankid ,bankcode, bankname, banksms,bankorder);
            }
            cursor.close();
        }
        return bank;
    }

    public static Branch getBranch(Context context , String pCode){
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(BranchContentProvider.CONTENT_URI, null,"cCODE" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(pCode)) + " " , null, null);
        Branch branch = null;
        int lang = context.getApplicationContext().getSharedPreferences("fenrerex"+" share preference", Context.MODE_PRIVATE).getInt("language", 0);
        String NAME = "";
        if(lang == 0){
            NAME = "cNAME_VI";
        }else{
            NAME = "cNAME_EN";
        }
        if(cursor != null){
            if(cursor.moveToFirst()){
                // Unlike getBank, the branch code is kept as a string. getColumnIndex resolves
                // each column by name, so the column order of the all-columns query does not
                // matter.
                String branchCode = cursor.getString(cursor.getColumnIndex("cCODE"));
                int branchId = cursor.getInt(cursor.getColumnIndex("cID"));
                String branchName = cursor.getString(cursor.getColumnIndex(NAME));
                String branchSMS = cursor.getString(cursor.getColumnIndex("cSMS"));
                int branchParentId = cursor.getInt(cursor.getColumnIndex("cPARENT_ID"));
                int brancProvinceID = cursor.getInt(cursor.getColumnIndex("cPROVINCE_ID"));
                branch = new Branch(branchId ,branchName, branchCode, brancProvinceID, branchParentId,branchSMS);
            }
            cursor.close();
        }
        return branch;
    }

    public static Province getProvince(Context context , String pProvinceId){
        return null;
    }
}
