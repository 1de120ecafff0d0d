/*
 * Popup offering two buttons that report a token kind to a listener. The soft token button sends
 * type 3 with its label resource, the hard token button sends type 1, and each click then
 * dismisses the popup. inits inflates the layout and wires the buttons. show sizes the popup to
 * the anchor and opens it below it, and the static show creates and shows a popup in one call.
 */
package com.talvotro.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talvotro.R;

public class UnbindSoftTokenSelectedTokenType extends PopupWindow {
    UnbindSoftTokenSelectedTokenTypeListener listener;
    Button                                   btnSoftToken;
    Button                                   btnHardToken;

    Context                                  context;

    public UnbindSoftTokenSelectedTokenType(Context context, UnbindSoftTokenSelectedTokenTypeListener listener) {
        super(context);
        inits(context, listener);
    }

    public void inits(Context context, UnbindSoftTokenSelectedTokenTypeListener listener) {
        this.context = context;
        this.listener = listener;
        final View view = View.inflate(context, R.layout.unbind_soft_token_selected_token_type, null);
        setContentView(view);
        btnSoftToken = (Button) view.findViewById(R.id.btnSoftToken);
        btnHardToken = (Button) view.findViewById(R.id.btnHardToken);

        // A focusable popup takes key and touch input. The background drawable is set because
        // PopupWindow needs one to dismiss on an outside touch or Back on older platform versions.
        setFocusable(true);
        // Height follows the content, and width is set later from the anchor in show.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

        btnSoftToken.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener, a click only dismisses the popup.
                if (listener != null) {
                    // 3 = soft token
                    listener.onItemSelected(3, R.string.using_soft1);
                }
                dismiss();
            }
        });

        btnHardToken.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 1 = hard token
                    listener.onItemSelected(1, R.string.using_hard1);
                }
                dismiss();
            }
        });

    }

    public void show(View v) {
        // Width comes from the anchor's current width, so the anchor should already be laid out.
        setWidth(v.getWidth());

        showAsDropDown(v, 0, 0);
    }

    public static void show(View v, Context context, UnbindSoftTokenSelectedTokenTypeListener listener) {
        new UnbindSoftTokenSelectedTokenType(context, listener).show(v);
    }

    /**
     * typeToken uses the same codes as TokenPanel, 3 soft and 1 hard; StringResId is the label
     * resource for the chosen kind.
     */
    public interface UnbindSoftTokenSelectedTokenTypeListener {
        public void onItemSelected(int typeToken, int StringResId);
    }
}
