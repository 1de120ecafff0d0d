/*
 * Custom layout that loads device contacts on a background task and shows them in a ListView with
 * first-letter section headers. search starts an AsyncGetContact. That task queries the Contacts
 * provider and collects phone numbers, except those starting with a listed prefix, plus email
 * addresses into its own list. onPostExecute then swaps that list into data on the UI thread and
 * refreshes the adapter. The adapter reads data directly, and a row tap reports its position
 * through the registered listener. After the view is detached, data is null and late results are
 * dropped.
 */
package activity.contact.view;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorritec.R;

import common.VMLog;

import java.util.ArrayList;

public class ListContacts extends RelativeLayout {
    private String TAG = "ListContacts";
    ListView listView;
    ProgressBar progressBar;
    ListContactsListener listener;

    /**
     * Read by the adapter and by listeners through listcontact.data; replaced only in
     * onPostExecute and set to null on detach.
     */
    public ArrayList<Contact> data	= new ArrayList<>();
    public AdapterContact adapterContact;
    Context context;

    public class AdapterContact extends BaseAdapter {
        public class ViewHolder{
            public TextView name, number;
        }
        /**
         * Recomputed on every getView call before it is read.
         */
        boolean isHeader = false;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg) {
            return data.get(arg);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row shows a header when it is first or its name's first character differs,
            // ignoring case, from the previous row's. For example, "anna", "Alex", "Bob" give
            // header A at 0, none at 1, B at 2. The query's UPPER(display_name) sort keeps letters
            // grouped.
            String key	= Character.toString(data.get(position).name.charAt(0));
            if(position == 0){
                isHeader = true;
            } else{
                String olderKey	= Character.toString(data.get(position - 1).name.charAt(0));
                if (!key.equalsIgnoreCase(olderKey)) {
                    isHeader = true;
                }else{isHeader = false;}
            }
            if(convertView == null){
                ViewHolder viewHolder	= new ViewHolder();

                convertView	= inflate(context, R.layout.item_contact___, null);
                viewHolder.name	= (TextView) convertView.findViewById(R.id.itemContact_TextViewName);
                viewHolder.number	= (TextView) convertView.findViewById(R.id.itemContact_TextViewPhoneNumber);

                convertView.setTag(viewHolder);
            }

            Contact contact	= data.get(position);
            ViewHolder viewHolder	= (ViewHolder) convertView.getTag();

            viewHolder.name.setText(contact.name);
            viewHolder.number.setText(contact.number);

            if (isHeader) {
                convertView.findViewById(R.id.utils_header).setVisibility(View.VISIBLE);
                TextView header = (TextView) convertView.findViewById(R.id.utils_header);
                header.setText(key.toUpperCase());
            }else{
                convertView.findViewById(R.id.utils_header).setVisibility(View.GONE);
            }


            // The click listener is reset on every bind because recycled views must report the
            // position they now show.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClicked(ListContacts.this, position);
                    }
                }
            });
            return convertView;
        }

    }

    public interface ListContactsListener{
        void onItemClicked(ListContacts listcontact, int index);
    }
    public void search(String key){
        // Each call starts a separate task, and that task's onPostExecute replaces data wholesale
        // with its own results.
        new AsyncGetContact().execute(key);
    }

    public class AsyncGetContact extends AsyncTask<String, Void, Void>{
        /**
         * Results collect here so the background thread never touches data, which the adapter
         * reads on the UI thread.
         */
        private final ArrayList<Contact> loaded = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list stays hidden behind the progress bar until onPostExecute shows it again.
            listView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        }
        @Override
        protected Void doInBackground(String... params) {
            loaded.clear();
            String strSearch	= null;
            // A missing or null key leaves strSearch null, meaning no filter.
            if(params != null){
                if(params[0] != null) {
                    strSearch = params[0];
                }
            }
            boolean hasKey = strSearch != null && strSearch.length() > 0;
            // With a key, display names are matched by LIKE %key%; for example, "an" becomes
            // "%an%", matching "Anna" and "Jan". Results are sorted by upper-cased display name.
            Cursor contactCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, hasKey ? ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?" : null, hasKey ? new String[] { "%" + strSearch + "%" } : null, "UPPER(display_name) ASC");

            if (contactCursor.getCount() > 0) {
                while (contactCursor.moveToNext()) {
                    String id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Only contacts flagged with a phone number reach the phone and email queries,
                    // so a contact with emails but no phone is not listed.
                    if (Integer.parseInt(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[] { id }, null);
                        if (phoneCursor.getCount() > 0) {
                            while (phoneCursor.moveToNext()) {
                                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Numbers of three characters or fewer are skipped.
                                if(phone.length() > 3){
                                    // Skip numbers whose prefix matches a landline area code
                                    String maVng	= phone.substring(0, 3);
                                    // The three-character prefix is tested with String.contains
                                    // against the whole comma-joined list. For example,
                                    // "0912345678" gives "091", which is absent, so it is added;
                                    // "0241234567" gives "024", which occurs inside "0240", so it
                                    // is skipped.
                                    if(MA_VUNG_DIEN_THOAI_BAN.contains(maVng)){}else {
                                        loaded.add(new Contact(name, phone));

                                    }
                                }
                            }
                        }
                        phoneCursor.close();
                        // Each of the contact's emails is added after its phones as a Contact
                        // whose number field holds the email.
                        Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);
                        while (emailCursor.moveToNext()) {
                            String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            loaded.add(new Contact(name, email));
                        }
                        emailCursor.close();
                    }
                }
                contactCursor.close();
            }
            contactCursor.close();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // data is null once the view has been detached, and then the views are left untouched.
            if (data == null) {
                return;
            }
            data.clear();
            data.addAll(loaded);
            adapterContact.notifyDataSetChanged();
            listView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Kept as one comma-separated string because the check above uses substring containment, not
     * exact code lookup.
     */
    public static final String MA_VUNG_DIEN_THOAI_BAN = "076,0281,064,0781,0240,0241,075,0650,056,0651,062,0780,026,0710,0511,0500,0510,0230,061,067,059,0219,0351,04,039,0320,031,0711,0218,0321,08,058,077,060,0231,025,020,063,072,0350,038,030,068,0210,057,052,0510,055,033,053,079,022,066,036,0280,037,054,073,074,027,070,0211,029";
    public ListContacts(Context context) {
        super(context);
        init(context);
    }

    public ListContacts(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListContacts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnItemClicked(ListContactsListener listener){
        this.listener = listener;
    }
    /**
     * Every constructor calls this, and search depends on listView and progressBar being set here.
     */
    public void init(Context context) {
        this.context = context;
        VMLog.e(TAG, "ListContacts===========");
        inflate(context, R.layout.list_contact, this);
        listView    = (ListView) findViewById(R.id.listView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        adapterContact = new AdapterContact();
        listView.setAdapter(adapterContact);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any task that finishes after this sees data as null and returns early.
        data.clear();
        data	= null;
        super.onDetachedFromWindow();
    }
}
