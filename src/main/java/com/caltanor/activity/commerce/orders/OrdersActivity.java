/*
 * Shows orders in an OrdersViewer placed inside layoutMainOrder. initData reads the "data" intent
 * extra as JSON and turns it into an OrderObject with Gson; a missing, empty or unparseable string
 * leaves objectOrder null. On a fresh start onCreate builds the viewer, and after a state restore
 * onStart builds it lazily. onStart then sets the navigation title and hands objectOrder to the
 * viewer when one was parsed.
 */
package com.caltanor.activity.commerce.orders;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.orders.widget.OrdersViewer;
import com.caltanor.activity.demo.services.data.OrderObject;

import common.VMLog;

public class OrdersActivity  extends CommercialBaseActivity{
	
	RelativeLayout layoutMainOrder;//layout main , dung de dua framelayout OrdersViewer vao
	OrdersViewer ordersViewer;//framelayout view
	
	OrderObject objectOrder;

	@Override
	public void initData() {
		String order = getIntent().getStringExtra("data");
		if(order == null || order.isEmpty())
		{
			
		}
		else
		{
			// A parse failure is swallowed, so objectOrder stays null and onStart skips setOrders.
			try {
				Gson gson = new Gson();
				objectOrder = gson.fromJson(order, OrderObject.class);
			} catch (Exception e) {
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With saved state the build is skipped here, and onStart creates the viewer instead
		// because ordersViewer is null on the new instance.
		if(savedInstanceState == null)
			initLayout();
	}

	private void initLayout(){
		if (ordersViewer == null) {
			ordersViewer = new OrdersViewer(this);
		}
		// Needs layoutMainOrder to be set by initViews first, or this call fails on null.
		layoutMainOrder.addView(ordersViewer);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(navigationBar != null && navigationBar.title!= null)
			navigationBar.title.setText(R.string.order_viewer_title);
		if (ordersViewer == null) {
			ordersViewer = new OrdersViewer(this);
			// Clears the container so only the new viewer sits in it.
			layoutMainOrder.removeAllViews();
			layoutMainOrder.addView(ordersViewer);
		}
		
		if(objectOrder != null)
		{
			ordersViewer.setOrders(objectOrder);
		}
		
		
	}

	@Override
	public void accessDenied() {
		super.accessDenied();
		this.finish();

	}

	@Override
	public void initViews() {
		VMLog.d("OrdersActivity", "initViews");
		layoutMainOrder = (RelativeLayout) findViewById(R.id.layoutMainOrder);
	}

	@Override
	public void setContentView() {
		VMLog.d("OrdersActivity", "setContentView");
		setContentView(R.layout.activity_orders);
	}

}
