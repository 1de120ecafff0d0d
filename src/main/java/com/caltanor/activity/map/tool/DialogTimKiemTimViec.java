/*
 * Full-screen search dialog that hosts a ViewTimKiemTimViec and relays its closing to a listener.
 * onCreate sets up an untitled, transparent window that keeps the soft keyboard hidden, then adds
 * the search view to the layout's panel. Each show() asks the view to load its first data. Every
 * dismissal, including one requested by the view, notifies DialogTimKiemTimLamListener.
 */
package com.caltanor.activity.map.tool;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.caltanor.R;
import com.caltanor.activity.map.canviec.ViewTimKiemTimViec;

import common.VMLog;

public class DialogTimKiemTimViec extends Dialog {
    private DialogTimKiemTimLamListener listener;
    final String TAG = "DialogTimKiemTimLam";
    private LinearLayout panelDanhMucDiaDiem;
    Activity activity;


    public DialogTimKiemTimViec(Activity activity) {
        super(activity, android.R.style.Theme);
        this.activity = activity;
    }


    /**
     * khởi tạo các view
     */
    private void initViews() {
        VMLog.d(TAG, "DialogTimKiemTimLam");
        // The null check means the search view is created and added to the panel only once, even
        // if initViews runs again.
        if (panelDanhMucDiaDiem == null) {

            panelDanhMucDiaDiem = (LinearLayout) findViewById(R.id.dialog_cate_location_panel_chinh);
            viewDisplayCategoryLocationReg = new ViewTimKiemTimViec(activity);
            // The view's close request ends the dialog, which then reports the dismissal to the
            // listener.
            viewDisplayCategoryLocationReg.setListener(new ViewTimKiemTimViec.ViewTimKiemTimViecListener() {
                @Override
                public void ViewTimKiemTimViecListener_close() {
                    dismiss();
                }
            });
            panelDanhMucDiaDiem.addView(viewDisplayCategoryLocationReg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    private ViewTimKiemTimViec viewDisplayCategoryLocationReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_cate_location);
        initViews();

    }

    @Override
    public void show() {
        super.show();

        // onCreate runs inside the first super.show(), so the view exists here. loadDuLieuDauTien
        // is called on every show, not just the first.
        if (viewDisplayCategoryLocationReg != null) {
            viewDisplayCategoryLocationReg.loadDuLieuDauTien();
        }
    }

    public void setListener(DialogTimKiemTimLamListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The listener is notified only after the window itself has been dismissed.
        super.dismiss();
        if (listener != null)
            listener.DialogTimKiemTimLamListener_dismiss();
    }

    /**
     * DialogTimKiemTimLamListener_dismiss fires after each dismissal of this dialog.
     */
    public interface DialogTimKiemTimLamListener {
        void onSelect(String nameCategory, String nameLocation);

        void DialogTimKiemTimLamListener_dismiss();
    }


}
