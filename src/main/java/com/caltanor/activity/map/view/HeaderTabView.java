/*
 * Builds a strip of three text tabs inflated from header_tab_layout into this LinearLayout. Each
 * constructor calls initView, which finds the tabs and sends a click on tab 1, 2 or 3 to changeTab
 * with that number. changeTab swaps the root background image, colours the chosen tab's text, and
 * then notifies the HeaderTabListener if one is set. initText fills in the labels.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;

import globals.DataFinal;

public class HeaderTabView extends LinearLayout{
	
	private TextView tvTab1, tvTab2, tvTab3;
	private LinearLayout lnRoot;
	HeaderTabListener listener;
	private String textTabDefaul1 = "";
	private String textTabDefaul2 = "";
	private String textTabDefaul3 = "";
	
	public interface HeaderTabListener {
		public void onChangeTab(int idTab);
	}


	public HeaderTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public HeaderTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderTabView(Context context) {
		super(context);
		initView();
	}

	
	public void initView() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.header_tab_layout, this);
        lnRoot = (LinearLayout)findViewById(R.id.ln_root_tab);
        tvTab1 = (TextView)findViewById(R.id.tv_tab1);
        tvTab2 = (TextView)findViewById(R.id.tv_tab2);
        tvTab3 = (TextView)findViewById(R.id.tv_tab3);
        tvTab1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTab(1);
			}
		});
        
        tvTab2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTab(2);
			}
		});
        
        tvTab3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTab(3);
			}
		});
    }
	
	
	public void changeTab(int tab) {
		
		// Tab 1 is styled only when DataFinal.accountInfor is non-null; otherwise the look stays
		// unchanged, but the listener is still told 1. Values outside 1 to 3 also leave the look
		// unchanged and are passed to the listener as they are.
		if (tab == 1 && DataFinal.accountInfor != null) {
			lnRoot.setBackgroundResource(R.drawable.icon_tab1);
			// The selected tab uses #19a3eb and the other two use #787878.
			tvTab1.setTextColor(Color.parseColor("#19a3eb"));
			tvTab2.setTextColor(Color.parseColor("#787878"));
			tvTab3.setTextColor(Color.parseColor("#787878"));
			
		} else if (tab == 2) {
			lnRoot.setBackgroundResource(R.drawable.icon_tab2);
			tvTab2.setTextColor(Color.parseColor("#19a3eb"));
			tvTab1.setTextColor(Color.parseColor("#787878"));
			tvTab3.setTextColor(Color.parseColor("#787878"));
			

		} else if (tab == 3) {
			lnRoot.setBackgroundResource(R.drawable.icon_tab3);
			tvTab3.setTextColor(Color.parseColor("#19a3eb"));
			tvTab2.setTextColor(Color.parseColor("#787878"));
			tvTab1.setTextColor(Color.parseColor("#787878"));
			
		}
		
		if (listener != null) {
			listener.onChangeTab(tab);
			
		}
	}
	
	/**
	 * A null argument keeps that tab's current text. Tab 1 gets " đ" appended, so "50000" shows as
	 * "50000 đ".
	 */
	public void initText(String textTab1, String textTab2, String textTab3) {
		if (textTab1!= null) {
			tvTab1.setText(textTab1 + " đ");
		}
		
		if (textTab2 != null) {
			tvTab2.setText(textTab2);
		}
		
		if (textTab3 != null) {
			tvTab3.setText(textTab3);
		}
		
	}
	
	
	
	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setHeaderTabListener(HeaderTabListener listener){
		this.listener = listener;
	}

}
