/*
 * Hosts the classified-ad search view in a full-window dialog and acts as that view's listener. On
 * first creation, onCreate inflates the shared layout, creates the ViewTimKiemRaoVat, registers
 * itself with it and starts the category fetch with layDanhMucRaoVat. When the view reports the
 * fetch finished through suKienLayDanhMucXong, the dialog asks it to load its first data.
 * Dismissing saves the view's values with luuGiaTri and then notifies the dialog's listener.
 */
package com.caltanor.activity.map.raovat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Window;
import android.widget.LinearLayout;

import com.caltanor.R;

import common.VMLog;

public class DialogTimKiemRaoVat extends Dialog implements ViewTimKiemRaoVat.ViewTimKiemRaoVatListener{
    final String TAG = "DialogTimKiemRaoVat";
    // parent activity
    Activity activity;
    private LinearLayout panelDanhMucDiaDiem;
    private ViewTimKiemRaoVat viewDisplayCategoryLocationReg;
    private DialogTimKiemTimLamListener listener;
    /**
     * Set to true once the category fetch completes.
     */
    boolean bLayXong = false;

    public interface DialogTimKiemTimLamListener{
        void DialogTimKiemTimLamListener_dismiss();
        void onSelect(String idTienIch, String kieuHienThi);
    }

    public DialogTimKiemRaoVat(Activity activity) {
        super(activity, android.R.style.Theme);
        this.activity = activity;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);

        VMLog.e(TAG, "onActionModeStarted : ====================> START");
    }

    private void initViews() {

        if(panelDanhMucDiaDiem == null) {
            VMLog.e(TAG,"initViews :  panelDanhMucDiaDiem == null");
            // Runs only on first creation; the fetch starts before the view is added to the panel.
            panelDanhMucDiaDiem = (LinearLayout)this.findViewById(R.id.dialog_cate_location_panel_chinh);
            viewDisplayCategoryLocationReg = new ViewTimKiemRaoVat(activity);
            viewDisplayCategoryLocationReg.setListener(this);
            viewDisplayCategoryLocationReg.layDanhMucRaoVat();
            panelDanhMucDiaDiem.addView(viewDisplayCategoryLocationReg, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must come before setContentView, and initViews needs the inflated
        // panel.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_cate_location);

        VMLog.e(TAG,"onCreate : ++++++++++++++++++++++++++++++++++++++++");

        initViews();
    }

    @Override
    public void show() {
        super.show();
        VMLog.e(TAG,"show : ============================================");
        if(viewDisplayCategoryLocationReg != null) {
        }
    }

    public void updateNotification(int nSL){
        // Does nothing until onCreate has built the view; nSL is passed straight to
        // khoiTaoNotification.
        if(viewDisplayCategoryLocationReg != null) {
            viewDisplayCategoryLocationReg.khoiTaoNotification(nSL);
        }
    }

    public void setListener(DialogTimKiemTimLamListener listener){
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // After the window closes, the view's values are saved before the listener is notified.
        super.dismiss();
        if(viewDisplayCategoryLocationReg != null) {
            viewDisplayCategoryLocationReg.luuGiaTri();
        }
        if(listener != null) {
            listener.DialogTimKiemTimLamListener_dismiss();
        }
    }

    @Override
    public void ViewTimKiemRaoVatListener_close() {
        // Values are saved here, and dismiss() saves them again before it notifies the listener.
        if(viewDisplayCategoryLocationReg != null) {
            viewDisplayCategoryLocationReg.luuGiaTri();
        }
        dismiss();

    }

    @Override
    public void suKienLayDanhMucXong() {
        bLayXong = true;
        // This listener is registered in initViews right after the view is created, so the field
        // is already set when the callback arrives.
        viewDisplayCategoryLocationReg.loadDuLieuDauTien();
    }
}
