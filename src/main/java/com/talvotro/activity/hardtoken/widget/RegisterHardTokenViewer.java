/*
 * View for entering a hard token serial and code and registering them without leaving the host
 * screen. The activity constructor inflates the layout and wires the done button. A click runs
 * checkInput, shows the host's loading screen and sends the values through VVTokenService. A
 * success stores the hard token state, shows a toast and calls the listener. A failure goes to
 * handleMessErr, which either shows a toast with the serial or account filled in or lets the host
 * show its alert.
 */
package com.talvotro.activity.hardtoken.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.service.financialservice.VVTokenService;

import common.Animation;
import common.Common;

import vn.fenrerex.service.financialservice.VVFinancialServiceHandle;
import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.EditTextEx;

public class RegisterHardTokenViewer extends RelativeLayout {


    EditTextEx txtToken, txtTokenSerial;
    Button done;
    /**
     * The host activity; the loading and error helpers cast it to BaseActivity.
     */
    Activity activity;

    public interface RegisterHardTokenViewerListener {
        void onRegisterHardTokenSuccessed();
    }

    RegisterHardTokenViewerListener listener;

    /**
     * Inflates into this layout itself, so the lookups below find the inflated children; it needs
     * activity to be set first.
     */
    public void initViews() {
        View.inflate(activity, R.layout.register_hard_token_viewer, this);

        txtTokenSerial = (EditTextEx) findViewById(R.id.serial);
        txtToken = (EditTextEx) findViewById(R.id.token);
        done = (Button) findViewById(R.id.done);

        done.setOnClickListener(onRegisterTokenClicked);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    OnClickListener onRegisterTokenClicked = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkInput()) {
                String token_serial = txtTokenSerial.getText().toString().trim();
                String token_number = txtToken.getText().toString().trim();
                // Shown on the host activity and hidden again at the start of onCompleted on both
                // success and failure.
                showLoadingScreen();

                new VVTokenService(activity, new VVFinancialServiceHandle() {
                    @Override
                    public void onCompleted(Object data, boolean isSuccessed) {
                        hideLoadingScreen();
                        if (isSuccessed) {
                            String msg = getResources().getString(R.string.message_register_token_success);
                            msg = String.format(msg, txtTokenSerial.getText().toString().trim(), Common.getAccountNo(activity));
                            com.talvotro.common.Common.setHasHardToken(activity, true);
                            com.talvotro.common.Common.setSerialHardToken(activity, txtTokenSerial.getText().toString().trim());
                            // The same stored values the register activity writes; type 1 is the
                            // hard token.
                            com.talvotro.common.Common.setTokenType(activity, 1);
                            // A short toast replaces the dialog used by the activity version, so
                            // the container can switch views straight away.
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            if (listener != null) {
                                listener.onRegisterHardTokenSuccessed();
                            }
                        } else {
                            handleMessErr(data);
                        }
                    }
                }).registerToken(token_serial, token_number);


            }
        }
    };

    /**
     * Follows the same rules as the register activity: every check runs, and the serial must be
     * non-empty and at least 13 characters before trimming.
     */
    public boolean checkInput() {
        boolean flag = true;
        flag &= txtToken.validate();
        if (txtTokenSerial.getText().toString().length() == 0) {
            txtTokenSerial.setError(getResources().getString(R.string.message_token_serial_number_empty));
            Animation.shake(activity, txtTokenSerial);
            flag = false;
        } else if (txtTokenSerial.getText().toString().length() < 13) {
            txtTokenSerial.setError(getResources().getString(R.string.message_token_serial_number_invalid));
            Animation.shake(activity, txtTokenSerial);
            flag = false;
        }

        return flag;
    }

    public RegisterHardTokenViewer(Activity activity, RegisterHardTokenViewerListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        initViews();

    }

    /**
     * These constructors neither inflate the layout nor set activity or listener, so the fields
     * stay null and a click handler is never attached.
     */
    public RegisterHardTokenViewer(Context context) {
        super(context);
    }

    public RegisterHardTokenViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterHardTokenViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Needs the host to be a BaseActivity, or the cast throws.
     */
    private void showLoadingScreen() {
        ((BaseActivity) activity).showLoadingScreen();
    }

    private void hideLoadingScreen() {
        ((BaseActivity) activity).hideLoadingScreen();
    }

    /**
     * Null data is ignored with no message. Otherwise the code is matched without its first two
     * characters. Serial-related codes such as 130008 get the trimmed serial filled into a long
     * toast, and 130100 gets the account number. Any other code is passed in full to the host's
     * showDialogAlert.
     */
    public void handleMessErr(Object object) {
        if (object != null) {
            String messContent = ((BaseActivity) activity).getErrorCodeDescription(((IbObject) object).msg.msgCode);
            String suffix = ((IbObject) object).msg.msgCode.substring(2);

            if (suffix.equals("130008") ||
                    suffix.equals("130101") ||
                    suffix.equals("130003") ||
                    suffix.equals("130003") ||
                    suffix.equals("130008") ||
                    suffix.equals("130009") ||
                    suffix.equals("130101")) {
                messContent = String.format(messContent, txtTokenSerial.getText().toString().trim());
                Toast.makeText(activity, messContent, Toast.LENGTH_LONG).show();
            } else if (suffix.equals("130100")) {
                messContent = String.format(messContent, Common.getAccountNo(activity));
                Toast.makeText(activity, messContent, Toast.LENGTH_LONG).show();
            } else {
                ((BaseActivity) activity).showDialogAlert(((IbObject) object).msg.msgCode);
            }

        }

    }
}
