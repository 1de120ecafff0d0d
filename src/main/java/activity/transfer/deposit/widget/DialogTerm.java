/*
 * Shows a dialog with a scrolling picker of eighteen deposit-term labels and hands the chosen
 * label to a listener. initsData fills the label array before the picker's range and displayed
 * values are set from it. The picker's change callback keeps the selected label in data, and a tap
 * on either the title or the done button sends data to the listener and then closes the dialog.
 */
package activity.transfer.deposit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vmfinancial.R;

import widget.date.NumberPicker;

public class DialogTerm extends Dialog {
    TextView tvTitle;
    /**
     * data holds the label that is currently selected. It starts as the entry at position 0, so
     * confirming without scrolling returns the unlimited term.
     */
    String data;
    NumberPicker numberPicker;
    Button btnDone;
    DialogTermListener listener;


    /**
     * Only this constructor sets a listener. With the other three, confirming just closes the
     * dialog.
     */
    public DialogTerm(Context context, DialogTermListener listener) {
        super(context);
        this.listener = listener;
    }

    public DialogTerm(Context context) {
        super(context);
    }

    public DialogTerm(Context context, int theme) {
        super(context, theme);
    }

    public DialogTerm(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before the content view is set, because Android does
        // not allow window features to be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_term);


        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);

        // This must run before the picker setup, because the maximum value and the displayed
        // values both read contents.
        initsData();

        tvTitle = (TextView) findViewById(R.id.title);
        btnDone = (Button) findViewById(R.id.done);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);

        numberPicker.setMinValue(0);
        // With eighteen entries the picker runs from 0 to 17, so each picker value is also an
        // index into contents and a valid position for getContent.
        numberPicker.setMaxValue(contents.length - 1);

        numberPicker.setDisplayedValues(contents);
        numberPicker.setOnLongPressUpdateInterval(200);
        numberPicker.setOnValueChangedListener(onChangeListener);

        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null-checked because three of the constructors never set it, and
                // the dialog is dismissed in either case.
                if (listener != null) {
                    listener.onSelected(data);
                }
                dismiss();
            }
        };

        // The title and the done button share one handler, so tapping either one confirms the
        // selection.
        tvTitle.setOnClickListener(onclick);
        btnDone.setOnClickListener(onclick);


    }

    private void initsData() {
        data = getContent(0);
        // contents is filled by position through getContent, which keeps the displayed text and
        // the value passed to onSelected from the same mapping.
        contents = new String[18];
        for (int i = 0; i < contents.length; i++) {
            contents[i] = getContent(i);
        }
    }

    String[] contents;


    NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(
                NumberPicker picker, int oldVal, int newVal) {
            // newVal is the picker index, and getContent turns it into the same label shown at
            // that position.
            data = getContent(newVal);
        }
    };


    /**
     * Positions 1 to 13 map to 1 to 13 months, and positions 14 to 17 jump to 24, 36, 48 and 60
     * months. Position 0 and any position out of range give the unlimited label.
     */
    private String getContent(int position) {
        String data;
        switch (position) {
            case 0:
                data = getContext().getString(R.string.deposit_term_unlimited);
                break;
            case 1:
                data = getContext().getString(R.string.deposit_term_month_1);
                break;
            case 2:
                data = getContext().getString(R.string.deposit_term_month_2);
                break;
            case 3:
                data = getContext().getString(R.string.deposit_term_month_3);
                break;
            case 4:
                data = getContext().getString(R.string.deposit_term_month_4);
                break;
            case 5:
                data = getContext().getString(R.string.deposit_term_month_5);
                break;
            case 6:
                data = getContext().getString(R.string.deposit_term_month_6);
                break;
            case 7:
                data = getContext().getString(R.string.deposit_term_month_7);
                break;
            case 8:
                data = getContext().getString(R.string.deposit_term_month_8);
                break;
            case 9:
                data = getContext().getString(R.string.deposit_term_month_9);
                break;
            case 10:
                data = getContext().getString(R.string.deposit_term_month_10);
                break;
            case 11:
                data = getContext().getString(R.string.deposit_term_month_11);
                break;
            case 12:
                data = getContext().getString(R.string.deposit_term_month_12);
                break;
            case 13:
                data = getContext().getString(R.string.deposit_term_month_13);
                break;
            case 14:
                data = getContext().getString(R.string.deposit_term_month_24);
                break;
            case 15:
                data = getContext().getString(R.string.deposit_term_month_36);
                break;
            case 16:
                data = getContext().getString(R.string.deposit_term_month_48);
                break;
            case 17:
                data = getContext().getString(R.string.deposit_term_month_60);
                break;
            default:
                data = getContext().getString(R.string.deposit_term_unlimited);
                break;
        }
        return data;
    }

    /**
     * onSelected gets the localized label string, not the picker position.
     */
    public interface DialogTermListener {
        void onSelected(String data);
    }
}
