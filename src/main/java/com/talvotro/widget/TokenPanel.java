/*
 * Composite view for entering a hard token code or a PIN and confirming it with a button. The
 * constructors only read optional size and margin attributes. inits must be called next with the
 * hosting activity: it inflates the child views, wires the button and applies the token type and
 * attributes, and most methods use the token, buttonToken or context it sets. A button click
 * validates the entry and turns it into a code, either typed or derived through GenOtp. The code
 * goes to the TokenPanelListener and the field is cleared. typeToken, set by refreshTokenType,
 * picks the hint, the input type, the checks and how the code is produced.
 */
package com.talvotro.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.R;
import com.talvotro.common.Common;
import com.talvotro.sdk.GenOtp;
import com.talvotro.sdk.ManageSeed;

import common.Animation;
import common.VMLog;

import widget.AlertDialog;
import widget.EditTextEx;

public class TokenPanel extends RelativeLayout {
    private String                     TAG              = "TokenPanel";
    public Button                     buttonToken;
    public EditTextEx                    token;

    /**
     * Token kind: 1 hard token, 0 no token, 3 soft token. Any value other than 0 and 1 is handled
     * like the PIN case in hints and checks.
     */
    int                               typeToken;
    /**
     * -1 means not set in XML, and reloadView then leaves the matching size or margin alone.
     */
    public int                         textSize         = -1;
    public int                         marginVertical   = -1;
    public int                         marginHorizontal = -1;

    /**
     * Only the no-argument refreshTokenType reads this; the overload that takes a type always sets
     * bold.
     */
    public boolean                     isBold           = true;
    TokenPanelListener                listener;
    TokenPanelOnTouchListener         onTouchListener;

    /**
     * Set only by inits; before that it is null, and the checks and the no-argument
     * refreshTokenType rely on it.
     */
    Activity                          context;

    boolean                           isRequired       = true;                      // co yeu cau nhap token hay khong

    public TokenPanel(Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where attribute reading is skipped
        // and the -1 defaults stay.
        if (!isInEditMode())
            init(null);
    }

    public TokenPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            init(attrs);
    }

    public TokenPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TokenPanel);
        // Iterates only over the attributes the TypedArray reports, so an attribute that is absent
        // keeps its -1 default.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {

            int attr = a.getIndex(i);
            if (attr == R.styleable.TokenPanel_textSize_tokenpanel) {
                textSize = a.getDimensionPixelSize(R.styleable.TokenPanel_textSize_tokenpanel, -1);
            } else if (attr == R.styleable.TokenPanel_margin_tokenpanel_horizontal) {
                marginHorizontal = a.getDimensionPixelSize(R.styleable.TokenPanel_margin_tokenpanel_horizontal, -1);

            } else if (attr == R.styleable.TokenPanel_margin_tokenpanel_vertical) {
                marginVertical = a.getDimensionPixelSize(R.styleable.TokenPanel_margin_tokenpanel_vertical, -1);
            }
        }
        // The TypedArray goes back to the framework here and must not be read afterwards.
        a.recycle();
    }

    public void onButtonClicked(TokenPanelListener listener) {
        this.listener = listener;
    }

    public void onButtonTouchListener(TokenPanelOnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void setRequired(boolean isRequire) {
        isRequired = isRequire;
        // Hiding is one-way: passing true later does not make the field visible again.
        if (!isRequire)token.setVisibility(View.GONE);
    }

    public void refreshTokenType(int tokenTYpe) {

        // Uses the type given by the caller instead of reading it through Common, and needs inits
        // to have run because it touches both child views.
        this.typeToken = tokenTYpe;

        // 1 = hard token, 0 = no token
        if (typeToken == 1 || typeToken == 0) {

            token.setHint(R.string.character_6_token);
            token.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else {

            token.setHint(R.string.enter_pin_talvotro);
            token.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        token.setTypeface(Typeface.DEFAULT_BOLD);
        buttonToken.setTypeface(Typeface.DEFAULT_BOLD);

        buttonToken.setText(R.string.done);

    }

    public void refreshTokenType() {

        // Reads the stored token type through Common with the activity, so context must already be
        // set by inits.
        typeToken = Common.getTokenType(context);

        if (typeToken == 1 || typeToken == 0) {
            token.setHint(R.string.character_6_token);
            token.setInputType(InputType.TYPE_CLASS_NUMBER);

        } else {
            token.setHint(R.string.enter_pin_talvotro);
            token.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        }

        if (isBold) {
            token.setTypeface(Typeface.DEFAULT_BOLD);
            buttonToken.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            token.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
            buttonToken.setTypeface(null, Typeface.NORMAL);
        }

        buttonToken.setText(R.string.done);
    }

    /**
     * Used by the click when the type is 0 or 1 or the field is not required. Rules run in order
     * and stop at the first failure: not required passes at once, then automatic time zone, then
     * at least one soft or hard token registered, then per-type rules. Each failure shows its own
     * dialog or field error.
     */
    private boolean checkInput() {

        boolean isTrue = true;

        if (!isRequired) {

            isTrue = true;

        } else if (!Common.isAutoTimeZone(this.context)) {

            // The dialog does not block, so false is returned at once. On dismiss the listener
            // tries to enable automatic time and otherwise opens the system date settings.
            AlertDialog.alert(this.context, R.string.timeZone_not_automatic, new AlertDialog.AlertDialogListener() {

                @Override
                public void onDismiss(boolean isOk) {
                    if (Common.setUpAutoTime(true, context)) {
                        Toast.makeText(context.getApplicationContext(), R.string.timeZone_not_automatic_setting_success, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context.getApplicationContext(), R.string.timeZone_not_automatic_setting_fail,
                                Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }

                }
            });

            isTrue = false;

        }

        else if (!Common.isHasSoftToken(context) && !Common.isHasHardToken(context)) {

            // Reached only with automatic time on; fails when neither a soft nor a hard token is
            // registered on the device.
            AlertDialog.alert(this.context, R.string.none_token, null);

            isTrue = false;

        } else {

            // 3 = soft token
            if (typeToken == 3 && Common.isHasSoftToken(context)) {

                // A soft token is registered but no stored seed can be read. This returns
                // directly, skipping the later rules.
                String seed = ManageSeed.getSeedStarFromText(this.context);
                if (seed == null || seed.length() == 0) {
                    AlertDialog.alert(this.context, R.string.softToken_has_register_other_phone, null);
                    return false;
                }
            }

            // Example: type 1 with only a soft token registered fails here, while type 3 with a
            // registered token falls through to the PIN branch.
            if (typeToken == 1 && !Common.isHasHardToken(context)) {

                AlertDialog.alert(this.context, R.string.not_have_hardtoken, null);

                isTrue = false;

            } else if (typeToken == 0) {

                // Type 0 always fails once some token exists, shaking both views.
                Animation.shake(context, token);
                Animation.shake(context, buttonToken);

                AlertDialog.alert(this.context, R.string.none_token, null);

                isTrue = false;

            } else {
                if (typeToken == 1) {

                    // For a hard token, empty input is the case rejected here; any non-empty text
                    // passes.
                    if (token.getText().toString().length() == 0) {

                        Animation.shake(this.context, token);
                        token.setError(context.getString(R.string.token_empty));

                        isTrue = false;

                    } else if (!isTrue) {
                        Animation.shake(this.context, token);
                        token.setError(context.getString(R.string.token_invalid));
                        isTrue = false;
                    }
                } else {

                    // Every type other than 0 and 1 (for example 3) lands here and is checked as a
                    // PIN, again for emptiness.
                    if (token.getText().toString().length() == 0) {
                        Animation.shake(this.context, token);
                        token.setError(context.getString(R.string.pin_empty));
                        isTrue = false;

                    } else if (!isTrue) {
                        Animation.shake(this.context, token);
                        token.setError(context.getString(R.string.pin_invalid));
                        isTrue = false;
                    }
                }

            }
        }

        return isTrue;
    }

    /**
     * This is the check the done button uses for a required field of any type but 0 or 1. It only needs
     * automatic time, a non-empty PIN and a seed that GenOtp.getSeed derives from that PIN.
     */
    private boolean checkInputPVCOMBank() {
        boolean isTrue = true;

        // Uses the same non-blocking time-zone dialog and settings fallback as checkInput.
        if (!Common.isAutoTimeZone(this.context)) {
            AlertDialog.alert(this.context, R.string.timeZone_not_automatic, new AlertDialog.AlertDialogListener() {

                @Override
                public void onDismiss(boolean isOk) {
                    if (Common.setUpAutoTime(true, context)) {
                        Toast.makeText(context.getApplicationContext(), R.string.timeZone_not_automatic_setting_success, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context.getApplicationContext(), R.string.timeZone_not_automatic_setting_fail,
                                Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                    }

                }
            });
            isTrue = false;
        } else {
            {
                if (token.getText().toString().length() == 0) {
                    Animation.shake(this.context, token);
                    token.setError(context.getString(R.string.pin_empty));
                    isTrue = false;
                } else {
                    // The seed is derived from the typed PIN. A null or empty result is reported
                    // with the same dialog text as an unreadable stored seed.
                    String seed = GenOtp.getSeed(token.getText().toString());
                    if (seed == null || seed.length() == 0) {
                        AlertDialog.alert(this.context, R.string.softToken_has_register_other_phone, null);
                        isTrue = false;
                    }
                }
            }

        }
        return isTrue;
    }

    private String getToken() {
        String strToken = "";
        // Type 1 returns the typed text unchanged; any other type passes it to GenOtp.generateOtp
        // with the activity. The click calls this only for type 1.
        if (typeToken == 1) {
            strToken = token.getText().toString();
        } else {
            strToken = token.getText().toString();
            strToken = GenOtp.generateOtp(null, strToken, context);

        }
        return strToken;
    }

    public String getTokenPVCOMBANK() {
        // Derives a seed from the field's text and an OTP from that seed. The click uses this for
        // every type but 1, after validation.
        String seedSoftToken = GenOtp.getSeed(token.getText().toString());
        String otpSoftToken = GenOtp.getOTP("", seedSoftToken);
        return otpSoftToken;
    }
    public String getTokenPVCOMBANK(String sMK) {
        // Same derivation for a PIN supplied by the caller instead of the field.
        String seedSoftToken = GenOtp.getSeed(sMK);
        String otpSoftToken = GenOtp.getOTP("", seedSoftToken);
        return otpSoftToken;
    }
    public void inits(Activity context, boolean isVertical) {
        this.context = context;
        // Inflates s_token_panel into this layout and looks up the button and the field by id.
        // refreshTokenType and reloadView run last so that the hint, input type and XML sizes
        // apply to these inflated views.
        View.inflate(context, R.layout.s_token_panel, this);
        buttonToken = (Button) findViewById(R.id.buttonViTokenmoi);
        token = (EditTextEx) findViewById(R.id.token);

        buttonToken.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lift is reported. Returning false lets the click listener below
                // still receive the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (onTouchListener != null)
                        onTouchListener.onTouchButtonActive();
                }
                return false;
            }
        });

        buttonToken.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.e(TAG, "inits : onClick :====================> START 1");
                // a hard token's code (type 1) goes as typed, a soft token's comes from its PIN
                if (typeToken == 1 || typeToken == 0 || !isRequired ? !checkInput() : !checkInputPVCOMBank()) {
                    VMLog.e(TAG, "inits : onClick :====================> START 2");
                    return;
                }
                if (listener != null) {
                    VMLog.e(TAG, "inits : onClick :====================> START 3");
                    listener.onGetToken(typeToken == 1 ? getToken() : getTokenPVCOMBANK());
                }
                // Cleared after every passing click, even with no listener set.
                resetNoiDung();

            }
        });

        refreshTokenType();
        reloadView();
    }

    public void reloadView() {

        // Each set attribute replaces the button's params with new LinearLayout params built from
        // the current ones. When both margins are set, the vertical block runs last, and its
        // setMargins leaves the left margin at 0.
        if (marginHorizontal != -1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonToken.getLayoutParams());
            lp.setMargins(marginHorizontal, 0, 0, 0);
            buttonToken.setLayoutParams(lp);
        }

        if (marginVertical != -1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonToken.getLayoutParams());
            lp.setMargins(0, marginVertical, 0, 0);
            buttonToken.setLayoutParams(lp);
            // A vertical margin also centres the button's text.
            buttonToken.setGravity(Gravity.CENTER);
        }

        if (textSize != -1) {
            // Sizes are pixel values from getDimensionPixelSize, hence COMPLEX_UNIT_PX.
            token.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            buttonToken.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void resetNoiDung() {
        // The null check lets this run before inits.
        if (token != null)
            token.setText("");
    }

    /**
     * Receives the final code: the typed text for type 1, otherwise the OTP derived from the PIN.
     */
    public interface TokenPanelListener {
        public void onGetToken(String token);
    }

    /**
     * Fired on each finger lift over the button, before validation and even when the click then
     * fails.
     */
    public interface TokenPanelOnTouchListener {
        public void onTouchButtonActive();
    }

}
