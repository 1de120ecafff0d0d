/*
 * Full-screen dialog with a number picker that reports a chosen quantity to a
 * NumberDialogListener. The picker's change listener keeps currentValue up to date. The Done
 * button hands that value to the listener and closes the dialog, while tapping the surrounding
 * layout closes it without reporting. The picker runs from 1 to 33, and currentValue starts at 1
 * to match the minimum, so pressing Done without moving the picker reports 1.
 */
package com.caltanor.activity.commerce.orders.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.caltanor.R;

import common.ScreenInfo;

import widget.date.NumberPickerHolor;

public class NumberDialog extends Dialog {
    Button btnDone;
    NumberPickerHolor numberSpinner;
    EditText numberSpinnerInput;
    int currentValue = 1;
    Activity activity;
    NumberDialogListener listener;

    public static void show(Activity activity, NumberDialogListener listener) {
        new NumberDialog(activity, listener).show();
    }

    public NumberDialog(Activity activity, NumberDialogListener listener) {
        // Uses the platform's full-screen Theme, combined with the transparent window background
        // set in onCreate.
        super(activity, android.R.style.Theme);
        this.activity = activity;
        this.listener = listener;
    }

    public NumberDialog(Context context) {
        super(context);
    }

    public NumberDialog(Context context, int theme) {
        super(context, theme);
    }

    public NumberDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window resizes when the soft keyboard opens, so the layout shrinks above the
        // keyboard rather than being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.number_dialog);
        btnDone = (Button) findViewById(R.id.btnButtonDone);

        findViewById(R.id.layoutMainPicker).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        NumberPickerHolor.OnValueChangeListener onChangeListener = new NumberPickerHolor.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPickerHolor picker, int oldVal, int newVal) {
                currentValue = newVal;
            }
        };

        View v = findViewById(R.id.pickers);
        // Screen width divided by 1.07, about 93%; a 720 px screen gives 672.
        v.getLayoutParams().width = (int) (ScreenInfo.getScreenWidth(getContext()) / 1.07);
        
        numberSpinner = (NumberPickerHolor) findViewById(R.id.numberPicker);

        numberSpinner.setMinValue(1);
        numberSpinner.setMaxValue(33);
        // Holding an arrow steps the value every 200 ms.
        numberSpinner.setOnLongPressUpdateInterval(200);
        numberSpinner.setOnValueChangedListener(onChangeListener);
        numberSpinnerInput = (EditText) numberSpinner.findViewById(R.id.np__numberpicker_input);

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, Done does nothing, not even dismiss.
                if (listener != null) {
                    listener.onValueSelected(currentValue);
                    dismiss();
                }
            }
        });

    }

    public interface NumberDialogListener {
        public void onValueSelected(int value);
    }
}
