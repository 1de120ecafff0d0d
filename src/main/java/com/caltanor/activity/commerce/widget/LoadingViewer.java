/*
 * Inflates the loading_viewer layout into itself from every constructor, so it works as a
 * ready-made loading view whether created in code or from XML.
 */
package com.caltanor.activity.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltanor.R;

/**
 * Show khi com loadData kèm theo
 * 
 */
public class LoadingViewer extends RelativeLayout {

    /**
     * Each constructor calls this once; calling it again would add a second copy of the layout to
     * this view.
     */
    public void init(Context con) {
        inflate(con, R.layout.loading_viewer, this);

    }

    public LoadingViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingViewer(Context context) {
        super(context);
        init(context);
    }

}
