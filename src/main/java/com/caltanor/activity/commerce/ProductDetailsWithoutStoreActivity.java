/*
 * Product detail screen built on CommercialBaseActivity's hooks. initData reads a product as JSON
 * from the "data" extra along with the "trangthai" flag. initViews places a
 * ProductDetailsViewerWithoutStore in layoutMain and passes it the product. That viewer reports
 * the cart count back through its listener, which updates the badge. The cart button opens
 * GiaoDienGioHang, or goes back when "trangthai" is true, which GiaoDienGioHang sets when it opens
 * this screen.
 */
package com.caltanor.activity.commerce;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.shops.widget.ProductDetailsViewerWithoutStore;
import com.caltanor.activity.commerce.widget.AccountInforViewer;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.UserInfor;
import common.VMLog;

import widget.AlertDialog;
import widget.TextViewAutoshrink;

public class ProductDetailsWithoutStoreActivity extends CommercialBaseActivity
{
	private String TAG = ProductDetailsWithoutStoreActivity.class.getSimpleName();

	RelativeLayout layoutMain;
	
	AccountInforViewer accountInforViewer;
	Button btnBack;
	TextViewAutoshrink tvTieuDe;
	ImageButton btnCart;
	TextView tvCartCount;
	
	/**
	 * Stays null until initData parses the extra; initViews skips setData while it is null.
	 */
	CmProducts.CmProduct data = null;
	/**
	 * True when the screen was opened from the cart list.
	 */
	boolean bTrangThai = false;
	
	/**
	 * With a session token, creates the account viewer once, puts it in layoutAccountInfor and
	 * only reloads it on later calls. Without a token, it hides and empties the layout and drops
	 * the viewer. Confirming the sign-out alert deletes the stored user info.
	 */
	public void initAccountInfoViewer() 
	{
		RelativeLayout layoutAccountInfor = (RelativeLayout) findViewById(R.id.layoutAccountInfor);
		if (UserInfor.getTokenSession(getApplicationContext()) != null) 
		{
			if (accountInforViewer == null) 
			{
				accountInforViewer = new AccountInforViewer(this, 
						new AccountInforViewer.AccountInforViewerListener() 
						{
						
							@Override
							public void onCartClicked() 
							{
							}																
						    @Override
						    public void onAccountClicked() 
						    {
						    	AlertDialog.alert(ProductDetailsWithoutStoreActivity.this, R.string.sign_out,
						    			new AlertDialog.AlertDialogListener() 
						    			{		
						    				@Override
						    				public void onDismiss(boolean isOk) 
						    				{
						    					if (isOk) 
						    					{
						    						UserInfor.delete(getApplicationContext());
						    					}
						    				}
						    			});										    	
						    }
				});						
				if (layoutAccountInfor != null) 
				{
					layoutAccountInfor.setVisibility(View.VISIBLE);
					layoutAccountInfor.removeAllViews();
					layoutAccountInfor.addView(accountInforViewer);												
				}													
			} else {
				accountInforViewer.reloadData();
						}										
					} else {
			if (layoutAccountInfor != null) {
				layoutAccountInfor.setVisibility(View.GONE);
				layoutAccountInfor.removeAllViews();								
					}
			if (accountInforViewer != null) {									
				accountInforViewer = null;				
				}										
		}							
	}	
	
	@Override
	public void setContentView() 
	{	  
		 setContentView(R.layout.activity_product_details);
		 
		 tvCartCount = (TextView) findViewById(R.id.productview_without_store_tv_count);
		 btnCart = (ImageButton)findViewById(R.id.productview_without_store_btn_cart);		 
		 btnCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When opened from the cart, going back returns to that cart screen instead of
				// opening another one on top of it.
				if (!bTrangThai) {
					Intent it = new Intent(ProductDetailsWithoutStoreActivity.this,GiaoDienGioHang.class);
					startActivity(it);
				} else {
					onBackPressed();
				}
				
			}
		});
		 
		 btnBack = (Button)findViewById(R.id.productview_without_store_btn_back);
		 
		 btnBack.setOnClickListener(new View.OnClickListener() 
		 {			
			@Override
			public void onClick(View v){
				onBackPressed();
			}
		});
		 
		 tvTieuDe = (TextViewAutoshrink) findViewById(R.id.productview_without_store_tvTitle);
		 
		 tvTieuDe.setOnClickListener(new View.OnClickListener() 
		 {				
				@Override
				public void onClick(View v) {
					
					onBackPressed();
				}
			});

	}

	@Override
	public void accessDenied() {
		super.accessDenied();
	}
	
	@Override
	public void initData() 
	{			
		super.initData();	
		Intent i = getIntent();
		if (i != null) {
			String temp = i.getStringExtra("data");
			// Defaults to false when the extra is absent, so the cart button then opens the cart.
			bTrangThai = i.getBooleanExtra("trangthai", false);
			Gson gson = new Gson();
			try {
				// A null string makes Gson return null. A parse failure is logged, and in both
				// cases data stays null.
				data = gson.fromJson(temp, CmProducts.CmProduct.class);
			} catch (Exception e) {
				VMLog.d("ProductDetails1Activity", "err:" + e.getMessage());
		}
		
	}

	}

	@Override
	public void initViews() 
	{				
		layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
		ProductDetailsViewerWithoutStore productDetailsViewer = new ProductDetailsViewerWithoutStore(this,
				false,			
				new ProductDetailsViewerWithoutStore.ProductDetailsViewerWithoutStoreListener() 
				{										
					@Override
					public void onLoginSuccessed() {				
					}
					
					@Override
					public void onOrderSuccessed()
					{						
						if (accountInforViewer != null) 
						{
							// Refreshes the account panel after an order, only if
							// initAccountInfoViewer has created it.
							accountInforViewer.reloadData();
													
						}					
					}

					@Override
					public void khoiTaoSoLuongSanPhamTrongGioHang(int nSanPham) {
						if (tvCartCount != null) {
							VMLog.e(TAG, "khoiTaoSoLuongSanPhamTrongGioHang : nSanPham: "
									+nSanPham 
									);
							// Zero clears the badge instead of showing "0".
							if (nSanPham == 0) {
								tvCartCount.setText("");
							} else {
								tvCartCount.setText(String.valueOf(nSanPham));
							}
						} 
					}								
				});						
		layoutMain.addView(productDetailsViewer);			
		if (data != null) 
		{	
			VMLog.e(TAG, "initViews : data.toString() : " + data.toString());
			productDetailsViewer.setData(data);
		}
		// navigationBar comes from the base class; its right button is shown with the cart icon.
		if (navigationBar.buttonRight != null) 
		{
			navigationBar.buttonRight.setBackgroundResource(R.drawable.cart);
			
			navigationBar.buttonRight.setVisibility(View.VISIBLE); 
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		if (navigationBar != null && navigationBar.title != null) 
		{
			String title = getString(R.string.commerce_product_details);
			// Upper-cases the title using the device's default locale.
			navigationBar.title.setText(title.toUpperCase());
		}
	}	

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

}
