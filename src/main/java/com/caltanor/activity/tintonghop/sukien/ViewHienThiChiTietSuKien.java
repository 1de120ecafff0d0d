/*
 * Shows one event's detail: an image panel as wide as the screen, and a WebView that renders the
 * event description inside a fixed HTML template. The constructors inflate the layout once and
 * look up the panel, the scroll view and the WebView. setData fills these views and then posts a
 * scroll back to the top. A tap anywhere on the view sends the position set through setPost to the
 * listener, if one is attached.
 */
package com.caltanor.activity.tintonghop.sukien;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.caltanor.R;
import com.caltanor.activity.commerce.widget.CustomScrollView;
import com.caltanor.activity.demo.services.result.CmObjectEventOfPlace;
import com.caltanor.activity.image.view.CyneLinViewDisplayImageType1;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class ViewHienThiChiTietSuKien extends LinearLayout {
    public final String TAG = "ViewHienThiChiTietSuKien";
    private Context context;
    private ViewHienThiThuTrenNgayThangDuoiListener listener;
    private int pos = 0;
    private View convertView;
    /**
     * Template for String.format: the single %s receives the description HTML, and %% becomes one
     * literal percent sign, so tables end up 100% wide. The embedded script removes each image's
     * height attribute and sets its width to the body width minus 20 pixels. The script runs only
     * because initView enables JavaScript.
     */
    private final String STYLE_CSS = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}h1{text-align:justify;font-weight:bolder;font-size:20px;}.img-thumb{width:200px;height:200px;}table,table tr,table tr td{width:100%%;}.column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}</style></header><body style=\"text-align:justify\"> %s<script type='text/javascript'>var wd_width = document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}</script></body></html>";

    public void setListener(ViewHienThiThuTrenNgayThangDuoiListener listener) {
        this.listener = listener;
    }

    public void setPost(int pos) {
        this.pos = pos;
    }

    public ViewHienThiChiTietSuKien(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewHienThiChiTietSuKien(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewHienThiChiTietSuKien(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private LinearLayout panelImage;

    /**
     * A null event is only logged. A non-empty image string is split on semicolons into URLs for
     * one new image viewer. The description is wrapped in the template and loaded with a null base
     * URL.
     */
    public void setData(CmObjectEventOfPlace.ObjectGroupsEventTime1.ObjectEvent itemsBDS) {
        if (itemsBDS != null) {
            if (panelImage != null && itemsBDS.image != null && itemsBDS.image.length() > 0) {
                CyneLinViewDisplayImageType1 xemAnh = new CyneLinViewDisplayImageType1(context);
                int chieuRong = ScreenInfo.getScreenWidth(context);
                // The height is the width times 9 over 16 in integer arithmetic, so a
                // 1080-pixel-wide screen gives an image area 607 pixels high.
                panelImage.addView(xemAnh, chieuRong, chieuRong * 9 / 16);////16:9
                String[] urls = itemsBDS.image.split(";");
                if (xemAnh != null) {
                    xemAnh.initData(urls);
                }
            }
            if (webViewHienthiNoiDung != null) {
                // Without this, String.format would put the text "null" into the page.
                if (itemsBDS.eventDesc == null) {
                    itemsBDS.eventDesc = "";
                }
                webViewHienthiNoiDung.loadDataWithBaseURL(null, String.format(STYLE_CSS, itemsBDS.eventDesc), "text/html", "utf-8", null);
                webViewHienthiNoiDung.refreshDrawableState();
                // Each newly loaded description starts scrolled to the top.
                cuonLenDau(customScrollView1);
            }
        } else {
            VMLog.e(TAG, "null");
        }
    }

    private WebView webViewHienthiNoiDung;
    CustomScrollView customScrollView1;

    private void initView() {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // convertView and the click target below are the whole component.
        convertView = layoutInflater.inflate(R.layout.view_hien_thi_chi_tiet_su_kien, this);
        if (panelImage == null) {
            panelImage = (LinearLayout) convertView.findViewById(R.id.view_hien_thi_chi_tiet_su_kien_panel_image);
            customScrollView1 = (CustomScrollView) convertView.findViewById(R.id.view_hien_thi_chi_tiet_su_kien_scrollview);
            ArrayList<View> v = new ArrayList<View>();
            if (panelImage != null) {
                v.add(panelImage);
            }
            // The scroll view gets the image panel, or an empty list when the layout has no such
            // panel.
            customScrollView1.setViewFlowComponent(v);
        }
        if (webViewHienthiNoiDung == null) {
            webViewHienthiNoiDung = (WebView) convertView.findViewById(R.id.view_hien_thi_chi_tiet_su_kien_wv);
            webViewHienthiNoiDung.getSettings().setDefaultFontSize(16);
            webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
            webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
        }
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ViewHienThiThuTrenNgayThangDuoiListener_onclick(pos);
                }
            }
        });
    }

    /**
     * Posting delays the scroll until after the pending layout of the new content, so the content
     * has its height first. A null scroll view is ignored.
     */
    private void cuonLenDau(final CustomScrollView customScrollView) {
        if (customScrollView != null) {
            customScrollView.post(new Runnable() {
                public void run() {
                    customScrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }

    }

    public interface ViewHienThiThuTrenNgayThangDuoiListener {
        public void ViewHienThiThuTrenNgayThangDuoiListener_onclick(int pos);
    }

}
