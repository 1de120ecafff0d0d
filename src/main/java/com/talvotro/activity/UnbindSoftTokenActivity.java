package com.talvotro.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.talvotro.R;
import com.talvotro.activity.base.BaseActivityTalvotro;
import com.talvotro.activity.softoken.widget.UnbindSoftTokenViewer;

import common.ScreenInfo;

/**
 * Screen that unbinds the soft token from the wallet; the form is UnbindSoftTokenViewer, and the
 * screen closes once the server has unbound the token.
 */
public class UnbindSoftTokenActivity extends BaseActivityTalvotro {

    UnbindSoftTokenViewer unbindSoftTokenViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (navigationBar != null && navigationBar.title != null) {
            String title = getString(R.string.unbind_softtoken);
            navigationBar.title.setText(title.toUpperCase());
        }
    }

    @Override
    public void setContentView() {
        if (ScreenInfo.isMediumScreen(getApplicationContext())) {
            setContentView(R.layout.s_activity_unbind_soft_token);
        } else {
            setContentView(R.layout.activity_unbind_soft_token);
        }
    }

    @Override
    public void initViews() {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        unbindSoftTokenViewer = new UnbindSoftTokenViewer(this, new UnbindSoftTokenViewer.UnbindSoftTokenViewerListener() {

            @Override
            public void onUnbindFinished(boolean bSuccess) {
                if (bSuccess) {
                    finish();
                }
            }
        });
        root.removeAllViews();
        root.addView(unbindSoftTokenViewer);
    }
}
