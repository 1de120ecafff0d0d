/*
 * A panel that collects a one-time token for a payment. inits inflates the layout and wires the
 * button. A click runs checkInput and, only if it passes, sends the result of getToken to the
 * listener registered with onButtonClicked. refreshTokenType stores the current token type in
 * typeToken, which then sets the field's hint and input type, the checks applied and how the code
 * is produced. inits must run first, because the views and activity are assigned only there.
 */
package activity.payment.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;
import com.vmfinancial.R;

import common.Animation;

import widget.AlertDialog;

public class TokenPanelPayment extends RelativeLayout {


    public Button btnToken;
    public EditTextPayment editToken;
    Activity activity;
    int typeToken;
    public interface TokenPanelPaymentListener{
        void onGetToken(String token);
    }

    TokenPanelPaymentListener listener;

    public void onButtonClicked(TokenPanelPaymentListener listener){
        this.listener = listener;
    }

    public TokenPanelPayment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public TokenPanelPayment(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TokenPanelPayment(Context context) {
        super(context);

    }

    /**
     * The button and field fields stay null until this method looks them up after inflation.
     */
    public void inits(Activity instance){
        activity = instance;
        View.inflate(instance, R.layout.token_panel_payment, this);
        btnToken = findViewById(R.id.btnToken);
        editToken = findViewById(R.id.edtToken);
        btnToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when validation fails or no listener is set; checkInput shows
                // its own alerts and field errors.
                if(checkInput())
                    if(listener != null)
                        listener.onGetToken(getToken());
            }
        });
        refreshTokenType();

    }

    /**
     * Refresh token type.
     */
    public void refreshTokenType(){

        typeToken = Common.getTokenType(activity);
        // Types 0 and 1 get a numeric field with the six-character hint. Any other value, such as
        // 3, gets a masked text field asking for a PIN.
        if(typeToken == 1 || typeToken == 0 ){
            editToken.setHint(R.string.character_6_token);
            editToken.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            editToken.setHint(R.string.enter_pin_talvotro);
            editToken.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Getting token otp to OnButtonClicked listener.
     *
     * @return the token
     */
    private String getToken(){
        String otp;
        // type 1 takes the code as typed; other types derive it from the PIN
        if (typeToken == 1)
            otp = editToken.getText().toString();
        else {
            String pin = editToken.getText().toString();
            // The typed PIN goes to generateOtp with a null first argument and the activity, and
            // its return value goes straight to the listener.
            otp = GenOtp.generateOtp(null, pin, activity);
        }
        return otp;
    }

    /**
     * Checks if the user's input is true.
     *
     * @return true, if above condition match
     */
    private boolean checkInput(){
        boolean valid = true;
        // Checks run in order and stop at the first failure: automatic time zone, then whether any
        // token exists, then the per-type rules. Whichever button closes the time-zone alert, it
        // tries to turn on automatic time and opens the system date settings if that fails.
        if(!Common.isAutoTimeZone(activity)) {
            AlertDialog.alert(activity, R.string.timeZone_not_automatic, new AlertDialog.AlertDialogListener() {
                @Override
                public void onDismiss(boolean isYes) {

                    if (Common.setUpAutoTime(true, activity)) {
                        Toast.makeText(activity.getApplicationContext(), R.string.timeZone_not_automatic_setting_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.timeZone_not_automatic_setting_fail, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        activity.startActivity(intent);
                    }

                }
            });
            valid = false;
        }else{
            if(!Common.isHasSoftToken(activity) && !Common.isHasHardToken(activity) ) {
                AlertDialog.alert(activity, R.string.none_token, null);
                valid = false;
            }else{

                // For type 3 with a soft token, an empty or null masked seed shows an alert and
                // returns false at once, skipping the field checks below.
                if(typeToken == 3 && Common.isHasSoftToken(activity)) {
                    String serialMasking = ManageSeed.getSeedStarFromText(activity);
                    if (serialMasking == null || serialMasking.length() == 0) {
                        AlertDialog.alert(activity, R.string.softToken_has_register_other_phone, null);
                        return false;
                    }

                }
                if(typeToken == 1 && !Common.isHasHardToken(activity)){
                    AlertDialog.alert(activity,R.string.not_have_hardtoken,null);
                    valid = false;
                }
                else if(typeToken == 0 ){
                    Animation.shake(activity, editToken );
                    Animation.shake(activity, btnToken );
                    AlertDialog.alert(activity, R.string.none_token, null);
                    valid = false;
                }
                else if(typeToken == 1){
                    // For type 1 with a hard token, any non-empty text passes.
                    if(editToken.getText().toString().length() == 0) {
                        Animation.shake(activity, editToken);
                        editToken.setError(activity.getString(R.string.token_empty));
                        valid = false;
                    }else if(!valid){
                        Animation.shake(activity, editToken);
                        editToken.setError(activity.getString(R.string.token_invalid));
                        valid = false;
                    }
                }else{
                    // Every other type, such as 2 or 3, treats the text as a PIN and rejects only
                    // an empty field.
                    if(editToken.getText().toString().length() == 0) {
                        Animation.shake(activity, editToken);
                        editToken.setError(activity.getString(R.string.pin_empty));
                        valid = false;
                    }else if(!valid){
                        Animation.shake(activity, editToken);
                        editToken.setError(activity.getString(R.string.pin_invalid));
                        valid = false;
                    }
                }
            }
        }
        // For example, type 1 with automatic time zone on, a hard token and "123456" typed returns
        // true.
        return valid;
    };


}
