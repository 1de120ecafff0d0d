/*
 * Full-screen gallery for one product: initData reads the product name and image URLs from the
 * launching Intent and builds a parallel thumbnail list, and initViews places an
 * ImageGalleryViewer over both lists. Tapping the title closes the screen, and onStart shows the
 * product name in it.
 */
package com.caltanor.activity.commerce.shops;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.shops.widget.ImageGalleryViewer;

import common.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryProductActivity extends CommercialBaseActivity {
    RelativeLayout layoutMain;
    List<String> items, subItems;
    TextView tvTitle;
    String productName;

    @Override
    public void initData() {
        super.initData();
        items = new ArrayList<String>();
        subItems = new ArrayList<String>();
        Intent i = getIntent();
        // A missing name becomes an empty string, so onStart never sets null text.
        productName = i.getStringExtra("productname");
        if (productName == null)
            productName = "";
        // This local shadows the items field; each value is copied into the field through
        // this.items below.
        ArrayList<String> items = i.getExtras().getStringArrayList("item");
        // Thumbnails are sized to fit about 3.9 across the screen with a 166:122 aspect; on a
        // 1080-pixel screen 1080 / 3.9 = 276.9 truncates to 276, and 276 * 122 / 166 = 202.8
        // truncates to 202.
        int widthSubItem = (int) (ScreenInfo.getScreenWidth(getApplicationContext()) / 3.9);
        int heightSubItem = widthSubItem * 122 / 166;
        if (items != null) {
            for (String string : items) {
                this.items.add(string);
                // Other URLs serve unchanged as their own thumbnail, so items and subItems always
                // keep the same length and order.
                if (!string.contains("http://media.example/media/service/")) {
                    subItems.add(string);
                } else {
                    // Media service images are requested at the thumbnail size
                    String temp = String.format("%s/w%dh%d", string, widthSubItem, heightSubItem);
                    Log.d("GalleryProductActivity", "initData-url:" + temp);
                    subItems.add(temp);
                }
            }
        }
    }

    @Override
    public void initViews() {
        layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (layoutMain != null) {
            layoutMain.removeAllViews();
            ImageGalleryViewer imageGalleryViewer = new ImageGalleryViewer(getApplicationContext(), items, subItems);
            layoutMain.addView(imageGalleryViewer);
        }
        // tvTitle is used without a null check, so the layout must contain R.id.tvTitle.
        tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_gallery_product);
    }

    @Override
    public void setUpActionNavigatorBar() {

    }

    @Override
    public void setUpNavigatorBar() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible and relies on tvTitle having been found in
        // initViews.
        tvTitle.setText(productName);
    }
}
