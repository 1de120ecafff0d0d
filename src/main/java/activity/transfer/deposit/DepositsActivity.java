/*
 * Builds the deposit screen: it picks a layout by screen size, hides the inherited navigation bar,
 * and lets the user switch between a deposit form and an inquiry panel. The form's two date fields
 * share one listener that opens a date picker set to today. The term button opens a DialogTerm and
 * shows the string it returns. On screens that are not medium, resizeView sets the form rows to a
 * height worked out from the screen space left over.
 */
package activity.transfer.deposit;

import activity.transfer.TransferBaseActivity;
import activity.transfer.deposit.widget.DialogTerm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.widget.TokenPanel;
import com.vmfinancial.R;

import common.Common;
import common.ScreenInfo;

import java.util.Calendar;

import widget.TextViewAutoshrink;
import widget.date.DatePicker;
import widget.date.DatePickerDialog;

public class DepositsActivity extends TransferBaseActivity {

    Button term, btnDeposits, btnInquiry,buttonTransfer;
    TextViewAutoshrink tvDateFrom, tvDateTo;

    /**
     * The medium-screen check picks between two layouts, so both must declare every id that
     * initViews and resizeView look up, or findViewById returns null and the casts or calls that
     * follow fail.
     */
    @Override
    public void setContentView() {
        if (ScreenInfo.isMediumScreen(getApplicationContext())) {
            setContentView(R.layout.s_activity_deposits);
        } else {
            setContentView(R.layout.activity_deposits);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();


        // The left and right buttons and the title are set first, and then the whole bar layout is
        // made INVISIBLE, so it still takes up its space but shows nothing.
        if (navigationBar != null) {
            navigationBar.buttonLeft.setVisibility(View.GONE);
            navigationBar.buttonRight.setVisibility(View.GONE);
            String title = getString(R.string.activity_deposit_title);
            navigationBar.title.setText(title.toUpperCase());

            findViewById(R.id.relativeLayout_NavigationBar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The token listener does nothing, so tapping the token button triggers no callback work here,
     * and its label is replaced with the done string.
     */
    @Override
    public void initToken() {
        tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
        tokenPanel.inits(this, true);
        tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
            @Override
            public void onGetToken(String token) {

            }
        });
        tokenPanel.buttonToken.setText(R.string.done);
    }

    @Override
    public void initViews() {
        // The super call runs first so that the inherited views used by resizeView are already
        // bound when it runs.
        super.initViews();

        tvDateFrom = (TextViewAutoshrink) findViewById(R.id.date_from);
        tvDateTo = (TextViewAutoshrink) findViewById(R.id.date_To);

        term = (Button) findViewById(R.id.term);

        btnDeposits = (Button) findViewById(R.id.btnDeposit);
        btnInquiry = (Button) findViewById(R.id.btnInquiry);

        // Each tab label is read from the layout and written back in upper case, so the case does
        // not depend on the string resource.
        btnDeposits.setText(btnDeposits.getText().toString().toUpperCase());
        btnInquiry.setText(btnInquiry.getText().toString().toUpperCase());

        resizeView();


        // The two tab listeners mirror each other: each shows its own panel, hides the other, and
        // moves the blue title background to itself. Only the inquiry tab also shows the
        // coming-soon toast.
        btnInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.deposit_inquiry).setVisibility(View.VISIBLE);
                findViewById(R.id.deposit_main).setVisibility(View.GONE);
                btnInquiry.setBackgroundResource(R.drawable.deposit_blue_button_title);
                btnDeposits.setBackgroundResource(android.R.color.transparent);

                Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
            }
        });

        btnDeposits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.deposit_inquiry).setVisibility(View.GONE);
                findViewById(R.id.deposit_main).setVisibility(View.VISIBLE);
                btnInquiry.setBackgroundResource(android.R.color.transparent);
                btnDeposits.setBackgroundResource(R.drawable.deposit_blue_button_title);
            }
        });

        // One listener serves both date fields and tells them apart by view id when a date is
        // chosen.
        tvDateFrom.setOnClickListener(onDateSelect);
        tvDateTo.setOnClickListener(onDateSelect);

    }

    /**
     * On screens that are not medium, space is split into seven rows. For example, a height of
     * 1920 with a 600 keyboard and a 120 bar gives 1200, and 1200 / 7 = 171 in integer division,
     * from which the pixels for 27dp are taken. btnProvinceInfo, btnBankInfo, btnBranchInfo and
     * amount are not declared in this class, so they come from TransferBaseActivity.
     */
    public void resizeView() {
        if (!ScreenInfo.isMediumScreen(getApplicationContext())) {
            // Space left on screen once the keyboard and navigation bar are taken away
            int contentSize = ScreenInfo.getScreenHeight(getApplicationContext())
                    - ScreenInfo.getHeightKeybroad(getApplicationContext()) - ScreenInfo.getNavigationHeightBar(getApplicationContext());


            int heightEditText = contentSize / 7 - Common.convertDiptoPix(27, getApplicationContext());
            btnProvinceInfo.setHeight(heightEditText);
            btnBankInfo.setHeight(heightEditText);
            btnBranchInfo.setHeight(heightEditText);

            amount.setHeight(heightEditText);
            term.setHeight(heightEditText);
        }

    }


    View.OnClickListener onDateSelect = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The picker opens on today's date. Calendar.MONTH is zero-based, so mm is passed
            // through as it is.
            Calendar c = Calendar.getInstance();
            int dd = c.get(Calendar.DAY_OF_MONTH);
            int mm = c.get(Calendar.MONTH);
            int yyyy = c.get(Calendar.YEAR);

            DatePickerDialog dialog = new DatePickerDialog(DepositsActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day, String textDate) {
                            // Any clicked view that is not the from-date field writes to the
                            // to-date field.
                            if (v.getId() == tvDateFrom.getId()) {
                                tvDateFrom.setText(textDate);
                            } else {
                                tvDateTo.setText(textDate);
                            }
                        }
                    }, yyyy, mm, dd);

            dialog.show();
        }


    };
    TextView.OnEditorActionListener onEditActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false marks the editor action as not handled, so the default handling
            // still runs.
            return false;
        }
    };

    /**
     * A new dialog is made on each call, and only a confirmed choice changes the term text.
     * Dismissing the dialog by touching outside it leaves the text as it was.
     */
    public void buttonOnClicked(View v) {
        DialogTerm dialog = new DialogTerm(DepositsActivity.this, new DialogTerm.DialogTermListener() {
            @Override
            public void onSelected(String data) {
                term.setText(data);
            }
        });
        dialog.show();
    }


}
