/*
 * Shows the items of one order fetched by its id, with a product count and a price total. initData
 * takes the order id ("data") and name from the intent and creates the empty items list. onCreate
 * sizes the rows and images from the screen width, shows the loading screen and asks
 * VMDCommercialService.getOrder for the order. The callback copies the first returned order's
 * items into items, sets the title, refreshes the adapter and calls setBottom. AdapterOrderDetails
 * renders each item, and picking a number in NumberDialog writes that item's quantity and
 * recomputes the totals through setBottom.
 */
package com.caltanor.activity.commerce.orders;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.base.CommercialBaseActivity;
import com.caltanor.activity.commerce.orders.widget.NumberDialog;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmGetOrder;
import com.caltanor.activity.demo.services.result.CmGetOrders;
import com.caltanor.common.Common;

import common.ScreenInfo;

import java.util.ArrayList;

import widget.imageview.RoundedImageView;

public class OrdersDetailsActivity extends CommercialBaseActivity {
	Button btnPayment;
	TextView tvTotal, tvNumber;
	ListView listViewOrders;
	AdapterOrderDetails adapter;
	ImageLoader imageLoader;
	int widthImage;
	int heightImage; 
	int heightItem;
	
	ArrayList<CmGetOrder.CmOrderItem> items;
	
	
	/**
	 * The "0" default is replaced in initData by the intent extra, which is null when the extra is
	 * missing.
	 */
	String orderId = "0";//id don hang da duoc chon
	String nameOrder = "";
	@Override
	public void initData() {
		super.initData();
		items = new ArrayList<CmGetOrder.CmOrderItem>();
		orderId = getIntent().getStringExtra("data");
		nameOrder = getIntent().getStringExtra("name");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader();
		showLoadingScreen();
		// Example for a 1080 px wide screen: widthImage 180, heightImage 180*120/116 = 186 after
		// integer division, heightItem 360.
		widthImage = ScreenInfo.getScreenWidth(getApplicationContext()) / 6;
		heightImage = (widthImage * 120) / 116;
		heightItem = ScreenInfo.getScreenWidth(getApplicationContext()) / 3;
		
		VMDCommercialService s = new VMDCommercialService(this, new VMCommercialServiceHandle() {
			
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				// The loading screen is hidden on failure too, and a failure leaves the list
				// empty.
				hideLoadingScreen();
				if(isSusccess)
				{
					CmGetOrders order = (CmGetOrders)data;
					if(order.list != null && !order.list.isEmpty())
					{
						// Only the first order in the result is used.
						CmGetOrder get = order.list.get(0);
						if(get.items != null)
						{
							// items is the list the adapter reads, so notifyDataSetChanged below
							// makes the rows appear.
							items.addAll(get.items);
							// goi lan dau de show ra man hinh
							//Cap nhat tong gia cho man hinh
							
							//DU lieu da co san lens cap nhat lai ten don hang					
							nameOrder = get.name;
							// The server's name replaces the intent's name, so later onStart calls
							// show it.
							navigationBar.title.setText(nameOrder);
							adapter.notifyDataSetChanged();
							setBottom();
						}
					}
				}
			}
		});
		
		s.getOrder(this, orderId);
		
	}

	@Override
	protected void onStart() {

				super.onStart();

				if (navigationBar != null && navigationBar.title != null)
					navigationBar.title.setText(nameOrder);


			}

	@Override
	public void accessDenied() {
		super.accessDenied();
		this.finish();
	}

	@Override
	public void initViews() {
		btnPayment = (Button)findViewById(R.id.btnPayment);
		tvNumber = (TextView)findViewById(R.id.tvNumber);
		tvTotal = (TextView)findViewById(R.id.tvTotal);
		listViewOrders = (ListView)findViewById(R.id.listViewOrders);
		
		adapter = new AdapterOrderDetails();
		listViewOrders.setAdapter(adapter);
		
		btnPayment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_orders_details);
	}

	public void setBottom(){
		// count is the number of item rows, not the sum of quantities, while the total is the sum
		// of price times quantity; for example (50000 x 2) and (30000 x 1) give count 2, shown as
		// "02", and total 130000.
		int count = 0;
		long totalPrice = 0;
		//Tinh tong cac product
		for(CmGetOrder.CmOrderItem p : items)
		{
			count++;
			long price = p.price;
			long total = price*p.quantity;
			totalPrice +=total;
		}

		
		//Hien thi so luong san pham cua don hang
		String temp = String.valueOf(count);
		// A count of 0 hides the line, but its text is still set below; 10 or more is shown
		// unpadded.
		if(count == 0)
		{
			tvNumber.setVisibility(View.GONE);
		}
		else if(count < 10 && count > 0)
		{
			//them 1 chu so 0 phia truoc
			tvNumber.setVisibility(View.VISIBLE);
			// Pads 1 to 9 to two digits, so 3 becomes "03".
			temp = String.format("0%d", count);
		}
		
		// Wraps the count in green bold HTML followed by the label string.
		temp = String.format("<font color=\"#2dcc70\"><b>%s</b></font> %s",temp,getString(R.string.cart_viewer_title_product_count));
		tvNumber.setText(Html.fromHtml(temp));
		
		//Hien thi tong so tien phai tra
		if(totalPrice != 0)
		{
			tvTotal.setVisibility(View.VISIBLE);
			String stotal = Common.formatPrice(getApplicationContext(), totalPrice);
			stotal = String.format("%s: <font color=\"#fc6808\"><b>%s</b></font> ",
					getString(R.string.cart_viewer_title_total_price),
					stotal);
			tvTotal.setText(Html.fromHtml(stotal));
		}
		else
		{
			tvTotal.setVisibility(View.GONE);
		}
	}

	public void initImageLoader() {
		// RGB_565 stores no alpha and uses half the memory per pixel of ARGB_8888; the options are
		// kept in the field for showImage.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
		imageLoader = Data.khoiTaoImageloader(imageLoader, getApplicationContext());
	}


	@SuppressLint("NewApi")
	private class AdapterOrderDetails extends BaseAdapter {
		private class ViewHolder
		{
			public TextView tvProductName;
			
			public TextView tvShopName;
			public TextView tvPricePerItem;
			public TextView tvTotalPricePerItem;
			public TextView tvNUmber;
			public RoundedImageView imageView;

			public RelativeLayout layoutDelete;
			public RelativeLayout layoutItem;
		}
		@Override
		public int getCount() {
			// Reads items directly, so any change to items shows after notifyDataSetChanged.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates only when there is no recycled row, and caches the child lookups in the
			// ViewHolder tag.
			if(convertView == null)
			{
				convertView = View.inflate(getApplicationContext(), R.layout.order_details_item, null);
				ViewHolder viewHolder = new ViewHolder(); 
				viewHolder.imageView = (RoundedImageView)convertView.findViewById(R.id.imageView);
				viewHolder.tvProductName = (TextView)convertView.findViewById(R.id.tvProductName); 
				viewHolder.tvShopName = (TextView)convertView.findViewById(R.id.tvShopName);
				viewHolder.tvPricePerItem = (TextView)convertView.findViewById(R.id.tvPricePerItem);
				viewHolder.tvTotalPricePerItem = (TextView)convertView.findViewById(R.id.tvTotalPricePerItem);
				viewHolder.tvNUmber = (TextView)convertView.findViewById(R.id.tvNumberPerItem);
				viewHolder.layoutDelete = (RelativeLayout)convertView.findViewById(R.id.layoutDelete);
				viewHolder.layoutItem = (RelativeLayout)convertView.findViewById(R.id.layoutItem);
				
				convertView.setTag(viewHolder);
			}
			
			final ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			// Sizes are applied on every bind, so recycled rows get them as well.
			viewHolder.layoutItem.getLayoutParams().height = heightItem;
			viewHolder.imageView.getLayoutParams().height = heightImage;
			viewHolder.imageView.getLayoutParams().width = widthImage;
			
			final CmGetOrder.CmOrderItem p = items.get(position);
			
			viewHolder.tvNUmber.setText(String.valueOf(p.quantity));
			viewHolder.tvShopName.setText(p.storeName);
			viewHolder.tvProductName.setText(p.productName);
			viewHolder.tvPricePerItem.setText(Common.formatPrice(getApplicationContext(), p.price));
			//tinh gia cho simple product
			String snumber = viewHolder.tvNUmber.getText().toString().replaceAll("\\D", "");
			if(snumber.isEmpty()){snumber = "1";}
			int number = Integer.valueOf(snumber);
			long totalPrice = p.price*number;
			viewHolder.tvTotalPricePerItem.setText(Common.formatPrice(getApplicationContext(), totalPrice));

			//Khoi tao image cho listview view
			
			showImage(p.media, viewHolder.imageView);
			
			//su kien click
			viewHolder.layoutDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});

			//Chinh sua so luong roi cap nhat tong so tien cho tung san pham, roi cap nhat tong gia cho toan ung dung
			viewHolder.tvNUmber.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showNumberPicker(viewHolder.tvNUmber, p);
				}
			});
			
			viewHolder.tvPricePerItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showNumberPicker(viewHolder.tvNUmber, p);
				}
			});
			
			viewHolder.tvTotalPricePerItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showNumberPicker(viewHolder.tvNUmber, p);
				}
			});
			
			viewHolder.layoutDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Toast.makeText(getApplicationContext(), R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
				}
			});
			
			return convertView;
		}


		private void showNumberPicker(final TextView number, final CmGetOrder.CmOrderItem p){
			NumberDialog.show(OrdersDetailsActivity.this, new NumberDialog.NumberDialogListener() {

				@Override
				public void onValueSelected(int value) {
					// The refresh requested here runs after this callback returns, so the rebound
					// row reads the new p.quantity.
					notifyDataSetChanged();
					number.setText(String.valueOf(value));

					p.quantity = value;
					
					//So luong thay doi
					setBottom();
				}
			});
		}

		@SuppressLint("NewApi")
		private void showImage(String idImage, ImageView imageView)
		{
			// A null or empty id shows the placeholder without going through the loader.
			if(idImage == null || idImage.isEmpty())
			{
				imageView.setImageResource(R.drawable.ic_empty);
			}
			else
			{
				String url = getURLImage(idImage);
				
				imageLoader.displayImage(url, imageView, options);
			}
			
		}

		private String getURLImage(String imageID)
		{
			//Neu la URL thi tra ve duong link URL do
			if(imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www."))
			{
				return imageID;
			}
			else
			{
				//Neu ma khong phai la URL thi phai xu ly lay ve path san
				String urlImage = Data.getLinkImage(imageID, widthImage, heightImage, true);
				return urlImage;
			}
		}

	}

	/**
	 * Built in initImageLoader during onCreate and used for every image in showImage.
	 */
	private DisplayImageOptions options;

}
