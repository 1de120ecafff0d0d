/*
 * Shows a dialog that renders one bundled HTML asset in a WebView; the loaiDialog constant passed
 * to the constructor chooses both the asset and the title. Links clicked in the page go through
 * the WebViewClient. For the HD_NAP_TIEN and HD_LOGIN types it reports a position to the listener
 * and reloads huongdannaptien.html. Back, whether from the button, the title or the device, first
 * steps back through WebView history. The onBackPress flag then makes onPageFinished reload the
 * dialog's own asset when that step lands on the blank page of inline data, and with no history
 * left the dialog closes.
 */
package com.caltanor.activity.description;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltanor.R;

import common.VMLog;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class DialogHuongDanNapTien extends Dialog {

    /**
     * These are the dialog type codes. Any other value gets the layout's own title and
     * huongdannaptien.html, as HD_NAP_TIEN does, but no listener callbacks.
     */
    public static final int HD_NAP_TIEN = 0;
    public static final int VE_PHIM     = 1;
    public static final int DK_DKSD     = 2;
    public static final int VE_MAY_BAY     = 3;
    public static final int HD_LOGIN     = 4;
    private WebView tvContent;

    private DialogHuongDanListener huongDanListener;

    /**
     * Set by onBackPressed and cleared after each finished page, so it marks only the first page
     * load that follows a back step.
     */
    private boolean onBackPress = false;
    private ProgressBar progress;

    public interface DialogHuongDanListener{
        void clickOnWebViewListener (int position);
    }

    public DialogHuongDanNapTien(final Context context, DialogHuongDanListener huongDanListener, final int loaiDialog) {
        super(context, R.style.DialogAnimation);
        this.huongDanListener = huongDanListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Only types other than HD_NAP_TIEN set the window animation again here; the constructor
        // already passes DialogAnimation as the theme.
        if (loaiDialog != HD_NAP_TIEN) {
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_huong_dan_nap_tien);

        progress = (ProgressBar) findViewById(R.id.progressBar);
        // A max of 100 matches the 0 to 100 range that WebChromeClient reports in
        // onProgressChanged.
        progress.setMax(100);
        progress.setProgress(0);

        ImageButton btnBack = (ImageButton) findViewById(R.id.dialog_huong_dan_nap_tien_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.dialog_huong_dan_nap_tien_tv_title);
        if (loaiDialog == VE_PHIM) {
            tvTitle.setText("Hướng dẫn đặt chỗ, mua vé phim");
        } else if (loaiDialog == DK_DKSD) {
            tvTitle.setText("Điều khoản - Chính sách");
        } else if (loaiDialog == VE_MAY_BAY) {
            tvTitle.setText("Hướng dẫn đặt mua vé máy bay");
        } else if (loaiDialog == HD_LOGIN){
            tvTitle.setText("Hướng dẫn  ");
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }

        // Tapping the title acts like the back button.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvContent = (WebView) findViewById(R.id.dialog_huong_dan_nap_tien_tv_content);

        tvContent.getSettings().setSupportZoom(true);
        tvContent.getSettings().setBuiltInZoomControls(true);
        tvContent.getSettings().setDisplayZoomControls(false);
        tvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                VMLog.d("DialogHuongDanNapTien", "shouldOverrideUrlLoading url : " + url +",load dialog: " + loaiDialog);

                // For HD_LOGIN, a link containing nap-vi starts an activity named by explicit
                // package and class, whether or not a listener is set. With a listener, the code
                // below also fires callback 1 for the same link.
                if (loaiDialog == HD_LOGIN) {
                    if (url.contains("nap-vi")) {
                        VMLog.d("HD_LOGIN", "HD_LOGIN nap-vi");
                        Intent intent = new Intent();
                        intent.setClassName("com.cynelin", "activity.transfer.naptien.GiaoDienNapTienTuTheNganHang");
                        context.startActivity(intent);
                    }
                }

                // Without a listener false is returned, and the default WebViewClient also returns
                // false, so on both paths the WebView still loads the clicked URL itself.
                if (huongDanListener == null) {
                    return false;
                } else {
                    VMLog.d("HD_LOGIN", "HD_LOGIN1");
                    if (loaiDialog == HD_NAP_TIEN) {
                        VMLog.d("HD_LOGIN", "HD_LOGIN2");
                        // Checks run in order and the first match wins: a URL containing muon-tien
                        // reports 2, chuyen-tien reports 3 and tang-qua reports 4. Unmatched URLs
                        // trigger no callback or reload.
                        if (url.contains("nap_vi_tu_the")) {
                            huongDanListener.clickOnWebViewListener(1);
                            loadDataWeb(tvContent, "huongdannaptien.html");
                        } else if (url.contains("muon-tien")) {
                            huongDanListener.clickOnWebViewListener(2);
                            loadDataWeb(tvContent, "huongdannaptien.html");
                        } else if (url.contains("chuyen-tien")) {
                            huongDanListener.clickOnWebViewListener(3);
                            loadDataWeb(tvContent, "huongdannaptien.html");
                        } else if (url.contains("tang-qua")) {
                            huongDanListener.clickOnWebViewListener(4);
                            loadDataWeb(tvContent, "huongdannaptien.html");
                        }
                    }
                    else if (loaiDialog == HD_LOGIN) {
                        VMLog.d("HD_LOGIN", "HD_LOGIN");
                        if (url.contains("nap-vi")) {
                            VMLog.d("HD_LOGIN", "HD_LOGIN nap-vi");
                            huongDanListener.clickOnWebViewListener(1);
                            loadDataWeb(tvContent, "huongdannaptien.html");
                        }
                    } else {
                        if (url.contains("huongdannaptien")) {
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);

                // Inline HTML loaded with a null base URL is recorded in history as about:blank,
                // so a back step onto it would show an empty page. The asset for this dialog type
                // is loaded again instead.
                if (onBackPress && url.contains("about:blank")) {
                    if (loaiDialog == VE_PHIM) {
                        loadDataWeb(tvContent, "huongdandatvephim.html");
                    } else if (loaiDialog == DK_DKSD) {
                        loadDataWeb(tvContent, "dieukhoanchinhsach.html");
                    } else if (loaiDialog == HD_LOGIN) {
                        loadDataWeb(tvContent, "gioithieu/hd_dang_nhap_vi.html");
                    }else if (loaiDialog == VE_MAY_BAY) {
                        loadDataWeb(tvContent, "huongdandatvemaybay.html");
                    } else {
                        loadDataWeb(tvContent, "huongdannaptien.html");
                    }
                }

                // Cleared on every finish, including pages loaded without a back step, so the flag
                // lasts for one load at most.
                onBackPress = false;
            }
        });

        tvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setProgress(newProgress);
            }
        });

        if (loaiDialog == VE_PHIM) {
            loadDataWeb(tvContent, "huongdandatvephim.html");
        } else if (loaiDialog == DK_DKSD) {
            loadDataWeb(tvContent, "dieukhoanchinhsach.html");
        } else if (loaiDialog == HD_LOGIN) {
            loadDataWeb(tvContent, "gioithieu/hd_dang_nhap_vi.html");
        } else if (loaiDialog == VE_MAY_BAY) {
            loadDataWeb(tvContent, "huongdandatvemaybay.html");
        } else {
            loadDataWeb(tvContent, "huongdannaptien.html");
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it with the platform
     * default charset and shows it as inline text/html. On IOException the stack trace is printed
     * and the WebView keeps its current page.
     */
    public void loadDataWeb(WebView tvContent, String assetFIle) {
        try {
            InputStream is = getContext().getAssets().open(assetFIle);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String sContent = new String(buffer);

            tvContent.loadDataWithBaseURL(null, sContent, "text/html",
                    "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before either branch, so it is also set when the dialog closes because
        // there is no history.
        onBackPress = true;
        if (tvContent.canGoBack()) {
            tvContent.goBack();
            VMLog.d("DialogHuongDanNapTien", "onBackPressed: " + tvContent.getUrl());
        } else {
            super.onBackPressed();
        }

    }

}
