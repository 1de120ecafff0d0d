/*
 * Row of bold, single-line title tabs built in code: setTitle clears the row and adds one TextView
 * per title with a thin separator between neighbours, and a tap on a tab reports its index to the
 * listener. The height from setHeight (default 0) and the text and separator colours set by
 * selectNenDenChuTrang are read only while setTitle builds the row. They must therefore be set
 * before it is called.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewHienThiTitleMoTa extends LinearLayout {
	public static interface ViewHienThiTitleMoTaListener {
		public void onClick(int pos);
	}
	
	private Context context;
	private ViewHienThiTitleMoTaListener listener;
	// Define Data
	private TextView[] arrTextView;
	private int width;
	private int nH = 0;
	private int nMauChu = Color.BLACK;
	private int nMauNen = Color.WHITE;
	private int nMaMauPhanCach = Color.BLACK;
	
	public ViewHienThiTitleMoTa(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
		
	}

	public ViewHienThiTitleMoTa(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiTitleMoTa(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundColor(nMauNen);
	}
	
	public void setHeight(int nH) {
		this.nH = nH;
	}
	
	public void setListener(ViewHienThiTitleMoTaListener listener) {
		this.listener = listener;
	}
	
	public void setTitle(ArrayList<String> title) {
		this.removeAllViews();
		arrTextView = null;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		
		if(title != null && title.size() > 0) {
			arrTextView = new TextView[title.size()];
			
			// Each tab gets an equal share of the screen width after one pixel per tab is taken
			// for separators, and at most four tabs share the screen. For a 1080 pixel screen, 3
			// titles give (1080-3)/3 = 359 each, while 6 titles give (1080-4)/4 = 269 each and
			// together need more than the screen width.
			int chieuRong = (width-title.size())/title.size();
			if(title.size() > 4) {
				chieuRong = (width-4)/4;
			}
			for (int i = 0; i < title.size(); i++) {
				if(i > 0) {
					// phan cach`
					ImageView iv = new ImageView(context);
					iv.setBackgroundColor(nMaMauPhanCach);
					// The separator is one pixel wide and as tall as the tabs.
					this.addView(iv, 1, nH);
				}
				
				arrTextView[i] = new TextView(context);
				arrTextView[i].setText(title.get(i));
				arrTextView[i].setTextColor(nMauChu);
				arrTextView[i].setSingleLine(true);
				arrTextView[i].setGravity(Gravity.CENTER);
				arrTextView[i].setPadding(3, 3, 3, 3);
				arrTextView[i].setTextSize(18);
				arrTextView[i].setOnClickListener(clickTitle);
				arrTextView[i].setTypeface(null, Typeface.BOLD);
			
				this.addView(arrTextView[i], chieuRong, nH);
			}
		}
	}
	/**
	 * Select item
	 */
	public void selectItem(int pos) {
		if(arrTextView != null && arrTextView.length > pos) {
			for (int i = 0; i < arrTextView.length; i++) {
				arrTextView[i].setTextColor(Color.BLACK);
			}
			// Selection is shown only by text colour. Every tab is reset to black first, which
			// overrides any text colour given to selectNenDenChuTrang.
			arrTextView[pos].setTextColor(0xFF2065B1);
		}
	}
	
	/**
	 * Doi mau chu, mau nen, mau phan cach va dat nen view mau den
	 */
	public void selectNenDenChuTrang(int nmauchu, int nmaunen) {
		nMauChu = nmauchu;
		nMauNen = nmaunen;
		nMaMauPhanCach = 0xFF475462;
		this.setBackgroundColor(Color.BLACK);
	}
	private View.OnClickListener clickTitle = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(arrTextView != null) {
				for (int i = 0; i < arrTextView.length; i++) {
					// Matches the tapped view by identity to recover its index, since the one
					// shared listener is attached to every tab.
					if(arrTextView[i] == v) {
						if(listener != null) listener.onClick(i);
						break;
					}
				}
			}
		}
	};
}
