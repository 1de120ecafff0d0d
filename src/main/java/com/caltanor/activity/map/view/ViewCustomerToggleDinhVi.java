/*
 * A tappable row with a title, an icon and a status label whose background color shows a boolean
 * checked state. A tap on the root flips the state and then notifies the listener, but only when
 * one is set. setChecked changes the state and color without notifying anyone.
 */
package com.caltanor.activity.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;

public class ViewCustomerToggleDinhVi extends LinearLayout {
	private View layout;
	private Context context;
	private ImageView ivIcon;
	private TextView tvTitle;
	
	private TextView tvCheckStatus;
	
	public final String TAG = "ViewCustomerToggleDinhVi";
	private boolean bStatusCheck = false;
	  
	/**
	 * ARGB background colors for the status label when unchecked and when checked.
	 */
	private final int MA_MAU_UNCHECK = 0xffd3002a;
	private final int MA_MAU_CHECK = 0xff92b400;
	
	public ViewCustomerToggleDinhVi(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewCustomerToggleDinhVi(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewCustomerToggleDinhVi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutInflater.inflate(R.layout.view_customer_toggle_dinh_vi, this);
		tvCheckStatus = (TextView)layout.findViewById(R.id.view_customer_toggle_dinh_vi_status_check);
		// This runs as soon as tvCheckStatus has been found, because setChecked uses that view and
		// no other.
		setChecked(false);
		tvTitle = (TextView)layout.findViewById(R.id.view_customer_toggle_dinh_vi_tv_title);
		ivIcon = (ImageView)layout.findViewById(R.id.view_customer_toggle_dinh_vi_iv_icon_right);
		
		LinearLayout panelRoot = (LinearLayout)layout.findViewById(R.id.view_customer_toggle_dinh_vi_root);
		
		panelRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a listener a tap changes nothing. The state is flipped before the
				// callback, so the listener reads the new value through isChecked.
				if (Listener!=null) {
					setChecked(!isChecked());
					Listener.ViewCustomerToggleDinhViListener_Onclick();
				}
			}
		});
	}
	
	/**
	 * resourceIcon is a drawable resource id that is shown in the right-hand icon.
	 */
	public void setData(String stitle, int resourceIcon) {
		tvTitle.setText(stitle);
		ivIcon.setImageResource(resourceIcon);
	}
	
	public boolean isChecked(){
		return bStatusCheck;
	}
	
	public void setChecked(boolean status){
		bStatusCheck = status;
		
		if(bStatusCheck) {
			tvCheckStatus.setBackgroundColor(MA_MAU_CHECK);
		} else {
			tvCheckStatus.setBackgroundColor(MA_MAU_UNCHECK);
		}
	}
	
	public interface ViewCustomerToggleDinhViListener {
		public void ViewCustomerToggleDinhViListener_Onclick();
	}
	
	private ViewCustomerToggleDinhViListener Listener;
	
	public void setListener(ViewCustomerToggleDinhViListener listener) {
		this.Listener = listener;
	}
}
