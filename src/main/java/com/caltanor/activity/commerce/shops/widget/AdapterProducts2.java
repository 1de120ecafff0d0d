/*
 * Binds products to rows of the shop_item_product_type2 layout, each with a wide image sized from
 * the screen, a price and a name. Row taps go to an optional listener. Unlike AdapterProducts1, it
 * writes the inherited size fields directly, so getURLImage reads these values without any copy.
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

public class AdapterProducts2 extends AdapterProduct {

	public interface AdapterProducts2Listener {
		public void onItemClicked(int position, CmProducts.CmProduct cmProduct);
	}

	public ArrayList<CmProducts.CmProduct> data;
	AdapterProducts2Listener listener;
	int nMinHeight;

	public AdapterProducts2(Context context, ArrayList<CmProducts.CmProduct> data, AdapterProducts2Listener listener) {
		this.context = context;
		this.listener = listener;
		this.data = data;
		// The minimum row height is a third of the screen height left after the navigation and
		// status bars, e.g. (1920 - 144 - 72) / 3 = 568.
		nMinHeight = (ScreenInfo.getScreenHeight(context) - ScreenInfo.getNavigationHeightBar(context) - ScreenInfo.getStatusBarHeight(context)) / 3;
		// The image width is the screen width less half the status bar, and its height is width /
		// 2.3, truncated: 1080 - 36 = 1044 gives (int)(1044 / 2.3) = 453.
		widthImage = ScreenInfo.getScreenWidth(context)- ScreenInfo.getStatusBarHeight(context)/2;
		heightImage = (int) (widthImage/2.3);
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
		// Inflates and tags a ViewHolder only for new rows; recycled rows are fully rebound below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_item_product_type2, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.ivImageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		}
		convertView.setMinimumHeight(nMinHeight);
		final CmProducts.CmProduct product = data.get(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Both dimensions are applied again on every bind, recycled rows included.
		viewHolder.ivImageView.getLayoutParams().width = widthImage;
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
