/*
 * Styles a Button to look like the token input field so that it can stand in for one. Every
 * constructor calls setStyle, which reads padding and text size from dimension resources. It also
 * anchors the text to the bottom, uses black text and a fixed hint colour, and applies the
 * edit-text background.
 */
package com.talvotro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.talvotro.R;

public class ButtonFakeEditTextToken extends Button {
    int   paddingLeft;
    int   paddingBottom;

    public ButtonFakeEditTextToken(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStyle();
    }

    public ButtonFakeEditTextToken(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle();
    }

    public ButtonFakeEditTextToken(Context context) {
        super(context);
        setStyle();

    }

    private void setStyle() {
        paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.token_padding_left_edit_text);
        paddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.token_padding_bottom_edit_text);
        setGravity(Gravity.BOTTOM);
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX; passing it as sp would scale it a second time.
        float textSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_text_smaller);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(Color.BLACK);
        setHintTextColor(Color.parseColor("#a6a6a6"));
        setBackgroundResource(R.drawable.transfer_money_edittext_background);
        // Left padding is reused on the right and top padding is zero.
        setPadding(paddingLeft, 0, paddingLeft, paddingBottom);

    }

}
