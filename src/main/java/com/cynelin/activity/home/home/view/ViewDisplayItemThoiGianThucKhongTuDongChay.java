/*
 * RelativeLayout that, in each constructor, inflates a fixed item layout into itself and keeps its
 * text and image children. initData then fills those children with a title and an image resource
 * id.
 */
package com.cynelin.activity.home.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynelin.R;

public class ViewDisplayItemThoiGianThucKhongTuDongChay extends RelativeLayout {

	public static final String TAG = "ViewDisplayItemThoiGianThucKhongTuDongChay";
	
	// --------------------------------------------- variable
	// -----------------------------------
	private View layout;
	private Activity fragmentActivity;
	private TextView tv;
	private ImageView iv;
	
	public ViewDisplayItemThoiGianThucKhongTuDongChay(
			Activity _fragmentActivity) {
		super(_fragmentActivity);
		// Stored before initViews because initViews takes its inflater from this activity.
		fragmentActivity = _fragmentActivity;
		initViews();

	}
	
	public ViewDisplayItemThoiGianThucKhongTuDongChay(Activity _fragmentActivity,
			AttributeSet attrs) {
		super(_fragmentActivity, attrs);
		fragmentActivity = _fragmentActivity;
		initViews();
	}
	
	public ViewDisplayItemThoiGianThucKhongTuDongChay(Activity _fragmentActivity,
			AttributeSet attrs, int defStyle) {
		super(_fragmentActivity, attrs, defStyle);
		fragmentActivity = _fragmentActivity;
		initViews();
	}
	
	public void initViews() {
		LayoutInflater inflator = (LayoutInflater) fragmentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because a non-null root is passed, the children are attached to this view and the
		// returned layout is this view itself.
		layout = inflator.inflate(R.layout.item_thoi_gian_thuc_non_auto_scroll, this);
		tv = (TextView)layout.findViewById(R.id.item_thoi_gian_thuc_non_auto_scroll_tv);
		iv = (ImageView)layout.findViewById(R.id.item_thoi_gian_thuc_non_auto_scroll_iv);
		
	}
	
	/**
	 * A null title leaves the previous text in place. Any exception from setImageResource is
	 * ignored, which keeps the old image.
	 */
	public void initData(int nIdImage,String sTitle){
		if (tv!=null && sTitle!=null) {
			tv.setText(sTitle);
		}
		if (iv!=null) {
			try {
				iv.setImageResource(nIdImage);
			} catch (Exception e) {
				//bo qua loi neu co
			}
		}
	}
	
}
