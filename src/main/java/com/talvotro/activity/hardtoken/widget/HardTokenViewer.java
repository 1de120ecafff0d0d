/*
 * Container that shows either the hard token register view or the unbind view, depending on
 * whether a hard token is stored. loadLayout builds both child views and adds them to this layout.
 * Each child's success callback hides that child, shows the other, and then tells the outer
 * listener. The result is a toggle between the two views that does not rebuild either child.
 */
package com.talvotro.activity.hardtoken.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvotro.common.Common;

public class HardTokenViewer extends RelativeLayout {

    HardTokenViewerListner listener;
    RegisterHardTokenViewer registerHardTokenViewer;
    UnbindHardTokenViewer unbindHardTokenViewer;
    Activity activity;

    public interface HardTokenViewerListner {
        void onUnbindSuccess();

        void onRegisterSuccess();

    }

    /**
     * The activity must be set before loadLayout, because the children are built with it.
     */
    public HardTokenViewer(Activity activity, HardTokenViewerListner listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        loadLayout();
    }

    /**
     * Each child is built only while its field is null, so calling this again reuses them. Views
     * are removed first because adding a child that already has a parent throws in Android.
     */
    public void loadLayout() {

        if (registerHardTokenViewer == null) {
            registerHardTokenViewer = new RegisterHardTokenViewer(activity, new RegisterHardTokenViewer.RegisterHardTokenViewerListener() {
                @Override
                public void onRegisterHardTokenSuccessed() {
                    // The swap runs only when the other child exists; the outer listener is told
                    // either way.
                    if (unbindHardTokenViewer != null) {
                        registerHardTokenViewer.setVisibility(View.GONE);
                        unbindHardTokenViewer.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onRegisterSuccess();
                    }
                }
            });
        }
        if (unbindHardTokenViewer == null) {
            unbindHardTokenViewer = new UnbindHardTokenViewer(activity, new UnbindHardTokenViewer.UnbindHardTokenViewerListener() {
                @Override
                public void onUnbindHardtokenSuccessed() {
                    if (registerHardTokenViewer != null) {
                        registerHardTokenViewer.setVisibility(View.VISIBLE);
                        unbindHardTokenViewer.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onUnbindSuccess();
                    }
                }
            });
        }

        this.removeAllViews();
        addView(registerHardTokenViewer);
        addView(unbindHardTokenViewer);
        // The stored hard token flag decides which of the two children starts visible.
        if (Common.isHasHardToken(activity)) {
            registerHardTokenViewer.setVisibility(View.GONE);
            unbindHardTokenViewer.setVisibility(View.VISIBLE);
        } else {
            registerHardTokenViewer.setVisibility(View.VISIBLE);
            unbindHardTokenViewer.setVisibility(View.GONE);
        }

    }
}
