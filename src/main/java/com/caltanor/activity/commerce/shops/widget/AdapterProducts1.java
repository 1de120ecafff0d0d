/*
 * Binds a list of products to rows of the shop_item_product_type1 layout, each showing an image, a
 * price and a name, and sizes them from the screen width. Row taps go to an optional listener.
 * Image loading and price text come from AdapterProduct.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.ScreenInfo;

import java.util.ArrayList;

public class AdapterProducts1 extends AdapterProduct {

	public interface AdapterProducts1Listener {
		public void onItemClicked(int position, CmProducts.CmProduct cmProduct);
	}

	public ArrayList<CmProducts.CmProduct> data;
	AdapterProducts1Listener listener;
	int nMinHeight;
	/**
	 * These fields hide AdapterProduct's widthImage and heightImage. Their values are also copied
	 * into the base fields, which getURLImage in the base class reads.
	 */
	int widthImage;
	int heightImage;

	public AdapterProducts1(Context context, ArrayList<CmProducts.CmProduct> data, AdapterProducts1Listener listener) {
		this.context = context;
		this.listener = listener;
		this.data = data;
		// The minimum row height is half the screen width less the status bar; the image uses that
		// as its width, and its height is width / 1.3. For example, a width of 1080 and a status
		// bar of 72 give 540 - 72 = 468, and heightImage = (int)(468 / 1.3) = 360.
		nMinHeight = ScreenInfo.getScreenWidth(context) / 2 - ScreenInfo.getStatusBarHeight(context);
		widthImage = nMinHeight;
		heightImage = (int)(nMinHeight/1.3);
		super.widthImage = widthImage;
		super.heightImage = heightImage;
		// Called last because the image loader is built with the context set above.
		initImageLoader();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and given a ViewHolder. Recycled rows reuse the tag, so every
		// field is rebound below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_item_product_type1, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.ivImageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		}
		convertView.setMinimumHeight(nMinHeight);
		final CmProducts.CmProduct product = data.get(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.ivImageView.getLayoutParams().height = heightImage;
		viewHolder.tvPrice.setText(formatPrice(product.price));
		viewHolder.tvTitle.setText(String.valueOf(product.productName));
		showImage(product, viewHolder.ivImageView);
		// The listener is replaced on each bind, so a recycled row reports its current position
		// and product.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClicked(position, product);
				}
			}
		});
		return convertView;

	}

	private class ViewHolder {
		public ImageView ivImageView;
		public TextView tvTitle, tvPrice;
	}

}
