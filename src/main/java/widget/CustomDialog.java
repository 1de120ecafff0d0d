/*
 * Base dialog with a title, a message and up to two buttons, filled from string fields set by
 * constructors or by subclasses. onCreate inflates the layout and finds the views. show calls
 * Dialog.show, which runs onCreate on first use, then copies the fields into the views. A button
 * whose title is null is hidden together with the separator. Each visible button gets a handler
 * that reports to CustomDialogDelegate with typeDialog and true for OK or false for cancel, then
 * dismisses. Back press reports false as well. The delegate defaults to the activity when the
 * activity implements the interface.
 */
package widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorritec.R;

public class CustomDialog extends Dialog {

    /**
     * All view fields are null until onCreate runs on the first show.
     */
    TextView title;
    TextView message;
    Button buttonOk = null;
    Button buttonCancel = null;
    LinearLayout panelButton;
    Activity activity;
    /**
     * Passed back unchanged in every delegate call, so one delegate can tell several dialogs
     * apart.
     */
    String typeDialog;
    String smessager;
    String stitle;
    String stitleButtonOk;
    String stitleButtonCancel;
    CustomDialogDelegate delegate;
    String tag = "CustomDialog";

    @Override
    public String toString() {
        return "CustomDialog [stitle=" + stitle + ", smessager=" + smessager
                + ", stitleButtonOk=" + stitleButtonOk + ", stitleButtonCancel="
                + stitleButtonCancel + "]";
    }

    /**
     * The OK title passed here is replaced with the R.string.ok text before showing; the cancel
     * title is null, so only OK appears. The delegate is the activity if it implements the
     * interface.
     */
    public static void alert(final String msg, Activity activity) {
        CustomDialog customDialog = new CustomDialog(activity, null, msg,
                "FK", null);
        customDialog.stitleButtonOk = customDialog.getContext().getString(R.string.ok);
        customDialog.show();

    }

    /**
     * Same as the one above, but the given listener replaces whatever delegate the constructor
     * took from the activity.
     */
    public static void alert(final String msg, Activity activity, CustomDialogDelegate listener) {

        CustomDialog customDialog = new CustomDialog(activity, null, msg, "FK", null);
        customDialog.stitleButtonOk = customDialog.getContext().getString(R.string.ok);
        customDialog.delegate = listener;
        customDialog.show();
    }

    /**
     * Sets no texts and no delegate; subclasses such as ConfirmDialog fill them in afterwards.
     */
    public CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CustomDialog(Activity activity, String title, String message, String titleButtonOk, String titleButtonCancel) {
        super(activity);
        this.activity = activity;
        smessager = message;
        stitle = title;
        stitleButtonCancel = titleButtonCancel;
        stitleButtonOk = titleButtonOk;
        try {
            // If the activity does not implement the interface, the cast throws, the exception is
            // swallowed and delegate stays null, so buttons only dismiss.
            delegate = (CustomDialogDelegate) activity;
        } catch (Exception e) {

        }
    }

    public CustomDialog(Activity activity, String title, String message, String titleButtonOk, String titleButtonCancel, String type) {
        super(activity);
        this.activity = activity;
        smessager = message;
        stitle = title;
        stitleButtonCancel = titleButtonCancel;
        stitleButtonOk = titleButtonOk;
        // No catch here: an activity that does not implement CustomDialogDelegate makes this
        // constructor throw ClassCastException.
        delegate = (CustomDialogDelegate) activity;
        typeDialog = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        setCanceledOnTouchOutside(true);
        title = (TextView) findViewById(R.id.customdialog_title);
        message = (TextView) findViewById(R.id.customdialog_message);

        buttonOk = (Button) findViewById(R.id.customdialog_buttonOk);
        buttonCancel = (Button) findViewById(R.id.customdialog_buttonCancel);
        panelButton = (LinearLayout) findViewById(R.id.custome_layout_button);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    @Override
    public void show() {
        // Dialog.show has to come first so that onCreate has assigned the views used below.
        super.show();
        // A null title falls back to the customDialog_title string rather than showing an empty
        // header.
        if (stitle == null) {
            title.setText(activity.getString(R.string.customDialog_title));
        } else
            title.setText(stitle);
        // message
        if (smessager != null)
            message.setText(smessager);
        // buttonOk
        if (stitleButtonOk == null) {
            // A null OK title hides the button, and the separator between the buttons goes with
            // it.
            buttonOk.setVisibility(View.GONE);
            // The separator is hidden when either button is absent, since it only divides the two.
            findViewById(R.id.separate).setVisibility(View.GONE);
        } else {
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setText(stitleButtonOk);
            // Handlers are set on every show, so field changes made between shows take effect;
            // each handler reports to the delegate first and then dismisses.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null)
                        delegate.customDialog_ButtonOnClicked(CustomDialog.this, typeDialog, true);
                    dismiss();
                }
            });
        }

        // buttonCancel
        if (stitleButtonCancel == null) {
            buttonCancel.setVisibility(View.GONE);
            findViewById(R.id.separate).setVisibility(View.GONE);
        } else {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonCancel.setText(stitleButtonCancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null)
                        delegate.customDialog_ButtonOnClicked(CustomDialog.this, typeDialog, false);
                    dismiss();
                }
            });
        }

    }

    public String getTypeDialog() {
        return typeDialog;
    }

    public void setTypeDialog(String typeDialog) {
        this.typeDialog = typeDialog;
    }

    public interface CustomDialogDelegate {
        public void customDialog_ButtonOnClicked(CustomDialog customDialog, String type, Boolean buttonClicked);
    }

    @Override
    public void onBackPressed() {
        // Back press is reported the same as cancel, with false, before the default cancel.
        if (delegate != null)
            delegate.customDialog_ButtonOnClicked(this, typeDialog, false);
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This returns false without calling Dialog.onTouchEvent, so a touch outside the window
        // does not cancel the dialog even though onCreate enables that.
        return false;
    }
}
