/*
 * Shows a panel that shares a download link for a chosen platform, as a QR code and by email or
 * SMS. Each item's value holds a server string that getLink splits on '|'. Index 0 is sent by
 * email or SMS, and index 1 or 2 is drawn as the QR code, depending on the Play Store or
 * direct-link toggle. The click handlers share urlSelected and isGooglePlay, and loadDefaultQR
 * seeds them with the first item whose name contains "android". Only the Activity constructor
 * calls initViews, so views built with the other constructors have no layout and no bound fields.
 */
package com.cynelin.activity.home.home.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.R;
import com.caltanor.activity.demo.services.result.CmTutorial;

import common.GenerateBarcodeCodeAsync;
import common.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

import widget.EditTextEx;

public class ShareViewer extends RelativeLayout {

    ImageButton btnShareClose;
    ShareViewerListener listener;
    Activity activity;
    TextView tvPlayStore;
    TextView tvDirectLink;
    TextView textViewTypeOS;

    EditTextEx edtEmail;
    EditTextEx edtPhoneNumber;
    Button btnSendEmail, btnSendSMS;
    ImageView imageViewQRCode;

    /**
     * Picks the QR link: true uses index 1 and false uses index 2. The default of true matches
     * loadDefaultQR, which draws index 1.
     */
    boolean isGooglePlay = true;
    /**
     * Raw '|' separated value of the current item. While it is empty, both send buttons show a
     * toast and stop.
     */
    String urlSelected = "";

    /**
     * Private list holding the same item objects as the caller's list. A null urls argument leaves
     * it empty, so the dropdown has no entries and no default is picked.
     */
    List<CmTutorial.ItemDownload> items;

    /**
     * Copies the items before initViews, because initViews calls loadDefaultQR, which reads items.
     */
    public ShareViewer(Activity context,List<CmTutorial.ItemDownload> urls, ShareViewerListener listener) {
        super(context);
        items = new ArrayList<CmTutorial.ItemDownload>();
        if(urls!=null){
            items.addAll(urls);
        }
        initViews(context, listener);
    }

    public ShareViewer(Context context) {
        super(context);

    }

    public ShareViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initViews(Activity activity, ShareViewerListener listener) {
        this.activity = activity;
        this.listener = listener;

        View.inflate(this.activity, R.layout.share_viewer, this);


        tvPlayStore = (TextView) findViewById(R.id.tvPlayStore);
        tvDirectLink = (TextView) findViewById(R.id.tvDirectLink);
        textViewTypeOS = (TextView) findViewById(R.id.textViewTypeOS);
        edtEmail = (EditTextEx) findViewById(R.id.edtEmail);
        edtPhoneNumber = (EditTextEx) findViewById(R.id.edtSMS);
        btnSendEmail = (Button) findViewById(R.id.btnSendEmail);
        btnSendSMS = (Button) findViewById(R.id.btnSendSMS);
        imageViewQRCode = (ImageView) findViewById(R.id.imageViewQR);

        // The QR image is sized to 70% of the shorter screen side so it stays square on either
        // orientation; for example, 1080x1920 gives 756 px for both width and height.
        int temp = ScreenInfo.getScreenWidth(activity);
        if (temp > ScreenInfo.getScreenHeight(activity)) {
            temp = ScreenInfo.getScreenHeight(activity);
        }
        int widthImageQR = (int) (temp * 0.7);
        imageViewQRCode.getLayoutParams().width = widthImageQR;
        imageViewQRCode.getLayoutParams().height = widthImageQR;

        btnShareClose = (ImageButton) findViewById(R.id.btnShareClose);
        btnShareClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShareViewer.this.listener != null) {
                    ShareViewer.this.listener.onDismiss();
                }
            }
        });
        btnSendEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty selection means no link exists for this platform, so a toast is shown
                // instead of an empty message.
                if(urlSelected == null || urlSelected.length() == 0 ){
                    Toast.makeText(ShareViewer.this.activity, R.string.share_viewer_share_app_under_development, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtEmail.validate()) {
                    String link = getLink(urlSelected, 0);

                    // The rfc822 MIME type limits the chooser to mail apps. The generic catch
                    // shows a toast when no app can handle the intent.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{edtEmail.getText().toString()});
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "cynelin");
                    i.putExtra(android.content.Intent.EXTRA_TEXT, link);
                    try {
                        ShareViewer.this.activity.startActivity(Intent.createChooser(i, "Email..."));
                    } catch (Exception ex) {
                        Toast.makeText(ShareViewer.this.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        btnSendSMS.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(urlSelected == null || urlSelected.length() == 0 ){
                    Toast.makeText(ShareViewer.this.activity, R.string.share_viewer_share_app_under_development, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtPhoneNumber.validate()) {

                    // The "sms:" URI carries the number, and the sms_body extra prefills the text
                    // with link index 0. Only ActivityNotFoundException is caught here.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:" + edtPhoneNumber.getText().toString()));
                    String link = getLink(urlSelected, 0);
                    sendIntent.putExtra("sms_body", link);
                    try {
                        ShareViewer.this.activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ShareViewer.this.activity, "There are no SMS clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Tapping the title closes the panel the same way as the close button.
        TextView title = (TextView) findViewById(R.id.tvTitleShare);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ShareViewer.this.listener != null) {
                    ShareViewer.this.listener.onDismiss();
                }
            }
        });

        loadDefaultQR();

        textViewTypeOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A platform choice clears the old QR first. If the new value is empty, the image
                // stays blank; otherwise the QR is rebuilt with whichever link the current toggle
                // selects.
                OSTypeDropdown opOsTypeDropdown = new OSTypeDropdown(ShareViewer.this.activity, items, new OSTypeDropdown.OSTypeDropdownListener() {
                    @Override
                    public void setOnItemOnClicked(CmTutorial.ItemDownload item) {
                        textViewTypeOS.setText(item.name);
                        imageViewQRCode.setImageDrawable(null);
                        imageViewQRCode.setBackgroundResource(0);
                        urlSelected = item.value;

                        if(urlSelected == null || urlSelected.length() == 0 ){
                            return;
                        }

                        String url = urlSelected;
                        if (isGooglePlay) {
                            url = getLink(urlSelected, 1);
                        } else {
                            url = getLink(urlSelected, 2);
                        }

                        generateURL(url);

                    }
                });

                opOsTypeDropdown.showAsDropDown(v);

            }
        });

        // Both toggles keep the current platform and only switch between link indexes 1 and 2. An
        // empty selection makes getLink return "", which generateURL leaves blank.
        tvPlayStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isGooglePlay = true;
                generateURL(getLink(urlSelected, 1));
            }
        });
        tvDirectLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isGooglePlay = false;
                generateURL(getLink(urlSelected, 2));
            }
        });
    }

    /**
     * Clears the image before the asynchronous generation starts, so the old code is never shown
     * next to a new selection. The bitmap is set only in onComplete.
     */
    private void generateURL(String url) {
        imageViewQRCode.setImageDrawable(null);
        imageViewQRCode.setBackgroundResource(0);
        if(url == null || url.length() == 0 ){
            return;
        }
        new GenerateBarcodeCodeAsync(url, activity, false, new GenerateBarcodeCodeAsync.GenerateBarcodeCodeAsyncListener() {
            @Override
            public void onComplete(Bitmap bitMap, String codeContent) {

                imageViewQRCode.setImageBitmap(bitMap);

            }
        }).execute();
    }

    // The server value holds three links separated by '|'; index picks one of them.
    private String getLink(String zinfromServer, int index) {
        // Null or empty input returns "" rather than null, so callers can test length alone.
        String url = zinfromServer;
        if(url == null || url.length() == 0 ){
            return "";
        }
        String temString[] = zinfromServer.split("\\|");
        // Only an exact three-part split is indexed. For example, "a|b|c" with index 1 gives "b",
        // while "a|b", or an index of 3 or more, returns the whole input unchanged.
        if (temString.length == 3) {
            if (index < temString.length) {
                url = temString[index];
            }
        }
        return url;
    }

    private void loadDefaultQR(){
        // The name match ignores case and takes the first hit only. Because TutorialViewer sorts
        // the list by name before building this view, that hit is the alphabetically first
        // matching name. The matched item is also flagged as selected.
        for (CmTutorial.ItemDownload item : items){
            if(item.name.toLowerCase().contains("android".toLowerCase())){
                urlSelected = item.value;
                item.isSelected = true;
                break;
            }
        }

        imageViewQRCode.setImageDrawable(null);
        imageViewQRCode.setBackgroundResource(0);
        String url = getLink(urlSelected, 1);
        new GenerateBarcodeCodeAsync(url, activity, false, new GenerateBarcodeCodeAsync.GenerateBarcodeCodeAsyncListener() {
            @Override
            public void onComplete(Bitmap bitMap, String codeContent) {

                imageViewQRCode.setImageBitmap(bitMap);

            }
        }).execute();
    }

    /**
     * Callbacks of the share viewer.
     */
    public interface ShareViewerListener {
        /**
         * Callback when user closed the share viewer.
         */
        void onDismiss();

    }

}
