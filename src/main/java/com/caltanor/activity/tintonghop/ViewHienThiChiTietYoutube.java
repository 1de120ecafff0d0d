/*
 * Side panel that shows a description under a title, with a close icon. hienThi only sets the
 * description text. The close icon and clickBack both go through actionClose to the listener, and
 * the panel never hides itself. The owner decides how to hide it, for example by sliding it out
 * and setting it to GONE when the animation ends.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;

public class ViewHienThiChiTietYoutube extends RelativeLayout {
    public final String TAG = "ViewHienThiChiTietYoutube";

    private Activity context;
    private View layoutView;
    private ImageView ivClose;
    private TextView tvTieuDe;
    private TextView tvMoTa;

    private ViewHienThiChiTietYoutubeListener listener;

    public ViewHienThiChiTietYoutube(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewHienThiChiTietYoutube(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewHienThiChiTietYoutube(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated into this view, and the close icon, title and description views are
     * looked up from it once.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutView = layoutInflater.inflate(R.layout.view_hien_thi_chi_tiet_youtube, this);

        ivClose = (ImageView) layoutView.findViewById(R.id.view_hien_thi_chi_tiet_youtube_iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionClose();
            }
        });

        tvTieuDe = (TextView) layoutView.findViewById(R.id.view_hien_thi_chi_tiet_youtube_tv_tieu_den);
        // A black shadow of 1.5 px radius and offset keeps the title readable over any background.
        tvTieuDe.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);

        tvMoTa = (TextView) layoutView.findViewById(R.id.view_hien_thi_chi_tiet_youtube_mo_ta);
    }

    public void setListener(ViewHienThiChiTietYoutubeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the description changes. The title keeps whatever text the layout gives it.
     */
    public void hienThi(String sMoTa) {
        tvMoTa.setText(sMoTa);
    }

    public void rotationView() {
    }

    /**
     * Without a listener, pressing close does nothing, because visibility is left to the owner.
     */
    public void actionClose() {
        if (listener != null) {
            listener.ViewHienThiChiTietYoutubeListener_close();
        }
    }

    /**
     * Back is treated exactly like the close icon.
     */
    public void clickBack() {
        actionClose();
    }

    public interface ViewHienThiChiTietYoutubeListener {
        void ViewHienThiChiTietYoutubeListener_close();
    }
}
