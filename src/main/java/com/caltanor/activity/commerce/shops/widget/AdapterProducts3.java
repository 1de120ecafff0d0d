/*
 * Binds products to rows of the shop_item_product_type3 layout, each with a small rounded image, a
 * price, a name and a subtitle, and sizes them from the screen width. A tap on a row goes to an
 * optional listener. Image loading and price text come from AdapterProduct, which reads the
 * inherited size fields set here.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmProducts;

import common.ScreenInfo;

import java.util.ArrayList;

import widget.imageview.RoundedImageView;

public class AdapterProducts3 extends AdapterProduct {

	public interface AdapterProducts3Listener {
		public void onItemClicked(int position, CmProducts.CmProduct cmProduct);
	}

	public ArrayList<CmProducts.CmProduct> data;
	AdapterProducts3Listener listener;
	int nMinHeight;

	public AdapterProducts3(Context context, ArrayList<CmProducts.CmProduct> data, AdapterProducts3Listener listener) {
		this.context = context;
		this.listener = listener;
		this.data = data;
		// Sizes are computed from the screen width with truncation. For a width of 1080,
		// nMinHeight = (int)(1080 / 3.6) = 300 and widthImage = (int)(1080 / 3.5) = 308.
		nMinHeight = (int) (ScreenInfo.getScreenWidth(context) / 3.6);
		widthImage = (int)(ScreenInfo.getScreenWidth(context)/3.5);
		// Multiplies before dividing in int arithmetic, giving a 4:3 image: 308 * 3 / 4 = 231.
		heightImage = widthImage * 3/4;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_item_product_type3, null);
			ViewHolder viewHolder = new ViewHolder();
			// The cast requires the layout's imageView to be a RoundedImageView; any other type
			// throws ClassCastException.
			viewHolder.ivImageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.subtitle);
			convertView.setTag(viewHolder);
		}
		convertView.setMinimumHeight(nMinHeight);
		final CmProducts.CmProduct product = data.get(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.ivImageView.getLayoutParams().width = widthImage;
		viewHolder.ivImageView.getLayoutParams().height = heightImage;
		viewHolder.tvPrice.setText(formatPrice(product.price));
		viewHolder.tvTitle.setText(String.valueOf(product.productName));
		showImage(product, viewHolder.ivImageView);
		// Setting a listener makes the subtitle clickable, so taps on it are consumed there and do
		// not reach the row's listener below.
		viewHolder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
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
		public RoundedImageView ivImageView;
		public TextView tvTitle, tvSubTitle, tvPrice;
	}

}
