/*
 * Shows a horizontal list of formatted text entries plus two extra real-time views, which are
 * filled only when their images are tapped. onCreate builds both entry lists before setupUI,
 * because the first list is handed to the adapter there. The loop adapter wraps that adapter and
 * feeds the HorizontalView, whose auto scrolling is stopped in onDestroy.
 */
package com.example.horizonallistloop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dorsabex.ObjectRealTime;

import java.util.ArrayList;

import galtetec.view.horizonallistviewloopautorun.ViewControlRealTime;
import galtetec.view.subview.HorizontalRealTimeAdapter;
import galtetec.view.subview.HorizontalView;
import widget.ListLoopAdapter;

public class TestHorizonalListViewLoop extends Activity {
    private HorizontalView listView;
    private ArrayList<ObjectRealTime> arrString;
    private ArrayList<ObjectRealTime> arrString1;
    private ViewControlRealTime viewDorsaBex;
    private ViewControlRealTime viewDorsaBex1;
    private LinearLayout panellist;
    private HorizontalRealTimeAdapter realTimeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horizontal_list_view);
        this.listView = (HorizontalView) findViewById(R.id.gallery);
        // Both lists must exist before setupUI runs, since setupUI passes arrString to the adapter
        // and would otherwise pass null.
        getDrawablesList();
        getDrawablesList1();
        setupUI();
        this.panellist = (LinearLayout) findViewById(R.id.panellist);
        this.viewDorsaBex = new ViewControlRealTime(this);
        this.viewDorsaBex1 = new ViewControlRealTime(this);
        // Each view is added with a fixed width of 720 and a height of 100 pixels; the same width
        // is later passed to initData.
        this.panellist.addView(this.viewDorsaBex, 720, 100);
        this.panellist.addView(this.viewDorsaBex1, 720, 100);
        ImageView img = (ImageView) findViewById(R.id.selected_imageview);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data loads only on tap: the first view gets arrString with 30, and the second
                // view below gets arrString1 with 15, both with width 720.
                TestHorizonalListViewLoop.this.viewDorsaBex.initData(TestHorizonalListViewLoop.this.arrString, 30, 720);
            }
        });
        ImageView img1 = (ImageView) findViewById(R.id.selected_imageview_1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestHorizonalListViewLoop.this.viewDorsaBex1.initData(TestHorizonalListViewLoop.this.arrString1, 15, 720);
            }
        });
    }

    private void setupUI() {
        this.realTimeAdapter = new HorizontalRealTimeAdapter(this, this.arrString);
        // Only the wrapping loop adapter is set on the view; the real-time adapter is reached
        // through it.
        ListLoopAdapter adapterLoop1 = new ListLoopAdapter(this.realTimeAdapter);
        this.listView.setAdapter(adapterLoop1);
    }

    private void getDrawablesList() {
        this.arrString = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        String temp = builder.append("Bão số 7: ").append("biển động dữ dội phía trên quần đảo Hoàng Sa").toString();
        String temp2 = "list 3";
        String temp3 = "qua te na ma cha cha";
        // Each pass adds one colored entry chosen by i % 3, then a spacer of three non-breaking
        // spaces. So 106 passes give 212 entries: the first text for i = 0, 3, ..., 105 (36
        // times), and the other two texts 35 times each.
        for (int i = 0; i < 106; i++) {
            if (i % 3 == 0) {
                this.arrString.add(new ObjectRealTime("<font color=\"0x99CC33\">" + temp + "</font>", null));
            } else if (i % 3 == 1) {
                this.arrString.add(new ObjectRealTime("<font color=\"0x99CC33\">" + temp2 + "</font>", null));
            } else if (i % 3 == 2) {
                this.arrString.add(new ObjectRealTime("<font color=\"0x99CC33\">" + temp3 + "</font>", null));
            }
            this.arrString.add(new ObjectRealTime("&nbsp;&nbsp;&nbsp;", null));
        }
    }

    private void getDrawablesList1() {
        this.arrString1 = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        String temp = builder.append("tình hình thế giới năm nay").toString();
        String temp2 = "buồn rười rượi";
        String temp3 = "cha cha cha cha cha";
        // Same pattern as the first list: 200 passes yield 400 entries, with the three texts
        // cycling by i % 3 and a spacer after each.
        for (int i = 0; i < 200; i++) {
            if (i % 3 == 0) {
                this.arrString1.add(new ObjectRealTime("<font color=\"0x99CC33\">" + temp + "</font>", null));
            } else if (i % 3 == 1) {
                this.arrString1.add(new ObjectRealTime("<font color=\"0x99CC33\">" + temp2 + "</font>", null));
            } else if (i % 3 == 2) {
                this.arrString1.add(new ObjectRealTime("<font color=\"0x99CC33\">" + temp3 + "</font>", null));
            }
            this.arrString1.add(new ObjectRealTime("&nbsp;&nbsp;&nbsp;", null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Auto scrolling is stopped when the activity is destroyed; the null check covers a
        // listView that was never assigned.
        if (this.listView != null) {
            this.listView.stopAutoScrolling();
        }
    }
}
