/*
 * A dialog that shows the loading layout, fills its text from a string resource, drops the title
 * bar and makes the window background transparent so only the layout itself is drawn.
 */
package com.caltanor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;

import com.caltanor.R;

public class LoadingScreenCommercer extends Dialog {

    public LoadingScreenCommercer( Context context, boolean cancelable, OnCancelListener cancelListener ) {
        super( context, cancelable, cancelListener );
    }

    public LoadingScreenCommercer( Context context, int theme ) {
        super( context, theme );
    }

    public LoadingScreenCommercer( Context context ) {
        super( context );
    }

    /**
     * Returning false means touches are never consumed here, so the base Dialog handling that
     * cancels on an outside touch does not run.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        return false;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        // Window features must be requested before content is added, so this call stays ahead of
        // setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        super.onCreate( savedInstanceState );
        setContentView( R.layout.loading_screen );

        TextView loadingScreen_txtView = (TextView) findViewById( R.id.loadingScreen_Content );
        loadingScreen_txtView.setText( getContext().getText( R.string.text_loading ) );

        this.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
    }
}
