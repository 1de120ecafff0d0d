/*
 * Shows one classified listing in a full-window dialog. On first creation the dialog inflates a
 * shared layout and adds a ViewChiTiet1TinRaoVat to its main panel. That view's next and previous
 * events go to the dialog's own listener, and its close event dismisses the dialog. Data is pushed
 * in with initData once the view exists, and each dismiss reports back to the listener.
 */
package com.caltanor.activity.map.raovat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmRaoVat;

public class DialogChiTiet1TinRaoVat extends Dialog {
    final String TAG = "DialogChiTiet1TinRaoVat";
    // parent activity
    Activity activity;
    private LinearLayout panelDanhMucDiaDiem;
    private ViewChiTiet1TinRaoVat viewDisplayCategoryLocationReg;
    /**
     * Optional; every forwarded event checks it for null, so events fired before setListener are
     * dropped.
     */
    private DialogChiTiet1TinRaoVatListener listener;

    public DialogChiTiet1TinRaoVat(Activity activity) {
        // android.R.style.Theme is not a floating dialog theme, so the window fills the screen;
        // onCreate then makes its background transparent.
        super(activity, android.R.style.Theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or the platform throws;
        // initViews comes last because it looks up the panel in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_cate_location);

        initViews();
    }

    public interface DialogChiTiet1TinRaoVatListener {
        void DialogChiTiet1TinRaoVat_dismiss();
        void DialogChiTiet1TinRaoVat_next();
        void DialogChiTiet1TinRaoVat_pre();
    }

    public interface DialogTimKiemTimLamListener{
        void DialogTimKiemTimLamListener_dismiss();
        void onSelect(String idTienIch, String kieuHienThi);
    }

    public void setListener(DialogChiTiet1TinRaoVatListener listener){
        this.listener = listener;
    }

    private void initViews() {

        // The null check builds the view only once, so a repeated onCreate does not add a second
        // child.
        if(panelDanhMucDiaDiem == null) {
            panelDanhMucDiaDiem = (LinearLayout)this.findViewById(R.id.dialog_cate_location_panel_chinh);

            viewDisplayCategoryLocationReg = new ViewChiTiet1TinRaoVat(activity);
            viewDisplayCategoryLocationReg.setListener(new ViewChiTiet1TinRaoVat.ViewChiTiet1TinRaoVatListener() {
                @Override
                public void ViewChiTiet1TinRaoVatListener_close() {
                    dismiss();
                }

                @Override
                public void ViewChiTiet1TinRaoVatListener_next() {
                    if(listener != null) {
                        listener.DialogChiTiet1TinRaoVat_next();
                    }
                }

                @Override
                public void ViewChiTiet1TinRaoVatListener_pre() {
                    if(listener != null) {
                        listener.DialogChiTiet1TinRaoVat_pre();
                    }
                }
            });
            panelDanhMucDiaDiem.addView(viewDisplayCategoryLocationReg, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void initData(CmRaoVat.ObjectRaoVat du_lieu){
        // Until onCreate has run, the view is null and this call does nothing, so call it after
        // show().
        if(viewDisplayCategoryLocationReg != null) {
            viewDisplayCategoryLocationReg.initData(du_lieu);
        }
    }

    @Override
    public void dismiss() {
        // The window closes first and then the listener is told; this path runs for the close
        // event, for back-key cancels and for direct calls.
        super.dismiss();
        if(listener != null) {
            listener.DialogChiTiet1TinRaoVat_dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the view's isDismiss() returns true, the back key is consumed and the dialog stays
        // open; otherwise the default handling cancels the dialog, which ends in dismiss() above.
        if (viewDisplayCategoryLocationReg != null && viewDisplayCategoryLocationReg.isDismiss()) {
            return;
        }
        super.onBackPressed();
    }
}
