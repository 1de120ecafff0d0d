/*
 * Contact picker screen that embeds a ListContacts view, filters it as the user types and returns
 * the tapped entry's value. setUpAction and the click wiring in onCreate use editTextSearch and
 * listContacts, which are assigned only in initViews. initViews must therefore have run by the
 * time onCreate continues past super.onCreate. An initial empty search loads every contact.
 */
package activity.contact;

import activity.base.BaseActivity;
import activity.contact.view.Contact;
import activity.contact.view.ListContacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorritec.R;

/**
 * Contact picker. It returns the tapped entry as the "receiver" extra with result code RESULT_OK.
 */
public class ListContactActivity extends BaseActivity {
    public ListContacts listContacts;
    RelativeLayout listContactLayout;
    private EditText editTextSearch;
    /**
     * Each text change starts a new contact query. The watcher detaches itself while handling the
     * change and re-attaches afterwards.
     */
    private void setUpAction() {
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                editTextSearch.removeTextChangedListener(this);
                String searchKey = editTextSearch.getText().toString();
                // Both branches search; an empty key makes ListContacts query with no name filter.
                if (searchKey.length() > 0) {
                    listContacts.search(searchKey);
                } else {
                    listContacts.search("");
                }
                editTextSearch.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public void setContentView() {this.setContentView(R.layout.list_contacts_activity__);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpAction();
        listContacts.setOnItemClicked(new ListContacts.ListContactsListener() {
            @Override
            public void onItemClicked(ListContacts listcontact, int position) {
                // Example: "+84 912 345 678" becomes "0 912 345 678" after the replace, then
                // "0912345678" once spaces are removed. Email entries pass through with only
                // spaces removed.
                Contact contact = listcontact.data.get(position);
                String sdt	= contact.number.replace("+84", "0").trim().replace(" ", "");
                Intent i = new Intent();
                i.putExtra("receiver", sdt);
                setResult(RESULT_OK,i);
                finish();
            }
        });
        // Loads the unfiltered list when the screen opens.
        listContacts.search("");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initViews() {
        editTextSearch = (EditText) findViewById(R.id.tvSearch);

        listContactLayout = (RelativeLayout) findViewById(R.id.listContactLayout);
        // The list view is built in code and added to the placeholder layout, not inflated from
        // XML.
        listContacts = new ListContacts(this);
        listContactLayout.addView(listContacts);

        ImageButton btnBack = (ImageButton) findViewById(R.id.list_contact_actionbar_btnLeft);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
