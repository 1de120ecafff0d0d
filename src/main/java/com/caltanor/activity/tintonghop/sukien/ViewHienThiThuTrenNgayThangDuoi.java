/*
 * A two-line date label: the weekday on top and the date in parentheses below, both taken from an
 * event-time group. setDefault and setClick switch both lines between a normal and a highlighted
 * colour pair. A tap sends the position set through setPost to the listener. No selected state is
 * kept here, so the caller decides which label is highlighted.
 */
package com.caltanor.activity.tintonghop.sukien;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmObjectEventOfPlace;

import common.VMLog;

public class ViewHienThiThuTrenNgayThangDuoi extends LinearLayout {
    public final String TAG = "ViewHienThiThuTrenNgayThangDuoi";
    private Context context;
    private ViewHienThiThuTrenNgayThangDuoiListener listener;
    private int pos = 0;
    private TextView tv1, tv2;
    private View convertView;
    /**
     * Colours are packed ARGB ints, passed directly to setTextColor and setBackgroundColor.
     */
    private final int MA_MAU_MAC_DINH = -7565163;
    private final int MA_MAU_CLICK = -1;
    private final int MA_MAU_BACGROUND = -14452804;

    public void setListener(ViewHienThiThuTrenNgayThangDuoiListener listener) {
        this.listener = listener;
    }

    public void setPost(int pos) {
        this.pos = pos;
    }

    public ViewHienThiThuTrenNgayThangDuoi(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewHienThiThuTrenNgayThangDuoi(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewHienThiThuTrenNgayThangDuoi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * A null group is only logged, and the previous texts stay.
     */
    public void setData(CmObjectEventOfPlace.ObjectGroupsEventTime1 objectGroupsEventTime1) {
        if (objectGroupsEventTime1 != null) {
            if (tv1 != null) {
                VMLog.e(TAG, "set thuws:" + objectGroupsEventTime1.getThuTrongTuan());
                tv1.setText(objectGroupsEventTime1.getThuTrongTuan());
            }
            if (tv2 != null) {
                // The date is wrapped in parentheses, so a date text D is shown as "(D)".
                tv2.setText("(" + objectGroupsEventTime1.getTimeTheoNgayThangNam() + ")");
            }
        } else {
            VMLog.e(TAG, "null");
        }
    }

    private void initView() {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, inflate attaches the layout and returns this view, so a tap
        // anywhere on the label reaches the click listener below.
        convertView = layoutInflater.inflate(R.layout.view_hien_thi_thu_tren_ngay_thang_duoi, this);
        if (tv1 == null) {
            tv1 = (TextView) convertView.findViewById(R.id.view_hien_thi_thu_tren_ngay_thang_duoi_tv1);
        }
        if (tv2 == null) {
            tv2 = (TextView) convertView.findViewById(R.id.view_hien_thi_thu_tren_ngay_thang_duoi_tv2);
        }
        // pos is read at tap time, so a later setPost still changes the reported value. It stays 0
        // until set.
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
     * Undoes setClick: both lines get the default text colour and a transparent background.
     */
    public void setDefault() {
        if (tv1 != null) {
            tv1.setTextColor(MA_MAU_MAC_DINH);
            tv1.setBackgroundColor(Color.TRANSPARENT);
        }
        if (tv2 != null) {
            tv2.setTextColor(MA_MAU_MAC_DINH);
            tv2.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setClick() {
        if (tv1 != null) {
            tv1.setTextColor(MA_MAU_CLICK);
            tv1.setBackgroundColor(MA_MAU_BACGROUND);
        }
        if (tv2 != null) {
            tv2.setTextColor(MA_MAU_CLICK);
            tv2.setBackgroundColor(MA_MAU_BACGROUND);
        }

    }

    public interface ViewHienThiThuTrenNgayThangDuoiListener {
        public void ViewHienThiThuTrenNgayThangDuoiListener_onclick(int pos);
    }

}
