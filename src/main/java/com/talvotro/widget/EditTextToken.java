/*
 * Gives an EditTextEx the same token-field look that the button variant gives a Button, so the two
 * match when placed together. Each constructor runs setStyle after the superclass has built the
 * view, so resources come from the view's own context.
 */
package com.talvotro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.talvotro.R;

import widget.EditTextEx;

public class EditTextToken extends EditTextEx {
    int paddingLeft;
    int paddingBottom;

    public EditTextToken(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStyle();
    }

    public EditTextToken(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle();
    }

    public EditTextToken(Context context) {
        super(context);
        setStyle();
    }

    private void setStyle() {
        paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.token_padding_left_edit_text);
        paddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.token_padding_bottom_edit_text);
        setGravity(Gravity.BOTTOM);
        float textSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_text_smaller);
        // The size is already in pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX rather
        // than a scaled unit.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(Color.BLACK);
        setHintTextColor(Color.parseColor("#a6a6a6"));
        setBackgroundResource(R.drawable.transfer_money_edittext_background);
        // Only the bottom padding shifts the bottom-aligned text vertically, because the top
        // padding is zero.
        setPadding(paddingLeft, 0, paddingLeft, paddingBottom);

    }

}
