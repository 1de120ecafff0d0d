/*
 * Shows a cart screen: a CartViewer placed in layoutMainCart, a button that opens OrdersActivity,
 * and a title that closes the screen. initViews looks up the views, reuses the one CartViewer and
 * wires both click listeners, while onStart sets the title text once tvTitle exists.
 */
package com.caltanor.activity.commerce.orders;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.orders.widget.CartViewer;

public class CartsActivity extends CommercialBaseActivity {

	RelativeLayout layoutMainCart;//layout main , dung de dua framelayout CartViewer vao
	CartViewer cartViewer;//framelayout view
	
	TextView tvTitle;//title , su dung de show ten cua class
	Button btnShowOrder;//button show order => chuyen qua man hinh tiep theo
	
	
	
	@Override
	public void initViews() {
		layoutMainCart = (RelativeLayout) findViewById(R.id.layoutMainCart);
		tvTitle = (TextView) findViewById(R.id.title);
		btnShowOrder = (Button) findViewById(R.id.btnShowOrders);
		
		// Removing all children first detaches a reused cartViewer from this container, because
		// adding a view that still has a parent throws.
		layoutMainCart.removeAllViews();
		if (cartViewer == null) {
			cartViewer = new CartViewer(this);
			
		}
		
		layoutMainCart.addView(cartViewer);
		
		btnShowOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					// The intent carries no "data" extra, so OrdersActivity's initData reads null
					// and leaves its order unset.
					Intent i = new Intent(CartsActivity.this, OrdersActivity.class);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
		});
		
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the title acts as a back action by finishing this activity.
				finish();
			}
		});

	}


	@Override
	public void setContentView() {
		setContentView(R.layout.activity_carts);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// tvTitle is assigned only in initViews, so this guard keeps onStart from failing if that
		// has not run.
		if(tvTitle != null)
		{
			tvTitle.setText(R.string.cart_viewer_title);
		}
	}
	
	@Override
	public void setUpNavigatorBar() {
		
	}


	@Override
	public void accessDenied() {
		super.accessDenied();
		this.finish();
	}


	@Override
	public void setUpActionNavigatorBar() {
		
	}

}
