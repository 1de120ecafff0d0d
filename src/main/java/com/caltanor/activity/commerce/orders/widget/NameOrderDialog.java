/*
 * Dialog that asks for an order name and passes it to a NameOrderDialogListener when Done is
 * pressed. onCreate builds a title-less, transparent window at 90% of the screen width. The Done
 * button runs checkInput first, so an empty name shows an error with a shake and keeps the dialog
 * open. Only the constructor that takes a listener sets one, and without a listener Done neither
 * reports nor dismisses.
 */
package com.caltanor.activity.commerce.orders.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanor.R;

import common.Animation;
import common.ScreenInfo;

public class NameOrderDialog extends Dialog {
    TextView tvTitle;
    
    Button btnButtonDone;
    
    EditText edtNameOrder;
    
    NameOrderDialogListener listener;

    public static void show(Activity activity, NameOrderDialogListener listener) {
        new NameOrderDialog(activity, listener).show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_name_order);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View v = findViewById(R.id.layoutDialog);
        // 90% of the screen width, for example 648 px on a 720 px screen.
        v.getLayoutParams().width = (int) (ScreenInfo.getScreenWidth(getContext()) * .90);
        
        
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        edtNameOrder = (EditText) findViewById(R.id.edtNameOrder);
        btnButtonDone = (Button) findViewById(R.id.btnButtonDone);
        
        btnButtonDone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The name is reported before dismiss, and only when the field is non-empty and a
                // listener exists.
                if (checkInput() && listener != null) {
                    listener.onDismiss(edtNameOrder.getText().toString());
                    dismiss();
                }
            }
        });
    }
    
    boolean checkInput() {
        boolean value = true;
        // Clears any earlier error so that a corrected name is not still flagged.
        edtNameOrder.setError(null);
        if (edtNameOrder.getText().toString().length() == 0) {
            value = false;
            edtNameOrder.setError(getContext().getString(R.string.dialog_name_order_name_empty));
            Animation.shake(getContext(), edtNameOrder);
        }
       
        return value;
    }
    
    public NameOrderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public NameOrderDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public NameOrderDialog(Context context) {
        super(context);
    }
    
    public NameOrderDialog(Activity activity, NameOrderDialogListener listener) {
        super(activity);
        this.listener = listener;
    }
    
    public interface NameOrderDialogListener {
        public void onDismiss(String name);
    }
}
