/*
 * Inflates a fixed layout into this frame and keeps one text label from it, which setTitle writes
 * to afterwards. Every constructor stores the context and then calls initView, so the label is
 * looked up once per instance.
 */
package com.caltanor.activity.map.canviec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltanor.R;

public class ViewHienThiDanhDauGroup extends FrameLayout {

    public final String TAG = "ViewHienThiDanhDauGroup";

    private Context context;

    private View layout;

    private TextView tvDangKiDiaDiemDong;

    public ViewHienThiDanhDauGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewHienThiDanhDauGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewHienThiDanhDauGroup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflating with this view as the root attaches the layout's contents as children of the frame
     * and returns the frame itself, which is why the label can be found on the returned view.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layout = layoutInflater.inflate(R.layout.view_hien_thi_danh_dau_group, this);

        if (tvDangKiDiaDiemDong == null) {
            tvDangKiDiaDiemDong = (TextView) layout.findViewById(R.id.view_hien_thi_danh_dau_tv);

        }
    }

    /**
     * A null title, or a layout that did not supply the label, leaves the current text untouched.
     */
    public void setTitle(String sTitle) {
        if (sTitle != null && tvDangKiDiaDiemDong != null) {
            tvDangKiDiaDiemDong.setText(sTitle);
        }
    }

}
