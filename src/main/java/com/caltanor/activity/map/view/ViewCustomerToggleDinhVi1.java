/*
 * Two-state switch view: it inflates a layout holding an on panel and an off panel, shows only the
 * panel that matches the checked flag, and lets the caller set the title text, size, weight and
 * colour. A tap on the root flips the flag and then tells the registered listener. After
 * hideCongTac hides both panels, setChecked only records the state.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;

public class ViewCustomerToggleDinhVi1 extends LinearLayout {
	public final String TAG = "ViewCustomerToggleDinhVi1";
	
	private View layout;
	private boolean bStatusCheck = false;
	/**
	 * Once true, setChecked stops touching panel visibility, so a later state change cannot bring
	 * a hidden panel back.
	 */
	private boolean gone = false;
	private ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener Listener;
	private LinearLayout panelTat, panelBat;
	private TextView tvTitle;
	private Context context;
			
	public ViewCustomerToggleDinhVi1(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public ViewCustomerToggleDinhVi1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ViewCustomerToggleDinhVi1(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_customer_toggle_dinh_vi_1, this);
		panelBat = (LinearLayout) layout.findViewById(R.id.view_customer_toggle_dinh_vi_1_panel_on);
		panelTat = (LinearLayout) layout.findViewById(R.id.view_customer_toggle_dinh_vi_1_panel_off);
		// Runs after both panels are looked up because setChecked dereferences them; every
		// instance starts in the off state with the off panel showing.
		setChecked(false);
		tvTitle = (TextView) layout.findViewById(R.id.view_customer_toggle_dinh_vi_1_tv_title);
		LinearLayout panelRoot = (LinearLayout) layout.findViewById(R.id.view_customer_toggle_dinh_vi_1_root);
		panelRoot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the tap is ignored entirely, so the state does not flip
				// either; with one, the new state is set before the callback, so the listener can
				// read it through isChecked.
				if(Listener != null) {
					setChecked(!isChecked());
					Listener.ViewCustomerToggleDinhViListener_Onclick();
				}
			}
		});
	}
	
	public void setData(String stitle) {
		tvTitle.setText(stitle);
	}
	
	public void setCoChuNho() {
		tvTitle.setTextSize(18);
	}
	
	/**
	 * Co chu tuy bien, chu in dam.
	 * 
	 * @param size co chu
	 */
	public void setCoChuVaBold(int size) {
		tvTitle.setTextSize(size);
		tvTitle.setTypeface(null, Typeface.BOLD);
		tvTitle.setPadding(10, 0, 10, 0);
	}
	
	public void hideCongTac() {
		gone = true;
		if(panelBat != null) panelBat.setVisibility(View.GONE);
		if(panelTat != null) panelTat.setVisibility(View.GONE);
	}
	
	public void setTextColor(int nMaMau) {
		tvTitle.setTextColor(nMaMau);
	}
	
	public boolean isChecked() {
		return bStatusCheck;
	}

	public void setChecked(boolean status) {
		this.bStatusCheck = status;
		if(!gone){
			if(!bStatusCheck) {
				panelTat.setVisibility(View.VISIBLE);
				panelBat.setVisibility(View.GONE);
			} else {
				panelBat.setVisibility(View.VISIBLE);
				panelTat.setVisibility(View.GONE);
			}
		}
	}
	
	public void setListener(ViewCustomerToggleDinhVi.ViewCustomerToggleDinhViListener listener) {
		this.Listener = listener;
	}
}
