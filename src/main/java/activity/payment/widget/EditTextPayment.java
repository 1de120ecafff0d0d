/*
 * A text field styled for the payment screens: each constructor calls setStyle after the
 * superclass constructor, so instances inflated from XML or built in code look the same.
 */
package activity.payment.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.vmfinancial.R;

import widget.EditTextEx;

public class EditTextPayment extends EditTextEx {

    int paddingLeft,paddingBottom;

    public EditTextPayment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStyle();
    }

    public EditTextPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle();
    }

    public EditTextPayment(Context context) {
        super(context);
        setStyle();
    }

    /**
     * Sizes are read from dimension resources as pixels, which is why the text size uses
     * COMPLEX_UNIT_PX. The background is set before the padding because setting a background
     * drawable can replace the view's padding.
     */
    private void setStyle(){
        paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.padding_left_edit_text);
        paddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.padding_bottom_edit_text);
        this.setGravity(Gravity.BOTTOM);
        float textSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_text_smaller);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        setTextColor(Color.BLACK);
        setHintTextColor(Color.parseColor("#a6a6a6"));
        this.setBackgroundResource(R.drawable.transfer_money_edittext_background);
        this.setPadding(paddingLeft, 0, paddingLeft, paddingBottom);
    }
}
