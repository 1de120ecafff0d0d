/*
 * Screen for registering a hard token against the account. The user enters the token serial and a
 * token code, checkInput validates both, and onRegisterToken sends them through VVTokenService. A
 * successful reply stores the hard token flag, serial and token type, then shows a confirmation
 * that closes the screen. Error replies reach handleMessErr, which fills the serial or the account
 * number into the error text for certain codes.
 */
package com.talvotro.activity.hardtoken;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talvotro.R;
import com.talvotro.activity.base.BaseActivityTalvotro;
import com.talvotro.service.financialservice.VVTokenService;

import common.Animation;
import common.Common;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.AlertDialog;
import widget.EditTextEx;

public class RegisterHardTokenActivity extends BaseActivityTalvotro {

    /**
     * Input fields; they are bound in initViews, so they must not be read before that call.
     */
    EditTextEx txtToken, txtTokenSerial;
    RelativeLayout root;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (navigationBar != null && navigationBar.title != null) {
            String title = getString(R.string.talvotro_reg_navi_title);
            navigationBar.title.setText(title.toUpperCase());
        }

    }

    @Override
    public void initViews() {
        txtTokenSerial = (EditTextEx) findViewById(R.id.serial);
        txtToken = (EditTextEx) findViewById(R.id.token);
        root = (RelativeLayout) findViewById(R.id.root);
        done = (Button) findViewById(R.id.done);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register_hard_token);
    }

    /**
     * Every check runs even after one fails, so each bad field shows its own error and shake at
     * once. For example, an empty serial gives the empty message, and a 12 character serial gives
     * the invalid message because it is under 13. The serial length is checked before trimming,
     * while onRegisterToken sends the trimmed value.
     */
    public boolean checkInput() {
        boolean flag = true;
        flag &= txtToken.validate();
        if (txtTokenSerial.getText().toString().length() == 0) {
            txtTokenSerial.setError(getString(R.string.message_token_serial_number_empty));
            Animation.shake(getApplicationContext(), txtTokenSerial);
            flag = false;
        } else if (txtTokenSerial.getText().toString().length() < 13) {
            txtTokenSerial.setError(getString(R.string.message_token_serial_number_invalid));
            Animation.shake(getApplicationContext(), txtTokenSerial);
            flag = false;
        }

        return flag;
    }


    /**
     * Takes a View argument, so it can serve as a click handler; it does nothing when checkInput
     * fails.
     */
    public void onRegisterToken(View v) {


        if (checkInput()) {
            String token_serial = txtTokenSerial.getText().toString().trim();
            String token_number = txtToken.getText().toString().trim();
            // The loading screen is hidden again in onCompleted whichever way the request ends.
            showLoadingScreen();

            new VVTokenService(this, new VVFinancialServiceHandle() {
                @Override
                public void onCompleted(Object data, boolean isSuccessed) {
                    hideLoadingScreen();
                    // Only success is handled here; nothing in this callback reacts to a failed
                    // result.
                    if (isSuccessed) {
                        String msg = getResources().getString(R.string.message_register_token_success);
                        // The success text takes two arguments: the trimmed serial, then the
                        // stored account number.
                        msg = String.format(msg, txtTokenSerial.getText().toString().trim(), Common.getAccountNo(getApplicationContext()));
                        com.talvotro.common.Common.setHasHardToken(getApplicationContext(), true);
                        com.talvotro.common.Common.setSerialHardToken(getApplicationContext(), txtTokenSerial.getText().toString().trim());
                        // Type 1 is the value the unbind screen treats as the hard token.
                        com.talvotro.common.Common.setTokenType(getApplicationContext(), 1);
                        AlertDialog alertDialog = new AlertDialog(RegisterHardTokenActivity.this);
                        alertDialog.show(msg, new AlertDialog.AlertDialogListener() {
                            @Override
                            public void onDismiss(boolean isOk) {
                                finish();
                            }
                        });
                    }
                }
            }).registerToken(token_serial, token_number);


        }

    }

    @Override
    public void handleMessErr(Object object) {
        // The error text is looked up from the full code, but the branches below test the code
        // without its first two characters. For example, a code ending in 130100 after two leading
        // characters gives suffix 130100, so the account number is filled in. For 130003, 130008,
        // 130009 and 130101 the trimmed serial is filled in. Other codes show the looked-up text
        // as it is.
        String messContent = getErrorCodeDescription(((IbObject) object).msg.msgCode);
        String suffix = ((IbObject) object).msg.msgCode.substring(2);
        if (suffix.equals("130008") ||
                suffix.equals("130101") ||
                suffix.equals("130003") ||
                suffix.equals("130003") ||
                suffix.equals("130008") ||
                suffix.equals("130009") ||
                suffix.equals("130101")) {
            messContent = String.format(messContent, txtTokenSerial.getText().toString().trim());
        } else if (suffix.equals("130100")) {
            messContent = String.format(messContent, Common.getAccountNo(getApplicationContext()));
        }
        AlertDialog alertDialog = new AlertDialog(RegisterHardTokenActivity.this);
        alertDialog.show(messContent);
    }


}
