/*
 * Shared base for the three product list adapters. It holds the context, the image loader and the
 * target image size, turns a product's first media id into a loaded image, and turns a price into
 * display text. Subclasses set context and the size fields, then call initImageLoader before any
 * row is bound.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.common.Common;

public abstract class AdapterProduct extends BaseAdapter {

	public Context context;
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	int widthImage, heightImage;
	
	/**
	 * Needs context to be set first. Failed or empty image URIs show ic_empty, and images are
	 * cached in memory and on disc as RGB_565.
	 */
	public void initImageLoader() {
		// khoi tao imageloader
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_empty).showImageForEmptyUri(R.drawable.ic_empty)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader = Data.khoiTaoImageloader(imageLoader, context);
	}
	
	/**
	 * Uses only the first media entry. If that entry's id is null or empty, nothing is set, so a
	 * recycled ImageView keeps its previous image.
	 */
	void showImage(CmProducts.CmProduct product, ImageView imageView) {
		if (product.media != null && product.media.size() != 0) {
			String id = product.media.get(0).mediaId;
			if (id != null && id.length() != 0) {
				String url = getURLImage(id);
				imageLoader.displayImage(url, imageView, options);
			}
		} else {
			imageView.setImageResource(R.drawable.ic_empty);
		}
	}

	private String getURLImage(String imageID) {
		String urlImage;
		// Ids that already start like a web address are used as they are; any other id becomes a
		// link sized by widthImage and heightImage.
		if (imageID.startsWith("http://") || imageID.startsWith("https://") || imageID.startsWith("www.")) {
			urlImage = imageID;
		} else {
			urlImage = Data.getLinkImage(imageID, widthImage, heightImage, true);
		}
		return urlImage;
	}

	public String formatPrice(int price) {
		// A price of 0 shows the product_none_price string instead of a formatted 0.
		if (price == 0) {
			return context.getString(R.string.product_none_price);
		} else {
			return Common.formatPrice(String.valueOf(price));
		}
	}

}
